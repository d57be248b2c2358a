/*
 * Request callback contract: convert the raw response, then receive either the converted result or
 * the IOException, each with the request id.
 */
package xyz.renrabex.http.engine;

import java.io.IOException;

public interface RequestCallback<Result> {

    /**
     * 在后台处理响应
     */
    Result onResponseInBackground(String response, Object id, boolean isOk, IOException e) throws Exception;

    /**
     * 返回结果
     */
    void onResult(Result result, Object id);

    /**
     *请求失败的回调
     */
    void onFailure(IOException e,Object reqId);
}
