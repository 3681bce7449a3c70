/*
 * Contract for a source of interactions: fetch a list, post an interaction and post a praise, each
 * asynchronous with a callback. Each request is described by a Bundle; the comic helper fills the
 * type, sub_type and third_type keys. UsageData carries the same three values as a Parcelable.
 */
package com.prilatia.comic.mainpage.interaction;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Source of interactions for one kind of content (CartoonInteractionHelper for comics).
 */
public interface InteractionsImpleable {

    /**
     * Results come back through onComplete with the list and a Bundle.
     */
    void getInteractions(OnRequestInteractionComplete onRequestInteractionComplete, Bundle data, boolean must);

    /**
     * Posting and praising share one callback type, which has separate success and failure
     * methods.
     */
    void postInteractoin(OnPostInteractionComplete onPostInteractionComplete, Bundle data);

    void postPraise(OnPostInteractionComplete onPostInteractionComplete, Bundle data);

    interface OnRequestInteractionComplete {
        void onComplete(List<InteractionPlayBean> interactions, Bundle data);
    }

    interface OnPostInteractionComplete {
        /**
         * A failure carries a message and two numeric codes.
         */
        void onFailed(String errMsg, int errId, int errCode);

        void onComplete(Bundle data);
    }

    /**
     * What the interactions belong to: type "0" = comic, sub_type and third_type narrow it down.
     */
    class UsageData implements Parcelable {

        /**
         * No setters are shown, so these are filled only by createFromParcel; a UsageData made
         * with new holds nulls.
         */
        private String type;
        private String sub_type;
        private String third_type;

        public String getType() {
            return type;
        }

        public String getSub_type() {
            return sub_type;
        }

        public String getThird_type() {
            return third_type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in createFromParcel: type, sub_type,
            // third_type.
            dest.writeString(type);
            dest.writeString(sub_type);
            dest.writeString(third_type);
        }

        public static final Creator<UsageData> CREATOR = new Creator<UsageData>() {
            @Override
            public UsageData createFromParcel(Parcel in) {
                UsageData d = new UsageData();
                // Reads the strings back in the order writeToParcel wrote them.
                d.type = in.readString();
                d.sub_type = in.readString();
                d.third_type = in.readString();
                return d;
            }

            @Override
            public UsageData[] newArray(int size) {
                return new UsageData[size];
            }
        };
    }
}
