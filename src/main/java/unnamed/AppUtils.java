package unnamed;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public final class AppUtils {
    private AppUtils() {
    }

    /** 1 for a positive value, -1 for a negative one, 0 otherwise (see ColumnPanel.parseSign). */
    public static int parseSign(String value) {
        String sign = ColumnPanel.parseSign(value, new StringBuffer());
        return "+".equals(sign) ? 1 : "-".equals(sign) ? -1 : 0;
    }

    public static int getFontHeight(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    public static int measureTextWidth(Paint paint, String text) {
        return text == null ? 0 : (int) Math.ceil(paint.measureText(text));
    }

    /** Adds "key=value" to url with "?" or "&" as needed. */
    public static String appendQueryParam(String url, String param) {
        if (url == null) {
            return null;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + param;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + param;
    }

    /** Removes view from its parent, if it has one. */
    public static void detachView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void appendLog(String msg) {
        LogUtil.log("AppUtils", msg);
    }
}
