/*
 * Shows Imgs entries as square image cells, each a third of the screen width less 35dp. The entry
 * id picks the source: "1" shows the add_bg drawable, "0" loads a local file path, and "2" loads a
 * path relative to the server; other ids load nothing into the cell.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Imgs;

import java.io.File;
import java.util.List;

public class ListAdapterimgs extends BaseAdapter {

	private Context mContext;
	int width;
	int height;
	private List<Imgs> pics;
	private Intent mIntent;

	/**
	 * Screen size is read once here; getView uses width to size every cell.
	 */
	public ListAdapterimgs(List<Imgs> pics, Context context) {
		mContext = context;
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
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.imgs_item, null);
		}
		Imgs s=pics.get(position);
		ImageView iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
		// At 1080 px wide and density 3.0, 35dp is 105 px, so each cell is 360 − 105 = 255 px
		// square.
		setwidth(iv_img, width/3-dip2px(mContext, 35));
		if(s.getId().equals("1")){
			Glide.with(mContext).load(R.drawable.add_bg).into(iv_img);
		}else if(s.getId().equals("0")){
			Glide.with(mContext).load(new File(s.getUrl())).into(iv_img);
		}else if(s.getId().equals("2")){
			Glide.with(mContext).load("http://gov-portal.example:7080"+s.getUrl()).into(iv_img);
		}
		
		return convertView;
	}
	
	
	/**
	 * Rounds by adding 0.5 before the cast, as in the list adapter.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	private void setwidth(ImageView view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

}
