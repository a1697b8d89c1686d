package com.jaldador.Services.bean;

import com.luck.picture.lib.entity.LocalMedia;
import java.util.List;

/**
 * One upload row of a report: its name, its button state ("10" = nothing uploaded yet), the
 * uploaded file URLs, the files picked on the device, and whether the files are PDFs.
 */
public class ChildInfoBean {
    private String name;
    private String buttonState;
    private List<String> stringList;
    private List<LocalMedia> listLocalMedia;
    private Boolean PDF;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getButtonState() {
        return buttonState;
    }

    public void setButtonState(String buttonState) {
        this.buttonState = buttonState;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public List<LocalMedia> getListLocalMedia() {
        return listLocalMedia;
    }

    public void setListLocalMedia(List<LocalMedia> listLocalMedia) {
        this.listLocalMedia = listLocalMedia;
    }

    public Boolean getPDF() {
        return PDF;
    }

    public void setPDF(Boolean PDF) {
        this.PDF = PDF;
    }
}
