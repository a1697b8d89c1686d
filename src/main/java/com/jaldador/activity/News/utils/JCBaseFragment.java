/*
 * Base fragment for a paged list request: the caller sets current_page and dataCallback, then
 * calls getDate with its parameters. getDate adds the user id, the token, a page size of 10 and
 * the page number, then posts everything to UrlUtils.Swtshow. A response first goes through
 * showResult, which records total_page or shows the server's INFO text. The raw text is then
 * handed to dataCallback.
 */
package com.jaldador.activity.News.utils;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jaldador.activity.News.view.listenter.DataCallBack;
import com.jaldador.utils.LogUtils;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JCBaseFragment extends Fragment {
    public HashMap<String,String> para = new HashMap<>();
	/**
	 * current_page starts at 0 and is sent as currentPage; total_page changes only on a STATUS 200
	 * response.
	 */
	public int current_page,total_page;
	/**
	 * Must be set before a response arrives, because onResponse calls it without a null check.
	 */
	public DataCallBack dataCallback;
    public String searchKeyWords = "";

    /**
     * Adds its keys to the caller's map in place, so repeated calls overwrite the same four keys.
     */
    public void getDate(HashMap<String,String> params){
        params.put("USER_ID",SPUtil.getString(getActivity(),"UserId"));
        params.put("TOKEN",SPUtil.getString(getActivity(),"Token"));
        params.put("showCount","10");
        params.put("currentPage", current_page + "");
        Log.e("===jie",params.toString()+"===11");
        NetUtils.getDataByJson(UrlUtils.Swtshow, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request steps the page back by one, so 3 becomes 2, but it never goes
                // below 0.
                if(current_page >= 1){
                    current_page -- ;
                }
                LogUtils.showLog("节水失败>>" + e.getMessage());
            }

             @Override
            public void onResponse(String response, int id) {
                // showResult runs first so total_page is current when dealData sees the data;
                // dealData is called even when STATUS is not 200 or the text is not JSON.
                showResult(response);
                dataCallback.dealData(response);
            }
        });
    }

    public void showResult(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("STATUS");
            if(status == 200){
                JSONObject jsonPage = jsonObject.getJSONObject("page");
                total_page = jsonPage.getInt("totalPage");
            }else if(getActivity() != null){
                Toast.makeText(getActivity(), jsonObject.getString("INFO"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
