/*
 * Binds a list of case records into rows of the anjian_item_nui layout, filling time, description,
 * address, a status label and colour, a category title and a cover image. The constructor reads a
 * JSON category tree from SharePreferenceUtil once and flattens its children into listlingshi,
 * which getView then searches by category id for every row. The fields type and tuihui, set
 * through settype and settuihui, decide which buttons a row shows. Both are read when a row binds
 * and again when it is clicked, so a change reaches rows already on screen only once they are
 * rebound. Each tap starts an activity with the case id in the "id" extra.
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
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.TuiHuiActivity;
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

public class ListAdapterWodeAnJian extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes the caller makes to it appear once the
     * list view refreshes.
     */
    private List<AnJianInFo> pics;
    private Dialog mDialog;
    private Intent mIntent;
    int width;
    int height;
    /**
     * With 1 a row shows the process button and its container. Any other value hides both, and the
     * row tap then passes that value as the "type" extra.
     */
    int type=1;
    /**
     * With 1 the return button is hidden; any other value shows it.
     */
    int tuihui=1;
    List<FenLei> listfl=new ArrayList<FenLei>();
    /**
     * Holds the sub-categories of every top-level entry in listfl, so tv_type is matched against
     * children only, never against top-level ids.
     */
    List<FenLei> listlingshi=new ArrayList<FenLei>();

    public ListAdapterWodeAnJian(List<AnJianInFo> pics, Context context) {
        mContext = context;
        this.pics = pics;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        SharePreferenceUtil s=new SharePreferenceUtil(mContext);
        // Parses the stored preference string as a JSON array of FenLei; this happens once, so
        // later changes to the preference need a new adapter.
        listfl.addAll(JSON.parseArray(s.getLongi(),FenLei.class));
        listlingshi.clear();
        for(int ii=0;ii<listfl.size();ii++){
            // Only child strings longer than 10 characters are parsed; a short value such as "[]"
            // is skipped.
            if(listfl.get(ii).getChild()!=null&&listfl.get(ii).getChild().length()>10){
                listlingshi.addAll(JSON.parseArray(listfl.get(ii).getChild(), FenLei.class));
            }
        }
    }
    public void settype(int type){
        this.type=type;
    }

    public void settuihui(int type){
        this.tuihui=type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null)
            convertView=View.inflate(mContext, R.layout.anjian_item_nui, null);
            final AnJianInFo aj=pics.get(position);

            TextView tv_type=(TextView) convertView.findViewById(R.id.tv_type);
            TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_con=(TextView) convertView.findViewById(R.id.tv_con);
            TextView tv_addr=(TextView) convertView.findViewById(R.id.tv_addr);
            TextView tv_zhuangtai=(TextView) convertView.findViewById(R.id.tv_zhuangtai);
            ImageView iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
            Button bt_qd=(Button) convertView.findViewById(R.id.bt_qd);
            LinearLayout ll_all=(LinearLayout) convertView.findViewById(R.id.ll_all);
            Button bt_tui=(Button) convertView.findViewById(R.id.bt_tui);
            RelativeLayout rl_ddd=(RelativeLayout) convertView.findViewById(R.id.rl_ddd);

            // add_time is expected as epoch seconds in a string (see getStrTime).
            tv_time.setText(getStrTime(aj.getAdd_time()));
            tv_con.setText("案情："+aj.getComment());
            if(aj.getAddress()!=null){
                // isnull matches the substring "null", so a literal "null" address or any address
                // containing that text shows the placeholder.
                if(isnull(aj.getAddress())){
                    tv_addr.setText("地址：暂无");
                }else{
                    tv_addr.setText("地址："+aj.getAddress());
                }
            }else{
                tv_addr.setText("地址：暂无");
            }

            // Codes "0" to "10" map to labels; any other code leaves the label text untouched.
            if(aj.getStatus().equals("0")){
                tv_zhuangtai.setText("待审核");
            }else  if(aj.getStatus().equals("1")){
                tv_zhuangtai.setText("审核未通过");
            }else  if(aj.getStatus().equals("2")){
                tv_zhuangtai.setText("审核通过");
            }else  if(aj.getStatus().equals("3")){
                tv_zhuangtai.setText("已指派");
            }else  if(aj.getStatus().equals("4")){
                tv_zhuangtai.setText("新发布");
            }else  if(aj.getStatus().equals("5")){
                tv_zhuangtai.setText("处理中");
            }else  if(aj.getStatus().equals("6")){
                tv_zhuangtai.setText("继续上报");
            }else  if(aj.getStatus().equals("7")){
                tv_zhuangtai.setText("已处理");
            }else  if(aj.getStatus().equals("8")){
                tv_zhuangtai.setText("结案");
            }else  if(aj.getStatus().equals("9")){
                tv_zhuangtai.setText("关闭案件");
            }else  if(aj.getStatus().equals("10")){
                tv_zhuangtai.setText("已回复");
            }

            // Backgrounds: "2" type2, "4" type1, "7" type3, "8" or "9" type4, and every other
            // code, such as "0", "5" or "10", falls to type5.
            if(aj.getStatus().equals("2")){
                tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type2);
            }else if(aj.getStatus().equals("4")){
                tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type1);

            }else  if(aj.getStatus().equals("7")){
                tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type3);

            }else  if(aj.getStatus().equals("8")||aj.getStatus().equals("9")){
                tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type4);
            }else{
                tv_zhuangtai.setBackgroundResource(R.drawable.anjian_type5);

            }






            // In mode 1 both branches make the button visible; only status "5" gets the active
            // "处理" label and background. Any other status shows "已处理", and its tap does nothing
            // (see the click check below).
            if(type==1){
                if(aj.getStatus().equals("5")){
                    rl_ddd.setVisibility(View.VISIBLE);
                    bt_qd.setVisibility(View.VISIBLE);
                    bt_qd.setText("处理");
                    bt_qd.setBackgroundResource(R.drawable.bt_qd_yes);
                }else{
                    rl_ddd.setVisibility(View.VISIBLE);
                    bt_qd.setVisibility(View.VISIBLE);
                    bt_qd.setText("已处理");
                    bt_qd.setBackgroundResource(R.drawable.bt_qd_no);
                }

            }else{
                bt_qd.setVisibility(View.INVISIBLE);
                rl_ddd.setVisibility(View.GONE);

            }

            if(tuihui==1){
                bt_tui.setVisibility(View.GONE);
            }else{
                bt_tui.setVisibility(View.VISIBLE);

            }


        //退回
        bt_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the return screen for this case with its id as the "id" extra.
                Intent intend=new Intent(mContext, TuiHuiActivity.class);
                intend.putExtra("id",aj.getId());
                startActivityForResult(intend, 0);

            }

            // the request code is ignored; the adapter only has a Context to start from
            private void startActivityForResult(Intent intent, int requestCode) {
                mContext.startActivity(intent);
            }
        });

        //处理

        bt_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only on status "5", matching the only label that offers processing.
                if(aj.getStatus().equals("5")){
                    Intent intend=new Intent(mContext, ChuLiActivity.class);
                    intend.putExtra("id",aj.getId());
                    startActivityForResult(intend, 0);
                }
            }

            private void startActivityForResult(Intent intent, int requestCode) {
                mContext.startActivity(intent);
            }
        });


            // A tap anywhere on the row opens the detail screen. The "type" extra is "3" when type
            // is 1 and the status is "5", and otherwise the current type as text. For example,
            // type 1 with status "7" sends "1", and type 2 sends "2".
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intend=new Intent(mContext, AnJianInfoActivity.class);
                    intend.putExtra("id",aj.getId());
                    if(type==1){
                        if(aj.getStatus().equals("5")){
                            intend.putExtra("type","3");
                        }else{
                            intend.putExtra("type", type+"");

                        }
                    }else{
                        intend.putExtra("type", type+"");

                    }

                    startActivityForResult(intend, 0);
                }

                private void startActivityForResult(Intent intent, int requestCode) {
                    mContext.startActivity(intent);
                }
            });

        // Category id is matched against sub-categories only; no match leaves tv_type empty.
        // On several matches the last one wins.
        tv_type.setText("");
        for(int ii=0;ii<listlingshi.size();ii++){
            if(aj.getCategory_id().equals(listlingshi.get(ii).getId())){
                tv_type.setText("分类："+listlingshi.get(ii).getTitle());
            }

        }

        // Only the first cover path is loaded, appended to a fixed host prefix; a null or empty
        // array shows the placeholder.
        if(aj.getCover_path()!=null&&aj.getCover_path().length>0){
            Picasso.with(mContext).load("http://images.example:7080"+aj.getCover_path()[0]).placeholder(R.drawable.anjian_m).into(iv_img);
        }else{
            // Cancelling first stops a pending load from the row this view showed before from
            // landing on it after the placeholder is set.
            Picasso.with(mContext).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.anjian_m);
        }


        return convertView;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue) {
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
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 are padded, so 0x0a becomes "0a" rather than "a" and the length
            // stays two characters per byte.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }



    /**
     * The key listener consumes HOME and SEARCH. Other keys, BACK included, return false and keep
     * their default dialog handling. The dialog is kept in mDialog so dissRoundProcessDialog can
     * dismiss it, and a second call replaces that reference.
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
        // The content view is set after show(), once the dialog window exists.
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }



    //dialog  关闭
    public void dissRoundProcessDialog() {
        // The null check lets this run before any dialog was shown.
        if (mDialog != null)
            mDialog.dismiss();
    }
    /**
     * Case-sensitive substring test. A null argument would throw, which is why the caller checks
     * for null before calling.
     */
    private boolean isnull(String yy){
        boolean isnull;
        if(yy.indexOf("null")!=-1){
            isnull=true;
        }else{
            isnull=false;
        }

        return isnull;
    }



    /**
     * Sets height and width to the same value, making the view square.
     */
    private void setwidth(final ImageView view, final int width ){
        ViewGroup.LayoutParams laParams = view.getLayoutParams();

        laParams.height=width;
        laParams.width=width;
        view.setLayoutParams(laParams);
    }


}
