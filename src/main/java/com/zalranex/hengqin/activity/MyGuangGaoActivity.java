/*
 * Shows the user's ads in a list and lets them submit a new ad made of a title, a picture, or
 * both. On creation getgginfo fills the shared list that the adapter displays. onResume reloads it
 * when the static flag isnew is 2, then resets the flag to 1. The submit button picks a path: if a
 * picture has been prepared, updata uploads it, keeps the returned Pic and then calls setinfo;
 * otherwise setinfo sends only the title. A picture comes from showPicturePicker, and
 * onActivityResult shrinks it, saves it to a file held in imgs and shows a preview.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterguanggao;
import com.zalranex.hengqin.entry.GuangGao;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class MyGuangGaoActivity extends BaseActivity {

	/**
	 * Because the field is static, its value outlives this activity instance. Only the value 2
	 * makes onResume reload the list, and that check sets it back to 1 first.
	 */
	public static int isnew = 1;
	ListAdapterguanggao adapter;
	private ListView lv_list;
	/**
	 * The adapter holds this same list object. getgginfo therefore replaces its contents in place
	 * with clear and addAll, so the adapter's reference stays valid.
	 */
	List<GuangGao> list = new ArrayList<GuangGao>();

	private EditText et_ggname;
	private ImageView iv_guanggao;
	private Button bt_tijiao;

	/* 请求码 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;

	private static final int REQUEST_MO = 3;

	/**
	 * Holds the saved, scaled picture file. A non-null value makes submit upload before inserting.
	 * A successful insert clears it.
	 */
	private File imgs;
	private ProgressDialog progressDialog;
	/**
	 * Set from the upload response; its id is sent as cover_id by setinfo.
	 */
	Pic pic;
	private String fileName = null;// 保存文件名
	// 转换后的照片
	private Bitmap newBitmap = null;
	/**
	 * Where the camera is told to write its photo. onActivityResult rebuilds the same path as a
	 * string instead of reading this field.
	 */
	Uri imageUri = null;
	/**
	 * Both picture dimensions are divided by this. For example, 4000x3000 becomes 400x300, and
	 * integer division drops any remainder.
	 */
	private static final int SCALE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanggao);
		setBarTitle("我的广告");
		setLeftButtonEnable();
		initview();
		getgginfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isnew == 2) {
			isnew = 1;
			getgginfo();
		}
	}

	private void initview() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new ListAdapterguanggao(list, mContext);
		lv_list.setAdapter(adapter);
		et_ggname = (EditText) findViewById(R.id.et_ggname);
		iv_guanggao = (ImageView) findViewById(R.id.iv_guanggao);
		bt_tijiao = (Button) findViewById(R.id.bt_tijiao);
		bt_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A title of only spaces counts as content here, because only isEmpty is checked.
				// A prepared image always takes the upload-then-insert path, whether or not a
				// title is present.
				if (et_ggname.getText().toString().isEmpty()
						&& imgs == null) {
					showToask("请先编辑内容！");
				} else if (imgs != null) {
					updata();
				} else {
					setinfo();
				}
			}
		});
		iv_guanggao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPicturePicker(mContext);
			}
		});
	}

	private void updata() {
		// Every request is signed the same way: an md5 of a fixed prefix joined to the current
		// milliseconds, with that same timestamp sent alongside.
		String times = new Date().getTime() + "";
		String tokens = "YOUR_API_SALT" + times;
		final String token = md5(tokens);
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", token);

		// If attaching the file throws, the error is dropped and the request is still sent without
		// it.
		try {
			// 上传文件
			params.addBodyParameter("imgs1", imgs);
		} catch (Exception e) {
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://service.example:7080/File/picture?", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The dialog is created here, so onLoading, onSuccess and onFailure rely
						// on onStart having run first.
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setTitle("图片上传中...");
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							// current is cast to int, then divided as a float by total and scaled
							// to a percentage. For example, 512 of 2048 bytes gives 25.
							progressDialog
									.setProgress((int) ((float) (int) current
											/ total * 100));
						} else {
							progressDialog
									.setProgress((int) ((float) (int) current
											/ total * 100));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						Log.e("picture", responseInfo.result);
						try {
							RetBase retBase = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (retBase.getCode() == 1000) {
								// data is read as a JSON object whose values are themselves Pic
								// JSON strings. Each key overwrites pic, so only the Pic from the
								// last key the iterator yields is kept.
								JSONObject picurl = new JSONObject(retBase
										.getData());
								@SuppressWarnings("unchecked")
								Iterator<String> iterator = picurl.keys();
								while (iterator.hasNext()) {
									String key = iterator.next();
									String imgurl = picurl.getString(key);
									pic = JSON.parseObject(imgurl, Pic.class);
								}

								// Runs even when data had no keys; pic then keeps its earlier
								// value, which is null after a reset, and the ad is inserted
								// without a cover.
								setinfo();

							} else {
								showToask(retBase.getMsg());
							}
						} catch (Exception e) {
							// Any parse error in the response, including a missing or non-object
							// data field, ends up here, and setinfo is not called.
							showToask("图片上传失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						showToask("图片上传失败！");
					}
				});

	}

	private void getgginfo() {
		String times = new Date().getTime() + "";
		String tokens = "YOUR_API_SALT" + times;
		final String token = md5(tokens);

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		// All parameters go in the query string built by concatenation; the params object is sent
		// empty.
		http.send(HttpRequest.HttpMethod.GET, "http://service.example:7080/"
				+ "Ad/listAd?token=" + token + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid(), params,
				new RequestCallBack<String>() {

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
						Log.e("listAd", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase retBase = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (retBase.getCode() == 1000) {
								// The list changes only when the code is 1000; any other code
								// leaves the old entries visible and shows the server message.
								list.clear();
								list.addAll(JSON.parseArray(retBase.getData(),
										GuangGao.class));
								adapter.notifyDataSetChanged();
							} else {
								showToask(retBase.getMsg());
							}
						} catch (Exception e) {
							showToask("广告列表加载失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error+msg", error.toString() + msg);
						dissRoundProcessDialog();
						showToask("广告列表加载失败！");
					}
				});

	}

	private void setinfo() {
		String ggn = "";
		String cov = "";
		// Title and cover_id are appended only when present, and the title is URL-encoded. With
		// neither present, only the signing and user fields are sent.
		if (!et_ggname.getText().toString().isEmpty()) {
			ggn = "&title=" + Uri.encode(et_ggname.getText().toString());
		}
		if (pic != null) {
			cov = "&cover_id=" + pic.getId();
		}

		String times = new Date().getTime() + "";
		String tokens = "YOUR_API_SALT" + times;
		final String token = md5(tokens);

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://service.example:7080/"
				+ "Ad/insertAd?token=" + token + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + ggn + cov, params,
				new RequestCallBack<String>() {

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
						Log.e("register", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase retBase = JSON.parseObject(
									responseInfo.result, RetBase.class);
							// On 1000 the form is reset, the placeholder image is reloaded and the
							// list is fetched again. For any code that parses, the server message
							// is shown.
							if (retBase.getCode() == 1000) {
								et_ggname.setText("");
								Glide.with(mContext).load(R.drawable.add_bg)
										.into(iv_guanggao);
								imgs=null;
								pic=null;
								getgginfo();
							}
							showToask(retBase.getMsg());
						} catch (Exception e) {
							showToask("提交失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error+msg", error.toString() + msg);
						dissRoundProcessDialog();
						showToask("提交失败！");
					}
				});

	}

	// 设置上传图片弹出框
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which follows the item order given to setItems: 0 is the camera, 1 is
						// the album.
						switch (which) {
						// 调用拍照
						case 0:
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Each capture writes to the same image.jpg in the external storage
							// root, replacing the previous one.
							imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "image.jpg"));
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent,
									TAKE_PICTURE);
							break;
						// 调用相册
						case 1:
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							openAlbumIntent.setType("image/*");
							startActivityForResult(openAlbumIntent,
									CHOOSE_PICTURE);
							break;
						}
					}
				});
		builder.create().show();
	}

	// 处理返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so any earlier imgs and preview stay.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// A random name gives each saved picture its own file under
				// FileUtil.chatImagePath, so it does not overwrite earlier saves.
				UUID uuid = UUID.randomUUID();
				fileName = uuid + ".png";
				Bitmap bitmapwithback = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				// If the photo cannot be decoded, the toast is shown and imgs keeps its previous
				// value.
				if (bitmapwithback == null) {
					showToask("图片读取失败！");
					break;
				}
				// The original is recycled only after the scaled copy exists, which frees the
				// full-size bitmap's memory.
				newBitmap = ImageTools.zoomBitmap(bitmapwithback, bitmapwithback
						.getWidth() / SCALE, bitmapwithback.getHeight() / SCALE);
				// 释放原始图片占用的内存，防止out of memory异常发生
				bitmapwithback.recycle();
				imgs = ImageTools.savePhotoToSDCard(newBitmap, FileUtil.chatImagePath
						+ fileName);
				iv_guanggao.setImageBitmap(newBitmap);
				break;

			case CHOOSE_PICTURE:
				UUID uuid2 = UUID.randomUUID();
				fileName = uuid2 + ".png";
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap b = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (b != null) {
						newBitmap = ImageTools.zoomBitmap(b, b.getWidth() / SCALE,
								b.getHeight() / SCALE);
						// The bitmap that is saved and previewed is the one ImageTools.comp
						// returns for the original b.
						newBitmap = ImageTools.comp(b);
						imgs = ImageTools.savePhotoToSDCard(newBitmap, FileUtil.chatImagePath
								+ fileName);
						iv_guanggao.setImageBitmap(newBitmap);

						// 释放原始图片占用的内存，防止out of memory异常发生
						b.recycle();
					}

				} catch (FileNotFoundException e) {
					// Both read failures give the same toast, and imgs is left unchanged.
					showToask("图片读取失败！");
				} catch (IOException e) {
					showToask("图片读取失败！");
				}
				break;
			}
		}
	}

}
