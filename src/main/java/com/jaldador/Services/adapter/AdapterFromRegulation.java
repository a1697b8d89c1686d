/*
 * Renders a dynamic form in a ListView. Each QuestionSecondBean in data becomes one row inflated
 * from item_service_child, and its type string picks which widget group is made visible and how
 * that group is wired. The bound widgets are stored back on the bean (setTextView, setEditText,
 * and the CheckBox on each option bean), so the bean holds the answer and the view showing it
 * together. The picker, dialog and network helpers write the user's choice straight into that
 * row's TextView, and the region and two-level pickers also record an id on the bean with
 * setOptiosId. When editFlag is "1", the input, choice and picker controls are disabled or answer
 * with a toast instead of opening an editor.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseAdapter whose rows are form questions. Binding happens only when a row view is freshly
 * inflated in getView, so everything about a row (titles, listeners, initial values) is set up in
 * that single pass.
 */
public class AdapterFromRegulation extends BaseAdapter {
    /**
     * Questions in display order. getView reads type, isRequired, serialNumber, name, memo, value
     * and selectItem from each one, and stores the widgets it creates on the same object.
     */
    private List<QuestionSecondBean> data;
    private Context context;
    /**
     * First-level entries for type "19" rows. Each entry's getNodes() supplies the second-level
     * names and codes that initOptionTwoPicker turns into options2Items.
     */
    private List<DingerListBean> twoListDinger;

    /**
     * Second-level rows for the two-level picker. Row i lists the TwoListBean choices under
     * twoListDinger entry i, so the picker's (options1, option2) pair indexes straight into this
     * list.
     */
    private ArrayList<ArrayList<TwoListBean>> options2Items = new ArrayList<>();
    /**
     * Grid adapter supplied by the caller for picture rows (type "7"). getView hands it the
     * comma-split URL list from the row value and attaches it to that row's RecyclerView.
     */
    private GridImageAdapter mAdapter;
    /**
     * "1" means the report is already generated. Fields are then disabled, and taps on pickers or
     * the edit icon only show the toast "已生成报表，无法修改". Any other value leaves the form editable.
     */
    private String editFlag;
    /**
     * Grid adapter supplied by the caller for video rows (type "9"), fed the same way as mAdapter
     * but through setVideoUrl.
     */
    private GridVideoAdapter videoAdapter;

    /**
     * Only stores references. No row is built until the ListView asks for views, so data, both
     * grid adapters and editFlag must be ready before the adapter is attached.
     */
    public AdapterFromRegulation(Context context, List<QuestionSecondBean> data, GridImageAdapter mAdapter, String editFlag, GridVideoAdapter videoAdapter, List<DingerListBean> dingerListBeans) {
        this.data = data;
        this.context = context;
        this.mAdapter = mAdapter;
        this.editFlag = editFlag;
        this.videoAdapter = videoAdapter;
        this.twoListDinger = dingerListBeans;
    }

    @Override
    public int getCount() {
        // One row per question. An empty list gives an empty ListView and getView is never called.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the caller reorders or replaces
        // entries in data.
        return position;
    }

    @Override
    public View getView(final int childPosition, View convertView, ViewGroup parent) {
        final ViewHolder childHolder;
        // A recycled view is kept only when its holder was built for the very same bean object
        // (reference comparison, not equals). Otherwise a fresh row is inflated and fully bound,
        // which keeps one row's listeners and widget references from being reused for a different
        // question.
        if (convertView == null || ((ViewHolder) convertView.getTag()).bean != data.get(childPosition)) {
            // A null parent means the layout's root LayoutParams are not applied. The row
            // therefore takes sizes from the ListView's defaults and the child views set
            // explicitly below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_child, null);
            childHolder = new ViewHolder();
            childHolder.bean = data.get(childPosition);
            // The holder is attached before binding, so a later getView call can compare
            // holder.bean against the bean at that position.
            convertView.setTag(childHolder);
            //第一种 垂直删格
            childHolder.linearEditVertical = (LinearLayout) convertView.findViewById(R.id.linearEditV);
            childHolder.titleEditVertical = (EllipsizeTextView) convertView.findViewById(R.id.titleEditV);
            childHolder.memoEditVertical = (TextView) convertView.findViewById(R.id.memoEditV);
            childHolder.editVertical = (PowerfulEditText) convertView.findViewById(R.id.editV);
            //第二种 横向
            childHolder.linearRadio = (LinearLayout) convertView.findViewById(R.id.linearRadio);
            childHolder.titleRadio = (EllipsizeTextView) convertView.findViewById(R.id.titleRadio);
            childHolder.memoRadio = (TextView) convertView.findViewById(R.id.memoRadio);
            childHolder.linearView = (LinearLayout) convertView.findViewById(R.id.ll);
            childHolder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg);
            //第三种 条目
            childHolder.linearPop = (LinearLayout) convertView.findViewById(R.id.linearpop);
            childHolder.titlePop = (EllipsizeTextView) convertView.findViewById(R.id.titlepop);
            childHolder.textPop = (TextView) convertView.findViewById(R.id.textpop);
            //第四种,图片
            childHolder.linearPicture = convertView.findViewById(R.id.linearPicture);
            childHolder.titlePicture = convertView.findViewById(R.id.titlePicture);
            childHolder.memoPicture = convertView.findViewById(R.id.memoPicture);
            childHolder.rcPicture = convertView.findViewById(R.id.recyclePicture);
            //第五种,输入框条目
            childHolder.linearQuicky = (LinearLayout) convertView.findViewById(R.id.linearQuicky);
            childHolder.editQuicky = (PowerfulEditText) convertView.findViewById(R.id.editQuicky);
            childHolder.titleQuicky = (EllipsizeTextView) convertView.findViewById(R.id.titleQuicky);
            childHolder.memoQuicky = (TextView) convertView.findViewById(R.id.memoQuicky);
            childHolder.btQuicky = convertView.findViewById(R.id.textQuicky);
            //第六种，视频上传
            childHolder.linearVideo = convertView.findViewById(R.id.linearVideo);
            childHolder.titleVideo = convertView.findViewById(R.id.titleVideo);
            childHolder.memoVideo = convertView.findViewById(R.id.memoVideo);
            childHolder.rcVideo = convertView.findViewById(R.id.recyclerVideo);
            //第七种，多行输入框
            childHolder.linearMultInput = convertView.findViewById(R.id.linearMultInput);
            childHolder.titleMultInput = convertView.findViewById(R.id.titleMultInput);
            childHolder.memoMultInput = convertView.findViewById(R.id.memoMultInput);
            childHolder.editMultInput = convertView.findViewById(R.id.editMultInput);

            // Builds the title for required rows, ending in a red star. A serialNumber of "0"
            // drops the "n." prefix. Type 7 appends the four-picture limit and type 9 the
            // one-video limit, and other types turn "m3" into "m³". Example: serial "3", name
            // "水量m3", type "1" gives "3.水量m³*".
            String titleFlagSub;
            if (data.get(childPosition).getSerialNumber().equals("0")) {
                if (data.get(childPosition).getType().equals("7")) {
                    titleFlagSub = data.get(childPosition).getName() + "(最多四张)" + " *";
                } else if (data.get(childPosition).getType().equals("9")) {
                    titleFlagSub = data.get(childPosition).getName() + "(最多一个)" + " *";
                } else {
                    titleFlagSub = data.get(childPosition).getName().replace("m3", "m³") + "*";
                }
            } else {
                if (data.get(childPosition).getType().equals("7")) {
                    titleFlagSub = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多四张)" + " *";
                } else if (data.get(childPosition).getType().equals("9")) {
                    titleFlagSub = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多一个)" + " *";
                } else {
                    titleFlagSub = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName().replace("m3", "m³") + "*";
                }
            }
            SpannableStringBuilder styledTextFlagSub = new SpannableStringBuilder();
            styledTextFlagSub.append(titleFlagSub);
            // Bold black styling covers the text up to and including the first dot. For "3.水量m³*"
            // the dot is at index 1, so the span covers "3.". With no dot, indexOf returns -1 and
            // the span 0..0 styles nothing.
            int iSub = titleFlagSub.indexOf(".");
            StyleSpan boldSpanSub = new StyleSpan(Typeface.BOLD);
            styledTextFlagSub.setSpan(boldSpanSub, 0, iSub + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundSpanSub = new ForegroundColorSpan(Color.BLACK);
            styledTextFlagSub.setSpan(foregroundSpanSub, 0, iSub + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the first '*' in the string is coloured red. In the required title that is the
            // closing star, unless the name itself contains an asterisk earlier.
            int jSub = titleFlagSub.indexOf("*");
            styledTextFlagSub.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.bbl_ff0000)), jSub, jSub + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Title for optional rows. It uses the same prefix and suffix rules as titleFlagSub
            // but ends in " :" or " : " and carries no red star. It gets the same bold, black "n."
            // prefix.
            String titleSub;
            if (data.get(childPosition).getSerialNumber().equals("0")) {
                if (data.get(childPosition).getType().equals("7")) {
                    titleSub = data.get(childPosition).getName() + "(最多四张)" + " :";
                } else if (data.get(childPosition).getType().equals("9")) {
                    titleSub = data.get(childPosition).getName() + "(最多一个)" + " :";
                } else {
                    titleSub = data.get(childPosition).getName().replace("m3", "m³") + " : ";
                }
            } else {
                if (data.get(childPosition).getType().equals("7")) {
                    titleSub = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多四张)" + " :";
                } else if (data.get(childPosition).getType().equals("9")) {
                    titleSub = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName() + "(最多一个)" + " :";
                } else {
                    titleSub = data.get(childPosition).getSerialNumber() + "." + data.get(childPosition).getName().replace("m3", "m³") + " : ";
                }
            }
            SpannableStringBuilder styledTextSub = new SpannableStringBuilder();
            styledTextSub.append(titleSub);
            int i = titleSub.indexOf(".");
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            styledTextSub.setSpan(boldSpan, 0, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.BLACK);
            styledTextSub.setSpan(foregroundSpan, 0, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Type "0" opens a node dialog: the row shows a status label, and tapping it opens
            // ShowDialog over the bean's nodes.
            if (data.get(childPosition).getType().equals("0")) { //条目选择
                childHolder.linearPop.setVisibility(View.VISIBLE);
                // The label is stored on the bean, so the click handler and ShowDialog read and
                // update the same TextView that this row displays.
                data.get(childPosition).setTextView(childHolder.textPop);
                // Title and status label are each given half of ScreenUtil.getWith(context). For a
                // value of 1080 each gets 540, so the two share the row evenly.
                ViewGroup.LayoutParams linearParams = childHolder.titlePop.getLayoutParams();
                linearParams.width = ScreenUtil.getWith(context) / 2;
                childHolder.titlePop.setLayoutParams(linearParams);

                ViewGroup.LayoutParams linearEditParams = data.get(childPosition).getTextView().getLayoutParams();
                linearEditParams.width = ScreenUtil.getWith(context) / 2;
                data.get(childPosition).getTextView().setLayoutParams(linearEditParams);

                // Locked form: tapping the label only shows the toast and never opens the dialog.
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
                            // Rows without nodes do nothing when tapped.
                            // OnClickUtil.isFastDoubleClick then drops rapid repeat taps so that
                            // only one dialog opens.
                            if (data.get(childPosition).getNodes() == null) {
                                return;
                            }
                            if (OnClickUtil.isFastDoubleClick()) {//防止连点
                                return;
                            }
                            ShowDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getMemo(), data.get(childPosition).getNodes());
                        }
                    });
                }

                // Required rows need every node filled. The loop shows "[已填写]" while values are
                // present and switches to red "[点击填写]" at the first empty one. Example: values
                // "5","","3" give "[已填写]" at k=0, then "[点击填写]" at k=1 and stop. Null or empty
                // nodes leave the label text unset.
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                    for (int k = 0; data.get(childPosition).getNodes() != null && k < data.get(childPosition).getNodes().size(); k++) {
                        if (TextUtils.isEmpty(data.get(childPosition).getNodes().get(k).getValue())) {
                            data.get(childPosition).getTextView().setText("[点击填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                            break;
                        } else {
                            data.get(childPosition).getTextView().setText("[已填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        }

                    }
                } else {
                    // Optional rows count as filled if any node has a value. Example: values "",
                    // "7" give "[点击填写]" at k=0, then "[已填写]" at k=1 and stop. All-empty nodes end
                    // on "[点击填写]".
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                    for (int k = 0; data.get(childPosition).getNodes() != null && k < data.get(childPosition).getNodes().size(); k++) {
                        if (!TextUtils.isEmpty(data.get(childPosition).getNodes().get(k).getValue())) {
                            data.get(childPosition).getTextView().setText("[已填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                            break;
                        } else {
                            data.get(childPosition).getTextView().setText("[点击填写]");
                            data.get(childPosition).getTextView().setTextColor(ContextCompat.getColor(context, R.color.bbl_ff0000));
                        }
                    }
                }
            } else if (data.get(childPosition).getType().equals("1") || data.get(childPosition).getType().equals("4")) { //输入框
                // Types "1" (text) and "4" (number) share the vertical edit layout. The memo line
                // is shown only when the bean has memo text.
                childHolder.linearEditVertical.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoEditVertical.setVisibility(View.VISIBLE);
                    childHolder.memoEditVertical.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoEditVertical.setVisibility(View.GONE);
                }
                data.get(childPosition).setEditText(childHolder.editVertical);

                // Number rows switch the keyboard to numeric input with a decimal point allowed.
                if (data.get(childPosition).getType().equals("4")) {
                    data.get(childPosition).getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }
                // Locked form: the field is disabled, and the PowerfulEditText right-icon click
                // shows the toast instead of acting.
                if (editFlag.equals("1")) {//无法输入
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                }

                // A blank value (after trim) is prefilled from SPUtil for three known field names:
                // unit name, water address and user number. Prefill happens only when the stored
                // string is non-empty, and other names stay blank.
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    if (data.get(childPosition).getName().equals("单位名称")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("WaterRegultionName"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("WaterRegultionName"));
                        }
                    } else if (data.get(childPosition).getName().equals("用水地址")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("WaterRegultionAddress"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("WaterRegultionAddress"));
                        }
                    } else if (data.get(childPosition).getName().equals("用户号")) {
                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("WaterRegultionCode"))) {
                            data.get(childPosition).getEditText().setText(SPUtil.getString("WaterRegultionCode"));
                        }
                    }
                } else {
                    // For number rows, a stored value that StringUtil.isValidNumber rejects is
                    // shown as "0" rather than the raw text. Example: value "abc" displays "0",
                    // value "12.5" displays "12.5".
                    if (data.get(childPosition).getType().equals("4")) {
                        if (!StringUtil.isValidNumber(data.get(childPosition).getValue())) {
                            data.get(childPosition).getEditText().setText("0");
                        } else {
                            data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                        }
                    } else {
                        data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                    }
                }
                // The required title (with red star) or the optional one goes on the edit row's
                // title view. The same choice is repeated for every row type below.
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleEditVertical.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titleEditVertical.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }

            } else if (data.get(childPosition).getType().equals("2")) { //多选
                // Type "2" is a multi-select: CheckBoxes go into linearView, and the RadioGroup
                // used by single-select rows is hidden.
                childHolder.linearRadio.setVisibility(View.VISIBLE);
                childHolder.linearView.setVisibility(View.VISIBLE);
                childHolder.radioGroup.setVisibility(View.GONE);
                // Builds one CheckBox per comma-separated option and stores each box on its option
                // bean, which is how the ticked state is read back later.
                addMulView(data.get(childPosition), childHolder.linearView);

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleRadio.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titleRadio.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoRadio.setVisibility(View.VISIBLE);
                    childHolder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoRadio.setVisibility(View.GONE);
                }

            } else if (data.get(childPosition).getType().equals("3")) { //单选
                // Type "3" is a single-select: the RadioGroup is shown and the CheckBox container
                // is hidden.
                childHolder.linearRadio.setVisibility(View.VISIBLE);
                childHolder.linearView.setVisibility(View.GONE);
                childHolder.radioGroup.setVisibility(View.VISIBLE);
                if (editFlag.equals("1")) {//无法选择
                    // Disabling the group does not disable its children, so addSinView also
                    // disables each RadioButton itself from editFlag.
                    childHolder.radioGroup.setEnabled(false);
                }
                addSinView(data.get(childPosition), childHolder.radioGroup);

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleRadio.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titleRadio.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoRadio.setVisibility(View.VISIBLE);
                    childHolder.memoRadio.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoRadio.setVisibility(View.GONE);
                }

            } else if (data.get(childPosition).getType().equals("5")) { //下拉选择框
                // Type "5" is a dropdown fed by a one-column picker. Options come from the bean's
                // comma-separated selectItem.
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                // Options are split on commas and each one is stored as a SpinnerBean cityName,
                // which the picker callback later writes into the label. Example: "是,否" gives two
                // beans, "是" and "否".
                String[] options = data.get(childPosition).getSelectItem().split(",");
                List<SpinnerBean> spinnerBeans = new ArrayList<>();
                for (int j = 0; j < options.length; j++) {
                    SpinnerBean spinnerBean = new SpinnerBean();
                    spinnerBean.setCityName(options[j]);
                    spinnerBeans.add(spinnerBean);
                }
                data.get(childPosition).setSpinnerBeanList(spinnerBeans);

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
                            // The picker opens only when the option list exists and is non-empty.
                            if (data.get(childPosition).getSpinnerBeanList() != null) {
                                if (data.get(childPosition).getSpinnerBeanList().size() > 0) {
                                    initOptionPicker(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSpinnerBeanList());
                                }
                            }

                        }
                    });
                }

                // A blank value shows a hint naming the field, "点击选择" + name. Otherwise the saved
                // value is shown as text. Several picker row types below repeat this.
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
            } else if (data.get(childPosition).getType().equals("6")) { //日期选择框
                // Type "6" is a date field. Its title and value are each given half of
                // ScreenUtil.getWith(context), as for type "0".
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                ViewGroup.LayoutParams linearParams = childHolder.titlePop.getLayoutParams();
                linearParams.width = ScreenUtil.getWith(context) / 2;
                childHolder.titlePop.setLayoutParams(linearParams);

                ViewGroup.LayoutParams linearEditParams = data.get(childPosition).getTextView().getLayoutParams();
                linearEditParams.width = ScreenUtil.getWith(context) / 2;
                data.get(childPosition).getTextView().setLayoutParams(linearEditParams);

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
                            // Opens the date picker. The chosen date is formatted by
                            // DateUtil.getTime and replaces the label text.
                            initTimePicker(data.get(childPosition).getTextView());
                        }
                    });
                }

            } else if (data.get(childPosition).getType().equals("7")) { //图片上传
                // Type "7" is picture upload, using the caller's GridImageAdapter.
                childHolder.linearPicture.setVisibility(View.VISIBLE);
                // Four columns, with GridSpacingItemDecoration adding 8dp gaps converted to pixels
                // by DensityUtil.
                FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                childHolder.rcPicture.setLayoutManager(manager);
                childHolder.rcPicture.addItemDecoration(new GridSpacingItemDecoration(4,
                        DensityUtil.dip2px(context, 8), false));
                // A non-empty value is treated as comma-separated image URLs handed to the shared
                // adapter. Example: "a.jpg,b.jpg" gives two entries. An empty value leaves the
                // adapter's current list as it is.
                if (!TextUtils.isEmpty(data.get(childPosition).getValue())) {
                    List<String> listA = new ArrayList<>();
                    String[] options = data.get(childPosition).getValue().split(",");
                    for (String option : options) {
                        listA.add(option);
                    }
                    mAdapter.setImageUrl(listA);
                    mAdapter.notifyDataSetChanged();
                }
                childHolder.rcPicture.setAdapter(mAdapter);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePicture.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePicture.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoPicture.setVisibility(View.VISIBLE);
                    childHolder.memoPicture.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoPicture.setVisibility(View.GONE);
                }

            } else if (data.get(childPosition).getType().equals("8")) {    //快选
                // Type "8" is a quick-fill text row: an edit box plus an underlined link that
                // fills in a fixed answer.
                childHolder.linearQuicky.setVisibility(View.VISIBLE);
                data.get(childPosition).setEditText(childHolder.editQuicky);
                // Replaces the paint flags with only the underline flag, so the link text is drawn
                // underlined.
                childHolder.btQuicky.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                if (editFlag.equals("1")) {
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                    childHolder.btQuicky.setEnabled(false);
                } else {
                    childHolder.btQuicky.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One tap writes "符合" into the edit box, replacing whatever was typed.
                            data.get(childPosition).getEditText().setText("符合");
                        }
                    });
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                }

                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleQuicky.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titleQuicky.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoQuicky.setVisibility(View.VISIBLE);
                    childHolder.memoQuicky.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoQuicky.setVisibility(View.GONE);
                }
            } else if (data.get(childPosition).getType().equals("9")) { //视频上传
                // Type "9" is video upload, laid out like the picture grid but bound to the
                // caller's GridVideoAdapter through setVideoUrl.
                childHolder.linearVideo.setVisibility(View.VISIBLE);
                FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                childHolder.rcVideo.setLayoutManager(manager);
                childHolder.rcVideo.addItemDecoration(new GridSpacingItemDecoration(4,
                        DensityUtil.dip2px(context, 8), false));
                if (!TextUtils.isEmpty(data.get(childPosition).getValue())) {
                    List<String> listA = new ArrayList<>();
                    String[] options = data.get(childPosition).getValue().split(",");
                    for (String option : options) {
                        listA.add(option);
                    }
                    videoAdapter.setVideoUrl(listA);
                    videoAdapter.notifyDataSetChanged();
                }
                childHolder.rcVideo.setAdapter(videoAdapter);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleVideo.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titleVideo.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoVideo.setVisibility(View.VISIBLE);
                    childHolder.memoVideo.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoVideo.setVisibility(View.GONE);
                }

            } else if (data.get(childPosition).getType().equals("10")) { //多行输入框
                // Type "10" is a multi-line text row. It is bound like types "1" and "4" but
                // without the number handling or the SPUtil prefill.
                childHolder.linearMultInput.setVisibility(View.VISIBLE);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titleMultInput.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titleMultInput.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                if (!TextUtils.isEmpty(data.get(childPosition).getMemo())) {
                    childHolder.memoMultInput.setVisibility(View.VISIBLE);
                    childHolder.memoMultInput.setText(data.get(childPosition).getMemo());
                } else {
                    childHolder.memoMultInput.setVisibility(View.GONE);
                }
                data.get(childPosition).setEditText(childHolder.editMultInput);

                if (editFlag.equals("1")) {//无法输入
                    data.get(childPosition).getEditText().setEnabled(false);
                    data.get(childPosition).getEditText().setOnRightClickListener(new PowerfulEditText.OnRightClickListener() {
                        @Override
                        public void onClick(EditText editText) {
                            showToast("已生成报表，无法修改");
                        }
                    });
                }

                if (!TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getEditText().setText(data.get(childPosition).getValue());
                }

            } else if (data.get(childPosition).getType().equals("11")) { //前台下拉框
                // Type "11" is a dropdown like type "5". Here an empty or null selectItem simply
                // leaves the option list unset, so taps do nothing.
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
                }
                // Options are built only when selectItem has content. Otherwise the bean's spinner
                // list stays as it was, and the click guard below keeps the picker closed.
                if (!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem())) {
                    String[] options = data.get(childPosition).getSelectItem().split(",");
                    List<SpinnerBean> spinnerBeans = new ArrayList<>();
                    for (int j = 0; j < options.length; j++) {
                        SpinnerBean spinnerBean = new SpinnerBean();
                        spinnerBean.setCityName(options[j]);
                        spinnerBeans.add(spinnerBean);
                    }
                    data.get(childPosition).setSpinnerBeanList(spinnerBeans);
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
                            if (data.get(childPosition).getSpinnerBeanList() != null) {
                                if (data.get(childPosition).getSpinnerBeanList().size() > 0) {
                                    initOptionPicker(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSpinnerBeanList());
                                }
                            }

                        }
                    });
                }
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }
            } else if (data.get(childPosition).getType().equals("12") || data.get(childPosition).getType().equals("13")) {//多选弹框
                // Types "12" and "13" open a checkbox dialog (showMultiDialog). The chosen options
                // are written into the label joined by commas.
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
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
                            // The dialog opens only when the bean has option text to split.
                            if ((!StringUtil.isNullOrEmpty(data.get(childPosition).getSelectItem()))) {
                                showMultiDialog(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition).getSelectItem());
                            }
                        }
                    });
                }
                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }

            } else if (data.get(childPosition).getType().equals("18")) { //下拉区域选择框

                // Type "18" loads its options from the server each time it is tapped. The chosen
                // entry's TRADE_MANAGE_ID is kept on the bean as its option id.
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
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
                            // Sends the region request. The picker appears only after a
                            // successful, non-empty reply.
                            getRegion(data.get(childPosition).getTextView(), data.get(childPosition).getName(), data.get(childPosition));

                        }
                    });
                }

                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }

            } else if (data.get(childPosition).getType().equals("19")) {//二级选择
                // Type "19" is a two-level picker over twoListDinger. Choosing a second-level
                // entry sets its name as the label and its code as the bean's option id.
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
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
                            // With no first-level entries there is nothing to pick, so the label
                            // is set to "无" and a toast reports that there are no options.
                            if (twoListDinger.size() > 0) {
                                initOptionTwoPicker(data.get(childPosition),twoListDinger);
                            }else {
                                showToast("暂无可选项");
                               data.get(childPosition).getTextView().setText("无");
                            }

                        }
                    });
                }

                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }

            }else if (data.get(childPosition).getType().equals("20")) { //联网获取选项的多选框

                // Type "20" is a multi-select whose options are fetched from the server on each
                // tap and shown in showMultProductDialog.
                childHolder.linearPop.setVisibility(View.VISIBLE);
                data.get(childPosition).setTextView(childHolder.textPop);
                if (data.get(childPosition).getIsRequired().equals("1")) {
                    childHolder.titlePop.setText(styledTextFlagSub, TextView.BufferType.SPANNABLE);
                } else {
                    childHolder.titlePop.setText(styledTextSub, TextView.BufferType.SPANNABLE);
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
                            getData(data.get(childPosition).getTextView(),data.get(childPosition).getName());

                        }
                    });
                }

                if (TextUtils.isEmpty(data.get(childPosition).getValue().trim())) {
                    data.get(childPosition).getTextView().setHint("点击选择" + data.get(childPosition).getName());
                } else {
                    data.get(childPosition).getTextView().setText(data.get(childPosition).getValue());
                }

            }

        } else {
            // Reached only when the recycled view was built for this same bean. Its widgets
            // already hold the state from the first binding, so nothing is rebound.
            childHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * 添加单选，Rb
     */
    private void addSinView(final QuestionSecondBean data, final RadioGroup childHolder) {
        // Clears any checked state before the buttons are added. Each call builds a fresh option
        // list and adds new RadioButtons to the group.
        childHolder.clearCheck();

        List<QuestionSelectBean> optionItes = new ArrayList<>();
        // Options are split on commas and numbered by index. Example: "有,无" gives ids 0 and 1, and
        // those ids become the RadioButton view ids.
        String[] options = data.getSelectItem().split(","); //分割出来的数据
        for (int i = 0; i < options.length; i++) {
            QuestionSelectBean com = new QuestionSelectBean();
            com.setOrdd_name(options[i]);
            com.setId(i);
            optionItes.add(com);
        }

        data.setOaResearchDdLists(optionItes);

        for (final QuestionSelectBean subData : data.getOaResearchDdLists()) {
            RadioButton rb = new RadioButton(context);
            rb.setPadding(5, 10, 5, 10);
            rb.setText(subData.getOrdd_name());
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The view id equals the option's index, so RadioGroup.check can refer to the button
            // by that index.
            rb.setId(subData.getId());
            rb.setChecked(false);
            rb.setEnabled(!editFlag.equals("1"));
            rb.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg)); //设置选中效果

            rb.setSingleLine();//最多显示一行
            // The button whose text exactly matches the saved value starts checked, and its option
            // bean's checkRadio flag is set. Every other bean is marked unchecked.
            if (rb.getText().toString().equals(data.getValue())) { //给原来那项默认值
                subData.setCheckRadio(true);
                rb.setChecked(true);
                childHolder.check(rb.getId());
            } else {
                subData.setCheckRadio(false);
            }

            // On a new check, every option bean is reset and only the tapped one is flagged. The
            // group is cleared and the tapped button re-checked, so exactly one button shows as
            // selected and the flags agree with the UI.
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        childHolder.clearCheck();
                        for (QuestionSelectBean item : data.getOaResearchDdLists()) {
                            item.setCheckRadio(false);
                        }
                        subData.setCheckRadio(true);
                        buttonView.setChecked(true);
                    }
                }
            });

            childHolder.addView(rb);
        }
    }

    /**
     * Splits selectItem into option beans numbered by index and adds one CheckBox per option to
     * the container. Each box is pre-ticked when its text appears in the comma-split saved value.
     * Example: options "A,B,C" with value "A,C" tick A and C.
     */
    private void addMulView(final QuestionSecondBean data, final LinearLayout childHolder) {
        String[] options = data.getSelectItem().split(",");
        List<QuestionSelectBean> optionItes = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            QuestionSelectBean com = new QuestionSelectBean();
            com.setOrdd_name(options[i]);
            com.setId(i);
            optionItes.add(com);
        }
        data.setOaResearchDdLists(optionItes);

        // 已选中的值，对应的CheckBox默认勾选
        List<String> listA = Arrays.asList(data.getValue().split(","));
        // Each CheckBox is disabled when editFlag is "1", and it uses the same radiobutton_bg
        // drawable as the single-select buttons.
        for (QuestionSelectBean subData : data.getOaResearchDdLists()) {
            CheckBox cb = new CheckBox(context);
            cb.setPadding(5, 10, 5, 10);
            cb.setText(subData.getOrdd_name());
            cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cb.setEnabled(!editFlag.equals("1"));
            cb.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.radiobutton_bg)); //设置选中效果

            // The box is kept on its option bean, so the ticked state stays readable from the bean
            // after the row is built.
            subData.setCheckBox(cb);
            if (listA.contains(subData.getCheckBox().getText().toString())) {
                subData.getCheckBox().setChecked(true);
            } else {
                subData.getCheckBox().setChecked(false);
            }
            childHolder.addView(cb);
        }
    }

    /**
     * One-column option picker titled with the field name. setSelectOptions(0, 1) starts on the
     * first option. On confirm, the chosen SpinnerBean's cityName replaces the label text.
     */
    private void initOptionPicker(final TextView textView, String strName, final List<SpinnerBean> spinnerBeanList) {//条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index into spinnerBeanList. The picker is built from that same
                // list, so the index is always in range.
                textView.setText(spinnerBeanList.get(options1).getCityName());
            }
        })

                .setTitleText(strName)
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

        // The list is handed over only after build(). show() then displays the picker over the
        // current window.
        pvOptions.setPicker(spinnerBeanList);//添加数据
        pvOptions.show();
    }

    /*区域选择*/
    public void getRegion(final TextView textView, String strName, final QuestionSecondBean questions) {
        // The request carries the stored UserId and Token under USER_ID and TOKEN. The region list
        // is fetched again on every tap and is not cached.
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitTradeRegion)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        JSONObject json;
                        try {
                            // The reply must be a JSON object with an integer STATUS. A body that
                            // cannot be parsed is only logged, and the user sees nothing.
                            json = new JSONObject(response.responseBody);
                            int code = json.getInt("STATUS");
                            if (code == 200) {
                                // On STATUS 200 the "trades" array becomes TradeCreateBean items,
                                // and the picker opens only for a non-empty list. Any other status
                                // shows the server's INFO text as a toast.
                                List<TradeCreateBean> tradeCreateBeanList = FastJsonUtils.getJsonToList(TradeCreateBean.class, response.responseBody, "trades");
                                if (tradeCreateBeanList.size() > 0) {
                                    initOptionRegionPicker(textView, strName, tradeCreateBeanList, questions);
                                }
                            } else {
                                showToast(json.getString("INFO"));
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
                .build()
                .request();
    }


    /**
     * Picker over the fetched trades. On confirm, the chosen TRADE_NAME replaces the label text
     * and TRADE_MANAGE_ID is stored on the question with setOptiosId.
     */
    private void initOptionRegionPicker(final TextView textView, String strName, final List<TradeCreateBean> tradeCreateBeanList, final QuestionSecondBean questions) {//条件选择器
        /*条件选择器初始化*/
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                textView.setText(tradeCreateBeanList.get(options1).getTRADE_NAME());
                // The id goes to the bean rather than the view, so the displayed name and the
                // stored id come from the same list entry.
                String TRADE_MANAGE_ID = tradeCreateBeanList.get(options1).getTRADE_MANAGE_ID();
                questions.setOptiosId(TRADE_MANAGE_ID);

            }
        })
                .setTitleText(strName)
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
        pvOptions.setPicker(tradeCreateBeanList);//添加数据
        pvOptions.show();
    }

    /*二级选择器*/
    private void initOptionTwoPicker(final QuestionSecondBean questions, List<DingerListBean> twoListDinger) {
        // Builds the second-level rows in the same order as the first-level list. Row i holds the
        // name and code of every node under twoListDinger.get(i), and each first-level entry must
        // have non-null nodes. Example: entries A (nodes a1, a2) and B (node b1) give [[a1, a2],
        // [b1]].
        for (int i = 0; i < twoListDinger.size(); i++) {
            ArrayList<TwoListBean> optionOption = new ArrayList<>();
            for (int j = 0; j < twoListDinger.get(i).getNodes().size(); j++) {
                String dingerName = twoListDinger.get(i).getNodes().get(j).getDingerName();
                String dingerCode = twoListDinger.get(i).getNodes().get(j).getDingerCode();
                TwoListBean twoListBean = new TwoListBean();
                twoListBean.setDingerCode(dingerCode);
                twoListBean.setDingerName(dingerName);
                optionOption.add(twoListBean);
            }
            options2Items.add(optionOption);
        }

        //条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the first-level row and option2 the entry inside it. With the
                // example above, (1, 0) shows b1's name and stores b1's code with setOptiosId.
                questions.getTextView().setText(options2Items.get(options1).get(option2).getDingerName());
                String dingerCode = options2Items.get(options1).get(option2).getDingerCode();
                questions.setOptiosId(dingerCode);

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
        // The linked picker gets the first-level list plus the matching second-level rows, so its
        // second wheel shows only the children of the selected first-level entry.
        pvOptions.setPicker(twoListDinger, options2Items);//添加数据
        pvOptions.show();
    }


    /**
     * Date-only picker. The selected Date is formatted by DateUtil.getTime and written into the
     * label, and cancelling leaves the label unchanged.
     */
    private void initTimePicker(final TextView textView) {
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted string becomes the field's text, which is what is read back as the
                // answer.
                String time = DateUtil.getTime(date);
                textView.setText(time);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setItemVisibleCount(5)//设置1、3、5、7、9显示的个数
                .setLineSpacingMultiplier(2.0f)//设置间距
                .isAlphaGradient(true)
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * Fetches the option list for type "20" rows with the stored UserId and Token. On a 200 reply
     * it opens the multi-select dialog for the given label. A non-200 reply shows the INFO toast,
     * and parse errors are only logged.
     */
    public void getData(final TextView textView, final String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.GetWadingObject)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        JSONObject json;
                        try {
                            json = new JSONObject(response.responseBody);
                            int code = json.getInt("STATUS");
                            if (code == 200) {
                                // Options come from the "varList" array. An empty list opens no
                                // dialog and shows no message.
                                List<ProductMainOptionBean> productMainOptionBeans = FastJsonUtils.getJsonToList(ProductMainOptionBean.class, response.responseBody, "varList");
                                if (productMainOptionBeans.size() > 0) {
                                    showMultProductDialog(textView, name, productMainOptionBeans);
                                }
                            } else {
                                showToast(json.getString("INFO"));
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
                .build()
                .request();
    }

    /**
     * Checkbox dialog over server options. The label's current text, split on commas, is passed as
     * the preselected names. A label showing only its hint has empty text, so the list is [""].
     */
    public void showMultProductDialog(final TextView textView, final String title, final List<ProductMainOptionBean> productMainOptionBeans) {
        ArrayList<String> selectedList = new ArrayList<>(Arrays.asList(textView.getText().toString().split(",")));
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced. The custom layout is then set
        // on the live window, and the transparent background removes the default frame.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView dialogTitle = window.findViewById(R.id.title);
            ListView listView = (ListView) window.findViewById(R.id.listl);
            dialogTitle.setText(title + " （可多选）");
            Button bt_no = (Button) window.findViewById(R.id.no);
            Button bt_ok = (Button) window.findViewById(R.id.ok);
            final MulProductAdapter adapters = new MulProductAdapter(productMainOptionBeans, selectedList);
            listView.setAdapter(adapters);
            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen list's toString is cleaned by deleting "[", "]", the word "null"
                    // and all spaces. Example: "[A, B]" becomes "A,B", while "[null]" becomes ""
                    // and triggers the "请选择" toast instead of closing.
                    if (!(adapters.getChoose().size() > 0) || adapters.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() == 0) {
                        showToast("请选择" + title);
                    } else {
                        textView.setText(adapters.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                }
            });
        }
        // Touches outside do not close the dialog, so it closes only through the cancel button or
        // a valid confirm.
        alertDialog.setCanceledOnTouchOutside(false);

    }

    /*多选列表*/
    public void showMultiDialog(final TextView textView, final String title, String selectItem) {
        // Options come from the comma-split selectItem. The preselected names come from the
        // label's current text, split the same way.
        ArrayList<String> data = new ArrayList<>(Arrays.asList(selectItem.split(","))); //分割成一个list
        // Comma-split current label text. Example: "A,C" preselects A and C, and a hint-only label
        // gives [""], which matches no option.
        ArrayList<String> selectedList = new ArrayList<>(Arrays.asList(textView.getText().toString().split(",")));
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list_mult);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView dialogTitle = window.findViewById(R.id.title);
            ListView listView = (ListView) window.findViewById(R.id.listl);
            dialogTitle.setText(title + " （可多选）");
            Button bt_no = (Button) window.findViewById(R.id.no);
            Button bt_ok = (Button) window.findViewById(R.id.ok);
            final MulAdapter adapter = new MulAdapter(data, selectedList);
            listView.setAdapter(adapter);
            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same cleaning and empty check as the product dialog. Spaces inside option
                    // names are stripped along with the list brackets and separators, so "A B" is
                    // stored as "AB".
                    if (!(adapter.getChoose().size() > 0) || adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", "").length() == 0) {
                        showToast("请选择" + title);
                    } else {
                        textView.setText(adapter.getChoose().toString().replaceAll("(?:\\[|null|\\]| +)", ""));
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 节点填写列表
     */
    public void ShowDialog(final TextView textView, final String strName, String strMemo, final List<QuestionThreeBean> titleList) {
        // Copies each node's stored value into its editInput working copy, so cancelling leaves
        // the stored values untouched. Number nodes (type "4") with a non-numeric value start at
        // "0" instead.
        for (int i = 0; i < titleList.size(); i++) {
            final String strTxt = titleList.get(i).getValue();
            if (StringUtil.isNullOrEmpty(strTxt)) {
                titleList.get(i).setEditInput(titleList.get(i).getValue());
            } else {
                if (!titleList.get(i).getType().equals("4")) {
                    titleList.get(i).setEditInput(titleList.get(i).getValue());
                } else {
                    if (!StringUtil.isValidNumber(strTxt)) {
                        titleList.get(i).setEditInput("0");
                    } else {
                        titleList.get(i).setEditInput(titleList.get(i).getValue());
                    }
                }
            }
        }
        // The dialog must be shown before getWindow content is replaced. The window is then filled
        // from dialog_list and given a transparent background.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_list);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView dialogTitle = window.findViewById(R.id.title);
            TextView memo = window.findViewById(R.id.memoTv);
            ListView listView = window.findViewById(R.id.listl);
            // Only one unit is rewritten: a name containing "m3" shows "m³", and "m2" is turned
            // into "㎡" only when no "m3" is present.
            if (strName.contains("m3")) {
                dialogTitle.setText(strName.replace("m3", "m³"));
            } else if (strName.contains("m2")) {
                dialogTitle.setText(strName.replace("m2", "㎡"));
            } else {
                dialogTitle.setText(strName);
            }

            if (!StringUtil.isNullOrEmpty(strMemo)) {
                memo.setVisibility(View.VISIBLE);
                memo.setText("注:" + strMemo);
            }
            // The list edits the editInput fields of titleList. The buttons below change those
            // same objects and call notifyDataSetChanged to redraw them.
            final ListInputAdapter adapter = new ListInputAdapter(titleList);
            listView.setAdapter(adapter);

            Button bt_no = (Button) window.findViewById(R.id.no);
            Button bt_ok = (Button) window.findViewById(R.id.ok);
            Button bt_input = (Button) window.findViewById(R.id.input);
            Button btCopy = window.findViewById(R.id.copy);

            // Fills every node's editInput with "0" and refreshes the list. Stored values change
            // only when OK passes validation.
            bt_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < titleList.size(); j++) {
                        titleList.get(j).setEditInput("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Copies the first node's input into every node. An empty first input is refused with
            // a toast naming that node, and titleList must have at least one entry here.
            btCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            // Validates in order and stops at the first empty input, or the first type "4" input
            // StringUtil.isValidNumber rejects, showing a toast for it. Only a full pass commits
            // the inputs, marks the label "[已填写]" in green and closes the dialog.
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag ends true only if the loop finishes without a break. An empty
                    // titleList leaves it false, so OK does nothing for nodes with no entries.
                    Boolean flag = false;
                    for (int w = 0; w < titleList.size(); w++) {
                        String strValue = titleList.get(w).getEditInput() == null ? "" : titleList.get(w).getEditInput().trim();
                        if (TextUtils.isEmpty(strValue)) {
                            flag = false;
                            String msg = "请填写" + titleList.get(w).getName();
                            showToast(msg);
                            break;
                        } else {
                            if (titleList.get(w).getType().equals("4")) {
                                if (!StringUtil.isValidNumber(strValue)) {
                                    flag = false;
                                    String msg = titleList.get(w).getName().replace("m3", "m³") + "不符合格式";
                                    showToast(msg);
                                    break;
                                } else {
                                    flag = true;
                                }
                            } else {
                                flag = true;
                            }
                        }
                    }
                    if (flag) {
                        textView.setText("[已填写]");
                        textView.setTextColor(ContextCompat.getColor(context, R.color.addfinish));
                        // Commits each trimmed input as the node's value and flags it modified.
                        // These node values are what the row's status loop in getView checks when
                        // the row is next bound.
                        for (int i = 0; i < titleList.size(); i++) {
                            titleList.get(i).setValue(titleList.get(i).getEditInput().trim());
                            titleList.get(i).setModify(true);
                        }

                        if (alertDialog != null && textView.getText().toString().equals("[已填写]")) {
                            alertDialog.dismiss();
                        }
                    }
                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM on the window lets the soft keyboard come up for text
        // entry inside this dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    /**
     * Short toast using the adapter's context. Every user-facing message in this adapter goes
     * through here.
     */
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds every widget group of the row layout. Each row shows only the group matching its
     * question type, while the other groups keep their layout defaults.
     */
    class ViewHolder {
        /*垂直输入框*/
        LinearLayout linearEditVertical;
        PowerfulEditText editVertical;
        EllipsizeTextView titleEditVertical;
        TextView memoEditVertical;

        /*单选多选*/
        LinearLayout linearRadio;
        LinearLayout linearView;
        RadioGroup radioGroup;
        EllipsizeTextView titleRadio;
        TextView memoRadio;

        /*节点填写*/
        LinearLayout linearPop;
        EllipsizeTextView titlePop;
        TextView textPop;

        /*图片*/
        LinearLayout linearPicture;
        EllipsizeTextView titlePicture;
        TextView memoPicture;
        RecyclerView rcPicture;

        /*快选*/
        TextView btQuicky;
        LinearLayout linearQuicky;
        PowerfulEditText editQuicky;
        EllipsizeTextView titleQuicky;
        TextView memoQuicky;

        /*视频*/
        LinearLayout linearVideo;
        EllipsizeTextView titleVideo;
        TextView memoVideo;
        RecyclerView rcVideo;

        /*多行输入框*/
        LinearLayout linearMultInput;
        EllipsizeTextView titleMultInput;
        TextView memoMultInput;
        PowerfulEditText editMultInput;
        /**
         * The question this row was bound for. getView compares it by reference to decide whether
         * a recycled view can be reused without rebinding.
         */
        QuestionSecondBean bean;

    }
}
