/*
 * Keeps a web page URL built from a prefix and tells a UrlChangeListener when it changes.
 * setUrlPrefix stores the prefix. A code-20 state event fills it with a URL-encoded key, a source
 * event fills it with the argument's code, and onReady fills the current url from the ready
 * source; each path then adds the platform parameter. refresh announces the url again unless it
 * still holds the stock placeholder.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebPageSource
        extends UrlSource
        implements SourceEventListener {

    private int type;
    private String url;
    private String mimeType;
    private String encoding;
    private String data;
    private String name;

    private String baseUrl;
    private UrlChangeListener urlListener;
    // 默认值
    {
        // Defaults that hold until a prefix or an event replaces the url.
        type = 1;
        url = "about:blank";
        mimeType = "text/html";
    }

    private void appendPlatformParam() {
        // Added at most once: ...?a=1 becomes ...?a=1&platform=gpad, and a second call changes
        // nothing.
        if (url != null && url.indexOf("platform=gpad") == -1) {
            url += "&platform=gpad";
        }
    }

    private boolean hasStockPlaceholder() {
        // indexOf > 0 means a placeholder at position 0 is not counted.
        return url != null && url.indexOf("stock=%s") > 0;
    }

    private boolean hasQueryPlaceholder() {
        return url != null && url.indexOf("q=%s") > 0;
    }

    @Override
    public void onEvent(StateEvent event) {
        switch (event.getCode()) {
            case 20: {
                String key = (String) event.getValue();
                try {
                    // Only this path encodes its input; e.g. a space in the key becomes +.
                    String encodedKey = URLEncoder.encode(key, "utf-8");
                    String fullUrl = StringUtil.format(baseUrl, encodedKey);
                    url = fullUrl;
                    appendPlatformParam();
                    // The listener is skipped while the url still contains q=%s after index 0.
                    if (urlListener != null &&
                            !hasQueryPlaceholder()) {
                        urlListener.urlChanged(url);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void update(DataBlock2 dataBlock2) {

    }

    public void setUrlListener(UrlChangeListener urlListener) {
        this.urlListener = urlListener;
    }

    @Override
    public void onSourceEvent(Argument arg) {
        String code = arg.code;
        // A null or empty code leaves the url unchanged; any other code notifies the listener
        // without the placeholder check.
        if (code != null && !code.equals("")) {
            String fullUrl = StringUtil.format(baseUrl, code);
            url = fullUrl;
            appendPlatformParam();
            if (urlListener != null) {
                urlListener.urlChanged(url);
            }
        }
    }

    @Override
    public void setUrlPrefix(String prefix) {
        baseUrl = prefix;
        // Both are reset, so later events format from this prefix, while onReady formats whatever
        // the current url is.
        url = prefix;
    }

    public int dispatchData() {
        return type;
    }

    public String getValueTable() {
        return url;
    }

    @Override
    public void refresh() {
        if (urlListener != null &&
                !hasStockPlaceholder()) {
            urlListener.urlChanged(url);
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public void onReady() {
        // source is inherited; code 1 formats the url with the argument's code, code 4 replaces it
        // with the value's name, and any other code only adds the platform parameter.
        int sourceType = source.getCode();
        if (sourceType == 1) {
            String code = ((Argument)source.getValue()).code;
            url = StringUtil.format(url, code);
        } else if (sourceType == 4) {
            url = ((NamedValue)source.getValue()).getName();
        }

        appendPlatformParam();
    }

    @Override
    public int getClassType() {
        return 1020;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getData() {
        return data;
    }
}
