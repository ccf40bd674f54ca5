package com.evtanix.plat.android.inputmethod;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.evtanix.plat.android.gpad.sywg.R;

/**
 * 键盘布局，完成键的文字随编辑框的imeOptions变化
 */
public class ImeKeyboard extends Keyboard {

	private Key doneKey;

	public ImeKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
		Key key = super.createKeyFromXml(res, parent, x, y, parser);
		if (key.codes != null && key.codes.length > 0 && key.codes[0] == KEYCODE_DONE) {
			doneKey = key;
		}
		return key;
	}

	public void applyImeOptions(Resources res, EditorInfo info) {
		if (doneKey == null || info == null) {
			return;
		}
		int label;
		switch (info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_GO:
			label = R.string.ime_go;
			break;
		case EditorInfo.IME_ACTION_NEXT:
			label = R.string.ime_next;
			break;
		case EditorInfo.IME_ACTION_SEARCH:
			label = R.string.ime_search;
			break;
		case EditorInfo.IME_ACTION_SEND:
			label = R.string.ime_send;
			break;
		default:
			label = R.string.ime_done;
			break;
		}
		doneKey.icon = null;
		doneKey.iconPreview = null;
		doneKey.label = res.getText(label);
	}
}
