package com.jaldador.Utils.ToolUtil;

import android.content.Context;
import android.os.Environment;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @function:  下载报表等文件到应用的下载目录. The listener is called on OkHttp's thread: callers
 * hand the result to a main-thread Handler.
 */

public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * The folder downloads are saved in: the app's external Downloads folder, or its files folder
     * when there is no external storage.
     */
    public static String getDownFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Saves url as name, with ".pdf" added when name lacks it.
     */
    public void downloadPdfFile(Context context, String url, String name, OnDownloadListener listener) {
        String fileName = name.toLowerCase().endsWith(".pdf") ? name : name + ".pdf";
        download(url, new File(getDownFile(context), fileName), listener);
    }

    /**
     * Saves url as name, with ".xls" added when name has no Excel suffix.
     */
    public void downloadXlsFile(Context context, String url, String name, OnDownloadListener listener) {
        String lower = name.toLowerCase();
        String fileName = lower.endsWith(".xls") || lower.endsWith(".xlsx") ? name : name + ".xls";
        download(url, new File(getDownFile(context), fileName), listener);
    }

    /**
     * Saves a Word, Excel or PDF file under name exactly as given (name carries its suffix).
     */
    public void downloadWEPFile(Context context, String url, String name, OnDownloadListener listener) {
        download(url, new File(getDownFile(context), name), listener);
    }

    private void download(String url, final File file, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        OkHttpRequest.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed();
                        return;
                    }
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long sum = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            sum += read;
                            if (total > 0) {
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    file.delete();
                    listener.onDownloadFailed();
                }
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * @param path the saved file's full path
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 0 to 100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
