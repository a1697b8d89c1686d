/*
 * Shows a list of report templates, one row per ReportList entry, with a title and an icon chosen
 * from the entry's file type. The adapter keeps the list reference it is given, so a caller that
 * appends to that list and then calls notifyDataSetChanged gets the new rows shown. Taps on a row
 * go to the optional OnItemClickListener with the row's position.
 */
package com.jaldador.activity.Services.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.activity.Services.bean.ReportList;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder>{
    Context context;
    private List<ReportList> mData;
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView flag, copy, see;
        Drawable defaultFlag;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            flag = (ImageView) view.findViewById(R.id.type);
            // Captures the icon the layout sets at inflation, before any binding changes it, so
            // onBindViewHolder can put it back on recycled rows.
            defaultFlag = flag.getDrawable();
            copy = (ImageView) view.findViewById(R.id.copy);
            see = (ImageView) view.findViewById(R.id.see);
        }
    }

    public ReportAdapter(Context context, List<ReportList> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public ReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report, parent, false);
        return new ReportAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportAdapter.ViewHolder holder, final int position) {
        // The comparison is exact and case-sensitive. Any type other than these three leaves the
        // icon as the layout had it. getFILE_TYPE must not return
        // null.
        String type = mData.get(position).getFILE_TYPE();
        if (type.equals("docx")) {
            holder.flag.setImageDrawable(context.getResources().getDrawable(R.mipmap.service_word));
        } else if (type.equals("xls")) {
            holder.flag.setImageDrawable(context.getResources().getDrawable(R.mipmap.service_excle));
        } else if (type.equals("pdf")){
            holder.flag.setImageDrawable(context.getResources().getDrawable(R.mipmap.service_pdf));
        } else {
            // Holders are recycled, so without this reset a row reused from, say, a pdf entry
            // would keep the pdf icon for an unknown type.
            holder.flag.setImageDrawable(holder.defaultFlag);
        }
        holder.title.setText(mData.get(position).getREPORT_TEMPLATE());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // The position passed is the one captured at bind time, an index into mData.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // mData must not be null; the count follows the caller's list directly.
        return mData.size();
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
