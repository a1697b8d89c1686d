/*
 * Shows one file, a PDF or an image, for the record named by the createId extra, or lets the user
 * pick and upload it. The flag extra chooses the mode. With "1" the file at url is shown behind a
 * grey "已上传" button, and tapping it opens ActivityPdfView or ImagePreview; with any other value
 * the image becomes a picker. Picking passes a permission check and then a sheet that offers
 * either the system PDF picker, answered in onActivityResult, or PictureSelector; both write the
 * shared albumPath. The button checks albumPath and a 30 MB limit, asks for confirmation, and then
 * sends the file with USER_ID, TOKEN and QUOTA_CENSUS_CREATE_ID through OkHttpImageUtils.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jaldador.Utils.ToolUtil.FilePdfUtils;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdatePhotoActivity extends BaseActivity {
    private Button button;
    private ImageView imageView;
    private PromptDialog promptDialog;
    /**
     * Local path of the picked file. The image picker's onResult or onActivityResult for a PDF
     * sets it, it is reset to "" when the picked image has size zero, and the upload button reads
     * it. A null or empty value means nothing is picked yet.
     */
    private String albumPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_photo);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        // The same title extra becomes the PDF viewer's title when an uploaded PDF is tapped.
        title.setText(getIntent().getStringExtra("title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        imageView = findViewById(R.id.a_image);
        button = findViewById(R.id.up);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        // The flag extra must be present, because getStringExtra returns null when it is missing
        // and .equals would then throw. "1" means a file is already uploaded and url points at it.
        if (getIntent().getStringExtra("flag").equals("1")) {
            String url = getIntent().getStringExtra("url");
            // The type is decided by a substring test on the whole URL, so a URL with ".pdf"
            // anywhere, even in a query parameter, gets the PDF icon instead of a Glide load.
            if (url.contains(".pdf")) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.filepdf));
                button.setVisibility(View.VISIBLE);
                button.setText("已上传");
                button.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_graylight));
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText("已上传");
                button.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_radius_graylight));
                // Glide shows feedimage while loading and load_failed on error, and
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                Glide.with(this).load(url).centerCrop().placeholder(R.mipmap.feedimage).error(R.drawable.load_failed).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap reads the same extras again on each call: in uploaded mode it opens the
                // file; otherwise it starts picking.
                if (getIntent().getStringExtra("flag").equals("1")) {
                    String url = getIntent().getStringExtra("url");
                    if (url.contains(".pdf")) {
                        // The viewer title is the screen title with "盖章文件" appended.
                        String title = getIntent().getStringExtra("title") + "盖章文件";
                        Intent intent = new Intent(CheckUpdatePhotoActivity.this, ActivityPdfView.class);
                        intent.putExtra("title", title);
                        intent.putExtra("pdfUrl", url);
                        startActivity(intent);
                    } else {
                        ImagePreview.getInstance()
                                .setContext(CheckUpdatePhotoActivity.this)
                                .setImage(url)
                                .setZoomTransitionDuration(300)
                                .setCloseIconResId(R.drawable.ic_action_close)
                                .setShowCloseButton(true)
                                .setEnableDragClose(true)
                                .setEnableUpDragClose(true)
                                .setShowDownButton(false)
                                .setShowIndicator(false)
                                .setErrorPlaceHolder(R.drawable.load_failed)
                                .start();
                    }
                } else {
                    // If CheckAppPermissionUtils reports the permissions as held, the source sheet
                    // opens at once. Otherwise a rationale dialog comes first, and only its
                    // positive button starts the system request in CameraReadWritePermission.
                    if (CheckAppPermissionUtils.checkPermission(CheckUpdatePhotoActivity.this)) {
                        sheetFilePicDialog();
                    } else {
                        CommonDialog commonDialog = new CommonDialog(CheckUpdatePhotoActivity.this);
                        commonDialog.setTitle("权限使用说明")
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
                                })
                                .show();
                    }
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().getStringExtra("flag").equals("1")) {
                    // In uploaded mode the button only reports the state and sends nothing.
                    promptDialog.showInfo("已上传");
                } else {
                    // The credentials are read at tap time and captured by the confirm dialog's
                    // listener below.
                    String strUid = SPUtil.getString("UserId");
                    String strToken = SPUtil.getString("Token");
                    // Stops here when nothing has been picked, or when the picked image was reset,
                    // before any size is measured.
                    if (StringUtil.isNullOrEmpty(albumPath)) {
                        promptDialog.showError("请上传报告盖章文件");
                        return;
                    }
                    // The size is measured in megabytes: a 30 MB file passes, while one of 30.5 MB
                    // is rejected.
                    double filesize = FileSizeUtil.getFileOrFilesSize(albumPath, FileSizeUtil.SIZETYPE_MB);
                    if (filesize > 30) {
                        promptDialog.showError("文件大小不能超过30M");
                        return;
                    }
                    //为了防止该按钮多次被点击，在OnClickUtil类里设置一个判断
                    if (!OnClickUtil.isFastDoubleClick()) {
                        // The confirm dialog is the only path to the upload. Its negative button
                        // just closes it and keeps albumPath for a later try.
                        CommonDialog tipsDialog = new CommonDialog(CheckUpdatePhotoActivity.this);
                        tipsDialog.setMessage("上传后不可更改，只能上传一次。确定上传?");
                        tipsDialog.setPositive("确定");
                        tipsDialog.setNegative("取消");
                        tipsDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                tipsDialog.dismiss();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("USER_ID", strUid);
                                map.put("TOKEN", strToken);
                                // The record id comes from the createId extra of the starting
                                // intent.
                                map.put("QUOTA_CENSUS_CREATE_ID",getIntent().getStringExtra("createId"));
                                List<UploadFileBean> files = new ArrayList<>();
                                // A single file is sent under the form field "FILE", with an empty
                                // first constructor argument.
                                files.add(new UploadFileBean("", albumPath));
                                // The loading prompt stays until the success or failure callback
                                // replaces it.
                                promptDialog.showLoading("提交中");
                                //封装成工具类，单文件上传
                                OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.CheckUpdatePhoto, map, files, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                                    @Override
                                    public void failure(Exception error) {
                                        // albumPath and the button stay as they were, so the user
                                        // can tap upload again.
                                        promptDialog.showError("连接失败");
                                    }

                                    @Override
                                    public void success(String result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            int status = jsonObject.getInt("STATUS");
                                            // A JSONException in the reply is logged, and an
                                            // error replaces the "提交中" loading prompt in that
                                            // case.
                                            if (status == 200) {
                                                promptDialog.showSuccess("提交成功");
                                                // Once the button is hidden and image taps are
                                                // disabled, this screen offers no way to start a
                                                // second upload.
                                                button.setVisibility(View.GONE);
                                                imageView.setEnabled(false);
                                            } else {
                                                promptDialog.showError(jsonObject.getString("INFO"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            promptDialog.showError("提交失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onNegativeClick() {
                                tipsDialog.dismiss();
                            }
                        }).show();


                    } else {
                        // Taps that OnClickUtil reports as a quick repeat get only this toast.
                        Toast.makeText(CheckUpdatePhotoActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    private void sheetFilePicDialog() {
        // The sheet has its own PromptDialog, apart from promptDialog, and onBackPressed checks
        // only promptDialog.
        PromptDialog promptDialogs = new PromptDialog(this);
        PromptButton cancel = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton promptButton) {
                promptDialogs.dismiss();
            }
        });
        cancel.setTextColor(Color.parseColor("#0076ff"));
        promptDialogs.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        // The sheet offers cancel, PDF and image. Either choice only writes albumPath when it
        // returns and never uploads.
        promptDialogs.showAlertSheet("", true, cancel,
                new PromptButton("上传PDF", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                        // The system document picker is limited to PDFs, and its result reaches
                        // onActivityResult under request code 10008.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 10008);
                    }
                })
                , new PromptButton("上传图片", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                        // Image picking uses PictureSelector in single-select gallery mode, with
                        // Glide loading the thumbnails.
                        PictureSelector.create(CheckUpdatePhotoActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setSelectionMode(SelectModeConfig.SINGLE)
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        if (call != null) {
                                            // Hands the sandbox copy of the picked file back keyed
                                            // by its source path, so the selector can report a
                                            // readable path.
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                })
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        for (LocalMedia media : result) {
                                            // Single selection normally gives one entry. If
                                            // several arrive, the last path wins, and an empty
                                            // list keeps the previous albumPath.
                                            albumPath = media.getAvailablePath();
                                        }
                                        // Only a size above zero matters here, so the unit
                                        // argument does not affect the result. An empty or
                                        // unreadable file gets the toast instead of a preview
                                        // and clears albumPath.
                                        double filesize = FileSizeUtil.getFileOrFilesSize(albumPath, FileSizeUtil.SIZETYPE_KB);
                                        if (filesize > 0) {
                                            // The preview decodes the whole file at full size,
                                            // with no downsampling.
                                            Bitmap bitmap = BitmapFactory.decodeFile(albumPath);
                                            imageView.setImageBitmap(bitmap);
                                        } else {
                                            albumPath = "";
                                            Toast.makeText(CheckUpdatePhotoActivity.this, "选择的图片无效，请重新选择", Toast.LENGTH_LONG).show();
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
     * The permission list depends on the API level. From TIRAMISU on, media reads are split into
     * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, which are requested along with CAMERA; older
     * versions use READ_EXTERNAL_STORAGE.
     */
    public void CameraReadWritePermission() {
        List<String> permissions = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.init(this)
                .permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        // A rationale dialog is shown only when the helper returns text for the
                        // denied permissions; with empty text this callback shows nothing.
                        String message = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                        if (!StringUtil.isNullOrEmpty(message)) {
                            scope.showRequestReasonDialog(new CustomDialog(CheckUpdatePhotoActivity.this,
                                    message, deniedList));
                        }
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        // The same rule applies to the dialog that sends the user to system
                        // settings: no helper text, no dialog.
                        String str = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                        if (!StringUtil.isNullOrEmpty(str)) {
                            scope.showForwardToSettingsDialog(new CustomDialog(CheckUpdatePhotoActivity.this,
                                    str, deniedList));
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // Only a full grant opens the source sheet. On a partial grant the
                        // helper's text for the denied permissions is toasted, if it returns any.
                        if (allGranted) {
                            sheetFilePicDialog();
                        } else {
                            String str = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                            if (!StringUtil.isNullOrEmpty(str)) {
                                Toast.makeText(CheckUpdatePhotoActivity.this, str, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 10008 is handled. A cancelled PDF pick keeps the
        // earlier albumPath and preview.
        if (resultCode == RESULT_OK && requestCode == 10008) {
            Uri uri = data.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                // A file URI already carries a usable path, while other schemes, such as content,
                // are resolved through FilePdfUtils.
                if ("file".equalsIgnoreCase(scheme)) {
                    albumPath = uri.getPath();
                } else {
                    // 将获取到的文件转换成真实文件的路径
                    albumPath = FilePdfUtils.getFileAbsolutePath(this, uri);
                }
                // The PDF icon appears as soon as a URI comes back, whatever path was resolved for
                // it.
                imageView.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.filepdf));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picture cache directories are deleted only when PermissionChecker reports that the
        // write-storage check passes.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            PictureCacheManager.deleteAllCacheDirFile(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen only when promptDialog.onBackPressed() returns true; the
        // sheet's own dialog is not consulted here.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a touch. The event
        // then always goes on to super, so views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // KeyBoardUtil decides from the focused view and this event, and the keyboard is then
            // hidden through that view's window token.
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
