/*
 * Wraps one shared Gson that turns objects into JSON and reads them back from either a string or a
 * streaming reader.
 */
package com.norravia.takeataxicustomer.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * The one Gson that reads the taxi server's answers.
 */
public class Convert {
    /**
     * One instance serves every call, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonReader reader, Type type) {
        return GSON.fromJson(reader, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
