/*
 * Renders a list of questionnaire items (QuestionSecondBean) as form rows in a ListView and lets
 * the user fill in, pick, upload and preview answers. getView chooses one row section from the
 * bean's type code. It stores the widgets it creates back into the bean, so answers and statuses
 * can later be read from or changed through the beans. It also wires click handlers that open
 * pickers, dialogs or the attachment sheet. editFlag gates the whole form: "0" allows input, and
 * any other value turns taps into explanatory toasts. Attachment rows go through
 * sheetFilePicDialog to PictureSelector plus updateFileInfo, to the host's callbackInterface, or
 * to OpenFileForDown, whose result reaches mHandler on the main looper for sharing or opening.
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
import android.graphics.Typeface;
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
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.CustomDialog;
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

/**
 * A BaseAdapter over a caller-owned list whose beans are changed in place: views, values and
 * required flags are written into them, so the caller sees those changes on the same objects. The
 * image and video grid adapters come from the host and are shared by every picture or video row.
 */
public class AdapterFromYear extends BaseAdapter {
    /**
     * Used for inflating, toasts, resources and dialogs. Dialog code casts it to Activity and the
     * permission request casts it to FragmentActivity, so the adapter expects to be created with
     * such an activity.
     */
    private Context mContext;//上下文
    /**
     * The questions to display, one row each. getCount and getItem read it directly, and getView
     * writes views and derived lists into its beans.
     */
    private List<QuestionSecondBean> dataList;
    /**
     * Shared grid adapter for type "7" rows. Binding a picture row with a non-empty value replaces
     * the adapter's URL list, so it holds the URLs of whichever picture row was bound most
     * recently.
     */
    private GridImageAdapter mAdapter;
    /**
     * Shared grid adapter for type "9" rows. It follows the same rule as the image adapter: the
     * most recently bound video row with a value sets its URL list.
     */
    private GridVideoAdapter videoAdapter;
    /**
     * Form state. "0" means the form can be filled in. "1" makes locked widgets toast that the
     * form was already submitted, and any other value toasts that filling in is not possible in
     * the current status.
     */
    private String editFlag;
    /**
     * Loading dialog of the most recent OpenFileForDown call. mHandler closes it, or shows a
     * failure on it, once the download finishes, so it is reassigned before each download starts.
     */
    private PromptDialog downDialogShow;
    /**
     * First-level entries for the type "19" two-level picker; each entry's nodes become the second
     * column. It starts as an empty list, so with the five-argument constructor type "19" rows
     * report that there are no options.
     */
    private List<DingerListBean> twoListDinger = new ArrayList<>();
    /**
     * Second-column data for the two-level picker, built from the first-level entries in
     * initOptionTwoPicker. Its outer index lines up with the first column, so the selection
     * callback can index it with both picker positions.
     */
    private ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();

    /**
     * Constructor for forms without a two-level picker. twoListDinger stays empty, so tapping a
     * type "19" row shows the no-options toast and sets its text to "无".
     */
    public AdapterFromYear(Context contexts, List<QuestionSecondBean> list,
                           GridImageAdapter mAdapter, String editFlag,
                           GridVideoAdapter videoAdapter) {
        this.dataList = list;
        this.mContext = contexts;
        this.mAdapter = mAdapter;
        this.editFlag = editFlag;
        this.videoAdapter = videoAdapter;
    }

    /**
     * Same as the other constructor but also supplies the first-level entries for type "19" rows.
     * The list is kept by reference and is not copied.
     */
    public AdapterFromYear(Context contexts, List<QuestionSecondBean> list,
                           GridImageAdapter mAdapter, String editFlag,
                           GridVideoAdapter videoAdapter, List<DingerListBean> twoListDinger) {
        this.dataList = list;
        this.mContext = contexts;
        this.mAdapter = mAdapter;
        this.editFlag = editFlag;
        this.videoAdapter = videoAdapter;
        this.twoListDinger = twoListDinger;
    }

    /**
     * One row per question; dataList must be set before the ListView asks for the count.
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and are not stable when
        // dataList is reordered.
        return i;
    }

    /**
     * Returns the row for the question at childPosition. A row is reused only when its holder's
     * bean is the same object as the current item. Otherwise a fresh item_service_child is
     * inflated, and at most one section, chosen by getType, is made visible and filled. Because of
     * the identity test, beans that are unchanged keep their already-bound views and listeners,
     * while replaced bean objects get rebuilt rows.
     */
    @Override
    public View getView(final int childPosition, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // Every row is built and bound inside this branch, so a row's content is set only when its
        // view is first inflated. A recycled convertView is returned as it was only for the item it
        // was bound to, and each row type shows only its own section.
        if (convertView == null || ((ViewHolder) convertView.getTag()).bean != dataList.get(childPosition)) {
            // A null parent means the root layout params from the XML are not applied. The view is
            // tagged with its holder right after, so the reuse test can read the bean back on
            // later calls.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_child, null);
            holder = new ViewHolder();
            // This bean reference is what the reuse test compares by identity, so it must be set
            // before the view is handed out.
            holder.bean = dataList.get(childPosition);
            convertView.setTag(holder);
            holder.linearEditVertical = convertView.findViewById(R.id.linearEditV);
            holder.titleEditVertical = convertView.findViewById(R.id.titleEditV);
            holder.memoEditVertical = convertView.findViewById(R.id.memoEditV);
            holder.editVertical = convertView.findViewById(R.id.editV);

            holder.linearRadio = convertView.findViewById(R.id.linearRadio);
            holder.titleRadio = convertView.findViewById(R.id.titleRadio);
            holder.memoRadio = convertView.findViewById(R.id.memoRadio);
            holder.linearView = convertView.findViewById(R.id.ll);
            holder.radioGroup = convertView.findViewById(R.id.rg);

            holder.linearPop = convertView.findViewById(R.id.linearpop);
            holder.titlePop = convertView.findViewById(R.id.titlepop);
            holder.textPop = convertView.findViewById(R.id.textpop);

            holder.linearPicture = convertView.findViewById(R.id.linearPicture);
            holder.titlePicture = convertView.findViewById(R.id.titlePicture);
            holder.memoPicture = convertView.findViewById(R.id.memoPicture);
            holder.rcPicture = convertView.findViewById(R.id.recyclePicture);

            holder.linearQuicky = convertView.findViewById(R.id.linearQuicky);
            holder.editQuicky = convertView.findViewById(R.id.editQuicky);
            holder.titleQuicky = convertView.findViewById(R.id.titleQuicky);
            holder.memoQuicky = convertView.findViewById(R.id.memoQuicky);
            holder.btQuicky = convertView.findViewById(R.id.textQuicky);

            holder.linearVideo = convertView.findViewById(R.id.linearVideo);
            holder.titleVideo = convertView.findViewById(R.id.titleVideo);
            holder.memoVideo = convertView.findViewById(R.id.memoVideo);
            holder.rcVideo = convertView.findViewById(R.id.recyclerVideo);

            holder.linearMultInput = convertView.findViewById(R.id.linearMultInput);
            holder.titleMultInput = convertView.findViewById(R.id.titleMultInput);
            holder.memoMultInput = convertView.findViewById(R.id.memoMultInput);
            holder.editMultInput = convertView.findViewById(R.id.editMultInput);
            holder.linearFile = convertView.findViewById(R.id.linearFile);
            holder.titleFile = convertView.findViewById(R.id.title_fill);
            holder.memoFile = convertView.findViewById(R.id.memo_fill);
            holder.imageFile = convertView.findViewById(R.id.image_fill);

            SpannableStringBuilder style1 ;
            SpannableStringBuilder style2 ;

            // Title for required questions: number, dot, name and a red asterisk. For
            // childPosition 11 and the name "用水量", the string is "12.用水量*" and indexOf(".") is 2,
            // so bold black covers "12." (0 to 3). The number holds no dot, so the first dot is
            // the separator. indexOf("*") finds the first asterisk, so a name that itself contains
            // "*" gets that one colored red.
            String str = (childPosition + 1) + "." + dataList.get(childPosition).getName() + "*";
            style1 = new SpannableStringBuilder();
            style1.append(str);
            int bPos = str.indexOf(".");
            style1.setSpan(new StyleSpan(Typeface.BOLD), 0, bPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//粗体
            style1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, bPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
            int mPos = str.indexOf("*");
            style1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bbl_ff0000)), mPos, mPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色,必填项样式

            // Title for optional questions: the same numbering and bold black prefix, followed by
            // " : " instead of the red asterisk.
            String str2 = (childPosition + 1) + "." + dataList.get(childPosition).getName() + " : ";
            style2 = new SpannableStringBuilder();
            style2.append(str2);
            int bPos2 = str2.indexOf(".");
            style2.setSpan(new StyleSpan(Typeface.BOLD), 0, bPos2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//粗体
            style2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, bPos2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色


            // Type "0" rows summarize a group of sub-fields (getNodes) in one status text. The
            // sub-fields are edited in ShowDialog, which writes back into the same node beans and
            // updates this status text.
            if (dataList.get(childPosition).getType().equals("0")) {//弹出对话框填写信息
                holder.linearPop.setVisibility(View.VISIBLE);
                // Storing textPop in the bean lets ShowDialog, and any code holding the bean,
                // change the status text later.
                dataList.get(childPosition).setTextView(holder.textPop);
                ViewGroup.LayoutParams layoutParams = holder.titlePop.getLayoutParams();
                // The title takes two thirds of the screen width and the status one third. On a
                // 1080 px screen, integer division gives 1080 / 3 * 2 = 720 px for the title and
                // 360 px for the status.
                layoutParams.width = ScreenUtil.getWith(mContext) / 3 * 2;
                holder.titlePop.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = dataList.get(childPosition).getTextView().getLayoutParams();
                layoutParams2.width = ScreenUtil.getWith(mContext) / 3;
                dataList.get(childPosition).getTextView().setLayoutParams(layoutParams2);
                //设置控件属性
                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataList.get(childPosition).getTextView().getText().equals("无需填写")) {
                                showToast("无需填写");
                            } else if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows without nodes ignore taps. Exempt rows toast instead of
                            // opening. OnClickUtil.isFastDoubleClick drops a second tap in quick
                            // succession, so two dialogs are not stacked.
                            if (dataList.get(childPosition).getNodes() != null) {
                                if (dataList.get(childPosition).getTextView().getText().equals("无需填写")) {
                                    showToast("无需填写");
                                } else if (!OnClickUtil.isFastDoubleClick()) {
                                    ShowDialog(dataList.get(childPosition).getTextView(), dataList.get(childPosition).getName(),
                                            dataList.get(childPosition).getMemo(), dataList.get(childPosition).getNodes());
                                }
                            }
                        }
                    });

                }

                // Required rows count as filled only when every node has a value. The loop sets
                // the status on each pass and breaks at the first empty node: nodes ["3", ""] show
                // "[已填写]" after the first pass, then "[点击填写]", and stop. With a null or empty node
                // list the body never runs, and the status keeps its layout text.
                if (dataList.get(childPosition).getIsRequired().equals("1")) {//必填项：子栏目全部填写才算已填写
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                    for (int i = 0; dataList.get(childPosition).getNodes() != null && i < dataList.get(childPosition).getNodes().size(); i++) {
                        if (TextUtils.isEmpty(dataList.get(childPosition).getNodes().get(i).getValue())) {//子栏目只要有一个没填就提示点击填写

                            dataList.get(childPosition).getTextView().setText("[点击填写]");
                            dataList.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.bbl_ff0000));
                            break;
                        } else {
                            dataList.get(childPosition).getTextView().setText("[已填写]");
                            dataList.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.addfinish));
                        }
                    }
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);

                    // Optional rows with these detail codes are marked exempt. The exact text
                    // "无需填写" set here is what the click handlers test before refusing to open the
                    // dialog.
                    String detailCode = dataList.get(childPosition).getDetailCode();
                    if (detailCode.equals("secondary_school") || detailCode.equals("secondary") || detailCode.equals("secondary_staff") ||
                            detailCode.equals("full_time") || detailCode.equals("student_abroad") || detailCode.equals("staff") || detailCode.equals("laboratory")
                            || detailCode.equals("number_bed") || detailCode.equals("emergency_treatment") || detailCode.equals("Business_days") || detailCode.equals("number_people") ||
                            detailCode.equals("message") || detailCode.equals("operation")) {
                        //提示无需填写
                        dataList.get(childPosition).getTextView().setText("无需填写");
                        dataList.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.textnews));
                    } else {
                        // Optional rows show as filled as soon as any node has a value, and the
                        // loop breaks there; otherwise the last pass leaves "[点击填写]". Example:
                        // nodes ["", "7"] give "[点击填写]" on the first pass and "[已填写]" on the
                        // second.
                        for (int i = 0; dataList.get(childPosition).getNodes() != null && i < dataList.get(childPosition).getNodes().size(); i++) {
                            if (!TextUtils.isEmpty(dataList.get(childPosition).getNodes().get(i).getValue())) {
                                //非必填项子栏目只要有一个填了，显示已填写
                                dataList.get(childPosition).getTextView().setText("[已填写]");
                                dataList.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.addfinish));
                                break;
                            } else {
                                //否则显示点击填写
                                dataList.get(childPosition).getTextView().setText("[点击填写]");
                                dataList.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(mContext, R.color.bbl_ff0000));
                            }
                        }

                    }
                }


            } else if (dataList.get(childPosition).getType().equals("1") || dataList.get(childPosition).getType().equals("4")) {//输入框,数字框
                // Types "1" (text) and "4" (number) share the single-line editor. The bean keeps
                // the PowerfulEditText, so the entered text and dependent rules in addSinView can
                // reach it.
                holder.linearEditVertical.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoEditVertical.setVisibility(View.VISIBLE);
                    holder.memoEditVertical.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoEditVertical.setVisibility(View.GONE);
                }

                dataList.get(childPosition).setEditText(holder.editVertical);
                // Type "4" accepts digits and a decimal point from the soft keyboard.
                if (dataList.get(childPosition).getType().equals("4"))
                    dataList.get(childPosition).getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The contact-person field is capped by MaxLengthFilterUtils(10). setFilters
                // replaces any filters set in the layout.
                if (dataList.get(childPosition).getName().equals("联系人"))
                    dataList.get(childPosition).getEditText().setFilters(new InputFilter[]{new MaxLengthFilterUtils(10)});

                // A disabled PowerfulEditText still gets a right-icon listener, so a tap explains
                // why it cannot be edited. Both this check and the isEdit check below run; when
                // both apply, the isEdit listener is set second.
                if (!editFlag.equals("0")) {//非填报状态不可编辑
                    dataList.get(childPosition).getEditText().setEnabled(false);
                    dataList.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }

                if (dataList.get(childPosition).getIsEdit().equals("0")) {//值不可编辑
                    dataList.get(childPosition).getEditText().setEnabled(false);
                    dataList.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            String name = dataList.get(childPosition).getName() + "不可编辑";
                            showToast(name);
                        }
                    });
                }


                // The stored value is written into the editor only when it is non-blank after
                // trimming, so getValue must not be null here. For type "4", a value that
                // StringUtil.isValidNumber rejects, such as "abc", is shown as "0", while the
                // bean's value is left unchanged.
                if (!TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    if (dataList.get(childPosition).getType().equals("4")) {//数字类型的值不合法时显示0
                        if (!StringUtil.isValidNumber(dataList.get(childPosition).getValue())) {
                            dataList.get(childPosition).getEditText().setText("0");
                        } else {
                            dataList.get(childPosition).getEditText().setText(dataList.get(childPosition).getValue());
                        }
                    } else {
                        dataList.get(childPosition).getEditText().setText(dataList.get(childPosition).getValue());
                    }
                }

                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleEditVertical.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleEditVertical.setText(style2, TextView.BufferType.SPANNABLE);

                }
            } else if (dataList.get(childPosition).getType().equals("2") || dataList.get(childPosition).getType().equals("22")) {//多选
                // Types "2" and "22" use the checkbox container and hide the radio group.
                // addMulView appends one CheckBox per option.
                holder.linearRadio.setVisibility(View.VISIBLE);
                holder.linearView.setVisibility(View.VISIBLE);
                holder.radioGroup.setVisibility(View.GONE);
                addMulView(dataList.get(childPosition), holder.linearView);


                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleRadio.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleRadio.setText(style2, TextView.BufferType.SPANNABLE);

                }
                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoRadio.setVisibility(View.VISIBLE);
                    holder.memoRadio.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoRadio.setVisibility(View.GONE);
                }
            } else if (dataList.get(childPosition).getType().equals("3") || dataList.get(childPosition).getType().equals("23")) {//单选
                // Types "3" and "23" use the radio group. Disabling a ViewGroup does not disable
                // its children, which is why addSinView also disables each RadioButton when the
                // form is locked.
                holder.linearRadio.setVisibility(View.VISIBLE);
                holder.linearView.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.VISIBLE);
                if (!editFlag.equals("0")) {
                    holder.radioGroup.setEnabled(false);
                }
                addSinView(dataList.get(childPosition), holder.radioGroup);

                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleRadio.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleRadio.setText(style2, TextView.BufferType.SPANNABLE);

                }
                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoRadio.setVisibility(View.VISIBLE);
                    holder.memoRadio.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoRadio.setVisibility(View.GONE);
                }
            } else if (dataList.get(childPosition).getType().equals("5")) {//下拉单选框
                // Type "5" is a single-choice picker. Its options come from the comma list in
                // getSelectItem, so "甲,乙" gives two SpinnerBean entries, and the chosen text is
                // written to textPop.
                holder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setTextView(holder.textPop);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                // String.split drops trailing empty strings: "A,B," gives two options, while ",A"
                // gives an empty first option and then "A".
                String[] spinnerItems = dataList.get(childPosition).getSelectItem().split(",");
                List<SpinnerBean> cityNameList = new ArrayList<>();
                for (int i = 0; i < spinnerItems.length; i++) {
                    SpinnerBean spinnerBean = new SpinnerBean();
                    spinnerBean.setCityName(spinnerItems[i]);
                    cityNameList.add(spinnerBean);
                }
                dataList.get(childPosition).setSpinnerBeanList(cityNameList);

                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker opens only when the option list is non-empty. A
                            // selectItem of "," splits into no options, so nothing opens.
                            if (dataList.get(childPosition).getSpinnerBeanList() != null) {
                                if (dataList.get(childPosition).getSpinnerBeanList().size() > 0) {
                                    initOptionPicker(dataList.get(childPosition).getTextView(), dataList.get(childPosition).getName(), dataList.get(childPosition).getSpinnerBeanList());
                                }
                            }
                        }
                    });

                }


                // With no stored value, a hint invites a choice; otherwise the value is shown as
                // text. The later picker-style types end with the same pattern.
                if (TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getTextView().setHint("点击选择" + dataList.get(childPosition).getName());
                } else {
                    dataList.get(childPosition).getTextView().setText(dataList.get(childPosition).getValue());
                }

            } else if (dataList.get(childPosition).getType().equals("6")) {//时间日期框
                // Type "6" is a date field. The title and the value each take half the screen
                // width, for example 540 px each on a 1080 px screen.
                holder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setTextView(holder.textPop);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                ViewGroup.LayoutParams layoutParams = holder.titlePop.getLayoutParams();
                layoutParams.width = ScreenUtil.getWith(mContext) / 2;
                holder.titlePop.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = dataList.get(childPosition).getTextView().getLayoutParams();
                layoutParams2.width = ScreenUtil.getWith(mContext) / 2;
                dataList.get(childPosition).getTextView().setLayoutParams(layoutParams2);

                if (TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getTextView().setHint("点击选择" + dataList.get(childPosition).getName());
                } else {
                    dataList.get(childPosition).getTextView().setText(dataList.get(childPosition).getValue());
                }

                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker writes the formatted date straight into this TextView;
                            // the bean's value is not updated here.
                            initTimePicker(dataList.get(childPosition).getTextView());
                        }
                    });

                }


            } else if (dataList.get(childPosition).getType().equals("7")) {//多图
                // Type "7" shows the shared image grid in four columns with 8 dp spacing.
                holder.linearPicture.setVisibility(View.VISIBLE);
                FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4,//布局管理器
                        GridLayoutManager.VERTICAL, false);
                holder.rcPicture.setLayoutManager(manager);
                //添加分割线
                holder.rcPicture.addItemDecoration(new GridSpacingItemDecoration(4,
                        DensityUtil.dip2px(mContext, 8), false));

                // The comma-separated value becomes the grid's URL list, so "a.png,b.png" gives
                // two entries. An empty value leaves the shared adapter's previous list in place.
                if (!TextUtils.isEmpty(dataList.get(childPosition).getValue())) {
                    List<String> pathAll = new ArrayList<>();
                    String[] imagePath = dataList.get(childPosition).getValue().split(",");
                    for (String s : imagePath) {
                        pathAll.add(s);
                    }
                    mAdapter.setImageUrl(pathAll);
                    mAdapter.notifyDataSetChanged();
                }
                //设置适配器
                holder.rcPicture.setAdapter(mAdapter);

                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePicture.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePicture.setText(style2, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoPicture.setVisibility(View.VISIBLE);
                    holder.memoPicture.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoPicture.setVisibility(View.GONE);
                }
            } else if (dataList.get(childPosition).getType().equals("8")) {//快捷
                // Type "8" is a text field with a quick link that fills in the standard answer
                // "符合".
                holder.linearQuicky.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setEditText(holder.editQuicky);
                // Underlines the quick-fill link text.
                holder.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置线条

                if (!editFlag.equals("0")) {//非填报状态不可编辑
                    dataList.get(childPosition).getEditText().setEnabled(false);
                    dataList.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                    // In a locked form the link is disabled and gets no click listener.
                    holder.btQuicky.setEnabled(false);
                } else {
                    holder.btQuicky.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fixed answer replaces whatever text the editor held.
                            dataList.get(childPosition).getEditText().setText("符合");
                        }
                    });
                }

                if (!TextUtils.isEmpty(dataList.get(childPosition).getValue().trim()))
                    dataList.get(childPosition).getEditText().setText(dataList.get(childPosition).getValue());

                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleQuicky.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleQuicky.setText(style2, TextView.BufferType.SPANNABLE);

                }

                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoQuicky.setVisibility(View.VISIBLE);
                    holder.memoQuicky.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoQuicky.setVisibility(View.GONE);
                }
            } else if (dataList.get(childPosition).getType().equals("9")) {//视频
                // Type "9" mirrors the picture row but uses the shared video adapter. An empty
                // value leaves that adapter's previous URL list in place.
                holder.linearVideo.setVisibility(View.VISIBLE);

                FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4,//布局管理器
                        GridLayoutManager.VERTICAL, false);
                holder.rcVideo.setLayoutManager(manager);
                //添加分割线
                holder.rcVideo.addItemDecoration(new GridSpacingItemDecoration(4,
                        DensityUtil.dip2px(mContext, 8), false));

                if (!TextUtils.isEmpty(dataList.get(childPosition).getValue())) {
                    List<String> pathAll = new ArrayList<>();

                    String[] videoPath = dataList.get(childPosition).getValue().split(",");
                    for (String s : videoPath) {
                        pathAll.add(s);
                    }
                    videoAdapter.setVideoUrl(pathAll);
                    videoAdapter.notifyDataSetChanged();
                }

                //设置视频适配器
                holder.rcVideo.setAdapter(videoAdapter);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleVideo.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleVideo.setText(style2, TextView.BufferType.SPANNABLE);

                }
                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoVideo.setVisibility(View.VISIBLE);
                    holder.memoVideo.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoVideo.setVisibility(View.GONE);
                }
            } else if (dataList.get(childPosition).getType().equals("10")) {//多行输入框
                // Type "10" is the multi-line editor. It follows the same locked-form rule as the
                // single-line editor, but has no isEdit check and no numeric handling.
                holder.linearMultInput.setVisibility(View.VISIBLE);

                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleMultInput.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleMultInput.setText(style2, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoMultInput.setVisibility(View.VISIBLE);
                    holder.memoMultInput.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoMultInput.setVisibility(View.GONE);
                }
                dataList.get(childPosition).setEditText(holder.editMultInput);
                if (!editFlag.equals("0")) {//非填报状态不可编辑
                    dataList.get(childPosition).getEditText().setEnabled(false);
                    dataList.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getEditText().setText(dataList.get(childPosition).getValue());
                }
            } else if (dataList.get(childPosition).getType().equals("11")) {//下拉单选框
                // Type "11" is the same picker as type "5", except that an empty or null
                // selectItem is skipped, which leaves the bean's spinner list as it was. The click
                // handler then opens nothing if that list is null or empty.
                holder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setTextView(holder.textPop);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (!StringUtil.isNullOrEmpty(dataList.get(childPosition).getSelectItem())) {
                    String[] spinnerItems = dataList.get(childPosition).getSelectItem().split(",");
                    List<SpinnerBean> cityNameList = new ArrayList<>();

                    for (int i = 0; i < spinnerItems.length; i++) {
                        SpinnerBean spinnerBean = new SpinnerBean();
                        spinnerBean.setCityName(spinnerItems[i]);
                        cityNameList.add(spinnerBean);
                    }
                    dataList.get(childPosition).setSpinnerBeanList(cityNameList);
                }


                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataList.get(childPosition).getSpinnerBeanList() != null) {
                                if (dataList.get(childPosition).getSpinnerBeanList().size() > 0) {
                                    initOptionPicker(dataList.get(childPosition).getTextView(), dataList.get(childPosition).getName(), dataList.get(childPosition).getSpinnerBeanList());
                                }
                            }
                        }
                    });

                }


                if (TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getTextView().setHint("点击选择" + dataList.get(childPosition).getName());
                } else {
                    dataList.get(childPosition).getTextView().setText(dataList.get(childPosition).getValue());
                }
            } else if (dataList.get(childPosition).getType().equals("12") || dataList.get(childPosition).getType().equals("13")) {//弹框多选
                // Types "12" and "13" open showMultiDialog, which writes the chosen options to
                // textPop as a comma list such as "A,C".
                holder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setTextView(holder.textPop);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {//下拉多选
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No dialog opens when the row has no options.
                            if (!StringUtil.isNullOrEmpty(dataList.get(childPosition).getSelectItem())) {
                                showMultiDialog(dataList.get(childPosition).getTextView(), dataList.get(childPosition).getName(), dataList.get(childPosition).getSelectItem());
                            }

                        }
                    });

                }


                if (TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getTextView().setHint("点击选择" + dataList.get(childPosition).getName());
                } else {
                    dataList.get(childPosition).getTextView().setText(dataList.get(childPosition).getValue());
                }

            } else if (dataList.get(childPosition).getType().equals("14")) {//附件上传
                // Type "14" is an attachment. FilePathShow holds the server-relative path of the
                // current file, and FilePathOption holds a local path that was picked but not yet
                // uploaded. Binding resets the local path and copies the stored value into
                // FilePathShow.
                holder.linearFile.setVisibility(View.VISIBLE);

                dataList.get(childPosition).setFilePathOption("");//重置选择后的路径，仅仅使用查看
                dataList.get(childPosition).setFilePathShow(dataList.get(childPosition).getValue());//选择后并显示
                dataList.get(childPosition).setImageView(holder.imageFile);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleFile.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleFile.setText(style2, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(dataList.get(childPosition).getMemo())) {
                    holder.memoFile.setVisibility(View.VISIBLE);
                    holder.memoFile.setText(dataList.get(childPosition).getMemo());
                } else {
                    holder.memoFile.setVisibility(View.GONE);
                }

                // Preview priority: a pending local file, then the server file, then the
                // placeholder. Because the pending path was just cleared, binding shows the server
                // file or the placeholder.
                String filePathShow = dataList.get(childPosition).getFilePathShow().trim();
                if (!StringUtil.isNullOrEmpty(dataList.get(childPosition).getFilePathOption())) {
                    String imagePath = dataList.get(childPosition).getFilePathOption();

                    // Office files get fixed icons. contains(".doc") also matches ".docx", and
                    // contains(".xls") matches ".xlsx"; anything else is treated as an image.
                    if (imagePath.contains(".pdf")) {
                        holder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.file_pdf));
                    } else if (imagePath.contains(".doc")) {
                        holder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.file_word));
                    } else if (imagePath.contains(".xls")) {
                        holder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.file_excel));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        holder.imageFile.setImageBitmap(bitmap);
                    }
                } else if (!TextUtils.isEmpty(filePathShow)) {
                    if (filePathShow.contains(".pdf")) {
                        holder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.file_pdf));
                    } else if (filePathShow.contains(".doc")) {
                        holder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.file_word));
                    } else if (filePathShow.contains(".xls")) {
                        holder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.file_excel));
                    } else {
                        // Server images are fetched from UrlUtils.DomainName followed by the
                        // stored path, and Glide caches both the source data and the resized
                        // result on disk.
                        Glide.with(mContext)
                                .load(UrlUtils.DomainName + filePathShow)
                                .centerCrop()
                                .placeholder(R.mipmap.feedimage)
                                .error(R.drawable.load_failed)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.imageFile);
                    }
                } else {
                    holder.imageFile.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.feedimage));
                }


                // Locked form: tapping the thumbnail only views the file. PDFs open in
                // ActivityPdfView with the full URL, Word and Excel files are downloaded and
                // handed to the share flow, and anything else opens in the ImagePreview viewer.
                if (!editFlag.equals("0")) {//查看附件
                    holder.imageFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String lookPath = dataList.get(childPosition).getFilePathShow();
                            if (StringUtil.isNullOrEmpty(lookPath)) {
                                showToast("没有文件可预览");
                                return;
                            }

                            if (lookPath.contains(".pdf") || lookPath.contains(".doc") || lookPath.contains(".xls")) {
                                // "请上传" is removed from the question name to form the viewer title
                                // and the download name, so "请上传营业执照" becomes "营业执照".
                                String title = dataList.get(childPosition).getName().replace("请上传", "");
                                if (lookPath.contains(".pdf")) {
                                    Intent intent = new Intent(mContext, ActivityPdfView.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("pdfUrl", UrlUtils.DomainName + lookPath);
                                    mContext.startActivity(intent);
                                } else {
                                    String names;
                                    String urlPath = UrlUtils.DomainName + lookPath;
                                    // ".docx" is tested before ".doc" because ".doc" is a
                                    // substring of ".docx", so "x/y.docx" gets ".docx". The same
                                    // order holds for ".xlsx" and ".xls".
                                    if (lookPath.contains(".docx")) {
                                        names = ".docx";
                                    } else if (lookPath.contains(".doc")) {
                                        names = ".doc";
                                    } else if (lookPath.contains(".xlsx")) {
                                        names = ".xlsx";
                                    } else if (lookPath.contains(".xls")) {
                                        names = ".xls";
                                    } else {
                                        names = "";
                                    }

                                    String fileName = title + names;
                                    OpenFileForDown(urlPath, fileName, "Share");
                                }

                            } else {
                                // Single-image viewer with a close button and drag-to-close in
                                // both directions; the download button and the page indicator are
                                // turned off.
                                ImagePreview
                                        .getInstance()
                                        // 上下文
                                        .setContext(mContext)
                                        //显示一张图片
                                        .setImage(UrlUtils.DomainName + lookPath)
                                        // 缩放动画时长，单位ms
                                        .setZoomTransitionDuration(300)
                                        // 设置关闭按钮的图标资源id
                                        .setCloseIconResId(R.drawable.ic_action_close)
                                        // 设置是否显示关闭按钮
                                        .setShowCloseButton(true)
                                        // 开启下拉关闭功能
                                        .setEnableDragClose(true)
                                        //上拉关闭
                                        .setEnableUpDragClose(true)
                                        //关闭原图下载按钮
                                        .setShowDownButton(false)
                                        //不显示指示器
                                        .setShowIndicator(false)
                                        //加载失败的图片
                                        .setErrorPlaceHolder(R.drawable.load_failed)
                                        // 开始预览
                                        .start();

                            }
                        }
                    });
                } else {
                    // Editable form: the attachment sheet opens directly once
                    // CheckAppPermissionUtils reports access. Otherwise an explanation dialog
                    // comes first, and only its positive button starts the permission request.
                    holder.imageFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean hasPermission = CheckAppPermissionUtils.checkPermission(mContext);
                            if (hasPermission) {
                                // holder is a final local, so this listener passes the thumbnail
                                // of the row it was built for.
                                sheetFilePicDialog(holder.imageFile, dataList.get(childPosition));
                            } else {
                                CommonDialog commonDialog = new CommonDialog(mContext);
                                commonDialog.setTitle("权限使用说明")
                                        .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                commonDialog.dismiss();
                                                CameraReadWritePermission(holder.imageFile, dataList.get(childPosition));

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
            } else if (dataList.get(childPosition).getType().equals("18")) {//不可修改的选择框
                // Type "18" displays its value but refuses changes, even in an editable form.
                holder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setTextView(holder.textPop);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("不可修改");
                        }
                    });

                }


                if (TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getTextView().setHint("点击选择" + dataList.get(childPosition).getName());
                } else {
                    dataList.get(childPosition).getTextView().setText(dataList.get(childPosition).getValue());
                }
            } else if (dataList.get(childPosition).getType().equals("19")) {//二级选择
                // Type "19" picks from two levels built from twoListDinger. The chosen
                // second-level name is shown, and its code is stored with setOptiosId.
                holder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setTextView(holder.textPop);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataList.get(childPosition).getIsEdit().equals("0")) {
                                showToast("不可修改");
                            } else {
                                // With no first-level entries, the status text is set to "无" on
                                // screen only; the bean's value is not touched.
                                if (twoListDinger.size() > 0) {
                                    initOptionTwoPicker(dataList.get(childPosition), twoListDinger);
                                } else {
                                    showToast("暂无可选项");
                                    dataList.get(childPosition).getTextView().setText("无");
                                }
                            }

                        }
                    });

                }


                if (TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getTextView().setHint("点击选择" + dataList.get(childPosition).getName());
                } else {
                    dataList.get(childPosition).getTextView().setText(dataList.get(childPosition).getValue());
                }

            }else if (dataList.get(childPosition).getType().equals("20")){
                // Type "20" loads its options from the server on each tap through getWaterData,
                // then shows them in a multi-select dialog that writes the result into the status
                // text.
                holder.linearPop.setVisibility(View.VISIBLE);
                dataList.get(childPosition).setTextView(holder.textPop);
                if (dataList.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(style1, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (!editFlag.equals("0")) {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editFlag.equals("1")) {
                                showToast("已提交，不可修改");
                            } else {
                                showToast("该状态不能进行填报");
                            }
                        }
                    });
                } else {
                    dataList.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataList.get(childPosition).getIsEdit().equals("0")) {
                                showToast("不可修改");
                            } else {
                                getWaterData(dataList.get(childPosition).getTextView(),dataList.get(childPosition).getName());
                            }

                        }
                    });

                }


                if (TextUtils.isEmpty(dataList.get(childPosition).getValue().trim())) {
                    dataList.get(childPosition).getTextView().setHint("点击选择" + dataList.get(childPosition).getName());
                } else {
                    dataList.get(childPosition).getTextView().setText(dataList.get(childPosition).getValue());
                }

            }
        } else {
            // Reused row: the bean matches, so the view already carries this question's content
            // and listeners.
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    //回调
    public interface CallbackInterface {
        /**
         * 回调函数
         */
        void callbackMethod(QuestionSecondBean questionSecondBean, ImageView image);
    }

    //1.定义变量
    public CallbackInterface callbackInterface;
    //2.定义方法
    private void sheetFilePicDialog(ImageView imageFile, QuestionSecondBean questionSecondBean) {
        // Builds the action sheet for one attachment row. lookPath is read once here, so the
        // preview and share buttons act on the server file known when the sheet opened. Which
        // buttons appear depends on lookPath and on whether a local file is pending, as chosen at
        // the end.
        String lookPath = questionSecondBean.getFilePathShow();
        // PromptDialog needs an Activity; the cast fails if the adapter was created with another
        // kind of Context.
        PromptDialog promptDialogs = new PromptDialog((Activity) mContext);
        PromptButton pictureButton = new PromptButton("上传图片", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                // Single image from the gallery. The sandbox engine copies the picked file into
                // app storage, so the result's available path can be read by path-based code such
                // as BitmapFactory and the upload.
                PictureSelector.create((Activity) mContext)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                if (call != null) {
                                    // Reports srcPath together with its sandbox copy back to the
                                    // selector; when call is null, nothing is copied.
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Single-selection mode yields at most one item, and the loop
                                // keeps the last one; an empty result leaves the path empty.
                                String availablePath = "";
                                for (LocalMedia media : result) {
                                    availablePath = media.getAvailablePath();
                                }
                                // A file with a size of zero KB is rejected with a toast instead
                                // of being shown and uploaded.
                                double fileSize = FileSizeUtil.getFileOrFilesSize(availablePath, FileSizeUtil.SIZETYPE_KB);
                                if (fileSize > 0) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(availablePath);
                                    imageFile.setImageBitmap(bitmap);
                                    // The local path is set as pending before updateFileInfo runs,
                                    // because that method reads it and refuses to upload without
                                    // it.
                                    questionSecondBean.setFilePathOption(availablePath);
                                    updateFileInfo(questionSecondBean);
                                } else {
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
                // Choosing a non-image file is left to the host. callbackInterface must be
                // assigned before this button is used, since it is called without a null check.
                callbackInterface.callbackMethod(questionSecondBean, imageFile);//3.调用方法，并回调
            }
        });

        PromptButton allButton = new PromptButton("预览", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                // Same routing as the locked-form thumbnail: PDF in ActivityPdfView, Word and
                // Excel downloaded with the "See" flag so that mHandler opens them in another app,
                // and images in ImagePreview.
                if (lookPath.contains(".pdf") || lookPath.contains(".doc") || lookPath.contains(".xls")) {
                    String urlPath = UrlUtils.DomainName + lookPath;
                    String title = questionSecondBean.getName();
                    if (lookPath.contains(".pdf")) {
                        Intent intent = new Intent(mContext, ActivityPdfView.class);
                        intent.putExtra("title", title.replace("请上传", ""));
                        intent.putExtra("pdfUrl", urlPath);
                        mContext.startActivity(intent);
                    } else {
                        String name;
                        if (lookPath.contains(".docx")) {
                            name = ".docx";
                        } else if (lookPath.contains(".doc")) {
                            name = ".doc";
                        } else if (lookPath.contains(".xlsx")) {
                            name = ".xlsx";
                        } else if (lookPath.contains(".xls")) {
                            name = ".xls";
                        } else {
                            name = "";
                        }

                        String fileName = title + name;

                        OpenFileForDown(urlPath, fileName, "See");
                    }

                } else {
                    ImagePreview
                            .getInstance()
                            // 上下文
                            .setContext(mContext)
                            //显示一张图片
                            .setImage(UrlUtils.DomainName + lookPath)
                            // 缩放动画时长，单位ms
                            .setZoomTransitionDuration(300)
                            // 设置关闭按钮的图标资源id
                            .setCloseIconResId(R.drawable.ic_action_close)
                            // 设置是否显示关闭按钮
                            .setShowCloseButton(true)
                            // 开启下拉关闭功能
                            .setEnableDragClose(true)
                            //上拉关闭
                            .setEnableUpDragClose(true)
                            //关闭原图下载按钮
                            .setShowDownButton(false)
                            //不显示指示器
                            .setShowIndicator(false)
                            //加载失败的图片
                            .setErrorPlaceHolder(R.drawable.load_failed)
                            // 开始预览
                            .start();

                }

            }
        });

        // Shares the server file: it is downloaded under the question name plus its extension, for
        // example "营业执照" + ".pdf", and then mHandler offers the share sheet. A path with none of
        // these extensions is downloaded under the bare name.
        PromptButton shareButton = new PromptButton("分享文件", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                String urlPath = UrlUtils.DomainName + lookPath;
                String names = "";
                if (lookPath.contains(".docx")) {
                    names = ".docx";
                } else if (lookPath.contains(".doc")) {
                    names = ".doc";
                } else if (lookPath.contains(".xlsx")) {
                    names = ".xlsx";
                } else if (lookPath.contains(".xls")) {
                    names = ".xls";
                } else if (lookPath.contains(".pdf")) {
                    names = ".pdf";
                }

                String title = questionSecondBean.getName();
                String fileName = title + names;

                OpenFileForDown(urlPath, fileName, "Share");

            }
        });

        // Removes the answer locally. The pending path, the stored value and the shown path are
        // cleared, and the thumbnail returns to the placeholder. No server request is made here.
        PromptButton deleteButton = new PromptButton("删除", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
                questionSecondBean.setFilePathOption("");
                questionSecondBean.setValue("");
                questionSecondBean.setFilePathShow("");
                if (questionSecondBean.getImageView() != null) {
                    questionSecondBean.getImageView().setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.feedimage));
                }
            }
        });

        PromptButton cancelButton = new PromptButton("取消", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialogs.dismiss();
            }
        });

        // Only the cancel button gets the blue text color.
        cancelButton.setTextColor(Color.parseColor("#0076ff"));

        //保证每次弹出之前都是最初始的属性
        promptDialogs.getAlertDefaultBuilder().textSize(12).textColor(Color.GRAY);

        // Button sets: without a server file, Delete appears only when a local file is pending.
        // With a server file and no pending local file, Preview is added, plus Share for office
        // files. A pending local file hides Preview and Share in every case.
        if (StringUtil.isNullOrEmpty(lookPath)) {
            if (!StringUtil.isNullOrEmpty(questionSecondBean.getFilePathOption())) {
                promptDialogs.showAlertSheet("", true, cancelButton, deleteButton, fileButton, pictureButton);
            } else {
                promptDialogs.showAlertSheet("", true, cancelButton, fileButton, pictureButton);
            }
        } else {
            if (!StringUtil.isNullOrEmpty(questionSecondBean.getFilePathOption())) {
                promptDialogs.showAlertSheet("", true, cancelButton, deleteButton, fileButton, pictureButton);
            } else {
                if (lookPath.contains(".pdf") || lookPath.contains(".xls") || lookPath.contains(".doc")) {
                    promptDialogs.showAlertSheet("", true, cancelButton, deleteButton, shareButton, allButton, fileButton, pictureButton);
                } else {
                    promptDialogs.showAlertSheet("", true, cancelButton, deleteButton, allButton, fileButton, pictureButton);
                }
            }
        }
    }

    /**
     * Requests the camera plus photo and video read access on Android 13 (API 33) and later, where
     * the media permissions replaced storage read; older versions request camera and external
     * storage read. When all are granted, the attachment sheet opens for the same row.
     */
    public void CameraReadWritePermission(ImageView view, QuestionSecondBean questionSecondBean) {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // PermissionX shows an explanation dialog for denied permissions and a settings-forwarding
        // dialog for permanently denied ones. Each dialog is skipped when CheckAppPermissionUtils
        // returns no message.
        PermissionX.init((FragmentActivity) mContext).permissions(permissions)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        String message = CheckAppPermissionUtils.checkPermissionExplain(deniedList);
                        if (!StringUtil.isNullOrEmpty(message)) {
                            scope.showRequestReasonDialog(new CustomDialog(mContext, message, deniedList));
                        }
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        String message = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                        if (!StringUtil.isNullOrEmpty(message)) {
                            scope.showForwardToSettingsDialog(new CustomDialog(mContext, message, deniedList));
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            sheetFilePicDialog(view, questionSecondBean);
                        } else {
                            // On a partial denial a long toast names what is missing, and nothing
                            // else happens.
                            String message = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                            if (!StringUtil.isNullOrEmpty(message)) {
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Uploads the pending local file for one attachment question and, on success, makes the
     * returned server path the shown file. The request carries the saved user id and token, and a
     * loading dialog reports success or the server's INFO text.
     */
    public void updateFileInfo(QuestionSecondBean questionSecondBean) {
        String title = questionSecondBean.getName().replace("请上传", "");
        String imagePath = questionSecondBean.getFilePathOption();
        // Without a pending local file there is nothing to upload.
        if (StringUtil.isNullOrEmpty(imagePath)) {
            showToast("请先选择文件");
            return;
        }

        PromptDialog promptDialog = new PromptDialog((Activity) mContext);
        // The loading dialog cannot be dismissed by touch and does not dim the screen behind it.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);

        String userId = SPUtil.getString("UserId");
        String tokenStr = SPUtil.getString("Token");
        HashMap<String, String> paramsAll = new HashMap<>();
        paramsAll.put("USER_ID", userId);
        paramsAll.put("TOKEN", tokenStr);

        // Picks the extension sent with the upload. Anything that is not a PDF or an office file
        // goes up as ".png", so "photo.jpg" is sent as ".png".
        String suffix;
        if (imagePath.contains(".pdf")) {
            suffix = ".pdf";
        } else if (imagePath.contains(".doc")) {
            suffix = imagePath.contains(".docx") ? ".docx" : ".doc";
        } else if (imagePath.contains(".xls")) {
            suffix = imagePath.contains(".xlsx") ? ".xlsx" : ".xls";
        } else {
            suffix = ".png";
        }

        // UploadFileBean takes the title without "请上传", the local path and the chosen extension.
        // It is sent under the field name "FILE" to UrlUtils.FillUpdatePhoto.
        List<UploadFileBean> files = new ArrayList<>();
        files.add(new UploadFileBean(title, imagePath, suffix));

        promptDialog.showLoading("上传中");
        // A network failure turns the loading dialog into "连接失败".
        OkHttpImageUtils.getInstance().SingleImgOrSingleFile(UrlUtils.FillUpdatePhoto, paramsAll, files, "FILE", new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                promptDialog.showError("连接失败");
            }

            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt and getString throw JSONException when a field is missing. That case
                    // shows "上传失败".
                    if (jsonObject.getInt("STATUS") == 200) {
                        String filePath = jsonObject.getString("FILE_PATH");
                        // The new server path replaces the shown path and the pending path is
                        // cleared, so the next sheet offers preview and share of the uploaded
                        // copy. The bean's value itself is not changed here.
                        questionSecondBean.setFilePathShow(filePath);
                        questionSecondBean.setFilePathOption("");
                        promptDialog.showSuccess("上传成功");
                    } else {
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
     * Rebuilds the option list from the comma-separated selectItem, with ids equal to positions 0,
     * 1, 2 and so on, and appends one CheckBox per option to the container. Each CheckBox is kept
     * in its QuestionSelectBean, so the checked options can be read later and the rules in
     * addSinView can clear or enable them.
     */
    private void addMulView(final QuestionSecondBean childValue, LinearLayout holder) {
        String[] spinnerItems = childValue.getSelectItem().split(",");
        List<QuestionSelectBean> answerItemList = new ArrayList<>();
        for (int i = 0; i < spinnerItems.length; i++) {
            QuestionSelectBean answerItem = new QuestionSelectBean();
            answerItem.setOrdd_name(spinnerItems[i]);
            answerItem.setId(i);
            answerItemList.add(answerItem);
        }
        childValue.setOaResearchDdLists(answerItemList);

        //selectedValue记录已选的值
        List<String> selectedValue = Arrays.asList(childValue.getValue().split(","));
        for (final QuestionSelectBean questionSelectBean : childValue.getOaResearchDdLists()) {
            final CheckBox checkBox = new CheckBox(mContext);
            checkBox.setPadding(5, 10, 5, 10);//设置文字与选择圆圈之间的间隙
            checkBox.setText(questionSelectBean.getOrdd_name());
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkBox.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.radiobutton_bg));
            // Locked form: the boxes are shown but disabled.
            if (!editFlag.equals("0")) {
                checkBox.setEnabled(false);
            }
            // The bean keeps its CheckBox so that other rows' rules can reach it through
            // getOaResearchDdLists.
            questionSelectBean.setCheckBox(checkBox);
            if (selectedValue.contains(checkBox.getText().toString())) {
                questionSelectBean.getCheckBox().setChecked(true);

            } else {
                questionSelectBean.getCheckBox().setChecked(false);
            }

            holder.addView(checkBox);
        }

    }

    /**
     * Builds one RadioButton per option, restores the stored answer and applies rules across rows
     * keyed by detailCode. The rules run once from the stored value when the row is bound, and
     * again in each button's listener when the user picks. They reach other rows through the views
     * stored in those beans, so a row must already have been bound for its widgets to be affected.
     */
    private void addSinView(final QuestionSecondBean childValue, final RadioGroup holder) {
        // Clears any checked state on the group before the buttons are added.
        holder.clearCheck();
        String[] spinnerItems = childValue.getSelectItem().split(",");
        List<QuestionSelectBean> answerItemList = new ArrayList<>();
        for (int i = 0; i < spinnerItems.length; i++) {
            QuestionSelectBean answerItem = new QuestionSelectBean();
            answerItem.setOrdd_name(spinnerItems[i]);
            answerItem.setId(i);
            answerItemList.add(answerItem);
        }
        childValue.setOaResearchDdLists(answerItemList);

        for (final QuestionSelectBean questionSelectBean : childValue.getOaResearchDdLists()) {
            final RadioButton radioButton = new RadioButton(mContext);
            radioButton.setPadding(5, 10, 5, 10);//设置文字与选择圆圈之间的间隙
            radioButton.setText(questionSelectBean.getOrdd_name());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Button ids are the option positions, such as 0, 1 and 2, and RadioGroup.check uses
            // them to mark the stored answer.
            radioButton.setId(questionSelectBean.getId());
            radioButton.setChecked(false);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.radiobutton_bg));

            radioButton.setSingleLine();
            if (!editFlag.equals("0")) {
                radioButton.setEnabled(false);
            }

            //返回到前面已经选好的选项
            if (radioButton.getText().toString().equals(childValue.getValue())) {
                questionSelectBean.setCheckRadio(true);
                radioButton.setChecked(true);
                holder.check(radioButton.getId());
            } else {
                questionSelectBean.setCheckRadio(false);
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked acts; unchecked events, including those raised by
                    // clearCheck, fall through. The handler marks this option's bean alone as
                    // chosen and checks the button again after clearing the group.
                    if (isChecked) {
                        holder.clearCheck();
                        for (QuestionSelectBean questionSelectBean : childValue.getOaResearchDdLists()) {
                            questionSelectBean.setCheckRadio(false);
                        }
                        questionSelectBean.setCheckRadio(true);
                        buttonView.setChecked(true);

                        String detailCode = childValue.getDetailCode();

                        //基本信息是否存在未接入水源
                        if (detailCode.equals("is_have_un_water")) {
                            // Answer "是" on "is_have_un_water" makes the water_source and
                            // water_source_num rows required and enables their inputs. Any other
                            // answer makes them optional, clears them and disables them. The
                            // water_source row must already have been bound by addMulView, so that
                            // its option list and CheckBoxes exist.
                            if (questionSelectBean.getOrdd_name().equals("是")) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    String detailCodes = dataList.get(i).getDetailCode();
                                    if (detailCodes.equals("water_source")) {
                                        dataList.get(i).setIsRequired("1");
                                        for (int j = 0; j < dataList.get(i).getOaResearchDdLists().size(); j++) {
                                            dataList.get(i).getOaResearchDdLists().get(j).getCheckBox().setEnabled(true);
                                        }
                                    } else if (detailCodes.equals("water_source_num")) {
                                        dataList.get(i).setIsRequired("1");
                                        if (dataList.get(i).getEditText() != null) {
                                            dataList.get(i).getEditText().setEnabled(true);
                                            dataList.get(i).getEditText().setHint("必填");
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < dataList.size(); i++) {
                                    String detailCodes = dataList.get(i).getDetailCode();
                                    if (detailCodes.equals("water_source")) {
                                        dataList.get(i).setIsRequired("0");
                                        // Both the stored value and the checkboxes are reset, so
                                        // the screen and the bean agree.
                                        dataList.get(i).setValue("");
                                        for (int j = 0; j < dataList.get(i).getOaResearchDdLists().size(); j++) {
                                            dataList.get(i).getOaResearchDdLists().get(j).getCheckBox().setChecked(false);
                                            dataList.get(i).getOaResearchDdLists().get(j).getCheckBox().setEnabled(false);
                                        }
                                    } else if (detailCodes.equals("water_source_num")) {
                                        dataList.get(i).setIsRequired("0");
                                        if (dataList.get(i).getEditText() != null) {
                                            dataList.get(i).getEditText().setText("");
                                            dataList.get(i).getEditText().setHint("无需填写");
                                            dataList.get(i).getEditText().setEnabled(false);
                                        }
                                    }
                                }
                            }
                        }
                        //是否采用节水技术
                        else if (detailCode.equals("water_save_technology")) {
                            // On "water_save_technology", "是" makes project one's name, fund and
                            // water amount required and projects two and three optional, with all
                            // of them editable. Any other answer clears and disables all nine
                            // fields and marks them optional.
                            if (questionSelectBean.getOrdd_name().equals("是")) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    String detailCodes = dataList.get(i).getDetailCode();
                                    if (detailCodes.equals("water_save_project_one_fund") ||
                                            detailCodes.equals("water_save_project_one_water_num") || detailCodes.equals("water_save_project_one_name")) {
                                        dataList.get(i).setIsRequired("1");
                                        if (dataList.get(i).getEditText() != null) {
                                            dataList.get(i).getEditText().setEnabled(true);
                                            dataList.get(i).getEditText().setHint("必填");
                                        }
                                    } else if (detailCodes.equals("water_save_project_three_fund") ||
                                            detailCodes.equals("water_save_project_three_water_num") || detailCodes.equals("water_save_project_three_name") ||
                                            detailCodes.equals("water_save_project_two_fund") || detailCodes.equals("water_save_project_two_water_num") ||
                                            detailCodes.equals("water_save_project_two_name")) {
                                        dataList.get(i).setIsRequired("0");
                                        if (dataList.get(i).getEditText() != null) {
                                            dataList.get(i).getEditText().setEnabled(true);
                                            dataList.get(i).getEditText().setHint("选填");
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < dataList.size(); i++) {
                                    String detailCodes = dataList.get(i).getDetailCode();
                                    if (detailCodes.equals("water_save_project_three_fund") ||
                                            detailCodes.equals("water_save_project_three_water_num") || detailCodes.equals("water_save_project_three_name") ||
                                            detailCodes.equals("water_save_project_two_fund") || detailCodes.equals("water_save_project_two_water_num") ||
                                            detailCodes.equals("water_save_project_two_name") ||
                                            detailCodes.equals("water_save_project_one_fund") ||
                                            detailCodes.equals("water_save_project_one_water_num") || detailCodes.equals("water_save_project_one_name")) {
                                        dataList.get(i).setIsRequired("0");
                                        if (dataList.get(i).getEditText() != null) {
                                            dataList.get(i).getEditText().setText("");
                                            dataList.get(i).getEditText().setHint("无需填写");
                                            dataList.get(i).getEditText().setEnabled(false);
                                        }
                                    }
                                }
                            }
                        }
                        //类型选择
                        else if (detailCode.equals("what_type")) {
                            for (int i = 0; i < dataList.size(); i++) {
                                String detailCodes = dataList.get(i).getDetailCode();
                                if (detailCodes.equals("type_selected") && dataList.get(i).getEditText() != null) {
                                    dataList.get(i).getEditText().setText(questionSelectBean.getOrdd_name());
                                    dataList.get(i).getEditText().setEnabled(false);
                                }
                            }
                        }

                    }

                }
            });
            holder.addView(radioButton);
        }


        // Applies the same rules once from the stored answer when the row is bound, so dependent
        // rows match an answer loaded from the server. Dependent rows that have not been bound yet
        // only get their isRequired flag changed, because their editors are still null.
        String detailCode = childValue.getDetailCode();
        //用于控制后台设置的属性是否是必填项，控制未显示的属性是否是必填项
        if (!StringUtil.isNullOrEmpty(detailCode)) {

            //基本信息是否存在未接入水源
            if (detailCode.equals("is_have_un_water")) {
                if (childValue.getValue().equals("是")) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String detailCodes = dataList.get(i).getDetailCode();
                        if (detailCodes.equals("water_source")) {
                            dataList.get(i).setIsRequired("1");
                            for (int j = 0; j < dataList.get(i).getOaResearchDdLists().size(); j++) {
                                // Unlike the listener, enabling water_source's boxes here respects
                                // the form state: they stay disabled when editFlag is not "0".
                                dataList.get(i).getOaResearchDdLists().get(j).getCheckBox().setEnabled(editFlag.equals("0"));
                            }
                        } else if (detailCodes.equals("water_source_num")) {
                            dataList.get(i).setIsRequired("1");
                            if (dataList.get(i).getEditText() != null) {
                                dataList.get(i).getEditText().setEnabled(true);
                                dataList.get(i).getEditText().setHint("必填");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < dataList.size(); i++) {
                        String detailCodes = dataList.get(i).getDetailCode();
                        if (detailCodes.equals("water_source")) {
                            dataList.get(i).setIsRequired("0");
                            dataList.get(i).setValue("");
                            for (int j = 0; j < dataList.get(i).getOaResearchDdLists().size(); j++) {
                                dataList.get(i).getOaResearchDdLists().get(j).getCheckBox().setChecked(false);
                                dataList.get(i).getOaResearchDdLists().get(j).getCheckBox().setEnabled(false);
                            }
                        } else if (detailCodes.equals("water_source_num")) {
                            dataList.get(i).setIsRequired("0");
                            if (dataList.get(i).getEditText() != null) {
                                dataList.get(i).getEditText().setText("");
                                dataList.get(i).getEditText().setHint("无需填写");
                                dataList.get(i).getEditText().setEnabled(false);
                            }
                        }
                    }
                }
            }
            //是否采用节水技术
            else if (detailCode.equals("water_save_technology")) {
                // At bind time the required project-one editors get an empty hint, whereas the
                // listener sets "必填".
                if (childValue.getValue().equals("是")) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String detailCodes = dataList.get(i).getDetailCode();
                        if (detailCodes.equals("water_save_project_one_fund") ||
                                detailCodes.equals("water_save_project_one_water_num") || detailCodes.equals("water_save_project_one_name")) {
                            dataList.get(i).setIsRequired("1");
                            if (dataList.get(i).getEditText() != null) {
                                dataList.get(i).getEditText().setEnabled(true);
                                dataList.get(i).getEditText().setHint("");
                            }
                        } else if (detailCodes.equals("water_save_project_three_fund") ||
                                detailCodes.equals("water_save_project_three_water_num") || detailCodes.equals("water_save_project_three_name") ||
                                detailCodes.equals("water_save_project_two_fund") || detailCodes.equals("water_save_project_two_water_num") ||
                                detailCodes.equals("water_save_project_two_name")) {
                            dataList.get(i).setIsRequired("0");
                            if (dataList.get(i).getEditText() != null) {
                                dataList.get(i).getEditText().setEnabled(true);
                                dataList.get(i).getEditText().setHint("选填");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < dataList.size(); i++) {
                        String detailCodes = dataList.get(i).getDetailCode();
                        if (detailCodes.equals("water_save_project_three_fund") ||
                                detailCodes.equals("water_save_project_three_water_num") || detailCodes.equals("water_save_project_three_name") ||
                                detailCodes.equals("water_save_project_two_fund") || detailCodes.equals("water_save_project_two_water_num") ||
                                detailCodes.equals("water_save_project_two_name") ||
                                detailCodes.equals("water_save_project_one_fund") ||
                                detailCodes.equals("water_save_project_one_water_num") || detailCodes.equals("water_save_project_one_name")) {
                            dataList.get(i).setIsRequired("0");
                            if (dataList.get(i).getEditText() != null) {
                                dataList.get(i).getEditText().setText("");
                                dataList.get(i).getEditText().setHint("无需填写");
                                dataList.get(i).getEditText().setEnabled(false);
                            }
                        }
                    }
                }
            }
            //类型选择
            else if (detailCode.equals("what_type")) {
                // Copies the stored answer, which may be empty, into the type_selected editor and
                // locks it.
                for (int i = 0; i < dataList.size(); i++) {
                    String detailCodes = dataList.get(i).getDetailCode();
                    if (detailCodes.equals("type_selected")) {
                        if (dataList.get(i).getEditText() != null) {
                            dataList.get(i).getEditText().setText(childValue.getValue());
                            dataList.get(i).getEditText().setEnabled(false);
                        }
                    }
                }
            }
        }

    }

    /**
     * References for one row, found once when the row is inflated. Every section's views are
     * looked up, even though at most one section is shown.
     */
    class ViewHolder {
        LinearLayout linearEditVertical, linearRadio, linearPop, linearPicture, linearQuicky, linearVideo, linearMultInput, linearFile;
        EllipsizeTextView titleEditVertical, titleRadio, titlePop, titlePicture, titleQuicky, titleVideo, titleMultInput, titleFile;
        TextView memoEditVertical, memoRadio, textPop, memoPicture, memoQuicky, btQuicky, memoVideo, memoMultInput, memoFile;
        PowerfulEditText editVertical, editQuicky, editMultInput;
        LinearLayout linearView;
        RecyclerView rcPicture;
        RadioGroup radioGroup;
        RecyclerView rcVideo;
        ImageView imageFile;
        /**
         * The question this row was built for; getView compares it by identity to decide whether
         * to reuse the row.
         */
        QuestionSecondBean bean;
    }

    /**
     * Single-column picker over the SpinnerBean list; confirming writes the chosen entry's name
     * into textView. Only the screen text changes; the bean's value is left as it was.
     */
    private void initOptionPicker(TextView textView, String title, List<SpinnerBean> options1Items) {//条件选择器
        //返回的分别是三个级别的选中位置
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes options1Items; the other two positions are unused with a single
                // column.
                String tx = options1Items.get(options1).getCityName();
                textView.setText(tx);
            }
        }).setTitleText(title)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(mContext, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.btok))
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
        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.show();
    }

    /**
     * Year, month and day wheels only; the six flags are year, month, day, hour, minute and
     * second. The chosen date is formatted by DateUtil.getTime and written into tvTime.
     */
    private void initTimePicker(TextView tvTime) {//时间日期选择器
        boolean[] type = {true, true, true, false, false, false};
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = DateUtil.getTime(date);
                tvTime.setText(dateStr);
            }
        })
                .setType(type)
                .setItemVisibleCount(5)//默认设置5个
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)//透明度渐变显示
                .isDialog(false)//设置背景界面
                .build();
        pvTime.show();
    }

    /**
     * Shows the comma-separated options with checkboxes in a custom dialog, preselecting those
     * already in tvMulti's text. For the text "A,C" the defaults are ["A","C"]; with only a hint
     * showing, the text is "" and the defaults are [""].
     */
    public void showMultiDialog(final TextView tvMulti, final String strTitle, String optionContent) {
        final ArrayList<String> contentList = new ArrayList<>(Arrays.asList(optionContent.split(",")));
        final ArrayList<String> defaultChoose = new ArrayList<>(Arrays.asList(tvMulti.getText().toString().split(",")));
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown first, and then its window content is replaced by dialog_list_mult
        // with a transparent background.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = window.findViewById(R.id.title);
            ListView listView = window.findViewById(R.id.listl);//在弹框里使用ListView
            title.setText(strTitle + " （可多选）");
            final Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);
            MulAdapter mulAdapter = new MulAdapter(contentList, defaultChoose);
            listView.setAdapter(mulAdapter);
            final AlertDialog finalDialog = dialog;
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A choice list whose toString is "[A, C]" becomes "A,C" once brackets, spaces
                    // and the text "null" are stripped; "[null]" becomes empty and triggers the
                    // pick-something toast. Spaces and "null" inside option names are stripped as
                    // well.
                    if (mulAdapter.getChoose().size() > 0 && mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        String content = mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "");
                        tvMulti.setText(content);
                        if (finalDialog != null) {
                            finalDialog.dismiss();
                        }
                    } else {
                        String title = "请选择" + strTitle;
                        showToast(title);
                    }
                }
            });
        }

        // Tapping outside does not close the dialog; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Edits a type "0" question's sub-fields. Each node's value is copied into its editInput,
     * which ListInputAdapter edits. Values are committed only when OK validates every field, so
     * Cancel discards edits. status is the row's text, set to "[已填写]" on commit.
     */
    public void ShowDialog(final TextView status, String strName, String strMemo, final List<QuestionThreeBean> titleList) {
        for (int i = 0; i < titleList.size(); i++) {
            if (StringUtil.isNullOrEmpty(titleList.get(i).getValue())) {
                titleList.get(i).setEditInput(titleList.get(i).getValue());
            } else {
                // For type "4" nodes an invalid number is staged as "0"; the stored value stays as
                // it was until commit.
                if (titleList.get(i).getType().equals("4")) {//数字类型的值不合法时显示0
                    if (!StringUtil.isValidNumber(titleList.get(i).getValue())) {
                        titleList.get(i).setEditInput("0");
                    } else {
                        titleList.get(i).setEditInput(titleList.get(i).getValue());
                    }
                } else {
                    titleList.get(i).setEditInput(titleList.get(i).getValue());
                }
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = window.findViewById(R.id.title);
            TextView memoTv = window.findViewById(R.id.memoTv);
            ListView listView = window.findViewById(R.id.listl);//在弹框里使用ListView
            // Units in the title are typeset: "用水量(m3)" becomes "用水量(m³)" and "面积(m2)" becomes
            // "面积(㎡)". Only one kind of replacement applies, and m3 is checked first.
            if (strName.contains("m3")) {
                title.setText(strName.replace("m3", "m³"));
            } else if (strName.contains("m2")) {
                title.setText(strName.replace("m2", "㎡"));
            } else {
                title.setText(strName);
            }
            // The memo appears only when present, prefixed with "注:".
            if (!StringUtil.isNullOrEmpty(strMemo)) {
                memoTv.setVisibility(View.VISIBLE);
                memoTv.setText("注:" + strMemo);
            }

            final ListInputAdapter adapter = new ListInputAdapter(titleList);
            listView.setAdapter(adapter);
            Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);
            Button input = window.findViewById(R.id.input);
            Button copy = window.findViewById(R.id.copy);
            // Fills every field with "0" and redraws the list.
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < titleList.size(); i++) {
                        titleList.get(i).setEditInput("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            final AlertDialog finalDialog = dialog;
            // Copies the first field into all the others, so a first value of "12" makes every
            // field "12". It refuses with a toast when the first field is empty.
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(titleList.get(0).getEditInput())) {
                        String msg = "请填写" + titleList.get(0).getName();
                        showToast(msg);
                    } else {
                        for (int i = 0; i < titleList.size(); i++) {
                            titleList.get(i).setEditInput(titleList.get(0).getEditInput());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation stops at the first blank field, or the first type "4" field that
                    // is not a valid number, with a toast and commits nothing. setBool ends true
                    // only if every field passed; an empty node list leaves it false, so OK does
                    // nothing.
                    Boolean setBool = false;
                    for (int i = 0; i < titleList.size(); i++) {
                        String s = titleList.get(i).getEditInput() == null ? "" : titleList.get(i).getEditInput().trim();
                        if (TextUtils.isEmpty(s)) {
                            String msg = "请填写" + titleList.get(i).getName();
                            showToast(msg);
                            setBool = false;
                            break;
                        } else {
                            // 判断是否数字
                            if (titleList.get(i).getType().equals("4")) {
                                if (!StringUtil.isValidNumber(s)) {
                                    String msg = titleList.get(i).getName().replace("m3", "m³") + "不符合格式";
                                    showToast(msg);
                                    setBool = false;
                                    break;
                                } else {
                                    setBool = true;
                                }
                            } else {
                                setBool = true;
                            }
                        }
                    }

                    // Commit: the trimmed inputs become the node values and each node is flagged
                    // with setModify(true).
                    if (setBool) {
                        status.setText("[已填写]");
                        status.setTextColor(ContextCompat.getColor(mContext, R.color.addfinish));
                        //数据加载到默认的编辑框中
                        for (int i = 0; i < titleList.size(); i++) {
                            titleList.get(i).setValue(titleList.get(i).getEditInput().trim());
                            titleList.get(i).setModify(true);
                        }
                        if (finalDialog != null && status.getText().toString().equals("[已填写]")) {
                            finalDialog.dismiss();
                        }
                    }
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from serving
        // views inside it; clearing the flag lets the list's text fields take input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Builds the second column from each first-level entry's nodes, copying the name and code into
     * TwoListBean, and shows a two-column picker. Confirming shows the chosen node's name and
     * stores its code with setOptiosId.
     */
    private void initOptionTwoPicker(final QuestionSecondBean childBeanDate, List<DingerListBean> twoListBeans) {//条件选择器

        // Entry i of options2Items holds the nodes of entry i of twoListBeans, so the picker
        // positions (options1, options2) index straight into it: (1, 0) is the first node of the
        // second entry.
        for (int i = 0; i < twoListBeans.size(); i++) {
            ArrayList<TwoListBean> nodesListAll = new ArrayList<>();
            for (int j = 0; j < twoListBeans.get(i).getNodes().size(); j++) {
                String dingerName = twoListBeans.get(i).getNodes().get(j).getDingerName();
                String dingerCode = twoListBeans.get(i).getNodes().get(j).getDingerCode();

                TwoListBean nodes = new TwoListBean();
                nodes.setDingerCode(dingerCode);
                nodes.setDingerName(dingerName);
                nodesListAll.add(nodes);
            }
            options2Items.add(nodesListAll);

        }

        //返回的分别是三个级别的选中位置
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the screen text and the options id are set; the bean's value is not changed
                // here.
                childBeanDate.getTextView().setText(options2Items.get(options1).get(options2).getDingerName());
                String tx = options2Items.get(options1).get(options2).getDingerCode();
                childBeanDate.setOptiosId(tx);
            }
        })
                .setTitleText(childBeanDate.getName())
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(mContext, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.btok))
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
        // twoListBeans supplies the first column and options2Items the second.
        pvOptions.setPicker(twoListBeans, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Fetches selectable items from UrlUtils.GetWadingObject with the saved user id and token. On
     * STATUS 200 the "varList" array is parsed into ProductMainOptionBean and shown through
     * showMultProductDialog; an empty list shows nothing. Other statuses toast the INFO text.
     * Parse errors are only printed, and network failures go to the base callback.
     */
    public void getWaterData(final TextView status, final String name){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("USER_ID", SPUtil.getString("UserId"));
        hashMap.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder()
                .url(UrlUtils.GetWadingObject)
                .type(1)
                .body(hashMap)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(com.jaldador.Utils.BaseNet.response.Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {

                                List<ProductMainOptionBean> mapList = FastJsonUtils.getJsonToList(ProductMainOptionBean.class, response.responseBody, "varList");
                                if (mapList.size() > 0) {
                                    showMultProductDialog(status,name,mapList);
                                }

                            } else {
                                String info = jsonObject.getString("INFO");
                                showToast(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                })
                .build().request();
    }

    /**
     * Same dialog and OK rules as showMultiDialog, but the rows come from server beans through
     * MulProductAdapter. Preselection again uses tvMulti's comma-separated text.
     */
    public void showMultProductDialog(final TextView tvMulti, final String strTitle, List<ProductMainOptionBean> productMainOptions) {
        final ArrayList<String> defaultChoose = new ArrayList<>(Arrays.asList(tvMulti.getText().toString().split(",")));
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = window.findViewById(R.id.title);
            ListView listView = window.findViewById(R.id.listl);//在弹框里使用ListView
            title.setText(strTitle + " （可多选）");
            final Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);
            MulProductAdapter mulAdapter = new MulProductAdapter(productMainOptions, defaultChoose);
            listView.setAdapter(mulAdapter);

            final AlertDialog finalDialog = dialog;
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a choice list printed as "[X, Y]" becomes "X,Y"; an empty choice
                    // list, or one that reduces to nothing, asks the user to pick.
                    if (mulAdapter.getChoose().size() > 0 && mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        String content = mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "");
                        tvMulti.setText(content);
                        if (finalDialog != null) {
                            finalDialog.dismiss();
                        }
                    } else {
                        String title = "请选择" + strTitle;
                        showToast(title);
                    }
                }
            });
        }

        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Downloads downPath to a local file named after filePath without "请上传", showing a loading
     * dialog meanwhile. The dialog is stored in downDialogShow before the request, so mHandler can
     * close it. The flagType "Share" leads to the share sheet, and any other value opens the file
     * in another app.
     */
    public void OpenFileForDown(String downPath, String filePath, String flagType) {
        String fileTitle = filePath.replace("请上传", "");
        PromptDialog promptDialog = new PromptDialog((Activity) mContext);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);
        setDownDialogShow(promptDialog);
        promptDialog.showLoading("下载中");

        DownloadUtil.get().downloadWEPFile(mContext, downPath, fileTitle, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                if (flagType.equals("Share")) {
                    // Results go through mHandler, which runs on the main looper, so dialog and UI
                    // work happens on the main thread whichever thread calls the listener. Code
                    // 111 carries the path and the name for sharing.
                    Message message = mHandler.obtainMessage();
                    message.what = 111;
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", path);
                    bundle.putString("fileName", fileTitle);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                } else {
                    // Code 333 carries only the path, for opening in another app.
                    Message message = mHandler.obtainMessage();
                    message.what = 333;
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", path);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                // Code 222 signals a failure and carries no data.
                Message message = new Message();
                message.what = 222;
                mHandler.sendMessage(message);
            }
        });
    }

    public PromptDialog getDownDialogShow() {
        return downDialogShow;
    }

    public void setDownDialogShow(PromptDialog downDialogShow) {
        this.downDialogShow = downDialogShow;
    }

    /**
     * Main-thread handler for download results. Each case uses the dialog saved by the latest
     * OpenFileForDown call, so a newer download's dialog is the one closed or updated.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The screen was left while the file downloaded: there is nothing to show it on.
            if (((Activity) mContext).isFinishing()) return;
            switch (msg.what) {
                case 111: {
                    // Closes the loading dialog, then offers the share sheet with the downloaded
                    // path and title.
                    getDownDialogShow().dismiss();
                    Bundle bundle = msg.getData();
                    String filePath = bundle.getString("filePath");
                    String fileTitle = bundle.getString("fileName");
                    shareFile(filePath, fileTitle);
                }
                break;
                case 222:
                    // The loading dialog is turned into a failure notice rather than closed.
                    getDownDialogShow().showInfo("下载失败");
                    break;
                case 333:
                    getDownDialogShow().dismiss();
                    Bundle bundles = msg.getData();
                    String filePath = bundles.getString("filePath");
                    // Closes the loading dialog, then opens the file in an external app.
                    openFileForApp(filePath);
                    break;
            }
        }
    };

    /**
     * Requires the messaging app checked by WXCheckUtils; without it, a long toast explains and
     * nothing else happens. In the share sheet only the first target sends the file, through
     * shareToWechat with type 0; the other choices just close the sheet.
     */
    private void shareFile(String stringPdfShow, String tileString) {
        Boolean isOk = WXCheckUtils.isWeiXinAvailableFragment(mContext);
        if (!isOk) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        } else {
            Boolean oneHide = true;
            Boolean twoHide = true;
            SharePopWindow mPopWindow = new SharePopWindow((Activity) mContext);
            mPopWindow.setStrTitle("将文件分享到");
            mPopWindow.setContentVis(oneHide, twoHide);
            mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                @Override
                public void WeChat() {
                    mPopWindow.dismiss();
                    shareToWechat(mContext, 0, tileString, stringPdfShow);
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
    }

    /**
     * 调用微信发送文件
     *
     * @param context
     * @param type    分享类型
     * @param title   文件标题
     * @param path    文件路径
     */
    public void shareToWechat(Context context, int type, String title, String path) {

        // When both WXCheckUtils checks pass, the file is passed as a URI from
        // WXCheckUtils.getFileUri, and an empty path returns without sharing. Otherwise the raw
        // path is handed over directly.
        if (WXCheckUtils.checkVersionValid(context) && WXCheckUtils.checkAndroidNotBelowN()) {
            if (StringUtil.isNullOrEmpty(path))
                return;
            File file = new File(path);
            Uri uri = WXCheckUtils.getFileUri(context, file);
            WXShareUtils.shareFile(context, type, title, uri);
        } else {
            WXShareUtils.shareFile(context, type, title, path);
        }
    }

    /**
     * Opens a downloaded file with an app that handles its MIME type, which
     * IntentMImeUtil.getMIMEType derives from the file. An empty path does nothing, and if no app
     * matches, the download dialog shows a message instead.
     */
    private void openFileForApp(String pdfShowPath) {
        if (!StringUtil.isNullOrEmpty(pdfShowPath)) {
            File file = new File(pdfShowPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.jaldador.JSharefileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//读取权限只能读取不能编辑
            } else {
                uri = Uri.fromFile(file);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, IntentMImeUtil.getMIMEType(file));
            PackageManager packageManager = mContext.getPackageManager();
            // Checking for a handler first avoids the ActivityNotFoundException that startActivity
            // would throw.
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (resolveInfoList.size() > 0) {
                mContext.startActivity(intent);
            } else {
                getDownDialogShow().showInfo("请先在应用商城下载WPS应用程序");
            }

        }
    }

    /**
     * 提示
     */
    public void showToast(String str) {
        // Short toast used for the validation, locked-state and server messages throughout the
        // adapter.
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }
}
