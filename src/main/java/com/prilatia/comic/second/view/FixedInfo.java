package com.prilatia.comic.second.view;

import android.view.View;

/** A fixed (header, middle or footer) view of an adapter together with its view type. */
public class FixedInfo {

    private View view;
    private int itemType;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
