/*
 * Serializable holder for one product input: a title and value pair, an id, the edit-box text and
 * a modify flag. The two-argument constructor fills only the title and value, so productId and
 * editInput stay null and isModify stays false until their setters run.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;

public class ProductInputBean implements Serializable {
    private String productTitle;
    private String productValue;
    private String productId;
    private String editInput;
    /**
     * This is a boxed Boolean that starts at false. setModify accepts null, and after that
     * getModify returns null, so unboxing the result in a condition would throw.
     */
    private Boolean isModify = false;

    public ProductInputBean() {
    }

    public ProductInputBean(String productTitle, String productValue) {
        this.productTitle = productTitle;
        this.productValue = productValue;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Boolean getModify() {
        return isModify;
    }

    public void setModify(Boolean modify) {
        isModify = modify;
    }

    public String getEditInput() {
        return editInput;
    }

    public void setEditInput(String editInput) {
        this.editInput = editInput;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductValue() {
        return productValue;
    }

    public void setProductValue(String productValue) {
        this.productValue = productValue;
    }

    /**
     * productId is left out here, so two beans that differ only in id print the same text.
     */
    @Override
    public String toString() {
        return "ProductInputBean{" +
                "productTitle='" + productTitle + '\'' +
                ", productValue='" + productValue + '\'' +
                ", editInput='" + editInput + '\'' +
                ", isModify=" + isModify +
                '}';
    }
}
