/*
 * Shows a multi-page survey form loaded from the server and saves the user's answers back.
 * initData posts the report identifiers and builds one ViewPager page per top-level group in
 * `bean`, each a ListView fed by AdapterFromCheckFill. The next button runs isRequiredJudge on the
 * current page, then moves forward through judeIntent. On the group named "生产及用水情况", judeIntent
 * rebuilds the product rows held in `addList` for the following page. On the last page,
 * NotRequiredJudge warns about empty optional fields, and a confirmed dialog calls getUpdate,
 * which turns every node and `addList` into the save request. The back key and the title back
 * button both go through isModifyinfo, which asks for confirmation only when an answer differs
 * from its loaded value.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.AdapterFromCheckFill;
import com.jaldador.Services.adapter.CheckViewPagerAdapter;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.ProductInputBean;
import com.jaldador.Services.bean.ProductListBean;
import com.jaldador.Services.bean.ProductListShowBean;
import com.jaldador.Services.bean.QuestionOneBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.ListViewHeightUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.AutoHeightViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomAdapt so that AndroidAutoSize scales this screen by width. It keeps all form
 * state in fields shared by the network callbacks, the navigation methods and the save path.
 */
public class CheckWaterFillFromActivity extends BaseActivity implements CustomAdapt {
    /**
     * Pager whose height follows the selected page through updateHeight, so pages of different
     * length fit their content.
     */
    private AutoHeightViewPager viewPager;
    /**
     * One inflated page per entry of `bean`, in the same order, so a page index is also an index
     * into `bean`.
     */
    private List<View> viewList;
    private CheckViewPagerAdapter viewPagerAdapter;

    private Button button1, button2;
    private PromptDialog promptDialog;
    /**
     * Top-level groups from "reportAllList". Its size decides how the two buttons behave: one
     * page, two pages or more. Each group's nodes hold both the loaded values and the bound
     * widgets that the checks read.
     */
    private List<QuestionOneBean> bean;

    /**
     * Intent extras reused by both requests. editFlag "0" is the only value that allows saving;
     * any other value turns the save step into a gray read-only label and a message.
     */
    private String IntentReportId, IntentBusinessId, editFlag, IntentDateYear, IntentTradeId;
    /**
     * Products from "productList" as display rows, built once in initData. judeIntent copies it to
     * seed or reset addList.
     */
    private ArrayList<ProductListShowBean> defaultList;

    private TextView textView;
    /**
     * Red hint text taken from the "tipsStr" extra. It is shown only when that extra is non-empty.
     */
    private String textStr = "";
    /**
     * Product rows currently attached to the first node of the page after the production group.
     * judeIntent replaces or refills it on each pass, isRequiredJudge checks its fill state for
     * type "15", and getUpdate sends it as "products".
     */
    private ArrayList<ProductListShowBean> addList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromfill);

        //这个是设置 app的高度
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        //用于在应用退出的时候结束所有的activity
        MyApp.getInstance().addActivity(this);

        LinearLayout title_back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        // The screen title comes from the caller through the "title" extra.
        title.setText(getIntent().getStringExtra("title"));

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same change check as the hardware back key, so unsaved edits
                // trigger a confirmation here too.
                isModifyinfo();
            }
        });

        // These extras must be read before initView, because initData puts them straight into the
        // load request.
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentBusinessId = getIntent().getStringExtra("businessId");
        editFlag = getIntent().getStringExtra("edit");
        IntentDateYear = getIntent().getStringExtra("dateYear");
        IntentTradeId = getIntent().getStringExtra("tradeId");

        promptDialog = new PromptDialog(this);
        // The loading dialog blocks touches while shown. The same instance is reused for every
        // loading, error, info and success message on this screen.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        initView();
    }


    public void initView() {
        button1 = findViewById(R.id.up);
        button2 = findViewById(R.id.next);
        viewPager = findViewById(R.id.viewpager);
        textView = findViewById(R.id.idss);

        // Created before initData so the response handler can append the groups into it.
        bean = new ArrayList<>();
        initData();
        viewList = new ArrayList<>();

        // The adapter holds the `viewList` reference. Pages are added to it in the load callback,
        // and the adapter is attached to the pager only after all of them exist.
        viewPagerAdapter = new CheckViewPagerAdapter(viewList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resizes the pager to the newly selected page. Without it, the pager keeps the
                // height of the previous page.
                viewPager.updateHeight(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Moves back one page and undoes the button changes that isRequiredJudge made on the way
        // forward. With two pages, going back always returns to page 0, so "上一步" hides and the
        // save label reverts to "下一步". With more pages, leaving page 1 hides "上一步", and leaving
        // the last page restores "下一步". For example, with 4 pages, pressing it on page 3 restores
        // "下一步" and shows page 2. On page 0 it does nothing.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() > 0) {
                    if (bean.size() == 2) {
                        button1.setVisibility(View.GONE);
                        button2.setText("下一步");
                        button2.setBackground(ContextCompat.getDrawable(CheckWaterFillFromActivity.this, R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));

                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else {
                        if (viewPager.getCurrentItem() == 1) {
                            button1.setVisibility(View.GONE);
                        } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                            button2.setText("下一步");
                            button2.setBackground(ContextCompat.getDrawable(CheckWaterFillFromActivity.this, R.drawable.bg_radius_main20));
                            button2.setTextColor(Color.parseColor("#ffffff"));

                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every forward step and the final save start with the required-field check of the
                // current page.
                isRequiredJudge();
            }
        });
    }

    public void initData() {
        ////获取提交的数据
        Map<String, String> map = new HashMap<>();
        // Session credentials come from shared preferences; the report, industry and year
        // identifiers come from the intent.
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_ID", IntentBusinessId);
        map.put("QUOTA_CENSUS_REPORT_ID", IntentReportId);
        map.put("QUOTA_CENSUS_REPORT_INFO_ID", getIntent().getStringExtra("infoId"));
        map.put("QUOTA_CENSUS_INDUSTRY_ID", IntentTradeId);
        map.put("DATE_YEAR", IntentDateYear);

        // Dismissed only on the STATUS 200 path, after the pages are built. On the other paths,
        // showError replaces the loading message.
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder().url(UrlUtils.CheckInfoList).type(1).body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data.responseBody);
                            // STATUS 200 builds the form, 10001 logs the user out, and any other
                            // status shows the server's INFO text.
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<QuestionOneBean> feedbackBeanList = FastJsonUtils.getJsonToList(QuestionOneBean.class, data.responseBody, "reportAllList");
                                List<ProductListBean> productBeanList = FastJsonUtils.getJsonToList(ProductListBean.class, data.responseBody, "productList");
                                List<DingerListBean> dingerListBean = FastJsonUtils.getJsonToList(DingerListBean.class, data.responseBody, "dingerManagerList");

                                // Each product becomes a display bean whose rows are three fixed
                                // entries (name, raw material, unit) followed by the pairs parsed
                                // from productInfo. getUpdate later splits these rows back into
                                // the same fields.
                                defaultList = new ArrayList<>();
                                for (int p = 0; p < productBeanList.size(); p++) {
                                    String productName = productBeanList.get(p).getProductName();
                                    String productRawMaterial = productBeanList.get(p).getProductRawMaterial();
                                    String productUnit = productBeanList.get(p).getProductUnit();

                                    ProductListShowBean productShowBean = new ProductListShowBean();
                                    ArrayList<ProductInputBean> productInputBeanList = new ArrayList<>();
                                    productInputBeanList.add(new ProductInputBean("产品名称", productName));
                                    productInputBeanList.add(new ProductInputBean("产品原料", productRawMaterial));
                                    productInputBeanList.add(new ProductInputBean("产品单位", productUnit));

                                    // productInfo is a ";"-separated list of "title:value" pairs.
                                    // For example, "A:5;B:" gives rows A=5 and B="". Empty
                                    // segments, such as the one after a trailing ";", are skipped.
                                    // A missing ":" gives an empty value, and any text after a
                                    // second ":" is dropped.
                                    List<String> proList = Arrays.asList(productBeanList.get(p).getProductInfo().split(";"));
                                    for (int i = 0; i < proList.size(); i++) {
                                        if (proList.get(i).isEmpty()) {
                                            continue;
                                        }
                                        ProductInputBean productInputBean = new ProductInputBean();
                                        String[] itemList = proList.get(i).split(":");
                                        productInputBean.setProductTitle(itemList[0]);
                                        productInputBean.setProductValue(itemList.length > 1 ? itemList[1] : "");

                                        productInputBeanList.add(productInputBean);
                                    }

                                    if (!StringUtil.isNullOrEmpty(productName)) {
                                        productShowBean.setItemTitle(productName);
                                    } else {
                                        productShowBean.setItemTitle("");
                                    }

                                    // A product counts as unfilled when any row, fixed rows
                                    // included, has a null or empty value. Because the three fixed
                                    // rows always exist, the loop always runs.
                                    Boolean isFill = false;
                                    for (int n = 0; n < productInputBeanList.size(); n++) {
                                        if (StringUtil.isNullOrEmpty(productInputBeanList.get(n).getProductValue())) {
                                            isFill = true;
                                            break;
                                        } else {
                                            isFill = false;
                                        }
                                    }

                                    // These two labels are compared as strings later.
                                    // isRequiredJudge blocks on "点击填写" for type "15" nodes, so the
                                    // exact text matters.
                                    if (isFill) {
                                        productShowBean.setIsFillIn("点击填写");
                                    } else {
                                        productShowBean.setIsFillIn("已填写");
                                    }

                                    productShowBean.setProductInputBeanList(productInputBeanList);
                                    defaultList.add(productShowBean);
                                }

                                bean.addAll(feedbackBeanList);

                                //设置页面数目
                                if (bean.size() == 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    if (editFlag.equals("0")) {
                                        button2.setText("保存");
                                    } else {
                                        button2.setBackground(ContextCompat.getDrawable(CheckWaterFillFromActivity.this, R.drawable.bg_radius_gray20));
                                        button2.setTextColor(Color.parseColor("#666666"));
                                        button2.setText("已生成报表无法修改");
                                    }
                                } else {
                                    if (bean.size() > 1) {
                                        button2.setVisibility(View.VISIBLE);
                                        button2.setText("下一步");
                                    }
                                }

                                //判断是否传入不通过原因
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("tipsStr"))) {
                                    textStr = getIntent().getStringExtra("tipsStr");
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText(textStr);
                                    textView.setTextColor(Color.parseColor("#F56C6C"));
                                }

                                promptDialog.dismiss();
                                // Builds one page per group. Each ListView gets that group's
                                // nodes, the edit flag and the dinger list, so the adapter can
                                // bind widgets into the nodes. The validation and save code read
                                // those widgets back.
                                for (int i = 0; i < bean.size(); i++) {
                                    View groupView = getLayoutInflater().inflate(R.layout.item_service_group, null);
                                    TextView title = groupView.findViewById(R.id.title);
                                    title.setText(bean.get(i).getName());

                                    ListView listView = groupView.findViewById(R.id.list);
                                    listView.setAdapter(new AdapterFromCheckFill(CheckWaterFillFromActivity.this, bean.get(i).getNodes(), editFlag, dingerListBean));

                                    viewList.add(groupView);
                                    // Registers the page at index i with the auto-height pager.
                                    // judeIntent later finds the next page with findViewWithTag
                                    // using the page index.
                                    viewPager.setViewPosition(groupView, i);
                                    // Runs after setAdapter, so the height is measured from the
                                    // adapter's rows.
                                    ListViewHeightUtil.setListViewHeight(listView);
                                }
                                // Attached once, after viewList holds every page, so the pager
                                // sees all pages on its first layout.
                                viewPager.setAdapter(viewPagerAdapter);
                            } else if (jsonObject.getInt("STATUS") == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(CheckWaterFillFromActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();

                                Intent messageIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                messageIntent.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(CheckWaterFillFromActivity.this).sendBroadcast(messageIntent);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("连接失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        promptDialog.showError("连接失败");

                    }
                }).build().request();
    }


    //判断是否是必填项
    public void isRequiredJudge() {
        // Holds the text of a required "主要产品" node so that a later type "17" node on the same page
        // can be checked against it. It is set only when such a node comes before the type "17"
        // node.
        String titles = "";
        // Checks only the nodes of the page currently shown. The first failing node shows a toast
        // and returns, so the button state and page stay as they are.
        List<QuestionSecondBean> bean2 = bean.get(viewPager.getCurrentItem()).getNodes();
        for (int i = 0; i < bean2.size(); i++) {
            QuestionSecondBean val = bean2.get(i);

            // Required nodes are checked by widget type. Non-required nodes go to the else branch
            // below, which checks only number format, product fill state and the conditional type
            // "17" rule.
            if (val.getIsRequired().equals("1")) {
                switch (val.getType()) {
                    //判断表格填空是否为空
                    case "0":
                        // A table cell node still showing the placeholder "[点击填写]" counts as
                        // unanswered.
                        if (val.getTextView().getText().toString().equals("[点击填写]")) {
                            showToast("请填写" + val.getName());
                            return;
                        }
                        break;

                    //判断多选框是否选择
                    case "2":
                        Boolean isChose = false;
                        // Passes as soon as one checkbox is checked. An empty option list leaves
                        // isChose false, so the node fails.
                        for (int j = 0; j < val.getOaResearchDdLists().size(); j++) {
                            QuestionSelectBean single = val.getOaResearchDdLists().get(j);
                            if (single.getCheckBox().isChecked()) {
                                isChose = true;
                                break;
                            } else {
                                isChose = false;
                            }
                        }

                        if (!isChose) {
                            showToast("请选择" + val.getName());
                            return;
                        }
                        break;

                    //判断单选框是否选择
                    case "3":
                        Boolean checkIt = false;
                        // Same rule for radio options, read from each option's stored checkRadio
                        // flag rather than from a widget.
                        for (int k = 0; k < val.getOaResearchDdLists().size(); k++) {
                            QuestionSelectBean singles = val.getOaResearchDdLists().get(k);
                            if (singles.getCheckRadio()) {
                                checkIt = true;
                                break;
                            } else {
                                checkIt = false;
                            }
                        }

                        if (!checkIt) {
                            showToast("请选择" + val.getName());
                            return;
                        }
                        break;

                    //判断输入框是否为1，4，8，10
                    case "1":
                    case "4":
                    case "8":
                    case "10":
                        if (TextUtils.isEmpty(val.getEditText().getText().toString().trim())) {
                            showToast("请填写" + val.getName());
                            return;
                        } else {
                            // Type "4" must also pass StringUtil.isValidNumber after trimming; the
                            // other edit types only need to be non-blank.
                            if (val.getType().equals("4")) {
                                if (!StringUtil.isValidNumber(val.getEditText().getText().toString().trim())) {
                                    showToast(val.getName() + "不符合格式");
                                    return;
                                }
                            }
                        }
                        break;

                    //判断选择框是否选择
                    case "5":
                    case "6":
                    case "11":
                    case "12":
                    case "13":
                        // Both branches require non-blank text. The "主要产品" branch also stores that
                        // text in titles for the type "17" check below.
                        if (val.getName().equals("主要产品")) {
                            titles = val.getTextView().getText().toString().trim();
                            if (TextUtils.isEmpty(val.getTextView().getText().toString().trim())) {
                                showToast("请选择" + val.getName());
                                return;
                            }
                        } else {
                            if (TextUtils.isEmpty(val.getTextView().getText().toString().trim())) {
                                showToast("请选择" + val.getName());
                                return;
                            }
                        }
                        break;

                    case "21":
                        if (TextUtils.isEmpty(val.getTextView().getText().toString().trim())) {
                            showToast("请选择" + val.getName());
                            return;
                        } else {
                            // When the chosen text contains "其他", the extra edit text for the
                            // free-form answer must also be filled.
                            if (val.getTextView().getText().toString().trim().contains("其他")) {
                                if (TextUtils.isEmpty(val.getEditText().getText().toString().trim())) {
                                    showToast("请填写" + val.getName());
                                    return;
                                }
                            }

                        }
                        break;
                }
            } else {
                // An optional type "4" field may be left blank, but text that is present must
                // still be a valid number.
                if (val.getType().equals("4")) {
                    if (!TextUtils.isEmpty(val.getEditText().getText().toString().trim())) {
                        if (!StringUtil.isValidNumber(val.getEditText().getText().toString().trim())) {
                            showToast(val.getName() + "不符合格式");
                            return;
                        }
                    }
                } else if (val.getType().equals("15")) {
                    // Type "15" carries the product rows; each entry in addList must be marked
                    // "已填写". For example, rows {A "已填写", B "点击填写"} stop here with a toast naming
                    // B.
                    if (addList.size() > 0) {
                        for (int j = 0; j < addList.size(); j++) {
                            if (addList.get(j).getIsFillIn().equals("点击填写")) {
                                showToast("请填写" + addList.get(j).getItemTitle());
                                return;
                            }
                        }
                    }
                } else if (val.getType().equals("17")) {
                    // Type "17" becomes mandatory only when the main product choice earlier on
                    // this page was exactly "未列出产品".
                    if (titles.equals("未列出产品")) {
                        if (StringUtil.isNullOrEmpty(val.getTextView().getText().toString().trim())) {
                            showToast("请填写" + val.getName());
                            return;
                        }
                    }
                }

            }
        }

        // All checks passed. What happens next depends on the page count and the current page. The
        // button change is made before judeIntent moves the pager, so the label matches the page
        // about to be shown.
        if (bean.size() == 1) { //只有一个页面

            if (editFlag.equals("0")) {
                NotRequiredJudge();
            } else {
                promptDialog.showError("您已生成报表无法进行修改");
            }

        } else if (bean.size() == 2) { //多表项
            // With two pages, leaving page 0 lands on the final page. So "上一步" appears and the
            // next button becomes "保存", or the gray read-only label when editing is off.
            if (viewPager.getCurrentItem() == 0) {

                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(CheckWaterFillFromActivity.this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }

                judeIntent();
            } else if (viewPager.getCurrentItem() == 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }

            }
        } else {
            // With three or more pages: leaving page 0 reveals "上一步"; leaving page size-2 turns
            // the button into "保存", because the next page is the last; on the last page it saves;
            // any other page just advances. For example, with 4 pages: 0→1, 1→2, 2→3 with "保存",
            // then page 3 saves.
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                judeIntent();
            } else if (viewPager.getCurrentItem() == bean.size() - 2) {
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(CheckWaterFillFromActivity.this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }

                judeIntent();
            } else if (viewPager.getCurrentItem() == bean.size() - 1) {

                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }

            } else {
                judeIntent();
            }
        }
    }

    /**
     * Advances one page. When the current group is "生产及用水情况", it first refreshes the product rows
     * in the first node of the next page. That means the next page must exist and its first node
     * must be the product list node.
     */
    public void judeIntent() {
        int currenP = viewPager.getCurrentItem();
        int nextP = viewPager.getCurrentItem() + 1;

        if (bean.get(viewPager.getCurrentItem()).getName().equals("生产及用水情况")) {

            if (editFlag.equals("0")) {
                // chanName_one and chanName_two collect the loaded values of the two product
                // selectors, while ORdd_name joins what they currently show. Comparing the two
                // joined strings tells whether the user changed the product choice.
                String chanName_one = "", chanName_two = "", chanValue = "";
                String ORdd_name = "";

                for (int k = 0; k < bean.get(currenP).getNodes().size(); k++) {
                    String itemTitle = bean.get(currenP).getNodes().get(k).getName();

                    // Only the "主要产品" and "未列出主要产品" nodes count. Blank displayed texts are
                    // skipped, so selections "A" and "" join to "A".
                    if (itemTitle.equals("主要产品") || itemTitle.equals("未列出主要产品")) {
                        String getValue = bean.get(currenP).getNodes().get(k).getValue();
                        String getText = bean.get(currenP).getNodes().get(k).getTextView().getText().toString();

                        if (itemTitle.equals("主要产品")) {
                            chanName_one = getValue;
                        } else {
                            chanName_two = getValue;
                        }

                        if (!StringUtil.isNullOrEmpty(getText)) {
                            if (!StringUtil.isNullOrEmpty(ORdd_name)) {
                                ORdd_name = ORdd_name + "," + getText;
                            } else {
                                ORdd_name = getText;
                            }
                        }

                    }
                }

                // Joins the loaded values the same way as ORdd_name. For example, loaded "A" and
                // "B" give "A,B", which matches a display of "A" and "B".
                if (!StringUtil.isNullOrEmpty(chanName_two)) {
                    chanValue = chanName_one + "," + chanName_two;
                } else {
                    chanValue = chanName_one;
                }

                //如果没有改变选中的值，就listview的数据不变化
                if (ORdd_name.equals(chanValue)) {

                    if (addList != null && addList.size() > 0) {
                        addList.clear();
                    }

                    if (!ORdd_name.equals("未列出产品")) {
                        for (int v = 0; v < defaultList.size(); v++) {
                            ProductListShowBean productListShowBean = new ProductListShowBean();
                            productListShowBean.setItemTitle(defaultList.get(v).getItemTitle());
                            productListShowBean.setProductInputBeanList(defaultList.get(v).getProductInputBeanList());
                            productListShowBean.setIsFillIn(defaultList.get(v).getIsFillIn());
                            addList.add(productListShowBean);
                        }

                        bean.get(nextP).getNodes().get(0).setSelectItem(ORdd_name);
                        bean.get(nextP).getNodes().get(0).setAddlist(addList);
                    }

                } else {

                    // The selection was changed, but it equals what the next page already holds.
                    // So the rows the user typed there are kept, and the method only moves the
                    // pager.
                    if (ORdd_name.equals(bean.get(nextP).getNodes().get(0).getSelectItem())) {
                        viewPager.setCurrentItem(nextP);
                        return;
                    }

                    // Records the new selection on the next page's first node before the rows are
                    // rebuilt from it.
                    bean.get(nextP).getNodes().get(0).setSelectItem(ORdd_name);

                    //将addList的数据保存，修改选择产品时，未发生改变的item项显示数据不变
                    if (addList.size() == 0) {
                        // Seeds addList with the server products on the first change. A product
                        // that stays selected then keeps its loaded values.
                        addList.addAll(defaultList);
                    }

                    // Rebuilds the list in selection order. A product already in addList is reused
                    // with its rows and fill state. A new product gets defaultList[0]'s row titles
                    // with empty values and is marked "点击填写". For example, addList {A filled, B}
                    // and selection "A,C" give {A filled, C blank}. When defaultList is empty, only
                    // the three fixed rows are used.
                    if (!StringUtil.isNullOrEmpty(bean.get(nextP).getNodes().get(0).getSelectItem())) {
                        String[] itemList = bean.get(nextP).getNodes().get(0).getSelectItem().split(",");
                        ArrayList<ProductListShowBean> nowtList = new ArrayList<>();

                        for (int j = 0; j < itemList.length; j++) {
                            if (!itemList[j].equals("未列出产品") && !StringUtil.isNullOrEmpty(itemList[j])) {

                                Boolean isPresent = false;

                                for (int i = 0; i < addList.size(); i++) {
                                    if (itemList[j].equals(addList.get(i).getItemTitle())) {
                                        ProductListShowBean productShowBean = new ProductListShowBean();
                                        productShowBean.setItemTitle(itemList[j]);
                                        productShowBean.setIsFillIn(addList.get(i).getIsFillIn());
                                        productShowBean.setProductInputBeanList(addList.get(i).getProductInputBeanList());
                                        nowtList.add(productShowBean);

                                        isPresent = true;
                                        break;
                                    } else {
                                        isPresent = false;
                                    }
                                }

                                if (!isPresent) {
                                    List<ProductInputBean> list = defaultList.isEmpty()
                                            ? Arrays.asList(new ProductInputBean("产品名称", ""), new ProductInputBean("产品原料", ""), new ProductInputBean("产品单位", ""))
                                            : defaultList.get(0).getProductInputBeanList();
                                    List<ProductInputBean> clistList = new ArrayList<>();
                                    for (int w = 0; w < list.size(); w++) {
                                        ProductInputBean productInputBean = new ProductInputBean();
                                        productInputBean.setProductTitle(list.get(w).getProductTitle());
                                        productInputBean.setProductValue("");

                                        clistList.add(productInputBean);
                                    }

                                    ProductListShowBean productShowBean = new ProductListShowBean();
                                    productShowBean.setItemTitle(itemList[j]);
                                    productShowBean.setIsFillIn("点击填写");
                                    productShowBean.setProductInputBeanList(clistList);
                                    nowtList.add(productShowBean);
                                }

                            }
                        }

                        // nowtList already holds its own beans, so emptying the old list does not
                        // affect them. addList then points to the new list, which is also handed
                        // to the next node.
                        if (addList != null && addList.size() > 0) {
                            addList.clear();
                        }
                        addList = nowtList;
                        bean.get(nextP).getNodes().get(0).setAddlist(addList);

                    }
                }
            } else {
                // Read-only mode: ignores selector changes and shows every server product with a
                // non-empty name, copying each product's title, row list and fill state.
                if (addList != null && addList.size() > 0) {
                    addList.clear();
                }

                ArrayList<ProductListShowBean> addShowList = new ArrayList<>();
                for (int i = 0; i < defaultList.size(); i++) {
                    if (!StringUtil.isNullOrEmpty(defaultList.get(i).getItemTitle())) {
                        ProductListShowBean productListShowBean = new ProductListShowBean();
                        productListShowBean.setItemTitle(defaultList.get(i).getItemTitle());
                        productListShowBean.setProductInputBeanList(defaultList.get(i).getProductInputBeanList());
                        productListShowBean.setIsFillIn(defaultList.get(i).getIsFillIn());
                        addShowList.add(productListShowBean);
                    }
                }
                addList = addShowList;
                bean.get(nextP).getNodes().get(0).setAddlist(addList);

            }

            // Looks up the next page by its index tag and sets the same adapter again so the list
            // rebinds to the changed rows. The height is then measured again, and both adapters
            // are notified before the pager moves. Otherwise, the page would keep its old row
            // count and height.
            ListView listView = (ListView) viewPager.findViewWithTag(nextP).findViewById(R.id.list);
            AdapterFromCheckFill adapter = (AdapterFromCheckFill) listView.getAdapter();
            listView.setAdapter(adapter);
            ListViewHeightUtil.setListViewHeight(listView);
            adapter.notifyDataSetChanged();
            viewPagerAdapter.notifyDataSetChanged();

            viewPager.setCurrentItem(nextP);
        } else {
            // Any other group only advances; addList is untouched.
            viewPager.setCurrentItem(nextP);
        }

    }


    //判断可填不可填项数据是否空
    public void NotRequiredJudge() {
        // Runs only when saving. It scans every page, not just the current one, and looks only at
        // optional nodes (isRequired "0"). The first empty one opens a dialog, which asks whether
        // to save anyway, and returns. Either dialog leads to getUpdate on confirm, so empty
        // optional fields warn but never block.
        for (int k = 0; k < bean.size(); k++) {
            List<QuestionSecondBean> list = bean.get(k).getNodes();
            for (int i = 0; i < list.size(); i++) {
                QuestionSecondBean val = list.get(i);

                if (val.getIsRequired().equals("0")) {
                    switch (val.getType()) {
                        //判断表格填空是否为空
                        case "0":
                            // Uses the same emptiness rules as isRequiredJudge, plus type "17"
                            // among the text-view types. Number format is not checked here,
                            // because isRequiredJudge already did that per page.
                            if (val.getTextView().getText().toString().equals("[点击填写]")) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        //判断多选框是否选择
                        case "2":
                            Boolean isChose = false;
                            for (int j = 0; j < val.getOaResearchDdLists().size(); j++) {
                                QuestionSelectBean single = val.getOaResearchDdLists().get(j);
                                if (single.getCheckBox().isChecked()) {
                                    isChose = true;
                                    break;
                                } else {
                                    isChose = false;
                                }
                            }

                            if (!isChose) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        //判断单选框是否选择
                        case "3":
                            Boolean checkIt = false;
                            for (int k1 = 0; k1 < val.getOaResearchDdLists().size(); k1++) {
                                QuestionSelectBean singles = val.getOaResearchDdLists().get(k1);
                                if (singles.getCheckRadio()) {
                                    checkIt = true;
                                    break;
                                } else {
                                    checkIt = false;
                                }
                            }

                            if (!checkIt) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        //判断输入框是否为1，4，8，10
                        case "1":
                        case "4":
                        case "8":
                        case "10":
                            if (TextUtils.isEmpty(val.getEditText().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        //判断选择框是否选择
                        case "5":
                        case "6":
                        case "11":
                        case "12":
                        case "13":
                        case "17":
                            if (TextUtils.isEmpty(val.getTextView().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        case "21":
                            if (TextUtils.isEmpty(val.getTextView().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            } else {
                                if (val.getTextView().getText().toString().trim().contains("其他")) {
                                    if (TextUtils.isEmpty(val.getEditText().getText().toString().trim())) {
                                        getDialog("部分内容为空，是否继续保存?");
                                        return;
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }

        // No optional field is empty, so a plain confirmation is shown.
        getDialog("确认保存填报信息?");
    }


    //提交数据
    public void getUpdate() {
        // Turns every node on every page into a flat "formData" array of {TYPE,
        // QUOTA_CENSUS_DETAIL_ID, INPUT_INFO} objects. It reads the live widgets, not the stored
        // values, so the request reflects what is on screen.
        try {
            //获取普通的数据
            JSONArray waterMainArray = new JSONArray();
            for (int k = 0; k < bean.size(); k++) {
                List<QuestionSecondBean> list = bean.get(k).getNodes();
                for (int i = 0; i < list.size(); i++) {
                    QuestionSecondBean val = list.get(i);

                    JSONObject jsonObject = new JSONObject();
                    // A table node sends no entry of its own. Each of its cells becomes one entry
                    // with the cell's own type, id and value.
                    if (val.getType().equals("0")) {
                        List<QuestionThreeBean> answer = val.getNodes();
                        for (int j = 0; j < answer.size(); j++) {
                            JSONObject jsonObj2 = new JSONObject();
                            QuestionThreeBean item = answer.get(j);
                            jsonObj2.put("TYPE", item.getType());
                            jsonObj2.put("QUOTA_CENSUS_DETAIL_ID", item.getId());
                            jsonObj2.put("INPUT_INFO", item.getValue());
                            waterMainArray.put(jsonObj2);
                        }
                    } else {
                        jsonObject.put("TYPE", val.getType());
                        jsonObject.put("QUOTA_CENSUS_DETAIL_ID", val.getId());

                        // Checked option names are joined with ",". For example, options A, B, C
                        // with A and C checked send "A,C". With none checked, an empty string is
                        // sent.
                        if (val.getType().equals("2")) {
                            String itemTitle = "";
                            for (QuestionSelectBean item : val.getOaResearchDdLists()) {
                                if (item.getCheckBox().isChecked()) {
                                    if (StringUtil.isNullOrEmpty(itemTitle)) {
                                        itemTitle = item.getOrdd_name();
                                    } else {
                                        itemTitle = itemTitle + "," + item.getOrdd_name();
                                    }
                                }
                            }
                            jsonObject.put("INPUT_INFO", itemTitle);
                            waterMainArray.put(jsonObject);
                        } else if (val.getType().equals("3")) {
                            // Sends one entry for each option whose checkRadio flag is set. When
                            // no option is set, this node adds nothing to formData.
                            for (QuestionSelectBean item : val.getOaResearchDdLists()) {
                                if (item.getCheckRadio()) {
                                    jsonObject.put("INPUT_INFO", item.getOrdd_name());
                                    waterMainArray.put(jsonObject);
                                }
                            }
                        } else if (val.getType().equals("1") || val.getType().equals("4") || val.getType().equals("8") || val.getType().equals("10")) {
                            jsonObject.put("INPUT_INFO", val.getEditText().getText().toString().trim());
                            waterMainArray.put(jsonObject);
                        } else if (val.getType().equals("5") || val.getType().equals("6") || val.getType().equals("11") || val.getType().equals("12") || val.getType().equals("13") || val.getType().equals("17")) {
                            jsonObject.put("INPUT_INFO", val.getTextView().getText().toString().trim());
                            waterMainArray.put(jsonObject);
                        } else if (val.getType().equals("21")) {
                            // For an answer containing "其他", the free text is appended after ":".
                            // For example, "其他" plus "X" sends "其他:X".
                            String types = val.getTextView().getText().toString().trim();
                            if (types.contains("其他")) {
                                types = types + ":" + val.getEditText().getText().toString().trim();
                            }
                            jsonObject.put("INPUT_INFO", types);
                            waterMainArray.put(jsonObject);
                        } else {
                            // Any other type, for example "15", still sends its id, with an empty
                            // INPUT_INFO.
                            jsonObject.put("INPUT_INFO", "");
                            waterMainArray.put(jsonObject);
                        }
                    }

                }
            }


            //获取自定义的数据
            JSONArray aarays = new JSONArray();
            // Turns each product in addList back into productName, productRawMaterial, productUnit
            // and productInfo, mirroring how initData split them. Every row other than the three
            // fixed titles is joined as "title:value" with ";". For example, rows W=5 and C=red
            // give "W:5;C:red".
            for (int i = 0; i < addList.size(); i++) {
                List<ProductInputBean> cusList = addList.get(i).getProductInputBeanList();
                JSONObject cusObject = new JSONObject();
                String getData = "";
                for (int j = 0; j < cusList.size(); j++) {

                    if (cusList.get(j).getProductTitle().equals("产品名称")) {
                        cusObject.put("productName", cusList.get(j).getProductValue());
                    } else if (cusList.get(j).getProductTitle().equals("产品原料")) {
                        cusObject.put("productRawMaterial", cusList.get(j).getProductValue());
                    } else if (cusList.get(j).getProductTitle().equals("产品单位")) {
                        cusObject.put("productUnit", cusList.get(j).getProductValue());
                    } else {
                        String item = cusList.get(j).getProductTitle() + ":" + cusList.get(j).getProductValue();
                        if (StringUtil.isNullOrEmpty(getData)) {
                            getData = item;
                        } else {
                            getData = getData + ";" + item;
                        }
                    }

                    // productInfo is written after the last row, whatever that row's title, so all
                    // extra pairs are included. A product with no rows sends an empty object.
                    if (j == cusList.size() - 1) {
                        cusObject.put("productInfo", getData);
                    }
                }
                aarays.put(cusObject);

            }

            ////获取提交的数据
            Map<String, String> map = new HashMap<>();
            map.put("USER_ID", SPUtil.getString("UserId"));
            map.put("TOKEN", SPUtil.getString("Token"));
            map.put("QUOTA_CENSUS_REPORT_ID", IntentReportId);
            map.put("QUOTA_CENSUS_REPORT_INFO_ID", getIntent().getStringExtra("infoId"));
            map.put("QUOTA_CENSUS_INDUSTRY_ID", IntentTradeId);
            map.put("BUSINESS_ID", IntentBusinessId);
            map.put("DATE_YEAR", IntentDateYear);
            map.put("formData", waterMainArray.toString());
            // An empty products array is sent as an empty string rather than "[]".
            if (aarays.toString().equals("[]")) {
                map.put("products", "");
            } else {
                map.put("products", aarays.toString());
            }

            promptDialog.showLoading("保存中");
            new OkHttpRequest.Builder().url(UrlUtils.CheckSaveInfo).type(1).body(map)
                    .callback(new AbsRequestCallBack<String>() {
                        @Override
                        public void onSuccess(Response<String> data) {
                            super.onSuccess(data);
                            try {
                                JSONObject jsonObject = new JSONObject(data.responseBody);
                                // On success, the caller gets RESULT_OK and this screen closes.
                                // Any other status keeps the form open with the server's INFO
                                // text.
                                if (jsonObject.getInt("STATUS") == 200) {
                                    promptDialog.showSuccess("保存成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    promptDialog.showError(jsonObject.getString("INFO"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                promptDialog.showError("连接失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            promptDialog.showError("连接失败");
                        }
                    }).build().request();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //确认更新对话框
    public void getDialog(String name) {
        // The same confirmation dialog serves both save messages; the caller passes the text.
        // Confirming dismisses it and calls getUpdate, unless OnClickUtil reports a fast repeated
        // click, which shows a toast instead. That guard keeps a quick double tap from sending the
        // save twice.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(name).setClose(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
                if (OnClickUtil.isFastDoubleClick()) {
                    showToast("请不要重复点击");
                } else {
                    getUpdate();
                }
            }

            @Override
            public void onNegativeClick() {
                commonDialog.dismiss();
            }
        }).show();
    }


    //解决键盘会遮挡住EditText，当点击空白区域收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, hides the soft keyboard when KeyBoardUtil judges the touch to be
        // outside the focused view. The event is always passed on, so normal touch handling still
        // happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //监听物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the change check instead of closing the
        // screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isModifyinfo();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //返回对话框
    public void getBackDialog() {
        // Confirming closes the screen without saving; cancelling only dismisses the dialog.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage("确定返回?修改信息将不会保存").setClose(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
                finish();

            }

            @Override
            public void onNegativeClick() {
                commonDialog.dismiss();
            }
        }).show();
    }


    //判断是否有填写内容
    public void isModifyinfo() {

        // Only editable forms are checked; read-only forms close at once. It compares each node's
        // live answer with the value loaded from the server and stops at the first difference. The
        // labelled break leaves the node loop from inside the table-cell loop, and the plain
        // breaks leave the node loop directly. isRun then stops the page loop.
        if (editFlag.equals("0")) {
            Boolean isChangeData = false;

            for (QuestionOneBean one : bean) {
                Boolean isRun = false;

                Loop1:
                for (QuestionSecondBean two : one.getNodes()) {
                    if (two.getType().equals("0")) {
                        for (QuestionThreeBean three : two.getNodes()) {
                            // Table cells track edits in their own modify flag instead of
                            // comparing text.
                            if (three.getModify()) {
                                isChangeData = true;
                                isRun = true;
                                break Loop1;
                            }
                        }
                    } else {
                        if (two.getType().equals("2")) {
                            List<String> nodeList = new ArrayList<>();
                            for (QuestionSelectBean four : two.getOaResearchDdLists()) {
                                if (four.getCheckBox().isChecked()) {
                                    nodeList.add(four.getOrdd_name());
                                }
                            }
                            // The loaded value is a ","-separated list of option names. When
                            // StringUtil.checkDifferent returns false for the loaded and checked
                            // lists, the node counts as changed.
                            String[] itemChild = two.getValue().split(",");
                            List<String> checkList = new ArrayList<>();
                            for (int k = 0; k < itemChild.length; k++) {
                                checkList.add(itemChild[k]);
                            }

                            Boolean isChange = StringUtil.checkDifferent(checkList, nodeList);
                            if (!isChange) { //两个集合不一致
                                isChangeData = true;
                                isRun = true;
                                break;
                            }
                        } else if (two.getType().equals("3")) {
                            // Uses the last option whose radio flag is set, or "" when none is.
                            // For example, loaded "A" with B selected counts as a change.
                            String IntentChange = "";
                            for (QuestionSelectBean four : two.getOaResearchDdLists()) {
                                if (four.getCheckRadio()) {
                                    IntentChange = four.getOrdd_name();
                                }
                            }

                            if (!two.getValue().equals(IntentChange)) {
                                isChangeData = true;
                                isRun = true;
                                break;
                            }
                        } else if (two.getType().equals("1") || two.getType().equals("4") || two.getType().equals("8") || two.getType().equals("10")) {
                            // The text is compared untrimmed, so adding only spaces also counts as
                            // a change. Types not listed here, such as "21", "15" and "17", are
                            // not compared.
                            String IntentChange = two.getEditText().getText().toString();
                            if (!two.getValue().equals(IntentChange)) {
                                isChangeData = true;
                                isRun = true;
                                break;
                            }
                        } else if (two.getType().equals("5") || two.getType().equals("6") || two.getType().equals("11") || two.getType().equals("12") || two.getType().equals("13")) {
                            String IntentChange = two.getTextView().getText().toString();
                            if (!two.getValue().equals(IntentChange)) {
                                isChangeData = true;
                                isRun = true;
                                break;
                            }
                        }
                    }
                }

                if (isRun) {
                    break;
                }
            }

            // Any difference asks before discarding; otherwise the screen closes immediately.
            if (isChangeData) {
                getBackDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    public boolean isBaseOnWidth() {
        // AutoSize adapts this screen by screen width.
        return true;
    }

    @Override
    public float getSizeInDp() {
        // Returning 0 makes AndroidAutoSize use the design size configured for the app instead of
        // a screen-specific one.
        return 0;
    }


    /**
     * Short toast used for the validation messages on this screen.
     */
    public void showToast(String name) {
        Toast.makeText(CheckWaterFillFromActivity.this, name, Toast.LENGTH_SHORT).show();
    }


}
