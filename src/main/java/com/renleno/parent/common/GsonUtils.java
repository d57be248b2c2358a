package com.renleno.parent.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renleno.parent.bean.base.BaseBean;

import java.io.IOException;

import okhttp3.Response;

/**
 * Gson helpers: parses the server's envelope into a BaseBean of the given data class, and plain
 * objects to and from JSON.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static BaseBean fromJson(Response response, Class<?> dataClass) throws IOException {
        return fromJson(response.body().string(), dataClass);
    }

    public static BaseBean fromJson(String json, Class<?> dataClass) {
        return gson.fromJson(json, TypeToken.getParameterized(BaseBean.class, dataClass).getType());
    }

    public static <T> T jsonToObj(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String objToJson(Object obj) {
        return gson.toJson(obj);
    }
}
