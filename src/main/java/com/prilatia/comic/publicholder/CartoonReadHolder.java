/*
 * Abstract holder for reading-screen views: a progress spinner with its text, an ad layout, and a
 * LoadImageView that each subclass supplies.
 */
package com.prilatia.comic.publicholder;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatia.comic.publicviews.LoadImageView;

public abstract class CartoonReadHolder {
    public ProgressBar spinner;
    public TextView spinnerText;
    public RelativeLayout layout_ad;
    public abstract LoadImageView getLoadImageView();
    public RelativeLayout getLayoutAd() {
        return layout_ad;
    }
}
