/*
 * Lists businesses with their reporting status, address and code, or one placeholder row when the
 * list is empty. Emptiness alone decides the row count and type, so NOHolder appears only for an
 * empty list and YesHolder for every row otherwise. Each bound row forwards taps on its content
 * area to OnItemClickListener and taps on its delete button to onSwipeListener, both with the
 * position captured at bind time.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.jaldador.R;
import com.jaldador.Services.bean.ReViewBean;

import java.util.List;

public class ReViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Added to the count; at 0 an empty list yields exactly one placeholder row.
     */
    private int mEmptyType = 0;

    private Context context;

    private List<ReViewBean> beanList;


    public ReViewAdapter(Context context, List<ReViewBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                viewHolder = new NOHolder(layoutInflater.inflate(R.layout.layout_content, parent, false));
                break;
            case 1:
                viewHolder = new YesHolder(layoutInflater.inflate(R.layout.item_service_review, parent, false));
                break;
            default:
                return null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            // The cast holds because type 1 rows are always created as YesHolder.
            YesHolder viewHolder = (YesHolder) holder;
            viewHolder.name.setText(beanList.get(position).getBUSINESS_NAME());
            // TextUtils.isEmpty treats null and "" alike, so a bean with no
            // WATER_REGULATION_CREATE_ID shows the red not-reported badge and any value shows the
            // green reported one.
            if (TextUtils.isEmpty(beanList.get(position).getWATER_REGULATION_CREATE_ID())) {
                viewHolder.show.setText("未报告");
                viewHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfill));
                viewHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_red));
            } else {
                viewHolder.show.setText("已报告");
                viewHolder.show.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                viewHolder.show.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_radius_green));
            }
            // The view named number shows ADDRESS followed by a " | " separator and the view named
            // address shows BUSINESS_CODE, so together they read as one line.
            viewHolder.number.setText(beanList.get(position).getADDRESS() + "  |  ");
            viewHolder.address.setText(beanList.get(position).getBUSINESS_CODE());

            // The row root must be a SwipeMenuLayout for this cast; the menu is closed after the
            // delete callback runs, and stays open if no listener is set.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onDel(position);
                        ((SwipeMenuLayout) holder.itemView).quickClose();
                    }
                }
            });
            // Only the inner linear layout takes item taps, so a tap on the swiped-out delete
            // button is not also reported as an item tap.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((YesHolder) holder).linearLayout, position);
                    }
                }
            });
        }
    }

    /**
     * 设置接口实例
     *
     * @param mOnDelListener
     */
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        // The listener is read when the delete button is tapped, so it may be set before or after
        // binding.
        this.mOnSwipeListener = mOnDelListener;
    }

    private onSwipeListener mOnSwipeListener;

    public interface onSwipeListener {
        /**
         * Receives the position captured when the row was bound; the adapter itself does not
         * remove the bean.
         */
        void onDel(int pos);
    }


    @Override
    public int getItemViewType(int position) {
        if (beanList.size() == 0) {
            //没有数据时显示空布局,返回0
            return 0;
        }
        return 1;
    }


    @Override
    public int getItemCount() {
        //有数据时正常显示，没有数据时显示一条空布局
        return beanList.size() != 0 ? beanList.size() + mEmptyType : mEmptyType + 1;
    }

    //item根布局点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //定义接口实例
    private OnItemClickListener onItemClickListener;

    //设置接口实例
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Wraps item_service_review: linearLayout is the tap target and delete is the swipe-menu
     * button.
     */
    class YesHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        TextView name, show, number, address;
        Button delete;

        public YesHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear);
            name = (TextView) itemView.findViewById(R.id.name);
            show = (TextView) itemView.findViewById(R.id.show);
            number = (TextView) itemView.findViewById(R.id.number);
            address = (TextView) itemView.findViewById(R.id.address);

            delete = (Button) itemView.findViewById(R.id.btnDelete);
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
