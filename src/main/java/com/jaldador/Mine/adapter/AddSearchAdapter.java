/*
 * Displays a list of AddSearchCodeBean entries in a RecyclerView, each row showing a user number
 * and a water meter number, with a single placeholder row when the list is empty. getItemViewType
 * picks type 0 for the placeholder and type 1 for data rows, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The list reference passed to the constructor is
 * stored rather than copied, so later changes to it appear once the adapter is notified. A
 * position set through setDefSelect marks one row with a check image, and row taps are forwarded
 * to the registered OnItemClickListener.
 */
package com.jaldador.Mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Mine.bean.AddSearchCodeBean;
import com.jaldador.R;

import java.util.List;

public class AddSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AddSearchCodeBean> listBean;
    /**
     * Added to the count in getItemCount and always 0 here, so a non-empty list gives exactly its
     * size and an empty list gives one placeholder row.
     */
    private int mEmptyType = 0;
    /**
     * Position of the checked row; -1 means no row is checked and every check image is hidden.
     */
    private int defItem=-1;
    public AddSearchAdapter(Context context , List<AddSearchCodeBean> listBeans) {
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
                return new YesHolder(inflater.inflate(R.layout.item_me_searchcode, parent, false));

        }
        return null;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type depends only on whether the list is empty, so a type-1 position always indexes
        // a real list entry.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                NOHolder emptyHolder = (NOHolder) holder;
                emptyHolder.names.setText("暂无数据");
                break;
            case 1:
                final YesHolder itemHolder = (YesHolder) holder;
                itemHolder.nameTv.setText("用户号 : "+listBean.get(position).getBUSINESS_CODE());
                itemHolder.codeTV.setText("水表编号 : "+listBean.get(position).getWATER_METER_CODE());

                //绑定事件
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(itemHolder.itemView, position);
                        }
                    }

                });
                  //默认选中，自己定义
                    if(defItem != -1){
                        if(defItem == position){
                            itemHolder.imageView.setVisibility(View.VISIBLE);
                            itemHolder.imageView.setImageResource(R.mipmap.dui);
                        }else{
                            itemHolder.imageView.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        itemHolder.imageView.setVisibility(View.INVISIBLE);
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
        // Example: three entries give 3 rows, and an empty list gives 1 row for the placeholder.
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

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


   //用来设置默认选中
    public void setDefSelect(int position) {
        // notifyDataSetChanged rebinds all rows, so the previously checked row also clears its
        // mark.
        this.defItem = position;
        notifyDataSetChanged();
    }

    //添加单位 界面
    class YesHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView codeTV;
        ImageView imageView;

        public YesHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.title);
            codeTV = itemView.findViewById(R.id.code);
            imageView = itemView.findViewById(R.id.state);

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
