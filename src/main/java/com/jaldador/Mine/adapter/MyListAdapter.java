/*
 * Shows MyListBean rows in a RecyclerView, each with a title, an icon and an optional points
 * label. The constructor keeps the given list as is, and each bind reads the bean at that row's
 * position. Clicks go to the one listener set through setOnItemClickListener, if there is one. A
 * null list gives zero rows.
 */
package com.jaldador.Mine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Mine.bean.MyListBean;
import com.jaldador.R;

import java.util.List;

public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    List<MyListBean> dataList;


    public MyListAdapter(List<MyListBean> listBeanList) {
        dataList = listBeanList;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.mTv.setText(dataList.get(position).getTitle());
        holder.titleIcon.setImageResource(dataList.get(position).getImage());
        // A non-empty flag is shown with the 积分 suffix, so flag "20" gives "20积分". Both branches
        // set the visibility because a recycled holder may still carry the state of an earlier
        // row. INVISIBLE keeps the label's space in the layout.
        if (!TextUtils.isEmpty(dataList.get(position).getFlag())) {
            holder.showInfo.setVisibility(View.VISIBLE);
            holder.showInfo.setText(dataList.get(position).getFlag() + "积分");
        } else {
            holder.showInfo.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not at bind time, so it
                    // reflects where the row sits in the current layout.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv;
        ImageView titleIcon;
        TextView showInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.item_title);
            titleIcon = itemView.findViewById(R.id.item_image);
            showInfo = itemView.findViewById(R.id.item_num);

        }
    }
}
