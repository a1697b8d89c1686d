/*
 * Shows monthly reports as rows, each with a name and a colored status badge, or one placeholder
 * row when the list is empty. The badge is derived from SUB_NUM, then MONTHLY_CREATE_REPORT_ID,
 * then STATE, and STATE can override the earlier result. Row taps go to the OnItemClickListener
 * with the bound position. The placeholder row is left as its layout defines it, because
 * onBindViewHolder binds nothing for type 0.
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
import com.jaldador.Services.bean.MonthBean;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MonthBean> beanList;
    private OnItemClickListener onItemClickListener;
    //空布局+1
    private int mEmptyType = 0;

    public MonthAdapter(Context context, List<MonthBean> listBean) {
        this.context = context;
        beanList = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                //预加载内容
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                //实际内容
                return new YesHolder(inflater.inflate(R.layout.item_service_fill, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Type 0 is skipped entirely, so the placeholder shows whatever layout_content contains.
        if (getItemViewType(position) != 0) {
            //真实数据展示
            final YesHolder yHolder = (YesHolder) holder;
            yHolder.name.setText(beanList.get(position).getREPORT_NAME());
            // SUB_NUM "0" gives the red "go fill in" badge, and the other fields are not
            // consulted. SUB_NUM must be non-null here because equals is called on it.
            if (beanList.get(position).getSUB_NUM().equals("0")) {
                yHolder.show.setText("去填报");
                yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));

            } else {
                // For a non-zero SUB_NUM, an empty or null MONTHLY_CREATE_REPORT_ID gives the red
                // "filled, not submitted" badge, and any other value gives the green "submitted"
                // badge.
                if (TextUtils.isEmpty(beanList.get(position).getMONTHLY_CREATE_REPORT_ID())) {
                    yHolder.show.setText("已填报 未提交");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else {
                    yHolder.show.setText("已提交");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                }
                // Runs after the step above and overwrites its text, color and background. One
                // STATE value gives "under review" and a second gives "review failed", both red,
                // while any other STATE keeps the earlier badge. For example, SUB_NUM "2" with a
                // report id set and the first STATE value ends as the red "under review" badge,
                // not the green one.
                if (beanList.get(position).getSTATE().equals("47ecafdde99c40b28e8be497ba215849")) {
                    yHolder.show.setText("审核中");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else if (beanList.get(position).getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                    //打回
                    yHolder.show.setText("审核失败");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                }
            }
            // Recycled holders get a fresh listener on each bind, replacing the old one, and the
            // position passed is the one this bind received.
            yHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView,position);
                    }
                }
            });
        }
    }


    /**
     * Returns the bean count, or 1 for an empty list so the placeholder row can appear. mEmptyType
     * is never changed here, so it adds 0.
     */
    @Override
    public int getItemCount() {
        //因为有空布局+1
        return beanList.size() != 0 ?
                beanList.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on the row's data.
        if (beanList.size() == 0) {
            //加载空布局
            return 0;
        }
        return 1;
    }

    //子项的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * A later call replaces the listener, and with none set, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView show;


        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        public YesHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            show = itemView.findViewById(R.id.show);
        }
    }

    class NOHolder extends RecyclerView.ViewHolder {
        private TextView names;
        private ImageView imageViews;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = itemView.findViewById(R.id.im);
            names = itemView.findViewById(R.id.name);
        }
    }
}
