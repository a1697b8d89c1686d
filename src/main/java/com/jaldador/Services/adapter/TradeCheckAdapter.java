/*
 * Shows CheckTradeBean entries in a RecyclerView, one row per bean with INDUSTRY_NAME as the title
 * and an image fetched by Glide. When beanList is empty it shows a single placeholder row instead.
 * getItemCount and getItemViewType both read only beanList's size, so an empty list yields one
 * type-0 row (NOHolder, never bound) and a non-empty list yields a type-1 YesHolder per entry. Row
 * taps are passed to the OnItemClickListener, if one has been set.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaldador.R;
import com.jaldador.Services.bean.CheckTradeBean;
import com.jaldador.Utils.BaseApp.UrlUtils;

import java.util.List;

public class TradeCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always 0 in the code shown, so row counts equal the list size, or 1 when the list is empty.
     */
    private int mEmptyType = 0;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Read by reference on every call, so its size at call time decides both the row count and the
     * view type.
     */
    private List<CheckTradeBean> beanList;

    public TradeCheckAdapter(Context context, List<CheckTradeBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    /**
     * The switch sees only 0 or 1 from getItemViewType, so the null after it is never returned.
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
                view = inflater.inflate(R.layout.item_service_trade, parent, false);
                return new YesHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound. Position is used as a direct index into beanList, since there
        // are no extra rows before the data.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getINDUSTRY_NAME());

            // IMG_URL is joined onto UrlUtils.DomainName, so it is treated as a path relative to
            // that domain.
            Glide.with(context).load(UrlUtils.DomainName + beanList.get(position).getIMG_URL()).into(yesHolder.imageView);

            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is checked at tap time rather than bind time, so a listener added later
                    // still fires. Without one, taps do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    /**
     * The type depends on the whole list being empty or not, never on the position asked about.
     */
    @Override
    public int getItemViewType(int position) {
        if (beanList.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * For example, 5 beans give 5 rows, and 0 beans give the 1 placeholder row.
     */
    @Override
    public int getItemCount() {
        if (beanList.size() != 0) {
            return beanList.size() + mEmptyType;
        } else {
            return mEmptyType + 1;
        }
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView imageView;

        public YesHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_title);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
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
