/*
 * Shows a list of matched units in a RecyclerView, one row per UnitMatchesBean, or a single
 * placeholder row saying no matching unit exists when the list is empty. getItemCount and
 * getItemViewType both depend only on the list size. An empty list yields one type-0 row bound to
 * NOHolder, and a non-empty list yields one type-1 YesHolder per bean. Each data row joins
 * contacts with phone, and address with business code, using a separator. A tap on a row's layout
 * is passed to the listener set through setOnItemClickListener.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.UnitMatchesBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private onSwipeListener mOnSwipeListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference, not copied, so callers that change this list must notify the adapter so
     * that getItemCount matches the data.
     */
    private List<UnitMatchesBean> listBean;
    //空布局+1
    private int mEmptyType = 0;

    public MatchesAdapter(Context mContext, List<UnitMatchesBean> listBean) {
        this.mContext =  mContext;
        this.listBean = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types come from getItemViewType: 0 for the empty placeholder and 1 for a data row;
        // any other type returns null.
        switch (viewType) {
            case 0:
                //预加载内容
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                //实际内容
                return new YesHolder(inflater.inflate(R.layout.item_service_matches, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // With an empty list only position 0 exists, and it is the placeholder, so the bean list
        // is never read on this branch.
        if (getItemViewType(position) == 0) {
            //预加载布局的展示
            NOHolder nHolder = (NOHolder) holder;
            nHolder.names.setText("暂无匹配的单位");
        } else {
            //真实数据展示
            final YesHolder yHolder = (YesHolder) holder;
            yHolder.name.setText(listBean.get(position).getBUSINESS_NAME());
            // Text and color are set on every bind because holders are recycled between rows.
            yHolder.name.setTextColor(ContextCompat.getColor(mContext,R.color.textblack));
            // Cleared first so a recycled row does not keep the previous bean's text when CONTACTS
            // is empty. For example, CONTACTS "A" with PHONE "B" shows "A   |   B", an empty PHONE
            // shows just "A", and an empty CONTACTS leaves the view blank even if PHONE is set.
            yHolder.contancts.setText("");
            if (!StringUtil.isNullOrEmpty(listBean.get(position).getCONTACTS())){
                String phone = listBean.get(position).getPHONE();
                if (StringUtil.isNullOrEmpty(phone)){
                    yHolder.contancts.setText(listBean.get(position).getCONTACTS());
                }else {
                    yHolder.contancts.setText(listBean.get(position).getCONTACTS() + "   |   " + phone);
                }
            }
            // Follows the same pattern as the contacts line: the address alone, or the address and
            // BUSINESS_CODE joined by the separator, and blank when ADDRESS is empty.
            yHolder.address.setText("");
            if (!StringUtil.isNullOrEmpty(listBean.get(position).getADDRESS())){
                if (StringUtil.isNullOrEmpty(listBean.get(position).getBUSINESS_CODE())){
                    yHolder.address.setText(listBean.get(position).getADDRESS());
                }else {
                    yHolder.address.setText(listBean.get(position).getADDRESS() + "   |   " + listBean.get(position).getBUSINESS_CODE());
                }
            }

            // A new listener is set on each bind, replacing the one from the row's previous use,
            // and it reports the position this bind received.
            yHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before setOnItemClickListener has been called are
                    // ignored.
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(yHolder.linearLayout,position);
                    }
                }
            });


        }
    }


    /**
     * Returns the bean count for a non-empty list and 1 for an empty one. For example, 3 beans
     * give 3 rows and 0 beans give the single placeholder row.
     */
    @Override
    public int getItemCount() {
        //因为有空布局+1
        return listBean.size() != 0 ?
                listBean.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided only by whether the list is empty and never
        // by the row's data.
        if (listBean.size() == 0) {
            //加载空布局
            return 0;
        }
        return 1;
    }

    //删除
    public interface onSwipeListener {
        void onDel(int pos);

    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    //子项的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops click
     * reporting.
     */
    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView contancts;
        TextView address;
        LinearLayout linearLayout;


        /**
         * Looks up the row views once, so each bind reuses them instead of searching the layout
         * again.
         */
        public YesHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear);
            name = itemView.findViewById(R.id.name);
            contancts = itemView.findViewById(R.id.contancts);
            address = itemView.findViewById(R.id.address);
        }
    }

    class NOHolder extends RecyclerView.ViewHolder {
        private TextView names;
        private ImageView imageViews;

        /**
         * The name view of the placeholder layout receives the empty-list message in
         * onBindViewHolder.
         */
        public NOHolder(View itemView) {
            super(itemView);
            imageViews = itemView.findViewById(R.id.im);
            names = itemView.findViewById(R.id.name);
        }
    }
}
