/*
 * Wraps a JSON reply with an integer "code", a string "message" and an optional "data" field; the
 * string constructor parses it at once, and the getters return those values or the defaults -1 and
 * empty strings.
 */
package com.prilatia.comic.otherutils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class LongtuGameDMZJResponse {


    private int code = -1;
    private String message = "";
    private String data = "";
    private final static String TAG = "LongtuGameResponse";

    public LongtuGameDMZJResponse() {
        super();
    }

    public LongtuGameDMZJResponse(String response) {
        super();
        this.parse(response);
    }

    /**
     * Code and message are both read before either setter runs, so a missing or mistyped field
     * leaves all three defaults untouched; any exception is only logged, so callers can detect
     * failure only through code staying -1.
     */
    private void parse(String jsonStr) {
        try {
            JSONObject json = LongtuGameDMZJJsonUtil.parseJson(jsonStr);
            int code = json.getInt("code");
            String message = json.getString("message");
            setCode(code);
            setMessage(message);
            data = json.optString("data");
            if (!TextUtils.isEmpty(data)) {
                setResult(data);
            }
        } catch (Exception e) {
            Log.i(TAG, ":Parse Json error:" + e.getMessage());
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setResult(String data) {
        this.data = data;
    }



    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

}
