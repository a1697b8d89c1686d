/*
 * Lists reports with a status badge, or one placeholder row when the list is empty. For
 * time-limited reports (TYPE "2") the badge comes from comparing today's date with the start and
 * end dates. Reports outside that range have their STATUS overwritten with the badge text. Other
 * reports take their badge from SUB_NUM, TRADE_CREATE_REPORT_ID and STATE, and a matching STATE
 * overrides the submission badge. Row taps go to an OnItemClickListener set by the host.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.OverQuotaBean;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OverQuotaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OverQuotaBean> beanList;
    /**
     * Never changed here, so it stays 0 and adds no rows in getItemCount.
     */
    private int mEmptyType = 0;

    public OverQuotaAdapter(Context context, List<OverQuotaBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int positon);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 is the empty placeholder and 1 a report row, matching getItemViewType; any
        // other type would return a null holder.
        switch (viewType) {
            case 0:
                holder = new NOHolder(inflater.inflate(R.layout.item_type_text_add_button, parent, false));
                break;
            case 1:
                holder = new YesHolder(inflater.inflate(R.layout.item_query_report, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position) {

        // The placeholder row (type 0) gets no binding or click listener; everything inside this
        // branch is for report rows.
        if (getItemViewType(position) != 0) {
            YesHolder holder = (YesHolder) viewHolder;
            holder.name.setText(beanList.get(position).getREPORT_NAME());
            //status 0 进行中，3 已提交
            if(beanList.get(position).getTYPE().equals("2")){
                String start = DateUtil.stampToDateYMDWithOut(beanList.get(position).getSTART_DATE());
                String end = DateUtil.stampToDateYMDWithOut(beanList.get(position).getEND_DATE());
                long timeMillis = new Date().getTime();
                // Today is formatted as yyyyMMdd, which orders year, month and day from most to
                // least significant, so a later day is a larger integer. start and end must be
                // digit-only strings in the same order, or Integer.valueOf throws
                // NumberFormatException.
                String nowTime=new SimpleDateFormat("yyyyMMdd",Locale.getDefault()).format(timeMillis);
                LogUtil.showLog("时间==",beanList.get(position).getSTATUS()+"="+start+"==="+end+"=="+nowTime);
              // A day equal to start or end falls into the final branch, so both boundary days
              // count as within the period.
              if(Integer.valueOf(nowTime)<Integer.valueOf(start)){
                  holder.show.setText("未开始");
                  holder.show.setTextColor(context.getResources().getColor(R.color.textblack));
                  holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_top_gray));
                  // Writes the badge text back into STATUS, so the bean no longer holds a code and
                  // later reads of getSTATUS see this text.
                  beanList.get(position).setSTATUS("未开始");
              }else if(Integer.valueOf(nowTime)>Integer.valueOf(end)){
                  holder.show.setText("已结束");
                  holder.show.setTextColor(context.getResources().getColor(R.color.textblack));
                  holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_gray20));
                  beanList.get(position).setSTATUS("已结束");
              }else{
                // Inside the date range STATUS "0" and "3" get their own badges; any other value
                // shows not submitted.
                if (beanList.get(position).getSTATUS().equals("0")) {
                    holder.show.setText("进行中");
                    holder.show.setTextColor(context.getResources().getColor(R.color.white));
                    holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_gray10));
                } else if (beanList.get(position).getSTATUS().equals("3")) {
                    holder.show.setText("已提交");
                    holder.show.setTextColor(context.getResources().getColor(R.color.white));
                    holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_bluelight));
                } else {
                    holder.show.setText("未提交");
                    holder.show.setTextColor(context.getResources().getColor(R.color.white));
                    holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_bluelight));
                }
            }
        }else {
              // SUB_NUM must be non-null; "0" means nothing has been filled in, and otherwise the
              // badge depends on whether a report id exists.
              if (beanList.get(position).getSUB_NUM().equals("0")) {
                holder.show.setText("去填报");
                holder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_stroke_white));
            } else {
                  //TRADE_CREATE_REPORT_ID 为空表示没有提交
                if (TextUtils.isEmpty(beanList.get(position).getTRADE_CREATE_REPORT_ID())) {
                    holder.show.setText("已填报 未提交");
                    holder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                    holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_stroke_white));
                } else {
                    holder.show.setText("已提交");
                    holder.show.setTextColor(context.getResources().getColor(R.color.addfinish));
                    holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_main20));
                }
                //47ecafdde99c40b28e8be497ba215849审核中
                if (beanList.get(position).getSTATE().equals("47ecafdde99c40b28e8be497ba215849")) {
                    holder.show.setText("审核中");
                    holder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                    holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_stroke_white));
                }  //bf90259e084a47e8b8ca3b0f9c82ea28 驳回
                else if (beanList.get(position).getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                    holder.show.setText("审核失败");
                    holder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                    holder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_stroke_white));
                }
            }
        }
        // Reports the position given to this bind, not one looked up at click time.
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
        // An empty list still gives one row so the placeholder can show; otherwise there is one
        // row per report.
        if (beanList.size() == 0) {
            return mEmptyType + 1;
        } else {
            return beanList.size() + mEmptyType;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position, so all rows in
        // a non-empty list share type 1.
        if (beanList.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView show;

        public YesHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.menu_crop);
            show = itemView.findViewById(R.id.rtv_msg_tip);
        }
    }

    class NOHolder extends RecyclerView.ViewHolder {
        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            this.imageViews = itemView.findViewById(R.id.head);
            this.names = itemView.findViewById(R.id.menu_crop);
        }
    }


}
