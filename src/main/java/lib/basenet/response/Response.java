/*
 * Holds one request's outcome: status, message, typed body, headers, cache flag and the request
 * that produced it.
 */
package lib.basenet.response;

import java.util.Map;

import lib.basenet.request.AbsRequest;

public class Response<T> {
    public int statusCode;
    public String message;
    public T responseBody;
    public AbsRequest request;
    /**
     * The constructor leaves this false.
     */
    public boolean isFromCache = false;
    public Map<String, String> responseHeader;

    /**
     * statusCode stays 0 until assigned, so isSuccessful() is false for a freshly built response.
     */
    public Response(AbsRequest request, Map<String, String> header, T responseBody) {
        this.request = request;
        this.responseHeader = header;
        this.responseBody = responseBody;
    }

    public boolean isSuccessful() {
        // Only 2xx passes, for example 200 and 299 succeed while 300 fails.
        return statusCode >= 200 && statusCode < 300;
    }

    //获取请求相应头的值
    public String header(String key) {
        // A missing header map and a missing key both give null.
        if (responseHeader != null) {
            String value = responseHeader.get(key);
            return value != null ? value : null;
        }
        return null;
    }
}
