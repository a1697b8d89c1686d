/*
 * Loads a multi-page report form from the server, shows each top-level group as one ViewPager page
 * holding a ListView of question rows, and saves every answer in one multipart request. The list
 * of QuestionOneBean pages in bean is the shared model: paging validation, the optional-field
 * warning, change detection on back and the save payload all walk it and read the current contents
 * of the views its rows expose. Picked images are kept as local paths in addList and go out with
 * the save. A picked video is compressed and uploaded on its own first, and the returned id is
 * kept in videoStr. editFlag "0" is the only value that allows validation, saving and the
 * unsaved-change prompt.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.jaldador.Home.bean.VideoBean;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.Mine.camera.GridImageAdapter;
import com.jaldador.Mine.camera.GridVideoAdapter;
import com.jaldador.R;
import com.jaldador.Services.adapter.AdapterFromRegulation;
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
import com.jaldador.Utils.Dialog.CustomDialog;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.CheckAppPermissionUtils;
import com.jaldador.Utils.ToolUtil.CompressVideoUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the extras "reportId", "businessId", "subNum", "edit", "dateYear", "tradeId" and
 * "title". subNum must parse as an integer, because onCreate parses it before anything is loaded.
 */
public class WaterRegulationFromActivity extends BaseActivity {
    //报表页码
    private int SubNumUpdate;
    /**
     * Sent unchanged as BUSINESS_ID in both the load request and the save request.
     */
    private String IntentBusinessId;
    //报表主键
    private String IntentReportId;
    //总分页码
    private String IntentSubNum;
    //年份
    private String IntentDateYear;
    //交易档案主键
    private String IntentTradeId;
    //修改标识
    private String editFlag;
    //页面
    private AutoHeightViewPager viewPager;
    /**
     * Previous-page button. It is hidden on the first page and shown once the user moves forward
     * from page 0.
     */
    private Button button1;
    /**
     * Serves as both next and save. Its text, background and text colour switch between "下一步",
     * "保存" and the grey read-only label, depending on the page position and editFlag.
     */
    private Button button2;
    //数据
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Holds one inflated page per group and is filled in initData's success callback.
     * ViewPagerAdapter is built on this same list while it is still empty, so the pager only
     * receives the adapter after every page has been added.
     */
    private List<View> viewList;
    /**
     * Holds the page groups returned by the load request. It stays empty until that request
     * succeeds, and the button handlers index into it by the pager's current item, so they assume
     * the load has already finished.
     */
    private List<QuestionOneBean> bean;
    /**
     * Shared image grid. The same instance goes into every row adapter on every page, so every
     * type "7" row shows the same pictures and reads the same getImageUrl() list.
     */
    private GridImageAdapter imageAdapter;
    /**
     * Shared video grid, passed into every row adapter in the same way as imageAdapter.
     * getVideoUrl() holds the entries that came from the server, and getListLocal() holds the
     * videos picked in this session.
     */
    private GridVideoAdapter videoAdapter;
    /**
     * Local file paths of the images picked in this session. When it is non-empty, getUpdate
     * uploads these files and sends an empty INPUT_INFO for type "7" rows. When it is empty, the
     * server-side urls from imageAdapter are sent instead.
     */
    private List<String> addList;
    /**
     * Video id from the last upload that returned STATUS 200, and empty until then. When set, it
     * overrides the stored value of type "9" rows on save, and isModifyinfo treats it as a change.
     */
    private String videoStr = "";

    /**
     * Shared loading and result dialog. It must exist before initData runs, because initData shows
     * the loading state straight away. onBackPressed also asks it whether a back press may
     * continue.
     */
    private PromptDialog promptDialog;
    /**
     * 选择图片回调
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the multi-image picker when CheckAppPermissionUtils reports the permissions as
        // present. Otherwise it first explains why the camera and album are needed, and only
        // requests permissions after the user confirms.
        @Override
        public void onAddPicClick() {
            if (imageAdapter != null) {
                if(CheckAppPermissionUtils.checkPermission(WaterRegulationFromActivity.this)){
                    sheetPicDialog();
                }else {
                    //提示
                    CommonDialog commonDialog=new CommonDialog(WaterRegulationFromActivity.this);
                    commonDialog.setTitle("权限使用说明")
                            .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            commonDialog.dismiss();
                            // The "Pics" tag is compared in CameraReadWritePermission's result
                            // callback to choose the image picker; any other value opens the video
                            // picker.
                            CameraReadWritePermission("Pics");
                        }

                        @Override
                        public void onNegativeClick() {
                            commonDialog.dismiss();
                        }
                    }).show();
                }

            }
        }
    };
    /**
     * 选择视频回调
     */
    private GridVideoAdapter.onAddVideoClickListener onAddVideoClickListener = new GridVideoAdapter.onAddVideoClickListener() {
        // Mirrors the image listener but leads to the single-video picker. The permission request
        // is tagged "Video", which sends the granted result to sheetVideoDialog.
        @Override
        public void onAddVideoClick() {
            if (videoAdapter!=null){
                if(CheckAppPermissionUtils.checkPermission(WaterRegulationFromActivity.this)){
                    sheetVideoDialog();
                }else {
                    //提示
                    CommonDialog commonDialog=new CommonDialog(WaterRegulationFromActivity.this);
                    commonDialog.setTitle("权限使用说明")
                            .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            commonDialog.dismiss();
                            CameraReadWritePermission("Video");
                        }

                        @Override
                        public void onNegativeClick() {
                            commonDialog.dismiss();
                        }
                    }).show();
                }
            }
        }
    };

    /**
     * The order of steps matters: intent fields, promptDialog and both media adapters must all
     * exist before initView, because initView starts the load request. That request's parameters
     * use the intent fields, it shows promptDialog at once, and its success callback hands both
     * adapters to every row adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromfill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));
        // Registers this activity with the application object through MyApp.addActivity.
        MyApp.getInstance().addActivity(this);
        //返回
        LinearLayout backLayout = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        // The toolbar back arrow runs the same unsaved-change check as the hardware back key in
        // onKeyDown.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否修改，
                isModifyinfo();
            }
        });
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentBusinessId = getIntent().getStringExtra("businessId");
        IntentSubNum = getIntent().getStringExtra("subNum");
        editFlag=getIntent().getStringExtra("edit");
        // Save requests send subNum plus one, while the load request sends the original value. For
        // example, subNum "3" loads with SUB_NUM 3 and saves with SUB_NUM 4. parseInt throws
        // NumberFormatException when the extra is missing or not an integer.
        SubNumUpdate = Integer.parseInt(IntentSubNum)+1;
        IntentDateYear = getIntent().getStringExtra("dateYear");
        IntentTradeId = getIntent().getStringExtra("tradeId");
        promptDialog = new PromptDialog(this);
        // Configures the shared dialog: it ignores touches, uses a 3-unit corner radius, a 3000 ms
        // loading duration, no animation and a zero background alpha.
        promptDialog.getDefaultBuilder()
                .touchAble(false)
                .round(3).loadingDuration(3000)
                .withAnim(false)
                .backAlpha(0);
        // Both adapters receive editFlag and their add-click listeners here, before initView. The
        // rows built in initData's callback reuse these exact instances.
        imageAdapter = new GridImageAdapter(WaterRegulationFromActivity.this, onAddPicClickListener,editFlag);
        videoAdapter = new GridVideoAdapter(WaterRegulationFromActivity.this, onAddVideoClickListener,editFlag);

        initView();



        // addList is created here; when the activity is recreated, it is refilled from the
        // restored images so those files are still uploaded on save.
        addList = new ArrayList<>();
        //非空判断
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListImage") != null) {
            ArrayList<LocalMedia> restoredImages = savedInstanceState.getParcelableArrayList("selectorListImage");
            imageAdapter.setLocalMediaList(restoredImages);
            for (LocalMedia media : restoredImages) {
                addList.add(media.getAvailablePath());
            }
        }
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListVideo") != null) {
            videoAdapter.setList(savedInstanceState.getParcelableArrayList("selectorListVideo"));
        }
        //图片点击回调
        imageAdapter.setOnItemClickListener((v, position) -> {
            List<ImageInfo> mThumbViewInfoList = new ArrayList<>();
            for (String item : imageAdapter.getImageUrl()) {
                ImageInfo info = new ImageInfo();
                info.setOriginUrl(item);
                mThumbViewInfoList.add(info);
            }
            // 图片点击
            String currentClickImageUrl = imageAdapter.getImageUrl().get(position);
            // Configures the ImagePreview library: 300 ms zoom transition, a close button using
            // ic_action_close, drag-to-close in both directions, no download button, no indicator,
            // and load_failed as the error placeholder.
            ImagePreview
                    .getInstance()
                    // 上下文，必须是activity
                    .setContext(this)
                    // 当前点击的图片
                    .setImage(currentClickImageUrl)
                    // 放大缩小动画时长
                    .setZoomTransitionDuration(300)
                    // 是否显示关闭页面按钮，可以自定义图片
                    .setCloseIconResId(R.drawable.ic_action_close)
                    .setShowCloseButton(true)
                    .setEnableDragClose(true)
                    .setEnableUpDragClose(true)
                    .setShowDownButton(false)
                    .setShowIndicator(false)
                    .setErrorPlaceHolder(R.drawable.load_failed)
                    // 开启预览
                    .start();
        });
        // Without a locally picked video, the tapped entry from getVideoUrl() is sent as a
        // VIDEO_ID to look up a playable path. With local picks, the picker library previews the
        // selection in place, starting at the tapped position.
        videoAdapter.setOnItemClickListener((v, position) -> {
            if (videoAdapter.getListLocal().size() == 0) {
                getClickVideoUrl(videoAdapter.getVideoUrl().get(position));
            } else {
                List<LocalMedia> selectList = videoAdapter.getListLocal();
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // Only entries whose mime type PictureMimeType recognises as video open the
                    // preview; any other tapped local entry does nothing.
                    if (PictureMimeType.isHasVideo(pictureType)) {
                        PictureSelector.create(WaterRegulationFromActivity.this)
                                .openPreview()
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isAutoVideoPlay(true)
                                .isLoopAutoVideoPlay(false)
                                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                    // Deleting from the external preview has no effect here. The
                                    // long-press download hook returns false without doing
                                    // anything.
                                    @Override
                                    public void onPreviewDelete(int position) {

                                    }

                                    @Override
                                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                                        return false;
                                    }
                                })
                                .startActivityPreview(position, true, (ArrayList<LocalMedia>) selectList);
                    }
                }
            }
        });
    }
    /**
     * Wires the pager and both buttons. initData is started before viewList and viewPagerAdapter
     * are created, and its success callback uses both, so it relies on that callback arriving
     * after initView has returned.
     */
    public void initView(){
        button1=findViewById(R.id.up);
        button2=findViewById(R.id.next);
        viewPager=findViewById(R.id.viewpager);
        // Must be created before initData, whose callback appends the parsed groups to it.
        bean=new ArrayList<>();
        initData();
        viewList=new ArrayList<>();
        viewPagerAdapter=new ViewPagerAdapter(viewList);
        // On every page change, the pager's height is updated for the newly selected position
        // through AutoHeightViewPager.updateHeight.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.updateHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only acts when the pager is past the first page. Leaving the last page restores the
        // "next" styling on button2, and arriving at page 0 hides this button. With four pages on
        // page 3, it restyles button2 and moves to 2; from page 1, it hides itself and moves to 0.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem()>0){
                    // With exactly two pages, any backward move leaves the last page and lands on
                    // page 0, so both the hide and the restyle happen together.
                    if (bean.size()==2){
                        button1.setVisibility(View.GONE);
                        button2.setText("下一步");
                        button2.setBackground(ContextCompat.getDrawable(WaterRegulationFromActivity.this,R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                    }else {
                        if (viewPager.getCurrentItem()==1){
                            button1.setVisibility(View.GONE);
                        }else if (viewPager.getCurrentItem()==bean.size()-1){
                            button2.setText("下一步");
                            button2.setBackground(ContextCompat.getDrawable(WaterRegulationFromActivity.this,R.drawable.bg_radius_main20));
                            button2.setTextColor(Color.parseColor("#ffffff"));
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                    }
                }
            }
        });
        // Every forward move and every save goes through isRequiredJudge, so the current page's
        // required rows are checked before the pager moves or the save flow starts.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               isRequiredJudge();
            }
        });
    }

    /**
     * Sends the stored user id and token with the report keys. On STATUS 200 it parses
     * "reportAllList" into the page model and "dingerManagerList" for the row adapters, then
     * builds one page per group. Pages are built only in this callback.
     */
    public void initData() {
        Map<String, String> param = new HashMap<>();
        param.put("USER_ID", SPUtil.getString("UserId"));
        param.put("TOKEN", SPUtil.getString("Token"));
        param.put("BUSINESS_ID", IntentBusinessId);
        param.put("SUB_NUM", IntentSubNum);
        param.put("WATER_REGULATION_ID", IntentReportId);
        param.put("DATE_YEAR", IntentDateYear);
        //添加,可能tradeid为空
        if (StringUtil.isNullOrEmpty(IntentTradeId)){
            param.put("TRADE_MANAGE_ID","");
        }else {
            param.put("TRADE_MANAGE_ID", IntentTradeId);
        }

        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.WaterRegulationFromList)
                .type(1)
                .body(param)
                .callback(new AbsRequestCallBack<String>() {
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            String data = response.responseBody;
                            JSONObject json = new JSONObject(data);
                            // There are three outcomes. STATUS 200 builds the form. STATUS 10001
                            // clears the stored session and returns to MainActivity. Any other
                            // status shows the server's INFO text.
                            if (json.getInt("STATUS") == 200) {
                                List<QuestionOneBean> bigList = FastJsonUtils.getJsonToList(QuestionOneBean.class, response.responseBody, "reportAllList");
                                List<DingerListBean> dingerList=FastJsonUtils.getJsonToList(DingerListBean.class, response.responseBody, "dingerManagerList");
                                // The groups are appended, not replaced, so bean only matches the
                                // server list when it starts empty.
                                bean.addAll(bigList);
                                // The initial button state depends on the page count. A single
                                // page shows "保存" in edit mode or the grey read-only label
                                // otherwise. Several pages show "下一步". With zero groups, button2
                                // keeps its layout state and no page is built.
                                if (bean.size()==1){
                                    button2.setVisibility(View.VISIBLE);
                                    if (editFlag.equals("0")){
                                        button2.setText("保存");
                                    }else {
                                        button2.setBackground(ContextCompat.getDrawable(WaterRegulationFromActivity.this,R.drawable.bg_radius_gray20));
                                        button2.setTextColor(Color.parseColor("#666666"));
                                        button2.setText("已生成报表无法修改");
                                    }
                                }else if (bean.size()>1){
                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("下一步");
                                }


                                promptDialog.dismiss();
                                // Each group becomes one inflated item_service_group view with its
                                // name as the title. Its rows go into an AdapterFromRegulation
                                // that shares the two media adapters, editFlag and the dinger
                                // list. Each view is registered with the pager at index i through
                                // setViewPosition.
                                for (int i = 0; i < bean.size(); i++) {
                                    View view=getLayoutInflater().inflate(R.layout.item_service_group,null);
                                    ListView list=view.findViewById(R.id.list);
                                    TextView title=view.findViewById(R.id.title);
                                    title.setText(bean.get(i).getName());
                                    List<QuestionSecondBean> bean1=bean.get(i).getNodes();
                                    list.setAdapter(new AdapterFromRegulation(WaterRegulationFromActivity.this,bean1,imageAdapter,editFlag,videoAdapter,dingerList));
                                    viewList.add(view);
                                    viewPager.setViewPosition(view,i);
                                    // The list height is set after setAdapter, once the list has
                                    // its rows.
                                    ListViewHeightUtil.setListViewHeight(list);
                                }
                                // The adapter is attached only after every page is in viewList, so
                                // the pager sees the complete set at once.
                                viewPager.setAdapter(viewPagerAdapter);

                            }else if (json.getInt("STATUS") == 10001) {
                                // Clears SPUtil storage, the network cache directory and the saved
                                // login info. It then opens MainActivity with CLEAR_TOP and
                                // SINGLE_TOP and flag 0, closes this screen, and broadcasts
                                // MESSAGE_RECEIVED_ACTION with showFlag "0" through the app's
                                // LocalBroadcastManager.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(WaterRegulationFromActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterRegulationFromActivity.this).sendBroadcast(intent1);

                            } else {
                                String info = json.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("连接失败");
                        }

                    }

                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    /**
     * 必填判断
     **/
    public void isRequiredJudge() {
        // Validation runs only in edit mode and only covers the current page. The first failing
        // row shows a toast and returns, so neither paging nor saving happens. For example, a
        // required type "1" row left blank shows "请填写" plus its name and stops. Rows whose
        // isRequired is not "1" only get the type "4" format check.
        if (editFlag.equals("0")){
            List<QuestionSecondBean> bean3=bean.get(viewPager.getCurrentItem()).getNodes();
            for (int z=0;z<bean3.size();z++){
                QuestionSecondBean bean_1=bean3.get(z);
                if (bean_1.getIsRequired().equals("1")){
                    switch (bean_1.getType()){
                        case "0":{
                            // A type "0" row counts as unfilled only while its TextView still
                            // shows exactly "[点击填写]". The text is not trimmed here.
                            String str=bean_1.getTextView().getText().toString();
                            if (str.equals("[点击填写]")){
                                showToast("请填写"+bean_1.getName());
                                return;
                            }
                            break;
                        }
                        case "1":
                        case "4":
                        case "8":
                        case"10":
                        {
                            if (TextUtils.isEmpty(bean_1.getEditText().getText().toString().trim())) {
                                showToast("请填写"+bean_1.getName());
                                return;
                            }
                            // Type "4" answers must also pass StringUtil.isValidNumber on the
                            // trimmed text; otherwise the toast reports the row's name plus
                            // "不符合格式".
                            if (bean_1.getType().equals("4")){
                                if (!StringUtil.isValidNumber(bean_1.getEditText().getText().toString().trim())){
                                    showToast(bean_1.getName()+"不符合格式");
                                    return;
                                }
                            }
                            break;
                        }

                        case "2": {
                            boolean bl = false;
                            // Checkbox rows need at least one checked option among
                            // getOaResearchDdLists(); an empty option list fails.
                            for (QuestionSelectBean lb : bean_1.getOaResearchDdLists()) {
                                if (lb.getCheckBox().isChecked()) {
                                    bl = true;
                                    break;
                                }
                            }
                            if (!bl) {
                                showToast("请选择"+bean_1.getName());
                                return;
                            }
                            break;
                        }
                        case "3": {
                            boolean bl = false;
                            // Radio rows read the bean's getCheckRadio flag rather than a view,
                            // and need at least one option with that flag set.
                            for (QuestionSelectBean lb : bean_1.getOaResearchDdLists()) {
                                if (lb.getCheckRadio()) {
                                    bl = true;
                                    break;
                                }
                            }
                            if (!bl) {
                                showToast("请选择"+bean_1.getName());
                                return;
                            }
                            break;
                        }
                        case "5":
                        case "6":
                        case "11":
                        case "12":
                        case "13":
                        case "18":
                        case "19":
                        case "20":{
                            // For these types, the answer is whatever text the row's TextView
                            // shows after trimming; only blank text fails.
                            if (TextUtils.isEmpty(bean_1.getTextView().getText().toString().trim())) {
                                showToast("请选择"+bean_1.getName());
                                return;
                            }
                            break;
                        }
                        case "7":{
                            // Images fail only when no new files were picked and the server list
                            // is also empty. A single existing url is enough.
                            if (addList.size()==0){
                                if (imageAdapter.getImageUrl().size()==0){
                                    showToast("请选择"+bean_1.getName());
                                    return;
                                }
                            }
                            break;
                        }
                        case "9":{
                            // Video fails only when no upload id is held and the server list is
                            // also empty.
                            if (TextUtils.isEmpty(videoStr)){
                                if (videoAdapter.getVideoUrl().size()==0){
                                    showToast("请选择"+bean_1.getName());
                                    return;
                                }
                            }
                            break;
                        }
                    }
                }else {
                    // Optional type "4" rows may be left blank. If they have text, it must still
                    // pass the number check.
                    if (bean_1.getType().equals("4")){
                        if (!TextUtils.isEmpty(bean_1.getEditText().getText().toString().trim())){
                            if (!StringUtil.isValidNumber(bean_1.getEditText().getText().toString().trim())){
                                showToast(bean_1.getName()+"不符合格式");
                                return;
                            }
                        }

                    }
                }
            }
        }
        //翻页或保存
        if (bean.size()==1){
            // With a single page, the button always means save. In read-only mode it only shows
            // the error prompt.
            if (editFlag.equals("0")){
                NotRequiredJudge();
            }else {
                promptDialog.showError("您已生成报表无法进行修改");
            }

        }else if (bean.size()==2){
            if (viewPager.getCurrentItem()==0){
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                if (editFlag.equals("0")){
                    button2.setText("保存");
                }else {
                    button2.setBackground(ContextCompat.getDrawable(WaterRegulationFromActivity.this,R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }else if (viewPager.getCurrentItem()==1){
                if (editFlag.equals("0")){
                    //不必填判断
                    NotRequiredJudge();
                }else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }

            }
        }else {
            // With three or more pages, page 0 reveals the previous button, and the second-to-last
            // page relabels button2 before moving to the last page. The last page saves, and every
            // other page just advances. With four pages: 0→1 shows previous, 1→2 just advances,
            // 2→3 relabels, and page 3 saves.
            if (viewPager.getCurrentItem()==0){
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }else if (viewPager.getCurrentItem()==bean.size()-2){
                if (editFlag.equals("0")){
                    button2.setText("保存");
                }else {
                    button2.setBackground(ContextCompat.getDrawable(WaterRegulationFromActivity.this,R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }else if (viewPager.getCurrentItem()==bean.size()-1){
                if (editFlag.equals("0")){
                    //不必填判断
                    NotRequiredJudge();
                }else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }
            }else {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        }

    }
    /**
     * 不必填判断
     */
    public void NotRequiredJudge(){
        // Walks the optional rows (isRequired "0") on every page with the same emptiness tests as
        // isRequiredJudge. The first empty row opens a warning dialog and returns; otherwise a
        // plain confirmation opens. The positive button of either dialog leads to getUpdate, so
        // empty optional rows only warn and never block.
        for (QuestionOneBean questionOneBean:bean){
            List<QuestionSecondBean> bean1=questionOneBean.getNodes();
            for (QuestionSecondBean bean_1:bean1){
                if (bean_1.getIsRequired().equals("0")){
                    switch (bean_1.getType()){
                        case "0":{
                            String str=bean_1.getTextView().getText().toString();
                            if (str.equals("[点击填写]")){
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        }
                        case "1":
                        case "4":
                        case "8":
                        case "10":
                        {
                            if (TextUtils.isEmpty(bean_1.getEditText().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        }

                        case "2": {
                            boolean bl = false;
                            for (QuestionSelectBean lb : bean_1.getOaResearchDdLists()) {
                                if (lb.getCheckBox().isChecked()) {
                                    bl = true;
                                    break;
                                }
                            }
                            if (!bl) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        }
                        case "3": {
                            boolean bl = false;
                            for (QuestionSelectBean lb : bean_1.getOaResearchDdLists()) {
                                if (lb.getCheckRadio()) {
                                    bl = true;
                                    break;
                                }
                            }
                            if (!bl) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        }
                        case "5":
                        case "6":
                        case "11":
                        case "12":
                        case "13":
                        case "18":
                        case "19":
                        case "20":{
                            if (TextUtils.isEmpty(bean_1.getTextView().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        }
                        case "7":{
                            if (addList.size()==0){
                                if (imageAdapter.getImageUrl().size()==0){
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                            }
                            break;
                        }
                        case "9":{
                            if (TextUtils.isEmpty(videoStr)){
                                if (videoAdapter.getVideoUrl().size()==0){
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                            }
                            break;
                        }
                    }

                }
            }
        }
        getDialog("确认保存填报信息?");

    }


    /**
     * Builds the save request: the ids and credentials, SUB_NUM incremented, and a formData JSON
     * array with one {TYPE, WATER_REGULATION_DETAIL_ID, INPUT_INFO} object per answer. Some
     * answers are also copied into top-level parameters. The request is posted with addList
     * attached as files, and on STATUS 200 it returns RESULT_OK and closes.
     */
    public void getUpdate(){
        Map<String,String> param=new HashMap<>();
        param.put("USER_ID",SPUtil.getString("UserId"));
        param.put("TOKEN",SPUtil.getString("Token"));
        param.put("BUSINESS_ID",IntentBusinessId);
        param.put("WATER_REGULATION_ID",IntentReportId);
        //加1
        param.put("SUB_NUM",String.valueOf(SubNumUpdate));
        param.put("DATE_YEAR",IntentDateYear);
        try {
            JSONArray jsonArray=new JSONArray();
            for (QuestionOneBean questionOneBean:bean){
                List<QuestionSecondBean> bean1=questionOneBean.getNodes();
                for (QuestionSecondBean bean_1:bean1){
                    JSONObject object=new JSONObject();
                    // A type "0" row adds no entry of its own. Each child QuestionThreeBean is
                    // sent as a separate entry with its own type, id and stored value.
                    if (bean_1.getType().equals("0")){
                        //碎片
                        for (QuestionThreeBean threeBeans:bean_1.getNodes()){
                            JSONObject object3=new JSONObject();
                            object3.put("TYPE",threeBeans.getType());
                            object3.put("WATER_REGULATION_DETAIL_ID",threeBeans.getId());
                            object3.put("INPUT_INFO",threeBeans.getValue());
                            jsonArray.put(object3);
                        }
                    }else {
                        object.put("TYPE",bean_1.getType());
                        object.put("WATER_REGULATION_DETAIL_ID",bean_1.getId());
                        if (bean_1.getType().equals("2")){
                            //复选框
                            String optiosId="";
                            for (QuestionSelectBean questionSelectBean:bean_1.getOaResearchDdLists()){
                                if (questionSelectBean.getCheckBox().isChecked()){
                                    if (StringUtil.isNullOrEmpty(optiosId)){
                                        optiosId=questionSelectBean.getOrdd_name();
                                    }else{
                                        optiosId=optiosId+","+questionSelectBean.getOrdd_name();
                                    }
                                }
                            }
                            object.put("INPUT_INFO",optiosId);
                            jsonArray.put(object);
                        }else if (bean_1.getType().equals("3")){
                            // A radio row is added only for a checked option. With no option
                            // checked, the row is left out of formData entirely.
                            for (QuestionSelectBean questionSelectBean:bean_1.getOaResearchDdLists()){
                                if (questionSelectBean.getCheckRadio()){
                                    object.put("INPUT_INFO",questionSelectBean.getOrdd_name());
                                    jsonArray.put(object);
                                }
                            }

                        }else if (bean_1.getType().equals("1")||bean_1.getType().equals("4")||bean_1.getType().equals("8")||bean_1.getType().equals("10")){
                            // The trimmed text is sent. A row named exactly "统一社会信用代码" also copies
                            // its text into the top-level TYSHXY_CODE parameter.
                            String str=bean_1.getEditText().getText().toString().trim();
                            object.put("INPUT_INFO",str);
                            jsonArray.put(object);
                            if (bean_1.getName().equals("统一社会信用代码")){
                                param.put("TYSHXY_CODE",str);
                            }

                        } else if (bean_1.getType().equals("5")||bean_1.getType().equals("6")||bean_1.getType().equals("11")||bean_1.getType().equals("12")||bean_1.getType().equals("13")||bean_1.getType().equals("18")
                        ||bean_1.getType().equals("19")||bean_1.getType().equals("20")){
                            // The trimmed TextView text is sent. Types "18", "19" and "20" also
                            // fill TRADE_MANAGE_ID, GMFL_CODE and WADING_OBJECT, taking the option
                            // id for the first two and the displayed text for the last.
                            String str=bean_1.getTextView().getText().toString().trim();
                            object.put("INPUT_INFO",str);
                            jsonArray.put(object);
                            if (bean_1.getType().equals("18")){
                                //未选择时使用传入的交易档案主键，否则使用选择的
                                if (StringUtil.isNullOrEmpty(bean_1.getOptiosId())){
                                    param.put("TRADE_MANAGE_ID",IntentTradeId);
                                }else {
                                    param.put("TRADE_MANAGE_ID",bean_1.getOptiosId());
                                }
                            }else if (bean_1.getType().equals("19")){
                                param.put("GMFL_CODE",bean_1.getOptiosId());
                            }else if (bean_1.getType().equals("20")){
                                param.put("WADING_OBJECT",str);
                            }
                        }else if (bean_1.getType().equals("7")){
                            // Without new picks, the existing urls are joined with commas, so [u1,
                            // u2] becomes "u1,u2" and an empty list gives "". With new picks,
                            // INPUT_INFO is empty and the files travel in the FILES part.
                            if (addList.size()==0){
                                String other="";
                                for (int i=0;i<imageAdapter.getImageUrl().size();i++){
                                    if (i==imageAdapter.getImageUrl().size()-1){
                                        other=other+imageAdapter.getImageUrl().get(i);
                                    }else {
                                        other=other+imageAdapter.getImageUrl().get(i)+",";
                                    }
                                }

                                object.put("INPUT_INFO",other);
                            }else {
                                object.put("INPUT_INFO","");
                            }
                            jsonArray.put(object);
                        }else if (bean_1.getType().equals("9")){
                            // Precedence for the video value: a fresh upload id first, then the
                            // row's stored value if the server list is non-empty, otherwise an
                            // empty string.
                            if (TextUtils.isEmpty(videoStr)){
                                if (videoAdapter.getVideoUrl().size()==0){
                                    object.put("INPUT_INFO","");
                                }else {
                                    object.put("INPUT_INFO",bean_1.getValue());
                                }
                            }else {
                                object.put("INPUT_INFO",videoStr);
                            }
                            jsonArray.put(object);
                        }
                    }

                }
            }
            // The whole answer array is sent as one string field named formData.
            param.put("formData",jsonArray.toString());

            // Each of the four optional top-level keys is defaulted to an empty string when no row
            // set it, so the request always carries all four.
            if (!param.containsKey("TYSHXY_CODE")){
                param.put("TYSHXY_CODE","");
            }
            if (!param.containsKey("TRADE_MANAGE_ID")){
                param.put("TRADE_MANAGE_ID","");
            }
            if (!param.containsKey("GMFL_CODE")){
                param.put("GMFL_CODE","");
            }
            if (!param.containsKey("WADING_OBJECT")){
                param.put("WADING_OBJECT","");
            }

            //保存
            promptDialog.showLoading("保存中");
            // Posts the parameters together with the local image paths in addList, sent under the
            // field name "FILES". When addList is empty, only the form fields describe the images.
            OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.WaterRegulationSave, addList, param, "FILES",  new OkHttpImageUtils.OkHttpCallBackLinener() {
                @Override
                public void success(String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // On success, it sets RESULT_OK with an empty intent and finishes. Any
                        // other status keeps the screen open and shows INFO.
                        if (json.getInt("STATUS") == 200) {
                            promptDialog.showSuccess("保存成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }  else {
                            String info = json.getString("INFO");
                            promptDialog.showError(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        promptDialog.showError("连接失败");
                    }
                }

                @Override
                public void failure(Exception d) {
                    promptDialog.showError("连接失败");
                }
            });


        } catch (JSONException e) {
            // A JSONException while building the payload is only printed. It occurs before the
            // loading prompt is shown, and no request is sent.
            e.printStackTrace();
        }
    }


    /**
     * Compresses the picked video into the public DCIM directory, then uploads the output with the
     * stored credentials. videoStr changes only when that upload answers with STATUS 200; until
     * then, save and change detection see the previous value.
     */
    public void updateVideo(String str) {
        //上传取样视频
        CompressVideoUtils.getCompressVideoTask(WaterRegulationFromActivity.this,10, new CompressVideoUtils.OnCompressListener() {
            @Override
            public void onFinishCompress(String outputPath, boolean show) {

                Map<String, String> dparam = new HashMap<>();
                dparam.put("USER_ID", SPUtil.getString("UserId"));
                dparam.put("TOKEN", SPUtil.getString("Token"));
                promptDialog.showLoading("上传视频中");
                // This local list shadows the field of the same name, so the video upload never
                // touches the picked image paths.
                List<String> addList = new ArrayList<>();
                addList.add(outputPath);
                OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.DomainName +"apppicture/appVideoUpload", addList, dparam, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                    @Override
                    public void success(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // The server's VIDEO_ID becomes the value sent for type "9" rows on
                            // the next save.
                            if (json.getInt("STATUS") == 200) {
                                promptDialog.showSuccess("上传视频成功");
                                videoStr = json.getString("VIDEO_ID");
                            } else {
                                String info = json.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(Exception e) {
                        promptDialog.showError("上传视频失败");
                    }
                });

            }
        }).execute(str, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
    }

    /**
     * Looks up a playable path for a server video id. When the returned VIDEO_PATH is non-empty,
     * it opens VideoDialogAcitvity with that path as the "url" extra; an empty path only shows the
     * success prompt.
     */
    public void getClickVideoUrl(String videoId) {
        Map<String, String> param = new HashMap<>();
        param.put("VIDEO_ID",videoId);
        promptDialog.showLoading("获取中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.Video)
                .type(1)
                .body(param)
                .callback(new AbsRequestCallBack<String>() {

                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject json = new JSONObject(response.responseBody);
                            if (json.getInt("STATUS") == 200) {
                                promptDialog.showSuccess("成功");
                                // Parses the object under "VideoPath" from the response into a
                                // VideoBean.
                                VideoBean bean = FastJsonUtils.getJsonToBean(VideoBean.class, "VideoPath", response.responseBody);
                                if (!StringUtil.isNullOrEmpty(bean.getVIDEO_PATH())){
                                    Intent intent=new Intent(WaterRegulationFromActivity.this, VideoDialogAcitvity.class);
                                    intent.putExtra("url",bean.getVIDEO_PATH());
                                    startActivity(intent);
                                }
                            }else {
                                //失败
                                String info = json.getString("INFO");
                                promptDialog.showError(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }
    /**
     * Saves only non-empty local selections, under the keys onCreate reads back. The casts assume
     * both adapters return ArrayList instances, because putParcelableArrayList requires one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageAdapter != null) {
            if (imageAdapter.getLocalMediaData() != null && imageAdapter.getLocalMediaData().size() > 0) {
                outState.putParcelableArrayList("selectorListImage", (ArrayList<? extends Parcelable>) imageAdapter.getLocalMediaData());
            }
        }
        if (videoAdapter != null) {
            if (videoAdapter.getListLocal() != null && videoAdapter.getListLocal().size() > 0) {
                outState.putParcelableArrayList("selectorListVideo", (ArrayList<? extends Parcelable>) videoAdapter.getListLocal());
            }
        }
    }
    /**
     * Opens the gallery in multiple mode for images only, limited to 4 picks, with the current
     * local selection pre-checked. The sandbox engine copies each picked source into the app
     * sandbox and passes both paths to the callback.
     */
    private void sheetPicDialog() {
        PictureSelector.create(WaterRegulationFromActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(4)
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setSelectedData(imageAdapter.getLocalMediaData())
                .isPreviewImage(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The list is cleared before refilling, so it always equals the latest
                        // selection. Keeping 3 of 4 earlier picks leaves exactly 3 paths, and the
                        // adapter is updated to match.
                        addList.clear();
                        for (LocalMedia media : result) {
                            String path = media.getAvailablePath();
                            addList.add(path);
                        }
                        imageAdapter.setLocalMediaList(result);
                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    /**
     * Opens the gallery in single mode for videos, with recording capped at 15 seconds and clips
     * longer than 16 seconds filtered out. The current local pick is pre-selected.
     */
    private void sheetVideoDialog() {
        PictureSelector.create(WaterRegulationFromActivity.this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                }).setRecordVideoMaxSecond(15).setFilterVideoMaxSecond(16)
                .setSelectedData(videoAdapter.getListLocal())
                .isPreviewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // In single mode the loop keeps the last item's path, which is then
                        // compressed and uploaded before the adapter shows the new selection.
                        String videoPath = "";
                        for (LocalMedia media : result) {
                            videoPath = media.getAvailablePath();
                        }
                        //更新视频
                        updateVideo(videoPath);
                        videoAdapter.setList(result);
                        videoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Builds the permission set by platform level. TIRAMISU and above ask for CAMERA,
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; older versions ask for CAMERA and
     * READ_EXTERNAL_STORAGE. The picker opens only when every permission is granted.
     */
    public void CameraReadWritePermission(String strTypes) {
        List<String> permissions = new ArrayList<>();
        //系统版本不同提前申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        //申请权限
        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        //提醒申请权限原因
                        String notice = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                        if (!StringUtil.isNullOrEmpty(notice)) {
                            scope.showRequestReasonDialog(new CustomDialog(WaterRegulationFromActivity.this,notice,deniedList));
                        }
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        //提醒去设置界面打开,相应权限允许
                        String notice = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                        if (!StringUtil.isNullOrEmpty(notice)) {
                            scope.showForwardToSettingsDialog(new CustomDialog(WaterRegulationFromActivity.this,notice,deniedList));
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // If every permission is granted, the picker matching strTypes opens. A
                        // partial grant only shows a long toast, and only when
                        // checkDeniedPermission returns text.
                        if (allGranted) {
                            if (strTypes.equals("Pics")){
                                sheetPicDialog();
                            }else {
                                sheetVideoDialog();
                            }
                        } else {
                            //所有权限申请被允许才能使用相机拍照
                            String notice = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                            if (!StringUtil.isNullOrEmpty(notice)) {
                                Toast.makeText(WaterRegulationFromActivity.this, notice, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
    /**
     * Shared confirmation step before saving. The positive button dismisses the dialog and calls
     * getUpdate, unless OnClickUtil reports a fast repeat click, in which case only a toast is
     * shown.
     */
    public void getDialog(String str){
        CommonDialog commonDialog = new CommonDialog(WaterRegulationFromActivity.this);
        commonDialog.setMessage (str).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
                if (!OnClickUtil.isFastDoubleClick()) {
                    getUpdate();
                } else {
                    showToast("请不要重复点击");
                }
            }

            @Override
            public void onNegativeClick() {
                commonDialog.dismiss();
            }
        }).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, the focused view is checked by KeyBoardUtil, and the soft keyboard
        // is hidden when it says so. The event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                // 依据给定的token来隐藏输入法
                KeyBoardUtil.hideSoftInput(WaterRegulationFromActivity.this, v.getWindowToken());

            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void onBackPressed() {
        // The back press continues only when promptDialog.onBackPressed returns true.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the unsaved-change check; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断是否修改，
            isModifyinfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    public void getBackDialog() {
        CommonDialog commonDialog = new CommonDialog(WaterRegulationFromActivity.this);
        // Confirming leaves the screen without saving; cancelling only closes the dialog.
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
    /**用户是否修改信息判断**/
    public void isModifyinfo(){
        // In edit mode, each row's current view state is compared with its loaded value, and the
        // labelled break stops at the first difference. A difference asks before leaving;
        // otherwise, and always in read-only mode, the screen just closes.
        if (editFlag.equals("0")){
            Boolean flag=false;
            loop_child:for (int i = 0; i < bean.size(); i++) {
                List<QuestionSecondBean> bean_1 = bean.get(i).getNodes();
                for (int j = 0; j < bean_1.size(); j++) {
                    QuestionSecondBean questionSecondBean=bean_1.get(j);
                    String str="";
                    if (questionSecondBean.getType().equals("0")) {
                        for (QuestionThreeBean threeBeans : questionSecondBean.getNodes()) {
                            // Type "0" rows count as changed when any child bean reports
                            // getModify.
                            if (threeBeans.getModify()) {
                                flag = true;
                                break loop_child;
                            }
                        }
                    } else if (questionSecondBean.getType().equals("2")) {
                        List<String> strs=new ArrayList<>();
                        for (QuestionSelectBean questionSelectBean:questionSecondBean.getOaResearchDdLists()){
                            if (questionSelectBean.getCheckBox().isChecked()){
                                strs.add(questionSelectBean.getOrdd_name());
                            }
                        }
                        // Java's split on an empty stored value gives a one-element array holding
                        // "", so vals is [""] rather than empty. A false result from
                        // StringUtil.checkDifferent counts as modified.
                        String valstr[]=questionSecondBean.getValue().split(",");
                        List<String> vals=new ArrayList<>();
                        for (int z=0;z<valstr.length;z++){
                            vals.add(valstr[z]);
                        }
                        if (!StringUtil.checkDifferent(vals,strs)){
                            flag = true;
                            break loop_child;
                        }
                    } else if (questionSecondBean.getType().equals("3")) {
                        for (QuestionSelectBean questionSelectBean : questionSecondBean.getOaResearchDdLists()) {
                            // The last checked radio name, or "" if none is checked, is compared
                            // with the stored value.
                            if (questionSelectBean.getCheckRadio()) {
                               str=questionSelectBean.getOrdd_name();
                            }
                        }
                        if (!questionSecondBean.getValue().equals(str)) {
                            flag = true;
                            break loop_child;
                        }
                    } else if (questionSecondBean.getType().equals("1") || questionSecondBean.getType().equals("4")|| questionSecondBean.getType().equals("8")|| questionSecondBean.getType().equals("10")) {
                        // The untrimmed text is compared here, unlike the trimmed text used for
                        // saving, so a trailing space alone counts as a change.
                        str= questionSecondBean.getEditText().getText().toString();
                        if (!questionSecondBean.getValue().equals(str)) {
                            flag = true;
                            break loop_child;
                        }
                    }else if (questionSecondBean.getType().equals("5")|| questionSecondBean.getType().equals("6")|| questionSecondBean.getType().equals("11")|| questionSecondBean.getType().equals("12")|| questionSecondBean.getType().equals("13")
                            || questionSecondBean.getType().equals("18")|| questionSecondBean.getType().equals("19")|| questionSecondBean.getType().equals("20")) {
                        str= questionSecondBean.getTextView().getText().toString();
                        if (!questionSecondBean.getValue().equals(str)) {
                            flag = true;
                            break loop_child;
                        }
                    } else if (questionSecondBean.getType().equals("7")){
                            //图片
                            if (addList.size()==0){
                                for (int a=0;a<imageAdapter.getImageUrl().size();a++){
                                    if (a==imageAdapter.getImageUrl().size()-1){
                                        str=str+imageAdapter.getImageUrl().get(a);
                                    }else {
                                        str=str+imageAdapter.getImageUrl().get(a)+",";
                                    }
                                }
                                if (!questionSecondBean.getValue().equals(str)) {
                                    flag = true;
                                    break loop_child;
                                }
                            }else {
                                flag = true;
                                break loop_child;
                            }
                        }  else if (questionSecondBean.getType().equals("9")) {
                        //视频

                        if (!TextUtils.isEmpty(videoStr)){
                            flag = true;
                            break loop_child;
                        }else {
                            for (int a=0;a<videoAdapter.getVideoUrl().size();a++){
                                if (a==videoAdapter.getVideoUrl().size()-1){
                                    str=str+videoAdapter.getVideoUrl().get(a);
                                }else {
                                    str=str+videoAdapter.getVideoUrl().get(a)+",";
                                }
                            }
                            if (!questionSecondBean.getValue().equals(str)) {
                                flag = true;
                                break loop_child;
                            }
                        }
                    }
                }
            }
            if (flag){
                getBackDialog();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }
    //自定义toast
    public void showToast(String str) {
        // Short toast used for every validation message.
        Toast.makeText(WaterRegulationFromActivity.this, str, Toast.LENGTH_SHORT).show();
    }
}
