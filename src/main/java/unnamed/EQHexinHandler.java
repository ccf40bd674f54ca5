/*
 * Runs on the Handler's thread and turns each numeric what code into one UI action on the EQHexin
 * activity. These actions are toasts, alert and progress dialogs, popup placement, screen
 * orientation, content views, frame updates and refreshes, and an off-screen WebView load for a
 * cookie URL. Senders such as AndroidUiManager put arguments either in obj or in the data Bundle,
 * and each case reads the slot its sender filled. Once the activity is marked as exiting, every
 * message is logged and dropped. The only state held here is the progress dialog, shared by cases
 * 13, 14 and 15 so that one dialog is shown and closed at a time.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.lepad.PopupView;

public class EQHexinHandler extends Handler {
    final EQHexin hexin;
    /**
     * Set by case 13 and read by cases 14 and 15; it keeps pointing at the last dialog after that
     * dialog closes.
     */
    public ProgressDialog progressDialog = null;

    public EQHexinHandler(EQHexin hexin) {
        this.hexin = hexin;
    }

    @Override
    public void handleMessage(Message message) {
        // Case 7 sets the exiting flag, so nothing sent after an exit request reaches the UI.
        if (EQHexin.isExiting(hexin)) {
            Log.e("EQHexin", "handleMessage() AppOnExit");
        } else {
            switch (message.what) {

                case 2:
                case 9: {
                    Bundle localBundle = (Bundle) message.obj;
                    String toastBody = localBundle.getString("toastBody");
                    boolean gravityCenter = localBundle.getBoolean("toastInCenter", false);
                    // Toast duration 0 is LENGTH_SHORT and 1 is LENGTH_LONG, so a missing flag
                    // gives a long toast.
                    int duration = localBundle.getBoolean("toastLengthShort", false) ? 0 : 1;
                    try {
                        Toast toast = Toast.makeText(EQHexin.getAppContext(), toastBody, duration);

                        if (gravityCenter) {
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        toast.show();
                    } catch (NullPointerException localNullPointerException) {
                        Log.e("Hexin.handleMessage", "NullPointerException: " + localNullPointerException.getMessage());
                    }
                    break;
                }
                case 7:
                    // The flag is set before onAppExit and finish so that messages still in the
                    // queue are discarded.
                    EQHexin.setExiting(hexin, true);
                    EQHexin.getController(hexin).onAppExit();
                    hexin.finish();
                    break;
                case 6: {
                    PopupView popupView = (PopupView) message.obj;
                    Configuration conf = hexin.getResources().getConfiguration();

                    // 横竖屏的处理
                    if (conf.orientation == 1) {
                        // Orientation 1 is portrait and 2 is landscape. The popup is placed at
                        // fixed offsets from the top-left corner, and any other orientation leaves
                        // it unshown.
                        popupView.showAt(250, 100, Gravity.TOP | Gravity.LEFT);
                    } else if (conf.orientation == 2) {
                        popupView.showAt(73, 160, Gravity.TOP
                                | Gravity.LEFT);
                    }
                    break;
                }
                case 8:
                    ToggleablePacket lock = (ToggleablePacket) message.obj;
                    Log.e("EQHexin", "Frame Id = " + lock.getCode());
                    // Runs the frame update posted by postMessage on this thread.
                    EQHexin.frameManager.handleFrameUpdate(lock);
                    break;
                case 11: {
                    Bundle bundle = message.getData();
                    int orientation = bundle.getInt("screenOrientation");
                    // The Bundle value is passed to setRequestedOrientation, so it must be an
                    // ActivityInfo screen orientation constant.
                    hexin.setRequestedOrientation(orientation);
                    break;
                }
                case 12: {
                    Bundle bundle = message.getData();
                    String cookieUrl = bundle.getString("zixunCookieUrl");
                    // Without a URL the message is ignored.
                    if (cookieUrl == null) {
                        return;
                    }

                    // 使用WebView对象
                    WebView zixunView = new WebView(hexin);
                    WebSettings settings = zixunView.getSettings();
                    // 启动Javascript
                    settings.setJavaScriptEnabled(true);
                    settings.setSupportZoom(false);
                    // The client reports the original URL once loading finishes; the view is never
                    // added to any layout.
                    zixunView.setWebViewClient(new UrlPageClient(this, cookieUrl));
                    zixunView.loadUrl(cookieUrl);
                    break;
                }
                case 10: {
                    Bundle localBundle = (Bundle) message.obj;
                    String dialogTitle = localBundle.getString("tipDialogTitle");
                    String dialogBody = localBundle.getString("tipDialogBody");

                    AlertDialog.Builder builder = new AlertDialog.Builder(hexin);
                    //若dialogTitle为空,则使用默认的提示标题;
                    if (dialogTitle == null) {
                        dialogTitle = hexin.getResources().getString(R.string.notice);
                    }
                    builder.setTitle(dialogTitle);
                    builder.setMessage(dialogBody);
                    builder.setPositiveButton(R.string.button_ok, null);

                    // The built dialog is stored on the activity through setTipDialog, then
                    // fetched back and shown.
                    EQHexin.setTipDialog(hexin, builder.create());
                    EQHexin.getTipDialog(hexin).show();
                    break;
                }

                case 21: {
                    EQHexin.setDialogRequest(hexin, new LabelledValue());
                    LabelledValue event = (LabelledValue) message.obj;
                    EQHexin.setDialogRequest(hexin, event);
                    // The value of the event taken from obj is the dialog id passed to showDialog.
                    hexin.showDialog(EQHexin.getDialogRequest(hexin).getValue());
                    break;
                }
                case 20:
                    PriceTable marketData = (PriceTable) message.obj;
                    Log.e("EQHexin", "Changed Frame Id = " + marketData.getCategory());
                    // Applies a table forwarded by changeFrame, on this thread.
                    EQHexin.frameManager.updateFrame(marketData);
                    break;
                case 16: {
                    ViewGroup rootView = (ViewGroup) message.obj;
                    // A frame shown again keeps its cached sizes, so a list that marked its data
                    // changed on attach would get no layout and drop taps: lay out the whole tree.
                    forceLayout(rootView);
                    hexin.setContentView(rootView);
                    break;
                }

                case 18: {
                    EQHexin.frameManager.handleRefresh();
                    break;
                }
                case 13: {
                    // A request that arrives while a dialog is showing is ignored, together with
                    // its listener; the new dialog is indeterminate and cancelable.
                    if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                        DialogInterface.OnCancelListener cancelListener = (DialogInterface.OnCancelListener) message.obj;
                        Bundle data = message.getData();
                        String progressDialigBody = message.getData().getString("progressDialigBody");
                        String progressDialigTitle = data.getString("progressDialigTitle");
                        progressDialog = ProgressDialog.show(hexin, progressDialigTitle, progressDialigBody, true, true);
                        if (cancelListener != null) {
                            progressDialog.setOnCancelListener(cancelListener);
                        }
                    }
                    break;
                }
                case 14: {
                    // dismiss closes the dialog without firing the cancel listener.
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    break;
                }
                case 15: {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        // cancel closes the dialog and fires the listener set in case 13.
                        this.progressDialog.cancel();
                    }
                    break;
                }

                case 22: {
                    // update moves and resizes a popup that is already shown, whereas case 6 only
                    // places it.
                    PopupView popupView = (PopupView) message.obj;
                    Configuration conf = hexin.getResources().getConfiguration();

                    // 横竖屏的处理
                    if (conf.orientation == 1) {
                        //竖屏情况下，popupView = (250, 100)定位，宽362，高525
                        popupView.update(250, 100, 362, 525);
                    } else if (conf.orientation == 2) {
                        //横屏情况下，popupView = (73, 160)定位，宽362，高525
                        popupView.update(73, 160, 362, 525);
                    }
                    break;
                }

            }
        }
    }

    /**
     * Marks the view and, for a ViewGroup, every descendant depth-first for a new layout pass.
     */
    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }
}
