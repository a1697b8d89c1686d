/*
 * Lets the user view, pick and upload one stamped file, an image or a PDF, for the record whose id
 * comes in the launching intent, and reports RESULT_OK to the caller once the server accepts it.
 * onCreate reads the title and initView reads the existing server path ("from1") and the edit flag
 * ("edit"). Tapping the preview goes through getDialog, which either previews the existing file or
 * checks permissions and opens sheetFilePicDialog. Picking an image there, or a document through
 * onActivityResult, stores the local path in updatePath1 and resets the upload button. The upload
 * button's label doubles as state: "已上传" blocks further uploads and "点击上传" allows one, and
 * updateFileInfo sends the stored path.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

@SuppressLint("NonConstantResourceId")
public class YearFillUpdateActivity extends BaseActivity implements CustomAdapt {
    /**
     * btnShip shows a sample image. The text of btnUpdate is read back in its click handler to
     * decide whether an upload is still pending.
     */
    private Button btnShip, btnUpdate;
    private ImageView imageNoFill1;
    private PromptDialog promptDialog;
    /**
     * editFlag "0" makes the screen read-only. updatePath1 is the local path of the newly picked
     * file and stays null until a pick succeeds. IntentFillUrl1 is a server-relative path that is
     * always prefixed with UrlUtils.DomainName before loading. strPdfPath is the path resolved
     * from the document picker.
     */
    private String editFlag, updatePath1, IntentTitle, IntentFillUrl1, strPdfPath;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_update_year);
        // Makes the status bar translucent and colours it with R.color.main, while keeping the
        // root view fitted to the system windows.
        StatusBarUtil.setRootViewFitsSystemWindows(YearFillUpdateActivity.this, true);
        StatusBarUtil.setTranslucentStatus(YearFillUpdateActivity.this);
        StatusBarUtil.setStatusBarColor(YearFillUpdateActivity.this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout linearLayout_finish = YearFillUpdateActivity.this.findViewById(R.id.title_back);
        TextView title = YearFillUpdateActivity.this.findViewById(R.id.title);
        // The title extra is used three ways: as the heading here, as the file name sent on
        // upload, and as the title passed to the PDF viewer.
        IntentTitle = getIntent().getStringExtra("title");
        title.setText(IntentTitle);
        linearLayout_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearFillUpdateActivity.this.finish();
            }
        });
        // initView looks up views, so it must run after setContentView.
        initView();
    }

    /**
     * Wires the views to intent data and sets the click handlers. It must run before any click,
     * because those handlers read editFlag, IntentFillUrl1 and promptDialog.
     */
    public void initView() {
        TextView yearTitle = YearFillUpdateActivity.this.findViewById(R.id.title_year);
        btnShip = YearFillUpdateActivity.this.findViewById(R.id.year_ship);
        imageNoFill1 = YearFillUpdateActivity.this.findViewById(R.id.year_image);
        btnUpdate = YearFillUpdateActivity.this.findViewById(R.id.year_btn);
        promptDialog = new PromptDialog(YearFillUpdateActivity.this);
        // The shared prompt dialog ignores outside touches, shows loading for 3000 ms, uses no
        // animation and does not dim the background.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        IntentFillUrl1 = getIntent().getStringExtra("from1");
        editFlag = getIntent().getStringExtra("edit");
        yearTitle.setText("1.请上传" + IntentTitle + "：");
        // When a file already exists on the server, the button is marked "已上传". This locks
        // uploading until a new pick resets the label to "点击上传".
        if (!StringUtil.isNullOrEmpty(IntentFillUrl1)) {
            btnUpdate.setText("已上传");
            btnUpdate.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_graylight));
            // The file type is judged by substring, so ".docx" matches ".doc" and ".xlsx" matches
            // ".xls". A path containing ".pdf" anywhere takes the PDF icon first.
            if (IntentFillUrl1.contains(".pdf")) {
                imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_pdf));
            } else if (IntentFillUrl1.contains(".doc")) {
                imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_word));
            } else if (IntentFillUrl1.contains(".xls")) {
                imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_excel));
            } else {
                // Anything not recognised as a document is treated as an image and loaded with
                // Glide from the full URL, with disk caching of both source and result.
                Glide.with(this).load(UrlUtils.DomainName + IntentFillUrl1).centerCrop()
                        .placeholder(R.mipmap.feedimage)
                        .error(R.drawable.load_failed)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageNoFill1);
            }
        }
        btnShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed sample image from the server in the zoomable previewer, with
                // drag-to-close and no download button.
                ImagePreview.getInstance()
                        .setContext(YearFillUpdateActivity.this).setImage(UrlUtils.DomainName + "uploadFiles/app/templat/20230908093012.png")
                        .setZoomTransitionDuration(300)
                        .setCloseIconResId(R.drawable.ic_action_close).setShowCloseButton(true)
                        .setEnableDragClose(true).setEnableUpDragClose(true)
                        .setShowDownButton(false)
                        .setShowIndicator(false)
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        .start();
            }
        });
        imageNoFill1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view argument is passed through, but getDialog works only with the
                // activity's own fields.
                getDialog(imageNoFill1);
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: read-only flag, already-uploaded label, a picked
                // path present, size, then the double-click guard. Only a click that passes all
                // five starts an upload.
                if (editFlag.equals("0")) {
                    promptDialog.showInfo("已提交，不可修改");
                } else {
                    if (btnUpdate.getText().toString().equals("已上传")) {
                        promptDialog.showError("已上传");
                    } else {
                        if (StringUtil.isNullOrEmpty(updatePath1)) {
                            promptDialog.showError("请上传盖章文件");
                        } else {
                            // The limit is strict. A 30.5 MB file is rejected, while one measuring
                            // exactly 30 MB is allowed.
                            if (FileSizeUtil.getFileOrFilesSize(updatePath1, FileSizeUtil.SIZETYPE_MB) > 30) {
                                promptDialog.showError("文件大小不能超过30M");
                            } else {
                                if (!OnClickUtil.isFastDoubleClick()) {
                                    updateFileInfo();
                                } else {
                                    Toast.makeText(YearFillUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the multipart upload from the stored user id and token plus the "tradeCreateId"
     * extra, and sends the single file in updatePath1.
     */
    public void updateFileInfo() {
        String userid = SPUtil.getString("UserId"), token = SPUtil.getString("Token"),
                tradeId = getIntent().getStringExtra("tradeCreateId"), fileName, fileType;

        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("USER_ID", userid);
        mapParams.put("TOKEN", token);
        mapParams.put("SUB_REPORT_INFO_ID", tradeId);
        // Any path without ".pdf" is labelled ".png", even a JPEG image or a Word or Excel
        // document from the picker. Both branches use the screen title as the file name.
        if (!updatePath1.contains(".pdf")) {
            fileName = IntentTitle;
            fileType = ".png";
        } else {
            fileName = IntentTitle;
            fileType = ".pdf";
        }
        List<UploadFileBean> fileList = new ArrayList<>();
        fileList.add(new UploadFileBean(fileName, updatePath1, fileType));
        // The loading prompt stays up until one of the callbacks below replaces it with a success
        // or error prompt.
        promptDialog.showLoading("上传中");
        // The file goes to UrlUtils.YearReportFile under the form field "FILE", with mapParams as
        // the other form fields.
        OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.YearReportFile, mapParams, fileList, "FILE",
                new OkHttpImageUtils.OkHttpCallBackLinener() {
                    @Override
                    public void failure(Exception e) {
                        promptDialog.showError("连接失败");
                    }

                    @Override
                    public void success(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int Status = jsonObject.getInt("STATUS");
                            // On STATUS 200 the UI is locked as uploaded and the preview is
                            // disabled. The caller then gets RESULT_OK with an empty intent and
                            // this screen closes. Any other status shows the server's INFO text.
                            if (Status == 200) {
                                promptDialog.showSuccess("上传成功");
                                btnUpdate.setText("已上传");
                                imageNoFill1.setEnabled(false);
                                btnUpdate.setBackground(ContextCompat.getDrawable(YearFillUpdateActivity.this, R.drawable.bg_radius_graylight));

                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                YearFillUpdateActivity.this.finish();
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON or lacks STATUS is logged and shown as an error.
                            e.printStackTrace();
                            promptDialog.showError("上传失败");
                        }

                    }
                });
    }

    /**
     * Handles a tap on the preview image. In read-only mode it can only preview an existing server
     * file. In edit mode it opens the pick sheet if CheckAppPermissionUtils reports the
     * permissions as held. Otherwise it first shows an explanation dialog, and only the positive
     * button goes on to request permissions.
     */
    public void getDialog(ImageView imageView) {
        if (editFlag.equals("0")) {
            if (!StringUtil.isNullOrEmpty(IntentFillUrl1)) {
                IntentLookAndPreview(IntentFillUrl1);
            } else {
                promptDialog.showInfo("无文件可查看");
            }
        } else {
            if (CheckAppPermissionUtils.checkPermission(YearFillUpdateActivity.this)) {
                sheetFilePicDialog();
            } else {
                CommonDialog commonDialog = new CommonDialog(YearFillUpdateActivity.this);
                commonDialog.setTitle("权限使用说明").setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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
     * Shows an action sheet with a cancel button and three actions: view, pick a PDF, or pick an
     * image. The sheet has an empty title and gray 12-size text.
     */
    private void sheetFilePicDialog() {
        PromptDialog dialogsPro = new PromptDialog(YearFillUpdateActivity.this);
        PromptButton promptButton = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                dialogsPro.dismiss();
            }
        });
        promptButton.setTextColor(Color.parseColor("#0076ff"));
        dialogsPro.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        dialogsPro.showAlertSheet("", true, promptButton,
                new PromptButton("查看", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // "查看" previews only the file already on the server, never a file picked
                        // but not yet uploaded.
                        if (!StringUtil.isNullOrEmpty(IntentFillUrl1)) {
                            IntentLookAndPreview(IntentFillUrl1);
                        } else {
                            promptDialog.showInfo("无文件可查看");
                        }
                    }
                }), new PromptButton("上传PDF", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // The system document picker is limited to PDF. Its result comes back to
                        // onActivityResult under request code 10008.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 10008);
                    }
                }), new PromptButton("上传图片", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                // 进入相册，单选图片
                PictureSelector.create(YearFillUpdateActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                if (null != call) {
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // In single-selection mode the loop leaves at most one path. A
                                // pick is accepted only when its size in KB is above 0, and only
                                // then is updatePath1 replaced.
                                String pickedPath = "";
                                for (LocalMedia media : result) {
                                    pickedPath = media.getAvailablePath();
                                }
                                if (FileSizeUtil.getFileOrFilesSize(pickedPath, FileSizeUtil.SIZETYPE_KB) > 0) {
                                    // The whole bitmap is decoded for the preview. The file
                                    // itself, not this bitmap, is what gets uploaded.
                                    Bitmap bm = BitmapFactory.decodeFile(pickedPath);
                                    imageNoFill1.setImageBitmap(bm);
                                    updatePath1 = pickedPath;
                                    btnUpdate.setText("点击上传");
                                    btnUpdate.setBackground(ContextCompat.getDrawable(YearFillUpdateActivity.this, R.drawable.bg_radius_bluelight));
                                } else {
                                    Toast.makeText(YearFillUpdateActivity.this, "选择的图片无效，请重新选择", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        })
        );

    }

    /**
     * Requests camera and image-read permissions, then reopens the pick sheet if all are granted.
     * From API 33 (TIRAMISU) the media-specific read permissions replace READ_EXTERNAL_STORAGE.
     */
    public void CameraReadWritePermission() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.init(YearFillUpdateActivity.this).permissions(permissions).onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                // 此处实现解释权限申请原因的弹窗页面
                String tips = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                // A reason dialog is shown only when the helper returns non-empty text for the
                // denied permissions. With empty text the request goes on without one.
                if (!StringUtil.isNullOrEmpty(tips)) {
                    CustomDialog dialog = new CustomDialog(YearFillUpdateActivity.this, tips, deniedList);
                    scope.showRequestReasonDialog(dialog);
                }
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                String tip = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                // For permissions that can only be changed in system settings, a dialog offering
                // to go there is shown, again only when there is text for it.
                if (!StringUtil.isNullOrEmpty(tip)) {
                    CustomDialog dialog = new CustomDialog(YearFillUpdateActivity.this, tip, deniedList);
                    scope.showForwardToSettingsDialog(dialog);
                }
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // The sheet opens only when every requested permission is granted. A partial grant
                // just shows the helper's toast, if it has one.
                if (allGranted) {
                    sheetFilePicDialog();
                } else {
                    String tip = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                    if (!StringUtil.isNullOrEmpty(tip)) {
                        Toast.makeText(YearFillUpdateActivity.this, tip, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Opens a server file by its relative path. A path containing ".pdf" goes to ActivityPdfView
     * with the screen title and the full URL. Every other path, including Word or Excel files,
     * goes to the image previewer.
     */
    public void IntentLookAndPreview(String Url) {
        if (Url.contains(".pdf")) {
            String Title = IntentTitle, PdfUrl = UrlUtils.DomainName + Url;
            Intent intent = new Intent(YearFillUpdateActivity.this, ActivityPdfView.class);
            intent.putExtra("title", Title);
            intent.putExtra("pdfUrl", PdfUrl);
            startActivity(intent);
        } else {
            ImagePreview.getInstance()
                    .setContext(YearFillUpdateActivity.this).setImage(UrlUtils.DomainName + Url)
                    .setZoomTransitionDuration(300)
                    .setCloseIconResId(R.drawable.ic_action_close).setShowCloseButton(true)
                    .setEnableDragClose(true).setEnableUpDragClose(true)
                    .setShowDownButton(false)
                    .setShowIndicator(false)
                    .setErrorPlaceHolder(R.drawable.load_failed)
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10008) {
                Uri uri = data.getData();
                if (uri != null) {
                    if ("file".equalsIgnoreCase(uri.getScheme())) { // file:// 来源，直接取路径
                        strPdfPath = uri.getPath();
                    } else {               // 其他来源，解析出文件的绝对路径
                        strPdfPath = FilePdfUtils.getFileAbsolutePath(YearFillUpdateActivity.this, uri);
                    }
                    // If the path matches none of the three extensions, the previous preview image
                    // stays. The path is still stored below and can be uploaded.
                    if (strPdfPath.contains(".pdf")) {
                        imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_pdf));
                    } else if (strPdfPath.contains(".doc")) {
                        imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_word));
                    } else if (strPdfPath.contains(".xls")) {
                        imageNoFill1.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.file_excel));
                    }
                    // Storing the path and resetting the label to "点击上传" is what re-enables
                    // uploading after an earlier "已上传" state.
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
        // Cleanup runs only when the write-storage check passes. It deletes the downloaded PDF and
        // spreadsheet files in the download folder and clears PictureSelector's cache directories.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            String downfile = DownloadUtil.getDownFile(YearFillUpdateActivity.this);
            DeleteFileUtil.deletePdfAndXlsFile(downfile);
            PictureCacheManager.deleteAllCacheDirFile(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the prompt dialog first. The activity handles it, and may close, only when
        // the dialog's onBackPressed returns true.
        if (promptDialog.onBackPressed()) super.onBackPressed();
    }

    /**
     * Part of the CustomAdapt screen-adaptation contract. This screen scales by width, and the
     * size given here is 0.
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
