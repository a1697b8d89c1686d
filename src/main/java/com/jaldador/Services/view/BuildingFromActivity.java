/*
 * Drives a paged report form for a building-construction record. initData posts the report ids,
 * receives a list of question groups and builds one ListView page per group in an
 * AutoHeightViewPager, with AdapterFromBuild rendering each group's nodes. The next button runs
 * isRequiredJudge on the current page. That method either moves forward through judeIntent, which
 * carries values between named pages and may preload licence lists through initZData, or on the
 * last page runs NotRequiredJudge before getUpdate posts the whole form. Child screens report back
 * through onActivityResult into the same bean nodes. Both back paths go through isModifyinfo
 * before finishing.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.AdapterFromBuild;
import com.jaldador.Services.adapter.ViewPagerAdapter;
import com.jaldador.Services.bean.AddDelBean;
import com.jaldador.Services.bean.BuildingWaterBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionOneBean;
import com.jaldador.Services.bean.UpdateAndBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.ExplainDialog;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.AutoHeightViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

//动态建筑信息填报
public class BuildingFromActivity extends BaseActivity implements CustomAdapt {


    /**
     * The pager sizes itself to the selected page; each page is registered with setViewPosition
     * when it is built and remeasured with updateHeight when it is selected.
     */
    private AutoHeightViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Shared with viewPagerAdapter; pages are appended in group order by the load callback, so
     * page index i always matches bean index i.
     */
    private List<View> viewList;
    private Button button1, button2;
    private PromptDialog promptDialog;
    /**
     * Intent extras. IntentReportIdInfo falls back to "0" when absent and is sent as the detail id
     * on load and save. initZData also uses it for any parameter that has no value.
     */
    private String IntentReportId, IntentYear, IntentReportIdInfo, IntentReportIdInfoBefore;
    /**
     * Loaded question groups; each holds the nodes whose widgets are read for validation, change
     * detection and saving. Button handlers index into this list by the pager's current item, so
     * it must be filled before they are used.
     */
    private List<QuestionOneBean> bean;
    /**
     * Licence lists for nodes jzsgjb_0020 and jzsgjb_0021, replaced either by initZData's preload
     * or by a 1909 result. getUpdate concatenates them, first then second, into the "licences"
     * field.
     */
    private List<AddDelBean> listLicences1 = new ArrayList<>();
    private List<AddDelBean> listLicences2 = new ArrayList<>();
    /**
     * Filled by a 1909 result whose type is neither licence code, and sent as "waters".
     */
    private List<AddDelBean> listWaters = new ArrayList<>();
    /**
     * Filled by a 1907 result and sent as "waterVolume".
     */
    private List<BuildingWaterBean> listWaterVolume = new ArrayList<>();

    /**
     * Set only by a 1907 result; once true, judeIntent stops copying the jzsgys_0003 value into
     * the next page, so the remain figure from the child screen is kept.
     */
    private Boolean isRemain = false;//是否计算了剩余用水量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromfill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        // Registers this screen with the app-wide activity list held by MyApp.
        MyApp.getInstance().addActivity(this);
        LinearLayout linearLayout = findViewById(R.id.title_back);
        TextView textView = findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");

        textView.setText(title);
        // The title back button and the hardware back key share isModifyinfo, so both ask before
        // discarding edits.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isModifyinfo();

            }
        });
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentYear = getIntent().getStringExtra("year");
        IntentReportIdInfo = getIntent().getStringExtra("reportIdinfo");//详情id
        // A missing or empty detail id becomes "0", so the load, preload and save requests always
        // carry a value.
        if (StringUtil.isNullOrEmpty(IntentReportIdInfo))
            IntentReportIdInfo = "0";
        IntentReportIdInfoBefore = getIntent().getStringExtra("reportIdinfoBefore");
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // Runs last, because initView calls initData, which reads the intent ids assigned above.
        initView();

    }

    public void initView() {
        TextView textView = (TextView) findViewById(R.id.idss);
        viewPager = (AutoHeightViewPager) findViewById(R.id.viewpager);
        button1 = (Button) findViewById(R.id.up);
        button2 = (Button) findViewById(R.id.next);
        String tipsString = getIntent().getStringExtra("tipsStr");

        // The instructions link appears only when a tipsStr extra is present; its click shows that
        // same text in an ExplainDialog.
        if (!TextUtils.isEmpty(tipsString)) {
            textView.setText("请查看填写说明");
            textView.setVisibility(View.VISIBLE);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        }


        // Created empty before the load so the callback can add into it; everything else reads the
        // groups from here.
        bean = new ArrayList<>();
        initData();

        // The page list and adapter must exist before the load callback appends pages and attaches
        // the adapter.
        viewList = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter((ArrayList<View>) viewList);


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExplainDialog commonDialog = new ExplainDialog(BuildingFromActivity.this);
                commonDialog.setTitle("填写说明");
                commonDialog.setMessage(tipsString);
                commonDialog.setOnClickBottomListener(new ExplainDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                }).show();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page has its own content height, so the pager is remeasured to the newly
            // selected page.
            @Override
            public void onPageSelected(int position) {
                //切换页面时更新viewpager的高度
                viewPager.updateHeight(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Steps back one page and undoes the button changes made when moving forward. With two
        // pages, going back always lands on page 0, so the previous button is hidden and the save
        // button is relabelled as next. With more pages, leaving page 1 hides previous, and
        // leaving the last page restores the next label. For example, with 4 pages on index 3, the
        // label is reset and the pager moves to 2.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//上一步

                if (viewPager.getCurrentItem() > 0) {

                    if (bean.size() == 2) {
                        button1.setVisibility(View.GONE);
                        button2.setText("下一步");
                        button2.setBackground(getResources().getDrawable(R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                    } else {
                        if (viewPager.getCurrentItem() == 1) {
                            button1.setVisibility(View.GONE);
                        } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                            button2.setText("下一步");
                            button2.setBackground(getResources().getDrawable(R.drawable.bg_radius_main20));
                            button2.setTextColor(Color.parseColor("#ffffff"));
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }

                }

            }
        });

        // Navigation and saving happen only through isRequiredJudge, so no page can be left with
        // an empty required field.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//下一步

                isRequiredJudge();


            }
        });

    }

    /**
     * Posts the user id, token and both report ids to the load URL. It builds every page from the
     * returned reportAllList.
     */
    public void initData() {//初始化数据
        Map<String, Object> upBody = new HashMap<>();
        upBody.put("USER_ID", SPUtil.getString("UserId"));
        upBody.put("TOKEN", SPUtil.getString("Token"));
        upBody.put("jzsg_report_id", IntentReportId);////主表id
        upBody.put("jzsg_report_info_id", IntentReportIdInfo);////详情id


        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.Jzsgload)
                .type(1)
                .body(upBody)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            String str = response.responseBody;
                            JSONObject jsonObject = new JSONObject(str);

                            int code = jsonObject.getInt("STATUS");
                            // On status 200, the groups are appended to bean and the next button's
                            // label depends on the count: one group shows save immediately, more
                            // groups show next.
                            if (code == 200) {
                                List<QuestionOneBean> reportAllList = FastJsonUtils.getJsonToList(QuestionOneBean.class, response.responseBody, "reportAllList");
                                bean.addAll(reportAllList);

                                if (bean.size() == 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("保存");
                                } else if (bean.size() > 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("下一步");
                                }
                                promptDialog.dismiss();

                                // One page per group. The adapter receives the group index and
                                // both detail ids, so its widgets can later be found through bean
                                // by group and node position.
                                for (int i = 0; i < bean.size(); i++) {

                                    View serviceview = getLayoutInflater().inflate(R.layout.item_service_group_build, null);
                                    ListView listView = (ListView) serviceview.findViewById(R.id.list);
                                    ((TextView) serviceview.findViewById(R.id.title)).setText(bean.get(i).getName());
                                    List<QuestionSecondBean> nodes = bean.get(i).getNodes();
                                    AdapterFromBuild adapterFromBuild = new AdapterFromBuild(BuildingFromActivity.this, nodes, i, IntentReportIdInfo, IntentReportIdInfoBefore);

                                    listView.setAdapter(adapterFromBuild);

                                    viewList.add(serviceview);
                                    viewPager.setViewPosition(serviceview, i);

                                    // Fixes the list's height to the sum of its rows so the pager,
                                    // which sizes to its pages, shows every row.
                                    setListViewHeight(listView);


                                }


                                // The adapter is attached only after all pages are in viewList, so
                                // the pager sees the full page count at its first bind.
                                viewPager.setAdapter(viewPagerAdapter);


                            } else if (code == 10001) {//用户token失效
                                // Token-expired path: clears stored preferences and the network
                                // cache directory, and reopens MainActivity with flag 0 on top of
                                // a cleared stack. It then clears saved login info, closes this
                                // screen and broadcasts MESSAGE_RECEIVED_ACTION with showFlag "0".
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                final Intent intent = new Intent(BuildingFromActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(BuildingFromActivity.this).sendBroadcast(intent1);

                            } else {
                                // Any other status shows the server's INFO text.
                                promptDialog.showError(jsonObject.getString("INFO"));

                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks STATUS, shows the generic
                            // connection error instead.
                            e.printStackTrace();
                            promptDialog.showError("连接失败");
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
     * Checks only the nodes of the current page, in order, and stops with a toast at the first
     * required node that is empty or malformed. If the page passes, it decides from the page count
     * and position whether to advance, confirm a save or go through judeIntent.
     */
    public void isRequiredJudge() {//必填项的判断
        // Receives the selected option name of the jzsgjb_0022 radio node when it is on this page.
        // Otherwise it stays "", and the later 有基坑/无基坑 checks match neither branch.
        String isbackGround = "";


        List<QuestionSecondBean> list = bean.get(viewPager.getCurrentItem()).getNodes();
        for (int i = 0; i < list.size(); i++) {
            QuestionSecondBean group = list.get(i);

            if (group.getIsRequired().equals("1")) {//必填

                switch (group.getType()) {

                    case "1":
                    case "4":
                    case "8":
                    case "10":
                        // Edit-text types must hold something other than whitespace, since the
                        // text is trimmed first.
                        if (TextUtils.isEmpty(group.getEditText().getText().toString().trim())) {
                            showToast("请填写" + group.getName());
                            return;
                        }
                        // Inside this case only type "4" ends with 4. Its value may not start or
                        // end with a dot, so ".5" and "5." are rejected but "0.5" passes.
                        if (group.getType().endsWith("4")) {
                            if (group.getEditText().getText().toString().trim().startsWith(".") || group.getEditText().getText().toString().trim().endsWith(".")) {
                                showToast(group.getName() + "不符合格式");
                                return;
                            }
                        }

                        break;
                    case "2"://多选
                        boolean IscheckBox = false;
                        // A multi-select node passes once any one of its check boxes is checked.
                        for (QuestionSelectBean oaResearchDdList : list.get(i).getOaResearchDdLists()) {
                            if (oaResearchDdList.getCheckBox().isChecked()) {
                                IscheckBox = true;
                                break;
                            }
                        }
                        if (!IscheckBox) {
                            showToast("请选择" + group.getName());
                            return;
                        }
                        break;

                    case "3"://单选
                        boolean IscheckRadio = false;
                        for (QuestionSelectBean oaResearchDdList : list.get(i).getOaResearchDdLists()) {
                            if (oaResearchDdList.getCheckRadio()) {
                                IscheckRadio = true;
                                break;
                            }
                        }
                        if (!IscheckRadio) {
                            showToast("请选择" + group.getName());
                            return;
                        }


                        // Records the chosen option of jzsgjb_0022 so the pit-related fields on
                        // the 施工项目 page can be required or cleared.
                        if (list.get(i).getDetailCode().equals("jzsgjb_0022")) {
                            for (QuestionSelectBean oaResearchDdList : list.get(i).getOaResearchDdLists()) {
                                if (oaResearchDdList.getCheckRadio()) {
                                    isbackGround = oaResearchDdList.getOrdd_name();
                                }
                            }
                        }

                        break;

                    case "5":
                    case "6":
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                        // These types show their value in a TextView, so an empty or
                        // whitespace-only display counts as unanswered.
                        if (TextUtils.isEmpty(group.getTextView().getText().toString().trim())) {
                            showToast("请选择" + group.getName());
                            return;
                        }
                        break;
                    case "15":
                        String upStr = "已上传";
                        // Passes only when the displayed text is exactly "已上传", which
                        // onActivityResult writes after a 1909 or 1908 result.
                        if (!group.getTextView().getText().equals(upStr)) {
                            showToast("请选择" + group.getName());
                            return;
                        }
                        break;
                    case "16":
                        String fillStr = "已填写";
                        // Passes only when the displayed text is exactly "已填写", which
                        // onActivityResult writes after a 1907 result.
                        if (!group.getTextView().getText().equals(fillStr)) {
                            showToast("请选择" + group.getName());
                            return;
                        }
                        break;
                }

            } else {//非必填
                // Optional type-4 fields may be left empty, but a filled value obeys the same dot
                // rule as required ones.
                if (group.getType().equals("4")) {
                    if (!TextUtils.isEmpty(group.getEditText().getText().toString().trim())) {
                        if (group.getEditText().getText().toString().trim().startsWith(".") || group.getEditText().getText().toString().trim().endsWith(".")) {
                            showToast(group.getName() + "不符合格式");
                            return;
                        }
                    }
                }
            }
        }

        // A single page is both first and last, so a valid page goes straight to save
        // confirmation, guarded against quick repeated taps.
        if (bean.size() == 1) {//一页的表格

            if (!OnClickUtil.isFastDoubleClick())
                NotRequiredJudge();//走判定全部是否填写的方法
            else
                showToast("请不要重复点击");
        } else {
            if (bean.size() == 2) {//两页的表格

                // On page 0 of two, judeIntent advances the pager. The previous button then
                // appears and the next button becomes save, since page 1 is the last page.
                if (viewPager.getCurrentItem() == 0) {//第一页

                    judeIntent(isbackGround);

                    button1.setVisibility(View.VISIBLE);
                    button1.setText("上一步");
                    button2.setText("保存");
                } else if (viewPager.getCurrentItem() == 1) {//第二页

                    if (!OnClickUtil.isFastDoubleClick())
                        NotRequiredJudge();//走判定全部是否填写的方法
                    else
                        showToast("请不要重复点击");
                }
            } else {//多页
                // For three or more pages, page 0 shows the previous button and advances. Middle
                // pages fall through to judeIntent at the end.
                if (viewPager.getCurrentItem() == 0) {
                    button1.setVisibility(View.VISIBLE);
                    button1.setText("上一步");
                    judeIntent(isbackGround);

                } else if (viewPager.getCurrentItem() == bean.size() - 2) {//倒数第二page

                    int currentItem = viewPager.getCurrentItem();
                    int forwardItem = currentItem + 1;
                    // A 施工项目 page here repeats judeIntent's pit checks inline, then advances and
                    // notifies the adapter. Any other page sets the label and delegates to
                    // judeIntent.
                    if (bean.get(viewPager.getCurrentItem()).getName().equals("施工项目")) {


                        for (int j = 0; j < bean.get(currentItem).getNodes().size(); j++) {

                            String typeCode = bean.get(currentItem).getNodes().get(j).getDetailCode();
                            if (typeCode.equals("jzsgjb_0023")
                                    || typeCode.equals("jzsgjb_0024")
                                    || typeCode.equals("jzsgjb_0025")
                                    || typeCode.equals("jzsgjb_0026")) {

                                // Example: when the 0022 choice contains 有基坑, fields 0023 to 0026
                                // become required and an empty one blocks navigation. When it
                                // contains 无基坑, they are cleared so stale values are not saved.
                                if (isbackGround.contains("有基坑")) {
                                    if (StringUtil.isNullOrEmpty(bean.get(currentItem).getNodes().get(j).getEditText().getText().toString())) {

                                        showToast("请填写" + bean.get(currentItem).getNodes().get(j).getName());
                                        return;
                                    }
                                } else if (isbackGround.contains("无基坑")) {
                                    bean.get(currentItem).getNodes().get(j).getEditText().setText("");
                                }

                            }
                        }

                        button2.setText("保存");
                        viewPager.setCurrentItem(forwardItem);
                        viewPagerAdapter.notifyDataSetChanged();

                    } else {
                        button2.setText("保存");
                        judeIntent(isbackGround);


                    }


                } else if (viewPager.getCurrentItem() == bean.size() - 1) {//最后一个page

                    // The last page of a multi-page form is where saving starts, guarded against
                    // quick repeated taps.
                    if (!OnClickUtil.isFastDoubleClick())
                        NotRequiredJudge();//走判定全部是否填写的方法
                    else
                        showToast("请不要重复点击");


                } else {
                    judeIntent(isbackGround);

                }

            }

        }


    }

    /**
     * Advances exactly one page and applies side effects chosen by the current page's name.
     * Callers invoke it only when not on the last page, so forwardItem is always a valid index
     * into bean.
     */
    public void judeIntent(String isbackGround) {
        int currentItem = viewPager.getCurrentItem();//当前页index
        int forwardItem = currentItem + 1;//下一页index

        // Leaving the 施工单位信息 page preloads the licence lists for the next page's jzsgjb_0020 and
        // jzsgjb_0021 nodes through initZData.
        if (bean.get(currentItem).getName().equals("施工单位信息")) {

            for (int j = 0; j < bean.get(forwardItem).getNodes().size(); j++) {

                String typeCode = bean.get(forwardItem).getNodes().get(j).getDetailCode();
                if (typeCode.equals("jzsgjb_0020") || typeCode.equals("jzsgjb_0021") ) {
                    initZData(bean.get(forwardItem).getNodes().get(j));

                }
            }

            viewPager.setCurrentItem(forwardItem);
        } else if (bean.get(currentItem).getName().equals("施工项目")) {
            for (int j = 0; j < bean.get(currentItem).getNodes().size(); j++) {

                String typeCode = bean.get(currentItem).getNodes().get(j).getDetailCode();
                if (typeCode.equals("jzsgjb_0023")
                        || typeCode.equals("jzsgjb_0024")
                        || typeCode.equals("jzsgjb_0025")
                        || typeCode.equals("jzsgjb_0026")) {

                    // A return here leaves the pager on the current page; only a page whose pit
                    // fields pass reaches the advance below.
                    if (isbackGround.contains("有基坑")) {
                        if (StringUtil.isNullOrEmpty(bean.get(currentItem).getNodes().get(j).getEditText().getText().toString())) {

                            showToast("请填写" + bean.get(currentItem).getNodes().get(j).getName());
                            return;
                        }
                    } else if (isbackGround.contains("无基坑")) {
                        bean.get(currentItem).getNodes().get(j).getEditText().setText("");
                    }

                }
            }

            viewPager.setCurrentItem(forwardItem);
        } else if (bean.get(viewPager.getCurrentItem()).getName().equals("施工水量核算")) {
            // Until a 1907 result has arrived, the jzsgys_0003 node's stored value is passed as
            // remainTotal to the first node of the next page.
            if (!isRemain) {//还未计算
                for (int j = 0; j < bean.get(currentItem).getNodes().size(); j++) {

                    String typeCode = bean.get(currentItem).getNodes().get(j).getDetailCode();
                    if (typeCode.equals("jzsgys_0003")) {

                        String remainTotal = bean.get(currentItem).getNodes().get(j).getValue();
                        bean.get(forwardItem).getNodes().get(0).setRemainTotal(remainTotal);
                    }
                }
            }
            viewPager.setCurrentItem(forwardItem);
        } else {
            viewPager.setCurrentItem(forwardItem);

        }
    }

    /**
     * Walks every page and every node marked "0". At the first empty one, it offers to save anyway
     * with a partial-content prompt. If none are empty, it asks for a plain save confirmation.
     * Both dialogs call getUpdate on confirm, so an empty optional field only changes the message
     * and never blocks the save.
     */
    public void NotRequiredJudge() {//选填项的判断

        for (int i = 0; i < bean.size(); i++) {

            List<QuestionSecondBean> list = bean.get(i).getNodes();
            for (int j = 0; j < list.size(); j++) {
                QuestionSecondBean group = list.get(j);
                if (group.getIsRequired().equals("0")) {//非必填
                    switch (group.getType()) {
                        case "1":
                        case "4":
                        case "8":
                        case "10":

                            if (TextUtils.isEmpty(group.getEditText().getText().toString().trim())) {
                                // Returning here prevents the final confirmation dialog from also
                                // being shown.
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "2"://多选
                            boolean IscheckBox = false;
                            for (QuestionSelectBean oaResearchDdList : list.get(j).getOaResearchDdLists()) {
                                if (oaResearchDdList.getCheckBox().isChecked()) {
                                    IscheckBox = true;
                                    break;
                                }
                            }
                            if (!IscheckBox) {

                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        case "3"://单选
                            boolean IscheckRadio = false;
                            for (QuestionSelectBean oaResearchDdList : list.get(j).getOaResearchDdLists()) {
                                if (oaResearchDdList.getCheckRadio()) {
                                    IscheckRadio = true;
                                    break;
                                }
                            }
                            if (!IscheckRadio) {

                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        case "5":
                        case "6":
                        case "11":
                        case "12":
                        case "13":
                        case "14":

                            if (TextUtils.isEmpty(group.getTextView().getText().toString().trim())) {

                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "15":
                            String upStr = "已上传";
                            if (!group.getTextView().getText().equals(upStr)) {

                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                        case "16":
                            String str = "已填写";
                            if (!group.getTextView().getText().equals(str)) {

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

    /**
     * Child screens return results with code 3, and send positionGroup and positionChild to locate
     * the node in bean. Both default to 0 when missing. Other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1909 returns an AddDelBean list. Its type selects which of the three lists it replaces.
        // The node is marked with value "1", a change flag and the list, and its text becomes
        // "已上传" in the finished colour, which satisfies the type-15 check.
        if (requestCode == 1909) {
            if (resultCode == 3) {
                String type = data.getStringExtra("type");
                int positionGroup = data.getIntExtra("positionGroup", 0);
                int positionChild = data.getIntExtra("positionChild", 0);
                List<AddDelBean> list = (List<AddDelBean>) data.getSerializableExtra("list");

                if (type.equals("jzsgjb_0020")) {
                    listLicences1 = list;
                } else if (type.equals("jzsgjb_0021")) {
                    listLicences2 = list;
                } else {
                    listWaters = list;
                }

                bean.get(positionGroup).getNodes().get(positionChild).setValue("1");
                bean.get(positionGroup).getNodes().get(positionChild).setIsChangeString("1");
                bean.get(positionGroup).getNodes().get(positionChild).setAddDelBeanList(list);
                bean.get(positionGroup).getNodes().get(positionChild).getTextView().setText("已上传");
                bean.get(positionGroup).getNodes().get(positionChild).getTextView().setTextColor(getResources().getColor(R.color.addfinish));
            }
        } else if (requestCode == 1907) {
            if (resultCode == 3) {

                int positionGroup = data.getIntExtra("positionGroup", 0);
                int positionChild = data.getIntExtra("positionChild", 0);
                // remain defaults to 0 when absent and is stored as text on the node. Setting
                // isRemain keeps judeIntent from overwriting it later.
                int remain = data.getIntExtra("remain", 0);
                List<BuildingWaterBean> list = (List<BuildingWaterBean>) data.getSerializableExtra("list");
                listWaterVolume = list;

                isRemain = true;
                bean.get(positionGroup).getNodes().get(positionChild).setRemainTotal(String.valueOf(remain));

                bean.get(positionGroup).getNodes().get(positionChild).setValue("1");
                bean.get(positionGroup).getNodes().get(positionChild).setIsChangeString("1");
                bean.get(positionGroup).getNodes().get(positionChild).setBuildingWaterBeanList(list);
                // "已填写" is the exact text the type-16 check in both validators looks for.
                bean.get(positionGroup).getNodes().get(positionChild).getTextView().setText("已填写");
                bean.get(positionGroup).getNodes().get(positionChild).getTextView().setTextColor(getResources().getColor(R.color.addfinish));
            }
        } else if (requestCode == 1908) {
            if (resultCode == 3) {

                // 1908 carries a single result string, stored as the node value that getUpdate
                // sends for type 15, with no list attached.
                String result = data.getStringExtra("result");

                int positionGroup = data.getIntExtra("positionGroup", 0);
                int positionChild = data.getIntExtra("positionChild", 0);

                bean.get(positionGroup).getNodes().get(positionChild).setValue(result);

                bean.get(positionGroup).getNodes().get(positionChild).getTextView().setText("已上传");
                bean.get(positionGroup).getNodes().get(positionChild).getTextView().setTextColor(getResources().getColor(R.color.addfinish));

            }

        }
    }

    /**
     * Builds one request from three JSON-array strings plus formData, which holds one entry per
     * node taken from the live widgets. It posts them to the save URL, and on success returns
     * RESULT_OK and closes.
     */
    public void getUpdate() {
        List<AddDelBean> alllist = new ArrayList<>();
        alllist.addAll(listLicences1);
        alllist.addAll(listLicences2);
        //上传json数组
        com.alibaba.fastjson.JSONArray json = JSONArray.parseArray(JSON.toJSONString(alllist));
        com.alibaba.fastjson.JSONArray json2 = JSONArray.parseArray(JSON.toJSONString(listWaters));
        com.alibaba.fastjson.JSONArray json3 = JSONArray.parseArray(JSON.toJSONString(listWaterVolume));
        Map<String, Object> upBody = new HashMap<>();
        upBody.put("USER_ID", SPUtil.getString("UserId"));
        upBody.put("TOKEN", SPUtil.getString("Token"));
        upBody.put("jzsg_report_info_id", IntentReportIdInfo);////详情id
        upBody.put("jzsg_report_id", IntentReportId);////主表id
        upBody.put("date_year", IntentYear);//年份
        upBody.put("licences", json.toString());
        upBody.put("waters", json2.toString());
        upBody.put("waterVolume", json3.toString());

        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray();
            for (int i = 0; i < bean.size(); i++) {
                List<QuestionSecondBean> list = bean.get(i).getNodes();

                for (int j = 0; j < list.size(); j++) {
                    QuestionSecondBean group = list.get(j);
                    // Every entry carries the node's target id, its own id, the detail id and its
                    // detail code; only input_info differs by type.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("jzsg_report_detail_info_id", group.getTargetId());
                    jsonObject.put("jzsg_report_detail_id", group.getId());
                    jsonObject.put("jzsg_report_info_id", IntentReportIdInfo);
                    jsonObject.put("detail_code", group.getDetailCode());


                    // Checked option names are comma-joined in list order: checking A and C gives
                    // "A,C". With none checked, "" is still sent.
                    if (list.get(j).getType().equals("2")) {
                        String str = "";
                        for (QuestionSelectBean oaResearchDdList : list.get(j).getOaResearchDdLists()) {
                            if (oaResearchDdList.getCheckBox().isChecked()) {
                                if (StringUtil.isNullOrEmpty(str)) {
                                    str = oaResearchDdList.getOrdd_name();
                                } else {
                                    str = str + "," + oaResearchDdList.getOrdd_name();
                                }

                            }
                        }

                        jsonObject.put("input_info", str);
                        jsonArray.put(jsonObject);
                    } else if (group.getType().equals("3")) {//单选
                        String radio = "";
                        for (QuestionSelectBean oaResearchDdList : list.get(j).getOaResearchDdLists()) {
                            // The entry is added inside the loop, once for each option whose radio
                            // flag is set, so a radio node with nothing selected is left out of
                            // formData.
                            if (oaResearchDdList.getCheckRadio()) {
                                radio = oaResearchDdList.getOrdd_name();
                                jsonObject.put("input_info", radio);
                                jsonArray.put(jsonObject);
                            }
                        }
                    } else if (group.getType().equals("1") || group.getType().equals("4") || group.getType().equals("8") || group.getType().equals("10")) {

                        jsonObject.put("input_info", group.getEditText().getText().toString().trim());
                        jsonArray.put(jsonObject);
                    } else if (group.getType().equals("5") || group.getType().equals("6") || group.getType().equals("11") || group.getType().equals("12") || group.getType().equals("13")) {
                        jsonObject.put("input_info", group.getTextView().getText().toString().trim());
                        jsonArray.put(jsonObject);


                    } else if (group.getType().equals("14")) {
                        jsonObject.put("input_info", group.getValue());
                        jsonArray.put(jsonObject);


                    } else if (group.getType().equals("15")) {
                        jsonObject.put("input_info", group.getValue());
                        jsonArray.put(jsonObject);
                    } else if (group.getType().equals("16")) {
                        jsonObject.put("input_info", group.getValue());
                        jsonArray.put(jsonObject);
                    } else {
                        jsonObject.put("input_info", "");
                        jsonArray.put(jsonObject);

                    }
                }
            }
            upBody.put("formData", jsonArray.toString());

            promptDialog.showLoading("保存中");
            new OkHttpRequest.Builder()
                    .url(UrlUtils.JzsguploadSave)
                    .type(1)
                    .body(upBody)
                    .callback(new AbsRequestCallBack<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);

                            try {
                                JSONObject jsonObject = new JSONObject(response.responseBody);
                                int code = jsonObject.getInt("STATUS");
                                if (code == 200) {


                                    // On success, the caller receives RESULT_OK with an empty
                                    // intent before this screen closes.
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
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            promptDialog.showError("连接失败");

                        }
                    })
                    .build()
                    .request();


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches the licence list for one dependent node from the URL stored on that node, resolved
     * against DomainName. The result replaces listLicences1 or listLicences2, according to the
     * node's detail code.
     */
    public void initZData(QuestionSecondBean questions) {//初始化数据依赖数据 施工单位信息的许可证
        List<UpdateAndBean> list = questions.getUpdateAndBeanArrayList();

        String url = questions.getUpdateUrlString();
        Map<String, Object> upBody = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {

            // A parameter with no value takes the detail id, so on a new report it is sent as "0".
            if (StringUtil.isNullOrEmpty(list.get(i).getValue()))
                upBody.put(list.get(i).getParams(), IntentReportIdInfo);
            else
                upBody.put(list.get(i).getParams(), list.get(i).getValue());

        }
        // Added after the node's parameters, so these two keys override any node parameter that
        // has the same name.
        upBody.put("USER_ID", SPUtil.getString("UserId"));
        upBody.put("TOKEN", SPUtil.getString("Token"));


        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.DomainName + url)
                .type(1)
                .body(upBody)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int code = jsonObject.getInt("STATUS");
                            // The loading dialog is dismissed before the status is checked, so an
                            // error message replaces it rather than stacking on it.
                            promptDialog.dismiss();
                            if (code == 200) {
                                // An empty or absent data array still replaces the list, so
                                // getUpdate then sends whatever this response held.
                                List<AddDelBean> list = FastJsonUtils.getJsonToList(AddDelBean.class, response.responseBody, "data");

                                if (questions.getDetailCode().equals("jzsgjb_0020")){
                                    listLicences1=list;
                                }else if (questions.getDetailCode().equals("jzsgjb_0021")){
                                    listLicences2=list;

                                }

                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));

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
                })
                .build()
                .request();

    }


    /**
     * Compares each node's current widget state with the value loaded from the server, stopping at
     * the first difference. A change asks before leaving; no change closes at once. Types 14, 15,
     * 16 and any others are not compared.
     */
    public void isModifyinfo() {//判断是否对初始的信息做过修改

        Boolean isChange = false;

        for (QuestionOneBean reportAllList : bean) {
            List<QuestionSecondBean> list = reportAllList.getNodes();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType().equals("2")) {

                    List<String> listA = new ArrayList<>();
                    for (QuestionSelectBean oaResearchDdList : list.get(i).getOaResearchDdLists()) {
                        if (oaResearchDdList.getCheckBox().isChecked()) {
                            listA.add(oaResearchDdList.getOrdd_name());
                        }
                    }

                    // The stored comma value is split and compared with the checked names as
                    // sorted lists. Stored "B,A" with A and B checked counts as unchanged. An
                    // empty stored value splits to one empty string, which prints as "[]" just
                    // like no checks.
                    String a[] = list.get(i).getValue().split(",");
                    List<String> listB = new ArrayList<>();
                    for (int j = 0; j < a.length; j++) {
                        listB.add(a[j]);
                    }

                    if (!checkDiffrent5(listB, listA)) {
                        isChange = true;
                        break;
                    }


                } else if (list.get(i).getType().equals("3")) {
                    // The last checked option's name is compared; with nothing selected it is "",
                    // which matches an empty stored value.
                    String str = "";
                    for (QuestionSelectBean oaResearchDdList : list.get(i).getOaResearchDdLists()) {
                        if (oaResearchDdList.getCheckRadio()) {
                            str = oaResearchDdList.getOrdd_name();
                        }
                    }
                    if (!list.get(i).getValue().equals(str)) {
                        isChange = true;
                        break;
                    }

                } else if (list.get(i).getType().equals("1") || list.get(i).getType().equals("4") || list.get(i).getType().equals("8") || list.get(i).getType().equals("10")) {
                    // Untrimmed text is compared, so adding only a trailing space counts as a
                    // change.
                    String str = list.get(i).getEditText().getText().toString();
                    if (!list.get(i).getValue().equals(str)) {
                        isChange = true;
                        break;
                    }
                } else if (list.get(i).getType().equals("5") || list.get(i).getType().equals("6") || list.get(i).getType().equals("11") || list.get(i).getType().equals("12") || list.get(i).getType().equals("13")) {
                    String str = list.get(i).getTextView().getText().toString();
                    if (!list.get(i).getValue().equals(str)) {
                        isChange = true;
                        break;
                    }
                }


            }
            if (isChange)
                break;
        }


        if (isChange) {
            getBackDialog();
        } else {
            finish();
        }
    }

    /*判断dialog*/
    public void getDialog(String str) {
        final CommonDialog commonDialog = new CommonDialog(this);

        commonDialog.setMessage(str).setClose(false).setOnClickBottomListener(
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                        getUpdate();

                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                }).show();
    }


    /**
     * Confirming closes the screen without saving; cancelling keeps the user on the form.
     */
    public void getBackDialog() {
        final CommonDialog commonDialog = new CommonDialog(this);

        commonDialog.setMessage("确定返回?修改信息将不会保存").setClose(false).setOnClickBottomListener(
                new CommonDialog.OnClickBottomListener() {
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


    /**
     * Sorts both lists in place and compares their printed forms, so it returns true for the same
     * items in any order. For example, [b, a] and [a, b] both print as "[a, b]". The callers pass
     * lists they built just for this check.
     */
    private boolean checkDiffrent5(List<String> listOld, List<String> listNew) {
        // 对两个数组进行排序
        Collections.sort(listOld);
        Collections.sort(listNew);

        String olds[] = listOld.toArray(new String[0]);
        String news[] = listNew.toArray(new String[0]);

        String snew = Arrays.toString(news);
        String sold = Arrays.toString(olds);
        return sold.equals(snew);
    }

    /**
     * Toast
     *
     * @param Info
     */
    public void showToast(String Info) {
        // Centred on screen so validation messages show above the form and its buttons.
        Toast toast = Toast.makeText(this, Info, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


    /**
     * Measures every row without constraints, sums their heights and adds the dividers between
     * rows. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. A list with
     * no adapter is left unchanged.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * With isBaseOnWidth true and a size of 0, scaling follows the screen width and the app-wide
     * design size.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public Resources getResources() {
        // Density is adapted to a 360 design width on each call, before resources are returned, so
        // the colours and drawables fetched in this screen go through the adapted resources.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360, true);
        return super.getResources();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through isModifyinfo. Returning true keeps the
        // system from closing the screen before the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            isModifyinfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down, the soft keyboard is hidden when KeyBoardUtil reports the touch is
        // outside the focused input. The event is then dispatched normally either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, event)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
