/*
 * Shows a titled screen of four tappable rows. Tapping the first row opens FWzixunActivity through
 * the base class's turnToActivity, with false as its second argument.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalranex.hengqin.R;

public class ZhengWuFuWuActivity extends BaseActivity {


    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengwufuwu);
        setBarTitle("政务服务");
        setLeftButtonEnable();
        // Runs after setContentView because findViewById can only find the rows once the layout is
        // inflated.
        initview();
    }

    private void initview() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToActivity(FWzixunActivity.class,false);
            }
        });
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
