/*
 * Shows water regulation entries in a RecyclerView, each row with the entry's name and a colored
 * status badge, or one placeholder row from layout_content when the list is empty. getItemViewType
 * picks the row kind from whether the list is empty, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only item rows. The badge text and color come from SUB_NUM
 * first, then the creation id, then STATE, and later checks overwrite earlier ones. Row clicks go
 * to whatever OnItemClickListener is set at the time of the click.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.WaterRegulationBean;

import java.util.List;

public class WaterRegulationdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, so the caller's later changes to this list are what the next count or
     * bind reads.
     */
    private List<WaterRegulationBean> beanList;
    private Context context;
    /**
     * Added to the item count; nothing shown changes it, so it stays 0.
     */
    private int mEmptyType = 0;

    public WaterRegulationdapter(Context context, List<WaterRegulationBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLinInf = LayoutInflater.from(parent.getContext());

        // Only 0 (empty list) and 1 (non-empty) come from getItemViewType, so the trailing null is
        // not reached for this adapter's own types.
        switch (viewType) {
            case 0:
                return new NOHolder(mLinInf.inflate(R.layout.layout_content, parent, false));
            case 1:
                return new YesHolder(mLinInf.inflate(R.layout.item_service_fill, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The placeholder row binds nothing and keeps whatever layout_content shows.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getREGULATION_NAME());

            // SUB_NUM "0" gives the red "go fill in" badge, and the creation-id and STATE checks
            // are skipped.
            if(beanList.get(position).getSUB_NUM().equals("0")){
                yesHolder.show.setText("去填报");
                yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
            }else {
                // A null or empty creation id means filled but not submitted (red); otherwise the
                // badge shows submitted (green).
                if(TextUtils.isEmpty(beanList.get(position).getWATER_REGULATION_CREATE_ID())){
                    yesHolder.show.setText("已填报 未提交");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                }else {
                    yesHolder.show.setText("已提交");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                }
                // Runs after the creation-id check and overrides it: the first fixed STATE value
                // shows "under review" and the second "review failed", both red. Any other STATE
                // keeps the earlier label. For example, SUB_NUM "2" with a creation id and the
                // first STATE value ends as red "under review", not green "submitted".
                if (beanList.get(position).getSTATE().equals("47ecafdde99c40b28e8be497ba215849")){
                    yesHolder.show.setText("审核中");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                }else if(beanList.get(position).getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
                    yesHolder.show.setText("审核失败");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                }
            }
            // The listener is set again on every bind and passes the position captured at bind
            // time. The field is read at click time, so a listener set after binding still
            // receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // With 3 beans the count is 3 + 0 = 3; with 0 beans it is 0 + 1 = 1, the single
        // placeholder row.
        return beanList.size() != 0 ? beanList.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // One type for the whole list, based only on emptiness, so position is ignored.
        if (beanList.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds the name and status views of an item_service_fill row, found once per inflated view.
     */
    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView show;

        public YesHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            show = (TextView) itemView.findViewById(R.id.show);
        }
    }

    /**
     * Its image and text views are looked up but never written, so the placeholder shows its
     * layout defaults.
     */
    class NOHolder extends RecyclerView.ViewHolder {

        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = (ImageView) itemView.findViewById(R.id.im);
            names = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * 点击事件 -- 单个item
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null makes row clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
