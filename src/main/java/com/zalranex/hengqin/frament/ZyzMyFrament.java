package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalranex.hengqin.activity.BangZuActivity;
import com.zalranex.hengqin.activity.FanKuiActivity;
import com.zalranex.hengqin.activity.HomeActivity;
import com.zalranex.hengqin.activity.HomeActivity3;
import com.zalranex.hengqin.activity.MyAnJianActivity;
import com.zalranex.hengqin.activity.MyInfoActivity1;
import com.zalranex.hengqin.activity.MyInfoActivity2;
import com.zalranex.hengqin.activity.MyQianBaoActivity;
import com.zalranex.hengqin.activity.MyYouHuiQuanActivity;
import com.zalranex.hengqin.activity.MyzhuanzengActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.XIaoXIActivity;
import com.zalranex.hengqin.activity.XingQuActivity;
import com.zalranex.hengqin.activity.XiuGaiMiMaActivity;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.BlurImageview;
import com.zalranex.hengqin.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Fragment for the personal "my" tab: it binds a set of rows that each open another screen,
 * refreshes the user's profile from the server whenever it becomes visible, and stores the
 * returned work-hour window in preferences for the account-switch check.
 */
public class ZyzMyFrament extends Fragment implements View.OnClickListener{
	private Activity activity;
	private CircleImageView civ_touxiang;
	private RelativeLayout rl_fankui;
	private RelativeLayout rl_mima;
	private RelativeLayout rl_zengsong;
	private RelativeLayout rl_qianbao;
	private RelativeLayout rl_youhuiquan;
	private RelativeLayout rl_xingqudian;
	private RelativeLayout rl_bangzhu;
	private RelativeLayout rl_xitong;
	private RelativeLayout rl_ziliao;
	private RelativeLayout rl_anjian;
	private TextView tv_name;
	private TextView tv_score;
	private RelativeLayout rl_icon;
	private RelativeLayout rl_zhanghao;
	private TextView tv_zhanghao;
	/**
	 * Only getinfo sets this field. Until a profile reply succeeds it stays 0, and tapping the
	 * profile-edit row does nothing.
	 */
	int leibie = 0; // 0为未加载，1为有专业信息，2为无专业信息
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so it gets no layout params from the container.
		View server_view = inflater.inflate(R.layout.myfragment, null);
		initview(server_view);
		return server_view;
	}
	//Fragment可见或不可见的回调
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	   super.setUserVisibleHint(isVisibleToUser);
	   if(isVisibleToUser){ //可见时执行加载
	       getinfo();
	   }
	}
	

	/**
	 * Looks up every row and text view and routes all clickable rows to onClick. It then sets the
	 * initial account-row visibility and header background before any server data arrives.
	 */
	private void initview(View view) { // 布局文件初始化
		rl_zengsong = (RelativeLayout)view.findViewById(R.id.rl_zengsong);
		tv_name = (TextView)view.findViewById(R.id.tv_name);
		tv_score = (TextView)view.findViewById(R.id.tv_score);
		rl_icon = (RelativeLayout)view.findViewById(R.id.rl_icon);
		rl_anjian = (RelativeLayout)view.findViewById(R.id.rl_anjian);
		rl_qianbao = (RelativeLayout)view.findViewById(R.id.rl_qianbao);
		rl_youhuiquan = (RelativeLayout)view.findViewById(R.id.rl_youhuiquan);
		rl_ziliao = (RelativeLayout)view.findViewById(R.id.rl_ziliao);
		rl_mima = (RelativeLayout)view.findViewById(R.id.rl_mima);
		rl_xingqudian = (RelativeLayout)view.findViewById(R.id.rl_xingqudian);
		rl_bangzhu = (RelativeLayout)view.findViewById(R.id.rl_bangzhu);
		rl_xitong = (RelativeLayout)view.findViewById(R.id.rl_xitong);
		rl_zhanghao = (RelativeLayout)view.findViewById(R.id.rl_zhanghao);
		civ_touxiang = (CircleImageView)view.findViewById(R.id.civ_touxiang);
		rl_fankui = (RelativeLayout)view.findViewById(R.id.rl_fankui);
		tv_zhanghao = (TextView)view.findViewById(R.id.tv_zhanghao);

		
		
		rl_fankui.setOnClickListener(this);
		rl_qianbao.setOnClickListener(this);
		rl_youhuiquan.setOnClickListener(this);
		rl_mima.setOnClickListener(this);
		rl_bangzhu.setOnClickListener(this);
		rl_xitong.setOnClickListener(this);
		rl_zhanghao.setOnClickListener(this);
		rl_ziliao.setOnClickListener(this);
		rl_anjian.setOnClickListener(this);
		rl_xingqudian.setOnClickListener(this);
		rl_zengsong.setOnClickListener(this);
        // The stored flag is either "sssss" (length 5) or "" (length 0), as written by getinfo, so
        // the row shows only when an earlier profile reply carried both work times.
        if (new SharePreferenceUtil(activity).getZyz().length()>4) {
	    	rl_zhanghao.setVisibility(View.VISIBLE);
		}else {
			rl_zhanghao.setVisibility(View.GONE);
		}

       // The default header is a blurred copy of a bundled image. getinfo later replaces it with a
       // blurred avatar.
       Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.touxiang_bg);
       rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(bmp,activity));
	}
	
	   /**
	    * Returns the lowercase hex MD5 of the UTF-8 bytes of s, always 32 characters for the
	    * 16-byte digest.
	    */
	   public static String md5(String s) {
	   /*
       * Convert it to hex format
       */
     byte[] hash;
     try {
         hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
     } catch (NoSuchAlgorithmException e) {
         throw new RuntimeException("Huh, MD5 should be supported?", e);
     } catch (UnsupportedEncodingException e) {
         throw new RuntimeException("Huh, UTF-8 should be supported?", e);
     }

     StringBuilder hex = new StringBuilder(hash.length * 2);
     for (byte b : hash) {
         // A byte below 0x10 would give toHexString a single digit, so a zero is added first. For
         // example 0x0A becomes "0a" instead of "a", which keeps each byte at two characters.
         if ((b & 0xFF) < 0x10)
             hex.append("0");
         hex.append(Integer.toHexString(b & 0xFF));
     }
     return hex.toString();
	}
   
     /**
      * Sends one GET to the profile endpoint and updates views and preferences from the reply on
      * the callback. Nothing is returned, and a network failure leaves the screen unchanged.
      */
     private void getinfo() {
		   // Current epoch milliseconds as text. The same string is hashed into the token and also
		   // sent as the timestamp parameter, so the two stay paired.
		   String times = new Date().getTime() + "";
			String md5 = md5("YOUR_API_SALT"+times);
			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();
			// The params object is empty. The token, timestamp, login token, uid and group are all
			// carried in the query string.
			http.send(
					HttpRequest.HttpMethod.GET,
					"http://portal.example:7080/" + "User/info" + "?token=" + md5+"&timestamp="+times+"&"
							+ "user_token="
							+ new SharePreferenceUtil(activity).getIsLogin()
							+ "&" +"uid="
							+ new SharePreferenceUtil(activity).getUid()+"&"+"group="+new SharePreferenceUtil(activity).getLatt(),
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("huoqupingjia",responseInfo.result + "http://portal.example:7080/" + "User/profile"
									+ "?" + "token=" + md5+"&timestamp="+times
									+ "&" + "uid="
									+ new SharePreferenceUtil(activity).getUid());
							try {
								RetBase ret = JSON.parseObject(responseInfo.result,RetBase.class);
								// Code 1000 means the data field holds a user record to parse.
								// Code 1001 shows the server message and clears a saved preference
								// value. Any other code is ignored.
								if (ret.getCode() == 1000) {
									Users users = JSON.parseObject(ret.getData(),Users.class);
									tv_name.setText(users.getNickname());
									tv_score.setText(users.getScore()+"分");
									// Both times must be present. If either is null the flag is
									// cleared and the account row is hidden, so only a user with a
									// full work window can reach the switch check.
									if (users.getWork_start_time()!=null&&users.getWork_end_time()!=null) {
										new SharePreferenceUtil(activity).setZyz("sssss");
										rl_zhanghao.setVisibility(View.VISIBLE);
										// Colons are stripped so the times parse as integers
										// later, for example "09:00" becomes "0900" and then 900,
										// and "18:30" becomes 1830.
										new SharePreferenceUtil(activity).setWstr(users.getWork_start_time().replaceAll(":",""));
										new SharePreferenceUtil(activity).setWend(users.getWork_end_time().replaceAll(":",""));
									}else {
										new SharePreferenceUtil(activity).setZyz("");
										rl_zhanghao.setVisibility(View.GONE);
									}
									// A non-null major selects the first edit screen (1).
									// Otherwise the second is used (2).
									if (users.getMajor()!=null) {
										leibie = 1;
									}else {
										leibie = 2;
									}
									Glide.with(activity).load("http://portal.example:7080"+users.getCover_id_path()).into(civ_touxiang);
									// The same avatar is loaded a second time as a raw bitmap so
									// it can be blurred into the header background, replacing the
									// default set in initview.
									Glide.with(activity).load("http://portal.example:7080"+users.getCover_id_path()).asBitmap().into(new SimpleTarget<Bitmap>() {
								            @Override
								            public void onResourceReady( Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
								            	rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(bitmap,activity));
								            }
									});
								} else if (ret.getCode() == 1001) {
									Toast.makeText(activity, ret.getMsg(), Toast.LENGTH_SHORT).show();
									new SharePreferenceUtil(activity).setIsBaocun("");
								}
							} catch (Exception e) {
								// Any exception from parsing or updating views is logged here and
								// goes no further, so the views keep whatever they showed before.
								Log.e("huoqupingjia", "profile parse failed", e);
							}
						}

						// Failures are ignored, with no message and no retry.
						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_anjian://案件
			Intent in = new Intent(activity,MyAnJianActivity.class);
			startActivity(in);
			break;
		case R.id.rl_qianbao://钱包
			Intent in3 = new Intent(activity,MyQianBaoActivity.class);
			startActivity(in3);
			break;
		case R.id.rl_zengsong://赠送专员
			Intent ins = new Intent(activity,MyzhuanzengActivity.class);
			startActivity(ins);
			break;
		case R.id.rl_youhuiquan://优惠券
			Intent in5= new Intent(activity,MyYouHuiQuanActivity.class);
			startActivity(in5);
			break;
		case R.id.rl_xingqudian://兴趣点
			Intent in6 = new Intent(activity,XingQuActivity.class);
			startActivity(in6);
			break;
		case R.id.rl_ziliao://资料编辑
			// When leibie is 0 (no profile loaded yet) neither branch runs and the tap is silently
			// ignored.
			if (leibie==1) {
				Intent in1 = new Intent(activity,MyInfoActivity1.class);
				startActivity(in1);	
			}else if (leibie==2) {
				Intent in1 = new Intent(activity,MyInfoActivity2.class);
				startActivity(in1);				
			}

			break;
		case R.id.rl_mima://修改密码
			Intent in4 = new Intent(activity,
					XiuGaiMiMaActivity.class);
			startActivity(in4);
			break;
		case R.id.rl_xitong://系统消息
			Intent in22 = new Intent(activity,XIaoXIActivity.class);
			startActivity(in22);
			break;
		case R.id.rl_bangzhu://帮助中心
			Intent in2 = new Intent(activity,BangZuActivity.class);
			startActivity(in2);
			break;
		case R.id.rl_fankui://意见反馈
			Intent inf = new Intent(activity,FanKuiActivity.class);
			startActivity(inf);
			break;
		case R.id.rl_zhanghao://切换账号
			// Both stored times are parsed as HHMM integers. They exist only after a profile reply
			// that included a work window, because getinfo writes them in the same branch that
			// shows this row.
			int ws= Integer.parseInt(new SharePreferenceUtil(activity).getWstr());
			int we = Integer.parseInt(new SharePreferenceUtil(activity).getWend());
			Time t=new Time();
			t.setToNow(); // 取得系统时间。
			int hour = t.hour; // 0-23
			int minute = t.minute;
			String newtime;
			// Only the minute is zero-padded, which is enough for numeric comparison. For 9:05
			// this gives "905" and then 905, which fits the same scale as a stored "0900" parsed
			// to 900.
			if (minute < 10) {
				newtime = hour+"0"+minute;
			}else {
				newtime = hour+""+minute;
			}
			
			int ntime = Integer.parseInt(newtime);
			// Both ends are inclusive. With a window of 900 to 1830, a time of 14:07 becomes 1407,
			// falls inside, and the switch is refused. A time of 18:31 becomes 1831 and is
			// allowed.
			if (ntime>=ws&&ntime<=we) {
				Toast.makeText(activity, "工作时间内，无法切换帐号！", Toast.LENGTH_SHORT).show();
			}else {
				Intent inh = new Intent(activity,HomeActivity.class);
				startActivity(inh);
				// After HomeActivity starts, the screen held in the static HomeActivity3.home
				// field is finished, so the back stack does not return to it.
				HomeActivity3.home.finish();
			}
			break;
		default:
			break;
		}
	}
	

}
