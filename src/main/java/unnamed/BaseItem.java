package unnamed;

/**
 * Base of every item RequestRegistry holds. The type given at construction is the id matched
 * against an envelope's extra; listener holds the value a message delivers to the item.
 */
public abstract class BaseItem implements TypedObject {
    private int type;
    protected ValueHolder listener;

    public BaseItem(int type) {
        this.type = type;
    }

    public int getId() {
        return type;
    }

    public int getKind() {
        return type;
    }

    public ValueHolder getHolder() {
        return listener;
    }

    public void setListener(ValueHolder listener) {
        this.listener = listener;
    }

    public void notifyListener(Object value) {
        if (listener != null) {
            listener.setValue(value);
        }
    }

    public abstract int getClassType();
}
