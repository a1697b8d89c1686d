/*
 * An Android screen for editing one question's list of entries. The question arrives as a
 * serialized QuestionSecondBean. Each row needs a code and an uploaded picture: a water code for
 * most detail codes, and a licence code for jzsgjb_0020 and jzsgjb_0021. The rows come either from
 * the bean itself or from a server request built from the bean's parameters, and all edits happen
 * in one list that the adapter displays. Picking an image uploads it at once and stores the
 * server's file path in that row. Confirming checks every row and returns the list with result
 * code 3; leaving another way asks first and returns no result.
 */
package com.jaldador.Services.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.jaldador.Mine.camera.GlideEngine;
import com.jaldador.R;
import com.jaldador.Services.adapter.ListAddDelAdapter;
import com.jaldador.Services.bean.AddDelBean;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.SearchWaterBean;
import com.jaldador.Services.bean.UpdateAndBean;
import com.jaldador.Services.bean.UploadFileBean;
import com.jaldador.Utils.BaseApp.MyApp;
import com.jaldador.Utils.Push.BaseActivity;
import com.jaldador.Utils.StatusBar.StatusBarUtil;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.DateUtil;
import com.jaldador.Utils.ToolUtil.KeyBoardUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.OkHttpImageUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingAddInfoActivity extends BaseActivity {

    private ListView listView;
    /**
     * Backing list handed to the adapter in initView. Both the changed-flag branch and initData
     * refill this same object in place with clear and addAll, so the adapter keeps showing it;
     * replacing the reference would disconnect the view.
     */
    private List<AddDelBean> addBeans;
    private ListAddDelAdapter Addadapter;

    private String titleString;
    /**
     * Detail code of the question. The two licence codes switch validation from getWaterCode to
     * getLicenceCode and change how new rows are built.
     */
    private String typeString;
    /**
     * Path of the image from the most recent picker result; it starts empty and is overwritten on
     * each pick.
     */
    private String picString = "";
    /**
     * Created in initView, so every handler that shows a prompt depends on initView having run.
     */
    private PromptDialog promptDialog;
    private QuestionSecondBean questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_build);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
        MyApp.getInstance().addActivity(this);
        LinearLayout layout_back = (LinearLayout) findViewById(R.id.title_back);
        TextView textView = (TextView) findViewById(R.id.title);
        TextView submit = (TextView) findViewById(R.id.right_text);
        submit.setVisibility(View.VISIBLE);

        // The "beans" extra must be present, since getName and getDetailCode are called on it
        // right away.
        questions = (QuestionSecondBean) getIntent().getSerializableExtra("beans");
        titleString = questions.getName();
        typeString = questions.getDetailCode();

        submit.setText("确定");
        textView.setText(titleString);

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogs("如有添加或修改信息，返回将不会保存？是否继续返回");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are checked in order, and the first row missing its code or uploaded file
                // stops the submit with a prompt. An empty list passes straight through to the
                // result.
                List<AddDelBean> list = Addadapter.getList();
                for (int i = 0; i < list.size(); i++) {
                    if (!typeString.equals("jzsgjb_0020") && !typeString.equals("jzsgjb_0021")) {
                        if (StringUtil.isNullOrEmpty(list.get(i).getWaterCode())) {
                            promptDialog.showInfo("请填写" +titleString + "编号");
                            return;
                        }
                    } else {
                        if (StringUtil.isNullOrEmpty(list.get(i).getLicenceCode())) {
                            promptDialog.showInfo("请填写" +titleString + "编号");
                            return;
                        }
                    }
                    // getFilePath is only set by a successful upload in upDataFile, so a row
                    // passes here only after its picture has reached the server.
                    if (StringUtil.isNullOrEmpty(list.get(i).getFilePath())) {
                        promptDialog.showInfo("请上传" +titleString);
                        return;
                    }

                }

                // The group and child positions are echoed back from the incoming intent (default
                // 0) together with the type, so the caller can tell which item this list belongs
                // to.
                Intent intent = new Intent();
                intent.putExtra("type", typeString);
                intent.putExtra("positionGroup", getIntent().getIntExtra("positionGroup", 0));
                intent.putExtra("positionChild", getIntent().getIntExtra("positionChild", 0));
                intent.putExtra("list", (Serializable) list);
                setResult(3, intent);
                finish();
            }
        });
        // Creates the adapter and prompt dialog that the submit listener uses; it runs inside
        // onCreate, before any click can be delivered.
        initView();//初始化布局
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.list_add);

        //添加和删除按钮
        Button addButton = (Button) findViewById(R.id.btn_add);
        Button delButton = (Button) findViewById(R.id.btn_del);
        //添加内容的集合
        addBeans = new ArrayList<>();

        //提示框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder()
                .touchAble(false)
                .round(3).loadingDuration(3000)
                .withAnim(false)
                .backAlpha(0);
        // The adapter gets the title and type so it can lay out rows for either water codes or
        // licences.
        Addadapter = new ListAddDelAdapter(this, addBeans, titleString, typeString);

        listView.setAdapter(Addadapter);
        // A change flag of "1" means the bean already carries edited rows, which are reused with
        // no network request; any other value loads the rows from the server.
        if (questions.getIsChangeString().equals("1")) {
            List<AddDelBean> addDelBeanList = questions.getAddDelBeanList();
            addBeans.clear();
            addBeans.addAll(addDelBeanList);
            Addadapter.notifyDataSetChanged();
        } else {
            initData();
        }


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the list is empty. Otherwise every existing row must have
                // its code and uploaded file before a new row is appended.
                if (Addadapter.getList().size() > 0) {
                    List<AddDelBean> list = Addadapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (!typeString.equals("jzsgjb_0020") && !typeString.equals("jzsgjb_0021")) {
                            if (StringUtil.isNullOrEmpty(list.get(i).getWaterCode())) {
                                promptDialog.showInfo("请填写" +titleString + "编号后添加");
                                return;
                            }
                        } else {
                            if (StringUtil.isNullOrEmpty(list.get(i).getLicenceCode())) {
                                promptDialog.showInfo("请填写" +titleString + "编号后添加");
                                return;
                            }
                        }

                        if (StringUtil.isNullOrEmpty(list.get(i).getFilePath())) {
                            promptDialog.showInfo("请上传" +titleString + "后添加");
                            return;
                        }

                    }
                    if (!typeString.equals("jzsgjb_0020") && !typeString.equals("jzsgjb_0021")) {
                        Addadapter.getList().add(new AddDelBean());
                    } else {//如果是要添加的是营业执照，使用的是第一条营业执照副本的bean的实体类
                        // A new licence row copies the licence type of the first row; get(0) is
                        // safe because this branch only runs when the list is non-empty.
                        Addadapter.getList().add(new AddDelBean(Addadapter.getList().get(0).getLicenceType()));
                    }


                    Addadapter.setList(Addadapter.getList());
                    Addadapter.notifyDataSetChanged();
                }
            }
        });

        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last row is removed, and only while more than one remains, so at least
                // one row always stays: for example, 3 rows become 2, and a single row shows
                // "不能删除".
                if (Addadapter.getList() != null && Addadapter.getList().size() > 1) {
                    Addadapter.getList().remove(Addadapter.getList().size() - 1);
                    Addadapter.notifyDataSetChanged();
                } else {
                    promptDialog.showInfo("不能删除");
                }

            }
        });

        Addadapter.setOnItemListener(new ListAddDelAdapter.OnItemListener() {
            @Override
            public void onUpdateClick(ImageView image, final int position) {
                // Opens the gallery for exactly one image, with Glide as the image engine.
                PictureSelector.create(BuildingAddInfoActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSandboxFileEngine(new UriToFileTransformEngine() {
                            @Override
                            public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                                if (call != null) {
                                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                                }
                            }
                        })
                        .setMaxSelectNum(1)
                        .setMinSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // With setMaxSelectNum(1) this loop sees at most one item. If more
                                // came back, the last path would win.
                                for (LocalMedia media : result) {
                                    // A compressed result is preferred; otherwise the path choice
                                    // depends on the Android version.
                                    if (media.isCompressed()) {
                                        picString = media.getCompressPath();
                                    } else {
                                        // Below Android Q the selector's original path is used.
                                        // From Q onward the app reads the copy produced by
                                        // the sandbox file engine instead.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                            picString = media.getPath();
                                        } else {
                                            picString = media.getAvailablePath();
                                        }
                                    }
                                }
                                if (!StringUtil.isNullOrEmpty(picString)) {

                                    // The row is looked up by the position captured when the
                                    // picker was opened, and the ImageView is passed on so the
                                    // preview can be set once the upload succeeds.
                                    upDataFile(image, picString, Addadapter.getList().get(position));
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            public void onSearchClick(int position) {
                // The server check only runs when the row's water code is not empty.
                if (StringUtil.isNullOrEmpty(Addadapter.getList().get(position).getWaterCode())) {
                    promptDialog.showInfo("请输入水表编号");
                } else {
                    //调用查询接口
                    updataSearchWater(Addadapter.getList().get(position).getWaterCode());
                }
            }
        });

    }

    /**
     * 网络请求
     */
    public void initData() {

        // Builds the form fields from the bean. Each UpdateAndBean param maps to its own value, or
        // to the intentReportIdInfo extra when that value is empty. For example, a param "id" with
        // an empty value becomes id=<report id extra>. USER_ID and TOKEN are put last, so they
        // overwrite any param with the same name.
        List<UpdateAndBean> updateAndBeanArrayList = questions.getUpdateAndBeanArrayList();
        String updateUrlString = questions.getUpdateUrlString();
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < updateAndBeanArrayList.size(); i++) {
            if (StringUtil.isNullOrEmpty(updateAndBeanArrayList.get(i).getValue())) {
                map.put(updateAndBeanArrayList.get(i).getParams(), getIntent().getStringExtra("intentReportIdInfo"));
            } else {
                map.put(updateAndBeanArrayList.get(i).getParams(), updateAndBeanArrayList.get(i).getValue());
            }
        }
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));

        // The endpoint is the domain joined with the bean's own URL string, so each question can
        // load from a different path.
        new OkHttpRequest.Builder()
                .url(UrlUtils.DomainName + updateUrlString)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            // STATUS 200 means success, and the rows are parsed from the "data"
                            // field; any other status shows the server's INFO text.
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<AddDelBean> jsonToList = FastJsonUtils.getJsonToList(AddDelBean.class, response.responseBody, "data");

                                // For types other than the two licence codes, only the first
                                // returned row gets setModify(false); licence rows are used as
                                // returned.
                                if (!typeString.equals("jzsgjb_0020") && !typeString.equals("jzsgjb_0021")) {
                                    if (jsonToList.size() > 0) {
                                        jsonToList.get(0).setModify(false);
                                    }
                                }
                                // Refills the shared list in place so the adapter, which holds the
                                // same list, shows the new rows.
                                addBeans.clear();
                                addBeans.addAll(jsonToList);
                                Addadapter.notifyDataSetChanged();

                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON, or lacks STATUS, lands here instead
                            // of crashing the callback.
                            promptDialog.showError("数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                        super.onFailure(e);
                        promptDialog.showError("连接失败");

                    }
                })
                .build().request();
    }

    /**
     * Uploads one local image and, on success, writes the server's file data into the given row
     * and shows the local file as the preview.
     */
    public void upDataFile(ImageView imageView, final String path, final AddDelBean beans) {
        //上传文件
        final String putInfo = DateUtil.getTime(new Date(System.currentTimeMillis()));

        final HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString("UserId"));
        params.put("TOKEN", SPUtil.getString("Token"));
        params.put("createTime", putInfo);
        List<UploadFileBean> fileList = new ArrayList<>();
        // A single-entry file list; the same multipart upload call could take several files.
        UploadFileBean file = new UploadFileBean("", path);
        fileList.add(file);
        // The loading prompt stays up until the success or error prompt in the callback replaces
        // it.
        promptDialog.showLoading("上传中");
        // Sent as a multipart upload under the form field name "file", together with the user id,
        // token and createTime fields.
        OkHttpImageUtils.getInstance().uploadMultipleFiles(UrlUtils.JzsguploadFile, params, fileList, "file", new OkHttpImageUtils.OkHttpCallBackLinener() {
            @Override
            public void failure(Exception e) {
                promptDialog.showError("连接失败");
            }

            @Override
            public void success(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("STATUS") == 200) {
                                promptDialog.showSuccess("上传成功");
                                // The preview is decoded from the local path rather than
                                // downloaded from the returned URL.
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                imageView.setImageBitmap(bitmap);
                                String imageUrl = jsonObject.getString("filePath");
                                String fileTYpe = jsonObject.getString("fileType");
                                String fileSize = jsonObject.getString("fileSize");
                                // Setting filePath is what lets this row pass the submit and add
                                // checks; fileType and fileSize come straight from the response.
                                beans.setFilePath(imageUrl);
                                beans.setFileType(fileTYpe);
                                beans.setFileSize(fileSize);
                                beans.setCreateTime(putInfo);
                                // Redraws the list so the row shows its uploaded state.
                                Addadapter.notifyDataSetChanged();

                    } else {
                        promptDialog.showError(jsonObject.getString("INFO"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is reported as a failed upload, and the row
                    // keeps its old file data.
                    promptDialog.showError("上传失败");
                }
            }
        });
    }

    /**
     * 验证水表编号是否可绑定
     */
    private void updataSearchWater(String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        // Only the one water code is sent, along with the user id and token.
        map.put("water_meter_code",code);

        new OkHttpRequest.Builder()
                .url(UrlUtils.JzsgupCheckWater)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                            if (jsonObject.getInt("STATUS") == 200) {
                                List<SearchWaterBean> jsonToList = FastJsonUtils.getJsonToList(SearchWaterBean.class, response.responseBody, "data");
                                if (jsonToList != null && jsonToList.size() > 0) {
                                    promptDialog.showInfo("水表编号可绑定");
                                } else {
                                    promptDialog.showInfo("水表编号不正确");
                                }
                            } else {
                                promptDialog.showError(jsonObject.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                })
                .build().request();
    }

    /**
     * Confirm dialog used by both the title back button and the back key. Positive finishes
     * without setResult, so the caller gets no list back and unsaved edits are dropped.
     */
    private void showDialogs(String string) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(string)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * On each ACTION_DOWN, hides the soft keyboard when KeyBoardUtil judges that the touch falls
     * outside the focused view. The event is always passed on, so normal touch handling still
     * happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (KeyBoardUtil.isShouldHideInput(view, ev)) {
                KeyBoardUtil.hideSoftInput(this, view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true stops the default finish, so leaving only
        // happens through the dialog's positive button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            showDialogs("如有添加或修改信息，返回将不会保存？是否继续返回");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
