/*
 * Extends the request callback with hooks that run before and after result delivery.
 */
package xyz.renrabex.http.engine;

public interface RequestCallback2<Result> extends RequestCallback<Result>{

    /**
     * 返回结果之前
     */
    void beforeResult(Result result, Object id);

    /**
     * 返回结果之后
     */
    void afterResult(Result result, Object id);
}
