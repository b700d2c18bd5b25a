/*
 * Shows category titles as a single-column list whose rows can be highlighted. settype chooses
 * between a selectable style and a plain style, and setchoose marks which position gets the
 * selected colours. Both setters only store values, so the list must be redrawn, for example with
 * notifyDataSetChanged, before a change is visible.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.FenLei;

import java.util.List;

public class ListViewAapaternuitype extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<FenLei> mData;//数据原
	/**
	 * Position drawn as selected in type 1; it starts at 0, so the first row is highlighted until
	 * setchoose is called.
	 */
	private int choose;//选中fanwei
	private Context mcontext;
	/**
	 * A value of 1 gives selected and unselected colours; any other value draws all rows white
	 * with black text.
	 */
	private int type=1;
	public ListViewAapaternuitype(Context context, List<FenLei> list)
	{
		this.mInflater = LayoutInflater.from(context);
		mData=list;
		mcontext=context;
	}
	@Override
	public int getCount()
	{
		return mData.size();
	}
	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	public void settype(int viewType)
	{
		this.type = viewType;
	}
	public void setSelectItem(int selectItem) {
	}
	public void setchoose(int choosePosition) {
		this.choose = choosePosition;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A new row stores its text view in a holder kept as the view's tag, so reused rows skip
		// the lookup.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_listview_choosead_nui, null);
			holder.t_chengshi = (TextView) convertView.findViewById(R.id.t_chengshi);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		FenLei schoolone = mData.get(position);
		holder.t_chengshi.setText(schoolone.getTitle());
		// Colours are set on every bind because a reused row may still carry another row's
		// highlight.
		if(type==1){
			if (choose==position)
			{
				holder.t_chengshi.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
				holder.t_chengshi.setTextColor(mcontext.getResources().getColor(R.color.top));
			}
			else
			{
				holder.t_chengshi.setBackgroundColor(mcontext.getResources().getColor(R.color.main_bg));
				holder.t_chengshi.setTextColor(mcontext.getResources().getColor(R.color.hui));
			}
		}else{
			holder.t_chengshi.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
			holder.t_chengshi.setTextColor(mcontext.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}
	class ViewHolder
	{
		public TextView t_chengshi;
	}
	
}
