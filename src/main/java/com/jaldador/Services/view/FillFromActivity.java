/*
 * Loads a report form from the server, shows each top-level group of questions as one ViewPager
 * page, checks the required answers page by page, and posts every answer to a save endpoint
 * together with the newly picked image files. Intent extras supply the report identifiers, the
 * submission number and the edit flag. initData fills `bean`, and that list then drives page
 * creation, validation in isRequiredJudge and NotRequiredJudge, serialization in getUpdate, and
 * change detection in isModifyinfo. The pages share three pieces of state: the image and video
 * grid adapters passed into every page's AdapterFromFill, addList holding local image paths picked
 * in this session, and videoStr holding the server id of a video uploaded in this session. Editing
 * and saving happen only when the "edit" extra equals "0"; any other value turns the save button
 * into a read-only label and back navigation skips the change check.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import androidx.core.app.ActivityCompat;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.jaldador.Home.bean.VideoBean;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.Mine.camera.GridImageAdapter;
import com.jaldador.Mine.camera.GridVideoAdapter;
import com.jaldador.R;
import com.jaldador.Services.adapter.AdapterFromFill;
import com.jaldador.Services.adapter.ViewPagerAdapter;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionOneBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.ExplainDialog;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.ChangeListUtils;
import com.jaldador.Utils.ToolUtil.CompressVideoUtils;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.AutoHeightViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:
 * 申报填写
 */

public class FillFromActivity extends BaseActivity implements CustomAdapt  {
    /**
     * Values copied from the launching Intent in onCreate. IntentSubNum must parse as an int
     * because SubNumUpdate is derived from it, and editFlag is compared with "0" throughout, so it
     * must not be null.
     */
    private String editFlag,IntentReportId,IntentBussessId,IntentSubNum,IntentdateYear,IntentTradeId;
    /**
     * The submission number sent on save.
     */
    private int SubNumUpdate;
    /**
     * One dialog shared by every network call in this screen for loading, success and error
     * states. A later call replaces whatever the previous call left showing.
     */
    private PromptDialog promptDialog;
    /**
     * Top-level question groups from the load response, one per pager page and in page order. It
     * is filled once by initData, and the navigation and validation code index it by
     * viewPager.getCurrentItem().
     */
    private List<QuestionOneBean> bean;
    /**
     * button1 steps back and is hidden on the first page. button2 steps forward or saves; its
     * text, background and colour are rewritten as the current page changes.
     */
    private Button button1,button2;
    /**
     * Its height follows the selected page through updateHeight in the page-change listener set in
     * initView.
     */
    private AutoHeightViewPager viewPager;
    /**
     * The same list instance is handed to ViewPagerAdapter in initView, so pages appended by
     * initData are visible once the adapter is attached.
     */
    private List<View> viewList;
    /**
     * Built over viewList and attached to the pager only after initData has added every page view.
     */
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Link that opens the fill-in instructions; it stays hidden unless the "tipsStr" extra is
     * non-empty.
     */
    private TextView textView;
    private String textstr="";//填写说明
    /**
     * Set from the "autoflag" extra. It matters only when IntentSubNum is "0", where it decides
     * whether the "autoInfo" extra is merged into the loaded form.
     */
    private Boolean IntentAutoInfo;
    //基础必填项图片/视频
    private List<String> addList;//要提交的图片
    /**
     * One image adapter shared by every page's AdapterFromFill. It holds the LocalMedia picked
     * this session and also reports image URLs through getImageUrl, and both are consulted when
     * validating, saving and detecting changes for type "7" questions.
     */
    private GridImageAdapter imageAdapter;
    /**
     * One video adapter shared by every page. Its local list comes from the picker, and
     * getVideoUrl is treated as server video ids when previewing.
     */
    private GridVideoAdapter videoAdapter;
    /**
     * VIDEO_ID returned by a successful upload in updateVideo. It stays "" until then. A non-empty
     * value satisfies type "9" validation, counts as a change, and is sent as that question's
     * answer.
     */
    private String videoStr="";
    /**
     * Scratch field overwritten for each picked image in the picker callback; only the value
     * appended to addList matters.
     */
    private String albumPath;
    /**
     * 图片点击
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        // Opens the image picker with up to four images, preselecting what the adapter already
        // holds so the user edits one selection instead of adding to it.
        @Override
        public void onAddPicClick() {
            if (imageAdapter != null){
                PictureSelector.create(FillFromActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            // Copies each picked item into the app sandbox and reports the copy
                            // back keyed by its source path. This lets getAvailablePath return a
                            // file path on Android Q and later.
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                // The picker may pass no callback, in which case no copy is made.
                                if (call != null) {
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .setMaxSelectNum(4)// 最大图片选择数量
                        .setMinSelectNum(1)// 最小选择数量
                        .setSelectedData(imageAdapter.getLocalMediaData())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // The picker is seeded with the adapter's selection through
                                // setSelectedData and returns the whole selection. That is why
                                // addList is rebuilt from scratch rather than appended to.
                                addList.clear();
                                for (LocalMedia media : result) {
                                    // Path priority: the compressed file when compression ran
                                    // (no compression engine is set). Otherwise the
                                    // original path is used before Android Q, and the sandbox
                                    // copy made by the sandbox file engine on Q and later.
                                    if (media.isCompressed()) {
                                        albumPath = media.getCompressPath();
                                    } else {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                            albumPath = media.getPath();
                                        } else {
                                            albumPath = media.getAvailablePath();
                                        }
                                    }
                                    // Paths are appended in result order, so addList lines up
                                    // index by index with the LocalMedia list given to the adapter
                                    // below.
                                    addList.add(albumPath);
                                }
                                // The adapter gets the whole new selection, so items the user
                                // deselected in the picker disappear from the grid as well.
                                imageAdapter.setLocalMediaList(result);
                                imageAdapter.notifyDataSetChanged();
                            }
                            // Cancelling leaves both addList and the adapter's current selection
                            // unchanged.
                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    };

    /**
     * 视频点击
     */
    private GridVideoAdapter.onAddVideoClickListener onAddVideoClickListener = new GridVideoAdapter.onAddVideoClickListener() {

        // Opens the video picker for exactly one video, with recording capped at 15 seconds and
        // the gallery filtered to videos of at most 16 seconds.
        @Override
        public void onAddVideoClick() {
            // Nothing happens if the adapter has not been built yet.
            if (videoAdapter != null){
                PictureSelector.create(FillFromActivity.this)
                        .openGallery(SelectMimeType.ofVideo())
                        .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                if (call != null) {
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .setMaxSelectNum(1) //1个视频
                        .setMinSelectNum(1)// 最小选择数量
                        .setRecordVideoMaxSecond(15)
                        .setFilterVideoMaxSecond(16)
                        .setSelectedData(videoAdapter.getListLocal())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            // updateVideo returns before its compression and upload finish, so the
                            // grid shows the new video before videoStr holds its server id.
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                String sdpath = "";
                                // setMaxSelectNum is 1, so the loop leaves the single chosen path. An
                                // empty result passes "" to updateVideo.
                                for (LocalMedia media : result) {
                                    if (media.isCompressed()) {
                                        sdpath = media.getCompressPath();
                                    } else {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                            sdpath = media.getPath();
                                        } else {
                                            sdpath = media.getAvailablePath();
                                        }
                                    }
                                }
                                //视频上传服务器
                                updateVideo(sdpath);
                                //显示
                                videoAdapter.setList(result);
                                videoAdapter.notifyDataSetChanged();
                            }
                            // Cancelling keeps the previous video and any videoStr already
                            // uploaded.
                            @Override
                            public void onCancel() {
                            }
                        });
            }
        }
    };

    /**
     * Order here matters. The adapters must exist before initView because initData, started inside
     * initView, passes them to every page's list adapter. Restored selections are applied after
     * the adapters are created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker cache is cleared only on a fresh start. When state is being restored, the
        // saved LocalMedia below may point at cached files.
        if (savedInstanceState == null) {
            clearCache();
        }
        // Sets the form layout and status-bar styling, then registers this activity with the
        // application's activity list.
        setContentView(R.layout.activity_fromfill);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout titleBack=findViewById(R.id.title_back);
        TextView title=findViewById(R.id.title);
        // The screen title comes straight from the "title" extra.
        title.setText(getIntent().getStringExtra("title"));
        // The title-bar back arrow goes through the same unsaved-change check as the hardware back
        // key in onKeyDown.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isModifyinfo();//有没有修改
            }
        });
        // These extras identify the report being filled. initData sends them unchanged, and
        // getUpdate sends them too, except that SUB_NUM is replaced by SubNumUpdate.
        IntentReportId=getIntent().getStringExtra("reportId");
        IntentBussessId=getIntent().getStringExtra("businessId");
        IntentSubNum=getIntent().getStringExtra("subNum");
        editFlag=getIntent().getStringExtra("edit");
        IntentdateYear=getIntent().getStringExtra("dateYear");
        IntentTradeId=getIntent().getStringExtra("tradeId");
        IntentAutoInfo=getIntent().getBooleanExtra("autoflag",false);
        // The loaded form is requested with the given submission number and saved under the next
        // one. For example, "0" loads with SUB_NUM "0" and saves with SUB_NUM "1". A null or
        // non-numeric extra makes parseInt throw here.
        SubNumUpdate=Integer.parseInt(IntentSubNum)+1;
        promptDialog=new  PromptDialog(this);
        // The dialog blocks touches while showing and draws no dimmed background.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // Both adapters receive editFlag so they can follow the same edit mode as the form.
        imageAdapter=new GridImageAdapter(FillFromActivity.this, onAddPicClickListener,editFlag);
        videoAdapter = new GridVideoAdapter(FillFromActivity.this, onAddVideoClickListener,editFlag);
        initView();
        // addList is first read by picker and button callbacks, which run after onCreate has
        // returned.
        addList=new ArrayList<>();
        // Restored images are put back into the adapter, and addList is rebuilt from each item's
        // available path so a restored selection is still uploaded on save.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> selectList = savedInstanceState.getParcelableArrayList("selectorListImage");
            if (selectList != null) {
                //图片显示初始默认显示
                imageAdapter.setLocalMediaList(selectList);
                for (LocalMedia media : selectList) {
                    addList.add(media.getAvailablePath());
                }
            }
        }
        // Only the grid contents come back. videoStr is not in the saved state, so it is "" after
        // a restore.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> selectList = savedInstanceState.getParcelableArrayList("selectorListVideo");
            if (selectList != null) {
                //视频显示初始默认显示
                videoAdapter.setList(savedInstanceState.getParcelableArrayList("selectorListVideo"));
            }
        }
        //图片预览
        imageAdapter.setOnItemClickListener((v, position) -> {
            // Tapping a thumbnail previews the URL at that position from getImageUrl with zoom,
            // drag-to-close and download enabled.
            List<ImageInfo> imageInfoList = new ArrayList<>();
            for(String image:imageAdapter.getImageUrl()){
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setOriginUrl(image);
                imageInfoList.add(imageInfo);
            }
            String str=imageAdapter.getImageUrl().get(position);
            ImagePreview
                    .getInstance()
                    .setContext(FillFromActivity.this)
                    .setImage(str)
                    .setZoomTransitionDuration(300)
                    .setCloseIconResId(R.drawable.ic_action_close)
                    .setShowCloseButton(true)
                    .setEnableDragClose(true)
                    .setEnableUpDragClose(true)
                    .setShowDownButton(true)
                    .setShowIndicator(false)
                    // 图片加载失败后，需要显示的图片
                    .setErrorPlaceHolder(R.drawable.load_failed)
                    .start();
        });

        //视频预览
        videoAdapter.setOnItemClickListener((v, position) -> {
            // With no local selection, the tapped item is taken from getVideoUrl and resolved
            // through getClickVideoUrl. Otherwise the locally picked video is previewed by the
            // picker.
            if(videoAdapter.getListLocal().size()==0){
                getClickVideoUrl(videoAdapter.getVideoUrl().get(position));

            }else {
                List<LocalMedia> selectList = videoAdapter.getListLocal();
                if(selectList.size()>0){
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();
                    // The preview opens only when the media type is a video.
                    if (PictureMimeType.isHasVideo(mimeType)) {
                        //预览视频
                        PictureSelector.create(FillFromActivity.this).openPreview().setImageEngine(GlideEngine.createGlideEngine())
                                .startActivityPreview(position, false, (ArrayList<LocalMedia>) selectList);
                    }
                }
            }
        });
    }



    /**
     * Binds the pager and the two buttons, starts the form load, and wires instructions,
     * page-change and navigation listeners.
     */
    public void initView(){
        button1=findViewById(R.id.up);
        button2=findViewById(R.id.next);
        viewPager=findViewById(R.id.viewpager);
        textView=findViewById(R.id.idss);
        bean=new ArrayList<>();
        initData();
        viewList=new ArrayList<>();
        // The adapter shares viewList instead of copying it, which is why pages added later by
        // initData appear.
        viewPagerAdapter=new ViewPagerAdapter((ArrayList<View>) viewList);
        // Shows the instructions captured from "tipsStr" in a dialog; both dialog buttons only
        // dismiss it.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExplainDialog explain=new ExplainDialog(FillFromActivity.this);
                explain.setTitle("填写说明");
                explain.setMessage(textstr);
                explain.setOnClickBottomListener(new ExplainDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        explain.dismiss();
                    }
                    @Override
                    public void onNegativeClick() {
                        explain.dismiss();
                    }
                }).show();
            }
        });
        // Only onPageSelected acts, resizing the pager to the newly selected page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
            @Override
            public void onPageSelected(int i) {
                viewPager.updateHeight(i);
            }
        });
        // Going back restores the controls for the target page. With two pages, leaving page 1
        // hides Prev and resets button2 to its Next look. With more pages, leaving page 1 hides
        // Prev, and leaving the last page resets button2. For example, with 4 pages at page 3, the
        // label resets and the pager moves to page 2.
        button1.setOnClickListener(new View.OnClickListener() {//上一步
            @Override
            public void onClick(View view) {
                // Does nothing on the first page.
                if (viewPager.getCurrentItem()>0){
                    if(bean.size()==2){
                        button1.setVisibility(View.GONE);
                        button2.setText("下一步");
                        button2.setBackground(getResources().getDrawable(R.drawable.bg_radius_main20));
                        button2.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                    }else {
                        if(viewPager.getCurrentItem()==1){
                            button1.setVisibility(View.GONE);
                        } else if(viewPager.getCurrentItem()==bean.size()-1){
                            button2.setText("下一步");
                            button2.setBackground(getResources().getDrawable(R.drawable.bg_radius_main20));
                            button2.setTextColor(Color.parseColor("#ffffff"));
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                    }
                }
            }
        });
        // Forward navigation and saving both go through the required-field check first.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRequiredJudge();//判断跳转
            }
        });
    }


    /**
     * 获取网络数据
     */
    public void initData(){
        // Load request with the stored user id and token plus the report identifiers from the
        // Intent. TYPE is always "1" here.
        HashMap<String,String> map=new HashMap<>();
        map.put("USER_ID",SPUtil.getString("UserId"));
        map.put("TOKEN",SPUtil.getString("Token"));
        map.put("BUSINESS_ID",IntentBussessId);
        map.put("SUB_NUM",IntentSubNum);
        map.put("TYPE","1");
        map.put("SUB_REPORT_MANAGE_ID",IntentReportId);
        map.put("TRADE_MANAGE_ID",IntentTradeId);
        map.put("DATE_YEAR",IntentdateYear);
        promptDialog.showLoading("正在加载中");
        new OkHttpRequest.Builder().url(UrlUtils.InfoLoad).type(1).body(map).callback(new AbsRequestCallBack<String>(){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    // STATUS 200 carries the form under "reportAllList" and the roster under
                    // "dingerManagerList". 10001 is handled as an expired login, and any other
                    // status shows the server's INFO.
                    if (jsonObject.getInt("STATUS") == 200) {
                        //第一级列表
                        List<QuestionOneBean> serviceContentList=FastJsonUtils.getJsonToList(QuestionOneBean.class,response.responseBody,"reportAllList");
                        //花名册
                        List<DingerListBean> rosterList=FastJsonUtils.getJsonToList(DingerListBean.class,response.responseBody,"dingerManagerList");
                        // Values from the "autoInfo" extra are merged into the loaded form only
                        // for a first submission (subNum "0") with "autoflag" set. In that case
                        // the extra must be a serializable List<QuestionOneBean>.
                        if (IntentSubNum.equals("0")) {
                            List<QuestionOneBean> newlist = new ArrayList<>();
                            if(IntentAutoInfo){
                                List<QuestionOneBean> getTitleNodes = (List<QuestionOneBean>) FillFromActivity.this.getIntent().getSerializableExtra("autoInfo");
                                // The merged list returned by changeListValue is used in place of
                                // the loaded list, so prefilled values come from that helper.
                                newlist = ChangeListUtils.changeListValue(serviceContentList, getTitleNodes);//对比当年修改信息默认显示
                                bean.addAll(newlist);
                            }else {
                                bean.addAll(serviceContentList);
                            }
                        }else {
                            bean.addAll(serviceContentList);
                        }
                        // Button setup depends on the page count. A single page shows Save, or a
                        // grey read-only label when not editable. Several pages start with Next,
                        // and the Save label is applied later by isRequiredJudge.
                        if (bean.size()==1){//一层list
                            button2.setVisibility(View.VISIBLE);
                            if(editFlag.equals("0")){
                                button2.setText("保存");
                            }else{
                                button2.setBackground(getResources().getDrawable(R.drawable.bg_radius_gray20));
                                button2.setTextColor(Color.parseColor("#666666"));
                                button2.setText("已生成报表无法修改");
                            }

                        }else if (bean.size()>1) {//两层list
                            button2.setVisibility(View.VISIBLE);
                            button2.setText("下一步");
                        }

                        //获取填写说明并显示
                        String tipsStr = getIntent().getStringExtra("tipsStr");
                        // The instructions link appears only when the "tipsStr" extra is
                        // non-empty; otherwise it keeps its layout state.
                        if(!TextUtils.isEmpty(tipsStr)){
                            textView.setText("请查看填写说明");
                            textView.setVisibility(View.VISIBLE);
                            textstr = tipsStr;
                            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线展示
                        }

                        promptDialog.dismiss();
                        // Builds one page per group. Every page's list adapter receives the same
                        // image and video adapters and the same roster list. Each ListView is then
                        // sized to its full content because it sits inside a pager that sizes to
                        // its pages.
                        for (int i = 0; i < bean.size(); i++) {
                            View view=getLayoutInflater().inflate(R.layout.item_service_group,null);
                            ListView listView=view.findViewById(R.id.list);
                            TextView textView=view.findViewById(R.id.title);
                            textView.setText(bean.get(i).getName());

                            List<QuestionSecondBean> questions=bean.get(i).getNodes();
                            listView.setAdapter(new AdapterFromFill(FillFromActivity.this,questions,imageAdapter,editFlag,videoAdapter,rosterList));
                            viewList.add(view);
                            viewPager.setViewPosition(view,i);
                            setListViewHeight(listView);
                        }
                        // Attached only after every page view is in viewList, so the adapter sees
                        // the complete page count.
                        viewPager.setAdapter(viewPagerAdapter);
                    } else if(jsonObject.getInt("STATUS")==10001){
                        SPUtil.clear();//Token过期
                        DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                        Intent intent=new Intent(FillFromActivity.this,MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag",0);
                        startActivity(intent);
                        SaveInfoHandleUtils.clearLoginInfo();
                        finish();
                        //发送广播，退出
                        Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                        intent1.putExtra("showFlag","0");
                        LocalBroadcastManager.getInstance(FillFromActivity.this).sendBroadcast(intent1);
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    promptDialog.showError("加载失败");
                }
            }

            // Network failures show a connection error and leave the form empty.
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    /**
     * 判断所有必填项及提交
     */
    public void isRequiredJudge(){
        //判断所有必填项
        if(editFlag.equals("0")){
            // Checks only the questions on the current page and stops at the first failure with a
            // toast, so the user moves forward one valid page at a time. In read-only mode the
            // checks are skipped entirely.
            for (int i = 0; i < bean.get(viewPager.getCurrentItem()).getNodes().size(); i++) {
                QuestionSecondBean questions = bean.get(viewPager.getCurrentItem()).getNodes().get(i);
                if(questions.getIsRequired().equals("1")){
                    switch (questions.getType()) {
                        case "0":
                            // A type "0" answer counts as missing while its TextView still shows
                            // the placeholder text.
                            if (questions.getTextView().getText().toString().equals("[点击填写]")) {
                                showToast("请填写" + questions.getName());
                                return;
                            }
                            break;
                        case "1":
                        case "4":
                        case "8":
                        case "10":
                            // Text-entry types need non-blank trimmed text. Among "1", "4", "8"
                            // and "10", only "4" ends with "4", so only type "4" also rejects a
                            // value that starts or ends with a dot. For example, ".5" and "5."
                            // fail, while "5.5" passes.
                            if (TextUtils.isEmpty(questions.getEditText().getText().toString().trim())) {
                                showToast("请填写" + questions.getName());
                                return;
                            } else {
                                if (questions.getType().endsWith("4")) {
                                    if (questions.getEditText().getText().toString().trim().startsWith(".") || questions.getEditText().getText().toString().trim().endsWith(".")) {
                                        showToast(questions.getName() + "不符合格式");
                                        return;
                                    }
                                }
                            }
                            break;
                        case "2":
                            // Multi-select passes when at least one option's CheckBox is checked.
                            boolean checkboxFlag=false;
                            for (QuestionSelectBean ddlat : questions.getOaResearchDdLists()) {
                                if (ddlat.getCheckBox().isChecked()) {
                                    checkboxFlag=true;
                                    break;
                                }
                            }
                            if (!checkboxFlag) {
                                showToast("请选择" + questions.getName());
                                return;
                            }
                            break;
                        case "3":
                            // Single-select is judged by each option's stored radio flag, not by a
                            // widget.
                            boolean radioFlag=false;
                            for (QuestionSelectBean ddlat : questions.getOaResearchDdLists()) {
                                if (ddlat.getCheckRadio()) {
                                    radioFlag=true;
                                    break;
                                }
                            }
                            if (!radioFlag) {
                                showToast("请选择" + questions.getName());
                                return;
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
                            // Selector-style types pass when the displayed text is non-blank.
                            if (TextUtils.isEmpty(questions.getTextView().getText().toString().trim())) {
                                showToast("请选择" + questions.getName());
                                return;
                            }
                            break;
                        case "7":
                            // Images pass with either a new pick in addList or at least one
                            // existing URL in the image adapter.
                            if (addList.size() == 0 && imageAdapter.getImageUrl().size()==0) {
                                showToast("请选择" + questions.getName());
                                return;
                            }
                            break;
                        case "9":
                            // Video passes with either an id uploaded this session or at least one
                            // existing video id in the adapter.
                            if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size()==0) {
                                showToast("请选择" + questions.getName());
                                return;
                            }
                            break;

                    }
                }else {
                    // Optional type "4" fields are still format-checked, but only when something
                    // was typed.
                    if (questions.getType().equals("4")) {//不必填的数字判断
                        if (!TextUtils.isEmpty(questions.getEditText().getText().toString().trim())) {
                            if (questions.getEditText().getText().toString().trim().startsWith(".") || questions.getEditText().getText().toString().trim().endsWith(".")) {
                                showToast(questions.getName() + "不符合格式");
                                return;
                            }

                        }
                    }
                }
            }
        }

        // Reached only after the current page passed. On the last page it starts the save flow,
        // guarded by a double-click check; on earlier pages it advances and updates the buttons.
        if (bean.size()==1){//一层
            if(editFlag.equals("0")){
                if(!OnClickUtil.isFastDoubleClick())
                    NotRequiredJudge();
                else
                    showToast("请不要重复点击");
            }else {
                promptDialog.showError("您已生成报表无法进行修改");
            }

        }else if(bean.size()==2){//两层
            // With two pages, page 0 shows Prev, switches button2 to Save or the read-only label,
            // and advances. Page 1 saves.
            if (viewPager.getCurrentItem()==0){
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");
                if(editFlag.equals("0")){
                    button2.setText("保存");
                }else{
                    button2.setBackground(getResources().getDrawable(R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            } else if(viewPager.getCurrentItem()==1){
                if(editFlag.equals("0")){
                    if(!OnClickUtil.isFastDoubleClick())
                        NotRequiredJudge();
                    else
                        showToast("请不要重复点击");
                }else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }
            }


        }else {//两层以上
            // With more than two pages, the first branch wins on page 0. For example, with 3
            // pages: page 0 shows Prev and goes to 1; page 1 equals size-2, so it sets the Save
            // label and goes to 2; page 2 is the last page and saves. With 4 pages, page 1 falls
            // to the final branch and simply advances.
            if (viewPager.getCurrentItem()==0){//第一项开启上一步
                button1.setVisibility(View.VISIBLE);
                button1.setText("上一步");

                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }else if(viewPager.getCurrentItem()==bean.size()-2){//倒数第二项修改底部按钮
                if(editFlag.equals("0")){
                    button2.setText("保存");
                }else{
                    button2.setBackground(getResources().getDrawable(R.drawable.bg_radius_gray20));
                    button2.setTextColor(Color.parseColor("#666666"));
                    button2.setText("已生成报表无法修改");
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }else if(viewPager.getCurrentItem()==bean.size()-1){
                if(editFlag.equals("0")){
                    if(!OnClickUtil.isFastDoubleClick())
                        NotRequiredJudge();
                    else
                        showToast("请不要重复点击");
                }else {
                    promptDialog.showInfo("您已生成报表无法进行修改");
                }
            }else {//其余项正常判断
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        }
    }


    /**
     * 非必填项判断
     */
    public void NotRequiredJudge(){
        // Scans optional questions on every page, applying the same emptiness rules as the
        // required check. The first empty one asks whether to save despite empty content; if none
        // is empty, a plain save confirmation is shown. Both dialogs call getUpdate on confirm, so
        // empty optional fields only warn.
        for (QuestionOneBean reportAllList : bean) {
            for (QuestionSecondBean questions : reportAllList.getNodes()) {
                if (questions.getIsRequired().equals("0")) {
                    switch (questions.getType()) {
                        case "0":
                            if (questions.getTextView().getText().toString().equals("[点击填写]")) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "1":
                        case "4":
                        case "8":
                        case "10":
                            if (TextUtils.isEmpty(questions.getEditText().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "2":
                            boolean checkFlag=false;
                            for (QuestionSelectBean ddlat : questions.getOaResearchDdLists()) {
                                if (ddlat.getCheckBox().isChecked()) {
                                    checkFlag=true;
                                    break;
                                }
                            }
                            if (!checkFlag) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "3":
                            boolean selectFlag=false;
                            for (QuestionSelectBean ddlat : questions.getOaResearchDdLists()) {
                                if (ddlat.getCheckRadio()) {
                                    selectFlag=true;
                                    break;
                                }
                            }
                            if (!selectFlag) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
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
                            if (TextUtils.isEmpty(questions.getTextView().getText().toString().trim())) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "7":
                            if (addList.size() == 0 && imageAdapter.getImageUrl().size()==0) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;
                        case "9":
                            if (TextUtils.isEmpty(videoStr) && videoAdapter.getVideoUrl().size()==0) {
                                getDialog("部分内容为空，是否继续保存?");
                                return;
                            }
                            break;

                    }
                }
            }
        }
        getDialog("确认保存填报信息?");
    }


    /**
     * 上传保存修改图片
     * */
    public void getUpdate(){
        // Save request. SUB_NUM carries SubNumUpdate, not the loaded number, and TRADE_MANAGE_ID
        // starts as the Intent value but can be overridden by a type "18" answer below.
        HashMap<String, String> map=new HashMap<>();
        map.put("USER_ID",SPUtil.getString("UserId"));
        map.put("TOKEN",SPUtil.getString("Token"));
        map.put("BUSINESS_ID",IntentBussessId);
        map.put("SUB_REPORT_MANAGE_ID",IntentReportId);
        map.put("SUB_NUM",String.valueOf(SubNumUpdate));
        map.put("DATE_YEAR",IntentdateYear);
        map.put("TRADE_MANAGE_ID",IntentTradeId);
        map.put("URL",UrlUtils.DomainName);
        try {
            // formData is a JSON array with one object per answered question, each holding TYPE,
            // TRADE_REPORT_DETAIL_ID and INPUT_INFO.
            JSONArray jsonArray = new JSONArray();
            for (QuestionOneBean reportAllList : bean) {
                for (QuestionSecondBean questions : reportAllList.getNodes()) {
                    JSONObject object = new JSONObject();
                    // A type "0" question contributes one entry per child node, using the child's
                    // own type, id and stored value, and no entry for itself.
                    if (questions.getType().equals("0")) {
                        List<QuestionThreeBean> rosterList=questions.getNodes();
                        for (QuestionThreeBean titleList : rosterList) {
                            JSONObject dataJson = new JSONObject();
                            dataJson.put("TYPE", titleList.getType());
                            dataJson.put("TRADE_REPORT_DETAIL_ID", titleList.getId());
                            dataJson.put("INPUT_INFO",titleList.getValue());
                            jsonArray.put(dataJson);
                        }
                    } else {
                        object.put("TYPE", questions.getType());
                        object.put("TRADE_REPORT_DETAIL_ID", questions.getId());
                        if (questions.getType().equals("2")) {
                            // Checked option names are comma-joined in list order. For example,
                            // options A, B and C with A and C checked give "A,C"; with none
                            // checked "" is still sent.
                            String checkedNames="";
                            for (QuestionSelectBean ddList : questions.getOaResearchDdLists()) {
                                if (ddList.getCheckBox().isChecked()){
                                    if (StringUtil.isNullOrEmpty(checkedNames)){
                                        checkedNames=ddList.getOrdd_name();
                                    }else{
                                        checkedNames=checkedNames+","+ddList.getOrdd_name();
                                    }
                                }
                            }
                            object.put("INPUT_INFO", checkedNames);
                            jsonArray.put(object);
                        } else if (questions.getType().equals("3")) {
                            // Single-select adds an entry only for a flagged option, so a question
                            // with no selection is absent from formData.
                            for (QuestionSelectBean ddList : questions.getOaResearchDdLists()) {
                                if (ddList.getCheckRadio()){
                                    object.put("INPUT_INFO", ddList.getOrdd_name());
                                    jsonArray.put(object);
                                }
                            }
                        } else if (questions.getType().equals("1") || questions.getType().equals("4") || questions.getType().equals("8") || questions.getType().equals("10")) {
                            String infoStr = questions.getEditText().getText().toString().trim();
                            object.put("INPUT_INFO", infoStr);
                            jsonArray.put(object);
                            // The answer of the field with exactly this name is also sent as the
                            // top-level TYSHXY_CODE parameter.
                            if (questions.getName().equals("统一社会信用代码")){
                                map.put("TYSHXY_CODE", infoStr);//公司信用代码编号
                            }
                        } else if (questions.getType().equals("5") || questions.getType().equals("6") || questions.getType().equals("11")|| questions.getType().equals("12")|| questions.getType().equals("13")|| questions.getType().equals("18")|| questions.getType().equals("19")|| questions.getType().equals("20")) {
                            // A type "6" field with this exact name sends the current time
                            // formatted by DateUtil instead of what is displayed.
                            if(questions.getType().equals("6")&&questions.getName().equals("提交日期")){
                                object.put("INPUT_INFO", DateUtil.getTime(new Date(System.currentTimeMillis())));
                                jsonArray.put(object);
                            }else {
                                String infoStr = questions.getTextView().getText().toString().trim();
                                object.put("INPUT_INFO", infoStr);
                                jsonArray.put(object);
                                //行业
                                if(questions.getType().equals("18")){
                                    if (StringUtil.isNullOrEmpty(questions.getOptiosId())) {//未选择时使用传入的行业
                                        map.put("TRADE_MANAGE_ID",IntentTradeId);
                                    } else {
                                        map.put("TRADE_MANAGE_ID",questions.getOptiosId());
                                    }
                                }else if (questions.getType().equals("19")){
                                    map.put("GMFL_CODE",questions.getOptiosId());
                                }else if (questions.getType().equals("20")){
                                    map.put("WADING_OBJECT",infoStr);
                                }

                            }
                        } else if (questions.getType().equals("7")) {
                            String infoStr = "";
                            String strimg = "";
                            // Without new picks, the existing image URLs are comma-joined, so
                            // ["a","b","c"] becomes "a,b,c". With new picks, INPUT_INFO is "" and
                            // the files themselves go in the multipart "FILES" part from addList.
                            if (addList.size() == 0) {
                                for (int j = 0; j < imageAdapter.getImageUrl().size(); j++) {
                                    if (j == imageAdapter.getImageUrl().size() - 1) {
                                        strimg = imageAdapter.getImageUrl().get(j);
                                    } else {
                                        strimg=imageAdapter.getImageUrl().get(j) + ",";
                                    }
                                    infoStr=infoStr+strimg;
                                }
                                object.put("INPUT_INFO", infoStr);
                            }else {
                                object.put("INPUT_INFO", "");
                            }
                            jsonArray.put(object);
                        } else if (questions.getType().equals("9")) {
                            // Video priority: the id uploaded this session, then the question's
                            // stored value if the adapter still lists a video, else "".
                            if(TextUtils.isEmpty(videoStr)){
                                if(videoAdapter.getVideoUrl().size()==0){
                                    object.put("INPUT_INFO", "");
                                }else {
                                    object.put("INPUT_INFO", questions.getValue());
                                }
                            }else {
                                object.put("INPUT_INFO", videoStr);
                            }

                            jsonArray.put(object);
                        }
                    }
                }
            }
            map.put("formData", jsonArray.toString());
            // Ensures each top-level parameter is present, with "" when no question supplied it.
            if(!map.containsKey("TYSHXY_CODE")){
                map.put("TYSHXY_CODE", "");
            }
            if(!map.containsKey("TRADE_MANAGE_ID")){
                map.put("TRADE_MANAGE_ID","");
            }
            if(!map.containsKey("GMFL_CODE")){
                map.put("GMFL_CODE","");
            }
            if(!map.containsKey("WADING_OBJECT")){
                map.put("WADING_OBJECT","");
            }
            promptDialog.showLoading("保存中");
            // Multipart upload of every path in addList under the "FILES" part together with all
            // form parameters.
            OkHttpImageUtils.getInstance().ImgMoreWithVideoUp(UrlUtils.InfoSave, addList,map, "FILES",  new OkHttpImageUtils.OkHttpCallBackLinener() {
                @Override
                public void failure(Exception e) {
                    promptDialog.showError("连接失败");
                }

                @Override
                public void success(String responses) {
                    try {
                        JSONObject jsonObject = new JSONObject(responses);
                        // On STATUS 200 the activity returns RESULT_OK with an empty Intent and
                        // finishes. Other statuses show INFO and keep the user on the form.
                        if (jsonObject.getInt("STATUS") == 200) {
                            //短暂的进度show后，会调用成功显示
                            promptDialog.showSuccess("保存成功");
                            Intent it = new Intent();
                            FillFromActivity.this.setResult(Activity.RESULT_OK, it);
                            finish();
                        } else {
                            promptDialog.showError(jsonObject.getString("INFO"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        promptDialog.showError("保存失败");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算listview高度
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the ListView keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated fresh and measured with unconstrained specs, so the total is the
        // natural height of all rows.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * 保存意外恢复数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-empty selections are saved, under the keys onCreate reads back. The casts
        // require the adapters to return ArrayList instances.
        super.onSaveInstanceState(outState);
        if (imageAdapter != null) {
            List<LocalMedia> selectList = imageAdapter.getLocalMediaData();
            if (selectList != null && selectList.size() > 0) {
                outState.putParcelableArrayList("selectorListImage", (ArrayList<? extends Parcelable>) selectList);
            }
        }
        if (videoAdapter != null) {
            List<LocalMedia> selectList = videoAdapter.getListLocal();
            if (selectList != null && selectList.size() > 0) {
                outState.putParcelableArrayList("selectorListVideo", (ArrayList<? extends Parcelable>) selectList);
            }
        }
    }

    /**
     * 清理缓存包括裁剪和压缩后的图片 注意:必须要在上传完成后调用 必须要获取权限
     */
    private void clearCache() {
        // 清空图片缓存，包括裁剪、压缩后的图片 注意:必须要在上传完成后调用 必须要获取权限
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            // With write permission the picker's cache directories are deleted; otherwise
            // permission is requested with request code 1 and nothing is deleted now.
            PictureFileUtils.deleteAllCacheDirFile(FillFromActivity.this);
        } else {
            ActivityCompat.requestPermissions(FillFromActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Confirmation dialog for saving. Only the positive button calls getUpdate, and
     * setClose(false) is passed to the dialog.
     */
    public void getDialog(String str){
        CommonDialog dialog=new CommonDialog(FillFromActivity.this);
        dialog.setMessage(str).setClose(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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

    //隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden when KeyBoardUtil judges the touch to be
        // outside the focused input. The event is then always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(FillFromActivity.this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);	//必不可少，否则所有的组件都不会有TouchEvent了
    }
    /**
     * 屏幕适配
     * */
    @Override
    public Resources getResources() {
        // Density is converted on every resource lookup with 360 as the design size and width as
        // the base, matching isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(),360,true);
        return super.getResources();
    }

    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the change check, which either asks for confirmation
        // or finishes.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            isModifyinfo();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks whether to leave and discard changes; confirming finishes without saving.
     */
    public void getBackDialog(){
        CommonDialog myDialog=new CommonDialog(this);
        myDialog.setMessage("确定返回?修改信息将不会保存").setClose(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                myDialog.dismiss();
                FillFromActivity.this.finish();
            }

            @Override
            public void onNegativeClick() {
                myDialog.dismiss();
            }
        }).show();

    }

    /**
     * 判断是否修改
     */
    public void isModifyinfo(){
        // Compares each question's current widget state with its stored value and stops at the
        // first difference. A change shows the discard dialog, while no change, or read-only mode,
        // finishes immediately.
        if(editFlag.equals("0")){
            Boolean isChange=false;
            for (QuestionOneBean reportAllList : bean) {
                for (QuestionSecondBean questions : reportAllList.getNodes()) {
                    String str="";
                    // For type "0", any child node reporting getModify() counts as a change.
                    if (questions.getType().equals("0")) {
                        for (QuestionThreeBean title: questions.getNodes()) {
                            if(title.getModify()){
                                isChange=true;
                                break;
                            }
                        }
                        if(isChange)
                            break;
                    }else{
                        if (questions.getType().equals("2")) {
                            List<String> listNames = new ArrayList<>();
                            for (QuestionSelectBean ddList : questions.getOaResearchDdLists()) {
                                if (ddList.getCheckBox().isChecked()) {
                                    listNames.add(ddList.getOrdd_name());
                                }
                            }
                            // Stored checkbox values are split on commas and compared with the
                            // checked names as sorted lists. An empty stored value splits to [""],
                            // whose string form "[]" equals that of an empty checked list, so no
                            // checks against "" counts as unchanged.
                            String[] rowDatas=questions.getValue().split(",");
                            List<String> list2 = new ArrayList<>();
                            for (int n=0;n<rowDatas.length;n++){
                                list2.add(rowDatas[n]);
                            }
                            // checkDiffrent5 returns true when the lists match, so false here
                            // means a change.
                            boolean isDifferent=checkDiffrent5(list2, listNames);
                            if(!isDifferent){
                                isChange=true;
                                break;
                            }
                        }else if (questions.getType().equals("3")) {
                            // The last flagged option wins; with none flagged, "" is compared
                            // against the stored value.
                            for (QuestionSelectBean listat : questions.getOaResearchDdLists()) {
                                if (listat.getCheckRadio()){
                                    str=listat.getOrdd_name();
                                }
                            }
                            if(!questions.getValue().equals(str)){
                                isChange=true;
                                break;
                            }
                        } else if (questions.getType().equals("1") || questions.getType().equals("4") || questions.getType().equals("8") || questions.getType().equals("10")){
                            // Compared untrimmed, so added or removed spaces alone count as a
                            // change.
                            String infoStr = questions.getEditText().getText().toString();
                            if(!questions.getValue().equals(infoStr)){
                                isChange=true;
                                break;
                            }
                        } else if (questions.getType().equals("5") || questions.getType().equals("6")|| questions.getType().equals("11")|| questions.getType().equals("12")|| questions.getType().equals("13")|| questions.getType().equals("18")|| questions.getType().equals("19")|| questions.getType().equals("20")) {
                            String infoStr = questions.getTextView().getText().toString();
                            if(!questions.getValue().equals(infoStr)){
                                isChange=true;
                                break;
                            }
                        } else if (questions.getType().equals("7")) {
                            // Any new pick counts as a change. Otherwise the adapter URLs are
                            // joined as getUpdate joins them, for example ["a","b"] into "a,b",
                            // and compared with the stored value.
                            if (addList.size() != 0) {//有新添
                                isChange=true;
                                break;
                            }else {
                                for (int j = 0; j < imageAdapter.getImageUrl().size(); j++) {
                                    if (j == imageAdapter.getImageUrl().size() - 1) {
                                        str=str+imageAdapter.getImageUrl().get(j);
                                    } else {
                                        str=str+imageAdapter.getImageUrl().get(j) + ",";
                                    }
                                }
                                if(!questions.getValue().equals(str)){
                                    isChange=true;
                                    break;
                                }
                            }
                        } else if (questions.getType().equals("9")) {
                            // An uploaded id counts as a change; otherwise the adapter's video ids
                            // are comma-joined and compared with the stored value.
                            if(!TextUtils.isEmpty(videoStr)){
                                isChange=true;
                                break;
                            }else {
                                for (int j = 0; j < videoAdapter.getVideoUrl().size(); j++) {
                                    if (j == videoAdapter.getVideoUrl().size() - 1) {
                                        str=str+videoAdapter.getVideoUrl().get(j);
                                    } else {
                                        str=str+videoAdapter.getVideoUrl().get(j) + ",";
                                    }
                                }
                                if(!questions.getValue().equals(str)){
                                    isChange=true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Carries the inner loop's break out of the outer group loop.
                if(isChange)
                    break;
            }

            if(isChange){
                getBackDialog();
            }else {
                FillFromActivity.this.finish();
            }
        }else {
            FillFromActivity.this.finish();
        }

    }


    /**
     * 排序后判断文字信息是否变化
     */
    private boolean checkDiffrent5(List<String> list1, List<String> list2) {
        // Both lists are sorted in place before comparing their string forms. For example,
        // ["b","a"] and ["a","b"] both become "[a, b]" and match.
        Collections.sort(list1);
        Collections.sort(list2);
        return list1.toString().equals(list2.toString());
    }

    /**
     * 吐司
     */
    public void showToast(String contetn){
        // Short toast centred on screen, used for all validation messages.
        Toast toast = Toast.makeText(this,contetn , Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Compresses the picked video into the public DCIM directory, then uploads the resulting path
     * as the multipart "FILE" part with the user id and token. The returned VIDEO_ID becomes
     * videoStr. The loading dialog appears only once compression has finished.
     */
    public void updateVideo(String sdPath) {
        //进行压缩
        String sdpath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath();//储存路径
        //视频压缩
        CompressVideoUtils.getCompressVideoTask(FillFromActivity.this, 10, new CompressVideoUtils.OnCompressListener() {
            @Override
            public void onFinishCompress(String videoPath, boolean isCompressed) {
                HashMap<String,String> map=new HashMap<>();
                map.put("USER_ID", SPUtil.getString("UserId"));
                map.put("TOKEN", SPUtil.getString("Token"));
                promptDialog.showLoading("上传视频中");
                //上传视频
                List<String > list=new ArrayList<>();
                list.add(videoPath);
                OkHttpImageUtils.getInstance().ImgMoreWithVideoUp(UrlUtils.DomainName+"apppicture/appVideoUpload",list, map,"FILE",new OkHttpImageUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        promptDialog.showError("上传视频失败");
                    }
                    @Override
                    public void success(String responses) {
                        try {
                            JSONObject jsonObject=new JSONObject(responses);
                            if (jsonObject.getInt("STATUS") == 200) {
                                //短暂的进度show后，会调用成功显示
                                promptDialog.showSuccess("上传视频成功");
                                // Saved only on STATUS 200; failures leave any earlier videoStr in
                                // place.
                                videoStr=jsonObject.getString("VIDEO_ID");
                            }else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A malformed response leaves the loading dialog and videoStr as they
                            // were.
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).execute(sdPath, sdpath);//第一个:源视频路径、第二个:储存目录

    }

    //查看单个视频链接
    public void getClickVideoUrl(String id){
        // Resolves a stored video id into a playable path and opens VideoDialogAcitvity with it.
        // Nothing opens when the path is empty.
        HashMap<String,String> videomap=new HashMap<>();
        videomap.put("VIDEO_ID", id);
        promptDialog.showLoading("获取中");
        new OkHttpRequest.Builder().url(UrlUtils.Video).type(1).body(videomap).callback(new AbsRequestCallBack<String>(){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    if (jsonObject.getInt("STATUS") == 200) {
                        promptDialog.showSuccess("成功");
                        // The path is read from the "VideoPath" object of the response.
                        VideoBean videoBean= FastJsonUtils.getJsonToBean(VideoBean.class,"VideoPath", response.responseBody);
                        if(!StringUtil.isNullOrEmpty(videoBean.getVIDEO_PATH())){//视频地址
                            Intent video=new Intent(FillFromActivity.this, VideoDialogAcitvity.class);
                            video.putExtra("url",videoBean.getVIDEO_PATH());
                            startActivity(video);
                        }
                    }else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

}
