package cn.rongcloud.rtc.engine;

/**
 * describe： State message args
 */
public class MessageArgs {

    private Object payload;

    public MessageArgs(Object payload) {
        this.payload = payload;
    }

    /**
     * Unchecked cast: a payload of the wrong type only fails with ClassCastException where the
     * caller uses the result.
     */
    public <T> T getPayload() {
        return (T) payload;
    }

    public <T> T getArg(int index) {
        return getArgOrDefault(index, null);
    }

    /**
     * Only an Object[] payload is indexed. A null or other payload, or an index past the end,
     * yields the default; for example, {url, type} with index 2. A negative index throws.
     */
    public <T> T getArgOrDefault(int index, T defaultValue) {
        if (payload != null && payload instanceof Object[]) {
            Object[] args = (Object[]) payload;
            if (index >= args.length) {
                return defaultValue;
            }
            return (T) args[index];
        }
        return defaultValue;
    }
}
