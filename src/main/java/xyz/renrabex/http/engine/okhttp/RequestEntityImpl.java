/*
 * Collects a request's method, address, parameters and headers through setters, and turns them
 * into an okhttp Request only when buildRequest runs, so every setter call must come before that.
 * Both enqueue overloads pass this entity to HttpEngine's shared instance, so the engine, not the
 * caller, decides when the request is built. The method alone picks how the parameters travel.
 * Headers and parameters keep their insertion order.
 */
package xyz.renrabex.http.engine.okhttp;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import xyz.renrabex.http.engine.HttpEngine;
import xyz.renrabex.http.engine.RequestCallback;
import xyz.renrabex.http.engine.RequestEntity;

/**
 * GET sends the queries in the url, POST as a form, POST_JSON as a JSON object.
 */
public class RequestEntityImpl implements RequestEntity {

    /**
     * Left unset it stays null, and buildRequest then takes the GET branch.
     */
    private Method method;
    private String url;
    /**
     * A repeated key replaces the value but keeps the key's first position in the order.
     */
    private final Map<String, Object> queries = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public void setMethod(Method method) {
        this.method = method;
    }

    @Override
    public void setAction(String baseUrl, String path) {
        // Both "user/login" and "/member/..." are joined with a single slash.
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        url = baseUrl + path;
    }

    @Override
    public void addQuery(String key, Object value) {
        queries.put(key, value);
    }

    @Override
    public void addReqeustHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public void enqueue(RequestCallback<?> callback) {
        // A null request id is passed on to the engine as is.
        enqueue(null, callback);
    }

    @Override
    public void enqueue(Object requestId, RequestCallback<?> callback) {
        HttpEngine.getInstance().enqueue(this, requestId, callback);
    }

    /**
     * The okhttp request HttpEngine sends.
     */
    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (method == Method.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : queries.entrySet()) {
                // A null value is sent as the text "null".
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(url).post(form.build());
        } else if (method == Method.POST_JSON) {
            // Gson by default leaves out map entries whose value is null, so those keys are absent
            // from the JSON body.
            String json = new Gson().toJson(queries);
            builder.url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
        } else {
            // HttpUrl.get throws IllegalArgumentException if the joined address is not a valid
            // http or https URL.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : queries.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        }
        return builder.build();
    }
}
