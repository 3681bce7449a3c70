/*
 * A screen for writing a discussion post: a title, a body, an optional zone picked in
 * DistinctActivity, and up to 20 pictures picked in AlbumActivity and shown in a three-column
 * grid. initData reads the post type id and comic id from the launching Intent. It then restores
 * any saved draft keyed by the logged-in user's uid and that comic id, which relies on the views
 * and adapter that findViews creates. Back or close offers to save or discard the draft whenever
 * any field holds something. Publishing checks the body, sends a multipart form through
 * OkhttpHelper and, on a code-1 reply, deletes the draft and returns the entered values plus the
 * new post id.
 */
package com.prilatia.comic.second.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicviews.AlwaysMarqueeTextView;
import com.prilatia.comic.second.adapter.PublishAdapter;
import com.prilatia.comic.second.album.AlbumActivity;
import com.prilatia.comic.second.album.AlbumFile;
import com.prilatia.comic.second.album.PreviewActivity;
import com.prilatia.comic.second.model.BaseModel;
import com.prilatia.comic.second.model.PostReturnModel;
import com.prilatia.comic.second.model.PublishDiscussModel;
import com.prilatia.comic.second.view.PowerfulDecoration;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements OnPictureConductListener so that PublishAdapter reports picture delete and preview
 * taps back to this activity.
 */
public class PublishDiscussActivity extends StepActivity implements PublishAdapter.OnPictureConductListener {

    private View activity_publish_discuss_toolbar;
    private TextView actionTextView;

    /**
     * Sentinel post type id. Like MAN_HUA_DICENG_YE, it hides the zone label and skips the zone
     * check, and sendPost maps it to its own endpoint.
     */
    public static final int MAN_HUA_XIANG_QING_YE = Integer.MAX_VALUE - 1;

    /**
     * The second sentinel type id. It is handled together with MAN_HUA_XIANG_QING_YE in initData
     * and checkPublishContent, but gets a different endpoint in sendPost.
     */
    public static final int MAN_HUA_DICENG_YE = Integer.MAX_VALUE;

    public static String START_COMPONENT_CLASS_NAME = "start_component_class_name";
    /**
     * Intent extra key for the post type id; initData falls back to 0 when the extra is absent,
     * which lands in the default branches.
     */
    public static String PUBLISH_DISCUSS_POST_TYPE_ID = "publish_discuss_post_type_id";
    //漫画id
    private String comic_id;

    private int postTypeId;

    /**
     * Intent extra key for the comic id. The same id is the draft's TYPE_ID in the database and
     * the comic_id form field.
     */
    public static String PUBLISH_DISCUSS_COMIC_ID = "comic_id";

    private EditText activity_publish_discuss_title_et;

    private EditText activity_publish_discuss_content_et;

    private TextView activity_publish_discuss_distinct_tv;

    private TextView activity_publish_discuss_picture_tv;

    private LinearLayout activity_publish_discuss_bottom_bar;

    private RecyclerView recyclerView;

    /**
     * Holds the selected pictures. PublishAdapter gets this same instance, so every update clears
     * and refills it in place and then calls notifyDataSetChanged, and it is never reassigned.
     * That is also why the casts to ArrayList for Intent extras hold.
     */
    private List<AlbumFile> list = new ArrayList<>();

    /**
     * Selection limit handed to AlbumActivity. The limit is enforced there, not in this class.
     */
    private final int PICTURE_MAX_CHOICE_COUNT = 20;
    @Override
    protected void createContent() {
        setContentView(R.layout.activity_publish_discuss);
    }

    /**
     * Request code for DistinctActivity. onActivityResult applies a result only when the result
     * code is also select_distinct_result_code, so any other result leaves the current zone
     * unchanged.
     */
    private final int select_distinct_request_code = 100;

    private final int select_distinct_result_code = 101;

    /**
     * Zone index passed back to DistinctActivity so it can show the current choice; it is 0 until
     * a zone is chosen or restored from a draft.
     */
    private int distinct_index = 0;
    /**
     * Stays null until a zone is chosen or restored, and checkWeatherStorage treats null as "no
     * zone entered".
     */
    private String distinct_name;
    @Override
    protected void initNetWorkFailure() {

    }

    @Override
    protected void findViews() {
        activity_publish_discuss_toolbar = findViewById(R.id.activity_publish_discuss_toolbar);
        AlwaysMarqueeTextView tView = activity_publish_discuss_toolbar.findViewById(R.id.title);
        tView.setText("发讨论");
        mImmersionBar.titleBar(activity_publish_discuss_toolbar).init();
        // showActionButton comes from the base class; the returned TextView becomes the publish
        // button that gets its click handler in setListener.
        actionTextView = showActionButton();
        actionTextView.setPadding(dip2px(10), 0, dip2px(10), 0);
        actionTextView.setText("发布");
        actionTextView.setTextColor(Color.argb(255, 25, 16, 2));
        actionTextView.setBackgroundResource(R.drawable.round_corner_yellow_bg);

        //隐藏返回按钮
        hideBack();

        activity_publish_discuss_title_et = (EditText) findViewById(R.id.activity_publish_discuss_title_et);

        activity_publish_discuss_content_et = (EditText) findViewById(R.id.activity_publish_discuss_content_et);
        // Focusing the body and asking for SOFT_INPUT_STATE_VISIBLE opens the keyboard on the body
        // field as soon as the screen appears.
        activity_publish_discuss_content_et.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        activity_publish_discuss_distinct_tv = (TextView) findViewById(R.id.activity_publish_discuss_distinct_tv);
        activity_publish_discuss_picture_tv = (TextView) findViewById(R.id.activity_publish_discuss_picture_tv);
        activity_publish_discuss_bottom_bar = (LinearLayout) findViewById(R.id.activity_publish_discuss_bottom_bar);
        activity_publish_discuss_scrollview = (ScrollView) findViewById(R.id.activity_publish_discuss_scrollview);
        recyclerView = (RecyclerView) findViewById(R.id.activity_publish_discuss_recycler_view);

        // A 6dp white divider spaces the picture cells of the grid.
        RecyclerView.ItemDecoration itemDecoration = new PowerfulDecoration().setDividerColor(Color.WHITE).setDividerWith(dip2px(6));

        recyclerView.addItemDecoration(itemDecoration);

        // The pictures are laid out in three vertical columns.
        GridLayoutManager manager = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);

        publishAdapter = new PublishAdapter(this, list);

        publishAdapter.setOnPictureConductListener(this);

        recyclerView.setAdapter(publishAdapter);

        // On first creation the list is still empty, so this takes the else branch: the grid is
        // hidden and the body gets a 200dp minimum height to fill the space. initData,
        // onActivityResult and onPictureDelete switch between the same two states.
        if(list.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            activity_publish_discuss_content_et.setMinHeight(dip2px(0));
        }else{
            recyclerView.setVisibility(View.GONE);
            activity_publish_discuss_content_et.setMinHeight(dip2px(200));
        }
    }

    private PublishAdapter publishAdapter;

    //底部栏是否已随软键盘上移
    private boolean bottom_bar_translate_top = false;

    @Override
    protected void initDataOnSuccess(String json) {

    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            postTypeId = getIntent().getIntExtra(PUBLISH_DISCUSS_POST_TYPE_ID, 0);
            comic_id = getIntent().getStringExtra(PUBLISH_DISCUSS_COMIC_ID);
        }

        // Both sentinel types clear and hide the zone label. Any other type shows it so the user
        // can pick a zone.
        switch (postTypeId){
            case MAN_HUA_DICENG_YE:
            case MAN_HUA_XIANG_QING_YE:{
                activity_publish_discuss_distinct_tv.setText("");
                activity_publish_discuss_distinct_tv.setVisibility(View.GONE);
            }break;
            default:{
                activity_publish_discuss_distinct_tv.setVisibility(View.VISIBLE);
            }break;
        }
        // Drafts are restored only for a logged-in user, and only the first stored login row is
        // used.
        List<LoginModel> loginModels = LoginDao.queryUser();
        if(loginModels!=null&&loginModels.size()>0){
            LoginModel model = loginModels.get(0);
            // Looks up the draft by uid and comic id. String.valueOf turns a null comic_id into
            // the text "null" rather than passing null.
            List<PublishDiscussModel> publishDiscussModels = CApplication.getDaoInstant().getPublishDiscussModelDao().queryRaw("WHERE USER_ID=? and TYPE_ID=?",String.valueOf(model.getUid()),String.valueOf(comic_id));
            if(publishDiscussModels!=null&&publishDiscussModels.size()>0){
                activity_publish_discuss_title_et.setText(publishDiscussModels.get(0).getTitle());
                // Puts the cursor at the end of the restored text. The trimmed length is never
                // larger than the raw length, so the index stays in range.
                activity_publish_discuss_title_et.setSelection(activity_publish_discuss_title_et.getText().toString().trim().length());
                activity_publish_discuss_content_et.setText(publishDiscussModels.get(0).getContent());
                activity_publish_discuss_content_et.setSelection(activity_publish_discuss_content_et.getText().toString().trim().length());
                distinct_index = publishDiscussModels.get(0).getDistinctIndex();
                distinct_name =  publishDiscussModels.get(0).getZone();
                activity_publish_discuss_distinct_tv.setText(distinct_name);
                // storagePost saves albums as Gson JSON of the picture list, and this decodes it
                // back with the same element type.
                Gson gson = new Gson();
                Type listType = new TypeToken<List<AlbumFile>>() {}.getType();
                List<AlbumFile> loadList = gson.fromJson(publishDiscussModels.get(0).getAlbums(),listType);
                // Refills the adapter's own list instance instead of assigning a new list, so the
                // adapter sees the restored pictures.
                list.clear();
                list.addAll(loadList);
                publishAdapter.notifyDataSetChanged();
                // There is only a show branch here, because findViews has already set the hidden
                // state for an empty list.
                if (list.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    activity_publish_discuss_content_et.setMinHeight(dip2px(0));
                }
            }
        }
    }

    @Override
    protected void initDataOnFailure() {

    }

    private ScrollView activity_publish_discuss_scrollview;

    /**
     * Raw screen coordinates of the last finger-down on the body field; the keyboard listener uses
     * touchY to decide how far to scroll.
     */
    private float touchX,touchY;
    @Override
    protected void setListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                /** 屏幕高度 */
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                /** 应用可以显示的区域。此处包括应用占用的区域，以及ActionBar和状态栏，但不含设备底部的虚拟按键。 */
                Rect r = new Rect();
                /** 获取根视图在窗体的可视区域 */
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                /** 计算键盘高度*/
                int keyboardHeight = screenHeight - r.bottom;
                // Treats a hidden strip larger than one third of the screen as an open keyboard.
                // For example, screen 1920 and visible bottom 1100 give a keyboard of 820, which
                // is more than 640, so the bar is lifted.
                if (keyboardHeight > screenHeight / 3&&!bottom_bar_translate_top) {

                    bottom_bar_translate_top = true;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity_publish_discuss_bottom_bar.getLayoutParams();
                    // A bottom margin equal to the keyboard height places the bar just above the
                    // keyboard. The cast requires the bar's parent to be a RelativeLayout.
                    params.bottomMargin = keyboardHeight;
                    activity_publish_discuss_bottom_bar.setLayoutParams(params);
                    int toolbar_height = activity_publish_discuss_toolbar.getMeasuredHeight();
                    int bottom_bar_height = activity_publish_discuss_bottom_bar.getMeasuredHeight();
                    // Moves the touched line toward the middle of the space between the toolbar
                    // and the lifted bar. Example: touchY 1500, bottom 1100, bar 120, toolbar 150,
                    // screen 1920, keyboard 820 gives 400 + 120 + (1920-820-120-150)/2 = 400 + 120
                    // + 415 = 935 px.
                    final float scroll_offset = touchY - r.bottom+bottom_bar_height+(screenHeight - keyboardHeight - bottom_bar_height-toolbar_height)/2.0F;
                    // The scroll runs 200 ms later, outside the current layout callback, after the
                    // margin change has been applied.
                    activity_publish_discuss_scrollview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity_publish_discuss_scrollview.smoothScrollBy(0,(int)scroll_offset);
                        }
                    },200);

                } else if(keyboardHeight < screenHeight / 3&&bottom_bar_translate_top){
                    bottom_bar_translate_top = false;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity_publish_discuss_bottom_bar.getLayoutParams();
                    params.bottomMargin = 0;
                    activity_publish_discuss_bottom_bar.setLayoutParams(params);
                }
            }
        });

        activity_publish_discuss_content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is recorded. Returning false lets the EditText still handle the
                // touch for focus and cursor placement.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    Log.e("PublishDiscuss","touchX="+touchX+"\t\ttouchY="+touchY);
                }
                return false;
            }
        });
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes first; the keyboard is hidden and the form sent only when
                // checkPublishContent passes.
                if(checkPublishContent()){
                    hideKeyBoard();
                    sendPost();
                }
            }
        });

        activity_publish_discuss_distinct_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishDiscussActivity.this,DistinctActivity.class);
                intent.putExtra(DistinctActivity.DISTINCT_SELECTED_INDEX,distinct_index);
                startActivityForResult(intent,select_distinct_request_code);
            }
        });

        activity_publish_discuss_picture_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent actIntent = new Intent(PublishDiscussActivity.this,AlbumActivity.class);
                actIntent.putExtra(AlbumActivity.PICTURE_MAX_SELECTED_SIZE,PICTURE_MAX_CHOICE_COUNT);
                // The cast works because list is created as an ArrayList and only refilled in
                // place. The picker gets the current selection so it can pre-check those pictures.
                actIntent.putParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST, (ArrayList<? extends Parcelable>) list);
                startActivityForResult(actIntent,checked_picture_request_code);
            }
        });
    }

    /**
     * Needs at least 5 characters of trimmed body text; for example "  abcd " trims to 4 and is
     * rejected with a toast. For non-sentinel types, if the zone label still shows the literal
     * prompt compared below, it opens DistinctActivity and returns false, so publishing needs a
     * second tap after a zone is chosen. The title is not checked.
     */
    private boolean checkPublishContent(){
        if (activity_publish_discuss_content_et.getText().toString().trim().length()<5) {
            Toast.makeText(PublishDiscussActivity.this,"内容不能少于5个字",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(postTypeId == MAN_HUA_DICENG_YE||postTypeId == MAN_HUA_XIANG_QING_YE)
            //底部、详情页发讨论不用填写分区
            return true;
        if (activity_publish_discuss_distinct_tv.getText().equals("选择分区>")){
            Intent intent = new Intent(PublishDiscussActivity.this,DistinctActivity.class);
            intent.putExtra(DistinctActivity.DISTINCT_SELECTED_INDEX,distinct_index);
            startActivityForResult(intent,select_distinct_request_code);
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as the title, body, zone name or picture list holds something. Back and
     * close use it to decide between offering the save dialog and finishing straight away.
     */
    private boolean checkWeatherStorage(){
        if(activity_publish_discuss_title_et.getText().toString().trim()!=null&&activity_publish_discuss_title_et.getText().toString().trim().length()>0)
            return true;
        if(activity_publish_discuss_content_et.getText().toString().trim()!=null&&activity_publish_discuss_content_et.getText().toString().trim().length()>0)
            return true;
        if(distinct_name!=null)
            return true;
        if (list!=null&&list.size()>0)
            return true;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code have to match; any other result from
        // DistinctActivity is ignored.
        if(requestCode == select_distinct_request_code&&resultCode == select_distinct_result_code){

            distinct_index = data.getIntExtra(DistinctActivity.DISTINCT_SELECTED_INDEX,0);

            distinct_name = data.getStringExtra(DistinctActivity.DISTINCT_SELECTED_NAME);

            activity_publish_discuss_distinct_tv.setText(distinct_name);
        }else if(requestCode == checked_picture_request_code&&resultCode == AlbumActivity.RESULT_PICTURE_SELECTED){
            // Replaces the whole selection with the list the picker returns. It refills the shared
            // instance and then toggles the grid and the body's minimum height.
            List<AlbumFile> onlyList = data.getParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST);
            list.clear();
            list.addAll(onlyList);
            publishAdapter.notifyDataSetChanged();
            if(onlyList!=null&&onlyList.size()>0){
                recyclerView.setVisibility(View.VISIBLE);
                activity_publish_discuss_content_et.setMinHeight(dip2px(0));
            }else{
                recyclerView.setVisibility(View.GONE);
                activity_publish_discuss_content_et.setMinHeight(dip2px(200));
            }
            // Posted to the handler so the scroll to the bottom runs after the visibility and
            // minimum-height changes, bringing the picture grid into view.
            getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity_publish_discuss_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }


    @Override
    public void onPictureDelete(View view, int position) {
        // Hides the grid and restores the 200dp minimum only when position 0 is reported. The list
        // itself is not changed here.
        if (position==0){
            recyclerView.setVisibility(View.GONE);
            activity_publish_discuss_content_et.setMinHeight(dip2px(200));
        }
    }

    @Override
    public void onPicturePreview(View view, int position) {
        // Opens the preview only when pictures exist, passing the tapped position and the full
        // list.
        if(list.size()>0){
            Intent intent = new Intent(PublishDiscussActivity.this,PreviewActivity.class);
            intent.putExtra(AlbumActivity.PICTURE_CURRENT_SELECTED_INDEX,position);
            intent.putParcelableArrayListExtra(AlbumActivity.PICTURE_SELECTED_LIST, (ArrayList<? extends Parcelable>) list);
            startActivity(intent);
        }
    }

    @Override
    public void free() {

    }

    /**
     * Both dialog buttons finish the screen: one saves the draft first, the other deletes any
     * stored draft first.
     */
    private void showStorageAlert(){
        new AlertDialog
                .Builder(PublishDiscussActivity.this)
                .setTitle("是否保存帖子？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storagePost();
                        finish();
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        abandonPost();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Updates the first draft found for this user and comic, or builds a new one whose typeId
     * comes from Long.valueOf(comic_id), so comic_id has to parse as a long in that case.
     * insertOrReplace then writes it. With no logged-in user it starts LoginActivity instead, and
     * the dialog still finishes this screen.
     */
    private synchronized void storagePost(){
        List<LoginModel> loginModels = LoginDao.queryUser();
        if(loginModels!=null&&loginModels.size()>0){
            LoginModel model = loginModels.get(0);
            List<PublishDiscussModel> publishDiscussModels = CApplication.getDaoInstant().getPublishDiscussModelDao().queryRaw("WHERE USER_ID=? and TYPE_ID=?",String.valueOf(model.getUid()),comic_id);
            PublishDiscussModel publishDiscussModel = null;
            if(publishDiscussModels!=null&&publishDiscussModels.size()>0) {
                publishDiscussModel = publishDiscussModels.get(0);
                publishDiscussModel.setTitle(activity_publish_discuss_title_et.getText().toString().trim());
                publishDiscussModel.setContent(activity_publish_discuss_content_et.getText().toString().trim());
                publishDiscussModel.setZone(distinct_name);
                publishDiscussModel.setDistinctIndex(distinct_index);
                publishDiscussModel.setAlbums(new Gson().toJson(list));
            }else {
                publishDiscussModel = new PublishDiscussModel();
                publishDiscussModel.setUserId(String.valueOf(model.getUid()));
                publishDiscussModel.setTypeId(Long.valueOf(comic_id));
                publishDiscussModel.setTitle(activity_publish_discuss_title_et.getText().toString().trim());
                publishDiscussModel.setContent(activity_publish_discuss_content_et.getText().toString().trim());
                publishDiscussModel.setZone(distinct_name);
                publishDiscussModel.setDistinctIndex(distinct_index);
                publishDiscussModel.setAlbums(new Gson().toJson(list));

            }
            CApplication.getDaoInstant().getPublishDiscussModelDao().insertOrReplace(publishDiscussModel);
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Deletes the first matching draft by its key. It runs both on "don't save" and after a
     * successful publish, so a sent post leaves no draft behind.
     */
    private synchronized void abandonPost(){
        List<LoginModel> loginModels = LoginDao.queryUser();
        if(loginModels!=null&&loginModels.size()>0){
            LoginModel model = loginModels.get(0);
            List<PublishDiscussModel> publishDiscussModels = CApplication.getDaoInstant().getPublishDiscussModelDao().queryRaw("WHERE USER_ID=? and TYPE_ID=?",String.valueOf(model.getUid()),comic_id);
            if(publishDiscussModels!=null&&publishDiscussModels.size()>0){
                CApplication.getDaoInstant().getPublishDiscussModelDao().deleteByKey(publishDiscussModels.get(0).getId());
            }
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * The keyboard is hidden 20 ms after any dialog is dismissed, through the default handler.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getDefaultHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard();
            }
        },20);
    }

    /**
     * Shows a progress dialog and builds the form fields. The uid and remember_token come from the
     * first LoginModel row, so a logged-in user must exist. The files array holds picture paths in
     * the same order as list.
     */
    private void sendPost(){
        showOprationDialog("正在提交帖子，请稍等...");
        Map<String,String> params = new HashMap<>();
        params.put("uid",String.valueOf(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getUid()));
        params.put("remember_token",String.valueOf(CApplication.getDaoInstant().getLoginModelDao().loadAll().get(0).getRemember_token()));
        params.put("comic_id",comic_id);
        params.put("title",activity_publish_discuss_title_et.getText().toString().trim());
        params.put("content",activity_publish_discuss_content_et.getText().toString().trim());
        String files[] = new String[list.size()];
        for(int i = 0;i<list.size();i++){
            files[i] = list.get(i).getPath();
        }
        String url = "";
        // Picks the endpoint from the post type id; each sentinel maps to its own path.
        switch (postTypeId){
            case MAN_HUA_XIANG_QING_YE: {
                url = "https://commentapi.comic-app.example/api/post/addPost";
            }break;
            case MAN_HUA_DICENG_YE:{
                url = "https://commentapi.comic-app.example/api/post/addChapterPost";
            }break;
            default: break;
        }
        // Both the success and failure paths switch to the UI thread with runOnUiThread before
        // touching the dialog or showing toasts.
        OkhttpHelper.getInstance().requestPostFormData(url, params, files, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String response) {
                updateSendPost(response);
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOprationDialog();
                        Toast.makeText(getActivity(),"提交失败",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Parses the reply as BaseModel<PostReturnModel>. A null parse shows a generic failure toast
     * and any code other than 1 shows the server's msg, and in both cases the screen stays open.
     */
    private void updateSendPost(final String json){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelOprationDialog();
                Gson gson = new Gson();
                Type reference = new TypeToken<BaseModel<PostReturnModel>>() {
                }.getType();
                BaseModel<PostReturnModel> baseModel = gson.fromJson(json, reference);
                if (baseModel == null) {
                    Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (baseModel.getCode() != 1) {
                    Toast.makeText(getActivity(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                // The result intent is read from the fields after the draft is deleted; the
                // on-screen values are still in place at this point.
                abandonPost();//提交完成之后，删除之前暂存的数据
                Intent intent = new Intent();
                intent.putExtra("title",activity_publish_discuss_title_et.getText().toString().trim());
                intent.putExtra("content",activity_publish_discuss_content_et.getText().toString().trim());
                intent.putExtra("distinct_name",distinct_name);
                intent.putExtra("distinct_index",distinct_index);
                intent.putParcelableArrayListExtra("albums", (ArrayList<? extends Parcelable>) list);
                PostReturnModel postReturnModel = baseModel.getData();
                // Returns the new post's id from the reply data along with the entered values,
                // under RESULT_OK.
                intent.putExtra("id",postReturnModel.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Back is always consumed: it either offers to save the draft or finishes directly, so the
     * default back handling never runs for this key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (checkWeatherStorage()){
                showStorageAlert();
                return true;
            }else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows the same save-or-finish rule as the back key, but hides the keyboard first so it
     * does not stay over the dialog.
     */
    @Override
    public void closeOperation() {
        hideKeyBoard();
        if (checkWeatherStorage()){
            showStorageAlert();
        }else {
            finish();
        }
    }

    public void hideKeyBoard() {
        /** 获取InputMethodManager，隐藏软键盘*/
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input manager is active and a focused view with a
        // window token exists.
        if ((imm.isActive() && getCurrentFocus() != null)) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Request code for AlbumActivity; onActivityResult also requires RESULT_PICTURE_SELECTED
     * before replacing the pictures.
     */
    private final int checked_picture_request_code = 102;

    private String checked_picture_parameter_name = "checked_picture_list";
}
