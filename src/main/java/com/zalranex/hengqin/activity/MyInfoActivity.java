/*
 * Shows and edits the signed-in user's profile. On creation it fetches the profile from the server
 * and fills the form, and the save button sends the edited values back as query parameters of a
 * GET request. Two images can be changed: an avatar picked through ChooseIconDialog, held in file,
 * and a second image from camera or gallery, held in imgs. When either is set, saving first
 * uploads them in one POST and only then sends the profile with the returned picture ids. WeChat
 * binding passes through the static WXEntryActivity.code, which onResume exchanges for an openid
 * kept in wx.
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

public class MyInfoActivity extends BaseActivity {

	private ImageView iv_tou;
	private ImageView iv_xiyi;

	/**
	 * 1 after the avatar was tapped, 0 after the second image was tapped; decides whether
	 * onActivityResult hands results to chooseic and whether onResume reads
	 * ChooseIconDialog.IMAGE_PATH.
	 */
	private int is_icon=0;
	private CircleImageView civ_tou;
	private EditText et_name;
	private TextView tv_phone;

	private EditText et_idcard;
	private EditText et_qianming;
	private EditText et_youxiang;

	private TextView tv_dizhi;
	private TextView et_weixin;
	private EditText et_zfb;
	private EditText et_cft;
	private EditText et_yhzh;
	private EditText et_yhaddr;
	private EditText et_kfr;
	private EditText et_name1;
	private Spinner s_1;
	private EditText et_addr;

	private boolean isxieyi=false;

	ChooseIconDialog chooseic;
	  public String PATH;
	
	Users u;
	WeiXin wx;
	Upimg upimg;
	
	private IWXAPI api;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * Counts onItemSelected callbacks of s_1; a bank choice only changes type once this is above
	 * zero.
	 */
	int kongzhi=0;
	/**
	 * Id of the chosen bank, a key from list1, or null while the prompt entry is selected; setinfo
	 * sends SM_BANK_NAME only when this is non-null.
	 */
	String type=null;
	/**
	 * Banks parsed from the stored dictionary, in JSON key order; list index i is spinner position
	 * i + 1 because position 0 is the prompt.
	 */
	List<Ad> list1 = new ArrayList<Ad>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);

		api = WXAPIFactory.createWXAPI(this, APP_ID, true);

		// 将应用的appId注册到微信
		api.registerApp(APP_ID);

		setBarTitle("个人资料");
		setLeftButtonEnable();
		setRightButtonEnable();
		setRightButton("保存", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With no new image the profile is sent directly; otherwise updata uploads first
				// and calls setinfo itself once upimg holds the upload result, which setinfo needs
				// to read the picture ids.
				if (file==null&&imgs==null) {
					setinfo();
				}else{
					updata();
				}

			}
		});
		initview();
		getinfo();
		// ChooseAd.addr is static, so a region left by another screen is cleared; setinfo sends
		// SM_REGION only when a region is picked here.
		ChooseAd.addr = null;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Only after the avatar picker: a non-empty ChooseIconDialog.IMAGE_PATH is shown and
		// becomes file, sending the next save through updata. IMAGE_PATH is static and not cleared
		// here, so the same path is reloaded on each resume while is_icon stays 1.
		if (is_icon==1) {
			if (ChooseIconDialog.IMAGE_PATH!=null) {
				if (!ChooseIconDialog.IMAGE_PATH.isEmpty()) {
					Glide.with(mContext)
					.load(ChooseIconDialog.IMAGE_PATH)
					.into(civ_tou);
					file = new File(ChooseIconDialog.IMAGE_PATH);
				}
			}
		}
		
		// A code present here is exchanged for an openid; getopenid clears it only on success, so
		// after a failed exchange the next resume tries again.
		if (WXEntryActivity.code!=null) {
			getopenid();
		}

	}


	/**
	 * Exchanges the WeChat authorization code for the OAuth access token response and stores the
	 * parsed result in wx; setinfo later sends its openid as SM_WX_PAY. Network failures are
	 * ignored, and a response that does not parse leaves wx as it was.
	 */
	private void getopenid() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APP_ID+"&secret=YOUR_WECHAT_APP_SECRET&code="+WXEntryActivity.code+"&grant_type=authorization_code",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// Cleared before parsing, so onResume does not send the same code again
						// even if parsing fails.
						WXEntryActivity.code = null;
						try {
							wx = JSON.parseObject(responseInfo.result, WeiXin.class);

						} catch (Exception e) {

						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

				});
	}


	/**
	 * Binds the form views and wires the click handlers; the spinner is filled first so list1 is
	 * ready before getinfo's response selects the saved bank.
	 */
	private void initview() {
		s_1 = (Spinner) findViewById(R.id.s_1);
		initdataqingzeng();
		et_name1 = (EditText) findViewById(R.id.et_name1);
		
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		iv_tou = (ImageView) findViewById(R.id.iv_tou);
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
		et_zfb = (EditText) findViewById(R.id.et_zfb);
		
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		
		et_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Asks the WeChat app for user-info authorization. Clearing code after sending
				// keeps a code from an earlier attempt from being exchanged in onResume.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
			WXEntryActivity.code = null;
			Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});
		
		tv_dizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ChooseAd.showPopupWindow(mContext, view, tv_dizhi);
			}
		});


		chooseic = new ChooseIconDialog(this);

		civ_tou = (CircleImageView) findViewById(R.id.civ_tou);
		civ_tou.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Set before the dialog opens so the later onActivityResult and onResume treat the
				// result as the avatar.
				is_icon=1;
				chooseic.show(view, 0, 0);

			}
		});
		iv_tou.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				is_icon=0;
				showPicturePicker(mContext);
			}
		});
		 
	}
	/**
	 * These values serve both as item indexes of the source dialog (0 camera, 1 gallery) and as
	 * request codes checked in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;  
    private static final int CHOOSE_PICTURE = 1;  
    private static final int CROP_BIG_PICTURE = 2;  
    /**
     * Divisor for the scaled size of a captured image, e.g. a 3000 x 2400 photo is zoomed to 500 x
     * 400.
     */
    private static final int SCALE = 6;
    public void showPicturePicker(Context context) {  
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        builder.setTitle("图片来源");  
        builder.setNegativeButton("取消", null);  
        builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                switch (which) {  
                case TAKE_PICTURE:  
                    Intent openCameraIntent = new Intent(  
                            MediaStore.ACTION_IMAGE_CAPTURE);  
                    // The camera writes the full image to image.jpg in external storage;
                    // onActivityResult reads it back from that path, as the result intent is not
                    // used for TAKE_PICTURE.
                    imageUri = Uri.fromFile(new File(Environment  
                            .getExternalStorageDirectory(),  
                            "image.jpg"));
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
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
    
    
    /**
     * Builds the bank spinner from the dictionary JSON kept in SharePreferenceUtil: its bank_name
     * field is a JSON object whose keys become Ad ids and whose values become Ad titles. A parse
     * error keeps whatever was added so far, and the spinner still gets the prompt entry at
     * position 0.
     */
    private void initdataqingzeng() {
		
		try {
            
			ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext).getXingbie(), ZiDian.class);
			JSONObject json = new JSONObject(zidian.getBank_name());
			
            Iterator<String> keys = json.keys();
            
            while (keys.hasNext()) {
                String key = keys.next(); // 获得key
                String value = json.getString(key);
                Ad xad = new Ad();
                xad.setId(key);
                xad.setTitle(value);
                list1.add(xad);
            }
        } catch (Exception e) {
        }
		
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "请选择银行");
		datas.add(map2);
		for (int i = 0; i < list1.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list1.get(i).getTitle());
			datas.add(map);
		}
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		s_1.setAdapter(simpleAdaptera);
		
		s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					Spinner s = (Spinner) parent;
					
					// Position 0 is the prompt and gets the theme colours; real banks get black on
					// white, and a user choice is recoloured below.
					if (position==0) {
						TextView tv1= (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					}else{
						TextView tv1= (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.black));
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
					}

					// the first callback comes from the initial selection, not from the user
					if (kongzhi!=0) {

                    	// Each item is a one-entry HashMap, so its toString is "{text=...}";
                    	// dropping six leading characters and the closing brace yields the title,
                    	// e.g. "{text=ABC}" gives substring(6, 9) = "ABC".
                    	String getlist = s.getItemAtPosition(position).toString().substring(6, s.getItemAtPosition(position).toString().length()-1);
                    	
                    	if (getlist.equals("请选择银行")) {
							type = null;
						}else{
							TextView tv1= (TextView) view;
							tv1.setTextColor(getResources().getColor(R.color.home_b_no));
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
							// Titles are matched against list1 to recover the key; if two banks
							// share a title, the later one wins.
							for (int i = 0; i < list1.size(); i++) {
								if(getlist.equals(list1.get(i).getTitle())){
									type = list1.get(i).getId();
								}
							}
						}
					}
				// Incremented on every callback, so once the initial callback has passed, a bank
				// restored by getinfo through setSelection also sets type.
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
	 * Sends the whole profile to User/updateInfo as one GET query string. Text fields are always
	 * included, Uri-encoded, even when empty; avatar id, second-image id, region, openid, username
	 * and bank id are appended only when present. When file or imgs is set, upimg must already
	 * hold updata's result, since the ids come from its imga and imgb JSON.
	 */
	private void setinfo() {


		String SM_COVER_ID = "";
		if (file!=null) {
			Pic pic = JSON.parseObject(upimg.getImga(), Pic.class);
			SM_COVER_ID = "&SM_COVER_ID="+pic.getId();
		}
		String SM_NICKNAME = "&SM_NICKNAME="
				+ Uri.encode(et_name.getText().toString());
		String SM_WHATSUP = "&SM_WHATSUP="
				+ Uri.encode(et_qianming.getText().toString());
		String SM_EMAIL = "&SM_EMAIL="
				+ Uri.encode(et_youxiang.getText().toString());
		
		
		String SM_REGION = "";
		if (ChooseAd.addr != null) {
			SM_REGION = "&SM_REGION=" + ChooseAd.addr;
		}
		String SM_ADDRESS = "&SM_ADDRESS="
				+ Uri.encode(et_addr.getText().toString());
		
		
		
		String SM_WX_PAY = "";
		if (wx != null) {
			SM_WX_PAY = "&SM_WX_PAY=" + wx.getOpenid();
		}


		String SM_ALI_PAY = "&SM_ALI_PAY="
				+ Uri.encode(et_zfb.getText().toString());


		
		
		
		String SM_IDENTITY_B = "&SM_IDENTITY_B="
				+ Uri.encode(et_idcard.getText().toString());

		String SM_IDENTITY_A = "";
		if (imgs!=null) {
			Pic pic = JSON.parseObject(upimg.getImgb(), Pic.class);
			SM_IDENTITY_A = "&SM_IDENTITY_A="+pic.getId();
		}
		String SM_USERNAME = "";
		// An empty username is left out rather than sent empty.
		if (!et_name1.getText().toString().isEmpty()) {
			SM_USERNAME = "&SM_USERNAME="
					+ Uri.encode(et_name1.getText().toString());
		}
		String SM_BANK_INFO=(type!=null ? "&SM_BANK_NAME="+type : "")
				+ "&SM_BANK_ADDR=" + Uri.encode(et_yhaddr.getText().toString())
				+ "&SM_BANK_PAY=" + Uri.encode(et_yhzh.getText().toString())
				+ "&SM_BANK_MAN=" + Uri.encode(et_kfr.getText().toString());
		String SM_QQ_PAY="&SM_QQ_PAY=" + Uri.encode(et_cft.getText().toString());
	
		
		// Milliseconds since the epoch; the same value is sent as timestamp and hashed into token,
		// so both must come from this one reading.
		String time = ""+new Date().getTime();
		String token = md5("YOUR_TOKEN_SALT" + time);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		
		http.send(HttpRequest.HttpMethod.GET,
				"http://service.example:7080/User/updateInfo?token=" + token
					+ "&timestamp=" + time + "&user_token="
					+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
					+ new SharePreferenceUtil(mContext).getUid() + "&group="
					+ new SharePreferenceUtil(mContext).getLatt()+SM_COVER_ID+SM_NICKNAME+SM_WHATSUP+SM_EMAIL+SM_REGION+SM_ADDRESS+SM_WX_PAY+SM_ALI_PAY+SM_IDENTITY_B+SM_USERNAME+SM_IDENTITY_A+SM_BANK_INFO+SM_QQ_PAY,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("xiugai", responseInfo.result);
						try {
							RetBase ret = JSON.parseObject(responseInfo.result,
									RetBase.class);

							// A code of 1000 is treated as success and closes the screen; any
							// other code shows the server message and keeps the form open.
							if (ret.getCode() == 1000) {
								Toast.makeText(mContext, "保存成功！",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, ret.getMsg(), Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {

						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

				});

	}

	/**
	 * Loads the profile from User/info with the same timestamp and token scheme and fills each
	 * field from the parsed Users. Image paths are server-relative and get the host prefixed.
	 * Network errors, other codes and parse failures leave the form unchanged without a message.
	 */
	private void getinfo() {
		String time = ""+new Date().getTime();
		String token = md5("YOUR_TOKEN_SALT" + time);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, "http://service.example:7080/User/info?token="
				+ token + "&timestamp=" + time + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&group="
				+ new SharePreferenceUtil(mContext).getLatt(), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("huoqupingjia", responseInfo.result);

						try {
							RetBase ret = JSON.parseObject(responseInfo.result,
									RetBase.class);

							if (ret.getCode() == 1000) {

								u = JSON.parseObject(ret.getData(),
										Users.class);

								Glide.with(mContext)
								.load("http://service.example:7080" + u.getCover_id_path())
								.into(civ_tou);
								Glide.with(mContext)
								.load("http://service.example:7080" + u.getIdentity_a_path())
								.placeholder(R.drawable.add_bg)
								.into(iv_tou);

								et_name.setText(u.getNickname());
								tv_phone.setText(u.getMobile());
								et_idcard.setText(u.getIdentity_b());
								et_qianming.setText(u.getWhatsup());
								et_youxiang.setText(u.getEmail());
								tv_dizhi.setText(u.getRegion_info());
								et_addr.setText(u.getAddress());
								et_name1.setText(u.getUsername());
								// The openid itself is not shown; any stored value only marks
								// WeChat as bound.
								if (u.getWx_pay()!=null) {
									et_weixin.setText("已绑定");
								}
								et_zfb.setText(u.getAli_pay());
								et_cft.setText(u.getQq_pay());
								
								// Stored bank ids are matched against list1 keys and selected at i
								// + 1 to skip the prompt; with list1 empty nothing is selected.
								if (u.getBank_name()!=null) {
									for (int i = 0; i < list1.size(); i++) {
										if (list1.get(i).getId().equals(u.getBank_name())) {
											s_1.setSelection(i + 1);
										}
									}
								}

								et_yhaddr.setText(u.getBank_addr());
								et_yhzh.setText(u.getBank_pay());
								et_kfr.setText(u.getBank_man());


							}

						} catch (Exception e) {

						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

				});
	}
	/**
	 * Either of these being non-null sends the save through updata; file is the avatar, imgs the
	 * second image.
	 */
	private File file;
	private File imgs;
	/**
	 * Uploads the new images in one multipart POST to File/picture as imga and imgb, with the same
	 * timestamp and token pair. On a 1000 code the response data becomes upimg and setinfo runs; a
	 * network failure is silent and leaves the form open.
	 */
	private void updata() {
		String time = "" + new Date().getTime();
		String token = md5("YOUR_TOKEN_SALT" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("token", token);

		if (file!=null) {
			params.addBodyParameter("imga", file);
		}
		if (imgs!=null) {
			params.addBodyParameter("imgb", imgs);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://service.example:7080/File/picture?",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("picture", responseInfo.result);
						try {
							RetBase ret = JSON.parseObject(responseInfo.result,
									RetBase.class);

							if (ret.getCode() == 1000) {
								upimg = JSON.parseObject(ret
										.getData(), Upimg.class);
								
								setinfo();
								
								

							} else {
								showToask(ret.getMsg());
							}

						} catch (Exception e) {
							Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

				});

	}


	private String fileName = null;
	private Bitmap newBitmap=null;
	Uri imageUri = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar results go to chooseic.getStartPhotoZoom with their request code, and onResume
		// then reads ChooseIconDialog.IMAGE_PATH; results for the second image are decoded here.
		if (is_icon==1) {
			switch (resultCode) {
			case RESULT_OK:
				chooseic.getStartPhotoZoom(requestCode ,data);
				break;
			default:
				break;
			}
		}else{
			if (resultCode == RESULT_OK) {  
				switch (requestCode) {  
				case TAKE_PICTURE:
					// Each result gets a fresh UUID file name, so an earlier saved copy is not
					// overwritten.
					UUID uuid = UUID.randomUUID();
					fileName = uuid + ".png";
					
					Bitmap bitmap = BitmapFactory
							.decodeFile(Environment.getExternalStorageDirectory()+ "/image.jpg");  
					// A missing or undecodable file, e.g. when the camera wrote nothing, stops
					// here and leaves imgs unchanged.
					if (bitmap == null) {
						showToask("图片读取失败！");
						break;
					}
					newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE,  
							bitmap.getHeight() / SCALE);  

					imgs = ImageTools.savePhotoToSDCard(newBitmap,  
							FileUtil.chatImagePath  
							+ fileName);  
					Glide.with(mContext)
					.load(FileUtil.chatImagePath  
							+ fileName)
					.into(iv_tou);
					break;  

				case CHOOSE_PICTURE:  
					UUID uuid2 = UUID.randomUUID();
					fileName = uuid2 + ".png";
					ContentResolver resolver = getContentResolver();  
					// 照片原始地址  
					Uri originalUri = data.getData();  
					try {  
						// The gallery Uri is read through the content resolver; read errors show a
						// toast and leave imgs unchanged.
						Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,  
								originalUri);  
						if (photo != null) {  
							
							newBitmap = ImageTools  
									.zoomBitmap(photo, photo.getWidth() / SCALE,  
											photo.getHeight() / SCALE);  

							newBitmap = ImageTools  
									.comp(photo);  
							
							// imgs now points at the saved copy, which updata uploads as imgb on
							// the next save.
							imgs = ImageTools.savePhotoToSDCard(newBitmap,  
									FileUtil.chatImagePath + fileName);  

							Glide.with(mContext)
							.load(FileUtil.chatImagePath + fileName)
							.into(iv_tou);
							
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
	}

	


}
