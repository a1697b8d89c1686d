/*
 * Base callback whose handlers all do nothing by default, so a subclass overrides only the
 * outcomes or progress events it needs.
 */
package lib.basenet.request;

import lib.basenet.response.Response;

public abstract class AbsRequestCallBack<T> {

    public void onSuccess(Response<T> response) {
    }

    public void onFailure(Throwable e) {
    }

    public void onCancel() {
    }

    public void onProgressUpdate(long totalSize, long transportedSize, boolean isDone){

    }
}
