/*
 * Runs a unit certification form that collects contact, phone, unit name, user number, water
 * address, region, social credit code and one certificate image, then uploads them together as one
 * multipart request. On creation, getRegion fetches the region list into regionBeanList; the
 * region picker opens only once that list is non-empty, and a choice fills strId and the region
 * text. The image path comes back through onActivityResult into albumPath, which submission
 * requires. The user number can also be filled from AddSearchCodeActivity. A successful submit
 * locks the form and sets isRefresh, so that both back paths then return RESULT_OK to the caller.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单位认证
 */
public class AddAttestationActivity extends BaseActivity {
    /**
     * Container that stays hidden until a submission succeeds; it is then shown with the review
     * message placed in tvShow.
     */
    private LinearLayout show;
    private TextView tvShow;
    private PowerfulEditText name;
    private PowerfulEditText phone, company;
    private PowerfulEditText code;
    private Button search_button;
    private PowerfulEditText address;
    private PowerfulEditText socialCreditCode;
    private TextView niceSpinner;
    private ImageView imageView;
    private Button button;
    /**
     * Path of the chosen certificate image. It stays null until a picker result arrives, and is
     * cleared again when that file measures 0 KB or less; submit refuses to send while it is null
     * or empty.
     */
    private String albumPath;
    /**
     * Holds the picker's display text after a choice, but submit overwrites it with niceSpinner's
     * current text before validating, so the visible text is what the check actually tests.
     */
    private String strRegion = "";
    /**
     * WATER_AREA_MANAGE_ID of the chosen region. It is an empty string until the picker reports a
     * choice, and it is sent as WATER_AREA_MANAGE_ID.
     */
    private String strId = "";
    private LinearLayout lflag;
    private PromptDialog promptDialog;
    /**
     * Filled asynchronously by getRegion with addAll and read by the picker; it is only fetched
     * once, from initView, so entries are not duplicated.
     */
    private ArrayList<RegionBean> regionBeanList;
    private OptionsPickerView pvOptions;
    /**
     * Boxed flag, false until the server confirms a submission; the title back button and
     * onBackPressed read it to decide whether to report RESULT_OK.
     */
    private Boolean isRefresh = false;

    /**
     * The layout must be set before any findViewById call, and initView runs last so that the
     * title bar is already wired before the form is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation);
        //【公共部分】设置标题栏到状态栏;
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("单位认证");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRefresh) {
                    Intent intent = new Intent();
                    // The caller only gets RESULT_OK after a successful submission
                    // (isRefresh true); otherwise finishing reports no result.
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        initView();
    }

    public void initView() {
        show = findViewById(R.id.show);
        tvShow = findViewById(R.id.tvshow);
        name = (PowerfulEditText) findViewById(R.id.a_name);
        phone = (PowerfulEditText) findViewById(R.id.a_phone);
        company = (PowerfulEditText) findViewById(R.id.a_company);
        code = (PowerfulEditText) findViewById(R.id.a_code);
        search_button = (Button) findViewById(R.id.search_button);
        address = (PowerfulEditText) findViewById(R.id.a_address);
        socialCreditCode = findViewById(R.id.a_socialCreditCode);
        niceSpinner = (TextView) findViewById(R.id.text);
        imageView = findViewById(R.id.a_image);
        button = (Button) findViewById(R.id.up);
        lflag = (LinearLayout) findViewById(R.id.linearflag);
        //EditText监听文字改变
        name.addTextChangedListener(new MyTextWatch(name));
        company.addTextChangedListener(new MyTextWatch(company));
        address.addTextChangedListener(new MyTextWatch(address));
        niceSpinner.measure(0, 0);
        // One dialog is shared by validation errors, loading, server results and onBackPressed;
        // touchAble(false) keeps taps from passing through it while it shows.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).withAnim(false)
                .round(3).loadingDuration(3000).backAlpha(0);
        regionBeanList = new ArrayList<>();
        // The fetch starts here, before the region row is clickable; a tap that arrives before the
        // response does nothing because of the size check below.
        getRegion();
        lflag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionBeanList != null && regionBeanList.size() > 0)
                    initOptionPicker();
            }
        });
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAttestationActivity.this, AddSearchCodeActivity.class);
                // Request code 1888 is matched in onActivityResult together with result code 3,
                // which carries the searched user number in the "result" extra.
                startActivityForResult(intent, 1888);
            }
        });
        //提交新认证
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is read and trimmed at tap time, so text made only of spaces counts
                // as empty in the checks below.
                final String a_name = name.getText().toString().trim();
                final String a_phone = phone.getText().toString().trim();
                final String a_company = company.getText().toString().trim();
                final String a_code = code.getText().toString().trim();
                final String a_address = address.getText().toString().trim();
                final String a_creditCode = socialCreditCode.getText().toString().trim();
                final String userId = SPUtil.getString("UserId");
                final String token = SPUtil.getString("Token");
                strRegion = niceSpinner.getText().toString();
                // Checks run in a fixed order and stop at the first gap; for example, with both
                // name and phone empty, only "请填写联系人" is shown and the request is not sent.
                if (StringUtil.isNullOrEmpty(a_name)) {
                    promptDialog.showError("请填写联系人");
                    return;
                }
                if (StringUtil.isNullOrEmpty(a_phone)) {
                    promptDialog.showError("请填写联系电话");
                    return;
                }
                if (StringUtil.isNullOrEmpty(a_company)) {
                    promptDialog.showError("请填写单位名称");
                    return;
                }
                if (StringUtil.isNullOrEmpty(a_code)) {
                    promptDialog.showError("请填写用户号");
                    return;
                }
                if (StringUtil.isNullOrEmpty(a_address)) {
                    promptDialog.showError("请填写用水地址");
                    return;
                }
                if (StringUtil.isNullOrEmpty(strRegion)) {
                    promptDialog.showError("请选择所属地区");
                    return;
                }
                if (StringUtil.isNullOrEmpty(a_creditCode)) {
                    promptDialog.showError("请填写社会信用代码");
                    return;
                }
                if (StringUtil.isNullOrEmpty(albumPath)) {
                    promptDialog.showError("请上传统一社会信用代码证书");
                    return;
                }
                // A second tap inside OnClickUtil's double-click window shows a toast instead of
                // sending a second upload.
                if (!OnClickUtil.isFastDoubleClick()) {
                    HashMap<String, String> map = new HashMap<>();
                    // USER_ID and TOKEN come from SPUtil; IDEN_TYPE and USER_IDEN_TYPE_ID are
                    // fixed to "2", and the two status/id keys are sent as empty strings for a new
                    // certification.
                    map.put("USER_ID", userId);
                    map.put("TOKEN", token);
                    map.put("IDEN_TYPE", "2");
                    map.put("USER_IDEN_TYPE_ID", "2");
                    map.put("USER_IDEN_ID", "");
                    map.put("USER_IDEN_STATUS_ID", "");
                    map.put("USER_NAME", a_name);
                    map.put("USER_PHONE", a_phone);
                    map.put("UNIT_NAME", a_company);
                    map.put("CODE", a_code);
                    map.put("ADDRESS", a_address);
                    map.put("WATER_AREA_MANAGE_ID", strId);
                    map.put("TYSHXY_CODE", a_creditCode);
                    //加载动画
                    promptDialog.showLoading("提交中");
                    //调用OKHttp图片类，进行提交
                    OkHttpImageUtils.getInstance().uploadImg(UrlUtils.AppAuthAdd, albumPath, map, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                        @Override
                        public void success(String string) {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // Only STATUS 200 counts as success; any other status shows the
                                // server's INFO text. A reply that is not JSON, or that lacks
                                // STATUS or INFO, lands in the catch and shows a generic failure.
                                if (jsonObject.getInt("STATUS") == 200) {
                                    promptDialog.showSuccess("提交成功");
                                    // Each input, the region row and the image are disabled so the
                                    // submitted data cannot be edited or re-picked while the
                                    // request is under review.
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
                                    imageView.setEnabled(false);
                                    button.setEnabled(false);
                                    //隐藏button
                                    button.setVisibility(View.GONE);
                                    //显示以下出现的文字“审核中”
                                    show.setVisibility(View.VISIBLE);
                                    tvShow.setText("审核中,工作人员会在1-3个工作日内完成审核");
                                    // Set last, after the form is locked, so that a later back
                                    // press reports RESULT_OK to the caller.
                                    isRefresh = true;
                                } else {
                                    promptDialog.showError(jsonObject.getString("INFO"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                promptDialog.showError("提交失败");
                            }
                        }

                        @Override
                        public void failure(Exception e) {
                            // Reached on transport errors, where no server reply was parsed.
                            promptDialog.showError("连接失败");
                        }
                    });

                } else {
                    Toast.makeText(AddAttestationActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //选择照片，request_code=909 拍照，request_code=188选择图片
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera/gallery sheet; the chosen image comes back in onActivityResult.
                getDialog();
            }
        });
    }


    //获取所属地区列表
    public void getRegion() {
        // Sends the stored user id and token as the request body for the region list.
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        OkHttpRequest okHttpRequest = new OkHttpRequest.Builder()
                .url(UrlUtils.RegionSearch)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                // Parses the "regionList" array into RegionBean objects and
                                // appends them to the shared list that initOptionPicker displays.
                                List<RegionBean> list = FastJsonUtils.getJsonToList(RegionBean.class, response.responseBody, "regionList");
                                regionBeanList.addAll(list);

                            } else {
                                // Any non-200 STATUS leaves regionBeanList empty, so the region
                                // row stays inert.
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("获取地区失败");
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        promptDialog.showError("连接失败");
                    }
                })
                .build();
        okHttpRequest.request();
    }

    /**
     * Builds a new single-level picker on every tap over regionBeanList; only the first-level
     * index options1 is used when a choice is made.
     */
    private void initOptionPicker() {//条件选择器初始化
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                strRegion = regionBeanList.get(options1).getPickerViewText();
                strId = regionBeanList.get(options1).getWATER_AREA_MANAGE_ID();
                // The shown name becomes niceSpinner's text, which submit then uses as the region
                // check value.
                niceSpinner.setText(regionBeanList.get(options1).getWATER_AREA_NAME());
            }
        })
                .setTitleText("所属地区")
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(getResources().getColor(R.color.btok))
                .setSubmitColor(getResources().getColor(R.color.btok))
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        // The picker reads its entries from the same list instance that getRegion filled.
        pvOptions.setPicker(regionBeanList);
        pvOptions.show();
    }

    //调用相机或者相册
    public void getDialog() {
        // A local dialog that shadows the field; the cancel button dismisses only this sheet, not
        // the shared dialog.
        final PromptDialog promptDialog = new PromptDialog(this);
        PromptButton cancel = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
            }
        });
        cancel.setTextColor(Color.parseColor("#0076ff"));
        promptDialog.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        // Shows an untitled action sheet with cancel, camera and gallery choices.
        promptDialog.showAlertSheet("", true, cancel, new PromptButton("拍照", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // Camera capture returns under REQUEST_CAMERA. The sandbox engine copies
                        // the captured file into the app sandbox and reports the source path
                        // paired with that copy.
                        PictureSelector.create(AddAttestationActivity.this)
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
                        // Gallery selection uses Glide for thumbnails and is limited to exactly
                        // one image, returned under CHOOSE_REQUEST.
                        PictureSelector.create(AddAttestationActivity.this)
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
                })
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does not return RESULT_OK, so albumPath and the preview stay as they
        // were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // The gallery and camera results are handled identically. Each returns
                // at most one image, because the gallery is limited to exactly one selection.
                case PictureConfig.CHOOSE_REQUEST://相机，或者相册
                case PictureConfig.REQUEST_CAMERA:
                    // obtainSelectorList is read twice; both reads refer to the same first item.
                    if ((PictureSelector.obtainSelectorList(data)).get(0) != null) {
                        LocalMedia media = PictureSelector.obtainSelectorList(data).get(0);
                        // A compressed file's path is used first. Otherwise, from Android 10 on,
                        // the copy made by the sandbox file engine, set in both picker calls, is
                        // read through getAvailablePath, because the plain path may not be
                        // readable as a file there.
                        if (media.isCompressed()) {
                            //这个不能为空
                            albumPath = media.getCompressPath();
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { //低于Android 10
                                albumPath = media.getPath();
                            } else {  //高于Android 10，通过AvailablePath获取
                                albumPath = media.getAvailablePath();
                            }
                        }
                        // albumPath is assigned before this check. A file rejected here clears it,
                        // so the submit button asks for an image again.
                        double imgSize = FileSizeUtil.getFileOrFilesSize(albumPath, FileSizeUtil.SIZETYPE_KB);
                        // The size is measured in KB. For example, a 250 KB photo passes and is
                        // previewed, while a missing or empty file measures 0 and is rejected.
                        if (imgSize > 0) {
                            // The full-size bitmap is decoded only for the preview; the upload
                            // reads the file at albumPath, not this bitmap.
                            Bitmap bitmap = BitmapFactory.decodeFile(albumPath);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            albumPath = null;
                            Toast.makeText(this,
                                    "选择的图片无效，请重新选择", Toast.LENGTH_LONG).show();

                        }

                    }
                    break;
            }
        } else if (requestCode == 1888 && resultCode == 3) {
            String str = data.getStringExtra("result");
            code.setText(str);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the superclass teardown first, then clears the picker cache.
        super.onDestroy();
        // The picker's cache files are only deleted when write permission is already granted.
        // Otherwise the cache is left in place.
        if (PermissionChecker.isCheckWriteExternalStorage(this))
            PictureFileUtils.deleteAllCacheDirFile(this);
    }

    //设置软件字体大小为正常模式，此刻不会随着调节系统字体大小而发生变化
    @Override
    public Resources getResources() {
        //注意，一开始执行这条代码，是配置成等比例实现
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        // Density conversion runs on every call before resources are returned, so the color
        // lookups in onCreate and the picker also use the adapted metrics.
        return super.getResources();

    }

    @Override
    public void onBackPressed() {
        // The screen is only left when the shared dialog's onBackPressed returns true; otherwise
        // the press is left to the dialog.
        if (promptDialog.onBackPressed()) {// 点击对话框区域以外，对话框不会消失,所以这里需要判断一下
            // Same rule as the title back button: RESULT_OK is set only after a successful
            // submission.
            if (isRefresh) {
                Intent intent2 = new Intent();
                setResult(RESULT_OK, intent2);
            }
            super.onBackPressed();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. KeyBoardUtil decides from the focused view and the touch
        // whether the keyboard should close, and if so hides it through that view's window token.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = AddAttestationActivity.this.getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(AddAttestationActivity.this, v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev);
    }

}
