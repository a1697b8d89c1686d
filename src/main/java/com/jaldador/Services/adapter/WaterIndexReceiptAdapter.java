/*
 * Shows WaterIndexReceiptBean entries in a RecyclerView, each row with the bean's name and a badge
 * set from is_receive. It uses the item_service_fill layout, the same one WaterBalanceAdapter
 * uses. An empty list is rendered as a single placeholder row: getItemCount and getItemViewType
 * both read only beanList's size, so the empty case gives one type-0 NOHolder and otherwise each
 * bean gets a type-1 YesHolder. The Context is used only to look up the badge's color and drawable
 * resources. Row taps are forwarded to the OnItemClickListener.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.WaterIndexReceiptBean;

import java.util.List;

public class WaterIndexReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays 0 here, so it leaves the row count unchanged.
     */
    private int mEmptyType = 0;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept by reference; its size at call time decides the row count and view type.
     */
    private List<WaterIndexReceiptBean> beanList;

    public WaterIndexReceiptAdapter(Context context, List<WaterIndexReceiptBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    /**
     * Only 0 and 1 arrive from getItemViewType, so the default branch and null return are not
     * reached.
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
                view = inflater.inflate(R.layout.item_service_fill, parent, false);
                return new YesHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows are not bound. On data rows the position is used as a direct beanList
        // index.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getName());
//        0 -未填写  1已填写
            String is_receive = beanList.get(position).getIs_receive();
            if (is_receive.equals("0")) {
                // For example, is_receive "0" gives the red badge with addfill text, and "1" gives
                // the green badge with addfinish text.
                yesHolder.show.setText("未填写");
                yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
            } else if (is_receive.equals("1")) {
                yesHolder.show.setText("已填写");
                yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
            }

            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the tap happens, so a listener added after binding still fires.
                    // Without one, the tap is dropped.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    /**
     * For example, 3 entries give 3 rows, and an empty list gives 1 placeholder row.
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
     * Position is not consulted: all rows are placeholders or all are data rows.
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
        TextView name, show;

        public YesHolder(View itemView) {
            super(itemView);
            // The name and show IDs come from item_service_fill, which WaterBalanceAdapter also
            // inflates.
            name = (TextView) itemView.findViewById(R.id.name);
            show = (TextView) itemView.findViewById(R.id.show);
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
