/*
 * Describes one product entry as six String fields: its info, name, raw material, unit and two
 * ids. Each field has a plain getter and setter and starts as null. Unlike ProductInputBean, this
 * class does not implement Serializable.
 */
package com.jaldador.Services.bean;

public class ProductListBean {
    private String productInfo;
    private String productName;
    private String productRawMaterial;
    private String productUnit;
    /**
     * Both ids are kept as text. The bean does no lookups, so joining this entry to other records
     * by these values is left to the code that reads them.
     */
    private String quotaCensusProductId;
    private String quotaCensusReportInfoId;

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductRawMaterial() {
        return productRawMaterial;
    }

    public void setProductRawMaterial(String productRawMaterial) {
        this.productRawMaterial = productRawMaterial;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getQuotaCensusProductId() {
        return quotaCensusProductId;
    }

    public void setQuotaCensusProductId(String quotaCensusProductId) {
        this.quotaCensusProductId = quotaCensusProductId;
    }

    public String getQuotaCensusReportInfoId() {
        return quotaCensusReportInfoId;
    }

    public void setQuotaCensusReportInfoId(String quotaCensusReportInfoId) {
        this.quotaCensusReportInfoId = quotaCensusReportInfoId;
    }

    /**
     * Prints all six fields in declaration order, each quoted, so a missing value shows as 'null'.
     */
    @Override
    public String toString() {
        return "ProductListBean{" +
                "productInfo='" + productInfo + '\'' +
                ", productName='" + productName + '\'' +
                ", productRawMaterial='" + productRawMaterial + '\'' +
                ", productUnit='" + productUnit + '\'' +
                ", quotaCensusProductId='" + quotaCensusProductId + '\'' +
                ", quotaCensusReportInfoId='" + quotaCensusReportInfoId + '\'' +
                '}';
    }
}
