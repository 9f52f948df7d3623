/*
 * Loads a whole file from the APK assets into a String, reading it in 4 KB chunks until the stream
 * ends.
 */
package com.myapp.fzdt.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    /**
     * The whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String readAsset(Context context, String fileName) {
        // The stream closes on both paths; a missing asset lands in the catch, and callers get
        // null instead of an exception.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
