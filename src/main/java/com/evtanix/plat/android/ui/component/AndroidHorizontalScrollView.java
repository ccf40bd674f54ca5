/*
 * Turns touches on a horizontal scroll container into k-line scroll distances, fling notifications
 * and pinch-zoom steps rather than moving the view itself. onInterceptTouchEvent decides whether
 * to take a gesture from the children. onTouchEvent sends one-finger drags to scrollBy and any
 * multi-finger event to multiTouch, and scrollBy forwards the distance to the k-line listener. The
 * receive methods apply moves that come from outside with the receiving flag set, so the fling and
 * scroll-to listeners are not told about them again.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import unnamed.CursorZoomListener;
import unnamed.HorizontalFlingListener;
import unnamed.HorizontalScrollListener;
import unnamed.ScrollDistanceListener;
import unnamed.Log2;

/**
 * 
 * 横向滑动controller
 * 
 */
public class AndroidHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Answers whether a cursor is showing, which blocks drag interception, and receives the zoom
	 * steps from multiTouch.
	 */
	private CursorZoomListener cursorExistListener;
	/**
	 * X of the last ACTION_DOWN; onInterceptTouchEvent measures the total drag from it to decide
	 * interception.
	 */
	private float downX;
	private HorizontalFlingListener flingListener;
	/**
	 * Finger span at the last zoom step or pointer-count change; multiTouch compares the current
	 * span against it.
	 */
	private float lastSpan;
	/**
	 * X of the previous event; onTouchEvent turns the difference into a scroll delta, so both
	 * handlers keep it current.
	 */
	private float lastX;
	/**
	 * k线图移动scroll
	 */
	private ScrollDistanceListener klineListener;
	/**
	 * 多点触控标志
	 */
	private int pointerCount;
	/**
	 * True only inside receiveFling, receiveKlineMoveScroll and receiveScroll, so a move mirrored
	 * from elsewhere is not sent back out to the fling and scroll-to listeners.
	 */
	private boolean receiving;
	private HorizontalScrollListener scrollToListener;

	/**
	 * Platform touch slop in pixels; it is both the drag threshold and the size of one zoom step.
	 */
	private int touchSlop;
	/**
	 * Obtained lazily on the first touch event and recycled on ACTION_UP.
	 */
	private VelocityTracker velocityTracker;

	public AndroidHorizontalScrollView(Context context) {
		super(context, null);
		pointerCount = 0;
		lastSpan = 0;
		this.touchSlop = 0;
		initTouchSlop();
	}

	public AndroidHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointerCount = 0;
		lastSpan = 0;
		this.touchSlop = 0;
		initTouchSlop();
	}

	public AndroidHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pointerCount = 0;
		lastSpan = 0;
		this.touchSlop = 0;
		initTouchSlop();
	}

	private void initTouchSlop() {
		this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private void notifyFling(int velocityX) {
		if (flingListener != null && !receiving) {
			flingListener.onFling(this, velocityX);
		}
	}

	private void notifyScrollTo(int x, int y) {
		if (scrollToListener != null && !receiving) {
			scrollToListener.onScrollTo(this, x, y);
		}
	}

	/**
	 * Runs the real fling, then tells the fling listener unless the fling came through
	 * receiveFling.
	 */
	public void fling(int velocityX) {
		super.fling(velocityX);
		notifyFling(velocityX);
	}

	public CursorZoomListener getOnCursorExistListener() {
		return cursorExistListener;
	}

	public ScrollDistanceListener getOnKlineListener() {
		return klineListener;
	}

	/**
	 * 双指缩放,外移
	 */
	public void multiTouch(MotionEvent e1) {
		// Sentinel bounds, so the first pointer's X replaces both of them.
		float max = -2147483648F;
		float min = 2147483647F;
		for (int i = 0; i < e1.getPointerCount(); i++) {
			max = Math.max(max, e1.getX(i));
			min = Math.min(min, e1.getX(i));
		}

		// The span is the horizontal distance between the outermost fingers; vertical position is
		// ignored.
		float currentSpan = max - min;
		// When a finger is added or lifted the span jumps, so the new count only sets a fresh
		// baseline and zooms nothing.
		if (pointerCount != e1.getPointerCount()) {
			pointerCount = e1.getPointerCount();
			lastSpan = currentSpan;
		} else {
			int i = e1.getAction() & 0xff;
			// After masking with 0xff, 2, 1 and 6 are ACTION_MOVE, ACTION_UP and
			// ACTION_POINTER_UP.
			if ((i == 2 || i == 1 || i == 6 || i == 262 || i == 518)
					&& Math.abs(lastSpan - currentSpan) > touchSlop) {
				float distanceSpace = lastSpan - currentSpan;
				lastSpan = currentSpan;
				// One zoom step per whole touch slop of span change; the remainder is dropped
				// because lastSpan already took the current span. For example, with slop 16 a
				// pinch from 200 to 150 gives a difference of 50 and 3 calls to zoomTo(false), and
				// spreading from 150 to 200 gives 3 calls to zoomTo(true).
				int time = (int) Math.abs(distanceSpace) / touchSlop;
				for (int j = 0; j < time; j++) {
					if (distanceSpace > 0) {
						cursorExistListener.zoomTo(false);
					} else {
						cursorExistListener.zoomTo(true);
					}
				}
			}
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = true;
		int action = ev.getAction();
		float x = ev.getX();
		// Two or more fingers with no cursor showing are always taken over, so pinch zoom reaches
		// onTouchEvent.
		if (ev.getPointerCount() > 1 && !cursorExistListener.onCursorExist()) {
			result = true;
		} else {

			switch (action & 0xff) {
			default:
				result = false;
				break;
			// ACTION_DOWN resets both anchors and leaves the gesture to the children.
			case 0: // '\0'
				lastX = x;
				downX = x;
				result = false;
				break;
			// ACTION_MOVE intercepts only when a cursor listener is set, no cursor is showing and
			// the finger has moved more than touch slop from the down point; with down at 100, now
			// 70 and slop 16, deltaX is 30, so the drag is taken.
			case 2: // '\002'
				int deltaX = (int) (downX - x);
				if (cursorExistListener == null || cursorExistListener.onCursorExist()
						|| Math.abs(deltaX) <= touchSlop) {
					result = false;
				} else {
					result = true;
				}
				// lastX follows the finger even while the children keep the gesture, so the first
				// delta in onTouchEvent after interception stays small.
				lastX = x;
				break;
			case 1: // '\001'
				lastX = x;
				result = false;
				break;
			case 6: // '\006'
				result = false;
				break;
			}
		}
		return result;
	}

	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		// Size changes are passed on only when the first child is an AndroidCurveGraph.
		View v = getChildAt(0);
		if (v != null && (v instanceof AndroidCurveGraph)) {
			((AndroidCurveGraph) v).onGraphSizeChanage(xNew, yNew, xOld, yOld);
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		// Any multi-finger event goes to zoom; horizontal scrolling happens only with one finger.
		if (ev.getPointerCount() > 1) {
			multiTouch(ev);
		} else {
			int deltaX;
			// Setting the count back to 1 makes the next two-finger event start a fresh span
			// baseline in multiTouch.
			pointerCount = ev.getPointerCount();
			switch (action & 0xff) {
			default:
				break;

			case 2: // '\002'
				float x = ev.getX();
				// Positive when the finger moves left, which scrolls toward the right end.
				deltaX = (int) (lastX - x);
				if (deltaX < 0) {
					// Scrolling back to the left is allowed only while the view is already
					// scrolled past the start.
					if (getScrollX() > 0) {
						scrollBy(deltaX, 0);
					}
				} else if (deltaX > 0) {
					// childr is how far the child's right edge still reaches beyond the padded
					// right edge; with width 500, right padding 0, child right 800 and scrollX 200
					// it is 100, so a delta of 150 is cut to 100.
					int r = getWidth() - getPaddingRight();
					int childr = getChildAt(0).getRight() - getScrollX() - r;
					if (childr > 0) {
						int scrollDeltaX = Math.min(childr, deltaX);
						scrollBy(scrollDeltaX, 0);
					}
				}
				lastX = x;
				break;
			case 1: // '\001'
				// Velocity is in pixels per second and is negated because a leftward swipe has
				// negative X velocity but must fling toward larger scroll positions.
				velocityTracker.computeCurrentVelocity(1000);
				fling(-(int) velocityTracker.getXVelocity());
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			}
		}
		// Every event is consumed, so the view keeps the whole gesture once it receives it.
		return true;
	}

	public void receiveFling(int velocityX) {
		receiving = true;
		fling(velocityX);
		receiving = false;
	}

	public void receiveKlineMoveScroll(int x, int y) {
		receiving = true;
		// scrollTo is not overridden here, so this call moves the view itself, unlike
		// receiveScroll.
		scrollTo(x, y);
		receiving = false;
	}

	public void receiveScroll(int x, int y) {
		receiving = true;
		scrollBy(x, y);
		receiving = false;
	}

	/**
	 * 通知k线移动
	 */
	@Override
	public void scrollBy(int x, int y) {
		Log2.debug("testCurve", "scrollBy -> getScrollX() + x = " + (getScrollX() + x) + "");
		// The override never calls super, so scrollBy does not move this view: the distance goes
		// to the k-line listener and then to the scroll-to listener, and with no k-line listener
		// set nothing happens.
		if (getOnKlineListener() != null) {
			getOnKlineListener().scrollDistance(x);
			// The scroll-to listener gets the relative distance, not an absolute position, and
			// only while a k-line listener is set.
			this.notifyScrollTo(x, 0);
		}
	}

	public void setOnCursorExistListener(CursorZoomListener listener) {
		cursorExistListener = listener;
	}

	public void setOnFlingListener(HorizontalFlingListener listener) {
		flingListener = listener;
	}

	public void setOnKlineListener(ScrollDistanceListener listener) {
		klineListener = listener;
	}

	public void setOnScrollToListener(HorizontalScrollListener listener) {
		scrollToListener = listener;
	}
}
