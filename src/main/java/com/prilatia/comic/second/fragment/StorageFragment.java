/*
 * Shows the logged-in user's collected comics in a three-column grid loaded from the server, and
 * offers a selection mode for removing collections. initData looks up views after onCreateView has
 * inflated the layout. initData, onResume and the pull-down refresh each read the stored user from
 * LoginDao and call requestPersonData, whose success path rebuilds the Good list and the adapter.
 * Selection state lives in list, num, chexos, i and the static isActives, which the adapter reads
 * while binding cells. EventBus messages switch selection mode on and off, and deletion sends one
 * switch request per checked comic while removing it locally.
 */
package com.prilatia.comic.second.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.prilatia.comic.R;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.Good;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ComicColleList;
import com.prilatia.comic.mainpage.model.ComicColleModel;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshScrollView;
import com.prilatia.comic.mainpage.pull.ScrollListenScrollView;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.view.MyGridView;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏模块
 */

public class StorageFragment extends Fragment {
    private LinearLayout comcoll_linear;
    private MyGridView testGridView;
    private Button comcoll_loginbutton;
    private MyAdapter testAdapter;
    /**
     * User id for requests and read-history lookups. It is set to 0 whenever no user is stored,
     * and the deletion handler treats 0 as logged out.
     */
    public Long uid;
    private ImageView image_choose;
    /**
     * Count of checked items in selection mode. Each checkbox toggle updates it, it is reset to 0
     * on select-all changes and mode switches, and it is shown as "(n)" next to the delete button.
     */
    private int num = 0;
    private LinearLayout linear;
    TextView text_choose, text_close_digital;
    private LinearLayout linear_choose;
    private LinearLayout linear_close;
    private LinearLayout null_comic;
    /**
     * Raw entries from the last non-empty list response, which are copied into list as Good
     * objects.
     */
    private List<ComicColleList> lists;
    /**
     * Items backing the grid. The adapter holds this same ArrayList, so removals here appear after
     * notifyDataSetChanged. It stays null until the first non-empty response, which is why
     * onResume checks it before clearing.
     */
    private List<Good> list;
    private RecyclerView recyclerView;
    /**
     * Mode flag. 0 means selection mode, where a tap toggles the cell's checkbox; 1 means a tap
     * opens the comic's detail page.
     */
    private int i = 1;
    private String token;

    /**
     * Root view inflated in onCreateView. initData looks every child view up from it, so inflation
     * must happen first.
     */
    private View convertView, redhistory_views;
    private PullToRefreshScrollView redh_refrsh;
    /**
     * True when every item is checked, so the next press of the select-all button unchecks
     * everything.
     */
    private boolean chexos;
    /**
     * Static flag read by the adapter: true hides the cell checkboxes and false shows them.
     * MyAdapter.initCheck also writes it.
     */
    static boolean isActives;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onEventMainThread only receives messages between
        // creation and destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the logged-out branch, uid becomes 0, the cached list is emptied and the login prompt
        // is shown. The shared action icon in MyBookFragment is hidden only when that fragment's
        // currentPosition is 1.
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
            uid = Long.valueOf(0);
            if (MyBookFragment.currentPosition == 1)
                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
            if (list != null) {
                list.clear();
                testAdapter.notifyDataSetChanged();
            }
            testGridView.setVisibility(View.GONE);
            null_comic.setVisibility(View.GONE);
            redh_refrsh.setVisibility(View.VISIBLE);
            comcoll_linear.setVisibility(View.VISIBLE);// 设置未登录的样子
        } else {// 登录以后
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser();
            // If several users are stored, the loop leaves uid and token from the last one.
            for (int i = 0; i < list.size(); i++) {
                uid = list.get(i).getUid();
                token = list.get(i).getRemember_token();

            }
            testGridView.setVisibility(View.VISIBLE);// 显示列表
            comcoll_linear.setVisibility(View.GONE);// 隐藏未登录页面
            // Status "1" becomes the last path segment of the list URL.
            requestPersonData(String.valueOf(uid), "1");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initData reads child views from convertView rather than from the
        // view passed to onViewCreated.
        convertView = inflater.inflate(R.layout.activity_comcoll_layout, container, false);
        return convertView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData binds views and installs the click handlers, then setListener adds the login
        // and refresh listeners. Both rely on the layout already being inflated.
        initData();
        setListener();
    }

    /**
     * Binds views and installs the select-all, delete and grid-tap handlers. It then applies the
     * logged-in or logged-out state and starts the first load when a user is stored. Setting
     * isActives to true here makes cells start with their checkboxes hidden.
     */
    protected void initData() {
        comcoll_loginbutton = (Button) convertView.findViewById(R.id.comcoll_loginbutton);
        comcoll_linear = (LinearLayout) convertView.findViewById(R.id.comcoll_linear);
        image_choose = (ImageView) convertView.findViewById(R.id.image_choose);
        text_choose = (TextView) convertView.findViewById(R.id.text_choose);
        linear = (LinearLayout) convertView.findViewById(R.id.linear);
        text_close_digital = (TextView) convertView.findViewById(R.id.text_close_digital);
        linear_choose = (LinearLayout) convertView.findViewById(R.id.linear_choose);
        linear_close = (LinearLayout) convertView.findViewById(R.id.linear_close);
        null_comic = (LinearLayout) convertView.findViewById(R.id.null_comic);
        testGridView = (MyGridView) convertView.findViewById(R.id.activity_comcoll_layout_gridview);
        redh_refrsh = (PullToRefreshScrollView) convertView.findViewById(R.id.redh_refrsh);
        redhistory_views = convertView.findViewById(R.id.redhistory_views);
        isActives = true;
        /**
         * 点击全选
         */
        linear_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch runs on the press after everything was selected, and it unchecks
                // every item. The recount runs after setBo(false), so num ends at 0 and the num ==
                // 0 branch below clears the counter text.
                if (chexos) {
                    text_choose.setText("全选");
                    linear_close.setBackgroundResource(R.drawable.unshanchu);
                    chexos = false;
                    num = 0;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setBo(false);
                        testAdapter.notifyDataSetChanged();
                        if (list.get(i).getBo()) {
                            num++;
                        }
                    }
                    if (num == 0) {
                        text_close_digital.setText("");
                        linear_close.setBackgroundResource(R.drawable.unshanchu);
                    } else {
                        linear_close.setBackgroundResource(R.drawable.shanchu);
                        text_close_digital.setText("(" + num + ")");
                    }

                } else {
                    // Selects all: every item is checked, so num becomes list.size(). With 5 items
                    // the delete button reads "(5)".
                    text_choose.setText("取消全选");
                    linear_close.setBackgroundResource(R.drawable.shanchu);
                    chexos = true;
                    num = 0;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setBo(true);
                        if (list.get(i).getBo()) {
                            num++;
                        }
                    }
                    testAdapter.notifyDataSetChanged();
                    text_close_digital.setText("(" + num + ")");
                }
            }
        });
        /**
         * 点击删除
         */
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, a toast asks the user to pick comics instead of opening
                // the dialog.
                if (num == 0) {
                    Toast.makeText(getActivity(), "请选择要删除的漫画", Toast.LENGTH_SHORT).show();
                } else {
                    // The full-screen dialog window is configured once and reused, so later
                    // presses skip this setup.
                    if (dialog == null) {
                        dialog = new Dialog(getActivity(), R.style.ReplyDialog);
                        WindowManager.LayoutParams params = dialog.getWindow()
                                .getAttributes();
                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    }
                    // The content and button listeners are set again on every press, so the yes
                    // handler works on the list as it is now.
                    dialog.setContentView(R.layout.activity_closediolog);
                    TextView findViewById = (TextView) dialog.findViewById(R.id.text_closess);
                    findViewById.setText("是否删除选中的漫画？");
                    TextView no = (TextView) dialog.findViewById(R.id.text_no);
                    TextView yes = (TextView) dialog.findViewById(R.id.text_yes);

                    dialog.setCancelable(true);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//取消
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {//确定
                            // An Iterator lets items be removed while walking the list. Calling
                            // list.remove inside a for-each loop would throw
                            // ConcurrentModificationException.
                            Iterator<Good> it = list.iterator();
                            while (it.hasNext()) {
                                Good s = it.next();
                                if (s.getBo()) {
                                    Log.e("sss", s.getComic_id() + "");
                                    // Each checked comic gets its own switch request with type
                                    // "0". The local item is removed straight away, without
                                    // waiting for the server's reply.
                                    requestswitchs(String.valueOf(uid), String.valueOf(s.getComic_id()), "0", token);
                                    dialog.dismiss();
                                    it.remove();
                                    // show(false) leaves selection mode: i returns to 1 and the
                                    // checkboxes are hidden.
                                    show(false);
                                    testAdapter.notifyDataSetChanged();
                                }
                            }
                            // If items remain and a user is logged in, the grid stays visible.
                            // Otherwise the empty-collection view replaces it and the shared
                            // action icon is hidden.
                            if (list.size() > 0 && uid.longValue() != 0L) {
                                redh_refrsh.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                                MyBookFragment.isActive = true;
                                MyBookFragment.fragment_book_layout_action_iv.setBackgroundResource(R.drawable.bookbianclose);
                            } else {
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                                MyBookFragment.isActive = true;
                                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The dialog is shown only while the host activity is not finishing.
                    if (!getActivity().isFinishing()) {
                        dialog.show();
                    }
                }
            }
        });
        testGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode, the tap toggles the checkbox found through the cell's
                // ViewHolder tag and copies its state into the item's Bo flag.
                if (i == 0) {
                    MyAdapter.ViewHolder viewHolder = (MyAdapter.ViewHolder) view.getTag();
                    viewHolder.tv_upper.toggle();
                    list.get(position).setBo(viewHolder.tv_upper.isChecked());
                    if (viewHolder.tv_upper.isChecked()) {

                        num++;
                        // When the new count equals the list size, every item is checked and the
                        // button label switches to "取消全选". For example, with 3 items and 2
                        // checked, checking the third gives num 3 and chexos true.
                        if (num == list.size()) {
                            chexos = true;
                            text_choose.setText("取消全选");
                            linear_close.setBackgroundResource(R.drawable.shanchu);
                        } else {
                            chexos = false;
                            text_choose.setText("全选");
                            linear_close.setBackgroundResource(R.drawable.unshanchu);
                        }
                    } else {
                        // Unchecking lowers num, and the same equality test against the list size
                        // then picks the label and chexos.
                        num--;
                        if (num == list.size()) {
                            chexos = true;
                            text_choose.setText("取消全选");
                            linear_close.setBackgroundResource(R.drawable.shanchu);
                        } else {
                            chexos = false;
                            text_choose.setText("全选");
                            linear_close.setBackgroundResource(R.drawable.unshanchu);
                        }
                    }
                    // The counter text and delete-button background are set last from num alone,
                    // overriding the background chosen above. Any checked item gives the shanchu
                    // drawable, and none gives unshanchu.
                    if (num == 0) {
                        text_close_digital.setText("");
                        linear_close.setBackgroundResource(R.drawable.unshanchu);
                    } else {
                        linear_close.setBackgroundResource(R.drawable.shanchu);
                        text_close_digital.setText("(" + num + ")");
                    }
                } else {//漫画详情页
                    // Outside selection mode, the tap opens CartoonDetailsActivity with the comic
                    // id passed as a String under "comicid".
                    Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(list.get(position).getComic_id()));//详情页
                    startActivity(intent);
                }
            }
        });
        // Same login check as onResume, so the first load starts as soon as the views exist.
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
            uid = Long.valueOf(0);
            testGridView.setVisibility(View.GONE);
            comcoll_linear.setVisibility(View.VISIBLE);// 设置未登录的样子
        } else {// 登录以后
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0; i < list.size(); i++) {
                uid = list.get(i).getUid();
                token = list.get(i).getRemember_token();
            }
            testGridView.setVisibility(View.VISIBLE);// 显示列表
            comcoll_linear.setVisibility(View.GONE);// 隐藏未登录页面
            // 请求个人数据
            requestPersonData(String.valueOf(uid), "1");
        }
    }

    /**
     * Created lazily by the delete handler and reused for every later confirmation.
     */
    Dialog dialog;

    /**
     * Switches selection mode. true enters it: checks are cleared, num and chexos are reset and
     * the bottom bar is shown. false leaves it by setting i back to 1 and hiding the checkboxes.
     * Both paths need testAdapter and list, which exist only after a non-empty load.
     */
    public void show(boolean s) {
        if (s) {
            linear.setVisibility(View.VISIBLE);
            redhistory_views.setVisibility(View.VISIBLE);
            i = 0;
            // initCheck(false) sets the static isActives to false, which makes getView show each
            // cell's checkbox.
            testAdapter.initCheck(false);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBo()) {
                    list.get(i).setBo(false);
                }
            }
            text_close_digital.setText("");
            text_choose.setText("全选");
            linear_close.setBackgroundResource(R.drawable.unshanchu);
            num = 0;
            chexos = false;
            testAdapter.notifyDataSetChanged();
        } else {
            i = 1;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            testAdapter.initCheck(true);
            testAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 增加监听事件
     */
    protected void setListener() {
        // Opens the login screen. onResume reads the stored user again when the user returns.
        comcoll_loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Pull-down repeats the login check and reloads. requestPersonData stops the refresh
        // indicator in both its success and failure callbacks.
        redh_refrsh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                // 下拉刷新执行的代码
                if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                    // With no stored user no request is made, so the indicator has to be stopped
                    // here.
                    uid = Long.valueOf(0);
                    redh_refrsh.onRefreshComplete();
                    testGridView.setVisibility(View.GONE);
                    null_comic.setVisibility(View.GONE);
                    comcoll_linear.setVisibility(View.VISIBLE);// 设置未登录的样子
                } else {// 登录以后
                    Log.e("sss", LoginDao.queryUser().toString());
                    List<LoginModel> list = LoginDao.queryUser();
                    for (int i = 0; i < list.size(); i++) {
                        uid = list.get(i).getUid();
                        token = list.get(i).getRemember_token();
                    }
                    testGridView.setVisibility(View.VISIBLE);// 显示列表
                    comcoll_linear.setVisibility(View.GONE);// 隐藏未登录页面
                    // 请求个人数据
                    requestPersonData(String.valueOf(uid), "1");
                }
            }

            // Pull-up loads nothing and only stops the indicator.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                // 上拉时只结束刷新状态
                redh_refrsh.onRefreshComplete();
            }
        });
    }

    /**
     * Delivered on the main thread, so views can be changed directly. Only two message strings are
     * handled, and any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Enters selection mode only when a user is stored and the list has items. Otherwise the
        // shared action icon is hidden and nothing else changes.
        if (event.getMessage().equals("ComicCollectionFragmentfalse")) {
            if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                isActives = true;
                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
            } else if (list == null || list.size() == 0) {
                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
            } else {
                // Does the same reset as show(true): checks cleared, num and chexos reset,
                // checkboxes shown. It also makes the action icon visible.
                linear.setVisibility(View.VISIBLE);
                isActives = false;
                redhistory_views.setVisibility(View.VISIBLE);
                i = 0;
                testAdapter.initCheck(isActives);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getBo()) {
                        list.get(i).setBo(false);
                    }
                }
                linear_close.setBackgroundResource(R.drawable.unshanchu);
                text_close_digital.setText("");
                text_choose.setText("全选");
                num = 0;
                chexos = false;
                testAdapter.notifyDataSetChanged();
                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.VISIBLE);
            }
        } else if (event.getMessage().equals("ComicCollectionFragmenttrue")) {
            if (list == null || list.size() == 0) {
                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
            }
            i = 1;
            isActives = true;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            testAdapter.initCheck(isActives);
            testAdapter.notifyDataSetChanged();
        }
    }

    private int index;

    /**
     * Fetches the collection list for uid with a GET and rebuilds the grid. Both callbacks post
     * their work through runOnUiThread and do nothing once the fragment has no activity.
     */
    private void requestPersonData(String uid, String status) {
        index = 1;
        OkhttpHelper.getInstance().requestGetBySync("https://api.example/api/collects/list/" + uid + "/" + status, null, new OkhttpHelper.GetCallback() {
            @Override
            public void success(Call call, final String result) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh indicator stops before parsing, so it ends even on a
                            // null body or a parse error.
                            redh_refrsh.onRefreshComplete();
                            try {
                                if (result == null) {
                                    return;
                                }
                                // fastjson maps the body onto ComicColleModel. A JSONException is
                                // caught below and only logged.
                                ComicColleModel parseObject = JSONObject.parseObject(result, ComicColleModel.class);
                                // A response code of 0 leaves the screen unchanged; any other code
                                // is handled as a list result.
                                if (parseObject.getCode() != 0) {
                                    redh_refrsh.setVisibility(View.VISIBLE);
                                    // A missing or empty data array shows the empty-collection
                                    // view instead of the grid.
                                    if (parseObject.getData() == null || parseObject.getData().size() == 0) {
                                        if (MyBookFragment.currentPosition  == 1)
                                            MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                                        redh_refrsh.setVisibility(View.GONE);
                                        null_comic.setVisibility(View.VISIBLE);
                                    } else {
                                        lists = parseObject.getData();
                                        // A fresh ArrayList replaces the previous one with every
                                        // Bo flag set to false, so earlier selections do not
                                        // survive a reload.
                                        list = new ArrayList<>();
                                        for (ComicColleList comicColleList : lists) {
                                            Good good = new Good();
                                            good.setBo(false);
                                            good.setCollect_id(comicColleList.getCollect_id());
                                            good.setUser_id(comicColleList.getUser_id());
                                            good.setComic_id(comicColleList.getComic_id());
                                            good.setComic_cover(comicColleList.getComic_cover());
                                            good.setComic_cover_row(comicColleList.getComic_cover_row());
                                            good.setComic_title(comicColleList.getComic_title());
                                            good.setHas_update(comicColleList.getHas_update());
                                            list.add(good);
                                        }

                                        // Screen width in pixels drives the padding, column
                                        // spacing and cell height, so the layout scales with the
                                        // device.
                                        WindowManager wm = getActivity().getWindowManager();
                                        DisplayMetrics outMetrics = new DisplayMetrics();
                                        wm.getDefaultDisplay().getMetrics(outMetrics);
                                        int width = outMetrics.widthPixels;
                                        int height = outMetrics.heightPixels;
                                        // 以 750 宽的设计稿按屏幕宽度缩放
                                        float ff = 24 * width * 1.0f / (750);
                                        int padding = (int) ff;
                                        float sp = 32 * width * 1.0f / (750);
                                        int hs = (int) sp;
                                        // Padding is applied only on the left and right.
                                        testGridView.setPadding(padding, 0, padding, 0);
                                        testGridView.setNumColumns(3);
                                        testGridView.setHorizontalSpacing(hs);
                                        // Each cell's image height is one column's width (the grid
                                        // width left after both side paddings and the two column
                                        // gaps, divided by 3), times 4/3. At 1080 px: padding 34,
                                        // spacing 46, (1080 - 68 - 92) / 3 * 4 / 3 = 408 px.
                                        testAdapter = new MyAdapter(getActivity(), list, (int) (1.0f * (width - padding * 2 - hs * 2) / 3 * 4 / 3));
                                        testGridView.setAdapter(testAdapter);
                                        // The new adapter takes its checkbox visibility from the
                                        // current isActives, so a reload during selection mode
                                        // keeps the checkboxes shown.
                                        testAdapter.initCheck(isActives);
                                        if (MyBookFragment.currentPosition == 1)
                                            MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("catch", e.getMessage());
                            }
                        }

                    });
                }

            }

            // On a network failure, only the indicator is stopped and the action icon hidden; the
            // grid keeps its previous contents.
            @Override
            public void failed(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MyBookFragment.currentPosition == 1)
                                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                            redh_refrsh.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * 删除接口请求
     */

    private void requestswitchs(String uid, String comic_id, String type, String remember_token) {
        index = 2;
        // ConcurrentSkipListMap keeps the form fields sorted by key: comic_ids, remember_token,
        // type, uid.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("uid", uid);
        params.put("comic_ids", comic_id);
        params.put("type", type);
        params.put("remember_token", remember_token);
        // POSTs a form to the switch endpoint. The delete handler passes type "0" and one comic id
        // per call.
        OkhttpHelper.getInstance().requestPostFormData("https://api.example/api/collects/switch", params, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, final String result) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                org.json.JSONObject strjson = new org.json.JSONObject(result);
                                int code = strjson.getInt("code");
                                String msg = strjson.getString("msg");
                                // Only code 1 shows the "删除成功" toast; other codes and unparsable
                                // bodies show nothing.
                                if (code == 1) {
                                    MyToastUtils.showMessage(getActivity(), "删除成功");
                                }
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Shows a toast saying deletion failed and asking the user to check the network.
                MyToastUtils.showMessage(getActivity(),"删除失败，请检查网络");
            }
        });
    }

    /**
     * Grid adapter over the same Good list the fragment edits. Each cell shows a cover, title,
     * update text, read progress and a checkbox whose visibility follows the outer static
     * isActives.
     */
    private class MyAdapter extends BaseAdapter {
        List<Good> list;
        private LayoutInflater layoutInflater;// Layout加载器
        private Context contexts;
        private int imageHeight;

        //初始化数据
        public MyAdapter(Context contexts, List<Good> list, int imageHeight) {
            this.list = list;
            layoutInflater = LayoutInflater.from(contexts);
            this.contexts = contexts;
            this.imageHeight = imageHeight;
        }

        /**
         * Writes the outer class's static isActives. The change appears only after
         * notifyDataSetChanged rebinds the cells.
         */
        public void initCheck(boolean actives) {
            isActives = actives;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        private View view;

        /**
         * getView reuses a recycled cell when given one, otherwise it inflates one and tags it
         * with a new ViewHolder. Every field is then rebound, because a recycled cell still holds
         * the previous item's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView =  View.inflate(contexts, R.layout.item_comicadapter, null);
                this.view = convertView;
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.lookTextView = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.tv_upper = (CheckBox) convertView.findViewById(R.id.tv_upper);
                viewHolder.comic_title = (TextView) convertView.findViewById(R.id.comic_title);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.item_comic_adapter_relative_layout = (RelativeLayout) convertView.findViewById(R.id.item_comic_adapter_relative_layout);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            // Forces the cover to the height computed from the screen width, so all cells in a row
            // line up.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = imageHeight;
            viewHolder.image.setLayoutParams(lp);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.item_comic_adapter_relative_layout.getLayoutParams();
            // Positions 0, 1 and 2 form the first row of the three-column grid and get a 12 dip
            // top margin. The else branch resets recycled cells to 0.
            if (position == 0 || position == 1 || position == 2) {
                layoutParams.topMargin = dip2px(contexts, 12);
                viewHolder.item_comic_adapter_relative_layout.setLayoutParams(layoutParams);
            } else {
                layoutParams.topMargin = 0;
                viewHolder.item_comic_adapter_relative_layout.setLayoutParams(layoutParams);
            }
            viewHolder.tv.setText(list.get(position).getHas_update());
            // Read progress comes from the local history for this uid and comic id. The first
            // record's chapter name gives "看到 " plus the chapter; no record or no name gives "未看".
            List<ReadHistorymodel> read = ReadHistoryDao.queryuidlistss(String.valueOf(uid), String.valueOf(list.get(position).getComic_id()));
            if (read != null && read.size() > 0) {
                String chapter_title = read.get(0).getChaptername();
                if (chapter_title != null) {
                    viewHolder.lookTextView.setText("看到 " + chapter_title);
                } else {
                    viewHolder.lookTextView.setText("未看");
                }
            } else {
                viewHolder.lookTextView.setText("未看");
            }
            viewHolder.comic_title.setText(list.get(position).getComic_title());
            // Glide center-crops the cover, then CropRoundCornerTransform is applied with the
            // value 4.
            Glide.with(contexts)
                    .load(list.get(position).getComic_cover())
                    .transform(new BitmapTransformation[]{new CenterCrop(contexts),
                            new CropRoundCornerTransform(contexts, 4)})
                    .into(viewHolder.image);
            // isActives false means selection mode, so the checkbox is shown.
            if (!isActives) {
                viewHolder.tv_upper.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_upper.setVisibility(View.GONE);
            }
            // The checked state comes from the item's Bo flag, so a recycled cell cannot keep
            // another item's tick.
            viewHolder.tv_upper.setChecked(list.get(position).getBo());
            return convertView;
        }

        /**
         * dip转换成px
         */
        public int dip2px(Context context, float dipValue) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dipValue * scale + 0.5f);
        }

        /**
         * Child views cached as the cell's tag. The grid tap handler reads this tag to toggle
         * tv_upper.
         */
        class ViewHolder {
            TextView tv;
            RelativeLayout item_comic_adapter_relative_layout;
            ImageView image;
            TextView comic_title;
            TextView lookTextView;
            CheckBox tv_upper;
        }

    }

}
