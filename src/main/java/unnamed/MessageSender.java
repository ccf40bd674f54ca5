/*
 * Passes an envelope's payload to the entry that RequestRegistry finds for it, unless dispatching
 * is suppressed.
 */
package unnamed;

/**
 * 消息调度器
 */
public class MessageSender {

    /** 为true时不分发消息 */
    protected boolean suppressed = false;

    /**
     * 分发消息
     *
     * @param data 消息信封
     */
    public void dispatchMessage(Envelope data) {
        if (suppressed) {
            return;
        }

        // An envelope with no registered entry is dropped silently; otherwise the listener gets
        // the payload before ActionHandler dispatches the entry.
        BaseItem entry = RequestRegistry.getInstance().findEntry(data);
        if (entry != null) {
            entry.notifyListener(data.getPayload());
            ActionHandler.dispatch(entry);
        }
    }

}
