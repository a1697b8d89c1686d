/*
 * Shows a feedback form with three type buttons styled as a single choice, a text field and a
 * submit button. onCreate sets up the status bar, registers the activity with MyApp and wires the
 * back arrow, then initView binds the views and routes their clicks to onClick. Choosing a type
 * only changes button backgrounds and text colors. getUpdate sends only the stored user id, the
 * token and the typed text. On STATUS 200 it shows a success toast and closes the screen;
 * otherwise it shows the server's INFO text.
 */
package com.jaldador.activity.Mine.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldador.R;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//意见反馈
public class FeedBackActivity extends Activity implements View.OnClickListener {

    /**
     * The three type buttons act as one choice group: onClick gives the tapped button the selected
     * drawable and white text, and resets the other two.
     */
    private Button typeButton1;
    private Button typeButton2;
    private Button typeButton3;
    /**
     * The feedback text is read once, when submitting, and is sent as typed, even if empty.
     */
    private EditText content;
    private Button up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);

        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        // Adds this screen to the activity list that MyApp keeps for the whole app.
        MyApp.getInstance().addActivity(this);
        ImageView back = (ImageView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("意见反馈");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run after setContentView, because its findViewById lookups need the
        // inflated layout.
        initView();
    }

    public void initView() {
        typeButton1 = findViewById(R.id.b1);
        typeButton2 = findViewById(R.id.b2);
        typeButton3 = findViewById(R.id.b3);
        up = findViewById(R.id.up);
        content = findViewById(R.id.content);
        typeButton1.setOnClickListener(this);
        typeButton2.setOnClickListener(this);
        typeButton3.setOnClickListener(this);
        // content is also routed to onClick, but no case matches its id, so taps on it fall
        // through the switch and do nothing.
        content.setOnClickListener(this);
        up.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Example: tapping b1 highlights b1 and greys b2 and b3; tapping b3 next moves the
            // highlight, so after any tap exactly one type button is highlighted.
            case R.id.b1:
                typeButton1.setBackground(getResources().getDrawable(R.drawable.feedselect));
                typeButton1.setTextColor(getResources().getColor(R.color.white));
                typeButton2.setBackground(getResources().getDrawable(R.drawable.feednoselect));
                typeButton2.setTextColor(getResources().getColor(R.color.textnews));
                typeButton3.setBackground(getResources().getDrawable(R.drawable.feednoselect));
                typeButton3.setTextColor(getResources().getColor(R.color.textnews));
                break;
            case R.id.b2:
                typeButton2.setBackground(getResources().getDrawable(R.drawable.feedselect));
                typeButton2.setTextColor(getResources().getColor(R.color.white));
                typeButton1.setBackground(getResources().getDrawable(R.drawable.feednoselect));
                typeButton1.setTextColor(getResources().getColor(R.color.textnews));
                typeButton3.setBackground(getResources().getDrawable(R.drawable.feednoselect));
                typeButton3.setTextColor(getResources().getColor(R.color.textnews));
                break;
            case R.id.b3:
                typeButton3.setBackground(getResources().getDrawable(R.drawable.feedselect));
                typeButton3.setTextColor(getResources().getColor(R.color.white));
                typeButton1.setBackground(getResources().getDrawable(R.drawable.feednoselect));
                typeButton1.setTextColor(getResources().getColor(R.color.textnews));
                typeButton2.setBackground(getResources().getDrawable(R.drawable.feednoselect));
                typeButton2.setTextColor(getResources().getColor(R.color.textnews));
                break;
            // Submission starts only here, with no local check on the text.
            case R.id.up:
                getUpdate();
                break;
        }
    }

    //提交
    public void getUpdate() {
        HashMap<String, String> map = new HashMap<>();
        // The request fields come from values stored at login; getString is called with whatever
        // is under these keys at the time of the tap.
        map.put("USER_ID", SPUtil.getString(this, "UserId"));
        map.put("TOKEN", SPUtil.getString(this, "Token"));
        map.put("SUGGEST_CONTENT", content.getText().toString());
        NetUtils.getDataByJson(UrlUtils.FeedBack, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged; the user gets no message and the screen stays
                // open.
                LogUtils.showLog("意见反馈>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("意见反馈>>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException if STATUS is missing or not a number; the catch
                    // below only prints it, so no toast appears.
                    if (object.getInt("STATUS") == 200) {
                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                        // On success the screen closes, so the user returns to the one that opened
                        // it.
                        finish();
                    } else {
                        Toast.makeText(FeedBackActivity.this, object.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; the next line calls finish on
        // it again.
        super.onBackPressed();
        finish();
    }
}
