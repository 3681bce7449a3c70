package com.prilatia.comic.otherutils;

import org.json.JSONException;
import org.json.JSONObject;

public class LongtuGameDMZJJsonUtil {

    /**
     * Parses a reply envelope such as {"code":1,"message":"","data":{...}}; the caller reads data
     * back as text.
     */
    public static JSONObject parseJson(String json) throws JSONException {
        return new JSONObject(json);
    }
}
