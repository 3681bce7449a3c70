/*
 * Shows the user's comic reading history as a selectable list. Guests read it from the local
 * history store; for logged-in users it is fetched from the server, merged into the local store
 * and then reloaded from that store. onResume picks the source, and both paths rebuild
 * adapterDataList, sort it newest first and attach a fresh MyAdapter when there are rows. EventBus
 * messages switch between browse mode and a selection mode, where taps toggle checkboxes, a
 * counter tracks how many rows are checked, and a confirm dialog deletes them locally and, when
 * logged in, on the server. The static isActives flag is shared by the fragment and its adapter
 * and decides which controls each row shows.
 */
package com.prilatia.comic.second.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galsavo.MyToast;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ReadHistoryList;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.model.TheRemoteList;
import com.prilatia.comic.mainpage.model.TheRemoteModel;
import com.prilatia.comic.mainpage.pull.PullToRefreshBase;
import com.prilatia.comic.mainpage.pull.PullToRefreshScrollView;
import com.prilatia.comic.mainpage.pull.ScrollListenScrollView;
import com.prilatia.comic.mainpage.utils.CropRoundCornerTransform;
import com.prilatia.comic.mainpage.utils.MyToastUtils;
import com.prilatia.comic.mainpage.view.MyListView;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LookHistoryFragment extends Fragment{

    /**
     * linear is the bottom bar with the select-all and delete controls, visible only in selection
     * mode; null_comic is the empty-state view shown instead of the list when there is no history.
     */
    LinearLayout linear,null_comic;
    TextView text_choose;
    /**
     * Shows the number of checked rows as "(n)" and is blanked when nothing is checked.
     */
    TextView text_close_digital;
    /**
     * linear_choose toggles select-all, and linear_close opens the delete confirmation for the
     * checked rows.
     */
    RelativeLayout linear_choose,linear_close;
    private MyListView redh_lists;
    /**
     * redhi_linear's background switches to the shanchu drawable when at least one row is checked,
     * and back to unshanchu when none are.
     */
    private LinearLayout redhi_linear,comcoll_linear;
    /**
     * Wraps the list. Pulling down reruns onResume; pulling up only ends the refresh and shows a
     * toast.
     */
    private PullToRefreshScrollView redh_refrsh;
    private long startTime;
    /**
     * Shown and hidden together with linear when selection mode is entered or left.
     */
    private View redhistory_views;
    /*删除*/
    Dialog dialog;
    private static int stati;
    /**
     * True means browse mode, with checkboxes hidden and continue buttons shown; false means
     * selection mode. It is static so MyAdapter, a static nested class, can read it in getView,
     * and MyAdapter.initCheck is its setter.
     */
    static boolean isActives;
    private String strValues;
    /**
     * Filled from the last row returned by LoginDao.queryUser and left empty for guests. Static so
     * the adapter's chapter-list request can send the same uid and token.
     */
    private static String userid="";
    private static String token="";
    private static String formatB;
    /**
     * The rows the adapter displays. Both load paths clear and refill this same list, and each
     * row's getBo flag marks whether it is checked.
     */
    private List<ReadHistoryList> adapterDataList;
    /**
     * Server records converted to list rows, kept only while they are merged into the local store.
     */
    private List<ReadHistoryList> netDataList;
    /**
     * Snapshot of the stored rows for the current user, used to find which server books already
     * exist locally.
     */
    private List<ReadHistorymodel> localDataList;
    /**
     * Count of checked rows. Select-all, row taps and the reset on entering selection mode all
     * keep it in step with the rows' flags.
     */
    private int num=0;
    MyAdapter adapter;
    /**
     * 0 in selection mode, where a row tap toggles its checkbox; 1 in browse mode, where a row tap
     * opens the comic's details.
     */
    private int i=1;
    /**
     * True while every row is checked. It decides whether the next select-all tap checks every row
     * or clears them all.
     */
    private boolean chexos;
    /**
     * Root view inflated in onCreateView. initData looks up every child view through it, so
     * onCreateView must run before initData.
     */
    private View convertview;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for MessageEvent posts. The matching unregister in onDestroy stops the bus
        // from holding the fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         convertview = inflater.inflate(R.layout.activity_redhistory_layout, container, false);
        return convertview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before setListener, because it assigns redh_refrsh, which setListener
        // uses.
        initData();
        setListener();
    }

    //更改操作的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent msg) {
        if(msg.getMessage().equals("ReadHistoryFragmentfalse")){
           // With no rows there is nothing to select, so only MyBookFragment's action icon is
           // hidden and the mode stays as it is.
           if(adapterDataList==null||adapterDataList.size()==0){
               MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
           }else{
               linear.setVisibility(View.VISIBLE);
               isActives=false;
               redhistory_views.setVisibility(View.VISIBLE);
               // Entering selection mode resets the row flags, num, chexos, the counter text and
               // the select-all label, so checks from an earlier session do not carry over.
               i=0;
               // initCheck(false) sets the shared isActives to false; after notifyDataSetChanged,
               // getView shows checkboxes and hides the continue buttons.
               adapter.initCheck(false);
               for (int k = 0; k < adapterDataList.size(); k++) {
                   if(adapterDataList.get(k).getBo()==true){
                       adapterDataList.get(k).setBo(false);
                   }
               }
               redhi_linear.setBackgroundResource(R.drawable.unshanchu);
               text_close_digital.setText("");
               text_choose.setText("全选");
               num = 0;
               chexos=false;
               adapter.notifyDataSetChanged();
               MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.VISIBLE);
           }
        }
        else if(msg.getMessage().equals("ReadHistoryFragmenttrue")){
            if(adapterDataList==null||adapterDataList.size()==0){
                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
            }else{
                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.VISIBLE);
            }

            // Back to browse mode: i=1 makes row taps open details again. The rows' checked flags
            // are not cleared here, only their checkboxes are hidden by initCheck(true).
            i=1;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            adapter.initCheck(true);
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        if(LoginDao.queryUser()==null||LoginDao.queryUser().size()==0){
            List<ReadHistorymodel> listds= ReadHistoryDao.queryuidlist("0");
            if(listds==null||listds.size()==0){
                // With no guest history the list is hidden and the empty view shown;
                // MyBookFragment's action icon is hidden only while its currentPosition is 0.
                if(MyBookFragment.currentPosition==0){
                    MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                }
                redh_refrsh.setVisibility(View.GONE);
                null_comic.setVisibility(View.VISIBLE);
            }else{
                redh_refrsh.onRefreshComplete();
                if(adapterDataList==null){
                    adapterDataList = new ArrayList<>();
                }
                // The existing list object is cleared and refilled, and each stored row becomes an
                // unchecked ReadHistoryList.
                adapterDataList.clear();
                for (ReadHistorymodel readHistorymodel:listds) {
                    ReadHistoryList readHistoryList =new ReadHistoryList();
                    readHistoryList.setBo(false);
                    readHistoryList.setIslong(readHistorymodel.getIslong());
                    readHistoryList.setId(readHistorymodel.getId());
                    readHistoryList.setBookid(readHistorymodel.getBookid());
                    readHistoryList.setBookname(readHistorymodel.getBookname());
                    readHistoryList.setChapterid(readHistorymodel.getChapterid());
                    readHistoryList.setChaptername(readHistorymodel.getChaptername());
                    readHistoryList.setCover(readHistorymodel.getCover());
                    readHistoryList.setLast_update_chapter_name(readHistorymodel.getLast_update_chapter_name());
                    readHistoryList.setReadPage(readHistorymodel.getReadPage());
                    // Drops the last three characters of the stored time. For a value kept as
                    // yyyy-MM-dd HH:mm:ss this removes ":ss", leaving the minute form that is
                    // shown and that the comparator parses. A stored time shorter than three
                    // characters would make substring throw.
                    readHistoryList.setReadTime(readHistorymodel.getReadTime().substring(0,readHistorymodel.getReadTime().length()-3));
                    readHistoryList.setUid(readHistorymodel.getUid());
                    adapterDataList.add(readHistoryList);
                }
                //时间筛选
                Collections.sort(adapterDataList, new Comparator<ReadHistoryList>() {

                    // Each comparator owns its own SimpleDateFormat, and it is used only inside
                    // this synchronous sort.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    // Returns null for a null row, a null time, or text whose start does not parse
                    // as yyyy-MM-dd HH:mm.
                    private Date getBirthday(ReadHistoryList org) {
                        if (org == null || org.getReadTime() == null)
                            return null;
                        try {
                            return sdf.parse(org.getReadTime());
                        } catch (ParseException e) {
                            return null;
                        }
                    }

                    @Override
                    public int compare(ReadHistoryList source, ReadHistoryList target) {
                        Date sBirthday = getBirthday(source);
                        Date tBirthday = getBirthday(target);

                        // 比较两个日期
                        if (null == sBirthday && null == tBirthday){
                            return 0;
                        } else if (null == sBirthday){
                            return -1;
                        } else if (null == tBirthday) {
                            return 1;
                        }else {
                            return tBirthday.compareTo(sBirthday);
                        }
                    }
                });
                redh_refrsh.setVisibility(View.VISIBLE);
                // A new adapter is built on every load. initCheck(isActives) passes the current
                // flag back in, so a reload keeps whichever mode was active.
                adapter = new MyAdapter(getActivity(), adapterDataList);
                adapter.initCheck(isActives);
                redh_lists.setAdapter(adapter);
                redh_lists.setVisibility(View.VISIBLE);
                if(MyBookFragment.currentPosition==0){
                    MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.VISIBLE);
                }
            }
        }
       else{
            // Logged-in path. The loop leaves userid and token holding the values from the last
            // user row.
            if(LoginDao.queryUser().size()!=0){
                Log.e("sss",LoginDao.queryUser().toString());
                List<LoginModel> list = LoginDao.queryUser() ;
                for (int i = 0; i < list.size(); i++) {
                    userid=String.valueOf(list.get(i).getUid());
                    token=list.get(i).getRemember_token();
                }
                // The list is rebuilt later, in the request's success callback, from the local
                // store.
                requesthistorylist(userid,token);
            }
        }
    }
    /**
     * Called from onViewCreated. It reads credentials the same way as onResume, binds the views,
     * sets isActives to true so the list starts in browse mode, and wires the select-all, row-tap
     * and delete handlers.
     */
    protected void initData() {
        if(LoginDao.queryUser()!=null&&LoginDao.queryUser().size()!=0){
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser() ;
            for (int i = 0; i < list.size(); i++) {
                userid=String.valueOf(list.get(i).getUid());
                token=list.get(i).getRemember_token();
            }
        }
        redhi_linear= (LinearLayout) convertview. findViewById(R.id.redhi_linear);
        redhistory_views = convertview. findViewById(R.id.redhistory_views);
        text_choose= (TextView) convertview. findViewById(R.id.text_choose);
        linear = (LinearLayout) convertview. findViewById(R.id.linear);
        redh_refrsh= (PullToRefreshScrollView) convertview. findViewById(R.id.redh_refrsh);
        text_close_digital=  (TextView) convertview.findViewById(R.id.text_close_digital);
        linear_choose= (RelativeLayout) convertview. findViewById(R.id.linear_choose);
        linear_close= (RelativeLayout) convertview. findViewById(R.id.linear_close);
        redh_lists = (MyListView) convertview.findViewById(R.id.redh_lists);
        null_comic = (LinearLayout) convertview.findViewById(R.id.null_comic);
        isActives=true;

        linear_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If not every row is checked, this checks them all and num becomes the row count:
                // with 5 rows of which 2 are checked, all 5 get checked and the counter reads
                // "(5)". Otherwise it clears every flag and num ends at 0.
                if(chexos==false){
                    text_choose.setText("取消全选");
                    redhi_linear.setBackgroundResource(R.drawable.shanchu);
                    chexos=true;
                    num=0;
                    for (int i = 0; i < adapterDataList.size(); i++) {
                        adapterDataList.get(i).setBo(true);
                        if(adapterDataList.get(i).getBo()==true){
                            num++;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    text_close_digital.setText("("+num+")");

                }else{
                    text_choose.setText("全选");
                    redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                    chexos=false;
                    num=0;
                    for (int i = 0; i < adapterDataList.size(); i++) {
                        adapterDataList.get(i).setBo(false);
                        adapter.notifyDataSetChanged();
                        // After the flag is cleared the count is expected to stay at 0, so the
                        // num==0 branch below blanks the counter and restores the unshanchu
                        // background.
                        if(adapterDataList.get(i).getBo()==true){
                            num++;
                        }
                    }
                    if(num==0){
                        text_close_digital.setText("");
                        redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                    }else{
                        redhi_linear.setBackgroundResource(R.drawable.shanchu);
                        text_close_digital.setText("("+num+")");
                    }
                }
            }
        });

        redh_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode the tapped row's CheckBox is toggled through the ViewHolder
                // stored in the view's tag, and its state is copied into the row so it survives
                // view recycling. num moves by one, and chexos and the label follow whether num
                // equals the row count: with 3 rows and 2 checked, checking the third gives num 3,
                // so chexos becomes true.
                if(i==0){
                    MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
                    holder.tv_upper.toggle();
                    adapterDataList.get(position).setBo(holder.tv_upper.isChecked());
                    if(holder.tv_upper.isChecked()){
                        num++;
                        if(num!=adapterDataList.size()){
                            chexos=false;
                            text_choose.setText("全选");
                            redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                        }else{
                            chexos=true;
                            redhi_linear.setBackgroundResource(R.drawable.shanchu);
                            text_choose.setText("取消全选");
                        }
                    }else{
                        num--;
                        if(num!=adapterDataList.size()){
                            chexos=false;
                            text_choose.setText("全选");
                            redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                        }else{
                            chexos=true;
                            text_choose.setText("取消全选");
                            redhi_linear.setBackgroundResource(R.drawable.shanchu);
                        }

                    }
                    // The counter text and the delete background depend only on whether anything
                    // is checked, and override the background set in the branches above.
                    if(num==0){
                        text_close_digital.setText("");
                        redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                    }else{
                        redhi_linear.setBackgroundResource(R.drawable.shanchu);
                        text_close_digital.setText("("+num+")");
                    }
                }else{
                    // Browse mode: opens the details screen, passing the book id as the string
                    // extra "comicid".
                    Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(adapterDataList.get(position).getBookid()));
                    startActivity(intent);
                }
            }

        });


        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redh_lists.setFocusable(false);
                // With nothing checked, a toast is shown and no dialog opens.
                if(num==0){
                    MyToast.showMessage(getActivity(), "请选择要删除的漫画");
                }else{
                    // On first use the dialog is made full-screen and centred, with the decor
                    // view's padding removed.
                    if (dialog == null) {
                        dialog = new Dialog(getActivity(), R.style.ReplyDialog);
                        WindowManager.LayoutParams params =
                                dialog.getWindow().getAttributes();
                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    }

                    // The content view is set again on every open, so both buttons are looked up
                    // and their listeners rebound each time.
                    dialog.setContentView(R.layout.activity_closediolog);

                    TextView text_no = (TextView) dialog.findViewById(R.id.text_no);
                    TextView text_yes = (TextView) dialog.findViewById(R.id.text_yes);
                    dialog.setCancelable(true);
                    text_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });
                    text_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Guests delete each checked row from the local store by its row id.
                            // Iterator.remove takes rows out of the list during the loop without a
                            // ConcurrentModificationException.
                            if(LoginDao.queryUser()==null||LoginDao.queryUser().size()==0){

                                Iterator<ReadHistoryList> it = adapterDataList.iterator();
                                while (it.hasNext()) {
                                    ReadHistoryList recommendShow = it.next();
                                    if (recommendShow.getBo()) {
                                        ReadHistoryDao.deleteSearch(recommendShow.getId());
                                        // For each removed row this posts an "ok" MessageEvent and
                                        // show(false) returns the list to browse mode.
                                        loadData();
                                        dialog.dismiss();
                                        it.remove();
                                        show(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }else{

                                Iterator<ReadHistoryList> it = adapterDataList.iterator();
                                while (it.hasNext()) {
                                    ReadHistoryList readHistoryList = it.next();
                                    if (readHistoryList.getBo()) {
                                        // Logged in: one server delete request per checked book,
                                        // each passing a single id through getUrlWith, plus
                                        // removal of the local row by uid and book id.
                                        requesthistorydelete(userid,token,readHistoryList.getBookid());
                                        ReadHistoryDao.delete(readHistoryList.getUid(),readHistoryList.getBookid());
                                        dialog.dismiss();
                                        it.remove();
                                        show(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }

                            // After deleting, the list or the empty view is shown depending on how
                            // many rows remain, and MyBookFragment.isActive is set to true in both
                            // cases.
                            if(adapterDataList.size()>0){
                                redh_refrsh.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                                MyBookFragment.isActive = true;
                                MyBookFragment.fragment_book_layout_action_iv.setBackgroundResource(R.drawable.bookbianclose);
                            }else{
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                                MyBookFragment.isActive = true;
                                MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The dialog is not shown once the hosting activity is finishing, because a
                    // dialog window needs a live activity.
                    if(!getActivity().isFinishing()){
                        dialog.show();
                    }

                }
            }
        });
    }

    /**
     * Posts an "ok" MessageEvent from a new thread. This fragment's own subscriber reacts only to
     * the two ReadHistoryFragment messages, so it does nothing with "ok".
     */
    public  void loadData() {
        new Thread() {
            public void run() {

                super.run();
                MessageEvent message = new MessageEvent("ok");
                EventBus.getDefault().post(message);
            }
        }.start();
    }

    /**
     * Pull-down reloads from the same source as onResume. Pull-up has no further pages, so it just
     * ends the refresh and toasts that the bottom has been reached.
     */
    private void setListener() {
        //        列表加载更多
        redh_refrsh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                onResume();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                redh_refrsh.onRefreshComplete();
                MyToastUtils.showMessage(getActivity(),"已经到底啦！");
            }
        });
    }
    /**
     * show(true) enters selection mode, clearing the flags, counter and labels; show(false)
     * returns to browse mode. Unlike the event handler, it neither resets chexos nor changes
     * MyBookFragment's action icon.
     */
    public void show(boolean isShow) {
        if (isShow) {
            linear.setVisibility(View.VISIBLE);
            redhistory_views.setVisibility(View.VISIBLE);
            i=0;
            adapter.initCheck(false);
            for (int k = 0; k < adapterDataList.size(); k++) {
                if(adapterDataList.get(k).getBo()==true){
                    adapterDataList.get(k).setBo(false);
                }
            }

            text_close_digital.setText("");
            text_choose.setText("全选");
            redhi_linear.setBackgroundResource(R.drawable.unshanchu);
            num = 0;
            adapter.notifyDataSetChanged();
        } else {
            i=1;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            adapter.initCheck(true);
            adapter.notifyDataSetChanged();
        }
    }

    //    阅读历史加载
    private void requesthistorylist(String uid, String remember_token) {
        stati=1;
        Log.e("sss","https://api.service.example/api/user/history/list/"+uid);
        // uid and remember_token are sent as form fields from a sorted ConcurrentSkipListMap, and
        // the uid is also appended to the request path.
        Map<String, String> p = new ConcurrentSkipListMap<String, String>();
        p.put("uid", uid);
        p.put("remember_token", remember_token);
        startTime = System.currentTimeMillis();
        // The request is sent only while the fragment is attached to an activity.
        if(getActivity()!=null){
            OkhttpHelper.getInstance().requestPostFormData("https://api.service.example/api/user/history/list/"+uid, p, new OkhttpHelper.PostCallback() {
                @Override
                public void success(Call call, String s) {
                    try {
                        // Dismisses the StepActivity host's operation dialog before parsing the
                        // response.
                        if((getActivity()!=null && getActivity() instanceof StepActivity)){
                            StepActivity this_ = (StepActivity) getActivity();
                            this_.cancelOprationDialogFragment();
                        }
                        // fastjson parses the response into TheRemoteModel. Only code 1 with a
                        // non-empty data list triggers the merge; any other successful parse skips
                        // it and still reloads the list from the local store.
                        TheRemoteModel theRemoteModel = JSONObject.parseObject(s, TheRemoteModel.class);
                        if(theRemoteModel.getCode()==1){
                            if(theRemoteModel.getData()!=null){
                                if(theRemoteModel.getData().size()!=0){
                                    if(netDataList==null){
                                        netDataList = new ArrayList<>();
                                    }
                                    netDataList.clear();
                                    for (TheRemoteList theRemoteList:theRemoteModel.getData()) {
                                        ReadHistoryList readHistoryList =new ReadHistoryList();
                                        readHistoryList.setBo(false);
                                        // Server field mapping: form becomes islong, comic_id
                                        // becomes bookid, chapter_id becomes chapterid, and
                                        // page_index becomes the read page.
                                        readHistoryList.setIslong(theRemoteList.getForm());
                                        readHistoryList.setBookid(String.valueOf(theRemoteList.getComic_id()));
                                        readHistoryList.setBookname(theRemoteList.getTitle());
                                        readHistoryList.setChapterid(String.valueOf(theRemoteList.getChapter_id()));
                                        readHistoryList.setChaptername(theRemoteList.getChapter_title());
                                        readHistoryList.setCover(theRemoteList.getCover());
                                        // last_read_time, in seconds, is stored as raw text in the
                                        // last-update field and is also converted into the read
                                        // time below.
                                        readHistoryList.setLast_update_chapter_name(String.valueOf(theRemoteList.getLast_read_time()));
                                        readHistoryList.setReadPage(theRemoteList.getPage_index());
                                        SimpleDateFormat formatBuilder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Long datatime = new Long(theRemoteList.getLast_read_time());
                                        // Converts seconds to milliseconds, so 90 becomes 90000,
                                        // and formats the result as yyyy-MM-dd HH:mm:ss in the
                                        // device's default time zone, which is the form
                                        // compare_date expects.
                                        readHistoryList.setReadTime(formatBuilder.format(new java.util.Date(datatime*1000L)));
                                        // Here the row uid holds the server record id; rows
                                        // rebuilt from the local store further down carry the user
                                        // id instead.
                                        readHistoryList.setUid(String.valueOf(theRemoteList.getId()));
                                        netDataList.add(readHistoryList);
                                    }
                                    Log.e("read","111"+netDataList.toString());
                                    localDataList= ReadHistoryDao.queryuidlist(userid);

                                    // Merges into the local store by book id. When the user has no
                                    // stored rows, every server row is inserted with uid set to
                                    // userid, online 0 and status "1".
                                    if(localDataList==null||localDataList.size()==0){
                                        for (int i = 0; i < netDataList.size(); i++) {
                                            ReadHistorymodel readHistorymodels =new ReadHistorymodel();
                                            readHistorymodels.setBookid(netDataList.get(i).getBookid());
                                            readHistorymodels.setChapterid(netDataList.get(i).getChapterid());
                                            readHistorymodels.setChaptername(netDataList.get(i).getChaptername());
                                            readHistorymodels.setCover(netDataList.get(i).getCover());
                                            readHistorymodels.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                            readHistorymodels.setBookname(netDataList.get(i).getBookname());
                                            readHistorymodels.setOnline(0);
                                            readHistorymodels.setReadPage(netDataList.get(i).getReadPage());
                                            readHistorymodels.setIslong(netDataList.get(i).getIslong());
                                            readHistorymodels.setStatus("1");
                                            readHistorymodels.setReadTime(netDataList.get(i).getReadTime());
                                            readHistorymodels.setUid(String.valueOf(userid));
                                            ReadHistoryDao.insertSearch(readHistorymodels);
                                        }


                                    }else{
                                        // Each server row is compared with the stored rows in
                                        // order. A book-id match compares times; reaching the last
                                        // stored row without a match inserts the row. With stored
                                        // books A and B, server book C misses at k=0 and again at
                                        // k=1, the last index, so it is inserted; server book B
                                        // matches at k=1.
                                        for (int i = 0; i < netDataList.size(); i++) {
                                            for (int k = 0; k < localDataList.size(); k++) {
                                                if(!netDataList.get(i).getBookid().equals(localDataList.get(k).getBookid())){
                                                    if(k==localDataList.size()-1){
                                                        ReadHistorymodel readHistorymodel =new ReadHistorymodel();
                                                        readHistorymodel.setBookid(netDataList.get(i).getBookid());
                                                        readHistorymodel.setChapterid(netDataList.get(i).getChapterid());
                                                        readHistorymodel.setChaptername(netDataList.get(i).getChaptername());
                                                        readHistorymodel.setCover(netDataList.get(i).getCover());
                                                        readHistorymodel.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                                        readHistorymodel.setBookname(netDataList.get(i).getBookname());
                                                        readHistorymodel.setOnline(0);
                                                        readHistorymodel.setReadPage(netDataList.get(i).getReadPage());
                                                        readHistorymodel.setIslong(netDataList.get(i).getIslong());
                                                        readHistorymodel.setStatus("1");
                                                        readHistorymodel.setReadTime(netDataList.get(i).getReadTime());
                                                        readHistorymodel.setUid(String.valueOf(userid));
                                                        ReadHistoryDao.insertSearch(readHistorymodel);
                                                    }
                                                }else{
                                                    String readTimes = netDataList.get(i).getReadTime();//云
                                                    String readTimesw = localDataList.get(k).getReadTime();
                                                    // compare_date returns 1 when the server time is
                                                    // later, -1 when the stored time is later, and 0
                                                    // when they are equal or either fails to parse. Only
                                                    // -1 keeps the stored row; 1 and 0 both overwrite it
                                                    // with the server values.
                                                    int piece = compare_date(readTimes,readTimesw);
                                                    if(piece==1){
                                                        // Looks up the stored row for this user and book so
                                                        // its id can be reused and updateSearch targets that
                                                        // row. It relies on at least one row existing, since
                                                        // the snapshot contained the book.
                                                        List<ReadHistorymodel> listdss = ReadHistoryDao.queryuidlistss(userid, localDataList.get(k).getBookid());
                                                        ReadHistorymodel readHistorymodel =new ReadHistorymodel();
                                                        readHistorymodel.setId(listdss.get(0).getId());
                                                        readHistorymodel.setBookid(netDataList.get(i).getBookid());
                                                        readHistorymodel.setChapterid(netDataList.get(i).getChapterid());
                                                        readHistorymodel.setChaptername(netDataList.get(i).getChaptername());
                                                        readHistorymodel.setCover(netDataList.get(i).getCover());
                                                        readHistorymodel.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                                        readHistorymodel.setBookname(netDataList.get(i).getBookname());
                                                        readHistorymodel.setOnline(0);
                                                        readHistorymodel.setReadPage(netDataList.get(i).getReadPage());
                                                        readHistorymodel.setIslong(netDataList.get(i).getIslong());
                                                        readHistorymodel.setStatus("1");
                                                        readHistorymodel.setReadTime(readTimes);
                                                        readHistorymodel.setUid(String.valueOf(userid));
                                                        ReadHistoryDao.updateSearch(readHistorymodel);
                                                    }else if(piece!=-1){
                                                        List<ReadHistorymodel> listdss = ReadHistoryDao.queryuidlistss(userid, localDataList.get(k).getBookid());
                                                        ReadHistorymodel readHistorymodel =new ReadHistorymodel();
                                                        readHistorymodel.setId(listdss.get(0).getId());
                                                        readHistorymodel.setBookid(netDataList.get(i).getBookid());
                                                        readHistorymodel.setChapterid(netDataList.get(i).getChapterid());
                                                        readHistorymodel.setChaptername(netDataList.get(i).getChaptername());
                                                        readHistorymodel.setCover(netDataList.get(i).getCover());
                                                        readHistorymodel.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                                        readHistorymodel.setBookname(netDataList.get(i).getBookname());
                                                        readHistorymodel.setOnline(0);
                                                        readHistorymodel.setReadPage(netDataList.get(i).getReadPage());
                                                        readHistorymodel.setIslong(netDataList.get(i).getIslong());
                                                        readHistorymodel.setStatus("1");
                                                        readHistorymodel.setReadTime(readTimes);
                                                        readHistorymodel.setUid(String.valueOf(userid));
                                                        ReadHistoryDao.updateSearch(readHistorymodel);
                                                    }
                                                    // Stops scanning once a match is found, so the
                                                    // last-index insert is not reached for this server
                                                    // row.
                                                    break;
                                                }

                                            }

                                        }
                                    }

                                }

                            }
                        }
                        // After the merge step, the displayed list is rebuilt from the local store
                        // for userid, so server rows reach the screen only through the store.
                        final List<ReadHistorymodel> listds= ReadHistoryDao.queryuidlist(userid);
                        final Activity activity = getActivity();
                        if(activity!=null){
                        // The view update is posted with runOnUiThread on the activity captured
                        // just above, so the same instance is used inside.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(adapterDataList==null){
                                    adapterDataList = new ArrayList<>();
                                }
                                adapterDataList.clear();
                                for (ReadHistorymodel readHistorymodel:listds) {
                                    ReadHistoryList readHistoryList =new ReadHistoryList();
                                    readHistoryList.setBo(false);
                                    readHistoryList.setIslong(readHistorymodel.getIslong());
                                    readHistoryList.setBookid(readHistorymodel.getBookid());
                                    readHistoryList.setBookname(readHistorymodel.getBookname());
                                    readHistoryList.setChapterid(readHistorymodel.getChapterid());
                                    readHistoryList.setChaptername(readHistorymodel.getChaptername());
                                    readHistoryList.setCover(readHistorymodel.getCover());
                                    readHistoryList.setLast_update_chapter_name(readHistorymodel.getLast_update_chapter_name());
                                    readHistoryList.setReadPage(readHistorymodel.getReadPage());
                                    // Unlike the guest path, the time is not trimmed. The
                                    // comparator's parse reads the leading yyyy-MM-dd HH:mm and
                                    // ignores the trailing seconds, so sorting still works to the
                                    // minute while the row displays seconds.
                                    readHistoryList.setReadTime(readHistorymodel.getReadTime());
                                    readHistoryList.setUid(readHistorymodel.getUid());
                                    adapterDataList.add(readHistoryList);
                                }

                                // With rows, they are sorted newest first using the same rule as
                                // in onResume and a new adapter is attached; with none, the empty
                                // view replaces the list.
                                if(adapterDataList.size()>0){
                                    redh_refrsh.onRefreshComplete();
                                    redh_refrsh.setVisibility(View.VISIBLE);
                                    Collections.sort(adapterDataList, new Comparator<ReadHistoryList>() {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                                        private Date getBirthday(ReadHistoryList org) {
                                            if (org == null || org.getReadTime() == null)
                                                return null;
                                            try {
                                                return sdf.parse(org.getReadTime());
                                            } catch (ParseException e) {
                                                return null;
                                            }
                                        }

                                        @Override
                                        public int compare(ReadHistoryList source, ReadHistoryList target) {
                                            Date sBirthday = getBirthday(source);
                                            Date tBirthday = getBirthday(target);

                                            // 比较两个日期
                                            if (null == sBirthday && null == tBirthday){
                                                return 0;
                                            } else if (null == sBirthday){
                                                return -1;
                                            } else if (null == tBirthday) {
                                                return 1;
                                            }else {
                                                return tBirthday.compareTo(sBirthday);
                                            }
                                        }
                                    });
                                    adapter = new MyAdapter(activity, adapterDataList);
                                    adapter.initCheck(isActives);
                                    redh_lists.setAdapter(adapter);
                                    redh_lists.setVisibility(View.VISIBLE);
                                    if(MyBookFragment.currentPosition==0){
                                        MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    redh_refrsh.onRefreshComplete();
                                    if(MyBookFragment.currentPosition==0){
                                        MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                                    }
                                    redh_refrsh.setVisibility(View.GONE);
                                    null_comic.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                        }
                    } catch (JSONException e) {
                        Log.e("catch",e.getMessage());
                        final Activity activity = getActivity();
                        if(activity!=null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    redh_refrsh.onRefreshComplete();
                                    if(MyBookFragment.currentPosition==0){
                                        MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void failed(Call call, IOException e) {

                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                redh_refrsh.onRefreshComplete();
                                if(MyBookFragment.currentPosition==0){
                                    MyBookFragment.fragment_book_layout_action_iv.setVisibility(View.GONE);
                                }

                                if(getActivity() instanceof StepActivity){
                                    StepActivity this_ = (StepActivity) getActivity();
                                    this_.cancelOprationDialogFragment();
                                }
                            }
                        });

                    }

                }
            });
        }


    }

    /**
     * Posts uid, token and the comma-joined book ids as comic_ids. On code 1 it shows the empty
     * view if no rows remain and posts an "ok" MessageEvent; any other code toasts the server's
     * msg, and a network failure toasts a delete-failed message.
     */
    private void requesthistorydelete(String userid, String token, String... bookid) {
        stati=2;
        Log.e("sss","https://api.service.example/api/user/history/list/"+userid);
        Map<String, String> p = new ConcurrentSkipListMap<String, String>();
        p.put("uid", userid);
        p.put("remember_token", token);
        p.put("comic_ids", getUrlWith(bookid));
        OkhttpHelper.getInstance().requestPostFormData("https://api.service.example/api/user/history/delete/"+userid, p, new OkhttpHelper.PostCallback() {
            @Override
            public void success(Call call, String s) {
                try {
                    // Reads the response with org.json. A missing code or msg field raises
                    // JSONException, which is printed and otherwise ignored.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {

                        if (adapterDataList == null || adapterDataList.size() == 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    redh_refrsh.setVisibility(View.GONE);
                                    null_comic.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        MessageEvent messageEvent =new MessageEvent("ok");
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        MyToastUtils.showMessage(getActivity(),msg);
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                final Activity activity = getActivity();
                if(activity!=null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyToastUtils.showMessage(activity,"删除失败，请检查网络");
                        }
                    });
                }
            }
        });
    }


    /**
     * Joins the trimmed strings with commas, so ("12", " 34 ") gives "12,34"; a null or empty
     * argument array gives "". If an element throws, for example a null one, the partial string
     * built so far is logged to Answers and returned.
     */
    private static String getUrlWith(String... str) {
        if (str == null || str.length == 0) {
            return "";
        }
        String pathParamsHead = "";
        try {
            for (int i = 0; i < str.length; i++) {

                if (i == 0) {
                    pathParamsHead = pathParamsHead + str[i].trim();
                } else {
                    pathParamsHead = pathParamsHead + "," + str[i].trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("URLPathMaker." +
                    "getUrlWithInnerParam").putCustomAttribute("paramsStr", pathParamsHead));

        }
        return pathParamsHead;
    }

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and returns 1 if the first is later, -1 if it is
     * earlier and 0 if equal; same-day times 10:00:05 and 10:00:00 give 1. Any parse failure,
     * including null input, is printed and also yields 0.
     */
    public static int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Adapter for the history rows. It keeps a reference to the list passed in rather than copying
     * it, so in-place changes appear after notifyDataSetChanged.
     */
    private static class MyAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private List<ReadHistoryList> readhistlists;
        private Context context;


        public MyAdapter(Context context, List<ReadHistoryList> readhistlists) {
            this.readhistlists=readhistlists;
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Sets the shared static isActives: false shows checkboxes and true shows continue
         * buttons, taking effect on the next getView pass.
         */
        public void initCheck(boolean ischeck) {
            isActives = ischeck;

        }
        /**
         * Converts dp to pixels with rounding: 12 dp at density 2.0 is 24.5, which truncates to
         * 24; at density 3.0 it is 36.5, which gives 36.
         */
        public int dip2px(Context context, float dpValue) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
        @Override
        public int getCount() {
            return readhistlists.size();
        }

        @Override
        public Object getItem(int i) {
            return readhistlists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as its id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_readhistoryadapter, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.text1);
                holder.tv_upper = (CheckBox) convertView.findViewById(R.id.tv_upper);
                holder.linear_continuetosee = (LinearLayout) convertView.findViewById(R.id.linear_continuetosee);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.ImageView = (ImageView) convertView.findViewById(R.id.image);
                holder.item_read_history_adapter_rootview = (LinearLayout) convertView.findViewById(R.id.item_read_history_adapter_rootview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(!isActives){
                holder.tv_upper.setVisibility(View.VISIBLE);
                holder.linear_continuetosee.setVisibility(View.GONE);

            }
            else{
                holder.tv_upper.setVisibility(View.GONE);
                holder.linear_continuetosee.setVisibility(View.VISIBLE);
            }
            // The first row gets a 12 dp top margin; other rows are set back to 0 explicitly,
            // because a recycled first-row view would otherwise keep its margin.
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) holder.item_read_history_adapter_rootview.getLayoutParams();
            if(position == 0) {
                ps.topMargin = dip2px(context,12);
                holder.item_read_history_adapter_rootview.setLayoutParams(ps);
            } else {
                ps.topMargin = 0;
                holder.item_read_history_adapter_rootview.setLayoutParams(ps);
            }
            // The continue button builds a cartoon-type BookInfo. If ChapterIfdao has no cached
            // chapter list for the book, the list is fetched with xUtils and stored before the
            // reader opens at the saved chapter and page; with a cache the reader opens at once.
            holder.linear_continuetosee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookInfo bookInfo =   new BookInfo();
                    bookInfo.setType(BookInfo.TYPE_CARTOON);
                    bookInfo.setId(readhistlists.get(position).getBookid());
                    bookInfo.setTitle(readhistlists.get(position).getBookname());
                    bookInfo.setCover(readhistlists.get(position).getCover());
                    bookInfo.setIslong(readhistlists.get(position).getIslong());
                    // The book id is parsed as a long, so a non-numeric id throws
                    // NumberFormatException here.
                    List<ChapterIfDao> chapterIfDaolist=   ChapterIfdao.queryidSearch(Long.parseLong(readhistlists.get(position).getBookid()+""));
                    if(chapterIfDaolist== null ||chapterIfDaolist.size()==0){
                        RequestParams params =new RequestParams("https://api.service.example/index.php/api/getchapterlist");
                        params.addQueryStringParameter("page","");
                        params.addQueryStringParameter("order","");
                        params.addQueryStringParameter("comic_id",String.valueOf(readhistlists.get(position).getBookid()));
                        params.addQueryStringParameter("uid",String.valueOf(userid));
                        params.addQueryStringParameter("remember_token",token);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The cache is checked again when the response arrives: an
                                // existing row is updated by its id with the raw response,
                                // otherwise a new row is inserted, and the reader opens in both
                                // cases.
                                List<ChapterIfDao> chapterIfDaolistft=   ChapterIfdao.queryidSearch(Long.parseLong(readhistlists.get(position).getBookid()+""));
                                if(chapterIfDaolistft!=null&&chapterIfDaolistft.size()!=0){
                                    ChapterIfDao chapterIfDao =new ChapterIfDao();
                                    chapterIfDao.setId(chapterIfDaolistft.get(0).getId());
                                    chapterIfDao.setUserId(Long.parseLong(readhistlists.get(position).getBookid()+""));
                                    chapterIfDao.setKeyword(result);
                                    ChapterIfdao.updateSearch(chapterIfDao);
                                    AppBeanUtils.startCartoonBrowseActivityWithCache((Activity) context, bookInfo, readhistlists.get(position).getBookid(), readhistlists.get(position).getChapterid(), readhistlists.get(position).getReadPage(), bookInfo.getStatus());
                                }else{
                                    ChapterIfDao chapterIfDao =new ChapterIfDao();
                                    chapterIfDao.setUserId(Long.parseLong(readhistlists.get(position).getBookid()+""));
                                    chapterIfDao.setKeyword(result);
                                    ChapterIfdao.insertSearch(chapterIfDao);
                                    AppBeanUtils.startCartoonBrowseActivityWithCache((Activity) context, bookInfo, readhistlists.get(position).getBookid(), readhistlists.get(position).getChapterid(), readhistlists.get(position).getReadPage(), bookInfo.getStatus());
                                }
                            }
                            // On error, cancel or finish nothing happens, so a failed chapter-list
                            // fetch does not open the reader.
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }
                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }
                            @Override
                            public void onFinished() {
                            }
                        });
                    }else{
                        AppBeanUtils.startCartoonBrowseActivityWithCache((Activity) context, bookInfo, readhistlists.get(position).getBookid(), readhistlists.get(position).getChapterid(), readhistlists.get(position).getReadPage(), bookInfo.getStatus());
                    }

                }
            });

            holder.tv.setText(readhistlists.get(position).getBookname());
            // The second line shows the chapter name, a space, then the page number followed by
            // the 页 suffix.
            holder.text2.setText(readhistlists.get(position).getChaptername()+" "+readhistlists.get(position).getReadPage()+"页");

            SimpleDateFormat formatBuilder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.text3.setText(readhistlists.get(position).getReadTime());
            Glide.with(context)
                    .load(readhistlists.get(position).getCover())
                    .transform(new CenterCrop(context), new CropRoundCornerTransform(context, 4))
                    .into(holder.ImageView);
            // Restores the checkbox from the row's flag, since the view may be a recycled one from
            // another row.
            holder.tv_upper.setChecked(readhistlists.get(position).getBo());

            return convertView;
        }

         /**
          * Holds a row's child views and is stored as the row view's tag, so the fragment's
          * item-click handler can toggle tv_upper without looking views up again.
          */
         class ViewHolder {
            TextView tv;
            CheckBox tv_upper;
            TextView text2;
            TextView text3;
            ImageView ImageView;
            LinearLayout linear_continuetosee;
            LinearLayout item_read_history_adapter_rootview;
        }


    }

}
