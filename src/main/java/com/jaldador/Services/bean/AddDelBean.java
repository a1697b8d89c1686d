/*
 * Plain serializable holder for one report row, so it can be written with Java serialization. It
 * stores values only and applies no checks; the file size and time are kept as text and never
 * parsed here.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * One licence or water meter row of the building report: its code, the uploaded file and whether
 * the code can still be edited.
 */
public class AddDelBean implements Serializable {
    private String licenceType;
    private String licenceCode;
    private String waterCode;
    private String filePath;
    private String fileType;
    private String fileSize;
    private String createTime;
    /**
     * Starts true, so a new row is editable until setModify(false) is called; as a Boolean it can
     * be set to null, and unboxing that null throws NullPointerException.
     */
    private Boolean isModify = true;

    public AddDelBean() {
    }

    /**
     * Fills only the type; every other field stays null and isModify stays true.
     */
    public AddDelBean(String licenceType) {
        this.licenceType = licenceType;
    }

    public String getLicenceType() {
        return licenceType;
    }

    public void setLicenceType(String licenceType) {
        this.licenceType = licenceType;
    }

    public String getLicenceCode() {
        return licenceCode;
    }

    public void setLicenceCode(String licenceCode) {
        this.licenceCode = licenceCode;
    }

    public String getWaterCode() {
        return waterCode;
    }

    public void setWaterCode(String waterCode) {
        this.waterCode = waterCode;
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

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Boolean getModify() {
        return isModify;
    }

    public void setModify(Boolean isModify) {
        this.isModify = isModify;
    }
}
