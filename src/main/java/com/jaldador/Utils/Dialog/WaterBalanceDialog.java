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
 * Bottom menu of a water-balance report row: fill, generate, share, upload attachment, return
 * request, delete and cancel. Items keep the layout's text unless set. The listener has to close
 * it.
 */
public class WaterBalanceDialog extends Dialog {
    private TextView str4, str6;
    public OnClickBottomListener onClickBottomListener;

    public WaterBalanceDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_balance, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        str4 = view.findViewById(R.id.tv_str4);
        str6 = view.findViewById(R.id.tv_str6);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.tv_str1) {
                    onClickBottomListener.onFillClick();
                } else if (id == R.id.tv_str2) {
                    onClickBottomListener.onCreateClick();
                } else if (id == R.id.tv_str3) {
                    onClickBottomListener.onShareClick();
                } else if (id == R.id.tv_str4) {
                    onClickBottomListener.onUpdateClick();
                } else if (id == R.id.tv_str5) {
                    onClickBottomListener.onBackClick();
                } else if (id == R.id.tv_str6) {
                    onClickBottomListener.onDeleteClick();
                } else {
                    onClickBottomListener.onCancelClick();
                }
            }
        };
        int[] ids = {R.id.tv_str1, R.id.tv_str2, R.id.tv_str3, R.id.tv_str4, R.id.tv_str5, R.id.tv_str6, R.id.tv_cancel};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(listener);
        }
    }

    public WaterBalanceDialog setStr4(String str) {
        str4.setText(str);
        return this;
    }

    public WaterBalanceDialog setStr6(String str) {
        str6.setText(str);
        return this;
    }

    public WaterBalanceDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onFillClick();

        void onCreateClick();

        void onShareClick();

        void onUpdateClick();

        void onBackClick();

        void onDeleteClick();

        void onCancelClick();
    }
}
