/*
 * Shows the signed-in or guest user's comic reading history as a list, with a selection mode for
 * deleting entries. For a guest, onResume reads rows stored locally under uid "0". For a signed-in
 * user, onResume posts a list request; initDataOnSuccess merges the server rows into the local
 * table by book id and read time, then rebuilds the list from that table. Both paths sort rows
 * newest first and hand the same list object to MyAdapter. The static isActives flag and the field
 * i together track whether the list is in normal mode or checkbox selection mode. EventBus
 * messages, the select-all and delete buttons, and item clicks switch between those modes.
 */
package com.prilatia.comic.second.fragment;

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

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galsavo.MyToast;
import com.prilatia.comic.R;
import com.prilatia.comic.base.StepFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is either in normal mode, where i is 1, isActives is true and a tap opens the
 * comic, or in selection mode, where i is 0, isActives is false and a tap toggles a checkbox; the
 * two values are always changed together.
 */
public class ReadHistoryFragment extends StepFragment {

    /**
     * Empty-state layout, made visible whenever there is no history row to show, with the
     * pull-to-refresh list hidden at the same time.
     */
    private LinearLayout null_comic;
    /**
     * Number of rows currently checked in selection mode; the delete button refuses to act while
     * it is 0, and it is shown as "(num)" in text_close_digital.
     */
    private int num = 0;
    /**
     * Delete bar whose background switches between R.drawable.shanchu when something is checked
     * and R.drawable.unshanchu when nothing is.
     */
    private LinearLayout redhi_linear;
    /**
     * Rows on screen; MyAdapter keeps this same list object, so the iterator removals in the
     * delete dialog show up after notifyDataSetChanged without a new adapter.
     */
    private List<ReadHistoryList> adapterDataList;
    /**
     * True when every row is checked through select-all or single taps; it decides whether the
     * next select-all click checks all rows or clears them.
     */
    private boolean chexos;
    /**
     * Shown only in selection mode, together with linear.
     */
    private View redhistory_views;
    LinearLayout linear;
    TextView text_choose;
    /**
     * Holds "(n)" with the checked count, or an empty string when nothing is checked.
     */
    TextView text_close_digital;
    /**
     * Root view, inflated once by createContent and reused, so the views found in initData stay
     * valid when the content is requested again.
     */
    View v;

    RelativeLayout linear_choose;
    RelativeLayout linear_close;
    private MyListView redh_lists;
    private LinearLayout comcoll_linear;
    private PullToRefreshScrollView redh_refrsh;
    private long startTime;
    private String strValues;
    /**
     * Mode flag read by the item click listener: 0 means selection mode, 1 means normal mode;
     * several loops declare their own local i that shadows this field.
     */
    private int i = 1;
    /**
     * Confirmation dialog, built on the first delete click and reused afterwards.
     */
    Dialog dialog;
    /**
     * Server rows from the latest list response that had data, converted to ReadHistoryList; after
     * the merge it also supplies islong for rows rebuilt from the database.
     */
    private List<ReadHistoryList> netDataList;
    /**
     * Snapshot of the local table for the current user, taken before the merge, so rows inserted
     * during the merge are not part of it.
     */
    private List<ReadHistorymodel> localDataList;
    /**
     * Tells initDataOnSuccess which request the response belongs to: 1 for the history list, 2 for
     * a delete; each request method sets it just before doPost.
     */
    private static int stati;
    private static String formatB;

    /**
     * Static so the static MyAdapter can send the signed-in user's token with its chapter-list
     * request; onResume and initData set it from the stored login.
     */
    private static String token = "";
    /**
     * Static for the same reason as token; it also keys the local rows written during the merge.
     */
    private static String userid = "";
    /**
     * Replaced with a new instance whenever the list is rebuilt; the mode switches call it
     * directly, so they expect a list to have been shown already.
     */
    MyAdapter adapter;

    /**
     * Network failures only show a toast; the loading dialog and the pull-to-refresh state are not
     * reset here.
     */
    @Override
    protected void initNetWorkFailure() {
        MyToastUtils.showMessage(getActivity(),"网络错误");
    }

    /**
     * Handles both request kinds, choosing by stati: 1 parses the history list with fastjson and
     * syncs it into the local table, 2 reads a delete result with org.json. Null or empty
     * responses are ignored apart from closing the loading dialog.
     */
    @Override
    protected void initDataOnSuccess(String str) {

        // Closes the dialog opened in initData, whatever kind of response arrived.
        cancelOprationDialogFragment();
        Log.e("sss",str);
        if(str==null||str.equals("")){

        }else {
            if (stati == 1) {
                try {
                    // A malformed body throws the fastjson JSONException, which the catch at the
                    // end only logs, so neither the table nor the list changes.
                    TheRemoteModel theRemotedata = JSONObject.parseObject(str, TheRemoteModel.class);
                    // Only code 1 can touch the local table; with any other code, or with empty
                    // data, the table is left alone but the list below is still rebuilt from it.
                    if (theRemotedata.getCode() == 1) {
                        if (theRemotedata == null || theRemotedata.getData() == null || theRemotedata.getData().size() == 0) {

                        } else {
                            // The list is reused and cleared so it holds only this response's
                            // rows.
                            if (netDataList == null) {
                                netDataList = new ArrayList<>();
                            }
                            netDataList.clear();
                            for (TheRemoteList theRemoteList : theRemotedata.getData()) {

                                ReadHistoryList readHistoryList = new ReadHistoryList();
                                readHistoryList.setBo(false);
                                readHistoryList.setIslong(theRemoteList.getForm());
                                readHistoryList.setBookid(String.valueOf(theRemoteList.getComic_id()));
                                readHistoryList.setBookname(theRemoteList.getTitle());
                                readHistoryList.setChapterid(String.valueOf(theRemoteList.getChapter_id()));
                                readHistoryList.setChaptername(theRemoteList.getChapter_title());
                                readHistoryList.setCover(theRemoteList.getCover());
                                // This field receives the raw last_read_time value in seconds as a
                                // string, not a chapter name.
                                readHistoryList.setLast_update_chapter_name(String.valueOf(theRemoteList.getLast_read_time()));
                                readHistoryList.setReadPage(theRemoteList.getPage_index());
                                // The server time is in seconds and Date wants milliseconds, so it
                                // is multiplied by 1000; for example 90 becomes 90000 ms, 1 minute
                                // 30 seconds past the epoch, formatted in the device time zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Long time = new Long(theRemoteList.getLast_read_time());
                                String d = sdf.format(new Date(time * 1000));
                                readHistoryList.setReadTime(d);
                                // uid here carries the server's record id; the rows built from the
                                // database later take the uid column instead.
                                readHistoryList.setUid(String.valueOf(theRemoteList.getId()));
                                netDataList.add(readHistoryList);
                            }
                            Log.e("read", "111" + netDataList.toString());

                            // Local rows for the signed-in user, compared by book id with the
                            // server rows below.
                            localDataList = ReadHistoryDao.queryuidlist(userid);
                            // With no local rows, every server row is inserted as is, with online
                            // 0 and status "1".
                            if (localDataList == null || localDataList.size() == 0) {
                                for (int i = 0; i < netDataList.size(); i++) {
                                    ReadHistorymodel events = new ReadHistorymodel();
                                    events.setBookid(netDataList.get(i).getBookid());
                                    events.setChapterid(netDataList.get(i).getChapterid());
                                    events.setChaptername(netDataList.get(i).getChaptername());
                                    events.setCover(netDataList.get(i).getCover());
                                    events.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                    events.setBookname(netDataList.get(i).getBookname());
                                    events.setOnline(0);
                                    events.setReadPage(netDataList.get(i).getReadPage());
                                    events.setStatus("1");
                                    events.setReadTime(netDataList.get(i).getReadTime());
                                    events.setUid(String.valueOf(userid));
                                    ReadHistoryDao.insertSearch(events);
                                }

                            } else {
                                // For each server row, the local snapshot is scanned until a row
                                // with the same book id is found; the break after handling a match
                                // stops the scan, so one server row updates at most one local
                                // book.
                                for (int i = 0; i < netDataList.size(); i++) {

                                    for (int j = 0; j < localDataList.size(); j++) {
                                        if (netDataList.get(i).getBookid().equals(localDataList.get(j).getBookid())) {
                                            String databaseTime = netDataList.get(i).getReadTime();
                                            String SQLiteTime = localDataList.get(j).getReadTime();
                                            // compare_date returns 1 when the server time is
                                            // later, so the local row is overwritten; -1 keeps the
                                            // newer local row; 0, meaning equal or unparseable,
                                            // also overwrites. For example, server 10:05:30
                                            // against local 10:04:00 on the same day gives 1.
                                            if (compare_date(databaseTime, SQLiteTime) == 1) {
                                                // The row id comes from the first local row for this
                                                // user and book, so updateSearch replaces that row
                                                // and does not add another.
                                                List<ReadHistorymodel> readHistorymodel = ReadHistoryDao.queryuidlistss(userid, localDataList.get(j).getBookid());
                                                ReadHistorymodel rea = new ReadHistorymodel();
                                                rea.setId(readHistorymodel.get(0).getId());
                                                rea.setBookid(netDataList.get(i).getBookid());
                                                rea.setChapterid(netDataList.get(i).getChapterid());
                                                rea.setChaptername(netDataList.get(i).getChaptername());
                                                rea.setCover(netDataList.get(i).getCover());
                                                rea.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                                rea.setBookname(netDataList.get(i).getBookname());
                                                rea.setOnline(0);
                                                rea.setReadPage(netDataList.get(i).getReadPage());
                                                rea.setStatus("1");
                                                rea.setReadTime(databaseTime);
                                                rea.setUid(String.valueOf(userid));
                                                ReadHistoryDao.updateSearch(rea);
                                            } else if (compare_date(databaseTime, SQLiteTime) == -1) {

                                            } else {
                                                // Equal times, or a time that failed to parse, end
                                                // here and are also written over with the server
                                                // values.
                                                List<ReadHistorymodel> readHistorymodel = ReadHistoryDao.queryuidlistss(userid, localDataList.get(j).getBookid());
                                                ReadHistorymodel rea = new ReadHistorymodel();
                                                rea.setId(readHistorymodel.get(0).getId());
                                                rea.setBookid(netDataList.get(i).getBookid());
                                                rea.setChapterid(netDataList.get(i).getChapterid());
                                                rea.setChaptername(netDataList.get(i).getChaptername());
                                                rea.setCover(netDataList.get(i).getCover());
                                                rea.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                                rea.setBookname(netDataList.get(i).getBookname());
                                                rea.setOnline(0);
                                                rea.setReadPage(netDataList.get(i).getReadPage());
                                                rea.setStatus("1");
                                                rea.setReadTime(databaseTime);
                                                rea.setUid(String.valueOf(userid));
                                                ReadHistoryDao.updateSearch(rea);
                                            }
                                            // Without this break the scan would reach the last
                                            // index and could insert a second row for a book that
                                            // already matched.
                                            break;
                                        } else {
                                            // A server book is new to the table only when the scan
                                            // reaches the last local index without a match; for
                                            // example, with local books A and B and server book C,
                                            // j reaches 1 with no match and C is inserted.
                                            if (j == localDataList.size() - 1) {
                                                ReadHistorymodel events = new ReadHistorymodel();
                                                events.setBookid(netDataList.get(i).getBookid());
                                                events.setChapterid(netDataList.get(i).getChapterid());
                                                events.setChaptername(netDataList.get(i).getChaptername());
                                                events.setCover(netDataList.get(i).getCover());
                                                events.setLast_update_chapter_name(netDataList.get(i).getLast_update_chapter_name());
                                                events.setBookname(netDataList.get(i).getBookname());
                                                events.setOnline(0);
                                                events.setReadPage(netDataList.get(i).getReadPage());
                                                events.setStatus("1");
                                                events.setReadTime(netDataList.get(i).getReadTime());
                                                events.setUid(String.valueOf(userid));
                                                ReadHistoryDao.insertSearch(events);
                                            }


                                        }
                                    }
                                }

                            }


                        }
                    }

                    // The list is always rebuilt from the table, so the screen shows merged data
                    // including books that exist only locally.
                    List<ReadHistorymodel> readHistorymodels = ReadHistoryDao.queryuidlist(userid);


                    if (adapterDataList == null) {
                        adapterDataList = new ArrayList<>();
                    }
                    adapterDataList.clear();
                    for (ReadHistorymodel eventione : readHistorymodels) {
                        ReadHistoryList eventListOne = new ReadHistoryList();
                        eventListOne.setBo(false);
                        // Rows rebuilt from the database take the form the server reported for
                        // the same book, and islong 0 when the server list has no such book.
                        eventListOne.setIslong(0);
                        if (netDataList != null) {
                            for (ReadHistoryList net : netDataList) {
                                if (net.getBookid().equals(eventione.getBookid())) {
                                    eventListOne.setIslong(net.getIslong());
                                    break;
                                }
                            }
                        }
                        eventListOne.setBookid(eventione.getBookid());
                        eventListOne.setBookname(eventione.getBookname());
                        eventListOne.setChapterid(eventione.getChapterid());
                        eventListOne.setChaptername(eventione.getChaptername());
                        eventListOne.setCover(eventione.getCover());
                        eventListOne.setLast_update_chapter_name(eventione.getLast_update_chapter_name());
                        eventListOne.setReadPage(eventione.getReadPage());
                        eventListOne.setReadTime(eventione.getReadTime());
                        eventListOne.setUid(eventione.getUid());
                        adapterDataList.add(eventListOne);
                    }
                    Log.e("read", "222" + adapterDataList.toString());
                    // The view changes are posted through runOnUiThread, and the list is sorted
                    // there just before it is handed to the new adapter.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A non-empty list ends the pull-to-refresh, hides the empty state and
                            // makes the bookcase image visible; an empty one marks
                            // MyBookcaseFragment.isActive and hides that image.
                            if (adapterDataList.size() > 0) {
                                redh_refrsh.onRefreshComplete();
                                redh_refrsh.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                                Collections.sort(adapterDataList, new Comparator<ReadHistoryList>() {

                                    // The pattern stops at minutes, and DateFormat.parse(String)
                                    // does not need to consume the whole text, so the seconds in
                                    // full read times are ignored when sorting.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    private Date getBirthday(ReadHistoryList obj) {
                                        try {
                                            if (obj != null && obj.getReadTime() != null) {
                                                return sdf.parse(obj.getReadTime());
                                            }
                                            return null;
                                        } catch (ParseException e) {
                                            return null;
                                        }
                                    }

                                    // Rows whose time is missing or cannot be parsed sort first;
                                    // dated rows sort newest first through d2.compareTo(d1), so
                                    // 10:30 comes before 09:15.
                                    @Override
                                    public int compare(ReadHistoryList o1, ReadHistoryList o2) {
                                        Date d1 = getBirthday(o1);
                                        Date d2 = getBirthday(o2);
                                        if (d1 == null && d2 == null) {
                                            return 0;
                                        }
                                        if (d1 == null) {
                                            return -1;
                                        }

                                        if (d2 == null) {
                                            return 1;
                                        }
                                        return d2.compareTo(d1);
                                    }
                                });

                                // The new adapter is given the current isActives, so a refresh
                                // keeps whichever mode the list was in.
                                adapter = new MyAdapter(getActivity(), adapterDataList);
                                adapter.initCheck(isActives);
                                redh_lists.setAdapter(adapter);
                                redh_lists.setVisibility(View.VISIBLE);
                                MyBookcaseFragment.iamge_bookcase.setVisibility(View.VISIBLE);
                            } else {
                                // MyBookcaseFragment.isActive is set true whenever there is
                                // nothing to show, here and in the other empty cases.
                                MyBookcaseFragment.isActive = true;
                                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                } catch (JSONException e) {
                    // Only the fastjson exception is caught and logged; the list keeps whatever it
                    // showed before.
                    Log.e("catch",e.getMessage());
                }
            } else if (stati == 2) {
                // Delete responses carry only code and msg; any org.json parse error is printed
                // and nothing else happens.
                try {
                    org.json.JSONObject jsobj = new org.json.JSONObject(str);
                    int code = jsobj.getInt("code");
                    String msg = jsobj.getString("msg");
                    if (code == 1) {
                        // If the list is already empty, for example after the last selected row
                        // was removed, the empty state is shown.
                        if (adapterDataList == null || adapterDataList.size() == 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    redh_refrsh.setVisibility(View.GONE);
                                    null_comic.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        // The "ok" event goes to every MessageEvent subscriber, including this
                        // fragment, whose handler takes the non-selection branch and leaves
                        // selection mode.
                        EventBus.getDefault().post(new MessageEvent("ok"));
                    } else {
                        // Any code other than 1 shows the server's msg as a toast.
                        MyToastUtils.showMessage(getActivity(), msg);
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();

                }
            }
        }

    }

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" strings and returns 1 if DATE1 is later, -1 if it is
     * earlier, and 0 if they are equal. A parse failure or a null argument is caught and also
     * gives 0, so callers cannot tell bad input from equal times.
     */
    public static int compare_date(String DATE1, String DATE2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = sdf.parse(DATE1);
            Date dt2 = sdf.parse(DATE2);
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
     * Runs on the main thread even when the event is posted from a background thread such as
     * loadData. "ReadHistoryFragmentfalse" enters selection mode and any other message leaves it;
     * both branches update MyBookcaseFragment.iamge_bookcase to match whether the list has rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Selection mode is entered only when there are rows; with an empty list the bookcase
        // image is hidden instead and no mode changes.
        if (event.getMessage().equals("ReadHistoryFragmentfalse")) {
            if (adapterDataList != null && adapterDataList.size() != 0) {

                linear.setVisibility(View.VISIBLE);
                // isActives is set directly and again through adapter.initCheck(false), because
                // getView reads it to show the checkbox and hide the continue button.
                isActives=false;
                redhistory_views.setVisibility(View.VISIBLE);
                i = 0;
                adapter.initCheck(false);
                // Every checkbox state is cleared, so entering selection mode always starts with
                // nothing checked and num at 0.
                for (int i = 0; i < adapterDataList.size(); i++) {
                    if (adapterDataList.get(i).getBo()) {
                        adapterDataList.get(i).setBo(false);
                    }
                }
                redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                text_close_digital.setText("");
                text_choose.setText("全选");
                num = 0;
                chexos = false;
                adapter.notifyDataSetChanged();
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.VISIBLE);
            } else {
                MyBookcaseFragment.isActive = true;
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
            }
        } else {
            if (adapterDataList != null && adapterDataList.size() != 0) {
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.VISIBLE);
            } else {
                MyBookcaseFragment.isActive = true;
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
            }
            // Back to normal mode: taps open the comic and rows show the continue button again;
            // checked flags stay on the rows but their checkboxes are hidden.
            i = 1;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            adapter.initCheck(true);
            adapter.notifyDataSetChanged();//刷新列表
        }
    }

    @Override
    public void free() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Also called by pull-down refresh. With no stored login the list is built from local rows
     * under uid "0"; otherwise the server list is requested and initDataOnSuccess builds the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null result or an empty list of logins both mean a guest.
        List<LoginModel> data = LoginDao.queryUser();
        if (data == null || LoginDao.queryUser().size() == 0) {
            // The bookcase image is shown first and hidden again below if the guest has no rows.
            MyBookcaseFragment.isActive = false;
            MyBookcaseFragment.iamge_bookcase.setVisibility(View.VISIBLE);
            cancelOprationDialogFragment();
            List<ReadHistorymodel> readHistorymodels = ReadHistoryDao.queryuidlist("0");
            if (readHistorymodels == null || readHistorymodels.size() == 0) {
                MyBookcaseFragment.isActive = true;
                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
                redh_refrsh.setVisibility(View.GONE);
                null_comic.setVisibility(View.VISIBLE);
            } else {
                // Ends a pull-down refresh that called onResume; the empty branch above never ends
                // the refresh.
                redh_refrsh.onRefreshComplete();

                if (adapterDataList == null) {
                    adapterDataList = new ArrayList<>();
                }
                adapterDataList.clear();
                for (ReadHistorymodel eventione : readHistorymodels) {
                    ReadHistoryList eventListOne = new ReadHistoryList();
                    eventListOne.setBo(false);
                    // The local row id is copied only on this guest path; deleting a guest row
                    // uses it with ReadHistoryDao.deleteSearch.
                    eventListOne.setId(eventione.getId());
                    eventListOne.setBookid(eventione.getBookid());
                    eventListOne.setBookname(eventione.getBookname());
                    eventListOne.setChapterid(eventione.getChapterid());
                    eventListOne.setChaptername(eventione.getChaptername());
                    eventListOne.setCover(eventione.getCover());
                    eventListOne.setLast_update_chapter_name(eventione.getLast_update_chapter_name());
                    eventListOne.setReadPage(eventione.getReadPage());

                    // Drops the last three characters to turn "HH:mm:ss" into "HH:mm", for example
                    // 12:30:45 becomes 12:30; a stored time shorter than three characters would
                    // make substring throw.
                    String fullReadTime = eventione.getReadTime();
                    String readTime = fullReadTime.substring(0, eventione.getReadTime().length() - 3);
                    eventListOne.setReadTime(readTime);
                    eventListOne.setUid(eventione.getUid());
                    adapterDataList.add(eventListOne);
                }
                // Same newest-first order as the signed-in path: unparseable times first, then
                // newest to oldest by minute.
                Collections.sort(adapterDataList, new Comparator<ReadHistoryList>() {


                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    private Date getBirthday(ReadHistoryList obj) {
                        try {
                            if (obj != null && obj.getReadTime() != null) {
                                return sdf.parse(obj.getReadTime());
                            }
                            return null;
                        } catch (ParseException e) {
                            return null;
                        }
                    }

                    @Override
                    public int compare(ReadHistoryList o1, ReadHistoryList o2) {
                        Date d1 = getBirthday(o1);
                        Date d2 = getBirthday(o2);
                        if (d1 == null && d2 == null) {
                            return 0;
                        }
                        if (d1 == null) {
                            return -1;
                        }

                        if (d2 == null) {
                            return 1;
                        }
                        return d2.compareTo(d1);
                    }
                });
                //保证数据每次更新内存顺序不变化
                redh_refrsh.setVisibility(View.VISIBLE);
                null_comic.setVisibility(View.GONE);
                // A new adapter over the rebuilt list, keeping the current mode through isActives.
                adapter = new MyAdapter(getActivity(), adapterDataList);
                adapter.initCheck(isActives);
                redh_lists.setAdapter(adapter);
                redh_lists.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e("sss",LoginDao.queryUser().toString());
            // With several login rows, the last row's uid and token win.
            List<LoginModel> logindatas = LoginDao.queryUser();
            for (int i = 0; i < logindatas.size(); i++) {
                userid = String.valueOf(logindatas.get(i).getUid());
                token = logindatas.get(i).getRemember_token();
            }
            // The response reaches initDataOnSuccess with stati set to 1.
            requesthistorylist(userid, token);
        }
    }

    /**
     * Registers for MessageEvent as soon as the fragment is created, so mode-switch events arrive
     * even before the views exist; onDestroy unregisters.
     */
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

    /**
     * Inflates the layout only on the first call; later calls return the same root, which keeps
     * the views bound in initData.
     */
    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.activity_redhistory_layout, null);
        }
        return v;
    }

    @Override
    protected void findViews() {

    }

    /**
     * Opens the loading dialog, reads the stored login into userid and token, and binds the views.
     * setListener and the data callbacks use these views, so it must run before them.
     */
    @Override
    protected void initData() {
        // The dialog is closed by initDataOnSuccess, initDataOnFailure, or the guest path of
        // onResume.
        showOprationDialogFragment("");
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {

        } else {
            Log.e("sss",LoginDao.queryUser().toString());
            List<LoginModel> loginModels = LoginDao.queryUser();
            for (int i = 0; i < loginModels.size(); i++) {
                userid = String.valueOf(loginModels.get(i).getUid());
                token = loginModels.get(i).getRemember_token();
            }
        }

        redhi_linear = (LinearLayout) v.findViewById(R.id.redhi_linear);
        redhistory_views = v.findViewById(R.id.redhistory_views);
        text_choose = (TextView) v.findViewById(R.id.text_choose);
        linear = (LinearLayout) v.findViewById(R.id.linear);
        redh_refrsh = (PullToRefreshScrollView) v.findViewById(R.id.redh_refrsh);
        text_close_digital = (TextView) v.findViewById(R.id.text_close_digital);
        linear_choose = (RelativeLayout) v.findViewById(R.id.linear_choose);
        linear_close = (RelativeLayout) v.findViewById(R.id.linear_close);
        redh_lists = (MyListView) v.findViewById(R.id.redh_lists);
        null_comic = (LinearLayout) v.findViewById(R.id.null_comic);
        // The list starts in normal mode.
        isActives = true;


    }

    /**
     * Shared between the fragment and the static adapter: true is normal mode, false is selection
     * mode.
     */
    static boolean isActives;

    /**
     * Wires pull-to-refresh, select-all, row taps and the delete button; they all work on
     * adapterDataList and adapter and keep num, chexos and the labels in step.
     */
    @Override
    protected void setListener() {
        redh_refrsh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollListenScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                // Pull-down refresh reloads by calling onResume, so guests reread the table and
                // signed-in users request the server list again.
                onResume();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollListenScrollView> refreshView) {
                // There is no paging, so pull-up ends the gesture at once and shows a toast.
                redh_refrsh.onRefreshComplete();
                MyToastUtils.showMessage(getActivity(), "已经到底啦！");
            }
        });
        linear_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not everything is checked, every row is checked and num counts them, so num
                // equals the row count; otherwise every row is cleared and num ends at 0.
                if (!chexos) {
                    text_choose.setText("取消全选");
                    redhi_linear.setBackgroundResource(R.drawable.shanchu);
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
                    // Clearing all rows leaves num at 0, so the count label below becomes empty
                    // and the bar shows unshanchu.
                    text_choose.setText("全选");
                    redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                    chexos = false;
                    num = 0;
                    for (int i = 0; i < adapterDataList.size(); i++) {

                        adapterDataList.get(i).setBo(false);

                        adapter.notifyDataSetChanged();
                        if (adapterDataList.get(i).getBo()) {
                            num++;
                        }
                    }
                    if (num == 0) {
                        text_close_digital.setText("");
                        redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                    } else {
                        redhi_linear.setBackgroundResource(R.drawable.shanchu);
                        text_close_digital.setText("(" + num + ")");
                    }

                }

            }
        });

        // In selection mode a tap toggles the row's checkbox; in normal mode it opens the comic's
        // detail screen.
        redh_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (i == 0) {
                    // The tapped row view carries the ViewHolder set in getView, so its checkbox
                    // can be toggled without rebinding the row.
                    MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
                    holder.tv_upper.toggle();
                    // The row's checked flag follows the checkbox, so the state survives view
                    // recycling and is what the delete dialog reads.
                    adapterDataList.get(position).setBo(holder.tv_upper.isChecked());
                    if (holder.tv_upper.isChecked()) {//当勾选时
                        // num moves one step per toggle and chexos turns true only when num equals
                        // the row count; for example, with 3 rows and 2 checked, checking the
                        // third gives 3, so the label switches to "取消全选".
                        num++;
                        if (num != adapterDataList.size()) {
                            chexos = false;
                            text_choose.setText("全选");
                            redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                        } else {
                            chexos = true;
                            redhi_linear.setBackgroundResource(R.drawable.shanchu);
                            text_choose.setText("取消全选");
                        }

                    } else {//当取消勾选时
                        num--;
                        if (num != adapterDataList.size()) {
                            chexos = false;
                            text_choose.setText("全选");
                            redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                        } else {
                            chexos = true;
                            text_choose.setText("取消全选");
                            redhi_linear.setBackgroundResource(R.drawable.shanchu);
                        }
                    }
                    // Whatever the toggle direction, a count of 0 clears the label and shows
                    // unshanchu; any other count shows "(num)" with shanchu.
                    if (num == 0) {
                        text_close_digital.setText("");
                        redhi_linear.setBackgroundResource(R.drawable.unshanchu);
                    } else {
                        redhi_linear.setBackgroundResource(R.drawable.shanchu);
                        text_close_digital.setText("(" + num + ")");
                    }
                } else {

                    // Only the book id is passed, under the extra key "comicid".
                    Intent intent = new Intent(getActivity(), CartoonDetailsActivity.class);
                    intent.putExtra("comicid", String.valueOf(adapterDataList.get(position).getBookid()));
                    startActivity(intent);

                }
            }
        });
        // Deletes the checked rows after confirmation; with nothing checked it only shows a toast.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redh_lists.setFocusable(false);
                if (num == 0) {
                    MyToast.showMessage(getActivity(), "请选择要删除的漫画");
                } else {
                    // The full-screen, centered window settings are applied once, when the dialog
                    // is first built.
                    if (dialog == null) {
                        dialog = new Dialog(getActivity(), R.style.ReplyDialog);
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
//设置dialog的宽高
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    }
                    // The content view is set on every click, so the no and yes buttons are found
                    // and given listeners each time.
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
                            // Guests delete rows from the local table only; signed-in users also
                            // send a delete request for each checked row.
                            if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
                                Iterator<ReadHistoryList> it = adapterDataList.iterator();
                                while (it.hasNext()) {
                                    ReadHistoryList item = it.next();
                                    if (item.getBo()) {
                                        // Uses the local id copied on the guest path of onResume;
                                        // loadData then posts "ok" from a background thread.
                                        ReadHistoryDao.deleteSearch(item.getId());
                                        loadData();
                                        dialog.dismiss();
                                        // show(false) returns to normal mode right after the first
                                        // removal; later checked rows are still removed because
                                        // the loop reads each row's checked flag, not the mode.
                                        it.remove();//这里要使用Iterator的remove方法移除当前对象，如果使用List的remove方法，则同样会出现ConcurrentModificationException
                                        show(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                Iterator<ReadHistoryList> it = adapterDataList.iterator();
                                while (it.hasNext()) {
                                    ReadHistoryList item = it.next();
                                    if (item.getBo()) {
                                        // One request per checked row, each with a single comic
                                        // id; each request sets stati to 2, so every reply is read
                                        // as a delete result.
                                        requesthistorydelete(userid, token, (item.getBookid()));
                                        // The local row is matched by the row's uid together with
                                        // its book id.
                                        ReadHistoryDao.delete(item.getUid(), item.getBookid());
                                        dialog.dismiss();
                                        it.remove();//这里要使用Iterator的remove方法移除当前对象，如果使用List的remove方法，则同样会出现ConcurrentModificationException
                                        show(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // After the removals the empty state and the bookcase image reflect
                            // whether any rows remain.
                            if (adapterDataList.size() > 0) {
                                redh_refrsh.setVisibility(View.VISIBLE);
                                null_comic.setVisibility(View.GONE);
                            } else {
                                redh_refrsh.setVisibility(View.GONE);
                                null_comic.setVisibility(View.VISIBLE);
                                MyBookcaseFragment.isActive = true;
                                MyBookcaseFragment.iamge_bookcase.setVisibility(View.GONE);
                            }


                        }
                    });
                    // The dialog is not shown if the activity is finishing.
                    if (getActivity().isFinishing()) {

                    } else {
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Posts an "ok" MessageEvent from a new thread; subscribers that use the MAIN thread mode,
     * this fragment included, receive it on the main thread.
     */
    public void loadData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                MessageEvent messageEvent = new MessageEvent("ok");
                EventBus.getDefault().post(messageEvent);
            }
        }.start();
    }

    /**
     * true enters selection mode with every checkbox cleared and the counters reset; false returns
     * to normal mode, like the non-selection branch of onEventMainThread.
     */
    public void show(boolean false_boolean) {
        if (false_boolean) {

            linear.setVisibility(View.VISIBLE);
            redhistory_views.setVisibility(View.VISIBLE);
            i = 0;
            adapter.initCheck(false);
            for (int i = 0; i < adapterDataList.size(); i++) {
                if (adapterDataList.get(i).getBo()) {
                    adapterDataList.get(i).setBo(false);
                }
            }
            text_close_digital.setText("");
            text_choose.setText("全选");
            redhi_linear.setBackgroundResource(R.drawable.unshanchu);
            num = 0;
            adapter.notifyDataSetChanged();
        } else {
            i = 1;
            linear.setVisibility(View.GONE);
            redhistory_views.setVisibility(View.GONE);
            adapter.initCheck(true);
            adapter.notifyDataSetChanged();//刷新列表
        }
    }

    /**
     * A failed request closes the loading dialog and ends any pull-to-refresh but leaves the list
     * as it was.
     */
    @Override
    protected void initDataOnFailure() {
        cancelOprationDialogFragment();
        redh_refrsh.onRefreshComplete();
    }

    /**
     * Returns true when fastjson can parse the text as either an object or an array, and false
     * when both attempts throw.
     */
    private static boolean isValidJSON(final String json) {
        boolean valid = false;
        try {
            JSONObject.parseObject(json);
            valid = true;
        } catch(JSONException ex) {

            try {
                JSONObject.parseArray(json);
                valid = true;

            } catch (JSONException ex1) {
                valid = false;
            }

        }
        return valid;
    }


    /**
     * Sets stati to 1 so the response goes to the list-merge branch of initDataOnSuccess; the uid
     * appears in both the URL path and the form fields.
     */
    private void requesthistorylist(String uid, String remember_token) {
        stati = 1;
        Log.e("sss", "https://api.comic.example/api/user/history/list/" + uid);
        // ConcurrentSkipListMap keeps the parameters sorted by key, so remember_token is placed
        // before uid.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("uid", uid);
        params.put("remember_token", remember_token);
        startTime = System.currentTimeMillis();
        doPost("https://api.comic.example/api/user/history/list/" + uid, params, null);
    }

    /**
     * Sets stati to 2, so the next response is read as a delete result; the ids go in comic_ids as
     * one comma-separated value.
     */
    private void requesthistorydelete(String uid, String remember_token, String... mangaId) {
        stati = 2;
        Log.e("sss", "https://api.comic.example/api/user/history/list/" + uid);
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("uid", uid);
        params.put("remember_token", remember_token);
        params.put("comic_ids", getUrlWith(mangaId));
        doPost("https://api.comic.example/api/user/history/delete/" + uid, params, null);
    }

    /**
     * Joins the trimmed ids with commas, for example " 12" and "34 " become "12,34"; null or no
     * ids give an empty string. An exception, such as a null element, is logged to Answers with
     * the partial string, and that partial string is returned.
     */
    private static String getUrlWith(String... mangaId) {
        String paramsStr = "";
        if (mangaId == null || mangaId.length == 0) {
            return "";
        }

        try {
            for (int i = 0; i < mangaId.length; i++) {
                paramsStr = i == 0 ? paramsStr + mangaId[i].trim() : paramsStr + ',' + mangaId[i].trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("URLPathMaker.getUrlWithInnerParam")
                    .putCustomAttribute("paramsStr", paramsStr));
        }
        return paramsStr;
    }


    /**
     * Binds each history row to item_readhistoryadapter. In selection mode it shows a checkbox; in
     * normal mode it shows a continue button that opens the reader at the saved chapter and page.
     */
    private static class MyAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private List<ReadHistoryList> readhistlists;
        private Context context;

        /**
         * Keeps the caller's list object, so changes made by the fragment to adapterDataList show
         * after notifyDataSetChanged.
         */
        public MyAdapter(Context context, List<ReadHistoryList> str) {
            this.readhistlists = str;
            this.layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }


        /**
         * Writes the fragment's static mode flag; it takes effect for rows bound after the next
         * notifyDataSetChanged or setAdapter.
         */
        public void initCheck(boolean isActives) {
            ReadHistoryFragment.isActives = isActives;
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
            // Row ids are just positions, so they change when rows are removed.
            return position;
        }

        /**
         * Reuses the ViewHolder stored in the row's tag, applies the mode, then fills the title,
         * chapter and page, read time, rounded cover and checkbox from the row at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_readhistoryadapter, null);
                holder = new ViewHolder();
                holder.tv = convertView.findViewById(R.id.text1);
                holder.tv_upper = convertView.findViewById(R.id.tv_upper);
                holder.linear_continuetosee = convertView.findViewById(R.id.linear_continuetosee);
                holder.text2 = convertView.findViewById(R.id.text2);
                holder.text3 = convertView.findViewById(R.id.text3);
                holder.ImageView = convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Selection mode shows the checkbox and hides the continue button; normal mode does
            // the reverse.
            if (!ReadHistoryFragment.isActives) {
                holder.tv_upper.setVisibility(View.VISIBLE);
                holder.linear_continuetosee.setVisibility(View.GONE);
            } else {
                holder.tv_upper.setVisibility(View.GONE);
                holder.linear_continuetosee.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every bind, so a recycled view always opens the book
            // at its current position.
            holder.linear_continuetosee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the row so the reader gets title, cover and islong; the status
                    // passed later is whatever BookInfo holds by default, since it is not set
                    // here.
                    final BookInfo bookInfo = new BookInfo();
                    bookInfo.setType(BookInfo.TYPE_CARTOON);
                    bookInfo.setId(readhistlists.get(position).getBookid());
                    bookInfo.setTitle(readhistlists.get(position).getBookname());
                    bookInfo.setCover(readhistlists.get(position).getCover());
                    bookInfo.setIslong(readhistlists.get(position).getIslong());

                    // Opens the reader at once if the chapter list for this book is cached in
                    // ChapterIfdao; otherwise it fetches the list first. The book id must parse as
                    // a long, or Long.valueOf throws.
                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))) == null || ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))).size() == 0) {
                        // page and order are sent empty; uid and token come from the fragment's
                        // static fields.
                        RequestParams params = new RequestParams("https://api.comic.example/index.php/api/getchapterlist");
                        params.addQueryStringParameter("page", "");
                        params.addQueryStringParameter("order", "");
                        params.addQueryStringParameter("comic_id", String.valueOf(readhistlists.get(position).getBookid()));
                        params.addQueryStringParameter("uid", String.valueOf((userid)));
                        params.addQueryStringParameter("remember_token", token);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Invalid JSON is neither cached nor followed, so the tap does
                                // nothing visible.
                                if (isValidJSON(result)) {
                                    // The cache is checked again, because another tap may have
                                    // stored the list while this request was running; it inserts
                                    // when still missing and updates otherwise.
                                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))) == null || ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid()))).size() == 0) {
                                        ChapterIfDao chapterIfDao = new ChapterIfDao();
                                        chapterIfDao.setUserId(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid())));
                                        chapterIfDao.setKeyword(result.toString());
                                        ChapterIfdao.insertSearch(chapterIfDao);
                                    } else {

                                        ChapterIfDao chapterIfDao = new ChapterIfDao();
                                        chapterIfDao.setUserId(Long.valueOf(String.valueOf(readhistlists.get(position).getBookid())));
                                        chapterIfDao.setKeyword(result.toString());
                                        ChapterIfdao.updateSearch(chapterIfDao);
                                    }
                                    // Opens the reader only after the chapter list is cached, at
                                    // the row's chapter id and read page.
                                    AppBeanUtils.startCartoonBrowseActivityWithCache((Activity) context, bookInfo, readhistlists.get(position).getBookid(), readhistlists.get(position).getChapterid(), readhistlists.get(position).getReadPage(), bookInfo.getStatus());
                                }
                            }

                            // Errors and cancellation are ignored, so a failed fetch leaves the
                            // user on this screen with no message.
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
                    } else {
                        AppBeanUtils.startCartoonBrowseActivityWithCache((Activity) context, bookInfo, readhistlists.get(position).getBookid(), readhistlists.get(position).getChapterid(), readhistlists.get(position).getReadPage(), bookInfo.getStatus());
                    }


                }
            });
            holder.tv.setText(readhistlists.get(position).getBookname());
            // Shows the chapter name, a space, the page number and "页".
            holder.text2.setText(readhistlists.get(position).getChaptername() + " " + readhistlists.get(position).getReadPage() + "页");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time is shown as stored: guest rows were cut to minutes in onResume, while
            // signed-in rows keep seconds.
            holder.text3.setText(readhistlists.get(position).getReadTime());
            Glide.with(context)
                    .load(readhistlists.get(position).getCover())
                    .transform(new CropRoundCornerTransform(context, 2))
                    .into(holder.ImageView);
            // The checkbox is set from the row's flag every time, because a recycled view would
            // otherwise keep the checked state of an earlier row.
            holder.tv_upper.setChecked(readhistlists.get(position).getBo());
            return convertView;
        }


        /**
         * Holds the row's views so getView and the fragment's item click can reach them without
         * findViewById.
         */
        class ViewHolder {
            ImageView ImageView;
            TextView tv;
            TextView text2;
            TextView text3;
            CheckBox tv_upper;
            LinearLayout linear_continuetosee;
        }
    }
}
