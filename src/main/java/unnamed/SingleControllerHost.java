/*
 * Hosts a single dialog controller: it accepts only its own dialog id and reports its controller
 * as both the current container and the top frame.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public class SingleControllerHost extends AndroidUiManager {

    private int dialogId;       // id of the dialog controller handled here
    private FrameContainer controller;  // controller of the dialog
    private String name;        // dialog name

    public SingleControllerHost(
            Activity activity,
            Handler handler,
            int dialogId,
            String name) {
        super(activity, handler);
        this.dialogId = dialogId;
        this.name = name;
    }

    @Override
    public FrameContainer getCurrent() {
        return controller;
    }

    @Override
    public boolean isHandled(int dialogId) {
        return this.dialogId == dialogId;
    }

    @Override
    public Page getPage(int pageId) {
        // This depends on controller being set, since the lookup goes straight to it.
        return controller.findLink(pageId);
    }

    @Override
    public BaseFrame getTopFrame() {
        return getCurrent();
    }
}
