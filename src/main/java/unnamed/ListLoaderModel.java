/*
 * Lazily creates a NewsListHolder for the url given to setUrlPrefix and asks it for news each time
 * getValueTable runs; update and refresh do nothing.
 */
package unnamed;

/**
 * news list loading model
 */
public class ListLoaderModel extends UrlSource {
  private NewsListHolder loader;
  private String url;
  private NewsListListener listener;

  public void setLoader(NewsListHolder loader) {
    this.loader = loader;
  }

  @Override
  public void update(DataBlock2 items) {
  }

  public void setListener(NewsListListener listener) {
    this.listener = listener;
  }

  @Override
  public void setUrlPrefix(String u) {
    url = u;
  }

  public NewsListHolder dispatchData() {
    return loader;
  }

  public void getValueTable() {
    // The url is read only here, so a later setUrlPrefix does not reach an existing loader.
    if (loader == null) {
      loader = new NewsListHolder(url);
    }
    loader.setListener(listener);
    loader.requestNews();
  }

  @Override
  public void refresh() {
  }
}
