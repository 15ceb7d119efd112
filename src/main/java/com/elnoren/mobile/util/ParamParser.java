/*
 * Looks up one key in a parameter string. Text that starts with '{' after trimming is parsed as a
 * JSON object; anything else is split on '&' into key=value pairs.
 */
package com.elnoren.mobile.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value from a parameter text: a JSON object, or key=value pairs joined by '&'.
 */
public class ParamParser {

    public static String getValue(String params, String key) {
        if (params == null) {
            return null;
        }
        if (params.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(params);
                // A missing key and malformed JSON both give null.
                return json.has(key) ? json.getString(key) : null;
            } catch (JSONException e) {
                return null;
            }
        }
        for (String pair : params.split("&")) {
            int equals = pair.indexOf('=');
            // The first pair whose part before its first '=' equals the key wins. A pair with
            // nothing before '=', or with no '=' at all, is skipped. So in "a=1&b=x=y", key b
            // gives "x=y".
            if (equals > 0 && pair.substring(0, equals).equals(key)) {
                return pair.substring(equals + 1);
            }
        }
        return null;
    }
}
