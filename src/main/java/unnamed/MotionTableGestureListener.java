/*
 * Gesture listener that scrolls an AndroidMotionTable along the dominant axis of each drag,
 * clamped between 0 and the maximum scroll. On a fling it plays a 1 s decelerating translate
 * animation. The animation length comes from the velocity, capped by the room left toward that
 * edge, and is stored signed in distanceX or distanceY. A down or a confirmed single tap clears a
 * running animation. Only onScroll consumes its events.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.evtanix.plat.android.ui.component.AndroidMotionTable;

public class MotionTableGestureListener extends GestureDetector.SimpleOnGestureListener {

	private AndroidMotionTable table ;
	private Animation animation;
	
	public MotionTableGestureListener(AndroidMotionTable table) {
		this.table = table;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		LogUtil.trace("Gesture", "doubleTap");
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		LogUtil.trace("Gesture", "doubleTapEvent");

		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		LogUtil.trace("Gesture", "down");
		// A new touch stops any fling animation in progress.
		if(table.getAnimation() != null) {
			table.clearAnimation();
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The larger velocity component picks the axis, and ties go to vertical.
		if(Math.abs(velocityX) > Math.abs(velocityY)) {
			if(table.isCanScrollHorizontal()) {
				// Positive velocityX moves toward scrollX 0, so the room left is the current
				// scrollX. For example, scrollX 300 with a computed 500 gives 300.
				if(velocityX > 0) {
					int distance = table.getScrollX();
					int currentDistance = computeFlingDistance((int)velocityX);
					if(distance > currentDistance)
						distance = currentDistance;
					animation = new TranslateAnimation(0,distance,0,0);
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setDuration(1000);
					table.startAnimation(animation);
					table.distanceX = distance;
				} else {
					// A leftward fling has room equal to the maximum minus scrollX, so the
					// translation and stored distanceX are negative.
					int distance = table.getMaxScrollAmountHorizontal() - table.getScrollX();
					int currentDistance = computeFlingDistance((int)Math.abs(velocityX));
					if(distance > currentDistance)
						distance = currentDistance;
					animation = new TranslateAnimation(0,-distance,0,0);
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setDuration(1000);
					table.startAnimation(animation);
					table.distanceX = -distance;
				}
			}
		}else {
			if(table.isCanScrollVertical()) {
				if(velocityY > 0) {
					int distance = table.getScrollY();
					int currentDistance = computeFlingDistance((int)velocityY);
					if(distance > currentDistance)
						distance = currentDistance;
					animation = new TranslateAnimation(0,0,0,distance);
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setDuration(1000);
					table.startAnimation(animation);
					table.distanceY = distance;
				} else {
					int distance = table.getMaxScrollAmountVertical() - table.getScrollY();
					int currentDistance = computeFlingDistance((int)Math.abs(velocityY));
					if(distance > currentDistance)
						distance = currentDistance;
					animation = new TranslateAnimation(0,0,0,-distance);
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setDuration(1000);
					table.startAnimation(animation);
					table.distanceY = -distance;
				}
			}
		}
		
		LogUtil.trace("Gesture", "fling");
		return false;
	}
	
	/**
	 * Distance = v² / (density × 160 × 385.826 × friction × 2). With density 1 and friction 0.015
	 * the divisor is about 1852, so v = 2000 gives 4,000,000 / 1852 ≈ 2159 px.
	 */
	public int computeFlingDistance(int velocity) {
		float ppi = table.getContext().getResources().getDisplayMetrics().density * 160.0f;
		float deceleration = ppi * 385.826f * ViewConfiguration.getScrollFriction() * 2.0f;
		int distance = (int) (velocity * velocity / deceleration);
		return distance;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LogUtil.trace("Gesture", "longPress");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A negative distanceX means the finger moved right, so the view scrolls toward 0.
		// Distances are truncated to int. For example, scrollX 20 with distanceX -50 scrolls by
		// -20 and lands exactly on 0.
		if(Math.abs(distanceX) > Math.abs(distanceY)) {
			if(table.isCanScrollHorizontal()) {
				//向右滑动
				if(distanceX < 0) {
					//判断是否到达左边缘
					if(table.getScrollX() + distanceX > 0)
						table.scrollBy((int)distanceX,0);
					else 
						table.scrollBy(-table.getScrollX(), 0);
				}
				//向左滑动
				else {
					//判断是否到达有边缘
					if(distanceX < table.getMaxScrollAmountHorizontal() - table.getScrollX()) {
						table.scrollBy((int)distanceX,0);
					} else {
						// Clamps at the right edge: with a maximum of 400, scrollX 390 and
						// distanceX 30, the view scrolls by 10.
						table.scrollBy(table.getMaxScrollAmountHorizontal() - table.getScrollX(),0);
					}
				}
			}	
		}else {
			// Applies the same clamping vertically, between 0 and getMaxScrollAmountVertical().
			if(table.isCanScrollVertical()) {
				//向下滑动
				if(distanceY < 0) {
					//判断是否到达上边缘
					if(table.getScrollY() + distanceY > 0) {
						table.scrollBy(0,(int)distanceY);
					} else {
						table.scrollBy(0, -table.getScrollY());
					}
				}else {
					//判断窗口是否到达下边缘
					if(distanceY < table.getMaxScrollAmountVertical() - table.getScrollY()) {
						table.scrollBy(0,(int)distanceY);
					} else {
						table.scrollBy(0, table.getMaxScrollAmountVertical() - table.getScrollY());
					}
				}
			}
		}
		LogUtil.trace("Gesture", "scroll");

		// Consumes every scroll, even when the table cannot scroll on that axis.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogUtil.trace("Gesture", "showpress");

	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		LogUtil.trace("Gesture", "singleTapConfirmed");
		// A confirmed tap also stops a running fling animation.
		if(table.getAnimation() != null) {
			table.clearAnimation();
		}
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogUtil.trace("Gesture", "singleTagUp");

		return false;
	}

}
