/*
 * Shows CompanyBean rows in a RecyclerView, one row per element of the list given to the
 * constructor, with the business name as the row text. When that list is empty, the adapter
 * reports one extra row of view type 0. That row uses a separate layout and is never bound, so the
 * screen shows a placeholder instead of nothing. Clicks on data rows are passed to an
 * OnItemClickListener that the caller sets.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.CompanyBean;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: the owner changes this list and then calls
     * notifyDataSetChanged so the adapter sees the change.
     */
    private List<CompanyBean> mData;
    private int mEmptyType = 0;
    private OnItemClickListener onItemClickListener;

    public CompanyAdapter(Context context, List<CompanyBean> mData) {
        this.context = context;
        this.mData = mData;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new YesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_company, parent, false));
                break;
            case 0:
                holder = new NOHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_content, parent, false));
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Only data rows are bound; the placeholder row keeps its layout as inflated.
        if (getItemViewType(position) != 0) {
            YesHolder holder = (YesHolder) holder1;
            holder.name.setText(mData.get(position).getBUSINESS_NAME());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        // The position reported is the one captured when this row was bound.
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With mEmptyType at 0, a list of five items gives a count of 5, and an empty list gives
        // 1, the placeholder row.
        return mData.size() != 0 ? mData.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty and never on the position, so all
        // rows share one type at any moment.
        if (mData.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;

        public YesHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.namecompany);
        }
    }

    class NOHolder extends RecyclerView.ViewHolder {
        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = (ImageView) itemView.findViewById(R.id.im);
            names = (TextView) itemView.findViewById(R.id.name);

        }
    }
}
