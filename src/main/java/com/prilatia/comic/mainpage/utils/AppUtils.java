/*
 * Offers a three-item share dialog from an Activity. The last item sends plain text through the
 * system chooser. The first two build a WeChat web-page message and hand it to the WeChat SDK with
 * the app id from WxPayUtils, showing a toast when that cannot be done.
 */
package com.prilatia.comic.mainpage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.galsavo.WxPayUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppUtils {
    /**
     * Order matters: click index 0 is chat, 1 is moments and 2 is the system chooser.
     */
    private static final String[] SHARE_ITEMS = {"微信好友", "微信朋友圈", "更多"};

    /**
     * Share sheet: WeChat chat or moments (a web-page card for wechatUrl, or shareUrl when that is
     * empty), or the system share chooser with text and shareUrl. Without a WeChat app the WeChat
     * items only show "未安装微信". imageUrl is not used (no thumbnail).
     */
    public static void initShareDialog(final Activity activity, final String title, String imageUrl,
                                       final String shareUrl, final String wechatUrl, final String text) {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(SHARE_ITEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 2) {
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("text/plain");
                            send.putExtra(Intent.EXTRA_SUBJECT, title);
                            // The URL follows the text after one space, so a null text becomes the
                            // literal word null before the URL.
                            send.putExtra(Intent.EXTRA_TEXT, text + " " + shareUrl);
                            activity.startActivity(Intent.createChooser(send, "分享到"));
                            return;
                        }
                        WXWebpageObject page = new WXWebpageObject();
                        // An empty or null wechatUrl falls back to shareUrl.
                        page.webpageUrl = TextUtils.isEmpty(wechatUrl) ? shareUrl : wechatUrl;
                        WXMediaMessage message = new WXMediaMessage(page);
                        message.title = title;
                        message.description = text;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Time-stamped so each request gets its own transaction string.
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = message;
                        req.scene = which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, WxPayUtils.APP_ID);
                        // The || short-circuits: sendReq runs only when WeChat is installed, and a
                        // false result from sendReq also shows the toast.
                        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                            MyToastUtils.showMessage(activity, "未安装微信");
                        }
                    }
                })
                .show();
    }
}
