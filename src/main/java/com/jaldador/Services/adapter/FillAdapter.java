/*
 * Shows FillBean reports in a RecyclerView, one row per report with its name and a status label.
 * When the list is empty it shows a single blank-page row instead. The label comes from the bean's
 * TYPE, SUB_NUM, TRADE_CREATE_REPORT_ID, SEAL_FILE and STATE values, checked in that order, and a
 * later STATE check can override what the earlier checks chose. getItemCount and getItemViewType
 * both check the list size, so an empty list gives one type-0 NOHolder row. Row taps are forwarded
 * to the listener set through setOnItemClickListener.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.FillBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class FillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FillBean> beanList;
    /**
     * Extra rows added to the item count. It stays 0 here, so the count is the list size, or 1
     * when the list is empty.
     */
    private int mEmptyType=0;
    private OnItemClickListener onItemClickListener;
    public FillAdapter(Context context, List<FillBean> listBean) {
        this.context = context;
        this.beanList = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new NOHolder(inflater.inflate(R.layout.layout_content, parent, false));
            case 1:
                return new YesHolder(inflater.inflate(R.layout.item_service_fill, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only report rows are bound. The blank-page row has no bean behind it.
        if (getItemViewType(position) != 0) {
            YesHolder yesHolder = (YesHolder) holder;
            yesHolder.name.setText(beanList.get(position).getREPORT_NAME());
            // Types 1, 2 and 5 share one flow: fill in, submit, then upload the seal file.
            // Example: TYPE "1", SUB_NUM "2", a report id present, SEAL_FILE empty and any other
            // STATE gives "已提交 未上传" in red.
            if (beanList.get(position).getTYPE().equals("1")||beanList.get(position).getTYPE().equals("2")||beanList.get(position).getTYPE().equals("5")){
                // SUB_NUM is compared as a string, so only exactly "0" counts as nothing entered
                // yet and shows the red prompt to fill in.
                if (beanList.get(position).getSUB_NUM().equals("0")){
                    yesHolder.show.setText("去填报");
                    yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                    yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                }else{
                    // TextUtils.isEmpty treats null and "" alike. A missing report id means the
                    // entry exists but has not been submitted.
                    if (TextUtils.isEmpty(beanList.get(position).getTRADE_CREATE_REPORT_ID())){
                        yesHolder.show.setText("已填报 未提交");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }else if (StringUtil.isNullOrEmpty(beanList.get(position).getSEAL_FILE())){
                        yesHolder.show.setText("已提交 未上传");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }else{
                        yesHolder.show.setText("已提交 已上传");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfinish));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_green));
                    }
                    // This check runs after the submission check on purpose. Either of the two
                    // fixed STATE values replaces the label just chosen with a red review status,
                    // and any other STATE keeps it.
                    if (beanList.get(position).getSTATE().equals("47ecafdde99c40b28e8be497ba215849")){
                        yesHolder.show.setText("审核中");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }else if (beanList.get(position).getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
                        yesHolder.show.setText("审核失败");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }
                }
            }else if (beanList.get(position).getTYPE().equals("3")){
                if (beanList.get(position).getSUB_NUM().equals("0")){
                    yesHolder.show.setText("去上传");
                    yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                    yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                }else{
                    // With something uploaded, the report id alone decides between
                    // uploaded-but-not-submitted in red and submitted in green.
                    if (TextUtils.isEmpty(beanList.get(position).getTRADE_CREATE_REPORT_ID())){
                        yesHolder.show.setText("已上传 未提交");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }else{
                        yesHolder.show.setText("已提交");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfinish));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_green));
                    }
                    // The same STATE override as in the fill flow: both review states show red no
                    // matter what the submission check chose.
                    if (beanList.get(position).getSTATE().equals("47ecafdde99c40b28e8be497ba215849")){
                        yesHolder.show.setText("审核中");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }else if (beanList.get(position).getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
                        yesHolder.show.setText("审核失败");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }
                }
            }else if (beanList.get(position).getTYPE().equals("4")){
                if (beanList.get(position).getSUB_NUM().equals("0")){
                    yesHolder.show.setText("去填报");
                    yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                    yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                }else{
                    if (TextUtils.isEmpty(beanList.get(position).getTRADE_CREATE_REPORT_ID())){
                        yesHolder.show.setText("已填报 未提交");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }else{
                        yesHolder.show.setText("已提交");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfinish));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_green));
                    }
                    if (beanList.get(position).getSTATE().equals("47ecafdde99c40b28e8be497ba215849")){
                        yesHolder.show.setText("审核中");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }else if (beanList.get(position).getSTATE().equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
                        yesHolder.show.setText("审核失败");
                        yesHolder.show.setTextColor(context.getResources().getColor(R.color.addfill));
                        yesHolder.show.setBackground(context.getResources().getDrawable(R.drawable.bg_radius_red));
                    }
                }
            }

            // Set again on every bind so a recycled row reports its current position. Taps are
            // ignored while no listener is set.
            yesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (beanList.size() == 0) //空列表时保留一项显示空白页面
            return  mEmptyType+1;
        else
            return beanList.size()+mEmptyType;
    }

    @Override
    public int getItemViewType(int position) { //列表为空时为空白页面 0
        if (beanList.size() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Holder for the blank page. It only looks up its views, and binding does not touch them.
     */
    class NOHolder extends RecyclerView.ViewHolder {
        private ImageView imageViews;
        private TextView names;

        public NOHolder(View itemView) {
            super(itemView);
            imageViews = itemView.findViewById(R.id.im);
            names = itemView.findViewById(R.id.name);
        }
    }

    class YesHolder extends RecyclerView.ViewHolder {
        TextView name,show;
        public YesHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            show=itemView.findViewById(R.id.show);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
