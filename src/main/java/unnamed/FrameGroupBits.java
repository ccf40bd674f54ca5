/*
 * Maps a frame index to a bit value using groups loaded once, in the constructor, from the file
 * framegroup_bit.dat. load splits the text into groups of short keys and int values; getBit turns
 * a type string into a short code through the network service, and findBit looks that code up in
 * the first group containing the frame index.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class FrameGroupBits {

    private ArrayList groups;

    public FrameGroupBits() {
        load();
    }

    /**
     * Returns the value for code in the first group whose containsValue(index) is true, using the
     * entry for key 0 when that value is 0; with no such group it returns 0.
     */
    private int findBit(short code, int index) {
        if (this.groups != null) {
            Iterator it = this.groups.iterator();
            ShortValueMap map;
            do {
                if (!it.hasNext()) {
                    return 0;
                }
                map = (ShortValueMap) it.next();
            } while (map == null || !map.containsValue(index));
            int bit = map.getValueByKey(code);
            return bit == 0 ? map.getValueByKey((short) 0) : bit;
        }
        return 0;
    }

    private void load() {
        this.groups = new ArrayList(5);
        // A missing or empty file leaves groups empty, so findBit returns 0 for every lookup.
        LittleEndianInputStream stream = ServiceLocator.getNetworkService().getNavigator().openFile("framegroup_bit.dat");
        String str = null;
        if (stream != null) {
            try {
                int available = stream.available();
                if (available > 0) {
                    byte[] bytes = new byte[available];
                    stream.readFully(bytes);
                    str = new String(bytes, "UTF-8");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (str != null) {
            // Text before the first marker and after the last is ignored. For example,
            // "||>>0:5>>12:7||>>3:9||" yields two groups, {0=5, 12=7} and {3=9}.
            int groupSepLength = "||".length();
            int entrySepLength = ">>".length();
            int keySepLength = ":".length();
            int length = str.length();
            int groupStart = str.indexOf("||");
            int groupEnd;
            if (groupStart > -1 && groupStart < length - groupSepLength) {
                groupEnd = str.indexOf("||", groupStart + groupSepLength);
            } else {
                groupEnd = -1;
            }
            // Groups are separated by "||", each holding ">>key:value" entries
            while (groupEnd > 0) {
                ShortValueMap shortValueMap = new ShortValueMap(this);
                int entryStart = str.indexOf(">>", groupStart);
                while (entryStart > -1 && entryStart < groupEnd) {
                    int entryEnd = str.indexOf(">>", entryStart + entrySepLength);
                    // An entry runs to the next ">>" or to the group end, whichever comes first.
                    if (entryEnd == -1 || entryEnd > groupEnd) {
                        entryEnd = groupEnd;
                    }
                    int colon = str.indexOf(":", entryStart);
                    String key = str.substring(entryStart + entrySepLength, colon);
                    String value = str.substring(colon + keySepLength, entryEnd);
                    // A non-numeric part or a key outside the short range throws
                    // NumberFormatException out of the constructor.
                    shortValueMap.putEntry(Short.valueOf(key).shortValue(), Integer.valueOf(value).intValue());
                    entryStart = entryEnd;
                }
                this.groups.add(shortValueMap);
                if (groupEnd > -1 && groupEnd < length - groupSepLength) {
                    int next = str.indexOf("||", groupEnd + groupSepLength);
                    groupStart = groupEnd;
                    groupEnd = next;
                } else {
                    groupStart = groupEnd;
                    groupEnd = -1;
                }
            }
        }
    }

    public int getBit(int frameIndex, String indexType) {
        String frameIndexData = ServiceLocator.getNetworkService().getAudio().getMarketByCode(indexType);
        if (frameIndexData == null) {
            // With no code for indexType, or a code that is not a short, the frame index comes
            // back unchanged; otherwise findBit's result, which is 0 when no group holds the
            // index.
            return frameIndex;
        }
        try {
            return findBit(Short.valueOf(frameIndexData).shortValue(), frameIndex);
        } catch (NumberFormatException unused) {
            return frameIndex;
        }
    }
}
