package unnamed;

/**
 * 界面命令
 * 
 *
 */

public class Envelope {
    /**
     * 界面命令字
     */
    private int code;
    /**
     * 命令附加参数
     */
    private int extra;
    /**
     * 命令附加对象.
     */
    private Object payload;

    /**
     * 构造函数.
     *
     * @param id    命令字
     * @param param 命令参数
     */
    public Envelope( int id, int param ) {
        // With this constructor the payload stays null, so getPayload callers must allow for null.
        this.code = id;
        this.extra = param;
    }

    /**
     * 构造函数.
     *
     * @param id  命令号
     * @param param 命令数字参数
     * @param pdu 命令附加对象
     */
    public Envelope( int id, int param, Object pdu ) {
        // Command code, numeric parameter and attached object are fixed here. No setters exist.
        this.code = id;
        this.extra = param;
        this.payload = pdu;
    }

    /** @return 获得命令字 */
    public int getCode() {
        return code;
    }

    /** @return 获得命令附加对象 */
    public Object getPayload() {
        return payload;
    }

    /** @return 获得命令数字参数 */
    public int getExtra() {
        return extra;
    }
}
