/*
 * Lists category titles from Ad entries and highlights the selected one. setfenlei stores the
 * selected id, and getView colours the row whose getId equals it with R.color.top and every other
 * row black. The initial "-1" matches only an entry that carries that exact id.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Ad;

import java.util.List;

public class ListAdaptersqfenlei extends BaseAdapter {
    private Intent mIntent;
    private Context mContext;
    private List<Ad> pics;
    /**
     * Compared with each Ad's id through equals, so it must use the same text form that getId
     * returns.
     */
    String id = "-1";
    int width;
    int height;

    public ListAdaptersqfenlei(List<Ad> pics, Context context) {
        super();
        this.mContext = context;

        this.pics = pics;
        DisplayMetrics dm =
                mContext.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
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
     * Only stores the id; the new highlight appears when rows are next drawn, which the caller
     * must trigger.
     */
    public void setfenlei(String sqid) {
        id = sqid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(this.mContext, R.layout.sqfenlei_item, null);
        }
        Ad fl = pics.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        tv_name.setText(fl.getTitle());
        // Both branches set the colour, so a recycled row that was highlighted goes back to black
        // when it no longer matches.
        if (fl.getId().equals(id)) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.top));
        } else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.black));

        }
        return convertView;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dpValue * scale + 0.5f);
    }

    private void setwidth(ImageView view, int width) {
        // get the current layout params
        ViewGroup.LayoutParams laParams = view.getLayoutParams();
        // make the view square
        laParams.height = width;
        laParams.width = width;
        // set the params
        view.setLayoutParams(laParams);// must be performed to take effect the
        // change
    }
}
