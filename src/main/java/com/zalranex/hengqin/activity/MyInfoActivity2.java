/*
 * Shows and edits the logged-in user's profile, including contact, payout and bank details, an
 * avatar, and a WeChat binding. getinfo fills the form from the server when the screen opens. The
 * save button either uploads the picked avatar first with updata, which then calls setinfo, or
 * calls setinfo directly. setinfo sends every field as query parameters. Several values come back
 * through shared static state and are read in onResume or at save time: the avatar path from
 * ChooseIconDialog, the WeChat code from WXEntryActivity, and the region from ChooseAd. Every
 * request is signed with a millisecond timestamp and an md5 token built from it.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.entry.WeiXin;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.ChooseAd;
import com.zalranex.hengqin.view.ChooseIconDialog;
import com.zalranex.hengqin.view.CircleImageView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyInfoActivity2 extends BaseActivity {
	private ImageView iv_tou,iv_tou1,iv_xiyi;
	private CircleImageView civ_tou;
	private TextView tv_phone,tv_dizhi,et_weixin;
	private EditText et_name,et_idcard,et_qianming,et_youxiang,et_addr,et_zfb,et_cft,et_yhaddr,et_yhzh,et_kfr,et_zhuanye;
	ChooseIconDialog chooseic;
	/**
	 * Set to 1 once the avatar is tapped, so onResume only takes a picked image path after the
	 * chooser was opened from this screen.
	 */
	private int is_icon=0;
	private IWXAPI api;
	public static final String APP_ID = "YOUR_WX_APP_ID";
	Users u;
	/**
	 * Non-null once an avatar image has been picked; it decides whether saving goes through the
	 * upload first.
	 */
	private File file;
	/**
	 * Filled by a successful upload in updata; setinfo reads its image id when file is set.
	 */
	Upimg upimg;
	private Spinner s_1;//银行
	/**
	 * Result of the WeChat token exchange; when present, setinfo sends its openid as the WeChat
	 * payout value.
	 */
	WeiXin wx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo2);
		// Registering the app id lets the SendAuth request sent from the WeChat field reach
		// WeChat.
		api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
		api.registerApp(APP_ID);
		setBarTitle("个人资料");
		setLeftButtonEnable();
		setRightButtonEnable();
		setRightButton("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A picked avatar must be uploaded first, because setinfo needs the returned image
				// id; updata calls setinfo itself once the upload succeeds.
				if (file!=null) {
					updata();
				}else {
					setinfo();
				}
			}
		});
		initview();
		getinfo();
		// Clearing the shared region means setinfo sends a region only if one is picked on this
		// screen.
		ChooseAd.addr=null;
	}
	private boolean isxieyi= false;
	@Override
	protected void onResume() {
		super.onResume();
		// Runs when returning from the image chooser. The picked path is shown at once and kept in
		// file for the next save.
		if (is_icon==1 && ChooseIconDialog.IMAGE_PATH!=null && !ChooseIconDialog.IMAGE_PATH.isEmpty()) {
        	Glide.with(mContext).load(ChooseIconDialog.IMAGE_PATH).into(civ_tou);
        	file=new File(ChooseIconDialog.IMAGE_PATH);
		}
		// A non-null code means a WeChat authorization came back while this screen was away, so it
		// is exchanged for an openid now.
		if (WXEntryActivity.code!=null) {
			getopenid();
		}
	}
	/**
	 * Exchanges the WeChat authorization code for an access-token response over GET and parses it
	 * into wx. Nothing is saved until the user presses save.
	 */
	private void getopenid(){
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+WXEntryActivity.code+"&grant_type=authorization_code", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The code is cleared before parsing, so later onResume calls do not send the same
				// code again.
				WXEntryActivity.code=null;
				try {
					wx=JSON.parseObject(responseInfo.result, WeiXin.class);
				} catch (Exception e) {
					Toast.makeText(mContext, "微信绑定失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	private void initview(){
		s_1=(Spinner) findViewById(R.id.s_1);//银行
		// s_1 must already be found, because initdataqingzeng sets its adapter and listener.
		initdataqingzeng();
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		iv_tou=(ImageView) findViewById(R.id.iv_tou);
		iv_tou1=(ImageView) findViewById(R.id.iv_tou1);
		et_zhuanye=(EditText) findViewById(R.id.et_zhuanye);
		et_kfr=(EditText) findViewById(R.id.et_kfr);
		et_yhzh=(EditText) findViewById(R.id.et_yhzh);
		et_yhaddr=(EditText) findViewById(R.id.et_yhaddr);
		et_cft=(EditText) findViewById(R.id.et_cft);
		et_name=(EditText) findViewById(R.id.et_name);
		et_idcard=(EditText) findViewById(R.id.et_idcard);
		et_qianming=(EditText) findViewById(R.id.et_qianming);
		et_youxiang=(EditText) findViewById(R.id.et_youxiang);
		et_addr=(EditText) findViewById(R.id.et_addr);
		et_weixin=(TextView) findViewById(R.id.et_weixin);
		et_zfb=(EditText) findViewById(R.id.et_zfb);
		tv_dizhi=(TextView) findViewById(R.id.tv_dizhi);
		et_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				// Any earlier code is dropped, so onResume only acts on a code delivered for this
				// new request.
				WXEntryActivity.code=null;
				Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});
		tv_dizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChooseAd.showPopupWindow(mContext, arg0,tv_dizhi);
			}
		});
		chooseic=new ChooseIconDialog(this);
		civ_tou = (CircleImageView) findViewById(R.id.civ_tou);
		civ_tou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				is_icon=1;
				chooseic.show(arg0, 0, 0);
			}
		});
	}
	/**
	 * Counts selection events; the first one, raised when the spinner is set up, is ignored.
	 */
	int kongzhi=0;
	/**
	 * Bank id for setinfo, or null when no bank is chosen.
	 */
	String type = null;
	List<Ad> list1= new ArrayList<Ad>();
	private void initdataqingzeng(){
		try {
			// The bank dictionary is a stored JSON object whose keys become ids and whose values
			// become titles. If it fails to parse, list1 stays empty and the spinner shows only
			// the prompt row.
			ZiDian zidian=JSON.parseObject(new SharePreferenceUtil(mContext).getXingbie(), ZiDian.class);
			JSONObject obj;
				obj = new JSONObject(zidian.getBank_name());
				 Iterator<String> it = obj.keys();
			        while (it.hasNext()) { 
			            String key = it.next();
			            String value = obj.getString(key);
			            Ad xad= new Ad();
			            xad.setId(key);
			            xad.setTitle(value);
			            list1.add(xad);
			        }
		} catch (Exception e) {
		} 	
		List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
		Map<String,Object> map2 = new HashMap<String,Object>();
		// The prompt row sits at position 0, so each bank appears one position after its index in
		// list1.
		map2.put("text", "请选择银行");
		datas.add(map2);
		for (int i = 0; i < list1.size(); i++) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("text", list1.get(i).getTitle());
			datas.add(map);
		}
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext,datas,R.layout.activity_item,
				new String[]{"text"},
				new int[]{R.id.textView1});
		s_1.setAdapter(simpleAdaptera);
		s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Spinner spinner = (Spinner) parent;
					// Position 0 gets the prompt colors and any other position gets normal colors,
					// each time a selection is made.
					if (position==0) {
						TextView tv1= (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						tv1.setTextSize(2,15);
						tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					}else {
						TextView tv1= (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.black));
						tv1.setTextSize(2,15);
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
					}
					// the first selection comes from setting up the spinner and is skipped
					if (kongzhi !=0) {
						// the item is a map printed as "{text=...}"; cut out the text
						if (spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1).equals("请选择银行")) {
							// Picking the prompt again clears type, and setinfo then leaves the
							// bank parameter out.
							type=null;
						}else {
							TextView tv1= (TextView) view;
							tv1.setTextColor(getResources().getColor(R.color.home_b_no));
							tv1.setTextSize(2,15);
							tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
							String title1=spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1);
							// The loop does not stop at a match, so if two banks share a title,
							// the later id wins.
							for (int i = 0; i < list1.size(); i++) {
								if (title1.equals(list1.get(i).getTitle())) {
									type=list1.get(i).getId();
								}
							}
						}
					}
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
	 * Builds the update query from the form. Optional parts (image id, region, WeChat openid, bank
	 * id) stay empty strings unless set, so the server does not receive those keys. Text fields
	 * are URI-encoded.
	 */
	private void setinfo(){
		String url1="",url2,url3,url4,url5="",url6="",url7,url8="",url9,url10,url11="",url12,url13,url14;
		// This reads upimg, which only a successful updata fills in; the save button sends any
		// save with a picked file through updata.
		if (file!=null) {
			Pic pic1=JSON.parseObject(upimg.getImga(), Pic.class);
			url1="&SM_COVER_ID="+pic1.getId();
		}
		url2="&SM_NICKNAME="+Uri.encode(et_name.getText().toString());
		url3="&SM_WHATSUP="+Uri.encode(et_qianming.getText().toString());
		url4="&SM_EMAIL="+Uri.encode(et_youxiang.getText().toString());
		if (ChooseAd.addr!=null) {
			url6="&SM_REGION="+Uri.encode(String.valueOf(ChooseAd.addr));
		}
		url7="&SM_ADDRESS="+Uri.encode(et_addr.getText().toString());
		if (wx!=null) {
			url8="&SM_WX_PAY="+wx.getOpenid();
		}
		url9="&SM_ALI_PAY="+Uri.encode(et_zfb.getText().toString());
		url10="&SM_QQ_PAY="+Uri.encode(et_cft.getText().toString());
		if (type!=null) {
			url11="&SM_BANK_NAME="+type;
		}
		url12="&SM_BANK_ADDR="+Uri.encode(et_yhaddr.getText().toString());
		url13="&SM_BANK_PAY="+Uri.encode(et_yhzh.getText().toString());
		url14="&SM_BANK_MAN="+Uri.encode(et_kfr.getText().toString());
		// The timestamp is the current epoch time in milliseconds, and the token is md5 of a fixed
		// prefix followed by that timestamp, so both must be sent together.
		String times=new Date().getTime()+"";
		String md5=md5("TOKEN_SALT_PLACEHOLDER"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://app-server.example:7080/User/updateInfo?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt()+url1+url2+url3+url4+url5+url6+url7+url8+url9+url10+url11+url12+url13+url14, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("xiugai", responseInfo.result);
				try {
					RetBase rb=JSON.parseObject(responseInfo.result, RetBase.class);
					// Code 1000 means success; for any other code the server's message is shown. A
					// response that cannot be parsed falls to the catch.
					if (rb.getCode()==1000) {
						Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, rb.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "保存失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	/**
	 * Loads the profile and fills the form. It is called once from onCreate after initview, so the
	 * bank list is already built when the saved bank is matched.
	 */
	private void getinfo(){	
		String times=new Date().getTime()+"";
		String md5=md5("TOKEN_SALT_PLACEHOLDER"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://app-server.example:7080/User/info?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt(), params, new RequestCallBack<String>() {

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
					RetBase rb=JSON.parseObject(responseInfo.result, RetBase.class);
					if (rb.getCode()==1000) {
						u=JSON.parseObject(rb.getData(), Users.class);
						// The server returns image paths relative to its host, so the host is put
						// in front of each one.
						Glide.with(mContext).load("http://app-server.example:7080"+u.getCover_id_path()).into(civ_tou);
						Glide.with(mContext).load("http://app-server.example:7080"+u.getIdentity_a_path()).into(iv_tou);
						Glide.with(mContext).load("http://app-server.example:7080"+u.getPolice_id_path()).into(iv_tou1);
						et_name.setText(u.getNickname());
						tv_phone.setText(u.getMobile());
						et_idcard.setText(u.getIdentity_b());
						et_qianming.setText(u.getWhatsup());
						et_youxiang.setText(u.getEmail());
						tv_dizhi.setText(u.getRegion_info());
						et_addr.setText(u.getAddress());
						// The field only changes to the bound label when the server holds a WeChat
						// payout value; otherwise it keeps its layout text.
						if (u.getWx_pay()!=null) {
							et_weixin.setText("已绑定");
						}
						et_zfb.setText(u.getAli_pay());
						et_cft.setText(u.getQq_pay());
						if (u.getBank_name()!=null) {
							for (int i = 0; i < list1.size(); i++) {
								if (list1.get(i).getId().equals(u.getBank_name())) {
									// The one-row offset for the prompt applies here: a saved bank
									// at list1 index 2 selects spinner position 3.
									s_1.setSelection(i+1);
								}
							}
						}	
						et_yhaddr.setText(u.getBank_addr());
						et_yhzh.setText(u.getBank_pay());
						et_kfr.setText(u.getBank_man());
						et_zhuanye.setText(u.getPolice());
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "获取资料失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	/**
	 * Uploads the picked avatar as the multipart field imga. On code 1000 it stores the returned
	 * image data and calls setinfo, so the profile is saved only after the upload succeeds.
	 */
	private void updata(){	
		String times=new Date().getTime()+"";
		String md5=md5("TOKEN_SALT_PLACEHOLDER"+times);
		RequestParams params=new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", md5);
		params.addBodyParameter("imga", file);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://app-server.example:7080/File/picture?", params, new RequestCallBack<String>() {
			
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
					RetBase rb=JSON.parseObject(responseInfo.result, RetBase.class);
					if (rb.getCode()==1000) {
						upimg=JSON.parseObject(rb.getData(), Upimg.class);
						setinfo();
					}else {
						showToask(rb.getMsg());
					}
				} catch (Exception e) {
					showToask("上传失败，请重试");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are passed to the chooser dialog, together with the request code;
		// cancelled or failed results are ignored.
		switch (resultCode) {
		case RESULT_OK:
			chooseic.getStartPhotoZoom(requestCode, data);
			break;

		}
	}
}
