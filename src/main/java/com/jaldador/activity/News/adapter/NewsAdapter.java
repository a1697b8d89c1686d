/*
 * Binds a list of NewsList entries into a RecyclerView, choosing one of four row layouts for each
 * position: a placeholder row when the list is empty, a text-only row, a row with up to three
 * images, or a video row with a cover image. getItemViewType classifies each position,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder classifies the
 * position again to fill that holder's views. Each holder registers the adapter itself as click
 * listener on its row and on an inner LinearLayout. Binding stores the position in those views'
 * tags, so onClick can read it back and forward it to the listener set through
 * setOnItemClickListener.
 */
package com.jaldador.activity.News.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Backing list kept as the reference passed to the constructor and not copied; every classify,
     * bind and count reads it by position, so edits the caller makes to that list are what the
     * next pass sees.
     */
    private List<NewsList> mData;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; NO marks the single placeholder row shown for an empty list.
     */
    private static final int NO = 0;
    private static final int TEXT = 1;
    private static final int PHOTO = 2;
    private static final int VIDEO = 3;
    /**
     * Scratch field written by getItemViewType on each call; it holds only the last
     * classification, and onCreateViewHolder's parameter of the same name shadows it.
     */
    int type;
    Context context;
   /**
    * Added to the data size in getItemCount; at its value NO (0) the count is the list size, or 1
    * for an empty list.
    */
   private int mEmptyType = NO;
    /**
     * Receives the clicks forwarded by onClick; it stays null until setOnItemClickListener is
     * called, and while it is null clicks are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public NewsAdapter(Context context, List<NewsList> jsonPerson) {
        this.mData = jsonPerson;
        this.context = context;

    }
    //0 无内容 1=纯文  2=多图  3=视频
    @Override
    public int getItemViewType(int pos) {
        // An empty list yields NO whatever the position, and getItemCount reports exactly one
        // position then. Otherwise a FILE_TYPE of "VIDEO" wins, an entry whose three image URLs
        // are all null or empty is TEXT, and any other entry is PHOTO. Example: FILE_TYPE "IMG"
        // with only IMG_URL_TWO set gives PHOTO.
        if (mData.size() == 0) {
            type = NO;
        } else {
            // The local names are offset from the getters: img_TWO holds IMG_URL_ONE, img_THREE
            // holds IMG_URL_TWO and img_FOUR holds IMG_URL_THREE.
            String file_TYPE = mData.get(pos).getFILE_TYPE();
            String img_TWO = mData.get(pos).getIMG_URL_ONE();
            String img_THREE = mData.get(pos).getIMG_URL_TWO();
            String img_FOUR = mData.get(pos).getIMG_URL_THREE();

            // The comparison is case-sensitive, so "video" in lower case falls through to the
            // image checks.
            if (file_TYPE.equals("VIDEO")) {
                type = VIDEO;
            } else if (StringUtil.isNullOrEmpty(img_THREE) && StringUtil.isNullOrEmpty(img_TWO) && StringUtil.isNullOrEmpty(img_FOUR)) {
                type = TEXT;
            } else {
                type = PHOTO;
            }
        }
        // Returns the computed code unchanged; any value outside the three named cases would come
        // back as TEXT.
        switch (type) {
            case PHOTO:
                return PHOTO;
            case VIDEO:
                return VIDEO;
            case NO:
                return NO;
            default:
                return TEXT;
        }

    }
    /**
     * Inflates the layout for the view type chosen by getItemViewType without attaching it, since
     * RecyclerView attaches rows itself. The four cases cover every code getItemViewType returns,
     * so null is returned only for some other type value.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater layoutInflaterandroid = LayoutInflater.from(viewGroup.getContext());
        switch (type) {
            case NO:
                return new NOHolder(layoutInflaterandroid.inflate(R.layout.layout_content, viewGroup, false));
            case TEXT:
                return new TextHolder(layoutInflaterandroid.inflate(R.layout.item_type1, viewGroup, false));
            case PHOTO:
                return new PhotoHolder(layoutInflaterandroid.inflate(R.layout.item_type2, viewGroup, false));
            case VIDEO:
                return new VideoHolder(layoutInflaterandroid.inflate(R.layout.item_type3, viewGroup, false));

        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The view type is computed again for position i rather than taken from the holder; it
        // matches the holder created for that position as long as the entry is unchanged. The
        // placeholder row is left as inflated, with no data bound.
        int viewType = getItemViewType(i);
        Log.e("gwj", viewType + "====");
        if (viewType != NO) {
            String introduce = mData.get(i).getINTRODUCE();
            // TIME goes through DateUtils.stampToDate only when it is non-empty; a null or empty
            // value shows as an empty string.
            String tiem = StringUtil.isNullOrEmpty(mData.get(i).getTIME()) ? "" : DateUtils.stampToDate(mData.get(i).getTIME());
            String seek_SUM = mData.get(i).getSEEK_SUM();
            String agree_SUM = mData.get(i).getAGREE_SUM();
            //根据当前返回的布局类型，将相对应的信息填充至item
            switch (viewType) {
                case TEXT:
                    TextHolder textHolder = (TextHolder) viewHolder;
                    textHolder.title.setTextColor(Color.parseColor("#333333"));
                    textHolder.title.setText(introduce);
                    textHolder.time.setText(tiem);
                    textHolder.see.setText(seek_SUM);
                    textHolder.thum.setText(agree_SUM);
                    // The like state shows as not liked (news_thumbs_no icon, textnews color) when
                    // IS_AGREE is null, empty or "0", and as liked (news_thumbs_select icon, main
                    // color) for any other value. Every branch sets both the icon and the color,
                    // so a recycled row does not keep the previous entry's state.
                    if (StringUtil.isNullOrEmpty(mData.get(i).getIS_AGREE())){
                        textHolder.ithum.setImageDrawable(context.getResources().getDrawable(R.drawable.news_thumbs_no));
                        textHolder.thum.setTextColor(context.getResources().getColor(R.color.textnews));
                    }else {
                        if (!mData.get(i).getIS_AGREE().equals("0")){
                            textHolder.ithum.setImageDrawable(context.getResources().getDrawable(R.mipmap.news_thumbs_select));
                            textHolder.thum.setTextColor(context.getResources().getColor(R.color.main));
                        }else {
                            textHolder.ithum.setImageDrawable(context.getResources().getDrawable(R.drawable.news_thumbs_no));
                            textHolder.thum.setTextColor(context.getResources().getColor(R.color.textnews));

                        }
                    }
                    // The position tag is written again on each bind, so a recycled row reports
                    // its current position when clicked.
                    textHolder.linearLayout1.setTag(i);
                    viewHolder.itemView.setTag(i);

                    break;
                case PHOTO:
                    PhotoHolder photoHolder = (PhotoHolder) viewHolder;
                    photoHolder.titles.setTextColor(Color.parseColor("#333333"));
                    photoHolder.titles.setText(introduce);
                    photoHolder.times.setText(tiem);
                    photoHolder.sees.setText(seek_SUM);
                    photoHolder.thums.setText(agree_SUM);
                    if (StringUtil.isNullOrEmpty(mData.get(i).getIS_AGREE())){
                        photoHolder.ithums.setImageDrawable(context.getResources().getDrawable(R.drawable.news_thumbs_no));
                        photoHolder.thums.setTextColor(context.getResources().getColor(R.color.textnews));
                    }else {
                        // Same like rule as the text row, with the "0" test written the other way
                        // round.
                        if (mData.get(i).getIS_AGREE().equals("0")){
                            photoHolder.ithums.setImageDrawable(context.getResources().getDrawable(R.drawable.news_thumbs_no));
                            photoHolder.thums.setTextColor(context.getResources().getColor(R.color.textnews));
                        }else {
                            photoHolder.ithums.setImageDrawable(context.getResources().getDrawable(R.mipmap.news_thumbs_select));
                            photoHolder.thums.setTextColor(context.getResources().getColor(R.color.main));

                        }
                    }
                    Log.e("text3", mData.get(i).getIMG_URL_ONE() + "pppp" + mData.get(i).getIMG_URL_TWO() + "==" + mData.get(i).getIMG_URL_THREE());
                    // Same offset naming as in getItemViewType: these locals hold the first,
                    // second and third image URLs in that order.
                    String img_TWO = mData.get(i).getIMG_URL_ONE();
                    String img_THREE = mData.get(i).getIMG_URL_TWO();
                    String img_FOUR = mData.get(i).getIMG_URL_THREE();

                        // The first image is loaded whatever its URL, with loaderror as both
                        // placeholder and error image. The second and third are hidden as
                        // INVISIBLE when their URL is empty, which keeps their space so the other
                        // images stay in their slots. Setting VISIBLE again matters because the
                        // holder may come from a row that had hidden that slot.
                        Glide.with(context).load(UrlUtils.Uri + img_TWO).placeholder(R.drawable.loaderror).error(R.drawable.loaderror).into(photoHolder.photos1);
                        if (StringUtil.isNullOrEmpty(img_THREE)){
                            photoHolder.photos2.setVisibility(View.INVISIBLE);
                        }else {
                            photoHolder.photos2.setVisibility(View.VISIBLE);
                            Glide.with(context).load(UrlUtils.Uri + img_THREE).placeholder(R.drawable.loaderror).error(R.drawable.loaderror).into(photoHolder.photos2);
                        }
                    if (StringUtil.isNullOrEmpty(img_FOUR)){
                        photoHolder.photos3.setVisibility(View.INVISIBLE);
                    }else {
                        photoHolder.photos3.setVisibility(View.VISIBLE);
                        Glide.with(context).load(UrlUtils.Uri + img_FOUR).placeholder(R.drawable.loaderror).error(R.drawable.loaderror).into(photoHolder.photos3);
                    }
                    photoHolder.linearLayout2.setTag(i);
                    viewHolder.itemView.setTag(i);
                    break;
                case VIDEO:
                    VideoHolder videoHolder = (VideoHolder) viewHolder;
                    videoHolder.title3.setTextColor(Color.parseColor("#333333"));
                    videoHolder.title3.setText(introduce);
                    videoHolder.time3.setText(tiem);
                    videoHolder.see3.setText(seek_SUM);
                    videoHolder.thum3.setText(agree_SUM);
                    if (StringUtil.isNullOrEmpty(mData.get(i).getIS_AGREE())){
                        videoHolder.ithum3.setImageDrawable(context.getResources().getDrawable(R.drawable.news_thumbs_no));
                        videoHolder.thum3.setTextColor(context.getResources().getColor(R.color.textnews));
                    }else {
                        if (!mData.get(i).getIS_AGREE().equals("0")){
                            videoHolder.ithum3.setImageDrawable(context.getResources().getDrawable(R.mipmap.news_thumbs_select));
                            videoHolder.thum3.setTextColor(context.getResources().getColor(R.color.main));
                        }else {
                            videoHolder.ithum3.setImageDrawable(context.getResources().getDrawable(R.drawable.news_thumbs_no));
                            videoHolder.thum3.setTextColor(context.getResources().getColor(R.color.textnews));

                        }
                    }
                    // With no cover URL, the Glide request on the view is cleared and the drawable
                    // removed, so a recycled video row does not show the previous entry's cover.
                    if (!StringUtil.isNullOrEmpty(mData.get(i).getIMG_URL_ONE())) {

                        Glide.with(context).load(UrlUtils.Uri + mData.get(i).getIMG_URL_ONE()).placeholder(R.drawable.loaderror).error(R.drawable.loaderror).into(videoHolder.video);
                    } else {
                        Glide.with(context).clear(videoHolder.video);
                        videoHolder.video.setImageDrawable(null);
                    }
                    Log.e("==视频", mData.get(i).getIMG_URL_ONE() + "====");
                    videoHolder.linearLayout3.setTag(i);
                    viewHolder.itemView.setTag(i);

                    break;
            }
        }
    }

    /**
     * Reports the list size, or one row for an empty list so the placeholder appears. Example: 0
     * entries give 0 + 1 = 1, and getItemViewType returns NO for that row; 5 entries give 0 + 5 =
     * 5.
     */
    @Override
    public int getItemCount() {
        Log.e("gwj", mData.toString() + (mData != null ? mEmptyType + mData.size() : mEmptyType) + mData.size());
        return mData.size() != 0 ? mEmptyType + mData.size() : mEmptyType + 1;
    }

    /**
     * Holder for the empty-list placeholder; it looks up an image view and a name view, but
     * onBindViewHolder sets neither, and it registers no click listener.
     */
    class NOHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView name;
        public NOHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.im);
            name=(TextView)itemView.findViewById(R.id.name);
        }
    }

    //纯文
    class TextHolder extends RecyclerView.ViewHolder {
        private TextView title, time, see, thum;
        private ImageView ithum;
        private LinearLayout linearLayout1;

        public TextHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.t_title);
            time = (TextView) itemView.findViewById(R.id.t_time);
            see = (TextView) itemView.findViewById(R.id.t_see);
            thum = (TextView) itemView.findViewById(R.id.t_thumbs);
            ithum = (ImageView) itemView.findViewById(R.id.itype1);

            linearLayout1 = itemView.findViewById(R.id.ltype1);
            // Registering the adapter on both the inner layout and the row lets onClick tell them
            // apart by view id: the ltype1 layout reports PRACTISE, and other ids fall to ITEM.
            linearLayout1.setOnClickListener(NewsAdapter.this);
            itemView.setOnClickListener(NewsAdapter.this);


        }
    }
    //多图
    class PhotoHolder extends RecyclerView.ViewHolder {
        private TextView titles, times, sees, thums;
        /**
         * Three image slots, filled in order from IMG_URL_ONE, IMG_URL_TWO and IMG_URL_THREE.
         */
        private RCImageView photos1,photos2,photos3;
        private LinearLayout linearLayout2;
        private ImageView ithums;

        public PhotoHolder(View itemView) {
            super(itemView);
            titles = itemView.findViewById(R.id.title2);
            photos1 = (RCImageView) itemView.findViewById(R.id.photos1);
            photos2 = (RCImageView) itemView.findViewById(R.id.photos2);
            photos3 = (RCImageView) itemView.findViewById(R.id.photos3);

            times = itemView.findViewById(R.id.t2_time);
            sees = itemView.findViewById(R.id.t2_see);
            thums = itemView.findViewById(R.id.t2_thumbs);
            ithums = (ImageView) itemView.findViewById(R.id.itype2);
            linearLayout2 = itemView.findViewById(R.id.ltype2);
            // Same registration as the text row, with ltype2 as the inner layout.
            linearLayout2.setOnClickListener(NewsAdapter.this);
            itemView.setOnClickListener(NewsAdapter.this);

        }
    }
    //视频
    class VideoHolder extends RecyclerView.ViewHolder {
        private TextView title3, time3, see3, thum3;
        private RCImageView video;
        private LinearLayout linearLayout3;
        private ImageView ithum3;

        public VideoHolder(View itemView) {
            super(itemView);
            title3 = (TextView) itemView.findViewById(R.id.title3);
            video = (RCImageView) itemView.findViewById(R.id.video);
            time3 = (TextView) itemView.findViewById(R.id.t3_time);
            see3 = (TextView) itemView.findViewById(R.id.t3_see);
            thum3 = (TextView) itemView.findViewById(R.id.t3_thumbs);
            ithum3 = (ImageView) itemView.findViewById(R.id.itype3);
            linearLayout3 = itemView.findViewById(R.id.ltype3);
            // Same registration as the text row, with ltype3 as the inner layout.
            linearLayout3.setOnClickListener(NewsAdapter.this);
            itemView.setOnClickListener(NewsAdapter.this);
        }
    }

    // 点击事件监听接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked view, whether the click came from an inner layout (PRACTISE) or
         * from elsewhere (ITEM), and the adapter position read from the view's tag.
         */
        void onClick(View v, ViewName viewName, int position);
    }

    // 点击事件监听方法入口
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    /**
     * Tells the listener which part of a row was tapped.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position that onBindViewHolder stored on this view.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            // ltype1, ltype2 and ltype3, the inner layouts of the text, photo and video rows, all
            // report PRACTISE; any other view id reports ITEM.
            switch (view.getId()) {
                case R.id.ltype1: {
                    // 如果OnItemClick不为空，调用该方法，具体功能由接口的实现类决定
                    mOnItemClickListener.onClick(view, ViewName.PRACTISE, position);
                }
                break;
                case R.id.ltype2: {
                    // 如果OnItemClick不为空，调用该方法，具体功能由接口的实现类决定
                    mOnItemClickListener.onClick(view, ViewName.PRACTISE, position);
                }
                break;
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
