/*
 * Shows one redeemable item, passed in by the list screen through Intent extras (name, stock
 * counts, price, description, id and image URLs), and lets the user exchange points for it. On
 * start it fills the views and the image banner from those extras. getData then fetches the user's
 * balance and saved delivery address, which decide the button's text and prefill the form. A
 * button press checks stock, balance and the form locally before updateQuick posts the order to
 * UrlUtils.BuyWares. A successful order or the system back key ends the screen with RESULT_OK; the
 * title back button ends it without setting a result.
 */
package com.jaldador.Mine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.shinichi.library.ImagePreview;

import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.Mine.bean.AddressBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

//兑换的商品详情
public class PointDetailActivity extends BaseActivity{

    private Banner banner;//广告栏
    private Button quickBtn; //立即兑换
    private TextView titleTv,decyTv,scoreTv,textDetail;//名称 文字描述 所需积分 详情
    private PowerfulEditText nameEd,phoneEd,addressEd;//收货人，电话，收货地址
    /**
     * Remaining stock, computed as all minus used from the extras; 0 or less blocks the exchange.
     */
    private int sum;//剩余量
    private PromptDialog promptDialog;
    private LinearLayout title_back;
    /**
     * Saved address from the last getData response, or null when none came back; updateQuick
     * compares the form against it.
     */
    private AddressBean currentData; //地址信息
    /**
     * Balance as a decimal string. It stays "0" until getData succeeds, so an early press on an
     * item priced above 0 is refused for lack of points.
     */
    private String TotalScore = "0";//当前总值
    /**
     * Item price from the price extra; it is compared with TotalScore by parsing both as integers.
     */
    private String scoreStr;
    /**
     * Item id, sent as WARES_MANAGE_ID.
     */
    private String pId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_details);
        MyApp.getInstance().addActivity(this);
        initView();
    }

    /*<!-------------------------------初始化------------------------------------>*/
    public void initView(){
        title_back = findViewById(R.id.title_back);
        banner = findViewById(R.id.banner);
        titleTv = findViewById(R.id.title);
        decyTv = findViewById(R.id.description);
        scoreTv = findViewById(R.id.score);
        textDetail = findViewById(R.id.detail_text);
        nameEd = findViewById(R.id.a_name);
        phoneEd = findViewById(R.id.a_phone);
        addressEd = findViewById(R.id.a_address);
        quickBtn = findViewById(R.id.quicky);
        //实例化加载进度框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        //获取传入的数据
        final List<String> imageArray = getIntent().getStringArrayListExtra("urlArray");
        String name = getIntent().getStringExtra("title");
        String all = getIntent().getStringExtra("allNum");
        String use = getIntent().getStringExtra("useNum");
        String detail = getIntent().getStringExtra("detail");
        //剩余值
        sum = Integer.parseInt(all)-Integer.parseInt(use);
        String txt = "剩余"+sum + "件，已兑换" + use + "件";
        scoreStr = getIntent().getStringExtra("price");
        pId = getIntent().getStringExtra("id");
        titleTv.setText(name);
        decyTv.setText(txt);
        scoreTv.setText(scoreStr+"积分");
        textDetail.setText(detail);
        //设置样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new MyBannerLoad()); //设置加载器
        // The same list backs both the banner and the full-screen preview opened on click.
        banner.setImages(imageArray);//设置图片数组
        banner.setIndicatorGravity(BannerConfig.CENTER);//设置指示器的位置
        banner.start();

        //请求网络，获取数据
        getData();

        //添加返回按钮事件为关闭Activity
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the list screen receives RESULT_CANCELED and does
                // not reload.
                finish();
            }
        });

        //设置监听事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens a zoomable preview of all the images, with download hidden; it closes by
                // button or by dragging up or down.
                ImagePreview
                        .getInstance()
                        .setContext(PointDetailActivity.this)
                        .setImageList(imageArray)
                        .setZoomTransitionDuration(300)
                        .setCloseIconResId(R.drawable.ic_action_close)
                        .setShowCloseButton(true)
                        .setEnableDragClose(true)
                        .setEnableUpDragClose(true)
                        .setShowDownButton(false)
                        .setShowIndicator(true)
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        .start();
            }
        });

        quickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没有数量返回
                if (sum <= 0){
                    promptDialog.showInfo("该商品已抢光");
                    return;
                }
                //积分不足
                if (Integer.valueOf(TotalScore)<Integer.valueOf(scoreStr)){
                    promptDialog.showInfo("当前积分不够");
                    return;
                }
                //校验填写的信息
                String nameStr = nameEd.getText().toString().trim();
                String phoneStr = phoneEd.getText().toString().trim();
                String addStr = addressEd.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(nameStr)){
                    promptDialog.showInfo("请填写联系人");
                }else if (StringUtil.isNullOrEmpty(phoneStr)){
                    promptDialog.showInfo("请填写电话");
                }else if (StringUtil.isNullOrEmpty(addStr)){
                    promptDialog.showInfo("请填写收货地址");
                }else if (StringUtil.PhoneRule(phoneStr)){
                    promptDialog.showError("请输入正确的手机号");
                }else {
                    //执行兑换操作
                    updateQuick(nameStr,phoneStr,addStr);
                }
            }
        });
    }

    //获取相关信息
    public void getData(){
        // Sends only the user id and token; the response carries the balance and the saved
        // address.
        Map<String, String> params = new HashMap<>();
        //传入用户ID
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN",SPUtil.getString("Token"));

        OkHttpRequest build = new OkHttpRequest.Builder()
                .url(UrlUtils.ToBuy)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject resultJson = new JSONObject(response.responseBody);
                            int status = resultJson.getInt("STATUS");
                            if (status == 200){
                                //地址信息
                                currentData = FastJsonUtils.getJsonToBean(AddressBean.class,"userAddress",response.responseBody);
                                //总积分
                                TotalScore = resultJson.getString("USER_SCORE");
                                // The button is shown only after a 200 response has set the
                                // balance. Its label and background follow the same stock and
                                // balance checks that the click handler repeats.
                                quickBtn.setVisibility(View.VISIBLE);
                                if (sum <= 0){
                                    quickBtn.setText("已抢光");
                                    quickBtn.setBackground(ContextCompat.getDrawable(PointDetailActivity.this,R.drawable.bg_gradual_gray));
                                }else {
                                    // Example: balance "120" with price "200" gives a gray
                                    // 积分不足（拥有120积分） button, while balance "300" gives the
                                    // main-colored 立即兑换（拥有300积分）.
                                    if (Integer.valueOf(TotalScore)<Integer.valueOf(scoreStr)){
                                        quickBtn.setText("积分不足（拥有"+TotalScore+"积分）");
                                        quickBtn.setBackground(ContextCompat.getDrawable(PointDetailActivity.this,R.drawable.bg_gradual_gray));
                                    }else {
                                        quickBtn.setText("立即兑换（拥有"+TotalScore+"积分）");
                                        quickBtn.setBackground(ContextCompat.getDrawable(PointDetailActivity.this,R.drawable.bg_radius_main20));
                                    }
                                }
                                //地址信息填入
                                if (currentData!=null){
                                    nameEd.setText(currentData.getUSER_NAME());
                                    phoneEd.setText(currentData.getUSER_PHONE());
                                    addressEd.setText(currentData.getUSER_ADDR());
                                }
                            }else {
                                promptDialog.showError(resultJson.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build();
        build.request();
    }
    //兑换操作
    public void updateQuick(String name,String phone,String address){
        Map<String, String> params = new HashMap<>();
        //传入用户ID
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN",SPUtil.getString("Token"));
        params.put("USER_NAME",name);
        params.put("USER_PHONE",phone);
        params.put("USER_ADDR",address);
        params.put("WARES_MANAGE_ID",pId);
        // IS_FIRST is "1" when no address was saved, "2" when the trimmed name, phone and address
        // all equal the saved ones, and "0" when any of them differs.
        if (currentData == null){
            params.put("IS_FIRST","1");
        }else {
            if (currentData.getUSER_NAME().equals(name)&&currentData.getUSER_PHONE().equals(phone)&&currentData.getUSER_ADDR().equals(address)){
                params.put("IS_FIRST","2");
            }else {
                params.put("IS_FIRST","0");
            }
        }
        // The loading dialog is replaced by the success or error prompt in the callback.
        promptDialog.showLoading("兑换中");
        OkHttpRequest build = new OkHttpRequest.Builder()
                .url(UrlUtils.BuyWares)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject resultJson = new JSONObject(response.responseBody);
                            int status = resultJson.getInt("STATUS");
                            if (status == 200){
                                promptDialog.showSuccess("兑换成功");
                                //兑换成功后数据进行更新
                                Intent i = new Intent();
                                // RESULT_OK makes PointActivity reload page 1 with the new stock
                                // and balance.
                                setResult(Activity.RESULT_OK, i);
                                finish();
                            }else {
                                promptDialog.showError(resultJson.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed is treated as a failed exchange, and
                            // the screen stays open.
                            promptDialog.showError("兑换失败");
                        }
                    }
                })
                .build();
        build.request();
    }

    @Override
    public void onBackPressed() {
        //加载框未拦截返回键时才返回
        if (promptDialog.onBackPressed()) {
            //返回上一个界面
            Intent i = new Intent();
            // Back also reports RESULT_OK, so the list reloads even when no exchange was made.
            setResult(Activity.RESULT_OK, i);
             super.onBackPressed();
        }

    }
}
