/*
 * Shows three year tabs (the previous, current and next calendar year), each backed by its own
 * FillActivityFragment in a ViewPager driven by a SlidingTabLayout. The tab titles double as the
 * year arguments passed to the fragments, so mTitles and mFragments must stay index-aligned.
 * Selecting a tab, or coming back to this screen after the first resume, asks the matching
 * fragment to reload through getUnitInfo with that year. A separate unit lookup request can open
 * UnitSwitchActivity with the business ID from the server response.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaldador.Mine.view.UnitSwitchActivity;
import com.jaldador.R;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.PushHanderActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FillActivity extends AppCompatActivity {
    private SlidingTabLayout mTabLayout;
    private ViewPager vp;
    /**
     * Filled once in initView in the same order as mTitles, so a tab position indexes both arrays.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[3];
    /**
     * Set true in onCreate and cleared at the end of the first onResume, so the resume that
     * directly follows creation does not trigger a reload.
     */
    private boolean isFirstLoading;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("超定额");
        TextView right = (TextView) findViewById(R.id.right_text);
        // The right-hand action is hidden, so its click handler below cannot be reached by a tap
        // while the view stays gone.
        right.setVisibility(View.GONE);
        right.setText("切换单位");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FillActivity.this.finish();
            }
        });
        isFirstLoading = true;
        initView();
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUnitInfo();
            }
        });
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        vp = findViewById(R.id.vp);
        // With a year value Y the titles become Y-1, Y and Y+1, kept as strings that are also the
        // arguments given to each fragment.
        int mYear = getYear();
        mTitles[0] = String.valueOf(mYear-1);
        mTitles[1] = String.valueOf(mYear);
        mTitles[2] = String.valueOf(mYear+1);
        for (String s : mTitles) {
            mFragments.add(FillActivityFragment.getInstance(s));
        }
        mTabLayout.setViewPager(vp, mTitles, this, mFragments);
        // Index 1 holds the current year, so the pager opens on it.
        vp.setCurrentItem(1);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The cast holds because initView only ever adds FillActivityFragment instances.
                FillActivityFragment fragment = (FillActivityFragment) mFragments.get(position);
                fragment.getUnitInfo(mTitles[position]);
            }

            @Override
            public void onTabReselect(int position) { }
        });
    }
    public int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from UnitSwitchActivity, refresh only the visible tab's
        // year. An empty title returns early, which also skips clearing the flag and the push
        // check.
        if (!isFirstLoading) {
            int position = vp.getCurrentItem();
            String title = mTitles[position];
            if (StringUtil.isNullOrEmpty(title)) {
                return;
            }
            FillActivityFragment fragment = (FillActivityFragment) mFragments.get(position);
            fragment.getUnitInfo(title);
        }
        isFirstLoading = false;
        // Runs on every resume, passing this screen's simple class name to the push helper.
        PushHanderActivity.checkPush(FillActivity.this,getClass().getSimpleName());
    }

    public void getUnitInfo() {
        // A new prompt dialog is built per call and is only used to show this request's error
        // text.
        final PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        Map map = new HashMap();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        // Posts the stored user ID and token. STATUS 200 forwards the business ID of the "unit"
        // object to the unit switch screen, any other status shows the server's INFO text, and a
        // network failure shows a connection error. Malformed JSON is only logged.
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitInfo)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int I_STATUS= jsonObject.getInt("STATUS");
                            if (I_STATUS==200){
                                UnitBean object = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);
                                Intent intent = new Intent(FillActivity.this, UnitSwitchActivity.class);
                                intent.putExtra("bussinessID",object.getBUSINESS_ID());
                                startActivity(intent);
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
                .build()
                .request();
    }

}
