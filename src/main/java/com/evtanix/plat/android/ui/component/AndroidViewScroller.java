/*
 * Hosts ViewGroup pages laid side by side horizontally, each sized to the container, and moves
 * between them by horizontal scrolling. onInterceptTouchEvent takes over the touch stream once a
 * quick, mostly horizontal drag passes the touch slop. onTouchEvent then makes the content follow
 * the finger, and on release picks a neighbouring page by velocity or the nearest page by
 * position. snapToScreen starts a Scroller animation and records targetScreen; computeScroll
 * advances it each frame and, when it finishes, commits currentScreen and notifies the listener.
 * initWorkspace must run before any touch, snap or frame, because it creates the Scroller and
 * reads the slop. While locked, every touch is consumed without scrolling.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import unnamed.ComponentStyles;
import unnamed.IndexListener;
import unnamed.Log2;
import unnamed.SavedState;

/**
 * 强大的滚动组件
 * 
 */
public class AndroidViewScroller extends ViewGroup {
	private static final String TAG = "AndroidViewScroller";
	/**
	 * Set true on each down in onInterceptTouchEvent and cleared once a move passes the slop, at
	 * which point a pending long press on the current page is cancelled.
	 */
	private boolean allowLongPress;
	private Paint paint;
	// 当前的屏幕索引号.
	private int currentScreen;
	// 默认的屏幕索引号
	private int defaultScreen;
	// 屏幕变化时的监听器
	private IndexListener viewChangeListener;
	// 是否锁定,如果锁定将无法拉动分页
	private boolean locked;
	// 是否循环显示
	private boolean cycleShow;
	// 控制分页的Scroller类
	private Scroller scroller;
	// 是否需要初始化滚动 ;
	private boolean needsInitialScroll = true;
	/**
	 * Page being animated toward, or -1 when no snap is pending; snapToScreen sets it and
	 * computeScroll clears it after committing the page.
	 */
	private int targetScreen = -1;
	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;
	// 表示当前的状态
	private int touchState = TOUCH_STATE_REST;

	/**
	 * 有效的触摸滑动距离
	 */
	private int touchSlop;

	/**
	 * Obtained lazily in onTouchEvent and recycled only at the end of a scrolling ACTION_UP, so
	 * otherwise it carries on across gestures.
	 */
	private VelocityTracker velocityTracker;
	final Rect tempRect = new Rect();
	final Rect cachedRect = new Rect();

	/**
	 * Set at each down; onTouchEvent also updates lastMotionX on every drag step so its deltaX is
	 * incremental, while lastMotionY changes only on down, so yDiff is measured from the down
	 * point.
	 */
	private float lastMotionX;
	private float lastMotionY;

	// 系统能识别出的最小抛滑速度
	private int minimumFlingVelocity;
	// 系统能识别出的边界距离.
	private int fadingEdgeLength;

	/**
	 * Time of the last down in ms; a drag starts only within 500 ms of it, and it is reset to 0 on
	 * up or cancel.
	 */
	private long touchDownTime;

	public AndroidViewScroller(Context context) {
		this(context, null);
	}

	public AndroidViewScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AndroidViewScroller(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The Scroller is not created here, so initWorkspace must still be called before the view
		// is used.
		TypedArray a = context.obtainStyledAttributes(attrs,
				ComponentStyles.VIEW_SCROLLER, defStyle, 0);
		// Attribute index 0, default 0; initWorkspace later overwrites both defaultScreen and
		// currentScreen.
		defaultScreen = a.getInt(0, 0);
		a.recycle();
	}

	/**
	 * 当屏幕变换后通知所有的监听器
	 * 
	 * @param currentScreen
	 */
	private void notifyScreenChanged(int currentScreen) {
		if (viewChangeListener != null) {
			viewChangeListener.onIndexChanged(currentScreen);
		}
	}

	/**
	 * 滑动到最近的那一屏.
	 */
	private void snapToNearestScreen() {
		// Rounds scrollX to the nearest page: at width 480 and scrollX 700, (700 + 240) / 480 = 1;
		// at scrollX 730, 970 / 480 = 2. This needs a laid-out view with non-zero width.
		final int screenWidth = getWidth();
		// 表示跳转到的那一屏
		final int whichScreen = (getScrollX() + (screenWidth / 2))
				/ screenWidth;
		snapToScreen(whichScreen);
	}

	/**
	 * @return
	 * 
	 * @hide
	 */
	int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addView(View child) {
		// Every addView overload rejects non-ViewGroup children because enableChildrenCache and
		// disableChildrenCache cast each child to ViewGroup.
		if (!(child instanceof ViewGroup)) {
			throw new IllegalArgumentException(
					"A Workspace can only have ViewGroup children.");
		}
		super.addView(child);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addView(View child, int index) {
		if (!(child instanceof ViewGroup)) {
			throw new IllegalArgumentException(
					"A Workspace can only have ViewGroup children.");
		}
		super.addView(child, index);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addView(View child, int width, int height) {
		if (!(child instanceof ViewGroup)) {
			throw new IllegalArgumentException(
					"A Workspace can only have ViewGroup children.");
		}
		super.addView(child, width, height);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		if (!(child instanceof ViewGroup)) {
			throw new IllegalArgumentException(
					"A Workspace can only have ViewGroup children.");
		}
		super.addView(child, index, params);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addView(View child, LayoutParams params) {
		if (!(child instanceof ViewGroup)) {
			throw new IllegalArgumentException(
					"A Workspace can only have ViewGroup children.");
		}

		// Only this overload first detaches the child from any current ViewGroup parent, so a view
		// can be moved in from elsewhere.
		final ViewParent parent = child.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(child);
		}

		super.addView(child, params);
	}

	public boolean allowLongPress() {
		return allowLongPress;
	}

	/**
	 * Turns drawing caches on for every page while a drag or snap runs; they are turned off when a
	 * snap commits a new page or a touch is released.
	 */
	void enableChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final ViewGroup layout = (ViewGroup) getChildAt(i);
			layout.setAlwaysDrawnWithCacheEnabled(true);
		}
	}

	void disableChildrenCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final ViewGroup layout = (ViewGroup) getChildAt(i);
			layout.setAlwaysDrawnWithCacheEnabled(false);
		}
	}

	@Override
	public void computeScroll() {
		// 如果滑动没有结束，需要计算滑动的值
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (targetScreen != -1) {
			// 滑动结束

			final int temp = Math.max(0,
					Math.min(targetScreen, getChildCount() - 1));
			if (currentScreen != temp) {
				currentScreen = temp;
				notifyScreenChanged(currentScreen);
				disableChildrenCache();
			}
			targetScreen = -1;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// During a drag or snap, only the current and target pages are drawn when they are
		// adjacent (e.g. current 2, target 3); otherwise every page is drawn. At rest only the
		// current page is drawn.
		if (touchState == TOUCH_STATE_SCROLLING || targetScreen != -1) {
			final long drawingTime = getDrawingTime();
			// If we are flinging and the target page is adjacent, we need to
			// draw both the previous and target page
			if (targetScreen >= 0
					&& targetScreen < getChildCount()
					&& (Math.abs(currentScreen - targetScreen) == 1)) {
				drawChild(canvas, getChildAt(currentScreen), drawingTime);
				drawChild(canvas, getChildAt(targetScreen), drawingTime);
			} else {
				// Otherwise draw all children
				final int count = getChildCount();
				for (int i = 0; i < count; i++) {
					drawChild(canvas, getChildAt(i), drawingTime);
				}
			}
		} else {
			final long drawingTime = getDrawingTime();

			drawChild(canvas, getChildAt(currentScreen), drawingTime);
		}

		final boolean restore = false;

		if (restore) {
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		// Focus moving left or right past the edge of a page turns one page when one exists in
		// that direction and reports the move as handled; otherwise the default handling applies.
		if (direction == View.FOCUS_LEFT) {
			if (getCurrentScreen() > 0) {
				snapToScreen(getCurrentScreen() - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (getCurrentScreen() < getChildCount() - 1) {
				snapToScreen(getCurrentScreen() + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	/**
	 * Returns the index of the page that is v's direct parent, or -1 when v is null or its parent
	 * is not a page; a page passed itself yields -1, since its parent is this container.
	 */
	public int getScreenForView(View v) {
		int result = -1;
		if (v != null) {
			ViewParent vp = v.getParent();
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				if (vp == getChildAt(i)) {
					return i;
				}
			}
		}
		return result;
	}

	/**************************************************
	 * 初始化对象
	 */
	public void initWorkspace(int defaultScreen) {
		// Creates the Scroller that onTouchEvent, snapToScreen and computeScroll dereference. It
		// notifies the listener at once, so setViewChangeListener must come first to receive the
		// initial index. Calling it before the first measure makes onMeasure jump straight to this
		// page.
		scroller = new Scroller(getContext());
		this.defaultScreen = defaultScreen;
		currentScreen = defaultScreen;
		notifyScreenChanged(currentScreen);

		paint = new Paint();
		paint.setDither(false);

		final ViewConfiguration configuration = ViewConfiguration.get(
				getContext());
		// Slop and velocity come from ViewConfiguration in density-scaled pixels; the fling
		// decision in onTouchEvent uses a fixed 1000 px/s instead of minimumFlingVelocity.
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = ViewConfiguration.get(getContext())
				.getScaledMinimumFlingVelocity();
		fadingEdgeLength = ViewConfiguration.get(getContext())
				.getScaledFadingEdgeLength();

	}

	public boolean isCycleShow() {
		return cycleShow;
	}

	public void lock() {
		locked = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/*
		 * That only works to capture events from children.
		 */

		if (locked) {
			// Intercepting everything routes each event to onTouchEvent, which also returns early
			// while locked, so children get no touches and nothing scrolls.
			return true;
		}
		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		final int action = ev.getAction();
		// Once a drag has started, moves are taken without recomputing the thresholds.
		if (action == MotionEvent.ACTION_MOVE
				&& touchState != TOUCH_STATE_REST) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			Log2.info(TAG, "onInterceptTouchEvent ACTION_MOVE");
			// lastMotionX and lastMotionY are not updated in this branch, so these are distances
			// from the down point.
			final int xDiff = (int) Math.abs(x - lastMotionX);
			final int yDiff = (int) Math.abs(y - lastMotionY);

			final long time = System.currentTimeMillis() - touchDownTime;

			final boolean xMoved = xDiff > touchSlop;
			final boolean yMoved = yDiff > touchSlop;

			if (xMoved || yMoved) {

				// A drag starts only when horizontal travel exceeds the slop, beats vertical
				// travel, and comes within 500 ms of down. With slop 16: dx 30, dy 10 at 200 ms
				// starts one; dx 30, dy 40 does not; dx 30 at 600 ms does not.
				if (xMoved && xDiff > yDiff && touchSlop < xDiff
						&& time < 500) {
					// Scroll if the user moved far enough along the X
					// axis
					touchState = TOUCH_STATE_SCROLLING;
					enableChildrenCache();
				}
				// Any move past the slop on either axis cancels the current page's long press,
				// once per gesture.
				if (allowLongPress) {
					allowLongPress = false;
					// Try canceling the long press. It could also have
					// been scheduled by a distant descendant, so use the
					// allowLongPress flag to block everything
					final View currentScreen = getChildAt(this.currentScreen);
					currentScreen.cancelLongPress();
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			Log2.info(TAG, "onInterceptTouchEvent ACTION_DOWN");
			// Remember location of down touch
			lastMotionX = x;
			lastMotionY = y;
			allowLongPress = true;
			touchDownTime = System.currentTimeMillis();
			/*
			 * If being flinged and user touches the screen, initiate drag;
			 * otherwise don't. scroller.isFinished should be false when
			 * being flinged.
			 */
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Log2.info(TAG, "onInterceptTouchEvent ACTION_UP");
			// Release the drag.
			disableChildrenCache();
			touchState = TOUCH_STATE_REST;
			allowLongPress = false;
			touchDownTime = 0;
			break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Lays out non-GONE children left to right from x = 0. With every page measured to the
		// container width w, page i spans [i*w, (i+1)*w), e.g. page 2 spans 960 to 1440 at width
		// 480; a GONE child takes no space, so later pages sit one width lower than index * width.
		int childLeft = 0;
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions must be EXACTLY or measuring throws IllegalStateException; each child
		// gets the container's own specs, so each page matches the container's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"Workspace can only be used in EXACTLY mode.");
		}

		// The children are given the same width and height as the workspace
		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Only on the first measure, jump to the current page without animation: page 2 at width
		// 480 gives scrollX 960.
		if (needsInitialScroll) {
			scrollTo(currentScreen * width, 0);
			needsInitialScroll = false;
		}
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		// Focus goes to the page being snapped to if there is one, else to the current page; false
		// is returned whether or not the child took focus.
		int focusableScreen;
		if (targetScreen != -1) {
			focusableScreen = targetScreen;
		} else {
			focusableScreen = currentScreen;
		}
		getChildAt(focusableScreen).requestFocus(direction,
				previouslyFocusedRect);
		return false;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the SavedState built by onSaveInstanceState, and a saved screen of -1 leaves
		// currentScreen as it is.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		if (savedState.screen != -1) {
			currentScreen = savedState.screen;
			notifyScreenChanged(currentScreen);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final SavedState state = new SavedState(super.onSaveInstanceState());
		state.screen = currentScreen;
		return state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (locked) {
			return true;
		}

		// Every event, including down, is fed to the tracker so the velocity on release covers the
		// whole gesture.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log2.info(TAG, "onTouchEvent ACTION_DOWN");
			// A down during a running snap stops the animation where the content currently is, so
			// the finger catches the page in place.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:

			Log2.info(TAG, "onTouchEvent ACTION_MOVE");
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Scroll to follow the motion event
				final int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				if (deltaX < 0) {

					if (getScrollX() > 0) {
						scrollBy(Math.max(-getScrollX(), deltaX), 0);
					}
				} else if (deltaX > 0) {

					// Remaining room is the last page's right edge minus the visible right edge:
					// for 3 pages of 480, with scrollX 900, 1440 - 900 - 480 = 60, so a deltaX of
					// 100 scrolls only 60.
					final int availableToScroll = getChildAt(
							getChildCount() - 1).getRight()
							- getScrollX() - getWidth();

					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			Log2.info(TAG, "onTouchEvent ACTION_UP");
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Units of 1000 give pixels per second. Above +1000 (finger moving right) goes to
				// the previous page and below -1000 to the next, never more than one page per
				// fling; otherwise, or at an edge (e.g. +1500 on page 0), the nearest page is
				// chosen.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				if (velocityX > 1000 && currentScreen > 0) {
					// Fling hard enough to move left.
					// Don't fling across more than one screen at a time.
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -1000
						&& currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					snapToNearestScreen();
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			// Every ACTION_UP returns to rest, whether or not a drag had started.
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:

			Log2.info(TAG, "onTouchEvent ACTION_CANCEL");
			touchState = TOUCH_STATE_REST;
			break;
		}

		// Each event is consumed, so touches that reach this view never fall through to views
		// behind it.
		return true;
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
			boolean immediate) {
		// Reports the request as handled without scrolling when the child is not the current page
		// or a snap is running, and returns false otherwise; this method never scrolls itself.
		int screen = indexOfChild(child);
		if (screen != currentScreen || !scroller.isFinished()) {
			return true;
		}
		return false;
	}

	public void scrollLeft() {

		// Ignored while a snap is pending or animating, and on the first page.
		if (targetScreen == -1 && currentScreen > 0
				&& scroller.isFinished()) {
			snapToScreen(currentScreen - 1);
		}
	}

	/***************************************************
	 * 控制滑动隐藏或显示
	 */
	public void scrollRight() {
		// Ignored while a snap is pending or animating, and on the last page.
		if (targetScreen == -1
				&& currentScreen < getChildCount() - 1 && scroller.isFinished()) {
			snapToScreen(currentScreen + 1);
		}
	}

	public void setAllowLongPress(boolean allowLongPress) {
		this.allowLongPress = allowLongPress;
	}

	/**
	 * Only isCycleShow reads this flag; paging in this class stops at the first and last pages.
	 */
	public void setCycelShow(boolean cycelShow) {
		this.cycleShow = cycelShow;
	}

	/**
	 * Register a callback to be invoked when the current screen changed.
	 * 
	 * @param viewChangeListener
	 */
	public void setViewChangeListener(IndexListener viewChangeListener) {
		this.viewChangeListener = viewChangeListener;
	}

	/**滚动到指定的那一屏
	 * @param whichScreen
	 */
	public void snapToScreen(int whichScreen) {
		// Caches are turned on before the animation and turned off in computeScroll once the page
		// changes.
		enableChildrenCache();

		// Clamps to a valid page: 5 with 3 pages becomes 2 and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean changingScreens = whichScreen != currentScreen;
		targetScreen = whichScreen;
		View focusedChild = getFocusedChild();
		// Focus is cleared from the page being left so it does not stay on a page that scrolls out
		// of view.
		if (focusedChild != null && changingScreens
				&& focusedChild == getChildAt(currentScreen)) {
			focusedChild.clearFocus();
		}
		final int newX = whichScreen * getWidth();
		final int delta = newX - getScrollX();
		// Duration is 2 ms per pixel: a full page of 480 takes 960 ms, and a zero delta finishes
		// at once, so the next computeScroll commits the target.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// Invalidating triggers a draw, which calls computeScroll and drives the animation.
		invalidate();
	}

	public void unlock() {
		locked = false;
	}

}
