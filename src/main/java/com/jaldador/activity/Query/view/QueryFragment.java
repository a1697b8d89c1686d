/*
 * Builds the query tab from three parts: a two-column grid of quick-search shortcuts loaded from
 * the server, a two-column grid of past searches stored through DbDao, and a SearchView whose text
 * opens WaterBalanceActivity. onCreateView sets up the SearchView and creates mDbDao before
 * initView, because initView reads the history at once and wires handlers that use both. The
 * shared queryText field is updated on each keystroke and on submit. The search button and the
 * submit action therefore send the same text, and each first records that text in history if it is
 * new.
 */
package com.jaldador.activity.Query.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.Login.view.LoginActivity;
import com.jaldador.activity.Query.adapter.GrideQueryAdapter;
import com.jaldador.activity.Query.adapter.SeachRecordAdapter;
import com.jaldador.activity.Query.bean.QueryList;
import com.jaldador.activity.Query.sql.DbDao;
import com.jaldador.activity.Services.view.ReportActivity;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.SearViewLine;
import com.jaldador.utils.StringUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询页
 */
public class QueryFragment extends Fragment {
    private View view;
    private XRecyclerView recyclerView;
    private RecyclerView gv_search_history;
    private GridLayoutManager mLayoutManager;
    /**
     * Quick-search entries shown by grideAdapter; the network response handler appends to this
     * same list, so it is created before initData and never replaced.
     */
    private List<QueryList> strings;
    private GrideQueryAdapter grideAdapter;

    private DbDao mDbDao;//数据库操作类
    private SeachRecordAdapter mAdapter;//适配器
    SearchView searchView;
    private LinearLayout ll,l1,l2;
    private TextView delete;
    TextView textView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_query, null);
        searchView = view.findViewById(R.id.serachview);
        searchView.setQueryHint("请输入搜索内容");
        SearViewLine.setUnderLinetransparent(searchView);
        searchView.setIconifiedByDefault(false);//默认为true在框内，设置false则在框外
        // Shown expanded but not focusable, so the field does not take focus as soon as the tab
        // opens.
        searchView.setFocusable(false);
        searchView.setIconified(false);
        // Must exist before initView, which loads the history grid from it immediately.
        mDbDao = new DbDao(getActivity());
        initView();
        return view;
    }

    //    渲染数据
    public void initView() {
        gv_search_history = view.findViewById(R.id.lists);
        delete = view.findViewById(R.id.clear_all_records);
        textView = view.findViewById(R.id.text);
        ll = view.findViewById(R.id.ll);
        l1 = view.findViewById(R.id.l1);
        l2 = view.findViewById(R.id.l2);
        recyclerView = view.findViewById(R.id.list);
        mLayoutManager = new GridLayoutManager(getActivity(),2);
        strings = new ArrayList<>();
        // initData only sends the request; its response handler fills strings and notifies
        // grideAdapter, so the list is created just above and the adapter is assigned on the next
        // line.
        initData();
        grideAdapter = new GrideQueryAdapter(getActivity(),strings);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(grideAdapter);
        //设置布局管理器，GridView，2列
        gv_search_history.setLayoutManager(new GridLayoutManager(getActivity(),2));
        //初始化适配器，传入数据库中的搜索历史
        mAdapter = new SeachRecordAdapter(mDbDao.queryData(""), getActivity());
        //设置适配器
        gv_search_history.setAdapter(mAdapter);
        mDbDao.hasContent();
        // Tapping a shortcut opens QueryActivity with the entry's button label as the title and a
        // URL built from the same entry.
        grideAdapter.setOnItemClickListener(new GrideQueryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), QueryActivity.class);
                intent.putExtra("title",strings.get(position).getBUTTON_NAME());
                // The URL is the file URL with the id appended as a query parameter; for example,
                // FILE_URL "a/b" and id "7" give "a/b?FILE_ID=7".
                intent.putExtra("url",strings.get(position).getFILE_URL() +"?FILE_ID="+strings.get(position).getFIEL_ID());
                startActivity(intent);
            }
        });
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing stored UserId counts as not logged in, so the user goes to
                // LoginActivity; otherwise ReportActivity opens with flag "2".
                if (StringUtil.isNullOrEmpty(SPUtil.getString(getActivity(), "UserId"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("flag","2");
                    startActivity(intent);
                }
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until isTips is stored as true, which either dialog button does, tapping l2
                // shows the hint dialog; after that it expands the SearchView directly with the
                // company-name hint.
                if (SPUtil.getBoolean(getActivity(),"isTips")){
                    searchView.setIconifiedByDefault(false);
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.setQueryHint("请输入公司名称查询");
                    searchView.onActionViewExpanded();
                }else{
                    startDialog();
                }

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the history is wiped, the grid is reloaded from the database instead of
                // being cleared directly, so it shows exactly what queryData now returns.
                mDbDao.deleteData();
                mAdapter.updata(mDbDao.queryData(""));
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Also stored in queryText, so the separate search button sees the submitted text.
                queryText = s;
                // Null or empty input does nothing: no history entry and no navigation.
                if (!StringUtil.isNullOrEmpty(queryText)) {
                    //如果没有相同内容,则添加要List中
                    if (!mDbDao.hasData(queryText)) {
                        // hasData prevents storing the same text twice; a repeated search only
                        // refreshes the grid.
                        mDbDao.insertData(queryText);
                    }
                    //实时刷新当前页面
                    mAdapter.updata(mDbDao.queryData(""));
                    searchView.clearFocus();//失去焦点，隐藏键盘
                    Intent intent = new Intent(getActivity(), WaterBalanceActivity.class);
                    intent.putExtra("content",s);
                    startActivity(intent);
                }
                // Returning false leaves SearchView's own submit handling in place after this
                // handler.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Kept current on every change, so the textView button can search what is typed
                // even when nothing has been submitted.
                queryText =s;
                return false;
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the submit steps, but uses the text last recorded by onQueryTextChange
                // or onQueryTextSubmit.
                if (!StringUtil.isNullOrEmpty(queryText)) {
                    //如果没有相同内容,则添加要List中
                    if (!mDbDao.hasData(queryText)) {
                        mDbDao.insertData(queryText);
                    }
                    //实时刷新当前页面
                    mAdapter.updata(mDbDao.queryData(""));
                    searchView.clearFocus();//失去焦点，隐藏键盘
                    Intent intent = new Intent(getActivity(), WaterBalanceActivity.class);
                    intent.putExtra("content",queryText);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Latest SearchView text, shared by the query listener and the textView click handler; null
     * until the first change or submit.
     */
    String queryText;

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("USER_ID", SPUtil.getString(getActivity(), "UserId"));
        params.put("TOKEN", SPUtil.getString(getActivity(),"Token"));
        NetUtils.getDataByJson(UrlUtils.FastSearch, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("快速查询>>" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("快速查询>>" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    // Only STATUS 200 is parsed; any other status shows the server's INFO text
                    // instead.
                    if (jo.getInt("STATUS")==200){
                        List<QueryList> list = JSONUtil.getList(QueryList.class,response,"fastSearch");
                        // An empty fastSearch list hides the whole ll section instead of showing
                        // an empty grid; a non-empty list is appended to strings, so calling
                        // initData again would add the entries a second time.
                        if (list.size()==0){
                            ll.setVisibility(View.GONE);
                        }else{
                            ll.setVisibility(View.VISIBLE);
                            strings.addAll(list);
                            grideAdapter.notifyDataSetChanged();
                        }
                    }else if (getActivity() != null){
                        Toast.makeText(getActivity(),jo.getString("INFO"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus is cleared in onStart, onResume and onPause, so coming back to the tab does not
        // leave the search field focused.
        searchView.clearFocus();
        Log.e("==pause","pauseQuery");
    }

    @Override
    public void onStart() {
        super.onStart();
        searchView.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        searchView.clearFocus();//失去焦点，隐藏键盘
    }
    private void startDialog(){
        // The dialog's window content is replaced with dialog_scan after show;
        // setCancelable(false) blocks back presses and outside taps, so only its two buttons close
        // it.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_scan);
            window.setGravity(Gravity.CENTER);
            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);

            tv_content.setText("请在上方输入框中输入水平衡备案的单位名称");
            tv_cancel.setText("取消");
            tv_agree.setText("确定");
            // Cancel only closes the dialog, but it still sets isTips, so the hint does not appear
            // again.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    SPUtil.putBoolean(getActivity(),"isTips",true);
                }
            });
            // Agree expands the SearchView the same way the l2 handler does once isTips is set,
            // then closes the dialog and sets isTips.
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.setIconifiedByDefault(false);
                    searchView.setFocusable(false);
                    searchView.setIconified(false);
                    searchView.setQueryHint("请输入公司名称查询");
                    searchView.onActionViewExpanded();
                    alertDialog.cancel();
                    SPUtil.putBoolean(getActivity(),"isTips",true);
                }
            });

        }

    }
}
