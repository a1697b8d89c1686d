/*
 * Shows the signed-in user's liked items in a paged list with pull-to-refresh and load-more, opens
 * an item according to its content type, and toggles likes. onCreate sets up the title bar and
 * calls initView, which requests page 1 and wires the refresh and load-more handlers. Those
 * handlers reset or advance the shared page counter and call executeSubmitFormData. Its response
 * appends rows to the single list that NewsAdapter renders and updates total_page, which load-more
 * compares against. Item taps either launch a viewer, fetch a video path first through getVideo,
 * or send a like toggle through getAgree, which edits the tapped row only after the server
 * confirms.
 */
package com.jaldador.activity.Mine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jaldador.R;
import com.jaldador.activity.News.adapter.NewsAdapter;
import com.jaldador.activity.News.bean.NewsList;
import com.jaldador.activity.News.bean.VideoBean;
import com.jaldador.activity.News.view.FileDisplayActivity;
import com.jaldador.activity.News.view.TextDisplayActivity;
import com.jaldador.activity.News.view.VideoActivity;
import com.jaldador.utils.LinearDividerDecoration;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.StatusBarUtil;
import com.jaldador.utils.UrlUtils;
import com.jaldador.utils.http.JSONUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThumbsActivity extends Activity{

   private XRecyclerView mRecyclerView;
   private NewsAdapter mAdapter;
   private RecyclerView.LayoutManager mLayoutManager;

   /**
    * Page number most recently requested. It starts at 1 and is stepped back when a later page
    * fails to load.
    */
   int page;
   /**
    * Backing list handed to the adapter. Every method mutates this one instance in place, so the
    * adapter sees the changes.
    */
   List<NewsList> list;
   /**
    * Stays 0 until the first successful response. A load-more before that response arrives raises
    * page to 2, fails 2 <= 0, and marks the list as having no more items.
    */
   int total_page;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_thumbs);
      StatusBarUtil.setRootViewFitsSystemWindows(this, true);
      StatusBarUtil.setTranslucentStatus(this);
      StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.main));
      MyApp.getInstance().addActivity(this);

      ImageView back = findViewById(R.id.title_back);
      TextView title = findViewById(R.id.title);
      title.setText("我的点赞");
      back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      initView();
   }

   public void initView(){
      mRecyclerView = findViewById(R.id.rv);
      mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
      mRecyclerView.setLayoutManager(mLayoutManager);
      mRecyclerView.setRefreshProgressStyle(22);
      mRecyclerView.setLoadingMoreProgressStyle(25);
      list = new ArrayList<>();
      page = 1;
      // mAdapter is assigned only further down, while the response callback calls
      // mAdapter.notifyDataSetChanged; this relies on the response being delivered after initView
      // returns.
      executeSubmitFormData(page);

      mAdapter = new NewsAdapter(this,list);
      mRecyclerView.setAdapter(mAdapter);
      mRecyclerView.addItemDecoration(new LinearDividerDecoration(1));//添加自定义的分割线
      mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
         @Override
         public void onRefresh() {
            // After a 2 s delay the rows are cleared and page 1 is requested again.
            // refreshComplete runs as soon as the request is sent, not when its data arrives.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  list.clear();
                  mAdapter.notifyDataSetChanged();
                  page = 1;
                  executeSubmitFormData(page);
                  mRecyclerView.refreshComplete();
               }
            },2000);
         }

         @Override
         public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  // The counter is raised before the check. With total_page 3 and page 3, page
                  // becomes 4 and the no-more state is set; later load-mores keep raising it until
                  // a refresh resets it to 1.
                  page += 1;
                  if(page <= total_page){
                     executeSubmitFormData(page);
                     mRecyclerView.loadMoreComplete();
                  }else {
                     mRecyclerView.setNoMore(true);
                  }

               }
            },2500);
         }
      });

      mAdapter.setOnItemClickListener(new NewsAdapter.OnRecyclerViewItemClickListener() {
         @Override
         public void onClick(View view, NewsAdapter.ViewName name, int position) {
            // Taps on the row body open the content; a tap on any other part reported by the
            // adapter toggles the like instead.
            if(name.equals(NewsAdapter.ViewName.ITEM)){
               String content_type = list.get(position).getCONTENT_TYPE();
               if(content_type.equals("TXT")){
                  Intent intent = new Intent(ThumbsActivity.this,TextDisplayActivity.class);
                  // The viewer URL is the item's TXT_URL with TRAIN_MANAGE_ID appended as a query
                  // parameter; the extra keys, including "tilte", are used exactly as written.
                  intent.putExtra("url",list.get(position).getTXT_URL()+"?TRAIN_MANAGE_ID="+list.get(position).getTRAIN_MANAGE_ID());
                  intent.putExtra("id",list.get(position).getTRAIN_MANAGE_ID());
                  intent.putExtra("flag","TXT");
                  intent.putExtra("tilte",list.get(position).getTITLE());
                  startActivity(intent);
               }else if(content_type.equals("FILE")){
                  Intent intent = new Intent(ThumbsActivity.this,FileDisplayActivity.class);
                  String  file_type = list.get(position).getFILE_TYPE();
                  // A FILE_TYPE other than "FILE" or "VIDEO" leaves the tap with no effect.
                  if(file_type.equals("FILE")){
                     intent.putExtra("url",list.get(position).getDETAIL_URL() + "?FILE_ID=" + list.get(position).getFILE_ID());
                     intent.putExtra("id",list.get(position).getFILE_ID());
                     intent.putExtra("flag","FILE");
                     intent.putExtra("tilte",list.get(position).getTITLE());
                     startActivity(intent);
                  }else if(file_type.equals("VIDEO")){
                     getVideo(list.get(position));
                  }
               }
            }else {
               getAgree(position);
            }
         }
      });
   }

   /**
    * The parameter shadows the field and is captured by the callback, so a failure can be matched
    * to the page that actually failed.
    */
   public void executeSubmitFormData(final int page){
      Map<String,String> map = new HashMap<>();
      map.put("USER_ID",SPUtil.getString(this,"UserId"));
      map.put("TOKEN",SPUtil.getString(this,"Token"));
      map.put("showCount","10");
      map.put("currentPage",String.valueOf(page));
      LogUtils.showLog("我的点赞"+map.toString());
      NetUtils.getDataByJson(UrlUtils.AgreeList, map, new StringCallback() {
         @Override
         public void onError(Call call, Exception e, int id) {
            LogUtils.showLog("我的点赞失败>>"+e.getMessage());
            // Rolls back only when this request was for a page after the first and is still the
            // latest one. If page 3 fails while the field is 3, the field returns to 2, so the
            // next load-more asks for 3 again. If a refresh has since reset the field to 1, it is
            // left alone.
            if(page > 1 && page == ThumbsActivity.this.page){
               ThumbsActivity.this.page = page - 1;
            }
         }

         @Override
         public void onResponse(String response, int id) {
            LogUtils.showLog("我的点赞>>"+response);
            try {
               JSONObject object = new JSONObject(response);
               if(object.getInt("STATUS") == 200){
                  JSONObject jsonObject = object.getJSONObject("page");
                  // Overwritten on every successful page, so the most recent answer decides where
                  // load-more stops.
                  total_page = jsonObject.getInt("totalPage");

                  List<NewsList> list1 = JSONUtil.getList(NewsList.class,response,"agreeList");
                  // An empty page adds nothing and skips the redraw.
                  if(list1.size() != 0){
                     list.addAll(list1);
                     mAdapter.notifyDataSetChanged();
                  }
               }else {
                  Toast.makeText(ThumbsActivity.this,object.getString("INFO"),Toast.LENGTH_LONG).show();
               }
            } catch (JSONException e) {
               // Malformed JSON is only printed; the list and page counter stay as they were.
               e.printStackTrace();
            }
         }
      });
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      // finish() is called after the default back handling.
      finish();
   }

   //获取视频地址
   public void getVideo(NewsList bean){
      Map<String ,String> map = new HashMap<>();
      // The item's FILE_ID is sent as the VIDEO_ID parameter.
      map.put("VIDEO_ID",bean.getFILE_ID());
      map.put("TOKEN", SPUtil.getString(this,"Token"));
      NetUtils.getDataByJson(UrlUtils.Video, map, new StringCallback() {
         @Override
         public void onError(Call call, Exception e, int id) {
            LogUtils.showLog("视频失败>>"+e.getMessage());
         }

         @Override
         public void onResponse(String response, int id) {
            try {
               JSONObject object = new JSONObject(response);
               if(object.getString("STATUS").equals("200")){
                  // The video name and path are read from the "VideoPath" object of the response
                  // before VideoActivity is started.
                  VideoBean bean = JSONUtil.getObject(VideoBean.class,"VideoPath",response);
                  Intent intent = new Intent(ThumbsActivity.this, VideoActivity.class);
                  intent.putExtra("tilte",bean.getVIDEO_NAME());
                  intent.putExtra("url",bean.getVIDEO_PATH());
                  startActivity(intent);
               }else {
                  Toast.makeText(ThumbsActivity.this,object.getString("INFO"),Toast.LENGTH_SHORT).show();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * Sends the like toggle to the server and changes local state only after it answers with STATUS
    * 200. position is the index at tap time, and the item found there is the one updated.
    */
   public void getAgree(final int position){
      // The item object is captured here rather than looked up again in the callback, so a refresh
      // that clears the list before the answer arrives cannot shift the update onto another row.
      final NewsList item = list.get(position);
      String id = list.get(position).getTRAIN_MANAGE_ID();
      String type = list.get(position).getCONTENT_TYPE();
      Map<String ,String> map = new HashMap<>();
      map.put("TRAIN_MANAGE_ID",id);
      map.put("CONTENT_TYPE",type);
      map.put("USER_ID",SPUtil.getString(this,"UserId"));
      map.put("TOKEN",SPUtil.getString(this,"Token"));
      NetUtils.getDataByJson(UrlUtils.IsAgree, map, new StringCallback() {
         @Override
         public void onError(Call call, Exception e, int id) {
            LogUtils.showLog("点赞失败>>"+e.getMessage());
         }

         @Override
         public void onResponse(String response, int id) {
            try {
               JSONObject object = new JSONObject(response);
               LogUtils.showLog("点赞",response);
               if(object.getInt("STATUS") == 200){
                  // The count is kept as a string. With IS_AGREE "0" and AGREE_SUM "5", the item
                  // becomes "6" and "1". Any IS_AGREE value other than "0" is treated as liked and
                  // decremented.
                  if(item.getIS_AGREE().equals("0")){
                     int top = Integer.valueOf(item.getAGREE_SUM()) + 1;
                     item.setAGREE_SUM(String.valueOf(top));
                     item.setIS_AGREE("1");
                  }else {
                     int top = Integer.valueOf(item.getAGREE_SUM()) - 1;
                     item.setAGREE_SUM(String.valueOf(top));
                     item.setIS_AGREE("0");
                  }
                  // The whole list is redrawn, since only the item object, not its position, is
                  // tracked here.
                  mAdapter.notifyDataSetChanged();
               }else {
                  // When the server rejects the toggle, its INFO text is shown and the item is
                  // left unchanged.
                  Toast.makeText(ThumbsActivity.this,object.getString("INFO"),Toast.LENGTH_LONG).show();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      });
   }
}
