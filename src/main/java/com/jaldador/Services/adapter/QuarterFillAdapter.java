/*
 * Shows periodic reports of two kinds in one list, plus a single placeholder row when the list is
 * empty. getItemViewType picks a row type for each bean from REPORT_TYPE. The value "1" gives a
 * form row with fill, download and view buttons, and any other value gives a file row whose whole
 * surface is tapped to upload or view. Each kind maps STATUS to its own badge text and color. All
 * taps are forwarded to one OnItemClickListener, whose four methods say which action was chosen.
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
import com.jaldador.Services.bean.QuarterFillBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class QuarterFillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuarterFillBean> beanList;
    private OnItemClickListener onItemClickListener;
    //空布局+1
    private int mEmptyType = 0;

    public QuarterFillAdapter(Context context, List<QuarterFillBean> listBean) {
        this.context = context;
        beanList = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0, 1 and 2 match the values from getItemViewType, and type 2 inflates the same row
        // layout that MonthAdapter uses for its rows.
        switch (viewType) {
            case 0:
                //预加载内容
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                //实际内容
                return new YesHolder(inflater.inflate(R.layout.item_service_year_fill, parent, false));
            case 2:
                //实际内容
                return new FileHolder(inflater.inflate(R.layout.item_service_fill, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Placeholder rows bind nothing and keep the text from layout_content.
        if (getItemViewType(position) != 0) {
            //真实数据展示
            if (holder instanceof YesHolder) {
                final YesHolder yHolder = (YesHolder) holder;
                yHolder.name.setText(beanList.get(position).getREPORT_NAME());
                // STATUS maps to the badge as follows: null, empty or "0" gives red "not filled",
                // "1" gives red "not downloaded", and anything else, such as "2", gives green
                // "downloaded". The null check must run first because the later branches call
                // equals on STATUS.
                if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                    yHolder.show.setText("未填写");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else if (beanList.get(position).getSTATUS().equals("0")) {
                    yHolder.show.setText("未填写");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else if (beanList.get(position).getSTATUS().equals("1")) {
                    yHolder.show.setText("未下载");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else {
                    yHolder.show.setText("已下载");
                    yHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                    yHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                }

                // Each button gets its own callback carrying the button view and the bound
                // position. The listeners are replaced on every bind, so a recycled holder reports
                // the row it is currently bound to.
                yHolder.btnFill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onFillClick(yHolder.btnFill, position);
                        }
                    }
                });

                yHolder.btnDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDownClick(yHolder.btnDown, position);
                        }
                    }
                });

                yHolder.btnSee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onSeeClick(yHolder.btnSee, position);
                        }
                    }
                });
            }
            if (holder instanceof FileHolder) {
                final FileHolder yHolder = (FileHolder) holder;
                yHolder.nameFile.setText(beanList.get(position).getREPORT_NAME());
                // File rows use a different mapping: null, empty, "0", "1" and "2" all give red
                // "not uploaded", and only other values, such as "3", give green "uploaded".
                if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                    yHolder.showFile.setText("未上传");
                    yHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else {
                    if (beanList.get(position).getSTATUS().equals("0") || beanList.get(position).getSTATUS().equals("1") || beanList.get(position).getSTATUS().equals("2")) {
                        yHolder.showFile.setText("未上传");
                        yHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                        yHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                    } else {
                        yHolder.showFile.setText("已上传");
                        yHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        yHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                    }
                }
                //上传并查看
                yHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onItemClickListener != null) {
                            // The whole row is the tap target, but the status view, not the row,
                            // is the view passed to onUpdateClick.
                            onItemClickListener.onUpdateClick(yHolder.showFile, position);
                        }

                    }
                });
            }
        }
    }


    /**
     * A non-empty list gives one row per bean, and an empty list gives 1 for the placeholder;
     * mEmptyType stays 0.
     */
    @Override
    public int getItemCount() {
        //因为有空布局+1
        return beanList.size() != 0 ?
                beanList.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (beanList.size() == 0) {
            //加载空布局
            return 0;
        } else {
            // REPORT_TYPE must be non-null for every bean, since equals is called on it. The value
            // "1" maps to type 1 and every other value, including an empty string, maps to type 2.
            // For example, REPORT_TYPE values "1", "2", "1" give types 1, 2, 1.
            if (beanList.get(position).getREPORT_TYPE().equals("1")) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    //子项的点击事件
    public interface OnItemClickListener {
        /**
         * onFillClick, onDownClick and onSeeClick come only from the three buttons of type-1 rows,
         * while onUpdateClick comes only from taps on a type-2 row.
         */
        void onFillClick(View view, int position);

        void onDownClick(View view, int position);

        void onSeeClick(View view, int position);

        void onUpdateClick(View view, int position);
    }

    /**
     * Holds a single listener; a later call replaces it, and null makes every tap do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView show;
        Button btnFill;
        Button btnDown;
        Button btnSee;


        /**
         * All five views are looked up once, and the button listeners are attached later in
         * onBindViewHolder, where the position is known.
         */
        public YesHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            show = itemView.findViewById(R.id.show);
            btnFill = itemView.findViewById(R.id.btn_fill);
            btnDown = itemView.findViewById(R.id.btn_down);
            btnSee = itemView.findViewById(R.id.btn_see);
        }
    }

    class FileHolder extends RecyclerView.ViewHolder {
        TextView nameFile;
        TextView showFile;

        /**
         * Uses the same name and show view ids as MonthAdapter's row holder, since both inflate
         * item_service_fill.
         */
        public FileHolder(View itemView) {
            super(itemView);
            nameFile = itemView.findViewById(R.id.name);
            showFile = itemView.findViewById(R.id.show);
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
