/*
 * Base class for the component models. It holds an ElementAttribute state that answers the title,
 * size, extra and value queries. It also holds a StatePacket source, whose value is passed to the
 * subclass's update. Depending on the packet code, setSource either applies the data at once or
 * calls the onReady hook. A changed flag, guarded by the lock array, tells callers whether the
 * last update altered the model.
 */
package unnamed;

public abstract class ComponentModel extends BasicRecord implements TypedObject {
    protected StatePacket source;
    protected ElementAttribute state;
    private boolean changed;
    /**
     * Zero-length array used as the monitor for changed in setChanged and isChanged.
     */
    protected final byte[] lock = new byte[0];
    protected String name = "EQComponentModel";

    private void dispatchData() {
        // The cast fails if the packet's value is not a DataBlock2.
        DataBlock2 dataFrame = (DataBlock2) this.source.getValue();
        this.update(dataFrame);
    }

    private IndexSet getValueTable() {
        return state.getSubIds();
    }

    public void setSource(StatePacket stateData) {
        this.source = stateData;

        if(this.source != null) {
            // Type 3 delivers data to apply right away.
            if(this.source.getCode() == 3) {
                dispatchData();
            } else {
                onReady();
            }
        }
    }

    public void onEvent(StateEvent event) {
    }

    public abstract void update(DataBlock2 dataFrame);

    public void setState(ElementAttribute state) {
        if(state != null) {
            // count is inherited from BasicRecord and takes the state's offset; a null state is
            // ignored, so the earlier state stays in place.
            this.count = state.getOffset();
            this.state = state;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChanged(boolean changed) {
        synchronized (lock) {
            this.changed = changed;
        }
    }

    @Override
    public int getIndex() {
        return this.state != null ? this.state.getDepth() : 0;
    }

    public int getValueAt(int i) {
        IndexSet ids = getValueTable();

        // An out-of-range index or a missing id set gives 0; for example, index 2 of a three-id
        // set returns its third id.
        return ids != null && i >= 0 && i < ids.size() ? ids.get(i) : 0;
    }

    public void onReady() {
    }

    @Override
    public int getClassType() {
        return 1000;
    }

    public String getTitle() {
        return this.state != null ? this.state.getLabel() : null;
    }

    public int getExtra() {
        // A style is reported only for locked states; unlocked or missing states give 0.
        return this.state != null && this.state.isLocked() ? this.state.getStyle() : 0;
    }

    public int getDefaultValue() {
        return this.getValueAt(0);
    }

    public int getWidth() {
        // Precondition: setState must already have supplied a non-null state, for this getter and
        // for getHeight.
        return this.state.getKind();
    }

    public int getHeight() {
        return this.state.getRawIndex();
    }

    public boolean isChanged() {
        synchronized (lock) {
            return changed;
        }
    }

    public ComponentModel self() {
        return this;
    }
}
