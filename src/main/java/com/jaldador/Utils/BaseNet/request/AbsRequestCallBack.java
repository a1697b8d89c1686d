/*
 * Callback base for requests whose response body has type T; every hook is a no-op, so subclasses
 * override only the failure, success, cancel or progress events they need.
 */
package com.jaldador.Utils.BaseNet.request;

import com.jaldador.Utils.BaseNet.response.Response;

public abstract class AbsRequestCallBack<T> {
    /**
     * 请求失败回调
     */
    public void onFailure(Throwable error) {
    }

    /**
     * 请求成功回调
     */
    public void onSuccess(Response<T> response) {
    }

    /**
     * 取消请求回调
     */
    public void onCancel() {
    }

    /**
     * 进度变化回调
     */
    public void onProgressUpdate(long contentLength, long bytesRead, boolean done) {
    }
}
