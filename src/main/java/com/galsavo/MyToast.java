/*
 * Shows toasts from any thread by posting to a handler on the main Looper, and reuses one shared
 * Toast so each message replaces the current text and duration instead of queuing another toast.
 */
package com.galsavo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MyToast {
	private static Handler handler = new Handler(Looper.getMainLooper());

	private static Toast toast;
	private static Object synObj = new Object();

	//普通的Toast
	public static void showMessage(final Context act, final String msg) {
		// Uses the long duration by default.
		showMessage(act, msg, Toast.LENGTH_LONG);
	}

	//可以自定义显示时间的Toast
	public static void showMessage(final Context act, final String msg, final int len) {
		handler.post(new Runnable() {
			public void run() {
				synchronized (synObj) {
					if (toast == null) {
						// The shared toast keeps the context of the first caller.
						toast = Toast.makeText(act, msg, len);
					} else {
						toast.setText(msg);
						toast.setDuration(len);
					}
					toast.show();
				}
			}
		});
	}
}
