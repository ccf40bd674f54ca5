/*
 * Holds one element's packed rawValue plus layout settings, and decodes rawValue with bit masks:
 * the top byte gives the kind, the low bits an index, and bits 12-13 two flags. Two text parsers
 * fill side collections: parseSubIds turns a separator-joined list of integers into subIds, and
 * parseNames reads length-prefixed names into names. The remaining setters and getters simply
 * store layout values, with setIndex also keeping a 16-bit masked copy. Class type 4004 identifies
 * it to TypedObject callers.
 */
package unnamed;

public class ElementAttribute implements TypedObject {

    // Fields
    protected int offset;
    protected int count;
    protected int depth;
    protected String label;
    protected Key names;
    protected int width;
    protected IndexSet subIds;
    protected int length;
    protected int index;
    protected int style;
    /**
     * Low 16 bits of index, kept in step by setIndex.
     */
    private int maskedIndex;
    /**
     * Packed value set once by the constructor and read by every decoding method.
     */
    protected int rawValue;

    // Constructor
    public ElementAttribute(int rawValue) {
        this.rawValue = rawValue;
    }

    // Methods
    public int getKind() {
        // Keeps bits 24-31 (mask 0xFF000000) unshifted, so kinds compare against values like
        // 0x70000000; kinds from 0x80000000 upward come out negative.
        return this.rawValue & -16777216;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRawIndex() {
        // Most kinds return the low 12 bits; kinds 0x80000000 and 0x90000000 keep only bits 8-11,
        // unshifted, so 0x90000234 yields 0x200, which is 512.
        switch(this.getKind()) {
            case 100663296:
                return (this.rawValue & 4095) >> 0;
            case 184549376:
                return (this.rawValue & 4095) >> 0;
            case 1879048192:
                return (this.rawValue & 4095) >> 0;
            case -2147483648:
                return this.rawValue & 3840;
            case -1879048192:
                return this.rawValue & 3840;
            default:
                return (this.rawValue & 4095) >> 0;
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void parseSubIds(String text) {
        if(text != null && text.length() != 0) {
            // The separator comes from the network service's navigator under "102"; without a
            // non-empty one, subIds is left as it was.
            String separator = ServiceLocator.getNetworkService().getNavigator().getString2("102");
            if(separator != null && separator.length() != 0) {
                // The existing set is cleared and reused, so each call replaces earlier ids rather
                // than adding to them.
                if(this.subIds != null) {
                    this.subIds.clear();
                } else {
                    this.subIds = new IndexSet();
                }

                if(text.indexOf(separator) >= 0) {
                    String[] parts = StringUtil.split(text, separator);
                    if(parts != null && parts.length > 0) {
                        for(int i = 0; i < parts.length; ++i) {
                            // Integer.parseInt throws NumberFormatException for a part that is not
                            // a plain integer, leaving subIds partly filled.
                            int id = Integer.parseInt(parts[i]);
                            this.subIds.add(id);
                        }
                    }
                } else {
                    // Text without the separator is parsed as a single id.
                    int id = Integer.parseInt(text);
                    this.subIds.add(id);
                }

            }
        }
    }

    public int getShortValue() {
        // Only kind 0x04000000 yields a value, its low 16 bits: 0x0400ABCD gives 0xABCD, and other
        // kinds give 0.
        return this.getKind() == 67108864?this.rawValue & '\uffff':0;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    // The first 4 characters hold the entry count; each entry is a 4-character length followed by the name.
    public void parseNames(String text) {
        // At least 8 characters are needed for the count field plus one length field.
        if(text != null && text.length() >= 8) {
            int pos = 0 + 4;
            int entryCount = Integer.parseInt(text.substring(0, pos).trim());
            int next = pos + 4;
            // Counts outside 1 to 64 leave names unchanged.
            if(entryCount > 0 && entryCount <= 64) {
                int textLength = text.length();

                // Example: "00020003abc0002xy" reads count 2, then "abc" (length 3, at 8-11) and
                // "xy" (length 2, at 15-17), after which next is 21 and the loop stops.
                for(int n = 0; n < entryCount && next <= textLength; ++n) {
                    // pos becomes the end of this name: its declared length plus next, the start
                    // just after the length field.
                    pos = Integer.parseInt(text.substring(pos, next).trim()) + next;
                    if(pos <= textLength) {
                        this.addName(text.substring(next, pos).trim());
                        next = pos + 4;
                    } else {
                        // When a name would run past the text, the swap moves that out-of-range
                        // end into next, which fails the loop check and stops parsing.
                        int swap = pos;
                        pos = next;
                        next = swap;
                    }
                }
            }

        }
    }

    public int getOffset() {
        return offset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void addName(String name) {
        // Null or empty names are ignored; the list is created on the first accepted name.
        if(name != null && name.length() != 0) {
            if(this.names == null) {
                this.names = new Key();
            }

            this.names.add(name);
        }
    }

    public int getDepth() {
        return depth;
    }

    public String getNameAt(int index) {
        // Indexes outside 0 to getNameCount() - 1 give null instead of throwing.
        return index >= 0 && index < this.getNameCount() ? (String)this.names.get(index):null;
    }

    public String getLabel() {
        return label;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getNameCount() {
        return this.names != null ? this.names.size():0;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getClassType() {
        return 4004;
    }

    public void setIndex(int index) {
        this.index = index;
        this.maskedIndex = '\uffff' & index;
    }

    public boolean isFlagA() {
        // Bits 12-13 (mask 0x3000) form a two-bit field: flag A is the value 01 and flag B the
        // value 10, so both are false for 00 and 11.
        return 4096 == (this.rawValue & 12288);
    }

    public boolean isFlagB() {
        return 8192 == (this.rawValue & 12288);
    }

    public IndexSet getSubIds() {
        return subIds;
    }

    public int getMaskedIndex() {
        return maskedIndex;
    }

    public int getStyle() {
        return style;
    }

    public boolean isLocked() {
        // These two test bits 22 and 30 of length, not of rawValue.
        return 4194304 == (this.length & 4194304);
    }

    public boolean isHidden() {
        return 1073741824 == (this.length & 1073741824);
    }
}
