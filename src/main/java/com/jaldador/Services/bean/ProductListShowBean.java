/*
 * Groups a heading and a fill-in marker with a list of ProductInputBean rows. The class is
 * Serializable and so is ProductInputBean, so a whole group serializes as long as the list
 * implementation it holds does too.
 */
package com.jaldador.Services.bean;

import java.io.Serializable;
import java.util.List;

public class ProductListShowBean implements Serializable {
    private String itemTitle;
    /**
     * The marker is a String rather than a Boolean, so readers compare its text.
     */
    private String isFillIn;
    /**
     * The list is stored exactly as the setter receives it. It is null until that setter runs.
     */
    private List<ProductInputBean> productInputBeanList;

    public List<ProductInputBean> getProductInputBeanList() {
        return productInputBeanList;
    }

    public void setProductInputBeanList(List<ProductInputBean> productInputBeanList) {
        this.productInputBeanList = productInputBeanList;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getIsFillIn() {
        return isFillIn;
    }

    public void setIsFillIn(String isFillIn) {
        this.isFillIn = isFillIn;
    }

    /**
     * The list part prints through each ProductInputBean's own toString.
     */
    @Override
    public String toString() {
        return "ProductListShowBean{" +
                "itemTitle='" + itemTitle + '\'' +
                ", isFillIn='" + isFillIn + '\'' +
                ", productInputBeanList=" + productInputBeanList +
                '}';
    }
}
