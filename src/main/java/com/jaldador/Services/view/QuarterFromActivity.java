/*
 * Loads one business's report form for a given year from the server, shows each group as a
 * ViewPager page, and lets the user fill in and save it, or only view it when the edit flag is not
 * "0". The list of QuestionOneBean groups is the shared state: each page adapter binds its items,
 * and validation, change detection and saving read the entered values back through those beans. A
 * video and documents upload as soon as they are picked, while newly picked images are sent as
 * files with the final save. Saving is reached only from the last page, after validation and a
 * confirmation dialog.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jaldador.Services.adapter.AdapterFromQuarter;
import com.jaldador.Services.adapter.ViewPagerAdapter;
import com.jaldador.Services.bean.QuestionOneBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.UploadFileBean;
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
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.FilePdfUtils;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.ListViewHeightUtil;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.AutoHeightViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In edit mode, both the title back button and the hardware back key go through isModifyinfo, so
 * unsaved changes raise a prompt before the screen closes. The CustomAdapt methods at the end give
 * the AndroidAutoSize settings for this activity.
 */
public class QuarterFromActivity extends BaseActivity implements CustomAdapt {

    /**
     * Custom pager whose height is recomputed for the selected page through updateHeight, because
     * the groups have different numbers of rows. Each page view is registered with setViewPosition
     * as it is built.
     */
    private AutoHeightViewPager viewPager;
    /**
     * Form groups from the load response, one per page. A group's index equals its pager position,
     * and isRequiredJudge and both navigation buttons rely on that. The list is filled only by a
     * successful load.
     */
    private List<QuestionOneBean> bean;
    /**
     * Inflated page views handed to ViewPagerAdapter. The adapter is built over this list while it
     * is still empty, and it is set on the pager only after every page has been added.
     */
    private List<View> viewList;
    private ViewPagerAdapter viewPagerAdapter;
    private TextView textView;
    /**
     * button1 steps back and is hidden on the first page. button2 is relabelled between "下一步",
     * "保存" and a grey "返回列表", depending on the page and on editFlag.
     */
    private Button button1, button2;//上一步，下一步
    private PromptDialog promptDialog;

    private String IntentSubNum;
    private String IntentReportId;
    private String IntentBusinessId;//企业Id
    /**
     * Every branch compares this to "0". "0" means fill in or modify, and any other value is
     * treated as view-only. It is read from the intent before the grid adapters are built, because
     * both adapters take it as a constructor argument.
     */
    private String editFlag;//是否是编辑
    private String IntentDateYear;//年份信息
    private String IntentTradeId;//行业Id

    /**
     * Local paths of newly picked images. A non-empty list means the images are new: the save
     * passes these paths to the upload helper and sends an empty text value for type 7, and
     * validation and change detection count a non-empty list as filled or changed.
     */
    private List<String> addList;//增加的图片

    //查看和编辑公用的图片、视频Adapter
    private GridImageAdapter imageAdapter;
    /**
     * The same two grid adapters are handed to every page's AdapterFromQuarter. A form therefore
     * has one image set and one video set, however many type 7 or type 9 items it contains.
     */
    private GridVideoAdapter videoAdapter;

    /**
     * Runs when the add cell of the image grid is tapped. If CheckAppPermissionUtils reports that
     * the permissions are held, the picker opens at once. Otherwise a dialog first explains why
     * the camera and album are used, and permissions are requested only if the user confirms. The
     * "Pics" tag routes a successful grant back to the image picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (imageAdapter != null) {
                if (CheckAppPermissionUtils.checkPermission(QuarterFromActivity.this)) {
                    sheetPicDialog();
                } else {
                    // The explanation dialog is shown before any system prompt. The negative
                    // button only dismisses it, so nothing is requested and no picker opens.
                    CommonDialog commonDialog = new CommonDialog(QuarterFromActivity.this);
                    commonDialog.setTitle("权限使用说明").setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    commonDialog.dismiss();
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
     * Same flow as the image listener. The "Video" tag makes CameraReadWritePermission open the
     * single-video picker once everything is granted.
     */
    private GridVideoAdapter.onAddVideoClickListener onAddVideoClickListener = new GridVideoAdapter.onAddVideoClickListener() {
        @Override
        public void onAddVideoClick() {
            if (videoAdapter != null) {
                if (CheckAppPermissionUtils.checkPermission(QuarterFromActivity.this)) {
                    sheetVideoDialog();
                } else {
                    CommonDialog commonDialog = new CommonDialog(QuarterFromActivity.this);
                    commonDialog.setTitle("权限使用说明").setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromfill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(QuarterFromActivity.this, R.color.main));

        // Registers this activity with the MyApp instance before any views are used.
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);//返回
        TextView title = findViewById(R.id.title);//title
        // The caller supplies the page title. The identifiers below all go into the load request,
        // and businessId and dateYear are sent again when saving.
        title.setText(getIntent().getStringExtra("title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isModifyinfo();
            }
        });
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentBusinessId = getIntent().getStringExtra("businessId");
        IntentSubNum = getIntent().getStringExtra("subNum");

        editFlag = getIntent().getStringExtra("edit");
        IntentDateYear = getIntent().getStringExtra("dateYear");
        IntentTradeId = getIntent().getStringExtra("tradeId");

        //数据加载
        promptDialog = new PromptDialog(this);
        // The loading dialog blocks touches. It has to exist before initView runs, because
        // initData shows it straight away while starting the request.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // Both grid adapters are created before initView. The load callback passes these same
        // instances into every page adapter, and the picker callbacks, validation and save all
        // read from them.
        imageAdapter = new GridImageAdapter(QuarterFromActivity.this, onAddPicClickListener, editFlag);
        videoAdapter = new GridVideoAdapter(QuarterFromActivity.this, onAddVideoClickListener, editFlag);

        initView();
        // addList must exist before the restore below appends to it and before either picker
        // callback can run.
        addList = new ArrayList<>();

        //恢复已选择的照片和视频
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListImage") != null) {
            // After the activity is recreated, previously picked images go back into the grid and
            // their paths are rebuilt into addList, so a later save still uploads them.
            ArrayList<LocalMedia> restoredImages = savedInstanceState.getParcelableArrayList("selectorListImage");
            imageAdapter.setLocalMediaList(restoredImages);
            for (LocalMedia media : restoredImages) {
                addList.add(media.getAvailablePath());
            }
        }

        // Restores the picked video into the grid's local list. Only the media entries are part of
        // the saved state.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListVideo") != null) {
            videoAdapter.setList(savedInstanceState.getParcelableArrayList("selectorListVideo"));
        }

        //查看模式点击图片事件
        imageAdapter.setOnItemClickListener((v, position) -> {
            //查看模式
            List<ImageInfo> objects = new ArrayList<>();
            for (String s : imageAdapter.getImageUrl()) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setOriginUrl(s);
                objects.add(imageInfo);
            }
            // Opens a full-screen zoomable preview of the tapped image URL. It has a close button,
            // can be dragged away up or down, and has no download button or indicator.
            String imgUrl3 = imageAdapter.getImageUrl().get(position);
            ImagePreview.getInstance().setContext(QuarterFromActivity.this).setImage(imgUrl3).setZoomTransitionDuration(300).setCloseIconResId(R.drawable.ic_action_close)
                    .setShowCloseButton(true).setEnableDragClose(true).setEnableUpDragClose(true).setShowDownButton(false).setShowIndicator(false).setErrorPlaceHolder(R.drawable.load_failed).start();
        });

        //查看模式点击事件
        videoAdapter.setOnItemClickListener((v, position) -> {
            // An empty local list means no video was picked in this session. The tapped item is
            // then a stored video id, and its playable path is fetched from the server. Otherwise
            // the picked local file is previewed.
            if (videoAdapter.getListLocal().size() == 0) {
                //查看模式
                getClickVideoUrl(videoAdapter.getVideoUrl().get(position));
            } else {
                List<LocalMedia> list = videoAdapter.getListLocal();
                if (list.size() > 0) {
                    // The position indexes the local list directly. The preview starts only for a
                    // video MIME type, with autoplay on and looping off. The long-press hook
                    // returns false and the delete hook does nothing.
                    LocalMedia media = list.get(position);
                    String pictureType = media.getMimeType();
                    if (PictureMimeType.isHasVideo(pictureType)) {
                        PictureSelector.create(QuarterFromActivity.this)
                                .openPreview()
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isAutoVideoPlay(true)
                                .isLoopAutoVideoPlay(false)
                                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                    @Override
                                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                                        return false;
                                    }

                                    @Override
                                    public void onPreviewDelete(int position) {

                                    }
                                })
                                .startActivityPreview(position, true, (ArrayList<LocalMedia>) list);
                    }
                }
            }
        });
    }

    /**
     * Finds the views, creates the group list and starts the form load, then wires up page changes
     * and the two navigation buttons.
     */
    public void initView() {
        button1 = findViewById(R.id.up);
        button2 = findViewById(R.id.next);
        viewPager = findViewById(R.id.viewpager);
        textView = findViewById(R.id.idss);

        bean = new ArrayList<>();
        initData();

        viewList = new ArrayList<>();

        // The adapter wraps the still-empty viewList. Pages are appended later by the load
        // callback.
        viewPagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // On every page change the pager recomputes its height for the newly selected page, so
            // a short page does not keep the height of a long one.
            @Override
            public void onPageSelected(int pos) {
                //调用方法，动态设置高度，解决viewpage高度自适应问题
                viewPager.updateHeight(pos);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page and restores the button labels. With exactly two groups,
                // going back always lands on page 0, so the back button hides and the next button
                // returns to the main-colour "下一步". With more groups, leaving page 1 hides the
                // back button. Leaving the last page, for example page 3 of 4, turns the next
                // button back from save or return into "下一步".
                if (viewPager.getCurrentItem() > 0) {
                    if (bean.size() == 2) {
                        button1.setVisibility(View.GONE);
                        button2.setText("下一步");
                        button2.setBackground(ContextCompat.getDrawable(QuarterFromActivity.this, R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else {
                        if (viewPager.getCurrentItem() == 1) {
                            button1.setVisibility(View.GONE);
                        } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                            button2.setText("下一步");
                            button2.setBackground(ContextCompat.getDrawable(QuarterFromActivity.this, R.drawable.bg_radius_main20));
                            button2.setTextColor(Color.parseColor("#ffffff"));
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先校验当前页的必填项，再翻页或保存
                isRequiredJudge();
            }
        });
    }

    /**
     * Requests the form definition using the stored user id and token plus the report, business,
     * trade, sub-number and year identifiers from the intent.
     */
    public void initData() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));
        parms.put("TOKEN", SPUtil.getString("Token"));
        parms.put("BUSINESS_ID", IntentBusinessId);//企业id
        parms.put("SUB_NUM", IntentSubNum);
        parms.put("SUB_REPORT_MANAGE_ID", IntentReportId);
        parms.put("TRADE_MANAGE_ID", IntentTradeId);
        parms.put("DATE_YEAR", IntentDateYear);//输入报表年份
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.QuotaReportLoad)
                .type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    // The base callback is called first. The body is then parsed by hand and
                    // branched on its STATUS field.
                    @Override
                    public void onSuccess(Response<String> response) {
                        // json 解析
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                // The "data" array is parsed into QuestionOneBean groups and
                                // appended to bean. Their order sets the page order.
                                List<QuestionOneBean> list = FastJsonUtils.getJsonToList(QuestionOneBean.class, response.responseBody, "data");
                                bean.addAll(list);
                                // Sets the button for the first page. A single group is also the
                                // last page, so the next button becomes "保存" in edit mode or a
                                // grey "返回列表" in view mode. With more groups it starts as "下一步".
                                if (bean.size() == 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    if (editFlag.equals("0")) {
                                        button2.setText("保存");
                                    } else {
                                        button2.setTextColor(Color.parseColor("#666666"));
                                        button2.setBackground(ContextCompat.getDrawable(QuarterFromActivity.this, R.drawable.bg_radius_gray20));
                                        button2.setText("返回列表");
                                    }
                                } else if (bean.size() > 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("下一步");
                                }
                                promptDialog.dismiss();
                                // Builds one page per group: a titled ListView bound to an
                                // AdapterFromQuarter over that group's items, sharing the image
                                // and video adapters and the edit flag.
                                for (int i = 0; i < bean.size(); i++) {
                                    View v = getLayoutInflater().inflate(R.layout.item_service_group, null);
                                    ListView linearList = v.findViewById(R.id.list);//区域
                                    TextView textView = v.findViewById(R.id.title);//分组名称

                                    textView.setText(bean.get(i).getName());
                                    List<QuestionSecondBean> ss = bean.get(i).getNodes();
                                    AdapterFromQuarter a = new AdapterFromQuarter(QuarterFromActivity.this, ss, imageAdapter, editFlag, videoAdapter);
                                    linearList.setAdapter(a);
                                    viewList.add(v);
                                    // Registers the page view with its index so the pager can size
                                    // it later. The ListView height is set by ListViewHeightUtil
                                    // only after setAdapter, so the helper sees the rows.
                                    viewPager.setViewPosition(v, i);
                                    ListViewHeightUtil.setListViewHeight(linearList);

                                    //接口回调获取Option的Position位置以及对应的数据源
                                    a.callbackInterface = new AdapterFromQuarter.CallbackInterface() {
                                        @Override
                                        public void callbackMethod(QuestionSecondBean questions, ImageView imageViews) {
                                            // Remembers which item and which icon asked for a
                                            // document. onActivityResult has no other link to its
                                            // target, so only the most recent request is tracked.
                                            pickedQuestion = questions;
                                            AdapterImageview = imageViews;

                                            Intent intent_upload = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                            intent_upload.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{DOC, DOCX, XLS, XLSX, PDF});
                                            intent_upload.setType("*/*");
                                            intent_upload.addCategory(Intent.CATEGORY_OPENABLE);
                                            startActivityForResult(intent_upload, 10008);
                                        }
                                    };
                                }
                                // The adapter is attached only after every page has been added, so
                                // the pager starts with the full page count.
                                viewPager.setAdapter(viewPagerAdapter);
                            } else if (STATUS == 10001) {
                                // Status 10001 clears stored preferences, the network cache and
                                // the saved login info. It then returns to MainActivity with flag
                                // 0 on top of the task, closes this screen, and broadcasts
                                // showFlag "0" to local receivers.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(QuarterFromActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(QuarterFromActivity.this).sendBroadcast(intent1);
                            } else {
                                // Any other status shows the server's INFO text. A body that is
                                // not JSON is only logged.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // A network failure shows "连接失败" in the prompt dialog. No pages are built,
                        // and bean stays empty.
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }

    /**
     * The item whose document is being picked. It is set by the page adapter callback and read
     * when the picker returns.
     */
    private QuestionSecondBean pickedQuestion;
    /**
     * MIME types offered to the document picker, one each for .doc, .docx, .xls, .xlsx and .pdf.
     */
    public String DOC = "application/msword";
    public String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public String XLS = "application/vnd.ms-excel";
    public String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public String PDF = "application/pdf";
    /**
     * File-type icon of the item that opened the picker. It is switched to a PDF, Word or Excel
     * icon once the chosen path is known.
     */
    private ImageView AdapterImageview;

    /**
     * @Description: 判断必填项参数
     */
    public void isRequiredJudge() {
        //等于0是填报修改，否则是查看
        if (editFlag.equals("0")) {
            //得到整个数据源当前pager的从表
            List<QuestionSecondBean> questions = bean.get(viewPager.getCurrentItem()).getNodes();
            // In edit mode, checks only the current page's required items (isRequired "1"), in
            // order. It stops at the first gap with a toast and stays on the page. The emptiness
            // test depends on the type code: text types use the trimmed EditText, checkbox and
            // radio types need any selection, date-like types use the TextView text, type 0 uses
            // its placeholder, types 7 and 9 use the shared media state, and type 14 uses the
            // uploaded path.
            for (int i = 0; i < questions.size(); i++) {
                QuestionSecondBean bean = questions.get(i);
                if (bean.getIsRequired().equals("1")) {
                    switch (bean.getType()) {
                        case "1":
                        case "4":
                        case "8":
                        case "10":
                        case "24":
                            // Text entry types count as empty when the trimmed text is blank. For
                            // example, "   " fails here before type 4 reaches its number check.
                            if (TextUtils.isEmpty(bean.getEditText().getText().toString().trim())) {
                                showToast("请填写" + bean.getName());
                                return;
                            } else {
                                //判定数字是否符合要求
                                if (bean.getType().equals("4")) {
                                    // Type 4 text must also pass StringUtil.isValidNumber,
                                    // otherwise a "不符合格式" toast names the item.
                                    if (!StringUtil.isValidNumber(bean.getEditText().getText().toString().trim())) {
                                        showToast(bean.getName() + "不符合格式");
                                        return;
                                    }
                                }
                            }
                            break;
                        case "2":
                        case "22"://多选
                            boolean isCheck = false;
                            // Multi-select is satisfied by any checked checkbox among the item's
                            // options.
                            for (QuestionSelectBean c : bean.getOaResearchDdLists()) {
                                if (c.getCheckBox().isChecked()) {
                                    isCheck = true;
                                    break;
                                }
                            }
                            if (!isCheck) {
                                showToast("请选择" + bean.getName());
                                return;
                            }
                            break;
                        case "3":
                        case "23"://单选
                            boolean isCheckRadio = false;
                            for (QuestionSelectBean c : bean.getOaResearchDdLists()) {
                                // Single-select reads each option's getCheckRadio flag rather than
                                // a view.
                                if (c.getCheckRadio()) {
                                    isCheckRadio = true;
                                    break;
                                }
                            }
                            if (!isCheckRadio) {
                                showToast("请选择" + bean.getName());
                                return;
                            }
                            break;
                        case "0":
                            // Type 0 leads to a nested form. While its TextView still shows the
                            // placeholder "[点击填写]", it counts as unfilled.
                            if (bean.getTextView().getText().toString().equals("[点击填写]")) {
                                showToast("请填写" + bean.getName());
                                return;
                            }
                            break;
                        case "5":
                        case "6":
                        case "11"://时间
                        case "12":
                        case "13":
                        case "18":
                        case "19":
                        case "20":
                            // Date-like and picker types count as filled once their TextView has
                            // non-blank text.
                            if (TextUtils.isEmpty(bean.getTextView().getText().toString().trim())) {
                                showToast("请选择" + bean.getName());
                                return;
                            }
                            break;
                        case "7":
                            // Images count as present when new ones are picked (addList) or stored
                            // URLs remain in the grid. Because the grid is shared, every type 7
                            // item passes once any image exists.
                            if (addList.size() == 0 && imageAdapter.getImageUrl().size() == 0) {
                                showToast("请选择" + bean.getName());
                                return;
                            }
                            break;
                        case "9":
                            // A video counts as present after an upload has set videoStr, or when
                            // the grid still holds stored video URLs.
                            if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size() == 0) {
                                showToast("请选择" + bean.getName());
                                return;
                            }
                            break;
                        case "14":
                            // 14代表文件上传
                            if (!StringUtil.isNullOrEmpty(bean.getFilePathOption())) {
                                showToast("请上传" + bean.getName());
                                return;
                            }
                            if (TextUtils.isEmpty(bean.getFilePathShow())) {
                                showToast("请上传" + bean.getName());
                                return;
                            }
                            break;
                    }
                }
                else {
                    //判定数字是否符合要求
                    if (bean.getType().equals("4")) {
                        //有值才判定，没值跳过
                        if (!TextUtils.isEmpty(bean.getEditText().getText().toString().trim())) {
                            // Optional numeric items are format-checked only when they are not
                            // blank. An empty optional number passes.
                            if (!StringUtil.isValidNumber(bean.getEditText().getText().toString().trim())) {
                                showToast(bean.getName() + "不符合格式");
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Decides the next step once the page passes. With one group, edit mode goes to the save
        // checks and view mode closes the screen.
        if (bean.size() == 1) {
            if (editFlag.equals("0")) {
                NotRequiredJudge();
            } else {
                finish();
            }
        } else if (bean.size() == 2) {
            // With two groups, page 0 shows the back button and relabels next as save or a grey
            // return before moving to page 1. Page 1 saves or closes.
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(QuarterFromActivity.this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("返回列表");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (viewPager.getCurrentItem() == 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    finish();
                }
            }
        } else {
            // With three or more groups, for example four: page 0 shows the back button and moves
            // on, page 2 (size - 2) relabels the next button before moving to the last page, page
            // 3 (size - 1) saves or closes, and any other middle page just advances.
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (viewPager.getCurrentItem() == bean.size() - 2) {
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(QuarterFromActivity.this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("返回列表");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    finish();
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * @Description: 判断不必选填项参数
     */
    public void NotRequiredJudge() {
        // Guards against a fast second tap, then scans every page's optional items (isRequired
        // "0") with the same emptiness tests as isRequiredJudge. The first empty one opens the
        // "部分内容为空" confirmation instead of the plain one, and either dialog runs getUpdate on
        // confirm. Required items are not rechecked here.
        if (OnClickUtil.isFastDoubleClick()) {
            showToast("请不要重复点击");
        } else {
            for (QuestionOneBean b : bean) {
                List<QuestionSecondBean> second = b.getNodes();
                for (QuestionSecondBean bean : second) {
                    //非必填项为空时提示是否继续保存
                    if (bean.getIsRequired().equals("0")) {
                        switch (bean.getType()) {
                            case "1":
                            case "4":
                            case "8":
                            case "10":
                            case "24":
                                // Any empty optional text field is enough to switch to the
                                // partial-content dialog. Scanning stops there, so at most one
                                // dialog opens.
                                if (TextUtils.isEmpty(bean.getEditText().getText().toString().trim())) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                            case "2":
                            case "22":
                                //多选
                                boolean isCheck = false;
                                for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                                    if (c.getCheckBox().isChecked()) {
                                        isCheck = true;
                                        break;
                                    }
                                }
                                if (!isCheck) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                            case "3":
                            case "23":
                                //单选
                                boolean isCheckRadio = false;
                                for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                                    if (c.getCheckRadio()) {
                                        isCheckRadio = true;
                                        break;
                                    }
                                }
                                if (!isCheckRadio) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                            case "0":
                                if (bean.getTextView().getText().toString().equals("[点击填写]")) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                            case "5":
                            case "6":
                            case "11"://时间
                            case "12":
                            case "13":
                            case "18":
                            case "19":
                            case "20":
                                if (TextUtils.isEmpty(bean.getTextView().getText().toString().trim())) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                            case "7":
                                // Uses the same shared image state as validation, so an optional
                                // image item counts as empty only when no new or stored image
                                // exists at all.
                                if (addList.size() == 0 && imageAdapter.getImageUrl().size() == 0) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                            case "9":
                                if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size() == 0) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                            case "14":
                                // 14代表文件上传
                                if (!StringUtil.isNullOrEmpty(bean.getFilePathOption())) {
                                    showToast("请上传" + bean.getName());
                                    return;
                                }
                                if (TextUtils.isEmpty(bean.getFilePathShow())) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;//跳出back
                                }
                                break;
                        }
                    }
                }
            }
            // Reached only when no optional item is empty, so the plain save confirmation appears.
            getDialog("确认保存填报信息?");
        }
    }

    //保存填报信息
    public void getUpdate() {
        // Serialises every item of every group into a JSON array of objects keyed by
        // TRADE_REPORT_DETAIL_ID and INPUT_INFO. The array is sent as the formData field together
        // with the user, business, report-info and year values. addList and the part name "FILES"
        // are passed to the same upload call.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("USER_ID", SPUtil.getString("UserId"));//userid
        parms.put("TOKEN", SPUtil.getString("Token"));//token
        parms.put("BUSINESS_ID", IntentBusinessId);//企业id
        parms.put("SUB_REPORT_INFO_ID", getIntent().getStringExtra("reportInfoId"));
        parms.put("DATE_YEAR", IntentDateYear);//报表年份
        try {
            JSONArray jsonarray = new JSONArray();
            for (QuestionOneBean b : bean) {
                List<QuestionSecondBean> second = b.getNodes();
                for (QuestionSecondBean bean : second) {
                    // Linked groups: a "-1" radio item decides whether its "-2" and "-3" items
                    // carry values. The radio's own entry is added once per checked option, so an
                    // unanswered radio adds no entry for itself.
                    if (bean.getDetailCode().equals("ysglzd-1")) {
                        JSONObject js = new JSONObject();
                        js.put("TRADE_REPORT_DETAIL_ID", bean.getId());
                        String titleText = "";
                        for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                            if (c.getCheckRadio()) {//筛选点击是否是选项
                                titleText = c.getOrdd_name();
                                js.put("INPUT_INFO", c.getOrdd_name());
                                jsonarray.put(js);
                            }
                        }
                        // When the checked option is named "是", the linked items send their
                        // uploaded path or entered text. Otherwise each linked item is still sent,
                        // with an empty INPUT_INFO.
                        if (titleText.equals("是")) {
                            // Linked items are found by detail code within the same group b only,
                            // not across groups. An empty uploaded path is sent as an empty
                            // string.
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                if (c.getDetailCode().equals("ysglzd-2")) {
                                    String filePath = c.getFilePathShow();
                                    if (StringUtil.isNullOrEmpty(filePath)) {
                                        js1.put("INPUT_INFO", "");
                                    } else {
                                        js1.put("INPUT_INFO", filePath);
                                    }
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        } else {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                if (c.getDetailCode().equals("ysglzd-2")) {
                                    js1.put("INPUT_INFO", "");
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }

                        }
                    } else if (bean.getDetailCode().equals("ysjltz-1")) {
                        JSONObject js = new JSONObject();
                        js.put("TRADE_REPORT_DETAIL_ID", bean.getId());
                        String titleText = "";
                        for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                            if (c.getCheckRadio()) {//筛选点击是否是选项
                                titleText = c.getOrdd_name();
                                js.put("INPUT_INFO", c.getOrdd_name());
                                jsonarray.put(js);
                            }
                        }
                        if (titleText.equals("是")) {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                if (c.getDetailCode().equals("ysjltz-2")) {
                                    String filePath = c.getFilePathShow();
                                    if (StringUtil.isNullOrEmpty(filePath)) {
                                        js1.put("INPUT_INFO", "");
                                    } else {
                                        js1.put("INPUT_INFO", filePath);
                                    }
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        } else {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                if (c.getDetailCode().equals("ysjltz-2")) {
                                    js1.put("INPUT_INFO", "");
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        }
                    } else if (bean.getDetailCode().equals("phszsg-1")) {
                        JSONObject js = new JSONObject();
                        js.put("TRADE_REPORT_DETAIL_ID", bean.getId());
                        String titleText = "";
                        for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                            if (c.getCheckRadio()) {//筛选点击是否是选项
                                titleText = c.getOrdd_name();
                                js.put("INPUT_INFO", c.getOrdd_name());
                                jsonarray.put(js);
                            }
                        }
                        if (titleText.equals("是")) {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                String code = c.getDetailCode();
                                if (code.equals("phszsg-2")) {
                                    js1.put("INPUT_INFO", c.getEditText().getText().toString().trim());
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                } else if (code.equals("phszsg-3")) {
                                    String filePath = c.getFilePathShow();
                                    if (StringUtil.isNullOrEmpty(filePath)) {
                                        js1.put("INPUT_INFO", "");
                                    } else {
                                        js1.put("INPUT_INFO", filePath);
                                    }
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        } else {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                String code = c.getDetailCode();
                                if (code.equals("phszsg-2") || code.equals("phszsg-3")) {
                                    js1.put("INPUT_INFO", "");
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        }
                    } else if (bean.getDetailCode().equals("gwbg-1")) {
                        JSONObject js = new JSONObject();
                        js.put("TRADE_REPORT_DETAIL_ID", bean.getId());
                        String titleText = "";
                        for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                            if (c.getCheckRadio()) {//筛选点击是否是选项
                                titleText = c.getOrdd_name();
                                js.put("INPUT_INFO", c.getOrdd_name());
                                jsonarray.put(js);
                            }
                        }
                        if (titleText.equals("是")) {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                if (c.getDetailCode().equals("gwbg-2")) {
                                    js1.put("INPUT_INFO", c.getEditText().getText().toString().trim());
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        } else {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                if (c.getDetailCode().equals("gwbg-2")) {
                                    js1.put("INPUT_INFO", "");
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        }
                    } else if (bean.getDetailCode().equals("yjsbjl-1")) {
                        JSONObject js = new JSONObject();
                        js.put("TRADE_REPORT_DETAIL_ID", bean.getId());
                        String titleText = "";
                        for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                            if (c.getCheckRadio()) {//筛选点击是否是选项
                                titleText = c.getOrdd_name();
                                js.put("INPUT_INFO", c.getOrdd_name());
                                jsonarray.put(js);
                            }
                        }
                        if (titleText.equals("是")) {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                String code = c.getDetailCode();
                                if (code.equals("yjsbjl-2")) {
                                    js1.put("INPUT_INFO", c.getEditText().getText().toString().trim());
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                } else if (code.equals("yjsbjl-3")) {
                                    String filePath = c.getFilePathShow();
                                    if (StringUtil.isNullOrEmpty(filePath)) {
                                        js1.put("INPUT_INFO", "");
                                    } else {
                                        js1.put("INPUT_INFO", filePath);
                                    }
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        } else {
                            for (int i = 0; i < b.getNodes().size(); i++) {
                                JSONObject js1 = new JSONObject();
                                QuestionSecondBean c = b.getNodes().get(i);
                                String code = c.getDetailCode();
                                if (code.equals("yjsbjl-2") || code.equals("yjsbjl-3")) {
                                    js1.put("INPUT_INFO", "");
                                    js1.put("TRADE_REPORT_DETAIL_ID", c.getId());
                                    jsonarray.put(js1);
                                }
                            }
                        }
                    } else if (bean.getDetailCode().equals("ysglzd-2") || bean.getDetailCode().equals("ysjltz-2")
                            || bean.getDetailCode().equals("phszsg-2") || bean.getDetailCode().equals("phszsg-3")
                            || bean.getDetailCode().equals("gwbg-2") || bean.getDetailCode().equals("yjsbjl-2") || bean.getDetailCode().equals("yjsbjl-3")) {
                        //子项已随对应的主项一起提交
                    } else {
                        // All other items: a type 0 item adds one entry per nested
                        // QuestionThreeBean, with TYPE, id, stored value and DETAIL_CODE. Every
                        // other type adds at most one entry keyed by its own id.
                        JSONObject js = new JSONObject();
                        if (bean.getType().equals("0")) {
                            for (QuestionThreeBean b2 : bean.getNodes()) {
                                JSONObject js2 = new JSONObject();
                                js2.put("TYPE", b2.getType());
                                js2.put("TRADE_REPORT_DETAIL_ID", b2.getId());//表单id
                                js2.put("INPUT_INFO", b2.getValue());
                                js2.put("DETAIL_CODE", b2.getDetailCode());//表单编码
                                jsonarray.put(js2);
                            }
                        } else {
                            js.put("TRADE_REPORT_DETAIL_ID", bean.getId());
                            // Multi-select joins the checked option names with commas. For
                            // example, checking A and C gives "A,C", and nothing checked still
                            // sends an empty string.
                            if (bean.getType().equals("2") || bean.getType().equals("22")) {
                                String titleText = "";
                                for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                                    if (c.getCheckBox().isChecked()) {//筛选点击是否是选项
                                        if (StringUtil.isNullOrEmpty(titleText)) {
                                            titleText = c.getOrdd_name();
                                        } else {
                                            titleText = titleText + "," + c.getOrdd_name();
                                        }
                                    }
                                }
                                js.put("INPUT_INFO", titleText);
                                jsonarray.put(js);
                            } else if (bean.getType().equals("3") || bean.getType().equals("23")) {
                                String titleText = "";
                                for (QuestionSelectBean c : bean.getOaResearchDdLists()) {//选项
                                    if (c.getCheckRadio()) {//筛选点击是否是选项
                                        titleText = c.getOrdd_name();
                                        js.put("INPUT_INFO", c.getOrdd_name());
                                        jsonarray.put(js);
                                    }
                                }
                            } else if (bean.getType().equals("1") || bean.getType().equals("4") || bean.getType().equals("8")
                                    || bean.getType().equals("10") || bean.getType().equals("24")) {
                                js.put("INPUT_INFO", bean.getEditText().getText().toString().trim());
                                jsonarray.put(js);
                            } else if (bean.getType().equals("5") || bean.getType().equals("6")
                                    || bean.getType().equals("11") || bean.getType().equals("12") || bean.getType().equals("13") || bean.getType().equals("18")
                                    || bean.getType().equals("19") || bean.getType().equals("20")) {
                                // A type 6 item named "提交日期" is stamped with the current time
                                // through DateUtil.getTime instead of the text shown.
                                if (bean.getType().equals("6") && bean.getName().equals("提交日期")) {
                                    js.put("INPUT_INFO", DateUtil.getTime(new Date(System.currentTimeMillis())));
                                    jsonarray.put(js);
                                } else {
                                    // Other date-like types send their trimmed TextView text as it
                                    // is shown.
                                    js.put("INPUT_INFO", bean.getTextView().getText().toString().trim());
                                    jsonarray.put(js);
                                }
                            } else if (bean.getType().equals("7")) {
                                // Stored image URLs are sent joined by commas only when no new
                                // images were picked. For example, u1 and u2 give "u1,u2". With
                                // new images, the value is empty and the files travel with the
                                // request.
                                if (addList.size() == 0) {
                                    StringBuilder imgName = new StringBuilder();
                                    for (int i = 0; i < imageAdapter.getImageUrl().size(); i++) {
                                        if (i == imageAdapter.getImageUrl().size() - 1) {
                                            imgName.append(imageAdapter.getImageUrl().get(i));
                                        } else {
                                            imgName.append(imageAdapter.getImageUrl().get(i)).append(",");
                                        }
                                    }
                                    js.put("INPUT_INFO", imgName.toString());
                                } else {
                                    js.put("INPUT_INFO", "");
                                }
                                jsonarray.put(js);
                            } else if (bean.getType().equals("9")) {
                                // For video, a fresh upload id in videoStr takes priority.
                                // Otherwise the item's stored value is resent while the grid still
                                // lists stored videos, or an empty string is sent once none
                                // remain.
                                if (TextUtils.isEmpty(videoStr)) {
                                    if (videoAdapter.getVideoUrl().size() == 0) {
                                        js.put("INPUT_INFO", "");
                                    } else {
                                        js.put("INPUT_INFO", bean.getValue());
                                    }
                                } else {
                                    //单视频情况，直接取值传参
                                    js.put("INPUT_INFO", videoStr);
                                }
                                jsonarray.put(js);
                            } else if (bean.getType().equals("14")) {
                                // 14代表文件上传
                                String filePath = bean.getFilePathShow();
                                if (StringUtil.isNullOrEmpty(filePath)) {
                                    js.put("INPUT_INFO", "");
                                } else {
                                    js.put("INPUT_INFO", filePath);
                                }
                                // A type 14 item sends the server path from its last successful
                                // upload, or an empty string if nothing was uploaded.
                                jsonarray.put(js);
                            }
                        }
                    }
                }
            }
            // The whole array goes into a single form field as a JSON string.
            parms.put("formData", jsonarray.toString());
            promptDialog.showLoading("保存中");
            OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.YearReportSave, addList, parms, "FILES", new OkHttpImageUtils.OkHttpCallBackLinener() {
                @Override
                public void failure(Exception e) {
                    promptDialog.showError("连接失败");
                }

                @Override
                public void success(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int STATUS = jsonObject.getInt("STATUS");
                        // On status 200 the caller receives RESULT_OK and the screen closes. Other
                        // statuses show INFO and keep the form open for another try.
                        if (STATUS == 200) {
                            promptDialog.showSuccess("保存成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            promptDialog.showError(jsonObject.getString("INFO"));
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Server id of the video uploaded in this session. It stays empty until an upload succeeds,
     * and validation, save and change detection all test it first.
     */
    private String videoStr = "";

    /**
     * Compresses the picked video, then uploads the output file to apppicture/appVideoUpload as
     * part "FILE" with the user id and token. The upload runs whatever isCompressed reports. On
     * status 200, the returned VIDEO_ID is stored in videoStr. execute receives the source path
     * and the path of the public DCIM directory.
     */
    public void updateVideo(String strVideo) {
        CompressVideoUtils.getCompressVideoTask(QuarterFromActivity.this, 10, new CompressVideoUtils.OnCompressListener() {
            @Override
            public void onFinishCompress(String strOutPath, boolean isCompressed) {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("USER_ID", SPUtil.getString("UserId"));
                parms.put("TOKEN", SPUtil.getString("Token"));

                promptDialog.showLoading("上传视频中");
                List<String> strFile = new ArrayList<>();
                strFile.add(strOutPath);
                OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.DomainName + "apppicture/appVideoUpload", strFile, parms, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        promptDialog.showError("上传视频失败");
                    }

                    @Override
                    public void success(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                promptDialog.showSuccess("上传视频成功");
                                // Replaces any earlier id, so only the latest picked video is
                                // referenced on save.
                                videoStr = jsonObject.getString("VIDEO_ID");
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                });
            }
        }).execute(strVideo, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
    }

    /**
     * Resolves a stored video id to its path through UrlUtils.Video, then opens
     * VideoDialogAcitvity with the path as "url". A response with an empty path opens nothing.
     */
    public void getClickVideoUrl(String strVideoId) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("VIDEO_ID", strVideoId);
        promptDialog.showLoading("获取中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.Video)
                .type(1)
                .body(parms)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // json 解析
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int STATUS = jsonObject.getInt("STATUS");
                            if (STATUS == 200) {
                                promptDialog.showSuccess("成功");
                                VideoBean videoBean = FastJsonUtils.getJsonToBean(VideoBean.class, "VideoPath", response.responseBody);
                                if (!StringUtil.isNullOrEmpty(videoBean.getVIDEO_PATH())) {
                                    Intent intent = new Intent(QuarterFromActivity.this, VideoDialogAcitvity.class);
                                    intent.putExtra("url", videoBean.getVIDEO_PATH());
                                    startActivity(intent);
                                }
                            } else {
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
                }).build().request();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps only the locally picked images and video across recreation, storing each list only
        // when it is non-empty. This matches the null checks onCreate uses when restoring.
        super.onSaveInstanceState(outState);
        if (imageAdapter != null && imageAdapter.getLocalMediaData() != null && imageAdapter.getLocalMediaData().size() > 0) {
            // 保存已选择的图片
            outState.putParcelableArrayList("selectorListImage", (ArrayList<LocalMedia>) imageAdapter.getLocalMediaData());
        }

        if (videoAdapter != null && videoAdapter.getListLocal() != null && videoAdapter.getListLocal().size() > 0) {
            // 保存已选择的视频
            outState.putParcelableArrayList("selectorListVideo", (ArrayList<LocalMedia>) videoAdapter.getListLocal());
        }
    }

    /**
     * Opens a multi-select image gallery allowing up to 4 picks, preselecting the current local
     * images so the user edits a single selection. Each chosen URI is copied into the app sandbox
     * through SandboxTransformUtils.
     */
    private void sheetPicDialog() {
        PictureSelector.create(QuarterFromActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine()).setSelectionMode(SelectModeConfig.MULTIPLE).setMaxSelectNum(4)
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
                        // The result replaces addList and the grid's local list rather than
                        // extending them. Deselecting an image in the picker therefore removes it
                        // from the upload.
                        addList.clear();
                        for (LocalMedia media : result) {
                            String imgStr = media.getAvailablePath();
                            addList.add(imgStr);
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
     * Opens a single-video gallery with recording capped at 15 seconds and the gallery filtered at
     * 16 seconds. The selection is preselected from the grid's local list.
     */
    private void sheetVideoDialog() {
        PictureSelector.create(QuarterFromActivity.this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine()).setSelectionMode(SelectModeConfig.SINGLE)
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setRecordVideoMaxSecond(15).setFilterVideoMaxSecond(16)
                .setSelectedData(videoAdapter.getListLocal())
                .isPreviewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // This local variable shadows the field. It holds the last selected path,
                        // which in single mode is the only one, and that path goes to updateVideo
                        // for compression and upload.
                        String videoStr = "";
                        for (LocalMedia media : result) {
                            videoStr = media.getAvailablePath();
                        }
                        updateVideo(videoStr);
                        // The grid shows the picked video straight away, before the upload
                        // finishes.
                        videoAdapter.setList(result);
                        videoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //用于权限判定拍照上传还是视频上传
    public void CameraReadWritePermission(String strTypes) {
        // From Android 13, media reads use READ_MEDIA_IMAGES and READ_MEDIA_VIDEO instead of
        // READ_EXTERNAL_STORAGE, so the list depends on the SDK level. Camera is requested in both
        // cases.
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.CAMERA);
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
            list.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            list.add(Manifest.permission.CAMERA);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.init(QuarterFromActivity.this).permissions(list)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        // Explanation and settings dialogs are shown only when
                        // CheckAppPermissionUtils builds a non-empty message for the denied
                        // permissions.
                        String explainMsg = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                        if (!StringUtil.isNullOrEmpty(explainMsg)) {
                            scope.showRequestReasonDialog(new CustomDialog(QuarterFromActivity.this, explainMsg, deniedList));
                        }
                    }
                }).onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        String deniedMsg = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                        if (!StringUtil.isNullOrEmpty(deniedMsg)) {
                            scope.showForwardToSettingsDialog(new CustomDialog(QuarterFromActivity.this, deniedMsg, deniedList));
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> granted, List<String> deniedList) {
                        // With every permission granted, "Pics" opens the image picker and any
                        // other tag opens the video picker. A partial grant shows a long toast
                        // built from the denied list.
                        if (allGranted) {
                            if (strTypes.equals("Pics")) {
                                sheetPicDialog();
                            } else {
                                sheetVideoDialog();
                            }
                        } else {
                            String deniedMsg = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                            if (!StringUtil.isNullOrEmpty(deniedMsg)) {
                                Toast.makeText(QuarterFromActivity.this, deniedMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Confirmation dialog whose positive button runs getUpdate. The negative button only dismisses
     * it and leaves the form unchanged.
     */
    public void getDialog(String message) {
        CommonDialog dialog = new CommonDialog(QuarterFromActivity.this);
        dialog.setMessage(message).setClose(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                getUpdate();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * @Description: 点击输入框以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the soft keyboard when KeyBoardUtil judges the touch to be
        // outside the focused input. The event is still passed on, so views receive it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * @Description: 增加返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through isModifyinfo and consumed. Returning true stops the
        // default handling from closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isModifyinfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Description: 是否对填写的信息进行修改
     */
    public void isModifyinfo() {
        // In edit mode, compares each item's current entry with its stored value and asks for
        // confirmation at the first difference. View mode closes at once. Type 0 relies on the
        // modify flag of each nested item.
        if (editFlag.equals("0")) {
            Boolean m = false;
            for (QuestionOneBean l : bean) {//数据一级
                List<QuestionSecondBean> second = l.getNodes();//找到二级层级
                for (QuestionSecondBean s : second) {//循环二级
                    if (s.getType().equals("0")) {
                        List<QuestionThreeBean> three = s.getNodes();
                        for (QuestionThreeBean t : three) {
                            if (t.getModify()) {//ture就是发生变化了
                                m = true;
                                break;
                            }
                        }
                        if (m) {
                            break;
                        }
                    } else if (s.getType().equals("2") || s.getType().equals("22")) {
                        //当前勾选的选项
                        List<String> fContent = new ArrayList<>();
                        for (QuestionSelectBean c : s.getOaResearchDdLists()) {
                            if (c.getCheckBox().isChecked()) {
                                fContent.add(c.getOrdd_name());
                            }
                        }
                        //旧数据
                        String oldContent = s.getValue();
                        // The stored multi-select value is split on commas and compared with the
                        // checked names through StringUtil.checkDifferent, and a false result
                        // counts as modified. Per String.split, an empty stored value becomes a
                        // list with one empty string.
                        String[] separatedContent = oldContent.split(",");
                        List<String> oldOption = new ArrayList<>();
                        for (int i = 0; i < separatedContent.length; i++) {
                            oldOption.add(separatedContent[i]);
                        }
                        //否检查内容
                        Boolean flag = StringUtil.checkDifferent(oldOption, fContent);
                        if (!flag) {
                            m = true;
                            break;
                        }
                    } else if (s.getType().equals("3") || s.getType().equals("23")) {
                        String titleText = "";
                        for (QuestionSelectBean c : s.getOaResearchDdLists()) {//选项
                            if (c.getCheckRadio()) {//筛选点击是否是选项
                                titleText = c.getOrdd_name();
                            }
                        }
                        //旧数据
                        if (!s.getValue().equals(titleText)) {
                            m = true;
                            break;
                        }
                    } else if (s.getType().equals("1") || s.getType().equals("4") || s.getType().equals("8")
                            || s.getType().equals("10") || s.getType().equals("24")) {
                        // Text items compare the raw EditText text with the stored value, without
                        // trimming.
                        String current = s.getEditText().getText().toString();
                        if (!s.getValue().equals(current)) {
                            m = true;
                            break;
                        }
                    } else if (s.getType().equals("5") || s.getType().equals("6") || s.getType().equals("11")
                            || s.getType().equals("12") || s.getType().equals("13") || s.getType().equals("18")
                            || s.getType().equals("19") || s.getType().equals("20")) {
                        String current = s.getTextView().getText().toString();
                        if (!s.getValue().equals(current)) {
                            m = true;
                            break;
                        }
                    } else if (s.getType().equals("7")) {
                        // Any newly picked image counts as a change. Otherwise the grid URLs are
                        // joined with commas, as on save, and compared with the stored value, so
                        // removing a stored image is detected.
                        if (addList.size() != 0) {
                            m = true;
                            break;
                        } else {
                            String imgName = "";
                            for (int i = 0; i < imageAdapter.getImageUrl().size(); i++) {
                                if (i == imageAdapter.getImageUrl().size() - 1) {
                                    imgName = imgName + imageAdapter.getImageUrl().get(i);
                                } else {
                                    imgName = imgName + imageAdapter.getImageUrl().get(i) + ",";
                                }
                            }
                            if (!s.getValue().equals(imgName)) {
                                m = true;
                                break;
                            }
                        }
                    } else if (s.getType().equals("9")) {
                        // An uploaded video id counts as a change. Otherwise the stored video URLs
                        // are joined and compared in the same way as images.
                        if (!TextUtils.isEmpty(videoStr)) {
                            m = true;
                            break;
                        } else {
                            String videoName = "";
                            for (int i = 0; i < videoAdapter.getVideoUrl().size(); i++) {
                                if (i == videoAdapter.getVideoUrl().size() - 1) {
                                    videoName = videoName + videoAdapter.getVideoUrl().get(i);
                                } else {
                                    videoName = videoName + videoAdapter.getVideoUrl().get(i) + ",";
                                }
                            }
                            if (!s.getValue().equals(videoName)) {
                                m = true;
                                break;
                            }
                        }
                    } else if (s.getType().equals("14")) {
                        // 14代表文件上传
                        String filePath = s.getFilePathShow();
                        // Type 14 compares the uploaded path with the stored value. Picking a file
                        // without a successful upload leaves FilePathShow as it was.
                        if (!s.getValue().equals(filePath)) {
                            m = true;
                            break;
                        }
                    }
                }
                // The outer loop stops as soon as an inner loop has found a change.
                if (m) {
                    break;
                }
            }
            if (m) {
                getBackDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    //dialog
    public void getBackDialog() {
        // Confirms discarding edits. The positive button closes the screen without saving.
        CommonDialog dialog = new CommonDialog(QuarterFromActivity.this);
        dialog.setMessage("确定返回?修改信息将不会保存").setClose(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    //点击文件对应的位置，选择的是哪个文件
    private String strPdfPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the document picker started with request code
        // 10008. file: URIs give their path directly, and other schemes go through
        // FilePdfUtils.getFileAbsolutePath.
        if (resultCode == RESULT_OK && requestCode == 10008) {
            Uri uri = data.getData();
            //取得选择的文件的路径
            if (uri != null) {
                String scheme = uri.getScheme();
                if ("file".equalsIgnoreCase(scheme)) {
                    strPdfPath = uri.getPath();
                } else {
                    strPdfPath = FilePdfUtils.getFileAbsolutePath(QuarterFromActivity.this, uri);
                }
                // The icon is chosen by substring match, so a .docx path matches ".doc" and an
                // .xlsx path matches ".xls". Other paths keep the current icon.
                if (strPdfPath.contains(".pdf")) {
                    AdapterImageview.setImageDrawable(ContextCompat.getDrawable(QuarterFromActivity.this, R.mipmap.file_pdf));
                } else if (strPdfPath.contains(".doc")) {
                    AdapterImageview.setImageDrawable(ContextCompat.getDrawable(QuarterFromActivity.this, R.mipmap.file_word));
                } else if (strPdfPath.contains(".xls")) {
                    AdapterImageview.setImageDrawable(ContextCompat.getDrawable(QuarterFromActivity.this, R.mipmap.file_excel));
                }
                // The path is stored as the item's FilePathOption, and the upload starts
                // immediately.
                pickedQuestion.setFilePathOption(strPdfPath);
                updateFileInfo(pickedQuestion);
            }
        }
    }

    /**
     * Uploads the item's picked document to FillUpdatePhoto as part "FILE", named after the item
     * with "请上传" removed. If no path is set, a toast asks the user to pick a file first.
     */
    public void updateFileInfo(QuestionSecondBean bean) {
        //代表文件上传
        String fileName = bean.getName().replace("请上传", "");
        String parth = bean.getFilePathOption();
        if (StringUtil.isNullOrEmpty(parth)) {
            showToast("请先选择文件");
            return;
        }
        // Uses its own PromptDialog, configured like the field's, rather than the shared one.
        PromptDialog promptDialog = new PromptDialog(QuarterFromActivity.this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        String userId = SPUtil.getString("UserId");
        String token = SPUtil.getString("Token");
        HashMap<String, String> parms = new HashMap<>();
        parms.put("USER_ID", userId);
        parms.put("TOKEN", token);

        //文件类型
        String fileType = "";
        // The extension is derived by substring, checking .pdf first. For example,
        // "/a/report.xlsx" contains ".xls" and then ".xlsx", which gives ".xlsx". Paths matching
        // none of these fall back to ".png".
        if (parth.contains(".pdf")) {
            fileType = ".pdf";
        } else if (parth.contains(".doc")) {
            fileType = parth.contains(".docx") ? ".docx" : ".doc";
        } else if (parth.contains(".xls")) {
            fileType = parth.contains(".xlsx") ? ".xlsx" : ".xls";
        } else {
            fileType = ".png";
        }
        List<UploadFileBean> fileBeans = new ArrayList<>();
        fileBeans.add(new UploadFileBean(fileName, parth, fileType));
        promptDialog.showLoading("上传中");
        OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.FillUpdatePhoto, parms, fileBeans, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                promptDialog.showError("连接失败");
            }

            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int STATUS = jsonObject.getInt("STATUS");
                    if (STATUS == 200) {
                        String path = jsonObject.getString("FILE_PATH");
                        // On success, the returned FILE_PATH becomes FilePathShow and
                        // FilePathOption is cleared, which is what validation reads as a finished
                        // upload. On failure, the picked path stays set.
                        bean.setFilePathShow(path);
                        bean.setFilePathOption("");
                        promptDialog.showSuccess("上传成功");
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    // A success callback whose body is not JSON is reported to the user as an
                    // upload failure.
                    promptDialog.showError("上传失败");
                }
            }
        });
    }

    /**
     * Values for AndroidAutoSize's per-activity adaptation: the size is returned as 0, and
     * isBaseOnWidth selects screen width as the basis.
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
