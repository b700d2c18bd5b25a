/*
 * Shows a points leaderboard: the current user's name, score, rank badge and avatar over a blurred
 * background, above a top list in a list view. onCreateView binds the views through initview, and
 * getpaihangbang loads data each time the fragment becomes visible. The request is signed with an
 * MD5 token built from a fixed prefix and the current timestamp. On success, the shared list is
 * refilled and the adapter is notified, while the header views are set from the user's own entry.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.adapter.ListAdapterjifenbang;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.JiFen;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.BlurImageview;
import com.zalranex.hengqin.view.CircleImageView;
import com.zalranex.hengqin.view.MyListview;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JiFenFrament extends Fragment {
	private Activity activity;
	/**
	 * Passed to the adapter in initview and refilled in place by the response handler, which then
	 * calls notifyDataSetChanged.
	 */
	List<JiFen>list=new ArrayList<JiFen>();
	private TextView tv_name;//头像下面的姓名，手机
	private TextView tv_score;//积分
	private ImageView iv_pai;//排名
	private RelativeLayout rl_icon;//模糊背景
	private CircleImageView civ_touxiang;//头像
	private MyListview mlv_list;//排行榜
	ListAdapterjifenbang adapter;
	@Override
	 public void onAttach(Activity activity) {
	  super.onAttach(activity);
	  // Kept for the adapter, Toasts, Glide and preference access, and stays null until
	  // attachment.
	  this.activity = activity;
	 }
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A non-null tv_name shows that onCreateView has run, since this hint can arrive before
		// the views exist and the request handler writes to them.
		if (isVisibleToUser && activity != null && tv_name != null) {
			getpaihangbang();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View server_view =inflater.inflate(R.layout.jifenfragment, null);
		initview(server_view);
		// Covers a fragment that is already visible when its view is created, because the earlier
		// hint skipped loading while tv_name was still null.
		if (getUserVisibleHint()) {
			getpaihangbang();
		}
		return server_view;
	}
	private void initview(View view) {
		 iv_pai = (ImageView) view.findViewById(R.id.iv_pai);
		 tv_name = (TextView) view.findViewById(R.id.tv_name);
		 tv_score = (TextView) view.findViewById(R.id.tv_score);
		 rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
		 civ_touxiang = (CircleImageView) view.findViewById(R.id.civ_touxiang);
		 mlv_list = (MyListview) view.findViewById(R.id.mlv_list);
		adapter = new ListAdapterjifenbang(list, activity);//活动
		mlv_list.setAdapter(adapter);
		// Sets a blurred bundled image as the default background, which the blurred avatar
		// replaces once it loads.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.touxiang_bg);
		rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(bmp, activity));
	}
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }

	    // Returns lowercase hex with two characters per byte, so a 16-byte digest gives 32
	    // characters.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // b & 0xFF maps signed bytes to 0–255, so -1 becomes "ff". Values below 0x10 get a
	        // leading zero, so 0x0A becomes "0a" rather than "a".
	        if ((b & 0xFF) < 0x10){
	            hex.append("0");
	        }
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	//排行榜
	private void getpaihangbang() {
		 // The timestamp is in milliseconds. The same string is hashed into the token and also
		 // sent as timestamp, so both must come from this one value.
		 Date date=new Date();
		String time=date.getTime()+"";
		String token=md5("YOUR_API_SALT"+time);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// All values go into the query string without encoding, so params stays empty.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/User/scoreTop10?token="+token+"&timestamp="+time+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(), params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("jifenbang", "scoreTop10 response received");
				Log.e("ss", "scoreTop10 request timestamp "+time);
				try {

					RetBase rs = JSON.parseObject(responseInfo.result,
							RetBase.class);
					// On code 1000, data holds JSON text for Ad, whose list and my fields are
					// themselves JSON text that is parsed again below.
					if (rs.getCode() == 1000) {
						Ad tts=JSON.parseObject(rs.getData(), Ad.class);
						// Nothing is updated unless the list JSON text is longer than 10
						// characters.
						if(tts.getList().length()>10){
							list.clear();
							list.addAll(JSON.parseArray(tts.getList(), JiFen.class));
							JiFen js=JSON.parseObject(tts.getMy(), JiFen.class);
							tv_name.setText(js.getNickname()+"  "+js.getMobile());
							// A blank pm leaves the badge as it was. Ranks 1–3 show their badge,
							// and any other number hides it. A non-numeric pm throws, and the
							// catch below then skips the remaining updates, including
							// notifyDataSetChanged.
							if(js.getPm()!=null&&!js.getPm().equals("")){
								int pm=Integer.parseInt(js.getPm());
								if(pm==1){
									iv_pai.setVisibility(View.VISIBLE);
									iv_pai.setBackgroundResource(R.drawable.pm1);
								}else if(pm==2){
									iv_pai.setVisibility(View.VISIBLE);
									iv_pai.setBackgroundResource(R.drawable.pm2);
								}else if(pm==3){
									iv_pai.setVisibility(View.VISIBLE);
									iv_pai.setBackgroundResource(R.drawable.pm3);
								}else{
									iv_pai.setVisibility(View.GONE);
								}
							}
							tv_score.setText("当前积分"+js.getScore()+"  排名第"+js.getPm());
							Glide.with(activity).load("http://api.example:7080" + js.getCover_path()).into(civ_touxiang);
							// Loads the same avatar a second time as a Bitmap, so it can be
							// blurred into the header background.
							Glide.with(activity).load("http://api.example:7080" + js.getCover_path()).asBitmap().into(new SimpleTarget<Bitmap>() {
				                @Override
				                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				                	rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(resource, activity));
				                }
				            });
							adapter.notifyDataSetChanged();
						}
					}else if(rs.getCode()==1001){
						Toast.makeText(activity,rs.getMsg(), Toast.LENGTH_SHORT).show();
						new SharePreferenceUtil(activity).setIsBaocun("");
					}
				} catch (Exception e) {
					// Parse and view errors are only logged, so the screen keeps its previous
					// content.
					Log.e("jifenbang", "scoreTop10 response handling failed", e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}
		});
	}

}
