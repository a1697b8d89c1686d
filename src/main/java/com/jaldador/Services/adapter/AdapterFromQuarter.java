/*
 * Renders a list of form questions as ListView rows. Each question's type code picks one section
 * of a shared row layout to show, and decides which input, picker, dialog or file flow that row
 * gets. getView writes each row's widgets back into its QuestionSecondBean, so live answers sit in
 * those widgets, and single-choice rows use them to make the following one or two rows required or
 * blocked. editFlag gates every interactive path, and only "0" lets the user change anything. File
 * rows upload picked images through updateFileInfo. Downloads report back through a main-looper
 * Handler and the shared downDialogShow field before the file is shared or opened.
 */
package com.jaldador.Services.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chaychan.viewlib.PowerfulEditText;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.jaldador.Mine.camera.FullyGridLayoutManager;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.Mine.camera.GridImageAdapter;
import com.jaldador.Mine.camera.GridVideoAdapter;
import com.jaldador.R;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.ProductMainOptionBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.SpinnerBean;
import com.jaldador.Services.bean.TwoListBean;
import com.jaldador.Services.bean.UploadFileBean;
import com.jaldador.Services.view.ActivityPdfView;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.CustomDialog;
import com.jaldador.Utils.Dialog.ExplainDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.ToolUtil.CheckAppPermissionUtils;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.FileSizeUtil;
import com.jaldador.Utils.ToolUtil.IntentMImeUtil;
import com.jaldador.Utils.ToolUtil.MaxLengthFilterUtils;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.ScreenUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.EllipsizeTextView;
import com.jaldador.wxapi.WXCheckUtils;
import com.jaldador.wxapi.WXShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterFromQuarter extends BaseAdapter {
    /**
     * The questions being shown. getView stores widget references in these same objects, and
     * addSinView changes the isRequired flag and values of neighbouring entries by index, so the
     * order of this list is part of the form's logic.
     */
    private List<QuestionSecondBean> dataList;
    private Context mContext;
    /**
     * One image grid adapter shared by every type "7" row. Each such row loads its comma-separated
     * URLs into it and attaches it to its own RecyclerView.
     */
    private GridImageAdapter mAdapter;
    /**
     * Edit state for the whole form. "0" allows input, "1" blocks input with an already-submitted
     * toast, and any other value blocks input with a toast saying the current state cannot be
     * filled in.
     */
    private String editFlag;
    /**
     * Shared in the same way as mAdapter, but for type "9" video rows.
     */
    private GridVideoAdapter videoAdapter;
    /**
     * Loading dialog of the most recent OpenFileForDown call. The Handler reads it to dismiss it
     * or to show a failure, so a newer download replaces the dialog that an older one would
     * update.
     */
    private PromptDialog downDialogShow;
    /**
     * First-level entries for the type "19" two-level picker. With the first constructor it stays
     * empty, and tapping such a row then shows a no-options toast and writes "无" into the row.
     */
    private List<DingerListBean> twoListDinger = new ArrayList<>();
    /**
     * Second-level picker data filled by initOptionTwoPicker. Each call adds one list for every
     * entry of the first-level data it is given.
     */
    private ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();

    /**
     * Constructor for forms without a two-level picker. twoListDinger keeps its empty initial
     * list.
     */
    public AdapterFromQuarter(Context context, List<QuestionSecondBean> dataList, GridImageAdapter mAdapter, String editFlag, GridVideoAdapter videoAdapter) {
        this.dataList = dataList;
        this.mContext = context;
        this.mAdapter = mAdapter;
        this.editFlag = editFlag;
        this.videoAdapter = videoAdapter;
    }
    /**
     * Same as the first constructor, plus the first-level data that type "19" rows offer through
     * initOptionTwoPicker.
     */
    public AdapterFromQuarter(Context context, List<QuestionSecondBean> dataList,GridImageAdapter mAdapter,String editFlag,
                              GridVideoAdapter videoAdapter,List<DingerListBean> twoListDinger) {
        this.dataList = dataList;
        this.mContext = context;
        this.mAdapter = mAdapter;
        this.editFlag = editFlag;
        this.videoAdapter = videoAdapter;
        this.twoListDinger = twoListDinger;
    }

    @Override
    public int getCount() {
        // The count follows dataList directly, so the host has to call notifyDataSetChanged after
        // changing that list.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot in dataList rather than a particular question.
        return position;
    }

    /**
     * Inflates a fresh row unless convertView was already built for this very bean. A fresh row
     * gets all its section views looked up and a title built. Then the section matching the type
     * code is made visible and wired. A type code that matches no branch leaves every section as
     * inflated and wires nothing.
     */
    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The tagged bean is compared by reference. That lets a row recycled for the same question
        // be returned as it is. A row recycled from another question is discarded and rebuilt,
        // because its listeners capture that other question's position.
        if (convertView == null || ((ViewHolder) convertView.getTag()).bean != dataList.get(groupPosition)) {
            // With a null parent, the layout_ attributes on the root of item_service_child are not
            // turned into ListView layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_child, null);
            viewHolder = new ViewHolder();
            viewHolder.bean = dataList.get(groupPosition);
            // The holder is tagged before binding so that the reuse check above can find the bean
            // on the next call for this position.
            convertView.setTag(viewHolder);

            //文本输入竖向
            viewHolder.linearEditVertical = convertView.findViewById(R.id.linearEditV);
            viewHolder.titleEditVertical = convertView.findViewById(R.id.titleEditV);
            viewHolder.memoEditVertical = convertView.findViewById(R.id.memoEditV);
            viewHolder.editVertical = convertView.findViewById(R.id.editV);
            //单选和多选共同的
            viewHolder.linearRadio = convertView.findViewById(R.id.linearRadio);
            viewHolder.titleRadio = convertView.findViewById(R.id.titleRadio);
            viewHolder.memoRadio = convertView.findViewById(R.id.memoRadio);
            //多选框
            viewHolder.linearView = convertView.findViewById(R.id.ll);
            //单选框
            viewHolder.radioGroup = convertView.findViewById(R.id.rg);
            //弹框单选
            viewHolder.linearPop = convertView.findViewById(R.id.linearpop);
            viewHolder.titlePop = convertView.findViewById(R.id.titlepop);
            viewHolder.textPop = convertView.findViewById(R.id.textpop);
            //照片显示
            viewHolder.linearPicture = convertView.findViewById(R.id.linearPicture);
            viewHolder.titlePicture = convertView.findViewById(R.id.titlePicture);
            viewHolder.memoPicture = convertView.findViewById(R.id.memoPicture);
            viewHolder.rcPicture = convertView.findViewById(R.id.recyclePicture);
            //输入框+按钮
            viewHolder.linearQuicky = convertView.findViewById(R.id.linearQuicky);
            viewHolder.editQuicky = convertView.findViewById(R.id.editQuicky);
            viewHolder.titleQuicky = convertView.findViewById(R.id.titleQuicky);
            viewHolder.memoQuicky = convertView.findViewById(R.id.memoQuicky);
            viewHolder.btQuicky = convertView.findViewById(R.id.textQuicky);
            //视频播放
            viewHolder.linearVideo = convertView.findViewById(R.id.linearVideo);
            viewHolder.titleVideo = convertView.findViewById(R.id.titleVideo);
            viewHolder.memoVideo = convertView.findViewById(R.id.memoVideo);
            viewHolder.rcVideo = convertView.findViewById(R.id.recyclerVideo);
            //输入框
            viewHolder.linearMultInput = convertView.findViewById(R.id.linearMultInput);
            viewHolder.titleMultInput = convertView.findViewById(R.id.titleMultInput);
            viewHolder.memoMultInput = convertView.findViewById(R.id.memoMultInput);
            viewHolder.btnMultInput = convertView.findViewById(R.id.btnShip);
            viewHolder.editMultInput = convertView.findViewById(R.id.editMultInput);
            //文件上传
            viewHolder.linearFile = convertView.findViewById(R.id.linearFile);
            viewHolder.titleFile = convertView.findViewById(R.id.title_fill);
            viewHolder.memoFile = convertView.findViewById(R.id.memo_fill);
            viewHolder.imageFile = convertView.findViewById(R.id.image_fill);


            //标题直接显示
            String tvChild ="";
            if (dataList.get(groupPosition).getSerialNumber().equals("0")){
                if (dataList.get(groupPosition).getType().equals("7")){
                    tvChild =  dataList.get(groupPosition).getName()+"(最多四张) *";
                }else if (dataList.get(groupPosition).getType().equals("9")){
                    tvChild =  dataList.get(groupPosition).getName()+"(最多一个) *";
                }else {
                    tvChild = dataList.get(groupPosition).getName().replace("m3","m³")+"*";
                }
            }else {
                if (dataList.get(groupPosition).getType().equals("7")){
                    tvChild =  dataList.get(groupPosition).getSerialNumber()+"."+dataList.get(groupPosition).getName()+"(最多四张) *";
                }else if (dataList.get(groupPosition).getType().equals("9")){
                    tvChild =  dataList.get(groupPosition).getSerialNumber()+"."+dataList.get(groupPosition).getName()+"(最多一个) *";
                }else {
                    tvChild = dataList.get(groupPosition).getSerialNumber()+"."+dataList.get(groupPosition).getName().replace("m3","m³")+"*";
                }
            }
            SpannableStringBuilder marked = new SpannableStringBuilder();
            marked.append(tvChild);
            // Bold black runs from the start through the first dot, so in "3.水量m³*" indexes 0 and
            // 1 ("3.") are emphasised. Without a dot, indexOf gives -1 and the span covers 0 to 0,
            // which styles nothing.
            int unitStartC = tvChild.indexOf(".");
            StyleSpan styleSpanUnitWithdrawC = new StyleSpan(android.graphics.Typeface.BOLD); //加粗
            marked.setSpan(styleSpanUnitWithdrawC, 0, unitStartC + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpanC = new ForegroundColorSpan(Color.BLACK);
            marked.setSpan(colorSpanC, 0, unitStartC + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first "*" in the label is coloured with bbl_ff0000 as the required marker.
            int unitStartF = tvChild.indexOf("*");
            ForegroundColorSpan colorSpanCF = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bbl_ff0000));
            marked.setSpan(colorSpanCF, unitStartF, unitStartF + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The optional label differs only in its ending. Types "7" and "9" end in ":" right
            // after the limit note, and other types end in " : ", for example "3.水量m³ : ".
            String strChild ="";
            if (dataList.get(groupPosition).getSerialNumber().equals("0")){
                if (dataList.get(groupPosition).getType().equals("7")){
                    strChild =  dataList.get(groupPosition).getName()+"(最多四张) :";
                }else if (dataList.get(groupPosition).getType().equals("9")){
                    strChild =  dataList.get(groupPosition).getName()+"(最多一个) :";
                }else {
                    strChild = dataList.get(groupPosition).getName().replace("m3","m³")+" : ";
                }

            }else {
                if (dataList.get(groupPosition).getType().equals("7")){
                    strChild =  dataList.get(groupPosition).getSerialNumber()+"."+dataList.get(groupPosition).getName()+"(最多四张) :";
                }else if (dataList.get(groupPosition).getType().equals("9")){
                    strChild =  dataList.get(groupPosition).getSerialNumber()+"."+dataList.get(groupPosition).getName()+"(最多一个) :";
                }else {
                    strChild = dataList.get(groupPosition).getSerialNumber()+"."+dataList.get(groupPosition).getName().replace("m3","m³")+" : ";
                }
            }

            //字体加粗显示第一行字
            SpannableStringBuilder markedNrChild = new SpannableStringBuilder();
            markedNrChild.append(strChild);
            // In the optional label only the numbering is styled; it carries no coloured mark.
            int unitStart = strChild.indexOf(".");
            StyleSpan styleSpanUnit = new StyleSpan(android.graphics.Typeface.BOLD); //加粗
            markedNrChild.setSpan(styleSpanUnit, 0, unitStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
            markedNrChild.setSpan(colorSpan, 0, unitStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //判断item显示值
            if (dataList.get(groupPosition).getType().equals("0")) { //直接弹框
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                // The bean keeps this TextView so that ShowDialog can write the filled state into
                // it after confirmation.
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                //设置标题框宽度
                ViewGroup.LayoutParams layoutParams = viewHolder.titlePop.getLayoutParams();
                // The title gets two thirds of the screen width and the status text one third. On
                // a 1080 px screen that is 1080 / 3 * 2 = 720 and 1080 / 3 = 360. Integer division
                // happens first, so a 1000 px screen gives 666 and 333.
                layoutParams.width = ScreenUtil.getWith(mContext) / 3 * 2;
                viewHolder.titlePop.setLayoutParams(layoutParams);
                //设置内容框宽度
                ViewGroup.LayoutParams layoutParams2 = dataList.get(groupPosition).getTextView().getLayoutParams();
                layoutParams2.width = ScreenUtil.getWith(mContext) / 3;
                dataList.get(groupPosition).getTextView().setLayoutParams(layoutParams2);


                // When the form is locked, the click is replaced by a toast explaining why. The
                // same pattern recurs for each clickable type below.
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // OnClickUtil.isFastDoubleClick filters quick repeat taps so that one
                            // dialog opens. A row without nodes ignores the tap.
                            if (dataList.get(groupPosition).getNodes() != null &&
                                    !OnClickUtil.isFastDoubleClick()) {
                                ShowDialog(dataList.get(groupPosition).getTextView(),
                                        dataList.get(groupPosition).getName(),dataList.get(groupPosition).getMemo(),
                                        dataList.get(groupPosition).getNodes());
                            }
                        }
                    });
                }

                // For required rows the loop stops at the first node without a value, so ["6",""]
                // ends on "[点击填写]". Only a list whose values are all filled ends on "[已填写]". A
                // null or empty node list leaves the text as inflated.
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                    for (int i = 0; dataList.get(groupPosition).getNodes() != null && i < dataList.get(groupPosition).getNodes().size(); i++) {
                        if (TextUtils.isEmpty(dataList.get(groupPosition).getNodes().get(i).getValue())) {
                            dataList.get(groupPosition).getTextView().setText("[点击填写]");
                            dataList.get(groupPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.bbl_ff0000));
                            break;
                        } else {
                            dataList.get(groupPosition).getTextView().setText("[已填写]");
                            dataList.get(groupPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.addfinish));
                        }
                    }

                } else {
                    // Optional rows work the other way round: the filled label is shown as soon as
                    // any node has a value, so ["","6"] counts as filled.
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                    for (int i = 0; dataList.get(groupPosition).getNodes() != null && i < dataList.get(groupPosition).getNodes().size(); i++) {
                        if (TextUtils.isEmpty(dataList.get(groupPosition).getNodes().get(i).getValue())) {
                            dataList.get(groupPosition).getTextView().setText("[点击填写]");
                            dataList.get(groupPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.bbl_ff0000));
                        } else {
                            dataList.get(groupPosition).getTextView().setText("[已填写]");
                            dataList.get(groupPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.addfinish));
                            break;
                        }
                    }

                }


            } else if (dataList.get(groupPosition).getType().equals("1") || dataList.get(groupPosition).getType().equals("4")) { //文本输入
                viewHolder.linearEditVertical.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoEditVertical.setVisibility(View.VISIBLE);
                    viewHolder.memoEditVertical.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoEditVertical.setVisibility(View.GONE);
                }
                // Keeping the EditText in the bean makes the typed text reachable from the
                // question, and lets addSinView clear, hint or unlock this box from another row.
                dataList.get(groupPosition).setEditText(viewHolder.editVertical);
                if (dataList.get(groupPosition).getType().equals("4")) { //只能输入数字
                    dataList.get(groupPosition).getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                // Only a question named exactly "联系人" gets a 10-character limit, through
                // MaxLengthFilterUtils.
                if (dataList.get(groupPosition).getName().equals("联系人")){ //联系人限制输入字数
                    dataList.get(groupPosition).getEditText().setFilters(new InputFilter[]{new MaxLengthFilterUtils(10)});
                }
                // A form-level lock disables the box and points the PowerfulEditText
                // OnRightClickListener at the explanatory toast.
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getEditText().setEnabled(false);
                    dataList.get(groupPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }
                // isEdit "0" locks this one question even when the form is editable. If both locks
                // apply, this listener is set last and replaces the form-level one.
                if (dataList.get(groupPosition).getIsEdit().equals("0")){ //0=不能修改
                    dataList.get(groupPosition).getEditText().setEnabled(false);
                    dataList.get(groupPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            String tipContent = dataList.get(groupPosition).getName()+"不可编辑";
                            showToast(tipContent);
                        }
                    });
                }
                // Only a non-blank saved value is copied in; getValue must not be null because it
                // is trimmed here. For type "4", a saved value that StringUtil.isValidNumber
                // rejects, such as "abc", is shown as "0".
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    if (dataList.get(groupPosition).getType().equals("4")){
                        if (!StringUtil.isValidNumber(dataList.get(groupPosition).getValue())){
                            dataList.get(groupPosition).getEditText().setText("0");
                        }else {
                            dataList.get(groupPosition).getEditText().setText(dataList.get(groupPosition).getValue());
                        }
                    }else {
                        dataList.get(groupPosition).getEditText().setText(dataList.get(groupPosition).getValue());
                    }
                }


                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleEditVertical.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleEditVertical.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }

            } else if (dataList.get(groupPosition).getType().equals("2")) { //多选框
                viewHolder.linearRadio.setVisibility(View.VISIBLE);
                viewHolder.linearView.setVisibility(View.VISIBLE);
                viewHolder.radioGroup.setVisibility(View.GONE);
                addMulView(dataList.get(groupPosition), viewHolder.linearView);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleRadio.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleRadio.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoRadio.setVisibility(View.VISIBLE);
                    viewHolder.memoRadio.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoRadio.setVisibility(View.GONE);
                }

            } else if (dataList.get(groupPosition).getType().equals("3")) { //单选框
                viewHolder.linearRadio.setVisibility(View.VISIBLE);
                viewHolder.linearView.setVisibility(View.GONE);
                viewHolder.radioGroup.setVisibility(View.VISIBLE);
                if (!editFlag.equals("0")){
                    viewHolder.radioGroup.setEnabled(false);
                }
                // groupPosition is passed so that the option handlers can reach the rows after
                // this one.
                addSinView(dataList.get(groupPosition), viewHolder.radioGroup, groupPosition);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleRadio.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleRadio.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoRadio.setVisibility(View.VISIBLE);
                    viewHolder.memoRadio.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoRadio.setVisibility(View.GONE);
                }

            } else if (dataList.get(groupPosition).getType().equals("5")) { //选项卡
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                String optionStr = dataList.get(groupPosition).getSelectItem();
                String[] options = optionStr.split(",");
                List<SpinnerBean> dropBean = new ArrayList<>();
                for (int t = 0; t < options.length; t++) {
                    SpinnerBean spinnerBean = new SpinnerBean();
                    spinnerBean.setCityName(options[t]);
                    dropBean.add(spinnerBean);
                }
                dataList.get(groupPosition).setSpinnerBeanList(dropBean);

                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker opens only when at least one option exists.
                            if (dataList.get(groupPosition).getSpinnerBeanList() != null
                                    && dataList.get(groupPosition).getSpinnerBeanList().size() > 0) {
                                initOptionPicker(dataList.get(groupPosition).getTextView(), dataList.get(groupPosition).getName(),
                                        dataList.get(groupPosition).getSpinnerBeanList());
                            }
                        }
                    });
                }


                // An empty saved value shows a hint built from the question name instead of text,
                // so getText stays empty until something is picked.
                if (TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getTextView().setHint("点击选择" + dataList.get(groupPosition).getName());
                } else {
                    dataList.get(groupPosition).getTextView().setText(dataList.get(groupPosition).getValue());
                }


            } else if (dataList.get(groupPosition).getType().equals("6")) { //时间选择
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                ViewGroup.LayoutParams layoutParams = viewHolder.titlePop.getLayoutParams();
                layoutParams.width = ScreenUtil.getWith(mContext) / 2;
                viewHolder.titlePop.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams2 = dataList.get(groupPosition).getTextView().getLayoutParams();
                layoutParams2.width = ScreenUtil.getWith(mContext) / 2;
                dataList.get(groupPosition).getTextView().setLayoutParams(layoutParams2);

                if (TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getTextView().setHint("点击选择" + dataList.get(groupPosition).getName());
                } else {
                    dataList.get(groupPosition).getTextView().setText(dataList.get(groupPosition).getValue());
                }
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picked date replaces the text of this TextView; nothing is
                            // written to the bean at this point.
                            initTimePicker(dataList.get(groupPosition).getTextView());
                        }
                    });
                }

            } else if (dataList.get(groupPosition).getType().equals("7")) { //照片显示
                viewHolder.linearPicture.setVisibility(View.VISIBLE);
                FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext,
                        4, GridLayoutManager.VERTICAL, false);
                viewHolder.rcPicture.setLayoutManager(manager);
                // The gap between cells is 8 dp converted to pixels, for example 24 px at a
                // density of 3.
                viewHolder.rcPicture.addItemDecoration(new GridSpacingItemDecoration(4,
                        DensityUtil.dip2px(mContext, 8), false));
                // The saved value holds comma-separated image URLs, so "a.jpg,b.jpg" gives two
                // entries. An empty value leaves whatever the shared adapter already holds.
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getValue())) {
                    List<String> imageUrls = new ArrayList<>();
                    String[] picUrls = dataList.get(groupPosition).getValue().split(",");
                    for (String url : picUrls) {
                        imageUrls.add(url);
                    }
                    mAdapter.setImageUrl(imageUrls);
                    mAdapter.notifyDataSetChanged();
                }
                viewHolder.rcPicture.setAdapter(mAdapter);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePicture.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePicture.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoPicture.setVisibility(View.VISIBLE);
                    viewHolder.memoPicture.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoPicture.setVisibility(View.GONE);
                }


            } else if (dataList.get(groupPosition).getType().equals("8")) { //输入框和快捷按钮
                viewHolder.linearQuicky.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setEditText(viewHolder.editQuicky);
                viewHolder.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getEditText().setEnabled(false);
                    dataList.get(groupPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                    viewHolder.btQuicky.setEnabled(false);
                }else {
                    viewHolder.btQuicky.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dataList.get(groupPosition).getEditText().setText("符合");
                        }
                    });
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getEditText().setText(dataList.get(groupPosition).getValue());
                }

                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleQuicky.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleQuicky.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoQuicky.setVisibility(View.VISIBLE);
                    viewHolder.memoQuicky.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoQuicky.setVisibility(View.GONE);
                }

            } else if (dataList.get(groupPosition).getType().equals("9")) { //视频播放
                viewHolder.linearVideo.setVisibility(View.VISIBLE);
                FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext,
                        4, GridLayoutManager.VERTICAL, false);
                viewHolder.rcVideo.setLayoutManager(manager);
                viewHolder.rcVideo.addItemDecoration(new GridSpacingItemDecoration(4,
                        DensityUtil.dip2px(mContext, 8), false));
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getValue())) {
                    List<String> videoUrl = new ArrayList<>();
                    String[] strUrl = dataList.get(groupPosition).getValue().split(",");
                    for (String url : strUrl) {
                        videoUrl.add(url);
                    }
                    videoAdapter.setVideoUrl(videoUrl);
                    videoAdapter.notifyDataSetChanged();
                }
                viewHolder.rcVideo.setAdapter(videoAdapter);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleVideo.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleVideo.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoVideo.setVisibility(View.VISIBLE);
                    viewHolder.memoVideo.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoVideo.setVisibility(View.GONE);
                }


            } else if (dataList.get(groupPosition).getType().equals("10")) { //多行输入框
                viewHolder.linearMultInput.setVisibility(View.VISIBLE);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleMultInput.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleMultInput.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoMultInput.setVisibility(View.VISIBLE);
                    viewHolder.memoMultInput.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoMultInput.setVisibility(View.GONE);
                }
                dataList.get(groupPosition).setEditText(viewHolder.editMultInput);
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getEditText().setEnabled(false);
                    dataList.get(groupPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getEditText().setText(dataList.get(groupPosition).getValue());
                }


            }else if (dataList.get(groupPosition).getType().equals("24")){ //水量核增条件显示按钮和多行输入框
                viewHolder.linearMultInput.setVisibility(View.VISIBLE);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleMultInput.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleMultInput.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())){
                    viewHolder.memoMultInput.setVisibility(View.VISIBLE);
                    viewHolder.btnMultInput.setVisibility(View.VISIBLE);
                    viewHolder.btnMultInput.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                    // Literal backslash-n pairs in the memo become line breaks, and the memo is
                    // split at "水量核增条件：". The first part stays under the title, and the part after
                    // the marker goes into the ExplainDialog. A memo "Note\\n水量核增条件：A" shows
                    // "Note" with a line break, and the dialog reads "水量核增条件:A".
                    String[] str = dataList.get(groupPosition).getMemo().replace("\\n","\n").split("水量核增条件：");
                    viewHolder.btnMultInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           final ExplainDialog commonDialog = new ExplainDialog(mContext);
                           commonDialog.setTitle("说明");
                           commonDialog.setMessage("水量核增条件:"+str[1]);
                           commonDialog.setOnClickBottomListener(new ExplainDialog.OnClickBottomListener() {
                               @Override
                               public void onPositiveClick() {
                                   commonDialog.dismiss();
                               }
                               @Override
                               public void onNegativeClick() {
                                        commonDialog.dismiss();
                               }
                           }).show();
                        }
                    });

                    viewHolder.memoMultInput.setText(str[0]);
                } else {
                    viewHolder.memoMultInput.setVisibility(View.GONE);
                }
                dataList.get(groupPosition).setEditText(viewHolder.editMultInput);
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getEditText().setEnabled(false);
                    dataList.get(groupPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getEditText().setText(dataList.get(groupPosition).getValue());
                }

            }else if (dataList.get(groupPosition).getType().equals("11")){ //下拉选择
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!StringUtil.isNullOrEmpty(dataList.get(groupPosition).getSelectItem())) {
                    String optionStr = dataList.get(groupPosition).getSelectItem();
                    String[] options = optionStr.split(",");
                    List<SpinnerBean> dropBean = new ArrayList<>();
                    for (int t = 0; t < options.length; t++) {
                        SpinnerBean spinnerBean = new SpinnerBean();
                        spinnerBean.setCityName(options[t]);
                        dropBean.add(spinnerBean);
                    }
                    dataList.get(groupPosition).setSpinnerBeanList(dropBean);
                }

                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataList.get(groupPosition).getSpinnerBeanList() != null
                                    && dataList.get(groupPosition).getSpinnerBeanList().size() > 0) {
                                initOptionPicker(dataList.get(groupPosition).getTextView(), dataList.get(groupPosition).getName(),
                                        dataList.get(groupPosition).getSpinnerBeanList());
                            }
                        }
                    });
                }

                if (TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getTextView().setHint("点击选择" + dataList.get(groupPosition).getName());
                } else {
                    dataList.get(groupPosition).getTextView().setText(dataList.get(groupPosition).getValue());
                }



            }else if (dataList.get(groupPosition).getType().equals("12") //多选
                    || dataList.get(groupPosition).getType().equals("13")) {
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }


                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtil.isNullOrEmpty(dataList.get(groupPosition).getSelectItem())) {
                                showMultiDialog(dataList.get(groupPosition).getTextView(), dataList.get(groupPosition).getName(),
                                        dataList.get(groupPosition).getSelectItem());
                            }
                        }
                    });
                }

                if (TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getTextView().setHint("点击选择" + dataList.get(groupPosition).getName());
                } else {
                    dataList.get(groupPosition).getTextView().setText(dataList.get(groupPosition).getValue());
                }

            }else if (dataList.get(groupPosition).getType().equals("14")){ //文件管理显示
                final ViewHolder finalViewHolder = viewHolder;
                viewHolder.linearFile.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setFilePathOption("");
                dataList.get(groupPosition).setFilePathShow(dataList.get(groupPosition).getValue()); //初始化界面显示
                dataList.get(groupPosition).setImageView(viewHolder.imageFile);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titleFile.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleFile.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(groupPosition).getMemo())) {
                    viewHolder.memoFile.setVisibility(View.VISIBLE);
                    viewHolder.memoFile.setText(dataList.get(groupPosition).getMemo());
                } else {
                    viewHolder.memoFile.setVisibility(View.GONE);
                }

                // The preview icon is picked by substring: ".pdf" first, then ".doc" (which also
                // matches ".docx"), then ".xls" (which also matches ".xlsx"). Anything else is
                // loaded as an image from UrlUtils.DomainName plus the path, showing feedimage
                // while it loads and load_failed on error.
                String stringPdfShow = dataList.get(groupPosition).getFilePathShow().trim();
                if (!StringUtil.isNullOrEmpty(dataList.get(groupPosition).getFilePathOption())) {
                    String filePath = dataList.get(groupPosition).getFilePathOption();
                    if (filePath.contains(".pdf")) { //是pdf文件
                        viewHolder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.file_pdf));
                    } else if (filePath.contains(".doc")) {
                        viewHolder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.file_word));
                    }else if (filePath.contains(".xls")){
                        viewHolder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.file_excel));
                    } else{
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        viewHolder.imageFile.setImageBitmap(bitmap);
                    }
                } else if (!TextUtils.isEmpty(stringPdfShow)) {
                    if (stringPdfShow.contains(".pdf")) { //是pdf文件
                        viewHolder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.file_pdf));
                    }else if (stringPdfShow.contains(".doc")) {
                        viewHolder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.file_word));
                    }else if (stringPdfShow.contains(".xls")){
                        viewHolder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.file_excel));
                    } else {

                        //加载网络图片
                        Glide.with(mContext)
                                .load(UrlUtils.DomainName+stringPdfShow)
                                .centerCrop()
                                .placeholder(R.mipmap.feedimage)
                                .error(R.drawable.load_failed)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(viewHolder.imageFile);
                    }
                } else {
                    // With neither a pending nor a saved path, the empty placeholder is shown.
                    viewHolder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.feedimage));
                }


                // A locked form can still preview. PDFs open in ActivityPdfView, Word and Excel
                // files are downloaded and handed to the share flow, and any other path opens in
                // the ImagePreview viewer.
                if (!editFlag.equals("0")){ //不可编辑时只能预览
                    viewHolder.imageFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String lookPath = dataList.get(groupPosition).getFilePathShow(); //查看
                            if (StringUtil.isNullOrEmpty(lookPath)){
                                showToast("没有文件可预览");
                            }else {
                                if (lookPath.contains(".pdf") || lookPath.contains(".doc") || lookPath.contains(".xls")){
                                    // The title drops the "请上传" prompt, so a question named
                                    // "请上传营业执照" gets the title "营业执照".
                                    String title = dataList.get(groupPosition).getName().replace("请上传","");
                                    if (lookPath.contains(".pdf")){
                                        Intent intent = new Intent(mContext, ActivityPdfView.class);
                                        intent.putExtra("title",title);
                                        intent.putExtra("pdfUrl", UrlUtils.DomainName+lookPath);
                                        mContext.startActivity(intent);
                                    }else {
                                        String urlDown = UrlUtils.DomainName+lookPath; //下载地址
                                        String suffixFile = ""; //初始化为空
                                        // ".docx" is tested before ".doc" and ".xlsx" before
                                        // ".xls", because the longer suffix contains the shorter
                                        // one. Otherwise "x/y.docx" would be saved with ".doc".
                                        if (lookPath.contains(".docx")){
                                            suffixFile = ".docx";
                                        }else if (lookPath.contains(".doc")){
                                            suffixFile = ".doc";
                                        }else if(lookPath.contains(".xlsx")){
                                            suffixFile = ".xlsx";
                                        }else if(lookPath.contains(".xls")){
                                            suffixFile = ".xls";
                                        }
                                        String fileNameDown = title+suffixFile; //下载保存的文件名
                                        OpenFileForDown(urlDown,fileNameDown,"Share");
                                    }
                                }else {
                                    // The viewer loads the full server URL with a close button,
                                    // drag-to-close in both directions, no download button and no
                                    // page indicator.
                                    ImagePreview.getInstance()
                                            //上下文
                                            .setContext(mContext)

                                            //单独设置图片地址
                                            .setImage(UrlUtils.DomainName+lookPath)

                                            //设置缩放动画时长(毫秒)
                                            .setZoomTransitionDuration(300)

                                            //设置关闭按钮图标
                                            .setCloseIconResId(R.drawable.ic_action_close)

                                            //设置是否显示关闭按钮
                                            .setShowCloseButton(true)

                                            //设置是否支持往下滑动关闭
                                            .setEnableDragClose(true)

                                            //设置是否支持往上滑动关闭
                                            .setEnableUpDragClose(true)

                                            //设置是否显示下载按钮
                                            .setShowDownButton(false)

                                            //设置是否显示小白点指示器
                                            .setShowIndicator(false)

                                            .setErrorPlaceHolder(R.drawable.load_failed)

                                            //开启预览
                                            .start();
                                }

                            }
                        }
                    });
                }else {
                    viewHolder.imageFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the permissions are already granted, the action sheet opens at
                            // once. Otherwise an explanation dialog comes first, and only its
                            // positive button goes on to the runtime permission request.
                            if ( CheckAppPermissionUtils.checkPermission(mContext)) {
                                sheetFilePicDialog(finalViewHolder.imageFile,dataList.get(groupPosition));
                            } else {
                                final CommonDialog commonDialog = new CommonDialog(mContext);
                                commonDialog.setTitle("权限使用说明")
                                        .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                commonDialog.dismiss();
                                                CameraReadWritePermission(finalViewHolder.imageFile,dataList.get(groupPosition));
                                            }
                                            @Override
                                            public void onNegativeClick() {
                                                commonDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                }

            }else if (dataList.get(groupPosition).getType().equals("18")) { //仅显示，不可修改
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("不可修改");
                        }
                    });
                }

                if (TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getTextView().setHint("点击选择" + dataList.get(groupPosition).getName());
                } else {
                    dataList.get(groupPosition).getTextView().setText(dataList.get(groupPosition).getValue());
                }

            } else if (dataList.get(groupPosition).getType().equals("19")) { //二级联动
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }
                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataList.get(groupPosition).getIsEdit().equals("0")){
                                showToast("不可修改");
                            }else {
                                if (twoListDinger.size() > 0) {
                                    initOptionTwoPicker(dataList.get(groupPosition),twoListDinger);
                                } else {
                                    showToast("暂无可选项");
                                    dataList.get(groupPosition).getTextView().setText("无");
                                }
                            }
                        }
                    });
                }

                if (TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getTextView().setHint("点击选择" + dataList.get(groupPosition).getName());
                } else {
                    dataList.get(groupPosition).getTextView().setText(dataList.get(groupPosition).getValue());
                }


            }else if (dataList.get(groupPosition).getType().equals("20")){ //接口获取选项多选
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(groupPosition).setTextView(viewHolder.textPop);
                if (dataList.get(groupPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(marked, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(markedNrChild, TextView.BufferType.SPANNABLE);
                }

                if (!editFlag.equals("0")){
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")){
                                showToast("已提交，不可修改");
                            }else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }else {
                    dataList.get(groupPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataList.get(groupPosition).getIsEdit().equals("0")){
                                showToast("不可修改");
                            }else {
                                getWaterData(dataList.get(groupPosition).getTextView(),dataList.get(groupPosition).getName());
                            }
                        }
                    });
                }


                if (TextUtils.isEmpty(dataList.get(groupPosition).getValue().trim())) {
                    dataList.get(groupPosition).getTextView().setHint("点击选择" + dataList.get(groupPosition).getName());
                } else {
                    dataList.get(groupPosition).getTextView().setText(dataList.get(groupPosition).getValue());
                }

            }


        } else {
            // Rows are bound only when the layout is inflated. A convertView is reused only for
            // the same row it was bound to, with its content and listeners.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Builds the action sheet for a type "14" row. lookPath is read once, when the sheet is built,
     * so every button acts on the server path as it was at that moment. Which buttons appear
     * depends on whether a server path exists and whether a local file is still waiting to be
     * uploaded.
     */
    private void sheetFilePicDialog(ImageView imageView, QuestionSecondBean item) {
        String lookPath = item.getFilePathShow(); //预览Url
        // mContext must be an Activity, as it must for every PromptDialog this class creates.
        PromptDialog promptDialogs = new PromptDialog((Activity) mContext);
        PromptButton pictureButton = new PromptButton("上传图片", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                // Opens the gallery for one image. The sandbox engine passes each source path
                // through SandboxTransformUtils.copyPathToSandbox and reports the result back to
                // the picker library.
                PictureSelector.create((Activity) mContext).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                if (call != null) {
                                    // The callback receives the source path together with the
                                    // sandbox result; with a null callback nothing is reported.
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Single-selection mode yields one result, but if several arrived
                                // the loop would keep the last path. An empty result leaves the
                                // path as "".
                                String imagePath = "";
                                for (LocalMedia media : result) {
                                    imagePath = media.getAvailablePath();
                                }
                                // The file size in KB must be above zero before the image is used.
                                // A valid image is shown at once, recorded as the pending path and
                                // uploaded straight away through updateFileInfo.
                                double fileSize = FileSizeUtil.getFileOrFilesSize(imagePath, FileSizeUtil.SIZETYPE_KB);
                                if (fileSize > 0){
                                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                    imageView.setImageBitmap(bitmap);
                                    item.setFilePathOption(imagePath); //设置待上传的图片路径
                                    updateFileInfo(item);
                                }else {
                                    Toast.makeText(mContext, "选择的图片无效，请重新选择", Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });

        PromptButton fileButton = new PromptButton("上传文件", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                // Non-image files are chosen by the host through callbackInterface, which receives
                // the bean and the row's ImageView. The field must be set before this button is
                // pressed.
                callbackInterface.callbackMethod(item,imageView);
            }
        });

        // Same rules as the locked-form preview, except that Word and Excel files are downloaded
        // under the question name with flag "See", so they open in another app instead of going to
        // sharing.
        PromptButton previewButton = new PromptButton("预览", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                if (lookPath.contains(".pdf") || lookPath.contains(".doc") || lookPath.contains(".xls")){
                    String title = item.getName().replace("请上传","");
                    if (lookPath.contains(".pdf")){
                        Intent intent = new Intent(mContext, ActivityPdfView.class);
                        intent.putExtra("title",title);
                        intent.putExtra("pdfUrl", UrlUtils.DomainName+lookPath);
                        mContext.startActivity(intent);
                    }else {
                        String urlDown = UrlUtils.DomainName+lookPath; //下载地址
                        String suffixFile = ""; //初始化为空
                        if (lookPath.contains(".docx")){
                            suffixFile = ".docx";
                        }else if (lookPath.contains(".doc")){
                            suffixFile = ".doc";
                        }else if(lookPath.contains(".xlsx")){
                            suffixFile = ".xlsx";
                        }else if(lookPath.contains(".xls")){
                            suffixFile = ".xls";
                        }
                        String fileNameDown = item.getName()+suffixFile; //下载保存的文件名
                        OpenFileForDown(urlDown,fileNameDown,"See");
                    }
                } else {
                    ImagePreview.getInstance()
                            //上下文
                            .setContext(mContext)

                            //单独设置图片地址
                            .setImage(UrlUtils.DomainName+lookPath)

                            //设置缩放动画时长(毫秒)
                            .setZoomTransitionDuration(300)

                            //设置关闭按钮图标
                            .setCloseIconResId(R.drawable.ic_action_close)

                            //设置是否显示关闭按钮
                            .setShowCloseButton(true)

                            //设置是否支持往下滑动关闭
                            .setEnableDragClose(true)

                            //设置是否支持往上滑动关闭
                            .setEnableUpDragClose(true)

                            //设置是否显示下载按钮
                            .setShowDownButton(false)

                            //设置是否显示小白点指示器
                            .setShowIndicator(false)

                            .setErrorPlaceHolder(R.drawable.load_failed)

                            //开启预览
                            .start();
                }
            }
        });

        // Sharing also covers PDFs, which get ".pdf". The download then reaches shareFile through
        // the 111 message.
        PromptButton shareButton = new PromptButton("分享文件", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                String urlDown = UrlUtils.DomainName+lookPath; //下载地址
                String suffixFile = ""; //初始化为空
                if (lookPath.contains(".docx")){
                    suffixFile = ".docx";
                }else if (lookPath.contains(".doc")){
                    suffixFile = ".doc";
                }else if(lookPath.contains(".xlsx")){
                    suffixFile = ".xlsx";
                }else if(lookPath.contains(".xls")){
                    suffixFile = ".xls";
                } else if (lookPath.contains(".pdf")){
                    suffixFile = ".pdf";
                }
                String fileNameDown = item.getName()+suffixFile; //下载保存的文件名
                OpenFileForDown(urlDown,fileNameDown,"Share"); //参数分别是路径，文件名，类型
            }
        });

        // Deleting only clears the bean's three path fields and the preview image; nothing is sent
        // to the server.
        PromptButton deleteButton = new PromptButton("删除", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                item.setFilePathOption("");
                item.setValue("");
                item.setFilePathShow("");
                if (item.getImageView() != null){
                    item.getImageView().setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.feedimage));
                }
            }
        });

        PromptButton cancel = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
            }
        });
        cancel.setTextColor(Color.parseColor("#0076ff"));

        promptDialogs.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);
        // With no server path, the sheet offers cancel, file and picture, plus delete when a local
        // path is pending. With a server path and a pending local path it offers the same four. A
        // server document adds share and preview, and a server image adds preview only. After a
        // failed upload, filePathOption still holds the path, so delete appears.
        if (StringUtil.isNullOrEmpty(lookPath)) {
            if (!StringUtil.isNullOrEmpty(item.getFilePathOption())){
                promptDialogs.showAlertSheet("", true,
                        cancel,deleteButton,fileButton,pictureButton);
            }else {
                promptDialogs.showAlertSheet("", true,
                        cancel,fileButton,pictureButton);
            }
        } else {
            if (!StringUtil.isNullOrEmpty(item.getFilePathOption())){
                promptDialogs.showAlertSheet("", true,
                        cancel,deleteButton,fileButton,pictureButton);
            }else {
                if (lookPath.contains(".pdf") || lookPath.contains(".xls") || lookPath.contains(".doc")) {
                    promptDialogs.showAlertSheet("", true,
                            cancel,deleteButton,shareButton,previewButton,fileButton,pictureButton);
                } else {
                    promptDialogs.showAlertSheet("", true,
                            cancel,deleteButton,previewButton,fileButton,pictureButton);
                }
            }

        }
    }

    /**
     * Requests camera and media-read permissions through PermissionX and reopens the action sheet
     * once all of them are granted. From API 33 (TIRAMISU), image and video read permissions
     * replace READ_EXTERNAL_STORAGE. mContext must be a FragmentActivity for PermissionX.init.
     */
    public void CameraReadWritePermission(ImageView imageView,QuestionSecondBean item){
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        }else {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        PermissionX.init((FragmentActivity) mContext)
                .permissions(permissionList)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        // The explanation dialog, and the settings dialog below, appear only when
                        // CheckAppPermissionUtils returns a message for the denied list; an empty
                        // message skips them.
                        String explainMsg = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                        if (!StringUtil.isNullOrEmpty(explainMsg)){
                            scope.showRequestReasonDialog(new CustomDialog(mContext, explainMsg, deniedList));
                        }
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        String setMsg = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                        if (!StringUtil.isNullOrEmpty(setMsg)) {
                            scope.showForwardToSettingsDialog(new CustomDialog(mContext, setMsg, deniedList));
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            sheetFilePicDialog(imageView,item);
                        } else {
                            // A partial grant ends with a long toast naming what was denied, if
                            // CheckAppPermissionUtils produces a message for it.
                            String deniedMsg = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                            if (!StringUtil.isNullOrEmpty(deniedMsg)){
                                Toast.makeText(mContext, deniedMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }


    //文件上传
    public void updateFileInfo(QuestionSecondBean item){
        // Uploads the pending local file of a type "14" row, labelled with the question name minus
        // "请上传". On STATUS 200 the returned FILE_PATH becomes filePathShow and the pending path is
        // cleared, so the next action sheet offers preview. Any other status shows the server's
        // INFO, and a body that is not JSON shows "上传失败". A network failure shows "连接失败" and keeps
        // the pending path.
        String typeString = item.getName().replace("请上传","");
        String filepath0 = item.getFilePathOption();
        if (StringUtil.isNullOrEmpty(filepath0)){
            showToast("请先选择文件");
        }else {
            // The loading dialog blocks touches while the upload runs.
            PromptDialog promptDialog2 = new PromptDialog((Activity) mContext);
            promptDialog2.getDefaultBuilder().touchAble(false)
                    .round(3)
                    .loadingDuration(3000)
                    .withAnim(false)
                    .backAlpha(0);
            // Credentials are read from SPUtil at upload time, so the login current at that moment
            // is sent.
            String UserId = SPUtil.getString("UserId");//用户Id
            String Token = SPUtil.getString("Token");//用户Token
            HashMap<String, String> myParams = new HashMap<>();
            myParams.put("USER_ID", UserId);
            myParams.put("TOKEN",Token );
            String suffixStr = "";
            // The suffix sent keeps the document's own extension (.doc/.docx, .xls/.xlsx); anything
            // that is not pdf, doc or xls is sent as ".png".
            if (filepath0.contains(".pdf")){
                suffixStr = ".pdf";
            } else if (filepath0.contains(".doc")) {
                suffixStr = filepath0.contains(".docx") ? ".docx" : ".doc";
            } else if (filepath0.contains(".xls")) {
                suffixStr = filepath0.contains(".xlsx") ? ".xlsx" : ".xls";
            } else {
                suffixStr = ".png";
            }
            // The upload carries one file under the part name "FILE", built from label, local path
            // and suffix. For example, "/tmp/a.docx" is sent with ".docx" and "/tmp/a.jpg" with
            // ".png".
            List<UploadFileBean> images = new ArrayList<>();
            UploadFileBean fileBean = new UploadFileBean(typeString, filepath0, suffixStr);
            images.add(fileBean);
            promptDialog2.showLoading("上传中");
            OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.FillUpdatePhoto, myParams, images, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
                @Override
                public void failure(Exception e) {
                    promptDialog2.showError("连接失败");
                }

                @Override
                public void success(String result) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        if (jo.getInt("STATUS") == 200) {
                            String filePathShow = jo.getString("FILE_PATH");
                            item.setFilePathShow(filePathShow);
                            item.setFilePathOption("");
                            promptDialog2.showSuccess("上传成功");
                        } else {
                            promptDialog2.showError(jo.getString("INFO"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        promptDialog2.showError("上传失败");
                    }
                }
            });
        }
    }



    /**
     * Rebuilds the option list of a type "2" row from selectItem, numbering options 0, 1, 2 by
     * position, and adds one CheckBox per option to chr. Each option keeps its CheckBox, so the
     * checked state can be read later from oaResearchDdLists.
     */
    private void addMulView(final QuestionSecondBean quarterBean, LinearLayout chr) {
        String options = quarterBean.getSelectItem();
        String[] arr = options.split(",");
        List<QuestionSelectBean> optionList = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            QuestionSelectBean option = new QuestionSelectBean();
            option.setOrdd_name(arr[i]);
            option.setId(i);
            optionList.add(option);
        }
        quarterBean.setOaResearchDdLists(optionList);

        // The saved value must not be null because it is split. A box starts checked when its text
        // is one of the comma-separated values, so options "A,B,C" with value "A,C" check A and C.
        List<String> valueList = Arrays.asList(quarterBean.getValue().split(",")); //获取的默认值
        //构建多选框
        for (final QuestionSelectBean bean : quarterBean.getOaResearchDdLists()) {
            final CheckBox checkBox = new CheckBox(mContext);
            checkBox.setPadding(5, 10, 5, 10);
            checkBox.setText(bean.getOrdd_name());
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkBox.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.radiobutton_bg));
            bean.setCheckBox(checkBox);
            if (!editFlag.equals("0")){
                checkBox.setEnabled(false);
            }
            if (valueList.contains(checkBox.getText().toString())) { //与默认值相同就绑定默认
                bean.getCheckBox().setChecked(true);
            }else {
                bean.getCheckBox().setChecked(false);
            }

            chr.addView(checkBox);
        }
    }



    /**
     * Builds the RadioButtons of a type "3" row and links certain answers to the rows that follow.
     * Rows whose serial is neither empty nor "0", and whose detailCode matches, change the
     * isRequired flags of the next one or two entries. For such rows those entries must exist in
     * dataList and detailCode must not be null.
     */
    private void addSinView(final QuestionSecondBean quarterBean, final RadioGroup chr, int groupPosition){
        // Clearing first drops any checked id left in the group before this binding adds its
        // buttons.
        chr.clearCheck();
        String optionsString = quarterBean.getSelectItem();
        String[] arr = optionsString.split(",");
        List<QuestionSelectBean> optionList = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            QuestionSelectBean option = new QuestionSelectBean();
            option.setOrdd_name(arr[i]);
            option.setId(i);
            optionList.add(option);
        }
        quarterBean.setOaResearchDdLists(optionList);
        for (final QuestionSelectBean bean2 : quarterBean.getOaResearchDdLists()) {
            final RadioButton radioButton = new RadioButton(mContext);
            radioButton.setPadding(5, 10, 5, 10);
            radioButton.setText(bean2.getOrdd_name());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Button ids equal option indexes (0, 1, 2), and chr.check below relies on that.
            radioButton.setId(bean2.getId());
            radioButton.setChecked(false);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.radiobutton_bg));
            radioButton.setSingleLine(); //只能单行显示
            if (!editFlag.equals("0")){
                radioButton.setEnabled(false);
            }
            // The match is on the whole text, so a saved value of "是" checks only the button
            // labelled exactly "是".
            if (radioButton.getText().toString().equals(quarterBean.getValue())) {
                bean2.setCheckRadio(true);
                radioButton.setChecked(true);
                chr.check(radioButton.getId()); //默认绑定值为选中
            } else {
                bean2.setCheckRadio(false);
            }

            //单选按钮点击事件
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On a new choice the group is cleared and every option's checkRadio flag is
                    // reset; then only this option is flagged and re-checked. This keeps the
                    // checked button and the flags in step.
                    if (isChecked) {
                        chr.clearCheck();
                        for (QuestionSelectBean data : quarterBean.getOaResearchDdLists()) {
                            data.setCheckRadio(false);
                        }
                        bean2.setCheckRadio(true);
                        buttonView.setChecked(true);
                        //选中"是"时，对应的下级节点需要填写
                        if (!StringUtil.isNullOrEmpty(quarterBean.getSerialNumber()) && !quarterBean.getSerialNumber().equals("0")){
                            int secondPosition = groupPosition +1;
                            int thirdPosition = groupPosition +2;

                            String detailCode = quarterBean.getDetailCode();

                            // For these three codes only the next row depends on the answer. Any
                            // option other than "是" also blanks its text, sets the "无需填写" hint,
                            // and resets and locks its image.
                            if (detailCode.equals("ysglzd-1") || detailCode.equals("ysjltz-1") || detailCode.equals("gwbg-1")){
                                if (bean2.getOrdd_name().equals("是")){
                                    dataList.get(secondPosition).setIsRequired("1");
                                    if (dataList.get(secondPosition).getEditText() != null){
                                        dataList.get(secondPosition).getEditText().setHint("");
                                        dataList.get(secondPosition).getEditText().setEnabled(true);
                                    }
                                    if (dataList.get(secondPosition).getImageView() != null){
                                        dataList.get(secondPosition).getImageView().setEnabled(true);
                                    }
                                } else { //选择否时清空值，提示无需填写
                                    dataList.get(secondPosition).setIsRequired("0");
                                    if (dataList.get(secondPosition).getEditText() != null){
                                        dataList.get(secondPosition).getEditText().setText("");
                                        dataList.get(secondPosition).getEditText().setHint("无需填写");
                                        dataList.get(secondPosition).getEditText().setEnabled(false);
                                    }
                                    if (dataList.get(secondPosition).getImageView() != null){
                                        dataList.get(secondPosition).getImageView().setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.feedimage));
                                        dataList.get(secondPosition).getImageView().setEnabled(false);
                                    }
                                }
                            } else if (detailCode.equals("phszsg-1")){
                                if (bean2.getOrdd_name().equals("是")){
                                    dataList.get(secondPosition).setIsRequired("1");
                                    dataList.get(thirdPosition).setIsRequired("1");
                                    if (dataList.get(secondPosition).getEditText() != null){
                                        dataList.get(secondPosition).getEditText().setHint("");
                                        dataList.get(secondPosition).getEditText().setEnabled(true);
                                    }
                                    if (dataList.get(thirdPosition).getImageView() != null){
                                        dataList.get(thirdPosition).getImageView().setEnabled(true);
                                    }
                                } else { //选择否时清空值，提示无需填写
                                    dataList.get(secondPosition).setIsRequired("0");
                                    dataList.get(thirdPosition).setIsRequired("0");
                                    dataList.get(thirdPosition).setFilePathOption("");
                                    dataList.get(thirdPosition).setValue("");
                                    dataList.get(thirdPosition).setFilePathShow("");
                                    if (dataList.get(secondPosition).getEditText() != null){
                                        dataList.get(secondPosition).getEditText().setText("");
                                        dataList.get(secondPosition).getEditText().setHint("无需填写");
                                        dataList.get(secondPosition).getEditText().setEnabled(false);
                                    }
                                    if (dataList.get(thirdPosition).getImageView() != null){
                                        dataList.get(thirdPosition).getImageView().setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.feedimage));
                                        dataList.get(thirdPosition).getImageView().setEnabled(false);
                                    }
                                }

                            }  else if (detailCode.equals("yjsbjl-1")){
                                if (bean2.getOrdd_name().equals("是")){
                                    dataList.get(secondPosition).setIsRequired("1");
                                    dataList.get(thirdPosition).setIsRequired("1");
                                    if (dataList.get(secondPosition).getEditText() != null){
                                        dataList.get(secondPosition).getEditText().setHint("");
                                        dataList.get(secondPosition).getEditText().setEnabled(true);
                                    }
                                    if (dataList.get(thirdPosition).getImageView() != null){
                                        dataList.get(thirdPosition).getImageView().setEnabled(true);
                                    }
                                } else { //选择否时清空值，提示无需填写
                                    dataList.get(secondPosition).setIsRequired("0");
                                    dataList.get(thirdPosition).setIsRequired("0");
                                    dataList.get(thirdPosition).setFilePathOption("");
                                    dataList.get(thirdPosition).setValue("");
                                    dataList.get(thirdPosition).setFilePathShow("");
                                    if (dataList.get(secondPosition).getEditText() != null){
                                        dataList.get(secondPosition).getEditText().setText("");
                                        dataList.get(secondPosition).getEditText().setHint("无需填写");
                                        dataList.get(secondPosition).getEditText().setEnabled(false);
                                    }
                                    if (dataList.get(thirdPosition).getImageView() != null){
                                        dataList.get(thirdPosition).getImageView().setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.feedimage));
                                        dataList.get(thirdPosition).getImageView().setEnabled(false);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            chr.addView(radioButton);
        }

        //按默认值设置下级节点是否必填
        if (!StringUtil.isNullOrEmpty(quarterBean.getSerialNumber()) && !quarterBean.getSerialNumber().equals("0")){
            int secondPosition = groupPosition +1;
            int thirdPosition = groupPosition +2;

            String detailCode = quarterBean.getDetailCode();
            if (detailCode.equals("ysglzd-1") || detailCode.equals("ysjltz-1") || detailCode.equals("gwbg-1")){
                if (quarterBean.getValue().equals("是")){
                    dataList.get(secondPosition).setIsRequired("1");
                } else {
                    dataList.get(secondPosition).setIsRequired("0");
                }
            } else if(detailCode.equals("phszsg-1")){
                if (quarterBean.getValue().equals("是")){
                    dataList.get(secondPosition).setIsRequired("1");
                    dataList.get(thirdPosition).setIsRequired("1");
                } else {
                    dataList.get(secondPosition).setIsRequired("0");
                    dataList.get(thirdPosition).setIsRequired("0");
                }
            }  else if (detailCode.equals("yjsbjl-1")){
                if (quarterBean.getValue().equals("是")){
                    dataList.get(secondPosition).setIsRequired("1");
                    dataList.get(thirdPosition).setIsRequired("1");
                } else {
                    dataList.get(secondPosition).setIsRequired("0");
                    dataList.get(thirdPosition).setIsRequired("0");
                }
            }
        }



    }


    /**
     * Single-level picker. options1 indexes spinnerBeanList, and the chosen name is written
     * straight into textView.
     */
    private void initOptionPicker(final TextView textView, String title, final List<SpinnerBean> spinnerBeanList) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                textView.setText(spinnerBeanList.get(options1).getCityName());
            }
        })
                .setTitleText(title)//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setCancelColor(ContextCompat.getColor(mContext, R.color.btok))//取消按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.btok))//确定按钮文字颜色
                .setContentTextSize(18)//滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1) //默认选中项
                .setTextColorCenter(Color.BLACK)//设置滚轮文字颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        // The list given to setPicker is the same one the select callback indexes, so wheel
        // positions map one to one onto entries.
        pvOptions.setPicker(spinnerBeanList);//添加数据源
        pvOptions.show();
    }


    //选择时间日期
    private void initTimePicker(final TextView textView) {
        // Only the year, month and day wheels are shown. DateUtil.getTime decides the text format
        // of the chosen date.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timeStr = DateUtil.getTime(date);
                textView.setText(timeStr);

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setItemVisibleCount(5)//可以看到几个item
                .setLineSpacingMultiplier(2)//行间距
                .isAlphaGradient(true)//渐变透明
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvTime.show();

    }


    //多选框
    public void showMultiDialog(final TextView textView,final String title, String selectItem) {
        // Options come from splitting selectItem. The current selection passed to MulAdapter comes
        // from the row's own text, so a row showing "A,C" hands over A and C, and an empty row
        // hands over a single empty entry.
        final ArrayList<String> options = new ArrayList<>(Arrays.asList(selectItem.split(",")));
        ArrayList<String> defaultChoose = new ArrayList<>(Arrays.asList(textView.getText().toString().split(",")));
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        // show() comes first so that the custom layout set on the window next is not replaced when
        // the dialog installs its own content on creation.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textTitle = (TextView) window.findViewById(R.id.title);
            ListView listView = (ListView) window.findViewById(R.id.listl);
            textTitle.setText(title + " （可多选）");
            Button cancel = (Button) window.findViewById(R.id.no);
            Button set = (Button) window.findViewById(R.id.ok);
            final MulAdapter adapter = new MulAdapter(options, defaultChoose);
            listView.setAdapter(adapter);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });

            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text form of the choices, for example "[A, C]", is stripped of brackets,
                    // spaces and the word "null", leaving "A,C" for the row. Spaces inside option
                    // texts go as well, so "Big A" comes out as "BigA". If nothing is left, the
                    // dialog stays open and asks for a choice.
                    if (adapter.getChoose().size() > 0 && adapter.getChoose().toString().
                            replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        textView.setText(adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }else {
                        showToast("请选择"+title);
                    }
                }
            });
        }
        // Touches outside the dialog are ignored, so it closes through its buttons or the back
        // key.
        alertDialog.setCanceledOnTouchOutside(false);
    }


    //三级输入框
    public void ShowDialog(final TextView textView,String strName,String strMemo,final List<QuestionThreeBean> titleList) {

        // Each node's editInput is seeded from its saved value, so editing happens on a scratch
        // copy and value changes only on confirmation. A type "4" node whose value
        // StringUtil.isValidNumber rejects is seeded with "0".
        for (int i = 0; i < titleList.size(); i++) {
            if (StringUtil.isNullOrEmpty(titleList.get(i).getValue())) {
                titleList.get(i).setEditInput(titleList.get(i).getValue());
            } else {
                if (titleList.get(i).getType().equals("4")) {
                    if (!StringUtil.isValidNumber(titleList.get(i).getValue())){
                        titleList.get(i).setEditInput("0");
                    }else {
                        titleList.get(i).setEditInput(titleList.get(i).getValue());
                    }
                } else {
                    titleList.get(i).setEditInput(titleList.get(i).getValue());
                }
            }
        }

        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textTitle = (TextView) window.findViewById(R.id.title);
            TextView memoTv = (TextView) window.findViewById(R.id.memoTv);
            ListView listView = (ListView) window.findViewById(R.id.listl);
            // Units in the title are rewritten: "m3" becomes "m³", or, when there is no "m3", "m2"
            // becomes "㎡". A name containing both only gets the first replacement.
            if (strName.contains("m3")){
                textTitle.setText(strName.replace("m3","m³"));
            } else if (strName.contains("m2")) {
                textTitle.setText(strName.replace("m2","㎡"));
            }else {
                textTitle.setText(strName);
            }

            if (!StringUtil.isNullOrEmpty(strMemo)){
                memoTv.setVisibility(View.VISIBLE);
                // A non-empty memo is shown with a "注:" prefix; an empty one leaves memoTv as
                // inflated.
                memoTv.setText("注:" + strMemo);
            }

            final ListInputAdapter adapter = new ListInputAdapter(titleList);
            listView.setAdapter(adapter);

            Button cancel = (Button) window.findViewById(R.id.no);
            Button set = (Button) window.findViewById(R.id.ok);
            Button button1 = (Button) window.findViewById(R.id.input);
            Button button2 = (Button) window.findViewById(R.id.copy);

            // The zero button sets every node's input to "0" and redraws the list so the boxes
            // show it.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int k = 0; k < titleList.size(); k++) {
                        titleList.get(k).setEditInput("0");
                    }
                    adapter.notifyDataSetChanged(); //填充归零
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy button repeats the first node's input into every node. If the first
                    // input is empty it only asks for that one.
                    if (TextUtils.isEmpty(titleList.get(0).getEditInput())) {
                        showToast("请填写" + titleList.get(0).getName());
                    } else {
                        for (int k = 0; k < titleList.size(); k++) {
                            titleList.get(k).setEditInput(titleList.get(0).getEditInput());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });

            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation walks the nodes in order and stops at the first input that is
                    // empty or, for type "4", not numeric, with a toast for it. isCorrect ends
                    // true only if the loop finishes without a break: inputs ["3","x"] with the
                    // second of type "4" fail on "x". An empty node list leaves it false, so
                    // confirm does nothing.
                    Boolean isCorrect = false;
                    for (int j = 0; j < titleList.size(); j++) {
                        String input = titleList.get(j).getEditInput() == null ? "" : titleList.get(j).getEditInput().trim();
                        if (TextUtils.isEmpty(input)) {
                            String tip = "请填写" + titleList.get(j).getName();
                            showToast(tip);
                            isCorrect = false;

                            break;
                        } else {

                            if (titleList.get(j).getType().equals("4")){
                                if (!StringUtil.isValidNumber(input)){
                                    //不是数字
                                    String tip = titleList.get(j).getName().replace("m3","m³") + "不符合格式";
                                    showToast(tip);
                                    isCorrect = false;

                                    break;
                                } else {
                                    isCorrect = true;
                                }
                            } else {
                                isCorrect = true;
                            }

                        }
                    }
                    if (isCorrect) {
                        // On success each trimmed input becomes the node's value and the node is
                        // flagged modified, and the row switches to the filled label before the
                        // dialog closes. Cancel leaves values untouched; the scratch inputs keep
                        // what was typed until the next opening reseeds them.
                        textView.setText("[已填写]");
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.addfinish));
                        for (int k = 0; k < titleList.size(); k++) {
                            titleList.get(k).setValue(titleList.get(k).getEditInput().trim());
                            titleList.get(k).setModify(true);
                        }
                        if (alertDialog != null && textView.getText().toString().equals("[已填写]")) {
                            alertDialog.dismiss();
                        }

                    }
                }
            });

        }
        alertDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in the list raise the soft keyboard
        // inside the AlertDialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    //选中二级界面弹框
    private void initOptionTwoPicker(final QuestionSecondBean item,List<DingerListBean> twoListData) {
        // For each first-level entry, its nodes become TwoListBean items holding name and code.
        // Those lists are added to options2Items, which the wheel's options1 and options2 index.
        for (int i = 0; i < twoListData.size(); i++) {
            ArrayList<TwoListBean> options2Items_0 = new ArrayList<>();
            for (int j = 0; j < twoListData.get(i).getNodes().size(); j++) {
                String dingerName = twoListData.get(i).getNodes().get(j).getDingerName();  //二级名称
                String dingerCode = twoListData.get(i).getNodes().get(j).getDingerCode();  //二级编码
                TwoListBean twoListBean = new TwoListBean();
                twoListBean.setDingerCode(dingerCode);
                twoListBean.setDingerName(dingerName);
                options2Items_0.add(twoListBean);
            }
            options2Items.add(options2Items_0);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The chosen name goes into the row's text and its code into the bean's optiosId,
                // so the text shown and the code stored come from the same entry.
                item.getTextView().setText(options2Items.get(options1).get(options2).getDingerName());
                String dingerCode = options2Items.get(options1).get(options2).getDingerCode();
                item.setOptiosId(dingerCode);
            }
        })
                .setTitleText(item.getName())
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setCancelColor(ContextCompat.getColor(mContext, R.color.btok))//取消按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.btok))//确定按钮文字颜色
                .setContentTextSize(18)//滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setTextColorCenter(Color.BLACK)//设置滚轮文字颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();

        // twoListData supplies the first wheel and options2Items the second, and their order must
        // match.
        pvOptions.setPicker(twoListData, options2Items);//添加数据
        pvOptions.show();
    }


    //接口获取数据
    public void getWaterData(final TextView textView, final String title){
        // Sends the user id and token from SPUtil to UrlUtils.GetWadingObject. On STATUS 200 it
        // parses "varList" into option beans for showMultProductDialog, and an empty list opens
        // nothing. A different status shows INFO. A body that is not JSON only prints a stack
        // trace, and a transport failure only reaches the base callback.
        HashMap<String, String> myParams = new HashMap<>();
        String UserId = SPUtil.getString("UserId");//用户Id
        String Token = SPUtil.getString("Token");//用户Token
        myParams.put("USER_ID", UserId);
        myParams.put("TOKEN",Token);

        OkHttpRequest request = new OkHttpRequest.Builder().url(UrlUtils.GetWadingObject)
                .type(1).body(myParams)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jo = new JSONObject(response.responseBody);
                            if (jo.getInt("STATUS") == 200){
                                List<ProductMainOptionBean> listData = FastJsonUtils.getJsonToList(ProductMainOptionBean.class,
                                        response.responseBody,"varList");
                                if (listData.size() > 0){
                                    showMultProductDialog(textView,title,listData);
                                }
                            }else {
                                showToast(jo.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                }).build();
        request.request();
    }


    //接口多选框
    public void showMultProductDialog(final TextView textView, final String title,List<ProductMainOptionBean> productMainOptions) {
        // Same dialog and result handling as showMultiDialog, but the options are server-provided
        // ProductMainOptionBean entries. The row's current comma-separated text is handed to
        // MulProductAdapter as the existing selection.
        ArrayList<String> defaultChoose = new ArrayList<>(Arrays.asList(textView.getText().toString().split(",")));
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textTitle = (TextView) window.findViewById(R.id.title);
            ListView listView = (ListView) window.findViewById(R.id.listl);
            textTitle.setText(title + " （可多选）");
            Button cancel = (Button) window.findViewById(R.id.no);
            Button set = (Button) window.findViewById(R.id.ok);
            final MulProductAdapter adapter = new MulProductAdapter(productMainOptions, defaultChoose);
            listView.setAdapter(adapter);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });

            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getChoose().size() > 0 && adapter.getChoose().toString().
                            replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        textView.setText(adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }else {
                        showToast("请选择"+title);
                    }
                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Holds every section's views for one inflated row. bean is the question the row was built for
     * and serves as the key of the reuse check in getView.
     */
    class ViewHolder {
        LinearLayout linearEditVertical, linearRadio, linearView, linearPop,linearPicture,
                linearQuicky,linearVideo,linearMultInput,linearFile;
        EllipsizeTextView titleEditVertical,titlePop, titleRadio,titlePicture,titleQuicky,
                titleVideo,titleMultInput,titleFile;
        TextView memoEditVertical, memoRadio, textPop,memoPicture,memoQuicky,memoVideo,
                btQuicky,memoMultInput,btnMultInput,memoFile;
        PowerfulEditText editVertical,editQuicky,editMultInput;
        RadioGroup radioGroup;
        RecyclerView rcPicture,rcVideo;
        ImageView imageFile;
        QuestionSecondBean bean;
    }


    /**
     * Downloads a server file and passes the result to the main thread through mHandler. flagType
     * "Share" leads to message 111, carrying path and name, for shareFile. Any other flag leads to
     * 333 and openFileForApp, and a failure sends 222. The saved name drops "请上传", so "请上传报表.xlsx"
     * is saved as "报表.xlsx".
     */
    public void OpenFileForDown(String urlDown, String fileNameDown,String flagType) {
        String fileTitle = fileNameDown.replace("请上传",""); //保存的文件名
        final PromptDialog downDialog = new PromptDialog((Activity) mContext);
        downDialog.getDefaultBuilder().touchAble(false)
                .round(3)
                .loadingDuration(3000)
                .withAnim(false)
                .backAlpha(0);
        // The dialog is kept in a field because the Handler, not this method, closes it or shows
        // the failure.
        setDownDialogShow(downDialog); //设置显示下载弹框为全局变量
        downDialog.showLoading("下载中");
        DownloadUtil.get().downloadWEPFile(mContext,urlDown,fileTitle, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                if (flagType.equals("Share")){
                    Message message = mHandler.obtainMessage();
                    message.what = 111;
                    Bundle data = new Bundle();
                    data.putString("filePath", filePath);
                    data.putString("fileName", fileTitle);
                    message.setData(data);
                    mHandler.sendMessage(message);
                }else {
                    Message message = mHandler.obtainMessage();
                    message.what = 333;
                    Bundle data = new Bundle();
                    data.putString("filePath", filePath);
                    message.setData(data);
                    mHandler.sendMessage(message);
                }

            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                // The failure message carries no data; the handler only turns the dialog into a
                // "下载失败" notice.
                Message message = new Message();
                message.what = 222;
                mHandler.sendMessage(message);
            }
        });
    }


    //主线程处理下载结果
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (((Activity) mContext).isFinishing()) return;
            // Code 111 shares the download, 222 reports a failure and 333 opens the file in
            // another app, and all three rely on downDialogShow having been set by
            // OpenFileForDown. The Handler uses the main Looper, so these dialog and activity
            // calls run on the UI thread whichever thread the download listener used.
            switch (msg.what) {
                case 111:
                    getDownDialogShow().dismiss();
                    Bundle data = msg.getData();
                    String filePath = data.getString("filePath");
                    String fileName = data.getString("fileName");
                    shareFile(filePath,fileName);
                    break;
                case 222:
                    getDownDialogShow().showInfo("下载失败");
                    break;
                case 333:
                    getDownDialogShow().dismiss();
                    String filePathOpen = msg.getData().getString("filePath");
                    openFileForApp(filePathOpen);
                    break;
            }
        }
    };

    public PromptDialog getDownDialogShow() {
        return downDialogShow;
    }

    public void setDownDialogShow(PromptDialog downDialogShow) {
        this.downDialogShow = downDialogShow;
    }

    /**
     * Sharing needs WeChat; without it a long toast explains this and nothing else happens.
     * Otherwise a SharePopWindow offers targets, where the session target calls shareToWechat with
     * scene 0 and the other choices close the window.
     */
    private void shareFile(String stringPdfShow,String tileString) {
        boolean isWeiXinAvailable = WXCheckUtils.isWeiXinAvailableFragment(mContext);
        if (!isWeiXinAvailable) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
            return;
        }

        SharePopWindow mPopWindow = new SharePopWindow((Activity) mContext);
        mPopWindow.setStrTitle("将文件分享到");
        mPopWindow.setContentVis(true, true);
        mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
            @Override
            public void WeChat() {
                mPopWindow.dismiss();
                shareToWechat(mContext, 0, tileString, stringPdfShow); //0为微信会话
            }

            @Override
            public void WeChatCircle() {
                mPopWindow.dismiss();
            }

            @Override
            public void WeChatFavorite() {
                mPopWindow.dismiss();
            }

            @Override
            public void onNegativeClick() {
                mPopWindow.dismiss();
            }

        }).show();

    }

    /**
     * When the WeChat version check fails or the device runs below Android N, the raw file path is
     * passed on. Otherwise the file is wrapped in a content Uri from WXCheckUtils.getFileUri; only
     * that branch returns early on an empty path.
     */
    public void shareToWechat(Context context, int wxSceneType, String tileString,String stringPdfShow) {
        if (!WXCheckUtils.checkVersionValid(context) || !WXCheckUtils.checkAndroidNotBelowN()) {
            WXShareUtils.shareFile(context, wxSceneType, tileString, stringPdfShow); //直接传路径
        } else {
            if (StringUtil.isNullOrEmpty(stringPdfShow)) {
                return;
            }
            File newFile = new File(stringPdfShow);
            Uri contentUri = WXCheckUtils.getFileUri(context, newFile);
            WXShareUtils.shareFile(context, wxSceneType, tileString, contentUri);
        }
    }

    private void openFileForApp(String path) {
        if (!StringUtil.isNullOrEmpty(path)) {
            File file = new File(path);
            //跳转第三方应用打开文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.jaldador.JSharefileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            // FLAG_ACTIVITY_NEW_TASK allows the start even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, IntentMImeUtil.getMIMEType(file));
            PackageManager packageManager = mContext.getPackageManager(); //跳转前先判断是否安装了可以打开的软件
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (resInfo.size() > 0) {
                mContext.startActivity(intent);
            } else {
                getDownDialogShow().showInfo("请先在应用商城下载WPS应用程序");
            }
        }
    }

    /**
     * Short toast on mContext, used by every lock and validation message in this adapter.
     */
    public void showToast(String message) {
        Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host to pick a non-image file for a type "14" row. It receives the bean
     * and the row's ImageView.
     */
    public interface CallbackInterface {
        void callbackMethod(QuestionSecondBean item, ImageView imageView);
    }

    /**
     * Public, and never assigned by this class. The host must set it before the "上传文件" button of
     * an action sheet is pressed.
     */
    public CallbackInterface callbackInterface;



}
