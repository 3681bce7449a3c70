/*
 * Base fragment whose handler, created along with the fragment, passes every message it receives
 * to the subclass's onHandleMessage. getDefaultHandler lets other code post to that hook.
 */
package com.prilatia.comic.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {


    public Handler getDefaultHandler() {
        return mDefaultHandler;
    }

    /**
     * 统一处理消息
     */
    protected abstract void onHandleMessage(Message msg);

    private Handler mDefaultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };
}
