/*
 * Lists water balance filing records for the company name passed in the content extra. onCreate
 * sets up the status bar, registers the activity with MyApp, wires the back arrow to finish, and
 * calls initView. initView builds a vertical list and sends the search request. The response
 * handler either appends the parsed records to the list the adapter already holds and notifies it,
 * or shows the nocontent view when nothing matched.
 */
package com.jaldador.activity.Query.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.Query.bean.WaterAdapter;
import com.jaldador.activity.Query.bean.WaterBean;
import com.jaldador.utils.LinearDividerDecoration;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水平衡备案
 */
public class WaterBalanceActivity extends Activity {


    private XRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private WaterAdapter mAdapter;
    private LinearLayout contentno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_report layout and sets this screen's own title below.
        setContentView(R.layout.activity_report);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        //注册activity到堆栈管理
        MyApp.getInstance().addActivity(this);
        ImageView imageView = findViewById(R.id.title_back);
        TextView textView = findViewById(R.id.title);
        textView.setText("水平衡备案");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }


    public void initView() {
        contentno = findViewById(R.id.nocontent);
        mRecyclerView = findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);

        // Created before getDate and handed to the adapter, so records the response handler adds
        // appear after notifyDataSetChanged without a new adapter.
        list = new ArrayList<>();
        // getDate only starts the request; mAdapter is assigned on the next line, and the response
        // handler uses it.
        getDate();
        mAdapter = new WaterAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));
    }

    /**
     * Shared by the adapter and the response handler; it only grows, because nothing here clears
     * it.
     */
    List<WaterBean> list;

    public void getDate() {
        HashMap<String, String> params = new HashMap<>();
        // The content extra is the text searched in QueryFragment; if the extra is absent,
        // getStringExtra yields null and that null is sent as the value.
        params.put("COMPANY_NAME",getIntent().getStringExtra("content"));
        NetUtils.getDataByJson(UrlUtils.WaterBalance, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged; neither the list nor the nocontent view
                // changes.
                LogUtils.showLog("报表失败>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("报表>>" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    // STATUS 200 with an empty waterBalance array shows the nocontent view; any
                    // other status shows the server's INFO text in a toast and leaves the list
                    // unchanged.
                    if (jo.getInt("STATUS")==200){
                        List<WaterBean> oilList = JSONUtil.getList(WaterBean.class,response,"waterBalance");
                        if (oilList.size()==0){
                            contentno.setVisibility(View.VISIBLE);
                        }else{
                            contentno.setVisibility(View.GONE);
                            list.addAll(oilList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(WaterBalanceActivity.this,jo.getString("INFO"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or that lacks STATUS or INFO, is only printed,
                    // and the screen stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
