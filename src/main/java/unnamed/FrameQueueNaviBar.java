/*
 * Builds a ViewFlipper with one navigation page per frame title. Each page shows a heading, an
 * optional subtitle and stock code, and the neighbouring titles beside left and right arrows. In
 * each frameValues row, slot 0 holds a main title override and slot 1 a stock code. The download
 * callbacks later move the flipper or rewrite headings and codes. New keys and codes are written
 * back into frameValues, so hasStockCode and later reads see them.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evtanix.plat.android.gpad.sywg.R;

public class FrameQueueNaviBar extends ComponentContainer implements DownloadListener {
	private static String TAG = "AndroidFrameQueueNaviBar";
	
	private ViewFlipper flipper;
	private String[] frameTitles;
	private String[] frameSubtitles;
	private String[][] frameValues;
	protected int frameIndex;
	
	public FrameQueueNaviBar(String[] frameTitles, String[] frameSubtitles, String[][] frameValues, int frameIndex) {
		this.frameTitles = frameTitles;
		this.frameSubtitles = frameSubtitles;
		this.frameValues = frameValues;
		this.frameIndex = frameIndex;
		initFlipper();
	}
	
	/**
	 * Adds page i at child index i, so flipper child i always matches frame i. When non-null,
	 * frameSubtitles and frameValues must be at least as long as frameTitles.
	 */
	private void addFrames(ViewFlipper flipper) {
		for(int i=0, size=frameTitles.length; i< size; i++)
			flipper.addView(createNaviPage(i), i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * The parameter shadows the field, so this builds the page for the given frame, not the
	 * displayed one.
	 */
	private RelativeLayout createNaviPage(int frameIndex) {
		PageLayoutInflater inflater = (PageLayoutInflater)ServiceLocator.getCacheService();
		RelativeLayout page = null;

		// navi_stockcode is written below only under this same check, so it is only touched on the
		// stock-code layout.
		if(hasStockCode(frameIndex)) {
				page = (RelativeLayout) inflater.inflateViewGroup(R.layout.view_framequeue_stockcode_navi_bar);
		} else {
				page = (RelativeLayout) inflater.inflateViewGroup(R.layout.view_framequeue_navi_bar);
		}

		TextView navi_mainhead = (TextView) page.findViewById(R.id.navi_mainhead);
		TextView navi_subhead = (TextView) page.findViewById(R.id.navi_subhead);
		TextView navi_text_left = (TextView) page.findViewById(R.id.navi_text_left);
		TextView navi_text_right = (TextView) page.findViewById(R.id.navi_text_right);
		TextView navi_stockcode = (TextView) page.findViewById(R.id.navi_stockcode);
		ImageView navi_image_left = (ImageView) page.findViewById(R.id.navi_image_left);
		ImageView navi_image_right = (ImageView) page.findViewById(R.id.navi_image_right);

		int size = frameTitles.length;
		// The left arrow is disabled on the first frame or when there is only one frame. With
		// titles A, B, C and index 1, the left side shows A and the right side shows C.
		if(frameIndex <= 0 || size <= 1) {
			navi_image_left.setImageResource(R.drawable.navi_left_disable);
			navi_text_left.setText("");
		} else {
			navi_image_left.setImageResource(R.drawable.navi_left_enable);
			navi_text_left.setText(frameTitles[frameIndex - 1]);
		}

		String mianTitle = null;
		// A stored slot-0 value overrides the title. The subtitle, prefixed with "-", is shown
		// only when such a value exists.
		if(frameValues != null && frameValues[frameIndex] != null && frameValues[frameIndex][0] != null) {
			mianTitle = frameValues[frameIndex][0];
			if(frameSubtitles != null && frameSubtitles[frameIndex] != null) {
				navi_subhead.setText("-" + frameSubtitles[frameIndex]);
			}
		}
		if (mianTitle != null) {
			navi_mainhead.setText(mianTitle);
		} else {
			navi_mainhead.setText(frameTitles[frameIndex]);
		}

		if(hasStockCode(frameIndex)) {
			navi_stockcode.setText(frameValues[frameIndex][1]);
		}
		
		// On the last frame (index >= size - 1) the right arrow is disabled and the right text is
		// cleared.
		if (frameIndex >= size - 1) {
			navi_image_right.setImageResource(R.drawable.navi_right_disable);
			navi_text_right.setText("");
		} else {
			navi_image_right.setImageResource(R.drawable.navi_right_enable);
			navi_text_right.setText(frameTitles[frameIndex + 1]);
		}

		return page;
	}

	@Override
	public int getClassType() {
		return 38;
	}
	
	private boolean hasStockCode(int frameIndex) {
		return frameValues != null && frameValues[frameIndex] != null && frameValues[frameIndex][1] != null;
	}
	
	/**
	 * The activity comes from the network service's event bus, which must be an AndroidUiManager.
	 */
	private void initFlipper() {
		Activity activity = ((AndroidUiManager)ServiceLocator.getNetworkService().getEventBus()).getActivity();
		flipper = new ViewFlipper(activity);
		// ViewFlipper uses this 2000 ms interval only when automatic flipping is started.
		flipper.setFlipInterval(2000);
		flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
		addFrames(flipper);
		// frameIndex must lie within 0..frameTitles.length - 1.
		flipper.setDisplayedChild(frameIndex);
	}

	@Override
	public ViewGroup getLayoutView() {
		return flipper;
	}

	@Override
	public void onStatus(int index) {
		// Adjacent moves use showNext or showPrevious, and any other jump sets the child directly.
		// For example, 2 to 3 calls showNext, while 2 to 5 sets child 5. frameIndex is updated
		// afterwards so the next call compares against the new frame.
		if(frameIndex != index) {
			LogUtil.log(TAG, "frameIndexChange() from " + frameIndex + " to " + index);
			if(index == frameIndex + 1) {
				flipper.showNext();
			} else if(index == frameIndex - 1) {
				flipper.showPrevious();
			} else {
				flipper.setDisplayedChild(index);
			}
			frameIndex = index;
		}
	}

	@Override
	public void onResult(int index, String key, String value) {
		// Only the page at index changes: key replaces its heading and slot 0, and value replaces
		// its "-" subtitle, not the stock code.
		RelativeLayout page = (RelativeLayout) flipper.getChildAt(index);
		if(key != null) {
			if(frameValues != null && frameValues[index] != null)
				frameValues[index][0] = key;
			TextView title = (TextView) page.findViewById(R.id.navi_mainhead);
			title.setText(key);
		}

		if(value != null) {
			TextView code = (TextView) page.findViewById(R.id.navi_subhead);
			code.setText("-"+value);
		}
	}

	@Override
	public void onMessage(Argument arg) {
		// Applies the same key to every page's heading and slot 0. The code goes only to pages
		// that already have a slot-1 value, so pages without one never get a code.
		if(arg != null) {
			int count = flipper.getChildCount();
			for(int i = 0; i < count; i++) {
				RelativeLayout page = (RelativeLayout)flipper.getChildAt(i);

				String key = arg.key;
				if(key != null) {
					if(frameValues != null && frameValues[i] != null)
						frameValues[i][0] = key;
					TextView mainTitle = (TextView) page.findViewById(R.id.navi_mainhead);
					mainTitle.setText(key);
				}
				
				String value = arg.code;
				if(value != null && hasStockCode(i)) {
					frameValues[i][1] = value;
					TextView code = (TextView) page.findViewById(R.id.navi_stockcode);
					code.setText(value);
				}
			}
		}
	}

	public void onRemove() {
	}
}
