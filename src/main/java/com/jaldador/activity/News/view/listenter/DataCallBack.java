/*
 * Callback contract that hands one title string to its implementer.
 */
package com.jaldador.activity.News.view.listenter;

public interface DataCallBack {
    void dealData(String title);
}
