/*
 * Reload hook for the self-code table. When the table reports a login, clicks on the login view
 * are routed to the table itself; otherwise the login view is passed to the table's
 * sendMessageForView.
 */
package unnamed;

import com.evtanix.plat.android.ui.component.AndroidSelfcodeTable;

public final class SelfcodeTableCallback implements ReloadListener {

    final AndroidSelfcodeTable table;

    public SelfcodeTableCallback(AndroidSelfcodeTable androidselfcodetable) {
        table = androidselfcodetable;
    }

    @Override
    public void onReload() {
        if(AndroidSelfcodeTable.isLoggedIn(table))
            AndroidSelfcodeTable.getLoginView(table).setOnClickListener(table);
        else
            AndroidSelfcodeTable.sendMessageForView(table, AndroidSelfcodeTable.getLoginView(table));
    }
}
