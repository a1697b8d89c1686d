/*
 * Groups a titled list of MergeDataBean rows with an input flag. There is no constructor, so all
 * three fields are null until they are set.
 */
package com.jaldador.Services.bean;

import java.util.List;

/**
 * 类描述：合并数据_外层_patterbfwsqyfhcljycbb_pici<br/>
 * 包名：com.jaldador.Services.bean<br/>
 */

public class MergeDataAllBean {
    private String title;
    private Boolean isInput;
    private List<MergeDataBean> mergeDataBeanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MergeDataBean> getMergeDataBeanList() {
        return mergeDataBeanList;
    }

    public void setMergeDataBeanList(List<MergeDataBean> mergeDataBeanList) {
        this.mergeDataBeanList = mergeDataBeanList;
    }

    /**
     * Returns the boxed flag, which is null if setInput was never called; unboxing it into a
     * boolean then throws NullPointerException.
     */
    public Boolean getInput() {
        return isInput;
    }

    public void setInput(Boolean input) {
        isInput = input;
    }

    /**
     * The list prints through its own toString, which calls each MergeDataBean.toString.
     */
    @Override
    public String toString() {
        return "MergeDataAllBean{" +
                "title='" + title + '\'' +
                ", isInput=" + isInput +
                ", mergeDataBeanList=" + mergeDataBeanList +
                '}';
    }
}
