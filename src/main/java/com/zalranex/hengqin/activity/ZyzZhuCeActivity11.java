/*
 * Lets a volunteer register with a phone number, an SMS code, a password, an ID number, a major,
 * one required professional photo, and optional details such as an avatar, an ID photo, bank and
 * payment accounts. At startup it fetches a field-settings list, which decides which inputs are
 * required, and the registration agreement. The submit button first checks the form and builds URL
 * query fragments into the url1..url14 fields. Then updata uploads the chosen images, and only
 * after that upload succeeds does zhuce send the register request with the returned image ids.
 * Picked images are tracked in two lists that always end with a placeholder "add" tile, and
 * is_icon records which picker (avatar, first grid or second grid) an activity result belongs to.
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
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.PeiZhi;
import com.zalranex.hengqin.entry.PeiZhiItem;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.User;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.ChooseAd;
import com.zalranex.hengqin.view.ChooseIconDialog;
import com.zalranex.hengqin.view.CircleImageView;
import com.zalranex.hengqin.view.MyGridView;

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

public class ZyzZhuCeActivity11 extends BaseActivity {
	/**
	 * Every request builds its token from this salt followed by the millisecond timestamp, and
	 * sends that same timestamp as the timestamp parameter.
	 */
	private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";
	/**
	 * Every endpoint path in this activity is appended to this prefix.
	 */
	private static final String BASE_URL = "http://api.example:7080/";

	private EditText et_phone;
	private EditText et_yan;
	private EditText et_password;
	private Button bt_login;
	private TextView tv_yan;
	private CircleImageView civ_tou;

	private EditText et_kfr;
	private EditText et_yhzh;
	private EditText et_yhaddr;
	private EditText et_cft;

	private EditText et_name;// 姓名
	private EditText et_idcard;
	private EditText et_qianming;
	private EditText et_youxiang;
	private EditText et_addr;
	private EditText et_zfb;
	private MyGridView gv_1;
	private MyGridView gv_2;
	private RelativeLayout rl_more;
	private TextView tv_more;
	private Spinner s_1, s_2;
	private TextView tv_dizhi;
	private TextView tv_xiyi;
	private ImageView iv_xiyi;
	/**
	 * Set only when the SMS request returns code 1000. The register call sends this value, not
	 * whatever is in et_phone at submit time.
	 */
	String mobile;
	/**
	 * true means the extra section rl_more is hidden and tv_more offers to show it.
	 */
	boolean ismore = true;
	/**
	 * Filled by the upload response in updata and read by zhuce to get the server ids of imga,
	 * imgb and imgc.
	 */
	Upimg upimg;
	Ad ad;
	PeiZhi peizhi;
	/**
	 * Both image lists start with one placeholder entry (id "1") added by initdata. Real images
	 * are inserted before it, so a size of 2 means exactly one real image, at index 0.
	 */
	List<Imgs> list1 = new ArrayList<>();
	List<Imgs> list2 = new ArrayList<>();
	ListAdapterimgs adapter1;
	ListAdapterimgs adapter2;
	/**
	 * Avatar file, set in onResume from the path ChooseIconDialog leaves behind. When it is null,
	 * no imgb is uploaded and no ZYZ_COVER_ID is sent.
	 */
	private File file;
	private File imgs;
	private String fileName = null;
	private Bitmap newBitmap = null;
	/**
	 * These request codes equal the item indexes of the picker dialog ("拍照" is 0, "相册" is 1), so
	 * the clicked index is passed straight to startActivityForResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;
	Uri imageUri = null;
	String times;
	private ProgressDialog progressDialog;

	/**
	 * Countdown of 60 s with 1 s ticks for the resend-code label. It is started only after a
	 * successful SMS request and cancelled in onDestroy.
	 */
	MyCount myCount = new MyCount(60000, 1000);
	/**
	 * Field-settings rows from the userSetting response. A row whose value is "0" marks its field
	 * as required in the submit checks and in the hints.
	 */
	List<PeiZhiItem> list = new ArrayList<PeiZhiItem>();

	/**
	 * Camera and gallery images are shrunk by this factor per side before saving, e.g. 3000x1800
	 * becomes 500x300.
	 */
	private static final int SCALE = 6;
	ChooseIconDialog chooseic;
	/**
	 * Picker target: 1 is the avatar dialog, 0 is grid gv_1 and 2 is grid gv_2. onResume and
	 * onActivityResult branch on it, so it must be set before the picker opens.
	 */
	private int is_icon = 0;
	private boolean isxieyi = false;
	/**
	 * Count of selection callbacks from s_1 (kongzhi) and s_2 (kongzhi1), used to ignore the first
	 * one.
	 */
	int kongzhi = 0;
	int kongzhi1 = 0;
	/**
	 * Server keys of the chosen bank (type) and major (type1). They are null while the placeholder
	 * row is selected, and submit refuses to go on while type1 is null.
	 */
	String type = null;
	String type1 = null;
	private String adr = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_shimingzyz);
		setBarTitle("志愿者注册");
		setLeftButtonEnable();
		// initdata must run before initview, because the grid adapters wrap list1 and list2 and
		// need the placeholder tiles already in them.
		initdata();
		initview();
		// Both requests are asynchronous. Until getpeizhi answers, `list` stays empty, so every
		// field is treated as optional in the submit checks.
		getpeizhi();
		getxiyi();
		// ChooseAd.addr is static and may still hold a region chosen on another screen. Clearing
		// it means ZYZ_REGION is sent only when a region is picked here.
		ChooseAd.addr = null;
	}

	private void initview() {
		Button bt_qy = (Button) findViewById(R.id.bt_qy);
		bt_qy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mContext, QuanyiActivity.class).putExtra("id", "1"));
			}
		});

		s_1 = (Spinner) findViewById(R.id.s_1);
		initdataqingzeng();
		s_2 = (Spinner) findViewById(R.id.s_2);
		initdataqingzeng1();

		et_kfr = (EditText) findViewById(R.id.et_kfr);
		et_yhzh = (EditText) findViewById(R.id.et_yhzh);
		et_yhaddr = (EditText) findViewById(R.id.et_yhaddr);
		et_cft = (EditText) findViewById(R.id.et_cft);

		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_qianming = (EditText) findViewById(R.id.et_qianming);
		et_youxiang = (EditText) findViewById(R.id.et_youxiang);
		et_addr = (EditText) findViewById(R.id.et_addr);
		et_zfb = (EditText) findViewById(R.id.et_zfb);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		tv_xiyi = (TextView) findViewById(R.id.tv_xiyi);
		tv_dizhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ChooseAd.showPopupWindow(mContext, arg0, tv_dizhi);

			}
		});
		tv_xiyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// tv_xiyi gets text only after getxiyi has stored the agreement in `ad`. So a
				// non-empty label means `ad` is loaded, and the title and content can be read.
				if (!tv_xiyi.getText().toString().isEmpty()) {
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
				// Flips the agreement checkbox state and its drawable. Submit calls updata only
				// while isxieyi is true.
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
		civ_tou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Marks the avatar as the picker target, so onResume reads
				// ChooseIconDialog.IMAGE_PATH and onActivityResult hands the result to the dialog
				// for cropping.
				is_icon = 1;
				chooseic.show(arg0, 0, 0);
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
				if (et_phone.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!isMobileNO(et_phone.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				} else if (et_yan.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "请先填写验证码！", Toast.LENGTH_SHORT).show();
				} else if (et_password.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "请先填写密码！", Toast.LENGTH_SHORT).show();
				} else if (list2.size() != 2) {
					Toast.makeText(mContext, "请添加专业照片！", Toast.LENGTH_SHORT).show();
				} else if (et_idcard.getText().toString().isEmpty()) {
					Toast.makeText(mContext, "请先填写身份证号！", Toast.LENGTH_SHORT).show();
				} else if (type1 == null) {
					Toast.makeText(mContext, "请先选择专业！", Toast.LENGTH_SHORT).show();
				} else {
					// url1 is rebuilt on every press. The other optional fragments are reset so
					// that a value from an earlier press is not sent after its field was cleared.
					url1 = "&ZYZ_IDENTITY_B=" + Uri.encode(et_idcard.getText().toString());
					url2 = url4 = url5 = url6 = url7 = url9 = url11 = "";
					if (list != null) {
						String aa = "";
						String bb = "";
						String cc = "";
						String dd = "";
						String ee = "";
						String ff = "";
						String hh = "";
						// Matches rows by their display title, or by name for the two bank rows,
						// and keeps only the flags of fields this form checks. If a title appears
						// twice, the last row wins.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getTitle().equals("真实姓名")) {
								aa = list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("头像")) {
								bb = list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("签名")) {
								cc = list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("邮箱")) {
								dd = list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("地区选择")) {
								ee = list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("详细地址")) {
								ff = list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("微信帐号")) {
								list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("支付宝帐号")) {
								hh = list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("qq帐号")) {
								list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("银行名称")) {
								list.get(i).getValue();
							} else if (list.get(i).getName()
									.equals("ZYZ_BANK_ADDR")) {
								list.get(i).getValue();
							} else if (list.get(i).getName()
									.equals("ZYZ_BANK_PAY")) {
								list.get(i).getValue();
							} else if (list.get(i).getTitle().equals("开户人")) {
								list.get(i).getValue();
							}
						}

						// The same pattern repeats for each field: flag "0" means required, so an
						// empty field shows a toast and stops. Otherwise a non-empty field adds
						// its URL-encoded fragment and an empty one leaves the fragment "".
						if (aa.equals("0")) {
							if (et_name.getText().toString().isEmpty()) {
								Toast.makeText(mContext, "请先填写真实姓名！",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								url2 = "&ZYZ_NICKNAME="
										+ Uri.encode(et_name.getText().toString());
							}
						} else {
							if (!et_name.getText().toString().isEmpty()) {
								url2 = "&ZYZ_NICKNAME="
										+ Uri.encode(et_name.getText().toString());
							}
						}

						// The avatar only needs to exist when required. Whether it is uploaded
						// depends on `file` alone.
						if (bb.equals("0")) {
							if (file == null) {
								Toast.makeText(mContext, "请先添加头像！",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						if (cc.equals("0")) {
							if (et_qianming.getText().toString().isEmpty()) {
								Toast.makeText(mContext, "请先填写签名！",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								url4 = "&ZYZ_WHATSUP="
										+ Uri.encode(et_qianming.getText().toString());
							}
						} else {
							if (!et_qianming.getText().toString().isEmpty()) {
								url4 = "&ZYZ_WHATSUP="
										+ Uri.encode(et_qianming.getText().toString());
							}
						}
						if (dd.equals("0")) {
							if (et_youxiang.getText().toString().isEmpty()) {
								Toast.makeText(mContext, "请先填写邮箱！",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								url5 = "&ZYZ_EMAIL="
										+ Uri.encode(et_youxiang.getText().toString());
							}
						} else {
							if (!et_youxiang.getText().toString().isEmpty()) {
								url5 = "&ZYZ_EMAIL="
										+ Uri.encode(et_youxiang.getText().toString());
							}
						}

						if (ee.equals("0")) {
							if (tv_dizhi.getText().toString().isEmpty()) {
								Toast.makeText(mContext, "请先填所在地！",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								// ZYZ_REGION is taken from the value ChooseAd stored, not from the
								// text shown in tv_dizhi. A label with text but a null addr sends
								// nothing.
								if (ChooseAd.addr != null) {
									url6 = "&ZYZ_REGION=" + ChooseAd.addr;
								}
							}
						} else {
							if (!tv_dizhi.getText().toString().isEmpty()) {
								if (ChooseAd.addr != null) {
									url6 = "&ZYZ_REGION=" + ChooseAd.addr;
								}
							}
						}
						if (ff.equals("0")) {
							if (et_addr.getText().toString().isEmpty()) {
								Toast.makeText(mContext, "请先填详细地址！",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								url7 = "&ZYZ_ADDRESS="
										+ Uri.encode(et_addr.getText().toString());
							}
						} else {
							if (!et_addr.getText().toString().isEmpty()) {
								url7 = "&ZYZ_ADDRESS="
										+ Uri.encode(et_addr.getText().toString());
							}
						}
						// The wx field is filled from the "id" extra of the starting intent, not
						// from user input.
						url8 = "&ZYZ_WX_PAY="
								+ getIntent().getStringExtra("id");
						if (hh.equals("0")) {
							if (et_zfb.getText().toString().isEmpty()) {
								Toast.makeText(mContext, "请先填支付宝帐号！",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								url9 = "&ZYZ_ALI_PAY="
										+ Uri.encode(et_zfb.getText().toString());
							}
						} else {
							if (!et_zfb.getText().toString().isEmpty()) {
								url9 = "&ZYZ_ALI_PAY="
										+ Uri.encode(et_zfb.getText().toString());
							}
						}
						// The QQ, bank address, account and holder fragments are always sent, even
						// when empty. The bank name is added only when a bank is selected in s_1.
						url10 = "&ZYZ_QQ_PAY=" + Uri.encode(et_cft.getText().toString());
						if (type != null) {
							url11 = "&ZYZ_BANK_NAME=" + type;
						}
						url12 = "&ZYZ_BANK_ADDR=" + Uri.encode(et_yhaddr.getText().toString());
						url13 = "&ZYZ_BANK_PAY=" + Uri.encode(et_yhzh.getText().toString());
						url14 = "&ZYZ_BANK_MAN=" + Uri.encode(et_kfr.getText().toString());
						// The agreement is checked last, after all fields pass. Only then does the
						// upload start, and registration follows from its callback.
						if (isxieyi) {
							updata();
						} else {
							showToask("请先同意用户协议！");
						}
					}

				}
			}
		});
		tv_yan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Requests a code only for a number matching isMobileNO. The number is captured
				// into `mobile` when the request succeeds.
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
		gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With one image already added (size 2), further taps show the limit toast.
				// Otherwise only the trailing placeholder (index size-1) opens the picker.
				if (list1.size() > 1) {
					showToask("超过上传图片数限制！");
				} else if (position == list1.size() - 1) {
					is_icon = 0;
					showPicturePicker(mContext);
				}

			}
		});
		gv_1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Long press removes a real image. It ignores the placeholder and a list that
				// holds only the placeholder, so the "add" tile is never lost.
				if (list1.size() == 1 || list1.size() - 1 == arg2) {

				} else {
					list1.remove(arg2);
					adapter1.notifyDataSetChanged();
				}

				return true;
			}
		});
		gv_2 = (MyGridView) findViewById(R.id.gv_2);
		adapter2 = new ListAdapterimgs(list2, mContext);
		gv_2.setAdapter(adapter2);
		gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list2.size() > 1) {
					showToask("超过上传图片数限制！");
				} else if (position == list2.size() - 1) {
					is_icon = 2;
					showPicturePicker(mContext);
				}

			}
		});
		gv_2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same rules as gv_1, applied to the professional-photo list.
				if (list2.size() == 1 || list2.size() - 1 == arg2) {

				} else {
					list2.remove(arg2);
					adapter2.notifyDataSetChanged();
				}

				return true;
			}
		});
		tv_more = (TextView) findViewById(R.id.tv_more);
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		rl_more.setVisibility(View.GONE);
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the extra section and swaps the label between "collapse" and "fill in
				// more".
				if (ismore) {
					ismore = false;
					tv_more.setText("收起更多");
					rl_more.setVisibility(View.VISIBLE);
				} else {
					ismore = true;
					tv_more.setText("填写更多");
					rl_more.setVisibility(View.GONE);
				}

			}
		});
	}

	private void initdataqingzeng() {

		// This local list shadows the field list1. It maps bank keys (ids) to display names from
		// the dictionary JSON stored in preferences.
		List<Ad> list1 = new ArrayList<Ad>();
		try {
			ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext)
					.getXingbie(), ZiDian.class);
			JSONObject obj = new JSONObject(zidian.getBank_name());
			for (Iterator iterator = obj.keys(); iterator.hasNext();) {
				String key = (String) iterator.next();
				String value = obj.getString(key);
				Ad xad = new Ad();
				xad.setId(key);
				xad.setTitle(value);
				list1.add(xad);
			}
		} catch (Exception e) {
		}
		// Row 0 is the "choose a bank" placeholder, so row n corresponds to local list entry n-1.
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("text", "请选择银行");

		datas.add(map5);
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
			public void
					onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
				try {
					Spinner spinner = (Spinner) parent;
					// The placeholder row and a real choice get different colours. A real choice
					// is re-coloured below once it has been processed.
					if (position == 0) {

						TextView tv1 = ((TextView) view);
						tv1.setTextColor(getResources().getColor(
								R.color.home_b_no));
						tv1.setTextSize(15.0f);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.zhuti));
					} else {

						TextView tv1 = ((TextView) view);
						tv1.setTextColor(getResources()
								.getColor(R.color.black));
						tv1.setTextSize(15.0f);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.white));
					}
					// The first callback comes from the initial selection and is skipped
					if (kongzhi != 0) {
						// The item is a one-entry HashMap, whose toString is "{text=NAME}".
						// Cutting from index 6 to length-1 removes "{text=" and "}", so
						// "{text=ICBC}" yields "ICBC".
						String shi = spinner
								.getItemAtPosition(position)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(position)
												.toString().length() - 1);
						if (shi.equals("请选择银行")) {
							type = null;
						} else {
							TextView tv1 = ((TextView) view);
							tv1.setTextColor(getResources().getColor(
									R.color.home_b_no));
							tv1.setTextSize(15.0f);
							tv1.setBackgroundColor(getResources().getColor(
									R.color.zhuti));
							String title = spinner
									.getItemAtPosition(position)
									.toString()
									.substring(
											6,
											spinner.getItemAtPosition(position)
													.toString().length() - 1);
							// Maps the display name back to its key. The loop does not stop early,
							// so with duplicate names the last match sets type.
							for (int i = 0; i < list1.size(); i++) {
								if (title.equals(list1.get(i).getTitle())) {
									type = list1.get(i).getId();
								}
							}
						}
					}

					kongzhi++;
				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Same as initdataqingzeng, but for the major dictionary feeding s_2 and type1.
	 */
	private void initdataqingzeng1() {

		List<Ad> list1 = new ArrayList<Ad>();
		try {
			ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext)
					.getXingbie(), ZiDian.class);
			// Reads the major object from the same stored dictionary JSON as the bank list.
			JSONObject obj = new JSONObject(zidian.getMajor());
			for (Iterator iterator = obj.keys(); iterator.hasNext();) {
				String key = (String) iterator.next();
				String value = obj.getString(key);
				Ad xad = new Ad();
				xad.setId(key);
				xad.setTitle(value);
				list1.add(xad);
			}
		} catch (Exception e) {
		}
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("text", "请选择专业");

		datas.add(map5);
		for (int i = 0; i < list1.size(); i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", list1.get(i).getTitle());

			datas.add(map);

		}
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		s_2.setAdapter(simpleAdaptera);
		s_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void
					onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
				try {
					Spinner spinner = (Spinner) parent;
					if (position == 0) {

						TextView tv1 = ((TextView) view);
						tv1.setTextColor(getResources().getColor(
								R.color.home_b_no));
						tv1.setTextSize(15.0f);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.zhuti));
					} else {

						TextView tv1 = ((TextView) view);
						tv1.setTextColor(getResources()
								.getColor(R.color.black));
						tv1.setTextSize(15.0f);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.white));
					}
					// The first callback comes from the initial selection and is skipped
					if (kongzhi1 != 0) {
						String shi = spinner
								.getItemAtPosition(position)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(position)
												.toString().length() - 1);
						if (shi.equals("请选择专业")) {
							type1 = null;
						} else {
							TextView tv1 = ((TextView) view);
							tv1.setTextColor(getResources().getColor(
									R.color.home_b_no));
							tv1.setTextSize(15.0f);
							tv1.setBackgroundColor(getResources().getColor(
									R.color.zhuti));
							String title = spinner
									.getItemAtPosition(position)
									.toString()
									.substring(
											6,
											spinner.getItemAtPosition(position)
													.toString().length() - 1);
							// The selected major's key becomes type1, which zhuce sends as
							// ZYZ_MAJOR.
							for (int i = 0; i < list1.size(); i++) {
								if (title.equals(list1.get(i).getTitle())) {
									type1 = list1.get(i).getId();
								}
							}
						}
					}

					kongzhi1++;
				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// ChooseIconDialog leaves the cropped avatar path in a static field. Returning here after
		// the avatar flow picks it up as the preview and as `file` for upload.
		if (is_icon == 1) {
			if (ChooseIconDialog.IMAGE_PATH != null
					&& !ChooseIconDialog.IMAGE_PATH.isEmpty()) {

				civ_tou.setImageURI(Uri.parse(ChooseIconDialog.IMAGE_PATH));

				file = new File(ChooseIconDialog.IMAGE_PATH);
			}
		}

	}

	@Override
	protected void onDestroy() {
		myCount.cancel();
		super.onDestroy();
	}

	/**
	 * Drives the resend label. Each tick disables it and shows whole seconds left (e.g. 42500 ms
	 * shows "42秒"), and onFinish re-enables it as "重新获取".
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

	public static boolean isMobileNO(String mobiles) {
		// Requires exactly 11 digits: a 1, then a digit 3-9, then nine more. "13812345678"
		// matches, "12812345678" does not. Leading or trailing spaces fail, which is why callers
		// trim first.
		String telRegex = "[1][3-9]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Puts the placeholder tile into each image list. The same object i1 is put into both lists.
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
	 * Converts "yyyy-MM-dd HH:mm:ss" in the default time zone to epoch seconds as a string. In
	 * UTC, "1970-01-01 00:00:10" gives "10". Unparsable input returns null.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime() / 1000;
			String str = String.valueOf(l);
			re_time = str;
		} catch (ParseException e) {
		}
		return re_time;

	}

	/**
	 * Refreshes the shared `times` field as a side effect. Type 0 returns the timestamp itself,
	 * and any other type returns the md5 of salt plus timestamp.
	 */
	private String getnewmd5(int type) {
		times = new Date().getTime() + "";
		String md5 = md5(TOKEN_SALT + times);
		if (type == 0) {
			md5 = times;
		}
		return md5;
	}

	/**
	 * Query fragments built by the submit handler. Each is either "" or starts with "&KEY=", so
	 * zhuce can join them without separators.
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

	private void zhuce() {
		String url = "";
		// The ID photo is optional, so ZYZ_IDENTITY_A is added only when one was picked and
		// therefore uploaded as imga.
		if (list1.size() == 2) {
			Pic pic = JSON.parseObject(upimg.getImga(), Pic.class);
			url = "&ZYZ_IDENTITY_A=" + pic.getId();
		}
		// imgb was uploaded only when `file` was set. This condition has to match the one in
		// updata, or getImgb would have nothing to parse.
		if (file != null) {
			Pic pic1 = JSON.parseObject(upimg.getImgb(), Pic.class);
			url3 = "&ZYZ_COVER_ID=" + pic1.getId();
		}
		// The professional photo is always uploaded as imgc, so its id is always sent as
		// ZYZ_MAJOR_ID.
		Pic pic2 = JSON.parseObject(upimg.getImgc(), Pic.class);
		times = new Date().getTime() + "";
		String md5 = md5(TOKEN_SALT + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		// The register call sends the captured `mobile`, the SMS code, the password, group 6 and
		// the intent's "id" and "title" extras, followed by all fragments in order url1..url14.
		http.send(HttpRequest.HttpMethod.GET, BASE_URL + "register?" + "token="
				+ md5 + "&timestamp=" + times + "&mobile=" + Uri.encode(mobile) + "&code="
				+ Uri.encode(et_yan.getText().toString()) + "&group=6&" + "password="
				+ Uri.encode(et_password.getText().toString()) + "&type=0" + url
				+ "&open_id=" + Uri.encode(getIntent().getStringExtra("id")) + "&from="
				+ Uri.encode(getIntent().getStringExtra("title")) + "&ZYZ_MAJOR="
				+ type1 + "&ZYZ_MAJOR_ID=" + pic2.getId() + url1 + url2 + url3
				+ url4 + url5 + url6 + url7 + url8 + url9 + url10 + url11
				+ url12 + url13 + url14, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RetBase base = JSON.parseObject(responseInfo.result,
							RetBase.class);
					// Code 1000 means success. The user data is saved to preferences, the login
					// screen is closed through its static reference, and the review screen opens.
					// The server message is shown in every case.
					if (base.getCode() == 1000) {
						User u = JSON.parseObject(base.getData(), User.class);
						new SharePreferenceUtil(mContext).setPhone(u
								.getMobile());
						new SharePreferenceUtil(mContext).setUid(u.getId());
						new SharePreferenceUtil(mContext).setIsLogin(u
								.getUser_token());
						new SharePreferenceUtil(mContext).setShengri("000000");

						new SharePreferenceUtil(mContext).setLatt("6");

						ZhiYuanZheLoginActivity.smlogin.finish();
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
				Log.e("error+msg", error.toString() + msg);
				showToask("提交失败，请检查网络后重试！");
			}
		});

	}

	private void getxiyi() {
		times = new Date().getTime() + "";
		String md5 = md5(TOKEN_SALT + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		// Loads the registration agreement. On success it fills `ad` and sets the label, which is
		// what makes the label tappable.
		http.send(HttpRequest.HttpMethod.GET, BASE_URL + "Article/register?"
				+ "token=" + md5 + "&timestamp=" + times, params,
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
								ad = JSON.parseObject(base.getData(), Ad.class);
								tv_xiyi.setText("注册协议");
							}
						} catch (Exception e) {
						}
					}

					// On failure the label stays empty, so taps on it do nothing.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void getpeizhi() {
		times = new Date().getTime() + "";
		String md5 = md5(TOKEN_SALT + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, BASE_URL + "userSetting?" + "token="
				+ md5 + "&timestamp=" + times, params,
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
						Log.e("userSetting", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {

								peizhi = JSON.parseObject(base.getData(),
										PeiZhi.class);

								// Rows are appended, not replaced. The "sm" part of the settings
								// holds the rows for this form.
								list.addAll(JSON.parseArray(peizhi.getSm(),
										PeiZhiItem.class));
								String cc = "";
								String dd = "";
								String ff = "";
								String hh = "";
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getTitle().equals("真实姓名")) {
										list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("头像")) {
										list.get(i).getValue();

									} else if (list.get(i).getTitle()
											.equals("签名")) {
										cc = list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("邮箱")) {
										dd = list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("地区选择")) {
										list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("详细地址")) {
										ff = list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("微信帐号")) {
										list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("支付宝帐号")) {
										hh = list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("qq帐号")) {
										list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("银行名称")) {
										list.get(i).getValue();
									} else if (list.get(i).getName()
											.equals("SM_BANK_ADDR")) {
										list.get(i).getValue();
									} else if (list.get(i).getName()
											.equals("SM_BANK_PAY")) {
										list.get(i).getValue();
									} else if (list.get(i).getTitle()
											.equals("开户人")) {
										list.get(i).getValue();
									}
								}
								// Each hint shows (必填) when the flag is "0" and (选填) otherwise.
								// The same flags decide the checks in the submit handler.
								if (cc.equals("0")) {
									SpannableString s = new SpannableString(
											"输入您的签名（必填）");

									et_qianming.setHint(s);
								} else {
									SpannableString s = new SpannableString(
											"输入您的签名（选填）");

									et_qianming.setHint(s);
								}
								if (dd.equals("0")) {
									SpannableString s = new SpannableString(
											"输入您的邮箱（必填）");

									et_youxiang.setHint(s);
								} else {
									SpannableString s = new SpannableString(
											"输入您的邮箱（选填）");

									et_youxiang.setHint(s);
								}
								if (ff.equals("0")) {
									SpannableString s = new SpannableString(
											"输入您的详细地址（必填）");

									et_addr.setHint(s);
								} else {
									SpannableString s = new SpannableString(
											"输入您的详细地址（选填）");

									et_addr.setHint(s);
								}
								if (hh.equals("0")) {
									SpannableString s = new SpannableString(
											"输入您的支付宝帐号（必填）");

									et_zfb.setHint(s);
								} else {
									SpannableString s = new SpannableString(
											"输入您的支付宝帐号（选填）");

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

	private void updata() {
		times = new Date().getTime() + "";
		String md5 = md5(TOKEN_SALT + times);
		File files = null;
		// When list1 has one real image, it is at index 0, ahead of the placeholder.
		if (list1.size() == 2) {
			files = new File(list1.get(0).getUrl());
		}

		// Submit has already checked that list2.size() is 2, so index 0 is the picked professional
		// photo.
		File files1 = new File((list2.get(0).getUrl()));

		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("token", md5);
		if (list1.size() == 2) {
			params.addBodyParameter("imga", files);
		}
		// Part names imga, imgb and imgc are read back from the upload response in zhuce as
		// getImga, getImgb and getImgc.
		params.addBodyParameter("imgc", files1);
		if (file != null) {
			params.addBodyParameter("imgb", file);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, BASE_URL + "File/picture?", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The dialog is created in onStart, so it exists by the time onLoading,
						// onSuccess or onFailure use it.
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

						// Progress is a percentage, e.g. current 512 of total 2048 gives 25.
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
							// Registration starts only after the upload returns code 1000, because
							// zhuce needs the server ids stored in upimg.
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

	private void getsms() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		// getnewmd5(1) is evaluated before `times` is read in this concatenation. So the timestamp
		// parameter is the same one used to build the token.
		http.send(HttpRequest.HttpMethod.GET, BASE_URL + "sms?" + "token="
				+ getnewmd5(1) + "&timestamp=" + times + "&" + "mobile="
				+ et_phone.getText().toString() + "&type=0", params,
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
						dissRoundProcessDialog();
						Log.e("sms", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {

								// The countdown starts and the number is captured only on code
								// 1000. The server message is shown either way.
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

	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// `which` is the index of the clicked item and doubles as the request
						// code.
						switch (which) {
						case TAKE_PICTURE:
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"image.jpg"));
							// 指定照片保存路径（SD卡），image.jpg为一个临时文件，每次拍照后这个图片都会被替换
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent,
									TAKE_PICTURE);
							break;
						case CHOOSE_PICTURE:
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar results go to ChooseIconDialog for cropping, and onResume later reads the path it
		// leaves. Grid results are handled below.
		if (is_icon == 1) {
			switch (resultCode) {
			case RESULT_OK:
				chooseic.getStartPhotoZoom(requestCode, data);
				break;

			default:
				break;
			}
		} else {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case TAKE_PICTURE:

					// Each saved image gets a random UUID name, so several picks never overwrite
					// each other in chatImagePath.
					UUID uuid = UUID.randomUUID();
					fileName = uuid + ".png";
					Bitmap bitmap = BitmapFactory
							.decodeFile(Environment
									.getExternalStorageDirectory() + "/image.jpg");
					if (bitmap == null) {
						showToask("图片读取失败！");
						break;
					}

					// Scales down by SCALE, saves the copy, and frees both bitmaps after use.
					newBitmap = ImageTools.zoomBitmap(bitmap,
							bitmap.getWidth() / SCALE, bitmap.getHeight()
									/ SCALE);
					bitmap.recycle();
					imgs = ImageTools.savePhotoToSDCard(newBitmap,
							FileUtil.chatImagePath + fileName);
					Imgs img = new Imgs();
					img.setUrl(FileUtil.chatImagePath + fileName);
					img.setId("0");
					// is_icon 0 targets gv_1, and any other value reaching here (2) targets gv_2.
					// Inserting at size-1 keeps the placeholder last.
					if (is_icon == 0) {
						list1.add(list1.size() - 1, img);
						adapter1.notifyDataSetChanged();
					} else {
						list2.add(list2.size() - 1, img);
						adapter2.notifyDataSetChanged();
					}
					newBitmap.recycle();

					break;
				case CHOOSE_PICTURE:
					UUID uuid1 = UUID.randomUUID();
					fileName = uuid1 + ".png";
					ContentResolver resolver = getContentResolver();

					Uri originalUri = data.getData(); // 获得图片的uri
					try {
						// 使用ContentProvider通过URI获取原始图片
						Bitmap photo = MediaStore.Images.Media.getBitmap(
								resolver, originalUri);
						if (photo != null) {
							newBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / SCALE,
									photo.getHeight() / SCALE);
							// The gallery image is passed through ImageTools.comp before saving.
							// Read failures show a toast instead of adding an entry.
							newBitmap = ImageTools.comp(photo);
							imgs = ImageTools.savePhotoToSDCard(
									newBitmap,
									FileUtil.chatImagePath
											+ fileName);
							Imgs img1 = new Imgs();
							img1.setUrl(FileUtil.chatImagePath
									+ fileName);
							img1.setId("0");
							if (is_icon == 0) {
								list1.add(list1.size() - 1, img1);
								adapter1.notifyDataSetChanged();
							} else {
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
	}

	/**
	 * Looks up the file path in the media DATA column for a content URI, and returns null when the
	 * query has no rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null,
				null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // 图片路径
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

}
