/*
 * Shows recent search strings through BaseRecycleAdapter, using the item_query_common layout. Odd
 * rows align their text right and even rows stay at the default. A tap on the view with id tv
 * passes the row position to mRvItemOnclickListener, if one is set.
 */
package com.jaldador.Query.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jaldador.R;

import java.util.List;

/**
 * 最近搜索适配器
 */

public class SeachRecordAdapter extends BaseRecycleAdapter<String> {
    public SeachRecordAdapter(List<String> datas, Context mContext) {
        super(datas, mContext);
    }

    @Override
    protected void bindData(BaseViewHolder holder, final int position) {
        TextView tv = (TextView) holder.getView(R.id.tv_record);

        // Positions 1, 3 and 5 align right, while 0, 2 and 4 keep vertical centering only.
        if (position % 2 == 1){
            tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        }else {
            tv.setGravity(Gravity.CENTER_VERTICAL);
        }
            tv.setText(datas.get(position));
        // The click goes on R.id.tv, not on the tv_record text, so the tappable area follows that
        // view.
        holder.getView(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRvItemOnclickListener != null){
                    mRvItemOnclickListener.RvItemOnclick(position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_query_common;
    }
}
