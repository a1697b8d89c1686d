/*
 * Contract for a request body: its raw bytes plus the content type to send with them.
 */
package com.jaldador.Utils.BaseNet.request;

public interface BaseRequestBody {
    public byte[] getBody();

    public String getBodyContentType();
}
