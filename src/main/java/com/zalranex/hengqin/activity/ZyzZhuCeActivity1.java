/*
 * Runs the volunteer sign-up screen: it collects a name, ID number, major, an ID-card photo, a
 * professional photo and an optional avatar, then submits them to the portal server. On start it
 * registers with the WeChat SDK, builds both spinners from a dictionary cached in shared
 * preferences, and fetches the field settings and the agreement text. Submitting goes in two
 * steps: updata uploads the chosen image files, and its success callback calls zhuce with the
 * image ids the server returned. The activity shares state with WXEntryActivity and
 * ChooseIconDialog through their static fields, reading the WeChat code and the avatar path back
 * in onResume. Each request is signed with an md5 of a salt plus the current millisecond
 * timestamp.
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
import android.util.TypedValue;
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

/**
 * 注册
 *
 */
public class ZyzZhuCeActivity1 extends BaseActivity  {
	private IWXAPI api;
	/**
	 * WeChat application id, used both to register with the SDK in onCreate and in the OAuth token
	 * request in getopenid.
	 */
	public static final String APP_ID="YOUR_WECHAT_APP_ID";
	public String PATH;
	Ad ad;
	/**
	 * Millisecond timestamp of the latest signed request; getnewmd5, getxiyi, getpeizhi, updata
	 * and zhuce222 overwrite it, and getsms reads it right after getnewmd5 sets it.
	 */
	String times; 
	/**
	 * Phone number copied from et_phone only after the server confirms an SMS was sent; zhuce222
	 * sends this value, not the current field text.
	 */
	String mobile;
	WeiXin wx;
	ListAdapterimgs adapter1,adapter2;
	/**
	 * True while the extra-fields panel rl_more is collapsed; tv_more toggles it.
	 */
	boolean ismore=true;
	/**
	 * Images for the ID-card grid; the last entry is the "add" tile, and real photos are inserted
	 * in front of it.
	 */
	List<Imgs> list1=new ArrayList<Imgs>();
	/**
	 * Images for the professional-photo grid, kept with the same trailing "add" tile as list1.
	 */
	List<Imgs>list2=new ArrayList<Imgs>();
	/**
	 * Server reply from the picture upload; its imga, imgb and imgc strings are JSON that gets
	 * parsed into Pic objects to read the uploaded ids.
	 */
	Upimg upimg;
	PeiZhi peizhi;
	private ProgressDialog progressDialog;
	private File file, imgs;
	private String fileName = null;
    ChooseIconDialog chooseic;
    private CircleImageView civ_tou;	 
    private EditText et_kfr,et_yhzh,et_cft,et_name,et_idcard,et_qianming,et_youxiang,et_addr,et_zfb,et_phone,et_yan,et_password,et_yhaddr;
    private TextView et_weixin,tv_dizhi,tv_xiyi,tv_more,tv_yan;
    private Button bt_login;
    private ImageView iv_xiyi;
    private Spinner s_1,s_2;
    private MyGridView gv_1,gv_2;
    private RelativeLayout rl_more;
	private Bitmap newBitmap = null;
	Uri imageUri = null; 
	/**
	 * Sixty-second countdown with one-second ticks that locks the SMS button after a code is sent.
	 */
	MyCount myCount = new MyCount(60 * 1000, 1000);
	/**
	 * The same value is the dialog index of "拍照" and the request code for the camera result, so
	 * the picker's which argument maps straight onto these constants.
	 */
	private static final int TAKE_PICTURE = 0;// 拍照
	private static final int CHOOSE_PICTURE = 1;// 相册选择
	private static final int CROP_BIG_PICTURE = 2;// 截取大图
	private static final int SCALE = 6;// 照片缩小比例
	/**
	 * Tells onActivityResult where a picture belongs: 1 means the avatar (handled by
	 * ChooseIconDialog), 0 the ID-card grid, 2 the professional-photo grid.
	 */
	private int is_icon=0;
    /**
     * Agreement checkbox state; submission is refused while it is false.
     */
    private boolean isxieyi=false;
    /**
     * Counts selection events on the bank spinner so the first one, fired when the adapter is
     * attached, does not change type.
     */
    int kongzhi=0;
    int kongzhi1=0;
    /**
     * Id of the chosen bank, looked up from the dictionary; null while the hint row is selected.
     */
    String type=null;
    /**
     * Title of the chosen major; submission is blocked while it is null, and zhuce sends it as
     * "sign".
     */
    String type1=null;
    private String adr=null;
	/**
	 * Query-string fragments appended by zhuce222; each starts as an empty string, so a fragment
	 * that was never set adds nothing to the URL.
	 */
	String url1="",url2="",url3="",url4="",url5="",url6="",url7="",url8="",url9="",
			url10="",url11="",url12="",url13="",url14="";
    
    /**
     * Registers with the WeChat SDK before any auth request can be sent. initdata runs before
     * initview so each grid adapter is created over a list that already holds its "add" tile. The
     * two network loads then fill in views that initview has already looked up. ChooseAd.addr is a
     * static field, so it is cleared to drop any address left from an earlier screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shimingzyz);
        api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
		api.registerApp(APP_ID);
        setBarTitle(getIntent().getStringExtra("name"));
        setLeftButtonEnable();
        initdata();
        initview();
        getpeizhi();
        getxiyi();
        ChooseAd.addr=null;
       
    }
    /**
     * Looks up every view and wires its listeners. Both spinners are built right after they are
     * found, because their setup methods call setAdapter on s_1 and s_2.
     */
    private void initview() {
    	Button bt_qy= (Button) findViewById(R.id.bt_qy);
    	bt_qy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(mContext,QuanyiActivity.class);
				in.putExtra("id", "1");
				startActivity(in);
			}
		});

    	 s_1 = (Spinner) findViewById(R.id.s_1);
    	 initdataqingzeng();
    	 s_2 = (Spinner) findViewById(R.id.s_2);
    	 initdataqingzeng1();
    	 
    	
 	    et_kfr= (EditText) findViewById(R.id.et_kfr);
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

    	  tv_xiyi = (TextView) findViewById(R.id.tv_xiyi);
    	  
    	  
    	  // 获取微信授权码
    	  et_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks the WeChat app for an auth code with user-info scope. The result comes back
				// through WXEntryActivity.code, which onResume checks.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				// Clears any earlier code so onResume only reacts to the code from this request.
				WXEntryActivity.code=null;
				Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});
    	  
    	//选择地址
        tv_dizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChooseAd.showPopupWindow(mContext,arg0,tv_dizhi);
			}
		});
        // 注册协议
        tv_xiyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The label gets its text only after getxiyi has loaded the agreement into ad, so
				// an empty label means there is nothing to show yet.
				if(!tv_xiyi.getText().toString().isEmpty()){
					Intent in=new Intent(mContext,XieYiActivty.class);
					in.putExtra("title", ad.getTitle());
					in.putExtra("con", ad.getContent());
					startActivity(in);
				}
			}
		});
        // 同意协议
        iv_xiyi=(ImageView) findViewById(R.id.iv_xiyi);
        iv_xiyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Flips the agreement flag and swaps the checkbox drawable to match.
				if(isxieyi){
					isxieyi=false;
					iv_xiyi.setBackgroundResource(R.drawable.xz_n);
				}else{
					isxieyi=true;
					iv_xiyi.setBackgroundResource(R.drawable.xz_y);
				}
			}
		});
        chooseic=new ChooseIconDialog(this);
        civ_tou = (CircleImageView) findViewById(R.id.civ_tou);
		civ_tou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marks the pending picture as the avatar before the dialog opens, so onResume and
				// onActivityResult route the result to civ_tou.
				is_icon=1;
				chooseic.show(arg0,0,0);
			}
		});
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_yan=(EditText) findViewById(R.id.et_yan);
		et_password=(EditText) findViewById(R.id.et_password);
		tv_yan=(TextView) findViewById(R.id.tv_yan);
		bt_login=(Button) findViewById(R.id.bt_login);
		// 注册
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order and stop at the first problem: ID photo,
				// professional photo, ID number, major, name, agreement. A list size of 2 means
				// one real photo plus the "add" tile.
				if(list1.size()!=2){
					Toast.makeText(mContext, "请添加身份证正面图片！", Toast.LENGTH_SHORT).show();
				}else if(list2.size()!=2){
					Toast.makeText(mContext, "请添加专业照片！", Toast.LENGTH_SHORT).show();
				}else if(et_idcard.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写身份证号！", Toast.LENGTH_SHORT).show();
				}else{
					if(type1!=null){
						 // Stored in a field so the zhuce222 registration URL can include the
						 // encoded ID number.
						 url1="&ZYZ_IDENTITY_B="+Uri.encode(et_idcard.getText().toString());
						for (int i = 0; i <list.size(); i++) {
							if(list.get(i).getTitle().equals("真实姓名")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("头像")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("签名")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("邮箱")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("地区选择")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("详细地址")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("微信帐号")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("支付宝帐号")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("qq帐号")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("银行名称")){
								list.get(i).getValue();
							}else if(list.get(i).getName().equals("ZYZ_BANK_ADDR")){
								list.get(i).getValue();
							}else if(list.get(i).getName().equals("ZYZ_BANK_PAY")){
								list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("开户人")){
								list.get(i).getValue();
							}
								
						}
						if(et_name.getText().toString().isEmpty()){
							Toast.makeText(mContext, "请先填写真实姓名！", Toast.LENGTH_SHORT).show();
						}else{
							// Saved as a URL fragment for zhuce222; updata itself reads et_name
							// directly later, through zhuce.
							url2="&ZYZ_NICKNAME="+Uri.encode(et_name.getText().toString());	
							if(!isxieyi){
								showToask("请先同意用户协议！");
							}else{
								// Starts the upload; the application request is only sent from the
								// upload's success callback.
								updata();
							}
							
						}
					}else{
						Toast.makeText(mContext, "请先选择专业！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		 tv_yan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The code is requested only for an 11-digit number that passes isMobileNO;
				// otherwise a toast explains the problem.
				if(et_phone.getText().toString().isEmpty()){
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				}else if(!isMobileNO(et_phone.getText().toString().trim())){
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				}else{
					getsms();
				}
			}
		});
		gv_1= (MyGridView) findViewById(R.id.gv_1);
		adapter1=new ListAdapterimgs(list1, mContext);
		gv_1.setAdapter(adapter1);
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
		                            int position, long id) {
		    		// Each grid holds at most one photo. Once a photo plus the tile are present,
		    		// any tap is refused, and the picker opens only from the trailing "add" tile.
		    		if(list1.size()>1){
		    			showToask("超过上传图片数限制！");
		    		}else{
		    			if(position == list1.size() - 1){
			            // 进入选择图片的对话框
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
					// Long-press deletes a photo but never the trailing "add" tile; when the list
					// holds only the tile, nothing is removed. Returning true consumes the event
					// so a normal click does not follow.
					if(list1.size()==1||list1.size()-1==arg2){
					}else{
						list1.remove(arg2);
						adapter1.notifyDataSetChanged();
					}
					return true;
				}
			});
		  
		  gv_2= (MyGridView) findViewById(R.id.gv_2);
			adapter2=new ListAdapterimgs(list2, mContext);
			gv_2.setAdapter(adapter2);
			gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, View view,
			                            int position, long id) {
			    		// Same single-photo limit as the ID grid, but is_icon is set to 2 so the
			    		// result lands in list2.
			    		if(list2.size()>1){
			    			showToask("超过上传图片数限制！");
			    		}else{
			    			if(position == list2.size() - 1){
				            // 进入选择图片的对话框
				    		is_icon=2;	
				    		 showPicturePicker(mContext);
			    		}
			    		}
			    	}
			    });
			  gv_2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						
						@Override
						public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Same protection as the first grid: the trailing "add" tile can never
							// be deleted.
							if(list2.size()==1||list2.size()-1==arg2){
							}else{
								list2.remove(arg2);
								adapter2.notifyDataSetChanged();
							}
							return true;
						}
					});	
			  
			  tv_more=(TextView) findViewById(R.id.tv_more);
			  rl_more=(RelativeLayout) findViewById(R.id.rl_more);
			  rl_more.setVisibility(View.GONE);	  
			  tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the optional panel and relabels the button to match its new state.
					if(ismore ){
						ismore=false;
						tv_more.setText("收起更多");
						rl_more.setVisibility(View.VISIBLE);
					}else{
						ismore=true;
					tv_more.setText("填写更多");
					rl_more.setVisibility(View.GONE);
				}		
			  }});	  
    }
    
    /**
     * Builds the bank spinner from the bank_name JSON object in the cached dictionary: each key
     * becomes an Ad id and each value its title. A parse failure is swallowed, leaving only the
     * "请选择银行" hint row. Row 0 is always that hint, so dictionary entry i sits at spinner position
     * i+1.
     */
    private void initdataqingzeng() {
		List<Ad> list1 = new ArrayList<Ad>();
		try {
			ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext)
					.getXingbie(), ZiDian.class);

			JSONObject obj = new JSONObject(zidian.getBank_name());
			Iterator<String> it = obj.keys();// 获取json对象中的所有键
			while (it.hasNext()) {

				String key = it.next();

				String value = obj.getString(key);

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
		// 实例化适配器
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		// 设置适配器
		s_1.setAdapter(simpleAdaptera);
		// 设置选择器选中事件
		s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Position 0 (the hint) and real entries get different colours. The try block swallows
			// any cast or lookup failure, such as a null view.
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					// sp1选择后调用
					Spinner spinner = (Spinner) parent;
					if (position == 0) {
						TextView tv11 = (TextView) view;
						tv11.setTextColor(getResources().getColor(R.color.home_b_no));
						tv11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv11.setBackgroundColor(getResources().getColor(R.color.zhuti));
					} else {
						TextView tv11 = (TextView) view;
						tv11.setTextColor(getResources().getColor(R.color.black));
						tv11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv11.setBackgroundColor(getResources().getColor(R.color.white));
					}

					// Skips the first event, which fires when the adapter is attached. Each row is
					// a HashMap with one "text" entry, so toString gives "{text=中国银行}".
					// substring(6, length-1) strips the "{text=" prefix and the closing brace,
					// leaving "中国银行".
					if (kongzhi != 0) {
						if (spinner
								.getItemAtPosition(position)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(position)
												.toString().length() - 1)
								.equals("请选择银行")) {
							type = null;
						} else {
							TextView tv11 = (TextView) view;
							tv11.setTextColor(getResources().getColor(R.color.home_b_no));
							tv11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							tv11.setBackgroundColor(getResources().getColor(R.color.zhuti));
							// Looks up the id by matching the title; if two banks share a title,
							// the last match wins.
							String title = spinner
									.getItemAtPosition(position).toString()
									.substring(6, spinner.getItemAtPosition(position).toString().length()-1);
							for (int i = 0; i <list1.size(); i++) {
								if (title.equals(list1.get(i).getTitle())) {
									type=list1.get(i).getId();
								}
							}							
						}
					}
					kongzhi++;
				} catch (Exception e) {
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
    /**
     * Same construction as the bank spinner, but it reads the major JSON object and uses "请选择专业"
     * as the hint row.
     */
    private void initdataqingzeng1() {
		List<Ad> list1 = new ArrayList<Ad>();
		try {
			ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext)
					.getXingbie(), ZiDian.class);

			JSONObject obj = new JSONObject(zidian.getMajor());
			Iterator<String> it = obj.keys();// 获取json对象中的所有键
			while (it.hasNext()) {

				String key = it.next();

				String value = obj.getString(key);

				Ad xad = new Ad();
				xad.setId(key);
				xad.setTitle(value);
				list1.add(xad);
			}

		} catch (Exception e) {
		}
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "请选择专业");
		datas.add(map2);
		for (int i = 0; i < list1.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list1.get(i).getTitle());
			datas.add(map);
		}
		// 实例化适配器
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		// 设置适配器
		s_2.setAdapter(simpleAdaptera);
		// 设置选择器选中事件
		s_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					Spinner spinner = (Spinner) parent;
					if (position == 0) {
						TextView tv11 = (TextView) view;
						tv11.setTextColor(getResources().getColor(R.color.home_b_no));
						tv11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv11.setBackgroundColor(getResources().getColor(R.color.white));
					} else {
						TextView tv11 = (TextView) view;
						tv11.setTextColor(getResources().getColor(R.color.black));
						tv11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv11.setBackgroundColor(getResources().getColor(R.color.white));
					}
	
					// Uses the same first-event skip and "{text=...}" stripping as the bank
					// spinner, but keeps the title itself in type1 instead of a dictionary id.
					if (kongzhi1 != 0) {
						if (spinner
								.getItemAtPosition(position)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(position)
												.toString().length() - 1)
								.equals("请选择专业")) {
							type1 = null;
						} else {
							TextView tv11 = (TextView) view;
							tv11.setTextColor(getResources().getColor(R.color.home_b_no));
							tv11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							tv11.setBackgroundColor(getResources().getColor(R.color.zhuti));
							String title = spinner
									.getItemAtPosition(position).toString()
									.substring(6, spinner.getItemAtPosition(position).toString().length()-1);
							type1=title;
						}
					}
					kongzhi1++;
				} catch (Exception e) {
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
    /**
     * Picks up results that other screens leave in static fields. If the avatar was being chosen
     * and ChooseIconDialog stored a path, the avatar is shown and kept in file for upload as imgb.
     * A pending WeChat code triggers the token exchange.
     */
    protected void onResume() {
		super.onResume();
		if (is_icon==1&&ChooseIconDialog.IMAGE_PATH != null && !ChooseIconDialog.IMAGE_PATH.isEmpty()) {
			 civ_tou.setImageURI(Uri.parse(ChooseIconDialog.IMAGE_PATH));
				file = new File(ChooseIconDialog.IMAGE_PATH);
		}
		if(WXEntryActivity.code!=null){
			getopenid();
		}
	}
	/**
	 * Exchanges the WeChat auth code for an access token and openid, and parses the reply into wx.
	 * A failed request leaves the code set, so the next onResume tries again.
	 */
	private  void getopenid() {

		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.GET,
				"https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APP_ID+"&secret=YOUR_WECHAT_APP_SECRET&code="+WXEntryActivity.code+"&grant_type=authorization_code",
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
						// Cleared first, so returning to the screen does not send the same code
						// twice.
						WXEntryActivity.code=null;
						try {
							wx=JSON.parseObject(responseInfo.result, WeiXin.class);
							
						} catch (Exception e) {
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * Cancels the countdown so its callbacks stop touching tv_yan after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		myCount.cancel();
		super.onDestroy();
	}

    /**
     * Drives the label of the SMS button: disabled and counting down while the timer runs, then
     * re-enabled with "重新获取".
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
			// Shows whole seconds left using integer division, so 59400 ms displays as "59秒".
			tv_yan.setText(millisUntilFinished / 1000 + "秒");
		}
	}
    List<PeiZhiItem> list=new ArrayList<PeiZhiItem>();
    /**
     * Accepts only 11 digits that start with 1 followed by 3–9. For example, "13900000000" matches
     * and "12900000000" does not. Null or empty input returns false.
     */
    public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
    /**
     * Gives each photo grid its initial trailing entry with id "1", which acts as the "add" tile.
     * The insert and delete logic depends on that tile staying last.
     */
    private void initdata() {
    	Imgs i1=new Imgs();
    	i1.setId("1");
    	list1.add(i1);
    	Imgs i2=new Imgs();
    	i2.setId("1");
    	list2.add(i1);
	}
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns epoch seconds as
	 * a string. An unparseable input returns null.
	 */
	public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
                d = sdf.parse(user_time);
                long l = d.getTime()/1000;
                String str = String.valueOf(l);
                re_time = str;
        } catch (ParseException e) {
        }
        return re_time;
}
    /**
     * Stamps times with the current milliseconds and returns the salted md5 of it. With type 0 it
     * returns the timestamp string itself instead of the hash.
     */
    private String getnewmd5(int type){
		 times=new Date().getTime()+"";
		    String md5= md5("YOUR_TOKEN_SALT"+times);
		    if(type==0){
		    	 md5=times;
		    }
		return md5;
		
	}
    /**
     * Sends the volunteer application after a successful upload. The identity and proof covers are
     * the ids the server assigned to imga and imgc. Auth comes from the user token and uid stored
     * in preferences, and the applicant type from the launching intent. This method signs with a
     * local timestamp and does not touch the times field.
     */
    private void zhuce() {
    	String times=new Date().getTime()+"";
	    String md5= md5("YOUR_TOKEN_SALT"+times);
	    Pic pic1 = JSON.parseObject(upimg.getImga(), Pic.class);
	    Pic pic= JSON.parseObject(upimg.getImgc(), Pic.class);
		RequestParams params = new RequestParams();
		   params.addBodyParameter("token", md5);
		   params.addBodyParameter("timestamp", times);	
		   params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());	
		   params.addBodyParameter("uid",new SharePreferenceUtil(mContext).getUid());	
		   params.addBodyParameter("type", getIntent().getStringExtra("type"));	
		   params.addBodyParameter("name", et_name.getText().toString());	
		   params.addBodyParameter("identity_code", et_idcard.getText().toString());
		   params.addBodyParameter("sign",type1);
		   params.addBodyParameter("identity_cover", pic1.getId());
		   params.addBodyParameter("prove_cover", pic.getId());
		   HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,"http://portal.example:7080/user/volunteer_apply?",params, new RequestCallBack<String>() {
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
						RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
						if(base.getCode()==1000){
							// The toast still shows after finish(), because finish only schedules
							// the activity to close, so the server message is always displayed.
							finish();
							
						}
						
						Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					
					}	
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("type",msg);
				}
			});
    }
   
    /**
     * Builds a registration GET that uses the phone number saved at SMS time, the typed code and
     * password, the major, and the uploaded image ids. The ID-card id is added only when a photo
     * is present, and the avatar id only when file was set.
     */
    private void zhuce222() {
    	String url15="";
    	if(list1.size()==2){
		    Pic pic = JSON.parseObject(upimg.getImga(), Pic.class);
	    	url15="&ZYZ_IDENTITY_A="+pic.getId();
	    }
    	if(file!=null){
    	    Pic pic1 = JSON.parseObject(upimg.getImgb(), Pic.class);
    	    url3="&ZYZ_COVER_ID="+pic1.getId();	
    	}
       
    	Pic pic2 = JSON.parseObject(upimg.getImgc(), Pic.class);
    	times=new Date().getTime()+"";
	    String md5= md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();
		   		   HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET,"http://portal.example:7080/Index/register?token="+md5+
					"&timestamp="+times+"&mobile="+mobile+"&code="+Uri.encode(et_yan.getText().toString())+
					"&group=6&password="+Uri.encode(et_password.getText().toString())+"&type=0"+
					url15	+"&ZYZ_MAJOR="+type1+"&ZYZ_MAJOR_ID="+pic2.getId()+
					url1
					+url2
					+url3
					+url4
					+url5
					+url6
					+url7
					+url8
					+url9
					+url10
					+url11
					+url12
					+url13
					+url14,params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
						if(base.getCode()==1000){
							User u=JSON.parseObject(base.getData(), User.class);
							// Stores the new user's phone, id and token locally, so the app treats
							// the user as logged in.
							new SharePreferenceUtil(mContext).setPhone(u.getMobile());
							new SharePreferenceUtil(mContext).setUid(u.getId());
							new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
							new SharePreferenceUtil(mContext).setShengri("000000");
							new SharePreferenceUtil(mContext).setLatt("6");
							// Closes the login screen through its static reference before opening
							// the review-status screen, which takes extras type "0" and gg "6".
							ZhiYuanZheLoginActivity.smlogin.finish();
							Intent in=new Intent(mContext,ShenHeActivity.class);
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
					Log.e("error+msg",error.toString()+msg);
					showToask("提交失败，请检查网络后重试！");
				}
			});
    }
	/**
	 * 获取协议
	 */
	private void getxiyi() {
		// Loads the registration agreement into ad. Only on success does the label get text, which
		// is what lets its click handler open the agreement.
		times=new Date().getTime()+"";
	    String md5= md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,"http://portal.example:7080/Article/register?token="+md5+
				"&timestamp="+times,params, new RequestCallBack<String>() {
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
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
					if (base.getCode()==1000) {
						ad=JSON.parseObject(base.getData(), Ad.class);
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
	 * 获取配置
	 */
	private void getpeizhi() {
		// Loads user settings and appends the sm item list to list. Items with value "0" are
		// required, so the matching hint reads "（必填）"; any other value, or a missing item, reads
		// "（选填）". Only the signature, email, detailed address and Alipay items change a hint.
		times=new Date().getTime()+"";
	    String md5= md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,"http://portal.example:7080/Index/userSetting?token="+md5+
				"&timestamp="+times,params, new RequestCallBack<String>() {
			@Override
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
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
					if (base.getCode()==1000) {
						peizhi=JSON.parseObject(base.getData(), PeiZhi.class);
						// addAll appends to the existing list, so the items accumulate across
						// calls.
						list.addAll(JSON.parseArray(peizhi.getSm(), PeiZhiItem.class));
						String cc="",dd="",ff="",hh="";
						for (int i = 0; i < list.size(); i++) {
							if(list.get(i).getTitle().equals("真实姓名")){
							}else if(list.get(i).getTitle().equals("头像")){
							}else if(list.get(i).getTitle().equals("签名")){
								 cc=list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("邮箱")){
								 dd=list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("地区选择")){
							}else if(list.get(i).getTitle().equals("详细地址")){
								 ff=list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("微信帐号")){
							}else if(list.get(i).getTitle().equals("支付宝帐号")){
								 hh=list.get(i).getValue();
							}else if(list.get(i).getTitle().equals("qq帐号")){
							}else if(list.get(i).getTitle().equals("银行名称")){
							}else if(list.get(i).getName().equals("SM_BANK_ADDR")){
							}else if(list.get(i).getName().equals("SM_BANK_PAY")){
							}else if(list.get(i).getTitle().equals("开户人")){
							}	
						}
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
	 * 上传
	 */
	private void updata() {
		// Uploads the chosen files as one multipart POST. imgc is the first professional photo,
		// which is safe to read because the submit checks ensure a real photo sits in front of the
		// "add" tile. imga is added only when an ID photo exists, and imgb only when an avatar
		// file exists.
		times=new Date().getTime()+"";
	    String md5= md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();
		   HttpUtils http = new HttpUtils();
		   File files1 = new File(list2.get(0).getUrl());	
			params.addBodyParameter("timestamp", times);		
			params.addBodyParameter("token", md5);
					 if (list1.size() == 2) {
						 File files = new File(list1.get(0).getUrl());
						 params.addBodyParameter("imga", files);
					 }					
					params.addBodyParameter("imgc", files1);
					if (file != null) {
						params.addBodyParameter("imgb", file);
					}
					http.send(
							HttpRequest.HttpMethod.POST,
							"http://portal.example:7080/File/picture?",
							params, new RequestCallBack<String>() {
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
								public void onLoading(long total, long current,
										boolean isUploading) {
									if (isUploading) {
										// Converts bytes sent into a percentage; for example 512
										// of 2048 bytes gives 25.
										progressDialog
												.setProgress((int) ((int) current
														/ (float) total * 100));
									} else {
										progressDialog
												.setProgress((int) ((int) current
														/ (float) total * 100));
									}
								}
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {	
									progressDialog.dismiss();
									Log.e("picture", responseInfo.result);
									try {
										RetBase base = JSON.parseObject(
												responseInfo.result, RetBase.class);
										// Only a 1000 code carries the image ids that zhuce needs,
										// so any other code stops the chain and shows the server
										// message.
										if (base.getCode() == 1000) {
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
								public void onFailure(HttpException error,
										String msg) {
									progressDialog.dismiss();
									showToask("上传失败，请检查网络！");
								}
							});					
		
				}
	
	/**
	 * 获取验证码
	 */
	private void getsms() {
		// Requests an SMS code for the typed number. The string is built left to right, so
		// getnewmd5(1) sets times before times is appended, and the token and timestamp come from
		// the same instant.
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,"http://portal.example:7080/Index/sms?token="
				+getnewmd5(1)+"&timestamp="+times+"&mobile="+et_phone.getText().toString()+"&type=0",params, new RequestCallBack<String>() {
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
				dissRoundProcessDialog();
				Log.e("sms", responseInfo.result);
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
					if (base.getCode()==1000) {
						// The countdown starts and the number is saved only after a confirmed
						// send, so a failed send leaves the button usable.
						myCount.start();
						mobile=et_phone.getText().toString();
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
	 /**
	  * Offers camera or gallery. The camera writes its full-size image to a fixed image.jpg on
	  * external storage, which onActivityResult then reads back by path, so each capture
	  * overwrites the previous one.
	  */
	 public void showPicturePicker(Context context) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("图片来源");
			builder.setNegativeButton("取消", null);
			builder.setItems(new String[] { "拍照", "相册" },
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case TAKE_PICTURE:
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									imageUri = Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(), "image.jpg"));
									// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
									openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
											imageUri);
									startActivityForResult(openCameraIntent, TAKE_PICTURE);
								break;
							case CHOOSE_PICTURE:
									Intent openAlbumIntent = new Intent(
											Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);break;
							}
						}
					});
			builder.create().show();
		}
	/**
	 * Avatar results (is_icon 1) are passed to ChooseIconDialog for cropping whatever the request
	 * code, and cancelled results are ignored. Grid results are scaled, saved as a PNG with a
	 * random UUID name under FileUtil.chatImagePath, and inserted just before the "add" tile of
	 * the grid that is_icon selects.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (is_icon==1) {
				switch (resultCode) {
				case RESULT_OK:
					chooseic.getStartPhotoZoom(requestCode, data);
					break;
				}
			}else{
				if (resultCode == RESULT_OK) {
					switch (requestCode) {
					case TAKE_PICTURE:
						UUID uuid1 = UUID.randomUUID();
						fileName = uuid1 + ".png";
						// Reads back the file the camera was told to write; if it cannot be
						// decoded, nothing is added.
						Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
						if (bitmap == null) {
							showToask("图片读取失败！");
							break;
						}
						 // Shrinks each side by SCALE, so a 3000×4000 capture becomes 500×666, and
						 // frees the full-size bitmap right away.
						 newBitmap= ImageTools.zoomBitmap(bitmap,bitmap.getWidth() / SCALE, 
								 bitmap.getHeight() / SCALE);
						 bitmap.recycle();
						 imgs=ImageTools.savePhotoToSDCard(newBitmap,FileUtil.chatImagePath+
									fileName);
						 Imgs img=new Imgs();
						 img.setUrl(FileUtil.chatImagePath+fileName);
						 img.setId("0");
						 if (is_icon==0) {
							list1.add(list1.size()-1, img);
							adapter1.notifyDataSetChanged();
						}else{
							list2.add(list2.size()-1, img);
							adapter2.notifyDataSetChanged();
						}
						break;
					case CHOOSE_PICTURE:
						UUID uuid2 = UUID.randomUUID();
						fileName = uuid2 + ".png";
						ContentResolver resolver = getContentResolver();
						Uri originalUri = data.getData();
						Bitmap photo;
						try {
							photo = MediaStore.Images.Media.getBitmap(resolver,
									originalUri);
							if (photo != null) {
								 newBitmap= ImageTools.zoomBitmap(photo,photo.getWidth() / SCALE, 
										 photo.getHeight() / SCALE);
								 // The bitmap written to disk is whatever ImageTools.comp returns
								 // for the original photo.
								 newBitmap=ImageTools.comp(photo); 
								 imgs=ImageTools.savePhotoToSDCard(newBitmap,FileUtil.chatImagePath+
											fileName);
								 Imgs img1=new Imgs();
								 img1.setUrl(FileUtil.chatImagePath+fileName);
								 img1.setId("0");
								 if (is_icon==0) {
									list1.add(list1.size()-1, img1);
									adapter1.notifyDataSetChanged();
								}else{
									list2.add(list2.size()-1, img1);
									adapter2.notifyDataSetChanged();
								}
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
	
	/**
	 * Returns the file-system path of a media content URI by reading the DATA column of the first
	 * result row. It returns null when the query has no rows, and always closes the cursor.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
				null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
}
