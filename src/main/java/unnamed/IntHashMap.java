package unnamed;

import java.util.HashMap;

/** A map from int keys to objects; null values are allowed. */
public class IntHashMap extends HashMap<Integer, Object> {

    public IntHashMap() {
        super();
    }

    public IntHashMap(int capacity) {
        super(capacity);
    }

    public Object put(int key, Object value) {
        return super.put(Integer.valueOf(key), value);
    }

    public Object get(int key) {
        return super.get(Integer.valueOf(key));
    }

    public boolean containsKey(int key) {
        return super.containsKey(Integer.valueOf(key));
    }

    /** True when some key maps to value. */
    public boolean contains(Object value) {
        return containsValue(value);
    }
}
