/*
 * Shows a grid of service buttons fetched from the server in top, center and down sections. Each
 * tap leads to a native screen, a web page with the user's credentials, a phone dialer or a login
 * prompt. onCreateView inflates the layout and calls initView, which builds the list, the prompt
 * dialog and the share button, then initData. initData creates the three lists, starts the
 * asynchronous getGrideInfo request and gives the same list objects to the adapter, so the lists
 * must be refilled in place rather than replaced. Every tap passes limitsOfLogin before clickTop,
 * clickCenter or clickDown; the phone and camera/media features ask for runtime permissions
 * through PermissionX first.
 */
package com.jaldador.Services.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Mine.view.FeedBackActivity;
import com.jaldador.R;
import com.jaldador.Services.adapter.RecyclerViewAdapter;
import com.jaldador.Services.bean.DataCenter;
import com.jaldador.Services.bean.DataDown;
import com.jaldador.Services.bean.DataTop;
import com.jaldador.Services.bean.PhoneBean;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Dialog.CustomDialog;
import com.jaldador.Utils.Dialog.PhoneListDialog;
import com.jaldador.Utils.Dialog.SharePopWindow;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.ToolUtil.CheckAppPermissionUtils;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.wxapi.WXCheckUtils;
import com.jaldador.wxapi.WXShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment implements View.OnClickListener {
    private View view;
    private RecyclerView recylcerview;
    /**
     * topList, centerList and downList are the same instances the adapter holds; getGrideInfo
     * clears and refills them, and reassigning them would leave the adapter showing stale lists.
     */
    private List<DataTop> topList;
    private List<DataCenter> centerList;
    private List<DataDown> downList;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Set in onAttach and used as the Context for intents, dialogs and toasts throughout the
     * fragment.
     */
    private Activity mContext;
    private PromptDialog promptDialog;
    private ImageView ImageShare;//分享
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity, so the
        // fragment must be attached to an Activity.
        mContext = (Activity) context;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters declared on the layout's root
        // element are not applied.
        view = inflater.inflate(R.layout.fragment_service, null);
        SaveInfoHandleUtils.refreshButtonInfo(false);
        initView();
        return view;
    }
    public void initView(){
        recylcerview = view.findViewById(R.id.recylcerview);
        recylcerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ImageShare = view.findViewById(R.id.share);
        // promptDialog is shared by every network callback to show errors and info, and the
        // back-key handler in onResume also consults it.
        promptDialog = new PromptDialog(mContext);
        promptDialog.getDefaultBuilder()
                //加载时不能点击背后区域
                .touchAble(false)
                //弹窗圆角程度
                .round(3)
                //提示框自动消失的时间
                .loadingDuration(3000)
                //关闭弹窗时不显示动画
                .withAnim(false)
                //设置弹窗的背景透明度
                .backAlpha(0);
        //事件监听
        ImageShare.setOnClickListener(this);
        // initData runs last, after the RecyclerView and promptDialog exist, because its request
        // callback uses both.
        initData();
    }
    private void initData(){
        topList = new ArrayList<>();
        centerList = new ArrayList<>();
        downList = new ArrayList<>();
        // The request is asynchronous and only touches the lists and adapter in its callback; the
        // RecyclerView gets the adapter there, so until a successful response it has no adapter
        // and shows nothing.
        getGrideInfo();
        recyclerViewAdapter = new RecyclerViewAdapter(mContext,topList, centerList, downList);
        //设置条目点击监听
        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String flag) {
                //点击事件
                if (flag.equals("top")) {
                    // Each branch returns early without action when limitsOfLogin has redirected
                    // to login.
                    if (limitsOfLogin(topList.get(position).getBUTTON_TYPE())){
                        clickTop(topList.get(position));
                    }
                } else if (flag.equals("center")) {
                    if (limitsOfLogin(centerList.get(position).getBUTTON_TYPE())) {
                        // Only FILE_TYPE "0" takes the Native path; null, empty and any other
                        // value such as "1" take the Htmls path.
                        if (StringUtil.isNullOrEmpty(centerList.get(position).getFILE_TYPE())) {
                            clickCenter(centerList.get(position),"Htmls");
                        }else if (centerList.get(position).getFILE_TYPE().equals("0")) {
                            clickCenter(centerList.get(position),"Native");
                        } else {
                            clickCenter(centerList.get(position),"Htmls");
                        }
                    }
                } else if (flag.equals("down")) {
                    if (limitsOfLogin(downList.get(position).getBUTTON_TYPE())){
                        clickDown(downList.get(position));
                    }
                }
            }
        });
    }
    /**
     * Routes a top-row button by SERVER_REPORT_ID: "5" opens feedback, "4" starts the
     * service-phone flow, and any other id opens FILE_URL in CenterUrlActivity.
     */
    public void clickTop(DataTop dataTop) {
        if (dataTop.getSERVER_REPORT_ID().equals("5")){
            Intent intent1 = new Intent(mContext, FeedBackActivity.class);
            startActivity(intent1);
        }else if (dataTop.getSERVER_REPORT_ID().equals("4")) {
            // Without CALL_PHONE the user first sees an explanation dialog; only its positive
            // button goes on to the system permission request in callPhonePermission, and the
            // negative button just closes it.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                CommonDialog commonDialog = new CommonDialog(mContext);
                commonDialog.setTitle("拨打电话权限说明")
                        .setMessage("便于您使用该功能拨打服务电话，请您确认授权，否则无法使用该功能")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                commonDialog.dismiss();
                                callPhonePermission();
                            }

                            @Override
                            public void onNegativeClick() {
                                commonDialog.dismiss();
                            }
                        }).show();
            } else {
                // A logged-out user (no stored UserId) gets the phone list for an empty business
                // id; a logged-in user goes through getUnitInfo, which looks up the unit's
                // BUSINESS_ID and then calls getPhoneList with it.
                if (StringUtil.isNullOrEmpty(SPUtil.getString("UserId"))) {
                    getPhoneList("");
                } else {
                    getUnitInfo();
                }
            }
        } else {
            // Credentials are appended as query parameters, e.g. FILE_URL "page" with UserId "42"
            // and Token "abc" becomes "page?USER_ID=42&TOKEN=abc".
            String center = dataTop.getFILE_URL() + "?USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
            Intent intent = new Intent(mContext, CenterUrlActivity.class);
            intent.putExtra("url", center);
            intent.putExtra("title", dataTop.getBUTTON_NAME());
            startActivity(intent);
        }
    }
    public void callPhonePermission() {
        // PermissionX shows the onExplainRequestReason dialog when the permission was denied but
        // can still be asked again, and the onForwardToSettings dialog when it can only be granted
        // from the app settings.
        PermissionX.init(this)
                .permissions(Manifest.permission.CALL_PHONE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        scope.showRequestReasonDialog(new CustomDialog(mContext,
                                "便于您使用该功能，请您同意拨打电话权限申请", deniedList));

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        scope.showForwardToSettingsDialog(new CustomDialog(mContext, "您需要去应用程序设置当中手动开启拨打电话权限", deniedList));
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // On grant this repeats the same logged-in/logged-out choice as clickTop,
                        // so both paths end in getPhoneList.
                        if (allGranted) {
                            if (StringUtil.isNullOrEmpty(SPUtil.getString("UserId"))) {
                                getPhoneList("");
                            } else {
                                getUnitInfo();
                            }
                        } else {
                            Toast.makeText(mContext, "您拒绝了拨打电话权限", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * intentType is "Native" only when FILE_TYPE is "0"; native ids open fixed screens, and any
     * other id falls back to the web page when FILE_URL is set.
     */
    public void clickCenter(DataCenter dataCenter,String intentType) {
        if (intentType.equals("Native")){
            String serverId = dataCenter.getSERVER_REPORT_ID();
            // These seven ids all open UnitMatchActivity, which receives the id as "flag" to tell
            // them apart and the button name as its title.
            if (serverId.equals("2") || serverId.equals("10") || serverId.equals("14") || serverId.equals("16") || serverId.equals("18")|| serverId.equals("24")|| serverId.equals("25")) {
                Intent intent = new Intent(mContext, UnitMatchActivity.class);
                intent.putExtra("title",dataCenter.getBUTTON_NAME());
                intent.putExtra("flag",serverId);
                startActivity(intent);
            }else if (serverId.equals("1")){
                Intent intent = new Intent(mContext, RegionActivity.class);
                startActivity(intent);
            }else if (serverId.equals("15")) {
                Intent intent = new Intent(mContext, UnitRegionActivity.class);
                startActivity(intent);
            }else {
                // A native button with no FILE_URL and no matching id cannot open anything, so the
                // user sees an info message and nothing is launched.
                if (StringUtil.isNullOrEmpty(dataCenter.getFILE_URL())){
                    promptDialog.showInfo("该功能暂没上线");
                    return;
                }
                String center = dataCenter.getFILE_URL() + "?USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
                Intent intent = new Intent(mContext, CenterUrlActivity.class);
                intent.putExtra("url", center);
                intent.putExtra("title", dataCenter.getBUTTON_NAME());
                startActivity(intent);
            }
        }else{
            // Web pages here need the camera/media permissions that
            // CheckAppPermissionUtils.checkPermission reports on. FILE_URL is non-empty for every
            // Htmls entry because getGrideInfo drops center items whose FILE_TYPE is not "0" and
            // whose FILE_URL is empty.
            if (CheckAppPermissionUtils.checkPermission(mContext)) {
                String center = dataCenter.getFILE_URL() + "?USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
                Intent intent = new Intent(mContext, CenterUrlActivity.class);
                intent.putExtra("url", center);
                intent.putExtra("title", dataCenter.getBUTTON_NAME());
                startActivity(intent);
            }else{
                // As with the phone permission, an explanation dialog comes first and only its
                // positive button leads to the system request in CameraReadWritePermission.
                CommonDialog commonDialog = new CommonDialog(mContext);
                commonDialog.setTitle("权限使用说明")
                        .setMessage("拍摄权限、相册权限用于拍照上传统一社会信用代码证书、各报表盖章文件等场景，便于您使用该功能，请您确认授权，否则无法使用该功能")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                commonDialog.dismiss();
                                CameraReadWritePermission(dataCenter);
                            }

                            @Override
                            public void onNegativeClick() {
                                commonDialog.dismiss();
                            }
                        }).show();
            }
        }
    }
    /**
     * Requests the camera and media-read permissions and, once all are granted, opens the center
     * button's web page with credentials.
     */
    public void CameraReadWritePermission(DataCenter dataCenters) {
        List<String> permissionList = new ArrayList<>();
        // From Android 13 (TIRAMISU) media access is split into READ_MEDIA_IMAGES and
        // READ_MEDIA_VIDEO, and READ_EXTERNAL_STORAGE no longer grants it, so the list depends on
        // the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        }else{
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        PermissionX.init(this)
                .permissions(permissionList)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        // The explanation text is built from the denied permissions, and the
                        // dialog is shown only when that text is non-empty.
                        String message = CheckAppPermissionUtils.checkPermissionExplain(deniedList);

                        if (!StringUtil.isNullOrEmpty(message)) {
                            scope.showRequestReasonDialog(new CustomDialog(mContext, message, deniedList));
                        }
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                        String message2 = CheckAppPermissionUtils.checkPermissionSetting(deniedList);
                        if (!StringUtil.isNullOrEmpty(message2)) {
                            scope.showForwardToSettingsDialog(new CustomDialog(mContext, message2, deniedList));
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // Partial grants count as refusal: the page opens only when every
                        // requested permission is granted, and otherwise a toast lists the denied
                        // ones if there is text for them.
                        if (allGranted) {
                            String cent = dataCenters.getFILE_URL() + "?USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + SPUtil.getString("Token");
                            Intent intent = new Intent(mContext, CenterUrlActivity.class);
                            intent.putExtra("url", cent);
                            intent.putExtra("title", dataCenters.getBUTTON_NAME());
                            startActivity(intent);
                        } else {
                            String message = CheckAppPermissionUtils.checkDeniedPermission(deniedList);
                            if (!StringUtil.isNullOrEmpty(message)){
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
    /**
     * Ids "6" and "7" open LargeUsersUnitActivity with the raw FILE_URL, with no credentials
     * appended. Every other id opens DownUrlActivity with USER_ID and TOKEN added as in clickTop.
     */
    public void clickDown(DataDown dataDown) {
        String serverId = dataDown.getSERVER_REPORT_ID();
        String url = dataDown.getFILE_URL();
        String titleName = dataDown.getBUTTON_NAME();
        if (serverId.equals("6") || serverId.equals("7")){
            Intent intent = new Intent(mContext, LargeUsersUnitActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title",titleName);
            startActivity(intent);
        }else {
            String down = url +"?USER_ID="+SPUtil.getString("UserId")+"&TOKEN="+SPUtil.getString("Token");
            Intent intent = new Intent(mContext, DownUrlActivity.class);
            intent.putExtra("url", down);
            intent.putExtra("title",titleName);
            startActivity(intent);
        }
    }
    //未登录状态是否弹出登录
    public Boolean limitsOfLogin(String btype){
        // Only BUTTON_TYPE "3", "4" and "5" need login. For these an empty or missing UserId
        // starts LoginActivity with "dialog" false and returns false, so the caller does nothing;
        // every other type returns true at once.
        if (btype.equals("3") || btype.equals("4") || btype.equals("5")){
            //读取SP中保存的UserId，为空则跳转登录
            String userId = SPUtil.getString("UserId");
            if (StringUtil.isNullOrEmpty(userId)) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("dialog", false);
                startActivity(intent);
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }
    //获取服务电话列表
    public void getPhoneList(String unitid){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("BUSINESS_ID", unitid);
        new OkHttpRequest.Builder().url(UrlUtils.PhoneList)
                .type(1)
                .body(paramsMap)
                //传递一个Callback接口
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int statusCode = object.getInt("STATUS");
                            if(statusCode==200){
                                List<PhoneBean> phoneList = FastJsonUtils.getJsonToList(PhoneBean.class,response.responseBody,"PhoneList");
                                // A null list from FastJsonUtils means no dialog is shown and no
                                // message is given.
                                if (null != phoneList){
                                    // Choosing an entry opens the dialer prefilled with "tel:"
                                    // plus the number; ACTION_DIAL only opens the dialer and does
                                    // not place the call itself.
                                    new PhoneListDialog(mContext) {
                                        @Override
                                        public void onItemChooseFunction(int position, String phoneNum) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            Uri data = Uri.parse("tel:" + phoneNum);
                                            intent.setData(data);
                                            startActivity(intent);
                                        }
                                    }.showDialog(phoneList);
                                }
                            }else {
                                promptDialog.showError("获取出错");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                })
                //http请求对象
                .build()
                //调用请求方法进行异步请求
                .request();
    }
    //获取单位信息
    public void getUnitInfo(){
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USER_ID", SPUtil.getString("UserId"));
        paramsMap.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.UnitInfo)
                .type(1)
                .body(paramsMap)
                //传递一个Callback接口
                .callback(new AbsRequestCallBack<String>(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int statusCode = object.getInt("STATUS");
                            if(statusCode==200){
                                // The bean is read from the "unit" object; if it is null the chain
                                // stops and no phone list appears.
                                UnitBean bean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit", response.responseBody);
                                if (null != bean){
                                    getPhoneList(bean.getBUSINESS_ID());
                                }
                            }else if (statusCode==10001){
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.putExtra("dialog", true);
                                startActivity(intent);
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                            }
                            else {
                                // For any other status the server's INFO text is shown as the
                                // error.
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                })
                //http请求对象
                .build()
                //调用请求方法进行异步请求
                .request();
    }
    @Override
    public void onClick(View v) {
        // Only the share image registers this listener, so the share id is the only case handled.
        switch (v.getId()) {
            case R.id.share:
                shareApp();
                break;
        }
    }
    //分享功能
    public void shareApp() {
        // Sharing needs WeChat installed; without it the user gets a toast and no popup opens.
        if (!WXCheckUtils.isWeiXinAvailableFragment(mContext)) {
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        } else {
            // Each of the three targets closes the popup and passes its own code to shareToWechat:
            // 0 for WeChat, 1 for WeChat circle and 2 for WeChat favorite.
            SharePopWindow mPopWindow = new SharePopWindow(mContext);
            mPopWindow.setStrTitle("将节水通下载链接分享到");
            mPopWindow.setOnClickBottomListener(new SharePopWindow.OnClickBottomListener() {
                @Override
                public void WeChat() {
                    mPopWindow.dismiss();
                    shareToWechat(0);
                }

                @Override
                public void WeChatCircle() {
                    mPopWindow.dismiss();
                    shareToWechat(1);
                }

                @Override
                public void WeChatFavorite() {
                    mPopWindow.dismiss();
                    shareToWechat(2);
                }

                @Override
                public void onNegativeClick() {
                    mPopWindow.dismiss();
                }
            }).show();
        }
    }
    /**
     * platName is passed straight to WXShareUtils.shareWeb with a fixed link, title, description
     * and a thumbnail decoded from a resource on each call.
     */
    public void shareToWechat(int platName) {
        Bitmap thumb2 = BitmapFactory.decodeResource(getResources(), R.mipmap.sharecircle); //可设置自定义缩略图
        WXShareUtils.shareWeb(getContext(), platName, "http://share.example/download/?from=share", "节水通综合节水服务", "一款致力于为公众提供综合节水服务的手机软件", thumb2);
    }
    /**
     * Loads the three button sections for the current user. It runs from initData and again from
     * onResume whenever the "StatusCode" preference is true.
     */
    public void getGrideInfo() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("USER_ID", SPUtil.getString("UserId"));
        paramsMap.put("TOKEN", SPUtil.getString("Token"));
        new OkHttpRequest.Builder().url(UrlUtils.ServiceSearch)
                .cacheTime(10)
                .type(1)
                .body(paramsMap)
                //传递一个Callback接口
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int statusCode = object.getInt("STATUS");
                            if (statusCode == 200) {
                                // Each section is read from its own array in the same response
                                // body: "topList", "downList" and "centerList".
                                List<DataTop> top = FastJsonUtils.getJsonToList(DataTop.class, response.responseBody,"topList");
                                List<DataDown> down = FastJsonUtils.getJsonToList(DataDown.class, response.responseBody,"downList");
                                List<DataCenter> center = FastJsonUtils.getJsonToList(DataCenter.class, response.responseBody,"centerList");
                                // Clearing before adding keeps repeated loads from duplicating
                                // buttons in the shared lists.
                                topList.clear();
                                centerList.clear();
                                downList.clear();
                                topList.addAll(top);
                                // Top and down items are copied as is, but a center item is kept
                                // only when IS_USE is "1" or "3" and it has either FILE_TYPE "0"
                                // or a non-empty FILE_URL. For example, IS_USE "2" is dropped;
                                // IS_USE "1" with FILE_TYPE "1" and an empty URL is dropped;
                                // IS_USE "3" with FILE_TYPE "0" and no URL is kept.
                                for (int i = 0; i < center.size(); i++) {
                                    String isUse = center.get(i).getIS_USE();
                                    if (isUse.equals("1")||isUse.equals("3")){
                                        if ("0".equals(center.get(i).getFILE_TYPE())) {
                                            centerList.add(center.get(i));
                                        } else if (!StringUtil.isNullOrEmpty(center.get(i).getFILE_URL())){
                                            centerList.add(center.get(i));
                                        }
                                    }
                                }
                                downList.addAll(down);
                                // Setting the adapter here is what first makes the list visible;
                                // on later loads it is set again before the refresh.
                                recylcerview.setAdapter(recyclerViewAdapter);
                                recyclerViewAdapter.notifyDataSetChanged();//刷新
                            } else if (statusCode == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.putExtra("dialog", true);
                                startActivity(intent);
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag", "0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }
                })
                //http请求对象
                .build()
                //调用请求方法进行异步请求
                .request();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();
        // When the "StatusCode" preference is set, the grid is reloaded with a new request that
        // refills the existing lists in place.
        if (SPUtil.getBoolean("StatusCode")){
            getGrideInfo();
            // The request above has not answered yet, so this refresh redraws the current lists;
            // the new data appears when the callback refreshes again.
            recyclerViewAdapter.notifyDataSetChanged();
            SaveInfoHandleUtils.refreshButtonInfo(false);
        }
        //拦截返回键
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On a back-key press, the key is left unconsumed for the activity when
                // promptDialog.onBackPressed() returns true; otherwise the fragment consumes it.
                // Key releases and all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (promptDialog.onBackPressed()) {
                        return false;
                    }
                    //处理返回键的监听
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
