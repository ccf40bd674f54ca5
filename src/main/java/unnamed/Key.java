package unnamed;

import java.util.Vector;

/** An ordered list of objects (also used where the code names it ObjectList). */
public class Key extends Vector<Object> {

    public Key() {
        super();
    }

    public Key(int capacity) {
        super(capacity);
    }

    /** Appends the item. */
    public void set(Object item) {
        add(item);
    }

    public int getInt(int index) {
        return ((Integer) get(index)).intValue();
    }

    /** The item at index, or null when index is out of range. */
    public Object itemAt(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }

    public Object find(int index) {
        return itemAt(index);
    }
}
