/*
 * Binds case records into rows showing category, time, description, address, a status label with a
 * badge, and a cover image. Each row also has an action button whose label and target screen
 * depend on the reply flag, the status and the current user id. The category tree is parsed once
 * in the constructor from JSON in shared preferences and flattened into a child list, so the
 * adapter keeps that snapshot for its whole life. Tapping the row opens the detail screen with a
 * type extra, and tapping the button opens the evaluation or handling screen. The class also
 * offers a loading dialog that callers show and dismiss around their own work, and an MD5 hex
 * helper.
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
import com.zalranex.hengqin.activity.ChuLiActivity;
import com.zalranex.hengqin.activity.PingJiaActivity;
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

public class ListAdapterpingjia extends BaseAdapter {
    /**
     * Screen size captured once in the constructor.
     */
    int width;
    int height;
    int type = 1;
    List<FenLei> listfl = new ArrayList<FenLei>();
    List<FenLei> listlingshi = new ArrayList<FenLei>();

    private Context mContext;
    private List<AnJianInFo> pics;
    private Intent mIntent;
    /**
     * Holds the dialog from the latest showRoundProcessDialog call, so dissRoundProcessDialog can
     * dismiss it; a second show replaces the reference.
     */
    private Dialog mDialog;

    public ListAdapterpingjia(List<AnJianInFo> pics, Context context) {
        this.mContext = context;
        this.pics = pics;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // Unlike the per-bind parse in ListAdapterjishianjian, this parse is not wrapped in a try,
        // so malformed stored JSON throws out of the constructor.
        listfl.addAll(JSON.parseArray(new SharePreferenceUtil(mContext).getLongi(), FenLei.class));
        listlingshi.clear();
        for (int i = 0; i < listfl.size(); i++) {
            // Child strings of 10 characters or fewer, such as "[]", are skipped.
            if (listfl.get(i).getChild() != null && listfl.get(i).getChild().length() > 10){
                listlingshi.addAll(JSON.parseArray(listfl.get(i).getChild(), FenLei.class));
            }
        }
    }

    public void settype(int t) {
        type = t;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Recycled views keep earlier values, so every widget is set on every bind below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.anjian_item_anqing_nui, null);
        }

        final AnJianInFo aj = pics.get(position);
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_con = (TextView) convertView.findViewById(R.id.tv_con);
        TextView tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
        TextView tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
        ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

        Button bt_qd = (Button) convertView.findViewById(R.id.bt_qd);
        LinearLayout ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
        RelativeLayout rl_ddd = (RelativeLayout) convertView.findViewById(R.id.rl_ddd);

        tv_time.setText(getStrTime(aj.getAdd_time()));
        tv_con.setText("案情：" + aj.getComment());
        // Any address containing the text "null" shows the placeholder, just as a null address
        // does; real addresses get the same prefix.
        if (aj.getAddress() != null) {
            if (isnull(aj.getAddress())){
                tv_addr.setText("地址：暂无");
            } else {
                tv_addr.setText("地址：" + aj.getAddress());
            }
        } else {
            tv_addr.setText("地址：暂无");
        }

        // Codes "0" to "10" map to fixed labels; any other code leaves the recycled label
        // unchanged, and a null status throws.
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
        // Codes 2, 4 and 7 have their own badge, 8 and 9 share one, and all others fall to
        // anjian_type5.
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

        // Action button table: reply flag "1" with status 7 or 8 shows the evaluate button, and
        // flag "5" shows the handling button only if the case cid equals the stored user id. Every
        // other case hides the button but keeps its space, and removes rl_ddd from layout. Each
        // branch sets both views, so a recycled row never keeps a stale state.
        if (aj.getIs_reply().equals("1")) {
            if (aj.getStatus().equals("8") || aj.getStatus().equals("7")) {
                bt_qd.setVisibility(View.VISIBLE);
                rl_ddd.setVisibility(View.VISIBLE);
                bt_qd.setText("评价");
                bt_qd.setBackgroundResource(R.drawable.bt_qd);
            } else {
                bt_qd.setVisibility(View.INVISIBLE);
                rl_ddd.setVisibility(View.GONE);
            }
        } else if (aj.getIs_reply().equals("5")) {
            // The user id is read from preferences on each bind, and a null cid throws here.
            if (aj.getCid().equals(new SharePreferenceUtil(mContext).getUid())) {
                bt_qd.setVisibility(View.VISIBLE);
                rl_ddd.setVisibility(View.VISIBLE);
                bt_qd.setText("去处理");
                bt_qd.setBackgroundResource(R.drawable.bt_qd);
            } else {
                bt_qd.setVisibility(View.INVISIBLE);
                rl_ddd.setVisibility(View.GONE);
            }
        } else {
            bt_qd.setVisibility(View.INVISIBLE);
            rl_ddd.setVisibility(View.GONE);
        }
        // The click only re-checks the reply flag, not the status or user id; an invisible button
        // gets no clicks, so clicks arrive only in the states made visible above.
        bt_qd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (aj.getIs_reply().equals("1")) {
                    Intent in = new Intent(mContext, PingJiaActivity.class);
                    in.putExtra("id", aj.getId());
                    startActivityForResult(in, 0);
                } else if (aj.getIs_reply().equals("5")) {
                    Intent in = new Intent(mContext, ChuLiActivity.class);
                    in.putExtra("id", aj.getId());
                    startActivityForResult(in, 0);
                }

            }

            // The request code is ignored; the activity is started plainly
            private void startActivityForResult(Intent intent, int requestCode) {
                mContext.startActivity(intent);
            }
        });
        // The detail screen gets type "4" when the reply flag is "1" and the status is 7 or 8, and
        // "0" in every other case.
        ll_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(mContext, AnJianInfoActivity.class);
                in.putExtra("id", aj.getId());
                if (aj.getIs_reply().equals("1")) {
                    if (aj.getStatus().equals("8") || aj.getStatus().equals("7")) {
                        in.putExtra("type", "4");
                    } else {
                        in.putExtra("type", "0");
                    }
                } else {
                    in.putExtra("type", "0");
                }
                startActivityForResult(in, 0);
            }

            // The request code is ignored; the activity is started plainly
            private void startActivityForResult(Intent intent, int requestCode) {
                mContext.startActivity(intent);
            }
        });
        // The last matching category wins; with no match the label is left empty.
        tv_type.setText("");
        for (int i = 0; i < listlingshi.size(); i++) {
            if (aj.getCategory_id().equals(listlingshi.get(i).getId())) {
                tv_type.setText("分类：" + listlingshi.get(i).getTitle());
            }
        }

        // A failed cover load, e.g. an empty path array, hides the image instead of crashing. The
        // view is made visible again on each bind, so a recycled row does not keep it hidden.
        iv_img.setVisibility(View.VISIBLE);
        try {
            if (aj.getCover_path() != null) {
                Picasso.with(mContext).load("http://cases.example:7080" + aj.getCover_path()[0]).placeholder(R.drawable.anjian_m).into(iv_img);
            } else {
                // Cancelling stops a pending load for the previous record from landing in this
                // recycled view.
                Picasso.with(mContext).cancelRequest(iv_img);
                iv_img.setImageResource(R.drawable.anjian_m);
            }
        }catch (Exception e){
            iv_img.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Rounds to the nearest pixel: 11 dp at density 1.5 gives 17.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Empty text returns empty text. Otherwise it is read as seconds, multiplied by 1000 for
     * milliseconds, and formatted in the default time zone; non-numeric text throws
     * NumberFormatException.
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
     * Hashes the UTF-8 bytes of the string with MD5 and writes each of the 16 digest bytes as two
     * lowercase hex digits, giving 32 characters.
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
            // Masking turns a signed byte into 0 to 255: byte -1 becomes 255, written "ff". Values
            // under 16, such as 5, get a leading "0" so each byte takes exactly two characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    // 动画式加载旋转菊花
    public void showRoundProcessDialog(Context mContext) {
        // Consumes HOME and SEARCH key events while the dialog is up; every other key, back
        // included, returns false and gets default handling.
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

        // The parameter shadows the field of the same name, so the dialog is built on the context
        // passed in, not the adapter's.
        mDialog = new Dialog(mContext, R.style.NobackDialog);
        mDialog.setOnKeyListener(keyListener);
        mDialog.show();
        // The content layout is set after show on the same dialog, so it appears with the animated
        // loading layout.
        mDialog.setContentView(R.layout.loading_process_dialog_anim);

    }

    // 结束动画式加载旋转菊花
    public void dissRoundProcessDialog() {
        // Safe to call before any dialog has been shown, since a null reference is skipped.
        if (!(mDialog == null)) {
            mDialog.dismiss();
        }
    }

    /**
     * Makes the view a square with the given side length.
     */
    private void setwidth(ImageView view, int width) {
        ViewGroup.LayoutParams laParams = view.getLayoutParams();
        laParams.height = width;
        laParams.width = width;
        view.setLayoutParams(laParams);
    }

    /**
     * Case-sensitive substring test for "null"; the caller must pass a non-null string.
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
}
