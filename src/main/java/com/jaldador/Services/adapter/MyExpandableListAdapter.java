/*
 * Drives an expandable list where each group is a report (FatherInfoBean) and each child is an
 * upload entry (ChildInfoBean) holding a four-column picture grid. Group rows show the report
 * name, a status label and an expand state. Child rows show a name, an upload-state label and a
 * GridFileAdapter that is built anew on every bind. All user actions go to one CheckInterface:
 * group taps, child button taps, grid item taps, and add or delete from the grid. So
 * setCheckInterface must be called before any row can be tapped. The list given to the constructor
 * is read directly, so the caller's later changes appear once the list is refreshed.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jaldador.Mine.camera.FullyGridLayoutManager;
import com.jaldador.Mine.camera.GridFileAdapter;
import com.jaldador.R;
import com.jaldador.Services.bean.ChildInfoBean;
import com.jaldador.Services.bean.FatherInfoBean;
import com.jaldador.Utils.ToolUtil.LogUtil;

import java.util.List;

/**
 * Implementing GridFileAdapter's add/delete callback lets every child grid report to this adapter,
 * which passes each event on to CheckInterface.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter   implements GridFileAdapter.onAddAndDeleteInterface {

    private List<FatherInfoBean> mslist;//传入的list集合，根据实际情况定义


    private Context mcontext;

    /**
     * Passed unchanged into each GridFileAdapter; here it is only logged and forwarded.
     */
    private String editFlag;

    /**
     * adapter自定义的接口
     */
    private CheckInterface checkInterface;

    public MyExpandableListAdapter(Context context, List<FatherInfoBean> list,String flag) {
        this.mcontext = context;
        this.mslist = list;
        this.editFlag=flag;
    }

    /**
     * Only child views bound after this call get the new flag, because each grid receives it when
     * getChildView builds that grid's adapter.
     */
    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }

    @Override
    public int getGroupCount() {
        return mslist.size();//返回父列表的条目个数
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group's child list must be non-null, since its size is read directly.
        return mslist.get(i).getChildInfoBeanList().size();//返回子列表的条目个数
    }

    @Override
    public Object getGroup(int i) {//取父列表位置为i的数据
        return mslist.get(i);
    }

    @Override
    public Object getChild(int i, int j) {//取子列表位置为j的数据
        return mslist.get(i).getChildInfoBeanList().get(j);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which fits hasStableIds returning false: an id changes when
        // items shift.
        return i;
    }

    @Override
    public long getChildId(int i, int j) {
        return j;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //grouPosition表示组位置，isExpanded表示是否被展开，convertView参数定义为父列表相对应的View组件
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view=convertView;
      final   GroupViewHolder holder;
        // Inflates and attaches a holder only for a fresh view; a recycled convertView reuses the
        // holder stored in its tag.
        if (view == null) {
            view = View.inflate(mcontext, R.layout.item_service_down, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (GroupViewHolder) view.getTag();
        }
        FatherInfoBean group = (FatherInfoBean) getGroup(groupPosition);
        holder.tvName.setText(group.getREPORT_NAME());
        // STATUS must be non-null, since equals is called on it. Codes "0" to "3" show a visible
        // label and "8" hides it. Any other value sets nothing, so a recycled row keeps whatever
        // label it showed before.
        String status = group.getSTATUS();
        if (status.equals("0")) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("未填报");
            holder.tvState.setTextColor(mcontext.getResources().getColor(R.color.textblack));
            holder.tvState.setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_gray20));
        } else if(status.equals("1")) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("已填报");
            holder.tvState.setTextColor(mcontext.getResources().getColor(R.color.white));
            holder.tvState.setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_gray10));
        }else if(status.equals("2")){
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("已生成");
            holder.tvState.setTextColor(mcontext.getResources().getColor(R.color.white));
            holder.tvState.setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_gray10));
        }else if(status.equals("3")){
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("已提交");
            holder.tvState.setTextColor(mcontext.getResources().getColor(R.color.white));
            holder.tvState.setBackground(mcontext.getResources().getDrawable(R.drawable.bg_radius_gray10));
        }else if(status.equals("8")){
            holder.tvState.setVisibility(View.INVISIBLE);
        }
        // The listener is reset on every bind, so the captured groupPosition matches the current
        // row; checkInterface is read only at click time.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInterface.checkGroup(groupPosition);
            }
        });

        // The icon and background are set on every bind, since a recycled row may come from a
        // group in the other expand state.
        if (isExpanded) {
            holder.image.setBackgroundResource(R.drawable.jpush_ic_action_close);
            holder.linearGroup.setBackground(mcontext.getResources().getDrawable(R.drawable.brvah_sample_footer_loading));
        } else {
            holder.image.setBackgroundResource(R.drawable.jpush_ic_richpush_actionbar_back);
            holder.linearGroup.setBackground(mcontext.getResources().getDrawable(R.drawable.black_background));
        }
        return view;
    }



    static class GroupViewHolder {
        private LinearLayout linearGroup;
        private ImageView image;
        private TextView tvName;
        private LinearLayout linearLayout;
        private TextView tvState;

        public GroupViewHolder(View view) {
            this.linearGroup = view.findViewById(R.id.largeLabel);
            this.image = view.findViewById(R.id.headerLayout);                           //” 展开状态图标
            this.tvName = view.findViewById(R.id.titleView);                            //” 报告名称
            this.linearLayout = view.findViewById(R.id.layout_bottom);
            this.tvState = view.findViewById(R.id.toolbar);
        }
    }




    //grouPosition表示组位置，childPosition表示子列表位置，isLastChild表示是否为最后一项，convertView参数定义为子列表相对应的View组件
    @Override
    public View getChildView(final int grouPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view=convertView;
      final  ChildViewHolder holder;
        if (view == null) {
            view = View.inflate(mcontext, R.layout.item_service_edit_pic, null);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ChildViewHolder) view.getTag();
        }

         ChildInfoBean child = (ChildInfoBean) getChild(grouPosition,childPosition);
        holder.childName.setText(child.getName());

        // buttonState must be non-null; only "10" asks for an upload, and every other value shows
        // the uploaded label.
        if (child.getButtonState().equals("10")) {
            holder.childButton.setText("请上传");
        } else {
            holder.childButton.setText("已上传");
        }

        //选择图片，带回显
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mcontext, 4, GridLayoutManager.VERTICAL, false);
        holder.childGrid.setLayoutManager(manager);

        LogUtil.showLog("===刷新adapter===",editFlag);
        // The grid gets the group position but not childPosition, so its add and delete callbacks
        // can name only the group.
        GridFileAdapter adapter = new GridFileAdapter(mcontext,child.getStringList(), child.getListLocalMedia(),editFlag,grouPosition,child.getPDF());
        adapter.setOnAddAndDeleteInterface(MyExpandableListAdapter.this);
        holder.childGrid.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The second argument is the tapped item's position inside the grid, not the child
                // row index.
                checkInterface.onItemClick(grouPosition, position);

            }
        });
        holder.childButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInterface.checkChild(grouPosition, childPosition);
            }
        });

        return view;

    }

    static class ChildViewHolder {
        private TextView childName;
        private TextView childButton;
        private RecyclerView childGrid;

        public ChildViewHolder(View v) {
            this.childName = v.findViewById(R.id.c_zip);                //“图片名称”
            this.childButton = v.findViewById(R.id.c_water);            //”是否上传
            this.childGrid = v.findViewById(R.id.flashLightLayout);       //图片加载列表
        }
    }




    @Override
    public boolean isChildSelectable(int i, int j) {
        // Child rows are not selectable; interaction goes only through the child button and the
        // grid.
        return false;
    }


    //接口回调
    public interface CheckInterface {

        /**
         * 点击组布局时触发的事件
         *
         * @param groupPosition 组元素位置
         */
        void checkGroup(int groupPosition);

        /**
         * 点击子项上传按钮时触发的事件
         */
        void checkChild(int grouPosition, int childPosition);

        /**
         * Receives the group position and the grid position of the tapped picture.
         */
        void onItemClick(int groupPosition, int childPosition);

        void onAddClick(int grouPosition);

        void onDelete(int grouPosition, int childPosition,Boolean isPdf);
    }


    /**
     * 设置点击事件的接口
     *
     * @param checkInterface
     */
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public CheckInterface getCheckInterface() {
        return checkInterface;
    }


    @Override
    public void onAddPicClick(int groudPosition) {
        // Passes on the grid's add request with the group position that grid was built with.
        checkInterface.onAddClick(groudPosition);
    }


    @Override
    public void onDeletePicClick(int groudPosition, int position, Boolean isPdf) {
        // position and isPdf come straight from GridFileAdapter's callback; this method does not
        // check them.
        checkInterface.onDelete(groudPosition, position,isPdf);
    }
}
