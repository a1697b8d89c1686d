/*
 * Lists WaterBalanceBean reports in a RecyclerView, each row showing REPORT_NAME and a status
 * badge whose text, text color and background come from STATUS, SEAL_FILE and STATE. An empty
 * beanList is shown as one placeholder row. getItemCount and getItemViewType both depend only on
 * whether the list is empty, so they always agree: type 0 gives a NOHolder that is never bound,
 * and type 1 gives a YesHolder per bean. The stored Context is used only to resolve the badge's
 * color and drawable resources. Taps on report rows go to the OnItemClickListener.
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
import com.jaldador.Services.bean.WaterBalanceBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class WaterBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Remains 0, so getItemCount returns the list size, or 1 when the list is empty.
     */
    private int mEmptyType = 0;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference and read on every count, type and bind call.
     */
    private List<WaterBalanceBean> beanList;

    public WaterBalanceAdapter(Context context, List<WaterBalanceBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    /**
     * getItemViewType yields only 0 or 1, so the null after the switch is not returned.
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
        // Placeholder rows are skipped. For data rows the position indexes beanList directly.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getREPORT_NAME());
            //STATUS: 1：未填报  2：已填报未提交  3：已提交
            //SEAL_FILE为空：未上传
            String status = beanList.get(position).getSTATUS();
            if (status.equals("1")) {
                yesHolder.show.setText("未填报");
                yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
            } else if (status.equals("2")) {
                yesHolder.show.setText("已填报 未提交");
                yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
            } else if (status.equals("3")) {

                // Only STATUS "3" looks at SEAL_FILE. For example, STATUS "3" with a SEAL_FILE
                // that isNullOrEmpty accepts gives a red badge, and any other SEAL_FILE gives a
                // green one.
                if (StringUtil.isNullOrEmpty(beanList.get(position).getSEAL_FILE())) {
                    yesHolder.show.setText("已提交 未上传");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else {
                    yesHolder.show.setText("已提交 已上传");
                    // This is the only branch that uses addfinish and bg_radius_green; every other
                    // badge outcome uses addfill and bg_radius_red.
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                }
            } else {
                //审核状态: bf90259e084a47e8b8ca3b0f9c82ea28 审核失败, 47ecafdde99c40b28e8be497ba215849 审核中
                String state = beanList.get(position).getSTATE();

                // STATE is compared against two fixed identifier strings. Each match sets its own
                // badge text, and both matches use the red styling.
                if (state.equals("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                    yesHolder.show.setText("审核失败");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else if (state.equals("47ecafdde99c40b28e8be497ba215849")) {
                    yesHolder.show.setText("审核中");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                }
            }

            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so one set after binding still
                    // receives the tap. With none set, the tap is ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    /**
     * For example, 6 reports give 6 rows, and an empty list gives 1 placeholder row.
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
     * The type depends only on the list being empty, never on position.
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
            // These IDs belong to item_service_fill, the layout used for type-1 rows.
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
