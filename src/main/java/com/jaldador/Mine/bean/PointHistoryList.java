/*
 * Describes one past points redemption as eight strings: the item's first image and name, the
 * recipient's name, phone and address, the price, and the delivery details and state. Getters and
 * setters only store and return values, so none is parsed or validated, and a field never set
 * reads as null.
 */
package com.jaldador.Mine.bean;

public class PointHistoryList {

    private String WARES_IMG_ONE;   //商品图片
    private String WARES_NAME;  //商品名字
    private String USER_NAME;   //收货人
    private String USER_PHONE;  //收货人电话
    private String USER_ADDR; //收货地址
    /**
     * Kept as a string like every field here, so a caller that needs a number must parse it itself
     * and no rounding or range check applies.
     */
    private String WARES_PRICE; //当前价格
    private String SEND_INFO;   //快递信息
    private String SEND_STATE;  //快递状态

    public String getWARES_IMG_ONE() {
        return WARES_IMG_ONE;
    }

    public void setWARES_IMG_ONE(String WARES_IMG_ONE) {
        this.WARES_IMG_ONE = WARES_IMG_ONE;
    }

    public String getWARES_NAME() {
        return WARES_NAME;
    }

    public void setWARES_NAME(String WARES_NAME) {
        this.WARES_NAME = WARES_NAME;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_PHONE() {
        return USER_PHONE;
    }

    public void setUSER_PHONE(String USER_PHONE) {
        this.USER_PHONE = USER_PHONE;
    }

    public String getUSER_ADDR() {
        return USER_ADDR;
    }

    public void setUSER_ADDR(String USER_ADDR) {
        this.USER_ADDR = USER_ADDR;
    }

    public String getWARES_PRICE() {
        return WARES_PRICE;
    }

    public void setWARES_PRICE(String WARES_PRICE) {
        this.WARES_PRICE = WARES_PRICE;
    }

    public String getSEND_INFO() {
        return SEND_INFO;
    }

    public void setSEND_INFO(String SEND_INFO) {
        this.SEND_INFO = SEND_INFO;
    }

    public String getSEND_STATE() {
        return SEND_STATE;
    }

    public void setSEND_STATE(String SEND_STATE) {
        this.SEND_STATE = SEND_STATE;
    }
}
