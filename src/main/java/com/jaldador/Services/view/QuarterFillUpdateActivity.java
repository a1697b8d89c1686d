/*
 * Lets the user view, pick and upload one stamped file, either an image or a PDF, for a report
 * entry. onCreate sets up the title bar and then calls initView, which reads the intent extras
 * (existing server path "from1", edit flag "edit", title) and wires every click handler. Tapping
 * the image has two outcomes. When the edit flag is "0" it previews the existing file. Otherwise,
 * after a permission check, it opens a sheet to view the file, pick a PDF through the document
 * picker (handled in onActivityResult) or pick one image with PictureSelector. Both pick paths
 * store a local path in updatePath1 and relabel the button, and updateFileInfo then posts that
 * file and closes the screen with RESULT_OK on success.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.R;
import com.jaldador.Services.bean.UploadFileBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.CustomDialog;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.ToolUtil.CheckAppPermissionUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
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
import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 季报盖章文件上传页面
 */
public class QuarterFillUpdateActivity extends BaseActivity implements CustomAdapt {

    /**
     * Shows the existing or newly picked file as an image or file-type icon, and tapping it runs
     * getDialog.
     */
    private ImageView imageNoFill1;
    /**
     * updatePath1 is the local path of the file picked for upload and stays null until a pick
     * succeeds. strPdfPath holds the last path resolved from the document picker.
     */
    private String updatePath1, strPdfPath;
    private Button btnUpdate, btnShip;
    /**
     * IntentFillUrl1 is a server-relative path that is always prefixed with UrlUtils.DomainName
     * before loading. An editFlag of "0" means view only, and any other value allows editing.
     * IntentTitle feeds the headings, the upload file name and the PDF viewer title.
     */
    private String IntentFillUrl1, editFlag, IntentTitle;
    /**
     * Shared status dialog for loading, info and error messages. onBackPressed also asks it
     * whether it consumed the back key.
     */
    private PromptDialog promptDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_update_year);
        // 使View上移到状态栏下面
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);

        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);

        //返回
        LinearLayout layBack = findViewById(R.id.title_back);
        TextView tvTitle = findViewById(R.id.title);
        //获取传递过来的标题title
        IntentTitle = getIntent().getStringExtra("title");
        tvTitle.setText(IntentTitle);

        //返回键
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuarterFillUpdateActivity.this.finish();
            }
        });

        initView();
    }

    public void initView() {
        TextView title = findViewById(R.id.title_year);
        btnShip = findViewById(R.id.year_ship);
        imageNoFill1 = findViewById(R.id.year_image);
        btnUpdate = findViewById(R.id.year_btn);
        promptDialog = new PromptDialog(this);
        //设置弹出框圆角
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        //获取传递过来附件1
        Intent i = getIntent();
        IntentFillUrl1 = i.getStringExtra("from1");
        //获取企业中心传递过来的类型是否可编辑
        editFlag = i.getStringExtra("edit");
        //设置标题
        title.setText("1.请上传" + IntentTitle + "：");
        // An already uploaded file puts the button into its grey "已上传" state. The upload handler
        // reads that label as "nothing more to send", so re-uploading first needs a new pick.
        if (!StringUtil.isNullOrEmpty(IntentFillUrl1)) {
            String strImage = UrlUtils.DomainName + IntentFillUrl1;
            btnUpdate.setText("已上传");
            btnUpdate.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_graylight));

            // The icon is chosen by substring, not by suffix, and ".pdf" is tested first. For
            // example, "a/b.pdf" gets the PDF icon, "x.docx" contains ".doc" and gets the Word
            // icon, and any path matching none of the three is loaded as an image with Glide.
            if (IntentFillUrl1.contains(".pdf")) {
                imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_pdf));
            } else if (IntentFillUrl1.contains(".doc")) {
                imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_word));
            } else if (IntentFillUrl1.contains(".xls")) {
                imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_excel));
            } else {
                //图片则直接加载显示
                Glide.with(this).load(strImage).centerCrop()
                        .placeholder(R.mipmap.feedimage).error(R.drawable.load_failed)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageNoFill1);
            }
        }

        //查看示例
        btnShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" extra picks which fixed example image under DomainName is previewed.
                // "7" selects the first one and any other value selects the second.
                if (getIntent().getStringExtra("type").equals("7")) {
                    ImagePreview.getInstance().setContext(QuarterFillUpdateActivity.this).setImage(UrlUtils.DomainName + "uploadFiles/app/templat/20230918140347.png").setZoomTransitionDuration(300).setCloseIconResId(R.drawable.ic_action_close).setShowCloseButton(true).setEnableDragClose(true).setEnableUpDragClose(true).setShowDownButton(false).setShowIndicator(false).setErrorPlaceHolder(R.drawable.load_failed).start();
                } else {
                    ImagePreview.getInstance().setContext(QuarterFillUpdateActivity.this).setImage(UrlUtils.DomainName + "uploadFiles/app/templat/20230918140427.png").setZoomTransitionDuration(300).setCloseIconResId(R.drawable.ic_action_close).setShowCloseButton(true).setEnableDragClose(true).setEnableUpDragClose(true).setShowDownButton(false).setShowIndicator(false).setErrorPlaceHolder(R.drawable.load_failed).start();
                }

            }
        });

        // Tapping the preview either shows the uploaded file or starts picking, depending on
        // editFlag; see getDialog.
        imageNoFill1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog();
            }
        });

        //上传文件
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: view-only, already uploaded, nothing picked,
                // too large, then the double-click guard. The first check that fails shows its
                // message and stops, so updateFileInfo only ever sees a non-empty updatePath1.
                if (editFlag.equals("0")) {//查看
                    promptDialog.showInfo("已提交，不可修改");
                } else {//编辑
                    //已上传
                    if (btnUpdate.getText().toString().equals("已上传")) {
                        promptDialog.showError("已上传");
                        return;
                    }

                    if (StringUtil.isNullOrEmpty(updatePath1)) {
                        promptDialog.showError("请上传盖章文件");
                        return;
                    }

                    // The limit is compared against 30 and reported to the user as 30M, so the
                    // unit SIZETYPE_MB and this constant have to change together.
                    if (FileSizeUtil.getFileOrFilesSize(updatePath1, FileSizeUtil.SIZETYPE_MB) > 30) {
                        promptDialog.showError("文件大小不能超过30M");
                        return;
                    }

                    // A second tap within the guard's interval only shows a toast, so one pick is
                    // not posted twice.
                    if (!OnClickUtil.isFastDoubleClick()) {
                        updateFileInfo();
                    } else {
                        Toast.makeText(QuarterFillUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * 上传文件信息到服务器
     */
    public void updateFileInfo() {
        // User id and token come from shared preferences and are sent as plain form fields
        // alongside the file.
        String userId = SPUtil.getString("UserId");
        String token = SPUtil.getString("Token");
        HashMap<String, String> bodyMaps = new HashMap<>();
        bodyMaps.put("USER_ID", userId);
        bodyMaps.put("TOKEN", token);
        // The report record the file belongs to is identified by the "tradeCreateId" extra passed
        // in by the caller.
        bodyMaps.put("SUB_REPORT_INFO_ID", getIntent().getStringExtra("tradeCreateId"));
        //设置附件的类型
        String strFileType = ".png";//图片格式
        if (updatePath1.contains(".pdf")) {
            strFileType = ".pdf";
        }
        // The uploaded file is named after the page title rather than the local file name.
        String fileName1 = IntentTitle;
        List<UploadFileBean> fileBeanLists1 = new ArrayList<>();
        fileBeanLists1.add(new UploadFileBean(fileName1, updatePath1, strFileType));
        promptDialog.showLoading("上传中");
        // A single file is sent in form field "FILE" to the YearReportFile endpoint. The loading
        // dialog shown just before this is replaced by whichever success or error message the
        // callback shows.
        OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.YearReportFile, bodyMaps, fileBeanLists1, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                promptDialog.showError("连接失败");
            }

            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The response must be JSON with an integer STATUS. 200 means success and any
                    // other value shows the server's INFO text. A missing field or malformed JSON
                    // throws JSONException and is reported as "上传失败".
                    if (jsonObject.getInt("STATUS") == 200) {
                        promptDialog.showSuccess("上传成功");
                        btnUpdate.setText("已上传");
                        // The screen is put into its uploaded state, and an empty RESULT_OK intent
                        // tells the caller the upload finished before this screen closes.
                        imageNoFill1.setEnabled(false);
                        btnUpdate.setBackground(ContextCompat.getDrawable(QuarterFillUpdateActivity.this, R.drawable.bg_radius_graylight));
                        Intent it = new Intent();
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    promptDialog.showError("上传失败");
                }
            }
        });
    }


    /**
     * In view-only mode this previews the server file or reports that none exists. In edit mode it
     * opens the picker sheet directly when permissions are present. Otherwise it first shows an
     * explanation dialog, and only its positive button goes on to request permissions, which in
     * turn opens the sheet only if all are granted.
     */
    public void getDialog() {
        //查看
        if (editFlag.equals("0")) {
            if (!StringUtil.isNullOrEmpty(IntentFillUrl1)) {
                IntentLookAndPreview(IntentFillUrl1);
            } else {
                promptDialog.showInfo("无文件可查看");
            }

        } else {

            //判断拍照权限，相册权限
            if (CheckAppPermissionUtils.checkPermission(this)) {
                //如果有拍照权限和存在写入文件权限，则弹出选择框
                sheetFilePicDialog();
            } else { //没有权限先提示说明用途
                final CommonDialog commonDialog = new CommonDialog(this);
                commonDialog
                        .setTitle("权限使用说明")
                        .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                commonDialog.dismiss();
                                CameraReadWritePermission();
                            }

                            @Override
                            public void onNegativeClick() {
                                commonDialog.dismiss();
                            }
                        }).show();
            }
        }

    }


    /**
     * 图片及文件选择弹窗
     */
    private void sheetFilePicDialog() {
        // A separate PromptDialog hosts the sheet. Its cancel button dismisses only this instance,
        // while status messages keep going through promptDialog.
        PromptDialog dialogsPro = new PromptDialog(this);
        PromptButton bottomCancel = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                dialogsPro.dismiss();
            }
        });
        bottomCancel.setTextColor(Color.parseColor("#0076ff"));
        dialogsPro.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        // The sheet has an empty title and a blue cancel button, and lists its items in order:
        // view, upload PDF, upload image.
        dialogsPro.showAlertSheet("", true, bottomCancel,
                new PromptButton("查看", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // "查看" always previews the server file from the intent, never a newly
                        // picked local file that has not been uploaded yet.
                        if (!StringUtil.isNullOrEmpty(IntentFillUrl1)) {
                            IntentLookAndPreview(IntentFillUrl1);
                        } else {
                            promptDialog.showInfo("无文件可查看");
                        }

                    }
                }),
                new PromptButton("上传PDF", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // With file-manager permission, the document picker is limited to
                        // application/pdf and its result arrives in onActivityResult under request
                        // code 10008. Without it, the all-files-access settings page for this
                        // package opens, and the user must come back and tap again.
                        if (CheckAppPermissionUtils.checkFileManagerPermission()) {
                            //具有文件管理权限
                            //打开文件管理器选择文件
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.setType("application/pdf");//选择PDF
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(intent, 10008);
                        } else {
                            //不具有文件管理权限，跳转到设置页
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            Uri uri = Uri.parse("package:" + getPackageName());
                            intent.setData(uri);  // intent必须带上包名uri信息
                            startActivity(intent);
                        }
                    }
                }),
                new PromptButton("上传图片", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // 从相册选择图片
                        PictureSelector.create(QuarterFillUpdateActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                                .setSelectionMode(SelectModeConfig.SINGLE) //图片选择模式
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    // Copies the picked source into the app sandbox and reports
                                    // the pair (source path, sandbox path) back to the selector.
                                    // Nothing is reported when no callback is supplied.
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        if (call != null) {
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                }).forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // Single selection mode means the loop leaves the path of
                                        // the one selected item. An empty result leaves "", which
                                        // then fails the size check below.
                                        String fillPath = "";
                                        for (LocalMedia media : result) {
                                            fillPath = media.getAvailablePath();//获取图片路径
                                        }
                                        // Size is measured in KB, and only a size above 0 counts
                                        // as a valid image. A valid image is decoded for display,
                                        // stored as the upload path, and the button becomes blue
                                        // "点击上传" to enable uploading.
                                        if (FileSizeUtil.getFileOrFilesSize(fillPath, FileSizeUtil.SIZETYPE_KB) > 0) {
                                            //不为0为有效图片
                                            Bitmap bm = BitmapFactory.decodeFile(fillPath);//显示图片
                                            imageNoFill1.setImageBitmap(bm);
                                            updatePath1 = fillPath;
                                            btnUpdate.setText("点击上传");
                                            btnUpdate.setBackground(ContextCompat.getDrawable(QuarterFillUpdateActivity.this, R.drawable.bg_radius_bluelight));
                                        } else {
                                            Toast.makeText(QuarterFillUpdateActivity.this, "选择的图片无效，请重新选择", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    // Cancelling the gallery leaves any earlier selection and
                                    // button state untouched.
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }));
    }


    public void CameraReadWritePermission() {
        List<String> permissionList = new ArrayList<>();
        // On Android 13 (TIRAMISU) and later the granular media permissions are requested; older
        // versions ask for READ_EXTERNAL_STORAGE instead. CAMERA is requested in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        PermissionX.init(this)
                .permissions(permissionList)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        // The rationale dialog is shown only when the helper returns a non-empty
                        // message for the denied permissions. With an empty message, no rationale
                        // dialog is shown.
                        String message = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                        if (!StringUtil.isNullOrEmpty(message))
                            scope.showRequestReasonDialog(new CustomDialog(QuarterFillUpdateActivity.this, message, deniedList));
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        // Same pattern for permanently denied permissions: the settings dialog
                        // appears only for a non-empty message.
                        String message = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                        if (!StringUtil.isNullOrEmpty(message))
                            scope.showForwardToSettingsDialog(new CustomDialog(QuarterFillUpdateActivity.this, message, deniedList));
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // The picker sheet opens only when every requested permission is granted.
                        // A partial grant only produces the denial toast.
                        if (allGranted) {//如果都给了权限就弹出
                            sheetFilePicDialog();
                        } else {
                            String message = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                            if (!StringUtil.isNullOrEmpty(message))
                                Toast.makeText(QuarterFillUpdateActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * 查看或者预览文件
     */
    public void IntentLookAndPreview(String stringUrl) {
        // URLs containing ".pdf" open ActivityPdfView with the full server URL. Every other URL,
        // including ones with ".doc" or ".xls", goes to the image previewer.
        if (stringUrl.contains(".pdf")) {
            String title = IntentTitle + "盖章文件";
            Intent intent = new Intent(this, ActivityPdfView.class);
            intent.putExtra("title", title);
            intent.putExtra("pdfUrl", UrlUtils.DomainName + stringUrl);  //服务器拉取的pdf文件地址
            this.startActivity(intent);
        } else {
            ImagePreview.getInstance().setContext(this).setImage(UrlUtils.DomainName + stringUrl).setZoomTransitionDuration(300).setCloseIconResId(R.drawable.ic_action_close).setShowCloseButton(true).setEnableDragClose(true).setEnableUpDragClose(true).setShowDownButton(false).setShowIndicator(false).setErrorPlaceHolder(R.drawable.load_failed).start();
        }
    }


    /**
     * 选取PDF回调函数
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10008 is handled. A cancelled picker changes
        // nothing.
        if (resultCode == RESULT_OK) {
            //PDF文件选择
            if (requestCode == 10008) {
                Uri uri = data.getData();
                if (uri != null) {
                    //file类型的uri直接获取路径
                    if ("file".equalsIgnoreCase(uri.getScheme())) {
                        // A file-scheme URI already carries a filesystem path, while other schemes
                        // such as content are resolved to an absolute path by FilePdfUtils.
                        strPdfPath = uri.getPath();
                    } else {
                        strPdfPath = FilePdfUtils.getFileAbsolutePath(this, uri);
                    }
                    //判断文件类型
                    if (strPdfPath.contains(".pdf")) {   //PDF
                        imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_pdf));
                    } else if (strPdfPath.contains(".doc")) { //word
                        imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_word));
                    } else if (strPdfPath.contains(".xls")) {  //execl
                        imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_excel));
                    }
                    updatePath1 = strPdfPath;
                    btnUpdate.setText("点击上传");
                    btnUpdate.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_bluelight));
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup runs only when the write-external-storage check passes. It deletes PDF and XLS
        // files in the download folder and clears the picture selector's cache directories.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            // 退出activity时删除下载的文件和图片缓存
            DeleteFileUtil.deletePdfAndXlsFile(DownloadUtil.getDownFile(this));
            PictureCacheManager.deleteAllCacheDirFile(this);
        }
    }


    @Override
    public void onBackPressed() {
        //弹窗未拦截返回键时才关闭页面
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }


    //当前适配样式
    @Override
    public float getSizeInDp() {
        // Under AndroidAutoSize's CustomAdapt, returning 0 together with isBaseOnWidth true makes
        // this screen use the globally configured design width.
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
