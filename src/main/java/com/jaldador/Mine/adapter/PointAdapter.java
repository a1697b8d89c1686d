/*
 * Fills a RecyclerView with redeemable items from a PointList list, or with a single placeholder
 * row when that list is empty. getItemCount and getItemViewType work as a pair. An empty list
 * gives one row of view type 0, which gets a NOHolder and is left as inflated. Otherwise every row
 * is type 1, and onBindViewHolder fills a YesHolder with the image, name, price and stock text.
 * Clicks on filled rows go to the listener set by setOnItemClickListener.
 */
package com.jaldador.Mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gcssloop.widget.RCImageView;
import com.jaldador.Mine.bean.PointList;
import com.jaldador.R;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Added to the row count in getItemCount; it stays 0 here, so it adds no rows.
     */
    private int mEmptyType = 0;

    public interface OnItemClickListener {
        void onItemClick(final View view, int pos);
    }

    private Context context;
    private List<PointList> mData;

    public PointAdapter(Context context, List<PointList> list) {
        this.context = context;
        this.mData = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // The view type picks the layout: 0 gives the placeholder layout_content and 1 gives the
        // item layout.
        switch (viewType) {
            case 0:
                holder = new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
                break;
            case 1:
                holder = new YesHolder(inflater.inflate(R.layout.item_me_point, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Type 0 rows exist only when mData is empty, so nothing is read from mData for them.
        switch (getItemViewType(position)) {
            case 0:
                break;
            default:
                String imgUrl = mData.get(position).getWARES_IMG_ONE();
                // ALL_SUM and USE_SUM must be numeric strings, since Integer.parseInt throws
                // NumberFormatException on anything else, including an empty value. For example,
                // ALL_SUM "10" and USE_SUM "3" give 7, shown as 剩余7件，已兑换3件.
                int remaining = Integer.parseInt(mData.get(position).getALL_SUM()) - Integer.parseInt(mData.get(position).getUSE_SUM());
                // Glide shows the loaderror drawable while the image loads and again if the load
                // fails.
                Glide.with(context).load(imgUrl).placeholder(R.drawable.loaderror).error(R.drawable.loaderror).into(((YesHolder) holder).imageView);
                String stockText = "剩余" + remaining + "件，已兑换" + mData.get(position).getUSE_SUM() + "件";

                ((YesHolder) holder).titleTv.setText(mData.get(position).getWARES_NAME());
                ((YesHolder) holder).scoreTv.setText(mData.get(position).getWARES_PRICE() + "积分");
                ((YesHolder) holder).descripTv.setText(stockText);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onItemClickListener != null) {
                            // The listener receives the position captured when this row was bound,
                            // not the one at click time.
                            onItemClickListener.onItemClick(holder.itemView, position);
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        // an empty list still shows one placeholder row
        if (mData.size() == 0) {
            return mEmptyType + 1;
        } else {
            return mData.size() + mEmptyType;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The type depends only on whether the list is empty, never on the position. This has to
        // match getItemCount, which returns 1 for an empty list so that the single type 0 row
        // exists.
        if (mData.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    class YesHolder extends RecyclerView.ViewHolder {
        TextView titleTv, scoreTv, descripTv;
        RCImageView imageView;

        public YesHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            scoreTv = itemView.findViewById(R.id.score);
            descripTv = itemView.findViewById(R.id.description);
            imageView = itemView.findViewById(R.id.ig);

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
}
