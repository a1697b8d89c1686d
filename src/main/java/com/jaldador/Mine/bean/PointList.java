/*
 * Describes one item offered for points: its id, a short description, up to three image slots, its
 * name, its price in points, and redeemed and total counts. Every value is a String, and every
 * accessor passes it through unchanged.
 */
package com.jaldador.Mine.bean;

public class PointList {

    private String WARES_MANAGE_ID; //积分商品编号
    private String WARES_INFO; //商品简介
    /**
     * The three image fields are independent, so any of them may be null while the others hold
     * values.
     */
    private String WARES_IMG_ONE; //1号商品照片
    private String WARES_IMG_TWO; //2号商品照片
    private String WARES_IMG_THREE; //3号商品照片
    private String WARES_NAME; //商品名字
    private String WARES_PRICE; //积分金额
    /**
     * Nothing links the redeemed and total counts, so USE_SUM can exceed ALL_SUM here; a remaining
     * count must be worked out by the caller after parsing, e.g. "3" redeemed of "10" leaves 7.
     */
    private String USE_SUM; //已兑数量
    private String ALL_SUM; //总数量

    public String getWARES_INFO() {
        return WARES_INFO;
    }

    public void setWARES_INFO(String WARES_INFO) {
        this.WARES_INFO = WARES_INFO;
    }

    public String getWARES_MANAGE_ID() {
        return WARES_MANAGE_ID;
    }

    public void setWARES_MANAGE_ID(String WARES_MANAGE_ID) {
        this.WARES_MANAGE_ID = WARES_MANAGE_ID;
    }

    public String getWARES_IMG_ONE() {
        return WARES_IMG_ONE;
    }

    public void setWARES_IMG_ONE(String WARES_IMG_ONE) {
        this.WARES_IMG_ONE = WARES_IMG_ONE;
    }

    public String getWARES_IMG_TWO() {
        return WARES_IMG_TWO;
    }

    public void setWARES_IMG_TWO(String WARES_IMG_TWO) {
        this.WARES_IMG_TWO = WARES_IMG_TWO;
    }

    public String getWARES_IMG_THREE() {
        return WARES_IMG_THREE;
    }

    public void setWARES_IMG_THREE(String WARES_IMG_THREE) {
        this.WARES_IMG_THREE = WARES_IMG_THREE;
    }

    public String getWARES_NAME() {
        return WARES_NAME;
    }

    public void setWARES_NAME(String WARES_NAME) {
        this.WARES_NAME = WARES_NAME;
    }

    public String getWARES_PRICE() {
        return WARES_PRICE;
    }

    public void setWARES_PRICE(String WARES_PRICE) {
        this.WARES_PRICE = WARES_PRICE;
    }

    public String getUSE_SUM() {
        return USE_SUM;
    }

    public void setUSE_SUM(String USE_SUM) {
        this.USE_SUM = USE_SUM;
    }

    public String getALL_SUM() {
        return ALL_SUM;
    }

    public void setALL_SUM(String ALL_SUM) {
        this.ALL_SUM = ALL_SUM;
    }
}
