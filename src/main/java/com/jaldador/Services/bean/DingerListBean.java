/*
 * Holds one picker entry made of a code, a name and a list of child TwoListBean nodes. It supplies
 * the name as the text that a picker view shows for the entry.
 */
package com.jaldador.Services.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class DingerListBean implements IPickerViewData {
    private String dingerCode;
    private String dingerName;

    public List<TwoListBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<TwoListBean> nodes) {
        this.nodes = nodes;
    }

    /**
     * nodes is declared after its accessors and is null until setNodes runs. The list passed in is
     * stored as the same reference, so later changes to that list show through getNodes.
     */
    private List<TwoListBean>nodes;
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
     * Prints the code and name in quotes and appends nodes through string concatenation, so an
     * unset list prints as nodes=null.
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
     * Returns dingerName as it is, so an entry with no name gives the picker null rather than
     * falling back to the code.
     */
    @Override
    public String getPickerViewText() {
        return dingerName;
    }
}
