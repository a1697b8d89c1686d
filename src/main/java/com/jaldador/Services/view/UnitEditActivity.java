/*
 * Loads one business unit's record from the server, lets the user edit it, and submits the
 * changes. onCreate sets up the screen and calls initView, which binds the views and starts two
 * requests: getRegion fills the trade and region lists, and getBusinessInfo fetches the unit
 * itself. When the unit arrives, showDetails fills the form and wires the row and submit click
 * handlers. Pickers and dialogs write chosen labels into TextViews and chosen ids into the shared
 * fields tradeId, regionId and gmflId, which upload later sends with the typed text. The economics
 * list is fetched per trade, so a trade id must be set before getGMFLData runs.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cc.shinichi.library.ImagePreview;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Mine.bean.RegionBean;
import com.jaldador.R;
import com.jaldador.Services.adapter.MulProductAdapter;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.ProductMainOptionBean;
import com.jaldador.Services.bean.TradeCreateBean;
import com.jaldador.Services.bean.TwoListBean;
import com.jaldador.Services.bean.UnitManageDetailsBean;
import com.jaldador.Services.bean.UnitManageOldBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects a "businessId" string extra in its launch intent and returns RESULT_OK to its caller
 * only after a successful submit.
 */
public class UnitEditActivity extends FragmentActivity {

    private PowerfulEditText name;
    private PowerfulEditText address;
    private PowerfulEditText count;
    private PowerfulEditText social;
    private PowerfulEditText zip;
    private LinearLayout tradeLinear;
    private TextView tradeText;
    private LinearLayout regionLinear;
    private TextView regionText;
    private LinearLayout economicsLinear;
    private TextView economicsText;
    private TextView salesText;
    private LinearLayout waterLinear;
    private TextView waterText;
    private LinearLayout picLinear;
    private LinearLayout oldLinear;
    private Button upButton;

    /**
     * Ids sent by upload, kept apart from the labels the user sees. Each starts empty, is replaced
     * by the server's value in showDetails, and is overwritten again whenever the matching picker
     * is confirmed.
     */
    private String tradeId = "";
    private String regionId = "";
    private String gmflId = "";

    private PromptDialog promptDialog;

    /**
     * Created empty in initView and appended to by getRegion. The trade and region rows open their
     * pickers only once these lists are non-empty, so taps made before that response arrives do
     * nothing.
     */
    private ArrayList<TradeCreateBean> tradeBeanList;
    private ArrayList<RegionBean> regionBeanList;
    /**
     * Second picker column for the economics picker, rebuilt on each opening. Entry i holds the
     * child options of first-level item i.
     */
    private ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_edit);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        // Passes this activity to the application object's addActivity before any views are bound.
        MyApp.getInstance().addActivity(this);
        LinearLayout titleBack = findViewById(R.id.title_back);
        TextView titleView = findViewById(R.id.title);
        titleView.setText("单位管理");
        // Back in the title bar finishes without calling setResult, so the caller gets Android's
        // default cancelled result rather than RESULT_OK.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must follow setContentView, because initView looks up views in the inflated layout.
        initView();
    }

    public void initView() {
        name = findViewById(R.id.c_name);
        address = findViewById(R.id.c_address);
        count = findViewById(R.id.c_count);
        social = findViewById(R.id.c_social);
        zip = findViewById(R.id.c_zip);
        tradeLinear = findViewById(R.id.llh);
        tradeText = findViewById(R.id.c_hang);
        regionLinear = findViewById(R.id.llc);
        regionText = findViewById(R.id.c_qu);
        economicsLinear = findViewById(R.id.ll_economic);
        economicsText = findViewById(R.id.c_economic);
        salesText = findViewById(R.id.y_name);
        waterLinear = findViewById(R.id.ll_water);
        waterText = findViewById(R.id.c_water);
        picLinear = findViewById(R.id.ll_pic);
        oldLinear = findViewById(R.id.ll_old);
        upButton = findViewById(R.id.up);

        // One PromptDialog is shared by every error, info and success message on this screen and
        // also takes part in back handling.
        promptDialog = new PromptDialog(UnitEditActivity.this);
        promptDialog.getDefaultBuilder().touchAble(false)
                .round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        tradeBeanList = new ArrayList<>();
        regionBeanList = new ArrayList<>();

        // Both requests are started here without waiting for each other. The form can therefore
        // appear before the picker lists are filled, which is why the row handlers check the list
        // sizes.
        getRegion();
        // getStringExtra returns null when the launching intent carries no "businessId" extra, and
        // that value is passed on unchanged.
        getBusinessInfo(getIntent().getStringExtra("businessId"));
    }


    /**
     * Posts the stored user id and token with the business id. On STATUS 200 it parses two parts
     * of the same body, the "varData" object and the "businessUser" list, and passes both to
     * showDetails. Any other status shows the server's INFO text. A JSONException is only printed,
     * which leaves the form unfilled.
     */
    public void getBusinessInfo(String businessId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_ID", businessId);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.UnitManagementDetails)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                UnitManageDetailsBean unitBean = FastJsonUtils.getJsonToBean(UnitManageDetailsBean.class, "varData", response.responseBody);
                                List<UnitManageOldBean> oldBeanList = FastJsonUtils.getJsonToList(UnitManageOldBean.class, response.responseBody, "businessUser");
                                showDetails(unitBean, oldBeanList);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A network failure leaves the form empty with no retry. Reopening the
                        // screen is the only way to load it again.
                        promptDialog.showError("连接失败");
                    }

                })
                .build();
        request.request();
    }

    public void showDetails(UnitManageDetailsBean unitModel, List<UnitManageOldBean> oldBeanList) {
        // The ids are copied before any picker can run, so a submit made without touching the
        // pickers resends the server's own trade, region and economics values.
        tradeId = unitModel.getTRADE_MANAGE_ID();
        regionId = unitModel.getADDRESS_CITY_ID();
        gmflId = unitModel.getGMFL_CODE();

        // Final so the submit handler below can capture it and pass it to upload as BUSINESS_ID.
        final String IdStr = unitModel.getBUSINESS_ID();
        // Each field is filled only when the server value is non-blank. Otherwise the widget keeps
        // whatever the layout gave it, and the submit check then treats it as missing.
        if (!StringUtil.isNullOrEmpty(unitModel.getBUSINESS_NAME())) {
            name.setText(unitModel.getBUSINESS_NAME());
        }
        if (!StringUtil.isNullOrEmpty(unitModel.getADDRESS())) {
            address.setText(unitModel.getADDRESS());
        }
        if (!StringUtil.isNullOrEmpty(unitModel.getBUSINESS_CODE())) {
            count.setText(unitModel.getBUSINESS_CODE());
        }
        if (!StringUtil.isNullOrEmpty(unitModel.getTYSHXY_CODE())) {
            social.setText(unitModel.getTYSHXY_CODE());
        }
        if (!StringUtil.isNullOrEmpty(unitModel.getZIP_CODE())) {
            zip.setText(unitModel.getZIP_CODE());
        }
        if (!StringUtil.isNullOrEmpty(unitModel.getTRADE_NAME())) {
            tradeText.setText(unitModel.getTRADE_NAME());
        }
        if (!StringUtil.isNullOrEmpty(unitModel.getWATER_AREA_NAME())) {
            regionText.setText(unitModel.getWATER_AREA_NAME());
        }
        // The label shows the raw GMFL code here, while a later choice in the economics picker
        // replaces it with the option's name. Either way the id sent is gmflId.
        if (!StringUtil.isNullOrEmpty(unitModel.getGMFL_CODE())) {
            economicsText.setText(unitModel.getGMFL_CODE());
        }
        if (!StringUtil.isNullOrEmpty(unitModel.getWADING_OBJECT())) {
            waterText.setText(unitModel.getWADING_OBJECT());
        }
        // The salesman field has no picker and is not sent by upload. It only displays the value,
        // falling back to a fixed placeholder when the server gives none.
        if (!StringUtil.isNullOrEmpty(unitModel.getSALESMAN())) {
            salesText.setText(unitModel.getSALESMAN());
        } else {
            salesText.setText("无");
        }

        // The handlers are attached only after the details load. Until then, taps on these rows
        // and on the submit button do nothing.
        tradeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeBeanList != null && tradeBeanList.size() > 0) {
                    initTradePicker();
                }
            }
        });
        regionLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionBeanList != null && regionBeanList.size() > 0) {
                    initRegionPicker();
                }
            }
        });

        economicsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The economics options depend on the trade, so they are requested with the
                // current tradeId, which may be the server's or a newly picked one.
                if (StringUtil.isNullOrEmpty(tradeId)) {
                    promptDialog.showInfo("请先选择所属行业");
                } else {
                    getGMFLData();
                }
            }
        });
        waterLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The water-related options are fetched again on every tap rather than cached.
                getWaterData();
            }
        });
        picLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FILE_PATH is relative and is appended to UrlUtils.DomainName to form the image
                // address. With no path the tap does nothing.
                if (!StringUtil.isNullOrEmpty(unitModel.getFILE_PATH())) {
                    ImagePreview.getInstance()
                            .setContext(UnitEditActivity.this)
                            .setImage(UrlUtils.DomainName + unitModel.getFILE_PATH())
                            .setZoomTransitionDuration(300)
                            .setCloseIconResId(R.drawable.ic_action_close)
                            .setShowCloseButton(true)
                            .setEnableDragClose(true)
                            .setEnableUpDragClose(true)
                            .setShowDownButton(false)
                            .setShowIndicator(false)
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            .start();
                }
            }
        });
        oldLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty record list opens UnitEditOldActivity with the list as the "list"
                // extra. The cast to Serializable requires the parsed list's runtime class to
                // implement it.
                if (oldBeanList.size() > 0) {
                    Intent intent = new Intent(UnitEditActivity.this, UnitEditOldActivity.class);
                    intent.putExtra("list", (Serializable) oldBeanList);
                    startActivity(intent);
                } else {
                    promptDialog.showInfo("无认证记录");
                }
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation checks the visible label texts, not the stored ids. A row counts as
                // filled whenever its label has text, including the placeholder set in
                // getGMFLData.
                String nameStr = name.getText().toString().trim();
                String addressStr = address.getText().toString().trim();
                String countStr = count.getText().toString().trim();
                String socialStr = social.getText().toString().trim();
                String zipStr = zip.getText().toString().trim();
                String tradeStr = tradeText.getText().toString().trim();
                String regionStr = regionText.getText().toString().trim();
                String economicsStr = economicsText.getText().toString().trim();
                String waterStr = waterText.getText().toString().trim();

                // Fields are checked in a fixed order and only the first empty one is reported.
                // For example, with a name present but a blank address and zip, only the address
                // message appears.
                if (StringUtil.isNullOrEmpty(nameStr)) {
                    promptDialog.showError("请填写单位名称");
                } else if (StringUtil.isNullOrEmpty(addressStr)) {
                    promptDialog.showError("请填写单位地址");
                } else if (StringUtil.isNullOrEmpty(countStr)) {
                    promptDialog.showError("请填写单位用户号");
                } else if (StringUtil.isNullOrEmpty(socialStr)) {
                    promptDialog.showError("请填写统一信用代码");
                } else if (StringUtil.isNullOrEmpty(zipStr)) {
                    promptDialog.showError("请填写邮编");
                } else if (StringUtil.isNullOrEmpty(tradeStr)) {
                    promptDialog.showError("请选择所属行业");
                } else if (StringUtil.isNullOrEmpty(regionStr)) {
                    promptDialog.showError("请选择所属区域");
                } else if (StringUtil.isNullOrEmpty(economicsStr)) {
                    promptDialog.showError("请选择国民经济分类");
                } else if (StringUtil.isNullOrEmpty(waterStr)) {
                    promptDialog.showError("请选择涉水对象");
                } else {
                    // The double-click guard is reached only after validation passes, so repeated
                    // taps on an invalid form show the validation error every time.
                    if (OnClickUtil.isFastDoubleClick()) {
                        Toast.makeText(UnitEditActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the typed texts and the business id are passed. The trade, region
                        // and economics ids are read from the fields inside upload.
                        upload(nameStr, addressStr, countStr, socialStr, zipStr, IdStr);
                    }
                }

            }
        });
    }

    public void upload(String nameStr, String addressStr, String countStr, String socialStr, String zipStr, String IdStr) {
        // The water value is read from its label at send time as the comma-joined string written
        // by showMultiProductDialog, for example "A,B".
        String waterStr = waterText.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_ID", IdStr);
        params.put("BUSINESS_NAME", nameStr);
        params.put("ADDRESS", addressStr);
        params.put("BUSINESS_CODE", countStr);
        params.put("TYSHXY_CODE", socialStr);
        params.put("ZIP_CODE", zipStr);
        // The values sent here are the ids set by showDetails or the pickers, not the label texts.
        // If a trade is picked, its TRADE_MANAGE_ID is sent even though the label shows the trade
        // name.
        params.put("TRADE_MANAGE_ID", tradeId);
        params.put("ADDRESS_CITY_ID", regionId);
        params.put("GMFL_CODE", gmflId);
        params.put("WADING_OBJECT", waterStr);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.UnitManagementEdit)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            // Success shows a message, sets RESULT_OK with an empty intent and
                            // closes the screen. Any other status keeps the screen open with the
                            // server's INFO text.
                            if (STATUS == 200) {
                                promptDialog.showSuccess("提交成功");
                                //注意 使用 setResult
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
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

                })
                .build();
        request.request();
    }

    /**
     * Builds a new single-column picker on every tap, so options1 is directly an index into
     * tradeBeanList.
     */
    private void initTradePicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UnitEditActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tradeText.setText(tradeBeanList.get(options1).getTRADE_NAME());
                // A different trade clears gmflId and the economics label.
                String newTradeId = tradeBeanList.get(options1).getTRADE_MANAGE_ID();
                if (newTradeId == null || !newTradeId.equals(tradeId)) {
                    gmflId = "";
                    economicsText.setText("");
                }
                // Assigned after the comparison above, so the check sees the previous id. For
                // example, if the old id is "5", choosing a trade whose id is "5" keeps gmflId,
                // and choosing one with "7" clears it.
                tradeId = newTradeId;
            }
        })
                .setTitleText("所属行业")
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(UnitEditActivity.this, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(UnitEditActivity.this, R.color.btok))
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
        // The picker shows the current contents of tradeBeanList, which getRegion filled once.
        pvOptions.setPicker(tradeBeanList);//添加数据
        pvOptions.show();
    }

    /**
     * Same single-column setup as the trade picker, but choosing a region clears no other field.
     */
    private void initRegionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UnitEditActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                regionText.setText(regionBeanList.get(options1).getWATER_AREA_NAME());
                // Only the region label and regionId change. regionId is what upload sends as
                // ADDRESS_CITY_ID.
                regionId = regionBeanList.get(options1).getWATER_AREA_MANAGE_ID();
            }
        })
                .setTitleText("所属区域")
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(UnitEditActivity.this, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(UnitEditActivity.this, R.color.btok))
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
        pvOptions.setPicker(regionBeanList);//添加数据
        pvOptions.show();
    }

    /**
     * Requests the economics categories for the current tradeId. A non-empty "data" list opens the
     * two-level picker. Server errors appear as toasts rather than through promptDialog, and a
     * network failure shows nothing.
     */
    private void getGMFLData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("TRADE_MANAGE_ID", tradeId);
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.UnitManagementGMFL)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                List<DingerListBean> list = FastJsonUtils.getJsonToList(DingerListBean.class, response.responseBody, "data");
                                if (list.size() > 0) {
                                    initOptionTwoPicker(list);
                                } else {
                                    showToast("暂无可选项");
                                    // Writing "无" satisfies the required-field check on submit,
                                    // and gmflId is cleared to match.
                                    economicsText.setText("无");
                                    // Clearing the id with the placeholder means upload sends an
                                    // empty GMFL_CODE for a trade with no options.
                                    gmflId = "";
                                }
                            } else {
                                showToast(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                })
                .build();
        request.request();
    }

    private void initOptionTwoPicker(List<DingerListBean> list) {
        // Required because options2Items is a reused field. Without it, a second opening would
        // append new rows after the old ones, and index options1 would address the previous
        // trade's children.
        options2Items.clear();
        // Copies each category's nodes into TwoListBean rows in the same order, so picker indices
        // map back to data. For example, 2 categories with 3 and 1 nodes give [[3 rows],[1 row]],
        // and choosing (1,0) takes the single node of the second category.
        for (int i = 0; i < list.size(); i++) {
            ArrayList<TwoListBean> list2 = new ArrayList<>();
            for (int j = 0; j < list.get(i).getNodes().size(); j++) {
                String two = list.get(i).getNodes().get(j).getDingerName();
                String twoId = list.get(i).getNodes().get(j).getDingerCode();
                TwoListBean twoBean = new TwoListBean();
                twoBean.setDingerCode(twoId);
                twoBean.setDingerName(two);
                list2.add(twoBean);
            }
            options2Items.add(list2);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UnitEditActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                economicsText.setText(options2Items.get(options1).get(options2).getDingerName());
                // The stored id is the chosen child's code, while the label shows its name. The
                // first-level category itself is never stored.
                gmflId = options2Items.get(options1).get(options2).getDingerCode();
            }
        })
                .setTitleText("国民经济分类")
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(UnitEditActivity.this, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(UnitEditActivity.this, R.color.btok))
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
        // The first column shows the categories and the second shows options2Items for whichever
        // category is selected.
        pvOptions.setPicker(list, options2Items);
        pvOptions.show();
    }

    /**
     * Needs no trade. It fetches the "varList" options and opens the multi-select dialog only when
     * the list is non-empty; an empty list or a network failure does nothing visible.
     */
    public void getWaterData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.GetWadingObject)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                List<ProductMainOptionBean> list = FastJsonUtils.getJsonToList(ProductMainOptionBean.class, response.responseBody, "varList");
                                if (list.size() > 0) {
                                    showMultiProductDialog(list);
                                }
                            } else {
                                showToast(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                })
                .build();
        request.request();
    }

    public void showMultiProductDialog(List<ProductMainOptionBean> list) {
        // The current label is split on commas to preselect earlier choices. An empty label yields
        // a one-element list holding "", since splitting "" gives [""].
        ArrayList<String> chooseList = new ArrayList<>(Arrays.asList(waterText.getText().toString().trim().split(",")));

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before getWindow and setContentView, so the custom layout replaces the
        // dialog's own content once its window exists.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleText = window.findViewById(R.id.title);
            ListView listView = window.findViewById(R.id.listl);
            titleText.setText("涉水对象 （可多选）");
            Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);
            // The adapter receives the options together with the preselected names. Its getChoose
            // result is what the OK button reads.
            final MulProductAdapter adapter = new MulProductAdapter(list, chooseList);
            listView.setAdapter(adapter);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getChoose().size() > 0) {
                        // A list like [A, B] prints as "[A, B]". The regex strips brackets, spaces
                        // and the word null to leave "A,B". A selection like [null] reduces to ""
                        // and shows the toast instead of setting the label.
                        if (adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                            // Writes the joined names into the label, which both the submit
                            // validation and upload read.
                            waterText.setText(adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        } else {
                            showToast("请选择涉水对象");
                        }
                    } else {
                        showToast("请选择涉水对象");
                    }
                }
            });
        }
        // Touches outside the dialog do not close it, so the buttons or the back key are the ways
        // to dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Used by the option requests for short messages. Loading and submit results go through
     * promptDialog instead.
     */
    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the user id and token and, on STATUS 200, parses "trades" and "wares" from the same
     * body into the two picker lists.
     */
    public void getRegion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        OkHttpRequest request = new OkHttpRequest.Builder()
                .url(UrlUtils.UnitTradeRegion)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                List<TradeCreateBean> tradeList = FastJsonUtils.getJsonToList(TradeCreateBean.class, response.responseBody, "trades");
                                List<RegionBean> regionList = FastJsonUtils.getJsonToList(RegionBean.class, response.responseBody, "wares");
                                // addAll appends rather than replaces, so the lists hold one copy
                                // because this request runs once, from initView.
                                tradeBeanList.addAll(tradeList);
                                regionBeanList.addAll(regionList);
                            } else {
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

                })
                .build();
        request.request();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. KeyBoardUtil decides from the focused view and the touch
        // whether to hide the soft keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so the touch still reaches its target whether or not the
        // keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when promptDialog.onBackPressed() returns true. Otherwise
        // the press stops at the prompt dialog and the activity stays.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
