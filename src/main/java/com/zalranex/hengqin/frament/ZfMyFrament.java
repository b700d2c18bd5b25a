/*
 * Shows the signed-in user's profile page. Each time the page becomes visible it sends a
 * timestamp-signed HTTP request for the user's info, then fills in the nickname and loads the
 * avatar both as a round image and as a blurred header background. Every menu row except the
 * header goes through one click handler that starts another screen, and the logout button clears
 * the saved login value. The activity comes from onAttach and the views from initview, and
 * getinfo's callback writes into those views, so it relies on onCreateView having already run.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.zalranex.hengqin.activity.AnJianLiuLangActivity;
import com.zalranex.hengqin.activity.BangZuActivity;
import com.zalranex.hengqin.activity.FanKuiActivity;
import com.zalranex.hengqin.activity.HomeActivity2;
import com.zalranex.hengqin.activity.MyQianBaoActivity;
import com.zalranex.hengqin.activity.MyShouCangActivity;
import com.zalranex.hengqin.activity.MyYouHuiQuanActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.activity.XIaoXIActivity;
import com.zalranex.hengqin.activity.XingQuActivity;
import com.zalranex.hengqin.activity.XiuGaiMiMaActivity;
import com.zalranex.hengqin.activity.ZfMyInfoActivity;
import com.zalranex.hengqin.activity.ZongHePinJiaActivity;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZfInfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.BlurImageview;
import com.zalranex.hengqin.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class ZfMyFrament extends Fragment implements View.OnClickListener {
	private Activity activity;
	/**
	 * rl_icon is the only row given no click listener; it serves as the header whose background
	 * holds the blurred avatar, while the other rows route through onClick.
	 */
	private RelativeLayout rl_icon,rl_anjian,rl_qianbao,rl_youhuiquan,rl_ziliao,rl_mima,rl_xingqudian,rl_bangzhu,rl_xitong,rl_zhanghao,rl_fankui,rl_zonghe,rl_shoucang;
	private TextView tv_name,tv_score,tv_zhanghao;
	private Button bt_tui;
	private CircleImageView civ_touxiang;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the Context for Glide, the SharePreferenceUtil lookups and every Intent;
		// onAttach runs before onCreateView, so initview can already use it.
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params of the XML root are not resolved
		// against container.
		View server_view = inflater.inflate(R.layout.zfmyfragment, null);
		initview(server_view);
		return server_view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The request is sent every time the page turns visible, not only once, so coming back to
		// this page reloads the profile.
		if(isVisibleToUser) {
			getinfo();//获取个人信息数据
		}
	}
	private void initview(View view) {
		bt_tui = (Button) view.findViewById(R.id.bt_tui);//退出登录
		tv_name = (TextView) view.findViewById(R.id.tv_name);//个人姓名
		tv_score = (TextView) view.findViewById(R.id.tv_score);//积分
		rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);//个人头像
		rl_anjian = (RelativeLayout) view.findViewById(R.id.rl_anjian);//安检流浪
		rl_qianbao = (RelativeLayout) view.findViewById(R.id.rl_qianbao);//个人钱包
		rl_youhuiquan = (RelativeLayout) view.findViewById(R.id.rl_youhuiquan);//优惠券
		rl_ziliao = (RelativeLayout) view.findViewById(R.id.rl_ziliao);//个人资料
		rl_mima = (RelativeLayout) view.findViewById(R.id.rl_mima);//修改密码
		rl_xingqudian = (RelativeLayout) view.findViewById(R.id.rl_xingqudian);//兴趣点
		rl_bangzhu = (RelativeLayout) view.findViewById(R.id.rl_bangzhu);//帮助与反馈
		rl_xitong = (RelativeLayout) view.findViewById(R.id.rl_xitong);//系统消息
		rl_zhanghao = (RelativeLayout) view.findViewById(R.id.rl_zhanghao);//账号注销
		civ_touxiang = (CircleImageView) view.findViewById(R.id.civ_touxiang);//头像
		rl_fankui = (RelativeLayout) view.findViewById(R.id.rl_fankui);//反馈
		rl_zonghe = (RelativeLayout) view.findViewById(R.id.rl_zonghe);//综合
		rl_shoucang = (RelativeLayout) view.findViewById(R.id.rl_shoucang);//收藏
		tv_zhanghao = (TextView) view.findViewById(R.id.tv_zhanghao);//手机号
		
		// The row is hidden but still gets a listener below, so the FanKuiActivity case in onClick
		// can only fire if the row is shown again.
		rl_fankui.setVisibility(View.GONE);//意见反馈隐藏
		
		
		rl_fankui.setOnClickListener(this);//意见反馈
		rl_qianbao.setOnClickListener(this);//个人钱包
		rl_youhuiquan.setOnClickListener(this);//优惠券
		rl_mima.setOnClickListener(this);//修改密码
		rl_bangzhu.setOnClickListener(this);//帮助与反馈
		rl_xitong.setOnClickListener(this);//系统消息
		rl_zhanghao.setOnClickListener(this);//账号注销
		rl_ziliao.setOnClickListener(this);//个人资料
		rl_anjian.setOnClickListener(this);//安检流浪
		rl_xingqudian.setOnClickListener(this);//兴趣点
		rl_zonghe.setOnClickListener(this);//综合评价跳转
		bt_tui.setOnClickListener(this);//退出登录
		rl_shoucang.setOnClickListener(this);//我的收藏
		
		// The bundled placeholder avatar is decoded to a Bitmap and blurred into the header
		// background; a successful getinfo later replaces it with the user's own image.
		Glide.with(activity).load(R.drawable.touxiang_mmm).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(resource,activity));
			}
		});
	}
	/**
	 * Hashes the UTF-8 bytes of s and returns 32 lowercase hex characters, two for each of the 16
	 * digest bytes; ZhiLiangFrament carries the same helper.
	 */
	public static String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes("UTF-8"));
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
	        for (byte aMessageDigest : messageDigest) {
	            // Integer.toHexString drops leading zeros, so a byte of 0x0a would give "a"; the
	            // extra "0" makes it "0a" and keeps every byte at two characters.
	            if ((aMessageDigest & 0xff) < 0x10)
	                hexString.append("0");
	             hexString.append(Integer.toHexString(aMessageDigest & 0xFF));
	        }
	        return hexString.toString();
	        
	    } catch (NoSuchAlgorithmException e) {
	        // Both checked exceptions are rethrown unchecked, so callers need no try block; MD5
	        // and UTF-8 are both required on the Java platform.
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	}
	private void getinfo(){
		// The same millisecond string is hashed into the token and sent as timestamp: if times is
		// T, the token is md5 of the fixed prefix followed by T, and the query carries
		// timestamp=T.
		final String times = new Date().getTime()+"";
		String md5Str = "YOUR_API_SECRET"+times;
		String token = md5(md5Str);
		// Empty; every value travels in the query string of the GET URL.
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://portal.example:7080/User/info?token="+token+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid()+"&group="+new SharePreferenceUtil(activity).getLatt(), params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("huoqupingjia", responseInfo.result);
				try {
					RetBase mRetBase =  JSON.parseObject(responseInfo.result,RetBase.class);
					// Code 1000 means data holds a user object as JSON; 1001 shows the server's
					// message and clears the saved value through setIsBaocun(""); any other code
					// is ignored without feedback.
					if(mRetBase.getCode()==1000){
						ZfInfo u=JSON.parseObject(mRetBase.getData(),ZfInfo.class);
						tv_name.setText(u.getNickname());
						// The cover path is joined to the server base URL and loaded twice, once
						// into the round view and once as a Bitmap that is blurred for the header.
						Glide.with(activity).load("http://portal.example:7080"+u.getCover_id_path()).into(civ_touxiang);
						Glide.with(activity).load("http://portal.example:7080"+u.getCover_id_path()).asBitmap().into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
								rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(resource,activity));
							}
						});
					}else if(mRetBase.getCode()==1001){
						Toast.makeText(activity, mRetBase.getMsg(), Toast.LENGTH_SHORT).show();
						new SharePreferenceUtil(activity).setIsBaocun("");
					}
				} catch (Exception e) {
					Log.e("huoqupingjia", "parse user info failed", e);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is only logged, with no retry and no message to the user.
				Log.e("huoqupingjia", msg);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Shared by some cases while others declare their own Intent; none of them pass extras.
		Intent in;
		switch (v.getId()) {
		// Clears the saved value, opens the login screen and then finishes the activity held in
		// the static HomeActivity2.home.
		case R.id.bt_tui://退出登录
			new SharePreferenceUtil(activity).setIsBaocun("");
			Intent in11=new Intent(activity, ShiMinLoginActivity.class);
			startActivity(in11);
			HomeActivity2.home.finish();
			break;
		case R.id.rl_anjian://安检流浪
			in = new Intent(activity, AnJianLiuLangActivity.class);
			startActivity(in);
			break;
		case R.id.rl_qianbao://我的钱包
			in = new Intent(activity, MyQianBaoActivity.class);
			startActivity(in);
			break;
		case R.id.rl_youhuiquan://我的优惠券
			in = new Intent(activity, MyYouHuiQuanActivity.class);
			startActivity(in);
			break;
			
		case R.id.rl_xingqudian:
			in = new Intent(activity, XingQuActivity.class);
			startActivity(in);
			break;
			
		case R.id.rl_shoucang:
			Intent insc = new Intent(activity, MyShouCangActivity.class);
			startActivity(insc);
			break;
			
		case R.id.rl_ziliao://个人资料
			Intent in1=new Intent(activity, ZfMyInfoActivity.class);
			startActivity(in1);
			break;
		case R.id.rl_mima://修改密码
			Intent in4=new Intent(activity, XiuGaiMiMaActivity.class);
			startActivity(in4);
			break;
		case R.id.rl_xitong://系统消息
			Intent in22=new Intent(activity, XIaoXIActivity.class);
			startActivity(in22);
			break;
		case R.id.rl_bangzhu://帮助与反馈
			Intent in2=new Intent(activity, BangZuActivity.class);
			startActivity(in2);
			break;
		case R.id.rl_fankui://意见反馈
			Intent inf=new Intent(activity, FanKuiActivity.class);
			startActivity(inf);
			break;
		case R.id.rl_zonghe://综合评价
			Intent intent=new Intent(activity, ZongHePinJiaActivity.class);
			startActivity(intent);
			break;
			
		}
	}
	
}
