/*
 * Shows the signed-in account's profile page and routes each menu row to its own screen.
 * onCreateView inflates the layout, and initview binds the views, makes this fragment the click
 * listener and blurs a default avatar into the header background. getinfo sends a GET request
 * signed with md5 of a fixed string plus the current millisecond timestamp, along with the stored
 * login token, uid and group. A reply with code 1000 fills in the name, score, avatar and blurred
 * header, and code 1001 shows the server message and clears a stored value. getinfo runs either at
 * view creation while the page is visible, or later when the visibility hint turns true once both
 * the activity and the views exist.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.BangZuActivity;
import com.zalranex.hengqin.activity.FanKuiActivity;
import com.zalranex.hengqin.activity.MyDingDanActivity;
import com.zalranex.hengqin.activity.MyGuangGaoActivity;
import com.zalranex.hengqin.activity.MyQianBaoActivity;
import com.zalranex.hengqin.activity.MyShangPingActivity;
import com.zalranex.hengqin.activity.MyShangPu;
import com.zalranex.hengqin.activity.MyYouHuiQuanActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.SjZhuCeGaiActivity;
import com.zalranex.hengqin.activity.XIaoXIActivity;
import com.zalranex.hengqin.activity.XiuGaiMiMaActivity;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.SjInfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.BlurImageview;
import com.zalranex.hengqin.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class SjMyFrament extends Fragment implements OnClickListener {

    /**
     * Host activity saved in onAttach. It is the context for Glide, SharePreferenceUtil, intents
     * and toasts, so it must be set before initview or getinfo run.
     */
    private Activity activity;
    private CircleImageView civ_touxiang;
    /**
     * Menu rows handled in onClick. rl_zhanghao gets the listener but has no case in the switch,
     * so clicking it does nothing.
     */
    private RelativeLayout rl_zhanghao, rl_anjian, rl_qianbao, rl_youhuiquan,
            rl_xingqudian, rl_ziliao, rl_mima, rl_bangzhu, rl_xitong, rl_fankui;
    private TextView tv_score, tv_name;
    /**
     * rl_icon is the header whose background holds the blurred avatar. rl_shangpu and rl_guanggao
     * are extra menu rows.
     */
    private RelativeLayout rl_icon,rl_shangpu,rl_guanggao;

    /**
     * The Activity overload runs before onCreateView, so activity is already set when initview
     * calls Glide with it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflatera, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the layout_* attributes on the XML root are not applied; the returned
        // view is still attached by the fragment.
        View server_view = inflatera.inflate(R.layout.sjmyfragment, null);
        initview(server_view);
        // The visibility hint can arrive before the view exists; setUserVisibleHint skips that
        // case, so the fetch is made here instead.
        if (getUserVisibleHint()) {
            getinfo();
        }
        return server_view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both null checks stop a fetch that would otherwise crash on a missing context or on
        // unbound views. Each time the page becomes visible again the info is fetched again.
        if (isVisibleToUser && activity != null && tv_name != null) {
            getinfo();
        }
    }

    private void initview(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
        rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
        rl_anjian = (RelativeLayout) view.findViewById(R.id.rl_anjian);
        rl_qianbao = (RelativeLayout) view.findViewById(R.id.rl_qianbao);
        rl_youhuiquan = (RelativeLayout) view.findViewById(R.id.rl_youhuiquan);
        rl_ziliao = (RelativeLayout) view.findViewById(R.id.rl_ziliao);
        rl_mima = (RelativeLayout) view.findViewById(R.id.rl_mima);
        rl_xingqudian = (RelativeLayout) view.findViewById(R.id.rl_xingqudian);
        rl_bangzhu = (RelativeLayout) view.findViewById(R.id.rl_bangzhu);
        rl_xitong = (RelativeLayout) view.findViewById(R.id.rl_xitong);
        rl_zhanghao = (RelativeLayout) view.findViewById(R.id.rl_zhanghao);
        civ_touxiang = (CircleImageView) view.findViewById(R.id.civ_touxiang);
        rl_fankui = (RelativeLayout) view.findViewById(R.id.rl_fankui);
        rl_shangpu = (RelativeLayout) view.findViewById(R.id.rl_shangpu);
        rl_guanggao = (RelativeLayout) view.findViewById(R.id.rl_guanggao);
        rl_guanggao.setOnClickListener(this);
        rl_shangpu.setOnClickListener(this);
        rl_qianbao.setOnClickListener(this);
        rl_youhuiquan.setOnClickListener(this);
        rl_mima.setOnClickListener(this);
        rl_bangzhu.setOnClickListener(this);
        rl_xitong.setOnClickListener(this);
        rl_zhanghao.setOnClickListener(this);
        rl_ziliao.setOnClickListener(this);
        rl_anjian.setOnClickListener(this);
        rl_xingqudian.setOnClickListener(this);
        rl_fankui.setOnClickListener(this);
        // The bundled default avatar is decoded as a bitmap, blurred, and used as the header
        // background until getinfo replaces it with the server avatar.
        Glide.with(activity).load(R.drawable.touxiang_mmm).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
//        设置bitmap过程
                rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(resource, activity));

            }
        });
    }


    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters. Masking with 0xFF
     * stops sign extension: byte -1 becomes 255, giving "ff" rather than "ffffffff", and byte 10
     * gets the padding "0" to give "0a".
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as unchecked, because the Java platform
            // requires every implementation to provide MD5 and UTF-8.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    private void getinfo() {
        // The signature is md5 of the fixed string followed by the millisecond timestamp. The
        // timestamp is also sent in clear, so a new token is produced for every request.
        String token = "YOUR_API_SALT";
        String timestamp = new Date().getTime() + "";
        String token1 = md5(token + timestamp);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        // Each query value is read from a new SharePreferenceUtil at send time: user_token from
        // getIsLogin, uid from getUid and group from getLatt.
        http.send(HttpRequest.HttpMethod.GET,
                "http://api.example:7080/User/info?token=" + token1
                        + "&timestamp=" + timestamp + "&user_token="
                        + new SharePreferenceUtil(activity).getIsLogin()
                        + "&uid=" + new SharePreferenceUtil(activity).getUid() + "&group="
                        + new SharePreferenceUtil(activity).getLatt(), params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("huoqupingjia", responseInfo.result);
                        try {
                            RetBase base = JSON.parseObject(responseInfo.result,
                                    RetBase.class);
                            // Only code 1000 carries a data string, which is parsed again as
                            // SjInfo.
                            if (base.getCode() == 1000) {
                                SjInfo info = JSON.parseObject(
                                        base.getData(), SjInfo.class);
                                tv_name.setText(info.getNickname());
                                // The score gets the "分" suffix, so a score of 85 displays as
                                // "85分".
                                tv_score.setText(info.getScore() + "分");
                                // The cover path is relative and is prefixed with the server base.
                                // It is loaded twice: once into the round avatar view, and once as
                                // a bitmap that is blurred to replace the default header.
                                Glide.with(activity).load("http://api.example:7080" + info.getCover_id_path()).into(civ_touxiang);
                                Glide.with(activity).load("http://api.example:7080" + info.getCover_id_path()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
//        设置bitmap过程
                                        rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(resource, activity));

                                    }
                                });

                            } else if (base.getCode() == 1001) {
                                // Code 1001 shows the server message and stores an empty string
                                // through setIsBaocun. Any other code is ignored without feedback.
                                Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
                                new SharePreferenceUtil(activity).setIsBaocun("");
                            }
                        } catch (Exception e) {
                            // Any parsing error or null field ends up here and is logged. The
                            // views keep whatever they showed before.
                            Log.e("huoqupingjia", "info handling failed", e);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case opens one activity through an explicit intent with no extras. Ids that have no
        // case fall through without effect.
        switch (v.getId()) {

            case R.id.rl_anjian:
                Intent in = new Intent(activity, MyShangPingActivity.class);
                startActivity(in);
                break;
            case R.id.rl_qianbao:
                Intent in3 = new Intent(activity, MyQianBaoActivity.class);
                startActivity(in3);
                break;
            case R.id.rl_youhuiquan:
                Intent in5 = new Intent(activity, MyYouHuiQuanActivity.class);
                startActivity(in5);
                break;
            case R.id.rl_xingqudian:
                Intent in6 = new Intent(activity, MyDingDanActivity.class);
                startActivity(in6);
                break;
            case R.id.rl_ziliao:
                Intent in1 = new Intent(activity, SjZhuCeGaiActivity.class);
                startActivity(in1);
                break;
            case R.id.rl_mima:
                Intent in4 = new Intent(activity, XiuGaiMiMaActivity.class);
                startActivity(in4);
                break;

            case R.id.rl_xitong:
                Intent in22 = new Intent(activity, XIaoXIActivity.class);
                startActivity(in22);
                break;
            case R.id.rl_bangzhu:
                Intent in2 = new Intent(activity, BangZuActivity.class);
                startActivity(in2);
                break;
            case R.id.rl_fankui:
                Intent inf = new Intent(activity, FanKuiActivity.class);
                startActivity(inf);
                break;
            case R.id.rl_shangpu:
                Intent insp = new Intent(activity, MyShangPu.class);
                startActivity(insp);
                break;
            case R.id.rl_guanggao:
                Intent ingg = new Intent(activity, MyGuangGaoActivity.class);
                startActivity(ingg);
                break;
        }
    }


}
