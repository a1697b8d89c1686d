/*
 * Uploads local files together with form fields as one multipart/form-data POST through the shared
 * OkHttp client. The public entry points only build a list of File objects, some with send names,
 * and hand it to post. post builds the body, enqueues the call and returns at once. When OkHttp
 * answers on its worker thread, the result is posted through a main-looper Handler to the
 * callback's success or failure. One lazily created instance is shared, and it keeps no state
 * between calls.
 */
package com.jaldador.Utils.ToolUtil;

import android.os.Handler;
import android.os.Looper;

import com.jaldador.Services.bean.UploadFileBean;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @function:  图片、视频、文件上传: multipart/form-data POST of the form fields plus the files,
 * all files under the one part name the caller gives. The callback runs on the main thread.
 */

public class OkHttpImageUtils {
    private static OkHttpImageUtils instance;

    /**
     * synchronized so two threads calling it first at the same moment cannot create two instances.
     */
    public static synchronized OkHttpImageUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpImageUtils();
        }
        return instance;
    }

    /**
     * Files described by UploadFileBean: each is sent as fileName + fileType, or under its own
     * name when fileName is empty.
     */
    public void SingleImgOrSingleFile(String url, Map<String, String> params, List<UploadFileBean> files,
                                      String key, OkHttpCallBackLinener callBack) {
        List<File> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (UploadFileBean bean : files) {
            File file = new File(bean.getFilePath());
            list.add(file);
            // A bean with an empty fileName is sent under its file's own name; isNullOrEmpty also
            // treats the text "null" as empty. Otherwise the name is fileName plus fileType, so
            // "report" and ".pdf" give "report.pdf". A null fileType adds nothing.
            names.add(StringUtil.isNullOrEmpty(bean.getFileName()) ? file.getName()
                    : bean.getFileName() + (bean.getFileType() == null ? "" : bean.getFileType()));
        }
        // names is filled in step with list, one entry per bean, and post relies on that index
        // match.
        post(url, params, key, list, names, callBack);
    }

    public void uploadMultipleFiles(String url, Map<String, String> params, List<UploadFileBean> files,
                                    String key, OkHttpCallBackLinener callBack) {
        // Builds the same request as the single-file method; the list may hold any number of
        // files.
        SingleImgOrSingleFile(url, params, files, key, callBack);
    }

    /**
     * Local pictures or a video, each under its own file name.
     */
    public void MoreImgOrSingleVideo(String url, List<String> paths, Map<String, String> params,
                                     String key, OkHttpCallBackLinener callBack) {
        List<File> list = new ArrayList<>();
        for (String path : paths) {
            list.add(new File(path));
        }
        // Passing null names makes post send each file under its on-disk name.
        post(url, params, key, list, null, callBack);
    }

    public void ImgMoreWithVideoUp(String url, List<String> paths, Map<String, String> params,
                                   String key, OkHttpCallBackLinener callBack) {
        MoreImgOrSingleVideo(url, paths, params, key, callBack);
    }

    public void uploadImg(String url, String path, Map<String, String> params, String key,
                          OkHttpCallBackLinener callBack) {
        // Wraps the one path in a single-item list.
        MoreImgOrSingleVideo(url, Collections.singletonList(path), params, key, callBack);
    }

    /**
     * key comes before params here, unlike in the other entry points, and is passed on in the
     * order MoreImgOrSingleVideo expects.
     */
    public void uploadMultlePdfFile(String url, List<String> paths, String key, Map<String, String> params,
                                    OkHttpCallBackLinener callBack) {
        MoreImgOrSingleVideo(url, paths, params, key, callBack);
    }

    /**
     * names, when given, are the file names sent for files (same order). Files missing on disk
     * are left out.
     */
    private void post(String url, Map<String, String> params, String key, List<File> files, List<String> names,
                      final OkHttpCallBackLinener callBack) {
        // FORM sets the multipart/form-data content type, whose parts carry both the fields and
        // the files.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null field value is sent as empty text rather than handed to addFormDataPart
                // as null.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Missing paths and directories are skipped without notice. The index still advances,
            // so names.get(i) stays matched to its file. With no fields and no existing files,
            // build() throws, because a multipart body needs at least one part.
            if (!file.isFile()) {
                continue;
            }
            String name = names == null ? file.getName() : names.get(i);
            // The content type is guessed from the send name's extension, so "a.png" gives
            // image/png. Unknown extensions fall back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(name);
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            // Every file goes under the same part name, key, so a multi-file upload repeats that
            // field name.
            builder.addFormDataPart(key, name, RequestBody.create(mediaType, file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // OkHttp calls back on its own thread. Posting through this main-looper Handler lets
        // callers touch views in success and failure.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpRequest.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                Exception error = null;
                try {
                    // The body is read before the status is checked. On a non-2xx status the text
                    // is dropped and failure gets an IOException such as "HTTP 500".
                    text = response.body().string();
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    // Closing here releases the connection even when reading the body failed.
                    response.close();
                }
                final String result = text;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.success(result);
                        } else {
                            callBack.failure(failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Outcome of one upload, delivered on the main thread. success receives the raw response body
     * text.
     */
    public interface OkHttpCallBackLinener {
        void success(String string);

        void failure(Exception e);
    }
}
