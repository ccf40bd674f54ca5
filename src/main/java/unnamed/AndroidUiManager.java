/*
 * Passes framework requests to the Android UI thread. Most display requests are packed into a
 * Message with a numeric what code and an optional Bundle or object, then sent to the Handler
 * given at construction, whose handleMessage does the UI work. Network data arrives through
 * onDataReceived, which either hands it to a page of the current frame container or, when that
 * frame is not shown, posts a frame jump through postMessage. Many framework hooks are left empty
 * here, and getFrameById returns null. The Activity is exposed so that classes such as the config
 * manager can reach a Context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class AndroidUiManager extends PageController2 {

    /**
     * Used for system services and the soft keyboard, and read through getActivity by classes that
     * need a Context.
     */
    protected Activity activity;
    /**
     * Receives every Message built here; showDialogRequest and postMessage skip sending when it is
     * null, while the other senders need it to be set.
     */
    protected Handler handler;

    public AndroidUiManager(Activity paramActivity, Handler handler) {
        this.activity = paramActivity;
        this.handler = handler;
    }

    @Override
    public void handleAxEvent(CounterItem paramCounterItem) {
    }

    @Override
    public void handleFrameEvent(int id, Argument event) {
    }

    @Override
    public void handleFrameUpdate(ToggleablePacket listener) {
    }

    public void handleIntCommand(int paramInt) {
    }

    @Override
    public void handleIntPairCommand(int paramInt1, int paramInt2) {
    }

    @Override
    public void handleIntPairEvent(int paramInt1, int paramInt2) {
    }

    @Override
    public void cancelProgressDialog() {
        // Code 15 makes EQHexinHandler cancel the progress dialog, which also fires its cancel
        // listener; dismissProgressDialog sends 14 to close it without firing the listener.
        Message localMessage = new Message();
        localMessage.what = 15;
        this.handler.sendMessage(localMessage);
    }

    @Override
    public void changeFrame(PriceTable paramMarketData) {
        FrameContainer localFrameStack = getCurrent();
        // Only an update for the frame that is current now is forwarded, as code 20 with the table
        // in obj; any other update is dropped.
        if (paramMarketData.getCategory() == localFrameStack.getFrameId()) {

            Message localMessage = new Message();
            localMessage.what = 20;
            localMessage.obj = paramMarketData;
            this.handler.sendMessage(localMessage);
        }
    }

    @Override
    public Page getFrameById(int frameId) {
        return null;
    }

    @Override
    public void handleRefresh() {
    }

    @Override
    public void dispatchFrameText(int localFrame, String str1, String str2, String str3) {

        FrameContainer frameStackType2 = this.getCurrent();
        // Text for the shown, visible frame is applied directly; otherwise a list frame on top may
        // hold an item for that frame id.
        if ((frameStackType2.getFrameId() == localFrame) && (frameStackType2.isVisible())) {
            frameStackType2.applyText(str1, str2, str3);
        } else {
            BaseFrame localFrame2 = this.getTopFrame();
            // Class type 2006 is the only type cast to FrameList. The item receives str1 and str2
            // but not str3, and an id that is not in the list (index -1) changes nothing.
            if ((localFrame2 != null) && localFrame2.getClassType() == 2006) {
                FrameList localFrame5 = (FrameList) localFrame2;
                int localIndex = localFrame5.indexOfId(localFrame);
                if (localIndex >= 0) {
                    localFrame5.onItemAction(localIndex, str1, str2);
                }

            }
        }
    }

    @Override
    public void onDataReceived(DataBlock2 data, MiniDataHead head, PacketBuffer packet) {
        // Makes processTextData run after routing, even when processTextId has already accepted
        // the block.
        boolean isTextInfo = false;
        boolean flag = false;
        if (data instanceof TextInfo) {
            flag = processTextId((TextInfo) data);
            isTextInfo = true;
        }
        // A TextInfo that processTextId accepts is not routed to any page.
        if (!flag) {
            FrameContainer activityFrames = this.getCurrent();
            // Head code 65520 routes to the shown frame even when the frame ids differ, as does the
            // frame's own id where its level is another. A null container falls through to the jump branch.
            if (activityFrames != null && ((activityFrames.getFrameId() == data.getFrameId()) || (activityFrames.getId() == data.getFrameId()) || (head.getCode() == 65520))) {
                Page activityPage = activityFrames.findLink(data.getPageId());
                if (activityPage != null) {
                    activityPage.applyCommandWithListener(data, packet);
                    activityPage.applyCommand(data);
                }
            } else if (data.getFrameId() == head.getCode()) {
                // the packet targets a frame that is not shown: jump to it first
                ToggleablePacket localGotoFrame1 = new ToggleablePacket(0, head.getCode());
                // The StatePacket is set as the jump's listener and carries the block, its page id
                // and the target code; postMessage then hands the jump to the handler as code 8.
                StatePacket frameEventRequest1 = new StatePacket(3, data);
                frameEventRequest1.lastMode = data.getPageId();
                frameEventRequest1.phase = head.getCode();
                frameEventRequest1.markDone();

                localGotoFrame1.setListener(frameEventRequest1);

                this.postMessage(localGotoFrame1);
            }
        }
        if (isTextInfo) {
            this.processTextData((TextInfo) data);
        }
    }

    @Override
    public void handleIntNotice(int paramInt) {
    }

    @Override
    public void handleReset() {
    }

    @Override
    public void handleRelease() {
    }

    @Override
    public void showCookieUrl(String url) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("zixunCookieUrl", url);
        message.setData(bundle);
        message.what = 12;
        handler.sendMessage(message);
    }

    @Override
    public void handleIntEvent(int paramInt) {
    }

    @Override
    public void showDialog(String paramString1, String paramString2) {
        // A null body, or one that starts with "@", is only logged and no dialog is shown.
        if ((paramString2 == null) || (paramString2.startsWith("@"))) {
            LogUtil.info("AndroidUIManager", "StuffTextStruct.TEXT_DIALOG dialogTitle = " + paramString1 + " ");
        } else {
            Message localMessage = new Message();
            Bundle localBundle = new Bundle();
            // With no title the key is left out, so EQHexinHandler's case 10 falls back to its
            // default title.
            if (paramString1 != null) {
                localBundle.putString("tipDialogTitle", paramString1);
            }
            localBundle.putString("tipDialogBody", paramString2);
            // The Bundle goes in obj here, while showCookieUrl and showProgressDialog use setData;
            // the receiving case must read from the same slot.
            localMessage.obj = localBundle;
            localMessage.what = 10;

            this.handler.sendMessage(localMessage);
        }
    }

    @Override
    public void showDialogRequest(LabelledValue paramLocalObjEvent) {
        Message localMessage = new Message();
        localMessage.what = 21;
        localMessage.obj = paramLocalObjEvent;
        if (this.handler != null) {
            this.handler.sendMessage(localMessage);
        }
    }

    @Override
    public void postMessage(ToggleablePacket listener) {
        LogUtil.info("AndroidUIManager", "gotoFrameForNet() framId = " + listener.getCode());
        Message localMessage = new Message();
        localMessage.obj = listener;
        // Code 8 makes EQHexinHandler pass the packet to frameManager.handleFrameUpdate on the
        // handler's thread.
        localMessage.what = 8;
        if (this.handler != null) {
            this.handler.sendMessage(localMessage);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity activityOfReceiver = this.getActivity();
        View currentFocus;
        // Hides the keyboard only when some view has focus, because its window token is needed.
        if (imm != null &&activityOfReceiver!= null&&(currentFocus=activityOfReceiver.getCurrentFocus())!=null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void showProgressDialog(DialogInterface.OnCancelListener cancelListener, String title, String message) {
        Message localMessage = new Message();
        // The cancel listener is carried in obj and the body in the data Bundle, which is where
        // EQHexinHandler's case 13 reads them.
        localMessage.obj = cancelListener;
        Bundle localBundle = new Bundle();
        localBundle.putString("progressDialigBody", message);
        localMessage.setData(localBundle);
        localMessage.what = 13;

        this.handler.sendMessage(localMessage);
    }

    public void dismissProgressDialog() {
        Message localMessage = new Message();
        localMessage.what = 14;
        this.handler.sendMessage(localMessage);
    }

    @Override
    public void showToast(String text, boolean lengthShort, boolean inCenter) {
        Message localMessage = new Message();
        Bundle localBundle = new Bundle();
        localBundle.putString("toastBody", text);
        localBundle.putBoolean("toastLengthShort", lengthShort);
        localBundle.putBoolean("toastInCenter", inCenter);
        localMessage.obj = localBundle;
        // Code 2 builds a Toast; lengthShort selects the short duration and inCenter centres it.
        localMessage.what = 2;

        this.handler.sendMessage(localMessage);
    }

    @Override
    public void onRefreshRequest(ValueItem item) {
        FrameContainer frameStack = this.getCurrent();
        int selection = item.getValue();
        // The value 2000 triggers a refresh whatever frame is current.
        if ((selection == frameStack.getFrameId()) || (selection == 2000)) {
            frameStack.sendNext(true);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void updateFrame(PriceTable paramMarketData) {
        FrameContainer frameStack = this.getCurrent();
        // Runs directly on the caller's thread; changeFrame is the variant that goes through the
        // handler.
        if (paramMarketData.getCategory() == frameStack.getFrameId())
            frameStack.applyUpdate(paramMarketData);
    }

    /**
     * Returns true for 4 or 5 columns. Otherwise, when the line count is not zero, the answer
     * comes from isDataTextId; for example, 3 columns and 0 lines give false.
     */
    protected boolean processTextId(TextInfo text) {
        boolean update;
        switch (text.getColumnCount()) {
            case 2:
            case 3:
                update = false;
                break;
            case 4:
            case 5:
                update = true;
                break;
            default:
                update = false;
                break;
        }
        int lineCount = text.getLineCount();
        if (!update && (lineCount != 0)) {
            update = isDataTextId(lineCount);
        }
        return update;
    }
}
