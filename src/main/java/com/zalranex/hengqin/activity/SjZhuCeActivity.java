/*
 * Merchant registration. The form collects phone, SMS code, password, name, ID number and licence
 * number, and two image grids each hold one picked photo. Submitting first uploads both images in
 * one multipart POST, then sends the returned picture ids with the form fields in a GET to
 * register. On success it stores the new user's phone, uid, token and fixed group values in
 * preferences and opens the review screen.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.User;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商家注册：与 SjZhuCeGaiActivity 同一表单（手机、验证码、密码、身份证与营业执照），注册后进入审核
 */
public class SjZhuCeActivity extends BaseActivity {
	private static final String URL = "http://app-server.example:7080/";
	private EditText et_phone, et_yan, et_password, et_name, et_idcard, et_idjing;
	/**
	 * Each list always ends with the add cell, so size 2 means one picked image is present.
	 */
	private List<Imgs> list1 = new ArrayList<Imgs>(), list2 = new ArrayList<Imgs>();
	private ListAdapterimgs adapter1, adapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sjzhuce);
		setBarTitle("商家注册");
		setLeftButtonEnable();
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yan = (EditText) findViewById(R.id.et_yan);
		et_password = (EditText) findViewById(R.id.et_password);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_idjing = (EditText) findViewById(R.id.et_idjing);
		// Request codes 1 and 2 tell onActivityResult which grid the picked image belongs to.
		adapter1 = setgrid(R.id.gv_1, list1, 1);
		adapter2 = setgrid(R.id.gv_2, list2, 2);
		findViewById(R.id.tv_yan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked; the number itself is sent URL-encoded.
				if (et_phone.getText().toString().isEmpty()) {
					showToask("手机号不能为空！");
				} else {
					getsms();
				}
			}
		});
		findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in this order and only the first problem is reported. List
				// size 2 means one picked image plus the add cell; for example, size 1 means no
				// picture yet.
				if (et_phone.getText().toString().isEmpty() || et_yan.getText().toString().isEmpty()
						|| et_password.getText().toString().isEmpty()) {
					showToask("请填写手机号、验证码和密码！");
				} else if (list1.size() != 2) {
					showToask("请添加身份证正面图片！");
				} else if (list2.size() != 2) {
					showToask("请添加营业执照");
				} else if (et_idcard.getText().toString().isEmpty()) {
					showToask("请先填写身份证号！");
				} else if (et_idjing.getText().toString().isEmpty()) {
					showToask("请先填写营业执照注册号！");
				} else {
					updata();
				}
			}
		});
	}

	// 图片格子：末格为添加（id "1"），选到的本地图片（id "0"）放在前面，只留一张
	private ListAdapterimgs setgrid(int id, List<Imgs> list, final int requestCode) {
		Imgs add = new Imgs();
		add.setId("1");
		list.add(add);
		ListAdapterimgs adapter = new ListAdapterimgs(list, mContext);
		MyGridView gv = (MyGridView) findViewById(id);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// Any cell, including an already filled one, opens the image picker, and the
				// result replaces that grid's image.
				Intent in = new Intent(Intent.ACTION_GET_CONTENT);
				in.setType("image/*");
				startActivityForResult(in, requestCode);
			}
		});
		return adapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves the grids unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// The picked content is copied into a timestamp-named jpg in the chat image folder, so
			// the upload later reads a plain file path.
			new File(FileUtil.chatImagePath).mkdirs();
			String path = FileUtil.chatImagePath + new Date().getTime() + ".jpg";
			InputStream in = getContentResolver().openInputStream(data.getData());
			FileOutputStream out = new FileOutputStream(path);
			byte[] b = new byte[8192];
			// Copies in 8 KB chunks; the loop stops once read returns 0 or -1.
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			in.close();
			out.close();
			Imgs im = new Imgs();
			im.setId("0");
			im.setUrl(path);
			List<Imgs> list = requestCode == 1 ? list1 : list2;
			// The old picture is dropped first so only one stays; for example, [old, add] becomes
			// [add], then [new, add].
			if (list.size() == 2) {
				list.remove(0);
			}
			list.add(0, im);
			// Both grids are refreshed, whichever one changed.
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
		} catch (Exception e) {
			showToask("图片读取失败");
		}
	}

	private void getsms() {
		String times = new Date().getTime() + "";
		// The SMS request carries only the salted token, the timestamp and the encoded mobile
		// number. The reply's message is shown whether or not it succeeded.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, URL + "sms?token=" + md5("YOUR_TOKEN_SALT" + times)
				+ "&timestamp=" + times + "&mobile=" + Uri.encode(et_phone.getText().toString()), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							showToask(JSON.parseObject(responseInfo.result, RetBase.class).getMsg());
						} catch (Exception e) {
							showToask("验证码获取失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToask("验证码获取失败");
					}
				});
	}

	// 先传身份证（imga）和营业执照（imgc）图片，拿到图片 id 再注册
	private void updata() {
		// One timestamp feeds both the timestamp field and the token hash.
		String times = new Date().getTime() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", md5("YOUR_TOKEN_SALT" + times));
		// Index 0 of each list is the picked file, which the submit checks ensure exists.
		params.addBodyParameter("imga", new File(list1.get(0).getUrl()));
		params.addBodyParameter("imgc", new File(list2.get(0).getUrl()));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL + "File/picture?", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dissRoundProcessDialog();
				Log.e("picture", responseInfo.result);
				try {
					RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
					if (rb.getCode() == 1000) {
						Upimg up = JSON.parseObject(rb.getData(), Upimg.class);
						// The imga and imgc fields are each JSON strings of their own and are
						// parsed again to take each picture id.
						zhuce(JSON.parseObject(up.getImga(), Pic.class).getId(),
								JSON.parseObject(up.getImgc(), Pic.class).getId());
					} else {
						showToask(rb.getMsg());
					}
				} catch (Exception e) {
					showToask("图片上传失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				showToask("图片上传失败");
			}
		});
	}

	private void zhuce(String imga, String imgc) {
		String times = new Date().getTime() + "";
		// Parameter pairing: imga's id goes to SJ_IDENTITY_A, the licence number to SJ_LICENSE,
		// imgc's id to SJ_LICENSE_ID and the ID-card number to SJ_IDENTITY_B. Group 7 and type 0
		// are fixed.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, URL + "register?token=" + md5("YOUR_TOKEN_SALT" + times)
				+ "&timestamp=" + times + "&mobile=" + Uri.encode(et_phone.getText().toString()) + "&code="
				+ Uri.encode(et_yan.getText().toString()) + "&group=7&password="
				+ Uri.encode(et_password.getText().toString()) + "&type=0&SJ_IDENTITY_A=" + imga + "&SJ_LICENSE="
				+ Uri.encode(et_idjing.getText().toString()) + "&SJ_LICENSE_ID=" + imgc + "&SJ_IDENTITY_B="
				+ Uri.encode(et_idcard.getText().toString()) + "&SJ_NICKNAME=" + Uri.encode(et_name.getText().toString()),
				new RequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							if (rb.getCode() == 1000) {
								User u = JSON.parseObject(rb.getData(), User.class);
								SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
								sp.setPhone(u.getMobile());
								sp.setUid(u.getId());
								sp.setIsLogin(u.getUser_token());
								// Fixed values are stored for a new merchant: group "7", matching
								// the group=7 sent above, and a fixed birthday string.
								sp.setShengri("000000");
								sp.setLatt("7");
								Intent in = new Intent(mContext, ShenHeActivity.class);
								in.putExtra("type", "0");
								in.putExtra("gg", "7");
								startActivity(in);
								finish();
							}
							// The server message is shown in both outcomes, after starting the
							// review screen on success.
							showToask(rb.getMsg());
						} catch (Exception e) {
							showToask("注册失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToask("注册失败");
					}
				});
	}
}
