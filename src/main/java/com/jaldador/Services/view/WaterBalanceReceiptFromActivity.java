/*
 * Shows a form for one water-balance report, loads its saved values from the server and saves the
 * edited values back. onCreate reads the report id and state from the intent, sets up the shared
 * PromptDialog, then calls initView, which finds the views and calls initData to load the record.
 * The state decides where the fields are filled from and whether the save button stays enabled. A
 * two-item option picker decides whether the feedback field is filled and locked or left free to
 * edit. The save button checks every field before getUpdate posts them, and a successful save
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.bean.FromReceiptBean;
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
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterBalanceReceiptFromActivity extends BaseActivity implements CustomAdapt {
    /**
     * etView holds the feedback text that is sent as VIEW; the option picker can overwrite it and
     * lock it, so its content and editable state depend on the last picker choice.
     */
    private PowerfulEditText etName, etAddress, etCode, etContacts, etPhone, etEmail, etView;
    private LinearLayout linearOptions;
    private TextView tvOptions;
    private PromptDialog promptDialog;
    private Button btnUpload;

    /**
     * Both come from intent extras in onCreate and are read again later by initData, its load
     * callback and getUpdate; IntentState is compared with "1", "3" and "4".
     */
    private String IntentReportId, IntentState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_receipt_from);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //状态栏的背景颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        MyApp.getInstance().addActivity(this);//添加该Activity到所有Activity的集合

        LinearLayout ll_title_back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        ll_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These must be read before initView runs, because initView calls initData, which sends
        // IntentReportId straight away.
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentState = getIntent().getStringExtra("state");

        // The dialog is created before initView because initData shows a loading prompt at once,
        // and every later message and error on this screen goes through this one instance.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        initView();
    }

    public void initView() {
        etName = (PowerfulEditText) findViewById(R.id.business_name);
        etAddress = (PowerfulEditText) findViewById(R.id.business_address);
        etCode = (PowerfulEditText) findViewById(R.id.business_code);
        etContacts = (PowerfulEditText) findViewById(R.id.business_contacts);
        etPhone = (PowerfulEditText) findViewById(R.id.business_phone);
        etEmail = (PowerfulEditText) findViewById(R.id.business_email);

        linearOptions = (LinearLayout) findViewById(R.id.linear_options);
        tvOptions = (TextView) findViewById(R.id.business_options);

        etView = (PowerfulEditText) findViewById(R.id.business_view);
        btnUpload = (Button) findViewById(R.id.up);

        // initData is called only after every view field is assigned, since its response callback
        // writes into these views.
        initData();

        //选项框选择
        linearOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of the list matters: initOptionPicker treats index 0 as the fixed
                // answer that locks the feedback field and index 1 as the special case that
                // unlocks it.
                List<String> optionOptions = new ArrayList<>();//选项框数据
                optionOptions.add("将按规定推进本单位水平衡测试工作");
                optionOptions.add("特殊情况（请详细说明，并在保存提交后上传支撑材料）");
                //选项框
                initOptionPicker(tvOptions, "选项框选择", optionOptions);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String businessName = etName.getText().toString().trim();
                String businessAddress = etAddress.getText().toString().trim();
                String businessCode = etCode.getText().toString().trim();
                String businessContacts = etContacts.getText().toString().trim();
                String businessPhone = etPhone.getText().toString().trim();
                String businessEmail = etEmail.getText().toString().trim();
                // The option label is only checked for presence and is not passed to getUpdate;
                // the server gets the choice only through the VIEW text, which option 0 copies
                // into etView.
                String businessOption = tvOptions.getText().toString().trim();
                String businessView = etView.getText().toString().trim();

                // The checks run in form order and return at the first empty value, so only one
                // message shows per tap; for example, with the name filled and the address blank,
                // only the address message appears and no request is sent.
                if (StringUtil.isNullOrEmpty(businessName)) {
                    promptDialog.showInfo("请输入单位名称");
                    return;
                }

                if (StringUtil.isNullOrEmpty(businessAddress)) {
                    promptDialog.showInfo("请输入单位地址");
                    return;
                }

                if (StringUtil.isNullOrEmpty(businessCode)) {
                    promptDialog.showInfo("请输入用户号");
                    return;
                }

                if (StringUtil.isNullOrEmpty(businessContacts)) {
                    promptDialog.showInfo("请输入联系人");
                    return;
                }

                if (StringUtil.isNullOrEmpty(businessPhone)) {
                    promptDialog.showInfo("请输入联系电话");
                    return;
                }

                if (StringUtil.isNullOrEmpty(businessEmail)) {
                    promptDialog.showInfo("请输入联系人邮箱");
                    return;
                }

                if (StringUtil.isNullOrEmpty(businessOption)) {
                    promptDialog.showInfo("选项框必选");
                    return;
                }

                if (StringUtil.isNullOrEmpty(businessView)) {
                    promptDialog.showInfo("请输入用水单位反馈情况");
                    return;
                }

                // The request runs only after all eight values, including the option label, are
                // non-empty.
                getUpdate(businessName, businessAddress, businessCode, businessContacts, businessPhone, businessEmail, businessView);
            }
        });
    }

    /**
     * Loads the saved record for IntentReportId with TYPE "1", authenticated by the user id and
     * token kept in SPUtil.
     */
    public void initData() {
        String url = UrlUtils.SphLoadInfo;
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("SPH_REPORT_INFO_ID", IntentReportId);
        map.put("TYPE", "1");

        // The loading prompt is dismissed directly only on status 200 and 10001; other outcomes
        // replace it with an error on the same dialog.
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder().url(url).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int status = jsonObject.getInt("STATUS");
                    if (status == 200) {
                        promptDialog.dismiss();
                        // The bean is parsed from the "data" member of the response body; it is
                        // used only when the state is not "1".
                        FromReceiptBean receiptBean = FastJsonUtils.getJsonToBean(FromReceiptBean.class, "data", response.responseBody);
                        // For any state other than "1", the fields show the server record; for
                        // state "1", only the stored business name, address and code are filled,
                        // and only when non-empty, so the other fields stay blank.
                        if (!IntentState.equals("1")) {
                            etName.setText(receiptBean.getBUSINESS_NAME());
                            etAddress.setText(receiptBean.getADDRESS());
                            etCode.setText(receiptBean.getBUSINESS_CODE());
                            etContacts.setText(receiptBean.getCONTACTS());
                            etPhone.setText(receiptBean.getPHONE());
                            etEmail.setText(receiptBean.getEMAIL());

                            etView.setText(receiptBean.getVIEW());

                            // The picker label is derived from the saved VIEW text: empty shows
                            // the hint, an exact match of the first option shows that option, and
                            // any other text shows the second option; for example, a saved VIEW of
                            // "meter replaced" shows the second option while etView keeps "meter
                            // replaced".
                            if (StringUtil.isNullOrEmpty(receiptBean.getVIEW())) {
                                tvOptions.setHint("请选择");
                            } else if (receiptBean.getVIEW().equals("将按规定推进本单位水平衡测试工作")) {
                                tvOptions.setText(receiptBean.getVIEW());
                            } else {
                                tvOptions.setText("特殊情况（请详细说明，并在保存提交后上传支撑材料）");
                            }
                        } else {
                            String businessName = SPUtil.getString("BusinessName");//客户名称
                            String businessAddress = SPUtil.getString("BusinessAddress");//客户地址
                            String businessCode = SPUtil.getString("BusinessCode");//客户编号

                            if (!StringUtil.isNullOrEmpty(businessName)) {
                                etName.setText(businessName);
                            }

                            if (!StringUtil.isNullOrEmpty(businessAddress)) {
                                etAddress.setText(businessAddress);
                            }

                            if (!StringUtil.isNullOrEmpty(businessCode)) {
                                etCode.setText(businessCode);
                            }
                        }

                        // States "3" and "4" lock saving by disabling the button and changing its
                        // label; every other state keeps it enabled with the save label, so the
                        // fields can still be edited but not submitted in those two states.
                        if (IntentState.equals("3") || IntentState.equals("4")) {
                            btnUpload.setText("已生成报表，无法修改");
                            btnUpload.setEnabled(false);
                            btnUpload.setFocusableInTouchMode(false);//无法编辑
                        } else {
                            btnUpload.setText("保存");
                        }
                    } else if (status == 10001) {
                        promptDialog.dismiss();
                        SPUtil.clear();//清除sp
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent = new Intent(WaterBalanceReceiptFromActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//清空前面所有的activity
                        intent.putExtra("flag", 0);//跳转至登录界面
                        startActivity(intent);

                        SaveInfoHandleUtils.clearLoginInfo();

                        finish();
                        // finish() does not stop this method, so the broadcast carrying showFlag
                        // "0" is still sent after the activity is marked finishing.
                        Intent intentRe = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intentRe.putExtra("showFlag", "0");//隐藏推送标识
                        LocalBroadcastManager.getInstance(WaterBalanceReceiptFromActivity.this).sendBroadcast(intentRe);

                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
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
        }).build().request();
    }

    /**
     * Posts the seven form values with the same user id, token, report id and TYPE "1" that
     * initData sends, so the record loaded there is the one updated.
     */
    private void getUpdate(String businessName, String businessAddress, String businessCode, String businessContacts, String
            businessPhone, String businessEmail, String businessView) {
        String url = UrlUtils.SphSaveInfo;
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("SPH_REPORT_INFO_ID", IntentReportId);
        map.put("TYPE", "1");//填写类型
        map.put("BUSINESS_NAME", businessName);//客户名称
        map.put("ADDRESS", businessAddress);//客户地址
        map.put("BUSINESS_CODE", businessCode);//客户编号
        map.put("CONTACTS", businessContacts);//联系人
        map.put("PHONE", businessPhone);//联系电话
        map.put("EMAIL", businessEmail);//联系人邮箱
        map.put("VIEW", businessView);//用水单位反馈情况

        promptDialog.showLoading("保存中");
        new OkHttpRequest.Builder().url(url).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int status = jsonObject.getInt("STATUS");
                    // On status 200 the caller gets RESULT_OK with an empty intent and this screen
                    // closes; any other status shows the server's INFO text and leaves the form
                    // open for another try.
                    if (status == 200) {
                        promptDialog.showSuccess("保存成功");
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);//返回的结果
                        finish();
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    // A malformed save response shows a save failure; the form stays open with its
                    // values intact.
                    e.printStackTrace();
                    promptDialog.showError("保存失败");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    /**
     * Builds and shows a single-level picker over stringList and, on confirm, writes the chosen
     * item into textView and adjusts etView to match.
     */
    private void initOptionPicker(final TextView textView, String title, final List<String> stringList) {//条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Choosing index 0 copies the fixed answer into the feedback field and disables
                // it, so the user cannot change what is sent as VIEW.
                if (options1 == 0) {
                    etView.setText(stringList.get(options1));
                    etView.setEnabled(false);
                    etView.setFocusableInTouchMode(false);
                } else if (options1 == 1) {
                    // Switching to index 1 clears the feedback field only if it still holds the
                    // fixed answer; text the user typed earlier is kept, and the field becomes
                    // editable again.
                    if (etView.getText().toString().equals("将按规定推进本单位水平衡测试工作")) {
                        etView.setText("");
                    }
                    etView.setEnabled(true);
                    etView.setFocusableInTouchMode(true);
                }

                // The label is set after etView is adjusted, so the non-empty check on save passes
                // once any option has been confirmed.
                textView.setText(stringList.get(options1));
            }
        }).setTitleText(title)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(this, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(this, R.color.btok))
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)  //设置默认选中项
                .setTextColorCenter(Color.BLACK) //设置选中项的颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();

        // The data is attached after build(); the picker has only this one level of items.
        pvOptions.setPicker(stringList);//一级选择器
        pvOptions.show();
    }

    @Override
    public void onBackPressed() {
        // The activity goes back only when the dialog's handler returns true; otherwise the press
        // is consumed and the screen stays open.
        if (promptDialog.onBackPressed())//如果Dialog拦截了返回事件，把它dismiss
            super.onBackPressed();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, KeyBoardUtil decides from the focused view and the event whether to
        // hide the soft keyboard; the event is then dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sizes are scaled against the screen width; getSizeInDp below returns 0 as the design size.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }
}
