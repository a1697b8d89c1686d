/*
 * Binds a list of BusinessRecordBean entries to list rows, each showing a year-prefixed heading,
 * the test unit, the record date, an optional carrier type, a remark and two optional file
 * sections. Inflated rows keep a ViewHolder in their tag, so recycled views reuse the children
 * already looked up. The year in the headings comes from the record date, which is used as-is when
 * it contains a dash and is otherwise converted with DateUtil.stampToDateYMD. Taps on either file
 * section go to the ListItemClickHelp passed at construction, and the section's view id tells the
 * two apart.
 */
package com.jaldador.Query.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldador.Query.bean.BusinessRecordBean;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class ERecordDetailAdapter extends BaseAdapter {
    private List<BusinessRecordBean> items;
    private ListItemClickHelp callback;


    public ERecordDetailAdapter(List<BusinessRecordBean> items, ListItemClickHelp callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the bean, so callers that need the
        // record must index the list they passed in.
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
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_recored, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.testBusiness = (TextView) view.findViewById(R.id.t_test);
            viewHolder.date = (TextView) view.findViewById(R.id.t_date);
            viewHolder.type = (TextView) view.findViewById(R.id.t_type);
            viewHolder.memo = (TextView) view.findViewById(R.id.t_memo);
            viewHolder.lsph = (LinearLayout) view.findViewById(R.id.lsph);
            viewHolder.ljszt = (LinearLayout) view.findViewById(R.id.ljszt);
            viewHolder.title1 = (TextView) view.findViewById(R.id.text1);
            viewHolder.title2 = (TextView) view.findViewById(R.id.text2);
            // Storing the holder in the tag lets the else branch skip the findViewById lookups
            // when a row is recycled.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String business = items.get(pos).getTEST_NAME();
        String date = "";
        String  year="";
        // A null or empty date leaves both date and year blank, so the heading reads just
        // "年单位业务模块:". A date such as "2021-03-05" is kept as-is and gives the year "2021"; a value
        // with no dash is converted first, and the year is whatever comes before the first dash in
        // the converted text.
        if (!StringUtil.isNullOrEmpty(items.get(pos).getRECORD_DATE())) {
            if(items.get(pos).getRECORD_DATE().contains("-")){
                date=items.get(pos).getRECORD_DATE();

            }else {
                date =  DateUtil.stampToDateYMD(items.get(pos).getRECORD_DATE());
            }
            year=date.split("-")[0];
        }
        String type = items.get(pos).getRECORD_TYPE();

        String ljszt = items.get(pos).getJSZT_FILE();
        viewHolder.title.setText(year+"年单位业务模块:");
        viewHolder.testBusiness.setText("测试单位：" + business);
        viewHolder.date.setText("备案时间：" + date);
        // Each optional part sets its visibility or text in both branches because a recycled row
        // still carries the state of the record it showed before.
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

        if (!StringUtil.isNullOrEmpty(items.get(pos).getSPH_FILE())) {
            viewHolder.lsph.setVisibility(View.VISIBLE);
            viewHolder.title1.setText(year+"年水平衡备案文件");
        } else {
            viewHolder.lsph.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(ljszt)) {
            viewHolder.ljszt.setVisibility(View.VISIBLE);
            viewHolder.title2.setText(year+"年节水载体文件");
        } else {
            viewHolder.ljszt.setVisibility(View.GONE);
        }
        // The view parameter is reassigned above, so the anonymous listeners need an effectively
        // final copy to capture it.
        final View finalView = view;
        // Listeners are replaced on every bind so they carry this row's position; the title passed
        // along is the year-prefixed label set just above.
        viewHolder.lsph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(finalView, parent, pos, viewHolder.lsph.getId(),viewHolder.title1.getText().toString());
            }
        });
        viewHolder.ljszt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(finalView, parent, pos, viewHolder.ljszt.getId(),viewHolder.title2.getText().toString());
            }
        });
        return view;
    }

    /**
     * The widget argument receives the list parent, and which receives the id of the tapped
     * section (lsph or ljszt).
     */
    public interface ListItemClickHelp {
        void onClick(View item, View widget, int position, int which, String title);
    }

    class ViewHolder {
        TextView title;
        TextView testBusiness;
        TextView date;
        TextView type;
        LinearLayout lsph;
        LinearLayout ljszt;
        TextView memo;
        TextView title1;
        TextView title2;
    }


}
