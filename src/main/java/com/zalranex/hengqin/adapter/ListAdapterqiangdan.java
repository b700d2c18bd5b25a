/*
 * Binds a list of AnJianInFo cases to rows and looks up each case's category title from a category
 * tree stored as JSON. The constructor parses that tree once and flattens the children of every
 * top-level category into listlingshi, which getView searches by category id. getView fills in
 * time, description, address, and status text and colour, loads the first cover image with
 * Picasso, and shows the action button only for status "4". Both that button and the whole row
 * open AnJianInfoActivity with the case id. set stores coordinate strings, and gps2m computes a
 * great-circle distance in metres.
 */
package com.zalranex.hengqin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.hengqin.activity.AnJianInfoActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListAdapterqiangdan extends BaseAdapter {
	/**
	 * Top-level categories, exactly as parsed from the stored JSON.
	 */
	List<FenLei> listfl = new ArrayList<FenLei>();
	/**
	 * Flat list of child categories, used only to look up category titles.
	 */
	List<FenLei> listlingshi = new ArrayList<FenLei>();
	private List<AnJianInFo> pics;
	/**
	 * Coordinates stay "0" until set replaces them; they are kept as strings without parsing.
	 */
	String lat = "0";
	String lon = "0";
	int width;
	int height;
	private Dialog mDialog;
	private Context mContext;
	private Intent mIntent;
	/**
	 * Earth radius in metres, which makes gps2m return metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;

	public ListAdapterqiangdan(List<AnJianInFo> pics, Context context) {
		mContext = context;
		this.pics = pics;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		// The tree is read only here, so categories stored after construction are not seen by this
		// adapter.
		listfl.addAll(JSON.parseArray(
				new SharePreferenceUtil(mContext).getLongi(), FenLei.class));

		listlingshi.clear();

		for (int c = 0; c < listfl.size(); c++) {
			// Only child strings longer than 10 characters are parsed, so short values such as an
			// empty array "[]" are skipped.
			if ((listfl.get(c).getChild() != null)
					&& (listfl.get(c).getChild().length() > 10)) {
				// Only one level is flattened; children of these children are not added.
				listlingshi.addAll(JSON.parseArray(listfl.get(c).getChild(),
						FenLei.class));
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

	public void set(String lats, String lons) {
		lat = lats;
		lon = lons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.anjian_item_qiangdan_nui, null);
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
		RelativeLayout rl_ddd = (RelativeLayout) convertView
				.findViewById(R.id.rl_ddd);

		tv_time.setText(getStrTime(aj.getAdd_time()));
		tv_con.setText("案情：" + aj.getComment());
		// An address counts as missing when it is null or contains "null", and the "none"
		// placeholder is shown instead.
		if (aj.getAddress() != null) {
			if (isnull(aj.getAddress())) {
				tv_addr.setText("地址：暂无");
			} else {
				tv_addr.setText("地址：" + aj.getAddress());
			}
		} else {
			tv_addr.setText("地址：暂无");
		}

		// Status codes "0" to "10" each map to their own label.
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
			tv_zhuangtai.setText("处理中");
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
		// The background is chosen separately from the label: codes 2, 4 and 7 each have a
		// drawable, 8 and 9 share one, and every other code uses anjian_type5.
		if (aj.getStatus().equals("2")) {
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type2);
		} else if (aj.getStatus().equals("4")) {
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type1);
		} else if (aj.getStatus().equals("7")) {
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type3);
		} else if (aj.getStatus().equals("8") || aj.getStatus().equals("9")) {
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type4);
		} else {
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type5);
		}
		// INVISIBLE keeps the space of the hidden views, so row height does not depend on status.
		if (aj.getStatus().equals("4")) {
			bt_qd.setVisibility(View.VISIBLE);
			rl_ddd.setVisibility(View.VISIBLE);
		} else {
			bt_qd.setVisibility(View.INVISIBLE);
			rl_ddd.setVisibility(View.INVISIBLE);
		}
		// Listeners are set on every bind, so a recycled row captures the current case through the
		// final local aj.
		bt_qd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent in = new Intent(mContext, AnJianInfoActivity.class);
				in.putExtra("id", aj.getId());
				in.putExtra("type", "7");
				startActivityForResult(in, 0);
			}

			// An adapter has no activity to receive results, so this just starts it
			private void startActivityForResult(Intent intent, int requestCode) {
				mContext.startActivity(intent);
			}
		});
		// The whole row opens the same screen with the same extras as the button.
		ll_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent in = new Intent(mContext, AnJianInfoActivity.class);
				in.putExtra("id", aj.getId());
				in.putExtra("type", "7");
				startActivityForResult(in, 0);
			}

			// An adapter has no activity to receive results, so this just starts it
			private void startActivityForResult(Intent intent, int requestCode) {
				mContext.startActivity(intent);
			}
		});

		// There is no break, so if several children share an id, the last one wins. With no match,
		// tv_type stays empty.
		tv_type.setText("");
		for (int i = 0; i < listlingshi.size(); i++) {
			if (aj.getCategory_id().equals(listlingshi.get(i).getId())) {
				tv_type.setText("分类：" + listlingshi.get(i).getTitle());
			}
		}

		// Only the first cover path is loaded; without one the image is cleared.
		if (aj.getCover_path() != null && aj.getCover_path().length > 0) {
			Picasso.with(mContext)
					.load("http://images.example:7080"
							+ aj.getCover_path()[0]).into(iv_img);
		} else {
			// Cancelling stops a load still pending from the row's previous binding from filling
			// the image after it is cleared.
			Picasso.with(mContext).cancelRequest(iv_img);
			iv_img.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		// Haversine formula: latitudes are converted to radians, and a and b are the latitude and
		// longitude differences. For (0,0) to (0,1), b is 0.0174533 rad, s equals b, and the
		// result is about 111319.49 m.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);

		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));

		s = s * EARTH_RADIUS;

		// Multiplying by 10000, rounding and dividing by the double 10000.0 keeps four decimal
		// places.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	public String getStrTime(String time) {
		String re_StrTime = "";
		// Same conversion as elsewhere: seconds since the epoch, formatted in the default time
		// zone, so "0" gives the epoch start in local time.
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long lcc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		}
		return re_StrTime;
	}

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
			// Pads bytes below 0x10 with a leading zero, so each byte always gives two hex
			// characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// HOME and SEARCH are consumed; other keys reach the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		};
		// Replaces any earlier dialog reference, so only the latest one can be dismissed.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void setwidth(ImageView view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

	private boolean isnull(String text) {
		// The search is case-sensitive and matches anywhere in the text, e.g. "null" matches and
		// "NULL" does not; text must be non-null, which the caller checks first.
		boolean isnu = false;
		if (text.indexOf("null") != -1) {
			isnu = true;
		} else {
			isnu = false;
		}
		return isnu;
	}

}
