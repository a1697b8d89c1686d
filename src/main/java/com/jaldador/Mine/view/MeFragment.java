package com.jaldador.Mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Mine.adapter.MyListAdapter;
import com.jaldador.Mine.bean.IntegralBean;
import com.jaldador.Mine.bean.MsgStateBean;
import com.jaldador.Mine.bean.MyListBean;
import com.jaldador.Mine.bean.SignInBean;
import com.jaldador.R;
import com.jaldador.Services.bean.UnitBean;
import com.jaldador.Services.view.UnitMatchActivity;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment {

    private ImageView head;
    private TextView name;
    private FrameLayout infoMessage;
    private Activity mContext;
    private ByRecyclerView mRecyclerView;
    private View view;
    private MyListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<MyListBean> listBeanList;
    private Button exit;
    private PromptDialog promptDialog;
    private TextView showMessageRed;
    private TextView business;
    /**
     * The score shows "0" until the server returns USER_SCORE.
     */
    private String showScore = "0";
    private Boolean signBoolean = false;
    private String exchangeStr = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast means this fragment may only be attached to an Activity. Any other Context
        // throws ClassCastException.
        this.mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the layout's root layout params are ignored, and the view is not
        // attached to the container here.
        view = inflater.inflate(R.layout.fragment_me, null);
        SaveInfoHandleUtils.refreshButtonInfo(false);
        initView();
        return view;
    }


    public void initView() {

        head = (ImageView) view.findViewById(R.id.head);
        name = (TextView) view.findViewById(R.id.name);
        infoMessage = (FrameLayout) view.findViewById(R.id.infomessage);
        showMessageRed = (TextView) view.findViewById(R.id.show_flag);
        business = (TextView) view.findViewById(R.id.business);

        mRecyclerView = (ByRecyclerView) view.findViewById(R.id.melist);
        exit = (Button) view.findViewById(R.id.exit);
        promptDialog = new PromptDialog(mContext);
        // touchAble(false) keeps dialog touches from reaching the screen. Loading and info dialogs
        // use a 3000 ms duration.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false)
                .backAlpha(0);

        listBeanList = new ArrayList<>();


        // All three requests run asynchronously and may answer in any order. Their callbacks use
        // mAdapter, which is assigned just below, right after they are started.
        CheckSignIn();      //检查是否签到,根据是否签到调整UI和用户点陈
        getUnitInfo();
        initData();

        mAdapter = new MyListAdapter(listBeanList);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        SpacesItemDecoration decoration = new SpacesItemDecoration(mContext, SpacesItemDecoration.VERTICAL)
                .setParam(R.color.line, 1, 10.0F, 10.0F);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLoadMoreEnabled(false);

        mRecyclerView.setNestedScrollingEnabled(false);

        name.setText(SPUtil.getString("Name"));

        //头像点击
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonInfoActivity.class);
                startActivity(intent);
            }
        });

        //姓名点击,名字
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonInfoActivity.class);
                startActivity(intent);
            }
        });

        //签到按钮点击
        exit.setVisibility(View.INVISIBLE);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signBoolean is true only after CheckSignIn reads "400" or getSignIn succeeds.
                // Until then a tap sends a sign-in request.
                if (signBoolean) {
                    promptDialog.showInfo("今天已签到");
                } else {
                    getSignIn();
                }
            }
        });

        infoMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InformationActivity.class);
                startActivityForResult(intent, 1008);
            }
        });

        mAdapter.setOnItemClickListener(new MyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are matched by their exact title text, so these strings must stay identical
                // to the titles added in CheckSignIn or a tap does nothing.
                if (listBeanList.get(position).getTitle().equals("单位匹配")) {
                    Intent intent = new Intent(mContext, UnitMatchActivity.class);
                    intent.putExtra("title", "me");
                    intent.putExtra("flag", "me");
                    startActivity(intent);
                } else if (listBeanList.get(position).getTitle().equals("当前积分")) {
                    // showScore is read at tap time, so the message shows the latest value from
                    // CheckSignIn or getSignIn.
                    String s = "当前拥有" + showScore + "积分";
                    promptDialog.showInfo(s);
                } else if (listBeanList.get(position).getTitle().equals("积分兑换")) {
                    // exchangeStr starts as "" and only CheckSignIn sets it. The list stays empty
                    // until CheckSignIn's callback fills it, so this row cannot be tapped earlier.
                    if (exchangeStr.equals("0")) {
                        promptDialog.showInfo("暂未开通该功能");
                    }else {
                        Intent intent = new Intent(mContext, PointActivity.class);
                        intent.putExtra("flagStr", exchangeStr);
                        startActivityForResult(intent, 1009);
                    }
                } else if (listBeanList.get(position).getTitle().equals("我的点赞")) {
                    Intent intent = new Intent(mContext, ThumbsActivity.class);
                    startActivity(intent);
                } else if (listBeanList.get(position).getTitle().equals("浏览记录")) {
                    Intent intent = new Intent(mContext, BrowseActivity.class);
                    startActivity(intent);
                } else if (listBeanList.get(position).getTitle().equals("关于节水通")) {
                    Intent intent = new Intent(mContext, AboutActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder()
                .url(UrlUtils.RedMsgState)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int code = object.getInt("STATUS");
                            if (code == 200) {
                                MsgStateBean msgStateBean = FastJsonUtils.getJsonToBean(MsgStateBean.class, "MsgState",
                                        response.responseBody);
                                // HAVE_MSG equal to "0" hides the red dot. Any other value shows
                                // it, and the same value is broadcast below.
                                if (msgStateBean.getHAVE_MSG().equals("0")) {
                                    showMessageRed.setVisibility(View.INVISIBLE);
                                } else {
                                    showMessageRed.setVisibility(View.VISIBLE);
                                }

                                mAdapter.notifyDataSetChanged();

                                //判断红点，通知Mainactivity显示红点和消息标记
                                Intent intent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
                                intent.putExtra("showFlag", msgStateBean.getHAVE_MSG());
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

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
                .build()
                .request();
    }


    private void CheckSignIn() {
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("OPERATION_KEY", "1");

        new OkHttpRequest.Builder()
                .url(UrlUtils.CheckSignIn)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int code = object.getInt("STATUS");
                            if (code == 200) {
                                // The button is shown before USER_SCORE and exchange are read, so
                                // if either key is missing it stays visible with its layout text
                                // and the list is left as it was.
                                exit.setVisibility(View.VISIBLE);
                                showScore = object.getString("USER_SCORE");
                                exchangeStr = object.getString("exchange");

                                if (listBeanList != null) {
                                    listBeanList.clear();
                                }

                                // Order matters: the score row must be added second, because other
                                // code reaches it as index 1.
                                listBeanList.add(new MyListBean("单位匹配", R.mipmap.melist0, ""));
                                listBeanList.add(new MyListBean("当前积分", R.mipmap.me_point, showScore));
                                listBeanList.add(new MyListBean("积分兑换", R.mipmap.me_point, ""));
                                listBeanList.add(new MyListBean("我的点赞", R.mipmap.melist1, ""));
                                listBeanList.add(new MyListBean("浏览记录", R.mipmap.melist2, ""));
                                listBeanList.add(new MyListBean("关于节水通", R.mipmap.melist4, ""));

                                // Row index 1 must stay the score row: this line and getSignIn
                                // update the score through get(1), not by title.
                                listBeanList.get(1).setFlag(showScore);

                                SignInBean signInBean = FastJsonUtils.getJsonToBean(SignInBean.class, "signIn",
                                        response.responseBody);
                                // "200" here means not yet signed in today and "400" means already
                                // signed in. Any other value leaves signBoolean and the button as
                                // they were.
                                if (signInBean.getCode().equals("200")) {
                                    signBoolean = false;
                                    exit.setText("签到");
                                    exit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_gradual_main));
                                } else if (signInBean.getCode().equals("400")) {
                                    signBoolean = true;
                                    exit.setText("已签到");
                                    exit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_gradual_gray));
                                }

                                mAdapter.notifyDataSetChanged();
                            } else {
                                // The server's INFO text is shown as given.
                                promptDialog.showError(object.getString("INFO"));
                                // Forcing "0" makes the exchange row show the not-open message
                                // instead of starting PointActivity with an unknown flag.
                                exchangeStr = "0";
                                listBeanList.add(new MyListBean("单位匹配", R.mipmap.melist0, ""));
                                listBeanList.add(new MyListBean("当前积分", R.mipmap.me_point, showScore));
                                listBeanList.add(new MyListBean("积分兑换", R.mipmap.me_point, ""));
                                listBeanList.add(new MyListBean("我的点赞", R.mipmap.melist1, ""));
                                listBeanList.add(new MyListBean("浏览记录", R.mipmap.melist2, ""));

                                listBeanList.add(new MyListBean("关于节水通", R.mipmap.melist4, ""));

                                listBeanList.get(1).setFlag(showScore);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build()
                .request();
    }

    public void getSignIn() {
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));
        map.put("OPERATION_KEY", "1");

        // The loading dialog has no dismiss call of its own. It is replaced by the success or
        // error dialog shown in the callbacks.
        promptDialog.showLoading("签到中");
        new OkHttpRequest.Builder()
                .url(UrlUtils.SignIn)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        promptDialog.showError("连接失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int code = object.getInt("STATUS");
                            if (code == 200) {
                                IntegralBean integralBean = FastJsonUtils.getJsonToBean(IntegralBean.class, "integral",
                                        response.responseBody);
                                String integSc = "签到成功，积分加" + integralBean.getScore();

                                promptDialog.showSuccess(integSc);
                                // The new total is taken from the server rather than by adding the
                                // reward to the old score, and it is written into row 1 before the
                                // list refreshes.
                                showScore = object.getString("USER_SCORE");
                                listBeanList.get(1).setFlag(showScore);

                                // The state is set locally, so a second tap gives the
                                // already-signed message without another request.
                                signBoolean = true;     //签到完成
                                exit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_gradual_gray));
                                exit.setText("已签到");

                                mAdapter.notifyDataSetChanged();
                            } else {
                                promptDialog.showError(object.getString("INFO"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("签到失败");
                        }
                    }
                })
                .build()
                .request();

    }


    public void getUnitInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        map.put("TOKEN", SPUtil.getString("Token"));

        new OkHttpRequest.Builder()
                .url(UrlUtils.UnitInfo)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject object = new JSONObject(response.responseBody);
                            int code = object.getInt("STATUS");
                            if (code == 200) {

                                UnitBean unitBean = FastJsonUtils.getJsonToBean(UnitBean.class, "unit",
                                        response.responseBody);
                                // A null bean leaves the business text as it was.
                                if (unitBean != null) {
                                    business.setText(unitBean.getBUSINESS_NAME());
                                }
                            } else if (code == 10001) {
                                SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();

                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.putExtra("dialog", true);
                                startActivity(intent);

                                //消息弹窗设置为不显示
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
                .build()
                .request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh. A cancelled screen leaves the data as loaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1100) {
                getUnitInfo();
            } else if (requestCode == 1008) {
                // 1008 is the request code used when opening InformationActivity, so returning
                // from it reloads the unread-message state.
                initData();
            } else if (requestCode == 1009) {
                // 1009 comes back from PointActivity and reloads score and sign-in state, since an
                // exchange can change the score.
                CheckSignIn();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused to get key events, or the back-key
        // listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The event is consumed only when promptDialog.onBackPressed() returns false.
                    // When it returns true, back is passed on to the host.
                    if (promptDialog.onBackPressed()) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
