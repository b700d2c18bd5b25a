/*
 * Builds a case card from a case object read from the fragment's arguments and a category tree
 * kept in shared preferences. The card shows the matching child category title, a label for the
 * status code, the address or a placeholder, the formatted add time and the first cover image.
 * Tapping the card opens the case detail. The grab button opens QiangDanActivity only when
 * getIsBaocun returns at least two characters; otherwise it shows a login prompt.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.hengqin.activity.AnJianInfoActivity;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.QiangDanActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Card for a single case. The case object passed to the constructor is kept in the arguments as
 * JSON and read back when the view is made, so it is restored if the system recreates the fragment.
 */
public class AnJianFrament extends Fragment {
	private Activity activity;
	private RelativeLayout ll_zuixin;
	private ImageView iv_icon;
	private Button bt_qd;
	private TextView tv_t1,tv_t2,tv_t3,tv_t4,tv_t5;
	/**
	 * Child categories from every top-level entry, gathered into one list and searched by id to
	 * find this case's category title.
	 */
	List<FenLei> listlingshi=new ArrayList<FenLei>();
	List<FenLei> listfl=new ArrayList<FenLei>();
	private AnJianInFo aj;
	public AnJianFrament(){
	}
	public AnJianFrament(AnJianInFo aj){
		Bundle args=new Bundle();
		args.putString("aj", JSON.toJSONString(aj));
		setArguments(args);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for initview, which runs later in onCreateView and uses it for preferences,
		// intents, dialogs and Picasso. onAttach must therefore run first.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View server_view = inflater.inflate(R.layout.activity_anjian, null);
		// Parsed before initview, because initview reads every card field from aj.
		aj=JSON.parseObject(getArguments().getString("aj"), AnJianInFo.class);
		initview(server_view);
	return server_view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initview(View server_view) {

		// A missing or malformed category string throws inside this try and is ignored. The card
		// is still built, just without a category title.
		try {
			listfl.addAll(JSON.parseArray(new SharePreferenceUtil(activity).getLongi(), FenLei.class));
			listlingshi.clear();
			for (int i = 0; i < listfl.size(); i++) {
				// Only child strings longer than 10 characters are parsed, so short values such as
				// an empty "[]" are skipped.
				if (listfl.get(i).getChild()!=null&&listfl.get(i).getChild().length()>10) {
					listlingshi.addAll(JSON.parseArray(listfl.get(i).getChild(), FenLei.class));
				}
			}
		} catch (Exception e) {
		}
		
		ll_zuixin = (RelativeLayout) server_view.findViewById(R.id.ll_zuixin);
		iv_icon=(ImageView) server_view.findViewById(R.id.iv_icon);
		bt_qd=(Button) server_view.findViewById(R.id.bt_qd);
		tv_t1=(TextView) server_view.findViewById(R.id.tv_t1);
		tv_t2=(TextView) server_view.findViewById(R.id.tv_t2);
		tv_t3=(TextView) server_view.findViewById(R.id.tv_t3);
		tv_t4=(TextView) server_view.findViewById(R.id.tv_t4);
		tv_t5=(TextView) server_view.findViewById(R.id.tv_t5);
		
		bt_qd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new SharePreferenceUtil(activity).getIsBaocun().length()<2) {//是否为实名
					showPicturePicker(activity);
				}else {
					Intent in = new Intent(
							activity,
							QiangDanActivity.class);
					startActivity(in);
				}
			}
		});
		ll_zuixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(
						activity,
						AnJianInfoActivity.class);
				in.putExtra("id",aj.getId());
				in.putExtra("type","0");
				
				startActivityForResult(in,0);
				}
		});
		
		// There is no break: if several children share the id, the last match sets the title. With
		// no match, tv_t1 keeps its layout text.
		for (int i = 0; i < listlingshi.size(); i++) {
			if (aj.getCategory_id().equals(listlingshi.get(i).getId())) {
				tv_t1.setText(listlingshi.get(i).getTitle());
				}
		}
		
		// Codes "0" to "10" each map to a fixed label. Any other value leaves tv_t2 with its
		// layout text.
		if (aj.getStatus().equals("0")) {
			tv_t2.setText("待审核");
		}else if (aj.getStatus().equals("1")) {
			tv_t2.setText("审核未通过");
		}else if (aj.getStatus().equals("2")) {
			tv_t2.setText("审核通过");
		}else if (aj.getStatus().equals("3")) {
			tv_t2.setText("已指派");
		}else if (aj.getStatus().equals("4")) {
			tv_t2.setText("新发布");
		}else if (aj.getStatus().equals("5")){
			tv_t2.setText("处理中");
		}else if (aj.getStatus().equals("6")) {
			tv_t2.setText("继续上报");
		}else if (aj.getStatus().equals("7")) {
			tv_t2.setText("已处理");
		}else if (aj.getStatus().equals("8")) {
			tv_t2.setText("结案");
		}else if (aj.getStatus().equals("9")) {
			tv_t2.setText("关闭案件");
		}else if (aj.getStatus().equals("10")) {
			tv_t2.setText("已回复");
		}
		tv_t4.setText(aj.getComment());
		// A null address, or one containing the text "null" anywhere (for example "null null"),
		// shows the placeholder instead.
		if (aj.getAddress()!=null) {
			if (isnull(aj.getAddress())) {
				tv_t3.setText("地址：暂无");
			}else {
				tv_t3.setText(aj.getAddress());
			}
		}else {
			tv_t3.setText("地址：暂无");
		}
		tv_t5.setText(getStrTime(aj.getAdd_time()));

		// Only the first cover path is loaded. The placeholder drawable shows while the image
		// loads.
		if (aj.getCover_path()!=null) {
			Picasso.with(activity)
			.load("http://server.example:7080" + aj.getCover_path()[0])
					.placeholder(R.drawable.anjian_m)
					.into(iv_icon);
		}
			
	}
	/**
	 * Returns true when the text "null" appears at any position, because indexOf returns -1 only
	 * when it is absent.
	 */
	private boolean isnull(String address) {
		boolean isnu=false;
		int a=address.indexOf("null");
		if (a!=-1) {
			isnu=true;
		}
		return isnu;
	}
	/*日期转换*/
	public String getStrTime(String cc_time) {
		String re_StrTime;
		// An empty input returns an empty string without parsing. A non-numeric input makes
		// Long.valueOf throw NumberFormatException.
		if (cc_time.equals("")) {
			re_StrTime="";
		}else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");

			// 例如：cc_time=1291778220
			long loc_time = Long.valueOf(cc_time);
			// Scales seconds to the milliseconds Date expects; for example, "60" becomes 60000 ms.
			re_StrTime = sdf.format(new Date(loc_time * 1000L));
		}
		
		return re_StrTime;
	}
	/**
	* 对话框
	*/
	public void showPicturePicker(final Context context) {
	// Shows a single-item list dialog. Choosing item 0 opens the login screen and finishes the
	// home activity held in HomeActivityTwo.home, so the home activity is not left behind the
	// login screen.
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle("你现在还是游客身份，请先登录");
	// 指定下拉列表的显示数据
	final String[] cities = {"确定，去登录"};
	// 设置一个下拉的列表选择项
	builder.setItems(cities, new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	switch (which) {
	case 0:
		Intent in=new Intent(context, ShiMinLoginActivity.class);
		startActivity(in);
		HomeActivityTwo.home.finish();
	break;

	default:
	break;
	}
	}
	});
	builder.create().show();
	}
	
}
