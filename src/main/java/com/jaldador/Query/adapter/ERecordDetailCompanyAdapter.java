/*
 * Shows BusinessRecordBean entries as list rows with a year-prefixed heading, the test unit, the
 * record date, an optional carrier type and a remark, with no file sections and no click callback.
 * Rows are recycled through a ViewHolder kept in the view tag. The date and year are derived the
 * same way as in ERecordDetailAdapter: text with a dash is used unchanged, and anything else goes
 * through DateUtil.stampToDateYMD.
 */
package com.jaldador.Query.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldador.Query.bean.BusinessRecordBean;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class ERecordDetailCompanyAdapter extends BaseAdapter {
    private List<BusinessRecordBean> items;


    public ERecordDetailCompanyAdapter(List<BusinessRecordBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned, not the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_ertcompany, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.testBusiness = (TextView) view.findViewById(R.id.t_test);
            viewHolder.date = (TextView) view.findViewById(R.id.t_date);
            viewHolder.type = (TextView) view.findViewById(R.id.t_type);
            viewHolder.memo = (TextView) view.findViewById(R.id.t_memo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String business = items.get(pos).getTEST_NAME();
        String date = "";
        String  year="";
        // For a date like "2020-11-02" the year is "2020"; with no date, both stay empty and the
        // heading starts directly with "年".
        if (!StringUtil.isNullOrEmpty(items.get(pos).getRECORD_DATE())) {
            if(items.get(pos).getRECORD_DATE().contains("-")){
                date=items.get(pos).getRECORD_DATE();

            }else {
                date =  DateUtil.stampToDateYMD(items.get(pos).getRECORD_DATE());
            }
            year=date.split("-")[0];
        }
        String type = items.get(pos).getRECORD_TYPE();
        viewHolder.title.setText(year+"年单位业务模块:");
        viewHolder.testBusiness.setText("测试单位：" + business);
        viewHolder.date.setText("备案时间：" + date);
        // Both branches set the view's state, so a recycled row never shows a type or remark left
        // over from an earlier record.
        if (!StringUtil.isNullOrEmpty(type)) {
            viewHolder.type.setVisibility(View.VISIBLE);
            viewHolder.type.setText("   |   节水载体类型：" + type);
        } else {
            viewHolder.type.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(items.get(pos).getRemark())) {
            viewHolder.memo.setText("备注：" + items.get(pos).getRemark());
        } else {
            viewHolder.memo.setText("");
        }
        return view;
    }
    /**
     * Caches the five text views, found once per inflated row.
     */
    class ViewHolder {
        TextView title;
        TextView testBusiness;
        TextView date;
        TextView type;
        TextView memo;
    }


}
