/*
 * Base callback that captures its result type through Gson's TypeToken, so a concrete subclass
 * that fixes T gets a usable getType for parsing. onResponseInBackground stores the raw text, the
 * request id and the parsed result, which getRawResponse, getResult and getRequestId later return.
 */
package xyz.renrabex.http.engine;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import xyz.renrabex.http.json.Json;

public abstract class BaseRequestCallback<T> extends TypeToken<T> implements RequestCallback2<T> {
    @Override
    public void beforeResult(T result, Object requestId) {

    }

    @Override
    public void afterResult(T result, Object requestId) {

    }

    private T result;

    private String rawReposne;
    private Object reqId;

    @Override
    public T onResponseInBackground(String response, Object reqId, boolean success, IOException e) throws Exception {
        rawReposne = response;
        this.reqId = reqId;
        result = parseResponse(response, reqId, success, e);
        return result;
    }

    /**
     * 根据设定的泛型来转换响应
     */
    protected T parseResponse(String response, Object id, boolean isOk, IOException e) {
        // A failed response parses to null; on success, a String type returns the raw body
        // unchanged and any other type is built by Json.parse.
        if (isOk) {
            /**
             * String直接返回，Json动态转换
             */
            if (String.class.equals(getType())) {
                return (T) response;
            }
            return Json.parse(response, getType());
        } else {
            return null;
        }
    }

    public String getRawResponse() {
        return rawReposne;
    }

    protected T getResult() {
        return result;
    }

    protected Object getRequestId() {
        return reqId;
    }
}
