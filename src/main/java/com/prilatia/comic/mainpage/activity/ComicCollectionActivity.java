/*
 * Shows the logged-in user's comic collection in a three-column grid, with an edit mode for
 * selecting and deleting entries. On each resume or pull-down, the user is read from LoginDao and
 * the list is fetched. Each reply lands in initDataOnSuccess, which picks a parser by the index
 * field, so a reply is read as the kind of request sent last. Edit mode is shared between the
 * activity and its adapter through the static isActive flag and the field i. The count num and the
 * flag chexos drive the select-all and delete bar.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.Good;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.events.HomePageEvents;
import com.prilatia.comic.mainpage.model.ComicColleList;
import com.prilatia.comic.mainpage.model.ComicColleModel;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshScrollView;
import com.prilatia.comic.mainpage.pull.ScrollListenScrollView;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.view.MyGridView;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ComicCollectionActivity extends StepActivity {
    /**
     * Number of items currently selected in edit mode; shown as "(num)" and checked before the
     * delete dialog opens.
     */
    private int num = 0;
    Dialog dialog;
    /**
     * True while select-all is on, so the next tap on the select-all button clears every selection
     * instead.
     */
    private boolean chexos;
    LinearLayout linear_choose;
    LinearLayout linear_close;
    /**
     * Static, so onDestroy only clears it when it still points at this activity's own view.
     */
    static TextView text_choose;

    private MyAdapter testAdapter;
    private MyGridView testGridView;
    private ImageView image_choose;
    private Button comcoll_loginbutton;
    private LinearLayout comcoll_linear;
    LinearLayout null_comic;

    LinearLayout linear;
    static TextView text_close_digital;
    /**
     * Display wrappers built from the server data; the adapter holds this same list, so removals
     * here change what the grid shows.
     */
    private List<Good> list;
    private List<ComicColleList> lists;
    /**
     * Grid click mode: 0 toggles selection (edit mode), 1 opens the comic's details.
     */
    private int i=1;
    private PullToRefreshScrollView redh_refrsh;
    private ImageView actionImageView;
    private RecyclerView recyclerView;
    private View view;

    private View redhistory_views;
    /**
     * 0 means no logged-in user; the action icon sends such users to LoginActivity.
     */
    public Long uid;
    private String token;

    /**
     * Kind of the request last sent: 1 for the collection list, 2 for a delete; initDataOnSuccess
     * branches on it.
     */
    private int index;

    /**
     * True in normal mode and false in edit mode; MyAdapter.getView reads it to show or hide the
     * checkboxes.
     */
    static boolean isActive;

    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(this,"网络错误");
    }

    @Override
    protected void initDataOnSuccess(String result) {
        // Ends the pull-to-refresh and closes the progress dialog first, for either request kind
        // and even when result is null.
        Log.e("sss", result);
        redh_refrsh.onRefreshComplete();
        cancelOprationDialogFragment();
        if (result != null){
            if (index == 1){
                ComicColleModel comicColleModel = JSONObject.parseObject(result,ComicColleModel.class);
            // A code of 0 changes nothing on screen. Any other code shows the scroll view, and
            // then either fills the grid or shows the empty view.
            if (comicColleModel.getCode() != 0){
            redh_refrsh.setVisibility(View.VISIBLE);
            null_comic.setVisibility(View.GONE);
                if (comicColleModel.getData() !=null && comicColleModel.getData().size()!=0) {
                // Each reload rebuilds list with every item unselected and resets num, so old
                // selections never carry over into the new data.
                lists = comicColleModel.getData();
                list = new ArrayList<>();
                num = 0;
                for (ComicColleList item :lists){
                    Good good = new Good();
                    good.setBo(false);
                    good.setCollect_id(item.getCollect_id());
                    good.setUser_id(item.getUser_id());
                    good.setComic_id(item.getComic_id());
                    good.setComic_cover(item.getComic_cover());
                    good.setComic_cover_row(item.getComic_cover_row());
                    good.setComic_title(item.getComic_title());
                    good.setHas_update(item.getHas_update());
                    list.add(good);
                }
                WindowManager windowManager = getWindowManager();
                DisplayMetrics out = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(out);
                int scre_width = out.widthPixels;
                int scre_h = out.heightPixels;
                // sizes are scaled from a 750px wide design
                int margin = (int) (24 * scre_width * 1.0f / 750);
                testGridView.setPadding(margin,0,margin,0);
                testGridView.setNumColumns(3);
                int mylen = (int) (32 * scre_width * 1.0f / 750);
                testGridView.setHorizontalSpacing(mylen);
                Log.e("sss","list...."+list.toString());
                testAdapter = new MyAdapter(this, list);
                testGridView.setAdapter(testAdapter);
                // initCheck writes the static isActive, so passing isActive keeps the current mode
                // for the new adapter.
                testAdapter.initCheck(isActive);

                // The edit icon appears only when there is at least one comic and a logged-in
                // user. Its background work is empty, so only onComplete matters.
                if (list.size() > 0 && (uid != 0) && (actionImageView != null)){
                    doConsumeTimeOprations(new OnTimeConsumingListener() {
                        @Override
                        public void timeConsumingOpration() {

                        }

                        @Override
                        public void onComplete() {
                            actionImageView.setVisibility(View.VISIBLE);
                            actionImageView.setBackgroundResource(R.drawable.ico_theeditor);
                        }
                    },false);


                        }
                    }else {
                        cancelOprationDialogFragment();
                        redh_refrsh.setVisibility(View.GONE);
                        null_comic.setVisibility(View.VISIBLE);
                    }

            }
            }
                // A delete reply only triggers a toast; the item was already removed from the grid
                // before the request was sent.
                if (index == 2){
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result.toString());
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        // Only code 1 gets a success toast. Other codes and parse errors get a
                        // failure toast.
                        if (code == 1){
                            MyToastUtils.showMessage(this,"删除成功");
                        } else {
                            MyToastUtils.showMessage(this,"删除失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToastUtils.showMessage(this,"删除失败");
                    }

                }

        }

    }
    @Override
    protected void initDataOnFailure() {
        // Clears the same UI state as the success path, so the spinner and pull indicator never
        // stay visible after a failed request.
        cancelOprationDialogFragment();
        redh_refrsh.onRefreshComplete();
        MyToastUtils.showMessage(this,"网络请求失败，请检查网络！");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_comcoll_layout);

    }

    /**
     * Sets index to 1 before sending, so the reply is parsed as a collection list; both arguments
     * go straight to initDataGet.
     */
    private void requestPersonData(String personuid,String x) {
        index=1;

        showOprationDialogFragment("");
        initDataGet("https://api.sample-host.example/api/collects/list/",personuid,x);
    }
    /**
     * Sets index to 2 so the reply is read as a delete result. The map is a ConcurrentSkipListMap,
     * so its keys iterate in sorted order: comic_ids, remember_token, type, uid. The delete dialog
     * calls this once per selected comic with type "0".
     */
    private void requestswitchs(String persons_uid,String comic_ids,String types,String remember_tokens){
        index=2;

        Map<String,String> map = new ConcurrentSkipListMap<>();
        map.put("uid",persons_uid);
        map.put("comic_ids",comic_ids);
        map.put("type",types);
        map.put("remember_token",remember_tokens);
        doPost("https://api.sample-host.example/api/collects/switch", map,null);
    }


    @Override
    protected void initData() {
        setTitle("漫画收藏");
        // Binds the title bar and hides the back button. The action icon stays hidden until
        // initDataOnSuccess finds at least one comic.
        mImmersionBar.titleBar(R.id.layout_title).init();
        hideBack();
        actionImageView = showActionImage();
        actionImageView.setVisibility(View.GONE);

        comcoll_loginbutton = (Button) generateFindViewById(R.id.comcoll_loginbutton);
        comcoll_linear = (LinearLayout) generateFindViewById(R.id.comcoll_linear);

        image_choose = (ImageView) generateFindViewById(R.id.image_choose);
        text_choose = (TextView) generateFindViewById(R.id.text_choose);
        linear = (LinearLayout) generateFindViewById(R.id.linear);
        text_close_digital = (TextView) generateFindViewById(R.id.text_close_digital);
        linear_choose = (LinearLayout) generateFindViewById(R.id.linear_choose);
        linear_close = (LinearLayout) generateFindViewById(R.id.linear_close);

        null_comic = (LinearLayout) generateFindViewById(R.id.null_comic);
        testGridView = (MyGridView) findViewById(R.id.activity_comcoll_layout_gridview);
        redh_refrsh = (PullToRefreshScrollView)findViewById(R.id.redh_refrsh);

        redhistory_views = findViewById(R.id.redhistory_views);
        // Starts in normal mode: checkboxes hidden, and grid taps open details because i starts at
        // 1.
        isActive = true;
        actionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user the icon opens login. Otherwise it toggles edit mode: entering
                // clears all selections, num and the select-all state, and leaving only hides the
                // bottom bar.
                if (uid == 0){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(mIntent);
                }else {
                    if (isActive) {
                        isActive = false;
                        actionImageView.setBackgroundResource(R.drawable.bookbianclose);
                        linear.setVisibility(View.VISIBLE);
                        redhistory_views.setVisibility(View.VISIBLE);
                        // From here grid taps toggle selection instead of opening the details
                        // screen.
                        i = 0;
                        testAdapter.initCheck(isActive);
                        for (int m = 0; m < list.size(); m++) {
                            if (list.get(m).getBo() == true) {
                                list.get(m).setBo(false);
                            }
                        }

                                text_close_digital.setText("");
                                text_choose.setText("全选");
                                image_choose.setBackgroundResource(R.drawable.btn_select_all);
                                num = 0;
                                chexos = false;
                                testAdapter.notifyDataSetChanged();

                    } else {
                        i = 1;
                        isActive = true;
                        actionImageView.setBackgroundResource(R.drawable.ico_theeditor);
                        linear.setVisibility(View.GONE);
                        redhistory_views.setVisibility(View.GONE);

                        testAdapter.initCheck(isActive);
                        testAdapter.notifyDataSetChanged();
                    }
                }}
        });
        linear_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all marks every Good, so num ends equal to list.size(); e.g. 5 comics
                // gives "(5)". Clearing sets every Good false, so num stays 0 and shows "(0)".
                if (!chexos) {

                                    text_choose.setText("取消全选");
                                    image_choose.setBackgroundResource(R.drawable.btn_select_noll);
                                    chexos = true;
                                    num = 0;
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setBo(true);
                                        if (list.get(i).getBo() == true) {
                                            num++;
                                        }
                                    }
                                    testAdapter.notifyDataSetChanged();
                                    text_close_digital.setText("(" + num + ")");
                } else if (chexos) {

                                    text_choose.setText("全选");
                                    image_choose.setBackgroundResource(R.drawable.btn_select_all);
                                    chexos = false;
                                    num = 0;
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setBo(false);
                                        testAdapter.notifyDataSetChanged();
                                        if (list.get(i).getBo() == true) {
                                            num++;
                                        }
                                    }
                                    text_close_digital.setText("(" + num + ")");

                }
            }
        });

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, only a toast is shown and no dialog opens.
                if (num == 0 ) {
                    Toast.makeText(ComicCollectionActivity.this, "请选择要删除的漫画", Toast.LENGTH_SHORT).show();
                }else {
                // The dialog is created once and reused, full-screen and centered. The content
                // view is set again on every open, so the yes/no listeners below bind to fresh
                // views each time.
                if (dialog == null){
                    dialog = new Dialog(ComicCollectionActivity.this, R.style.ReplyDialog);// 创建自定义样式dialog
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                    dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                    lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度持平
                    lp.height = WindowManager.LayoutParams.FILL_PARENT;
                    dialog.getWindow().setAttributes(lp);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                }
                    dialog.setContentView(R.layout.activity_closediolog);
                TextView text_no = (TextView) dialog.findViewById(R.id.text_no);
                TextView text_yes = (TextView) dialog.findViewById(R.id.text_yes);

                        // Not cancelable, so it closes only through the no button or a confirmed
                        // delete.
                        dialog.setCancelable(false);

                        text_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null){
                                    dialog.dismiss();// 当取消弹窗
                                }
                            }
                        });

                    text_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing through the iterator allows deleting while walking the
                            // list. Each selected comic gets its own switch request and is dropped
                            // from the grid at once, and show(false) returns the screen to normal
                            // mode.
                            Iterator<Good> it = list.iterator();
                            while(it.hasNext()){
                                Good folder = it.next();
                                if (folder.getBo()){
                                    Log.e("sss",""+folder.getComic_id());
                                    requestswitchs(String.valueOf(uid),String.valueOf(folder.getComic_id()),"0",token);
                                dialog.dismiss();
                                    it.remove();
                                    show(false);
                                    testAdapter.notifyDataSetChanged();
                                }
                            }

                            // After deleting, an empty list or a missing user hides the grid and
                            // edit icon and shows the empty view.
                            if (list.size()>0 && uid != 0){
                                redh_refrsh.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                                actionImageView.setVisibility(View.VISIBLE);
                            }else {
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                                actionImageView.setVisibility(View.GONE);
                            }

                        }
                    });
                    // Not shown once the activity is finishing, since the dialog needs a live
                    // window.
                    if (!isFinishing()) {
                        dialog.show();//显示数据对话框
                    }
                }
            }
        });


        //绑定监听器
        testGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In edit mode the tap flips the row's CheckBox through the ViewHolder tag and
                // copies its state into the matching Good. num moves by one, and the select-all
                // label follows it. Example: 3 comics with 2 selected; checking the third makes
                // num 3 = size, so chexos turns true.
                if (i == 0){
                    MyAdapter.ViewHolder vh = (MyAdapter.ViewHolder) view.getTag();
                    vh.tv_upper.toggle();
                    list.get(position).setBo(vh.tv_upper.isChecked());
                    if (vh.tv_upper.isChecked()){
                        num++;
                        if (num != list.size()){
                            chexos = false;
                            text_choose.setText("全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_all);
                        }else {
                            chexos = true;
                            text_choose.setText("取消全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_noll);
                        }
                    }else {
                        num--;
                        if (num != list.size()){
                            chexos = false;
                            text_choose.setText("全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_all);
                        }else {
                            chexos = true;
                            text_choose.setText("取消全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_noll);
                        }
                    }
                    text_close_digital.setText("(" + num + ")");
                }else {
                    // Normal mode: opens the details screen, passing the comic id as a string
                    // under "comicid".
                    Intent intent = new Intent(ComicCollectionActivity.this, CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(list.get(position).getComic_id()));
                    startActivity(intent);

                }


            }
        });

    }

    /**
     * Sets edit mode directly. true enters it like the action icon, clearing selections and num,
     * but does not set isActive or chexos. false leaves it and leaves num unchanged.
     */
    public void show(boolean type){
        if (type) {
            actionImageView.setBackgroundResource(R.drawable.bookbianclose);
            linear.setVisibility(View.VISIBLE);
            redhistory_views.setVisibility(View.VISIBLE);
            i = 0;
            testAdapter.initCheck(false);
            // This loop's i shadows the field, so the field i set above stays 0.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBo() == true) {
                    list.get(i).setBo(false);
                }
            }
            text_close_digital.setText("");
            text_choose.setText("全选");
            image_choose.setBackgroundResource(R.drawable.btn_select_all);
            num = 0;
            testAdapter.notifyDataSetChanged();
        }else {
            i = 1;
            actionImageView.setBackgroundResource(R.drawable.ico_theeditor);
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            testAdapter.initCheck(true);
            testAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void setListener() {
        // Shown only when no user is logged in, in place of the grid.
        comcoll_loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(ComicCollectionActivity.this, LoginActivity.class);
                startActivity(mIntent);
            }
        });
        redh_refrsh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {

                // Same login check as onResume. When several users are stored, the loop leaves uid
                // and token from the last one. With none, uid becomes 0 and the login panel
                // replaces the grid.
                if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
                    Log.e("sss", LoginDao.queryUser().toString());
                    List<LoginModel> users = LoginDao.queryUser();
                    for (int j = 0; j < users.size(); j++) {
                        uid = users.get(j).getUid();
                        token = users.get(j).getRemember_token();
                    }
                    testGridView.setVisibility(View.VISIBLE);
                    comcoll_linear.setVisibility(View.GONE);
                    requestPersonData(String.valueOf(uid), "1");
                } else {
                    uid = 0l;
                    testGridView.setVisibility(View.GONE);
                    comcoll_linear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                // Pull-up loads nothing more and just ends the refresh indicator.
                redh_refrsh.onRefreshComplete();
            }
        });



    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the collection on every resume, so the list reflects logins, logouts or changes
        // made elsewhere. LoginDao.queryUser is called up to three times here.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> users = LoginDao.queryUser();
            for (int j = 0; j < users.size(); j++) {
                uid = users.get(j).getUid();
                token = users.get(j).getRemember_token();
            }
            testGridView.setVisibility(View.VISIBLE);
            comcoll_linear.setVisibility(View.GONE);
            requestPersonData(String.valueOf(uid), "1");
        } else {
            uid = 0l;
            testGridView.setVisibility(View.GONE);
            comcoll_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus subscriber on the main thread; HomePageEvents are received but ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePageEvents event) {


    }
    @Override
    public void free() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The two TextViews are static, so another instance may have replaced them; they are
        // cleared only if they still belong to this activity.
        if (findViewById(R.id.text_choose) == text_choose) {
            text_choose = null;
        }
        if (findViewById(R.id.text_close_digital) == text_close_digital) {
            text_close_digital = null;
        }
    }
    /**
     * Grid adapter over the activity's own Good list. Mode changes go through the outer static
     * isActive rather than a field of its own.
     */
    private class MyAdapter extends BaseAdapter {
        private Context contexts;
        List<Good> list;
        private LayoutInflater layoutInflater;
        private View view;

        public MyAdapter(Context context,  List<Good> list) {
            this.list = list;
            layoutInflater = LayoutInflater.from(context);
            this.contexts = context;

        }
        /**
         * Writes the outer static isActive, which getView reads for every row.
         */
        public void initCheck(boolean type) {
            isActive = type;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; callers use position with the outer list instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            /**
             *判断是否已经初始化过
             */

            ViewHolder vh = null;
            // Rows are recycled. The ViewHolder is created once per inflated view and kept in its
            // tag, which the item click listener also reads.
            if (convertView == null) {
                convertView = View.inflate(contexts, R.layout.item_comicadapter,null);
                view = convertView;
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.text1);
                vh.lookTextView =(TextView) convertView.findViewById(R.id.text3);
                vh.tv_upper = (CheckBox) convertView.findViewById(R.id.tv_upper);
                vh.comic_title = (TextView) convertView.findViewById(R.id.comic_title);
                vh.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv.setText(list.get(position).getHas_update());
            // Reads the reading history for this user and comic on every bind. The first record's
            // chapter name gives "看到 name", and no record or a null name gives "未看".
            List<ReadHistorymodel> readHistoryModels = ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(list.get(position).getComic_id()));
            if (readHistoryModels != null && readHistoryModels.size() > 0){
                String name = readHistoryModels.get(0).getChaptername();
                if (name != null){
                vh.lookTextView.setText("看到 "+name);
                }else {
                    vh.lookTextView.setText("未看");
                }
            }else {
                vh.lookTextView.setText("未看");
            }

            vh.comic_title.setText(list.get(position).getComic_title());
            // Cover is loaded with Glide and cropped to rounded corners by
            // CropRoundCornerTransform.
            Glide.with(contexts).load(list.get(position).getComic_cover()).transform(new CropRoundCornerTransform(contexts)).into(vh.image);


            // Edit mode shows the checkbox and dims the cover to 0.6 alpha; normal mode hides it
            // and restores full opacity.
            if (isActive == false) {
                vh.tv_upper.setVisibility(View.VISIBLE);
                vh.image.setAlpha(0.6f);
            } else {
                vh.tv_upper.setVisibility(View.GONE);
                vh.image.setAlpha(1f);
            }

            // Set on every bind because a recycled row still carries the previous item's checked
            // state.
            vh.tv_upper.setChecked(list.get(position).getBo());

            return convertView;
        }

        /**
         * Cached child views of one grid row; tv_upper is the selection CheckBox.
         */
        class ViewHolder {

            CheckBox tv_upper;
            TextView tv;
            TextView lookTextView;
            TextView comic_title;
            ImageView image;

        }
    }
    /**
     * Callback interface taking a single checked flag.
     */
    interface AllCheckListener{
        void onCheckedChanged(boolean isChecked);
    }
}
