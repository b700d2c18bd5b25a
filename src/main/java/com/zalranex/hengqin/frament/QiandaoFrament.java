/*
 * Collects a sign-in: a location listener keeps lat, lon and addr current, the camera button
 * stores one thumbnail photo in file, and the submit button sends them with the typed text.
 * Submission waits until addr is filled; with no photo it posts the sign-in at once with empty
 * cover_ids, otherwise it first uploads the photo and passes the returned picture id into the
 * sign-in. Both POSTs carry the auth fields built by auth(). The location client starts in
 * onCreateView and stops in onDestroyView.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.BaseActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 执法签到（HomeActivity2 第二页）：定位地点、现场照片、说明，提交签到；历史见 QianDaoLishiActivity
 */
public class QiandaoFrament extends Fragment {
	/**
	 * Base for both POST endpoints, which are appended to it.
	 */
	private static final String URL = "http://app-server.example:7080/";
	private Activity activity;
	private ImageView iv_add;
	private EditText et_con;
	private TextView tv_addr;
	/**
	 * null means no photo; set after a capture is saved, cleared after a successful sign-in or a
	 * failed save.
	 */
	private File file;
	private LocationClient client;
	/**
	 * Empty until the first location fix, and an empty addr blocks submission.
	 */
	String lat = "", lon = "", addr = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qiandaofragment, null);
		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		et_con = (EditText) view.findViewById(R.id.et_con);
		tv_addr = (TextView) view.findViewById(R.id.tv_addr);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no output file given, the camera returns only a small bitmap in the result
				// extras, which onActivityResult reads.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
			}
		});
		view.findViewById(R.id.bt_qaindao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addr.isEmpty()) {
					Toast.makeText(activity, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
				} else if (file == null) {
					qiandao("");
				} else {
					updata();
				}
			}
		});
		client = new LocationClient(activity.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				lat = location.getLatitude() + "";
				lon = location.getLongitude() + "";
				// With no address text, addr falls back to the coordinates, e.g. "22.1,113.5".
				addr = location.getAddrStr() != null ? location.getAddrStr() : lat + "," + lon;
				tv_addr.setText(addr);
			}
		});
		client.start();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Nulling the client after stop keeps a second call from stopping it again.
		if (client != null) {
			client.stop();
			client = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture returns here and keeps any earlier photo in file.
		if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
			return;
		}
		try {
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			new File(FileUtil.chatImagePath).mkdirs();
			// Files are named by the current millisecond, so each capture gets a new file.
			file = new File(FileUtil.chatImagePath + new Date().getTime() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			iv_add.setImageBitmap(bm);
		} catch (Exception e) {
			// A failed save drops the photo, so submission takes the no-photo path.
			file = null;
		}
	}

	/**
	 * Each call reads a fresh timestamp and hashes it with the salt, so the upload and the sign-in
	 * carry separate signatures.
	 */
	private RequestParams auth() {
		String times = new Date().getTime() + "";
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", BaseActivity.md5("API_SIGN_SALT_PLACEHOLDER" + times));
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(activity).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
		return params;
	}

	private void updata() {
		RequestParams params = auth();
		params.addBodyParameter("imga", file);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL + "File/picture?", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
					if (rb.getCode() == 1000) {
						// The picture id sits two JSON levels down: data parses as Upimg, whose
						// imga text parses again as Pic.
						qiandao(JSON.parseObject(JSON.parseObject(rb.getData(), Upimg.class).getImga(), Pic.class).getId());
					} else {
						// On a non-1000 upload code the server's message is shown and no sign-in
						// is sent.
						Toast.makeText(activity, rb.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void qiandao(String cover_ids) {
		RequestParams params = auth();
		params.addBodyParameter("content", et_con.getText().toString());
		params.addBodyParameter("areaname", addr);
		// Empty string when no photo was taken.
		params.addBodyParameter("cover_ids", cover_ids);
		params.addBodyParameter("longitude", lon);
		params.addBodyParameter("latitude", lat);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, URL + "user/sign?", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("qiandao", responseInfo.result);
				try {
					RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
					// Only success resets the form, so after a failure the text and photo stay for
					// another try.
					if (rb.getCode() == 1000) {
						et_con.setText("");
						iv_add.setImageResource(R.drawable.add_bg);
						file = null;
					}
					Toast.makeText(activity, rb.getMsg(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// A reply that cannot be parsed may still follow a recorded sign-in, so the
					// user is pointed to the history.
					Toast.makeText(activity, "签到结果未知，请在签到历史中查看", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
