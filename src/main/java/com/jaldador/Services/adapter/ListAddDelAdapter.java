/*
 * Backs a ListView of AddDelBean entries. Each row has a numbered code field, an image slot and a
 * search button, and both titles are built from titleStr. typeStr decides whether the code field
 * shows and edits the licence code or the water code. Text typed in a row is written straight back
 * into that row's bean, so getList returns the user's edits. Image and search taps go to the
 * OnItemListener set through setOnItemListener.
 */
package com.jaldador.Services.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.R;
import com.jaldador.Services.bean.AddDelBean;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.List;

public class ListAddDelAdapter extends BaseAdapter {
    private Context context;
    private List<AddDelBean> list;
    /**
     * typeStr also chooses, in getView and in the text watcher, whether a row works on the licence
     * code or the water code.
     */
    private String titleStr,typeStr; //typeStr为业务类型标识
    public ListAddDelAdapter(Context context,List<AddDelBean> list,String titleStr,String textStr) {
        this.context=context;
        this.list=list;
        this.titleStr=titleStr;
        this.typeStr=textStr;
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
    public View getView(final int childPosition, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // The first use of a row view inflates it and caches its children in a ViewHolder kept in
        // the view's tag. Recycled views reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_del, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title1 = convertView.findViewById(R.id.tv_title1);
            viewHolder.tv_title2 = convertView.findViewById(R.id.tv_title2);
            viewHolder.tv_edit=convertView.findViewById(R.id.editV);
            viewHolder.imageView=convertView.findViewById(R.id.a_image);
            viewHolder.tv_search=convertView.findViewById(R.id.tv_search);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, a titleStr of "许可证" gives the titles "1.许可证编号:" and "2.上传许可证:".
        viewHolder.tv_title1.setText("1."+titleStr+"编号:");
        viewHolder.tv_title2.setText("2.上传"+titleStr+":");
        if (!StringUtil.isNullOrEmpty(list.get(childPosition).getFilePath())) {
            // Paths containing "http:" or "https:" are remote and loaded through Glide with a
            // placeholder and an error image. Any other non-empty path is decoded as a local file.
            if (list.get(childPosition).getFilePath().contains("http:")||list.get(childPosition).getFilePath().contains("https:")){
                Glide.with(context).load(list.get(childPosition).getFilePath())
                        .placeholder(R.mipmap.feedimage)//加载的等待页面
                        .error(R.drawable.load_failed)
                        .into(viewHolder.imageView);
            }else {
                Bitmap bitmap = BitmapFactory.decodeFile(list.get(childPosition).getFilePath());
                viewHolder.imageView.setImageBitmap(bitmap);
            }
        } else {
            // A bean with no file path shows the placeholder image, which also clears any picture
            // left over from a recycled view.
            viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.feedimage));
        }
        // Listeners are replaced on each getView so they report this row's position, not the
        // position the view had before recycling.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUpdateClick(viewHolder.imageView,childPosition);
                }
            }
        });
        viewHolder.tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSearchClick(childPosition);
                }
            }
        });

        // The watcher from the view's previous row must be removed before setText. Otherwise the
        // setText below would fire it and write this row's code into the previous row's bean.
        if (viewHolder.tv_edit.getTag() instanceof TextWatcher) {
            viewHolder.tv_edit.removeTextChangedListener((TextWatcher) viewHolder.tv_edit.getTag());
        }
        // For the two listed type codes the row edits the licence code and has no search button.
        // For every other type it edits the water code.
        if (typeStr.equals("jzsgjb_0020")||typeStr.equals("jzsgjb_0021")){
            viewHolder.tv_edit.setText(list.get(childPosition).getLicenceCode());
            viewHolder.tv_search.setVisibility(View.GONE);
        }else{
            viewHolder.tv_edit.setText(list.get(childPosition).getWaterCode());
            // The first row keeps the button's space but hides it, using INVISIBLE rather than
            // GONE, so the field stays aligned with the rows below.
            if (childPosition==0) viewHolder.tv_search.setVisibility(View.INVISIBLE);
            else viewHolder.tv_search.setVisibility(View.VISIBLE);
        }


        if (!list.get(childPosition).getModify()) {
            viewHolder.tv_edit.setEnabled(false);
        } else {
            viewHolder.tv_edit.setEnabled(true);
        }



        // Copies the trimmed field text into the bean at childPosition after each edit, choosing
        // the licence or water code by the same typeStr test as the binding above.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    final String strText=viewHolder.tv_edit.getText().toString().trim();
                    if (typeStr.equals("jzsgjb_0020")||typeStr.equals("jzsgjb_0021"))
                        list.get(childPosition).setLicenceCode(strText);
                    else
                        list.get(childPosition).setWaterCode(strText);
                } catch (Exception E) {

                }
            }
        };
        viewHolder.tv_edit.addTextChangedListener(textWatcher);
        // The tag holds this watcher so the next getView on a recycled view can find and remove
        // it.
        viewHolder.tv_edit.setTag(textWatcher);

        return convertView;
    }

    class ViewHolder {
        TextView tv_title1,tv_title2,tv_search;
        PowerfulEditText tv_edit;
        ImageView imageView;
    }


    public List<AddDelBean> getList() {
        return list;
    }
    /**
     * This only swaps the list reference; notifyDataSetChanged is not called here.
     */
    public void setList(List<AddDelBean> lists) {
        this.list= lists;
    }
    public interface OnItemListener {
        void onUpdateClick(ImageView image, int position);

        void onSearchClick(int position);
    }

    private OnItemListener onItemClickListener;

    public void setOnItemListener(OnItemListener listener) {
        this.onItemClickListener = listener;
    }



}
