package unnamed;

import android.util.TimeFormatException;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 资讯板块数据
 * 
 */
public class NewsListHolder implements NewsSource {

	/**
	 * 假如返回则通知主界面 列表模型已改变
	 */
	private NewsListListener listener;

	String url;

	/**
	 * Untyped list. getItem returns null for any entry that is not a ComponentModel.
	 */
	private ArrayList items;

	private boolean requesting = false;

	private boolean loaded = false;

	private boolean refreshing = false;

	public NewsListHolder(String url) {
		this.url = url;
		this.items = new ArrayList();
	}
	
	/**
	 * Inserts at index 1, or at index 0 when the list is empty. The caller only runs this when a
	 * listener is set, and listener is
	 * used without a null check.
	 */
	private void addZixunGuItem(){
		String result = buildStockCodes(); 
		ValueEditModel studyzxg = new ValueEditModel();
		String zixungu = EQHexin.getInstance().getContext().getString(R.string.zixun_zixuangu);
		// Combines the URL template for "318" with the joined codes, which are null when there are
		// no codes.
		String cachedUrl = StringUtil.format(ServiceLocator.getNetworkService()
				.getNavigator().getString2("318"), result);
		studyzxg.setName2(zixungu);
		studyzxg.setUnit(cachedUrl);
		studyzxg.setCount(-1010);
		
		// 添加到 数据源 第二项资讯 当中
		this.items.add(Math.min(1, this.items.size()),studyzxg);
		// 通知数据源 已被更新
		listener.newsListModelChanged(this);
	}
	public int getItemCount() {
		return this.items.size();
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

	public void setListener(NewsListListener listener) {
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
			ValueEditModel item = null;
			String text = "";
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);
			eventType = parser.getEventType();

			// Cleared before parsing, so a parse error leaves an empty or partial list.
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
						item = new ValueEditModel();
					} else if (name.toLowerCase().equals("name")) {

					}
				}
					break;

				case XmlPullParser.END_TAG: {
					String name = parser.getName();
					if (item != null) {
						if (name.toLowerCase().equals("item")) {
							items.add(item);
							item = null;
						} else if (text != null) {

							if (name.toLowerCase().equals("name")) {
								item.setName2(text);
							} else if (name.toLowerCase().equals("today")) {
								// Empty text leaves the count as it was. Non-numeric text throws
								// NumberFormatException, which ends parsing.
								if (!text.equals(""))
									item.setCount(Integer
											.parseInt(text));
							} else if (name.toLowerCase().equals("url")) {
								item.setUnit(text);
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
		// Runs after parse errors too, closing the dialog the fetch thread opened.
		EQHexin.getInstance().hideWaitingDialog();
		if (listener != null) {
			addZixunGuItem();
		}
	}
	/**
	 * Fetches on a new thread, so parseNews and the listener call run on that thread.
	 */
	public void requestNews() {
		Log2.debug("EQNewsHolder", "requestNewsList()");
		NewsListFetchThread thread = new NewsListFetchThread(this);
		thread.start();
	}

	/**
	 * Sorts the returned array in place, then joins it with commas: {"b","a","c"} gives "a,b,c".
	 * No codes gives null, and an empty array gives "".
	 */
	public String buildStockCodes() {
		
		UiController controller = ServiceLocator.getNetworkService();
		
		String[] codes = controller.getAudio().getSelfStockCodes();
		String result=null;
		StringBuffer stockCodes = new StringBuffer();
		
		if (codes!=null) {
			Arrays.sort(codes);
			for (int i=0; i<codes.length; i++) {
				if (i==(codes.length - 1)) {
					stockCodes.append(codes[i]);
				}
				else{
					stockCodes.append(codes[i]+",");
				}
			}
			result = stockCodes.toString();
		}
		return result;
	}
}
