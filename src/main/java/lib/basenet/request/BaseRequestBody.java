/*
 * Supplies a request payload as raw bytes together with its content type.
 */
package lib.basenet.request;

public interface BaseRequestBody {
    String getBodyContentType();
    byte[] getBody();
}
