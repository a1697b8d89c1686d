/*
 * Lists ReportBean entries in a RecyclerView, showing each report template name beside an icon
 * picked from its file type. The Context from the constructor is used to load those icons, and row
 * taps are passed with their position to the listener set through setOnItemClickListener.
 */
package com.jaldador.Query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.Services.bean.ReportBean;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<ReportBean> mData;
    /**
     * Used only to load the file-type drawables through ContextCompat.getDrawable.
     */
    private Context context;

    public ReportAdapter(Context context, List<ReportBean> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row take its layout
        // parameters from the RecyclerView without being added to it; RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // FILE_TYPE must be non-null and is matched case-sensitively. "docx" and "doc" get
        // service_word, "xls" gets service_excle and "pdf" gets service_pdf. Any other type sets
        // no image and clears any icon left from a previous bind.
        String type=mData.get(position).getFILE_TYPE();
        if(type.equals("docx")||type.equals("doc")){
            holder.flag.setImageDrawable(ContextCompat.getDrawable(this.context, R.mipmap.service_word));
        }else if(type.equals("xls")){
            holder.flag.setImageDrawable(ContextCompat.getDrawable(this.context, R.mipmap.service_excle));
        }else if(type.equals("pdf")){
            holder.flag.setImageDrawable(ContextCompat.getDrawable(this.context, R.mipmap.service_pdf));
        }else{
            holder.flag.setImageDrawable(null);
        }
        holder.title.setText(mData.get(position).getREPORT_TEMPLATE());
        // The click listener is replaced on each bind and reports the position held at that bind;
        // taps are ignored while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

     /**
      * Not static, so each holder keeps a reference to its enclosing adapter; it looks up the
      * title text and the type icon once per created row.
      */
     class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView flag;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            flag = (ImageView) itemView.findViewById(R.id.type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
