/*
 * A sliding drawer that also closes on a quick downward swipe and notifies an optional
 * ValueTracker when it opens or closes. A touch-down records the position and time. A later move
 * that passes the swipe test starts the close animation and sets slideState. After that, every
 * further move in the gesture is intercepted until an up or cancel resets it. The marquee inside
 * the handle is looked up by tag on the first open or close that finds it missing.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.Log2;
import unnamed.ValueTracker;

public class AndroidSlidePageDrawer extends AndroidSlidingDrawer {

    private float downX;
    private float downY;
    private long downTime;
    /**
     * The device's scaled touch slop in pixels; movement at or below it does not count as a swipe.
     */
    private int touchSlop;
    /**
     * 0 while idle; 1 once a closing swipe has begun in the current gesture.
     */
    private int slideState = 0;

    private AndroidMarquee marquee;
    private ValueTracker slideListener;

    public AndroidSlidePageDrawer(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public AndroidSlidePageDrawer(Context context, AttributeSet attr) {
        super(context, attr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    private void findMarquee() {
    	final ViewGroup sliding_handle = (ViewGroup) findViewById(R.id.sliding_handle);
        if(sliding_handle!=null)
        marquee = (AndroidMarquee)sliding_handle.findViewWithTag("ctrl_1");
    }

    @Override
    public void onDrawerClosed() {
        Log2.print("AndroidIndexPageSlidingDrawer", "onDrawerClosed()");
        if(marquee==null) findMarquee();
        // Closing resets the tracker, and opening sets it to 0.
        if (slideListener != null) {
            slideListener.reset();
        }
    }

    @Override
    public void onDrawerOpened() {
        Log2.print("AndroidIndexPageSlidingDrawer", "onDrawerOpened()");
        if (marquee == null) findMarquee();
        if (slideListener != null) {
            slideListener.setValue(0);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base drawer gets the first chance to intercept; this gesture test runs only when it
        // declines.
        boolean intercepted = super.onInterceptTouchEvent(ev);
        if (!intercepted) {
            int action = ev.getAction();
            if(action==MotionEvent.ACTION_MOVE && slideState!=0) {
                intercepted = true;
            } else {
                float x = ev.getX();
                float y = ev.getY();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    downTime = System.currentTimeMillis();
                    slideState = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int xDiff = (int)Math.abs(x-downX);
                    int yDiff = (int)Math.abs(y-downY);
                    long now = System.currentTimeMillis();
                    long time = now-downTime;
                    // Example with a slop of 16: a press at (100,100) and a move to (110,150)
                    // within 500 ms gives xDiff 10 and yDiff 50 and closes the drawer. An upward
                    // move, or the same move after 500 ms, does not.
                    boolean move = (xDiff > touchSlop) ||
                            (yDiff > touchSlop);
                    // a quick, mostly vertical downward swipe closes the drawer
                    if((move) &&
                            (yDiff > touchSlop) &&
                            (xDiff < yDiff) &&
                            (downY < y) &&
                            (touchSlop < yDiff) &&
                            (time < 500L)
                            ) {
                        animateClose();
                        slideState = 1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    slideState = 0;
                    downTime = 0L;
                    break;
                }
                // A swipe that starts the close also takes over this event, so the children no
                // longer see it.
                intercepted = (slideState!=0);
            }
        }
        return intercepted;
    }

	public void setSlideDrawerListener(ValueTracker tracker){
		this.slideListener = tracker;
	}
}
