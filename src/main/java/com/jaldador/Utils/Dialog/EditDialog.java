/*
 * Modal text-input dialog: the constructor inflates the layout, sizes the window to 70% of screen
 * width, binds the views and wires both buttons. Clicks go to an optional OnClickBottomListener,
 * the positive one with the current input text. The dialog never dismisses itself, so the listener
 * must do it. setReason can be called any time after construction to prefill the input.
 */
package com.jaldador.Utils.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.ScreenUtil;

public class EditDialog extends Dialog {


    private Button negativeBn, positiveBn;
    private PowerfulEditText messageReason;
    private String reason;
    private TextView titleTv;
    public OnClickBottomListener onClickBottomListener;

    public EditDialog(Context context) {
        super(context, R.style.AppUpdate_UpdateDialog);
        init(context);
    }

    private void init(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        setContentView(mView);
        setWindowSize(context);
        initView(mView);
    }

    private void setWindowSize(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Example: a 1080 px wide screen gives 756 px; the cast drops any fraction.
        layoutParams.width = (int) (ScreenUtil.getWith(context) * 0.7f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }

    private void initView(View view) {
        negativeBn = view.findViewById(R.id.negative);
        positiveBn = view.findViewById(R.id.positive);
        titleTv = view.findViewById(R.id.title);
        messageReason = view.findViewById(R.id.content);
        // Back key and outside taps are both disabled, so closing relies on the button listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initEvent();
        // reason is still null during construction, so this call leaves the input empty.
        refreshView();
    }

    private void refreshView() {
        // A null or empty reason keeps whatever text the input already holds rather than clearing
        // it.
        if (!TextUtils.isEmpty(reason)) {
            messageReason.setText(reason);
        }

    }

    public void setReason(String reason) {
        this.reason = reason;
        refreshView();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick(messageReason.getText().toString());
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


    public EditDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        /**
         * 点击确认回调，参数为输入内容
         */
        public void onPositiveClick(String string);

        /**
         * 点击取消回调
         */
        public void onNegativeClick();


    }
}
