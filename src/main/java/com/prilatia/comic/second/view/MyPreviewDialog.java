/*
 * Shows a bottom-anchored preview of a comic: a header with title, intro and chapter name, a list
 * of chapter images, and a footer with collect and read buttons. initView finds the views and
 * builds the adapter with the header attached. setListener then wires clicks and scrolling onto
 * those same views. updateData switches the shared image list, the header height and the footer
 * between a filled state and an empty state. The toolbar hides while scrolling and is toggled by
 * tapping an image once the header has scrolled away. Pulling to refresh closes the dialog.
 */
package com.prilatia.comic.second.view;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.prilatia.comic.R;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;
import com.prilatia.comic.second.adapter.CartoonPreviewAdapter;
import com.prilatia.comic.second.model.DayCommicBean;
import com.prilatia.comic.second.model.DayCommicImageList;

import java.util.ArrayList;
import java.util.List;

public class MyPreviewDialog extends BaseDialogFragment implements CartoonPreviewAdapter.OnCartoonClickListener, OnRefreshListener {

    private Toolbar preview_dialog_layout_toolbar;//toolbar标题
    private ImageView preview_dialog_layout_back_iv;//退出预览界面的箭头
    private TextView preview_dialog_layout_title_tv;//预览界面的名称
    private TextView preview_dialog_layout_action_tv;//功能按钮

    private SwipeToLoadLayout swipeToLoadLayout;

    private RecyclerView recyclerView;

    private View header;
    private View footer;

    private CartoonPreviewAdapter previewAdapter;

    private LinearLayout preview_header_layout_root_layout;
    private ImageView preview_header_layout_back_iv;
    private TextView preview_header_layout_title_tv;
    private TextView preview_header_layout_cartoon_tv;
    private TextView preview_header_layout_intro_tv;
    private TextView preview_header_layout_chapter_tv;

    private TextView preview_footer_layout_storage_tv;
    private TextView preview_footer_layout_read_tv;
    private FrameLayout preview_footer_layout_storage_fl;

    /**
     * Handed to the adapter and cleared or refilled only inside updateData, each time followed by
     * notifyDataSetChanged.
     */
    private List<DayCommicImageList> list=new ArrayList<>();

    /**
     * Null means the empty state. The "view comic" link ignores clicks while this is null.
     */
    private DayCommicBean dayCommicBean;


    @Override
    public void onStart() {
        super.onStart();
        // mWindow, mWidth and mHeight come from BaseDialogFragment. Gravity is set before the size
        // so the window sits at the bottom.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(mWidth, mHeight);
    }


    @Override
    protected void initView() {
        super.initView();

        preview_dialog_layout_toolbar=mRootView.findViewById(R.id.preview_dialog_layout_toolbar);

        preview_dialog_layout_back_iv=mRootView.findViewById(R.id.preview_dialog_layout_back_iv);
        preview_dialog_layout_title_tv=mRootView.findViewById(R.id.preview_dialog_layout_title_tv);
        preview_dialog_layout_action_tv=mRootView.findViewById(R.id.preview_dialog_layout_action_tv);

        // An empty title keeps the Toolbar from drawing its default title beside the custom title
        // view.
        preview_dialog_layout_toolbar.setTitle("");

        swipeToLoadLayout=mRootView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener( this );

        // SwipeToLoadLayout uses its child with id swipe_target as the scrollable content, so the
        // list must carry that id.
        recyclerView=mRootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager( getContext(), LinearLayoutManager.VERTICAL,false));

        // Inflating with the RecyclerView as parent but not attaching gives the header
        // RecyclerView.LayoutParams. updateData depends on this when it casts getLayoutParams.
        header= LayoutInflater.from(getContext()).inflate(R.layout.preview_header_layout,recyclerView,false );
        preview_header_layout_root_layout=header.findViewById(R.id.preview_header_layout_root_layout);
        preview_header_layout_back_iv=header.findViewById(R.id.preview_header_layout_back_iv);
        preview_header_layout_title_tv=header.findViewById(R.id.preview_header_layout_title_tv);
        preview_header_layout_cartoon_tv=header.findViewById(R.id.preview_header_layout_cartoon_tv);
        preview_header_layout_intro_tv=header.findViewById(R.id.preview_header_layout_intro_tv);
        preview_header_layout_chapter_tv=header.findViewById(R.id.preview_header_layout_chapter_tv);

        // The footer is inflated once here but only added to the adapter when the comic has
        // chapter images.
        footer=LayoutInflater.from(getContext()).inflate(R.layout.preview_footer_layout,recyclerView,false);
        preview_footer_layout_storage_tv=footer.findViewById(R.id.preview_footer_layout_storage_tv);
        preview_footer_layout_storage_fl=footer.findViewById(R.id.preview_footer_layout_storage_fl);
        preview_footer_layout_read_tv=footer.findViewById(R.id.preview_footer_layout_read_tv);



        // Reads the screen width in pixels from the activity's display on KITKAT and later,
        // otherwise from the resources' metrics. The adapter receives this width.
        int screenWidth;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        }else {
            screenWidth= getContext().getResources().getDisplayMetrics().widthPixels;
        }

        previewAdapter=new CartoonPreviewAdapter( getContext(),list,screenWidth );
        // The header is added once and always occupies adapter position 0. The footer is added and
        // removed later by updateData.
        previewAdapter.addHeader(header);
        previewAdapter.setOnCartoonClickListener( this );
        recyclerView.setAdapter( previewAdapter );

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.transparent)
                .init();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void setListener() {
        super.setListener();
        preview_header_layout_back_iv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy scrolls the content upward, which always hides the toolbar. A
                // negative dy hides it only when position 0, the header, is back at the top. For
                // example, position 3 leaves it alone, while 0 or -1 (nothing visible) hides it.
                if (dy>0){
                    //向上滑动
                    preview_dialog_layout_toolbar.setVisibility(View.GONE);
                }else if(dy<0){
                    //向下滑动
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition<=0){
                        preview_dialog_layout_toolbar.setVisibility(View.GONE);
                    }
                }


            }
        });

        preview_header_layout_cartoon_tv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen with the comic id passed as a string under "comicid",
                // then closes the preview. Nothing happens before data is loaded.
                if (dayCommicBean!=null){
                    Intent intent=new Intent( getContext(), CartoonDetailsActivity.class );
                    intent.putExtra( "comicid",String.valueOf( dayCommicBean.getComic_id()) );
                    getContext().startActivity(intent);
                    dismiss();
                }
            }
        } );

        preview_dialog_layout_back_iv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } );

        preview_footer_layout_storage_fl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting and reading are left entirely to the registered listener. Without
                // one, both footer buttons do nothing.
                if (cartoonPreviewConductListener!=null){
                    cartoonPreviewConductListener.onStorageCartoon(v);
                }
            }
        } );

        preview_footer_layout_read_tv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartoonPreviewConductListener!=null){
                    cartoonPreviewConductListener.onReadCartoon(v);
                }
            }
        } );

    }


    @Override
    protected int setLayoutId() {
        return R.layout.preview_dialog_layout;
    }



    /**
     * A non-null bean fills the header and footer. The bean's image list then chooses between an
     * empty list without a footer and a filled list with a footer. A null bean blanks every text
     * field and makes the header fill the whole list.
     */
    public void updateData(DayCommicBean dayCommicBean){
        this.dayCommicBean=dayCommicBean;
        if (this.dayCommicBean!=null){
            preview_header_layout_title_tv.setText( this.dayCommicBean.getTitle() );
            // The description is parsed as HTML, so tags in it are rendered as formatting rather
            // than shown as text.
            preview_header_layout_intro_tv.setText( Html.fromHtml(this.dayCommicBean.getDescription()) );
            preview_header_layout_cartoon_tv.setVisibility( View.VISIBLE );
            preview_header_layout_chapter_tv.setText( this.dayCommicBean.getChapter_title() );
            // Only the value 1 counts as collected. Any other value shows the plain "collect"
            // label and icon.
            if (this.dayCommicBean.getIs_collected()==1){
                preview_footer_layout_storage_tv.setText( "已收藏" );
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds( getContext().getResources().getDrawable(R.drawable.cartoon_storage) ,null,null,null);
            }else{
                preview_footer_layout_storage_tv.setText( "收藏" );
                preview_footer_layout_storage_tv.setCompoundDrawablesWithIntrinsicBounds( getContext().getResources().getDrawable(R.drawable.cartoon_un_storage) ,null,null,null);
            }
            preview_dialog_layout_title_tv.setText( this.dayCommicBean.getTitle() );
            // A null image list is treated the same as an empty one.
            if (this.dayCommicBean.getChapter_images()==null||this.dayCommicBean.getChapter_images().size()<=0){
                //无章节图片
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
                // The header is set back to WRAP_CONTENT in case an earlier null update stretched
                // it to MATCH_PARENT.
                layoutParams.height=(ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams( layoutParams );
                list.clear();
                previewAdapter.notifyDataSetChanged();
                // With no images there is nothing after the header, so the read and collect footer
                // is removed.
                previewAdapter.removeFooter( footer );
            }else{
                //有数据
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
                layoutParams.height=(ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams( layoutParams );
                list.clear();
                // The adapter is notified after clearing and again after refilling, so it never
                // keeps positions from the previous comic's list.
                previewAdapter.notifyDataSetChanged();
                list.addAll( this.dayCommicBean.getChapter_images() );
                previewAdapter.notifyDataSetChanged();
                previewAdapter.addFooter(footer);
            }
        }else{

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) header.getLayoutParams();
            // With no data, the header fills the list's height so the empty page has no gap below
            // it.
            layoutParams.height=(ViewGroup.LayoutParams.MATCH_PARENT);
            header.setLayoutParams( layoutParams );
            preview_header_layout_title_tv.setText( "" );
            preview_header_layout_intro_tv.setText( "" );
            preview_dialog_layout_title_tv.setText( "" );
            preview_header_layout_chapter_tv.setText( "" );
            preview_header_layout_cartoon_tv.setVisibility( View.GONE );

            list.clear();
            previewAdapter.notifyDataSetChanged();

            previewAdapter.removeFooter(footer);

        }

    }



    @Override
    public void onCartoonClick(View view) {
        // Image taps toggle the toolbar only after the header has scrolled off. At position 0 the
        // tap is ignored, and at position 2 a hidden toolbar appears and a visible one hides.
        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItemPosition>0){
            if (preview_dialog_layout_toolbar.getVisibility()==View.GONE){
                preview_dialog_layout_toolbar.setVisibility( View.VISIBLE );
            }else{
                preview_dialog_layout_toolbar.setVisibility( View.GONE );
            }
        }

    }

    @Override
    public void onRefresh() {
        //此时关闭刷新状态即可
        swipeToLoadLayout.setRefreshing( false );
        // The refresh indicator is cleared first, then the dialog closes, so a pull-down gesture
        // acts as a close gesture.
        dismiss();//关闭预览界面
    }

    /**
     * Typed as PreviewDialog's CartoonPreviewConductListener, so the setter accepts that type
     * rather than the interface nested in this class.
     */
    private PreviewDialog.CartoonPreviewConductListener cartoonPreviewConductListener;

    public void setCartoonPreviewConductListener(PreviewDialog.CartoonPreviewConductListener cartoonPreviewConductListener) {
        this.cartoonPreviewConductListener = cartoonPreviewConductListener;
    }

    /**
     * 点击收藏和立即阅读的监听
     */
    public interface CartoonPreviewConductListener{
        //漫画收藏按钮被点击
        public void onStorageCartoon(View view);

        //漫画立即阅读按钮被点击
        public void onReadCartoon(View view);

    }
}
