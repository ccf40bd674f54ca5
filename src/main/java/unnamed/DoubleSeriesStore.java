/*
 * Stores double series in primaryMap and lets writeDoubles overwrite or extend one of them. A
 * caller's key first passes through intMap, whose Integer value becomes the key into primaryMap,
 * so a series is writable only when both maps hold matching entries. After a successful write,
 * start and length record the write offset and the series' new total length. secondaryMap is a
 * separate object table read and written directly by key.
 */
package unnamed;

public class DoubleSeriesStore extends DataBlock2 {

    // Fields
    IntHashMap primaryMap;
    IntHashMap secondaryMap;
    /**
     * Offset of the last successful writeDoubles call; length holds the series length after that
     * call.
     */
    int start;
    int length;
    IntHashMap intMap;

    // Constructor
    public DoubleSeriesStore() {
        this.intMap = new IntHashMap();
    }

    // Methods
    public Object getPrimary(int key) {
        // Returns null when the map is missing, empty or lacks the key.
        return primaryMap != null && primaryMap.size() > 0 ? primaryMap.get(key) : null;
    }

    public boolean putSecondary(int key, Object value) {
        boolean result = true;
        // Keys of zero or below and null values are refused with false, leaving the map untouched.
        if(key > 0 && value != null) {
            secondaryMap.put(key, value);
        } else {
            result = false;
        }

        return result;
    }

    public boolean writeDoubles(int key, double[] values, int offset, int count) {
        boolean result = true;
        // A negative offset or a non-positive count fails before any lookup.
        if(offset < 0 || count <= 0) {
            result = false;
        } else {
            // The caller's key is translated through intMap; a missing entry yields 0, which is
            // then used as the primaryMap key.
            int mapKey = getIntValue(key);
            Object stored = getPrimary(mapKey);
            // Anything other than a double[], including a missing entry, makes the call fail.
            if(stored instanceof double[]) {
                double[] series = (double[])stored;
                // offset may equal the length, which appends; a gap past the end is refused.
                if(offset > series.length) {
                    result = false;
                } else {
                    int end = offset + count;
                    // Growth example: length 5, offset 3, count 4, values {1, 2} gives a 7-slot
                    // array holding old slots 0-2, then 1 and 2, then 2147483647.0 twice; old
                    // slots 3 and 4 are not carried over.
                    if(end > series.length) {
                        // grow the series; slots without a given value are filled with Integer.MAX_VALUE
                        double[] grown = new double[end];
                        // Only slots before offset are copied, because the loop below writes every
                        // slot from offset to end.
                        System.arraycopy(series, 0, grown, 0, offset);
                        int pos = offset;

                        for(int n = 0; n < count; ++n) {
                            // A null or short values array falls back to the filler value rather
                            // than failing.
                            if(values != null && n < values.length) {
                                grown[pos] = values[n];
                            } else {
                                grown[pos] = (double)Integer.MAX_VALUE;
                            }

                            ++pos;
                        }

                        // The grown array replaces the stored one under the translated key, so
                        // later reads see it.
                        primaryMap.put(mapKey, grown);
                        series = grown;
                    } else {
                        // When the write fits, a null values array fails, unlike the growth path.
                        if(values == null) {
                            return false;
                        }

                        // At most count values are copied; slots past a short values array keep
                        // their old contents.
                        int copyCount = Math.min(values.length, count);
                        int n = 0;

                        int pos;
                        for(pos = offset; n < copyCount; ++pos) {
                            series[pos] = values[n];
                            ++n;
                        }
                    }

                    // start and length change only on this success path.
                    start = offset;
                    length = series.length;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    public Object getSecondary(int key) {
        return secondaryMap != null && secondaryMap.size() > 0 ? secondaryMap.get(key) : null;
    }

    public int getIntValue(int key) {
        int result = 0;
        // A missing or non-Integer entry yields 0, the same as an entry holding 0.
        if(intMap != null && intMap.size() > 0) {
            Object value = intMap.get(key);
            if(value instanceof Integer) {
                result = ((Integer)value).intValue();
            }
        }

        return result;
    }

    public boolean hasIntKey(int key) {
        return intMap.containsKey(key);
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
