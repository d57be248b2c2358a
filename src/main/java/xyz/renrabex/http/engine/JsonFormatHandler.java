/*
 * Hook for supplying a custom conversion of a field map to JSON text.
 */
package xyz.renrabex.http.engine;

import java.util.Map;

public interface JsonFormatHandler {

    /**
     * 自定义json格式化处理
     */
    String toJson(Map<String,Object> entity);
}
