package unnamed;

public final class KeyUtils {
    private KeyUtils() {
    }

    public static boolean isValid(int id) {
        return id > 0;
    }

    /** The first number in key, e.g. 2617 for "2617,1820"; 0 when there is none. */
    public static int toFirstValue(String key) {
        return numberAt(key, 0);
    }

    /** The second number in key, e.g. 1820 for "2617,1820"; 0 when there is none. */
    public static int toSecondValue(String key) {
        return numberAt(key, 1);
    }

    private static int numberAt(String key, int which) {
        int i = 0;
        int n = key.length();
        int found = 0;
        while (i < n) {
            while (i < n && !Character.isDigit(key.charAt(i))) i++;
            int start = i;
            while (i < n && Character.isDigit(key.charAt(i))) i++;
            if (start < i) {
                if (found == which) {
                    try {
                        return Integer.parseInt(key.substring(start, i));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
                found++;
            }
        }
        return 0;
    }
}
