/*
 * Holds one news sub-column: its URL, an extra string, the parsed items and a load state.
 * requestNews sets the state to loading and starts a NewsColumnFetchThread with this holder.
 * parseNews reads XML from a reader and turns each news element's title, source and link
 * attributes into a TripleEditModel. It then marks the column loaded and tells the listener.
 * refresh fetches only from the idle state, and reload fetches again only after a fetch has begun.
 */
package unnamed;

import android.util.TimeFormatException;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 资讯 子栏目数据
 * 
 * 
 */
public class NewsColumnHolder {
	public static int STATE_IDLE = 1;

	public static int STATE_LOADING = 2;

	public static int STATE_LOADED = 3;

	public static int STATE_FAILED = 4;
	
	/**
	 * requestNews sets this to LOADING. parseNews sets LOADED only when a listener is set, so
	 * without one the state stays LOADING.
	 */
	public int state;
	
	String columnId;

	String url;

	/**
	 * 假如返回则通知主界面 列表模型已改变
	 */
	private ListModelListener listener;

	private Key items;

	private String extra;

	public NewsColumnHolder(String columnId, String url, String extra) {
		this.columnId = columnId;
		this.url = url;
		this.extra = extra;
		this.items = new Key();
		state = STATE_IDLE;
	}

	/**
	 * @param index
	 *            某条资讯 索引位置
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

	public Key getItems() {
		return items;
	}

	public void setListener(ListModelListener listener) {
		this.listener = listener;
	}

	/**
	 * 解析XML
	 * 
	 * @param reader
	 */
	public void parseNews(Reader reader) {
		try {
			int eventType;
			TripleEditModel item = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);
			eventType = parser.getEventType();

			// Each parse replaces the previous items. A parse error keeps the items completed
			// before it.
			items.clear();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String name = parser.getName();
					// Names are compared case-insensitively, and attributes other than link, title
					// and source are ignored.
					if (name.toLowerCase().equals("news")) {
						if (item == null) {
							item = new TripleEditModel();
						} else {
							item = new TripleEditModel();
						}
						int len = parser.getAttributeCount();
						if (len > 0) {
							for (int i = 0; i < len; i++) {
								String attrName = parser.getAttributeName(i);
								if (attrName.toLowerCase().equals("link")) {
									item.setThird(parser
											.getAttributeValue(i));
								} else if (attrName.toLowerCase()
										.equals("title")) {
									item.setFirst(parser
											.getAttributeValue(i));
								} else if (attrName.toLowerCase().equals(
										"source")) {
									item.setSecond(parser
											.getAttributeValue(i));
								}
							}
						}
					}
				}
					break;
				case XmlPullParser.END_TAG: {
					String name = parser.getName();
					// An item is added only on its closing news tag, so an element cut off mid-way
					// is dropped.
					if (name.toLowerCase().equals("news") && item != null) {
						items.add(item);
						item = null;
					}
				}
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {

		} catch (XmlPullParserException e) {

		} catch (TimeFormatException t) {
		}
		// Runs after a caught parse failure too, so the listener receives a partial or empty list.
		if (listener != null) {
			state = STATE_LOADED;
			listener.listModelChanged(this);
		}
	}

	public void reload(String url, String ext) {
		this.url = url;
		this.extra = ext;
		// An idle or failed holder only stores the new URL and extra, which a later refresh uses.
		if (state == STATE_LOADING || state == STATE_LOADED) {
			requestNews();
		}
	}

	/**
	 * 获取数据总量
	 * 
	 * @return 数据总量
	 */
	public int getItemCount() {
		return items.size();
	}

	public void requestNews() {
		Log2.debug("EQNewsHolder", "requestNewsList()");
		// A null or empty URL leaves the state unchanged and starts no thread.
		if (url != null && !"".equals(url)) {
			state = STATE_LOADING;
			NewsColumnFetchThread task = new NewsColumnFetchThread(this);
			task.start();
		}
	}	

	public String getUrl() {
		return url;
	}
	
	public void refresh() {
		if (this.state == STATE_IDLE) {
			this.requestNews();
		}
	}
	
	/**
	 * @return 分类名称携带的额外信息
	 */
	public String getExtra() {
		return extra;
	}
}
