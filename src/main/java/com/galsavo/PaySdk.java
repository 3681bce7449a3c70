/*
 * Sends a payment request to the WeChat or Alipay helper and provides the worker-thread HTTP
 * helper that both flows use, plus a reader for manifest meta-data. The helpers call
 * asyncRequestWithoutTicket, which runs HttpUtils.openUrl on a new thread and passes the body or
 * the exception to an IRequestWithoutTicketListener on that same thread. The final result reaches
 * the caller through IPaySdkListener.onComplete.
 */
package com.galsavo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class PaySdk {
	private final static String TAG = "PaySdk";
	public static IPaySdkListener ipayListener;

	public static void IPaysdk(Activity context, int payType,String uid,String token, String prouiuctId,IPaySdkListener iPayListener) {
		ipayListener = iPayListener;
		// Only payType 1 selects WeChat, and any other value, including 0, selects Alipay.
		if (payType == 1) {
			WxPayUtils.WxPay(context, uid, token, prouiuctId, iPayListener);
		} else {
			AliPayUtils.AliPay(context, uid, token, prouiuctId, iPayListener);
		}
	}

	//获取AndroidManifest中定义的值
	public static String Parameter(Context context, String key) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null when the package lookup fails or the app has no meta-data, and
		// Bundle.getString also returns null for a missing key or a value that is not a string.
		if (appInfo == null || appInfo.metaData == null) {
			return null;
		}
		return appInfo.metaData.getString(key);
	}

	public interface IRequestWithoutTicketListener {
		public void onComplete(String response);

		public void onMalformedURLException(MalformedURLException e);

		public void onIOException(IOException e);

		public void onFileNotFoundException(FileNotFoundException e);
	}

	public static void asyncRequestWithoutTicket(final String requestUrl, final Bundle parameters,
			final String httpMethod, final IRequestWithoutTicketListener requestListener) {
		// An empty URL returns without calling any listener method, and a null URL throws
		// NullPointerException here.
		if (requestUrl.equals("")) {
			Log.i(TAG, "Async request url is empty.");
			return;
		}

		new Thread() {
			@Override
			public void run() {
				try {
					String response = HttpUtils.openUrl(requestUrl, httpMethod, parameters,"");
					// Called on the worker thread, so listeners must post any UI work themselves.
					requestListener.onComplete(response);
				} catch (FileNotFoundException e) {
					Log.i(TAG, "onFileNotFoundException:" + e.getMessage());
					requestListener.onFileNotFoundException(e);
				} catch (MalformedURLException e) {
					Log.i(TAG, "MalformedURLException:" + e.getMessage());
					requestListener.onMalformedURLException(e);
				} catch (IOException e) {
					Log.i(TAG, "IOException:" + e.getMessage());
					requestListener.onIOException(e);
				}
			}
		}.start();
	}

	/**
	 * From the Alipay flow, code is 6001 for a cancel, 2 for a failure or an unreadable check
	 * reply, and otherwise the server's code, and orders is null when the order was refused.
	 */
	public interface IPaySdkListener {
		public void onComplete(int code, String msg, String orders);
	}
}
