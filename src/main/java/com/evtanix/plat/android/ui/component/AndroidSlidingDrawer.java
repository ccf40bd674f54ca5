/*
 * A sliding drawer that listens to its own open, close, scroll and fling events. It uses them to
 * keep a linked AndroidSlidingSpace's padding mode and its handle's background in step with its
 * state. Mode 1 is set on close, or when the left drawer starts moving while open. Mode 2 is set
 * on open, or when a fling of the left drawer ends toward closed while it is still marked opened.
 * The drawer opens itself after inflation.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.DrawerClosedListener;
import unnamed.DrawerOpenedListener;
import unnamed.ScrollStateListener;
import unnamed.FlingListener;

public class AndroidSlidingDrawer extends AndroidSlidingDrawerBase
        implements DrawerClosedListener , FlingListener,DrawerOpenedListener,ScrollStateListener {

    /**
     * Starts true and changes only in the open and close callbacks, so during a drag or fling it
     * still holds the last settled state.
     */
    private boolean opened = true;
    private View handle;
    private AndroidSlidingSpace slidingSpace;
    private Configuration configuration;
    
    public AndroidSlidingDrawer(Context context, AttributeSet attr) {
        this(context,attr,0);
    }

    /**
     * The drawer registers itself for all four callbacks, so a subclass that overrides them also
     * changes this behavior.
     */
    public AndroidSlidingDrawer(Context context, AttributeSet attr, int defStyles) {
        super(context,attr,defStyles);
        configuration = context.getResources().getConfiguration();
    	setOnDrawerCloseListener(this);
    	setOnDrawerOpenListener(this);
    	setOnDrawerScrollListener(this);
        setOnDrawerFlingListener(this);
    }

	@Override
	public void onDrawerClosed() {
		opened = false;
		if(slidingSpace != null) 
			slidingSpace.setPaddingMode(1);		
		
		// The handle is fetched again on each close. Drawers with ids other than the left and
		// right ones get a null background.
		handle = getHandle();
		if(handle!=null){		
			Drawable drawable = null;
			if (getId() == R.id.left_hangqing_drawer) {				
				drawable = getContent().getResources().getDrawable(R.drawable.sliding_left_handle_closed);			
			}
			if (getId() == R.id.right_hangqing_drawer) {
				drawable = getContent().getResources().getDrawable(R.drawable.sliding_right_handle_closed);				
			}
			handle.setBackgroundDrawable(drawable);
		}	
	}

	@Override
	public void onDrawerOpened() {
		opened = true;
		if(slidingSpace != null) {
			slidingSpace.setPaddingMode(2);		
		}
		// The handle is fetched again on each open, and the opened background is chosen by the
		// drawer's id.
		handle = getHandle();
		ImageView vHandle = (ImageView)handle;
			if(handle!=null){		
				Drawable drawable = null;
				if (getId() == R.id.left_hangqing_drawer) {				
					drawable = getContent().getResources().getDrawable(R.drawable.sliding_left_handle_opened);
				}
				if (getId() == R.id.right_hangqing_drawer) {
					drawable = getContent().getResources().getDrawable(R.drawable.sliding_right_handle_opened);		
				}
                handle.setBackgroundDrawable(drawable);
			}		
	}

	@Override
	public void onScrollStarted() {
        if(getId() == R.id.left_hangqing_drawer){
            if(isOpened()){
                if(slidingSpace != null) {
                    slidingSpace.setPaddingMode(1);
                }

            }
        }
	}

	@Override
	public void onScrollEnded() {		
	}

	@Override
	public void onFlingStarted() {}

	@Override
	public void onFlingEnded(boolean toOpen) {
        if (getId() == R.id.left_hangqing_drawer) {
            if(opened && !toOpen){
                // slidingSpace is used here without a null check, so setSlidingSpace must be
                // called before the left drawer is flung.
                slidingSpace.setPaddingMode(2);
            }
            
        }
	}
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// Opening after inflation matches the initial opened value of true.
    	open();
    }
    
    /**
     * The open and close callbacks overwrite this value with getHandle.
     */
    public void setHandle(View handle) {
    	this.handle = handle;
    }
    
    public void setSlidingSpace(AndroidSlidingSpace slidingSpace) {
    	this.slidingSpace = slidingSpace;
    }
   
}
