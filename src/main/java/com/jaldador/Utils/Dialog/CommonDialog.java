/*
 * Builds a prompt from the dialog_common layout. Every setter returns the dialog, so calls can be
 * chained before show(). Button clicks only forward to OnClickBottomListener; with no listener
 * set, a click does nothing.
 */
package com.jaldador.Utils.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldador.R;

/**
 * Prompt with an optional title, a message and a positive and a negative button (or only the
 * positive one with setSingle(true)); the listener has to close it.
 */
public class CommonDialog extends Dialog {
    private Button negativeBn, positiveBn;
    private TextView titleTv, messageTv;
    private View columnLine;
    /**
     * Public, so it can also be replaced directly; setOnClickBottomListener does the same and
     * returns the dialog.
     */
    public OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        // Uses the CustomDialog style and looks up every view once, so the setters below can
        // change them at any time, before or after show().
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        setContentView(view);
        negativeBn = view.findViewById(R.id.negative);
        positiveBn = view.findViewById(R.id.positive);
        titleTv = view.findViewById(R.id.tv_title);
        messageTv = view.findViewById(R.id.tv_message);
        columnLine = view.findViewById(R.id.column_line);
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be shown before a listener is set; a click then
                // has no effect.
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

    public CommonDialog setTitle(String title) {
        titleTv.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row instead of
        // leaving a blank line.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    public CommonDialog setPositive(String positive) {
        positiveBn.setText(positive);
        return this;
    }

    public CommonDialog setNegative(String negative) {
        negativeBn.setText(negative);
        return this;
    }

    /**
     * true shows only the positive button.
     */
    public CommonDialog setSingle(boolean single) {
        negativeBn.setVisibility(single ? View.GONE : View.VISIBLE);
        // The divider between the buttons is hidden along with the negative button, so a lone
        // positive button has no stray line beside it.
        columnLine.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * false keeps the back key and outside taps from closing the dialog.
     */
    public CommonDialog setClose(boolean close) {
        // Both flags always get the same value, and true lets either action close the dialog
        // again.
        setCancelable(close);
        setCanceledOnTouchOutside(close);
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Each method runs when its button is clicked; onNegativeClick can fire only while that button
     * is visible.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
