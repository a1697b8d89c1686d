/*
 * Holds a request's result: the originating request, status code, message, cache flag, headers and
 * a typed body, with helpers for the success check and header lookup.
 */
package com.jaldador.Utils.BaseNet.response;

import com.jaldador.Utils.BaseNet.request.AbsRequest;

import java.util.Map;

/**
 * 网络请求的返回封装
 */
public class Response<T> {
    public AbsRequest request;
    //--------抽象出来的返回状态码
    public int statusCode;
    public String message;
    public boolean isFromCache = false;
    public Map<String, String> responseHeader;
    public T responseBody;

    /**
     * Success means a 2xx code: 204 passes, while 304 and 199 fail; the constructor never sets
     * statusCode, so it stays 0 and fails until assigned.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public Response(AbsRequest request, Map<String, String> header, T body) {
        this.request = request;
        this.responseHeader = header;
        this.responseBody = body;

    }

    public String header(String key){
        // Returns null when no header map was supplied, instead of throwing.
        return responseHeader != null ? responseHeader.get(key) : null;
    }
}
