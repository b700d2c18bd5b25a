/*
 * Hosts a three-page swipeable home screen and keeps a bottom tab bar, a title and two header
 * buttons in step with the page shown. Swipes arrive in onPageSelected, which restyles the tabs
 * through check and records the index in mCurr. Tab taps in onClick move the pager and also set
 * mCurr, and the right button's action depends on that index. On start it registers with the Pgyer
 * update service and offers a dialog when a newer build exists. Logging out posts alias and tag
 * messages to mHandler, which calls JPush and, on a timeout code, reposts the same request a
 * minute later.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalranex.hengqin.frament.QiandaoFrament;
import com.zalranex.hengqin.frament.ZfMyFrament;
import com.zalranex.hengqin.frament.ZfShouYeFrament;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HomeActivity2 extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{


	private MyViewPager viewPager;
	private List<Fragment> fragments;
	//底部
	private ImageView iv_shangcheng,iv_qiandao,iv_guanli;
	private TextView tv_shangcheng,tv_qiandao,tv_guanli;
     //顶部标题
	private TextView base_title;
	private Button left_button;
	private Button right_button;
	private LinearLayout ll_b1,ll_b2,ll_b4;
	/**
	 * firstTime starts at 0, so the first back press on page 0 always shows the toast rather than
	 * exiting.
	 */
	private long firstTime;//上次按返回键的系统时间
	/**
	 * Index of the current page, 0 to 2. onClick reads 2 to decide that the right button logs out
	 * instead of opening the sign-in history.
	 */
	private int mCurr;
	private EditText et_bug;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points to this instance.
	 */
	public static HomeActivity2 home;
	Context con;
	private static final String TAG = "JPush";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setSoftInputMode(
		            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_home2);
		con=this;
	     home=this;
		initView();
		// If the "shifou" value under "banben" is "1", it is written back as "0"; any other value,
		// including the default "0", is left as it is.
		SharedPreferences sp1 = getSharedPreferences("banben", MODE_PRIVATE);
		String shifou=sp1.getString("shifou", "0");
		if(shifou.equals("1")){
			SharedPreferences sp = getSharedPreferences("banben",MODE_PRIVATE);
			SharedPreferences.Editor edt = sp.edit();
			edt.putString("shifou", "0");
			edt.commit();
		}
		
		getPuGongYing();
		
	}
	
	private void getPuGongYing(){
			// Paired with PgyUpdateManager.unregister in onDestroy; the listener's callbacks use
			// con, so they need this activity alive.
			PgyUpdateManager.register(this,
	                new UpdateManagerListener() {
	        @Override
	        public void onUpdateAvailable(final String info) {
	                // 将新版本信息封装到AppBean中
	        	
	                final AppBean appBean = getAppBeanFromString(info);
	        // The dialog is shown before its window content is replaced, because AlertDialog
	        // builds its own layout when shown; setting dialog_phone afterwards puts the custom
	        // view in its place.
	        final	Dialog dia=new AlertDialog.Builder(con).create();
	        	View v=LayoutInflater.from(con).inflate(R.layout.dialog_phone, null);
	        		dia.show();
	        		dia.getWindow().setContentView(v);
	        	TextView tv_boda=(TextView)v.findViewById(R.id.tv_boda);
	        	TextView tv_quxiao=(TextView)v.findViewById(R.id.tv_quxiao);
	        	TextView tv_phone=(TextView)v.findViewById(R.id.tv_phone);
	        	tv_phone.setText("发现新版本是否更新？");
	        	tv_boda.setText("更新");
	        	// Dismisses the dialog first, then hands the download URL from the parsed bean to
	        	// the SDK's download task.
	        	tv_boda.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dia.dismiss();
						startDownloadTask(HomeActivity2.this,appBean.getDownloadURL());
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
	        	Log.i("====pu", "1111");
	        }

	
	});
	
	}
	
	

	private void initView() {
		et_bug = (EditText)this.findViewById(R.id.et_bug);
		FragmentManager fm = getSupportFragmentManager();
		viewPager = (MyViewPager) findViewById(R.id.myviewpager);
		fragments = new ArrayList<>();
		// ZfShouYeFrament is given the pager so it can act on it directly.
		fragments.add(new ZfShouYeFrament(viewPager));
		fragments.add(new QiandaoFrament());
		fragments.add(new ZfMyFrament());
		// The list order fixes the page indices: 0 home, 1 sign-in, 2 personal centre. check,
		// onClick and onBackPressed all rely on these indices.
		viewPager.setAdapter(new MyViewAdapter(fm, fragments));
		viewPager.setOnPageChangeListener(this);
		// A limit of 2 with three pages keeps every fragment attached, so switching tabs never
		// rebuilds a page.
		viewPager.setOffscreenPageLimit(2);
		//底部
		iv_shangcheng = (ImageView)findViewById(R.id.iv_shangcheng);
		iv_guanli = (ImageView)findViewById(R.id.iv_guanli);
		
		tv_shangcheng = (TextView)findViewById(R.id.tv_shangcheng);
		tv_guanli = (TextView)findViewById(R.id.tv_guanli);
		base_title = (TextView)findViewById(R.id.base_title);
		left_button = (Button)findViewById(R.id.left_button);
		right_button = (Button)findViewById(R.id.right_button);
		
		iv_qiandao = (ImageView)findViewById(R.id.iv_qiandao);
		tv_qiandao = (TextView)findViewById(R.id.tv_qiandao);
		
		ll_b1=(LinearLayout)findViewById(R.id.ll_b1);
		ll_b4=(LinearLayout)findViewById(R.id.ll_b4);
		ll_b2=(LinearLayout)findViewById(R.id.ll_b2);
		// Only ll_b1, ll_b2 and ll_b4 get this listener, so those and the two header buttons are
		// the views whose taps reach onClick.
		ll_b1.setOnClickListener(this);
		ll_b4.setOnClickListener(this);
		ll_b2.setOnClickListener(this);
		left_button.setOnClickListener(this);
		right_button.setOnClickListener(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		PgyUpdateManager.unregister();
		super.onDestroy();
		// The guard keeps the reference if a newer instance has already replaced it before this
		// one is destroyed.
		if(home==this){
			home=null;
		}
	}



	/**
	 * Starts the intent first, then finishes this activity only when isfinish is true.
	 */
	public void turnToActivityForIntent(Intent intent, boolean isfinish) {
		startActivity(intent);
		finishWithAnim(isfinish);
	}
	
	public void finishWithAnim(boolean isfinish) {
		if(isfinish){
			finish();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			Intent in=new Intent(this,FuJinActivity.class);
		   startActivity(in);
		
			break;
		case R.id.right_button:
			// On page 2 the right button logs out. It posts the JPush alias and tag resets, opens
			// the login screen, finishes this activity and empties the saved login value.
			if(mCurr==2){
				//退出登录
				//极光
				setAlias();
				setTag();
				Intent intent= new Intent(this,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
				new SharePreferenceUtil(con).setIsBaocun("");
			}else{
				//签到历史
				Intent intent= new Intent(this,QianDaoLishiActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.ll_b1:
			// A saved value shorter than two characters counts as not logged in; this includes the
			// empty string written at logout. finish() does not return, so the pager switch below
			// still runs.
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intent= new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
			}
			viewPager.setCurrentItem(0);
			mCurr=0;
			// INVISIBLE hides the button but keeps its space in the header.
			right_button.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_b2:
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intent= new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
			}
			viewPager.setCurrentItem(1);
			mCurr=1;
			right_button.setVisibility(View.VISIBLE);
			right_button.setText("签到历史");
			break;
		case R.id.ll_b3:
			//登录
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intent= new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
			}
			viewPager.setCurrentItem(2);
			mCurr=2;
			right_button.setText("签到历史");
			break;
		case R.id.ll_b4:
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intent= new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
			}
			viewPager.setCurrentItem(2);
			mCurr=2;
			// GONE hides the button and frees its space. The text "退出" is still set for the case
			// where the button is shown again while mCurr is 2.
			right_button.setVisibility(View.GONE);
			right_button.setText("退出");
			
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each page change moves input focus onto et_bug.
		et_bug.setFocusable(true);
		et_bug.setFocusableInTouchMode(true);
		et_bug.requestFocus();
		et_bug.findFocus();
		// check restyles the tabs before mCurr is updated. setCurrentItem from onClick and
		// onBackPressed also arrives here, but only when the page actually changes.
		check(position);
		mCurr=position;
	}
	
	/**
	 * Only 0, 1 and 2 change anything; any other index leaves the title, tabs and left button as
	 * they were. The selected tab gets the colour top and its _yes drawable, and the other two get
	 * home_b_no and their _no drawables.
	 */
	private void check(int index) {
		switch (index) {
		case 0:
			base_title.setText("横琴管家");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.top));
			tv_qiandao.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));
			iv_shangcheng.setBackgroundResource(R.drawable.home_yes);
			iv_qiandao.setBackgroundResource(R.drawable.qiandao_no);
			iv_guanli.setBackgroundResource(R.drawable.my_no);
			left_button.setVisibility(View.INVISIBLE);
			break;
		case 1:
			base_title.setText("执法签到");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_qiandao.setTextColor(getResources().getColor(R.color.top));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));
			iv_shangcheng.setBackgroundResource(R.drawable.home_no);
			iv_qiandao.setBackgroundResource(R.drawable.qiandao_yes);
			iv_guanli.setBackgroundResource(R.drawable.my_no);
			left_button.setVisibility(View.INVISIBLE);
			break;

		case 2:
			base_title.setText("个人中心");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_qiandao.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.top));
			iv_shangcheng.setBackgroundResource(R.drawable.home_no);
			iv_qiandao.setBackgroundResource(R.drawable.qiandao_no);
			iv_guanli.setBackgroundResource(R.drawable.my_yes);
			left_button.setVisibility(View.GONE);
			break;
		}
	}

	
	
	
	/**
	 * 首页连按两次返回键退出程序，其他页面返回首页
	 */
	@Override
	public void onBackPressed() {
		if(mCurr==0){
			long secondTime = System.currentTimeMillis();
			// Worked example: a press at time t shows the toast and stores t. A press at t+1500 ms
			// exits, while a press at t+2500 ms shows the toast again and stores the new time.
			if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
			} else {// 两次按键小于2秒时，退出应用
				// System.exit ends the whole process, not just this activity.
				System.exit(0);// 可以彻底退出
			}
		}else{
			// setCurrentItem fires onPageSelected when the page changes, which also runs check(0)
			// and sets mCurr to 0. The direct check(0) below restyles the bar again.
			viewPager.setCurrentItem(0);
			check(0);
			right_button.setVisibility(View.INVISIBLE);
		}
		
	}
	
	
	
	
	
	/**
	 * Message codes for mHandler. The two callbacks reuse these codes for their delayed retries,
	 * so they must stay distinct.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	
	
	
	
 
	private void setTag() {
		String tag = ",";
		// String.split drops trailing empty strings, so splitting "," gives an empty array. The
		// validity check never runs, and an empty set is posted.
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(con, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			tagSet.add(sTagItme);
		}
		//调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	private void setAlias() {
		// An empty alias is posted, and the handler passes it to JPush with null tags.
		String alias ="";
		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	
	
	/**
	 * On code 6002 this reposts MSG_SET_ALIAS with the same alias after 60,000 ms, but only when a
	 * network is connected. Code 0 and every other code are only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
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
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000*60);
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
	 * This mirrors mAliasCallback but retries MSG_SET_TAGS with the tag set that JPush returned to
	 * the callback.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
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
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000*60);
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
	 * The handler is created along with the activity on the main thread, so each message runs on
	 * the main looper, including the delayed retries. Each case sends either the alias or the tags
	 * and passes null for the other, so the two requests travel separately, each with its own
	 * callback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};
	
	
	
}
