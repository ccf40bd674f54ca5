package unnamed;

/**
 * 保存一个索引和一个Session对象的容器
 */
public class SlotHolder {

    /**
     * 容器中具体的数据传输模块
     */
    private Session payload;

    /**
     * 计数器 该计数器外界无法直接操作
     */
    private int count = 0;

    /**
     * Holds one Session and an index. Both setters replace values freely, with no range or null
     * checks.
     */
    private int index;

    /**
     * @return Returns the index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index
     *            The index to set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @param element
     *            传输模块
     */
    public void setPayload(Session element) {
        payload = element;
    }

    /**
     * @return Returns the payload.
     */
    public Session getPayload() {
        return payload;
    }

}
