/*
 * Fills a ListView with BusinessRecordBean filing records, one item_query_recored row each,
 * showing a year-based title, the test unit, the filing date, an optional carrier type, a remark
 * and up to two file links. Row views are recycled through a ViewHolder kept in the view tag.
 * Tapping either link calls the ListItemClickHelp given to the constructor with the row, its
 * parent, the position, the id of the tapped layout and that link's caption, so one callback
 * serves both links.
 */
package com.jaldador.Query.adapter;

import android.content.Context;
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

public class RecoedDetailAdapter extends BaseAdapter {

    private List<BusinessRecordBean> items;
    private Context context;
    private ListItemClickHelp callback;

    public RecoedDetailAdapter(Context context, List<BusinessRecordBean> list, ListItemClickHelp callback) {
        items = list;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the bean, so callers read the record from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        // A fresh row is inflated and its child views looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_query_recored, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.testBusiness = (TextView) view.findViewById(R.id.t_test);
            holder.date = (TextView) view.findViewById(R.id.t_date);
            holder.type = (TextView) view.findViewById(R.id.t_type);
            holder.memo = (TextView) view.findViewById(R.id.t_memo);
            holder.lsph = (LinearLayout) view.findViewById(R.id.lsph);
            holder.ljszt = (LinearLayout) view.findViewById(R.id.ljszt);
            holder.title1 = (TextView) view.findViewById(R.id.text1);
            holder.title2 = (TextView) view.findViewById(R.id.text2);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        String TEST_NAME = items.get(pos).getTEST_NAME();

        // A date that contains '-' is shown as given; any other non-empty value is passed to
        // DateUtil.stampToDateYMD; null or empty becomes "".
        String RECORD_DATE = StringUtil.isNullOrEmpty(items.get(pos).getRECORD_DATE())?"":items.get(pos).getRECORD_DATE().contains("-")?items.get(pos).getRECORD_DATE():DateUtil.stampToDateYMD(items.get(pos).getRECORD_DATE());
        // The year is the text before the first '-': "2021-05-03" gives "2021". An empty date
        // gives an empty year, so the title and both file captions appear with no year in front.
        String YEAR = RECORD_DATE.split("-")[0];

        holder.title.setText(YEAR + "年单位业务模块:");
        holder.testBusiness.setText("测试单位：" + TEST_NAME);
        holder.date.setText("备案时间：" + RECORD_DATE);

        final String RECORD_TYPE = items.get(pos).getRECORD_TYPE();
        final String JSZT_FILE = items.get(pos).getJSZT_FILE();

        // Each branch here and below sets the visibility or text for both outcomes, because a
        // recycled row would otherwise keep what the previous record showed.
        if (!StringUtil.isNullOrEmpty(RECORD_TYPE)) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("   |   节水载体类型：" + RECORD_TYPE);
        } else {
            holder.type.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(items.get(pos).getRemark())) {
            holder.memo.setText("备注：" + items.get(pos).getRemark());
        } else {
            holder.memo.setText("");
        }
        if (!StringUtil.isNullOrEmpty(items.get(pos).getSPH_FILE())) {
            holder.lsph.setVisibility(View.VISIBLE);
            holder.title1.setText(YEAR + "年水平衡备案文件");
        } else {
            holder.lsph.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(JSZT_FILE)) {
            holder.ljszt.setVisibility(View.VISIBLE);
            holder.title2.setText(YEAR + "年节水载体文件");
        } else {
            holder.ljszt.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so a recycled row reports the current pos and
        // caption; the view id passed along tells the callback whether the lsph or the ljszt link
        // was tapped.
        holder.lsph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, pos,holder.lsph.getId(), holder.title1.getText().toString());
            }
        });
        holder.ljszt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(view, parent, pos,holder.ljszt.getId(), holder.title2.getText().toString());
            }
        });

        return view;
    }
    /**
     * id is the view id of the tapped link layout and title is its caption exactly as shown in the
     * row.
     */
    public static interface ListItemClickHelp {
        void onClick(View realView, View parentView, int postion, int id, String title);
    }
    class ViewHolder {
        TextView title, testBusiness, date, type, memo,title1,title2;
        LinearLayout lsph, ljszt;
    }

}
