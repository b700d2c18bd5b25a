/*
 * Runs a home-screen fragment with an auto-scrolling ad banner, headline counters, the latest
 * notice, a short case list, and a grid of tiles that open other activities. onCreateView binds
 * the views and click targets, starts the banner timer and requests the ads. Each time the
 * fragment becomes visible, setUserVisibleHint requests the counters, the notice and the
 * categories, and a successful category reply then triggers the case-list request. Every request
 * signs itself with an MD5 of a fixed key plus the current millisecond timestamp, and sends the
 * saved user token and uid from SharePreferenceUtil. Callbacks write straight into view and list
 * fields, so initview must have bound those fields before any reply arrives.
 */
package com.zalranex.hengqin.frament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.AnQingShiJingActivity;
import com.zalranex.hengqin.activity.BaoAnActivity;
import com.zalranex.hengqin.activity.ChengShiGongYiActivity;
import com.zalranex.hengqin.activity.ChengShiZhiLiActivity;
import com.zalranex.hengqin.activity.DaFaLvActivity;
import com.zalranex.hengqin.activity.FuWuMoreActivity;
import com.zalranex.hengqin.activity.JianYiActivity;
import com.zalranex.hengqin.activity.QiangDanActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.TingCheNewActivity;
import com.zalranex.hengqin.activity.TouPiaoWebActivity;
import com.zalranex.hengqin.adapter.ListAdapterzuixin;
import com.zalranex.hengqin.adapter.MyAdAdapter1;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.GongGao;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Tongji;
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

/**
 * Keeps views and list data in fields so that the asynchronous request callbacks and the banner
 * handler can still reach them after onCreateView has returned.
 */
public class ZfShouYeFrament extends Fragment {

	private ImageView iv_img;
	private RelativeLayout rl_banner;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private ViewPager mPager;
	private Activity activity;
	private List<ImageView> mImageViews;
	private GridView gv_1;
	/**
	 * Banner page the timer moves to next. It starts at 1 because onPageSelected treats page 0 as
	 * a wrap slot and redirects it to the last real ad.
	 */
	private int currentItem = 1;
	private List<Ad> adList;
	private View view1;
	private ArrayList<View> views1;
	/**
	 * Static, so every instance shares it. initview clears it and refills it with one Ad per
	 * category key, using the key as id and its label as title.
	 */
	public static List<Ad> list1=new ArrayList<Ad>();
	MyListview mlv_list;
	ListAdapterzuixin adapter;
	/**
	 * This same list instance is handed to the adapter, so getlist edits it in place and then
	 * calls notifyDataSetChanged instead of creating a new adapter.
	 */
	List<AnJianInFo> listanjian=new ArrayList<AnJianInFo>();
	private RelativeLayout  rl_qiangdan,rl_baoan,rl_anqing,rl_shangcheng;
	private RelativeLayout rl_1,rl_2,rl_3,rl_6;
	private RelativeLayout rl_tingche;
	private LinearLayout ll_xin;
	private TextView tv_tonggao;
	/**
	 * One-shot flag set from outside. onCreateView shows the vote dialog once and then resets the
	 * flag, so the dialog does not reappear when the view is created again.
	 */
	public static boolean iscan=false;
	MyViewPager mMyViewPager;
	public ZfShouYeFrament() {
	}
	public ZfShouYeFrament(MyViewPager mMyViewPager) {
		this.mMyViewPager=mMyViewPager;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for every request, preference read, Toast and Intent in this class.
		this.activity=activity;
	}
	@Override
	public void onDestroyView() {
		// Removes the pending banner tick so TaggleHandler stops moving mPager once the view is
		// torn down.
		taggletHandler.removeMessages(0);
		super.onDestroyView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View server_view= inflater.inflate(R.layout.zfshouyefragment, null);
		initview(server_view);
		initData();
		// The banner loads only here, once per view creation, while the counters, notice and lists
		// reload on each visibility change.
		getlunbo();
		
		if(iscan){
			showtoupiao(activity);
			iscan=false;
		}
		return server_view;
	}
	public void showtoupiao(Context context){
		final Dialog dia = new AlertDialog.Builder(context).create();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_toupiao, null);
		// show() comes before setContentView so the custom layout replaces the content the
		// AlertDialog builds when it is shown. findViewById must then search the inflated view
		// itself.
		dia.show();
		dia.getWindow().setContentView(view);
		Button bt_yes=(Button)view.findViewById(R.id.bt_yes);
		bt_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses the dialog before starting the vote page so the dialog does not stay
				// behind it.
				dia.dismiss();
				Intent in=new Intent(activity,TouPiaoWebActivity.class);
				startActivity(in);
			}
		});
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the fragment becomes visible, all of these requests are sent again; nothing
		// is cached between visits.
		if(isVisibleToUser){
		getzaixian();
		getzuce();
		getgonggao();
		// Both branches call getfenlei, so categories are requested on each visible event whatever
		// the stored value's length is.
		if(new SharePreferenceUtil(activity).getLongi().length()>10){
			getfenlei();
		}else{
			getfenlei();

		}
		// The case counters are requested only when the stored flag equals "1". This is the same
		// condition under which initview makes ll1 visible.
		if(new SharePreferenceUtil(activity).getGanbu().equals("1")){
			getdata();
		}
		}
	}
	private TextView tv_zuce;
	private void getdata() {
		String times=new Date().getTime()+"";
		// request token: md5 of the shared key followed by the timestamp
		String md5imei=ZfShouYeFrament.md5("YOUR_TOKEN_KEY"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// The query carries the token, the same timestamp used to build it, the saved login token
		// and the uid. The token and timestamp must come from the same times value.
		http.send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/User/caseTotal"+"?token="+md5imei+"&"+"timestamp="+times+"&"+"user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),params
				, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("numzhuce", arg0.result);
						try {
							RetBase base=JSON.parseObject(arg0.result, RetBase.class);
							// Only code 1000 fills the counters. Any other code shows the server
							// message and leaves the counters unchanged.
							if(base.getCode()==1000){
								// The data field is itself a JSON string, so it is parsed a second
								// time into Tongji.
								Tongji tj=JSON.parseObject(base.getData()	, Tongji.class);
								tv1.setText("上报案件总数"+tj.getTotal());
								tv2.setText("今日处理"+tj.getSettle_total());
								tv3.setText("待处理"+tj.getWait_total());
							}else{
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Parse errors are logged and the counters keep their previous text.
							Log.e("numzhuce", "caseTotal handling failed", e);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
				});
	}
	private void getfenlei() {
		String times=new Date().getTime()+"";
		String md5imei=ZfShouYeFrament.md5("YOUR_TOKEN_KEY"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/Case/category"+"?token="+md5imei+"&"+"timestamp="+times+"&"+"user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),params
				, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("category", arg0.result);
						try {
							RetBase base=JSON.parseObject(arg0.result, RetBase.class);
							if(base.getCode()==1000){
								// The raw category JSON is saved first, and getlist runs only
								// after that. The case list is therefore reloaded only when the
								// category request succeeds.
								new SharePreferenceUtil(activity).setLongi(base.getData());
								getlist();
							}else{
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
				});
	}
	private void getzuce() {
		String times=new Date().getTime()+"";
		String md5imei=ZfShouYeFrament.md5("YOUR_TOKEN_KEY"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/User/total"+"?token="+md5imei+"&"+"timestamp="+times+"&"+"user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),params
				, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("numzhuce", arg0.result);
						try {
							RetBase base=JSON.parseObject(arg0.result, RetBase.class);
							if(base.getCode()==1000){
								// On success, data is shown as-is with no further parsing.
								tv_zuce.setText(base.getData());
							}else if(base.getCode()==1001){
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
								// Code 1001 shows the message and also clears the stored
								// setIsBaocun value; other non-success codes only show the
								// message.
								new SharePreferenceUtil(activity).setIsBaocun("");
							}else{
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
				});
	}
	private TextView tv_zaixian;
	private void getzaixian() {
		String times=new Date().getTime()+"";
		String md5imei=ZfShouYeFrament.md5("YOUR_TOKEN_KEY"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/User/online"+"?token="+md5imei+"&"+"timestamp="+times+"&"+"user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),params
				, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("category", arg0.result);
						try {
							RetBase base=JSON.parseObject(arg0.result, RetBase.class);
							if(base.getCode()==1000){
								// Shows the online figure as the raw data string.
								tv_zaixian.setText(base.getData());
							}else{
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
				});
	}
	private LinearLayout four_Layout,ll1;
	private TextView tv_addr,tv_con,tv_time,tv_type,tv_zhuangtai,tv_zt;
	private void initview(View view) {
		rl_1=(RelativeLayout)view.findViewById(R.id.rl_1);
		rl_banner=(RelativeLayout)view.findViewById(R.id.rl_banner);
		ll_xin=(LinearLayout)view.findViewById(R.id.ll_xin);
		mlv_list=(MyListview)view.findViewById(R.id.mlv_list);
		adapter=new ListAdapterzuixin(listanjian,activity);
		mlv_list.setAdapter(adapter);
		
		try {
			// Clearing first keeps repeated view creations from duplicating entries in the shared
			// static list.
			list1.clear(); 
			// The stored dictionary JSON holds case_category as an object mapping ids to labels.
			// Each key/value pair becomes one Ad.
			ZiDian zidian= JSON.parseObject(new SharePreferenceUtil(activity).getXingbie(), ZiDian.class);
			JSONObject obj = new JSONObject(zidian.getCase_category());
			for(Iterator<String> it = obj.keys();it.hasNext();){

			    String key = it.next();

			    String value = obj.getString(key);
			    Ad ad=new Ad();
			    ad.setId(key);
			    ad.setTitle(value);
			    list1.add(ad);
			}
		} catch (Exception e) {
		}
		Log.e("ddd", list1.size()+"");
		tv_zuce=(TextView)view.findViewById(R.id.tv_zuce);
		tv_zaixian=(TextView)view.findViewById(R.id.tv_zaixian);
		tv_type=(TextView)view.findViewById(R.id.tv_type);
		tv_time=(TextView)view.findViewById(R.id.tv_time);
		tv_con=(TextView)view.findViewById(R.id.tv_con);
		tv_addr=(TextView)view.findViewById(R.id.tv_addr);
		tv_zhuangtai=(TextView)view.findViewById(R.id.tv_zhuangtai);
		tv_zt=(TextView)view.findViewById(R.id.tv_zt);
		tv1=(TextView)view.findViewById(R.id.tv1);
		tv2=(TextView)view.findViewById(R.id.tv2);
		tv3=(TextView)view.findViewById(R.id.tv3);
		ll1=(LinearLayout)view.findViewById(R.id.ll1);
		iv_img=(ImageView)view.findViewById(R.id.iv_img);
		// ll1 is only ever made visible here; otherwise it keeps the visibility from the layout.
		if(new SharePreferenceUtil(activity).getGanbu().equals("1")){
			ll1.setVisibility(View.VISIBLE);
		}
		tv_tonggao=(TextView)view.findViewById(R.id.tv_tonggao);
		rl_baoan=(RelativeLayout)view.findViewById(R.id.rl_baoan);
		rl_qiangdan=(RelativeLayout)view.findViewById(R.id.rl_qiangdan);
		rl_anqing=(RelativeLayout)view.findViewById(R.id.rl_anqing);
		rl_shangcheng=(RelativeLayout)view.findViewById(R.id.rl_shangcheng);
		rl_tingche=(RelativeLayout)view.findViewById(R.id.rl_tingche);
		// Each tile opens one fixed activity. Tile ids and targets do not match by name; for
		// example, rl_anqing opens TingCheNewActivity while rl_6 opens AnQingShiJingActivity.
		rl_baoan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(activity,BaoAnActivity.class);
				startActivity(in);
			}
		});
		rl_qiangdan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(activity,ChengShiZhiLiActivity.class);
				startActivity(in);
			}
		});
		rl_anqing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(activity,TingCheNewActivity.class);
				startActivity(in);
			}
		});
		rl_shangcheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(activity,DaFaLvActivity.class);
				startActivity(in);
			}
		});
		rl_tingche.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,ChengShiGongYiActivity.class);
				startActivity(in);
			}
		});
		rl_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,FuWuMoreActivity.class);
				startActivity(in);
			}
		});
		rl_2=(RelativeLayout)view.findViewById(R.id.rl_2);
		rl_3=(RelativeLayout)view.findViewById(R.id.rl_3);
		rl_6=(RelativeLayout)view.findViewById(R.id.rl_6);
		rl_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,QiangDanActivity.class);
				startActivity(in);
			}
		});
		rl_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,JianYiActivity.class);
				startActivity(in);
			}
		});
		rl_6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,AnQingShiJingActivity.class);
				startActivity(in);
			}
		});
		// These lists must exist before the getlunbo reply arrives, because its callback clears
		// and fills them.
		views1 = new ArrayList<View>();
		mImageViews=new ArrayList<ImageView>();
		adList=new ArrayList<Ad>();
		mPager=(ViewPager)view.findViewById(R.id.ad_vp);
		four_Layout=(LinearLayout)view.findViewById(R.id.ll_add_four);
		// The first banner tick comes after 2 s, and handleMessage schedules each later tick 5 s
		// apart.
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// The banner takes the full screen width, and setwidth2 derives its height from that
		// width.
		setwidth2(rl_banner,width);
	}
	private void setwidth2(RelativeLayout view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		// The division is integer division first, so a width of 1080 gives 1080/100 = 10, then
		// 10*48 = 480 px. The remainder of the width is discarded.
		laParams.height = width / 100 * 48;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}
	private void getlist() {
		String times=new Date().getTime()+"";
		String md5imei=ZfShouYeFrament.md5("YOUR_TOKEN_KEY"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// Unlike the other requests, this one adds a group parameter taken from the stored getLatt
		// value.
		http.send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/Case/lists"+"?token="+md5imei+"&"+"timestamp="+times+"&"+"user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid()+"&"+"group="+new SharePreferenceUtil(activity).getLatt(),params
				, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("list", arg0.result);
				try {
					RetBase base=JSON.parseObject(arg0.result, RetBase.class);
					if(base.getCode()==1000){
						// The old rows are cleared first, so each reply replaces the list instead
						// of appending to it.
						listanjian.clear();
						// data parses into an Ad whose list field holds a JSON array of cases, so
						// the array is parsed in a second step.
						Ad ad=JSON.parseObject(base.getData(), Ad.class);
						List<AnJianInFo> ren=new ArrayList<AnJianInFo>();
						 ren.addAll(JSON.parseArray(ad.getList(), AnJianInFo.class));
						// only the first ten cases are shown
						if(ren.size()>10){
							for(int i=0;i<10;i++){
								listanjian.add(ren.get(i));
							}
							adapter.notifyDataSetChanged();
						}else{
							listanjian.addAll(ren);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					Log.e("list", "case list handling failed", e);
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
	}
	/**
	 * Converts a seconds timestamp string to "yyyy-MM-dd HH:mm" in the device time zone. An empty
	 * string returns "", and a non-numeric string throws NumberFormatException.
	 */
	public String getStrTime(String time) {
		String re_StrTime="";		
		if (time.equals("")) {
			re_StrTime = "";}
		else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long loc_time= Long.valueOf(time);
			// Multiplies by 1000 because Date expects milliseconds; for example, "60" becomes
			// 60000 ms after the epoch.
			re_StrTime = sdf.format(new Date(loc_time*1000L)); 
			}  
		return re_StrTime;
		}
	private void getlunbo() {
		String times=new Date().getTime()+"";
		String md5imei=ZfShouYeFrament.md5("YOUR_TOKEN_KEY"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/Index/ad"+"?token="+md5imei+"&"+"timestamp="+times+"&"+"user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),params
				, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("ad", arg0.result);
				try {
					RetBase base=JSON.parseObject(arg0.result, RetBase.class);
					// Data of 10 characters or fewer, such as an empty array "[]", is ignored, and
					// the banner keeps its current pages.
					if(base.getCode()==1000&&base.getData().length()>10){
						mImageViews.clear();
						four_Layout.removeAllViews();
						adList = JSON.parseArray(base.getData(), Ad.class);
						// two extra pages wrap around both ends of the banner
						int length=adList.size()+2;
						for (int i = 0; i < length; i++) {
									// Every page is inflated from the same placeholder layout.
									// MyAdAdapter1 receives both the ads and these views.
									view1=View.inflate(activity, R.layout.linshiview, null);
									views1.add(view1);
						}
						mPager.setAdapter(new MyAdAdapter1(activity, adList, views1));
						// With 3 ads there are 5 pages, numbered 0 to 4, and the banner starts on
						// page 3, the last real ad.
						mPager.setCurrentItem(adList.size());
						// initDot must run after views1 is filled, because it creates one dot per
						// page.
						initDot();
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
	}
	private void getgonggao() {
		String times=new Date().getTime()+"";
		String md5imei=ZfShouYeFrament.md5("YOUR_TOKEN_KEY"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/Article/news"+"?token="+md5imei+"&"+"timestamp="+times+"&"+"user_token="+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid(),params
				, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("news", arg0.result);
				try {
					RetBase base=JSON.parseObject(arg0.result, RetBase.class);
					if(base.getCode()==1000){
						List<GongGao> list=new ArrayList<GongGao>();
						list.addAll(JSON.parseArray(base.getData(), GongGao.class));
						// Only the first notice's title is shown. An empty array throws
						// IndexOutOfBoundsException, which the catch swallows, leaving the old
						// text.
						tv_tonggao.setText(list.get(0).getTitle());
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
		
		
	}

	/**
	 * Maps the two wrap slots onto real pages. With 3 ads, selecting page 0 jumps to page 3 and
	 * selecting page 4 jumps to page 1; pages 1 to 3 stay where they are.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			int pageIndex = position;
			if (position == 0) {
				pageIndex = adList.size();
			} else if (position == adList.size() + 1) {
				pageIndex = 1;
			}
			if (position != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = position;
			}
			
			// The jump is made without animation, so moving from a wrap slot to its real page is
			// not shown as a scroll.
			mPager.setCurrentItem(currentItem, false);
			// Dot index i matches page index i, so the dot at currentItem turns red and all the
			// others turn white, including the hidden wrap-slot dots.
			for (int i = 0; i < mImageViews.size(); i++) {
				if(i==currentItem){
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				}else{
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_white);
				}
			}
			
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	private void initDot() {
		// Replaces the list that getlunbo cleared with a new list, so later lookups by index use
		// these dots.
		mImageViews = new ArrayList<ImageView>();

		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView m = new ImageView(activity);
			// With 5 pages, dots 1 to 3 are visible and dots 0 and 4 are GONE, so only the real
			// ads have visible dots. Dot 1 starts blue to mark the first real page.
			if(i==0){
				m.setVisibility(View.GONE);
			}else if (i==1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_blue);
			}else if (i>1&&i<views1.size()-1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			}else {
				m.setVisibility(View.GONE);
			}
			
			m.setLayoutParams(params);
			// setwidth must run after setLayoutParams, because it edits those same params to make
			// an 8 dp square.
			setwidth(m, 8);
			four_Layout.addView(m);
			mImageViews.add(m);

		}
		
	}
	private void setwidth(ImageView view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = dip2px(activity, width);
		laParams.width = dip2px(activity, width);
		view.setLayoutParams(laParams);
	}

	public static int dip2px(Context context, float dipValue) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 8 dp at density
		// 2.0 gives 16.5, which becomes 16.
		return (int) (dipValue * scale + 0.5f);

	}

	private void initData() {
		
	}
	/**
	 * Drives the banner from the main thread. Each message moves to currentItem and schedules the
	 * next tick, so the loop continues until onDestroyView removes the message.
	 */
	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The page is set before currentItem advances, so each tick shows the value prepared
			// by the previous tick or by onPageSelected.
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(5000);

			// Once currentItem reaches views1.size(), it returns to 1; otherwise it steps forward
			// by one.
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		public void sleep(long delayMillis) {
			// Removing any queued message 0 first keeps at most one tick pending, so repeated
			// calls cannot speed up the banner.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	TaggleHandler taggletHandler = new TaggleHandler();
	/**
	 * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters. Both checked
	 * exceptions are rethrown unchecked, so callers get a String or an exception, never null.
	 */
	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Pads single-digit bytes; for example, 0x0A would otherwise give "a" instead of
				// "0a", shortening the result and shifting every later character.
				if ((b & 0xFF) < 0x10)
					hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
	/**
	 * Shared by showRoundProcessDialog and dissRoundProcessDialog. Each show call replaces the
	 * reference, so only the latest dialog can be dismissed through it.
	 */
	private Dialog mDialog;
	public void showRoundProcessDialog(Context mContext) {

		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override

			public boolean onKey(DialogInterface dialog, int keyCode,

					KeyEvent event) {

				// Consumes HOME and SEARCH so the loading dialog ignores them; every other key,
				// including BACK, is returned as unhandled.
				if (keyCode == KeyEvent.KEYCODE_HOME||keyCode == KeyEvent.KEYCODE_SEARCH)

				{

					return true;

				} else {

					return false;

				}

			}

		};

		mDialog = new Dialog(mContext, R.style.NobackDialog);

		mDialog.setOnKeyListener(keyListener);

		mDialog.show();

		// The content is set after show(), matching how showtoupiao fills its dialog.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);

	}


	public void dissRoundProcessDialog() {

		// The null check covers a dismiss call made before any dialog was ever shown.
		if (mDialog != null) {

			mDialog.dismiss();

		}

	}
}
