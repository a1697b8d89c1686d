/*
 * Maps a file's extension to a MIME type through the platform MimeTypeMap.
 */
package com.jaldador.Utils.ToolUtil;

import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * @function:  根据文件后缀取得MIME类型(用于打开文件的Intent)
 */

public class IntentMImeUtil {

    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot has no extension and gets the match-anything type.
        if (dot < 0) {
            return "*/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
