/*
 * Shows the pictures in AlbumActivity.PICTURE_SELECTED_LIST as pages of a ViewPager, starting at
 * the index passed in, and keeps a position/total counter in the title. initData builds the pager
 * and the first title; the listener from setListener updates the title on each page change.
 */
package com.prilatia.comic.second.album;

import android.os.Message;
import android.support.v4.view.ViewPager;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.second.adapter.PreviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏预览图片：AlbumActivity.PICTURE_SELECTED_LIST 从 PICTURE_CURRENT_SELECTED_INDEX 开始
 */
public class PreviewActivity extends StepActivity {
    private ViewPager preview_vp;
    private List<AlbumFile> list;

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_album_preview);
    }

    @Override
    protected void findViews() {
        preview_vp = (ViewPager) findViewById(R.id.preview_vp);
    }

    @Override
    protected void initData() {
        hideBack();
        mImmersionBar.titleBar(R.id.layout_title).init();
        list = getIntent().getParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST);
        // A missing extra becomes an empty list, so the adapter and the total count still work.
        if (list == null) {
            list = new ArrayList<>();
        }
        preview_vp.setAdapter(new PreviewAdapter(this, list));
        preview_vp.setCurrentItem(getIntent().getIntExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX, 0));
        // Reads the page back from the pager instead of the extra, so the title shows the page
        // actually selected.
        showIndex(preview_vp.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are zero-based, so page 2 of 5 shows as 3/5.
        setTitle((position + 1) + "/" + list.size());
    }

    @Override
    protected void setListener() {
        preview_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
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
