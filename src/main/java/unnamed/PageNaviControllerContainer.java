/*
 * Holds a main controller and an optional navigation controller inside a bound ViewGroup. The
 * navigation layout goes into the child with id page_navi, and the main layout is added directly
 * to the container after it. bindContainer must run before replaceMainController or
 * setNaviController, because both use the container field. setNaviControllerQuietly records a
 * controller without touching any views, so a later bindContainer can attach it. getLayoutView and
 * getCount describe only the main controller.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.Iterator;

/**
 * 页面导航容器，管理主控制器和导航控制器的布局，导航布局放在R.id.page_navi中
 */
public class PageNaviControllerContainer extends BaseContainer implements
		PageNaviContainer {

	private ViewGroup container;
	
	private PageController naviController;
	
	private PageController mainController;

	@Override
	public Iterator iterator() {
		return null;
	}

	/** The view group bound by bindContainer, or null before that. */
	public ViewGroup getContainer() {
		return container;
	}

	public void bindContainer(ViewGroup container) {
		this.container = container;
		// A navigation controller set before binding is attached here. If the container has no
		// page_navi child, or the controller has no layout, it stays unattached.
		if (naviController != null) {
			ViewGroup naviContainer = (ViewGroup) container
					.findViewById(R.id.page_navi);
			ViewGroup naviLayout = ((BaseContainer) naviController)
					.getLayoutView();
			if (naviContainer != null && naviLayout != null) {
				LinearLayout.LayoutParams naviLP = new LinearLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				naviContainer.addView(naviLayout, naviLP);
			}
		}
	}
	
	/**
	 * 重新绑定Container，以支持横屏机制
	 * 
	 * @param container
	 * @param listener 表示新的listener
	 */
	public void bindContainerWithOrientation(ViewGroup container ,ChannelGroup listener) {
		this.container = container;
		if (naviController != null) {
			ViewGroup naviContainer = (ViewGroup) container
					.findViewById(R.id.page_navi);

			((PageController) naviController).screenOrientationChanged(listener);

			ViewGroup naviLayout = ((BaseContainer) naviController)
					.getLayoutView();

			if (naviContainer != null && naviLayout != null) {
				
				// The navigation layout may still sit in the previous container, and a view that
				// already has a parent cannot be added again.
				AppUtils.detachView(naviLayout);
				
				LinearLayout.LayoutParams naviLP = new LinearLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				naviContainer.addView(naviLayout, naviLP);
			}
		}
	}

	@Override
	public void addChild(PageController controller) {
	}

	@Override
	public void screenOrientationChanged(ChannelGroup listener) {

		Log2.info("AndroidPageNaviControllerContainer", "screenOrientationChanged() containerId = "+getName());
		if (mainController != null) {
			Log2.info("AndroidPageNaviControllerContainer", "screenOrientationChanged() 2 containerId = "+getName());
			
			((BaseContainer)mainController).screenOrientationChanged(listener);
		}
	}

	public PageController getNaviController() {
		return naviController;
	}

	public PageController getCurrentContainer() {
		return mainController;
	}

	public void setMainController(PageController pc) {
		mainController = pc;
	}

	@Override
	public void reset() {
		// mainController must already be set, because only the navigation controller is checked
		// for null.
		mainController.reset();
		if (naviController != null) {
			naviController.reset();
		}
	}

	/** 替换主控制器，保留page_navi以外的子视图被移除 */
	public void replaceMainController(PageController controller) {
		// The old main layout is removed from whatever parent holds it, which may be a different
		// container after rebinding.
		if (mainController != null) {
			View layout = ((BaseContainer) mainController).getLayoutView();
			ViewGroup vg = (ViewGroup) layout.getParent();
			if (vg != null) {
				vg.removeView(layout);
			}
		}
		mainController = controller;
		// Without page_navi, every child is removed. With it, every child except page_navi is
		// removed.
		if (container.findViewById(R.id.page_navi) == null) {
			container.removeAllViews();
		} else {
			int count = container.getChildCount();
			// Walking backwards keeps the unvisited indices valid after each removal. For example,
			// children [main, navi, x]: i=2 removes x, i=1 keeps navi, i=0 removes main, which
			// leaves [navi].
			for (int i = count - 1; i >= 0; --i) {
				if (container.getChildAt(i).getId() != R.id.page_navi) {
					container.removeViewAt(i);
				}
			}
		}

		ViewGroup mainLayout = ((BaseContainer) mainController).getLayoutView();
		LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		// The new main layout is added last, after page_navi when that child exists, and fills the
		// container.
		container.addView(mainLayout, mainLP);
	}

	public void setNaviController(PageController controller) {
		if (naviController != null) {
			// The previous navigation layout is detached before the replacement is installed.
			View layout = ((BaseContainer) naviController).getLayoutView();
			ViewGroup vg = (ViewGroup) layout.getParent();
			if (vg != null) {
				vg.removeView(layout);
			}
		}
		naviController = controller;
		ViewGroup naviContainer = (ViewGroup) container
				.findViewById(R.id.page_navi);
		ViewGroup naviLayout = ((BaseContainer) naviController).getLayoutView();
		if (naviContainer != null && naviLayout != null) {
			// page_navi is cleared so that it holds only the new navigation layout.
			naviContainer.removeAllViews();
			LinearLayout.LayoutParams naviLP = new LinearLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			naviContainer.addView(naviLayout, naviLP);
		}
	}

	@Override
	public int getCount() {
		// The count is 1 when a main controller is set and 0 otherwise; the navigation controller
		// is not counted.
		return mainController == null ? 0 : 1;
	}

	public void setNaviControllerQuietly(PageController controller){
		naviController = controller;
	}

	@Override
	public int getClassType() {
		return 1502;
	}

	@Override
	public ViewGroup getLayoutView() {
		ViewGroup sysLayout = null;
		// Returns the main controller's layout, or null after logging when none is set.
		if (mainController != null) {
			sysLayout = ((BaseContainer)mainController).getLayoutView();
		} else {
			Log2.info("TAG", "getSysLayout layout is null");
		}
		return sysLayout;
	}

}
