/*
 * Model base built from an ElementDefinition plus optional StatePacket metadata. setDefinition
 * resets the values list and copies the definition's refCount into count; most getters then
 * delegate to the definition when it is a PageNode of class type 4001 and return -1 or null
 * otherwise. setMetadata copies an Argument out of the packet into extras, which backs getLabel,
 * getExtraIndex and getExtraName.
 */
package unnamed;

public class ModelElement extends BasicRecord {

    // Fields
    protected Key values;
    protected ElementDefinition definition;
    protected StatePacket metadata;
    protected Argument extras;

    // Methods
    private void applyMetadata() {
        // Code 1 carries an Argument, code 2 a NewsColumnHolder whose extra and url form a new
        // Argument, code 4 a NamedValue used only when its Argument is non-null; other codes leave
        // extras as it was.
        int type = metadata.getCode();
        if(type == 1) {
            this.setExtra((Argument)metadata.getValue());
        } else if(type == 2) {
            NewsColumnHolder holder = (NewsColumnHolder)metadata.getValue();
            this.setExtra(new Argument(holder.getExtra(), holder.getUrl()));
        } else if(type == 4) {
            Argument value = ((NamedValue)metadata.getValue()).getValue();
            if(value != null) {
                this.setExtra(value);
            }
        }

    }

    public void addValue(int value) {
        // Values of zero or below are ignored, as are calls before setDefinition creates the list.
        if(value > 0 && values != null) {
            values.add(Integer.valueOf(value));
        }
    }

    public void setMetadata(StatePacket metadata) {
        this.metadata = metadata;
        if(metadata != null) {
            this.applyMetadata();
        }
    }

    public void setDefinition(ElementDefinition definition) {
        // A fresh list is created even for a null definition, which then leaves count and the
        // previous definition unchanged.
        this.values = new Key();
        if(definition != null) {
            this.count = definition.getRefCount();
            this.definition = definition;
        }
    }

    public void setExtra(Argument extra) {
        // Stores a new Argument built from the given one rather than the caller's instance.
        this.extras = new Argument(extra);
    }

    @Override
    public int getIndex() {
        // Overrides the base index field: -1 unless the definition is a 4001 page.
        return definition != null && definition.getClassType() == 4001 ? ((PageNode)definition).getAlpha():-1;
    }

    public int getValueAt(int index) {
        // An index at or beyond the list size returns 0.
        return values != null && index < values.size()?values.getInt(index):0;
    }

    public int indexOfValue(int value) {
        int result = -1;
        int size = values != null ? values.size() : 0;

        for(int i = 0; i < size; ++i) {
            if(value == values.getInt(i)) {
                result = i;
                break;
            }
        }

        return result;
    }

    public StatePacket getMetadata() {
        return metadata;
    }

    public int getValueCount() {
        // Returns -1, not 0, before setDefinition has created the list.
        return values != null?values.size():-1;
    }

    public int getFlags() {
        return definition != null && definition.getClassType() == 4001 ? ((PageNode)definition).getEndIndex():-1;
    }

    public String getTextValue() {
        return definition != null && definition.getClassType() == 4001 ? ((PageNode)this.definition).getText():null;
    }

    public int getSubtype() {
        return definition != null && definition.getClassType() == 4001?((PageNode)definition).getStartIndex():-1;
    }

    @Override
    public int getClassType() {
        return 3001;
    }

    public String getLabel() {
        // With no extras the label is an empty string, whereas getExtraName returns null.
        return extras != null ? extras.code:"";
    }

    public int getPrimaryIndex() {
        return definition != null && definition.getClassType() == 4001 ? ((PageNode)definition).getExtra():-1;
    }

    public int getExtraIndex() {
        return extras != null ? extras.count:0;
    }

    public String getExtraName() {
        return extras != null ? extras.key:null;
    }

    public int getAttribute() {
        // These two test instanceof PageNode rather than class type 4001.
        return this.definition instanceof PageNode ? ((PageNode)definition).getFlags():0;
    }

    public boolean isEnabled() {
        return this.definition instanceof PageNode ? ((PageNode)definition).isAltFlagSet():false;
    }
}
