package unnamed;

/*
 * 事件处理接口
 */
public interface EventHandler extends TypedObject {
    /**
     * 事件处理函数
     *
     * @param eventEvent 事件来源
     */
    void handleEvent(PageController eventEvent);
}
