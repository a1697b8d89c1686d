/*
 * Feeds a RecyclerView with ElectronicRecordBean entries, or with a single placeholder row when
 * the list is empty. getItemViewType picks type 0 for the placeholder and type 1 for real rows,
 * based only on whether the list is empty. onCreateViewHolder and onBindViewHolder switch on that
 * type to build and fill a NOHolder or a YesHolder. The isFlag string given at construction
 * decides which message the placeholder shows, and row taps go to the listener set with
 * setOnItemClickListener.
 */
package com.jaldador.Query.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Query.bean.ElectronicRecordBean;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class ElectronicRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Added to the item count in both cases; this class only ever gives it its initial value of 0.
     */
    private int mEmptyType = 0;
    private OnItemClickListener onItemClickListener;

    private List<ElectronicRecordBean> beanList;
    private String isFlag;

    public ElectronicRecordAdapter(List<ElectronicRecordBean> listBean, String isFlag) {
        this.beanList = listBean;
        this.isFlag = isFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                viewHolder = new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
                break;
            case 1:
                viewHolder = new YesHolder(inflater.inflate(R.layout.item_service_unitmanage, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                // isFlag must be non-null; "0" gives the no-records message and any other value
                // gives the no-more-data message.
                if(isFlag.equals("0")){

                    ((NOHolder) holder).names.setText("无备案信息数据");
                }else {

                    ((NOHolder) holder).names.setText("暂无更多数据");
                }
                break;
            case 1:
                final YesHolder unitholder = (YesHolder) holder;
                unitholder.name.setText(beanList.get(position).getBUSINESS_NAME());
                // The show view is always hidden in this list.
                unitholder.show.setVisibility(View.GONE);
                // Empty values clear the text so a recycled holder does not keep the previous
                // record's area or code.
                if (!StringUtil.isEmpty(beanList.get(position).getAREA())) {
                    unitholder.address.setText(beanList.get(position).getAREA());
                } else {
                    unitholder.address.setText("");
                }
                if (!StringUtil.isEmpty(beanList.get(position).getBUSINESS_CODE())) {
                    unitholder.number.setText("  |  " + beanList.get(position).getBUSINESS_CODE());
                } else {
                    unitholder.number.setText("");
                }
                // The listener captures the position from bind time and reports nothing while no
                // listener has been set.
                unitholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.itemView, position);
                        }
                    }
                });
                break;
        }
    }

    // An empty list still shows one placeholder row
    @Override
    public int getItemCount() {
        // With mEmptyType at 0, three records give a count of 3 and an empty list gives 1, the
        // placeholder.
        return beanList.size() != 0 ? (beanList.size() + mEmptyType) : mEmptyType + 1;

    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so a non-empty list never contains a placeholder row.
        if (beanList.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class NOHolder extends RecyclerView.ViewHolder {

        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = (ImageView) itemView.findViewById(R.id.im);
            names = (TextView) itemView.findViewById(R.id.name);
        }
    }


    class YesHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView show;
        TextView address;
        TextView number;

        public YesHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            show = (TextView) itemView.findViewById(R.id.show);
            address = (TextView) itemView.findViewById(R.id.address);
            number = (TextView) itemView.findViewById(R.id.number);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
