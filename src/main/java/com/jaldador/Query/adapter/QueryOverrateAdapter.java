package com.jaldador.Query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Query.bean.QueryOverrateBean;
import com.jaldador.R;

import java.util.List;

/**
 * Fills a RecyclerView with QueryOverrateBean rows, or with one placeholder row when the list is
 * empty. getItemCount and getItemViewType choose the mode from the list size: type 0 inflates the
 * empty layout into NOHolder, and type 1 inflates the row layout into YesHolder. onBindViewHolder
 * fills only YesHolder rows and forwards clicks to a listener given through
 * setOnItemClickListener. The constructor keeps the caller's list itself, so a change to that list
 * shows only after the adapter is notified.
 */
public class QueryOverrateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<QueryOverrateBean>mData;
    /**
     * Added to the count. At 0, a list of 3 items gives 3 rows, and an empty list gives 1 row, the
     * placeholder.
     */
    private int mEmptyType = 0;
    public QueryOverrateAdapter(Context context, List<QueryOverrateBean>mData){
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                return new YesHolder(inflater.inflate(R.layout.item_query_overrate, parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is used as a list index only for type 1, which is returned only while the
        // list has items, so the placeholder row never reads mData.
        if (getItemViewType(position) != 0) {
            YesHolder mYesHolder = (YesHolder) holder;
            mYesHolder.titleTv.setText(mData.get(position).getBUSINESS_NAME());
            // A separator follows the address text in the view.
            mYesHolder.addressTv.setText(mData.get(position).getADDRESS() + "  |  ");
            mYesHolder.codeTv.setText(mData.get(position).getBUSINESS_CODE());
            // A new listener is set on each bind, and it reports the position from that bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clicks that come before a listener is set are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // 无数据时多出一项用于显示空视图
        return mData.size() != 0 ? mData.size() + mEmptyType : mEmptyType + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row takes the same type, so a non-empty list shows no placeholder.
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    class NOHolder extends RecyclerView.ViewHolder{

        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews=(ImageView)itemView.findViewById(R.id.im);
            names=(TextView)itemView.findViewById(R.id.name);
        }
    }

    class YesHolder extends RecyclerView.ViewHolder{
        private TextView titleTv, addressTv, codeTv;

        public YesHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.name);
            addressTv = (TextView) itemView.findViewById(R.id.address);
            codeTv = (TextView) itemView.findViewById(R.id.number);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    // 对外提供的点击事件回调接口方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
