/*
 * Binds a list of NewsList entries into a RecyclerView, using one video-style row layout for every
 * entry that shows the description, the formatted time, the view count and a cover image.
 * onBindViewHolder fills each row from the entry at its position and stores that position in the
 * row's tag. The adapter is each row's click listener and forwards taps, with that position, to
 * the listener set through setOnItemClickListener.
 */
package com.jaldador.activity.News.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gcssloop.widget.RCImageView;
import com.jaldador.R;
import com.jaldador.activity.News.bean.NewsList;
import com.jaldador.utils.DateUtils;
import com.jaldador.utils.StringUtil;
import com.jaldador.utils.UrlUtils;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<NewsList> mData;
    Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public VideoAdapter(Context context, List<NewsList> jsonPerson) {
        this.mData = jsonPerson;
        this.context = context;

    }
    /**
     * There is no getItemViewType override, so every position has the same type and this always
     * inflates item_video.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
                LayoutInflater layoutInflaterandroid = LayoutInflater.from(viewGroup.getContext());
                return new VideoHolder(layoutInflaterandroid.inflate(R.layout.item_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // The entry's fields are read before the holder type check; TIME is formatted only
            // when it is non-empty, and is otherwise shown as an empty string.
            String introduce = mData.get(i).getINTRODUCE();
            String time3 = StringUtil.isNullOrEmpty(mData.get(i).getTIME()) ? "" : DateUtils.stampToDate(mData.get(i).getTIME());
            String seek_SUM = mData.get(i).getSEEK_SUM();
        if (viewHolder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) viewHolder;
            videoHolder.title3.setTextColor(Color.parseColor("#333333"));
            videoHolder.title3.setText(introduce);
            videoHolder.time3.setText(time3);
            videoHolder.see3.setText(seek_SUM);
            // A missing cover URL clears the Glide request on the image, so a recycled row does
            // not finish loading the previous entry's cover.
            if (!StringUtil.isNullOrEmpty(mData.get(i).getIMG_URL_ONE())) {

                Glide.with(context).load(UrlUtils.Uri + mData.get(i).getIMG_URL_ONE()).placeholder(R.drawable.loaderror).error(R.drawable.loaderror).into(videoHolder.video);
            } else {
                Glide.with(context).clear(videoHolder.video);
            }
            Log.e("==视频", mData.get(i).getIMG_URL_ONE() + "====");
            viewHolder.itemView.setTag(i);
        }
        }

    @Override
    public int getItemCount() {
        // No placeholder row is added here, so an empty list shows no rows.
        return  mData.size();
    }

    //视频
    class VideoHolder extends RecyclerView.ViewHolder {
        private TextView title3, time3, see3;
        private RCImageView video;

        public VideoHolder(View itemView) {
            super(itemView);
            title3 = (TextView) itemView.findViewById(R.id.t_title);
            video = (RCImageView) itemView.findViewById(R.id.i_photo);
            time3 = (TextView) itemView.findViewById(R.id.t_time);
            see3 = (TextView) itemView.findViewById(R.id.t_see);
            // Only the row itself is registered, so onClick receives the itemView whose tag
            // onBindViewHolder set.
            itemView.setOnClickListener(VideoAdapter.this);
        }
    }

    // 点击事件监听接口
    public interface OnRecyclerViewItemClickListener {
        void onClick(View v, VideoAdapter.ViewName viewName, int position);
    }

    // 点击事件监听方法入口
    public void setOnItemClickListener(VideoAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set in onBindViewHolder; a view id of ltype3 reports
        // PRACTISE, and any other id reports ITEM.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            switch (view.getId()) {
                case R.id.ltype3: {
                    // 如果OnItemClick不为空，调用该方法，具体功能由接口的实现类决定
                    mOnItemClickListener.onClick(view, ViewName.PRACTISE, position);
                }
                break;
                default:
                    // 如果OnItemClick不为空，调用该方法，具体功能由接口的实现类决定
                    mOnItemClickListener.onClick(view, ViewName.ITEM, position);
                    break;
            }

        }

    }
}
