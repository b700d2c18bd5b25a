/*
 * Builds a menu of service tiles and sends each tap to its screen. initview looks up eighteen
 * RelativeLayout tiles and gives each one a click listener. Most listeners call turnToActivity, a
 * few build their own Intent with or without extras, and one only shows a toast. Two tiles first
 * check a value read through SharePreferenceUtil and, when it is shorter than two characters, show
 * the guest login dialog from showPicturePicker instead. A static md5 helper turns a string into
 * lowercase hex.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalranex.hengqin.activity.AnQingShiJingActivity;
import com.zalranex.hengqin.activity.BaoZhangActivity;
import com.zalranex.hengqin.activity.BianMinActivity;
import com.zalranex.hengqin.activity.ChengShiGongYiActivity;
import com.zalranex.hengqin.activity.ChengShiZhiLiActivity;
import com.zalranex.hengqin.activity.CityBroadcastActivity;
import com.zalranex.hengqin.activity.DaFaLvActivity;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.HuoDongActivity;
import com.zalranex.hengqin.activity.JiFenShangChengActivity;
import com.zalranex.hengqin.activity.LvYouActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.activity.SjZhuCeActivity;
import com.zalranex.hengqin.activity.TingCheNewActivity;
import com.zalranex.hengqin.activity.TouPiaoWebActivity;
import com.zalranex.hengqin.activity.XiaoYuanFuWuActivity;
import com.zalranex.hengqin.activity.YouHuiZhengCeActivity;
import com.zalranex.hengqin.activity.ZhengWuWebActivity;
import com.zalranex.hengqin.activity.ZhiYuanZheFuWuActivity;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FaXianFrament extends Fragment{

    /**
     * Set in onAttach and used as the context for every Intent, toast and preference read in the
     * listeners.
     */
    private Activity activity;
    /**
     * Each tile is found by id in initview, which expects every one of these ids to exist in
     * faxianfragment.
     */
    private RelativeLayout rl_fuwu1,rl_fuwu2,rl_fuwu3,rl_fuwu4,rl_fuwu5,rl_fuwu6,rl_fuwu7,rl_fuwu8,
            rl_fuwu9,rl_fuwu10,rl_fuwu11,rl_fuwu12,rl_13,rl_14,rl_15,rl_16,rl_fuwu_laodong,rl_saishi;
    Intent intent;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        final View server_view = inflater.inflate(R.layout.faxianfragment, null);
        initview(server_view);

        // Each view creation writes the result of SignUtils.sign for a fixed text and key to the
        // warning log under a fixed tag.
        Log.w("kkkkkkkkkk", SignUtils.sign("HELLO", "YOUR_SIGN_KEY"));
        return server_view;
    }


    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initview(View view) {

        // All lookups run before any listener is set; the order among the lookups does not matter.
        rl_fuwu1 = (RelativeLayout) view.findViewById(R.id.rl_fuwu1);
        rl_fuwu2 = (RelativeLayout) view.findViewById(R.id.rl_fuwu2);
        rl_fuwu3 = (RelativeLayout) view.findViewById(R.id.rl_fuwu3);
        rl_fuwu4 = (RelativeLayout) view.findViewById(R.id.rl_fuwu4);
        rl_fuwu5 = (RelativeLayout) view.findViewById(R.id.rl_fuwu5);
        rl_fuwu6 = (RelativeLayout) view.findViewById(R.id.rl_fuwu6);
        rl_fuwu7 = (RelativeLayout) view.findViewById(R.id.rl_fuwu7);
        rl_fuwu8 = (RelativeLayout) view.findViewById(R.id.rl_fuwu8);
        rl_fuwu9 = (RelativeLayout) view.findViewById(R.id.rl_fuwu9);
        rl_fuwu10 = (RelativeLayout) view.findViewById(R.id.rl_fuwu10);
        rl_fuwu11 = (RelativeLayout) view.findViewById(R.id.rl_fuwu11);
        rl_fuwu12 = (RelativeLayout) view.findViewById(R.id.rl_fuwu12);
        rl_saishi = (RelativeLayout) view.findViewById(R.id.rl_saishi);
        rl_13 = (RelativeLayout) view.findViewById(R.id.rl_13);
        rl_14 = (RelativeLayout) view.findViewById(R.id.rl_14);
        rl_15 = (RelativeLayout) view.findViewById(R.id.rl_15);
        rl_16 = (RelativeLayout) view.findViewById(R.id.rl_16);
        rl_fuwu_laodong = (RelativeLayout) view.findViewById(R.id.rl_fuwu_laodong);


        rl_fuwu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles that call turnToActivity open their screen with no extras.
                turnToActivity(ChengShiZhiLiActivity.class, false);
            }
        });

        rl_fuwu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(TingCheNewActivity.class, false);
            }
        });
        rl_fuwu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike turnToActivity, this adds two string extras: type "1" and a name, the
                // Chinese label for government services.
                Intent in = new Intent(activity, ZhengWuWebActivity.class);
                in.putExtra("type", "1");
                in.putExtra("name", "政务服务");
                startActivity(in);
            }
        });
        rl_fuwu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(ChengShiGongYiActivity.class,false);
            }
        });
        rl_fuwu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(AnQingShiJingActivity.class,false);
            }
        });
        rl_fuwu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(XiaoYuanFuWuActivity.class,false);
            }
        });
        rl_fuwu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile opens nothing; it only shows a short toast saying the feature is
                // coming soon.
                Toast.makeText(activity,"近期上线！",Toast.LENGTH_SHORT).show();
            }
        });
        rl_fuwu8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(BianMinActivity.class,false);
            }
        });
        rl_fuwu9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. A stored value shorter than two characters, such as
                // "", shows the guest login dialog. Otherwise a getLatt value of "6" only shows a
                // toast saying the user is already a volunteer, and any other value opens
                // ZhiYuanZheFuWuActivity.
                if(new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
                    showPicturePicker(activity);
                } else if(new SharePreferenceUtil(activity).getLatt().equals("6")) {
                    Toast.makeText(activity, "你已经是志愿者！",Toast.LENGTH_SHORT).show();
                } else {
                    turnToActivity(ZhiYuanZheFuWuActivity.class, false);
                }
            }
        });
        rl_fuwu10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(DaFaLvActivity.class,false);
            }
        });
        rl_fuwu11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(JiFenShangChengActivity.class,false);
            }
        });
        rl_fuwu12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(SjZhuCeActivity.class,false);
            }
        });
        rl_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guest check as the ninth tile, without the "6" branch: a short stored value
                // shows the login dialog, and anything else opens HuoDongActivity.
                if(new SharePreferenceUtil(activity).getIsBaocun().length()<2) {
                    showPicturePicker(activity);
                } else {
                    turnToActivity(HuoDongActivity.class, false);
                }
            }
        });
        rl_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the screen directly, the same as turnToActivity would.
                Intent in = new Intent(activity, YouHuiZhengCeActivity.class);
                startActivity(in);
            }
        });
        rl_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, CityBroadcastActivity.class);
                startActivity(in);
            }
        });
        rl_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(LvYouActivity.class,false);
            }
        });
        rl_fuwu_laodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(BaoZhangActivity.class,false);
            }
        });
        rl_saishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(TouPiaoWebActivity.class,false);
            }
        });
    }

    /**
     *
     * turnToActivity:界面跳转
     * @param classz
     * @param isfinish
     */
    public void turnToActivity(Class<?> classz,boolean isfinish) {
        // Starts the given activity with a plain explicit Intent built on the attached activity.
        // It uses the fragment's startActivity, so the fragment must be attached when a tile is
        // tapped.
        startActivity(new Intent(activity, classz));
    }


    /**
     * 显示游客登录提示对话框
     *
     * @param context
     */
    public void showPicturePicker(final Context context) {
        // Despite the name, shows a guest notice dialog with one item, "确定，去登录" (confirm and go to
        // log in).
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("你现在还是游客身份，请先登录");
        //添加AlertDialog.Builder对象的setItems()方法到对话框
        builder.setItems(new String[]{"确定，去登录"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list has a single item, so which is only ever 0; any other value would do
                // nothing.
                switch (which) {
                    case 0:
                        Intent in = new Intent(context, ShiMinLoginActivity.class);
                        // Login is started before the static HomeActivityTwo.home is finished, so
                        // going back from the login screen does not lead to that home screen.
                        startActivity(in);
                        HomeActivityTwo.home.finish();

                        break;
                }
            }
        });
        // Tapping the item dismisses the dialog; there is no cancel button, so the user leaves
        // otherwise by back or by tapping outside.
        builder.create().show();
    }




    /****************
     * 计算MD5
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            // The text is encoded as UTF-8 before hashing. Both checked exceptions are wrapped in
            // RuntimeException, since every Java platform must provide MD5 and UTF-8.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // MD5 yields 16 bytes, so the result is always 32 lowercase hex characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF gives 0 to 255, undoing sign extension. Values below 16 need a
            // leading zero, so byte 0x0A gives "0a" and byte -1 gives "ff".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }


}
