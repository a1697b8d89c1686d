/*
 * Provides an Android screen for adding a new unit under water-saving supervision. The user types
 * name, address, registration number, credit code and postal code, then picks trade, region,
 * national economic classification and water-related objects from lists the server supplies. On
 * start, getRegion fills the trade and region lists that both pickers read. The classification
 * request needs a trade id first, and choosing a different trade clears any earlier
 * classification. Submit validates the form and calls upload with type "1"; a non-empty unitList
 * in the reply opens a dialog that either returns that list to the caller or resubmits with type
 * "2".
 */
package com.jaldador.Services.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Mine.bean.RegionBean;
import com.jaldador.R;
import com.jaldador.Services.adapter.AddUintListAdapter;
import com.jaldador.Services.adapter.MulProductAdapter;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.ProductMainOptionBean;
import com.jaldador.Services.bean.ReViewBean;
import com.jaldador.Services.bean.TradeCreateBean;
import com.jaldador.Services.bean.TwoListBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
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
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddActivity extends BaseActivity {
    /**
     * Kept as fields so the buttons inside the result dialog can dismiss it; both are rebuilt each
     * time a type "1" reply carries a non-empty unitList.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Created in initView before any request is sent, so every callback can report through it;
     * onBackPressed also consults it.
     */
    private PromptDialog promptDialog;
    //输入信息
    private PowerfulEditText name, address, count, social, zip;
    private LinearLayout tradeLinear, regionLinear, economicsLinear, waterLinear;
    private TextView tradeText, regionText, economicsText, waterText;
    private Button upButton;
    /**
     * Both lists are filled only by getRegion; until its reply arrives they stay empty, and taps
     * on the trade and region rows do nothing.
     */
    private ArrayList<TradeCreateBean> tradeBeanList;
    private ArrayList<RegionBean> regionBeanList;
    /**
     * Each id starts empty and is set only by its picker; upload sends whatever the current values
     * are, so a row never picked is sent as an empty string.
     */
    private String regionId = "", tradeId = "", gmflId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        // Registers this screen with the application-wide MyApp instance.
        MyApp.getInstance().addActivity(this);
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.title_back);
        TextView titleTextView = (TextView) this.findViewById(R.id.title);
        titleTextView.setText("节水监管：新增单位");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so back from the
                // title bar never reports a new unit.
                finish();
            }
        });
        // All views and listeners are wired in initView, which runs after setContentView has
        // inflated the layout the lookups need.
        initView();
    }

    public void initView() {
        name = (PowerfulEditText) findViewById(R.id.c_name);
        address = (PowerfulEditText) findViewById(R.id.c_address);
        count = (PowerfulEditText) findViewById(R.id.c_count);
        social = (PowerfulEditText) findViewById(R.id.c_social);
        zip = (PowerfulEditText) findViewById(R.id.c_zip);
        tradeLinear = (LinearLayout) findViewById(R.id.llh);
        tradeText = (TextView) findViewById(R.id.c_hang);
        regionLinear = (LinearLayout) findViewById(R.id.llc);
        regionText = (TextView) findViewById(R.id.c_qu);
        economicsLinear = (LinearLayout) findViewById(R.id.ll_economic);
        economicsText = (TextView) findViewById(R.id.c_economic);
        waterLinear = (LinearLayout) findViewById(R.id.ll_water);
        waterText = (TextView) findViewById(R.id.c_water);
        upButton = (Button) findViewById(R.id.up);
        promptDialog = new PromptDialog(this);
        // Prompt behaviour is configured once here; later showInfo, showError and showSuccess
        // calls all use this builder's settings.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        tradeBeanList = new ArrayList<>();
        regionBeanList = new ArrayList<>();
        // The request is sent before the row listeners are attached; because the reply is
        // asynchronous, the guards in those listeners handle taps made before it lands.
        getRegion();
        tradeLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening a picker on an empty list would leave nothing to select, so the tap is
                // ignored until getRegion has filled the list.
                if (tradeBeanList != null && tradeBeanList.size() > 0) {
                    initTradePicker();
                }
            }
        });
        regionLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (regionBeanList != null && regionBeanList.size() > 0) {
                    initRegionPicker();
                }
            }
        });
        economicsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Classification options are fetched per trade, so without a tradeId the request
                // is not made and the user is told to pick a trade first.
                if (StringUtil.isNullOrEmpty(tradeId)) {
                    promptDialog.showInfo("请先选择所属行业");
                } else {
                    getGMFLData();
                }
            }
        });
        waterLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The water-related object list is fetched again on every tap rather than cached.
                getWaterData();
            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strName = name.getText().toString().trim();
                String strAddress = address.getText().toString().trim();
                String strCount = count.getText().toString().trim();
                String strSocial = social.getText().toString().trim();
                String strZip = zip.getText().toString().trim();
                String strTrade = tradeText.getText().toString().trim();
                // Unlike the other fields, the region text is not trimmed, but it is set only by
                // the region picker.
                String strRegion = regionText.getText().toString();
                String strEconomic = economicsText.getText().toString().trim();
                String strWater = waterText.getText().toString().trim();
                // Checks run in form order and stop at the first failure, so only one error
                // message is shown per tap.
                if (StringUtil.isNullOrEmpty(strName)) {
                    promptDialog.showError("请填写单位名称");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strAddress)) {
                    promptDialog.showError("请填写单位地址");
                    return;
                }
                //工商注册号没有就采用系统时间
                if (StringUtil.isNullOrEmpty(strCount)) {
                    // An empty registration number is replaced by the current time in milliseconds
                    // as a string, for example a 13-digit value such as "1712345678901".
                    strCount = String.valueOf(System.currentTimeMillis());
                }
                if (StringUtil.isNullOrEmpty(strSocial)) {
                    promptDialog.showError("请填写统一信用代码");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strZip)) {
                    promptDialog.showError("请填写邮编");
                    return;
                }
                // The picker rows are checked by their displayed text, not by id. The
                // classification row can read "无" after an empty server reply, which passes this
                // check while gmflId is still empty.
                if (StringUtil.isNullOrEmpty(strTrade)) {
                    promptDialog.showError("请选择所属行业");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strRegion)) {
                    promptDialog.showError("请选择所属区域");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strEconomic)) {
                    promptDialog.showError("请选择国民经济分类");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strWater)) {
                    promptDialog.showError("请选择涉水对象");
                    return;
                }
                //防止手抖双击提交数据
                if (!OnClickUtil.isFastDoubleClick()) {
                    // Type "1" is the first, checked submission; the result dialog may later
                    // resend the same values with type "2".
                    upload(strName, strAddress, strCount, strSocial, strZip, "1");
                } else {
                    Toast.makeText(AddActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 单位信息提交
     *
     * @param strName    单位
     * @param strAddress 地址
     * @param strCount   工商注册号
     * @param strSocial  统一信用代码
     * @param strZip     邮政编码
     * @param strType    检查状态：1检查 2 不检查
     */
    public void upload(String strName, String strAddress, String strCount, String strSocial, String strZip, String strType) {
        // The water-related selection is read from the view at call time rather than passed in, so
        // a type "2" resubmission sends whatever the row shows at that moment.
        String strWater = waterText.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // Credentials come from SPUtil on every request; this screen never changes them.
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("TYPE", strType);
        params.put("BUSINESS_NAME", strName);
        params.put("ADDRESS", strAddress);
        params.put("BUSINESS_CODE", strCount);
        params.put("TYSHXY_CODE", strSocial);
        params.put("ZIP_CODE", strZip);
        // These ids come from the pickers; regionId and tradeId are set together with their row
        // text, while gmflId may still be empty as noted above.
        params.put("TRADE_MANAGE_ID", tradeId);
        params.put("ADDRESS_CITY_ID", regionId);
        params.put("GMFL_CODE", gmflId);
        params.put("WADING_OBJECT", strWater);
        new OkHttpRequest.Builder().url(UrlUtils.UnitCreate)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            // A reply that is not valid JSON or lacks STATUS lands in the catch
                            // below, which only prints the trace and leaves the screen as it was.
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // Any STATUS other than 200 shows the server's INFO text as an error,
                            // and the form stays open.
                            if (jsonObject.getInt("STATUS") == 200) {
                                // strType is the value this call was made with, so a type "2"
                                // resubmission skips the unitList check and goes straight to
                                // success.
                                if (strType.equals("1")) {
                                    List<ReViewBean> beanList = FastJsonUtils.getJsonToList(ReViewBean.class, response.responseBody, "unitList");
                                    // A null or empty unitList takes the same success path as type
                                    // "2": flag "2" is returned and the screen closes.
                                    if (beanList != null && beanList.size() > 0) {
                                        builder = new AlertDialog.Builder(AddActivity.this);
                                        alertDialog = builder.create();
                                        // The custom layout is set after show, because showing the
                                        // AlertDialog installs its default content, which would
                                        // otherwise replace this layout.
                                        alertDialog.show();
                                        Window window = alertDialog.getWindow();
                                        if (window != null) {
                                            window.setContentView(R.layout.dialog_list_add);
                                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            TextView title = (TextView) window.findViewById(R.id.title);
                                            ListView listView = (ListView) window.findViewById(R.id.list);
                                            AddUintListAdapter adapter = new AddUintListAdapter(AddActivity.this, beanList);
                                            listView.setAdapter(adapter);
                                            Button no = (Button) window.findViewById(R.id.no);
                                            Button ok = (Button) window.findViewById(R.id.ok);
                                            no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Choosing "no" ends the flow without resubmitting.
                                                    // The caller receives the returned unitList with
                                                    // flag "1", so it can tell this case apart from a
                                                    // completed submission (flag "2").
                                                    alertDialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.putExtra("beanList", (Serializable) beanList);
                                                    intent.putExtra("flag", "1");
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The dialog is dismissed before the double-click
                                                    // check, so a blocked second tap still closes it
                                                    // without resending.
                                                    alertDialog.dismiss();
                                                    //防止手抖双击提交数据
                                                    if (!OnClickUtil.isFastDoubleClick()) {
                                                        // Resends the same values captured by this callback,
                                                        // but with type "2", so the reply closes the screen
                                                        // with flag "2".
                                                        upload(strName, strAddress, strCount, strSocial, strZip, "2");
                                                    } else {
                                                        Toast.makeText(AddActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                        // Touching outside is disabled so the user must choose one
                                        // of the two buttons.
                                        alertDialog.setCanceledOnTouchOutside(false);
                                    } else {
                                        // The success prompt is shown and finish is called at
                                        // once, so the prompt may only be seen briefly.
                                        promptDialog.showSuccess("提交成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("flag", "2");
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                } else {
                                    promptDialog.showSuccess("提交成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("flag", "2");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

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
                        // Network failures only show a message; the form keeps its values and the
                        // user can tap submit again.
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * A new picker is built on each tap over the current tradeBeanList. Since setPicker receives
     * that same list, options1 indexes it directly.
     */
    private void initTradePicker() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(AddActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tradeText.setText(tradeBeanList.get(options1).getTRADE_NAME());
                String newTradeId = tradeBeanList.get(options1).getTRADE_MANAGE_ID();
                // The classification list depends on the trade, so a different trade clears the
                // shown classification and gmflId. Picking the same trade again keeps them.
                if (!TextUtils.equals(tradeId, newTradeId)) {
                    economicsText.setText("");
                    gmflId = "";
                }
                tradeId = newTradeId;
            }
        }).setTitleText("所属行业").setSubCalSize(16).setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(this, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(this, R.color.btok))
                .setContentTextSize(18).setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。ture
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();

        // A single list gives a one-column picker, so only options1 matters in the select
        // callback.
        pvNoLinkOptions.setPicker(tradeBeanList);
        pvNoLinkOptions.show();
    }

    /**
     * Works like the trade picker, except changing the region clears nothing else.
     */
    private void initRegionPicker() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(AddActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                regionText.setText(regionBeanList.get(options1).getWATER_AREA_NAME());
                // The id is stored next to the visible name; upload sends this id as
                // ADDRESS_CITY_ID.
                regionId = regionBeanList.get(options1).getWATER_AREA_MANAGE_ID();
            }
        }).setTitleText("所属区域").setSubCalSize(16).setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(this, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(this, R.color.btok))
                .setContentTextSize(18).setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。ture
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();

        pvNoLinkOptions.setPicker(regionBeanList);
        pvNoLinkOptions.show();
    }

    /**
     * Requests the classification tree for the current tradeId; the click handler ensures tradeId
     * is non-empty before this is called.
     */
    private void getGMFLData() {
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("TRADE_MANAGE_ID", tradeId);
        new OkHttpRequest.Builder().url(UrlUtils.UnitManagementGMFL)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<DingerListBean> beanList = FastJsonUtils.getJsonToList(DingerListBean.class, response.responseBody, "data");
                                if (beanList.size() > 0) {
                                    // A non-empty reply opens a two-level picker: each top-level
                                    // entry's nodes become its second-column choices.
                                    initOptionTwoPicker(beanList);
                                } else {
                                    showToast("暂无可选项");
                                    // With no options the row shows "无" so that the submit check
                                    // on the row text passes; gmflId is not set here.
                                    economicsText.setText("无");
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
                        // Failures are silent here: no prompt or toast is shown, and the row keeps
                        // its previous text.
                        super.onFailure(e);

                    }
                }).build().request();
    }

    /**
     * 国民经济分类 选择弹框
     */
    ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();

    private void initOptionTwoPicker(List<DingerListBean> beanList) {

        // The field is reused across calls, so it is cleared first; without this, a second fetch
        // would append rows and break the index alignment with the new beanList.
        options2Items.clear();
        for (int i = 0; i < beanList.size(); i++) {
            ArrayList<TwoListBean> bankList = new ArrayList<>();
            // Each parent's nodes are copied into TwoListBean items carrying only name and code,
            // one inner list per parent, in the parent's order.
            for (int j = 0; j < beanList.get(i).getNodes().size(); j++) {
                String dingerName = beanList.get(i).getNodes().get(j).getDingerName();
                String dingerCode = beanList.get(i).getNodes().get(j).getDingerCode();
                TwoListBean sub = new TwoListBean();
                sub.setDingerCode(dingerCode);
                sub.setDingerName(dingerName);
                bankList.add(sub);
            }
            options2Items.add(bankList);
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the parent and option2 the child. For example, options1 = 1 and
                // option2 = 0 selects the first node of the second parent; its code becomes
                // gmflId.
                economicsText.setText(options2Items.get(options1).get(option2).getDingerName());
                gmflId = options2Items.get(options1).get(option2).getDingerCode();
            }
        }).setTitleText("国民经济分类").setSubCalSize(16).setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(this, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(this, R.color.btok))
                .setContentTextSize(18).setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。ture
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                }).build();
        // Passing both lists makes the picker show the children of the currently centred parent in
        // the second column.
        pickerView.setPicker(beanList, options2Items);
        pickerView.show();
    }

    /*
     *获取涉水对象
     */
    public void getWaterData() {
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.GetWadingObject)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<ProductMainOptionBean> beanList = FastJsonUtils.getJsonToList(ProductMainOptionBean.class, response.responseBody, "varList");
                                // An empty list opens nothing and shows no message.
                                if (beanList.size() > 0) {
                                    showMultiProductDialog(beanList);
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
                }).build().request();

    }


    /**
     * 涉水对象多选筛选框（多选）
     */
    public void showMultiProductDialog(List<ProductMainOptionBean> ingredientBeans) {
        // Splits the current row text on commas to give the adapter the previous selection, for
        // example "A,B" becomes ["A", "B"]. An empty row gives a list holding one empty string.
        List<String> mResult = new ArrayList<>(Arrays.asList(waterText.getText().toString().trim().split(",")));
        // As with the result dialog, the layout is set on the window only after show.
        AlertDialog dialog1 = new AlertDialog.Builder(this).create();
        dialog1.show();
        Window window = dialog1.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = (TextView) window.findViewById(R.id.title);
            ListView listViewl = (ListView) window.findViewById(R.id.listl);
            title.setText("涉水对象 （可多选）");
            Button no = (Button) window.findViewById(R.id.no);
            Button ok = (Button) window.findViewById(R.id.ok);
            // The adapter receives the options and the previous selection; the chosen items are
            // read back from it through getChoose when "ok" is pressed.
            MulProductAdapter mulProductAdapter = new MulProductAdapter(ingredientBeans, mResult);
            listViewl.setAdapter(mulProductAdapter);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty choice keeps the dialog open and asks the user to select at least
                    // one object.
                    if (mulProductAdapter.getChoose().size() > 0) {//有选择项，返回数据
                        String result = mulProductAdapter.getChoose().toString();
                        // The choice list's toString looks like "[A, B]". The regex removes
                        // brackets, spaces and the text "null", giving "A,B". Any space or "null"
                        // inside an option name is removed too, and "[null]" becomes an empty
                        // string, which is rejected below.
                        String FinalResult = result.replaceAll("(?:\\[|null|\\]| +)", "");
                        if (FinalResult.length() != 0) {
                            // The same transformation is applied again to build the text shown, so
                            // the row receives exactly FinalResult.
                            waterText.setText(mulProductAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                            if (dialog1 != null) {
                                dialog1.dismiss();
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
        // Outside touches do not close the dialog; only "no" or a successful "ok" does.
        dialog1.setCanceledOnTouchOutside(false);
    }

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /*
     * 功能描述: 获取所属行业和区域
     */

    public void getRegion() {
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.UnitTradeRegion)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<TradeCreateBean> beanTrade = FastJsonUtils.getJsonToList(TradeCreateBean.class, response.responseBody, "trades");
                                List<RegionBean> beanWare = FastJsonUtils.getJsonToList(RegionBean.class, response.responseBody, "wares");
                                // The results are appended rather than replacing the lists.
                                // getRegion is called once from initView, so each list holds a
                                // single copy.
                                tradeBeanList.addAll(beanTrade);
                                regionBeanList.addAll(beanWare);
                            } else {
                                // On a non-200 status the lists stay empty, so the trade and
                                // region rows remain unresponsive for the life of this screen.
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
        // Only the start of a touch is checked. If KeyBoardUtil decides the touch is away from the
        // focused view, the soft keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never stops the touch from
        // reaching its target.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when promptDialog.onBackPressed returns true; otherwise the
        // prompt consumes the press.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
