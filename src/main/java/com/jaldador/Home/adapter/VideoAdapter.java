/*
 * Binds NewsList entries into RecyclerView rows that show a title, a formatted time, a view count
 * and an image loaded with Glide. The adapter is also the click listener for every row. Each
 * VideoHolder registers it on its row view, onBindViewHolder stores the row's position as that
 * view's tag, and onClick reads the tag back and passes it, with a ViewName, to the listener given
 * to setOnItemClickListener. With no listener set, clicks are read and then dropped.
 */
package com.jaldador.Home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gcssloop.widget.RCImageView;
import com.jaldador.Home.bean.NewsList;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<NewsList> mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    public VideoAdapter(Context context, List<NewsList> dataList) {
        mData = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it, which the RecyclerView does itself.
        return new VideoHolder(inflater.inflate(R.layout.item_new_video, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {

        String title = mData.get(i).getTITLE();
        // Defaults to an empty string, so a recycled row with no TIME shows no text rather than
        // the time from an earlier binding.
        String time = "";
        if (!StringUtil.isNullOrEmpty(mData.get(i).getTIME())) {
            time = DateUtil.stampToDate(mData.get(i).getTIME());
        }
        String see = mData.get(i).getSEEK_SUM();

        if (holder instanceof VideoHolder) {
            VideoHolder viewHolder = (VideoHolder) holder;

            // The colour is set on every bind, so a recycled row never keeps a colour from
            // elsewhere.
            viewHolder.title3.setTextColor(Color.parseColor("#333333"));
            viewHolder.title3.setText(title);
            viewHolder.time3.setText(time);
            viewHolder.see3.setText(see);

            // IMG_URL_ONE is appended to UrlUtils.DomainName. An empty value skips the load
            // and clears any image left from an earlier binding.
            if (!StringUtil.isNullOrEmpty(mData.get(i).getIMG_URL_ONE())) {
                Glide.with(context).load(UrlUtils.DomainName + mData.get(i).getIMG_URL_ONE())
                        .placeholder(R.drawable.loaderror).error(R.drawable.loaderror).into(viewHolder.video);
            } else {
                Glide.with(context).clear(viewHolder.video);
            }

            // Stores the bound position as an Integer; onClick casts it back to int to report
            // which entry was clicked.
            holder.itemView.setTag(i);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads the position saved in onBindViewHolder; this happens before the listener check.
        int position = (int) v.getTag();

        if (mOnItemClickListener != null) {
            // A view whose id is ltype3 is reported as PRACTISE, and a view with any other id is
            // reported as ITEM.
            switch (v.getId()) {

                case R.id.ltype3:
                    mOnItemClickListener.onClick(v, ViewName.PRACTISE, position);
                    break;

                default:
                    mOnItemClickListener.onClick(v, ViewName.ITEM, position);
                    break;
            }
        }
    }

    /**
     * Looks up the four child views once per holder. It also makes the enclosing adapter the row's
     * click listener, so every row click goes through onClick.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        private RCImageView video;
        private TextView title3, time3,see3;

        public VideoHolder(View itemView) {
            super(itemView);
            title3 = itemView.findViewById(R.id.t_title);
            video = itemView.findViewById(R.id.i_photo);
            time3 = itemView.findViewById(R.id.t_time);
            see3 = itemView.findViewById(R.id.t_see);
            itemView.setOnClickListener(VideoAdapter.this);
        }

    }


    /**
     * Tells the listener which kind of view was clicked.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * Callers receive the clicked view, its ViewName and the position taken from the view's tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onClick(View view, ViewName viewName, int position);
    }
}
