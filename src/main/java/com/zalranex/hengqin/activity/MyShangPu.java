/*
 * Edits a merchant's shop profile: it loads the current profile and pictures from the server, lets
 * the user add, replace or remove pictures in a grid, and saves the text fields and picture ids
 * back. The grid list ends with a placeholder tile (id "1"). Server pictures carry id "2" with
 * their server id in the list field, and newly taken or chosen pictures carry id "0" with a local
 * file path. When id "0" pictures exist, saving first uploads them and then sends the profile
 * update with the returned ids; otherwise it sends the update directly. Each request carries an
 * md5 token over a salt and the current millisecond timestamp.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import com.zalranex.hengqin.entry.SjInfo;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.ChooseAd;
import com.zalranex.hengqin.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class MyShangPu extends BaseActivity {
	/**
	 * Divisor applied to both sides of a camera photo, so a 4000x3000 capture is shrunk to 400x300
	 * before it is saved.
	 */
	private static final int SCALE = 10;
	/**
	 * These values serve both as picker dialog item indices (0 camera, 1 album) and as request
	 * codes checked in onActivityResult.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private static final int TAKE_PICTURE = 0;
	private static final int CROP_BIG_PICTURE = 2;
	private static final int REQUEST_MO = 3;
	private MyGridView gv_1;
	private TextView tv_dizhi;
	private ImageView iv_zhi;
	private EditText et_idjing, et_name;
	private EditText et_addr;
	private EditText et_fanwei;
	private EditText et_xiangqing;
	private File imgs;
	ListAdapterimgs adapter1;
	/**
	 * Query fragments that setinfo appends in order; any that are never assigned stay empty and
	 * add nothing to the URL.
	 */
	String url1 = "";
	String url2 = "";
	String url3 = "";
	String url4 = "";
	String url5 = "";
	String url6 = "";
	String url7 = "";
	String url8 = "";
	String url9 = "";
	String url10 = "";
	String url11 = "";
	String url12 = "";
	String url13 = "";
	String url14 = "";

	/**
	 * Grid model whose last entry is always the placeholder tile, which is why the loops over it
	 * stop at size()-1.
	 */
	List<Imgs> list1 = new ArrayList<Imgs>();
	/**
	 * 图片文件名
	 */
	private String fileName = null;

	/**
	 * 拍照或从图库中选择图片
	 */
	private Bitmap newBitmap = null;
	Uri imageUri = null;
	/**
	 * Filled from the upload response; its ids come first in the picture id string that setinfo
	 * sends.
	 */
	List<Pic> listp = new ArrayList<Pic>();// 上传图片
	int leibie = 0;// 0 为添加 1 为重传
	/**
	 * Grid position to overwrite when leibie is 1.
	 */
	int leibieid = 0;
	/**
	 * Comma-joined server ids of the pictures being kept, built by updata or rebuilt by setinfo.
	 */
	String oldid = null;
	private ProgressDialog progressDialog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshangpu);
		setBarTitle("我的商铺");
		setLeftButtonEnable();
		setRightButtonEnable();
		setRightButton("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recomputed on each save and read again by setinfo after the asynchronous upload
				// returns, so it decides which way setinfo builds the picture ids.
				isnew = false;
				for (int i = 0; i < list1.size() - 1; i++) {
					if (list1.get(i).getId().equals("0")) {
						isnew = true;
					}
				}
				if (isnew) {
					updata();
				} else
					setinfo();
			}
		});
		// initdata must run before initview because the adapter wraps list1 and the tile must
		// already be in it; getinfo runs last because its callback fills the views and notifies
		// the adapter.
		initdata();
		initview();
		getinfo();
	}

	boolean isnew;

	/**
	 * Uploads every id "0" picture in one multipart POST, and on success hands the returned
	 * picture records to setinfo.
	 */
	private void updata() {
		String time = new Date().getTime() + "";
		String uuu = "YOUR_TOKEN_SALT";
		final String token = md5(uuu + time);
		RequestParams params = new RequestParams(); // 默认编码UTF-8
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("token", token);
		oldid = null;
		try {
			// Each new picture is sent as a file part named after its grid index, so pictures at
			// positions 0 and 2 become img0 and img2; every other entry adds its server id to
			// oldid.
			for (int i = 0; i < list1.size() - 1; i++) {
				if (list1.get(i).getId().equals("0")) {

					File file = new File(list1.get(i).getUrl());
					String name = "img" + i;
					params.addBodyParameter(name, file);
				} else {
					if (oldid == null)
						oldid = list1.get(i).getList();
					else
						oldid += "," + list1.get(i).getList();
				}
			}

		} catch (Exception e) {

		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example:7080/File/picture?", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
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
							// Percentage of bytes sent; current is cast to int before dividing,
							// e.g. 512 of 2048 gives 0.25 and so 25.
							progressDialog
									.setProgress((int) (((float) (int) current / total) * 100));
						} else {
							progressDialog
									.setProgress((int) (((float) (int) current / total) * 100));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						Log.e("picture", responseInfo.result);
						try {
							RetBase b = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (b.getCode() == 1000) {
								listp.clear();
								// data holds a JSON object whose values each parse to a Pic; the
								// key iteration order decides the order of ids in listp and
								// therefore in the saved picture list.
								JSONObject iiii = new JSONObject(b.getData());
								Iterator<String> itit = iiii.keys();
								while (itit.hasNext()) {// 遍历JSONObject
									String key = itit.next();
									String value = iiii.getString(key);
									Pic a = new Pic();
									a = JSON.parseObject(value, Pic.class);
									listp.add(a);
								}
								// Runs only after a successful upload, so the new picture ids are
								// known before the profile is saved.
								setinfo();

							} else
								showToask(b.getMsg());
						} catch (Exception e) {
							showToask("上传失败，请重试！");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						showToask("图片上传失败");
					}
				});
	}

	/**
	 * Seeds the list with the placeholder tile (id "1") that stays last.
	 */
	private void initdata() {
		Imgs i = new Imgs();
		i.setId("1");
		list1.add(i);
	}

	/**
	 * Sends the profile update as a GET with every value in the query string. With isnew, ppp
	 * starts as the uploaded ids and the oldid left by updata is appended; otherwise oldid is
	 * rebuilt from every grid entry except the tile. For example, uploaded ids 7 and 9 with kept
	 * id 3 give picture=7,9,3.
	 */
	private void setinfo() {

		String ppp = "";
		if (isnew) {
			for (int i = 0; i < listp.size(); i++) {
				if (i == 0) {
					ppp = listp.get(i).getId();
				} else {
					ppp += "," + listp.get(i).getId();
				}
			}
		} else {
			oldid = null;
			for (int i = 0; i < list1.size() - 1; i++) {
				if (oldid == null)
					oldid = list1.get(i).getList();
				else
					oldid += "," + list1.get(i).getList();
			}
		}
		if (oldid != null) {
			// Adds a comma only when ppp already holds ids, so a save without uploads has no
			// leading comma.
			ppp += ppp.length() == 0 ? oldid : "," + oldid;
		}
		url3 = "&picture=" + ppp;
		// If no region has been chosen, url6 keeps its earlier value, which is empty on the first
		// save.
		if (ChooseAd.addr != null)
			url6 = "&SJ_REGION=" + Uri.encode(ChooseAd.addr);
		// Uri.encode escapes the user text so that spaces or & characters in a field do not split
		// the query.
		url7 = "&SJ_ADDRESS=" + Uri.encode(et_addr.getText().toString());
		url1 = "&scope=" + Uri.encode(et_fanwei.getText().toString());// 商品类型
		url2 = "&detail=" + Uri.encode(et_xiangqing.getText().toString());
		String time = new Date().getTime() + "";
		String uuu = "YOUR_TOKEN_SALT";
		final String token = md5(uuu + time);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		// group is fixed at 7 here, whereas getinfo reads it from preferences.
		String url = "http://api.example:7080/User/updateInfo?" + "token="
				+ token + "&timestamp=" + time + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&group=7"
				+ url1 + url2 + url3 + url4 + url5 + url6 + url7 + url8 + url9
				+ url10 + url11 + url12 + url13 + url14;
		http.send(HttpRequest.HttpMethod.GET, url, params,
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
							RetBase b = JSON.parseObject(responseInfo.result,
									RetBase.class);
							int code = b.getCode();

							// The server message is shown whatever the returned code is.
							showToask(b.getMsg());
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error+msg", error.toString() + msg);
						dissRoundProcessDialog();
						showToask("保存失败");
					}
				});
	}

	private void initview() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_idjing = (EditText) findViewById(R.id.et_idjing);
		et_fanwei = (EditText) findViewById(R.id.et_fanwei);
		et_xiangqing = (EditText) findViewById(R.id.et_xiangqing);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		iv_zhi = (ImageView) findViewById(R.id.iv_zhi);
		gv_1 = (MyGridView) findViewById(R.id.gv_1);
		adapter1 = new ListAdapterimgs(list1, mContext);
		gv_1.setAdapter(adapter1);
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// At ten entries (nine pictures plus the tile) every tap is refused, replacements
				// included, so nine is the most pictures that can be added.
				if (list1.size() > 9) {
					showToask("超过上传图片数限制！");
					return;
				}
				// Tapping the trailing tile appends a new picture.
				if (position == list1.size()-1) {
					leibie = 0;
					showPicturePicker(mContext);
				} else {
					// Only server pictures (id "2") can be replaced by tapping; tapping a new id
					// "0" picture does nothing.
					if (list1.get(position).getId().equals("2")) {
						leibie = 1;
						leibieid = position;
						showPicturePicker(mContext);
					}
				}

			}
		});
		gv_1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes any picture but never the trailing tile; a list of size 1 holds only the
				// tile. Returning true consumes the gesture so no click follows.
				if (list1.size() != 1 && list1.size() - 1 != position) {
					list1.remove(position);
					adapter1.notifyDataSetChanged();
				}
				return true;
			}
		});
		tv_dizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup writes the chosen region into tv_dizhi, but setinfo reads the region
				// from ChooseAd.addr rather than from this view.
				ChooseAd.showPopupWindow(mContext, v, tv_dizhi);
			}
		});
	}

	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case TAKE_PICTURE:
							// 拍照
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full-size image to a fixed image.jpg on
							// external storage, which onActivityResult reads back; each capture
							// overwrites the last one.
							imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"image.jpg"));
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent,
									TAKE_PICTURE);
							break;
						case CHOOSE_PICTURE:
							// 相册选取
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

	/**
	 * Only RESULT_OK is handled, so a cancelled picker leaves the grid unchanged. Each result
	 * becomes an id "0" entry with a local path, inserted before the tile when leibie is 0 or
	 * written over position leibieid when it is 1.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// A random UUID name gives each saved picture its own file under chatImagePath, so
				// earlier picks are not overwritten.
				UUID uuid = UUID.randomUUID();
				fileName = uuid + ".png";
				// 拍照
				Bitmap bitmap = BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								+ "/image.jpg");
				if (bitmap == null) {
					showToask("图片读取失败！");
					break;
				}
				newBitmap = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);// 压缩
				// 释放原图片占用的内存
				bitmap.recycle();
				// 保存压缩后的图片
				imgs = ImageTools.savePhotoToSDCard(newBitmap,
						FileUtil.chatImagePath + fileName);
				Imgs im = new Imgs();
				im.setUrl(FileUtil.chatImagePath + fileName);
				im.setId("0");
				if (leibie == 0) {
					// Inserting at size()-1 places the picture just before the tile, keeping the
					// tile last.
					list1.add(list1.size() - 1, im);
				} else
					list1.set(leibieid, im);
				adapter1.notifyDataSetChanged();
				// After saving, only the file path is kept in the list, so the scaled bitmap is
				// released.
				newBitmap.recycle();
				break;
			case CHOOSE_PICTURE:// 从手机内存中选择图片
				UUID uuid2 = UUID.randomUUID();
				fileName = uuid2 + ".png";
				ContentResolver resolver = getContentResolver();
				// Content URI of the picked image, returned in the result intent.
				Uri originalUri = data.getData(); // 获得图片的uri
				Bitmap photo = null;
				try {
					// 先得到bitmap图片
					photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (null != photo) {
						newBitmap = ImageTools.zoomBitmap(photo,
								photo.getWidth() / SCALE, photo.getHeight()
										/ SCALE);
						newBitmap = ImageTools.comp(photo);
						imgs = ImageTools.savePhotoToSDCard(newBitmap,
								FileUtil.chatImagePath + fileName);
						Imgs im2 = new Imgs();
						im2.setUrl(FileUtil.chatImagePath + fileName);
						im2.setId("0");
						if (leibie == 0) {
							list1.add(list1.size() - 1, im2);
						} else
							list1.set(leibieid, im2);
						adapter1.notifyDataSetChanged();
						newBitmap.recycle();
						photo.recycle();
					}
				} catch (FileNotFoundException e) {
					showToask("读取图片失败！");
				} catch (IOException e) {
					showToask("读取图片失败！");

				}
				break;
			}
		}
	}

	/**
	 * Loads the merchant profile, fills the form fields and appends the server pictures to the
	 * grid. The group value comes from preferences.
	 */
	private void getinfo() {
		String time = new Date().getTime() + "";
		String uuu = "YOUR_TOKEN_SALT";
		final String token = md5(uuu + time);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		String url = "http://api.example:7080/User/info?" + "token=" + token
				+ "&timestamp=" + time + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&group="
				+ new SharePreferenceUtil(mContext).getLatt();
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("huoqupingjia", responseInfo.result);
						try {
							RetBase r = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (r.getCode() == 1000) {
								SjInfo u = new SjInfo();
								u = JSON.parseObject(r.getData(), SjInfo.class);
								// The license path is relative to the server root, so the host is
								// prefixed before Glide loads it.
								Glide.with(mContext)
										.load("http://api.example:7080"
												+ u.getLicense_id_path())
										.into(iv_zhi);
								et_idjing.setText(u.getLicense());
								et_name.setText(u.getNickname());
								tv_dizhi.setText(u.getRegion_info());
								et_addr.setText(u.getAddress());
								et_fanwei.setText(u.getScope());
								et_xiangqing.setText(u.getDetail());
								String[] pic = u.getPicture_path();
								// Picture ids arrive as one comma-separated string and are paired
								// with the picture paths by index, so pid needs an entry for every
								// path.
								String[] pid = u.getPicture().split(",");
								for (int i = 0; i < pic.length; i++) {
									Imgs img = new Imgs();
									img.setId("2");
									img.setUrl(pic[i]);
									img.setList(pid[i]);
									// Server pictures get id "2" and their server id in the list
									// field, and each is inserted before the tile.
									list1.add(list1.size() - 1, img);
								}
								adapter1.notifyDataSetChanged();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
}
