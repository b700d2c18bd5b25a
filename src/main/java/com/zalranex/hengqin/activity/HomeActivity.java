/*
 * Hosts the app's four-page main screen: a MyViewPager holds four fragments, and a bottom bar of
 * four LinearLayouts switches between them, with taps and swipes both ending in check(), which
 * recolours the tab labels and icons and sets the title. On creation it resets a stored "shifou"
 * flag and registers with the Pgyer update manager, showing a custom dialog when an update is
 * reported; onDestroy unregisters it. The right button clears saved login values, queues JPush
 * alias and tag updates through mHandler, and returns to ShiMinLoginActivity. mCurr tracks the
 * shown page so the back key either returns to page 0 or, on page 0, exits after a second press
 * within two seconds.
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
import com.zalranex.hengqin.frament.JiFenFrament;
import com.zalranex.hengqin.frament.MyFrament;
import com.zalranex.hengqin.frament.ShangChengFrament;
import com.zalranex.hengqin.frament.ShouYeFrament;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/*
 *
 * 项目主页
 * */

public class HomeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private List<Fragment> fragments;
	private MyViewPager viewPager;
	private LinearLayout ll_b1,ll_b2,ll_b3,ll_b4;
	private TextView base_title,tv_shangcheng,tv_tixing,tv_zhishiku,tv_guanli ;
	private ImageView iv_shangcheng,iv_tixing,iv_zhishiku,iv_guanli;
	private Button left_button,right_button;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate so other
	 * classes can reach the live activity.
	 */
	public static HomeActivity home;
	Context con;
	 private static final String TAG = "JPush";
    private EditText et_bug;
    /**
     * Index (0 to 3) of the current page, written by onClick and onPageSelected; onBackPressed
     * reads it to choose between exiting and returning to page 0.
     */
    private int mCurr;
    /**
     * Message.what values that mHandler switches on; the JPush callbacks reuse them to schedule
     * retries.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws when
		// the content is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);      //不显示标题栏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_home);
		con = this;
		// Set before initView so the static reference exists as soon as the fragments are created.
		home = this;
		initView();	
		
		SharedPreferences sp1 = getSharedPreferences("banben",Context.MODE_PRIVATE);
		 
		 // A missing key defaults to "0", so the preference is only rewritten when it holds "1";
		 // commit writes it synchronously.
		 if (sp1.getString("shifou", "0").equals("1")) {
			 SharedPreferences.Editor editor = sp1.edit();
			 editor.putString("shifou","0");
			 editor.commit();
		 } 
		 
		 getPuGongYing();
		
		
	}

	/**
	 * 蒲公英更新
	 */
	private void getPuGongYing() {
		// The listener's callbacks come from the update library after it checks for a newer build.
		PgyUpdateManager.register(this,
				new UpdateManagerListener() {
		
					@Override
					public void onUpdateAvailable(final String arg0) {
						
						// Parses the update result string into an AppBean whose download URL the
						// update button passes on.
						final AppBean appBean =getAppBeanFromString(arg0);
						final Dialog dia = new AlertDialog.Builder(con).create();
						
						// Reuses the dialog_phone layout; its message and confirm label are
						// overwritten below.
						View view = LayoutInflater.from(con).inflate(R.layout.dialog_phone, null);
						
						// The dialog is shown before its content is replaced, because AlertDialog
						// installs its own layout on first show and would otherwise overwrite the
						// custom view.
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
								// Dismisses first, then hands the download URL to
								// startDownloadTask; the cancel button only dismisses.
								startDownloadTask(HomeActivity.this,appBean.getDownloadURL());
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
						// When no update is found, only a log line is written.
						Log.i("====pu", "1111");
					}
				});
		
	}

	private void initView() {
		// Only used as a focus target in onPageSelected.
		et_bug = (EditText) findViewById(R.id.et_bug);
			
		FragmentManager fragmentManager = getSupportFragmentManager();
		viewPager = (MyViewPager) findViewById(R.id.myviewpager);
		
		fragments = new ArrayList<Fragment>();
		// The order of this list fixes the page indices 0 to 3 that check(), onClick and
		// onBackPressed rely on; the first fragment also receives the pager itself.
		fragments.add(new ShouYeFrament(viewPager));
		fragments.add(new JiFenFrament());
		fragments.add(new ShangChengFrament());		
		fragments.add(new MyFrament());	
		viewPager.setAdapter(new MyViewAdapter(fragmentManager, fragments));
		viewPager.setOnPageChangeListener(this);		
		// With four pages, a limit of 4 keeps every fragment alive instead of recreating it when
		// it moves off screen.
		viewPager.setOffscreenPageLimit(4);
		
		iv_shangcheng = (ImageView) findViewById(R.id.iv_shangcheng);
		iv_tixing = (ImageView) findViewById(R.id.iv_tixing);
		iv_zhishiku = (ImageView) findViewById(R.id.iv_zhishiku);
		iv_guanli = (ImageView) findViewById(R.id.iv_guanli);
		
		tv_shangcheng = (TextView) findViewById(R.id.tv_shangcheng);
		tv_tixing = (TextView) findViewById(R.id.tv_tixing);
		tv_guanli = (TextView) findViewById(R.id.tv_guanli);
		tv_zhishiku = (TextView) findViewById(R.id.tv_zhishiku);
		
		base_title = (TextView) findViewById(R.id.base_title);
		left_button = (Button) findViewById(R.id.left_button);
		right_button = (Button) findViewById(R.id.right_button);
		
		ll_b1 = (LinearLayout) findViewById(R.id.ll_b1);
		ll_b2 = (LinearLayout) findViewById(R.id.ll_b2);
		ll_b3 = (LinearLayout) findViewById(R.id.ll_b3);
		ll_b4 = (LinearLayout) findViewById(R.id.ll_b4);	
		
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
	
	/**
	 * Starts the given intent, then finishes this activity only when isfinish is true.
	 */
	public void turnToActivityForIntent(Intent intent, boolean isfinish) {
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
		case R.id.left_button:
			Intent in = new Intent(this, FuJinActivity.class);
			startActivity(in);
			break;
		case R.id.right_button:
			// Sends an empty alias and an empty tag set through mHandler, so the JPush calls run
			// on the main looper after this click returns.
			setAlias();
			setTag();
			
			Intent intent = new Intent(this, ShiMinLoginActivity.class);
			startActivity(intent);
			// finish() does not destroy the activity immediately, so con is still usable for
			// clearing the saved values on the following lines.
			finish();
			new SharePreferenceUtil(con).setIsBaocun("");
			new SharePreferenceUtil(con).setZyz("");
			break;
		case R.id.ll_b1:
			// A saved value shorter than two characters counts as not logged in: the login screen
			// is opened and this activity finishes, but execution still falls through to switch
			// the page.
			if (new SharePreferenceUtil(con).getIsBaocun().length() < 2) {
				Intent intent1 = new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent1);
				finish();
			}
			// setCurrentItem fires onPageSelected, and thus check(), only when the page actually
			// changes; mCurr is set here as well.
			viewPager.setCurrentItem(0);
			mCurr=0;
			// Only the first tab restores the right button's visibility.
			right_button.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_b2:
			if (new SharePreferenceUtil(con).getIsBaocun().length() < 2) {
				Intent intent2 = new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent2);
				finish();
			}
			viewPager.setCurrentItem(1);
			mCurr = 1;
			break;
		case R.id.ll_b3:
			if (new SharePreferenceUtil(con).getIsBaocun().length() < 2) {
				Intent intent3 = new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent3);
				finish();
			}
			viewPager.setCurrentItem(2);
			mCurr=2;
			break;
			
		case R.id.ll_b4:
			if (new SharePreferenceUtil(con).getIsBaocun().length() < 2) {
				Intent intent4 = new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent4);
				finish();
			}
			viewPager.setCurrentItem(3);
			mCurr=3;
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
	public void onPageSelected(int arg0) {//页面切换监听
		// Moving focus to et_bug on every page change pulls focus away from whatever view on the
		// previous page held it.
		et_bug.setFocusable(true);
	    et_bug.setFocusableInTouchMode(true);
	    et_bug.requestFocus();
	    et_bug.findFocus();

		// Pages outside 0 to 3 hit the default branch and leave the bar unchanged.
		check(arg0);
		mCurr = arg0;
	}
	
	/**
	 * Highlights the tab matching index with the top colour and a "yes" icon and greys the other
	 * three; left_button is visible only on page 2.
	 */
	private void check(int index){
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
	
			default:
				break;
		}
	}
	
	 /**
	  * Time of the last back press on page 0 that showed the toast; starts at 0, so the first
	  * press always shows it.
	  */
	 private long firstTime;

	/**
	 * HomeActivity 返回监听事件 当页面不是首页在按返回返回主页
	 * 在首页按两次返回退出系统
	 */
	 @Override
	 public void onBackPressed() {
		 // Example: firstTime 0, press at 10000 ms gives a gap over 2000, so a toast is shown and
		 // firstTime becomes 10000; a press at 11500 (gap 1500) exits, while one at 13000 (gap
		 // 3000) shows the toast again.
		 if (mCurr == 0) {
			 long secondTime = System.currentTimeMillis();
			 if (secondTime - firstTime > 2000) {
				 Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
				 firstTime = secondTime;
			 } else {
				 // Ends the whole process, not just this activity.
				 System.exit(0);
			 }
		   } else {
			 // From any other page, returns to page 0 and calls check(0) directly instead of
			 // waiting for onPageSelected.
			 viewPager.setCurrentItem(0);
			 check(0);
			 right_button.setVisibility(View.VISIBLE);
		 }
	 }
	 
	 
    // 设置tag
    private void setTag() {
        // 检查tag的有效性
        String tag =",";
        // ","隔开的多个 转换成 Set
        String[] sArray = tag.split(",");
        // String.split drops trailing empty strings, so "," splits into an empty array; the loop
        // does not run and an empty set is sent. A LinkedHashSet keeps insertion order and removes
        // duplicates.
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            // Any invalid item aborts with a toast before a message is sent.
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(con, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(sTagItme);
        }

 
        // obtainMessage attaches the tag set as msg.obj, which handleMessage casts back to
        // Set<String>.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }
	 //设置别名
    private void setAlias() {
        String alias ="";
 
        // The alias travels as msg.obj and is cast back to String in handleMessage.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    
    
    
    /**
     * Result handler for alias requests: code 0 is logged as success, code 6002 (logged as a
     * timeout) is retried once connected, and any other code is logged as an error.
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
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Re-posts the same alias after 1000 * 60 = 60000 ms, which calls JPush
                        // again; without a connection no retry is scheduled.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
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
     * Same handling as mAliasCallback, except a 6002 retry re-posts the tag set instead of the
     * alias.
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
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // The retry reuses the tags reported to the callback as the new message
                        // object.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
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
     * Created during construction on the main thread, so this Handler binds to the main looper and
     * both direct and delayed messages run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    Log.d(TAG, "Set alias in handler.");
                    // Alias messages pass null tags and use mAliasCallback; tag messages below
                    // pass a null alias and use mTagsCallback, so each callback retries only its
                    // own kind.
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null,
                            (Set<String>)msg.obj,
                            mTagsCallback);
                    break;
                default:
                    // Any other what value is only logged.
                    Log.i(TAG, "Unhandled msg - " + msg.what);
         
            }
        }
    };
 
}
