/*
 * Runs a volunteer sign-up screen that collects a name, an ID number, an ID-card photo, one proof
 * photo and an optional avatar, then submits them in two network steps. updata uploads the chosen
 * image files first. Its success handler stores the returned ids in upimg and calls zhuce, which
 * posts the application with those ids. Picture picking shares the is_icon field, which
 * onActivityResult and onResume read to decide which list or view gets the result. A separate path
 * requests an SMS code through getsms and runs the MyCount countdown, and the WeChat button stores
 * an auth code that onResume exchanges through getopenid.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zalranex.hengqin.activity.wxapi.WXEntryActivity;
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.PeiZhi;
import com.zalranex.hengqin.entry.PeiZhiItem;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.User;
import com.zalranex.hengqin.entry.WeiXin;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.ChooseAd;
import com.zalranex.hengqin.view.ChooseIconDialog;
import com.zalranex.hengqin.view.CircleImageView;
import com.zalranex.hengqin.view.MyGridView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ZyzZhuCeActivity2 extends BaseActivity{
	/**
	 * The camera and gallery request codes equal the item indices of the picker dialog (0 =
	 * camera, 1 = album), so the dialog's `which` value is switched on directly and reused as the
	 * request code.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;
	private ProgressDialog progressDialog;
	private CircleImageView civ_tou;
	private EditText et_kfr,et_yhzh,et_yhaddr,et_cft,et_name,et_idcard,et_qianming,et_youxiang;
	private EditText et_addr;
	private TextView et_weixin;
	private EditText et_zfb,et_idjing;
	private TextView tv_dizhi;
	private MyGridView gv_1,gv_2;
	private EditText et_phone,et_yan,et_password;
	private TextView tv_yan,tv_xiyi;
	private ImageView iv_xiyi;
	private Button bt_login;
	private RelativeLayout rl_more;
	private Spinner s_1;
	private TextView tv_more;
	/**
	 * True while the extra section is collapsed; the tv_more handler flips it together with
	 * rl_more's visibility and the link text.
	 */
	boolean ismore=true;
	/**
	 * list1 holds the ID-card photo and list2 the proof photo. Each list always ends with a
	 * placeholder item (id "1") added by initdata, which acts as the add tile. Real images (id
	 * "0") are inserted before it, so a size of 2 means exactly one picked image.
	 */
	List<Imgs> list1 = new ArrayList<Imgs>();
	List<Imgs> list2 = new ArrayList<Imgs>();
	ListAdapterimgs adapter1,adapter2;
	private String fileName = null;
	private Bitmap newBitmap = null; // 新图片
	private File imgs;
	/**
	 * Avatar file, set in onResume from ChooseIconDialog.IMAGE_PATH when is_icon is 1; when
	 * non-null, updata also uploads it as imgb.
	 */
	private File file;
	Uri imageUri = null;
	/**
	 * Filled only by updata's success response; zhuce parses its imga and imgc strings as Pic JSON
	 * to get the uploaded image ids.
	 */
	Upimg upimg;
	/**
	 * Counts down 60 seconds, ticking each second; started only after the server accepts an SMS
	 * request.
	 */
	MyCount myCount=new MyCount(60000,1000);
	List<PeiZhiItem> list = new ArrayList<PeiZhiItem>();
	PeiZhi peizhi;
	WeiXin wx ;
	/**
	 * Id of the bank chosen in s_1, or null when the hint row is selected.
	 */
	String type = null;
	private String adr = null;
	/**
	 * Query fragments; the submit handler fills url1 with the encoded ID number and url2 with the
	 * encoded name, and each stays empty until assigned.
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingchazyz);
		// The API is created and registered before the views exist, so the et_weixin click handler
		// can send an auth request right away.
		api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
	    api.registerApp(APP_ID);
		setBarTitle("志愿者注册");
		setLeftButtonEnable();
		// initdata must run before initview, because the grid adapters wrap list1 and list2 and
		// expect each to already hold its trailing add tile.
		initdata();
		initview();
		// Both requests are asynchronous, and their callbacks write to views that initview has
		// already looked up.
		getpeizhi();
		getxiyi();
		// Clears the static address held by ChooseAd, so this screen starts with no region
		// selected.
		ChooseAd.addr=null;
	}
	private void initview() {
		Button bt_qy = (Button) findViewById(R.id.bt_qy);
		bt_qy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, QuanyiActivity.class).putExtra("id", "1"));
			}
		});
		s_1 = (Spinner) findViewById(R.id.s_1);
		// Needs s_1 assigned on the line above, since it installs the adapter and listener on that
		// Spinner.
		initdataqingzeng();
		et_kfr = (EditText) findViewById(R.id.et_kfr);
		et_yhzh = (EditText) findViewById(R.id.et_yhzh);
		et_yhaddr = (EditText) findViewById(R.id.et_yhaddr);
		et_cft = (EditText) findViewById(R.id.et_cft);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_qianming = (EditText) findViewById(R.id.et_qianming);
		et_youxiang = (EditText) findViewById(R.id.et_youxiang);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_weixin = (TextView) findViewById(R.id.et_weixin);
		et_zfb = (EditText) findViewById(R.id.et_zfb);//支付宝
		et_idjing = (EditText) findViewById(R.id.et_idjing);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		tv_xiyi = (TextView) findViewById(R.id.tv_xiyi);
		et_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a user-info auth request through the registered API. Clearing the static
				// WXEntryActivity.code means onResume calls getopenid only after a new code has
				// been stored there.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				WXEntryActivity.code=null;
				Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});
		tv_dizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChooseAd.showPopupWindow(mContext, arg0, tv_dizhi);
			}
		});
		tv_xiyi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The label stays empty until getxiyi succeeds, which sets the text and ad
						// together. A non-empty label therefore guarantees ad is loaded before its
						// title and content are read.
						if(!tv_xiyi.getText().toString().isEmpty()){
						Intent in = new Intent(mContext, XieYiActivty.class);
						in.putExtra("title", ad.getTitle());
						in.putExtra("con", ad.getContent());
						startActivity(in);
						}
					}
				});
		iv_xiyi = (ImageView) findViewById(R.id.iv_xiyi);
		iv_xiyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isxieyi records whether the agreement box is ticked, and the drawable mirrors
				// it; the submit handler refuses to upload until it is true.
				if(isxieyi){
					isxieyi=false;
					iv_xiyi.setBackgroundResource(R.drawable.xz_n);
				}else{
					isxieyi=true;
					iv_xiyi.setBackgroundResource(R.drawable.xz_y);
				}
			}
		});
		chooseic=new ChooseIconDialog(ZyzZhuCeActivity2.this);
		civ_tou = (CircleImageView) findViewById(R.id.civ_tou);
		civ_tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// is_icon 1 routes the result to the avatar path: onActivityResult hands it to
				// chooseic, and onResume reads ChooseIconDialog.IMAGE_PATH.
				is_icon=1;
				chooseic.show(arg0,0,0);
			}
		});
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yan = (EditText) findViewById(R.id.et_yan);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_yan = (TextView) findViewById(R.id.tv_yan);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order and stop at the first failure. For example, with no
				// ID photo picked list1 holds only the add tile (size 1), so the first toast
				// appears even if every other field is filled.
				if(list1.size()!=2){
					Toast.makeText(mContext, "请添加身份证正面图片！", Toast.LENGTH_SHORT).show();
				}else if(list2.size()!=2){
					Toast.makeText(mContext, "请添加证明材料！", Toast.LENGTH_SHORT).show();
				}else if(et_idcard.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写身份证号！", Toast.LENGTH_SHORT).show();
				}else{
					// url1 is assigned before the name check, so it may already hold the ID number
					// when the name check fails; the next successful tap overwrites it.
					url1 = "&ZYZ_IDENTITY_B="+ Uri.encode(et_idcard.getText().toString());
					if(et_name.getText().toString().isEmpty()){
						Toast.makeText(mContext, "请先填写真实姓名！", Toast.LENGTH_SHORT).show();
					}else{
						url2 = "&ZYZ_NICKNAME="+ Uri.encode(et_name.getText().toString());
						if(!isxieyi){
							showToask("请先同意用户协议！");
						}else{
							// Starts the upload; zhuce runs only from updata's success callback,
							// after upimg has been set.
							updata();	
						}
					}
				}
			}
		});
		tv_yan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(et_phone.getText().toString().isEmpty()){
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				}else if(!isMobileNO(et_phone.getText().toString().trim())){
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				}else{
					getsms();
				}
			}
		});
		gv_1=(MyGridView)findViewById(R.id.gv_1);
		adapter1 = new ListAdapterimgs(list1, mContext);
		gv_1.setAdapter(adapter1);// 适配器
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Once a photo exists (size above 1), every tap shows the limit toast.
					// Otherwise only the last cell, the add tile at index size-1, opens the
					// picker; with size 1 that is position 0.
					if(list1.size()>1){
						showToask("超过上传图片数限制！");
					}else{
					if(position==list1.size()-1){
							is_icon=0;
							showPicturePicker(mContext);
					}
				}
			}
		});	
		gv_1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Removes a picked image on long press but never the add tile: nothing happens
				// when the list holds only the tile or when the pressed cell is the tile. For
				// example, at size 2 a long press on position 0 removes the photo and leaves size
				// 1.
				if(list1.size()!=1&&list1.size()-1!=arg2){
					list1.remove(arg2);
					adapter1.notifyDataSetChanged();
				}
				return true;
			}
		});
		
		gv_2=(MyGridView)findViewById(R.id.gv_2);
		adapter2 = new ListAdapterimgs(list2, mContext);
		gv_2.setAdapter(adapter2);// 适配器
		gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					if(list2.size()>1){
						showToask("超过上传图片数限制！");
					}else{
						if(position==list2.size()-1){
								// is_icon 2 sends the picked image into list2, since
								// onActivityResult adds to list1 only when is_icon is 0.
								is_icon =2;
								showPicturePicker(mContext);
						}
					}
			}
		});	
		gv_2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if(list2.size()!=1&&list2.size()-1!=arg2){
					list2.remove(arg2);
					adapter2.notifyDataSetChanged();
				}
				return true;
			}
		});
		
		tv_more = (TextView) findViewById(R.id.tv_more);
		rl_more  = (RelativeLayout) findViewById(R.id.rl_more);
		// Starts hidden to match ismore's initial true value.
		rl_more.setVisibility(View.GONE);
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ismore){
					ismore=false;
					tv_more.setText("收起更多");
					rl_more.setVisibility(View.VISIBLE);
				}else{
					ismore=true;
					tv_more.setText("填写更多");
					rl_more.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Counts onItemSelected calls. The first call only styles the row and leaves type untouched;
	 * later calls update type.
	 */
	int kongzhi=0;
	private void initdataqingzeng(){
		final List<Ad> list1 =new ArrayList<Ad>();
		try{
		// Bank names come from a dictionary JSON kept in shared preferences, where getBank_name is
		// itself a JSON object keyed by bank id. Any parse failure is swallowed and leaves list1
		// empty, so the spinner shows only the hint row.
		ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext).getXingbie(), ZiDian.class);
		 JSONObject obj;
		obj = new JSONObject(zidian.getBank_name());
     Iterator<String> it = obj.keys();
     // 遍历jsonObject数据，添加到银行列表
     while (it.hasNext())
     {
         String key = it.next();
         String value = obj.getString(key);
         Ad xad = new Ad();
         xad.setId(key);
         xad.setTitle(value);
         list1.add(xad);
     }
		}catch(Exception e){}
 List<Map<String,Object>> datas = new ArrayList<Map<String, Object>>();
 // The hint row occupies index 0, so spinner position i (i ≥ 1) corresponds to list1 index i-1.
 Map<String,Object> hintMap = new HashMap<String, Object>();
 hintMap.put("text","请选择银行");
 datas.add(hintMap);
 for (int i = 0; i < list1.size(); i++) {
     Map<String,Object> map = new HashMap<String, Object>();
     map.put("text",list1.get(i).getTitle());
     datas.add(map);
 }

 SimpleAdapter simpleAdapter = new SimpleAdapter(mContext,
         datas,R.layout.activity_item,
         new String[]{"text"},new int[]{R.id.textView1});

 //找到s_1 对应的Spinner，并绑定simpleAdapter
 s_1.setAdapter(simpleAdapter);

 //对spinner事件的处理
 s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
 @Override
 public void onItemSelected(AdapterView<?> parent, View view,
         int position, long id) {
 	try{
 	Spinner spinner = (Spinner)parent;
 	if(position == 0)
     {
         TextView tv1 = (TextView)view;
         tv1.setTextColor(getResources().getColor(R.color.home_b_no));
         tv1.setTextSize(15);
         tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
     }
     else
     {
         TextView tv1 = (TextView)view;
         tv1.setTextColor(getResources().getColor(R.color.black));
         tv1.setTextSize(15);
         tv1.setBackgroundColor(getResources().getColor(R.color.white));
     }
 	if(kongzhi != 0){
 	// The item is a single-key HashMap whose toString looks like "{text=...}". substring(6,
 	// length-1) strips the six characters of "{text=" and the closing brace, so "{text=请选择银行}"
 	// becomes "请选择银行", which resets type to null.
 	if(spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1).equals("请选择银行")){
 		type=null;
 	}else{
 		TextView tv1 = (TextView)view;
     tv1.setTextColor(getResources().getColor(R.color.home_b_no));
     tv1.setTextSize(15);
     tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
 		String title=spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1);
 		// Looks up the id by matching the title text. If two banks share a title, the last match
 		// wins.
 		for (int i = 0; i < list1.size(); i++) {
         if(title.equals(list1.get(i).getTitle())){
         	type=list1.get(i).getId();
         }
     }
 	}
 	}
 	 kongzhi++;
 	}catch(Exception e){}
 }

 @Override
 public void onNothingSelected(AdapterView<?> parent) {
 }

 });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only after the avatar flow; the chosen path is shown in civ_tou and kept in file so
		// updata can upload it.
		if(is_icon == 1){
			if (ChooseIconDialog.IMAGE_PATH != null&&!ChooseIconDialog.IMAGE_PATH.isEmpty()) {
				civ_tou.setImageURI(Uri.parse(ChooseIconDialog.IMAGE_PATH));
				file =new File(ChooseIconDialog.IMAGE_PATH);
			}
		}
		// A non-null code means WXEntryActivity has stored an auth code since the button was
		// pressed.
		if(WXEntryActivity.code!=null){
		getopenid();
		}
	}
	
	
	
	///https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
	private void getopenid(){
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Exchanges the stored code for a token response with a GET and parses it into wx. The
		// code is cleared only on success, so after a failure the next onResume tries again; parse
		// errors and failures are ignored.
		http.send(
				HttpRequest.HttpMethod.GET,
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APP_ID+"&secret=YOUR_WECHAT_APP_SECRET"+"&code="+WXEntryActivity.code+"&grant_type=authorization_code",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("open", responseInfo.result);
						WXEntryActivity.code=null;
						try {
							wx = JSON.parseObject(responseInfo.result, WeiXin.class);
							
					} catch (Exception e) {
					}
					}
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
						});
	}	
		public static boolean isMobileNO(String mobiles) {
			// Accepts a 1, then a digit from 3 to 9, then nine more digits, for 11 digits in all.
			// "13800000000" matches; "12800000000" does not.
			String telRegex = "[1][3-9]\\d{9}";
			if (TextUtils.isEmpty(mobiles)) return false;
			else return mobiles.matches(telRegex);
		}

	private void initdata(){
		// Seeds each list with the add-tile placeholder (id "1"); real images are later inserted
		// before it with id "0".
		Imgs img1 = new Imgs();
		img1.setId("1");
		list1.add(img1);
		Imgs img2 = new Imgs();
		img2.setId("1");
		list2.add(img2);
		}
	
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns epoch seconds as
	 * text, or null when parsing fails.
	 */
	public static String getTime(String user_time)  {
      String re_time = null;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try {
      Date d;
           d = sdf.parse(user_time);
           long l = d.getTime() / 1000;
           String str = String.valueOf(l);
           re_time = str;
	} catch (ParseException e) {
	}
      return re_time;
}
	String times;
	/**
	 * Stores the current milliseconds in the times field, then returns either that timestamp (type
	 * 0) or the md5 of the salt plus the timestamp (any other type). Callers that also send times
	 * must read it after this call.
	 */
	private String getnewmd5(int type){
		Date d1 = new Date();
		times=d1.getTime()+"";
		String md5="";
		md5= md5("YOUR_TOKEN_SALT"+times);
		if(type==0){
			md5=times;
		}
		return md5;
	}
	
	/**
	 * Builds the application POST with a fresh signature and a matching timestamp. The login token
	 * and uid come from shared preferences, and the two image ids come from upimg. It must run
	 * after updata has set upimg.
	 */
	private void zhuce(){
		String times = new Date().getTime() + "";
	// imga is present because submit requires list1 to hold one picked image, and imgc always
	// comes from the proof photo.
	Pic pic = JSON.parseObject(upimg.getImga(), Pic.class);
	Pic pic1 = JSON.parseObject(upimg.getImgc(), Pic.class);
	RequestParams params = new RequestParams();
	String md5 = md5("YOUR_TOKEN_SALT" + times);
	params.addBodyParameter("token", md5);
	params.addBodyParameter("timestamp", times);
	params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
	params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
	params.addBodyParameter("type", "2");
	params.addBodyParameter("name", et_name.getText().toString());
	params.addBodyParameter("identity_code", et_idcard.getText().toString());
	params.addBodyParameter("identity_cover", pic.getId());
	params.addBodyParameter("prove_cover", pic1.getId());
	HttpUtils http = new HttpUtils();
	http.send(HttpRequest.HttpMethod.POST, 
			"http://portal.example:7080/user/volunteer_apply" + "?", params,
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
					Log.e("type", responseInfo.result);
					try {
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						// 1000 is the success code and closes the screen; the server message is
						// shown as a toast in both cases.
						if (base.getCode() == 1000) {
							finish();
						}
						Toast.makeText(mContext, base.getMsg(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("type", msg);
			}
			});
	}
	private void zhuces(){
		String url15 = "";
		if(list1.size()==2){
			Pic pic = JSON.parseObject(upimg.getImga(), Pic.class);
			url15 = "&ZYZ_IDENTITY_A="+ pic.getId();
		}
		if(file != null){
			Pic pic1 = JSON.parseObject(upimg.getImgb(), Pic.class);
			url3 = "&ZYZ_COVER_ID="+ pic1.getId();
		}
		Pic pic2 = JSON.parseObject(upimg.getImgc(), Pic.class);
		times = new Date().getTime() + "";
	  String md5 = md5("YOUR_TOKEN_SALT"+times);
	  RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, 
				"http://portal.example:7080/Index/register"+
				"?token="+md5+
				"&timestamp="+times+
				"&mobile="+mobile+
				"&code="+Uri.encode(et_yan.getText().toString())+
				"&group="+6+
				"&password="+Uri.encode(et_password.getText().toString())+
				"&type="+1+
				url15+
				"&POLICE="+Uri.encode(et_idjing.getText().toString())+
				"&POLICE_ID="+pic2.getId()+
				url1+url2+url3+url4+url5+url6+url7+url8+url9+url10+url11+url12+url13+url14
				,params, new RequestCallBack<String>() {
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("register", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							if(base.getCode()==1000){
								User u = JSON.parseObject(base.getData(), User.class);
								new SharePreferenceUtil(mContext).setPhone(u.getMobile());
								new SharePreferenceUtil(mContext).setUid(u.getId());
								new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
								ZhiYuanZheLoginActivity.smlogin.finish();
								new SharePreferenceUtil(mContext).setShengri("000000");
								new SharePreferenceUtil(mContext).setLatt("6");
								Intent in = new Intent(mContext, ShenHeActivity.class);
								in.putExtra("type", "0");
								in.putExtra("gg", "6");
								startActivity(in);
								finish();
							}
							showToask(base.getMsg());
						} catch (Exception e) {
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error+msg", error.toString()+msg);
						showToask("提交失败，请检查网络后重试！");
						
					}
				});
	}
	Ad ad;
	/**
	 * Fetches the registration agreement. On success it stores ad and sets the label text, which
	 * is what makes the tv_xiyi click open it.
	 */
	private void getxiyi() {
		times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, 
				"http://portal.example:7080/Article/register"+ "?token="+ md5 + "&timestamp="
				+ times, params, new RequestCallBack<String>() {
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("xieyi", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
							if (base.getCode() == 1000) {
								ad = JSON.parseObject(base.getData(), Ad.class);
								tv_xiyi.setText("注册协议");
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
	 * Fetches per-field settings. The values for signature, email, detailed address and payment
	 * account are read into cc, dd, ff and hh, and each value switches its field's hint between
	 * required and optional.
	 */
	private void getpeizhi() {
	  times = new Date().getTime() + "";
      String md5 = md5("YOUR_TOKEN_SALT" + times);
      RequestParams params = new RequestParams();
	  HttpUtils http = new HttpUtils();
	  http.send(HttpRequest.HttpMethod.GET, 
			  "http://portal.example:7080/Index/userSetting"+ 
			  "?token="+ md5 +
			  "&timestamp=" + times,
			  params, new RequestCallBack<String>() {
	  public void onStart() {
	  }
	  @Override
	  public void onLoading(long total, long current,
	  boolean isUploading) {
	  }
	  @Override
	  public void onSuccess(ResponseInfo<String> responseInfo) {
	  Log.e("userSetting", responseInfo.result);
	  try {
	  RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
	  if (base.getCode() == 1000) {
			peizhi = JSON.parseObject(base.getData(), PeiZhi.class);
	        // addAll appends to the field list, so a repeated call would keep the earlier items.
	        list.addAll(JSON.parseArray(peizhi.getSm(), PeiZhiItem.class));
      String cc="",dd="",ff="",hh="";
      // Items are matched mostly by title and two by name. A field missing from the response
      // leaves its variable as "", which leads to the optional hint.
      for (int i = 0; i < list.size(); i++) {
          if(list.get(i).getTitle().equals("真实姓名")){
              list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("头像")){
              list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("签名")){
              cc=list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("邮箱")){
              dd=list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("地区选择")){
              list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("详细地址")){
              ff=list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("微信帐号")){
              list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("支付宝帐号")){
              hh=list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("qq帐号")){
              list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("银行名称")){
              list.get(i).getValue();
          }else if(list.get(i).getName().equals("SM_BANK_ADDR")){
              list.get(i).getValue();
          }else if(list.get(i).getName().equals("SM_BANK_PAY")){
              list.get(i).getValue();
          }else if(list.get(i).getTitle().equals("开户人")){
              list.get(i).getValue();
          }
      }
      
      // "0" marks a field as required. For example, cc "0" gives the 必填 hint, while "1" or ""
      // gives 选填.
      if(cc.equals("0")){
           SpannableString s = new SpannableString("输入您的签名（必填）"); 
           et_qianming.setHint(s);
      }else{
           SpannableString s = new SpannableString("输入您的签名（选填）"); 
           et_qianming.setHint(s);
      }
      if(dd.equals("0")){
           SpannableString s = new SpannableString("输入您的邮箱（必填）"); 
           et_youxiang.setHint(s);
      }else{
           SpannableString s = new SpannableString("输入您的邮箱（选填）"); 
           et_youxiang.setHint(s);
      }
      if(ff.equals("0")){
           SpannableString s = new SpannableString("输入您的详细地址（必填）"); 
           et_addr.setHint(s);
      }else{
           SpannableString s = new SpannableString("输入您的详细地址（选填）"); 
           et_addr.setHint(s);
      }
      if(hh.equals("0")){
           SpannableString s = new SpannableString("输入您的支付宝帐号（必填）"); 
           et_zfb.setHint(s);
      }else{
           SpannableString s = new SpannableString("输入您的支付宝帐号（选填）"); 
           et_zfb.setHint(s);
      }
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
	 * Uploads as multipart: the proof photo as imgc, the ID photo as imga, and the avatar as imgb
	 * when one was chosen. A progress dialog is shown throughout, and a success code stores upimg
	 * and continues to zhuce.
	 */
	private void updata(){
		times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		// Index 0 is the picked proof image, because submit checked that list2 holds exactly one
		// image ahead of the add tile.
		File file1 = new File(list2.get(0).getUrl());
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", md5);
		if(list1.size()==2){
			// This local file shadows the avatar field only inside the block; the check below
			// reads the field.
			File file = new File(list1.get(0).getUrl());
			params.addBodyParameter("imga",file);
		}
		params.addBodyParameter("imgc",file1);
		if(file != null){
			params.addBodyParameter("imgb",file);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://portal.example:7080/File/picture?", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setTitle("请稍等...");
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Percentage of bytes sent; for example, current 512 of total 2048 gives
						// 25. Both branches compute the same value.
						if (isUploading) {
							progressDialog
									.setProgress((int) ((float) (int) current / total * 100));
						} else {
							progressDialog
									.setProgress((int) ((float) (int) current / total * 100));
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
								upimg = JSON.parseObject(base.getData(),
										Upimg.class);
								zhuce();	
							} else {
								showToask(base.getMsg());
							}
						} catch (Exception e) {
							showToask("上传失败，请重试！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						showToask("上传失败，请重试！");
					}
				});

	}
	
	/**
	 * getnewmd5 is called while the URL is built, before "&timestamp=" reads times. Java's
	 * left-to-right evaluation therefore sends the timestamp that was signed.
	 */
	private void getsms(){
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://portal.example:7080/File/sms" 
				+"?token="+ getnewmd5(1) 
				+"&timestamp="+ times 
				+"&mobile="+et_phone.getText().toString(),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.e("sms", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								// The countdown starts and the number is remembered only when the
								// server returns 1000; the server message is shown either way.
								myCount.start();
								mobile=et_phone.getText().toString();
							}
							showToask(base.getMsg());
					} catch (Exception e) {
					}
					}
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						showToask("网络异常，请重试！");
					}
						});
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching tv_yan after the screen is gone.
		myCount.cancel();
		super.onDestroy();
	}

	/**
	 * Each tick disables tv_yan and shows the whole seconds left, counting down from about 60.
	 * onFinish re-enables it with a retry label.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			tv_yan.setEnabled(true);
			tv_yan.setText("重新获取");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			tv_yan.setEnabled(false);
			tv_yan.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private IWXAPI api;
	/**
	 * Used both to create the IWXAPI instance and in the token-exchange URL.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	String mobile;
	public String PATH;
	private boolean isxieyi=false;
	ChooseIconDialog chooseic;
	private int is_icon = 0;//0是身份证图片，1是头像，2是证明材料
	/**
	 * Offers camera or album. Because the item index is used as the request code, onActivityResult
	 * can tell the two sources apart.
	 */
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case TAKE_PICTURE: // 拍照
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to the fixed image.jpg in external storage, and
							// onActivityResult decodes the same path.
							imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "image.jpg"));
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent, TAKE_PICTURE);
							break;
						case CHOOSE_PICTURE: // 从相册中选择
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							openAlbumIntent.setType("image/*");
							startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
							break;
						}
					}
				});
		builder.create().show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar results go to chooseic.getStartPhotoZoom with the original request code, and only
		// when the result is RESULT_OK.
		if(is_icon == 1){
			switch (resultCode) {
			case RESULT_OK:
				chooseic.getStartPhotoZoom(requestCode,data);
				break;
			}
		}else
     if(resultCode == RESULT_OK){
		switch (requestCode) {
		// Scales the photo to one sixth per side using integer division (3000x4000 becomes
		// 500x666), saves it as a PNG under a random UUID name, and inserts it at size-1 so the
		// add tile stays last.
		case TAKE_PICTURE:
			UUID uuid = UUID.randomUUID();
			fileName =  uuid + ".png";
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory() + "/image.jpg");
			if (bitmap == null) {
				showToask("图片读取失败！");
				break;
			}
			newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 6,
					bitmap.getHeight() / 6);
			// 释放原始图片占用的内存，防止out of memory异常发生
			bitmap.recycle();
			imgs = ImageTools.savePhotoToSDCard(newBitmap, FileUtil.chatImagePath+fileName);
			 Imgs img = new Imgs();
			 img.setUrl(FileUtil.chatImagePath+fileName);
			 img.setId("0");
			 // is_icon 0 means the ID-card grid; any other value reaching here, in practice 2,
			 // goes to the proof grid.
			 if(is_icon==0){
			 list1.add(list1.size()-1,img);
			 adapter1.notifyDataSetChanged();
			 }else{
			 list2.add(list2.size()-1,img);
			 adapter2.notifyDataSetChanged();
			 }
			 newBitmap.recycle();
			break;
		case CHOOSE_PICTURE:
			UUID uuid2 = UUID.randomUUID();
			fileName =  uuid2 + ".png";
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData();
			try {
			// Loads the chosen album image through the content resolver, compresses it with
			// ImageTools.comp, saves it under a random name and inserts it before the add tile, as
			// the camera branch does.
			Bitmap photo =MediaStore.Images.Media.getBitmap(resolver, originalUri);
			if(photo != null){
				newBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / 6,
						photo.getHeight() / 6);
				newBitmap = ImageTools.comp(photo);
				imgs = ImageTools.savePhotoToSDCard(newBitmap, FileUtil.chatImagePath+fileName);	
				Imgs img1 = new Imgs();
				 img1.setUrl(FileUtil.chatImagePath+fileName);
				 img1.setId("0");
				 if(is_icon==0){
				 list1.add(list1.size()-1,img1);
				 adapter1.notifyDataSetChanged();
				 }else{
				 list2.add(list2.size()-1,img1);
				 adapter2.notifyDataSetChanged();
				 }
				 newBitmap.recycle();
				photo.recycle();
			}
			} catch (FileNotFoundException e) {
				showToask("读取图片失败！");
			} catch (IOException e) {
				showToask("读取图片失败！");
			}
		break;
		default:
		break;
		}
		}
		}
	
	
	
	
	
	/**
	 * Queries only the DATA column and returns the first row's value, or null when the cursor has
	 * no rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		 String res = null;
		 String[] proj = { MediaStore.Images.Media.DATA };
		 Cursor cursor = getContentResolver().query(contentUri, proj, null,null, null);
		 if(cursor.moveToFirst()){;
		 int column_index =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		 res = cursor.getString(column_index);
		 }
		 cursor.close();
		 return res;
	} 
	
	private static final int SCALE = 6;// 照片缩小比例
}
