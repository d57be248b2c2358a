package xyz.renrabex.http.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing for the callbacks; a null json gives null.
 */
public class Json {

    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
