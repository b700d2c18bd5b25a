/*
 * Shows an account's review status, chosen by the "type" intent extra, and routes the user onward
 * from it. Status "1" leads to getfenlei, which fetches category data, stores it through
 * SharePreferenceUtil and opens a home screen picked by the saved latt value. Status "2" opens an
 * edit screen for that latt. Before some of these moves, setTag and setAlias post messages to
 * mHandler, which registers the push tag set and alias with JPush. The two TagAliasCallback fields
 * re-post the same message after 60 seconds when JPush reports code 6002 and a network is
 * connected.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.jpush.ExampleUtil;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class ShenHeActivity extends BaseActivity {
	private Button bt1, bt2;
	private TextView tv1, tv2;
	/**
	 * Both are read from the launching intent in onCreate; type picks the branch in initview, and
	 * con is shown only for status "2".
	 */
	String type = "";
	String con = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenhe);
		setBarTitle("审核");
		setLeftButtonEnable();
		// initview must run after these two reads, since it branches on type.
		type = getIntent().getStringExtra("type");
		con = getIntent().getStringExtra("con");
		initview();
	}

	private void initview() {
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);

		bt1 = (Button) findViewById(R.id.bt1);
		bt2 = (Button) findViewById(R.id.bt2);

		// Only "0", "1" and "2" are handled; any other value leaves the texts and bt1 as the
		// layout defines them.
		if (type.equals("0")) {
			tv1.setText("您的资料正在审核中！");
			tv2.setText("平台将在3个工作日完成资料审核");
			bt1.setText("我知道了");
			bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		} else if (type.equals("1")) {
			tv1.setText("恭喜您，你的资料已经通过审核！");
			tv2.setText("");
			bt1.setText("进入");
			bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					getfenlei();
				}
			});
		} else if (type.equals("2")) {
			tv1.setText("您的资料未通过审核！");
			tv2.setText(con);
			bt1.setText("去修改");
			bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The route depends on the saved latt value. "6" picks between two edit
					// screens by the "tt" extra, and "sm" opens the first. "7" registers the push
					// tag and alias before opening its edit screen. Any other value does nothing.
					if (new SharePreferenceUtil(mContext).getLatt().equals("6")) {
						if (getIntent().getStringExtra("tt").equals("sm")) {
							turnToActivity(ZyzZhuCeGaiActivity1.class, true);
						} else {
							turnToActivity(ZyzZhuCeGaiActivity2.class, true);
						}
					} else if (new SharePreferenceUtil(mContext).getLatt().equals("7")) {
						setTag();
						setAlias();
						turnToActivity(SjZhuCeGaiActivity.class, true);
					}
				}
			});
		}

	}

	private void getfenlei() {

		// The token is derived from the same millisecond timestamp that is sent as the timestamp
		// parameter, so both must come from this one value.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SECRET" + times);

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/" + "Case/category?token=" + md5 + "&timestamp=" + times
				+ "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid(), params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onStart() {

				showRoundProcessDialog(mContext);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				Log.e("category", arg0.result);

				// The dialog is closed before parsing, so a parse error caught below does not
				// leave it on screen.
				dissRoundProcessDialog();

				try {
					RetBase base = JSON.parseObject(arg0.result, RetBase.class);
					// Only code 1000 counts as success; any other code shows the server's msg
					// text.
					if (base.getCode() == 1000) {

						// The returned data string is saved before any screen change, so the next
						// screen finds it in preferences.
						new SharePreferenceUtil(mContext).setLongi(base.getData());
						new SharePreferenceUtil(mContext).setShengri("");
						if (new SharePreferenceUtil(mContext).getLatt().equals("6")) {
							getIntent().getStringExtra("tt").equals("sm");
							setTag();
							setAlias();
							turnToActivity(HomeActivity3.class, true);
							// smlogin is a static reference to an earlier login screen; when it is
							// still set it is finished here, so leaving the home screen does not
							// lead back to it.
							if (ZhiYuanZheLoginActivity.smlogin != null) {
								ZhiYuanZheLoginActivity.smlogin.finish();
							}
						} else if (new SharePreferenceUtil(mContext).getLatt().equals("7")) {
							turnToActivity(HomeActivity1.class, true);
							if (ShiMinLoginActivity.smlogin != null) {
								ShiMinLoginActivity.smlogin.finish();
							}
						}
					} else {
						Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					Log.e("category", "parse error", e);
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dissRoundProcessDialog();
				Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static final String TAG = "JPush";

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * JPush calls this with the alias result. Code 0 only logs. Code 6002 schedules MSG_SET_ALIAS
	 * with the same alias after 1000 * 60 ms = 60 s, but only when a network is connected. Any
	 * other code is logged as an error and not retried.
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
				if (ExampleUtil.isConnected(getApplicationContext())) {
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
	 * Same handling as mAliasCallback, but a 6002 result re-posts MSG_SET_TAGS with the tag set,
	 * so tags and alias retry independently.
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
	 * Every JPush registration in this class goes through this handler, both the first request
	 * from setTag or setAlias and each delayed retry. Each message fills only one of alias or tags
	 * and passes null for the other. The callbacks above reach it only when invoked, so declaring
	 * it after them is fine.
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

	private void setTag() {
		// 检查 tag 的有效性
		String tag = "";
		// For latt "6" the tag is latt followed by getType(), e.g. "6" and "a" give "6a";
		// otherwise it is latt alone.
		if (new SharePreferenceUtil(mContext).getLatt().equals("6")) {
			tag = new SharePreferenceUtil(mContext).getLatt() + new SharePreferenceUtil(mContext).getType();
		} else {
			tag = new SharePreferenceUtil(mContext).getLatt();
		}

		// ",",隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// One invalid item cancels the whole call: a toast is shown and no tags are sent.
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

	}

	private void setAlias() {

		// The saved user id serves as the alias; an empty or invalid id shows a toast and sends
		// nothing.
		String alias = new SharePreferenceUtil(mContext).getUid();
		// 检查 alias 的有效性
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(mContext, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

}
