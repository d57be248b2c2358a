/*
 * Callback for responses that parse into a BaseResult. afterResult is sealed so that it always
 * calls the abstract onRequestFinish, and toastInvalideResult shows the stored result's message.
 */
package xyz.renrabex.http.engine;

import android.content.Context;
import android.widget.Toast;

import xyz.renrabex.http.json.base.BaseResult;

public abstract class ResultCallback<T extends BaseResult> extends BaseRequestCallback<T> {
    @Override
    public final void afterResult(T result, Object id) {
        super.afterResult(result, id);
        onRequestFinish(result, id);
    }

    /**
     * 请求结束时调用
     */
    protected abstract void onRequestFinish(T result, Object id);

    @Override
    public void beforeResult(T result, Object id) {
        super.beforeResult(result, id);
    }

    /**
     * 提示接口返回不合法的信息
     */
    public void toastInvalideResult(Context context) {
        // A null result, from a failed or not yet parsed response, shows the fixed failure text; a
        // null message falls back to that text too.
        T r = getResult();
        if (r == null) {
            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
        } else {
            String errorMsg = r.getMsg();
            if (errorMsg == null) {
                errorMsg = "请求失败";
            }
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
