/*
 * Shows a multi-page water-use report form loaded from the server, lets the user fill text,
 * choice, image and video fields, checks them, and saves everything in one multipart request.
 * initData fetches the pages into bean and builds one ListView page per entry in the ViewPager.
 * Every page's AdapterFromWater gets the same imageAdapter and videoAdapter, so media state is
 * shared by the whole form. The next button runs isRequiredJudge on the current page, then moves
 * forward or, on the last page, goes through NotRequiredJudge and a confirm dialog to getUpdate.
 * Picked images stay local in addList until save, while a picked video is compressed and uploaded
 * at once and only its returned id, kept in videoStr, is written into the form. When editFlag is
 * not "0" the form is read-only: saving is refused and back leaves without asking.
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
import com.jaldador.Services.adapter.AdapterFromWater;
import com.jaldador.Services.adapter.ViewPagerAdapter;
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
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description： 用水情况填报
 */
public class WaterReportFromActivity extends BaseActivity implements CustomAdapt {


    /**
     * Pages of the form as returned by the server; index i here matches ViewPager item i and
     * viewList entry i, and every navigation rule in the button handlers is written against
     * bean.size().
     */
    private List<QuestionOneBean> bean;
    /**
     * Inflated page views in the same order as bean; it is filled by the load callback and handed
     * to viewPagerAdapter, so it must not be replaced after the adapter is created.
     */
    private List<View> viewList;
    private AutoHeightViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private Button button1;
    private Button button2;
    /**
     * The water-use report id, sent as WATER_USE_ID both when loading and when saving.
     */
    private String IntentReportId;
    private String IntentBusinessId;
    /**
     * Raw submission counter from the intent; the load request sends it unchanged, while the save
     * request sends SubNumUpdate instead.
     */
    private String IntentSubNum;
    private String IntentDateYear;
    /**
     * "0" means the form may be edited; any other value makes the save buttons show the grey
     * read-only label and turns every save attempt into a message.
     */
    private String editFlag;
    /**
     * One more than IntentSubNum, so a report loaded with subNum "2" is saved with SUB_NUM "3".
     */
    private int SubNumUpdate;
    private GridImageAdapter imageAdapter;
    private GridVideoAdapter videoAdapter;
    /**
     * Local file paths of the images picked in this session; it is replaced as a whole on each
     * gallery result, and a non-empty list means the images will be uploaded as files on save
     * instead of sending the existing URLs.
     */
    private List<String> addList;
    private PromptDialog promptDialog;
    /**
     * VIDEO_ID returned by a successful video upload; it stays empty until updateVideo succeeds,
     * and a non-empty value takes priority over the video URLs already on the report.
     */
    private String videoStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromfill);

        // Lets the layout fit below the system bars and tints the status bar with the main color.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        //添加到Activity工具类
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView textView = findViewById(R.id.title);
        // The screen title comes from the caller through the "title" extra.
        textView.setText(getIntent().getStringExtra("title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back arrow runs the same unsaved-changes check as the hardware back
                // key.
                isModifyinfo();
            }
        });
        IntentReportId = getIntent().getStringExtra("reportId");
        IntentBusinessId = getIntent().getStringExtra("businessId");
        IntentSubNum = getIntent().getStringExtra("subNum");
        editFlag = getIntent().getStringExtra("edit");
        // Integer.parseInt throws if the "subNum" extra is missing or not a whole number, so
        // callers must always pass it as a numeric string.
        SubNumUpdate = Integer.parseInt(IntentSubNum) + 1;
        IntentDateYear = getIntent().getStringExtra("dateYear");
        //动画弹窗
        promptDialog = new PromptDialog(this);
        // The loading dialog blocks touches while shown, which keeps the user from acting on the
        // form during a request.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // Both media adapters must exist before initView, because the page list adapters built
        // after the load receive these same instances.
        imageAdapter = new GridImageAdapter(this, onAddPicClickListener, editFlag);
        videoAdapter = new GridVideoAdapter(this, onAddVideoClickListener, editFlag);
        initView();
        // addList is created after initView; the load callback does not touch it, and it must
        // exist before the restore below adds paths to it.
        addList = new ArrayList<>();
        // After a process or configuration restart, the images picked earlier are put back into
        // the adapter, and addList is rebuilt from their available paths so they are still
        // uploaded on save.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListImage") != null) {
            ArrayList<LocalMedia> restoredImages = savedInstanceState.getParcelableArrayList("selectorListImage");
            imageAdapter.setLocalMediaList(restoredImages);
            for (LocalMedia media : restoredImages) {
                addList.add(media.getAvailablePath());
            }
        }
        // A restored video is only put back into the adapter; videoStr is not part of the saved
        // state.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorListVideo") != null) {
            videoAdapter.setList(savedInstanceState.getParcelableArrayList("selectorListVideo"));
        }
        // Tapping an image opens a zoomable full-screen preview of that one URL, with a close
        // button, drag-to-close in both directions and no download button or page indicator.
        imageAdapter.setOnItemClickListener((v, position) -> {
            List<ImageInfo> mInfoList = new ArrayList<>();
            for (String ImgUrl : imageAdapter.getImageUrl()) {
                ImageInfo imgInfo = new ImageInfo();
                imgInfo.setOriginUrl(ImgUrl);
                mInfoList.add(imgInfo);
            }
            // The tapped position is used as an index into the adapter's URL list, so it must line
            // up with the adapter's item order.
            String mPath = imageAdapter.getImageUrl().get(position);
            ImagePreview
                    .getInstance()
                    .setContext(this)
                    .setImage(mPath)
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
        // With no locally picked video the grid shows the report's stored values, which are passed
        // to getClickVideoUrl as video ids; once a video has been picked, the local file is
        // previewed instead.
        videoAdapter.setOnItemClickListener((v, position) -> {
            if (videoAdapter.getListLocal().size() == 0) {
                getClickVideoUrl(videoAdapter.getVideoUrl().get(position));
            } else {
                List<LocalMedia> listLocal = videoAdapter.getListLocal();
                if (listLocal.size() > 0) {
                    LocalMedia media = listLocal.get(position);
                    String pictureType = media.getMimeType();
                    // Only entries whose MIME type is a video open the preview; anything else is
                    // ignored.
                    if (PictureMimeType.isHasVideo(pictureType)) {
                        PictureSelector.create(this)
                                .openPreview()
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isAutoVideoPlay(true)
                                .isLoopAutoVideoPlay(false)
                                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                    // Deleting from the preview is not handled, so the local list
                                    // is never changed from here.
                                    @Override
                                    public void onPreviewDelete(int position) {
                                    }

                                    @Override
                                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                                        // Returning false leaves long-press download to the
                                        // picker's default behaviour.
                                        return false;
                                    }
                                })
                                .startActivityPreview(position, true, (ArrayList<LocalMedia>) listLocal);
                    }
                }
            }
        });
    }

    /**
     * Binds the two navigation buttons and the pager, starts the form download, and wires
     * page-change and button handling.
     */
    public void initView() {
        button1 = findViewById(R.id.up);
        button2 = findViewById(R.id.next);
        viewPager = findViewById(R.id.viewpager);
        bean = new ArrayList<>();
        // initData only starts the request; its response handler fills viewList and sets
        // viewPagerAdapter, both of which are assigned on the lines just below, so the response
        // must not be handled before this method returns.
        initData();
        viewList = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // AutoHeightViewPager resizes to the selected page so a short page does not keep the
            // height of a longer one.
            @Override
            public void onPageSelected(int i) {
                viewPager.updateHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The previous button steps back one page and restores the labels that the next button had
        // changed on the way forward.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() > 0) {
                    // With two pages the only way back is to page 0, so the previous button hides
                    // and the next button returns to its "下一步" look.
                    if (bean.size() == 2) {
                        button1.setVisibility(View.GONE);
                        button2.setText("下一步");
                        button2.setBackground(ContextCompat.getDrawable(WaterReportFromActivity.this, R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else {
                        // With three or more pages, leaving page 1 reaches the first page, which
                        // has no previous button, and leaving the last page restores the next
                        // button; for 4 pages at page 3 the label is reset and the pager moves to
                        // page 2.
                        if (viewPager.getCurrentItem() == 1) {
                            button1.setVisibility(View.GONE);
                        } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                            button2.setText("下一步");
                            button2.setBackground(ContextCompat.getDrawable(WaterReportFromActivity.this, R.drawable.bg_radius_main20));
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
                // Moving forward and saving both go through the required-field check of the
                // current page.
                isRequiredJudge();
            }
        });

    }

    /**
     * Loads the form structure and stored answers for this report, then builds one scrollable page
     * per top-level group.
     */
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("BUSINESS_ID", IntentBusinessId);
        map.put("SUB_NUM", IntentSubNum);
        map.put("WATER_USE_ID", IntentReportId);
        map.put("DATE_YEAR", IntentDateYear);
        // The loading dialog is closed on success; the error and failure paths replace it with an
        // error message.
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.WaterReportFromList)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            String json = response.responseBody;
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("STATUS") == 200) {
                                // The page list is read from the "reportAllList" key of the same
                                // body that held STATUS.
                                List<QuestionOneBean> jsonToList = FastJsonUtils.getJsonToList(QuestionOneBean.class, response.responseBody, "reportAllList");
                                bean.addAll(jsonToList);
                                // A single page means the next button is also the save button,
                                // shown as "保存" or as the grey read-only label depending on
                                // editFlag.
                                if (bean.size() == 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    if (editFlag.equals("0")) {
                                        button2.setText("保存");
                                    } else {
                                        button2.setBackground(ContextCompat.getDrawable(WaterReportFromActivity.this, R.drawable.bg_radius_gray20));
                                        button2.setTextColor(Color.parseColor("#666666"));
                                        button2.setText("已生成报表无法修改");
                                    }
                                } else if (bean.size() > 1) {
                                    button2.setVisibility(View.VISIBLE);
                                    button2.setText("下一步");
                                }
                                promptDialog.dismiss();
                                // Each page gets its own list adapter over that page's nodes, but
                                // all of them share the two media adapters, so image and video
                                // choices are common to the whole form.
                                for (int i = 0; i < bean.size(); i++) {
                                    View view = getLayoutInflater().inflate(R.layout.item_service_group, null);
                                    ListView listView = view.findViewById(R.id.list);
                                    TextView textView = view.findViewById(R.id.title);
                                    textView.setText(bean.get(i).getName());
                                    List<QuestionSecondBean> nodes = bean.get(i).getNodes();
                                    listView.setAdapter(new AdapterFromWater(WaterReportFromActivity.this, nodes, imageAdapter, editFlag, videoAdapter));
                                    viewList.add(view);
                                    // The auto-height pager needs to know which view belongs to
                                    // which position to measure the right page.
                                    viewPager.setViewPosition(view, i);
                                    // The list height is set from its items so the whole page can
                                    // be measured by the pager rather than scrolling inside it.
                                    ListViewHeightUtil.setListViewHeight(listView);
                                }
                                // The adapter is attached only after every page view has been
                                // added, so the pager sees the full page count at once.
                                viewPager.setAdapter(viewPagerAdapter);
                            } else if (jsonObject.getInt("STATUS") == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent intent = new Intent(WaterReportFromActivity.this, MainActivity.class);
                                //下面的方式可以清除之前的Activity
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                                SaveInfoHandleUtils.clearLoginInfo();
                                finish();
                                Intent intent3 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent3.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(WaterReportFromActivity.this).sendBroadcast(intent3);
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or lacks STATUS or INFO, ends here
                            // with a parse error message.
                            e.printStackTrace();
                            promptDialog.showError("数据解析失败");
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
     * Checks every required field on the current page only, stopping at the first problem with a
     * toast, and then either moves to the next page or starts the save flow.
     */
    public void isRequiredJudge() {
        // In read-only mode no field is checked; only the navigation below runs.
        if (editFlag.equals("0")) {
            List<QuestionSecondBean> childList = bean.get(viewPager.getCurrentItem()).getNodes();
            for (int j = 0; j < childList.size(); j++) {
                {
                    QuestionSecondBean thirdBean = childList.get(j);
                    if (thirdBean.getIsRequired().equals("1")) {
                        switch (thirdBean.getType()) {
                            case "0":
                                // A type "0" field is a text line whose placeholder "[点击填写]" means
                                // nothing was entered yet.
                                if (thirdBean.getTextView().getText().toString().equals("[点击填写]")) {
                                    showToast("请填写" + thirdBean.getName());
                                    return;
                                }
                                break;
                            case "1":
                            case "4":
                            case "8":
                            case "10":
                                // Edit-text types must hold something other than whitespace; type
                                // "4" must also pass StringUtil.isValidNumber.
                                if (TextUtils.isEmpty(thirdBean.getEditText().getText().toString().trim())) {
                                    showToast("请填写" + thirdBean.getName());
                                    return;
                                } else {
                                    if (thirdBean.getType().equals("4")) {
                                        if (!StringUtil.isValidNumber(thirdBean.getEditText().getText().toString().trim())) {
                                            showToast(thirdBean.getName() + "不符合格式");
                                            return;
                                        }
                                    }
                                }
                                break;
                            case "2":
                                // For type "2" at least one checkbox option must be ticked.
                                boolean valueCheck = false;
                                List<QuestionSelectBean> detailFormBeans = thirdBean.getOaResearchDdLists();
                                for (int k = 0; k < detailFormBeans.size(); k++) {
                                    QuestionSelectBean formBean = detailFormBeans.get(k);
                                    if (formBean.getCheckBox().isChecked()) {
                                        valueCheck = true;
                                        break;
                                    }
                                }
                                if (!valueCheck) {
                                    showToast("请选择" + thirdBean.getName());
                                    return;
                                }
                                break;
                            case "3":
                                // For type "3" at least one radio option must be selected.
                                boolean value = false;
                                List<QuestionSelectBean> detailFormBeans2 = thirdBean.getOaResearchDdLists();
                                for (int k = 0; k < detailFormBeans2.size(); k++) {
                                    QuestionSelectBean formBean = detailFormBeans2.get(k);
                                    if (formBean.getCheckRadio()) {
                                        value = true;
                                        break;
                                    }
                                }
                                if (!value) {
                                    showToast("请选择" + thirdBean.getName());
                                    return;
                                }
                                break;
                            case "5":
                            case "6":
                            case "11":
                            case "12":
                            case "13":
                                // These types show their value in a TextView, which must not be
                                // blank after trimming.
                                if (TextUtils.isEmpty(thirdBean.getTextView().getText().toString().trim())) {
                                    showToast("请选择" + thirdBean.getName());
                                    return;
                                }
                                break;
                            case "7":
                                // Image fields accept either newly picked local images or images
                                // already on the report; because imageAdapter is shared, every
                                // type "7" field checks the same set.
                                if (addList.size() == 0 && imageAdapter.getImageUrl().size() == 0) {
                                    showToast("请选择" + thirdBean.getName());
                                    return;
                                }
                                break;
                            case "9":
                                // Video fields accept either a freshly uploaded video id or a
                                // video already on the report.
                                if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size() == 0) {
                                    showToast("请选择" + thirdBean.getName());
                                    return;
                                }
                            default:
                                break;
                        }
                    } else {
                        // Optional numeric fields are checked only when filled, so an empty
                        // optional type "4" field passes but "abc" does not.
                        if (thirdBean.getType().equals("4")) {
                            if (!TextUtils.isEmpty(thirdBean.getEditText().getText().toString().trim())) {
                                if (!StringUtil.isValidNumber(thirdBean.getEditText().getText().toString().trim())) {
                                    showToast(thirdBean.getName() + "不符合格式");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A one-page form saves straight away when editable.
        if (bean.size() == 1) {
            if (editFlag.equals("0")) {
                NotRequiredJudge();
            } else {
                promptDialog.showError("您已生成报表无法进行修改");
            }
        } else if (bean.size() == 2) {
            // With two pages, page 0 shows the previous button and turns the next button into the
            // save or read-only label before moving to page 1; on page 1 the button saves.
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(WaterReportFromActivity.this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (viewPager.getCurrentItem() == 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }
            }
        } else {
            // With three or more pages, page 0 only reveals the previous button; page size-2
            // relabels the next button because the following page is the last; the last page
            // saves; any other page just advances. For 5 pages: 0→1, 1→2, 2→3 with the save label,
            // 3→4, and a press on 4 saves.
            if (viewPager.getCurrentItem() == 0) {
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (viewPager.getCurrentItem() == bean.size() - 2) {
                if (editFlag.equals("0")) {
                    button2.setText("保存");
                } else {
                    button2.setBackground(ContextCompat.getDrawable(WaterReportFromActivity.this, R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (viewPager.getCurrentItem() == bean.size() - 1) {
                if (editFlag.equals("0")) {
                    NotRequiredJudge();
                } else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }

    }

    /**
     * Scans every page for optional fields left empty; the first one found asks whether to save
     * anyway, otherwise a plain save confirmation is shown, and both dialogs call getUpdate on
     * confirm.
     */
    public void NotRequiredJudge() {
        for (int i = 0; i < bean.size(); i++) {
            QuestionOneBean bean1 = bean.get(i);
            List<QuestionSecondBean> childList = bean1.getNodes();
            if (childList.size() > 0) {
                for (int j = 0; j < childList.size(); j++) {
                    QuestionSecondBean thirdBean = childList.get(j);
                    // Only optional fields are looked at here, because required ones were already
                    // enforced page by page by isRequiredJudge.
                    if (thirdBean.getIsRequired().equals("0")) {
                        switch (thirdBean.getType()) {
                            case "0":
                                if (thirdBean.getTextView().getText().toString().equals("[点击填写]")) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                                break;
                            case "1":
                            case "4":
                            case "8":
                            case "10":
                                if (TextUtils.isEmpty(thirdBean.getEditText().getText().toString().trim())) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                                break;
                            case "2":
                                boolean valueCheck = false;
                                List<QuestionSelectBean> detailFormBeans = thirdBean.getOaResearchDdLists();
                                for (int k = 0; k < detailFormBeans.size(); k++) {
                                    QuestionSelectBean formBean = detailFormBeans.get(k);
                                    if (formBean.getCheckBox().isChecked()) {
                                        valueCheck = true;
                                        break;
                                    }
                                }
                                if (!valueCheck) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                                break;
                            case "3":
                                boolean value = false;
                                List<QuestionSelectBean> detailFormBeans2 = thirdBean.getOaResearchDdLists();
                                for (int k = 0; k < detailFormBeans2.size(); k++) {
                                    QuestionSelectBean formBean = detailFormBeans2.get(k);
                                    if (formBean.getCheckRadio()) {
                                        value = true;
                                        break;
                                    }
                                }
                                if (!value) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                                break;
                            case "5":
                            case "6":
                            case "11":
                            case "12":
                            case "13":
                                if (TextUtils.isEmpty(thirdBean.getTextView().getText().toString().trim())) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                                break;
                            case "7":
                                // Uses the same shared image state as the required check, so one
                                // set of images satisfies every type "7" field.
                                if (addList.size() == 0 && imageAdapter.getImageUrl().size() == 0) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                                break;
                            case "9":
                                if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size() == 0) {
                                    getDialog("部分内容为空，是否继续保存?");
                                    return;
                                }
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // Reached only when no optional field is empty.
        getDialog("确认保存填报信息?");
    }

    /**
     * Turns every field on every page into one entry of a JSON array, then sends it with the newly
     * picked images as a single multipart save request.
     */
    public void getUpdate() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < bean.size(); i++) {
                QuestionOneBean bean1 = bean.get(i);
                List<QuestionSecondBean> childList = bean1.getNodes();
                for (int j = 0; j < childList.size(); j++) {
                    QuestionSecondBean secondChild = childList.get(j);
                    JSONObject jsonObject = new JSONObject();
                    // values is reset for each field, so joined option names or URLs never carry
                    // over from the previous field.
                    String values = "";
                    // A type "0" field is not sent itself; each of its child rows is sent as its
                    // own entry with the child's type, id and value.
                    if (secondChild.getType().equals("0")) {
                        List<QuestionThreeBean> listBean = secondChild.getNodes();
                        for (int k = 0; k < listBean.size(); k++) {
                            QuestionThreeBean threeBean = listBean.get(k);
                            JSONObject object = new JSONObject();
                            object.put("TYPE", threeBean.getType());
                            object.put("WATER_USE_DETAIL_ID", threeBean.getId());
                            object.put("INPUT_INFO", threeBean.getValue());
                            jsonArray.put(object);
                        }
                    } else {
                        jsonObject.put("TYPE", secondChild.getType());
                        jsonObject.put("WATER_USE_DETAIL_ID", secondChild.getId());
                        // Ticked checkbox names are joined with commas in list order, so ticking
                        // "A" and "C" sends "A,C"; with none ticked an entry with an empty string
                        // is still sent.
                        if (secondChild.getType().equals("2")) {
                            List<QuestionSelectBean> DetailFormBeans = secondChild.getOaResearchDdLists();
                            for (int k = 0; k < DetailFormBeans.size(); k++) {
                                QuestionSelectBean DetailFormBean = DetailFormBeans.get(k);
                                if (DetailFormBean.getCheckBox().isChecked()) {
                                    if (StringUtil.isNullOrEmpty(values)) {
                                        values = DetailFormBean.getOrdd_name();
                                    } else {
                                        values += "," + DetailFormBean.getOrdd_name();
                                    }

                                }
                            }
                            jsonObject.put("INPUT_INFO", values);
                            jsonArray.put(jsonObject);
                        } else if (secondChild.getType().equals("3")) {
                            List<QuestionSelectBean> DetailFormBeans = secondChild.getOaResearchDdLists();
                            for (int k = 0; k < DetailFormBeans.size(); k++) {
                                QuestionSelectBean DetailFormBean = DetailFormBeans.get(k);
                                if (DetailFormBean.getCheckRadio()) {
                                    jsonObject.put("INPUT_INFO", DetailFormBean.getOrdd_name());
                                    jsonArray.put(jsonObject);
                                }
                            }
                        } else if (secondChild.getType().equals("1") || secondChild.getType().equals("4")  || secondChild.getType().equals("8")  || secondChild.getType().equals("10") ) {
                            jsonObject.put("INPUT_INFO", secondChild.getEditText().getText().toString().trim());
                            jsonArray.put(jsonObject);
                        } else if (secondChild.getType().equals("5") || secondChild.getType().equals("6") || secondChild.getType().equals("11")|| secondChild.getType().equals("12")|| secondChild.getType().equals("13")) {
                            jsonObject.put("INPUT_INFO", secondChild.getTextView().getText().toString().trim());
                            jsonArray.put(jsonObject);
                        } else if (secondChild.getType().equals("7")) {
                            // When new images were picked, the field's text is sent empty and the
                            // files go as FILES parts; otherwise the existing URLs are joined, so
                            // ["u1","u2"] becomes "u1,u2".
                            if (addList.size() == 0) {
                                for (int k = 0; k < imageAdapter.getImageUrl().size(); k++) {
                                    if (k == imageAdapter.getImageUrl().size() - 1) {
                                        values += imageAdapter.getImageUrl().get(k);
                                    } else {
                                        values += imageAdapter.getImageUrl().get(k) + ",";
                                    }
                                }
                                jsonObject.put("INPUT_INFO", values);
                            } else {
                                jsonObject.put("INPUT_INFO", "");
                            }
                            jsonArray.put(jsonObject);
                        } else if (secondChild.getType().equals("9")) {
                            // A new upload id wins; with no new upload the stored value is resent
                            // if the adapter still shows a video, and an empty string is sent if
                            // it shows none.
                            if (TextUtils.isEmpty(videoStr)) {
                                if (videoAdapter.getVideoUrl().size() == 0) {
                                    jsonObject.put("INPUT_INFO", "");
                                } else {
                                    jsonObject.put("INPUT_INFO", secondChild.getValue());
                                }

                            } else {
                                jsonObject.put("INPUT_INFO", videoStr);
                            }
                            jsonArray.put(jsonObject);
                        }
                    }
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("USER_ID", SPUtil.getString("UserId"));
            map.put("TOKEN", SPUtil.getString("Token"));
            map.put("BUSINESS_ID", IntentBusinessId);
            map.put("WATER_USE_ID", IntentReportId);
            // The save uses the incremented counter, unlike the load request.
            map.put("SUB_NUM", String.valueOf(SubNumUpdate));
            map.put("DATE_YEAR", IntentDateYear);
            map.put("formData", jsonArray.toString());
            // Only the loading dialog is shown here; a JSONException while building the array
            // skips the request and is only logged.
            promptDialog.showLoading("保存中");
            // The network call is made only after the whole array is built, so a failure while
            // building sends nothing.
            OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.WaterReportSave, addList, map, "FILES", new OkHttpImageUtils.OkHttpCallBackLinener() {
                @Override
                public void failure(Exception e) {
                    promptDialog.showError("连接失败");
                }

                @Override
                public void success(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // On success the caller gets RESULT_OK so it can refresh, and this screen
                        // closes.
                        if (object.getInt("STATUS") == 200) {
                            promptDialog.showSuccess("保存成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            promptDialog.showError(object.getString("INFO"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        promptDialog.showError("数据解析失败");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传视频
     */
    public void updateVideo(String videoPath) {
        // Compresses the picked video into the public DCIM folder and uploads the resulting path;
        // the same path is uploaded whether or not compression actually happened.
        CompressVideoUtils.getCompressVideoTask(this, 10, new CompressVideoUtils.OnCompressListener() {
            @Override
            public void onFinishCompress(String path, boolean isCompressed) {
                HashMap<String, String> map = new HashMap<>();
                map.put("USER_ID", SPUtil.getString("UserId"));
                map.put("TOKEN", SPUtil.getString("Token"));
                // The user id and token are the only form fields sent with the video file.
                promptDialog.showLoading("上传视频中");
                List<String> CompressList = new ArrayList<>();
                CompressList.add(path);
                // The video goes as a single FILE part; the server reply is expected to carry
                // VIDEO_ID.
                OkHttpImageUtils.getInstance().MoreImgOrSingleVideo(UrlUtils.DomainName + "apppicture/appVideoUpload", CompressList, map, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        promptDialog.showError("上传视频失败");
                    }

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("STATUS") == 200) {
                                promptDialog.showSuccess("上传视频成功");
                                // Storing the id here is what getUpdate, the checks and the change
                                // detection later read as "a new video was uploaded".
                                videoStr = object.getString("VIDEO_ID");

                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, so videoStr keeps its previous
                            // value and the loading dialog is not replaced.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).execute(videoPath, Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath());
    }

    /**
     * 播放视频
     */
    public void getClickVideoUrl(String video) {
        // Asks the server for the playable path of a stored video id and opens it in the video
        // dialog screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("VIDEO_ID", video);
        promptDialog.showLoading("获取中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.Video)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            if (object.getInt("STATUS") == 200) {
                                promptDialog.showSuccess("成功");
                                // The path is read from the "VideoPath" object of the reply; when
                                // it is empty, only the success message is shown and nothing
                                // opens.
                                VideoBean bean = FastJsonUtils.getJsonToBean(VideoBean.class, "VideoPath", response.responseBody);
                                if (!StringUtil.isNullOrEmpty(bean.getVIDEO_PATH())) {
                                    Intent intent = new Intent(WaterReportFromActivity.this, VideoDialogAcitvity.class);
                                    intent.putExtra("url", bean.getVIDEO_PATH());
                                    startActivity(intent);
                                }
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the loading dialog is not dismissed
                            // here.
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
     * Keeps the picked, not yet uploaded media across recreation under the same keys that onCreate
     * reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageAdapter != null) {
            // Empty lists are not written, so onCreate finds no key and leaves the adapters as
            // they are.
            if (imageAdapter.getLocalMediaData() != null && imageAdapter.getLocalMediaData().size() > 0) {
                // The cast requires the adapter to hand back an ArrayList; another List type would
                // throw a ClassCastException here.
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
     * 选择照片
     */
    private void sheetPicDialog() {
        // Opens the gallery for up to 4 images, preselecting what is already picked so a new
        // selection replaces the old one rather than adding to it.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(4)
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            // Each picked file is copied into the app's own storage so a usable
                            // file path exists for the later upload.
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setSelectedData(imageAdapter.getLocalMediaData())
                .isPreviewImage(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // addList is cleared before refilling so it mirrors exactly the latest
                        // selection; removing every image empties it and save falls back to the
                        // stored URLs.
                        addList.clear();
                        for (LocalMedia media : result) {
                            String mImgUrl = media.getAvailablePath();
                            addList.add(mImgUrl);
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
     * 选择视频
     */
    private void sheetVideoDialog() {
        // Opens the gallery for a single video, recording up to 15 seconds and hiding videos
        // longer than 16 seconds.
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
                        // Single selection mode leaves at most one item, so the loop yields that
                        // item's path.
                        String url = "";
                        for (LocalMedia media : result) {
                            url = media.getAvailablePath();
                        }
                        // The upload starts as soon as a video is chosen, not at save time; the
                        // adapter is updated right away so the grid shows the local file.
                        updateVideo(url);
                        videoAdapter.setList(result);
                        videoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 监听添加图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the image picker directly when permissions are already granted; otherwise a
            // dialog first explains that camera and album access are needed for photo uploads, and
            // only confirming it requests them.
            if (imageAdapter != null) {
                if (CheckAppPermissionUtils.checkPermission(WaterReportFromActivity.this)) {
                    sheetPicDialog();
                } else {
                    CommonDialog commonDialog = new CommonDialog(WaterReportFromActivity.this);
                    commonDialog.setTitle("权限使用说明").setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            commonDialog.dismiss();
                            // "Pics" tells the permission result to open the image picker.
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
     * 监听添加视频
     */
    private GridVideoAdapter.onAddVideoClickListener onAddVideoClickListener = new GridVideoAdapter.onAddVideoClickListener() {
        @Override
        public void onAddVideoClick() {
            // Same flow as the image button, ending in the video picker.
            if (videoAdapter != null) {
                if (CheckAppPermissionUtils.checkPermission(WaterReportFromActivity.this)) {
                    sheetVideoDialog();
                } else {
                    CommonDialog commonDialog = new CommonDialog(WaterReportFromActivity.this);
                    commonDialog.setTitle("权限使用说明").setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            commonDialog.dismiss();
                            // Any value other than "Pics" makes the permission result open the
                            // video picker.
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
     * 按系统版本申请相机与相册权限，授权后打开照片或视频选择
     */
    public void CameraReadWritePermission(String strTypes) {
        List<String> permissionList = new ArrayList<>();
        // From Android 13 on, media read access is split into image and video permissions; older
        // versions use the single external-storage read permission, and the camera is requested on
        // both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.init(this).permissions(permissionList).onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                // An explanation dialog is shown only when CheckAppPermissionUtils returns a
                // message for the denied permissions.
                String message = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                if (!StringUtil.isNullOrEmpty(message)) {
                    scope.showRequestReasonDialog(new CustomDialog(WaterReportFromActivity.this, message, deniedList));
                }
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                // After a permanent denial, the user is offered the system settings screen, again
                // only when a message exists.
                String message = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                if (!StringUtil.isNullOrEmpty(message)) {
                    scope.showForwardToSettingsDialog(new CustomDialog(WaterReportFromActivity.this, message, deniedList));
                }
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // The picker opens only when every requested permission was granted; a partial
                // grant shows a long toast for the denied ones instead.
                if (allGranted) {
                    if (strTypes.equals("Pics")) {
                        sheetPicDialog();
                    } else {
                        sheetVideoDialog();
                    }
                } else {
                    String message = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                    if (!StringUtil.isNullOrEmpty(message)) {
                        Toast.makeText(WaterReportFromActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * 提示框
     */
    public void getDialog(String string) {
        // Shared confirm dialog for both save prompts; confirming dismisses it and calls
        // getUpdate.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setMessage(string).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                commonDialog.dismiss();
                // A second confirm within the fast-click window is rejected with a toast, so two
                // rapid taps do not start two save requests.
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
        // On each new touch, the keyboard is hidden when KeyBoardUtil decides the touch lies
        // outside the focused input; the event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // While the prompt dialog reports that it handles back itself, such as during loading, the
        // press is consumed and the screen stays.
        if (!promptDialog.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 监听物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here and sent through the change check, so leaving an
        // edited form asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isModifyinfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回是否保存dialog
     */
    public void getBackDialog() {
        // Confirming leaves without saving; cancelling only closes the dialog.
        CommonDialog commonDialog = new CommonDialog(this);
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

    /**
     * 返回时判断是否修改
     */
    public void isModifyinfo() {
        // In editable mode, compares what the screen currently shows with each field's stored
        // value and stops at the first difference; read-only forms close at once.
        if (editFlag.equals("0")) {
            Boolean IsModify = false;
            for (QuestionOneBean bean1 : bean) {
                for (QuestionSecondBean twoBean : bean1.getNodes()) {
                    // Type "0" rows track edits themselves, so the field counts as changed when
                    // any child reports getModify().
                    if (twoBean.getType().equals("0")) {
                        for (QuestionThreeBean threeBean : twoBean.getNodes()) {
                            if (threeBean.getModify()) {
                                IsModify = true;
                                break;
                            }
                        }
                        if (IsModify) {
                            break;
                        }
                    } else if (twoBean.getType().equals("2")) {
                        // The ticked names are compared with the stored comma list, split back
                        // into parts; the result is named isSame, and false from checkDifferent
                        // means the field changed.
                        List<String> strings = new ArrayList<>();
                        for (QuestionSelectBean DetailFormBean : twoBean.getOaResearchDdLists()) {
                            if (DetailFormBean.getCheckBox().isChecked()) {
                                strings.add(DetailFormBean.getOrdd_name());
                            }
                        }
                        String str = twoBean.getValue();
                        String[] beginOrder = str.split(",");
                        List<String> strings1 = new ArrayList();
                        for (int i = 0; i < beginOrder.length; i++) {
                            strings1.add(beginOrder[i]);
                        }
                        Boolean isSame = StringUtil.checkDifferent(strings1, strings);
                        if (!isSame) {
                            IsModify = true;
                            break;
                        }
                    } else if (twoBean.getType().equals("3")) {
                        // When several options report selected, the last one wins, and it is
                        // compared with the stored value; none selected compares as an empty
                        // string.
                        String select = "";
                        List<QuestionSelectBean> detailFormBeans = twoBean.getOaResearchDdLists();
                        for (int k = 0; k < detailFormBeans.size(); k++) {
                            QuestionSelectBean formBean = detailFormBeans.get(k);
                            if (formBean.getCheckRadio()) {
                                select = formBean.getOrdd_name();
                            }
                        }
                        if (!twoBean.getValue().equals(select)) {
                            IsModify = true;
                            break;
                        }
                    } else {
                        switch (twoBean.getType()) {
                            case "1":
                            case "4":
                            case "8":
                            case "10":
                                // Untrimmed text is compared, so adding only spaces also counts as
                                // a change.
                                String editValue = twoBean.getEditText().getText().toString();
                                if (!twoBean.getValue().equals(editValue)) {
                                    IsModify = true;
                                }
                                break;
                            case "5":
                            case "6":
                            case "11":
                            case "12":
                            case "13":
                                String textValue = twoBean.getTextView().getText().toString();
                                if (!twoBean.getValue().equals(textValue)) {
                                    IsModify = true;
                                }
                                break;
                            case "7":
                                // Any newly picked images count as a change; otherwise the shown
                                // URLs are joined with commas the same way getUpdate does and
                                // compared with the stored value.
                                if (addList.size() == 0) {
                                    String select7 = "";
                                    for (int i = 0; i < imageAdapter.getImageUrl().size(); i++) {
                                        if (i == imageAdapter.getImageUrl().size() - 1) {
                                            select7 += imageAdapter.getImageUrl().get(i);
                                        } else {
                                            select7 += imageAdapter.getImageUrl().get(i) + ",";
                                        }
                                    }
                                    if (!twoBean.getValue().equals(select7)) {
                                        IsModify = true;
                                    }
                                } else {
                                    IsModify = true;
                                }
                                break;
                            case "9":
                                // A completed upload counts as a change; otherwise the shown video
                                // values are joined with commas and compared with the stored
                                // value.
                                if (TextUtils.isEmpty(videoStr)) {
                                    String select9 = "";
                                    for (int i = 0; i < videoAdapter.getVideoUrl().size(); i++) {
                                        if (i == videoAdapter.getVideoUrl().size() - 1) {
                                            select9 += videoAdapter.getVideoUrl().get(i);
                                        } else {
                                            select9 += videoAdapter.getVideoUrl().get(i) + ",";
                                        }
                                    }
                                    if (!twoBean.getValue().equals(select9)) {
                                        IsModify = true;
                                    }
                                } else {
                                    IsModify = true;
                                }

                                break;
                            default:
                                break;
                        }
                        // Breaks out of the node loop here, and the check below breaks out of the
                        // page loop.
                        if (IsModify) {
                            break;
                        }
                    }
                }
                if (IsModify) {
                    break;
                }
            }
            if (IsModify) {
                // Any change asks before leaving; an untouched form closes without a dialog.
                getBackDialog();
            } else {
                finish();
            }

        } else {
            finish();
        }
    }

    /**
     * 显示的消息
     */
    public void showToast(String content) {
        // Short toast used for validation messages.
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public float getSizeInDp() {
        // Returning 0 lets AndroidAutoSize fall back to the globally configured design size for
        // this screen.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        // Scaling follows the screen width rather than its height.
        return true;
    }
}
