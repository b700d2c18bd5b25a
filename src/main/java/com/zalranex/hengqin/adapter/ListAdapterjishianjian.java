/*
 * Binds a list of case records into item views, each showing a category title, a status label with
 * a coloured badge, the description, the address, a formatted time and the first cover image, plus
 * a button that opens the case detail screen. On every getView call, the category tree is parsed
 * again from a JSON string held in shared preferences. Its children are flattened into one list,
 * and the row's category id is looked up in that list. Both category lists are fields reused
 * across calls, so each bind clears and refills them before the lookup. Each row is sized with
 * Gallery layout params to four fifths of the screen width and 240 dp high.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ListAdapterjishianjian extends BaseAdapter {
    /**
     * Screen size in pixels, re-read from display metrics on every bind; only the width feeds the
     * row size.
     */
    int width;
    int height;
    /**
     * Flattened child categories of every top-level category, searched by id to find a row's
     * category title.
     */
    List<FenLei> listlingshi = new ArrayList<FenLei>();
    /**
     * Top-level categories parsed from the stored JSON; each may carry its children as a nested
     * JSON string.
     */
    List<FenLei> listfl = new ArrayList<FenLei>();

    private Context mContext;
    private List<AnJianInFo> pics;
    private Intent mIntent;

    public ListAdapterjishianjian(List<AnJianInFo> pics, Context context) {
        this.mContext = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // The constructor stores the caller's list itself, so changes the caller makes to it show
        // up once the list view is refreshed.
        return pics.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem returns null and getItemId returns 0 for every position, so rows cannot be
        // identified through them; the click handler in getView captures its record directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // Views are recycled, so every widget below must be set on every bind, or it keeps the
        // previous row's value.
        if (view == null) {
            view = View.inflate(mContext, R.layout.jishianjian_item, null);
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        final AnJianInFo aj = pics.get(position);
        // Any parse failure is swallowed. If the outer parse throws, listfl stays empty but
        // listlingshi is never cleared, so it keeps the previous bind's children.
        try {
            listfl.clear();
            listfl.addAll(JSON.parseArray(new SharePreferenceUtil(mContext).getLongi(), FenLei.class));
            listlingshi.clear();
            for (int i = 0; i < listfl.size(); i++) {
                // Child strings of 10 characters or fewer are skipped without parsing, so a short
                // value such as "[]" adds nothing.
                if (listfl.get(i).getChild() != null && listfl.get(i).getChild().length() > 10){
                    listlingshi.addAll(JSON.parseArray(listfl.get(i).getChild(), FenLei.class));
                }
            }
        } catch (Exception e) {
        }

        RelativeLayout rl_anjian = (RelativeLayout) view.findViewById(R.id.rl_anjian);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.ll_zuixin);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

        Button bt_qd = (Button) view.findViewById(R.id.bt_qd);
        TextView tv_t1 = (TextView) view.findViewById(R.id.tv_t1);
        TextView tv_t2 = (TextView) view.findViewById(R.id.tv_t2);
        TextView tv_t3 = (TextView) view.findViewById(R.id.tv_t3);
        TextView tv_t4 = (TextView) view.findViewById(R.id.tv_t4);
        TextView tv_t5 = (TextView) view.findViewById(R.id.tv_t5);
        tv_t1.getBackground().setAlpha(135);

        // A new listener is attached on each bind and captures this bind's final record, so a
        // recycled button opens the right case.
        bt_qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(mContext, AnJianInfoActivity.class);
                in.putExtra("id", aj.getId());
                in.putExtra("type", "0");
                in.putExtra("shouye", 1);
                mContext.startActivity(in);
            }
        });
        // No break: if several categories share the id, the last match wins. With no match the
        // label is left empty.
        tv_t1.setText("");
        for (int i = 0; i < listlingshi.size(); i++) {
            if (aj.getCategory_id().equals(listlingshi.get(i).getId())) {
                tv_t1.setText(listlingshi.get(i).getTitle());
            }
        }

        // Codes "0" to "10" each get a fixed label; any other code sets nothing, so a recycled
        // view keeps the old label. A null status throws here.
        if (aj.getStatus().equals("0")) {
            tv_t2.setText("待审核");
        } else if (aj.getStatus().equals("1")) {
            tv_t2.setText("审核未通过");
        } else if (aj.getStatus().equals("2")) {
            tv_t2.setText("审核通过");
        } else if (aj.getStatus().equals("3")) {
            tv_t2.setText("已指派");
        } else if (aj.getStatus().equals("4")) {
            tv_t2.setText("新发布");
        } else if (aj.getStatus().equals("5")) {
            tv_t2.setText("处理中");
        } else if (aj.getStatus().equals("6")) {
            tv_t2.setText("继续上报");
        } else if (aj.getStatus().equals("7")) {
            tv_t2.setText("已处理");
        } else if (aj.getStatus().equals("8")) {
            tv_t2.setText("结案");
        } else if (aj.getStatus().equals("9")) {
            tv_t2.setText("关闭案件");
        } else if (aj.getStatus().equals("10")) {
            tv_t2.setText("已回复");
        }
        // Codes 2, 4 and 7 have their own badge, 8 and 9 share one, and every other code, unknown
        // ones included, falls to anjian_type5.
        if (aj.getStatus().equals("2")) {
            tv_t2.setBackgroundResource(R.drawable.anjian_type2);
        } else if (aj.getStatus().equals("4")) {
            tv_t2.setBackgroundResource(R.drawable.anjian_type1);
        } else if (aj.getStatus().equals("7")) {
            tv_t2.setBackgroundResource(R.drawable.anjian_type3);
        } else if (aj.getStatus().equals("8") || aj.getStatus().equals("9")) {
            tv_t2.setBackgroundResource(R.drawable.anjian_type4);
        } else {
            tv_t2.setBackgroundResource(R.drawable.anjian_type5);
        }

        tv_t4.setText(aj.getComment());
        // Any address containing the text "null" (case-sensitive) shows the placeholder, just as a
        // null address does.
        if (aj.getAddress() != null) {
            if (isnull(aj.getAddress())){
                tv_t3.setText("地址：暂无");
            } else {
                tv_t3.setText(aj.getAddress());
            }
        } else {
            tv_t3.setText("地址：暂无");
        }
        // add_time is seconds since the epoch as text; see getStrTime.
        tv_t5.setText(getStrTime(aj.getAdd_time()));
        // Only the first cover path is loaded; a null or empty array shows the placeholder.
        if (aj.getCover_path() != null && aj.getCover_path().length > 0) {
            Picasso.with(mContext).load("http://cases.example:7080" + aj.getCover_path()[0]).placeholder(R.drawable.anjian_m).into(iv_icon);
        } else {
            // Cancelling stops a pending load for the row's previous record from later overwriting
            // the placeholder in this recycled view.
            Picasso.with(mContext).cancelRequest(iv_icon);
            iv_icon.setImageResource(R.drawable.anjian_m);
        }

        // Integer division comes first: a 1080-pixel screen gives 1080 / 5 * 4 = 864 pixels of
        // width.
        Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(width / 5 * 4, dip2px(mContext, 240));
        rl_anjian.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5
     * + 0.5 = 17.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Plain substring test; the caller must pass a non-null string.
     */
    private boolean isnull(String str) {
        boolean isnu;
        if (str.indexOf("null") != -1) {
            isnu = true;
        } else {
            isnu = false;
        }
        return isnu;
    }

    /**
     * An empty string returns an empty string. Otherwise the text is read as seconds, multiplied
     * by 1000 to get milliseconds, and formatted in the device's default time zone. Non-numeric
     * text throws NumberFormatException, and null throws before the check.
     */
    public String getStrTime(String time) {
        String re_StrTime = "";
        if (time.equals("")) {
            return re_StrTime;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long loc_time = Long.valueOf(time);
        re_StrTime = sdf.format(new Date(loc_time * 1000));
        return re_StrTime;
    }

    /**
     * Sets the view's width to seven tenths of the given value, with integer division first: 1080
     * gives 108 * 7 = 756.
     */
    private void setwidth(RelativeLayout view, int width) {
        ViewGroup.LayoutParams laParams = view.getLayoutParams();
        laParams.width = width / 10 * 7;
        view.setLayoutParams(laParams);
    }
}
