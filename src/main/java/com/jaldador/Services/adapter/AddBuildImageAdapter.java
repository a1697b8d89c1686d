/*
 * Backs a grid of picked images (LocalMedia) that ends with an "add" tile while fewer than four
 * images are in the list. The host hands over the list through setLocalMediaList. It hears taps on
 * the add tile through onAddPicClickListener and taps on images through setOnItemClickListener.
 * Deleting an image first asks for confirmation in a CommonDialog, then removes the entry from the
 * same list object the host passed in, so the host's list shows the deletion too.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jaldador.R;
import com.jaldador.Utils.Dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class AddBuildImageAdapter extends RecyclerView.Adapter<AddBuildImageAdapter.ViewHolder> {


    /**
     * TYPE_CAMERA marks the add tile and TYPE_PICTURE a selected image; both types inflate the
     * same item layout and differ only in how onBindViewHolder fills it.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    List<LocalMedia> listLocalMedia = new ArrayList<>();
    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;

    private Context mcontext;

    public AddBuildImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.mcontext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so deletions made here change the
     * caller's list. It does not notify the RecyclerView, so the caller must refresh after
     * replacing the list.
     */
    public void setLocalMediaList(List<LocalMedia> list) {
        this.listLocalMedia = list;
    }

    /**
     * Returns a fresh empty list only when the field is null; otherwise it returns the live list
     * used for binding.
     */
    public List<LocalMedia> getLocalMediaData() {
        return listLocalMedia == null ? new ArrayList<LocalMedia>() : listLocalMedia;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while there are under four images: 3 images give 4 items
        // with the tile at position 3, while 4 images give 4 items and no tile.
        if (listLocalMedia.size() < 4) {
            return listLocalMedia.size() + 1;

        } else {
            return listLocalMedia.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            //列表末尾的位置显示添加按钮
            return TYPE_CAMERA;
        } else {
            //其余位置显示已选图片
            return TYPE_PICTURE;
        }


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_gv_image, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The add tile is the slot just past the last image, so its position equals the list size;
     * with 4 images no position reaches 4, because getItemCount stops at 4.
     */
    private boolean isShowAddItem(int position) {
        int size = listLocalMedia.size() == 0 ? 0 : listLocalMedia.size();
        return position == size ? true : false;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Holders are recycled between both types, so each branch sets the delete icon's
        // visibility itself.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.feedimage);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the add tile
            // lines up with the image tiles.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mIvDel.setVisibility(View.VISIBLE);
            viewHolder.mIvDel.setOnClickListener(view -> {
                CommonDialog dialog=new CommonDialog(mcontext);
                dialog.setMessage("确认删除这张图片吗").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // The position is read again when the user confirms, because the bound
                        // position may be stale if other items moved while the dialog was open.
                        // The checks skip holders no longer in the adapter or past the end of the
                        // list.
                        int position = viewHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION && listLocalMedia.size() > position) {
                            listLocalMedia.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds items from the removed slot onward, so their positions and
                            // the add tile match the shorter list.
                            notifyItemRangeChanged(position, listLocalMedia.size());
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();
            });
            // Loads the image from its local path, cropped to fill the tile, with a solid color
            // shown until the image is ready.
            Glide.with(viewHolder.itemView.getContext())
                    .load(listLocalMedia.get(position).getPath())
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg);
            //itemClick的监听器
            if (mItemClickListener != null) {
                // The listener is attached only if one was set before this bind, and the position
                // is looked up at click time for the same reason as in the delete dialog.
                viewHolder.itemView.setOnClickListener(v -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(v, adapterPosition);
                });
            }
        }
    }


    private OnItemClickListener mItemClickListener;

    /**
     * Only affects items bound after this call, since the listener is attached in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    public interface onAddPicClickListener {
        public void onAddPicClick();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mIvDel = (ImageView) view.findViewById(R.id.iv_del);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        }
    }


}
