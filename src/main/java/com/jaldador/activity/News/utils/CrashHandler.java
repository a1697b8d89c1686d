/*
 * Replaces the process-wide uncaught-exception handler so that a crash is reported to a server
 * before the app shuts itself down. init must run first, because it installs the single shared
 * instance and keeps the application context in a static field. On a crash, uncaughtException
 * fills the static mMessage map with version data and stack traces, and sendError posts that map
 * with the user id and device model. The thread then waits three seconds, finishes every activity
 * in MyApp's list and exits.
 */
package com.jaldador.activity.News.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jaldador.utils.MyApp;
import com.jaldador.utils.NetUtils;
import com.jaldador.utils.SPUtil;
import com.jaldador.utils.UrlUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	//系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
	//CrashHandler实例
	private static CrashHandler mInstance = new CrashHandler();
	//程序的Context对象
	private static Context mContext;
	//用来存储设备信息和异常信息
	private static Map<String,String> mMessage = new HashMap<>();
	
	/** 获取CrashHandler实例 :单例模式*/
	public static CrashHandler getInstance() {
		return mInstance;
	}
	
	/**  
     * 初始化  
     *   
     * @param context  
     */ 
	public void init(Context context){
		// The previous default handler is read before this one replaces it; after
		// setDefaultUncaughtExceptionHandler it would return this object itself.
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为系统默认的
		// The application context is kept because it sits in a static field for the life of the
		// process; without init it stays null and collectErrorMessages fails at getPackageManager.
		mContext = context.getApplicationContext();
	}
	
	
	/**  
     * 当UncaughtException发生时会转入该重写的方法来处理  
     */ 
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//自定义错误处理
		collectErrorMessages(ex);
		// Runs after collectErrorMessages because it sends whatever the shared map holds at that
		// moment.
		sendError();
		try {  
            // The report goes out through an asynchronous callback, so this pause leaves up to
            // three seconds before the process ends; if the sleep is interrupted, the catch only
            // logs, and neither the finishing loop nor exit runs.
            Thread.sleep(3000);
			//直接移除所有
			for(Activity activity : MyApp.getInstance().mList){
				activity.finish();
			}
            System.exit(0);
        } catch (InterruptedException e1) {
            Log.e(TAG,"Error : ", e1);
        }  
	}
	
	/** 收集程序崩溃的错误信息 */
	private void collectErrorMessages(Throwable ex){
		PackageManager pm = mContext.getPackageManager();
		//先将错误信息清空
		mMessage.clear();
		try {
			// If the package lookup throws, control jumps to the catch, so the stack trace below
			// is not collected either and the map stays empty.
			PackageInfo info = pm.getPackageInfo(mContext.getPackageName(),PackageManager.GET_ACTIVITIES);
			if(info != null){
				// A null or empty version name is stored as the four-letter text null.
				String versionName = TextUtils.isEmpty(info.versionName) ? "null" : info.versionName;
				String versionCode = info.versionCode + "";
				//存进去
				mMessage.put("versionName", versionName);
				mMessage.put("versionCode",versionCode);
			}

			//利用封装的字符串写流来写进mMessage中
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			// printStackTrace already writes the Caused by chain, and the loop then appends each
			// cause's own trace, so an exception with two nested causes produces three printed
			// traces in the text.
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			while(cause != null){
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.flush();
			printWriter.close();
			String result = writer.toString();
			mMessage.put("ERROR",result);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/** 向服务器发送错误信息 */
	public static void sendError(){
		HashMap<String,String> params = new HashMap<>();
		params.put("USER_ID", SPUtil.getString(mContext,"UserId"));
		// The map is sent in its toString form, such as {versionCode=3, ERROR=...}; HashMap gives
		// no fixed key order.
		params.put("ERROR_CONTENT", mMessage.toString());
		params.put("PHONE_TYPE",CrashHandler.getSystemModel());
		Log.e("sengerror",params.toString());
		// Neither callback acts on the result: errors are ignored and a STATUS of 200 leads to an
		// empty branch.
		NetUtils.getDataByJson(UrlUtils.Cath, params, new StringCallback() {
		    @Override
		    public void onError(Call call, Exception e, int id) {

		    }

		    @Override
		    public void onResponse(String response, int id) {
		    	try {
					JSONObject jsonObject = new JSONObject(response);
					// getString throws JSONException when STATUS is missing; the catch below
					// handles it by printing it.
					String status = jsonObject.getString("STATUS");
					if(status.equals("200")){

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		});
	}
	
	/** 获取当前系统的具体型号 */
	public static String getSystemModel(){
		return Build.MODEL;
	}
	
}
