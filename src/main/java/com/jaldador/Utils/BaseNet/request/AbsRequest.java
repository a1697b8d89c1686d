package com.jaldador.Utils.BaseNet.request;

import java.util.Map;

/**
 * What every request carries: the address, the method (IRequest.RequestType), the form fields,
 * how many seconds an answer may be served from the cache, and the callback.
 */
public abstract class AbsRequest implements IRequest {
    protected String url;
    protected int type;
    protected Map<String, ?> body;
    protected int cacheTime;
    protected AbsRequestCallBack<String> callback;

    protected AbsRequest(String url, int type, Map<String, ?> body, int cacheTime,
                         AbsRequestCallBack<String> callback) {
        this.url = url;
        this.type = type;
        this.body = body;
        this.cacheTime = cacheTime;
        this.callback = callback;
    }

    public int getType() {
        return type;
    }

    public Map<String, ?> getBody() {
        return body;
    }
}
