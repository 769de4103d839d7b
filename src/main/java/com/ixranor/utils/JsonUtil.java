package com.ixranor.utils;

import com.google.gson.Gson;

/**
 * Parses server answers (JSON) into beans whose public fields are named after the JSON keys.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /** Gives null for null, empty or malformed input, or JSON that does not fit the bean. */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
