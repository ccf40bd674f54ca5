package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import unnamed.DrawerClosedListener;
import unnamed.DrawerHandler;
import unnamed.DrawerOpenedListener;
import unnamed.DrawerToggleListener;
import unnamed.FlingListener;
import unnamed.ScrollStateListener;

/**
 * The SDK's SlidingDrawer with the project's listener types and a fling listener: a drag that
 * ends while the drawer still moves is a fling, reported when it starts and when it settles.
 */
public class AndroidSlidingDrawerBase extends SlidingDrawer {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final DrawerHandler handler = new DrawerHandler(this, null);
    private FlingListener flingListener;
    private boolean locked;
    private boolean animateOnClick;
    private boolean flinging;

    public AndroidSlidingDrawerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndroidSlidingDrawerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animateOnClick = attrs == null || attrs.getAttributeBooleanValue(ANDROID_NS, "animateOnClick", true);
    }

    /**
     * Steps a fling: while the drawer moves it looks again later, then reports where it ended.
     */
    public static void doAnimation(AndroidSlidingDrawerBase drawer) {
        if (drawer.isMoving()) {
            drawer.handler.sendMessageDelayed(drawer.handler.obtainMessage(1000), 16);
        } else if (drawer.flinging) {
            drawer.flinging = false;
            if (drawer.flingListener != null) {
                drawer.flingListener.onFlingEnded(drawer.isOpened());
            }
        }
    }

    public static boolean isLocked(AndroidSlidingDrawerBase drawer) {
        return drawer.locked;
    }

    public static boolean isAnimateOnClick(AndroidSlidingDrawerBase drawer) {
        return drawer.animateOnClick;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getHandle().setOnClickListener(new DrawerToggleListener(this, null));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isMoving()
                && !flinging) {
            flinging = true;
            if (flingListener != null) {
                flingListener.onFlingStarted();
            }
            handler.sendMessage(handler.obtainMessage(1000));
        }
        return handled;
    }

    @Override
    public void lock() {
        locked = true;
        super.lock();
    }

    @Override
    public void unlock() {
        locked = false;
        super.unlock();
    }

    public void setOnDrawerOpenListener(final DrawerOpenedListener listener) {
        setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                listener.onDrawerOpened();
            }
        });
    }

    public void setOnDrawerCloseListener(final DrawerClosedListener listener) {
        setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                listener.onDrawerClosed();
            }
        });
    }

    public void setOnDrawerScrollListener(final ScrollStateListener listener) {
        setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            public void onScrollStarted() {
                listener.onScrollStarted();
            }

            public void onScrollEnded() {
                listener.onScrollEnded();
            }
        });
    }

    public void setOnDrawerFlingListener(FlingListener listener) {
        flingListener = listener;
    }
}
