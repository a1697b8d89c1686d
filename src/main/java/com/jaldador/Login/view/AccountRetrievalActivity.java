/*
 * Runs the account-recovery form, where a user proves an old phone number, verifies a new one by
 * SMS code, sets a new password and uploads a certificate image with a reason. Tapping the code
 * button validates the new number, locks the button behind a 60-second countdown and requests a
 * code, and any failed or rejected request unlocks the button early. Tapping the image opens a
 * single-image gallery picker whose chosen path is stored in selectImageCard. The submit button
 * checks every field in a fixed order, then uploads the form and image together and closes the
 * screen when the server replies with STATUS 200.
 */
package com.jaldador.Login.view;

import android.content.Context;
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


import com.chaychan.viewlib.PowerfulEditText;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DefineTimerUtil;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.jessyan.autosize.AutoSizeCompat;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All UI and network callbacks here update views and promptDialog directly, so initView must run
 * before any listener, timer or request can fire.
 */
public class AccountRetrievalActivity extends BaseActivity{

    private PowerfulEditText editHistory, editCount, editCode, editPwd, editReason;
    private Button btnCode, btnRetrieval;
    private ImageView unitCard;
    /**
     * Holds the path of the picked certificate image, and the empty string means no usable image
     * yet; the submit check relies on that empty value.
     */
    private String selectImageCard = "";
    private PromptDialog promptDialog;
    /**
     * Shared by startTimer, getCode and onDestroy, so a failed code request or a closed screen can
     * stop the countdown that startTimer began.
     */
    private DefineTimerUtil countDownTimer;
    /**
     * Remaining whole seconds from the last tick, written only by onTick.
     */
    private int allSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countretrieval);
        // Together with the translucent status and the main colour below, this makes the title bar
        // area sit under a coloured status bar.
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        // Registers this activity with the application singleton's activity list.
        MyApp.getInstance().addActivity(this);

        LinearLayout back= findViewById(R.id.title_back);

        TextView title = findViewById(R.id.title);
        title.setText("账号申请找回");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        
    }

    public void initView(){
        editHistory = findViewById(R.id.history_count);
        editCount = findViewById(R.id.edit_phone);
        btnCode = findViewById(R.id.fbutton);
        editCode = findViewById(R.id.edit_code);
        editPwd = findViewById(R.id.edit_password);
        unitCard = findViewById(R.id.unit_card);
        editReason = findViewById(R.id.edit_reason);
        btnRetrieval = findViewById(R.id.retrieval);
        promptDialog = new PromptDialog(this);
        // One shared dialog serves for loading, success and error prompts, so each new prompt
        // replaces whatever the previous step showed.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from StringUtil.PhoneRule is treated as an invalid number, both
                // here and in the submit checks.
                if (StringUtil.PhoneRule(editCount.getText().toString())){
                    promptDialog.showError("请输入正确的手机号");
                }else{
                    // The button is disabled and the countdown started before the request goes
                    // out, so a second tap during the network call cannot send a duplicate code
                    // request.
                    btnCode.setEnabled(false);
                    startTimer(60000);
                    getCode();
                }
            }
        });

        unitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(AccountRetrievalActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                if (call != null) {
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .setMaxSelectNum(1)   // 最大图片选择数量
                        .setMinSelectNum(1)    // 最小选择数量  int
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Only one image can be selected, so the loop leaves
                                // selectImageCard set to that single item's path.
                                for (LocalMedia media : result) {
                                    // A compressed copy is preferred; otherwise the plain path is
                                    // used before Android 10 and the available path from Android
                                    // 10 on, where raw paths may not be readable.
                                    if (media.isCompressed()){
                                        selectImageCard = media.getCompressPath();
                                    }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        // 10.0 以下
                                        selectImageCard = media.getPath();
                                    } else {
                                        // 10.0 及以上
                                        selectImageCard = media.getAvailablePath();
                                    }
                                }
                                // A file that measures 0 KB, such as an unreadable or missing
                                // path, is rejected and the path cleared, so the submit check then
                                // asks for an image again.
                                if (FileSizeUtil.getFileOrFilesSize(selectImageCard, FileSizeUtil.SIZETYPE_KB)>0){
                                    Bitmap bm = BitmapFactory.decodeFile(selectImageCard);
                                    unitCard.setImageBitmap(bm);
                                }else{
                                    selectImageCard = "";
                                    Toast.makeText(AccountRetrievalActivity.this, "选择的图片无效，请重新选择", Toast.LENGTH_LONG ).show();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

            }
        });

        btnRetrieval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String history = editHistory.getText().toString().trim();
                String phone = editCount.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                String pwd = editPwd.getText().toString().trim();
                String reason = editReason.getText().toString().trim();
                // Checks run in form order and stop at the first failure, so only one error
                // message is shown per tap.
                if (StringUtil.PhoneRule(history)){
                    promptDialog.showError("请输入正确的历史手机号");
                }else if (StringUtil.PhoneRule(phone)){
                    promptDialog.showError("请输入正确的新手机号");
                }else if (StringUtil.isNullOrEmpty(code)){
                    promptDialog.showError("请输入验证码");
                }else if (StringUtil.PwdRule(pwd)){
                    promptDialog.showError("请输入6-12位新密码");
                }else if (StringUtil.isNullOrEmpty(selectImageCard)){
                    promptDialog.showError("请上传统一社会信用代码证书");
                }else if (StringUtil.isNullOrEmpty(reason)){
                    promptDialog.showError("请输入账号申请找回原因");
                }else{
                    // Even with a valid form, a tap that OnClickUtil counts as a fast double click
                    // is refused, so the upload is not sent twice.
                    if (!OnClickUtil.isFastDoubleClick()){
                        executeSubmitFormData();
                    }else{
                        Toast.makeText(AccountRetrievalActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    /**
     * The countdown ticks every 1000 ms for the given total, and this activity always passes
     * 60000, which gives a 60-second lock on the code button.
     */
    public void startTimer(long currentTime) {
        (countDownTimer = new DefineTimerUtil(currentTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so the value is truncated integer division,
                // for example 59400 ms gives 59 and the label reads "59s".
                allSecond = (int) millisUntilFinished/1000;
                btnCode.setText(allSecond + "s");
                btnCode.setTextColor(Color.parseColor("#666666"));
            }

            // When the countdown ends, the button's enabled state, label and blue colour are
            // restored so a new code can be requested.
            public void onFinish() {
                btnCode.setEnabled(true);
                btnCode.setText("获取验证码");
                btnCode.setTextColor(Color.parseColor("#1F6EB8"));
            }
        }).start();
    }
    public void getCode(){
        Map<String, String> map = new HashMap<String, String>();
        // The code is requested for the new phone number, the same field that later goes out as
        // TARGET_USERNAME.
        map.put("USERNAME", editCount.getText().toString());
        map.put("TYPE", "1");
        new OkHttpRequest.Builder().url(UrlUtils.Code).type(1).body(map).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody);
                    int code = jsonObject.getInt("STATUS");
                    // Only STATUS 200 counts as sent, and the server's INFO text is shown either
                    // way.
                    if (code == 200){
                        promptDialog.showSuccess(jsonObject.getString("INFO"));
                    }else{
                        // Every non-success path repeats the onFinish reset so the user can retry
                        // at once instead of waiting out the 60 seconds.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        btnCode.setEnabled(true);
                        btnCode.setText("获取验证码");
                        btnCode.setTextColor(Color.parseColor("#1F6EB8"));
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }

                } catch (JSONException e) {
                    // A response body that is not JSON or lacks STATUS or INFO lands here and
                    // unlocks the button like a rejected request.
                    e.printStackTrace();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    btnCode.setEnabled(true);
                    btnCode.setText("获取验证码");
                    btnCode.setTextColor(Color.parseColor("#1F6EB8"));
                    promptDialog.showError("数据异常");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Network failure also cancels the countdown and unlocks the button.
                super.onFailure(e);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                btnCode.setEnabled(true);
                btnCode.setText("获取验证码");
                btnCode.setTextColor(Color.parseColor("#1F6EB8"));
                promptDialog.showError("连接失败");
            }
        }).build().request();
    }

    public void executeSubmitFormData(){
        Map<String,String> map =  new HashMap<>();
        // USERNAME carries the old phone number and TARGET_USERNAME the new one, with the SMS code
        // and new password tied to the new number.
        map.put("USERNAME", editHistory.getText().toString().trim());
        map.put("SIGN_CODE", editCode.getText().toString().trim());
        map.put("TARGET_USERNAME", editCount.getText().toString().trim());
        map.put("TARGET_PASSWORD", editPwd.getText().toString().trim());
        map.put("REASON", editReason.getText().toString().trim());
        // The loading prompt stays up until one of the callbacks below replaces it with a success
        // or error prompt.
        promptDialog.showLoading("提交中");
        // Passes the image path, the text fields and the name "FILE" to the shared upload helper,
        // which reports through failure or success.
        OkHttpImageUtils.getInstance().uploadImg(UrlUtils.UnReplaceUser, selectImageCard, map, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                promptDialog.showError("连接失败");
            }

            @Override
            public void success(String date) {
                try {
                    JSONObject myJsonObject = new JSONObject(date);
                    int code = myJsonObject.getInt("STATUS");
                    if (code == 200){
                        promptDialog.showSuccess("提交成功");
                        // The screen closes only on STATUS 200, and any other status leaves the
                        // form filled in so it can be corrected and sent again.
                        finish();
                    }else{
                        promptDialog.showError(myJsonObject.getString("INFO"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    promptDialog.showError("提交失败");
                }
            }
        });
    }

    @Override
    public Resources getResources() {
        // The screen-size density adaptation is reapplied every time resources are fetched, so
        // layouts keep the adapted scale whenever the system resets the density.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing the timer stops later ticks from touching the button after the
        // activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The picker's cache is cleared only when write permission is already granted.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on the initial touch down, and the keyboard hides when KeyBoardUtil
        // decides the touch falls outside the focused input.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch itself.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes ahead only when the dialog's onBackPressed returns true, and
        // otherwise the activity stays open.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
