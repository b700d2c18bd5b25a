/*
 * Binds a list of GYlist entries to rows showing a title, a description, a participant count with
 * a total amount, and a cover image. Each row either opens GongYiInFoActivity with the entry's
 * activity id, or starts a donation. The donation path checks a saved preference and sends
 * visitors to the login prompt in showPicturePicker. Otherwise it opens a popup where a preset or
 * typed amount is chosen, and getpay posts an order, keeps a loading dialog in mDialog until the
 * reply, and passes the returned fields to the WeChat SDK as a PayReq. The adapter-wide type field
 * carries the preset choice from the amount buttons to the confirm button, and msgApi is
 * registered once in the constructor before any payment is sent.
 */
package com.zalranex.hengqin.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.ChengShiGongYiActivity;
import com.zalranex.hengqin.activity.ChengShiGongYiSouActivity;
import com.zalranex.hengqin.activity.GongYiInFoActivity;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.entry.GYlist;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZhiFujuan;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdaptergylist extends BaseAdapter {

	private Context mContext;
	int width;
	int height;
	private List<GYlist> pics;
	private Intent mIntent;
	/**
	 * Preset amount picked in the donation popup: 0 means none, and 1 to 4 map to the amounts 1,
	 * 5, 10 and 20 in the confirm handler. It is a single field shared by every row's popup.
	 */
	int type = 0;
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID";
	/**
	 * Created and registered under APP_ID in the constructor; getpay sends its PayReq through it.
	 */
	IWXAPI msgApi;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信APPID

	/**
	 * Keeps the given list reference; getCount reads its size on every call, so later changes to
	 * the list appear after the adapter is notified.
	 */
	public ListAdaptergylist(List<GYlist> pics, Context context) {
		mContext = context;
		this.pics = pics;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		// 将该app注册到微信
		msgApi.registerApp(APP_ID);
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	/**
	 * Rows are read straight from pics by position in getView, so no item object or id is exposed
	 * here.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row may have shown another position, so every text, image and listener below
		// is set again on each call, not only when inflating.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.gylist_item, null);
		}
		// Final so that the click listeners created below capture this row's entry rather than
		// whatever position the view shows later.
		final GYlist gy = pics.get(position);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
		TextView tv_con = (TextView) convertView.findViewById(R.id.tv_con);
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		LinearLayout ll_all = (LinearLayout) convertView
				.findViewById(R.id.ll_all);
		Button bt_yes = (Button) convertView.findViewById(R.id.bt_yes);
		Button bt_no = (Button) convertView.findViewById(R.id.bt_no);

		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(mContext, GongYiInFoActivity.class);
				in.putExtra("id", gy.getActivity_id());
				startActivityForResult(in, 0);

			}

			// Local helper despite its name: it calls startActivity, so the request code is
			// dropped and no result comes back to this adapter.
			private void startActivityForResult(Intent in, int i) {
				mContext.startActivity(in);

			}

		});
		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A saved value shorter than two characters is treated as a visitor, who gets the
				// login prompt instead of the donation popup.
				if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
					showPicturePicker(mContext);
				}else{
				View contentView = LayoutInflater.from(
						mContext).inflate(R.layout.pop_item_juan, null);
				final PopupWindow popupWindow = new PopupWindow(
						contentView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				// Alpha 100 of 255 makes the popup's background partly see-through over the list.
				contentView.getBackground().setAlpha(100);
				// Cleared each time the popup opens so a preset picked in an earlier popup does
				// not carry over.
				type = 0;
				final EditText et_num = (EditText) contentView
						.findViewById(R.id.et_num);
				Button bt_yes = (Button) contentView
						.findViewById(R.id.bt_yes);
				Button bt_no = (Button) contentView.findViewById(R.id.bt_no);

				final Button bt1 = (Button) contentView.findViewById(R.id.bt1);
				final Button bt2 = (Button) contentView.findViewById(R.id.bt2);
				final Button bt3 = (Button) contentView.findViewById(R.id.bt3);
				final Button bt4 = (Button) contentView.findViewById(R.id.bt4);
				
				// Each preset button stores its number in type and colours itself with R.color.top
				// while greying the other three, so exactly one looks selected.
				bt1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						type = 1;
						bt1.setTextColor(mContext.getResources().getColor(R.color.top));
						bt2.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt3.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt4.setTextColor(mContext.getResources().getColor(R.color.hui));
					}
				});
				bt2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						type = 2;
						bt2.setTextColor(mContext.getResources().getColor(R.color.top));
						bt1.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt3.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt4.setTextColor(mContext.getResources().getColor(R.color.hui));
					}
				});
				
				bt3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						type = 3;
						bt3.setTextColor(mContext.getResources().getColor(R.color.top));
						bt2.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt1.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt4.setTextColor(mContext.getResources().getColor(R.color.hui));
					}
				});
				bt4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						type = 4;
						bt4.setTextColor(mContext.getResources().getColor(R.color.top));
						bt2.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt3.setTextColor(mContext.getResources().getColor(R.color.hui));
						bt1.setTextColor(mContext.getResources().getColor(R.color.hui));
					}
				});

				bt_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only when the text is empty and no preset is picked does the popup stay
						// open with a toast. A typed amount wins over a preset: with type 3 and
						// "50" typed, getpay receives "50". With the text empty and type 2, getpay
						// receives "5".
						if (et_num.getText().toString().isEmpty()
								&& type == 0) {
							showToask("请选选择捐赠金额！");
						} else {
							if (!et_num.getText().toString().isEmpty()) {
								getpay(et_num.getText().toString(),
										gy.getActivity_id());
							} else {
								if (type == 1) {
									getpay("1",
											gy.getActivity_id());
								} else if (type == 2) {
									getpay("5",
											gy.getActivity_id());
								} else if (type == 3) {
									getpay("10",
											gy.getActivity_id());
								} else if (type == 4) {
									getpay("20",
											gy.getActivity_id());
								}
							}
							// getpay only starts an asynchronous request, so the popup closes
							// before the server replies.
							popupWindow.dismiss();
						}
					}

					private void startActivityForResult(Intent in, int i) {
						mContext.startActivity(in);

					}

				});
				bt_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}

					private void startActivityForResult(Intent in, int i) {
						mContext.startActivity(in);

					}
				});

				// PopupWindow needs a background drawable for outside touches and the back key to
				// dismiss it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				// The content is match-parent in both directions, so the zero offsets make it
				// cover the window whatever the gravity.
				popupWindow.showAtLocation(bt_no, Gravity.BOTTOM | Gravity.RIGHT,
						0, 0);
			}
			}

		});

		ll_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(mContext, GongYiInFoActivity.class);
				in.putExtra("id", gy.getActivity_id());
				startActivityForResult(in, 0);

			}

			private void startActivityForResult(Intent in, int i) {
				mContext.startActivity(in);

			}

		});
		tv_title.setText(gy.getTitle());
		tv_con.setText(gy.getDescribe());
		// For present_count 12 and amount 300 the label reads that 12 people joined and 300 yuan
		// were donated in total.
		tv_num.setText("已有" + gy.getPresent_count() + "人参与," + "共捐赠"
				+ gy.getAmount() + "元");
		// The cover path is relative and is appended to the fixed server base address.
		Picasso.with(mContext)
				.load("http://gov-portal.example:7080" + gy.getCover_path())
				.into(iv_icon);
		return convertView;
	}

	/**
	 * Scales by screen density and adds 0.5 so the cast rounds: 35dp at density 1.5 gives 52.5 +
	 * 0.5 = 53 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private Dialog mDialog;

	/**
	 * Posts an order for the donation. num goes unchanged into total_fee and id into activity_id.
	 * The token is md5 of the salt joined to the millisecond timestamp, which is also sent, and
	 * user_token and uid come from saved preferences.
	 */
	private void getpay(final String num, String id) {

		String timestamp = new Date().getTime() + "";

		// request token: MD5 of the salt followed by the timestamp
		String string = "YOUR_API_SALT";
		String token = md5(string + timestamp);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", timestamp);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",
				new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("pay", "Wxpay");
		params.addBodyParameter("type", "1");
		params.addBodyParameter("trade_type", "APP");
		params.addBodyParameter("total_fee", num);
		params.addBodyParameter("activity_id", id);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST,
				"http://gov-portal.example:7080/member_order/createorder?",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The dialog shown here is dismissed in both onSuccess and onFailure.
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("list", responseInfo.result);
						dissRoundProcessDialog();

						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Only code 1000 leads to payment; any other code ends after the
							// dialog closes, with no message.
							if (base.getCode() == 1000) {
								Log.e("list", base.getData());
								// data holds a second JSON string carrying the order fields that
								// the WeChat client needs.
								ZhiFujuan zf = JSON
										.parseObject(base.getData(),
												ZhiFujuan.class);
								PayReq request = new PayReq();
								request.appId = APP_ID;
								request.partnerId = zf.getMch_id();
								request.prepayId = zf.getPrepay_id();
								// The package value is the fixed string the WeChat app-payment
								// request expects, while the signature comes from the server.
								request.packageValue = "Sign=WXPay";
								request.nonceStr = zf.getNonce_str();
								request.timeStamp = zf.getTimestamp();
								request.sign = zf.getSign();
								msgApi.sendReq(request);

							}

						} catch (Exception e) {
							Log.e("list", "parse order failed", e);
							showToask("支付失败，请稍后重试！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						Log.e("login", msg);
					}
				});

	}

	public void showToask(String meString) {
		Toast.makeText(mContext, meString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns a seconds-since-epoch string into "yyyy-MM-dd HH:mm" in the device's default time zone
	 * by multiplying by 1000. An empty string is returned as it is, and a non-numeric string
	 * throws NumberFormatException from Long.valueOf.
	 */
	public String getStrTime(String cc_time) {

		if (cc_time.equals("")) {
			cc_time = "";
		} else {
			String re_StrTime = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long loc_time = Long.valueOf(cc_time);
			Long cc_time1 = loc_time * 1000;
			re_StrTime = sdf.format(new Date(cc_time1));
			// 返回String字符串
			cc_time = re_StrTime;
			return cc_time;
		}
		return cc_time;
	}

	/**
	 * Returns the digest as 32 lowercase hex characters. Bytes below 0x10 get a leading zero, so
	 * 0x0A becomes "0a" and every byte takes two characters.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	public void showRoundProcessDialog(Context mContext) {
		// Swallows the HOME and SEARCH keys while the dialog is up; other keys, back included,
		// pass through.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};

		// A new dialog is made on each call and replaces the reference that dissRoundProcessDialog
		// dismisses.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The check lets this run before any dialog has been shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Offers one choice. Picking it opens the login screen and finishes the home and list
	 * activities through their static references. Only gongyisou is null-checked, since that
	 * search screen may not be open.
	 */
	public void showPicturePicker(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你现在还是游客身份，请先登录");
		String[] arth = { "确定，去登录" };
		builder.setItems(arth, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case 0:

					Intent in = new Intent(context, ShiMinLoginActivity.class);
					context.startActivity(in);
					HomeActivityTwo.home.finish();
					ChengShiGongYiActivity.gongyi.finish();
					if (ChengShiGongYiSouActivity.gongyisou != null) {
						ChengShiGongYiSouActivity.gongyisou.finish();
					}
					break;

				}
			}
		});
		builder.create().show();
	}
	/**
	 * Sets height and width to the same value, making the view square.
	 */
	private void setwidth(ImageView view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

}
