/*
 * Shows the history of yearly reports in a RecyclerView: one row per report with its name, a
 * button captioned from BUTTON_NAME, and a colored status badge, or a single placeholder row when
 * the list is empty. All history rows share one layout, and the badge wording depends on
 * REPORT_TYPE. REPORT_TYPE "2" uses upload wording; every other value uses fill and download
 * wording. The row kind depends only on whether the list is empty. A tap on a row is passed with
 * its bound position to an optional OnItemClickListener.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.HistoryShowBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class YearHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the caller's later changes to this list are what the adapter reads.
     */
    private List<HistoryShowBean> beanList;
    private Context context;
    /**
     * Stays 0, so the count equals the list size, or 1 for an empty list.
     */
    private int mEmptyType = 0;

    public YearHistoryAdapter(Context context, List<HistoryShowBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLinInf = LayoutInflater.from(parent.getContext());

        // getItemViewType returns only 0 or 1, so one of these two cases always applies.
        switch (viewType) {
            case 0:
                return new NOHolder(mLinInf.inflate(R.layout.layout_content, parent, false));
            case 1:
                // Every non-empty row uses item_service_history through FileHolder.
                return new FileHolder(mLinInf.inflate(R.layout.item_service_history, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows carry no data and are skipped.
        if (getItemViewType(position) != 0) {
            if (holder instanceof FileHolder) {
                FileHolder fileHolder = (FileHolder) holder;
                fileHolder.nameFile.setText(beanList.get(position).getREPORT_NAME());
                // BUTTON_NAME becomes the caption of the btn_fill button on the row.
                fileHolder.showTrade.setText(beanList.get(position).getBUTTON_NAME());

                // REPORT_TYPE "2" selects the upload wording; any other value, including "1", uses
                // the fill and download wording below.
                if (beanList.get(position).getREPORT_TYPE().equals("2")) {
                    if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                        fileHolder.showFile.setText("未上传");
                        fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                        fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                    } else {
                        // For upload-type reports, null, empty, "0", "1" and "2" show red "not
                        // uploaded", and any other STATUS, such as "3", shows green "uploaded".
                        if (beanList.get(position).getSTATUS().equals("0") || beanList.get(position).getSTATUS().equals("1") || beanList.get(position).getSTATUS().equals("2")) {
                            fileHolder.showFile.setText("未上传");
                            fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                            fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                        } else {
                            fileHolder.showFile.setText("已上传");
                            fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                            fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                        }
                    }
                } else {
                    if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                        fileHolder.showFile.setText("未填写");
                        fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                        fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                    } else {
                        // For other report types, null or empty and "0" show "not filled", "1"
                        // shows "not downloaded", and anything else shows green "downloaded". For
                        // example, STATUS "2" reads "uploaded"… is not what appears here; on a
                        // REPORT_TYPE "1" row, STATUS "2" shows "downloaded", while on a
                        // REPORT_TYPE "2" row the same STATUS shows "not uploaded".
                        if (beanList.get(position).getSTATUS().equals("0")) {
                            fileHolder.showFile.setText("未填写");
                            fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                            fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));

                        } else if (beanList.get(position).getSTATUS().equals("1")) {
                            fileHolder.showFile.setText("未下载");
                            fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                            fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));

                        } else {
                            fileHolder.showFile.setText("已下载");
                            fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                            fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                        }
                    }
                }

                // Reattached on each bind with the position captured then; the listener field is
                // read only when the row is tapped.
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

    }

    @Override
    public int getItemCount() {
        // Example: 6 history entries give 6 rows; none gives 1 placeholder row.
        return beanList.size() != 0 ? beanList.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // One type for the whole list, chosen by emptiness alone.
        if (beanList.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds the row's name and status TextViews and the btn_fill Button, which shows the entry's
     * BUTTON_NAME.
     */
    class FileHolder extends RecyclerView.ViewHolder {
        TextView nameFile;
        TextView showFile;
        Button showTrade;

        public FileHolder(View itemView) {
            super(itemView);
            nameFile = (TextView) itemView.findViewById(R.id.name);
            showFile = (TextView) itemView.findViewById(R.id.show);
            showTrade = (Button) itemView.findViewById(R.id.btn_fill);
        }
    }

    /**
     * The placeholder's image and text are looked up but left as the layout defines them.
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
     * Replaces any earlier listener; with null, row taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
