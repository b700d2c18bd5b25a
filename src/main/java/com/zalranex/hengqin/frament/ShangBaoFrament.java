/*
 * Collects a case report (a category, up to nine photos, an optional voice clip, an optional
 * video, a text comment and an address) and submits it in a chain of HTTP calls. Tapping submit
 * runs updata, which uploads the photos and gathers their ids into listp. If a voice clip or video
 * is attached, updata1 uploads those and stores the reply in upimg1; getgonggao then sends the
 * case with all ids, the coordinates and the address. The selected photos live in the static
 * Bimp.tempSelectBitmap list, which the album, gallery and camera flows all share with
 * GridAdapter. A Baidu location listener keeps lat, lon and the city current, and a geocoder
 * lookup is the fallback. onAttach must run before onCreateView, which creates the search objects
 * that initview wires up.
 */
package com.zalranex.hengqin.frament;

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
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.activity.BoFangActivity;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.MainActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 发布 界面
 */
public class ShangBaoFrament extends Fragment implements OnGetGeoCoderResultListener{
	/**
	 * Submit button. The comment watcher and the category picker enable it; the upload chain
	 * disables it while a submission is in flight and re-enables it on every reply or failure.
	 */
	private Button right_button;

	Upimg upimg;
	/**
	 * Reply of the media upload. getgonggao reads its imga (video) and imgb (voice) entries, so it
	 * must be set before getgonggao runs whenever either attachment exists.
	 */
	Upimg upimg1;
	private GridAdapter adapter;
	ListAdapterimgs adapter1;
	/**
	 * Request codes. TAKE_PICTURE and CHOOSE_PICTURE are also the item indices 0 and 1 of the
	 * picker dialog, which passes the clicked index straight through as the request code.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;
	/**
	 * Used by clickMo for the system video capture. The in-app video recorder uses the literal
	 * request code 200 instead.
	 */
	private static final int REQUEST_MO = 3;
	/**
	 * Both photo dimensions are divided by this value, so a 2800x2100 photo becomes 400x300.
	 */
	private static final int SCALE = 7;// 照片缩小比例
	private MyGridView noScrollgridview;
	private Dialog mDialog;
	private RelativeLayout ll_shipin;
	private LinearLayout ll_yuyin;
	private LinearLayout ll_wenzi;
	Button iv_vicoe;
	private LinearLayout ll_popup;
	Uri imageUri = null;
	private PopupWindow pop = null;
	private View parentView;
	private Button btn_shanchu_shipin;
	private Button btn_shanchu_yuyin;
	/**
	 * Counts spinner selection callbacks. The first callback arrives when the adapter is attached
	 * and is only styled, never turned into a category choice.
	 */
	int kongzhi = 0;
	private ImageView iv_zhanshi;
	private TextView v1;
	private TextView v2;
	private TextView v3;
	private RelativeLayout rl_shiping;
	private RelativeLayout rl_wenzi;
	private RelativeLayout rl_yuyin;
	private RelativeLayout rl_shipin;
	private Activity activity;
	private EditText et_con;
	private TextView tv_voice;
	private TextView tv_shi;
	/**
	 * Id of the chosen case category; null means none is chosen, and submit refuses to continue
	 * while it is null.
	 */
	String type = null;
	List<Imgs> list = new ArrayList<Imgs>();
	/**
	 * Seeded by initdata with one entry whose id is "1". Picked album images are inserted before
	 * the last index, so that seed entry stays at the end.
	 */
	List<Imgs> list1 = new ArrayList<Imgs>();
	private Spinner s_1;
	private String fileName = null;
	private String fileNamev = null;
	/**
	 * File name of the saved voice clip under FileUtil.chatVoicePath. Null means no clip, which
	 * lets updata skip the media upload.
	 */
	private String fileNamef = null;
	/**
	 * Name of the recording in progress. stopRecording copies it into fileNamef only when saving;
	 * abortRecording clears it so nothing is saved.
	 */
	private String recordingName = null;
	private Bitmap newBitmap = null;
	private ImageView imgPrompt;
	public static Bitmap bimap;
	File file22 = null;
	int voc = 0;
	private View popView;
	private PopupWindow popupRecordPrompt;
	private LayoutInflater layoutInflater;
	/**
	 * Set while the finger has slid off the record button. When the finger lifts in that state,
	 * the recording is discarded.
	 */
	private boolean isCancel = false;
	private MediaRecorder recorder;
	/**
	 * True only between a successful recorder.start and the next stop or abort. It gates the
	 * slide-to-cancel tracking.
	 */
	private boolean isRecording = false;
	private TextView tv_content;
	private ImageView iv_shipin;
	private ProgressDialog progressDialog;
	private TextView tv_name;
	private TextView tv_fenlei;
	private RelativeLayout rl_fenlei;
	ListViewAapaternuitype adapterfen1;
	ListViewAapaternuitype adapterfen2;
	/**
	 * Ids of the photos returned by the picture upload. It is rebuilt on each successful upload
	 * and joined into cover_ids.
	 */
	List<Pic> listp = new ArrayList<Pic>();
	private ImageView imgvoiceicon;
	String times;
	private File imgs;
	/**
	 * Keeps the host activity; onCreateView and every dialog and listener rely on this field being
	 * set first.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	private RelativeLayout rl_content;
	/**
	 * Order matters here. The location client and the suggestion search must exist before initview
	 * registers listeners on them, and the static photo selection is reset before the grid is
	 * shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mLocationClient = new LocationClient(this.activity.getApplicationContext()); // 声明LocationClient类
		Res.init(activity);
		bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
		SDKInitializer.initialize(activity.getApplicationContext());
		 LayoutInflater layoutInflater = activity.getLayoutInflater();
		 // Inflated but not returned; every listener is wired to server_view, which is the view
		 // actually returned.
		 parentView = layoutInflater.inflate(R.layout.frament_shangbao, null);
		 View server_view = inflater.inflate(R.layout.frament_shangbao, null);
		 
		 
		mSuggestionSearch = SuggestionSearch.newInstance();
       
        
		 initview(server_view);
		 mSearch = GeoCoder.newInstance();
		 mSearch.setOnGetGeoCodeResultListener(this);
		 // Clears the photos left from an earlier screen and resets the load counter, so
		 // GridAdapter.loading counts up from zero again.
		 Bimp.tempSelectBitmap.clear();
		 Bimp.max=0;
		
		 initdata();
		 
		    // The listener is registered and the options are applied before start, so the first
		    // fix already reaches MyLocationListener.
		    mLocationClient.registerLocationListener( myListener );    //注册监听函数
			initLocation();
			mLocationClient.start();
			 
			 getuserdata();
		return server_view;
	}
	/**
	 * Refreshes the photo grid after AlbumActivity or GalleryActivity return, because those
	 * screens edit Bimp.tempSelectBitmap directly.
	 */
	@Override
	public void onResume() {
		super.onResume();
		adapter.update();
	}
	/**
	 * Refreshes the grid each time this page becomes visible in a pager.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			adapter.update();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Requests Baidu coordinates with an address, the POI list and a description. The 1000 ms scan
	 * span repeats the fix every second, and each fix overwrites lat and lon.
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		int span=1000;
		option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);
		option.setOpenGps(true);//设置使用gps
		option.setLocationNotify(true);//设置当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
		option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
		mLocationClient.setLocOption(option);
	}
	/**
	 * Adds the placeholder entry that must stay last in list1.
	 */
	private void initdata() {
		Imgs i = new Imgs();
		i.setId("1");
		list1.add(i);
	}

	/**
	 * 获取视频缩略图
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
									 int kind) {
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		System.out.println("w" + bitmap.getWidth());
		System.out.println("h" + bitmap.getHeight());

		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 初始化语音配置
	 */
	private void initializeAudio() {
		myCount.start();
		imgPrompt = (ImageView) popView
				.findViewById(R.id.pop_chat_prompt_img);
		((AnimationDrawable) imgPrompt.getBackground()).start();
		popupRecordPrompt.showAtLocation(rl_yuyin,
				Gravity.CENTER, 0, 0);
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		UUID uuid = UUID.randomUUID();
		recordingName = uuid + ".amr";
		recorder.setOutputFile(FileUtil.chatVoicePath +recordingName );
		try {
			recorder.prepare();
			isRecording = true;
			recorder.start();
		} catch (IllegalStateException e) {
			abortRecording();
		} catch (IOException e) {
			abortRecording();
		}
	}
	/**
	 * Undoes initializeAudio after a failed start. It cancels the timer, hides the prompt and
	 * releases the recorder. Clearing recordingName keeps a later stopRecording(true) from saving
	 * anything.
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
	 * Asks for confirmation, then drops the voice clip by clearing fileNamef and hiding its bar.
	 * The file itself stays on storage.
	 */
	public void showyuyin(Context context){
		final Dialog dia = new AlertDialog.Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);
		dia.show();
		Window window = dia.getWindow();
		window.setContentView(view);
		TextView tv_boda= (TextView) view.findViewById(R.id.tv_boda);
		TextView tv_quxiao= (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tv_phone= (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setText("确认删除？");
		tv_boda.setText("确定");
		tv_quxiao.setText("取消");
		tv_boda.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				fileNamef = null;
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
	 * 音频语音释放
	 * 
	 * @param saveFlag
	 *            保存为true，不保存为false。
	 */
	private void stopRecording(boolean saveFlag) {
		popupRecordPrompt.dismiss();
		// recorder is already null after abortRecording, or when the timer has already stopped the
		// recording.
		if (recorder != null) {
			try {
				recorder.setOnErrorListener(null);
				recorder.setOnInfoListener(null);
				recorder.setPreviewDisplay(null);
				recorder.stop();
			} catch (IllegalStateException e) {
				Log.i("Exception", Log.getStackTraceString(e));
			} catch (RuntimeException e) {
				Log.i("Exception", Log.getStackTraceString(e));
			} catch (Exception e) {
				Log.i("Exception", Log.getStackTraceString(e));
			}
			recorder.release();
			recorder = null;
		}
		isRecording = false;
		System.out.println("Recordingstop");
		// 保存时显示语音条及其时长
		if (saveFlag && recordingName != null) {
			fileNamef = recordingName;
			rl_content.setVisibility(View.VISIBLE);
			btn_shanchu_yuyin.setVisibility(View.VISIBLE);
			btn_shanchu_yuyin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showyuyin(activity);
				}
			});
			MediaPlayer mediaPlayer = MediaPlayer.create(activity,
					Uri.parse(FileUtil.chatVoicePath + fileNamef));
			if (mediaPlayer != null) {
				// The duration in milliseconds is formatted by Contacts.msToM; if the clip cannot
				// be opened, the label keeps its old text.
				tv_content.setText( Contacts.msToM(mediaPlayer.getDuration()) + "");
				mediaPlayer.release();
			}
		}
	}

/**
 * Looks up every control in the given view and attaches all listeners: the address suggestions,
 * voice playback and recording, the category popup, the video controls, the tabs, the photo
 * picker, the photo grid and submit.
 */
private void initview(View v){
	 btn_shanchu_shipin= (Button) v.findViewById(R.id.btn_shanchu_shipin);
	 btn_shanchu_yuyin= (Button) v.findViewById(R.id.btn_shanchu_yuyin);
//  关键字
	/**百度地图的监听器**/
	mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
		public void onGetSuggestionResult(SuggestionResult res) {
			// A null reply, or one with no suggestions, leaves the previous dropdown unchanged.
			if (res == null || res.getAllSuggestions() == null) {
				return;
			}
			suggest = new ArrayList<String>();
			for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
				if (info.key != null)
					suggest.add(info.key);
			}
			sugAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, suggest);
			keyWorldsView.setAdapter(sugAdapter);

			sugAdapter.notifyDataSetChanged();

		}
	});
	keyWorldsView = (AutoCompleteTextView) v.findViewById(R.id.searchkey);
	sugAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line);
	keyWorldsView.setAdapter(sugAdapter);
	// With a threshold of 1, the dropdown can open after the first typed character.
	keyWorldsView.setThreshold(1);
	keyWorldsView.addTextChangedListener(new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2,
								  int arg3) {
			// Asks for suggestions on every non-empty change, scoped to the city from the last
			// location fix. That city is empty until a GPS or network fix arrives.
			if (cs.length() > 0) {
				mSuggestionSearch
						.requestSuggestion((new SuggestionSearchOption()).keyword(
								cs.toString()).city(addrs));
			}
		}
	});
		 
rl_fenlei= (RelativeLayout) v.findViewById(R.id.rl_fenlei);

	 tv_name = (TextView) v.findViewById(R.id.tv_name);
	 tv_content = (TextView) v.findViewById(R.id.tv_content);
	 imgvoiceicon=(ImageView) v.findViewById(R.id.imgvoiceicon);
	 rl_content = (RelativeLayout) v.findViewById(R.id.rl_content);
	 // Plays the saved clip and animates the wave icon. The completion callback puts the static
	 // icon back.
	 rl_content.setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View arg0) {
			 imgvoiceicon.setBackgroundResource(R.anim.luyin_bo);
			 final AnimationDrawable animationDrawable = (AnimationDrawable) imgvoiceicon.getBackground();
			 animationDrawable.start();
			 MediaPlayer mediaPlayer = MediaPlayer.create(activity,  Uri.parse(FileUtil.chatVoicePath + fileNamef));
			 if (mediaPlayer != null) {
				 mediaPlayer.start();
				 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					 @Override
					 public void onCompletion(MediaPlayer mp) {
						 imgvoiceicon.setBackgroundResource(R.drawable.luyin_nui_wenjian);
						 animationDrawable.stop();
					 }
				 });
			 }
		 }
	 });
	 layoutInflater = LayoutInflater.from(activity);
		// Prompt popup shown by initializeAudio during recording. Its image background must be an
		// AnimationDrawable, because both recording paths cast it.
		popView = layoutInflater.inflate(
				R.layout.pop_chat_recordprompt, null);
		popupRecordPrompt = new PopupWindow(popView,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imgPrompt = (ImageView) popView
				.findViewById(R.id.pop_chat_prompt_img);


	 
ll_wenzi= (LinearLayout) v.findViewById(R.id.ll_wenzi);
ll_yuyin= (LinearLayout) v.findViewById(R.id.ll_yuyin);
ll_shipin=(RelativeLayout) v.findViewById(R.id.ll_shipinbaoan);

 v1= (TextView) v.findViewById(R.id.v1);
 v2= (TextView) v.findViewById(R.id.v2);
 v3= (TextView) v.findViewById(R.id.v3);
 
 et_con= (EditText) v.findViewById(R.id.et_con);
 tv_voice= (TextView) v.findViewById(R.id.tv_voice);
 
 tv_shi= (TextView) v.findViewById(R.id.tv_shi);
 tv_fenlei= (TextView) v.findViewById(R.id.tv_fenlei);

 // Submit is enabled once the comment has at least two characters: "a" disables it and "ab"
 // enables it. Picking a category also enables it.
 et_con.addTextChangedListener(new TextWatcher() {

	 @Override
	 public void onTextChanged(CharSequence text, int start, int before,
							   int count) {
		 if (et_con.getText().toString().length()>1) {
			 right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
			 right_button.setEnabled(true);
		 }else{
			 right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
			 right_button.setEnabled(false);

		 }
	 }

	 @Override
	 public void beforeTextChanged(CharSequence text, int start, int count,
									   int after) {

	 }

	 @Override
	 public void afterTextChanged(Editable edit) {


	 }

 });
 // Opens the two-level category picker. It parses the cached category JSON and keeps only the
 // top-level entries whose cate_group is present and is not "2".
 rl_fenlei.setOnClickListener(new OnClickListener() {
	 @Override
	 public void onClick(View v) {
		 listfl.clear();
		 List<FenLei>	listlinshi=new ArrayList<FenLei>();
		 if (listlinshi.size()==0) {
			 listlinshi.addAll(JSON.parseArray(new SharePreferenceUtil(activity).getLongi(), FenLei.class));
		 }
		 for (int i = 0; i < listlinshi.size(); i++) {
			 if ( listlinshi.get(i).getCate_group()!=null) {
				 if (!listlinshi.get(i).getCate_group().equals("2")) {
					 listfl.add(listlinshi.get(i));
				 }
			 }
		 }
			 final LayoutInflater inflater = LayoutInflater.from(activity);
			 // 引入窗口配置文件
			 View view = inflater.inflate(R.layout.pop_nui_type,
					 null);
			 // 创建PopupWindow对象
			 final PopupWindow pp = new PopupWindow(view,
					 LayoutParams.MATCH_PARENT,
					 LayoutParams.WRAP_CONTENT, true);

			 // 设置点击窗口外边窗口消失
			 pp.setOutsideTouchable(true);
			 // 设置此参数获得焦点，否则无法点击
			 pp.setFocusable(true);
			 ListView mlv_yiji = (ListView) view.findViewById(R.id.mlv_yiji);
			 ListView mlv_erji = (ListView) view.findViewById(R.id.mlv_erji);
			 adapterfen1 = new ListViewAapaternuitype(activity, listfl);
			 adapterfen1.settype(1);
			 mlv_yiji.setAdapter(adapterfen1);
			 listflz.clear();
			 // A top-level entry counts as having children only when its child JSON string is
			 // longer than 10 characters. When the first entry qualifies, it is preselected and
			 // its children are listed.
			 if (listfl.isEmpty() || listfl.get(0).getChild() == null || listfl.get(0).getChild().length() <= 10) {
				 Toast.makeText(activity, "无子分类！", Toast.LENGTH_SHORT).show();
			 } else {
			 adapterfen1.setchoose(0);
			 adapterfen1.notifyDataSetChanged();
			 listflz.addAll(JSON.parseArray(listfl.get(0).getChild(), FenLei.class));
			 }
			 adapterfen2 = new ListViewAapaternuitype(activity, listflz);
			 adapterfen2.settype(2);
			 mlv_erji.setAdapter(adapterfen2);

			 // Picking a second-level category sets type to its id, shows its title, closes the
			 // popup and enables submit.
			 mlv_erji.setOnItemClickListener(new OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> arg0, View arg1,
										 int arg2, long arg3) {
					 type = listflz.get(arg2).getId();
					 tv_fenlei.setText(listflz.get(arg2).getTitle());
					 tv_fenlei.setTextColor(getResources().getColor(R.color.black));
					 pp.dismiss();
					 right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
					 right_button.setEnabled(true);
				 }
			 });
			 // Picking a top-level category that has children rebuilds the second list. It
			 // installs a new adapter and an identical click listener for that list.
			 mlv_yiji.setOnItemClickListener(new OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> arg0, View arg1,
										 final int arg2, long arg3) {
					 if (listfl.get(arg2).getChild() == null || listfl.get(arg2).getChild().length() <= 10) {
						 Toast.makeText(activity, "无子分类！", Toast.LENGTH_SHORT).show();
					 }else{
						 adapterfen1.setchoose(arg2);
						 adapterfen1.notifyDataSetChanged();
						 listflz.clear();
						 listflz.addAll(JSON.parseArray(listfl.get(arg2).getChild(), FenLei.class));
						 adapterfen2 = new ListViewAapaternuitype(activity, listflz);
						 adapterfen2.settype(2);
						 mlv_erji.setAdapter(adapterfen2);
						 mlv_erji.setOnItemClickListener(new OnItemClickListener() {
							 @Override
							 public void onItemClick(AdapterView<?> arg0, View arg1,
													 int arg2, long arg3) {
								 type = listflz.get(arg2).getId();
								 tv_fenlei.setText(listflz.get(arg2).getTitle());
								 tv_fenlei.setTextColor(getResources().getColor(R.color.black));
								 pp.dismiss();
								 right_button.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
								right_button.setEnabled(true);
							 }
						 });
					 }
				 }
			 });

			 // 需要给窗口设置一个背景，点击外边窗口才会消失
			 pp.setBackgroundDrawable(new BitmapDrawable());
			 // 在分类栏下方显示
			 pp.showAsDropDown(rl_fenlei);

	 }
 });
 iv_vicoe= (Button) v.findViewById(R.id.iv_vicoe);
 iv_shipin= (ImageView) v.findViewById(R.id.iv_shipin);
 rl_shiping= (RelativeLayout) v.findViewById(R.id.rl_shiping);
	// Asks for confirmation, then drops the attached video by clearing path and hiding the
	// preview, so updata1 no longer uploads it.
	btn_shanchu_shipin.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Dialog dia = new AlertDialog.Builder(activity).create();
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_phone, null);
			dia.show();
			Window window = dia.getWindow();
			window.setContentView(view);
			TextView tv_boda= (TextView) view.findViewById(R.id.tv_boda);
			TextView tv_quxiao= (TextView) view.findViewById(R.id.tv_quxiao);
			TextView tv_phone= (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText("确认删除？");
			tv_boda.setText("确定");
			tv_quxiao.setText("取消");
			tv_boda.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dia.dismiss();
					path = null;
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
 iv_zhanshi= (ImageView) v.findViewById(R.id.iv_zhanshi);

 // Press and hold to record. On ACTION_DOWN, recording starts if the SD card is present. On UP or
 // CANCEL, a take held for less than 1100 ms or slid off is discarded; otherwise it is saved. For
 // example, an 800 ms press shows "too short" and discards the take.
 iv_vicoe.setOnTouchListener(new OnTouchListener() {
	 @Override
	 public boolean onTouch(View v, MotionEvent event) {
		 if (event.getAction() == MotionEvent.ACTION_UP
				 || event.getAction() == MotionEvent.ACTION_CANCEL) {
			 // ischao is false only when the 61 s timer has already stopped and saved the take. In
			 // that case this release just rearms the flag.
			 if (ischao) {
				 tv_voice.setText("按住说话");
				 if ((event.getEventTime() - event.getDownTime()) < 1100
						 || isCancel) {
					 myCount.cancel();
					 if ((event.getEventTime() - event.getDownTime()) < 1100) {
						 Toast.makeText(activity, "录音时间过短",
								 Toast.LENGTH_SHORT).show();
					 }
					 stopRecording(false);
				 } else {
					 myCount.cancel();
					 if (ImageTools.checkSDCardAvailable()) {
						 stopRecording(true);
					 }
				 }
			 } else {
				 ischao = true;
			 }
		 }
		 if (event.getAction() == MotionEvent.ACTION_DOWN) {
			 if (ImageTools.checkSDCardAvailable()) {
				 initializeAudio();
			 }else{
				 showToask("请插SD卡");
			 }
		 }
		 // 根据x，y坐标，判断是否想要取消
		 if (event.getAction() == MotionEvent.ACTION_MOVE && isRecording) {
			 int[] location = new int[2];
			 v.getLocationOnScreen(location);
			 //获取手指所在的坐标
			 float fx = location[0] + event.getX();
			 float fy = location[1] + event.getY();

			 Rect rect = new Rect();
			 v.getGlobalVisibleRect(rect);
			 rect.offsetTo(location[0], location[1]);

			 if (!rect.contains((int) fx, (int) fy)) {
				 ((AnimationDrawable) imgPrompt.getBackground())
						 .stop();
				 isCancel = true;
			 } else {
				 isCancel = false;
			 }
		 }
		 // Returning false leaves the event to the button's normal touch handling.
		 return false;
	 }

 });



 // Opens the in-app video recorder. The recorded file path comes back through onActivityResult
 // with request code 200.
 iv_shipin.setOnClickListener(new OnClickListener() {
	 @Override
	 public void onClick(View arg0) {
		 Intent intent = new Intent(activity, MainActivity.class);
		 startActivityForResult(intent, 200);
	 }
 });
 // Plays the attached video only when a path is set.
 iv_zhanshi.setOnClickListener(new OnClickListener() {
	 @Override
	 public void onClick(View v) {
		 if(path==null||path.equalsIgnoreCase("")){

		 }else {
			 Intent in = new Intent(activity, BoFangActivity.class);
			 in.putExtra("url", path);
			 startActivity(in);
		 }
	 }
 });

rl_wenzi= (RelativeLayout) v.findViewById(R.id.rl_wenzi);
rl_yuyin= (RelativeLayout) v.findViewById(R.id.rl_yuyin);
rl_shipin= (RelativeLayout) v.findViewById(R.id.rl_shipin);
// Each tab highlights its own label, greys the other two, and shows only its panel: text, voice or
// video.
rl_wenzi.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View arg0) {
		v1.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
		v1.setTextColor(activity.getResources().getColor(R.color.white));
		v2.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
		v2.setTextColor(activity.getResources().getColor(R.color.black));
		v3.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
		v3.setTextColor(activity.getResources().getColor(R.color.black));
		ll_wenzi.setVisibility(View.VISIBLE);
		ll_yuyin.setVisibility(View.GONE);
		ll_shipin.setVisibility(View.GONE);
		
	}
});
rl_yuyin.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View arg0) {
		v2.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
		v2.setTextColor(activity.getResources().getColor(R.color.white));
		v1.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
		v1.setTextColor(activity.getResources().getColor(R.color.black));
		v3.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
		v3.setTextColor(activity.getResources().getColor(R.color.black));
		ll_wenzi.setVisibility(View.GONE);
		ll_yuyin.setVisibility(View.VISIBLE);
		ll_shipin.setVisibility(View.GONE);
		
	}
});
rl_shipin.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View arg0) {
		v3.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
		v3.setTextColor(activity.getResources().getColor(R.color.white));
		v2.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
		v2.setTextColor(activity.getResources().getColor(R.color.black));
		v1.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
		v1.setTextColor(activity.getResources().getColor(R.color.black));
		ll_wenzi.setVisibility(View.GONE);
		ll_yuyin.setVisibility(View.GONE);
		ll_shipin.setVisibility(View.VISIBLE);
		
	}
});




s_1= (Spinner) v.findViewById(R.id.s_1);
// Fills the category spinner from the cached dictionary.
initdataqingzeng();


// Bottom sheet with the camera, album and cancel actions. The background drawable lets a touch
// outside dismiss it.
pop = new PopupWindow(activity);
View view = activity.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
pop.setWidth(LayoutParams.MATCH_PARENT);
pop.setHeight(LayoutParams.WRAP_CONTENT);
pop.setBackgroundDrawable(new BitmapDrawable());
pop.setFocusable(true);
pop.setOutsideTouchable(true);
pop.setContentView(view);


RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
final Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
parent.setOnClickListener(new OnClickListener() {
	public void onClick(View v) {
		pop.dismiss();
		ll_popup.clearAnimation();
	}
});
bt1.setOnClickListener(new OnClickListener() {
	public void onClick(View v) {
		// The camera writes into a fixed image.jpg at the root of external storage, and the
		// TAKE_PICTURE result decodes that same file.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
		// 用于保存调用相机拍照后所生成的文件
		imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));   // Environment.getExternalStorageDirectory()得到SD卡的路径 ，"image.jpg"是照片的名称
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);   // 这句作用是将拍到的图片赋予所新建的文件
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
		pop.dismiss();
		ll_popup.clearAnimation();
	}
});
bt2.setOnClickListener(new OnClickListener() {
	public void onClick(View v) {
		// Started without a result code. The album adds to Bimp.tempSelectBitmap, and onResume
		// refreshes the grid.
		Intent intent = new Intent(activity,AlbumActivity .class);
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






noScrollgridview = (MyGridView) v.findViewById(R.id.gv_1);
// 去除点击时的背景色
noScrollgridview.setSelector(new ColorDrawable(0));
adapter = new GridAdapter(activity);
adapter.update();
noScrollgridview.setAdapter(adapter);



// The cell whose index equals the selected count is the add cell and opens the bottom sheet. Any
// other cell opens GalleryActivity at that photo's index.
noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
							final int arg2, long arg3) {

		if (arg2 == Bimp.tempSelectBitmap.size()) {
			Log.i("ddddddd", "----------");
			ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.activity_translate_in));
			pop.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);

		} else {
			Intent intent = new Intent(activity,GalleryActivity.class);
			intent.putExtra("position", "1");
			intent.putExtra("ID", arg2);
			startActivity(intent);
		}
	}
});



// 上传按钮
right_button = (Button) v.findViewById(R.id.right_button);
// Submit checks in order: signed in (the saved flag must have at least two characters), location
// known, category chosen, and at least one photo. Then it starts the upload chain.
right_button.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
		SharePreferenceUtil sp=new SharePreferenceUtil(activity);
		String isbaocun=sp.getIsBaocun();
		if (isbaocun.length()<2) {
			showyouke(activity);
		} else {
			// With no fix yet, it geocodes the typed address within the current city. A successful
			// result fills lat and lon for the next tap, but this tap does not submit.
			if (lat.equals("")) {
				showToask("请打开GPS定位并检查网络！重试");
				mSearch.geocode(new GeoCodeOption().city(addrs).
						address(keyWorldsView.getText().toString()));
			} else {
				if (type != null) {
					if (Bimp.tempSelectBitmap.size() > 0) {
						updata();
					} else {
						showToask("请先选择案件图片！");
					}

				} else {
					showToask("请先选择案件类型！");
				}

			}
		}
	}
});
}
/**
 * Loads the signed-in user's profile. The token is the MD5 of a fixed prefix plus the millisecond
 * timestamp, and both are sent. On code 1000 it shows the nickname; any parse error is ignored.
 */
private void getuserdata() {
	String times = new Date().getTime() + "";
	String zhuce = "YOUR_TOKEN_SALT" + times;
	String md5 = md5(zhuce);
	RequestParams params = new RequestParams();
	HttpUtils http = new HttpUtils();
	http.send(HttpMethod.GET, "http://api.example:7080/User/info?token=" + md5
					+ "&timestamp=" + times +"&user_token="+ new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid()
					+ "&group="+ new SharePreferenceUtil(activity).getLatt(),
			params, new RequestCallBack<String>() {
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
						RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
						if (base.getCode() == 1000) {
						  Users u = JSON.parseObject(base.getData(), Users.class);
							tv_name.setText("上报人："+u.getNickname());
						}
					} catch (Exception e) {
					}

				}
				@Override
				public void onFailure(HttpException error,String msg) {
				}
			});

}
public String getString(String s){
	String path = null;
	if(s == null)
		path = "";
	else
		for(int i = s.length()-1;i>0;i--){
			s.charAt(i);

		}
	return path;
}

/**
 * Absolute path of the video returned by the in-app recorder. Null means no video; updata1 uploads
 * it as imga.
 */
private String path=null;

/**
 * Stops location updates and frees the search objects created in onCreateView.
 */
@Override
public void onDestroyView() {
	mLocationClient.unRegisterLocationListener(myListener);
	mLocationClient.stop();
	mSearch.destroy();
	mSuggestionSearch.destroy();
	super.onDestroyView();
}
/**
 * 上传
 */
private void updata(){
	times = new Date().getTime() + "";
	String zhuce = "YOUR_TOKEN_SALT" + times;
	String md5 = md5(zhuce);

	right_button.setEnabled(false);
	final RequestParams params = new RequestParams();
	params.addBodyParameter("timestamp", times);
	params.addBodyParameter("token", md5);
	try{
		for (int i=0;i<Bimp.tempSelectBitmap.size();i++) {
			ImageItem imi = Bimp.tempSelectBitmap.get(i);
			File file;
			if(imi.getXz() == 1){
				file = new File(imi.getImagePath());
				String name = "img"+i;
				params.addBodyParameter(name, file);
			}else{
				file = new File(imi.getNewpath());
				String name = "img"+i;
				params.addBodyParameter(name, file);
			}
		}
	}catch (Exception e){

	}

	final	HttpUtils http1 = new HttpUtils();
	http1.send(HttpMethod.POST, "http://api.example:7080/File/picture?", params,
			new RequestCallBack<String>() {

				@Override
				public void onStart() {
					progressDialog=new ProgressDialog(activity);
					progressDialog.setTitle("图片上传中...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (isUploading) {
						// Percentage of bytes sent, for example 512 of 2048 gives 25.
						progressDialog.setProgress((int) ((((int) current) / ((float) total)) * 100));
					} else {
						progressDialog.setProgress((int) ((((int) current) / ((float) total)) * 100));
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					progressDialog.dismiss();
					Log.e("picture", responseInfo.result);
					try {
						RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
						// On code 1000, data is a JSON object whose values are Pic records. Their
						// order in listp follows the key order of JSONObject iteration.
						if (base.getCode() == 1000) {
							listp.clear();
							JSONObject obj = new JSONObject(base.getData());
							Iterator<String> it = obj.keys();
							while (it.hasNext()) {
								String key = it.next();
								String value = obj.getString(key);
								Pic li = new Pic();
								li =JSON.parseObject(value, Pic.class);
								listp.add(li);
							}
							// With neither a voice clip nor a video, the media upload is skipped
							// and the case is filed directly.
							if (fileNamef==null && path==null) {
								getgonggao();
							} else {
								updata1();
							}
						} else {
							Toast.makeText(activity, base.getData(), Toast.LENGTH_SHORT)
									.show();
							right_button.setEnabled(true);
						}
					} catch (Exception e) {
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
 * Step two, used only when an attachment exists. It posts the voice clip as imgb and the video as
 * imga, together with the user credentials. On code 1000 it stores the reply in upimg1 and files
 * the case.
 */
private void updata1(){
	times = new Date().getTime() + "";
	String zhuce = "YOUR_TOKEN_SALT" + times;
	String md5 = md5(zhuce);

	RequestParams params = new RequestParams();
	params.addBodyParameter("timestamp", times);
	params.addBodyParameter("token", md5);
	params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
	params.addBodyParameter("user_token", new SharePreferenceUtil(activity).getIsLogin());

	if (fileNamef!=null){
		File file = new File(FileUtil.chatVoicePath +fileNamef);
		params.addBodyParameter("imgb", file);
	}
	if (path!=null){
		File file1 = new File(path);
		params.addBodyParameter("imga", file1);
	}

	HttpUtils http2 = new HttpUtils();
	http2.send(HttpMethod.POST, "http://api.example:7080/File/media?", params,
			new RequestCallBack<String>() {

				@Override
				public void onStart() {
					progressDialog=new ProgressDialog(activity);
					progressDialog.setTitle("音视频上传中...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					if (isUploading) {
						progressDialog.setProgress((int) ((((int) current) / ((float) total)) * 100));
					} else {
						progressDialog.setProgress((int) ((((int) current) / ((float) total)) * 100));
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					progressDialog.dismiss();
					Log.e("media", responseInfo.result);
					try {
						RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
						if (base.getCode() == 1000) {
							upimg1 = JSON.parseObject(
									base.getData(),Upimg.class);
							getgonggao();
						} else {
							showToask(base.getMsg());
							right_button.setEnabled(true);

						}
					} catch (Exception e) {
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
public void showToask(String meString){
	Toast.makeText(activity, meString, Toast.LENGTH_SHORT).show();
}
/**
 * Shows a modal spinner. The key listener swallows HOME and SEARCH but lets BACK through. The
 * content is set after show.
 */
public void showRoundProcessDialog(Context mContext) {// 转圈等待框
	OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
public void dissRoundProcessDialog() {// 转圈等待框隐藏
	if (mDialog != null) {
		mDialog.dismiss();
	}
}
/**
 * Final step. It files the case as a GET request. file_ids lists the video id, then the voice id:
 * both give "v,a", one gives just that id, and none leaves the parameter out. cover_ids joins the
 * photo ids, for example 11 and 12 give "11,12".
 */
private void getgonggao() {
	String uuu = "";
	String ccc = "";
	Pic p = null;
	Pic p1 = null;
	// upimg1 is read only when an attachment exists, which is exactly when updata1 ran and set it.
	if (path!=null){
		p = JSON.parseObject(upimg1.getImga(), Pic.class);
		if (fileNamef!=null){
			p1 = JSON.parseObject(upimg1.getImgb(), Pic.class);
		}
	}else {
		if (fileNamef!=null){
			p1 = JSON.parseObject(upimg1.getImgb(), Pic.class);
		}
	}
	String aaaa = "";
	if (path!=null){
		aaaa = p.getId();
		if (fileNamef!=null){
			aaaa = p.getId() + "," + p1.getId();
			}
	}else {
		if (fileNamef!=null){
			aaaa =  p1.getId();
		}
	}
	String ppp = "";
	for (int i = 0; i < listp.size(); i++) {
		if (i == 0) {
			ppp = listp.get(i).getId();
		} else {
			ppp = ppp + "," + listp.get(i).getId();
		}
	}
	if (aaaa.equals("")) {
		uuu = "";
	} else {
		uuu = "&file_ids=" + aaaa;
	}
	if (et_con.getText().toString().isEmpty()) {
		ccc = "";
	} else {
		// The comment and the address are URL-encoded; the other values are ids, coordinates and
		// tokens that are appended as they are.
		ccc = "&comment=" + encodeQueryValue(et_con.getText().toString());
	}
	String times = new Date().getTime() + "";
	String zhuce = "YOUR_TOKEN_SALT" + times;
	String md5 = md5(zhuce);
	final RequestParams params = new RequestParams();
	HttpUtils http = new HttpUtils();
	http.send(HttpMethod.GET, "http://api.example:7080//Case/add?token=" + md5 + "&timestamp=" + times +"&user_token="+ new SharePreferenceUtil(activity).getIsLogin()+"&uid="+new SharePreferenceUtil(activity).getUid()
					+  "&category_id=" + type + "&cover_ids=" +ppp+ "&longitude=" + lon + "&latitude=" + lat +"&address="+encodeQueryValue(keyWorldsView.getText().toString()) +ccc+ uuu,
			params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					showRoundProcessDialog(activity);
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("add", responseInfo.result);
					dissRoundProcessDialog();
					// Submit is re-enabled on any reply. On code 1000 a fresh home screen opens
					// and the previous static home instance is finished. The server message is
					// shown either way.
					right_button.setEnabled(true);
					try {
						RetBase base = JSON.parseObject(responseInfo.result,
								RetBase.class);
						if (base.getCode() == 1000) {
							Intent in = new Intent(activity,
									HomeActivityTwo.class);
							startActivity(in);
							HomeActivityTwo.home.finish();
						}
						Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dissRoundProcessDialog();
					Log.e("add", error.toString() + "0000" + msg);
					Toast.makeText(activity, "报案失败,请检查网络！",
							Toast.LENGTH_SHORT).show();
					right_button.setEnabled(true);
				}
			});
}
	/**
	 * 拍摄视频
	 */
	private void clickMo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// 设置视频录制的画质
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQUEST_MO);
	}
/**
 * Builds the spinner from the cached dictionary's case_category object: each key becomes an id and
 * each value a title, under a leading "all categories" entry. If parsing fails, the spinner has
 * only that first entry.
 */
private void initdataqingzeng(){
	List<Ad> list = new ArrayList<Ad>();
 try {
 	ZiDian zidian =JSON.parseObject(   new SharePreferenceUtil(activity).getXingbie(),ZiDian.class);
		JSONObject obj = new JSONObject(zidian.getCase_category());
		Iterator<String> it = obj.keys();
		while (it.hasNext()) {
			String key = it.next();
			String value = obj.getString(key);
			Ad xad = new Ad();
			xad.setId(key);
			xad.setTitle(value);
			list.add(xad);
		}
	} catch (Exception e) {
	}
 List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
	Map<String,Object> map2 = new HashMap<String, Object>();
	map2.put("text", "全部分类");
	datas.add(map2);
 for(int i=0;i<list.size();i++){
	 Map<String,Object> map = new HashMap<String, Object>();
			 map.put("text",list.get(i).getTitle());
			 datas.add(map);
	 }
 SimpleAdapter simpleAdaptera = new SimpleAdapter(activity,datas,R.layout.activity_item,new String[]{"text"},new int[] {R.id.textView1});
 s_1.setAdapter(simpleAdaptera);
 s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	 @Override
	 public void onItemSelected(AdapterView<?> parent, View view,
	                               int position, long id) {
	 	try {
	 		Spinner spinner=(Spinner) parent;
	 		if (position == 0) {
				TextView tv1 = (TextView) view;
				tv1.setTextColor(getResources().getColor(R.color.home_b_no));
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
			}else{
				TextView tv1 = (TextView) view;
				tv1.setTextColor(getResources().getColor(R.color.black));
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv1.setBackgroundColor(getResources().getColor(R.color.white));
			}
			// The first callback, fired when the adapter is attached, is skipped so that the
			// initial selection sets no category.
			if (kongzhi != 0) {
				if (position == 0) {
					// Choosing "all categories" clears the category, so submit asks for one again.
					type =null;
				}else {
					TextView tv1 = (TextView) view;
					tv1.setTextColor(getResources().getColor(R.color.home_b_no));
					tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					// Each row is a HashMap whose text form is "{text=Title}". Cutting from index
					// 6 to one before the end leaves the title, so "{text=Fire}" gives "Fire".
					// With duplicate titles, the last match wins.
					String title = spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length()-1);
					for (int i = 0; i < list.size(); i++) {
						if (title.equals(list.get(i).getTitle())) {
							type = list.get(i).getId();
						}
					}
				}
			 }
			kongzhi++;
	 	}catch (Exception e){

	 	}
	 }

	 /**
	  * Callback method to be invoked when the selection disappears from this
	  * view. The selection can disappear for instance when touch is activated
	  * or when the adapter becomes empty.
	  *
	  * @param parent The AdapterView that now contains no selected item.
	  */
	 @Override
	 public void onNothingSelected(AdapterView<?> parent) {

	 }
 });


}
	 /**
	  * Guest prompt. Its single item (index 0) opens the login screen and finishes the static home
	  * activity.
	  */
	 public void showyouke(Context context){
		 Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle("你现在还是游客身份，请先登录");
		 
		 builder.setItems(new String[]{"确定，去登录"}, new DialogInterface.OnClickListener() {
		 	@Override
		 	public void onClick(DialogInterface dialog, int which) {
		 		switch (which) {
		 		case 0:
		 			Intent in = new Intent(context,
		 					ShiMinLoginActivity.class);
		 			startActivity(in);
		 			HomeActivityTwo.home.finish();
			         break;
		 			
		 		}

		 	}
		 });
		 builder.create().show();
	 }
	 /**
	  * Picture-source dialog. The clicked index is passed straight through as the request code,
	  * since 0 and 1 equal TAKE_PICTURE and CHOOSE_PICTURE.
	  */
	 public void showPicturePicker(Context context) {
		   Builder builder = new AlertDialog.Builder(context);
		   builder.setTitle("图片来源");
		   builder.setNegativeButton("取消", null);
		   builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
		   @SuppressWarnings("deprecation")
		public void onClick(DialogInterface dialog, int which) {
		    switch (which) {
		    case TAKE_PICTURE:
		    	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
				// 用于保存调用相机拍照后所生成的文件
				imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));   // Environment.getExternalStorageDirectory()得到SD卡的路径 ，"image.jpg"是照片的名称
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);   // 这句作用是将拍到的图片赋予所新建的文件
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
		    break;
		    case CHOOSE_PICTURE:
		     Intent openAlbumIntent = new Intent(
		       Intent.ACTION_GET_CONTENT);
		     openAlbumIntent.setType("image/*");
		     startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
		     break;
		    }
		   }
		  });
		  builder.create().show();
		 }

	/**
	 * Handles only RESULT_OK. Cancelled captures and picks change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case TAKE_PICTURE:
						UUID uuid = UUID.randomUUID();
						fileName = uuid + ".png";
					Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + "image.jpg");
					if (bitmap == null) {
						showToask("图片读取失败！");
						break;
					}
					// The photo is shrunk by SCALE in each dimension, and the full-size decode is
					// recycled straight away.
					newBitmap=ImageTools.zoomBitmap(bitmap,bitmap.getWidth()/SCALE,bitmap.getHeight()/SCALE);
					bitmap.recycle();
					// At most nine photos, matching the grid's nine-cell limit; a tenth shot is
					// decoded but not added.
					if (Bimp.tempSelectBitmap.size() < 9) {
						// This local millisecond name, not the UUID field, names both the saved
						// file and the recorded path.
						String fileName = String.valueOf(System.currentTimeMillis());
						Bitmap bm = newBitmap;
						FileUtils.saveBitmap(bm, fileName);

						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap(bm);
						takePhoto.setXz(1);
						takePhoto.setImagePath(Environment.getExternalStorageDirectory()+"/Photo_LJ/"+fileName+".PNG");
						Bimp.tempSelectBitmap.add(takePhoto);
					}

					break;
				// Compresses the picked image with ImageTools.comp, saves it under chatImagePath
				// with the UUID name, and inserts it into list1 ahead of the trailing placeholder.
				case CHOOSE_PICTURE:

							UUID uuid2 = UUID.randomUUID();
								fileName = uuid2 + ".png";

							ContentResolver resolver = activity.getContentResolver();
							// 照片的原始资源地址
							Uri originalUri = data.getData();
							try {

								Bitmap photo = MediaStore.Images.Media
										.getBitmap(resolver, originalUri);
								if (null != photo) {
									newBitmap=ImageTools.zoomBitmap(photo,photo.getWidth()/SCALE,photo.getHeight()/SCALE);
									newBitmap = ImageTools.comp(photo);
									imgs = ImageTools.savePhotoToSDCard(newBitmap,FileUtil.chatImagePath+ fileName);
									Imgs img = new Imgs();
									img.setUrl(FileUtil.chatImagePath+ fileName);
									img.setId("0");
									list1.add(list1.size() - 1, img);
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
				case REQUEST_MO:

						Uri uri5 = data.getData();
						UUID uuid7 = UUID.randomUUID();
						fileNamev = uuid7 + ".mp4";
						// Copies the captured video into chatVideoPath under fileNamev in
						// 1024-byte chunks on a worker thread. The thumbnail below is built
						// meanwhile from the media store row, not from the copy.
						new Thread() {
							@Override
							public void run() {
								OutputStream out = null;
								try {
									AssetFileDescriptor videoAsset = activity.getContentResolver().openAssetFileDescriptor(data.getData(), "r");
									InputStream fis = videoAsset.createInputStream();
									out = new FileOutputStream(FileUtil.chatVideoPath + fileNamev);
									byte[] buf = new byte[1024];
									int len;
									while ((len = fis.read(buf)) > 0) {
										out.write(buf, 0, len);
									}
									fis.close();
								} catch (Exception e) {
								} finally {
									if (out != null) {
										try {
											out.close();
										} catch (Exception e) {
										}
									}
								}
							}
						}.start();
						Log.e("name", fileNamev);
						final Cursor cursor = activity.getContentResolver().query(uri5, null, null, null, null);
						if ((null != cursor) && (cursor.moveToNext())) {
							// 返回此视频文件的缩略图
							Bitmap bitmaps = ThumbnailUtils.createVideoThumbnail(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)), MediaStore.Images.Thumbnails.MICRO_KIND);
							rl_shiping.setVisibility(View.VISIBLE);
							iv_zhanshi.setImageBitmap(bitmaps);

							// Tapping the preview opens the original capture URI in the system
							// player as video/mp4.
							iv_zhanshi.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent();
									intent.setAction(android.content.Intent.ACTION_VIEW);
									Log.v("URI:::::::::", data.getData().toString());
									intent.setDataAndType(data.getData(), "video/mp4");
									startActivity(intent);
								}
							});
							cursor.close();
						}


					break;
				case 200:
					if (resultCode == Activity.RESULT_OK) {
						// Takes the path sent back by the in-app recorder and shows its first
						// frame as the preview.
						path = data.getStringExtra("path");
						Bitmap bitmaps = voidToFirstBitmap(path);
						rl_shiping.setVisibility(View.VISIBLE);
						iv_zhanshi.setImageBitmap(bitmaps);
					}
					break;
				default:
					break;
			}
		}
	}
	private void intoimg(){

	}


/**
 * Returns a frame near the start of the file. The retriever is released in finally, and errors
 * from setDataSource reach the caller.
 */
private Bitmap voidToFirstBitmap(String videoUrl) {
	MediaMetadataRetriever mmr = new MediaMetadataRetriever();
	try {
		mmr.setDataSource(videoUrl);
		Bitmap bitmap = mmr.getFrameAtTime();
		return bitmap;
	} finally {
		try {
			mmr.release();
		} catch (Exception e) {
		}
	}
}
	/**
	 * Same frame grab as voidToFirstBitmap, but failures are swallowed and the result is null.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		Bitmap bitmap = null;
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
/**
 * Looks up the file path column for a content URI; it returns null when the query finds no row.
 */
public String getRealPathFromURI(Uri contentUri) {
    
    String res = null;
    String[] proj = { MediaStore.Images.Media.DATA };
    Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
    if(cursor.moveToFirst()){
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        res = cursor.getString(column_index);
   }
    cursor.close();
    return res;
} 



/**
 * Inflates menu_first with the activity's inflater and reports the menu as handled.
 */
public boolean onCreateOptionsMenu(Menu menu) {
 // 将菜单文件的内容添加到options menu中去
 activity.getMenuInflater().inflate(R.menu.menu_first, menu);
 return true;
}


/**
 * The settings item is consumed without any action; other items go to the default handling.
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
	 * Fallback for a missing fix. A successful geocode stores the coordinates as strings for the
	 * next submit; otherwise it shows a toast and lat stays empty.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
			String strInfo = String.format(
					"纬度：%f 经度：%f", result
							.getLocation().latitude,
					result.getLocation().longitude);
			lat=result.getLocation().latitude+"";
			lon=result.getLocation().longitude+"";
	}



	@SuppressLint("HandlerLeak")
public class GridAdapter extends BaseAdapter {
 private LayoutInflater inflater;
 private int selectedPosition = -1;

public boolean isShape() {
 return shape;
}
 public void setShape(boolean shape)
 {
  this.shape = shape;
 }
	private boolean shape;
	public GridAdapter(Context context) 
	{
		inflater = LayoutInflater.from(context);
	}

	public void update() {
		loading();
	}
	public int getCount() 
	{
		// With nine photos, the add cell is dropped, so no more can be added from the grid.
		if(Bimp.tempSelectBitmap.size() == 9){
			return 9;
		}
		return (Bimp.tempSelectBitmap.size() + 1);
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
	 * GridView Item设置
	 */
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_published_grida,
					parent, false);
			holder = new ViewHolder();
			holder.image=(ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.iv_del= (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The cell just past the last photo shows the add image without a delete badge.
		if(position ==Bimp.tempSelectBitmap.size()){
			Glide.with(activity).load(R.drawable.shangbao_img_add_bg).into(holder.image);
			holder.iv_del.setVisibility(View.GONE);
			if(position == 9){
				holder.image.setVisibility(View.GONE);
				holder.iv_del.setVisibility(View.VISIBLE);
			}
		}else {
			holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			holder.iv_del.setVisibility(View.VISIBLE);
		}
		// The listener is reattached on every bind, so it captures the position currently shown.
		// After confirmation, that photo is removed and the grid redraws.
		holder.iv_del.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Dialog dia = new AlertDialog.Builder(activity).create();
				View view = LayoutInflater.from(activity).inflate(R.layout.dialog_phone, null);
				dia.show();
				Window window = dia.getWindow();
				window.setContentView(view);
				TextView tv_boda= (TextView) view.findViewById(R.id.tv_boda);
				TextView tv_quxiao= (TextView) view.findViewById(R.id.tv_quxiao);
				TextView tv_phone= (TextView) view.findViewById(R.id.tv_phone);
				tv_phone.setText("确认删除？");
				tv_boda.setText("确定");
				tv_quxiao.setText("取消");
				tv_boda.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dia.dismiss();
						Bimp.tempSelectBitmap.remove(position);
						adapter.notifyDataSetChanged();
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
	 * Created on the thread that builds the adapter, which is the UI thread, so message 1
	 * refreshes the grid there on behalf of loading.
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
	 * A worker raises Bimp.max step by step until it reaches the selected count, posting a refresh
	 * each time. Starting at 0 with 3 photos, it posts 3 step refreshes and one final one.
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
	/** 百度地图关键字查询布局控件和定义 */

	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Dropdown adapter for the address box; each suggestion reply replaces it.
	 */
	private ArrayAdapter<String> sugAdapter = null;
	private AutoCompleteTextView keyWorldsView = null;

	private int loadIndex = 0;
	private List<String> suggest;
	GeoCoder mSearch = null;  // 地理编码搜索模块

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
	}

	/**
	 * Form-encodes a value as UTF-8, so spaces become '+'. UTF-8 is always available, so the
	 * rethrow is not expected.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 计算字符串的MD5十六进制值
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Coordinates as strings. They stay empty until the first fix or geocode, and submit treats an
	 * empty lat as no location.
	 */
	String lat="";
	String lon="";
	/**
	 * Full address from the last GPS or network fix. It fills the address box when the box is
	 * empty.
	 */
	String addr="";
	/**
	 * City from the last GPS or network fix. It scopes both the suggestions and the geocode
	 * fallback.
	 */
	String addrs="";
	/**
	 * Top-level categories shown in the popup, and the children of the chosen top-level entry.
	 */
	List<FenLei> listfl = new ArrayList<FenLei>();
	List<FenLei> listflz = new ArrayList<FenLei>();
	/**
	 * One shared 61 s countdown with one-second ticks; each start restarts it.
	 */
	MyCount myCount=new MyCount(61000, 1000);
	/**
	 * Cleared by the countdown after it has stopped and saved a take, so the next finger-up only
	 * rearms it.
	 */
	boolean ischao=true;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * 百度定位监听器
	 *
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");//获取纬度信息
			sb.append(location.getLatitude());
			lat=location.getLatitude()+"";
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());//获取经度信息
			lon=location.getLongitude()+"";
			sb.append("\nradius : ");//获取定位精准度
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation){

				sb.append("\nspeed : ");
				sb.append(location.getSpeed());

				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());

				sb.append("\nheight : ");
				sb.append(location.getAltitude());

				sb.append("\ndirection : ");
				sb.append(location.getDirection());

				sb.append("\naddr : ");
				sb.append(location.getAddrStr());//获取地址信息
				addr=location.getAddrStr();
				addrs=location.getCity();
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){

				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				addr=location.getAddrStr();
				addrs=location.getCity();
				//运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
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
			sb.append(location.getLocationDescribe());//位置语义化信息
			List<Poi> list = location.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			// Fills the address box only while it is empty, so an address the user typed is never
			// replaced.
			if (keyWorldsView.getText().length() == 0) {
				keyWorldsView.setText(addr);
			}
		}

	}
	/*****
	 * 语音定时器
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// 录音达到时长上限时自动停止并保存
			ischao = false;
			showToask("录音超过60秒！");
			popupRecordPrompt.dismiss();
			stopRecording(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
