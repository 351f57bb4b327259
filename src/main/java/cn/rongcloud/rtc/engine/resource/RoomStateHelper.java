/*
 * Keeps a FIFO queue of pending operations plus a current slot that is non-null while an operation
 * awaits its answer. enqueue adds to the queue and starts work only when nothing runs. Each
 * Operation is passed to InRoomState as its own callback and advances the queue in done only while
 * it is still current, so neither reset nor a second answer can start two operations at once.
 */
package cn.rongcloud.rtc.engine.resource;

import cn.rongcloud.rtc.api.callback.IRCRTCFailedCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.engine.InRoomState;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Runs the in-room stream operations one at a time: an operation starts when the one before it has
 * answered. Each runs with its own result callback, which answers the caller's callback (whatever
 * its kind, or none) and then starts the next. Operations: 1 publish, 2 unpublish, 3 subscribe,
 * 5 unsubscribe, 6 switch tiny/normal (extra: Boolean isTiny), 7 exchange video size.
 */
public class RoomStateHelper {

    private final InRoomState state;
    /**
     * A plain LinkedList with no locking, so enqueue, reset and the answers are expected on one
     * thread.
     */
    private final Queue<Operation> operations = new LinkedList<>();
    private Operation current;

    public RoomStateHelper(InRoomState state) {
        this.state = state;
    }

    /**
     * Drops queued operations; a running one's late answer no longer starts another.
     */
    public void reset() {
        operations.clear();
        // Clearing current lets the next enqueue start at once instead of waiting for the dropped
        // operation.
        current = null;
    }

    public void enqueue(int op, List streams, IRCRTCFailedCallback callback) {
        enqueueWithExtra(op, streams, null, callback);
    }

    public void enqueueWithExtra(int op, List streams, Object extra, IRCRTCFailedCallback callback) {
        operations.add(new Operation(op, streams, extra, callback));
        // Example: with nothing running, enqueueing a publish runs it now; a second enqueue while
        // that publish runs only joins the queue.
        if (current == null) {
            next();
        }
    }

    private void next() {
        // poll gives null on an empty queue, which leaves current null and the helper idle.
        current = operations.poll();
        if (current != null) {
            current.run();
        }
    }

    private class Operation implements IRCRTCResultDataCallback<Object> {

        private final int op;
        private final List streams;
        private final Object extra;
        private final IRCRTCFailedCallback callback;

        Operation(int op, List streams, Object extra, IRCRTCFailedCallback callback) {
            this.op = op;
            this.streams = streams;
            this.extra = extra;
            this.callback = callback;
        }

        void run() {
            switch (op) {
                case 1:
                    state.publishStreams(streams, this);
                    break;
                case 2:
                    state.unpublishStreams(streams, this);
                    break;
                case 3:
                    state.subscribeStreams(streams, this);
                    break;
                case 5:
                    state.unsubscribeStreams(streams, this);
                    break;
                case 6:
                    // Only op 6 reads extra, cast to Boolean to choose tiny or normal.
                    state.switchStreamType((Boolean) extra, streams, this);
                    break;
                case 7:
                    state.exchangeVideoSize(this);
                    break;
                // Op 4 and any other unknown number fail with a parameter error, which also moves
                // on to the next operation.
                default:
                    onFailed(RTCErrorCode.RongRTCCodeParameterError);
                    break;
            }
        }

        @Override
        public void onSuccess(Object data) {
            // Checks the data form first, so a callback implementing both interfaces gets the
            // data; a plain IRCRTCFailedCallback, or none, hears nothing on success.
            if (callback instanceof IRCRTCResultDataCallback) {
                ((IRCRTCResultDataCallback) callback).onSuccess(data);
            } else if (callback instanceof IRCRTCResultCallback) {
                ((IRCRTCResultCallback) callback).onSuccess();
            }
            // The caller is answered before the queue advances, so its callback runs before the
            // next operation starts.
            done();
        }

        @Override
        public void onFailed(RTCErrorCode code) {
            if (callback != null) {
                callback.onFailed(code);
            }
            done();
        }

        private void done() {
            // A late answer from an operation dropped by reset, or a second answer from the same
            // operation, is ignored here.
            if (current == this) {
                next();
            }
        }
    }
}
