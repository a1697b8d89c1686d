/*
 * Shows a building's water-use plan as one row per year, each holding twelve monthly amounts, and
 * lets the user edit a year's months in a dialog. Rows come from the QuestionSecondBean in the
 * intent when its change flag is "1", and otherwise from a server request. Both paths turn
 * BuildingWaterBean rows into MergeDataAllBean year groups and lock months by comparing them with
 * the current date and an end date. Confirmed edits are written into tradeBeanList at the clicked
 * index, and totalRemain tracks the remaining quota, updated by an in-app broadcast. On back,
 * confirmed changes go to the caller with result code 3.
 */
package com.jaldador.Services.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldador.R;
import com.jaldador.Services.adapter.ListInputWaterAdapter;
import com.jaldador.Services.adapter.ListWaterShowAdapter;
import com.jaldador.Services.bean.BuildingWaterBean;
import com.jaldador.Services.bean.MergeDataAllBean;
import com.jaldador.Services.bean.MergeDataBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.UpdateAndBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.LogUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *用水计划building_water_volume
 */
public class BuildingWaterVolumeActivity extends BaseActivity
{
    private ListView listView;
    /**
     * Wraps the addBeans field itself, so appending to that list and calling notifyDataSetChanged
     * refreshes the view without a new adapter.
     */
    private ListWaterShowAdapter Addadapter;
    /**
     * One year group per BuildingWaterBean, in the same order, so a clicked position is also the
     * index into tradeBeanList.
     */
    private List<MergeDataAllBean> addBeans;
    private PromptDialog promptDialog;
    /**
     * Set each time the edit dialog opens; the receiver writes later remaining amounts into
     * memoDialog.
     */
    private TextView titleDialog,memoDialog;
    private String titleString;
    /**
     * Whole-unit remaining quota. Below 100 a click offers auto-allocation instead of the editor,
     * and a negative value blocks confirming the editor.
     */
    private int totalRemain;
    private MyReceiver myReceiver;
    /**
     * Becomes true only after an edit is confirmed or auto-allocation is accepted; it decides
     * whether a result is returned on back.
     */
    private Boolean isModiy = false;
    /**
     * Raw per-year rows; every confirmed edit lands here, and this list is what the result carries
     * back.
     */
    private List<BuildingWaterBean> tradeBeanList;
    /**
     * Read from the "beans" extra and dereferenced straight away, so the caller must always supply
     * it.
     */
    private QuestionSecondBean questions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_volume);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout back = (LinearLayout)findViewById(R.id.title_back);
        TextView title = (TextView)findViewById(R.id.title);
        TextView rightText = (TextView)findViewById(R.id.right_text);

        questions = (QuestionSecondBean) this.getIntent().getSerializableExtra("beans");
        LogUtil.showLog("==quesition==",questions.toString());
        titleString = questions.getName();

        // A null or empty total gives 0, which routes every editable click to the auto-allocation
        // prompt.
        if (StringUtil.isNullOrEmpty(questions.getRemainTotal()))
        {
            totalRemain = 0;
        }
        else
        {
            // Spaces are stripped, then the text is parsed as a double and truncated, e.g. "1
            // 250.7" becomes "1250.7" and then 1250.
            String replacedString = questions.getRemainTotal().replace(" ",  "");
            totalRemain =Double.valueOf(replacedString).intValue();
        }

        //动态注册广播接收器接收剩余水量
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldador.MY_BROADCAST_BWVA");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(myReceiver, intentFilter);
        }

        title.setText(titleString);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a confirmed change it just finishes with no result set; the group and
                // child positions fall back to 0 when the caller did not pass them.
                if(isModiy)
                {
                    Intent intent = new Intent();
                    intent.putExtra("positionGroup",getIntent().getIntExtra("positionGroup",0));
                    intent.putExtra("positionChild",getIntent().getIntExtra("positionChild",0));
                    // The cast throws ClassCastException unless the list's runtime class
                    // implements Serializable.
                    intent.putExtra("list",(Serializable) tradeBeanList);
                    intent.putExtra("remain", totalRemain);
                    setResult(3, intent);
                    finish();
                }
                else
                {
                    finish();
                }
            }
        });

        // Runs last because it reads questions and titleString, which are set above.
        initView();
    }

    public void initView()
    {
        listView = (ListView)findViewById(R.id.list_add);
        addBeans = new ArrayList<>();
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // The adapter gets the question name as well as the year groups.
        Addadapter = new ListWaterShowAdapter(BuildingWaterVolumeActivity.this,addBeans,titleString);
        listView.setAdapter(Addadapter);

        //判断是否是上一次修改的数据
        if(questions.getIsChangeString().equals("1"))
        {
            //加载本地保存测数据
            tradeBeanList = questions.getBuildingWaterBeanList();
            LogUtil.showLog("剩余水量分配列表本地数据==",tradeBeanList.toString());
            // The current year and month decide which years and months can still be filled.
            int yearNet = DateUtil.YearData();
            int monthNet = DateUtil.MonthData();

            // A local list that shadows the field; it is appended to the field at the end so the
            // adapter keeps its own instance.
            List<MergeDataAllBean> addBeans = new ArrayList<>();
            for (int j=0;j<tradeBeanList.size();j++)
            {
                String timeEnd =  tradeBeanList.get(j).getEndDate();
                int yearEnd = 0 , monthEnd = 0;
                // Only the first two dash-separated parts are used, as year and month; without a
                // dash both stay 0, so no row year matches the end year.
                if (timeEnd.contains("-"))
                {
                    String[] string = timeEnd.split("-");
                    yearEnd = Integer.valueOf(string[0]);
                    monthEnd = Integer.valueOf(string[1]);
                }
                MergeDataAllBean mergeDataAllBean = new MergeDataAllBean();

                // The whole year is locked only when it is before the current year; single months
                // are locked below.
                int addyearNet = Integer.valueOf(tradeBeanList.get(j).getDateYear());
                if(yearNet > addyearNet)
                {
                    mergeDataAllBean.setInput(Boolean.FALSE);
                }
                else
                {
                    mergeDataAllBean.setInput(Boolean.TRUE);
                }

                List<MergeDataBean> listAdd = new ArrayList<>();
                // Example: current month 4, end month 9. A row whose year is both the current and
                // end year keeps months 4 to 9 open. A row in only the current year keeps 4 to 12,
                // one in only the end year keeps 1 to 9, and any other year keeps all twelve.
                for (int month = 1; month < 13; month++)
                {
                    Boolean isInput = true;
                    if(addyearNet == yearNet && addyearNet == yearEnd)
                    {
                        if(month < monthNet || month > monthEnd)
                        {
                            isInput = false;
                        }
                    }else if(addyearNet == yearNet)
                    {
                        if(month < monthNet)
                        {
                            isInput = false;
                        }
                    }else if(addyearNet == yearEnd)
                    {
                        if(month > monthEnd)
                        {
                            isInput = false;
                        }
                    }
                    MergeDataBean mergeDataBean;
                    // The month's stored value fills all three value slots; cancelling the editor
                    // later restores value and valueBack from getValueNoChange.
                    mergeDataBean = new MergeDataBean(month + "月",
                            tradeBeanList.get(j).getMonthByKey(month),
                            tradeBeanList.get(j).getMonthByKey(month),
                            tradeBeanList.get(j).getMonthByKey(month),
                            isInput);
                    listAdd.add(mergeDataBean);
                }
                mergeDataAllBean.setMergeDataBeanList(listAdd);
                // The year string becomes the group title, which the edit dialog prefixes to its
                // heading.
                mergeDataAllBean.setTitle(tradeBeanList.get(j).getDateYear());
                addBeans.add(mergeDataAllBean);
            }
            // Appending in loop order keeps index j here equal to index j in tradeBeanList, which
            // both dialogs rely on.
            this.addBeans.addAll(addBeans);
            Addadapter.notifyDataSetChanged();
        }
        else
        {
            initData();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                LogUtil.showLog("==list=",addBeans.get(position).toString());
                // Locked years only show a notice. When the remaining quota is under 100 (e.g.
                // 80), the auto-allocation prompt replaces the editor.
                if (addBeans.get(position).getInput())
                {
                    if(totalRemain < 100)
                    {
                        tipsReShow("已无可分配用水定额指标，将自动按到期月每月分配500m\u00b3", position, addBeans.get(position).getMergeDataBeanList());
                    }else
                    {
                        String title = addBeans.get(position).getTitle();
                        showEditDialog(title, position, addBeans.get(position).getMergeDataBeanList(), totalRemain);
                    }
                } else
                {
                    promptDialog.showInfo("已过期不能填写");
                }
            }
        });
    }

    public void initData()
    {
        // Each UpdateAndBean names one request parameter; an empty value is replaced by the
        // "intentReportIdInfo" intent extra.
        List<UpdateAndBean> updateAndBeanArrayList = questions.getUpdateAndBeanArrayList();
        String updateUrlString = questions.getUpdateUrlString();
        Map<String, String> map = new HashMap<>();
        for(int i =0 ;i< updateAndBeanArrayList.size();i++)
        {
            if(StringUtil.isNullOrEmpty(updateAndBeanArrayList.get(i).getValue()))
            {
                map.put(updateAndBeanArrayList.get(i).getParams(),getIntent().getStringExtra("intentReportIdInfo"));
            }else
            {
                map.put(updateAndBeanArrayList.get(i).getParams(),updateAndBeanArrayList.get(i).getValue());
            }
        }
        // User id and token come from SPUtil; the previous report id comes from another intent
        // extra.
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("befor_jzsg_report_info_id",getIntent().getStringExtra("intentReportIdInfoBefore"));
        // 日志中不输出令牌
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("TOKEN");
        LogUtil.showLog("用水计划返回参数==", logMap.toString() + UrlUtils.DomainName + updateUrlString);

        // Sends the map to the domain plus the question's URL; both callbacks report problems
        // through promptDialog.
        new OkHttpRequest.Builder().url(UrlUtils.DomainName + updateUrlString).
                type(1).body(map).callback(new AbsRequestCallBack<String>()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                super.onSuccess(response);
                try
                {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    LogUtil.showLog("用水计划返回数据==", jsonObject.toString());
                    // Only STATUS 200 fills the list, and any other status shows the server's INFO
                    // text. A missing field such as endDate throws JSONException, which shows a
                    // load error, and the list stays empty.
                    if (jsonObject.getInt("STATUS") == 200)
                    {
                        // Rows come from the response's "data" array, while the end date is a
                        // single top-level field.
                        tradeBeanList = FastJsonUtils.getJsonToList(BuildingWaterBean.class, response.responseBody, "data");

                        String time = jsonObject.getString("endDate");
                        int yearEnd = 0 , monthEnd = 0;
                        if (time.contains("-"))
                        {
                            String[] string = time.split("-");
                            yearEnd = Integer.valueOf(string[0]);
                            monthEnd = Integer.valueOf(string[1]);
                        }

                        // The same lock rules as the local path in initView, using the current
                        // year and month.
                        int yearNet = DateUtil.YearData();
                        int monthNet = DateUtil.MonthData();

                        List<MergeDataAllBean> addBeans = new ArrayList<>();
                        for (int j=0;j<tradeBeanList.size();j++)
                        {
                            // The end date is copied into every row, so rows returned in the
                            // result carry the per-row end date that the local-data path reads.
                            tradeBeanList.get(j).setEndDate(time);
                            MergeDataAllBean mergeDataAllBean = new MergeDataAllBean();

                            int addyearNet = Integer.valueOf(tradeBeanList.get(j).getDateYear());
                            if(yearNet > addyearNet)
                            {
                                mergeDataAllBean.setInput(Boolean.FALSE);
                            }
                            else
                            {
                                mergeDataAllBean.setInput(Boolean.TRUE);
                            }

                            List<MergeDataBean> listAdd = new ArrayList<>();
                            for (int month = 1; month < 13; month++)
                            {
                                Boolean isInput = true;
                                if(addyearNet == yearNet && addyearNet == yearEnd)
                                {
                                    if(month < monthNet || month > monthEnd)
                                    {
                                        isInput = false;
                                    }
                                }else if(addyearNet == yearNet)
                                {
                                    if(month < monthNet)
                                    {
                                        isInput = false;
                                    }
                                }else if(addyearNet == yearEnd)
                                {
                                    if(month > monthEnd)
                                    {
                                        isInput = false;
                                    }
                                }

                                MergeDataBean mergeDataBean;
                                mergeDataBean = new MergeDataBean(month + "月",
                                        tradeBeanList.get(j).getMonthByKey(month),
                                        tradeBeanList.get(j).getMonthByKey(month),
                                        tradeBeanList.get(j).getMonthByKey(month),
                                        isInput);

                                listAdd.add(mergeDataBean);
                            }
                            mergeDataAllBean.setMergeDataBeanList(listAdd);
                            mergeDataAllBean.setTitle(tradeBeanList.get(j).getDateYear());
                            addBeans.add(mergeDataAllBean);
                        }
                        // Fills the field list that the adapter holds; the callback's local list
                        // only collects the groups.
                        BuildingWaterVolumeActivity.this.addBeans.addAll(addBeans);
                        Addadapter.notifyDataSetChanged();
                    }
                    else
                    {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    promptDialog.showError("数据加载失败");
                }
            }

            @Override
            public void onFailure(Throwable e)
            {
                super.onFailure(e);
                // On a connection failure the list stays empty and only an error is shown.
                promptDialog.showError("连接失败");
            }
        }).build().request();

    }

    //编辑每月分配水量
    private void showEditDialog(String titles,int position,List<MergeDataBean> mergeDataBeanList,int remainTake)
    {
        // show() comes first because the dialog installs its own layout on first show; setting the
        // window content afterwards replaces it.
        final AlertDialog dia = new AlertDialog.Builder(this).create();
        dia.show();
        Window window = dia.getWindow();
        if (window != null)
        {
            window.setContentView(R.layout.dialog_list_water);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            titleDialog = (TextView) window.findViewById(R.id.title);
            memoDialog = (TextView) window.findViewById(R.id.memoTv);
            ListView listDia = (ListView) window.findViewById(R.id.listl);
            // The heading is the year, "年", then the question name, e.g. "2031年" followed by the
            // name.
            titleDialog.setText(titles + "年" + titleString + ":");
            // Starts at the remaining amount when the dialog opened; the receiver overwrites it
            // while the dialog is open.
            memoDialog.setText("" + remainTake);

            // The adapter gets the same MergeDataBean objects held in addBeans, so any changes it
            // makes show in the year list too.
            ListInputWaterAdapter chgadapter = new ListInputWaterAdapter(BuildingWaterVolumeActivity.this, mergeDataBeanList,totalRemain);
            listDia.setAdapter(chgadapter);
            Button no = (Button) window.findViewById(R.id.no);
            Button ok = (Button) window.findViewById(R.id.ok);

            no.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Cancel restores each month's value and valueBack from its last confirmed
                    // value, and resets totalRemain to the amount at opening, undoing any
                    // broadcast updates received meanwhile.
                    for (int i = 0; i < mergeDataBeanList.size(); i++)
                    {
                        String valueNoChange = mergeDataBeanList.get(i).getValueNoChange();
                        mergeDataBeanList.get(i).setValue(valueNoChange);
                        mergeDataBeanList.get(i).setValueBack(valueNoChange);
                    }
                    totalRemain = remainTake;
                    if (dia != null)
                    {
                        dia.dismiss();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each non-empty value must be "0" or a positive number without a leading zero
                    // that ends in "00": "1200" passes, "150" and "0100" fail. The first failure
                    // names its month and returns, leaving the dialog open.
                    for (int i = 0; i < mergeDataBeanList.size(); i++)
                    {
                        String value = mergeDataBeanList.get(i).getValue();
                        if (!StringUtil.isNullOrEmpty(value))
                        {
                            String reg = "^(0|[1-9]\\d*00)$|";
                            Pattern p = Pattern.compile(reg);
                            Matcher m = p.matcher(value);
                            if (!m.matches())
                            {
                                LogUtil.showLog("===false1==", value + "==");
                                String titel = mergeDataBeanList.get(i).getTitle()+"请输入100的整数倍,请进行修改";
                                tipsShow(titel);
                                return;
                            }
                        }
                    }
                    // A negative remainder means the months add up to more than the quota, so the
                    // dialog stays open.
                    if (totalRemain < 0)
                    {
                        tipsShow("填报总分配水量不能超过剩余施工水量");
                    }else
                    {
                        // Confirmed values become the new baseline that a later cancel restores.
                        for (int i = 0; i < mergeDataBeanList.size(); i++)
                        {
                            String value = mergeDataBeanList.get(i).getValue();
                            mergeDataBeanList.get(i).setValueNoChange(value);
                        }

                        // Copies months 1 to 12 into the row at the clicked position; the list
                        // index is month minus one, and each list is built with exactly twelve
                        // entries.
                        for (int i=1; i< 13; i++)
                        {
                            tradeBeanList.get(position).setMonthByKey(i,mergeDataBeanList.get(i-1).getValue());
                        }
                        // Marks the activity so that back returns the edited list and the
                        // remainder.
                        isModiy = true;
                        if (dia != null)
                        {
                            dia.dismiss();
                        }
                    }
                }
            });
        }
        dia.setCanceledOnTouchOutside(false); // 点击外侧不消失
        dia.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹框内的输入框弹出软键盘
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only touch-down events are checked; the keyboard is hidden when KeyBoardUtil decides the
        // touch calls for it, and the event always continues to the default dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev))
            {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Builds the same result as the title back button before default back handling runs,
            // so the caller gets it when the activity finishes.
            if(isModiy)
            {
                Intent intent = new Intent();
                intent.putExtra("positionGroup",getIntent().getIntExtra("positionGroup",0));
                intent.putExtra("positionChild",getIntent().getIntExtra("positionChild",0));
                intent.putExtra("list",(Serializable) tradeBeanList);
                intent.putExtra("remain",totalRemain);
                setResult(3, intent);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String content)
    {
        // A short toast centred on the screen.
        Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //提示信息
    private void tipsShow(String  content)
    {
        // A single-button notice; both callbacks just dismiss it.
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog
                .setMessage(content)
                .setSingle(true)
                .setPositive("我已知晓")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener()
                {
                    @Override
                    public void onPositiveClick()
                    {
                        commonDialog.dismiss();
                    }
                    @Override
                    public void onNegativeClick()
                    {
                        commonDialog.dismiss();
                    }
                }).show();

    }

    //提示信息
    private void tipsReShow(String  content, final int position, final List<MergeDataBean> mergeDataBeanList)
    {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog
                .setMessage(content)
                .setPositive("确定分配")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener()
                {
                    @Override
                    public void onPositiveClick()
                    {
                        // Empty months of the clicked row become "500" and filled months keep
                        // their value, e.g. only March holding "200" leaves 200 there and sets the
                        // other eleven to 500. Each month is handled whatever its editable flag,
                        // and neither the shown values nor totalRemain change.
                        for (int month = 1; month < 13; month++)
                        {
                            if(StringUtil.isNullOrEmpty(mergeDataBeanList.get(month -1).getValue()))
                            {
                                tradeBeanList.get(position).setMonthByKey(month,"500");
                            }
                            else
                            {
                                tradeBeanList.get(position).setMonthByKey(month,mergeDataBeanList.get(month -1).getValue());
                            }
                        }
                        isModiy = true;
                        commonDialog.dismiss();
                    }
                    @Override
                    public void onNegativeClick()
                    {
                        commonDialog.dismiss();
                    }
                }).show();

    }

    /**
     * Receives the latest remaining amount on the action registered in onCreate.
     */
    class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.jaldador.MY_BROADCAST_BWVA".equals(intent.getAction()))
            {
                // A broadcast without the "remain" extra sets the remainder to 0.
                int remain = intent.getIntExtra("remain", 0);
                totalRemain = remain;
                memoDialog.setText("" + remain);
                LogUtil.showLog("=abc我是动态注册的广播=", remain + "===");
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate.
        super.onDestroy();
        //注销广播接收器
        unregisterReceiver(myReceiver);
    }
}
