package com.jaldador.Mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Mine.bean.InfromationBean;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

/**
 * Lists messages. View type 0 is a single placeholder row shown when the list is empty. View type
 * 1 is one row per message.
 */
public class InformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Count of extra rows added to the list size. At 0, a non-empty list gives exactly its size,
     * and an empty list gives one placeholder row.
     */
    private int mEmptyType = 0;
    private List<InfromationBean> listBean;

    public interface OnItemListener{
        void onClick(View view,int position);
    }
    private OnItemListener onItemListener;

    public InformationAdapter(List<InfromationBean> listBean) {
        this.listBean = listBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns 0 or 1. Any other type would leave holder null.
        switch (viewType) {
            case 0:
                holder = new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
                break;
            case 1:
                holder = new YesHolder(inflater.inflate(R.layout.item_me_infromation, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                NOHolder holder1 = (NOHolder) holder;
                holder1.names.setText("暂无更多消息");
                break;
            default:
                // An empty title or date leaves that view's current text unchanged.
                if (!StringUtil.isNullOrEmpty(listBean.get(position).getMSG_TITLE())){
                    ((YesHolder) holder).title.setText(listBean.get(position).getMSG_TITLE());
                }
                if (!StringUtil.isNullOrEmpty(listBean.get(position).getRELEASE_DATE())){
                    String date = DateUtil.stampToDate(listBean.get(position).getRELEASE_DATE());
                    ((YesHolder) holder).date.setText(date);
                }
                YesHolder holder2 = (YesHolder) holder;
                holder2.content.setText(listBean.get(position).getMSG_CONTENT());

                // Only the exact value "1" hides the unread badge. Any other value shows it.
                if (listBean.get(position).getIS_READ().equals("1")){
                    holder2.badge.setVisibility(View.GONE);
                }else {
                    holder2.badge.setVisibility(View.VISIBLE);
                }
                // The listener field is read at click time, so a listener set after binding still
                // gets clicks. The position is the one captured at this bind.
                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemListener!=null){
                            onItemListener.onClick(v,position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one placeholder row
        if (listBean.size() == 0) {
            return mEmptyType + 1;
        } else {
            // With mEmptyType at 0, three messages give three rows.
            return listBean.size() + mEmptyType;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position. Every row shares
        // one type when there is data.
        if (listBean.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }


    class NOHolder extends RecyclerView.ViewHolder {
        private TextView names;
        private ImageView imageViews;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = (ImageView) itemView.findViewById(R.id.im);
            names = (TextView) itemView.findViewById(R.id.name);
        }
    }

    class YesHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView title,date,content,badge;
        public YesHolder(View itemView) {
            super(itemView);
            linearLayout=itemView.findViewById(R.id.linear);
            title=itemView.findViewById(R.id.title);
            date=itemView.findViewById(R.id.date);
            content=itemView.findViewById(R.id.content);
            badge=itemView.findViewById(R.id.show_flag);
        }
    }


    /**
     * Passing null makes row clicks do nothing.
     */
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
