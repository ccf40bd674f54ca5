/*
 * Holds one news group page: its URL, the parsed items, and the column name, total, page count and
 * current page read from the same XML. requestNews starts a NewsGroupFetchThread, which reads the
 * local asset or the URL and passes the response to parseNews. parseNews rebuilds the list as
 * ProfileEditModel entries and then notifies the listener. parseNews and addItem are synchronized
 * on the holder, so overlapping fetches parse one after another.
 */
package unnamed;

import android.content.Context;
import android.util.TimeFormatException;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 资讯子栏目数据
 * 
 * 
 */
public class NewsGroupHolder implements NewsSource {

	/**
	 * 假如返回则通知主界面 列表模型已改变
	 */
	private NewsListListener listener;

	String url;

	/**
	 * The fetch thread reads this to choose the bundled newslist.txt asset over the network.
	 */
	boolean useLocalFile = false;
	
	private Key items;
	
	/**
	 * 当前栏目
	 */
	private String columnName;

	/**
	 * 当前栏目 页 开始显示位置
	 */
	private int currentPage;

	/**
	 * 当前栏目 共多少页
	 */
	private int pages;
	/**
	 * 当前栏目共 总数量
	 */
	private int total;
	Context context;
	
	public NewsGroupHolder(String url) {
		this.url = url;
		this.items = new Key();
		// Taken from the event bus activity at construction; the fetch thread uses it to look up
		// its toast text.
		context = ((AndroidUiManager)ServiceLocator.getNetworkService().getEventBus()).getActivity();
	}

	synchronized private void addItem(Key items, ProfileEditModel item) {
		items.add(item);
	}

	public int getTotal() {
		return total;
	}

	/**
	 * 
	 * @param index  某条资讯 索引位置
	 * @return 某条 资讯
	 */
	public ComponentModel getItem(int index) {
		if (index >= 0 && index < this.getItemCount()) {
			Object obj = this.items.get(index);
			if (obj instanceof ComponentModel) {
				return (ComponentModel) obj;
			}
		}
		return null;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setListener(NewsListListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The fetch thread uses this to remove the footer view when a self-stock feed returns 404.
	 */
	FootViewRemovalListener pageListener;
	public void setPageListener(FootViewRemovalListener footViewRemovalListener) {
		this.pageListener = footViewRemovalListener;
	}

	/**
	 * 解析XML
	 * 
	 * @param reader
	 */
	synchronized public void parseNews(Reader reader) {

		try {
			int eventType;
			ProfileEditModel item = null;

			String text = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);
			eventType = parser.getEventType();

			// Cleared first, so a failure mid-document leaves only the items completed before it.
			items.clear();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.TEXT:
					// Cleared at each start tag, so an end tag with no text of its own reads empty.
					text = parser.getText();
					break;
				case XmlPullParser.START_TAG: {
					String name = parser.getName();
					text = "";
					if (name.toLowerCase().equals("item")) {
						item = new ProfileEditModel();
					}
				}
					break;

				case XmlPullParser.END_TAG: {
					String name = parser.getName();

					// These page tags are matched before the item check, so they are read inside
					// or outside an item. Non-numeric text throws NumberFormatException, which
					// ends the parse.
					if (name.toLowerCase().equals("columnname")) {
						columnName = text;
					} else if (name.toLowerCase().equals("total")) {
						total = Integer.parseInt(text);
					} else if (name.toLowerCase().equals("pages")) {
						pages = Integer.parseInt(text);
					} else if (name.toLowerCase().equals("currentpage")) {
						currentPage = Integer.parseInt(text);
					} else if (item != null) {
						if (name.toLowerCase().equals("item")) {
							addItem(items, item);
							item = null;
						} else if (text != null) {
							// seq uses its own if rather than the chain below, so it is stored as
							// name3 in any case. title goes to host, ctime to port, source to
							// user, url to password and digest to path.
							if (name.toLowerCase().equals("seq")) {
								item.setName3(text);
							}
							if (name.toLowerCase().equals("title")) {
								item.setHost(text);
							} else if (name.toLowerCase().equals("ctime")) {
								item.setPort(text);
							} else if (name.toLowerCase().equals("source")) {
								item.setUser(text);
							} else if (name.toLowerCase().equals("url")) {
								item.setPassword(text);
							} else if (name.toLowerCase().equals("digest")) {
								item.setPath(text);
							}
						}
					}
				}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		} catch (TimeFormatException t) {
		} catch (NumberFormatException e) {
		}
		// Runs after a caught failure too, so the listener sees whatever items and page values
		// were set.
		if (listener != null) {
			listener.newsListModelChanged(this);
		}
	}

	/**
	 * 获取 当前页显示项目数量
	 * 
	 * @return 显示项目数量
	 */
	public int getItemCount() {
		return items.size();
	}

	public void requestNews() {
		Log2.debug("EQNewsGroupHolder", "requestNewsList:" + this.url);
		Log2.log("===this.getCurrentPage()", "this.getCurrentPage():" + this.getCurrentPage());

		// Each call starts its own thread, and overlapping requests parse in turn.
		NewsGroupFetchThread thread = new NewsGroupFetchThread(this);
		thread.start();
	}

}
