/*
 * Runs a unit certification form that collects contact, unit, user number, water address, area,
 * social credit code and a certificate image, then uploads them together as one multipart request.
 * On start it requests the region list, which fills regionBeanList and feeds the area picker, and
 * it reads earlier values from the launching intent. Depending on the status id it either fills
 * the form read-only and loads the stored certificate with Glide, or fills it editable and
 * downloads the certificate bytes through mHandler. albumPath holds the certificate file to
 * upload; it is set by the saved download or by a camera or gallery pick, and submit refuses to
 * send while it is empty. After a successful submit the fields lock and isRefresh is set, so
 * leaving the screen returns RESULT_OK to the caller.
 */
package com.jaldador.Mine.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chaychan.viewlib.PowerfulEditText;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.jaldador.Mine.bean.RegionBean;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.MyTextWatch;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jessyan.autosize.AutoSizeCompat;
import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AttestationEditActivity extends BaseActivity {

    private PowerfulEditText name;
    private PowerfulEditText company;
    private PowerfulEditText phone;
    private PowerfulEditText code;
    private PowerfulEditText address;
    private PowerfulEditText socialCreditCode;
    private TextView   niceSpinner;
    private Button       search_button;
    private ImageView    imageView;
    private Button        button;
    private LinearLayout  lflag;
    private LinearLayout  show;
    private TextView tvShow;
    /**
     * Points at the private JPEG that mHandler writes from the downloaded certificate; it is only
     * written, while albumPath carries the path that is actually used.
     */
    private File files;
    private OptionsPickerView pvOptions;
    private PromptDialog promptDialog;
    /**
     * Filled asynchronously by getRegion. The area picker opens only once it has entries, and its
     * indexes are the picker's first-column positions.
     */
    private ArrayList<RegionBean> regionBeanList;
    private LocalMedia localMedia;
    /**
     * The selected area's WATER_AREA_MANAGE_ID, sent under that key. initView overwrites the empty
     * default with the AreaId extra, which may be null if absent, and a picker choice then
     * replaces it.
     */
    private String StrId="";
    /**
     * Path of the certificate image to upload. It stays null until a download is saved or a
     * picture is picked, and the submit check blocks sending while it is empty.
     */
    private String albumPath;
    private String StateId,StrShow,StrName,StrPhone,StrUnit,StrCode,StrAddress,StrArea,StrSocial,StrPath;
    /**
     * Becomes true only after the server accepts a submission; both the title back button and the
     * system back key then return RESULT_OK.
     */
    private Boolean isRefresh = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the
     * activity's main thread, so handleMessage may touch imageView even though OkHttp callbacks
     * post from a background thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 333 is acted on; getFlag2 sends it with the raw image bytes. A message
            // with any other what, such as the 555 sent on download failure, passes through
            // without effect.
            if (msg.what == 333) {
                byte[] pic = (byte[]) msg.obj;
                Bitmap bitmap = BitmapFactory.decodeByteArray(pic, 0, pic.length);

                //设置图片
                imageView.setImageBitmap(bitmap);
                try {
                    // Re-encoding the bitmap to a file gives the downloaded certificate a local
                    // path, so the user can resubmit without picking a new image. The fixed name
                    // means each download overwrites the same file.
                    files = saveFile(bitmap,"bitmapUpdate.jpg");
                    albumPath = files.getPath();
                } catch (IOException e) {
                    // If saving fails, albumPath keeps its earlier value, which may still be null
                    // and would then block submit.
                    e.printStackTrace();
                }
            }
        };
    };
    /**
     * Sets up the layout and status bar, wires the title back button, then builds the form in
     * initView, which must run after setContentView because it looks up the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation);
        /*透明状态栏*/
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(AttestationEditActivity.this);
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        TextView tv_title = findViewById(R.id.title);
        tv_title.setText("单位认证");
        // The result is set only when a submission succeeded during this visit; otherwise finish
        // returns the default canceled result.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRefresh){
                    Intent intent = new Intent();
                    //把返回数据存入Intent
                    setResult(RESULT_OK, intent);
                }
                //关闭Activity
               finish();
            }
        });
         initView();
    }
    /**
     * Binds views, starts the region request, fills the form from intent extras according to the
     * status id, and attaches the picker, user-number search, submit and image handlers.
     */
    public void initView(){
        show = findViewById(R.id.show);
        tvShow = findViewById(R.id.tvshow);
        name = findViewById(R.id.a_name);
        phone =findViewById(R.id.a_phone);
        company =findViewById(R.id.a_company);
        code =findViewById(R.id.a_code);
        search_button =findViewById(R.id.search_button);
        address =findViewById(R.id.a_address);
        socialCreditCode =findViewById(R.id.a_socialCreditCode);
        niceSpinner =findViewById(R.id.text);
        imageView =findViewById(R.id.a_image);
        button =findViewById(R.id.up);
        lflag =findViewById(R.id.linearflag);
        name.addTextChangedListener(new MyTextWatch(name));
        company.addTextChangedListener(new MyTextWatch(company));
        address.addTextChangedListener(new MyTextWatch(address));
        niceSpinner.measure(0,0);
        // This single dialog carries every loading, error and success message in the activity, and
        // onBackPressed consults it before leaving.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        regionBeanList =new ArrayList<>();
        // The request is asynchronous, so the area picker cannot open until its response has added
        // entries.
        getRegion();
        StateId = getIntent().getStringExtra("stateId");
        StrShow = getIntent().getStringExtra("show");
        StrName = getIntent().getStringExtra("name");
        StrPhone = getIntent().getStringExtra("phone");
        StrUnit = getIntent().getStringExtra("unit");
        StrCode = getIntent().getStringExtra("code");
        StrAddress = getIntent().getStringExtra("address");
        StrArea = getIntent().getStringExtra("Area");
        StrId = getIntent().getStringExtra("AreaId");
        StrSocial = getIntent().getStringExtra("socialCode");
        StrPath = getIntent().getStringExtra("path");
        // The status id must be present, since equals is called on it. The first two ids lead to
        // the read-only fill and the third to the editable fill with image download; any other id
        // leaves an empty editable form.
        if (StateId.equals("47ecafdde99c40b28e8be497ba215849")){
            getFlag1();
        }else if (StateId.equals("438d9e5ab48044d5b28e22805d133fed")){
            getFlag1();
        }else if (StateId.equals("bf90259e084a47e8b8ca3b0f9c82ea28")){
            getFlag2();
        }
        // A tap before the region list arrives, or after an empty or failed response, does nothing
        // visible.
        lflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionBeanList!=null && regionBeanList.size()>0) {
                    initOptionPicker();
                }
            }
        });
        // Request code 1888 is matched in onActivityResult together with result code 3 to fill the
        // user number.
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AttestationEditActivity.this, AddSearchCodeActivity.class);
                startActivityForResult(intent, 1888);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Strname = name.getText().toString().trim();
                String Strphone = phone.getText().toString().trim();
                String Strcompany = company.getText().toString().trim();
                String Strcode = code.getText().toString().trim();
                String Straddress = address.getText().toString().trim();
                String StrsocialCreditCode = socialCreditCode.getText().toString().trim();
                // Credentials are read at tap time from SPUtil and sent as USER_ID and TOKEN with
                // the form.
                String userId  = SPUtil.getString("UserId");
                String token   = SPUtil.getString("Token");
                // The area is taken from the displayed text, so text set by the intent fill or by
                // the picker both pass the check below.
                StrArea = niceSpinner.getText().toString();
                // Checks run in form order, and only the first empty field is reported before
                // returning; for example, with the phone and address both empty, only the phone
                // message appears.
                if (StringUtil.isNullOrEmpty(Strname)){
                    promptDialog.showError("请填写联系人");
                    return;
                }
                if (StringUtil.isNullOrEmpty(Strphone)){
                    promptDialog.showError("请填写联系电话");
                    return;
                }
                if (StringUtil.isNullOrEmpty(Strcompany)){
                    promptDialog.showError("请填写单位名称");
                    return;
                }
                if (StringUtil.isNullOrEmpty(Strcode)){
                    promptDialog.showError("请填写用户号");
                    return;
                }
                if (StringUtil.isNullOrEmpty(Straddress)){
                    promptDialog.showError("请填写用水地址");
                    return;
                }
                if (StringUtil.isNullOrEmpty(StrArea)){
                    promptDialog.showError("请选择所属地区");
                    return;
                }
                if (StringUtil.isNullOrEmpty(StrsocialCreditCode)){
                    promptDialog.showError("请填写社会信用代码");
                    return;
                }
                if (StringUtil.isNullOrEmpty(albumPath)){
                    promptDialog.showError("请上传统一社会信用代码证书");
                    return;
                }
                // Throttles repeated taps so one upload is not sent twice; a tap within the window
                // only shows a toast.
                if (!OnClickUtil.isFastDoubleClick()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("USER_ID", userId);
                    map.put("TOKEN", token);
                    // The two type fields are sent as fixed values, and USER_IDEN_ID comes from
                    // the id extra of the launching intent.
                    map.put("IDEN_TYPE", "2");
                    map.put("USER_IDEN_TYPE_ID", "2");
                    map.put("USER_IDEN_ID", getIntent().getStringExtra("id"));
                    map.put("USER_IDEN_STATUS_ID", StateId);
                    map.put("USER_NAME", Strname);
                    map.put("USER_PHONE", Strphone);
                    map.put("UNIT_NAME", Strcompany);
                    map.put("CODE", Strcode);
                    map.put("ADDRESS", Straddress);
                    // If the picker was never used, this is still the AreaId extra from the
                    // intent.
                    map.put("WATER_AREA_MANAGE_ID", StrId);
                    map.put("TYSHXY_CODE", StrsocialCreditCode);
                    promptDialog.showLoading("提交中");
                    // Sends the map as form fields plus the file at albumPath under the part name
                    // FILE to the AppAuthAdd endpoint.
                    OkHttpImageUtils.getInstance().uploadImg(UrlUtils.AppAuthAdd, albumPath, map, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                        @Override
                        public void failure(Exception e) {
                            promptDialog.showError("连接失败");
                        }

                        @Override
                        public void success(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // STATUS 200 means accepted. The form is then locked the same way
                                // getFlag1 locks it, the status banner shows the review notice,
                                // and isRefresh is raised.
                                if (object.getInt("STATUS")==200){
                                    promptDialog.showSuccess("提交成功");
                                    name.setEnabled(false);
                                    name.setFocusableInTouchMode(false);
                                    phone.setEnabled(false);
                                    phone.setFocusableInTouchMode(false);
                                    company.setEnabled(false);
                                    company.setFocusableInTouchMode(false);
                                    code.setEnabled(false);
                                    code.setFocusableInTouchMode(false);
                                    address.setEnabled(false);
                                    address.setFocusableInTouchMode(false);
                                    lflag.setEnabled(false);
                                    lflag.setFocusableInTouchMode(false);
                                    socialCreditCode.setEnabled(false);
                                    socialCreditCode.setFocusableInTouchMode(false);
                                    // Disabling the image also blocks getDialog, so the
                                    // certificate cannot be changed after submission.
                                    imageView.setEnabled(false);
                                    button.setEnabled(false);
                                    button.setVisibility(View.GONE);
                                    search_button.setEnabled(false);
                                    search_button.setVisibility(View.INVISIBLE);
                                    show.setVisibility(View.VISIBLE);
                                    tvShow.setText("审核中,工作人员会在1-3个工作日内完成审核");
                                    isRefresh = true;
                                }else {
                                    // The server's INFO text is shown as is. A body that is not
                                    // valid JSON is logged and a generic error is shown.
                                    promptDialog.showError(object.getString("INFO"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                promptDialog.showError("连接失败");
                            }
                        }
                    });
                }else {
                    Toast.makeText(AttestationEditActivity.this , "请不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens the camera or gallery sheet; in the read-only fill the image is disabled, so this
        // never fires there.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog();
            }
        });
    }
    /**
     * 选择所属地区
     */
    private void initOptionPicker() {
        // A new picker is built on every tap over the current regionBeanList; only options1 is
        // used because the picker is given a single list.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // StrArea is set from getPickerViewText while the label shows WATER_AREA_NAME;
                // submit re-reads StrArea from the label, so the displayed name is what gets
                // checked.
                StrArea = regionBeanList.get(options1).getPickerViewText();
                StrId =regionBeanList.get(options1).getWATER_AREA_MANAGE_ID();
                niceSpinner.setText(regionBeanList.get(options1).getWATER_AREA_NAME());

            }
        }).setTitleText("所属地区")
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(getResources().getColor(R.color.btok))
                .setSubmitColor(getResources().getColor(R.color.btok))
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//设置默认选中项
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();
        // Passing one list makes a one-column picker, whose positions match regionBeanList
        // indexes.
        pvOptions.setPicker(regionBeanList);
        pvOptions.show();
    }

    /**
     * 获取所有区
     */
    public void getRegion(){
        // Posts the stored credentials to RegionSearch and, on STATUS 200, appends the regionList
        // array of the response to regionBeanList.
        HashMap<String,String> map = new HashMap<>();
        map.put("USER_ID",SPUtil.getString("UserId"));
        map.put("TOKEN",SPUtil.getString("Token"));
        new OkHttpRequest.Builder().
                url(UrlUtils.RegionSearch).
                type(1).
                body(map).
                callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            if (object.getInt("STATUS")==200){
                                // Results are appended rather than replacing the list, so a second
                                // call would add duplicate areas to the picker.
                                List<RegionBean> regionBean = FastJsonUtils.getJsonToList(RegionBean.class,response.responseBody,"regionList");
                                regionBeanList.addAll(regionBean);
                            }else {
                                // A non-200 status shows the server's INFO text, and the list
                                // stays as it was.
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("获取地区失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A network failure leaves regionBeanList empty, so the area row stays
                        // inert for this visit.
                        promptDialog.showError("连接失败");
                    }
                }).build().request();
    }
    /**
     * 回填认证信息，全部只读
     */
    public void getFlag1(){
        // Fills every field from the intent extras and disables every input, including the area
        // row and the image, and removes the submit button, so the screen can only be viewed.
        show.setVisibility(View.VISIBLE);
        tvShow.setText(StrShow);
        name.setText(StrName);
        name.setEnabled(false);
        name.setFocusableInTouchMode(false);
        phone.setText(StrPhone);
        phone.setEnabled(false);
        phone.setFocusableInTouchMode(false);
        company.setEnabled(false);
        company.setFocusableInTouchMode(false);
        company.setText(StrUnit);
        code.setEnabled(false);
        code.setFocusableInTouchMode(false);
        code.setText(StrCode);
        address.setEnabled(false);
        address.setFocusableInTouchMode(false);
        address.setText(StrAddress);
        lflag.setEnabled(false);
        lflag.setFocusableInTouchMode(false);
        niceSpinner.setText(StrArea);
        socialCreditCode.setEnabled(false);
        socialCreditCode.setFocusableInTouchMode(false);
        socialCreditCode.setText(StrSocial);
        button.setEnabled(false);
        button.setVisibility(View.GONE);
        search_button.setEnabled(false);
        search_button.setVisibility(View.INVISIBLE);
        // albumPath is never set on this path, which is harmless because the submit button is
        // gone.
        imageView.setEnabled(false);
        // Glide shows the certificate from DomainName plus the stored path, with a placeholder
        // while loading, and caches it on disk.
        Glide.with(this)
                .load(UrlUtils.DomainName+StrPath)
                .centerCrop()
                .placeholder(R.mipmap.feedimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
    /**
     * 回填认证信息并下载证书图片，可重新编辑提交
     */
    public void getFlag2() {
        // Fills the fields from the intent but leaves them editable, then fetches the stored
        // certificate bytes so they can be saved as a file and resubmitted.
        show.setVisibility(View.VISIBLE);
        tvShow.setText(StrShow);
        name.setText(StrName);
        phone.setText(StrPhone);
        company.setText(StrUnit);
        code.setText(StrCode);
        address.setText(StrAddress);
        niceSpinner.setText(StrArea);
        socialCreditCode.setText(StrSocial);
        // A fresh OkHttpClient is made for this one request; enqueue runs the callbacks on an
        // OkHttp background thread, which is why results go through mHandler.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UrlUtils.DomainName+StrPath)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is posted with what 555 and a text in the data bundle, which
                // handleMessage does not act on, so the image stays blank and albumPath stays
                // null.
                Message message = new Message();
                message.what = 555;
                Bundle bundle = new Bundle();
                bundle.putString("msg", "连接失败");
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
            //子线程中
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Only HTTP 200 reads the body; bytes loads it fully into memory and closes it,
                // while other codes close the response explicitly.
                if (response.code() == 200) {
                    byte[] pic = response.body().bytes();   //二进制数据
                    //将二进制数据传到Handler
                    Message msg = mHandler.obtainMessage();
                    msg.obj = pic;
                    msg.what = 333;
                    mHandler.sendMessage(msg);
                } else {
                    response.close();
                }
            }
        });

    }
    //点击照片
    public void getDialog() {
        // A separate PromptDialog is used for the sheet, so dismissing it does not disturb
        // promptDialog.
        final PromptDialog dI = new PromptDialog(this);
        // 获得AlertDialogBuilder
        PromptButton cancel = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                dI.dismiss();
            }
        });
        cancel.setTextColor(Color.parseColor("#0076ff"));
        dI.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        // The sheet offers cancel, camera and gallery; the chosen picture comes back through
        // onActivityResult.
        dI.showAlertSheet("", true, cancel, new PromptButton("拍照", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        PictureSelector.create(AttestationEditActivity.this)
                                .openCamera(SelectMimeType.ofImage())
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        if (call != null) {
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                })
                                .forResultActivity(PictureConfig.REQUEST_CAMERA);
                    }
                }),
                new PromptButton("从相册中选择", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        PictureSelector.create(AttestationEditActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        if (call != null) {
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                })
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                }));

    }

    /**
     * 选择图片、查询用户号的结果回调
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the camera and gallery picks, both of which must return RESULT_OK, and the
        // user-number search result.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 图片、视频、音频选择结果回调
                    if (PictureSelector.obtainSelectorList(data).get(0) == null){
                        return;
                    }else {
                        localMedia = PictureSelector.obtainSelectorList(data).get(0);
                        // 例如 LocalMedia 里面返回五种 path
                        // 1.media.getPath(); 为原图 path
                        // 2.media.getCutPath();为裁剪后 path，需判断 media.isCut();是否为 true  注意：音视频除外
                        // 3.media.getCompressPath();为压缩后 path，需判断 media.isCompressed();是否为 true  注意：音视频除外
                        // 4.media.isOriginal();是否开启原图功能，若为 true，则返回 media.getOriginalPath()
                        // 5.如果裁剪並压缩了，已压缩为准，因为是先裁剪后压缩的
                        String path;
                        // A compressed path is preferred. Otherwise devices below Android 10 use
                        // the raw path and newer ones use getAvailablePath. For example, an
                        // uncompressed gallery pick on Android 11 takes getAvailablePath.
                        if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                path = localMedia.getPath();
                            } else {
                                path = localMedia.getAvailablePath();
                            }
                        }
                        // albumPath is replaced only by a valid file. A file of size zero or a
                        // missing file only raises the toast asking for another pick.
                        if (FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_KB) > 0) {
                            albumPath = path;
                            // The preview is decoded from the same file that will be uploaded.
                            Bitmap mBitmap = BitmapFactory.decodeFile(albumPath);
                            imageView.setImageBitmap(mBitmap);
                        }else {
                            Toast.makeText(this,"选择的图片无效，请重新选择",Toast.LENGTH_LONG).show();
                        }
                        break;
                    }

            }
        } else if (requestCode == 1888 && resultCode == 3) {
            // 查询到的用户号
            String result = data.getStringExtra("result");
            code.setText(result);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app's private files directory, replacing
     * any file of the same name, and returns a File for that same location.
     */
    public File saveFile(Bitmap bm, String fileName) throws IOException {
        FileOutputStream fos = openFileOutput(fileName,MODE_PRIVATE);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        // The returned File points at the path openFileOutput wrote to, since both resolve against
        // getFilesDir.
        return new File(getFilesDir(), fileName);
    }

    @Override
    protected void onDestroy() {
        // The picker's cache directories are cleared only when external storage write permission
        // is held; otherwise they are left in place.
        super.onDestroy();
        // 清除所有图片缓存
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        }

    }

    @Override
    public Resources getResources() {
        // Every resource lookup, including the colors fetched in onCreate, first passes through
        // AutoSize's density adjustment.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }
    @Override
    public void onBackPressed() {
        // The screen closes only when promptDialog.onBackPressed returns true; otherwise the press
        // goes no further.
        if (promptDialog.onBackPressed()) {
            if (isRefresh){
                Intent intent = new Intent();
                //把返回数据存入Intent
                setResult(RESULT_OK, intent);
            }
            super.onBackPressed();
        }
    }

    /**
     * On each touch-down, hides the soft keyboard when KeyBoardUtil decides the touch falls
     * outside the focused input, then always passes the event on so normal handling continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // 点击输入框以外区域时收起软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev))
            {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
