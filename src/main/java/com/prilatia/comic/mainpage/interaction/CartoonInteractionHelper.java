/*
 * Sends the list, add and praise requests of a comment service through OkhttpHelper and delivers
 * every answer on the thread that created the helper, by way of mHandler. A list answer is parsed
 * into InteractionPlayBean objects in the request callback, packed into a Message whose obj is the
 * requesting listener, and handed over in onHandleMessage. Add and praise answers are parsed
 * inside a Runnable posted to the same handler. Each request's form is built by params, which adds
 * the credentials of the last stored login user to the caller's Bundle keys.
 */
package com.prilatia.comic.mainpage.interaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CartoonInteractionHelper implements InteractionsImpleable {

    /**
     * Base address; "list", "add" or "praise" is appended to it to form each request's URL.
     */
    private static final String URL = "https://commentapi.app-backend.example/api/interaction/";

    public static final int MSG_WHAT_INTERACTION_ONCONVERT_COMPLETE = 0x91;
    public static final String MSG_BUNDLE_KEY_INTERACTIONS = "msg_bundle_key_interactions";

    private Context mContext;
    /**
     * Built without a Looper, so it binds to the looper of the thread running the constructor,
     * which must have one; every listener call in this class happens there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    /**
     * Listener of the most recent list request; onHandleMessage clears it once that listener's
     * answer is delivered.
     */
    private InteractionsImpleable.OnRequestInteractionComplete mOnRequestInteractionCompleteListener;


    public CartoonInteractionHelper(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Hands converted interactions from the message bundle to the listener that made the request,
     * carried in the message. Other message codes are ignored.
     */
    private void onHandleMessage(Message msg){
        if (msg.what == MSG_WHAT_INTERACTION_ONCONVERT_COMPLETE){
            Bundle data = msg.getData();
            // The list is never null here, because both success and failed put one in, empty when
            // nothing could be parsed.
            ArrayList interactions = data.getParcelableArrayList(MSG_BUNDLE_KEY_INTERACTIONS);
            // Taking the listener from the message rather than the field means each answer reaches
            // the caller that asked for it, even if a later getInteractions call has replaced the
            // field.
            InteractionsImpleable.OnRequestInteractionComplete listener = (InteractionsImpleable.OnRequestInteractionComplete) msg.obj;
            if (listener != null){
                listener.onComplete(interactions,null);
            }
            // Compared by identity, so only the listener just answered is cleared; a newer
            // request's listener stays in place.
            if (mOnRequestInteractionCompleteListener == listener){
                mOnRequestInteractionCompleteListener = null;
            }
        }
    }

    /**
     * Asks for the interactions of data's type, sub_type (comic id) and third_type (chapter id); the
     * parsed list comes back through the handler. Nothing is cached, so must changes nothing.
     */
    @Override
    public void getInteractions(final InteractionsImpleable.OnRequestInteractionComplete onRequestInteractionComplete, Bundle data, boolean must) {
        mOnRequestInteractionCompleteListener = onRequestInteractionComplete;
        // This callback never calls the listener itself; results go through mHandler so they
        // arrive on the handler's thread whatever thread the callback runs on.
        OkhttpHelper.getInstance().requestGetBySync(URL + "list", params(data), new OkhttpHelper.GetCallback() {
            @Override
            public void success(Call call, String response) {
                ArrayList<InteractionPlayBean> interactions = new ArrayList<>();
                try {
                    JSONObject json = JSON.parseObject(response);
                    // Only code 1 fills the list; any other code still sends a message, with an
                    // empty list.
                    if (json.getIntValue("code") == 1) {
                        interactions.addAll(JSON.parseArray(json.getString("data"), InteractionPlayBean.class));
                    }
                } catch (JSONException e) {
                    Log.e("interaction", String.valueOf(e.getMessage()));
                }
                Message msg = mHandler.obtainMessage(MSG_WHAT_INTERACTION_ONCONVERT_COMPLETE, onRequestInteractionComplete);
                msg.getData().putParcelableArrayList(MSG_BUNDLE_KEY_INTERACTIONS, interactions);
                mHandler.sendMessage(msg);
            }

            @Override
            public void failed(Call call, IOException e) {
                // An I/O failure reaches the listener the same way as an empty answer: onComplete
                // with an empty list and a null second argument.
                Message msg = mHandler.obtainMessage(MSG_WHAT_INTERACTION_ONCONVERT_COMPLETE, onRequestInteractionComplete);
                msg.getData().putParcelableArrayList(MSG_BUNDLE_KEY_INTERACTIONS, new ArrayList<InteractionPlayBean>());
                mHandler.sendMessage(msg);
            }
        });
    }

    /** Posts a new interaction: data's keys (type, sub_type, third_type, page, content) as the form; the new id comes back as "id". */
    @Override
    public void postInteractoin(OnPostInteractionComplete onPostInteractionComplete, Bundle data) {
        post("add", data, onPostInteractionComplete);
    }

    /** Praises one interaction: data's vote_id and sub_type as the form. */
    @Override
    public void postPraise(OnPostInteractionComplete onPostInteractionComplete, Bundle data) {
        post("praise", data, onPostInteractionComplete);
    }

    /** The bundle's keys as form fields, with the logged-in user's uid and remember_token. */
    private Map<String, String> params(Bundle data) {
        Map<String, String> map = new HashMap<>();
        for (String key : data.keySet()) {
            // Each value goes through String.valueOf, so the number 5 becomes "5" and a null value
            // becomes the text "null".
            map.put(key, String.valueOf(data.get(key)));
        }
        // The last row returned is taken as the current user; with no stored user the form carries
        // only the bundle's keys.
        List<LoginModel> users = LoginDao.queryUser();
        if (users.size() > 0) {
            map.put("uid", String.valueOf(users.get(users.size() - 1).getUid()));
            map.put("remember_token", String.valueOf(users.get(users.size() - 1).getRemember_token()));
        }
        return map;
    }

    /** Answers on the handler's thread: onComplete(data) for code 1, else onFailed with the server's msg. */
    private void post(String path, final Bundle data, final OnPostInteractionComplete listener) {
        OkhttpHelper.getInstance().requestPostFormData(URL + path, params(data), new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = null;
                        try {
                            json = JSON.parseObject(response);
                        } catch (JSONException e) {
                            Log.e("interaction", String.valueOf(e.getMessage()));
                        }
                        // A body that cannot be parsed reports an empty message and code -1; a
                        // parsed body with another code reports the server's msg and code. The
                        // middle argument is always 0.
                        if (json == null || json.getIntValue("code") != 1) {
                            listener.onFailed(json == null ? "" : json.getString("msg"), 0, json == null ? -1 : json.getIntValue("code"));
                            return;
                        }
                        JSONObject result = json.getJSONObject("data");
                        // The new id is written back into the caller's Bundle, so the listener
                        // receives the same bundle it sent, now holding "id".
                        if (result != null && result.containsKey("id")) {
                            data.putString("id", result.getString("id"));
                        }
                        listener.onComplete(data);
                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure reports the same values as an unparseable body: empty
                        // message, 0 and -1.
                        listener.onFailed("", 0, -1);
                    }
                });
            }
        });
    }
}
