/*
 * Turns a click on a view that exposes a component model into a dispatched action: the model's
 * count keys a registry lookup, and the item found goes to ActionHandler unless suppression is
 * set.
 */
package unnamed;

import android.view.View;

/**
 * 处理点击事件
 */
public class ActionClickListener extends MessageSender implements
		View.OnClickListener {

	/**
	 * 把视图对象转换成为action创建消息持有类,补充必要的信息,放到消息队列里
	 * 
	 * @param auf
	 *            触发事件的视图对象
	 * 
	 */
	@Override
	public void onClick(View auf) {
		// 处理抑制等问题
		if (suppressed) {
			return;
		}
		if (auf instanceof EqModelAccess) {
			EqModelAccess tmp = (EqModelAccess) auf;
			ComponentModel eq = tmp.getEqModel();

			// 以代码查找业务对象
			Envelope creator = new Envelope(eq.getCount(), 1);
			BaseItem so = RequestRegistry.getInstance()
					.findSingle(creator);
			// The view's description is copied in as the key only when the item's class type is
			// 7507.
			if (so.getClassType() == 7507) {
				((KeyedIdPacket)so).setKey(tmp.getDescription());
			}

			ActionHandler.dispatch(so);

		}
	}
}
