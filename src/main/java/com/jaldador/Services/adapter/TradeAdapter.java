/*
 * Lists CheckTradeBean entries in a RecyclerView, with INDUSTRY_NAME as each row's title and an
 * image loaded by Glide; an empty list shows one placeholder row instead. The row count and the
 * view type both depend only on whether beanList is empty, so they always agree: empty means a
 * single type-0 NOHolder row, and non-empty means one type-1 YesHolder per bean. Taps on data rows
 * go to the listener given through setOnItemClickListener.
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
import com.jaldador.Services.bean.TradeBean;
import com.jaldador.Utils.BaseApp.UrlUtils;

import java.util.List;

/**
 * Holds no data of its own beyond the list reference and the listener.
 */
public class TradeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays 0 in this class, so it adds nothing to either count in getItemCount.
     */
    private int mEmptyType = 0;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The list is kept by reference and read again on every count, type and bind call, so later
     * edits to it appear once the adapter is notified.
     */
    private List<TradeBean> beanList;

    public TradeAdapter(Context context, List<TradeBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    /**
     * getItemViewType returns only 0 or 1, so the default branch and the final null are not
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
                view = inflater.inflate(R.layout.item_service_trade, parent, false);
                return new YesHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A placeholder row has nothing to bind. On data rows the position indexes beanList
        // directly, because no header row offsets it.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getBUTTON_NAME());

            // The image address is UrlUtils.DomainName followed by IMG_URL, so IMG_URL must be a
            // path under that domain.
            Glide.with(context).load(UrlUtils.DomainName + beanList.get(position).getIMG_URL()).into(yesHolder.imageView);

            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tap happens. A listener set after
                    // binding still receives the tap, and with none set the tap is ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    /**
     * Ignores position, so every row in one state of the list shares a single type.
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
     * For example, three beans give 3 rows, and an empty list gives 1 placeholder row.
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
