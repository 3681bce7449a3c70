/*
 * Shows the signed-in or guest reading history as a list, with an edit mode for checking and
 * deleting entries. When a login is stored, onResume posts a list request with the static stati
 * set to 1; initDataOnSuccess then merges each server record into ReadHistoryDao by comparing read
 * times and rebuilds the rows from the database. Without a login, onResume lists the local records
 * stored under uid "0", sorted newest first. The action image toggles edit mode through the static
 * isActive flag, the field i and the checked counter num, and deleting checked rows posts a delete
 * request with stati set to 2. MyAdapter draws each row, and its continue button opens the reader,
 * first fetching and caching the chapter list when none is stored for that book.
 */
package com.prilatia.comic.mainpage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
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
import com.prilatia.comic.publicutils.AppBeanUtils;
import com.prilatia.comic.second.activity.CartoonDetailsActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 阅读历史
 */

public class ReadHistoryActivity extends StepActivity{


    private LinearLayout comcoll_linear;
    /**
     * The title-bar action image taken from showActionImage in initData. It is made visible only
     * together with an adapter being set, so its click handler can call adapter methods.
     */
    private ImageView actionImageView;
    private ImageView image_choose;
    /**
     * text_choose holds the select-all label; text_close_digital shows the checked count in
     * parentheses and is emptied when edit mode is entered.
     */
    TextView text_choose,text_close_digital;
    /**
     * linear_choose toggles selecting all rows; linear_close starts deleting the checked rows.
     */
    RelativeLayout linear_choose,linear_close;
    private MyListView redh_lists;
    private PullToRefreshScrollView redh_refrsh;
    /**
     * Rows backing the list. MyAdapter keeps this same list object, so rows removed here vanish
     * from the screen after notifyDataSetChanged.
     */
    private List<ReadHistoryList> adapterDataList;
    /**
     * Rows converted from the last list response that had data. They are used to look up each
     * book's form value (islong) when the rows are rebuilt from the database.
     */
    private List<ReadHistoryList>netDataList;
    /**
     * Database rows for the current userid, read just before the merge.
     */
    private List<ReadHistorymodel>localDataList;
    LinearLayout null_comic;
    /**
     * 0 while in edit mode and 1 otherwise; the item click handler checks rows when it is 0 and
     * opens the details screen otherwise.
     */
    private int i=1;
    /**
     * Static flag that is true in browse mode and false in edit mode. MyAdapter.initCheck writes
     * it and getView reads it, so every instance shares one mode.
     */
    static boolean isActive;
    LinearLayout linear;
    /**
     * Extra view shown and hidden together with the bottom edit bar.
     */
    private View redhistory_views;
    /**
     * 1 after a list request and 2 after a delete request; initDataOnSuccess uses it to decide how
     * to parse the response.
     */
    private static int stati;
    /**
     * True once every row is checked; decides whether the select-all control checks or clears all
     * rows.
     */
    private boolean chexos;
    private static String formatB;
    /**
     * Filled from the last LoginModel returned by LoginDao.queryUser; both stay empty strings when
     * no login is stored.
     */
    private String userid="",token="";

    @Override
    protected void createContent() {
        setContentView(R.layout.activity_redhistory_layout);
}

    /**
     * 网络请求成功
     */
    @Override
    protected void initDataOnSuccess(String result) {
        // The dialog is dismissed before any check, so it closes even when the result is null,
        // empty or fails to parse.
        cancelOprationDialogFragment();
            Log.e("sss", result);
            // A null or empty result changes nothing apart from dismissing the dialog.
            if (result != null && !result.equals("")) {
                //判断请求
                if (stati == 1) {
                    // fastjson maps the list response. The merge only runs for code 1 with
                    // non-empty data, but the rows are rebuilt from the database in every stati 1
                    // case.
                    TheRemoteModel list = JSONObject.parseObject(result, TheRemoteModel.class);
                    if (list.getCode() == 1 && list.getData() != null && list.getData().size() != 0) {

                        if (netDataList == null) {
                            netDataList = new ArrayList<>();
                        }
                        // Cleared so rows from an earlier refresh are not repeated; when a
                        // response has no data the previous contents stay and are still used for
                        // islong below.
                        netDataList.clear();
                        for (TheRemoteList lila : list.getData()) {
                            ReadHistoryList reads = new ReadHistoryList();
                            reads.setBo(false);
                            reads.setIslong(lila.getForm());
                            reads.setBookid(String.valueOf(lila.getComic_id()));
                            reads.setBookname(lila.getTitle());
                            reads.setChapterid(String.valueOf(lila.getChapter_id()));
                            reads.setChaptername(lila.getChapter_title());
                            reads.setCover(lila.getCover());
                            // This field receives the raw last_read_time value as text, and it is
                            // carried into the database rows written below.
                            reads.setLast_update_chapter_name(String.valueOf(lila.getLast_read_time()));
                            reads.setReadPage(lila.getPage_index());
                            // last_read_time is taken as seconds and multiplied by 1000 for Date,
                            // then formatted in the device time zone; 86400 becomes 86400000 ms,
                            // which is "1970-01-02 00:00:00" in UTC.
                            SimpleDateFormat formatB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Long times = new Long(lila.getLast_read_time());
                            String d = formatB.format(new Date(times*1000));
                            reads.setReadTime(d);
                            // The row's uid here is the server record id, not the user id.
                            reads.setUid(String.valueOf(lila.getId()));
                            netDataList.add(reads);
                        }
//ReadHistoryModel>reads有网络数据集合，每次从本地数据库取最新的本地数据合并

                        localDataList = ReadHistoryDao.queryuidlist(userid);
                        if (localDataList != null && localDataList.size() != 0) {
                            //遍历最新数据，如果本地和网络匹配就更新网络时间，不匹配就插入数据库
                            for (int l = 0; l < netDataList.size(); l++) {
                                for(int m=0;m<localDataList.size();m++){
                                    if(netDataList.get(l).getBookid().equals(localDataList.get(m).getBookid())){
                                        //时间小取网络时间大的
                                        String  dss=  netDataList.get(l).getReadTime();
                                        String   dss1=  localDataList.get(m).getReadTime();
                                        // compare_date gives 1 when the server time is later, -1
                                        // when the local time is later, and 0 when equal or when
                                        // either string fails to parse.
                                        int  dss2=  compare_date(dss,dss1);
                                        if(dss2 ==1){
                                            // The stored row is fetched to reuse its id, so
                                            // updateSearch overwrites that row instead of adding
                                            // one; get(0) needs at least one row for this userid
                                            // and bookid.
                                            List<ReadHistorymodel> readHistorymodels=ReadHistoryDao.queryuidlistss(userid,localDataList.get(m).getBookid());
                                            ReadHistorymodel searchKeywork = new ReadHistorymodel();
                                            searchKeywork.setId(readHistorymodels.get(0).getId());
                                            searchKeywork.setBookid(netDataList.get(l).getBookid());
                                            searchKeywork.setChapterid(netDataList.get(l).getChapterid());
                                            searchKeywork.setChaptername(netDataList.get(l).getChaptername());
                                            searchKeywork.setCover(netDataList.get(l).getCover());
                                            searchKeywork.setLast_update_chapter_name(netDataList.get(l).getLast_update_chapter_name());
                                            searchKeywork.setBookname(netDataList.get(l).getBookname());
                                            // Every row this method stores gets online 0, status
                                            // "1" and the current userid.
                                            searchKeywork.setOnline(0);
                                            searchKeywork.setReadPage(netDataList.get(l).getReadPage());
                                            searchKeywork.setStatus("1");
                                            searchKeywork.setReadTime(dss);
                                            searchKeywork.setUid(String.valueOf(userid));
                                            ReadHistoryDao.updateSearch(searchKeywork);
                                        }else if(dss2 ==-1){
                                            //本地时间更新，保留本地记录
                                        }else{
                                            //取网络
                                            List<ReadHistorymodel> readHistorymodels=ReadHistoryDao.queryuidlistss(userid,localDataList.get(m).getBookid());
                                            ReadHistorymodel searchKeywork = new ReadHistorymodel();
                                            searchKeywork.setId(readHistorymodels.get(0).getId());
                                            searchKeywork.setBookid(netDataList.get(l).getBookid());
                                            searchKeywork.setChapterid(netDataList.get(l).getChapterid());
                                            searchKeywork.setChaptername(netDataList.get(l).getChaptername());
                                            searchKeywork.setCover(netDataList.get(l).getCover());
                                            searchKeywork.setLast_update_chapter_name(netDataList.get(l).getLast_update_chapter_name());
                                            searchKeywork.setBookname(netDataList.get(l).getBookname());
                                            searchKeywork.setOnline(0);
                                            searchKeywork.setReadPage(netDataList.get(l).getReadPage());
                                            searchKeywork.setStatus("1");
                                            searchKeywork.setReadTime(dss);
                                            searchKeywork.setUid(String.valueOf(userid));
                                            ReadHistoryDao.updateSearch(searchKeywork);
                                        }

                                        // Only the first local row with this bookid is updated;
                                        // the break also prevents the no-match insert further down
                                        // for this server row.
                                        break;
                                    }else {
                                        // Reached only when the final local row has been compared
                                        // without a match.
                                        if(m==localDataList.size()-1){
                                            //插入数据库
                                            ReadHistorymodel searchKeywork = new ReadHistorymodel();
                                            searchKeywork.setBookid(netDataList.get(l).getBookid());
                                            searchKeywork.setChapterid(netDataList.get(l).getChapterid());
                                            searchKeywork.setChaptername(netDataList.get(l).getChaptername());
                                            searchKeywork.setCover(netDataList.get(l).getCover());
                                            searchKeywork.setLast_update_chapter_name(netDataList.get(l).getLast_update_chapter_name());
                                            searchKeywork.setBookname(netDataList.get(l).getBookname());
                                            searchKeywork.setOnline(0);
                                            searchKeywork.setReadPage(netDataList.get(l).getReadPage());
                                            searchKeywork.setStatus("1");
                                            searchKeywork.setReadTime(netDataList.get(l).getReadTime());
                                            searchKeywork.setUid(String.valueOf(userid));
                                            // New rows get no id set here; the database assigns
                                            // it.
                                            ReadHistoryDao.insertSearch(searchKeywork);
                                        }
                                    }
                                }
                            }
                        } else {
                            //本地没有记录，全部插入数据库
                            for (ReadHistoryList net : netDataList) {
                                ReadHistorymodel searchKeywork = new ReadHistorymodel();
                                searchKeywork.setBookid(net.getBookid());
                                searchKeywork.setChapterid(net.getChapterid());
                                searchKeywork.setChaptername(net.getChaptername());
                                searchKeywork.setCover(net.getCover());
                                searchKeywork.setLast_update_chapter_name(net.getLast_update_chapter_name());
                                searchKeywork.setBookname(net.getBookname());
                                searchKeywork.setOnline(0);
                                searchKeywork.setReadPage(net.getReadPage());
                                searchKeywork.setStatus("1");
                                searchKeywork.setReadTime(net.getReadTime());
                                searchKeywork.setUid(String.valueOf(userid));
                                // With no local rows, every server row is inserted as is.
                                ReadHistoryDao.insertSearch(searchKeywork);
                            }
                        }

                    }
                    //根据当前用户id从数据库取出所有书籍信息
                    List<ReadHistorymodel> reMode = ReadHistoryDao.queryuidlist(userid);
                    if (adapterDataList == null) {
                        adapterDataList = new ArrayList<>();
                    }
                    adapterDataList.clear();
                    // All rebuilt rows start unchecked, so the checked count is reset to match.
                    num = 0;
                    //遍历读取，赋值实体全局，用于界面渲染
                    for (ReadHistorymodel lists : reMode) {
                        ReadHistoryList reads = new ReadHistoryList();
                        reads.setBo(false);
                        // islong defaults to 0 and is copied from the server row with the same
                        // bookid when one exists; rows found only in the database keep 0.
                        reads.setIslong(0);
                        if (netDataList != null) {
                            for (ReadHistoryList net : netDataList) {
                                if (net.getBookid().equals(lists.getBookid())) {
                                    reads.setIslong(net.getIslong());
                                    break;
                                }
                            }
                        }
                        reads.setBookid(lists.getBookid());
                        reads.setBookname(lists.getBookname());
                        reads.setChapterid(lists.getChapterid());
                        reads.setChaptername(lists.getChaptername());
                        reads.setCover(lists.getCover());
                        reads.setLast_update_chapter_name(lists.getLast_update_chapter_name());
                        reads.setReadPage(lists.getReadPage());
                        reads.setReadTime(lists.getReadTime());
                        reads.setUid(lists.getUid());
                        adapterDataList.add(reads);
                    }

                    // A new MyAdapter is built around the same adapterDataList on every refresh,
                    // and initCheck passes the current isActive so edit mode is kept across a
                    // refresh.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapterDataList.size() > 0) {
                                redh_refrsh.onRefreshComplete();
                                actionImageView.setVisibility(View.VISIBLE);
                                redh_refrsh.setVisibility(View.VISIBLE);
                                adapter = new MyAdapter(ReadHistoryActivity.this, adapterDataList);
                                adapter.initCheck(isActive);
                                redh_lists.setAdapter(adapter);
                                redh_lists.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                            } else {
                                redh_refrsh.onRefreshComplete();
                                actionImageView.setVisibility(View.GONE);
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // Delete responses are read with org.json. If code or msg is missing, the
                    // JSONException is only printed and no event is posted.
                    if (stati == 2) {
                        try {
                            org.json.JSONObject jb = new org.json.JSONObject(result);
                            int code = jb.getInt("code");
                            String msg = jb.getString("msg");
                            if (code == 1) {
                                // When no rows are left after deletion the placeholder replaces
                                // the list.
                                if (adapterDataList == null || adapterDataList.size() == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            actionImageView.setVisibility(View.GONE);
                                            redh_refrsh.setVisibility(View.GONE);
                                            null_comic.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                // Code 1 posts a MessageEvent "ok" on the default EventBus for any
                                // subscriber.
                                EventBus.getDefault().post(new MessageEvent("ok"));
                            } else {
                                MyToastUtils.showMessage(getActivity(), msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

    }

    /**
     * Replaced on every refresh and every guest load; show and the click handlers call it, so they
     * depend on a list having been shown first.
     */
    MyAdapter adapter;

    /**
     * Number of checked rows. Item clicks and select-all update it, and the delete control refuses
     * to act while it is 0.
     */
    private int num=0;
    /**
     * 比较两个时间，前者晚返回1，前者早返回-1，相同或解析失败返回0
     */
    public static int compare_date(String DATE1, String DATE2) {
        // A new formatter is built on each call. DateFormat.parse reads from the start of the
        // text, so a string missing the seconds, such as "yyyy-MM-dd HH:mm", fails and the method
        // returns 0.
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
            // A null argument also lands here, since parse throws on null and the catch takes any
            // Exception.
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Runs on each resume and again on pull-down refresh, which calls it directly.
        super.onResume();

        //判断是否登录账号
        List<LoginModel> listsss = LoginDao.queryUser();
        // queryUser is called again for the size check and the log; the loop keeps the uid and
        // token of the last model in the list.
        if (listsss != null && LoginDao.queryUser().size() != 0) {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> list = LoginDao.queryUser();
            for (int i = 0; i < list.size(); i++) {
                userid = String.valueOf(list.get(i).getUid());
                token = list.get(i).getRemember_token();
            }
            //有账号则网络请求
            requesthistorylist(userid, token);
        } else {
            // No request follows in the guest branch, so the progress dialog is closed here.
            cancelOprationDialogFragment();
            // Guest history is stored under uid "0".
            List<ReadHistorymodel> reMode = ReadHistoryDao.queryuidlist("0");
            if (reMode != null && reMode.size() != 0) {
                redh_refrsh.onRefreshComplete();
                if (adapterDataList == null) {
                    adapterDataList = new ArrayList<>();
                }
                adapterDataList.clear();
                num = 0;
                for (ReadHistorymodel lists : reMode) {
                    ReadHistoryList reads = new ReadHistoryList();
                    reads.setBo(false);
                    // Only guest rows carry the database id, which the guest delete path passes to
                    // deleteSearch.
                    reads.setId(lists.getId());
                    reads.setBookid(lists.getBookid());
                    reads.setBookname(lists.getBookname());
                    reads.setChapterid(lists.getChapterid());
                    reads.setChaptername(lists.getChaptername());
                    reads.setCover(lists.getCover());
                    reads.setLast_update_chapter_name(lists.getLast_update_chapter_name());
                    reads.setReadPage(lists.getReadPage());
                    // The last three characters are dropped, turning "yyyy-MM-dd HH:mm:ss" into
                    // "yyyy-MM-dd HH:mm" for display and for the comparator below; a read time
                    // shorter than three characters throws StringIndexOutOfBoundsException.
                    reads.setReadTime(lists.getReadTime().substring(0, lists.getReadTime().length() - 3));
                    reads.setUid(lists.getUid());
                    adapterDataList.add(reads);
                }

                //根据上面的时间对集合进行排序
                Collections.sort(adapterDataList, new Comparator<ReadHistoryList>() {
                    // The pattern matches the trimmed read time made above.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    private Date getBirthday(ReadHistoryList item) {
                        if (item == null || item.getReadTime() == null)
                            return null;
                        try {
                            return sdf.parse(item.getReadTime());
                        } catch (ParseException e) {
                            return null;
                        }
                    }

                    @Override
                    public int compare(ReadHistoryList o1, ReadHistoryList o2) {
                        Date o1BirthDate = getBirthday(o1);
                        Date o2BirthDate = getBirthday(o2);
                        if (o1BirthDate == null && o2BirthDate == null)
                            return 0;
                        if (o1BirthDate == null)
                            return -1;
                        if (o2BirthDate == null)
                            return 1;
                        return o2BirthDate.compareTo(o1BirthDate);
                    }
                });
                redh_refrsh.setVisibility(View.VISIBLE);
                actionImageView.setVisibility(View.VISIBLE);
                adapter = new MyAdapter(ReadHistoryActivity.this, adapterDataList);
                adapter.initCheck(isActive);
                redh_lists.setAdapter(adapter);
                redh_lists.setVisibility(View.VISIBLE);
                null_comic.setVisibility(View.GONE);
            } else {
                // No guest rows: stop the refresh header and show the placeholder.
                redh_refrsh.onRefreshComplete();
                actionImageView.setVisibility(View.GONE);
                redh_refrsh.setVisibility(View.GONE);
                null_comic.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Posts a MessageEvent "ok" from a new thread. The guest delete path calls this once per
        // deleted row.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MessageEvent errorEvent = new MessageEvent("ok");
                EventBus.getDefault().post(errorEvent);
            }
        }.start();

    }

    //切换列表的编辑状态
    public void show(boolean aBoolean) {
        // false leaves edit mode and true enters it. Entering clears every check, the count and
        // the select-all label; leaving keeps the bo flags, which the delete loop relies on.
        if (!aBoolean) {
            i = 1;
            showActionImage().setBackgroundResource(R.drawable.ico_theeditor);
            linear.setVisibility(View.GONE);

            redhistory_views.setVisibility(View.GONE);
            // initCheck(true) sets isActive back to browse mode, so getView hides the checkboxes.
            adapter.initCheck(true);
            adapter.notifyDataSetChanged();
        } else {
            showActionImage().setBackgroundResource(R.drawable.bookbianclose);
            linear.setVisibility(View.VISIBLE);
            redhistory_views.setVisibility(View.VISIBLE);
            i = 0;
            adapter.initCheck(false);
            // The loop variable shadows the field i, so the field keeps the 0 set just above.
            for (int i = 0; i < adapterDataList.size(); i++) {
                if (adapterDataList.get(i).getBo()) {
                    adapterDataList.get(i).setBo(false);
                }
            }
            text_close_digital.setText("");
            text_choose.setText("全选");
            image_choose.setBackgroundResource(R.drawable.btn_select_all);
            num = 0;
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void findViews() {

    }


    @Override
    protected void initData() {
        // Shows the progress dialog that initDataOnSuccess, initDataOnFailure and the guest branch
        // of onResume dismiss.
        showOprationDialogFragment("");
        setTitle("阅读历史");
        //判断是否登录账号
        List<LoginModel> list = LoginDao.queryUser();
        // userid and token come from the last stored login and stay empty when there is none.
        if (list != null) {
            if (LoginDao.queryUser().size() != 0) {
                Log.e("sss", LoginDao.queryUser().toString());
                for (int i = 0; i < list.size(); i++) {
                    userid = String.valueOf(list.get(i).getUid());
                    token = list.get(i).getRemember_token();
                }
            }
        }
        actionImageView = showActionImage();
        // Hidden until the list has rows, which also keeps its handler away from a null adapter.
        actionImageView.setVisibility(View.GONE);
        actionImageView.setBackgroundResource(R.drawable.ico_theeditor);
        hideBack();

         redhistory_views = generateFindViewById(R.id.redhistory_views);

        mImmersionBar.titleBar(R.id.layout_title).init();

        image_choose = generateFindViewById(R.id.image_choose);
        text_choose = generateFindViewById(R.id.text_choose);
        linear = generateFindViewById(R.id.linear);
        redh_refrsh = generateFindViewById(R.id.redh_refrsh);
        text_close_digital = generateFindViewById(R.id.text_close_digital);
        linear_choose = generateFindViewById(R.id.linear_choose);
        linear_close = generateFindViewById(R.id.linear_close);
        redh_lists = generateFindViewById(R.id.redh_lists);
        null_comic = generateFindViewById(R.id.null_comic);
        // Each initData starts in browse mode, resetting the static flag whatever an earlier
        // instance left in it.
        isActive = true;
        // Toggles edit mode. Entering also resets chexos so the next select-all checks everything;
        // leaving only restores the icon, hides the bar and redraws.
        actionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReadHistoryActivity.isActive) {
                    isActive = false;
                    showActionImage().setBackgroundResource(R.drawable.bookbianclose);
                    linear.setVisibility(View.VISIBLE);
                    redhistory_views.setVisibility(View.VISIBLE);
                    i = 0;
                    adapter.initCheck(ReadHistoryActivity.isActive);
                    for (int i = 0; i < adapterDataList.size(); i++) {
                        if (adapterDataList.get(i).getBo()) {
                            adapterDataList.get(i).setBo(false);
                        }
                    }
                    text_close_digital.setText("");
                    text_choose.setText("全选");
                    image_choose.setBackgroundResource(R.drawable.btn_select_all);
                    num = 0;
                    chexos = false;
                    adapter.notifyDataSetChanged();
                } else {
                    i = 1;
                    ReadHistoryActivity.isActive = true;
                    showActionImage().setBackgroundResource(R.drawable.ico_theeditor);
                    linear.setVisibility(View.GONE);
                    redhistory_views.setVisibility(View.GONE);
                    adapter.initCheck(ReadHistoryActivity.isActive);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        linear_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not all checked, every row is checked and num becomes the row count, e.g.
                // five rows show "(5)"; otherwise every row is cleared and the label shows "(0)".
                if (!chexos) {
                    //图片变化
                    text_choose.setText("取消全选");
                    image_choose.setBackgroundResource(R.drawable.btn_select_noll);
                    chexos = true;
                    num = 0;
                    for (int i = 0; i < adapterDataList.size(); i++) {
                        adapterDataList.get(i).setBo(true);
                        if (adapterDataList.get(i).getBo()) {
                            num++;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    text_close_digital.setText("(" + num + ")");
                } else {
                    text_choose.setText("全选");
                    image_choose.setBackgroundResource(R.drawable.btn_select_all);
                    chexos = false;
                    num = 0;
                    for (int i = 0; i < adapterDataList.size(); i++) {
                        adapterDataList.get(i).setBo(false);
                        adapter.notifyDataSetChanged();
                        if (adapterDataList.get(i).getBo()) {
                            num++;
                        }

                    }
                    text_close_digital.setText("(" + num + ")");
                }


            }
        });
        redh_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode the clicked row's checkbox is reached through the ViewHolder stored
                // as the view tag, toggled, and its state copied into the row's bo flag.
                if (i == 0) {
                    MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
                    holder.tv_upper.toggle();
                    adapterDataList.get(position).setBo(holder.tv_upper.isChecked());
                    if (holder.tv_upper.isChecked()) {
                        num++;
                        // The label flips to cancel-select-all only when the count equals the row
                        // count: with three rows and two checked, checking the third makes num 3
                        // and sets chexos true.
                        if (num != adapterDataList.size()) {
                            chexos = false;
                            text_choose.setText("全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_all);
                        } else {
                            chexos = true;
                            text_choose.setText("取消全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_noll);
                        }
                    } else {
                        num--;
                        if (num != adapterDataList.size()) {
                            chexos = false;
                            text_choose.setText("全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_all);
                        } else {
                            chexos = true;
                            text_choose.setText("取消全选");
                            image_choose.setBackgroundResource(R.drawable.btn_select_noll);
                        }
                    }
                    text_close_digital.setText("(" + num + ")");

                } else {
                    // Outside edit mode the click opens the details screen with the book id as
                    // "comicid".
                    Intent intent = new Intent(ReadHistoryActivity.this, CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(adapterDataList.get(position).getBookid()));
                    startActivity(intent);
                }


            }
        });
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redh_lists.setFocusable(false);
                // With nothing checked only a toast is shown.
                if (num == 0) {
                    Toast.makeText(ReadHistoryActivity.this, "请选择要删除的漫画", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is created once and sized to fill the window with no decor
                    // padding; later deletions reuse it.
                    if (dialog == null) {
                        dialog = new Dialog(ReadHistoryActivity.this, R.style.ReplyDialog);
                        WindowManager.LayoutParams dialogWindowAttributes = dialog.getWindow().getAttributes();
                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        dialogWindowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        dialogWindowAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(dialogWindowAttributes);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    }
                    // The content view is set again each time, so the yes and no buttons are fresh
                    // views and their listeners are bound anew.
                    dialog.setContentView(R.layout.activity_closediolog);
                    TextView text_no = dialog.findViewById(R.id.text_no);
                    TextView text_yes = dialog.findViewById(R.id.text_yes);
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
                            //判断是否登录账号
                            List<LoginModel> list = LoginDao.queryUser();
                            // With a stored login, each checked row sends its own delete request
                            // and is removed from the database by its uid and bookid.
                            if (list != null && LoginDao.queryUser().size() != 0) {
                                //有，调用删除阅读历史网络请求
                                Iterator iter = adapterDataList.iterator();
                                // Removal goes through the iterator, which lets rows be removed
                                // during the loop without a ConcurrentModificationException.
                                while (iter.hasNext()) {
                                    ReadHistoryList item = (ReadHistoryList) iter.next();
                                    if (item.getBo()) {
                                        requesthistorydelete(userid, token, item.getBookid());
                                        ReadHistoryDao.delete(item.getUid(), item.getBookid());
                                        dialog.dismiss();
                                        iter.remove();
                                        // show(false) runs after each removal but keeps the bo
                                        // flags, so later checked rows are still found and
                                        // deleted.
                                        show(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                //没有，只删除本地阅读历史
                                Iterator iter = adapterDataList.iterator();
                                while (iter.hasNext()) {
                                    ReadHistoryList item = (ReadHistoryList) iter.next();
                                    if (item.getBo()) {
                                        //本地删除
                                        ReadHistoryDao.deleteSearch(item.getId());
                                        //删除后刷新
                                        loadData();
                                        dialog.dismiss();
                                        iter.remove();
                                        show(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // The list, placeholder and action image are switched to match whether
                            // any rows remain.
                            if (adapterDataList.size() > 0) {
                                redh_refrsh.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                                actionImageView.setVisibility(View.VISIBLE);
                            } else {
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                                actionImageView.setVisibility(View.GONE);
                            }


                        }
                    });

                    // The dialog is not shown while the activity is finishing.
                    if(!isFinishing()){
                        dialog.show();
                    }


                }
            }
        });

    }

    /**
     * 网络请求失败
     */
    @Override
    protected void initDataOnFailure() {
        // Dismisses the dialog and stops the pull header; the rows already shown stay on screen.
        cancelOprationDialogFragment();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redh_refrsh.onRefreshComplete();
            }
        });
    }

    @Override
    protected void setListener() {
        // Pull-down repeats the whole onResume load; pull-up has no further pages, so it completes
        // at once and shows an end-of-list toast.
        redh_refrsh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {

                onResume();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {

                redh_refrsh.onRefreshComplete();
                MyToastUtils.showMessage(ReadHistoryActivity.this, "已经到底啦！");
            }
        });
    }


    @Override
    public void free() {

    }

    private long startTime;


    @Override
    protected void initNetWorkFailure() {
        // Only a toast; the list and dialog are left as they are.
        MyToastUtils.showMessage(ReadHistoryActivity.this, "网络错误");
    }

    @Override
    protected void onHandleMessage(Message message){
}

    /**
     * 阅读历史列表
     */
    private void requesthistorylist(String uid, String remember_token) {
        // stati is set before doPost so the response is read by the merge branch of
        // initDataOnSuccess. The uid goes both in the path and in the body.
        stati = 1;
        Log.e("sss", "https://api.reader.example/api/user/history/list/" + uid);
       // ConcurrentSkipListMap keeps the parameters ordered by key.
       ConcurrentSkipListMap<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("uid", uid);
        params.put("remember_token", remember_token);
        startTime=System.currentTimeMillis();
        doPost("https://api.reader.example/api/user/history/list/"
                +uid, params, null);
    }

    /**
     * 删除阅读历史网络请求
     */
    private void requesthistorydelete(String uid, String remember_token, String... comic_ids) {
        // stati 2 makes the response go to the delete branch. The delete loop calls this once per
        // book, so each call sends a single id.
        stati = 2;
        Log.e("sss", "https://api.reader.example/api/user/history/list/" + uid);
        ConcurrentSkipListMap<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("uid", uid);
        params.put("remember_token", remember_token);
        // The varargs ids are joined with commas by getUrlWith.
        params.put("comic_ids", getUrlWith(comic_ids));
        doPost("https://api.reader.example/api/user/history/delete/"
                +uid, params, null);

    }

    /**
     * 批量删除id拼接
     */
    private static String getUrlWith(String... params) {
        // Joins the trimmed ids with commas: ("12", " 34 ") gives "12,34". A null or empty array
        // gives "".
        String paramsStr = "";
        try {
            if (params != null && params.length != 0) {
                for (int i = 0; i < params.length; i++) {
                    if (i == 0) {
                        paramsStr = paramsStr + params[i].trim();
                    } else {
                        paramsStr = paramsStr + "," + params[i].trim();
                    }
                }
            }
        } catch (Exception e) {
            // A null element makes trim throw; the ids joined so far are logged as a Crashlytics
            // Answers custom event and returned.
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("URLPathMaker.getUrlWithInnerParam")
                    .putCustomAttribute("paramsStr", paramsStr));
        }
        return paramsStr;
    }

    Dialog dialog;

    /**
     * 自定义适配器
     */
    private static class MyAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        /**
         * The activity's adapterDataList itself, so the activity's edits show after
         * notifyDataSetChanged.
         */
        private List<ReadHistoryList> readhistlists;
        /**
         * Must be an Activity, since the continue button casts it to start the reader.
         */
        private Context context;


        public MyAdapter(Context context, List<ReadHistoryList> readhistlists) {
            this.readhistlists = readhistlists;
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;

        }

        /**
         * Writes the activity's static flag rather than adapter state, so the mode changes for the
         * activity and every adapter at once.
         */
        public void initCheck(boolean isActive) {
            ReadHistoryActivity.isActive = isActive;

        }

        @Override
        public int getCount() {
            return readhistlists.size();
        }

        @Override
        public Object getItem(int position) {
            return readhistlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused through the ViewHolder tag; the activity's item click reads the
            // same tag to reach the checkbox.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_readhistoryadapter, null);
                viewHolder = new ViewHolder();
                viewHolder.tv = convertView.findViewById(R.id.text1);
                viewHolder.tv_upper = convertView.findViewById(R.id.tv_upper);
                viewHolder.linear_continuetosee = convertView.findViewById(R.id.linear_continuetosee);
                viewHolder.text2 = convertView.findViewById(R.id.text2);
                viewHolder.text3 = convertView.findViewById(R.id.text3);
                viewHolder.ImageView = convertView.findViewById(R.id.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // isActive false means edit mode: the checkbox is shown and the continue button
            // hidden.
            if (!isActive) {
                viewHolder.tv_upper.setVisibility(View.VISIBLE);
                viewHolder.linear_continuetosee.setVisibility(View.GONE);
            } else {
                viewHolder.tv_upper.setVisibility(View.GONE);
                viewHolder.linear_continuetosee.setVisibility(View.VISIBLE);
            }

            // The listener is bound on every call so it uses the current position of a reused
            // view.
            viewHolder.linear_continuetosee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.setType(BookInfo.TYPE_CARTOON);
                    bookInfo.setId(readhistlists.get(position).getBookid());
                    bookInfo.setTitle(readhistlists.get(position).getBookname());
                    bookInfo.setCover(readhistlists.get(position).getCover());
                    bookInfo.setIslong(readhistlists.get(position).getIslong());
              // When a chapter-list record exists for this book id, the reader opens at the saved
              // chapter and page. Otherwise page 1 of the chapter list is fetched first. A book id
              // that is not numeric makes Long.valueOf throw.
              if(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid())))!=null&&ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))).size()!=0){
                  AppBeanUtils.startCartoonBrowseActivityWithCache(((Activity) context),
                          bookInfo,
                          readhistlists.get(position).getBookid(), readhistlists.get(position).getChapterid(),
                          readhistlists.get(position).getReadPage(),
                          bookInfo.getStatus());
              }else {
                  RequestParams params = new RequestParams("http://api.reader.example/api/comic/chapters/" + readhistlists.get(position).getBookid() + "/1");
                  x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                      @Override
                      public void onSuccess(String result) {


                          // Checked again in the callback so an existing record is overwritten by
                          // its id instead of a second one being inserted.
                          if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))) != null && ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))).size() != 0) {

                              ChapterIfDao searchKeywork = new ChapterIfDao();
                              searchKeywork.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))).get(0).getId());
                              // The record's user id field holds the book id, and the keyword
                              // holds the raw response text.
                              searchKeywork.setUserId(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid())));
                              searchKeywork.setKeyword(result);
                              ChapterIfdao.updateSearch(searchKeywork);
                          } else {
                              //插入数据库
                              ChapterIfDao searchKeywork = new ChapterIfDao();
                              searchKeywork.setUserId(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid())));
                              searchKeywork.setKeyword(result);
                              ChapterIfdao.insertSearch(searchKeywork);
                          }
                          AppBeanUtils.startCartoonBrowseActivityWithCache(((Activity) context),
                                  bookInfo,
                                  readhistlists.get(position).getBookid(), readhistlists.get(position).getChapterid(),
                                  readhistlists.get(position).getReadPage(),
                                  bookInfo.getStatus());
                      }

                      // On error, cancel or finish nothing happens and the reader is not opened.
                      @Override
                      public void onError(Throwable ex, boolean isOnCallback) {
                      }

                      @Override
                      public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                      }

                      @Override
                      public void onFinished() {
                      }
                  });
              }



                }
            });


            viewHolder.tv.setText(readhistlists.get(position).getBookname());
            // Shows the chapter name followed by the page number and "页".
            viewHolder.text2.setText(readhistlists.get(position).getChaptername() + " " + readhistlists.get(position).getReadPage() + "页");
            SimpleDateFormat formatB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The read time is shown as stored, so guest rows show it without seconds.
            viewHolder.text3.setText(readhistlists.get(position).getReadTime());
            // Glide loads the cover with a CropRoundCornerTransform built with 2.
            Glide.with(context)
                    .load(readhistlists.get(position).getCover())
                    .transform(new CropRoundCornerTransform(context, 2))
                    .into(viewHolder.ImageView);
            // Set on every bind because reused views would otherwise keep another row's check
            // state.
            viewHolder.tv_upper.setChecked(readhistlists.get(position).getBo());

            return convertView;
        }

        /**
         * Holds the row views so getView and the activity's item click can reach them from the
         * view tag.
         */
        class ViewHolder {
            TextView tv, text2, text3;
            CheckBox tv_upper;
            ImageView ImageView;
            LinearLayout linear_continuetosee;

        }
    }
}
