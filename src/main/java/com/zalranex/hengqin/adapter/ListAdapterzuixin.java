/*
 * Binds a list of case records to rows of a scrolling list. The constructor loads the category
 * tree from saved preferences once and flattens its child categories. getView then fills each
 * reused row with time, text, address, a status label and colour, the matching child-category
 * title and a cover image. Tapping a row opens the detail screen for that record's id. The list
 * passed in is held by reference, so the caller's later changes show after the list redraws.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.hengqin.activity.AnJianInfoActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListAdapterzuixin extends BaseAdapter
{

	/**
	 * Backing rows; getCount reads its size and getView indexes it by position.
	 */
	private List<AnJianInFo> pics;
	private Context mContext;
	private Intent mIntent;
	/**
	 * Top-level categories parsed from preferences; each may carry its own children as a nested
	 * JSON string.
	 */
	List<FenLei> listfl=new ArrayList<FenLei>();
	/**
	 * Flat list of every parsed child category, searched by id in getView to label each row.
	 */
	List<FenLei> listlingshi=new ArrayList<FenLei>();
	
	public ListAdapterzuixin(List<AnJianInFo> pics, Context context)
	{
		mContext = context;
		this.pics = pics;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		try{
			// Any parse failure is swallowed, so both lists may stay empty or partly filled, and
			// rows then show no category title.
			listfl.addAll(JSON.parseArray(new SharePreferenceUtil(mContext).getLongi(), FenLei.class));
			listlingshi.clear();
			for(int i=0;i<listfl.size();i++){
				// Child strings of 10 characters or fewer are skipped without parsing.
				if(listfl.get(i).getChild()!=null&&listfl.get(i).getChild().length()>10){
					listlingshi.addAll(JSON.parseArray(listfl.get(i).getChild(),FenLei.class));
				}
			}
		}catch (Exception e) {
		}
		
		
	}

	@Override
	public int getCount()
	{
		return pics.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so row data is reached only
	 * through the list passed to the constructor.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int p1)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		// Rows are reused without a holder, so every view is looked up again on each bind, and
		// each field below is set again so it does not keep the previous row's value.
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.zuixin_item, null);
		}
		final AnJianInFo aj = pics.get(position);
		final TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		final TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		final TextView tv_con = (TextView) convertView.findViewById(R.id.tv_con);
		final TextView tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
		final TextView tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
		final ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		
		final Button button = (Button) convertView.findViewById(R.id.bt_qd);
		final LinearLayout ll_all=(LinearLayout) convertView.findViewById(R.id.ll_all);
		
		tv_time.setText(getStrTime(aj.getAdd_time()));
		tv_con.setText(aj.getComment());
		if(aj.getAddress()!=null){
			// An address containing the text "null" anywhere is treated as missing, the same as a
			// null address.
			if (isnull(aj.getAddress()))
			{
				tv_addr.setText("地址：暂无");
			}
			else
			{
				tv_addr.setText( aj.getAddress());
			}
		}else{
			tv_addr.setText("地址：暂无");
		}
		
		// Status codes outside 0 to 10 leave the label text as it was.
		if(aj.getStatus().equals("0")){
			//待审核
			tv_zhuangtai.setText("待审核");
		}else if(aj.getStatus().equals("1")){
			//审核未通过
			tv_zhuangtai.setText("审核未通过");
		}else if(aj.getStatus().equals("2")){
			//审核通过
			tv_zhuangtai.setText("审核通过");
		}else if(aj.getStatus().equals("3")){
			//已指派
			tv_zhuangtai.setText("已指派");
		}else if(aj.getStatus().equals("4")){
			//发布
			tv_zhuangtai.setText("新发布");
		}else if(aj.getStatus().equals("5")){
			//处理中
			tv_zhuangtai.setText("处理中");
		}else if(aj.getStatus().equals("6")){
			//继续上报
			tv_zhuangtai.setText("继续上报");
		}else if(aj.getStatus().equals("7")){
			//已处理
			tv_zhuangtai.setText("已处理");
		}else if(aj.getStatus().equals("8")){
			//结案
			tv_zhuangtai.setText("结案");
		}else if(aj.getStatus().equals("9")){
			//关闭案件
			tv_zhuangtai.setText("关闭案件");
		}else if(aj.getStatus().equals("10")){
			//已回复
			tv_zhuangtai.setText("已回复");
		}
		// The background uses a coarser grouping: 8 and 9 share one style, and every code not
		// listed here, including unknown ones, gets the in-progress style.
		if(aj.getStatus().equals("2")){
			//审核通过
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type2);
		}else if(aj.getStatus().equals("4")){
			//新发布
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type1);
		}else if(aj.getStatus().equals("7")){
			//已处理
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type3);
		}else if(aj.getStatus().equals("8")||aj.getStatus().equals("9")){
			//结案  关闭案件
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type4);
		}else{
			//流程中
			tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type5);
		}
		
		
		ll_all.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0)
				{
					// The detail screen receives the record id and a fixed type of "0".
					Intent in=new Intent(mContext,AnJianInfoActivity.class);
					in.putExtra("id", aj.getId());
					in.putExtra("type", "0");
					startActivityForResult(in, 0);
				}

				// the adapter has no activity of its own, so the request code is ignored
				private void startActivityForResult(Intent intent, int requestCode)
				{
					mContext.startActivity(intent);
				}
			});
		// Linear scan over all child categories; if several ids match, the last one wins, and with
		// no match the text stays empty.
		tv_type.setText("");
		for (int i = 0; i < listlingshi.size(); i++)
		{
			if(aj.getCategory_id().equals(listlingshi.get(i).getId())){
				tv_type.setText(listlingshi.get(i).getTitle());
			}
		}
		
		// Visibility is restored first because a reused row may have been hidden by the catch
		// below.
		iv_img.setVisibility(View.VISIBLE);
		try
		{
			if(aj.getCover_path()!=null){
				// Only the first cover path is used, appended to a fixed server prefix; an empty
				// array throws here and the catch hides the image.
				Picasso.with(mContext).load("http://portal.example:7080"+aj.getCover_path()[0]).placeholder(R.drawable.anjian_m).into(iv_img);
			}else{
				// Cancelling first stops an earlier load started for this reused view from later
				// replacing the default image.
				Picasso.with(mContext).cancelRequest(iv_img);
				iv_img.setImageResource(R.drawable.anjian_m);
			}
		}
		catch (Exception e)
		{
			iv_img.setVisibility(View.INVISIBLE);
		}
		
		

		return convertView;
	}

	

	int width;
	int height;

	/**
	 * Converts density-independent pixels to pixels, rounding to nearest: 10 dp at density 1.5
	 * gives 15.0 + 0.5 = 15.5, which is cast to 15.
	 */
	public static int dip2px(Context context, float dipValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	
	/**
	 * Treats the input as Unix seconds, multiplies by 1000 for milliseconds and formats in the
	 * device's default time zone. An empty string gives an empty result, and non-numeric text
	 * throws NumberFormatException from Long.valueOf.
	 */
	public String getStrTime(String time)
	{
		String re_StrTime;
		if (time.equals(""))
		{
			re_StrTime = "";
		}
		else
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 例如：cc_time=1291778220
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000));
		}
		return re_StrTime;
	}

	/**
	 * Returns true when the text contains the substring "null" at any position, not only when it
	 * equals it.
	 */
	private boolean isnull(String str)
	{
		boolean isnu;
		if (str.indexOf("null") != -1)
		{
			isnu = true;
		}
		else
		{
			isnu = false;
		}
		return isnu;
	}

	/**
	 * Sets both width and height to the one value, making the view square.
	 */
	private void setwidth(ImageView view, int width)
	{
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

}
