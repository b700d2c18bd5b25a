/*
 * Binds order records into rows of the dingdan_item layout, filling number, time, member phone,
 * goods name and score, then a status line. Status "0" reads as awaiting confirmation and "1" as
 * cancelled, and every other value is shown as completed along with its end time. Every text field
 * is set on each bind, so recycled rows carry nothing over from earlier items. Beside the binding
 * sit the same helpers as the case adapter: dp-to-pixel conversion, timestamp formatting, an MD5
 * hex digest and a loading dialog.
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
import com.zalranex.hengqin.entry.DingDan;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdapterdingdan extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference; its size drives getCount and its entries are read on
     * every bind.
     */
    private List<DingDan> pics;
    private Dialog mDialog;
    private Intent mIntent;
    int width;
    int height;
    public ListAdapterdingdan(List<DingDan> pics, Context context) {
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
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflation depends on reuse; each field below is rewritten on every call.
        if(convertView==null){

            convertView=View.inflate(mContext, R.layout.dingdan_item, null);
        }

        DingDan dd=pics.get(position);

        TextView tv_1=(TextView) convertView.findViewById(R.id.tv_1);
        TextView tv_2=(TextView) convertView.findViewById(R.id.tv_2);
        TextView tv_3=(TextView) convertView.findViewById(R.id.tv_3);
        TextView tv_4=(TextView) convertView.findViewById(R.id.tv_4);
        TextView tv_5=(TextView) convertView.findViewById(R.id.tv_5);
        TextView tv_6=(TextView) convertView.findViewById(R.id.tv_6);
        TextView tv_7=(TextView) convertView.findViewById(R.id.tv_7);
        TextView tv_8=(TextView) convertView.findViewById(R.id.tv_8);

        tv_1.setText("编号："+dd.getOrder_id());
        tv_2.setText("时间："+getStrTime(dd.getAdd_time()));
        tv_3.setText("会员电话："+dd.getMobile());
        // Always cleared, so a recycled view never shows text left in this field.
        tv_4.setText("");
        tv_5.setText("商品："+dd.getGoods_name());
        tv_6.setText("积分："+dd.getScore());

        // tv_8 is cleared for "0" and "1" so a row that last showed a completed order drops its
        // end time. Any status besides these two, unknown values included, falls to "completed"
        // and formats end_time, which must then be numeric seconds or empty.
        if(dd.getStatus().equals("0")){
            tv_7.setText("订单状态：待确认");
            tv_8.setText("");
        }else if(dd.getStatus().equals("1")){
            tv_7.setText("订单状态：取消");
            tv_8.setText("");
        }else{
            tv_7.setText("订单状态：完成");
            tv_8.setText("时间："+getStrTime(dd.getEnd_time()));
        }

        return convertView;
    }


    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */ 
    public static int dip2px(Context context, float dipValue) 
    { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dipValue * scale + 0.5f); 
    } 
    

    /**  * 将时间戳转换为时间  */
    public  String getStrTime(String cc_time) {
        String re_StrTime="";
        if(cc_time.equals("")){
            re_StrTime="";
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lcc_time = Long.valueOf(cc_time);
            re_StrTime = sdf.format(new Date(lcc_time*1000l));
        }
        return re_StrTime;
    }

    /**
     * Produces 32 lowercase hex characters from the UTF-8 bytes, padding each byte below 0x10 with
     * a leading zero.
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
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }





    /**
     * Consumes HOME and SEARCH while the dialog is up and leaves other keys to default handling.
     * It stores the dialog in mDialog for dissRoundProcessDialog and sets the content view after
     * show().
     */
    public void showRoundProcessDialog(Context mContext) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        };
        mDialog = new Dialog(mContext, R.style.NobackDialog);
        mDialog.setOnKeyListener(keyListener);
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }



    //dialog  关闭
    public void dissRoundProcessDialog() {
        // Safe to call before any dialog exists, since it only dismisses a stored one.
        if (mDialog != null)
            mDialog.dismiss();
    }


    /**
     * Makes the view a square whose sides equal the given size.
     */
    private void setwidth(final ImageView view, final int width ){
        ViewGroup.LayoutParams laParams = view.getLayoutParams();

        laParams.height=width;
        laParams.width=width;
        view.setLayoutParams(laParams);
    }


}
