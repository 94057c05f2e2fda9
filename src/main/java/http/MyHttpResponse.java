/*
 * Callback type that MyHttp invokes once per finished request, for success and failure alike.
 */
package http;

/**
 * Answer of a MyHttp request, delivered on the main thread. statusCode is MyHttp.HTTP_OK on
 * success; body is the response text and may be null.
 */
public abstract class MyHttpResponse {
    public abstract void onResponse(int statusCode, String body);
}
