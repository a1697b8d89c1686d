/*
 * Modal two-button dialog that shows an optional title and an explanatory message. Construction
 * inflates the layout, sets the width to 70% of the screen, binds the views and wires the buttons
 * to an optional OnClickBottomListener. Callers then fill it with setTitle and setMessage, and
 * empty input hides the matching view. The dialog does not dismiss itself on clicks.
 */
package com.jaldador.Utils.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.ScreenUtil;

public class ExplainDialog extends Dialog {


    private Button negativeBn, positiveBn;
    private TextView titleTv, messageTv;
    public OnClickBottomListener onClickBottomListener;

    public ExplainDialog(Context context) {
        super(context, R.style.AppUpdate_UpdateDialog);
        init(context);
    }

    private void init(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_explain, null);
        setContentView(mView);
        setWindowSize(context);
        initView(mView);
    }

    private void setWindowSize(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Same sizing rule as EditDialog: a 720 px screen width gives 504 px.
        layoutParams.width = (int) (ScreenUtil.getWith(context) * 0.7f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }

    private void initView(View view) {
        negativeBn = view.findViewById(R.id.negative);
        positiveBn = view.findViewById(R.id.positive);
        titleTv = view.findViewById(R.id.tv_title);
        messageTv = view.findViewById(R.id.tv_description);
        // Neither the back key nor outside taps can close it; closing is left to the button
        // listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initEvent();
    }


    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negativeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
    }


    public ExplainDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public void setMessage(String message){
        if (!TextUtils.isEmpty(message)){
            // 该类说明按纯文本显示，其余按HTML解析
            if (message.contains("水量核增条件:")){
                messageTv.setText(message);
            }else {
                // Tags in any other message are rendered as styled text.
                messageTv.setText(Html.fromHtml(message));
            }
            messageTv.setVisibility(View.VISIBLE);
        }else {
            messageTv.setVisibility(View.GONE);
        }
    }

    /**
     * Because this takes a String, String arguments pick this overload over Dialog's CharSequence
     * setTitle, which would set the window title instead.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
    }

    public interface OnClickBottomListener {
        /**
         * 点击确认回调
         */
        public void onPositiveClick();

        /**
         * 点击取消回调
         */
        public void onNegativeClick();


    }
}
