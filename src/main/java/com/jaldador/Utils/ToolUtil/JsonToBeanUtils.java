/*
 * Reads a whole file from the app's assets into one UTF-8 string. Any read failure, including a
 * missing asset, gives an empty string, the same as an empty file.
 */
package com.jaldador.Utils.ToolUtil;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @function:  读取assets中的json文件
 */

public class JsonToBeanUtils {

    /**
     * The text of the asset fileName ("" when it cannot be read).
     */
    public static String getOriginalFundData(Context context, String fileName) {
        // try-with-resources closes the asset stream on both the normal and the failure path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // All bytes are collected first and decoded once, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
