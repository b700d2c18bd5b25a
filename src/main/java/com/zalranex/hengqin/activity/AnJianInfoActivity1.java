/*
 * Shows the details of one case, identified by the "id" intent extra. onCreate loads category
 * names from preferences, builds the views, then sends two GET requests: one for the case detail
 * and one for the first page of comments. The detail response fills text fields, a looping image
 * pager with dots, and optional voice and video attachments, plus an optional handling section
 * with its own images, voice and video. Voice files are downloaded into FileUtil.cachePath at once
 * so their duration can be shown, while videos are downloaded only when tapped and then handed to
 * an external player. Flags such as issc, isvv, issc2 and isvv2 record which cached files exist,
 * and two Handlers carry video sizes read on background threads back to the main thread.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.adapter.ListAdapterchuli;
import com.zalranex.hengqin.adapter.ListAdapterpinglun;
import com.zalranex.hengqin.adapter.MyAdAdapters;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.entry.Pinglun;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Settle;
import com.zalranex.hengqin.utils.Contacts;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyGridView;
import com.zalranex.hengqin.view.MyListview;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AnJianInfoActivity1 extends BaseActivity implements
		OnClickListener {
	private TextView tv_con, tv_addr, tv_type, tv_daxiao, tv_content,
			tv_zhuangtai, tv_more, tv_pinlun_num, tv_con1, tv_content1,
			tv_daxiao1;
	/**
	 * Images of the case shown in the pager; with n entries the real images sit on pages 1 to n.
	 */
	private List<Ad> adList;
	private View view1;
	private ViewPager mPager;
	/**
	 * Inflated pager pages, always two more than adList so each end gets a wrap-around page.
	 */
	private ArrayList<View> views1;
	private List<ImageView> mImageViews;
	/**
	 * Pager position the carousel handler shows next; it starts at 1 because page 0 is a
	 * wrap-around page.
	 */
	private int currentItem = 1;
	private LinearLayout four_Layout, ll_shipin, ll_shipin1, ll_chuli;
	private RelativeLayout rl_yuyin1, rl_content1;
	private MyGridView my_gv;
	/**
	 * Comment page number sent as "page". The "more" link increments it before fetching, a failed
	 * fetch decrements it again, and page 1 replaces the list rather than appending to it.
	 */
	int p = 1;
	private MyListview xlv_list;
	private RelativeLayout rl_yuyin, rl_content;
	private ProgressDialog progressDialog;
	List<Pinglun> list = new ArrayList<Pinglun>();
	String fileNamevicoe = null;
	String fileNamevideo = null;
	String url1 = "";
	/**
	 * Set once the case's voice file (issc) or video file (isvv) is in the cache, so taps play the
	 * local copy instead of fetching again.
	 */
	boolean issc = false, isvv = false;
	ListAdapterpinglun adapter;
	ListAdapterchuli adapters;
	private ImageView imgvoiceicon;
	private ImageView imgvoiceicon1;
	AnJianInFo an;
	String shipingdaxiao = "";
	/**
	 * Created together with the activity on the main thread, so messages sent from the
	 * size-reading thread are handled where views may be touched.
	 */
	LoadHandler mLoadhandler = new LoadHandler();
	List<FenLei> listfl = new ArrayList<FenLei>();
	List<FenLei> listlingshi = new ArrayList<FenLei>();
	String id;
	TextView tv_ajnum;

	/**
	 * 媒体播放器
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Handling record parsed from the case's settle JSON; the fields ending in 2 below mirror the
	 * case's own media fields for this record.
	 */
	Settle chuli;
	String url2 = "";
	boolean issc2 = false, isvv2 = false;
	String fileNamevicoe2 = null;
	String fileNamevideo2 = null;
	String shipingdaxiao2 = "";
	LoadHandler2 mLoadhandler2 = new LoadHandler2();
	/**
	 * Image entries for the handling record's grid, rebuilt on each detail load.
	 */
	List<Ad> lists = new ArrayList<Ad>();

	/**
	 * Both the "id" and "type" extras are read, and equals is called on the type value directly,
	 * so that extra must be present. Type "3" adds a right button opening ChuLiActivity and type
	 * "4" adds one opening PingJiaActivity; each passes on the same id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anjianinfo);
		info = this;
		id = getIntent().getStringExtra("id");
		setBarTitle("案件详情");
		setLeftButtonEnable();
		if (getIntent().getStringExtra("type").equals("3")) {
			setRightButtonEnable();
			setRightButton("处理", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent in = new Intent(mContext, ChuLiActivity.class);
					in.putExtra("id", id);
					startActivity(in);
				}
			});
		}

		else if (getIntent().getStringExtra("type").equals("4")) {
			setRightButtonEnable();
			setRightButton("评价", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent in = new Intent(mContext, PingJiaActivity.class);
					in.putExtra("id", id);
					startActivity(in);
				}
			});
		}
		// Flattens the stored category tree. Only children whose JSON string is longer than 10
		// characters are parsed, and only these child entries are later matched against the case's
		// category id.
		listfl.addAll(JSON.parseArray(new SharePreferenceUtil(mContext)
				.getLongi(), FenLei.class));
		listlingshi.clear();
		for (int i = 0; i < listfl.size(); i++) {
			if (listfl.get(i).getChild() != null) {
				if (listfl.get(i).getChild().length() > 10) {
					listlingshi.addAll(JSON.parseArray(
							listfl.get(i).getChild(), FenLei.class));
				}
			}
		}
		// initview must run before getinfo and getpinlu, because both write into the views and the
		// adapter it sets up.
		initview();
		getinfo();
		getpinlu();
	}

	/**
	 * Holds the most recently created instance so it can be reached statically.
	 */
	public static AnJianInfoActivity1 info;

	/**
	 * Refetches the detail when the static flag in MyAnJianActivity equals 2. onCreate has already
	 * fetched once, so on the first resume that flag causes a second request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MyAnJianActivity.shuaxin == 2) {
			getinfo();
		}
	}

	private void initview() {
		tv_ajnum = (TextView) findViewById(R.id.tv_ajnum);

		ll_chuli = (LinearLayout) findViewById(R.id.ll_chuli);
		ll_shipin1 = (LinearLayout) findViewById(R.id.ll_shipin1);
		rl_yuyin1 = (RelativeLayout) findViewById(R.id.rl_yuyin1);
		rl_content1 = (RelativeLayout) findViewById(R.id.rl_content1);
		tv_con1 = (TextView) findViewById(R.id.tv_con1);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_daxiao1 = (TextView) findViewById(R.id.tv_daxiao1);
		imgvoiceicon1 = (ImageView) findViewById(R.id.imgvoiceicon1);
		my_gv = (MyGridView) findViewById(R.id.my_gv);

		// Once isvv2 is set the video plays from the cache; otherwise getshipin2 downloads it,
		// sets the flag and starts the player.
		ll_shipin1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isvv2) {// 判断本地有没有
					Uri uri = Uri.fromFile(new File(FileUtil.cachePath
							+ fileNamevideo2));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "video/mp4");
					startActivity(intent);
				} else {
					getshipin2();
				}
			}
		});
		// Does nothing until the handling voice file has finished downloading. After that, each
		// tap restarts playback from the cached file and runs the speaking animation until
		// completion.
		rl_content1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (issc2) {
					imgvoiceicon1.setBackgroundResource(R.anim.anim_chat_voiceplay_left);
					final AnimationDrawable animationDrawable = (AnimationDrawable) imgvoiceicon1
							.getBackground();
					animationDrawable.start();
					// 为了节约流量通过处理本地音频文件，来达到播放目的
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = MediaPlayer.create(
							mContext,
							Uri.parse(FileUtil.cachePath + fileNamevicoe2));
					// MediaPlayer.create returns null when the file cannot be prepared; in that
					// case start and the completion listener are skipped.
					if (mediaPlayer != null) {
						mediaPlayer.start();
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									imgvoiceicon1
											.setBackgroundResource(R.drawable.chat_icon_voice_left);
									animationDrawable.stop();
								}
							});
					}
				}
			}
		});
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_pinlun_num = (TextView) findViewById(R.id.tv_pinlun_num);
		ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
		// A blank player is created so the click handlers and onDestroy have an object to release.
		mediaPlayer = new MediaPlayer();
		ll_shipin = (LinearLayout) findViewById(R.id.ll_shipin);
		ll_shipin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isvv) {// 判断本地有没有
					Uri uri = Uri.fromFile(new File(FileUtil.cachePath
							+ fileNamevideo));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "video/mp4");
					startActivity(intent);
				} else {
					getshipin();
				}
			}
		});
		tv_daxiao = (TextView) findViewById(R.id.tv_daxiao);
		rl_yuyin = (RelativeLayout) findViewById(R.id.rl_yuyin);
		tv_content = (TextView) findViewById(R.id.tv_content);
		imgvoiceicon = (ImageView) findViewById(R.id.imgvoiceicon);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (issc) {
					imgvoiceicon
							.setBackgroundResource(R.anim.anim_chat_voiceplay_left);
					final AnimationDrawable animationDrawable = (AnimationDrawable) imgvoiceicon
							.getBackground();
					animationDrawable.start();
					// 为了节约流量通过处理本地音频文件，来达到播放目的
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = MediaPlayer.create(mContext,
							Uri.parse(FileUtil.cachePath + fileNamevicoe));
					if (mediaPlayer != null) {
						mediaPlayer.start();
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									imgvoiceicon
											.setBackgroundResource(R.drawable.chat_icon_voice_left);
									animationDrawable.stop();
								}
							});
					}
				}
			}
		});
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_con = (TextView) findViewById(R.id.tv_con);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);
		// The first carousel step fires after 4 seconds, and TaggleHandler then reschedules itself
		// every 5 seconds. The handler field is initialized when the instance is constructed, so
		// it already exists here.
		taggletHandler.sleep(4000);
		mPager.setOnPageChangeListener(mPageChangeListener);
		xlv_list = (MyListview) findViewById(R.id.xlv_list);
		adapter = new ListAdapterpinglun(list, mContext);
		xlv_list.setAdapter(adapter);

		tv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				p++;
				getpinlu();
			}
		});
	}

	private LinearLayout ll_pinglun;

	/**
	 * 获取案件评价
	 */

	private void getpinlu() {
		// Signs the request with an md5 of a fixed prefix plus the current millisecond timestamp,
		// which is sent too, along with the stored login token, the uid, the case id and the page.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SECRET" + times);
		// 使用RequestParams封装参数
		RequestParams params = new RequestParams();
		// 使用XUtils的http请求
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET,
				"http://api.example:7080/Case/caseComment" + "?token=" + md5 + "&timestamp=" + times
						+ "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid="
						+ new SharePreferenceUtil(mContext).getUid()
						+ "&case_id=" + getIntent().getStringExtra("id")
						+ "&page=" + p, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("huoqupingjia", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Only code 1000 is read as carrying data. Any other code shows the
							// server message and, on the first page, also clears and hides the
							// comment section.
							if (base.getCode() == 1000) {
								Ad ad = JSON.parseObject(base.getData(),
										Ad.class);
								// A list string of 10 characters or fewer counts as no comments,
								// for example an empty JSON array "[]".
								if (ad.getList().length() > 10) {
									if (p == 1) {
										list.clear();
									}
									List<Pinglun> lingshi = new ArrayList<Pinglun>();
									lingshi.addAll(JSON.parseArray(
											ad.getList(), Pinglun.class));
									// Exactly 15 results shows the "more" link, so a page of 15
									// may have a successor, and fewer hides it. For example, pages
									// of 15 and then 7 leave 22 comments and no link.
									if (lingshi.size() == 15) {
										tv_more.setVisibility(View.VISIBLE);
									} else {
										tv_more.setVisibility(View.INVISIBLE);
									}
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
									ll_pinglun.setVisibility(View.VISIBLE);
									// The total shown comes from the server's count field, not
									// from the number of items loaded so far.
									tv_pinlun_num.setText("累积评价："
											+ ad.getCount());
								} else {
									// No comments on page 1 empties the list, binds a fresh
									// adapter and hides the section; on a later page only the link
									// is hidden.
									if (p == 1) {
										list.clear();
										adapter = new ListAdapterpinglun(list,
												mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										tv_more.setVisibility(View.INVISIBLE);
										ll_pinglun.setVisibility(View.GONE);
									} else {
										tv_more.setVisibility(View.INVISIBLE);
									}
								}
							} else {
								if (p <= 1) {
									list.clear();
									adapter = new ListAdapterpinglun(list,
											mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									tv_more.setVisibility(View.INVISIBLE);
									ll_pinglun.setVisibility(View.GONE);
								}
								Toast.makeText(mContext, base.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the increment made by the "more" click, so the next attempt asks
						// for the same page again.
						if (p > 1) {
							p--;
						}
					}
				});
	}

	/**
	 * 获取视频并播放
	 */
	private void getshipin() {
		// Each call picks a new UUID file name, so a repeat download never overwrites an earlier
		// file. The URL is the base address plus url1, which comes from the detail response.
		HttpUtils http = new HttpUtils();
		UUID uuid = UUID.randomUUID();
		fileNamevideo = uuid + ".mp4";
		http.download("http://api.example:7080/" + url1, FileUtil.cachePath + fileNamevideo,
				true, true, new RequestCallBack<File>() {
					@Override
					public void onStart() {
						// The dialog is created in onStart so that it exists before onLoading and
						// onSuccess use it.
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setTitle("视频下载中...");
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							// The percentage casts current to int and then divides as float; for
							// example, 512 of 2048 bytes gives 25. Both branches compute the same
							// value.
							progressDialog
									.setProgress((int) ((int) current / (float) total * 100));
						} else {
							progressDialog
									.setProgress((int) ((int) current / (float) total * 100));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						progressDialog.dismiss();
						// Marks the file as cached, so later taps open it directly without
						// downloading.
						isvv = true;
						Uri uri = Uri.fromFile(new File(FileUtil.cachePath
								+ fileNamevideo));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "video/mp4");
						startActivity(intent);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						Toast.makeText(mContext, "视频下载失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Same flow as getshipin, but for the handling record's video, using url2, fileNamevideo2 and
	 * isvv2.
	 */
	private void getshipin2() {
		HttpUtils http = new HttpUtils();
		UUID uuid = UUID.randomUUID();
		fileNamevideo2 = uuid + ".mp4";
		http.download("http://api.example:7080/" + url2, FileUtil.cachePath
				+ fileNamevideo2, true, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setTitle("视频下载中...");
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					progressDialog.setProgress((int) ((int) current
							/ (float) total * 100));
				} else {
					progressDialog.setProgress((int) ((int) current
							/ (float) total * 100));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				progressDialog.dismiss();
				isvv2 = true;
				Uri uri = Uri.fromFile(new File(FileUtil.cachePath
						+ fileNamevideo2));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "video/mp4");
				startActivity(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(mContext, "视频下载失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取案件详情
	 */
	private void getinfo() {
		// Fetches the case detail with the same signed query as getpinlu and rebuilds every detail
		// view. It runs from onCreate and again from onResume when the flag is set.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SECRET" + times);
		// 使用RequestParams封装参数
		RequestParams params = new RequestParams();
		// 使用XUtils的http请求
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET,
				"http://api.example:7080/Case/detail" + "?token=" + md5 + "&timestamp=" + times
						+ "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid="
						+ new SharePreferenceUtil(mContext).getUid()
						+ "&case_id=" + id, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("anjianxiangqing", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								an = JSON.parseObject(base.getData(),
										AnJianInFo.class);
								tv_con.setText(an.getComment());
								tv_addr.setText("地址：" + an.getAddress());
								// The status strings "0" to "10" each map to a fixed label; any
								// other value leaves the previous label in place.
								if (an.getStatus().equals("0")) {
									tv_zhuangtai.setText("待审核");
								} else if (an.getStatus().equals("1")) {
									tv_zhuangtai.setText("审核未通过");
								} else if (an.getStatus().equals("2")) {
									tv_zhuangtai.setText("审核通过");
								} else if (an.getStatus().equals("3")) {
									tv_zhuangtai.setText("已指派");
								} else if (an.getStatus().equals("4")) {
									tv_zhuangtai.setText("新发布");
								} else if (an.getStatus().equals("5")) {
									tv_zhuangtai.setText("抢单成功");
								} else if (an.getStatus().equals("6")) {
									tv_zhuangtai.setText("继续上报");
								} else if (an.getStatus().equals("7")) {
									tv_zhuangtai.setText("已处理");
								} else if (an.getStatus().equals("8")) {
									tv_zhuangtai.setText("结案");
								} else if (an.getStatus().equals("9")) {
									tv_zhuangtai.setText("关闭案件");
								} else if (an.getStatus().equals("10")) {
									tv_zhuangtai.setText("已回复");
								}
								tv_ajnum.setText("案件号："+an.getCase_sn());
								// The settle field is a JSON string. One longer than 10 characters
								// is parsed as the handling record and shown in ll_chuli.
								if (an.getSettle() != null) {
									if (an.getSettle().length() > 10) {
										chuli = JSON.parseObject(
												an.getSettle(), Settle.class);
										ll_chuli.setVisibility(View.VISIBLE);
										tv_con1.setText(chuli.getComment());
										if (chuli.getCover_path() != null) {
											lists.clear();
											String[] pic = chuli.getCover_path();
											for (int i = 0; i < pic.length; i++) {
												Ad a = new Ad();
												a.setPath(pic[i]);
												a.setId(i + "");
												lists.add(a);
											}
											adapters = new ListAdapterchuli(
													lists, mContext);
											my_gv.setAdapter(adapters);
											adapters.notifyDataSetChanged();
										}
										boolean isfile = false, isvdeio = false;
										String url = "";
										// Scans attachment paths by substring. The last path
										// containing ".amr" becomes the voice url and the last
										// containing ".mp4" becomes url2, because later matches
										// overwrite earlier ones; indexOfString1 returns 0 for a
										// match.
										if (chuli.getFile_path() != null) {
											for (int i = 0; i < chuli
													.getFile_path().length; i++) {
												if (indexOfString1(
														chuli.getFile_path()[i],
														".amr") == 0) {
													isfile = true;
													url = chuli
															.getFile_path()[i];
												}
												if (indexOfString1(
														chuli.getFile_path()[i],
														".mp4") == 0) {
													isvdeio = true;
													url2 = chuli
															.getFile_path()[i];
												}
											}
										}
										// Reads the video size with a plain HttpURLConnection off
										// the main thread, then hands the text to mLoadhandler2,
										// which sets tv_daxiao1. An exception leaves the size text
										// unset.
										if (isvdeio) {
											ll_shipin1
													.setVisibility(View.VISIBLE);
											// 后台线程读取视频文件大小
											Thread newThread = new Thread(
													new Runnable() {
														@Override
														public void run() {
															try {
																URL u = new URL(
																		"http://api.example:7080/"
																				+ url2);
																HttpURLConnection urlcon = (HttpURLConnection) u
																		.openConnection();
																long fileLength = urlcon
																		.getContentLength();
																urlcon.disconnect();
																shipingdaxiao2 = "大小："
																		+ FormetFileSize(fileLength);
																mLoadhandler2
																		.sendEmptyMessage(1);
															} catch (Exception e) {

															}
														}
													});
											newThread.start();
										}
										if (isfile) {
											rl_yuyin1
													.setVisibility(View.VISIBLE);
											// Voice files are fetched right away, unlike videos,
											// so their duration can be shown. issc2 then enables
											// playback by tap.
											HttpUtils http = new HttpUtils();
											UUID uuid = UUID.randomUUID();
											fileNamevicoe2 = uuid + ".amr";
											http.download(
													"http://api.example:7080/" + url,
													FileUtil.cachePath
															+ fileNamevicoe2,
													true,
													true,
													new RequestCallBack<File>() {
														@Override
														public void onStart() {

														}

														@Override
														public void onLoading(
																long total,
																long current,
																boolean isUploading) {

														}

														@Override
														public void onSuccess(
																ResponseInfo<File> responseInfo) {
															issc2 = true;
															// A local player shadows the field, so reading the
															// duration never disturbs the shared playback
															// player; it is released right after.
															MediaPlayer mediaPlayer = MediaPlayer
																	.create(mContext,
																			Uri.parse(FileUtil.cachePath
																					+ fileNamevicoe2));
															if (mediaPlayer != null) {
																tv_content1
																		.setText(Contacts
																				.msToM(mediaPlayer
																						.getDuration())
																				+ "");
																mediaPlayer
																		.release();
															}
														}

														@Override
														public void onFailure(
																HttpException error,
																String msg) {
														}
													});
										}
									}
								}
								// Looks up the category id only among the flattened child
								// categories; with no match, tv_type keeps its previous text.
								for (int i = 0; i < listlingshi.size(); i++) {
									if (an.getCategory_id().equals(
											listlingshi.get(i).getId())) {
										tv_type.setText("分类："
												+ listlingshi.get(i)
														.getTitle());
									}
								}
								// Rebuilds the carousel. n images get n+2 pages, and pages 0 and
								// n+1 are the ones onPageSelected redirects; for example, 3 images
								// give pages 0 to 4.
								if (an.getCover_path() != null) {
									mImageViews.clear();
									four_Layout.removeAllViews();
									adList.clear();
									views1.clear();
									String[] pic = an.getCover_path();
									for (int i = 0; i < pic.length; i++) {
										Ad a = new Ad();
										a.setPath(pic[i]);
										a.setId(i + "");
										adList.add(a);
									}
									int length = adList.size() + 2;
									for (int i = 0; i < length; i++) {
										view1 = View.inflate(mContext,
												R.layout.linshiview1, null);
										views1.add(view1);
									}
									mPager.setAdapter(new MyAdAdapters(
											mContext, adList, views1));
									// Starts on page 1, the first real image, which matches the
									// red dot set by initDot.
									mPager.setCurrentItem(1);
									initDot();
								}
								// Same scan as for the handling record, applied to the case's own
								// attachments; url1 holds the video path that getshipin uses.
								boolean isfile = false, isvdeio = false;
								String url = "";
								if (an.getFile_path() != null) {
									for (int i = 0; i < an.getFile_path().length; i++) {
										if (indexOfString1(
												an.getFile_path()[i], ".amr") == 0) {
											isfile = true;
											url = an.getFile_path()[i];
										}
										if (indexOfString1(
												an.getFile_path()[i], ".mp4") == 0) {
											isvdeio = true;
											url1 = an.getFile_path()[i];
										}
									}
								}
								if (isvdeio) {
									ll_shipin.setVisibility(View.VISIBLE);
									// 后台线程读取视频文件大小
									Thread newThread = new Thread(
											new Runnable() {
												@Override
												public void run() {
													try {
														URL u = new URL(
																"http://api.example:7080/"
																		+ url1);
														HttpURLConnection urlcon = (HttpURLConnection) u
																.openConnection();
														long fileLength = urlcon
																.getContentLength();
														urlcon.disconnect();
														shipingdaxiao = "大小："
																+ FormetFileSize(fileLength);
														mLoadhandler
																.sendEmptyMessage(1);
													} catch (Exception e) {

													}
												}
											});
									newThread.start();
								}
								if (isfile) {
									rl_yuyin.setVisibility(View.VISIBLE);
									HttpUtils http = new HttpUtils();
									UUID uuid = UUID.randomUUID();
									fileNamevicoe = uuid + ".amr";
									http.download(
											"http://api.example:7080/" + url,
											FileUtil.cachePath + fileNamevicoe,
											true,
											true,
											new RequestCallBack<File>() {

												@Override
												public void onStart() {

												}

												@Override
												public void onLoading(
														long total,
														long current,
														boolean isUploading) {

												}

												@Override
												public void onSuccess(
														ResponseInfo<File> responseInfo) {
													issc = true;
													MediaPlayer mediaPlayer = MediaPlayer
															.create(mContext,
																	Uri.parse(FileUtil.cachePath
																			+ fileNamevicoe));
													if (mediaPlayer != null) {
														tv_content
																.setText(Contacts
																		.msToM(mediaPlayer
																				.getDuration())
																		+ "");
														mediaPlayer.release();
													}
												}

												@Override
												public void onFailure(
														HttpException error,
														String msg) {

												}
											});
								}
							} else {
								Toast.makeText(mContext, base.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any exception while parsing or filling the views, such as a missing
							// field, ends here with a single failure toast, and views filled so
							// far keep their content.
							Toast.makeText(mContext, "案件详情加载失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Turns a seconds timestamp string into "yyyy-MM-dd hh:mm" text with a 12-hour hour field. An
	 * empty string returns empty text, and a non-numeric one throws NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getStrTime(String time) {
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000L));
		}
		return re_StrTime;
	}

	/**
	 * Handles only what == 1, copying shipingdaxiao, which the background thread wrote, into
	 * tv_daxiao.
	 */
	class LoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1:
				tv_daxiao.setText(shipingdaxiao);
				break;
			}
		}
	}

	/**
	 * Same as LoadHandler, for the handling record's video size in tv_daxiao1.
	 */
	class LoadHandler2 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1:
				tv_daxiao1.setText(shipingdaxiao2);
				break;
			}
		}
	}

	/**
	 * 为导航栏添加圆点
	 */
	private void initDot() {
		// Makes one dot per pager page, so dot i belongs to page i. The dots of the first and last
		// pages are hidden; for example, 5 pages give visible dots 1 to 3, with dot 1 red.
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < views1.size(); i++) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView m = new ImageView(mContext);
			if (i == 0) {
				m.setVisibility(View.GONE);
			} else if (i == 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views1.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			} else {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}

	/**
	 * 2个条件都包含返回0
	 */
	public int indexOfString(String src, String dest, String ce) {
		// Returns 0 only when src contains both dest and ce, and 1 otherwise.
		int flag = 1;
		int a = 0;
		int b = 0;
		if (src.indexOf(dest) != -1) {
			a = 1;
		}
		if (src.indexOf(ce) != -1) {
			b = 1;
		}
		if (a == 1 && b == 1) {
			flag = 0;
		}
		return flag;
	}

	/**
	 * 如果包含返回0
	 */
	public int indexOfString1(String src, String dest) {
		// Returns 0 when dest occurs in src and 1 when it does not; for example, ("a/b.amr",
		// ".amr") gives 0, which is why callers compare with 0.
		int flag = 1;
		if (src.indexOf(dest) != -1) {
			flag = 0;
		}
		return flag;
	}

	/**
	 * 格式化文件大小为合适的GB、MB、KB输出显示
	 * 
	 * @param fileS
	 *            字节数
	 */
	public String FormetFileSize(long fileS) {// 将文件大小格式化
		// "#.00" always prints two decimals and no leading zero, with thresholds at powers of
		// 1024. For example, 1536 bytes gives "1.50K", 1048576 gives "1.00M", 500 gives "500.00B"
		// and 0 gives ".00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * ViewPager页面变化监听
	 */
	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Maps the wrap-around pages back to real ones: with 3 images, page 0 becomes 3 and
			// page 4 becomes 1.
			int pageIndex = arg0;
			if (arg0 == 0) {
				pageIndex = adList.size();
			} else if (arg0 == adList.size() + 1) {
				pageIndex = 1;
			}
			if (arg0 != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = arg0;
			}
			// The jump has no animation. For a real page it targets the page already shown; for a
			// wrap page it triggers one more selection, of the real page, which then maps to
			// itself.
			mPager.setCurrentItem(currentItem, false);
			// The dot index equals the pager index, matching initDot, where dot i belongs to page
			// i.
			for (int i = 0; i < mImageViews.size(); i++) {
				if (i == currentItem) {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				} else {
					mImageViews.get(i).setBackgroundResource(
							R.drawable.dot_white);
				}
			}
		}
	};
	/**
	 * 用于轮播图片
	 */
	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		/**
		 * Shows currentItem, schedules the next step in 5 seconds, then advances by one, or back
		 * to 1 once it reaches views1.size(). Showing the trailing wrap page makes onPageSelected
		 * reset currentItem to 1 before the increment, so the next step shows page 2.
		 */
		@Override
		public void handleMessage(Message msg) {
			mPager.setCurrentItem(currentItem);// 切换当前显示的图片
			taggletHandler.sleep(5000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		/**
		 * Clears any pending step before posting a new one, so repeated calls keep a single timer.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	TaggleHandler taggletHandler = new TaggleHandler();

	@Override
	protected void onDestroy() {
		// Drops pending carousel steps so the handler no longer moves the pager after destruction,
		// then releases the shared player.
		taggletHandler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
