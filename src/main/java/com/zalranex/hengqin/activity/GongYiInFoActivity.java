/*
 * Shows the detail screen of one charity activity, whose id arrives as the intent extra "id", and
 * lets the user donate or leave a message on it. onCreate wires the views and then starts four
 * independent requests: activity detail, message list, user info, plus WeChat API registration for
 * payment. The detail response fills two WebViews, the donor list, the counters and an image
 * carousel that wraps around using padding pages and is driven by a delayed Handler. Four tab
 * labels switch which panel is visible, and they read the shared info field to choose empty-state
 * images. Every request signs itself with an md5 of a fixed prefix plus the current millisecond
 * timestamp.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterjuanzeng;
import com.zalranex.hengqin.adapter.ListAdapterliuyan;
import com.zalranex.hengqin.adapter.MyAdAdapters;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.GYinfo;
import com.zalranex.hengqin.entry.JuanZeng;
import com.zalranex.hengqin.entry.LiuYan;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.entry.ZhiFujuan;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.CircleImageView;
import com.zalranex.hengqin.view.MyListview;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GongYiInFoActivity extends BaseActivity {
	/**
	 * Container for the carousel indicator dots; initDot fills it with one dot per pager page.
	 */
	private LinearLayout four_Layout;// 四位的线性布局对象（四位布局）
	private LinearLayout ll_pinglun;
	private LinearLayout ll_pingluns;
	/**
	 * iv_wu is the empty image for the message list, toggled by getlist; iv_wu1 is the empty image
	 * for the donor and flow tabs.
	 */
	private ImageView iv_wu,iv_wu1;
	/**
	 * Created and registered with APP_ID in onCreate before any request runs, then used by getpay
	 * to hand the payment request to WeChat.
	 */
	IWXAPI msgApi;
	private MyListview mlv_list,mlv_list1;
	ListAdapterjuanzeng adapter;
	ListAdapterliuyan adapters;
	private WebView web,web1;
	private Button bt_juan;
	private TextView tv_pinlun, tv_zj, tv_title, tv_con, tv_num1, tv_num2,tv_num3, tv_z, tv_y;
	private ViewPager mPager;
	private View view1;
	private ArrayList<View> views1;// 滑动的图片集合
	/**
	 * Index into the pager pages, where page 0 is a padding page, so 1 is the first real image.
	 */
	private int currentItem = 1;// 当前轮播页
	private List<ImageView> mImageViews;// 指示点集合
	/**
	 * One Ad per cover path from the detail response; the pager holds adList.size() + 2 pages.
	 */
	private List<Ad> adList;// 图片实体类集合
	boolean isz = true;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID";
	/**
	 * Donor entries parsed from the detail response; this same list object backs adapter, so
	 * updates go through addAll and notifyDataSetChanged.
	 */
	private List<JuanZeng> list = new ArrayList<>();
	private RelativeLayout rl_pinlun;
	/**
	 * Preset amount chosen in the donation popup: 0 means none, and 1 to 4 map to the amounts 1,
	 * 5, 10 and 20 in the confirm handler.
	 */
	int type = 0;
	/**
	 * Page number that getlist sends, together with a limit of 10.
	 */
	int p = 1;
	/**
	 * Message entries backing adapters; getlist clears and refills this object instead of
	 * replacing it.
	 */
	private List<LiuYan> lists = new ArrayList<>();
	private LinearLayout ll_popup;
	/**
	 * Built by popview once user info has loaded; the message button only touches it after
	 * checking u.
	 */
	private PopupWindow pop = null;
	/**
	 * Set by getuserdata on a code-1000 response; while it is null, the message button does
	 * nothing.
	 */
	Users u=null;
	/**
	 * Set by getinfo; the tab handlers read it to decide whether iv_wu1 is shown.
	 */
	GYinfo info=null;
	private View parentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_gongyiinfo, null);
		setContentView(R.layout.activity_gongyiinfo);
		setBarTitle("城市公益");
		setLeftButtonEnable();
		setRightButtonEnable();
		setRightButton("我的捐赠", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A saved login value shorter than two characters is treated as a guest, who gets
				// the login prompt instead of the donation history.
				if (new SharePreferenceUtil(mContext).getIsBaocun().length() < 2) {
					showPicturePicker(mContext);
				} else {
					turnToActivity(MyJuanZengActivity.class, false);
				}
			}
		});
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		msgApi.registerApp(APP_ID);
		initview();
		getinfo();
		getlist();
		getuserdata();
	}

	/**
	 * Shows a one-item dialog; choosing the item opens the login screen and finishes this activity
	 * and the related activities through their static references.
	 */
	public void showPicturePicker(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你现在还是游客身份，请先登录");
		String[] str = { "确定，去登录" };
		builder.setItems(str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case 0:
					Intent in = new Intent(context, ShiMinLoginActivity.class);
					startActivity(in);
					finish();
					HomeActivityTwo.home.finish();
					ChengShiGongYiActivity.gongyi.finish();
					// Only the search screen's static reference is checked before finishing it.
					if(ChengShiGongYiSouActivity.gongyisou!=null){
						ChengShiGongYiSouActivity.gongyisou.finish();
					}
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Binds every view and attaches the adapters to the field-backed lists, so later addAll plus
	 * notifyDataSetChanged is enough to show data. It also wires the tabs, the donate and message
	 * buttons, and starts the carousel timer.
	 */
	private void initview() {
		iv_wu=(ImageView)findViewById(R.id.iv_wu);
		iv_wu1=(ImageView)findViewById(R.id.iv_wu1);
		ll_pingluns = (LinearLayout)findViewById(R.id.ll_pingluns);
		mlv_list1 = (MyListview)findViewById(R.id.mlv_list1);
		adapters = new ListAdapterliuyan(lists, mContext);
		mlv_list1.setAdapter(adapters);
		ll_pinglun = (LinearLayout)findViewById(R.id.ll_pinglun);
		rl_pinlun = (RelativeLayout)findViewById(R.id.rl_pinlun);
		tv_zj = (TextView)findViewById(R.id.tv_zj);
		mlv_list = (MyListview)findViewById(R.id.mlv_list);
		adapter = new ListAdapterjuanzeng(list, mContext);
		mlv_list.setAdapter(adapter);
		bt_juan = (Button)findViewById(R.id.bt_juan);
		web = (WebView)findViewById(R.id.web);
		web1 = (WebView)findViewById(R.id.web1);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_con = (TextView)findViewById(R.id.tv_con);
		tv_num1 = (TextView)findViewById(R.id.tv_num1);
		tv_num2 = (TextView)findViewById(R.id.tv_num2);
		tv_num3 = (TextView)findViewById(R.id.tv_num3);
		tv_z = (TextView)findViewById(R.id.tv_z);
		tv_y = (TextView)findViewById(R.id.tv_y);
		tv_pinlun = (TextView)findViewById(R.id.tv_pinlun);
		// Each tab handler colours its own label with R.color.top and the others black, then shows
		// only its own panel.
		tv_z.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_z.setTextColor(getResources().getColor(R.color.top));
				tv_y.setTextColor(getResources().getColor(R.color.black));
				tv_zj.setTextColor(getResources().getColor(R.color.black));
				web.setVisibility(View.VISIBLE);
				mlv_list.setVisibility(View.GONE);
				web1.setVisibility(View.GONE);
				tv_pinlun.setTextColor(getResources().getColor(R.color.black));
				rl_pinlun.setVisibility(View.GONE);
				ll_pingluns.setVisibility(View.GONE);
				iv_wu1.setVisibility(View.GONE);
			}
		});
		tv_y.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_z.setTextColor(getResources().getColor(R.color.black));
				tv_y.setTextColor(getResources().getColor(R.color.top));
				tv_zj.setTextColor(getResources().getColor(R.color.black));
				web.setVisibility(View.GONE);
				mlv_list.setVisibility(View.VISIBLE);
				web1.setVisibility(View.GONE);
				tv_pinlun.setTextColor(getResources().getColor(R.color.black));
				rl_pinlun.setVisibility(View.GONE);
				ll_pingluns.setVisibility(View.GONE);
				// A present_member string longer than 20 characters counts as having donors, the
				// same threshold getinfo uses before parsing it; before the detail has loaded, the
				// empty image stays hidden.
				if(info!=null){
					if(info.getPresent_member()!=null){
						if(info.getPresent_member().length()>20){
							iv_wu1.setVisibility(View.GONE);
						}else{
							iv_wu1.setVisibility(View.VISIBLE);
						} 
					}else{
						iv_wu1.setVisibility(View.VISIBLE);
					}
				}else{
					iv_wu1.setVisibility(View.GONE);
				}
			}
		});
		tv_zj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_z.setTextColor(getResources().getColor(R.color.black));
				tv_y.setTextColor(getResources().getColor(R.color.black));
				tv_zj.setTextColor(getResources().getColor(R.color.top));
				web.setVisibility(View.GONE);
				mlv_list.setVisibility(View.GONE);
				web1.setVisibility(View.VISIBLE);
				tv_pinlun.setTextColor(getResources().getColor(R.color.black));
				rl_pinlun.setVisibility(View.GONE);
				ll_pingluns.setVisibility(View.GONE);
				if(info!=null){
					
					// Flow HTML of four characters or fewer counts as empty; for example, null or
					// an empty string shows iv_wu1.
					if(info.getFlow()!=null&&info.getFlow().length()>4){
						iv_wu1.setVisibility(View.GONE);
					}else{
						iv_wu1.setVisibility(View.VISIBLE);
					} 
				}else{
					iv_wu1.setVisibility(View.GONE);
				}
			}
		});
		tv_pinlun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_z.setTextColor(getResources().getColor(R.color.black));
				tv_y.setTextColor(getResources().getColor(R.color.black));
				tv_zj.setTextColor(getResources().getColor(R.color.black));
				web.setVisibility(View.GONE);
				mlv_list.setVisibility(View.GONE);
				web1.setVisibility(View.GONE);
				tv_pinlun.setTextColor(getResources().getColor(R.color.top));
				rl_pinlun.setVisibility(View.VISIBLE);
				ll_pingluns.setVisibility(View.VISIBLE);
				iv_wu1.setVisibility(View.GONE);
			}
		});
		// 捐助
		bt_juan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Donating needs a login, so guests get the same prompt as the top-right button.
				if (new SharePreferenceUtil(mContext).getIsBaocun().length() < 2) {
					showPicturePicker(mContext);
				} else {
					LayoutInflater inflater = LayoutInflater.from(mContext);
					View contentView = inflater.inflate(R.layout.pop_item_juan,
							null);
					// -1 is MATCH_PARENT for both width and height, so the popup covers the
					// screen; true makes it focusable, so the amount field can take input.
					PopupWindow popupWindow = new PopupWindow(contentView, -1,
							-1, true);
					// An alpha of 100 out of 255 makes the popup background a translucent dim
					// layer.
					contentView.getBackground().setAlpha(100);
					// Reset on each open, so a preset picked in an earlier popup does not carry
					// over.
					type = 0;
					EditText et_num = (EditText)contentView
							.findViewById(R.id.et_num);
					Button bt_yes = (Button) contentView
							.findViewById(R.id.bt_yes);
					Button bt_no = (Button) contentView.findViewById(R.id.bt_no);
					final Button bt1 = (Button) contentView
							.findViewById(R.id.bt1);
					final Button bt2 = (Button) contentView
							.findViewById(R.id.bt2);
					final Button bt3 = (Button) contentView
							.findViewById(R.id.bt3);
					final Button bt4 = (Button) contentView
							.findViewById(R.id.bt4);
					bt1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							type = 1;
							bt1.setTextColor(getResources().getColor(R.color.top));
							bt2.setTextColor(getResources().getColor(R.color.hui));
							bt3.setTextColor(getResources().getColor(R.color.hui));
							bt4.setTextColor(getResources().getColor(R.color.hui));
						}
					});
					bt2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							type = 2;
							bt2.setTextColor(getResources().getColor(R.color.top));
							bt1.setTextColor(getResources().getColor(R.color.hui));
							bt3.setTextColor(getResources().getColor(R.color.hui));
							bt4.setTextColor(getResources().getColor(R.color.hui));
						}
					});
					bt3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							type = 3;
							bt3.setTextColor(getResources().getColor(R.color.top));
							bt2.setTextColor(getResources().getColor(R.color.hui));
							bt1.setTextColor(getResources().getColor(R.color.hui));
							bt4.setTextColor(getResources().getColor(R.color.hui));
						}
					});
					bt4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							type = 4;
							bt4.setTextColor(getResources().getColor(R.color.top));
							bt2.setTextColor(getResources().getColor(R.color.hui));
							bt3.setTextColor(getResources().getColor(R.color.hui));
							bt1.setTextColor(getResources().getColor(R.color.hui));
						}
					});
					bt_yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A typed amount always wins over a preset: type 3 with an empty field
							// pays "10", while "50" typed with type 3 pays "50". The popup closes
							// only once some amount has been sent.
							if (et_num.getText().toString().isEmpty() && type == 0) {
								showToask("请选选择捐赠金额！");
							} else {
								if (!et_num.getText().toString().isEmpty()) {
									getpay(et_num.getText().toString());
								} else {
									if (type == 1) {
										getpay("1");
									} else if (type == 2) {
										getpay("5");
									} else if (type == 3) {
										getpay("10");
									} else if (type == 4) {
										getpay("20");
									}
								}
								popupWindow.dismiss();
							}
						}
					});
					bt_no.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
					// A background drawable is set so that setOutsideTouchable can dismiss the
					// popup on outside taps.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.showAtLocation(bt_juan, Gravity.BOTTOM
							| Gravity.RIGHT, 0, 0);
				}
			}
		});
		//留言
		ll_pinglun.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without loaded user info there is no popup to show, so the tap is ignored.
				if(u!=null){
					ll_popup.startAnimation(AnimationUtils.loadAnimation(GongYiInFoActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				
			}
		});
		// The carousel lists start empty here and are filled by the getinfo callback.
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) findViewById(R.id.ad_vp); // 轮播图
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);// 四位布局
		// The first automatic advance comes after 4 seconds; after that, the handler reschedules
		// itself every 5 seconds.
		taggletHandler.sleep(4000);// 4秒后开始自动轮播
		mPager.setOnPageChangeListener(mPageChangeListener);// 添加监听事件

	}
	/**
	 * Builds the message popup from u, so it must only be called after u is set: the avatar is
	 * loaded by Picasso from the server prefix plus the cover path, the nickname is shown, and
	 * today's date is shown as the posting date.
	 */
	private void popview() {
		pop = new PopupWindow(GongYiInFoActivity.this);
		View view = getLayoutInflater().inflate(R.layout.pop_item_liuyan, null);
		ll_popup= (LinearLayout) view.findViewById(R.id.ll_popup);
		CircleImageView civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_fen = (TextView) view.findViewById(R.id.tv_fen);
				final EditText et_con =(EditText) view.findViewById(R.id.et_con);
					Picasso.with(mContext).load("http://city-service.example:7080"+u.getCover_id_path()).placeholder(R.drawable.touxiang_m)
					.into(civ_icon);
			tv_name.setText(u.getNickname());
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, so
			// March shows as 3 rather than 03.
			int mMonth = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			tv_fen.setText(mYear+"-"+mMonth+"-"+day);
			pop.setWidth(LayoutParams.MATCH_PARENT);
			pop.setHeight(LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			pop.setContentView(view);
			RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
			Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
			// Tapping the outer layout of the popup closes it and stops the slide-in animation.
			parent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
			});
			bt_yes.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Empty content is rejected with a toast; otherwise the text is posted and the
					// popup closes without waiting for the response.
					if(et_con.getText().toString().isEmpty()){
						showToask("请先输入留言内容！");
					}else{
						setliuyan(et_con.getText().toString());
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				}
			});
	}
	/**
	 * Fetches the profile with a GET whose query carries the signature, timestamp, saved login
	 * token, uid and group. On code 1000 it stores u and builds the message popup. Any parse error
	 * is swallowed, which leaves u null and the message button inactive.
	 */
	private void getuserdata() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://city-service.example:7080/User/info"
				+ "?token=" + md5 + "&timestamp=" + times + "&user_token="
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
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								u = JSON.parseObject(base.getData(),
										Users.class);
								popview();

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
	 * Creates a donation order on the server for the amount string num, sent unchanged as
	 * total_fee, and then hands the returned prepay fields to the WeChat API as a PayReq. The
	 * signature comes from the server, so the client computes nothing for the payment itself.
	 */
	private void getpay(String num) {
		String times = new Date().getTime() + "";
		final String md5 = md5("YOUR_SIGN_SALT" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("pay", "Wxpay");
		params.addBodyParameter("type", "1");
		params.addBodyParameter("trade_type", "APP");
		params.addBodyParameter("total_fee", num);
		params.addBodyParameter("activity_id", getIntent().getStringExtra("id"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://city-service.example:7080/member_order/createorder?", params,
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
						Log.e("list", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Responses with any other code close the progress dialog without
							// telling the user.
							if (base.getCode() == 1000) {
								Log.e("list", base.getData());
								ZhiFujuan zf=JSON.parseObject(base.getData(), ZhiFujuan.class);
					 	  			PayReq request = new PayReq();
					 	  			request.appId = APP_ID;
					 	  			request.partnerId = zf.getMch_id();
					 	  			request.prepayId= zf.getPrepay_id();
					 	  			// The package value is the fixed string the WeChat app-pay
					 	  			// protocol expects.
					 	  			request.packageValue = "Sign=WXPay";
					 	  			request.nonceStr= zf.getNonce_str();
					 	  			request.timeStamp= zf.getTimestamp();
					 	  			request.sign= zf.getSign();
					 	  			msgApi.sendReq(request);
							}
						} catch (Exception e) {
							Log.e("list", "createorder", e);
							showToask("支付请求失败，请稍后重试！");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login", msg);
						dissRoundProcessDialog();
					}
				});
	}

	/**
	 * Loads the activity detail and fills the screen from it: the description and flow HTML, the
	 * title, the counters, the donor list and the carousel pages.
	 */
	private void getinfo() {
		String times = new Date().getTime() + "";
		final String md5 = md5("YOUR_SIGN_SALT" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("activity_id", getIntent().getStringExtra("id"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://city-service.example:7080/common_activity/detail?", params,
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
						Log.e("info", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								Log.e("info", base.getData());
								info = JSON.parseObject(base.getData(), GYinfo.class);
								web.getSettings().setLayoutAlgorithm(
										LayoutAlgorithm.SINGLE_COLUMN);
								web.getSettings().setLoadWithOverviewMode(true);
								// The base URL lets relative image paths in the HTML resolve
								// against the server, and the appended style makes images fit the
								// WebView width.
								web.loadDataWithBaseURL("http://city-service.example:7080",info.getDetail()+"<style>img{width:100%;}</style>", "text/html",
										"utf-8", null);
								web1.getSettings().setLayoutAlgorithm(
										LayoutAlgorithm.SINGLE_COLUMN);
								web1.getSettings().setLoadWithOverviewMode(true);
								web1.loadDataWithBaseURL("http://city-service.example:7080",info.getFlow()+"<style>img{width:100%;}</style>", "text/html", "utf-8", null);
								tv_title.setText(info.getTitle());
								tv_con.setText(info.getDescribe());
								tv_num1.setText("凑集天数："+info.getDays()+"天");
								tv_num2.setText("参与人数："+info.getPresent_count()+"人");
								tv_num3.setText("已凑金额："+info.getAmount()+"元");
								// present_member holds a JSON array as a string; it is parsed and
								// appended only when it is longer than 20 characters.
								if(info.getPresent_member()!=null&&info.getPresent_member().length()>20){
									list.addAll(JSON.parseArray(info.getPresent_member(),JuanZeng.class));
									adapter.notifyDataSetChanged();
								}
								// Each cover path becomes an Ad whose id is its index, so the
								// first path gets id "0".
								if (info.getCover().length>0){
									mImageViews.clear();
									four_Layout.removeAllViews();
									// 加载图片
									String[] pic = info.getCover();
									for (int i = 0; i < pic.length; i++) {
										Ad a = new Ad();
										a.setPath(pic[i]);
										a.setId(i + "");
										adList.add(a);
									}
									// 首尾各多一页，用于循环轮播
									int length = adList.size();
									// Two extra pages pad the ends for wrap-around: three covers
									// give five pages, with the real images at pages 1 to 3.
									for (int i = 0; i < length + 2; i++) {
										view1 = View.inflate(mContext, R.layout.linshiview1, null);
										views1.add(view1);
									}
									mPager.setAdapter(new MyAdAdapters(mContext, adList, views1));
									// Starts on page 1, the first real image, and only then builds
									// the dots, which are derived from views1.
									mPager.setCurrentItem(1);
									initDot();
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login", msg);
						dissRoundProcessDialog();
					}
				});
	}
	/**
	 * Posts the message text for this activity; on success it reloads the message list through
	 * getlist, so the new entry appears.
	 */
	private void setliuyan(String str) {
		String times = new Date().getTime() + "";
		final String md5 = md5("YOUR_SIGN_SALT" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("activity_id", getIntent().getStringExtra("id"));
		params.addBodyParameter("content", str);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://city-service.example:7080//common_activity/addmessage?", params,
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
						Log.e("liuyanlist", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								Log.e("listliuyan", base.getData());
								getlist();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login", msg);
						dissRoundProcessDialog();
					}
				});
	}
	/**
	 * Requests one page of messages (page p, 10 per page) and replaces the contents of lists, so
	 * repeated calls never duplicate entries. iv_wu is shown only when the reply holds no
	 * messages.
	 */
	private void getlist() {
		String times = new Date().getTime() + "";
		final String md5 = md5("YOUR_SIGN_SALT" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("activity_id", getIntent().getStringExtra("id"));
		params.addBodyParameter("page", p+"");
		params.addBodyParameter("limit", "10");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://city-service.example:7080//common_activity/messagelist?", params,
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
						Log.e("liuyanlist", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								Log.e("listliuyan", base.getData());
								lists.clear();
								lists.addAll(JSON.parseArray(base.getData(), LiuYan.class));
								adapters.notifyDataSetChanged();
								if(lists.size()==0){
									iv_wu.setVisibility(View.VISIBLE);
								}else{
									iv_wu.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login", msg);
					}
				});
	}
	/**
	 * 初始化指示点
	 */
	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView m = new ImageView(mContext);
			if (i == 0) {
				m.setVisibility(View.GONE);
			} else if (i == 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views1.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			} else {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}

	/**
	 * 页面切换监听事件
	 */
	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			int pageIndex = arg0;
			if (arg0 == 0) {
				pageIndex = adList.size();
			} else if (arg0 == adList.size() + 1) {
				pageIndex = 1;
			}
			if (arg0 != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = arg0;
			}
			mPager.setCurrentItem(currentItem, false);
			for (int i = 0; i < mImageViews.size(); i++) {
				if (i == currentItem) {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				} else {
					mImageViews.get(i).setBackgroundResource(
							R.drawable.dot_white);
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

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler stops driving the pager once the activity is gone.
		taggletHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	TaggleHandler taggletHandler = new TaggleHandler();

	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(5000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		/**
		 * Removes any queued tick before posting a new one, so only one tick is pending at a time
		 * and repeated calls never speed up the rotation.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
