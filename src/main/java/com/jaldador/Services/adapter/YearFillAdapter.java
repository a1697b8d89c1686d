/*
 * Lists yearly reports in a RecyclerView with two row kinds chosen per report by REPORT_TYPE, plus
 * a single placeholder row when the list is empty. Type 1 rows (item_service_year_fill) show a
 * fill/download status badge and three buttons. Type 2 rows (item_service_fill) show an upload
 * status badge and react to a tap anywhere on the row. getItemViewType decides the kind,
 * onCreateViewHolder inflates it, and onBindViewHolder branches on the holder's class. Each button
 * or row tap calls its own method on one OnItemClickListener, passing the tapped view and the
 * bound position.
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
import com.jaldador.Services.bean.YearFillBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class YearFillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference; the caller's later changes to it are seen on the next count, type
     * lookup or bind.
     */
    private List<YearFillBean> beanList;
    private Context context;
    /**
     * Never changed in the shown code, so it adds nothing to the count.
     */
    private int mEmptyType = 0;

    public YearFillAdapter(Context context, List<YearFillBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLinInf = LayoutInflater.from(parent.getContext());

        // Types 1 and 2 are both built from report data, and only type 0 means the list is empty.
        switch (viewType) {
            case 0:
                // The placeholder layout, used only when the list has no reports.
                return new NOHolder(mLinInf.inflate(R.layout.layout_content, parent, false));
            case 1:
                // The layout with fill, download and view buttons, for REPORT_TYPE "1".
                return new YesHolder(mLinInf.inflate(R.layout.item_service_year_fill, parent, false));
            case 2:
                // Upload-style rows reuse the plain item_service_fill layout.
                return new FileHolder(mLinInf.inflate(R.layout.item_service_fill, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows are left as inflated.
        if (getItemViewType(position) != 0) {
            // Branches on the holder's class instead of asking getItemViewType again; the class
            // already matches the type chosen for this position.
            if (holder instanceof YesHolder) {
                YesHolder yesHolder = (YesHolder) holder;
                yesHolder.name.setText(beanList.get(position).getREPORT_NAME());

                // Null or empty STATUS and "0" both show "not filled", "1" shows "not downloaded",
                // and any other value shows "downloaded" in green. For example, STATUS "2" falls
                // to the last branch and shows green "downloaded".
                if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                    yesHolder.show.setText("未填写");
                    yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else {
                    if (beanList.get(position).getSTATUS().equals("0")) {
                        yesHolder.show.setText("未填写");
                        yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                        yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));

                    } else if (beanList.get(position).getSTATUS().equals("1")) {
                        yesHolder.show.setText("未下载");
                        yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                        yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));

                    } else {
                        yesHolder.show.setText("已下载");
                        yesHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        yesHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
                    }
                }
                // Each button passes itself, not the row, as the view, along with the position
                // captured at this bind. Taps do nothing while no listener is set.
                yesHolder.btnFill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onFillClick(((YesHolder) holder).btnFill, position);
                        }
                    }
                });
                yesHolder.btnDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDownClick(((YesHolder) holder).btnDown, position);
                        }
                    }
                });
                yesHolder.btnSee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onSeeClick(((YesHolder) holder).btnSee, position);
                        }
                    }
                });
            }

            // STATUS null, empty, "0", "1" or "2" all show red "not uploaded". Only a value
            // outside these, such as "3", shows green "uploaded".
            if (holder instanceof FileHolder) {
                FileHolder fileHolder = (FileHolder) holder;
                fileHolder.nameFile.setText(beanList.get(position).getREPORT_NAME());
                if (StringUtil.isNullOrEmpty(beanList.get(position).getSTATUS())) {
                    fileHolder.showFile.setText("未上传");
                    fileHolder.showFile.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                    fileHolder.showFile.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
                } else {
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
                // A tap anywhere on the row reports the status TextView as the view, not the row
                // itself.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onUpdateClick(((FileHolder) holder).showFile, position);
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Example: 4 reports give 4 rows, and no reports give 1 placeholder row.
        return beanList.size() != 0 ? beanList.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The emptiness check must come first, because reading position 0 of an empty list would
        // throw before the placeholder could be chosen.
        if (beanList.size() == 0) {
            return 0;
        } else {
            // Only REPORT_TYPE "1" gets the button row; every other value, such as "2" or "3",
            // gets the upload row.
            if (beanList.get(position).getREPORT_TYPE().equals("1")) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Also holds the three action buttons, which are looked up once per inflated view and rebound
     * on each bind.
     */
    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView show;
        Button btnFill, btnDown, btnSee;

        public YesHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            show = (TextView) itemView.findViewById(R.id.show);
            btnFill = (Button) itemView.findViewById(R.id.btn_fill);
            btnDown = (Button) itemView.findViewById(R.id.btn_down);
            btnSee = (Button) itemView.findViewById(R.id.btn_see);
        }
    }

    /**
     * Reads the same name and show ids as the other rows, but from the item_service_fill layout.
     */
    class FileHolder extends RecyclerView.ViewHolder {
        TextView nameFile;
        TextView showFile;

        public FileHolder(View itemView) {
            super(itemView);
            nameFile = (TextView) itemView.findViewById(R.id.name);
            showFile = (TextView) itemView.findViewById(R.id.show);
        }
    }

    /**
     * The placeholder's views are found but never filled.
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

    /**
     * An implementer must supply all four callbacks. Type 1 rows call the first three from their
     * buttons, and type 2 rows call onUpdateClick on a row tap.
     */
    public interface OnItemClickListener {

        void onDownClick(View view, int position);

        void onFillClick(View view, int position);

        void onSeeClick(View view, int position);

        void onUpdateClick(View view, int position);
    }

    /**
     * The field is read when a tap happens, so setting or replacing the listener also affects rows
     * that are already bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
