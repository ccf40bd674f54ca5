package com.evtanix.plat.android.gpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.evtanix.plat.android.EQHexin;
import com.evtanix.plat.android.gpad.sywg.R;
import com.evtanix.plat.android.util.HexinNetworkManager;

import unnamed.AgreeDisclaimerListener;
import unnamed.AgreementRunnable;
import unnamed.AndroidConfigManager;
import unnamed.CloseOnClickListener;
import unnamed.ConfirmExitClickListener;
import unnamed.DeclineCancelListener;
import unnamed.DeclineClickListener;
import unnamed.ExitOnCancelListener;
import unnamed.LocalStore;
import unnamed.LogoInfo;
import unnamed.LogoInitRunnable;
import unnamed.LogoManager;
import unnamed.LogoStartThread;
import unnamed.NetworkAppFrame;
import unnamed.PadUIManager;
import unnamed.QuitOnClickListener;
import unnamed.ServiceLocator;

/**
 * The launcher: shows the splash logo, checks the network, asks the disclaimer on the first run
 * and then starts EQHexin.
 */
public class AndroidLogoActivity extends Activity {

    private static final String TAG = "AndroidLogoActivity";

    public HexinNetworkManager dialogHelper;

    private LogoInfo logoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        dialogHelper = new HexinNetworkManager();
        // The settings reach the preferences through the app frame's UI manager, so the frame
        // gets one that holds this activity until EQHexin sets its own.
        ((NetworkAppFrame) ServiceLocator.getNetworkService()).setController(
                new PadUIManager(this, new Handler(), 0));
        new LogoStartThread(this).start();
    }

    /**
     * Runs on LogoStartThread: loads the current logo and the settings, then goes on on the UI
     * thread.
     */
    public void initInBackground() {
        try {
            logoInfo = LogoManager.getInstance().loadLogo(this);
            runOnUiThread(new LogoInitRunnable(this));
            if (!dialogHelper.isNetworkConnected(this)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showNoNetworkDialog();
                    }
                });
                return;
            }
            LocalStore prefs = new AndroidConfigManager();
            if (prefs.getBoolean("has_agree_disclaimer", false)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        onDisclaimerAgreed();
                    }
                });
            } else {
                runOnUiThread(new AgreementRunnable(this, prefs));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "initInBackground() failed", e);
            runOnUiThread(new Runnable() {
                public void run() {
                    showInitFailedDialog();
                }
            });
        }
    }

    /** Shows LogoManager's logo when one is current; otherwise the default splash stays. */
    public void initLogo() {
        if (logoInfo != null && logoInfo.bitmap != null) {
            ImageView logo = (ImageView) findViewById(R.id.logo_image);
            logo.setImageBitmap(logoInfo.bitmap);
        }
    }

    public void showDisclaimer(LocalStore prefs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.disclaimer_title);
        builder.setMessage(R.string.disclaimer_text);
        builder.setPositiveButton(R.string.disclaimer_agree, new AgreeDisclaimerListener(this, prefs));
        builder.setNegativeButton(R.string.disclaimer_decline, new DeclineClickListener(this));
        builder.setOnCancelListener(new DeclineCancelListener(this));
        builder.show();
    }

    public void onDisclaimerAgreed() {
        startActivity(new Intent(this, EQHexin.class));
        finish();
    }

    private void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.logo_no_network);
        builder.setPositiveButton(R.string.logo_network_settings, new ConfirmExitClickListener(this));
        builder.setNegativeButton(R.string.logo_quit, new QuitOnClickListener(this));
        builder.setOnCancelListener(new ExitOnCancelListener(this));
        builder.show();
    }

    private void showInitFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.logo_init_failed);
        builder.setNeutralButton(R.string.logo_close, new CloseOnClickListener(this));
        builder.setOnCancelListener(new ExitOnCancelListener(this));
        builder.show();
    }
}
