/*
 * Serializable, so a whole form tree can be written out together with its inputs. The bean holds
 * text only, and no setter checks a value against type or isRequired.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

/**
 * Third level of a report form: one input of an item's sub-list. editInput is the working copy
 * shown in the input dialog, and value is what gets saved.
 */
public class QuestionThreeBean implements Serializable {
    private String id;
    private String detailCode;
    private String name;
    private String type;
    private String value;
    /**
     * isRequired is kept as text, not as a boolean, so callers compare its string value.
     */
    private String isRequired;
    private String editInput;
    /**
     * Starts false, unlike AddDelBean's editable flag; the Boolean can also be set to null, and
     * unboxing that throws.
     */
    private Boolean isModify = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getEditInput() {
        return editInput;
    }

    /**
     * Setting editInput never touches value, so an edit that is not saved leaves the saved value
     * as it was.
     */
    public void setEditInput(String editInput) {
        this.editInput = editInput;
    }

    public Boolean getModify() {
        return isModify;
    }

    public void setModify(Boolean modify) {
        isModify = modify;
    }
}
