/*
 * Feeds a url key and value to a NewsColumnHolder. getValueTable builds the holder on first use
 * from the title, key and value, and attaches the listener on each call; source events reload an
 * existing holder with a new key and value. onReady either stores a type-1 source's key and value
 * for that first build or adopts a type-2 source's holder outright.
 */
package unnamed;

/**
 * News list model: holds the news column list model
 *
 * @Field listModel: listModel of news list
 * @Field listener : listener for listModel
 */
public class NewsListModel extends UrlSource implements
        SourceEventListener {
  private NewsColumnHolder listModel;

  private ListModelListener listener;

  private String urlValue;

  private String urlKey;

  private String title;

  public NewsListModel() {
  }

  public void setListModel(NewsColumnHolder listModel) {
    this.listModel = listModel;
  }

  @Override
  public void update(DataBlock2 items) {

  }

  public void setListener(ListModelListener listener) {
    this.listener = listener;
  }

  @Override
  public void onSourceEvent(Argument pair) {
    // listModel must already exist, through setListModel, getValueTable or onReady; its state is
    // marked loading before the reload starts.
    urlKey = pair.code;
    urlValue = pair.key;
    listModel.state = NewsColumnHolder.STATE_LOADING;
    listModel.reload(urlKey, urlValue);
  }

  @Override
  public void setUrlPrefix(String title) {
    this.title = title;
    // The prefix is the list's url, which getValueTable gives the holder as its url.
    this.urlKey = title;
  }

  public NewsColumnHolder dispatchData() {
    return listModel;
  }

  public void setUrlValue(String value) {
    this.urlValue = value;
  }

  public NewsColumnHolder getValueTable() {
    if (listModel == null) {
      listModel = new NewsColumnHolder(getTitle2(), urlKey, urlValue);
    }
    listModel.setListener(listener);
    return listModel;
  }

  public void setUrlKey(String value) {
    this.urlKey = value;
  }

  @Override
  public void refresh() {
    if (listModel != null) {
      listModel.refresh();
    }
  }

  public String getTitle2() {
    return title;
  }

  @Override
  public int getClassType() {
    return 0;
  }
  
  @Override
  public void onReady() {
    int type = source.getCode();
    // Only stores the pair; an existing holder keeps its old url until the next source event.
    if (type == 1) {
      Argument pair = (Argument) source.getValue();
      setUrlKey(pair.code);
      setUrlValue(pair.key);
    } else if (type == 2) {
      listModel = (NewsColumnHolder) source.getValue();
    }
  }
}
