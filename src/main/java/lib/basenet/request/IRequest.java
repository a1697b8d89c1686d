/*
 * Request contract: request() returns nothing, requestSync() returns a Response, and RequestType
 * gives the integer method codes.
 */
package lib.basenet.request;

import lib.basenet.response.Response;

public interface IRequest {

    interface  RequestType{
        int GET = 0;
        int POST = 1;
    }

    void request();
    Response<?> requestSync();

    void cancel();
}
