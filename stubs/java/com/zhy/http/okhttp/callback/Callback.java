// Stand-in for the okhttputils library (com.zhy.http.okhttp): the callback a RequestCall answers.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on a background thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Runs on the main thread.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Runs on the main thread.
     */
    public abstract void onResponse(T response, int id);
}
