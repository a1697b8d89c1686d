/*
 * Lets the user pick one PDF from the device and upload it once against a report record, or open
 * the file already uploaded. The "flag" extra switches between these modes: "1" shows the uploaded
 * state and opens the stored file in ActivityPdfView, and any other value opens the system
 * document picker. onActivityResult stores the chosen file's path in albumPath. The upload button
 * checks that path for presence and size, asks for confirmation, and then updateFileInfo posts the
 * file with the stored user id and token. A 200 status returns RESULT_OK to the caller and
 * finishes the activity.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jaldador.R;
import com.jaldador.Services.bean.UploadFileBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.FilePdfUtils;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水平衡测试上传文件
 * 更新文件数据
 */
public class WaterBalanceUpdateActivity extends BaseActivity implements CustomAdapt {

    private TextView memoTv;
    private ImageView imageView;
    private Button button;
    private PromptDialog promptDialog;
    /**
     * Stays empty until onActivityResult receives a file; the upload button treats an empty path
     * as "nothing chosen".
     */
    private String albumPath = "";  //本地选择文件的路径

    /**
     * Read from the launching intent; initView calls equals on the flag and type values, so the
     * intent must supply both extras.
     */
    private String IntentFlag;
    private String IntentTitle;
    private String IntentType;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_update);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this,R.color.main));
        MyApp.getInstance().addActivity(this);
        //顶部导航条
        LinearLayout headBackLayout = findViewById(R.id.title_back);

        TextView textView = findViewById(R.id.title);
        IntentTitle = getIntent().getStringExtra("title");
        textView.setText(IntentTitle);

        headBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView(){
        memoTv = findViewById(R.id.memo);
        imageView = findViewById(R.id.a_image);
        button = findViewById(R.id.up);

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        IntentFlag = getIntent().getStringExtra("flag");
        IntentType = getIntent().getStringExtra("type");

        // Flag "1" marks the file as already uploaded: the PDF icon and a gray button are shown,
        // but the button stays clickable and only reports "已上传".
        if (IntentFlag.equals("1")){
            button.setText("已上传");
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.filepdf));
            button.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_graylight));
        }

        // Type "1" selects the receipt remark text; any other value selects the progress-report
        // remark.
        if (IntentType.equals("1")){
            memoTv.setText("备注：请上传水平衡测试回执单并加盖公章（如有特殊情况，请将支撑材料与回执单合并在一个PDF文件内加盖公章上传）");
        }else {
            memoTv.setText("备注：请上传水平衡测试进展报告PDF文件（加盖公章）");
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IntentFlag.equals("1")){
                    String showTitle = IntentTitle + "盖章文件";
                    // The "url" extra is appended to UrlUtils.DomainName to build the full address
                    // passed to the PDF viewer.
                    String url = getIntent().getStringExtra("url");
                    Intent intent = new Intent(WaterBalanceUpdateActivity.this, ActivityPdfView.class);
                    intent.putExtra("title",showTitle);
                    intent.putExtra("pdfUrl", UrlUtils.DomainName + url);
                    startActivity(intent);
                }else {
                    // ACTION_OPEN_DOCUMENT with type application/pdf limits the picker to PDFs;
                    // request code 10008 is matched in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("application/pdf");//选择PDF文件
                    startActivityForResult(intent,10008);
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IntentFlag.equals("1")){
                    promptDialog.showInfo("已上传");
                }else {
                    // The checks run in order: a file must be chosen, then its size must pass the
                    // limit, then the double-click guard, and only then is the confirmation dialog
                    // shown.
                    if (StringUtil.isNullOrEmpty(albumPath)){
                        promptDialog.showError("请上传报告盖章文件");
                    }else {
                        // The limit 30 is in the unit selected by SIZETYPE_MB, which the
                        // error text presents as 30M. Change the number, the unit and the message
                        // together.
                        if (FileSizeUtil.getFileOrFilesSize(albumPath,FileSizeUtil.SIZETYPE_MB) > 30){
                            promptDialog.showError("文件大小不能超过30M");
                        }else {
                            // Drops taps that isFastDoubleClick reports as too quick, so rapid
                            // taps do not stack several confirmation dialogs.
                            if (!OnClickUtil.isFastDoubleClick()){
                                final CommonDialog tipsDialog = new CommonDialog(WaterBalanceUpdateActivity.this);
                                tipsDialog.setMessage("上传后不可更改，只能上传一次。确定上传?");
                                tipsDialog.setPositive("确定");
                                tipsDialog.setNegative("取消");
                                tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                // Only the positive button starts the upload; the
                                                // dialog is dismissed first so it is gone while the
                                                // loading prompt shows.
                                                tipsDialog.dismiss();
                                                updateFileInfo();
                                            }

                                            @Override
                                            public void onNegativeClick() {
                                                tipsDialog.dismiss();
                                            }
                                        }).show();
                            }else {
                                Toast.makeText(WaterBalanceUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /*************************************上传文件**********************************************************/
    public void updateFileInfo(){
        // The session id and token come from SPUtil, and the "creatId" extra identifies the report
        // record as SPH_REPORT_INFO_ID.
        String userId = SPUtil.getString("UserId");
        String token = SPUtil.getString("Token");
        String spServiceInfoId = getIntent().getStringExtra("creatId");
        HashMap<String, String> params = new HashMap<>();//上传的参数
        params.put("USER_ID", userId);
        params.put("TOKEN", token);
        params.put("SPH_REPORT_INFO_ID", spServiceInfoId);
        List<UploadFileBean> filesList = new ArrayList<>();
        // The single chosen file goes in a one-element list and is sent under the multipart field
        // name "file".
        filesList.add(new UploadFileBean("", albumPath));
        // The loading prompt stays until a callback replaces it with a success or error message.
        promptDialog.showLoading("提交中");//先进行loading
        OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.SphUploadFile, params, filesList, "file", new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                promptDialog.showError("连接失败");
            }

            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If STATUS is missing or not an int, getInt throws JSONException, and the
                    // catch block shows "提交失败".
                    int status = jsonObject.getInt("STATUS");
                    if (status == 200){
                        promptDialog.showSuccess("提交成功");
                        // The button is hidden and the icon disabled before finish, so no second
                        // upload can start while the screen closes.
                        button.setVisibility(View.GONE);
                        imageView.setEnabled(false);

                        Intent intent = new Intent();
                        // RESULT_OK tells the launching screen that the upload succeeded.
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        // For any status other than 200, the server's INFO text is shown.
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    promptDialog.showError("提交失败");
                }
            }
        });
    }

    /*****************************************************本地选择文件**********************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick for request 10008 changes albumPath; a cancelled pick leaves the
        // previous choice in place.
        if (resultCode == RESULT_OK && requestCode == 10008){
            Uri uri = data.getData();
            if(uri != null){
                // For a file: URI the path is read directly; for other schemes FilePdfUtils
                // resolves the URI to an absolute path, and the icon switches to the PDF image.
                if("file".equalsIgnoreCase(uri.getScheme())){
                    albumPath = uri.getPath();
                } else {
                    albumPath = FilePdfUtils.getFileAbsolutePath(this, uri);
                    imageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.filepdf));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //若返回true代表可以直接执行finish，
        //若返回为false代表promptDialog内部拦截了此次返回事件，已处理
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public float getSizeInDp() {
        // Returning 0 with isBaseOnWidth true lets AndroidAutoSize use its global design width for
        // this screen.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
