package com.prilatia.comic.base;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the local beans: carries runtime tags, one plain and any number under int keys. Tags are
 * not serialized or parcelled.
 */
public class BaseBean {
    private transient Object mTag;
    private transient Map<Integer, Object> mKeyedTags;

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag(int key) {
        return mKeyedTags == null ? null : mKeyedTags.get(key);
    }

    public void setTag(int key, Object tag) {
        if (mKeyedTags == null) {
            mKeyedTags = new HashMap<>();
        }
        mKeyedTags.put(key, tag);
    }

    /**
     * Writes the base part of a parcel; it has no parcelled state, so it writes nothing and
     * superCreateFromParcel reads nothing.
     */
    protected void superWriteToParcel(Parcel dest, int flags) {
    }

    protected static void superCreateFromParcel(BaseBean bean, Parcel source) {
    }
}
