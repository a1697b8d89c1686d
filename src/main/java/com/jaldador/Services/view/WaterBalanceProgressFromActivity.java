/*
 * Loads and saves the water balance test progress form for one report. On creation it reads the
 * title, report id and state from the launching intent, builds the loading dialog and binds the
 * views, and binding the views also starts the load request. The load response fills the form from
 * the server record, or for state 1 fills only the unit name, address and user number from local
 * preferences, and for states 3 or 4 it disables the save button. Both requests send the stored
 * user id, the token, the report id and TYPE "2". Saving sends the checked fields and returns
 * RESULT_OK to the caller.
 */
package com.jaldador.Services.view;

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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.bean.FromProgressBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水平衡测试工作进展情况的加载与保存
 */
public class WaterBalanceProgressFromActivity extends BaseActivity implements CustomAdapt {
    /**
     * A single dialog is shared by both requests and all validation messages, so each new message
     * replaces whatever it was showing.
     */
    private PromptDialog promptDialog;// 加载提示框
    private PowerfulEditText etName, etAddress, etCode, etContacts, etPhone;
    private TextView tvSph;
    private PowerfulEditText etSphName, etSphProgress, etSphPlan;
    private TextView tvSphPlanDate, tvSphFillDate;
    private PowerfulEditText etMemo;
    private LinearLayout linearSph, linearPlan, linearFill;
    private Button btnUpload;

    /**
     * Read only inside the load callback, so its effect on the fields and the save button appears
     * once the load response arrives, not when the screen opens.
     */
    private String IntentState;// 状态：为1时填入本地保存的单位名称、地址和用户号；为3或4时不可修改
    private String IntentReportId;// 报表id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_progress_from);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout rll_return = findViewById(R.id.title_back);
        TextView tv_Title = findViewById(R.id.title);
        tv_Title.setText(getIntent().getStringExtra("title"));
        rll_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sent unchanged as SPH_REPORT_INFO_ID by both the load and the save request, so one
        // screen instance always reads and writes the same report.
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentState = getIntent().getStringExtra("state");

        // 加载动画初始化
        promptDialog = new PromptDialog(this);
        // The dialog must exist before initView runs, because initView calls initData, which shows
        // this dialog right away.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000)
                .withAnim(false).backAlpha(0);

        // Builds the views before starting the load, so the callback can write into fields that
        // are already bound.
        initView();
    }

    public void initView() {
        etName = findViewById(R.id.business_name);
        etAddress = findViewById(R.id.business_address);
        etCode = findViewById(R.id.business_code);
        etContacts = findViewById(R.id.business_contacts);
        etPhone = findViewById(R.id.business_phone);

        tvSph = findViewById(R.id.sph);
        etSphName = findViewById(R.id.sph_name);
        etSphProgress = findViewById(R.id.sph_progress);
        etSphPlan = findViewById(R.id.sph_plan);
        tvSphPlanDate = findViewById(R.id.sph_plan_date);
        tvSphFillDate = findViewById(R.id.sph_fill_date);
        etMemo = findViewById(R.id.sph_memo);

        linearSph = findViewById(R.id.linear_sph);
        linearPlan = findViewById(R.id.linear_plan);
        linearFill = findViewById(R.id.linear_fill);

        btnUpload = findViewById(R.id.up);

        // The load is started before the click listeners are attached, but its result only arrives
        // later through the callback, so the listeners are in place by then.
        initData();

        // 点击选择控件
        linearSph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> stringList = new ArrayList<>();
                stringList.add("是");
                stringList.add("否");
                initOptionPicker(tvSph, "是否和水平衡测试机构签订合同", stringList);
            }
        });
        // Each date row passes its own TextView to the shared time picker, so the same builder
        // serves both the planned completion date and the filling date.
        linearPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(tvSphPlanDate);
            }
        });
        linearFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(tvSphFillDate);
            }
        });

        // 保存
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is trimmed first, so a field holding only spaces counts as empty in
                // the checks below.
                String strName = etName.getText().toString().trim();
                String strAddress = etAddress.getText().toString().trim();
                String strCode = etCode.getText().toString().trim();
                String strContacts = etContacts.getText().toString().trim();
                String strPhone = etPhone.getText().toString().trim();

                String strSph = tvSph.getText().toString().trim();
                String strSphName = etSphName.getText().toString().trim();
                String strSphProgress = etSphProgress.getText().toString().trim();
                String strSphPlan = etSphPlan.getText().toString().trim();
                String strSphPlanDate = tvSphPlanDate.getText().toString().trim();
                String strSphFillDate = tvSphFillDate.getText().toString().trim();
                String strSphMemo = etMemo.getText().toString().trim();

                //判断
                if (StringUtil.isNullOrEmpty(strName)) {
                    promptDialog.showInfo("请输入单位名称");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strAddress)) {
                    promptDialog.showInfo("请输入单位地址");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strCode)) {
                    promptDialog.showInfo("请输入用户号");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strContacts)) {
                    promptDialog.showInfo("请输入联系人");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strPhone)) {
                    promptDialog.showInfo("请输入联系电话");
                    return;
                }

                if (StringUtil.isNullOrEmpty(strSph)) {
                    promptDialog.showInfo("请选择是否已和水平衡测试机构签订合同");
                    return;
                }
                // The organisation name is required only when the contract answer is exactly "是".
                // With "否" an empty name passes, and whatever the field holds is still sent.
                if (strSph.equals("是")) {
                    if (StringUtil.isNullOrEmpty(strSphName)) {
                        promptDialog.showInfo("请输入签订水平衡测试机构名称");
                        return;
                    }
                }
                if (StringUtil.isNullOrEmpty(strSphProgress)) {
                    promptDialog.showInfo("请输入测试工作进展");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strSphPlan)) {
                    promptDialog.showInfo("请输入下一步测试计划");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strSphPlanDate)) {
                    promptDialog.showInfo("请选择预计完成时间");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strSphFillDate)) {
                    promptDialog.showInfo("请选择填报日期");
                    return;
                }
                // The memo is never checked, so it may be sent empty.
                getUpdate(strName, strAddress, strCode, strContacts, strPhone, strSph, strSphName,
                        strSphProgress, strSphPlan, strSphPlanDate, strSphFillDate, strSphMemo);
            }
        });
    }

    // 获取数据
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("SPH_REPORT_INFO_ID", IntentReportId);
        params.put("TYPE", "2");

        // The loading dialog is dismissed on status 200 or 10001. Any other status or error
        // replaces it with an error message instead.
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.SphLoadInfo)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            // A body that is not JSON, or that lacks an integer STATUS, throws
                            // JSONException and ends in the "加载失败" message.
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                promptDialog.dismiss();
                                // The bean is taken from the "data" key of the response body. It
                                // is parsed even in state 1, where its values are then ignored.
                                FromProgressBean fromProgressBean = FastJsonUtils.getJsonToBean(FromProgressBean.class, "data", response.responseBody);
                                // State 1 keeps the server record out of the form and fills only
                                // the three unit fields from preferences, each only when a value
                                // is saved. Contacts, phone and all test fields stay as the layout
                                // left them.
                                if (IntentState.equals("1")) {
                                    String strName = SPUtil.getString("BusinessName");
                                    String strAddress = SPUtil.getString("BusinessAddress");
                                    String strCode = SPUtil.getString("BusinessCode");
                                    if (!StringUtil.isNullOrEmpty(strName)) {
                                        etName.setText(strName);
                                    }
                                    if (!StringUtil.isNullOrEmpty(strAddress)) {
                                        etAddress.setText(strAddress);
                                    }
                                    if (!StringUtil.isNullOrEmpty(strCode)) {
                                        etCode.setText(strCode);
                                    }
                                } else {
                                    etName.setText(fromProgressBean.getBUSINESS_NAME());
                                    etAddress.setText(fromProgressBean.getADDRESS());
                                    etCode.setText(fromProgressBean.getBUSINESS_CODE());
                                    etContacts.setText(fromProgressBean.getCONTACTS());
                                    etPhone.setText(fromProgressBean.getPHONE());

                                    tvSph.setText(fromProgressBean.getIS_IN());
                                    etSphName.setText(fromProgressBean.getTEST_BUSINESS());
                                    etSphProgress.setText(fromProgressBean.getPROGRESS());
                                    etSphPlan.setText(fromProgressBean.getPLAN());

                                    // A planned date containing a hyphen is shown as it is. Any
                                    // other non-empty value is treated as a timestamp and
                                    // converted by DateUtil.stampToDateYMD.
                                    String strPlanDate = fromProgressBean.getPLAN_END_DATE();
                                    if (!StringUtil.isNullOrEmpty(strPlanDate)) {
                                        if (strPlanDate.contains("-")) {
                                            tvSphPlanDate.setText(strPlanDate);
                                        } else {
                                            String strDate = DateUtil.stampToDateYMD(strPlanDate);
                                            tvSphPlanDate.setText(strDate);
                                        }
                                    }

                                    // The filling date follows the same rule as the planned date:
                                    // a hyphenated string is kept, anything else is converted from
                                    // a timestamp.
                                    String strFillDate = fromProgressBean.getFILLING_DATE();
                                    if (!StringUtil.isNullOrEmpty(strFillDate)) {
                                        if (strFillDate.contains("-")) {
                                            tvSphFillDate.setText(strFillDate);
                                        } else {
                                            String strDate = DateUtil.stampToDateYMD(strFillDate);
                                            tvSphFillDate.setText(strDate);
                                        }
                                    }

                                    etMemo.setText(fromProgressBean.getMEMO());
                                }

                                // 按钮
                                if (IntentState.equals("3") || IntentState.equals("4")) {// 生成过了，无法修改
                                    btnUpload.setText("已生成报表，无法修改");
                                    // Disabling the button stops its click listener, so none of
                                    // the validation or save code can run for reports in state 3
                                    // or 4.
                                    btnUpload.setEnabled(false);
                                    btnUpload.setFocusableInTouchMode(false);
                                } else {// 编辑保存
                                    btnUpload.setText("保存");
                                }
                            } else if (status == 10001) {
                                promptDialog.dismiss();
                                // Preferences are cleared first, so the stored user id and token
                                // are gone before MainActivity starts. The HTTP cache directory is
                                // then emptied.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(WaterBalanceProgressFromActivity.this, MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the
                                // front and removes the activities above it, this screen included.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                // After this screen finishes, a local broadcast with showFlag "0"
                                // goes out on the MESSAGE_RECEIVED_ACTION action for any
                                // registered receiver.
                                Intent intentSignOut = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intentSignOut.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterBalanceProgressFromActivity.this).sendBroadcast(intentSignOut);
                            } else {
                                // Other statuses show the server's INFO text. If INFO is missing,
                                // the JSONException path shows "加载失败" instead.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    /**
     * The chosen position is mapped back through the same list, so the text written into textView
     * is always one of the given options.
     */
    private void initOptionPicker(TextView textView, String title, List<String> stringList) {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = stringList.get(options1);
                        textView.setText(tx);
                    }
                })
                .setTitleText(title)
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setCancelColor(ContextCompat.getColor(this, R.color.btok))//取消按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(this, R.color.btok))//确定按钮文字颜色
                .setContentTextSize(18)//滚轮文字大小
                .setDividerColor(Color.LTGRAY)//分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        // Passing one list makes this a one-level picker. The list must be set before show, or the
        // wheel would be empty.
        pickerView.setPicker(stringList);//一级选择器
        pickerView.show();
    }

    private void initTimePicker(TextView textView) {
        // DateUtil.getTime formats the picked Date, and that string is what the save request later
        // sends as the date.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String strTime = DateUtil.getTime(date);
                textView.setText(strTime);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)// 条目间距倍数
                .isAlphaGradient(true)// 透明度
                .isDialog(false)// 是否显示为对话框样式
                .build();
        pvTime.show();
    }

    private void getUpdate(String strName, String strAddress, String strCode,
                           String strContacts, String strPhone,
                           String strSph, String strSphName, String strSphProgress,
                           String strSphPlan, String strSphPlanDate, String strSphFillDate, String strSphMemo) {//保存数据
        // The same identifying parameters as the load request are sent, so the save goes to the
        // record that was loaded. The form values are sent as the validated, trimmed strings.
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("SPH_REPORT_INFO_ID", IntentReportId);
        params.put("TYPE", "2");
        params.put("BUSINESS_NAME", strName);
        params.put("ADDRESS", strAddress);
        params.put("BUSINESS_CODE", strCode);
        params.put("CONTACTS", strContacts);
        params.put("PHONE", strPhone);
        params.put("IS_IN", strSph);
        params.put("TEST_BUSINESS", strSphName);
        params.put("PROGRESS", strSphProgress);
        params.put("PLAN", strSphPlan);
        params.put("PLAN_END_DATE", strSphPlanDate);
        params.put("FILLING_DATE", strSphFillDate);
        params.put("MEMO", strSphMemo);

        // On any non-200 result the screen stays open with its inputs kept, so the user can press
        // save again.
        promptDialog.showLoading("保存中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.SphSaveInfo)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            // On success the screen sets RESULT_OK and finishes. A caller that
                            // started it for a result can use this to know a save went through.
                            if (status == 200) {
                                promptDialog.showSuccess("保存成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("保存失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    @Override
    public void onBackPressed() {
        // The back press is handed to the activity only when the dialog's own handler returns
        // true. Otherwise the press is consumed and the screen stays open.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {   //失去焦点关闭软键盘
        // Only ACTION_DOWN is checked, so the keyboard decision is made once per touch. The event
        // is always passed on afterwards, so views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // KeyBoardUtil.isShouldHideInput receives the focused view and the event, and the
            // keyboard is hidden using that view's window token when it returns true.
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 此方法用于初始化基准尺寸大小（单位dp）。
     *
     * @return 如果不需要修改 App 基准，请返回 0
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    /**
     * 此方法用于告诉框架该 Activity 要按照宽度还是高度进行适配。
     *
     * @return true 为按照宽度进行适配，false 为按照高度进行适配
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
