/*
 * Holds a list of URLs and titles with a current position and lets a viewer step through it. A
 * code-19 state event fills the list from the KeyPair it carries. onReady replays the ready source
 * through onEvent, and the listener is told each time the list is replaced.
 */
package unnamed;

import android.util.Log;

/*
 * WEB URL 列表数据源
 */
public class WebViewUrlList
        extends UrlSource {
    private Key urls;
    private Key titles;
    private int position;
    private int secondaryIndex;
    private NewsListListener listener;

    @Override
    public void onEvent(StateEvent event) {
        if (event.getCode() == 19) {
            Object obj = event.getValue();

            KeyPair pair = (KeyPair) obj;
            urls = pair.getPrimary();
            // position indexes urls and titles alike; secondaryIndex is only stored and handed
            // back by getSecondaryIndex.
            position = pair.getPrimaryIndex();
            titles = pair.getSecondary();
            secondaryIndex = pair.getSecondaryIndex();
            if (listener != null) {
                listener.newsUrlListChanged();
            }
        }
    }

    @Override
    public void onReady() {
        // A row of another frame opened this one with its rows (RequestRegistry 4545).
        onEvent(new StateEvent(source.getCode(), source.getValue()));
    }

    @Override
    public void update(DataBlock2 dataBlock2) {

    }

    public void setListener(NewsListListener listener) {
        this.listener = listener;
        // A listener set after the list has arrived is told at once.
        if (listener != null && urls != null) {
            listener.newsUrlListChanged();
        }
    }

    @Override
    public void setUrlPrefix(String prefix) {

    }

    public Key dispatchData() {
        return urls;
    }

    public int getValueTable() {
        return position;
    }

    @Override
    public void refresh() {
    }

    public String getCurrentUrl() {
        // Returns null when position is outside 0 to size - 1; urls must be loaded before this is
        // called.
        return position >= 0 && position <= urls.size() - 1 ?
                (String) urls.get(position) : null;
    }

    public String getNextUrl() {
        String next = null;
        // Moves forward only from below the last entry: with 3 urls, position 1 moves to 2 and
        // returns the third url, while position 2 returns null and stays where it is.
        if (position >= 0 && position < urls.size() - 1) {
            ++position;
            Log.e("AndroidWebViewList",
                    "getNextUrl -> position = " + position);
            next = (String) urls.get(position);
        }
        return next;
    }

    public String getLastUrl() {
        String last = null;
        // The mirror of getNextUrl: it moves back only from position 1 or higher.
        if (position > 0 && position <= urls.size() - 1) {
            --position;
            Log.e("AndroidWebViewList",
                    "getLastUrl -> position = " + position);
            last = (String) urls.get(position);
        }

        return last;
    }

    public String getCurrentTitle() {
        // Empty string when no titles were loaded; position is not range-checked here.
        return titles != null ? (String) titles.get(position) : "";
    }

    public int getSecondaryIndex() {
        return secondaryIndex;
    }
}
