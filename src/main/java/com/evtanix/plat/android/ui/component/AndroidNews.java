/*
 * A two-line news view that registers as its NewsListModel's listener and fills the child
 * TextViews tagged with the prefix and the item index. Model changes arrive through
 * listModelChanged, which posts the changed NewsColumnHolder to a NewsUpdateHandler instead of
 * touching the views. A click dispatches an envelope carrying the model count and value table.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ComponentModel;
import unnamed.Envelope;
import unnamed.EqModelAccess;
import unnamed.ListModelListener;
import unnamed.NewsColumnHolder;
import unnamed.NewsListModel;
import unnamed.NewsUpdateHandler;
import unnamed.ServiceLocator;
import unnamed.TripleEditModel;

public class AndroidNews extends LinearLayout implements View.OnClickListener, EqModelAccess,
		ListModelListener {
	public static final int HANDLER_UPDATE = 1;
	protected String description;
	private NewsUpdateHandler handler;
	private NewsListModel model;
	private String tagPrefix;
	/**
	 * Empty array used only as the lock in listModelChanged.
	 */
	public final byte[] updateKey;

	public AndroidNews(Context context) {
		this(context, null);
		// The one-argument constructor chains to the two-argument one, so description and prefix
		// are set twice to the same values.
		description = "AndroidNews";
		tagPrefix = "news";
	}

	public AndroidNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		description = "AndroidNews";
		tagPrefix = "news";
		updateKey = new byte[0];
		handler = new NewsUpdateHandler(this);
		setOnClickListener(this);
	}

	public static NewsListModel getModel(AndroidNews view) {
		return view.model;
	}

	public static String getTagPrefix(AndroidNews view) {
		return view.tagPrefix;
	}

	public int getClassType() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public ComponentModel getEqModel() {
		return model;
	}

	public String getReqStr() {
		return "";
	}

	public void listModelChanged(NewsColumnHolder holder) {
		// Posting under the lock serializes change reports that arrive at the same time.
		synchronized (updateKey) {
			Message msg = new Message();
			// 1 is the same value as HANDLER_UPDATE.
			msg.what = 1;
			msg.obj = holder;
			handler.sendMessage(msg);
		}
	}

	public void onClick(View view) {
		// Needs a model set by setEqModel first.
		Envelope evlp = new Envelope(model.getCount(), 1, model.getValueTable());
		ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(evlp);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEqModel(ComponentModel item) {
		// A null model or one of the wrong type keeps the previous model.
		if (item == null || !(item instanceof NewsListModel)) {
			return;
		} else {
			model = (NewsListModel) item;
			model.setListener(this);
			NewsColumnHolder table = model.getValueTable();
			int i = 0;
			do {
				// Only items 0 and 1 are shown; with the prefix news, item 1 goes to the child
				// tagged news_1.
				if (i >= 2) {
					return;
				}
				TripleEditModel edit = (TripleEditModel) table.getItem(i);
				// A missing item leaves that line's text unchanged.
				if (edit != null) {
					TextView label = (TextView) findViewWithTag(tagPrefix + "_" + i);
					label.setText(edit.dispatchData());
				}
				i++;
			} while (true);
		}
	}

	public void updateModel(ComponentModel item) {
		if (item.isChanged()) {
			setEqModel(item);
		}
	}
}
