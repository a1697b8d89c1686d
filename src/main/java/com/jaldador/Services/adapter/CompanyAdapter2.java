/*
 * Lists CompanyBean2 entries by business name in a RecyclerView, one row per element of the list
 * passed in. When that list is empty it shows one placeholder row of type 0 instead. The
 * placeholder comes from a second layout and receives no data or click handling. A caller-supplied
 * OnItemClickListener is told the view and position of a tapped data row.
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
import com.jaldador.Services.bean.CompanyBean2;

import java.util.List;

public class CompanyAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's own list, stored without copying; after changing it the caller must call
     * notifyDataSetChanged.
     */
    private List<CompanyBean2> mData;
    private int mEmptyType = 0;
    private OnItemClickListener onItemClickListener;

    public CompanyAdapter2(Context context, List<CompanyBean2> mData) {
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
        // Type 0 is the empty placeholder, which needs no binding.
        if (getItemViewType(position) != 0) {
            YesHolder holder = (YesHolder) holder1;
            holder.name.setText(mData.get(position).getBUSINESS_NAME());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        // This position is fixed at bind time for this row.
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // mEmptyType stays 0, so three entries give 3 rows and none give 1 placeholder row.
        return mData.size() != 0 ? mData.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 0 while the list is empty and 1 otherwise, matching
        // the two cases in onCreateViewHolder.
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
