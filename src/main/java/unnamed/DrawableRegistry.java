package unnamed;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.HashMap;

/**
 * 服务器与模型给出的图标名到R.drawable的映射
 */
public class DrawableRegistry {

	/** 找不到图标时使用的默认图标 */
	public static final int defaultIcon = R.drawable.icon_default;

	/** 不指定默认值时传入，找不到即返回0 */
	public static final int RESOURCE_TYPE = 0;

	private static final HashMap<String, Integer> icons = new HashMap<String, Integer>();

	static {
		icons.put("icon_default", R.drawable.icon_default);
		icons.put("stock_list_databg", R.drawable.stock_list_databg);
		icons.put("stock_icon_default", R.drawable.stock_icon_default);
		icons.put("stock_icon_rong", R.drawable.stock_icon_rong);
		icons.put("stock_icon_new", R.drawable.stock_icon_new);
		icons.put("stock_icon_st", R.drawable.stock_icon_st);
		icons.put("icon_hangqing", R.drawable.icon_hangqing);
		icons.put("icon_zixuan", R.drawable.icon_zixuan);
		icons.put("icon_zixun", R.drawable.icon_zixun);
		icons.put("icon_jiaoyi", R.drawable.icon_jiaoyi);
		icons.put("icon_sousuo", R.drawable.icon_sousuo);
		icons.put("icon_shezhi", R.drawable.icon_shezhi);
		icons.put("icon_guanyu", R.drawable.icon_guanyu);
		icons.put("icon_tuichu", R.drawable.icon_tuichu);
		icons.put("icon_back", R.drawable.icon_back);
		icons.put("icon_refresh", R.drawable.icon_refresh);
		icons.put("btn_bg", R.drawable.btn_bg);
		icons.put("title_bg", R.drawable.title_bg);
		icons.put("page_bg", R.drawable.page_bg);
		icons.put("row_bg", R.drawable.row_bg);
		icons.put("data_normal_bac", R.drawable.data_normal_bac);
		icons.put("data_raise_unsign_bac", R.drawable.data_raise_unsign_bac);
		icons.put("data_fall_unsign_bac", R.drawable.data_fall_unsign_bac);
		icons.put("rise_arrow", R.drawable.rise_arrow);
		icons.put("fall_arrow", R.drawable.fall_arrow);
		icons.put("selectitem_zixuangu", R.drawable.selectitem_zixuangu);
	}

	public static boolean hasIcon(String name) {
		return name != null && icons.containsKey(name);
	}

	/**
	 * @param name 图标名
	 * @param defaultId 找不到时返回的资源id
	 */
	public static int getIconId(String name, int defaultId) {
		Integer id = name != null ? icons.get(name) : null;
		return id != null ? id.intValue() : defaultId;
	}
}
