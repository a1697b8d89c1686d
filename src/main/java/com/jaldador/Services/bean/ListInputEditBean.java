/*
 * Holds one editable table row: a title, the text entered for it and a modify flag, all given at
 * construction. It also holds a product id and a usage value that stay null until their setters
 * run.
 */
package com.jaldador.Services.bean;

/**
 * 类描述：可输入表格参数<br/>
 * 包名： com.jaldador.Services.bean<br/>
 */

public class ListInputEditBean {
    private String productId;  //产品
    /**
     * The constructor overwrites this false default, so after construction the field holds the
     * caller's flag and is null only if setModify(null) is called.
     */
    private Boolean isModify = false; //是否修改
    private String editInput; //填写内容
    private String productValue; //产品用量
    private String productTitle; //产品名称

    public ListInputEditBean(String title, String value, boolean modify) {
        this.productTitle = title;
        this.editInput = value;
        this.isModify = modify;
    }

    public String getProductId() {
        return productId;
    }

    public String getEditInput() {
        return editInput;
    }

    public Boolean getModify() {
        return isModify;
    }

    public String getProductValue() {
        return productValue;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setModify(Boolean modify) {
        isModify = modify;
    }

    public void setEditInput(String value) {
        this.editInput = value;
    }

    public void setProductValue(String productValue) {
        this.productValue = productValue;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }
}
