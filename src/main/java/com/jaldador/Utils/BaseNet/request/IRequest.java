/*
 * Request contract: asynchronous send, synchronous send returning a Response, and cancellation;
 * RequestType holds integer codes for GET and POST.
 */
package com.jaldador.Utils.BaseNet.request;

import com.jaldador.Utils.BaseNet.response.Response;

public interface IRequest {
    /**
     * 发起异步请求
     */
    void request();

    /**
     * 发起同步请求
     */
    Response<?> requestSync();

    /**
     * 发起取消
     */
    void cancel();

    interface RequestType {

        int GET = 0;
        int POST = 1;
    }

}
