/*
 * Represents one selectable option: its display name, an int id, an optional on-screen CheckBox
 * and a checked flag that starts false.
 */
package com.jaldador.Services.bean;

import android.widget.CheckBox;

import java.io.Serializable;

public class QuestionSelectBean implements Serializable {
    private String ordd_name;
    /**
     * A primitive int, so an option whose id was never set reads as 0.
     */
    private int id;
    /**
     * Because it is transient, the CheckBox is null after deserialization, while CheckRadio
     * survives and can be used to restore the checked state.
     */
    private transient CheckBox checkBox;
    private Boolean CheckRadio = false;

    public Boolean getCheckRadio() {
        return CheckRadio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCheckRadio(Boolean checkRadio) {
        CheckRadio = checkRadio;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public String getOrdd_name() {
        return ordd_name;
    }

    public void setOrdd_name(String ordd_name) {
        this.ordd_name = ordd_name;
    }

    /**
     * The label printed here is oaResearchDdList, not the class name.
     */
    @Override
    public String toString() {
        return "oaResearchDdList{" +
                "ordd_name='" + ordd_name + '\'' +
                ", id=" + id +
                ", checkBox=" + checkBox +
                ", CheckRadio=" + CheckRadio +
                '}';
    }
}
