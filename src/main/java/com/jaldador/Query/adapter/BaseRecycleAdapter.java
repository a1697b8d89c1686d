/*
 * Generic RecyclerView adapter. Every row is inflated from the one layout a subclass names in
 * getLayoutId, and binding goes straight to the subclass's bindData with the row position. The
 * data list, context and row-click listener are protected fields for subclasses to use.
 */
package com.jaldador.Query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用RecyclerView适配器：子类给出布局和数据绑定
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> datas;
    protected Context mContext;
    protected RvItemOnclickListener mRvItemOnclickListener;

    public BaseRecycleAdapter(List<T> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the item layout's own layout
        // parameters apply and RecyclerView adds the view itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built before its data arrives shows no rows
        // instead of failing.
        return datas == null ? 0 : datas.size();
    }

    protected abstract void bindData(BaseViewHolder holder, int position);

    public abstract int getLayoutId();

    public interface RvItemOnclickListener {
        void RvItemOnclick(int position);
    }
}
