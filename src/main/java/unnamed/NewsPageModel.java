/*
 * Drives a NewsGroupHolder from a url built out of the template given to setUrlPrefix. A stock
 * code from onReady or onSourceEvent fills the template, a type-18 event swaps in a whole url, and
 * setPageNumber rewrites the page parameter. refreshModel reuses or creates the holder,
 * re-attaches both listeners and requests news, while refresh does so only once loaded is set.
 */
package unnamed;

public class NewsPageModel extends UrlSource implements SourceEventListener {
  private String baseUrl, originalUrl;
  private NewsGroupHolder listModel;
  private NewsListListener newsListener;
  private FootViewRemovalListener urlListener;
  private int pageNumber = 1;
  private boolean loaded = false;

  public NewsPageModel() {
  }

  /**
   * Keeps everything up to "page=" and appends the number, dropping what followed: "q?page=3&n=1"
   * with page 5 becomes "q?page=5"; baseUrl must be set first.
   */
  private void updatePageUrl() {
    int index = baseUrl.indexOf("page=");
    if (index != -1) {
      baseUrl = baseUrl.substring(0, index + 5) + pageNumber;
    } else {
      baseUrl += "&page=" + pageNumber;
    }
  }

  public void setPageNumber(int i) {
    pageNumber = i;
    updatePageUrl();
  }

  public void setListModel(NewsGroupHolder listModel) {
    this.listModel = listModel;
  }

  @Override
  public void onEvent(StateEvent e) {
    if (e.getCode() == 18) {
      baseUrl = (String) e.getValue();
      loaded = true;
      // The listener is told to clear before the new url loads.
      if (newsListener != null) {
        newsListener.newsListClear();
      }
      refreshModel();
    } else if (e.getCode() == 22) {
      // Event type 22 carries a search text (AndoidSouniuSearch), which fills the url's %s.
      onSourceEvent(new Argument(null, java.net.URLEncoder.encode((String) e.getValue(), java.nio.charset.StandardCharsets.UTF_8)));
    }
  }

  @Override
  public void update(DataBlock2 items) {
  }

  public void setNewsListener(NewsListListener listener) {
    this.newsListener = listener;
  }

  public void setUrlListener(FootViewRemovalListener listener) {
    this.urlListener = listener;
  }

  @Override
  public void onSourceEvent(Argument pair) {
    String key = pair.code;
    // A key already in the url skips the reload; the rebuild starts from the template, so a page
    // number set earlier is not kept.
    if (!baseUrl.contains(key.trim())) {
      if (originalUrl != null && !"".equals(originalUrl)) {
        baseUrl = StringUtil.format(originalUrl, key);
        loaded = true;
        refreshModel();
      }
    }
  }

  @Override
  public void setUrlPrefix(String u) {
    baseUrl = u;
    originalUrl = u;
  }

  public void setLoaded(boolean b) {
    loaded = b;
  }

  /**
   * Whether a url is ready to load, which gates refresh.
   */
  public boolean dispatchData() {
    return loaded;
  }

  public NewsGroupHolder getValueTable() {
    return listModel;
  }

  @Override
  public void refresh() {
    // Loads the url that a source (the stock of the page) filled in onReady.
    if (loaded) {
      refreshModel();
    }
  }

  public void refreshModel() {
    if (listModel == null) {
      listModel = new NewsGroupHolder(baseUrl);
    } else {
      listModel.setUrl(baseUrl);
    }
    listModel.setListener(newsListener);
    listModel.setPageListener(urlListener);
    listModel.requestNews();
  }

  @Override
  public void onReady() {
    // A source of type 1 carries the stock whose code fills the url; refresh loads it.
    if (source.getCode() == 1 && originalUrl != null) {
      baseUrl = StringUtil.format(originalUrl, ((Argument) source.getValue()).code);
      loaded = true;
    }
  }
}
