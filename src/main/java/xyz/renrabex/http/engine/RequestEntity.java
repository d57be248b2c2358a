package xyz.renrabex.http.engine;

/**
 * One request: method, url (base + path), query parameters and headers. enqueue sends it through
 * HttpEngine.
 */
public interface RequestEntity {

    enum Method {
        GET, POST, POST_JSON
    }

    Method getMethod();

    void setMethod(Method method);

    void setAction(String baseUrl, String path);

    void addQuery(String key, Object value);

    void addReqeustHeader(String key, String value);

    /**
     * The callback may be null: the request is sent and its answer dropped.
     */
    void enqueue(RequestCallback<?> callback);

    void enqueue(Object requestId, RequestCallback<?> callback);
}
