package com.jaldador.Utils.ToolUtil;

import java.io.File;

/**
 * @function:  删除缓存与下载文件
 */

public class DeleteFileUtil {

    /**
     * Deletes everything inside the folder dir (the folder itself stays).
     */
    public static void clearFile(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * Deletes the downloaded .pdf, .xls and .xlsx files in the folder dir.
     */
    public static void deletePdfAndXlsFile(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".pdf") || name.endsWith(".xls") || name.endsWith(".xlsx"))) {
                file.delete();
            }
        }
    }
}
