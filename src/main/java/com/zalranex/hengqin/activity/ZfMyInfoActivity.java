/*
 * Shows and edits the signed-in user's profile: the nickname, the phone number and a round avatar.
 * onCreate loads the current values through getinfo. Tapping the avatar opens ChooseIconDialog,
 * and the picked image is adopted in onResume through the dialog's static IMAGE_PATH. Save takes
 * one of two paths. With no new image, setinfo sends the nickname. With a new image, updata
 * uploads it first and then calls setinfo, which reads the upload result from the upimg field.
 * Every request is signed with an md5 token over a fixed secret plus the current millisecond
 * timestamp.
 */
package com.zalranex.hengqin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.ZfInfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.ChooseIconDialog;
import com.zalranex.hengqin.view.CircleImageView;

import java.io.File;
import java.util.Date;

public class ZfMyInfoActivity extends BaseActivity {


    private EditText et_name;
    private TextView tv_phone;
    private CircleImageView civ_tou;
    /**
     * Created in initview with this activity. Image results come back through onActivityResult and
     * are handed to it.
     */
    ChooseIconDialog chooseic;
    public String PATH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfmyinfo);
        setBarTitle("个人资料");
        setLeftButtonEnable();
        setRightButtonEnable();
        setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a newly chosen avatar is uploaded first, then the profile is saved
                if(file!=null) {
                    updata();
                }else{
                    setinfo();
                }
            }


        });
        initview();
        getinfo();
    }

    private void setinfo() {
        // When an avatar was chosen, this check runs only after updata's upload has finished,
        // because setinfo is called from the upload callback.
        if(et_name.getText().toString().isEmpty()){
            showToask("姓名不能为空");
            return;
        }
        String url1 = "";
        // A non-null file means this call came from updata's success branch, so upimg is already
        // set. Its imga string is itself JSON, parsed as Pic for the id. For example, an id of 57
        // appends "&cover_id=57".
        if(file!=null) {
           Pic pic =  JSON.parseObject(upimg.getImga(),Pic.class);
            url1 = "&cover_id="+pic.getId();
        }
        // The current time in milliseconds as a decimal string. The same value goes into the hash
        // and into the timestamp parameter, so both must come from this one variable.
        String times = new Date().getTime()+"";
        // request signature: md5 of the shared secret followed by the timestamp
        String  md5 = md5("API_SECRET_PLACEHOLDER"+times);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        // Every field travels in the query string, and params stays empty. The three
        // SharePreferenceUtil values are read fresh on each call. The nickname goes through
        // Uri.encode, so spaces, "&" and Chinese characters become percent escapes and can't split
        // the query.
        http.send(HttpRequest.HttpMethod.GET,
                "http://portal.example:7080/User/updateInfo?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt()+"&nickname="+Uri.encode(et_name.getText().toString())+url1,
                params,
                new RequestCallBack<String>(){

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("huoqupingjia",responseInfo.result);
                        try {
                            // The server's msg is toasted whatever the returned code is. A body
                            // that fails to parse produces no message.
                            RetBase base = JSON.parseObject(responseInfo.result,
                                    RetBase.class);
                            base.getCode();
                            Toast.makeText(mContext,base.getMsg(),Toast.LENGTH_SHORT).show();

                        }catch (Exception e){

                        }

                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("huoqupingjia",s);

                    }});
    }

    /**
     * Fetches the profile with the same signed query as setinfo, minus the nickname. Only a code
     * of 1000 fills the form, from the data field parsed as ZfInfo. Any exception while parsing or
     * filling shows the failure toast.
     */
    private void getinfo() {
        String times = new Date().getTime()+"";
        String  md5 = md5("API_SECRET_PLACEHOLDER"+times);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                "http://portal.example:7080/User/info?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt(),
                params,
                new RequestCallBack<String>(){

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("huoqupingjia",responseInfo.result);
                        try {
                            RetBase base = JSON.parseObject(responseInfo.result,
                                    RetBase.class);
                            if(base.getCode()==1000){
                                ZfInfo u = JSON.parseObject(base.getData(),ZfInfo.class);
                                et_name.setText(u.getNickname());
                                tv_phone.setText(u.getMobile());
                                // cover_id_path is appended straight after the host and port, so
                                // it is used as a server-relative path.
                                Glide.with(mContext).load("http://portal.example:7080"+u.getCover_id_path()).into(civ_tou);
                            }

                        }catch (Exception e){
                            showToask("获取资料失败");

                        }

                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("huoqupingjia",s);

                    }});
    }

    /**
     * Set to 1 when the avatar is tapped and never reset. From then on, every resume checks the
     * dialog's static path.
     */
    private int is_icon = 0;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from whatever the dialog launched. A non-empty IMAGE_PATH is previewed in
        // the avatar, and setting file switches the save button to the upload-then-save path.
        if(is_icon==1){
            if(ChooseIconDialog.IMAGE_PATH!=null&&!ChooseIconDialog.IMAGE_PATH.isEmpty()) {
                Glide.with(mContext).load(ChooseIconDialog.IMAGE_PATH).into(civ_tou);
                file = new File(ChooseIconDialog.IMAGE_PATH);
            }
        }
    }

    private void initview() {
        // Must exist before any onActivityResult arrives, so it is built in onCreate through
        // initview.
        chooseic = new ChooseIconDialog(this);
        civ_tou = (CircleImageView) findViewById(R.id.civ_tou);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_name = (EditText) findViewById(R.id.et_name);
        civ_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_icon = 1;
                chooseic.show(v, 0, 0);
            }
        });
    }

    /**
     * Stays null until onResume adopts a picked image. Its null check decides both the save path
     * and whether setinfo adds cover_id.
     */
    private File file;
    /**
     * Filled only by a successful upload in updata and read only by setinfo.
     */
    Upimg upimg;

    /**
     * Uploads the chosen image as a POST. The timestamp and token go in the body next to the file
     * part "imga", not in the query, and no user values are sent. Only a code of 1000 continues to
     * setinfo. Any other code, a parse error or a network failure ends the save with a toast.
     */
    private void updata() {
        String times = new Date().getTime()+"";
        String  md5 = md5("API_SECRET_PLACEHOLDER"+times);
        RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp",times);
        params.addBodyParameter("token",md5);
        params.addBodyParameter("imga",file);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://portal.example:7080/File/picture?",
                params,
                new RequestCallBack<String>(){

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("picture",responseInfo.result);
                        try {
                            RetBase base = JSON.parseObject(responseInfo.result,
                                    RetBase.class);
                            int code = base.getCode();
                            if (code == 1000) {
                                // upimg must be assigned before setinfo runs, because setinfo
                                // parses it for the cover id.
                                upimg = JSON.parseObject(base.getData(),Upimg.class);
                                setinfo();
                            }else{
                                showToask(base.getMsg());
                            }
                        }catch (Exception e){
                            showToask("上传失败，请重试！");

                        }

                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        showToask("头像上传失败");
                    }});

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode. requestCode is passed on to the dialog, which uses it to
        // tell its own steps apart. A result other than RESULT_OK is dropped, so file keeps its
        // earlier value.
        switch (resultCode) {
            case Activity.RESULT_OK:
                chooseic.getStartPhotoZoom(requestCode,data);
                break;
            default:
                break;

        }
    }
}
