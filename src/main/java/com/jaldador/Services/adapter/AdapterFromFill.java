/*
 * Builds a ListView of form questions, one row per QuestionSecondBean, and picks each row's input
 * widget from its type code: text or number fields, check boxes, radio buttons, option and date
 * pickers, photo and video grids, and dialogs for multi-select or groups of sub-fields. getView
 * stores the row's live TextView or EditText on the bean. The click handlers later write chosen
 * values into that same view, and the region and cascaded pickers also store an id through
 * setOptiosId. When editFlag is "1", most inputs are disabled or only show a read-only toast. Two
 * pickers first fetch their options from the server, sending the user id and token kept in SPUtil.
 */
package com.jaldador.Services.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.viewlib.PowerfulEditText;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.utils.DensityUtil;
import com.jaldador.Mine.camera.FullyGridLayoutManager;
import com.jaldador.Mine.camera.GridImageAdapter;
import com.jaldador.Mine.camera.GridVideoAdapter;
import com.jaldador.R;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.ProductMainOptionBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.SpinnerBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.TradeCreateBean;
import com.jaldador.Services.bean.TwoListBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.ScreenUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.EllipsizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterFromFill extends BaseAdapter {
    /**
     * Questions in display order. The number shown in each title is position + 1. The constructor
     * stores the caller's list as is, so getView reads whatever the caller has put in it.
     */
    private List<QuestionSecondBean> data;
    private Context context;
    /**
     * One image-grid adapter shared by every type "7" row. getView loads that row's
     * comma-separated URLs into it before attaching it.
     */
    private GridImageAdapter mAdapter; //图片
    /**
     * One video-grid adapter shared by every type "9" row, loaded and attached the same way as the
     * image adapter.
     */
    private GridVideoAdapter videoAdapter;//视频
    /**
     * Compared with "1" throughout: "1" makes rows read-only and any other value leaves them
     * editable. It must not be null, since equals is called on it for most types.
     */
    private String editFlag;//是否可以编辑：1-已经审批的不能编辑
    /**
     * Parent entries for the type "19" cascaded picker. Each parent's getNodes() supplies its
     * second-level choices.
     */
    private List<DingerListBean> twoListDinger;
    /**
     * Second-level choices for the cascaded picker, filled by initOptionTwoPicker in parent order,
     * so options2Items.get(i).get(j) is the j-th child of parent i in twoListDinger.
     */
    private ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();

    /**
     * Only stores references; nothing is inflated or bound until getView runs.
     */
    public AdapterFromFill(final Context context, List<QuestionSecondBean> data, GridImageAdapter mAdapter, String editFlag, GridVideoAdapter videoAdapter, List<DingerListBean> twoListDinger) {
        this.data = data;
        this.context = context;
        this.mAdapter = mAdapter;
        this.editFlag = editFlag;
        this.videoAdapter = videoAdapter;
        this.twoListDinger = twoListDinger;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular question.
        return position;
    }

    @Override
    public View getView(final int childPosition, View convertView, ViewGroup parent) {
        ViewHolder childHolder = null;
        // All binding, including title, value and listeners, runs only when a new view is
        // inflated. A recycled convertView is reused only for the item it was bound to; any other
        // item gets a new row bound to it.
        if (convertView == null || ((ViewHolder) convertView.getTag()).bean != data.get(childPosition)) {
            // Inflating with a null parent means the inflater does not apply the root's layout_
            // attributes from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_child, null);
            childHolder = new ViewHolder();
            // The reuse check above compares this bean by reference, not with equals, so a
            // replaced bean with the same content still gets a new row.
            childHolder.bean = data.get(childPosition);
            convertView.setTag(childHolder);
            // Each input style has its own group of views in item_service_child. The type switch
            // below makes the group for this question visible and binds only that group.
            childHolder.linearEditVertical = (LinearLayout) convertView.findViewById(R.id.linearEditV);
            childHolder.titleEditVertical = (EllipsizeTextView) convertView.findViewById(R.id.titleEditV);
            childHolder.memoEditVertical = (TextView) convertView.findViewById(R.id.memoEditV);
            childHolder.editVertical = (PowerfulEditText) convertView.findViewById(R.id.editV);

            childHolder.linearRadio = (LinearLayout) convertView.findViewById(R.id.linearRadio);
            childHolder.titleRadio = (EllipsizeTextView) convertView.findViewById(R.id.titleRadio);
            childHolder.memoRadio = (TextView) convertView.findViewById(R.id.memoRadio);
            childHolder.linearView = (LinearLayout) convertView.findViewById(R.id.ll);
            childHolder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg);

            childHolder.linearPop = (LinearLayout) convertView.findViewById(R.id.linearpop);
            childHolder.titlePop = (EllipsizeTextView) convertView.findViewById(R.id.titlepop);
            childHolder.textPop = (TextView) convertView.findViewById(R.id.textpop);


            childHolder.linearPicture = (LinearLayout) convertView.findViewById(R.id.linearPicture);
            childHolder.titlePicture = (EllipsizeTextView) convertView.findViewById(R.id.titlePicture);
            childHolder.memoPicture = (TextView) convertView.findViewById(R.id.memoPicture);
            childHolder.rcPicture = (RecyclerView) convertView.findViewById(R.id.recyclePicture);

            childHolder.linearQuicky = (LinearLayout) convertView.findViewById(R.id.linearQuicky);
            childHolder.editQuicky = (PowerfulEditText) convertView.findViewById(R.id.editQuicky);
            childHolder.titleQuicky = (EllipsizeTextView) convertView.findViewById(R.id.titleQuicky);
            childHolder.memoQuicky = (TextView) convertView.findViewById(R.id.memoQuicky);
            childHolder.btQuicky = (TextView) convertView.findViewById(R.id.textQuicky);

            childHolder.linearVideo = (LinearLayout) convertView.findViewById(R.id.linearVideo);
            childHolder.titleVideo = (EllipsizeTextView) convertView.findViewById(R.id.titleVideo);
            childHolder.memoVideo = (TextView) convertView.findViewById(R.id.memoVideo);
            childHolder.rcVideo = (RecyclerView) convertView.findViewById(R.id.recyclerVideo);

            childHolder.linearMultInput = (LinearLayout) convertView.findViewById(R.id.linearMultInput);
            childHolder.titleMultInput = (EllipsizeTextView) convertView.findViewById(R.id.titleMultInput);
            childHolder.memoMultInput = (TextView) convertView.findViewById(R.id.memoMultInput);
            childHolder.editMultInput = (PowerfulEditText) convertView.findViewById(R.id.editMultInput);


            //必填标记
            String nameTitle = "";
            // Required title: row number, a dot, the name, then an asterisk. Type "7" adds a note
            // of at most four photos and type "9" a note of at most one video. Other types show
            // "m3" in the name as "m³".
            if (data.get(childPosition).getType().equals("7")) {
                nameTitle = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多四张) *";

            } else if (data.get(childPosition).getType().equals("9")) {
                nameTitle = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多一个) *";
            } else {
                nameTitle = (childPosition + 1) + "." + data.get(childPosition).getName().replace("m3", "m³") + "*";
            }

            // The same title text is reused by every branch below. Only the span ranges differ
            // between the required and optional variants.
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(nameTitle);
            // The first dot always follows the row number, because the number has no dot. For
            // position 9 and name "水量m3", the title is "10.水量m³*", the dot is at index 2, and the
            // bold black span covers indices 0 to 3, that is "10.".
            int start = nameTitle.indexOf(".");
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, start + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, start + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the first asterisk in the string turns red. In the example above it is at index
            // 7, so the span is 7 to 8. If the name itself contained an asterisk, that earlier one
            // would be coloured instead.
            int length = nameTitle.indexOf("*");
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bbl_ff0000)), length, length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色


            //非必填
            String nameTitle1 = "";
            // Optional title: same numbering and limit notes, but ending in a colon and with no
            // red mark. Types "7" and "9" end in ":", and others end in " : ".
            if (data.get(childPosition).getType().equals("7")) {
                nameTitle1 = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多四张) :";

            } else if (data.get(childPosition).getType().equals("9")) {
                nameTitle1 = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多一个) :";
            } else {
                nameTitle1 = (childPosition + 1) + "." + data.get(childPosition).getName().replace("m3", "m³") + " : ";
            }

            SpannableStringBuilder spannable1 = new SpannableStringBuilder();
            spannable1.append(nameTitle1);
            // Bold and black cover the number and its dot, as in the required title.
            int start1 = nameTitle1.indexOf(".");
            spannable1.setSpan(new StyleSpan(Typeface.BOLD), 0, start1 + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, start1 + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            /*根据Type类型布局App内不同的输入样式*/
            if (data.get(childPosition).getType().equals("0")) {//输入框(尺寸形状：0)
                // Type "0" is a group of sub-fields edited in ShowDialog. The row itself only
                // shows a status, "[点击填写]" (tap to fill) or "[已填写]" (filled).
                childHolder.linearPop.setVisibility(View.VISIBLE);
                // The status view is kept on the bean, so the click handler and ShowDialog write
                // into this same view later.
                data.get(childPosition).setTextView(childHolder.textPop);
                ViewGroup.LayoutParams ps2 = childHolder.titlePop.getLayoutParams();
                // The title takes two thirds and the status one third of ScreenUtil.getWith. With
                // 1000, integer division gives 1000/3*2 = 666 and 1000/3 = 333. The two widths can
                // therefore add up to slightly less than the full value.
                ps2.width = ScreenUtil.getWith(context) / 3 * 2;
                childHolder.titlePop.setLayoutParams(ps2);

                ViewGroup.LayoutParams ps3 = data.get(childPosition).getTextView().getLayoutParams();
                ps3.width = ScreenUtil.getWith(context) / 3;
                data.get(childPosition).getTextView().setLayoutParams(ps3);

                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //禁用弹窗并提示
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的正常弹窗，编辑
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No dialog opens when the question has no sub-field list.
                            // OnClickUtil.isFastDoubleClick() also has to return false.
                            if (data.get(childPosition).getNodes() != null) {
                                if (!OnClickUtil.isFastDoubleClick()) {
                                    ShowDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getNodes());
                                }
                            }


                        }
                    });
                }

                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                    // Required: the status becomes tap-to-fill as soon as one sub-field is empty,
                    // and "[已填写]" holds only if every value is non-empty. With values "5" and "",
                    // the first pass writes filled, and the second overwrites it with tap-to-fill
                    // and stops. Null or empty nodes leave the text unset.
                    for (int i = 0; data.get(childPosition).getNodes() != null && i < data.get(childPosition).getNodes().size(); i++) {
                        if (TextUtils.isEmpty(data.get(childPosition).getNodes().get(i).getValue())) {

                            data.get(childPosition).getTextView().setText("[点击填写]");
                            data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.bbl_ff0000));
                            break;
                        } else {
                            data.get(childPosition).getTextView().setText("[已填写]");
                            data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.addfinish));
                        }


                    }
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                    // Optional: one non-empty sub-field is enough for "[已填写]". Tap-to-fill remains
                    // only when every value is empty, because each empty one rewrites it and only
                    // a filled one stops the loop.
                    for (int i = 0; data.get(childPosition).getNodes() != null && i < data.get(childPosition).getNodes().size(); i++) {
                        if (!TextUtils.isEmpty(data.get(childPosition).getNodes().get(i).getValue())) {
                            data.get(childPosition).getTextView().setText("[已填写]");
                            data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.addfinish));
                            break;
                        } else {
                            data.get(childPosition).getTextView().setText("[点击填写]");
                            data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.bbl_ff0000));
                        }


                    }
                }

            } else if (data.get(childPosition).getType().equals("1") || data.get(childPosition).getType().equals("4")) {
                //输入框（文字：1或数字：4）

                childHolder.linearEditVertical.setVisibility(View.VISIBLE);
                // The memo line is shown only when there is memo text. Otherwise it is GONE and
                // takes no space.
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoEditVertical.setVisibility(View.VISIBLE);
                    childHolder.memoEditVertical.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoEditVertical.setVisibility(View.GONE);
                }


                // The bean keeps a reference to this row's EditText, and the value and prefill
                // steps below write into it through getEditText().
                data.get(childPosition).setEditText(childHolder.editVertical);
                if (data.get(childPosition).getType().equals("4")) {
                    // Type "4" limits the keyboard to digits and a decimal point. The signed flag
                    // is not set, so no minus sign is offered.
                    data.get(childPosition).getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//数字
                }
                if (editFlag.equals("1")) {//已经审批的不能编辑
                    data.get(childPosition).getEditText().setEnabled(false);
                    // In read-only mode the field is disabled, and the PowerfulEditText's
                    // right-click listener only shows the read-only toast.
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                }

                // An empty saved value triggers a prefill from SPUtil, keyed by the question name.
                // For example, a blank "单位名称" field gets the stored BusinessName. Names not
                // listed, and stored strings that are null or empty, leave the field blank.
                // getValue() must not be null here, because trim() is called on it.
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    if (data.get(childPosition).getName().equals("单位名称")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessName"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessName"));
                        }

                    } else if (data.get(childPosition).getName().equals("用水地址")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessAddress"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessAddress"));
                        }

                    } else if (data.get(childPosition).getName().equals("用户号")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessCode"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessCode"));
                        }

                    } else if (data.get(childPosition).getName().equals("邮编")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessZipCode"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessZipCode"));
                        }

                    } else if (data.get(childPosition).getName().equals("统一社会信用代码")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessTYSHXYCode"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessTYSHXYCode"));
                        }

                    } else if (data.get(childPosition).getName().equals("国民经济分类")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessGMFLCode"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessGMFLCode"));
                        }

                    } else if (data.get(childPosition).getName().equals("涉水对象")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessWADINGCode"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessWADINGCode"));
                        }

                    } else if (data.get(childPosition).getName().equals("联系人")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("Name"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("Name"));
                        }

                    } else if (data.get(childPosition).getName().equals("联系电话")) {
                        // The contact-phone question is prefilled from the "Count" entry in
                        // SPUtil.
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("Count"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("Count"));
                        }

                    }
                } else {
                    // A saved value in a numeric field that StringUtil.isNumber rejects is shown
                    // as "0". A text field shows the saved value unchanged.
                    if (data.get(childPosition).getType().equals("4")) {
                        if (StringUtil.isNumber(data.get(childPosition).getValue())) {
                            data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                        } else {
                            data.get(childPosition).getEditText().setText("0");
                        }

                    } else {
                        data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                    }
                }


                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleEditVertical.setText(spannable, TextView.BufferType.SPANNABLE);

                } else {
                    childHolder.titleEditVertical.setText(spannable1, TextView.BufferType.SPANNABLE);
                }


            } else if (data.get(childPosition).getType().equals("2")) {
                //多选框
                childHolder.linearRadio.setVisibility(View.VISIBLE);
                // Type "2" uses check boxes in linearView and hides the radio group. Type "3"
                // below does the reverse, with the same title and memo views.
                childHolder.linearView.setVisibility(View.VISIBLE);
                childHolder.radioGroup.setVisibility(View.GONE);

                // Builds one check box per option and ticks those named in the saved value.
                addMulView(data.get(childPosition), childHolder.linearView);


                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleRadio.setText(spannable, TextView.BufferType.SPANNABLE);

                } else {
                    childHolder.titleRadio.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoRadio.setVisibility(View.VISIBLE);
                    childHolder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoRadio.setVisibility(View.GONE);
                }


            } else if (data.get(childPosition).getType().equals("3")) {
                //单选框

                childHolder.linearRadio.setVisibility(View.VISIBLE);
                childHolder.linearView.setVisibility(View.GONE);
                // Single choice: the options become RadioButtons inside radioGroup, and the
                // check-box container stays hidden.
                childHolder.radioGroup.setVisibility(View.VISIBLE);

                if (editFlag.equals("1")) {//已经审批的不能编辑
                    childHolder.radioGroup.setEnabled(false);
                }

                // Builds the buttons and pre-selects the saved option.
                addSinView(data.get(childPosition), childHolder.radioGroup);

                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleRadio.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titleRadio.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoRadio.setVisibility(View.VISIBLE);
                    childHolder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoRadio.setVisibility(View.GONE);
                }


            } else if (data.get(childPosition).getType().equals("5")) {
                //下拉框 商品
                childHolder.linearPop.setVisibility(View.VISIBLE);
                // Type "5": the comma-separated selectItem becomes the single-column picker's
                // list, so "a,b,c" gives three SpinnerBeans. selectItem must not be null. An empty
                // string splits into one blank entry.
                data.get(childPosition).setTextView(childHolder.textPop);


                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                }


                String[] arry =data.get(childPosition).getSelectItem().split(",");
                List<SpinnerBean> list = new ArrayList<>();
                for (int j = 0; j < arry.length; j++) {
                    SpinnerBean shangpin = new SpinnerBean();
                    shangpin.setCityName(arry[j]);
                    list.add(shangpin);
                }
                data.get(childPosition).setSpinnerBeanList(list);

                // Read-only rows keep a click listener, but it only shows the read-only toast
                // instead of opening the picker.
                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //禁用下拉框占位提示
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");

                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的下拉框选项
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker opens only when there is at least one option.
                            if (data.get(childPosition).getSpinnerBeanList() != null && data.get(childPosition).getSpinnerBeanList().size() > 0) {
                                initOptionPicker(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSpinnerBeanList());
                            }

                        }
                    });
                }

                //提示占位字
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    // With no saved value only a hint is set, so getText() stays empty until a
                    // choice is made.
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }


            } else if (data.get(childPosition).getType().equals("6")) {
                //下拉框 时间
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);


                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                }
                // Type "6" splits the ScreenUtil.getWith value evenly between the title and the
                // date text. With 1000, each gets 500.
                ViewGroup.LayoutParams ps2 = childHolder.titlePop.getLayoutParams();
                ps2.width = ScreenUtil.getWith(context) / 2;
                childHolder.titlePop.setLayoutParams(ps2);

                ViewGroup.LayoutParams ps3 = data.get(childPosition).getTextView().getLayoutParams();
                ps3.width = ScreenUtil.getWith(context) / 2;
                data.get(childPosition).getTextView().setLayoutParams(ps3);

                //提示占位字
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }


                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //禁用时间窗口
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");

                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的时间窗口
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a year-month-day picker that writes the formatted date into
                            // this row's text.
                            initTimePicker(data.get(childPosition).getTextView());
                        }
                    });
                }

            } else if (data.get(childPosition).getType().equals("7")) {
                //照片选择

                childHolder.linearPicture.setVisibility(View.VISIBLE);

                // Four-column grid with 8dp spacing. The decoration is added once per newly
                // inflated row, so spacing does not pile up on that view.
                FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                childHolder.rcPicture.setLayoutManager(manager);
                childHolder.rcPicture.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(context, 8), false));


                // Saved photo URLs are comma-separated, so "u1,u2" loads two entries into the
                // shared mAdapter. An empty value skips this step and leaves the adapter's current
                // contents as they are.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue())) {
                    List<String> unFinishList = new ArrayList<>();
                    String[] finishArrays = data.get(childPosition).getValue().split(",");
                    for (String imageUrl : finishArrays) {
                        unFinishList.add(imageUrl);
                    }
                    mAdapter.setImageUrl(unFinishList);
                    mAdapter.notifyDataSetChanged();
                }


                // The adapter is attached after loading, so the grid starts out with the URLs
                // already in place.
                childHolder.rcPicture.setAdapter(mAdapter);
                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePicture.setText(spannable, TextView.BufferType.SPANNABLE);

                } else {
                    childHolder.titlePicture.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoPicture.setVisibility(View.VISIBLE);
                    childHolder.memoPicture.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoPicture.setVisibility(View.GONE);
                }


            } else if (data.get(childPosition).getType().equals("8")) {
                //快速填写：点击填入"符合"
                childHolder.linearQuicky.setVisibility(View.VISIBLE);
                // Type "8" is a text field with a link-style button. One tap on the button fills
                // in "符合" (conforms).
                data.get(childPosition).setEditText(childHolder.editQuicky);
                // Paint.setFlags replaces the paint's whole flag set with only the underline flag.
                childHolder.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                if (editFlag.equals("1")) {//已经审批的不能编辑
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");

                        }
                    });

                    // In read-only mode the quick-fill button is disabled and gets no click
                    // listener, so the text cannot be set through it.
                    childHolder.btQuicky.setEnabled(false);

                } else {//未审批，可以编辑
                    //可以提交审批的快速填写
                    childHolder.btQuicky.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.get(childPosition).getEditText().setText("符合");
                        }
                    });
                }

                // Only a non-blank saved value is written; otherwise the field is left untouched.
                // getValue() must not be null, because trim() is called on it.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                }

                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleQuicky.setText(spannable, TextView.BufferType.SPANNABLE);

                } else {
                    childHolder.titleQuicky.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoQuicky.setVisibility(View.VISIBLE);
                    childHolder.memoQuicky.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoQuicky.setVisibility(View.GONE);
                }


            } else if (data.get(childPosition).getType().equals("9")) {
                //录视频

                childHolder.linearVideo.setVisibility(View.VISIBLE);

                // Same four-column grid as the photos, fed by the shared videoAdapter.
                FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                childHolder.rcVideo.setLayoutManager(manager);
                childHolder.rcVideo.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(context, 8), false));


                // Saved video URLs are comma-separated, loaded the same way as photo URLs. An
                // empty value leaves the adapter as it is.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue())) {
                    List<String> unFinishList = new ArrayList<>();
                    String[] finishArrays = data.get(childPosition).getValue().split(",");
                    for (String videoUrl : finishArrays) {
                        unFinishList.add(videoUrl);
                    }
                    videoAdapter.setVideoUrl(unFinishList);
                    videoAdapter.notifyDataSetChanged();
                }


                childHolder.rcVideo.setAdapter(videoAdapter);
                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleVideo.setText(spannable, TextView.BufferType.SPANNABLE);

                } else {
                    childHolder.titleVideo.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoVideo.setVisibility(View.VISIBLE);
                    childHolder.memoVideo.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoVideo.setVisibility(View.GONE);
                }


            } else if (data.get(childPosition).getType().equals("10")) {
                //多行输入

                childHolder.linearMultInput.setVisibility(View.VISIBLE);
                //源码 是否必填处理
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleMultInput.setText(spannable, TextView.BufferType.SPANNABLE);

                } else {
                    childHolder.titleMultInput.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoMultInput.setVisibility(View.VISIBLE);
                    childHolder.memoMultInput.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoMultInput.setVisibility(View.GONE);
                }

                // Multi-line type "10" keeps its EditText on the bean like types "1" and "8", but
                // it has no SPUtil prefill.
                data.get(childPosition).setEditText(childHolder.editMultInput);

                if (editFlag.equals("1")) {//已经审批的不能编辑
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                }


                // A blank saved value leaves the field untouched. A non-blank one is written
                // without trimming.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                }


            } else if (data.get(childPosition).getType().equals("11")) {
                //下拉框 国民行业
                childHolder.linearPop.setVisibility(View.VISIBLE);
                // Type "11" is a single-choice picker over selectItem, like type "5".
                data.get(childPosition).setTextView(childHolder.textPop);

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                }

                //判断是否为空
                if (!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())) {

                    // Here the options are parsed only when selectItem has content. Otherwise the
                    // bean's spinner list stays as it was, and a tap does nothing if that list is
                    // null or empty.
                    String[] arry =data.get(childPosition).getSelectItem().split(",");
                    List<SpinnerBean> list = new ArrayList<>();
                    for (int j = 0; j < arry.length; j++) {
                        SpinnerBean shangpin = new SpinnerBean();
                        shangpin.setCityName(arry[j]);
                        list.add(shangpin);
                    }
                    data.get(childPosition).setSpinnerBeanList(list);
                }

                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //禁用下拉框占位提示
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");

                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的下拉框选项
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.get(childPosition).getSpinnerBeanList() != null && data.get(childPosition).getSpinnerBeanList().size() > 0) {
                                initOptionPicker(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSpinnerBeanList());
                            }

                        }
                    });
                }

                //提示占位字
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }


            } else if (data.get(childPosition).getType().equals("12") || data.get(childPosition).getType().equals("13")) {
                //弹窗多选

                childHolder.linearPop.setVisibility(View.VISIBLE);
                // Types "12" and "13" open a multi-select dialog built from selectItem. The chosen
                // items are written back into this text view, comma-separated.
                data.get(childPosition).setTextView(childHolder.textPop);

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                }


                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //不触发弹窗
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的弹窗选择
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog opens only when there are options to list.
                            if (!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())) {
                                showMultDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSelectItem());
                            }

                        }
                    });
                }

                //提示占位字
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }


            } else if (data.get(childPosition).getType().equals("18")) {
                //下拉框 区域

                childHolder.linearPop.setVisibility(View.VISIBLE);
                // Type "18" fetches its options from the server on every tap, then shows a
                // single-choice picker. The chosen entry's id goes to setOptiosId on this bean.
                data.get(childPosition).setTextView(childHolder.textPop);


                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                }


                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //禁用下拉框占位提示
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的下拉框选项
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean is passed along so the picker can store the chosen id on
                            // it.
                            getRegion(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition));

                        }
                    });
                }

                //提示占位字
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }

            }else if (data.get(childPosition).getType().equals("19")) {
                //下拉框 涉水对象

                childHolder.linearPop.setVisibility(View.VISIBLE);
                // Type "19" uses the two-level picker over twoListDinger.
                data.get(childPosition).setTextView(childHolder.textPop);


                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                }


                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //禁用下拉框占位提示
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的下拉框选项
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // twoListDinger must not be null. With an empty list, the tap shows a
                            // no-options toast and writes "无" (none) into the row instead of
                            // opening a picker.
                            if (twoListDinger.size() > 0) {
                                initOptionTwoPicker(data.get(childPosition), twoListDinger);

                            } else {
                                showToast("暂无可选项");
                                data.get(childPosition).getTextView().setText("无");
                            }

                        }
                    });
                }

                //提示占位字
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }

            }else if (data.get(childPosition).getType().equals("20")) {
                //下拉框 水源

                childHolder.linearPop.setVisibility(View.VISIBLE);
                // Type "20" fetches its choices from the server on each tap, then opens a
                // multi-select dialog over them.
                data.get(childPosition).setTextView(childHolder.textPop);


                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(spannable1, TextView.BufferType.SPANNABLE);
                }


                if (editFlag.equals("1")) {//已经审批的不能编辑
                    //禁用下拉框占位提示
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });

                } else {//未审批，可以编辑
                    //可以提交审批的下拉框选项
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(data.get(childPosition).getTextView(), data.get(childPosition).getName());
                        }
                    });
                }

                //提示占位字
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }

            }
        } else {
            // The holder is read back but not used further; the recycled view is returned as is.
            childHolder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    /**
     * Views for every input group in item_service_child, plus the bean the row was built for. The
     * bean reference is what getView compares to decide whether a recycled row can be reused.
     */
    class ViewHolder {

        LinearLayout linearEditVertical;//输入框（文字：1或数字：4）垂直
        EllipsizeTextView titleEditVertical;
        TextView memoEditVertical;
        PowerfulEditText editVertical;

        LinearLayout linearRadio;//单选框/多选框
        EllipsizeTextView titleRadio;
        TextView memoRadio;
        LinearLayout linearView;
        RadioGroup radioGroup;

        LinearLayout linearPop;//下拉框
        EllipsizeTextView titlePop;
        TextView textPop;


        LinearLayout linearPicture;//照片选择
        EllipsizeTextView titlePicture;
        TextView memoPicture;
        RecyclerView rcPicture;

        LinearLayout linearQuicky;//快速填写
        PowerfulEditText editQuicky;
        EllipsizeTextView titleQuicky;
        TextView memoQuicky;
        TextView btQuicky;

        LinearLayout linearVideo;//视频
        EllipsizeTextView titleVideo;
        TextView memoVideo;
        RecyclerView rcVideo;

        LinearLayout linearMultInput;//多行输入
        EllipsizeTextView titleMultInput;
        TextView memoMultInput;
        PowerfulEditText editMultInput;
        QuestionSecondBean bean;


    }

    //增加单选框内容
    private void addSinView(final QuestionSecondBean questions, final RadioGroup rgView) {
        //先清除之前的选中状态
        rgView.clearCheck();

        //接口给的是String，拆分重新赋值
        String[] arry = questions.getSelectItem().split(",");
        // Options come as one comma-separated string. Each one gets its index as id, so "是,否"
        // becomes ids 0 and 1. The option list is rebuilt on every call and set on the question.
        List<QuestionSelectBean> mulInputs = new ArrayList<>();
        for (int i = 0; i < arry.length; i++) {
            QuestionSelectBean mulInput = new QuestionSelectBean();
            mulInput.setOrdd_name(arry[i]);
            mulInput.setId(i);
            mulInputs.add(mulInput);
        }
        questions.setOaResearchDdLists(mulInputs);

        // Each RadioButton is created fresh and added to the group in option order.
        for (final QuestionSelectBean sz : questions.getOaResearchDdLists()) {
            RadioButton rbm = new RadioButton(context);
            rbm.setPadding(5, 10, 5, 10);
            rbm.setText(sz.getOrdd_name());
            rbm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // View ids equal the option indexes, so rgView.check(id) below selects by index.
            rbm.setId(sz.getId());
            rbm.setChecked(false);
            rbm.setButtonDrawable(context.getResources().getDrawable(R.drawable.radiobutton_bg));
            rbm.setSingleLine();
            //判断之前是否保存过值，赋值回来
            if (rbm.getText().toString().equals(questions.getValue())) {
                // The saved value must match the option text exactly to pre-select it. A saved "是
                // " with a trailing space would not match "是".
                sz.setCheckRadio(true);
                rbm.setChecked(true);
                rgView.check(rbm.getId());

            } else {
                sz.setCheckRadio(false);

            }

            // On a check, the group's checked state is cleared, every option's checkRadio flag is
            // reset, and then this option's flag and button are set. The checkRadio flags on the
            // beans record which option is chosen.
            rbm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton sbutton, boolean isChecked) {
                    if (isChecked) {
                        rgView.clearCheck();

                        for (QuestionSelectBean sz : questions.getOaResearchDdLists()) {
                            sz.setCheckRadio(false);
                        }
                        sz.setCheckRadio(true);
                        sbutton.setChecked(true);
                    }

                }
            });
            if (editFlag.equals("1")) {//已经审批的不能编辑
                // Each button is disabled as well, because disabling the RadioGroup does not
                // disable its child buttons.
                rbm.setEnabled(false);
            }
            rgView.addView(rbm);
        }
    }

    //增加多选框内容
    private void addMulView(final QuestionSecondBean questions, LinearLayout llView) {
        // Options are split and indexed as in addSinView. getSelectItem() and getValue() must not
        // be null, because both are split.
        String[] arry = questions.getSelectItem().split(",");
        List<QuestionSelectBean> mulInputs = new ArrayList<>();
        for (int i = 0; i < arry.length; i++) {
            QuestionSelectBean mulInput = new QuestionSelectBean();
            mulInput.setOrdd_name(arry[i]);
            mulInput.setId(i);
            mulInputs.add(mulInput);
        }
        questions.setOaResearchDdLists(mulInputs);

        //判断从value里面选中，checkBox的名字
        List<String> SelectList = Arrays.asList(questions.getValue().split(","));
        // One CheckBox per option, added to llView in option order.
        for (final QuestionSelectBean sz : questions.getOaResearchDdLists()) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setPadding(5, 10, 5, 10);
            checkBox.setText(sz.getOrdd_name());
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.radiobutton_bg));
            // Each bean keeps its CheckBox, so the chosen set can later be read from the boxes
            // through the option beans.
            sz.setCheckBox(checkBox);
            // A box is ticked when its label appears exactly among the comma-separated saved
            // values. A saved "A,C" ticks the boxes labelled A and C and leaves B unticked.
            if (SelectList.contains(checkBox.getText().toString())) {
                sz.getCheckBox().setChecked(true);

            } else {
                sz.getCheckBox().setChecked(false);
            }
            if (editFlag.equals("1")) {//已经审批的不能编辑
                checkBox.setEnabled(false);
            }
            llView.addView(checkBox);

        }
    }

    //展示下拉框选择商品类别弹窗
    private void initOptionPicker(final TextView textView, String name, final List<SpinnerBean> spinnerBeanList) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index of the confirmed row in spinnerBeanList. Only the first
                // column exists here, so options2 and options3 are ignored.
                String opt2Tx = spinnerBeanList.get(options1).getCityName();
                textView.setText(opt2Tx);
            }
        }).setTitleText(name)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(context.getResources().getColor(R.color.btok))
                .setSubmitColor(context.getResources().getColor(R.color.btok))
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

        // A single list gives a one-column picker. setSelectOptions(0, 1) starts it on the first
        // entry.
        pvOptions.setPicker(spinnerBeanList);
        pvOptions.show();

    }

    //时间选择器弹窗
    private void initTimePicker(final TextView textView) {

        // The boolean array turns on the year, month and day columns and turns off hour, minute
        // and second, so only a date can be picked.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // The picked date is formatted by DateUtil.getTime and replaces the row's text.
                // The bean's value is not touched here.
                String time = DateUtil.getTime(date);
                textView.setText(time);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isDialog(false)
                .build();
        pvTime.show();
    }

    //下拉框水源
    public void getData(final TextView textView, final String names) {
        // The request carries only the user id and token kept in SPUtil. The options come from
        // UrlUtils.DingerGetWading.
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.DingerGetWading)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // If STATUS is not 200, the server's INFO text is shown as a toast. If
                            // it is 200, varList is mapped to ProductMainOptionBean, and the
                            // dialog opens only when the list is non-empty.
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                List<ProductMainOptionBean> productMainOptions = FastJsonUtils.getJsonToList(ProductMainOptionBean.class, response.responseBody, "varList");
                                if (productMainOptions.size() > 0) {
                                    showMultProductDialog(textView, names, productMainOptions);
                                }

                            } else {
                                showToast(jsonObject.getString("INFO"));
                            }

                        } catch (JSONException e) {//数据解析失败
                            // A body that is not JSON, or that lacks STATUS or INFO, ends here
                            // with only a stack trace. No toast is shown.
                            e.printStackTrace();

                        }
                    }

                    // Network failures go only to the base callback. No toast or retry happens
                    // here.
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                }).build().request();
    }

    //水源多选弹窗
    public void showMultProductDialog(final TextView textView, final String title, final List<ProductMainOptionBean> beanList) {

        //获取数据中已经选中的的值
        ArrayList<String> defaultChoose = new ArrayList<>(Arrays.asList(textView.getText().toString().split(",")));

        // The row's current text, split on commas, seeds the preselection. "A,B" gives A and B. An
        // empty text gives a single empty string, and a hint does not count as text.
        ListView listView;
        Button ok;
        Button no;
        TextView tv;
        final MulProductAdapter adapter;

        // setContentView is called after show(), as the inline note says. With a Color.TRANSPARENT
        // background, only the custom layout is visible.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 自定义布局应该在这里添加，要在dialog.show()的后面
            //设置里面的内容
            tv = window.findViewById(R.id.title);
            listView = window.findViewById(R.id.listl);
            tv.setText(title + " （可多选）");
            no = window.findViewById(R.id.no);
            ok = window.findViewById(R.id.ok);
            // MulProductAdapter gets the fetched options and the preselected names. Its
            // getChoose() supplies the picks when ok is pressed.
            adapter = new MulProductAdapter(beanList, defaultChoose);
            listView.setAdapter(adapter);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();

                    }
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The choice is written only if something remains after removing brackets,
                    // spaces and the word "null" from its string form. "[A, null, B]" becomes
                    // "A,,B", while "[null]" becomes empty and triggers the please-select toast.
                    // Spaces inside an option name are removed too.
                    if (adapter.getChoose().size() > 0 && adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        textView.setText(adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();

                        }


                    } else {
                        showToast("请选择" + title);
                    }

                }
            });
        }
        // Taps outside the dialog do not close it; the no and ok buttons call dismiss.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    //服务经营-行业-区域
    public void getRegion(final TextView textView, final String names,final QuestionSecondBean questions) {
        // Same request shape and error handling as getData, but against UrlUtils.UnitTardeRegoin.
        // The trades array is read into TradeCreateBean, and the picker opens only when it has
        // entries.
        Map<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitTardeRegoin)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            int status = jsonObject.getInt("STATUS");
                            if (status == 200) {
                                // A list of size zero ends silently, with no toast.
                                List<TradeCreateBean> tradeCreateBeanList = FastJsonUtils.getJsonToList(TradeCreateBean.class, response.responseBody, "trades");
                                if (tradeCreateBeanList.size() > 0) {
                                    initOptionRegionPicker(textView, names, tradeCreateBeanList,questions);
                                }

                            } else {
                                showToast(jsonObject.getString("INFO"));
                            }

                        } catch (JSONException e) {//数据解析失败
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                }).build().request();
    }

    //单选行业区域弹窗
    private void initOptionRegionPicker(final TextView textView, String name, final List<TradeCreateBean> tradeCreateBeanList,QuestionSecondBean questions) {

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // The visible TRADE_NAME and the stored TRADE_MANAGE_ID both come from entry
                // options1, so the text and the id always belong to the same entry.
                String opt2Tx = tradeCreateBeanList.get(options1).getTRADE_NAME();
                textView.setText(opt2Tx);

                String TRADE_MANAGE_ID=tradeCreateBeanList.get(options1).getTRADE_MANAGE_ID();
                questions.setOptiosId(TRADE_MANAGE_ID);
            }
        }).setTitleText(name)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(context.getResources().getColor(R.color.btok))
                .setSubmitColor(context.getResources().getColor(R.color.btok))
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
        pvOptions.setPicker(tradeCreateBeanList);
        pvOptions.show();
    }

    //单选可选涉水对象弹窗
    private void initOptionTwoPicker(final QuestionSecondBean questions,List<DingerListBean> twoListDinger) {

        // Adds, for each parent in order, one list of its nodes' name and code pairs to
        // options2Items. Each parent's getNodes() must not be null.
        for (int i = 0; i < twoListDinger.size(); i++) {//遍历父typeList

            ArrayList<TwoListBean> cityList = new ArrayList<>();
            //遍历父typeList中的sonTypeList
            for (int j = 0; j < twoListDinger.get(i).getNodes().size(); j++) {
                String dingerName=twoListDinger.get(i).getNodes().get(j).getDingerName();
                String dingerCode=twoListDinger.get(i).getNodes().get(j).getDingerCode();
                TwoListBean twoListBean=new TwoListBean();
                twoListBean.setDingerCode(dingerCode);
                twoListBean.setDingerName(dingerName);
                cityList.add(twoListBean);
            }
            // The inner list's index in options2Items matches the parent's index in twoListDinger,
            // which the selection handler relies on.
            options2Items.add(cityList);
        }


        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 picks the parent and options2 the child within it. With parents P0 and
                // P1, where P1 has children C0 and C1, choosing (1, 1) shows C1's name and stores
                // C1's code.
                String opt2Tx =options2Items.get(options1).get(options2).getDingerName();
                questions.getTextView().setText(opt2Tx);

                // The code goes to setOptiosId, while the name is only shown in the row's text
                // view.
                String dingerCode=options2Items.get(options1).get(options2).getDingerCode();
                questions.setOptiosId(dingerCode);

            }
        }).setTitleText(questions.getName())
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(context.getResources().getColor(R.color.btok))
                .setSubmitColor(context.getResources().getColor(R.color.btok))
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
        //二级联动
        pvOptions.setPicker(twoListDinger,options2Items);
        // The picker shows twoListDinger as the first column and the matching inner list of
        // options2Items as the second.
        pvOptions.show();
    }


    /*
     * 多选框 -点击弹出dialog
     * */
    public void showMultDialog(TextView numberView, final String title, String strings) {
        // The comma-separated option string from the question, so "A,B,C" yields three rows.
        ArrayList<String> stringsList = new ArrayList<>(Arrays.asList(strings.split(",")));//后台给的可选项

        //获取数据中已经选中的的值
        ArrayList<String> defaultChoose = new ArrayList<>(Arrays.asList(numberView.getText().toString().split(",")));

        // Same dialog as showMultProductDialog but over plain strings. The preselection again
        // comes from the row's current text, split on commas.
        final TextView numberViews = numberView;
        ListView listView;
        Button ok;
        Button no;
        TextView tv;
        final MulAdapter adapter;
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 自定义布局应该在这里添加，要在dialog.show()的后面
            //设置里面的内容
            tv = (TextView) window.findViewById(R.id.title);

            listView = (ListView) window.findViewById(R.id.listl);
            tv.setText(title +" " +"（可多选）");
            no = (Button) window.findViewById(R.id.no);
            ok = (Button) window.findViewById(R.id.ok);
            // MulAdapter gets the option strings and the preselected names, and its getChoose()
            // supplies the picks on ok.
            adapter = new MulAdapter(stringsList, defaultChoose);
            listView.setAdapter(adapter);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();

                    }
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same cleanup of the choice's string form as in showMultProductDialog before
                    // it is written to the row.
                    if (adapter.getChoose().size() > 0 && adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        numberViews.setText(adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();

                        }


                    } else {
                        showToast("请选择" + title);
                    }

                }
            });
        }
        // Only the buttons call dismiss; taps outside are ignored.
        alertDialog.setCanceledOnTouchOutside(false);
    }


    /*
     * 输入框-点击弹出dialog
     * */
    public void ShowDialog(TextView textView, String names, List<QuestionThreeBean> bean) {

        // beans is the question's own node list, not a copy. Values saved on ok change the
        // question's nodes directly.
        List<QuestionThreeBean> beans = bean;


        // Seeds each node's working input from its saved value, so the dialog opens showing
        // earlier entries.
        for (int i = 0; i < beans.size(); i++) {
            /*刚进入页面的时候，就要显示之前录入的数据*/
            //判断是数字还是文字
            if (StringUtil.isNullOrEmpty(beans.get(i).getValue())) {//为空，直接赋值
                beans.get(i).setEditInput(beans.get(i).getValue());

            } else {//不为空判断里面的值是数字还是文字加0
                // A saved value in a numeric sub-field that fails StringUtil.isNumber starts as
                // "0". Text sub-fields and empty values are copied as they are.
                if (beans.get(i).getType().equals("4")) {//数字
                    if (StringUtil.isNumber(beans.get(i).getValue())) {
                        beans.get(i).setEditInput(beans.get(i).getValue());

                    } else {
                        beans.get(i).setEditInput("0");

                    }
                } else {//文字
                    beans.get(i).setEditInput(beans.get(i).getValue());
                }

            }

        }


        // Final, so the ok and no listeners below can dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 自定义布局应该在这里添加，要在dialog.show()的后面
            //设置里面的内容
            TextView tv = (TextView) window.findViewById(R.id.title);
            TextView memoTv = (TextView) window.findViewById(R.id.memoTv);

            ListView listView = (ListView) window.findViewById(R.id.listl);
            // The dialog title is the question name with "m3" shown as "m³".
            tv.setText(names.replace("m3", "m³"));

            // Names containing "其他用水水量" (other water use) show an extra note asking for details in
            // the remarks field.
            if (names.contains("其他用水水量")) {
                memoTv.setVisibility(View.VISIBLE);
                memoTv.setText("注：请填写基建用水、实验用水、外供用水等，并在最下方备注栏详细说明。");
            }

            // ListInputAdapter is given the same node list, so the buttons below change editInput
            // on these nodes and then refresh it with notifyDataSetChanged.
            final ListInputAdapter adapter = new ListInputAdapter(beans);
            listView.setAdapter(adapter);

            Button no = (Button) window.findViewById(R.id.no);
            Button ok = (Button) window.findViewById(R.id.ok);
            Button input = (Button) window.findViewById(R.id.input);
            Button copy = (Button) window.findViewById(R.id.copy);


            ///操作（一键输入0、除第一列数字外，其他数字赋值为第一列的值、确认保存该页面录入数据、取消关闭按钮）
            //一键输入为0
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets every node's input to "0". Saved values stay unchanged until ok passes
                    // validation.
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).setEditInput("0");
                    }
                    adapter.notifyDataSetChanged();

                }
            });

            //第一行赋值给其他输入框
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies the first row's input to all rows, but only if that input is
                    // non-empty. This needs at least one node, because beans.get(0) is read.
                    if (TextUtils.isEmpty(beans.get(0).getEditInput())) {
                        showToast("请填写" + beans.get(0).getName());
                    } else {
                        for (int i = 0; i < beans.size(); i++) {
                            beans.get(i).setEditInput(beans.get(0).getEditInput());
                        }
                        adapter.notifyDataSetChanged();
                    }


                }
            });

            //取消
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();

                    }
                }
            });

            //确定
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // flag ends true only if the loop reaches the end. Any empty input, or a
                    // numeric input that starts or ends with a dot, sets it false and breaks with
                    // a toast naming that field. With no nodes at all it stays false and nothing
                    // is saved.
                    Boolean flag = false;//是否输入通过
                    for (int i = 0; i < beans.size(); i++) {
                        // A null input counts as empty. Leading and trailing spaces are removed
                        // before checking, so "  " is empty.
                        String singleName = beans.get(i).getEditInput() == null ? "" : beans.get(i).getEditInput().trim();//录入的第i个值，去掉首尾空格
                        if (TextUtils.isEmpty(singleName)) {
                            String showString = "请填写" + beans.get(i).getName();
                            showToast(showString);
                            flag = false;

                            break;
                        } else {//判断是否为数字类型，输入的是否符合格式
                            if (beans.get(i).getType().equals("4")) {//数字类型,判断
                                //判断.
                                if (singleName.startsWith(".") || singleName.endsWith(".")) {
                                    // Only a leading or trailing dot is rejected here: "1.5"
                                    // passes, while ".5" and "12." get the format toast.
                                    String showString = beans.get(i).getName().replace("m3", "m³") + "不符合格式";
                                    showToast(showString);
                                    flag = false;
                                    break;

                                } else {
                                    flag = true;
                                }
                            } else {//文字类型
                                flag = true;
                            }


                        }

                    }

                    // On success the row status turns to "[已填写]", and each trimmed input becomes
                    // the node's value. Cancelling leaves the values unchanged, and the next open
                    // reseeds the inputs from them.
                    if (flag) {
                        textView.setText("[已填写]");
                        textView.setTextColor(context.getResources().getColor(R.color.addfinish));
                        //输入全了，保存该页面输入
                        for (int i = 0; i < beans.size(); i++) {
                            //去掉首尾空格
                            beans.get(i).setValue(beans.get(i).getEditInput().trim());//给value赋值，以便填写之前录入过，显示
                            // Every node is marked modified on ok, whether or not its value
                            // actually changed.
                            beans.get(i).setModify(true);//标记为已修改
                        }
                        // The status text was set just above, so this check passes and the dialog
                        // closes on every successful ok.
                        if (alertDialog != null && textView.getText().toString().equals("[已填写]")) {
                            alertDialog.dismiss();

                        }
                    }

                }
            });
        }

        //点击外部不消失
        alertDialog.setCanceledOnTouchOutside(false);

        // 让弹窗内的输入框可以弹出软键盘
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    /**
     * Short toast centred on screen. Used for read-only notices, validation messages and the
     * server's INFO text.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


}
