/*
 * Shows a multi-page yearly report form loaded from the server, with each page a ListView of
 * question rows inside a ViewPager, and lets the user fill, check and save it. The next button
 * runs isRequiredJudge, which checks the current page and then either moves on through judeIntent,
 * which can change which questions on the following page are required, or, on the last page, goes
 * through NotRequiredJudge and a confirm dialog to getUpdate. Answers are read back from widgets
 * held by the row beans in beanList. Picked images, the uploaded video id and the picked document
 * are kept in activity fields. Back presses go through isModifyinfo, which compares each widget
 * with its stored value.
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
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.jaldador.Services.adapter.AdapterFromYear;
import com.jaldador.Services.adapter.CheckViewPagerAdapter;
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

//这是用户提交的填报和未填报的表单，查看表单内容
public class YearFromActivity extends BaseActivity implements CustomAdapt {
    /**
     * One inflated page view for each entry of beanList, in the same order. The same list object
     * is handed to CheckViewPagerAdapter in initView and is only filled later by the load
     * callback, which sets the adapter on the pager once every page has been added.
     */
    private List<View> viewList;
    /**
     * Taken from the "edit" extra. Only the value "0" makes the form editable: it turns on
     * validation, saving and the unsaved-change check, and it makes the last button read "保存". Any
     * other value makes the form read-only, and the last button becomes a gray "返回列表" that just
     * finishes. The value is also passed to both grid adapters and to every AdapterFromYear.
     */
    private String editFlag;
    /**
     * Built over viewList before any page exists. judeIntent calls notifyDataSetChanged on it
     * after rebuilding the next page's rows.
     */
    private CheckViewPagerAdapter viewPagerAdapter;
    /**
     * Index i of this list matches pager position i and viewList index i. Each QuestionOneBean's
     * nodes are QuestionSecondBean rows that expose the row's widgets (getTextView, getEditText,
     * the option check boxes and radio flags), so validation, saving and the change check read the
     * answers straight from the screen through these beans.
     */
    private List<QuestionOneBean> beanList;//页面List
    /**
     * button1 is the "上一步" (previous) button and starts hidden on the first page. button2 shows
     * "下一步" (next) until the last page, where it becomes "保存" (save) or "返回列表" (back to list)
     * depending on editFlag.
     */
    private Button button1, button2;

    /**
     * A single image grid is shared by every page. Each AdapterFromYear receives this same
     * instance, so every type "7" question reads the same image list.
     */
    private GridImageAdapter imageAdapter;
    /**
     * A single video grid is shared by every page in the same way, so every type "9" question
     * checks and sends the same video state.
     */
    private GridVideoAdapter videoAdapter;

    /**
     * One loading, success and error indicator, used by the load, save, video and video-link
     * requests. updateFileInfo builds its own instead.
     */
    private PromptDialog promptDialog;
    /**
     * Local paths of the images picked in this session. When it is non-empty, new images are
     * waiting to be sent with the save request, and getUpdate then sends an empty INPUT_INFO for
     * type "7". It is replaced on each gallery result and rebuilt from the saved instance state.
     */
    private List<String> addList;
    /**
     * The icon of the row that last opened the document picker. It is set in the row callback and
     * changed in onActivityResult to the Word, Excel or PDF icon of the chosen file.
     */
    private ImageView AdapterImageview;
    private AutoHeightViewPager viewPager;
    /**
     * These MIME strings are passed together as EXTRA_MIME_TYPES to the document picker, so it
     * offers only Word, Excel and PDF files.
     */
    public String DOC = "application/msword"; //Word文档
    public String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"; //Word文档
    public String XLS = "application/vnd.ms-excel"; //Excel文档
    public String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"; //Excel文档
    public String PDF = "application/pdf"; //pdf文档
    /**
     * These values come from the launching intent. initData and getUpdate send them as request
     * parameters. IntentSubNum also decides whether leaving sets RESULT_OK.
     */
    private String IntentDateYear, IntentTradeId, IntentReportId, IntentBusinessId, IntentSubNum;
    /**
     * The row bean that asked for a document. It stays set while the picker is open, so
     * onActivityResult knows which question gets the file path and the upload.
     */
    private QuestionSecondBean pickedQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read further down but before initView, because initView calls
        // initData, which puts them into the load request map right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromfill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // Colors the status bar with the main theme color over a translucent status bar, with the
        // root view fitting the system windows.
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        // Registers this activity with the MyApp instance.
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView TextViewTitle = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        TextViewTitle.setText(title);
        // The title-bar back arrow goes through the same unsaved-change check as the hardware back
        // key in onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isModifyinfo();
            }
        });
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentBusinessId = getIntent().getStringExtra("businessId");
        IntentSubNum = getIntent().getStringExtra("subNum");
        editFlag = getIntent().getStringExtra("edit");
        IntentDateYear = getIntent().getStringExtra("dateYear");
        IntentTradeId = getIntent().getStringExtra("tradeId");

        // Shared loading dialog that ignores touches and has no dimmed backdrop. Every request in
        // this activity except the file upload shows its progress here.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false)
                .round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // The add-click listeners are field initializers, so they already exist when these
        // adapters are built here. Both grids get editFlag so they can follow the edit mode.
        imageAdapter = new GridImageAdapter(this, onAddPicClickListener, editFlag);
        videoAdapter = new GridVideoAdapter(this, onAddVideoClickListener, editFlag);
        // This must run after the grids exist, because the load callback hands imageAdapter and
        // videoAdapter to every page's AdapterFromYear.
        initView();
        // Created before the restore below, which adds the path of each restored image to it.
        addList = new ArrayList<>();

        // After recreation, the locally picked images return to the grid and their paths are put
        // back into addList, so they are still sent as new files on save. The keys match those
        // written in onSaveInstanceState, which writes them only for non-empty selections.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListImage") != null) {
            ArrayList<LocalMedia> restoredImages = savedInstanceState.getParcelableArrayList("selectorListImage");
            imageAdapter.setLocalMediaList(restoredImages);
            for (LocalMedia media : restoredImages) {
                addList.add(media.getAvailablePath());
            }
        }
        // Restores only the video grid's local selection. An upload id already stored in videoStr
        // is not part of the saved state.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListVideo") != null) {
            videoAdapter.setList(savedInstanceState.getParcelableArrayList("selectorListVideo"));
        }
        // A tap on an image opens a full-screen zoomable preview of the URL at the tapped position
        // in getImageUrl(). Drag-to-close is on, and the download button and page indicator are
        // hidden.
        imageAdapter.setOnItemClickListener((v, position) -> {//点击查看大图预览图片
            List<ImageInfo> previews = new ArrayList<>();//这是点击图片后，图片放大展示
            for (String media : imageAdapter.getImageUrl()) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setOriginUrl(media);
                previews.add(imageInfo);
            }
            String imageUrl = imageAdapter.getImageUrl().get(position);
            ImagePreview.getInstance()
                    .setContext(this)
                    .setImage(imageUrl)
                    .setZoomTransitionDuration(300)
                    .setCloseIconResId(R.drawable.ic_action_close)
                    .setShowCloseButton(true)
                    .setEnableDragClose(true)
                    .setEnableUpDragClose(true)
                    .setShowDownButton(false)
                    .setShowIndicator(false)
                    .setErrorPlaceHolder(R.drawable.load_failed)
                    .start();
        });
        // When no local video is selected, the grid shows the server's videos. The tapped entry is
        // sent as VIDEO_ID through getClickVideoUrl, which looks up a playable path. Otherwise the
        // locally picked LocalMedia is previewed directly with PictureSelector, but only if its
        // MIME type is a video.
        videoAdapter.setOnItemClickListener((v, position) -> {
            if (videoAdapter.getListLocal().size() == 0) {
                String videoUrl = videoAdapter.getVideoUrl().get(position);
                getClickVideoUrl(videoUrl);
            } else {
                List<LocalMedia> selectList = videoAdapter.getListLocal();
                if (!selectList.isEmpty()) {
                    LocalMedia media = selectList.get(position);
                    if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        // 预览视频,可以直接使用LocalMedia的全部数据源
                        PictureSelector.create(this)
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
                                .startActivityPreview(position, true, (ArrayList<LocalMedia>) selectList);
                    }
                }
            }
        });
    }

    /**
     * Builds the view fields and listeners. beanList is created before initData, because the
     * response callback appends the loaded pages to it.
     */
    public void initView() {
        button1 = findViewById(R.id.up);
        button2 = findViewById(R.id.next);
        viewPager = findViewById(R.id.viewpager);
        beanList = new ArrayList<>();
        initData();
        viewList = new ArrayList<>();
        viewPagerAdapter = new CheckViewPagerAdapter(viewList);
        // Only page selection matters. AutoHeightViewPager.updateHeight resizes the pager to the
        // selected page, since each page's ListView is sized to its own rows and the pages differ
        // in height.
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
        // Steps back one page and undoes what isRequiredJudge did to the buttons. With 2 pages,
        // leaving page 1 hides the previous button and gives button2 back its blue "下一步" look.
        // With more pages the work depends on which page is being left. Example with 4 pages: on
        // page 3 (the last) button2 becomes "下一步"; on page 2 nothing changes; on page 1 the
        // previous button is hidden because page 0 is reached. The check against item 0 makes a
        // press on the first page do nothing.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() > 0) {
                    if (beanList.size() == 2) {
                        button1.setVisibility(View.GONE);
                        button2.setText("下一步");
                        button2.setBackground(ContextCompat.getDrawable(YearFromActivity.this, R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));
                        int currentItemPosition = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentItemPosition - 1);
                    } else {
                        if (viewPager.getCurrentItem() == 1) {
                            button1.setVisibility(View.GONE);
                        } else if (viewPager.getCurrentItem() == beanList.size() - 1) {
                            button2.setText("下一步");
                            button2.setBackground(ContextCompat.getDrawable(YearFromActivity.this, R.drawable.bg_radius_main20));
                            button2.setTextColor(Color.parseColor("#ffffff"));
                        }
                        int currentItemPosition = viewPager.getCurrentItem();
                        viewPager.setCurrentItem(currentItemPosition - 1);
                    }

                }
            }
        });

        // Validation, page turning and saving all start here. isRequiredJudge decides which of
        // these applies on the current page.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRequiredJudge();
            }
        });
    }

    /**
     * Requests the report structure for the business, year and report ids from the intent,
     * together with the stored user id and token, and builds one page per returned group. The
     * loading dialog stays up until the response is handled.
     */
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_ID", IntentBusinessId);
        map.put("SUB_NUM", IntentSubNum);
        map.put("SUB_REPORT_MANAGE_ID", IntentReportId);
        map.put("TRADE_MANAGE_ID", IntentTradeId);
        map.put("DATE_YEAR", IntentDateYear);

        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder().url(UrlUtils.YearReportLoad)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            String result = response.responseBody;
                            JSONObject object = new JSONObject(result);
                            // Status 200 carries the pages under "data". Status 10001 clears the
                            // stored login and returns to MainActivity. Any other status shows the
                            // server's INFO text.
                            int status = object.getInt("STATUS");
                            if (status == 200) {
                                List<QuestionOneBean> lists = FastJsonUtils.getJsonToList(QuestionOneBean.class, response.responseBody, "data");
                                // initData is called only once, from initView, so the list is
                                // empty before this.
                                beanList.addAll(lists);
                                // Sets up button2 for the number of pages. With one page it is at
                                // once the final button: "保存" when editable, otherwise a gray
                                // "返回列表". With several pages it starts as "下一步". With no pages it
                                // is left as the layout defines it.
                                if (beanList.size() == 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    if (editFlag.equals("0")) {
                                        button2.setText("保存");
                                    } else {
                                        button2.setBackground(ContextCompat.getDrawable(YearFromActivity.this, R.drawable.bg_radius_gray20));
                                        button2.setTextColor(Color.parseColor("#666666"));
                                        button2.setText("返回列表");
                                    }
                                } else if (beanList.size() > 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("下一步");
                                }
                                promptDialog.dismiss();
                                // Builds each page: the group title, and a ListView of its
                                // question rows on an AdapterFromYear that shares both media grids
                                // and the edit flag. judeIntent later finds a page by its index
                                // with findViewWithTag and takes its ListView from there.
                                for (int i = 0; i < beanList.size(); i++) {
                                    View view = getLayoutInflater().inflate(R.layout.item_year_group, null);
                                    ListView listView = view.findViewById(R.id.year_list);
                                    TextView titleView = view.findViewById(R.id.title);
                                    titleView.setText(beanList.get(i).getName());
                                    List<QuestionSecondBean> arrays = beanList.get(i).getNodes();
                                    AdapterFromYear adapter = new AdapterFromYear(YearFromActivity.this, arrays, imageAdapter, editFlag, videoAdapter);
                                    listView.setAdapter(adapter);
                                    viewList.add(view);
                                    viewPager.setViewPosition(view, i);
                                    // Sizes the ListView to all its rows, because it sits inside
                                    // the pager and every row has to be laid out for the pager
                                    // height and for the row widgets read at save time.
                                    ListViewHeightUtil.setListViewHeight(listView);

                                    // A row asks for a document. Its bean and icon are stored
                                    // first, because the result comes back later in
                                    // onActivityResult under request code 10008 and has to reach
                                    // that same row.
                                    adapter.callbackInterface = new AdapterFromYear.CallbackInterface() {
                                        @Override
                                        public void callbackMethod(QuestionSecondBean datas, ImageView imageview) {
                                            pickedQuestion = datas;
                                            AdapterImageview = imageview;
                                            //Intent.ACTION_OPEN_DOCUMENT   打开文档的请求，您的应用程序可以返回持久的访问权限
                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                            String[] mimeTypes =
                                                    {DOC, DOCX, XLS, XLSX, PDF};
                                            //多种文件格式的筛选,
                                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                            // EXTRA_MIME_TYPES narrows the picker only when the
                                            // main type is this wildcard, so the list of Word,
                                            // Excel and PDF types above is what filters the files.
                                            intent.setType("*/*");//无类型限制
                                            // CATEGORY_OPENABLE limits the picker to content that
                                            // can be opened as a stream, which FilePdfUtils later
                                            // resolves to a file path.
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            startActivityForResult(intent, 10008);

                                        }
                                    };
                                }
                                // The adapter is set only after every page is in viewList, so the
                                // pager counts the full list from the start.
                                viewPager.setAdapter(viewPagerAdapter);
                            } else if (status == 10001) {
                                // Clears the stored preferences and the network cache and opens
                                // MainActivity with flag 0, reusing an existing instance through
                                // CLEAR_TOP and SINGLE_TOP. Login info is then cleared, this
                                // screen finishes, and a local broadcast with showFlag "0" goes
                                // out.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(YearFromActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent3 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent3.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(YearFromActivity.this).sendBroadcast(intent3);
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }

    /**
     * Checks only the current page, and only when editFlag is "0". It stops at the first failing
     * question with a toast naming it. When every question passes, it turns the page or, on the
     * last page, starts saving.
     */
    public void isRequiredJudge() {
        int currentItemPosition = viewPager.getCurrentItem();
        List<QuestionSecondBean> arrays = beanList.get(currentItemPosition).getNodes();
        if (editFlag.equals("0")) {
            for (int i = 0; i < arrays.size(); i++) {
                QuestionSecondBean dataBean = arrays.get(i);
                // "1" marks a required question. judeIntent may have changed this flag on the page
                // before it was shown.
                if (dataBean.getIsRequired().equals("1")) {
                    switch (dataBean.getType()) {
                        // For type "0", the row's TextView still showing the placeholder "[点击填写]"
                        // means the question has not been filled in.
                        case "0":
                            TextView childBtn = dataBean.getTextView();
                            if (childBtn.getText().toString().equals("[点击填写]")) {
                                showToast("请填写" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            }
                            break;
                        // These types are free text, read trimmed from the row's EditText. Type
                        // "4" must also pass StringUtil.isValidNumber, so a blank value gets the
                        // fill-in toast and a value the check rejects gets the "不符合格式" toast.
                        case "1":
                        case "4":
                        case "8":
                        case "10":
                            String editText = dataBean.getEditText().getText().toString().trim();
                            if (TextUtils.isEmpty(editText)) {
                                showToast("请填写" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            } else {
                                if (dataBean.getType().equals("4")) {
                                    if (!StringUtil.isValidNumber(dataBean.getEditText().getText().toString().trim())) {
                                        showToast(dataBean.getName() + "不符合格式");
                                        return; // 直接返回，结束方法执行
                                    }
                                }
                            }
                            break;
                        // Multi-choice types pass when at least one option's CheckBox is checked.
                        case "2":
                        case "22":
                            boolean flag = false; // 初始为 false
                            List<QuestionSelectBean> childs = dataBean.getOaResearchDdLists();
                            for (QuestionSelectBean child : childs) {
                                CheckBox checkBox = child.getCheckBox();
                                if (checkBox.isChecked()) {
                                    flag = true; // 如果有一个被选中，更新为 true
                                    break; // 找到有一个选中后退出循环
                                }
                            }
                            if (!flag) {
                                showToast("请选择" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            }
                            break;
                        // Single-choice types pass when any option reports getCheckRadio() as
                        // true.
                        case "3":
                        case "23":
                            boolean flag1 = false;
                            List<QuestionSelectBean> childs1 = dataBean.getOaResearchDdLists();
                            for (QuestionSelectBean child : childs1) {
                                if (child.getCheckRadio()) {
                                    flag1 = true;
                                    break; // 找到有一个选中后退出循环
                                }
                            }
                            if (!flag1) {
                                showToast("请选择" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            }
                            break;
                        // These types show their chosen value in a TextView. Blank text, after
                        // trimming, counts as not chosen.
                        case "5":
                        case "6":
                        case "11":
                        case "12":
                        case "13":
                        case "18":
                        case "19":
                        case "20":
                            TextView textView = dataBean.getTextView();
                            if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                                showToast("请选择" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            }
                            break;
                        // Type "7" passes when new images were picked or the shared grid still
                        // holds server image URLs. Because the grid is shared, this is the same
                        // test for every image question.
                        case "7":
                            if (addList.size() == 0 && imageAdapter.getImageUrl().size() == 0) {
                                showToast("请选择" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            }
                            break;
                        // Type "9" passes when a video has been uploaded in this session
                        // (videoStr) or the grid still lists server videos.
                        case "9":
                            if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size() == 0) {
                                showToast("请选择" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            }
                            break;
                        // updateFileInfo clears FilePathOption after a successful upload. A
                        // non-empty value therefore means a file was picked but its upload has not
                        // succeeded, and the user is asked to upload. Otherwise FilePathShow must
                        // hold the uploaded file's path.
                        case "14":
                            if (!StringUtil.isNullOrEmpty(dataBean.getFilePathOption())) {
                                showToast("请上传" + dataBean.getName());
                                return; // 直接返回，结束方法执行
                            } else {
                                if (TextUtils.isEmpty(dataBean.getFilePathShow())) {
                                    showToast("请上传" + dataBean.getName());
                                    return; // 直接返回，结束方法执行
                                }
                            }
                            break;
                    }
                } else {
                    // Optional number fields are still checked when filled. An optional type "4"
                    // field holding "abc" fails if StringUtil.isValidNumber rejects it, while a
                    // blank one passes.
                    if (dataBean.getType().equals("4")) {
                        if (!TextUtils.isEmpty(dataBean.getEditText().getText().toString().trim())) {
                            if (!StringUtil.isValidNumber(dataBean.getEditText().getText().toString().trim())) {
                                showToast(dataBean.getName() + "不符合格式");
                                return; // 直接返回，结束方法执行
                            }
                        }
                    }
                }
            }
        }
        // Page turning after validation, by page count. One page: save or leave. Two pages: page 0
        // shows the previous button, makes button2 final and moves on; page 1 saves or leaves.
        // More pages: the second-to-last page makes button2 final before moving onto the last one.
        // Example with 5 pages: next on page 3 sets "保存" and moves to page 4, and next on page 4
        // saves.
        if (beanList.size() == 1) {
            if (editFlag.equals("0")) {
                NotRequiredJudge();
            } else {
                finish();
            }
        } else if (beanList.size() == 2) {
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("返回列表");
                }
                //将本模块所有填写的数据传给第二模块，决定第二模块那些题目可以填写，哪些不可以
                judeIntent(arrays);
            } else if (viewPager.getCurrentItem() == 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    finish();
                }
            }
        } else {
            // With three or more pages, page 0 only has to show the previous button. Page 0 is
            // checked first, so with exactly 3 pages the button2 switch happens on page 1, the
            // second-to-last.
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                judeIntent(arrays);
            } else if (viewPager.getCurrentItem() == beanList.size() - 2) {
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("返回列表");
                }
                judeIntent(arrays);
            } else if (viewPager.getCurrentItem() == beanList.size() - 1) {
                // On the last page, an editable form goes on to the save checks across all pages,
                // and a read-only one simply closes.
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    finish();
                }
            } else {
                //将本模块所有填写的数据传给第二模块，决定第二模块那些题目可以填写，哪些不可以
                judeIntent(arrays);
            }
        }

    }

    /**
     * Looks on the current page for a question that decides the next page's required rows. These
     * are a single-choice type "23" question coded what_type or apartment, or a type "4" area
     * question. It records that question's answer, rewrites the required flags on the next page,
     * rebuilds that page's rows and moves to it. If several such questions match, the last one in
     * list order wins.
     */
    public void judeIntent(List<QuestionSecondBean> listPage) {
        int currentItemPosition = viewPager.getCurrentItem();
        // No bound check is made here. The callers in isRequiredJudge only come here when a later
        // page exists.
        int next = currentItemPosition + 1;
        boolean flag = false;
        String selectName = "";
        String codeLongCh = "";
        //将本模块所有填写的数据传给第二模块，决定第二模块那些题目可以填写，哪些不可以
        for (int i = 0; i < listPage.size(); i++) {
            if (listPage.get(i).getType().equals("23")) {
                if (listPage.get(i).getDetailCode().equals("what_type") || listPage.get(i).getDetailCode().equals("apartment")) {
                    // A what_type question whose name contains "学校" is handled under its own key,
                    // what_type_should, so the education rules below apply instead of the medical
                    // ones.
                    if (listPage.get(i).getName().contains("学校")) {
                        codeLongCh = "what_type_should";
                    } else {
                        codeLongCh = listPage.get(i).getDetailCode();
                    }
                    // Takes the name of the checked option. With no checked option, selectName
                    // stays empty and every row below is skipped, but the next page is still
                    // rebuilt and shown.
                    List<QuestionSelectBean> childs1 = listPage.get(i).getOaResearchDdLists();
                    for (QuestionSelectBean child : childs1) {
                        if (child.getCheckRadio()) {
                            selectName = child.getOrdd_name();
                        }
                    }
                    flag = true;
                }
            } else if (listPage.get(i).getType().equals("4")) {
                // For the area questions the entered text is the answer, trimmed. It is only read
                // as a number further down.
                if (listPage.get(i).getDetailCode().equals("MUSEUM_BUILDING_AREA") || listPage.get(i).getDetailCode().equals("WATER_PARK_AREA")) {
                    codeLongCh = listPage.get(i).getDetailCode();
                    selectName = listPage.get(i).getEditText().getText().toString().trim();
                    flag = true;
                }
            }
        }
        if (flag) {
            // The dependent rows are looked for only on the next page, and their child nodes
            // follow the parent's new flag.
            List<QuestionSecondBean> arrays = beanList.get(next).getNodes();
            for (int i = 0; i < arrays.size(); i++) {
                // An empty answer leaves every flag as it was.
                if (StringUtil.isNullOrEmpty(selectName)) {
                    continue;
                }
                String codeLong = arrays.get(i).getDetailCode();
                if (codeLongCh.equals("what_type")) {
                    //医疗
                    if (selectName.equals("疾控中心")) {
                        if (codeLong.equals("number_bed") || codeLong.equals("emergency_treatment")) {
                            arrays.get(i).setIsRequired("0");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("0");
                                arrays.get(i).getNodes().get(i1).setValue("");
                            }
                        }
                    } else {
                        if (codeLong.equals("number_bed") || codeLong.equals("emergency_treatment")) {
                            arrays.get(i).setIsRequired("1");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("1");
                            }
                        }
                    }
                } else if (codeLongCh.equals("what_type_should")) {
                    //教育
                    if (selectName.equals("高等教育")) {
                        // These rows and their children become optional, and the children's values
                        // are cleared so stale answers are not saved.
                        if (codeLong.equals("secondary_school") || codeLong.equals("secondary") || codeLong.equals("secondary_staff")) {
                            arrays.get(i).setIsRequired("0");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("0");
                                arrays.get(i).getNodes().get(i1).setValue("");
                            }
                        } else {
                            // This branch covers all the other rows of the page, not only a named
                            // set.
                            arrays.get(i).setIsRequired("1");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("1");
                            }
                        }

                    } else {
                        // For any option other than "高等教育", the full_time, student_abroad, staff
                        // and laboratory rows become optional and cleared. As above, every other
                        // row on the page becomes required.
                        if (codeLong.equals("full_time") || codeLong.equals("student_abroad") || codeLong.equals("staff") || codeLong.equals("laboratory")) {
                            arrays.get(i).setIsRequired("0");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("0");
                                arrays.get(i).getNodes().get(i1).setValue("");
                            }
                        } else {
                            arrays.get(i).setIsRequired("1");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("1");
                            }
                        }
                    }
                } else if (codeLongCh.equals("apartment")) {
                    //住宅小区
                    if (selectName.equals("否")) {
                        if (codeLong.equals("Business_days") || codeLong.equals("number_people")) {
                            arrays.get(i).setIsRequired("0");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("0");
                                arrays.get(i).getNodes().get(i1).setValue("");
                            }
                        }
                    } else {
                        if (codeLong.equals("Business_days") || codeLong.equals("number_people")) {
                            arrays.get(i).setIsRequired("1");
                            for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                arrays.get(i).getNodes().get(i1).setIsRequired("1");
                            }
                        }
                    }
                } else if (codeLongCh.equals("MUSEUM_BUILDING_AREA") || codeLongCh.equals("WATER_PARK_AREA")) {
                    //文博
                    if (StringUtil.isValidNumber(selectName)) {
                        float sNum = Float.parseFloat(selectName);
                        if (sNum <= 0.00f) {
                            if (codeLong.equals("message") || codeLong.equals("operation")) {
                                arrays.get(i).setIsRequired("0");
                                for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                    arrays.get(i).getNodes().get(i1).setIsRequired("0");
                                    arrays.get(i).getNodes().get(i1).setValue("");
                                }
                            }
                        } else {

                            if (codeLong.equals("message") || codeLong.equals("operation")) {
                                arrays.get(i).setIsRequired("1");
                                for (int i1 = 0; i1 < arrays.get(i).getNodes().size(); i1++) {
                                    arrays.get(i).getNodes().get(i1).setIsRequired("1");
                                }
                            }
                        }
                    }
                }
            }
            // Re-setting the same adapter on the next page's ListView rebuilds its rows with the
            // new flags. The height is then measured again, because rows may have changed, before
            // the pager moves on.
            final ListView listView = viewPager.findViewWithTag(next).findViewById(R.id.year_list);
            AdapterFromYear adapter = (AdapterFromYear) listView.getAdapter();
            listView.setAdapter(adapter);
            ListViewHeightUtil.setListViewHeight(listView);
            adapter.notifyDataSetChanged();
            viewPagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(next);
        } else {
            // Nothing on this page drives the next one, so only the page changes.
            viewPager.setCurrentItem(next);
        }
    }

    /**
     * Runs on the final page. The fast-click check turns away a second press that comes too
     * quickly. It looks across every page for optional questions left empty, and the first one
     * found brings up a "部分内容为空，是否继续保存?" confirmation. If none is empty, a plain save confirmation
     * is shown. Either dialog calls getUpdate only on its positive button. Required questions were
     * already checked page by page in isRequiredJudge.
     */
    public void NotRequiredJudge() {
        if (!OnClickUtil.isFastDoubleClick()) {
            for (QuestionOneBean primary : beanList) {
                List<QuestionSecondBean> items = primary.getNodes();
                for (QuestionSecondBean dataBean : items) {
                    // Only optional rows are checked here. The empty-value tests match
                    // isRequiredJudge, type by type.
                    if (dataBean.getIsRequired().equals("0")) {
                        switch (dataBean.getType()) {
                            case "0":
                                TextView childBtn = dataBean.getTextView();
                                if (childBtn.getText().toString().equals("[点击填写]")) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return; // 直接返回，结束方法执行
                                }
                                break;
                            case "1":
                            case "4":
                            case "8":
                            case "10":
                                String editText = dataBean.getEditText().getText().toString().trim();
                                if (TextUtils.isEmpty(editText)) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return; // 直接返回，结束方法执行
                                }
                                break;
                            case "2":
                            case "22":
                                boolean flag = false; // 初始为 false
                                List<QuestionSelectBean> childs = dataBean.getOaResearchDdLists();
                                for (QuestionSelectBean child : childs) {
                                    CheckBox checkBox = child.getCheckBox();
                                    if (checkBox.isChecked()) {
                                        flag = true; // 如果有一个被选中，更新为 true
                                        break; // 找到有一个选中后退出循环
                                    }
                                }
                                if (!flag) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return; // 直接返回，结束方法执行
                                }
                                break;
                            case "3":
                            case "23":
                                boolean flag1 = false;
                                List<QuestionSelectBean> childs1 = dataBean.getOaResearchDdLists();
                                for (QuestionSelectBean child : childs1) {
                                    if (child.getCheckRadio()) {
                                        flag1 = true;
                                        break; // 找到有一个选中后退出循环
                                    }
                                }
                                if (!flag1) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return; // 直接返回，结束方法执行
                                }
                                break;
                            case "5":
                            case "6":
                            case "11":
                            case "12":
                            case "13":
                            case "18":
                            case "19":
                            case "20":
                                TextView textView = dataBean.getTextView();
                                if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return; // 直接返回，结束方法执行
                                }
                                break;
                            case "7":
                                if (addList.size() == 0 && imageAdapter.getImageUrl().size() == 0) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return; // 直接返回，结束方法执行
                                }
                                break;
                            case "9":
                                if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size() == 0) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return; // 直接返回，结束方法执行
                                }
                                break;
                            case "14":
                                // A picked file whose upload has not succeeded blocks saving even
                                // for an optional question. The toast is shown and no dialog
                                // opens.
                                if (!StringUtil.isNullOrEmpty(dataBean.getFilePathOption())) {
                                    showToast("请上传" + dataBean.getName());
                                    return; // 直接返回，结束方法执行
                                } else {
                                    if (TextUtils.isEmpty(dataBean.getFilePathShow())) {
                                        getDialog("部分内容为空，是否继续保存?");
                                        return; // 直接返回，结束方法执行
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            getDialog("确认保存填报信息?");
        } else {
            showToast("请不要重复点击");
        }

    }

    /**
     * The id returned by the video upload in updateVideo. It stays empty until that upload
     * succeeds. getUpdate sends it for type "9" rows, and isModifyinfo counts any non-empty value
     * as a change.
     */
    private String videoStr = "";

    /**
     * Builds formData as a JSON array of {TRADE_REPORT_DETAIL_ID, INPUT_INFO} entries from every
     * page and sends it, with the images in addList as multipart "FILES", to the save endpoint. On
     * status 200 it sets RESULT_OK and finishes.
     */
    public void getUpdate() {
        HashMap<String, String> params = new HashMap();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("BUSINESS_ID", IntentBusinessId);
        params.put("SUB_REPORT_INFO_ID", getIntent().getStringExtra("reportInfoId"));
        params.put("DATE_YEAR", IntentDateYear);
        try {
            JSONArray formData = new JSONArray();
            for (QuestionOneBean primary : beanList) {
                List<QuestionSecondBean> items = primary.getNodes();
                for (QuestionSecondBean dataBean : items) {
                    String codeLong = dataBean.getDetailCode();
                    // The two water questions send their own radio answer and then, from rows on
                    // the same page, their follow-up questions. Those follow-up codes are left out
                    // of the general branch below, so each is sent once.
                    if (codeLong.equals("is_have_un_water") || codeLong.equals("water_save_technology")) {
                        JSONObject object = new JSONObject();
                        object.put("TRADE_REPORT_DETAIL_ID", dataBean.getId());
                        List<QuestionSelectBean> childs = dataBean.getOaResearchDdLists();
                        String buffer = "";
                        for (QuestionSelectBean child : childs) {
                            // An answer is added only when an option is checked. If none is
                            // checked, buffer stays empty and the follow-ups below are sent blank.
                            if (child.getCheckRadio()) {
                                buffer = child.getOrdd_name();
                                object.put("INPUT_INFO", child.getOrdd_name());
                                formData.put(object);
                            }
                        }

                        //1.有非市政供水，问以下问题
                        if (codeLong.equals("is_have_un_water")) {
                            // When the answer is "是", water_source sends its checked option names
                            // joined by commas, for example checked "A" and "C" give "A,C", and
                            // water_source_num sends its trimmed text.
                            if (buffer.equals("是")) {
                                for (int i = 0; i < primary.getNodes().size(); i++) {
                                    JSONObject child = new JSONObject();
                                    QuestionSecondBean dataBeans = primary.getNodes().get(i);
                                    String codes = dataBeans.getDetailCode();
                                    if (codes.equals("water_source")) {
                                        child.put("TRADE_REPORT_DETAIL_ID", dataBeans.getId());
                                        List<QuestionSelectBean> childs1 = dataBeans.getOaResearchDdLists();
                                        String buffer1 = "";
                                        for (QuestionSelectBean child1 : childs1) {
                                            if (child1.getCheckBox().isChecked()) {
                                                if (StringUtil.isNullOrEmpty(buffer1)) {
                                                    buffer1 = child1.getOrdd_name();
                                                } else {
                                                    buffer1 = buffer1 + "," + child1.getOrdd_name();
                                                }
                                            }
                                        }
                                        child.put("INPUT_INFO", buffer1);
                                        formData.put(child);
                                    } else if (codes.equals("water_source_num")) {
                                        String buffer2 = dataBeans.getEditText().getText().toString().trim();
                                        child.put("TRADE_REPORT_DETAIL_ID", dataBeans.getId());
                                        child.put("INPUT_INFO", buffer2);
                                        formData.put(child);
                                    }
                                }
                            } else {
                                // Any other answer sends water_source and water_source_num with
                                // empty values, which clears them on the server side.
                                for (int i = 0; i < primary.getNodes().size(); i++) {
                                    JSONObject child = new JSONObject();
                                    QuestionSecondBean dataBeans = primary.getNodes().get(i);
                                    String codes = dataBeans.getDetailCode();
                                    if (codes.equals("water_source") || codes.equals("water_source_num")) {
                                        child.put("TRADE_REPORT_DETAIL_ID", dataBeans.getId());
                                        child.put("INPUT_INFO", "");
                                        formData.put(child);
                                    }
                                }
                            }
                        } else if (codeLong.equals("water_save_technology")) {
                            // When the answer is "是", the nine project fields (name, water amount
                            // and fund for projects one to three) send their trimmed text.
                            // Otherwise they are all sent empty.
                            if (buffer.equals("是")) {
                                for (int i = 0; i < primary.getNodes().size(); i++) {
                                    JSONObject child = new JSONObject();
                                    QuestionSecondBean dataBeans = primary.getNodes().get(i);
                                    String codes = dataBeans.getDetailCode();
                                    if (codes.equals("water_save_project_one_name") || codes.equals("water_save_project_one_water_num") ||
                                            codes.equals("water_save_project_one_fund") || codes.equals("water_save_project_two_name") ||
                                            codes.equals("water_save_project_two_water_num") || codes.equals("water_save_project_two_fund") ||
                                            codes.equals("water_save_project_three_name") || codes.equals("water_save_project_three_water_num") || codes.equals("water_save_project_three_fund")) {
                                        String buffer2 = dataBeans.getEditText().getText().toString().trim();
                                        child.put("TRADE_REPORT_DETAIL_ID", dataBeans.getId());
                                        child.put("INPUT_INFO", buffer2);
                                        formData.put(child);
                                    }
                                }
                            } else {
                                for (int i = 0; i < primary.getNodes().size(); i++) {
                                    JSONObject child = new JSONObject();
                                    QuestionSecondBean dataBeans = primary.getNodes().get(i);
                                    String codes = dataBeans.getDetailCode();
                                    if (codes.equals("water_save_project_one_name") || codes.equals("water_save_project_one_water_num") ||
                                            codes.equals("water_save_project_one_fund") || codes.equals("water_save_project_two_name") ||
                                            codes.equals("water_save_project_two_water_num") || codes.equals("water_save_project_two_fund") ||
                                            codes.equals("water_save_project_three_name") || codes.equals("water_save_project_three_water_num") || codes.equals("water_save_project_three_fund")) {
                                        child.put("TRADE_REPORT_DETAIL_ID", dataBeans.getId());
                                        child.put("INPUT_INFO", "");
                                        formData.put(child);
                                    }
                                }
                            }
                        }
                    } else if (!codeLong.equals("water_source") && !codeLong.equals("water_source_num") &&
                            !codeLong.equals("water_save_project_one_name") && !codeLong.equals("water_save_project_one_water_num") &&
                            !codeLong.equals("water_save_project_one_fund") && !codeLong.equals("water_save_project_two_name") &&
                            !codeLong.equals("water_save_project_two_water_num") && !codeLong.equals("water_save_project_two_fund") &&
                            !codeLong.equals("water_save_project_three_name") && !codeLong.equals("water_save_project_three_water_num") &&
                            !codeLong.equals("water_save_project_three_fund")) {
                        // 非市政供水和节水项目的子题已随其主题一起提交
                        JSONObject object = new JSONObject();
                        // A type "0" row is sent as one entry per child node, each with its own id
                        // and stored value. The parent row itself gets no entry.
                        if (dataBean.getType().equals("0")) {
                            // 逐个提交子项
                            for (QuestionThreeBean threeBean : dataBean.getNodes()) {
                                JSONObject childObject = new JSONObject();
                                childObject.put("TRADE_REPORT_DETAIL_ID", threeBean.getId());
                                childObject.put("INPUT_INFO", threeBean.getValue());
                                formData.put(childObject);
                            }
                            continue;
                        }
                        object.put("TRADE_REPORT_DETAIL_ID", dataBean.getId());
                        // Multi-choice answers are the checked option names in list order, joined
                        // with commas. With nothing checked, an empty string is sent.
                        if (dataBean.getType().equals("2") || dataBean.getType().equals("22")) {
                            List<QuestionSelectBean> childs = dataBean.getOaResearchDdLists();
                            String buffer = "";
                            for (QuestionSelectBean child : childs) {
                                if (child.getCheckBox().isChecked()) {
                                    if (StringUtil.isNullOrEmpty(buffer)) {
                                        buffer = child.getOrdd_name();
                                    } else {
                                        buffer = buffer + "," + child.getOrdd_name();
                                    }
                                }
                            }
                            object.put("INPUT_INFO", buffer);
                            formData.put(object);
                        } else if (dataBean.getType().equals("3") || dataBean.getType().equals("23")) {
                            List<QuestionSelectBean> childs = dataBean.getOaResearchDdLists();
                            for (QuestionSelectBean child : childs) {
                                if (child.getCheckRadio()) {
                                    object.put("INPUT_INFO", child.getOrdd_name());
                                    formData.put(object);
                                }
                            }

                        } else if (dataBean.getType().equals("1") || dataBean.getType().equals("4") || dataBean.getType().equals("8") || dataBean.getType().equals("10")) {
                            String editText = dataBean.getEditText().getText().toString().trim();
                            object.put("INPUT_INFO", editText);
                            formData.put(object);
                        } else if (dataBean.getType().equals("5") || dataBean.getType().equals("6") || dataBean.getType().equals("11") ||
                                dataBean.getType().equals("12") || dataBean.getType().equals("13") || dataBean.getType().equals("18") || dataBean.getType().equals("19") || dataBean.getType().equals("20")) {
                            // A type "6" row named "提交日期" sends the current time, formatted by
                            // DateUtil, in place of its on-screen text.
                            if (dataBean.getType().equals("6") && dataBean.getName().equals("提交日期")) {
                                String date = DateUtil.getTime(new Date(System.currentTimeMillis()));
                                object.put("INPUT_INFO", date);
                                formData.put(object);
                            } else {
                                TextView textView = dataBean.getTextView();
                                String SelectText = textView.getText().toString().trim();
                                object.put("INPUT_INFO", SelectText);
                                formData.put(object);
                            }
                        } else if (dataBean.getType().equals("7")) {
                            // With no new images, the server URLs in the grid are sent joined by
                            // commas, for example ["u1","u2"] gives "u1,u2". With new images, an
                            // empty value is sent and the files go in the multipart body.
                            if (addList.size() == 0) {
                                String buffer = "";
                                for (int i = 0; i < imageAdapter.getImageUrl().size(); i++) {
                                    if (i == imageAdapter.getImageUrl().size() - 1) {
                                        buffer += imageAdapter.getImageUrl().get(i);
                                    } else {
                                        buffer += imageAdapter.getImageUrl().get(i) + ",";
                                    }
                                }
                                object.put("INPUT_INFO", buffer);
                            } else {
                                object.put("INPUT_INFO", "");
                            }
                            formData.put(object);
                        } else if (dataBean.getType().equals("9")) {
                            /**非空，update更新视频Id*/
                            if (TextUtils.isEmpty(videoStr)) {
                                if (videoAdapter.getVideoUrl().size() == 0) {
                                    object.put("INPUT_INFO", "");
                                } else {
                                    object.put("INPUT_INFO", dataBean.getValue());
                                }
                            } else {
                                object.put("INPUT_INFO", videoStr);
                            }
                            formData.put(object);
                        } else if (dataBean.getType().equals("14")) {
                            // The path returned by a successful document upload, or an empty value
                            // if none was uploaded.
                            String SelectText = dataBean.getFilePathShow();
                            if (StringUtil.isNullOrEmpty(SelectText)) {
                                object.put("INPUT_INFO", "");
                            } else {
                                object.put("INPUT_INFO", SelectText);
                            }
                            formData.put(object);
                        }
                    }
                }
            }
            // The whole array goes as one string parameter next to the user, business, report-info
            // and year fields.
            params.put("formData", formData.toString());//参数
            promptDialog.showLoading("保存中");
            // The multipart request is sent even when addList is empty. The success callback
            // parses the JSON reply for STATUS, just like the other requests.
            OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.YearReportSave, addList, params, "FILES", new OkHttpImageUtils.OkHttpCallBackLinener() {
                @Override
                public void failure(Exception e) {
                    promptDialog.showError("连接失败");
                }

                @Override
                public void success(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.getInt("STATUS");
                        if (status == 200) {
                            promptDialog.showSuccess("保存成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            promptDialog.showError(object.getString("INFO"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新视频，返回视频ID
    public void updateVideo(String video) {
        // Compresses the picked video and then uploads the result to apppicture/appVideoUpload as
        // the "FILE" part. On status 200 it keeps the returned VIDEO_ID in videoStr. getUpdate
        // reads that field, so a newly picked video reaches the form only after this upload has
        // returned.
        CompressVideoUtils compressVideoUtils = CompressVideoUtils.getCompressVideoTask(this, 10, new CompressVideoUtils.OnCompressListener() {
            @Override
            public void onFinishCompress(String compressPath, boolean success) {
                HashMap<String, String> params = new HashMap();
                params.put("USER_ID", SPUtil.getString("UserId"));
                params.put("TOKEN", SPUtil.getString("Token"));
                promptDialog.showLoading("上传视频中");
                List<String> paths = new ArrayList<>();
                paths.add(compressPath);
                OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.DomainName + "apppicture/appVideoUpload", paths, params, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        promptDialog.showError("上传视频失败");
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("STATUS");
                            if (status == 200) {
                                promptDialog.showSuccess("上传视频成功");
                                videoStr = object.getString("VIDEO_ID");
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The video path is the source, and the public DCIM directory is where the compressed copy
        // is written.
        compressVideoUtils.execute(video, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath());
    }

    /**
     * 获取视频下载地址
     *
     * @param videoStr
     */
    public void getClickVideoUrl(String videoStr) {
        // Resolves a video id to its path with the Video endpoint and, on status 200 with a
        // non-empty VIDEO_PATH, plays it in VideoDialogAcitvity. The path is read from the
        // response's "VideoPath" object.
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("VIDEO_ID", videoStr);
        promptDialog.showLoading("获取中");
        new OkHttpRequest.Builder().url(UrlUtils.Video)
                .type(1)
                .body(parmas)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> reponse) {
                        super.onSuccess(reponse);
                        String result = reponse.responseBody;
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("STATUS");
                            if (status == 200) {
                                promptDialog.showSuccess("成功");
                                VideoBean videoBean = FastJsonUtils.getJsonToBean(VideoBean.class, "VideoPath", reponse.responseBody);
                                if (!StringUtil.isNullOrEmpty(videoBean.getVIDEO_PATH())) {
                                    Intent intentVideo = new Intent(YearFromActivity.this, VideoDialogAcitvity.class);
                                    intentVideo.putExtra("url", videoBean.getVIDEO_PATH());
                                    startActivity(intentVideo);
                                }
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        promptDialog.showError("连接失败");
                    }
                })
                .build()
                .request();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only non-empty local selections, under the keys onCreate reads back. Server-side
        // URLs and videoStr are not saved.
        super.onSaveInstanceState(outState);
        if (imageAdapter != null && imageAdapter.getLocalMediaData() != null && imageAdapter.getLocalMediaData().size() > 0) {
            outState.putParcelableArrayList("selectorListImage", (ArrayList<? extends Parcelable>) imageAdapter.getLocalMediaData());
        }
        if (videoAdapter != null && videoAdapter.getListLocal() != null && videoAdapter.getListLocal().size() > 0) {
            outState.putParcelableArrayList("selectorListVideo", (ArrayList<? extends Parcelable>) videoAdapter.getListLocal());
        }
    }

    /**
     * Opens the image picker when CheckAppPermissionUtils reports the permissions as granted.
     * Otherwise it first explains why camera and album access is needed, and only the positive
     * button goes on to request the permissions.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (imageAdapter != null) {
                boolean ishasPermission = CheckAppPermissionUtils.checkPermission(YearFromActivity.this);
                if (ishasPermission) {
                    sheetPicDialog();
                } else {
                    CommonDialog commonDialog = new CommonDialog(YearFromActivity.this);
                    commonDialog.setTitle("权限使用说明")
                            .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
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
     * Same flow as the image listener, but ends in the video picker and requests permissions under
     * the "Video" type.
     */
    private GridVideoAdapter.onAddVideoClickListener onAddVideoClickListener = new GridVideoAdapter.onAddVideoClickListener() {
        @Override
        public void onAddVideoClick() {
            if (videoAdapter != null) {
                boolean ishasPermission = CheckAppPermissionUtils.checkPermission(YearFromActivity.this);
                if (ishasPermission) {
                    sheetVideoDialog();
                } else {
                    CommonDialog commonDialog = new CommonDialog(YearFromActivity.this);
                    commonDialog.setTitle("权限使用说明")
                            .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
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

    /**
     * Multiple selection of up to 4 images. The sandbox engine copies each pick into app storage
     * so getAvailablePath gives a path that can be uploaded. The current local selection is passed
     * in, so the picker reopens with it checked, and the result replaces addList and the grid as a
     * whole.
     */
    private void sheetPicDialog() {
        PictureSelector.create(this)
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
                        addList.clear();
                        for (LocalMedia media : result) {
                            String sandboxPath = media.getAvailablePath();
                            addList.add(sandboxPath);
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
     * Single video selection, showing the current local selection. The path of the picked item
     * goes to updateVideo for compression and upload, while the grid shows the picked item right
     * away.
     */
    private void sheetVideoDialog() {
        PictureSelector.create(this)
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
                })
                .setRecordVideoMaxSecond(15)
                .setFilterVideoMaxSecond(16)
                .setSelectedData(videoAdapter.getListLocal())
                .isPreviewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String sandboxPath = "";
                        for (LocalMedia media : result) {
                            sandboxPath = media.getAvailablePath();
                        }
                        updateVideo(sandboxPath);
                        videoAdapter.setList(result);
                        videoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * From Android 13 (TIRAMISU) on, media read access is split into READ_MEDIA_IMAGES and
     * READ_MEDIA_VIDEO. Earlier versions use READ_EXTERNAL_STORAGE. CAMERA is requested in both
     * cases.
     */
    public void CameraReadWritePermission(String strTypes) {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13
            list.add(Manifest.permission.CAMERA);
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
            list.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            list.add(Manifest.permission.CAMERA);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.init(this).permissions(list).onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                // The explain and settings dialogs appear only when the helper returns text for
                // the denied permissions.
                String strDialogInfo = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                if (!StringUtil.isNullOrEmpty(strDialogInfo)) {
                    CustomDialog dialog = new CustomDialog(YearFromActivity.this, strDialogInfo,
                            deniedList);
                    scope.showRequestReasonDialog(dialog);
                }
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                String strSettingInfo = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                if (!StringUtil.isNullOrEmpty(strSettingInfo)) {
                    CustomDialog dialog = new CustomDialog(YearFromActivity.this, strSettingInfo,
                            deniedList);
                    scope.showForwardToSettingsDialog(dialog);
                }
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                // When everything is granted, the picker that asked is opened: "Pics" gives
                // images, and any other value gives video. When a permission is denied, a long
                // toast appears if the helper has text for it.
                if (allGranted) {
                    if (strTypes.equals("Pics")) {
                        sheetPicDialog();
                    } else {
                        sheetVideoDialog();
                    }
                } else {
                    String strDeniedInfo = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                    if (!StringUtil.isNullOrEmpty(strDeniedInfo)) {
                        Toast.makeText(YearFromActivity.this, strDeniedInfo, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * Save confirmation. Only the positive button sends the form through getUpdate, and the
     * negative one just closes the dialog.
     */
    public void getDialog(String message) {
        CommonDialog commonDialog = new CommonDialog(YearFromActivity.this);
        commonDialog.setMessage(message)
                .setClose(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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

    //该页面所有点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the soft keyboard is hidden when KeyBoardUtil says the touch is not
        // on the focused input. The event is then passed on as usual, so taps still reach their
        // views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View v = getCurrentFocus();
            //触摸屏幕的时候根据情况隐藏软键盘（默认隐藏软键盘，当触摸位置为输入框时，不执行隐藏操作）
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //    手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the system does not close the screen, and isModifyinfo decides
        // whether to warn or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isModifyinfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirms leaving without saving. When IntentSubNum is "0", RESULT_OK is set before
     * finishing. Otherwise the screen just finishes.
     */
    public void getBackDialog() {
        CommonDialog commonDialog = new CommonDialog(YearFromActivity.this);
        commonDialog.setMessage("确定返回?修改信息将不会保存")
                .setClose(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                        if (IntentSubNum.equals("0")) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Only for an editable form: compares each row's current widget state with its stored
     * getValue(). The first difference breaks out of both loops through the label and shows the
     * discard warning. A read-only form, or one with no differences, closes directly.
     */
    public void isModifyinfo() {
        if (editFlag.equals("0")) {
            Boolean isModify = false;
            l:
            for (QuestionOneBean primary : beanList) {
                List<QuestionSecondBean> items = primary.getNodes();
                for (QuestionSecondBean dataBean : items) {
                    // For type "0" rows, only the child nodes' own getModify() flags are checked.
                    if (dataBean.getType().equals("0")) {
                        List<QuestionThreeBean> childNode = dataBean.getNodes();
                        for (QuestionThreeBean childs : childNode) {
                            if (childs.getModify()) {
                                isModify = true;
                                break l;
                            }
                        }
                    } else if (dataBean.getType().equals("2") || dataBean.getType().equals("22")) {
                        List<QuestionSelectBean> childs = dataBean.getOaResearchDdLists();
                        List<String> buffer = new ArrayList<>();
                        for (QuestionSelectBean child : childs) {
                            if (child.getCheckBox().isChecked()) {
                                buffer.add(child.getOrdd_name());
                            }
                        }
                        // The stored comma-joined value is split and compared with the checked
                        // names, and a false result from StringUtil.checkDifferent counts as a
                        // change. An empty stored value splits into one empty string, not an empty
                        // list.
                        String[] values = dataBean.getValue().split(",");
                        List<String> listTemp = new ArrayList<>();
                        for (int i = 0; i < values.length; i++) {
                            listTemp.add(values[i]);
                        }
                        Boolean checkInfo = StringUtil.checkDifferent(listTemp, buffer);
                        if (!checkInfo) {
                            isModify = true;
                            break l;
                        }
                    } else if (dataBean.getType().equals("3") || dataBean.getType().equals("23")) {
                        // The last checked option's name, or an empty string, must equal the
                        // stored value.
                        String buffer = "";
                        List<QuestionSelectBean> childs = dataBean.getOaResearchDdLists();
                        for (QuestionSelectBean child : childs) {
                            if (child.getCheckRadio()) {
                                buffer = child.getOrdd_name();
                            }
                        }
                        String value = dataBean.getValue();
                        if (!value.equals(buffer)) {
                            isModify = true;
                            break l;
                        }
                    } else if (dataBean.getType().equals("1") || dataBean.getType().equals("4") || dataBean.getType().equals("8") || dataBean.getType().equals("10")) {
                        // Compared untrimmed here, while getUpdate sends the trimmed text.
                        String editText = dataBean.getEditText().getText().toString();
                        String value = dataBean.getValue();
                        if (!value.equals(editText)) {
                            isModify = true;
                            break l;
                        }
                    } else if (dataBean.getType().equals("5") || dataBean.getType().equals("6") || dataBean.getType().equals("11") ||
                            dataBean.getType().equals("12") || dataBean.getType().equals("13") || dataBean.getType().equals("18") || dataBean.getType().equals("19") || dataBean.getType().equals("20")) {
                        TextView textView = dataBean.getTextView();
                        String SelectText = textView.getText().toString();
                        String value = dataBean.getValue();
                        if (!value.equals(SelectText)) {
                            isModify = true;
                            break l;
                        }
                    } else if (dataBean.getType().equals("7")) {
                        // Any newly picked image counts as a change. Otherwise the grid's URLs,
                        // joined with commas the same way getUpdate joins them, must equal the
                        // stored value.
                        if (addList.size() != 0) {
                            isModify = true;
                            break l;
                        }
                        String buffer = "";
                        for (int i = 0; i < imageAdapter.getImageUrl().size(); i++) {
                            if (i == imageAdapter.getImageUrl().size() - 1) {
                                buffer += imageAdapter.getImageUrl().get(i);
                            } else {
                                buffer += imageAdapter.getImageUrl().get(i) + ",";
                            }
                        }
                        String value = dataBean.getValue();
                        if (!value.equals(buffer)) {
                            isModify = true;
                            break l;
                        }
                    } else if (dataBean.getType().equals("9")) {
                        /**非空，update更新视频Id*/
                        if (!TextUtils.isEmpty(videoStr)) {
                            isModify = true;
                            break l;
                        } else {
                            String buffers = "";
                            for (int i = 0; i < videoAdapter.getVideoUrl().size(); i++) {
                                if (i == videoAdapter.getVideoUrl().size() - 1) {
                                    buffers += videoAdapter.getVideoUrl().get(i);
                                } else {
                                    buffers += videoAdapter.getVideoUrl().get(i) + ",";
                                }
                            }
                            String value = dataBean.getValue();
                            if (!value.equals(buffers)) {
                                isModify = true;
                                break l;
                            }
                        }
                    } else if (dataBean.getType().equals("14")) {
                        // The path of the uploaded document is compared with the stored value.
                        String SelectText = dataBean.getFilePathShow();
                        String value = dataBean.getValue();
                        if (!value.equals(SelectText)) {
                            isModify = true;
                            break l;
                        }
                    }
                }
            }
            if (isModify) { //提示用户填报并未保存
                getBackDialog();
            } else {
                // Being unchanged leads to the same exit as confirming the discard dialog.
                if (IntentSubNum.equals("0")) { //将之前填报页面关闭
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful document pick under request code 10008 is handled. A cancelled pick
        // changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10008) {
                Uri uri = data.getData();
                if (uri != null) {
                    // A file URI already carries a usable path. Any other URI is turned into an
                    // absolute path by FilePdfUtils.
                    if ("file".equalsIgnoreCase(uri.getScheme())) {
                        strPdfPath = uri.getPath();
                    } else {
                        strPdfPath = FilePdfUtils.getFileAbsolutePath(this, uri);
                    }
                    // The icon is chosen by substring, so ".docx" also shows the Word icon and
                    // ".xlsx" the Excel icon. A path matching none of the three keeps the current
                    // icon.
                    if (strPdfPath.contains(".pdf")) {
                        AdapterImageview.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_pdf));
                    } else if (strPdfPath.contains(".doc")) {
                        AdapterImageview.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_word));

                    } else if (strPdfPath.contains(".xls")) {
                        AdapterImageview.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_excel));
                    }
                    // pickedQuestion and AdapterImageview were set by the row callback
                    // just before the picker opened. They point at the row that asked for the
                    // file.
                    pickedQuestion.setFilePathOption(strPdfPath);
                    updateFileInfo(pickedQuestion);
                }
            }
        }
    }

    /**
     * The path of the last picked document of any of the offered types, not only PDF.
     */
    private String strPdfPath = "";

    /**
     * Uploads the picked file for one question. The display name is the question name with "请上传"
     * removed, for example "请上传报告" gives "报告". An empty path stops with a toast.
     */
    public void updateFileInfo(QuestionSecondBean question) {
        String questionName = question.getName();
        String fileName = questionName.replace("请上传", "");
        String filePath = question.getFilePathOption();
        if (StringUtil.isNullOrEmpty(filePath)) {
            showToast("请先选择文件");
            return;
        }
        // A separate local dialog is used for this upload, so the shared promptDialog field is not
        // touched.
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false)
                .round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        String UserId = SPUtil.getString("UserId");
        String Token = SPUtil.getString("Token");
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", UserId);
        params.put("TOKEN", Token);
        String fileType;
        // The extension sent is picked by substring: ".pdf", then ".docx"/".doc", then
        // ".xlsx"/".xls", and anything else as ".png".
        if (filePath.contains(".pdf")) {
            fileType = ".pdf";
        } else if (filePath.contains(".doc")) {//Word文档
            fileType = filePath.contains(".docx") ? ".docx" : ".doc";
        } else if (filePath.contains(".xls")) { //Excel文档
            fileType = filePath.contains(".xlsx") ? ".xlsx" : ".xls";
        } else {
            fileType = ".png";
        }
        List<UploadFileBean> lists = new ArrayList<>();
        lists.add(new UploadFileBean(fileName, filePath, fileType));
        promptDialog.showLoading("上传中");
        OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.FillUpdatePhoto, params, lists, "FILE",
                new OkHttpImageUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        promptDialog.showError("连接失败");
                    }

                    @Override
                    public void success(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int status = object.getInt("STATUS");
                            if (status == 200) {
                                String filePathUrl = object.getString("FILE_PATH");
                                // On success the server path becomes the row's shown value and the
                                // pending pick is cleared. That empty FilePathOption is what the
                                // required and optional checks take as uploaded.
                                question.setFilePathShow(filePathUrl);
                                question.setFilePathOption("");
                                promptDialog.showSuccess("上传成功");
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }
}
