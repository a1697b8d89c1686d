/*
 * Builds a fixed three-row service screen where each row holds a grid: icons from top in four
 * columns, from center in three and from down in one. getItemViewType maps positions 0, 1 and 2 to
 * the top, center and down view types, onCreateViewHolder builds the matching holder, and each
 * holder builds its BaseAdapter over the shared list in its constructor. onBindViewHolder then
 * only attaches that adapter to the grid. Taps from all three grids reach one OnItemClickListener
 * with a "top", "center" or "down" tag, so the receiver knows which list the position indexes.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaldador.R;
import com.jaldador.Services.bean.DataCenter;
import com.jaldador.Services.bean.DataDown;
import com.jaldador.Services.bean.DataTop;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Weight.MyGridView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //表示item类型的常量
    private final int GRID_Down = 1002;
    /**
     * View-type ids; they only need to differ from each other.
     */
    private final int GRID_Top = 1001;
    private final int GRID_Center = 1000;


    private Context context;

    /**
     * Kept by reference and read when the holders are created, so the center list's size at that
     * time decides the center grid height.
     */
    private List<DataTop> top;
    private List<DataCenter> center;
    private List<DataDown> down;


    public RecyclerViewAdapter(Context context, List<DataTop> top, List<DataCenter> center, List<DataDown> down) {
        this.context = context;
        this.top = top;
        this.center = center;
        this.down = down;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // viewType is one of the three GRID_ constants returned by getItemViewType.
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case GRID_Top:
                viewHolder = new TopHolder(layoutInflater.inflate(R.layout.item_gridetop, parent, false));
                break;
            case GRID_Center:
                viewHolder = new CenterHolder(layoutInflater.inflate(R.layout.item_gridecenter, parent, false));
                break;
            case GRID_Down:
                viewHolder = new DownHolder(layoutInflater.inflate(R.layout.item_gridedown, parent, false));
                break;
            default:
                return null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The grid adapters were built in the holder constructors; binding only attaches them, and
        // position is not needed since each holder type occurs once.
        if (holder instanceof TopHolder) {
            TopHolder viewHolder = (TopHolder) holder;
            viewHolder.grideView.setAdapter(viewHolder.gridViewAdapter);
        } else if (holder instanceof CenterHolder) {
            CenterHolder viewHolder = (CenterHolder) holder;
            viewHolder.grideViewCenter.setAdapter(viewHolder.CenterAdapter);
        } else if (holder instanceof DownHolder) {
            DownHolder viewHolder = (DownHolder) holder;
            viewHolder.grideViewDown.setAdapter(viewHolder.DownAdapter);
        }
    }

    //item根布局点击事件接口
    public interface OnItemClickListener {
        /**
         * position indexes the list named by type: "top", "center" or "down".
         */
        void onItemClick(View view, int position, String type);
    }

    //定义接口实例
    private OnItemClickListener onItemClickListener;

    //设置接口实例
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //根据自己自定义的item标识作判断
    @Override
    public int getItemViewType(int position) {
        // With getItemCount fixed at 3, positions 0 to 2 are the ones asked for; the trailing
        // GRID_Top return covers anything else.
        if (position == 0) {
            return GRID_Top;
        } else if (position == 1) {
            return GRID_Center;
        } else if (position == 2) {
            return GRID_Down;
        }
        return GRID_Top;
    }

    @Override
    public int getItemCount() {
        return 3;
    }


    class TopHolder extends RecyclerView.ViewHolder {
        public AdapterTop gridViewAdapter;
        private MyGridView grideView;

        public TopHolder(View itemView) {
            super(itemView);
            // All three item layouts use the same grid id.
            grideView = (MyGridView) itemView.findViewById(R.id.gride);
            grideView.setNumColumns(4);
            // Built once per holder from the current top list; later changes reach the grid only
            // when the adapter is rebuilt or notified.
            gridViewAdapter = new AdapterTop(context, top);
            //点击没有颜色
            grideView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            // The callback is read at tap time and is passed the grid itself rather than the
            // tapped cell.
            grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(grideView, position, "top");
                    }
                }
            });
        }
    }

    class CenterHolder extends RecyclerView.ViewHolder {
        public AdapterCenter CenterAdapter;
        private MyGridView grideViewCenter;

        public CenterHolder(final View itemView) {
            super(itemView);
            grideViewCenter = (MyGridView) itemView.findViewById(R.id.gride);
            ViewGroup.LayoutParams layoutParams = grideViewCenter.getLayoutParams();
            grideViewCenter.setNumColumns(3);
            CenterAdapter = new AdapterCenter(context, center);

            // More than three entries means more than one row of three, so the grid is left to
            // size itself; otherwise the height is computed below.
            if (center.size() > 3) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                grideViewCenter.setLayoutParams(layoutParams);
                CenterAdapter.notifyDataSetChanged();
            } else {
                //重新计算GridView的高度
                int totalHeight = 0;
                // With at most three entries this loop runs once for 1 to 3 entries and not at all
                // for 0, which sets the height to 0. measure(0, 0) measures with unspecified size,
                // and each pass adds twice the first cell's height plus 20dp; e.g. a 90px cell at
                // density 2 gives 90 * 2 + 40 = 220px.
                for (int i = 0; i < center.size(); i += 3) {
                    // 获取GridView的每一个item
                    View listItem = CenterAdapter.getView(i, null, grideViewCenter);
                    listItem.measure(0, 0);
                    // 获取item的高度和
                    totalHeight += listItem.getMeasuredHeight() * 2 + dip2px(20);
                }
                // 获取GridView的布局参数
                ViewGroup.LayoutParams params = grideViewCenter.getLayoutParams();
                // Writes into the same LayoutParams object read at the start; setLayoutParams then
                // applies it.
                params.height = totalHeight;

                // 把高度赋值给GridView并刷新
                grideViewCenter.setLayoutParams(params);
                CenterAdapter.notifyDataSetChanged();
            }

            //点击没有颜色
            grideViewCenter.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grideViewCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(grideViewCenter, position, "center");
                    }
                }
            });
        }
    }

    class DownHolder extends RecyclerView.ViewHolder {
        public AdapterDown DownAdapter;
        private MyGridView grideViewDown;

        public DownHolder(final View itemView) {
            super(itemView);
            grideViewDown = (MyGridView) itemView.findViewById(R.id.gride);
            // The down grid gets no grid-level tap listener; each row in AdapterDown sets its own
            // on linear1.
            grideViewDown.setNumColumns(1);
            DownAdapter = new AdapterDown(context, down);
            //点击没有颜色
            grideViewDown.setSelector(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates to int; e.g. 20dp at density 3
     * gives 60.
     */
    public int dip2px(float dpValue) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                        .getDisplayMetrics());
    }

    /**
     * Backs the top grid, with one cell per DataTop. Clicks come from the grid's own listener.
     */
    class AdapterTop extends BaseAdapter {
        /**
         * Kept by reference from the outer adapter's top list.
         */
        List<DataTop> data;
        private Context context;

        public AdapterTop(Context context, List<DataTop> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell for each call, then loads the icon from UrlUtils.DomainName plus
            // ICON_TYPE, with service_center_default shown if loading fails.
            View view = LayoutInflater.from(context).inflate(R.layout.item_service_top, null);
            ImageView image = (ImageView) view.findViewById(R.id.image1);
            TextView text = (TextView) view.findViewById(R.id.text1);
            Glide.with(context).load(UrlUtils.DomainName + data.get(position).getICON_TYPE())
                    .error(R.mipmap.service_center_default)
                    .into(image);
            text.setText(data.get(position).getBUTTON_NAME());
            return view;
        }
    }

    /**
     * Backs the center grid, with one cell per DataCenter. Clicks come from the grid's own
     * listener.
     */
    class AdapterCenter extends BaseAdapter {
        List<DataCenter> data;
        private Context context;

        public AdapterCenter(Context context, List<DataCenter> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same cell building as the top grid but with item_service_center; CenterHolder also
            // calls this directly to measure a cell.
            View view = LayoutInflater.from(context).inflate(R.layout.item_service_center, null);
            ImageView image = (ImageView) view.findViewById(R.id.image1);
            TextView text = (TextView) view.findViewById(R.id.text1);
            Glide.with(context).load(UrlUtils.DomainName + data.get(position).getICON_TYPE())
                    .error(R.mipmap.service_center_default)
                    .into(image);
            text.setText(data.get(position).getBUTTON_NAME());
            return view;
        }
    }

    /**
     * Backs the single-column down grid; unlike the other two grids, each cell handles its own
     * tap.
     */
    class AdapterDown extends BaseAdapter {
        /**
         * 内容
         */
        List<DataDown> data;
        private Context context;

        public AdapterDown(Context context, List<DataDown> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // view is final so the tap listener below can pass the whole row to the callback.
            final View view = LayoutInflater.from(context).inflate(R.layout.item_service_down, null);
            ViewHolder holder = new ViewHolder();
            holder.layout1 = (LinearLayout) view.findViewById(R.id.linear1);
            holder.tv1 = (TextView) view.findViewById(R.id.text1);
            holder.ig1 = (ImageView) view.findViewById(R.id.image1);

            Glide.with(context).load(UrlUtils.DomainName + data.get(position).getICON_TYPE())
                    .error(R.mipmap.service_center_default)
                    .into(holder.ig1);
            holder.tv1.setText(data.get(position).getBUTTON_NAME());

            // Reports the tap with the row view, this call's position and the "down" tag; the
            // outer listener is read at tap time.
            holder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position, "down");
                    }
                }
            });
            return view;
        }

        /**
         * Groups the three views looked up from the inflated row for the current getView call.
         */
        class ViewHolder {
            private LinearLayout layout1;

            private TextView tv1;


            private ImageView ig1;

        }
    }
}
