/*
 * Shows up to four image thumbnails in a RecyclerView grid, with an add tile after the last
 * picture while fewer than four are held. ImageUrl supplies the paths by position, and
 * listLocalMedia is the matching media list that setLocalMediaList installs. The edit flag gates
 * both the add tile and the per-image delete button. Deleting goes through a confirmation dialog
 * that removes the entry from both lists and then issues the item notifications.
 */
package com.jaldador.Mine.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jaldador.R;
import com.jaldador.Utils.Dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View type of the add tile; TYPE_PICTURE marks an image tile.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Paths shown in the grid by position, replaced by setImageUrl, rebuilt by setLocalMediaList
     * and shrunk by the delete dialog.
     */
    List<String> ImageUrl = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    /**
     * Must not be null, since binding calls equals on it; only "0" lets the add tile open the
     * picker and shows delete buttons, "1" and every other value make the add tile show a toast.
     */
    private String editFlag;    //状态标记
    /**
     * Trimmed on delete only while its size equals ImageUrl's.
     */
    List<LocalMedia> listLocalMedia =new ArrayList<>();
    private Context mcontext;


    /**
     * The list is kept by reference and nothing is notified, so the caller must refresh the view,
     * and a later setLocalMediaList will clear and refill that same list.
     */
    public void setImageUrl(List<String> ImageList) {
        ImageUrl = ImageList;
    }

    public List<String> getImageUrl(){
        return ImageUrl;
    }

    //更新图片集合
    public void setLocalMediaList(List<LocalMedia> mData){
        // On the first null entry or entry with an empty path the method returns early: e.g. with
        // three items and the second empty, ImageUrl holds one path and listLocalMedia keeps its
        // old value.
        ImageUrl.clear();
        for (int i=0;i<mData.size();i++){
            LocalMedia media = mData.get(i);
            if (media==null||TextUtils.isEmpty(media.getPath())){
                return ;
            }
            ImageUrl.add(media.getAvailablePath());

        }
        listLocalMedia = mData;

    }

    /**
     * Never returns null, so callers can iterate the result directly.
     */
    public List<LocalMedia> getLocalMediaData(){

        if (listLocalMedia==null){
            return new ArrayList<>();
        }else{
            return listLocalMedia;
        }
    }

    @Override
    public int getItemCount() {
        // Two images give three items, the last being the add tile; four give four and no tile.
        if (ImageUrl.size() < 4) {
            return ImageUrl.size() + 1;
        } else {
            return ImageUrl.size();
        }
    }



    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.item_gv_image, parent, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        // Both branches yield the size, so the add tile sits at the position equal to the image
        // count.
        int size = ImageUrl.size() == 0 ? 0 : ImageUrl.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        //少于4张时最后一项显示继续添加的图标
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.feedimage);

            // Outside edit mode the add tile answers with a toast and never calls the add
            // listener.
            if (!editFlag.equals("0")){
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editFlag.equals("1")){
                            Toast.makeText(mcontext,"已生成报表无法修改",Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(mcontext,"该状态不能进行填报",Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }else{
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                });
            }


            // The add tile has no image to delete.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            if (!editFlag.equals("0")){
                // Disabled as well as hidden, so the listener set below ignores clicks when
                // editing is off.
                viewHolder.mIvDel.setEnabled(false);
                viewHolder.mIvDel.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.mIvDel.setVisibility(View.VISIBLE);
            }
            viewHolder.mIvDel.setOnClickListener(view -> {
                CommonDialog dialog=new CommonDialog(mcontext);
                dialog.setMessage("确认删除这张图片吗").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // Read at confirm time because the bound position may be stale after
                        // earlier removals.
                        int index = viewHolder.getAdapterPosition();
                        // 这里有时会返回-1造成数据下标越界
                        if (index != RecyclerView.NO_POSITION&&ImageUrl.size()>index) {
                            if (listLocalMedia.size()==ImageUrl.size()){
                                listLocalMedia.remove(index);
                            }

                            ImageUrl.remove(index);
                            notifyItemRemoved(index);
                            // With four images there was no add tile: it comes back now.
                            if (ImageUrl.size() == 3) notifyItemInserted(ImageUrl.size());
                            // Example: deleting index 1 of four leaves three, re-adds the tile at
                            // 3, then refreshes three items from 1, covering positions 1 to 3.
                            notifyItemRangeChanged(index, ImageUrl.size());

                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();

            });

            // Placeholder colour shows until the crop-filled image loads; DiskCacheStrategy.ALL
            // caches both the source and the transformed result.
            RequestBuilder<Drawable> req = Glide.with(viewHolder.itemView.getContext())
                    .load(ImageUrl.get(position))
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            req.into(viewHolder.mImg);

            if (mItemClickListener != null) {
                // Attached only to picture tiles, and the position is read at click time so it
                // reflects earlier deletions.
                viewHolder.itemView.setOnClickListener(view -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(view, adapterPosition);
                });

            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }


    public interface onAddPicClickListener {
        void onAddPicClick();
    }
    /**
     * The add listener is called from the add tile when editFlag is "0", so it must be non-null in
     * that mode.
     */
    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener,String editFlag){
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.editFlag = editFlag;
        mcontext=context;
    }


}
