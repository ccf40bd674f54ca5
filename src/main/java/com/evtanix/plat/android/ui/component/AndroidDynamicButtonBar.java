/*
 * Builds one text button per item of a list model, paints an indicator drawable behind the
 * selected button, and reports clicks to the model and over the network service. setEqModel stores
 * the model and calls rebuildButtons, which recreates the buttons, picks the selection from the
 * model's value, and takes the indicator from the first item name the icon registry knows.
 * dispatchDraw paints the indicator inside the shared bounds rectangle before the children, so the
 * button text lies on top. A click updates the model and calls notifySelectedChange.
 * onSelectedChange, when called, starts a ButtonBarScrollThread that is handed the same bounds
 * rectangle and the new button's left edge.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import unnamed.ButtonBarScrollThread;
import unnamed.ButtonBarTextView;
import unnamed.ComponentModel;
import unnamed.DrawableRegistry;
import unnamed.Envelope;
import unnamed.ListModel2;
import unnamed.ServiceLocator;

/**
 * 动态按钮组
 * 动态的添加按钮到视图中
 */
public class AndroidDynamicButtonBar extends AndroidButtonBar {
	/** * 选中按钮 */
	private ButtonBarTextView selectedButton2;
	/** * 按钮集合 */
	private ArrayList buttons2;
	/** * 指示图片 */
	private Drawable indicatorDrawable;
	/** 边界的rect */
	private Rect bounds = new Rect();
	/** 动画的线程 */
	private ButtonBarScrollThread refreshThread;
	/**
	 * Created during construction, so it is bound to the looper of the constructing thread; the
	 * static getHandler hands it out.
	 */
	private Handler handler = new Handler();

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public AndroidDynamicButtonBar(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public AndroidDynamicButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		description = "AndroidDynamicButtonBar";
	}

	@Override
	public String getReqStr() {
		return "";
	}

	@Override
	public int getClassType() {
		return 27;
	}

	@Override
	public void updateModel(ComponentModel m) {
		// Unchanged models are ignored, so the buttons are rebuilt only when the model reports a
		// change.
		if (m.isChanged()) {
			setEqModel(m);
		}
	}

	@Override
	public void setEqModel(ComponentModel m) {
		// Any model that is not a ListModel2 is ignored, and the previous model and buttons stay.
		if (m instanceof ListModel2) {
			eqModel = (ListModel2)m;
			rebuildButtons();
		}
	}

	@Override
	protected void rebuildButtons() {
		if (eqModel != null) {
			final int count = eqModel.getItemCount();
			// An empty model leaves the old buttons in place. Any other rebuild replaces the
			// existing buttons and clears the old selection and bounds.
			if (count == 0) {
				return;
			}
			selectedButton2 = null;
			bounds.setEmpty();
			if (getChildCount() > 0) {
				removeAllViews();
			}
			buttons2 = new ArrayList(count);
			// The model's value is read as the selected index; if it lies outside 0..count-1, no
			// button is selected and no indicator is drawn until a click or setSelectedItem.
			int selectedIndex = eqModel.getValueTable();
			for (int i = 0; i < count; ++i) {
				String btnTitle = eqModel.getLabelAt(i);
				int loadResId = getResourceId(eqModel.getNameAt(i));
				ButtonBarTextView b = new ButtonBarTextView(this, getContext());
				b.setSingleLine();
				b.setText(btnTitle);
				if (i == selectedIndex) {
					selectedButton2 = b;
				}
				// The indicator is loaded once: the first item with a positive resource id
				// supplies it, and it is kept across later rebuilds; unknown names give -1 and are
				// skipped.
				if (indicatorDrawable == null && loadResId > 0) {
					indicatorDrawable = getResources().getDrawable(loadResId);
				}
				if (textColor != null) {
					b.setTextColor(textColor);
				}
				// The size is applied in pixels; a size of 0 or less keeps the view's default
				// size.
				if (textSize > 0) {
					b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
				b.setClickable(true);
				// Every button sends its clicks to this bar's onClick, which finds the button's
				// position through buttons2.
				b.setOnClickListener(this);
				b.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				buttons2.add(b);
				addView(b);
			}
			// The bar registers as a listener on every rebuild.
			eqModel.addListener(this);
		}
	}

	/**
	 * Returns -1 when the registry has no icon for the name, otherwise the registry's id, which
	 * falls back to the default icon.
	 */
	private int getResourceId(String name) {
		int loadResId = -1;
		if (DrawableRegistry.hasIcon(name)) {
			loadResId = DrawableRegistry.getIconId(name, DrawableRegistry.defaultIcon);
		}
		return loadResId;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		final Rect bounds = this.bounds;
		if (selectedButton2 != null && indicatorDrawable != null) {
			// After a rebuild the bounds are empty (left equals right), so the first draw takes
			// them from the selected button's layout; later draws reuse whatever the scroll thread
			// or setSelectedItem stored.
			if (bounds.left == bounds.right) {
				updateBounds();
			}
			indicatorDrawable.setBounds(bounds);
			indicatorDrawable.draw(canvas);
		}
		// Children are drawn after the indicator so that the buttons cover it.
		super.dispatchDraw(canvas);
	}

	/**
	 * 更新左右边界
	 */
	private void updateBounds() {
		bounds.left = selectedButton2.getLeft();
		bounds.right = selectedButton2.getRight();
		// The indicator leaves 2 px at the top and 1 px at the bottom: with a bar 48 px high it
		// spans y 2 to 47.
		bounds.top = 2;
		bounds.bottom = getHeight() - 1;
	}

	@Override
	public void onClick(View v) {
		int oldSelection = -1;
		if (selectedButton2 != null) {
			// Holds -1 when nothing was selected before, for example right after a rebuild with an
			// out-of-range model value.
			oldSelection = buttons2.indexOf(selectedButton2);
			selectedButton2.setSelected(false);
		}
		selectedButton2 = (ButtonBarTextView) v;
		int selectedIndex = buttons2.indexOf(v);
		eqModel.setSelected(selectedIndex);
		notifySelectedChange(oldSelection, selectedIndex);
		
		// An Envelope built from the selected item's level is dispatched only when the model's
		// dispatchData returns 3999.
		if (eqModel.dispatchData() == 3999) {
			int level = eqModel.getLevelAt(selectedIndex);
			Envelope envelope = new Envelope(level, 1);
			ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
		}
	}

	@Override
	public void onSelectedChange(int oldSelection, int selectedIndex) {
		// Without buttons there is no button edge to animate toward, so no thread is started.
		if (buttons2 != null && !buttons2.isEmpty()) {
			startRefreshThread();
		}
	}

	/**
	 * 控制动画线程
	 */
	private void startRefreshThread() {
		// The running thread is told to stop and joined, which blocks the caller until it ends, so
		// at most one thread writes the shared bounds.
		if (refreshThread != null) {
			// 当前线程存在并且在执行之中,我们就把他停掉
			if (refreshThread.isAlive()) {
				refreshThread.running = false;
				try {
					refreshThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			refreshThread = null;
		}
		// 开启新的动画线程
		refreshThread = new ButtonBarScrollThread(this, bounds,
				selectedButton2.getLeft());
		// The new thread shares the bounds rectangle that dispatchDraw reads and starts from the
		// newly selected button's left edge.
		refreshThread.start();
	}

	/**
	 * 获取处理器
	 * @param dynamicButtonBar 动态按钮组
	 * @return 处理器
	 */
	public static Handler getHandler(AndroidDynamicButtonBar dynamicButtonBar) {
		return dynamicButtonBar.handler;
	}

	@Override
	public ListModel2 getEqModel() {
		return eqModel;
	}
	
	@Override
	public void setSelectedItem(int selectedIndex) {
		// Out-of-range indexes, or a call before any rebuild, are ignored.
		if (buttons2 != null && selectedIndex >= 0 && selectedIndex < buttons2.size()) {
			selectedButton2 = (ButtonBarTextView) buttons2.get(selectedIndex);
			// The bounds are set at once rather than on the next draw, then invalidate requests
			// the repaint.
			updateBounds();
			invalidate();
		}
	}

	@Override
	public void setItemPadding(int left, int top, int right, int bottom) {
		// Only buttons created by a later rebuild use the new padding; existing buttons keep
		// theirs.
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}
}
