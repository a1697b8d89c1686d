/*
 * Builds the "me" tab: the stored user name, a vertical menu list whose rows open other screens, a
 * header row that opens PersonInfoActivity, and a logout button. The call order is onCreateView →
 * initView → initData, and the layout manager and adapter are attached only after initData has
 * created them. Logout asks for confirmation in a MyDialog, then getExit sends the user id. On
 * STATUS 200 it clears stored preferences, starts MainActivity, kills the package's background
 * processes, writes reset login flags and finishes the host activity.
 */
package com.jaldador.activity.Mine.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.R;
import com.jaldador.activity.Login.view.MainActivity;
import com.jaldador.activity.Mine.adapter.MyListAdapter;
import com.jaldador.utils.LinearDividerDecoration;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyDialog;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {
    /**
     * This is the root view inflated in onCreateView; every lookup in initView goes through it, so
     * it must be set first.
     */
    View view;
    private RecyclerView mRecyclerView;
    private MyListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView name;
    private Button exit;
    private ImageView head;
    private LinearLayout linearLayout;
    private MyDialog selfDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters on the root of fragment_me are not
        // resolved against the container.
        view = inflater.inflate(R.layout.fragment_me, null);
        initView();
        return view;
    }

    public void initView() {
        head = view.findViewById(R.id.head);
        name = view.findViewById(R.id.name);
        mRecyclerView = view.findViewById(R.id.melist);
        exit = view.findViewById(R.id.exit);
        linearLayout = view.findViewById(R.id.ll);
        // initData creates mLayoutManager and mAdapter; it must run before the next two lines, or
        // null would be attached to the list.
        initData();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));
        // The name is read once, when the view is built; a later change shows only after the view
        // is recreated.
        name.setText(SPUtil.getString(getActivity(), "Name"));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and kept in selfDialog so that both button
                // listeners can dismiss it.
                selfDialog = new MyDialog(getActivity());
                selfDialog.setTitle("您确定要退出登录吗?");
                selfDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The dialog closes right after the request starts; the result arrives
                        // later in the callback.
                        getExit();
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();

            }
        });

    }

    private void initData() {
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // specify an adapter
        mAdapter = new MyListAdapter(getActivity());

        mAdapter.setOnItemClickListener(new MyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row 0 has no action, rows 1 to 3 each open a screen, and any other position is
                // ignored.
                if (position == 0) {

                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), ThumbsActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(getActivity(), ClicksActvity.class);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    //退出登录
    public void getExit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString(getActivity(), "UserId"));
        // Only the user id is sent; local login state changes only if the server answers STATUS
        // 200.
        NetUtils.getDataByJson(UrlUtils.SignOut, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.showLog("退出登录>>" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.showLog("退出登录>>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("STATUS") == 200) {
                        // Every stored preference is cleared first, and then the keys below are
                        // written back: empty token and user id, isLogin false, isFirst false and
                        // isTips true.
                        SPUtil.clear(getActivity());
                        Intent refresh = new Intent(getActivity(), MainActivity.class);
                        // The login screen is started with NEW_TASK before the host activity is
                        // finished at the end of this branch.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(refresh);
                        ActivityManager activityMgr = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                        // killBackgroundProcesses acts only on this package's processes that are
                        // in the background, so the running app carries on and the preference
                        // writes below still happen.
                        activityMgr.killBackgroundProcesses(getActivity().getPackageName());
                        SPUtil.putString(getActivity(), "Token", "");
                        SPUtil.putString(getActivity(), "UserId", "");
                        SPUtil.putBoolean(getActivity(), "isLogin", false);
                        SPUtil.putBoolean(getActivity(), "isFirst", false);
                        SPUtil.putBoolean(getActivity(), "isTips", true);
                        // Closes the host activity so it no longer sits behind the login screen;
                        // this and the calls above need the fragment to still be attached when the
                        // response arrives.
                        getActivity().finish();
                    } else {
                        // Any status other than 200 shows the server's INFO text, and the user
                        // stays logged in.
                        Toast.makeText(getActivity(), object.getString("INFO"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
