/*
 * A ListView whose rows each hold a horizontally scrollable block of columns, all scrolled
 * together with an optional header row. The first child that implements ScrollableTable serves as
 * the measuring row for column width, offsets and limits; when no child does, every such getter
 * returns 0. onTouchEvent separates vertical list gestures from horizontal drags. A drag moves
 * every row through itemScrollBy, and on release the list either flings or snaps to the nearest
 * column with the Scroller. computeScroll applies each Scroller step to all rows and the header,
 * and when an animation ends with no drag active it snaps again to a column boundary.
 * onFinishInflate creates the Scroller and reads the touch slop, so touch handling and snapping
 * rely on the view being inflated from a layout.
 */
package com.evtanix.plat.android.lepad;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

import unnamed.Log2;
import unnamed.ScrollableTable;

public class ColumnDragableListView extends ListView {
	/**
	 * Column index last settled on; computeScroll copies pendingColumn into it once a snap
	 * animation has finished.
	 */
	private int currentColumn;
	private float downX;
	private float downY;
	private float lastX;
	private Scroller scroller;
	/**
	 * Finger x at ACTION_DOWN, compared with the release x to set scrollingLeft.
	 */
	private float startX;
	private Paint paint;
	/**
	 * Shared horizontal offset last applied to the rows, updated by drags and by each Scroller
	 * step.
	 */
	private int scrollTarget;
	private boolean touchDisabled;

	private boolean dragging;
	private int touchSlop;

	private VelocityTracker velocityTracker;
	/**
	 * Column chosen by snapToColumn but not yet committed to currentColumn; -1 means none is
	 * pending.
	 */
	private int pendingColumn = -1;
	
	final Rect contentRect = new Rect();

	final Rect headerRect = new Rect();
	
	/**
	 * Set on release: true when the finger ended at or right of where it started, false when it
	 * moved left; snapToColumn reads it to pick the snap target.
	 */
	private boolean scrollingLeft = true;
	/**
	 * Extra pixels added past the column start when snapping after a leftward finger move.
	 */
	private int snapOffset = 20;
 
	public ColumnDragableListView(Context context) {
		super(context);
	}

	public ColumnDragableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnDragableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean canScroll() {
		return false;
	}

	public void columnScroll(int direction) {
	}

	/**
	 * @return amount of pixels the first scrollable row can still scroll
	 *         towards its last column
	 */
	private int getAvailableToScroll() {
		ScrollableTable table = null;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child instanceof ScrollableTable) {
				table = (ScrollableTable) child;
				break;
			}
		}
		int available = 0;
		if (table != null) {
			// Passes the list width; the row subtracts its fixed header and current offset, so a
			// result of zero or less means the last column is already fully shown and a leftward
			// drag stops.
			available = table.availableToScroll(getWidth());
		}

		Log2.log("MyListView", "getAvailableToScroll " + available);
		return available;
	}
	
	/**
     * Returns the total amount of pixels the scrollable columns can be scrolled.
     *
     * @return positive integer pixels
     */
    private int getTotalToScroll() {
        ScrollableTable table = findScrollItem();
        if(table == null || table.getScrollableView() == null) {
        	return 0;
        }
        // Zero when the scrollable columns fit in the visible width, since the row clamps negative
        // results to 0.
        return table.totalToScroll(getWidth());
    }

    private int getScrollColumnCount() {
        ScrollableTable table = findScrollItem();
        if(table == null || table.getScrollableView() == null) {
        	return 0;
        }
        return table.getScrollColumnCount();
    }
    
    private int getColumnWidth() {
        ScrollableTable table = findScrollItem();
        if(table == null || table.getScrollableView() == null) {
        	return 0;
        }
        return table.getColumnWidth();
    }
    
    private int getScrollViewWidth() {
    	ScrollableTable table = findScrollItem();
        if(table == null || table.getScrollableView() == null) {
        	return 0;
        }
        // Visible width of the scrollable area: list width minus the scrollable view's left edge,
        // e.g. an 800 px list with content starting at 110 gives 690.
        return (int)getWidth() - table.getScrollableView().getLeft();
    }
    
    private int getScrollOffset() {
    	ScrollableTable table = findScrollItem();
        if(table == null || table.getScrollableView() == null) {
        	return 0;
        }
        // All rows are kept at the same offset, so the first row's scrollX stands for the shared
        // offset.
        return table.getScrollableView().getScrollX();
    }
    
    private int getScrollItemWidth() {
    	ScrollableTable table = findScrollItem();
        if(table == null || table.getScrollableView() == null) {
        	return 0;
        }
        // Full width of the scrollable columns, e.g. 8 columns with 1 fixed at 110 px gives 770.
        int width = (table.getColumnCount() - table.getFixCount()) * table.getColumnWidth();
        Log2.d("getScrollItemWidth", "width = " + width);
        return width;
    }
    
    /**
     * Returns the first child, in child order, that implements ScrollableTable, or null when there
     * is none.
     */
    private ScrollableTable findScrollItem() {
    	ScrollableTable table = null;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ScrollableTable) {
                table = (ScrollableTable)child;
                break;
            }
        }
        return table;
    }

	void enableChildDrawingCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child must be a ViewGroup, or this cast throws.
			final ViewGroup child = (ViewGroup) getChildAt(i);
			child.setAlwaysDrawnWithCacheEnabled(true);
		}
	}

	void disableChildDrawingCache() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final ViewGroup child = (ViewGroup) getChildAt(i);
			child.setAlwaysDrawnWithCacheEnabled(false);
		}
	}

	@Override
	public void fling(int velocityX) {
		enableChildDrawingCache();
		// The fling starts at the shared offset and is bounded between 0 and the total scroll
		// range on x, with y fixed at 0; computeScroll then applies each step to the rows.
		scroller.fling(getScrollOffset(), 0, velocityX, 0, 0,
				getTotalToScroll(), 0, 0);
		invalidate();
	}

	public void fullScroll(int direction) {
	}

	public void itemScrollBy(int x, int y) {
		Log2.log("MyListView", "itemScrollByX " + x);
		// x is relative to the current shared offset; every ScrollableTable child and the header
		// are moved to the same absolute target and keep their own y.
		scrollTarget = getScrollOffset() + x;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child instanceof ScrollableTable) {
				ScrollableTable column = (ScrollableTable) child;
				View scrollable = column.getScrollableView();
				if (null != scrollable) {
					scrollable.scrollTo(scrollTarget, //
							scrollable.getScrollY());
				}
			}
		}
		if (listHeader != null) {
			View scrollable = listHeader.getScrollableView();
			scrollable.scrollTo(scrollTarget, //
					scrollable.getScrollY());

		}
		postInvalidate();
	}
	
	@Override
    public void computeScroll() {
        if (scroller == null) {
        	return;
        }
        if (scroller.computeScrollOffset()) {
            final int currX = scroller.getCurrX();
            final int currY = scroller.getCurrY();

            final int childCount = this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof ScrollableTable) {
                    ScrollableTable column = (ScrollableTable) child;
                    View scrollable = column.getScrollableView();
                    if (null != scrollable) {
                        scrollable.scrollTo(currX, currY);
                    }

                }
            }
            if(listHeader!=null){
            	View scrollable = listHeader.getScrollableView();
                scrollable.scrollTo(currX, scrollable.getScrollY());
            }
            scrollTarget = currX;
            postInvalidate();
        } else {
            // Once an animation ends and no drag is active, the offset is snapped to a column
            // boundary.
            if (!dragging) {
                snapToColumnDestination();
            }
            // The pending column is clamped and committed only when it differs from currentColumn,
            // and only then is the drawing cache turned off.
            if (pendingColumn != -1) {
                final int column = Math.max(0, Math.min(pendingColumn,
                        getChildCount() - 1));
                if (currentColumn != column) {

                    currentColumn = column;

                    pendingColumn = -1;
                    disableChildDrawingCache();

                }
            }

        }
    }

	public ScrollableTable getListHeader() {
		return listHeader;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scroller = new Scroller(getContext());
		currentColumn = 0;
		 paint = new Paint();
	     paint.setDither(false);
	     
	     touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	     // Single choice mode lets the list drive the Checkable state of its rows.
	     this.setChoiceMode(CHOICE_MODE_SINGLE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > oldw) {
	        // Always re-layout the columns to fill the screen if there is extra space
	        snapToWindowDestination();
	    }
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With touchDisabled set, every event is consumed and has no effect.
		if (touchDisabled) {
		   return true;
		}
		if(velocityTracker==null){
			velocityTracker =VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling or snap, so the finger takes over at the current
			// offset.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			dragging = false;
			lastX = x;
			downX = x;
			downY = y;
			startX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x- downX;
			float dy = y - downY;
			// A horizontal drag starts once the horizontal travel from the down point exceeds
			// the touch slop and twice the vertical travel. For example, dx 30 and dy 10 give 30 > 20. After that it
			// stays on until UP, CANCEL or the next DOWN.
			final int currentDirection = (int) Math.abs(dx);
			final int currentTouchSlop = (int) Math.abs(dy) * 2;
			if (currentDirection > touchSlop && currentDirection > currentTouchSlop) {
				dragging = true;
			}
			if(dragging){
				// deltaX is positive when the finger moves left, which moves toward later columns;
				// a rightward move is clamped so the offset never drops below 0, e.g. offset 30
				// with deltaX -50 scrolls by -30.
				final int deltaX = (int)(lastX - x);
				lastX = x;
				if (deltaX < 0) {
	                if (getScrollOffset() > 0) {
	                	itemScrollBy(Math.max(-getScrollOffset(), deltaX), 0);
	                }
				}else if (deltaX > 0) {
					// Scroll right only up to the point where the last column is
	                // completely visible.
					final int availableToScroll = getAvailableToScroll();
					if (availableToScroll > 0) {
						itemScrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
				
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				final VelocityTracker vTracker = velocityTracker;
				// computeCurrentVelocity(1000) gives pixels per second; a release slower than 500
				// snaps to the nearest column, a faster one flings with the sign reversed so
				// content follows the finger.
				vTracker.computeCurrentVelocity(1000);
				final int velocityX = (int) vTracker.getXVelocity();
				if(Math.abs(velocityX) < 500){
					snapToColumnDestination();
				}else{
					fling(-velocityX);
				}
				if(velocityTracker !=null){
					velocityTracker.recycle();
					velocityTracker=null;
				}

				int delt = (int) (x - startX);
				if(delt<0){//scroll right
					scrollingLeft = false;
				}else{
					scrollingLeft = true;
				}
				dragging = false;
				// The release is passed to ListView as a CANCEL so it ends its own gesture without
				// treating the drag as a row click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(ev);
				return true;
			}
			break;

		default:
			break;
		}
		
		// Events reach ListView only while no horizontal drag is active, so vertical scrolling and
		// row taps keep working.
		if(!dragging){
			super.onTouchEvent(ev);
		}
		return true;
	}

	public void scrollToColumn(int column) {
	}
	
	private ScrollableTable listHeader;
	public void setListHeader(ScrollableTable listHeader) {
		this.listHeader = listHeader;

	}

    /**
     * Snap to the specified column.
     */
    public void snapToColumn(int whichColumn) {
       enableChildDrawingCache();

       // The column is clamped to 0 through scrollColumnCount - 1; with no scrollable columns both
       // bounds give 0.
       final int column = Math.max(0, Math.min(whichColumn, getScrollColumnCount() - 1));
       if (column != currentColumn) {
       }

       pendingColumn = column;

        // The target offset is column times column width, capped at the total range, e.g. column 5
        // at 110 px gives 550, but a total of 500 stops it at 500.
        final int newX = Math.min(column * getColumnWidth(), getTotalToScroll());

        int mDelx = newX - getScrollOffset();
        // After a leftward finger move the target goes snapOffset pixels past the column start,
        // still capped at the total range.
        if(scrollingLeft) {
            mDelx = newX - getScrollOffset();
        } else {
            mDelx = Math.min(newX + snapOffset, getTotalToScroll()) - getScrollOffset();
        }
        
        // The duration is twice the distance in milliseconds, so a 100 px snap takes 200 ms.
        scroller.startScroll(getScrollOffset(), //
                0, //
                mDelx, //
                0, //
                Math.abs(mDelx) * 2);
        invalidate();
    }

    public void snapToColumnDestination() {
        final int width = getColumnWidth();
        if (width > 0) {
            // Rounds to the nearest column: offset 170 with width 110 gives (170 + 55) / 110 = 2.
            final int whichColumn = (getScrollOffset() + (width / 2)) / width;
            snapToColumn(whichColumn);
        }
    }
    
    public void snapToWindowDestination() {
        final int oldX = getScrollOffset();
        final int width = getScrollViewWidth();
        final int contentWidth = getScrollItemWidth();
        int newX = oldX;
        // Content that now fits the visible width returns to offset 0; wider content scrolled past
        // its end is pulled back so the last column ends at the right edge, e.g. content 770,
        // visible 690 and offset 120 give 80.
        if(newX > 0 && width > contentWidth) {
            newX = 0;
        }
        else if((newX > 0) && (newX + width) > contentWidth && contentWidth > width) {
            newX = contentWidth - width;
        }

        enableChildDrawingCache();
        
        int mDelx = newX - getScrollOffset();

        scroller.startScroll(getScrollOffset(), //
                0, //
                mDelx, //
                0, //
                Math.abs(mDelx) * 2);
        invalidate();
    }
    
}
