/*
 * Queue container that keeps an optional button bar in step with the page scroller. When the page
 * index changes, the matching button is selected. When the bar's selection changes, the scroller
 * snaps to that page unless it is already the focused one.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.ui.component.AndroidButtonBar;

import java.util.ArrayList;

/** 带按钮的<b>力荐界面容器</b> <br>
 * */
public class PageQueueContainer extends QueueContainer implements
		SelectionListener {
	
	protected boolean selectable = true;

	public void setSelectable(boolean selectable){
	  this.selectable = selectable;
	}
	
	AndroidButtonBar buttonBar;
	
	public PageQueueContainer(Context context) {
		super();
	}

	PageController header;

	public void setHeader(PageController header) {
		this.header = header;
	}

	public PageController getHeader() {
		return header;
	}

	public void setButtonBar(AndroidButtonBar buttonBar) {
		this.buttonBar = buttonBar;
	}

	@Override
	public void onIndexChanged(int curIndex) {
		Log2.info("AndroidPageQueueContainer", "onViewChange() curIndex = "+ curIndex);
			// The button bar is optional; without it, only the base handling runs.
			if (null != buttonBar) {
				buttonBar.setSelectedItem(curIndex);
			}
		
		// The base class checks the index range, forwards to its listener, and records the focus
		// index.
		super.onIndexChanged(curIndex);
	}


  @Override
  public int getClassType(){
    return 1503;
  }

	@Override
	public void onSelectedChange(int oldSelect, int newSelect) {
		Log2.info("AndroidPageQueueContainer", "onSelectedChange oldSelect = "+ oldSelect +" newSelect" +newSelect +" mFoucsIndex = "+focusIndex);

		// This skips a snap to the page that already has focus. viewScroller must have been set
		// through setViewScroller before any selection change arrives.
		if (focusIndex != newSelect) {
			viewScroller.snapToScreen(newSelect);
		}
	}   
	
  ArrayList queueItems = null;

}
