/*
 * Launches an explicit activity in another installed app and waits for its result, and checks by
 * exact package name whether an app is installed. Both are static helpers that share no state.
 */
package com.prilatia.comic.second.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.prilatia.comic.publicutils.MD5;

import java.util.List;

public class DirectToDmzjPageUtil {

    /**
     * @param requestCode        请求码
     */
    public static void turnToDmzjAuthorizePage(Activity activity, String packageName, String className, int requestCode) {
        try {
            // The intent combines an explicit component, a custom action and an "authorize_key"
            // extra holding MD5.MD5Encode of the package name. Any failure is only logged, for
            // example a component that is not installed. In that case the caller gets neither a
            // result callback nor an error.
            ComponentName cn = new ComponentName(packageName, className);
            Intent intent = new Intent();
            intent.setAction("com.dmzj.manhua.dm");
            intent.putExtra("authorize_key", MD5.MD5Encode(packageName));
            intent.setComponent(cn);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.i("DirectToDmzjPageUtil", e.toString());
        }
    }

    public static boolean isAppVilable(Context context, String pckName) {
        // Flag 0 asks for no extra package details. The loop is a linear scan by exact name, so a
        // null or unknown name yields false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals(pckName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
