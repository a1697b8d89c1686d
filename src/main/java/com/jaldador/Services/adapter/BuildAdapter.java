/*
 * Shows BuildingBean reports in a RecyclerView, one row per report with its name and a status
 * label. When the list is empty it shows a single blank-page row instead. getItemCount and
 * getItemViewType both check the list size. An empty list therefore gives one type-0 row bound to
 * NOHolder, and a non-empty list gives one type-1 YesHolder row per bean. Row taps are forwarded
 * to the listener set through setOnItemClickListener.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.BuildingBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class BuildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BuildingBean> beanList;
    /**
     * Extra rows added to the item count. It starts at 0 and nothing here changes it, so an empty
     * list gives 1 row and a list of 3 beans gives 3 rows.
     */
    private int mEmptyType=0;
    private OnItemClickListener onItemClickListener;
    public BuildAdapter(Context context, List<BuildingBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                return new YesHolder(inflater.inflate(R.layout.item_service_fill, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Type-0 rows are the blank page and carry no data; binding them would index into an empty
        // list.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getReport_name());
            // A report with no info id has not been filled in yet, so the label asks the user to
            // fill it in the red style. A report with an id shows as filled in the green style.
            if (StringUtil.isNullOrEmpty(beanList.get(position).getJzsg_report_info_id())) {//填报
                yesHolder.show.setText("去填报");
                yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
            }else{
                yesHolder.show.setText("已填报");
                yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfinish));
                yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_green));
            }

            // The listener is set again on every bind, so a recycled row reports the position of
            // its latest bind. With no listener set, taps do nothing.
            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
    public int getItemCount() {
        if (beanList.size() == 0) //空列表时保留一项显示空白页面
            return  mEmptyType+1;
        else
            return beanList.size()+mEmptyType;
    }

    @Override
    public int getItemViewType(int position) { //列表为空时为空白页面 0
        if (beanList.size() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Holder for the blank page. It only looks up its image and text views, and binding leaves
     * them as the layout defines them.
     */
    class NOHolder extends RecyclerView.ViewHolder {
        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = itemView.findViewById(R.id.im);
            names = itemView.findViewById(R.id.name);
        }
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name,show;
        public YesHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            show=itemView.findViewById(R.id.show);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
