/*
 * Shows a list of GuangGao records as rows, each with a title, a remote image, an edit button and
 * a delete button. The edit button opens GuangGaoGaiActivity and passes the record under the
 * "data" extra. The delete button opens a full-screen confirmation popup. Confirming sends a GET
 * request signed with an MD5 token and carrying the login token and uid from SharePreferenceUtil.
 * If the server returns code 1000, the row is removed from the list the caller passed in and the
 * list is refreshed. The mDialog field holds the loading dialog, which is shown when a request
 * starts and dismissed when it ends.
 */
package com.zalranex.hengqin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.GuangGaoGaiActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.GuangGao;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdapterguanggao extends BaseAdapter {

	private Context mContext;
	private List<GuangGao> pics;
	/**
	 * Screen width and height in pixels, read once when the adapter is built.
	 */
	int width;
	int height;
	/**
	 * Each call to showRoundProcessDialog replaces this field, so dissRoundProcessDialog only
	 * dismisses the most recently shown dialog.
	 */
	private Dialog mDialog;
	private Intent mIntent;
	public ListAdapterguanggao(List<GuangGao> pics, Context context) {
		mContext = context;
		this.pics = pics;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	@Override
	public int getCount() {
		// The row count follows the list's size, so removing an entry and calling
		// notifyDataSetChanged drops that row.
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and every child view is bound again below so it shows
		// nothing from its previous position.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.guanggao_item, null);
		}
		// The record is final so the click listeners below keep the record for this row.
		final GuangGao gg = pics.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		Button bt_bj=(Button)convertView.findViewById(R.id.bt_bj);
		Button bt_sc=(Button)convertView.findViewById(R.id.bt_sc);
		final ImageView iv_guanggao = (ImageView) convertView.findViewById(R.id.iv_guanggao);
		tv_name.setText(gg.getTitle());
		// The record's image path is appended to a fixed host, and Picasso loads the image into
		// the row's ImageView.
		Picasso.with(mContext).load("http://ads.portal.example:7080"+gg.getPath()).into(iv_guanggao);
		bt_bj.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent in=new Intent(mContext,GuangGaoGaiActivity.class);
				in.putExtra("data", gg);
				// This calls the local helper below, not an Activity method.
				startActivityForResult(in, 0);
			}

			// the adapter has no activity, so the result is never delivered
			private void startActivityForResult(Intent intent, int requestCode) {
				mContext.startActivity(intent);
			}
			
		});
		bt_sc.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		
				final View contentView = LayoutInflater.from(mContext)
						.inflate(R.layout.pop_shanchu, null);
				// Because the popup is focusable, it takes touches and key events while it is
				// open.
				final PopupWindow popupWindow = new PopupWindow(contentView,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
						true);
				ImageView iv_off = (ImageView) contentView
						.findViewById(R.id.iv_off);
				
				Button bt_no= (Button) contentView
						.findViewById(R.id.bt_no);
				Button bt_yes= (Button) contentView
						.findViewById(R.id.bt_yes);
				RelativeLayout rl_all=(RelativeLayout)contentView
						.findViewById(R.id.rl_all);
				// An alpha of 100 out of 255 makes the popup's background partly see-through.
				rl_all.getBackground().setAlpha(100);
				iv_off.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
					
				});
				bt_no.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						popupWindow.dismiss();
					}
					
				});
				bt_yes.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						RequestParams params =new RequestParams();	
						// The timestamp is milliseconds since the epoch. The same string is hashed
						// into the token and also sent as the timestamp parameter.
						String times=new Date().getTime()+"";
						// request token: MD5 of the shared key followed by the timestamp
						String key="YOUR_API_SALT";
						String md5=md5(key+ times);
						HttpUtils http = new HttpUtils();
						// The params object stays empty, and every value travels in the query
						// string.
						http.send(HttpRequest.HttpMethod.GET, "http://ads.portal.example:7080/Ad/" +"deleteAd"+"?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&id="+gg.getId(), params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
								showRoundProcessDialog(mContext);
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								dissRoundProcessDialog();
								Log.e("add", responseInfo.result);
								try{
									RetBase rb=JSON.parseObject(responseInfo.result, RetBase.class);
									// Only code 1000 closes the popup and removes the row. Any
									// other code leaves the popup open, and the server's message
									// is still shown in a toast.
									if(rb.getCode()==1000){

										popupWindow.dismiss();
										// This uses the position the row had when it was bound.
										pics.remove(position);	
										notifyDataSetChanged();
									}
									Toast.makeText(mContext, rb.getMsg(), Toast.LENGTH_SHORT).show();
								}catch(Exception e){
									Log.e("add", "parse error", e);
									popupWindow.dismiss();
									Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
									
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								dissRoundProcessDialog();
								// A network failure closes the loading dialog and the popup
								// without showing a toast.
								popupWindow.dismiss();
							
							}
						});	
					}
					
				});

				// A background drawable is set so that outside touches can dismiss the popup on
				// older Android versions.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				// The popup is anchored to the window of the tapped button, and its MATCH_PARENT
				// size covers the whole screen.
				popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
}
			
		});
		return convertView;
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dip at density 1.5
	 * gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/*
	 * 秒级时间戳转为 yyyy-MM-dd HH:mm
	 */
	public String getStrTime(String time) {
		String re_StrTime = "";
		// An empty string gives an empty result. A null input throws, and text that is not a
		// number makes Long.valueOf throw.
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 例如：cc_time=1291778220

			long loc_time = Long.valueOf(time);
			// The seconds are turned into milliseconds and formatted in the device's default time
			// zone.
			re_StrTime = sdf.format(new Date(loc_time * 1000L));
		}
		return re_StrTime;
	}
	
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        // The string's UTF-8 bytes are hashed into a 16-byte MD5 digest.
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Each byte below 0x10 gets a leading zero so that every byte yields two hex digits.
	        // For example, 0x0a becomes "0a", and the whole result is 32 lowercase characters.
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The HOME and SEARCH keys are consumed. Every other key returns false and keeps
				// its default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check covers the case where no dialog has been shown yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * The width argument is used for both dimensions, so the view becomes square.
	 */
	private void setwidth(ImageView view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}
}
