/*
 * Lists region entries by WATER_AREA_NAME and an image, or one placeholder row when the list is
 * empty. Row count and type depend only on whether beanList is empty, so onCreateViewHolder builds
 * YesHolder for every row with data and NOHolder for the lone placeholder. onBindViewHolder fills
 * the name, loads the image with Glide and forwards row taps, with their bind-time position, to
 * the listener set through setOnItemClickListener.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaldador.R;
import com.jaldador.Services.bean.RegionInfoBean;
import com.jaldador.Utils.BaseApp.UrlUtils;

import java.util.List;

/**
 *
 * 辖区信息展示 recycleview adapter
 *
 */
public class RegionInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Extra rows added to the count; at 0 the placeholder row exists only when the list is empty.
     */
    private int mEmptyType = 0;

    private Context context;

    private List<RegionInfoBean> beanList;


    public RegionInfoAdapter(Context context, List<RegionInfoBean> listBean) {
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
                viewHolder = new YesHolder(layoutInflater.inflate(R.layout.item_service_region, parent, false));
                break;
            default:
                return null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no data, so only type 1 rows are bound; those are always
        // YesHolder, which makes the cast hold.
        if (getItemViewType(position) != 0) {
            YesHolder viewHolder = (YesHolder) holder;
            viewHolder.name.setText(beanList.get(position).getWATER_AREA_NAME());
            // The image URL is UrlUtils.DomainName followed by IMG_URL; unlike the service grids,
            // no error image is set.
            Glide.with(context).load(UrlUtils.DomainName + beanList.get(position).getIMG_URL()).into(viewHolder.imageView);

            // Replaced on each bind and capturing this bind's position; the callback field is read
            // at tap time.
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

    @Override
    public int getItemViewType(int position) {
        if (beanList.size() == 0) {
            //没有数据时显示空布局,返回0
            return 0;
        }
        return 1;
    }


    /**
     * With 5 beans the count is 5; with none it is 1, the placeholder.
     */
    @Override
    public int getItemCount() {
        //有数据时正常显示，没有数据时显示一条空布局
        return beanList.size() != 0 ? beanList.size() + mEmptyType : mEmptyType + 1;
    }

    //item根布局点击事件接口
    public interface OnItemClickListener {
        /**
         * Receives the row's root view and the position captured at bind time.
         */
        void onItemClick(View view, int position);
    }

    //定义接口实例
    private OnItemClickListener onItemClickListener;

    //设置接口实例
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    class YesHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView name;

        public YesHolder(View itemView) {
            super(itemView);
            // item_title and imageView are the view ids looked up in item_service_region.
            name = (TextView) itemView.findViewById(R.id.item_title);

            imageView = itemView.findViewById(R.id.imageView);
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
