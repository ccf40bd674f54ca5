/*
 * Holds settings for an indicator entry: code, labels, texts, selection, visibility and a default
 * window of 2616. loadValues derives a sort key from a picture type and a sort type, writes it
 * into the navigator's store, and fills in the title and value type, so it must run before
 * getValueText or getValueType. Kind and description are computed lazily through defaultKind and
 * defaultDescription, which subclasses can override. The cached int comes from the navigator
 * string under "312".
 */
package unnamed;

public class IndicatorParams {
    /**
     * -1 means not yet computed; getKind recomputes it while it is 0 or below.
     */
    private int cachedKind;
    private int cachedInt;
    private String code;
    private boolean selected;
    private String subtitle;
    private String description;
    private String valueText;
    private int valueType;
    private String extra;
    private String detail;
    private String label;
    private boolean visible = true;
    private int defaultWindow = 2616;

    public IndicatorParams() {
        selected = false;
        cachedKind = -1;
        cachedInt = 0;
    }

    /**
     * The base defaultKind returns 0, so without an override the kind is recomputed on every call
     * and stays 0.
     */
    public int getKind() {
        if (cachedKind <= 0) {
            cachedKind = defaultKind();
        }
        return cachedKind;
    }

    public void setDefaultWindow(int defaultWindow) {
        this.defaultWindow = defaultWindow;
    }

    public void loadValues(int picType, int sortType) {
        String sortKeyValue = SortKeyUtil.buildKey(picType, sortType);
        // Navigator strings "311" and "310" give the prefix and the key under which the prefix
        // plus sort key is stored.
        String sortKeyPrefix = ServiceLocator.getNetworkService().getNavigator().getString2("311");
        String targetId = ServiceLocator.getNetworkService().getNavigator().getString2("310");
        ServiceLocator.getNetworkService().getNavigator().putString(targetId, sortKeyPrefix + sortKeyValue);
        this.valueText = buildTitle(picType, sortType);
        this.valueType = SortKeyUtil.mapSortType(picType, sortType);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean enabled) {
        this.visible = enabled;
    }

    public String getDescription() {
        // Computed once; any non-null result, even an empty one, is kept.
        if (description == null) {
            description = defaultDescription();
        }
        return description;
    }

    /**
     * Each part is appended only on a matching case, so unmatched values yield an empty or partial
     * title. For example, type 4961 with period 8 and a mapped sort type of 1 gives "30日涨".
     */
    public String buildTitle(int indicatorType, int period) {
        StringBuffer sb = new StringBuffer();
        int sortType = SortKeyUtil.mapSortType(indicatorType, period);
        switch (indicatorType) {
            case 4961:
            case 4963:
            case 4964:
            case 4965:
                switch (period) {
                    case 5:
                        sb.append("250日");
                        break;
                    case 6:
                        sb.append("100日");
                        break;
                    case 7:
                        sb.append("60日");
                        break;
                    case 8:
                        sb.append("30日");
                        break;
                    case 9:
                        sb.append("10日");
                        break;
                    case 10:
                        sb.append("5日");
                        break;
                }
                // For these types the suffix depends on the mapped sort type, not on the period.
                switch (sortType) {
                    case 1:
                        sb.append("涨");
                        break;
                    case 2:
                        sb.append("跌");
                        break;
                    case 3:
                        sb.append("换");
                        break;
                    case 4:
                        sb.append("高");
                        break;
                }
                break;
            case 4962:
                // Type 4962 gets no period prefix, only a name for mapped sort types 10 to 12.
                switch (sortType) {
                    case 10:
                        sb.append("KDJ");
                        break;
                    case 11:
                        sb.append("布林线");
                        break;
                    case 12:
                        sb.append("MACD");
                        break;
                }
                break;
        }

        return sb.toString();
    }

    public void setCode(String mCode) {
        this.code = mCode;
    }

    public void setSelected(boolean enabled) {
        this.selected = enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getLabel() {
        return this.label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCode() {
        return code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getValueText() {
        return valueText;
    }

    public int getValueType() {
        return valueType;
    }

    public int getCachedInt() throws AppException {
        if (cachedInt >= 0) {
            cachedInt = readCachedInt();
        }
        return cachedInt;
    }

    /**
     * Non-numeric or null text under "312" gives 0, because Integer.valueOf throws
     * NumberFormatException in both cases.
     */
    protected int readCachedInt() {
        int sortKeyIndex = 0;
        String networkIndex = ServiceLocator.getNetworkService().getNavigator().getString2("312");
        try {
            sortKeyIndex = Integer.valueOf(networkIndex).intValue();

        } catch (NumberFormatException localNumberFormatException) {
            // not a number: keep 0
        }
        return sortKeyIndex;
    }

    /**
     * Hook for subclasses; the base values 0 here and "" below mean no kind and no description.
     */
    protected int defaultKind() {
        return 0;
    }

    protected String defaultDescription() {
        return "";
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExtra() {
        return extra;
    }

    public int getDefaultWindow() {
        return defaultWindow;
    }


}
