/*
 * Prepares one comic chapter for reading and runs the paid-chapter purchase flow. If pages for the
 * chapter are already on the device, they are read on a worker thread and handed to the listener.
 * Otherwise the network type decides whether to warn, ask, or stop, and then chapter info is
 * requested over the network. Depending on the returned chapter_charge, user_charge, login state
 * and reading direction, the page URLs go straight to the listener, or billing data is fetched and
 * either an automatic purchase or a bottom purchase dialog follows. The current book, chapter,
 * listener, login identity and price values live in static fields, so onReadChapter must run
 * before any static path that reads mInfo or mBook. A completed purchase posts an EventBus
 * message, reloads the chapter and refreshes the cached chapter list.
 */
package com.prilatia.comic.mainpage.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.galsavo.MyToast;
import com.galsavo.ProgressDialogUtil;
import com.prilatia.comic.CApplication;
import com.prilatia.comic.R;
import com.prilatia.comic.loginpage.activity.LoginActivity;
import com.prilatia.comic.loginpage.dao.LoginDao;
import com.prilatia.comic.mainpage.activity.BrowseActivityAncestors;
import com.prilatia.comic.mainpage.activity.CurrencyActivity;
import com.prilatia.comic.mainpage.bean.BookInfo;
import com.prilatia.comic.mainpage.bean.BookList;
import com.prilatia.comic.mainpage.bean.ChapterImgInfo;
import com.prilatia.comic.mainpage.bean.LoginModel;
import com.prilatia.comic.mainpage.bean.MessageEvent;
import com.prilatia.comic.mainpage.bean.ReadModel;
import com.prilatia.comic.mainpage.dao.AnalysisClickCountTable;
import com.prilatia.comic.mainpage.dao.ChapterIfdao;
import com.prilatia.comic.mainpage.dao.ReadHistoryDao;
import com.prilatia.comic.mainpage.http.NetWorkUtils;
import com.prilatia.comic.mainpage.model.ChapterDireList;
import com.prilatia.comic.mainpage.model.ChapterDireModel;
import com.prilatia.comic.mainpage.model.ChapterIfDao;
import com.prilatia.comic.mainpage.model.ChapterImageList;
import com.prilatia.comic.mainpage.model.ChapterImgInfos;
import com.prilatia.comic.mainpage.model.ImageList;
import com.prilatia.comic.mainpage.model.ReadHistorymodel;
import com.prilatia.comic.mainpage.view.BaseDialog;
import com.prilatia.comic.mainpage.view.CommonAppDialog;
import com.prilatia.comic.publichttp.OkhttpHelper;
import com.prilatia.comic.publicutils.AlertManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Only the activity, its handler and the two mobile-network flags are per-instance. Everything the
 * static network callbacks need is kept in static fields, so those fields are shared by every
 * ReadHelper.
 */
public class ReadHelper {
    public static final String TAG = "ReadHelper";
    public static final int MSG_WHAT_LOCAL_UNZIP_FINISH = 0x99;

    /**
     * mInfo and mBook are written by each onReadChapter call and read by every later static
     * callback. A request still in flight for an earlier chapter will therefore read whichever
     * book and chapter were stored last.
     */
    private static BookInfo mInfo;
    private static BookList mBook;
    private CommicInfoHelper mCommicInfoHelper;

    private BrowseActivityAncestors mActivity;
    private Handler mActivityHandler;
    /**
     * Becomes true once the user confirms the mobile-network dialog. Because it is an instance
     * field, later chapters opened through the same helper skip the dialog.
     */
    private boolean read_3g_allowd_this_time = false;
    /**
     * Limits the friendly mobile-data hint to one display per helper instance, even when the user
     * reads many chapters on mobile data.
     */
    private boolean read_on_3g_warning = false;

    public void setCommicInfoHelper(CommicInfoHelper mCommicInfoHelper) {
        this.mCommicInfoHelper = mCommicInfoHelper;
    }

    /**
     * Message codes for the activity handler. Of these, the code below is the one sent here: when
     * the user cancels the mobile-network dialog or presses back on it, so the activity can react
     * without this class knowing how.
     */
    public static final int MSG_WHAT_USER_DENI_3GREAD = 0x121;
    public static final int MSG_WHAT_NO_WEBCONNECTION = 0x122;
    public static final int MSG_WHAT_QEQUEST_IMGS_FAILED = 0x123;
    public static final int MSG_WHAT_USER_CANCEL = 0x124;

    public static final String MSG_BUNDLE_KEY_IMGS = "msg_bundle_key_imgs";

    /**
     * In the web path, the flag is true when the chapter is free or already bought and false when
     * it is paid and not bought. In the local path it is true. Wrappers are passed only from the
     * local path and are null from the web path.
     */
    public interface OnPreparedUrlsListener {
        /**
         * 图片地址和图片列表准备好了
         */
        void onPrepared(String[] urls, List<ReadModel.LocalWrapper> wrappers, boolean loadFromLocal);
    }

    /**
     * Holds the mobile-network confirmation dialog so its own click listeners can reach it and
     * dismiss it.
     */
    private CommonAppDialog dialog;
    /**
     * Static so the static network callbacks can report results. Each onReadChapter call replaces
     * it, and every delivery checks for null first.
     */
    private static OnPreparedUrlsListener mOnPreparedUrlsListener;

    /**
     * The handler receives the MSG_WHAT_* codes. The activity is used for resources, preferences,
     * hints and the local file lookups.
     */
    public ReadHelper(BrowseActivityAncestors activity, Handler handler) {

        mActivity = activity;
        mActivityHandler = handler;
    }

    private static String type;
    /**
     * Read only by onChapterInfoDetached3 to decide, for a chapter the user has not bought,
     * whether pages and the billing request go out. "leftRight" always sends them, "topBottom"
     * sends them only when the returned chapter id matches, and any other value sends nothing. A
     * null value throws inside that method's try block and is only logged.
     */
    private static String direction;

    /**
     * 打开漫画章节进行阅读
     *
     * @param info
     * @param book
     * @param listener
     */
    public void onReadChapter(final BookInfo info, final BookList book, String types, String directions, OnPreparedUrlsListener listener) {
        // These are stored before any branch because webLoadReading and the callbacks after it are
        // static and read the chapter from these fields, not from parameters.
        mInfo = info;
        mBook = book;
        mOnPreparedUrlsListener = listener;
        type = types;
        direction = directions;

        //如果本地存在已下载文件则从本地加载阅读--获取文件夹
        boolean isLocalFilesExists = LocalImageManager.isHasLocalFiles(mActivity, info.getId(), book.getId());
        if (!isLocalFilesExists) {
            // With no network and no local files, only a failure hint is shown. Neither the
            // listener nor the handler is notified.
            if (NetworkUtils.getNetworkTypeName(mActivity) == "none") {
                AlertManager.getInstance().showHint(mActivity, AlertManager.HintType.HT_FAILED, mActivity.getString(R.string
                        .detail_now_networkwarning));
            } else if (NetworkUtils.getNetworkTypeName(mActivity) == "3g" && JPrefreUtil.getInstance(mActivity).getMobileWatch() == 1) {
                if (!read_on_3g_warning) {
                    AlertManager.getInstance().showHint(mActivity,
                    AlertManager.HintType.HT_SUCCESS, mActivity.getString(R.string
                    .browse_use_3g_friendly_warning));
                    read_on_3g_warning = true;
                }
                webLoadReading(mActivity, info);

            } else if (NetworkUtils.getNetworkTypeName(mActivity) == "3g" && JPrefreUtil.getInstance(mActivity).getMobileWatch() == 0 && !read_3g_allowd_this_time) {
                dialog = CommonAppDialog.getInstance(mActivity);
                // Confirm loads the chapter and remembers the consent for this instance before
                // closing the dialog.
                dialog.setOnCinfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webLoadReading(mActivity, info);
                        read_3g_allowd_this_time = true;
                        dialog.dismiss();
                    }
                });
                // Cancel does not load anything. It only reports the refusal to the activity
                // through its handler and closes the dialog.
                dialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivityHandler.sendEmptyMessage(MSG_WHAT_USER_DENI_3GREAD);
                        dialog.dismiss();
                    }
                });
                dialog.setMessage("当前是在移动网络，是否观看？").show();
                // The back key is answered with the same refusal message and returns true to mark
                // the key as handled. Any other key returns false.
                dialog.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {
                    @Override
                    public boolean onKeyDown(int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            mActivityHandler.sendEmptyMessage(MSG_WHAT_USER_DENI_3GREAD);
                            return true;
                        }
                        return false;
                    }
                });
                // Flips the stored preference between 0 and 1 instead of copying isChecked.
                // Ticking once from 0 stores 1, so later chapters on mobile data load without the
                // dialog. Ticking again stores 0.
                dialog.setOnCheckBoxListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        JPrefreUtil.getInstance(mActivity).setMobileWatch(JPrefreUtil.getInstance(mActivity).getMobileWatch() == 1 ? 0 : 1);
                    }
                });
                // Tapping the label beside the check box goes through the dialog's own toggle,
                // which keeps the box and the label in step.
                dialog.setOnTextCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.toggleMobileWatch();
                    }
                });
            } else {
                webLoadReading(mActivity, info);
            }
        } else {
            // Reading the local page list runs through the thread helper so file access stays off
            // the caller's thread. The result arrives in onComplete.
            ThreadHandler.getInstance().join2Thread(new OnThreadCompleteListener() {
                @Override
                public Object runInThread() {
                    return LocalImageManager.getImageWrappers(mActivity, mInfo.getId(), mBook.getId());
                }

                @Override
                public void onComplete(Object data) {
                    // A null result ends the call quietly, and the listener is not told.
                    if (data == null)
                        return;

                    List<ReadModel.LocalWrapper> wrappers = (List<ReadModel.LocalWrapper>) data;

                    // Records a click for this comic, passing the number of local pages, before
                    // the pages are delivered.
                    AnalysisClickCountTable.getInstance(mActivity).updateClickCount(mActivity, info.getId(), wrappers.size());

                    // URLs keep the order of the wrappers. For example, three wrappers give a
                    // three-entry array of their page paths, with index 0 taken from the first
                    // wrapper.
                    String[] urls = new String[wrappers.size()];
                    for (int i = 0; i < wrappers.size(); i++) {
                        urls[i] = wrappers.get(i).getPagepath();
                    }

                    // An empty page list gives a zero-length array, so the listener is skipped
                    // when a local chapter has no pages.
                    if (urls != null && urls.length > 0) {
                        //加载完成数据通知监听器
                        if (mOnPreparedUrlsListener != null) {
                            mOnPreparedUrlsListener.onPrepared(urls, wrappers, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Pricing data filled by doPost from the billing response and shown by the purchase dialog.
     * chapter_price is the price of this one chapter, and price_total is the price of the
     * remaining chapter_num chapters.
     */
    static int chapter_price;
    static int price_total;
    static String chapter_title;

    /**
     * Lets callers set the title that the purchase dialog will show. doPost also overwrites it
     * from the billing response.
     */
    public static void setChapter_title(String chapter_title) {
        ReadHelper.chapter_title = chapter_title;
    }

    /**
     * balance is forced to 0 for guests. auto_status 1 means automatic purchase is on; doPost then
     * buys without a dialog when the balance is high enough.
     */
    static int balance;
    static int chapter_num;
    static int auto_status;

    /**
     * Login identity sent with each request. webLoadReading uses 0 and "0" for a guest, while
     * requestcomic may set both to null. Checks in this class therefore test for null as well as
     * 0.
     */
    public static Long UID;
    public static String token;
    /**
     * The auto-buy check box of the purchase dialog now shown. It is replaced each time the dialog
     * is built.
     */
    static CheckBox check_currency;
    /**
     * The user's auto-buy choice. Purchase requests send auto_status 1 when it is true and 2 when
     * it is false.
     */
    static boolean flagDoubleCick;


    /**
     * Values compared against the server's user_charge and chapter_charge fields: chapter_charge 2
     * marks a free chapter, and user_charge 1 marks one the user already bought.
     */
    private static final int USER_UN_PAID = 2;
    private static final int USER_HAVE_PAID = 1;
    private static final int CHAPTER_UN_NEED_PAID = 2;
    private static final int CHAPTER_NEED_PAID = 1;


    /**
     * Starts the web path for the chapter stored in mBook. It refreshes the login identity, posts
     * the comic id, chapter id, uid and token to the chapter-info endpoint, and passes the
     * response text to onChapterInfoDetached2. The failure callback is empty, so a failed request
     * ends the flow without notifying anyone.
     */
    public static void webLoadReading(final Activity activity, final BookInfo info) {
        String Json2 = "";
        List<ChapterIfDao> elphaLists2 = ChapterIfdao.queryidSearch(Long.valueOf(info.getId()));
        if (elphaLists2 != null && elphaLists2.size() > 0) {
            Json2 = elphaLists2.get(0).getKeyword();
            try {
                ChapterDireModel mJson2 = JSONObject.parseObject(Json2, ChapterDireModel.class);
                List<ChapterDireList> chapterDireLists = mJson2.getData();
                if (chapterDireLists != null && chapterDireLists.size() > 0) {
                    for (int a = 0; a < chapterDireLists.size(); a++) {
                        if (TextUtils.equals(mBook.getId(), String.valueOf(chapterDireLists.get(a).getId()))) {
                            int num = chapterDireLists.get(a).getChapter_charge();
                            int numa = chapterDireLists.get(a).getUser_charge();
                            break;
                        }
                    }
                }
            } catch (JsonSyntaxException mE) {
                Log.e("JsonSyntaxException", mE.getMessage());
            } catch (Exception mE) {
                Log.e("Exception", mE.getMessage());
            }
        }

        // With no stored user, the identity becomes the guest pair 0 and "0", which
        // onChapterInfoDetached2 checks for before any billing request.
        if (LoginDao.queryUser() == null || LoginDao.queryUser().size() == 0) {
            UID = 0L;
            token = "0";
        } else {
            List<LoginModel> mUserlist = LoginDao.queryUser();
            // If several login rows exist, the loop leaves the values of the last row in UID and
            // token.
            for (int a = 0; a < mUserlist.size(); a++) {
                UID = mUserlist.get(a).getUid();
                token = mUserlist.get(a).getRemember_token();
            }
        }

        Map<String, String> bodyparams = new HashMap<String, String>();
        bodyparams.put("comic_id", info.getId());
        bodyparams.put("chapter_id", mBook.getId());
        bodyparams.put("uid", String.valueOf(UID));
        bodyparams.put("remember_token", token);

        // The success callback passes the raw body text on. Parsing and the UI work happen in
        // onChapterInfoDetached2 on the UI thread.
        OkhttpHelper.getInstance().requestPostFormData("https://api.reader.example/api/getchapterinfo",
                bodyparams, new OkhttpHelper.PostCallback() {
                    @Override
                    public void success(Call call, String response) {
                        onChapterInfoDetached2(activity, response, info);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }
                });
    }

    /**
     * Chooses the next step from the first chapter-info reply. For a paid chapter (chapter_charge
     * 1), a guest gets the pages right away and then a billing request, while a logged-in user
     * gets a second chapter-info request to the billing host, handled by onChapterInfoDetached3. A
     * chapter with any other charge value goes straight to onChapterInfoDetached.
     */
    private static void onChapterInfoDetached2(final Activity activity, final String response, final BookInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Parsing and the field reads run inside the try block. A malformed body, or a
                    // null data object, ends in the catch blocks with only a log line, and the
                    // listener is not called.
                    ChapterImgInfos mChapterImgInfos = JSONObject.parseObject(response.toString(), ChapterImgInfos.class);
                    ChapterImageList mChapterImg = mChapterImgInfos.getData();
                    // Compares the chapter the reader asked for with the chapter the server
                    // returned. The branches below differ mainly in what a guest gets.
                    if (mBook.getId().equals(String.valueOf(mChapterImg.getId()))) {
                        if (mChapterImg.getChapter_charge() == 1) {
                            if (UID == 0 && token != null && token.equals("0")) {
                                // Example for a guest on a paid chapter: onChapterInfoDetached
                                // delivers the pages with a false flag unless user_charge is 1.
                                // doPost then finds UID 0, so balance is 0 and, unless the price
                                // is negative, the purchase dialog opens with a login button.
                                onChapterInfoDetached(activity, response, info);
                                // ConcurrentSkipListMap keeps its keys sorted, so these form
                                // fields are sent in key order: chapter_id, comic_id, uid.
                                Map<String, String> bodyparams = new ConcurrentSkipListMap<String, String>();
                                bodyparams.put("uid", String.valueOf(UID));
                                bodyparams.put("chapter_id", mBook.getId());
                                bodyparams.put("comic_id", mInfo.getId());
                                doPost(activity, "https://billing.reader.example/api/purchase", bodyparams, null);
                                Log.e(TAG, "111111");
                            } else {
                                // A logged-in user on a paid chapter gets a second chapter-info
                                // request. Its reply decides between delivering the pages and
                                // starting the purchase flow.
                                Map<String, String> bodyparams = new HashMap<String, String>();
                                bodyparams.put("comic_id", info.getId());
                                bodyparams.put("chapter_id", mBook.getId());
                                bodyparams.put("uid", String.valueOf(UID));
                                bodyparams.put("remember_token", token);

                                OkhttpHelper.getInstance().requestPostFormData("https://billing.reader.example/api/comic/getchapterinfo",
                                        bodyparams, new OkhttpHelper.PostCallback() {
                                            @Override
                                            public void success(Call call, String response) {
                                                onChapterInfoDetached3(activity, response, info);
                                            }

                                            @Override
                                            public void failed(Call call, IOException e) {
                                            }
                                        });
                            }
                        } else {
                            onChapterInfoDetached(activity, response, info);
                        }
                    } else {
                        // The returned chapter id differs from the requested one. For a paid
                        // chapter a guest gets nothing here: no listener call, no dialog, only a
                        // log line.
                        if (mChapterImg.getChapter_charge() == 1) {
                            if (UID == 0 && token != null && token.equals("0")) {
                                Log.e(TAG, "111111");
                            } else {
                                Map<String, String> bodyparams = new HashMap<String, String>();
                                bodyparams.put("comic_id", info.getId());
                                bodyparams.put("chapter_id", mBook.getId());
                                bodyparams.put("uid", String.valueOf(UID));
                                bodyparams.put("remember_token", token);

                                OkhttpHelper.getInstance().requestPostFormData("https://billing.reader.example/api/comic/getchapterinfo",
                                        bodyparams, new OkhttpHelper.PostCallback() {
                                            @Override
                                            public void success(Call call, String response) {
                                                onChapterInfoDetached3(activity, response, info);
                                            }

                                            @Override
                                            public void failed(Call call, IOException e) {
                                            }
                                        });
                            }
                        } else {
                            onChapterInfoDetached(activity, response, info);
                        }
                    }

                } catch (JsonSyntaxException mE) {
                    Log.e("JsonSyntaxException", mE.getMessage());
                } catch (Exception mE) {
                    Log.e("Exception", mE.getMessage());
                }
            }
        });
    }

    /**
     * Handles the billing host's chapter info for a logged-in user. If user_charge is 1 the pages
     * are delivered. Otherwise the reading direction decides whether to deliver the pages and ask
     * doPost for pricing, which then leads to an automatic purchase or the purchase dialog.
     */
    private static void onChapterInfoDetached3(final Activity activity, final String response, final BookInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChapterImgInfos mChapterImgInfos = JSONObject.parseObject(response.toString(), ChapterImgInfos.class);
                    ChapterImageList mChapterImg = mChapterImgInfos.getData();

                    // The onChapterInfoDetached call below reads chapter_charge first, so a
                    // chapter that is free by chapter_charge is also delivered as readable.
                    if (mChapterImg.getUser_charge() == 1) {
                        onChapterInfoDetached(activity, response, info);
                    } else {
                        if (direction.equals("leftRight")) {
                            onChapterInfoDetached(activity, response, info);
                            Map<String, String> bodyparams = new ConcurrentSkipListMap<String, String>();
                            bodyparams.put("uid", String.valueOf(UID));
                            bodyparams.put("chapter_id", mBook.getId());
                            bodyparams.put("comic_id", mInfo.getId());
                            doPost(activity, "https://billing.reader.example/api/purchase", bodyparams, null);
                        } else if (direction.equals("topBottom")) {//上向下滚动
                            // For top-to-bottom reading, the pages and billing request go out only
                            // when the returned chapter id equals the current chapter. A mismatch
                            // does nothing.
                            if (mBook.getId().equals(String.valueOf(mChapterImg.getId()))) {
                                onChapterInfoDetached(activity, response, info);
                                Map<String, String> bodyparams = new ConcurrentSkipListMap<String, String>();
                                bodyparams.put("uid", String.valueOf(UID));
                                bodyparams.put("chapter_id", mBook.getId());
                                bodyparams.put("comic_id", mInfo.getId());
                                doPost(activity, "https://billing.reader.example/api/purchase", bodyparams, null);
                            }
                        }
                    }
                } catch (JsonSyntaxException mE) {
                    Log.e("JsonSyntaxException", mE.getMessage());
                } catch (Exception mE) {
                    Log.e("Exception", mE.getMessage());
                }
            }
        });
    }

    private static void onPurchaseDetached(final Activity activity, final Object response, final BookInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Converts a chapter-info reply into a page URL array and calls the listener on the UI thread.
     * Free chapters (chapter_charge 2) and bought chapters (user_charge 1) are saved to read
     * history and delivered with true. Any other pair, such as 1 and 2, is delivered with false
     * and leaves the history unchanged.
     */
    private static void onChapterInfoDetached(final Activity activity, final Object response, final BookInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChapterImgInfos mChapterImgInfos = JSONObject.parseObject(response.toString(), ChapterImgInfos.class);
                    ChapterImageList mChapterImg = mChapterImgInfos.getData();
                    List<ImageList> mImageLists = mChapterImg.getImages();
                    List<String> mPage_urls = new ArrayList<String>();
                    // Each image's name is taken as its URL, in the order of the server list. A
                    // missing image list throws here and ends in the catch block, so nothing is
                    // delivered.
                    for (ImageList mImg : mImageLists) {
                        mPage_urls.add(mImg.getName());
                    }
                    ChapterImgInfo mChapterImgInfo = new ChapterImgInfo();
                    mChapterImgInfo.setChapter_id(mChapterImg.getId());
                    mChapterImgInfo.setComic_id(mChapterImg.getComic_id());
                    mChapterImgInfo.setPage_url(mPage_urls);
                    mChapterImgInfo.setTitle(mChapterImg.getChapter_title());
                    mChapterImgInfo.setChapter_order(mChapterImg.getOrder());
                    // Sized from the page list, so, for example, five images give a five-entry
                    // array in server order.
                    String[] ss = new String[mChapterImgInfo.getPage_url().size()];
                    mChapterImgInfo.getPage_url().toArray(ss);

                    Log.e("sss", mChapterImg.getChapter_charge() + "..." + mChapterImg.getUser_charge() + "aa");
                    // chapter_charge is checked before user_charge, so a free chapter is delivered
                    // as readable whatever user_charge says.
                    if (mChapterImg.getChapter_charge() == CHAPTER_UN_NEED_PAID) {
                        savetoReadHistory(activity, String.valueOf(mChapterImg.getNum()));
                        //加载完成通知监听器
                        if (mOnPreparedUrlsListener != null)
                            mOnPreparedUrlsListener.onPrepared(ss, null, true);

                        //用户已经购买
                    } else if (mChapterImg.getUser_charge() == USER_HAVE_PAID) {
                        // History stores the chapter number from the reply as the comic's first
                        // chapter number for this record.
                        savetoReadHistory(activity,String.valueOf(mChapterImg.getNum()));
                        //加载完成通知监听器
                        if (mOnPreparedUrlsListener != null)
                            mOnPreparedUrlsListener.onPrepared(ss, null, true);

                    } else {
                        //加载完成通知监听器
                        if (mOnPreparedUrlsListener != null)
                            mOnPreparedUrlsListener.onPrepared(ss, null, false);
                    }

                } catch (JsonSyntaxException mE) {
                    Log.e("JsonSyntaxException", mE.getMessage());
                } catch (Exception mE) {
                    Log.e("Exception", mE.getMessage());
                }
            }

        });
    }

    /**
     * 公用的post网络请求封装
     */
    public static void doPost(final Activity mactivity, final String url, final Map<String, String> bodyParams, final OkhttpHelper.MyNetCall call) {

        Log.e("sssss", "222");
        if (NetWorkUtils.isNetworkAvailable(mactivity)) {
            Log.e("sssss", "333");
            CApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper mInstance = OkhttpHelper.getInstance();
                    Log.e("sssss", "444");
                    mInstance.postDataAsynToNet(url, bodyParams, new OkhttpHelper.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            Log.e("sssss", "success");
                            // The body is read once into a string. Every later check works on this
                            // copy.
                            String ret = response.body().string();
                            Log.e("sssss", ret);
                            if (ret != null) {
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(ret.toString());
                                    // Any missing key makes getInt or getString throw a
                                    // JSONException. That is caught below, and the fields set
                                    // before the failing key keep their new values while later
                                    // ones keep their old ones.
                                    int code = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("msg");

                                    if (code == 1) {
                                        String data = jsonObject.getString("data");

                                        org.json.JSONObject jsonObject1 = new org.json.JSONObject(data);
                                        // Guests are given a zero balance whatever the server
                                        // sends. That makes them unable to auto-buy and makes the
                                        // dialog show a login button.
                                        if (UID == null || UID == 0) {
                                            balance = 0;
                                        } else {
                                            // org.json returns a JSON null as the text "null", so
                                            // that text is treated like a missing balance and
                                            // stored as 0.
                                            if (jsonObject1.getString("balance") != null && !jsonObject1.getString("balance").equals("null")) {
                                                balance = jsonObject1.getInt("balance");
                                            } else {
                                                balance = 0;
                                            }
                                        }

                                        // Example reply data: auto_status 1, chapter_price 30,
                                        // chapter_num 12, price_total 300. The dialog then offers
                                        // one chapter for 30 or twelve for 300.
                                        auto_status = jsonObject1.getInt("auto_status");
                                        chapter_price = jsonObject1.getInt("chapter_price");
                                        chapter_num = jsonObject1.getInt("chapter_num");
                                        price_total = jsonObject1.getInt("price_total");
                                        chapter_title = jsonObject1.getString("chapter_title");

                                    } else {
                                        // A non-1 code only shows the server's msg. The pricing
                                        // fields keep their earlier values.
                                        MyToastUtils.showMessage(mactivity, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This decision runs after the try block as long as a body was
                                // read. If the code was not 1 or parsing failed, it works with
                                // whatever pricing values remain from before, which start at 0.
                                mactivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Automatic purchase needs auto_status 1 and a balance
                                        // strictly above the chapter price. For example, a balance
                                        // of 51 against a price of 50 buys at once, while a
                                        // balance of 50 opens the dialog instead.
                                        if (auto_status == 1) {
                                            // Setting the flag here means the request below
                                            // carries auto_status 1.
                                            flagDoubleCick = true;
                                            if (balance > chapter_price) {
                                                // The success toast appears before the purchase
                                                // request is sent. The request's own result decides
                                                // whether the chapter is reloaded.
                                                MyToastUtils.showMessage(mactivity, "自动购买成功");

                                                // This progress dialog is stopped by the failure
                                                // callback below or by the callbacks of requestcomic
                                                // after a successful purchase.
                                                ProgressDialogUtil.getInstance().startProgressDialog(mactivity);

                                                final Map<String, String> bodyParams = new ConcurrentSkipListMap<String, String>();
                                                bodyParams.put("uid", String.valueOf(UID));
                                                bodyParams.put("remember_token", String.valueOf(token));
                                                bodyParams.put("chapter_id", mBook.getId());
                                                bodyParams.put("comic_id", mInfo.getId());
                                                // Automatic purchase always buys exactly one
                                                // chapter, the one stored in mBook.
                                                bodyParams.put("num", "1");
                                                if (flagDoubleCick) {
                                                    bodyParams.put("auto_status", "1");
                                                } else {
                                                    bodyParams.put("auto_status", "2");
                                                }
                                                bodyParams.put("platform", "1");
                                                //获取设备 ANDROID_ID
                                                String string = Settings.Secure.getString(mactivity.getContentResolver(),
                                                        Settings.Secure.ANDROID_ID);
                                                // String.valueOf turns a null device id into the
                                                // text "null" instead of leaving the field out.
                                                bodyParams.put("device_number", String.valueOf(string));

                                                CApplication.getThreadPool().execute(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        OkhttpHelper mInstance = OkhttpHelper.getInstance();
                                                        Log.e("sssss", "444");
                                                        mInstance.postDataAsynToNet("https://billing.reader.example/api/purchase/chapter", bodyParams, new OkhttpHelper.MyNetCall() {
                                                            @Override
                                                            public void success(Call call, Response response) throws IOException {
                                                                Log.e("sssss", "success");
                                                                String ret = response.body().string();
                                                                Log.e("sssss", ret);
                                                                if (ret != null) {
                                                                    try {
                                                                        org.json.JSONObject jsonObject = new org.json.JSONObject(ret.toString());
                                                                        int code = jsonObject.getInt("code");
                                                                        // Only code 1 reloads. The EventBus message carries
                                                                        // the chapter id, then webLoadReading fetches
                                                                        // chapter info again and requestcomic refreshes the
                                                                        // cached chapter list.
                                                                        if (code == 1) {
                                                                            mactivity.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    //发消息通知阅读页加载数据
                                                                                    MessageEvent mMessageEvent = new MessageEvent("ReadHelperMessage01");
                                                                                    mMessageEvent.setContent(mBook.getId());
                                                                                    EventBus.getDefault().post(mMessageEvent);
                                                                                    ReadHelper.webLoadReading(mactivity, mInfo);

                                                                                    requestcomic(mInfo.getId());
                                                                                }
                                                                            });
                                                                        }
                                                                    } catch (JSONException e1) {
                                                                        e1.printStackTrace();
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void failed(Call call, IOException e) {
                                                                Log.i("tag", e.toString());
                                                                ProgressDialogUtil.getInstance().stopProgressDialog();
                                                            }
                                                        });
                                                    }
                                                });
                                            } else {
                                                // The balance is not enough, so the user chooses in
                                                // the purchase dialog.
                                                showsDialog(mactivity, chapter_title);
                                            }
                                        } else {
                                            // Automatic purchase is off, so the dialog is shown
                                            // and it starts with its check box cleared.
                                            showsDialog(mactivity, chapter_title);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            Log.i("tag", e.toString());
                        }
                    });
                }
            });

        }
    }

    /**
     * Static so dismissDialog and the purchase callbacks can reach the dialog now on screen. Each
     * build replaces it.
     */
    private static Dialog mCurrencyDialog;

    /**
     * Returns true only when it closed a dialog that was showing, and false when there was none or
     * it was hidden.
     */
    public static boolean dismissDialog() {
        if (mCurrencyDialog != null && mCurrencyDialog.isShowing()) {
            mCurrencyDialog.dismiss();
            return true;
        }
        return false;
    }

    public static void showsDialog(Activity activity, String chapter_title) {
        initShareDialog(activity, chapter_title);
    }

    /**
     * Builds the bottom purchase sheet from the static pricing fields. It lets the user choose one
     * chapter or all remaining chapters and toggle auto-buy. Depending on login state and balance,
     * the main button logs in, buys or opens top-up, and purchasCartoon sends the purchase.
     */
    private static void initShareDialog(final Activity activity, String chapter_title) {

        // Any earlier sheet is dismissed before a new one is made, so at most one sheet from this
        // class is on screen.
        if (mCurrencyDialog == null) {
            mCurrencyDialog = new Dialog(activity,
                    R.style.dialog_bottom_full);
        } else {
            mCurrencyDialog.dismiss();
            mCurrencyDialog = new Dialog(activity,
                    R.style.dialog_bottom_full);
        }
        // Outside taps and the default back action cannot close the sheet. Back is handled by the
        // key listener below, which also finishes the activity.
        mCurrencyDialog.setCanceledOnTouchOutside(false);
        mCurrencyDialog.setCancelable(false);
        Window window = mCurrencyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view;
        // Portrait and landscape use different layouts. Both must contain every id looked up
        // below, or the setup throws.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = View.inflate(activity, R.layout.activity_browse_currency_layout, null);
        } else {
            view = View.inflate(activity, R.layout.pad_activity_browse_currency_layout, null);
        }
        // The dialog is shown before its content is attached. The view is set on the window at the
        // end of this method, after all listeners are wired.
        mCurrencyDialog.show();
        final LinearLayout browse_currency_btnb = (LinearLayout) view.findViewById(R.id.browse_currency_btnb);
        final LinearLayout browse_currency_btna = (LinearLayout) view.findViewById(R.id.browse_currency_btna);
        LinearLayout currency_close = (LinearLayout) view.findViewById(R.id.currency_close);
        TextView currency_title = (TextView) view.findViewById(R.id.currency_title);
        LinearLayout check_currency_text = (LinearLayout) view.findViewById(R.id.check_currency_text);
        currency_title.setText(chapter_title);

        // Closing the sheet also finishes the activity, so a reader who declines to pay leaves the
        // reading screen.
        currency_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrencyDialog.dismiss();
                activity.finish();
            }
        });
        check_currency = (CheckBox) view.findViewById(R.id.check_currency);
        // The box starts from the server's auto_status. This runs before its change listener is
        // set, so the listener is not triggered here.
        if (auto_status == 1) {
            flagDoubleCick = true;
            check_currency.setChecked(true);
        } else {
            flagDoubleCick = false;
            check_currency.setChecked(false);
        }

        // Only the first back event, with repeat count 0, closes the sheet and finishes the
        // activity. Returning false leaves the event unconsumed.
        mCurrencyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    mCurrencyDialog.dismiss();
                    activity.finish();
                }
                return false;
            }
        });
        // Tapping the text row flips the auto-buy flag and the box together. A guest only sees the
        // login toast, and the flag stays unchanged.
        check_currency_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UID == null || UID == 0) {
                    MyToastUtils.showMessage(activity, "请先登录");
                } else {
                    if (!flagDoubleCick) {
                        flagDoubleCick = true;
                        check_currency.setChecked(true);
                    } else {
                        flagDoubleCick = false;
                        check_currency.setChecked(false);
                    }

                }
            }
        });
        // Calling setChecked with the value the box already has does not notify again, so the
        // calls inside this listener do not loop.
        check_currency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UID == null || UID == 0) {
                    MyToastUtils.showMessage(activity, "请先登录");
                } else {
                    if (isChecked) {

                        flagDoubleCick = true;
                        check_currency.setChecked(true);
                    } else {
                        flagDoubleCick = false;
                        check_currency.setChecked(false);
                    }
                }
            }
        });
        final TextView chapter_prices = (TextView) view.findViewById(R.id.chapter_price);
        TextView curreny_benhua_pay = (TextView) view.findViewById(R.id.curreny_benhua_pay);
        TextView curreny_shengyu = (TextView) view.findViewById(R.id.curreny_shengyu);
        TextView curreny_shengyu_manbi = (TextView) view.findViewById(R.id.curreny_shengyu_manbi);
        // Fills the labels for the current choice: the total for the remaining chapters, how many
        // chapters remain, and the price of this chapter. The pay label starts on the
        // single-chapter price.
        curreny_shengyu_manbi.setText(price_total + "M Coin");
        curreny_shengyu.setText("购买剩余" + chapter_num + "话");
        curreny_benhua_pay.setText(chapter_price + "M Coin");
        chapter_prices.setText("支付" + chapter_price + "M Coin");
        TextView mBalance = (TextView) view.findViewById(R.id.balance);
        if (UID == null || UID == 0) {
            mBalance.setText("登录后查看余额");

        } else {
            mBalance.setText("可用余额:" + balance + "M Coin");
        }
        ImageView imag_bg_pay = (ImageView) view.findViewById(R.id.imag_bg_pay);
        final Button purchase = (Button) view.findViewById(R.id.purchase);
        // Button a selects all remaining chapters and button b a single chapter. The backgrounds
        // swap to show which one is selected, and the pay label text is later read back to learn
        // the choice.
        browse_currency_btna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browse_currency_btna.setBackgroundResource(R.drawable.browse_currency_btnb);
                browse_currency_btnb.setBackgroundResource(R.drawable.browse_currency_btna);
                chapter_prices.setText("支付" + price_total + "M Coin");
                if (UID == null || UID == 0) {
                    purchase.setText("立即登录");
                } else {
                    // The same strict rule as automatic purchase: a balance equal to the price
                    // shows the top-up label.
                    if (balance > price_total) {
                        purchase.setText("购买");
                    } else {
                        purchase.setText("余额不足,立即充值");
                    }
                }
            }
        });
        browse_currency_btnb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browse_currency_btna.setBackgroundResource(R.drawable.browse_currency_btna);
                browse_currency_btnb.setBackgroundResource(R.drawable.browse_currency_btnb);
                chapter_prices.setText("支付" + chapter_price + "M Coin");
                if (UID == null || UID == 0) {
                    purchase.setText("立即登录");
                } else {
                    if (balance > chapter_price) {
                        purchase.setText("购买");
                    } else {
                        purchase.setText("余额不足,立即充值");
                    }
                }
            }
        });
        // Guests get a login button. It closes the sheet and opens the login screen with the extra
        // key set to "purchase".
        if (UID == null || UID == 0) {
            purchase.setText("立即登录");
            purchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrencyDialog.dismiss();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("key", "purchase");
                    activity.startActivity(intent);
                }
            });
        } else {
            // The first label compares the balance with the single-chapter price, matching the pay
            // label's initial choice.
            if (balance > chapter_price) {
                purchase.setText("购买");
            } else {
                purchase.setText("余额不足,立即充值");
            }
            purchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's text doubles as its state. The buy label starts a purchase, and
                    // the text and disabled state block repeat taps until the sheet is rebuilt or
                    // closed. The top-up label opens the currency activity instead.
                    if (purchase.getText().equals("购买")) {
                        purchase.setText("购买中...");
                        purchase.setEnabled(false);
                        ProgressDialogUtil.getInstance().startProgressDialog(activity);
                        Map<String, String> bodyparams = new ConcurrentSkipListMap<String, String>();
                        bodyparams.put("uid", String.valueOf(UID));
                        bodyparams.put("remember_token", String.valueOf(token));
                        bodyparams.put("chapter_id", mBook.getId());
                        bodyparams.put("comic_id", mInfo.getId());
                        int purchas_chapter_number;
                        // The chapter count comes from the pay label. If it shows the total price,
                        // chapter_num chapters are bought (for example 12), and otherwise one.
                        if (chapter_prices.getText().equals("支付" + price_total + "M Coin")) {
                            bodyparams.put("num", "" + chapter_num);
                            purchas_chapter_number = chapter_num;
                        } else {
                            bodyparams.put("num", "1");
                            purchas_chapter_number = 1;
                        }
                        if (flagDoubleCick) {
                            bodyparams.put("auto_status", "1");
                        } else {
                            bodyparams.put("auto_status", "2");
                        }
                        bodyparams.put("platform", "1");
                        //获取设备 ANDROID_ID
                        String string = Settings.Secure.getString(activity.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        bodyparams.put("device_number", String.valueOf(string));
                        // The count goes along so the success path can tell the reader whether one
                        // chapter or several were bought.
                        purchasCartoon(activity, purchas_chapter_number, bodyparams);
                    } else if (purchase.getText().toString().trim().equals("余额不足,立即充值")) {
                        mCurrencyDialog.dismiss();
                        Intent intent = new Intent(activity, CurrencyActivity.class);
                        intent.putExtra("keys", "currency");
                        activity.startActivity(intent);
                    }

                }
            });
        }
        // The content is attached last, and the window is stretched to full width with height
        // following the content.
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Posts the purchase. On code 1 it returns to the UI thread and posts an EventBus message:
     * ReadHelperMessage01 with the chapter id for one chapter, or ReadHelperMessage02 for more. It
     * then reloads the chapter, refreshes the chapter list and closes the sheet.
     */
    private static void purchasCartoon(final Activity activity, final int purchas_chapter_number, Map<String, String> bodyparams) {
        OkhttpHelper.getInstance().postDataAsynToNet("https://billing.reader.example/api/purchase/chapter", bodyparams, new OkhttpHelper.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String ret = response.body().string();
                if (ret != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(ret.toString());
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.showMessage(activity, "购买成功");
                                    // A count of 0 or less sends no message, but the reload and
                                    // list refresh below still run.
                                    if (purchas_chapter_number == 1) {
                                        //发消息通知阅读页加载数据
                                        MessageEvent mMessageEvent = new MessageEvent("ReadHelperMessage01");
                                        mMessageEvent.setContent(mBook.getId());
                                        EventBus.getDefault().post(mMessageEvent);
                                    } else if (purchas_chapter_number > 1) {
                                        //发消息通知阅读页加载数据
                                        MessageEvent mMessageEvent = new MessageEvent("ReadHelperMessage02");
                                        EventBus.getDefault().post(mMessageEvent);
                                    }
                                    ReadHelper.webLoadReading(activity, mInfo);
                                    requestcomic(mInfo.getId());
                                    mCurrencyDialog.dismiss();
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure stops the progress dialog. The failure callback below
                        // does the same for a network error.
                        ProgressDialogUtil.getInstance().stopProgressDialog();
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.i("tag", e.toString());
                ProgressDialogUtil.getInstance().stopProgressDialog();
            }
        });
    }

    /**
     * Refreshes the login identity, then fetches the chapter list for the comic through xUtils.
     * Valid JSON is cached in the ChapterIfdao table with one row per comic id, and the progress
     * dialog is stopped on every outcome.
     */
    private static void requestcomic(final String comic_id) {
        // A null user list sets both values to null. An empty list skips the loop and leaves the
        // earlier values as they were.
        if (LoginDao.queryUser() != null) {
            Log.e("sss", LoginDao.queryUser().toString());
            List<LoginModel> mUserlist = LoginDao.queryUser();
            for (int a = 0; a < mUserlist.size(); a++) {
                UID = mUserlist.get(a).getUid();
                token = mUserlist.get(a).getRemember_token();
            }
            Log.e("sss", "111");
        } else {
            UID = null;
            token = null;
        }
        RequestParams params = new RequestParams("https://api.reader.example/index.php/api/getchapterlist");
        params.addQueryStringParameter("page", "");
        params.addQueryStringParameter("order", "");
        params.addQueryStringParameter("comic_id", String.valueOf(comic_id));
        // String.valueOf sends the text "null" when UID is null.
        params.addQueryStringParameter("uid", String.valueOf(UID));
        params.addQueryStringParameter("remember_token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Invalid JSON is not stored. The cache keeps the last good list.
                if (isValidJSON(result)) {
                    ProgressDialogUtil.getInstance().stopProgressDialog();
                    // With no row for this comic, a new one is inserted.
                    if (ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(comic_id))) == null || ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(comic_id))).size() == 0) {
                        ChapterIfDao mChapterIfDao = new ChapterIfDao();
                        mChapterIfDao.setUserId(Long.valueOf(String.valueOf(comic_id)));
                        mChapterIfDao.setKeyword(result);
                        ChapterIfdao.insertSearch(mChapterIfDao);

                    } else {
                        // Otherwise the new row reuses the existing row's id, so the update
                        // replaces that row's text instead of adding a second one.
                        ChapterIfDao mChapterIfDao = new ChapterIfDao();
                        mChapterIfDao.setId(ChapterIfdao.queryidSearch(Long.valueOf(String.valueOf(comic_id))).get(0).getId());
                        mChapterIfDao.setUserId(Long.valueOf(String.valueOf(comic_id)));
                        mChapterIfDao.setKeyword(result);
                        ChapterIfdao.updateSearch(mChapterIfDao);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ProgressDialogUtil.getInstance().stopProgressDialog();
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike in xUtils, so the progress
                // dialog is stopped on every path.
                ProgressDialogUtil.getInstance().stopProgressDialog();
            }
        });
    }

    /**
     * Reports whether fastjson can parse the text as an object, or else as an array. Only
     * fastjson's own JSONException counts as invalid. Any other runtime exception from parsing is
     * not caught here.
     */
    private static boolean isValidJSON(String test) {
        try {
            JSONObject.parseObject(test);
        } catch (com.alibaba.fastjson.JSONException ex) {
            try {
                JSONObject.parseArray(test);
            } catch (com.alibaba.fastjson.JSONException ex1) {
                //非法json语法
                return false;
            }
        }
        //合法的语法
        return true;
    }

    public static int codes;

    //保存阅读记录
    public static void savetoReadHistory(
    Activity activity, String num) {

        // Read time is the saved network time plus the time elapsed since it was saved.
        // elapsedRealtime is used so that changes to the device clock have no effect. For example,
        // getNetTime 1,000,000 ms, runTime 5,000 and elapsedRealtime 65,000 give 1,060,000 ms. If
        // neither value was ever saved, the result is the device time now.
        long runTimes = SystemClock.elapsedRealtime();
        String runTim = (String)UtiUtils.getParam(activity, "runTime", String.valueOf(runTimes));
        String getNetTim = (String)UtiUtils.getParam(activity, "getNetTime", String.valueOf(System.currentTimeMillis()));
        long reads = (Long.valueOf(getNetTim) + (runTimes - Long.valueOf(runTim)));
        // This local UID hides the static field. Guests are stored as "0", and with several login
        // rows the last one wins.
        String UID = "0";
        if (LoginDao.queryUser() != null && LoginDao.queryUser().size() > 0) {
            List<LoginModel> mUserlist = LoginDao.queryUser();
            for (int a = 0; a < mUserlist.size(); a++) {
                LoginModel mLoginModel = mUserlist.get(a);
                UID = String.valueOf(mLoginModel.getUid());
            }
        }
        //存入历史记录表
        List<ReadHistorymodel> elphaLists = ReadHistoryDao.queryuidlistss(UID, mBook.getComic_id());
        if (elphaLists != null && elphaLists.size() != 0) {
            //存在记录,更新数据
            List<ReadHistorymodel> mHistorymodels = ReadHistoryDao.queryuidlistss(UID, mBook.getComic_id());
            ReadHistorymodel mHistorymodel = new ReadHistorymodel();
            mHistorymodel.setId(mHistorymodels.get(0).getId());
            mHistorymodel.setBookid(mBook.getComic_id());
            mHistorymodel.setChapterid(mBook.getId());
            mHistorymodel.setChaptername(mBook.getChapter_name());
            mHistorymodel.setCover(mInfo.getCover());
            mHistorymodel.setLast_update_chapter_name(mInfo.getLast_update_chapter_name());
            mHistorymodel.setBookname(mInfo.getTitle());
            mHistorymodel.setOnline(0);
            // The read page carries over only for the same chapter id, so moving to another
            // chapter starts at page 0.
            if (mHistorymodels.get(0).getChapterid().equals(mBook.getId())) {
                mHistorymodel.setReadPage(mHistorymodels.get(0).getReadPage());
            } else {
                mHistorymodel.setReadPage(0);
            }
            mHistorymodel.setStatus("1");
            // The time is formatted in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long reads_new = new Long(reads);
            mHistorymodel.setReadTime(sdf.format(new Date(reads_new)));
            mHistorymodel.setUid(String.valueOf(UID));
            mHistorymodel.setIslong(mInfo.getIslong());
            mHistorymodel.setComic_first_chapter_num(num);
            ReadHistoryDao.updateSearch(mHistorymodel);
        } else {
            //不存在，保存
            ReadHistorymodel mHistorymodel = new ReadHistorymodel();
            mHistorymodel.setBookid(mBook.getComic_id());
            mHistorymodel.setChapterid(mBook.getId());
            mHistorymodel.setChaptername(mBook.getChapter_name());
            mHistorymodel.setCover(mInfo.getCover());
            mHistorymodel.setLast_update_chapter_name(mInfo.getLast_update_chapter_name());
            mHistorymodel.setBookname(mInfo.getTitle());
            mHistorymodel.setOnline(0);
            mHistorymodel.setReadPage(0);
            mHistorymodel.setStatus("1");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long reads_new = new Long(reads);
            mHistorymodel.setReadTime(sdf.format(new Date(reads_new)));
            mHistorymodel.setUid(String.valueOf(UID));
            mHistorymodel.setIslong(mInfo.getIslong());
            mHistorymodel.setComic_first_chapter_num(num);

            ReadHistoryDao.insertSearch(mHistorymodel);
        }

    }

    /**
     * Posts in the same way as doPost and shows the server's msg when the code is not 1. A code of
     * 1 only posts an empty task to the UI thread, and no pricing or purchase step follows.
     * Nothing is sent when no network is reported.
     */
    public static void dostatusPost(final Activity mActivity, final String url, final Map<String, String> bodyParams, final OkhttpHelper.MyNetCall call) {
        Log.e("sssss", "222");
        if (NetWorkUtils.isNetworkAvailable(mActivity)) {
            Log.e("sssss", "333");
            CApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper mInstance = OkhttpHelper.getInstance();
                    Log.e("sssss", "444");
                    mInstance.postDataAsynToNet(url, bodyParams, new OkhttpHelper.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            Log.e("sssss", "success");
                            String ret = response.body().string();
                            Log.e("sssss", ret);
                            if (ret != null) {
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(ret.toString());
                                    int code = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("msg");

                                    if (code == 1) {
                                        mActivity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                            }
                                        });
                                    } else {
                                        MyToastUtils.showMessage(mActivity, msg);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            Log.i("tag", e.toString());
                        }
                    });
                }
            });
        }
    }

}
