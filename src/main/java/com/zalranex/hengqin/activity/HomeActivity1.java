/*
 * Runs the app's three-tab home screen: a pager holding three fragments, a bottom bar of three
 * tabs and a title bar whose left and right buttons change role with the visible page. Tab taps
 * and swipes both end in check(), which restyles the bars, while mCurr records the visible page so
 * the right button and the back key know what to do. On creation it resets a stored flag and
 * registers a Pgyer update listener, which onDestroy unregisters. Logging out from the right
 * button posts alias and tag messages to a Handler that calls JPush, and the JPush callbacks
 * re-post a message after a minute on code 6002.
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
import com.zalranex.hengqin.activity.jpush.ExampleUtil;
import com.zalranex.hengqin.adapter.MyViewAdapter;
import com.zalranex.hengqin.frament.JiFenFrament;
import com.zalranex.hengqin.frament.SjMyFrament;
import com.zalranex.hengqin.frament.SjShangChengFrament;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HomeActivity1 extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {	
	private TextView base_title;
	private Button left_button,right_button;
	private LinearLayout ll_b1,ll_b2,ll_b4;	
	private ImageView iv_shangcheng,iv_tixing,iv_guanli;
	private TextView tv_shangcheng,tv_tixing,tv_guanli;
	private MyViewPager viewPager;
	private List<Fragment> fragments;
	/**
	 * Index of the visible page: 0 home, 1 points board, 2 personal center, matching the fragment
	 * order in initView. onClick and onBackPressed read it to choose their action.
	 */
	private int mCurr;
	private EditText et_bug;
	Context con;
	/**
	 * Set to the newest instance in onCreate so other code can reach it statically; nothing in
	 * this class clears it.
	 */
	public static HomeActivity1 home;//根activity	
	 private static final String TAG = "JPush";  

    /** 设置别名 */  
    private static final int MSG_SET_ALIAS = 1001;  

    /** 设置标签 */  
    private static final int MSG_SET_TAGS = 1002;  

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 默认隐藏虚拟键盘 不要自动弹出	  
        setContentView(R.layout.activity_home1);  
        con=this;
        home=this;
        initView();	  
	     // If the "shifou" entry under "banben" is "1" it is written back as "0"; any other value,
	     // including the default "0" when the entry is absent, is left untouched. commit writes
	     // synchronously.
	     SharedPreferences shared  = getSharedPreferences("banben", Context.MODE_PRIVATE);
	     String is=shared.getString("shifou", "0");
	     if(is.equals("1")){
			  SharedPreferences.Editor editor =getSharedPreferences("banben", Context.MODE_PRIVATE).edit();
			 editor.putString("shifou", "0");
			 editor.commit();
	     }
	     
	    
	    getPuGongYing();
    }  

    /**
     * The listener stays registered until onDestroy. When a newer version is reported, the result
     * string is turned into an AppBean and a custom dialog built from the dialog_phone layout is
     * relabelled to ask about updating. "Update" dismisses the dialog and starts the download from
     * the bean's URL, while "Cancel" only dismisses it.
     */
    private void getPuGongYing() {
    	
	PgyUpdateManager.register(this,new UpdateManagerListener() {
		
		@Override
		public void onUpdateAvailable(final String result) {
			
			// 将新版本信息封装到AppBean中
			final AppBean appBean = getAppBeanFromString(result);
			  final Dialog dia = new AlertDialog.Builder(con).create();
			  View  view = LayoutInflater.from(con).inflate(R.layout.dialog_phone,null);  
			// The dialog is shown before its window content is replaced, so the custom view takes
			// the place of the layout AlertDialog installs when first shown instead of being
			// overwritten by it.
			dia.show();	
			dia.getWindow().setContentView(view);				
			  TextView tv_boda=(TextView) view.findViewById(R.id.tv_boda);
			  TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);
			  TextView tv_phone=(TextView) view.findViewById(R.id.tv_phone);
			  tv_phone.setText("发现新版本是否更新？");
			  tv_boda.setText("更新");
			  tv_boda.setOnClickListener(new  View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dia.dismiss();
					startDownloadTask(HomeActivity1.this,appBean.getDownloadURL());
					
				}
			});
            tv_quxiao.setOnClickListener(new  View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dia.dismiss();
				
				}
			});
            
            
		}

		@Override
		public void onNoUpdateAvailable() {
				// No update: only a log line, no UI.
				Log.i("====pu", "1111");
				
		}		
	});
	
}

	/**
	 * Binds views and builds the pager. The fragment order here fixes the page indices that check,
	 * onClick and onBackPressed rely on.
	 */
	private void initView() {
		et_bug = (EditText) findViewById(R.id.et_bug);
		FragmentManager fragmentManager = getSupportFragmentManager();
		viewPager = (MyViewPager) findViewById(R.id.myviewpager);
		 fragments = new ArrayList();
		 fragments.add(new SjShangChengFrament());	
		 fragments.add(new JiFenFrament());
		 fragments.add(new SjMyFrament());
		 viewPager.setAdapter(new MyViewAdapter(fragmentManager,fragments));		 
		 viewPager.setOnPageChangeListener(this);
		 // With three pages, a limit of 3 keeps every fragment alive, so switching tabs never
		 // recreates one.
		 viewPager.setOffscreenPageLimit(3);
		iv_shangcheng = (ImageView) findViewById(R.id.iv_shangcheng);
		iv_tixing = (ImageView) findViewById(R.id.iv_tixing);
		iv_guanli = (ImageView) findViewById(R.id.iv_guanli);
		tv_shangcheng = (TextView) findViewById(R.id.tv_shangcheng);
		tv_tixing = (TextView) findViewById(R.id.tv_tixing);
		tv_guanli = (TextView) findViewById(R.id.tv_guanli);
		base_title = (TextView) findViewById(R.id.base_title);
		left_button = (Button) findViewById(R.id.left_button);
		right_button = (Button) findViewById(R.id.right_button);
		ll_b1 = (LinearLayout) findViewById(R.id.ll_b1);
		ll_b2 = (LinearLayout) findViewById(R.id.ll_b2);
		ll_b4 = (LinearLayout) findViewById(R.id.ll_b4);
		ll_b1.setOnClickListener(this);
		ll_b2.setOnClickListener(this);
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
		// Unregistered before super.onDestroy so the update listener no longer refers to this
		// activity.
		PgyUpdateManager.unregister();
		super.onDestroy();
	}
	
	/**
	 * Starts the given intent, then finishes this activity only when isfinish is true.
	 */
	public void turnToActivityForIntent(Intent intent, boolean isfinish){
		this.startActivity(intent);
		this.finishWithAnim(isfinish);
	}
	public void finishWithAnim(boolean isfinish){
		if(isfinish){
			this.finish();
	
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			Intent in = new Intent(this,FuJinActivity.class);
			startActivity(in);
			break;
		case R.id.right_button:
			// On the home page the right button opens the publish screen; on the other two pages,
			// labelled "退出" by check, it logs out.
			if(mCurr==0){
				Intent intent=new Intent(this,FaBuShangPingActivity.class);
				startActivity(intent);
			}else{
				// These calls only post messages, so the JPush calls run later on the handler,
				// after finish has already been requested below.
				setAlias();
				setTag();
				Intent intent=new Intent(this,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
				// Storing "" makes getIsBaocun shorter than two characters, so any later tab tap
				// in the branches below sends the user to the login screen.
				new SharePreferenceUtil(con).setIsBaocun("");
				}
			break;
		case R.id.ll_b1:
			// A stored value shorter than two characters opens the login screen and finishes this
			// activity; the page switch below still runs in either case.
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intent=new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
		    	}
			// Setting the item fires onPageSelected when the page actually changes, which restyles
			// the bars through check and also sets mCurr.
			viewPager.setCurrentItem(0);
			mCurr=0;
			right_button.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_b2:
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intent=new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
		   	}
			viewPager.setCurrentItem(1);
			mCurr=1;
			
			break;
		case R.id.ll_b4:
			if(new SharePreferenceUtil(con).getIsBaocun().length()<2){
				Intent intent=new Intent(con,ShiMinLoginActivity.class);
				startActivity(intent);
				finish();
		    		
		    	}
			viewPager.setCurrentItem(2);
			mCurr=2;
			break;
		
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {
		// Each page change moves input focus to et_bug.
		et_bug.setFocusable(true);
		et_bug.setFocusableInTouchMode(true);
		et_bug.requestFocus();
		et_bug.findFocus();
		check(arg0);
		mCurr=arg0;
	}
	/**
	 * Applies the look of page index: title text, the highlighted tab color and icon, left button
	 * visibility and the right button label. Indexes other than 0 to 2 change nothing.
	 */
	private void check(int index){
		switch (index) {
		case 0:
			base_title.setText("首页");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.top));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));
			iv_shangcheng.setBackgroundResource(R.drawable.home_yes);
			iv_tixing.setBackgroundResource(R.drawable.jifen_no);
			iv_guanli.setBackgroundResource(R.drawable.my_no);
			left_button.setVisibility(View.VISIBLE);
			right_button.setText("我要发布");
			break;
		case 1:
			base_title.setText("积分榜");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.top));
			tv_guanli.setTextColor(getResources().getColor(R.color.home_b_no));
			iv_shangcheng.setBackgroundResource(R.drawable.home_no);
			iv_tixing.setBackgroundResource(R.drawable.jifen_yes);
			iv_guanli.setBackgroundResource(R.drawable.my_no);
			left_button.setVisibility(View.INVISIBLE);			
			right_button.setText("退出");
			break;
		case 2:
			base_title.setText("个人中心");
			tv_shangcheng.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_tixing.setTextColor(getResources().getColor(R.color.home_b_no));
			tv_guanli.setTextColor(getResources().getColor(R.color.top));
			iv_shangcheng.setBackgroundResource(R.drawable.home_no);
			iv_tixing.setBackgroundResource(R.drawable.jifen_no);
			iv_guanli.setBackgroundResource(R.drawable.my_yes);
			left_button.setVisibility(View.INVISIBLE);			
			right_button.setText("退出");
			break;
		}	
	}

	private long firstTime;// 记录用户首次点击返回键的时间
		
	@Override
	public void onBackPressed() {
		if(mCurr==0){
			long secondTime = System.currentTimeMillis();
			// Example: with firstTime 0, a press at 10,000 ms gives a gap over 2000, so it shows
			// the toast and stores 10,000; a second press at 11,500 gives a gap of 1500 and ends
			// the process.
			if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
			} else {// 否则退出程序
				System.exit(0);
			}
		}else{
			// Off the home page, back returns to page 0 instead of leaving. check(0) runs here as
			// well as through onPageSelected, and the right button is made visible again.
			viewPager.setCurrentItem(0);
			check(0);
			right_button.setVisibility(View.VISIBLE);
		}
	}
	  
    private void setTag() {  
        // 检查 tag 的有效性  
        String tag = ",";  
        // ","隔开的多个 转换成 Set  
        String[] sArray = tag.split(",");  
        Set<String> tagSet = new LinkedHashSet<String>();  
        // Splitting a lone "," yields an empty array, so the loop never runs, the validity toast
        // is never reached and an empty set is posted.
        for (String sTagItme : sArray) {  
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {  
                Toast.makeText(con,R.string.error_tag_gs_empty,    
                        Toast.LENGTH_SHORT).show();  
                return;  
            }  
            tagSet.add(sTagItme);  
        }  

        //调用JPush API设置Tag  
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));  

    }  
      
    /**
     * Posts an empty alias; the handler passes it to JPush with null tags.
     */
    private void setAlias() {  
        String alias ="";
        // 调用 JPush 接口来设置别名。  
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));  
      
    }  

    /**
     * Result handler for the alias request. Code 0 logs success; 6002 re-posts the same alias
     * after 60 seconds, but only if a network connection is present; any other code is logged as
     * an error and not retried.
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

            // 1000*60 ms is the 60-second wait named in the log text.
            case 6002:  
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";  
                Log.i(TAG, logs);  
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
     * Same handling as mAliasCallback, except that the 6002 retry re-posts the tag set as
     * MSG_SET_TAGS.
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
     * Created while the activity is being constructed, so it is bound to that thread's looper and
     * handleMessage runs there. Each message sets only one of alias or tags and passes null for
     * the other, and the 6002 retries in the callbacks come back through here.
     */
    private final Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage(android.os.Message msg) {  
            super.handleMessage(msg);  
            switch (msg.what) {  
                case MSG_SET_ALIAS:  
                    // 调用 JPush 接口来设置别名。  
                    Log.d(TAG, "Set alias in handler.");  
                    // msg.obj holds the alias String posted by setAlias or by the retry in
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(),                
                            (String) msg.obj,  
                            null,  
                            mAliasCallback);  
                    break;  

                case MSG_SET_TAGS:  
                    // 调用 JPush 接口来设置标签。  
                    Log.d(TAG, "Set tags in handler.");  
                    // msg.obj holds the Set posted by setTag or by the retry in mTagsCallback; the
                    // cast relies on that.
                    JPushInterface.setAliasAndTags(getApplicationContext(),  
                            null,  
                            (Set<String>) msg.obj,  
                            mTagsCallback);  
                    break;  

                default:  
                    Log.i(TAG, "Unhandled msg - " + msg.what);  
            }  
        }  
    };  
    
}
