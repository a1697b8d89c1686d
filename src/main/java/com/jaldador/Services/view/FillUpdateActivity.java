/*
 * Lets the user view or upload up to five files for one report, each slot being a button and image
 * pair numbered "1" to "5". onCreate sets the title and back action, then initView reads the
 * intent extras "from1" to "from5". A non-empty extra marks its slot as already uploaded and shows
 * a file-type icon or the remote image; an empty slot's image opens getDialog, which stores the
 * chosen local path in updatePath1 to updatePath5, either directly from the gallery callback or
 * through onActivityResult using the shared updatePathFlag. The slot's button checks that path,
 * asks for confirmation and calls updateFileInfo, which posts the file with a slot-specific key
 * and marks the slot uploaded when the server answers STATUS 200.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.content.Context;
import android.os.Bundle;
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
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.Query.view.ReportsLookActivity;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.FilePdfUtils;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomAdapt so the screen-adaptation library reads isBaseOnWidth and getSizeInDp for
 * this screen; getResources below also converts density on every call.
 */
public class FillUpdateActivity extends BaseActivity implements CustomAdapt {
    /**
     * Button n and imageNoFilln form slot n. The button's label doubles as the slot's upload
     * state: once it reads the uploaded text, the button only shows an error.
     */
    private Button btnNoFill1, btnNoFill2, btnNoFill3,btnNoFill4,btnNoFill5;
    /**
     * Image n shows the slot's preview or file-type icon and, while the slot's server path is
     * empty, opens the upload chooser when tapped.
     */
    private ImageView imageNoFill1, imageNoFill2, imageNoFill3,imageNoFill4,imageNoFill5;

    public String DOC = "application/msword";
    public String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public String XLS = "application/vnd.ms-excel";
    public String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public String PDF = "application/pdf";
    /**
     * IntentFillUrl1 to IntentFillUrl5 hold server-relative paths from the launching intent; they
     * are prefixed with UrlUtils.DomainName for Glide and the PDF viewer. strPdfPath holds the
     * last local path resolved from the document picker.
     */
    private String strPdfPath, IntentFillUrl1, IntentFillUrl2, IntentTitle,IntentFillUrl3,IntentFillUrl4,IntentFillUrl5;
    /**
     * Local paths chosen for upload, one per slot; each stays null until a file or image is picked
     * for that slot and is replaced by each later pick.
     */
    private String updatePath1,updatePath2,updatePath3,updatePath4,updatePath5;
    /**
     * 提示框
     */
    private PromptDialog promptDialog;
    /**
     * Slot number of the pending document-picker request, written in getDialog and read in
     * onActivityResult. Only one value is kept, so the slot whose picker was opened last receives
     * the result.
     */
    private String updatePathFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById call here and in initView, or the
        // lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_update);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        // Registers this activity with the application object's activity list.
        MyApp.getInstance().addActivity(this);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title);
        // IntentTitle is read before initView, because the viewer intents built there pass it as
        // "title" or "fileName".
        IntentTitle = getIntent().getStringExtra("title");
        title.setText(IntentTitle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; no result is returned to the caller.
                finish();
            }
        });
        initView();
    }

    /**
     * Binds the slot views, restores the state of slots that already have a server file, and wires
     * each image and button. It is called once, from onCreate.
     */
    public void initView() {
        btnNoFill1 = (Button) findViewById(R.id.btn_fill);
        imageNoFill1 = (ImageView) findViewById(R.id.image_fill);
        btnNoFill2 = (Button) findViewById(R.id.btn_nofill);
        imageNoFill2 = (ImageView) findViewById(R.id.image_nofill);
        btnNoFill3 = (Button) findViewById(R.id.btn_nofill3);
        imageNoFill3 = (ImageView) findViewById(R.id.image_nofill3);
        btnNoFill4 = (Button) findViewById(R.id.btn_nofill4);
        imageNoFill4 = (ImageView) findViewById(R.id.image_nofill4);
        btnNoFill5 = (Button) findViewById(R.id.btn_nofill5);
        imageNoFill5= (ImageView) findViewById(R.id.image_nofill5);


        // This shared dialog shows the loading, error and success messages for uploads and is also
        // consulted in onBackPressed.
        promptDialog = new PromptDialog(this);
        //设置对话框背景透明度
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        // Each "fromN" extra is the server path of slot N's earlier upload; a missing extra gives
        // null, which the checks below treat like an empty slot.
        IntentFillUrl1 = getIntent().getStringExtra("from1");
        IntentFillUrl2 = getIntent().getStringExtra("from2");
        IntentFillUrl3 = getIntent().getStringExtra("from3");
        IntentFillUrl4 = getIntent().getStringExtra("from4");
        IntentFillUrl5 = getIntent().getStringExtra("from5");
        // Slot 1 with a server file: the label switches to the uploaded text, which later blocks
        // its button. The file type is found by substring, so ".doc" also matches "x.docx" and
        // ".xls" matches "y.xlsx"; any path with none of the three is loaded as an image.
        if (!StringUtil.isNullOrEmpty(IntentFillUrl1)) {
            btnNoFill1.setText("已上传");
            if (IntentFillUrl1.contains(".pdf")) {
                imageNoFill1.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
            } else if (IntentFillUrl1.contains(".doc")) {
                imageNoFill1.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
            } else if (IntentFillUrl1.contains(".xls")) {
                imageNoFill1.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
            } else {
                // A disabled view runs no click listener, so an image upload cannot be reopened or
                // replaced from this slot; the listener set later does not re-enable it.
                imageNoFill1.setEnabled(false);
                // The full image URL is DomainName plus the relative path, for example DomainName
                // + "upload/a.jpg"; Glide shows the feedimage placeholder until the image loads
                // and caches it on disk.
                Glide.with(FillUpdateActivity.this).load(UrlUtils.DomainName + IntentFillUrl1).centerCrop()
                        .placeholder(R.mipmap.feedimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageNoFill1);
            }
        }
        // Same restoration as slot 1, for slot 2.
        if (!StringUtil.isNullOrEmpty(IntentFillUrl2)) {
            btnNoFill2.setText("已上传");
            if (IntentFillUrl2.contains(".pdf")) {
                imageNoFill2.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
            } else if (IntentFillUrl2.contains(".doc")) {
                imageNoFill2.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
            } else if (IntentFillUrl2.contains(".xls")) {
                imageNoFill2.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
            } else {
                imageNoFill2.setEnabled(false);
                Glide.with(FillUpdateActivity.this).load(UrlUtils.DomainName + IntentFillUrl2).centerCrop()
                        .placeholder(R.mipmap.feedimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageNoFill2);
            }
        }
        // Same restoration as slot 1, for slot 3.
        if (!StringUtil.isNullOrEmpty(IntentFillUrl3)) {
            btnNoFill3.setText("已上传");
            if (IntentFillUrl3.contains(".pdf")) {
                imageNoFill3.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
            } else if (IntentFillUrl3.contains(".doc")) {
                imageNoFill3.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
            } else if (IntentFillUrl3.contains(".xls")) {
                imageNoFill3.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
            } else {
                imageNoFill3.setEnabled(false);
                Glide.with(FillUpdateActivity.this).load(UrlUtils.DomainName + IntentFillUrl3).centerCrop()
                        .placeholder(R.mipmap.feedimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageNoFill3);
            }
        }

        // Same restoration as slot 1, for slot 4.
        if (!StringUtil.isNullOrEmpty(IntentFillUrl4)) {
            btnNoFill4.setText("已上传");
            if (IntentFillUrl4.contains(".pdf")) {
                imageNoFill4.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
            } else if (IntentFillUrl4.contains(".doc")) {
                imageNoFill4.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
            } else if (IntentFillUrl4.contains(".xls")) {
                imageNoFill4.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
            } else {
                imageNoFill4.setEnabled(false);
                Glide.with(FillUpdateActivity.this).load(UrlUtils.DomainName + IntentFillUrl4).centerCrop()
                        .placeholder(R.mipmap.feedimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageNoFill4);
            }
        }

        // Same restoration as slot 1, for slot 5.
        if (!StringUtil.isNullOrEmpty(IntentFillUrl5)) {
            btnNoFill5.setText("已上传");
            if (IntentFillUrl5.contains(".pdf")) {
                imageNoFill5.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
            } else if (IntentFillUrl5.contains(".doc")) {
                imageNoFill5.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
            } else if (IntentFillUrl5.contains(".xls")) {
                imageNoFill5.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
            } else {
                imageNoFill5.setEnabled(false);
                Glide.with(FillUpdateActivity.this).load(UrlUtils.DomainName + IntentFillUrl5).centerCrop()
                        .placeholder(R.mipmap.feedimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageNoFill5);
            }
        }


        // With no server file, the tap opens the upload chooser for slot "1". Otherwise a PDF
        // opens in ActivityPdfView with the full URL, and any other file opens in
        // ReportsLookActivity with the relative path and a fileType extra.
        imageNoFill1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(IntentFillUrl1)) {
                    FillUpdateActivity.this.getDialog(imageNoFill1, "1");
                } else {
                    if (IntentFillUrl1.contains(".pdf")) {
                        startActivity(new Intent(FillUpdateActivity.this, ActivityPdfView.class).putExtra("title", IntentTitle).putExtra("pdfUrl", UrlUtils.DomainName + IntentFillUrl1));
                    } else {
                        Intent intent = new Intent(FillUpdateActivity.this, ReportsLookActivity.class);
                        intent.putExtra("url", IntentFillUrl1);
                        intent.putExtra("fileName", IntentTitle);
                        // ".docx" is tested before ".doc" and ".xlsx" before ".xls" because the
                        // shorter suffix is also a substring of the longer one: "r.docx" would
                        // otherwise be sent as "doc". A path matching none of them gets no
                        // fileType extra.
                        if (IntentFillUrl1.contains(".docx")){
                            intent.putExtra("fileType","docx");
                        }else if (IntentFillUrl1.contains(".doc")){
                            intent.putExtra("fileType","doc");
                        }else if (IntentFillUrl1.contains(".xlsx")){
                            intent.putExtra("fileType","xlsx");
                        }else if (IntentFillUrl1.contains(".xls")){
                            intent.putExtra("fileType","xls");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        // Checks run in order: the uploaded label, then a chosen path, then size, then the
        // fast-double-click guard, and only then the confirmation dialog.
        btnNoFill1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnNoFill1.getText().toString().equals("已上传")) {
                    promptDialog.showError("已上传");
                } else {
                    if (StringUtil.isNullOrEmpty(updatePath1)) {
                        promptDialog.showError("请上传季度用水情况表盖章文件");
                    }else if (FileSizeUtil.getFileOrFilesSize(updatePath1, FileSizeUtil.SIZETYPE_MB) > 10) {
                        promptDialog.showError("文件大小不能超过10M");
                    } else {
                        // isFastDoubleClick guards against a second tap opening a second
                        // confirmation dialog and starting a duplicate upload.
                        if (!OnClickUtil.isFastDoubleClick()) {
                            final CommonDialog tipsDalog = new CommonDialog(FillUpdateActivity.this);
                            tipsDalog.setMessage("上传后不可更改，只能上传一次。确定上传?");
                            tipsDalog.setPositive("确定");
                            tipsDalog.setNegative("取消");
                            tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // The dialog is dismissed before the upload starts, so the
                                    // loading prompt from updateFileInfo is not covered by it.
                                    tipsDalog.dismiss();
                                    FillUpdateActivity.this.updateFileInfo("1");
                                }

                                @Override
                                public void onNegativeClick() {
                                    tipsDalog.dismiss();
                                }
                            }).show();
                        } else {
                            Toast.makeText(FillUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // Same behaviour as slot 1's image, for slot "2".
        imageNoFill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(IntentFillUrl2)) {
                    FillUpdateActivity.this.getDialog(imageNoFill2, "2");
                } else {
                    if (IntentFillUrl2.contains(".pdf")) {
                        startActivity(new Intent(FillUpdateActivity.this, ActivityPdfView.class).putExtra("title", IntentTitle).putExtra("pdfUrl", UrlUtils.DomainName + IntentFillUrl2));
                    } else {
                        Intent intent = new Intent(FillUpdateActivity.this, ReportsLookActivity.class);
                        intent.putExtra("url", IntentFillUrl2);
                        intent.putExtra("fileName", IntentTitle);
                        if (IntentFillUrl2.contains(".docx")){
                            intent.putExtra("fileType","docx");
                        }else if (IntentFillUrl2.contains(".doc")){
                            intent.putExtra("fileType","doc");
                        }else if (IntentFillUrl2.contains(".xlsx")){
                            intent.putExtra("fileType","xlsx");
                        }else if (IntentFillUrl2.contains(".xls")){
                            intent.putExtra("fileType","xls");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        // Same checks and confirmation as slot 1's button, with slot 2's own missing-file message
        // and upload flag "2".
        btnNoFill2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnNoFill2.getText().toString().equals("已上传")) {
                    promptDialog.showError("已上传");
                } else {
                    if (StringUtil.isNullOrEmpty(updatePath2)) {
                        promptDialog.showError("请上传用水情况填报表盖章文件");
                    }else if (FileSizeUtil.getFileOrFilesSize(updatePath2, FileSizeUtil.SIZETYPE_MB) > 10) {
                        promptDialog.showError("文件大小不能超过10M");
                    } else {
                        if (!OnClickUtil.isFastDoubleClick()) {
                            final CommonDialog tipsDalog = new CommonDialog(FillUpdateActivity.this);
                            tipsDalog.setMessage("上传后不可更改，只能上传一次。确定上传?");
                            tipsDalog.setPositive("确定");
                            tipsDalog.setNegative("取消");
                            tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    tipsDalog.dismiss();
                                    FillUpdateActivity.this.updateFileInfo("2");
                                }

                                @Override
                                public void onNegativeClick() {
                                    tipsDalog.dismiss();
                                }
                            }).show();
                        } else {
                            Toast.makeText(FillUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Same behaviour as slot 1's image, for slot "3".
        imageNoFill3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(IntentFillUrl3)) {
                    FillUpdateActivity.this.getDialog(imageNoFill3, "3");
                } else {
                    if (IntentFillUrl3.contains(".pdf")) {
                        startActivity(new Intent(FillUpdateActivity.this, ActivityPdfView.class).putExtra("title", IntentTitle).putExtra("pdfUrl", UrlUtils.DomainName + IntentFillUrl3));
                    } else {
                        Intent intent = new Intent(FillUpdateActivity.this, ReportsLookActivity.class);
                        intent.putExtra("url", IntentFillUrl3);
                        intent.putExtra("fileName", IntentTitle);
                        if (IntentFillUrl3.contains(".docx")){
                            intent.putExtra("fileType","docx");
                        }else if (IntentFillUrl3.contains(".doc")){
                            intent.putExtra("fileType","doc");
                        }else if (IntentFillUrl3.contains(".xlsx")){
                            intent.putExtra("fileType","xlsx");
                        }else if (IntentFillUrl3.contains(".xls")){
                            intent.putExtra("fileType","xls");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        // Same checks and confirmation as slot 1's button, for slot "3".
        btnNoFill3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnNoFill3.getText().toString().equals("已上传")) {
                    promptDialog.showError("已上传");
                } else {
                    if (StringUtil.isNullOrEmpty(updatePath3)) {
                        promptDialog.showError("请上传用水记录台账");
                    }else if (FileSizeUtil.getFileOrFilesSize(updatePath3, FileSizeUtil.SIZETYPE_MB) > 10) {
                        promptDialog.showError("文件大小不能超过10M");
                    } else {
                        if (!OnClickUtil.isFastDoubleClick()) {
                            final CommonDialog tipsDalog = new CommonDialog(FillUpdateActivity.this);
                            tipsDalog.setMessage("上传后不可更改，只能上传一次。确定上传?");
                            tipsDalog.setPositive("确定");
                            tipsDalog.setNegative("取消");
                            tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    tipsDalog.dismiss();
                                    FillUpdateActivity.this.updateFileInfo("3");
                                }

                                @Override
                                public void onNegativeClick() {
                                    tipsDalog.dismiss();
                                }
                            }).show();
                        } else {
                            Toast.makeText(FillUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Same behaviour as slot 1's image, for slot "4".
        imageNoFill4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(IntentFillUrl4)) {
                    FillUpdateActivity.this.getDialog(imageNoFill4, "4");
                } else {
                    if (IntentFillUrl4.contains(".pdf")) {
                        startActivity(new Intent(FillUpdateActivity.this, ActivityPdfView.class).putExtra("title", IntentTitle).putExtra("pdfUrl", UrlUtils.DomainName + IntentFillUrl4));
                    } else {
                        Intent intent = new Intent(FillUpdateActivity.this, ReportsLookActivity.class);
                        intent.putExtra("url", IntentFillUrl4);
                        intent.putExtra("fileName", IntentTitle);
                        if (IntentFillUrl4.contains(".docx")){
                            intent.putExtra("fileType","docx");
                        }else if (IntentFillUrl4.contains(".doc")){
                            intent.putExtra("fileType","doc");
                        }else if (IntentFillUrl4.contains(".xlsx")){
                            intent.putExtra("fileType","xlsx");
                        }else if (IntentFillUrl4.contains(".xls")){
                            intent.putExtra("fileType","xls");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        // Same checks and confirmation as slot 1's button, for slot "4".
        btnNoFill4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnNoFill4.getText().toString().equals("已上传")) {
                    promptDialog.showError("已上传");
                } else {
                    if (StringUtil.isNullOrEmpty(updatePath4)) {
                        promptDialog.showError("请上传文件");
                    }else if (FileSizeUtil.getFileOrFilesSize(updatePath4, FileSizeUtil.SIZETYPE_MB) > 10) {
                        promptDialog.showError("文件大小不能超过10M");
                    } else {
                        if (!OnClickUtil.isFastDoubleClick()) {
                            final CommonDialog tipsDalog = new CommonDialog(FillUpdateActivity.this);
                            tipsDalog.setMessage("上传后不可更改，只能上传一次。确定上传?");
                            tipsDalog.setPositive("确定");
                            tipsDalog.setNegative("取消");
                            tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    tipsDalog.dismiss();
                                    FillUpdateActivity.this.updateFileInfo("4");
                                }

                                @Override
                                public void onNegativeClick() {
                                    tipsDalog.dismiss();
                                }
                            }).show();
                        } else {
                            Toast.makeText(FillUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        // Same behaviour as slot 1's image, for slot "5".
        imageNoFill5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(IntentFillUrl5)) {
                    FillUpdateActivity.this.getDialog(imageNoFill5, "5");
                } else {
                    if (IntentFillUrl5.contains(".pdf")) {
                        startActivity(new Intent(FillUpdateActivity.this, ActivityPdfView.class).putExtra("title", IntentTitle).putExtra("pdfUrl", UrlUtils.DomainName + IntentFillUrl5));
                    } else {
                        Intent intent = new Intent(FillUpdateActivity.this, ReportsLookActivity.class);
                        intent.putExtra("url", IntentFillUrl5);
                        intent.putExtra("fileName", IntentTitle);
                        if (IntentFillUrl5.contains(".docx")){
                            intent.putExtra("fileType","docx");
                        }else if (IntentFillUrl5.contains(".doc")){
                            intent.putExtra("fileType","doc");
                        }else if (IntentFillUrl5.contains(".xlsx")){
                            intent.putExtra("fileType","xlsx");
                        }else if (IntentFillUrl5.contains(".xls")){
                            intent.putExtra("fileType","xls");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        // Same checks and confirmation as slot 1's button, for slot "5".
        btnNoFill5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnNoFill5.getText().toString().equals("已上传")) {
                    promptDialog.showError("已上传");
                } else {
                    if (StringUtil.isNullOrEmpty(updatePath5)) {
                        promptDialog.showError("请上传文件");
                    }else if (FileSizeUtil.getFileOrFilesSize(updatePath5, FileSizeUtil.SIZETYPE_MB) > 10) {
                        promptDialog.showError("文件大小不能超过10M");
                    } else {
                        if (!OnClickUtil.isFastDoubleClick()) {
                            final CommonDialog tipsDalog = new CommonDialog(FillUpdateActivity.this);
                            tipsDalog.setMessage("上传后不可更改，只能上传一次。确定上传?");
                            tipsDalog.setPositive("确定");
                            tipsDalog.setNegative("取消");
                            tipsDalog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    tipsDalog.dismiss();
                                    FillUpdateActivity.this.updateFileInfo("5");
                                }

                                @Override
                                public void onNegativeClick() {
                                    tipsDalog.dismiss();
                                }
                            }).show();
                        } else {
                            Toast.makeText(FillUpdateActivity.this, "请不要重复点击", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param stringFlag 文件序号
     */
    public void updateFileInfo(final String stringFlag) {
        // The user id and token saved in SPUtil are sent with every upload, together with the
        // report id passed in the "tradeCreatId" extra.
        String userId = SPUtil.getString("UserId");
        String token = SPUtil.getString("Token");
        HashMap<String, String> prame = new HashMap<>();
        prame.put("USER_ID", userId);
        prame.put("TOKEN", token);
        String reportId = getIntent().getStringExtra("tradeCreatId");
        prame.put("TRADE_CREATE_REPORT_ID", reportId);
        // The loading prompt stays up until the callback replaces it with showError or
        // showSuccess.
        promptDialog.showLoading("上传中");
        String fileUrl = "";
        // Maps the slot to the server field key and its local path: "1" is SEAL_FILE, "2" is
        // OTHER_FILE, and "3" to "5" are FORM_3 to FORM_5. Any other flag leaves "key" unset and
        // fileUrl empty.
        if (stringFlag.equals("1")) {
            prame.put("key", "SEAL_FILE");
            fileUrl = updatePath1;
        } else if(stringFlag.equals("2")){
            prame.put("key", "OTHER_FILE");
            fileUrl = updatePath2;
        }else if(stringFlag.equals("3")){
            prame.put("key", "FORM_3");
            fileUrl = updatePath3;
        }else if(stringFlag.equals("4")){
            prame.put("key", "FORM_4");
            fileUrl = updatePath4;
        }else if(stringFlag.equals("5")){
            prame.put("key", "FORM_5");
            fileUrl = updatePath5;
        }
        // Even a single file is sent as a one-element list under the multipart name "FILES".
        List<String> fileList = new ArrayList<>();
        fileList.add(fileUrl);
        OkHttpImageUtils.getInstance().uploadMultlePdfFile(UrlUtils.UploadKeyFile,
                fileList, "FILES", prame, new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                // A connection failure leaves the slot's label and path unchanged, so the user can
                // press the button again.
                promptDialog.showError("连接失败");
            }

            @Override
            public void success(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws JSONException when STATUS is missing or not a number; the
                    // catch below then shows the generic failure message.
                    int status = jsonObject.getInt("STATUS");
                    if (status == 200) {
                        promptDialog.showSuccess("上传成功");
                        // Setting the uploaded label is what makes the slot's button refuse
                        // further uploads; disabling the image stops the chooser from opening
                        // again.
                        if (stringFlag.equals("1")) {
                            btnNoFill1.setText("已上传");
                            imageNoFill1.setEnabled(false);
                        } else if(stringFlag.equals("2")){
                            btnNoFill2.setText("已上传");
                            imageNoFill2.setEnabled(false);
                        }else if(stringFlag.equals("3")){
                            btnNoFill3.setText("已上传");
                            imageNoFill3.setEnabled(false);
                        }else if(stringFlag.equals("4")){
                            btnNoFill4.setText("已上传");
                            imageNoFill4.setEnabled(false);
                        }else if(stringFlag.equals("5")){
                            btnNoFill5.setText("已上传");
                            imageNoFill5.setEnabled(false);
                        }
                    } else {
                        // For any status other than 200, the server's INFO text is shown as it is;
                        // a missing INFO also ends in the catch block.
                        String info = jsonObject.getString("INFO");
                        promptDialog.showError(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    promptDialog.showError("上传失败");
                }
            }
        });
    }


    /**
     * 选择上传方式
     */
    public void getDialog(ImageView imageViews, final String pathFlag) {
        // Builds a separate PromptDialog for each call, so the action sheet does not disturb the
        // shared loading dialog; pathFlag names the slot that receives the chosen file.
        final PromptDialog promptDialogs = new PromptDialog(FillUpdateActivity.this);
        PromptButton cancel = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
            }
        });
        // Only the cancel button gets this color; the other buttons use the default builder's gray
        // 12-size text set on the next line.
        cancel.setTextColor(Color.parseColor("#0076ff"));
        promptDialogs.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        promptDialogs.showAlertSheet("", true, cancel, new PromptButton("上传PDF文件", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a URI the app can
                        // open, and request code 10008 is the one onActivityResult handles.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{DOC, DOCX, XLS, XLSX, PDF});
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 10008);
                        // The flag is written right after the launch; the result arrives later
                        // through onActivityResult, which reads the flag to route the file to this
                        // slot.
                        updatePathFlag = pathFlag;
                    }
                }), new PromptButton("上传图片", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // Exactly one image is selected, so the loop in onResult ends holding that
                        // single item: the picked file's copy in the app sandbox.
                        PictureSelector.create(FillUpdateActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setSandboxFileEngine(new UriToFileTransformEngine() {
                                    @Override
                                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                        if (call != null) {
                                            // Copies the picked file into the app sandbox and
                                            // reports the source and copy paths to the picker; a
                                            // null callback skips the copy.
                                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                        }
                                    }
                                })
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // Starts empty, so if the result list is empty the size
                                        // check below decides the outcome with an empty path.
                                        String cutPath = "";
                                        for (LocalMedia media : result) {
                                            // Path precedence: the compressed copy if compression
                                            // ran, else the original path before Android Q, else
                                            // the sandbox copy. No compression engine is set, so
                                            // isCompressed stays false; it is still checked for
                                            // each item rather than assumed.
                                            if (media.isCompressed()) {
                                                cutPath = media.getCompressPath();
                                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                                cutPath = media.getPath();
                                            } else {
                                                cutPath = media.getAvailablePath();
                                            }
                                        }
                                        // A size not above 0, measured in SIZETYPE_KB, is refused
                                        // with a toast. The slot's earlier path and preview are
                                        // kept.
                                        if (FileSizeUtil.getFileOrFilesSize(cutPath, FileSizeUtil.SIZETYPE_KB) > 0) {
                                            Bitmap bm = BitmapFactory.decodeFile(cutPath);
                                            imageViews.setImageBitmap(bm);
                                            // Only the matching slot's path changes; the preview
                                            // bitmap is already set on the view passed in, so the
                                            // image and path stay paired.
                                            if (pathFlag.equals("1")) {
                                                updatePath1 = cutPath;
                                            } else if(pathFlag.equals("2")){
                                                updatePath2 = cutPath;
                                            }else if(pathFlag.equals("3")){
                                                updatePath3 = cutPath;
                                            }else if(pathFlag.equals("4")){
                                                updatePath4 = cutPath;
                                            }else if(pathFlag.equals("5")){
                                                updatePath5 = cutPath;
                                            }
                                        } else {
                                            // Long toast asking the user to pick a valid image
                                            // again; no slot path is changed.
                                            Toast.makeText(FillUpdateActivity.this, "选择的图片无效，请重新选择", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and other request codes are ignored, which leaves every slot's
        // previous choice in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10008) {
                Uri uri = data.getData();
                // A result without a URI is dropped before updatePathFlag is read.
                if (uri == null) {
                    return;
                }

                // A "file" URI already carries a filesystem path; other schemes, such as content
                // URIs, are converted to an absolute path by FilePdfUtils so FileSizeUtil and the
                // uploader can read the file.
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    strPdfPath = uri.getPath();
                } else {
                    strPdfPath = FilePdfUtils.getFileAbsolutePath(FillUpdateActivity.this, uri);
                }
                // The icon is chosen by substring, so "/x/report.xlsx" matches ".xls" and gets the
                // Excel icon. A path that matches none of the three keeps the old icon, but the
                // path is stored anyway.
                if(updatePathFlag.equals("1")){
                    if(strPdfPath.contains(".pdf")){
                        imageNoFill1.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
                    }else if(strPdfPath.contains(".doc")){
                        imageNoFill1.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
                    }else if(strPdfPath.contains(".xls")){
                        imageNoFill1.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
                    }
                    // The stored path is what slot 1's button later checks for size and what
                    // updateFileInfo sends.
                    updatePath1 = strPdfPath;
                }else if(updatePathFlag.equals("2")){
                    if(strPdfPath.contains(".pdf")){
                        imageNoFill2.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
                    }else if(strPdfPath.contains(".doc")){
                        imageNoFill2.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
                    }else if(strPdfPath.contains(".xls")){
                        imageNoFill2.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
                    }
                    updatePath2 = strPdfPath;
                }else if(updatePathFlag.equals("3")){
                    if(strPdfPath.contains(".pdf")){
                        imageNoFill3.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
                    }else if(strPdfPath.contains(".doc")){
                        imageNoFill3.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
                    }else if(strPdfPath.contains(".xls")){
                        imageNoFill3.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
                    }
                    updatePath3 = strPdfPath;
                }else if(updatePathFlag.equals("4")){
                    if(strPdfPath.contains(".pdf")){
                        imageNoFill4.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
                    }else if(strPdfPath.contains(".doc")){
                        imageNoFill4.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
                    }else if(strPdfPath.contains(".xls")){
                        imageNoFill4.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
                    }
                    updatePath4 = strPdfPath;
                }else if(updatePathFlag.equals("5")){
                    if(strPdfPath.contains(".pdf")){
                        imageNoFill5.setImageDrawable(getResources().getDrawable(R.mipmap.file_pdf));
                    }else if(strPdfPath.contains(".doc")){
                        imageNoFill5.setImageDrawable(getResources().getDrawable(R.mipmap.file_word));
                    }else if(strPdfPath.contains(".xls")){
                        imageNoFill5.setImageDrawable(getResources().getDrawable(R.mipmap.file_excel));
                    }
                    updatePath5 = strPdfPath;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs only when PermissionChecker reports write access to external storage;
        // otherwise downloaded and cached files are left in place.
        super.onDestroy();
        if (PermissionChecker.isCheckWriteExternalStorage(this)) {
            //删除upload pdf 文档文件夹
            DeleteFileUtil.deletePdfAndXlsFile(DownloadUtil.getDownFile(this));
            //删除 imageSelect文件夹
            PictureFileUtils.deleteAllCacheDirFile(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The shared dialog is asked first; the activity handles back normally only when
        // onBackPressed returns true, otherwise the press ends here.
        if (promptDialog.onBackPressed()) {
            super.onBackPressed();
        }
    }

    //按360dp设计宽度适配屏幕密度
    @Override
    public Resources getResources() {
        // Density is converted to the 360dp design width on every call, before the resources are
        // returned, so icons loaded with getResources in this class use the adapted density.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 360f, true);
        return super.getResources();
    }

    @Override
    public boolean isBaseOnWidth() {
        // Tells the adaptation library to scale this screen by its width.
        return true;
    }

    @Override
    public float getSizeInDp() {
        // Returns 0 as this screen's design size; the width basis comes from isBaseOnWidth.
        return 0;
    }
}
