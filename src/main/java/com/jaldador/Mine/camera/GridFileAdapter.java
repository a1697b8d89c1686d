/*
 * Shows a grid of attachment tiles backed by a caller-supplied list of paths or URLs, with a
 * trailing add tile while fewer than eight entries are held. onBindViewHolder picks each tile's
 * behavior from its position, editFlag and isPdf. The add tile reports its group through
 * onAddAndDeleteInterface, and http entries hand deletion to that same callback. Other entries are
 * removed here after a confirmation dialog. Local removals edit ImageUrl in place, and
 * listLocalMedia too when both lists are the same size, so the caller sees the change.
 */
package com.jaldador.Mine.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jaldador.R;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class GridFileAdapter extends RecyclerView.Adapter<GridFileAdapter.ViewHolder> {

    /**
     * The list the grid displays; the adapter keeps the caller's reference, so local deletions
     * below change the caller's list, and a caller that changes it must notify the adapter itself.
     */
    List<String> ImageUrl;
    /**
     * Media entries kept alongside ImageUrl; trimmed only when its size matches ImageUrl, so index
     * i in one is taken to be index i in the other.
     */
    List<LocalMedia> listLocalMedia;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private Context mcontext;
    private onAddAndDeleteInterface onAddAndDeleteInterface;
    /**
     * View type returned for the trailing add tile; TYPE_PICTURE marks every entry tile.
     */
    private int TYPE_CAMERA = 1;
    private int TYPE_PICTURE = 2;
    /**
     * Cap on entries: once ImageUrl holds this many, getItemCount drops the add tile.
     */
    private int selectMax = 8;
    /**
     * When this equals "3" the grid is read-only: the add tile only shows a toast, and delete
     * icons are hidden and disabled.
     */
    private String editFlag;
    private Boolean isPdf;
    /**
     * Passed back unchanged in every callback so the owner can tell which of several grids raised
     * it.
     */
    private int groudPosition;


    public GridFileAdapter(Context context, List<String> ImageUrl,
                           List<LocalMedia> selectList, String editFlag,
                           int groudPosition, Boolean isPdf) {

        this.mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        this.ImageUrl = ImageUrl;
        this.listLocalMedia = selectList;
        this.editFlag = editFlag;
        this.groudPosition = groudPosition;
        this.isPdf = isPdf;
    }

    @Override
    public int getItemCount() {
        // Example: 3 entries give 4 items with the add tile at position 3; 8 or more entries give
        // exactly that many items and no add tile.
        if (ImageUrl.size() < selectMax) {
            return ImageUrl.size() + 1;
        } else {
            return ImageUrl.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last entry is the add tile, and that position exists only
        // while getItemCount has added it.
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 判断最后一个item是否显示加号图片
     */
    private boolean isShowAddItem(int position) {
        int size = ImageUrl.size() == 0 ? 0 : ImageUrl.size();
        return position == size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout; binding decides what the tile shows.
        View view = mInflater.inflate(R.layout.fragment_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //少于8张，显示继续添加的图标

        if (getItemViewType(position) == TYPE_CAMERA) {
            // The add tile shows a fixed icon and no delete icon; it gets no item-click handler
            // because the normal-item listener is set only in the entry branch.
            holder.mImg.setImageResource(R.mipmap.file_pdf);
            //如果是查看详情，那么就直接屏蔽掉图片增加的点击操作
            if (editFlag.equals("3")) {
                holder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Toast.makeText(mcontext, "已提交报表无法修改", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                holder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The owner is expected to add entries to ImageUrl and refresh the
                        // adapter; nothing is added here.
                        onAddAndDeleteInterface.onAddPicClick(groudPosition);
                    }
                });

            }

            // INVISIBLE rather than GONE keeps the delete icon's space in the layout, so add and
            // entry tiles measure alike.
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            //如果是查看详情，那么就直接屏蔽掉删除图片的按钮
            if (editFlag.equals("3")) {
                // Enabled state and visibility are set on both paths because holders are recycled
                // between add tiles, read-only tiles and editable tiles.
                holder.mIvDel.setEnabled(false);
                holder.mIvDel.setVisibility(View.INVISIBLE);
            } else {
                holder.mIvDel.setEnabled(true);
                holder.mIvDel.setVisibility(View.VISIBLE);

            }

            LogUtil.showLog("图片展示" + ImageUrl.get(position));


            // File grids skip image loading and show a fixed file icon for every entry.
            if (isPdf) {
                holder.mImg.setImageDrawable(mcontext.getResources().getDrawable(R.mipmap.file_ppt));
                // http entries are left to the owner to remove; any other string is treated as a
                // local path and removed directly from the list.
                if (StringUtil.isHttpUrl(ImageUrl.get(position))) {
                    holder.mIvDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The position is read at click time instead of using the bound
                            // position, which goes stale once earlier tiles are removed without a
                            // full rebind.
                            int index = holder.getAdapterPosition();
                            // 这里有时会返回-1造成数据下标越界
                            if (index != RecyclerView.NO_POSITION && ImageUrl.size() > index) {
                                // Remote files are not removed here. The owner gets the group, the
                                // current adapter position, and true for the file branch.
                                onAddAndDeleteInterface.onDeletePicClick(groudPosition, index,true);
                            }
                        }
                    });
                } else {
                    //如果不是网络文件，直接从列表移除
                    holder.mIvDel.setOnClickListener(view -> {

                        CommonDialog commonDialog = new CommonDialog(mcontext);
                        commonDialog.setMessage("确认删除这个pdf文件吗")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        commonDialog.dismiss();
                                        int index = holder.getAdapterPosition();
                                        // 这里有时会返回-1造成数据下标越界
                                        if (index != RecyclerView.NO_POSITION && ImageUrl.size() > index) {
                                            // Only ImageUrl is edited in the file branch;
                                            // listLocalMedia is left untouched here.
                                            ImageUrl.remove(index);
                                            notifyItemRemoved(index);
                                            // A full grid had no add tile: it comes back now.
                                            if (ImageUrl.size() == selectMax - 1) notifyItemInserted(ImageUrl.size());
                                            // Rebinds the tiles from the removed index onward so
                                            // their shown state follows the shifted list.
                                            notifyItemRangeChanged(index, ImageUrl.size());
                                        }
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        commonDialog.dismiss();
                                    }
                                }).show();
                    });

                }
            } else {
                //不管网络图片和本地图片都是glide去加载
                Glide.with(holder.itemView.getContext())
                        .load(ImageUrl.get(position))
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mImg);

                // Same split as the file branch, except the callback's last argument is false so
                // the owner knows an image, not a file, was removed.
                if (StringUtil.isHttpUrl(ImageUrl.get(position))) {

                    LogUtil.showLog("判断-1-", StringUtil.isHttpUrl(ImageUrl.get(position)) + "===");
                    holder.mIvDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int index = holder.getAdapterPosition();
                            // 这里有时会返回-1造成数据下标越界
                            if (index != RecyclerView.NO_POSITION && ImageUrl.size() > index) {
                                onAddAndDeleteInterface.onDeletePicClick(groudPosition, index,false);
                            }
                        }
                    });
                } else {
                    LogUtil.showLog("判断-2-", StringUtil.isHttpUrl(ImageUrl.get(position)) + "===");

                    holder.mIvDel.setOnClickListener(view -> {

                        CommonDialog dialog = new CommonDialog(mcontext);
                        dialog.setMessage("确认删除这张图片吗")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        dialog.dismiss();
                                        int index = holder.getAdapterPosition();
                                        // 这里有时会返回-1造成数据下标越界
                                        if (index != RecyclerView.NO_POSITION && ImageUrl.size() > index) {
                                            // The media list is trimmed only while it pairs with
                                            // ImageUrl one to one; if the sizes differ, for
                                            // example 2 media entries against 3 strings, it is
                                            // left as is, since the same index could name
                                            // different items.
                                            if (listLocalMedia.size() == ImageUrl.size()) {
                                                listLocalMedia.remove(index);
                                                LogUtil.showLog("====本地图片移除");
                                            }
                                            // Removing from ImageUrl after the media list keeps
                                            // the size check above comparing both lists before
                                            // either changes.
                                            ImageUrl.remove(index);
                                            notifyItemRemoved(index);
                                            // A full grid had no add tile: it comes back now.
                                            if (ImageUrl.size() == selectMax - 1) notifyItemInserted(ImageUrl.size());
                                            notifyItemRangeChanged(index, ImageUrl.size());
                                        }
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        dialog.dismiss();

                                    }
                                }).show();
                    });


                }
            }

            //正常条目点击
            if (mItemClickListener != null) {
                // The listener is attached only if one was set before binding; setting it later
                // affects a tile only when that tile is bound again.
                holder.itemView.setOnClickListener(view -> {
                    // Read at click time, so it is the entry's current index rather than the one
                    // it had when bound.
                    int pos = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(view, pos);
                });
            }
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Receives add requests and deletions of http entries; local deletions never reach it.
     */
    public void setOnAddAndDeleteInterface(onAddAndDeleteInterface onAddAndDeleteInterface) {
        this.onAddAndDeleteInterface = onAddAndDeleteInterface;
    }

    public interface onAddAndDeleteInterface {
        void onAddPicClick(int groupposition);
        /**
         * childposition is the entry's adapter position at click time, which matches its index in
         * ImageUrl; isPdf tells which branch raised the call.
         */
        void onDeletePicClick(int groupposition, int childposition,Boolean isPdf);
    }

    /**
     * Caches the tile image, delete icon and a text view so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.expanded_menu);
            mIvDel = view.findViewById(R.id.image_switch);
            tvDuration = view.findViewById(R.id.title3);
        }
    }

}
