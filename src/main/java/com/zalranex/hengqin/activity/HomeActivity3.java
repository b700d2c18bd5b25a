/*
 * Hosts the main screen: four fragments in a MyViewPager, switched by swiping or by tapping one of
 * four bottom LinearLayouts, with check() repainting the title, tab text colours and icons for the
 * selected page. mCurr tracks the visible page and drives the back key, which either returns to
 * page 0 or, on page 0, exits after a second press within two seconds. On creation it resets a
 * stored flag and registers the Pgyer update listener, which offers a download through a custom
 * dialog; onDestroy unregisters it. Logging out posts JPush alias and tag updates through
 * mHandler, whose callbacks repost them after 60 s when the timeout code comes back.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zalranex.hengqin.frament.JiFenFrament;
import com.zalranex.hengqin.frament.ShangChengFrament;
import com.zalranex.hengqin.frament.ZyzMyFrament;
import com.zalranex.hengqin.frament.ZyzShouYeFrament;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

//首页
public class HomeActivity3 extends FragmentActivity implements
		OnPageChangeListener, OnClickListener {

	/**
	 * Assigned in every onCreate, so it holds the most recently created instance and keeps it
	 * reachable even after that instance has finished.
	 */
	public static HomeActivity3 home;
	Context con;

	private ImageView iv_shangcheng, iv_tixing, iv_zhishiku, iv_guanli;
	private TextView tv_shangcheng, tv_tixing, tv_zhishiku, tv_guanli;
	private MyViewPager viewPager;
	private List<Fragment> fragments;
	private TextView base_title;
	private Button left_button;
	private Button right_button;
	/**
	 * Page index 0–3, written by onClick and onPageSelected and read by onBackPressed to decide
	 * between exiting and returning to page 0.
	 */
	private int mCurr;// 记录当前点击的页码
	/**
	 * Receives focus on every page change in onPageSelected.
	 */
	private EditText et_bug;
	
	private LinearLayout ll_b1,ll_b2,ll_b3,ll_b4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_home);
		con=this;
		home=this;
		initView();
		// The "shifou" entry of the "banben" file defaults to "0"; when it is "1" it is written
		// back as "0", so a "1" is seen by only one onCreate. commit() writes synchronously.
		SharedPreferences preferences = getSharedPreferences("banben", Context.MODE_PRIVATE);
		String shifou=preferences.getString("shifou", "0");
		if(shifou.equals("1")){
			SharedPreferences prefere = getSharedPreferences("banben", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefere.edit();
			editor.putString("shifou","0");
			editor.commit();
		}
		//蒲公英自动更新
		getPuGongYing();
	}

	
	private void getPuGongYing(){
		PgyUpdateManager.register(HomeActivity3.this,
				 new UpdateManagerListener() {
				  
				  @Override
				  public void onUpdateAvailable(final String arg0) {
				  
				   // 将新版本信息封装到AppBean中
				   final AppBean appBean = getAppBeanFromString(arg0);
				   
				   // show() runs before the window content is replaced, so the AlertDialog has
				   // installed its own layout first and dialog_phone then takes its place instead
				   // of being overwritten.
				   final Dialog dia = new AlertDialog.Builder(con).create();
			    	 LayoutInflater inflater =  LayoutInflater.from(con);
			    	 View phoneView = inflater.inflate(R.layout.dialog_phone, null);
			    	 dia.show();
			    	 dia.getWindow().setContentView(phoneView); 
			    	 TextView tv_boda = (TextView)phoneView.findViewById(R.id.tv_boda);
			    	 TextView tv_quxiao = (TextView)phoneView.findViewById(R.id.tv_quxiao);
			    	 TextView tv_phone = (TextView)phoneView.findViewById(R.id.tv_phone);
			    	 tv_phone.setText("发现新版本是否更新？");
			    	 tv_boda.setText("更新");
			    	 tv_boda.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dia.dismiss();
							
							// The dialog is dismissed first, then the download starts from the URL
							// parsed out of the update string.
							startDownloadTask(
									HomeActivity3.this, 
									appBean.getDownloadURL());
						}
					});
					tv_quxiao.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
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
	
	private void initView() {
		et_bug = (EditText) findViewById(R.id.et_bug);
		FragmentManager fragmentManager = getSupportFragmentManager();
		viewPager = (MyViewPager) findViewById(R.id.myviewpager);
		fragments = new ArrayList<Fragment>();

		// The order of this list fixes the page indexes 0–3 that onClick, check() and
		// onBackPressed switch on; reordering it means changing all three.
		fragments.add(new ZyzShouYeFrament(viewPager));// 首页
		fragments.add(new JiFenFrament());// 积分榜
		fragments.add(new ShangChengFrament());// 积分商城
		fragments.add(new ZyzMyFrament());// 个人中心
		viewPager.setAdapter(new MyViewAdapter(fragmentManager, fragments));
		viewPager.setOnPageChangeListener(this);
		// A limit of 4 covers the other three pages from any position, so every fragment stays
		// created and none is rebuilt when swiping back to it.
		viewPager.setOffscreenPageLimit(4);
		iv_shangcheng = (ImageView) findViewById(R.id.iv_shangcheng);
		iv_tixing = (ImageView) findViewById(R.id.iv_tixing);
		iv_zhishiku = (ImageView) findViewById(R.id.iv_zhishiku);
		iv_guanli = (ImageView) findViewById(R.id.iv_guanli);

		tv_shangcheng = (TextView) findViewById(R.id.tv_shangcheng);
		tv_tixing = (TextView) findViewById(R.id.tv_tixing);
		tv_guanli = (TextView) findViewById(R.id.tv_guanli);
		tv_zhishiku = (TextView) findViewById(R.id.tv_zhishiku);
		
		base_title=(TextView) findViewById(R.id.base_title);

		left_button=(Button) findViewById(R.id.left_button);
		right_button=(Button) findViewById(R.id.right_button);
		
		ll_b1 = (LinearLayout)findViewById(R.id.ll_b1);
		ll_b2 = (LinearLayout)findViewById(R.id.ll_b2);
		ll_b3 = (LinearLayout)findViewById(R.id.ll_b3);
		ll_b4 = (LinearLayout)findViewById(R.id.ll_b4);
		
		// All four tabs and both header buttons share this activity's onClick, which switches on
		// the view id.
		ll_b1.setOnClickListener(this);
		ll_b2.setOnClickListener(this);
		ll_b3.setOnClickListener(this);
		ll_b4.setOnClickListener(this);
		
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
	}

	/** 页面跳转（只针对Activity之间） **/
	public void turnToActivityForIntent(Intent intent, boolean isfinish) {
		// Starts the target first, then finishes this activity only when isfinish is true.
		startActivity(intent);
		finishWithAnim(isfinish);
	}
	
	public void finishWithAnim(boolean isfinish) {
		if (isfinish) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// check() makes this button visible only on page 2, so this branch is reached from that
		// page.
		case R.id.left_button:
			Intent in=new Intent(HomeActivity3.this,FuJinActivity.class);
			startActivity(in);
			break;
		case R.id.right_button://退出当前账号
			// setAlias and setTag only post messages to mHandler, so the JPush calls run on a
			// later turn of the main loop, after finish() has been called and the two stored
			// values below have been cleared to "".
			setAlias();
			setTag();
			Intent intent=new Intent(HomeActivity3.this, ZhiYuanZheLoginActivity.class);
			startActivity(intent);
			finish();
			new SharePreferenceUtil(con).setIsBaocun("");
			new SharePreferenceUtil(con).setZyz("");
			break;
			
		case R.id.ll_b1://首页
			// A stored value shorter than two characters, such as the "" written on logout, sends
			// the user to the login screen. finish() does not end this case, so the page switch
			// below still runs on the finishing activity; the same holds in the next three cases.
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intenti = new Intent(con,ZhiYuanZheLoginActivity.class);
				startActivity(intenti);
				finish();
			}
			viewPager.setCurrentItem(0);
			mCurr = 0;
			// Only this tab and the back key set right_button visible; check() never changes its
			// visibility.
			right_button.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_b2:// 积分榜
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intenti = new Intent(con,ZhiYuanZheLoginActivity.class);
				startActivity(intenti);
				finish();
			}
			viewPager.setCurrentItem(1);
			mCurr = 1;
			break;
		case R.id.ll_b3:
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intenti = new Intent(con,ZhiYuanZheLoginActivity.class);
				startActivity(intenti);
				finish();
			}
			viewPager.setCurrentItem(2);
			mCurr = 2;
			break;
		case R.id.ll_b4:// 我的
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intenti = new Intent(con,ZhiYuanZheLoginActivity.class);
				startActivity(intenti);
				finish();
			}
			viewPager.setCurrentItem(3);
			mCurr = 3;
			break;
		default:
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
	public void onPageSelected(int arg0) {
		// Makes et_bug focusable and moves focus to it each time a page is selected, before the
		// tab bar is repainted and mCurr updated.
		et_bug.setFocusable(true);
		et_bug.setFocusableInTouchMode(true);
		et_bug.requestFocus();
		et_bug.findFocus();
		check(arg0);
		mCurr = arg0;
	}

	/**
	 * Highlights exactly one tab: its text gets R.color.top and its icon the _yes drawable, the
	 * other three get home_b_no and _no. For example index 2 titles the page 积分商城 and is the only
	 * case that shows left_button. An index outside 0–3 leaves every view unchanged.
	 */
	private void check(int index) {
		switch (index) {
		case 0:
			base_title.setText("横琴管家");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.top));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));

			iv_shangcheng.setBackgroundResource(R.drawable.home_yes);
			iv_tixing.setBackgroundResource(R.drawable.jifen_no);
			iv_zhishiku.setBackgroundResource(R.drawable.shangcheng_no);
			iv_guanli.setBackgroundResource(R.drawable.my_no);
			
			left_button.setVisibility(View.INVISIBLE);
			break;
		case 1:
			base_title.setText("积分榜");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.top));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));

			iv_shangcheng.setBackgroundResource(R.drawable.home_no);
			iv_tixing.setBackgroundResource(R.drawable.jifen_yes);
			iv_zhishiku.setBackgroundResource(R.drawable.shangcheng_no);
			iv_guanli.setBackgroundResource(R.drawable.my_no);
			
			left_button.setVisibility(View.INVISIBLE);
			break;
		case 2:
			base_title.setText("积分商城");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.top));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));

			iv_shangcheng.setBackgroundResource(R.drawable.home_no);
			iv_tixing.setBackgroundResource(R.drawable.jifen_no);
			iv_zhishiku.setBackgroundResource(R.drawable.shangcheng_yes);
			iv_guanli.setBackgroundResource(R.drawable.my_no);
			left_button.setVisibility(View.VISIBLE);
			break;
		case 3:
			base_title.setText("个人中心");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_zhishiku.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.top));

			iv_shangcheng.setBackgroundResource(R.drawable.home_no);
			iv_tixing.setBackgroundResource(R.drawable.jifen_no);
			iv_zhishiku.setBackgroundResource(R.drawable.shangcheng_no);
			iv_guanli.setBackgroundResource(R.drawable.my_yes);
			
			left_button.setVisibility(View.INVISIBLE);
			break;
		}
	}

	//判断退出
	private long firstTime;
	@Override
    public void onBackPressed() {
        // Example: a press at t=10000 ms gives 10000−0 > 2000, so the toast shows and firstTime
        // becomes 10000; a second press at 11500 gives 1500, which is not over 2000, so the
        // process exits.
        if (mCurr == 0) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();   //将系统当前的时间赋值给firstTime
                firstTime = secondTime;
            } else {                                                    //两次按键小于2秒时，退出应用
                // System.exit(0) ends the whole process, not just this activity, and skips the
                // normal finish path.
                System.exit(0);
            }
        } else {
            // Moving from another page to 0 normally fires onPageSelected, which also sets mCurr
            // to 0, so the next back press reaches the exit branch.
            viewPager.setCurrentItem(0);
            check(0);
            right_button.setVisibility(View.VISIBLE);
        }
    }

	private static final String TAG = "JPush";

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Result handler for alias-only updates. The code treats 6002 as a timeout: with a network
	 * connection it reposts the same alias after 60 s, otherwise it only logs. Any other non-zero
	 * code is logged as an error and not retried.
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
				// A retry goes through mHandler again, so each later 6002 result schedules another
				// 60-second retry while the device stays connected.
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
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
	 * Same handling as mAliasCallback, but a 6002 result reposts the tag set as MSG_SET_TAGS
	 * instead of the alias.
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
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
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
	 * Built during construction on the main thread, so messages run on the main looper. Each
	 * message kind calls setAliasAndTags with the other argument null and is paired with the
	 * callback that reposts that same kind.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	private void setTag() {
		// Java's split drops trailing empty strings, so "," yields a zero-length array: the loop
		// body never runs, no toast is shown and an empty tag set is posted.
		String tag = ",";
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(con, R.string.error_tag_gs_empty,
						Toast.LENGTH_SHORT).show();
				return;
			}
			tagSet.add(sTagItme);
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	private void setAlias() {
		// The alias posted on logout is the empty string.
		String alias = "";
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
}
