/*
 * Shows a list of report entries, each with its name, a button label and a colored status badge,
 * or a single placeholder row when the list is empty. getItemCount and getItemViewType both test
 * only whether beanList is empty, so every row is type 1 when there is data and the one row is
 * type 0 when there is none. onCreateViewHolder turns those types into FileHolder or NOHolder.
 * onBindViewHolder picks the badge text and color from REPORT_TYPE and STATUS and wires row taps
 * to the listener set through setOnItemClickListener. The list is kept by reference, so the
 * caller's later changes show after a notify call.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.HistoryShowBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class QuarterHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Extra rows added to the count; at 0 the count is the list size, or 1 for the placeholder
     * when the list is empty.
     */
    private int mEmptyType = 0;

    private Context context;

    private List<HistoryShowBean> beanList;


    public QuarterHistoryAdapter(Context context, List<HistoryShowBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is the placeholder layout and type 1 a report row; getItemViewType returns only
        // these two values.
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                viewHolder = new NOHolder(layoutInflater.inflate(R.layout.layout_content, parent, false));
                break;
            case 1:
                viewHolder = new FileHolder(layoutInflater.inflate(R.layout.item_service_history, parent, false));
                break;
            default:
                return null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no data, so binding is skipped for them, and the instanceof check
        // guards the cast to FileHolder.
        if (getItemViewType(position) != 0) {
            if (holder instanceof FileHolder) {
                FileHolder viewHolder = (FileHolder) holder;
                viewHolder.nameFile.setText(beanList.get(position).getREPORT_NAME());
                viewHolder.showTrade.setText(beanList.get(position).getBUTTON_NAME());
                // REPORT_TYPE "2" entries get an upload badge, and all other types get a
                // fill/download badge; a null or empty STATUS is shown as the lowest state in both
                // branches.
                if (beanList.get(position).getREPORT_TYPE().equals("2")) {
                    if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                        viewHolder.showFile.setText("未上传");
                        viewHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                        viewHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                    } else {
                        // For upload entries, STATUS "0", "1" and "2" all count as not uploaded;
                        // any other non-empty value, e.g. "3", shows the green uploaded badge.
                        if (beanList.get(position).getSTATUS().equals("0") || beanList.get(position).getSTATUS().equals("1") || beanList.get(position).getSTATUS().equals("2")) {
                            viewHolder.showFile.setText("未上传");
                            viewHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                            viewHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                        } else {
                            viewHolder.showFile.setText("已上传");
                            viewHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                            viewHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                        }
                    }
                } else {
                    if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                        viewHolder.showFile.setText("未填写");
                        viewHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                        viewHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                    } else {
                        // For other entries the status runs "0" not filled, "1" not downloaded,
                        // and anything else, e.g. "2", downloaded; only that last case is green.
                        if (beanList.get(position).getSTATUS().equals("0")) {
                            viewHolder.showFile.setText("未填写");
                            viewHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                            viewHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                        } else {
                            if (beanList.get(position).getSTATUS().equals("1")) {
                                viewHolder.showFile.setText("未下载");
                                viewHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                                viewHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                            } else {
                                viewHolder.showFile.setText("已下载");
                                viewHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                                viewHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                            }
                        }
                    }
                }
                // The listener is replaced on every bind and captures this bind's position, so a
                // row that moves without being rebound reports its old position. The callback
                // field is read at tap time, so a listener set after binding still receives taps.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.itemView, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on the position.
        if (beanList.size() == 0) {
            //没有数据时显示空布局,返回0
            return 0;
        }
        return 1;
    }


    /**
     * With 3 beans the count is 3; with none it is 1, which yields the single placeholder row.
     */
    @Override
    public int getItemCount() {
        //有数据时正常显示，没有数据时显示一条空布局
        return beanList.size() != 0 ? beanList.size() + mEmptyType : mEmptyType + 1;
    }

    //item根布局点击事件接口
    public interface OnItemClickListener {
        /**
         * Receives the row's root view and the position captured when the row was bound.
         */
        void onItemClick(View view, int position);
    }

    //定义接口实例
    private OnItemClickListener onItemClickListener;

    //设置接口实例
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Holds the name, status badge and button views of item_service_history; the button shows
     * BUTTON_NAME but gets no tap handling here.
     */
    class FileHolder extends RecyclerView.ViewHolder {
        Button showTrade;

        TextView nameFile;
        TextView showFile;

        public FileHolder(View itemView) {
            super(itemView);
            nameFile = (TextView) itemView.findViewById(R.id.name);
            showFile = (TextView) itemView.findViewById(R.id.show);
            showTrade = (Button) itemView.findViewById(R.id.btn_fill);
        }
    }

    //列表为空时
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
