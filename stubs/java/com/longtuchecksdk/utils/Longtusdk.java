// Stand-in for com.longtuchecksdk.utils.Longtusdk: four integrity checks of the running app through PackageManager.
// Each calls its listener with 666 when its check fails (the app then exits) and 200 when it passes, with a readable
// message. The two strings the app passes (empty) are not needed by these checks.
package com.longtuchecksdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Longtusdk {

    public static final int PASSED = 200;
    public static final int FAILED = 666;

    public interface ILongtuSignListener {
        void onComplete(int code, String data);
    }

    public interface ILongtuClassListener {
        void onComplete(int code, String data);
    }

    public interface ILongtuPackageListener {
        void onComplete(int code, String data);
    }

    public interface ILongtuActivityListener {
        void onComplete(int code, String data);
    }

    private static String result(String check, boolean ok, String subject) {
        return check + (ok ? " passed: " : " FAILED: ") + subject;
    }

    /** Passes when the package's signing information can be read. */
    public static void LongtuSign(Activity activity, String arg1, String arg2, ILongtuSignListener listener) {
        String pkg = activity.getPackageName();
        boolean ok;
        try {
            activity.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            ok = true;
        } catch (PackageManager.NameNotFoundException e) {
            ok = false;
        }
        listener.onComplete(ok ? PASSED : FAILED, result("sign", ok, pkg));
    }

    /** Passes when the calling activity's class is among the activities the manifest declares. */
    public static void LongtuClass(Activity activity, String arg1, String arg2, ILongtuClassListener listener) {
        String name = activity.getClass().getName();
        boolean ok = false;
        try {
            ActivityInfo[] declared = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (declared != null) {
                for (ActivityInfo info : declared) ok |= name.equals(info.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ok = false;
        }
        listener.onComplete(ok ? PASSED : FAILED, result("class", ok, name));
    }

    /** Passes when the package is installed and belongs to the calling context (same uid). */
    public static void LongtuPackage(Activity activity, String arg1, String arg2, ILongtuPackageListener listener) {
        String pkg = activity.getPackageName();
        boolean ok;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(pkg, 0);
            ok = info.applicationInfo.uid == activity.getApplicationInfo().uid;
        } catch (PackageManager.NameNotFoundException e) {
            ok = false;
        }
        listener.onComplete(ok ? PASSED : FAILED, result("package", ok, pkg));
    }

    /** Passes when the calling activity's component is declared. */
    public static void LongtuActivity(Activity activity, String arg1, String arg2, ILongtuActivityListener listener) {
        boolean ok;
        try {
            activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            ok = true;
        } catch (PackageManager.NameNotFoundException e) {
            ok = false;
        }
        listener.onComplete(ok ? PASSED : FAILED, result("activity", ok, activity.getComponentName().flattenToShortString()));
    }
}
