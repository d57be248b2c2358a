/*
 * Runs asynchronous HTTP calls through one OkHttpClient held by a lazily created singleton.
 * enqueue turns the entity into an okhttp Request, reads the whole body on okhttp's thread, and
 * passes the body or the error to handle. handle lets the callback parse in the background and
 * then posts the outcome to the main looper.
 */
package xyz.renrabex.http.engine;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import xyz.renrabex.http.engine.okhttp.RequestEntityImpl;

/**
 * Sends RequestEntity objects with okhttp. The callback's onResponseInBackground runs on okhttp's
 * thread; the rest on the main thread: beforeResult, onResult and afterResult on success, or
 * onFailure then afterResult with a null result when the request fails (network error, non-2xx
 * status, or an answer the callback cannot parse).
 */
public class HttpEngine {

    private static HttpEngine instance;

    /**
     * Built once with the engine, so every request shares these timeouts; the write timeout comes
     * from its own constant.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(HttpConstants.HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(HttpConstants.HTTP_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(HttpConstants.HTTP_STREAM_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    private HttpEngine() {
    }

    public static synchronized HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    public void enqueue(RequestEntity entity, final Object reqId, final RequestCallback<?> callback) {
        // The cast requires every RequestEntity passed here to be a RequestEntityImpl; any other
        // implementation throws ClassCastException before a call is made.
        client.newCall(((RequestEntityImpl) entity).buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handle(callback, reqId, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                IOException error = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    error = e;
                } finally {
                    // Closed in finally so that the connection is released even when reading
                    // fails.
                    response.close();
                }
                // A non-2xx status becomes an error and its body is dropped: a 404 yields "request
                // failed, response code is: 404" and a null response to the callback.
                if (error == null && !response.isSuccessful()) {
                    error = new IOException("request failed, response code is: " + response.code());
                }
                handle(callback, reqId, error == null ? body : null, error);
            }
        });
    }

    private static <R> void handle(final RequestCallback<R> callback, final Object reqId, String response, IOException error) {
        if (callback == null) {
            return;
        }
        R result = null;
        try {
            // Called on failure too, with a null response and success false, so the callback sees
            // the error before it is posted.
            result = callback.onResponseInBackground(response, reqId, error == null, error);
        } catch (Exception e) {
            // An answer that does not parse counts as a failed request.
            if (error == null) {
                error = new IOException(e);
            }
        }
        // On any error the parsed result is discarded, so onFailure and afterResult both receive
        // null.
        final R finalResult = error == null ? result : null;
        final IOException finalError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finalError != null) {
                    callback.onFailure(finalError, reqId);
                } else {
                    if (callback instanceof RequestCallback2) {
                        ((RequestCallback2<R>) callback).beforeResult(finalResult, reqId);
                    }
                    callback.onResult(finalResult, reqId);
                }
                // afterResult runs after both onResult and onFailure, making it the one place for
                // work needed on every outcome.
                if (callback instanceof RequestCallback2) {
                    ((RequestCallback2<R>) callback).afterResult(finalResult, reqId);
                }
            }
        });
    }
}
