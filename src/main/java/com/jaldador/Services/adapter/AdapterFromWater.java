/*
 * Builds one form row per QuestionSecondBean, choosing the widgets from the bean's type code: "0"
 * grouped sub-fields edited in ShowDialog, "1"/"4" text or numeric input, "3" radio buttons, "2"
 * checkboxes, "5"/"11" an options picker, "6" a date picker, "7"/"9" picture and video grids, "8"
 * an input with a quick-fill link, "10" a second input row, and "12"/"13" a multi-choice dialog.
 * getView inflates and binds each row and stores that row's widgets back on the bean (setTextView,
 * setEditText, option CheckBoxes). The listeners it installs open the pickers and dialogs below.
 * Those write their results into the stored widgets or, for grouped fields, into the sub-beans.
 * When editFlag is "1", inputs are disabled or their taps only show a toast. Every picture row
 * shares the one GridImageAdapter passed in, and every video row shares the one GridVideoAdapter.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.QuestionSelectBean;
import com.jaldador.Services.bean.QuestionThreeBean;
import com.jaldador.Services.bean.SpinnerBean;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.MaxLengthFilterUtils;
import com.jaldador.Utils.ToolUtil.OnClickUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.ScreenUtil;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.EllipsizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A BaseAdapter over the caller's list, held by reference, so changes the caller makes to the list
 * or its beans are seen by later getView calls.
 */
public class AdapterFromWater extends BaseAdapter {

    /**
     * Form items, one row each; beans in this list are mutated here (stored widgets, rebuilt
     * option lists, and values committed by ShowDialog).
     */
    private List<QuestionSecondBean> data;
    private Context context;
    /**
     * Grid adapter attached to every type "7" row; a row with a non-empty value replaces this
     * adapter's URL list before attaching it.
     */
    private GridImageAdapter mAdapter;
    /**
     * "1" switches every row to read-only mode (inputs disabled, taps answered with a toast); any
     * other value allows editing. It is compared with equals on each binding, so it must not be
     * null.
     */
    private String editFlag;
    /**
     * Video counterpart of mAdapter, attached to every type "9" row.
     */
    private GridVideoAdapter videoAdapter;

    /**
     * Only stores the arguments; no row is built until the list asks for views through getView.
     */
    public AdapterFromWater(Context context, List<QuestionSecondBean> data,
                            GridImageAdapter mAdapter, String editFlag,
                            GridVideoAdapter videoAdapter) {
        this.data = data;
        this.context = context;
        this.mAdapter = mAdapter;
        this.editFlag = editFlag;
        this.videoAdapter = videoAdapter;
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
        // The position doubles as the id, so an id does not follow its item if the list is
        // reordered.
        return position;
    }

    /**
     * Returns a bound row for childPosition. A convertView is returned unchanged only when its
     * ViewHolder was bound to the very same bean object (a reference comparison, not equals).
     * Otherwise a fresh item_service_child is inflated and fully bound. Binding first builds both
     * title variants, then takes one branch picked by getType(), which shows that type's section
     * and wires widgets and listeners. A type code matched by no branch gets no section made
     * visible by this method.
     */
    @Override
    public View getView(final int childPosition, View convertView, ViewGroup parent) {
        //获取子视图
        if (convertView == null || ((ViewHolder) convertView.getTag()).bean != data.get(childPosition)) {
            // Inflated with a null parent, so the root's layout_* attributes are not resolved
            // against the ListView. The holder is set as tag before binding so later calls can
            // compare its bean.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_child, null);
            ViewHolder holder = new ViewHolder();
            holder.bean = data.get(childPosition);
            //控件和子视图映射
            convertView.setTag(holder);
            //各种控件负值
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
            // Title for required items: an optional "N." serial prefix, the name, a limit note for
            // picture ("7") and video ("9") rows, and a trailing "*". For other types, "m3" in the
            // name becomes "m³". Example: serial "3", type "4", name "用水量m3" gives "3.用水量m³*".
            String sInput;
            // A serial number of "0" means no "N." prefix is added.
            if (data.get(childPosition).getSerialNumber().equals("0")) {
                if (data.get(childPosition).getType().equals("7"))
                    sInput = data.get(childPosition).getName() + "(最多四张) *";
                else if (data.get(childPosition).getType().equals("9"))
                    sInput = data.get(childPosition).getName() + "(最多一个) *";
                else
                    sInput = data.get(childPosition).getName().replace("m3", "m³") + "*";
            } else {
                if (data.get(childPosition).getType().equals("7"))
                    sInput = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多四张) *";
                else if (data.get(childPosition).getType().equals("9"))
                    sInput = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多一个) *";
                else
                    sInput = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName().replace("m3", "m³") + "*";
            }
            // ssb is the styled title for required items; each branch below picks ssb or sbb
            // depending on whether getIsRequired() equals "1".
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(sInput);
            // The bold black spans cover everything up to and including the first '.'; for
            // "3.用水量m³*" indexOf is 1, so characters 0..1 ("3.") are styled.
            int indexOf = sInput.indexOf(".");
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(bold, 0, indexOf + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, indexOf + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the first '*' is colored red; in "3.用水量m³*" it sits at index 7, so the span is
            // 7..8.
            int star = sInput.indexOf("*");
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.bbl_ff0000)), star, star + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Title for optional items: the same prefix and name rules, but it ends in ":" (or " :
            // " for other types) instead of a red star.
            String sCol;
            if (data.get(childPosition).getSerialNumber().equals("0")) {
                if (data.get(childPosition).getType().equals("7"))
                    sCol = data.get(childPosition).getName() + "(最多四张) :";
                else if (data.get(childPosition).getType().equals("9"))
                    sCol = data.get(childPosition).getName() + "(最多一个) :";
                else
                    sCol = data.get(childPosition).getName().replace("m3", "m³") + " : ";
            } else {
                if (data.get(childPosition).getType().equals("7"))
                    sCol = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多四张) :";
                else if (data.get(childPosition).getType().equals("9"))
                    sCol = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多一个) :";
                else
                    sCol = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName().replace("m3", "m³") + " : ";
            }
            // Only the serial prefix is styled in this variant; no red marker is added.
            SpannableStringBuilder sbb = new SpannableStringBuilder();
            sbb.append(sCol);
            int index = sCol.indexOf(".");
            StyleSpan boldi = new StyleSpan(Typeface.BOLD);
            sbb.setSpan(boldi, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Type "0": a group of sub-fields (getNodes()) edited together in ShowDialog; the row
            // itself only shows a fill status.
            if (data.get(childPosition).getType().equals("0"))
            {
                //2.准备好控件，为控件设置内容
                holder.linearPop.setVisibility(View.VISIBLE);
                // The bean keeps this row's TextView; ShowDialog later writes "[已填写]" into it
                // after a successful OK.
                data.get(childPosition).setTextView(holder.textPop);
                // The title and the status each take half of the width returned by
                // ScreenUtil.getWith, the same split the date row uses.
                ViewGroup.LayoutParams vl = holder.titlePop.getLayoutParams();
                vl.width = ScreenUtil.getWith(context) / 2;
                holder.titlePop.setLayoutParams(vl);
                ViewGroup.LayoutParams vll = data.get(childPosition).getTextView().getLayoutParams();
                vll.width = ScreenUtil.getWith(context) / 2;
                data.get(childPosition).getTextView().setLayoutParams(vll);
                // In read-only mode the status stays tappable, but a tap only shows a toast.
                if (editFlag.equals("1")) {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                } else {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens only when nodes exist; a tap that OnClickUtil reports as a
                            // fast repeat is ignored.
                            if (data.get(childPosition).getNodes() != null) {
                                // preventing double click
                                if (OnClickUtil.isFastDoubleClick()) {
                                    return;
                                }
                                ShowDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(),
                                        data.get(childPosition).getMemo(), data.get(childPosition).getNodes());
                            }

                        }
                    });
                }
                // Required group: the loop stops at the first node with an empty value and shows
                // red "[点击填写]", so "[已填写]" remains only when every node has a value. Example:
                // values ["5", "", "7"] end on "[点击填写]". With an empty node list the status text
                // is not set at all.
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(ssb, TextView.BufferType.SPANNABLE);
                    for (int w = 0; w < data.get(childPosition).getNodes().size(); w++) {
                        if (TextUtils.isEmpty(data.get(childPosition).getNodes().get(w).getValue())) {
                            data.get(childPosition).getTextView().setText("[点击填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                            break;
                        } else {
                            data.get(childPosition).getTextView().setText("[已填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        }
                    }
                } else {
                    holder.titlePop.setText(sbb, TextView.BufferType.SPANNABLE);
                    // The optional group uses the opposite rule: it stops at the first node that
                    // has a value and shows "[已填写]", so one filled node is enough. Example: ["",
                    // "5", ""] ends on "[已填写]"; all empty ends on "[点击填写]".
                    for (int w = 0; w < data.get(childPosition).getNodes().size(); w++) {
                        if (TextUtils.isEmpty(data.get(childPosition).getNodes().get(w).getValue())) {
                            data.get(childPosition).getTextView().setText("[点击填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                        } else {
                            data.get(childPosition).getTextView().setText("[已填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                            break;
                        }
                    }
                }

            } else if (data.get(childPosition).getType().equals("1") || data.get(childPosition).getType().equals("4")) {
                // Types "1" and "4" share one PowerfulEditText row; "4" differs only in its
                // numeric keyboard and the number check on the shown value.
                holder.linearEditVertical.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    holder.memoEditVertical.setVisibility(View.VISIBLE);
                    holder.memoEditVertical.setText(data.get(childPosition).getMemo());
                } else {
                    holder.memoEditVertical.setVisibility(View.GONE);
                }
                // The bean keeps a reference to this row's EditText; the rest of this branch
                // reaches the input through that reference.
                data.get(childPosition).setEditText(holder.editVertical);
                if (data.get(childPosition).getType().equals("4")) {
                    // Decimal numbers only; the signed flag is absent, so the number key listener
                    // accepts no minus sign.
                    data.get(childPosition).getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }
                // The item named "联系人" is capped at 10 characters through MaxLengthFilterUtils.
                if (data.get(childPosition).getName().equals("联系人")) {
                    data.get(childPosition).getEditText().setFilters(new InputFilter[]{new MaxLengthFilterUtils(10)});
                }
                // Read-only: the input is disabled, and its right-click listener only shows a
                // toast.
                if (editFlag.equals("1")) {
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                }
                // An empty stored value (blank after trim) is prefilled from SPUtil for four
                // specific item names. Each key is used only when SPUtil returns a non-empty
                // string; otherwise the field stays blank. A non-empty stored value always takes
                // priority over these defaults.
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    if (data.get(childPosition).getName().equals("单位名称")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessName")))
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessName"));
                    } else if (data.get(childPosition).getName().equals("用水地址")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessAddress")))
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessAddress"));
                    } else if (data.get(childPosition).getName().equals("用户号")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("BusinessCode")))
                            data.get(childPosition).getEditText().setText(SPUtil.getString("BusinessCode"));
                    } else if (data.get(childPosition).getName().equals("联系电话")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("Count")))
                            data.get(childPosition).getEditText().setText(SPUtil.getString("Count"));
                    }
                } else {
                    // A type "4" value that StringUtil.isValidNumber rejects is shown as "0"; the
                    // bean's own value is not changed here.
                    if (data.get(childPosition).getType().equals("4")) {
                        if (!StringUtil.isValidNumber(data.get(childPosition).getValue()))
                            data.get(childPosition).getEditText().setText("0");
                        else
                            data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                    } else {
                        data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                    }
                }
                // Required items get the red-star title ssb and others get sbb; every branch
                // repeats this choice for its own title widget.
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleEditVertical.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleEditVertical.setText(sbb, TextView.BufferType.SPANNABLE);
                }
            } else if (data.get(childPosition).getType().equals("3"))   //单选
            {
                // Type "3": single choice. The checkbox container linearView is hidden and the
                // RadioGroup is shown; types "2" and "3" share the same title and memo widgets.
                holder.linearRadio.setVisibility(View.VISIBLE);
                holder.linearView.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.VISIBLE);
                if (editFlag.equals("1")) {
                    // Disabling a ViewGroup does not disable its children; addSinView disables
                    // each RadioButton itself in read-only mode.
                    holder.radioGroup.setEnabled(false);
                }
                // Rebuilds the option list from getSelectItem() and adds the buttons to this
                // freshly inflated group.
                addSinView(data.get(childPosition), holder.radioGroup);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleRadio.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleRadio.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    holder.memoRadio.setVisibility(View.VISIBLE);
                    holder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    holder.memoRadio.setVisibility(View.GONE);
                }
            } else if (data.get(childPosition).getType().equals("2"))  //多选
            {
                holder.linearRadio.setVisibility(View.VISIBLE);
                holder.linearView.setVisibility(View.VISIBLE);
                holder.radioGroup.setVisibility(View.GONE);
                // Type "2": multiple choice, with checkboxes added to linearView by addMulView.
                addMulView(data.get(childPosition), holder.linearView);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleRadio.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleRadio.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    holder.memoRadio.setVisibility(View.VISIBLE);
                    holder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    holder.memoRadio.setVisibility(View.GONE);
                }
            } else if (data.get(childPosition).getType().equals("5") || data.get(childPosition).getType().equals("11")) {
                // Types "5" and "11": one value chosen from the comma-separated getSelectItem() in
                // an options picker.
                holder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(holder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(sbb, TextView.BufferType.SPANNABLE);
                }

                // Each comma-separated entry becomes a SpinnerBean, so "A,B,C" gives three
                // entries; an empty string still splits into one empty entry.
                String[] split = data.get(childPosition).getSelectItem().split(",");
                List<SpinnerBean> list = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    SpinnerBean spinnerBean = new SpinnerBean();
                    spinnerBean.setCityName(split[i]);
                    list.add(spinnerBean);
                }
                // Stored on the bean; the click handler reads the list back from the bean, not
                // from this local.
                data.get(childPosition).setSpinnerBeanList(list);

                if (editFlag.equals("1")) {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                } else {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.get(childPosition).getSpinnerBeanList() != null) {
                                if (data.get(childPosition).getSpinnerBeanList().size() > 0)
                                    initOptionPicker(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSpinnerBeanList());
                            }
                        }
                    });
                }
                // An empty value shows a "点击选择" + name hint; otherwise the saved choice is shown
                // as text, which a later pick overwrites.
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
            } else if (data.get(childPosition).getType().equals("6")) {
                // Type "6": a date field whose picker writes year-month-day text into the row's
                // TextView.
                holder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(holder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                // The same half-screen width split as the type "0" row.
                ViewGroup.LayoutParams v = holder.titlePop.getLayoutParams();
                v.width = ScreenUtil.getWith(context) / 2;

                holder.titlePop.setLayoutParams(v);
                ViewGroup.LayoutParams vp = data.get(childPosition).getTextView().getLayoutParams();
                vp.width = ScreenUtil.getWith(context) / 2;
                data.get(childPosition).getTextView().setLayoutParams(vp);

                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
                if (editFlag.equals("1")) {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                } else {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap builds and shows a new TimePickerView for this row's
                            // TextView.
                            initTimePicker(data.get(childPosition).getTextView());
                        }
                    });
                }
            } else if (data.get(childPosition).getType().equals("7")) {
                // Type "7": a picture grid with four columns and 8dp spacing, converted to pixels
                // by DensityUtil.
                holder.linearPicture.setVisibility(View.VISIBLE);
                FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                holder.rcPicture.setLayoutManager(manager);
                // The decoration goes onto the RecyclerView of a newly inflated row, so it is
                // added once per binding of that row.
                holder.rcPicture.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(context, 8), false));
                // A value such as "a.jpg,b.jpg" becomes a two-entry URL list pushed into the
                // shared mAdapter. With an empty value, the adapter keeps whatever list it already
                // had.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue())) {
                    List<String> localMedia = new ArrayList<>();
                    String[] split = data.get(childPosition).getValue().split(",");
                    for (String s : split) {
                        localMedia.add(s);
                    }
                    mAdapter.setImageUrl(localMedia);
                    mAdapter.notifyDataSetChanged();
                }
                // Because the adapter is shared, every picture row displays the same adapter's
                // content.
                holder.rcPicture.setAdapter(mAdapter);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePicture.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePicture.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    holder.memoPicture.setVisibility(View.VISIBLE);
                    holder.memoPicture.setText(data.get(childPosition).getMemo());
                } else {
                    holder.memoPicture.setVisibility(View.GONE);
                }
            } else if (data.get(childPosition).getType().equals("8")) {
                // Type "8": an edit field plus an underlined link that fills in "符合".
                holder.linearQuicky.setVisibility(View.VISIBLE);
                data.get(childPosition).setEditText(holder.editQuicky);
                //下划线
                holder.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                if (editFlag.equals("1")) {
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                    // Read-only mode also disables the link, and no click listener is attached to
                    // it.
                    holder.btQuicky.setEnabled(false);
                } else {
                    holder.btQuicky.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replaces any text already in the field.
                            data.get(childPosition).getEditText().setText("符合");
                        }
                    });
                }

                // The saved value is shown only when it is non-blank after trim; otherwise no text
                // is set.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim()))
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleQuicky.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleQuicky.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    holder.memoQuicky.setVisibility(View.VISIBLE);
                    holder.memoQuicky.setText(data.get(childPosition).getMemo());
                } else {
                    holder.memoQuicky.setVisibility(View.GONE);
                }
            } else if (data.get(childPosition).getType().equals("9")) {
                // Type "9": a video grid with the same layout rules as type "7", backed by the
                // shared videoAdapter.
                holder.linearVideo.setVisibility(View.VISIBLE);
                FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                holder.rcVideo.setLayoutManager(manager);
                holder.rcVideo.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(context, 8), false));
                if (!TextUtils.isEmpty(data.get(childPosition).getValue())) {
                    List<String> localMedia = new ArrayList<>();
                    String[] split = data.get(childPosition).getValue().split(",");
                    for (String s : split) {
                        localMedia.add(s);
                    }
                    // The shared adapter's URL list is replaced only when this bean has a value.
                    videoAdapter.setVideoUrl(localMedia);
                    videoAdapter.notifyDataSetChanged();
                }
                // Every video row attaches this same adapter instance.
                holder.rcVideo.setAdapter(videoAdapter);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleVideo.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleVideo.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    holder.memoVideo.setVisibility(View.VISIBLE);
                    holder.memoVideo.setText(data.get(childPosition).getMemo());
                } else {
                    holder.memoVideo.setVisibility(View.GONE);
                }
            } else if (data.get(childPosition).getType().equals("10")) {
                // Type "10": an editable text row (editMultInput) with title and memo; unlike
                // types "1"/"4" it has no SPUtil defaults and no number check.
                holder.linearMultInput.setVisibility(View.VISIBLE);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titleMultInput.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titleMultInput.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    holder.memoMultInput.setVisibility(View.VISIBLE);
                    holder.memoMultInput.setText(data.get(childPosition).getMemo());
                } else {
                    holder.memoMultInput.setVisibility(View.GONE);
                }
                data.get(childPosition).setEditText(holder.editMultInput);
                if (editFlag.equals("1")) {
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                }
                // The saved value is shown only when it is non-blank after trim.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim()))
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
            } else if (data.get(childPosition).getType().equals("12") || data.get(childPosition).getType().equals("13")) {
                // Types "12" and "13": several values are picked in showMultiDialog from
                // getSelectItem(), and the result is kept as comma-joined text in the row's
                // TextView.
                holder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(holder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    holder.titlePop.setText(ssb, TextView.BufferType.SPANNABLE);
                } else {
                    holder.titlePop.setText(sbb, TextView.BufferType.SPANNABLE);
                }
                if (editFlag.equals("1")) {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                } else {
                    data.get(childPosition).getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No dialog opens when getSelectItem() is null or empty according to
                            // StringUtil.isNullOrEmpty.
                            if (!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())) {
                                showMultiDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSelectItem());
                            }
                        }
                    });
                }
                // A hint is shown for an empty value. Saved text is what showMultiDialog later
                // parses as the current choices.
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
            }
        } else {
            //如有缓存，就不需要重新设置视图的属性，直接从tag中取即可
            ViewHolder volder = (ViewHolder) convertView.getTag();
        }
        // Views are bound only when a row is inflated. A convertView is reused only for the item it
        // was bound to, with the content and listeners from that binding.
        return convertView;
    }

    /**
     * Fills a RadioGroup with one RadioButton per comma-separated option and replaces the bean's
     * option list with new QuestionSelectBeans whose ids are their indexes. The button whose text
     * equals data.getValue() starts checked and its bean is flagged. Later taps keep the group and
     * the checkRadio flags on a single option. Example: options "是,否" with value "否" give ids 0
     * and 1, and id 1 is checked.
     */
    private void addSinView(final QuestionSecondBean data, final RadioGroup childHolder) {
        // Clears any selection before buttons are added; the group comes from a newly inflated row
        // in getView.
        childHolder.clearCheck();
        String[] split = data.getSelectItem().split(",");
        List<QuestionSelectBean> list = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            QuestionSelectBean selectBean = new QuestionSelectBean();
            selectBean.setOrdd_name(split[i]);
            selectBean.setId(i);
            list.add(selectBean);
        }
        data.setOaResearchDdLists(list);
        for (final QuestionSelectBean subData : data.getOaResearchDdLists()) {
            final RadioButton rr = new RadioButton(context);
            rr.setPadding(5, 10, 5, 10);
            rr.setText(subData.getOrdd_name());
            rr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The view id is the option index, which is how check() below finds this button.
            rr.setId(subData.getId());
            rr.setChecked(false);
            rr.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg));
            rr.setSingleLine();
            if (editFlag.equals("1")) {
                rr.setEnabled(false);
            }
            // An exact text match; a value not among the options leaves every option unchecked
            // with its flag false.
            if (rr.getText().toString().equals(data.getValue())) {
                subData.setCheckRadio(true);
                rr.setChecked(true);
                childHolder.check(rr.getId());
            } else {
                subData.setCheckRadio(false);
            }
            // On a new check: clear the group, reset every option's flag, flag this option, then
            // re-check the button. Callbacks with isChecked false, such as those from clearCheck,
            // are ignored, so afterwards only this option's flag is true.
            rr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        childHolder.clearCheck();
                        for (QuestionSelectBean uData : data.getOaResearchDdLists()) {
                            uData.setCheckRadio(false);
                        }
                        subData.setCheckRadio(true);
                        buttonView.setChecked(true);
                    }
                }
            });
            // Buttons are appended, so the group must start without buttons; in getView it always
            // comes from a freshly inflated row.
            childHolder.addView(rr);
        }
    }

    /**
     * Adds one CheckBox per comma-separated option to childHolder and stores each CheckBox on its
     * option bean. No change listener is set, so the current selection lives only in the CheckBox
     * states reachable through data.getOaResearchDdLists(). Initial states come from
     * data.getValue(): options "A,B,C" with value "A,C" check A and C.
     */
    private void addMulView(final QuestionSecondBean data, LinearLayout childHolder) {
        String[] split = data.getSelectItem().split(",");
        List<QuestionSelectBean> list = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            QuestionSelectBean selectBean = new QuestionSelectBean();
            selectBean.setOrdd_name(split[i]);
            selectBean.setId(i);
            list.add(selectBean);
        }
        data.setOaResearchDdLists(list);
        // Matching is exact per entry, so a value "A, C" (with a space) does not match the option
        // "C".
        List<String> aValue = Arrays.asList(data.getValue().split(","));
        for (final QuestionSelectBean subData : data.getOaResearchDdLists()) {
            final CheckBox cb = new CheckBox(context);
            cb.setPadding(5, 10, 5, 10);
            cb.setText(subData.getOrdd_name());
            //设置CheckBox文字大小
            cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            //设置CheckBox按钮背景为自定义图片
            cb.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg));
            if (editFlag.equals("1")) {
                cb.setEnabled(false);
            }
            // Stored before its state is set, so the option bean and the view refer to the same
            // box.
            subData.setCheckBox(cb);
            if (aValue.contains(cb.getText().toString())) {
                subData.getCheckBox().setChecked(true);
            } else {
                subData.getCheckBox().setChecked(false);
            }
            childHolder.addView(cb);
        }
    }

    /**
     * Shows a one-level options picker over spinnerBeanList and writes the chosen entry's
     * getCityName() into textView. Only options1 is read, since a single list is set as data.
     */
    private void initOptionPicker(final TextView textView, String title, final List<SpinnerBean> spinnerBeanList) {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                textView.setText(spinnerBeanList.get(options1).getCityName());
            }
        })

                .setTitleText(title)//标题
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setCancelColor(ContextCompat.getColor(context, R.color.btok))//取消按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(context, R.color.btok))//确定按钮文字颜色
                .setContentTextSize(18)//滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .isRestoreItem(true)//切换选项时，是否还原上一次选择的item位置
                .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        // Data is set after build() and before show(); this list is the picker's only column.
        pvOptions.setPicker(spinnerBeanList);//添加数据源
        pvOptions.show();
    }

    private void initTimePicker(final TextView choose_time) {
        // Only the year, month and day columns are shown (see the setType flags). The chosen date
        // is formatted by DateUtil.getTime and written into choose_time.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateStr = DateUtil.getTime(date);
                choose_time.setText(dateStr);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvTime.show();
    }

    /**
     * Shows a custom multi-choice dialog over the comma-separated options in strings, starting
     * from the choices already written in textView. OK writes the chosen items back as
     * comma-joined text and closes the dialog. With nothing chosen, OK keeps it open and toasts
     * "请选择" + title. Cancel closes it without touching textView, and touches outside do not close
     * it.
     */
    public void showMultiDialog(final TextView textView, final String title, final String strings) {

        final ArrayList<String> listSelect = new ArrayList<>(Arrays.asList(strings.split(",")));// 完整数组资源
        // Current choices are parsed from the row's text, not from the bean; a row showing only
        // its hint has empty text, which splits into one empty entry.
        final ArrayList<String> listChoose = new ArrayList<>(Arrays.asList(textView.getText().toString().split(",")));// 已选中的资源
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        if (window != null) {
            // The content view is set only after show(), because the dialog installs its own
            // layout when first shown. With a Color.TRANSPARENT background, only the layout's
            // own background is visible.
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final TextView titleTv = window.findViewById(R.id.title);
            ListView listl = window.findViewById(R.id.listl);
            titleTv.setText(title + " （可多选）");
            Button no = window.findViewById(R.id.no);
            Button ok = window.findViewById(R.id.ok);
            // MulAdapter receives both lists; on OK the final selection is read from
            // adapter.getChoose().
            final MulAdapter adapter = new MulAdapter(listSelect, listChoose);
            listl.setAdapter(adapter);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list's toString gives "[A, C]"; the regex removes '[', ']', runs of
                    // spaces and the word "null", giving "A,C". The cleaned text must be non-empty
                    // for the choice to be accepted.
                    if (adapter.getChoose().size() > 0 && adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() != 0) {
                        textView.setText((adapter.getChoose().toString()).replaceAll("(?:\\[|null|\\]| +)", "")); // 数组长度在条件内时设置已选项文本，并取消dialog显示
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    } else {
                        showToast("请选择" + title);
                    }
                }
            });
        }
        // Only the cancel button or an accepted OK close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Edits the sub-fields of a type "0" item in a list dialog. Each QuestionThreeBean's value is
     * first copied into its editInput working copy, which the ListInputAdapter list works on.
     * Values are committed only when OK passes validation, so cancelling leaves them unchanged,
     * and the next opening starts again from the saved values. The helper buttons fill every input
     * with "0" or copy the first input to all.
     */
    public void ShowDialog(final TextView textView, String strName, String strMemo, final List<QuestionThreeBean> titleList) {
        for (int i = 0; i < titleList.size(); i++) {
            if (StringUtil.isNullOrEmpty(titleList.get(i).getValue())) {
                titleList.get(i).setEditInput(titleList.get(i).getValue());
            } else {
                // A type "4" sub-field whose value fails StringUtil.isValidNumber starts as "0" in
                // the dialog; empty or null values are copied as they are.
                if (titleList.get(i).getType().equals("4")) {
                    if (!StringUtil.isValidNumber(titleList.get(i).getValue()))
                        titleList.get(i).setEditInput("0");
                    else
                        titleList.get(i).setEditInput(titleList.get(i).getValue());
                } else
                    titleList.get(i).setEditInput(titleList.get(i).getValue());
            }
        }
        // The same show-then-setContentView order as in showMultiDialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = window.findViewById(R.id.title);
            TextView memoTv = window.findViewById(R.id.memoTv);
            ListView listl = window.findViewById(R.id.listl);

            // Only one unit is rewritten: a name containing "m3" gets "m³", and "m2" becomes "㎡"
            // only when the name has no "m3".
            if (strName.contains("m3"))
                title.setText(strName.replace("m3", "m³"));
            else if (strName.contains("m2"))
                title.setText(strName.replace("m2", "㎡"));
            else
                title.setText(strName);

            // The memo line is shown only when a memo exists, prefixed with "注:".
            if (!StringUtil.isNullOrEmpty(strMemo)) {
                memoTv.setVisibility(View.VISIBLE);
                memoTv.setText("注:" + strMemo);
            }

            final ListInputAdapter adapter = new ListInputAdapter(titleList);
            listl.setAdapter(adapter);
            Button no = window.findViewById(R.id.no);
            final Button ok = window.findViewById(R.id.ok);
            final Button input = window.findViewById(R.id.input);
            Button copy = window.findViewById(R.id.copy);
            // Sets every working input to "0" and redraws the list; nothing is committed until OK.
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < titleList.size(); i++) {
                        titleList.get(i).setEditInput("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // Copies entry 0's input to every entry, or refuses with a toast when entry 0 is
            // empty. Index 0 is read, so titleList must not be empty.
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(titleList.get(0).getEditInput())) {
                        showToast("请填写" + titleList.get(0).getName());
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
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });

            // Validates in order and stops at the first problem: a blank input after trim, or, for
            // type "4", text that isValidNumber rejects. Example: inputs ["12", "", "3"] stop at
            // the second with "请填写" + its name, and nothing is committed.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String s;
                    // isFlag ends true only if the loop runs to the end without a break; with an
                    // empty titleList it stays false and OK does nothing.
                    Boolean isFlag = false;
                    for (int i = 0; i < titleList.size(); i++) {
                        // A null editInput counts as blank.
                        s = titleList.get(i).getEditInput() == null ? "" : titleList.get(i).getEditInput().trim();
                        if (TextUtils.isEmpty(s)) {
                            isFlag = false;
                            s = "请填写" + titleList.get(i).getName();
                            showToast(s);
                            break;
                        } else {
                            if (titleList.get(i).getType().equals("4")) {
                                if (!StringUtil.isValidNumber(s)) {
                                    isFlag = false;
                                    s = titleList.get(i).getName().replace("m3", "m³") + "不符合格式";
                                    showToast(s);
                                    break;
                                } else {
                                    isFlag = true;
                                }
                            } else {
                                isFlag = true;
                            }
                        }
                    }
                    // Commit step: trimmed inputs become the values, each node is marked modified,
                    // and the row shows "[已填写]" in the addfinish color.
                    if (isFlag) {
                        textView.setText("[已填写]");
                        textView.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        for (int i = 0; i < titleList.size(); i++) {
                            // editInput is non-null here because every entry passed the blank
                            // check.
                            titleList.get(i).setValue(titleList.get(i).getEditInput().trim());
                            titleList.get(i).setModify(true);
                        }
                        // The text was just set to "[已填写]", so this check passes and the dialog
                        // closes.
                        if (alertDialog != null && textView.getText().toString().equals("[已填写]"))
                            alertDialog.dismiss();
                    }
                }
            });
        }
        // Touches outside do not dismiss the dialog, so it is left only through the cancel or OK
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        //允许对话框中的输入框弹出软键盘
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * A short toast in the adapter's context, used for read-only taps and validation messages.
     */
    public void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Widget references for one inflated row, plus the bean that row was bound to.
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
        LinearLayout linearPicture;
        EllipsizeTextView titlePicture;
        TextView memoPicture;
        RecyclerView rcPicture;
        LinearLayout linearQuicky;
        PowerfulEditText editQuicky;
        EllipsizeTextView titleQuicky;
        TextView memoQuicky;
        TextView btQuicky;
        LinearLayout linearVideo;
        EllipsizeTextView titleVideo;
        TextView memoVideo;
        RecyclerView rcVideo;
        LinearLayout linearMultInput;
        EllipsizeTextView titleMultInput;
        TextView memoMultInput;
        PowerfulEditText editMultInput;
        /**
         * Set before any binding; getView compares it by reference to decide whether a convertView
         * can be returned unchanged.
         */
        QuestionSecondBean bean;
    }
}
