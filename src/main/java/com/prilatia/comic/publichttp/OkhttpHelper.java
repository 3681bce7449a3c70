/*
 * Lazily created singleton that holds one OkHttpClient with fixed timeouts. Helpers build form,
 * multipart, JSON or GET requests. All but postDataAsynToNet go through enqueue, which reads the
 * body as a string, closes the response and calls exactly one callback method. postDataAsynToNet
 * instead gives the open Response to MyNetCall, which must read and close it.
 */
package com.prilatia.comic.publichttp;


import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttpClient for the app. Every request is enqueued, so all callbacks run on an OkHttp
 * worker thread; callers switch to the UI thread themselves. A reply with an HTTP error status is
 * reported through failed(), like a transport error.
 */
public class OkhttpHelper {

    /**
     * Content type used for the bodies built in requestPostJson.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call and reused from then on.
     */
    private static OkhttpHelper instance;
    private final OkHttpClient client;

    /**
     * success receives an open Response. The implementation owns it, and an IOException it throws
     * goes back to OkHttp's callback.
     */
    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    /**
     * Same shape as GetCallback. enqueue calls whichever of the two it was given.
     */
    public interface PostCallback {
        void success(Call call, String response);

        void failed(Call call, IOException e);
    }

    public interface GetCallback {
        void success(Call call, String response);

        void failed(Call call, IOException e);
    }

    private OkhttpHelper() {
        // 15 s to connect and 20 s to read or write. These apply to every call made through this
        // helper.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so two threads calling it for the first time cannot create two clients.
     */
    public static synchronized OkhttpHelper getInstance() {
        if (instance == null) {
            instance = new OkhttpHelper();
        }
        return instance;
    }

    /** Form POST; the raw Response goes to myNetCall, which reads the body. */
    public void postDataAsynToNet(String url, Map<String, String> params, final MyNetCall myNetCall) {
        Request request = new Request.Builder().url(url).post(formBody(params)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status closes the response here and reports an IOException such as
                // "HTTP 404". On the success path, closing is left to myNetCall.
                if (!response.isSuccessful()) {
                    response.close();
                    myNetCall.failed(call, new IOException("HTTP " + response.code()));
                    return;
                }
                myNetCall.success(call, response);
            }
        });
    }

    /** Form POST (application/x-www-form-urlencoded); the body text goes to the callback. */
    public void requestPostFormData(String url, Map<String, String> params, PostCallback callback) {
        // Passing a null GetCallback makes enqueue use the POST callback.
        enqueue(new Request.Builder().url(url).post(formBody(params)).build(), callback, null);
    }

    /** Multipart POST: the form fields, then each file as a part named "images", in array order. */
    public void requestPostFormData(String url, Map<String, String> params, String[] filePaths, PostCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are left out of the body instead of being sent.
                if (e.getValue() != null) {
                    builder.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                File file = new File(path);
                // The content type is guessed from the file name's extension. A name it does not
                // recognise gets application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                builder.addFormDataPart("images", file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callback, null);
    }

    /** POST with a JSON body. */
    public void requestPostJson(String url, String json, PostCallback callback) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback, null);
    }

    /** GET; params (may be null) are added to the query string. Runs asynchronously despite the name. */
    public void requestGetBySync(String url, Map<String, String> params, GetCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL. This happens on the
        // caller's thread, before anything is enqueued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        // A null PostCallback selects the GET callback inside enqueue.
        enqueue(new Request.Builder().url(builder.build()).get().build(), null, callback);
    }

    /**
     * Expects exactly one of post and get; when post is non-null, it wins.
     */
    private void enqueue(Request request, final PostCallback post, final GetCallback get) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (post != null) post.failed(call, e);
                else get.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    if (!response.isSuccessful()) {
                        // Calls this callback's own onFailure, so error statuses reach failed() by
                        // the same path as transport errors. The return still runs finally, which
                        // closes the response.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The whole body is read into memory before the response is closed.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on every path: error status, read failure and success.
                    response.close();
                }
                // success is called outside the try block, so an exception thrown by the callback
                // is not turned into a failed() call.
                if (post != null) post.success(call, body);
                else get.success(call, body);
            }
        });
    }

    /**
     * Null values are skipped. A null or empty map gives an empty form body.
     */
    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.add(e.getKey(), e.getValue());
                }
            }
        }
        return builder.build();
    }
}
