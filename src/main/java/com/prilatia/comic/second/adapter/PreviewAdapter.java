/*
 * Pages through a list of AlbumFile images in a ViewPager and shows each one as a zoomable image
 * with a centred progress bar while it loads. instantiateItem only builds the page frame; the
 * image load starts in setPrimaryItem, so a page's picture is requested when that page becomes
 * current. loadList holds one LoadStatus per position. Its flag is true while the page still needs
 * loading, turns false once the load starts, and is set back to true by destroyItem so that a
 * rebuilt page loads again.
 */
package com.prilatia.comic.second.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends PagerAdapter {
    private List<AlbumFile> list;
    private Context context;

    public PreviewAdapter(Context context, List<AlbumFile> list) {
        this.context = context;
        this.list = list;
        // Field initializers run before this constructor body, so loadList already exists here
        // even though it is declared further down; a true flag for each image means every page
        // starts unloaded.
        for(int i = 0; i<list.size(); i++){
            LoadStatus status = new LoadStatus();
            status.setLoading(true);
            loadList.add(status);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The child order is a contract with setPrimaryItem: index 0 is the ZoomImageView and
        // index 1 is the ProgressBar.
        FrameLayout frameLayout = new FrameLayout(context);
        ZoomImageView zoomImageView = new ZoomImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(zoomImageView, 0, params);
        ProgressBar   progressBar   = new ProgressBar(context);
        FrameLayout.LayoutParams paramsProgress = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsProgress.gravity = Gravity.CENTER;
        frameLayout.addView(progressBar, 1, paramsProgress);
        container.addView(frameLayout);
        // The frame itself serves as the page key, which isViewFromObject compares by identity.
        return frameLayout;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        Log.e("PreviewAdapter", "setPrimaryItem\t\tposition " + position);
        // Load the image only once per page until it is destroyed
        if(loadList.get(position).isLoading()){
            loadList.get(position).setLoading(false);
            // object is the FrameLayout that instantiateItem returned for this position.
            final FrameLayout frameLayout = (FrameLayout) object;
            final ProgressBar   progressBar   = (ProgressBar) frameLayout.getChildAt(1);
            progressBar.setVisibility(View.VISIBLE);

            // The custom ImageViewTarget hides the progress bar when the drawable arrives and sets
            // the drawable on the ZoomImageView directly.
            Glide.with(context).load(list.get(position).getPath()).crossFade().into(new ImageViewTarget<GlideDrawable>((ZoomImageView) frameLayout.getChildAt(0)) {
                @Override
                protected void setResource(GlideDrawable resource) {
                    Log.e("PreviewAdapter", "setResource\t\tposition " + position);
                    progressBar.setVisibility(View.GONE);
                    ((ZoomImageView)frameLayout.getChildAt(0)).setImageDrawable(resource);
                }
            });
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        container.removeView((View) object);
        // Re-arms the flag so the page loads again if it is rebuilt.
        loadList.get(position).setLoading(true);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private List<LoadStatus> loadList = new ArrayList<>();

    /**
     * isLoading true means a load is still pending for that page, not that one is running.
     */
    public class LoadStatus{
        private boolean isLoading;

        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean loading) {
            isLoading = loading;
        }
    }

}
