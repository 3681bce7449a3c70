/*
 * Stores the app's reader and download settings in the "user_info" preference file, using the
 * lazily opened preferences and the shared Editor from JPrefreUtilImplement. One process-wide
 * instance is built from the application context. Each setter writes one key and commits
 * synchronously, and most return the commit() result. Each getter reads its key with a fixed
 * default, which is what callers see before anything has been stored. The paused-download ids are
 * the only compound value: they are stored as one bar-joined string and split back apart when
 * read.
 */
package com.prilatia.comic.mainpage.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.prilatia.comic.base.ApplicationData;

import java.util.ArrayList;
import java.util.List;

/**
 * Each key constant must be read with the same type its setter writes, because SharedPreferences
 * throws ClassCastException when a stored int is read with getBoolean or getString.
 */
public class JPrefreUtil extends JPrefreUtilImplement {

    /**
     * Holds the single instance, and getInstance is synchronized so two threads that reach it
     * first cannot each build one.
     */
    private static JPrefreUtil sInstance;

    public static synchronized JPrefreUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JPrefreUtil(context);
        }
        return sInstance;
    }

    /**
     * Keeps the application context rather than the caller's Activity, so the long-lived singleton
     * holds no screen. mContext must be set here before getSharedPreferences() can open the file.
     */
    private JPrefreUtil(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static final String DOWNLOAD_BASE_PATH = "download_base_path";

    /**
     * These are the int codes stored under WATCH_MODEL_VERTICAL_MODE, and getVerticalMode() falls
     * back to TURN_PAGE (1) when nothing is stored.
     */
    public interface VERTICAL_MODE {
        /**
         * 纵向模式滚动
         */
        int ROLL = 0;

        /**
         * 纵向翻页
         */
        int TURN_PAGE = 1;

        /**
         * 左右翻页
         */
        int TURN_PAGE_RIGHTTOLEFT = 2;
    }

    /**
     * WATCH_MODEL holds WATCH_MODEL_VERTICAL (0) or WATCH_MODEL_HORIZENTAL (1), and getWatchMode()
     * returns vertical when the key is unset.
     */
    public static final String WATCH_MODEL = "watch_model";
    public static final String WATCH_MODEL_VERTICAL_MODE = "watch_model_vertical_mode";
    public static final int WATCH_MODEL_VERTICAL = 0;
    public static final int WATCH_MODEL_HORIZENTAL = 1;
    public static final String HOR_WARNINGED = "hor_warninged"; // 横向提示
    /**
     * Both hint flags read false when unset, so on a fresh install each hint counts as not yet
     * shown.
     */
    public static final String VER_WARNINGED = "ver_warninged";

    // 手型
    public static final String HAND_MODEL = "hand_model";
    // 用户默认为右手
    public static final int HAND_MODEL_LEFT = 0;
    public static final int HAND_MODEL_RIGHT = 1;

    // 手机音量键
    public static final String VOLUM_TURN_PAGE = "volum_turn_page";
    // 漫画浏览高清
    public static final String CARTTON_BROSE_HD = "cartton_brose_hd";
    // 漫画分屏看图
    public static final String SPLITE_AUTO = "splite_auto";
    // 漫画翻页动画
    public static final String PAGE_ANIMATION = "page_animation";
    // 是否使用过
    public static final String APP_USERED = "app_usered";
    // 是否显示loading
    public static final String SHOW_LOADING = "show_loading";
    public static final String SHOW_READ_NAVIGATION_BAR = "show_read_navigation_bar";
    public static final String SHOW_READ_RIGHTBOTTOM_WARNING = "show_read_rightbottom_warning";
    public static final String SHOW_INTERACTION_VIEW = "show_interaction_view";
    // 是否一直显示互动入口视图
    public static final String INTERACTION_VIEW_SHOWED = "interaction_view_showed";

    /** 本地阅读跟随系统亮度 */
    @Deprecated
    public static final String READING_LIGHT_BYSYT = "reading_light_bysyt";

    /** 本地阅读跟随用户模式 */
    @Deprecated
    public static final String READINGLIGHT_USER_SETTING = "readinglight_user_setting";

    public static final String INTERACTION_VIEW_POS_VERTICAL = "interaction_view_pos_vertical";

    public static final String INTERACTION_VIEW_POS_HORIZONTAL = "interaction_view_pos_horizontal";

    // 自动下载 0 则 关闭 1 则开启
    public static final int SWITCH_OFF = 0;
    /**
     * These are the stored ints for MOBILE_DOWNLOAD and MOBILE_WATCH, and both getters return
     * SWITCH_OFF when unset.
     */
    public static final int SWITCH_ON = 1;
    public static final String MOBILE_DOWNLOAD = "mobile_download";
    // 移动网络观看
    public static final String MOBILE_WATCH = "mobile_watch";

    // 版本号
    public static final String VERSION_STATUS = "version_status";

    // 漫画下载的垫的大小 byte
    public static final String DONWLOAD_SIZE_BYTES = "donwload_size_bytes";

    /** 推送的channelId */
    public static final String PUSH_CHANNELID = "channelid";

    /** 推送的userid */
    public static final String PUSH_USERID = "userid";

    /** 移动网络下暂停的id数组 */
    public static final String MOBILE_NET_PAUSED_DOWNLOAD_IDS = "mobile_net_paused_download_ids";

    public static final String UID = "uid";
    public static final String UPDATA_VERSIONCODE_9 = "updata_versioncode_9";

    public static final String IGNORE_VERSION = "ignore_version"; // 忽略升级

    /**
     * getDownDefinationType() returns 0 until a type is stored.
     */
    public static final String DOWN_DEFINATION_TYPE = "down_defination_type"; // 下载清晰度类型
    /** 应用升级下载ID */
    public static final String APP_DL_ID = "app_dl_id";

    /**
     * Stores the mode as given, with no check that limits it to the two WATCH_MODEL codes. It
     * returns false when commit() fails to write the file.
     */
    public boolean setWatchMode(int mode) {
        Editor edit = getEditor();
        edit.putInt(WATCH_MODEL, mode);
        return edit.commit();
    }

    public int getWatchMode() {
        return getSharedPreferences().getInt(WATCH_MODEL, WATCH_MODEL_VERTICAL);
    }

    public boolean setVerticalMode(int mode) {
        Editor edit = getEditor();
        edit.putInt(WATCH_MODEL_VERTICAL_MODE, mode);
        return edit.commit();
    }

    public int getVerticalMode() {
        return getSharedPreferences().getInt(WATCH_MODEL_VERTICAL_MODE, VERTICAL_MODE.TURN_PAGE);
    }

    /**
     * The id stays stored until removeAppDlId() runs, and getAppDLId() returns -1 while none is
     * stored.
     */
    public boolean setAppDLId(long id) {
        Editor edit = getEditor();
        edit.putLong(APP_DL_ID, id);
        return edit.commit();
    }

    public long getAppDLId() {
        return getSharedPreferences().getLong(APP_DL_ID, -1);
    }

    /**
     * Removing the key, instead of writing -1, makes getAppDLId() fall back to its -1 default. The
     * commit result is discarded.
     */
    public void removeAppDlId() {
        Editor edit = getEditor();
        edit.remove(APP_DL_ID).commit();
    }

    public String getIgnoreVersion() {
        // Returns the string "0" while no version has been set through setIgnoreVersion().
        return getSharedPreferences().getString(IGNORE_VERSION, "0");
    }

    public void setIgnoreVersion(String version) {
        Editor edit = getEditor();
        edit.putString(IGNORE_VERSION, version);
        edit.commit();
    }

    /**
     * The default path from ApplicationData.getPhoneStorage is computed on every call, even when a
     * stored path exists, because Java evaluates the argument before getString runs.
     */
    public String getDownload_base_path() {
        return getSharedPreferences().getString(DOWNLOAD_BASE_PATH,
                ApplicationData.getPhoneStorage(mContext));
    }

    /**
     * Unlike most setters, this one discards the commit() result.
     */
    public void setDownload_base_path(String path) {
        Editor editor = getEditor();
        editor.putString(DOWNLOAD_BASE_PATH, path);
        editor.commit();
    }

    public boolean setHandModel(int model) {
        Editor edit = getEditor();
        edit.putInt(HAND_MODEL, model);
        return edit.commit();
    }

    public int getHandMode() {
        return getSharedPreferences().getInt(HAND_MODEL, HAND_MODEL_RIGHT);
    }

    public boolean setVolum_turn_page(boolean turnPage) {
        Editor edit = getEditor();
        edit.putBoolean(VOLUM_TURN_PAGE, turnPage);
        return edit.commit();
    }

    public boolean getVolum_turn_page() {
        return getSharedPreferences().getBoolean(VOLUM_TURN_PAGE, false);
    }

    public boolean setCartton_brose_hd(boolean enabled) {
        Editor edit = getEditor();
        edit.putBoolean(CARTTON_BROSE_HD, enabled);
        return edit.commit();
    }

    public boolean getCartton_brose_hd() {
        return getSharedPreferences().getBoolean(CARTTON_BROSE_HD, false);
    }

    public boolean setSplite_auto(boolean enabled) {
        Editor edit = getEditor();
        edit.putBoolean(SPLITE_AUTO, enabled);
        return edit.commit();
    }

    /**
     * Defaults to true, as do getPageAnimation(), getShow_loading(),
     * getShowreadrightbottomwarning() and the deprecated getReading_light_bysyt(). Every other
     * boolean getter here defaults to false.
     */
    public boolean getSplite_auto() {
        return getSharedPreferences().getBoolean(SPLITE_AUTO, true);
    }

    public boolean setPageAnimation(boolean enabled) {
        Editor edit = getEditor();
        edit.putBoolean(PAGE_ANIMATION, enabled);
        return edit.commit();
    }

    public boolean getPageAnimation() {
        return getSharedPreferences().getBoolean(PAGE_ANIMATION, true);
    }

    /**
     * Takes a boxed Boolean, which is unboxed for putBoolean, so passing null throws
     * NullPointerException. The same holds for each setter below that takes a Boolean.
     */
    public boolean setUsedApp(Boolean used) {
        Editor edit = getEditor();
        edit.putBoolean(APP_USERED, used);
        return edit.commit();
    }

    public boolean getUsedApp() {
        return getSharedPreferences().getBoolean(APP_USERED, false);
    }

    public boolean setShow_loading(Boolean show) {
        Editor edit = getEditor();
        edit.putBoolean(SHOW_LOADING, show);
        return edit.commit();
    }

    public boolean getShow_loading() {
        return getSharedPreferences().getBoolean(SHOW_LOADING, true);
    }

    public boolean setInteraction_view_showed(Boolean showed) {
        Editor edit = getEditor();
        edit.putBoolean(INTERACTION_VIEW_SHOWED, showed);
        return edit.commit();
    }

    public boolean getInteraction_view_showed() {
        return getSharedPreferences().getBoolean(INTERACTION_VIEW_SHOWED, false);
    }

    @Deprecated
    public boolean setReading_light_bysyt(Boolean value) {
        Editor edit = getEditor();
        edit.putBoolean(READING_LIGHT_BYSYT, value);
        return edit.commit();
    }

    @Deprecated
    public boolean getReading_light_bysyt() {
        return getSharedPreferences().getBoolean(READING_LIGHT_BYSYT, true);
    }

    @Deprecated
    public boolean setReadinglight_user_setting(int setting) {
        Editor edit = getEditor();
        edit.putInt(READINGLIGHT_USER_SETTING, setting);
        return edit.commit();
    }

    @Deprecated
    public int getReadinglight_user_setting() {
        // Returns -1 while no setting has been stored.
        return getSharedPreferences().getInt(READINGLIGHT_USER_SETTING, -1);
    }

    public boolean setVerWarninged(Boolean warninged) {
        Editor edit = getEditor();
        edit.putBoolean(VER_WARNINGED, warninged);
        return edit.commit();
    }

    public boolean getVerWarninged() {
        return getSharedPreferences().getBoolean(VER_WARNINGED, false);
    }

    public boolean setHorWarninged(Boolean warninged) {
        Editor edit = getEditor();
        edit.putBoolean(HOR_WARNINGED, warninged);
        return edit.commit();
    }

    public boolean getHorWarninged() {
        return getSharedPreferences().getBoolean(HOR_WARNINGED, false);
    }

    public boolean setShowreadnavigationbar(Boolean show) {
        Editor edit = getEditor();
        edit.putBoolean(SHOW_READ_NAVIGATION_BAR, show);
        return edit.commit();
    }

    public boolean getShowreadnavigationbar() {
        return getSharedPreferences().getBoolean(SHOW_READ_NAVIGATION_BAR, false);
    }

    public boolean setShowreadrightbottomwarning(Boolean show) {
        Editor edit = getEditor();
        edit.putBoolean(SHOW_READ_RIGHTBOTTOM_WARNING, show);
        return edit.commit();
    }

    public boolean getShowreadrightbottomwarning() {
        return getSharedPreferences().getBoolean(SHOW_READ_RIGHTBOTTOM_WARNING, true);
    }

    public boolean setShowInteractionView(Boolean show) {
        Editor edit = getEditor();
        edit.putBoolean(SHOW_INTERACTION_VIEW, show);
        return edit.commit();
    }

    public boolean getIsShowInteractionView() {
        return getSharedPreferences().getBoolean(SHOW_INTERACTION_VIEW, false);
    }

    /**
     * Writes only the vertical-position key. The horizontal position has its own key and
     * getter/setter pair below, and both positions read 0 when unset.
     */
    public boolean setInteractionViewPos(int pos) {
        Editor edit = getEditor();
        edit.putInt(INTERACTION_VIEW_POS_VERTICAL, pos);
        return edit.commit();
    }

    public int getInteractionViewPos() {
        return getSharedPreferences().getInt(INTERACTION_VIEW_POS_VERTICAL, 0);
    }

    public boolean setHorInteractionViewPos(int pos) {
        Editor edit = getEditor();
        edit.putInt(INTERACTION_VIEW_POS_HORIZONTAL, pos);
        return edit.commit();
    }

    public int getHorInteractionViewPos() {
        return getSharedPreferences().getInt(INTERACTION_VIEW_POS_HORIZONTAL, 0);
    }

    public boolean setMobileDownLoad(int mode) {
        Editor edit = getEditor();
        edit.putInt(MOBILE_DOWNLOAD, mode);
        return edit.commit();
    }

    public int getMobileDownLoad() {
        return getSharedPreferences().getInt(MOBILE_DOWNLOAD, SWITCH_OFF);
    }

    public boolean setMobileWatch(int mode) {
        Editor edit = getEditor();
        edit.putInt(MOBILE_WATCH, mode);
        return edit.commit();
    }

    public int getMobileWatch() {
        return getSharedPreferences().getInt(MOBILE_WATCH, SWITCH_OFF);
    }

    public boolean setVersionStatus(int status) {
        Editor edit = getEditor();
        edit.putInt(VERSION_STATUS, status);
        return edit.commit();
    }

    public int getVersionStatus() {
        return getSharedPreferences().getInt(VERSION_STATUS, 0);
    }

    public boolean setCommicDownSize(long size) {
        Editor edit = getEditor();
        edit.putLong(DONWLOAD_SIZE_BYTES, size);
        return edit.commit();
    }

    public long getCommicDownSize() {
        // The size is a byte count and reads 0 until setCommicDownSize() stores one.
        return getSharedPreferences().getLong(DONWLOAD_SIZE_BYTES, 0);
    }

    public String getChannelId() {
        // Both push identifiers read "" when unset.
        return getSharedPreferences().getString(PUSH_CHANNELID, "");
    }

    public String getUserId() {
        return getSharedPreferences().getString(PUSH_USERID, "");
    }

    public boolean setChannelID(String channelId) {
        Editor edit = getEditor();
        edit.putString(PUSH_CHANNELID, channelId);
        return edit.commit();
    }

    public boolean setUserID(String userId) {
        Editor edit = getEditor();
        edit.putString(PUSH_USERID, userId);
        return edit.commit();
    }

    /**
     * Joins the ids with "|" and no trailing separator: {"a","b","c"} is stored as "a|b|c", and an
     * empty array is stored as "". A null array throws NullPointerException at .length. An id that
     * itself contains "|" comes back from the getter split into two ids.
     */
    public boolean setMobile_net_paused_download_ids(String[] download_objects_ids) {
        StringBuilder sb = new StringBuilder();
        // Only the last element is appended without a separator after it.
        for (int i = 0; i < download_objects_ids.length; i++) {
            if (i == download_objects_ids.length - 1) {
                sb.append(download_objects_ids[i]);
            } else {
                sb.append(download_objects_ids[i]);
                sb.append("|");
            }
        }
        Editor edit = getEditor();
        edit.putString(MOBILE_NET_PAUSED_DOWNLOAD_IDS, sb.toString());
        return edit.commit();
    }

    public String[] getMobile_net_paused_download_ids() {
        // The bar is escaped because split() takes a regex, in which a bare | is an empty
        // alternation that would split between every character. When nothing is stored, the empty
        // default splits into one empty string, so the result is {""} and not an empty array.
        String str = getSharedPreferences().getString(MOBILE_NET_PAUSED_DOWNLOAD_IDS, "");

        // 按分隔符 "|" 拆分
        String[] ids = str.split("\\|");
        List list = new ArrayList<String>();
        for (int i = 0; i < ids.length; i++) {
            if (!ids[i].equals("|"))
                list.add(ids[i]);

        }

        // Copies the raw List into a String[] of the same size. The cast is required because the
        // list is declared without a type argument.
        String[] str_array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            str_array[i] = (String) list.get(i);
        }
        return str_array;
    }

    public boolean setUid(String uid) {
        Editor edit = getEditor();
        edit.putString(UID, uid);
        return edit.commit();
    }

    public String getUid() {
        return getSharedPreferences().getString(UID, "");
    }

    public boolean setUpdata_versioncode_9(Boolean updated) {
        Editor edit = getEditor();
        edit.putBoolean(UPDATA_VERSIONCODE_9, updated);
        return edit.commit();
    }

    public boolean getUpdata_versioncode_9() {
        return getSharedPreferences().getBoolean(UPDATA_VERSIONCODE_9, false);
    }

    public boolean setDownDefinationType(int type) {
        Editor editor = getEditor();
        editor.putInt(DOWN_DEFINATION_TYPE, type);
        return editor.commit();
    }

    public int getDownDefinationType() {
        return getSharedPreferences().getInt(DOWN_DEFINATION_TYPE, 0);
    }

    /**
     * Names the file that JPrefreUtilImplement opens in MODE_PRIVATE, and every key in this class
     * lives in that file.
     */
    @Override
    public String getPrefrenceName() {
        return "user_info";
    }
}
