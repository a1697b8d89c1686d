/*
 * Lets the user pick one gallery image or one PDF, previews it, uploads it as a multipart request,
 * and hands the server's file path back to the calling screen. initView shows any earlier file
 * passed in the "filePath" extra and wires up the image and button. Tapping the image opens
 * getDialog, whose pickers report back through onActivityResult, which sets albumPath and the
 * preview. The upload button sends albumPath with the stored user id and token. On STATUS 200 it
 * returns result code 3 with the new path and the caller's list positions, then finishes.
 */
package com.jaldador.Services.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.R;
import com.jaldador.Services.bean.UploadFileBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.FilePdfUtils;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

//file的图片上传
public class BuildingPhotoFileActivity extends BaseActivity {
    private ImageView imageView;
    private PromptDialog promptDialog;
    private Button button;
    /**
     * Local path of the newly picked file. It stays empty until a picker returns, and it is reset
     * to empty when a chosen image measures zero size, which blocks the upload again.
     */
    private String albumPath = "";//图片文件path
    /**
     * Starts as the "filePath" extra and is replaced by the server path after a successful upload.
     * Beyond the preview in initView, the upload button only checks whether it is empty, to pick
     * which error message to show.
     */
    private String backFilePath;//已上传文件的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and the findViewById calls below, or they would
        // return null views.
        setContentView(R.layout.activity_file_photo);
        //修改状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout title_back = findViewById(R.id.title_back);
        TextView title = findViewById(R.id.title);
        // The title is the "type" extra followed by 上传. If the extra is absent, Java string
        // concatenation gives "null上传".
        title.setText(getIntent().getStringExtra("type")+"上传");
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();

    }

    public void initView(){
        imageView = findViewById(R.id.a_image);
        button = findViewById(R.id.up);
        promptDialog = new PromptDialog(this);
        // Configures the shared loading and error dialog that the upload flow reuses: not
        // touch-dismissable, no animation, transparent backdrop, 3000 ms loading duration.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        //图片不空，显示图片
        backFilePath = getIntent().getStringExtra("filePath");
        if(!StringUtil.isNullOrEmpty(backFilePath)){
            // A ".pdf" anywhere in the path shows the PDF icon instead of loading the file, so
            // "docs/a.pdf" gets the icon and no network load.
            if(backFilePath.contains(".pdf")){
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.filepdf));
            }else{
                // Paths that StringUtil.isHttpUrl accepts load as given. Others are treated as
                // server-relative, so "upload/x.jpg" loads from UrlUtils.DomainName +
                // "upload/x.jpg".
                if(StringUtil.isHttpUrl(backFilePath)){
                    Glide.with(this).load(backFilePath).centerCrop().placeholder(R.mipmap.feedimage).error(R.drawable.load_failed)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }else{
                    Glide.with(this).load(UrlUtils.DomainName +backFilePath).centerCrop().placeholder(R.mipmap.feedimage).error(R.drawable.load_failed)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }

            }
        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches stop when albumPath is empty, so an earlier file alone can never
                // be resubmitted. backFilePath only decides between "choose a file" and "choose
                // again".
                if(StringUtil.isNullOrEmpty(backFilePath)){
                    if(StringUtil.isNullOrEmpty(albumPath)){
                        promptDialog.showError("请选择文件上传");
                        return;
                    }
                }else{
                    if(StringUtil.isNullOrEmpty(albumPath)){
                        promptDialog.showError("请重新选择文件上传");
                        return;
                    }
                }
                // A fast second tap is refused with a toast, so two overlapping uploads of the
                // same file are not started.
                if(!OnClickUtil.isFastDoubleClick()){
                    //上传
                    HashMap<String, String> stringMap = new HashMap<>();
                    stringMap.put("USER_ID", SPUtil.getString("UserId"));
                    stringMap.put("TOKEN", SPUtil.getString("Token"));
                    List<UploadFileBean> filesList = new ArrayList<>();
                    // Exactly one file is sent, under the multipart field name "file", with an
                    // empty first constructor argument.
                    filesList.add(new UploadFileBean("",albumPath));
                    promptDialog.showLoading("上传中");
                    OkHttpImageUtils.getInstance().uploadMultipleFiles(UrlUtils.JzsguploadFile, stringMap, filesList, "file", new OkHttpImageUtils.OkHttpCallBackLinener() {
                        @Override
                        public void failure(Exception e) {
                            // Network failure replaces the loading indicator with an error.
                            // albumPath is kept, so the user can tap upload again.
                            promptDialog.showError("连接失败");
                        }

                        @Override
                        public void success(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Only STATUS 200 counts as success. Any other status shows the
                                // server's INFO text. A malformed response shows a failure
                                // message in the catch below.
                                if(jsonObject.getInt("STATUS") == 200){
                                    promptDialog.showSuccess("上传成功");
                                    // The preview is redrawn from the local file before the screen
                                    // closes.
                                    Bitmap bitmap = BitmapFactory.decodeFile(albumPath);
                                    imageView.setImageBitmap(bitmap);
                                    backFilePath = jsonObject.getString("filePath");
                                    Intent intent = new Intent();
                                    intent.putExtra("result",backFilePath);
                                    // The group and child positions from the incoming intent are
                                    // echoed back, defaulting to 0, so the caller can find which
                                    // entry this upload belongs to.
                                    intent.putExtra("positionGroup",getIntent().getIntExtra("positionGroup",0));
                                    intent.putExtra("positionChild",getIntent().getIntExtra("positionChild",0));
                                    // The result code is 3, not RESULT_OK, so the caller must test
                                    // for 3 in its own onActivityResult.
                                    setResult(3,intent);
                                    finish();
                                }else{
                                    promptDialog.showError(jsonObject.getString("INFO"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                promptDialog.showError("上传失败");
                            }
                        }
                    });
                }else{
                    Toast.makeText(BuildingPhotoFileActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    //选择pdf文件或相册图片
    public void getDialog() {
        // A separate dialog is built on each tap, so this sheet never disturbs the loading or
        // error state of promptDialog.
        final PromptDialog promptDialogs = new PromptDialog(this);
        PromptButton promptButton = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
            }
        });
        promptButton.setTextColor(Color.parseColor("#0076ff"));
        promptDialogs.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        promptDialogs.showAlertSheet("", true, promptButton,
                new PromptButton("上传pdf文件", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // The system document picker is limited to PDFs, and its result returns
                        // under request code 10008.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        // 只显示pdf文档
                        intent.setType("application/pdf");
                        startActivityForResult(intent, 10008);

                    }
                }), new PromptButton("上传图片", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        //相册
                        PictureSelector.create(BuildingPhotoFileActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        // The sandbox copy is reported as a pair of source path
                                        // and copied path. The selector attaches the copy to the
                                        // LocalMedia read in onActivityResult.
                                        if (call != null) {
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                })
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .forResult(188);
                    }
                })
        );

    }


    //相册图片和pdf文件选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves albumPath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 188:
                // Request code 909 takes the same path as the gallery's 188.
                case 909:
                    // Only the first selected item is read. The gallery is opened with both
                    // minimum and maximum set to 1, so it returns a single image.
                    if (PictureSelector.obtainSelectorList(data).get(0)!=null){
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                        LocalMedia media = PictureSelector.obtainSelectorList(data).get(0);
                        // A compressed copy takes priority over every other path.
                        if (media.isCompressed()){
                            albumPath = media.getCompressPath();
                        }else {
                            // Below API 29 the raw media path is readable directly. From Android
                            // 10 on, the copy produced by the sandbox file engine is used
                            // instead, so that engine must stay set in getDialog.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                                // Android 10 以前使用图片路径
                                albumPath = media.getPath();
                            } else {
                                // Android 10 使用沙盒转换后的路径
                                albumPath = media.getAvailablePath();
                            }
                        }
                        // A zero-sized file triggers the toast and clears albumPath.
                        if (FileSizeUtil.getFileOrFilesSize(albumPath, FileSizeUtil.SIZETYPE_KB) > 0) {
                            // 加载图片
                            Bitmap rotateBitmap = BitmapFactory.decodeFile(albumPath);
                            imageView.setImageBitmap(rotateBitmap);
                        } else {
                            // 图片文件大小为0
                            albumPath = "";
                            // The size check is in KB, so any file reported above 0 KB is accepted
                            // and decoded into the preview.
                            Toast.makeText(this, "选择的图片无效，请重新选择", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                case 10008:
                    //使用FilePdfUtils工具类获取uri对应的路径
                    Uri uri = data.getData();
                    // A null URI keeps any earlier selection.
                    if (uri != null) {

                        //file类型的uri直接取路径
                        if ("file".equalsIgnoreCase(uri.getScheme())){
                            // A file-scheme URI already holds a filesystem path. This branch sets
                            // the path but does not switch the preview to the PDF icon.
                            albumPath = uri.getPath();
                        }else{
                            albumPath = FilePdfUtils.getFileAbsolutePath(this,uri);
                            //设置图片文件
                            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.filepdf));
                        }
                    }
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PictureSelector's cache directory is cleared only when write permission is already
        // granted.
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            // This removes the selector's cached and sandbox-copied files, including any path
            // still held in albumPath.
            PictureFileUtils.deleteAllCacheDirFile(this);
        }
    }
     //适配整个项目
     @Override
     public Resources getResources() {
         // Density is converted on every call, so every resource lookup in this activity sees
         // AutoSize's global density, including the status bar colour and drawables in onCreate.
         AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());//如果没有自定义需求用这个方法
         return super.getResources();
     }

    @Override
    public void onBackPressed() {
        //如果返回键返回成功
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }
    //点击editText外隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN. The keyboard is hidden when KeyBoardUtil judges the
        // touch to be outside the focused view, and the event is always passed on to super so the
        // tap still works.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
