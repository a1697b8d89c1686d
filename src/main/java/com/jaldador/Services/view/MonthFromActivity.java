/*
 * Loads a monthly report form from the server and shows it as a paged form: each top-level group
 * in the response becomes one ListView page in an auto-height ViewPager, and AdapterFromMonth
 * binds each item's widgets back onto the beans. The next button checks the required fields of the
 * current page. On pages whose names refer to water quantities, it also checks that the totals
 * match the sums of their parts, and it moves forward only when everything passes. The previous
 * button moves back and restores the button labels. On the last page, saving is offered only when
 * the edit extra is "0". Saving scans every page for empty optional fields, asks for confirmation,
 * then serialises every answer into a JSON array and posts it. Back navigation compares the widget
 * values with the loaded values, and asks before discarding changes.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.jaldador.Services.adapter.AdapterFromMonth;
import com.jaldador.Services.adapter.ViewPagerAdapter;
import com.jaldador.Services.bean.DingerListBean;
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
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.AutoHeightViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen that owns the loaded form (bean), its page views and the two navigation buttons.
 * Implementing CustomAdapt lets the screen size be adapted per activity, based on screen width.
 */
public class MonthFromActivity extends BaseActivity implements CustomAdapt {

    /**
     * button1 is the previous-page button, hidden on the first page. button2 is the next, save or
     * locked button, and its label and background change with the page position and editFlag.
     */
    private Button button1, button2;
    private AutoHeightViewPager viewPager;
    private TextView textView;
    /**
     * Holds the inflated page views in the same order as bean, so page index i in the ViewPager
     * always shows group bean.get(i). The adapter is built on this list, and the list is filled in
     * the load callback before setAdapter is called.
     */
    private List<View> viewList;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Top-level groups parsed from the load response. After binding, each nested item also carries
     * references to its EditText, TextView, CheckBox or radio state, which the validation, save
     * and change-detection code read.
     */
    private List<QuestionOneBean> bean;
    /**
     * Values read from the launching Intent. They identify the report for both the load request
     * and the save request. IntentTradeId is also the fallback trade id used on save.
     */
    private String IntentTradeId, IntentSubNum, IntentBusinessId, IntentReportId, IntentDateYear;
    /**
     * The sub number sent with the save request, one higher than the one sent on load. For
     * example, a subNum extra of "2" loads with SUB_NUM 2 and saves with SUB_NUM 3.
     */
    private int SubNumUpdate;
    private PromptDialog promptDialog;
    /**
     * Only the value "0" enables saving. Any other value, including a different string, puts the
     * buttons in the grey "cannot modify" state and replaces saving with an info or error message.
     */
    private String editFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read and promptDialog is created before initView runs. This order is
        // needed because initView calls initData, which puts those extras in the request body and
        // shows the loading dialog.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fromfill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout title_back = findViewById(R.id.title_back);
        TextView titleView = findViewById(R.id.title);
        // The screen title comes straight from the "title" extra.
        titleView.setText(getIntent().getStringExtra("title"));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow goes through the same change check as the hardware back
                // key, so unsaved edits are confirmed in both cases.
                isModifyinfo();
            }
        });

        IntentTradeId = getIntent().getStringExtra("tradeId");
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentBusinessId = getIntent().getStringExtra("businessId");
        IntentSubNum = getIntent().getStringExtra("subNum");
        editFlag = getIntent().getStringExtra("edit");
        // subNum must be a decimal integer string, because it is parsed here and incremented for
        // the save request.
        SubNumUpdate = Integer.parseInt(IntentSubNum) + 1;
        IntentDateYear = getIntent().getStringExtra("dateYear");

        // The loading and status dialog is shared by the load and save requests. With
        // touchAble(false), touches are not passed through while it is shown.
        promptDialog = new PromptDialog(this);
        //设置自定义属性
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        initView();

    }

    /**
     * Looks up the views, starts the load, then wires the listeners. initData only issues the
     * request; the pages, viewList and the adapter are used in its success callback, so viewList
     * and viewPagerAdapter must be assigned before that callback runs.
     */
    public void initView() {

        button1 = findViewById(R.id.up);
        button2 = findViewById(R.id.next);
        viewPager = findViewById(R.id.viewpager);
        textView = findViewById(R.id.idss);
        bean = new ArrayList<>();
        initData();

        viewList = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter(viewList);

        // Tapping the underlined hint opens DownUrlActivity with a fixed document URL and an
        // instructions title. The hint only becomes visible after a successful load.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MonthFromActivity.this, DownUrlActivity.class);
                intent.putExtra("url", "http://docs.example/pdf/pdf.html?file=http://docs.example:8071/uploadFiles/app/file/202103/yuebaoshuoming.pdf");
                intent.putExtra("title", "填写说明");
                startActivity(intent);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Recomputes the pager height for the newly selected page, because each page's
                // ListView has a different full height.
                viewPager.updateHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Moves back one page and undoes what the next button changed. With exactly two pages,
        // going back always lands on page 0, so button1 is hidden and button2 returns to the
        // main-coloured next label. With more pages, leaving page 1 hides button1, and leaving the
        // last page restores the next label. For example, with 4 pages: on page 3, the label is
        // reset and the pager goes to 2; on page 1, button1 is hidden and the pager goes to 0.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On page 0 there is no earlier page, so the click does nothing.
                if (viewPager.getCurrentItem() > 0) {
                    if (bean.size() == 2) {

                        button1.setVisibility(View.GONE);

                        button2.setText("下一步");
                        button2.setBackground(ContextCompat.getDrawable(MonthFromActivity.this, R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));

                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else {
                        if (viewPager.getCurrentItem() == 1) {
                            button1.setVisibility(View.GONE);
                        } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                            button2.setText("下一步");
                            button2.setBackground(ContextCompat.getDrawable(MonthFromActivity.this, R.drawable.bg_radius_main20));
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
                isRequiredJudge();
            }

        });

    }

    /**
     * Checks only the required fields of the page now shown, then decides what the next button
     * does on that page. Any failure shows one toast naming the field and returns, so the user
     * stays on the page. The type code decides which widget is read: "1", "4", "8" and "10" use an
     * EditText; "2" uses checkboxes; "3" uses a radio flag; "0" uses a TextView placeholder; the
     * remaining listed codes use a TextView that must not be blank.
     */
    public void isRequiredJudge() {

        List<QuestionSecondBean> currentDatas;
        currentDatas = bean.get(viewPager.getCurrentItem()).getNodes();

        for (int i = 0; i < currentDatas.size(); i++) {
            QuestionSecondBean currentList = currentDatas.get(i);
            if (currentList.getIsRequired().equals("1")) {
                switch (currentList.getType()) {
                    case "1":
                    case "4":
                    case "8":
                    case "10":

                        // Blank or whitespace-only input fails, because the text is trimmed before
                        // the empty check.
                        if (TextUtils.isEmpty(currentList.getEditText().getText().toString().trim())) {
                            showToast("请填写" + currentList.getName());
                            return;
                        }

                        // Type "4" must also pass StringUtil.isValidNumber, so a filled but
                        // non-numeric value blocks the page with a format message.
                        if (currentList.getType().equals("4")) {
                            if (!StringUtil.isValidNumber(currentList.getEditText().getText().toString().trim())) {
                                showToast(currentList.getName() + "不符合格式");
                                return;
                            }
                        }

                        break;
                    case "2":
                        // At least one checkbox must be ticked. The loop stops at the first ticked
                        // option.
                        boolean isCheck = false;
                        List<QuestionSelectBean> selectSelf = currentList.getOaResearchDdLists();
                        for (QuestionSelectBean bean : selectSelf) {
                            if (bean.getCheckBox().isChecked()) {
                                isCheck = true;
                                break;
                            }
                        }
                        if (!isCheck) {
                            showToast("请选择" + currentList.getName());
                            return;
                        }
                        break;
                    case "3":
                        boolean isCheck1 = false;
                        List<QuestionSelectBean> selectSelf1 = currentList.getOaResearchDdLists();
                        for (QuestionSelectBean bean : selectSelf1) {
                            // Radio choices are tracked as a boolean on each option rather than as
                            // a view, so the first option whose flag is true satisfies the rule.
                            if (bean.getCheckRadio()) {
                                isCheck1 = true;
                                break;
                            }
                        }
                        if (!isCheck1) {
                            showToast("请选择" + currentList.getName());
                            return;
                        }
                        break;
                    case "0":

                        // An unfilled type "0" item still shows the literal placeholder text, so
                        // that exact text means the item is empty.
                        if (currentList.getTextView().getText().toString().equals("[点击填写]")) {
                            showToast("请填写" + currentList.getName());
                            return;
                        }
                        break;
                    case "6":
                    case "11":
                    case "12":
                    case "13":
                    case "18":
                    case "19":
                    case "20":

                        if (TextUtils.isEmpty(currentList.getTextView().getText().toString().trim())) {
                            showToast("请选择" + currentList.getName());
                            return;
                        }

                        break;
                }

            } else {

                // Optional numeric fields may be left empty, but if anything is typed it must
                // still be a valid number.
                if (currentList.getType().equals("4")) {

                    if (!TextUtils.isEmpty(currentList.getEditText().getText().toString().trim())) {
                        if (!StringUtil.isValidNumber(currentList.getEditText().getText().toString().trim())) {
                            showToast(currentList.getName() + "不符合格式");
                            return;
                        }
                    }

                }
            }
        }

        // With a single page, passing validation goes straight to the save flow when editable;
        // otherwise it shows a locked error.
        if (bean.size() == 1) {

            if (editFlag.equals("0")) {
                NotRequiredJudge();
            } else {
                promptDialog.showError("您已生成报表无法进行修改");
            }

        } else if (bean.size() == 2) {
            // With two pages, page 0 reveals the previous button and prepares button2 for the last
            // page. If editable, the label becomes the save label; if not, it gets the grey locked
            // style. The label is set before the total check, so it changes even if the totals
            // then keep the user on page 0.
            if (viewPager.getCurrentItem() == 0) {

                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }

                String page_name = bean.get(viewPager.getCurrentItem()).getName();
                // Only pages whose names match these tests go through the totals cross-check. That
                // check advances the pager only when the sums agree; any other page advances at
                // once.
                if (page_name.contains("新水量") || page_name.equals("重复利用水量") || page_name.equals("非常规水资源利用量")) {
                    getCountTie(currentDatas, page_name);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

            } else if (viewPager.getCurrentItem() == 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }
            }
        } else {

            // With three or more pages, page 0 only reveals the previous button. The save label is
            // applied when leaving the second-to-last page. For example, with 4 pages, the label
            // changes while moving from page 2 to page 3.
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");

                String page_name = bean.get(viewPager.getCurrentItem()).getName();
                if (page_name.contains("新水量") || page_name.equals("重复利用水量") || page_name.equals("非常规水资源利用量")) {
                    getCountTie(currentDatas, page_name);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

            } else if (viewPager.getCurrentItem() == bean.size() - 2) {

                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }

                String page_name = bean.get(viewPager.getCurrentItem()).getName();
                if (page_name.contains("新水量") || page_name.equals("重复利用水量") || page_name.equals("非常规水资源利用量")) {
                    getCountTie(currentDatas, page_name);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

            } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }
            } else {
                String page_name = bean.get(viewPager.getCurrentItem()).getName();
                if (page_name.contains("新水量") || page_name.equals("重复利用水量") || page_name.equals("非常规水资源利用量")) {
                    getCountTie(currentDatas, page_name);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    }

    /**
     * Cross-checks a quantity page. summary takes the value of whichever total item (new water,
     * reused water or unconventional water) appears on the page. value1 adds the "by source" child
     * values or the listed sub-items, and value2 adds the "by use" child values. Empty inputs
     * count as 0, and values starting or ending with a dot are rejected with a toast. Each item
     * adds to at most one bucket: the first name test it contains wins. Example: a new-water total
     * of 100 with sources 60 and 40 passes the first test. Usage values 70 and 20 give 90, which
     * opens the mismatch dialog showing 100 and 90.
     */
    public void getCountTie(List<QuestionSecondBean> currentDatas, String title_big) {
        BigDecimal summary = null;//总新水量 总重复利用水量 非常规水总量
        BigDecimal value1 = new BigDecimal("0");//按水源分类 子项合计
        BigDecimal value2 = new BigDecimal("0");//按用途分类

        //汇总当前页各项数值
        for (int i = 0; i < currentDatas.size(); i++) {
            QuestionSecondBean currentList = currentDatas.get(i);
            if (currentList.getName().contains("总新水量")) {

                String one = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(one)) {
                    one = "0";
                } else {
                    if (one.startsWith(".") || one.endsWith(".")) {
                        showToast("总新水量不符合格式");
                        return;
                    }
                }
                summary = new BigDecimal(one);


            } else if (currentList.getName().contains("按水源分类")) {

                // The source and use breakdowns are read from the child nodes' stored values, not
                // from an EditText, so they reflect whatever AdapterFromMonth has written into
                // those nodes.
                for (int j = 0; j < currentList.getNodes().size(); j++) {
                    String one = currentList.getNodes().get(j).getValue().trim();
                    if (StringUtil.isNullOrEmpty(one)) {
                        one = "0";
                    } else {
                        if (one.startsWith(".") || one.endsWith(".")) {
                            showToast("按水源分类不符合格式");
                            return;
                        }
                    }
                    // BigDecimal addition keeps decimal input exact. For example, 0.1 plus 0.2
                    // sums to exactly 0.3 and can equal a total typed as 0.3.
                    value1 = value1.add(new BigDecimal(one));
                }

            } else if (currentList.getName().contains("按用途分类")) {

                for (int j = 0; j < currentList.getNodes().size(); j++) {
                    String two = currentList.getNodes().get(j).getValue().trim();
                    if (StringUtil.isNullOrEmpty(two)) {
                        two = "0";
                    } else {
                        if (two.startsWith(".") || two.endsWith(".")) {
                            showToast("按用途分类不符合格式");
                            return;
                        }
                    }
                    value2 = value2.add(new BigDecimal(two));
                }

            } else if (currentList.getName().contains("总重复利用水量")) {

                String two = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(two)) {
                    two = "0";
                } else {
                    if (two.startsWith(".") || two.endsWith(".")) {
                        showToast("总重复利用水量不符合格式");
                        return;
                    }
                }
                summary = new BigDecimal(two);


            } else if (currentList.getName().contains("其中间接冷却水循环量")) {

                String valueThree = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueThree)) {
                    valueThree = "0";
                } else {
                    if (valueThree.startsWith(".") || valueThree.endsWith(".")) {
                        showToast("其中间接冷却水循环量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueThree));

            } else if (currentList.getName().contains("其中工艺水回用量")) {

                String valueFour = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueFour)) {
                    valueFour = "0";
                } else {
                    if (valueFour.startsWith(".") || valueFour.endsWith(".")) {
                        showToast("其中工艺水回用量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueFour));

            } else if (currentList.getName().contains("其中锅炉蒸汽冷凝水回用量")) {

                String valueFive = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueFive)) {
                    valueFive = "0";
                } else {
                    if (valueFive.startsWith(".") || valueFive.endsWith(".")) {
                        showToast("其中锅炉蒸汽冷凝水回用量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueFive));

            } else if (currentList.getName().contains("其中生活用水回用量")) {

                String valueSex = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueSex)) {
                    valueSex = "0";
                } else {
                    if (valueSex.startsWith(".") || valueSex.endsWith(".")) {
                        showToast("其中生活用水回用量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueSex));

            } else if (currentList.getName().contains("其中串联水量")) {

                String valueSex = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueSex)) {
                    valueSex = "0";
                } else {
                    if (valueSex.startsWith(".") || valueSex.endsWith(".")) {
                        showToast("其中串联水量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueSex));

            } else if (currentList.getName().contains("非常规水总量")) {

                String valueSex = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueSex)) {
                    valueSex = "0";
                } else {
                    if (valueSex.startsWith(".") || valueSex.endsWith(".")) {
                        showToast("非常规水总量不符合格式");
                        return;
                    }
                }
                summary = new BigDecimal(valueSex);

            } else if (currentList.getName().contains("其中海水利用量")) {

                String valueSex = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueSex)) {
                    valueSex = "0";
                } else {
                    if (valueSex.startsWith(".") || valueSex.endsWith(".")) {
                        showToast("其中海水利用量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueSex));

            } else if (currentList.getName().contains("其中雨水利用量")) {

                String valueSex = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueSex)) {
                    valueSex = "0";
                } else {
                    if (valueSex.startsWith(".") || valueSex.endsWith(".")) {
                        showToast("其中雨水利用量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueSex));

            } else if (currentList.getName().contains("其中再生水利用量")) {

                String valueSex = currentList.getEditText().getText().toString().trim();
                if (StringUtil.isNullOrEmpty(valueSex)) {
                    valueSex = "0";
                } else {
                    if (valueSex.startsWith(".") || valueSex.endsWith(".")) {
                        showToast("其中再生水利用量不符合格式");
                        return;
                    }
                }
                value1 = value1.add(new BigDecimal(valueSex));

            }
        }

        // compareTo ignores scale, so a total of "10" matches parts summing to "10.0". On
        // new-water pages the source sum is checked before the use sum, and only the first
        // mismatch is reported.
        if (title_big.contains("新水量")) {

            if (summary.compareTo(value1) != 0) {
                String tip1 = "总新水量值:" + summary + "\n";
                String tip2 = "按水源分类值:" + value1 + "\n" + "总新水量值和按水源分类值不相等,请核对";
                DialogTips(tip1 + tip2);
            } else if (summary.compareTo(value2) != 0) {
                String tip1 = "总新水量值:" + summary + "\n";
                String tip2 = "按用途分类值:" + value2 + "\n" + "总新水量值和按用途分类值不相等,请核对";
                DialogTips(tip1 + tip2);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }

        } else if (title_big.equals("重复利用水量")) {

            if (summary.compareTo(value1) != 0) {
                String tip1 = "总重复利用水量值:" + summary + "\n";
                String tip2 = "子项合计值:" + value1 + "\n" + "总重复利用水量值和子项合计值不相等,请核对";
                DialogTips(tip1 + tip2);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }

        } else if (title_big.equals("非常规水资源利用量")) {

            if (summary.compareTo(value1) != 0) {
                String tip1 = "总非常规水资源利用量值:" + summary + "\n";
                String tip2 = "子项合计值:" + value1 + "\n" + "总非常规水资源利用量值和子项合计值不相等,请核对";
                DialogTips(tip1 + tip2);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Shows a message with a single button. Both callbacks only dismiss it, so after a total
     * mismatch the user stays on the current page to correct the numbers.
     */
    public void DialogTips(String tip) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setSingle(true);
        dialog.setMessage(tip).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Runs before saving and scans every page, not only the current one, for optional fields that
     * are still empty, using the same per-type emptiness tests as the required check. On the first
     * empty one, it offers "some content is empty, continue saving?". If none are empty, it shows
     * a plain save confirmation. Either dialog leads to getUpdate only when confirmed.
     */
    public void NotRequiredJudge() {

        for (QuestionOneBean questionOneBean : bean) {
            for (QuestionSecondBean questionBean : questionOneBean.getNodes()) {
                if (questionBean.getIsRequired().equals("0")) {
                    switch (questionBean.getType()) {
                        case "1":
                        case "4":
                        case "8":
                        case "10":
                            if (TextUtils.isEmpty(questionBean.getEditText().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "0":
                            if (questionBean.getTextView().getText().toString().equals("[点击填写]")) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "2":
                            boolean isCheck = false;
                            List<QuestionSelectBean> selectSelf = questionBean.getOaResearchDdLists();
                            for (QuestionSelectBean bean : selectSelf) {
                                if (bean.getCheckBox().isChecked()) {
                                    isCheck = true;
                                    break;
                                }
                            }
                            if (!isCheck) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "3":
                            boolean isCheck1 = false;
                            List<QuestionSelectBean> selectSelf1 = questionBean.getOaResearchDdLists();
                            for (QuestionSelectBean bean : selectSelf1) {
                                if (bean.getCheckRadio()) {
                                    isCheck1 = true;
                                    break;
                                }
                            }
                            if (!isCheck1) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "6":
                        case "11":
                        case "12":
                        case "13":
                        case "18":
                        case "19":
                        case "20":

                            if (TextUtils.isEmpty(questionBean.getTextView().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }

                            break;
                    }
                }
            }
        }

        getDialog("确认保存填报信息?");
    }


    //填充信息
    public void initData() {

        // Load request body built from the stored user id and token plus the Intent extras.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));
        parms.put("BUSINESS_ID", IntentBusinessId);
        parms.put("SUB_NUM", IntentSubNum);
        parms.put("MONTHLY_REPORT_ID", IntentReportId);
        parms.put("DATE_YEAR", IntentDateYear);

        // A missing or empty trade id is sent as an empty string rather than left out.
        if (StringUtil.isNullOrEmpty(IntentTradeId)) {
            parms.put("TRADE_MANAGE_ID", "");
        } else {
            parms.put("TRADE_MANAGE_ID", IntentTradeId);
        }

        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder().url(UrlUtils.MonthInfoLoad)
                .type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            String responseinfo = response.responseBody;
                            JSONObject jsonObject = new JSONObject(responseinfo);
                            int code = jsonObject.getInt("STATUS");
                            // STATUS in the JSON body selects the outcome: 200 builds the form,
                            // 10001 clears the stored session, and any other code shows the
                            // server's INFO text.
                            switch (code) {
                                case 200:
                                    // reportAllList becomes the pages. dingerManagerList is parsed
                                    // once and handed to every page adapter.
                                    List<QuestionOneBean> publicQuestionFill = FastJsonUtils.getJsonToList(QuestionOneBean.class, response.responseBody, "reportAllList");
                                    List<DingerListBean> dingerManagerList = FastJsonUtils.getJsonToList(DingerListBean.class, response.responseBody, "dingerManagerList");

                                    // bean starts empty, so after addAll, index i in
                                    // publicQuestionFill and index i in bean point to the same
                                    // group.
                                    bean.addAll(publicQuestionFill);

                                    // Sets the initial state of button2. A single page is
                                    // immediately the save page, so it gets the save or locked
                                    // label. Several pages start with the next label. An empty
                                    // list leaves button2 as the layout defines it.
                                    if (bean.size() == 1) {
                                        button2.setVisibility(View.VISIBLE);
                                        if (editFlag.equals("0")) {
                                            button2.setText("保存");
                                        } else {
                                            button2.setBackground(ContextCompat.getDrawable(MonthFromActivity.this, R.drawable.bg_radius_gray20));
                                            button2.setTextColor(Color.parseColor("#666666"));
                                            button2.setText("已生成报表无法修改");
                                        }
                                    } else if (bean.size() > 1) {
                                        button2.setVisibility(View.VISIBLE);
                                        button2.setText("下一步");
                                    }

                                    textView.setText("请查看填写说明");
                                    textView.setVisibility(View.VISIBLE);
                                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                                    promptDialog.dismiss();

                                    // Builds one page per group: it inflates the group layout,
                                    // sets the title, and lets AdapterFromMonth bind the items.
                                    // The page is then registered with the pager under its index,
                                    // so updateHeight can measure it.
                                    for (int i = 0; i < bean.size(); i++) {
                                        ListView gridView;
                                        TextView txt, textmemo;
                                        View itemView = getLayoutInflater().inflate(R.layout.item_month_group, null);
                                        gridView = itemView.findViewById(R.id.list);
                                        txt = itemView.findViewById(R.id.title);
                                        textmemo = itemView.findViewById(R.id.memo);

                                        // Only the group with this exact name gets the extra note
                                        // about reporting projects completed in the month.
                                        if (publicQuestionFill.get(i).getName().equals("节水项目")) {
                                            textmemo.setVisibility(View.VISIBLE);
                                            textmemo.setText("注：节水项目请填报当月完成的节水项目");
                                            txt.setText(bean.get(i).getName());

                                        } else {
                                            txt.setText(bean.get(i).getName());
                                        }
                                        List<QuestionSecondBean> currentDatas = bean.get(i).getNodes();
                                        gridView.setAdapter(new AdapterFromMonth(MonthFromActivity.this, currentDatas, editFlag, dingerManagerList));
                                        viewList.add(itemView);
                                        viewPager.setViewPosition(itemView, i);

                                        // A ListView placed inside a pager page needs an explicit
                                        // full height, otherwise only part of its rows would be
                                        // laid out.
                                        ListViewHeightUtil.setListViewHeight(gridView);

                                    }

                                    // The adapter is set only after every page view is in
                                    // viewList, so the pager sees the full page count at once.
                                    viewPager.setAdapter(viewPagerAdapter);
                                    break;
                                // Status 10001 wipes the saved preferences, the network cache
                                // directory and the login info, and returns to MainActivity with
                                // flag 0. It then finishes this screen and sends a local broadcast
                                // with showFlag "0".
                                case 10001:
                                    SPUtil.clear();
                                    DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());

                                    Intent intent = new Intent(MonthFromActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("flag", 0);
                                    startActivity(intent);
                                    SaveInfoHandleUtils.clearLoginInfo();
                                    finish();

                                    Intent MA = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                    MA.putExtra("showFlag", "0");
                                    LocalBroadcastManager.getInstance(MonthFromActivity.this).sendBroadcast(MA);

                                    break;
                                default:
                                    promptDialog.showError(jsonObject.getString("INFO"));
                                    break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("连接失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                }).build().request();

    }

    //保存填报信息
    public void getUpdate() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));

        parms.put("BUSINESS_ID", IntentBusinessId);
        parms.put("MONTHLY_REPORT_ID", IntentReportId);
        parms.put("SUB_NUM", String.valueOf(SubNumUpdate));
        parms.put("DATE_YEAR", IntentDateYear);
        parms.put("URL", UrlUtils.DomainName);

        ArrayList<String> filePath = new ArrayList<>();

        try {
            JSONArray arr = new JSONArray();
            JSONObject obj;
            for (QuestionOneBean pubQuestFillOneBean : bean) {
                for (QuestionSecondBean pubQuestFillBean : pubQuestFillOneBean.getNodes()) {

                    obj = new JSONObject();
                    // A type "0" item is flattened: each child node becomes its own entry with its
                    // own TYPE, id and stored value. The parent object created above is not added
                    // to the array.
                    if (pubQuestFillBean.getType().equals("0")) {

                        List<QuestionThreeBean> oaDdLists = pubQuestFillBean.getNodes();

                        for (QuestionThreeBean oaDdList : oaDdLists) {

                            JSONObject childobj = new JSONObject();
                            childobj.put("TYPE", oaDdList.getType());
                            childobj.put("MONTHLY_REPORT_DETAIL_ID", oaDdList.getId());
                            childobj.put("INPUT_INFO", oaDdList.getValue());
                            arr.put(childobj);
                        }
                    } else {

                        obj.put("TYPE", pubQuestFillBean.getType());
                        obj.put("MONTHLY_REPORT_DETAIL_ID", pubQuestFillBean.getId());

                        if (pubQuestFillBean.getType().equals("1") || pubQuestFillBean.getType().equals("4") || pubQuestFillBean.getType().equals("8") || pubQuestFillBean.getType().equals("10")) {
                            String input_info = pubQuestFillBean.getEditText().getText().toString().trim();
                            obj.put("INPUT_INFO", input_info);
                            arr.put(obj);

                            // This exact field name is matched, so renaming the field on the
                            // server would stop TYSHXY_CODE being filled from it.
                            if (pubQuestFillBean.getName().equals("统一社会信用代码")) {
                                parms.put("TYSHXY_CODE", input_info);
                            }

                        } else if (pubQuestFillBean.getType().equals("2")) {
                            List<QuestionSelectBean> DdLists = pubQuestFillBean.getOaResearchDdLists();

                            // Ticked checkbox names are joined with commas in list order. For
                            // example, ticking A and C gives "A,C", and ticking nothing gives an
                            // empty string.
                            String value = "";
                            for (QuestionSelectBean ddBean : DdLists) {
                                if (ddBean.getCheckBox().isChecked()) {
                                    if (StringUtil.isNullOrEmpty(value)) {
                                        value = ddBean.getOrdd_name();
                                    } else {
                                        value = value + "," + ddBean.getOrdd_name();
                                    }
                                }
                            }
                            obj.put("INPUT_INFO", value);
                            arr.put(obj);

                        } else if (pubQuestFillBean.getType().equals("3")) {

                            List<QuestionSelectBean> DdLists = pubQuestFillBean.getOaResearchDdLists();

                            // A type "3" item is added once for each option whose radio flag is
                            // set. With no option set, the item is left out of formData.
                            for (QuestionSelectBean ddBean : DdLists) {
                                if (ddBean.getCheckRadio()) {
                                    obj.put("INPUT_INFO", ddBean.getOrdd_name());
                                    arr.put(obj);
                                }
                            }

                        } else if (pubQuestFillBean.getType().equals("6") || pubQuestFillBean.getType().equals("11") || pubQuestFillBean.getType().equals("12") || pubQuestFillBean.getType().equals("13")
                                || pubQuestFillBean.getType().equals("18") || pubQuestFillBean.getType().equals("19") || pubQuestFillBean.getType().equals("20")) {

                            // Unlike the EditText types, TextView-based answers are sent without
                            // trimming.
                            String input_info = pubQuestFillBean.getTextView().getText().toString();
                            obj.put("INPUT_INFO", input_info);
                            arr.put(obj);

                            if (pubQuestFillBean.getType().equals("18")) {

                                // The chosen option id is used as the trade id. If the item has no
                                // option id, the trade id from the Intent is used instead.
                                if (StringUtil.isNullOrEmpty(pubQuestFillBean.getOptiosId())) {
                                    parms.put("TRADE_MANAGE_ID", IntentTradeId);
                                } else {
                                    parms.put("TRADE_MANAGE_ID", pubQuestFillBean.getOptiosId());
                                }
                            } else if (pubQuestFillBean.getType().equals("19")) {
                                parms.put("GMFL_CODE", pubQuestFillBean.getOptiosId());
                            } else if (pubQuestFillBean.getType().equals("20")) {
                                parms.put("WADING_OBJECT", input_info);
                            }
                        }
                    }

                }
            }

            parms.put("formData", arr.toString());

            // These four keys are always present in the request, set to an empty string when no
            // matching item supplied them.
            if (!parms.containsKey("TYSHXY_CODE")) {
                parms.put("TYSHXY_CODE", "");
            }

            if (!parms.containsKey("TRADE_MANAGE_ID")) {
                parms.put("TRADE_MANAGE_ID", "");
            }

            if (!parms.containsKey("GMFL_CODE")) {
                parms.put("GMFL_CODE", "");
            }

            if (!parms.containsKey("WADING_OBJECT")) {
                parms.put("WADING_OBJECT", "");
            }

            promptDialog.showLoading("保存中");

            // The form is posted through the multipart helper with FILES as the file field name
            // and filePath as the file list.
            OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.MonthInfoSave, filePath, parms, "FILES", new OkHttpImageUtils.OkHttpCallBackLinener() {
                @Override
                public void success(String result) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("STATUS");
                        // On STATUS 200, the screen returns RESULT_OK to its caller and closes.
                        // Any other status shows the server's INFO and keeps the form open.
                        if (code == 200) {
                            promptDialog.showSuccess("保存成功");

                            Intent intentBack = new Intent();
                            setResult(RESULT_OK, intentBack);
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
                public void failure(Exception e) {
                    promptDialog.showError("连接失败");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog for saving. On confirm, OnClickUtil.isFastDoubleClick filters rapid
     * repeat taps, so two quick confirmations do not post the form twice.
     */
    public void getDialog(String text) {
        CommonDialog dialog = new CommonDialog(MonthFromActivity.this);
        dialog.setMessage(text).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                if (!OnClickUtil.isFastDoubleClick()) {
                    getUpdate();
                } else {
                    showToast("请不要重复点击");
                }
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the soft keyboard is hidden when KeyBoardUtil judges the touch to be
        // outside the focused input. The event is always passed on, so the touch still reaches its
        // target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and goes through the change check instead of closing
        // the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isModifyinfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before leaving with unsaved edits. Confirming finishes without saving, and cancelling
     * keeps the form. setClose(false) is applied to the dialog.
     */
    public void getBackDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("确定返回?修改信息将不会保存")
                .setClose(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Decides whether leaving needs confirmation. Only editable forms are checked. Each item's
     * current widget state is compared with the value it was loaded with, and the labelled break
     * stops every loop at the first difference. A read-only form, or one with no differences,
     * finishes straight away.
     */
    public void isModifyinfo() {
        if (editFlag.equals("0")) {
            Boolean isModify = false;
            QuestionSecondBean detailBean;
            breakhere:
            for (QuestionOneBean questionOneBean : bean) {
                List<QuestionSecondBean> questionSecondBeans = questionOneBean.getNodes();
                for (int i = 0; i < questionSecondBeans.size(); i++) {
                    detailBean = questionSecondBeans.get(i);

                    // Type "0" items keep their own modified flag on each child node, so no text
                    // is compared for them.
                    if (detailBean.getType().equals("0")) {
                        List<QuestionThreeBean> threeListBeans = detailBean.getNodes();
                        for (QuestionThreeBean questionThreeBean : threeListBeans) {
                            if (questionThreeBean.getModify()) {
                                isModify = true;
                                break breakhere;
                            }
                        }

                    } else {
                        if (detailBean.getType().equals("1") || detailBean.getType().equals("4") || detailBean.getType().equals("8") || detailBean.getType().equals("10")) {

                            // The text is compared untrimmed, so adding only a trailing space
                            // still counts as a change.
                            String input_info = detailBean.getEditText().getText().toString();

                            if (!detailBean.getValue().equals(input_info)) {
                                isModify = true;
                                break breakhere;
                            }

                        } else if (detailBean.getType().equals("2")) {
                            List<QuestionSelectBean> DdLists = detailBean.getOaResearchDdLists();

                            List<String> oaselList = new ArrayList<>();
                            for (QuestionSelectBean ddBean : DdLists) {
                                if (ddBean.getCheckBox().isChecked()) {
                                    oaselList.add(ddBean.getOrdd_name());
                                }
                            }

                            // The stored comma-joined value is split back into names and compared
                            // with the ticked names. A false result from StringUtil.checkDifferent
                            // is treated as a change.
                            String[] split = detailBean.getValue().split(",");
                            List<String> oaValueList = new ArrayList<>();
                            for (int k = 0; k < split.length; k++) {
                                oaValueList.add(split[k]);
                            }

                            Boolean oaResult = StringUtil.checkDifferent(oaValueList, oaselList);
                            if (!oaResult) {
                                isModify = true;
                                break breakhere;
                            }

                        } else if (detailBean.getType().equals("3")) {
                            List<QuestionSelectBean> DdLists = detailBean.getOaResearchDdLists();

                            // The name of the last option with its radio flag set is compared with
                            // the stored value. With no option set, the empty string is compared,
                            // which matches only an empty stored value.
                            String oaselList = "";
                            for (QuestionSelectBean ddBean : DdLists) {
                                if (ddBean.getCheckRadio()) {
                                    oaselList = ddBean.getOrdd_name();
                                }
                            }
                            if (!detailBean.getValue().equals(oaselList)) {
                                isModify = true;
                                break breakhere;
                            }

                        } else if (detailBean.getType().equals("6") || detailBean.getType().equals("11") || detailBean.getType().equals("12") || detailBean.getType().equals("13")
                                || detailBean.getType().equals("18") || detailBean.getType().equals("19") || detailBean.getType().equals("20")) {

                            String input_info = detailBean.getTextView().getText().toString();
                            if (!detailBean.getValue().equals(input_info)) {
                                isModify = true;
                                break breakhere;
                            }
                        }
                    }

                }
            }

            if (isModify) {
                getBackDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Short toast used for every validation message in this screen.
     */
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returning 0 here, together with isBaseOnWidth returning true, makes the width-based
     * adaptation use the default design size rather than a size specific to this screen.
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
