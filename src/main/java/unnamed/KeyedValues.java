/*
 * Read-only view over two int-keyed maps and a size; lookups return null or 0 when a map is
 * missing, empty or lacks the key.
 */
package unnamed;

public class KeyedValues {

    // Fields
    int size;
    IntHashMap objects;
    IntHashMap ints;

    // Methods
    public int getSize() {
        return size;
    }

    public Object getObject(int key) {
        return objects != null && objects.size() > 0?objects.get(key):null;
    }

    public int getInt(int key) {
        int result = 0;
        if(ints != null && ints.size() > 0) {
            Object value = this.ints.get(key);
            if(value != null) {
                // Stored values must be Integer; any other type throws ClassCastException.
                result = ((Integer)value).intValue();
            }
        }

        return result;
    }
}
