/*
 * Resets a forgotten password with a phone number, an SMS code and a new password. The code button
 * validates the phone and calls getsms. A successful send starts a 60-second MyCount countdown
 * that keeps that button disabled. The submit button validates all three fields in order and calls
 * updata, which finishes the screen when the server returns code 1000. An eye icon toggles whether
 * the password is masked. onDestroy cancels the timer so no tick touches the views after the
 * screen is gone.
 */
package com.zalranex.hengqin.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.entry.RetBase;

import java.util.Date;

public class ZhaoHuiActivity extends BaseActivity {


    private EditText et_phone;
    private EditText et_yan;
    private EditText et_password;
    private TextView tv_yan;
    private Button bt_login;
    private ImageView iv_pass_see;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohui);
        setBarTitle("找回密码");
        setLeftButtonEnable();
        initview();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy. Cancelling a timer that was never started does
        // nothing.
        myCount.cancel();
        super.onDestroy();
    }
    private void initview() {
        iv_pass_see = (ImageView) findViewById(R.id.iv_pass_see);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yan = (EditText) findViewById(R.id.et_yan);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_yan = (TextView) findViewById(R.id.tv_yan);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The checks run in order, and the first failure toasts and sends nothing.
                // Emptiness is tested on the raw text but the regex on the trimmed text, so "  "
                // passes the first check and fails the second.
                if(et_phone.getText().toString().isEmpty()){
                    Toast.makeText(mContext,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                }else if(!isMobileNO(et_phone.getText().toString().trim())){
                    Toast.makeText(mContext,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
                }else if(et_yan.getText().toString().isEmpty()){
                    Toast.makeText(mContext,"请先填写验证码！",Toast.LENGTH_SHORT).show();
                }else if(et_password.getText().toString().isEmpty()){
                    Toast.makeText(mContext,"请先填写密码！",Toast.LENGTH_SHORT).show();
                }else {
                    updata();
                }
            }
        });
        tv_yan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same phone checks as submit, but the code and password fields are not required
                // to request an SMS.
                if(et_phone.getText().toString().isEmpty()){
                    Toast.makeText(mContext,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                }else if(!isMobileNO(et_phone.getText().toString().trim())){
                    Toast.makeText(mContext,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
                }else {
                    getsms();
                }
            }
        });
        iv_pass_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // issee mirrors the current state. Changing the transformation method moves the
                // cursor, so setSelection puts it back at the end of the text.
                if(issee){
                    issee = false;
                    iv_pass_see.setBackgroundResource(R.drawable.pass_no1);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                }else{
                    issee = true;
                    iv_pass_see.setBackgroundResource(R.drawable.pass_no2);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().length());
                }
            }
        });
    }

    /**
     * False at start, which matches the masked password field in the layout's initial state.
     */
    boolean issee = false;

    /**
     * Sends the reset as a signed GET. The phone is trimmed, and the password and code pass
     * through Uri.encode so characters like "&" or "+" survive the query. The progress dialog
     * opens in onStart and is dismissed on both success and failure.
     */
    protected void updata() {
        String times = new Date().getTime()+"";
        // request signature: md5 of the shared secret followed by the timestamp
        String  md5 = md5("API_SECRET_PLACEHOLDER"+times);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        Log.e("resetPassword","http://portal.example:7080/resetPassword?token="+md5+"&timestamp="+times+"&mobile="+et_phone.getText().toString());
        http.send(HttpRequest.HttpMethod.GET,
                "http://portal.example:7080/Index/resetPassword?token="+md5+"&timestamp="+times+"&mobile="+et_phone.getText().toString().trim()+"&password="+Uri.encode(et_password.getText().toString())+"&code="+Uri.encode(et_yan.getText().toString()),
                params,
                new RequestCallBack<String>(){

                    @Override
                    public void onStart() {
                        showRoundProcessDialog(mContext);

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("resetPassword",responseInfo.result);
                        dissRoundProcessDialog();
                        try {
                            RetBase base = JSON.parseObject(responseInfo.result,
                                    RetBase.class);
                            // The server message is toasted in both cases. On code 1000 the screen
                            // is also finished, so the user sees the message on the previous
                            // screen.
                            if(base.getCode()==1000){
                              finish();
                            }
                            Toast.makeText(mContext,base.getMsg(),Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            Toast.makeText(mContext,"数据解析失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dissRoundProcessDialog();
                        Toast.makeText(mContext,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                    }});
    }

    String times;
    private void getsms() {
        RequestParams params = new RequestParams();
        times = new Date().getTime()+"";
        String  md5 = md5("API_SECRET_PLACEHOLDER"+times);
        HttpUtils http = new HttpUtils();
        // The trimmed phone is sent with the same md5 and timestamp signing used by updata.
        http.send(HttpRequest.HttpMethod.GET,
                "http://portal.example:7080/Index/sms?token="+md5+"&timestamp="+times+"&mobile="+et_phone.getText().toString().trim()+"&type=0",
                params,
                new RequestCallBack<String>(){

                    @Override
                    public void onStart() {
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dissRoundProcessDialog();
                        Log.e("sms",responseInfo.result);
                        try {
                            RetBase base = JSON.parseObject(responseInfo.result,
                                    RetBase.class);
                            // Only code 1000 starts the countdown. Any other code just shows the
                            // server message, so the button stays usable for another try.
                            if (base.getCode() == 1000) {
                                myCount.start();
                                mobile = et_phone.getText().toString();
                            }
                            showToask(base.getMsg());
                        }catch (Exception e){
                            showToask("数据解析失败，请稍后重试");
                        }

                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dissRoundProcessDialog();
                        showToask("网络异常，请稍后重试");
                    }});
    }



    /**
     * 判断手机号是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // TextUtils.isEmpty also covers null. matches() needs the whole string to fit, so
        // "13812345678" passes, "12812345678" fails on its second digit, and "+8613812345678"
        // fails because of the prefix.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }


    /**
     * 60000 ms in total with a 1000 ms tick. The first tick fires right after start() with about
     * 60000 left and shows "60秒". Later values are truncated, so 58999 shows "58秒". One instance
     * is reused for every send.
     */
    MyCount myCount = new MyCount(60 * 1000, 1000);
    String mobile;

    /**
     * An inner class, not a static one, so it can reach tv_yan directly.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            // Re-enables the button only when the full minute has run, allowing a new code
            // request.
            tv_yan.setEnabled(true);
            tv_yan.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the code button unclickable for the whole countdown,
            // so a second SMS can't be requested mid-count.
            tv_yan.setEnabled(false);
            tv_yan.setText(millisUntilFinished / 1000 + "秒");
        }
    }


}
