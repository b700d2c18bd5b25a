/*
 * Runs a single complaint-report form, where the user picks a category, attaches up to nine photos
 * and optionally a voice clip and a video, and submits them with the current location. The submit
 * button sends data in up to three chained HTTP calls: photos go to the picture endpoint, then the
 * voice and video files go to the media endpoint if either exists, and the ids returned by both
 * feed the final case-add GET request. The photo list lives in the shared static
 * Bimp.tempSelectBitmap, which the album and gallery screens also change, so the grid is refreshed
 * in onResume. Baidu location callbacks keep lat, lon and the city (addrs) current. Geocoding and
 * suggestion search use that city to resolve and complete the typed address.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdapterimgs;
import com.zalranex.hengqin.adapter.ListViewAapaternuitype;
import com.zalranex.hengqin.duoxuanphoto.AlbumActivity;
import com.zalranex.hengqin.duoxuanphoto.Bimp;
import com.zalranex.hengqin.duoxuanphoto.FileUtils;
import com.zalranex.hengqin.duoxuanphoto.GalleryActivity;
import com.zalranex.hengqin.duoxuanphoto.ImageItem;
import com.zalranex.hengqin.duoxuanphoto.Res;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.entry.Imgs;
import com.zalranex.hengqin.entry.Pic;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Upimg;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.Contacts;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.ImageTools;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements OnGetGeoCoderResultListener so that mSearch can deliver forward-geocode results to
 * onGetGeoCodeResult. The class-level OnTouchListener is a no-op, because the voice button gets
 * its own anonymous listener in initview.
 */
public class BaoAnActivity extends BaseActivity implements OnTouchListener,OnGetGeoCoderResultListener{
	private TextView tv_fenlei;
	private TextView tv_shi;
	private TextView tv_voice;
	private EditText et_con;
	private TextView v1,v2,v3;
	private RelativeLayout ll_shipin;
	private Button right_button;
	/**
	 * Set while the finger drags outside the voice button during recording. A release in that
	 * state discards the clip instead of keeping it.
	 */
	private boolean isCancel = false;
	/**
	 * True only between a successful recorder.start() and stopRecording or abortRecording.
	 * ACTION_MOVE tracking is skipped while it is false.
	 */
	private boolean isRecording = false;
	private  ImageView imgPrompt;
	// 录音管理
	private MediaRecorder recorder;
	// 录音动画层
	 private PopupWindow popupRecordPrompt;
	 private View popView;
	 private LayoutInflater layoutInflater;
	 private LinearLayout ll_wenzi;
	 private LinearLayout ll_yuyin;
	 private View parentView;
	 private Dialog mDialog;
	 private MyGridView noScrollgridview;
	 private GridAdapter adapter;
	 List<Imgs> list=new ArrayList<Imgs>();
	 private ProgressDialog progressDialog;
	 List<Imgs> list1=new ArrayList<Imgs>();
	 ListAdapterimgs adapter1;
	 private File imgs;
	 private List<String> suggest;
	 private static final int TAKE_PICTURE = 0;
		private static final int CHOOSE_PICTURE = 1;
		private static final int SCALE = 7;// 照片缩小比例
	/**
	 * 用于裁剪的大图
	 */
	private static final int CROP_BIG_PICTURE = 2;
	private static final int REQUEST_MO = 3;
	 private ImageView imgvoiceicon;
	private String fileName=null;//图片文件名
	private String fileNamev=null;//视频文件名
	/**
	 * Non-null means a kept voice clip exists and must be uploaded by updata1. Deleting the clip
	 * through showyuyin sets it back to null.
	 */
	private String fileNamef=null;//录音文件名
	/**
	 * Assigned on each new recording, and copied into fileNamef only when stopRecording is called
	 * with isSend true.
	 */
	private String recordingName=null;//正在录制的文件名
	private Bitmap newBitmap=null;
	private RelativeLayout rl_content;
	private TextView tv_content;
	private RelativeLayout rl_fenlei;
	private TextView tv_name;
	public static Bitmap bimap ;
	Upimg upimg;
	/**
	 * Filled from the media-upload response in updata1. getgonggao reads it only when path or
	 * fileNamef is non-null, which are exactly the cases in which updata routes through updata1.
	 */
	Upimg upimg1;
	Uri imageUri=null;
	 private Spinner s_1;
	 /**
	  * Counts onItemSelected calls on the spinner. The first call is skipped for category
	  * selection, because a Spinner reports its initial item when it is first laid out.
	  */
	 int kongzhi=0;
	 /**
	  * Category id sent as category_id, and submission is refused while it is null. It is set by
	  * the two-level popup picker or by the spinner, and spinner index 0 clears it.
	  */
	 String type=null;
	 String times;
	 File file22 = null;
	int voc=0;
	 /**
	  * Picture records parsed from the picture-upload response. Their ids are joined as cover_ids
	  * in getgonggao.
	  */
	 List<Pic> listp=new ArrayList<Pic>();
	 private RelativeLayout rl_shiping;
	 private RelativeLayout rl_wenzi;
	 private RelativeLayout rl_yuyin;
	 private RelativeLayout rl_shipin;
	 private ImageView iv_shipin;
	 Button iv_vicoe;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	 /**
	  * Stays an empty string until the first location callback or geocode result. The submit
	  * button refuses to upload while lat is empty.
	  */
	 String lat="";
	 String lon="";
	 String addr="";
	 /**
	  * City name from a GPS or network fix. It scopes both the suggestion search and the fallback
	  * geocode request.
	  */
	 String addrs="";
	 List<FenLei> listfl=new ArrayList<FenLei>();
	 List<FenLei> listflz=new ArrayList<FenLei>();
	 /**
	  * 61000 ms total with 1000 ms ticks, so onFinish fires about 61 s after initializeAudio
	  * starts it, which caps a recording at roughly one minute.
	  */
	 MyCount myCount = new MyCount(61000, 1000);
	 /**
	  * Cleared by MyCount.onFinish after the timer has already stopped the recording. The next
	  * ACTION_UP then only resets it to true instead of stopping a second time.
	  */
	 boolean ischao= true;
	 /**
	  * Absolute video file path returned by MainActivity under request code 200. Null means no
	  * video, so no imga part is uploaded.
	  */
	 private String  path=null;
	 private ImageView iv_zhanshi;
	 private Button btn_shanchu_yuyin;
	 private Button btn_shanchu_shipin;
	 private PopupWindow pop=null;
	ListViewAapaternuitype adapterfen1,adapterfen2;
	/**
	 * Checkbox state of the tip popup, 0 or 1. It is saved as the string "0" or "1" when the user
	 * confirms.
	 */
	int tishi=0;
	/**
	 * Location callbacks arrive every second, so this flag keeps the tip popup from opening more
	 * than once per activity instance.
	 */
	boolean tishiShown=false;
	GeoCoder mSearch = null; // 搜索模块
private AutoCompleteTextView keyWorldsView = null;
private ArrayAdapter<String> sugAdapter = null;
private int loadIndex = 0;
private SuggestionSearch mSuggestionSearch = null;
private LinearLayout ll_popup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationClient = new LocationClient(getApplicationContext());
		Res.init(mContext);
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		SDKInitializer.initialize(getApplicationContext());
		parentView = getLayoutInflater().inflate(R.layout.activity_shangbao, null);		
		setContentView(R.layout.activity_shangbao);
		
		mSuggestionSearch = SuggestionSearch.newInstance();
		initview();
		 // 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		Bimp.tempSelectBitmap.clear();
		Bimp.max=0;
		initdata();
		mLocationClient.registerLocationListener(myListener);
		initLocation();
		mLocationClient.start();
		getuserdata();
		setBarTitle("我要投诉");
		setLeftButtonEnable();
	}
	/**
	 * Shows a full-screen tip popup with a toggle and a confirm button. Confirming writes the
	 * toggle state, so checking the box stores "1" and the location callback stops showing the tip
	 * on later visits.
	 */
	private void settishi() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_item_tishi, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		ImageView iv_off=(ImageView) contentView.findViewById(R.id.iv_off);
		Button bt_yes=(Button) contentView.findViewById(R.id.bt_yes);
		final ImageView iv_xiyi=(ImageView) contentView.findViewById(R.id.iv_xiyi);
		iv_xiyi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips between 0 and 1 and swaps the checkbox drawable to match, so the stored
				// value always mirrors what the user saw.
				if(tishi==0){
					tishi=1;
					iv_xiyi.setBackgroundResource(R.drawable.xz_y);
				}else{
					tishi=0;
					iv_xiyi.setBackgroundResource(R.drawable.xz_n);
				}
				
			}
		});
		iv_off.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				
			}
		});
		bt_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saved only on confirm. Closing the popup with iv_off leaves the stored value
				// unchanged, so the tip will show again.
				new SharePreferenceUtil(mContext).setTiShi(tishi+"");
				popupWindow.dismiss();
			}

			private void startActivityForResult(Intent intent, int i) {
				mContext.startActivity(intent);
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// tv_content only serves as the window token source. With FILL_PARENT on both axes, the
		// gravity and offsets have no visible effect on placement.
		popupWindow.showAtLocation(tv_content, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
		
	}
	@Override
    public void onResume() {
        super.onResume();
        // Album and gallery screens edit Bimp.tempSelectBitmap directly, so the grid is reloaded
        // whenever this screen comes back to the front.
        adapter.update();
    }
	@Override
	public void onDestroy() {
		// The listener is unregistered before stop so that no callback touches views after
		// destruction. Both search objects hold native resources and are destroyed here.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		mSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	 /**
	  * With a scan span of 1000 ms, MyLocationListener is called repeatedly rather than once, so
	  * lat, lon and addrs keep updating while the form is open.
	  */
	 private void initLocation(){
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
			option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
			int span=1000;
			option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
			option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
			option.setOpenGps(true);//可选，默认false,设置是否使用gps
			option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
			option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
			option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
			option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
			option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
			option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
			mLocationClient.setLocOption(option);
		}
	 /**
	  * Seeds list1 with a single trailing entry with id "1". The CHOOSE_PICTURE result inserts
	  * real images before it at index size-1, keeping that entry last.
	  */
	 private void initdata() {
			Imgs i1=new Imgs();
			i1.setId("1");
			list1.add(i1);
		}
	/**
	 * Builds a video thumbnail of the given kind, then scales it to exactly width by height.
	 * OPTIONS_RECYCLE_INPUT frees the intermediate bitmap.
	 */
	private  Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {  
		  Bitmap bitmap = null;  
		  // 获取视频的缩略图  
		  bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);  
		  System.out.println("w"+bitmap.getWidth());  
		  System.out.println("h"+bitmap.getHeight());  
		//以指定大小重新设置缩略图  
		  bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
		  ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
		  return bitmap;  
	}  
	 /**
	  * Starts the 61 s timer, shows the animated recording prompt over rl_yuyin, then configures
	  * and starts an AMR-NB recorder. Each recording writes to a new random UUID file name under
	  * FileUtil.chatVoicePath.
	  */
	 private void initializeAudio() {
		 myCount.start();
		 imgPrompt = (ImageView) popView.findViewById(R.id.pop_chat_prompt_img);
			AnimationDrawable animationDrawable = (AnimationDrawable)imgPrompt.getBackground();
			animationDrawable.start();
			popupRecordPrompt.showAtLocation(rl_yuyin, Gravity.CENTER, 0, 0);
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: audio source, then output format, then encoder, then
		// output file, and finally prepare and start. Setting the encoder before the format throws
		// IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		UUID uuid = UUID.randomUUID();
		recordingName=uuid+".amr";
		recorder.setOutputFile(FileUtil.chatVoicePath + recordingName);
		try {
			recorder.prepare();
			isRecording = true;
			recorder.start();
		} catch (IllegalStateException e) {
			Log.i("Exception", Log.getStackTraceString(e));
			// Any failure in prepare or start tears down the timer, prompt and recorder. It also
			// clears recordingName, so a later stopRecording(true) cannot keep a broken file.
			abortRecording();
		} catch (IOException e) {
			Log.i("Exception", Log.getStackTraceString(e));
			abortRecording();
		}
	}
	/**
	 * Assumes recorder is non-null. It is only called from initializeAudio right after the
	 * recorder is created.
	 */
	private void abortRecording() {
		myCount.cancel();
		popupRecordPrompt.dismiss();
		recorder.release();
		recorder = null;
		recordingName = null;
		isRecording = false;
	}
	 /**
	  * Confirmation dialog for deleting the voice clip. Only confirming clears it, and cancelling
	  * just closes the dialog.
	  */
	 public void showyuyin(final Context context) {
		 final Dialog dia = new AlertDialog.Builder(context).create();
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);
			dia.show();
			dia.getWindow().setContentView(view);
			TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
			TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);
			TextView et_tishi=(TextView) view.findViewById(R.id.tv_phone);
			et_tishi.setText("确认删除？");
			tv_boda.setText("确定");
			tv_quxiao.setText("取消");
			tv_boda.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
							dia.dismiss();
						// With fileNamef null and no video path, updata skips updata1 and goes
						// straight to getgonggao without file_ids.
						fileNamef=null;
						rl_content.setVisibility(View.GONE);
						btn_shanchu_yuyin.setVisibility(View.GONE);
				}
			});
			tv_quxiao.setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
	 }
	/**
	 * Stops and releases the recorder if one exists. When isSend is true and a file name was
	 * assigned, it promotes the clip to fileNamef and shows its duration. Calling it with no
	 * active recorder only dismisses the prompt and resets the flag.
	 */
	private void stopRecording(boolean isSend) {
		popupRecordPrompt.dismiss();
		if (recorder != null) {
			try {
				// Listeners and the preview surface are detached before stop so that no callback
				// fires on a recorder that is about to be released.
				recorder.setOnErrorListener(null);
				recorder.setOnInfoListener(null);
				recorder.setPreviewDisplay(null);
				// MediaRecorder.stop throws a RuntimeException when stopped before any audio data
				// was captured. It is logged here so that release still runs below.
				recorder.stop();
			} catch (IllegalStateException e) {
				Log.i("Exception", Log.getStackTraceString(e));
			} catch (RuntimeException e) {
				Log.i("Exception", Log.getStackTraceString(e));
			} catch (Exception e) {
				Log.i("Exception", Log.getStackTraceString(e));
			}
			// Release runs even after a failed stop, and nulling the field lets the next
			// ACTION_DOWN create a fresh recorder.
			recorder.release();
			recorder = null;
		}
		isRecording = false;
		System.out.println("Recordingstop");
		// A cancelled or too-short release passes isSend false, so recordingName is left behind
		// and fileNamef keeps whatever earlier clip it held.
		if (isSend && recordingName != null) {
			fileNamef = recordingName;
			rl_content.setVisibility(View.VISIBLE);
			btn_shanchu_yuyin.setVisibility(View.VISIBLE);
			btn_shanchu_yuyin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showyuyin(mContext);
				}
			});
			// MediaPlayer.create returns null when the file cannot be opened. In that case the
			// clip is still kept and only the duration label stays unchanged.
			MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.parse(FileUtil.chatVoicePath + fileNamef));
			if(mediaPlayer != null)
			{
				tv_content.setText(Contacts.msToM(mediaPlayer.getDuration()) + "");
				mediaPlayer.release();
			}	
		}
	}
	 /**
	  * Looks up every view and wires the listeners for the suggestion box, voice recording and
	  * playback, category pickers, video row, tab switching, photo picker popup, photo grid and
	  * submit button.
	  */
	 private void initview() {
		 btn_shanchu_yuyin = (Button) findViewById(R.id.btn_shanchu_yuyin);
		 btn_shanchu_shipin = (Button) findViewById(R.id.btn_shanchu_shipin);
		 // This listener is registered before keyWorldsView is assigned below. That works because
		 // results only arrive after text is typed, by which time the field is set.
		 mSuggestionSearch
			.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
				public void onGetSuggestionResult(SuggestionResult res) {
					if (res == null || res.getAllSuggestions() == null) {
						return;
					}
					// A new list and adapter are built for each result set, and entries with a
					// null key are dropped.
					suggest = new ArrayList<String>();
					for (SuggestionResult.SuggestionInfo info : res
							.getAllSuggestions()) {
						if (info.key != null)
							suggest.add(info.key);
					}
					 sugAdapter = new ArrayAdapter<String>(BaoAnActivity.this.mContext,
								android.R.layout.simple_dropdown_item_1line, suggest);
					 keyWorldsView.setAdapter(sugAdapter);
					 sugAdapter.notifyDataSetChanged();
				}
			});
		keyWorldsView = (AutoCompleteTextView)findViewById(R.id.searchkey);
		 sugAdapter = new ArrayAdapter<String>(this.mContext, android.R.layout.simple_dropdown_item_1line);
		keyWorldsView.setAdapter(sugAdapter);
		// A threshold of 1 lets the drop-down open after a single character, matching the request
		// made for any non-empty text.
		keyWorldsView.setThreshold(1);
		keyWorldsView.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable arg0) {}

			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}

			public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) 
			{
				 // Clearing the field sends no request, so the previous suggestions stay in place.
				 if (cs.length() <= 0) {
					 return;
				 }
				 
				     // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
				     mSuggestionSearch
				     .requestSuggestion((new SuggestionSearchOption())
				     .keyword(cs.toString()).city(addrs));
			}});
		 rl_fenlei=(RelativeLayout) findViewById(R.id.rl_fenlei);
		 tv_name=(TextView) findViewById(R.id.tv_name);
		 tv_content=(TextView) findViewById(R.id.tv_content);
		 imgvoiceicon=(ImageView) findViewById(R.id.imgvoiceicon);
		 rl_content=(RelativeLayout) findViewById(R.id.rl_content);
		 // Plays the kept clip from chatVoicePath and runs the wave animation. The completion
		 // listener restores the static icon and stops the animation when playback ends.
		 rl_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imgvoiceicon.setBackgroundResource(R.anim.luyin_bo);
				final  AnimationDrawable animationDrawable = (AnimationDrawable)imgvoiceicon.getBackground();
				animationDrawable.start();
				MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.parse(FileUtil.chatVoicePath+fileNamef));
				if(mediaPlayer != null)
				{
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							imgvoiceicon.setBackgroundResource(R.drawable.luyin_nui_wenjian);
							animationDrawable.stop();
						}
					});
				}	
			}
		});
		 layoutInflater = LayoutInflater.from(mContext);
		 popView = layoutInflater.inflate(R.layout.pop_chat_recordprompt, null);
		 // A WRAP_CONTENT popup with no focus, so the voice button keeps receiving the ongoing
		 // touch stream while the prompt is visible.
		 popupRecordPrompt = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		 imgPrompt = (ImageView) popView.findViewById(R.id.pop_chat_prompt_img);
		 ll_wenzi=(LinearLayout) findViewById(R.id.ll_wenzi);
		 ll_yuyin=(LinearLayout) findViewById(R.id.ll_yuyin);
		 ll_shipin=(RelativeLayout) findViewById(R.id.ll_shipinbaoan);
		 v1=(TextView) findViewById(R.id.v1);
		 v2=(TextView) findViewById(R.id.v2);
		 v3=(TextView) findViewById(R.id.v3);
		 et_con=(EditText) findViewById(R.id.et_con);
		 tv_voice=(TextView) findViewById(R.id.tv_voice);
		 tv_shi=(TextView) findViewById(R.id.tv_shi);
		 tv_fenlei=(TextView) findViewById(R.id.tv_fenlei);
		 // The submit button's enabled state is shared by this watcher, the category pickers and
		 // the upload callbacks, so any of them can override the others.
		 et_con.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Enables submit only for two or more characters, so "a" disables it and "ab"
				// enables it.
				if (et_con.getText().toString().length() >1) {
					right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
					right_button.setEnabled(true);
				} else {
					right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
					right_button.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
			}
		});
		 // Builds a two-level category popup from the JSON list stored under getLongi. The first
		 // level lists the entries; picking a second-level entry sets type and closes the popup.
		 rl_fenlei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listfl.clear();
					List<FenLei> listlinshi=new ArrayList<FenLei>();
					// Entries with a null cate_group or with cate_group "2" are left out of the
					// first level.
					listlinshi.addAll(JSON.parseArray(new SharePreferenceUtil(mContext).getLongi(), FenLei.class));
					for(int i=0;i<listlinshi.size();i++){
						if(listlinshi.get(i).getCate_group()!=null){
							if(!listlinshi.get(i).getCate_group().equals("2")){
							listfl.add(listlinshi.get(i));
							}
						}
					}
					View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_nui_type, null);
					final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);
					final ListView mlv_yiji = (ListView) contentView.findViewById(R.id.mlv_yiji);
					final ListView mlv_erji = (ListView) contentView.findViewById(R.id.mlv_erji);
					adapterfen1=new ListViewAapaternuitype(mContext, listfl);
					adapterfen1.settype(1);
					mlv_yiji.setAdapter(adapterfen1);
					listflz.clear();
					// A child string of 10 characters or fewer counts as having no sub-categories.
					// The first entry is preselected only when it has real children, so listflz
					// stays empty otherwise.
					if(listfl.isEmpty()||listfl.get(0).getChild()==null||listfl.get(0).getChild().length()<=10){
						Toast.makeText(mContext, "无子分类！", Toast.LENGTH_SHORT).show();
					}else{
					adapterfen1.setchoose(0);
					adapterfen1.notifyDataSetChanged();
					listflz.addAll(JSON.parseArray(listfl.get(0).getChild(), FenLei.class));
					}
					adapterfen2=new ListViewAapaternuitype(mContext, listflz);
					adapterfen2.settype(2);
					mlv_erji.setAdapter(adapterfen2);
					mlv_erji.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Stores the chosen sub-category id as type and shows its title.
							// Submission is then allowed even when et_con is empty.
							type=listflz.get(position).getId();
							tv_fenlei.setText(listflz.get(position).getTitle());
							tv_fenlei.setTextColor(getResources().getColor(R.color.black));
							popupWindow.dismiss();
							right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
							right_button.setEnabled(true);
						}
					});
					mlv_yiji.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Refuses first-level entries without children, so the previous
							// second-level list stays on screen.
							if(listfl.get(position).getChild()==null||listfl.get(position).getChild().length()<=10){
								Toast.makeText(mContext, "无子分类！", Toast.LENGTH_SHORT).show();
							}else{
							adapterfen1.setchoose(position);
							adapterfen1.notifyDataSetChanged();
							listflz.clear();
							listflz.addAll(JSON.parseArray(listfl.get(position).getChild(), FenLei.class));
							adapterfen2=new ListViewAapaternuitype(mContext, listflz);
							adapterfen2.settype(2);
							mlv_erji.setAdapter(adapterfen2);
							// A new adapter is set, so the item listener is registered again. It
							// reads listflz, which now holds this entry's children.
							mlv_erji.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									type=listflz.get(position).getId();
									tv_fenlei.setText(listflz.get(position).getTitle());
									tv_fenlei.setTextColor(getResources().getColor(R.color.black));
									popupWindow.dismiss();
									right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
									right_button.setEnabled(true);
								}
							});}
						}
					});
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.showAsDropDown(rl_fenlei);
				}
			});
		  iv_vicoe=(Button) findViewById(R.id.iv_vicoe);
		 iv_shipin=(ImageView) findViewById(R.id.iv_shipin);
		 rl_shiping=(RelativeLayout) findViewById(R.id.rl_shiping);
		 btn_shanchu_shipin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dia = new AlertDialog.Builder(mContext).create();
					View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null);
					dia.show();
					dia.getWindow().setContentView(view);
					TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
					TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);
					TextView et_tishi=(TextView) view.findViewById(R.id.tv_phone);
					et_tishi.setText("确认删除？");
					tv_boda.setText("确定");
					tv_quxiao.setText("取消");
					tv_boda.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
									dia.dismiss();
								path=null;
								rl_shiping.setVisibility(View.GONE);
						}
					});
					tv_quxiao.setOnClickListener(new OnClickListener() {
				
						@Override
						public void onClick(View v) {
							dia.dismiss();
						}
					});
				
			}
		});
		 iv_zhanshi=(ImageView) findViewById(R.id.iv_zhanshi);
		 // Implements press-to-talk: ACTION_DOWN starts recording, ACTION_MOVE marks a cancel when
		 // the finger leaves the button, and ACTION_UP or ACTION_CANCEL stops recording, keeping
		 // the clip only for long enough, uncancelled presses.
		 iv_vicoe.setOnTouchListener(new OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When ischao is false the timer has already stopped and kept the recording, so
				// this release only re-arms the flag.
				if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
					if(ischao){
						tv_voice.setText("按住说话");
						// Event times are in milliseconds, so a press from 1000 to 2150 (1150 ms)
						// is kept. A press from 1000 to 2050 (1050 ms) shows the "too short" toast
						// and is discarded.
						if(event.getEventTime()- event.getDownTime()>=1100&&!isCancel){
							 myCount.cancel();
							if(ImageTools.checkSDCardAvailable()){
								 stopRecording(true);
							}
						}else{
							myCount.cancel();
							if(event.getEventTime()- event.getDownTime()<1100){
							Toast.makeText(mContext, "录音时间过短", Toast.LENGTH_SHORT).show();
							 }
							 stopRecording(false);
						}  
				}else{
					ischao=true;
				}
				}
				// Without external storage no recorder is created. The matching release then calls
				// stopRecording(false), which only dismisses the prompt.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if(ImageTools.checkSDCardAvailable()){
						initializeAudio();
					}else{
						showToask("请插SD卡");
					}
					
				}
				// Only moves during an active recording are checked. Moving back inside the button
				// clears isCancel again, but the prompt animation stays stopped.
				if(event.getAction()==MotionEvent.ACTION_MOVE&&isRecording){
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标，注意这个值是要从屏幕顶端算起
					int currentX = (int) (location[0]+event.getX());
					int currentY = (int) (location[1]+event.getY());
	                Rect rect=new Rect();
	                v.getGlobalVisibleRect(rect);
	                // The visible rect is moved to the view's on-screen origin so it uses the same
	                // screen coordinates as currentX and currentY.
	                rect.offsetTo(location[0],location[1]);
					if (!rect.contains(currentX, currentY)) {
						AnimationDrawable animationDrawable = (AnimationDrawable)imgPrompt.getBackground();
						animationDrawable.stop();
						isCancel =true;
					} else {// 滑动到范围内，录音继续
						isCancel = false;
					}
				}
				// Returns false so the touch is not consumed and the button still handles its
				// normal press state.
				return false;
			}
		});
		 // Request code 200 is handled in onActivityResult, where the returned "path" extra
		 // becomes the video to upload.
		 iv_shipin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mContext,MainActivity.class);
				startActivityForResult(intent, 200);
			}
		});
		// Opens the player only when a video path is set. A REQUEST_MO result replaces this
		// listener with one that opens the system viewer instead.
		iv_zhanshi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(path!=null&&!path.equalsIgnoreCase("")){
				Intent in=new Intent(mContext,BoFangActivity.class);
				in.putExtra("url", path);
				startActivity(in);}
			}
		});
		 rl_wenzi=(RelativeLayout) findViewById(R.id.rl_wenzi);
		 rl_yuyin=(RelativeLayout) findViewById(R.id.rl_yuyin);
		 rl_shipin=(RelativeLayout) findViewById(R.id.rl_shipin);
		 // The three tabs share one pattern: highlight one of v1 to v3 and show only the matching
		 // content panel.
		 rl_wenzi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				v1.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
				v1.setTextColor(getResources().getColor(R.color.white));
				v2.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
				v2.setTextColor(getResources().getColor(R.color.black));
				v3.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
				v3.setTextColor(getResources().getColor(R.color.black));
				ll_wenzi.setVisibility(View.VISIBLE);
				ll_yuyin.setVisibility(View.GONE);
				ll_shipin.setVisibility(View.GONE);
			}
		});
		 rl_yuyin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				v2.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
				v2.setTextColor(getResources().getColor(R.color.white));
				v1.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
				v1.setTextColor(getResources().getColor(R.color.black));
				v3.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
				v3.setTextColor(getResources().getColor(R.color.black));
				ll_wenzi.setVisibility(View.GONE);
				ll_yuyin.setVisibility(View.VISIBLE);
				ll_shipin.setVisibility(View.GONE);
			}
		});
		 rl_shipin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				v3.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
				v3.setTextColor(getResources().getColor(R.color.white));
				v2.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
				v2.setTextColor(getResources().getColor(R.color.black));
				v1.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
				v1.setTextColor(getResources().getColor(R.color.black));
				ll_wenzi.setVisibility(View.GONE);
				ll_yuyin.setVisibility(View.GONE);
				ll_shipin.setVisibility(View.VISIBLE);
			}
		});
		 s_1=(Spinner) findViewById(R.id.s_1);
		initdataqingzeng();
		// Bottom popup offering camera, album and cancel. Every button and a tap on the background
		// both dismiss it and clear the slide-in animation.
		pop = new PopupWindow(mContext);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		        // The camera writes its full-size image to image.jpg on external storage. The
		        // TAKE_PICTURE branch of onActivityResult decodes that same file.
		        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
		        startActivityForResult(openCameraIntent, TAKE_PICTURE); 
		        pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
						// Started without a result code, so picks come back only through
						// Bimp.tempSelectBitmap and the onResume refresh.
						Intent intent = new Intent(mContext, AlbumActivity.class);
						startActivity(intent);
						pop.dismiss();
						ll_popup.clearAnimation();
					}
		});
		bt3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						pop.dismiss();
						ll_popup.clearAnimation();
					}
				});
		noScrollgridview = (MyGridView) findViewById(R.id.gv_1);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(mContext);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		// Cells map one-to-one to Bimp.tempSelectBitmap, except for the extra add tile at index
		// size.
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// With 3 photos the grid has 4 cells, and tapping index 3 opens the source popup.
				// Taps on indexes 0 to 2 open GalleryActivity at that photo.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
						Log.i("ddddddd", "----------");
						ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
						pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(mContext, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
		 right_button=(Button) findViewById(R.id.right_buttons);
		 // Checks run in order: login state, then location, then category, then at least one
		 // photo. Only when all pass does updata start the upload chain.
		 right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored value shorter than two characters is treated as a guest, and the login
				// prompt is shown instead.
				if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
					showyouke(mContext);
				}else{
				  // Without a fix, the typed address is geocoded within the current city. A
				  // successful result fills lat and lon, so the next press can proceed.
				  if(lat.equals("")){
					showToask("请打开GPS定位并检查网络！重试");
					mSearch.geocode(new GeoCodeOption()
					.city(addrs).address(keyWorldsView.getText().toString()));
				}else{
					if(type!=null){
				if(Bimp.tempSelectBitmap.size()>0){
				updata();
				}else{
					showToask("请先选择案件图片！");
				}
					}else{
						showToask("请先选择案件类型！");
					}
				 }}}
		 });
	 }
	/**
	 * 获取当前用户的信息
	 */
	private void getuserdata() {
		// The request token is an md5 of a fixed prefix plus the millisecond timestamp, and the
		// same timestamp is sent alongside. The other upload calls sign their requests the same
		// way.
		String times=new Date().getTime()+"";
		String md5=md5("YOUR_TOKEN_SALT"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:7080/User/info?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="
                		+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt(), params,new RequestCallBack<String>(){
					
					@Override
					public void onStart()
					{
					}
					
					@Override
					public void onLoading(long total, long current,boolean isUploading)
					{
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
                       Log.e("huoqupingjia", responseInfo.result);
                       try {
                    	   RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                      		 // A code of 1000 marks success in every response handled here. Any
                      		 // other code, and any parse error, leave the reporter name unset.
                      		 if(base.getCode()==1000){
                      			 Users u=JSON.parseObject(base.getData(), Users.class);
                      			 tv_name.setText("上报人："+u.getNickname());
                      		 }
                     	   } catch (Exception e) {}
					}
					
					@Override
					public void onFailure(HttpException error, String msg)
					{
					}
				});
	}
	/**
	 * 转换null
	 */
	public String getString(String s) {
		// Returns an empty string for null, and otherwise returns s unchanged.
		String path = s;
		if (s == null)
			path = "";
		else
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * First step of submission: disables submit, then posts every selected photo as img0, img1 and
	 * so on with a progress dialog. Each failure path turns submit back on.
	 */
	private void updata() {
		 times=new Date().getTime()+"";
		String md5=md5("YOUR_TOKEN_SALT"+times);		
	// Disabled for the whole chain so the report cannot be submitted twice. getgonggao re-enables
	// it when the final request finishes.
	right_button.setEnabled(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
	    params.addBodyParameter("token", md5);
		try{
        for(int i=0;i<Bimp.tempSelectBitmap.size();i++){		
		ImageItem imi=Bimp.tempSelectBitmap.get(i);
		// Camera shots are marked with Xz 1 and uploaded from their recorded image path. Other
		// items are uploaded from their new path.
		if(imi.getXz()==1){
			File file=new File(imi.getImagePath());
			String name="img"+i;
			params.addBodyParameter(name, file);
		}else{
			File file=new File(imi.getNewpath());
			String name="img"+i;
			params.addBodyParameter(name, file);
		}}}catch(Exception e){}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/File/picture?", params, new RequestCallBack<String>() {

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
						public void onLoading(long total, long current,boolean isUploading) {
							if (isUploading) {
								// Percent of bytes sent, so current 512000 of total 1024000 gives
								// 50. The float cast keeps the division from truncating to 0
								// before the multiplication.
								progressDialog.setProgress((int) ((float) (int) current / total * 100));
							} else {
								progressDialog.setProgress((int) ((float) (int) current / total * 100));
							}
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							progressDialog.dismiss();
							Log.e("picture", responseInfo.result);
							try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							// The data field is a JSON object whose values are Pic records. Its
							// keys are ignored and the values are collected in iteration order
							// into listp.
							if(base.getCode()==1000){
							  	listp.clear();
								JSONObject obj = new JSONObject(base.getData());
								Iterator<String> it = obj.keys();
										while (it.hasNext()) {
											String key = it.next();
											String value = obj.getString(key);
											Pic pic = new Pic();
											pic = JSON.parseObject(value, Pic.class);
											listp.add(pic);
										}
										// When there is no voice clip and no video, the media step
										// is skipped and the case is created directly.
										if(fileNamef==null&&path==null){
										getgonggao();
										}else{
											updata1();	
										}
							}else{
						       	  Toast.makeText(mContext, base.getData(), Toast.LENGTH_SHORT).show();
						       	right_button.setEnabled(true);
							}} catch (Exception e) { 
								right_button.setEnabled(true);
								}
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							progressDialog.dismiss();
							right_button.setEnabled(true);
						}
					}); 
	}
	/**
	 * 联网上传录音和视频
	 */
	private void updata1() {
		 // Second step, run only when a voice clip or video exists. It posts them as imgb and imga
		 // with the user's uid and token, and on success stores the returned Upimg in upimg1 for
		 // getgonggao.
		 times=new Date().getTime()+"";
		String md5=md5("YOUR_TOKEN_SALT"+times);		
		RequestParams params = new RequestParams();
		params.addBodyParameter("timestamp", times);
	    params.addBodyParameter("token", md5);
	    params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		// Each part is added only when present, so a report with only a video sends imga alone.
		if(fileNamef!=null){
			File file=new File(FileUtil.chatVoicePath+fileNamef);
			params.addBodyParameter("imgb", file);
		}
		if(path!=null){
			File file2=new File(path);
			params.addBodyParameter("imga", file2);
		}
	
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/File/media?", params,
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
					public void onLoading(long total, long current,boolean isUploading) {
						if (isUploading) {
							progressDialog.setProgress((int) ((float) (int) current / total * 100));
						} else {
							progressDialog.setProgress((int) ((float) (int) current / total * 100));
						}
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						Log.e("media", responseInfo.result);
						try {
						RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
						if(base.getCode()==1000){
								// upimg1 must be set before getgonggao runs, because getgonggao
								// reads imga and imgb from it.
								upimg1= JSON.parseObject(base.getData(), Upimg.class);
								getgonggao();
						}else{
						       	  showToask(base.getMsg());
						    	  right_button.setEnabled(true);
						}} catch (Exception e) { 
							right_button.setEnabled(true);
							}	
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						Log.e("mediashibai", msg);
						right_button.setEnabled(true);
					}
				});
	}
		/**
		 * Overrides the base helper with a short toast on this activity's context.
		 */
		@Override
		public void showToask(String meString) {
			Toast.makeText(mContext, meString, Toast.LENGTH_SHORT).show();
		}
		@Override
		public void showRoundProcessDialog(Context mContext) {
			// The HOME and SEARCH keys are consumed while the loading dialog is up. BACK and all
			// other keys fall through to the dialog's default handling.
			OnKeyListener keyListener = new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_HOME
							|| keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					} else {
						return false;
					}
				}
			};
			mDialog = new Dialog(mContext, R.style.NobackDialog);
			mDialog.setOnKeyListener(keyListener);
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_anim);
		}
		/**
		 * Safe to call before any dialog was shown, because mDialog is checked for null first.
		 */
		@Override
		public void dissRoundProcessDialog() {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
		/**
		 * Final step: builds the case-add GET request from the category, photo ids, media ids,
		 * location, address and comment. On success it returns to HomeActivityTwo.
		 */
		private void getgonggao() {
			Pic pic1 = null;
			Pic pic = null;
			if(path!=null){
			 pic1 = JSON.parseObject(upimg1.getImga(), Pic.class);
			}
			 if(fileNamef!=null){
			 pic = JSON.parseObject(upimg1.getImgb(), Pic.class);
			}
			String aaaa="";
			// Media ids list the video first: video 12 with voice 13 gives "12,13", while voice 13
			// alone gives "13".
			if(path!=null){
				aaaa=pic1.getId();
				if(fileNamef!=null)	aaaa=pic1.getId()+","+pic.getId();
			}else{
				if(fileNamef!=null)	aaaa=pic.getId();
			}
			String ppp="";
			// Photo ids are joined with commas in listp order, so ids 5, 7 and 9 give "5,7,9".
			for(int i=0;i<listp.size();i++){
				if(i==0){
					ppp=listp.get(i).getId();
				}else{
					ppp=ppp+","+listp.get(i).getId();
				}
			}
			String uuu;
			if(aaaa.equals("")){
				uuu="";
			}else{
				uuu="&file_ids="+aaaa;
			}
			String ccc;
			if(et_con.getText().toString().isEmpty()){
				ccc="";
			}else{
				// The comment and address are URI-encoded because they are free text. The other
				// values are appended as-is.
				ccc="&comment="+Uri.encode(et_con.getText().toString());
			}
			String times=new Date().getTime()+"";
			String md5=md5("YOUR_TOKEN_SALT"+times);
			RequestParams params = new RequestParams();
			HttpUtils http = new HttpUtils();
			// Optional parts are appended only when non-empty, so a report with no media and no
			// comment omits file_ids and comment entirely.
			http.send(HttpRequest.HttpMethod.GET,
					"http://api.example:7080//Case/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="
	                		+new SharePreferenceUtil(mContext).getUid()+"&category_id="+type+"&cover_ids="+ppp+"&longitude="+lon+"&latitude="+lat+"&address="+Uri.encode(keyWorldsView.getText().toString())+ccc+uuu
                                ,params,new RequestCallBack<String>(){
						
						@Override
						public void onStart()
						{
					showRoundProcessDialog(mContext);
						}
						
						@Override
						public void onLoading(long total, long current, boolean isUploading)
						{
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
	
                           Log.e("add", responseInfo.result);
                           dissRoundProcessDialog();
                           right_button.setEnabled(true);
                   		try {
                        	RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                       		 // On success the home screen is started fresh and the old one is
                       		 // finished. The server message is shown in both the success and the
                       		 // error case.
                       		 if(base.getCode()==1000){
                       			    Intent in=new Intent(mContext,HomeActivityTwo.class);
		              				startActivity(in);
		              				HomeActivityTwo.home.finish();
                       		    }
                           		 Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
                  			} catch (Exception e) { } 
						}
						
						@Override
						public void onFailure(HttpException error, String msg)
						{
							dissRoundProcessDialog();
							Toast.makeText(mContext, "报案失败,请检查网络！", Toast.LENGTH_SHORT).show();
							right_button.setEnabled(true);
						}
					});
		   }
		/**
		 * 调用系统录像
		 */
		private void clickMo()
		{
			// Launches the system camera in video mode, with the result delivered under
			// REQUEST_MO.
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// In MediaStore, EXTRA_VIDEO_QUALITY 1 requests high quality and 0 requests low
			// quality.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
			startActivityForResult(intent, REQUEST_MO);
		}
		/**
		 * 
		 * 功能：加载案件分类下拉列表
		 */
		private void initdataqingzeng() {
			// Fills spinner s_1 from the dictionary JSON stored under getXingbie. Each key of its
			// case_category object becomes an id and each value becomes a title. If parsing fails,
			// only the "all" entry is shown.
			List<Ad> list1=new ArrayList<Ad>();
			try {  ZiDian zidian=JSON.parseObject(new SharePreferenceUtil(mContext).getXingbie(),ZiDian.class);
		     try {
					JSONObject obj = new JSONObject(zidian.getCase_category());
					Iterator<String> it = obj.keys();
							while (it.hasNext()) {
								String key = it.next();
								String value = obj.getString(key);
								Ad xad=new Ad();	
			                    xad.setId(key);
			                    xad.setTitle(value);
					        	list1.add(xad);		      				
			                   } } catch (Exception e) {}
		    } catch (Exception e) { } 
				List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
				Map<String, Object> map2 = new HashMap<String, Object>();
				// Index 0 is the "all categories" entry, so spinner position i maps to list1 entry
				// i-1.
				map2.put("text", "全部分类");
				datas.add(map2);
				for (int i = 0; i < list1.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("text", list1.get(i).getTitle());
					datas.add(map);
				}
				SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
						R.layout.activity_item, new String[] { "text" },
						new int[] { R.id.textView1 });
				s_1.setAdapter(simpleAdaptera);
				s_1.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView arg0, View view,
										int id, long arg3) {
									try {
									Spinner spinner = (Spinner) arg0;
									if(id==0){
										TextView  tv = (TextView)view;
										tv.setTextColor(BaoAnActivity.this.getResources().getColor(R.color.home_b_no));
										tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
										tv.setBackgroundColor(BaoAnActivity.this.getResources().getColor(R.color.zhuti));
									}else{
										TextView  tv = (TextView)view;
										tv.setTextColor(BaoAnActivity.this.getResources().getColor(R.color.black));
										tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
										tv.setBackgroundColor(BaoAnActivity.this.getResources().getColor(R.color.white));
										}
								// The initial selection callback only styles the view. From the
								// second call on, index 0 clears type and any other index looks up
								// the id by title.
								if (kongzhi != 0) {
									if (id == 0) {
										type = null;
									} else {
										TextView  tv = (TextView)view;
										tv.setTextColor(BaoAnActivity.this.getResources().getColor(R.color.home_b_no));
										tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
										tv.setBackgroundColor(BaoAnActivity.this.getResources().getColor(R.color.zhuti));
										// Each item is a HashMap, whose toString looks like
										// "{text=Road}". Taking substring(6, length-1) drops the
										// 6-character "{text=" prefix and the closing brace,
										// leaving "Road".
										String title = spinner
												.getItemAtPosition(id).toString()
												.substring(6, spinner.getItemAtPosition(id).toString().length() - 1);
										for (int i = 0; i < list1.size(); i++) {
											if (title.equals(list1.get(i).getTitle())) {
												type = list1.get(i).getId();
											}
										}
									}
										}
										kongzhi++;
									  } catch (Exception e) { } 
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {
								}
							});
		}
		 /**
		  * Guest prompt with one option. Choosing it opens the login screen and finishes the home
		  * screen.
		  */
		 public void showyouke(Context context)
		    {
		    	final Context k=context;
		 		Builder builder = new AlertDialog.Builder(context);
		 		builder.setTitle("你现在还是游客身份，请先登录");
		 		builder.setItems(new String[] {"确定，去登录"},new DialogInterface.OnClickListener()
		 		{
		 			@Override
		 			public void onClick(DialogInterface dialog, int which)
		 			{
		 				switch (which)
		 				{
		 				case 0:
		 					Intent in=new Intent(k,ShiMinLoginActivity.class);
		              		startActivity(in);
		              		HomeActivityTwo.home.finish();
		 					break;
		 				default:
		 					break;
		 				}
		 			}
		 		});
		 		builder.create().show();
		    }
		 /**
			 * 显示选择对话框
			 * 
			 * @param context
			 */
			public void showPicturePicker(Context context)
			{
				// Alternative source chooser. The item order matches the constants, so index 0 is
				// TAKE_PICTURE and index 1 is CHOOSE_PICTURE.
				Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("图片来源");
				builder.setNegativeButton("取消", null);
				builder.setItems(new String[] { "拍照", "相册"},
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// which is compared directly with the request-code constants, so
						// reordering the items would mismatch them.
						switch (which)
						{
						case TAKE_PICTURE:
							Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
					        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
					        startActivityForResult(openCameraIntent, TAKE_PICTURE); 
							break;
						case CHOOSE_PICTURE:
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							openAlbumIntent.setType("image/*");
							startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
							break;
						default:
							break;
						}

					}
				});
				builder.create().show();
			}

	/**
	 * Handles results only when the result is RESULT_OK. Camera photos are added to the shared
	 * grid list, gallery images to list1, and videos from the system camera or MainActivity to the
	 * video row.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		/** 输出处理结果 */
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode){
			case TAKE_PICTURE:// 拍照
				 // fileName is refreshed here, but the camera branch saves under a timestamp name
				 // instead.
				 UUID uuid1 = UUID.randomUUID();
				 fileName=uuid1+".png";
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/image.jpg");// 将源图片放到bitmap里面
				if (bitmap == null) {
					showToask("图片读取失败！");
					break;
				}
				// Scaled down by SCALE (7) in each dimension, so 3500x2100 becomes 500x300. The
				// original bitmap is recycled right after.
				newBitmap = ImageTools.zoomBitmap(bitmap,bitmap.getWidth()/SCALE,bitmap.getHeight()/SCALE);
				bitmap.recycle();// 释放原图片
				// At most nine photos are kept, which matches the grid's nine-cell maximum.
				// Further shots are dropped without a message.
				if (Bimp.tempSelectBitmap.size() < 9) {
					 String filename = String.valueOf(System.currentTimeMillis());
					 Bitmap bm = newBitmap;
					FileUtils.saveBitmap(bm, filename);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					// Xz 1 tells updata to upload this item from getImagePath.
					takePhoto.setXz(1);
					takePhoto.setImagePath(Environment.getExternalStorageDirectory()+ "/Photo_LJ/" + filename+".PNG");
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				break;

			// Reads the picked image through the ContentResolver, compresses it, saves it under
			// chatImagePath with a UUID name, and inserts it before the trailing entry of list1.
			case CHOOSE_PICTURE:// 选择本地图片		
				 UUID uuid2 = UUID.randomUUID();
				 fileName=uuid2+".png";
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				try {
					// 根据Uri读取图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,originalUri);
					if (photo != null) {
						// 为防止原始图片过大导致内存溢出，这里先缩小原图
						newBitmap = ImageTools.zoomBitmap(photo, photo.getWidth()/ SCALE, photo.getHeight() / SCALE);
						// 压缩原图
						newBitmap=ImageTools.comp(photo);
						imgs=ImageTools.savePhotoToSDCard(newBitmap,FileUtil.chatImagePath+fileName);
						Imgs img1 = new Imgs();
						img1.setUrl(FileUtil.chatImagePath+fileName);
						img1.setId("0");
						// Inserting at size-1 keeps the seeded placeholder from initdata last, so
						// [placeholder] becomes [img, placeholder].
						list1.add(list1.size() - 1, img1);
						adapter1.notifyDataSetChanged();
						newBitmap.recycle();
						photo.recycle();					
					}
				} catch (FileNotFoundException e) {
					showToask("读取图片失败！");
				} catch (IOException e) {
					showToask("读取图片失败！");
				}
				break;
			// Video from the system camera: a background thread copies the stream to chatVideoPath
			// with a UUID name, while the UI thread looks up the file path for a thumbnail.
			case REQUEST_MO:
				UUID uuid4 = UUID.randomUUID();
				fileNamev=uuid4+".mp4";
			        // 开辟一个子线程，不堵塞原有的线程
			          new Thread()
			            {
			                @Override
			                public void run()
			                {
			                    // The copy runs off the UI thread in 1 KB chunks. Any failure is
			                    // swallowed, and the output stream is closed in finally.
			                    OutputStream out = null;
			                    try {
			                    	AssetFileDescriptor videoAsset = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
			                    	InputStream in = videoAsset.createInputStream();
			                    	out = new FileOutputStream(FileUtil.chatVideoPath+fileNamev);
			                    	byte[] buf = new byte[1024];
			                    	int len;
			                    	while ((len = in.read(buf)) > 0) {
			                    		out.write(buf, 0, len);
			                    	}
			                    	in.close();
			                    } catch (Exception e) {
			                    } finally {
			                    	if (out != null) {
			                    		try {
			                    			out.close();
			                    		} catch (Exception e) {}
			                    	}
			                    }
			                }
			            }.start();
			          Log.e("name", fileNamev);
			          Uri uri = data.getData();
						ContentResolver cr = this.getContentResolver();						
						Cursor cursor = cr.query(uri, null, null, null, null);
						final String path2;
						// Only the first row is read, and the DATA column gives the on-disk path
						// used for the micro-size thumbnail.
						if(cursor != null && cursor.moveToNext()) {
						    path2 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)); 
						    Bitmap bitmaps = ThumbnailUtils.createVideoThumbnail(path2, MediaStore.Images.Thumbnails.MICRO_KIND);  
							rl_shiping.setVisibility(View.VISIBLE);
						    iv_zhanshi.setImageBitmap(bitmaps);
						    // Replaces the playback listener set in initview, so this video opens
						    // in the system viewer as video/mp4.
						    iv_zhanshi.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
    								Intent intent = new Intent(Intent.ACTION_VIEW);
    								Log.v("URI:::::::::", data.getData().toString());
    								intent.setDataAndType(data.getData(), "video/mp4");
    								startActivity(intent); 
								}
							});
						    cursor.close();
						}
							break;
			// Result from MainActivity: the "path" extra becomes the video to upload, and its
			// first frame is shown as the preview.
			case 200:
				if(resultCode==RESULT_OK){
				path=data.getStringExtra("path");
				Bitmap bitmaps = voidToFirstBitmap(path); 
				rl_shiping.setVisibility(View.VISIBLE);
	            iv_zhanshi.setImageBitmap(bitmaps);}
	            break;
			default:
				break;
			}
		}}
	/**
	  * 获取本地视频的第一帧
	  * @param videoUrl
	  * @return
	  */
	 private Bitmap voidToFirstBitmap(String videoUrl) {
		 // Returns a representative frame from the local file. The retriever is released in
		 // finally, but an exception from setDataSource still reaches the caller.
		 MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		 try {
			 metadataRetriever.setDataSource(videoUrl);
			 Bitmap bitmap = metadataRetriever.getFrameAtTime();
			 return bitmap;
		 } finally {
			 try {
				 metadataRetriever.release();
			 } catch (Exception e) {
			 }
		 }
	 }

		private void intoimg() {
		}
		/**
		 * 获取网络视频的第一帧
		 */
		public Bitmap getVideoThumbnail(String filePath) {
			// Same frame grab as voidToFirstBitmap, except that argument and runtime errors are
			// swallowed and null is returned instead.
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
				} catch (Exception e) {
				}
			}

			return bitmap;
		}
		public String getRealPathFromURI(Uri contentUri) {
			// Returns the DATA column of the first row for the given content URI, or null when the
			// query returns no rows.
			String res = null;
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
			if (cursor.moveToFirst()) {
				;
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				res = cursor.getString(column_index);
			}
			cursor.close();
			return res;
		}
		/**
		 * Interface method required by OnTouchListener. Returning false leaves the touch
		 * unconsumed.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

	/**
	 * Grid adapter over the shared Bimp.tempSelectBitmap list. It shows one cell per photo plus a
	 * trailing add tile, and each photo cell has a delete button with confirmation.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;
		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		/**
		 * Reloading goes through loading(), which brings Bimp.max up to the list size and posts
		 * refresh messages to the UI thread.
		 */
		public void update() {
			loading();
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Shows size+1 cells while under nine photos, so 4 photos give 5 cells. At nine photos the
		 * add tile disappears and exactly 9 are shown.
		 */
		public int getCount() {
			return (Bimp.tempSelectBitmap.size() == 9) ? 9 : (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}
		/**
		 * Reuses the row holder when a recycled view is passed in. The cell at index size shows
		 * the add image through Glide, and every other cell shows its photo bitmap with a delete
		 * button.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.iv_del= (ImageView) convertView.findViewById(R.id.iv_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == Bimp.tempSelectBitmap.size()) {
				Glide.with(mContext).load(R.drawable.shangbao_img_add_bg).into(holder.image); 
				holder.iv_del.setVisibility(View.GONE);
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
					holder.iv_del.setVisibility(View.VISIBLE);
				}
			} else {
			 holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			 holder.iv_del.setVisibility(View.VISIBLE);
			}
		// The listener captures this call's position, and a new one is set on each bind, so a
		// recycled view always deletes the item it currently shows.
		holder.iv_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dia = new AlertDialog.Builder(mContext).create();
		        	View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null);
		        	dia.show();
		            dia.getWindow().setContentView(view);
		            TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
		            TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);
		            TextView et_tishi=(TextView) view.findViewById(R.id.tv_phone);
		            et_tishi.setText("确认删除？");
		    		tv_boda.setText("确定");
		    		tv_quxiao.setText("取消");
		    		tv_boda.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							    dia.dismiss();
						        // Removing from the shared list shifts later photos down one
						        // index. notifyDataSetChanged rebinds every cell so the positions
						        // match again.
						        Bimp.tempSelectBitmap.remove(position);
						        notifyDataSetChanged();
						}
					});
		    		tv_quxiao.setOnClickListener(new OnClickListener() {
				
						@Override
						public void onClick(View v) {
							dia.dismiss();
						}
					});
				}
		    });
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView iv_del;
		}

		/**
		 * Created on the UI thread together with the adapter, so messages from the worker in
		 * loading() are handled on the UI thread, where notifyDataSetChanged is allowed.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * The worker raises Bimp.max one step at a time until it reaches the list size, sending a
		 * refresh message after each step and one more at the end. With max 0 and 3 photos, that
		 * is 4 messages.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}
	/**
	 * Recording time limit. Reaching the end forces a stop that keeps the clip, so the user's
	 * later release must not stop it again.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			 // Set before stopping so that the next ACTION_UP sees false and only resets it.
			 ischao=false;
			 showToask("录音超过60秒！");
			 popupRecordPrompt.dismiss();
             stopRecording(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
	 /**
	  * Inflates menu_first into the options menu. Returning true makes the menu visible.
	  */
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_first, menu);
	        return true;
	    }

	    /**
	     * The settings item is consumed with no action, and every other item goes to the
	     * superclass.
	     */
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();

	        //noinspection SimplifiableIfStatement
	        if (id == R.id.action_settings) {
	            return true;
	        }

	        return super.onOptionsItemSelected(item);
	    }
	/**
	 * Runs on each location update. It logs a diagnostic summary, stores lat and lon, fills the
	 * address field if it is still empty, and shows the tip popup once when the stored tip value
	 * is "0".
	 */
	public class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location

			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			// lat and lon are overwritten on every callback whatever the result type, including
			// error types, so any callback at all lets submission proceed.
			lat=""+location.getLatitude();
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			lon=""+location.getLongitude();
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());// 单位：公里每小时
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());// 单位：米
				sb.append("\ndirection : ");
				sb.append(location.getDirection());// 单位度
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// The address and city are updated only for GPS and network fixes. Offline or
				// failed results leave the previous values in place.
				addr=location.getAddrStr();
				addrs=location.getCity();
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				
			}else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				addr=location.getAddrStr();
				addrs=location.getCity();
				//运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());// 位置语义化信息
			List<Poi> list = location.getPoiList();// POI信息
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			// Only an empty field is filled, so an address the user typed is never replaced by a
			// later fix.
			if(keyWorldsView.getText().length()==0){
				keyWorldsView.setText(addr);
			}
			// tishiShown is checked first so that repeated callbacks do not reread the preference
			// or reopen the popup.
			if(!tishiShown&&new SharePreferenceUtil(mContext).getTiShi().equals("0")){
				tishiShown=true;
				settishi();
			}
		}

	}
	/**
	 * Result of the fallback geocode started by the submit button. A null result or any error code
	 * shows a toast and leaves lat and lon unchanged.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		// Stored as strings in the same form the location listener uses, so the next submit press
		// passes the empty-lat check.
		lat=result.getLocation().latitude+"";
		lon=result.getLocation().longitude+"";
	}

	/**
	 * Required by the geocoder listener interface. This screen never issues reverse-geocode
	 * requests, so nothing is handled here.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
	}
}
