/*
 * Finds a row's child views by id on first request and caches them in a SparseArray keyed by that
 * id. Later binds of a recycled row reuse the found views instead of searching the view tree
 * again.
 */
package com.jaldador.Query.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder：按id查找并缓存子控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
