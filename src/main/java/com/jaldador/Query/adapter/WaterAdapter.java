/*
 * Shows WaterBalanceBean records in a RecyclerView, one item_water row each with company name,
 * user number and record year. The adapter is itself the click listener of every row:
 * onBindViewHolder stores the row position as the view tag, and onClick reads it back and passes
 * it, with ViewName.ITEM, to the listener set through setOnItemClickListener. The constructor
 * keeps the caller's list reference, so later changes to that list show after a notify call.
 */
package com.jaldador.Query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Query.bean.WaterBalanceBean;
import com.jaldador.R;

import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Backing rows for every bind; getItemCount returns its size, so it must be non-null.
     */
    private List<WaterBalanceBean> mData;
    Context context;
    /**
     * Stays null until setOnItemClickListener is called, and row clicks are ignored until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public WaterAdapter(Context context, List<WaterBalanceBean> data) {
        this.context = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.name.setText(mData.get(position).getCOMPANY_NAME());
        holder.id.setText(mData.get(position).getUSER_NUMBER());
        holder.year.setText(mData.get(position).getRECORD_YEAR());
        //为RecyclerView中的每个Item项添加点击事件
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView id;
        TextView name;
        TextView year;

        public ViewHolder(View view) {
            super(view);
            id = view.findViewById(R.id.id);
            name = view.findViewById(R.id.name);
            year = view.findViewById(R.id.year);
            // The listener is attached once per holder, not on every bind; the position it reports
            // comes from the tag that each bind rewrites.
            view.setOnClickListener(WaterAdapter.this);

        }
    }

    /**
     * 设置RecyclerView的点击监听
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position from the latest bind, so a recycled row reports the row it
        // currently shows.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            int viewId = view.getId();
            mOnItemClickListener.onClick(view, ViewName.ITEM, position);
        }
    }

    public enum ViewName {
        ITEM
    }

    /**
     * RecyclerView的Item项的点击监听事件
     */
    public interface OnRecyclerViewItemClickListener {
        void onClick(View view, ViewName viewName, int position);
    }

}
