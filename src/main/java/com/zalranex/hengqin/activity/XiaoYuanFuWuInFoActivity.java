/*
 * Shows one school's details: on create it posts the school id from the intent, a timestamp-based
 * md5 token and the saved login values to the school detail endpoint. It then fills a WebView with
 * the returned HTML, fills three text views, and builds an image carousel. The carousel is a
 * ViewPager whose page list has one extra padding page before the images and one after. The page
 * listener maps those padding pages back onto real images and recolours a matching row of dots. A
 * Handler moves the pager forward on a repeating delay, and onDestroy removes its pending message.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.MyAdAdapters;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Schoolinfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoYuanFuWuInFoActivity extends BaseActivity {
    private WebView web;
    private TextView tv_title,tv_con,tv_num1;
    private ViewPager mPager;//广告栏ViewPager
    private List<Ad> adList;//广告栏轮播图片路径
    private LinearLayout four_Layout;
    private List<ImageView> mImageViews;
    private ArrayList<View> views1;
    private View view1;
    /**
     * Pager position to show next; starts at 1 because position 0 is the leading padding page, not
     * the first image.
     */
    private int currentItem = 1;
    boolean isz = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuaninfo);
        setBarTitle(getIntent().getStringExtra("name"));
        setLeftButtonEnable();
        initview();
        getinfo();
    }

    private void initview() {
        web = (WebView) findViewById(R.id.web);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_con = (TextView) findViewById(R.id.tv_con);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        views1 = new ArrayList<View>();
        mImageViews = new ArrayList<ImageView>();
        adList = new ArrayList<Ad>();
        mPager = (ViewPager) findViewById(R.id.ad_vp);
        four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);
        // Queues the first auto-advance message 4 seconds out, before any adapter is set; every
        // later message is rescheduled from handleMessage.
        taggletHandler.sleep(4000);
        mPager.setOnPageChangeListener(mPageChangeListener);
    }

    private void getinfo() {
        // Millisecond timestamp as a decimal string; the same value is sent as timestamp and
        // hashed into token, so both must come from this one reading.
        String time = new Date().getTime()+"";
        String token = md5("TOKEN_SALT_PLACEHOLDER" + time);
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
        params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
        params.addBodyParameter("school_id", getIntent().getStringExtra("id"));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example:7080/school/schooldetail?", params,
                new RequestCallBack<String>() {


                    @Override
                    public void onStart() {
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("info", responseInfo.result);
                        // The dialog shown in onStart is dismissed before parsing, so it closes
                        // even when parsing throws.
                        dissRoundProcessDialog();
                        try {
                            RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
                            // Only code 1000 is handled; any other code leaves the screen
                            // unchanged without a message.
                            if (retBase.getCode() == 1000) {

                                // Logs the data string in pieces of at most 1000 characters: for
                                // length 2500 the loop runs i = 0..2 and logs [0,1000),
                                // [1000,2000), [2000,2500); for an exact multiple such as 2000 the
                                // last piece is empty.
                                int i= 0,maxLogSize = 1000;
                                Log.e("info", retBase.getData());
                                for(i = 0; i <= retBase.getData().length() / maxLogSize; i++) {
                                    int start = i * maxLogSize;
                                    int end = (i+1) * maxLogSize;
                                    end = end > retBase.getData().length() ? retBase.getData().length() : end;
                                    Log.e("info", retBase.getData().substring(start, end));
                                }
                                // The data field holds a second JSON document, parsed here into
                                // the school record.
                                Schoolinfo arrString = JSON.parseObject(retBase.getData(), Schoolinfo.class);
                                // Single-column layout with overview mode fits the HTML to the
                                // WebView width instead of leaving a wide page to scroll sideways.
                                web.getSettings()
                                        .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                web.getSettings().setLoadWithOverviewMode(true);
                                // The base URL resolves relative links and image paths in the
                                // detail HTML against the API host, and the appended style rule
                                // stretches images to the full column width.
                                web.loadDataWithBaseURL("http://api.example:7080",arrString.getDetail()+"<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
                                tv_title.setText(arrString.getSchool_name());
                                tv_con.setText(arrString.getDescribe());
                                tv_num1.setText("地址："+arrString.getAddress());

                                // An empty cover list skips the carousel, leaving the pager
                                // without an adapter and the dot row empty.
                                if (arrString.getCover_url().length > 0) {
                                    mImageViews.clear();
                                    four_Layout.removeAllViews();
                                    //轮播图
                                    String[] strings = arrString.getCover_url();
                                    // Each cover URL becomes an Ad whose id is its index in the
                                    // array.
                                    for (int ii = 0; ii < strings.length; ii++) {
                                        Ad ad = new Ad();
                                        ad.setPath(strings[ii]);
                                        ad.setId(ii + "");
                                        adList.add(ad);
                                    }
                                    // Page count is images plus two, with position 0 and position
                                    // size+1 as padding: 3 images give 5 pages at positions 0..4,
                                    // with the images at 1..3.
                                    int widthPixels = adList.size();
                                    widthPixels += 2;
                                    for (int i1 = 0; i1 < widthPixels; i1++) {
                                        view1 = View.inflate(mContext, R.layout.linshiview1, null);
                                        views1.add(view1);
                                    }
                                    // The adapter gets both the image list and the page views; the
                                    // size of views1 also drives initDot and the handler's wrap
                                    // check.
                                    mPager.setAdapter(new MyAdAdapters(mContext, adList, views1));
                                    // Starts on position 1, the first real image, so a swipe back
                                    // lands on padding page 0 and is wrapped to the last image.
                                    mPager.setCurrentItem(1);
                                    initDot();
                                }

                            }
                        } catch (Exception e) {

                        }


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissRoundProcessDialog();
                        Log.e("login", msg);
                    }
                }
        );
    }

    /**
     * Builds one dot per pager page, so a dot's index equals its pager position. The dots for the
     * two padding pages are GONE, the first real page starts red and the rest white. It must run
     * after views1 is filled, because the loop uses views1's size.
     */
    private void initDot() {
        // A new list, so onPageSelected indexes only the dots added below.
        mImageViews = new ArrayList<ImageView>();
        for (int i = 0; i < views1.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(12, 0, 12, 0);
            ImageView imageDot = new ImageView(mContext);
            if (i == 0) {
                imageDot.setVisibility(View.GONE);
            } else if (i == 1) {
                imageDot.setVisibility(View.VISIBLE);
                imageDot.setBackgroundResource(R.drawable.dot_red);
            } else if (i > 1 && i < views1.size() - 1) {
                imageDot.setVisibility(View.VISIBLE);
                imageDot.setBackgroundResource(R.drawable.dot_white);
            } else {
                imageDot.setVisibility(View.GONE);
            }
            imageDot.setLayoutParams(layoutParams);
            four_Layout.addView(imageDot);
            mImageViews.add(imageDot);
        }
    }

    //轮播监听
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Wraps padding pages onto real ones: with 3 images, position 0 becomes 3 and position 4
        // becomes 1, and any other position is kept. Both branches below store that final position
        // in currentItem, which the auto-advance handler continues from.
        @Override
        public void onPageSelected(int arg0) {
            int i = arg0;
            if (arg0 == 0) {
                arg0 = adList.size();
            } else if (arg0 == adList.size() + 1) {
                arg0 = 1;
            }

            if (i != arg0) {
                currentItem = arg0;
            } else {
                currentItem = i;
            }
            // Passing false skips the scroll animation, so the jump from a padding page to its
            // real twin happens without a visible slide.
            mPager.setCurrentItem(currentItem, false);

            // Because a dot's index matches its pager position, only the dot at currentItem turns
            // red; the hidden padding dots are recoloured too but stay invisible.
            for (int ii = 0; ii < mImageViews.size(); ii++) {
                if (ii == currentItem) {
                    mImageViews.get(ii).setBackgroundResource(R.drawable.dot_red);
                } else {
                    mImageViews.get(ii).setBackgroundResource(R.drawable.dot_white);
                }
            }

        }

    };
    /**
     * Created during field initialisation, before onCreate runs, so it already exists when
     * initview calls sleep on it.
     */
    TaggleHandler taggletHandler = new TaggleHandler();

    @Override
    protected void onDestroy() {
        // Drops the queued advance message so the handler stops moving mPager once the activity is
        // destroyed.
        taggletHandler.removeMessages(0);
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    class TaggleHandler extends Handler {
        /**
         * Shows currentItem, queues the next tick 5 seconds later, then steps currentItem forward.
         * Once currentItem has reached views1.size() it restarts at 1, the first real image.
         */
        public void handleMessage(Message msg) {
            mPager.setCurrentItem(currentItem);
            taggletHandler.sleep(5000);
            if (currentItem >= views1.size()) {
                currentItem = 1;
            } else {
                currentItem++;
            }

        }

        /**
         * Replaces any pending message with a single new one, so repeated calls never leave more
         * than one tick queued.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

}
