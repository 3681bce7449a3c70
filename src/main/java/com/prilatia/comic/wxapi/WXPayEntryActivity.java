/*
 * Receives WeChat's payment result and turns it into a call on PaySdk.ipayListener. onCreate shows
 * a progress dialog over an invisible layout and hands the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. On a successful payment, onResp asks a
 * server to verify the order and forwards the server's code and message. A cancellation is
 * reported as -2 and any other error as 3. The order number, uid and token are read from static
 * WxPayUtils fields, so they must already be set when the payment starts.
 */
package com.prilatia.comic.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.galsavo.PaySdk;
import com.galsavo.ProgressDialogUtil;
import com.galsavo.WxPayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	LinearLayout layout;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ProgressDialogUtil.getInstance().startProgressDialog(this);

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Alpha 0 leaves the screen blank, so only the progress dialog is visible.
		layout.setAlpha(0);
		setContentView(layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "返回:" + req.toString() + "...");
		ProgressDialogUtil.getInstance().stopProgressDialog();
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "返回:" + resp.toString() + "....");
		// finish only schedules closing; the request below is still sent, and its callbacks use
		// only static PaySdk, WxPayUtils and dialog state.
		finish();
		// WeChat's success code is 0, but the order is still verified by the server before it is
		// reported.
		if (resp.errCode == 0) {
			Bundle params = new Bundle();
			params.putString("orders_no", WxPayUtils.orders_no);
			params.putString("uid", WxPayUtils.uids);
			params.putString("token", WxPayUtils.tokens);
			PaySdk.asyncRequestWithoutTicket("https://pay.shop.example/api/pay/verify/status", params, "POST", new PaySdk.IRequestWithoutTicketListener() {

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
					Log.e("aaass", response + "...");
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						// A missing code or msg throws JSONException and is reported as code 3;
						// otherwise the server's values pass through, so {"code":1,"msg":"ok"}
						// gives onComplete(1, "ok", orders_no).
						int codes = jsonObject.getInt("code");
						String msg = jsonObject.getString("msg");
						if (codes == 1) {
							PaySdk.ipayListener.onComplete(codes, msg, WxPayUtils.orders_no);
						} else {
							PaySdk.ipayListener.onComplete(codes, msg, WxPayUtils.orders_no);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PaySdk.ipayListener.onComplete(3, "充值失败", WxPayUtils.orders_no);
					}

				}
			});
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			ProgressDialogUtil.getInstance().stopProgressDialog();
			// The user backed out inside WeChat, so no server check is made.
			PaySdk.ipayListener.onComplete(-2, "充值取消", WxPayUtils.orders_no);
		} else {
			ProgressDialogUtil.getInstance().stopProgressDialog();
			PaySdk.ipayListener.onComplete(3, "充值失败", WxPayUtils.orders_no);
		}
	}
}
