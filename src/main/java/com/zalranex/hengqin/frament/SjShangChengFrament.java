package com.zalranex.hengqin.frament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShangPingInfoActivity;
import com.zalranex.hengqin.activity.TouPiaoWebActivity;
import com.zalranex.hengqin.adapter.MyAdAdapter;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Buzu;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPing;
import com.zalranex.hengqin.entry.ZhiFujuan;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;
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
 * Keeps all of its UI state in fields rather than in a saved Bundle, so the filters, page number
 * and loaded list start from their defaults whenever a new instance is created.
 */
public class SjShangChengFrament extends Fragment {

	/**
	 * Host activity captured in onAttach; every inflation, toast, SharePreferenceUtil read,
	 * Picasso load and dialog in this class uses it as its Context.
	 */
	private Activity activity;
	private View view1;
	private LinearLayout four_Layout;
	private ViewPager mPager;
	/**
	 * Dot indicator views, one per pager page and indexed the same way as the pages, so
	 * onPageSelected can color the dot at currentItem; initDot replaces this list.
	 */
	private List<ImageView> mImageViews;
	/**
	 * Banner ads parsed by getlunbo; its size decides which pager positions are the wrap pages in
	 * onPageSelected.
	 */
	private List<Ad> adList;
	/**
	 * Pager pages handed to MyAdAdapter; after a banner load it holds adList.size() + 2 inflated
	 * pages, one real page per ad plus a wrap page at each end.
	 */
	private ArrayList<View> views1;
	/**
	 * Pager index the autoplay handler shows next; it starts at 1 because index 0 is the wrap page
	 * that stands in front of the first ad.
	 */
	private int currentItem = 1;
	private TextView tv_zaixian;
	private TextView tv_zuce;
	private RelativeLayout rl_keduihuan;
	private RelativeLayout rl_all;
	private TextView tv_z;
	private TextView tv_y;
	private View v_z;
	private View v_y;
	/**
	 * Used both for registerApp and as PayReq.appId, so the two places always carry the same id.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID";
	private TextView tv_m;
	private Dialog mDialog;
	/**
	 * Counts onItemSelected callbacks from the category spinner s_1; while it is zero the callback
	 * only styles the row and does not reload the list.
	 */
	int kongzhi = 0;
	/**
	 * Same counter for the goods/coupon spinner s_2.
	 */
	int kongzhi1 = 0;
	/**
	 * Selected category id; null means all categories, in which case getlist leaves category_id
	 * out of the query.
	 */
	String type = null;
	/**
	 * Value sent as the type query parameter: "0" when the goods entry of s_2 is chosen, "1" for
	 * the coupon entry.
	 */
	String type1 = "0";
	/**
	 * One-based page for getlist; filter changes reset it to 1, the more button adds 1, and a
	 * failed request takes it back by 1 if it is above 1.
	 */
	int p = 1;
	private RelativeLayout rl_paixu;
	private RelativeLayout rl_banner;
	private LinearLayout ll_all;
	private Spinner s_1;
	private Spinner s_2;
	/**
	 * Sort direction, either "desc" or "asc"; getlist turns it into sort=id%20desc or
	 * sort=id%20asc.
	 */
	String order = "desc";
	private LinearLayout ll_left;
	private LinearLayout ll_right;
	/**
	 * Screen width in pixels, read in initview and used to size the grid cards in getlist.
	 */
	int width;
	int height;
	/**
	 * List endpoint path that ends with '?', so getlist appends "token=" straight after it; the
	 * two tab clicks switch it between the plain list and the enough list.
	 */
	private String urls="Goods/lists?";
	/**
	 * Every product loaded since the last page-1 reload; cleared on page 1 and extended with each
	 * further page.
	 */
	List<ShangPing> list=new ArrayList<>();
	/**
	 * WeChat SDK handle created and registered in onCreateView and used to send the PayReq objects
	 * built after a top-up order.
	 */
	IWXAPI msgApi;
	/**
	 * Stores the activity before onCreateView runs, so the view setup and requests can use it as
	 * their Context.
	 */
	@Override
	public void onAttach(Activity ac) {
		super.onAttach(ac);
		this.activity = ac;
	}

	/**
	 * Autoplay driver for the banner: each message shows currentItem, posts the next message five
	 * seconds later, and moves currentItem on, wrapping back to 1.
	 */
	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Example with 3 ads: views1 has 5 pages (0 to 4); currentItem runs 1, 2, 3, 4, and
			// when the pager reaches page 4 onPageSelected moves it to page 1 and rewrites
			// currentItem.
			mPager.setCurrentItem(currentItem);
			// Re-arming before the counter moves keeps the loop going for as long as the view
			// exists; onDestroyView removes the pending message to stop it.
			taggletHandler.sleep(5000);
			// Uses views1.size() as the upper bound, so the counter can reach the trailing wrap
			// page before being set back to 1.
			if ((currentItem) >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		/**
		 * Removing message 0 first means at most one autoplay message is pending, however often
		 * sleep is called.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that built the
	 * fragment, normally the main thread, which makes its pager calls run there.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();
	/**
	 * Static flag checked in onCreateView: when true, the vote prompt is shown once and the flag
	 * is cleared so later views skip it.
	 */
	public static boolean iscan=false;
	/**
	 * Binds views, registers with the WeChat SDK, starts the banner, category and list requests,
	 * and registers the payment receiver; the list itself is loaded from setUserVisibleHint.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout_ attributes of the root element are not
		// applied against a parent here.
		View server_view = inflater.inflate(R.layout.sj_shancghengfragment,
				null);
		// Must run before the requests below, because their callbacks write into the views and
		// collections that initview sets up.
		initview(server_view);
		
		// Registration happens before any PayReq can be sent from the redeem flow.
		msgApi = WXAPIFactory.createWXAPI(activity, null);
		msgApi.registerApp(APP_ID);
		// Currently a no-op.
		initData();
		getlunbo();
		getfenlei();
		// Receiver registered with LocalBroadcastManager, so only broadcasts sent inside this
		// app's process with action "wx.pay" reach paydh; onDestroyView unregisters it.
		IntentFilter filter = new IntentFilter("wx.pay");
		LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter);
		// The flag is cleared right after showing the dialog so it appears only once.
		if(iscan){
			showtoupiao(activity);
			iscan=false;
		}
		return server_view;

	}
	/**
	 * Tears down in the reverse order of setup: stops the autoplay loop, then drops the receiver
	 * registered in onCreateView.
	 */
	@Override
	public void onDestroyView() {
		// Without this the pending message would keep calling setCurrentItem on a pager whose view
		// is gone.
		taggletHandler.removeMessages(0);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}
	//投票提示
	public void showtoupiao(Context cont){
		// Vote prompt: an empty AlertDialog whose window gets a custom layout with one confirm
		// button.
		final Dialog dia=new AlertDialog.Builder(cont).create();
		View view=LayoutInflater.from(cont).inflate(R.layout.dialog_toupiao, null);
		
		// The custom view is set after show(), when the dialog window exists, so it replaces the
		// whole window content.
		dia.show();
		dia.getWindow().setContentView(view);
		Button bt_yes=(Button) view.findViewById(R.id.bt_yes);
		// Confirm closes the dialog before starting TouPiaoWebActivity, so the dialog does not
		// stay behind the new screen.
		bt_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dia.dismiss();
				Intent in=new Intent(activity,TouPiaoWebActivity.class);
				startActivity(in);
			}
		});
	}
	/**
	 * Id of the product last sent to the order endpoint; the redeem handlers set it before
	 * ordering, and paydh re-submits it when the "wx.pay" broadcast arrives.
	 */
	String goods_ids=null;
	/**
	 * Re-sends the order for goods_ids with verify=0 and an empty code, shows the loading dialog
	 * while it runs, and toasts the server message whatever code comes back.
	 */
	private void paydh() {
		RequestParams params=new RequestParams();	
		// Signing scheme shared by every request in this class: timestamp is the current epoch
		// time in milliseconds as a decimal string, and token is md5(secret + timestamp) as 32
		// lowercase hex digits.
		String times = new Date().getTime() + "";
		String strs="YOUR_API_SECRET";
		String md5=md5(strs+times);
		HttpUtils http=new HttpUtils();
		http.send(HttpMethod.GET,"http://shop.example:7080/"+"Order/add?token="+md5+
				"&timestamp="+times+"&user_token="
				+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
				new SharePreferenceUtil(activity).getUid()+"&mobile="+
				new SharePreferenceUtil(activity).getPhone()+"&goods_id="+goods_ids+"&verify=0&code="
				, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRoundProcessDialog(activity);
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.e("add", responseInfo.result);
						
						try {
							// A reply that is not valid JSON, or has no msg, throws here and is
							// ignored, so the user sees no message.
							RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
							int code=base.getCode();
							Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
						
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
					}
				});
		
	}

	/**
	 * Fires paydh for each received "wx.pay" broadcast; it runs on the main thread, which is where
	 * paydh shows its dialog and toast.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			paydh();
			
		}
	};
	//判断是不是跟用户交互
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible to the user, both counters are refreshed and the
		// list is reloaded from page 1 with the current filters.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getzaixian();
			getzuce();
			// Resets paging so getlist clears both columns and the accumulated list before adding
			// the reply.
			p=1;
			getlist();
		}
	}
//获取用户注册数
	private void getzuce() {
		// Fetches the registered user total and writes the data string of a 1000 reply into
		// tv_zuce; other codes only toast the server message, and network failures are ignored.
		String times=new Date().getTime()+"";
		String strs = "YOUR_API_SECRET";
		String md5 = md5(strs + times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpMethod.GET, "http://shop.example:7080/"+"User/total?token="+md5+
				"&timestamp="+times+"&user_token="
				+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
				new SharePreferenceUtil(activity).getUid(), params, new RequestCallBack<String>() {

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
						try {
							RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
							// The data field is shown as it comes; no number formatting is
							// applied.
							if(base.getCode()==1000){
								tv_zuce.setText(base.getData());
							}else{
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	//获取用户在线数
	private void getzaixian() {
		// Fetches the online user count into tv_zaixian with the same signing and parsing as
		// getzuce.
		String times=new Date().getTime()+"";
		String strs = "YOUR_API_SECRET";
		String md5 = md5(strs + times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpMethod.GET, "http://shop.example:7080/"+"User/online?token="+md5+
				"&timestamp="+times+"&user_token="
				+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
				new SharePreferenceUtil(activity).getUid(), params, new RequestCallBack<String>() {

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
						try {
							RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
							if(base.getCode()==1000){
								tv_zaixian.setText(base.getData());
							}else if(base.getCode()==1001){
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
								new SharePreferenceUtil(activity).setIsBaocun("");
							}else{
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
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
	 * Finds every view, wires the sort, tab and more listeners, sets up the goods/coupon spinner,
	 * prepares the banner collections and starts the autoplay timer; onCreateView calls it once
	 * per view.
	 */
	@SuppressWarnings("deprecation")
	private void initview(View view){
		rl_banner=(RelativeLayout) view.findViewById(R.id.rl_banner);
		tv_zuce=(TextView) view.findViewById(R.id.tv_zuce);
		tv_zaixian=(TextView) view.findViewById(R.id.tv_zaixian);
		rl_keduihuan=(RelativeLayout) view.findViewById(R.id.rl_keduihuan);
		rl_all=(RelativeLayout) view.findViewById(R.id.rl_all);
		tv_z=(TextView) view.findViewById(R.id.tv_z);
		tv_y=(TextView) view.findViewById(R.id.tv_y);
		v_z=view.findViewById(R.id.v_z);
		v_y=view.findViewById(R.id.v_y);
		ll_all=(LinearLayout) view.findViewById(R.id.ll_all);
		ll_left=(LinearLayout) view.findViewById(R.id.ll_left);
		ll_right=(LinearLayout) view.findViewById(R.id.ll_right);
		
		rl_paixu=(RelativeLayout) view.findViewById(R.id.rl_paixu);
		// Tapping the sort bar flips order between desc and asc and reloads from page 1.
		rl_paixu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if (order.equals("desc")) {
					order = "asc";
				}else {
					order = "desc";
				}
				p=1;
				getlist();
			}
		});
		// s_2 has to be bound here because initdataqingzeng, called next, sets its adapter.
		s_1=(Spinner) view.findViewById(R.id.s_1);
		s_2=(Spinner) view.findViewById(R.id.s_2);
		
		initdataqingzeng();
		// The banner collections are created here, before getlunbo's reply adds pages and dots to
		// them.
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) view.findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) view
				.findViewById(R.id.ll_add_four);
		// First autoplay tick comes two seconds after the view is built; from then on
		// TaggleHandler re-arms itself every five seconds.
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);	
		
		// width feeds the card sizing in getlist; height is stored alongside it.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width= dm.widthPixels;
		height = dm.heightPixels;
		// "All" tab: colors its label and underline as selected, restores the other tab, points
		// urls at the full list and reloads page 1.
		rl_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_z.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv_y.setTextColor(getResources().getColor(R.color.black));
				v_z.setVisibility(View.VISIBLE);
				v_y.setVisibility(View.INVISIBLE);
				urls="Goods/lists?";
				p=1;
				getlist();
			}
		});
		// "Redeemable" tab mirrors the all tab but points urls at Goods/enough? before reloading
		// page 1.
		rl_keduihuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_y.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv_z.setTextColor(getResources().getColor(R.color.black));
				v_y.setVisibility(View.VISIBLE);
				v_z.setVisibility(View.INVISIBLE);
				urls="Goods/enough?";
				p=1;
				getlist();
			}
		});
		tv_m=(TextView) view.findViewById(R.id.tv_m);
		// The more button loads the next page; getlist appends its items below the current ones
		// because p is then above 1.
		tv_m.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// p is raised before the request; getlist's onFailure lowers it again so the next
				// tap asks for the same page.
				p++;
				getlist();
			}
		});
		// A local width is read again here for the banner; it equals the field width set a few
		// lines above.
		DisplayMetrics dmm = getResources().getDisplayMetrics();  
		int width=dmm.widthPixels;  
		setwidth2(rl_banner,width);
	}
	/**
	 * Gives the banner a height of 44 per 100 of the screen width, using integer division first:
	 * width 1080 gives 1080 / 100 = 10, then 10 * 44 = 440 pixels high.
	 */
	private void setwidth2(RelativeLayout view,int width) {
		LayoutParams laParams=view.getLayoutParams();
		laParams.height=(width/100)*44;
		laParams.width=width;
		view.setLayoutParams(laParams);
	}
	/**
	 * Converts dp to pixels with rounding: density 3.0 and 30 dp give 30 * 3.0 + 0.5 = 90.5,
	 * truncated to 90.
	 */
	public static int dip2px(Context context, float dipValue) { 
	    float scale = context.getResources().getDisplayMetrics().density; 
	    return (int) (dipValue * scale + 0.5f); 
	} 
	/**
	 * Applies only the width to the card's layout params; the height argument is not read.
	 */
	private void setwidth2(LinearLayout view,int width,int height) {
		LayoutParams laParams=view.getLayoutParams();
		laParams.width=width;
		view.setLayoutParams(laParams);
	}
	/**
	 * Makes the image square with the given side in pixels.
	 */
	private void setwidth(ImageView view,int width) {
		LayoutParams laParams=view.getLayoutParams();
		laParams.height=width;
		laParams.width=width;
		view.setLayoutParams(laParams);
	}
	//初始化控件
	private void initdataqingzeng(){
		// Builds the goods/coupon spinner: position 0 is the goods entry and position 1 the coupon
		// entry, each a one-key map shown through SimpleAdapter.
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 ;
		map2= new HashMap<String, Object>();
		map2.put("text","商品");
		datas.add(map2);
		Map<String, Object> map ;
		map= new HashMap<String, Object>();
		map.put("text","优惠券");
		datas.add(map);
		
		
		SimpleAdapter simpleAdaptera= new SimpleAdapter(activity, datas,
				R.layout.activity_item, new String[]{"text"},
				new int[]{R.id.textView1});
		// Setting the adapter leads the Spinner to report its initial selection once, which is the
		// callback that kongzhi1 lets pass without reloading.
		s_2.setAdapter(simpleAdaptera);
		s_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				Spinner spinner = (Spinner) parent;
				try {
				// The selected row's text is restyled on every callback; position 0 gets the
				// home_b_no color and the other entry black, both at 15sp on white.
				if (position == 0) {
					TextView tv1 = ((TextView) (view));
					//字体颜色
					tv1.setTextColor(getResources().getColor(R.color.home_b_no));
					//字体大小
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,15);
					//背景色
					tv1.setBackgroundColor(getResources().getColor(R.color.white));
				}else {
					// 字体颜色
					TextView tv1 = ((TextView) (view));
					tv1.setTextColor(getResources().getColor(R.color.black));
					// 字体大小
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,15);
					// 背景色
					tv1.setBackgroundColor(getResources().getColor(R.color.white));
				}

				// Skips the reload on the first callback only; from the second one on, each
				// selection changes type1 and reloads page 1.
				if (kongzhi1 != 0) {
					// The item is a one-entry HashMap whose toString is "{text=...}", so
					// substring(6, length - 1) drops "{text=" and the closing brace: "{text=商品}"
					// becomes "商品".
					if (spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1)
							.equals("商品")) {
						type1="0";
						p=1;
						getlist();
					}else {
						// 字体颜色
						TextView tv1 = ((TextView) (view));
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						// 字体大小
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,15);
						// 背景色
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
						// Coupon entry: the row keeps the home_b_no color, and the list reloads
						// with type=1 from page 1.
						type1="1";
						p=1;
						getlist();
					}
				}

				// Counted at the end so the first callback, with the counter at 0, never reaches
				// the reload.
				kongzhi1++;
				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	//商品列表接口
	private void getlist() {
		// Builds the optional filters: category_id only when a category is chosen, and sort from
		// the order field.
		String te="";
		if(type!=null){
			te="&category_id="+type;
		}
		String aa="";
		if(order.equals("desc")){
			aa="&sort=id%20desc";
		}else{
			aa="&sort=id%20asc";
		}
		String times = new Date().getTime()+"";
		String strs = "YOUR_API_SECRET";
		String md5 = md5(strs+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Example query with urls "Goods/lists?", p = 2, no category, type1 "0" and order "desc":
		// Goods/lists?token=...&timestamp=...&user_token=...&uid=...&page=2&type=0&sort=id%20desc.
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"
				+urls+"token=" + md5 +
				"&timestamp=" + times + "&user_token="
				+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
				new SharePreferenceUtil(activity).getUid()+ "&page="
		        +p+te+"&type="+type1+aa,params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Undoes the increment made by the more button, so a failed page 3 request
						// leaves p at 2 and the next tap asks for page 3 again; page 1 is never
						// lowered.
						if (p > 1) {
							p--;
						}
					
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("list", arg0.result);
						try {
							RetBase base = JSON.parseObject(arg0.result,RetBase.class);
							int code = base.getCode();
							if (code == 1000) {
								// The data string is parsed as Ad to reach its list field, which
								// itself holds a JSON array of products as a string.
								Ad data=JSON.parseObject(base.getData(),Ad.class);
								String aa = data.getList();
								// A list string of 10 characters or fewer is handled as having no
								// products and goes to the else branch below.
								if(aa.length()>10){
									// Columns and the accumulated list are cleared only on page 1,
									// so pages after it are appended.
									if(p==1){
										ll_left.removeAllViews();
										ll_right.removeAllViews();
										list.clear();
									}
									// listlinshi holds only this page's products for laying out
									// cards, while list keeps them added to everything loaded
									// earlier.
									final List<ShangPing> listlinshi = new ArrayList<>();
									list.addAll(JSON.parseArray(data.getList(), ShangPing.class));
									listlinshi.addAll(JSON.parseArray(data.getList(), ShangPing.class));
									for (int i = 0; i < listlinshi.size(); i++) {
										final ShangPing sp=listlinshi.get(i);
										// Even indices go to the left column and odd ones to the
										// right: items 0, 2 and 4 go left, 1 and 3 go right.
										if(i%2==0){
											final View view=View.inflate(activity, R.layout.shangping_item, null);
											final ImageView iv_icon=(ImageView) view.findViewById(R.id.iv_shang);
											TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
											TextView tv_price=(TextView) view.findViewById(R.id.tv_price);
											final LinearLayout ll_all=(LinearLayout) view.findViewById(R.id.ll_all);
											Button tv_news=(Button) view.findViewById(R.id.tv_news);
											// Card sizing with width 1080 and density 3.0: 30 dp
											// is 90 px, so the column is (1080 - 90) / 2 = 495 px
											// wide and the square image is 495 - 45 = 450 px.
											setwidth(iv_icon, ((width-dip2px(activity, 30))/2)-dip2px(activity, 15));
											setwidth2(ll_all, (width-dip2px(activity, 30))/2, ((width-dip2px(activity, 30))/2)+dip2px(activity, 50));
											
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 "+sp.getScore());
											// The cover path from the server is appended directly
											// to the host, so it is expected to start with a
											// slash.
											Picasso.with(activity).load("http://shop.example:7080"+sp.getCover_path()).into(iv_icon);
											
											// Tapping the card opens the product detail screen
											// with the product id and its uid as extras.
											ll_all.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													Intent in=new Intent(activity,ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});
											
											// Redeem button: first reads the user's score, then
											// takes the SMS-confirmed path when the score covers
											// the price, otherwise orders straight away without a
											// code.
											tv_news.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													
													//判断用户积分
													String times = new Date().getTime()+"";
													String strs = "YOUR_API_SECRET";
													String md5 = md5(strs+times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													// type=1 and page=1 are fixed query values for the
													// score request.
													http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"
															+"User/score?token=" + md5 +
															"&timestamp=" + times + "&user_token="
															+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
															new SharePreferenceUtil(activity).getUid()+ "&type=1&page=1",params,new RequestCallBack<String>() {
																@Override
																public void onFailure(HttpException arg0, String arg1) {
																
																}
																@Override
																public void onLoading(long total, long current,
																		boolean isUploading) {
																}
																@Override
																public void onStart() {

																}
																
																
																@Override
																public void onSuccess(ResponseInfo<String> arg0) {
																		Log.e("jifen", arg0.result);
																	try {
																		RetBase base = JSON.parseObject(arg0.result,RetBase.class);
																		int code = base.getCode();
																		if (code == 1000) {
																			Ad data=JSON.parseObject(base.getData(),Ad.class);
																			// zong is the user's total score and xz the product
																			// price; a value that does not parse as an int
																			// throws, and the catch below drops it without a
																			// message.
																			int zong=Integer.parseInt(data.getScore());
																			int xz=Integer.parseInt(sp.getScore());
																			// Equal scores count as enough: a score of 500
																			// against a price of 500 opens the SMS popup.
																			if(zong>=xz){
																				View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_duihuan,null);
																				// Full-screen focusable popup that holds the phone
																				// number hint, the code field, the send-code button
																				// and the confirm button.
																				final PopupWindow popupWindow = new PopupWindow(contentView,
																						LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
																				ImageView iv_off=(ImageView) contentView.findViewById(R.id.iv_off);
																				TextView tv_tishi=(TextView) contentView.findViewById(R.id.tv_tishi);
																				EditText et_sms=(EditText) contentView.findViewById(R.id.et_sms);
																				TextView tv_time=(TextView) contentView.findViewById(R.id.tv_time);
																				Button bt_yes=(Button) contentView.findViewById(R.id.bt_yes);
																				// Tells the user which stored phone number the code
																				// will be sent to.
																				tv_tishi.setText("我们将向你"+new SharePreferenceUtil(activity).getPhone()+"的手机号发送一条验证短信");
																				iv_off.setOnClickListener(new OnClickListener() {
																					
																					@Override
																					public void onClick(View v) {
																						popupWindow.dismiss();
																					}
																				});
																				// Sends an SMS code to the stored phone number; the
																				// reply message is toasted whatever its code.
																				tv_time.setOnClickListener(new OnClickListener() {
																					
																					@Override
																					public void onClick(View arg0) {
																						RequestParams params=new RequestParams();	
																						String times = new Date().getTime() + "";
																						String strs="YOUR_API_SECRET";
																						String md5=md5(strs+times);
																						HttpUtils http=new HttpUtils();
																						http.send(HttpMethod.GET,"http://shop.example:7080/"+"Index/sms?token="+md5+
																								"&timestamp="+times+"&mobile="+
																								new SharePreferenceUtil(activity).getPhone()+"&type="+1
																								, params, new RequestCallBack<String>() {

																									@Override
																									public void onStart() {
																										showRoundProcessDialog(activity);
																										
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
																											RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																											int code = base.getCode();
																											// Only a 1000 reply starts a 60-second countdown on
																											// the send button, which disables it until the
																											// countdown finishes.
																											if (code == 1000) {
																												TextView mButton = tv_time;
																												MyCount mc = new MyCount(60000, 1000, mButton);
																												mc.start();
																											}
																											Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																										} catch (Exception e) {
																										}
																									}

																									@Override
																									public void onFailure(HttpException error, String msg) {
																										dissRoundProcessDialog();
																										
																									}
																								});
																					
																					}
																				});
																				// Confirm submits the order with the typed code and
																				// verify=1.
																				bt_yes.setOnClickListener(new OnClickListener() {
																					
																					@Override
																					public void onClick(View arg0) {
																						// An empty code field only toasts a prompt; no
																						// request is sent.
																						if(et_sms.getText().toString().isEmpty()){
																							Toast.makeText(activity, "请先填写验证码", Toast.LENGTH_SHORT).show();
																						}else{
																							RequestParams params=new RequestParams();	
																							String times = new Date().getTime() + "";
																							String strs="YOUR_API_SECRET";
																							String md5=md5(strs+times);
																							// Recorded before sending so a later "wx.pay"
																							// broadcast makes paydh re-submit this product.
																							goods_ids=sp.getId();
																							HttpUtils http=new HttpUtils();
																							http.send(HttpMethod.GET,"http://shop.example:7080/"+"Order/add?token="+md5+
																									"&timestamp="+times+"&user_token="
																									+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
																									new SharePreferenceUtil(activity).getUid()+"&mobile="+
																									new SharePreferenceUtil(activity).getPhone()+"&code="+et_sms.getText().toString()+
																									"&goods_id="+sp.getId()+"&verify=1"
																									, params, new RequestCallBack<String>() {

																										@Override
																										public void onStart() {
																											showRoundProcessDialog(activity);
																										}
																										@Override
																										public void onLoading(long total, long current,
																												boolean isUploading) {
																										}

																										@Override
																										public void onSuccess(ResponseInfo<String> responseInfo) {
																											dissRoundProcessDialog();
																											Log.e("add", responseInfo.result);
																											
																											try {
																												RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																												// On success the message is shown and the popup
																												// closed.
																												if(base.getCode()==1000){
																													Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																													popupWindow.dismiss();
																												}else if(base.getCode()==1011){
																													popupWindow.dismiss();
																													final Buzu bz=JSON.parseObject(base.getData(), Buzu.class);
																													AlertDialog.Builder builder =new AlertDialog.Builder(activity);
																													builder.setTitle("积分不足，是否需要补充积分");
																													// Position 0 is confirm and starts the top-up;
																													// position 1 falls to the default branch and does
																													// nothing more.
																													builder.setItems(new String[]{"      确定","      取消"},
																															new DialogInterface.OnClickListener() {
																														
																														@Override
																														public void onClick(DialogInterface dialog,
																																int which) {
																															switch (which) {
																															case 0:
																																
																																String times = new Date().getTime()+"";
																																String strs = "YOUR_API_SECRET";
																																String md5 = md5(strs + times);
																																RequestParams params = new RequestParams();
																																// Unlike the other requests, the top-up is a POST
																																// and carries the token, timestamp and ids as body
																																// parameters.
																																params.addBodyParameter("token", md5);
																																params.addBodyParameter("timestamp", times);
																																params.addBodyParameter("user_token", new SharePreferenceUtil(activity).getIsLogin());
																																params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
																																params.addBodyParameter("pay", "Wxpay");
																																params.addBodyParameter("type", "5");
																																params.addBodyParameter("trade_type", "APP");
																																params.addBodyParameter("total_fee", bz.getScore()+"");
																																HttpUtils http = new HttpUtils();
																																http.send(HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {

																																@Override
																																public void onStart() {
																																		showRoundProcessDialog(activity);
																																}

																																@Override
																																public void onLoading(long total, long current,
																																		boolean isUploading) {
																																		
																																}

																																@Override
																																public void onSuccess(ResponseInfo<String> responseInfo) {
																																	Log.e("list", responseInfo.result);
																																	dissRoundProcessDialog();
																																	try {
																																		RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																																		int code = base.getCode();
																																		if (code == 1000) {
																																			Log.e("list", base.getData());
																																			// The prepay fields from the reply are copied into
																																			// the SDK's PayReq, with packageValue fixed to
																																			// "Sign=WXPay" and appId taken from APP_ID.
																																			ZhiFujuan zf=JSON.parseObject(base.getData(), ZhiFujuan.class);
																																			PayReq request = new PayReq();
																																			request.appId = APP_ID;
																																			request.partnerId = zf.getMch_id();
																																			request.prepayId = zf.getPrepay_id();
																																			request.packageValue = "Sign=WXPay";
																																			request.nonceStr = zf.getNonce_str();
																																			request.timeStamp = zf.getTimestamp();
																																			request.sign = zf.getSign();
																																			// Hands the request to the WeChat SDK; no result is
																																			// read here.
																																			msgApi.sendReq(request);
																																		}
																																	} catch (Exception e) {
																																		// A parse failure on the reply, or any exception
																																		// while building the request, shows a payment failed
																																		// toast.
																																		Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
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
																													// The dialog cannot be cancelled with back or an
																													// outside tap, so one of the two items has to be
																													// chosen.
																													builder.setCancelable(false);
																													builder.create().show();
																												}else{
																													Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																													
																												}
																											} catch (Exception e) {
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
																				// 需要设置一下此参数，点击外边可消失
																				popupWindow.setBackgroundDrawable(new BitmapDrawable());
																				// 设置点击窗口外边窗口消失
																				popupWindow.setFocusable(true);
																				popupWindow.setOutsideTouchable(true);
																				// Anchored through tv_m's window; with MATCH_PARENT
																				// for both sizes it covers the screen whatever the
																				// gravity.
																				popupWindow.showAtLocation(tv_m,Gravity.BOTTOM|Gravity.RIGHT,0,0);
																			}else{
																				// Score below the price: the order goes out at once
																				// with verify=0 and an empty code, and a 1011 reply
																				// leads to the same top-up dialog; no popup exists
																				// in this branch to close.
																				RequestParams params=new RequestParams();	
																				String times = new Date().getTime() + "";
																				String strs="YOUR_API_SECRET";
																				String md5=md5(strs+times);
																				// Set here as well, so a "wx.pay" broadcast after a
																				// top-up re-submits this product.
																				goods_ids=sp.getId();
																				HttpUtils http=new HttpUtils();
																				http.send(HttpMethod.GET,"http://shop.example:7080/"+"Order/add?token="+md5+
																						"&timestamp="+times+"&user_token="
																						+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
																						new SharePreferenceUtil(activity).getUid()+"&mobile="+
																						new SharePreferenceUtil(activity).getPhone()+"&code="+
																						"&goods_id="+sp.getId()+"&verify=0"
																						, params, new RequestCallBack<String>() {

																							@Override
																							public void onStart() {
																								showRoundProcessDialog(activity);
																							}
																							@Override
																							public void onLoading(long total, long current,
																									boolean isUploading) {
																							}

																							@Override
																							public void onSuccess(ResponseInfo<String> responseInfo) {
																								dissRoundProcessDialog();
																								Log.e("add", responseInfo.result);
																								
																								try {
																									RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																									if(base.getCode()==1000){
																										Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																									}else if(base.getCode()==1011){
																										final Buzu bz=JSON.parseObject(base.getData(), Buzu.class);
																										AlertDialog.Builder builder =new AlertDialog.Builder(activity);
																										builder.setTitle("积分不足，是否需要补充积分");
																										builder.setItems(new String[]{"      确定","      取消"},
																												new DialogInterface.OnClickListener() {
																											
																											@Override
																											public void onClick(DialogInterface dialog,
																													int which) {
																												switch (which) {
																												case 0:
																													
																													String times = new Date().getTime()+"";
																													String strs = "YOUR_API_SECRET";
																													String md5 = md5(strs + times);
																													RequestParams params = new RequestParams();
																													params.addBodyParameter("token", md5);
																													params.addBodyParameter("timestamp", times);
																													params.addBodyParameter("user_token", new SharePreferenceUtil(activity).getIsLogin());
																													params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
																													params.addBodyParameter("pay", "Wxpay");
																													params.addBodyParameter("type", "5");
																													params.addBodyParameter("trade_type", "APP");
																													params.addBodyParameter("total_fee", bz.getScore()+"");
																													HttpUtils http = new HttpUtils();
																													http.send(HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {

																													@Override
																													public void onStart() {
																															showRoundProcessDialog(activity);
																													}

																													@Override
																													public void onLoading(long total, long current,
																															boolean isUploading) {
																															
																													}

																													@Override
																													public void onSuccess(ResponseInfo<String> responseInfo) {
																														Log.e("list", responseInfo.result);
																														dissRoundProcessDialog();
																														try {
																															RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																															int code = base.getCode();
																															if (code == 1000) {
																																Log.e("list", base.getData());
																																ZhiFujuan zf=JSON.parseObject(base.getData(), ZhiFujuan.class);
																																PayReq request = new PayReq();
																																request.appId = APP_ID;
																																request.partnerId = zf.getMch_id();
																																request.prepayId = zf.getPrepay_id();
																																request.packageValue = "Sign=WXPay";
																																request.nonceStr = zf.getNonce_str();
																																request.timeStamp = zf.getTimestamp();
																																request.sign = zf.getSign();
																																msgApi.sendReq(request);
																															}
																														} catch (Exception e) {
																															Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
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
																										Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																										
																									}
																								} catch (Exception e) {
																								}
																							}

																							@Override
																							public void onFailure(HttpException error, String msg) {
																								dissRoundProcessDialog();
																								
																							}
																						});
																			}
																		}else{
																			// Any code other than 1000 from the score request is
																			// only toasted; redemption stops there.
																			Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																		}
																	} catch (Exception e) {
																	}
																}
															});
												}
											});
											
											// Left column gets the even-indexed cards.
											ll_left.addView(view);
										}else{
											// Right column card for odd indices; the block below
											// repeats the left card's sizing, detail link and
											// redeem flow line for line, so a change to one has to
											// be made in both.
											final View view=View.inflate(activity, R.layout.shangping_item, null);
											final ImageView iv_icon=(ImageView) view.findViewById(R.id.iv_shang);
											TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
											TextView tv_price=(TextView) view.findViewById(R.id.tv_price);
											final LinearLayout ll_all=(LinearLayout) view.findViewById(R.id.ll_all);
											Button tv_news=(Button) view.findViewById(R.id.tv_news);
											setwidth(iv_icon, ((width-dip2px(activity, 30))/2)-dip2px(activity, 15));
											setwidth2(ll_all, (width-dip2px(activity, 30))/2, ((width-dip2px(activity, 30))/2)+dip2px(activity, 50));
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 "+sp.getScore());
											Picasso.with(activity).load("http://shop.example:7080"+sp.getCover_path()).into(iv_icon);
											
											ll_all.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													Intent in=new Intent(activity,ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});
											// Same score check and redeem flow as the left
											// column's button, bound to this card's product sp.
											tv_news.setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													
													//判断用户积分
													String times = new Date().getTime()+"";
													String strs = "YOUR_API_SECRET";
													String md5 = md5(strs+times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"
															+"User/score?token=" + md5 +
															"&timestamp=" + times + "&user_token="
															+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
															new SharePreferenceUtil(activity).getUid()+ "&type=1&page=1",params,new RequestCallBack<String>() {
																@Override
																public void onFailure(HttpException arg0, String arg1) {
																
																}
																@Override
																public void onLoading(long total, long current,
																		boolean isUploading) {
																}
																@Override
																public void onStart() {

																}
																
																
																@Override
																public void onSuccess(ResponseInfo<String> arg0) {
																		Log.e("jifen", arg0.result);
																	try {
																		RetBase base = JSON.parseObject(arg0.result,RetBase.class);
																		int code = base.getCode();
																		if (code == 1000) {
																			Ad data=JSON.parseObject(base.getData(),Ad.class);
																			int zong=Integer.parseInt(data.getScore());
																			int xz=Integer.parseInt(sp.getScore());
																			// Same rule as the left column: a score equal to or
																			// above the price opens the SMS popup, otherwise the
																			// order is sent without a code.
																			if(zong>=xz){
																				View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_duihuan,null);
																				final PopupWindow popupWindow = new PopupWindow(contentView,
																						LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
																				ImageView iv_off=(ImageView) contentView.findViewById(R.id.iv_off);
																				TextView tv_tishi=(TextView) contentView.findViewById(R.id.tv_tishi);
																				EditText et_sms=(EditText) contentView.findViewById(R.id.et_sms);
																				TextView tv_time=(TextView) contentView.findViewById(R.id.tv_time);
																				Button bt_yes=(Button) contentView.findViewById(R.id.bt_yes);
																				tv_tishi.setText("我们将向你"+new SharePreferenceUtil(activity).getPhone()+"的手机号发送一条验证短信");
																				iv_off.setOnClickListener(new OnClickListener() {
																					
																					@Override
																					public void onClick(View v) {
																						popupWindow.dismiss();
																					}
																				});
																				tv_time.setOnClickListener(new OnClickListener() {
																					
																					@Override
																					public void onClick(View arg0) {
																						RequestParams params=new RequestParams();	
																						String times = new Date().getTime() + "";
																						String strs="YOUR_API_SECRET";
																						String md5=md5(strs+times);
																						HttpUtils http=new HttpUtils();
																						http.send(HttpMethod.GET,"http://shop.example:7080/"+"Index/sms?token="+md5+
																								"&timestamp="+times+"&mobile="+
																								new SharePreferenceUtil(activity).getPhone()+"&type="+1
																								, params, new RequestCallBack<String>() {

																									@Override
																									public void onStart() {
																										showRoundProcessDialog(activity);
																										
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
																											RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																											int code = base.getCode();
																											if (code == 1000) {
																												TextView mButton = tv_time;
																												MyCount mc = new MyCount(60000, 1000, mButton);
																												mc.start();
																											}
																											Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																										} catch (Exception e) {
																										}
																									}

																									@Override
																									public void onFailure(HttpException error, String msg) {
																										dissRoundProcessDialog();
																										
																									}
																								});
																					
																					}
																				});
																				// Confirm in the right-column popup, sending the
																				// typed code with verify=1 exactly as on the left.
																				bt_yes.setOnClickListener(new OnClickListener() {
																					
																					@Override
																					public void onClick(View arg0) {
																						if(et_sms.getText().toString().isEmpty()){
																							Toast.makeText(activity, "请先填写验证码", Toast.LENGTH_SHORT).show();
																						}else{
																							RequestParams params=new RequestParams();	
																							String times = new Date().getTime() + "";
																							String strs="YOUR_API_SECRET";
																							String md5=md5(strs+times);
																							goods_ids=sp.getId();
																							HttpUtils http=new HttpUtils();
																							http.send(HttpMethod.GET,"http://shop.example:7080/"+"Order/add?token="+md5+
																									"&timestamp="+times+"&user_token="
																									+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
																									new SharePreferenceUtil(activity).getUid()+"&mobile="+
																									new SharePreferenceUtil(activity).getPhone()+"&code="+et_sms.getText().toString()+
																									"&goods_id="+sp.getId()+"&verify=1"
																									, params, new RequestCallBack<String>() {

																										@Override
																										public void onStart() {
																											showRoundProcessDialog(activity);
																										}
																										@Override
																										public void onLoading(long total, long current,
																												boolean isUploading) {
																										}

																										@Override
																										public void onSuccess(ResponseInfo<String> responseInfo) {
																											dissRoundProcessDialog();
																											Log.e("add", responseInfo.result);
																											try {
																												RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																												if(base.getCode()==1000){
																													Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																													popupWindow.dismiss();
																												}else if(base.getCode()==1011){
																													popupWindow.dismiss();
																													final Buzu bz=JSON.parseObject(base.getData(), Buzu.class);
																													AlertDialog.Builder builder =new AlertDialog.Builder(activity);
																													builder.setTitle("积分不足，是否需要补充积分");
																													builder.setItems(new String[]{"      确定","      取消"},
																															new DialogInterface.OnClickListener() {
																														
																														@Override
																														public void onClick(DialogInterface dialog,
																																int which) {
																															switch (which) {
																															case 0:
																																
																																String times = new Date().getTime()+"";
																																String strs = "YOUR_API_SECRET";
																																String md5 = md5(strs + times);
																																RequestParams params = new RequestParams();
																																params.addBodyParameter("token", md5);
																																params.addBodyParameter("timestamp", times);
																																params.addBodyParameter("user_token", new SharePreferenceUtil(activity).getIsLogin());
																																params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
																																params.addBodyParameter("pay", "Wxpay");
																																params.addBodyParameter("type", "5");
																																params.addBodyParameter("trade_type", "APP");
																																params.addBodyParameter("total_fee", bz.getScore()+"");
																																HttpUtils http = new HttpUtils();
																																http.send(HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {

																																@Override
																																public void onStart() {
																																		showRoundProcessDialog(activity);
																																}

																																@Override
																																public void onLoading(long total, long current,
																																		boolean isUploading) {
																																		
																																}

																																@Override
																																public void onSuccess(ResponseInfo<String> responseInfo) {
																																	Log.e("list", responseInfo.result);
																																	dissRoundProcessDialog();
																																	try {
																																		RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																																		int code = base.getCode();
																																		if (code == 1000) {
																																			Log.e("list", base.getData());
																																			ZhiFujuan zf=JSON.parseObject(base.getData(), ZhiFujuan.class);
																																			PayReq request = new PayReq();
																																			request.appId = APP_ID;
																																			request.partnerId = zf.getMch_id();
																																			request.prepayId = zf.getPrepay_id();
																																			request.packageValue = "Sign=WXPay";
																																			request.nonceStr = zf.getNonce_str();
																																			request.timeStamp = zf.getTimestamp();
																																			request.sign = zf.getSign();
																																			msgApi.sendReq(request);
																																		}
																																	} catch (Exception e) {
																																		Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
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
																													Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																													
																												}
																											} catch (Exception e) {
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
																				// 需要设置一下此参数，点击外边可消失
																				popupWindow.setBackgroundDrawable(new BitmapDrawable());
																				// 设置点击窗口外边窗口消失
																				popupWindow.setFocusable(true);
																				popupWindow.setOutsideTouchable(true);
																				popupWindow.showAtLocation(tv_m,Gravity.BOTTOM|Gravity.RIGHT,0,0);
																			}else{
																				// Direct order without verification when the score
																				// is short, the same as the left column's else
																				// branch.
																				RequestParams params=new RequestParams();	
																				String times = new Date().getTime() + "";
																				String strs="YOUR_API_SECRET";
																				String md5=md5(strs+times);
																				goods_ids=sp.getId();
																				HttpUtils http=new HttpUtils();
																				http.send(HttpMethod.GET,"http://shop.example:7080/"+"Order/add?token="+md5+
																						"&timestamp="+times+"&user_token="
																						+new SharePreferenceUtil(activity).getIsLogin()+"&uid="+
																						new SharePreferenceUtil(activity).getUid()+"&mobile="+
																						new SharePreferenceUtil(activity).getPhone()+"&code="+
																						"&goods_id="+sp.getId()+"&verify=0"
																						, params, new RequestCallBack<String>() {

																							@Override
																							public void onStart() {
																								showRoundProcessDialog(activity);
																							}
																							@Override
																							public void onLoading(long total, long current,
																									boolean isUploading) {
																							}

																							@Override
																							public void onSuccess(ResponseInfo<String> responseInfo) {
																								dissRoundProcessDialog();
																								Log.e("add", responseInfo.result);
																								try {
																									RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																									if(base.getCode()==1000){
																										Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																									}else if(base.getCode()==1011){
																										final Buzu bz=JSON.parseObject(base.getData(), Buzu.class);
																										AlertDialog.Builder builder =new AlertDialog.Builder(activity);
																										builder.setTitle("积分不足，是否需要补充积分");
																										builder.setItems(new String[]{"      确定","      取消"},
																												new DialogInterface.OnClickListener() {
																											
																											@Override
																											public void onClick(DialogInterface dialog,
																													int which) {
																												switch (which) {
																												case 0:
																													
																													String times = new Date().getTime()+"";
																													String strs = "YOUR_API_SECRET";
																													String md5 = md5(strs + times);
																													RequestParams params = new RequestParams();
																													params.addBodyParameter("token", md5);
																													params.addBodyParameter("timestamp", times);
																													params.addBodyParameter("user_token", new SharePreferenceUtil(activity).getIsLogin());
																													params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
																													params.addBodyParameter("pay", "Wxpay");
																													params.addBodyParameter("type", "5");
																													params.addBodyParameter("trade_type", "APP");
																													params.addBodyParameter("total_fee", bz.getScore()+"");
																													HttpUtils http = new HttpUtils();
																													http.send(HttpMethod.POST, "http://shop.example:7080/"+"member_order/createorder?", params, new RequestCallBack<String>() {

																													@Override
																													public void onStart() {
																															showRoundProcessDialog(activity);
																													}

																													@Override
																													public void onLoading(long total, long current,
																															boolean isUploading) {
																															
																													}

																													@Override
																													public void onSuccess(ResponseInfo<String> responseInfo) {
																														Log.e("list", responseInfo.result);
																														dissRoundProcessDialog();
																														try {
																															RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																															int code = base.getCode();
																															if (code == 1000) {
																																Log.e("list", base.getData());
																																ZhiFujuan zf=JSON.parseObject(base.getData(), ZhiFujuan.class);
																																PayReq request = new PayReq();
																																request.appId = APP_ID;
																																request.partnerId = zf.getMch_id();
																																request.prepayId = zf.getPrepay_id();
																																request.packageValue = "Sign=WXPay";
																																request.nonceStr = zf.getNonce_str();
																																request.timeStamp = zf.getTimestamp();
																																request.sign = zf.getSign();
																																msgApi.sendReq(request);
																															}
																														} catch (Exception e) {
																															Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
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
																										Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																										
																									}
																								} catch (Exception e) {
																								}
																							}

																							@Override
																							public void onFailure(HttpException error, String msg) {
																								dissRoundProcessDialog();
																								
																							}
																						});
																			}
																		}else{
																			Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																		}
																	} catch (Exception e) {
																	}
																}
															});
												}
											});
											
											// Right column gets the odd-indexed cards.
											ll_right.addView(view);
										}
									}
									// The more button shows only when this page returned exactly
									// 16 products: 16 makes it visible, 9 hides it because a short
									// page is read as the last one.
									if(listlinshi.size()==16){
										tv_m.setVisibility(View.VISIBLE);
									}else{
										tv_m.setVisibility(View.INVISIBLE);
									}
									}else{
										// Too-short list data: page 1 still empties the grid so
										// old results do not stay under the new filter, and the
										// more button is hidden.
										if(p==1){
											ll_left.removeAllViews();
											ll_right.removeAllViews();
											list.clear();
										}
										tv_m.setVisibility(View.INVISIBLE);
									}
								}else{
									// A non-1000 code is handled like an empty page.
									if(p==1){
										ll_left.removeAllViews();
										ll_right.removeAllViews();
										list.clear();
									}
									tv_m.setVisibility(View.INVISIBLE);
								}
						} catch (Exception e) {
							// Any exception while parsing or building the cards only shows a load
							// failed toast; cards added before the exception stay in place.
							Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	
	}

	// 将秒级时间戳格式化为日期字符串
	public String getStrTime(String time) {
		// Formats a timestamp in seconds as "yyyy-MM-dd HH:mm" in the device's time zone; an empty
		// string returns an empty string.
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		} else {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long loc_time = Long.valueOf(time);
		// Seconds are multiplied by 1000L as a long, because Date expects milliseconds.
		re_StrTime = sdf.format(new Date(loc_time * 1000L));
		}
		return re_StrTime;
	}
	//获取轮播图接口
	private void getlunbo(){
		// Loads the banner ads and builds the looping pager and its dots; failures and non-1000
		// codes leave the banner as it is.
		String times = new Date().getTime()+ "";
		String strs = "YOUR_API_SECRET";
		String md5 = md5(strs + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"
				+ "Index/shopAd?token=" + md5 + "&timestamp=" + times
				+ "&user_token=" + new SharePreferenceUtil(activity).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(activity).getUid(),
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onStart() {}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("ad", arg0.result);
						try {
							RetBase base = JSON.parseObject(arg0.result, RetBase.class);
							int code = base.getCode();
							if (code == 1000) {
								String aa = base.getData();
								// Ad data of 10 characters or fewer is handled as no ads, and the
								// banner is not rebuilt.
								if(aa.length()>10){
								// Old dots are removed from both the list and the layout before
								// initDot adds a new set.
								mImageViews.clear();
								four_Layout.removeAllViews();
								adList = JSON.parseArray(base.getData(), Ad.class);
								int b = adList.size();
								// Adds two more pages than ads: 3 ads give 5 pages, with 0 and 4
								// serving as the wrap pages.
								for (int i = 0; i < b + 2; i++) {
									view1 = View.inflate(activity, R.layout.linshiview, null);
									views1.add(view1);
								}
								mPager.setAdapter(new MyAdAdapter(activity, adList, views1));
								// Starts on index adList.size(), the last real ad: with 3 ads that
								// is page 3.
								mPager.setCurrentItem(adList.size());
								// Called after views1 has its pages, because it makes one dot per
								// page.
								initDot();
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}
	
	//获取分类列表接口
		private void getfenlei() {
			// Loads the categories into spinner s_1 with an all-categories entry in front, and
			// wires its selection to the type filter.
			String times = new Date().getTime()+ "";
			String strs = "YOUR_API_SECRET";
			String md5 = md5(strs + times);
			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/"
					+ "Goods/category?token=" + md5 + "&timestamp=" + times
					+ "&user_token=" + new SharePreferenceUtil(activity).getIsLogin()
					+ "&uid=" + new SharePreferenceUtil(activity).getUid(),
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {}
						@Override
						public void onStart() {}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
								Log.e("fenlei", arg0.result);
							try {
								RetBase base = JSON.parseObject(arg0.result, RetBase.class);
								int code = base.getCode();
								if (code == 1000) {
									// Kept final so the selection listener can map a chosen title
									// back to its category id.
									final List<Ad> listlinshi = new ArrayList<>();
									listlinshi.addAll( JSON.parseArray(base.getData(), Ad.class));
									List<Map<String, Object>> datas1 = new ArrayList<Map<String, Object>>();
									Map<String, Object> map2 ;
									map2= new HashMap<String, Object>();
									// Position 0 is the all-categories entry, so category i of the
									// reply sits at spinner position i + 1.
									map2.put("text","全部分类");
									datas1.add(map2);
									for (int i = 0; i < listlinshi.size(); i++) {
										 map2 = new HashMap<String, Object>();
										map2.put("text",listlinshi.get(i).getTitle());
										datas1.add(map2);
									}
									SimpleAdapter simpleAdaptera= new SimpleAdapter(activity, datas1,
											R.layout.activity_item, new String[]{"text"},
											new int[]{R.id.textView1});
									s_1.setAdapter(simpleAdaptera);
									s_1.setOnItemSelectedListener(new OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parent, View view,
												int position, long id) {
											// Row styling follows the same rule as s_2: position 0
											// in home_b_no, the rest in black, both 15sp on white.
											Spinner spinner = (Spinner) parent;
											if (position == 0) {
												TextView tv1 = ((TextView) (view));
												//字体颜色
												tv1.setTextColor(getResources().getColor(R.color.home_b_no));
												//字体大小
												tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,15);
												//背景色
												tv1.setBackgroundColor(getResources().getColor(R.color.white));
											}else {
												// 字体颜色
												TextView tv1 = ((TextView) (view));
												tv1.setTextColor(getResources().getColor(R.color.black));
												// 字体大小
												tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,15);
												// 背景色
												tv1.setBackgroundColor(getResources().getColor(R.color.white));
											}

											// As with kongzhi1, the first callback only styles the
											// row, so loading the categories does not by itself
											// reload the list.
											if (kongzhi != 0) {
												// Strips "{text=" and "}" from the map's toString to
												// get the title; the all-categories title clears
												// type so getlist leaves category_id out.
												if (spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1)
														.equals("全部分类")) {
													type=null;
													p=1;
													getlist();
												}else {
													// 字体颜色
													TextView tv1 = ((TextView) (view));
													tv1.setTextColor(getResources().getColor(R.color.home_b_no));
													// 字体大小
													tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP ,15);
													// 背景色
													tv1.setBackgroundColor(getResources().getColor(R.color.white));
													// Looks the title up among the loaded categories;
													// with duplicate titles the last match sets type,
													// and with no match type keeps its previous value.
													String aa=spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1);
													for (int j = 0; j < listlinshi.size(); j++) {
														if (aa.equals(listlinshi.get(j).getTitle())) {
															type=listlinshi.get(j).getId();
														}
													}
													p=1;
													getlist();
												}
											}

											// Counted after handling so that only the very first
											// callback is skipped.
											kongzhi++;
										}

										@Override
										public void onNothingSelected(AdapterView<?> arg0) {
										}
									});
								}
							} catch (Exception e) {
							}
						}
					});
		}
	
	/**
	 * Builds one dot per pager page; the two wrap pages get hidden dots so the visible dots match
	 * the ads. With 3 ads (5 pages): index 0 hidden, 1 blue, 2 and 3 white, 4 hidden.
	 */
	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
			for (int i = 0; i < views1.size(); i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Margins are raw pixels, 12 on each side, not dp.
				params.setMargins(12, 0, 12, 0);// 布局控件之间的距离
				ImageView m = new ImageView(activity);
				if (i == 0) {
					m.setVisibility(View.GONE);
				} else if (i == 1) {
					m.setVisibility(View.VISIBLE);
					m.setBackgroundResource(R.drawable.dot_blue);
				} else {
					if (i > 1 && i < (views1.size() - 1)) {
						m.setVisibility(View.VISIBLE);
						m.setBackgroundResource(R.drawable.dot_white);
					} else {
						m.setVisibility(View.GONE);
					}
				}
				m.setLayoutParams(params);
				// Dots are 8 dp square, through the ImageView overload of setwidth2.
				setwidth2(m, 8);
				// 添加到布局里面，显示在界面中
				four_Layout.addView(m);
				// 把小点都扔到集合中，方便后面使用
				mImageViews.add(m);
			}
	}
	
	
	/**
	 * Sets a square size given in dp: 8 dp at density 3.0 becomes 24 px for both sides.
	 */
	private void setwidth2(ImageView view,int width){
		LayoutParams laParams=view.getLayoutParams();
		laParams.height=dip2px( activity, width);
		laParams.width=dip2px(activity, width);
		view.setLayoutParams(laParams);
	}

	/**
	 * Called from onCreateView but does nothing.
	 */
	private void initData() {

	}

	/**
	 * Hex MD5 of the string's UTF-8 bytes, always 32 lowercase characters; both checked exceptions
	 * are turned into RuntimeException.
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
	        // Pads bytes below 0x10 with a leading zero: byte 0x0A becomes "0a" instead of "a",
	        // which keeps the length at 32.
	        if ((b & 0xFF) < 0x10) {
	            hex.append("0");
	        }
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	
	    return hex.toString();
	}
	
	/**
	 * Shows a loading dialog; each call makes a new Dialog and stores it in mDialog, so
	 * dissRoundProcessDialog only dismisses the most recent one.
	 */
	public void showRoundProcessDialog(Context mContext) {
		android.content.DialogInterface.OnKeyListener keyListener = new android.content.DialogInterface.OnKeyListener() {
	
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// HOME and SEARCH key events are consumed by returning true; other keys get normal
				// dialog handling.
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
		// The animated layout is set after show(), once the dialog window exists.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	/**
	 * Null-checked so callbacks that finish before any dialog was shown do not fail.
	 */
	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	/**
	 * Countdown for the send-code button: the button is disabled and shows the remaining seconds
	 * while running, and is enabled again with its send label at the end.
	 */
	public class MyCount extends CountDownTimer {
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
			// Remaining milliseconds go to whole seconds by integer division: 45500 ms shows
			// "45秒".
			tv_yan.setText(millisUntilFinished / 1000+"秒");
		}
	}

	/**
	 * Keeps the banner looping by moving off the wrap pages and recoloring the dots after each
	 * page change.
	 */
	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			int pageIndex = arg0;
			// With 3 ads, selecting page 0 jumps to page 3 and selecting page 4 jumps to page 1;
			// pages 1 to 3 stay as they are.
			if (arg0 == 0) {
				pageIndex = adList.size();
			} else if (arg0 == (adList.size() + 1)) {
				pageIndex = 1;
			}

			if (arg0 != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = arg0;
			}
			// The jump is not animated, so the switch from a wrap page to its real page cannot be
			// seen, and currentItem follows so the autoplay continues from there.
			mPager.setCurrentItem(currentItem, false);

			// Dot i matches page i, so the dot at currentItem turns red and all others white,
			// including the hidden wrap dots.
			for (int i = 0; i < mImageViews.size(); i++) {
					if (i == currentItem) {
						mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
					} else {
						mImageViews.get(i).setBackgroundResource(R.drawable.dot_white);
					}
			}
		}

	};

}
