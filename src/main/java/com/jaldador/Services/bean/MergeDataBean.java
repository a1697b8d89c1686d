/*
 * Holds one row of merged data: a title, its current value, a backup value, an unchanged value and
 * a follow-input flag. ListInputWaterAdapter shows value and makes the row editable only when the
 * flag is set. It also uses valueBack as the previous entry when it recomputes its remaining
 * amount, and it does not touch valueNoChange.
 */
package com.jaldador.Services.bean;

/**
 * 类描述：合并数据_内层_patterbfwsqyfhcljycbb_pici<br/>
 * 包名：com.jaldador.Services.bean<br/>
 */

public class MergeDataBean {
    private String title;
    private String value;
    private String valueBack;
    /**
     * Set only by the constructor and its setter; the adapter's edits change value and valueBack
     * but leave this field as it is.
     */
    private String valueNoChange;
    private Boolean isFollowInput;

    /**
     * The valueShow argument becomes valueBack, and the primitive isInput makes the flag non-null
     * after construction.
     */
    public MergeDataBean(String title, String value, String valueShow, String valueNoChange, boolean isInput) {
        this.title = title;
        this.value = value;
        this.valueBack = valueShow;
        this.valueNoChange = valueNoChange;
        this.isFollowInput = isInput;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueBack() {
        return valueBack;
    }

    public void setValueBack(String valueBack) {
        this.valueBack = valueBack;
    }

    public String getValueNoChange() {
        return valueNoChange;
    }

    public void setValueNoChange(String valueNoChange) {
        this.valueNoChange = valueNoChange;
    }

    public Boolean getFollowInput() {
        return isFollowInput;
    }

    public void setFollowInput(Boolean followInput) {
        isFollowInput = followInput;
    }

    @Override
    public String toString() {
        return "MergeDataBean{" +
                "title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", valueBack='" + valueBack + '\'' +
                ", valueNoChange='" + valueNoChange + '\'' +
                ", isFollowInput=" + isFollowInput +
                '}';
    }

}
