/*
 * Binds a list of QueryBean entries to a RecyclerView, one item_query cell per entry showing its
 * button name and an icon picked from its ICON_TYPE. Taps on a cell are passed, with the cell's
 * position, to an optional listener registered through setOnItemClickListener.
 */
package com.jaldador.Query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Query.bean.QueryBean;
import com.jaldador.R;

import java.util.List;

public class GrideQueryAdapter extends RecyclerView.Adapter<GrideQueryAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied; later changes to the caller's list appear only after the
     * adapter is notified.
     */
    private List<QueryBean> mData;
    Context context;

    public GrideQueryAdapter(Context context, List<QueryBean> data) {
        this.context = context;
        mData = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView titleicon;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            titleicon = (ImageView) itemView.findViewById(R.id.ig);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //绑定数据
        holder.name.setText(mData.get(position).getBUTTON_NAME());
        // ICON_TYPE "8", "2" and "3" map to the three numbered searchwater icons, and any other
        // value, such as "1", gets the plain searchwater icon. Every branch sets an image, so a
        // recycled cell never keeps the icon from an earlier entry.
        if(mData.get(position).getICON_TYPE().equals("8")){
            holder.titleicon.setImageResource(R.mipmap.searchwater1);
        }else if(mData.get(position).getICON_TYPE().equals("2")){
            holder.titleicon.setImageResource(R.mipmap.searchwater2);
        }else if(mData.get(position).getICON_TYPE().equals("3")){
            holder.titleicon.setImageResource(R.mipmap.searchwater3);
        }else{
            holder.titleicon.setImageResource(R.mipmap.searchwater);
        }

        // The listener field is read at click time, so one registered after binding still receives
        // taps; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Optional; stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
