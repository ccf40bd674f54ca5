package unnamed;

// 使用在页面框架中 定位页面所需要的数据
class PageResult {

    /** 页面ID */
    public int pageNo;

    /** 是否必须请求 或 更新 */
    public boolean required;

    /** 提示内容 */
    public String hint;

    /**
     * Page number 0 is skipped by buildFrameMessage. The empty hint means appending an unrequired
     * result adds nothing.
     */
    public PageResult() {
        pageNo = 0;
        required = false;
        hint = "";
    }
}
