/*
 * Lists UnitManageBean entries in a RecyclerView, showing BUSINESS_NAME, ADDRESS and BUSINESS_CODE
 * in each row and hiding the show view. An empty list is shown as a single placeholder row.
 * getItemCount and getItemViewType both look only at whether beanList is empty, so an empty list
 * yields one type-0 NOHolder row and otherwise there is one type-1 YesHolder per bean. Row taps
 * are forwarded to the listener registered through setOnItemClickListener. Unlike the trade
 * adapters, it needs no Context because it loads no images or resources.
 */
package com.jaldador.Services.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.UnitManageBean;

import java.util.List;

public class UnitManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Left at 0, so it never changes what getItemCount returns.
     */
    private int mEmptyType = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference and re-read on each call, so its current size drives counts and types.
     */
    private List<UnitManageBean> beanList;

    public UnitManageAdapter(List<UnitManageBean> listBean) {
        this.beanList = listBean;
    }

    /**
     * Only types 0 and 1 come from getItemViewType, so the default branch is not reached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_content, parent, false);
                return new NOHolder(view);
            case 1:
                view = inflater.inflate(R.layout.item_service_unitmanage, parent, false);
                return new YesHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows skip binding. On data rows the position is a direct beanList index.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getBUSINESS_NAME());
            // The show view is hidden on every data row, so only the name, address and number
            // lines stay visible.
            yesHolder.show.setVisibility(View.GONE);
            // A separator is appended after the address text. For example, an address "A" is shown
            // as "A  |  ".
            yesHolder.address.setText(beanList.get(position).getADDRESS() + "  |  ");
            yesHolder.number.setText(beanList.get(position).getBUSINESS_CODE());

            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the tap happens, so a listener set after binding
                    // still receives it. With none set, the tap is dropped.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    /**
     * For example, 4 beans give 4 rows, and an empty list gives 1 placeholder row.
     */
    @Override
    public int getItemCount() {
        if (beanList.size() != 0) {
            return beanList.size() + mEmptyType;
        } else {
            return mEmptyType + 1;
        }
    }

    /**
     * Returns the same type for every position, chosen only by whether the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (beanList.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name, show, address, number;

        public YesHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            show = (TextView) itemView.findViewById(R.id.show);
            address = (TextView) itemView.findViewById(R.id.address);
            number = (TextView) itemView.findViewById(R.id.number);
        }
    }

    class NOHolder extends RecyclerView.ViewHolder {

        private TextView names;
        private ImageView imageViews;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = (ImageView) itemView.findViewById(R.id.im);
            names = (TextView) itemView.findViewById(R.id.name);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
