/*
 * Shows a centred dialog that cannot be cancelled, built from dialog_point and sized to 70% of the
 * screen width. It shows a message and passes clicks on its button and close image to an optional
 * OnClickBottomListener. The layout is inflated in the constructor, so setMessage works before or
 * after show.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.ScreenUtil;

public class PointDialog extends Dialog {
    private Context context;
    public OnClickBottomListener onClickBottomListener;
    private ImageView negtiveBn;
    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private String messageStr;

    public PointDialog(Context context) {
        super(context, R.style.AppUpdate_UpdateDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_point, null);
        setContentView(view);
        setWindowSize(context);
        initView(view);
    }

    private void setWindowSize(Context context) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        // With ScreenUtil.getWith returning 1080, the width becomes (int)(1080 * 0.7) = 756
        // pixels.
        lps.width = (int) (ScreenUtil.getWith(context) * 0.7f);
        lps.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lps.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lps);
    }

    private void initView(View view) {
        negtiveBn = (ImageView) view.findViewById(R.id.negtive);
        positiveBn = (Button) view.findViewById(R.id.positive);
        titleTv = (TextView) view.findViewById(R.id.title);
        messageTv = (TextView) view.findViewById(R.id.content);
        // Neither the back key nor an outside touch closes the dialog, and the click handlers here
        // do not dismiss it either.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initEvent();
        // At construction messageStr is still null, so the layout's own text stays until
        // setMessage is called.
        refreshView();
    }

    private void refreshView() {
        // A null or empty message leaves the text that is already shown.
        if (!TextUtils.isEmpty(messageStr)) {
            messageTv.setText(messageStr);
        }
    }

    public void setMessage(String reasonStr) {
        this.messageStr = reasonStr;
        refreshView();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PointDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
