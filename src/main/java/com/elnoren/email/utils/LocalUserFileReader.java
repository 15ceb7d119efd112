package com.elnoren.email.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The contact list bundled with the app (asset User.txt, a JSON array of {name, email,
 * fullpinyin, simplepinyin}), used while no contact list is kept.
 */
public class LocalUserFileReader {

    /** The bundled contacts; an empty array when the asset cannot be read. */
    public static JSONArray readLocalUsers(Context context) {
        try (InputStream in = context.getAssets().open("User.txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.log("LocalUserFileReader", Log.getStackTraceString(e));
            return new JSONArray();
        }
    }
}
