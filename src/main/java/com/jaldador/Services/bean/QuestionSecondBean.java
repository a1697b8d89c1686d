/*
 * Models one question item in a form, which can be serialized and shown on screen. It holds text
 * attributes, child nodes, option lists and file-path strings, plus Android view references that
 * are marked transient. Serialization therefore skips the TextView, ImageView and
 * PowerfulEditText, and they come back null after the item is deserialized. Two list getters and
 * getOptiosId return defaults instead of the raw field, while toString reads the raw fields
 * directly.
 */
package com.jaldador.Services.bean;

import android.widget.ImageView;
import android.widget.TextView;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionSecondBean implements Serializable {

    private String id;
    private String detailCode;
    private String isEdit;
    private String memo;
    private String name;
    private String selectItem;
    private String type;
    private String value;
    private String serialNumber;
    private String isRequired;
    /**
     * Child questions are stored as given and stay null until set. For the item to serialize,
     * QuestionThreeBean and the list implementation must be serializable too.
     */
    private List<QuestionThreeBean> nodes;
    // The building report's items also carry their saved row id, the lookup URL and its
    // parameters, the change flag and the rows edited on the sub-screens.
    private String targetId;
    private String updateUrlString;
    private List<UpdateAndBean> updateAndBeanArrayList;
    /**
     * The change marker is a String rather than a boolean, so callers compare its text.
     */
    private String isChangeString;
    private List<AddDelBean> addDelBeanList;
    private String remainTotal;
    private List<BuildingWaterBean> buildingWaterBeanList;
    /**
     * The two file-path strings start as empty text rather than null, so their getters return ""
     * until a setter stores something else.
     */
    private String FilePathOption = "";

    public String getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    private String FilePathShow = "";
    /**
     * Addlist is typed as a concrete ArrayList and stays null until set.
     */
    private ArrayList<ProductListShowBean> Addlist;

    public String getFilePathOption() {
        return FilePathOption;
    }

    public void setFilePathOption(String filePathOption) {
        FilePathOption = filePathOption;
    }

    public String getFilePathShow() {
        return FilePathShow;
    }

    public void setFilePathShow(String filePathShow) {
        FilePathShow = filePathShow;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public List<QuestionThreeBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<QuestionThreeBean> nodes) {
        this.nodes = nodes;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * The view is reached through this public field as well as its accessors. Both ways set the
     * same reference, which is lost when the item is serialized.
     */
    public transient TextView textView;

    /**
     * Starts as an empty list, but the setter can replace it with null.
     */
    private List<SpinnerBean> spinnerBeanList = new ArrayList<>();

    public List<SpinnerBean> getSpinnerBeanList() {
        // When the field is null, the getter returns a new empty list that is not stored, so items
        // added to it are lost. When the field is not null, callers get the stored list itself and
        // their changes stick.
        return spinnerBeanList == null ? new ArrayList<>() : spinnerBeanList;
    }

    public void setSpinnerBeanList(List<SpinnerBean> spinnerBeanList) {
        this.spinnerBeanList = spinnerBeanList;
    }

    private List<QuestionSelectBean> oaResearchDdLists = new ArrayList<>();

    public List<QuestionSelectBean> getOaResearchDdLists() {
        // This getter follows the same rule as getSpinnerBeanList. A null field yields a fresh,
        // unstored empty list, and otherwise the live stored list is returned.
        return oaResearchDdLists == null ? new ArrayList<>() : oaResearchDdLists;
    }

    public void setOaResearchDdLists(List<QuestionSelectBean> oaResearchDdLists) {
        this.oaResearchDdLists = oaResearchDdLists;
    }

    private String optiosId = "";
    public transient ImageView imageView;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public PowerfulEditText getEditText() {
        return editText;
    }

    public void setEditText(PowerfulEditText editText) {
        this.editText = editText;
    }

    public transient PowerfulEditText editText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<ProductListShowBean> getAddlist() {
        return Addlist;
    }

    public void setAddlist(ArrayList<ProductListShowBean> addlist) {
        Addlist = addlist;
    }

    public String getOptiosId() {
        // Returns "" whenever StringUtil.isNullOrEmpty reports true for the stored value, and
        // otherwise returns the value unchanged.
        return StringUtil.isNullOrEmpty(optiosId) ? "" : optiosId;
    }

    public void setOptiosId(String optiosId) {
        this.optiosId = optiosId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUpdateUrlString() {
        return updateUrlString;
    }

    public void setUpdateUrlString(String updateUrlString) {
        this.updateUrlString = updateUrlString;
    }

    public List<UpdateAndBean> getUpdateAndBeanArrayList() {
        return updateAndBeanArrayList;
    }

    public void setUpdateAndBeanArrayList(List<UpdateAndBean> updateAndBeanArrayList) {
        this.updateAndBeanArrayList = updateAndBeanArrayList;
    }

    public String getIsChangeString() {
        return isChangeString;
    }

    public void setIsChangeString(String isChangeString) {
        this.isChangeString = isChangeString;
    }

    public List<AddDelBean> getAddDelBeanList() {
        return addDelBeanList;
    }

    public void setAddDelBeanList(List<AddDelBean> addDelBeanList) {
        this.addDelBeanList = addDelBeanList;
    }

    public String getRemainTotal() {
        return remainTotal;
    }

    public void setRemainTotal(String remainTotal) {
        this.remainTotal = remainTotal;
    }

    public List<BuildingWaterBean> getBuildingWaterBeanList() {
        return buildingWaterBeanList;
    }

    public void setBuildingWaterBeanList(List<BuildingWaterBean> buildingWaterBeanList) {
        this.buildingWaterBeanList = buildingWaterBeanList;
    }

    /**
     * Reads the fields directly, so a list set to null prints as null rather than []. The views
     * print through their own toString even though they are transient. detailCode, isEdit,
     * imageView and all the fields from targetId to buildingWaterBeanList are left out.
     */
    @Override
    public String toString() {

        return "Questions{" +
                "id='" + id + '\'' +
                ", memo='" + memo + '\'' +
                ", name='" + name + '\'' +
                ", isRequired='" + isRequired + '\'' +
                ", selectItem='" + selectItem + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", nodes=" + nodes +
                ", oaResearchDdLists=" + oaResearchDdLists +
                ", spinnerBeanList=" + spinnerBeanList +
                ", optiosId='" + optiosId + '\'' +
                ", editText=" + editText +
                ", textView=" + textView +
                ", Addlist=" + Addlist +
                ", FilePathOption='" + FilePathOption + '\'' +
                ", FilePathShow='" + FilePathShow + '\'' +
                '}';
    }
}
