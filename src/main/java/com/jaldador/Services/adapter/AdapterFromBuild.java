/*
 * Binds a list of QuestionSecondBean form questions to list rows. For each bean it makes one
 * section of the item_service_build layout visible, chosen by the bean's type code: text or number
 * entry, radio or check options, pickers, a multi-select dialog, a grouped-input dialog, or
 * buttons that open other activities. Most types store on the bean the TextView or EditText they
 * were bound to, and picker and dialog callbacks write their results straight into that view, so
 * code sharing the same list reads answers back through the beans. Row buttons start activities
 * with request codes 1907, 1908 and 1909 and pass along the group and child positions, which is
 * why the context must be an Activity.
 */
package com.jaldador.Services.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chaychan.viewlib.PowerfulEditText;
import com.jaldador.R;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.SpinnerBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.UpdateAndBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Services.view.BuildingAddInfoActivity;
import com.jaldador.Services.view.BuildingPhotoFileActivity;
import com.jaldador.Services.view.BuildingWaterVolumeActivity;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.ScreenUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.EllipsizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class AdapterFromBuild extends BaseAdapter {

    /**
     * Questions shown by row position. getView reads these beans and also changes them: it
     * attaches views, option lists and parsed parameters. The same instances are what callers
     * inspect afterwards.
     */
    private List<QuestionSecondBean> data;
    /**
     * Held as an Activity because rows start activities for a result; the constructor's cast
     * throws ClassCastException for any other Context.
     */
    private Activity context;
    /**
     * Index of the group this list belongs to; it is only forwarded, as the positionGroup extra,
     * by type 14, 15 and 16 rows.
     */
    private int groupPosition;
    /**
     * Report id forwarded to the activities opened by type 15 and 16 rows.
     */
    private String intentReportIdInfo;
    /**
     * Forwarded only by type 16 rows, as an extra of the same name.
     */
    private String intentReportIdInfoBefore;

    public AdapterFromBuild(Context context, List<QuestionSecondBean> data, int groupPosition, String intentReportIdInfo, String intentReportIdInfoBefore) {
        this.data = data;
        this.context = (Activity) context;
        this.groupPosition = groupPosition;
        this.intentReportIdInfo = intentReportIdInfo;
        this.intentReportIdInfoBefore = intentReportIdInfoBefore;
    }

    @Override
    public int getCount() {
        // The row count follows the list directly, so after beans are added or removed the list
        // view sees the change only once notifyDataSetChanged is called on this adapter.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across inserts or removals.
        return position;
    }


    /**
     * Builds a row from scratch for every bean that does not already own the recycled view. Each
     * rebuild replaces the view references stored on the bean with the new row's views. The branch
     * is chosen by getType(); a code with no branch below gets only its titles built.
     */
    @Override
    public View getView(final int childPosition, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is returned as it is only when it was bound to this item; any other
        // item gets a fresh row bound to childPosition.
        if (view == null || ((ViewHolder) view.getTag()).bean != data.get(childPosition)) {
            // Inflating with a null parent means the root's layout_ attributes from XML are not
            // applied to the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_service_build, null);
            viewHolder = new ViewHolder();
            // This reference is the reuse key checked above on the next call; it is compared by
            // identity, not equals(), so an equal but different bean instance gets a fresh row.
            viewHolder.bean = data.get(childPosition);
            view.setTag(viewHolder);
            viewHolder.linearEditVertical = view.findViewById(R.id.linearEditV);
            viewHolder.titleEditVertical = view.findViewById(R.id.titleEditV);
            viewHolder.memoEditVertical = view.findViewById(R.id.memoEditV);
            viewHolder.editVertical = view.findViewById(R.id.editV);
            viewHolder.linearRadio = view.findViewById(R.id.linearRadio);
            viewHolder.titleRadio = view.findViewById(R.id.titleRadio);
            viewHolder.memoRadio = view.findViewById(R.id.memoRadio);
            viewHolder.linearView = view.findViewById(R.id.ll);
            viewHolder.radioGroup = view.findViewById(R.id.rg);
            viewHolder.linearPop = view.findViewById(R.id.linearpop);
            viewHolder.titlePop = view.findViewById(R.id.titlepop);
            viewHolder.textPop = view.findViewById(R.id.textpop);
            viewHolder.linearQuicky = view.findViewById(R.id.linearQuicky);
            viewHolder.editQuicky = view.findViewById(R.id.editQuicky);
            viewHolder.titleQuicky = view.findViewById(R.id.titleQuicky);
            viewHolder.memoQuicky = view.findViewById(R.id.memoQuicky);
            viewHolder.btQuicky = view.findViewById(R.id.textQuicky);
            viewHolder.linearMultInput = view.findViewById(R.id.linearMultInput);
            viewHolder.titleMultInput = view.findViewById(R.id.titleMultInput);
            viewHolder.memoMultInput = view.findViewById(R.id.memoMultInput);
            viewHolder.editMultInput = view.findViewById(R.id.editMultInput);
            viewHolder.buttonLinear = view.findViewById(R.id.buttonlinearadd);
            viewHolder.buttonTitle = view.findViewById(R.id.buttontitle);
            viewHolder.buttonText = view.findViewById(R.id.buttonadd);


            // Required titles end in a red asterisk. Types 7 and 9 append a count limit (at most
            // four, at most one), and every other type renders m3 as m³. Example: position 0, name
            // 水量m3, type 1 gives 1.水量m³*.
            String titleName;
            if (data.get(childPosition).getType().equals("7")) {
                titleName = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多四张) *";
            } else if (data.get(childPosition).getType().equals("9")) {
                titleName = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多一个) *";
            } else {
                titleName = (childPosition + 1) + "." + data.get(childPosition).getName().replace("m3", "m³") + "*";
            }
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(titleName);
            // The number prefix ends at the first dot, which is always the dot after the position
            // because the number holds none; for 1.水量m³* the bold black span covers indices 0 up
            // to 2, the text 1. only.
            int endLength = titleName.indexOf(".");
            style.setSpan(new StyleSpan(Typeface.BOLD), 0, endLength + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, endLength + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the first asterisk is coloured red; in 1.水量m³* it is the last character, at
            // index 6.
            int endLength1 = titleName.indexOf("*");
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bbl_ff0000)), endLength1, endLength1 + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);


            // The title for optional questions gets the same prefix styling, but it ends with a
            // colon and has no red mark.
            String titleName2;
            if (data.get(childPosition).getType().equals("7")) {
                titleName2 = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多四张) :";
            } else if (data.get(childPosition).getType().equals("9")) {
                titleName2 = (childPosition + 1) + "." + data.get(childPosition).getName() + "(最多一个) :";
            } else {
                titleName2 = (childPosition + 1) + "." + data.get(childPosition).getName().replace("m3", "m³") + " : ";
            }
            SpannableStringBuilder style2 = new SpannableStringBuilder();
            style2.append(titleName2);
            int endLength2 = titleName2.indexOf(".");
            style2.setSpan(new StyleSpan(Typeface.BOLD), 0, endLength2 + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            style2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, endLength2 + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // Type 0 is a group of sub-inputs from getNodes() that are edited in ShowDialog; the
            // row label only reports whether they are filled.
            if (data.get(childPosition).getType().equals("0")) {
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.textPop);
                ViewGroup.LayoutParams layoutParams = viewHolder.titlePop.getLayoutParams();
                // The title takes two thirds of the ScreenUtil width and the label one third,
                // rounded down after dividing by three: a width of 1080 gives 720 and 360, and a
                // width of 1000 gives 666 and 333.
                layoutParams.width = (ScreenUtil.getWith(context) / 3) * 2;
                viewHolder.titlePop.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = data.get(childPosition).getTextView().getLayoutParams();
                layoutParams2.width = (ScreenUtil.getWith(context) / 3);
                data.get(childPosition).getTextView().setLayoutParams(layoutParams2);
                data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap does nothing when the bean has no node list or when
                        // OnClickUtil.isFastDoubleClick reports a repeated tap.
                        if ((data.get(childPosition).getNodes() == null) || OnClickUtil.isFastDoubleClick()) {
                            return;
                        }
                        // Passes the label itself so confirming the dialog can mark it filled, and
                        // the bean's own node list so confirmed values land on those nodes.
                        ShowDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getNodes());
                    }
                });

                // Required: the label turns red [点击填写] (tap to fill) as soon as any node is empty,
                // otherwise [已填写] (filled). With node values 5, empty, 7 the loop writes 已填写 for
                // 5, then 点击填写 for the empty one, and stops there.
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(style, TextView.BufferType.SPANNABLE);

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
                    viewHolder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                    // Optional: one non-empty node is enough for [已填写], and the label stays [点击填写]
                    // only when every node is empty. With no nodes, or a null list, neither label
                    // is written.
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
                // Types 1 and 4 share the single-line edit section; type 4 limits the keyboard to
                // decimal numbers.
                viewHolder.linearEditVertical.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    viewHolder.memoEditVertical.setVisibility(View.VISIBLE);
                    viewHolder.memoEditVertical.setText(data.get(childPosition).getMemo());
                } else {
                    viewHolder.memoEditVertical.setVisibility(View.GONE);
                }

                data.get(childPosition).setEditText(viewHolder.editVertical);
                if (data.get(childPosition).getType().equals("4")) {
                    data.get(childPosition).getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }


                // The value is trimmed before the check, so this path expects a non-null value. A
                // blank value leaves the field empty and editable.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    if (data.get(childPosition).getType().equals("4")) {
                        // A type 4 value that StringUtil.isNumber rejects is shown as 0 instead of
                        // the stored text.
                        if (StringUtil.isNumber(data.get(childPosition).getValue())) {
                            data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                        } else {
                            data.get(childPosition).getEditText().setText("0");
                        }
                    } else {
                        data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                    }
                    // Once they hold a value, fields with these three detail codes are disabled.
                    // The right-click handler of the PowerfulEditText then only shows the 无法修改
                    // (cannot modify) toast.
                    if (data.get(childPosition).getDetailCode().equals("jzsgys_0001") || data.get(childPosition).getDetailCode().equals("jzsgys_0002") || data.get(childPosition).getDetailCode().equals("jzsgys_0003")) {
                        data.get(childPosition).getEditText().setEnabled(false);
                        data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                            @Override
                            public void onClick(EditText editText) {
                                showToast("无法修改");
                            }
                        });
                    } else {
                        data.get(childPosition).getEditText().setEnabled(true);
                    }
                } else {
                    data.get(childPosition).getEditText().setEnabled(true);
                }


                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titleEditVertical.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleEditVertical.setText(style2, TextView.BufferType.SPANNABLE);
                }


            } else if (data.get(childPosition).getType().equals("2")) {
                // Type 2 is multiple choice: check boxes go into linearView and the radio group is
                // hidden.
                viewHolder.linearRadio.setVisibility(View.VISIBLE);
                viewHolder.linearView.setVisibility(View.VISIBLE);
                viewHolder.radioGroup.setVisibility(View.GONE);
                addMulView(data.get(childPosition), viewHolder.linearView);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titleRadio.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleRadio.setText(style2, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    viewHolder.memoRadio.setVisibility(View.VISIBLE);
                    viewHolder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    viewHolder.memoRadio.setVisibility(View.GONE);
                }

            } else if (data.get(childPosition).getType().equals("3")) {
                // Type 3 is single choice: the radio group is shown and the check box container is
                // hidden.
                viewHolder.linearRadio.setVisibility(View.VISIBLE);
                viewHolder.linearView.setVisibility(View.GONE);
                viewHolder.radioGroup.setVisibility(View.VISIBLE);
                addSinView(data.get(childPosition), viewHolder.radioGroup);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titleRadio.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleRadio.setText(style2, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    viewHolder.memoRadio.setVisibility(View.VISIBLE);
                    viewHolder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    viewHolder.memoRadio.setVisibility(View.GONE);
                }

            } else if (data.get(childPosition).getType().equals("5")) {
                // Type 5 offers a one-level picker whose options are the comma-separated
                // getSelectItem() text, so that text must be non-null here. For example, A,B,C
                // yields three options.
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }
                String mSlecteItem_String = data.get(childPosition).getSelectItem();
                String[] mSlecteItem_Array = mSlecteItem_String.split(",");
                List<SpinnerBean> mPV_Data = new ArrayList<>();
                for (int i = 0; i < mSlecteItem_Array.length; i++) {
                    SpinnerBean spinnerBean = new SpinnerBean();
                    spinnerBean.setCityName(mSlecteItem_Array[i]);
                    mPV_Data.add(spinnerBean);
                }
                // The parsed options are stored on the bean, and the click handler reads them back
                // from the bean at tap time.
                data.get(childPosition).setSpinnerBeanList(mPV_Data);
                data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((null != data.get(childPosition).getSpinnerBeanList() && data.get(childPosition).getSpinnerBeanList().size() > 0)) {
                            initOptionPicker(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSpinnerBeanList());
                        }
                    }
                });
                // An empty value shows the hint 点击选择 (tap to choose) plus the name, so the
                // TextView's text stays empty until an option is picked.
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
            } else if (data.get(childPosition).getType().equals("6")) {
                // Type 6 is a date field filled by initTimePicker; the title and the label each
                // take half the screen width.
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.textPop);

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                ViewGroup.LayoutParams layoutParams = viewHolder.titlePop.getLayoutParams();
                layoutParams.width = (ScreenUtil.getWith(context) / 2);
                viewHolder.titlePop.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = data.get(childPosition).getTextView().getLayoutParams();
                layoutParams2.width = (ScreenUtil.getWith(context) / 2);
                data.get(childPosition).getTextView().setLayoutParams(layoutParams2);
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
                data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initTimePicker(data.get(childPosition).getTextView());
                    }
                });
            } else if (data.get(childPosition).getType().equals("8")) {
                // Type 8 is a free text field with an underlined shortcut that replaces whatever
                // was typed with 符合 (conforms).
                viewHolder.linearQuicky.setVisibility(View.VISIBLE);
                data.get(childPosition).setEditText(viewHolder.editQuicky);
                viewHolder.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                viewHolder.btQuicky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Writes through the EditText stored on the bean, which is this row's
                        // editQuicky.
                        data.get(childPosition).getEditText().setText("符合");
                    }
                });


                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                }

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titleQuicky.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleQuicky.setText(style2, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    viewHolder.memoQuicky.setVisibility(View.VISIBLE);
                    viewHolder.memoQuicky.setText(data.get(childPosition).getMemo());
                } else {
                    viewHolder.memoQuicky.setVisibility(View.GONE);
                }
            } else if (data.get(childPosition).getType().equals("10")) {
                // Type 10 uses the multi-line input section. Like types 1 and 8, it only fills in
                // a non-blank value and otherwise leaves the field as inflated.
                viewHolder.linearMultInput.setVisibility(View.VISIBLE);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titleMultInput.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titleMultInput.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    viewHolder.memoMultInput.setVisibility(View.VISIBLE);
                    viewHolder.memoMultInput.setText(data.get(childPosition).getMemo());
                } else {
                    viewHolder.memoMultInput.setVisibility(View.GONE);
                }


                data.get(childPosition).setEditText(viewHolder.editMultInput);
                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                }
            } else if (data.get(childPosition).getType().equals("11")) {
                // Type 11 works like type 5, except that null or empty option text is tolerated.
                // In that case no list is stored, so a tap opens nothing unless the bean already
                // carries a spinner list.
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }
                if (!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())) {
                    String mSlecteItem_String = data.get(childPosition).getSelectItem();
                    String[] mSlecteItem_Array = mSlecteItem_String.split(",");
                    List<SpinnerBean> mPV_Data = new ArrayList<>();
                    for (int i = 0; i < mSlecteItem_Array.length; i++) {
                        SpinnerBean spinnerBean = new SpinnerBean();
                        spinnerBean.setCityName(mSlecteItem_Array[i]);
                        mPV_Data.add(spinnerBean);
                    }
                    data.get(childPosition).setSpinnerBeanList(mPV_Data);
                }
                data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((null != data.get(childPosition).getSpinnerBeanList() && data.get(childPosition).getSpinnerBeanList().size() > 0)) {
                            initOptionPicker(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSpinnerBeanList());
                        }
                    }
                });
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
            } else if (data.get(childPosition).getType().equals("12") || data.get(childPosition).getType().equals("13")) {
                // Types 12 and 13 pick several options through showMultDialog. The choice ends up
                // comma-joined in this TextView, and that same text preselects the options the
                // next time the dialog opens.
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }

                data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while the bean has no option text.
                        if(!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())){
                            showMultDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSelectItem());
                        }
                    }
                });
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("请选择");
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
            } else if (data.get(childPosition).getType().equals("14")) {
                // Type 14 leaves file handling to BuildingPhotoFileActivity. Here the label only
                // shows whether a value exists: 已上传 (uploaded) in the finished colour, or the hint
                // 去上传 (go upload).
                viewHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.titlePop.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.titlePop.setText(style2, TextView.BufferType.SPANNABLE);
                }
                ViewGroup.LayoutParams layoutParams = viewHolder.titlePop.getLayoutParams();
                layoutParams.width = (ScreenUtil.getWith(context) / 2);
                viewHolder.titlePop.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = data.get(childPosition).getTextView().getLayoutParams();
                layoutParams2.width = (ScreenUtil.getWith(context) / 2);
                data.get(childPosition).getTextView().setLayoutParams(layoutParams2);
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("去上传");
                } else {
                    data.get(childPosition).getTextView().setText("已上传");
                    data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.addfinish));
                }
                data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored value travels as filePath and the name as type, under request
                        // code 1908; only the view text changes here, never the bean.
                        Intent intent = new Intent(context, BuildingPhotoFileActivity.class);
                        intent.putExtra("type", data.get(childPosition).getName());
                        intent.putExtra("filePath", data.get(childPosition).getValue());
                        intent.putExtra("positionGroup", groupPosition);
                        intent.putExtra("positionChild", childPosition);
                        context.startActivityForResult(intent, 1908);

                    }
                });
            } else if (data.get(childPosition).getType().equals("15")) {
                // Type 15 is a button row that opens BuildingAddInfoActivity. Its label reads
                // 编辑/添加 (edit/add) in the fill colour while the value is empty, and 已上传 once it is
                // set.
                viewHolder.buttonLinear.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.buttonText);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.buttonTitle.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.buttonTitle.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (StringUtil.isNullOrEmpty(data.get(childPosition).getValue())) {
                    data.get(childPosition).getTextView().setText("编辑/添加");
                    data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.addfill));
                } else {
                    data.get(childPosition).getTextView().setText("已上传");
                    data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.addfinish));
                }

                if (!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())) {
                    // first entry is the update URL, the rest are "param=value" pairs
                    String mSlecteItem_String = data.get(childPosition).getSelectItem();
                    // Splits on semicolons. For url;a=1;b the first piece becomes the update URL,
                    // a gets value 1, and b, having no equals sign, gets an empty value.
                    String[] mSlecteItem_Array = mSlecteItem_String.split(";");
                    List<UpdateAndBean> mData = new ArrayList<>();

                    for (int i = 0; i < mSlecteItem_Array.length; i++) {
                        if (i == 0) {
                            data.get(childPosition).setUpdateUrlString(mSlecteItem_Array[i]);
                        } else {
                            UpdateAndBean spinnerBean = new UpdateAndBean();
                            String text = mSlecteItem_Array[i];

                            if (text.contains("=")) {
                                // Splitting on = keeps the last piece as the value, so a=1=2
                                // yields value 2. a= splits to just a, which leaves the value
                                // unset.
                                String[] split = text.split("=");
                                for (int j = 0; j < split.length; j++) {
                                    if (j == 0) {
                                        spinnerBean.setParams(split[0]);
                                    } else {
                                        spinnerBean.setValue(split[j]);
                                    }
                                }
                            } else {
                                spinnerBean.setParams(mSlecteItem_Array[i]);
                                spinnerBean.setValue("");
                            }
                            mData.add(spinnerBean);
                        }
                    }
                    data.get(childPosition).setUpdateAndBeanArrayList(mData);
                }

                // The change flag is reset to 0 every time this row is built.
                data.get(childPosition).setIsChangeString("0");


                viewHolder.buttonLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BuildingAddInfoActivity.class);
                        intent.putExtra("intentReportIdInfo", intentReportIdInfo);
                        // The whole bean goes in as an extra, so it must match a putExtra overload
                        // such as Serializable or Parcelable.
                        intent.putExtra("beans", data.get(childPosition));
                        intent.putExtra("positionGroup", groupPosition);
                        intent.putExtra("positionChild", childPosition);
                        // Request code 1909 identifies results from this screen in the hosting
                        // Activity.
                        context.startActivityForResult(intent, 1909);

                    }
                });
            } else if (data.get(childPosition).getType().equals("16")) {
                // Type 16 mirrors type 15, with these differences: the labels are 去填写/已填写 (go
                // fill/filled), the target is BuildingWaterVolumeActivity, the request code is
                // 1907, and the intentReportIdInfoBefore extra is added.
                viewHolder.buttonLinear.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(viewHolder.buttonText);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    viewHolder.buttonTitle.setText(style, TextView.BufferType.SPANNABLE);
                } else {
                    viewHolder.buttonTitle.setText(style2, TextView.BufferType.SPANNABLE);
                }

                if (StringUtil.isNullOrEmpty(data.get(childPosition).getValue())) {
                    data.get(childPosition).getTextView().setText("去填写");
                    data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.addfill));
                } else {
                    data.get(childPosition).getTextView().setText("已填写");
                    data.get(childPosition).getTextView().setTextColor(context.getResources().getColor(R.color.addfinish));
                }

                if (!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())) {
                    // first entry is the update URL, the rest are "param=value" pairs
                    String mSlecteItem_String = data.get(childPosition).getSelectItem();
                    // Same parsing as type 15: the first semicolon piece is the URL and the rest
                    // are param=value pairs.
                    String[] mSlecteItem_Array = mSlecteItem_String.split(";");
                    List<UpdateAndBean> mData = new ArrayList<>();

                    for (int i = 0; i < mSlecteItem_Array.length; i++) {
                        if (i == 0) {
                            data.get(childPosition).setUpdateUrlString(mSlecteItem_Array[i]);
                        } else {
                            UpdateAndBean spinnerBean = new UpdateAndBean();
                            String text = mSlecteItem_Array[i];

                            if (text.contains("=")) {
                                String[] split = text.split("=");
                                for (int j = 0; j < split.length; j++) {
                                    if (j == 0) {
                                        spinnerBean.setParams(split[0]);
                                    } else {
                                        spinnerBean.setValue(split[j]);
                                    }
                                }
                            } else {
                                spinnerBean.setParams(mSlecteItem_Array[i]);
                                spinnerBean.setValue("");
                            }
                            mData.add(spinnerBean);
                        }
                    }
                    data.get(childPosition).setUpdateAndBeanArrayList(mData);
                }

                data.get(childPosition).setIsChangeString("0");

                viewHolder.buttonLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, BuildingWaterVolumeActivity.class);
                        intent.putExtra("intentReportIdInfo", intentReportIdInfo);
                        intent.putExtra("intentReportIdInfoBefore", intentReportIdInfoBefore);
                        intent.putExtra("beans", data.get(childPosition));
                        intent.putExtra("positionGroup", groupPosition);
                        intent.putExtra("positionChild", childPosition);
                        context.startActivityForResult(intent, 1907);

                    }
                });
            }
        } else {
            // The row already shows this very bean, so nothing is rebound; the holder is only read
            // back from the tag.
            viewHolder = (ViewHolder) view.getTag();
        }

        return view;
    }

    /**
     * Builds one RadioButton per comma-separated option, with ids 0 to n-1 in option order. It
     * checks the button whose text equals the bean's value exactly. The option list stored on the
     * bean carries checked flags, which the listener keeps in step with the user's choice.
     */
    private void addSinView(final QuestionSecondBean data, final RadioGroup childHolder) {
        // Clears any selection the group held before the buttons are added.
        childHolder.clearCheck();
        String mSlecteItem_String = data.getSelectItem();
        String[] mSlecteItem_Array = mSlecteItem_String.split(",");
        List<QuestionSelectBean> mData = new ArrayList<>();

        for (int i = 0; i < mSlecteItem_Array.length; i++) {
            QuestionSelectBean ddList = new QuestionSelectBean();
            ddList.setOrdd_name(mSlecteItem_Array[i]);
            ddList.setId(i);
            mData.add(ddList);
        }
        data.setOaResearchDdLists(mData);

        for (final QuestionSelectBean subData : data.getOaResearchDdLists()) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setPadding(5, 10, 5, 10);
            radioButton.setText(subData.getOrdd_name());
            radioButton.setTextSize(COMPLEX_UNIT_SP, 14);
            radioButton.setId(subData.getId());
            radioButton.setChecked(false);
            radioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radiobutton_bg));
            //设置单行显示，不换行
            radioButton.setSingleLine();
            // Matching uses the whole value: with options A,B and value A,B, no button is checked.
            if (radioButton.getText().toString().equals(data.getValue())) {
                subData.setCheckRadio(true);
                radioButton.setChecked(true);
                childHolder.check(radioButton.getId());
            } else {
                subData.setCheckRadio(false);
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()

            {

                @Override
                public void onCheckedChanged(CompoundButton
                                                     buttonView, boolean isChecked) {

                    // Only a newly checked button acts. It clears the group, unflags every option,
                    // then flags and re-checks itself, so exactly one option ends up flagged.
                    if (isChecked) {
                        childHolder.clearCheck();
                        for (QuestionSelectBean subData : data.getOaResearchDdLists()) {
                            subData.setCheckRadio(false);
                        }
                        // Here subData again names the option captured for this button, because
                        // the loop variable above has gone out of scope.
                        subData.setCheckRadio(true);
                        buttonView.setChecked(true);

                    }
                }
            });
            childHolder.addView(radioButton);
        }


    }

    /**
     * Builds one CheckBox per comma-separated option and checks those whose text appears among the
     * comma-separated values; with options A,B,C and value A,C, boxes A and C start checked. Each
     * CheckBox is stored on its option bean, so later code can read the current choice from the
     * boxes instead of the value string.
     */
    private void addMulView(final QuestionSecondBean data, LinearLayout childHolder) {

        String mSlecteItem_String = data.getSelectItem();
        String[] mSlecteItem_Array = mSlecteItem_String.split(",");
        List<QuestionSelectBean> mData = new ArrayList<>();

        for (int i = 0; i < mSlecteItem_Array.length; i++) {
            QuestionSelectBean ddList = new QuestionSelectBean();
            ddList.setOrdd_name(mSlecteItem_Array[i]);
            ddList.setId(i);
            mData.add(ddList);
        }
        data.setOaResearchDdLists(mData);

        String value = data.getValue();
        // The value must be non-null. An empty value splits to a single empty entry, which matches
        // only an empty option.
        List<String> checkString = Arrays.asList(value.split(","));
        for (final QuestionSelectBean subData : data.getOaResearchDdLists()) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setPadding(5, 10, 5, 10);
            checkBox.setText(subData.getOrdd_name());
            checkBox.setTextSize(COMPLEX_UNIT_SP, 14);
            checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.radiobutton_bg));
            subData.setCheckBox(checkBox);
            if (checkString.contains(checkBox.getText().toString())) {
                subData.getCheckBox().setChecked(true);
            } else {
                subData.getCheckBox().setChecked(false);
            }
            childHolder.addView(checkBox);
        }
    }

    /**
     * Shows a one-level picker over spinnerBeans; on confirm it writes the chosen entry's
     * getCityName() into textView. Only options1 is used because the picker gets a single list,
     * and the bean itself is not updated here.
     */
    private void initOptionPicker(TextView textView, String titleB, List<SpinnerBean> spinnerBeans) {
        //条件选择器
        //返回的分别是三个级别的选中位置
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                textView.setText(spinnerBeans.get(options1).getCityName());
            }
        }).setTitleText(titleB)
                .setSubCalSize(16).setTitleSize(16)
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


        // setPicker receives the same list that the listener indexes, so options1 is always a
        // valid index into spinnerBeans.
        pickerView.setPicker(spinnerBeans);
        pickerView.show();
    }

    /**
     * Shows a date picker with only year, month and day columns, then writes the picked date into
     * textView as text from DateUtil.getTime.
     */
    private void initTimePicker(TextView textView) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = DateUtil.getTime(date);
                // Only the view changes; the bean's value is not updated here.
                textView.setText(dateStr);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isDialog(false)
                .build();

        pvTime.show();
    }

    /**
     * Opens a dialog listing the comma-separated options in strings, with textView's current
     * comma-separated text as the preselection; both lists go to MulAdapter.
     */
    public void showMultDialog(TextView textView, String title, String strings) {
        final ArrayList<String> list = new ArrayList<>(Arrays.asList(strings.split(",")));
        // When textView shows only its hint, its text is empty, so the preselection is a single
        // empty string.
        ArrayList<String> listString = new ArrayList<>(Arrays.asList(textView.getText().toString().split(",")));
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            // The custom layout is put into the dialog's window after show(). When there is no
            // window, none of the views or handlers below are set up.
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleTv = window.findViewById(R.id.title);
            ListView mListView = window.findViewById(R.id.listl);
            titleTv.setText(title + " （可多选）");
            Button btUpdate = window.findViewById(R.id.no);
            Button btVersion = window.findViewById(R.id.ok);
            MulAdapter adapter = new MulAdapter(list, listString);
            mListView.setAdapter(adapter);
            btUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            btVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getChoose() is printed as a list, then brackets, spaces and the word null
                    // are stripped, so [A, B] becomes A,B. If nothing is left, the dialog stays
                    // open with a 请选择 (please choose) toast.
                    if ((adapter.getChoose().size() > 0) && adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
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
        // Touches outside the dialog do not dismiss it; the two buttons close it explicitly.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    //弹框
    public void ShowDialog(TextView textView, String title, final List<QuestionThreeBean> list) {


        // Edits a row's grouped nodes in a dialog. Each node's working copy (editInput) is first
        // seeded from its saved value, and a non-numeric type 4 value is seeded as 0. Every open
        // therefore starts from the last confirmed values, dropping any edits that were cancelled.
        for (int i = 0; i < list.size(); i++) {
            if (StringUtil.isNullOrEmpty(list.get(i).getValue())) {
                list.get(i).setEditInput(list.get(i).getValue());
            } else {
                if (list.get(i).getType().equals("4")) {
                    if (StringUtil.isNumber(list.get(i).getValue())) {
                        list.get(i).setEditInput(list.get(i).getValue());
                    } else {
                        list.get(i).setEditInput("0");
                    }
                } else {
                    list.get(i).setEditInput(list.get(i).getValue());
                }
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleTv = window.findViewById(R.id.title);
            TextView memoTv = window.findViewById(R.id.memoTv);

            ListView mListView = window.findViewById(R.id.listl);

            titleTv.setText(title.replace("m3", "m³"));
            // The extra note is shown only when the title contains 其他用水水量 (other water volume).
            if (title.contains("其他用水水量")) {
                memoTv.setVisibility(View.VISIBLE);
                memoTv.setText("注：请填写基建用水、实验用水、外供用水等，并在最下方备注栏详细说明。");
            }
            final ListInputAdapter adapter = new ListInputAdapter(list);
            mListView.setAdapter(adapter);

            Button btUpdate = window.findViewById(R.id.no);
            Button btVersion = window.findViewById(R.id.ok);
            Button btInput = window.findViewById(R.id.input);
            Button btCopy = window.findViewById(R.id.copy);
            // Fills every working copy with 0 and refreshes the list; saved values stay unchanged
            // until confirm.
            btInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        list.get(i1).setEditInput("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            btCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the first node's entry into every node, or shows a toast if it is
                    // empty. It reads list.get(0), so it needs at least one node.
                    if (TextUtils.isEmpty(list.get(0).getEditInput())) {
                        showToast("请填写" + list.get(0).getName());
                    } else {
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            list.get(i1).setEditInput(list.get(0).getEditInput());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // Cancel writes nothing to the nodes' values; unconfirmed working copies are
            // overwritten by the seeding on the next open.
            btUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });


            btVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks nodes in order and stops at the first failure with a toast: a blank
                    // entry fails, and so does a type 4 entry that starts or ends with a dot, so
                    // .5 and 12. fail while 0.5 passes. isSure is true after the loop only if
                    // every node passed; an empty list leaves it false and keeps the dialog open.
                    Boolean isSure = false;
                    for (int i = 0; i < list.size(); i++) {
                        String inputString = list.get(i).getEditInput() == null ? "" : list.get(i).getEditInput().trim();
                        if (TextUtils.isEmpty(inputString)) {
                            String toastString = "请填写" + list.get(i).getName();
                            showToast(toastString);
                            isSure = false;
                            break;
                        }
                        if (list.get(i).getType().equals("4")) {
                            if (inputString.startsWith(".") || inputString.endsWith(".")) {
                                String toastString = list.get(i).getName().replace("m3", "m³") + "不符合格式";
                                showToast(toastString);
                                isSure = false;
                                break;
                            } else {
                                isSure = true;
                            }
                        } else {
                            isSure = true;
                        }
                    }

                    if (isSure) {
                        String testString = "[已填写]";
                        textView.setText(testString);
                        textView.setTextColor(context.getResources().getColor(R.color.addfinish));
                        // Commits only after every check passes. Each trimmed entry becomes the
                        // node's value and is flagged as modified, and the row label has already
                        // turned [已填写] above.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setValue(list.get(i).getEditInput().trim());
                            list.get(i).setModify(true);
                        }
                        if (alertDialog != null && textView.getText().toString().equals(testString)) {
                            alertDialog.dismiss();
                        }
                    }


                }
            });
        }
        // Touches outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM when its own content has no text inputs, which
        // keeps the soft keyboard away. Clearing the flag lets the input fields in the custom list
        // receive typing.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * Every message from this adapter shows for the short duration, centred on the screen.
     */
    public void showToast(String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);//消息居中显示
        toast.show();
    }

    /**
     * Holds one row's views and the bean the row was built for; getView compares that bean to
     * decide whether the row can be reused.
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
        LinearLayout linearQuicky;
        PowerfulEditText editQuicky;
        EllipsizeTextView titleQuicky;
        TextView memoQuicky;
        TextView btQuicky;
        LinearLayout linearMultInput;
        EllipsizeTextView titleMultInput;
        TextView memoMultInput;
        PowerfulEditText editMultInput;
        LinearLayout buttonLinear;
        EllipsizeTextView buttonTitle;
        TextView buttonText;
        /**
         * Identity of the bound item; getView compares it by reference, never by equality.
         */
        QuestionSecondBean bean;

    }
}
