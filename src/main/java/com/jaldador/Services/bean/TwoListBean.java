/*
 * Builds a tree of code and name entries for a picker, where each node can hold a list of child
 * nodes of the same type.
 */
package com.jaldador.Services.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class TwoListBean implements IPickerViewData {
    private String dingerCode;
    private String dingerName;

    /**
     * Children are stored as given and stay null for a leaf that was never filled. Nodes must not
     * form a cycle, because toString walks the whole subtree.
     */
    private List<TwoListBean> nodes;

    public List<TwoListBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<TwoListBean> nodes) {
        this.nodes = nodes;
    }

    public void setDingerCode(String dingerCode) {
        this.dingerCode = dingerCode;
    }

    public String getDingerCode() {
        return dingerCode;
    }

    public void setDingerName(String dingerName) {
        this.dingerName = dingerName;
    }

    public String getDingerName() {
        return dingerName;
    }

    /**
     * Recurses through each child's toString under the label DingerListBean, so the output size
     * grows with the whole subtree.
     */
    @Override
    public String toString() {
        return "DingerListBean{" +
                "dingerCode='" + dingerCode + '\'' +
                ", dingerName='" + dingerName + '\'' +
                ", nodes=" + nodes +
                '}';
    }

    /**
     * Each node shows its dingerName in the picker, and a null name shows as null text.
     */
    @Override
    public String getPickerViewText() {
        return dingerName;
    }


}
