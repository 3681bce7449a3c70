package com.prilatia.comic.mainpage.interaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class CartoonInteractionHelper implements InteractionsImpleable {

    public static final int MSG_WHAT_INTERACTION_ONCONVERT_COMPLETE = 0x91;
    public static final String MSG_BUNDLE_KEY_INTERACTIONS = "msg_bundle_key_interactions";

    private Context mContext;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this helper, so
     * listener callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    private InteractionsImpleable.OnRequestInteractionComplete mOnRequestInteractionCompleteListener;


    public CartoonInteractionHelper(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Hands converted interactions from the message bundle to the pending listener. The listener
     * is cleared afterwards, so each registration gets at most one result. Other message codes are
     * ignored.
     */
    private void onHandleMessage(Message msg){
        if (msg.what == MSG_WHAT_INTERACTION_ONCONVERT_COMPLETE){
            Bundle data = msg.getData();
            ArrayList interactions = data.getParcelableArrayList(MSG_BUNDLE_KEY_INTERACTIONS);
            if (mOnRequestInteractionCompleteListener != null){
                mOnRequestInteractionCompleteListener.onComplete(interactions,null);
            }
            mOnRequestInteractionCompleteListener = null;
        }
    }

    @Override
    public void getInteractions(final InteractionsImpleable.OnRequestInteractionComplete onRequestInteractionComplete, Bundle data, boolean must) {


    }

    @Override
    public void postInteractoin(OnPostInteractionComplete onPostInteractionComplete, Bundle data) {

    }

    @Override
    public void postPraise(OnPostInteractionComplete onPostInteractionComplete, Bundle data) {

    }
}
