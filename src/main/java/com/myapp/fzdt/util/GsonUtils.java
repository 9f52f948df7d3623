/*
 * A lazily made singleton around one Gson instance, with helpers that write and read the
 * CityUrlScheme list as JSON.
 */
package com.myapp.fzdt.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.myapp.jiankangma.beans.CityUrlScheme;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {

    private static GsonUtils gsonUtils = null;

    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static GsonUtils getInstance() {
        if (gsonUtils == null) {
            synchronized (GsonUtils.class) {
                if (gsonUtils == null) {
                    gsonUtils = new GsonUtils();
                }
            }
        }
        return gsonUtils;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Callers cast the result; a Class is a Type, so both plain and generic types work.
     */
    public Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String serializeSchemes(List<CityUrlScheme> schemes) {
        // serializeSchemes and parseSchemes pair up, so a list saved with one reads back with the
        // other.
        return gson.toJson(schemes);
    }

    public List<CityUrlScheme> parseSchemes(String json) {
        // The anonymous TypeToken keeps the element type, so the list holds CityUrlScheme objects
        // and not maps; null input gives null.
        return gson.fromJson(json, new TypeToken<List<CityUrlScheme>>() {
        }.getType());
    }
}
