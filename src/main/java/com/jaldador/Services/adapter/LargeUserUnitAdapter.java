/*
 * RecyclerView adapter for units. When the list is empty it shows one placeholder row of type 0
 * and binds nothing. Otherwise each type 1 row shows a unit's name, its code, and its area and
 * address on one line. Clicks go to the single registered listener with the position the row was
 * bound at.
 */
package com.jaldador.Services.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.LargeUsersUnitBean;

import java.util.List;

/**
 * Lists units with their code, area and address. An empty list shows one placeholder row.
 */
public class LargeUserUnitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LargeUsersUnitBean> list;
    private OnItemClickListener onItemClickListener;

    public LargeUserUnitAdapter(List<LargeUsersUnitBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns 0 for every position while the list is empty, so this branch
        // only builds the placeholder.
        if (viewType == 0) {
            return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
        }
        return new YesHolder(inflater.inflate(R.layout.item_service_large_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            // Indexing the list by position is valid here because type 1 only occurs when the list
            // has entries.
            LargeUsersUnitBean bean = list.get(position);
            yesHolder.name.setText(bean.getBUSINESS_NAME());
            yesHolder.code.setText(bean.getBUSINESS_CODE());
            // Area and address are joined by one space: area "A" and address "B" give "A B".
            yesHolder.address.setText(bean.getBUSINESS_AREA() + " " + bean.getADDRESS());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still gets
                    // clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // At least 1, leaving room for the placeholder row when there are no units.
        return list.size() != 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by list size alone, so every row has the same type at any one time.
        return list.size() == 0 ? 0 : 1;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Row for a real unit; the three text views are found once when the holder is created.
     */
    class YesHolder extends RecyclerView.ViewHolder {
        TextView name, code, address;

        public YesHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            code = itemView.findViewById(R.id.code);
            address = itemView.findViewById(R.id.address);
        }
    }

    /**
     * Placeholder row; its views are found but left as the layout defines them.
     */
    class NOHolder extends RecyclerView.ViewHolder {
        ImageView imageViews;
        TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = itemView.findViewById(R.id.im);
            names = itemView.findViewById(R.id.name);
        }
    }
}
