/*
 * Shows the user's personal page: a header with avatar, nickname, score, version and invite code,
 * and a list of rows that open other screens. On view creation and on every resume after the
 * first, getinfo fetches the profile over HTTP with an MD5 token. It fills the views, stores
 * work-hour settings through SharePreferenceUtil and sets leibie. onClick routes each row, and
 * most rows first check the stored login marker and show a login dialog to a guest. The activity
 * saved in onAttach serves as the Context for preferences, dialogs, Glide and intents throughout.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.DisplayMetrics;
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
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.MyAnJianActivity;
import com.zalranex.hengqin.activity.MyFanKaActivity;
import com.zalranex.hengqin.activity.MyInfoActivity;
import com.zalranex.hengqin.activity.MyInfoActivity1;
import com.zalranex.hengqin.activity.MyInfoActivity2;
import com.zalranex.hengqin.activity.MyQianBaoActivity;
import com.zalranex.hengqin.activity.MyShouCangActivity;
import com.zalranex.hengqin.activity.MyYouHuiQuanActivity;
import com.zalranex.hengqin.activity.MyzhuanzengActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.activity.XIaoXIActivity;
import com.zalranex.hengqin.activity.XingQuActivity;
import com.zalranex.hengqin.activity.XiuGaiMiMaActivity;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class MyFrament extends Fragment implements View.OnClickListener {
	/**
	 * Host activity captured in onAttach and used as the Context everywhere below; the fragment
	 * lifecycle calls onAttach before onCreateView, so it is set before any view code runs.
	 */
	private Activity	activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View server_view = inflater.inflate(R.layout.myfragment, null);
		// initview must run before getinfo, because the request's success callback writes into the
		// views that initview looks up.
		initview(server_view);
		getinfo();
		return server_view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private RelativeLayout	rl_bangzhu, rl_xitong, rl_icon, rl_qianbao,rl_fanka,rl_shoucang,
			rl_zhanghao, rl_youhuiquan, rl_ziliao, rl_mima, rl_xingqudian, rl_anjian,rl_zengsong,rl_fankui;
	private CircleImageView	civ_touxiang;
	private Button			bt_tui;
	private TextView		tv_banben, tv_name, tv_zhanghao,tv_tuijianma,
			tv_score;
	/**
	 * Instance field, so it keeps counting for the fragment's lifetime; if the view is recreated
	 * later, onCreateView fetches and the following resume fetches again.
	 */
	int						resumeCount	= 0;

	@Override
	public void onResume() {
		super.onResume();
		resumeCount++;

		// the first resume follows onCreateView, which already loaded the info
		if (resumeCount > 1) {
			getinfo();
		}
	}

	/**
	 * Profile kind read by the rl_ziliao branch: 0 until a successful info response sets it to 1;
	 * while it is 0, that branch opens nothing for groups other than "5".
	 */
	int	leibie	= 0;

	/**
	 * Shows a one-item list dialog; choosing item 0 opens MyInfoActivity so the user can set a
	 * nickname. getinfo's callback calls it for a logged-in user with an empty nickname, so it can
	 * reappear after each such fetch.
	 */
	public void showPicturePicker(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("您还没有昵称，请先填写昵称！");
		// 指定下拉列表的显示数据
		final String[] hobbies = { "确定，去填写" };
		// 设置一个下拉的列表选择项
		builder.setItems(hobbies, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					Intent in = new Intent(context, MyInfoActivity.class);
					startActivity(in);
					break;
				case 1:
					break;

				}
			}
		});
		builder.create().show();
	}

	/**
	 * Guest prompt used by onClick: item 0 opens ShiMinLoginActivity and then finishes the
	 * activity held in the static HomeActivityTwo.home, so that field must refer to a live
	 * activity when this runs.
	 */
	public void showyouke(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你现在还是游客身份，请先登录");
		// 指定下拉列表的显示数据
		final String[] hobbies = { "确定，去登录" };
		// 设置一个下拉的列表选择项
		builder.setItems(hobbies, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					Intent in = new Intent(context, ShiMinLoginActivity.class);
					startActivity(in);
					HomeActivityTwo.home.finish();
					break;
				case 1:
					break;

				}
			}
		});
		builder.create().show();
	}

	/**
	 * Looks up every view, routes all row clicks and the button to this fragment's onClick, and
	 * applies per-group visibility read from SharePreferenceUtil.getLatt.
	 */
	private void initview(View view) {
		bt_tui = (Button) view.findViewById(R.id.bt_tui);
		tv_banben = (TextView) view.findViewById(R.id.tv_banben);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_score = (TextView) view.findViewById(R.id.tv_score);

		rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
		rl_anjian = (RelativeLayout) view.findViewById(R.id.rl_anjian);
		rl_qianbao = (RelativeLayout) view.findViewById(R.id.rl_qianbao);
		rl_youhuiquan = (RelativeLayout) view.findViewById(R.id.rl_youhuiquan);
		rl_ziliao = (RelativeLayout) view.findViewById(R.id.rl_ziliao);
		rl_mima = (RelativeLayout) view.findViewById(R.id.rl_mima);
		rl_xingqudian = (RelativeLayout) view.findViewById(R.id.rl_xingqudian);
		rl_bangzhu = (RelativeLayout) view.findViewById(R.id.rl_bangzhu);
		rl_xitong = (RelativeLayout) view.findViewById(R.id.rl_xitong);
		rl_zhanghao = (RelativeLayout) view.findViewById(R.id.rl_zhanghao);
		rl_zengsong = (RelativeLayout) view.findViewById(R.id.rl_zengsong);
		rl_fankui = (RelativeLayout) view.findViewById(R.id.rl_fankui);
		rl_shoucang = (RelativeLayout) view.findViewById(R.id.rl_shoucang);
		rl_fanka = (RelativeLayout) view.findViewById(R.id.rl_fanka);
		tv_zhanghao = (TextView) view.findViewById(R.id.tv_zhanghao);
		tv_tuijianma = (TextView) view.findViewById(R.id.tv_tuijianma);
		civ_touxiang = (CircleImageView) view.findViewById(R.id.civ_touxiang);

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
		rl_fankui.setOnClickListener(this);
		bt_tui.setOnClickListener(this);
		rl_shoucang.setOnClickListener(this);
		rl_fanka.setOnClickListener(this);

		// The account-switch row starts hidden, and nothing in this class shows it again.
		rl_zhanghao.setVisibility(View.GONE);
        // The invite code text is made visible only for group "5"; for other groups its visibility
        // stays as inflated.
        if (new SharePreferenceUtil(activity).getLatt().equals("5")) {
        	tv_tuijianma.setVisibility(View.VISIBLE);
		}
		tv_banben.setText(getPackageInfo(activity).versionName);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// The header's height becomes 70% of the screen width, computed in setwidth2.
		setwidth2(rl_icon, width);

	}

	/**
	 * Sizes a view to the full width and 7/10 of it in height; the integer division runs first, so
	 * width 1080 gives 108*7 = 756, and width 1085 also gives 756.
	 */
	private void setwidth2(RelativeLayout view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width / 10 * 7;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

	// 获取版本信息PackageInfo
	private static PackageInfo getPackageInfo(Context context) {
		// Stays null if the lookup throws, because the exception is swallowed and null is
		// returned.
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);


			return pi;
		} catch (Exception e) {


		}
		return pi;
	}
	/**
	 * Hex-encodes the MD5 of the string's UTF-8 bytes as 32 lowercase characters. Java requires
	 * both MD5 and UTF-8 to exist, so the checked exceptions are rethrown unchecked.
	 */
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
			// Integer.toHexString drops leading zeros, so bytes below 0x10 get an explicit "0":
			// byte 0x0A becomes "0a", not "a". The & 0xFF turns a negative byte such as -1 into
			// 255, giving "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	/**
	 * Fetches the current user's profile asynchronously and applies it on success; a failure, or a
	 * code other than 1000, leaves the screen unchanged.
	 */
	private void getinfo() {
		// Milliseconds since the epoch as decimal text; the same string is hashed into the token
		// and sent as timestamp, so both must come from this one value.
		final String times = new Date().getTime()+"";
		final String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// user_token, uid and group come from stored preferences; params is empty, so every value
		// travels in the query string.
		http.send(HttpRequest.HttpMethod.GET,

				"http://portal.example:7080/" + "User/info?token="+md5+"&timestamp="+times+"&user_token=" + new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid()+"&group="+new SharePreferenceUtil(activity).getLatt()
				, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("huoqupingjia", "User/info response received");
						try {

							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							// Only code 1000 counts as success; data is then a JSON string that is
							// parsed a second time into Users.
							if (base.getCode() == 1000) {

								Users u = JSON.parseObject(base.getData(),
										Users.class);

								tv_name.setText(u.getNickname());
								// The nickname prompt appears only when the stored login marker is
								// longer than 2 characters and the nickname is null or empty.
								if (new SharePreferenceUtil(activity).getIsBaocun().length()>2) {
								if (u.getNickname()==null||u.getNickname().equals("")) {
									showPicturePicker(activity);
									}
								}
								tv_score.setText(u.getScore() + "分");
                                tv_tuijianma.setText("邀请码：  "+u.getCode());
                                // For group "6", work hours are cached for the account-switch
                                // check in onClick. If both times are present, Zyz gets a
                                // non-empty marker and the times are stored without colons
                                // ("08:30" becomes "0830"). If either is missing, Zyz is cleared
                                // and the earlier Wstr and Wend are left as they were.
                                if (new SharePreferenceUtil(activity).getLatt().equals("6")) {
									if (u.getWork_start_time()==null||u.getWork_end_time()==null) {
                                        new SharePreferenceUtil(activity).setZyz("");
									}else {
										new SharePreferenceUtil(activity).setZyz("sssss");
										new SharePreferenceUtil(activity).setWstr(u.getWork_start_time().replaceAll(":",""));
										new SharePreferenceUtil(activity).setWend(u.getWork_end_time().replaceAll(":",""));
									}

								}
								leibie = 1;
								// A null path, or one of 5 characters or fewer, falls back to the
								// bundled default avatar; longer paths are loaded relative to the
								// server base, with a placeholder while loading.
								if (u.getCover_id_path()!=null && u.getCover_id_path().length()>5) {
									Glide.with(activity).load("http://portal.example:7080"+u.getCover_id_path())
                                            .placeholder(R.drawable.mo_nui_tou)
											.into(civ_touxiang);
								}else {
                                    Glide.with(activity).load(R.drawable.touxiang_m)
                                            .into(civ_touxiang) ;
								}



							} else {
								base.getCode();

							}
						} catch (Exception e) {
							// Any exception, including a null base from JSON that fails to parse,
							// is logged here and the views keep their previous values.
							Log.e("huoqupingjia", "profile parse failed", e);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	@Override
	public void onClick(View v) {
		// Login-gated rows treat a stored IsBaocun value shorter than 2 characters as a guest and
		// call showyouke instead of opening their screen; rl_xingqudian, rl_bangzhu and rl_fankui
		// open without this check.
		switch (v.getId()) {
		case R.id.bt_tui:
	          	// Clearing the marker makes every later check treat the user as a guest until a
	          	// new login stores it again; the login screen then opens and the home activity is
	          	// finished.
	          	new SharePreferenceUtil(activity).setIsBaocun("");
		   		Intent in11 = new Intent(activity, ShiMinLoginActivity.class);
				startActivity(in11);
				HomeActivityTwo.home.finish();

			break;
		case R.id.rl_anjian:
			if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
				showyouke(activity);
			}else {

				Intent in = new Intent(activity, MyAnJianActivity.class);
				startActivity(in);
			}

			break;
		case R.id.rl_qianbao:
			if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
				showyouke(activity);
			}else {

				Intent in3 = new Intent(activity, MyQianBaoActivity.class);
				startActivity(in3);
			}

			break;
			case R.id.rl_zengsong:
				if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
					showyouke(activity);
				}else {
					Intent ins = new Intent(activity, MyzhuanzengActivity.class);
					startActivity(ins);
				}

				break;
		case R.id.rl_youhuiquan:
			if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
				showyouke(activity);
			}else {

				Intent in5 = new Intent(activity, MyYouHuiQuanActivity.class);
				startActivity(in5);
			}

			break;

		case R.id.rl_xingqudian:

				Intent in6 = new Intent(activity, XingQuActivity.class);
				startActivity(in6);

			break;
			case R.id.rl_shoucang:
				if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
					showyouke(activity);
				}else {
					Intent insc = new Intent(activity, MyShouCangActivity.class);
					startActivity(insc);
				}

				break;
		case R.id.rl_fanka:
			if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
				showyouke(activity);
			}else {
				Intent infk = new Intent(activity, MyFanKaActivity.class);
				startActivity(infk);
			}

			break;

		case R.id.rl_ziliao:
			if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
				showyouke(activity);
			}else {
				// Group "5" always gets MyInfoActivity; other groups depend on leibie, so before a
				// successful fetch (leibie 0) the tap does nothing.
				if (new SharePreferenceUtil(activity).getLatt().equals("5")) {
					Intent in1 = new Intent(activity, MyInfoActivity.class);
					startActivity(in1);
				} else {
					if (leibie == 1) {
						Intent in1 = new Intent(activity, MyInfoActivity1.class);
						startActivity(in1);
					} else if (leibie == 2) {
						Intent in1 = new Intent(activity, MyInfoActivity2.class);
						startActivity(in1);
					}
				}
			}





			break;
		case R.id.rl_mima:
			if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
				showyouke(activity);
			}else {

				Intent in4 = new Intent(activity, XiuGaiMiMaActivity.class);
				startActivity(in4);
			}
			break;
		case R.id.rl_xitong:
			if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
				showyouke(activity);
			}else {

				Intent in2 = new Intent(activity, XIaoXIActivity.class);
				startActivity(in2);
			}
			break;
		case R.id.rl_bangzhu:
			Intent in2 = new Intent(activity, BangZuActivity.class);
			startActivity(in2);
			break;
		case R.id.rl_fankui:
			Intent inf = new Intent(activity, FanKuiActivity.class);
			startActivity(inf);
			break;
		case R.id.rl_zhanghao:
			// An Ishuan value longer than 3 characters marks an active switch: it is cleared and
			// HomeActivity3 opens without any time check.
			if (new SharePreferenceUtil(activity).getIshuan().length()>3) {
				new SharePreferenceUtil(activity).setIshuan("");
				Intent ins = new Intent(activity, HomeActivity3.class);
				startActivity(ins);
				HomeActivity.home.finish();
			}else {

				// Work hours saved by getinfo as HHmm digits, so "0830" parses to 830.
				int ws = Integer.parseInt(new SharePreferenceUtil(activity).getWstr());
				int we = Integer.parseInt(new SharePreferenceUtil(activity).getWend());

				// current time as an HHmm number, comparable with the stored work hours
				Time t=new Time();
				t.setToNow();
				int hour=t.hour;
				int minute=t.minute;
				String newtime;
				// Builds HHmm without padding the hour: 9:05 gives "905" and 14:00 gives "1400",
				// which compare directly with the unpadded ints parsed above.
				if (minute==0) {
					newtime = hour+""+"00";
				}else if (minute<10) {
					newtime = hour+""+"0"+minute;
				}else {
					newtime = hour+""+minute;

				}
				int ntime = Integer.parseInt(newtime);
				// Both bounds are inclusive. With ws 830 and we 1730, 9:05 (905) is blocked with a
				// toast. 17:31 (1731) passes, which sets the switch marker and opens
				// HomeActivity3.
				if (ntime>=ws&&ntime<=we) {
					Toast.makeText(activity,"工作时间内，无法切换帐号！",Toast.LENGTH_SHORT).show();
				} else {
					new SharePreferenceUtil(activity).setIshuan("sssssss");
					Intent ins = new Intent(activity, HomeActivity3.class);
					startActivity(ins);
					HomeActivity.home.finish();
				}
			}
			break;
		}
	}
}
