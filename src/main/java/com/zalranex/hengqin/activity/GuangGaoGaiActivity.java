/*
 * Edits one existing ad passed as a serializable data extra. It pre-fills the title, loads the
 * current cover, and lets the user pick a replacement picture from the camera or the gallery. On
 * submit, a newly picked image is first uploaded by updata, and the Pic in its success response
 * supplies the new cover id. setinfo then sends the title and cover id in a GET update request.
 * Without a new image, setinfo runs directly with the ad's existing cover id, and a successful
 * update sets MyGuangGaoActivity.isnew to 2 and closes the screen.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.GuangGao;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class GuangGaoGaiActivity extends BaseActivity {
    GuangGao gg;
    private EditText et_ggname;
    private ImageView iv_guanggao;
    private Button bt_tijiao;
    /**
     * Holds the saved, scaled picture file. A non-null value means a new cover was picked and must
     * be uploaded before the update.
     */
    private File imgs ;
    /**
     * TAKE_PICTURE and CHOOSE_PICTURE are both the picker dialog's item indexes and the request
     * codes, so showPicturePicker must keep the camera item first and the gallery item second.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private String fileName = null;
    private Bitmap newBitmap = null;
    private ProgressDialog progressDialog;
    private static final int CROP_BIG_PICTURE = 2;
    /**
     * Divides a picked image's width and height in zoomBitmap; for example, a 4000x3000 camera
     * photo becomes 400x300.
     */
    private static final int SCALE = 10;// 照片缩小比例
    /**
     * Set by a successful upload. When present, setinfo sends its id as the cover instead of the
     * ad's own, and it is not cleared between submissions.
     */
    Pic pic;
    private static final int REQUEST_MO = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanggaogai);
        setBarTitle("我的广告");
        setLeftButtonEnable();
        // gg must be present: initview reads its title and path, and setinfo reads its id and
        // cover id.
        gg = (GuangGao) getIntent().getSerializableExtra("data");
        initview();
    }
    private void initview() {
        et_ggname = (EditText) findViewById(R.id.et_ggname);
        iv_guanggao = (ImageView) findViewById(R.id.iv_guanggao);
        et_ggname.setText(gg.getTitle());
        // The stored path is appended to the server base address to load the current cover into
        // the preview.
        Glide.with(mContext).load("http://server.example:7080"+gg.getPath()).into(iv_guanggao);
        bt_tijiao = (Button) findViewById(R.id.bt_tijiao);
        bt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title with no new image is rejected. A new image triggers the upload,
                // which calls setinfo on success, even if the title is empty; otherwise only
                // setinfo runs.
                if (et_ggname.getText().toString().isEmpty()&&imgs==null){
                    showToask("请先编辑内容！");
                }else if(imgs != null){
                    updata();
                }else {
                    setinfo();
                }
            }
        });

        iv_guanggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicturePicker(mContext);
            }
        });
    }
    /**
     * 显示选择对话框
     */
    public void showPicturePicker(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[] { "拍照", "相册" },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case TAKE_PICTURE: // 拍照
                                Intent openCameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // The camera writes its full-size result to image.jpg in external
                                // storage. onActivityResult decodes that same path, so the two
                                // names must match.
                                imageUri = Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        "image.jpg"));
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        imageUri);
                                startActivityForResult(openCameraIntent, TAKE_PICTURE);
                                break;
                            case CHOOSE_PICTURE: // 选择本地照片
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                openAlbumIntent.setType("image/*");
                                startActivityForResult(openAlbumIntent,
                                        CHOOSE_PICTURE);
                                break;
                        }
                    }
                });
        builder.create().show();
    }
    Uri imageUri = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave imgs and the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // A random UUID name gives each saved copy its own .png file under
                    // FileUtil.chatImagePath.
                    UUID uuid = UUID.randomUUID();
                    fileName = uuid + ".png";
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    // decodeFile returns null when the file is missing or unreadable. The toast is
                    // shown, and imgs keeps its previous value.
                    if (bitmap == null) {
                        showToask("图片读取失败");
                        break;
                    }

                    newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
                    // The full-size bitmap is recycled once the scaled copy exists, because only
                    // newBitmap is saved and shown.
                    bitmap.recycle();
                    imgs = ImageTools.savePhotoToSDCard(
                            newBitmap, FileUtil.chatImagePath + fileName);
                    iv_guanggao.setImageBitmap(newBitmap);//显示图片

                    break;
                case CHOOSE_PICTURE:
                    UUID uuid1 = UUID.randomUUID();
                    fileName = uuid1 + ".png";
                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = data.getData(); // 获得图片的uri

                    try {
                    Bitmap	photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    if (photo != null) {
                        newBitmap = ImageTools.zoomBitmap(photo, photo.getWidth()/SCALE, photo.getHeight()/SCALE);
                        // newBitmap ends up as the result of ImageTools.comp on the original
                        // photo, and that bitmap is what gets saved and displayed. photo is
                        // recycled only after both steps.
                        newBitmap = ImageTools.comp(photo);
                        imgs = ImageTools.savePhotoToSDCard(
                                newBitmap,FileUtil.chatImagePath + fileName);
                        iv_guanggao.setImageBitmap(newBitmap);
                        photo.recycle();
                    }
                    } catch (FileNotFoundException e) {
                        showToask("图片读取失败");
                    } catch (IOException e) {
                        showToask("图片读取失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }
    //上传图片
    private void updata(){
        // The millisecond time is both sent as timestamp and hashed with a fixed prefix into
        // token, so both must come from the same value.
        String s = null;
        s = new Date().getTime()+"";
        String token = md5("TOKEN_SALT_PLACEHOLDER" + s);
        RequestParams param = new RequestParams();
        param.addBodyParameter("timestamp",s);
        param.addBodyParameter("token","" + token);
        try {
            // An error while adding the file part is swallowed, and the request is still sent.
            param.addBodyParameter("imgs1", imgs);
        }catch (Exception e){

        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://server.example:7080/File/picture?",
                param, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle("图片上传中...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Both branches set the same percentage; for example, 512 of 2048 bytes gives 25.
                if (isUploading) {
                    progressDialog.setProgress(
                            (int) ((float) (int) current / total * 100));
                } else {
                    progressDialog.setProgress(
                            (int) ((float) (int) current / total * 100));
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                Log.e("picture", responseInfo.result);
                try {
                    RetBase ret = JSON.parseObject(responseInfo.result, RetBase.class);
                    int i = ret.getCode();
                    // Code 1000 means success; any other code shows the server's message as a
                    // toast.
                    if (i == 1000) {
                        try {
                            JSONObject json = new JSONObject(ret.getData());
                            // data is a JSON object whose values are each parsed as Pic. With
                            // several keys, the last one iterated wins; with none, pic keeps its
                            // previous value.
                            Iterator it = json.keys();

                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = json.getString(key);

                                pic = JSON.parseObject(value, Pic.class);
                            }
                            // setinfo runs only after the upload succeeds, so it can send the new
                            // cover id.
                            setinfo();
                        }catch (Exception e){
                            showToask("图片上传失败");
                        }
                    }else showToask(ret.getMsg());
                }catch (Exception e){
                    showToask("图片上传失败");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
                showToask("图片上传失败");
            }
        });
    }

    private void setinfo() {
        String a = "";
        // An empty title is left out of the query entirely. A non-empty one is URL-encoded as
        // UTF-8, so, for example, a space becomes +.
        if (!et_ggname.getText().toString().isEmpty()){
            try {
                a = "&title="+ URLEncoder.encode(et_ggname.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("encode", e.toString());
            }
        }
        String b ;
        // Falls back to the ad's current cover id when no upload has produced a Pic.
        if (pic != null){
            b = "&cover_id="+pic.getId();
        }else {
            b = "&cover_id="+gg.getCover_id();
        }
        String timestamp = 0 + "";
        timestamp = new Date().getTime() + "";
        // Token is derived the same way as in updata, from a fresh timestamp.
        String token = md5("TOKEN_SALT_PLACEHOLDER" + timestamp);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        // All values go in the query string, and params stays empty. user_token and uid come from
        // saved preferences, and id comes from the edited ad.
        http.send(HttpRequest.HttpMethod.GET, "http://server.example:7080/" + "Ad/updateAd" + "?token=" + token + "&timestamp=" + timestamp + "&user_token="
                        + new SharePreferenceUtil(mContext).getIsLogin() + "&uid=" + new SharePreferenceUtil(mContext).getUid() +"&id="+gg.getId()+ a+ b
                , params,  new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showRoundProcessDialog(mContext);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("register", responseInfo.result);
                dissRoundProcessDialog();
                try {
                    RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
                        // On success, the flag on MyGuangGaoActivity is set and this screen
                        // closes. The server's message is toasted whether or not the code is 1000,
                        // and a response that fails to parse is ignored.
                        if (retBase.getCode() == 1000) {
                            MyGuangGaoActivity.isnew = 2;
                            finish();
                        }
                        showToask(retBase.getMsg());
                }catch (Exception e){

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("error+msg", error.toString() + msg);
                dissRoundProcessDialog();
                showToask("网络错误，请稍后重试");
            }
        });
    }
}
