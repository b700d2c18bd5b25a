/*
 * Binds the user to a canteen. It fetches the canteen list, fills a spinner with a placeholder
 * entry followed by the canteen names, and maps the chosen name back to its id in type. The submit
 * button checks the name, the phone number and the chosen canteen before calling bang. Both POST
 * requests carry the same md5(prefix + timestamp) token, user_token and uid, and show a progress
 * dialog that is dismissed on success or failure.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShiTang;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BangdingShiTangActivity extends BaseActivity {
	private EditText et_name, et_idcare;
	private Button btn_yes;
	private Spinner s_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangdingshitang);

		setBarTitle("绑定食堂");
		setLeftButtonEnable();
		initview();
		getshitanglist();

	}

	private void initview() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcare = (EditText) findViewById(R.id.et_idcare);
		btn_yes = (Button) findViewById(R.id.btn_yes);

		s_1 = (Spinner) findViewById(R.id.s_1);

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure with its toast. type stays
				// null until a real canteen is picked, so bang is reached only with a canteen id.
				if (et_name.getText().toString().isEmpty()) {
					showToask("请先输入姓名！");
				} else if (et_idcare.getText().toString().isEmpty()) {
					showToask("请先输入手机号码！");
				} else if (type == null) {
					showToask("请先选择食堂！");
				} else {
					bang();
				}
			}
		});

	}

	/**
	 * Incremented on every spinner selection callback. While it is still 0, the callback skips
	 * updating type.
	 */
	int kongzhi = 0;
	/**
	 * Id of the selected canteen, or null when none or the placeholder is selected.
	 */
	String type = null;
	/**
	 * Canteens from the latest fetch, in server order. Spinner position p (p ≥ 1) shows list entry
	 * p − 1, because position 0 is the placeholder.
	 */
	List<ShiTang> list = new ArrayList<ShiTang>();

	private void bang() {
		String time = new Date().getTime() + "";
		String myMd5LowerCase = md5("TOKEN_SALT_PLACEHOLDER" + time);

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", myMd5LowerCase);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",
				new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("canteen_id", type);
		params.addBodyParameter("username", et_name.getText().toString());
		params.addBodyParameter("mobile", et_idcare.getText().toString());

		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST, "http://portal.example:7080/"
				+ "/canteen/bind?", params, new RequestCallBack<String>() {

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
				Log.e("shitang", responseInfo.result);
				dissRoundProcessDialog();
				try {
					RetBase base = JSON.parseObject(responseInfo.result,
							RetBase.class);
					// Only code 1000 closes the screen. The server's msg is toasted for every
					// reply that parses, whether it succeeded or not.
					if (base.getCode() == 1000) {
						finish();
					}
					Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					// Reached when the body cannot be parsed into RetBase or base is null.
					showToask("绑定失败，请重试！");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("shitang", msg);
				// A network failure only dismisses the dialog; the user gets no toast.
				dissRoundProcessDialog();
			}
		});
	}

	private void getshitanglist() {
		String time = new Date().getTime() + "";
		String myMd5LowerCase = md5("TOKEN_SALT_PLACEHOLDER" + time);

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", myMd5LowerCase);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",
				new SharePreferenceUtil(mContext).getUid());

		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST, "http://portal.example:7080/"
				+ "/canteen/getcanteen?", params, new RequestCallBack<String>() {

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
				Log.e("shitang", responseInfo.result);
				dissRoundProcessDialog();
				try {
					RetBase base = JSON.parseObject(responseInfo.result,
							RetBase.class);
					if (base.getCode() == 1000) {
						list.clear();
						list.addAll(JSON.parseArray(base.getData(),
								ShiTang.class));
						// An empty list leaves the spinner without an adapter. In that case type
						// stays null and submit keeps asking for a canteen.
						if (list.size() > 0) {
							initdata();
						}
					}
				} catch (Exception e) {
					showToask("获取食堂列表失败！");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("shitang", msg);
				dissRoundProcessDialog();
			}
		});
	}

	private void initdata() {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		// Fixed placeholder at position 0. The selection handler recognises it by this exact text.
		map2.put("text", "请选择食堂");
		datas.add(map2);
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list.get(i).getName());
			datas.add(map);
		}
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext,
				datas,// 数据来源
				R.layout.activity_item,// 条目的布局文件
				// 动态数组中的数据源的键对应到的ListItem中的控件
				new String[] { "text" },
				// ListItem中布局文件的TextView ID
				new int[] { R.id.textView1 });

		s_1.setAdapter(simpleAdaptera);

		s_1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					// 获取parent中的数据模型
					Spinner spinner = (Spinner) parent;

					// Position 0 shows the placeholder in the home_b_no colour, real entries in
					// black. Both use 15sp on white.
					if (position == 0) {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(
								R.color.home_b_no));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.white));

					} else {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(
								R.color.black));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.white));
					}

					// 首次自动选中时不处理
					if (kongzhi != 0) {
						// 条目为 {text=名称}，截取出名称部分
						if (spinner
								.getItemAtPosition(position)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(position)
												.toString().length() - 1)
								.equals("请选择食堂")) {
							// Choosing the placeholder again clears a previous choice, so submit
							// is blocked.
							type = null;
						} else {
							TextView tv1 = (TextView) view;
							tv1.setTextColor(getResources().getColor(
									R.color.home_b_no));
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							tv1.setBackgroundColor(getResources().getColor(
									R.color.white));
							// Each item is a HashMap whose toString is "{text=NAME}". For
							// "{text=A}" (length 8), substring(6, 7) gives "A", dropping the
							// 6-character "{text=" prefix and the closing brace.
							String title = spinner
									.getItemAtPosition(position)
									.toString()
									.substring(
											6,
											spinner.getItemAtPosition(position)
													.toString().length() - 1);
							// Matches by name. With duplicate names the last match wins; with no
							// match type keeps its previous value.
							for (int i = 0; i < list.size(); i++) {
								if (title.equals(list.get(i).getName())) {
									type = list.get(i).getId();
								}
							}
						}
					}
					// Counted even on the skipped first call, so every later selection updates
					// type.
					kongzhi++;

				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}
}
