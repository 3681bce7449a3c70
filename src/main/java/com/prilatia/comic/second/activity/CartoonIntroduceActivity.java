/*
 * Shows a comic's introduction page, built from a DetailBean passed in the starting Intent under
 * the key "data". The activity sets its layout, looks up every text, image and container view into
 * fields, then fills them. The top image is sized to a 375:216 ratio of the screen width, and its
 * bitmap is fetched on a worker thread. Each text row is shown only when its value is non-empty;
 * otherwise it is set to GONE. initData reads the fields that findViews assigns, so findViews has
 * to run before it. Tapping the exit image finishes the activity with a closing animation.
 */
package com.prilatia.comic.second.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.utils.FastBlurUtil;
import com.prilatia.comic.second.model.DetailBean;

/**
 * Title: CartoonIntroduceActivity
 * Description: 漫画简介界面
 */
public class CartoonIntroduceActivity extends StepActivity
{
    /** 题材文字 */
    private TextView activity_cartoon_introduce_subject_tv;
    /** 别名文字 */
    private TextView activity_cartoon_introduce_byname_tv;
    /** 杂志文字 */
    private TextView activity_cartoon_introduce_magazine_tv;
    /** 开始时间 */
    private TextView activity_cartoon_introduce_start_tv;
    /** 读者类型 */
    private TextView activity_cartoon_introduce_type_tv;
    /** 原名 */
    private TextView activity_cartoon_introduce_origname_tv;
    /** 出版方 */
    private TextView activity_cartoon_introduce_party_tv;
    /** 结束 */
    private TextView activity_cartoon_introduce_end_tv;
    /** 作者姓名地区文字 */
    private TextView activity_cartoon_introduce_author_tv;
    /** 简介文字 */
    private TextView activity_cartoon_introduce_introduce_tv;
    /** 退出 */
    private ImageView activity_cartoon_introduce_exit_iv;
    /** 顶部背景 */
    private ImageView activity_cartoon_introduce_top_iv;
    /** top mask */
    private ImageView activity_cartoon_introduce_mask_iv;
    /** 漫画标题文字 */
    private TextView activity_cartoon_introduce_title_tv;
    /** 题材容器 */
    private LinearLayout activity_cartoon_introduce_subject_container_ll;
    /** 别名容器 */
    private LinearLayout activity_cartoon_introduce_byname_container_ll;
    /** 杂志容器 */
    private LinearLayout activity_cartoon_introduce_magazine_container_ll;
    /** 开始时间容器  */
    private LinearLayout activity_cartoon_introduce_start_container_ll;
    /** 读者类型容器 */
    private LinearLayout activity_cartoon_introduce_type_container_ll;
    /** 原名容器 */
    private LinearLayout activity_cartoon_introduce_origname_container_ll;
    /** 出版方容器 */
    private LinearLayout activity_cartoon_introduce_party_container_ll;
    /** 结束容器 */
    private LinearLayout activity_cartoon_introduce_end_container_ll;

    /**
     * Supplies the layout whose ids findViews looks up; those lookups only find views after this
     * content has been set.
     */
    @Override
    protected void createContent()
    {
        setContentView(R.layout.activity_cartoon_introduce);
    }

    /**
     * Caches each view in a field once, so initData and setListener can use them without repeating
     * the lookups. Each cast expects the layout to declare that id with a matching view type, and
     * a mismatch throws ClassCastException.
     */
    @Override
    protected void findViews()
    {
        this.activity_cartoon_introduce_subject_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_subject_tv);
        this.activity_cartoon_introduce_byname_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_byname_tv);
        this.activity_cartoon_introduce_magazine_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_magazine_tv);
        this.activity_cartoon_introduce_start_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_start_tv);
        this.activity_cartoon_introduce_type_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_type_tv);
        this.activity_cartoon_introduce_origname_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_origname_tv);
        this.activity_cartoon_introduce_party_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_party_tv);
        this.activity_cartoon_introduce_end_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_end_tv);
        this.activity_cartoon_introduce_author_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_author_tv);
        this.activity_cartoon_introduce_introduce_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_introduce_tv);
        this.activity_cartoon_introduce_exit_iv = (ImageView) findViewById(R.id.activity_cartoon_introduce_exit_iv);
        this.activity_cartoon_introduce_top_iv = (ImageView) findViewById(R.id.activity_cartoon_introduce_top_iv);
        this.activity_cartoon_introduce_mask_iv = (ImageView) findViewById(R.id.activity_cartoon_introduce_mask_iv);
        this.activity_cartoon_introduce_title_tv = (TextView) findViewById(R.id.activity_cartoon_introduce_title_tv);
        this.activity_cartoon_introduce_subject_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_subject_container_ll);
        this.activity_cartoon_introduce_byname_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_byname_container_ll);
        this.activity_cartoon_introduce_magazine_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_magazine_container_ll);
        this.activity_cartoon_introduce_start_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_start_container_ll);
        this.activity_cartoon_introduce_type_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_type_container_ll);
        this.activity_cartoon_introduce_origname_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_origname_container_ll);
        this.activity_cartoon_introduce_party_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_party_container_ll);
        this.activity_cartoon_introduce_end_container_ll = (LinearLayout)findViewById(R.id.activity_cartoon_introduce_end_container_ll);
    }

    /**
     * Fills the page from the DetailBean. Everything here runs on the calling thread except the
     * image fetch, which moves to a worker thread and posts its result back.
     */
    @Override
    protected void initData()
    {
        // When there is no Intent, the whole block is skipped and every view keeps the state the
        // layout gave it.
        Intent intent = getIntent();
        if(intent!=null)
        {
            // The bean arrives serialized under the extra "data". The rest of this block calls its
            // getters without a check, so callers are expected to always supply it.
            final DetailBean detail = (DetailBean) intent.getSerializableExtra("data");
            //背景的高度（按 375 宽 216 高的比例）
            int detail_height = (int)(216 * getResources().getDisplayMetrics().widthPixels * 1.0f / 375);
            // Worked example for the height above: on a 1080 px wide screen, 216 * 1080 / 375 =
            // 622.08, and the int cast makes it 622 px. The cast to FrameLayout.LayoutParams
            // expects the image's parent to be a FrameLayout.
            FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams) activity_cartoon_introduce_top_iv.getLayoutParams(); // 取控件当前的布局参数
            imgParam.height = detail_height;// 控件的高设成按比例算出的高度
            // The same params object is passed to the mask view next, so the background and the
            // mask share one instance and one height.
            activity_cartoon_introduce_top_iv.setLayoutParams(imgParam);
            //设置和背景一样的高度
            activity_cartoon_introduce_mask_iv.setLayoutParams(imgParam);
            // Picks the image source. comic_cover_row is used when it is non-empty, and
            // comic_cover is the fallback. Both branches then fetch the same way.
            if(TextUtils.isEmpty(detail.getComic_cover_row()))
            {
                final String picPath = detail.getComic_cover();
                // GetUrlBitmap is called off the main thread. Only its result is handed back to
                // the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final Bitmap bitmap = FastBlurUtil.GetUrlBitmap(picPath,3);
                        // Views must be changed on the UI thread, so the bitmap is posted back
                        // with runOnUiThread. Whatever GetUrlBitmap returned is set on the view as
                        // is.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity_cartoon_introduce_top_iv.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
            }
            else
            {
                // Mirrors the branch above but uses the row cover path. A change to the fetch or
                // its second argument has to be made in both branches.
                final String picPath = detail.getComic_cover_row();
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        final Bitmap bitmap = FastBlurUtil.GetUrlBitmap(picPath, 3);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity_cartoon_introduce_top_iv.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
            }
            //作者姓名和地区，以"/"连接
            StringBuilder authorSb = new StringBuilder();
            // Builds "name/region". With name "A" and region "Japan" the text is "A/Japan". With
            // only the region it is just "Japan", because the slash is added only when the builder
            // already holds text.
            if(!TextUtils.isEmpty(detail.getComic_author_name()))
            {
                authorSb.append(detail.getComic_author_name());
            }
            if(!TextUtils.isEmpty(detail.getComic_region()))
            {
                if(!TextUtils.isEmpty(authorSb.toString()))
                {
                    authorSb.append("/");
                }
                authorSb.append(detail.getComic_region());
            }
            // TextUtils.isEmpty takes the StringBuilder as a CharSequence. An empty builder means
            // both parts were empty, so the author line is hidden.
            if(!TextUtils.isEmpty(authorSb))
            {
                activity_cartoon_introduce_author_tv.setVisibility(View.VISIBLE);
                activity_cartoon_introduce_author_tv.setText(authorSb);
            }
            else
            {
                activity_cartoon_introduce_author_tv.setVisibility(View.GONE);
            }
            // Visibility is set in both branches, not only when hiding, so the view always ends up
            // matching the data whatever state the layout started in.
            if(!TextUtils.isEmpty(detail.getComic_title()))
            {
                activity_cartoon_introduce_title_tv.setVisibility(View.VISIBLE);
                activity_cartoon_introduce_title_tv.setText(detail.getComic_title());
            }
            else
            {
                activity_cartoon_introduce_title_tv.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(detail.getComic_description()))
            {
                activity_cartoon_introduce_introduce_tv.setVisibility(View.VISIBLE);
                activity_cartoon_introduce_introduce_tv.setText(detail.getComic_description());
            }
            else
            {
                activity_cartoon_introduce_introduce_tv.setVisibility(View.GONE);
            }

            // For the remaining rows, the text goes on the TextView but visibility goes on its
            // container LinearLayout. An empty value therefore hides the whole row, not just the
            // text.
            if(!TextUtils.isEmpty(detail.getComic_subject()))
            {
                activity_cartoon_introduce_subject_tv.setText(detail.getComic_subject());
                activity_cartoon_introduce_subject_container_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                activity_cartoon_introduce_subject_container_ll.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(detail.getComic_alt_title()))
            {
                activity_cartoon_introduce_byname_tv.setText(detail.getComic_alt_title());
                activity_cartoon_introduce_byname_container_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                activity_cartoon_introduce_byname_container_ll.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(detail.getComic_magazine_name()))
            {
                activity_cartoon_introduce_magazine_tv.setText(detail.getComic_magazine_name());
                activity_cartoon_introduce_magazine_container_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                activity_cartoon_introduce_magazine_container_ll.setVisibility(View.GONE);
            }

            // The start date is shown as the raw string from the bean, with no parsing or
            // formatting.
            if(!TextUtils.isEmpty(detail.getComic_start_date()))
            {
                activity_cartoon_introduce_start_container_ll.setVisibility(View.VISIBLE);
                activity_cartoon_introduce_start_tv.setText(detail.getComic_start_date());
            }
            else
            {
                activity_cartoon_introduce_start_container_ll.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(detail.getComic_reader()))
            {
                activity_cartoon_introduce_type_tv.setText(detail.getComic_reader());
                activity_cartoon_introduce_type_container_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                activity_cartoon_introduce_type_container_ll.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(detail.getComic_ori_title()))
            {
                activity_cartoon_introduce_origname_tv.setText(detail.getComic_ori_title());
                activity_cartoon_introduce_origname_container_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                activity_cartoon_introduce_origname_container_ll.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(detail.getComic_publisher_name()))
            {
                activity_cartoon_introduce_party_tv.setText(detail.getComic_publisher_name());
                activity_cartoon_introduce_party_container_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                activity_cartoon_introduce_party_container_ll.setVisibility(View.GONE);
            }
            // An end date of "--" is treated like an empty one and hides the row. Any other
            // non-empty value is shown exactly as given.
            if(!TextUtils.isEmpty(detail.getComic_end_date())&&!detail.getComic_end_date().equals("--"))
            {
                activity_cartoon_introduce_end_tv.setText(detail.getComic_end_date());
                activity_cartoon_introduce_end_container_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                activity_cartoon_introduce_end_container_ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener()
    {
        // This uses the exit view that findViews stored, so it relies on findViews having run
        // first.
        this.activity_cartoon_introduce_exit_iv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                // Called after finish() to replace the default exit animation. Passing 0 as the
                // enter animation means none for the screen underneath, while the closing
                // animation plays on this one.
                overridePendingTransition(0,R.anim.activity_close_from_top_animation);
            }
        });
    }

    /**
     * Left empty because every text on this screen comes from the Intent extra read in initData.
     */
    @Override
    protected void initDataOnSuccess(String jsonString)
    {

    }

    /**
     * No Handler messages are handled here; the image threads return their result through
     * runOnUiThread instead of sending a Message.
     */
    @Override
    protected void onHandleMessage(Message msg)
    {

    }

    /**
     * Empty, so a network failure reported through this hook changes nothing on this screen.
     */
    @Override
    protected void initNetWorkFailure()
    {

    }

    /**
     * Empty, so a data failure reported through this hook leaves the page as initData filled it.
     */
    @Override
    protected void initDataOnFailure()
    {

    }

    /**
     * Empty; the fields hold only views that belong to this activity's layout.
     */
    @Override
    public void free()
    {

    }
}
