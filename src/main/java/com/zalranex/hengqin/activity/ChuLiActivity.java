/*
 * Records the handling of one case, whose id arrives in the launching Intent's "id" extra. The
 * user can add up to nine photos, hold a button to record a voice clip, pick a video and type a
 * comment. Submitting runs a chain of requests: updata uploads the photos, updata1 then uploads
 * any voice or video, and getgonggao finally sends the case settlement with the returned file ids.
 * State passes between these steps through the fields listp, upimg1, fileNamef and path. onTouch
 * and the MyCount timer drive recording, and onActivityResult takes in camera, gallery and video
 * results.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.utils.Contacts;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.utils.Utils1;
import com.zalranex.hengqin.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Registered as the touch listener of the record button only, so onTouch sees press, drag and
 * release events for voice recording.
 */
public class ChuLiActivity extends BaseActivity implements OnTouchListener {


    /**
     * Request code for the system video-capture screen, kept apart from the 0, 1 and 200 codes
     * that onActivityResult also handles.
     */
    private static final int REQUEST_MO = 3;
    private EditText et_con;

    private LinearLayout ll_wenzi,ll_yuyin,ll_shipin;
    private RelativeLayout rl_wenzi,rl_yuyin,rl_shipin;
    private View v1,v2,v3;
    Button iv_vicoe;
    private ImageView iv_shipin;
    private ImageView iv_zhanshi;
    private MyGridView gv_1;
    ListAdapterimgs adapter1;
    /**
     * Static handle to the latest created instance, assigned in onCreate.
     */
    public static ChuLiActivity chuli;
    /**
     * Set while a drag during recording has left the record button's bounds; a release in that
     * state discards the clip.
     */
    private boolean isCancel = false;
    private LayoutInflater layoutInflater;
    private TextView tv_voice;
    private PopupWindow popupRecordPrompt;
    private MediaRecorder recorder;
    private ImageView imgPrompt;
    private ImageView imgvoiceicon;
    private View popView;
    /**
     * True from just before MediaRecorder.start until stopRecording runs; ACTION_MOVE events are
     * only checked for cancel while this is set.
     */
    private boolean isRecording = false;
    List<Imgs> list = new ArrayList<Imgs>();
    /**
     * Photo list behind the grid; its last entry is always the add tile placed by initdata, so
     * real photos sit at indexes 0 to size minus 2.
     */
    List<Imgs> list1 = new ArrayList<Imgs>();

    private TextView tv_shi;

    private TextView tv_addr;

    private static final int SCALE = 9;// 照片缩小比例
    /**
     * These two values also match the item indexes of the source dialog in showPicturePicker, so
     * the chosen index can be switched on directly.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int CROP_BIG_PICTURE = 2;
    /**
     * Random png name of the most recently saved photo under FileUtil.chatImagePath.
     */
    private String fileName = null;
    /**
     * Random mp4 name that the video-capture copy thread writes under FileUtil.chatVideoPath.
     */
    private String fileNamev = null;
    /**
     * Name of the voice clip kept for submission; non-null means updata1 uploads it as the "imgb"
     * part and the play bar can replay it.
     */
    private String fileNamef = null;
    /**
     * Name of the clip currently being recorded; it is promoted to fileNamef only when
     * stopRecording is asked to send.
     */
    private String fileNameRec = null;
    private Bitmap newBitmap = null;
    Uri imageUri = null;

    int voc = 0;

    /**
     * Photo records parsed from the photo-upload reply; their ids become the cover_ids list in
     * getgonggao.
     */
    List<Pic> listp = new ArrayList<>();

    /**
     * A single timer instance that lasts 61 seconds and ticks each second; it is restarted on each
     * press and cancelled on each release, so one recording can run for at most 61 seconds.
     */
    MyCount myCount = new MyCount(61000, 1000);
    /**
     * Cleared when MyCount ends a recording itself, so the release that follows only resets this
     * flag instead of stopping a second time.
     */
    boolean ischao = true;
    /**
     * Local path of the video returned by MainActivity under request 200; non-null means a video
     * is attached and is uploaded as "imga".
     */
    private String path = null;
    private TextView tv_content;

    private RelativeLayout rl_content;
    private File imgs;
    private ProgressDialog progressDialog;
    Button bt_tijiao;
    /**
     * Builds the screen, then sets the add tile before the views so that the grid adapter created
     * in initview starts with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuli);
        chuli = this;
        setBarTitle("案件处理");
        setLeftButtonEnable();
        setRightButtonEnable();

        // The right title button opens the return screen and passes it the same case id this
        // screen received.
        setRightButton("案件退回", new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(mContext, TuiHuiActivity.class);
                in.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(in);
            }
        });
        initdata();
        initview();
    }
    /**
     * Sends the cancel request for this case and, on result code 1000, sets the two list screens'
     * shuaxin flags to 2 and closes this screen; the server message is toasted in any case that
     * parses.
     */
    private void settuihui() {
        String times = new Date().getTime() + "";
        // The token is the MD5 of a fixed prefix followed by the millisecond timestamp, and that
        // same timestamp is sent beside it.
        String md5 = md5("YOUR_API_SECRET" + times);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.send(
                HttpRequest.HttpMethod.GET,
                "http://api.example:7080/Case/cancel?token="
                        + md5
                        + "&timestamp=" + times
                        + "&user_token="
                        + new SharePreferenceUtil(mContext).getIsLogin()
                        + "&uid="
                        + new SharePreferenceUtil(mContext).getUid()
                        + "&case_id="
                        + getIntent().getStringExtra("id")
                , params,

                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dissRoundProcessDialog();

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("list", responseInfo.result);
                        dissRoundProcessDialog();
                        try {

                            RetBase base = JSON.parseObject(
                                    responseInfo.result, RetBase.class);
                            // 1000 is the only code treated as success; any other code just shows
                            // the message and leaves the screen open.
                            if (base.getCode() == 1000) {
                                MyAnJianActivity.shuaxin = 2;
                                AnJianLiuLangActivity.shuaxin = 2;
                                finish();
                            }
                            Toast.makeText(mContext, base.getMsg(),
                                    Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                        }

                    }
                });
    }

    /**
     * Puts the single add tile, with id "1" and no URL, into list1; photos are later inserted in
     * front of it.
     */
    private void initdata() {
        Imgs i1 = new Imgs();
        i1.setId("1");
        list1.add(i1);

    }

    /**
     * Creates a video thumbnail of the given kind, then crops and scales it to width by height.
     * OPTIONS_RECYCLE_INPUT frees the first bitmap, so only the returned one may be used.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Starts a recording: it runs the timer, shows the animated prompt centred over the voice tab
     * and writes AMR-NB audio to a new random .amr file under FileUtil.chatVoicePath.
     */
    private void initializeAudio() {
        // The timer is started before the recorder so that the 61-second cap counts from the
        // press.
        myCount.start();
        imgPrompt = (ImageView) popView
                .findViewById(R.id.pop_chat_prompt_img);
        Glide.with(mContext).load(R.drawable.yuyin_bg).asGif().diskCacheStrategy(DiskCacheStrategy
                .SOURCE).into(imgPrompt);
        popupRecordPrompt.showAtLocation((View) findViewById(R.id.rl_yuyin),
                Gravity.CENTER, 0, 0);

        // MediaRecorder requires this order of source, output format, encoder and output file
        // before prepare; changing the order makes prepare or start throw.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置所录制的声音的编码格式。
        UUID uuid = UUID.randomUUID();
        fileNameRec = uuid+".amr";
        recorder.setOutputFile(FileUtil.chatVoicePath + fileNameRec);

        // isRecording is raised before start so that drag checks begin at once; if prepare or
        // start throws, recordFailed lowers it again.
        try {
            recorder.prepare();
            isRecording = true;
            recorder.start();
        } catch (IllegalStateException e) {
            recordFailed();
        } catch (IOException e) {
            recordFailed();
        }
    }

    /**
     * Undoes a failed start: it cancels the timer, releases the recorder without keeping a clip,
     * forgets the file name and toasts the failure.
     */
    private void recordFailed() {
        myCount.cancel();
        stopRecording(false);
        fileNameRec = null;
        showToask("录音失败");
    }

    /**
     * Hides the prompt and releases the recorder. With isSend set and a clip name present, it
     * keeps that clip as fileNamef and shows its length on the play bar; otherwise any clip kept
     * earlier stays as it was.
     */
    private void stopRecording(boolean isSend) {

        popupRecordPrompt.dismiss();
        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // stop throws a RuntimeException when too little audio was captured, so every
                // exception is logged and release still runs.
                recorder.stop();
            } catch (IllegalStateException e) {
                Log.i("Exception", Log.getStackTraceString(e));

            } catch (RuntimeException e) {
                Log.i("Exception", Log.getStackTraceString(e));

            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e));
            }
            recorder.release();
            // Nulling the field lets a second call, for example from the timer and then a release,
            // skip the recorder block.
            recorder = null;
        }

        isRecording = false;
        System.out.println("Recordingstop");

        if (isSend && fileNameRec != null) {
            fileNamef = fileNameRec;
            rl_content.setVisibility(View.VISIBLE);
            // MediaPlayer.create returns null for a file it cannot open; in that case the duration
            // label is left unchanged.
            MediaPlayer mediaPlayer = MediaPlayer.create(mContext,
                    Uri.parse(FileUtil.chatVoicePath
                            + fileNamef));
            if (mediaPlayer != null) {
                tv_content.setText(Contacts.msToM(mediaPlayer.getDuration())
                        + "");
                mediaPlayer.release();

            }
        }
    }

    /**
     * Binds the views, the three-tab switch, the photo grid, the recording prompt popup and the
     * submit button.
     */
    private void initview() {
        bt_tijiao = (Button)findViewById(R.id.bt_tijiao);
        tv_content = (TextView) findViewById(R.id.tv_content);
        imgvoiceicon = (ImageView) findViewById(R.id.imgvoiceicon);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // Tapping the play bar plays fileNamef with a voice animation; on completion the static
        // icon is restored and the player is released.
        rl_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imgvoiceicon
                        .setBackgroundResource(R.anim.anim_chat_voiceplay_left);
                final AnimationDrawable animationDrawable = (AnimationDrawable) imgvoiceicon
                        .getBackground();
                animationDrawable.start();
                MediaPlayer mediaPlayer = MediaPlayer.create(mContext,
                        Uri.parse(FileUtil.chatVoicePath
                                + fileNamef));
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    mediaPlayer
                            .setOnCompletionListener(new OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    imgvoiceicon
                                            .setBackgroundResource(R.drawable.chat_icon_voice_left);
                                    animationDrawable.stop();
                                    mp.release();
                                }
                            });
                }

            }
        });
        layoutInflater = LayoutInflater.from(mContext);
        // The prompt popup is built once here, then shown by initializeAudio and dismissed by
        // stopRecording and MyCount.
        popView = layoutInflater.inflate(R.layout.pop_chat_recordprompt, null);
        popupRecordPrompt = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imgPrompt = (ImageView) popView
                .findViewById(R.id.pop_chat_prompt_img);
        ll_wenzi = (LinearLayout)findViewById(R.id.ll_wenzi);
        ll_yuyin = (LinearLayout)findViewById(R.id.ll_yuyin);
        ll_shipin = (LinearLayout)findViewById(R.id.ll_shipin);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        et_con = (EditText)findViewById(R.id.et_con);
        tv_voice = ((TextView) findViewById(R.id.tv_voice));
        tv_shi = (TextView) findViewById(R.id.tv_shi);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        iv_vicoe = (Button)findViewById(R.id.iv_vicoe);
        iv_shipin =(ImageView)findViewById(R.id.iv_shipin);
        iv_zhanshi =(ImageView)findViewById(R.id.iv_zhanshi);

        iv_vicoe.setOnTouchListener(this);
        // Opens MainActivity for a video; its result comes back under request code 200 with a
        // "path" extra.
        iv_shipin.setOnClickListener(new OnClickListener()  {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ChuLiActivity.this, MainActivity.class );
                startActivityForResult(intent, 200);


            }
        });
        // Plays the picked video in BoFangActivity only when a non-empty path is set. A
        // video-capture result replaces this listener with one that opens the system viewer.
        iv_zhanshi.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                if (path!=null&&!path.equalsIgnoreCase("")){
                    Intent in = new Intent(mContext , BoFangActivity.class);
                    in.putExtra("url",path);
                    startActivity(in);
                }
            }
        });
        rl_wenzi = (RelativeLayout)findViewById(R.id.rl_wenzi);
        rl_yuyin = (RelativeLayout)findViewById(R.id.rl_yuyin);
        rl_shipin = (RelativeLayout)findViewById(R.id.rl_shipin);
        // Each of the three tabs shows its own underline among v1 to v3 and its own panel, and
        // hides the other two.
        rl_wenzi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                ll_wenzi.setVisibility(View.VISIBLE);
                ll_yuyin.setVisibility(View.GONE);
                ll_shipin.setVisibility(View.GONE);
            }

        });
        rl_yuyin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                v2.setVisibility(View.VISIBLE);
                v1.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                ll_wenzi.setVisibility(View.GONE);
                ll_yuyin.setVisibility(View.VISIBLE);
                ll_shipin.setVisibility(View.GONE);
            }
        });
        rl_shipin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                v3.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v1.setVisibility(View.INVISIBLE);
                ll_wenzi.setVisibility(View.GONE);
                ll_yuyin.setVisibility(View.GONE);
                ll_shipin.setVisibility(View.VISIBLE);
            }
        });

        gv_1 = (MyGridView)findViewById(R.id.gv_1);
        adapter1 = new ListAdapterimgs(list1, mContext);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Example: two photos plus the tile give size 3, so tapping index 2 opens the
                // picker. Once the list holds nine photos and the tile (size 10), every tap only
                // shows the limit toast.
                if (list1.size() > 9) {
                    showToask("超过上传图片数限制！");
                } else {
                    // Only the trailing add tile opens the picker; tapping a photo does nothing.
                    if (position == list1.size() - 1) {
                        showPicturePicker(mContext);
                    }
                }

            }
        });
        gv_1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A long press removes a photo, but never the trailing add tile. Example: in [a,
                // b, tile], a long press on index 1 removes b, and one on index 2 is ignored.
                if (list1.size() != 1 && list1.size() - 1 != arg2) {
                    list1.remove(arg2);
                    adapter1.notifyDataSetChanged();
                }
                return true;
            }
        });
        bt_tijiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A size above 1 means at least one photo sits before the add tile; only then does
                // the upload chain start.
                if (list1.size()>1){
                    updata();
                }else {
                    showToask("请先选择案件图片！");
                }
            }
        });
    }
    /**
     * Timestamp of the latest upload request, shared by updata and updata1; getgonggao uses its
     * own local copy.
     */
    String times;
    /**
     * First step of submission: it posts every list1 entry as a file part named img0, img1 and so
     * on, with the timestamp and token, and shows a horizontal progress dialog.
     */
    private void updata() {
        times = new Date().getTime() + "";
        String md5 = md5("YOUR_API_SECRET" + times);
        RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", times);
        params.addBodyParameter("token", md5);
        // An exception from any entry ends the loop silently, keeping the parts added so far.
        try {
            for (int i = 0; i < list1.size(); i++) {

                File file = new File(list1.get(i).getUrl());
                String name = "img" + i + "";
                params.addBodyParameter(name, file);

            }
        } catch (Exception e) {
        }


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/File/picture?", params,

                new RequestCallBack<String>() {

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
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        if (isUploading) {

                            // The percentage is current divided by total times 100. Example: 512
                            // of 2048 bytes gives 0.25 times 100, so 25.
                            progressDialog.setProgress( (int) ((int) current/(float) total * 100));
                        } else {
                            progressDialog.setProgress( (int) ((int)current/(float) total * 100));
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e("picture", responseInfo.result);
                        try {
                            RetBase base = JSON.parseObject(
                                    responseInfo.result, RetBase.class);
                            if (base.getCode() == 1000) {
                                listp.clear();
                                JSONObject obj = new JSONObject(base.getData());
                                // The reply's data object maps keys to photo records; each value
                                // is parsed into a Pic, and their order here sets the order of
                                // cover_ids.
                                for (Iterator<String> iterator = obj.keys(); iterator.hasNext(); ) {
                                    String key = iterator.next();
                                    String value = obj.getString(key);
                                    Pic pic = new Pic();
                                    pic = JSON.parseObject(value, Pic.class);
                                    listp.add(pic);
                                }

                                // With no voice clip and no video the media upload is skipped and
                                // settlement is sent at once; otherwise updata1 runs first and
                                // calls getgonggao itself.
                                if (fileNamef == null && path == null) {
                                    getgonggao();
                                } else {
                                    updata1();
                                }
                            } else {
                                showToask(base.getMsg());
                            }

                        } catch (Exception e) {
                            showToask("提交失败");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.dismiss();
                        showToask("图片上传失败");
                    }
                });

    }
    /**
     * upimg1 holds the parsed media-upload reply, whose imga and imgb strings getgonggao reads.
     */
    Upimg upimg,upimg1;
    /**
     * Second step of submission, reached only when a voice clip or a video exists. It posts them
     * as "imgb" and "imga" with the user's uid and login token, then calls getgonggao on code
     * 1000.
     */
    private void updata1() {
        times = new Date().getTime() + "";
        String md5 = md5("YOUR_API_SECRET" + times);
        File file = new File(FileUtil.chatVoicePath
                + fileNamef);
        // The video File is only built when path is set; the voice File is built either way, but
        // it is only attached when fileNamef is set.
        File file1 = path == null ? null : new File(path);
        RequestParams params = new RequestParams();
        params.addBodyParameter("timestamp", times);
        params.addBodyParameter("token", md5);
        params.addBodyParameter("uid", new SharePreferenceUtil(mContext)
                .getUid());
        params.addBodyParameter("user_token", new SharePreferenceUtil(
                mContext).getIsLogin());
        if (fileNamef != null) {
            params.addBodyParameter("imgb", file);
        }
        if (path != null) {
            params.addBodyParameter("imga", file1);
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example:7080/File/media?", params,

                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setTitle("音视频上传中...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        if (isUploading) {

                            progressDialog.setProgress( (int) ((int) current/(float) total * 100));
                        } else {
                            progressDialog.setProgress( (int) ((int)current/(float) total * 100));
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e("media", responseInfo.result);
                        try {
                            RetBase base = JSON.parseObject(
                                    responseInfo.result, RetBase.class);
                            // Only on success is upimg1 replaced, and getgonggao depends on it
                            // whenever a clip or video exists.
                            if (base.getCode() == 1000) {
                                upimg1 = JSON.parseObject(base.getData(),
                                        Upimg.class);
                                getgonggao();
                            } else {
                                showToask(base.getMsg());
                            }

                        } catch (Exception e) {
                            showToask("上传失败，请重试！");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("mediashibai", msg);
                        progressDialog.dismiss();
                        showToask("音视频上传失败");
                    }
                });

    }
    /**
     * Last step of submission: it sends a GET to the settle route with the photo ids as cover_ids,
     * the optional comment and the optional media ids as file_ids. On code 1000 it sets the two
     * list screens' shuaxin flags and closes this screen.
     */
    private void getgonggao() {
        String aaaa = "";
        //提交音视频
        Pic pic1 = null;
        Pic pic2 = null;
        // Each media record is parsed only when its source exists, so pic1 and pic2 are only read
        // under the same conditions below.
        if (path != null) {
            pic1 = JSON.parseObject(upimg1
                            .getImga(), Pic.class);
        }
        if (fileNamef != null) {
            pic2 = JSON.parseObject(upimg1
                            .getImgb(), Pic.class);
        }
        // The video id comes before the voice id. Example: video id 7 and voice id 8 give "7,8"; a
        // voice clip alone gives "8".
        if (path != null) {
            aaaa = pic1.getId();
            if (fileNamef != null) {
                aaaa = pic1.getId() + ","
                        + pic2.getId();
            }
        } else {
            if (fileNamef != null) {
                aaaa = pic2.getId();

            }
        }

        String ppp = "";
        // Joins the photo ids with commas and no trailing comma. Example: ids 11, 12 and 13 give
        // "11,12,13".
        for (int i = 0; i < listp.size(); i++) {
            if (i == 0) {
                ppp = listp.get(i).getId();
            } else {
                ppp = ppp + "," + listp.get(i).getId();
            }
        }
        String uuu;

        // Without media ids the file_ids parameter is left out entirely rather than sent empty.
        if (aaaa.equals("")) {
            uuu = "";
        } else {
            uuu = "&file_ids=" + aaaa;

        }
        String ccc;
        if (et_con.getText().toString().isEmpty()) {
            ccc = "";
        } else {
            // The comment is URL-encoded because it is put straight into the query string; an
            // empty comment leaves the parameter out.
            ccc = "&comment=" + Uri.encode(et_con.getText().toString());

        }

        String times = new Date().getTime() + "";
        String md5 = md5("YOUR_API_SECRET" + times);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.send(
                HttpRequest.HttpMethod.GET,
                "http://api.example:7080//Case/settle?token="
                        + md5
                        + "&timestamp=" + times
                        + "&user_token="
                        + new SharePreferenceUtil(mContext).getIsLogin()
                        + "&uid="
                        + new SharePreferenceUtil(mContext).getUid()
                        + "&case_id="
                        + getIntent().getStringExtra("id")
                        + "&cover_ids="
                        + ppp
                        + ccc
                        + uuu

                , params,

                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToask("提交失败");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading)

                    {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("chuli", responseInfo.result);
                        try {

                            RetBase base = JSON.parseObject(
                                    responseInfo.result, RetBase.class);
                            if (base.getCode() == 1000){
                                MyAnJianActivity.shuaxin = 2;
                                AnJianLiuLangActivity.shuaxin = 2;
                                finish();
                            }
                            Toast.makeText(mContext, base.getMsg(),
                                    Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                        }
                    }
                });

    }
    /**
     * Opens the system camera in video mode; its result is handled under REQUEST_MO.
     */
    private void clickMo() {
        // 实例化Intent
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 设置视频质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 启动Activity
        startActivityForResult(intent, REQUEST_MO);
    }

    /**
     * Offers camera or gallery as the photo source; the chosen item index is matched against
     * TAKE_PICTURE and CHOOSE_PICTURE.
     */
    public void showPicturePicker(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case TAKE_PICTURE:
                                Intent openCameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes its full-size photo to image.jpg in external
                                // storage, which the TAKE_PICTURE result then reads back by the
                                // same path.
                                imageUri = Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        "image.jpg"));
                                openCameraIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(openCameraIntent,
                                        TAKE_PICTURE);
                                break;
                            case CHOOSE_PICTURE:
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

    /**
     * Handles the results of video capture, camera photo, gallery photo and MainActivity video
     * pick. Any result other than RESULT_OK is ignored, so a cancelled pick changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_MO:
                    UUID uuid4 = UUID.randomUUID();
                    fileNamev = uuid4 + ".mp4";
                    // The captured video is copied to a new mp4 on a background thread, so the
                    // thumbnail below can be shown while the copy still runs.
                    new Thread(){
                        @Override
                        public void run() {
                            OutputStream out = null;
                            AssetFileDescriptor videoAsset = null;
                            InputStream in = null;
                            try {
                                videoAsset = getContentResolver()
                                        .openAssetFileDescriptor(data.getData(), "r");
                                in = videoAsset.createInputStream();
                                out = new FileOutputStream(
                                        FileUtil.chatVideoPath + fileNamev);
                                byte[] buf = new byte[1024];
                                int len;
                                // Copies in 1 KB chunks until read returns 0 or less, which marks
                                // the end of the stream.
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                                in.close();
                            } catch (Exception e) {

                            } finally {
                                if (out != null)
                                    try {
                                        out.close();
                                    } catch (Exception e2) {

                                    }
                                if (in != null)
                                    try {
                                        in.close();
                                    } catch (Exception e2) {

                                    }
                                if (videoAsset != null)
                                    try {
                                        videoAsset.close();
                                    } catch (Exception e2) {

                                    }
                            }
                        }
                    }.start();
                    Log.e("name",fileNamev);
                    // 拿到MO文件的路径
                    Uri uri = data.getData();
                    // Looks up the captured video's file path in its "_data" column for the
                    // thumbnail; if the provider returns no row, no thumbnail or viewer is set.
                    Cursor cursor = getContentResolver().query(uri, null, null,
                            null, null);
                    Bitmap bitmap = null;
                    if (cursor != null && cursor.moveToNext()) {
                        // 视频文件的路径
                        String url = cursor.getString(cursor
                                .getColumnIndex("_data"));
                        bitmap =  ThumbnailUtils.createVideoThumbnail(url,3);
                        iv_zhanshi.setVisibility(View.VISIBLE);
                        iv_zhanshi.setImageBitmap(bitmap);
                        // The picked-video listener set in initview is replaced here, so tapping
                        // the preview then opens the captured video in the system viewer.
                        iv_zhanshi.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(
                                        "android.intent.action.VIEW");
                                Log.v("URI:::::::::", data.getData()
                                        .toString());
                                intent.setDataAndType(data.getData(),
                                        "video/mp4");
                                startActivity(intent);
                            }
                        });
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                case TAKE_PICTURE:
                    UUID uuid = UUID.randomUUID();
                    fileName = uuid + ".png";
                    Bitmap bitmap1 = BitmapFactory
                            .decodeFile(Environment
                                    .getExternalStorageDirectory()
                                    + "/image.jpg");// 获取相机返回的数据，并转换为Bitmap图片格式
                    // A failed decode stops here, so no list entry is added for it.
                    if (bitmap1 == null) {
                        showToask("图片读取失败！");
                        break;
                    }
                    // Each side is divided by SCALE. Example: a 3024 by 4032 photo is saved at 336
                    // by 448.
                    newBitmap = ImageTools.zoomBitmap(bitmap1,
                            bitmap1.getWidth() / SCALE,
                            bitmap1.getHeight() / SCALE);
                    imgs = ImageTools.savePhotoToSDCard(newBitmap,
                            FileUtil.chatImagePath + fileName);
                    Imgs img = new Imgs();
                    img.setUrl(FileUtil.chatImagePath + fileName);
                    img.setId("0");
                    // Inserting at size minus 1 keeps the add tile last. Example: in [a, tile] the
                    // new photo goes to index 1, giving [a, new, tile].
                    list1.add(list1.size() - 1, img);

                    adapter1.notifyDataSetChanged();
                    break;
                case CHOOSE_PICTURE:
                    UUID uuid2 = UUID.randomUUID();
                    fileName = uuid2 + ".png";
                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = data.getData(); // 获得图片的uri
                    try {
                        Bitmap photo = MediaStore.Images.Media.getBitmap(
                                resolver, originalUri);
                        if (photo != null) {
                            newBitmap = ImageTools.zoomBitmap(photo,
                                    photo.getWidth() / SCALE,
                                    photo.getHeight() / SCALE);
                            // The bitmap saved is the result of ImageTools.comp on the original
                            // photo, which replaces the zoomed bitmap from the line above.
                            newBitmap = ImageTools.comp(photo);
                            imgs = ImageTools.savePhotoToSDCard(newBitmap,
                                    FileUtil.chatImagePath + fileName);
                            Imgs img1 = new Imgs();
                            img1.setUrl(FileUtil.chatImagePath + fileName);
                            img1.setId("0");
                            list1.add(list1.size() - 1, img1);
                            adapter1.notifyDataSetChanged();
                        }
                    } catch (FileNotFoundException e) {
                        showToask("读取图片失败！");

                    } catch (IOException e) {
                        showToask("读取图片失败！");

                    }

                    break;
                // A video from MainActivity sets path, which updata then uses to decide whether
                // updata1 must run.
                case 200:
                    if (resultCode == RESULT_OK) {
                        path = data.getStringExtra("path");
                        Bitmap bitmap2 = Utils1.createVideoThumbnail(path);
                        iv_zhanshi.setVisibility(View.VISIBLE);
                        iv_zhanshi.setImageBitmap(bitmap2);
                    }
                    break;
            }

        }
    }

    private void intoimg() {
    }

    /**
     * Returns the video's default frame, or null when the source cannot be read; the retriever is
     * released in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {

        } catch (RuntimeException e) {

        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {

            }
        }
        return bitmap;
    }

    /**
     * Returns the DATA column of the first row for the URI, or null when the query has no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
                null);
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    /**
     * Drives push-to-talk on the record button: press starts recording, drag outside marks cancel,
     * release keeps or drops the clip. Returning false lets the button's own touch handling run
     * too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_vicoe:

                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // When the timer has already ended the recording, ischao is false and this
                    // release only resets it.
                    if (ischao) {
                        tv_voice.setText("按住 说话");
                        // Presses of at least 1100 ms that were not dragged out are kept. Example:
                        // 1500 ms held inside is kept, 800 ms is dropped with a too-short toast,
                        // and 1500 ms dragged out is dropped with no toast.
                        if (event.getEventTime() - event.getDownTime() >= 1100
                                && !isCancel) {
                            myCount.cancel();
                            // 停止录音
                            if (ImageTools.checkSDCardAvailable()) {
                                stopRecording(true);
                            }
                        } else {
                            myCount.cancel();
                            if (event.getEventTime() - event.getDownTime() < 1100) {
                                Toast.makeText(mContext, "录音时间过短",
                                        Toast.LENGTH_SHORT).show();
                            }
                            stopRecording(false);
                        }
                    } else {
                        ischao = true;
                    }
                }
                // A new press clears any cancel left from the last drag before it starts
                // recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isCancel = false;
                    if (ImageTools.checkSDCardAvailable()) {
                        initializeAudio();
                    } else {
                        showToask("请插SD卡");
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE && isRecording) {
                    // 上下滑动
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    float fx = location[0] + event.getX();
                    float fy = location[1] + event.getY();
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    // getGlobalVisibleRect is moved to the button's screen origin so that it
                    // shares a frame with fx and fy, which are the raw touch point in screen
                    // coordinates.
                    rect.offsetTo(location[0], location[1]);
                    // Leaving the rect swaps the prompt to the cancel icon; moving back inside
                    // clears isCancel, but the icon is not switched back here.
                    if (!rect.contains((int) fx, (int) fy)) {
                        imgPrompt
                                .setImageResource(R.drawable.chat_recordprompt_icon_cancel);
                        isCancel = true;

                    } else {
                        isCancel = false;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_first, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Caps a recording's length: when the countdown ends, the clip recorded so far is kept as if
     * it had been released normally.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing ischao tells the next release event that the recording is already stopped.
            ischao = false;
            showToask("录音超过60秒！");
            popupRecordPrompt.dismiss();
            // Stopping with send keeps the clip, so a recording that hits the limit is still
            // attached.
            stopRecording(true);


        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


}
