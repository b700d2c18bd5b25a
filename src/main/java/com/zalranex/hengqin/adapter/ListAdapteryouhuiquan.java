/*
 * Shows one row per YouHuiQuan order: the order number, goods name, add and end times converted
 * from epoch seconds, score, pickup code and cover image. A status of "2" reveals the rl_end
 * section. bt_pj opens ShangPingPingJiaActivity with the row's order id. The md5 and
 * loading-dialog helpers match those of the goods adapter, but getView here sends no requests.
 */
package com.zalranex.hengqin.adapter;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShangPingPingJiaActivity;
import com.zalranex.hengqin.entry.YouHuiQuan;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdapteryouhuiquan extends BaseAdapter {
    private Intent mIntent;
    private Context mContext;
    private List<YouHuiQuan> pics;
    int width;
    int height;
    /**
     * Loading dialog reference; each showRoundProcessDialog call replaces it.
     */
    private Dialog mDialog;

    public ListAdapteryouhuiquan(List<YouHuiQuan> pics, Context context) {
        super();
        this.mContext = context;

        // Keeps the caller's list reference; rows are read from it live by position.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when no recycled row is offered; every field below is set again, so
            // stale text from a reused row is overwritten.
            convertView = View.inflate(this.mContext, R.layout.youhuiquan_item, null);
        }
        final YouHuiQuan yh = pics.get(position);
        TextView tv_dingdan = (TextView) convertView.findViewById(R.id.tv_dingdan);

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
        TextView tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
        TextView tv_code = (TextView) convertView.findViewById(R.id.tv_code);
        RelativeLayout rl_end = (RelativeLayout) convertView.findViewById(R.id.rl_end);
        Button bt_pj = (Button) convertView.findViewById(R.id.bt_pj);
        ImageView iv_tu = (ImageView) convertView.findViewById(R.id.iv_tu);

        tv_dingdan.setText("编号：" + yh.getOrder_id());
        tv_name.setText(yh.getGoods_name());
        // Both timestamps pass through getStrTime, so an empty add_time or end_time shows only the
        // label, while non-numeric text throws while the row is being drawn.
        tv_time.setText("时间：" + getStrTime(yh.getAdd_time()));
        tv_fen.setText("积分：" + yh.getScore());
        tv_endtime.setText("使用时间：" + getStrTime(yh.getEnd_time()));
        tv_code.setText("取货码：" + yh.getCode());

        // The cover path is appended directly to the fixed server base, so it needs its own
        // leading slash.
        Picasso.with(mContext).load("http://server.example:7080" + yh.getCover_path()).into(iv_tu);
        try {

            // Putting the constant first keeps a null status from throwing; any value other than
            // "2", null included, hides rl_end, which also resets a recycled row.
            if ("2".equals(yh.getStatus())) {
                rl_end.setVisibility(View.VISIBLE);
            } else {
                rl_end.setVisibility(View.GONE);
            }
        } catch (Exception err) {

        }
        bt_pj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, ShangPingPingJiaActivity.class);
                // The review screen gets the order id, not a goods id, under the "id" extra.
                in.putExtra("id", yh.getOrder_id());
                startActivityForResult(in, 0);

            }

            // the adapter has no activity, so this only starts the screen
            private void startActivityForResult(Intent intent, int requestCode) {
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressLint("SimpleDateFormat")
    public String getStrTime(String cc_time) {
        String re_StrTime = "";
        // An empty string returns empty; otherwise the value is taken as seconds and multiplied by
        // 1000, so "60" formats as one minute past the epoch in the default time zone.
        if (cc_time.equals("")) {
            re_StrTime = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lcc_time = Long.valueOf(cc_time);
            re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        }

        return re_StrTime;

    }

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
            // Pads bytes below 0x10 with a zero, so each byte yields exactly two digits and 0x05
            // becomes "05".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public void showRoundProcessDialog(Context mContext) {
        // Returns true only for HOME and SEARCH, consuming them; back and all other keys go to the
        // dialog's normal handling.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        // Uses the mContext parameter, which shadows the field; a new dialog replaces the stored
        // one on every call.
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
