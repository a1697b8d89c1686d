/*
 * Shows BusinessRecordBean filing records in a ListView, one item_service_ertcompany row each,
 * with a year-based title, the test unit, the filing date, an optional carrier type and a remark.
 * Rows have no file links and no click callback. Views are recycled through a ViewHolder stored in
 * the row tag, so each bind must overwrite every field it may have set before.
 */
package com.jaldador.Query.adapter;

import android.content.Context;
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

public class RecoedDetailCompanyAdapter extends BaseAdapter {

    private List<BusinessRecordBean> items;
    private Context context;

    public RecoedDetailCompanyAdapter(Context context, List<BusinessRecordBean> list) {
        items = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The index itself is returned rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // Inflate and look up the child views only for a new row; a reused row brings its holder
        // in the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_service_ertcompany, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.testBusiness = (TextView) view.findViewById(R.id.t_test);
            holder.date = (TextView) view.findViewById(R.id.t_date);
            holder.type = (TextView) view.findViewById(R.id.t_type);
            holder.memo = (TextView) view.findViewById(R.id.t_memo);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        String TEST_NAME = items.get(position).getTEST_NAME();

        // Dates containing '-' are shown as given; other non-empty values are converted by
        // DateUtil.stampToDateYMD; null or empty becomes "".
        String RECORD_DATE = StringUtil.isNullOrEmpty(items.get(position).getRECORD_DATE())?"":items.get(position).getRECORD_DATE().contains("-")?items.get(position).getRECORD_DATE():DateUtil.stampToDateYMD(items.get(position).getRECORD_DATE());
        // Takes the text before the first '-', so "2021-05-03" yields "2021" and an empty date
        // leaves the title with no year.
        String YEAR = RECORD_DATE.split("-")[0];

        holder.title.setText(YEAR + "年单位业务模块:");
        holder.testBusiness.setText("测试单位：" + TEST_NAME);
        holder.date.setText("备案时间：" + RECORD_DATE);

        final String RECORD_TYPE = items.get(position).getRECORD_TYPE();
        // Both branches set visibility so a recycled row does not keep the previous record's type
        // line.
        if (!StringUtil.isNullOrEmpty(RECORD_TYPE)) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("   |   节水载体类型：" + RECORD_TYPE);
        } else {
            holder.type.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(items.get(position).getRemark())) {
            holder.memo.setText("备注：" + items.get(position).getRemark());
        } else {
            // Cleared rather than left untouched, since a reused row would still show the last
            // record's remark.
            holder.memo.setText("");
        }
        return view;
    }

    class ViewHolder {
        TextView title, testBusiness, date, type, memo;
    }

}
