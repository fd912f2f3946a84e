/*
 * Converts between JSON and objects with Gson, building a new Gson instance on every call from a
 * field naming policy. Overloads without a policy use IDENTITY, so keys match field names exactly,
 * while LOWER_CASE_WITH_UNDERSCORES would map field userName to key user_name.
 */
package com.welronia.general.common.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class JSONUtils {
    private static boolean excludeFieldsWithoutExposeAnnotation = false;

    private static Gson createGson(FieldNamingPolicy policy,
                                   boolean excludeFieldsWithoutExposeAnnotation) {
        // Output is pretty-printed, static and transient fields are skipped in both directions,
        // and StringAdapterFactory is registered on each instance.
        GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting()
                .setFieldNamingPolicy(policy)
                .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT);
        gsonBuilder.registerTypeAdapterFactory(new StringAdapterFactory());
        if (excludeFieldsWithoutExposeAnnotation) {
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        }
        return gsonBuilder.create();
    }

    public static <T> T fromJson(String json, Class<T> clazz,
                                 FieldNamingPolicy policy) {
        Gson gson = createGson(policy, excludeFieldsWithoutExposeAnnotation);
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type typeOfT,
                                 FieldNamingPolicy policy) {
        Gson gson = createGson(policy, excludeFieldsWithoutExposeAnnotation);
        return gson.fromJson(json, typeOfT);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, clazz, FieldNamingPolicy.IDENTITY);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return fromJson(json, typeOfT, FieldNamingPolicy.IDENTITY);
    }

    public static String toJson(Object src) {
        Gson gson = createGson(FieldNamingPolicy.IDENTITY,
                excludeFieldsWithoutExposeAnnotation);
        return gson.toJson(src);
    }

    public static String toJson(Object src, FieldNamingPolicy policy) {
        Gson gson = createGson(policy, excludeFieldsWithoutExposeAnnotation);
        return gson.toJson(src);
    }
}
