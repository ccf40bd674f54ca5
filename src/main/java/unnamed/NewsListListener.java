/*
 * Three news-list callbacks; NewsPageModel fires newsListClear before reloading a new url.
 */
package unnamed;

public interface NewsListListener {
  void newsListModelChanged(NewsSource listModel);

  void newsUrlListChanged();

  void newsListClear();
}
