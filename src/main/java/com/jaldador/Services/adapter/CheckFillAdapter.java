/*
 * Binds quota census reports to a RecyclerView. With an empty list it reports one row of view type
 * 0, which shows a placeholder layout and binds nothing. Otherwise every row is type 1 and shows
 * the report name plus a badge whose text and colors come from the report's info id, create id and
 * state. A click on such a row is passed to the registered listener with its position.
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
import com.jaldador.Services.bean.CheckFillBean;

import java.util.List;

/**
 * Lists the quota census reports with a status badge. An empty list shows one placeholder row.
 */
public class CheckFillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CheckFillBean> beanList;
    private OnItemClickListener onItemClickListener;

    public CheckFillAdapter(Context context, List<CheckFillBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 only arises for the single placeholder row, because getItemViewType returns 0 for
        // every position while the list is empty.
        if (viewType == 0) {
            return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
        }
        return new YesHolder(inflater.inflate(R.layout.item_service_fill, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows are skipped here; they show their layout exactly as inflated.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            // Indexing beanList by position is valid because type 1 is only returned when the list
            // is non-empty.
            CheckFillBean bean = beanList.get(position);
            yesHolder.name.setText(bean.getREPORT_NAME());
            // An info id of "0" means nothing is filled yet; an empty create id means the report
            // is filled but not generated.
            if ("0".equals(bean.getQUOTA_CENSUS_REPORT_INFO_ID())) {
                yesHolder.show.setText("去填报");
                yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
            } else {
                // Reached for any info id other than "0", null included; the create id then picks
                // between the unsubmitted and submitted badges.
                if (TextUtils.isEmpty(bean.getQUOTA_CENSUS_CREATE_ID())) {
                    yesHolder.show.setText("已填报 未提交");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else {
                    yesHolder.show.setText("已提交");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                }
                // These two STATE ids override the badge chosen just above, whatever the create
                // id; any other STATE keeps it. For example, info id "12", an empty create id and
                // the first STATE id show "审核中" rather than "已填报 未提交".
                if ("47ecafdde99c40b28e8be497ba215849".equals(bean.getSTATE())) {
                    yesHolder.show.setText("审核中");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else if ("bf90259e084a47e8b8ca3b0f9c82ea28".equals(bean.getSTATE())) {
                    yesHolder.show.setText("审核失败");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                }
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; the position passed is the one captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Never below 1: an empty list still yields one row, which holds the placeholder.
        return beanList.size() != 0 ? beanList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list size, not on position, so all rows in one state share
        // a single type.
        return beanList.size() == 0 ? 0 : 1;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery, since each click checks
     * for null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Row for a real report: its name and the status badge.
     */
    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView show;

        public YesHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            show = itemView.findViewById(R.id.show);
        }
    }

    /**
     * Placeholder row; this adapter looks up its image and text but never changes them.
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
