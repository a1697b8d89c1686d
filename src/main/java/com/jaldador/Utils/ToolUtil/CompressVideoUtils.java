package com.jaldador.Utils.ToolUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * @function:  视频压缩任务. No transcoder is linked into this build, so the source video is kept
 * as it is: execute(source, outputDir) hands the source path back on the main thread with
 * isCompressed = false, and the caller uploads that file.
 */

public class CompressVideoUtils {
    private final OnCompressListener listener;

    private CompressVideoUtils(OnCompressListener listener) {
        this.listener = listener;
    }

    /**
     * quality is the wanted compression level; it has no effect without a transcoder.
     */
    public static CompressVideoUtils getCompressVideoTask(Context context, int quality, OnCompressListener listener) {
        return new CompressVideoUtils(listener);
    }

    /**
     * params[0] is the source video path, params[1] the folder a compressed copy would go to.
     */
    public void execute(final String... params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinishCompress(params[0], false);
            }
        });
    }

    public interface OnCompressListener {
        void onFinishCompress(String path, boolean isCompressed);
    }
}
