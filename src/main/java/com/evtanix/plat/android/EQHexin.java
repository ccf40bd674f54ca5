package com.evtanix.plat.android;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.evtanix.plat.android.ui.component.AndroidWebView;

import unnamed.AndroidUiManager;
import unnamed.EQCtrlNode;
import unnamed.EQMenuNode;
import unnamed.EQHexinHandler;
import unnamed.LabelledValue;
import unnamed.NetworkAppFrame;
import unnamed.PadUIManager;
import unnamed.ServiceLocator;
import unnamed.SystemDialogFactory;
import unnamed.ToggleablePacket;
import unnamed.UiController;

/**
 * The main activity: builds the UI manager and the app frame, shows the first frame and runs the
 * dialogs and keys of the pad UI.
 */
public class EQHexin extends Activity {

    /** The main market frame, shown first. */
    private static final int FIRST_FRAME_ID = 2238;

    public static PadUIManager frameManager;

    private static EQHexin instance;

    private EQHexinHandler handler;
    private PadUIManager uiManager;
    private NetworkAppFrame controller;
    private boolean exiting;
    private AlertDialog tipDialog;
    private LabelledValue dialogRequest;
    private AndroidWebView webView;

    public static EQHexin getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static AndroidUiManager getUiManager() {
        return frameManager;
    }

    public static InputStream openAsset(String name) throws IOException {
        return instance.getAssets().open(name);
    }

    public static boolean isExiting(EQHexin hexin) {
        return hexin.exiting;
    }

    public static void setExiting(EQHexin hexin, boolean exiting) {
        hexin.exiting = exiting;
    }

    public static UiController getController(EQHexin hexin) {
        return hexin.controller;
    }

    public static void setTipDialog(EQHexin hexin, AlertDialog dialog) {
        hexin.tipDialog = dialog;
    }

    public static AlertDialog getTipDialog(EQHexin hexin) {
        return hexin.tipDialog;
    }

    public static void setDialogRequest(EQHexin hexin, LabelledValue request) {
        hexin.dialogRequest = request;
    }

    public static LabelledValue getDialogRequest(EQHexin hexin) {
        return hexin.dialogRequest;
    }

    public static void onFrameAnimationEnd(EQHexin hexin, int frameId) {
        Log.d("EQHexin", "onFrameAnimationEnd() frameId = " + frameId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        handler = new EQHexinHandler(this);
        uiManager = new PadUIManager(this, handler, FIRST_FRAME_ID);
        frameManager = uiManager;
        // The settings, the data manager and the connection all reach the activity through the
        // frame's UI manager, so it is set before initialize.
        controller = (NetworkAppFrame) ServiceLocator.getNetworkService();
        controller.setController(uiManager);
        controller.initialize();
        uiManager.pushInitialController();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new SystemDialogFactory(this, handler).createDialog(dialogRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (uiManager.handleKeyCode(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The main menu (node 3996) in the action bar: each item's id is the frame it opens. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        EQMenuNode mainMenu = controller.getPageManager().getMainPage();
        if (mainMenu == null) {
            return false;
        }
        for (int i = 0; i < mainMenu.getChildCount(); i++) {
            EQCtrlNode item = mainMenu.getChild(i);
            menu.add(Menu.NONE, item.getOffset(), i, item.getLabel()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        controller.postMessage(new ToggleablePacket(1, item.getItemId()));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onAppResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onAppPause();
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public Resources getAppResources() {
        return getResources();
    }

    /** Posts, so it may be called from any thread. */
    public void showWaitingDialog(DialogInterface.OnCancelListener listener, String title, String message) {
        uiManager.showProgressDialog(listener, title, message);
    }

    /** Cancels the waiting dialog, which calls its cancel listener. */
    public void dismissWaitingDialog() {
        uiManager.cancelProgressDialog();
    }

    /** Closes the waiting dialog without calling its cancel listener. */
    public void hideWaitingDialog() {
        uiManager.dismissProgressDialog();
    }

    /** The waiting dialog of the web page was cancelled: stop loading the page. */
    public void handleDialogCancel() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /** The web view shows pages and takes the cookie when it is loaded. */
    public void registerWebView(AndroidWebView view) {
        webView = view;
        uiManager.setCookieListener(view);
    }
}
