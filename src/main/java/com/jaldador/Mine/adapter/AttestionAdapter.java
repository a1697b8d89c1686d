/*
 * Lists unit certification records (AtteationListBean) in a RecyclerView with swipeable rows, and
 * shows a single placeholder row when the list is empty. Each data row shows the business name,
 * user, phone, address and code. It also shows a status badge whose text, color and background are
 * chosen by matching the record's status identifier against three fixed values. A swipe-menu
 * delete button reports the row's current adapter position to onSwipeListener and then closes the
 * menu, while a tap on the row body reports to OnItemClickListener. The constructor's list is
 * stored as given, and both the count and the view type derive from its size.
 */
package com.jaldador.Mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.jaldador.Mine.bean.AtteationListBean;
import com.jaldador.R;

import java.util.List;

public class AttestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AtteationListBean> listBean;

    /**
     * Receives delete requests from the swipe menu; while it is null, delete taps do nothing and
     * the menu stays open.
     */
    private AttestionAdapter.onSwipeListener mOnSwipeListener;
    public interface onSwipeListener {
        void onDel(int pos);

    }
    public void setOnDelListener(AttestionAdapter.onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }


    /**
     * Always 0, so getItemCount returns the list size, or 1 for the placeholder when the list is
     * empty.
     */
    private int mEmptyType=0;
    public AttestionAdapter(Context context , List<AtteationListBean> listBeans) {
        mContext = context;
        listBean = listBeans;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            case 0:
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                return new YesHolder(inflater.inflate(R.layout.item_me_attention, parent, false));

        }
        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An empty list makes every position type 0; otherwise every position is type 1 and
        // indexes listBean directly.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                NOHolder emptyHolder = (NOHolder) holder;
                emptyHolder.names.setText("暂无单位认证");
                break;
            case 1:
                final YesHolder itemHolder = (YesHolder) holder;
                itemHolder.company.setText(listBean.get(position).getBUSINESS_NAME());
                // The color is reset on every bind because a recycled holder may still carry the
                // red prompt color set by the unsubmitted branch below.
                itemHolder.company.setTextColor(mContext.getResources().getColor(R.color.textblack));
                itemHolder.name.setText(listBean.get(position).getUSER_NAME()+"   |   ");
                itemHolder.phone.setText(listBean.get(position).getUSER_PHONE());
                itemHolder.address.setText(listBean.get(position).getBUSINESS_ADDRESS()+
                        "   |   "+listBean.get(position).getBUSINESS_CODE());

                // The status identifier is compared with three fixed values: the first two give a
                // green badge and the third a red one. Any other value falls through to the last
                // branch.
                if (listBean.get(position).getUSER_IDEN_STATUS_ID().equals("47ecafdde99c40b28e8be497ba215849")) {
                    itemHolder.state.setText("审核中");
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.addfinish));
                    itemHolder.state.setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_green));

                }else if (listBean.get(position).getUSER_IDEN_STATUS_ID().equals("438d9e5ab48044d5b28e22805d133fed")){
                    itemHolder.state.setText("审核成功");
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.addfinish));
                    itemHolder.state.setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_green));

                }else if (listBean.get(position).getUSER_IDEN_STATUS_ID().equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
                    itemHolder.state.setText("审核失败");
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.addfill));
                    itemHolder.state.setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_red));
                }

                else {
                    // For an unmatched status the row gets a red badge, and the texts set above
                    // are overwritten with a prompt and dashes, so this branch must run after
                    // them.
                    itemHolder.state.setText("未提交");
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.addfill));
                    itemHolder.state.setBackground(mContext.getResources().getDrawable(R.drawable.bg_radius_red));
                    itemHolder.company.setText("请点击进行单位认证");
                    itemHolder.company.setTextColor(mContext.getResources().getColor(R.color.addfill));
                    itemHolder.name.setText("----");
                    itemHolder.phone.setText("----");
                    itemHolder.address.setText("--------");

                }
                // The position is read when the button is tapped, so it stays correct after
                // earlier rows have been removed. The menu is closed after the callback, which
                // requires the row layout's root to be a SwipeMenuLayout because itemView is cast
                // to it.
                itemHolder.delete.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        if(mOnSwipeListener != null){
                            mOnSwipeListener.onDel(holder.getAdapterPosition());
                            ((SwipeMenuLayout)holder.itemView).quickClose();
                        }

                    }
                });

               // Unlike delete, this tap reports the position fixed at this bind, and it passes
               // the row's inner LinearLayout as the view.
               itemHolder.linearLayout.setOnClickListener(new View.OnClickListener(){
    @Override
    public void onClick(View v) {

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(((YesHolder)holder).linearLayout, position);
        }

    }

});

                break;
            default:
                break;
        }
    }


    /**
     * 共有多少项数据
     */
    @Override
    public int getItemCount() {
        // Example: two records give 2 rows, and zero records give 1 placeholder row.
        return listBean.size() != 0 ? listBean.size() + mEmptyType : mEmptyType + 1;

    }

    /**
     * 根据位置获得当前的类型
     */
    @Override
    public int getItemViewType(int position) {
        if (listBean.size() == 0) {
            return 0;
        }
        return 1;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set; while it is null, taps on the row body do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    //我的关注界面
    class YesHolder extends RecyclerView.ViewHolder {

        TextView company;
        TextView name;
        TextView phone;
        TextView address;
        TextView state;
        Button delete;
        LinearLayout linearLayout;


        public YesHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear);
            name = itemView.findViewById(R.id.name);
            company = itemView.findViewById(R.id.attestion);
            state = itemView.findViewById(R.id.state);
            phone = itemView.findViewById(R.id.phone);
            address = itemView.findViewById(R.id.address);
            delete = itemView.findViewById(R.id.btnDelete);


        }
    }


    //暂无数据
    class NOHolder extends RecyclerView.ViewHolder {
        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = itemView.findViewById(R.id.im);
            names = itemView.findViewById(R.id.name);
        }
    }


}
