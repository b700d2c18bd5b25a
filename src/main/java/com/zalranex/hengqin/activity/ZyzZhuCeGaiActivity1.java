/*
 * Provides the screen where a volunteer reviews and edits their registration profile. onCreate
 * loads three things from the app server: the current profile, which fills the form, spinners and
 * photo grids; the field settings that mark fields mandatory; and the registration agreement. On
 * submit, the handler checks the form and builds query fragments in the url fields. updata then
 * uploads any newly picked images and calls zhuce, which sends the profile update and, when that
 * succeeds, either closes the screen or calls getinfo2 to open the review-status screen. Picture
 * picking is routed through is_icon, and WeChat binding through the static WXEntryActivity.code
 * checked in onResume.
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
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.PeiZhi;
import com.zalranex.hengqin.entry.PeiZhiItem;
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

public class ZyzZhuCeGaiActivity1 extends BaseActivity {
	/**
	 * s_1 lists bank names and s_2 lists majors, both built from the dictionary JSON kept in
	 * SharePreferenceUtil; position 0 of each is a prompt entry, so dictionary index i shows at
	 * spinner position i + 1.
	 */
	private Spinner s_1,s_2;
    private IWXAPI api;
	public static final String APP_ID = "YOUR_WX_APP_ID"; // 应用的key
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	/**
	 * Base address for every app server call; relative image paths returned by the server are
	 * appended to it before loading them with Glide.
	 */
	private static final String HOST = "http://api.example:7080";
	/**
	 * Every app server request carries md5(TOKEN_SALT + timestamp) as token, together with that
	 * same millisecond timestamp.
	 */
	private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";
	/* 用来标识请求照相功能的activity */
	private static final int TAKE_PICTURE = 0;

	/* 用来标识请求gallery的activity */
	private static final int CHOOSE_PICTURE = 1;

	/* 用来标识请求裁剪图片后的activity */
	private static final int CROP_BIG_PICTURE = 2;

	/* 拍照或选取的图片缩小的倍数 */
	private static final int SCALE = 6;
	private EditText et_yhaddr,et_cft,et_idcard,et_qianming,et_youxiang,et_zfb,
	et_phone,et_yan,et_password,et_addr,et_name,et_kfr,et_yhzh;
	private TextView tv_yan,et_weixin,tv_dizhi,tv_xiyi;
	private Button bt_login;
	/**
	 * list1 holds the identity photo and list2 the major photo. Each keeps a trailing entry seeded
	 * by initdata, and images are inserted before it: id "2" for an image loaded from the server,
	 * id "0" for one picked on the device. A filled list therefore has size 2, which is what
	 * submit checks for.
	 */
	List<Imgs> list1 = new ArrayList<Imgs>();
	List<Imgs> list2 = new ArrayList<Imgs>();
	private CircleImageView civ_tou;
	ListAdapterimgs adapter1, adapter2;
	/**
	 * file is the avatar picked through ChooseIconDialog and is set in onResume; imgs receives the
	 * file written by the last onActivityResult save.
	 */
	private File file,imgs;
	public String PATH;
	private MyGridView gv_1,gv_2;
	private String fileName = null;
	private ProgressDialog progressDialog;
	private Bitmap newBitmap = null;
	Uri imageUri = null;
	/**
	 * Counts 60 seconds down in one-second ticks to drive the SMS code button.
	 */
	MyCount myCount = new MyCount(60000, 1000);
	/**
	 * Field settings from the userSetting response; on submit, an item whose value is "0" makes
	 * its form field mandatory.
	 */
	List<PeiZhiItem> list = new ArrayList<PeiZhiItem>();
	private ImageView iv_xiyi;
	private LinearLayout ll_sm;
	/**
	 * Routes picture results: 0 targets the identity grid, 1 the avatar dialog, 2 the major grid.
	 * Each click handler sets it just before a picker opens, and onActivityResult and onResume
	 * read it.
	 */
	private int is_icon = 0;

	/**
	 * Agreement tick state toggled by iv_xiyi; submit stops with a toast while it is false.
	 */
	private boolean isxieyi = false;
	/**
	 * Count onItemSelected calls on s_1 and s_2; the first call of each only styles the view and
	 * never sets type or type1.
	 */
	int kongzhi = 0;
	int kongzhi1 = 0;
	ChooseIconDialog chooseic;
	String times;
	/**
	 * type is the chosen bank id and type1 the chosen major id, both dictionary keys; null means
	 * the prompt entry is selected.
	 */
	String type = null,type1 = null;
	private String adr = null;
	/**
	 * Filled by getopenid from the OAuth token response; its openid is sent as ZYZ_WX_PAY.
	 */
	WeiXin wx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shimingzyz);
		// Registers the app with the WeChat SDK so the bind label can send an auth request.
		api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
		api.registerApp(APP_ID);
		setBarTitle("志愿者注册修改");
		setLeftButtonEnable();
		// initdata must run before initview and getinfo. The adapters wrap list1 and list2, and
		// getinfo inserts at size() - 1, which needs the trailing entry to exist (on an empty list
		// that index would be -1).
		initdata();
		initview();
		getpeizhi();
		getxiyi();
		// Clears the static region code shared with ChooseAd, so submit sends ZYZ_REGION only when
		// a region is picked on this screen.
		ChooseAd.addr = null;
		getinfo();
	}

    Users u;
	/**
	 * Fetches the logged-in user's profile (group 6) and copies it into the views, both photo
	 * grids and both spinners; failures and non-1000 codes are dropped silently.
	 */
	private void getinfo() {
		String times = String.valueOf(new Date().getTime());
		String tokens = TOKEN_SALT + times;
		String token = md5(tokens);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, HOST + "/User/info?token=" + token
				+ "&timestamp=" + times+ "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin()+ "&uid="
				+ new SharePreferenceUtil(mContext).getUid()+ "&group=" + 6,
				params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("info", responseInfo.result);
				try {
					RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
					// 1000 is the server's success code throughout this class; data holds the
					// payload as a JSON string.
					if (base.getCode() == 1000) {
						u = JSON.parseObject(base.getData(), Users.class);
						Glide.with(mContext).load(HOST + u.getCover_id_path()).into(civ_tou);
						Imgs im = new Imgs();
						im.setId("2");
						im.setUrl(u.getIdentity_a_path());
						// Inserts before the trailing entry: [trailing] becomes [server image,
						// trailing], size 2, which passes the submit photo check. Id "2" lets a
						// later pick replace this image.
						list1.add(list1.size()-1, im);
						adapter1.notifyDataSetChanged();
						Imgs im1 = new Imgs();
						im1.setId("2");
						im1.setUrl(u.getMajor_id_path());
						list2.add(list2.size()-1, im1);
						adapter2.notifyDataSetChanged();
						et_name.setText(u.getNickname());
						et_phone.setText(u.getMobile());
						et_idcard.setText(u.getIdentity_b());
						et_qianming.setText(u.getWhatsup());
						et_youxiang.setText(u.getEmail());
						tv_dizhi.setText(u.getRegion_info());
						et_addr.setText(u.getAddress());
						// Shows only that an account is bound; wx stays null, so a mandatory
						// WeChat field still asks the user to bind again.
						if(u.getWx_pay()!=null){
							et_weixin.setText("已绑定");
						}
						et_zfb.setText(u.getAli_pay());
						et_cft.setText(u.getQq_pay());
						// Rebuilds the bank list the same way initdataqingzeng does, so list index
						// i matches spinner position i + 1. type is not set here; the s_1 listener
						// sets it when it reacts to this selection.
						if(u.getBank_name()!=null){
							List<Ad> list = new ArrayList<Ad>();
							try {
								SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
								ZiDian zidian = JSON.parseObject(sp.getXingbie(),ZiDian.class);
								JSONObject obj = new JSONObject(zidian.getBank_name());
								Iterator<String> it = obj.keys();
								while (it.hasNext()) {
									String key = it.next();// key
									String value = obj.getString(key);// value
									Ad xad = new Ad();
									xad.setId(key);
									xad.setTitle(value);
									list.add(xad);
								}
							} catch (Exception e) {
							}
							for(int i=0;i<list.size();i++){
								if(list.get(i).getId().equals(u.getBank_name())){
									s_1.setSelection(i + 1);
								}
							}
						}
						et_yhaddr.setText(u.getBank_addr());
						et_yhzh.setText(u.getBank_pay());
						et_kfr.setText(u.getBank_man());
						
						// type1 comes straight from the server, so the major check on submit
						// passes even if the spinner listener never fires.
						type1 = u.getMajor();//专业
						List<Ad> lists = new ArrayList<Ad>();
						try {
							SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
							ZiDian zidian = JSON.parseObject(sp.getXingbie(),ZiDian.class);
							JSONObject obj = new JSONObject(zidian.getMajor());
							Iterator<String> it = obj.keys();
							while (it.hasNext()) {
								String key = it.next();// key
								String value = obj.getString(key);// value
								Ad xad = new Ad();
								xad.setId(key);
								xad.setTitle(value);
								lists.add(xad);
							}
						} catch (Exception e) {
						}
						for(int i=0;i<lists.size();i++){
							if(lists.get(i).getId().equals(u.getMajor())){
								s_2.setSelection(i + 1);
							}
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
	 * Binds the views and wires every click handler, then hides the SMS block: the phone field is
	 * disabled and the code button is gone.
	 */
	private void initview() {
		Button bt_qy = (Button)(findViewById(R.id.bt_qy));
		bt_qy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, QuanyiActivity.class).putExtra("id", "1"));
			}
		});
		s_1 = (Spinner)findViewById(R.id.s_1);
		initdataqingzeng();
		s_2 = (Spinner)findViewById(R.id.s_2);
		initdataqingzeng1();
		et_kfr = (EditText)findViewById(R.id.et_kfr);
		et_yhzh = (EditText)findViewById(R.id.et_yhzh);
		et_yhaddr = (EditText)findViewById(R.id.et_yhaddr);
		et_cft = (EditText)findViewById(R.id.et_cft);
		et_name = (EditText)findViewById(R.id.et_name);
		et_idcard = (EditText)findViewById(R.id.et_idcard);
		et_qianming = (EditText)findViewById(R.id.et_qianming);
		et_youxiang = (EditText)findViewById(R.id.et_youxiang);
		et_addr = (EditText)findViewById(R.id.et_addr);
		et_weixin = (TextView)findViewById(R.id.et_weixin);
		et_zfb = (EditText)findViewById(R.id.et_zfb);
		tv_dizhi = (TextView)findViewById(R.id.tv_dizhi);
		tv_xiyi= (TextView)findViewById(R.id.tv_xiyi);

		et_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		            // Requests user-info scope. Clearing WXEntryActivity.code means onResume calls
		            // getopenid only after a new code has been stored.
		            final SendAuth.Req req = new SendAuth.Req();
		            req.scope = "snsapi_userinfo";
		            req.state = "wechat_sdk_demo_test";
		            api.sendReq(req);
					WXEntryActivity.code = null;
					Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});

		tv_dizhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The submit handler reads the static ChooseAd.addr for ZYZ_REGION, not this
				// label's text.
				ChooseAd.showPopupWindow(mContext, arg0, tv_dizhi);
			}
		});


		tv_xiyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getxiyi fills this label only after parsing ad, so a non-empty label means ad is
				// loaded.
				if(!tv_xiyi.getText().toString().isEmpty()){
					Intent in = new Intent(mContext, XieYiActivty.class);
					in.putExtra("title", ad.getTitle());
					in.putExtra("con", ad.getContent());
					startActivity(in);
				}
			}
		});
		iv_xiyi = (ImageView) findViewById(R.id.iv_xiyi);
		iv_xiyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isxieyi) {
					isxieyi = false;
					iv_xiyi.setBackgroundResource(R.drawable.xz_n);
				} else {
					isxieyi = true;
					iv_xiyi.setBackgroundResource(R.drawable.xz_y);
				}
			}
		});
		chooseic = new ChooseIconDialog(this);
		civ_tou = (CircleImageView) findViewById(R.id.civ_tou);
		civ_tou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marks the flow as the avatar path so onActivityResult hands results to chooseic
				// and onResume picks up the avatar path.
				is_icon = 1;
				chooseic.show(arg0, 0, 0);
			}
		});
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yan = (EditText) findViewById(R.id.et_yan);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_yan = (TextView) findViewById(R.id.tv_yan);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order and only the first failure is shown: phone, both photo grids
				// (size 2 each), ID number, major. Then the configured fields are checked.
				if (et_phone.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (!isMobileNO(et_phone.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT)
							.show();
				}else if(list1.size()!=2){
					Toast.makeText(mContext, "请添加身份证正面图片！", Toast.LENGTH_SHORT).show();
				}else if(list2.size()!=2){
					Toast.makeText(mContext, "请添加专业照片！", Toast.LENGTH_SHORT).show();
				}else if(et_idcard.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写身份证号！", Toast.LENGTH_SHORT).show();
				}else if(type1==null){
					Toast.makeText(mContext, "请先选择专业！", Toast.LENGTH_SHORT).show();
				}else{
					// The ID number is always sent. The other fragments are reset to empty so
					// values from an earlier attempt are not resent; url3 is set only in zhuce.
					url1= "&ZYZ_IDENTITY_B="+Uri.encode(et_idcard.getText().toString());
					url2=url4=url5=url6=url7=url8=url9=url10=url11=url12=url13=url14="";
					String a1="",a2="",a3="",a4="",a5="",a6="",a7="",a8="",a9="",a10="",a11="",a12="",a13="";
					
					// Maps each setting to a slot a1..a13 by its title, except the two bank
					// entries matched by field name. Slots left at "" make their field optional,
					// which is the case for all of them if the settings never loaded.
					if(list!=null){
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).getTitle().equals("真实姓名")){
								 a1 = list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("头像")){
								 a2= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("签名")){
								 a3= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("邮箱")){
								 a4= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("地区选择")){
								 a5= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("详细地址")){
								 a6= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("微信帐号")){
								 a7= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("支付宝帐号")){
								 a8= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("qq帐号")){
								 a9= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("银行名称")){
								 a10= list.get(i).getValue();
							}else if(list.get(i).getName().equals("ZYZ_BANK_ADDR")){
								a11= list.get(i).getValue();
							}else if(list.get(i).getName().equals("ZYZ_BANK_PAY")){
								a12= list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("开户人")){
								a13= list.get(i).getValue();
							}
						}
						// Each field follows one rule. When the slot is "0", an empty input shows
						// a toast and aborts; when it is not "0", the fragment is added only if
						// the input is non-empty. Example: a1 = "0" with an empty name aborts; a1
						// = "1" with an empty name just omits ZYZ_NICKNAME.
						if(a1.equals("0")){
							if(et_name.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填写真实姓名！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url2 = "&ZYZ_NICKNAME="+Uri.encode(et_name.getText().toString());
							}
						}else{
							if(!et_name.getText().toString().isEmpty()){
								url2 = "&ZYZ_NICKNAME="+Uri.encode(et_name.getText().toString());
							}
						}
						// Only the mandatory case is checked here; the avatar id fragment url3 is
						// built in zhuce from the upload result.
						if(a2.equals("0")){
							if(file==null){
								Toast.makeText(mContext, "请先添加头像！", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						if(a3.equals("0")){
							if(et_qianming.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填写签名！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url4 = "&ZYZ_WHATSUP="+Uri.encode(et_qianming.getText().toString());
							}
						}else{
							if(!et_qianming.getText().toString().isEmpty()){
								url4 = "&ZYZ_WHATSUP="+Uri.encode(et_qianming.getText().toString());
							}
						}
						if(a4.equals("0")){
							if(et_youxiang.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填写邮箱！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url5 = "&ZYZ_EMAIL="+Uri.encode(et_youxiang.getText().toString());
							}
						}else{
							if(!et_youxiang.getText().toString().isEmpty()){
								url5 = "&ZYZ_EMAIL="+Uri.encode(et_youxiang.getText().toString());
							}
						}
						if(a5.equals("0")){
							if(tv_dizhi.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填所在地！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								// With a non-empty label but a null ChooseAd.addr (a region loaded
								// from the server and left unchanged), no region fragment is sent.
								if(ChooseAd.addr!=null){
									url6 = "&ZYZ_REGION="+ChooseAd.addr;
								}
							}
						}else{
							if(!tv_dizhi.getText().toString().isEmpty()){
								if(ChooseAd.addr!=null){
									url6 = "&ZYZ_REGION="+ChooseAd.addr;
								}
							}
						}
						if(a6.equals("0")){
							if(et_addr.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填详细地址！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url7 = "&ZYZ_ADDRESS="+Uri.encode(et_addr.getText().toString());
							}
						}else{
							if(!et_addr.getText().toString().isEmpty()){
								url7 = "&ZYZ_ADDRESS="+Uri.encode(et_addr.getText().toString());
							}
						}
						// Binding is checked through wx, which only getopenid sets, not through
						// the label text.
						if(a7.equals("0")){
							if(wx==null){
								Toast.makeText(mContext, "请先填微信帐号！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url8 = "&ZYZ_WX_PAY="+wx.getOpenid();
							}
						}else{
							if(wx!=null){
								url8 = "&ZYZ_WX_PAY="+wx.getOpenid();
							}
						}
						if(a8.equals("0")){
							if(et_zfb.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填支付宝帐号！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url9 = "&ZYZ_ALI_PAY="+Uri.encode(et_zfb.getText().toString());
							}
						}else{
							if(!et_zfb.getText().toString().isEmpty()){
								url9 = "&ZYZ_ALI_PAY="+Uri.encode(et_zfb.getText().toString());
							}
						}
						if(a9.equals("0")){
							if(et_cft.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填财付通帐号！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url10 = "&ZYZ_QQ_PAY="+Uri.encode(et_cft.getText().toString());
							}
						}else{
							if(!et_cft.getText().toString().isEmpty()){
								url10 = "&ZYZ_QQ_PAY="+Uri.encode(et_cft.getText().toString());
							}
						}
						// type and the raw openid are appended without Uri.encode; bank ids are
						// dictionary keys.
						if(a10.equals("0")){
							if(type==null){
								Toast.makeText(mContext, "请先选择银行名称！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url11 = "&ZYZ_BANK_NAME="+type;
							}
						}else{
							if(type!=null){
								url11 = "&ZYZ_BANK_NAME="+type;
							}
						}
						if(a11.equals("0")){
							if(et_yhaddr.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填开户行地址！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url12 = "&ZYZ_BANK_ADDR="+Uri.encode(et_yhaddr.getText().toString());
							}
						}else{
							if(!et_yhaddr.getText().toString().isEmpty()){
								url12 = "&ZYZ_BANK_ADDR="+Uri.encode(et_yhaddr.getText().toString());
							}
						}
						if(a12.equals("0")){
							if(et_yhzh.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填银行卡帐号！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url13 = "&ZYZ_BANK_PAY="+Uri.encode(et_yhzh.getText().toString());
							}
						}else{
							if(!et_yhzh.getText().toString().isEmpty()){
								url13 = "&ZYZ_BANK_PAY="+Uri.encode(et_yhzh.getText().toString());
							}
						}
						if(a13.equals("0")){
							if(et_kfr.getText().toString().isEmpty()){
								Toast.makeText(mContext, "请先填开户人！", Toast.LENGTH_SHORT).show();
								return;
							}else{
								url14 = "&ZYZ_BANK_MAN="+Uri.encode(et_kfr.getText().toString());
							}
						}else{
							if(!et_kfr.getText().toString().isEmpty()){
								url14 = "&ZYZ_BANK_MAN="+Uri.encode(et_kfr.getText().toString());
							}
						}
						// The agreement is checked last, after every field rule has passed.
						if(!isxieyi){
							showToask("请先同意用户协议！");
						}else{
							updata();
						}
					}
				}
			}
		});
		tv_yan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (et_phone.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (!isMobileNO(et_phone.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT)
							.show();
				} else {
					getsms();
				}
			}
		});
		gv_1 = (MyGridView) findViewById(R.id.gv_1);
		adapter1 = new ListAdapterimgs(list1, mContext);
		gv_1.setAdapter(adapter1);
		// If the grid already holds an image, picking is allowed only when that image came from
		// the server (id "2"), so the new pick replaces it; a picked image must be long-pressed
		// away first. On an empty grid only the last cell opens the picker.
		gv_1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list1.size() > 1) {
						if (list1.get(0).getId().equals("2")) {
							is_icon = 0;
							showPicturePicker(mContext);
						}else{
							showToask("超过上传图片数限制！");
						}
				} else {
					if(position==list1.size()-1){
						is_icon = 0;
						showPicturePicker(mContext);
					}
				}
			}
		});
		// Removes any cell except the trailing one, and does nothing when only the trailing entry
		// remains. Returning true consumes the long press so no click follows.
		gv_1.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (list1.size() != 1) {
					if(list1.size()-1!=arg2){
						list1.remove(arg2);
						adapter1.notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		gv_2 = (MyGridView) findViewById(R.id.gv_2);
		adapter2 = new ListAdapterimgs(list2, mContext);
		gv_2.setAdapter(adapter2);
		gv_2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list2.size() > 1) {
						if (list2.get(0).getId().equals("2")) {
							is_icon = 2;
							showPicturePicker(mContext);
						}else{
							showToask("超过上传图片数限制！");
						}
				} else {
					if(position==list2.size()-1){
						is_icon = 2;
						showPicturePicker(mContext);
					}
				}
			}
		});
		gv_2.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (list2.size() != 1) {
					if(list2.size()-1!=arg2){
						list2.remove(arg2);
						adapter2.notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		// The SMS block is hidden and the phone number is locked, so this screen edits the profile
		// without re-verifying the phone.
		ll_sm = (LinearLayout) findViewById(R.id.ll_sm);
		ll_sm.setVisibility(View.GONE);
		et_phone.setEnabled(false);
		tv_yan.setVisibility(View.GONE);
	}
	/**
	 * Fills s_1 with "请选择银行" followed by the bank titles from the stored dictionary. If the
	 * dictionary is missing or unparsable, the spinner shows only the prompt.
	 */
	private void initdataqingzeng() {
		
		List<Ad> list = new ArrayList<Ad>();

		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
			ZiDian zidian = JSON.parseObject(sp.getXingbie(),ZiDian.class);
			JSONObject obj = new JSONObject(zidian.getBank_name());
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				String key = it.next();// key
				String value = obj.getString(key);// value
				Ad xad = new Ad();
				xad.setId(key);
				xad.setTitle(value);
				list.add(xad);
			}
		} catch (Exception e) {
		}
		
		// Each row is a single-key map rendered by SimpleAdapter; its toString form is read back
		// in the listener.
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "请选择银行");
		datas.add(map2);
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list.get(i).getTitle());
			datas.add(map);
		}
	
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1});
		// 为下拉框设置适配器
		s_1.setAdapter(simpleAdaptera);

		// 为下拉框添加监听器
		s_1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Spinner spinner = (Spinner) parent;
					// The prompt row and real choices are styled differently; a real choice is
					// restyled again below once kongzhi is past the first call.
					if (position == 0) {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					} else {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.black));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
					}
					if(kongzhi!=0){
						// 从 "{text=...}" 中取出选项文字
						if (spinner.getItemAtPosition(position).toString().substring(6,spinner.getItemAtPosition(position).toString().length() - 1).equals("请选择银行")) {
							type = null;
						} else {
							TextView tv1 = (TextView) view;
							tv1.setTextColor(getResources().getColor(R.color.home_b_no));
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
							String title = spinner.getItemAtPosition(position).toString().substring(6,spinner.getItemAtPosition(position).toString().length() - 1);
							// Maps the shown title back to its dictionary key; if titles repeat,
							// the last match wins.
							for(int i=0;i<list.size();i++){
								if(title.equals(list.get(i).getTitle())){
									type = list.get(i).getId();
								}
							}
						}
					}
					// Any exception in the listener is swallowed, leaving type as it was.
					kongzhi++;
					
				} catch (Exception e) {
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Same as initdataqingzeng, but for majors: fills s_2 and sets type1 through kongzhi1.
	 */
	private void initdataqingzeng1() {
		List<Ad> list = new ArrayList<Ad>();

		try {
			SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
			ZiDian zidian = JSON.parseObject(sp.getXingbie(),ZiDian.class);
			JSONObject obj = new JSONObject(zidian.getMajor());
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				String key = it.next();// key
				String value = obj.getString(key);// value
				Ad xad = new Ad();
				xad.setId(key);
				xad.setTitle(value);
				list.add(xad);
			}
		} catch (Exception e) {
		}
		
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "请选择专业");
		datas.add(map2);
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list.get(i).getTitle());
			datas.add(map);
		}
	
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1});
		// 为下拉框设置适配器
		s_2.setAdapter(simpleAdaptera);

		// 为下拉框添加监听器
		s_2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Spinner spinner = (Spinner) parent;
					if (position == 0) {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					} else {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.black));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
					}
					// type1 is changed only after the first call, so the value set by getinfo
					// survives the spinner's initial selection event.
					if(kongzhi1!=0){
						// 从 "{text=...}" 中取出选项文字
						if (spinner.getItemAtPosition(position).toString().substring(6,spinner.getItemAtPosition(position).toString().length() - 1).equals("请选择专业")) {
							type1 = null;
						} else {
							TextView tv1 = (TextView) view;
							tv1.setTextColor(getResources().getColor(R.color.home_b_no));
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
							String title = spinner.getItemAtPosition(position).toString().substring(6,spinner.getItemAtPosition(position).toString().length() - 1);
							for(int i=0;i<list.size();i++){
								if(title.equals(list.get(i).getTitle())){
									type1 = list.get(i).getId();
								}
							}
						}
					}
					kongzhi1++;
					
				} catch (Exception e) {
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// ChooseIconDialog leaves the cropped avatar path in a static field; it is applied only
		// when the avatar flow started the pick.
		if(is_icon==1){
			if(ChooseIconDialog.IMAGE_PATH!=null && !ChooseIconDialog.IMAGE_PATH.isEmpty()){
				civ_tou.setImageURI(Uri.parse(ChooseIconDialog.IMAGE_PATH));
				file = new File(ChooseIconDialog.IMAGE_PATH);
			}
		}
		// A non-null code means an auth reply arrived while this screen was paused.
		if(WXEntryActivity.code!=null){
			getopenid();
		}
		
	}

	/**
	 * Exchanges the auth code at WeChat's OAuth token endpoint and stores the parsed response in
	 * wx; errors leave wx unchanged.
	 */
	private void getopenid() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APP_ID+"&secret="+WX_APP_SECRET+"&code="+WXEntryActivity.code+"&grant_type=authorization_code",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Clearing the code first means a later onResume does not exchange it a
						// second time.
						WXEntryActivity.code = null;
						try {
							wx = JSON.parseObject(responseInfo.result, WeiXin.class);
						} catch (Exception e) {
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});

	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to match: "13912345678" (11 digits, second digit 3)
		// passes, while "12912345678" and a 10-digit number fail.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Seeds list1 and list2, each with one entry whose id is "1"; this becomes the trailing entry
	 * that every insert goes in front of.
	 */
	private void initdata() {
		Imgs i1 = new Imgs();
		i1.setId("1");
		list1.add(i1);
		Imgs i2 = new Imgs();
		i2.setId("1");
		list2.add(i1);
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" string in the default time zone into Unix seconds as text, or
	 * null if parsing fails.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			// Integer division drops the milliseconds, e.g. 1500 ms after the epoch gives "1".
			long seconds = d.getTime() / 1000;
			String secondsText = String.valueOf(seconds);
			re_time = secondsText;
		} catch (ParseException e) {
		}
		return re_time;
	}
	/**
	 * 生成时间戳和请求token
	 * 
	 * @param type
	 *            0:返回时间戳，1：返回加密后token
	 * @return
	 */
	private String getnewmd5(int type) {
		// Overwrites the field times as a side effect; a caller building a URL must call this
		// before it reads times.
		times = String.valueOf(new Date().getTime());
		String tokens = TOKEN_SALT + times;
		String token = md5(tokens);
		if (type == 0) {
			return times;
		} else {
			return token;
		}
	}

	/**
	 * Sends the profile update. It turns uploaded image ids from upimg into fragments, adds the
	 * major and the fragments from the submit handler, then closes the screen or moves on to the
	 * status screen.
	 */
	private void zhuce() {
		// These branches read upimg only when the matching image was uploaded by updata; in the
		// direct path every condition is false, so upimg is never touched.
		if(file!=null){
			Pic pic1 = JSON.parseObject(upimg.getImgb(), Pic.class);
			url3 = "&ZYZ_COVER_ID="+pic1.getId();
		}
		String uuu1 = "";
		String uuu2 = "";
        // A first entry of id "2" is the unchanged server image, so no new identity id is sent.
        if(!list1.get(0).getId().equals("2")){
        	Pic pic = JSON.parseObject(upimg.getImga(), Pic.class);
        	 uuu1 = "&ZYZ_IDENTITY_A="+pic.getId();
		}
        if(!list2.get(0).getId().equals("2")){
        	Pic pic2 = JSON.parseObject(upimg.getImgc(), Pic.class);
        	 uuu2 = "&ZYZ_MAJOR_ID="+pic2.getId();
		}
		times = String.valueOf(new Date().getTime());
		String tokens = TOKEN_SALT + times;
		String token = md5(tokens);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Fragment order does not matter to the query; ZYZ_MAJOR is always sent, taken from type1.
		http.send(HttpRequest.HttpMethod.GET, HOST + "/User/updateInfo?token=" + token
				+ "&timestamp=" + times+ "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin()+ "&uid="
				+ new SharePreferenceUtil(mContext).getUid()+ "&group=" + 6+uuu1+"&ZYZ_MAJOR="+type1+uuu2+url1+url2+url3+url4+url5+url6+url7+url8+url9+url10+url11+url12+url13+url14,
				params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("register", responseInfo.result);
				try {
					RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
					if (base.getCode() == 1000) {
							// A stored value longer than two characters sends the user through
							// getinfo2 to the status screen; otherwise the screen just closes. The
							// server message is shown either way.
							if(new SharePreferenceUtil(mContext).getShengri().length()>2){
								getinfo2();
							}else{
								finish();
							}
					}
					showToask(base.getMsg());
				} catch (Exception e) {
				}

				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("error+msg", error.toString() + msg);
				showToask("提交失败，请检查网络后重试！");
			}
		});
	}

	/**
	 * Query fragments, each either empty or "&NAME=value", built by the submit handler (url3 by
	 * zhuce) and joined in zhuce.
	 */
	String url1= "";
	String url2= "";
	String url3= "";
	String url4= "";
	String url5= "";
	String url6= "";
	String url7= "";
	String url8= "";
	String url9= "";
	String url10= "";
	String url11= "";
	String url12= "";
	String url13= "";
	String url14= "";

	/**
	 * Reloads the profile using the group stored in preferences and opens ShenHeActivity with the
	 * pass flag and refusal text, then closes this screen.
	 */
	private void getinfo2() {
		String times = String.valueOf(new Date().getTime());
		String tokens = TOKEN_SALT + times;
		String token = md5(tokens);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, HOST
				+ "/User/info?token="
				+ token
				+ "&timestamp="
				+ times+ "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin()+ "&uid="
				+ new SharePreferenceUtil(mContext).getUid()+ "&group="
				+ new SharePreferenceUtil(mContext).getLatt(), params,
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
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								Users u = JSON.parseObject(base
										.getData(), Users.class);
								Intent in = new Intent(mContext,
										ShenHeActivity.class);
								in.putExtra("type", u.getIs_pass());
								in.putExtra("con", u.getRefuse() + "");
								// Only group "6" gets the extra tt value: "jc" when the major is
								// empty, "sm" otherwise.
								if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
									if(u.getMajor().isEmpty()){
										in.putExtra("tt", "jc");
									}else{
										in.putExtra("tt", "sm");
									}
								}
								startActivity(in);
								finish();
							}
						} catch (Exception e) {
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	Ad ad;
	/**
	 * Loads the registration agreement into ad and labels tv_xiyi, which enables the agreement
	 * link.
	 */
	private void getxiyi() {
		times = String.valueOf(new Date().getTime());
		String tokens = TOKEN_SALT + times;
		String token = md5(tokens);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, HOST
				+ "/Article/register?token="
				+ token + "&timestamp=" + times, params,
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
						Log.e("xieyi", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								ad = JSON
										.parseObject(base.getData(), Ad.class);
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


	PeiZhi peizhi;
	/**
	 * Loads the field settings and appends the items parsed from the sm JSON array to list; if
	 * this has not arrived when the user submits, every field is optional.
	 */
	private void getpeizhi() {
		times = String.valueOf(new Date().getTime());
		String tokens = TOKEN_SALT + times;
		String token = md5(tokens);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, HOST
				+ "/userSetting?"
				+ "token="
				+ token
				+ "&timestamp="
				+ times, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total,
							long current, boolean isUploading) {
					}
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.e("userSetting", responseInfo.result);
						try {
							RetBase base = JSON
									.parseObject(
											responseInfo.result,
											RetBase.class);
							if (base.getCode() == 1000) {
								peizhi = JSON.parseObject(base
										.getData(),
										PeiZhi.class);
								  list.addAll(JSON.parseArray(peizhi.getSm(), PeiZhiItem.class));
							}
						} catch (Exception e) {
						}

					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
					}
				});

	}

	/**
	 * Uploads new images in one multipart POST, then calls zhuce with their ids. With no new image
	 * in either grid and no avatar, it skips the upload and calls zhuce directly.
	 */
	private void updata() {
		times = String.valueOf(new Date().getTime());
		String tokens = TOKEN_SALT + times;
		String token = md5(tokens);
		
		// Size 2 is already checked, so each first entry is either a server image (id "2") or a
		// picked one (id "0") whose url is a local path.
		if((list1.get(0).getId().equals("2") && list2.get(0).getId().equals("2")) && file==null){
			zhuce();
		}else{
			RequestParams params = new RequestParams();
			params.addBodyParameter("timestamp", times);
			params.addBodyParameter("token", token);
			// Part names tie each file to its id field in Upimg: imga for identity, imgb for
			// avatar, imgc for major.
			if(!list1.get(0).getId().equals("2")){
				File files = new File(list1.get(0).getUrl());
				params.addBodyParameter("imga", files);
			}
			if(!list2.get(0).getId().equals("2")){
				File files = new File(list2.get(0).getUrl());
				params.addBodyParameter("imgc", files);
			}
			if(file!=null){
				params.addBodyParameter("imgb", file);
			}
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					HOST + "/File/picture?", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							progressDialog = new ProgressDialog(mContext);
							progressDialog.setTitle("请稍等...");
							progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
						}
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							if (isUploading) {
								// Percent is current / total * 100 in float, then truncated: 512
								// of 2048 bytes gives 25.
								progressDialog.setProgress((int)((float)(int)current / total * 100));
							} else {
								progressDialog.setProgress((int)((float)(int)current / total * 100));
							}
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							progressDialog.dismiss();
							Log.e("picture", responseInfo.result);
							try {
								RetBase base = JSON.parseObject(
										responseInfo.result, RetBase.class);
								if (base.getCode() == 1000) {
									// upimg must be set before zhuce runs, since zhuce reads the
									// ids from it.
									upimg = JSON.parseObject(base.getData(),
											Upimg.class);
									zhuce();
								}else{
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
	}
	Upimg upimg;

	/**
	 * Requests an SMS code for the typed number and, on success, starts the countdown and
	 * remembers the number in mobile.
	 */
	private void getsms() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Java evaluates concatenation left to right, so getnewmd5(1) refreshes times before times
		// is appended and the token and timestamp match.
		http.send(HttpRequest.HttpMethod.GET, HOST + "/sms?token=" + getnewmd5(1)
						+ "&timestamp=" + times+ "&mobile="
						+ et_phone.getText().toString() + "&type=" + 0, params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								showRoundProcessDialog(mContext);
							}
							@Override
							public void onLoading(long total, long current,boolean isUploading) {

							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								dissRoundProcessDialog();
								Log.e("sms", responseInfo.result);
								try {
									RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
									if (base.getCode() == 1000) {
										myCount.start();
										mobile = et_phone.getText().toString();
									}
									showToask(base.getMsg());
								} catch (Exception e) {
								}

								
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								dissRoundProcessDialog();
								showToask("网络异常，请重试！");

							}
						});

	}

	String mobile;

	@Override
	protected void onDestroy() {
		// Cancels the timer so its ticks stop touching tv_yan after the screen is destroyed.
		myCount.cancel();
		super.onDestroy();
	}

	// 验证码倒计时类
	public class MyCount extends CountDownTimer {
		/**
		 * Built with 60000 ms total and a 1000 ms interval.
		 */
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
			// Shows whole seconds left, e.g. 59400 ms becomes "59秒".
			tv_yan.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	/**
	 * Lets the user choose between camera and gallery. The item indices 0 and 1 equal TAKE_PICTURE
	 * and CHOOSE_PICTURE, so which serves directly as the request code.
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
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to a fixed image.jpg on external storage, which
							// onActivityResult then reads back.
							imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "image.jpg"));
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent, TAKE_PICTURE);
							break;
						case CHOOSE_PICTURE:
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
		// Avatar results go to chooseic whatever the request code; onResume later reads the path
		// it stores.
		if (is_icon == 1) {
			switch (resultCode) {
			case RESULT_OK:
				chooseic.getStartPhotoZoom(requestCode, data);
				break;
			}
		} else {
			// Cancelled or failed picks for either grid change nothing.
			if (resultCode != RESULT_OK) {
				return;
			}
			switch (requestCode) {
			case TAKE_PICTURE:
				// Each saved image gets a random UUID name under FileUtil.chatImagePath, so
				// repeated picks do not overwrite each other.
				UUID uuid = UUID.randomUUID();
				fileName = uuid + ".png";
				Bitmap bitmap1 = BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								+ "/image.jpg");
				if (bitmap1 == null) {
					showToask("图片读取失败！");
					break;
				}
				// Each side shrinks by SCALE using integer division: 3000 x 2400 becomes 500 x
				// 400.
				newBitmap = ImageTools.zoomBitmap(bitmap1,
						bitmap1.getWidth() / SCALE, bitmap1.getHeight() / SCALE);
				bitmap1.recycle();
				imgs = ImageTools.savePhotoToSDCard(newBitmap,
						FileUtil.chatImagePath + fileName);
				Imgs img = new Imgs();
				img.setUrl(FileUtil.chatImagePath + fileName);
				img.setId("0");
				if (is_icon == 0) {
					// Replaces a server image with the new pick. Without this removal the list
					// would reach size 3 and fail the submit check.
					if (list1.get(0).getId().equals("2")) {
						list1.remove(0);
					}
					list1.add(list1.size() - 1, img);
					adapter1.notifyDataSetChanged();
				} else {
					if (list2.get(0).getId().equals("2")) {
						list2.remove(0);
					}
					list2.add(list2.size() - 1, img);
					adapter2.notifyDataSetChanged();
				}
				newBitmap.recycle();
				break;
			// Gallery images go through ImageTools.comp, and its result is what gets saved and
			// added to the grid.
			case CHOOSE_PICTURE:
				UUID uuid2 = UUID.randomUUID();
				fileName = uuid2 + ".png";
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (photo != null) {
						newBitmap = ImageTools.zoomBitmap(photo,
								photo.getWidth() / SCALE,
								photo.getHeight() / SCALE);
						newBitmap = ImageTools.comp(photo);
						imgs = ImageTools.savePhotoToSDCard(newBitmap,
								FileUtil.chatImagePath + fileName);
						Imgs img1 = new Imgs();
						img1.setUrl(FileUtil.chatImagePath + fileName);
						img1.setId("0");
						if (is_icon == 0) {
							if (list1.get(0).getId().equals("2")) {
								list1.remove(0);
							}
							list1.add(list1.size() - 1, img1);
							adapter1.notifyDataSetChanged();
						} else {
							if (list2.get(0).getId().equals("2")) {
								list2.remove(0);
							}
							list2.add(list2.size() - 1, img1);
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
	 * Looks up the file path in the DATA column for a content URI; returns null when the query
	 * yields no rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(contentUri, proj, null,
				null, null);
		// Only the first row is read; a media URI points to one item.
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
}
