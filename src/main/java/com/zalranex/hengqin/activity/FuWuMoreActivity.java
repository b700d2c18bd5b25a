/*
 * Builds the service menu screen. After the layout is set, initview looks up each tappable row and
 * gives it a click handler. A handler either opens another screen, opens a web screen with extras,
 * or shows a coming-soon toast. Plain screen switches go through the overridden turnToActivity,
 * which starts the target and leaves this screen open beneath it.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class FuWuMoreActivity extends BaseActivity{
Intent intent;
/**
 * Each row field points at a view in activity_fuwumore and is only usable after initview has
 * assigned it.
 */
private RelativeLayout rl_fuwu1;
private RelativeLayout rl_fuwu2;
private RelativeLayout rl_fuwu3;
private RelativeLayout rl_fuwu4;
private RelativeLayout rl_fuwu5;
private RelativeLayout rl_fuwu6;
private RelativeLayout rl_fuwu7;
private RelativeLayout rl_fuwu8;
private RelativeLayout rl_fuwu9;
private RelativeLayout rl_fuwu10;
private RelativeLayout rl_fuwu11;
private RelativeLayout rl_fuwu12;
private RelativeLayout rl_2;
private RelativeLayout rl_3;
private RelativeLayout rl_13;
private RelativeLayout rl_14;
private RelativeLayout rl_6;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fuwumore);
    setBarTitle("服务");
    setLeftButtonEnable();
    // initview must run after setContentView, because findViewById only finds the rows once the
    // layout is inflated.
    initview();
}
private void initview(){
    // Rows 1–12, 13 and 14 are looked up before any listener is attached. If an id is missing from
    // the layout, findViewById returns null and the later setOnClickListener call throws
    // NullPointerException.
    rl_fuwu1 = (RelativeLayout) findViewById(R.id.rl_fuwu1);

    rl_fuwu2 = (RelativeLayout) findViewById(R.id.rl_fuwu2);

    rl_fuwu3 = (RelativeLayout) findViewById(R.id.rl_fuwu3);

    rl_fuwu4 = (RelativeLayout) findViewById(R.id.rl_fuwu4);

    rl_fuwu5 = (RelativeLayout) findViewById(R.id.rl_fuwu5);

    rl_fuwu6 = (RelativeLayout) findViewById(R.id.rl_fuwu6);

    rl_fuwu7 = (RelativeLayout) findViewById(R.id.rl_fuwu7);

    rl_fuwu8 = (RelativeLayout) findViewById(R.id.rl_fuwu8);

    rl_fuwu9 = (RelativeLayout) findViewById(R.id.rl_fuwu9);

    rl_fuwu10 = (RelativeLayout) findViewById(R.id.rl_fuwu10);

    rl_fuwu11 = (RelativeLayout) findViewById(R.id.rl_fuwu11);

    rl_fuwu12 = (RelativeLayout) findViewById(R.id.rl_fuwu12);

    rl_13 = (RelativeLayout) findViewById(R.id.rl_13);

    rl_14 = (RelativeLayout) findViewById(R.id.rl_14);

    rl_fuwu1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            turnToActivity(ChengShiZhiLiActivity.class,false);
        }
    });
    rl_fuwu2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View v){
            turnToActivity(TingCheNewActivity.class,false);
            }
            });
    rl_fuwu3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The intent is built by hand instead of using turnToActivity, because turnToActivity
            // starts a bare Intent and cannot carry the type and name extras.
            Intent in = new Intent(mContext, ZhengWuWebActivity.class);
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
            // Rows 7 and 8 open nothing. A tap only shows a short coming-soon toast.
            Toast.makeText(mContext,"近期上线！",Toast.LENGTH_SHORT).show();
        }
    });
    rl_fuwu8.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(mContext,"近期上线！",Toast.LENGTH_SHORT).show();
        }
    });
    rl_fuwu9.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            turnToActivity(ZhiYuanZheFuWuActivity.class,false);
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
            turnToActivity(TouPiaoWebActivity.class,false);
        }
    });
    rl_fuwu12.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            turnToActivity(BaoZhangActivity.class,false);
        }
    });
    rl_13.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            turnToActivity(HuoDongActivity.class,false);
        }
    });
    rl_14.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the generic WebActivity with a fixed page address under the url extra and a
            // title under name. Like row 3, it needs extras, so it bypasses turnToActivity.
            Intent in = new Intent(mContext, WebActivity.class);
            in.putExtra("url", "https://mp.weixin.qq.com/mp/homepage?__biz=MzA5ODQzNDE3MA==&hid=3&sn=60de63cedd0246e11111394f623f72e6&devicetype=android-24&version=26060135&lang=zh_CN&ascene=2&wx_header=1&nettype=WIFI&scene=1&fontScale=116&winzoom=1&from=timeline&isappinstalled=0");
            in.putExtra("name","优惠政策");
            startActivity(in);
        }
    });

    // Rows 2, 3 and 6 are looked up and wired after the others. rl_6 opens the same
    // AnQingShiJingActivity as rl_fuwu5, so both rows lead to one screen.
    rl_2 = (RelativeLayout) findViewById(R.id.rl_2);

    rl_3 = (RelativeLayout) findViewById(R.id.rl_3);

    rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
    rl_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            turnToActivity(QiangDanActivity.class,false);
        }
    });
    rl_3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            turnToActivity(JianYiActivity.class,false);
        }
    });
    rl_6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            turnToActivity(AnQingShiJingActivity.class,false);
        }
    });
}
@Override
public  void turnToActivity(Class<?> classz ,boolean isfinish){

    startActivity(new Intent(FuWuMoreActivity.this,classz));
}

}
