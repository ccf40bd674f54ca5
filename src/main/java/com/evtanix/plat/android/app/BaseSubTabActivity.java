package com.evtanix.plat.android.app;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Base of the tab activities that SubTabHandler drives: shows the content view it is handed.
 */
public class BaseSubTabActivity extends Activity {

    public void showContent(ViewGroup content) {
        setContentView(content);
    }
}
