/*
 * Sends one request through a shared OkHttp client and reports the outcome to an
 * AbsRequestCallBack. request() first tries the cache file, then queues the call, turns the OkHttp
 * answer into a Response and posts the result to the callback. requestSync() follows the same path
 * on the calling thread and returns the result instead. cacheFile() is the one key rule that
 * readCache and writeCache share, so a successful answer stored by one call is what a later
 * identical call reads.
 */
package com.jaldador.Utils.BaseNet.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.request.AbsRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A form request sent with OkHttp. GET puts the fields in the query string, POST sends them as a
 * form. The callback always runs on the main thread. With cacheTime > 0 (and, for POST, with
 * NetUtils' enablePostCache) an answer younger than cacheTime seconds is served from the cache
 * folder instead of the network.
 */
public class OkHttpRequest extends AbsRequest {
    /**
     * One client serves every request, so connections are pooled and the timeout is fixed at first
     * use.
     */
    private static OkHttpClient client;
    /**
     * OkHttp runs its callbacks on its own threads; posting through this handler moves every
     * callback onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only when a network call starts; it stays null when the answer came from the cache, and
     * cancel() then does nothing.
     */
    private Call call;

    private OkHttpRequest(Builder builder) {
        super(builder.url, builder.type, builder.body, builder.cacheTime, builder.callback);
    }

    /**
     * Synchronized so that two threads asking at once cannot build two clients. The timeout is
     * read from NetUtils only here, so NetUtils.init has to run before the first request for its
     * timeout to count.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            int timeout = NetUtils.getInstance().getTimeout();
            client = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private Request buildRequest() {
        if (type == RequestType.GET) {
            // HttpUrl.get throws IllegalArgumentException if url is not a valid http or https
            // address.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (body != null) {
                for (Map.Entry<String, ?> entry : body.entrySet()) {
                    // A null value is passed to addQueryParameter as null, which OkHttp writes as
                    // the bare name with no '='.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
                }
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (body != null) {
            for (Map.Entry<String, ?> entry : body.entrySet()) {
                // In a form, a null value is sent as an empty string, unlike in the GET branch.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    private File cacheFile() {
        String dir = NetUtils.getInstance().getCacheDir();
        // GET answers can always be cached; POST answers only when NetUtils enables it.
        boolean cacheable = type == RequestType.GET || NetUtils.getInstance().isEnablePostCache();
        if (cacheTime <= 0 || dir == null || !cacheable) {
            return null;
        }
        // TreeMap sorts the fields by name, so the same fields in any order give one key: {b=2,
        // a=1} and {a=1, b=2} both become "{a=1, b=2}". The file name is the key's hash in hex.
        String key = type + url + (body == null ? "" : new TreeMap<>(body).toString());
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    private Response<String> readCache() {
        File file = cacheFile();
        // Age is measured from the file's modification time: with cacheTime 60, a file written
        // 61,000 ms ago is ignored and the network is used.
        if (file == null || !file.exists()
                || System.currentTimeMillis() - file.lastModified() > cacheTime * 1000L) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // Loops because one read may return fewer bytes than asked for; if the stream ends
            // early, the cache is skipped rather than returned in part.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            // A cached answer carries no headers, status 200 and isFromCache set, so callers can
            // tell it apart from a network answer.
            Response<String> response = new Response<>(this, new HashMap<String, String>(), new String(data, "UTF-8"));
            response.statusCode = 200;
            response.isFromCache = true;
            return response;
        } catch (IOException e) {
            return null;
        }
    }

    private void writeCache(Response<String> response) {
        File file = cacheFile();
        // Only answers that Response.isSuccessful accepts are stored, so an error answer never
        // overwrites a good cached copy.
        if (file == null || !response.isSuccessful()) {
            return;
        }
        // Creates the cache folder on the first write; write errors are dropped, so a failed cache
        // write never fails the request.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.responseBody.getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    private Response<String> toResponse(okhttp3.Response okResponse) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String name : okResponse.headers().names()) {
            headers.put(name, okResponse.header(name));
        }
        // body().string() reads the whole body into memory before the OkHttp response is closed.
        Response<String> response = new Response<>(this, headers, okResponse.body().string());
        response.statusCode = okResponse.code();
        response.message = okResponse.message();
        writeCache(response);
        return response;
    }

    @Override
    public void request() {
        final Response<String> cached = readCache();
        if (cached != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted even though the data is already at hand, so the callback runs on the
                    // main thread and after request() returns, just as with a network answer.
                    callback.onSuccess(cached);
                }
            });
            return;
        }
        call = getClient().newCall(buildRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled call also ends up in onFailure; this check reports cancel()
                        // apart from a real error.
                        if (call.isCanceled()) {
                            callback.onCancel();
                        } else {
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response okResponse) {
                Response<String> response = null;
                IOException error = null;
                try {
                    response = toResponse(okResponse);
                } catch (IOException e) {
                    error = e;
                } finally {
                    // Closed whether reading worked or not, which frees the connection.
                    okResponse.close();
                }
                final Response<String> result = response;
                // The failure is the read error if there is one, else an IOException for a status
                // that isSuccessful rejects, e.g. "HTTP 404". When reading failed, result is null,
                // but onSuccess is never reached.
                final Throwable failure = error != null ? error
                        : response.isSuccessful() ? null : new IOException("HTTP " + response.statusCode);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    @Override
    public Response<String> requestSync() {
        Response<String> cached = readCache();
        if (cached != null) {
            return cached;
        }
        call = getClient().newCall(buildRequest());
        // try-with-resources closes the OkHttp response after toResponse has copied its body.
        try (okhttp3.Response okResponse = call.execute()) {
            // A status that isSuccessful rejects is returned as it is here, not turned into an
            // error as in request().
            return toResponse(okResponse);
        } catch (IOException e) {
            // Network and read errors give null, so callers have to check for it.
            return null;
        }
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public static class Builder {
        private String url;
        /**
         * GET unless type() is called; a cacheTime of 0 turns caching off.
         */
        private int type = RequestType.GET;
        private Map<String, ?> body;
        private int cacheTime;
        private AbsRequestCallBack<String> callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * The form fields; values are sent as their text.
         */
        public Builder body(Map<String, ?> body) {
            this.body = body;
            return this;
        }

        public Builder cacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder callback(AbsRequestCallBack<String> callback) {
            this.callback = callback;
            return this;
        }

        public OkHttpRequest build() {
            return new OkHttpRequest(this);
        }
    }
}
