package unnamed;

/** 参数对象 */
public class FrameParams {

    /**
     * 绑定对象ID
     */
    int id;
    
    int pageCount;
    
    int pageSize;
    
    /** 排序标识 */
    int sort;
    
    /** 过滤标识 */
    int filter;
    
    /** 模式 */
    int mode;

    boolean enabled;

    String label;

    byte[] data;

    /**
     * Plain holder. The copy constructor duplicates label and data, while setData and getData
     * share the caller's array.
     */
    public FrameParams() {
    }

    /**
     * 拷贝构造方法
     */
    public FrameParams(FrameParams params) {
        // A null source leaves every field at its default: zero, false or null.
        if (null != params) {
            id = params.id;
            pageCount = params.pageCount;
            pageSize = params.pageSize;
            sort = params.sort;
            filter = params.filter;
            mode = params.mode;
            enabled = params.enabled;
            
            if (params.label != null) {
                label = new String(params.label);
            }

            if (params.data != null) {
                int length = params.data.length;
                // The array is copied, so later writes to either instance's bytes do not reach the
                // other.
                data = new byte[length];
                System.arraycopy(params.data, 0, data, 0, length);
            }
        }
    }

    /**
     * @return the id value
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            The new id value to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置启用状态
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置数据
     */
    public void setData(byte[] data) {
        // Stores the caller's reference, not a copy, unlike the copy constructor.
        this.data = data;
    }

    /**
     * @return the pageCount value
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * @param pageCount
     *            The new pageCount value to set
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * @return the pageSize value
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize
     *            The new pageSize value to set
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @param filter
     *            The new filter value to set
     */
    public void setFilter(int filter) {
        this.filter = filter;
    }

    /**
     * @return the data value
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @return the label value
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param mode
     *            The new mode value to set
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return the filter value
     */
    public int getFilter() {
        return filter;
    }

    /**
     * @return the mode value
     */
    public int getMode() {
        return mode;
    }

    /**
     * @return the enabled value
     */
    public boolean isEnabled() {
        return enabled;
    }
}
