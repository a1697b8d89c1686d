package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * One file to upload: the name it is sent under, the local path and the file type (suffix such
 * as ".png"; empty when the caller gives none).
 */
public class UploadFileBean implements Serializable {
    private String fileName;
    private String filePath;
    private String fileType;

    public UploadFileBean(String fileName, String filePath) {
        this(fileName, filePath, "");
    }

    public UploadFileBean(String fileName, String filePath, String fileType) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
