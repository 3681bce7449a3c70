/*
 * Shows the logged-in user's comic collection in a three-column grid inside a pull-to-refresh
 * scroll view, and lets the user select entries and remove them from the collection. Login state
 * comes from LoginDao; initData, onResume and a pull-down each fetch the list, and
 * initDataOnSuccess turns the reply into Good rows for the inner adapter. Edit mode is switched
 * from outside by EventBus messages and tracked in the static isActives flag and the i field,
 * while num and chexos hold the selection count and select-all state. The index field records
 * which request was sent last so the shared success callback knows how to parse the reply.
 */
package com.prilatia.comic.second.fragment;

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

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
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
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画收藏界面，
 */
public class ComicCollectionFragment extends StepFragment {
    /**
     * Root layout, inflated once in createContent and reused, so initData can look up every child
     * view through it.
     */
    View v;
    /**
     * Delete-confirmation dialog, built on first use and then kept, with its content and button
     * listeners set again on each show.
     */
    Dialog dialog;

    private Button comcoll_loginbutton;
    private LinearLayout comcoll_linear;
    private ImageView image_choose;
    /**
     * Rows shown in the grid; the adapter holds this same list object, so removals here also
     * change what the adapter draws.
     */
    private List<Good> list;//集合
    private List<ComicColleList> lists;
    private PullToRefreshScrollView redh_refrsh;
    private MyGridView testGridView;
    private MyAdapter testAdapter;
    /**
     * True while every row is selected through the select-all button, which decides whether the
     * next tap selects or clears all rows.
     */
    private boolean chexos;
    LinearLayout linear_close, linear_choose;
    /**
     * Number of currently selected rows; it drives the count shown beside the delete button and
     * blocks deletion while it is zero.
     */
    private int num = 0;

    LinearLayout linear;
    private View redhistory_views;
    /**
     * Shared edit-mode flag: true hides the row checkboxes, false shows them; MyAdapter.getView
     * reads it on every row it draws.
     */
    static boolean isActives;

    private View view;
    TextView text_close_digital, text_choose;
    LinearLayout null_comic;
    /**
     * Tap mode for grid items: 0 makes a tap toggle the row's checkbox, any other value opens the
     * comic's detail screen.
     */
    private int i = 1;

    private String token;

    private RecyclerView recyclerView;
    /**
     * Id of the logged-in user, or 0 when no login record exists; it is sent with both requests
     * and used for the reading-history lookup.
     */
    public Long uid;
    /**
     * Which request was sent last, 1 for the collection list and 2 for removal, so
     * initDataOnSuccess can pick the right parser.
     */
    private int index;
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(),"网络错误");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initDataOnSuccess(String response) {
        Log.e("sss",response);
        // Ends the pull-to-refresh spinner and closes the progress dialog before parsing, so they
        // close even when parsing fails.
        redh_refrsh.onRefreshComplete();
        cancelOprationDialogFragment();
        if (response!=null){
            if (index==1) {
                try {
                    // Collection-list reply: only a nonzero code goes on to build the grid; an
                    // empty or absent data array shows the empty-collection view instead.
                    ComicColleModel comicColleModel = JSONObject.parseObject(response, ComicColleModel.class);
                    if (comicColleModel.getCode() != 0) {
                        redh_refrsh.setVisibility(View.VISIBLE);
                        if (comicColleModel.getData() != null && comicColleModel.getData().size() != 0) {
                            lists = comicColleModel.getData();
                            // A fresh list is built each time, so a refresh drops any earlier
                            // selection; every row starts unselected with bo set to false.
                            list = new ArrayList<>();
                            for (ComicColleList lI:lists
                                 ) {
                                Good good = new Good();
                                good.setBo(false);
                                good.setCollect_id(lI.getCollect_id());
                                good.setUser_id(lI.getUser_id());
                                good.setComic_id(lI.getComic_id());
                                good.setComic_cover(lI.getComic_cover());
                                good.setComic_cover_row(lI.getComic_cover_row());
                                good.setComic_title(lI.getComic_title());
                                good.setHas_update(lI.getHas_update());
                                list.add(good);
                            }
                            WindowManager wm = getActivity().getWindowManager();
                            DisplayMetrics dm = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(dm);
                            int width = dm.widthPixels;
                            int hight = dm.heightPixels;
                            // Padding and spacing are scaled from a 750-pixel-wide design; on a
                            // 1080-pixel screen the padding is 24*1080/750 = 34.56, truncated to
                            // 34, and the spacing 32*1080/750 = 46.08, truncated to 46.
                            int i = (int) (24 * width * 1.00f / 750);
                            testGridView.setPadding(i, 0, i, 0);
                            testGridView.setNumColumns(3);
                            testGridView.setHorizontalSpacing((int) (32 * width * 1.00f / 750));
                            Log.e("sss","list...."+list.toString());
                            // A new adapter is built over the new list on every load, and
                            // initCheck passes on the current edit-mode flag so checkboxes keep
                            // their visibility.
                            testAdapter = new MyAdapter(getActivity(), list);
                            testGridView.setAdapter(testAdapter);
                            testAdapter.initCheck(isActives);

                        } else {
                            cancelOprationDialogFragment();
                            redh_refrsh.setVisibility(View.GONE);
                            null_comic.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("catch",e.getMessage());
                }
            }
            if (index==2){
                try {
                    // Removal reply: parsed with org.json, and only code 1 shows the success
                    // toast; other codes and parse errors are silent.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response.toString());
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("msg");
                    if (code==1){
                        MyToastUtils.showMessage(getActivity(), "删除成功");
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
        redh_refrsh.onRefreshComplete();
        MyToastUtils.showMessage(getActivity(),"网络请求失败，请检查网络！");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event.getMessage().equals("ComicCollectionFragmentfalse")) {
            List<LoginModel> loginModels = LoginDao.queryUser();
            // Edit mode is only entered for a logged-in user with at least one comic; with an
            // empty list the bookcase's edit icon is hidden and its isActive flag set instead.
            if (loginModels != null && loginModels.size() != 0) {
                if (list == null || list.size() == 0) {
                    MyBookcaseFragment.isActive = true;
                    MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
                } else {
                    // Entering edit mode shows the bottom bar, reveals checkboxes, sets tap mode
                    // to toggling and clears every earlier selection, count and select-all state.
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
                    MyBookcaseFragment.iamge_bookcase.setVisibility(View.VISIBLE);
                }
            }
            else {
                isActives = true;
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
            }
        } else if (event.getMessage().equals("ComicCollectionFragmenttrue")) {
            // Leaving edit mode keeps the bookcase's edit icon visible only when there are comics,
            // then hides the bar and checkboxes and restores tap-to-open.
            if (list == null || list.size() == 0) {
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
            } else {
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.VISIBLE);
            }
            i = 1;
            isActives = true;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            testAdapter.initCheck(isActives);
            testAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        List<LoginModel> loginModels = LoginDao.queryUser();
        if (loginModels != null && loginModels.size() != 0) {
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> data = LoginDao.queryUser();
            // When several login records exist, the loop leaves uid and token from the last one.
            for (int i = 0; i < data.size(); i++) {
                uid = data.get(i).getUid();
                token=data.get(i).getRemember_token();
            }
            testGridView.setVisibility(View.VISIBLE);
            comcoll_linear.setVisibility(View.GONE);
            // Requests page "1" only; no other page is asked for anywhere in this class.
            requestPersonData(String.valueOf(uid),"1");
        } else {
            uid=0L;
            testGridView.setVisibility(View.GONE);
            comcoll_linear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        comcoll_loginbutton = (Button) v.findViewById(R.id.comcoll_loginbutton);
        comcoll_linear = (LinearLayout) v.findViewById(R.id.comcoll_linear);
        image_choose = (ImageView) v.findViewById(R.id.image_choose);
        text_choose = (TextView) v.findViewById(R.id.text_choose);
        linear = (LinearLayout) v.findViewById(R.id.linear);
        text_close_digital = (TextView) v.findViewById(R.id.text_close_digital);
        linear_choose = (LinearLayout) v.findViewById(R.id.linear_choose);
        linear_close = (LinearLayout) v.findViewById(R.id.linear_close);
        null_comic= (LinearLayout) v.findViewById(R.id.null_comic);
        testGridView = (MyGridView) v.findViewById(R.id.activity_comcoll_layout_gridview);
        redh_refrsh = (PullToRefreshScrollView) v.findViewById(R.id.redh_refrsh);
        redhistory_views = v.findViewById(R.id.redhistory_views);

        // Starts out of edit mode, so checkboxes stay hidden until an EventBus message turns them
        // on.
        isActives = true;
        linear_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all: every row is marked, so num ends up equal to the list size; with 5
                // comics the count label reads "(5)".
                if (!chexos) {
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
                } else {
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
                }
            }
        });

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected only a toast is shown and no dialog is opened.
                if (num == 0){
                    Toast.makeText(getActivity(),"请选择要删除的漫画",Toast.LENGTH_SHORT).show();
                }else {
                    if (dialog == null) {
                        dialog = new Dialog(getActivity(), R.style.ReplyDialog);
                        WindowManager.LayoutParams lp = dialog.getWindow()
                                .getAttributes();
                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    }
                    dialog.setContentView(R.layout.activity_closediolog);
                    TextView bookcase_text_content = (TextView) dialog.findViewById(R.id.text_closess);
                    bookcase_text_content.setText("是否删除选中的漫画？");
                    TextView text_no = (TextView) dialog.findViewById(R.id.text_no);
                    TextView text_yes = (TextView) dialog.findViewById(R.id.text_yes);

                    dialog.setCancelable(true);
                    text_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // Confirming walks the list with an Iterator so selected rows can be removed
                    // during the loop; one removal request with type "0" is sent per selected
                    // comic.
                    text_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (Iterator<Good> it = list.iterator(); it.hasNext();) {
                                Good good = it.next();
                                if (good.getBo()) {
                                    Log.e("sss",""+good.getComic_id());
                                    requestswitchs(String.valueOf(uid), String.valueOf(good.getComic_id()), "0",token);
                                    dialog.dismiss();
                                    it.remove();
                                    // Each removal also leaves edit mode, restoring tap-to-open
                                    // and hiding the checkboxes and bottom bar.
                                    show(false);
                                    testAdapter.notifyDataSetChanged();
                                }
                            }
                            // After removal the grid stays only when comics remain and a user is
                            // logged in; otherwise the empty view shows and the bookcase's edit
                            // icon is hidden.
                            if (list.size()>0&&uid!=0) {
                                redh_refrsh.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                            }else {
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                                MyBookcaseFragment.isActive = true;
                                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
                            }
                        }

                    });
                    // The dialog is shown only while the host activity is not finishing, since a
                    // finishing activity cannot host a window.
                    if (!getActivity().isFinishing()) {
                        dialog.show();
                    }
                }
            }
        });
        testGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In edit mode a tap toggles the row's checkbox and copies its state into the
                // Good; num then moves by one and select-all turns on only when num equals the
                // list size, so with 3 comics and 2 selected, ticking the third gives 3 == 3 and
                // the label switches to the deselect text.
                if (i == 0) {
                    MyAdapter.ViewHolder viewHolder = (MyAdapter.ViewHolder) view.getTag();
                    viewHolder.tv_upper.toggle();
                    list.get(position).setBo(viewHolder.tv_upper.isChecked());
                    if (viewHolder.tv_upper.isChecked()) {
                        num++;
                        if (num != list.size()) {
                            chexos = false;
                            text_choose.setText("全选");
                            linear_close.setBackgroundResource(R.drawable.unshanchu);
                        } else {
                            chexos = true;
                            text_choose.setText("取消全选");
                            linear_close.setBackgroundResource(R.drawable.shanchu);

                        }
                    } else {
                        num--;
                        if (num != list.size()) {
                            chexos = false;
                            text_choose.setText("全选");
                            linear_close.setBackgroundResource(R.drawable.unshanchu);
                        } else {
                            chexos = true;
                            text_choose.setText("取消全选");
                            linear_close.setBackgroundResource(R.drawable.shanchu);
                        }
                    }
                    if (num == 0) {
                        text_close_digital.setText("");
                        linear_close.setBackgroundResource(R.drawable.unshanchu);
                    } else {
                        linear_close.setBackgroundResource(R.drawable.shanchu);
                        text_close_digital.setText("(" + num + ")");
                    }


                }
                else {
                    // Outside edit mode a tap opens the detail screen, passing the comic id as a
                    // string extra under "comicid".
                    Intent comcoll_intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                    comcoll_intent.putExtra("comicid", String.valueOf(list.get(position).getComic_id()));
                    startActivity(comcoll_intent);
                }
            }
        });
        // Same login check as onResume: with a user, the grid is shown and the list requested;
        // without one, the login prompt is shown and uid set to 0.
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> data = LoginDao.queryUser();
            for (int i = 0; i < data.size(); i++) {
                uid = data.get(i).getUid();
                token=data.get(i).getRemember_token();
            }
            testGridView.setVisibility(View.VISIBLE);
            comcoll_linear.setVisibility(View.GONE);
            requestPersonData(String.valueOf(uid),"1");
        } else {
            uid=0L;
            testGridView.setVisibility(View.GONE);
            comcoll_linear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches edit mode directly: true shows the bar and checkboxes and clears every selection,
     * false hides them and restores tap-to-open; the caller passes false after a removal.
     */
    public void show(boolean show) {
        if (show) {
            linear.setVisibility(View.VISIBLE);
            redhistory_views.setVisibility(View.VISIBLE);
            i = 0;
            testAdapter.initCheck(false);
            //删除时将CheckBox都设置为非选中状态
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBo()) {
                    list.get(i).setBo(false);
                }
            }
            text_close_digital.setText("");
            text_choose.setText("全选");
            linear_close.setBackgroundResource(R.drawable.unshanchu);
            num = 0;
            testAdapter.notifyDataSetChanged();
        } else {
            i = 1;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            testAdapter.initCheck(true);
            testAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // The view is inflated only the first time, so a later call returns the same view with its
        // state and listeners intact.
        if (v == null)
            v = inflater.inflate(R.layout.activity_comcoll_layout, null);

        return v;
    }

    @Override
    protected void setListener() {
        comcoll_loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(getActivity(), LoginActivity.class);
                startActivity(intents);
            }
        });
        // A pull-down repeats the login check and list request; a pull-up only ends the refresh,
        // since no further pages are loaded.
        redh_refrsh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                if (LoginDao.queryUser()!=null&&LoginDao.queryUser().size()!=0){
                    Log.e("sss",LoginDao.queryUser().toString());
                    List<LoginModel> data = LoginDao.queryUser();
                    for (int i = 0; i < data.size(); i++) {
                        uid = data.get(i).getUid();
                        token=data.get(i).getRemember_token();
                    }
                    testGridView.setVisibility(View.VISIBLE);
                    comcoll_linear.setVisibility(View.GONE);
                    requestPersonData(String.valueOf(uid),"1");
                }else {
                    uid=0L;
                    testGridView.setVisibility(View.GONE);
                    comcoll_linear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                //上拉加载
                redh_refrsh.onRefreshComplete();
            }
        });
    }


    /**
     * Grid adapter over the fragment's Good list; row checkbox visibility follows the static
     * isActives flag and each checkbox's state follows Good.getBo.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private View view;
        List<Good> list;

        /**
         * 用来导入布局
         */
        private Context contexts;

        /**
         * 构造函数
         *
         * @param context
         */
        public MyAdapter(Context context, List<Good> list) {
            this.list = list;
            this.layoutInflater = LayoutInflater.from(context);
            this.contexts = context;
        }

        /**
         * Only stores the flag; the grid changes only after notifyDataSetChanged makes getView run
         * again.
         */
        public void initCheck(boolean IsSele) {
            ComicCollectionFragment.isActives = IsSele;
        }

        public int getCount() {
            return list.size();
        }

        /**
         * Always returns null; the fragment reads rows from its own list by position instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Row views are recycled through the ViewHolder tag, so every field, the checkbox state
         * included, is set again on each call to avoid showing a previous row's data.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                view = View.inflate(contexts, R.layout.item_comicadapter, null);
                convertView = view;
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.text1);
                holder.lookTextView = (TextView) convertView.findViewById(R.id.text3);
                holder.tv_upper = (CheckBox) convertView.findViewById(R.id.tv_upper);
                holder.comic_title = (TextView) convertView.findViewById(R.id.comic_title);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(list.get(position).getHas_update());
            //判断是否有阅读记录
            List<ReadHistorymodel> data = ReadHistoryDao.queryuidlistss(String.valueOf(uid),String.valueOf(list.get(position).getComic_id()));
            if (data != null && data.size() > 0) {
                String name = data.get(0).getChaptername();
                if (name != null) {
                    holder.lookTextView.setText("看到 "+ name);
                } else
                    holder.lookTextView.setText("未看");
            }else {
                holder.lookTextView.setText("未看");
            }
            holder.comic_title.setText(list.get(position).getComic_title());
            //Glide加载图片
            Glide.with(contexts).load(list.get(position).getComic_cover()).transform(new CropRoundCornerTransform(contexts)).into(holder.image);
            if (!isActives) {
                holder.tv_upper.setVisibility(View.VISIBLE);
            } else {
                holder.tv_upper.setVisibility(View.GONE);
            }
            // The checkbox is set from the model rather than kept in the view, so selections
            // survive scrolling and select-all redraws.
            holder.tv_upper.setChecked(list.get(position).getBo());
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView tv, lookTextView,comic_title;
            CheckBox tv_upper;
        }

    }
    /**
     * Marks the pending reply as a list reply before sending, since initDataOnSuccess branches on
     * index.
     */
    private void requestPersonData(String uid,String page){
        index=1;
        String url="https://api.example/api/collects/list/";
        initDataGet(url,uid,page);
    }
    /*
     *  取消收藏的网络请求
     * */
    private void requestswitchs(String uid, String comic_ids, String type, String remember_token) {
        // Marks the pending reply as a removal reply; a list request sent afterwards would
        // overwrite this.
        index=2;
        // ConcurrentSkipListMap keeps the parameters in key order: comic_ids, remember_token,
        // type, uid.
        Map<String,String> map=new ConcurrentSkipListMap<>();
        map.put("uid",uid);
        map.put("comic_ids",comic_ids);
        map.put("type",type);
        map.put("remember_token",remember_token);
        String url="https://api.example/api/collects/switch";
        doPost(url,map,null);
    }

    @Override
    protected void findViews() {}

    interface AllCheckListener {
        public void onCheckedChanged(boolean isChecked);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void free() {

    }
}
