/*
 * Handles the soft keyboard's search action for an edit field. Non-empty text is sent as an
 * Envelope of type 22, keyed by the model's count, through the network service's fallback manager,
 * and the keyboard is then hidden. Empty text only raises the input_null toast. The field
 * registers itself as its own editor action listener in onFinishInflate, so the search works only
 * for instances inflated from a layout.
 */
package com.evtanix.plat.android.lepad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.ui.component.AndroidEdit;

import unnamed.Envelope;
import unnamed.ServiceLocator;

public class AndoidSouniuSearch extends AndroidEdit implements TextView.OnEditorActionListener {


    public AndoidSouniuSearch(Context context) {
        super(context);
    }


    public AndoidSouniuSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public AndoidSouniuSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void dismissDropDown() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
            imm.hideSoftInputFromWindow(getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                String input = v.getText().toString();
                // Empty text sends nothing and leaves the keyboard open.
                if (null == input || "".equals(input)) {
                    String message = getResources().getString(R.string.input_null);
                    ServiceLocator.getNetworkService().showToast(message, true, true);
                } else {
                    Envelope envelope = new Envelope(getEqModel().getCount(), 22, input);
                    ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
                    dismissDropDown();
                }
            }
            break;
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }


    @Override
    protected void onFinishInflate() {
        setOnEditorActionListener(this);
    }

}
