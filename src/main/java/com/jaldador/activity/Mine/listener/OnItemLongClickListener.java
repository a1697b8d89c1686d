/*
 * Callback for a long press on a RecyclerView item, giving its holder, position and pressed view.
 */
package com.jaldador.activity.Mine.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder vh, int postion, View view);
}
