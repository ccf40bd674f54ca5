package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * 绑定view的事件
 */
public class ViewBinder {
	/**
	 * 按id绑定视图的动作
	 */
	public static void bindById(EqModelAccess view, int id) {
		if ((view != null) || (view instanceof View)) {
			// An exact entry for the id takes priority; otherwise every item in the id's list is
			// bound. If neither exists, nothing is bound.
			RequestRegistry am = RequestRegistry.getInstance();
			BaseItem item = am.getEntry(id);
			if (item != null) {
				bindAction(view, item);
			} else {
				ArrayList items = am.getList(id);
				if (items != null) {
					for (BaseItem listItem : (ArrayList<BaseItem>) items) {
						bindAction(view, listItem);
					}
				}
			}
		}
	}

	/**
	 * 绑定动作
	 * 
	 * @param view
	 *            页面view
	 * @param bs
	 *            动作
	 */
	public static void bindAction(EqModelAccess view, BaseItem bs) {
		// The network service's fallback manager must be an ActionClickListener, or this cast throws.
		ActionClickListener l = (ActionClickListener) ServiceLocator
				.getNetworkService().getFallbackManager();
		// Only id 1 attaches the click listener; any other id leaves the view unchanged.
		switch (bs.getId()) {
		case 1:
			// 跳转到股票页
			if (view instanceof View) {
				((View)view).setOnClickListener(l);
			}

			break;

		default:
			break;
		}
	}
}
