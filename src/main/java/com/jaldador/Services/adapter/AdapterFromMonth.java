/*
 * Renders a form of questions as a list, one row per QuestionSecondBean, and lets the user fill
 * each answer with the widget group that the bean's type code selects: text or numeric fields,
 * checkboxes, radio buttons, a grouped sub-question dialog, a date picker, option pickers or
 * multi-select dialogs. Each row is built once per question, and the widget it creates is stored
 * back on the bean, so listeners, dialogs and pickers reach the live widget through the bean.
 * Pickers and dialogs write the chosen text into that widget, and for server-backed or two-level
 * choices they also store an id on the bean through setOptiosId. The choices for two row types are
 * fetched from the server on each click before their dialog opens. When editFlag is "1" every row
 * is read-only, and a tap shows a toast instead of opening an editor.
 */
package com.jaldador.Services.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.R;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.ProductMainOptionBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.SpinnerBean;
import com.jaldador.Services.bean.TradeCreateBean;
import com.jaldador.Services.bean.TwoListBean;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.MaxLengthFilterUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.EllipsizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ListView adapter for the question form; every dialog, picker and network lookup it opens is
 * started from a row listener set up in getView.
 */
public class AdapterFromMonth extends BaseAdapter {


    /**
     * Second-level picker rows for the two-level choice, one inner list per first-level entry of
     * twoListDinger; initOptionTwoPicker fills it and reads it back by the confirmed indices.
     */
    private ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();
    private Context context;
    /**
     * The questions shown, one per row; getView also hands each bean the widget its row created.
     */
    private List<QuestionSecondBean> data;
    /**
     * "1" makes every row read-only; it is compared with editFlag.equals, so it must not be null.
     */
    private String editFlag;
    /**
     * First-level entries for the two-level picker of type "19"; each entry's getNodes list
     * supplies that entry's second-level choices.
     */
    private List<DingerListBean> twoListDinger;//用水评估的项目信息

    /**
     * Stores the given lists by reference, so later changes to them are seen by the adapter on its
     * next getCount or getView.
     */
    public AdapterFromMonth(Context context, List<QuestionSecondBean> data, String editFlag,List<DingerListBean> twoListDinger) {
        this.data = data;
        this.context = context;
        this.editFlag = editFlag;
        this.twoListDinger = twoListDinger;

    }

    @Override
    public int getCount() {
        // One row per question; an empty list yields an empty form.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the question.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assigned on both branches, but only the build branch reads it; a reused row is returned
        // without rebinding anything.
        final ViewHolder holder;
        // A recycled row is reused only for the question it was built for; another question's
        // row holds that question's widgets and bean references, so it is built afresh.
        if (convertView == null || ((ViewHolder) convertView.getTag()).bean != data.get(position)) {
            // Inflated without a parent, so layout attributes on the layout's root element are not
            // applied from XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_month_child, null);
            holder = new ViewHolder();
            // Recorded so the reuse check above can compare this row's bean with the bean at a
            // later position.
            holder.bean = data.get(position);
            convertView.setTag(holder);
            //输入框
            holder.linearEditVertical = convertView.findViewById(R.id.linearEditV);
            holder.titleEditVertical = convertView.findViewById(R.id.titleEditV);
            holder.memoEditVertical = convertView.findViewById(R.id.memoEditV);
            holder.editVertical = convertView.findViewById(R.id.editV);
            //复选框
            holder.linearRadio = convertView.findViewById(R.id.linearRadio);
            holder.titleRadio = convertView.findViewById(R.id.titleRadio);
            holder.memoRadio = convertView.findViewById(R.id.memoRadio);
            holder.linearView = convertView.findViewById(R.id.ll);
            holder.radioGroup = convertView.findViewById(R.id.rg);

            //弹框
            holder.linearPop = convertView.findViewById(R.id.linearpop);
            holder.titlePop = convertView.findViewById(R.id.titlepop);
            holder.textPop = convertView.findViewById(R.id.textpop);

            //快捷输入
            holder.linearQuicky = convertView.findViewById(R.id.linearQuicky);
            holder.editQuicky = convertView.findViewById(R.id.editQuicky);
            holder.titleQuicky = convertView.findViewById(R.id.titleQuicky);
            holder.memoQuicky = convertView.findViewById(R.id.memoQuicky);
            holder.btQuicky = convertView.findViewById(R.id.textQuicky);

            //多行输入
            holder.linearMultInput = convertView.findViewById(R.id.linearMultInput);
            holder.titleMultInput = convertView.findViewById(R.id.titleMultInput);
            holder.memoMultInput = convertView.findViewById(R.id.memoMultInput);
            holder.editMultInput = convertView.findViewById(R.id.editMultInput);


            //必填
            String Required = ((position + 1) + "." + data.get(position).getName()).replace("m3", "m³") + "*";
            SpannableStringBuilder RequiredStr = new SpannableStringBuilder();
            RequiredStr.append(Required);
            // The first dot is the one after the number, since the number has none; for "3.…" it
            // is index 1, so the bold black span covers "3.", and for position 9 ("10.") it covers
            // three characters.
            int indexDot = Required.indexOf(".");
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            RequiredStr.setSpan(boldSpan, 0, indexDot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //加粗
            ForegroundColorSpan colorSpanMore = new ForegroundColorSpan(Color.BLACK);
            RequiredStr.setSpan(colorSpanMore, 0, indexDot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
            // The first '*', which is the appended marker unless the name itself contains one;
            // that single character is painted red.
            int index = Required.indexOf("*");
            ForegroundColorSpan colorSpanMoreRed = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.bbl_ff0000));
            RequiredStr.setSpan(colorSpanMoreRed, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色


            //非必填
            String UnRequired = ((position + 1) + "." + data.get(position).getName()).replace("m3", "m³") + ":";
            SpannableStringBuilder UnRequiredStr = new SpannableStringBuilder();
            UnRequiredStr.append(UnRequired);
            int indexDotUnRequired = UnRequired.indexOf(".");
            StyleSpan boldSpanUnRequired = new StyleSpan(Typeface.BOLD);
            UnRequiredStr.setSpan(boldSpanUnRequired, 0, indexDotUnRequired + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //加粗
            ForegroundColorSpan colorSpanMoreUnRequired = new ForegroundColorSpan(Color.BLACK);
            UnRequiredStr.setSpan(colorSpanMoreUnRequired, 0, indexDotUnRequired + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色

            // Type "0" opens a dialog of sub-questions held in getNodes; getType must be non-null
            // for these equals checks.
            if (data.get(position).getType().equals("0")) {//弹框

                holder.linearPop.setVisibility(View.VISIBLE);

                // The status text view is kept on the bean so the click listener and ShowDialog
                // update the same widget.
                data.get(position).setTextView(holder.textPop);

                // Read-only mode: the status text still responds to taps, but only with a toast.
                if (editFlag.equals("1")) {
                    data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                } else {
                    data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no nodes the tap does nothing; isFastDoubleClick keeps a quick
                            // second tap from opening a second dialog.
                            if (data.get(position).getNodes() != null) {
                                if (!OnClickUtil.isFastDoubleClick()) {
                                    ShowDialog(data.get(position).getTextView(), data.get(position).getName(), data.get(position).getMemo(), data.get(position).getNodes());
                                }
                            }
                        }
                    });
                }

                // A required group counts as filled only when every node has a value: the loop
                // marks it filled for each non-empty node and stops at the first empty one, e.g.
                // values "5","","7" end on "[点击填写]" in red. With null or empty nodes the text is
                // not set here.
                if (data.get(position).getIsRequired().equals("1")) {
                    holder.titlePop.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    for (int i = 0; data.get(position).getNodes() != null && i < data.get(position).getNodes().size(); i++) {
                        if (TextUtils.isEmpty(data.get(position).getNodes().get(i).getValue())) {
                            data.get(position).getTextView().setText("[点击填写]");
                            data.get(position).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                            break;
                        } else {
                            data.get(position).getTextView().setText("[已填写]");
                            data.get(position).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        }
                    }
                } else {
                    // An optional group counts as filled when any node has a value: the loop stops
                    // at the first non-empty node, e.g. values "","5" end on "[已填写]".
                    holder.titlePop.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);

                    for (int i = 0; data.get(position).getNodes() != null && i < data.get(position).getNodes().size(); i++) {
                        if (!TextUtils.isEmpty(data.get(position).getNodes().get(i).getValue())) {
                            data.get(position).getTextView().setText("[已填写]");
                            data.get(position).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                            break;
                        } else {
                            data.get(position).getTextView().setText("[点击填写]");
                            data.get(position).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                        }
                    }
                }
            } else {

                // Types "1" and "4" share the single-line input; "4" additionally restricts it to
                // numbers.
                if (data.get(position).getType().equals("1") || data.get(position).getType().equals("4")) {//输入框

                    holder.linearEditVertical.setVisibility(View.VISIBLE);

                    // The memo line is shown only when the bean has one; otherwise it is removed
                    // from layout.
                    if (!TextUtils.isEmpty(data.get(position).getMemo())) {
                        holder.memoEditVertical.setVisibility(View.VISIBLE);
                        holder.memoEditVertical.setText(data.get(position).getMemo());
                    } else {
                        holder.memoEditVertical.setVisibility(View.GONE);
                    }

                    // The bean now holds this field, so its text is what the bean's field shows
                    // from here on.
                    data.get(position).setEditText(holder.editVertical);

                    //输入类型
                    if (data.get(position).getType().equals("4")) {//数值输入
                        // Digits and a decimal point only; with no signed flag, a minus sign
                        // cannot be typed.
                        data.get(position).getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                    // Only a question named exactly "联系人" gets the MaxLengthFilterUtils filter
                    // with 10.
                    if (data.get(position).getName().equals("联系人")) {
                        data.get(position).getEditText().setFilters(new InputFilter[]{new MaxLengthFilterUtils(10)});
                    }

                    // Disabling blocks typing; the right-side icon of PowerfulEditText gets a
                    // listener that only shows a toast.
                    if (editFlag.equals("1")) {
                        data.get(position).getEditText().setEnabled(false);
                        data.get(position).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                            @Override
                            public void onClick(EditText editText) {
                                showToast("已生成报表，无法修改");
                            }
                        });
                    }

                    // With no stored value, a few questions, matched by exact name, are prefilled
                    // from the SPUtil key for that name, and only when that key holds a non-empty
                    // string; getValue must be non-null because it is trimmed.
                    if (TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        if (data.get(position).getName().equals("单位名称")) {
                            if (!StringUtil.isNullOrEmpty( SPUtil.getString("BusinessName"))) {
                                data.get(position).getEditText().setText(SPUtil.getString("BusinessName"));
                            }
                        } else if (data.get(position).getName().equals("用水地址")) {
                            if (!StringUtil.isNullOrEmpty( SPUtil.getString("BusinessAddress"))) {
                                data.get(position).getEditText().setText(SPUtil.getString("BusinessAddress"));
                            }
                        } else if (data.get(position).getName().equals("用户号")) {
                            if (!StringUtil.isNullOrEmpty( SPUtil.getString("BusinessCode"))) {
                                data.get(position).getEditText().setText(SPUtil.getString("BusinessCode"));
                            }
                        } else if (data.get(position).getName().equals("邮编")) {
                            if (!StringUtil.isNullOrEmpty( SPUtil.getString("BusinessZipCode"))) {
                                data.get(position).getEditText().setText(SPUtil.getString("BusinessZipCode"));
                            }
                        } else if (data.get(position).getName().equals("统一社会信用代码")) {
                            if (!StringUtil.isNullOrEmpty( SPUtil.getString("BusinessTYSHXYCode"))) {
                                data.get(position).getEditText().setText(SPUtil.getString("BusinessTYSHXYCode"));
                            }
                        } else if (data.get(position).getName().equals("国民经济分类")) {
                            if (!StringUtil.isNullOrEmpty( SPUtil.getString("BusinessGMFLCode"))) {
                                data.get(position).getEditText().setText(SPUtil.getString("BusinessGMFLCode"));
                            }
                        } else if (data.get(position).getName().equals("涉水对象")) {
                            if (!StringUtil.isNullOrEmpty( SPUtil.getString("BusinessWADINGCode"))) {
                                data.get(position).getEditText().setText(SPUtil.getString("BusinessWADINGCode"));
                            }
                        }
                    } else {
                        //数值输入
                        if (data.get(position).getType().equals("4")) {
                            if (!StringUtil.isValidNumber(data.get(position).getValue())) {
                                data.get(position).getEditText().setText("0");
                            } else {
                                data.get(position).getEditText().setText(data.get(position).getValue());
                            }
                        } else {
                            data.get(position).getEditText().setText(data.get(position).getValue());
                        }
                    }

                    // The title gets the required '*' form or the optional ':' form.
                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titleEditVertical.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titleEditVertical.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                } else if (data.get(position).getType().equals("2")) {//多选

                    holder.linearRadio.setVisibility(View.VISIBLE);
                    holder.linearView.setVisibility(View.VISIBLE);
                    holder.radioGroup.setVisibility(View.GONE);

                    // Builds one checkbox per option and pre-checks those named in the stored
                    // value.
                    addMulView(data.get(position), holder.linearView);

                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titleRadio.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titleRadio.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (!TextUtils.isEmpty(data.get(position).getMemo())) {
                        holder.memoRadio.setVisibility(View.VISIBLE);
                        holder.memoRadio.setText(data.get(position).getMemo());
                    } else {
                        holder.memoRadio.setVisibility(View.GONE);
                    }

                } else if (data.get(position).getType().equals("3")) {//单选

                    holder.linearRadio.setVisibility(View.VISIBLE);
                    holder.linearView.setVisibility(View.GONE);
                    holder.radioGroup.setVisibility(View.VISIBLE);
                    if (editFlag.equals("1")) {
                        // Disabling the group does not disable its children, so addSinView also
                        // disables each button.
                        holder.radioGroup.setEnabled(false);
                    }
                    addSinView(data.get(position), holder.radioGroup);

                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titleRadio.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titleRadio.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (!TextUtils.isEmpty(data.get(position).getMemo())) {
                        holder.memoRadio.setVisibility(View.VISIBLE);
                        holder.memoRadio.setText(data.get(position).getMemo());
                    } else {
                        holder.memoRadio.setVisibility(View.GONE);
                    }

                } else if (data.get(position).getType().equals("6")) {//日期选择(年月日)

                    holder.linearPop.setVisibility(View.VISIBLE);
                    data.get(position).setTextView(holder.textPop);

                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titlePop.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titlePop.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    // An empty value leaves the text empty and shows a hint built from the
                    // question name; otherwise the stored value is shown.
                    if (TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getTextView().setHint("点击选择" + data.get(position).getName());
                    } else {
                        data.get(position).getTextView().setText(data.get(position).getValue());
                    }

                    if (editFlag.equals("1")) {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("已生成报表，无法修改");
                            }
                        });
                    } else {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker writes the formatted date into this text view only;
                                // the bean's value is not changed here.
                                initTimePicker(data.get(position).getTextView());
                            }
                        });
                    }

                } else if (data.get(position).getType().equals("8")) {//快捷输入

                    holder.linearQuicky.setVisibility(View.VISIBLE);

                    data.get(position).setEditText(holder.editQuicky);
                    // setFlags replaces the paint's whole flag set with just the underline flag.
                    holder.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                    if (editFlag.equals("1")) {
                        data.get(position).getEditText().setEnabled(false);
                        data.get(position).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                            @Override
                            public void onClick(EditText editText) {
                                showToast("已生成报表，无法修改");
                            }
                        });
                        holder.btQuicky.setEnabled(false);
                    } else {
                        holder.btQuicky.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Overwrites whatever the field holds with the fixed answer.
                                data.get(position).getEditText().setText("符合");
                            }
                        });
                    }

                    // Only a non-empty stored value overwrites the field; otherwise it keeps its
                    // layout default.
                    if (!TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getEditText().setText(data.get(position).getValue());
                    }

                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titleQuicky.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titleQuicky.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (!TextUtils.isEmpty(data.get(position).getMemo())) {
                        holder.memoQuicky.setVisibility(View.VISIBLE);
                        holder.memoQuicky.setText(data.get(position).getMemo());
                    } else {
                        holder.memoQuicky.setVisibility(View.GONE);
                    }

                } else if (data.get(position).getType().equals("10")) {//多行输入框


                    holder.linearMultInput.setVisibility(View.VISIBLE);

                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titleMultInput.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titleMultInput.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (!TextUtils.isEmpty(data.get(position).getMemo())) {
                        holder.memoMultInput.setVisibility(View.VISIBLE);
                        holder.memoMultInput.setText(data.get(position).getMemo());
                    } else {
                        holder.memoMultInput.setVisibility(View.GONE);
                    }

                    data.get(position).setEditText(holder.editMultInput);

                    if (editFlag.equals("1")) {
                        data.get(position).getEditText().setEnabled(false);
                        data.get(position).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                            @Override
                            public void onClick(EditText editText) {
                                showToast("已生成报表，无法修改");
                            }
                        });
                    }

                    // As with type "8", an empty stored value leaves the field untouched.
                    if (!TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getEditText().setText(data.get(position).getValue());
                    }

                } else if (data.get(position).getType().equals("11")) {//弹框选择

                    holder.linearPop.setVisibility(View.VISIBLE);
                    data.get(position).setTextView(holder.textPop);
                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titlePop.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titlePop.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }


                    // Each comma-separated item becomes one SpinnerBean, e.g. "A,B" gives two;
                    // with no items, the bean keeps whatever spinner list it already had.
                    if(!StringUtil.isNullOrEmpty(data.get(position).getSelectItem())){
                        String[] sss = data.get(position).getSelectItem().split(",");
                        List<SpinnerBean> spinnerBeanList = new ArrayList<>();
                        for (int i = 0; i < sss.length; i++) {
                            SpinnerBean spinnerBean = new SpinnerBean();
                            spinnerBean.setCityName(sss[i]);
                            spinnerBeanList.add(spinnerBean);
                        }
                        data.get(position).setSpinnerBeanList(spinnerBeanList);
                    }


                    if (editFlag.equals("1")) {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("已生成报表，无法修改");
                            }
                        });
                    } else {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picker opens only for a non-null, non-empty option list;
                                // otherwise the tap does nothing.
                                if (data.get(position).getSpinnerBeanList() != null) {
                                    if (data.get(position).getSpinnerBeanList().size() > 0) {
                                        initOptionPicker(data.get(position).getTextView(), data.get(position).getName(), data.get(position).getSpinnerBeanList());
                                    }
                                }
                            }
                        });
                    }

                    if (TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getTextView().setHint("点击选择" + data.get(position).getName());
                    } else {
                        data.get(position).getTextView().setText(data.get(position).getValue());
                    }

                }else if (data.get(position).getType().equals("12")||data.get(position).getType().equals("13")) {//多选弹框

                    holder.linearPop.setVisibility(View.VISIBLE);
                    data.get(position).setTextView(holder.textPop);
                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titlePop.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titlePop.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (editFlag.equals("1")) {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("已生成报表，无法修改");
                            }
                        });

                    } else {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No option string means no dialog.
                                if (!StringUtil.isNullOrEmpty(data.get(position).getSelectItem())) {
                                    showMultiDialog(data.get(position).getTextView(),data.get(position).getName(), data.get(position).getSelectItem());
                                }

                            }
                        });
                    }

                    if (TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getTextView().setHint("点击选择" + data.get(position).getName());
                    } else {
                        data.get(position).getTextView().setText(data.get(position).getValue());
                    }

                }

                else if (data.get(position).getType().equals("18")) {//贸易方式


                    holder.linearPop.setVisibility(View.VISIBLE);
                    data.get(position).setTextView(holder.textPop);
                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titlePop.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titlePop.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (editFlag.equals("1")) {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("已生成报表，无法修改");
                            }
                        });

                    } else {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bean is passed along so the chosen entry's id can be stored
                                // on it.
                                getRegion(data.get(position).getTextView(), data.get(position).getName(), data.get(position));

                            }
                        });
                    }

                    if (TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getTextView().setHint("点击选择" + data.get(position).getName());
                    } else {
                        data.get(position).getTextView().setText(data.get(position).getValue());
                    }
                }
                else if (data.get(position).getType().equals("19")) {//二级选择

                    holder.linearPop.setVisibility(View.VISIBLE);
                    data.get(position).setTextView(holder.textPop);
                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titlePop.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titlePop.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (editFlag.equals("1")) {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("已生成报表，无法修改");
                            }
                        });

                    } else {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // With no first-level entries the tap shows a toast and writes "无"
                                // into the row in place of a choice.
                                if(twoListDinger.size()>0){
                                    initOptionTwoPicker(data.get(position),twoListDinger );
                                }else{
                                    showToast("暂无可选项");
                                    data.get(position).getTextView().setText("无");
                                }
                            }
                        });
                    }

                    if (TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getTextView().setHint("点击选择" + data.get(position).getName());
                    } else {
                        data.get(position).getTextView().setText(data.get(position).getValue());
                    }
                }
                else if (data.get(position).getType().equals("20")) {//涉水对象


                    holder.linearPop.setVisibility(View.VISIBLE);
                    data.get(position).setTextView(holder.textPop);
                    if (data.get(position).getIsRequired().equals("1")) {
                        holder.titlePop.setText(RequiredStr, TextView.BufferType.SPANNABLE);
                    } else {
                        holder.titlePop.setText(UnRequiredStr, TextView.BufferType.SPANNABLE);
                    }

                    if (editFlag.equals("1")) {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showToast("已生成报表，无法修改");
                            }
                        });

                    } else {
                        data.get(position).getTextView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData( data.get(position).getTextView(),data.get(position).getName());

                            }
                        });
                    }

                    if (TextUtils.isEmpty(data.get(position).getValue().trim())) {
                        data.get(position).getTextView().setHint("点击选择" + data.get(position).getName());
                    } else {
                        data.get(position).getTextView().setText(data.get(position).getValue());
                    }
                }
            }
        } else {
            // The view already belongs to this same question, so it is returned as it was built.
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


    /**
     * 弹窗
     *
     * @param title     标题
     * @param titleList 标题集合
     */

    public void ShowDialog(TextView textPop, String title, String memo, List<QuestionThreeBean> titleList) {

        // Edits live in each node's editInput, a working copy set from value every time the dialog
        // opens, so edits dropped by Cancel never reach value. A numeric node whose value
        // isValidNumber rejects starts as "0"; an empty value is copied as is.
        for (int i = 0; i < titleList.size(); i++) {
            if (StringUtil.isNullOrEmpty(titleList.get(i).getValue())) {
                titleList.get(i).setEditInput(titleList.get(i).getValue());

            } else {
                if (titleList.get(i).getType().equals("4")) {//数值输入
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

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // show() comes first so the dialog's window and default content exist; setContentView then
        // replaces that content with the custom layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_edit);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            TextView titlett = window.findViewById(R.id.title);
            TextView memoTv = window.findViewById(R.id.memoTv);
            ListView listl = window.findViewById(R.id.listl);

            //赋值
            if (title.contains("m3")) {
                titlett.setText(title.replace("m3", "m³"));
            } else {
                if (title.contains("m2")) {
                    titlett.setText(title.replace("m2", "㎡"));
                } else {
                    titlett.setText(title);
                }
            }

            // The memo row is only made visible when there is a memo.
            if (!StringUtil.isNullOrEmpty(memo)) {
                memoTv.setVisibility(View.VISIBLE);
                memoTv.setText("注:" + memo);
            }

            // The adapter gets the same node objects, so OK below reads getEditInput from those
            // nodes.
            ListEditAdapter listEditAdapter = new ListEditAdapter(titleList);
            listl.setAdapter(listEditAdapter);

            Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);
            Button qing = window.findViewById(R.id.qing);

            //清空数据
            qing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear wipes both the working copy and the committed value of every node and
                    // resets its modify flag, then marks the row unfilled and closes.
                    for (int i = 0; i < titleList.size(); i++) {
                        titleList.get(i).setEditInput("");
                        titleList.get(i).setValue(titleList.get(i).getEditInput());
                        titleList.get(i).setModify(false);
                    }

                    listEditAdapter.notifyDataSetChanged();

                    if (alertDialog != null) {
                        textPop.setText("[点击填写]");
                        textPop.setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                        alertDialog.dismiss();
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

            //保存数据
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // Nodes are checked in order and the first failure stops the loop with a
                    // toast; isSave ends true only when every node passes, so an empty node list
                    // saves nothing.
                    Boolean isSave = false;
                    for (int i = 0; i < titleList.size(); i++) {
                        String message = "";
                        String strMessage = "";
                        String str = "请填写";
                        // A null working copy counts as empty.
                        String strCheck = titleList.get(i).getEditInput() == null ? "" : titleList.get(i).getEditInput().trim();

                        if (TextUtils.isEmpty(strCheck)) {
                            // The prompt uses the part of the name after its first dot, with every
                            // dot removed, e.g. "2.取水量m3" gives "请填写取水量m³"; a name with no dot is
                            // used whole.
                            message = titleList.get(i).getName().replace("m3", "m³");
                            if (message.contains(".")) {
                                strMessage = str + (message.substring(message.indexOf("."))).replace(".", "");
                            } else {
                                strMessage = str + message;
                            }
                            showToast(strMessage);
                            isSave = false;
                            break;
                        } else {
                            // Numeric nodes must also pass isValidNumber; the message built the
                            // same way ends in "不符合格式".
                            if (titleList.get(i).getType().equals("4")) {//数值输入
                                if (!StringUtil.isValidNumber(strCheck)) {
                                    message = titleList.get(i).getName().replace("m3", "m³");
                                    if (message.contains(".")) {
                                        strMessage = (message.substring(message.indexOf("."))).replace(".", "") + "不符合格式";
                                    } else {
                                        strMessage = message + "不符合格式";
                                    }
                                    showToast(strMessage);
                                    isSave = false;
                                    break;
                                }else{
                                    isSave = true;
                                }
                            } else {
                                isSave = true;
                            }
                        }
                    }

                    if (isSave) {
                        // Commits each node's trimmed working copy as its value and sets modify to
                        // true, after the row is marked filled.
                        textPop.setText("[已填写]");
                        textPop.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        for (int i = 0; i < titleList.size(); i++) {
                            titleList.get(i).setValue(titleList.get(i).getEditInput().trim());
                            titleList.get(i).setModify(true);
                        }

                        if (alertDialog != null) {
                            // The text was set just above, so this check always holds and the
                            // dialog closes.
                            if (textPop.getText().toString().equals("[已填写]")) {
                                alertDialog.dismiss();
                            }
                        }
                    }
                }
            });

        }
        // Touching outside cannot dismiss the dialog, so it ends only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the input fields inside
        // this custom dialog content; getWindow is not null-checked on this line.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Widgets for every type group in one row, whatever the bean's type; bean is the question the
     * row was built for and is what the reuse check in getView compares.
     */
    class ViewHolder {
        //弹框
        LinearLayout linearPop;
        EllipsizeTextView titlePop;
        TextView textPop;
        //快捷输入
        LinearLayout linearQuicky;
        EllipsizeTextView titleQuicky;
        TextView memoQuicky;
        PowerfulEditText editQuicky;
        TextView btQuicky;
        //多行输入
        LinearLayout linearMultInput;
        EllipsizeTextView titleMultInput;
        TextView memoMultInput;
        PowerfulEditText editMultInput;
        //复选框
        LinearLayout linearRadio;
        EllipsizeTextView titleRadio;
        TextView memoRadio;
        LinearLayout linearView;    //多选布局
        RadioGroup radioGroup;   //单选布局
        //输入框
        LinearLayout linearEditVertical;
        EllipsizeTextView titleEditVertical;
        TextView memoEditVertical;
        PowerfulEditText editVertical;
        QuestionSecondBean bean;



    }

    /**
     * 多选
     */
    private void addMulView(final QuestionSecondBean optionDataBeans, LinearLayout linearLayout) {

        // Options come from the comma-separated getSelectItem, each given its index as id, and
        // they replace the bean's previous option list.
        String[] ss = optionDataBeans.getSelectItem().split(",");
        List<QuestionSelectBean> oaResearchDdLists = new ArrayList<>();
        for (int j = 0; j < ss.length; j++) {
            QuestionSelectBean oaResearchDdList = new QuestionSelectBean();
            oaResearchDdList.setOrdd_name(ss[j]);
            oaResearchDdList.setId(j);
            oaResearchDdLists.add(oaResearchDdList);
        }
        optionDataBeans.setOaResearchDdLists(oaResearchDdLists);
        // The stored value split on commas, e.g. options "A,B,C" and value "A,C" check A and C; an
        // empty value yields [""], which matches no non-empty label.
        List<String> strings = Arrays.asList(optionDataBeans.getValue().split(","));

        for (final QuestionSelectBean optionDataBean : optionDataBeans.getOaResearchDdLists()) {

            CheckBox checkBox = new CheckBox(context);
            checkBox.setPadding(5, 10, 5, 10);
            checkBox.setText(optionDataBean.getOrdd_name());
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg));
            // Each option bean keeps its checkbox, so the checked state can be read back through
            // the bean's option list.
            optionDataBean.setCheckBox(checkBox);
            if (editFlag.equals("1")) {
                checkBox.setEnabled(false);
            }

            if (strings.contains(checkBox.getText().toString())) {
                optionDataBean.getCheckBox().setChecked(true);
            } else {
                optionDataBean.getCheckBox().setChecked(false);
            }

            // Checkboxes are appended to the container; this runs only on a freshly inflated row,
            // so the container starts without them.
            linearLayout.addView(checkBox);
        }


    }


    /**
     * 单选
     */
    private void addSinView(final QuestionSecondBean optionDataBeans, final RadioGroup linearLayout) {

        // Drops any selection left in the group before its buttons are added.
        linearLayout.clearCheck();

        // Same option parsing as addMulView: one option per comma-separated item, ids 0, 1, 2 in
        // order.
        String[] ss = optionDataBeans.getSelectItem().split(",");
        List<QuestionSelectBean> oaResearchDdLists = new ArrayList<>();
        for (int j = 0; j < ss.length; j++) {
            QuestionSelectBean oaResearchDdList = new QuestionSelectBean();
            oaResearchDdList.setOrdd_name(ss[j]);
            oaResearchDdList.setId(j);
            oaResearchDdLists.add(oaResearchDdList);

        }
        optionDataBeans.setOaResearchDdLists(oaResearchDdLists);


        for (final QuestionSelectBean optionDataBean : optionDataBeans.getOaResearchDdLists()) {
            final RadioButton radioButton = new RadioButton(context);
            radioButton.setPadding(5, 10, 5, 10);
            radioButton.setText(optionDataBean.getOrdd_name());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The button id equals the option index, so group.check(id) selects by position.
            radioButton.setId(optionDataBean.getId());
            radioButton.setChecked(false);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg));
            radioButton.setSingleLine();
            if (editFlag.equals("1")) {
                radioButton.setEnabled(false);
            }
            // Pre-selected only on an exact, whole-string match with the stored value; no
            // splitting on commas.
            if (radioButton.getText().toString().equals(optionDataBeans.getValue())) {
                optionDataBean.setCheckRadio(true);
                radioButton.setChecked(true);
                linearLayout.check(radioButton.getId());

            } else {
                optionDataBean.setCheckRadio(false);
            }

            // On a new selection the group is cleared, every option's checkRadio flag is reset and
            // only this one is set, then this button is re-checked, so exactly one option bean has
            // checkRadio true.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        linearLayout.clearCheck();
                        for (QuestionSelectBean optionData1 : optionDataBeans.getOaResearchDdLists()) {
                            optionData1.setCheckRadio(false);
                        }
                        optionDataBean.setCheckRadio(true);
                        buttonView.setChecked(true);
                    }
                }
            });

            linearLayout.addView(radioButton);
        }
    }

    /**
     * 日期选择器
     */
    private void initTimePicker(TextView textView) {
        // Only the year, month and day wheels are shown; the confirmed date is formatted by
        // DateUtil.getTime into the given text view.
        TimePickerView pickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtil.getTime(date);
                textView.setText(time);

            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isDialog(false)
                .build();
        // A new picker is built on each call, so nothing carries over from an earlier pick.
        pickerView.show();
    }

    private void initOptionPicker(TextView textView, String title, List<SpinnerBean> spinnerBeanList) {

        // Single-level wheel picker over the given beans; confirming writes the chosen bean's
        // getCityName into the text view.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                textView.setText(spinnerBeanList.get(options1).getCityName());
            }
        })
                .setTitleText(title)

                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(context, R.color.btok))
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

        // The list passed here must be the same one the listener indexes, since options1 is a
        // position in it.
        pvOptions.setPicker(spinnerBeanList);
        pvOptions.show();
    }



    /**
     * 获取贸易方式
     */
    public void getRegion(TextView textView, String titleName, QuestionSecondBean bean) {
        // The request body carries only the stored user id and token from SPUtil.
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitTradeRegion)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // Only STATUS 200 is treated as success; any other status shows the
                            // INFO text from the response.
                            if (jsonObject.getInt("STATUS") == 200) {
                                // The "trades" array is parsed into TradeCreateBean objects.
                                List<TradeCreateBean> tradeCreateBeanList = FastJsonUtils.getJsonToList(TradeCreateBean.class, response.responseBody, "trades");
                                // An empty list opens no picker and shows no message.
                                if (tradeCreateBeanList.size() > 0) {
                                    initOptionRegionPicker(textView, titleName, tradeCreateBeanList,bean);
                                }
                            } else {
                                showToast(jsonObject.getString("INFO"));
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks STATUS or INFO, is only logged;
                            // the user sees nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed request is left to the base callback; no picker opens.
                        super.onFailure(e);
                    }
                })
                .build()
                .request();
    }

    /**
     * 贸易方式弹框
     */
    private void initOptionRegionPicker(TextView textView, String title, List<TradeCreateBean> tradeCreateBeanList,QuestionSecondBean bean) {

        // Confirming shows the trade name in the row and stores that trade's TRADE_MANAGE_ID on
        // the bean, so the bean carries the id separately from the text shown.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                textView.setText(tradeCreateBeanList.get(options1).getTRADE_NAME());
                String tradeManageId = tradeCreateBeanList.get(options1).getTRADE_MANAGE_ID();
                bean.setOptiosId(tradeManageId);


            }
        })
                .setTitleText(title)

                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(context, R.color.btok))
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

        // options1 in the listener is a position in this same list.
        pvOptions.setPicker(tradeCreateBeanList);
        pvOptions.show();
    }


    /**
     * 二级选择
     */
    private void initOptionTwoPicker(QuestionSecondBean questions,List<DingerListBean> twoListDinger) {
        // Each call appends one inner list per first-level entry, built from that entry's nodes in
        // order.
        for (int i = 0; i < twoListDinger.size(); i++) {
            ArrayList<TwoListBean> List = new ArrayList<>();
            for (int j = 0; j < twoListDinger.get(i).getNodes().size(); j++) {
                String DingerName = twoListDinger.get(i).getNodes().get(j).getDingerName();
                String DingerCode = twoListDinger.get(i).getNodes().get(j).getDingerCode();
                // Each second-level row keeps the code as well as the name, so the listener can
                // store the code.
                TwoListBean twoListBean = new TwoListBean();
                twoListBean.setDingerCode(DingerCode);
                twoListBean.setDingerName(DingerName);
                List.add(twoListBean);
            }
            options2Items.add(List);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // The confirmed pair indexes options2Items, e.g. options1 = 1 and options2 = 0
                // select the first child of the second entry; its name becomes the text and its
                // code is stored on the bean.
                questions.getTextView().setText(options2Items.get(options1).get(options2).getDingerName());
                String itemDinderCODE = options2Items.get(options1).get(options2).getDingerCode();
                questions.setOptiosId(itemDinderCODE);
            }
        })
                .setTitleText(questions.getName())
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(context, R.color.btok))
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
        // Two linked levels: the first wheel lists twoListDinger and the second lists
        // options2Items at the chosen first-level position.
        pvOptions.setPicker(twoListDinger, options2Items);
        pvOptions.show();

    }


    /**
     * 多选弹窗
     *
     * @param title       标题
     * @param strings     数据名字
     */

    public void showMultiDialog(TextView textView,String title, String strings) {

        // All choices, split from the comma-separated option string.
        ArrayList<String> selectArr = new ArrayList<String>(Arrays.asList(strings.split(",")));
        // Current text split the same way marks pre-selected choices, e.g. "A,C" gives [A, C];
        // with only a hint the text is empty and this yields [""].
        ArrayList<String> sourceArr = new ArrayList<String>(Arrays.asList(textView.getText().toString().split(",")));
        // Shown before setContentView for the same reason as in ShowDialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titlett = window.findViewById(R.id.title);
            ListView listl = window.findViewById(R.id.listl);
            //赋值
            titlett.setText(title+" （可多选）");

            Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);

            // MulAdapter gets both lists; the result is read back through getChoose on OK.
            MulAdapter mulAdapter = new MulAdapter(selectArr, sourceArr);

            listl.setAdapter(mulAdapter);
            //取消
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
                    // The result is getChoose() printed and stripped of brackets, the word null
                    // and spaces; if that prints as a list such as [A, C], the text becomes "A,C".
                    // Spaces inside labels are removed as well.
                    if (mulAdapter.getChoose().size() > 0
                            && mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        textView.setText(mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }else{
                        // With nothing chosen, a toast asks for a choice and the dialog stays
                        // open.
                        showToast("请选择"+title);
                    }

                }
            });
        }
        // Only the buttons can close this dialog.
        alertDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 查询涉水对象
     */
    public void getData(TextView textView,String title) {
        // Same request shape as getRegion, against the GetWadingObject endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder()
                .url(UrlUtils.GetWadingObject)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // Success is STATUS 200; otherwise the INFO text is shown.
                            if (jsonObject.getInt("STATUS") == 200) {

                                // The "varList" array is parsed into ProductMainOptionBean
                                // objects.
                                List<ProductMainOptionBean> list = FastJsonUtils.getJsonToList(ProductMainOptionBean.class, response.responseBody, "varList");

                                // An empty list opens no dialog and shows no message.
                                if (list.size() > 0) {
                                    showMultProductDialog(textView,title, list);
                                }
                            } else {
                                showToast(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                })
                .build()
                .request();
    }

    public void showMultProductDialog(TextView textView,String title,  List<ProductMainOptionBean> productMainOptionBeans) {

        // The row's current text, split on commas, is handed to the adapter as the prior
        // selection; an empty text yields [""].
        ArrayList<String> arr = new ArrayList<String>(Arrays.asList(textView.getText().toString().split(",")));

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titlett = window.findViewById(R.id.title);

            ListView listl = window.findViewById(R.id.listl);
            //赋值
            titlett.setText(title+" （可多选）");

            Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);

            // MulProductAdapter gets the fetched options and the prior selection; its getChoose
            // supplies the result on OK.
            MulProductAdapter mulProductAdapter = new MulProductAdapter(productMainOptionBeans, arr);
            listl.setAdapter(mulProductAdapter);
            //取消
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
                    // Same validation and string cleanup as in showMultiDialog: brackets, the word
                    // null and spaces are stripped, and an empty result keeps the dialog open.
                    if (mulProductAdapter.getChoose().size() > 0
                            && mulProductAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        textView.setText(mulProductAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }else{
                        showToast("请选择"+title);
                    }

                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Every message of this adapter is shown as a short toast in the adapter's context.
     */
    public void showToast(String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
