/*
 * Shows the full details of one comic passed in by the caller, with its cover loaded in the
 * background and then faded in. initData reads the CartoonDetail from the launching intent and
 * binds every view. It starts a worker thread for the cover, then fills the labelled text rows at
 * once, so the text appears before the picture. The worker hands the bitmap back to the UI thread,
 * which sets it and runs mohuOpenAnimation. setListener wires the close button and relies on
 * initData having already assigned image_close.
 */
package com.prilatia.comic.mainpage.activity;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.mainpage.model.CartoonDetail;
import com.prilatia.comic.mainpage.utils.FastBlurUtil;
import com.prilatia.comic.mainpage.utils.MyToastUtils;

public class ToviewMoreActivity extends StepActivity {


    ImageView image_close;
    /**
     * Comic record taken from the intent extra "detail". Every text row and the cover URL are read
     * from it, so the extra must be present before initData binds anything.
     */
    private CartoonDetail detail;
    ImageView manhuaid;
    private TextView title_name,comic_author_name,comic_description,comic_subject,comic_reader,comic_alt_title
            ,comic_ori_title,comic_magazine_name,comic_publisher_name,comic_start_date,comic_orig_author_name,
            comic_other_author_name,comic_end_date;

    @Override
    protected void onHandleMessage(Message msg) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }
    @Override
    protected void initData() {
        detail= (CartoonDetail) getIntent().getSerializableExtra("detail");
        manhuaid = (ImageView)findViewById(R.id.manhuaid);
        image_close = (ImageView) findViewById(R.id.image_close);
        title_name = (TextView) findViewById(R.id.title_name);
        comic_author_name = (TextView) findViewById(R.id.comic_author_name);
        comic_description = (TextView)findViewById(R.id.comic_description);
        comic_subject = (TextView) findViewById(R.id.comic_subject);
        comic_reader = (TextView)findViewById(R.id.comic_reader);
        comic_alt_title = (TextView)findViewById(R.id.comic_alt_title);
        comic_ori_title = (TextView)findViewById(R.id.comic_ori_title);
        comic_magazine_name = (TextView)findViewById(R.id.comic_magazine_name);
        comic_publisher_name = (TextView)findViewById(R.id.comic_publisher_name);
        comic_start_date = (TextView)findViewById(R.id.comic_start_date);
        comic_orig_author_name = (TextView)findViewById(R.id.comic_orig_author_name);
        comic_other_author_name = (TextView)findViewById(R.id.comic_other_author_name);
        comic_end_date = (TextView)findViewById(R.id.comic_end_date);
        //阻塞图片加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 400 ms on the worker thread before fetching the cover. If the sleep is
                    // interrupted, the exception is only printed and the fetch still goes ahead.
                    Thread.sleep(400);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The cover URL and the argument 3 go to FastBlurUtil.GetUrlBitmap off the main
                // thread. The result is held in a final local so the UI runnable below can read
                // it.
                final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(detail.getComic_cover(), 3);
                // Views may only be changed on the UI thread, so setting the image and starting
                // the fade are posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        manhuaid.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        manhuaid.setImageBitmap(blurBitmap2);
                        // The fade starts only after the bitmap is set, so it plays over the new
                        // cover rather than an empty view.
                        mohuOpenAnimation();
                    }
                });
            }
        }).start();
        title_name.setText(detail.getComic_title());
        // Author and region share one row, joined by a slash: author A in region R shows as A/R.
        comic_author_name.setText(detail.getComic_author_name()+"/"+detail.getComic_region());
        comic_description.setText(detail.getComic_description());
        comic_subject.setText("题材："+detail.getComic_subject());
        comic_reader.setText("类型："+detail.getComic_reader());
        comic_alt_title.setText("别名："+detail.getComic_alt_title());
        comic_ori_title.setText("原名："+detail.getComic_ori_title());
        comic_magazine_name.setText("杂志："+detail.getComic_magazine_name());
        comic_publisher_name.setText("出版社："+detail.getComic_publisher_name());
        comic_start_date.setText("开始连载："+detail.getComic_start_date());
        comic_orig_author_name.setText("原作者："+detail.getComic_orig_author_name());
        comic_other_author_name.setText("其他作者："+detail.getComic_other_author_name());
        // An end date of exactly "--" hides the row entirely instead of showing the label followed
        // by dashes. Any other value is shown after the stop-serialization label.
        if (detail.getComic_end_date().equals("--")){
            comic_end_date.setVisibility(View.GONE);
        }else {
            comic_end_date.setText("停止连载："+detail.getComic_end_date());
        }

    }
    public void mohuOpenAnimation() {
        // The animated value runs from 0 to 1 over 200 ms and is written straight into the cover's
        // alpha, so the cover goes from invisible to fully opaque.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                manhuaid.setAlpha(progress);
            }
        });
        valueAnimator.start();
    }
    @Override
    protected void setListener() {
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToviewMoreActivity.this.finish();
                // Called right after finish so that closing uses a fade-in for the screen
                // underneath and a slide down for this one, instead of the default transition.
                ToviewMoreActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
            }
        });

    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_toviewmore_layout);
    }
    @Override
    protected void findViews() {

    }
    @Override
    protected void initDataOnSuccess(String requestresult) {

    }

    @Override
    protected void initDataOnFailure() {

    }
    @Override
    public void free() {

    }


}
