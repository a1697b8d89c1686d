/*
 * Loads one business unit's registration record into an editable form and saves it back. initView
 * starts the record request and the region request together. Their callbacks fill the form and the
 * shared fields signInBean, strId, fileId and regionBeanList, which the region picker, the image
 * picker with its permission flow and the upload callback then update. Industry and classification
 * cannot be changed here; when empty they offer to dial the salesman or a service number. Submit
 * validates the required fields, posts the form, and on success uses the flag extra to open the
 * next screen or return a result.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chaychan.viewlib.PowerfulEditText;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.bean.RegionBean;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.R;
import com.jaldador.Services.bean.PhoneBean;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Services.bean.UnitMatchesInfoBean;
import com.jaldador.Services.bean.UploadFileBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.CustomDialog;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.CheckAppPermissionUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.MaxLengthFilterUtils;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomAdapt so the AutoSize library scales this screen using the values returned by
 * getSizeInDp and isBaseOnWidth at the end of the class.
 */
public class UnitMatchesInfoActivity extends FragmentActivity implements CustomAdapt {

    /**
     * Unit name, address, user number and postal code are all required on submit. The user-number
     * field is disabled once the record loads, so the loaded code is what gets saved.
     */
    private PowerfulEditText unitName,unitAddress,unitCode,unitYou;
    /**
     * First contact: all four fields are required on submit, and the phone must also match the
     * mobile-number pattern.
     */
    private PowerfulEditText userNameO,userPhoneO,userCompanyO,userEmailO;
    /**
     * Second contact: read and sent exactly as typed with no checks, so any of these may go out
     * empty.
     */
    private PowerfulEditText userNameT,userPhoneT,userCompanyT,userEmailT;
    /**
     * Clickable rows for region, industry and economic classification. Only the region row opens a
     * picker; the other two only show dialogs.
     */
    private LinearLayout linearQu,linearHang,linearGuo;
    /**
     * Display values for those three rows. Submit rejects the form if any of them is empty, and
     * the classification text itself is sent as GMFL_CODE.
     */
    private TextView textQu,textHang,textGuo;
    private PowerfulEditText unitSocialCreditCode;
    /**
     * Shows the certificate image, either loaded from the server path or the bitmap just picked,
     * and opens the gallery/camera sheet when tapped.
     */
    private ImageView imageView;
    private Button btnOk;
    /**
     * One dialog shared by every loading, success and error message on this screen, so a later
     * request's message replaces whatever an earlier one was showing.
     */
    private PromptDialog promptDialog;
    /**
     * Rebuilt from scratch on every tap of the region row in initOptionPicker.
     */
    private OptionsPickerView pvOptions;
    private ArrayList<RegionBean> regionBeanList;//区域列表
    /**
     * Record returned by the load request. It stays null until that request succeeds, which is why
     * the industry and classification clicks check it first. Submit reads TRADE_MANAGE_ID from it,
     * and the success path reads BUSINESS_CODE, BUSINESS_ID and TRADE_MANAGE_NAME.
     */
    private UnitMatchesInfoBean signInBean;
    /**
     * strId is the region id sent as ADDRESS_CITY_ID: first the loaded ADDRESS_CITY_ID, then
     * replaced by WATER_AREA_MANAGE_ID when a region is picked. fileId is the certificate file id:
     * the loaded FILE_ID, replaced after each successful upload; submit refuses to send while it
     * is empty.
     */
    private String strId,fileId;
    private boolean isCamera;//是否拍照
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initView's findViewById calls look up views in this
        // layout.
        setContentView(R.layout.activity_matches_info);
        //设置状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));

        //设置当前Activity的Activity，所有Activity manager中
        MyApp.getInstance().addActivity(this);
        LinearLayout textBack = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("单位信息");
        // The title-bar back arrow finishes the screen without saving. It calls finish directly,
        // so it does not pass through onBackPressed and the prompt dialog gets no chance to
        // intercept it.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //其他界面设置
        initView();
    }

    /**
     * Binds the views, configures the shared prompt dialog, starts the region and record requests,
     * and registers the row, image and submit click handlers. onCreate calls it once, after the
     * layout is set.
     */
    public void initView(){
        // Created before getRegion runs, because that request's callback appends into this list
        // rather than assigning a new one.
        regionBeanList = new ArrayList<>();
        unitName = findViewById(R.id.a_unitName);
        unitAddress = findViewById(R.id.a_unitAdd);
        unitCode = findViewById(R.id.a_unitCode);
        unitYou = findViewById(R.id.a_unitYou);
        userNameO = findViewById(R.id.a_name1);
        userPhoneO = findViewById(R.id.a_phone1);
        userCompanyO = findViewById(R.id.a_company1);
        userEmailO = findViewById(R.id.a_email1);
        userNameT = findViewById(R.id.a_name2);
        userPhoneT = findViewById(R.id.a_phone2);
        userCompanyT = findViewById(R.id.a_company2);
        userEmailT = findViewById(R.id.a_email2);
        linearQu = findViewById(R.id.linearqu);
        linearHang = findViewById(R.id.linearHang);
        linearGuo = findViewById(R.id.linearGuo);
        textQu = findViewById(R.id.textQu);
        textHang = findViewById(R.id.textHang);
        textGuo = findViewById(R.id.textGuo);
        unitSocialCreditCode = findViewById(R.id.a_socialCreditCode);
        imageView = findViewById(R.id.a_image);
        btnOk = findViewById(R.id.up);
        promptDialog = new PromptDialog(this);
        //设置提示框不可点击
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);
        //姓名最大输入10个字符
        userNameO.setFilters(new InputFilter[]{new MaxLengthFilterUtils(10)});
        userNameT.setFilters(new InputFilter[]{new MaxLengthFilterUtils(10)});

        // Read once here and captured by the submit handler, so the same BUSINESS_ID is used to
        // load the record and to save it.
        String businessId = getIntent().getStringExtra("businessId");

        //获取区域列表数据
        getRegion();
        //获取单位信息
        getInfoData(businessId);

        //所属区域点击
        linearQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Region data arrives asynchronously. Until getRegion has added at least one
                // entry, a tap on this row does nothing.
                if(regionBeanList != null && regionBeanList.size() > 0){
                    //弹出单选
                    initOptionPicker();
                }
            }
        });

        //所属行业点击
        linearHang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until getInfoData has stored a record. The industry cannot be picked on
                // this screen: an empty TRADE_MANAGE_ID leads to a contact dialog, and a non-empty
                // one to a read-only notice.
                if(signInBean != null){
                    if(StringUtil.isNullOrEmpty(signInBean.getTRADE_MANAGE_ID())){
                        // When the record has a salesman phone, the user is offered a call to that
                        // salesman. Otherwise the service phone list is fetched and its window
                        // number is offered instead.
                        if(!StringUtil.isNullOrEmpty(signInBean.getSALESMAN_PHONE())){
                            String showMsg = "请联系业务员：" + signInBean.getSALESMAN() + "  电话：" + signInBean.getSALESMAN_PHONE();
                            CommonDialog commonDialog = new CommonDialog(UnitMatchesInfoActivity.this);
                            commonDialog.setMessage(showMsg).setPositive("拨打").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    commonDialog.dismiss();
                                    // Passes through the CALL_PHONE check in getCallPermissions
                                    // before the dialer opens.
                                    getCallPermissions(signInBean.getSALESMAN_PHONE());
                                }
                                @Override
                                public void onNegativeClick() {
                                    commonDialog.dismiss();
                                }
                            }).show();
                        }else{
                            //直接去调取服务接口
                            getPhoneList();
                        }
                    }else{
                        promptDialog.showInfo("所属行业不能修改");
                    }
                }
            }
        });
        //国民经济分类
        linearGuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the industry row, but keyed on GMFL_CODE. textGuo is filled from
                // GMFL_CODE and never changed on this screen, so an empty code also leaves the row
                // empty, and that blocks submission.
                if(signInBean != null){
                    if(StringUtil.isNullOrEmpty(signInBean.getGMFL_CODE())){
                        if(!StringUtil.isNullOrEmpty(signInBean.getSALESMAN_PHONE())){
                            String showMsg = "请联系业务员：" + signInBean.getSALESMAN() + "  电话：" + signInBean.getSALESMAN_PHONE();
                            CommonDialog commonDialog = new CommonDialog(UnitMatchesInfoActivity.this);
                            commonDialog.setMessage(showMsg).setPositive("拨打").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    commonDialog.dismiss();
                                    getCallPermissions(signInBean.getSALESMAN_PHONE());
                                }
                                @Override
                                public void onNegativeClick() {
                                    commonDialog.dismiss();
                                }
                            }).show();
                        }else{
                            //直接去调取服务接口
                            getPhoneList();
                        }
                    }else{
                        promptDialog.showInfo("国民经济分类不能修改");
                    }
                }
            }
        });

        //营业执照选择
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet is built on each tap, offering cancel, gallery or camera. Each
                // choice sets isCamera before calling judgeCarema, because optionsCarma reads that
                // flag later, possibly only after the permission request has returned.
                PromptDialog promptDialogs = new PromptDialog(UnitMatchesInfoActivity.this);
                PromptButton promptButton = new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        promptDialogs.dismiss();
                    }
                });
                promptButton.setTextColor(Color.parseColor("#0076ff"));
                promptDialogs.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
                promptDialogs.showAlertSheet("", true, promptButton, new PromptButton("从相册中选择", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        isCamera = false;
                        judgeCarema();
                    }
                }), new PromptButton("拍照", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        isCamera = true;
                        judgeCarema();
                    }
                }));
            }
        });

        //修改并提交
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs top to bottom and stops at the first problem, so only one error
                // shows at a time. The order is unit fields, first contact, the three row
                // selections, then the credit code and the uploaded certificate.
                String unitNamestr = unitName.getText().toString().trim();
                String unitAddressstr = unitAddress.getText().toString().trim();
                String code = unitCode.getText().toString().trim();
                String zipCode = unitYou.getText().toString().trim();
                if(StringUtil.isNullOrEmpty(unitNamestr)){
                    promptDialog.showError("请填写单位名称");
                    return;
                }else if(StringUtil.isNullOrEmpty(unitAddressstr)){
                    promptDialog.showError("请填写单位地址");
                    return;
                }else if(StringUtil.isNullOrEmpty(code)){
                    promptDialog.showError("请填写用户号");
                    return;
                }else if(StringUtil.isNullOrEmpty(zipCode)){
                    promptDialog.showError("请填写邮编");
                    return;
                }
                String contactO = userNameO.getText().toString().trim();
                String PhoneO = userPhoneO.getText().toString().trim();
                String companyO = userCompanyO.getText().toString().trim();
                String emailO = userEmailO.getText().toString().trim();
                if(StringUtil.isNullOrEmpty(contactO)){
                    promptDialog.showError("请填写联系人1");
                    return;
                }else if(StringUtil.isNullOrEmpty(PhoneO)){
                    promptDialog.showError("请填写联系人1的电话号码");
                    return;
                }else if(! Pattern.compile("^1[3-9]\\d{9}$").matcher(PhoneO).matches()){
                    promptDialog.showError("请填写联系人1的正确联系电话");
                    return;
                }else if(StringUtil.isNullOrEmpty(companyO)){
                    promptDialog.showError("请填写联系人1的部门");
                    return;
                }else if(StringUtil.isNullOrEmpty(emailO)){
                    promptDialog.showError("请填写联系人1的邮箱");
                    return;
                }
                // Second-contact values are not validated and may be sent empty.
                String contactT = userNameT.getText().toString().trim();
                String PhoneT = userPhoneT.getText().toString().trim();
                String companyT = userCompanyT.getText().toString().trim();
                String emailT = userEmailT.getText().toString().trim();

                String address = textQu.getText().toString().trim();
                String hang = textHang.getText().toString().trim();
                String guo = textGuo.getText().toString().trim();
                // The industry text is only checked for presence. The request carries the industry
                // id from the loaded record, not this text.
                if(StringUtil.isNullOrEmpty(address)){
                    promptDialog.showError("请选择所属区域");
                    return;
                }else if(StringUtil.isNullOrEmpty(hang)){
                    promptDialog.showError("请选择所属行业");
                    return;
                }else if(StringUtil.isNullOrEmpty(guo)){
                    promptDialog.showError("请选择国民经济分类");
                    return;
                }
                String creditCode = unitSocialCreditCode.getText().toString().trim();
                if(StringUtil.isNullOrEmpty(creditCode)){
                    promptDialog.showError("请填写统一社会信用代码");
                    return;
                }else if(StringUtil.isNullOrEmpty(fileId)){
                    promptDialog.showError("请上传统一社会信用代码证书");
                    return;
                }
                // Login values kept in preferences. The same pair is sent with the record, region,
                // upload and save requests on this screen.
                String userId = SPUtil.getString("UserId");
                String token = SPUtil.getString("Token");
                // The form is sent only when OnClickUtil.isFastDoubleClick returns false;
                // otherwise a toast asks the user not to click repeatedly.
                if(!OnClickUtil.isFastDoubleClick()){
                    HashMap<String , String> map = new HashMap<>();
                    map.put("USER_ID",userId);
                    map.put("TOKEN",token);
                    map.put("BUSINESS_ID",businessId);
                    map.put("BUSINESS_NAME",unitNamestr);
                    map.put("BUSINESS_CODE",code);
                    map.put("ADDRESS",unitAddressstr);
                    map.put("ZIP_CODE",zipCode);
                    map.put("CONTACTS",contactO);
                    map.put("PHONE",PhoneO);
                    map.put("DEPARTMENT",companyO);
                    map.put("EMAIL",emailO);
                    map.put("CONTACTS_TWO",contactT);
                    map.put("PHONE_TWO",PhoneT);
                    map.put("DEPARTMENT_TWO",companyT);
                    map.put("EMAIL_TWO",emailT);
                    // Holds the loaded ADDRESS_CITY_ID unless the region picker has replaced it
                    // with a WATER_AREA_MANAGE_ID.
                    map.put("ADDRESS_CITY_ID",strId);
                    // Taken from the record, since the industry is not editable on this screen.
                    map.put("TRADE_MANAGE_ID",signInBean.getTRADE_MANAGE_ID());
                    // The classification text shown in the row, which getInfoData filled from
                    // GMFL_CODE.
                    map.put("GMFL_CODE",guo);
                    map.put("TYSHXY_CODE",creditCode);
                    map.put("FILE_ID",fileId);
                    promptDialog.showLoading("提交中");
                    OkHttpRequest okHttpRequest = new OkHttpRequest.Builder()
                            .url(UrlUtils.UnitMatchesInfoEdit)//地址
                            .type(1)
                            .body(map)
                            .callback(new AbsRequestCallBack<String>(){
                                @Override
                                public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                                    super.onSuccess(response);
                                    try {
                                        String body = response.responseBody;
                                        JSONObject jsonObject = new JSONObject(body);
                                        // Inside this callback, code shadows the user-number
                                        // string of the click handler; here it holds the server
                                        // STATUS.
                                        int code = jsonObject.getInt("STATUS");
                                        if(code == 200){
                                            promptDialog.showSuccess("保存成功");
                                            // Read only after a successful save and compared
                                            // against fixed values. A flag matching none of the
                                            // branches still reaches finish below without starting
                                            // anything.
                                            String flag = getIntent().getStringExtra("flag");
                                            // The cached unit summary uses the name and address
                                            // just saved, plus the business code from the loaded
                                            // record. That code equals the field, because the
                                            // field is disabled after loading.
                                            UnitBean unitBean = new UnitBean();
                                            unitBean.setBUSINESS_NAME(unitNamestr);
                                            unitBean.setBUSINESS_CODE(signInBean.getBUSINESS_CODE());
                                            unitBean.setADDRESS(unitAddressstr);
                                            SaveInfoHandleUtils.saveUnitInfo(unitBean);
                                            // Each branch opens the next screen for its flag. Some
                                            // pass the saved name, code and address along, so the
                                            // next screen already has the current values.
                                            if(flag.equals("2")){
                                                Intent intent = new Intent(UnitMatchesInfoActivity.this,QuaterTradeActivity.class);
                                                intent.putExtra("tradeId",signInBean.getTRADE_MANAGE_ID());
                                                intent.putExtra("tradeName",signInBean.getTRADE_MANAGE_NAME());
                                                intent.putExtra("businessId",signInBean.getBUSINESS_ID());
                                                intent.putExtra("name",unitNamestr);
                                                intent.putExtra("code",signInBean.getBUSINESS_CODE());
                                                intent.putExtra("address",unitAddressstr);
                                                startActivity(intent);
                                            }else if(flag.equals("10")){
                                                Intent intent = new Intent(UnitMatchesInfoActivity.this,WaterReportActivity.class);
                                                startActivity(intent);
                                            }else if(flag.equals("14")){
                                                Intent intent = new Intent(UnitMatchesInfoActivity.this,MonthActivity.class);
                                                startActivity(intent);
                                            }else if(flag.equals("16")){
                                                Intent intent = new Intent(UnitMatchesInfoActivity.this,CheckTradeActivity.class);
                                                startActivity(intent);
                                            }else if(flag.equals("18")){
                                                Intent intent = new Intent(UnitMatchesInfoActivity.this,WaterBalanceTestActivity.class);
                                                // Removes literal backslash-n pairs from the
                                                // caller's title. For example, Water\nBalance, where
                                                // \n is the two characters backslash and n, becomes
                                                // WaterBalance.
                                                String title = getIntent().getStringExtra("title").replace("\\n","");
                                                intent.putExtra("title",title);
                                                intent.putExtra("businessId",signInBean.getBUSINESS_ID());
                                                intent.putExtra("name",unitNamestr);
                                                intent.putExtra("code",signInBean.getBUSINESS_CODE());
                                                intent.putExtra("address",unitAddressstr);
                                                startActivity(intent);
                                            }else if(flag.equals("24")){
                                                Intent intent = new Intent(UnitMatchesInfoActivity.this,YearTradeActivity.class);
                                                intent.putExtra("tradeId",signInBean.getTRADE_MANAGE_ID());
                                                intent.putExtra("tradeName",signInBean.getTRADE_MANAGE_NAME());
                                                intent.putExtra("businessId",signInBean.getBUSINESS_ID());
                                                intent.putExtra("name",unitNamestr);
                                                intent.putExtra("code",signInBean.getBUSINESS_CODE());
                                                intent.putExtra("address",unitAddressstr);
                                                startActivity(intent);
                                            }else if(flag.equals("25")){
                                                Intent intent = new Intent(UnitMatchesInfoActivity.this,WaterIndexReceiptActivity.class);
                                                String title = getIntent().getStringExtra("title").replace("\\n","");
                                                intent.putExtra("title",title);
                                                intent.putExtra("name",unitNamestr);
                                                intent.putExtra("code",signInBean.getBUSINESS_CODE());
                                                intent.putExtra("address",unitAddressstr);
                                                startActivity(intent);
                                            }else if(flag.equals("me")){
                                                Intent intent = new Intent();
                                                setResult(RESULT_OK,intent);
                                            }else if(flag.equals("query")){
                                                Intent intent = new Intent();
                                                setResult(RESULT_OK,intent);
                                            }

                                            // Reached for every flag once STATUS is 200, so this
                                            // screen never stays open after a successful save.
                                            finish();
                                        }else{
                                            // Any status other than 200 shows the server's INFO
                                            // text and keeps the form open for correction.
                                            String info = jsonObject.getString("INFO");
                                            promptDialog.showError(info);
                                        }
                                    } catch (JSONException e) {
                                        // An unparsable response only closes the loading dialog,
                                        // with no message to the user.
                                        promptDialog.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(Throwable t) {
                                    super.onFailure(t);
                                    promptDialog.showError("连接失败");
                                }
                            })
                            .build();
                    // The request is asynchronous: the click handler returns at once, and the
                    // outcome arrives in the callbacks above.
                    okHttpRequest.request();
                }else{
                    Toast.makeText(UnitMatchesInfoActivity.this,"请不要重复点击",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //获取单位信息
    private void getInfoData(String stringId) {
        // Loads the unit record for the given BUSINESS_ID and fills the form, along with the strId
        // and fileId values that submit needs. It runs once from initView, alongside getRegion.
        HashMap<String,String> map = new HashMap<>();
        map.put("USER_ID",SPUtil.getString("UserId"));
        map.put("TOKEN",SPUtil.getString("Token"));
        map.put("BUSINESS_ID",stringId);
        promptDialog.showLoading("加载中");
        OkHttpRequest okHttpRequest = new OkHttpRequest.Builder()
                .url(UrlUtils.UnitMatchesInfo)//地址
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                        super.onSuccess(response);
                        try {
                            String body = response.responseBody;
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("STATUS");
                            if(code == 200){
                                promptDialog.dismiss();
                                // The record is parsed from the response's data key. If that
                                // yields null, the form stays empty and signInBean remains null,
                                // so the industry and classification rows keep ignoring taps.
                                signInBean = FastJsonUtils.getJsonToBean(UnitMatchesInfoBean.class,"data",response.responseBody);
                                if(signInBean != null){
                                    unitName.setText(signInBean.getBUSINESS_NAME());
                                    unitAddress.setText(signInBean.getADDRESS());
                                    unitCode.setText(signInBean.getBUSINESS_CODE());
                                    // The user number becomes read-only once loaded.
                                    unitCode.setEnabled(false);
                                    unitYou.setText(signInBean.getZIP_CODE());
                                    userNameO.setText(signInBean.getCONTACTS());
                                    userPhoneO.setText(signInBean.getPHONE());
                                    userCompanyO.setText(signInBean.getDEPARTMENT());
                                    userEmailO.setText(signInBean.getEMAIL());
                                    userNameT.setText(signInBean.getCONTACTS_TWO());
                                    userPhoneT.setText(signInBean.getPHONE_TWO());
                                    userCompanyT.setText(signInBean.getDEPARTMENT_TWO());
                                    userEmailT.setText(signInBean.getEMAIL_TWO());
                                    textQu.setText(signInBean.getWATER_AREA_NAME());
                                    textHang.setText(signInBean.getTRADE_MANAGE_NAME());
                                    textGuo.setText(signInBean.getGMFL_CODE());
                                    unitSocialCreditCode.setText(signInBean.getTYSHXY_CODE());
                                    // These two ids are not shown on screen, but they are sent
                                    // again on submit unless the picker or an upload changes them.
                                    strId = signInBean.getADDRESS_CITY_ID();
                                    fileId = signInBean.getFILE_ID();
                                    //图片展示
                                    if(!StringUtil.isNullOrEmpty(signInBean.getFILE_PATH())){
                                        Glide.with(UnitMatchesInfoActivity.this)//上下文
                                                .load(UrlUtils.DomainName + signInBean.getFILE_PATH())//要加载的图片
                                                .centerCrop()//中心切割
                                                .placeholder(R.mipmap.feedimage)//显示加载中
                                                .error(R.drawable.load_failed)//显示加载时错误
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置将加载到的图片进行缓存
                                                .into(imageView);//加载到的容器
                                    }
                                }
                            }else if(code == 10001){
                                // Status 10001 is handled by wiping stored preferences, the
                                // network cache and the login info, then returning to MainActivity
                                // with flag 0, closing this screen and sending a local broadcast
                                // with showFlag 0.
                                promptDialog.dismiss();
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                // CLEAR_TOP together with SINGLE_TOP reuses an existing
                                // MainActivity and removes the activities above it, instead of
                                // stacking a new copy.
                                startActivity(new Intent(UnitMatchesInfoActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("flag", 0));
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                //广播
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(UnitMatchesInfoActivity.this).sendBroadcast(intent1);
                            } else{
                                String info = jsonObject.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            // A malformed body shows a generic load error and leaves the form as
                            // it was.
                            promptDialog.showError("获取出错");
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure only closes the loading dialog. No message is shown,
                        // and the form and signInBean stay empty.
                        promptDialog.dismiss();
                        super.onFailure(t);
                    }
                })
                .build();
        okHttpRequest.request();
    }

    //调取图库
    private void optionsCarma() {
        // Copies each picked file into the app sandbox and reports the source path together with
        // the sandbox copy, so the selector returns a path the app can read. Nothing is done when
        // no callback is supplied.
        UriToFileTransformEngine sandboxEngine = new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                };
        // Shared by the camera and gallery paths, so both end in the same preview and upload.
        OnResultCallbackListener<LocalMedia> resultListener = new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Keeps the last result's path; with single selection or one camera shot
                        // there is only one. The preview is set from the local file before
                        // uploadPhoto replies, so the picture can change while fileId still holds
                        // the earlier file.
                        String string = "";
                        for (LocalMedia media : result) {
                            string = media.getAvailablePath();
                        }
                        //选择的图片有效才可以设置
                        if(FileSizeUtil.getFileOrFilesSize(string, FileSizeUtil.SIZETYPE_KB) > 0){
                            //显示图片
                            Bitmap bitmap = BitmapFactory.decodeFile(string);
                            //给图片控件设置图片
                            imageView.setImageBitmap(bitmap);
                            //上传图片
                            uploadPhoto(string);
                        }else{
                            // Shown when the reported size is not above zero. No upload is made,
                            // and fileId keeps its previous value.
                            Toast.makeText(UnitMatchesInfoActivity.this,"选择的图片无效，请重新选择",Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                };
        // isCamera was set by the sheet button that led here. The camera branch returns early so
        // the gallery is not opened as well.
        if(isCamera){
            //调取相机
            PictureSelector.create(UnitMatchesInfoActivity.this)
                    .openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(sandboxEngine)
                    .forResult(resultListener);
            return;
        }
        // Gallery mode needs the Glide image engine for thumbnails and is limited to a single
        // image.
        PictureSelector.create(UnitMatchesInfoActivity.this)
                .openGallery(SelectMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setSelectionMode(SelectModeConfig.SINGLE)//多选 or 单选
                .setSandboxFileEngine(sandboxEngine)
                .forResult(resultListener);
    }

    //判断权限
    private void judgeCarema(){
        //(本地方法)判断是否已经获取权限
        if (CheckAppPermissionUtils.checkPermission(UnitMatchesInfoActivity.this)) {
            // If the permissions are already granted, the picker opens directly. Otherwise an
            // explanation dialog comes first, and only its positive button starts the system
            // request.
            optionsCarma();
        }else{
            CommonDialog commonDialog = new CommonDialog(this);//创建dialog
            //调用commondialog对象,并完成点击按钮的监听和显示
            commonDialog.setTitle("权限使用说明").setMessage("拍照权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    commonDialog.dismiss();
                    CameraReadWritePermission();
                }
                @Override
                public void onNegativeClick() {
                    commonDialog.dismiss();
                }
            }).show();
        }
    }
    /**
     * 动态授权，相机权限
     */
    public void CameraReadWritePermission() {
        // Builds the permission set by API level. From Android 13 (TIRAMISU) on, storage reads are
        // split into per-media permissions, so images and video are requested; older versions ask
        // for READ_EXTERNAL_STORAGE. The camera is requested on both.
        List<String> permissionsList = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissionsList.add(Manifest.permission.CAMERA);
            permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionsList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionsList.add(Manifest.permission.CAMERA);
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // PermissionX calls the explain hook when a request is denied but can still be asked
        // again, and the settings hook when it can only be granted in app settings. Each hook
        // shows a CustomDialog only when the helper returns non-empty text for the denied list.
        PermissionX.init(this).permissions(permissionsList).onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                //根据授权组织返回结果
                String deniedPermission = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                //判断判断是否需要自定义解释
                if(!StringUtil.isNullOrEmpty(deniedPermission)){
                    scope.showRequestReasonDialog(new CustomDialog(UnitMatchesInfoActivity.this, deniedPermission, deniedList));
                }
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                //根据授权组织返回结果
                String deniedPermission = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                //判断判断是否需要自定义解释
                if(!StringUtil.isNullOrEmpty(deniedPermission)){
                    scope.showForwardToSettingsDialog(new CustomDialog(UnitMatchesInfoActivity.this, deniedPermission, deniedList));
                }
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList,
                                 @NonNull List<String> deniedList) {
                // The picker opens only when every requested permission is granted. A partial
                // grant just shows the helper's denial text, if there is any.
                if (allGranted) {
                    optionsCarma();
                } else {
                    //根据授权组织返回结果
                    String deniedPermission = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                    if(!StringUtil.isNullOrEmpty(deniedPermission)){
                        Toast.makeText(UnitMatchesInfoActivity.this,deniedPermission,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    //获取电话列表
    private void getPhoneList() {
        // Fetches the service phone list and offers to dial the first entry named 窗口电话. It is
        // called from the industry and classification rows when the record has no salesman phone,
        // and it shows no loading dialog.
        HashMap<String,String> map = new HashMap<>();
        map.put("BUSINESS_ID","");
        OkHttpRequest okHttpRequest = new OkHttpRequest.Builder()
                .url(UrlUtils.PhoneList)//地址
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                        super.onSuccess(response);
                        try {
                            String body = response.responseBody;
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("STATUS");
                            if(code == 200){
                                List<PhoneBean> phoneBeanList = FastJsonUtils.getJsonToList(PhoneBean.class,response.responseBody,"PhoneList");
                                if(phoneBeanList != null){
                                    // Scans in order and stops at the first matching name. If that
                                    // entry's phone is empty, nothing is shown and later entries
                                    // are not tried.
                                    for (int i = 0; i < phoneBeanList.size(); i++) {
                                        if(phoneBeanList.get(i).getCONTACT_NAME().equals("窗口电话")){
                                            String phoneStr = phoneBeanList.get(i).getCONTACT_PHONE();
                                            if(!StringUtil.isNullOrEmpty(phoneStr)){
                                                String showMsg = "请联系窗口电话：" + phoneStr;
                                                CommonDialog commonDialog = new CommonDialog(UnitMatchesInfoActivity.this);
                                                commonDialog.setMessage(showMsg).setPositive("拨打").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        commonDialog.dismiss();//关闭dialog
                                                        getCallPermissions(phoneStr);
                                                    }
                                                    @Override
                                                    public void onNegativeClick() {
                                                        commonDialog.dismiss();//关闭dialog
                                                    }
                                                }).show();
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else{
                                promptDialog.showError("获取出错");
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        promptDialog.showError("连接失败");
                    }
                })
                .build();
        okHttpRequest.request();
    }

    /**
     * 动态授权，拨打电话权限
     */
    private void getCallPermissions(String phone) {
        // Dials directly when CALL_PHONE is already held. Otherwise it explains why, requests the
        // permission through PermissionX, and opens the dialer only on a full grant.
        if (ContextCompat.checkSelfPermission(UnitMatchesInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            CommonDialog commonDialog = new CommonDialog(UnitMatchesInfoActivity.this);//创建dialog
            //调用commondialog对象,并完成点击按钮的监听和显示
            commonDialog.setTitle("拨打电话权限说明").setMessage("便于您使用该功能拨打服务电话，请您确认授权，否则无法使用该功能").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    commonDialog.dismiss();//关闭dialog
                    //动态设置权限组
                    PermissionX.init(UnitMatchesInfoActivity.this).permissions(Manifest.permission.CALL_PHONE).onExplainRequestReason(new ExplainReasonCallback() {
                        @Override
                        public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                            scope.showRequestReasonDialog(new CustomDialog(UnitMatchesInfoActivity.this, "便于您使用该功能，请您同意拨打电话权限申请", deniedList));
                        }
                    }).onForwardToSettings(new ForwardToSettingsCallback() {
                        @Override
                        public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                            scope.showForwardToSettingsDialog(new CustomDialog(UnitMatchesInfoActivity.this, "您需要去应用程序设置当中手动开启拨打电话权限", deniedList));
                        }
                    }).request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            if (allGranted) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                // The number is used as given: 12345 becomes the URI tel:12345,
                                // and ACTION_DIAL shows it in the dialer for the user to confirm.
                                dialIntent.setData(Uri.parse("tel:" + phone));//这里的parse()方法是将一个字符串解析成一个Uri对象
                                startActivity(dialIntent);
                            } else {
                                Toast.makeText(UnitMatchesInfoActivity.this, "您拒绝了拨打电话权限", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                @Override
                public void onNegativeClick() {
                    commonDialog.dismiss();//关闭dialog
                }
            }).show();
        } else {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + phone));//这里的parse()方法是将一个字符串解析成一个Uri对象
            startActivity(dialIntent);
        }
    }

    //上传图片
    private void uploadPhoto(String filePath){
        // Uploads one file as the FILE part, with the login pair as form fields. It is called only
        // after a picked image passes the size check.
        String userId = SPUtil.getString("UserId");
        String token = SPUtil.getString("Token");

        HashMap<String,String> param = new HashMap<>();
        param.put("USER_ID",userId);
        param.put("TOKEN",token);

        List<UploadFileBean> list = new ArrayList<>();
        list.add(new UploadFileBean("",filePath));//上传的文件
        promptDialog.showLoading("上传中");
        OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.UnitMatchesInfoPhoto, param, list, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                promptDialog.showError("连接失败");
            }
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("STATUS");
                    if(state == 200){
                        // A successful upload replaces fileId, which is what lets submit pass the
                        // certificate requirement.
                        fileId = jsonObject.getString("FILE_ID");
                        promptDialog.showSuccess("上传成功");
                    }else{
                        // On failure the server's INFO text is shown and fileId keeps its earlier
                        // value, even though the preview already shows the new picture.
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    promptDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    //获取区域列表
    private void getRegion() {
        // Loads the region list for the picker once at startup. It runs in parallel with
        // getInfoData, and neither waits for the other.
        HashMap<String,String> map = new HashMap<>();
        map.put("USER_ID",SPUtil.getString("UserId"));
        map.put("TOKEN",SPUtil.getString("Token"));
        OkHttpRequest okHttpRequest = new OkHttpRequest.Builder()
                .url(UrlUtils.RegionSearch)//地址
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int code = jsonObject.getInt("STATUS");
                            if(code == 200){
                                List<RegionBean> list = FastJsonUtils.getJsonToList(RegionBean.class,response.responseBody,"regionList");
                                // Appends to the list created in initView. Until this runs, the
                                // region row ignores taps.
                                regionBeanList.addAll(list);
                            }else{
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        promptDialog.showError("连接失败");
                    }
                })
                .build();
        okHttpRequest.request();
    }

    //地区的弹框
    private void initOptionPicker() {
        // A single-level picker over regionBeanList. options1 is the chosen index; it supplies
        // both the id stored in strId and the name shown in the row. options2 and options3 are
        // ignored.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                strId = regionBeanList.get(options1).getWATER_AREA_MANAGE_ID();
                textQu.setText(regionBeanList.get(options1).getWATER_AREA_NAME());
            }
        }).setTitleText("所属区域").setSubCalSize(16)
                .setTitleSize(16).setCancelColor(ContextCompat.getColor(this,R.color.btok))
                .setSubmitColor(ContextCompat.getColor(this,R.color.btok))
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
        // The picker is handed the current region list each time it is built, so regions added
        // later are picked up on the next tap.
        pvOptions.setPicker(regionBeanList);
        pvOptions.show();
    }
    @Override
    public void onBackPressed() {
        // The shared prompt dialog handles the back press first. The screen only closes when
        // onBackPressed on that dialog returns true.
        if (promptDialog.onBackPressed()){
            super.onBackPressed();
        }
    }
    @Override
    public float getSizeInDp() {
        // Returning 0 lets AutoSize fall back to the app's configured design size. isBaseOnWidth
        // below selects width-based scaling.
        return 0;
    }
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
