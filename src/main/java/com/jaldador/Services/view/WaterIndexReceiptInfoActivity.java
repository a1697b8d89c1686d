/*
 * Shows one unit's yearly water receipt details and, when the "statue" extra is "0", lets the user
 * edit and resubmit them. onCreate reads the title, year and statue extras and then calls
 * initView. initView binds the eight fields, locks them or leaves them editable, and calls getDate
 * to fill them from the server. getDate also stores BusinessID, which the submit button's handler
 * sends back. The handler validates the fields in order, posts them to the edit endpoint, and on a
 * 200 status returns RESULT_OK to the caller and finishes.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.bean.WaterIndexInfoBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterIndexReceiptInfoActivity extends BaseActivity implements CustomAdapt {

    /**
     * Set only by getDate's successful response and sent as BUSINESS_ID on submit, so a submit
     * made before that response arrives carries whatever value it holds then.
     */
    private String BusinessID;
    private PowerfulEditText bName;
    private PowerfulEditText bCode;
    private PowerfulEditText bAddress;
    private PowerfulEditText bSHXYCode;
    private PowerfulEditText bZipCode;
    private PowerfulEditText bPerson;
    private PowerfulEditText bPhone;
    private PowerfulEditText bDepartment;
    /**
     * Container of the submit area, shown only when statue is "0" and hidden again after a
     * successful submit. It is a different view from the local linearLayout in onCreate, which is
     * the title bar's back button.
     */
    private LinearLayout linearLayout;
    private Button bup;


    private PromptDialog promptDialog;
    /**
     * Both come from intent extras in onCreate; yearString goes into the load request and
     * statueString decides whether the form is editable.
     */
    private String yearString;
    private String statueString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_index_receipt_info);



        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);

        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        //返回按钮的监听
        LinearLayout linearLayout = findViewById(R.id.title_back);
        //标题
        TextView titleView = findViewById(R.id.title);
        // The right-hand title text is unused on this screen, so it is made INVISIBLE and keeps
        // its layout space.
        TextView rightTextView = findViewById(R.id.right_text);

        titleView.setText(getIntent().getStringExtra("title"));
        rightTextView.setVisibility(View.INVISIBLE);

        // Read before initView runs, because initView branches on statueString and getDate sends
        // yearString.
        yearString = getIntent().getStringExtra("year");
        statueString = getIntent().getStringExtra("statue");
        MyApp.getInstance().addActivity(this);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();

    }

    private void initView() {
        bName = findViewById(R.id.c_name);
        bCode = findViewById(R.id.c_count);
        bAddress = findViewById(R.id.c_address);
        bSHXYCode = findViewById(R.id.c_social);
        bZipCode = findViewById(R.id.c_zip);
        bPerson = findViewById(R.id.c_person);
        bPhone = findViewById(R.id.c_phone);
        bDepartment = findViewById(R.id.c_bu);
        linearLayout = findViewById(R.id.linear);
        bup = findViewById(R.id.bup);
        // Only the exact string "0" keeps the form editable and the submit area visible. Any other
        // value hides the submit area and disables all eight input fields, so the screen becomes
        // read-only.
        if (statueString.equals("0")) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
            bName.setEnabled(false);
            bCode.setEnabled(false);
            bAddress.setEnabled(false);
            bSHXYCode.setEnabled(false);
            bZipCode.setEnabled(false);
            bPerson.setEnabled(false);
            bPhone.setEnabled(false);
            bDepartment.setEnabled(false);
        }
        // Built before getDate is called, because both request callbacks use promptDialog to show
        // errors and the loading state.
        promptDialog = new PromptDialog(this);
        //设置提示框的样式
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // Loads the saved values into the fields. Those values are visible even in the read-only
        // case, since loading does not depend on statue.
        getDate();
        bup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in field order, and the first empty field stops the handler with
                // its own message, so nothing is sent until every field passes. trim() means a
                // value of only spaces counts as empty.
                String bName1 = bName.getText().toString().trim();
                String bCode1 = bCode.getText().toString().trim();
                String bAddress1 = bAddress.getText().toString().trim();
                String bSHXYCode1 = bSHXYCode.getText().toString().trim();
                String bZipCode1 = bZipCode.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(bName1)) {
                    promptDialog.showError("请填写单位名称");

                    return;
                }
                if (StringUtil.isNullOrEmpty(bCode1)) {
                    promptDialog.showError("请填写用户号");

                    return;
                }
                if (StringUtil.isNullOrEmpty(bAddress1)) {
                    promptDialog.showError("请填写地址");

                    return;
                }
                if (StringUtil.isNullOrEmpty(bSHXYCode1)) {
                    promptDialog.showError("请填写统一信用代码");

                    return;
                }
                if (StringUtil.isNullOrEmpty(bZipCode1)) {
                    promptDialog.showError("请填写邮编");

                    return;
                }
                String bPerson1 = bPerson.getText().toString().trim();
                String bPhone1 = bPhone.getText().toString().trim();
                String bDepartment1 = bDepartment.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(bPerson1)) {
                    promptDialog.showError("请填写联系人");

                    return;
                }

                if (StringUtil.isNullOrEmpty(bPhone1)) {
                    promptDialog.showError("请填写联系人的电话号码");

                    return;
                }
                // Accepts exactly 11 digits that start with 1 followed by 3 to 9. For example,
                // "13812345678" passes, "12812345678" fails on the second digit, and the 10-digit
                // "1381234567" fails on length.
                Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
                Matcher m = p.matcher(bPhone1);
                if (!m.matches()) {
                    promptDialog.showError("请填写联系人的正确联系电话");

                    return;
                }

                if (StringUtil.isNullOrEmpty(bDepartment1)) {
                    promptDialog.showError("请填写联系部门");

                    return;
                }

                // The request is built only when the helper does not report a rapid repeat tap,
                // which keeps a double tap from sending the edit twice.
                if (!OnClickUtil.isFastDoubleClick()) {
                    final HashMap<String, String> map = new HashMap<>();
                    map.put("USER_ID", SPUtil.getString("UserId"));
                    map.put("TOKEN", SPUtil.getString("Token"));
                    // The record id comes from the "id" intent extra. BUSINESS_ID comes from the
                    // earlier load, not from the form.
                    map.put("id", getIntent().getStringExtra("id"));
                    map.put("BUSINESS_ID", BusinessID);

                    map.put("BUSINESS_NAME", bName1);
                    map.put("BUSINESS_CODE", bCode1);
                    map.put("ADDRESS", bAddress1);
                    map.put("TYSHXY_CODE", bSHXYCode1);
                    map.put("ZIP_CODE", bZipCode1);


                    map.put("CONTACTS", bPerson1);
                    map.put("PHONE", bPhone1);
                    map.put("DEPARTMENT", bDepartment1);
                    // The loading prompt stays up until the response replaces it with dismiss or
                    // an error message.
                    promptDialog.showLoading("提交中");
                    new OkHttpRequest.Builder().url(UrlUtils.YearWaterReceiptEdit)
                            .type(1)
                            .body(map)
                            .callback(new AbsRequestCallBack<String>() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    JSONObject jsonobject;
                                    int status;
                                    try {
                                        // The body must be JSON with an integer STATUS. A missing
                                        // key or a body that is not JSON lands in the catch below
                                        // and shows a generic submit-failed error.
                                        jsonobject = new JSONObject(response.responseBody);

                                        status = jsonobject.getInt("STATUS");
                                        if (status == 200) {
                                            // On success the dialog closes, the submit area is
                                            // hidden and the button is disabled with a gray
                                            // background, and then the activity finishes.
                                            promptDialog.dismiss();
                                            linearLayout.setVisibility(View.GONE);

                                            bup.setText("已提交");
                                            bup.setEnabled(false);
                                            bup.setBackground(ContextCompat.getDrawable(WaterIndexReceiptInfoActivity.this, R.drawable.bg_radius_graylight));
                                            Intent intent = new Intent();
                                            // RESULT_OK is set before finish so that the caller's
                                            // onActivityResult can tell that a submit succeeded.
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            // For any non-200 status the server's INFO text is
                                            // shown and the form stays editable for another try.
                                            promptDialog.showError(jsonobject.getString("INFO"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        promptDialog.showError("提交失败");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    super.onFailure(throwable);
                                    // A network-level failure only shows the connection-failed
                                    // message. The form and the button stay unchanged.
                                    promptDialog.showError("连接失败");
                                }
                            })
                            .build()
                            .request();


                }
            }
        });
    }


    /**
     * 获取数据
     */
    public void getDate() {
        // Sends the stored user id and token, the "code" extra as businessCode, and yearString as
        // year.
        final HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("businessCode", getIntent().getStringExtra("code"));
        map.put("year", yearString);

        new OkHttpRequest.Builder().url(UrlUtils.YearWaterReceiptInfo)
                .type(0)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        JSONObject jsonobject;
                        int status;
                        try {
                            jsonobject = new JSONObject(response.responseBody);
                            status = jsonobject.getInt("STATUS");
                            if (status == 200) {
                                // Maps the response's "data" object onto WaterIndexInfoBean and
                                // copies each bean value into its matching field.
                                WaterIndexInfoBean waterIndexInfoBean = FastJsonUtils.getJsonToBean(WaterIndexInfoBean.class, "data", response.responseBody);
                                // The only place BusinessID is assigned; the submit handler later
                                // sends it back.
                                BusinessID = waterIndexInfoBean.getBUSINESS_ID();
                                bName.setText(waterIndexInfoBean.getBUSINESS_NAME());
                                bCode.setText(waterIndexInfoBean.getBusiness_code());
                                bAddress.setText(waterIndexInfoBean.getADDRESS());
                                bSHXYCode.setText(waterIndexInfoBean.getTYSHXY_CODE());
                                bZipCode.setText(waterIndexInfoBean.getZIP_CODE());


                                bPerson.setText(waterIndexInfoBean.getCONTACTS());
                                bPhone.setText(waterIndexInfoBean.getPHONE());
                                bDepartment.setText(waterIndexInfoBean.getDEPARTMENT());
                            } else if (status == 10001) {
                                // Status 10001 logs the user out. It clears stored preferences,
                                // the network cache directory and the saved login info. It then
                                // opens MainActivity with flag 0, and CLEAR_TOP plus SINGLE_TOP
                                // bring back an existing MainActivity instead of stacking a new
                                // one.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(WaterIndexReceiptInfoActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                // Tells local listeners, with showFlag "0", that the session has
                                // ended.
                                Intent intent2 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent2.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterIndexReceiptInfoActivity.this).sendBroadcast(intent2);
                            } else {
                                // For any other status the server's INFO message is shown and the
                                // fields stay as they are.
                                promptDialog.showError(jsonobject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();


    }

    @Override
    public void onBackPressed() {
        // The prompt dialog handles back first; the activity closes only when the dialog's handler
        // returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Size callbacks for the screen-adaptation library; this screen adapts on screen width.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
