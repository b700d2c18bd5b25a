/*
 * Shows a swipeable ad pager built from a JSON list passed in the launching intent, and reveals an
 * enter button on the last page. Tapping the button routes by saved preferences: a stored value
 * longer than three characters leads to a home screen chosen by getLatt, otherwise the login
 * screen opens, and in the handled cases this screen finishes. onCreate must call initview before
 * initdata, because initdata fills the list and pager that initview creates.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.hengqin.adapter.MyAdAdapter2;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GuangGaoActivity extends BaseActivity  {
    private List<Ad> adList;
    private ViewPager mPager;
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static GuangGaoActivity guangao;
    private TextView tv_jin;
    private View view1;
    private ArrayList<View> views1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanggaos);
        guangao = this;
        setNo();
        initview();
        initdata();
    }

    private void initdata() {
        // Replaces the empty list from initview with the ads parsed from the data extra. For an
        // empty array, the loop below adds no pages.
        adList = JSON.parseArray(getIntent().getStringExtra("data"), Ad.class);
        int leng = adList.size();
        for (int i = 0; i < leng; i++) {
            // One placeholder view is inflated per ad, so the adapter gets exactly adList.size()
            // pages; for example, 3 ads give 3 views.
            view1 = View.inflate(mContext, R.layout.linshiviews, null);
            views1.add(view1);
        }

        mPager.setAdapter(new MyAdAdapter2(mContext, adList,views1));

        mPager.setCurrentItem(0);
        tv_jin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A getLatt value of "5" or "6" leads to HomeActivityTwo, "7" to HomeActivity1 and
                // "8" to HomeActivity2. Any other value matches no branch, so nothing starts and
                // this screen stays open.
                if (new SharePreferenceUtil(GuangGaoActivity.this).getIsBaocun().length() > 3) {
                    if (new SharePreferenceUtil(mContext).getLatt().equals("5")) {
                        Intent in = new Intent(mContext, HomeActivityTwo.class);
                        startActivity(in);
                        finish();
                    } else if (new SharePreferenceUtil(mContext).getLatt().equals("6")) {
                        Intent in = new Intent(mContext, HomeActivityTwo.class);
                        startActivity(in);
                        finish();
                    } else if (new SharePreferenceUtil(mContext).getLatt().equals("7")) {
                        Intent in = new Intent(mContext, HomeActivity1.class);
                        startActivity(in);
                        finish();
                    } else if (new SharePreferenceUtil(mContext).getLatt().equals("8")) {
                        Intent in = new Intent(mContext, HomeActivity2.class);
                        startActivity(in);
                        finish();
                    }
                }else {
                    Intent in = new Intent(mContext, ShiMinLoginActivity.class);
                    startActivity(in);
                    finish();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points to this instance, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (guangao == this) {
            guangao = null;
        }
    }

    private void initview() {
        tv_jin = (TextView) findViewById(R.id.tv_jin);

        views1 = new ArrayList<>();
        adList = new ArrayList<>();
        mPager = (ViewPager) findViewById(R.id.ad_vp);
        // The listener is registered before initdata sets the adapter, so page selections are
        // tracked from the first swipe.
        mPager.setOnPageChangeListener(mPageChangeListener);
    }


    private int currentItem = 0;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            currentItem = arg0;
            // The enter button shows only on the last page. With 3 ads, selecting index 2 makes it
            // visible, and index 0 or 1 hides it.
            if (currentItem==adList.size()-1){
                tv_jin.setVisibility(View.VISIBLE);
            }else
                tv_jin.setVisibility(View.GONE);
        }
    };
}
