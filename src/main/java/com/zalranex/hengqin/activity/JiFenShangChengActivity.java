/*
 * Shows a points-mall screen with a rotating banner, a two-column item grid loaded page by page,
 * and filters for category, item kind and score order. Each filter change sets p to 1 and calls
 * getlist, whose callback rebuilds ll_left and ll_right on page 1 and appends on later pages. An
 * item's exchange button fetches the user's score, then asks for an SMS code or orders directly,
 * and a 1011 reply offers a WeChat top-up. A wx.pay local broadcast makes paydh reorder the item
 * saved in goods_ids. TaggleHandler advances the banner on a timer that onDestroy stops.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdaptersqfenlei;
import com.zalranex.hengqin.adapter.MyAdAdapter;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Buzu;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPing;
import com.zalranex.hengqin.entry.ZhiFujuan;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyGridView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in fields that the click listeners and xUtils callbacks all read and write,
 * so one filter change can be undone or overridden by another before a reply arrives.
 */
public class JiFenShangChengActivity extends BaseActivity{
	private LinearLayout ll_left,ll_right,ll_all;
	private ImageLoader imageLoader;
	Spinner s_1,s_2;
	private RelativeLayout rl_all;
	private View v_z,v_y,view1;
	private TextView tv_z,tv_y,tv_m;
	/**
	 * Count onItemSelected calls on s_1 (kongzhi) and s_2 (kongzhi1). Each listener ignores its
	 * first call, which the Spinner makes for its initial row, so only later picks reload the
	 * list.
	 */
	int kongzhi=0,kongzhi1=0;
	private ViewPager mPager;//页卡内容
	private RelativeLayout rl_shaixuan,rl_fenlei,rl_banner,rl_fujin,rl_keduihuan,rl_paixu;
	private TextView tv_fenlei,tv_type;
	/**
	 * type is the category_id filter, and null means no filter. type1 is the type query value: "0"
	 * for the first choice and "1" for the second, as set by showfenlei and s_2.
	 */
	String type=null,type1="0";
	/**
	 * Page number sent to the server. Filter changes reset it to 1, the tv_m control increments
	 * it, and a failed getlist steps it back.
	 */
	int p=1;
	/**
	 * Score sort direction, flipped by rl_paixu and sent as sort=score asc or sort=score desc.
	 */
	String order="asc";
	private List<ImageView> mImageViews;  
	private List<Ad> adList;
	private ArrayList<View> views1;
	private LinearLayout four_Layout;
	private DisplayImageOptions options;
	/**
	 * Full display size in pixels, captured in initview; getlist sizes every grid cell from width.
	 */
	int width,height;
	private Button bt_shangjia;
	/**
	 * Endpoint path with a trailing question mark. getlist appends the query straight after it, so
	 * any new value must keep that ending. rl_all sets Goods/lists? and rl_keduihuan sets
	 * Goods/enough?.
	 */
	private String urls="Goods/lists?";
	/**
	 * Every item loaded across pages. A page-1 reply clears it before adding; later pages append
	 * to it.
	 */
	List<ShangPing> list=new ArrayList<ShangPing>();
	/**
	 * Static handle to the running instance, assigned in onCreate.
	 */
	public static JiFenShangChengActivity jifen=null;
	//微信支付
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Registered with APP_ID in onCreate, then used by every top-up callback to send a PayReq.
	 */
	IWXAPI msgApi;
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID";
	/**
	 * Id of the item whose exchange was last attempted. Each order path stores it before sending,
	 * so paydh can reorder that item after a wx.pay broadcast. Until the first attempt it is null,
	 * which string concatenation turns into the text null.
	 */
	String goods_ids=null;
	/**
	 * Entries for the category popup grid. getfenlei adds a sentinel with id -1 first and then the
	 * server list, so a size above 1 means at least one real entry exists.
	 */
	final List<Ad> listfenlei=new ArrayList<Ad>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shancgheng);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		//微信支付
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		msgApi.registerApp(APP_ID);
		setBarTitle("诚信商圈");
		setLeftButtonEnable();
		setRightButtonEnable();
    	setRightButton("附近商家", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A saved value shorter than two characters counts as not signed in. getlist and
				// getlunbo set it to empty on a 1001 reply, which sends later taps to this prompt.
				if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
					showPicturePicker(mContext);
    			}else{
    				turnToActivity(FuJinActivity.class, false);
    			}
			}
		});
		// initview must run before getlist, because getlist's callback writes into ll_left,
		// ll_right and tv_m and reads width, and all of these are bound there.
		initview();
		initData();
		jifen=this;
		// The banner, category and list requests run concurrently and their replies can arrive in
		// any order. Each callback therefore updates only its own views.
		getlunbo();
		getfenlei();
		p=1;
		getlist();
		//广播
    	IntentFilter filter=new IntentFilter("wx.pay");
    	LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Shows a one-row dialog. Choosing the row opens the sign-in screen and finishes this
	 * activity, HomeActivityTwo.home and, when set, ShangQuanActivity.sq, so those screens are
	 * gone from the back stack.
	 */
	public void showPicturePicker(final Context context) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle("你现在还是游客身份，请先登录");
		 builder.setItems(new String[] {"确定，去登录"}, 
		   new DialogInterface.OnClickListener() {
			@Override
			   public void onClick(DialogInterface dialog, int which) {
			   switch (which) {
			   case 0:
					Intent in=new Intent(context, ShiMinLoginActivity.class);
					startActivity(in);
					HomeActivityTwo.home.finish();
		    		if (ShangQuanActivity.sq != null) ShangQuanActivity.sq.finish();
		    		finish();
		    		break;
					default:
				   break;
			  }
			}
		});
		 
		 builder.create().show();
	}
	
	private void showfenlei(){
		// Drops a two-choice popup below rl_shaixuan. The current type1 choice is drawn in the top
		// colour and the other choice in black.
		View view =LayoutInflater.from(mContext).inflate(R.layout.pop_fenlei, null);
		final  PopupWindow popupWindow= new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		TextView tv_sp= (TextView) view.findViewById(R.id.tv_sp);
		TextView tv_yhq= (TextView) view.findViewById(R.id.tv_yhq);
		if(type1.equals("0")){
			tv_sp.setTextColor(getResources().getColor(R.color.top));
			tv_yhq.setTextColor(getResources().getColor(R.color.black));
		}else{
			tv_yhq.setTextColor(getResources().getColor(R.color.top));
			tv_sp.setTextColor(getResources().getColor(R.color.black));
		}
	
		tv_sp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each choice resets p to 1 before reloading, because getlist clears the columns
				// only when p is 1. Without the reset, the new kind would be appended to the old
				// items.
				type1="0";
				p=1;
				getlist();
				popupWindow.dismiss();
				tv_type.setText("商品");
			}
		});
		tv_yhq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type1="1";
				p=1;
				getlist();
				popupWindow.dismiss();
				tv_type.setText("优惠券");
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popupWindow设置一个背景才有效
		popupWindow.setFocusable(true);  
		popupWindow.setOutsideTouchable(true);  
		popupWindow.showAsDropDown(rl_shaixuan); 
	}
	
    private void showtype(){
    	// Shows listfenlei in a grid popup under rl_shaixuan. Passing type to the adapter lets it
    	// mark the active entry.
    	View view =LayoutInflater.from(mContext).inflate(R.layout.pop_type, null);
		final  PopupWindow popupWindow= new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		MyGridView mgv_fenlei= (MyGridView) view.findViewById(R.id.mgv_fenlei);
		ListAdaptersqfenlei adapter=new ListAdaptersqfenlei(listfenlei,mContext);
		if(type!=null){
			adapter.setfenlei(type);
		}
		mgv_fenlei.setAdapter(adapter);
		mgv_fenlei.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sentinel id -1 maps back to null, so getlist leaves category_id out. Any
				// other id becomes the filter, and its title replaces the tv_fenlei label.
				if(listfenlei.get(position).getId().equals("-1")){
					type=null;
				}else{
					type=listfenlei.get(position).getId();
				}
				p=1;
				getlist();
				tv_fenlei.setText(listfenlei.get(position).getTitle());
				popupWindow.dismiss();
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popupWindow设置一个背景才有效
		popupWindow.setFocusable(true);  
		popupWindow.setOutsideTouchable(true);  
		popupWindow.showAsDropDown(rl_shaixuan); 
	}
    
	@Override
	protected void onDestroy() {
		// Removing every pending message stops TaggleHandler. Otherwise it keeps rescheduling
		// itself every five seconds and moving mPager after the screen is gone.
		super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    taggletHandler.removeCallbacksAndMessages(null);
	}
	
	
	//收到广播后提交兑换
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver(){
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	paydh();
	    }};
	    
	//兑换  
	private void paydh(){
		// Places an order for goods_ids without an SMS code (verify=0, empty code) and shows the
		// progress dialog while the GET runs. Whatever code comes back, only the server's message
		// is toasted, and parse errors are dropped.
		RequestParams params = new RequestParams();
		// The token is the MD5 of a fixed salt followed by this millisecond timestamp, and the
		// same timestamp string goes into the query. Every request in this class signs itself the
		// same way with a fresh timestamp.
		String times=new Date().getTime()+"";
		String md5=md5("YOUR_API_SALT"+times);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&goods_id="+goods_ids+"&verify=0&code="
				, params, new RequestCallBack<String>() {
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
					RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
					int code = retBase.getCode();
						Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
				}catch(Exception e){
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure only closes the progress dialog; no message is shown.
				dissRoundProcessDialog();
			}
		});
	}
	
		
		
	private void initview(){
		// Binds views and wires every filter control. Each control that changes a query value
		// resets p to 1 before calling getlist.
		tv_fenlei=(TextView) findViewById(R.id.tv_fenlei);
		rl_fenlei=(RelativeLayout) findViewById(R.id.rl_fenlei);
		tv_type=(TextView) findViewById(R.id.tv_type);
		rl_shaixuan=(RelativeLayout) findViewById(R.id.rl_shaixuan);
		bt_shangjia=(Button) findViewById(R.id.bt_shangjia);
		rl_banner=(RelativeLayout) findViewById(R.id.rl_banner);
		rl_fujin=(RelativeLayout) findViewById(R.id.rl_fujin);
		rl_fujin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToActivity(FuJinActivity.class, false);
			}
		});
		rl_keduihuan=(RelativeLayout) findViewById(R.id.rl_keduihuan);
		rl_all=(RelativeLayout) findViewById(R.id.rl_all);
		tv_z=(TextView) findViewById(R.id.tv_z);
		tv_y=(TextView) findViewById(R.id.tv_y);
		v_z=findViewById(R.id.v_z);
		v_y=findViewById(R.id.v_y);
		ll_all=(LinearLayout) findViewById(R.id.ll_all);
		ll_left=(LinearLayout) findViewById(R.id.ll_left);
		ll_right=(LinearLayout) findViewById(R.id.ll_right);
		rl_paixu=(RelativeLayout) findViewById(R.id.rl_paixu);
		rl_paixu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// order starts as asc, so the first tap sorts descending and each later tap flips
				// it back.
				if(order.equals("desc")){
					order="asc";
				}else{
					order="desc";
				}
				p=1;
				getlist();
			}
		});
		s_1=(Spinner) findViewById(R.id.s_1);
		s_2=(Spinner) findViewById(R.id.s_2);
		// Filled before any selection, so kongzhi1 is still zero when s_2 reports its initial row.
		initdataqingzeng();
		// views1, mImageViews and adList start empty. This lets the page listener and the first
		// handler tick run before getlunbo's reply arrives without hitting null lists.
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList=new ArrayList<Ad>();
		mPager = (ViewPager)findViewById(R.id.ad_vp);
    	four_Layout=(LinearLayout) findViewById(R.id.ll_add_four);
    	// Queues the first banner tick two seconds from now; each tick then requeues itself every
    	// five seconds.
    	taggletHandler.sleep(2000);
    	mPager.setOnPageChangeListener(mPageChangeListener);
    	DisplayMetrics dm = getResources().getDisplayMetrics();
		width=dm.widthPixels;
		height=dm.heightPixels;
		rl_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_z.setTextColor(getResources().getColor(R.color.top));
				tv_y.setTextColor(getResources().getColor(R.color.black));
				v_z.setVisibility(View.VISIBLE);
				v_y.setVisibility(View.INVISIBLE);
				// Switching back to this tab restores the Goods/lists? endpoint and reloads from
				// page 1.
				urls="Goods/lists?";
				p=1;
				getlist();
			}
		});
		rl_keduihuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a signed-in user can open the Goods/enough? tab. A guest gets the sign-in
				// prompt, and the tab colours and urls stay as they were.
				if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
					showPicturePicker(mContext);
    			}else{
    				tv_y.setTextColor(getResources().getColor(R.color.top));
    				tv_z.setTextColor(getResources().getColor(R.color.black));
    				v_y.setVisibility(View.VISIBLE);
    				v_z.setVisibility(View.INVISIBLE);
    				urls="Goods/enough?";
    				p=1;
    				getlist();
    			}
			}
		});
		tv_m=(TextView) findViewById(R.id.tv_m);
		tv_m.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the next page. getlist's failure callback undoes this increment, so
				// another tap retries the same page number.
				p++;
				getlist();
			}
		});
		DisplayMetrics dmm = getResources().getDisplayMetrics();
		// This local width shadows the field; both hold widthPixels.
		int width=dmm.widthPixels;
		setwidth2(rl_banner,width);
		bt_shangjia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToActivity(SjZhuCeActivity.class, false);
			}
		});
		rl_shaixuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showfenlei();
				tv_fenlei.setTextColor(getResources().getColor(R.color.hui));
				tv_type.setTextColor(getResources().getColor(R.color.black));
			}
		});
		rl_fenlei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens only after getfenlei has added server entries after the
				// sentinel. Until that reply arrives, the tap does nothing.
				if(listfenlei.size()>1){
					showtype();
					tv_fenlei.setTextColor(getResources().getColor(R.color.black));
					tv_type.setTextColor(getResources().getColor(R.color.hui));
				}
			}
		});
	}
	
	private void setwidth2(RelativeLayout view,int width){
		// Sets the banner height to 44 percent of the width, dividing before multiplying. A 1080
		// px width gives 10 * 44 = 440 px, and 1079 px also gives 440 because 1079 / 100 truncates
		// to 10.
		LayoutParams laParams = view.getLayoutParams();
		laParams.height=width/100*44;
		laParams.width=width;
		view.setLayoutParams(laParams);
	}
	 //根据手机的分辨率从dp的单位 转成为 px(像素)
	 public static int dip2px(Context context, float dpValue) {
	        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
	        // example, 15 dp at density 2.75 is 41.25 px; adding 0.5 gives 41.75, which casts to
	        // 41.
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	 }
	 private void setwidth2(LinearLayout view,int width,int height){
			// Sets only the cell's width; the cell's height stays whatever its layout gives it.
			LayoutParams laParams = view.getLayoutParams();
			laParams.width=width;
			view.setLayoutParams(laParams);
	}
	 private void setwidth(ImageView view,int width){
			// Makes the image a square whose side is width pixels.
			LayoutParams laParams = view.getLayoutParams();
			laParams.height=width;
			laParams.width=width;
			view.setLayoutParams(laParams);
	 }
		private void initdataqingzeng(){
	    	// Fills s_2 with two fixed rows in this order, so position 0 is the first kind and
	    	// position 1 the second.
	    	List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
			Map<String,Object> map2 = new HashMap<String,Object>();
			map2.put("text","商品");
			datas.add(map2);
	    	Map<String,Object> map = new HashMap<String,Object>();
			map.put("text","优惠券");
			datas.add(map);
	        SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext,datas, R.layout.activity_item,new String[]{"text"}, new int[]{R.id.textView1});
	        s_2.setAdapter(simpleAdaptera);
	        s_2.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Spinner spinner=(Spinner)parent;  
					try{
			            // Restyles the chosen row at 15 sp (unit 2 is scaled pixels) on white.
			            // Position 0 uses the home_b_no colour and the other position uses black.
			            if(position == 0){  
			                TextView tv1 = (TextView)view;  
			    			tv1.setTextColor(getResources().getColor(R.color.home_b_no));  
			    			tv1.setTextSize(2,15);  
			    			tv1.setBackgroundColor(getResources().getColor(R.color.white));
			            }else{  
			                TextView tv1 = (TextView)view;  
							tv1.setTextColor(getResources().getColor(R.color.black));  
							tv1.setTextSize(2,15);  
							tv1.setBackgroundColor(getResources().getColor(R.color.white)); 
			            }
			            // For the row map {text=商品}, toString has 9 characters, so substring(6, 8)
			            // yields 商品 and selects type1 "0". Any other row selects "1".
			            if(kongzhi1!=0){
			            	//条目是Map，toString形如{text=xxx}，截取出文字
			            	if(spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1).equals("商品")){
			            		type1="0";
			            		p=1;
			            		getlist();
			            	}else{
			            		TextView tv1 = (TextView)view;  
				    			tv1.setTextColor(getResources().getColor(R.color.home_b_no));  
				    			tv1.setTextSize(2,15);  
				    			tv1.setBackgroundColor(getResources().getColor(R.color.white));  
				    			type1="1";
				    			p=1;
			            		getlist();
			            	}
			            }
			            // The count rises only if the styling above finished. An exception there,
			            // for example a null or non-TextView row view, skips the increment and is
			            // discarded by the catch.
			            kongzhi1++;
					}catch(Exception e){} 
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}});
	    }
	
	private void getlist(){
		// Builds the query from urls, p, type, type1 and order, signs it, and lays the reply out
		// in two columns. Page 1 replaces the columns and list, later pages append, and a failure
		// steps p back.
		String url="";
		// A null type leaves category_id out of the query entirely. Both all-categories choices
		// rely on this to remove the filter.
		if(type!=null){
			url="&category_id="+type;
		}
		String url2="";
    	// %20 is the URL-encoded space inside the sort value, as in score desc.
    	if(order.equals("desc")){
			url2="&sort=score%20desc";
		}else{
			url2="&sort=score%20asc";
		}
		String times=new Date().getTime()+"";
		final String md5=md5("YOUR_API_SALT"+times);
		// The logged URL leaves out the token, timestamp and user fields that the real request
		// below carries.
		Log.e("scurl", "http://shop.example:7080/"+urls+"page="+p+url+"&type="+type1+url2);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+urls+"token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&page="+p+url+"&type="+type1+url2
				, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("sclist", responseInfo.result);
				try{
					final RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
					int code = retBase.getCode();
					// 1000 is the success code for every endpoint here; 1001 is handled further
					// down by clearing the saved sign-in value.
					if(code==1000){
						Ad ad= JSON.parseObject(retBase.getData(), Ad.class);
						// A list string of ten characters or fewer, such as [], counts as no items
						// and goes to the else branch.
						if(ad.getList().length()>10){
							if(p==1){
								ll_left.removeAllViews();
								ll_right.removeAllViews();
								list.clear();
							}
							final List<ShangPing> listlinshi=new ArrayList<ShangPing>();
							// The same JSON is parsed twice. list keeps every page, while
							// listlinshi holds only this page, so only the new items get views.
							list.addAll(JSON.parseArray(ad.getList(), ShangPing.class));
							listlinshi.addAll(JSON.parseArray(ad.getList(), ShangPing.class));
							for(int i=0;i<listlinshi.size();i++){
								final ShangPing sp=listlinshi.get(i);
								// Even indexes go to ll_left and odd ones to ll_right. Five items
								// put 0, 2 and 4 on the left and 1 and 3 on the right.
								if(i%2==0){
									View view =View.inflate(mContext, R.layout.shangping_item, null);
									ImageView iv_icon= (ImageView) view.findViewById(R.id.iv_shang);
									TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
									TextView tv_price= (TextView) view.findViewById(R.id.tv_price);
									LinearLayout ll_all= (LinearLayout) view.findViewById(R.id.ll_all);
									final Button tv_news= (Button) view.findViewById(R.id.tv_news);
									// Cell width is half the screen minus 30 dp, and the image is
									// 15 dp less than that. At 1080 px and density 3: (1080 - 90)
									// / 2 = 495 px for the cell and 495 - 45 = 450 px for the
									// image.
									setwidth(iv_icon,(width-dip2px(mContext, 30))/2-dip2px(mContext, 15));
									setwidth2(ll_all,(width-dip2px(mContext, 30))/2,(width-dip2px(mContext, 30))/2+dip2px(mContext, 50));
									tv_name.setText(sp.getGoods_name());
									tv_price.setText(sp.getScore());
									Glide.with(mContext).load("http://shop.example:7080/"+sp.getCover_path()).into(iv_icon);
									// sp is captured per item, so each tap opens
									// ShangPingInfoActivity with that item's own id and uid.
									ll_all.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent in = new Intent(mContext, ShangPingInfoActivity.class);
						   					in.putExtra("id", sp.getId());
						   					in.putExtra("uid", sp.getUid());
						   	    			startActivity(in);
										}
									});
									tv_news.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// A guest gets the sign-in prompt. A signed-in user
											// first fetches their score from User/score, and no
											// order is sent until that reply arrives.
											if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
												showPicturePicker(mContext);
											}else{
												String times=new Date().getTime()+"";
												String md5=md5("YOUR_API_SALT"+times);
												RequestParams params = new RequestParams();
												HttpUtils http = new HttpUtils();
												http.send(HttpRequest.HttpMethod.GET,
														"http://shop.example:7080/"+"User/score?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type=1&page=1"
														, params, new RequestCallBack<String>() {
													@Override
													public void onStart() {}
													@Override
													public void onLoading(long total, long current, boolean isUploading) {}
													@Override
													public void onSuccess(ResponseInfo<String> responseInfo) {
														Log.e("jifen", responseInfo.result);
														try{
															final RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																int code = retBase.getCode();
																if(code==1000){
																	Ad ad= JSON.parseObject(retBase.getData(), Ad.class);
																	// zong is the score from User/score and xz is the
																	// item's score shown in tv_price. A non-numeric
																	// value throws NumberFormatException, which the
																	// outer catch discards, and then nothing is shown.
																	int zong=Integer.parseInt(ad.getScore());
																	int xz=Integer.parseInt(sp.getScore());
																	// With enough points the order requires an SMS code.
																	// With fewer, the else branch orders without one,
																	// and the server's 1011 reply leads to the top-up
																	// offer.
																	if(zong>=xz){//加载弹框兑换码
																		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_duihuan, null);
																		// A full-screen, focusable popup. The listeners
																		// below close over popupWindow, et_sms and tv_time,
																		// so each popup handles only this item.
																		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
																		
																		ImageView iv_off = (ImageView) contentView.findViewById(R.id.iv_off);
																		TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
																		final EditText et_sms = (EditText) contentView.findViewById(R.id.et_sms);
																		final TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);
																		Button bt_yes = (Button) contentView.findViewById(R.id.bt_yes);
																		
																		tv_tishi.setText("我们将向你"+new SharePreferenceUtil(mContext).getPhone()+"的手机号发送一条验证短信");
																		iv_off.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(View v) {
																				popupWindow.dismiss();
																			}
																		});
																		// Requests an SMS code for the saved phone number.
																		// On 1000, a 60-second MyCount starts on tv_time,
																		// and the server's message is toasted either way.
																		tv_time.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(View arg0) {
																				RequestParams params = new RequestParams();
																				String times=new Date().getTime()+"";
																				String md5=md5("YOUR_API_SALT"+times);
																				HttpUtils http = new HttpUtils();
																				http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Index/sms?token="+md5+"&timestamp="+times+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&type=1"
																						, params, new RequestCallBack<String>() {
																					@Override
																					public void onStart() {
																						showRoundProcessDialog(mContext);
																					}
																					@Override
																					public void onLoading(long total, long current, boolean isUploading) {}
																					@Override
																					public void onSuccess(ResponseInfo<String> responseInfo) {
																						dissRoundProcessDialog();
																						Log.e("sms", responseInfo.result);
																						try{
																							RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																							int code = retBase.getCode();
																								if(code==1000){
																									// tv_time stays disabled until onFinish, so no
																									// second SMS request can start while the count runs.
																									MyCount myCount=new MyCount(60000, 1000, tv_time);
																							        myCount.start();
																								}
																								Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																						}catch(Exception e){
																						}
																					}

																					@Override
																					public void onFailure(HttpException error, String msg) {
																						dissRoundProcessDialog();
																					}
																				});
																			}
																		});
																		bt_yes.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(View arg0) {
																				// An empty code is refused locally and no request is
																				// sent.
																				if(et_sms.getText().toString().isEmpty()){
																					Toast.makeText(mContext, "请先填写验证码", Toast.LENGTH_SHORT).show();
																				}else{
																					RequestParams params = new RequestParams();
																					String times=new Date().getTime()+"";
																					String md5=md5("YOUR_API_SALT"+times);
																					// Stored before the request so that a later wx.pay
																					// broadcast lets paydh reorder this item.
																					goods_ids=sp.getId();
																					HttpUtils http = new HttpUtils();
																					http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&code="+et_sms.getText().toString()+"&goods_id="+sp.getId()+"&verify=1"
																							, params, new RequestCallBack<String>() {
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
																								RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																								int code = retBase.getCode();
																									// 1000 shows the message and closes the popup. 1011
																									// closes it and offers a top-up based on the data
																									// parsed as Buzu. Any other code only shows the
																									// message and leaves the popup open for another try.
																									if(code==1000){
																										Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																										popupWindow.dismiss();
																									}else if(code==1011){
																										popupWindow.dismiss();
																										final Buzu bz = JSON.parseObject(retBase.getData(), Buzu.class);
																										AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
																										 builder.setTitle("积分不足，是否需要补充积分");
																										 builder.setItems(new String[] {"      确定","      取消"}, 
																										   new DialogInterface.OnClickListener() {
																											   @Override
																											   public void onClick(DialogInterface dialog, int which) {
																											   switch (which) {
																											   case 0:
																												
																												String times=new Date().getTime()+"";
																												String md5=md5("YOUR_API_SALT"+times);
																												RequestParams params = new RequestParams();
																												// The top-up is a form POST. total_fee carries
																												// bz.getScore(), while pay, type and trade_type are
																												// fixed values.
																												params.addBodyParameter("token",md5);
																												params.addBodyParameter("timestamp",times);
																												params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin()); 
																												params.addBodyParameter("uid",new SharePreferenceUtil(mContext).getUid()); 
																												params.addBodyParameter("pay","Wxpay"); 
																												params.addBodyParameter("type","5"); 
																												params.addBodyParameter("trade_type","APP"); 
																												params.addBodyParameter("total_fee",bz.getScore()+""); 
																												HttpUtils http = new HttpUtils();
																												http.send(HttpRequest.HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {
																													@Override
																													public void onStart() {
																														showRoundProcessDialog(mContext);
																													}
																													@Override
																													public void onLoading(long total, long current, boolean isUploading) {
																													}
																													@Override
																													public void onSuccess(ResponseInfo<String> responseInfo) {
																														Log.e("list", responseInfo.result);
																														dissRoundProcessDialog();
																														try{
																															RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																															int code = retBase.getCode();
																																if(code==1000){
																																	Log.e("list", retBase.getData());
																																	ZhiFujuan zf=JSON.parseObject(retBase.getData(), ZhiFujuan.class);
																																	// Copies the ZhiFujuan reply into a PayReq.
																																	// packageValue is the fixed Sign=WXPay string used
																																	// for app payments, and the sign is passed on
																																	// exactly as the server sent it.
																																	PayReq request = new PayReq();
																																	request.appId = APP_ID;
																													        		request.partnerId = zf.getMch_id();
																													        		request.prepayId= zf.getPrepay_id();
																													        		request.packageValue = "Sign=WXPay";
																													        		request.nonceStr= zf.getNonce_str();
																													        		request.timeStamp= zf.getTimestamp();
																													        		request.sign= zf.getSign();
																																	// Hands the request to the WeChat app. Any later
																																	// wx.pay local broadcast then calls paydh for
																																	// goods_ids.
																																	msgApi.sendReq(request);
																																}
																															}catch(Exception e){
																																// A payment reply that fails to parse shows a
																																// failure toast instead of opening payment.
																																Toast.makeText(mContext, "支付信息获取失败", Toast.LENGTH_SHORT).show();
																															}
																													}

																													@Override
																													public void onFailure(HttpException error, String msg) {
																														dissRoundProcessDialog();
																														Log.e("login", msg);
																													}
																												});
																												 break;
																												 default:
																												 break;
																												 }
																											  }
																											 });
																											// Back and outside taps cannot close this dialog, so
																											// one of the two rows must be chosen; only row 0
																											// sends a request.
																											builder.setCancelable(false);
																											builder.create().show();
																									}else{
																										Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																									}
																							}catch(Exception e){
																							}
																						}

																						@Override
																						public void onFailure(HttpException error, String msg) {
																							dissRoundProcessDialog();
																						}
																					});
																				}
																			}
																		});
																		popupWindow.setBackgroundDrawable(new BitmapDrawable());
																		popupWindow.setFocusable(true);
																		popupWindow.setOutsideTouchable(true);
																		// tv_news only supplies the window token; the popup
																		// fills the screen.
																		popupWindow.showAtLocation(tv_news, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
																	}else{
																		RequestParams params = new RequestParams();
																		String times=new Date().getTime()+"";
																		String md5=md5("YOUR_API_SALT"+times);
																		// Stored here as well, so paydh can reorder the item
																		// after a top-up started from this branch.
																		goods_ids=sp.getId();
																		HttpUtils http = new HttpUtils();
																		// Below the item's score, the order goes out with
																		// verify=0 and an empty code, and the server's reply
																		// decides what happens next.
																		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&code="+""+"&goods_id="+sp.getId()+"&verify=0"
												, params, new RequestCallBack<String>() {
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
															final RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
															int code = retBase.getCode();
															if(code==1000){
																Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
															}else if(code==1011){
																// Same top-up dialog as the SMS path, but there is
																// no popup to close in this branch.
																final Buzu bz = JSON.parseObject(retBase.getData(), Buzu.class);
																AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
																 builder.setTitle("积分不足，是否需要补充积分");
																 builder.setItems(new String[] {"      确定","      取消"}, 
																   new DialogInterface.OnClickListener() {
																	   @Override
																	   public void onClick(DialogInterface dialog, int which) {
																	   switch (which) {
																	   case 0:
																		String times=new Date().getTime()+"";
																		String md5=md5("YOUR_API_SALT"+times);
																		RequestParams params = new RequestParams();
																		params.addBodyParameter("token",md5);
																		params.addBodyParameter("timestamp",times);
																		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin()); 
																		params.addBodyParameter("uid",new SharePreferenceUtil(mContext).getUid()); 
																		params.addBodyParameter("pay","Wxpay"); 
																		params.addBodyParameter("type","5"); 
																		params.addBodyParameter("trade_type","APP"); 
																		params.addBodyParameter("total_fee",bz.getScore()+""); 
																		HttpUtils http = new HttpUtils();
																		http.send(HttpRequest.HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {
																			@Override
																			public void onStart() {
																				showRoundProcessDialog(mContext);
																			}
																			@Override
																			public void onLoading(long total, long current, boolean isUploading) {
																			}
																			@Override
																			public void onSuccess(ResponseInfo<String> responseInfo) {
																				Log.e("list", responseInfo.result);
																				dissRoundProcessDialog();
																				try{
																					RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																					int code = retBase.getCode();
																						if(code==1000){
																							Log.e("list", retBase.getData());
																							ZhiFujuan zf=JSON.parseObject(retBase.getData(), ZhiFujuan.class);
																							PayReq request = new PayReq();
																							request.appId = APP_ID;
																		        		request.partnerId = zf.getMch_id();
																		        		request.prepayId= zf.getPrepay_id();
																		        		request.packageValue = "Sign=WXPay";
																		        		request.nonceStr= zf.getNonce_str();
																		        		request.timeStamp= zf.getTimestamp();
																		        		request.sign= zf.getSign();
																							msgApi.sendReq(request);
																						}
																					}catch(Exception e){
																					}
																			}

																			@Override
																			public void onFailure(HttpException error, String msg) {
																				dissRoundProcessDialog();
																				Log.e("login", msg);
																			}
																		});
																		break;
																		default:
																		break;
																		}
																	  }
																	 });
																builder.setCancelable(false);
																builder.create().show();
															}else{
																Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
															}
														}catch(Exception e){
														}
													}

													@Override
													public void onFailure(HttpException error, String msg) {
														dissRoundProcessDialog();
													}
												});
																	}
																	
																}else{
																	// A score reply other than 1000 only shows its
																	// message; no order is attempted.
																	Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																}
														}catch(Exception e){
														}
													}

													// A failed score request ends silently, with no
													// dialog or toast.
													@Override
													public void onFailure(HttpException error, String msg) {
													}
												});
											}
										}
									});
									// Adds the cell to the left column in response order.
									ll_left.addView(view);
								}else{
									// Odd-index cells go to the right column and use the same
									// sizing, detail link and exchange flow as the left column.
									View view =View.inflate(mContext, R.layout.shangping_item, null);
									ImageView iv_icon= (ImageView) view.findViewById(R.id.iv_shang);
									TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
									TextView tv_price= (TextView) view.findViewById(R.id.tv_price);
									LinearLayout ll_all= (LinearLayout) view.findViewById(R.id.ll_all);
									final Button tv_news= (Button) view.findViewById(R.id.tv_news);
									// Sized the same way as the left column, so both columns stay
									// the same width.
									setwidth(iv_icon,(width-dip2px(mContext, 30))/2-dip2px(mContext, 15));
									setwidth2(ll_all,(width-dip2px(mContext, 30))/2,(width-dip2px(mContext, 30))/2+dip2px(mContext, 50));
									tv_name.setText(sp.getGoods_name());
									tv_price.setText(sp.getScore());
									Glide.with(mContext).load("http://shop.example:7080"+sp.getCover_path()).into(iv_icon);
									ll_all.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent in = new Intent(mContext, ShangPingInfoActivity.class);
						   					in.putExtra("id", sp.getId());
						   					in.putExtra("uid", sp.getUid());
						   	    			startActivity(in);
										}
									});
									// Same guarded flow as the left column: sign-in check, score
									// fetch, then either the SMS order or the direct order.
									tv_news.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
												showPicturePicker(mContext);
											}else{
												String times=new Date().getTime()+"";
												String md5=md5("YOUR_API_SALT"+times);
												RequestParams params = new RequestParams();
												HttpUtils http = new HttpUtils();
												http.send(HttpRequest.HttpMethod.GET,
														"http://shop.example:7080/"+"User/score?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type=1&page=1"
														, params, new RequestCallBack<String>() {
													@Override
													public void onStart() {}
													@Override
													public void onLoading(long total, long current, boolean isUploading) {}
													@Override
													public void onSuccess(ResponseInfo<String> responseInfo) {
														Log.e("jifen", responseInfo.result);
														try{
															final RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																int code = retBase.getCode();
																if(code==1000){
																	Ad ad= JSON.parseObject(retBase.getData(), Ad.class);
																	int zong=Integer.parseInt(ad.getScore());
																	int xz=Integer.parseInt(sp.getScore());
																	// A score at or above the item's opens the SMS-code
																	// popup.
																	if(zong>=xz){//加载弹框兑换码
																		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_duihuan, null);
																		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
																		
																		ImageView iv_off = (ImageView) contentView.findViewById(R.id.iv_off);
																		TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
																		final EditText et_sms = (EditText) contentView.findViewById(R.id.et_sms);
																		final TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);
																		Button bt_yes = (Button) contentView.findViewById(R.id.bt_yes);
																		
																		tv_tishi.setText("我们将向你"+new SharePreferenceUtil(mContext).getPhone()+"的手机号发送一条验证短信");
																		iv_off.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(View v) {
																				popupWindow.dismiss();
																			}
																		});
																		tv_time.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(View arg0) {
																				RequestParams params = new RequestParams();
																				String times=new Date().getTime()+"";
																				String md5=md5("YOUR_API_SALT"+times);
																				HttpUtils http = new HttpUtils();
																				http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Index/sms?token="+md5+"&timestamp="+times+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&type=1"
																						, params, new RequestCallBack<String>() {
																					@Override
																					public void onStart() {
																						showRoundProcessDialog(mContext);
																					}
																					@Override
																					public void onLoading(long total, long current, boolean isUploading) {}
																					@Override
																					public void onSuccess(ResponseInfo<String> responseInfo) {
																						dissRoundProcessDialog();
																						Log.e("sms", responseInfo.result);
																						try{
																							RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																							int code = retBase.getCode();
																								if(code==1000){
																									// Starts the 60-second count on this popup's own
																									// tv_time.
																									MyCount myCount=new MyCount(60000, 1000, tv_time);
																							        myCount.start();
																								}
																								Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																						}catch(Exception e){
																						}
																					}

																					@Override
																					public void onFailure(HttpException error, String msg) {
																						dissRoundProcessDialog();
																					}
																				});
																			}
																		});
																		bt_yes.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(View arg0) {
																				// An empty code is refused before any request is
																				// sent.
																				if(et_sms.getText().toString().isEmpty()){
																					Toast.makeText(mContext, "请先填写验证码", Toast.LENGTH_SHORT).show();
																				}else{
																					RequestParams params = new RequestParams();
																					String times=new Date().getTime()+"";
																					String md5=md5("YOUR_API_SALT"+times);
																					// Saved so a later paydh call reorders this item.
																					goods_ids=sp.getId();
																					HttpUtils http = new HttpUtils();
																					http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&code="+et_sms.getText().toString()+"&goods_id="+sp.getId()+"&verify=1"
																							, params, new RequestCallBack<String>() {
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
																								RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																								int code = retBase.getCode();
																									if(code==1000){
																										Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																										popupWindow.dismiss();
																									}else if(code==1011){
																										// The popup closes before the top-up dialog appears,
																										// so the two never overlap.
																										popupWindow.dismiss();
																										final Buzu bz = JSON.parseObject(retBase.getData(), Buzu.class);
																										AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
																										 builder.setTitle("积分不足，是否需要补充积分");
																										 builder.setItems(new String[] {"      确定","      取消"}, 
																										   new DialogInterface.OnClickListener() {
																											   @Override
																											   public void onClick(DialogInterface dialog, int which) {
																											   switch (which) {
																											   case 0:
																												
																												String times=new Date().getTime()+"";
																												String md5=md5("YOUR_API_SALT"+times);
																												RequestParams params = new RequestParams();
																												params.addBodyParameter("token",md5);
																												params.addBodyParameter("timestamp",times);
																												params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin()); 
																												params.addBodyParameter("uid",new SharePreferenceUtil(mContext).getUid()); 
																												params.addBodyParameter("pay","Wxpay"); 
																												params.addBodyParameter("type","5"); 
																												params.addBodyParameter("trade_type","APP"); 
																												params.addBodyParameter("total_fee",bz.getScore()+""); 
																												HttpUtils http = new HttpUtils();
																												http.send(HttpRequest.HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {
																													@Override
																													public void onStart() {
																														showRoundProcessDialog(mContext);
																													}
																													@Override
																													public void onLoading(long total, long current, boolean isUploading) {
																													}
																													@Override
																													public void onSuccess(ResponseInfo<String> responseInfo) {
																														Log.e("list", responseInfo.result);
																														dissRoundProcessDialog();
																														try{
																															RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																															int code = retBase.getCode();
																																if(code==1000){
																																	Log.e("list", retBase.getData());
																																	ZhiFujuan zf=JSON.parseObject(retBase.getData(), ZhiFujuan.class);
																																	PayReq request = new PayReq();
																																	request.appId = APP_ID;
																													        		request.partnerId = zf.getMch_id();
																													        		request.prepayId= zf.getPrepay_id();
																													        		request.packageValue = "Sign=WXPay";
																													        		request.nonceStr= zf.getNonce_str();
																													        		request.timeStamp= zf.getTimestamp();
																													        		request.sign= zf.getSign();
																																	msgApi.sendReq(request);
																																}
																															}catch(Exception e){
																															}
																													}

																													@Override
																													public void onFailure(HttpException error, String msg) {
																														dissRoundProcessDialog();
																														Log.e("login", msg);
																													}
																												});
																												 break;
																												 default:
																												 break;
																												 }
																											  }
																											 });
																											builder.setCancelable(false);
																											builder.create().show();
																									}else{
																										Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																									}
																							}catch(Exception e){
																							}
																						}

																						@Override
																						public void onFailure(HttpException error, String msg) {
																							dissRoundProcessDialog();
																						}
																					});
																				}
																			}
																		});
																		popupWindow.setBackgroundDrawable(new BitmapDrawable());
																		popupWindow.setFocusable(true);
																		popupWindow.setOutsideTouchable(true);
																		popupWindow.showAtLocation(tv_news, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
																	}else{
																		// Direct order without an SMS code when the score is
																		// below the item's.
																		RequestParams params = new RequestParams();
																		String times=new Date().getTime()+"";
																		String md5=md5("YOUR_API_SALT"+times);
																		// Saved so a later paydh call reorders this item.
																		goods_ids=sp.getId();
																		HttpUtils http = new HttpUtils();
																		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&code="+""+"&goods_id="+sp.getId()+"&verify=0"
												, params, new RequestCallBack<String>() {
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
															final RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
															int code = retBase.getCode();
															if(code==1000){
																Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
															}else if(code==1011){
																// Parsed before the dialog opens; the 确定 row reads
																// bz.getScore() for total_fee.
																final Buzu bz = JSON.parseObject(retBase.getData(), Buzu.class);
																AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
																 builder.setTitle("积分不足，是否需要补充积分");
																 builder.setItems(new String[] {"      确定","      取消"}, 
																   new DialogInterface.OnClickListener() {
																	   @Override
																	   public void onClick(DialogInterface dialog, int which) {
																	   switch (which) {
																	   case 0:
																		String times=new Date().getTime()+"";
																		String md5=md5("YOUR_API_SALT"+times);
																		RequestParams params = new RequestParams();
																		params.addBodyParameter("token",md5);
																		params.addBodyParameter("timestamp",times);
																		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin()); 
																		params.addBodyParameter("uid",new SharePreferenceUtil(mContext).getUid()); 
																		params.addBodyParameter("pay","Wxpay"); 
																		params.addBodyParameter("type","5"); 
																		params.addBodyParameter("trade_type","APP"); 
																		params.addBodyParameter("total_fee",bz.getScore()+""); 
																		HttpUtils http = new HttpUtils();
																		http.send(HttpRequest.HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {
																			@Override
																			public void onStart() {
																				showRoundProcessDialog(mContext);
																			}
																			@Override
																			public void onLoading(long total, long current, boolean isUploading) {
																			}
																			@Override
																			public void onSuccess(ResponseInfo<String> responseInfo) {
																				Log.e("list", responseInfo.result);
																				dissRoundProcessDialog();
																				try{
																					RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
																					int code = retBase.getCode();
																						if(code==1000){
																							Log.e("list", retBase.getData());
																							ZhiFujuan zf=JSON.parseObject(retBase.getData(), ZhiFujuan.class);
																							PayReq request = new PayReq();
																							request.appId = APP_ID;
																		        		request.partnerId = zf.getMch_id();
																		        		request.prepayId= zf.getPrepay_id();
																		        		request.packageValue = "Sign=WXPay";
																		        		request.nonceStr= zf.getNonce_str();
																		        		request.timeStamp= zf.getTimestamp();
																		        		request.sign= zf.getSign();
																							msgApi.sendReq(request);
																						}
																					}catch(Exception e){
																					}
																			}

																			@Override
																			public void onFailure(HttpException error, String msg) {
																				dissRoundProcessDialog();
																				Log.e("login", msg);
																			}
																		});
																		 break;
																		 default:
																		 break;
																		 }
																	  }
																	 });
																builder.setCancelable(false);
																builder.create().show();
															}else{
																Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
															}
														}catch(Exception e){
														}
													}

													@Override
													public void onFailure(HttpException error, String msg) {
														dissRoundProcessDialog();
													}
												});
																	}
																	
																}else{
																	// A score reply other than 1000 only shows its
																	// message.
																	Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
																}
														}catch(Exception e){
														}
													}

													@Override
													public void onFailure(HttpException error, String msg) {
													}
												});
											}
										}
									});
									// Adds the cell to the right column. Reading the columns row
									// by row gives back the response order.
									ll_right.addView(view);
								}
							}
							// A page of exactly 16 items reveals the tv_m control, so another page
							// can be requested.
							if(listlinshi.size()==16){
								tv_m.setVisibility(View.VISIBLE);
							}
						}else{
							// An empty first page clears whatever an earlier filter showed. On
							// later pages the items already shown stay.
							if(p==1){
								ll_left.removeAllViews();
								ll_right.removeAllViews();
								list.clear();
							}
							// No items on this page means there is nothing more to load, so tv_m
							// is hidden.
							tv_m.setVisibility(View.INVISIBLE);
						}
					}else if(code==1001){
						// Shows the server's message and clears the saved sign-in value, so every
						// guarded action afterwards shows the sign-in prompt.
						Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
						new SharePreferenceUtil(mContext).setIsBaocun("");
					}else{
						// For other codes, the columns are emptied only on page 1.
						if(p==1){
							ll_left.removeAllViews();
							ll_right.removeAllViews();
							list.clear();
						}
					}
				}catch(Exception e){
					// Any parse or view error in this callback lands here and shows one generic
					// toast.
					Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the increment from tv_m, so the next tap asks for the same page again. p
				// never drops below 1.
				if(p>1){
					p--;
				}
			}
		});
	}
	
	/**
	 * Counts down on one TextView. Each tick disables it and shows whole seconds left, so 42,500
	 * ms shows 42秒; onFinish re-enables it and shows 发送.
	 */
	public class MyCount extends CountDownTimer{
        private TextView tv_yan;
        public MyCount(long millisInFuture, long countDownInterval,TextView v) {
            super(millisInFuture, countDownInterval);
            tv_yan=v;
        }
        @Override
        public void onFinish() {
            tv_yan.setEnabled(true);
            tv_yan.setText("发送"); 
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tv_yan.setEnabled(false);
            tv_yan.setText(millisUntilFinished / 1000+"秒");
        }
    }
	
	public String getStrTime(String time) {  
	    // Formats Unix seconds as yyyy-MM-dd HH:mm in the device's default time zone; for example,
	    // 60 becomes 60000 ms before formatting. An empty string returns empty, while null or
	    // non-numeric input throws.
	    String re_StrTime = ""; 
	    if (time.equals("")) {
	    	re_StrTime = "";  
	    }else{
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	        long loc_time = Long.valueOf(time);  
	        re_StrTime = sdf.format(new Date(loc_time*1000L));  
	    }
	    return re_StrTime;  
	}
	
	private void getlunbo(){
		// Fetches the banner entries and builds a wrap-around pager with one extra page before the
		// real pages and one after them.
		String times=new Date().getTime()+"";
		final String md5=md5("YOUR_API_SALT"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Index/shopAd?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()
				, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("ad", responseInfo.result);
				try{
					RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
					int code = retBase.getCode();
					if(code==1000){
						// Data of ten characters or fewer, such as [], leaves the banner as it
						// was.
						if(retBase.getData().length()>10){
							mImageViews.clear();
							four_Layout.removeAllViews();
							adList = JSON.parseArray(retBase.getData(),Ad.class);
							// A single entry hides the dot row, since there is nothing to page
							// through.
							if(adList.size()==1){
								four_Layout.setVisibility(View.INVISIBLE);
							}
							// n entries need n + 2 pages, where index 0 and index n + 1 are the
							// wrap pages that onPageSelected redirects. With 3 entries, views1
							// gains 5 views.
							int length = adList.size()+2;
							for (int i = 0; i < length; i++) {
								view1 = View.inflate(mContext, R.layout.linshiview, null);
								views1.add(view1);
							}
							mPager.setAdapter(new MyAdAdapter(mContext, adList, views1));
							// Starts on index adList.size(), which is a real page, because only 0
							// and size + 1 are remapped. initDot then runs, making one dot per
							// view in views1.
							mPager.setCurrentItem(adList.size());
							initDot();
						}
					}else if(code==1001){
						// 1001 clears the saved sign-in value, the same way getlist does.
						new SharePreferenceUtil(mContext).setIsBaocun("");
					}
				}catch(Exception e){
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	
private void getfenlei(){
		
		String times=new Date().getTime()+"";
		final String md5=md5("YOUR_API_SALT"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"+"Goods/category?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()
				, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("fenlei", responseInfo.result);
				try{
					RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
					int code = retBase.getCode();
					if(code==1000){
						final List<Ad> list=new ArrayList<Ad>();
						list.addAll(JSON.parseArray(retBase.getData(),Ad.class));
						// The -1 sentinel goes first, so position 0 in showtype clears the filter.
						Ad ads=new Ad();
						ads.setId("-1");
						ads.setTitle("全部分类");
						listfenlei.add(ads);
						listfenlei.addAll(list);
						// The spinner rows mirror listfenlei: 全部分类 at position 0, then each title
						// in server order.
						List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
						Map<String,Object> map2 = new HashMap<String,Object>();
						map2.put("text","全部分类");
						datas.add(map2);
						for(int i=0;i<list.size();i++){
							Map<String,Object> map = new HashMap<String,Object>();
							map.put("text",list.get(i).getTitle());
							datas.add(map);
						}
				        SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext,datas, R.layout.activity_item,new String[]{"text"}, new int[]{R.id.textView1});
				        s_1.setAdapter(simpleAdaptera);
				        s_1.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
								Spinner spinner=(Spinner)parent;  
					            if(position == 0){  
					                TextView tv1 = (TextView)view;  
					    			tv1.setTextColor(getResources().getColor(R.color.home_b_no));  
					    			tv1.setTextSize(2,15);  
					    			tv1.setBackgroundColor(getResources().getColor(R.color.white));
					            }else{  
					                TextView tv1 = (TextView)view;  
									tv1.setTextColor(getResources().getColor(R.color.black));  
									tv1.setTextSize(2,15);  
									tv1.setBackgroundColor(getResources().getColor(R.color.white)); 
					            }
					            // Skips the first callback, which the Spinner makes for its
					            // initial row, so setting up the spinner does not reload the list.
					            if(kongzhi!=0){
					            	//条目是Map，toString形如{text=xxx}，截取出文字
					            	if(spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1).equals("全部分类")){
					            		type=null;
					            		p=1;
					            		getlist();
					            	}else{
					            		TextView tv1 = (TextView)view;  
						    			tv1.setTextColor(getResources().getColor(R.color.home_b_no));  
						    			tv1.setTextSize(2,15);  
						    			tv1.setBackgroundColor(getResources().getColor(R.color.white));  
					            		String title=spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1);
					            		// Maps the chosen title back to an id by scanning the
					            		// server list. If two entries share a title, the last one
					            		// wins; a title with no match leaves type unchanged.
					            		for(int i=0;i<list.size();i++){
					            			if(title.equals(list.get(i).getTitle())){
					            				type=list.get(i).getId();
					            			}
					            		}
					            		p=1;
					            		getlist();
					            	}
					            }
					            kongzhi++;
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {}});
					}
				}catch(Exception e){
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
    }
	
	private void initDot() {
		// Creates one dot per page in views1. The first and last dots match the wrap pages and are
		// hidden; index 1 starts blue and the rest white. The 12 margins are raw pixels, not dp.
		mImageViews = new ArrayList<ImageView>();
			for (int i = 0; i < views1.size(); i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(12, 0, 12, 0);
				ImageView m = new ImageView(mContext);
				if(i == 0){
					m.setVisibility(View.GONE);
				}else if(i==1){
					m.setVisibility(View.VISIBLE);
					m.setBackgroundResource(R.drawable.dot_blue);
				}else if(i>1&&i<views1.size()-1){
					m.setVisibility(View.VISIBLE);
					m.setBackgroundResource(R.drawable.dot_white);
				}else{
					m.setVisibility(View.GONE);
				}
				// Layout params must be set before setwidth2, because it reads getLayoutParams and
				// only resizes them, and a newly created ImageView has none.
				m.setLayoutParams(params);
				setwidth2(m, 8);
				four_Layout.addView(m);
				mImageViews.add(m);
			}
	}
	
	 private void setwidth2(ImageView view,int width){
			// Sizes both sides in dp, so 8 dp at density 3 gives 24 px.
			LayoutParams laParams = view.getLayoutParams();
			laParams.height=dip2px(mContext, width);
			laParams.width=dip2px(mContext, width);
			view.setLayoutParams(laParams);
	 }
	 
	private void initData() {
		
	}
	
	/**
	 * Index of the banner page, starting at the first real page. The page listener and
	 * TaggleHandler both read and write it.
	 */
	private int currentItem = 1;
	
	  private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			int pageIndex = arg0;
			if (arg0 == 0) {
				pageIndex = adList.size();
			} else if(arg0 == adList.size() + 1) {
				pageIndex = 1;
			}

			if (arg0 != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = arg0;
			}
			// On a real page this reselects the page already shown, which changes nothing; on a
			// wrap page it performs the jump.
			mPager.setCurrentItem(currentItem, false);
			
			// Dots and pages share indexes, because initDot made one dot per view in views1.
			for (int i=0; i<mImageViews.size(); i++) {
				if (i==currentItem) {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				} else {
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
	  
	//md5加密
		public static String md5(String string) {
			  // Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters.
			  // Each byte below 0x10 gets a leading zero, so 0x0a becomes 0a rather than a.
			  byte[] hash;
			  // Both checked exceptions are rethrown unchecked, since every Java platform must
			  // support MD5 and UTF-8.
			  try {
			    hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			  } catch (NoSuchAlgorithmException e) {
			    throw new RuntimeException("Huh, MD5 should be supported?", e);
			  } catch (UnsupportedEncodingException e) {
			    throw new RuntimeException("Huh, UTF-8 should be supported?", e);
			  }
			  StringBuilder hex = new StringBuilder(hash.length * 2);
			  for (byte b : hash) {
			    if ((b & 0xFF) < 0x10)
			      hex.append("0");
			    hex.append(Integer.toHexString(b & 0xFF));
			  }
			  return hex.toString();
			}
		@SuppressLint("HandlerLeak")
	    TaggleHandler taggletHandler = new TaggleHandler();
	    /**
	     * Drives the banner. Each message shows currentItem, queues the next tick five seconds
	     * later, then advances the index.
	     */
	    @SuppressLint("HandlerLeak")
		class TaggleHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {
				// Smooth-scrolls to the stored index; if that is a wrap page, onPageSelected
				// redirects it.
				mPager.setCurrentItem(currentItem);
				taggletHandler.sleep(5000);
				// A value of views1.size() or more restarts at 1, and anything lower advances by
				// one. With 5 views, 4 becomes 5, and 5 becomes 1.
				if(currentItem >= views1.size()){
					currentItem = 1;
				} else {
					currentItem++;
				}
			}
			
			public void sleep(long delayMillis) {
				// Drops any pending tick before queuing a new one, so repeated calls leave a
				// single message and restart the interval.
				this.removeMessages(0);
				sendMessageDelayed(obtainMessage(0), delayMillis);
			}
		}
}
