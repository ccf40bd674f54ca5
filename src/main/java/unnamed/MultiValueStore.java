/*
 * Read-only holder of names, a count, a capacity and four int-keyed maps of objects, int arrays,
 * extras and Integer values. The constructor creates only intMap, so the other map getters return
 * null while those fields are unset.
 */
package unnamed;

public class MultiValueStore extends DataBlock2 {

    // Fields
    String[] names;
    IntHashMap objects;
    IntHashMap intArrays;
    IntHashMap extras;
    int count;
    int capacity;
    IntHashMap intMap;

    // Constructor
    public MultiValueStore() {
        this.intMap = new IntHashMap();
    }

    // Methods
    public Object getObject(int key) {
        return objects != null && objects.size() > 0 ? objects.get(key) : null;
    }

    public int[] getIntArray(int key) {
        if(intArrays != null && intArrays.size() > 0) {
            Object value = intArrays.get(key);
            if(value != null) {
                // Values in this map must be int[]; anything else throws ClassCastException.
                return (int[])value;
            }
        }

        return null;
    }

    public Object getExtra(int key) {
        return extras != null && extras.size() > 0 ? extras.get(key) : null;
    }

    public int getInt(int key) {
        int result = 0;
        if(intMap != null && intMap.size() > 0) {
            Object value = intMap.get(key);
            if(value != null) {
                // A missing key yields 0, while a non-Integer value throws ClassCastException.
                result = ((Integer)value).intValue();
            }
        }

        return result;
    }

    public String[] getNames() {
        return names;
    }

    public int getCount() {
        return count;
    }

    public int getCapacity() {
        return capacity;
    }
}
