/*
 * Shows a three-step region picker in a popup and writes the chosen region into a caller's
 * TextView. All state is static and shared: one list backs all three ListViews through one
 * adapter, so each step clears the list and the next network request refills it. Picking a
 * first-level item stores its id and name, then loads the second level for that id. The second
 * step does the same for the third level and reveals the OK button. The third step joins the three
 * names into the TextView, stores the final id in addr and closes the popup. Each request is
 * signed with an MD5 token over a timestamp and shows a loading dialog while it runs.
 */
package com.zalranex.hengqin.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.adapter.ListViewAapaterchoosead;
import com.zalranex.hengqin.entry.DiZHi;
import com.zalranex.hengqin.entry.RetBase;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseAd {
	 /**
	  * Kept from the latest showPopupWindow call; the request callbacks and toasts use it.
	  */
	 private static Context mContext;
	
	static TextView tv_ad,t_name,tv_ddd,tv_ttt,tv_xxx,jia;
	
	private static Button b_ok;
	private static ListView listview,listview2,listview3;
	/**
	 * Shared by all three lists; it holds only the items of the level being browsed.
	 */
	static List<DiZHi> list = new ArrayList<DiZHi>();
	static ListViewAapaterchoosead ad;
	/**
	 * one and two hold the names picked at levels one and two; erji and sanji hold their ids,
	 * which are sent as the id parameter for levels two and three.
	 */
	public static String one,two,name,id = null,erji = null,sanji = null;
	/**
	 * Reset to null on each opening, so null means the third step has not been completed.
	 */
	public static String addr = null;
	public static final String action = "jason.broadcast.action";
	public Handler mHandler;
	private static Dialog mDialog;
	
    private static PopupWindow mPopupWindow;
	
	/**
	 * Each call rebuilds the views, the adapter and the window and overwrites the static fields,
	 * so only the latest popup is tracked. Returns the window after showing it centered on parent.
	 */
	public static PopupWindow showPopupWindow(Context context, View parent,TextView k){
		 mContext = context;
		 tv_ad = k;
		 
		 addr =null;
		 View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(  
                 R.layout.menu_list_ad, null, false);
		 
		 ad = new ListViewAapaterchoosead(mContext, list);
		     b_ok = (Button) view.findViewById(R.id.b_ok);
		     
			 t_name = (TextView) view.findViewById(R.id.t_name);
			 listview = (ListView) view.findViewById(R.id.list_school);
			 listview2 = (ListView) view.findViewById(R.id.list_school2);
			 listview3 = (ListView) view.findViewById(R.id.list_school3);
			 // Cleared before the first request so that items from a previous opening do not
			 // remain.
			 list.clear();//清空list
			 tv_ttt = (TextView) view.findViewById(R.id.ttt);
			 tv_ddd	= (TextView) view.findViewById(R.id.ddd);
			 tv_xxx = (TextView) view.findViewById(R.id.xxx);
			// One adapter serves all three lists; only one list is visible at a time, so the
			// visible one shows the current level.
			listview.setAdapter(ad);//适配器
			listview2.setAdapter(ad);//适配器
			listview3.setAdapter(ad);//适配器

			jia =  (TextView) view.findViewById(R.id.jia);
			getdizhi1();
			
			listview.setOnItemClickListener(new OnItemClickListener(){
		        @Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					// The id and name are read before the clear, because position indexes the
					// current level's items.
					erji = list.get(position).getId();
					
					one = list.get(position).getName();
					
					// The visible list empties at once; the next level's items appear when the
					// request's onSuccess adds them.
					list.clear();
					getdizhi2();
					
					view. findViewById(R.id.ttt).setVisibility(View.GONE);
					view. findViewById(R.id.list_school).setVisibility(View.GONE);
					view. findViewById(R.id.ddd).setVisibility(View.VISIBLE);
					view. findViewById(R.id.list_school2).setVisibility(View.VISIBLE);
				}
				 });
			listview2.setOnItemClickListener(new OnItemClickListener(){
		        @Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					sanji = list.get(position).getId();
					
					two = list.get(position).getName();
					
					// The OK button appears once a second-level item is picked; no click handler
					// for it is set in this method.
					b_ok.setVisibility(View.VISIBLE);
					list.clear();
					getdizhi3();
					
					view. findViewById(R.id.ddd).setVisibility(View.GONE);
					view. findViewById(R.id.list_school2).setVisibility(View.GONE);
					view. findViewById(R.id.xxx).setVisibility(View.VISIBLE);
					view. findViewById(R.id.list_school3).setVisibility(View.VISIBLE);
				}
				 });
			listview3.setOnItemClickListener(new OnItemClickListener(){
		        @Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					
					// The names are joined with no separator; for example, picks "A", "B" and "C"
					// give "ABC".
					name = one+two+list.get(position).getName();
					tv_ad.setText(name);
					addr = list.get(position).getId();
					mPopupWindow.dismiss();
				}
				 });
		 // A focusable window receives key events; together with the background drawable and the
		 // outside-touch setting, a tap outside closes it.
		 mPopupWindow = new PopupWindow(view,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		return mPopupWindow;
	};
	

	public static void setTitle() {
				
	}
	
	//第一级
		private static void getdizhi1() { 
			        // The params stay empty; all arguments travel in the query string.
			        RequestParams params = new RequestParams();
					Date date = new Date();
					long num = date.getTime();
					String times = String.valueOf(num);
					// The token is the MD5 of a fixed prefix followed by the current time in
					// milliseconds; the same time string is sent as the timestamp parameter.
					String token = ChooseAd.md5("TOKEN_SALT_PLACEHOLDER"+times);
				    HttpUtils post = new HttpUtils();
					// The first level is requested without an id parameter.
					post.send(HttpMethod.GET, "http://region-api.example:7080/Index/region?token="+token +"&timestamp="+times,
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									// On failure only the dialog is closed; the list stays empty
									// and no message is shown.
									dissRoundProcessDialog();
								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									
								}

								@Override
								public void onStart() {
									showRoundProcessDialog(mContext);
								}
								
								@Override
								public void onSuccess(ResponseInfo<String> response) {
									dissRoundProcessDialog();
									Log.e("dizhi1", response.result);
									// The loading text is hidden on any response that arrives,
									// even one that fails to parse.
									jia.setVisibility(View.GONE);

									RetBase ret = parseRet(response.result);
									// An unparseable body ends the callback silently.
									if (ret == null) {
										return;
									}
									// Code 1000 counts as success; data is a JSON array string
									// whose DiZHi items are appended to the shared list.
									if (ret.getCode() == 1000) {
										list.addAll(JSON.parseArray(ret.getData(),
												DiZHi.class));
										ad.notifyDataSetChanged();
									} else {
										Toast.makeText(mContext, ret.getMsg(),
												Toast.LENGTH_SHORT).show();
									}

								}
							});

		}
		//第二级
private static void getdizhi2() { 
	        RequestParams params = new RequestParams();
			Date date = new Date();
			long num = date.getTime();
			String times = String.valueOf(num);
			String token = md5("TOKEN_SALT_PLACEHOLDER"+times);
		    HttpUtils post = new HttpUtils();
			// Same as the first level, except the id of the first pick is sent.
			post.send(HttpMethod.GET, "http://region-api.example:7080/Index/region?token="+token+"&timestamp="+times+"&id="+erji,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dissRoundProcessDialog();
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							
						}

						@Override
						public void onStart() {
							
							showRoundProcessDialog(mContext);
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							dissRoundProcessDialog();
							Log.e("dizhi2", response.result);
							jia.setVisibility(View.GONE);
							RetBase ret = parseRet(response.result);
							if (ret == null) {
								return;
							}
							if (ret.getCode() == 1000) {
								list.addAll(JSON.parseArray(ret.getData(),
										DiZHi.class));
								ad.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, ret.getMsg(),
										Toast.LENGTH_SHORT).show();
							}

						}
					});	
		}
//第三级
private static void getdizhi3() { 
	        RequestParams params = new RequestParams();
			Date date = new Date();
			long num = date.getTime();
			String times = String.valueOf(num);
			String token = md5("TOKEN_SALT_PLACEHOLDER"+times);
		    HttpUtils post = new HttpUtils();
			// Same again, with the id of the second pick.
			post.send(HttpMethod.GET, "http://region-api.example:7080/Index/region?token="+token+"&timestamp="+times+"&id="+sanji,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dissRoundProcessDialog();
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							
						}

						@Override
						public void onStart() {
							
							showRoundProcessDialog(mContext);
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							dissRoundProcessDialog();
							Log.e("dizhi3", response.result);
							jia.setVisibility(View.GONE);
							RetBase ret = parseRet(response.result);
							if (ret == null) {
								return;
							}
							if (ret.getCode() == 1000) {
								list.addAll(JSON.parseArray(ret.getData(),
										DiZHi.class));
								ad.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, ret.getMsg(),
										Toast.LENGTH_SHORT).show();
							}

						}
					});			
		}
	/**
	 * fastjson throws a RuntimeException on malformed input; null tells the callers to stop.
	 */
	private static RetBase parseRet(String result) {
		try {
			return JSON.parseObject(result, RetBase.class);
		} catch (RuntimeException e) {
			return null;
		}
	}
	//计算MD5
		public static String md5(String string) {  
		    byte[] hash;  
		    try {  
		        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));  
		    } catch (NoSuchAlgorithmException e) {  
		        throw new RuntimeException("Huh, MD5 should be supported?", e);  
		    } catch (UnsupportedEncodingException e) {  
		        throw new RuntimeException("Huh, UTF-8 should be supported?", e);  
		    }  
		  
		    StringBuilder hex = new StringBuilder(hash.length * 2);  
		    for (byte b : hash) {  
		        // The mask turns the signed byte into 0..255 (for example, -1 becomes 255 and
		        // prints "ff"), and values under 16 get a leading zero, so 0x0A prints "0a" and
		        // not "a".
		        if ((b & 0xFF) < 0x10)  
		            hex.append("0");  
		        hex.append(Integer.toHexString(b & 0xFF));  
		    }  
		  
		    return hex.toString();  
		}
		
		/**
		 * Creates a new dialog on each call and stores it in mDialog, so mDialog refers to the
		 * most recent one.
		 */
		public static void showRoundProcessDialog(Context mContext)
        {
             OnKeyListener keyListener = new OnKeyListener()
             {
                 @Override
                 public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event)
                 {
                     // HOME and SEARCH key events are consumed; all other keys pass through, so
                     // back still cancels the dialog.
                     if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH)
                     {
                         return true;
                     }
                     return false;
                 }
             };

             mDialog = new AlertDialog.Builder(mContext).create();
             mDialog.setOnKeyListener(keyListener);
             // AlertDialog sets up its own layout when it is first shown, so the loading layout is
             // applied afterwards to replace it.
             mDialog.show();
             // 在show之后设置内容布局
             mDialog.setContentView(R.layout.loading_process_dialog_anim);

        }
/**
 * Dismisses only the dialog stored most recently; this does nothing if no dialog has been shown
 * yet.
 */
public static void dissRoundProcessDialog()
{
     if (mDialog != null)
     {
         mDialog.dismiss();
     }
}
}
