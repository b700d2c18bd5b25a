/*
 * Binds a list of ShouZhiMingXi entries to rows inflated from qianbao_item, and switches between
 * two display modes set through settype. In the default mode 1, a row shows the score with a
 * one-character prefix, the comment and a preformatted time. In any other mode, a row shows the
 * score, a timestamp converted by getStrTime, a label for the pay channel, and a review status
 * with the refusal reason. The mode is read on every getView call, so a change applies to rows
 * bound after it. A loading dialog can be shown and dismissed through the shared mDialog field.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.ShouZhiMingXi;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdapterqianbao extends BaseAdapter {
	private List<ShouZhiMingXi> pics;
	/**
	 * Screen size in pixels, captured once at construction.
	 */
	int width;
	int height;
	private Dialog mDialog;
	private int type = 1;
	private Context mContext;
	private Intent mIntent;

	public ListAdapterqianbao(List<ShouZhiMingXi> pics, Context context) {
		mContext = context;
		// The caller's list is kept by reference, so changes to it show up on the next refresh.
		this.pics = pics;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem or getItemId; callers read the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void settype(int tt) {
		type = tt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; both branches below set all five text views, so no text
		// carries over from an earlier binding.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.qianbao_item, null);
		}

		ShouZhiMingXi mx = pics.get(position);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_con = (TextView) convertView.findViewById(R.id.tv_con);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
		TextView tv_yy = (TextView) convertView.findViewById(R.id.tv_yy);

		if (type == 1) {
			if (mx.getType_text() != null) {
				// Prefixes the score with the first character of the type text, e.g. type text
				// "AB" with score 10 gives "A10".
				tv_title.setText(mx.getType_text().substring(0, 1)
						+ mx.getScore());
			} else {
				tv_title.setText(mx.getScore());
			}
			tv_con.setText(mx.getComment());
			tv_time.setText(mx.getFormat_time());
			tv_zt.setText("");
			tv_yy.setText("");
		} else {
			tv_title.setText(mx.getScore());
			tv_time.setText(getStrTime(mx.getAdd_time()));
			// Each known pay code maps to a fixed label; any other code falls back to the last
			// label.
			if (mx.getPay().equals("wx_pay")) {
				tv_con.setText("微信");
			} else if (mx.getPay().equals("qq_pay")) {
				tv_con.setText("财付通");
			} else if (mx.getPay().equals("ali_pay")) {
				tv_con.setText("支付宝");
			} else {
				tv_con.setText("银联");
			}
			// "0" shows awaiting review and "1" shows withdrawal succeeded. Any other value shows
			// withdrawal failed and puts the refusal reason in tv_yy.
			if (mx.getIs_pass().equals("0")) {
   			    tv_zt.setText("等待审核");
				tv_yy.setText("");
			} else if (mx.getIs_pass().equals("1")) {
   			    tv_zt.setText("提现成功");
				tv_yy.setText("");
			} else {
   				tv_zt.setText("提现失败");
				tv_yy.setText(mx.getRefuse());
			}
		}

		return convertView;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest, e.g. 11dp at density 1.5 gives 16.5 +
		// 0.5 = 17px.
		return (int) (dipValue * scale + 0.5f);
	}

	public String getStrTime(String time) {
		String re_StrTime = "";
		// An empty string yields an empty string. Otherwise the value is read as seconds since the
		// epoch, scaled to milliseconds for Date, and formatted in the default time zone. A
		// non-numeric value makes Long.valueOf throw NumberFormatException.
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 例如：cc_time=1291778220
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
			// toHexString drops leading zeros, so bytes below 0x10 are padded, e.g. 0x0a becomes
			// "0a"; a 16-byte digest gives 32 lowercase hex characters.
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
				// Consuming HOME and SEARCH stops the dialog from handling them; every other key
				// gets default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		};
		// Each call replaces mDialog, so only the most recently shown dialog can be dismissed
		// through dissRoundProcessDialog.
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check lets dismissal be called before any dialog was shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void setwidth(ImageView view, int width) {
		// Sets width and height to the same value, making the view square; the view must already
		// have layout params.
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}
}
