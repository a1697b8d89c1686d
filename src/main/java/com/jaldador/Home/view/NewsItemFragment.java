/*
 * Shows one category of news in a pull-to-refresh, load-more list, with a poster banner above the
 * list for category "1". Pages come from getDate, which both loading paths call: the private
 * flushData for refresh and load more, and the public flushData for a search started by the
 * activity. current_page, total_page and the isRefresh/isMore flags are shared between these paths
 * and the callbacks, so each request moves the page number forward and a failure moves it back.
 * Tapping an item opens its text, file or video page, or toggles its like through getAgree.
 */
package com.jaldador.Home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldador.Home.adapter.NewsAdapter;
import com.jaldador.Home.bean.NewsList;
import com.jaldador.Home.bean.VideoBean;
import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Mine.bean.IntegralBean;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.NetUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.Push.LocalBroadcastManager;
import com.jaldador.Utils.ToolUtil.DeleteFileUtil;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.MyLoaderUtil;
import com.jaldador.Utils.ToolUtil.RefreshHeaderView;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Utils.ToolUtil.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItemFragment extends Fragment {
	private ByRecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private Activity mActivity;
	/**
	 * Page last requested; 0 means nothing has been requested yet, or a refresh has reset it, so
	 * the next private flushData asks for page 1.
	 */
	private int current_page;
	/**
	 * Page count from the last successful response; stays 0 until the first one arrives.
	 */
	private int total_page;
	/**
	 * Refresh and load-more flags are set before a request and cleared by getResult, which ends
	 * the matching spinner.
	 */
	private boolean isRefresh = false;
	private boolean isMore = false;
	private String dateType = "";
	private String searchKeyString = "";
	private List<NewsList> newsList;
	private NewsAdapter mAdapter;
	private PromptDialog promptDialog;
	private Banner banner;
	private View header;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
	}

	/**
	 * Maps the four tab labels to type codes "1" to "4". A label that matches none leaves dateType
	 * empty, and the empty value is still stored in the arguments.
	 */
	public static NewsItemFragment getInstance(String dataType) {
		NewsItemFragment newsItemFragment = new NewsItemFragment();
		if (dataType.equals("节水宣传")) {
			newsItemFragment.dateType = "1";
		} else if (dataType.equals("政策")) {
			newsItemFragment.dateType = "2";
		} else if (dataType.equals("科普")) {
			newsItemFragment.dateType = "3";
		} else if (dataType.equals("信息")) {
			newsItemFragment.dateType = "4";
		}
		Bundle args = new Bundle();
		args.putString("dateType", newsItemFragment.dateType);
		newsItemFragment.setArguments(args);
		return newsItemFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the type back from the arguments so that a fragment the system recreates without
		// getInstance keeps its category.
		if (getArguments() != null) {
			dateType = getArguments().getString("dateType", "");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_item, null);
		initView(view);//初始化控件
		return view;
	}

	private void initView(View view) {
		mRecyclerView=(ByRecyclerView)view.findViewById(R.id.list);
		header = LayoutInflater.from(mActivity).inflate(R.layout.header_news, null);
		banner = (Banner) header.findViewById(R.id.banner);
		mLayoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		promptDialog=new PromptDialog(mActivity);{
			promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(3000).withAnim(false).backAlpha(0);
		}
		newsList = new ArrayList<>();
		// Starting at 0 lets the private flushData pass its end-of-data check and request page 1.
		current_page = 0;
		mAdapter = new NewsAdapter(mActivity, newsList);
		mRecyclerView.setAdapter(mAdapter);
		SpacesItemDecoration decoration=new SpacesItemDecoration(mActivity,SpacesItemDecoration.VERTICAL)
				.setNoShowDivider(1,2).setParam(R.color.line,
                        1,10,10);
		mRecyclerView.addItemDecoration(decoration);
		mRecyclerView.setLoadMoreEnabled(true);//开启上拉加载更多
		mRecyclerView.setRefreshHeaderView(new RefreshHeaderView(mActivity));
		mRecyclerView.setNotFullScreenNoLoadMore();//内容不满屏幕时不触发加载更多
		// Only category "1" gets the banner header and loads at once. The other categories stay
		// empty until a pull-to-refresh or a call to the public flushData.
		if(dateType.equals("1")){
		mRecyclerView.addHeaderView(header);
		flushData();
		getPhoto();
		}
		initEvent();
	}
	private void initEvent(){
		mRecyclerView.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load more waits 300 ms, then marks the request as load-more so getResult ends
				// the footer state rather than the refresh header.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isMore = true;
						flushData();
					}
				}, 300);
			}
		});
		mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 0 makes flushData ask for page 1, and getDate then replaces the
				// list instead of appending to it.
				current_page = 0;//重置其刷新加载更多的页数
				isRefresh= true;
				flushData();//刷新数据
			}
		},100);//刷新延迟100毫秒
		mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onClick(View view, NewsAdapter.ViewName viewName, int postion) {
				// A tap on the row body opens content. Any other view part toggles the like, and
				// only for a user with a stored UserId.
				if(viewName.equals(NewsAdapter.ViewName.ITEM)){
					String content_tyep=newsList.get(postion).getCONTENT_TYPE();
					// TXT items pass TXT_URL with the TRAIN_MANAGE_ID query. FILE items of type
					// FILE pass DETAIL_URL with FILE_ID. VIDEO items first fetch a playable path
					// through getVideo. Any other type does nothing.
					if(content_tyep.equals("TXT")){
						Intent intent=new Intent(mActivity,NewsUrlActivity.class);
						intent.putExtra("url",newsList.get(postion).getTXT_URL()+"?TRAIN_MANAGE_ID="+newsList.get(postion).getTRAIN_MANAGE_ID()
								);
						intent.putExtra("id",newsList.get(postion).getTRAIN_MANAGE_ID());
						intent.putExtra("imageUrl",newsList.get(postion).getIMG_URL_ONE());
						intent.putExtra("textStr",newsList.get(postion).getINTRODUCE());
						intent.putExtra("titleStr",newsList.get(postion).getTITLE());
						intent.putExtra("flag","TXT");
						startActivity(intent);
					}else if(content_tyep.equals("FILE")){
						Intent intent=new Intent(mActivity,NewsUrlActivity.class);
						String file_type=newsList.get(postion).getFILE_TYPE();
						if(file_type.equals("FILE")){
							intent.putExtra("url",newsList.get(postion).getDETAIL_URL()+"?FILE_ID="+newsList.get(postion).getFILE_ID());
							intent.putExtra("id",newsList.get(postion).getTRAIN_MANAGE_ID());
							intent.putExtra("imageUrl",newsList.get(postion).getIMG_URL_ONE());
							intent.putExtra("textStr",newsList.get(postion).getINTRODUCE());
							intent.putExtra("titleStr",newsList.get(postion).getTITLE());
							intent.putExtra("flag","FILE");
							startActivity(intent);
						}else if(file_type.equals("VIDEO")){
							getVideo(newsList.get(postion));
						}
					}
				}else {
					if(StringUtil.isNullOrEmpty(SPUtil.getString("UserId",""))){
						promptDialog.showError("请登录");
					}else {
						getAgree(postion);
					}
				}
			}
		});
	}
	//由活动调用的刷新与查询接口
	public void flushData(String searchKeyString, String flush_ADDRESS_PRO_ID, String flush_ADDRESS_CITY_ID, String type) {
		HashMap<String, String> para = new HashMap<>();//创建一个接口参数列表，是一个以键值对的形式存放的集合
		current_page = 1;//重置当前页
		para.put("TYPE", type);
		para.put("CONTENT", searchKeyString);
		para.put("ADDRESS_PRO_ID", flush_ADDRESS_PRO_ID);
		para.put("ADDRESS_CITY_ID", flush_ADDRESS_CITY_ID);
		getDate(para);//获取查询后的资讯列表
	}
	//由刷新与加载更多调用的接口
	private void flushData(){
		// Data is exhausted once the last requested page reaches total_page. For example, with
		// total_page 3 and current_page 3 the footer shows no more data. When current_page is 0
		// the request always goes out, even though total_page may still be 0.
		if(current_page >= total_page && current_page!= 0){//无更多数据
			isMore = false;
			mRecyclerView.loadMoreComplete();//通知刷新
			mRecyclerView.loadMoreEnd();//显示没有更多数据
		}else {
			String hcid= SPUtil.getString("hcid");
			String hpid= SPUtil.getString("hpid");
			// Search words and region ids come from preferences, so load more continues the last
			// saved search.
			if(StringUtil.isNullOrEmpty(SPUtil.getString("lastKeyWords",""))){
				searchKeyString= "";
			}else {
				searchKeyString= SPUtil.getString("lastKeyWords");
			}
			// The page number moves forward before the request. For example, 2 becomes 3 and page
			// 3 is asked for; a failure in getDate steps it back to 2.
			current_page = current_page + 1;//当前需请求页+1
			HashMap<String, String> para = new HashMap<>();
			para.put("TYPE", dateType);
			para.put("CONTENT", searchKeyString);
			para.put("ADDRESS_PRO_ID", hpid);
			para.put("ADDRESS_CITY_ID", hcid);
			getDate(para);//请求资讯列表数据
		}
	}

	public void  getDate(HashMap<String, String> para){//获取资讯列表接口
		// Adds the session credentials and paging to whatever filter the caller built: 10 rows per
		// page, page number taken from current_page at send time.
		para.put("USER_ID", SPUtil.getString("UserId"));
		para.put("TOKEN",SPUtil.getString("Token"));
		para.put("showCount", "10");
		para.put("currentPage", String.valueOf(current_page));
		new OkHttpRequest.Builder()
				.url(UrlUtils.SwtShow).cacheTime(10).type(1).body(para)
				.callback(new AbsRequestCallBack<String>() {
					@Override
					public void onSuccess(Response<String> response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response.responseBody);
							int STATUS = object.getInt("STATUS");
							Log.e("--ceshi ---",object.toString());
							if (STATUS==200){
								JSONObject pageObject = object.getJSONObject("page");
								// total_page is updated from every successful page, which keeps
								// the private flushData end check current.
								total_page = pageObject.getInt("totalPage");
								List<NewsList> msgList= FastJsonUtils.getJsonToList(NewsList.class,response.responseBody,"list");
								// Page 1 replaces the shown list (an empty one clears it); later
								// pages are appended.
								if (current_page == 1) {
									newsList.clear();
								}
								newsList.addAll(msgList);
								mAdapter.notifyDataSetChanged();
								getResult(false);
							}else if (STATUS==10001){
							    // Status 10001 clears stored preferences, the network cache
							    // directory and saved login info. It then opens the login screen
							    // with its dialog flag and broadcasts showFlag "0".
							    SPUtil.clear();
                                DeleteFileUtil.clearFile(NetUtils.getInstance().getCacheDir());
                                SaveInfoHandleUtils.clearLoginInfo();
								Intent intent = new Intent(mActivity, LoginActivity.class);
								intent.putExtra("dialog", true);
								startActivity(intent);
								Intent showIntent = new Intent("com.jaldador.MESSAGE_RECEIVED_ACTION");
								showIntent.putExtra("showFlag", "0");
								LocalBroadcastManager.getInstance(mActivity).sendBroadcast(showIntent);
								getResult(false);
                            } else{
								promptDialog.showError(object.getString("INFO"));
								getResult(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A failed or unparsable page is un-counted so that the next load more
							// asks for the same page again. The >= 1 check keeps the value from
							// going below 0.
							if (current_page >=1) {
								current_page = current_page - 1;
							}
							getResult(true);
						}
					}
					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
						if (current_page >=1) {//若当前请求失败
							current_page = current_page - 1;//还原当前页
						}
						getResult(true);//进行刷新结束设置与提示语展示
					}
				}).build().request();
	}
	//结束刷新或加载更多状态，请求失败时给出提示
	private void getResult(Boolean flag) {
		// Only one state is ended per call, and load-more is checked first. A search from the
		// public flushData sets neither flag, so it ends nothing.
		if (isMore) {//是否为加载更多请求
			mRecyclerView.loadMoreComplete();//停止刷新
			isMore = false;//重置是否为加载更多请求
		} else if(isRefresh) {
			mRecyclerView.setRefreshing(false);//结束下拉刷新
			isRefresh = false;
		}
		// true means a network or parse failure, which shows the connection error. A server error
		// has already shown its own INFO message.
		if(flag){
			promptDialog.showError("连接失败");//请求失败则给出提示
		}
	}
	//点赞接口
	private void getAgree( final int position) {
		// The item is captured when the request is sent, so the response updates that same object
		// even if the position changes meanwhile.
		final NewsList item=newsList.get(position);
		String train_talk_ID=newsList.get(position).getTRAIN_MANAGE_ID();
		String content_TYPE=newsList.get(position).getCONTENT_TYPE();
		HashMap map=new HashMap();
		map.put("TRAIN_MANAGE_ID",train_talk_ID);
		map.put("CONTENT_TYPE", content_TYPE);
		map.put("USER_ID",SPUtil.getString("UserId",""));
		map.put("TOKEN",SPUtil.getString("Token",""));
		new OkHttpRequest.Builder()
				.url(UrlUtils.IsAgree)
				.type(1).body(map)
				.callback(new AbsRequestCallBack<String>() {
					@Override
					public void onSuccess(Response<String> response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response.responseBody);
							int STATUS = object.getInt("STATUS");
							if (STATUS==200){
								// Toggle by current state. If IS_AGREE is "0", AGREE_SUM goes up
								// by one, for example "5" to "6", and IS_AGREE becomes "1".
								// Otherwise the sum goes down by one and IS_AGREE becomes "0".
								if(item.getIS_AGREE().equals("0")){
									int num=Integer.valueOf(item.getAGREE_SUM())+1;
									item.setAGREE_SUM(String.valueOf(num));
									item.setIS_AGREE("1");
									IntegralBean integralBean=FastJsonUtils.getJsonToBean(IntegralBean.class,"integral",response.responseBody);
									// The count has already changed at this point, so the adapter
									// is notified before returning here.
									if (integralBean == null) {
										mAdapter.notifyDataSetChanged();
										return;
									}
									String msg="点赞成功，积分加"+integralBean.getScore();
									// The points message appears only when the server awards a
									// nonzero score. The like is counted either way.
									if (!integralBean.getScore().equals("0")) {
										promptDialog.showSuccess(msg);
									}
								}else {
									int num=Integer.valueOf(item.getAGREE_SUM())-1;
									item.setAGREE_SUM(String.valueOf(num));
									item.setIS_AGREE("0");
								}
								mAdapter.notifyDataSetChanged();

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
				}).build().request();
	}
	/**
	 * The parameter shadows the list field; here it is the single tapped item, whose FILE_ID is
	 * sent as the video id.
	 */
	private void getVideo(final NewsList newsList){
		HashMap map=new HashMap();
		map.put("VIDEO_ID", newsList.getFILE_ID());
		map.put("TOKEN",SPUtil.getString("Token"));
		new OkHttpRequest.Builder()
				.url(UrlUtils.Video).type(1).body(map)
				.callback(new AbsRequestCallBack<String>()  {
					@Override
					public void onSuccess(Response<String> response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response.responseBody);
							int STATUS = object.getInt("STATUS");
							if (STATUS==200){
								// The playable path is read from the VideoPath object of the
								// response and passed to VideoActivity as "url".
								VideoBean videoBean=FastJsonUtils.getJsonToBean(VideoBean.class,"VideoPath",response.responseBody);
								Intent intent = new Intent(mActivity,VideoActivity.class);
								intent.putExtra("url", videoBean.getVIDEO_PATH());
								startActivity(intent);
							}else {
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
				.build().request();

	}
	private void getPhoto(){
		// The three lists are filled in the same loop, so index i in each refers to the same
		// poster; the banner click depends on this to match a picture with its title and link.
		final List<String> billTitleList = new ArrayList<>();
		final List<String> billPicList = new ArrayList<>();
		final List<String> billUrlList = new ArrayList<>();
		HashMap map=new HashMap();
		map.put("TYPE","1");
		new OkHttpRequest.Builder()
				.url(UrlUtils.SwtPoster).cacheTime(10).type(1).body(map)
				.callback(new AbsRequestCallBack<String>() {
					@Override
					public void onSuccess(Response<String> response) {
						super.onSuccess(response);
						try {
							JSONObject object = new JSONObject(response.responseBody);
							int STATUS = object.getInt("STATUS");
							if (STATUS==200){
								JSONArray billArr=object.optJSONArray("PosterList");
								for (int i = 0; i < billArr.length(); i ++){
									JSONObject bean=(JSONObject)billArr.get(i);
									billTitleList.add(bean.getString("BILL_TITLE"));
									billPicList.add(bean.getString("FILE_PATH"));
									billUrlList.add(bean.getString("TXT_URL"));
								}
								// The banner is set up and started only after a successful
								// response. It shows the pictures, switches every 4000 ms and has
								// a centred circle indicator.
								banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
								banner.setImageLoader(new MyLoaderUtil());
								banner.setImages(billPicList);
								banner.setBannerAnimation(Transformer.DepthPage);
								banner.setIndicatorGravity(BannerConfig.CENTER);
								banner.setDelayTime(4000);
								banner.start();
							}else {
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
				}).build().request();
		//点击事件
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				String url = billUrlList.get(position);
				if (!StringUtil.isNullOrEmpty(url)) {
					String title=billTitleList.get(position);
					Intent intent=new Intent(mActivity,NewsUrlActivity.class);
					intent.putExtra("title",title);
					intent.putExtra("url", url);
					// Banner pages have no share image; the title is sent both as title and as
					// text.
					intent.putExtra("imageUrl","");
					intent.putExtra("textStr",title);
					intent.putExtra("flag","Banner");
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable and focused to receive key events, so the back key can
		// reach the prompt dialog.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On back key down the event is consumed only when promptDialog.onBackPressed()
				// returns false. Other keys and key-up events are not consumed.
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
					if (promptDialog.onBackPressed()){
						return false;
					}else {
						return true;
					}
				}
				return false;
			}
		});
	}
}
