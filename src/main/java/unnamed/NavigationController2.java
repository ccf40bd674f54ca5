/*
 * Navigation controller for screens with a tab bar. After each stack change it starts and resumes
 * the top frame. On refresh it packs that frame's layout, or its popup view, into a Message and
 * sends it to the holder's handler so the owner can swap it in. Container layouts of class types
 * 2005 and 2006 go out with what 1, and popups of class type 2007 with what 6.
 */
package unnamed;

import android.os.Message;
import android.view.ViewGroup;

/**
 * 带tabBar的界面切换器 <br>
 * 切换后将顶层界面的布局通过消息交给界面的持有者来进行替换。
 */
public class NavigationController2 extends NavigationController{

  HandlerProvider handlerHolder;
	
	public void getFrameAt(int stackIndex) {
		// Only stack index 4 does anything, which is going back; every other index is ignored.
		switch(stackIndex){
		case 4:
			goBack();
			break;
		}
	}
	
	@Override
	public void onStackChanged(boolean refresh) {
    Log2.info("AndroidnavigationController", "showTopUIController mIndexOfTabBar = "+stackFlags);
    BaseFrame frame = getTopFrame();
    popFramesAbove(frame);
    
    resumeFrame(frame);
    
    if (refresh) {
    	getFrameLevel(frame);
    }
	}
	
	public void popFramesAbove(BaseFrame frame) {
		frame.ensureStarted();
	}
	
	/** 将界面的布局或弹出框通过handler发送出去 */
	public void getFrameLevel(BaseFrame frame){
		Message msg = null;
		if (frame.getClassType() == 2006 || frame.getClassType() == 2005) {
		  DrawerContainer panelController = null;
		  if(frame.getClassType() == 2006)
		    panelController = (DrawerContainer) ((FrameList) frame).createView();
		  else if(frame.getClassType() == 2005)
		    panelController = (DrawerContainer) frame.createView();
			ViewGroup layout = panelController.getLayoutView();
			layout.setFocusableInTouchMode(true);
			ViewGroup vg = (ViewGroup) layout.getParent();
			// An Android view can have only one parent, so the layout is detached first so that
			// the receiver can add it elsewhere.
			if (vg != null) {
				vg.removeView(layout);
			}
			
		  msg = new Message();
		  msg.obj = layout;
      msg.what = 1;
		} else if (frame.getClassType() == 2007) {
			PopupDialog popup = (PopupDialog) frame;
			msg = new Message();
			msg.obj = popup.getPopupView();
			msg.what = 6;
		}

		// Nothing is sent when no handler holder is set or when the class type matched neither
		// branch.
		if (handlerHolder != null && msg != null) {
			handlerHolder.getHandler().sendMessage(msg);
		}
	}
}
