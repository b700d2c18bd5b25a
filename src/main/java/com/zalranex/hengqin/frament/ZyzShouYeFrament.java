/*
 * Home-screen fragment that fills a dashboard from several signed HTTP GET requests and from one
 * location fix. On view creation it binds the widgets and rebuilds the shared category list from a
 * cached dictionary. It then loads the ad carousel and starts the location client. Each time the
 * fragment becomes visible it refreshes the online count, the registered count, the latest notice
 * and the categories, and the categories request then triggers the case list. The first location
 * fix after each (re)start requests the nearby-case count, gated by kongzhidingwei, while
 * TaggleHandler and the page listener share currentItem to auto-advance a wrap-around carousel.
 */
package com.zalranex.hengqin.frament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.AnQingShiJingActivity;
import com.zalranex.hengqin.activity.HuoDongActivity;
import com.zalranex.hengqin.activity.QiangDanActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.TingCheNewActivity;
import com.zalranex.hengqin.adapter.ListAdapterzuixin;
import com.zalranex.hengqin.adapter.MyAdAdapter;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.GongGao;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyListview;
import com.zalranex.hengqin.view.MyViewPager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ZyzShouYeFrament extends Fragment {
	/**
	 * Static, so one list is shared by every instance; initview clears it and refills it with one
	 * Ad per key of the cached case_category object, with the key as id and the value as title.
	 */
	public static List<Ad> list1=new ArrayList<Ad>();
	private Activity activity;
	private View view1;
	private List<Ad>adList;
	/**
	 * Carousel pager; it holds adList.size()+2 pages, where the first and last are padding pages
	 * used to wrap around.
	 */
	private ViewPager mPager;// 广告栏  
	private List<ImageView> mImageViews;// 绘制点  
	private ArrayList<View> views1;// 图片组  
	/**
	 * Starts at 1 because page 0 is a padding page; TaggleHandler and the page listener both read
	 * and write it.
	 */
	private int currentItem = 1;// 当前图片的索引号 
	private LinearLayout four_Layout,ll_xin;
	MyListview mlv_list;
	ListAdapterzuixin adapter;
	MyViewPager mMyViewPager;
	private GridView gv_1;
	private RelativeLayout rl_baoan,rl_qiangdan,rl_anqing,rl_shangcheng,rl_tingche;
	private TextView tv_zuce,tv_zaixian,tv_type,tv_time,tv_con,tv_addr,tv_zhuangtai,tv_zt,tv_tonggao,tv_huodong;
	private ImageView iv_img;
	private Button bt_num;
	/**
	 * Backs the list adapter; getlist clears and refills this same list object in place, so the
	 * adapter keeps seeing it.
	 */
	List<AnJianInFo> listanjian = new ArrayList<AnJianInFo>();
	/**
	 * Public no-arg constructor that Android uses to recreate fragments; with it mMyViewPager
	 * stays null.
	 */
	public ZyzShouYeFrament(){
	}
	/**
	 * The passed pager is the one switched to page 2 when rl_shangcheng is tapped.
	 */
	public ZyzShouYeFrament(MyViewPager mvp){
		mMyViewPager=mvp;
	}
	@Override
	public void onAttach(Activity activity1) {
		super.onAttach(activity1);
		// The activity is kept as the Context for every request, preference read, inflated view
		// and Toast; onAttach runs before onCreateView, so it is set by then.
		activity=activity1;
	}
	public LocationClient mLocationClient = null;
	/**
	 * One listener instance, so the same object that is registered can later be unregistered in
	 * onDestroyView.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// A new location client is built per view; it must exist before the listener is registered
		// and started below.
		mLocationClient = new LocationClient(activity.getApplicationContext());
		View server_view = inflater.inflate(R.layout.zyzshouyefragment, null);
		initview(server_view);
		initData();
		getlunbo();
		// Order matters: the listener is registered and the options applied before start(), so the
		// first fixes reach MyLocationListener with these settings.
		mLocationClient.registerLocationListener( myListener );    //注册监听函数
		initLocation();
		mLocationClient.start();
		return server_view;
	}
	@Override
	public void onDestroyView() {
		// Drops pending carousel ticks so the handler stops calling into the pager after the view
		// is gone, then detaches and stops location updates.
		taggletHandler.removeCallbacksAndMessages(null);
		if(mLocationClient!=null){
			mLocationClient.unRegisterLocationListener( myListener );
			mLocationClient.stop();
		}
		super.onDestroyView();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every change to visible, so the counts, the notice and the case list are
		// refetched each time the user returns to this page.
		if(isVisibleToUser){
			getzaixian();
			getzuce();
			getgonggao();
			// Both branches call getfenlei, so the categories are refetched whatever the length of
			// the cached value.
			if(new SharePreferenceUtil(activity).getLongi().length()>10){
				getfenlei();
			}else{
				getfenlei();
			}
			// A value above 1 means a fix was already handled; resetting it to 1 and restarting
			// the client makes the next fix request the nearby count again.
			if(kongzhidingwei>1){
				kongzhidingwei=1;
				mLocationClient.registerLocationListener( myListener );    //注册监听函数
				initLocation();
				mLocationClient.start();
			}
		}
	}
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置定位模式为高精度
		option.setCoorType("bd09ll");
//设置返回的定位结果坐标系为bd09ll
		int span=1000;
		// A nonzero span makes the client deliver fixes repeatedly, about once a second, but the
		// kongzhidingwei gate lets only the first one after each reset send a request.
		option.setScanSpan(span);
//设置发起定位请求的间隔为1000ms
		option.setIsNeedAddress(true);
//需要地址信息
		option.setOpenGps(true);
//使用gps
		option.setLocationNotify(true);
//当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);
//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);
//需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);
//定位SDK内部是一个SERVICE，stop的时候不忽略杀死这个进程
		option.SetIgnoreCacheException(false);
//收集CRASH信息
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}
//控制定位
	
	int kongzhidingwei=1;
	/**
	 * lat and lon stay empty until the first callback; getanjianlist sends whatever values they
	 * hold. kongzhidingwei is 1 while waiting for a fix and 2 once one is handled.
	 */
	String lat="",lon="",addr="";
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The buffer only feeds the log line below; lat, lon and addr are the only values kept
			// from the fix.
			StringBuffer sb = new StringBuffer( 256 );
			sb.append( "time : " );
			sb.append( location.getTime() );
			sb.append( "\nerror code : " );
			sb.append( location.getLocType() );
			sb.append( "\nlatitude : " );
			sb.append( location.getLatitude() );
			// Latitude and longitude are stored on every callback, whatever the location type
			// reports.
			lat=location.getLatitude()+"";
			sb.append( "\nlontitude : " );
			sb.append( location.getLongitude() );
			lon=location.getLongitude()+"";
			sb.append( "\nradius : " );
			sb.append( location.getRadius() );
			if ( location.getLocType () == BDLocation.TypeGpsLocation ){
				sb.append( "\nspeed : " );
				sb.append( location.getSpeed() );
				sb.append( "\nsatellite : " );
				sb.append( location.getSatelliteNumber() );
				sb.append( "\nheight : " );
				sb.append( location.getAltitude() );
				sb.append( "\ndirection : " );
				sb.append( location.getDirection() );
				sb.append( "\naddr : " );
				sb.append(location.getAddrStr() );
				// addr is set only for GPS and network results; the other types leave the previous
				// value.
				addr=location.getAddrStr();
				sb.append( "\ndescribe : " );
				sb.append( "gps定位成功" );
			} else if ( location.getLocType () == BDLocation.TypeNetWorkLocation ){
				sb.append( "\naddr : " );
				sb.append( location.getAddrStr() );
				addr=location.getAddrStr();
				//运营商信息
				sb.append( "\noperationers : " );
				sb.append( location.getOperators() );
				sb.append( "\ndescribe : " );
				sb.append( "网络定位成功" );
			} else if ( location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append( "\ndescribe : " );
				sb.append( "离线定位成功，离线定位结果也是有效的" );
			} else if ( location.getLocType() == BDLocation.TypeServerError) {
				sb.append( "\ndescribe : " );
				sb.append( "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因" );
			} else if ( location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append( "\ndescribe : " );
				sb.append( "网络不同导致定位失败，请检查网络是否通畅" );
			} else if ( location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append( "\ndescribe : " );
				sb.append( "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机" );
			}
			sb.append("\nlocationdescribe : " );
			sb.append(location.getLocationDescribe() );
			List<Poi> list = location.getPoiList();
			if (list != null) {
				sb.append("\npoilist size = : " );
				sb.append(list.size() );
				for (Poi p : list) {
					sb.append("\npoi= : " );
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			// Flipping the flag to 2 before the request makes later fixes in the same session skip
			// it.
			if(kongzhidingwei==1){
				kongzhidingwei=2;
				getanjianlist();
			}
		}

	}
	private void getanjianlist(){
		// The token is the hex MD5 of a fixed prefix plus the current millisecond timestamp, and
		// that timestamp is sent next to it; each request method below builds it the same way.
		String times = new Date().getTime()+"";
		String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();// 创建xUtils提供的请求参数对象
		HttpUtils http = new HttpUtils();
		// Sends the saved login and uid values, the saved group value from getLatt, the latest
		// lon/lat and page 1.
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.server.example:7080/Case/nearBy?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid()+"&group="+new SharePreferenceUtil(activity).getLatt()+"&longitude="+lon+"&latitude="+lat+"&page=1",
				params,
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
						Log.e("list", responseInfo.result);
						try{
							RetBase rb = JSON.parseObject(responseInfo.result,RetBase.class);
							if(rb.getCode()==1000){
								Ad ad= JSON.parseObject(rb.getData(),Ad.class);
								// A count of "0" hides the badge; any other count is shown on it.
								// A non-1000 code hides it too, and any parse error is swallowed,
								// which leaves the badge as it was.
								if(ad.getCount().equals("0")){
									bt_num.setVisibility(View.GONE);
								}else{
									bt_num.setText(ad.getCount());
									bt_num.setVisibility(View.VISIBLE);
								}
							}else{
								bt_num.setVisibility(View.GONE);
							}
						}catch(Exception e){

						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	private void getfenlei() {
		String times = new Date().getTime()+"";
		String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();// 创建xUtils提供的请求参数对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.server.example:7080/Case/category?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),
				params,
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
						Log.e("category", responseInfo.result);
						try{
							RetBase rb = JSON.parseObject(responseInfo.result,RetBase.class);
							if(rb.getCode()==1000){
								// The raw category data is cached through setLongi before getlist
								// runs, so the case list loads only after the categories are
								// saved.
								new SharePreferenceUtil(activity).setLongi(rb.getData());
								getlist();
							}else{
								// The server message is shown for any code other than 1000;
								// network failures are ignored silently.
								Toast.makeText(activity, rb.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	private void getzuce() {
		String times = new Date().getTime()+"";
		String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();// 创建xUtils提供的请求参数对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.server.example:7080/User/total?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),
				params,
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
						Log.e("numzhuce", responseInfo.result);
						try{
							RetBase rb = JSON.parseObject(responseInfo.result,RetBase.class);
							if(rb.getCode()==1000){
								// On code 1000 the data string is shown as is, with no number
								// formatting.
								tv_zuce.setText(rb.getData());
							}else{
								Toast.makeText(activity, rb.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	private void getzaixian() {
		String times = new Date().getTime()+"";
		String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();// 创建xUtils提供的请求参数对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.server.example:7080/User/online?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),
				params,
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
						Log.e("category", responseInfo.result);
						try{
							RetBase rb = JSON.parseObject(responseInfo.result,RetBase.class);
							if(rb.getCode()==1000){
								tv_zaixian.setText(rb.getData());
							}else if(rb.getCode()==1001){
								Toast.makeText(activity, rb.getMsg(), Toast.LENGTH_SHORT).show();
								new SharePreferenceUtil(activity).setIsBaocun("");
								
								
							}else{
								Toast.makeText(activity, rb.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	/**
	 * Binds the views, attaches the case adapter, rebuilds list1, wires the tile clicks and
	 * schedules the first carousel tick.
	 */
	private void initview(View server_view) {
		ll_xin = (LinearLayout)server_view.findViewById(R.id.ll_xin);
		mlv_list = (MyListview)server_view.findViewById(R.id.mlv_list);
		adapter = new ListAdapterzuixin(listanjian, activity);
		mlv_list.setAdapter(adapter);
		try {
			// Clearing first keeps repeated view creation from duplicating entries, because the
			// list is static.
			list1.clear();
				// If nothing is cached or the JSON is malformed, the catch leaves list1 empty or
				// filled only up to the failing entry.
				ZiDian gg = JSON.parseObject(new SharePreferenceUtil(activity).getXingbie(),ZiDian.class);
				JSONObject jsonObj = new JSONObject(gg.getCase_category());
				Iterator<String> it  = jsonObj.keys();
				while(it.hasNext()){
					String key = it.next();
					String value = jsonObj.getString(key);
					Ad xad=new Ad();
					xad.setId(key);
					xad.setTitle(value);
					list1.add(xad);
				}
		} catch (Exception e) {
		
		}
		
		Log.e("ddd", list1.size()+"");
		tv_huodong = (TextView)server_view.findViewById(R.id.tv_huodong);
		// Type "0" picks the first label; any other value picks the second.
		if(new SharePreferenceUtil(activity).getType().equals("0")){
			tv_huodong.setText("志愿者活动");
		}else{
			tv_huodong.setText("警察任务");
		}
		tv_zuce = (TextView)server_view.findViewById(R.id.tv_zuce);
		tv_zaixian = (TextView)server_view.findViewById(R.id.tv_zaixian);
		tv_type = (TextView)server_view.findViewById(R.id.tv_type);
		tv_time = (TextView)server_view.findViewById(R.id.tv_time);
		tv_con = (TextView)server_view.findViewById(R.id.tv_con);
		tv_addr = (TextView)server_view.findViewById(R.id.tv_addr);
		tv_zhuangtai = (TextView)server_view.findViewById(R.id.tv_zhuangtai );
		tv_zt = (TextView)server_view.findViewById(R.id.tv_zt );
		iv_img =(ImageView) server_view.findViewById(R.id.iv_img );
		tv_tonggao = (TextView)server_view.findViewById(R.id.tv_tonggao );
		rl_baoan = (RelativeLayout)server_view.findViewById(R.id.rl_baoan);
		rl_qiangdan = (RelativeLayout)server_view.findViewById(R.id.rl_qiangdan );
		bt_num = (Button)server_view.findViewById(R.id.bt_num);
		rl_anqing = (RelativeLayout)server_view.findViewById(R.id.rl_anqing );
		rl_shangcheng = (RelativeLayout)server_view.findViewById(R.id.rl_shangcheng );
		rl_tingche = (RelativeLayout)server_view.findViewById(R.id.rl_tingche );
		rl_baoan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity,HuoDongActivity.class);
				startActivity(in);
			}
		});
		rl_qiangdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity,QiangDanActivity.class);
				startActivity(in);
			}
		});
		rl_anqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity,AnQingShiJingActivity.class);
				startActivity(in);
			}
		});
		rl_shangcheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only valid when the fragment was built with the MyViewPager constructor.
				mMyViewPager.setCurrentItem(2);
			}
		});
		rl_tingche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity,TingCheNewActivity.class);
				startActivity(in);
			}
		});
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) server_view.findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) server_view.findViewById(R.id.ll_add_four);
		// The first auto-advance tick is scheduled 2 seconds out; every later tick reschedules
		// itself from handleMessage.
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);
	}

	/**
	 * Fetches the case list for the saved group and shows at most ten entries; getfenlei calls it
	 * after the categories are cached.
	 */
	private void getlist() {
		String times = new Date().getTime()+"";
		String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();// 创建xUtils提供的请求参数对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.server.example:7080/Case/lists?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid()+"&group="+new SharePreferenceUtil(activity).getLatt(),
				params,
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
						Log.e("list", responseInfo.result);
						try{
							RetBase rb = JSON.parseObject(responseInfo.result,RetBase.class);
							if(rb.getCode()==1000){
								// The list is cleared only after a 1000 code, so a failed or
								// rejected request keeps the old entries on screen.
								listanjian.clear();
								Ad ad= JSON.parseObject(rb.getData(),Ad.class);
								List<AnJianInFo> anjian=new ArrayList<AnJianInFo>();
								anjian.addAll(JSON.parseArray(ad.getList(),AnJianInFo.class));
								// Caps the list at ten entries: 15 cases show the first 10, and 7
								// cases show all 7.
								if(anjian.size()>10){
									for(int i=0;i<10;i++){
										listanjian.add(anjian.get(i));
									}
									adapter.notifyDataSetChanged();
								}else{
									listanjian.addAll(anjian);
									adapter.notifyDataSetChanged();
								}
							}
						}catch(Exception e){
							Log.e("list", "case list parse error", e);

						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * Turns a Unix time in seconds, given as a string, into "yyyy-MM-dd HH:mm" in the device time
	 * zone; "0" gives 1970-01-01 00:00 in UTC. An empty string returns "", and a non-numeric
	 * string makes Long.valueOf throw NumberFormatException.
	 */
	public String getStrTime(String cc_time) {  
		String re_StrTime="";
		if(cc_time.equals("")){
			 
		}
		else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	        long loc_time = Long.valueOf(cc_time);  
	        re_StrTime = sdf.format(new Date(loc_time*1000L));  
	        return re_StrTime;  
		}
        return re_StrTime;  
       
    }

	private void getlunbo() {
		String times = new Date().getTime()+"";
		String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();// 创建xUtils提供的请求参数对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.server.example:7080/ad?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),
				params,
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
						Log.e("ad", responseInfo.result);
						try{
							RetBase rb = JSON.parseObject(responseInfo.result,RetBase.class);
							// The data must be longer than 10 characters; otherwise the carousel
							// is left unchanged.
							if(rb.getCode()==1000&&rb.getData().length()>10){
								mImageViews.clear();
								// Old dots are removed before initDot adds a fresh set, so they
								// don't pile up.
								four_Layout.removeAllViews();
								adList= JSON.parseArray(rb.getData(), Ad.class);
								// Two extra pages wrap around: 3 ads give 5 pages, where positions
								// 1 to 3 are real and 0 and 4 are padding.
								int size=adList.size()+2;
								for (int i = 0; i < size; i++) {
									view1 = View.inflate(activity,
											R.layout.linshiview, null);
									views1.add(view1);
								}
								mPager.setAdapter(new MyAdAdapter(activity, adList,views1));
								// Starts on position adList.size(), which is the last real ad:
								// position 3 for 3 ads.
								mPager.setCurrentItem(adList.size());
								initDot();
							}
						}catch(Exception e){

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	private void getgonggao() {
		String times = new Date().getTime()+"";
		String md5 = md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();// 创建xUtils提供的请求参数对象
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.server.example:7080/news?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),
				params,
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
						Log.e("news", responseInfo.result);
						try{
							RetBase rb = JSON.parseObject(responseInfo.result,RetBase.class);
							if(rb.getCode()==1000){
								List<GongGao> list=new ArrayList<GongGao>();
								list.addAll(JSON.parseArray(rb.getData(),GongGao.class));
								// Only the first notice's title is shown; an empty array throws,
								// the catch swallows it, and the text stays as it was.
								tv_tonggao.setText(list.get(0).getTitle());
							}
						}catch(Exception e){

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	/**
	 * Adds one dot per page so dot index i matches pager position i; the padding ends are hidden,
	 * dot 1 is red and the rest are white. With 5 pages, dots 0 and 4 are hidden, 1 is red, and 2
	 * and 3 are white.
	 */
	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView dot = new ImageView(activity);
			if (i == 0) {
				dot.setVisibility(View.GONE);
			} else if (i == 1) {
				dot.setVisibility(View.VISIBLE);
				dot.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views1.size() - 1) {
				dot.setVisibility(View.VISIBLE);
				dot.setBackgroundResource(R.drawable.dot_white);
			} else {
				dot.setVisibility(View.GONE);
			}
			dot.setLayoutParams(params);
			four_Layout.addView(dot);
			mImageViews.add(dot);
		}
	}
	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Shows currentItem, schedules the next tick 5 seconds out, then advances. With 5
			// pages it goes 1, 2, 3, 4, 5 and then back to 1, because the reset happens only after
			// currentItem has reached views1.size().
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(5 * 1000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}
		public void sleep(long delayMillis) {
			// Removing message 0 first keeps at most one pending tick, so repeated sleep calls
			// reschedule instead of stacking up faster rotations.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	/**
	 * Created along with the fragment, so it is bound to that thread's Looper and its ticks run
	 * there, where they touch the pager.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();
	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			int pageIndex = position;
			// Maps padding pages onto real ones: with 3 ads, landing on 0 jumps to 3 and landing
			// on 4 jumps to 1, which makes swiping loop.
			if (position == 0) {
				pageIndex = adList.size();
			} else if (position == adList.size() + 1) {
				pageIndex = 1;
			}
			// Both branches leave currentItem equal to pageIndex, so auto-advance continues from
			// the page the user reached.
			if (position != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = position;
			}
			// The jump is made without animation so the switch from a padding page to its real
			// twin is not visible.
			mPager.setCurrentItem(currentItem, false);
			for (int i = 0; i < mImageViews.size(); i++) {
				// The dot whose index equals the selected position turns red; all the others,
				// including the hidden padding dots, are set to white.
				if (i == currentItem) {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				} else {
					mImageViews.get(i).setBackgroundResource(
							R.drawable.dot_white);
				}
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	private void initData() {

	}
	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; a byte below 0x10 is
	 * zero-padded, so 0x0a becomes "0a" and not "a".
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        // The checked exceptions are rethrown unchecked, so callers need no try block.
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	private Dialog mDialog;
	/**
	 * 显示加载对话框，屏蔽HOME键和搜索键
	 *
	 * @param mContext
	 */
	public void showRoundProcessDialog(Context mContext) {
		// Consumes HOME and SEARCH by returning true; every other key, including BACK, passes
		// through to the dialog's normal handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		// The content view is set after show(); the style passed to the constructor sets the
		// dialog's look.
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}
	/**
	 * dialog消失
	 *
	 */
	public void dissRoundProcessDialog() {
		// The null check lets this be called before any dialog was shown; only the dialog from the
		// latest showRoundProcessDialog call is dismissed.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
