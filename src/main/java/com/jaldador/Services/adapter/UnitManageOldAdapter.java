/*
 * Displays UnitManageOldBean entries in a RecyclerView. Each row shows USER_NAME as a title, then
 * USER_CODE, CONTACTS and USER_PHONE, each behind a fixed label, using the item_unit_edit_old
 * layout. When beanList is empty, getItemCount reports one row and getItemViewType reports type 0,
 * so onCreateViewHolder builds a NOHolder placeholder that onBindViewHolder leaves untouched.
 * Otherwise every bean becomes a type-1 YesHolder row. Row taps reach the OnItemClickListener, if
 * one is set.
 */
package com.jaldador.Services.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.UnitManageOldBean;

import java.util.List;

public class UnitManageOldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always 0 here, so it contributes nothing to the row count.
     */
    private int mEmptyType = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept as the caller's list reference; its size is consulted on every count and type query.
     */
    private List<UnitManageOldBean> beanList;

    public UnitManageOldAdapter(List<UnitManageOldBean> listBean) {
        this.beanList = listBean;
    }

    /**
     * getItemViewType returns only 0 or 1, so the final null return is not reached.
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
                view = inflater.inflate(R.layout.item_unit_edit_old, parent, false);
                return new YesHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are filled in, with position indexing beanList directly.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.titleTv.setText(beanList.get(position).getUSER_NAME());
            // Each line is a fixed label followed by the bean value. Because Java string
            // concatenation is used, a null value is shown as the label followed by "null".
            yesHolder.codeTv.setText("用户号: " + beanList.get(position).getUSER_CODE());
            yesHolder.personTv.setText("匹配人: " + beanList.get(position).getCONTACTS());
            yesHolder.phoneTv.setText("匹配人电话: " + beanList.get(position).getUSER_PHONE());

            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when tapped, so a listener attached after binding still works. Without
                    // one, the tap has no effect.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    /**
     * For example, 2 beans give 2 rows, while an empty list gives 1 placeholder row.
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
     * Position is ignored: the whole list is either all placeholder or all data rows.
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
        TextView titleTv, codeTv, personTv, phoneTv;


        public YesHolder(View itemView) {
            super(itemView);
            // These lookups use the generic findViewById, so no casts are needed.
            titleTv = itemView.findViewById(R.id.titleTv);
            codeTv = itemView.findViewById(R.id.codeTv);
            personTv = itemView.findViewById(R.id.personTv);
            phoneTv = itemView.findViewById(R.id.phoneTv);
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
