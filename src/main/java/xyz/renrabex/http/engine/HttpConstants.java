/*
 * Shared HTTP timeouts in seconds and a writable DEBUG switch that enables certificate logging.
 */
package xyz.renrabex.http.engine;

public class HttpConstants {
    public static final int HTTP_TIMEOUT_SECONDS = 50;
    public static final int HTTP_STREAM_WRITE_TIMEOUT_SECONDS = 50;

    public static boolean DEBUG = true;

    private HttpConstants() {
    }
}
