/*
 * Describes one list row: a title, an int image resource and a flag string. The constructor sets
 * all three together, and each can be replaced later through its setter.
 */
package com.jaldador.Mine.bean;

//我的页面列表项bean
public class MyListBean {

    private String title;       //标题
    /**
     * An int, so it holds a resource id rather than a loaded image.
     */
    private int image;          //图标资源
    private String flag;        //积分显示

    public MyListBean(String title, int image, String flag) {
        this.title = title;
        this.image = image;
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
