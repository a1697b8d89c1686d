package com.jaldador.Utils.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jaldador.R;

/**
 * Bottom menu of up to five report actions and a cancel item; an action shows only once its text
 * is set. The listener has to close it.
 */
public class ReportDialog extends Dialog {
    private TextView[] items = new TextView[5];
    public OnClickBottomListener onClickBottomListener;

    public ReportDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] ids = {R.id.tv_str1, R.id.tv_str2, R.id.tv_str3, R.id.tv_str4, R.id.tv_str5};
        for (int i = 0; i < ids.length; i++) {
            final int which = i;
            items[i] = view.findViewById(ids[i]);
            items[i].setVisibility(View.GONE);
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickBottomListener == null) {
                        return;
                    }
                    switch (which) {
                        case 0:
                            onClickBottomListener.btnOne();
                            break;
                        case 1:
                            onClickBottomListener.btnTwo();
                            break;
                        case 2:
                            onClickBottomListener.btnThree();
                            break;
                        case 3:
                            onClickBottomListener.btnFour();
                            break;
                        default:
                            onClickBottomListener.btnFive();
                    }
                }
            });
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
    }

    private ReportDialog setStr(int index, String str) {
        items[index].setText(str);
        items[index].setVisibility(View.VISIBLE);
        return this;
    }

    public ReportDialog setStr1(String str) {
        return setStr(0, str);
    }

    public ReportDialog setStr2(String str) {
        return setStr(1, str);
    }

    public ReportDialog setStr3(String str) {
        return setStr(2, str);
    }

    public ReportDialog setStr4(String str) {
        return setStr(3, str);
    }

    public ReportDialog setStr5(String str) {
        return setStr(4, str);
    }

    public ReportDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void btnOne();

        void btnTwo();

        void btnThree();

        void btnFour();

        void btnFive();

        void onNegativeClick();
    }
}
