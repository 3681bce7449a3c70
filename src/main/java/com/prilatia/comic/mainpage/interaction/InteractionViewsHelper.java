/*
 * Asks an interaction source for one chapter's interactions and cleans up the result before
 * passing it on. The request is a Bundle with the type, comic id and chapter id keys. In the
 * callback a null list becomes an empty one, and beans without a chapter id get the requested
 * chapter. The listener runs on whatever thread the source calls back on.
 */
package com.prilatia.comic.mainpage.interaction;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the interactions of one comic chapter through an InteractionsImpleable (type "0" =
 * comic, sub_type = comic id, third_type = chapter id, as PublishViewActivity sends them).
 */
public class InteractionViewsHelper {

    private final InteractionsImpleable mInteractionsImpleable;

    public InteractionViewsHelper(InteractionsImpleable interactionsImpleable) {
        this.mInteractionsImpleable = interactionsImpleable;
    }

    public void getInterViews(String comicId, final String chapterNo, final OnGetInterViewsSuccessListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("sub_type", comicId);
        bundle.putString("third_type", chapterNo);
        mInteractionsImpleable.getInteractions(new InteractionsImpleable.OnRequestInteractionComplete() {
            @Override
            public void onComplete(List<InteractionPlayBean> interactions, Bundle data) {
                // The listener never gets null, only a possibly empty list.
                List<InteractionPlayBean> result = interactions == null ? new ArrayList<InteractionPlayBean>() : interactions;
                // 按章节请求的互动都属于该章节
                for (int i = 0; i < result.size(); i++) {
                    // Only null chapter ids are filled; a bean that carries a different chapter id
                    // keeps it.
                    if (result.get(i).getChapter_id() == null)
                        result.get(i).setChapter_id(chapterNo);
                }
                // Called once per completion; the listener must not be null.
                listener.onSuccess(result);
            }
        }, bundle, false);
    }

    public interface OnGetInterViewsSuccessListener {
        void onSuccess(List<InteractionPlayBean> interactionPlayBeans);
    }
}
