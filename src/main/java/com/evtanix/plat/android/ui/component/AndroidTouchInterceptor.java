/*
 * ListView whose rows can be dragged to a new position or dragged sideways to be removed. A touch
 * on a row's drag handle, seen in onInterceptTouchEvent, copies the row into a floating ImageView
 * added through the WindowManager and records the source and current positions. onTouchEvent then
 * moves that image, finds the target row, reports moves to the DragListener, reshapes the rows and
 * scrolls near the edges. On release the image is removed, then the RemoveListener or the
 * DropListener is called and row sizes are restored.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.DragListener;
import unnamed.DropListener;
import unnamed.RemoveListener;
import unnamed.TouchFlingListener;

public class AndroidTouchInterceptor extends ListView {
	protected String tag = "AndroidTouchInterceptor";
	private DragListener dragListener;
	private DropListener dropListener;
	private RemoveListener removeListener;
	private int sourcePosition;
	private int currentPosition;
	private int touchOffsetY;
	private ImageView dragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private int upperBound;
	private int lowerBound;
	private int listHeight;
	private int halfNormalHeight;
	private int normalHeight;
	private int expandedHeight;
	private int rawOffsetY;

	private GestureDetector gestureDetector;
	/**
	 * -1 is the fallback when preferences hold no value; 0 lets the floating row follow the finger
	 * sideways and enables the fling detector, while 1 fades it and removes the row on release in
	 * the right quarter.
	 */
	private int deleteMode = -1;
	private Bitmap dragBitmap;
	private int touchSlop;
	/**
	 * Scratch rectangle shared by hit tests and by the bounds of the drag handle and floating
	 * image, and exposed by getDragRect, so its contents hold only until the next of these uses.
	 */
	private Rect dragRect = null;

	public AndroidTouchInterceptor(Context context) {
		super(context);
		initResources(context);
	}

	public AndroidTouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public AndroidTouchInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	private int getPositionForY(int y) {
		// Account for the divider
		y = y - touchOffsetY - halfNormalHeight;
		int position = findPositionAt(0, y);
		if (position >= 0) {
			// Check to see if we're passing the built-in divider
			if (position <= sourcePosition)
				position++;
		} else if (y < 0) {
			position = 0;
		}

		return position;
	}

	private int findPositionAt(int x, int y) {
		// Search assumes that heights of list items will continually increase
		// as
		// we move down the list

		// Special case: real bottom item?
		if (y < 0) {
			// A negative y is retried one row lower, for example -10 with 60 px rows probes 50,
			// and a hit there is reported as the position before it.
			int morePosition = findPositionAt(x, normalHeight + y);
			if (morePosition > 0)
				return morePosition - 1;
		}

		Rect rect = dragRect;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y))
				return i + this.getFirstVisiblePosition();
		}

		return -1;
	}

	public static ImageView getDragView(AndroidTouchInterceptor stockListView) {
		return stockListView.dragView;
	}

	private void updateItemHeights() {
		int firstposition = this.getFirstVisiblePosition();

		// Account for the built-in divider that won't be employed for the
		// dragged item
		int yDesire = currentPosition - firstposition;
		if (currentPosition > sourcePosition)
			yDesire++;

		View sourceChild = getChildAt(sourcePosition - firstposition);

		int i = 0;
		while (true) {
			View child = getChildAt(i);
			if (child == null)
				break;

			// Force layout on all children
			int newHeight = normalHeight;
			int visibility = View.VISIBLE;
			// Every attached child gets the normal height and is shown, except the source row:
			// while the target is the source it keeps its slot but is invisible; otherwise it
			// shrinks to 1 px so the gap moves.
			if (child.equals(sourceChild)) {
				if (currentPosition == sourcePosition) {
					// If this is the source child, then just make sure it's
					// hidden
					// (if it's already hidden do nothing)
					visibility = View.INVISIBLE;
				} else {
					// Otherwise, create an empty slot to drop the view
					newHeight = 1;
					visibility = View.VISIBLE;
				}
			}

			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = newHeight;
			child.setLayoutParams(params);
			child.setVisibility(visibility);
			i++;
		}
	}

	private void initResources(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("Music", Context.MODE_PRIVATE);

		deleteMode = sharedPreferences.getInt("deletemode", -1);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Resources resources = getResources();

		normalHeight = resources.getDimensionPixelSize(R.dimen.touchInterceptor_normal_height);
		halfNormalHeight = (this.normalHeight / 2);

		expandedHeight = resources.getDimensionPixelSize(R.dimen.touchInterceptor_expanded_height);

		dragRect = new Rect();
	}

	private void startDrag(Bitmap bm, int y) {
		removeDragView();

		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP;
		dragParams.x = 0;
		// Converts the list-relative touch into the row's top on screen: y 200, touchOffsetY 20
		// and rawOffsetY 100 give 280.
		dragParams.y = y - touchOffsetY + rawOffsetY;

		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so the floating image takes no input and the list keeps
		// receiving the drag.
		dragParams.flags =
				   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						   | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						   | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						   | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						   | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		Context context = getContext();
		ImageView v = new ImageView(context);
		int backGroundColor = context.getResources().getColor(R.color.dragndrop_background);
		v.setBackgroundColor(backGroundColor);
		v.setImageBitmap(bm);
		v.setPadding(3, 3, 3, 3);
		dragBitmap = bm;

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(v, dragParams);
		dragView = v;
	}

	public static void restoreItems(AndroidTouchInterceptor stockListView, boolean layout) {
		stockListView.restoreItems(layout);
	}

	/*
	 * Restore size and visibility for all list items
	 */
	private void restoreItems(boolean layout) {
		int i = 0;
		while (true) {
			View item = getChildAt(i);
			if (item == null) {
				// When children run out, a relayout is forced and the same index retried; with
				// layout set the adapter is reattached and the scroll position restored first. The
				// loop ends when the relayout adds no child at that index.
				if (layout) {
					int top = getFirstVisiblePosition();
					int offset = getChildAt(0).getTop();
					setAdapter(this.getAdapter());
					setSelectionFromTop(top, offset);
				}
				layoutChildren();
				item = getChildAt(i);
				if (item == null) {
					break;
				}
			}

			ViewGroup.LayoutParams params = item.getLayoutParams();
			params.height = normalHeight;
			item.setLayoutParams(params);
			item.setVisibility(View.VISIBLE);
			i++;
		}
	}

	public static Rect getDragRect(AndroidTouchInterceptor stockList) {
		return stockList.dragRect;
	}

	private void removeDragView() {
		if (dragView != null) {
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

			windowManager.removeView(dragView);
			// The drawable is cleared before the bitmap is recycled, so the view holds no recycled
			// bitmap.
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	private void adjustScrollBounds(int y) {
		// Once the finger passes a third of the list, a bound that started nearer the touch widens
		// to the fixed third: in a 900 px list an upper bound of 84 becomes 300.
		if (y >= listHeight / 3) {
			upperBound = listHeight / 3;
		}
		if (y <= listHeight * 2 / 3) {
			lowerBound = listHeight * 2 / 3;
		}
	}

	private void moveDragView(int x, int y) {
		if (deleteMode == 1) {
			int widthDragView = dragView.getWidth();
			// Fades across the right half of the image's width: a 400 px image at x 300 gets alpha
			// (400 - 300) / 200 = 0.5.
			if (x > widthDragView / 2) {
				float alpha = (float) (widthDragView - x) / (widthDragView / 2);
				dragParams.alpha = alpha;
			} else {
				dragParams.alpha = 1.0F;
			}
		}

		if (deleteMode == 0) {
			dragParams.x = x;
		}

		dragParams.y = y - touchOffsetY + rawOffsetY;

		windowManager.updateViewLayout(dragView, dragParams);
	}

	public static void clearDragView(AndroidTouchInterceptor stockList) {
		stockList.removeDragView();
	}

	public static int getSourcePosition(AndroidTouchInterceptor suckList) {
		return suckList.sourcePosition;
	}

	public static RemoveListener getRemoveListener(AndroidTouchInterceptor stockList) {
		return stockList.removeListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The fling detector is created only once, the first time a remove listener exists in
		// delete mode 0.
		if ((removeListener != null) && (gestureDetector == null) && (deleteMode == 0)) {
			Context context = getContext();
			gestureDetector = new GestureDetector(context, new TouchFlingListener(this));
		}

		if ((dragListener == null) && (dropListener == null))
			return super.onInterceptTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnumber = pointToPosition(x, y);
			if (itemnumber == AdapterView.INVALID_POSITION)
				break;
			ViewGroup item = (ViewGroup) getChildAt(itemnumber - getFirstVisiblePosition());
			// touchOffsetY is the finger's depth inside the row and rawOffsetY the gap between
			// list and screen coordinates; startDrag and moveDragView both use them.
			touchOffsetY = y - item.getTop();
			rawOffsetY = (int) ev.getRawY() - y;
			View dragHandle = item.findViewById(R.id.view_touchinterceptor_dragger);
			dragHandle.getDrawingRect(dragRect);
			// Dragging starts only when the touch lands on the drag handle
			if ((x > dragHandle.getLeft()) && (x < dragHandle.getRight())) {
				item.setDrawingCacheEnabled(true);
				// The drawing cache is copied so the floating image owns a bitmap that
				// removeDragView can recycle.
				Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
				startDrag(bm, y);

				currentPosition = itemnumber;
				sourcePosition = currentPosition;
				listHeight = this.getHeight();
				int touchSlop = this.touchSlop;
				// Bounds start at the thirds but move out by touchSlop around the touch: in a 900
				// px list with a 16 px slop, a touch at 100 gives 84 and 600.
				upperBound = Math.min(y - touchSlop, listHeight / 3);
				lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);
				return false;
			}
			removeDragView();
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(event);

		if (((dragListener == null) && (dropListener == null)) || (dragView == null)) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:

			int x = (int) event.getX();
			int y = (int) event.getY();
			moveDragView(x, y);
			int itemnum = getPositionForY(y);

			if (itemnum >= 0) {
				// The drag listener hears old and new positions only on the first event or when
				// the target row changes.
				if ((event.getAction() == MotionEvent.ACTION_DOWN) || (itemnum != currentPosition)) {
					if (dragListener != null) {
						int draw_current = currentPosition;
						dragListener.drag(draw_current, itemnum);
					}
					currentPosition = itemnum;
					updateItemHeights();
				}

				adjustScrollBounds(y);
				int speed = 0;
				// With a 900 px list and lowerBound 600, y over 750 scrolls 16 px per event and
				// 601 to 750 scrolls 4; near the top the same split gives -16 and -4.
				if (y > lowerBound) {
					// scroll the list up a bit
					speed = y > (listHeight + lowerBound) / 2 ? 16 : 4;
				} else if (y < upperBound) {
					// scroll the list down a bit
					speed = y < upperBound / 2 ? -16 : -4;
				}
				if (speed != 0) {
					// Scrolling re-pins the row at the list's middle with its top shifted by
					// speed; if the middle has no row, a point 64 px plus the divider height lower
					// is tried.
					int ref = pointToPosition(0, listHeight / 2);
					// Special handling of singleline divider, need to account
					// for
					// that when
					// computing the ListView item midpoint
					if (ref == AdapterView.INVALID_POSITION) {
						// We're still doomed because the listView is
						// completely scrolled out of the screen
						itemnum = listHeight / 2 + this.getDividerHeight() + 64;
						ref = this.pointToPosition(0, itemnum);
					}
					View v = getChildAt(ref - getFirstVisiblePosition());
					if (v != null) {
						int pos = v.getTop();
						setSelectionFromTop(ref, pos - speed);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Rect rect = dragRect;
			dragView.getDrawingRect(rect);
			removeDragView();
			// The image width is read before removal; releasing past three quarters of it, x over
			// 300 for 400 px, in delete mode 1 removes the source row and rebuilds the list,
			// otherwise an in-range target gets the drop.
			if ((deleteMode == 1) && (event.getX() > rect.right * 3 / 4)) {
				if (removeListener != null) {
					removeListener.remove(sourcePosition);
				}
				restoreItems(true);
			} else {
				if ((dropListener != null) && (currentPosition >= 0) && (currentPosition < getCount())) {
					dropListener.drop(sourcePosition, currentPosition);
				}

				restoreItems(false);
			}
			break;
		default:
			break;
		}
		return true;
	}

	public void setDragListener(DragListener l) {
		dragListener = l;
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		removeListener = l;
	}
}
