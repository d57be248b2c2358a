/*
 * Turns a response string into a BaseResult<T> by handing Json.parse a type built at runtime,
 * because a class literal alone cannot carry the generic argument. The other parse arguments are
 * not used, and the result and failure hooks do nothing unless a subclass overrides them.
 */
package xyz.renrabex.http.json;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import xyz.renrabex.http.engine.ResultCallback;
import xyz.renrabex.http.json.base.BaseResult;

public abstract class DataResultCallback<T> extends ResultCallback<BaseResult<T>> {
    @Override
    protected BaseResult<T> parseResponse(String resp, Object reqId, boolean success, IOException error) {
        // Parse as BaseResult<T>, with T taken from the callback's declared type
        return Json.parse(resp, new ParameterizedType() {
            @Override
            public Type getRawType() {
                return BaseResult.class;
            }

            @Override
            public Type[] getActualTypeArguments() {
                // One argument, matching BaseResult's single type parameter.
                return new Type[]{getType()};
            }

            @Override
            public Type getOwnerType() {
                // Null owner, since BaseResult is a top-level class rather than a nested one.
                return null;
            }
        });
    }

    @Override
    public void onResult(BaseResult<T> tBaseResult, Object reqId) {

    }

    @Override
    public void onFailure(IOException e, Object reqId) {

    }
}
