/*
 * Abstract base for the controller that manages frames, dialogs, toasts and progress; subclasses
 * supply most of the behaviour. It implements back and resume delegation, and listener slots for
 * frame-stack and cookie changes. processTextData shows text as a toast or a dialog according to
 * its type. It then routes any non-zero text id to a broadcast through the fallback manager, a
 * refresh, or ToggleablePacket messages sent through postMessage.
 */
package unnamed;

import android.content.DialogInterface;

public abstract class PageController2 {

    public abstract FrameContainer getCurrent();

    public abstract BaseFrame getTopFrame();

    public abstract Page getPage(int nPageId);

    public abstract Page getFrameById(int frameId);

    public abstract void handleIntEvent(int id);

    public abstract void dismissProgressDialog();

    public abstract void changeFrame(PriceTable frameModel);

    public abstract void handleIntPairEvent(int id, int frameIdx);

    public abstract void dispatchFrameText(int type, String title, String message, String strParam);

    public abstract void handleIntCommand(int pageId);

    public abstract void handleReset();

    public abstract void handleRelease();

    public abstract void cancelProgressDialog();

    public abstract void handleAxEvent(CounterItem argument);

    public void onBack() {
        // Back handling is delegated to the network service's event bus.
        ServiceLocator.getNetworkService().getEventBus().onBack();
    }

    /**
     * Resumes the frame on top, after the app comes back to the foreground.
     */
    public void onResume() {
        BaseFrame top = getTopFrame();
        // Does nothing when no frame is on top.
        if (top != null) {
            top.onResume();
        }
    }

    public abstract void handleIntNotice(int type);

    /**
     * Does nothing by default. processTextId calls it for id 2012 in case 3001, so a subclass must
     * override it for that removal to happen.
     */
    public void removeControllersById(int id) {
    }

    public abstract void handleRefresh();

    public abstract void onRefreshRequest(ValueItem argument);

    public abstract void showProgressDialog(DialogInterface.OnCancelListener cancelListener,
                                            String title, String msg);

    protected int getStatus() {
        // The network service must be a NetworkAppFrame for this cast.
        return ((NetworkAppFrame) ServiceLocator.getNetworkService())
                .getNetworkType();
    }

    public abstract void handleIntPairCommand(int temp, int rowCount);

    public abstract void showDialogRequest(LabelledValue labelledValue);

    public abstract void showDialog(String title, String content);

    public abstract void handleFrameUpdate(ToggleablePacket dataModel);

    public abstract boolean isHandled(int pageId);

    public abstract void showCookieUrl(String text);

    protected void notifyFrameStack(int length) {
        // The listener is read once into a local, so the listener that was checked is the one that
        // is called.
        FrameStackListener l = frameStackListener;
        if (l != null) {
            l.frameStackChanged(length);
        }
    }

    protected FrameStackListener frameStackListener;


    public final void setFrameStackListener(FrameStackListener l) {
        frameStackListener = l;
    }

    protected void processTextData(TextInfo dataModel) {
        // The text type is read from getColumnCount and the text id from getLineCount.
        int type = dataModel.getColumnCount();
        LogUtil.log("==processTextData", "textType:" + type);

        // Type 3 shows a toast in the plain style without voice. Type 2 shows a dialog, unless the
        // text id is 2003. Other types show nothing, but the text-id step below still runs for
        // every type.
        switch (type) {
            case 3:
                showToast(dataModel.getText(), false, false);

                break;

            case 2:
                int textId = dataModel.getLineCount();
                LogUtil.log("==processTextData", "textId = " + textId);
                String dialogTitle = dataModel.getTitle();
                String dialogContent = dataModel.getText();
                LogUtil.log("==processTextData", "dialogTitle = " + dialogTitle);
                LogUtil.log("==processTextData", "dialogContent = " + dialogContent);
                // Id 2003 skips the dialog because processTextId sends the title and text in an
                // envelope instead.
                if (textId != 2003) {
                    LogUtil.log("==processTextData", "textId != EQConstants.MSD_ID_DEL_YYB_EMPTY");
                    showDialog(dialogTitle, dialogContent);
                }
                break;
            default:
                break;
        }

        // A text id of 0 means no follow-up.
        if (dataModel.getLineCount() != 0) {
            processTextId(dataModel);
        }
    }

    private void processTextId(TextInfo dataModel) {
        int textId = dataModel.getLineCount();
        LogUtil.log("==processTextId", "Enter into processTextId");
        // 2000 and 3002 share one broadcast and 3000 refreshes. 3004 and 3006 post a locked
        // packet, 3005 and 3007 post the same targets unlocked, and 3008 and 3009 post a single
        // packet. Unknown ids do nothing.
        switch (textId) {
            case 2000:
            case 3002: {
                Envelope envelope = new Envelope(65005, 16);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
                break;
            }
            case 2003: {
                LogUtil.log("======MSD_ID_DEL_YYB_EMPTY", "Enter into goto frame YYB");
                LabelledValue labelledValue = new LabelledValue();
                // The envelope carries the dialog's title and text, together with the value 2621.
                labelledValue.setValue(2621);
                labelledValue.setLabel(dataModel.getTitle());
                labelledValue.setDescription(dataModel.getText());
                Envelope envelope = new Envelope(65027, 13, labelledValue);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
                break;
            }
            case 3000:
                handleRefresh();
                break;
            case 3001: {
                // Order is kept: first envelope, then removal of frame 2012, then the second
                // envelope. The first one's packet goes through the main looper's queue, so the
                // removal and the second envelope follow it there.
                Envelope envelope = new Envelope(65007, 16);
                ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope);
                // A new main-looper Handler is made for each call. The method returns before the
                // posted removal and second broadcast run.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        removeControllersById(2012);
                        Envelope envelope10 = new Envelope(65020, 17);
                        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(envelope10);
                    }
                });
                break;
            }
            case 3004:
            case 3006: {
                ToggleablePacket toggleablePacket = null;
                // 3004 and 3006 differ only in the target id, 2682 or 2604.
                if (textId == 3004) {
                    toggleablePacket = new ToggleablePacket(0, 2682);
                } else {
                    toggleablePacket = new ToggleablePacket(0, 2604);
                }
                toggleablePacket.setLocked(true);
                postMessage(toggleablePacket);
                break;
            }
            case 3005:
            case 3007: {
                ToggleablePacket msg = null;
                // Same targets as the locked case, but the packet is posted without setLocked.
                if (textId == 3005) {
                    msg = new ToggleablePacket(0, 2682);
                } else {
                    msg = new ToggleablePacket(0, 2604);
                }
                postMessage(msg);
                break;
            }
            case 3008:
            case 3009: {
                ToggleablePacket dm = new ToggleablePacket(0, 2683);
                postMessage(dm);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 是否是需要跳转页面的文本id
     *
     * @param textId textId
     * @return boolean
     */
    protected boolean isDataTextId(int textId) {
        // True exactly for 3004 to 3009, the ids that processTextId answers with ToggleablePacket
        // messages.
        boolean isDataTextId = false;

        switch (textId) {
            case 3004:
            case 3005:
            case 3006:
            case 3007:
            case 3008:
            case 3009:
                isDataTextId = true;
                break;
            default:
                break;
        }

        return isDataTextId;
    }

    public abstract void onDataReceived(DataBlock2 command, MiniDataHead request, PacketBuffer packet);

    public abstract void showToast(String text, boolean isSystemStyle, boolean isPlayVoice);

    public abstract void handleFrameEvent(int argumentId, Argument argument);

    public abstract void postMessage(ToggleablePacket dataModel);

    /**
     * Cookie 变化监听
     */
    public CookieListener cookieListener;

    public void setCookieListener(CookieListener l) {
        this.cookieListener = l;
    }


    public void notifyCookie(String sessionId) {
        // The listener is read once into a local; nothing happens when no listener is set.
        CookieListener l = cookieListener;
        if (l != null) {
            l.cookieUpdated(sessionId);
        }

    }

}
