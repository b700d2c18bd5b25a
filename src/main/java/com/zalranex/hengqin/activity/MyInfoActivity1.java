/*
 * Shows and edits the signed-in user's profile: on creation getinfo fetches the record and fills
 * the form, and the Save button sends the edited fields back. New pictures take two steps: updata
 * uploads them as multipart, stores the returned Upimg, then calls setinfo, which reads the
 * picture ids from upimg. With no new picture, Save calls setinfo directly. Picked pictures arrive
 * through onResume (avatar, via ChooseIconDialog.IMAGE_PATH) or onActivityResult (second image). A
 * WeChat openid arrives through the static WXEntryActivity.code, which getopenid exchanges for a
 * WeiXin object. is_icon records which picture the last pick was for.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.wxapi.WXEntryActivity;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.entry.WeiXin;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.ChooseAd;
import com.zalranex.hengqin.view.ChooseIconDialog;
import com.zalranex.hengqin.view.CircleImageView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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

public class MyInfoActivity1 extends BaseActivity{
	/**
	 * 0 means no picture pick yet, 1 means the avatar (civ_tou) was tapped, 2 means the second
	 * image (iv_tou1) was tapped; onResume and onActivityResult branch on it.
	 */
	private int is_icon=0;
	private boolean isxieyi = false;
	private CircleImageView civ_tou;
	private ImageView iv_tou;
	private ImageView iv_tou1;
	private EditText et_kfr;
	private EditText et_yhzh;
	private EditText et_yhaddr;
	private EditText et_cft;
	private EditText et_name;
	private EditText et_name1;
	private EditText et_idcard;
	private EditText et_qianming;
	private EditText et_youxiang;
	private EditText et_addr;
	private TextView et_weixin;
	private EditText et_zhuanye;
	private EditText et_zfb;
	private TextView tv_phone;
	private ImageView iv_xiyi;
	private TextView tv_dizhi;
	ChooseIconDialog chooseic;
	Users u;
	Upimg upimg;
	/**
	 * Local avatar file set in onResume; non-null makes Save go through updata and sends it as the
	 * "imga" part.
	 */
	private File file;
	/**
	 * Local second-image file saved by onActivityResult; non-null makes Save upload it as the
	 * "imgc" part.
	 */
	private File imgs;
	WeiXin wx;
	private Spinner s_1;
	/**
	 * Counts onItemSelected calls on the bank spinner so the first call can be ignored.
	 */
	int kongzhi=0;
	/**
	 * Bank id (a key of the dictionary's bank_name object) for the current spinner choice, or null
	 * when the placeholder is chosen; setinfo sends SM_BANK_NAME only when non-null.
	 */
	String type=null;
	/**
	 * Bank entries in dictionary order; entry i sits at spinner position i+1 because position 0
	 * holds the placeholder.
	 */
	List<Ad> list1=new ArrayList<Ad>();
	private IWXAPI api;
	public String PATH;
	 
	/**
	 * Used both to register with the WeChat SDK and as appid in the code-for-token exchange in
	 * getopenid.
	 */
	public static final String APP_ID="YOUR_WX_APP_ID";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo1);
		
		api=WXAPIFactory.createWXAPI(mContext, APP_ID, true);
		api.registerApp(APP_ID);
		setBarTitle("个人资料");
		setLeftButtonEnable();
		setRightButtonEnable();
		setRightButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a new picture there are no ids to fetch, so the profile is saved at
				// once; otherwise setinfo runs only after the upload succeeds.
				if(file==null&&imgs==null){
					setinfo();
				}else{
					updata();
				}
			}
		});
		
		initview();
		getinfo();
		// Clears any region left over from an earlier screen, so setinfo sends SM_REGION only if
		// the user picks one here.
		ChooseAd.addr=null;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only after an avatar pick: the dialog leaves its result path in a static field, which is
		// shown and kept as the file to upload.
		if(is_icon==1){
			if(ChooseIconDialog.IMAGE_PATH!=null&&!ChooseIconDialog.IMAGE_PATH.isEmpty()){
				Glide.with(mContext).load(ChooseIconDialog.IMAGE_PATH).into(civ_tou);
				file=new File(ChooseIconDialog.IMAGE_PATH);
			}
		}
		// A non-null code means the WeChat auth round trip has returned; each time it is non-null
		// on resume, getopenid starts another exchange.
		if(WXEntryActivity.code!=null){
			getopenid();
		}
	}

	/**
	 * Swaps the auth code for the access-token response and keeps it in wx; setinfo later sends
	 * wx.getOpenid() as SM_WX_PAY. A network failure does nothing, so the code stays set and the
	 * next onResume tries again.
	 */
	private void getopenid() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+APP_ID
				+"&secret="
				+"YOUR_WX_APP_SECRET"
				+"&code="+WXEntryActivity.code+"&grant_type=authorization_code"
				), params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Cleared before parsing, so a response that cannot be parsed still uses up the
				// code and the user must authorise again.
				WXEntryActivity.code=null;
				try{
					wx=JSON.parseObject(responseInfo.result, WeiXin.class);
				}catch(Exception e){
					Toast.makeText(mContext, "微信绑定失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	private void initview(){
		et_name1=(EditText)findViewById(R.id.et_name1);
		s_1=(Spinner)findViewById(R.id.s_1);
		// Must run after s_1 is found, because it sets the adapter on it.
		initdataqingzeng();
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		iv_tou=(ImageView)findViewById(R.id.iv_tou);
		iv_tou1=(ImageView)findViewById(R.id.iv_tou1);
		et_zhuanye=(EditText)findViewById(R.id.et_zhuanye);
		et_kfr=(EditText)findViewById(R.id.et_kfr);
		et_yhzh=(EditText)findViewById(R.id.et_yhzh);
		et_yhaddr=(EditText)findViewById(R.id.et_yhaddr);
		et_cft=(EditText)findViewById(R.id.et_cft);
		et_name=(EditText)findViewById(R.id.et_name);
		et_idcard=(EditText)findViewById(R.id.et_idcard);
		et_qianming=(EditText)findViewById(R.id.et_qianming);
		et_youxiang=(EditText)findViewById(R.id.et_youxiang);
		et_addr=(EditText)findViewById(R.id.et_addr);
		et_weixin=(TextView)findViewById(R.id.et_weixin);
		et_zfb=(EditText)findViewById(R.id.et_zfb);
		tv_dizhi=(TextView)findViewById(R.id.tv_dizhi);
		et_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts WeChat authorisation; the result comes back as WXEntryActivity.code,
				// picked up in onResume. Clearing code afterwards keeps an old code from being
				// exchanged.
				SendAuth.Req req=new SendAuth.Req();
				req.scope="snsapi_userinfo";
				req.state="wechat_sdk_demo_test";
				api.sendReq(req);
				WXEntryActivity.code=null;
				Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});
		tv_dizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup writes the chosen region text into tv_dizhi; setinfo reads the chosen
				// value from ChooseAd.addr.
				ChooseAd.showPopupWindow(mContext, arg0, tv_dizhi);
			}
		});
		chooseic=new ChooseIconDialog(this);
		civ_tou=(CircleImageView)findViewById(R.id.civ_tou);
		civ_tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				is_icon=1;
				chooseic.show(arg0, 0, 0);
			}
		});
		iv_tou1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_icon=2;
				showPicturePicker(mContext);
			}
		});
	}
	
	/**
	 * Builds the bank spinner from the dictionary JSON stored in preferences. The bank_name field
	 * is itself a JSON object whose keys become ids and whose values become titles in list1. If
	 * parsing fails, list1 stays empty and only the placeholder shows.
	 */
	private void initdataqingzeng() {
		try{
		     ZiDian z =JSON.parseObject(new SharePreferenceUtil(mContext).getXingbie(), ZiDian.class);
		     JSONObject obj2 = new JSONObject(z.getBank_name());
		     Iterator<String> it = obj2.keys();  
		     while(it.hasNext()){
		    	  String key = it.next();  
		          String value = obj2.getString(key); 
				Ad z1 = new Ad();
		          z1.setId(key);
		          z1.setTitle(value);
				list1.add(z1);
		     }
		}catch(Exception e){
		}
		// Each row is a one-entry map under "text"; the placeholder goes in first so bank
		// positions are shifted by one.
		List<Map<String,Object>> datas=new ArrayList<Map<String,Object>>();
		Map<String, Object> datas1=new HashMap<String, Object>();
		datas1.put("text", "请选择银行");
		datas.add(datas1);
		for(int i=0;i<list1.size();i++){
			Map<String,Object> data = new HashMap<String, Object>();
			data.put("text", list1.get(i).getTitle());
			datas.add(data);
		}
		SimpleAdapter adapter=new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[]{"text"},
				new int[]{R.id.textView1});
		s_1.setAdapter(adapter);
		s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try{
					Spinner spinner = (Spinner) arg0;
					// Position 0 is the placeholder and gets the theme colours; every other
					// position is first styled as a normal row.
					if(arg2==0){
						TextView tv1=(TextView)arg1;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
						tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					}else{
						TextView tv1=(TextView)arg1;
						tv1.setTextColor(getResources().getColor(R.color.black));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
					}
					// The first callback is skipped, so type stays null until a later selection.
					if(kongzhi==0){
						
					}else{
						// The item is the row map, whose toString looks like "{text=工商银行}";
						// substring(6, length-1) strips "{text=" and "}", giving "工商银行". The same
						// cut is used on the next branch.
						if(spinner.getItemAtPosition(arg2).toString().substring(6,spinner.getItemAtPosition(arg2).toString().length()-1).equals("请选择银行")){
							type=null;
						}else{
							TextView tv1=(TextView)arg1;
							tv1.setTextColor(getResources().getColor(R.color.home_b_no));
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
							tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
							String bank =spinner.getItemAtPosition(arg2).toString().substring(6,spinner.getItemAtPosition(arg2).toString().length()-1);
							// Maps the title back to its id; if two banks share a title, the last
							// match wins.
							for(int i=0;i<list1.size();i++){
								if(bank.equals(list1.get(i).getTitle())){
									type=list1.get(i).getId();
								}
							}
						}
					}
					kongzhi++;
				}catch(Exception e){}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}}
		);
	}

	/**
	 * Sends the profile as query parameters, with the avatar and second-image ids appended to the
	 * URL. When file or imgs is set, upimg must already hold the upload response, which only
	 * updata provides. On code 1000 the screen closes; otherwise the server's message is shown.
	 */
	private void setinfo(){
		String url1="";
		String url2="";
		String url3="";
		String url4="";
		String url5="";
		String url6="";
		String url7="";
		String url8="";
		String url9="";
		String url10="";
		String url11="";
		String url12="";
		String url13="";
		String url14="";
		RequestParams params = new RequestParams();
		// getImga and getImgc hold JSON for the stored picture; only its id is sent.
		if(file!=null){
			Pic p=JSON.parseObject(upimg.getImga(), Pic.class);
			url1="&SM_COVER_ID="+p.getId();
		}
		params.addQueryStringParameter("SM_NICKNAME", et_name.getText().toString());
		params.addQueryStringParameter("SM_WHATSUP", et_qianming.getText().toString());
		params.addQueryStringParameter("SM_EMAIL", et_youxiang.getText().toString());
		// Optional fields are added only when set, so fields the user never touched are left out
		// of the request.
		if(ChooseAd.addr!=null){
			params.addQueryStringParameter("SM_REGION", String.valueOf(ChooseAd.addr));
		}
		params.addQueryStringParameter("SM_ADDRESS", et_addr.getText().toString());
		if(wx!=null){
			params.addQueryStringParameter("SM_WX_PAY", String.valueOf(wx.getOpenid()));
		}
		params.addQueryStringParameter("SM_ALI_PAY", et_zfb.getText().toString());
		params.addQueryStringParameter("SM_QQ_PAY", et_cft.getText().toString());
		if(type!=null){
			params.addQueryStringParameter("SM_BANK_NAME", type);
		}
		params.addQueryStringParameter("SM_BANK_ADDR", et_yhaddr.getText().toString());
		params.addQueryStringParameter("SM_BANK_PAY", et_yhzh.getText().toString());
		params.addQueryStringParameter("SM_BANK_MAN", et_kfr.getText().toString());
		if(imgs!=null){
			Pic p=JSON.parseObject(upimg.getImgc(), Pic.class);
			url10="&ZYZ_MAJOR_ID="+p.getId();
		}
		// The username is left out when the box is empty.
		if(!et_name1.getText().toString().isEmpty()){
			params.addQueryStringParameter("SM_USERNAME", et_name1.getText().toString());
		}
		// The request token is the md5 of the key followed by the millisecond timestamp, and both
		// go in the URL, so each call signs its own fresh timestamp.
		String times=new Date().getTime()+"";
		String key="YOUR_API_SIGN_KEY";
		final String md5 = md5(key+times);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, new StringBuilder().append("http://api.example:7080/User/updateInfo?token=")
						.append(md5).append("&timestamp=").append(times).append("&user_token=")
						.append(new SharePreferenceUtil(mContext).getIsLogin()).append("&uid=")
						.append(new SharePreferenceUtil(mContext).getUid()).append("&group=")
						.append(new SharePreferenceUtil(mContext).getLatt()).append(url1).append(url2)
						.append(url3).append(url4).append(url5).append(url6).append(url7).append(url8).append(url9)
						.append(url10).append(url11).append(url12).append(url13).append(url14)
						.toString(), params,new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("xiugai",responseInfo.result);
					try{
						RetBase retbase =JSON.parseObject(responseInfo.result, RetBase.class);
						if(retbase.getCode()==1000){
							Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(mContext, retbase.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}catch(Exception e){
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(mContext, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
		});
	}
	
	/**
	 * Loads the profile and fills every field. Picture paths from the server are relative and get
	 * the host prefix. Bank and major are stored as dictionary ids and turned back into a spinner
	 * position and a title. Non-1000 codes and parse errors leave the form as it is.
	 */
	private void getinfo(){
		String times=new Date().getTime()+"";
		String key="YOUR_API_SIGN_KEY";
		final String md5 = md5(key+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/User/info?token=" + md5
				+ "&timestamp=" + times
				+ "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid()
				+ "&group=" + new SharePreferenceUtil(mContext).getLatt(), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("huoqupingjia", responseInfo.result);
						try {
							RetBase retBase = JSON.parseObject(responseInfo.result,	RetBase.class);
							if (retBase.getCode() == 1000) {
								u=JSON.parseObject(retBase.getData(), Users.class);
								Glide.with(mContext).load("http://api.example:7080"+u.getCover_id_path()).into(civ_tou);
								Glide.with(mContext).load("http://api.example:7080"+u.getIdentity_a_path()).into(iv_tou);
								Glide.with(mContext).load("http://api.example:7080"+u.getMajor_id_path()).into(iv_tou1);
								et_name.setText(u.getNickname());
								et_name1.setText(u.getUsername());
								tv_phone.setText(u.getMobile());
								et_idcard.setText(u.getIdentity_b());
								et_qianming.setText(u.getWhatsup());
								et_youxiang.setText(u.getEmail());
								tv_dizhi.setText(u.getRegion_info());
								et_addr.setText(u.getAddress());
								// Only shows that WeChat is bound; the openid itself is not kept
								// in wx.
								if(u.getWx_pay()!=null){
									et_weixin.setText("已绑定");
								}

								et_zfb.setText(u.getAli_pay());
								et_cft.setText(u.getQq_pay());
								// Depends on list1 being filled by initdataqingzeng during
								// initview, which runs before getinfo.
								if(u.getBank_name()!=null){
									for(int i=0;i<list1.size();i++){
										if(list1.get(i).getId().equals(u.getBank_name())){
											// the adapter has the "choose a bank" entry at position 0
											s_1.setSelection(i+1);
										}
									}
								}
								et_yhaddr.setText(u.getBank_addr());
								et_yhzh.setText(u.getBank_pay());
								et_kfr.setText(u.getBank_man());
								// The major is stored as a dictionary key; the dictionary's major
								// object is read the same way as the banks, to find the title to
								// show.
								List<Ad> lists=new ArrayList<Ad>();
								try{
								     ZiDian z =JSON.parseObject(new SharePreferenceUtil(mContext).getXingbie(), ZiDian.class);
								     JSONObject obj2 = new JSONObject(z.getMajor());
								     Iterator<String> it = obj2.keys();  
								     while(it.hasNext()){
								    	  String key = it.next();  
								          String value = obj2.getString(key); 
										Ad z1 = new Ad();
								          z1.setId(key);
								          z1.setTitle(value);
								     lists.add(z1);
								     }
								}catch(Exception e){
								}
								for(int i=0;i<lists.size();i++){
									if(lists.get(i).getId().equals(u.getMajor())){
										et_zhuanye.setText(lists.get(i).getTitle());
									}
								}
							}
						}catch(Exception e){
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * Uploads whichever of file and imgs is set in one multipart POST, with timestamp and token in
	 * the body. On code 1000 the response is kept in upimg before setinfo runs, since setinfo
	 * reads the ids from it; on any failure setinfo is not called.
	 */
	private void updata(){
		String times=new Date().getTime()+"";
		String key="YOUR_API_SIGN_KEY";
		final String md5 = md5(key+times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", md5);
		if(file!=null){
				params.addBodyParameter("imga", file);
		}
				if(imgs!=null){
					params.addBodyParameter("imgc", imgs);
				}
				HttpUtils http = new HttpUtils();

				http.send(HttpRequest.HttpMethod.POST,
						"http://api.example:7080/File/picture?", params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.e("picture", responseInfo.result);
								try {
									 RetBase r = JSON.parseObject(responseInfo.result, RetBase.class);
									if(r.getCode()==1000){
										upimg = JSON.parseObject(r.getData(),Upimg.class);
										setinfo();
									}else{
										showToask(r.getMsg());
									}
								}catch (Exception e){
									showToask("图片上传失败，请重试");
								}}

							@Override
							public void onFailure(HttpException error, String msg) {
								showToask("图片上传失败，请检查网络");
							}
						});

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar results are handed to the dialog, which handles them itself; its final path is
		// read in onResume.
		if(is_icon==1){//头像
			switch (resultCode) {
			case RESULT_OK:
				chooseic.getStartPhotoZoom(requestCode, data);
				break;

			}
		}else{
			// Any result other than RESULT_OK does nothing, so imgs keeps its earlier value.
			switch (resultCode){
				case RESULT_OK:
					switch (requestCode) {
						case TAKE_PICTURE:
							// Each pick is saved under a new random name, so a later pick does not
							// overwrite the earlier file.
							UUID uuid = UUID.randomUUID();
							fileName = uuid + ".png";
							// The camera writes to image.jpg on external storage, the EXTRA_OUTPUT
							// set by showPicturePicker.
							Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
									+ "/image.jpg");
							if (bitmap == null) {
								showToask("图片读取失败");
								break;
							}
							// Both sides are divided by SCALE with integer division: a 3000x4000
							// photo becomes 500x666.
							newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
							// The full-size bitmap is no longer needed once the scaled copy
							// exists.
							bitmap.recycle();
							imgs = ImageTools.savePhotoToSDCard(newBitmap,FileUtil.chatImagePath + fileName);
							if (is_icon!=0){
								Glide.with(mContext).load(FileUtil.chatImagePath + fileName).into(iv_tou1);
							}
							break;
						// Gallery picks come back as a content Uri, read through the
						// ContentResolver.
						case CHOOSE_PICTURE:
							UUID uuid1 = UUID.randomUUID();
							fileName = uuid1 + ".png";
							ContentResolver resolver = getContentResolver();
							// 照片的原始资源地址
							Uri originalUri = data.getData();
							try {
								// 使用ContentProvider通过URI获取原始图片
								Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
								if (photo != null) {

									newBitmap = ImageTools.zoomBitmap(photo, photo.getWidth()
											/ SCALE, photo.getHeight() / SCALE);
									newBitmap = ImageTools.comp(photo);
									imgs= ImageTools.savePhotoToSDCard(newBitmap,
											FileUtil.chatImagePath + fileName);
									Imgs img = new Imgs();
									img.setUrl(FileUtil.chatImagePath + fileName);
									img.setId("0");
									if (is_icon!=0){
										Glide.with(mContext).load(FileUtil.chatImagePath + fileName).into(iv_tou1);
									}

								}
							} catch (FileNotFoundException e) {
								showToask("读取图片失败！");
							} catch (IOException e) {
								showToask("读取图片失败！");
							}

							break;
					}
					break;
			}
		}
	}
	/**
	 * Request codes used by showPicturePicker, which onActivityResult matches against.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private static final int CHOOSE_PICTURE = 1;

	/**
	 * Asks whether the second image comes from the camera or the gallery; the result is handled in
	 * the non-avatar branch of onActivityResult.
	 */
	public void showPicturePicker(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[]{"拍照", "相册"},
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:// 拍照上传
								Intent openCameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// A fixed file name, so each new capture replaces the last one
								// before it is copied under a random name.
								imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
										"image.jpg"));
								openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								startActivityForResult(openCameraIntent, TAKE_PICTURE);
								break;
							case 1:// 相册上传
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
	 * Both sides of a camera photo are divided by this before it is saved.
	 */
	private static final int SCALE = 6;
	/**
	 * Name of the most recently saved image, reused on each pick.
	 */
	private String fileName = null;

	private Bitmap newBitmap = null;
	/**
	 * Camera output Uri set when the camera is launched.
	 */
	Uri imageUri = null;
	private static final int CROP_BIG_PICTURE = 2;
}
