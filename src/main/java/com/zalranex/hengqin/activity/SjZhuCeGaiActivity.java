/*
 * Lets a logged-in merchant review and edit their profile. The form is prefilled from the user
 * info service, and changes go back as a single GET request built from query fragments. On create
 * it loads the field-requirement settings, the agreement text and the current profile, and starts
 * periodic location updates. Submitting runs settings-driven checks that fill url1 to url14;
 * updata then uploads any newly chosen ID card, licence or avatar image and passes the returned
 * picture ids to zhuce. Both image grids use the same ids: a trailing add tile has id 1, server
 * images id 2 and fresh picks id 0. is_icon records which target a picker result belongs to, and
 * WXEntryActivity.code carries the WeChat login code back for onResume to pick up.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.activity.wxapi.WXEntryActivity;
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.PeiZhi;
import com.zalranex.hengqin.entry.PeiZhiItem;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.entry.WeiXin;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.ChooseAd;
import com.zalranex.hengqin.view.ChooseIconDialog;
import com.zalranex.hengqin.view.CircleImageView;
import com.zalranex.hengqin.view.MyGridView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SjZhuCeGaiActivity extends BaseActivity {
	/**
	 * WeChat app id, used both to register the API in onCreate and as the appid in the token
	 * exchange in getopenid.
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	private CircleImageView civ_tou;
	private TextView tv_dizhi;
	private File file;
	private EditText et_phone;
	private EditText et_yan;
	private TextView tv_yan;
	private EditText et_password;
	private Button bt_login;
	private TextView tv_xiyi;
	private ProgressDialog progressDialog;
	/**
	 * Form inputs. et_cft is sent as SJ_QQ_PAY and et_kfr as SJ_BANK_MAN.
	 */
	private EditText et_name, et_qianming, et_youxiang, et_yhzh, et_yhaddr,
			et_kfr,et_cft;
	/**
	 * Not typed into: tapping it starts WeChat authorization, and getinfo sets it to a bound label
	 * when the profile reports a WeChat pay account.
	 */
	private TextView et_weixin;
	private EditText et_zfb, et_addr, et_idcard, et_idjing;
	private ImageView iv_xiyi;
	private MyGridView gv_1, gv_2;
	ListAdapterimgs adapter1;
	ListAdapterimgs adapter2;
	ChooseIconDialog chooseic;
	private File imgs;
	/**
	 * Image lists behind the ID card grid and the licence grid. Each starts with only the add tile
	 * from initdata, and submission needs exactly two entries: one image in front of that tile.
	 */
	List<Imgs> list1 = new ArrayList<Imgs>();
	List<Imgs> list2 = new ArrayList<Imgs>();
	private Spinner s_1;
	private String fileName = null;
	private Bitmap newBitmap = null;
	/**
	 * The request codes equal the positions of the camera and album items in showPicturePicker, so
	 * the dialog's which index can be switched on these same constants.
	 */
	private static final int TAKE_PICTURE = 0;
	/**
	 * Divisor applied to each side of a camera photo before it is saved.
	 */
	private static final int SCALE = 6;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;
	Uri imageUri = null;
	/**
	 * Sixty-second countdown ticking once a second; it is started only after the SMS service
	 * accepts a request.
	 */
	MyCount myCount = new MyCount(60000, 1000);
	private LinearLayout ll_sj;
	/**
	 * Field-requirement settings filled by getpeizhi; it stays empty until that request succeeds.
	 */
	List<PeiZhiItem> list = new ArrayList<PeiZhiItem>();
	private int is_icon = 0;// 0.身份证 1.头像 2.营业执照
	/**
	 * Toggled by iv_xiyi; submission is refused while false.
	 */
	private boolean isxieyi = false;
	/**
	 * Counts spinner selection callbacks. The first callback only styles the row and never sets
	 * type.
	 */
	int kongzhi = 0;
	/**
	 * Dictionary key of the chosen bank, or null while the prompt row or nothing is chosen; sent
	 * as SJ_BANK_NAME.
	 */
	String type = null;
	private String adr = null;
	/**
	 * Query fragments, each either empty or a complete &KEY=value pair with an encoded value;
	 * zhuce appends them in number order.
	 */
	String url1 = "";
	String url2 = "";
	String url3 = "";
	String url4 = "";
	String url5 = "";
	String url6 = "";
	String url7 = "";
	String url8 = "";
	String url9 = "";
	String url10 = "";
	String url11 = "";
	String url12 = "";
	String url13 = "";
	String url14 = "";

	/**
	 * Drives the code button: disabled and showing the seconds left while running, re-enabled with
	 * a retry label when done.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_yan.setEnabled(true);
			tv_yan.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_yan.setEnabled(false);
			// Whole seconds are truncated, so 59999 ms left shows 59秒.
			tv_yan.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
		}
	}

	/**
	 * 定位
	 */
	// 声明LocationClient类
	public LocationClient mLocationClient = null;
	/**
	 * Registered on the client in onCreate and removed again in onDestroy.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Latest coordinates and address written by the location callback.
	 */
	String lat = "";
	String lon = "";
	String addr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from the application context before anything else, so the listener can be
		// registered on it later in onCreate.
		mLocationClient = new LocationClient(getApplicationContext());
		setContentView(R.layout.activity_sjzhuce);
		api = WXAPIFactory.createWXAPI(this.mContext, APP_ID, true);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);

		setBarTitle("商家注册修改");
		setLeftButtonEnable();
		// initdata must run before initview, because the grid adapters are built over list1 and
		// list2 and the click logic expects the add tile at the end. getinfo later inserts server
		// images in front of that tile.
		initdata();
		initview();
		getpeizhi();
		getxiyi();
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();
		mLocationClient.start();
		// Clears the static region left by an earlier screen, so SJ_REGION is only sent when a
		// region is picked here.
		ChooseAd.addr=null;
		getinfo();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client stopped, and the countdown is cancelled, before
		// the activity is torn down.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		myCount.cancel();
		super.onDestroy();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		int span = 1000;
		// A span of 1000 ms makes the client deliver repeated fixes, each one passing through
		// onReceiveLocation, rather than a single fix.
		option.setScanSpan(span);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	/*
	 * 实现定位回调
	 */

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			lat = location.getLatitude() + "";
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			lon = location.getLongitude() + "";
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				addr = location.getAddrStr();
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				addr = location.getAddrStr();
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());// 位置语义化信息
			// The POI list can be absent, so its lines are added only when it is non-null.
			List<Poi> list = location.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
		}
	}

	private void initview() {
		Button bt_qy = (Button) findViewById(R.id.bt_qy);
		// Opens QuanyiActivity with id 2.
		bt_qy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, QuanyiActivity.class).putExtra("id", "2"));
			}
		});
		s_1 = (Spinner) findViewById(R.id.s_1);
		initdataqingzeng();
		et_kfr = (EditText) findViewById(R.id.et_kfr);
		et_yhzh = (EditText) findViewById(R.id.et_yhzh);
		et_yhaddr = (EditText) findViewById(R.id.et_yhaddr);
		et_cft = (EditText) findViewById(R.id.et_cft);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_qianming = (EditText) findViewById(R.id.et_qianming);
		et_youxiang = (EditText) findViewById(R.id.et_youxiang);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_weixin = (TextView) findViewById(R.id.et_weixin);// 绑定
		et_zfb = (EditText) findViewById(R.id.et_zfb);
		et_idjing = (EditText) findViewById(R.id.et_idjing);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		tv_xiyi = (TextView) findViewById(R.id.tv_xiyi);
		// Starts WeChat authorization with the user-info scope; the code comes back through
		// WXEntryActivity and is exchanged in onResume via getopenid.
		et_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				// Cleared after the request is sent, so a code left over from before is not
				// exchanged by onResume.
				WXEntryActivity.code = null;
				Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});
		tv_dizhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ChooseAd shows the region popup and writes into tv_dizhi. Submission reads the
				// static ChooseAd.addr, not this text.
				ChooseAd.showPopupWindow(mContext, arg0, tv_dizhi);
			}
		});
		tv_xiyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is only set once getxiyi has loaded ad, so an empty label keeps the
				// agreement screen from opening without content.
				if (!tv_xiyi.getText().toString().isEmpty()) {
					Intent in = new Intent(mContext, XieYiActivty.class);
					in.putExtra("title", ad.getTitle());
					in.putExtra("con", ad.getContent());
					startActivity(in);
				}
			}
		});
		iv_xiyi = (ImageView) findViewById(R.id.iv_xiyi);
		iv_xiyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips consent and swaps the checkbox drawable to match.
				if (isxieyi) {
					isxieyi = false;
					iv_xiyi.setBackgroundResource(R.drawable.xz_n);
				} else {
					isxieyi = true;
					iv_xiyi.setBackgroundResource(R.drawable.xz_y);
				}
			}
		});
		chooseic = new ChooseIconDialog(this);
		civ_tou = (CircleImageView) findViewById(R.id.civ_tou);
		civ_tou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marks the avatar as the target so onActivityResult and onResume route the result
				// to ChooseIconDialog and civ_tou.
				is_icon = 1;
				chooseic.show(arg0, 0, 0);
			}
		});
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yan = (EditText) findViewById(R.id.et_yan);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_yan = (TextView) findViewById(R.id.tv_yan);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View arg0) {
				// Fixed checks run first: phone present and well formed, one image in each grid,
				// ID number and licence number filled. Each failure shows a toast and stops.
				if (et_phone.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!isMobileNO(et_phone.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Size 2 means one image plus the add tile. getinfo inserts a server image, so an
				// unchanged profile passes.
				if (list1.size() != 2) {
					Toast.makeText(mContext, "请添加身份证正面图片！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (list2.size() != 2) {
					Toast.makeText(mContext, "请添加营业执照", Toast.LENGTH_SHORT).show();
					return;
				}
				if (et_idcard.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "请先填写身份证号！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (et_idjing.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "请先填写营业执照注册号！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Clears the optional fragments so values from an earlier attempt that stopped in
				// validation are not sent again. url1 is always rebuilt from the ID number.
				url2 = url4 = url5 = url6 = url7 = url8 = url9 = url10 = url11 = url12 = url13 = url14 = "";
				url1 = "&SJ_IDENTITY_B=" + encodeParam(et_idcard.getText().toString());
				// 按配置判断各项是否必填
				if (list != null) {
					String aa = "";
					String bb = "";
					String cc = "";
					String dd = "";
					String ee = "";
					String ff = "";
					String gg = "";
					String hh = "";
					String ii = "";
					String jj = "";
					String kk = "";
					String ll = "";
					String mm = "";
					// Picks each setting's flag by display title, except the two bank entries,
					// which are matched by field name. A value of 0 makes the field required; any
					// other value leaves it optional, and it is still sent when filled.
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getTitle().equals("真实姓名")) {
							aa = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("头像")) {
							bb = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("签名")) {
							cc = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("邮箱")) {
							dd = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("地区选择")) {
							ee = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("详细地址")) {
							ff = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("微信帐号")) {
							gg = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("支付宝帐号")) {
							hh = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("qq帐号")) {
							ii = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("银行名称")) {
							jj = list.get(i).getValue();
						} else if (list.get(i).getName().equals("SJ_BANK_ADDR")) {
							kk = list.get(i).getValue();
						} else if (list.get(i).getName().equals("SJ_BANK_PAY")) {
							ll = list.get(i).getValue();
						} else if (list.get(i).getTitle().equals("开户人")) {
							mm = list.get(i).getValue();
						}
					}
					// Example: with 真实姓名 set to 0 and an empty name, submission stops here. With
					// any other value, an empty name just leaves url2 empty.
					if (aa.equals("0")) {
						if (et_name.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填写商家名称！", Toast.LENGTH_SHORT).show();
							return;
						}
						url2 = "&SJ_NICKNAME=" + encodeParam(et_name.getText().toString());
					} else {
						if (!et_name.getText().toString().isEmpty()) {
							url2 = "&SJ_NICKNAME="
									+ encodeParam(et_name.getText().toString());
						}
					}
					// Only a newly picked avatar file satisfies this check; the avatar shown from
					// the server does not set file.
					if (bb.equals("0") && file == null) {
						Toast.makeText(mContext, "请先添加头像！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (cc.equals("0")) {
						if (et_qianming.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填写签名！", Toast.LENGTH_SHORT).show();
							return;
						}
						url4 = "&SJ_WHATSUP="
								+ encodeParam(et_qianming.getText().toString());
					} else {
						if (!et_qianming.getText().toString().isEmpty()) {
							url4 = "&SJ_WHATSUP="
									+ encodeParam(et_qianming.getText().toString());
						}
					}
					if (dd.equals("0")) {
						if (et_youxiang.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填写邮箱！", Toast.LENGTH_SHORT).show();
							return;
						}
						url5 = "&SJ_EMAIL=" + encodeParam(et_youxiang.getText().toString());
					} else {
						if (!et_youxiang.getText().toString().isEmpty()) {
							url5 = "&SJ_EMAIL="
									+ encodeParam(et_youxiang.getText().toString());
						}
					}
					if (ee.equals("0")) {
						if (tv_dizhi.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填所在地！", Toast.LENGTH_SHORT).show();
							return;
						}
						// The fragment uses ChooseAd.addr, so a region only prefilled from the
						// profile passes the required check but is not sent.
						if (ChooseAd.addr != null) {
							url6 = "&SJ_REGION=" + encodeParam(ChooseAd.addr);
						}
					} else {
						if (!tv_dizhi.getText().toString().isEmpty()) {
							if (ChooseAd.addr != null) {
								url6 = "&SJ_REGION=" + encodeParam(ChooseAd.addr);
							}
						}
					}
					if (ff.equals("0")) {
						if (et_addr.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填详细地址！", Toast.LENGTH_SHORT).show();
							return;
						}
						url7 = "&SJ_ADDRESS=" + encodeParam(et_addr.getText().toString());
					} else {
						if (!et_addr.getText().toString().isEmpty()) {
							url7 = "&SJ_ADDRESS="
									+ encodeParam(et_addr.getText().toString());
						}
					}
					// Checks wx from a WeChat exchange done in this session; the bound label set
					// by getinfo does not fill wx.
					if (gg.equals("0")) {
						if (wx == null) {
							Toast.makeText(mContext, "请先填微信帐号！", Toast.LENGTH_SHORT).show();
							return;
						}
						url8 = "&SJ_WX_PAY=" + encodeParam(wx.getOpenid());
					} else {
						if (wx != null) {
							url8 = "&SJ_WX_PAY=" + encodeParam(wx.getOpenid());
						}
					}
					if (hh.equals("0")) {
						if (et_zfb.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填支付宝帐号！", Toast.LENGTH_SHORT).show();
							return;
						}
						url9 = "&SJ_ALI_PAY=" + encodeParam(et_zfb.getText().toString());
					} else {
						if (!et_zfb.getText().toString().isEmpty()) {
							url9 = "&SJ_ALI_PAY="
									+ encodeParam(et_zfb.getText().toString());
						}
					}
					// The qq setting governs et_cft, whose toast calls it a 财付通 account.
					if (ii.equals("0")) {
						if (et_cft.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填财付通帐号！", Toast.LENGTH_SHORT).show();
							return;
						}
						url10 = "&SJ_QQ_PAY=" + encodeParam(et_cft.getText().toString());
					} else {
						if (!et_cft.getText().toString().isEmpty()) {
							url10 = "&SJ_QQ_PAY=" + encodeParam(et_cft.getText().toString());
						}
					}
					// type comes from the spinner; null means the prompt row or no selection yet.
					if (jj.equals("0")) {
						if (type == null) {
							Toast.makeText(mContext, "请先选择银行名称！", Toast.LENGTH_SHORT).show();
							return;
						}
						url11 = "&SJ_BANK_NAME=" + encodeParam(type);
					} else {
						if (type != null) {
							url11 = "&SJ_BANK_NAME=" + encodeParam(type);
						}
					}
					if (kk.equals("0")) {
						if (et_yhaddr.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填开户行地址！", Toast.LENGTH_SHORT).show();
							return;
						}
						url12 = "&SJ_BANK_ADDR="
								+ encodeParam(et_yhaddr.getText().toString());
					} else {
						if (!et_yhaddr.getText().toString().isEmpty()) {
							url12 = "&SJ_BANK_ADDR="
									+ encodeParam(et_yhaddr.getText().toString());
						}
					}
					if (ll.equals("0")) {
						if (et_yhzh.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填银行卡帐号！", Toast.LENGTH_SHORT).show();
							return;
						}
						url13 = "&SJ_BANK_PAY=" + encodeParam(et_yhzh.getText().toString());
					} else {
						if (!et_yhzh.getText().toString().isEmpty()) {
							url13 = "&SJ_BANK_PAY="
									+ encodeParam(et_yhzh.getText().toString());
						}
					}
					if (mm.equals("0")) {
						if (et_kfr.getText().toString().isEmpty()) {
							Toast.makeText(mContext, "请先填开户人！", Toast.LENGTH_SHORT).show();
							return;
						}
						url14 = "&SJ_BANK_MAN="
								+ encodeParam(et_kfr.getText().toString());
					} else {
						if (!et_kfr.getText().toString().isEmpty()) {
							url14 = "&SJ_BANK_MAN="
									+ encodeParam(et_kfr.getText().toString());
						}
					}
					// Consent is checked after every field check, and only then does the
					// upload-and-save chain start.
					if (!isxieyi) {
						showToask("请先同意用户协议！");
						return;
					}
					updata();
				}
			}
		});
		tv_yan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (et_phone.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!isMobileNO(et_phone.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
					return;
				}
				getsms();
			}
		});
		gv_1 = (MyGridView) findViewById(R.id.gv_1);
		adapter1 = new ListAdapterimgs(list1, mContext);
		gv_1.setAdapter(adapter1);
		// When an image is present, a tap on any cell reopens the picker only if that image came
		// from the server (id 2), so it can be replaced; a fresh pick blocks further picks. When
		// only the add tile exists, only a tap on that tile opens the picker.
		gv_1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list1.size() > 1) {
					if (list1.get(0).getId().equals("2")) {
						is_icon = 0;
						showPicturePicker(mContext);
					} else {
						showToask("超过上传图片数限制！");
					}
				} else {
					if (position == list1.size() - 1) {
						is_icon = 0;
						showPicturePicker(mContext);
					}
				}
			}
		});
		gv_1.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Neither the add tile nor a list holding only that tile can be removed. Any other
				// cell is deleted on long press, and the event is always consumed.
				if (list1.size() == 1 || list1.size() - 1 == arg2) {

				} else {
					list1.remove(arg2);
					adapter1.notifyDataSetChanged();
				}
				return true;
			}
		});
		gv_2 = (MyGridView) findViewById(R.id.gv_2);
		adapter2 = new ListAdapterimgs(list2, mContext);
		gv_2.setAdapter(adapter2);
		// Same rules as the ID card grid, with is_icon 2 sending results to list2.
		gv_2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list2.size() > 1) {
					if (list2.get(0).getId().equals("2")) {
						is_icon = 2;
						showPicturePicker(mContext);
					} else {
						showToask("超过上传图片数限制！");
					}
				} else {
					if (position == list2.size() - 1) {
						is_icon = 2;
						showPicturePicker(mContext);
					}
				}
			}
		});
		gv_2.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (list2.size() == 1 || list2.size() - 1 == arg2) {

				} else {
					list2.remove(arg2);
					adapter2.notifyDataSetChanged();
				}
				return true;
			}
		});
		// Edit mode: the merchant block is hidden, phone and password are locked, and the code
		// button is hidden, so getsms is not reachable from the layout.
		ll_sj = (LinearLayout) findViewById(R.id.ll_sj);
		ll_sj.setVisibility(View.GONE);
		et_phone.setEnabled(false);
		et_password.setEnabled(false);
		tv_yan.setVisibility(View.GONE);
	}

	/**
	 * Loads the current profile for group 7 and copies it into the form. The token is md5 of the
	 * salt plus the millisecond timestamp sent alongside it; the login token and uid come from
	 * stored preferences. Parse and network failures are ignored and leave the form as it is.
	 */
	private void getinfo() {
		String times = (new Date().getTime()) + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, "http://app-server.example:7080/User/info?"
				+ "token=" + md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&group="
				+ "7", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("info", responseInfo.result);
				try {
					RetBase base = JSON.parseObject(responseInfo.result,
							RetBase.class);
					if (base.getCode() == 1000) {
						u = JSON.parseObject(base.getData(), Users.class);
						Glide.with(mContext)
								.load("http://app-server.example:7080" + u.getCover_id_path())
								.into(civ_tou);
						Imgs im = new Imgs();
						im.setId("2");
						im.setUrl(u.getIdentity_a_path());
						// Inserted in front of the add tile with id 2, marking it as already on
						// the server. updata then skips uploading it, and the grid allows it to be
						// replaced.
						list1.add(list1.size() - 1, im);
						adapter1.notifyDataSetChanged();
						Imgs im1 = new Imgs();
						im1.setId("2");
						im1.setUrl(u.getLicense_id_path());
						list2.add(list2.size() - 1, im1);
						adapter2.notifyDataSetChanged();
						et_name.setText(u.getNickname());
						et_phone.setText(u.getMobile());
						et_idjing.setText(u.getLicense());
						et_idcard.setText(u.getIdentity_b());
						et_qianming.setText(u.getWhatsup());
						et_youxiang.setText(u.getEmail());
						tv_dizhi.setText(u.getRegion_info());
						et_addr.setText(u.getAddress());
						if (u.getWx_pay() != null) {
							et_weixin.setText("已绑定");
						}
						et_zfb.setText(u.getAli_pay());
						et_cft.setText(u.getQq_pay());
						// A local list1 of bank entries is rebuilt from the same dictionary as the
						// spinner; it is separate from the image list field of that name.
						if (u.getBank_name() != null) {
							List<Ad> list1 = new ArrayList<Ad>();
							try {
								ZiDian zidian = JSON.parseObject(
										new SharePreferenceUtil(mContext)
												.getXingbie(), ZiDian.class);
								JSONObject obj = new JSONObject(
										zidian.getBank_name());
								Iterator<String> it = obj.keys();
								while (it.hasNext()) {
									// 获得key
									String key = it.next();
									String value = obj.getString(key);
									Ad xad = new Ad();
									xad.setId(key);
									xad.setTitle(value);
									list1.add(xad);
								}
							} catch (Exception e) {
							}

							// Position 0 of the spinner is the prompt, so dictionary entry i sits
							// at spinner position i+1. The resulting selection callback is what
							// sets type.
							for (int i = 0; i < list1.size(); i++) {
								if (list1.get(i).getId()
										.equals(u.getBank_name())) {
									// 下拉框第0项是提示项，银行从第1项开始
									s_1.setSelection(i + 1);
								}
							}
						}
						et_yhaddr.setText(u.getBank_addr());
						et_yhzh.setText(u.getBank_pay());
						et_kfr.setText(u.getBank_man());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Builds the bank spinner from the bank_name JSON object inside the stored dictionary: keys
	 * become ids and values become titles. A prompt row goes first, and if the dictionary is
	 * missing or unparsable the spinner holds only that row.
	 */
	private void initdataqingzeng() {
		List<Ad> list1 = new ArrayList<Ad>();
		try {
			ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext)
					.getXingbie(), ZiDian.class);
			JSONObject obj = new JSONObject(zidian.getBank_name());
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				// 获得key
				String key = it.next();
				String value = obj.getString(key);
				Ad xad = new Ad();
				xad.setId(key);
				xad.setTitle(value);
				list1.add(xad);
			}
		} catch (Exception e) {
		}

		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "请选择银行");
		datas.add(map2);
		for (int i = 0; i < list1.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list1.get(i).getTitle());
			datas.add(map);
		}
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		s_1.setAdapter(simpleAdaptera);
		s_1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Spinner spinner = (Spinner) parent;
					if (position == 0) {
						// The selected row's view is restyled in place: prompt colours for
						// position 0, plain black on white otherwise.
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources()
								.getColor(R.color.home_b_no));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.zhuti));
					} else {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources()
								.getColor(R.color.black));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.white));
					}
					// Each row is a one-entry HashMap whose toString is {text=title}. Cutting from
					// index 6 to one before the end strips "{text=" and "}", so {text=请选择银行}
					// yields 请选择银行.
					if (kongzhi != 0) {
						if (spinner
								.getItemAtPosition(position)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(position)
												.toString().length() - 1)
								.equals("请选择银行")) {
							type = null;
						} else {
							TextView tv1 = (TextView) view;
							tv1.setTextColor(getResources().getColor(
									R.color.home_b_no));
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
							tv1.setBackgroundColor(getResources().getColor(
									R.color.zhuti));
							String title = spinner
									.getItemAtPosition(position)
									.toString()
									.substring(
											6,
											spinner.getItemAtPosition(position)
													.toString().length() - 1);
							// Reverse lookup from title to dictionary key. If titles repeat, the
							// last match wins.
							for (int i = 0; i < list1.size(); i++) {
								if (title.equals(list1.get(i).getTitle())) {
									type = list1.get(i).getId();
								}
							}
						}
					}
					kongzhi++;
				} catch (Exception e) {
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	WeiXin wx;

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar path is produced by ChooseIconDialog and read here on return, and file then
		// marks a new avatar for upload.
		if (is_icon == 1) {
			if (ChooseIconDialog.IMAGE_PATH != null
					&& !ChooseIconDialog.IMAGE_PATH.isEmpty()) {
				civ_tou.setImageURI(Uri.parse(ChooseIconDialog.IMAGE_PATH));
				file = new File(ChooseIconDialog.IMAGE_PATH);
			}
		}
		// A non-null code left by the WeChat callback triggers the exchange. getopenid clears it
		// on success, so later resumes do not repeat the exchange.
		if (WXEntryActivity.code != null) {
			getopenid();
		}
	}

	/**
	 * Exchanges the WeChat authorization code for the OAuth response, parsed into wx; its openid
	 * is later sent as SJ_WX_PAY. Failures leave wx unchanged.
	 */
	private void getopenid() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpMethod.GET,
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ APP_ID
						+ "&secret=YOUR_WX_APP_SECRET&code="
						+ encodeParam(WXEntryActivity.code) + "&grant_type="
						+ "authorization_code", params,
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
						WXEntryActivity.code = null;
						try {
							wx = JSON.parseObject(responseInfo.result,
									WeiXin.class);
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: 1, then 3 to 9, then nine digits. So 13
		// followed by nine digits passes, 12 followed by nine digits fails at the second position,
		// and any 10-digit input fails.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * String.valueOf turns null into the text null, which is then encoded. If UTF-8 is reported
	 * unsupported, the raw text is returned unencoded.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Seeds each image list with the add tile (id 1). The grid click and long-press logic and the
	 * size-2 submit check all count on it staying last.
	 */
	private void initdata() {
		Imgs i1 = new Imgs();
		i1.setId("1");
		list1.add(i1);
		Imgs i2 = new Imgs();
		i2.setId("1");
		list2.add(i2);
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone and returns whole epoch seconds
	 * as text, with milliseconds truncated. A parse failure returns null.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date d;
		try {
			d = sdf.parse(user_time);
			long a = d.getTime() / 1000;
			String str = String.valueOf(a);
			re_time = str;
		} catch (ParseException e) {
		}
		return re_time;
	}

	String times;

	/**
	 * Refreshes the shared times field as a side effect. Type 0 returns that timestamp itself; any
	 * other type returns md5 of the salt plus it.
	 */
	private String getnewmd5(int type) {
		times = (new Date().getTime()) + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		if (type == 0) {
			md5 = times;
		}
		return md5;
	}

	Users u;
	Upimg upimg;

	/**
	 * Sends the profile update. Picture ids come from the Upimg strings that updata stored, and
	 * each is parsed only for an image picked in this session.
	 */
	private void zhuce() {
		if (file != null) {
			Pic pic1 = JSON.parseObject(upimg.getImgb(), Pic.class);
			url3 = "&SJ_COVER_ID=" + pic1.getId();
		}
		String uuu1 = "";
		String uuu2 = "";
		// Server images (id 2) are left as they are, and their key is omitted, so only replaced
		// images get new ids.
		if (!list1.get(0).getId().equals("2")) {
			Pic pic = JSON.parseObject(upimg.getImga(), Pic.class);
			uuu1 = "&SJ_IDENTITY_A=" + pic.getId();
		}
		if (!list2.get(0).getId().equals("2")) {
			Pic pic2 = JSON.parseObject(upimg.getImgc(), Pic.class);
			uuu2 = "&SJ_LICENSE_ID=" + pic2.getId();
		}
		times = (new Date().getTime()) + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);

		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Query order: auth and group 7, optional identity A id, licence number, optional licence
		// id, then url1 to url14. url3 carries the cover id.
		http.send(HttpMethod.GET, "http://app-server.example:7080/User/updateInfo?"
				+ "token=" + md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&group="
				+ "7" + uuu1+ "&SJ_LICENSE="+ encodeParam(et_idjing.getText().toString())+ uuu2
				+ url1 + url2 + url3
				+ url4 + url5 + url6 + url7 + url8 + url9 + url10+url11+url12+url13+url14, params,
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
						Log.e("register", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								// When the value from getShengri is longer than two characters,
								// getinfo2 runs and routes to the review screen; otherwise the
								// activity closes. The server message is shown either way.
								if (new SharePreferenceUtil(mContext)
										.getShengri().length() > 2) {
									getinfo2();
								} else {
									finish();
								}
							}
							showToask(base.getMsg());
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error+msg", error.toString() + msg);
						showToask("提交失败，请检查网络后重试！");
					}
				});
	}

	/**
	 * Reloads the profile using the group from getLatt, opens ShenHeActivity with the pass state
	 * and refusal text, then closes this screen.
	 */
	private void getinfo2() {
		String times = (new Date().getTime()) + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, "http://app-server.example:7080/User/info?"
				+ "token=" + md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&group="
				+ new SharePreferenceUtil(mContext).getLatt(), params,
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
						Log.e("huoqupingjia", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								Users u = JSON.parseObject(base.getData(),
										Users.class);
								Intent in = new Intent(mContext,
										ShenHeActivity.class);
								in.putExtra("type", u.getIs_pass());
								in.putExtra("con", u.getRefuse() + "");
								// Only for group 6 does the tt extra get set: sm when major is
								// present, jc otherwise.
								if (new SharePreferenceUtil(mContext).getLatt()
										.equals("6")) {
									if (u.getMajor() != null) {
										in.putExtra("tt", "sm");
									} else {
										in.putExtra("tt", "jc");
									}
								}
								startActivity(in);
								finish();
							}
						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	Ad ad;

	// 获取协议
	private void getxiyi() {
		times = (new Date().getTime()) + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpMethod.GET,
				"http://app-server.example:7080/Article/register?" + "token=" + md5
						+ "&timestamp=" + times, params,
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
						Log.e("xieyi", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								ad = JSON.parseObject(base.getData(), Ad.class);
								tv_xiyi.setText("注册协议");
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// 调取配置
	PeiZhi peizhi;

	/**
	 * Loads the settings and appends the sm array as PeiZhiItem entries to list. Repeated
	 * successes would append again rather than replace.
	 */
	private void getpeizhi() {
		times = (new Date().getTime()) + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpMethod.GET,
				"http://app-server.example:7080/userSetting?" + "token=" + md5
						+ "&timestamp=" + times, params,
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
						Log.e("userSetting", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								peizhi = JSON.parseObject(base.getData(),
										PeiZhi.class);
								list.addAll(JSON.parseArray(peizhi.getSm(),
										PeiZhiItem.class));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Uploads new images in one multipart POST, then calls zhuce with the returned ids. If nothing
	 * is new, it calls zhuce directly.
	 */
	private void updata() {
		times = (new Date().getTime()) + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		// Nothing to upload when both grids still lead with their server images and no avatar file
		// was picked; zhuce then skips every picture id.
		if (list1.get(0).getId().equals("2")
				&& list2.get(0).getId().equals("2") && file == null) {
			zhuce();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("timestamp", times);
			params.addBodyParameter("token", md5);
			// Only the first entry of each grid is sent, which the submit check limits to the one
			// image in front of the add tile.
			if (!list1.get(0).getId().equals("2")) {// 是否有照片
				File files = new File(list1.get(0).getUrl());
				params.addBodyParameter("imga", files);
			}
			if (!list2.get(0).getId().equals("2")) {// 是否有照片
				File files = new File(list2.get(0).getUrl());
				params.addBodyParameter("imgc", files);
			}
			if (file != null) {
				params.addBodyParameter("imgb", file);
			}

			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, "http://app-server.example:7080/File/picture?",
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							progressDialog = new ProgressDialog(mContext);
							progressDialog.setTitle("请稍等...");
							progressDialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							if (isUploading) {
								// Percentage from bytes: 512 of 2048 gives 25. Both branches
								// compute the same value.
								progressDialog.setProgress((int) ((float) ((int) current)
										/ total * 100));
							} else {
								progressDialog.setProgress((int) ((float) ((int) current)
										/ total * 100));
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							progressDialog.dismiss();
							Log.e("picture", responseInfo.result);
							try {
								RetBase base = JSON.parseObject(
										responseInfo.result, RetBase.class);
								// The upload ids arrive as JSON strings inside Upimg, and zhuce
								// parses each one into Pic.
								if (base.getCode() == 1000) {
									upimg = JSON.parseObject(base.getData(),
											Upimg.class);
									zhuce();
								} else {
									showToask(base.getMsg());
								}
							} catch (Exception e) {
								showToask("上传失败，请重试！");

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							progressDialog.dismiss();
							showToask("图片上传失败，请检查网络！");
						}

					});
		}
	}

	String mobile;

	/**
	 * Requests an SMS code for the entered phone. On success it starts the countdown and records
	 * the number in mobile.
	 */
	private void getsms() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpMethod.GET,
				"http://app-server.example:7080/sms?" + "token=" + getnewmd5(1)
						+ "&timestamp=" + times + "&mobile="
						+ encodeParam(et_phone.getText().toString()), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.e("sms", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								myCount.start();
								mobile = et_phone.getText().toString();
							}
							showToask(base.getMsg());
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						showToask("网络异常，请重试！");

					}
				});
	}

	/**
	 * 选择图片框
	 * 
	 * @param context
	 */
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case TAKE_PICTURE:
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Every camera shot overwrites the same image.jpg, which
							// onActivityResult then reads back by the same path.
							imageUri = Uri
									.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"image.jpg"));
							// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent,
									TAKE_PICTURE);
							break;
						case CHOOSE_PICTURE:
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							openAlbumIntent.setType("image/*");
							startActivityForResult(openAlbumIntent,
									CHOOSE_PICTURE);
							break;
						}
					}
				});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful avatar result, whatever its request code, is handed to
		// ChooseIconDialog.getStartPhotoZoom; the final path is read in onResume.
		if (is_icon == 1) {
			switch (resultCode) {
			case RESULT_OK:
				chooseic.getStartPhotoZoom(requestCode, data);
				break;
			default:
				break;
			}
		} else {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case TAKE_PICTURE:
					UUID uuid = UUID.randomUUID();
					fileName = uuid + ".png";
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory()
							+ "/image.jpg");// 将会获得图片
					if (bitmap == null) {
						showToask("图片读取失败！");
						break;
					}
					// SCALE 6 turns a 3000 by 2400 photo into 500 by 400 before saving.
					newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE,
							bitmap.getHeight() / SCALE);// 压缩
					bitmap.recycle();
					imgs = ImageTools.savePhotoToSDCard(newBitmap,
							FileUtil.chatImagePath + fileName);
					Imgs img = new Imgs();
					img.setUrl(FileUtil.chatImagePath + fileName);
					img.setId("0");
					if (is_icon == 0) {
						// A server image in front is replaced rather than kept, so the grid still
						// holds one image before the add tile.
						if (list1.get(0).getId().equals("2")) {
							list1.remove(0);
						}
						list1.add(list1.size() - 1, img);
						adapter1.notifyDataSetChanged();
					} else {
						if (list2.get(0).getId().equals("2")) {
							list2.remove(0);
						}
						list2.add(list2.size() - 1, img);
						adapter2.notifyDataSetChanged();
					}
					newBitmap.recycle();
					break;
				case CHOOSE_PICTURE:
					UUID uuid2 = UUID.randomUUID();
					fileName = uuid2 + ".png";
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData(); // 获得图片的uri
					try {
						Bitmap photo = MediaStore.Images.Media.getBitmap(
								resolver, originalUri);// 显得到bitmap图片
						if (photo != null) {
							// 拿到图片后压缩
							newBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / SCALE,
									photo.getHeight() / SCALE);// 压缩
							// The bitmap saved is the result of ImageTools.comp on the original
							// photo.
							newBitmap = ImageTools.comp(photo);// 质量压缩
							imgs = ImageTools.savePhotoToSDCard(newBitmap,
									FileUtil.chatImagePath + fileName);
							Imgs img1 = new Imgs();
							img1.setUrl(FileUtil.chatImagePath + fileName);
							img1.setId("0");
							if (is_icon == 0) {
								if (list1.get(0).getId().equals("2")) {
									list1.remove(0);
								}
								list1.add(list1.size() - 1, img1);
								adapter1.notifyDataSetChanged();
							} else {
								if (list2.get(0).getId().equals("2")) {
									list2.remove(0);
								}
								list2.add(list2.size() - 1, img1);
								adapter2.notifyDataSetChanged();
							}
							newBitmap.recycle();
							photo.recycle();
						}
					} catch (FileNotFoundException e) {
						showToask("读取图片失败！");
					} catch (IOException e) {
						showToask("读取图片失败！");
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Reads the DATA column of the first row for the given URI. It returns null when the query
	 * yields no rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
}
