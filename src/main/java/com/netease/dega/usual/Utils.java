/*
 * isJson reports whether a string parses as a JSON object; invalid text and JSON arrays both give
 * false.
 */
package com.netease.dega.usual;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 */
public class Utils {

    public static boolean isJson(String str) {
        boolean isJson = true;
        try {
            new JSONObject(str);
        } catch (JSONException e) {
            isJson = false;
        }
        return isJson;
    }
       
}
