/*
 * Passes reading-page image loads to MineImageLoader and turns its listener events into
 * LoadCallback calls that carry the ReadModel. The view is tagged with the model's uri before the
 * load. A failure is reported only if the tag still equals that uri, so a view rebound to another
 * page ignores a stale failure. onLoadFailed separately shows a load-error or connection-error
 * text.
 */
package com.prilatia.comic.mainpage.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.mainpage.bean.ReadModel;
import com.prilatia.comic.mainpage.mineloader.ImageWorker;
import com.prilatia.comic.mainpage.mineloader.MineImageLoader;
import com.prilatia.comic.publicviews.LoadImageView;

/*********************
 * 该类对图片加载进行统一管理
 *********************/
public class ImgReadAssistant {

    public interface LoadCallback {
        public void success(ReadModel loadmodel, ImageView iv, Bitmap bitmap);

        public void failed(ReadModel loadmodel, ImageView iv);

        public void start(ReadModel loadmodel, ImageView iv);
    }

    public static void loadImage(LoadImageView iv, final ReadModel loadmodel,
                                 final LoadCallback callback) {
        // Ad entries return before the tag is touched.
        if(loadmodel.getnType() == ReadModel.N_TYPE.AD){
            return;
        }
        // The tag is set before the empty check, so an empty uri still replaces the previous tag.
        iv.setTag(R.id.id_url_container, ReadModel.getUri(loadmodel));
        final String uri = ReadModel.getUri(loadmodel);
        if (uri.length() == 0) {
            return;
        }
        String u = uri;
        // 本地压缩包中的图片：文件路径@条目名
        if (loadmodel.getLocalWrapper() != null) {
            u = "file://" + loadmodel.getLocalWrapper().getFile() + "@"
                    + loadmodel.getLocalWrapper().getZipEntry().getName();
        }
        MineImageLoader loader = MineImageLoader.get(iv.getContext());
        // If no loader is available nothing is loaded and no callback runs.
        if (loader != null) {
            loader.loadImage(u, iv, new ImageWorker.LoadListener() {

                public void onLoadSuccess(Object data, ImageView iv,
                                          BitmapDrawable drawable) {
                    // Success and start call the callback without a null check, so callback must
                    // be non-null whenever a load is issued.
                    callback.success(loadmodel, iv, drawable.getBitmap());
                }

                public void onLoadStart(Object data, ImageView iv) {
                    callback.start(loadmodel, iv);
                }

                public void onLoadFailed(Object paramObject, ImageView iv) {
                    if (callback != null && iv != null
                            && iv.getTag(R.id.id_url_container) != null
                            && ((String) iv.getTag(R.id.id_url_container))
                            .equals(uri)) {
                        callback.failed(loadmodel, iv);
                    }
                }

                public boolean isDisplay() {
                    return true;
                }
            });
        }
    }

    public static void onLoadFailed(Activity mActivity, TextView mTipsTxv) {
        mTipsTxv.setVisibility(View.VISIBLE);
        String failText = mActivity.getString(R.string.cbrowse_load_error);
        // When getNetworkState returns 0, the connection-error string replaces the generic
        // load-error string.
        if (NetworkUtils.getNetworkState(mActivity) == 0) {
            failText = mActivity.getString(R.string.cbrowse_connect_error);
        }
        mTipsTxv.setText(failText);
    }
}
