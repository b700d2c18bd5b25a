/*
 * Hosts a five-page tab screen: a pager of five fragments driven by five bottom tab views and two
 * title-bar buttons, with check() repainting the tab highlights, title and button visibility for
 * the selected page. Tab clicks and swipes both end in check() through onPageSelected, and mCurr
 * records the page that onBackPressed uses to either return to page 0 or exit after a double
 * press. On create it also registers an update check that can show an update dialog, and a
 * receiver that switches to page 1. Logging out posts alias and tag updates to mHandler, which
 * calls the JPush API and retries after 60 seconds when the callback reports code 6002.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.activity.jpush.ExampleUtil;
import com.zalranex.hengqin.adapter.MyViewAdapter;
import com.zalranex.hengqin.frament.FaXianFrament;
import com.zalranex.hengqin.frament.FuwuFrament;
import com.zalranex.hengqin.frament.MyFrament;
import com.zalranex.hengqin.frament.ShangBaoFrament;
import com.zalranex.hengqin.frament.XiaoXiFrament;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the page-change listener for its own pager and the click listener for all five tabs and
 * both title buttons, so one onClick switch routes every tap.
 */
public class HomeActivityTwo extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * left_button opens FuJinActivity and right_button logs out; right_button is hidden only on
	 * page 4.
	 */
	private Button left_button,right_button;
	private RelativeLayout RelativeLayoutbar;
	
	private MyViewPager viewPager;// 页卡内容
	/**
	 * List order fixes the page indices 0 to 4 that onClick, check and onBackPressed rely on.
	 */
	private List<Fragment> fragments;

	// 底部按钮
	private LinearLayout ll_b1, ll_b2, ll_b3, ll_b4,ll_b5;
	/**
	 * Each icon and label pair belongs to one page: shangcheng is 0, tixing 1, shangbao 2,
	 * zhishiku 3 and guanli 4.
	 */
	private ImageView iv_shangcheng, iv_tixing, iv_zhishiku, iv_guanli,iv_shangbao;
	private TextView tv_shangcheng, tv_tixing, tv_zhishiku, tv_guanli,tv_shangbao,base_title;

	private EditText et_bug;
	/**
	 * Index of the current page, set by onClick and onPageSelected; onBackPressed treats 0 as the
	 * home page.
	 */
	private int mCurr;
	/**
	 * Time in milliseconds of the last back press on page 0 that showed the exit toast; it starts
	 * at 0, so the first press always shows the toast.
	 */
	private long firstTime;
	private static final String TAG = "JPush";
	/** 当前 Activity 的实例。 */
	public static HomeActivityTwo home;
	Context con;
	/**
	 * On any broadcast with action "view.cc" it moves the pager to page 1; viewPager is already
	 * set because registration happens after initView.
	 */
	BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			viewPager.setCurrentItem(1);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_hometwo);
		con = this;
		home = this;
		// Must come before registerReceiver, since the receiver and later callbacks use viewPager
		// and the tab views set up here.
		initView();
		SharedPreferences sp = getSharedPreferences("banben", Context.MODE_PRIVATE);
		String deletetype =sp.getString("shifou", "0");
		// A stored "shifou" value of "1" is reset to "0" each time the screen is created, so the
		// flag is consumed only once.
		if(deletetype.equals("1")){
			SharedPreferences sp2 = getSharedPreferences("banben", Context.MODE_PRIVATE);
			SharedPreferences.Editor et2 = sp2.edit();
			et2.putString("shifou", "0");
			et2.commit();
		}
		getPuGongYing();
		IntentFilter filter =new IntentFilter("view.cc");
		// Registered with the receiver field that onDestroy unregisters; the two calls must stay
		// paired.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		PgyUpdateManager.unregister();
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * Registers an update listener with PgyUpdateManager; onDestroy unregisters it. Only an
	 * available update has a visible effect, a confirm dialog; no update only writes a log line.
	 */
	private void getPuGongYing() {
		// 检查版本更新
		PgyUpdateManager.register(HomeActivityTwo.this,
				new UpdateManagerListener() {

					@Override
					public void onUpdateAvailable(final String info) {

						// Parses the listener's info string into an AppBean, whose download URL
						// the update button uses.
						final AppBean appBean = getAppBeanFromString(info);
						final Dialog dia = new AlertDialog.Builder(con).create();
						
						View view = LayoutInflater.from(con).inflate(R.layout.dialog_phone, null);
						// The dialog is shown before its window content is replaced, because
						// AlertDialog installs its own layout when first shown and would overwrite
						// a view set earlier.
						dia.show();
						dia.getWindow().setContentView(view);
						TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
						TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
						TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
						tv_phone.setText("发现新版本是否更新？");
						tv_boda.setText("更新");
						tv_boda.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dia.dismiss();
								// Dismisses first, then starts the download from the URL parsed
								// out of info.
								UpdateManagerListener.startDownloadTask(
										HomeActivityTwo.this,
										appBean.getDownloadURL());
							}
						});
						tv_quxiao.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dia.dismiss();
							}
						});
					}

					@Override
					public void onNoUpdateAvailable() {
						Log.i("====pu","1111");
					}
				});

	}

	// 这里描述需要监听touch事件的fragment集合或其他的东西
	public ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
			10);

	/**
	 * Every touch reaches each registered listener before normal dispatch; their return values are
	 * ignored, so a listener cannot consume the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Adds a listener to onTouchListeners; the same object added twice is called twice per event.
	 */
	public void registerMyOnTouchListener(
			MyOnTouchListener myOnTouchListener) {
		onTouchListeners.add(myOnTouchListener);
	}

	/**
	 * Removes one occurrence of the listener; an unregistered listener is ignored.
	 */
	public void unregisterMyOnTouchListener(
			MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}

	/**
	 * Callback for touches seen by dispatchTouchEvent, whose boolean result is not used.
	 */
	public interface MyOnTouchListener {
		public boolean onTouch(MotionEvent ev);
	}



	/**
	 * 初始化布局文件
	 */
	private void initView() {
		RelativeLayoutbar = (RelativeLayout) findViewById(R.id.RelativeLayoutbar);
		
		et_bug = (EditText) findViewById(R.id.et_bug);
		FragmentManager fragmentManager = getSupportFragmentManager();
		viewPager = (MyViewPager) findViewById(R.id.myviewpager);
		fragments = new ArrayList<Fragment>();
		// Pages in order: FuwuFrament at 0, FaXianFrament at 1, ShangBaoFrament at 2,
		// XiaoXiFrament at 3, MyFrament at 4.
		fragments.add(new FuwuFrament());
		fragments.add(new FaXianFrament());//发现
		fragments.add(new ShangBaoFrament());
		fragments.add(new XiaoXiFrament());
		fragments.add(new MyFrament());//我的
		MyViewAdapter vpAdapter = new MyViewAdapter(fragmentManager, fragments);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
		// With five pages the farthest page is 4 away, so a limit of 5 keeps every fragment alive
		// while swiping.
		viewPager.setOffscreenPageLimit(5);
		
		iv_shangcheng = (ImageView) findViewById(R.id.iv_shangcheng);
		iv_tixing = (ImageView) findViewById(R.id.iv_tixing);
		iv_zhishiku = (ImageView) findViewById(R.id.iv_zhishiku);
		iv_guanli = (ImageView) findViewById(R.id.iv_guanli);
		iv_shangbao = (ImageView) findViewById(R.id.iv_shangbao);
		
		tv_shangcheng = (TextView) findViewById(R.id.tv_shangcheng);
		tv_tixing = (TextView) findViewById(R.id.tv_tixing);
		tv_guanli = (TextView) findViewById(R.id.tv_guanli);
		tv_zhishiku = (TextView) findViewById(R.id.tv_zhishiku);
		tv_shangbao = (TextView) findViewById(R.id.tv_shangbao);
		
		base_title = (TextView) findViewById(R.id.base_title);
		
		left_button = (Button) findViewById(R.id.left_button);
		right_button = (Button) findViewById(R.id.right_button);
		// 底部按钮
		ll_b1 = (LinearLayout) findViewById(R.id.ll_b1);
		ll_b2 = (LinearLayout) findViewById(R.id.ll_b2);
		ll_b3 = (LinearLayout) findViewById(R.id.ll_b3);
		ll_b4 = (LinearLayout) findViewById(R.id.ll_b4);
		ll_b5 = (LinearLayout) findViewById(R.id.ll_b5);
		
		// All seven views share this activity's onClick, which branches on the view id.
		ll_b1.setOnClickListener(this);
		ll_b2.setOnClickListener(this);
		ll_b3.setOnClickListener(this);
		ll_b4.setOnClickListener(this);
		ll_b5.setOnClickListener(this);
		left_button.setOnClickListener(this);
		right_button.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int p1, float p2, int p3) {

	}
	/**
	 * 页面跳转
	 */
	public void turnToActivityForIntent(Intent intent, boolean isfinish) {
		// Starts the target and then, only when isfinish is true, finishes this activity.
		startActivity(intent);
		finishWithAnim(isfinish);
	}
	/**
	 * 按需关闭页面
	 * 
	 * @param isfinish
	 */
	public void finishWithAnim(boolean isfinish) {
		// Only calls finish() when the flag is true and does nothing otherwise.
		if (isfinish) {
			finish();
		}
	}
	/**
	 * Shows a dialog with one item; choosing it (which == 0) opens ShiMinLoginActivity and
	 * finishes this screen, while dismissing it leaves the current page unchanged.
	 */
	public void showPicturePicker(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你现在还是游客身份，请先登录");
		builder.setItems(new String[] { "确定，去登录" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent in =new Intent(context,ShiMinLoginActivity.class);
							startActivity(in);
							finish();
							break;
						}
					}
				});
		builder.create().show();
	}
	@Override
	public void onClick(View v) {
		// Tab ids do not follow page order: ll_b3 opens page 3 and ll_b5 opens page 2.
		switch (v.getId()) {
		case R.id.left_button://附近
			Intent in =new Intent(this,FuJinActivity.class);
			startActivity(in);
			break;
		case R.id.right_button://退出
			// Both calls only post messages to mHandler, so the JPush updates run after this click
			// returns, once the login screen has been started and finish() requested.
			setAlias();//退出登录后.删除别名
			setTag();
			Intent intent =new Intent(this,ShiMinLoginActivity.class);
			startActivity(intent);
			this.finish();
			// Clearing IsBaocun to an empty string makes the ll_b3 length check below fail, so the
			// page 3 tab asks for login again.
			SharePreferenceUtil sp =new SharePreferenceUtil(con);
			sp.setIsBaocun("");
			sp.setZyz("");
		
			break;
		case R.id.ll_b1://首页
			viewPager.setCurrentItem(0);
			mCurr =0;
			RelativeLayoutbar.setVisibility(View.GONE);
			break;
		case R.id.ll_b2://服务
			viewPager.setCurrentItem(1);
			mCurr =1;
			RelativeLayoutbar.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_b3://消息
			// A saved IsBaocun value shorter than 2 characters counts as a guest; such users get
			// the login dialog and the pager stays where it is.
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				showPicturePicker(con);
			}else{
				viewPager.setCurrentItem(3);
				mCurr =3;
				RelativeLayoutbar.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.ll_b4://我的
			viewPager.setCurrentItem(4);
			mCurr =4;
			// check() makes right_button visible again when any other page is selected.
			right_button.setVisibility(View.INVISIBLE);
			RelativeLayoutbar.setVisibility(View.GONE);
			break;
		case R.id.ll_b5://上报
			viewPager.setCurrentItem(2);
			mCurr =2;
			RelativeLayoutbar.setVisibility(View.GONE);
			break;
		}
	}

	public void onPageSelected(int index) {
		// Every page change pulls focus to et_bug before the tab bar is repainted.
		et_bug.setFocusable(true);
		et_bug.setFocusableInTouchMode(true);
		et_bug.requestFocus();
		et_bug.findFocus();
		check(index);
		mCurr = index;
	}

	/**
	 * 动态设置不同按钮
	 * 
	 * @param index
	 */
	private void check(int index) {
		// Runs for every index, including ones outside 0 to 4, before the switch repaints the
		// tabs.
		right_button.setVisibility(index == 4 ? View.INVISIBLE : View.VISIBLE);
		switch (index) {
		case 0:
			base_title.setText("首页");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.top));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_shangbao.setTextColor(getResources().getColor(R.color.home_b_no));
     		tv_zhishiku.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));
			
			iv_shangcheng.setBackgroundResource(R.drawable.shouye_nui_yes);
			iv_tixing.setBackgroundResource(R.drawable.fuwu_nui_no);
			iv_shangbao.setBackgroundResource(R.drawable.shangbao_nui_no);
			iv_zhishiku.setBackgroundResource(R.drawable.xiaoxi_nui_no);
			iv_guanli.setBackgroundResource(R.drawable.geren_nui_no);
			
			// RelativeLayoutbar is set only for pages 0 and 1; for pages 2 to 4 it keeps whatever
			// onClick last set.
			RelativeLayoutbar.setVisibility(View.GONE);
			left_button.setVisibility(View.INVISIBLE);
		
			break;
		case 1:
			RelativeLayoutbar.setVisibility(View.VISIBLE);
			base_title.setText("服务");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.top));
			tv_shangbao.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));

			iv_shangcheng.setBackgroundResource(R.drawable.shouye_nui_no);
			iv_tixing.setBackgroundResource(R.drawable.fuwu_nui_yes);
			iv_shangbao.setBackgroundResource(R.drawable.shangbao_nui_no);
			iv_zhishiku.setBackgroundResource(R.drawable.xiaoxi_nui_no);
			iv_guanli.setBackgroundResource(R.drawable.geren_nui_no);
			
			left_button.setVisibility(View.INVISIBLE);
			break;
		case 2:
			base_title.setText("上报");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_shangbao.setTextColor(getResources().getColor(R.color.top));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));

			iv_shangcheng.setBackgroundResource(R.drawable.shouye_nui_no);
			iv_tixing.setBackgroundResource(R.drawable.fuwu_nui_no);
			iv_shangbao.setBackgroundResource(R.drawable.shangbao_nui_yes);
			iv_zhishiku.setBackgroundResource(R.drawable.xiaoxi_nui_no);
			iv_guanli.setBackgroundResource(R.drawable.geren_nui_no);
			
			// Page 2 is the only page that shows left_button.
			left_button.setVisibility(View.VISIBLE);
			break;
		case 3:
			base_title.setText("消息");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_shangbao.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.top));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));

			iv_shangcheng.setBackgroundResource(R.drawable.shouye_nui_no);
			iv_tixing.setBackgroundResource(R.drawable.fuwu_nui_no);
			iv_shangbao.setBackgroundResource(R.drawable.shangbao_nui_no);
			iv_zhishiku.setBackgroundResource(R.drawable.xiaoxi_nui_yes);
			iv_guanli.setBackgroundResource(R.drawable.geren_nui_no);
			
			left_button.setVisibility(View.INVISIBLE);
			break;
		case 4:
			base_title.setText("个人中心");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_shangbao.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.top));

			iv_shangcheng.setBackgroundResource(R.drawable.shouye_nui_no);
			iv_tixing.setBackgroundResource(R.drawable.fuwu_nui_no);
			iv_shangbao.setBackgroundResource(R.drawable.shangbao_nui_no);
			iv_zhishiku.setBackgroundResource(R.drawable.xiaoxi_nui_no);
			iv_guanli.setBackgroundResource(R.drawable.geren_nui_yes);
			
			// Page 4 uses GONE rather than INVISIBLE, so left_button also gives up its layout
			// space.
			left_button.setVisibility(View.GONE);
			break;

		// Unknown indexes leave titles, colours and icons unchanged.
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 如果在首页点击返回键,点两次退出程序
		if (mCurr == 0) {
			// Example: a press at 10000 ms after a previous one at 7000 ms differs by 3000 > 2000,
			// so it toasts and stores 10000; a press at 11500 differs by 1500, so the process
			// exits.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000L) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
			} else {
				// Ends the whole process, not just this activity, so no lifecycle callbacks such
				// as onDestroy are run.
				System.exit(0);
			}
		} else {
			// 如果不是在首页按返回,返回首页
			viewPager.setCurrentItem(0);
			// Repaints the tab bar for page 0 here instead of waiting for the pager to report the
			// page change.
			check(0);
		}
	}
	// 设置标签
	private void setTag() {
		// 检查 tag 的有效性
		String tag = ",";
		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		// ",".split(",") gives a zero-length array, so the loop body never runs and an empty set
		// is posted.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(con,
						R.string.error_tag_gs_empty, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}
	/**
	 * Message codes that mHandler switches on; each one picks which JPush call and callback to
	 * use.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	// 设置别名
	private void setAlias() {
		// Posts an empty alias; the handler passes null for the tags.
		String alias ="";
		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	/**
	 * Handles the result of the alias call; code 0 and all other codes are only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// Re-posts the alias as received after 1000 * 60 = 60000 ms, but only when the
					// device reports a connection; otherwise it gives up after logging.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		
		}

	};

	/**
	 * Mirrors mAliasCallback for tags, re-posting the received tag set under MSG_SET_TAGS instead.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置标签
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}

				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Runs each JPush call on the main thread; a delayed retry message keeps this handler, and
	 * through it the activity, referenced until it is delivered.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Passes the alias with null tags and mAliasCallback, so retries for this message go
			// back through the alias path.
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// 调用 JPush 接口来设置别名。
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj,
						null, mAliasCallback);
				break;

			// Passes the tag set with a null alias and mTagsCallback; msg.obj must be a Set, or
			// the cast throws.
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				// 调用 JPush 接口来设置标签。
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				// Message codes other than the two above are only logged.
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
}
