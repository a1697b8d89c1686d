/*
 * A bottom-sheet share dialog that offers three share targets plus cancel, passing each tap to an
 * OnClickBottomListener. The title and hide flags are read only in initView, which runs from
 * onCreate on the first show. They must therefore be set before that; later changes do not reach
 * views already built. The window is made full width and wrap height, with its y offset set to the
 * screen height.
 */
package com.jaldador.Utils.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldador.R;

public class SharePopWindow extends Dialog {
    private Activity activity;
    /**
     * Boxed Boolean values that are unboxed in initView, so passing null to setContentVis makes
     * initView throw a NullPointerException.
     */
    private Boolean hideWeChatCircle;
    private Boolean hideWeChatFavorite;
    private LinearLayout weChat, weChatCircle, weChatFavorite;
    public OnClickBottomListener onClickBottomListener;
    private String strTitle;

    public SharePopWindow(Activity context) {
        super(context, R.style.ActionSheetDialogStyle);
        hideWeChatCircle = false;
        hideWeChatFavorite = false;
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_share);
        initView();
        setViewLocation();
        //设置可以取消
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        weChat = (LinearLayout) findViewById(R.id.share_wechat);
        weChatCircle = (LinearLayout) findViewById(R.id.share_wxcircle);
        weChatFavorite = (LinearLayout) findViewById(R.id.share_wxfavorite);
        TextView share_Cancle = (TextView) findViewById(R.id.share_cancle);
        TextView title = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(strTitle)) {
            title.setText(strTitle);
        }
        if (hideWeChatCircle) {
            // INVISIBLE keeps the item's space, so the other share items do not move.
            weChatCircle.setVisibility(View.INVISIBLE);
        }
        if (hideWeChatFavorite) {
            weChatFavorite.setVisibility(View.INVISIBLE);
        }
        setViewLocation();
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.WeChat();
                }
            }
        });
        weChatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.WeChatCircle();
                }
            }
        });
        weChatFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.WeChatFavorite();
                }
            }
        });
        // Cancel only calls the listener, and the dialog itself stays open unless the listener
        // closes it.
        share_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrTitle() {
        return strTitle;
    }

    /**
     * Takes effect only if called before the first show, when onCreate builds the views.
     */
    public void setContentVis(Boolean hideWeChatCircle, Boolean hideWeChatFavorite) {

        this.hideWeChatCircle = hideWeChatCircle;
        this.hideWeChatFavorite = hideWeChatFavorite;
    }

    /**
     * Returns this for chaining.
     */
    public SharePopWindow setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * 设置窗口的位置
     */
    private void setViewLocation() {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = 0;
        // y is the screen height in pixels, for example 1920 on a 1080x1920 display.
        p.y = screenHeight;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // p is the window's own attributes object changed in place, and this call passes it on to
        // the window.
        onWindowAttributesChanged(p);
    }

    public interface OnClickBottomListener {
        void WeChat();

        void WeChatCircle();

        void WeChatFavorite();

        void onNegativeClick();
    }
}
