/*
 * Describes a page node. Its attribute bits decide its page type, kind and flags, and its child
 * list holds ElementAttribute entries that are looked up by index or by the offset each one
 * carries. createChild builds those children, turning a type whose top byte is 0x01000000 into a
 * PageNodeLayout that takes its width and height from the packed size.
 */
package unnamed;

public class PageNode extends ElementDefinition {
    protected Key children;
    protected int pageId;
    // 页面文本描述
    protected String text;
    protected int attrFlags;
    protected String label;
    protected int extra;
    protected int layer = 0;
    protected int style = 0;
    protected int alpha = 0;
    protected int startIndex = 0;
    protected int endIndex = 0;

    public PageNode(int type) {
        super(type);
    }

    @Override
    protected int getDefaultSize() {
        return 22;
    }

    /**
     * Returns the child's offset, the same value findChildById matches, or 0 for an index out of
     * range.
     */
    public int getChildType(int index) {
        ElementAttribute ep = getChild(index);
        return ep != null ? ep.getOffset() : 0;
    }

    protected ElementAttribute createChild(int type, int size, int offset) {
        ElementAttribute ep = null;
        switch(type & 0xFF000000) {
            case 0x1000000:
                // Width is the low 12 bits of size and height is the high 16 bits, so size
                // 0x00C80140 gives width 320 and height 200.
                ep = new PageNodeLayout(type);
                ((PageNodeLayout) ep).setWidth2(size & 0xFFF);
                ((PageNodeLayout) ep).setHeight((size & 0xFFFF0000) >> 16);
                break;
            default:
                ep = new ElementAttribute(type);
                break;
        }
        ep.setOffset(offset);
        return ep;
    }

    public ElementAttribute findChildById(int id) {
        int count = getChildCount();
        ElementAttribute ep = null;
        for(int index = 0; index < count; index++) {
            ep = (ElementAttribute) children.itemAt(index);
            if(ep != null && ep.getOffset() == id) {
                return ep;
            }
        }
        return null;
    }

    public ElementAttribute getChild(int index) {
        return index < 0 || index >= getChildCount() ? null : (ElementAttribute) children.itemAt(index);
    }

    /**
     * Selects bits 20 to 25 of attributes and maps each listed pattern to a type number: 0x1A00000
     * gives 9, 0 gives 2, and any pattern not listed gives 1.
     */
    public int getPageType() {
        int retval;
        switch(attributes & 0x3F00000) {
            case 0:
                retval = 2;
                break;
            case 0x800000:
                retval = 3;
                break;
            case 0x1000000:
                retval = 5;
                break;
            case 0x1900000:
                retval = 6;
                break;
            case 0x1A00000:
                retval = 9;
                break;
            case 0x1B00000:
                retval = 7;
                break;
            case 0x1C00000:
                retval = 8;
                break;
            case 0x1D00000:
                retval = 10;
                break;
            case 0x1E00000:
                retval = 11;
                break;
            case 0x1F00000:
                retval = 12;
                break;
            case 0x2800000:
                retval = 4;
                break;
            default:
                retval = 1;
                break;
        }
        return retval;
    }

    public String getText() {
        return text;
    }

    public int getPageId() {
        return pageId;
    }

    public int getFlags() {
        return attributes & 0xFFFF;
    }

    public int getLayer() {
        return layer;
    }

    @Override
    public int getClassType() {
        return 4001;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStyle() {
        return style;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    /**
     * Tests bit 18 of attributes; isAltFlagSet tests bit 26.
     */
    public boolean isFlagSet() {
        return (attributes & 0x40000) == 0x40000;
    }

    public boolean isAltFlagSet() {
        return (attributes & 0x4000000) == 0x4000000;
    }


    /**
     * Kind 4 gives 103 when bits 8 to 11 equal 1 and 102 otherwise; any other kind gives 101.
     */
    public int getKind2() {
        return (4 == getKind())
               ? ((attributes & 0xf00) == 0x100 ? 103 : 102)
               : 101;
    }

    public int getExtra() {
        return extra;
    }

    /**
     * For kind 4, bits 4 to 7 equal to 0, 1 or 2 give 11, 12 or 13; every other case gives 11.
     */
    public int getSubKind() {
        if(4 == getKind()) {
            switch(attributes & 0xF0) {
                case 0:
                    return 11;
                case 0x10:
                    return 12;
                case 0x20:
                    return 13;
                default:
                    break;
            }
        }
        return 11;
    }

    @Override
    public String toString() {
        return "EQPageNode";
    }
}
