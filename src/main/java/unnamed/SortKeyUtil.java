/*
 * Builds a string key for a sort selection. mapSortType turns the first value into a sort type,
 * and buildKey picks a prefix for that type, appending the second value for types 1 to 4.
 * Unmatched types give an empty string.
 */
package unnamed;

public class SortKeyUtil {
    public static String buildKey(int selectFieldValue1, int selectFieldValue2) {
        StringBuffer key = new StringBuffer();
        int sortType = mapSortType(selectFieldValue1, selectFieldValue2);
        // buildKey(4961, 7) maps to type 1 and gives "ytop50_7", while buildKey(4962, 11) passes
        // 11 through and gives "kdj". buildKey(1, 7) maps to 0 and gives "".
        switch (sortType) {
        case 1:
            key.append("ytop50_").append(selectFieldValue2);
            break;
        case 2:
            key.append("ybottom50_").append(selectFieldValue2);
            break;
        case 3:
            key.append("mexchange50_").append(selectFieldValue2);
            break;
        case 4:
            key.append("ynewhigh_").append(selectFieldValue2);
            break;
        case 10:
            key.append("fund_hold");
            break;
        case 11:
            key.append("kdj");
            break;
        case 12:
            key.append("brown");
            break;
        default:
            break;
        }
        return key.toString();
    }

    public static boolean isAboveThreshold(int size) {
        // The test is strictly greater, so a size of 5 gives false and 6 gives true.
        if (size > 5) {
            return true;
        }
        return false;
    }

    public static int mapSortType(int sortType, int sortOrder) {
        int returnSortType = 0;
        switch (sortType) {
        case 4961:
            returnSortType = 1;
            break;
        case 4962:
            // For 4962 the second argument itself becomes the type, so it can reach any case of
            // buildKey, including 10 to 12.
            returnSortType = sortOrder;
            break;
        case 4963:
            returnSortType = 2;
            break;
        case 4964:
            returnSortType = 3;
            break;
        case 4965:
            returnSortType = 4;
            break;
        default:
            break;
        }
        return returnSortType;
    }
}
