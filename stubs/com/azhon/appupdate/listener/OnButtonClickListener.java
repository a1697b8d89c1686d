// Stand-in for azhon appupdate's OnButtonClickListener: which button of the update dialog was hit.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    void onButtonClick(int id);
}
