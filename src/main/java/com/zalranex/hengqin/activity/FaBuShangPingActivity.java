/*
 * Screen for publishing a shop item: the user fills in name, description, points and quantity,
 * picks a type and a category from two spinners, and attaches photos from the camera or the
 * gallery. Photos are scaled and saved as PNG files, then shown in a grid that always ends with an
 * "add" tile. Submitting runs two requests in order. updata first uploads every photo file; only
 * when that reply has code 1000 does setshangping send the item fields plus the returned picture
 * ids. The category spinner is filled from a third request started in onCreate.
 */
package com.zalranex.hengqin.activity;

import android.app.Activity;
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
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class FaBuShangPingActivity extends BaseActivity{
	private MyGridView gv_1;
	ListAdapterimgs adapter1;
	/**
	 * Grid model. It starts with one placeholder entry (id "1") that stays last as the "add" tile;
	 * real photos are inserted just before it, so list1.size()-1 is always the photo count.
	 */
	List<Imgs> list1=new ArrayList<Imgs>();
	private static final int TAKE_PICTURE = 0;  
	 private static final int CHOOSE_PICTURE =1;  
	 private static final int CROP_BIG_PICTURE = 2;  
	 private static final int REQUEST_MO  = 3 ;
	 private String fileName = null;// 照片名称    
	 private Bitmap newBitmap=null;
	 private File imgs;
	 Uri imageUri = null;
	 List<Pic> listp=new ArrayList<Pic>();
	 /**
	  * Selection-callback counters for s_2 and s_1. While a counter is 0, the first onItemSelected
	  * only styles the view and does not change type1 or type.
	  */
	 int kongzhi1=0,kongzhi=0;
	 /**
	  * type1 is the type sent to the server ("0" or "1") and defaults to "0". type is the category
	  * id and stays null until a real category is picked.
	  */
	 String type1="0",type=null;
	 private EditText et_name,et_miaoshu,et_jifen,et_num;
	 private Spinner s_1,s_2;
	 private Button bt_tijiao;
	 
	 private ProgressDialog progressDialog;
	/**
	 * initdata must run before initview, because the grid adapter is built over list1 and needs
	 * the placeholder in it. getfenlei runs last, because its reply sets the adapter on s_1, which
	 * initview looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabushangping);
		setBarTitle("发布商品");
		setLeftButtonEnable();
		initdata();
		initview();
		getfenlei();
		
	
	}
	private static final int SCALE = 10;//照片缩小比例  
	private void initdata() {
		Imgs i1=new Imgs();
		i1.setId("1");
		list1.add(i1);
		
	}
	private void initview() {
		et_name=(EditText)findViewById(R.id.et_name);
		et_miaoshu=(EditText)findViewById(R.id.et_miaoshu);
		et_jifen=(EditText)findViewById(R.id.et_jifen);
		et_num=(EditText)findViewById(R.id.et_num);
		s_1=(Spinner)findViewById(R.id.s_1);
		s_2=(Spinner)findViewById(R.id.s_2);
		initdataqingzeng();
		gv_1=(MyGridView)findViewById(R.id.gv_1);
		adapter1=new ListAdapterimgs(list1, mContext);
		gv_1.setAdapter(adapter1);
		// A tap on the last cell (the "add" tile) opens the picker. With 9 photos the size is 10,
		// so the check blocks a tenth photo and caps the grid at nine.
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(list1.size()>9){
					showToask("超过上传图片数限制！");
				}else{
					if(position==list1.size()-1){
						 showPicturePicker(mContext );  
					}
				}
			}
		});
		// A long press removes a photo. The placeholder is never removed: the press is ignored
		// when it is the only entry or when the pressed position is the last one. Returning true
		// consumes the press, so no click follows it.
		gv_1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(list1.size()==1||list1.size()-1==arg2){
				}else
				{
					list1.remove(arg2);
					adapter1.notifyDataSetChanged();
				}
				return true;
			}
		});
		bt_tijiao=(Button)findViewById(R.id.bt_tijiao);
		// Checks run in this order and stop at the first failure. type1 never becomes null in this
		// class, so that branch never fires. A list size of 1 means only the placeholder is
		// present, that is, no photos.
		bt_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(et_name.getText().toString().isEmpty()){
					showToask("请输入商品名称");
				}else if(et_miaoshu.getText().toString().isEmpty()){
					showToask("请输入商品描述");
				}else if (et_jifen.getText().toString().isEmpty()) {
					showToask("请输入兑换积分");
				}else if (et_num.getText().toString().isEmpty()) {
					showToask("请输入商品数量");
				}else if(type1==null){
					showToask("请选择商品类型");
				}else if(type==null){
					showToask("请选择商品分类");
				}else if(list1.size()==1){
					showToask("请上传商品照片");
				}else {
					updata();
				}
			}
		});
	}
	// URL-encodes a query parameter value typed by the user
	private String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * The first picture id becomes cover_id, and all ids are joined with commas into album_ids.
	 * For ids 11, 12, 13 this gives cover_id=11 and album_ids=11,12,13. An empty listp sends both
	 * as empty strings.
	 */
	private void setshangping() {
		String ppp="",uuu="";
		for(int i=0;i<listp.size();i++){
			if(i==0){
				uuu=listp.get(i).getId();
				ppp=listp.get(i).getId();
			}else {
				ppp=ppp+","+listp.get(i).getId();
			}
		}
		String times =String.valueOf(new Date().getTime());
		// The token is md5 of a fixed prefix joined with the same millisecond timestamp that is
		// sent as timestamp, so both values must come from this one times string.
		String md5 = md5("APP_SECRET_PLACEHOLDER"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Only the four typed fields go through encode. The ids, tokens and type values are
		// inserted into the query as they are.
		http.send(HttpRequest.HttpMethod.GET,
				"http://shop-api.example:7080/Goods/publish?token="+md5+
						"&timestamp="+times+
						"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+
						"&uid="+new SharePreferenceUtil(mContext).getUid()+
						"&type="+type1+
						"&category_id="+type+
						"&goods_name="+encode(et_name.getText().toString())+
						"&goods_number="+encode(et_num.getText().toString())+
						"&score="+encode(et_jifen.getText().toString())+
						"&content="+encode(et_miaoshu.getText().toString())+
						"&cover_id="+uuu+
						"&album_ids="+ppp,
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
							RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
							// On code 1000 the existing HomeActivity1 instance is finished and a
							// new one is started. The server message is shown whatever the code.
							// Parse errors are ignored, so a malformed reply gives no feedback.
							if(base.getCode()==1000)
							{
								HomeActivity1.home.finish();
								turnToActivity(HomeActivity1.class, true);
							}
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
	 * Sends the timestamp and token as body fields and each grid entry as a file part named img0,
	 * img1, and so on. A successful reply leads on to setshangping.
	 */
	private void updata() {
		String times = String.valueOf(new Date().getTime());
		String md5 = md5("APP_SECRET_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", md5);
		try {
			// The loop also reaches the trailing placeholder, which was given only an id. An
			// exception from any entry ends the loop silently, and the request goes out with the
			// parts added so far.
			for (int i = 0; i < list1.size(); i++) {
				File file = new File(list1.get(i).getUrl());
				String name = "img"+i;
				params.addBodyParameter(name, file);
			}
		} catch (Exception e) {
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://shop-api.example:7080/File/picture?", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The dialog is created here, when the request starts, and onLoading and
						// both result callbacks then use it. It can be cancelled by the back key
						// but not by a touch outside it.
						progressDialog= new ProgressDialog(mContext);
						progressDialog.setTitle("图片上传中...");
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Progress is a percentage. For current 512 and total 2048, 512/2048*100
						// gives 25. Both branches compute the same value.
						if (isUploading) {
							progressDialog.setProgress(
									(int)((float) (int) current / total * 100));
						} else {
							progressDialog.setProgress(
									(int)((float) (int) current / total * 100));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						Log.e("picture", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							// The data field is parsed as a JSON object. Each value, whatever its
							// key, is read as a Pic and appended to listp in the order the keys
							// iterator yields. listp is cleared first, so a repeated submit does
							// not keep ids from an earlier upload.
							if (base.getCode() == 1000) {
								listp.clear();
								JSONObject obj=new JSONObject(base.getData());
								Iterator<?> it = obj.keys();
								while(it.hasNext()){ //遍历JSONObject  
								  String key = it.next().toString();  
								  String value = obj.getString(key);  
								  Pic pic=new Pic();
								  pic=JSON.parseObject(value, Pic.class);
								  listp.add(pic);
								}
								setshangping();
							} else
								showToask(base.getMsg());
						} catch (Exception e) {
							showToask("发布商品失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						showToask("图片上传失败！");
					}
				});
	}
	public void showPicturePicker(Context context) {  
		  
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        builder.setTitle("图片来源");  
        builder.setNegativeButton("取消", null);  
        // The item index doubles as the request code: index 0 ("拍照") equals TAKE_PICTURE and index
        // 1 ("相册") equals CHOOSE_PICTURE.
        builder.setItems(new String[] { "拍照", "相册" },  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                        switch (which) {  
                        case CHOOSE_PICTURE: // 选择本地照片  
                            Intent openAlbumIntent = new Intent(  
                                    Intent.ACTION_GET_CONTENT);  
                            openAlbumIntent.setType("image/*");  
                            startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);  
                            break;  
                        case TAKE_PICTURE: // 拍照  
                            Intent openCameraIntent = new Intent(  
                                    MediaStore.ACTION_IMAGE_CAPTURE);  
                            // The camera writes to one fixed file on external storage, and each
                            // capture overwrites it. onActivityResult reads the same path back.
                            imageUri = Uri.fromFile(new File(  
                                    Environment.getExternalStorageDirectory(),  
                                    "image.jpg"));  
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,  
                                    imageUri);  
                            startActivityForResult(openCameraIntent, TAKE_PICTURE);  
                            break;  
                        }  
                    }  
                });  
        builder.create().show();  
    }  
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return here without touching the grid.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case CHOOSE_PICTURE: 
			// A random UUID file name keeps each saved photo distinct, so entries already in the
			// grid are not overwritten.
			UUID uuid2 = UUID.randomUUID();    
            fileName = uuid2+".png";  
			ContentResolver resolver = getContentResolver();// 照片的原始资源地址  
            Uri originalUri = data.getData();  
            try { 
            	Bitmap photo = MediaStore.Images.Media.getBitmap(  
						   resolver, originalUri);
            	if (photo != null) {
            		newBitmap=ImageTools.zoomBitmap(photo,photo.getWidth()/10,photo.getHeight()/10);
					newBitmap = ImageTools.comp(photo);
					imgs = ImageTools.savePhotoToSDCard(newBitmap,FileUtil.chatImagePath+fileName);
					Imgs img=new Imgs();
					img.setUrl(FileUtil.chatImagePath+fileName);
					img.setId("0");
					// Inserting at size-1 places the photo just before the "add" tile. Both
					// bitmaps are recycled only after the file is written.
					list1.add(list1.size()-1, img);
					adapter1.notifyDataSetChanged();
					newBitmap.recycle();
					photo.recycle();
				}
            } catch (FileNotFoundException e) {    
            	showToask("图片读取失败！");
            } catch (IOException e) {    
            	showToask("图片读取失败！");
            }    
			break;  
		case TAKE_PICTURE: 
			UUID uuid = UUID.randomUUID();    
            fileName = uuid+".png";  
			// The capture file is decoded from the same path used when the camera was launched. A
			// failed decode shows a toast and adds nothing.
			Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");			
			if (bitmap == null) {
				showToask("图片读取失败！");
				break;
			}
			// Each side is divided by 10, so a 4000x3000 capture becomes 400x300. The full-size
			// bitmap is recycled as soon as the scaled copy exists.
			newBitmap=ImageTools.zoomBitmap(bitmap,bitmap.getWidth()/10,bitmap.getHeight()/10);
			bitmap.recycle();
			imgs = ImageTools.savePhotoToSDCard(newBitmap,FileUtil.chatImagePath+fileName);
			Imgs img=new Imgs();
			img.setUrl(FileUtil.chatImagePath+fileName);
			img.setId("0");
			list1.add(list1.size()-1, img);
			adapter1.notifyDataSetChanged();
			newBitmap.recycle();
			break;
		default:
			break;
		}
	}
	/**
	 * Requests the category list with the same token scheme and fills s_1. Index 0 is "全部分类",
	 * followed by one entry per returned title in server order.
	 */
	private void getfenlei() {
		String times = String.valueOf(new Date().getTime());
		String md5 = md5("APP_SECRET_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/Goods/category?token="+md5+
						"&timestamp="+times+
						"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+
						"&uid="+new SharePreferenceUtil(mContext).getUid()
						, params, new RequestCallBack<String>() {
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
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								// This local list1 hides the image-list field inside this
								// callback. The selection listener below captures the category
								// list, not the photos.
								List<Ad> list1 = new ArrayList<Ad>();
								list1.addAll(JSON.parseArray(base.getData(), Ad.class));
								List<Map<String, Object>> datas=new ArrayList<Map<String, Object>>();
								Map<String, Object> map2 = new HashMap<String, Object>();
								map2.put("text", "全部分类");
								datas.add(map2);
								for(int i=0;i<list1.size();i++){
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("text", list1.get(i).getTitle());
									datas.add(map);
								}
								SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
										R.layout.activity_item, new String[]{"text"},
										new int[]{R.id.textView1});
								s_1.setAdapter(simpleAdaptera);
								s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										Spinner spinnerData = (Spinner) parent;
										TextView  tv1;
										// Position 0 ("全部分类") is drawn in the theme highlight
										// colours and any other position in black on white. A real
										// choice is then re-highlighted further down.
										if(position==0)
										{
											tv1 = (TextView) view;
											tv1.setTextColor(getResources().getColor(R.color.home_b_no));
											tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
											tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
										}else
										{
											tv1 = (TextView) view;
											tv1.setTextColor(getResources().getColor(R.color.black));
											tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
											tv1.setBackgroundColor(getResources().getColor(R.color.white));
										}
										// Each row is a HashMap, whose toString gives text like
										// {text=服装}. substring(6, length-1) strips the
										// six-character "{text=" prefix and the closing brace,
										// leaving 服装.
										if(kongzhi!=0){
											if(spinnerData.getItemAtPosition(position).toString().substring(6, spinnerData.getItemAtPosition(position).toString().length()-1).equals("全部分类"))
											{
												type=null;
											}else{
												tv1 = (TextView) view;
												tv1.setTextColor(getResources().getColor(R.color.home_b_no));
												tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
												tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
												String title=spinnerData.getItemAtPosition(position).toString().substring(6, spinnerData.getItemAtPosition(position).toString().length()-1);
												// The id is found by matching titles. If two
												// categories share a title, the last match wins.
												// Picking "全部分类" resets type to null, which blocks
												// submit.
												for(int i=0;i<list1.size();i++){
													if(title.equals(list1.get(i).getTitle())){
														type=list1.get(i).getId();
													}
												}
											}
										}
										kongzhi++;
									}
									@Override
									public void onNothingSelected(
											AdapterView<?> parent) {
									}
								});
							}
						} catch (Exception e) {
							showToask("获取商品分类失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToask("获取商品分类失败！");
					}
				});
	}
	/**
	 * Fills s_2 with two fixed choices: "商品", which sets type1 to "0", and "优惠券", which sets type1
	 * to "1".
	 */
	private void initdataqingzeng() {
		List<Map<String, Object>> datas=new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "商品");
		datas.add(map2);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text", "优惠券");
		datas.add(map);
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[]{"text"},
				new int[]{R.id.textView1});
		s_2.setAdapter(simpleAdaptera);
		s_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinnerData = (Spinner) parent;
				// Any exception while styling the view or reading the row is caught here and
				// ignored, so a failed selection leaves type1 unchanged.
				try {
					if(position==0){
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
						tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					}else{
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.black));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
					}
					// The same "{text=...}" slicing as in the category spinner is used here. The
					// first, automatic callback is skipped by the kongzhi1 check, which leaves the
					// default "0" in place.
					if(kongzhi1!=0){
						if(spinnerData.getItemAtPosition(position).toString().substring(6, spinnerData.getItemAtPosition(position).toString().length()-1).equals("商品"))
						{
							type1="0";
						}else{
							TextView tv1 = (TextView) view;
							tv1.setTextColor(getResources().getColor(R.color.home_b_no));
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
							tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
							type1="1";
						}
					}
					kongzhi1++;
				} catch (Exception e) {
				}
			}
			@Override
			public void onNothingSelected(
					AdapterView<?> parent) {
			}
		});
	}
}
