/*
 * Shows the detail screen for one business record, identified by the "id" extra in the launching
 * intent. initView finds the views, creates the dialog, and builds the list adapter around
 * listData before it calls getData. getData posts the stored user id and token with that id. On
 * STATUS 200 the callback fills the header text views through showInfo and appends the record list
 * to listData. Any other status shows the server's INFO text, and a connection failure shows a
 * fixed error.
 */
package com.jaldador.Query.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldador.Query.adapter.ERecordDetailCompanyAdapter;
import com.jaldador.Query.bean.BusinessInfoBean;
import com.jaldador.Query.bean.BusinessRecordBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业电子档案详情
 */
public class ERecordDetailCompanyActivity extends BaseActivity implements CustomAdapt {
    /**
     * Header views, each filled by showInfo from one businessInfo field.
     */
    private TextView name;
    private TextView code;
    private TextView area;
    private TextView address;
    private TextView person;
    private TextView phone;
    private MyListView listView;

    /**
     * This same list instance is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged is how the list view is updated; replacing the reference would leave
     * the adapter on the old list.
     */
    private List<BusinessRecordBean> listData;
    private ERecordDetailCompanyAdapter adapter;

    /**
     * Shows error messages from both request callbacks, so it is built in initView before getData
     * runs.
     */
    private PromptDialog promptDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erecord_detail);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout layout = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText("电子档案详情");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView looks up views, so it must run after setContentView.
        initView();
    }


    public void initView() {
        name = findViewById(R.id.t_name);
        code = findViewById(R.id.t_code);
        area = findViewById(R.id.t_qu);
        address = findViewById(R.id.t_address);
        person = findViewById(R.id.t_person);
        phone = findViewById(R.id.t_phone);
        listView = findViewById(R.id.list);

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        listData = new ArrayList<>();
        adapter = new ERecordDetailCompanyAdapter(listData);
        listView.setAdapter(adapter);

        // ElectronicRecordActivity puts the tapped item's BUSINESS_RECORD_ID here, and getData
        // sends it as BUSINESS_RECORD_ID.
        getData(getIntent().getStringExtra("id"));
    }


    /**
     * Issues a single request with no paging, and adds to listData without clearing it first.
     */
    public void getData(String bid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_RECORD_ID", bid);
        new OkHttpRequest.Builder()
                .url(UrlUtils.BusinessRecordInfo)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // A missing or non-integer STATUS throws JSONException, which is
                            // caught below.
                            int status = jsonObject.getInt("STATUS");

                            if (status == 200) {
                                //基本信息
                                BusinessInfoBean infoBean = FastJsonUtils.getJsonToBean(BusinessInfoBean.class, "businessInfo", response.responseBody);
                                //档案列表
                                List<BusinessRecordBean> recordBeanList = FastJsonUtils.getJsonToList(BusinessRecordBean.class, response.responseBody, "recordList");
                                // Header fields are filled first, then the records are appended to
                                // whatever listData already holds.
                                showInfo(infoBean);
                                listData.addAll(recordBeanList);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any status other than 200 shows the server's INFO string.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged, so the header keeps its layout text
                            // and the list stays empty.
                            e.printStackTrace();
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
     * Each view is set only when its value is non-null and non-empty, so an empty CONTACTS, for
     * example, leaves the person view showing its layout text.
     */
    public void showInfo(BusinessInfoBean infoBean) {
        String bname = infoBean.getBUSINESS_NAME();
        String bcode = infoBean.getBUSINESS_CODE();
        String barea = infoBean.getAREA();
        String baddress = infoBean.getADDRESS();
        String bperson = infoBean.getCONTACTS();
        String bphone = infoBean.getUSER_PHONE();

        if (!StringUtil.isNullOrEmpty(bname)) {
            name.setText(bname);
        }
        if (!StringUtil.isNullOrEmpty(bcode)) {
            code.setText(bcode);
        }
        if (!StringUtil.isNullOrEmpty(barea)) {
            area.setText(barea);
        }
        if (!StringUtil.isNullOrEmpty(baddress)) {
            address.setText(baddress);
        }
        if (!StringUtil.isNullOrEmpty(bperson)) {
            person.setText(bperson);
        }
        if (!StringUtil.isNullOrEmpty(bphone)) {
            phone.setText(bphone);
        }
    }


    @Override
    public void onBackPressed() {
        // The activity closes only when the dialog's onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public boolean isBaseOnWidth() {
        // AutoSize scales this screen against screen width.
        return true;
    }

    @Override
    public float getSizeInDp() {
        // Returning 0 leaves the design size to AutoSize's global setting.
        return 0;
    }
}
