/*
 * Lists matched units so that one can be picked, marking the chosen row with a check image, or
 * shows one placeholder row saying no matching unit when the list is empty. The selected position
 * lives in defItem and is set through setDefSelect, which rebinds every row so only that row shows
 * the image. A list with exactly one unit always shows that unit as marked, whatever defItem
 * holds. A tap anywhere on a row goes to the OnItemListener with the row's current layout
 * position.
 */
package com.jaldador.Services.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.UnitMatchesBean;

import java.util.List;

public class MatchesResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemListener onItemListener;
    private List<UnitMatchesBean> listBean;
    //空布局+1
    private int mEmptyType = 0;
    /**
     * Index of the selected row; -1 means no row is marked when the list has two or more units.
     */
    private int defItem = -1; //默认值


    public MatchesResultAdapter(List<UnitMatchesBean> listBean) {
        this.listBean = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                //预加载内容
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                //实际内容
                return new YesHolder(inflater.inflate(R.layout.item_me_switch, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // An empty list has only the placeholder at position 0, so the bean list is not read here.
        if (getItemViewType(position) == 0) {
            //预加载布局的展示
            NOHolder nHolder = (NOHolder) holder;
            nHolder.names.setText("暂无匹配单位");
        } else {
            //真实数据展示
            if (listBean.size()==1){
                // With a single unit the check image is forced visible, so that one row reads as
                // selected without any call to setDefSelect.
                YesHolder yHolder = (YesHolder) holder;
                yHolder.name.setText(listBean.get(position).getBUSINESS_NAME());
                yHolder.address.setText(listBean.get(position).getADDRESS());
                yHolder.code.setText("用户号 : " + listBean.get(position).getBUSINESS_CODE());
                yHolder.imageView.setVisibility(View.VISIBLE);
                yHolder.imageView.setImageResource(R.mipmap.dui);
            }else {
                YesHolder yHolder = (YesHolder) holder;
                yHolder.name.setText(listBean.get(position).getBUSINESS_NAME());
                yHolder.address.setText(listBean.get(position).getADDRESS());
                yHolder.code.setText("用户号 : " + listBean.get(position).getBUSINESS_CODE());
                // Each branch sets visibility explicitly because recycled holders keep their last
                // value. For example, defItem 2 shows the image on row 2 and hides it on rows 0, 1
                // and 3, and defItem -1 hides it on every row.
                if (defItem != -1) {
                    if (defItem == position) {
                        yHolder.imageView.setVisibility(View.VISIBLE);
                        yHolder.imageView.setImageResource(R.mipmap.dui);
                    } else {
                        yHolder.imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    yHolder.imageView.setVisibility(View.INVISIBLE);
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        //因为有空布局+1
        return listBean.size() != 0 ?
                listBean.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (listBean.size() == 0) {
            //加载空布局
            return 0;
        }
        return 1;
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView code;
        LinearLayout linearLayout;
        ImageView imageView;


        public YesHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            code = itemView.findViewById(R.id.code);
            imageView = itemView.findViewById(R.id.state);
            // The listener is set once per holder and reads getLayoutPosition at click time, so it
            // reports the row's current position rather than one captured at bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemListener != null) {
                        onItemListener.onClick(view, getLayoutPosition());
                    }
                }
            });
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

    /**
     * 子项单击接口，需要重写此方法获取点击的按钮
     */
    public interface OnItemListener {
        public void onClick(View view, int position);
    }

    /**
     * Only one listener is kept, and null makes row taps do nothing.
     */
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * 设置默认选中的位置
     */
    public void setDefSelect(int postion) {
        // notifyDataSetChanged rebinds all rows, which is what hides the mark on the previously
        // selected row. A value outside the list simply matches no row.
        this.defItem = postion;
        notifyDataSetChanged();
    }
}
