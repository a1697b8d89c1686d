/*
 * Shows a RecyclerView grid of selected videos, with an add tile after the last video while fewer
 * than selectMax are held. VideoUrl alone sets the item count and what each position binds to,
 * while list holds matching LocalMedia entries used for durations; setList fills both together.
 * editFlag decides at bind time whether the add tile calls the onAddVideoClickListener or only
 * shows a toast, and whether delete icons appear. Deletion goes through a confirmation dialog and
 * updates both lists before notifying the RecyclerView.
 */
package com.jaldador.Mine.camera;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.luck.picture.lib.utils.DateUtils;
import com.jaldador.R;
import com.jaldador.Utils.Dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class GridVideoAdapter extends RecyclerView.Adapter<GridVideoAdapter.ViewHolder> {
    private onAddVideoClickListener mOnAddVideoClickListener;
    private LayoutInflater mInflater;
    /**
     * Paths shown in the grid, one per video item; its size alone sets the item count and which
     * position is the add tile.
     */
    List<String> VideoUrl = new ArrayList<>();
    /**
     * LocalMedia entries that match VideoUrl by index when filled through setList; setVideoUrl can
     * leave the two lists with different sizes, so binding and deletion check sizes before
     * indexing this one.
     */
    List<LocalMedia> list = new ArrayList<>();
    /**
     * With the default of 1, an empty grid shows only the add tile and a single video fills the
     * grid with no add tile.
     */
    private int selectMax = 1;
    private Context mcontext;
    /**
     * "0" allows adding and deleting; any other value disables both, with "1" choosing a different
     * toast text from the rest.
     */
    private String editFlag;

    public List<String> getVideoUrl() {
        return VideoUrl;
    }

    /**
     * Replaces the paths only and leaves list untouched, so a position with no LocalMedia entry is
     * bound through the placeholder-only branch.
     */
    public void setVideoUrl(List<String> videoUrl) {
        VideoUrl = videoUrl;
    }

    /**
     * Skips null media and media with an empty path, storing each kept item's available path. If
     * nothing was skipped the caller's list is kept, otherwise the filtered copy, so list and
     * VideoUrl end with equal sizes. Nothing is notified here, so the caller must refresh the
     * adapter.
     */
    public void setList(List<LocalMedia> list) {
        VideoUrl.clear();
        List<LocalMedia> valid = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            if (null == media || TextUtils.isEmpty(media.getPath())) {
                continue;
            }
            VideoUrl.add(media.getAvailablePath());
            valid.add(media);
        }
        this.list = valid.size() == list.size() ? list : valid;
    }

    public List<LocalMedia> getListLocal() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    @Override
    public int getItemCount() {
        if (VideoUrl.size() < selectMax) {
            return VideoUrl.size() + 1;
        } else {
            return VideoUrl.size();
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

    private OnItemClickListener mItemClickListener;

    public GridVideoAdapter(Context context, onAddVideoClickListener mOnAddPicClickListener, String Flag) {
        mInflater = LayoutInflater.from(context);
        mOnAddVideoClickListener = mOnAddPicClickListener;
        editFlag = Flag;
        mcontext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_gv_video, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The add tile sits at the position just past the last path, which only exists when
     * getItemCount added the extra slot.
     */
    private boolean isShowAddItem(int position) {
        int size = VideoUrl.size() == 0 ? 0 : VideoUrl.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.feedimage);
            // In non-editable states the add tile still shows but its click only toasts: for "1"
            // that a generated report can't be changed, otherwise that this state can't be filled
            // in.
            if (!editFlag.equals("0")) {
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editFlag.equals("1")) {
                            Toast.makeText(mcontext, "已生成报表无法修改", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mcontext, "该状态不能进行填报", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddVideoClickListener.onAddVideoClick();
                    }
                });
            }
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            if (!editFlag.equals("0")) {
                // The delete icon is hidden and disabled when not editable, though the click
                // listener below is still attached.
                viewHolder.mIvDel.setEnabled(false);
                viewHolder.mIvDel.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mIvDel.setVisibility(View.VISIBLE);
            }
            viewHolder.mIvDel.setOnClickListener((view) -> {
                CommonDialog dialog = new CommonDialog(mcontext);
                dialog.setMessage("确认删除这个视频吗").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // The position is read at click time rather than taken from the bound
                        // position, because earlier deletions shift items; NO_POSITION or an index
                        // past VideoUrl skips the removal.
                        int index = viewHolder.getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION && VideoUrl.size() > index) {
                            // list shrinks only while it still matches VideoUrl in size, so a list
                            // that was already out of step is left alone.
                            if (list.size() == VideoUrl.size()) {
                                list.remove(index);
                            }
                            VideoUrl.remove(index);
                            notifyItemRemoved(index);
                            // A full grid had no add tile: it comes back now.
                            if (VideoUrl.size() == selectMax - 1) notifyItemInserted(VideoUrl.size());
                            // Rebinds the items from index onward so their positions and handlers
                            // match the shorter list; e.g. with selectMax 1 and one video,
                            // deleting index 0 leaves size 0, inserts the add tile at 0, then
                            // rebinds from 0.
                            notifyItemRangeChanged(index, VideoUrl.size());
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();

            });

            // A path containing "/" with a LocalMedia at the same position gets a duration label
            // and a colour placeholder; any other path is loaded by Glide as given with the video
            // placeholder.
            if (VideoUrl.get(position).contains("/") && position < list.size()) {
                LocalMedia media = list.get(position);
                long duration = media.getDuration();
                // The duration label shows only when the media's MIME type is a video type.
                viewHolder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                        ? View.VISIBLE : View.GONE);
                viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ps_ic_video, 0, 0, 0);
                viewHolder.tvDuration.setText(DateUtils.formatDurationTime(duration));
                Glide.with(viewHolder.itemView.getContext())
                        .load(VideoUrl.get(position))
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mImg);
            } else {
                Glide.with(viewHolder.itemView.getContext())
                        .load(VideoUrl.get(position))
                        .centerCrop()
                        .placeholder(R.mipmap.video_place72)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.mImg);
            }
            if (mItemClickListener != null) {
                // Attached only if a listener was registered before binding; it reports the
                // adapter position at click time.
                viewHolder.itemView.setOnClickListener((view) -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(view,adapterPosition);
                });
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mIvDel = (ImageView) view.findViewById(R.id.iv_del);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * 点击添加视频
     */
    public interface onAddVideoClickListener {
        void onAddVideoClick();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    /**
     * TYPE_CAMERA marks the add tile and TYPE_PICTURE a video item, as returned by
     * getItemViewType.
     */
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_PICTURE = 2;
}
