/*
 * Runs an Alipay payment as a server order request, the Alipay client, then a server check of the
 * result. AliPay stores the listener, activity, uid and token in static fields and posts the order
 * request; when the server answers code 1 it reads the order string and order number and runs
 * PayTask.payV2 on a new thread. That thread posts the result map to mHandler as SDK_PAY_FLAG, and
 * the handler reports it through the listener. All state is static, so a second AliPay call
 * overwrites the first one's listener, context and order number.
 */
package com.galsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

public class AliPayUtils {
	static PaySdk.IPaySdkListener ipayListener;
	/**
	 * The handler has no explicit Looper, so it binds to the thread that first loads this class;
	 * handleMessage uses the dialog and toast, so that thread should be the main thread.
	 */
	@SuppressLint("HandlerLeak")
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == SDK_PAY_FLAG){

				// msg.obj is the result map posted by the pay thread below.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				Log.e("aaass",payResult.toString()+"..."+resultStatus);
				// The dialog is shown for every status, and each branch below dismisses it, in the
				// 9000 case inside each callback of the check request.
				ProgressDialogUtil.getInstance().startProgressDialog((Activity) contexts);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					MyToast.showMessage(contexts, "支付成功");

					// The order is checked again on the server before the result is reported. The
					// listener gets the server's code and msg, not 9000, or code 2 when that reply cannot be read.
					Bundle parameters = new Bundle();
					// orders_no was set from the order reply before the pay thread started, so it
					// names the order just paid.
					parameters.putString("orders_no", orders_no);
					parameters.putString("uid", uids);
					parameters.putString("token", tokens);   
					// These callbacks run on the request's worker thread, and the three error
					// callbacks only dismiss the dialog without calling the listener.
					PaySdk.asyncRequestWithoutTicket("https://pay.vendor.example/api/pay/verify/status", parameters, "POST", new PaySdk.IRequestWithoutTicketListener() {
						@Override
						public void onMalformedURLException(MalformedURLException e) {              
							ProgressDialogUtil.getInstance().stopProgressDialog();
						}

						@Override
						public void onIOException(IOException e) {
							ProgressDialogUtil.getInstance().stopProgressDialog();
						}

						@Override
						public void onFileNotFoundException(FileNotFoundException e) {
							ProgressDialogUtil.getInstance().stopProgressDialog();
						}

						@Override
						public void onComplete(String response) {
							ProgressDialogUtil.getInstance().stopProgressDialog();
							Log.e("aaass",response+"...");
							try {
								JSONObject jsonObject = new JSONObject(response);
								// A missing code or msg key throws JSONException, which is
								// reported as code 2 below.
								int code = jsonObject.getInt("code");
								String msg = jsonObject.getString("msg");
								if(code == 1){
									ipayListener.onComplete(code, msg, orders_no);
								}else{
									ipayListener.onComplete(code, msg, orders_no);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ipayListener.onComplete(2, "支付失败", orders_no);
							}
						}
					});

				} else if(TextUtils.equals(resultStatus, "6001")){
					// 6001：用户取消支付
					ProgressDialogUtil.getInstance().stopProgressDialog();
					// A cancel in the Alipay client reaches the listener as 6001.
					ipayListener.onComplete(6001, "支付取消", orders_no);
				} else {

					ProgressDialogUtil.getInstance().stopProgressDialog();
					// Any status other than 9000 and 6001 is reported as code 2.
					ipayListener.onComplete(2, "支付取消", orders_no);
				}
			}
		}
	};
	/**
	 * Tags the messages that carry a payV2 result, so handleMessage ignores any other what value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Kept so the handler can show the toast and dialog after the asynchronous steps have
	 * finished.
	 */
	static Context contexts;
	static String uids;
	static String tokens;
	static String orders_no;
	/**
	 * Posts the order request, then, on code 1, runs the payment whose result goes to mHandler;
	 * pay_channel and platform are sent as fixed strings.
	 */
	public static void AliPay(Activity context,String uid,String token,String item_id,PaySdk.IPaySdkListener iPayListener) {
		ipayListener = iPayListener;
		contexts = context;
		// Dismissed in every callback of the order request.
		ProgressDialogUtil.getInstance().startProgressDialog(context);
		uids = uid;
		tokens = token;
		Bundle bundle = new Bundle();
		bundle.putString("userid", uid);
		bundle.putString("token", token);
		bundle.putString("pay_channel", "1");
		bundle.putString("item_id", item_id);
		bundle.putString("platform", "1");
		// The device ID, brand, model and release version are sent with the order.
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		bundle.putString("deviceID", android_id);
		bundle.putString("deviceName", Build.BRAND);
		bundle.putString("deviceModel", Build.MODEL);
		bundle.putString("deviceSystemVersion", Build.VERSION.RELEASE);

		PaySdk.asyncRequestWithoutTicket("https://pay.vendor.example/api/orders/recharge/add", bundle, "POST", new PaySdk.IRequestWithoutTicketListener() {
			@Override
			public void onMalformedURLException(MalformedURLException e) {
				ProgressDialogUtil.getInstance().stopProgressDialog();
			}

			@Override
			public void onIOException(IOException e) {
				ProgressDialogUtil.getInstance().stopProgressDialog();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				ProgressDialogUtil.getInstance().stopProgressDialog();
			}

			@Override
			public void onComplete(String response) {
				ProgressDialogUtil.getInstance().stopProgressDialog();
				Log.e("aaass",response);
				// A null response ends the flow without a call to the listener.
				if(response!=null){
					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("code");
						String msg = jsonObject.getString("msg");

						if(code ==1){
							// data is read as a string and parsed again, so it must hold a JSON
							// object with alicontent and orders_no.
							String data = jsonObject.getString("data");
							JSONObject dataObject = new JSONObject(data);
							final String alicontent = dataObject.getString("alicontent");
							Log.i("msp", alicontent);
							orders_no = dataObject.getString("orders_no");
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									PayTask alipay = new PayTask(context);
									Map<String, String> result = alipay.payV2(alicontent,true);
									Log.i("msp", result.toString());

									// The result goes through the handler so that the reporting
									// runs on the handler's thread rather than on this one.
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};

							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}else{
							// When the order is refused, the listener gets the server's code and
							// msg with a null order number.
							ipayListener.onComplete(code, msg, null);
						}
					} catch (JSONException e) {
						// Malformed order JSON is only logged, so the listener is never called.
						e.printStackTrace();
					}
				}
			}
		});
	}

}
