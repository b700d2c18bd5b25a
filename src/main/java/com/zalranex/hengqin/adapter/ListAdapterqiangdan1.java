/*
 * Binds a list of case records to rows that show category, time, description, address, a status
 * label, the distance from a set position and a cover image. The constructor flattens the child
 * categories stored as JSON in shared preferences into one lookup list, which getView searches by
 * category id. Rows with status "4" get a take-order button that sends a signed GET request; on
 * code 1000 a full-screen popup appears, and every choice in it removes that case from the list.
 * Call set before rows are drawn, or distances are measured from 0,0.
 */
package com.zalranex.hengqin.adapter;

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
import com.zalranex.hengqin.activity.AnJianInfoActivity;
import com.zalranex.hengqin.activity.AnJianLiuLangActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListAdapterqiangdan1 extends BaseAdapter {
	/**
	 * The caller's own list is held, so the removals made by the popup handlers also change the
	 * caller's list.
	 */
	private List<AnJianInFo> pics;
	private Context mContext;
	private Dialog mDialog;
	private Intent mIntent;
	/**
	 * Screen size in pixels, read once in the constructor.
	 */
	int width, height;

	public ListAdapterqiangdan1(List<AnJianInFo> pics, Context context) {
		mContext = context;
		this.pics = pics;

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		// The field initializers have already created listfl and listlingshi here. Each top-level
		// category's child string is itself a JSON array, and it is parsed only when it is longer
		// than 10 characters, so short values such as "[]" are skipped.
		listfl.addAll(JSON.parseArray(new SharePreferenceUtil(mContext)
				.getLongi(), FenLei.class));
		listlingshi.clear();
		for (int i = 0; i < listfl.size(); i++) {
			if (listfl.get(i).getChild() != null) {
				if (listfl.get(i).getChild().length() > 10) {
					listlingshi.addAll(JSON.parseArray(listfl.get(i)
							.getChild(), FenLei.class));
				}
			}
		}
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * listfl holds the top-level categories; listlingshi holds all their children flattened, and
	 * only listlingshi is used to label rows.
	 */
	List<FenLei> listfl = new ArrayList<FenLei>();
	List<FenLei> listlingshi = new ArrayList<FenLei>();
	/**
	 * Decimal coordinate strings that getView parses for every row.
	 */
	String lat = "0", lon = "0";

	public void set(String lats, String lons) {
		lat = lats;
		lon = lons;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every view below must be reset for the new item.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.anjian_item, null);

		}

		final AnJianInFo aj = pics.get(position);
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);

		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_con = (TextView) convertView.findViewById(R.id.tv_con);

		TextView tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
		TextView tv_zhuangtai = (TextView) convertView
				.findViewById(R.id.tv_zhuangtai);
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

		Button bt_qd = (Button) convertView.findViewById(R.id.bt_qd);
		LinearLayout ll_all = (LinearLayout) convertView
				.findViewById(R.id.ll_all);

		TextView tv_juli = (TextView) convertView.findViewById(R.id.tv_juli);

		tv_juli.setVisibility(View.VISIBLE);
		// gps2m returns metres, so dividing by 1000 gives km, shown with one decimal; for example,
		// 2345.6 m becomes 2.3456 and then "2.3".
		DecimalFormat df = new DecimalFormat("######0.0");
		double mLat1 = Double.parseDouble(lat);
		double mLon1 = Double.parseDouble(lon);
		double mLat2 = Double.parseDouble(aj.getLatitude());
		double mLon2 = Double.parseDouble(aj.getLongitude());
		tv_juli.setText("约"
				+ df.format(gps2m(mLat1, mLon1, mLat2, mLon2) / 1000) + "km");

		tv_time.setText(getStrTime(aj.getAdd_time()));
		tv_con.setText("案情：" + aj.getComment());
		if (aj.getAddress() != null) {
			// Any address that contains the substring "null" is shown as unavailable.
			if (isnull(aj.getAddress())) {
				tv_addr.setText("地址：" + "暂无");
			} else {
				tv_addr.setText("地址：" + aj.getAddress());
			}
		} else {
			tv_addr.setText("地址：" + "暂无");
		}

		// Each status code from "0" to "10" gets its own label.
		if (aj.getStatus().equals("0")) {
			tv_zhuangtai.setText("待审核");
		} else if (aj.getStatus().equals("1")) {
			tv_zhuangtai.setText("审核未通过");
		} else if (aj.getStatus().equals("2")) {
			tv_zhuangtai.setText("审核通过");
		} else if (aj.getStatus().equals("3")) {
			tv_zhuangtai.setText("已指派");
		} else if (aj.getStatus().equals("4")) {
			tv_zhuangtai.setText("新发布");
		} else if (aj.getStatus().equals("5")) {
			tv_zhuangtai.setText("接单成功");
		} else if (aj.getStatus().equals("6")) {
			tv_zhuangtai.setText("继续上报");
		} else if (aj.getStatus().equals("7")) {
			tv_zhuangtai.setText("已处理");
		} else if (aj.getStatus().equals("8")) {
			tv_zhuangtai.setText("结案");
		} else if (aj.getStatus().equals("9")) {
			tv_zhuangtai.setText("关闭案件");
		} else if (aj.getStatus().equals("10")) {
			tv_zhuangtai.setText("已回复");
		}

		// Only newly published cases ("4") can be taken; INVISIBLE keeps the button's space in the
		// layout.
		if (aj.getStatus().equals("4")) {
			bt_qd.setVisibility(View.VISIBLE);
			bt_qd.setText("接单");
		} else {
			bt_qd.setVisibility(View.INVISIBLE);
		}

		bt_qd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The same millisecond timestamp goes into both the token and the query, so the
				// receiver can compute the same hash.
				final long datei = new Date().getTime();
				String stringdata = datei + "";
				String token = "API_SECRET_PLACEHOLDER"
						+ stringdata;
				// The token is the lowercase hex MD5 of the fixed prefix followed by the
				// timestamp.
				token = md5(token);
				RequestParams params = new RequestParams();
				HttpUtils http = new HttpUtils();
				// The query also carries the login token and uid from shared preferences, plus
				// this case's id.
				String uri = "http://cases.example:7080/Case/grab"
						+ "?token=" + token + "&timestamp=" + datei
						+ "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid="
						+ new SharePreferenceUtil(mContext).getUid()
						+ "&case_id=" + aj.getId();
				http.send(HttpRequest.HttpMethod.GET, uri, params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								Log.e("qiangdan", info.result);
								RetBase base;

								try {
									base = JSON.parseObject(info.result,
											RetBase.class);
									// Only code 1000 counts as a successful take; any other code
									// shows the server's message.
									if (base.getCode() == 1000) {
										View contentView = LayoutInflater
												.from(mContext).inflate(
														R.layout.pop_item1,
														null);
										// 声明一个弹出框
										final PopupWindow popupWindow = new PopupWindow(
												contentView,
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT, true);
										ImageView iv_off = (ImageView) contentView
												.findViewById(R.id.iv_off);
										Button bt_yes = (Button) contentView
												.findViewById(R.id.bt_yes);
										Button bt_no = (Button) contentView
												.findViewById(R.id.bt_no);
										iv_off.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Each of the three popup actions drops the taken
												// case and redraws the list before it dismisses the
												// popup.
												pics.remove(aj);
												notifyDataSetChanged();
												popupWindow.dismiss();
											}
										});
										bt_no.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												pics.remove(aj);
												notifyDataSetChanged();
												popupWindow.dismiss();
											}
										});
										bt_yes.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												pics.remove(aj);
												notifyDataSetChanged();
												popupWindow.dismiss();
												// The confirm action also opens the next screen
												// after the row is removed.
												Intent in = new Intent(
														mContext,
														AnJianLiuLangActivity.class);
												mContext.startActivity(in);
											}
										});

										// 设置弹出窗口的背景
										popupWindow.setBackgroundDrawable(new BitmapDrawable());
										// 设置弹出框的焦点
										popupWindow.setFocusable(true);
										// 设置可以用外部点去销毁
										popupWindow.setOutsideTouchable(true);
										// 设置窗口弹出方式
										popupWindow.showAtLocation(v,
												Gravity.RIGHT
														| Gravity.BOTTOM, 0, 0);

									} else {
										Toast toast = Toast.makeText(mContext,
												base.getMsg(),
												Toast.LENGTH_SHORT);
										toast.show();
									}
								} catch (Exception e) {
									// Any exception thrown while parsing the response or building
									// the popup ends here as a generic failure toast.
									Log.e("qiangdan", "grab response error", e);
									Toast.makeText(mContext, "接单失败",
											Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(mContext, "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}
						});

			}
		});

		ll_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen gets the case id and a fixed type of "7".
				Intent in = new Intent(mContext, AnJianInfoActivity.class);
				in.putExtra("id", aj.getId());
				in.putExtra("type", "7");
				mContext.startActivity(in);

			}
		});

		// The label is cleared first because the row may be recycled; if several categories share
		// the id, the last match wins.
		tv_type.setText("");
		for (int i = 0; i < listlingshi.size(); i++) {
			if (aj.getCategory_id().equals(listlingshi.get(i).getId())) {
				tv_type.setText("分类：" + listlingshi.get(i).getTitle());
			}
		}
		// The first cover path is appended to the server base; without one, any pending load is
		// cancelled so an earlier row's image cannot arrive late into this view.
		if (aj.getCover_path() != null && aj.getCover_path().length > 0) {
			Picasso.with(mContext)
					.load("http://cases.example:7080"
							+ aj.getCover_path()[0]).into(iv_img);
		} else {
			Picasso.with(mContext).cancelRequest(iv_img);
			iv_img.setImageDrawable(null);
		}

		return convertView;

	}

	/**
	 * Adding 0.5 rounds positive results to the nearest pixel; for example, 10 dp at density 2.0
	 * gives 20.5, which becomes 20.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * The Earth's equatorial radius in metres, which gps2m uses to turn an angle into metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;

	/**
	 * 利用坐标点计算两个经纬度之间的近似距离
	 */

	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		// Haversine formula: a and b are the differences in latitude and longitude in radians, and
		// s is first the central angle, then metres, rounded to four decimal places.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;

	}

	/**
	 * The input is Unix time in seconds as a string; an empty string gives "", and any non-numeric
	 * text makes Long.valueOf throw.
	 */
	public String getStrTime(String time) {
		String re_StrTime = "";

		if (time.equals("")) {
			return re_StrTime;

		}

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");

		long loc_time = Long.valueOf(time);
		// Multiplying by 1000 turns seconds into the milliseconds that Date expects; the formatter
		// uses the device's default time zone.
		re_StrTime = sdf.format(new Date(loc_time * 1000));
		return re_StrTime;
	}

	/**
	 * Hashes the UTF-8 bytes and returns 32 lowercase hex characters.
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
			// Masking with 0xFF treats the byte as unsigned, and a leading zero keeps two digits
			// per byte; for example, 0x0A becomes "0a", not "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	public void showRoundProcessDialog(Context mContext) {
		// Swallows HOME and SEARCH while the dialog is showing; other keys are left to the default
		// handling.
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

		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();

		// The layout is applied after show(), on the dialog that is already visible.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check allows dismissing before any dialog has been shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private boolean isnull(String str) {
		boolean isnu = false;
		if (str.indexOf("null") != -1) {
			isnu = true;
		}
		return isnu;

	}

	/**
	 * Sets both sides of the view to the given value, so the view becomes a square.
	 */
	private void setwidth(ImageView view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();

		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

}
