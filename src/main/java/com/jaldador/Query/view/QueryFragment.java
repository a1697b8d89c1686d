/*
 * Shows a two-column grid of quick-search buttons loaded from the server, plus a search box, and
 * routes taps and searches to report, download and electronic-record screens. onCreateView calls
 * initView, which builds the views and the prompt dialog, then starts initData; its asynchronous
 * callback fills queryBeanList, the same list the adapter wraps. Item clicks branch on BUTTON_TYPE
 * and ICON_TYPE, and most branches first pass isLogin, which opens the login screen when no UserId
 * is stored. Searches go through queryJude: users whose stored IS_Gov is "1" go straight to
 * ElectronicRecordActivity, and other users go through getCompanyUnitDate, which first checks
 * their matched units. onResume rebuilds everything when the stored StatusCode flag is set, and it
 * handles the back key.
 */
package com.jaldador.Query.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Query.adapter.QueryAdapter;
import com.jaldador.Query.bean.QueryBean;
import com.jaldador.R;
import com.jaldador.Services.bean.UnitMatchesBean;
import com.jaldador.Services.view.DownUrlActivity;
import com.jaldador.Services.view.UnitMatchActivity;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Dialog.CommonDialog;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.SimpleDividerItemDecoration;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.jaldador.Weight.FairySearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on the host Activity for intents, dialogs and finish(), and on SPUtil keys such as
 * UserId, Token and IS_Gov for the login state and the routing.
 */
public class QueryFragment extends Fragment{

    private LinearLayout titleLinear;
    private RecyclerView recyclerView;
    private FairySearchView fairySearchView;
    private QueryAdapter queryAdapter;
    private List<QueryBean> queryBeanList;
    private GridLayoutManager mLayoutManager;
    /**
     * Set in onAttach by casting the context, so the host must be an Activity or onAttach throws
     * ClassCastException.
     */
    private Activity mContext;
    private PromptDialog promptDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    /**
     * Inflated root kept as a field because initView looks up its children here, and onResume may
     * run initView again on the same root.
     */
    private View view ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_query, null);
        // Called with false here and again in onResume after a rebuild.
        SaveInfoHandleUtils.refreshButtonInfo(false);
        initView();
        return view;
    }

    /**
     * Can run more than once (from onCreateView and onResume), so each run replaces the list,
     * adapter and listeners on the same view objects.
     */
    public void  initView(){

        fairySearchView=(FairySearchView)view.findViewById(R.id.serachview);
        titleLinear=(LinearLayout) view.findViewById(R.id.ll);
        recyclerView = (RecyclerView)view.findViewById(R.id.list);

        mLayoutManager = new GridLayoutManager(mContext, 2);
        // The list must exist before initData starts, because the response callback clears and
        // refills this instance; the adapter below is built on the same instance, so
        // notifyDataSetChanged shows the new items.
        queryBeanList=new ArrayList<>();

        promptDialog = new PromptDialog(mContext);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
        initData();
        queryAdapter = new QueryAdapter(queryBeanList);
        recyclerView.setLayoutManager(mLayoutManager);


        // The RecyclerView survives repeated initView calls, so this guard stops a second divider
        // decoration from stacking spacing on top of the first.
        if(recyclerView.getItemDecorationCount() == 0){
            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put("top_decoration", 0);
            hashMap.put("bottom_decoration", 20);
            hashMap.put("left_decoration", 10);
            hashMap.put("right_decoration", 20);

            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(hashMap));
        }

        recyclerView.setAdapter(queryAdapter);
        // Routing per item: BUTTON_TYPE "2" opens the file URL without a login check; otherwise
        // login is required, ICON_TYPE "2" and "3" open the report list with flag "2" and "1", "8"
        // opens electronic records, and any other value opens the file URL.
        queryAdapter.setOnItemClickListener(new QueryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //判断页面是否需要登录
                if(queryBeanList.get(position).getBUTTON_TYPE().equals("2")){
                    // With FILE_ID 7, UserId u1 and Token t1 the suffix is
                    // "?FILE_ID=7&USER_ID=u1&TOKEN=t1", appended to FILE_URL, so FILE_URL is
                    // expected to carry no query string of its own.
                    String  endUrl="?FILE_ID="+queryBeanList.get(position).getFIEL_ID()+"&USER_ID="+SPUtil.getString("UserId")+"&TOKEN="+SPUtil.getString("Token");
                    Intent intent=new Intent(mContext,DownUrlActivity.class);
                    intent.putExtra("title",queryBeanList.get(position).getBUTTON_NAME());
                    intent.putExtra("url", queryBeanList.get(position).getFILE_URL()+endUrl);
                    startActivity(intent);
                }else {
                    // If isLogin returns false it has already launched the login screen, so
                    // nothing else happens for this tap.
                    if(isLogin()){
                        if(queryBeanList.get(position).getICON_TYPE().equals("2")){
                            //查看报告列表
                            Intent intent=new Intent(mContext,ReportListActivity.class);
                            intent.putExtra("flag","2");
                            startActivity(intent);
                        }else if(queryBeanList.get(position).getICON_TYPE().equals("3")){
                            //查看报告列表
                            Intent intent=new Intent(mContext,ReportListActivity.class);
                            intent.putExtra("flag","1");
                            startActivity(intent);
                        }else if(queryBeanList.get(position).getICON_TYPE().equals("8")){
                            //查看电子联单
                            if(SPUtil.getString("IS_Gov").equals("1")){
                                Intent intent=new Intent(mContext,ElectronicRecordActivity.class);
                                intent.putExtra("is_gov","1");
                                intent.putExtra("is_query","NO");
                                startActivity(intent);
                            }else{
                                getCompanyUnitDate("NO","NO");
                            }
                        }else{
                            String  endUrl="?FILE_ID="+queryBeanList.get(position).getFIEL_ID()+"&USER_ID="+SPUtil.getString("UserId")+"&TOKEN="+SPUtil.getString("Token");
                            Intent intent=new Intent(mContext,DownUrlActivity.class);
                            intent.putExtra("title",queryBeanList.get(position).getBUTTON_NAME());
                            intent.putExtra("url", queryBeanList.get(position).getFILE_URL()+endUrl);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // The cancel button doubles as the search button: its label is the state. With the search
        // label it runs a search; with the cancel label (set by queryJude for government users) it
        // clears the text and restores the search label.
        fairySearchView.setOnCancelClickListener(new FairySearchView.OnCancelClickListener() {
            @Override
            public void onClick() {
                if(fairySearchView.getCancelText().equals("搜索")){
                    String query=fairySearchView.getSearchText();
                    // Because of short-circuit evaluation, isLogin runs only for non-empty text,
                    // so an empty search never opens the login screen.
                    if(!StringUtil.isNullOrEmpty(query)&&isLogin()){
                        queryJude(query);
                    }
                }else{
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                }
            }
        });
        // Clearing also resets the button label when it shows the cancel label; otherwise it
        // clears the text and drops focus.
        fairySearchView.setOnClearClickListener(new FairySearchView.OnClearClickListener() {
            @Override
            public void onClick(String mOldContent) {
                if(fairySearchView.getCancelText().equals("取消")){
                    fairySearchView.setSearchText("");
                    fairySearchView.setCancelText("搜索");
                }else{
                    fairySearchView.setSearchText("");
                    fairySearchView.clearFocus();

                }
            }
        });
        fairySearchView.setOnEnterClickListener(new FairySearchView.OnEnterClickListener() {
            @Override
            public void onEnterClick(String content) {
                if(!StringUtil.isNullOrEmpty(content)&&isLogin()){
                    queryJude(content);
                }
            }
        });
    }

    /**
     * Government users open electronic records directly with is_query "YES" and the text; everyone
     * else needs getCompanyUnitDate to confirm they have matched units first.
     */
    private void queryJude(String queryString){
        if(SPUtil.getString("IS_Gov").equals("1")){
            // Switching the label means the next tap on that button clears the search instead of
            // searching again.
            fairySearchView.setCancelText("取消");
            Intent intent=new Intent(mContext,ElectronicRecordActivity.class);
            intent.putExtra("is_gov","1");
            intent.putExtra("is_query","YES");
            intent.putExtra("queryString",queryString);
            startActivity(intent);
        }else{
            getCompanyUnitDate("YES",queryString);
        }
    }

    /**
     * Has a side effect: with an empty or missing UserId it starts LoginActivity with dialog=false
     * before returning false, so callers must not open a login screen themselves.
     */
    public Boolean isLogin(){

        if(StringUtil.isNullOrEmpty(SPUtil.getString("UserId"))){
            Intent intent=new Intent(mContext, LoginActivity.class);//去登录页面
            intent.putExtra("dialog",false);
            startActivity(intent);
            return false;
        }else {
            return true;
        }

    }


    /**
     * Loads the quick-search buttons with the stored UserId and Token; the response is read from
     * its STATUS field.
     */
    private  void  initData(){
        Map<String,String> params = new HashMap<>();
        params.put("USER_ID",SPUtil.getString("UserId"));
        params.put("TOKEN",SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.FastSearch)
                .cacheTime(10)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject obj1 = new JSONObject(response.responseBody);
                            int code= obj1.getInt("STATUS");
                            if(code== 200){
                                List<QueryBean> temp = FastJsonUtils.getJsonToList(QueryBean.class,response.responseBody,"fastSearch");
                                // An empty fastSearch list only hides the title row; queryBeanList
                                // is not cleared, so items from an earlier load stay visible.
                                if(temp.size()==0){
                                    titleLinear.setVisibility(View.GONE);
                                }else{
                                    queryBeanList.clear();
                                    titleLinear.setVisibility(View.VISIBLE);
                                    queryBeanList.addAll(temp);
                                    queryAdapter.notifyDataSetChanged();
                                }
                            }else if(code== 10001){
                                // STATUS 10001 ends the session: preferences, the network cache
                                // dir and the saved login info are cleared, login opens with
                                // dialog=true, and a local broadcast with showFlag "0" is sent to
                                // the app's MESSAGE_RECEIVED_ACTION receivers.
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();
                                Intent intent=new Intent(mContext, LoginActivity.class);//去登录页面
                                intent.putExtra("dialog",true);
                                startActivity(intent);
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                            }else {
                                promptDialog.showError(obj1.getString("INFO"));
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
                }).build().request();
    }

    /**
     * queryFlag becomes the is_query extra and queryString is passed through unchanged; item taps
     * call this with ("NO","NO") and searches with ("YES", text).
     */
    public void getCompanyUnitDate(final String queryFlag,final String queryString){
        Map<String,String> params = new HashMap<>();
        params.put("USER_ID",SPUtil.getString("UserId"));
        params.put("TOKEN",SPUtil.getString("Token"));
        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitMatchesList)
                .type(1)
                .body(params)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject obj1 = new JSONObject(response.responseBody);
                            int code= obj1.getInt("STATUS");
                            if(code== 200){
                                List<UnitMatchesBean> temp = FastJsonUtils.getJsonToList(UnitMatchesBean.class,response.responseBody,"data");
                                // A null or empty data list means the user has no matched units,
                                // so a confirm dialog offers UnitMatchActivity with title and flag
                                // "query" instead of opening records.
                                if(temp==null || temp.size()==0){
                                    final CommonDialog commonDialog = new CommonDialog(mContext);
                                    commonDialog.setMessage("当前无匹配记录,是否前往匹配单位?").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            commonDialog.dismiss();
                                            Intent intent1 = new Intent(mContext, UnitMatchActivity.class);
                                            intent1.putExtra("title","query");
                                            intent1.putExtra("flag","query");
                                            startActivity(intent1);
                                        }
                                        @Override
                                        public void onNegativeClick() {
                                            commonDialog.dismiss();
                                        }
                                    }).show();
                                }else{
                                    //去电子联单
                                    Intent intent1=new Intent(mContext,ElectronicRecordActivity.class);
                                    // is_gov "0" marks the non-government path, which differs from
                                    // the "1" sent by the direct branches.
                                    intent1.putExtra("is_gov","0");
                                    intent1.putExtra("is_query",queryFlag);
                                    intent1.putExtra("queryString",queryString);
                                    startActivity(intent1);
                                }
                            }else if(code== 10001){
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                Intent i = new Intent(mContext, MainActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                                i.putExtra("flag",0);
                                startActivity(i);

                                SaveInfoHandleUtils.clearLoginInfo();
                                //关闭之前的界面
                                mContext.finish();
                                Intent intent1 = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent1.putExtra("showFlag","0");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                            }else {
                                promptDialog.showError(obj1.getString("INFO"));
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

    @Override
    public void onPause() {
        super.onPause();
        // Focus is cleared when the fragment pauses, starts and resumes so the search box does not
        // grab focus or bring up the keyboard when the page returns.
        fairySearchView.clearFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        fairySearchView.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        fairySearchView.clearFocus();
        // When the stored StatusCode flag is true, the whole view setup runs again, which also
        // reloads the button list from the server.
        if(SPUtil.getBoolean("StatusCode")){
            initView();
            SaveInfoHandleUtils.refreshButtonInfo(false);
        }
        // The root must be focusable and focused for the key listener below to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the ACTION_DOWN of the back key is handled. When
                // promptDialog.onBackPressed() returns true, false is returned and the key reaches
                // the activity; otherwise the key is consumed so the activity sees nothing.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if(promptDialog.onBackPressed()) return false;
                    return true;
                }
                return false;
            }
        });
    }
}
