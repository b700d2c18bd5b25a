/*
 * Binds a list of case records to rows showing time, description, address, status label, category
 * and cover image, and routes taps to a handling or detail screen. The constructor reads the
 * category tree once from shared preferences and flattens its subcategories into listlingshi,
 * which getView searches for each row's category name. settype switches between a mode with an
 * action button and one without, and also changes the type extra sent to the detail screen.
 * Helpers for a loading dialog, time formatting and MD5 hashing sit alongside.
 */
package com.zalranex.hengqin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.hengqin.activity.AnJianInfoActivity1;
import com.zalranex.hengqin.activity.ChuLiActivity;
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

public class ListAdapterAnJianliulan extends BaseAdapter {

	private Intent mIntent;
	private Context mContext;
	
	private List<AnJianInFo> pics;

	/**
	 * 1 shows the per-row action button; any other value hides it.
	 */
	int type = 1;
	int width,height;

	List<FenLei> listfl = new ArrayList<FenLei>();
	List<FenLei> listlingshi = new ArrayList<FenLei>();
	
	private Dialog mDialog;
	 

	public ListAdapterAnJianliulan(List<AnJianInFo> mPics, Context context) {
		mContext = context;
		pics=mPics;
		
		 //获取当前屏幕的大小  
        int width = context.getResources().getDisplayMetrics().widthPixels;  
        int height = context.getResources().getDisplayMetrics().heightPixels;  
        this.width=width;
        this.height=height;

		
		SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(mContext);
		// Top-level categories come from one JSON array string; their children are stored as
		// nested JSON strings.
		listfl.addAll(JSON.parseArray(sharePreferenceUtil.getLongi(),FenLei.class));
		listlingshi.clear();
		for (int i = 0; i < listfl.size(); i++) {
			if (listfl.get(i).getChild()!=null) {
				// Child strings of 10 characters or fewer are skipped; only longer ones are parsed
				// into the flattened list.
				if (listfl.get(i).getChild().length()>10) {
					listlingshi.addAll(JSON.parseArray(listfl.get(i).getChild(),FenLei.class));
				}
			}
		}
	}
	
	/**
	 * Rows read type only in getView, so set it before the list is drawn or call
	 * notifyDataSetChanged afterwards.
	 */
	public void settype(int t)
	{
		type=t;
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

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// A recycled row keeps its old content, so each view below is set again on every call.
		if (convertView==null) {
	        convertView=View.inflate(mContext, R.layout.anjian_item, null);
		}
	        
	    final  AnJianInFo aj = pics.get(position);

	    TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
	    TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
	    TextView tv_con = (TextView) convertView.findViewById(R.id.tv_con);
	    TextView tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
	    TextView tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
	    ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

	    Button bt_qd = (Button) convertView.findViewById(R.id.bt_qd);
	    LinearLayout ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);

		
		tv_time.setText(getStrTime(aj.getAdd_time()));

		tv_con.setText("案情："+aj.getComment());

		// A null address, or one containing the text null anywhere, is shown as none.
		if (aj.getAddress()!=null) {
			if (isnull(aj.getAddress())) {
				tv_addr.setText("地址：暂无");
			}else {
				tv_addr.setText("地址："+aj.getAddress());
			}
		}else {
			tv_addr.setText("地址：暂无");
		}
		
		
		// Status codes "0" to "10" map to labels; any other value leaves the label unchanged.
		if (aj.getStatus().equals("0")) {
			tv_zhuangtai.setText("待审核");
		}else if (aj.getStatus().equals("1")) {
			tv_zhuangtai.setText("审核未通过");
		}else if (aj.getStatus().equals("2")) {
			tv_zhuangtai.setText("审核通过");
		}else if (aj.getStatus().equals("3")) {
			tv_zhuangtai.setText("已指派");
		}else if (aj.getStatus().equals("4")) {
			tv_zhuangtai.setText("新发布");
		}else if (aj.getStatus().equals("5")) {
			tv_zhuangtai.setText("接单成功");
		}else if (aj.getStatus().equals("6")) {
			tv_zhuangtai.setText("继续上报");
		}else if (aj.getStatus().equals("7")) {
			tv_zhuangtai.setText("已处理");
		}else if (aj.getStatus().equals("8")) {
			tv_zhuangtai.setText("结案");
		}else if (aj.getStatus().equals("9")) {
			tv_zhuangtai.setText("关闭案件");
		}else if (aj.getStatus().equals("10")) {
			tv_zhuangtai.setText("已回复");
		}
		
		// In type 1, only status "5" gets the active 处理 button; every other status shows 已处理 with
		// the inactive background.
		if (type == 1) {
			if (aj.getStatus().equals("5")) {
				bt_qd.setVisibility(View.VISIBLE);
				bt_qd.setText("处理");
				bt_qd.setBackgroundResource(R.drawable.bt_qd_yes);
			}else{
				bt_qd.setVisibility(View.VISIBLE);
				bt_qd.setText("已处理");
				bt_qd.setBackgroundResource(R.drawable.bt_qd_no);
			}
		} else {
			bt_qd.setVisibility(View.INVISIBLE);
		}

		bt_qd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps on the button do nothing unless the case is still at status "5".
				if (aj.getStatus().equals("5")) {
					Intent in = new Intent(mContext,ChuLiActivity.class);
					in.putExtra("id", aj.getId());
					startActivityForResult(in, 0);
				}
			}

			// An adapter gets no results back, so the activity is just started
			private void startActivityForResult(Intent intent, int requestCode) {
				mContext.startActivity(intent);
			}
		});

		ll_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent in = new Intent(mContext,AnJianInfoActivity1.class);
				in.putExtra("id", aj.getId());
				// Example: in type 1 a case with status "5" opens the detail screen with type "3",
				// while status "7" sends "1".
				if (type==1) {
					if (aj.getStatus().equals("5")) {
						in.putExtra("type", "3");
					}else{
						in.putExtra("type", type+"");
					}
				}else {
					in.putExtra("type", type+"");
				}
				startActivityForResult(in, 0);
			}

			// An adapter gets no results back, so the activity is just started
			private void startActivityForResult(Intent intent, int requestCode) {
				mContext.startActivity(intent);
			}
		});
		
		// All subcategories are scanned, so if ids repeat the last match wins; if none matches,
		// the label is left empty.
		tv_type.setText("");
		for (int i = 0; i < listlingshi.size(); i++) {
			if (aj.getCategory_id().equals(listlingshi.get(i).getId())) {
				tv_type.setText("分类："+listlingshi.get(i).getTitle());
			}
		}
		
		// Only the first cover path is loaded; without one the image is cleared.
		if (aj.getCover_path()!=null && aj.getCover_path().length>0) {
			Picasso.with(mContext).load("http://cases.example:7080"+aj.getCover_path()[0]).into(iv_img);
		}else {
			// Cancelling matters for recycled rows, so an earlier load cannot finish into this
			// image after it is cleared.
			Picasso.with(mContext).cancelRequest(iv_img);
			iv_img.setImageDrawable(null);
		}
		
		return convertView;
	}

	/**
	 * Rounds to nearest: 10 dp at density 1.5 gives 10*1.5+0.5 = 15.5, truncated to 15 px.
	 */
	public static int dip2px(Context context, float dipValue) { 
	    final float scale = context.getResources().getDisplayMetrics().density; 
	    return (int) (dipValue * scale + 0.5f); 
	} 
	 
	public String getStrTime(String time) 
	{ 
	    String re_StrTime = null; 
	    // An empty string gives empty text; otherwise the value must be a whole number of seconds,
	    // multiplied by 1000 for Date's milliseconds, so "60" becomes 60000 ms.
	    if (time.equals("")) {
	    	re_StrTime="";
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    long  loc_time = Long.valueOf(time); 
		    re_StrTime = sdf.format(new Date(loc_time*1000)); 
		}
	    return   re_StrTime; 
	 }

	
	/**
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters.
	 */
	public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
 
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 need a leading zero: 0x0A becomes "0a" rather than "a", keeping two
            // characters per byte.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
	}
	
	/**
	 * The dialog is kept in mDialog so dissRoundProcessDialog can close it; Home and Search keys
	 * are consumed while it shows, and other keys get their normal handling.
	 */
	public  void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		mDialog = new Dialog(mContext,R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);

	}

	public  void dissRoundProcessDialog() {
		// Does nothing if no dialog has been shown yet.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * True when the text contains null anywhere, not only when it equals it.
	 */
	private boolean isnull(String str){
		boolean isnu = false;
		if (str.indexOf("null")!=-1) {
			isnu = true;
		}
		return isnu;
	}
	
	/**
	 * Sets both height and width to the given value, making the view square.
	 */
	private void setwidth(ImageView view,int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height=width;
		laParams.width=width;
		view.setLayoutParams(laParams);
	}
}
