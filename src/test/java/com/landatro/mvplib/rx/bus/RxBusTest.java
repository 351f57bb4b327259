/*
 * Checks RxBus type filtering and teardown: toFlowable(type) yields only posted objects of that
 * type, and unregisterAll completes current subscribers while leaving the bus usable for new ones.
 */
package com.landatro.mvplib.rx.bus;

import static org.junit.Assert.assertEquals;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

public class RxBusTest {

    @Test
    public void eventsReachSubscribersOfTheirTypeUntilUnregisterAll() {
        RxBus bus = RxBus.getInstance();
        TestSubscriber<RxEvent> all = bus.toFlowable(RxEvent.class).test();
        TestSubscriber<RxBusEvent> login = bus.toFlowable(RxBusEvent.class).test();

        bus.post(new RxEvent(1108, "{\"resultToRN\":\"1\"}"));
        bus.post(new RxBusEvent(9821, "{}"));
        bus.post("not an event");

        // Two values: the RxBusEvent also reaches the RxEvent subscriber, while the plain string
        // reaches neither subscriber.
        all.assertValueCount(2);
        assertEquals(1108, all.values().get(0).getCode());
        assertEquals("{\"resultToRN\":\"1\"}", all.values().get(0).getContent());
        login.assertValueCount(1);
        assertEquals(9821, login.values().get(0).getCode());

        bus.unregisterAll();
        all.assertComplete();
        // A subscriber added after unregisterAll still receives events, while the completed one
        // stays at its two earlier values.
        TestSubscriber<RxEvent> later = bus.toFlowable(RxEvent.class).test();
        bus.post(new RxEvent(13, "x"));
        later.assertValueCount(1);
        all.assertValueCount(2);
    }
}
