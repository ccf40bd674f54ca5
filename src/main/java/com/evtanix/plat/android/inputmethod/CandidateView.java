package com.evtanix.plat.android.inputmethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.plat.android.gpad.sywg.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.StockKeyboardIme;

/**
 * 候选词条：横向列出候选，点击即提交
 */
public class CandidateView extends View {

	private static final int GAP = 24;

	private StockKeyboardIme service;
	private final List<String> suggestions = new ArrayList<String>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int[] wordRight = new int[0];

	public CandidateView(Context context) {
		super(context);
		paint.setColor(context.getResources().getColor(R.color.candidate_text));
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
		setBackgroundColor(context.getResources().getColor(R.color.candidate_background));
	}

	public void setService(StockKeyboardIme service) {
		this.service = service;
	}

	public void setSuggestions(List suggestions, boolean completions, boolean typedWordValid) {
		this.suggestions.clear();
		if (suggestions != null) {
			for (Object s : suggestions) {
				this.suggestions.add(String.valueOf(s));
			}
		}
		invalidate();
	}

	public void clear() {
		setSuggestions(null, false, false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = AppUtils.getFontHeight(paint) + GAP;
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		wordRight = new int[suggestions.size()];
		float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
		int x = GAP / 2;
		for (int i = 0; i < suggestions.size(); i++) {
			String word = suggestions.get(i);
			canvas.drawText(word, x, baseline, paint);
			x += (int) paint.measureText(word) + GAP;
			wordRight[i] = x - GAP / 2;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && service != null) {
			int x = (int) event.getX();
			for (int i = 0; i < wordRight.length; i++) {
				if (x < wordRight[i]) {
					service.selectCandidate(i);
					break;
				}
			}
		}
		return true;
	}
}
