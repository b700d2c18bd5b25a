/*
 * Lets a user edit an existing goods listing. It loads the category list, then loads the goods
 * detail for the id in the launching intent, and fills the form, the two spinners and the image
 * grid. Entries in list1 before its last tile are either server images (id "2", album id in
 * getList) or newly picked local files (id "0"). On submit, if any local file is present, updata
 * uploads the files in a multipart POST, collects the returned picture ids into listp and then
 * calls setshangping; otherwise setshangping runs at once with the kept server ids gathered in
 * oldid.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPingInfo;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ShangPingGaiActivity extends BaseActivity {
	private Spinner s_1;
	private Spinner s_2;
	/**
	 * Backing list of the image grid; its last entry is the add tile and never holds a picture,
	 * since inserts go at size()-1 and long-click never removes the last position.
	 */
	List<Imgs> list1 = new ArrayList<Imgs>();
	ListAdapterimgs adapter1;
	private Button bt_tijiao;
	private EditText et_name;
	private EditText et_miaoshu;
	private EditText et_jifen;
	private EditText et_num;
	/** 使用照相机拍照获取图片 */
	private static final int TAKE_PICTURE = 0;
	/** 使用相册中的图片 */
	private static final int CHOOSE_PICTURE = 1;
	/** 对图片进行裁剪处理 */
	private static final int CROP_BIG_PICTURE = 2;
	private static final int REQUEST_MO = 3;
	/**
	 * Divisor applied to both width and height of a gallery photo before saving.
	 */
	private static final int SCALE = 10;// 照片缩小比例
	private MyGridView gv_1;
	private File imgs;
	private String fileName = null;
	private Bitmap newBitmap = null;
	Uri imageUri = null;
	/**
	 * Set on submit when any grid entry is a local file (id "0"); setshangping then merges the
	 * uploaded ids from listp with oldid.
	 */
	boolean isnew;
	/**
	 * Picture records parsed from the upload response; their ids come first in album_ids.
	 */
	List<Pic> listp = new ArrayList<Pic>();
	/**
	 * Counts callbacks of the type spinner so the first one leaves type1 unchanged.
	 */
	int kongzhi1 = 0;
	/**
	 * Same counter for the category spinner; the first callback leaves type at null.
	 */
	int kongzhi=0;
	/**
	 * Goods type sent as &type=; "0" for the first s_2 entry, "1" for the second.
	 */
	String type1="0";
	/**
	 * Category id sent as &category_id=; stays null for the all-categories entry, so the parameter
	 * is then omitted.
	 */
	String type=null;
	
/**
 * Categories from the server; s_1 shows them after one extra leading entry, so list2 index i is
 * spinner position i+1.
 */
final List<Ad> list2 = new ArrayList<Ad>();
/**
 * 0 means the next picked picture is inserted before the add tile; 1 means it replaces the grid
 * entry at leibieid.
 */
int leibie=0;
int leibieid=0;
/**
 * Comma-joined album ids of the server images kept in the grid, rebuilt on each submit.
 */
String oldid=null;
private ProgressDialog progressDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabushangping);
		setBarTitle("修改商品");
		setLeftButtonEnable();
		initdata();
		initview();
		// getfenlei calls getinfo only after categories load, so list2 is filled before getinfo
		// matches the goods category against it.
		getfenlei();
	}

	// 初始化list1的开始值
	private void initdata() {
		// Seeds the add tile (id "1"); every later picture is inserted in front of it.
		Imgs i1 = new Imgs();
		i1.setId("1");
		list1.add(i1);
	}

	

	// 根据传入的id获取商品详情
	private void getinfo() {
		// The token is md5 of the fixed key prefix followed by the millisecond timestamp, and both
		// are sent so the server can recompute it.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_KEY" + times);
		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://mall-api.example:7080/Goods/detail?token=" + md5
						+ "&timestamp=" + times + "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid=" + new SharePreferenceUtil(mContext).getUid()
						+ "&id=" + getIntent().getStringExtra("id"), params,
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
						Log.e("detail", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Only code 1000 fills the form; any other code leaves it blank with
							// no message.
							if (base.getCode() == 1000) {
								ShangPingInfo sp = JSON.parseObject(base.getData(),
										ShangPingInfo.class);
								et_name.setText(sp.getGoods_name());
								et_num.setText(sp.getGoods_number());
								et_jifen.setText(sp.getScore());
								et_miaoshu.setText(sp.getContent());
								// Type "0" selects the first entry of s_2, any other value the
								// second.
								if(sp.getType().equals("0")){
									s_2.setSelection(0);
								}else{
									s_2.setSelection(1);
								}
								for(int i=0;i<list2.size();i++){
									if(list2.get(i).getId().equals(sp.getCategory_id())){
										// The +1 skips the leading all-categories entry; with the
										// goods category at list2 index 2, position 3 is selected.
										s_1.setSelection(i+1);
									}
								}
								String[] pic=sp.getAlbum_path();
								// Paths and album ids are matched by position; album_ids "7,8"
								// with two paths gives 7 to the first image and 8 to the second.
								String[] pid=sp.getAlbum_ids().split(",");
								for(int i=0;i<pic.length;i++){
									Imgs i1 = new Imgs();
									i1.setId("2");
									i1.setUrl(pic[i]);
									i1.setList(pid[i]);
									// Inserting at size()-1 keeps the add tile last; existing
									// images are tagged "2" so a tap on them replaces rather than
									// adds.
									list1.add(list1.size() - 1, i1);
								}
								adapter1.notifyDataSetChanged();
							}
						} catch (Exception e) {
							showToask("获取商品详情失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// 初始化view控件
	private void initview() {
		et_name =  (EditText) findViewById(R.id.et_name);
		et_miaoshu =  (EditText) findViewById(R.id.et_miaoshu);
		et_jifen =  (EditText) findViewById(R.id.et_jifen);
		et_num =  (EditText) findViewById(R.id.et_num);
		s_1 = (Spinner) findViewById(R.id.s_1);
		s_2 = (Spinner) findViewById(R.id.s_2);
		initdataqingzeng();
		gv_1 = (MyGridView) findViewById(R.id.gv_1);
		adapter1 = new ListAdapterimgs(list1, mContext);
		gv_1.setAdapter(adapter1);
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Once list1 holds ten entries (nine images plus the tile), any tap, including on
				// an existing image, only shows the limit toast.
				if (list1.size() > 9) {
					showToask("超过上传图片数限制！");
				} else if (position == list1.size() - 1) {
					leibie=0;
					showPicturePicker(mContext);
				} else if (list1.get(position).getId().equals("2")) {
					leibie=1;
					leibieid=position;
					showPicturePicker(mContext);
				}
			}

		});
		gv_1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes the pressed entry unless it is the add tile or the list holds only the
				// tile; returning true consumes the press so no click follows.
				if (list1.size() != 1) {
					if (list1.size() - 1 != position) {
						list1.remove(position);
						adapter1.notifyDataSetChanged();
					}
				}
				return true;
			}
		});

		bt_tijiao = (Button) findViewById(R.id.bt_tijiao);
		bt_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (et_name.getText().toString().isEmpty()) {
					showToask("请输入商品名称");
				} else if (et_miaoshu.getText().toString().isEmpty()) {
					showToask("请输入商品描述");
				} else if (et_jifen.getText().toString().isEmpty()) {
					showToask("请输入兑换积分");
				} else if (et_num.getText().toString().isEmpty()) {
					showToask("请输入商品数量");
				} else {
					isnew=false;
					oldid=null;
					// Stops before the last index so the add tile is never inspected; oldid gets
					// the server album ids in grid order, e.g. "7,8".
					for(int i=0;i<list1.size()-1;i++){
						if(list1.get(i).getId().equals("0")){
							isnew=true;
						}else if(oldid!=null){
							oldid=oldid+","+list1.get(i).getList();
						}else{
							oldid=list1.get(i).getList();
						}
					}
					// Any local image forces an upload first; updata calls setshangping itself
					// after the upload succeeds.
					if(isnew){
						updata();
					}else{
					setshangping();
					}
				}

			}
		});

	}

	private void setshangping() {
		String ppp="";
		String url1="";
		String url2="";
		if(type1!=null){
		 url1 = "&type=" +type1;
		}
		// A null type means all categories, so no category_id parameter is added.
		if(type!=null){
		 url2 = "&category_id=" + type;
		}
		// Uploaded ids come first, then the kept server ids: listp ids 15,16 and oldid "7,8" give
		// "15,16,7,8".
		if(isnew){
		for(int i=0;i<listp.size();i++){
			if(i==0){
				listp.get(i).getId();
				 ppp = listp.get(i).getId();
			}else{
				ppp=ppp+","+listp.get(i).getId();
			}
		}
		}
		if(oldid!=null){
		ppp=ppp.isEmpty()?oldid:ppp+","+oldid;
		}
		// The first id in ppp is sent as cover_id, so with any new upload the cover is an uploaded
		// picture, e.g. 15 above.
		String[] pic=ppp.split(",");
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_KEY" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://mall-api.example:7080/Goods/edit?token=" + md5
						+ "&timestamp=" + times + "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid=" + new SharePreferenceUtil(mContext).getUid()
						+ url1
						+ url2
						+ "&goods_name="+Uri.encode(et_name.getText().toString())
						+ "&goods_number="+et_num.getText().toString()
						+ "&score="+et_jifen.getText().toString()
						+ "&content="+Uri.encode(et_miaoshu.getText().toString())
						+ "&cover_id="+pic[0]
						+ "&album_ids="+ppp
						+ "&id="+getIntent().getStringExtra("id"),
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("add", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							base.getCode();
							// Shows the server message whatever the returned code, with no check
							// for success.
							Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, "发布商品失败！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Uploads each local image from list1 as a file part, then on success hands the returned ids
	 * to setshangping.
	 */
	private void updata() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_KEY" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", md5);
		// Rebuilt here because the upload path takes it over from the submit handler; server
		// images add their ids instead of a file part.
		oldid=null;
		try {
		for(int i=0;i<list1.size()-1;i++){
			if(list1.get(i).getId().equals("0")){
			File file = new File(list1.get(i).getUrl());
			// Part names use the grid index, so with a server image at index 0 and local images at
			// 1 and 2 the parts are img1 and img2.
			String name = "img" + i;
			params.addBodyParameter(name, file);
			}else{
				if(oldid!=null){
					oldid=oldid+","+list1.get(i).getList();
				}else{
				oldid=list1.get(i).getList();
				}
			}
		}
		} catch (Exception e) {
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://mall-api.example:7080/File/picture?", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The dialog is created in onStart, so onLoading and onSuccess can
						// reference it afterwards.
						progressDialog = new ProgressDialog(mContext);
						progressDialog
								.setTitle("\u56fe\u7247\u4e0a\u4f20\u4e2d...");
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
							// Progress is the percentage sent so far: 512 of 2048 bytes gives 25.
							progressDialog.setProgress((int) (((float) (int) current / (float) total) * 100));
						} else {
							progressDialog.setProgress((int) (((float) (int) current / (float) total) * 100));
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						Log.e("picture", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								// Cleared so a repeated submit does not keep ids from an earlier
								// upload.
								listp.clear();
								JSONObject obj = new JSONObject(base.getData());
								// Every key in the data object holds one picture record; each is
								// parsed into a Pic and added to listp.
								Iterator<String> it = obj.keys();
								while (it.hasNext()) {
									String key = it.next();
									String value = obj.getString(key);
									Pic pic = new Pic();
									pic = JSON.parseObject(value, Pic.class);
									listp.add(pic);
								}
								// Submits the edit only after the upload has produced ids in
								// listp.
								setshangping();
							} else {
								showToask(base.getMsg());
							}
						} catch (Exception e) {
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

	/**
	 * 选择图片来源
	 * 
	 * @param context
	 */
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
							Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to image.jpg in the root of external storage, and
							// onActivityResult reads that same path back.
							imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"image.jpg"));
							// 指定照相机拍照后保存图像数据的路径
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							// The dialog item index doubles as the request code: item 0 is
							// TAKE_PICTURE, item 1 is CHOOSE_PICTURE.
							startActivityForResult(cameraIntent, TAKE_PICTURE);
							break;
						case CHOOSE_PICTURE:
							// 选择图片
							Intent albumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							albumIntent.setType("image/*");
							startActivityForResult(albumIntent, CHOOSE_PICTURE);
							break;
						}
					}
				});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves the grid unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// 从系统程序中拍照
				UUID uuid = UUID.randomUUID();
				// 照片命名
				fileName = uuid + ".png";
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				if (bitmap == null) {
					showToask("图片读取失败！");
					break;
				}
				// 重新设置图片的大小
				newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 10,
						bitmap.getHeight() / 10);
				bitmap.recycle();
				imgs = ImageTools.savePhotoToSDCard(newBitmap,
						FileUtil.chatImagePath + fileName);
				Imgs img = new Imgs();
				img.setUrl(FileUtil.chatImagePath + fileName);
				img.setId("0");
					// leibie and leibieid were set by the grid tap that opened the picker,
					// deciding between inserting a new picture and replacing the tapped one.
					if(leibie==0){
						list1.add(list1.size() - 1, img);
					}else{
						list1.set(leibieid, img);
					}
					adapter1.notifyDataSetChanged();
				newBitmap.recycle();
				break;
			case CHOOSE_PICTURE:
				// 从图库程序中选择
				UUID uuid2 = UUID.randomUUID();
				// 照片命名
				fileName = uuid2 + ".png";
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					// If the bitmap read throws or returns null, nothing is added and no message
					// is shown.
					if (photo != null) {
						// 重新设置图片的大小
						newBitmap = ImageTools.zoomBitmap(photo,
								photo.getWidth() / SCALE, photo.getHeight()
										/ SCALE);
						newBitmap = ImageTools.comp(photo);
						imgs = ImageTools.savePhotoToSDCard(newBitmap,
								FileUtil.chatImagePath + fileName);
						Imgs img1 = new Imgs();
						img1.setUrl(FileUtil.chatImagePath + fileName);
						img1.setId("0");
							if(leibie==0){
								list1.add(list1.size() - 1, img1);
							}else{
								list1.set(leibieid, img1);
							}
							adapter1.notifyDataSetChanged();
						newBitmap.recycle();
						photo.recycle();
					}
				} catch (FileNotFoundException ise) {

				} catch (IOException e) {
				}
				break;
			}
		}
	}

	// 从网络获取商品分类
	private void getfenlei() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_KEY" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://mall-api.example:7080/Goods/category?token=" + md5
						+ "&timestamp=" + times + "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid=" + new SharePreferenceUtil(mContext).getUid(),
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("fenlei", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								// Appends, so list2 keeps the server order that the spinner
								// positions and getinfo rely on.
								list2.addAll(JSON.parseArray(base.getData(),
										Ad.class));
								List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
								Map<String, Object> map2 = new HashMap<String, Object>();
								// Position 0 of s_1 is the all-categories entry, which maps to a
								// null type.
								map2.put("text", "全部分类");
								datas.add(map2);
								for (int i = 0; i < list2.size(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("text", list2.get(i).getTitle());
									datas.add(map);
								}
								SimpleAdapter simpleAdaptera = new SimpleAdapter(
										mContext, datas, R.layout.activity_item,
										new String[] { "text" },
										new int[] { R.id.textView1 });
								s_1.setAdapter(simpleAdaptera);
								s_1.setOnItemSelectedListener(new Spinnerlietner());
								// Loads the goods detail only once categories are in place, so its
								// category can be selected.
								getinfo();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Styles the chosen row of the category spinner and maps the chosen title back to a category
	 * id in type.
	 */
	class Spinnerlietner implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> argo, View view, int arg2,
				long arg3) {
			Spinner spinner = (Spinner) argo;
				TextView tv1;
				if (arg2 == 0) {
					tv1 = (TextView) view;
					tv1.setTextColor(getResources().getColor(R.color.home_b_no));// 设置字体颜色
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv1.setBackgroundColor(getResources().getColor(
							R.color.zhuti));// 设置背景颜色
				} else {
					tv1 = (TextView) view;
					tv1.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv1.setBackgroundColor(getResources().getColor(
							R.color.white));// 设置背景颜色
				}
				// Skips the first callback, fired for the initial selection, so type stays null
				// until a later selection.
				if (kongzhi != 0) {
				// Each row item is a one-entry map whose string is "{text=title}"; substring(6,
				// length-1) strips "{text=" and "}", leaving the title.
				if (spinner.getItemAtPosition(arg2).toString()
						.substring(6, spinner.getItemAtPosition(arg2).toString().length()-1)
						.equals("全部分类")) {
					type=null;
				} else {
					tv1 = (TextView) view;
					tv1.setTextColor(getResources().getColor(R.color.home_b_no));// 设置字体颜色
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv1.setBackgroundColor(getResources().getColor(
							R.color.zhuti));// 设置背景颜色
					String pinpai = spinner
							.getItemAtPosition(arg2)
							.toString()
							.substring(6,
									spinner.getItemAtPosition(arg2).toString()
											.length() - 1);
					// The title is matched against list2 to find its id; when several titles
					// match, the last one wins.
					for (int i = 0; i < list2.size(); i++) {
						if (pinpai.equals(list2.get(i).getTitle())) {
							type=list2.get(i).getId();
							
						}
					}
				}
				}
				kongzhi++;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
	/**
	 * Fills the type spinner with two fixed entries whose positions match the type values used in
	 * getinfo and type1.
	 */
	private void initdataqingzeng() {

		// 生成商品类型数据列表
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "商品");
		datas.add(map2);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text", "优惠券");
		datas.add(map);

		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		// 在Spinner对象上设置上一步绑定好的数据源
		s_2.setAdapter(simpleAdaptera);
		// 设定Spinner的状态侦听
		s_2.setOnItemSelectedListener(new Spinnerlietner1());

	}
	/**
	 * Maps the type spinner selection to type1: the first entry gives "0", the other gives "1".
	 */
	class Spinnerlietner1 implements AdapterView.OnItemSelectedListener {

		// 选中下拉栏系统自动执行该方法
		@Override
		public void onItemSelected(AdapterView<?> argo, View view, int arg2,
				long arg3) {
			Spinner spinner = (Spinner) argo;
			try {
				TextView tv;
				if (arg2 == 0) {
					tv = (TextView) view;
					tv.setTextColor(getResources().getColor(R.color.home_b_no));// 设置字体颜色
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv.setBackgroundColor(getResources().getColor(
							R.color.zhuti));// 设置背景颜色

				} else {
					tv = (TextView) view;
					tv.setTextColor(getResources().getColor(R.color.black));// 设置字体颜色
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv.setBackgroundColor(getResources().getColor(
							R.color.white));// 设置背景颜色
				}
				// Skips the first callback so type1 keeps its default "0"; the title is read from
				// the item string the same way as in Spinnerlietner.
				if (kongzhi1 != 0) {
				if (spinner.getItemAtPosition(arg2).toString().substring(6,spinner.getItemAtPosition(arg2).toString().length()-1)
						.equals("商品")) {
					type1 = "0";
				} else {
					tv = (TextView) view;
					tv.setTextColor(getResources().getColor(R.color.home_b_no));// 设置字体颜色
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv.setBackgroundColor(getResources().getColor(
							R.color.zhuti));// 设置背景颜色
					type1 = "1";
				}
				}
				kongzhi1++;
			} catch (Exception e) {
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
}
