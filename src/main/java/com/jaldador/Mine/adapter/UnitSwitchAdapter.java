/*
 * Shows the units (UnitSwitchBean) a user can switch between in a RecyclerView, with one
 * placeholder row when the list is empty. Each data row shows a name, an address and a user
 * number, plus a check image marking the chosen unit. The checked row is decided in this order: a
 * single-entry list always shows its check, then a position set by setDefSelect, and otherwise the
 * entry whose business ID equals the ID given to the constructor. Taps are handled in the holder
 * and forwarded to OnItemListener with the holder's current layout position.
 */
package com.jaldador.Mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Mine.bean.UnitSwitchBean;
import com.jaldador.R;

import java.util.List;

public class UnitSwitchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UnitSwitchBean> listBean;
    private int mEmptyType = 0;
    /**
     * Selected position from setDefSelect; -1 leaves the choice to the stringID comparison in
     * onBindViewHolder.
     */
    private int defItem = -1;
    /**
     * Business ID of the unit to mark when no position has been selected; it is compared with each
     * entry's getBUSINESS_ID.
     */
    private String stringID;

    public UnitSwitchAdapter(Context context, List<UnitSwitchBean> listBeans,String stringIDS) {
        mContext = context;
        listBean = listBeans;
        stringID = stringIDS;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

            case 0:
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                return new YesHolder(inflater.inflate(R.layout.item_me_switch, parent, false));

        }
        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                NOHolder emptyHolder = (NOHolder) holder;
                emptyHolder.names.setText("暂无单位认证");
                break;
            case 1:

                // With exactly one entry, its check mark is shown whatever defItem or stringID
                // hold.
                if(listBean.size() ==1){
                    final YesHolder itemHolder = (YesHolder) holder;
                    itemHolder.name.setText(listBean.get(position).getBUSINESS_NAME());
                    itemHolder.address.setText(listBean.get(position).getADDRESS());
                    itemHolder.code.setText("用户号 : " + listBean.get(position).getBUSINESS_CODE());


                        itemHolder.imageView.setVisibility(View.VISIBLE);
                        itemHolder.imageView.setImageResource(R.mipmap.dui);
                    }
                else {
                    final YesHolder itemHolder = (YesHolder) holder;
                    itemHolder.name.setText(listBean.get(position).getBUSINESS_NAME());
                    itemHolder.address.setText(listBean.get(position).getADDRESS());
                    itemHolder.code.setText("用户号 : " + listBean.get(position).getBUSINESS_CODE());

                    //默认选中，自己定义
                    if(defItem != -1){
                        if(defItem == position){
                            itemHolder.imageView.setVisibility(View.VISIBLE);
                            itemHolder.imageView.setImageResource(R.mipmap.dui);
                        }else{
                            itemHolder.imageView.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        // equals is called on the entry's ID with stringID as the argument, so a
                        // null stringID marks no row.
                        if(listBean.get(position).getBUSINESS_ID().equals(stringID)){
                            itemHolder.imageView.setVisibility(View.VISIBLE);
                            itemHolder.imageView.setImageResource(R.mipmap.dui);
                        }else{
                            itemHolder.imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                }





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
        // Example: four units give 4 rows, and none gives 1 placeholder row.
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


    public interface OnItemListener {
        void onClick(View view, int position);
    }

    /**
     * Null until set; while it is null, taps are ignored.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    //用来设置默认选中
    public void setDefSelect(int position) {
        // notifyDataSetChanged rebinds all rows, so the old check mark is hidden and the new one
        // is shown.
        this.defItem = position;
        notifyDataSetChanged();
    }

    //单位切换列表项
    class YesHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView code;
        TextView address;
        ImageView imageView;
        LinearLayout linearLayout;

        public YesHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            code = itemView.findViewById(R.id.code);
            imageView = itemView.findViewById(R.id.state);
            // The listener is attached once per holder rather than at every bind. It reads
            // getLayoutPosition at tap time, so a recycled holder reports the row it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemListener != null) {
                        onItemListener.onClick(v, getLayoutPosition());
                    }

                }
            });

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
