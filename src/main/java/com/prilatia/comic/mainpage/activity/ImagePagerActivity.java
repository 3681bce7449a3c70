/*
 * Shows a swipeable gallery of comic images and, when the caller allows it, saves the current one
 * to the device's photo album. initData turns the serialized image list into AlbumFile entries
 * whose path is each image's name, and hands them to PreviewAdapter. The same images list is then
 * read by showIndex, which keeps the "n/total" label in step with the pager, and by the save
 * button, which resolves the current page. findViews must run before initData and setListener,
 * because both use the views it looks up.
 */
package com.prilatia.comic.mainpage.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.model.CartoonComic_images;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.second.adapter.PreviewAdapter;
import com.prilatia.comic.second.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画图集：Bundle "images"(List<CartoonComic_images>)，"show_position"起始位置，
 * "intent_extra_save_share"为true时可保存当前图片到相册。
 */
public class ImagePagerActivity extends StepActivity {
    private ViewPager image_pager_vp;
    private TextView image_pager_index_tv, image_pager_save_tv;
    /**
     * Filled once in initData and shared by the adapter, the index label and the save handler, so
     * all three agree on the page count.
     */
    private List<AlbumFile> images = new ArrayList<>();

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_image_pager_page);
    }

    @Override
    protected void findViews() {
        image_pager_vp = (ViewPager) findViewById(R.id.image_pager_vp);
        image_pager_index_tv = (TextView) findViewById(R.id.image_pager_index_tv);
        image_pager_save_tv = (TextView) findViewById(R.id.image_pager_save_tv);
    }

    @Override
    protected void initData() {
        // The cast is unchecked, so a different Serializable under "images" fails here with
        // ClassCastException; a missing extra just leaves the gallery empty.
        List<CartoonComic_images> list = (List<CartoonComic_images>) getIntent().getSerializableExtra("images");
        if (list != null) {
            for (CartoonComic_images image : list) {
                AlbumFile file = new AlbumFile();
                // The image's name is used as the load path for both the preview and the save.
                file.setPath(image.getName());
                images.add(file);
            }
        }
        image_pager_save_tv.setVisibility(getIntent().getBooleanExtra("intent_extra_save_share", false) ? View.VISIBLE : View.GONE);
        image_pager_vp.setAdapter(new PreviewAdapter(this, images));
        int position = getIntent().getIntExtra("show_position", 0);
        // ViewPager clamps an out-of-range show_position, so the label below reads back
        // getCurrentItem instead of trusting the extra.
        image_pager_vp.setCurrentItem(position);
        showIndex(image_pager_vp.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages are zero-based, so page 2 of 5 shows "3/5".
        image_pager_index_tv.setText((position + 1) + "/" + images.size());
    }

    @Override
    protected void setListener() {
        image_pager_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        findViewById(R.id.image_pager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image_pager_save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard, get(getCurrentItem()) would throw on an empty gallery.
                if (images.isEmpty()) {
                    return;
                }
                // The page is loaded again as a Bitmap rather than taken from the pager's view, so
                // a save works the same whatever the page's view holds.
                Glide.with(getActivity()).load(images.get(image_pager_vp.getCurrentItem()).getPath()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // insertImage returns the new entry's URI string, or null if the insert
                        // failed, which picks the message; each title is made unique with the
                        // current time in milliseconds.
                        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "comic_" + System.currentTimeMillis(), null);
                        MyToastUtils.showMessage(getActivity(), uri != null ? "已保存到相册" : "保存失败");
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        MyToastUtils.showMessage(getActivity(), "保存失败");
                    }
                });
            }
        });
    }

    @Override
    protected void initDataOnSuccess(String data) {
    }

    @Override
    protected void initDataOnFailure() {
    }

    @Override
    protected void initNetWorkFailure() {
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
    }
}
