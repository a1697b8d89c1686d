/*
 * Feeds a RecyclerView of NewsList entries and picks one of four row layouts per item. The layouts
 * are a placeholder row when the list is empty, a video row when FILE_TYPE is "VIDEO", a text row
 * when all three image URLs are null or empty, and a photo row otherwise. getItemViewType decides
 * the type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills in title,
 * time, counts, like state and images. Each content holder registers the adapter as click
 * listener, binding stores the position as each clickable view's tag, and onClick reads that tag
 * back to report ITEM or PRACTISE.
 */
package com.jaldador.Home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gcssloop.widget.RCImageView;
import com.jaldador.Home.bean.NewsList;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<NewsList> mData;
    /**
     * Added to the item count; at 0 an empty list still yields exactly one row, which
     * getItemViewType classifies as NO so the placeholder layout is shown.
     */
    private int mEmptyType = 0;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct from each other.
     */
    private final int NO = 0;
    private final int TEXT = 1;
    private final int PHOTO = 2;
    private final int VIDEO = 3;
    /**
     * Scratch value that every getItemViewType call overwrites before reading it, so nothing
     * carries over between calls.
     */
    private int mType;

    public NewsAdapter(Context context, List<NewsList> mData) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because with no data the single placeholder position 0 has no entry to
        // read.
        if (mData.size() == 0){
            mType = NO;
        }else {
            String type = mData.get(position).getFILE_TYPE();
            String url1 = mData.get(position).getIMG_URL_ONE();
            String url2 = mData.get(position).getIMG_URL_TWO();
            String url3 = mData.get(position).getIMG_URL_THREE();

            // The video check comes before the image check, so a VIDEO entry with no image URLs
            // still gets the video layout, and binding then clears its thumbnail.
            if (type.equals("VIDEO")){
                mType = VIDEO;
            }else if (StringUtil.isNullOrEmpty(url2) && StringUtil.isNullOrEmpty(url1) && StringUtil.isNullOrEmpty(url3)){
                mType = TEXT;
            }else {
                mType = PHOTO;
            }
        }
        switch (mType){
            case NO:
                return NO;
            case TEXT:
                return TEXT;
            case PHOTO:
                return PHOTO;
            case VIDEO:
                return VIDEO;
            default:
                return TEXT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // viewType comes from getItemViewType, so each code handled here must match one returned
        // there.
        switch (viewType){
            case NO:
                return new NOHolder(inflater.inflate(R.layout.layout_content, viewGroup, false));
            case TEXT:
                return new TextHolder(inflater.inflate(R.layout.item_new_type1, viewGroup, false));
            case PHOTO:
                return new PhotoHolder(inflater.inflate(R.layout.item_new_type2, viewGroup, false));
            case VIDEO:
                return new VideoHolder(inflater.inflate(R.layout.item_new_type3, viewGroup, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder row has no NewsList behind it, so it is left exactly as inflated.
        if (getItemViewType(position) != NO){

            String title = mData.get(position).getTITLE();

            // A null or empty TIME is shown as an empty string and is never passed to
            // DateUtil.stampToDate.
            String time = StringUtil.isNullOrEmpty(mData.get(position).getTIME()) ? "" : DateUtil
                    .stampToDate(mData.get(position).getTIME());

            String see = mData.get(position).getSEEK_SUM();

            String thumbs = mData.get(position).getAGREE_SUM();

            if (holder instanceof TextHolder){
                TextHolder textHolder =  (TextHolder)holder;
                textHolder.title.setTextColor(Color.parseColor("#333333"));
                textHolder.title.setText(title);
                textHolder.time.setText(time);
                textHolder.see.setText(see);
                textHolder.thum.setText(thumbs);
                // Like state: IS_AGREE null, empty or "0" shows the news_thumbs_no icon with the
                // textnews color, and any other value, for example "1", shows news_thumbs_select
                // in the main color. Both branches set icon and color, so a recycled holder never
                // keeps the previous row's like state.
                if (StringUtil.isNullOrEmpty(mData.get(position).getIS_AGREE())){
                    textHolder.ithum.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_no));
                    textHolder.thum.setTextColor(ContextCompat.getColor(context,R.color.textnews));
                }else if(mData.get(position).getIS_AGREE().equals("0")){
                    textHolder.ithum.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_no));
                    textHolder.thum.setTextColor(ContextCompat.getColor(context,R.color.textnews));
                }else{
                    textHolder.ithum.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_select));
                    textHolder.thum.setTextColor(ContextCompat.getColor(context,R.color.main));
                }
                // The ltype container and the whole row both carry the position as their tag;
                // onClick casts it back to int, so every view that has the adapter as listener
                // needs its tag set here.
                textHolder.linearLayout1.setTag(position);
                holder.itemView.setTag(position);
            }else if(holder instanceof PhotoHolder){
                PhotoHolder photoHolder = (PhotoHolder)holder;
                photoHolder.titles.setTextColor(Color.parseColor("#333333"));
                photoHolder.titles.setText(title);
                photoHolder.times.setText(time);
                photoHolder.sees.setText(see);
                photoHolder.thums.setText(thumbs);
                if (StringUtil.isNullOrEmpty(mData.get(position).getIS_AGREE())){
                    photoHolder.ithums.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_no));
                    photoHolder.thums.setTextColor(ContextCompat.getColor(context,R.color.textnews));
                }else if(mData.get(position).getIS_AGREE().equals("0")){
                    photoHolder.ithums.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_no));
                    photoHolder.thums.setTextColor(ContextCompat.getColor(context,R.color.textnews));
                }else{
                    photoHolder.ithums.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_select));
                    photoHolder.thums.setTextColor(ContextCompat.getColor(context,R.color.main));
                }
                String url1 =mData.get(position).getIMG_URL_ONE();
                String url2 =mData.get(position).getIMG_URL_TWO();
                String url3 =mData.get(position).getIMG_URL_THREE();

                // Each stored path is appended to UrlUtils.DomainName; only the first image gets
                // the loaderror placeholder and error drawable.
                Glide.with(context)
                        .load(UrlUtils.DomainName + url1)
                        .placeholder(R.drawable.loaderror)
                        .error(R.drawable.loaderror)
                        .into(photoHolder.photos1);
                Glide.with(context)
                        .load(UrlUtils.DomainName + url2)
                        .into(photoHolder.photos2);
                Glide.with(context)
                        .load(UrlUtils.DomainName + url3)
                        .into(photoHolder.photos3);
                photoHolder.linearLayout2.setTag(position);
                holder.itemView.setTag(position);
            }else if (holder instanceof VideoHolder){
                VideoHolder videoHolder = (VideoHolder)holder;
                videoHolder.title3.setTextColor(Color.parseColor("#333333"));
                videoHolder.title3.setText(title);
                videoHolder.time3.setText(time);
                videoHolder.see3.setText(see);
                videoHolder.thum3.setText(thumbs);
                if (StringUtil.isNullOrEmpty(mData.get(position).getIS_AGREE())){
                    videoHolder.ithum3.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_no));
                    videoHolder.thum3.setTextColor(ContextCompat.getColor(context,R.color.textnews));
                }else if (!mData.get(position).getIS_AGREE().equals("0")){
                    videoHolder.ithum3.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_select));
                    videoHolder.thum3.setTextColor(ContextCompat.getColor(context,R.color.main));
                }else{
                    videoHolder.ithum3.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.news_thumbs_no));
                    videoHolder.thum3.setTextColor(ContextCompat.getColor(context,R.color.textnews));
                }
                if (!StringUtil.isNullOrEmpty(mData.get(position).getIMG_URL_ONE())){
                    Glide.with(context)
                    .load(UrlUtils.DomainName + mData.get(position).getIMG_URL_ONE())
                    .placeholder(R.drawable.loaderror)
                            .error(R.drawable.loaderror)
                            .into(videoHolder.video);
                }else {
                    // Clearing cancels any pending load and empties the view, so a recycled holder
                    // does not keep the previous row's thumbnail.
                    Glide.with(context).clear(videoHolder.video);
                }

                videoHolder.linearLayout3.setTag(position);
                holder.itemView.setTag(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With data the count is the list size plus mEmptyType, and with none it is mEmptyType +
        // 1, for example 1 placeholder row at the default of 0.
        return mData.size() == 0 ? mEmptyType + 1 : mData.size() + mEmptyType;
    }

    /**
     * Receiver for row and container clicks; while it is null, onClick ignores every click.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The tag is the position that onBindViewHolder stored, and it stays so until the holder
        // is bound again.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null){
            // The three ltype containers map to PRACTISE, and any other view that reaches here,
            // which is a holder's itemView, maps to ITEM.
            switch (view.getId()){
                case R.id.ltype1:
                case R.id.ltype2:
                case R.id.ltype3:
                    mOnItemClickListener.onClick(view, ViewName.PRACTISE, position);
                    break;
                default:
                    mOnItemClickListener.onClick(view, ViewName.ITEM, position);
                    break;
            }
        }
    }

    /**
     * Gets the clicked view, which kind of area was clicked and the position bound to that view.
     */
    public interface OnRecyclerViewItemClickListener {
        void onClick(View v , ViewName name, int position);
    }

    /**
     * ITEM for a click on a whole row, PRACTISE for a click on a row's ltype1, ltype2 or ltype3
     * container.
     */
    public enum ViewName{ITEM,PRACTISE}

    /**
     * Holder for text-only rows; it looks up its views once and registers the adapter for clicks
     * on both the ltype1 container and the whole row.
     */
    class TextHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private TextView time;
        private TextView see;
        private TextView thum;
        private ImageView ithum;
        private LinearLayout linearLayout1;

        public TextHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.t_title);
            time = (TextView)itemView.findViewById(R.id.t_time);
            see = (TextView)itemView.findViewById(R.id.t_see);
            thum = (TextView)itemView.findViewById(R.id.t_thumbs);
            ithum = (ImageView)itemView.findViewById(R.id.itype1);
            linearLayout1 = (LinearLayout)itemView.findViewById(R.id.ltype1);

            linearLayout1.setOnClickListener(NewsAdapter.this);
            itemView.setOnClickListener(NewsAdapter.this);
        }
    }

    /**
     * Holder for photo rows, with three RCImageView slots filled from the entry's three image
     * URLs.
     */
    class PhotoHolder extends RecyclerView.ViewHolder{

        private TextView titles;

        private RCImageView photos1;
        private RCImageView photos2;
        private RCImageView photos3;

        private TextView times;
        private TextView sees;
        private TextView thums;
        private ImageView ithums;
        private LinearLayout linearLayout2;

        public PhotoHolder(View itemView) {
            super(itemView);
            titles = (TextView)itemView.findViewById(R.id.title2);
            photos1 = (RCImageView)itemView.findViewById(R.id.photos1);
            photos2 = (RCImageView)itemView.findViewById(R.id.photos2);
            photos3 = (RCImageView)itemView.findViewById(R.id.photos3);
            times = (TextView)itemView.findViewById(R.id.t2_time);
            sees = (TextView)itemView.findViewById(R.id.t2_see);
            thums = (TextView)itemView.findViewById(R.id.t2_thumbs);
            ithums = (ImageView)itemView.findViewById(R.id.itype2);
            linearLayout2 = (LinearLayout)itemView.findViewById(R.id.ltype2);

            linearLayout2.setOnClickListener(NewsAdapter.this);
            itemView.setOnClickListener(NewsAdapter.this);
        }
    }

    /**
     * Holder for video rows; video is an RCImageView that shows the thumbnail from IMG_URL_ONE.
     */
    class VideoHolder extends RecyclerView.ViewHolder{

        private TextView title3;

        private RCImageView video;

        private TextView time3;
        private TextView see3;
        private TextView thum3;
        private ImageView ithum3;
        private LinearLayout linearLayout3;
        public VideoHolder(View itemView) {
            super(itemView);
            title3 = (TextView)itemView.findViewById(R.id.title3);
            video = (RCImageView)itemView.findViewById(R.id.video);
            time3 = (TextView)itemView.findViewById(R.id.t3_time);
            see3 = (TextView)itemView.findViewById(R.id.t3_see);
            thum3 = (TextView)itemView.findViewById(R.id.t3_thumbs);
            ithum3 = (ImageView)itemView.findViewById(R.id.itype3);
            linearLayout3 = (LinearLayout)itemView.findViewById(R.id.ltype3);

            linearLayout3.setOnClickListener(NewsAdapter.this);
            itemView.setOnClickListener(NewsAdapter.this);
        }
    }

    /**
     * Holder for the empty-list placeholder; it registers no click listener, so the placeholder
     * row never reaches onClick.
     */
    class NOHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private ImageView imageView;

        public NOHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.im);
            name = (TextView)itemView.findViewById(R.id.name);
        }
    }
}
