/*
 * Collects feedback text and posts it, with the stored user id and token, to the FeedBack
 * endpoint. The submit button checks for non-blank text and for a fast repeat tap before getUpdate
 * sends the request. A status 200 reply shows a success prompt and closes the screen. A tap
 * outside the focused field hides the soft keyboard.
 */
package com.jaldador.Mine.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;

import java.util.HashMap;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private Button up;
    private EditText content;
    private PromptDialog promptDialog;
    /**
     * Drops an inserted chunk only when it is exactly one space. Returning null keeps all other
     * input as typed, so pasted text that contains spaces still goes in.
     */
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {  //过滤输入的空格
        if (source.equals(" ")) {
            return "";
        }
        return null;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));//设置状态栏颜色
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView txt_title = findViewById(R.id.title);
        txt_title.setText("意见反馈");
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView(){
        up = findViewById(R.id.up);
        content = findViewById(R.id.content);
        // setFilters replaces any filters already on the field, such as a length limit set in the
        // layout.
        content.setFilters(new InputFilter[]{filter});
        content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Enter key events are reported as handled; editor actions that arrive with a null
                // event fall through unhandled.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up){
            // Blankness is judged on the trimmed text, but getUpdate sends the text untrimmed.
            if (!content.getText().toString().trim().isEmpty()){
                // OnClickUtil decides what counts as a fast repeat tap; such taps only show a
                // toast.
                if (!OnClickUtil.isFastDoubleClick()){
                    getUpdate();
                } else {
                    Toast.makeText(FeedBackActivity.this,"请不要重复点击",Toast.LENGTH_SHORT).show();
                }
            }else {
                promptDialog.showError("请填写反馈内容");
            }

        }
    }

    /**
     * A non-200 reply shows the server's INFO text and keeps the screen open, so the user can
     * resubmit. A network failure shows a fixed message.
     */
    public void getUpdate(){
        HashMap map = new HashMap<>();
        map.put("USER_ID",SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("SUGGEST_CONTENT",content.getText().toString());
        new OkHttpRequest.Builder().url(UrlUtils.FeedBack).type(1)
                .body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int status = jsonObject.getInt("STATUS");
                    if (status == 200){
                        promptDialog.showSuccess("提交成功");
                        finish();
                    }else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                promptDialog.showError("连接失败");
            }
        }).build().request();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so the tapped
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // The prompt dialog gets the back press first; the screen closes only when that call
        // returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
