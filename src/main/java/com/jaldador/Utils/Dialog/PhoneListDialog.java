/*
 * Bottom-anchored contact picker: each showDialog call builds a new dialog, fills a ListView from
 * the given contacts through PhoneListAdapter, and stretches the dialog to full screen width.
 * Choosing a row passes its position and phone number to onItemChooseFunction, then dismisses. The
 * cancel text or an outside tap only dismisses.
 */
package com.jaldador.Utils.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Services.bean.PhoneBean;
import com.jaldador.Utils.ToolUtil.ScreenUtil;

import java.util.List;

public class PhoneListDialog {
    private Activity activity;
    private Dialog dialog;

    public PhoneListDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(final List<PhoneBean> list) {

        dialog = new Dialog(activity, R.style.MyDialog2);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        window.setWindowAnimations(R.style.mystyle3);//设置动画

        View dialogView = View.inflate(activity, R.layout.dialog_phone_list, null);

        ListView lv = (ListView) dialogView.findViewById(R.id.lv_popup_function_list);
        lv.setAdapter(new PhoneListAdapter(activity, list));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the activity is finishing, the hook and the dismissal are both skipped, so
                // nothing touches a closing screen.
                if (!PhoneListDialog.this.activity.isFinishing()) {
                    onItemChooseFunction(position,list.get(position).getCONTACT_PHONE());
                    dialog.dismiss();
                }
            }
        });

        TextView offTv = (TextView) dialogView.findViewById(R.id.tv_popup_quxiao);
        offTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        //点击对话框以外区域对话框消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The width is applied after show(), taking the full screen width from ScreenUtil.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = ScreenUtil.getWith(activity);
        dialog.getWindow().setAttributes(p);



    }

    /**
     * Does nothing here; a subclass overrides it to act on the chosen position and number.
     */
    public void onItemChooseFunction(int position,String Phone) {

    }
}
