/*
 * Activity that lets the user pick a province and then a city from two lists loaded from the
 * server, and returns the choice with result code 3 and the extras "result", "city" and
 * "province". onCreate asks for provinces with PARENT_ID "jst0". When that succeeds, an entry
 * named "全部" with an empty id is put first, and the cities for that entry are requested. A
 * province click sets pid, resets cid and asks for that province's cities. getData keeps a city
 * response only when its flag still equals pid, and the ok button builds the result from pid, cid,
 * str_pro and str_city.
 */
package com.jaldador.Home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldador.Home.adapter.CityAdapter;
import com.jaldador.Home.adapter.ProvidenceAdapter;
import com.jaldador.Home.bean.CityList;
import com.jaldador.Home.bean.ProvinceList;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCity extends BaseActivity {

    private Button bok;
    private PromptDialog promptDialog;
    private ListView province, city;

    private ProvidenceAdapter providenceAdapter;
    private CityAdapter cityAdapter;
    private ArrayList<ProvinceList> provinceLists;
    private ArrayList<CityList> cityLists;

    private String resultStr;
    /**
     * An empty pid or cid means "no narrower choice". Both start empty, so pressing ok before any
     * click returns "全部".
     */
    private String str_pro = "", str_city = "",cid = "", pid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        //设置状态栏透明
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择地区");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        promptDialog = new PromptDialog(this);
        // Configures the dialog that shows error messages from getData.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        bok = (Button) findViewById(R.id.ok);
        province = (ListView) findViewById(R.id.main_province);
        city = (ListView) findViewById(R.id.main_city);

        provinceLists = new ArrayList<>();
        providenceAdapter = new ProvidenceAdapter(this, provinceLists);
        province.setAdapter(providenceAdapter);
        // Loads the provinces; the province callback then starts the first city load itself.
        getData("jst0", "");

        cityLists = new ArrayList<>();
        cityAdapter = new CityAdapter(this, cityLists);
        city.setAdapter(cityAdapter);

        province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Moves the city highlight back to row 0, which the new list will fill with the
                // province itself.
                cityAdapter.setCurrentItem(0);
                cityAdapter.setClick(true);
                cityAdapter.notifyDataSetChanged();

                providenceAdapter.setCurrentItem(position);
                providenceAdapter.setClick(true);
                providenceAdapter.notifyDataSetChanged();

                // pid also filters the responses in getData. If the user clicks province A and
                // then province B, A's city response carries the flag A, which no longer equals
                // pid, so it is ignored.
                pid = provinceLists.get(position).getDICTIONARIES_ID();
                str_pro = provinceLists.get(position).getNAME();
                // 城市选择回到第一项（整个省份）
                cid = "";

                // Passes the province name so that it becomes the first row of the city list.
                getData(pid, str_pro);
            }
        });

        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                cityAdapter.setCurrentItem(position);
                cityAdapter.setClick(true);
                cityAdapter.notifyDataSetChanged();

                // The first city row has an empty id, so choosing it leaves cid empty and ok
                // returns the province name.
                str_city = cityLists.get(position).getNAME();
                cid = cityLists.get(position).getDICTIONARIES_ID();
            }
        });

        bok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the result. An empty pid gives "全部". Otherwise an empty cid gives the
                // province name, and anything else gives the city name. For example, with pid "p1"
                // and cid "", the result is str_pro and the province extra is "p1". Both branches
                // send the same three extras.
                if (StringUtil.isNullOrEmpty(pid)) {
                    resultStr = "全部";
                    Intent intent = new Intent();
                    intent.putExtra("result", resultStr);
                    intent.putExtra("city", cid);
                    intent.putExtra("province", pid);
                    setResult(3, intent);
                    finish();
                } else {
                    if (StringUtil.isNullOrEmpty(cid)) {
                        resultStr = str_pro;
                    } else {
                        resultStr = str_city;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("result", resultStr);
                    intent.putExtra("city", cid);
                    intent.putExtra("province", pid);
                    setResult(3, intent);
                    finish();
                }

            }
        });
    }

    /**
     * str_flag is sent as PARENT_ID and also decides how the answer is handled: "jst0" fills the
     * province list, a value equal to the current pid replaces the city list, and anything else is
     * ignored. The str_pro parameter hides the field of the same name, and the callback uses the
     * parameter as the city list's first row.
     */
    public void getData(final String str_flag, String str_pro) {

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("PARENT_ID", str_flag);

        OkHttpRequest.Builder builder = new OkHttpRequest.Builder()
                .url(UrlUtils.City)
                .type(1)
                .body(requestParams)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // STATUS 200 is success, 10001 logs the user out, and any other value
                            // shows the server's INFO text.
                            if (jsonObject.getInt("STATUS") == 200) {
                                if (str_flag.equals("jst0")) {
                                    List lists = FastJsonUtils.getJsonToList(ProvinceList.class, response.responseBody, "arealist");
                                    // The list is empty when onCreate makes this request, so the
                                    // result is "全部", which has an empty id, followed by the
                                    // server's provinces.
                                    provinceLists.add(new ProvinceList("", "全部"));
                                    provinceLists.addAll(lists);
                                    providenceAdapter.notifyDataSetChanged();
                                    // The body runs only for index 0, so this asks for the cities
                                    // of "全部" with an empty PARENT_ID. Its response is kept
                                    // because pid is still empty.
                                    for (int i = 0; i < provinceLists.size(); i++) {
                                        if (i == 0) {
                                            getData(provinceLists.get(i).getDICTIONARIES_ID(), provinceLists.get(i).getNAME());
                                        }
                                    }

                                } else if (str_flag.equals(pid)) {
                                    // Reads the "arealist" array from the response into CityList
                                    // objects.
                                    List list = FastJsonUtils.getJsonToList(CityList.class, response.responseBody, "arealist");
                                    // Each city response for the current pid replaces the whole
                                    // list, headed by the province itself with an empty id.
                                    cityLists.clear();
                                    cityLists.add(new CityList("", str_pro));
                                    cityLists.addAll(list);
                                    cityAdapter.notifyDataSetChanged();
                                }
                            } else if (jsonObject.getInt("STATUS") == 10001) {
                                // Clears saved preferences and cached files, opens MainActivity
                                // with flag 0 on a cleared back stack, clears the login info,
                                // closes this screen, and then broadcasts showFlag "0".
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());

                                Intent intent = new Intent(ChooseCity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(ChooseCity.this).sendBroadcast(intent1);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A response that cannot be parsed is only logged, and both lists stay
                            // as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A network failure shows an error and leaves both lists unchanged.
                        promptDialog.showError("连接失败");
                    }
                });
        builder.build().request();

    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs only when the dialog's onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
