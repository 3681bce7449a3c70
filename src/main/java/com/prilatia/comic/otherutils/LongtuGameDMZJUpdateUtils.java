/*
 * Asks a remote endpoint for the latest app version and, when that version is newer than the
 * installed one, shows a dialog whose button opens the download link. requestServerVersion starts
 * an asynchronous GET and stores the reply's version, link, close flag and notes in static fields.
 * It then compares the server version with the installed versionName through isNeedUpDateNow and
 * posts showMatrialDialog to the UI thread. The dialog reads those statics, so they must be set
 * before it runs, and every comparison refills the shared static maps.
 */
package com.prilatia.comic.otherutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prilatia.comic.net.LongtuGameDMZJIRequestListener;
import com.prilatia.comic.net.LongtuGameDMZJRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class LongtuGameDMZJUpdateUtils {

    private static String TAG="LongtuGameDMZJUpdateUtils";
    private static String updateUrl="";
    private static String serverVersion="";
    private static String clientVersion="";
    private static String versionInfo="";
    /**
     * Holds the reply's "is_close" value, starting at 1; only 2 makes the dialog cancel on an
     * outside touch, and any other value keeps the dialog's default.
     */
    public static int isClose=1;



    /**
     * These maps are shared statics. Each comparison clears them before filling them again.
     */
    static HashMap<Integer, Integer> map_serverVersion=new HashMap<Integer, Integer>();
    static HashMap<Integer, Integer> map_ClientVersion=new HashMap<Integer, Integer>();

    /**
     * The dialog is created for each call with the context given. Both branches
     * open updateUrl and differ only in outside-touch cancelling.
     */
    private static void showMatrialDialog(final Context context) {


        final LongtuGameDMZJMaterialDialog materialDialog = new LongtuGameDMZJMaterialDialog(context);
        if (isClose==2) {
            String s1 = serverVersion;
            String s2 = versionInfo;
            materialDialog.setTitle("更新提示")
                    .setMessage("新版本"+s1+"已经上线啦,快去下载吧！\n"+s2)
                    .setPositiveButton("立刻更新", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // updateUrl is read when the button is pressed, not when the dialog is
                            // built, so a reply that arrives later changes the link that opens.
                            Uri uri=Uri.parse(updateUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(it);
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .show();
        } else {
            String s1 = serverVersion;
            String s2 = versionInfo;
            materialDialog.setTitle("更新提示")
                    .setMessage("新版本"+s1+"已经上线啦,快去下载吧！\n"+s2)
                    .setPositiveButton("立刻更新", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Uri uri=Uri.parse(updateUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(it);
                        }
                    })
                    .show();
        }

    }
    /**
     * Returns at once; all further work happens in the listener callback.
     */
    public static void requestServerVersion(final Context context){
        String url = "https://pay.vendor.example/api/androidVersionUpdate";
        Bundle bundle = new Bundle();

        LongtuGameDMZJRequest.asyncRequest(url, bundle,
                "GET",
                10000, new LongtuGameDMZJIRequestListener() {
                    // The three exception callbacks are empty, so a network failure ends with no
                    // log and no dialog.
                    @Override
                    public void onMalformedURLException(
                            MalformedURLException e) {

                    }

                    @Override
                    public void onIOException(IOException e) {

                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {

                    }

                    @Override
                    public void onComplete(int flag,String  msg,String json) {
                        Log.i(TAG, "code : "+flag+" message : "+msg+" data : "+json);
                        // Only flag 1 counts as success; any other flag is logged and nothing else
                        // happens.
                        if (flag==1) {

                            try {
                                JSONObject jsonObject = new JSONObject(json);

                                // All four keys are read before any static is written, so a
                                // missing key throws JSONException, which is printed and leaves
                                // every stored value as it was.
                                String serverVersion = jsonObject.getString("server_version");
                                String downloadurl=jsonObject.getString("download_url");
                                int isclose=jsonObject.getInt("is_close");
                                String versioninfo=jsonObject.getString("version_info");
                                // The statics are written before the comparison because
                                // showMatrialDialog takes only the context and reads its text and
                                // link from them.
                                LongtuGameDMZJUpdateUtils.serverVersion=serverVersion;
                                LongtuGameDMZJUpdateUtils.updateUrl =downloadurl;
                                LongtuGameDMZJUpdateUtils.isClose=isclose;
                                LongtuGameDMZJUpdateUtils.versionInfo=versioninfo;
                                try {
                                    // context must be an Activity for the dialog to be posted. A
                                    // ClassCastException, a missing package, or a
                                    // NumberFormatException from a version part that will not
                                    // parse all fall into the empty catch below, and nothing is
                                    // shown.
                                    String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                                    if (isNeedUpDateNow(context, serverVersion, versionName)) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {


                                                showMatrialDialog(context);

                                            }
                                        });
                                    }

                                }catch (Exception e){

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });



    }

    // Pads both dotted versions with zeros and compares them part by part.
    private static boolean isNeedUpDateNow(Context context,String serverVersion,String clientVersion){
        // Returns true only when the server version is strictly greater and context is non-null.
        // Equal versions, null or empty input, or a letter in either string give false. For
        // example, server "10" and client "9" take the plain-integer branch, and since 10 > 9 the
        // result is true.
        boolean bServer = false,bClent=false;
        if(serverVersion!=null&&clientVersion!=null&&!clientVersion.equals("")&&!serverVersion.equals("")) {

            // The pattern matches any string with an ASCII letter, such as "1.2beta", and a match
            // skips every comparison below.
            Pattern p1 = Pattern.compile(".*[a-zA-Z]+.*");
            Matcher m1 = p1.matcher(serverVersion);
            Matcher m2 = p1.matcher(clientVersion);
            bServer = m1.matches();
            bClent = m2.matches();


        if(!bServer&&!bClent) {
            // Comparing as integers rather than strings makes "10" newer than "9".
            if (!serverVersion.contains(".")&&!clientVersion.contains(".")) {
                int i1 = Integer.parseInt(serverVersion);
                int i2 = Integer.parseInt(clientVersion);
                if (i1 > i2) {
                    if (context != null) {
                        return true;
                    }
                }
            } else if(serverVersion.contains(".")||clientVersion.contains(".")) {
                // The maps are static and keyed by part index, so clearing them keeps parts of a
                // longer earlier version out of this comparison.
                map_serverVersion.clear();
                map_ClientVersion.clear();

                if(serverVersion.contains(".")) {
                    String s1 = new String(serverVersion);
                    Log.i(TAG, "serverVersion_s:" + s1);
                    int serverVersion_length = 0;
                    String[] string1 = s1.split("\\.");
                    serverVersion_length = string1.length;
                    Log.i(TAG, "serverVersion_length:" + serverVersion_length);
                    int j=0;
                    for (int i = 0; i < string1.length; i++) {
                        map_serverVersion.put(j, Integer.parseInt(string1[i]));
                        j++;
                        Log.i(TAG, "map_serverVersion_size:" + map_serverVersion.size());
                    }

                    if (serverVersion_length < 10) {
                        // The loop runs while the map holds at most 10 entries, so padding stops
                        // at 11 entries with keys 0 to 10; a version of ten or more parts gets no
                        // padding.
                        for (int i = serverVersion_length; map_serverVersion.size() <= 10; i++) {
                            map_serverVersion.put(i, 0);
                        }


                    }
                }else{
                    int j=0;
                    // A version without a dot becomes part 0, followed by zeros at keys 1 to 10.
                    map_serverVersion.put(j, Integer.parseInt(serverVersion));
                    for (int i = 0; map_serverVersion.size() <= 10; i++) {
                        map_serverVersion.put(++j, 0);
                    }

                }

                if(clientVersion.contains(".")){
                    String s2 = new String(clientVersion);
                    int clientVersion_length = 0;
                    String[] string2 = s2.split("\\.");
                    clientVersion_length = string2.length;
                    int k=0;
                    for (int i = 0; i < string2.length; i++) {

                        map_ClientVersion.put(k, Integer.parseInt(string2[i]));
                        k++;
                    }
                    if(clientVersion_length<10) {
                        for (int i = clientVersion_length; map_ClientVersion.size() <= 10; i++) {
                            map_ClientVersion.put(i, 0);
                        }
                    }
                }else{
                    int j=0;
                    map_ClientVersion.put(j, Integer.parseInt(clientVersion));
                    for (int i = 0; map_ClientVersion.size() <= 10; i++) {
                        map_ClientVersion.put(++j, 0);
                    }
                }




                Iterator iter1 = map_serverVersion.entrySet().iterator();
                while (iter1.hasNext()) {

                    Log.i(TAG,"map_serverVersion:"+iter1.next());


                }

                Iterator iter2 = map_ClientVersion.entrySet().iterator();
                while (iter2.hasNext()) {

                    Log.i(TAG,"map_ClientVersion:"+iter2.next());


                }

                // Only parts 0 to 9 are compared, so a difference after the tenth part is ignored.
                // Each key read here exists because each map holds at least ten entries after
                // padding. For example, "1.2.10" against "1.2.9" ties on parts 0 and 1, then 10 >
                // 9 at part 2 gives true; "1.2" against "1.2.0" ties on all ten parts and falls
                // through to false.
                for(int i=0;i<10;i++){
                    int x = map_serverVersion.get(i);
                    int y = map_ClientVersion.get(i);
                    Log.i(TAG,"x"+x);
                    Log.i(TAG,"y"+y);
                    if(x>y){
                        return context != null;
                    }else if(x<y){
                        return false;
                    }
                }

            }

        }
        }
        return false;
    }

}
