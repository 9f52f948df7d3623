/*
 * A lazily made singleton that reads and writes single values in private SharedPreferences files,
 * choosing the typed call from the Java type of the value or of the default. App.appContext must
 * be set before any call.
 */
package com.myapp.fzdt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.myapp.fzdt.App;

/**
 * Key-value store over SharedPreferences; each file name is its own preferences file.
 */
public class CacheStore {

    private static CacheStore cacheStore = null;

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        if (cacheStore == null) {
            synchronized (CacheStore.class) {
                if (cacheStore == null) {
                    cacheStore = new CacheStore();
                }
            }
        }
        return cacheStore;
    }

    /**
     * Returns the stored value with the type of the default (Boolean, Integer or String).
     */
    public Object get(String file, String key, Object def) {
        SharedPreferences sp = App.appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The default picks the type: get("CACHE", "CACHE_DEL_AD_NUM", 5) calls getInt and returns
        // an Integer, and a null default falls through to getString.
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        }
        return sp.getString(key, (String) def);
    }

    public void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = App.appContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, such as a Long, reaches this String cast and throws
            // ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply changes memory at once and writes to disk in the background, reporting no failure.
        editor.apply();
    }
}
