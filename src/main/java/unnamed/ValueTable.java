/*
 * Lookup table over two Integer maps and one String map, plus baseIndex and limit fields. Each
 * getter returns 0 or null when its map is missing, empty or lacks the key.
 */
package unnamed;

public class ValueTable extends DataBlock2 {

    // Fields
    int baseIndex;
    int limit;
    IntHashMap intMapA;
    IntHashMap intMapB;
    IntHashMap stringMap;

    // Methods
    public int getFirstInt(int key) {
        int result = 0;
        if(intMapA != null && intMapA.size() > 0) {
            Object value = intMapA.get(key);
            if(value != null) {
                // A missing key gives 0, so an absent entry can't be told apart from a stored 0.
                result = ((Integer)value).intValue();
            }
        }

        return result;
    }

    public int getSecondInt(int key) {
        int result = 0;
        if(intMapB != null && intMapB.size() > 0) {
            Object value = intMapB.get(key);
            if(value != null) {
                result = ((Integer)value).intValue();
            }
        }

        return result;
    }

    public String getString(int key) {
        if(stringMap != null && stringMap.size() > 0) {
            Object value = stringMap.get(key);
            if(value != null) {
                // Stored values must be String; any other type throws ClassCastException.
                return (String)value;
            }
        }

        return null;
    }
}
