/*
 * Shows QueryBean entries as RecyclerView rows with the button name and an icon chosen from
 * ICON_TYPE, and passes row taps with their position to the listener set through
 * setOnItemClickListener.
 */
package com.jaldador.Query.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Query.bean.QueryBean;
import com.jaldador.R;

import java.util.List;

public class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<QueryBean> mData;

    public QueryAdapter(List<QueryBean> data) {
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(mData.get(position).getBUTTON_NAME());
        // ICON_TYPE must be non-null and is matched as text: "8", "2" and "3" get searchwater1,
        // searchwater2 and searchwater3, and any other value, such as "1", falls back to
        // searchwater.
        if (mData.get(position).getICON_TYPE().equals("8")) {
            holder.titleIcon.setImageResource(R.mipmap.searchwater1);
        } else if (mData.get(position).getICON_TYPE().equals("2")) {
            holder.titleIcon.setImageResource(R.mipmap.searchwater2);
        } else if (mData.get(position).getICON_TYPE().equals("3")) {
            holder.titleIcon.setImageResource(R.mipmap.searchwater3);
        } else {
            holder.titleIcon.setImageResource(R.mipmap.searchwater);
        }
        // A new listener is attached on each bind with the position of that bind; with no listener
        // set, the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the name text and icon views once, when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView titleIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            titleIcon = (ImageView) itemView.findViewById(R.id.ig);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    /**
     * Passing null turns off click reporting.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
