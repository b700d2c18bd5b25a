/*
 * Lists records for the stored user, fetched a page at a time by HTTP GET, and lets the user
 * narrow them with tabs, popups and a spinner. Each control only edits shared fields (isz, type,
 * xzzt, order, url4, soutype with et_num_con, and page) and then calls getlist. getlist turns
 * those fields into query parameters, signs the request with a timestamp and token, and fills the
 * anjian list that the XListView adapter shows. initview must run before the first getlist,
 * because getlist uses the adapter, list view and empty-state image that initview sets up. A
 * broadcast and the static shuaxin flag let other code ask this screen to reload.
 */
package com.zalranex.hengqin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdapterWodeAnJian;
import com.zalranex.hengqin.adapter.ListViewAapaterfenlei;
import com.zalranex.hengqin.adapter.ListViewAapaternuitype;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.DatePickDialogUtil;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;
import com.zalranex.hengqin.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyAnJianActivity extends BaseActivity {

	private TextView tv_wode, tv_chuli, tv_time, tv_zt;
	private ImageView iv_time, iv_zt,iv_wu;
	private View v_wode, v_chuli;
	private RelativeLayout rl_wode, rl_chuli, rl_paixu, rl_shaixuan;
	private TextView tv_yes1, tv_yes2;
	/**
	 * et_num_con is rebound each time the case-number or address popup opens; getlist and the
	 * right-hand title button read its text, so both depend on that popup having been shown at
	 * least once.
	 */
	private EditText et_num, et_add,et_num_con;
	/**
	 * Holds only the most recent case-number or address popup, so the right-hand title button can
	 * dismiss it from outside the click handlers that built it.
	 */
	private PopupWindow popupWindow_num;
	private TextView tv_stime, tv_etime;
	private XListView xlv_list;
	/**
	 * Backing list shared with the adapter: getlist clears it for page 1, appends later pages in
	 * place and then notifies the adapter.
	 */
	List<AnJianInFo> anjian = new ArrayList<AnJianInFo>();
	private Spinner s_1;
	private TextView tv_xz, tv_xzzt,tv_saixuan1,tv_saixuan2,tv_saixuan3,tv_saixuan4,tv_saixuan5,tv_saixuan6;
	/**
	 * Replaced by a fresh instance when a first-page response is empty or an error, so any code
	 * holding the old reference would stop seeing updates.
	 */
	ListAdapterWodeAnJian adapter;
	private LinearLayout ll_top;
	/**
	 * Recomputed from isz at the start of every getlist call ("1" when isz is true, otherwise
	 * "2"), so assigning it directly has no lasting effect.
	 */
	private String belong = "2";
	/**
	 * Counts spinner selection callbacks; while it is 0 the first callback only styles the view
	 * and does not trigger a reload.
	 */
	int kongzhi = 0;
	/**
	 * Category id sent as category_id; null leaves the parameter out, while the spinner's first
	 * entry sets "0", which is still sent.
	 */
	String type = null;
	String orders = "3";
	/**
	 * Sort code read by getlist: "1" and "2" sort by status descending and ascending, "3" and "4"
	 * by add_time descending and ascending; any other value sends no sort.
	 */
	String order = "1";
	/**
	 * Status id sent as status; null, set by the first entry of either status popup, omits the
	 * parameter.
	 */
	String xzzt = null;
	/**
	 * One-based page number; set to 1 before every filter change and decremented again by
	 * onFailure when a later page fails.
	 */
	int page = 1;// 第几页
	/**
	 * iszt and issj track which of the two sort toggles is highlighted, and at most one of them is
	 * true after a toggle tap; isz selects the tab and maps to belong "1".
	 */
	boolean iszt = false;
	boolean issj = false;
	boolean isz = false;
	/**
	 * Field adapters for the category popup's first and second levels; they are reassigned each
	 * time that popup opens.
	 */
	ListViewAapaternuitype adapterfen2, adapterfen1;
	/**
	 * Passed to every DatePickDialogUtil as its initial date string.
	 */
	private String initEndDateTime = "2017-3-1";
	/**
	 * listfl holds the first-level categories parsed from preferences; listflz holds the children
	 * of the chosen first-level entry and feeds the second-level list.
	 */
	List<FenLei> listfl = new ArrayList<FenLei>();
	List<FenLei> listflz = new ArrayList<FenLei>();
	/**
	 * Date-range query fragment built by the time popup; getlist's success callback resets it to
	 * "", so it only shapes the request sent right after it is built.
	 */
	String url4 = "";
	int soutype = 0;//0没有搜索,1搜索案件号,2搜索地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initview so findViewById can resolve the views; initview
		// must come before getlist, which uses the adapter it creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myanjian);
		setBarTitle("我的案件");
		setLeftButtonEnable();
		initview();
		getlist();
		// Resetting shuaxin here means the onResume that follows onCreate does not fetch the list
		// a second time.
		shuaxin=1;
		// The receiver reloads the list when an Intent with action com.wang arrives; it stays
		// registered until onDestroy unregisters it.
		IntentFilter filter=new IntentFilter("com.wang");
		registerReceiver(broadcastReceiver, filter);

		//右键
		setRightButton2(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guarded because popupWindow_num is only created when the case-number or address
				// popup is first opened; before that a tap does nothing.
				if(popupWindow_num !=null){
					showToask(et_num_con.getText().toString()+"");
					popupWindow_num.dismiss();
				}
			}
		});
	}

	/**
	 * Static, so any code in the process can set it to 2 to make the next onResume reset this
	 * screen to the first tab and reload page 1; onResume puts it back to 1 afterwards.
	 */
	public static int shuaxin = 1;

	@Override
	protected void onResume() {
		super.onResume();
		// Applies the same reset as tapping rl_chuli, except that the tab text uses the
		// anjian_px_yes color rather than top.
		if(shuaxin==2){
			isz = false;
			iszt = false;
			issj = false;
			tv_chuli.setTextColor(getResources().getColor(R.color.anjian_px_yes));
			v_chuli.setVisibility(View.VISIBLE);
			tv_wode.setTextColor(getResources().getColor(R.color.black));
			v_wode.setVisibility(View.INVISIBLE);
			tv_zt.setTextColor(getResources().getColor(R.color.black));
			iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
			tv_time.setTextColor(getResources().getColor(R.color.black));
			iv_time.setBackgroundResource(R.drawable.zt_no_bg);
			page = 1;
			adapter.settype(1);
			adapter.settuihui(2);
			getlist();
			shuaxin=1;
		}
	}

	/**
	 * Binds every view and installs all click, pull-to-refresh and selection listeners; it also
	 * fills the spinner through initdataqingzeng, which needs s_1 bound first.
	 */
	private void initview() {
		tv_saixuan1 = (TextView) findViewById(R.id.tv_saixuan1);
		tv_saixuan2 = (TextView) findViewById(R.id.tv_saixuan2);
		tv_saixuan3 = (TextView) findViewById(R.id.tv_saixuan3);
		tv_saixuan4 = (TextView) findViewById(R.id.tv_saixuan4);
		tv_saixuan5 = (TextView) findViewById(R.id.tv_saixuan5);
		tv_saixuan6 = (TextView) findViewById(R.id.tv_saixuan6);
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		rl_chuli = (RelativeLayout) findViewById(R.id.rl_chuli);
		rl_wode = (RelativeLayout) findViewById(R.id.rl_wode);
		tv_chuli = (TextView) findViewById(R.id.tv_chuli);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_wode = (TextView) findViewById(R.id.tv_wode);
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		v_chuli = findViewById(R.id.v_chuli);
		v_wode = findViewById(R.id.v_wode);
		iv_zt = (ImageView) findViewById(R.id.iv_zt);
		iv_time = (ImageView) findViewById(R.id.iv_time);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		tv_xzzt = (TextView) findViewById(R.id.tv_xzzt);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
		tv_etime = (TextView) findViewById(R.id.tv_etime);
		et_num = (EditText) findViewById(R.id.et_num);
		et_add = (EditText) findViewById(R.id.et_add);
		tv_yes1 = (TextView) findViewById(R.id.tv_yes1);
		tv_yes2 = (TextView) findViewById(R.id.tv_yes2);
		tv_yes1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only reloads when the field has text; getlist itself does not read et_num or
				// et_add, so their text is not added to the query.
				if (!et_num.getText().toString().isEmpty()) {
					page = 1;
					getlist();
				}
			}
		});
		tv_yes2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!et_add.getText().toString().isEmpty()) {
					page = 1;
					getlist();
				}
			}
		});
		tv_stime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(
						MyAnJianActivity.this, initEndDateTime);
				// The last argument tells the date dialog which field is being set: 1 for the
				// start field and 2 for the end field.
				dateTimePicKDialog.dateTimePicKDialog(tv_stime, mContext, 1);
			}
		});
		tv_etime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(
						MyAnJianActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tv_etime, mContext, 2);
			}
		});
		rl_chuli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switching to this tab clears both sort highlights and resets belong to "2" via
				// isz, but leaves order as it was, so the current sort is still sent.
				isz = false;
				iszt = false;
				issj = false;
				tv_chuli.setTextColor(getResources().getColor(R.color.top));
				v_chuli.setVisibility(View.VISIBLE);
				tv_wode.setTextColor(getResources().getColor(R.color.black));
				v_wode.setVisibility(View.INVISIBLE);
				tv_zt.setTextColor(getResources().getColor(R.color.black));
				iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
				tv_time.setTextColor(getResources().getColor(R.color.black));
				iv_time.setBackgroundResource(R.drawable.zt_no_bg);
				page = 1;
				// Adapter settings differ per tab: this tab uses type 1 and tuihui 2, while
				// rl_wode uses type 2 and tuihui 1.
				adapter.settype(1);
				adapter.settuihui(2);
				getlist();
			}
		});
		rl_wode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isz = true;
				iszt = false;
				issj = false;
				tv_wode.setTextColor(getResources().getColor(R.color.top));
				v_wode.setVisibility(View.VISIBLE);
				tv_chuli.setTextColor(getResources().getColor(R.color.black));
				v_chuli.setVisibility(View.INVISIBLE);
				tv_zt.setTextColor(getResources().getColor(R.color.black));
				iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
				tv_time.setTextColor(getResources().getColor(R.color.black));
				iv_time.setBackgroundResource(R.drawable.zt_no_bg);
				page = 1;
				adapter.settype(2);
				adapter.settuihui(1);
				getlist();
			}
		});

		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterWodeAnJian(anjian, mContext);
		xlv_list.setAdapter(adapter);
		adapter.settuihui(2);
		// Load-more starts disabled; getlist turns it on only after a page arrives holding exactly
		// 10 items.
		xlv_list.setPullLoadEnable(false);// 加载更多进度隐藏
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				// The refresh and load-more indicators are stopped before the request is sent,
				// since getlist runs asynchronously and shows its own progress dialog instead.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				// Advance first so getlist requests the next page; if that request fails,
				// onFailure steps page back so the next pull asks for the same page again.
				page = page + 1;
				getlist();

				xlv_list.stopLoadMore();
			}
		});
		s_1 = (Spinner) findViewById(R.id.s_1);
		initdataqingzeng();
		tv_xz = (TextView) findViewById(R.id.tv_xz);
		tv_xz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tv_xzzt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local list shadows the listflz field, so this popup's fixed status entries
				// never touch the category popup's second-level data.
				List<FenLei> listflz = new ArrayList<FenLei>();
				FenLei fen = new FenLei();
				fen.setTitle("全部状态");
				fen.setId("0");
				listflz.add(fen);
				FenLei fen1 = new FenLei();
				fen1.setTitle("审核通过");
				fen1.setId("2");
				listflz.add(fen1);
				FenLei fen2 = new FenLei();
				fen2.setTitle("新发布");
				fen2.setId("4");
				listflz.add(fen2);
				FenLei fen3 = new FenLei();
				fen3.setTitle("处理中");
				fen3.setId("5");
				listflz.add(fen3);
				FenLei fen4 = new FenLei();
				fen4.setTitle("已处理");
				fen4.setId("7");
				listflz.add(fen4);
				FenLei fen5 = new FenLei();
				fen5.setTitle("结案");
				fen5.setId("8");
				listflz.add(fen5);
				FenLei fen6 = new FenLei();
				fen6.setTitle("关闭案件");
				fen6.setId("9");
				listflz.add(fen6);

				View contentView = LayoutInflater.from(mContext).inflate(
						R.layout.fenlei_item, null);
				final PopupWindow popupWindow = new PopupWindow(contentView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true);
				ListView lv_list = (ListView) contentView
						.findViewById(R.id.lv_list);
				ListViewAapaterfenlei adapterfen1 = new ListViewAapaterfenlei(
						mContext, listflz);

				lv_list.setAdapter(adapterfen1);
				lv_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The first entry (id "0") clears the status filter instead of sending
						// status=0; for example, choosing the fourth entry sets xzzt to "5" and
						// getlist adds &status=5.
						if (position == 0) {
							xzzt = null;
						} else {
							xzzt = listflz.get(position).getId();
						}
						tv_xzzt.setText(listflz.get(position).getTitle());
						page = 1;
						getlist();
						popupWindow.dismiss();
					}
				});
				// A background drawable together with outside-touchable lets a tap outside the
				// popup dismiss it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		rl_paixu = (RelativeLayout) findViewById(R.id.rl_paixu);
		rl_shaixuan = (RelativeLayout) findViewById(R.id.rl_shaixuan);
		rl_paixu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap flips the status sort: off gives order "1" (status descending) and on
				// gives order "2" (ascending); turning it on also clears the time-sort highlight
				// and issj.
				if (iszt) {
					iszt = false;
					order = "1";
					tv_zt.setTextColor(getResources().getColor(R.color.black));
					iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
				} else {
					iszt = true;
					order = "2";
					tv_zt.setTextColor(getResources().getColor(
							R.color.anjian_px_yes));
					iv_zt.setBackgroundResource(R.drawable.zt_yes_bg);
					issj = false;
					tv_time.setTextColor(getResources()
							.getColor(R.color.black));
					iv_time.setBackgroundResource(R.drawable.zt_no_bg);
				}
				page = 1;
				getlist();
			}
		});
		rl_shaixuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Mirrors rl_paixu for time: off gives order "3" (add_time descending) and on
				// gives order "4" (ascending); turning it on clears the status-sort highlight and
				// iszt.
				if (issj) {
					issj = false;
					order = "3";
					tv_time.setTextColor(getResources().getColor(R.color.black));
					iv_time.setBackgroundResource(R.drawable.zt_no_bg);
				} else {
					issj = true;
					order = "4";
					tv_time.setTextColor(getResources().getColor(
							R.color.anjian_px_yes));
					iv_time.setBackgroundResource(R.drawable.zt_yes_bg);
					iszt = false;
					tv_zt.setTextColor(getResources().getColor(R.color.black));
					iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
				}
				page = 1;
				getlist();
			}
		});
		//点击分类筛选
		tv_saixuan1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the six filter labels marks itself black and greys the other five, so
				// only the last-tapped label looks active.
				tv_saixuan1.setTextColor(getResources().getColor(R.color.black));
				tv_saixuan2.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan3.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan4.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan5.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan6.setTextColor(getResources().getColor(R.color.hui));

				listfl.clear();
				// Reads the first-level category JSON from preferences; listfl.get(0) below
				// expects at least one entry.
				listfl.addAll(JSON.parseArray(new SharePreferenceUtil(mContext).getLongi(), FenLei.class));
				View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_anjian_nui_type, null);
				final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
				ListView mlv_yiji = (ListView) contentView.findViewById(R.id.mlv_yiji);
				final ListView mlv_erji = (ListView) contentView.findViewById(R.id.mlv_erji);

				adapterfen1 = new ListViewAapaternuitype(mContext, listfl);
				adapterfen1.settype(1);
				mlv_yiji.setAdapter(adapterfen1);
				// A child string longer than 10 characters is treated as a non-empty JSON array;
				// shorter strings, such as an empty array, count as no children and only show the
				// toast.
				if (listfl.get(0).getChild() != null&& listfl.get(0).getChild().length() > 10) {
				} else {
					Toast.makeText(mContext, "无子分类！", Toast.LENGTH_SHORT).show();
				}
				// The first first-level entry is preselected and its children are loaded into the
				// second list, so the popup opens with a usable second level.
				adapterfen1.setchoose(0);
				adapterfen1.notifyDataSetChanged();
				listflz.clear();
				if (listfl.get(0).getChild() != null&& listfl.get(0).getChild().length() > 10) {
					listflz.addAll(JSON.parseArray(listfl.get(0).getChild(),FenLei.class));
				}
				adapterfen2 = new ListViewAapaternuitype(mContext, listflz);
				adapterfen2.settype(2);
				mlv_erji.setAdapter(adapterfen2);
				mlv_erji.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Only a second-level choice changes the filter: its id becomes type,
						// which getlist sends as category_id.
						type = listflz.get(position).getId();
						tv_xz.setText(listflz.get(position).getTitle());
						page = 1;
						getlist();
						popupWindow.dismiss();
					}
				});
				mlv_yiji.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Choosing a first-level entry with children rebuilds the second-level
						// adapter and listener over the refilled listflz; without children the
						// second list keeps its previous contents.
						if (listfl.get(position).getChild() != null&& listfl.get(position).getChild().length() > 10) {
							adapterfen1.setchoose(position);
							adapterfen1.notifyDataSetChanged();
							listflz.clear();
							listflz.addAll(JSON.parseArray(listfl.get(position).getChild(),FenLei.class));
							adapterfen2 = new ListViewAapaternuitype(mContext,listflz);
							adapterfen2.settype(2);
							mlv_erji.setAdapter(adapterfen2);
							mlv_erji.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									type = listflz.get(position).getId();
									tv_xz.setText(listflz.get(position).getTitle());
									page = 1;
									getlist();
									popupWindow.dismiss();
								}
							});
						} else {
							Toast.makeText(mContext, "无子分类！", Toast.LENGTH_SHORT).show();
						}
					}
				});

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAsDropDown(tv_saixuan1);
			}
		});
		//点击状态筛选
		tv_saixuan2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_saixuan2.setTextColor(getResources().getColor(R.color.black));
				tv_saixuan1.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan3.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan4.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan5.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan6.setTextColor(getResources().getColor(R.color.hui));

				// Same seven fixed statuses and selection logic as the tv_xzzt popup, shown from a
				// different layout as a dropdown below tv_saixuan1.
				final List<FenLei> listflz = new ArrayList<FenLei>();
				FenLei fen = new FenLei();
				fen.setTitle("全部状态");
				fen.setId("0");
				listflz.add(fen);
				FenLei fen1 = new FenLei();
				fen1.setTitle("审核通过");
				fen1.setId("2");
				listflz.add(fen1);
				FenLei fen2 = new FenLei();
				fen2.setTitle("新发布");
				fen2.setId("4");
				listflz.add(fen2);
				FenLei fen3 = new FenLei();
				fen3.setTitle("处理中");
				fen3.setId("5");
				listflz.add(fen3);
				FenLei fen4 = new FenLei();
				fen4.setTitle("已处理");
				fen4.setId("7");
				listflz.add(fen4);
				FenLei fen5 = new FenLei();
				fen5.setTitle("结案");
				fen5.setId("8");
				listflz.add(fen5);
				FenLei fen6 = new FenLei();
				fen6.setTitle("关闭案件");
				fen6.setId("9");
				listflz.add(fen6);

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_anjian_zhuangtai, null);
				final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				ListView lv_list = (ListView) contentView.findViewById(R.id.lv_list);
				ListViewAapaterfenlei adapterfen1 = new ListViewAapaterfenlei(mContext, listflz);

				lv_list.setAdapter(adapterfen1);
				lv_list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if (position == 0) {
							xzzt = null;
						} else {
							xzzt = listflz.get(position).getId();
						}
						tv_xzzt.setText(listflz.get(position).getTitle());
						page = 1;
						getlist();
						popupWindow.dismiss();
					}
				});
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAsDropDown(tv_saixuan1);
			}
		});
		//点击排序
		tv_saixuan3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_saixuan3.setTextColor(getResources().getColor(R.color.black));
				tv_saixuan2.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan1.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan4.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan5.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan6.setTextColor(getResources().getColor(R.color.hui));

				// Each popup is built anew on every tap, and every filter popup in this screen
				// drops down from tv_saixuan1.
				View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_anjian_paixu, null);
				final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				RelativeLayout rl_paixu1= (RelativeLayout) contentView.findViewById(R.id.rl_paixu1);
				RelativeLayout rl_paixu2= (RelativeLayout) contentView.findViewById(R.id.rl_paixu2);
				RelativeLayout rl_paixu3= (RelativeLayout) contentView.findViewById(R.id.rl_paixu3);
				RelativeLayout rl_paixu4= (RelativeLayout) contentView.findViewById(R.id.rl_paixu4);
				TextView tv_px_zt1= (TextView) contentView.findViewById(R.id.tv_px_zt1);
				ImageView iv_px_zt1= (ImageView) contentView.findViewById(R.id.iv_px_zt1);
				TextView tv_px_zt2= (TextView) contentView.findViewById(R.id.tv_px_zt2);
				ImageView iv_px_zt2= (ImageView) contentView.findViewById(R.id.iv_px_zt2);
				TextView tv_px_shijian1= (TextView) contentView.findViewById(R.id.tv_px_shijian1);
				ImageView iv_px_shijian1= (ImageView) contentView.findViewById(R.id.iv_px_shijian1);
				TextView tv_px_shijian2= (TextView) contentView.findViewById(R.id.tv_px_shijian2);
				ImageView iv_px_shijian2= (ImageView) contentView.findViewById(R.id.iv_px_shijian2);
				// Highlights the row that matches the current order: "1" marks tv_px_zt2, "2"
				// marks tv_px_zt1, "3" marks tv_px_shijian2 and "4" marks tv_px_shijian1.
				if(order.equals("1")){
					tv_px_zt1.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_zt2.setTextColor(getResources().getColor(R.color.top));
					tv_px_shijian1.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_shijian2.setTextColor(getResources().getColor(R.color.shouye_txt));
					iv_px_zt1.setBackgroundResource(R.drawable.shengxu_nui_no);
					iv_px_zt2.setBackgroundResource(R.drawable.jiangxu_nui_yes);
					iv_px_shijian1.setBackgroundResource(R.drawable.shengxu_nui_no);
					iv_px_shijian2.setBackgroundResource(R.drawable.jiangxu_nui_no);
				}else if(order.equals("2")){
					tv_px_zt1.setTextColor(getResources().getColor(R.color.top));
					tv_px_zt2.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_shijian1.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_shijian2.setTextColor(getResources().getColor(R.color.shouye_txt));
					iv_px_zt1.setBackgroundResource(R.drawable.shengxu_nui_yes);
					iv_px_zt2.setBackgroundResource(R.drawable.jiangxu_nui_no);
					iv_px_shijian1.setBackgroundResource(R.drawable.shengxu_nui_no);
					iv_px_shijian2.setBackgroundResource(R.drawable.jiangxu_nui_no);
				}else if(order.equals("3")){
					tv_px_zt1.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_zt2.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_shijian1.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_shijian2.setTextColor(getResources().getColor(R.color.top));
					iv_px_zt1.setBackgroundResource(R.drawable.shengxu_nui_no);
					iv_px_zt2.setBackgroundResource(R.drawable.jiangxu_nui_no);
					iv_px_shijian1.setBackgroundResource(R.drawable.shengxu_nui_no);
					iv_px_shijian2.setBackgroundResource(R.drawable.jiangxu_nui_yes);
				}else if(order.equals("4")){
					tv_px_zt1.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_zt2.setTextColor(getResources().getColor(R.color.shouye_txt));
					tv_px_shijian1.setTextColor(getResources().getColor(R.color.top));
					tv_px_shijian2.setTextColor(getResources().getColor(R.color.shouye_txt));
					iv_px_zt1.setBackgroundResource(R.drawable.shengxu_nui_no);
					iv_px_zt2.setBackgroundResource(R.drawable.jiangxu_nui_no);
					iv_px_shijian1.setBackgroundResource(R.drawable.shengxu_nui_yes);
					iv_px_shijian2.setBackgroundResource(R.drawable.jiangxu_nui_no);
				}
				// Row choices map to order as rl_paixu1 to "2", rl_paixu2 to "1", rl_paixu3 to "4"
				// and rl_paixu4 to "3"; iszt, issj and the tv_zt and tv_time highlights are not
				// changed here.
				rl_paixu1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						order="2";
						page=1;
						getlist();
					}
				});
				rl_paixu2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						order="1";
						page=1;
						getlist();
					}
				});
				rl_paixu3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						order="4";
						page=1;
						getlist();
					}
				});
				rl_paixu4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						order="3";
						page=1;
						getlist();
					}
				});

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAsDropDown(tv_saixuan1);
			}
		});
		//点击时间筛选
		tv_saixuan4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_saixuan4.setTextColor(getResources().getColor(R.color.black));
				tv_saixuan2.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan3.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan1.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan5.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan6.setTextColor(getResources().getColor(R.color.hui));

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_anjian_shijian, null);
				final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				final TextView tv_time1= (TextView) contentView.findViewById(R.id.tv_time1);
				final TextView tv_time2= (TextView) contentView.findViewById(R.id.tv_time2);
				TextView tv_no= (TextView) contentView.findViewById(R.id.tv_no);
				TextView tv_yes= (TextView) contentView.findViewById(R.id.tv_yes);
				tv_time1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(
								MyAnJianActivity.this, initEndDateTime);
						// Both date fields in this popup use dialog mode 1, unlike tv_etime, which
						// uses mode 2.
						dateTimePicKDialog.dateTimePicKDialog(tv_time1, mContext, 1);
					}
				});
				tv_time2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(
								MyAnJianActivity.this, initEndDateTime);
						dateTimePicKDialog.dateTimePicKDialog(tv_time2, mContext, 1);
					}
				});
				tv_no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				tv_yes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cleared first so that confirming with a missing date does not resend an
						// older range; in that case the popup just closes and no reload happens.
						url4="";
						if(!tv_time1.getText().toString().equals("选择时间") && !tv_time2.getText().toString().equals("选择时间")){
							// For example, with the two fields showing 2017-3-1 and 2017-3-5, url4
							// becomes &start_time=2017-3-1&end_time=2017-3-5.
							url4 = "&start_time="
									+ tv_time1.getText().toString()
									+ "&end_time="
									+ tv_time2.getText().toString();
							page = 1;
							getlist();
						}
						popupWindow.dismiss();
					}
				});

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAsDropDown(tv_saixuan1);
			}
		});
		//点击案件号搜索
		tv_saixuan5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_saixuan5.setTextColor(getResources().getColor(R.color.black));
				tv_saixuan2.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan3.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan4.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan1.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan6.setTextColor(getResources().getColor(R.color.hui));

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_anjian_num, null);
				// Stored in fields instead of locals so getlist can read the entered text and the
				// title button can dismiss this popup.
				popupWindow_num = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				et_num_con= (EditText) contentView.findViewById(R.id.et_num_con);
				// Starts empty, and getlist skips the search parameter when the text is empty, so
				// confirming with no input reloads without a search.
				et_num_con.setText("");
				TextView tv_no = (TextView) contentView.findViewById(R.id.tv_no);
				TextView tv_yes = (TextView) contentView.findViewById(R.id.tv_yes);
				SpannableString s=new SpannableString("请输入案件号");
				et_num_con.setHint(s);
				tv_no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow_num.dismiss();
					}
				});
				tv_yes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// soutype 1 makes getlist send the text as case_sn; the same popup layout
						// opened from tv_saixuan6 sets 2, which sends it as address.
						soutype = 1;
						page = 1;
						getlist();
						popupWindow_num.dismiss();
					}
				});

				popupWindow_num.setBackgroundDrawable(new BitmapDrawable());
				popupWindow_num.setFocusable(true);
				popupWindow_num.setOutsideTouchable(true);
				popupWindow_num.showAsDropDown(tv_saixuan1);
			}
		});
		//点击地址搜索
		tv_saixuan6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_saixuan6.setTextColor(getResources().getColor(R.color.black));
				tv_saixuan2.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan3.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan4.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan5.setTextColor(getResources().getColor(R.color.hui));
				tv_saixuan1.setTextColor(getResources().getColor(R.color.hui));

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_anjian_num, null);
				popupWindow_num = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				et_num_con= (EditText) contentView.findViewById(R.id.et_num_con);
				et_num_con.setText("");
				TextView tv_no = (TextView) contentView.findViewById(R.id.tv_no);
				TextView tv_yes = (TextView) contentView.findViewById(R.id.tv_yes);
				SpannableString s=new SpannableString("请输入地址");
				et_num_con.setHint(s);
				tv_no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow_num.dismiss();
					}
				});
				tv_yes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// getlist clears et_num_con after a successful response, so later reloads
						// leave the address out even though soutype stays 2.
						soutype = 2;
						page = 1;
						getlist();
						popupWindow_num.dismiss();
					}
				});

				popupWindow_num.setBackgroundDrawable(new BitmapDrawable());
				popupWindow_num.setFocusable(true);
				popupWindow_num.setOutsideTouchable(true);
				popupWindow_num.showAsDropDown(tv_saixuan1);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	BroadcastReceiver broadcastReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads only when both tv_stime and tv_etime have been set, that is, when neither
			// still shows 选择时间; otherwise the broadcast is ignored.
			if(tv_etime.getText().toString().equals("选择时间")||tv_stime.getText().toString().equals("选择时间")){

			}else{
				page = 1;
				getlist();
			}
		}};
	//列表
	private void getlist() {
		// The empty-state image is hidden up front and shown again only when a first page comes
		// back empty.
		iv_wu.setVisibility(View.GONE);
		String url1 = "";
		String url2 = "";
		String url22 = "";
		String url3 = "";
		String url5 = "";
		String url6 = "";
		// The && check reads et_num_con only when soutype is not 0, and soutype only becomes
		// non-zero after the popup that binds et_num_con has opened.
		if(soutype !=0 && !et_num_con.getText().toString().isEmpty()){
			if(soutype == 1){
				url5 = "&case_sn="+et_num_con.getText().toString();
			}else{
				url6 = "&address="+et_num_con.getText().toString();
			}
		}
		if (xzzt != null) {
			url3 = "&status=" + xzzt;
		}
		if (type != null) {
			url1 = "&category_id=" + type;
		}
		// Status sorts go into url2 and time sorts into url22, so at most one sort parameter is
		// sent for any single order value.
		if (order.equals("1")) {
			url2 = "&sort=status%20desc";
		} else if (order.equals("2")) {
			url2 = "&sort=status%20asc";
		} else if (order.equals("3")) {
			url22 = "&sort=add_time%20desc";
		} else if (order.equals("4")) {
			url22 = "&sort=add_time%20asc";
		}
		if (isz) {
			belong = "1";
		} else {
			belong = "2";
		}
		// The millisecond timestamp is sent as timestamp, and the md5 helper's result over a fixed
		// prefix plus that same timestamp is sent as token, so the two values must come from one
		// read.
		String times = new Date().getTime() + "";
		String md5 = md5("API_SIGN_SALT_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// The logged URL leaves out token, user_token, uid and the url22 time-sort fragment, so it
		// does not match the request exactly.
		Log.e("url", "http://cases.example:7080/Case/my" + "?timestamp="
				+ times + "&belong="
				+ belong + "&page=" + page + url1 + url2 + url3 + url4 + url5 + url6);
		// user_token and uid come from SharePreferenceUtil, and the filter fragments are added in
		// the order category, status sort, status, date range, case number, address, time sort.
		http.send(HttpRequest.HttpMethod.GET, "http://cases.example:7080/Case/my" + "?token="
				+ md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&belong="
				+ belong + "&page=" + page + url1 + url2 + url3 + url4 + url5 + url6 + url22, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("list", responseInfo.result);
						// The date range and the search text are cleared once a response arrives,
						// so later pages, refreshes and other filter changes are requested without
						// them.
						url4 = "";
						if(soutype !=0){
							et_num_con.setText("");
						}
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Only code 1000 counts as success; any other code resets a first-page
							// list and shows the server's msg as a toast.
							if (base.getCode() == 1000) {
								Ad ad = JSON.parseObject(base.getData(), Ad.class);
								// Same length-over-10 test as the category children: for example,
								// a data list of "[]" (length 2) takes the empty branch.
								if (ad.getList().length() > 10) {
									// Page 1 replaces the list and later pages append to it, so
									// items from several load-more calls build up in anjian.
									if (page == 1) {
										anjian.clear();
									}
									List<AnJianInFo> lingshi = new ArrayList<AnJianInFo>();
									lingshi.addAll(JSON.parseArray(
											ad.getList(), AnJianInFo.class));
									// A full page of exactly 10 items keeps load-more on; for
									// example, 7 items on page 3 turn it off because no further
									// page is expected.
									if (lingshi.size() == 10) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									anjian.addAll(lingshi);
									adapter.notifyDataSetChanged();
								} else {
									// An empty first page swaps in a fresh adapter over the
									// cleared list and shows iv_wu; an empty later page only
									// disables load-more and keeps what is already shown.
									if (page == 1) {
										anjian.clear();
										adapter = new ListAdapterWodeAnJian(anjian,
												mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										iv_wu.setVisibility(View.VISIBLE);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
								}
							} else {
								if (page <= 1) {
									anjian.clear();
									adapter = new ListAdapterWodeAnJian(anjian,
											mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
								Toast.makeText(mContext, base.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the increment from onLoadMore so the failed page is requested
						// again next time; page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						dissRoundProcessDialog();
					}
				});
	}

	/**
	 * Fills the spinner with a first "all" entry followed by one entry per case_category key and
	 * value from the stored dictionary JSON; if that JSON is missing or invalid the list stays
	 * empty and only the first entry appears.
	 */
	private void initdataqingzeng() {
		final List<Ad> list1 = new ArrayList<Ad>();
		try {
			ZiDian zidian = JSON.parseObject(
					new SharePreferenceUtil(mContext).getXingbie(),
					ZiDian.class);
			JSONObject obj = new JSONObject(
					zidian.getCase_category());
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				String key = it.next();
				String value = obj.getString(key);
				Ad xad = new Ad();
				// JSON keys become ids and JSON values become titles; selection later maps a title
				// back to its id by searching list1.
				xad.setId(key);
				xad.setTitle(value);
				list1.add(xad);
			}
		} catch (Exception e) {
		}
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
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
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				Spinner spinner = (Spinner) parent;
				// The first entry gets the zhuti background with home_b_no text and every other
				// entry gets black on white, applied on each callback.
				if (position == 0) {
					TextView tv1 = (TextView) view;
					tv1.setTextColor(getResources().getColor(R.color.home_b_no));
					tv1.setTextSize(15);
					tv1.setBackgroundColor(getResources().getColor(
							R.color.zhuti));
				} else {
					TextView tv1 = (TextView) view;
					tv1.setTextColor(getResources().getColor(R.color.black));
					tv1.setTextSize(15);
					tv1.setBackgroundColor(getResources().getColor(R.color.white));
				}
				// Spinner calls onItemSelected once for its initial selection; kongzhi is 0 only
				// for that call, so it styles the view without starting a second load.
				if (kongzhi != 0) {
					// Each item is a one-key HashMap whose toString looks like {text=Title};
					// substring from 6 to length minus 1 removes the "{text=" prefix and the
					// closing brace, so {text=ABC} gives ABC.
					if (!spinner
							.getItemAtPosition(position)
							.toString()
							.substring(
									6,
									spinner.getItemAtPosition(position)
											.toString().length() - 1)
							.equals("全部分类")) {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));
						tv1.setTextSize(15);
						tv1.setBackgroundColor(getResources().getColor(
								R.color.zhuti));
						String title = spinner
								.getItemAtPosition(position)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(position)
												.toString().length() - 1);
						// A linear search over list1 maps the title back to its id; if two
						// categories share a title the later one wins, and if none match, type
						// keeps its previous value.
						for (int i = 0; i < list1.size(); i++) {
							if (title.equals(list1.get(i).getTitle())) {
								type = list1.get(i).getId();
							}
						}
						page = 1;
						getlist();
					} else {
						// Choosing the first entry sends category_id=0 rather than omitting the
						// parameter as a null type would.
						type = "0";
						page = 1;
						getlist();
					}

				}
				kongzhi++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
}
