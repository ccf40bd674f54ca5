package unnamed;

import java.util.Vector;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Splits text at each occurrence of the literal separator. Empty fields between separators
     * are kept, a trailing empty field is dropped; null text gives null.
     */
    public static String[] split(String text, String separator) {
        if (text == null) {
            return null;
        }
        if (separator == null || separator.length() == 0) {
            return new String[] { text };
        }
        Vector parts = new Vector();
        int start = 0;
        int pos;
        while ((pos = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, pos));
            start = pos + separator.length();
        }
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** Replaces every occurrence of the literal target. */
    public static String replace(String text, String target, String replacement) {
        if (text == null || target == null || target.length() == 0) {
            return text;
        }
        return text.replace(target, String.valueOf(replacement));
    }

    /**
     * Puts value in place of the first "%s" of template, or appends it when there is none.
     * For example ("a?code=%s&x=1", "600000") gives "a?code=600000&x=1".
     */
    public static String format(String template, String value) {
        if (template == null) {
            return value;
        }
        int pos = template.indexOf("%s");
        if (pos < 0) {
            return template + value;
        }
        return template.substring(0, pos) + value + template.substring(pos + 2);
    }

    /** True for the page whose data request type is 1 (page 1202, see DataPage.ATTR_TABLE). */
    public static boolean isRequestPage(int pageId) {
        return pageId == 1202;
    }
}
