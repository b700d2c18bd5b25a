/*
 * Lets the user withdraw points to a bound payment account. onCreate calls getinfo, which loads
 * the user record into u. getinfo then rebuilds list with two payment entries, each marked usable
 * by whether its account field is set, and shows the available score. Tapping a usable entry
 * stores its id and puts its tit_id in name. The button then checks the amount against u and name
 * before settixian sends the withdrawal request, with name as the pay parameter and the amount as
 * score.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterZhiFu;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.entry.ZhiFu;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyListview;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TiXianActivity extends BaseActivity {
	private MyListview mlv_list;
	private Button bt_login;
	private EditText et_jin;
	ListAdapterZhiFu adapter;
	List<ZhiFu> list = new ArrayList<ZhiFu>();
	Users u;
	private TextView tv_jifen;
	/**
	 * Static, so the selected entry's id is shared across instances and outlives this screen; it
	 * starts as "5", which matches neither entry built in getinfo ("0" and "2").
	 */
	public static String id = "5";
	/**
	 * Stays null until a usable entry is tapped, which the submit check relies on.
	 */
	String name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		setBarTitle("提现");
		setLeftButtonEnable();
		initview();
		getinfo();
	}

	private void initview() {
		mlv_list = (MyListview) findViewById(R.id.mlv_list);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		et_jin = (EditText) findViewById(R.id.et_jin);
		bt_login = (Button) findViewById(R.id.bt_login);
		adapter = new ListAdapterZhiFu(list, mContext);
		mlv_list.setAdapter(adapter);

		mlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries whose account is not bound are ignored, so name can only become "wx_pay"
				// or "ali_pay".
				if (list.get(position).isIsyou()) {
					TiXianActivity.id = list.get(position).getId();
					name = list.get(position).getTit_id();
					adapter.notifyDataSetChanged();
				}

			}
		});

		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The checks run in order, and each guards the next. u must be loaded before its
				// score is read. The \d{1,9} pattern rejects signs, decimals and empty text, and
				// it keeps parseInt within int range, since 999999999 is below 2147483647.
				if (et_jin.getText().toString().isEmpty()) {

					showToask("请先输入金额！");

				} else if (u == null) {
					showToask("用户信息未加载，请稍后重试！");

				} else if (!et_jin.getText().toString().matches("\\d{1,9}")) {
					showToask("请输入正确的金额！");

				} else if (Integer.parseInt(et_jin.getText().toString()) > Integer.parseInt(u.getScore())) {
					showToask("输入金额大于可提现金额！");

				} else if (name == null) {
					showToask("请先选择提现方式！");

				} else {
					settixian();
				}
			}
		});
	}

	private void settixian() {
		// The token comes from the same timestamp that is sent in the request, as in getinfo.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SECRET" + times);

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:7080/" + "User/withdraw?token=" + md5 + "&timestamp=" + times + "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
						+ new SharePreferenceUtil(mContext).getUid() + "&pay=" + name + "&score="
						+ et_jin.getText().toString(),
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onStart() {

						showRoundProcessDialog(mContext);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						Log.e("huoqupingjia", arg0.result);

						dissRoundProcessDialog();

						try {
							RetBase base = JSON.parseObject(arg0.result, RetBase.class);
							// On code 1000 the screen closes, but the server's msg is still shown
							// as a toast for both success and failure codes.
							if (base.getCode() == 1000) {

								finish();

							}

							Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();

						} catch (Exception e) {
							showToask("提现失败，请稍后重试！");
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dissRoundProcessDialog();
						showToask("提现失败，请检查网络后重试！");
					}
				});

	}

	private void getinfo() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SECRET" + times);

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:7080/" + "User/info?token=" + md5 + "&timestamp=" + times + "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
						+ new SharePreferenceUtil(mContext).getUid() + "&group="
						+ new SharePreferenceUtil(mContext).getLatt(),
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						Log.e("huoqupingjia", arg0.result);

						try {
							RetBase base = JSON.parseObject(arg0.result, RetBase.class);
							if (base.getCode() == 1000) {
								// data holds the user record as a JSON string, so it is parsed a
								// second time into Users.
								u = JSON.parseObject(base.getData(), Users.class);
								// Cleared first, so repeated loads replace the two entries rather
								// than append to them.
								list.clear();
								ZhiFu zf = new ZhiFu();
								zf.setId("0");

								// An entry is usable exactly when its account field is non-null.
								// The wx_pay entry shows a fixed bound or unbound label, while the
								// ali_pay entry shows the account value itself, which is null when
								// unbound.
								if (u.getWx_pay() != null) {
									zf.setIsyou(true);
									zf.setNum("已绑定");
								} else {
									zf.setIsyou(false);
									zf.setNum("未绑定");
								}
								zf.setTitle("微信");
								zf.setTit_id("wx_pay");
								list.add(zf);
								ZhiFu zf1 = new ZhiFu();
								zf1.setId("2");

								if (u.getAli_pay() != null) {
									zf1.setIsyou(true);

								} else {
									zf1.setIsyou(false);
								}
								zf1.setTit_id("ali_pay");
								zf1.setNum(u.getAli_pay());
								zf1.setTitle("支付宝");
								list.add(zf1);

								adapter.notifyDataSetChanged();
								// A code other than 1000 leaves list, u and this label unchanged
								// and shows nothing.
								tv_jifen.setText("请填写提现金额(可提现积分" + u.getScore() + ")");

							}
						} catch (Exception e) {
							showToask("获取用户信息失败！");
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToask("获取用户信息失败，请检查网络！");
					}
				});

	}

}
