/*
 * ListView adapter for merged plan data. Each MergeDataAllBean becomes one row. Its title joins
 * the bean's year title, "年" and the item name given to the constructor, and its body lists the
 * bean's month entries in list order. Row views are recycled, but both text views are found again
 * and fully overwritten on each call.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Services.bean.MergeDataAllBean;
import com.jaldador.Services.bean.MergeDataBean;

import java.util.List;

/**
 * One row per plan year: "<year>年<item name>" and the amount of each month.
 */
public class ListWaterShowAdapter extends BaseAdapter {
    private Context context;
    private List<MergeDataAllBean> list;
    private String titleStr;

    public ListWaterShowAdapter(Context context, List<MergeDataAllBean> list, String titleStr) {
        this.context = context;
        this.list = list;
        this.titleStr = titleStr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_water_show, null);
        }
        TextView title = convertView.findViewById(R.id.title);
        TextView content = convertView.findViewById(R.id.content);
        // A year title "2023" and item name "用水量" give the heading "2023年用水量".
        title.setText(list.get(position).getTitle() + "年" + titleStr);
        // Each entry is written as "title:value" and entries are separated by two spaces. For
        // example, "1月" with value "5" and "2月" with a null value give "1月:5  2月:".
        StringBuilder months = new StringBuilder();
        for (MergeDataBean month : list.get(position).getMergeDataBeanList()) {
            // The separator goes only before the second and later entries, so the text has no
            // leading spaces.
            if (months.length() > 0) {
                months.append("  ");
            }
            months.append(month.getTitle()).append(":").append(month.getValue() == null ? "" : month.getValue());
        }
        content.setText(months);
        return convertView;
    }
}
