/*
 * Binds each QuestionSecondBean of a check form to one list row, picking the widget group to show
 * from the bean's type code: text inputs, check boxes, radio buttons, option and date pickers,
 * dialog forms, a nested product list and an append-as-you-go field. getView stores the row's
 * input widgets on the bean through setEditText and setTextView. Later clicks write their results
 * into those widgets or into the bean's child lists. When editFlag is "1", most controls are
 * disabled or show a toast instead. The shared dingerCode field is set by type "11" rows and read
 * when a type "12" or "13" row without its own options fetches choices through getData.
 */
package com.jaldador.Services.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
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
import com.luck.picture.lib.utils.DensityUtil;
import com.jaldador.R;
import com.jaldador.Services.bean.DingerListBean;
import com.jaldador.Services.bean.ProductInputBean;
import com.jaldador.Services.bean.ProductListShowBean;
import com.jaldador.Services.bean.ProductMainOptionBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.SpinnerBean;
import com.jaldador.Services.bean.TwoListBean;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.ListViewHeightUtil;
import com.jaldador.Utils.ToolUtil.MaxLengthFilterUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.ScreenUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.EllipsizeTextView;
import com.jaldador.Weight.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterFromCheckFill extends BaseAdapter {
    private Context context;
    private List<QuestionSecondBean> data;
    /**
     * Rebuilt every time a type "15" row is bound, so it refers only to the most recently bound
     * product list adapter.
     */
    private ListProductAddAdapter Addadapter;
    /**
     * Compared with "1" throughout. That value puts rows in a locked state: edit widgets are
     * disabled, and click listeners show the "已生成报表，无法修改" toast.
     */
    private String editFlag;
    /**
     * Second picker column for initOptionTwoPicker. It holds one inner list per first-level entry,
     * in the same order, so the picker's options1 and option2 indexes address a TwoListBean
     * directly. It is only ever appended to here.
     */
    private ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();
    /**
     * First picker column for type "11" rows that carry no select items. Each entry must have a
     * non-null node list, because initOptionTwoPicker walks every entry's nodes.
     */
    private List<DingerListBean> twoListDinger;
    /**
     * Shared by all rows. It is written when a type "11" row without select items is bound (that
     * row's value) and when the two-level picker confirms (the chosen name), and getData sends it.
     * While it is empty, type "12"/"13" rows without options show "请先选择所属行业代码" instead of
     * fetching.
     */
    private String dingerCode = "";
    /**
     * Starts empty and is replaced by the addlist of a type "15" bean whenever that list is
     * non-null.
     */
    List<ProductListShowBean> addBeans = new ArrayList<>();

    /**
     * Holds every widget group of one inflated item_service_check_child row, and getView makes
     * visible the group for the bean's type. The bean field records which question object the row
     * was built for, which decides whether a recycled row may be returned as it is.
     */
    class ViewHolder {
        LinearLayout linearEditVertical;
        EllipsizeTextView titleEditVertical;
        TextView memoEditVertical;
        PowerfulEditText editVertical;
        LinearLayout linearRadio;
        EllipsizeTextView titleRadio;
        TextView memoRadio;
        LinearLayout linearView;
        RadioGroup radioGroup;
        LinearLayout linearPop;
        EllipsizeTextView titlePop;
        TextView textPop;
        TextView memopop;
        LinearLayout linearQuicky;
        PowerfulEditText editQuicky;
        EllipsizeTextView titleQuicky;
        TextView memoQuicky;
        TextView btQuicky;
        LinearLayout linearMultInput;
        EllipsizeTextView titleMultInput;
        TextView memoMultInput;
        PowerfulEditText editMultInput;

        LinearLayout linearAdd;
        EllipsizeTextView titleAdd;
        MyListView recyclerAdd;

        LinearLayout linearEditAdd;
        EllipsizeTextView titleEditAdd;
        TextView textEditAdd;
        TextView buttonEditClear;
        PowerfulEditText editEditAdd;
        TextView buttonEditAdd;

        LinearLayout Pop_linear;
        EllipsizeTextView Pop_title;
        TextView Pop_options;
        PowerfulEditText Pop_edit;
        QuestionSecondBean bean;
    }

    /**
     * The data list is held by reference, so each getView call reads whatever the list holds at
     * that moment. editFlag must be non-null, because many branches call equals on it.
     */
    public AdapterFromCheckFill(Context context, List<QuestionSecondBean> data, String editFlag, List<DingerListBean> list) {
        this.context = context;
        this.data = data;
        this.editFlag = editFlag;
        this.twoListDinger = list;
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
        // Row ids are plain positions, so an id follows the position, not the question.
        return position;
    }

    /**
     * Builds a row once per question object and never rebinds it. A recycled view is returned
     * untouched when it was built for the same bean; otherwise a fresh row is inflated. After the
     * two title spans are prepared, one branch per type code shows its widget group, stores the
     * widgets on the bean and attaches click handlers. A type code with no branch leaves the row
     * with only its titles computed and nothing shown.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder h;
        String TitleName;
        // Reuse needs the very same bean object, not an equal one. Example: a view built for
        // position 3 and offered again for position 3 is returned at once. Offered for position 7,
        // it holds a different bean, so a new row is inflated and the old view is dropped. getTag
        // must be a ViewHolder, which holds for views inflated here.
        if (convertView == null || ((ViewHolder) convertView.getTag()).bean != data.get(i)) {
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // turned into layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_check_child, null);
            h = new ViewHolder();
            h.bean = data.get(i);
            convertView.setTag(h);
            h.linearEditVertical = convertView.findViewById(R.id.linearEditV);
            h.titleEditVertical = convertView.findViewById(R.id.titleEditV);
            h.memoEditVertical = convertView.findViewById(R.id.memoEditV);
            h.editVertical = convertView.findViewById(R.id.editV);

            h.linearRadio = convertView.findViewById(R.id.linearRadio);
            h.titleRadio = convertView.findViewById(R.id.titleRadio);
            h.memoRadio = convertView.findViewById(R.id.memoRadio);
            h.linearView = convertView.findViewById(R.id.ll);
            h.radioGroup = convertView.findViewById(R.id.rg);

            h.linearPop = convertView.findViewById(R.id.linearpop);
            h.titlePop = convertView.findViewById(R.id.titlepop);
            h.textPop = convertView.findViewById(R.id.textpop);
            h.memopop = convertView.findViewById(R.id.memopop);

            h.linearQuicky = convertView.findViewById(R.id.linearQuicky);
            h.editQuicky = convertView.findViewById(R.id.editQuicky);
            h.titleQuicky = convertView.findViewById(R.id.titleQuicky);
            h.memoQuicky = convertView.findViewById(R.id.memoQuicky);
            h.btQuicky = convertView.findViewById(R.id.textQuicky);

            h.linearMultInput = convertView.findViewById(R.id.linearMultInput);
            h.titleMultInput = convertView.findViewById(R.id.titleMultInput);
            h.memoMultInput = convertView.findViewById(R.id.memoMultInput);
            h.editMultInput = convertView.findViewById(R.id.editMultInput);

            h.linearAdd = convertView.findViewById(R.id.linearadd);
            h.titleAdd = convertView.findViewById(R.id.titleadd);
            h.recyclerAdd = convertView.findViewById(R.id.recycler);

            h.linearEditAdd = convertView.findViewById(R.id.lineareditAdd);
            h.titleEditAdd = convertView.findViewById(R.id.titleeditadd);
            h.textEditAdd = convertView.findViewById(R.id.texteditadd);
            h.buttonEditClear = convertView.findViewById(R.id.buttonClear);
            h.editEditAdd = convertView.findViewById(R.id.editadd);
            h.buttonEditAdd = convertView.findViewById(R.id.buttonAdd);

            h.Pop_linear = convertView.findViewById(R.id.linear_pop);
            h.Pop_title = convertView.findViewById(R.id.title_pop);
            h.Pop_options = convertView.findViewById(R.id.text_pop);
            h.Pop_edit = convertView.findViewById(R.id.edit_pop);

        } else {
            // The widgets keep whatever state they already have, and none of the binding below
            // runs for this row.
            h = (ViewHolder) convertView.getTag();
            //同一题的视图直接返回，不再重新绑定
            return convertView;
        }
        // Required-style title: the position plus one, a dot, the name and a trailing "*".
        // Example: index 4, name "面积m2", type "1" gives "5.面积㎡*". Types "7" and "9" append a count
        // hint and keep the name unchanged, and a name containing "m3" gets "m³" instead of the m2
        // swap.
        if (data.get(i).getType().equals("7")) {
            TitleName = (i + 1) + "." + data.get(i).getName() + "(最多四张) *";
        } else if (data.get(i).getType().equals("9")) {
            TitleName = (i + 1) + "." + data.get(i).getName() + "(最多一个) *";
        } else if (data.get(i).getName().contains("m3")) {
            TitleName = (i + 1) + "." + data.get(i).getName().replace("m3", "m³") + "*";
        } else {
            TitleName = (i + 1) + "." + data.get(i).getName().replace("m2", "㎡") + "*";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(TitleName);
        //序号加粗并设为黑色
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        // The span runs from 0 through the first dot, which is always the one right after the
        // number. Example: "12.名称*" has its dot at index 2, so characters 0 to 2, "12.", become
        // bold and black.
        builder.setSpan(boldSpan, 0, TitleName.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, TitleName.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The first "*" in the title is painted red; this builder is used for rows whose
        // getIsRequired is "1".
        int indexOfStar = TitleName.indexOf("*");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.bbl_ff0000));
        builder.setSpan(colorSpan, indexOfStar, indexOfStar + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Optional-style title, built the same way but ending in " : " (or ":" for types "7" and
        // "9") with no red star. Only the number prefix is bold and black.
        if (data.get(i).getType().equals("7")) {
            TitleName = (i + 1) + "." + data.get(i).getName() + "(最多四张) :";
        } else if (data.get(i).getType().equals("9")) {
            TitleName = (i + 1) + "." + data.get(i).getName() + "(最多一个) :";
        } else if (data.get(i).getName().contains("m3")) {
            TitleName = (i + 1) + "." + data.get(i).getName().replace("m3", "m³") + " : ";
        } else {
            TitleName = (i + 1) + "." + data.get(i).getName().replace("m2", "㎡") + " : ";
        }
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        builder1.append(TitleName);
        //序号加粗并设为黑色
        StyleSpan boldSpan1 = new StyleSpan(android.graphics.Typeface.BOLD);
        builder1.setSpan(boldSpan1, 0, TitleName.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, TitleName.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Type "0": a status text that opens ShowDialog over the bean's child nodes.
        if (data.get(i).getType().equals("0")) {
            //点击弹窗填写子项
            h.linearPop.setVisibility(View.VISIBLE);

            // The status TextView is stored on the bean, and the click handler and ShowDialog
            // write to it later.
            data.get(i).setTextView(h.textPop);

            ViewGroup.LayoutParams layoutParams = h.titlePop.getLayoutParams();
            // The title takes two thirds of the ScreenUtil.getWith width and the status text one
            // third. Integer division runs first, so a width of 1000 gives 333 * 2 = 666 for the
            // title and 333 for the status.
            layoutParams.width = ScreenUtil.getWith(context) / 3 * 2;
            h.titlePop.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = data.get(i).getTextView().getLayoutParams();
            layoutParams1.width = ScreenUtil.getWith(context) / 3;
            data.get(i).getTextView().setLayoutParams(layoutParams1);

            if (editFlag.equals("1")) {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing opens when the bean has no nodes, and a click that
                        // OnClickUtil.isFastDoubleClick reports as too quick is ignored.
                        if (data.get(i).getNodes() != null && !OnClickUtil.isFastDoubleClick()) {
                            ShowDialog(data.get(i).getTextView(), data.get(i).getName(), data.get(i).getMemo(), data.get(i).getNodes());
                        }
                    }
                });
            }

            // Required rows: the loop stops at the first empty node value and shows red "[点击填写]",
            // so "[已填写]" remains only when every value is filled. Example: values "5" and "" set
            // "[已填写]", then "[点击填写]", and stop, so the row shows red. With null or empty nodes, no
            // status text is set at all.
            if (data.get(i).getIsRequired().equals("1")) {
                h.titlePop.setText(builder, TextView.BufferType.SPANNABLE);
                for (int k = 0; data.get(i).getNodes() != null && k < data.get(i).getNodes().size(); k++) {
                    if (TextUtils.isEmpty(data.get(i).getNodes().get(k).getValue())) {
                        data.get(i).getTextView().setText("[点击填写]");
                        data.get(i).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                        break;
                    } else {
                        data.get(i).getTextView().setText("[已填写]");
                        data.get(i).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                    }

                }

            } else {
                h.titlePop.setText(builder1, TextView.BufferType.SPANNABLE);
                // Optional rows: the first filled value sets "[已填写]" and stops, while all-empty
                // nodes end on "[点击填写]". Example: values "" and "3" show "[已填写]".
                for (int k = 0; data.get(i).getNodes() != null && k < data.get(i).getNodes().size(); k++) {
                    if (!TextUtils.isEmpty(data.get(i).getNodes().get(k).getValue())) {
                        data.get(i).getTextView().setText("[已填写]");
                        data.get(i).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        break;
                    } else {
                        data.get(i).getTextView().setText("[点击填写]");
                        data.get(i).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                    }

                }

            }

        } else if (data.get(i).getType().equals("1") || data.get(i).getType().equals("4")) {

            //可编辑输入项
            h.linearEditVertical.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(data.get(i).getMemo())) {
                h.memoEditVertical.setVisibility(View.VISIBLE);
                h.memoEditVertical.setText(data.get(i).getMemo());
            } else {
                h.memoEditVertical.setVisibility(View.GONE);
            }
            // Type "1" (text) and type "4" (number) share the single-line field, and the bean
            // keeps that field as its edit text.
            data.get(i).setEditText(h.editVertical);

            if (data.get(i).getType().equals("4")) {
                // Number questions get a decimal number keyboard; type "1" keeps the layout's
                // input type.
                data.get(i).getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            // Only the question named exactly "联系人" gets a MaxLengthFilterUtils filter built with
            // 10.
            if (data.get(i).getName().equals("联系人")) {
                InputFilter[] filters = {new MaxLengthFilterUtils(10)};
                data.get(i).getEditText().setFilters(filters);
            }

            // Locked mode disables the field, and the right-hand icon click only shows the toast.
            if (editFlag.equals("1")) {
                data.get(i).getEditText().setEnabled(false);
                data.get(i).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                    @Override
                    public void onClick(EditText editText) {
                        showToast("已生成报表，无法修改");
                    }
                });
            }
            // getValue must be non-null here. An empty value is prefilled from SPUtil only for the
            // four exact names below. Each name reads its own stored key and is skipped when that
            // key is empty; any other name stays blank.
            if (TextUtils.isEmpty(data.get(i).getValue().trim())) {
                if (data.get(i).getName().equals("单位名称")) {
                    if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessName"))) {
                        data.get(i).getEditText().setText(SPUtil.getString("BusinessName"));
                    }
                } else if (data.get(i).getName().equals("用水地址")) {
                    if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessAddress"))) {
                        data.get(i).getEditText().setText(SPUtil.getString("BusinessAddress"));
                    }
                } else if (data.get(i).getName().equals("用户号")) {
                    if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessCode"))) {
                        data.get(i).getEditText().setText(SPUtil.getString("BusinessCode"));
                    }
                } else if (data.get(i).getName().equals("联系电话")) {
                    if (!StringUtil.isNullOrEmpty(SPUtil.getString("Count"))) {
                        data.get(i).getEditText().setText(SPUtil.getString("Count"));
                    }
                }
            } else {
                // For number questions, a stored value that StringUtil.isValidNumber rejects is
                // shown as "0"; for example "abc" shows "0". A value it accepts is shown
                // unchanged.
                if (data.get(i).getType().equals("4")) {
                    if (!StringUtil.isValidNumber(data.get(i).getValue())) {
                        data.get(i).getEditText().setText("0");
                    } else {
                        data.get(i).getEditText().setText(data.get(i).getValue());
                    }

                } else {
                    data.get(i).getEditText().setText(data.get(i).getValue());
                }

            }

            if (data.get(i).getIsRequired().equals("1")) {
                h.titleEditVertical.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titleEditVertical.setText(builder1, TextView.BufferType.SPANNABLE);
            }
        } else if (data.get(i).getType().equals("2")) {
            //多选
            h.linearRadio.setVisibility(View.VISIBLE);
            // Type "2": the check boxes go into linearView and the radio group is hidden. Both
            // share linearRadio with the title and memo.
            h.linearView.setVisibility(View.VISIBLE);
            h.radioGroup.setVisibility(View.GONE);
            // Adds one CheckBox per option to linearView without clearing it first, which holds up
            // because each row is bound only once.
            addMulView(data.get(i), h.linearView);

            if (data.get(i).getIsRequired().equals("1")) {
                h.titleRadio.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titleRadio.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            if (!TextUtils.isEmpty(data.get(i).getMemo())) {
                h.memoRadio.setVisibility(View.VISIBLE);
                h.memoRadio.setText(data.get(i).getMemo());
            } else {
                h.memoRadio.setVisibility(View.GONE);
            }

        } else if (data.get(i).getType().equals("3")) {
            //单选 RadioButtonGroup
            h.linearRadio.setVisibility(View.VISIBLE);
            // Type "3" shows the RadioGroup and hides linearView.
            h.linearView.setVisibility(View.GONE);
            h.radioGroup.setVisibility(View.VISIBLE);
            if (editFlag.equals("1")) {
                // Disabling the group does not disable its child buttons, so addSinView also
                // disables each button when editFlag is "1".
                h.radioGroup.setEnabled(false);
            }
            addSinView(data.get(i), h.radioGroup);
            if (data.get(i).getIsRequired().equals("1")) {
                h.titleRadio.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titleRadio.setText(builder1, TextView.BufferType.SPANNABLE);
            }
            if (!TextUtils.isEmpty(data.get(i).getMemo())) {
                h.memoRadio.setVisibility(View.VISIBLE);
                h.memoRadio.setText(data.get(i).getMemo());
            } else {
                h.memoRadio.setVisibility(View.GONE);
            }

        } else if (data.get(i).getType().equals("5")) {
            //下拉框选项
            h.linearPop.setVisibility(View.VISIBLE);

            data.get(i).setTextView(h.textPop);

            if (data.get(i).getIsRequired().equals("1")) {
                h.titlePop.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titlePop.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            // Options come from splitting getSelectItem on ASCII commas, so it must be non-null;
            // "是,否" gives two SpinnerBeans. The list is rebuilt on each bind and stored on the
            // bean for the picker.
            String[] split = data.get(i).getSelectItem().split(",");
            List<SpinnerBean> spinnerList = new ArrayList<>();
            for (int m = 0; m < split.length; m++) {
                SpinnerBean spinnerBean = new SpinnerBean();
                spinnerBean.setCityName(split[m]);
                spinnerList.add(spinnerBean);
            }
            data.get(i).setSpinnerBeanList(spinnerList);

            if (editFlag.equals("1")) {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens only when the split produced at least one option.
                        if (data.get(i).getSpinnerBeanList() != null && data.get(i).getSpinnerBeanList().size() > 0) {
                            initOptionPicker(data.get(i).getTextView(), data.get(i).getName(), data.get(i).getSpinnerBeanList());
                        }
                    }
                });

            }

            // An empty value shows a hint built from the name; otherwise the stored value is shown
            // as text.
            if (TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getTextView().setHint("点击选择" + data.get(i).getName());
            } else {
                data.get(i).getTextView().setText(data.get(i).getValue());
            }


        } else if (data.get(i).getType().equals("6")) {
            //日期选择
            h.linearPop.setVisibility(View.VISIBLE);

            // Type "6": the date row splits the width in half between title and value, in the same
            // way as type "0" but with halves.
            data.get(i).setTextView(h.textPop);

            if (data.get(i).getIsRequired().equals("1")) {
                h.titlePop.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titlePop.setText(builder1, TextView.BufferType.SPANNABLE);
            }
            //设置TextView占的位置
            ViewGroup.LayoutParams layoutParams = h.titlePop.getLayoutParams();
            layoutParams.width = ScreenUtil.getWith(context) / 2;
            h.titlePop.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = data.get(i).getTextView().getLayoutParams();
            layoutParams1.width = ScreenUtil.getWith(context) / 2;
            data.get(i).getTextView().setLayoutParams(layoutParams1);

            if (TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getTextView().setHint("请选择" + data.get(i).getName());
            } else {
                data.get(i).getTextView().setText(data.get(i).getValue());
            }

            if (editFlag.equals("1")) {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the date picker, which overwrites this text with the formatted
                        // date.
                        initTimePicker(data.get(i).getTextView());
                    }
                });

            }


        } else if (data.get(i).getType().equals("8")) {
            //快捷输入
            h.linearQuicky.setVisibility(View.VISIBLE);
            // Type "8": a single-line field plus an underlined shortcut text. Tapping the shortcut
            // replaces the field's contents with "符合".
            data.get(i).setEditText(h.editQuicky);
            h.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            if (editFlag.equals("1")) {
                data.get(i).getEditText().setEnabled(false);
                data.get(i).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                    @Override
                    public void onClick(EditText editText) {
                        showToast("已生成报表，无法修改");
                    }
                });
                // In locked mode the shortcut is disabled as well, so it cannot change the
                // disabled field.
                h.btQuicky.setEnabled(false);
            } else {
                h.btQuicky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        data.get(i).getEditText().setText("符合");
                    }
                });

            }

            // A stored value replaces the field's text only when it is non-blank; a blank value
            // leaves the layout's default.
            if (!TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getEditText().setText(data.get(i).getValue());
            }

            if (data.get(i).getIsRequired().equals("1")) {
                h.titleQuicky.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titleQuicky.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            if (!TextUtils.isEmpty(data.get(i).getMemo())) {
                h.memoQuicky.setVisibility(View.VISIBLE);
                h.memoQuicky.setText(data.get(i).getMemo());
            } else {
                h.memoQuicky.setVisibility(View.GONE);
            }

        } else if (data.get(i).getType().equals("10")) {
            //多行输入框
            h.linearMultInput.setVisibility(View.VISIBLE);

            // Type "10": a multi-line field. Unlike type "1", it has no prefill from SPUtil and no
            // number check.
            if (data.get(i).getIsRequired().equals("1")) {
                h.titleMultInput.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titleMultInput.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            if (!TextUtils.isEmpty(data.get(i).getMemo())) {
                h.memoMultInput.setVisibility(View.VISIBLE);
                h.memoMultInput.setText(data.get(i).getMemo());
            } else {
                h.memoMultInput.setVisibility(View.GONE);
            }

            data.get(i).setEditText(h.editMultInput);
            if (editFlag.equals("1")) {
                data.get(i).getEditText().setEnabled(false);
                data.get(i).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                    @Override
                    public void onClick(EditText editText) {
                        showToast("已生成报表，无法修改");
                    }
                });
            }

            if (!TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getEditText().setText(data.get(i).getValue());
            }

        } else if (data.get(i).getType().equals("11")) {
            //选项后的二级列表
            h.linearPop.setVisibility(View.VISIBLE);
            // Type "11" uses either a plain option picker built from select items or the two-level
            // picker over twoListDinger.
            data.get(i).setTextView(h.textPop);

            if (data.get(i).getIsRequired().equals("1")) {
                h.titlePop.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titlePop.setText(builder1, TextView.BufferType.SPANNABLE);
            }
            // With select items, they become the picker list. Without them, the row's current
            // value is copied into the shared dingerCode, so when several such rows exist, the
            // last one bound decides what getData sends.
            if (!StringUtil.isNullOrEmpty(data.get(i).getSelectItem())) {
                String[] split = data.get(i).getSelectItem().split(",");
                List<SpinnerBean> spinnerList = new ArrayList<>();
                for (int m = 0; m < split.length; m++) {
                    SpinnerBean spinnerBean = new SpinnerBean();
                    spinnerBean.setCityName(split[m]);
                    spinnerList.add(spinnerBean);
                }
                data.get(i).setSpinnerBeanList(spinnerList);
            } else {
                //没有选项时用当前值作为dingerCode
                dingerCode = data.get(i).getValue();
            }

            if (editFlag.equals("1")) {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //先判断有没有数据 没有数据调二级数据 有数据 调选项数据
                        if (data.get(i).getSpinnerBeanList() != null && data.get(i).getSpinnerBeanList().size() > 0) {
                            initOptionPicker(data.get(i).getTextView(), data.get(i).getName(), data.get(i).getSpinnerBeanList());
                        } else {
                            // With no option list, the two-level picker builds options2Items and
                            // writes the chosen name to both this text and dingerCode.
                            initOptionTwoPicker(data.get(i).getTextView(), data.get(i).getName(), twoListDinger);
                        }
                    }
                });

            }
            // getMemo must be non-null here because of the trim. The memo line is only ever made
            // visible here, never hidden.
            if (!TextUtils.isEmpty(data.get(i).getMemo().trim())) {
                h.memopop.setVisibility(View.VISIBLE);
                h.memopop.setText(data.get(i).getMemo());
            }

            if (TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getTextView().setHint("点击选择" + data.get(i).getName());
            } else {
                data.get(i).getTextView().setText(data.get(i).getValue());
            }


        } else if (data.get(i).getType().equals("12") || data.get(i).getType().equals("13")) {
            //多选弹窗
            h.linearPop.setVisibility(View.VISIBLE);
            // Types "12" and "13": a comma list chosen in a multi-select dialog.
            data.get(i).setTextView(h.textPop);

            if (data.get(i).getIsRequired().equals("1")) {
                h.titlePop.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titlePop.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            if (editFlag.equals("1")) {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's own select items come first. Otherwise a non-empty dingerCode
                        // triggers a server fetch of options, and with neither, a toast asks the
                        // user to pick the industry code first.
                        if (!StringUtil.isNullOrEmpty(data.get(i).getSelectItem())) {
                            showMultiDialog(data.get(i).getTextView(), data.get(i).getName(), data.get(i).getSelectItem());
                        } else if (!StringUtil.isNullOrEmpty(dingerCode)) {
                            getData(data.get(i).getTextView(), data.get(i).getName());
                        } else {
                            showToast("请先选择所属行业代码");
                        }

                    }
                });
            }

            if (TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getTextView().setHint("点击选择" + data.get(i).getName());
            } else {
                // One trailing comma, ASCII or full-width, is dropped before display. Example:
                // "A,B," shows "A,B", and "A,B,," shows "A,B,". The value is non-blank here, so
                // charAt(length - 1) always has a character to read.
                String str = data.get(i).getValue();
                char lastChar = str.charAt(str.length() - 1);
                if (lastChar == ',' || lastChar == '，') {
                    str = str.substring(0, str.length() - 1);
                }
                data.get(i).getTextView().setText(str);
            }


        } else if (data.get(i).getType().equals("14")) {

            h.linearPop.setVisibility(View.VISIBLE);

            data.get(i).setTextView(h.textPop);

            if (data.get(i).getIsRequired().equals("1")) {
                h.titlePop.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titlePop.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            ViewGroup.LayoutParams layoutParams = h.titlePop.getLayoutParams();
            layoutParams.width = ScreenUtil.getWith(context) / 2;
            h.titlePop.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = data.get(i).getTextView().getLayoutParams();
            layoutParams1.width = ScreenUtil.getWith(context) / 2;
            data.get(i).getTextView().setLayoutParams(layoutParams1);

            // Type "14" always shows the fixed text "暂不统计" and ignores the stored value. An
            // unlocked tap does nothing.
            data.get(i).getTextView().setText("暂不统计");

            if (editFlag.equals("1")) {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }


        } else if (data.get(i).getType().equals("15")) {
            // Without an addlist, whatever addBeans already holds is shown. The item click below
            // reads the list given here.
            if (data.get(i).getAddlist() != null) {
                addBeans = data.get(i).getAddlist();
            }
            final List<ProductListShowBean> rowBeans = addBeans;
            // Each bind creates a new ListProductAddAdapter over rowBeans and overwrites the
            // Addadapter field.
            Addadapter = new ListProductAddAdapter(context, rowBeans);
            h.recyclerAdd.setAdapter(Addadapter);
            // Runs after setAdapter, so the nested list's height is set with the new adapter
            // already in place.
            ListViewHeightUtil.setListViewHeight(h.recyclerAdd);
            h.linearAdd.setVisibility(View.VISIBLE);
            if (data.get(i).getIsRequired().equals("1")) {
                h.titleAdd.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titleAdd.setText(builder1, TextView.BufferType.SPANNABLE);
            }
            if (editFlag.equals("1")) {
                h.recyclerAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                h.recyclerAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes rowBeans, the list given to this row's adapter. Items
                        // without input nodes open no dialog. The item's tv_delete view receives
                        // the "[已填写]" status when the dialog is confirmed.
                        List<ProductInputBean> nodes = rowBeans.get(position).getProductInputBeanList();
                        if (nodes != null && nodes.size() > 0) {
                            TextView tvDelete = view.findViewById(R.id.tv_delete);
                            ShowListDialog(tvDelete, rowBeans.get(position), nodes);
                        }

                    }
                });
            }
        } else if (data.get(i).getType().equals("17")) {
            //逐条添加输入项
            h.linearEditAdd.setVisibility(View.VISIBLE);
            // Type "17": the edit field takes one item at a time, and the TextView holds the
            // growing comma list.
            data.get(i).setTextView(h.textEditAdd);
            data.get(i).setEditText(h.editEditAdd);
            if (data.get(i).getIsRequired().equals("1")) {
                h.titleEditAdd.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.titleEditAdd.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            if (editFlag.equals("1")) {
                h.buttonEditAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                h.buttonEditAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String textV = data.get(i).getTextView().getText().toString();
                        String editText = data.get(i).getEditText().getText().toString();
                        // Commas (ASCII and full-width) and spaces are removed from the new item,
                        // so it always adds exactly one entry. Example: text "A" plus input " B，"
                        // gives "B", then "A,B". The input is cleared after each add, and input
                        // that ends up empty adds nothing.
                        editText = editText.replace("，", "").replace(",", "").replace(" ", "").trim();
                        if (!StringUtil.isNullOrEmpty(editText)) {
                            if (StringUtil.isNullOrEmpty(textV)) {
                                data.get(i).getTextView().setText(editText);
                            } else {
                                editText = textV + "," + editText;
                                data.get(i).getTextView().setText(editText);
                            }
                            data.get(i).getEditText().setText("");
                        }
                    }
                });

                //TextView 可以置空
                h.buttonEditClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the whole collected list; the edit field is left as it is.
                        data.get(i).getTextView().setText("");
                    }
                });
            }

            // A non-blank stored value restores the collected list.
            if (!TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getTextView().setText(data.get(i).getValue());
            }


        } else if (data.get(i).getType().equals("21")) {
            // Type "21": an option TextView paired with an EditText that is meant to take free
            // text when the option contains "其他".
            h.Pop_linear.setVisibility(View.VISIBLE);
            data.get(i).setTextView(h.Pop_options);
            data.get(i).setEditText(h.Pop_edit);
            if (data.get(i).getIsRequired().equals("1")) {
                h.Pop_title.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                h.Pop_title.setText(builder1, TextView.BufferType.SPANNABLE);
            }

            // Without select items no spinner list is set here, and the click opens a picker only
            // if the bean already has a non-empty list.
            if (!StringUtil.isNullOrEmpty(data.get(i).getSelectItem())) {
                String[] split = data.get(i).getSelectItem().split(",");
                List<SpinnerBean> spinnerList = new ArrayList<>();
                for (int m = 0; m < split.length; m++) {
                    SpinnerBean spinnerBean = new SpinnerBean();
                    spinnerBean.setCityName(split[m]);
                    spinnerList.add(spinnerBean);
                }
                data.get(i).setSpinnerBeanList(spinnerList);
            }


            if (editFlag.equals("1")) {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("已生成报表，无法修改");
                    }
                });
            } else {
                data.get(i).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //有选项数据时弹出选择器
                        if (data.get(i).getSpinnerBeanList() != null && data.get(i).getSpinnerBeanList().size() > 0) {
                            initOptionEditPicker(data.get(i).getTextView(), data.get(i).getEditText(), data.get(i).getName(), data.get(i).getSpinnerBeanList());
                        }
                    }
                });

            }

            if (TextUtils.isEmpty(data.get(i).getValue().trim())) {
                data.get(i).getTextView().setHint("点击选择" + data.get(i).getName());
            } else {
                // Stored values containing "其他" enable the field. "X:Y" is split into option and
                // text, so "其他:abc" shows "其他" and "abc". A split whose length is not 2, such as
                // "其他:a:b", sets neither. Without a colon, both widgets show the whole value.
                if (data.get(i).getValue().contains("其他")) {
                    data.get(i).getEditText().setEnabled(true);
                    if (data.get(i).getValue().contains(":")) {
                        String[] split = data.get(i).getValue().split(":");
                        if (split.length == 2) {
                            data.get(i).getTextView().setText(split[0]);

                            data.get(i).getEditText().setText(split[1]);
                        }
                    } else {
                        data.get(i).getTextView().setText(data.get(i).getValue());
                        data.get(i).getEditText().setText(data.get(i).getValue());
                    }
                } else {
                    // Any other value disables and empties the field and puts the value in its
                    // hint.
                    data.get(i).getEditText().setEnabled(false);
                    data.get(i).getTextView().setText(data.get(i).getValue());
                    data.get(i).getEditText().setText("");
                    data.get(i).getEditText().setHint(data.get(i).getValue());
                }
            }
        }
        return convertView;
    }

    /**
     * Rebuilds the bean's option list from getSelectItem with ids 0 to n-1. It then adds one
     * CheckBox per option to linearRadio and stores each box on its option bean, so the check
     * state lives in those boxes. A box starts checked when its text equals one of the comma parts
     * of the current value. Example: options "A,B,C" with value "A,C" check A and C.
     */
    private void addMulView(final QuestionSecondBean groupQuestion, LinearLayout linearRadio) {
        String[] split = groupQuestion.getSelectItem().split(",");
        List<QuestionSelectBean> optionList = new ArrayList<>();
        for (int m = 0; m < split.length; m++) {
            QuestionSelectBean question = new QuestionSelectBean();
            question.setOrdd_name(split[m]);
            question.setId(m);
            optionList.add(question);
        }
        groupQuestion.setOaResearchDdLists(optionList);

        // Matching is exact with no trimming, so a value of "A, C" checks only A, because " C"
        // differs from "C". getValue must be non-null.
        List<String> strings = Arrays.asList(groupQuestion.getValue().split(","));

        for (QuestionSelectBean data : groupQuestion.getOaResearchDdLists()) {
            CheckBox checkButton = new CheckBox(context);
            checkButton.setPadding(5, 10, 5, 10);
            checkButton.setText(data.getOrdd_name());
            checkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkButton.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg));
            // In locked mode every box is disabled but still shows its saved state.
            checkButton.setEnabled(!editFlag.equals("1"));
            data.setCheckBox(checkButton);

            if (strings.contains(data.getCheckBox().getText().toString())) {
                data.getCheckBox().setChecked(true);
            } else {
                data.getCheckBox().setChecked(false);
            }

            linearRadio.addView(checkButton);
        }
    }

    /**
     * Rebuilds the options with ids 0 to n-1, gives each RadioButton its option's id, and checks
     * the button whose text equals the whole current value. Each option bean's checkRadio flag
     * mirrors which button is selected.
     */
    private void addSinView(final QuestionSecondBean groupRadio, final RadioGroup childHolder) {
        // Clears any earlier check in the group before the buttons are added.
        childHolder.clearCheck();
        String[] split = groupRadio.getSelectItem().split(",");
        List<QuestionSelectBean> optionList = new ArrayList<>();
        for (int m = 0; m < split.length; m++) {
            QuestionSelectBean question = new QuestionSelectBean();
            question.setOrdd_name(split[m]);
            question.setId(m);
            optionList.add(question);
        }
        groupRadio.setOaResearchDdLists(optionList);

        for (final QuestionSelectBean data : groupRadio.getOaResearchDdLists()) {
            final RadioButton rb = new RadioButton(context);
            rb.setText(data.getOrdd_name());
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Ids equal the option index, so childHolder.check(id) below selects by position; for
            // example, the third option gets id 2.
            rb.setId(data.getId());
            rb.setChecked(false);
            rb.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg));
            rb.setHeight(DensityUtil.dip2px(context, 40));
            rb.setMaxLines(2);
            rb.setEnabled(!editFlag.equals("1"));
            // The whole value must equal the button text, so a value of "A,B" checks nothing.
            if (rb.getText().toString().equals(groupRadio.getValue())) {
                data.setCheckRadio(true);
                rb.setChecked(true);
                childHolder.check(rb.getId());
            } else {
                data.setCheckRadio(false);
            }
            // On check, clearCheck unchecks the whole group and every bean flag is reset. Then
            // this option's flag is set and its button is checked again, which leaves exactly one
            // flagged option.
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        childHolder.clearCheck();
                        for (QuestionSelectBean dataBean : groupRadio.getOaResearchDdLists()) {
                            dataBean.setCheckRadio(false);
                        }
                        data.setCheckRadio(true);
                        rb.setChecked(true);
                    }
                }
            });

            childHolder.addView(rb);
        }
    }

    /**
     * Single-column picker over spinnerBeanList, opened with the first option preselected.
     * Confirming writes the chosen option's name into textView only; the bean's value is not
     * touched here.
     */
    private void initOptionPicker(final TextView textView, String name, List<SpinnerBean> spinnerBeanList) {//条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                textView.setText(spinnerBeanList.get(options1).getCityName());

            }
        })

                .setTitleText(name)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(context, R.color.btok))
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .isRestoreItem(true) // 设置切换时，是否还原第一个参数
                .isCenterLabel(false) //是否只显示中间的label(true)或全都显示(false)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        //添加数据源
        pvOptions.setPicker(spinnerBeanList);
        pvOptions.show();
    }

    /**
     * Builds one second-column list per first-level entry from its nodes, copying each node's code
     * and name into a TwoListBean, then shows a linked two-column picker. On confirm, options1
     * picks the inner list and option2 the item in it. Example: options1 2 and option2 0 read
     * options2Items.get(2).get(0).
     */
    private void initOptionTwoPicker(final TextView textView, String name, List<DingerListBean> spinnerBeanList) {//条件选择器
        for (int i = 0; i < spinnerBeanList.size(); i++) {
            ArrayList<TwoListBean> nodesListAll = new ArrayList<>();
            for (int j = 0; j < spinnerBeanList.get(i).getNodes().size(); j++) {
                String dingerName = spinnerBeanList.get(i).getNodes().get(j).getDingerName();
                String dingerCode = spinnerBeanList.get(i).getNodes().get(j).getDingerCode();
                TwoListBean twoListBean = new TwoListBean();
                twoListBean.setDingerCode(dingerCode);
                twoListBean.setDingerName(dingerName);
                nodesListAll.add(twoListBean);
            }
            options2Items.add(nodesListAll);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                textView.setText(options2Items.get(options1).get(option2).getDingerName());
                // dingerCode receives the chosen name, which getData later sends as DINGER_NAME.
                dingerCode = options2Items.get(options1).get(option2).getDingerName();
            }
        })

                .setTitleText(name)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(context, R.color.btok))
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .isRestoreItem(true) // 设置切换时，是否还原第一个参数
                .isCenterLabel(false) //是否只显示中间的label(true)或全都显示(false)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        //添加数据源
        pvOptions.setPicker(spinnerBeanList, options2Items);
        pvOptions.show();
    }

    /**
     * Shows only the year, month and day wheels. On confirm, DateUtil.getTime formats the date
     * into textView.
     */
    private void initTimePicker(final TextView textView) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = DateUtil.getTime(date);
                textView.setText(dateStr);
            }
        })//年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setItemVisibleCount(5)//设置显示行数,一般是奇数
                .setLineSpacingMultiplier(2f)//设置间距
                .isAlphaGradient(true)//设置选中项透明度是否渐变
                .isDialog(false)
                .build();
        pvTime.show();
    }

    /**
     * This is a multi-select dialog over the comma list in selectItem. On OK, the chosen texts are
     * written back to textView as a comma list.
     */
    public void showMultiDialog(final TextView textView, String title, String selectItem) {
        // The split options keep their order. The current text, split on commas, becomes the
        // preselection passed to MulAdapter; an empty text splits into a single empty string.
        List<String> options = new ArrayList<>(Arrays.asList(selectItem.split(",")));
        //之前选中的
        List<String> ChooseList = new ArrayList(Arrays.asList(textView.getText().toString().split(",")));

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first and its window content is then replaced with dialog_list_mult,
        // so this layout replaces the default AlertDialog content.
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titlel = window.findViewById(R.id.title);
            final ListView listViewl = window.findViewById(R.id.listl);
            titlel.setText(title + " （可多选）");
            final Button noBt = window.findViewById(R.id.no);
            final Button okBt = window.findViewById(R.id.ok);
            /*装载数据源*/
            final MulAdapter mulAdapter = new MulAdapter(options, ChooseList);
            listViewl.setAdapter(mulAdapter);

            noBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            okBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK needs at least one choice and a non-empty string after the regex removes
                    // "[", "]", every "null" and every run of spaces. Example: the string "[A, B]"
                    // becomes "A,B", which is written to textView before the dialog closes.
                    // Otherwise a toast asks the user to choose the title.
                    if (mulAdapter.getChoose().size() > 0 && mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        String s = mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "");
                        textView.setText(s);
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    } else {
                        showToast("请选择" + title);
                    }
                }
            });
        }
        // Taps outside the dialog do not close it.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Posts the user id and token from SPUtil, plus dingerCode as DINGER_NAME, to
     * UrlUtils.CheckInfoProduct. STATUS 200 parses the "varList" array into ProductMainOptionBean
     * and opens the multi-select only when it has entries. Any other status shows INFO as a toast.
     * Request failures and JSON errors show nothing to the user.
     */
    public void getData(final TextView textView, String name) {
        final Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("DINGER_NAME", dingerCode);
        new OkHttpRequest.Builder()
                .url(UrlUtils.CheckInfoProduct)//请求的url
                .type(1)
                .body(map)//相关参数
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<ProductMainOptionBean> jsonToList = FastJsonUtils.getJsonToList(ProductMainOptionBean.class, response.responseBody, "varList");
                                if (jsonToList.size() > 0) {
                                    showMultProductDialog(textView, name, jsonToList);
                                }

                            } else {
                                showToast(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                    }
                }).build().request();
    }

    /**
     * Same flow as showMultiDialog, but the rows come from the fetched ProductMainOptionBean list
     * through MulProductAdapter, and the current text again seeds the preselection.
     */
    public void showMultProductDialog(final TextView textView, String title, List<ProductMainOptionBean> productMainOptions) {
        //之前选中的
        List<String> ChooseList = new ArrayList(Arrays.asList(textView.getText().toString().split(",")));

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titlel = window.findViewById(R.id.title);
            final ListView listViewl = window.findViewById(R.id.listl);
            titlel.setText(title + " （可多选）");
            final Button noBt = window.findViewById(R.id.no);
            final Button okBt = window.findViewById(R.id.ok);
            /*装载数据源*/
            final MulProductAdapter mulAdapter = new MulProductAdapter(productMainOptions, ChooseList);
            listViewl.setAdapter(mulAdapter);
            noBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            okBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mulAdapter.getChoose().size() > 0 && mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        String s = mulAdapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "");
                        textView.setText(s);
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    } else {
                        showToast("请选择" + title);
                    }
                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Edits are staged: each input's productValue is first copied to editInput and is copied back
     * only on a valid OK, so cancelling leaves the stored values as they were.
     */
    public void ShowListDialog(final TextView textView, ProductListShowBean showBean, final List<ProductInputBean> productInputBeans) {
        for (int i = 0; i < productInputBeans.size(); i++) {
            productInputBeans.get(i).setEditInput(productInputBeans.get(i).getProductValue());
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_product_input);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titlel = window.findViewById(R.id.titleProduct);
            TextView titlem = window.findViewById(R.id.memoTv);
            ListView listProduct = window.findViewById(R.id.listProduct);

            final Button noBt = window.findViewById(R.id.BtNo);
            final Button okBt = window.findViewById(R.id.BtOk);

            titlel.setText(showBean.getItemTitle());

            /*装载数据源*/
            final ListProductInputAdapter inputAdapter = new ListProductInputAdapter(productInputBeans, showBean.getItemTitle());
            listProduct.setAdapter(inputAdapter);
            noBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            okBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks inputs in order and stops at the first blank one with a toast naming
                    // its title. Example: with three inputs and the second blank, "请填写" plus that
                    // title is shown and nothing is committed. An empty list leaves flag false, so
                    // OK neither commits nor closes; the type "15" click calls this only with a
                    // non-empty list.
                    Boolean flag = false;
                    for (int i = 0; i < productInputBeans.size(); i++) {
                        String info = productInputBeans.get(i).getEditInput() == null ? "" : productInputBeans.get(i).getEditInput().trim();
                        if (TextUtils.isEmpty(info)) {
                            String s = "请填写" + productInputBeans.get(i).getProductTitle();
                            showToast(s);
                            flag = false;
                            break;
                        } else {
                            flag = true;
                        }
                    }

                    if (flag) {
                        for (int i = 0; i < productInputBeans.size(); i++) {
                            // On success every input's trimmed text becomes its value and is
                            // marked modified. Then the item is flagged "已填写" and textView shows
                            // "[已填写]" in the addfinish color.
                            productInputBeans.get(i).setProductValue(productInputBeans.get(i).getEditInput().trim());
                            productInputBeans.get(i).setModify(true);

                        }

                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            showBean.setIsFillIn("已填写");
                            textView.setText("[已填写]");
                            textView.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        }
                    }
                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the text fields inside the dialog bring up the soft
        // keyboard, which AlertDialog blocks by default when its own content has no text field.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Works like initOptionPicker but also drives the paired field. An option containing "其他"
     * enables it with a prompt hint; any other option disables and clears it and shows the option
     * as its hint.
     */
    private void initOptionEditPicker(final TextView textView, final PowerfulEditText Edittext, String name, List<SpinnerBean> spinnerBeanList) {//条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                textView.setText(spinnerBeanList.get(options1).getCityName());
                if (spinnerBeanList.get(options1).getCityName().contains("其他")) {
                    Edittext.setEnabled(true);
                    Edittext.setHint("如果选择其他,请输入" + spinnerBeanList.get(options1).getCityName());
                } else {
                    Edittext.setEnabled(false);
                    Edittext.setText("");
                    Edittext.setHint(spinnerBeanList.get(options1).getCityName());
                }

            }
        })

                .setTitleText(name)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.btok))
                .setSubmitColor(ContextCompat.getColor(context, R.color.btok))
                .setContentTextSize(18)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .isRestoreItem(true) // 设置切换时，是否还原第一个参数
                .isCenterLabel(false) //是否只显示中间的label(true)或全都显示(false)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        //添加数据源
        pvOptions.setPicker(spinnerBeanList);
        pvOptions.show();
    }

    /**
     * Stages each child value into editInput before the form is shown. Empty values pass through
     * as they are, number children (type "4") whose value StringUtil.isValidNumber rejects start
     * as "0", and other children copy their value. Nothing is written back unless OK passes.
     */
    public void ShowDialog(final TextView textView, String strName, String strMemo, final List<QuestionThreeBean> titleList) {
        for (int i = 0; i < titleList.size(); i++) {
            if (StringUtil.isNullOrEmpty(titleList.get(i).getValue())) {
                titleList.get(i).setEditInput(titleList.get(i).getValue());
            } else if (titleList.get(i).getType().equals("4")) {
                if (!StringUtil.isValidNumber(titleList.get(i).getValue())) {
                    titleList.get(i).setEditInput("0");
                } else {
                    titleList.get(i).setEditInput(titleList.get(i).getValue());
                }
            } else {
                titleList.get(i).setEditInput(titleList.get(i).getValue());
            }
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titlel = window.findViewById(R.id.title);
            TextView titlem = window.findViewById(R.id.memoTv);
            ListView listView = window.findViewById(R.id.listl);

            // The title shows m3 as m³ or m2 as ㎡, with m3 checked first.
            if (strName.contains("m3")) {
                titlel.setText(strName.replace("m3", "m³"));
            } else if (strName.contains("m2")) {
                titlel.setText(strName.replace("m2", "㎡"));
            } else {
                titlel.setText(strName);
            }
            // The memo is shown with a "注:" prefix only when it is non-empty.
            if (!StringUtil.isNullOrEmpty(strMemo)) {
                titlem.setVisibility(View.VISIBLE);
                titlem.setText("注:" + strMemo);
            }

            /*装载数据源*/
            final ListInputAdapter adapter1 = new ListInputAdapter(titleList);
            listView.setAdapter(adapter1);
            final Button noBt = window.findViewById(R.id.no);
            final Button okBt = window.findViewById(R.id.ok);

            final Button input = window.findViewById(R.id.input);
            final Button copy = window.findViewById(R.id.copy);
            // The copy button is hidden. Its handler copies the first input to every input, or
            // shows a toast when the first input is empty.
            copy.setVisibility(View.GONE);
            // Sets every child's staged value to "0" and refreshes the list; nothing is committed
            // until OK.
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < titleList.size(); i++) {
                        titleList.get(i).setEditInput("0");
                    }
                    adapter1.notifyDataSetChanged();
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(titleList.get(0).getEditInput())) {
                        showToast("请填写" + titleList.get(0).getName());
                    } else {
                        for (int i = 0; i < titleList.size(); i++) {
                            titleList.get(i).setEditInput(titleList.get(0).getEditInput());
                        }
                        adapter1.notifyDataSetChanged();
                    }
                }
            });

            noBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            okBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks the children in order and stops at the first blank one, or at the
                    // first number child whose text isValidNumber rejects, with a toast naming it.
                    // Example: "12" followed by "x" in a type "4" child shows that name plus
                    // "不符合格式" and commits nothing. ResultFill ends true only if every child
                    // passed; an empty list leaves it false.
                    Boolean ResultFill = false;
                    for (int i = 0; i < titleList.size(); i++) {
                        String info = titleList.get(i).getEditInput() == null ? "" : titleList.get(i).getEditInput().trim();
                        if (TextUtils.isEmpty(info)) {
                            String s = "请填写" + titleList.get(i).getName();
                            showToast(s);
                            ResultFill = false;
                            break;
                        } else {
                            if (titleList.get(i).getType().equals("4")) {
                                if (!StringUtil.isValidNumber(info)) {
                                    showToast(titleList.get(i).getName().replace("m3", "m³") + "不符合格式");
                                    ResultFill = false;
                                    break;
                                } else {
                                    ResultFill = true;
                                }
                            } else {
                                ResultFill = true;
                            }
                        }
                    }

                    if (ResultFill) {
                        // On success the status turns to "[已填写]" in the addfinish color. Every
                        // child's trimmed input then becomes its value and is marked modified
                        // before the dialog closes.
                        textView.setText("[已填写]");
                        textView.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        for (int i = 0; i < titleList.size(); i++) {
                            titleList.get(i).setValue(titleList.get(i).getEditInput().trim());
                            titleList.get(i).setModify(true);
                        }
                        if (alertDialog != null) {
                            if (textView.getText().toString().equals("[已填写]")) {
                                alertDialog.dismiss();
                            }
                        }
                    }
                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);
        // Cleared for the same keyboard reason as in ShowListDialog, since the form rows hold text
        // fields.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Short toast on the adapter's context, used for every locked-mode and validation message in
     * this adapter.
     */
    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
