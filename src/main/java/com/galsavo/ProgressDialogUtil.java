package com.galsavo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared progress dialog. Both calls may come from any thread; the work runs on the main
 * thread (at once when already there). Starting again replaces the dialog that is showing.
 */
public class ProgressDialogUtil {
    private static ProgressDialogUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public static synchronized ProgressDialogUtil getInstance() {
        if (instance == null) {
            instance = new ProgressDialogUtil();
        }
        return instance;
    }

    public void startProgressDialog(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dialog = new ProgressDialog(activity);
                dialog.setMessage("加载中...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void stopProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the owning activity is already gone
            }
            dialog = null;
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
