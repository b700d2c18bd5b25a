/*
 * Lets the user pick a category from a tree of up to three levels fetched from the server and
 * shown in a popup. Tapping the category label calls getfenlei, which posts the signed request. On
 * code 1000 it parses the top level and builds a PopupWindow whose single ListView gets a new
 * adapter and click listener for each level. Picking an entry with no children stores its id in
 * type, shows its name on the label and dismisses the popup.
 */
package com.zalranex.hengqin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListViewAapaterzwfenlei;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZWfenlei;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FWzixunActivity extends BaseActivity {
	private TextView tv_fenlei;
	private EditText et_con;
	/**
	 * Id of the chosen category; it stays null until a selection is made and each later pick
	 * overwrites it.
	 */
	String type = null;
	private Button bt_yes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwzixun);
		setBarTitle("法务咨询");
		setLeftButtonEnable();
		initview();
	}

	private void initview() {
		tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
		et_con = (EditText) findViewById(R.id.et_con);
		bt_yes = (Button) findViewById(R.id.bt_yes);

		tv_fenlei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap fetches the categories again and builds a new popup.
				getfenlei();
			}
		});

		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});

	}

	/**
	 * One adapter per level; each is replaced whenever its level is opened.
	 */
	ListViewAapaterzwfenlei adapter1;
	ListViewAapaterzwfenlei adapter2;
	ListViewAapaterzwfenlei adapter3;

	private void getfenlei() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext)
				.getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext)
				.getUid());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://portal.example:7080/user/lawtype?", params,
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
						Log.e("fenlei", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);

							// With any other code no popup appears; the progress dialog has
							// already been dismissed.
							if (base.getCode() == 1000) {
								// Declared final so the nested click listeners can read it.
								final List<ZWfenlei> list1 = new ArrayList<ZWfenlei>();
								list1.clear();
								list1.addAll(JSON.parseArray(base.getData(),
										ZWfenlei.class));

								View contentView = LayoutInflater
										.from(mContext).inflate(
												R.layout.fenlei_item, null);
								final PopupWindow popupWindow = new PopupWindow(
										contentView,
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT,
										true);
								final ListView lv_list = (ListView) contentView
										.findViewById(R.id.lv_list);

								// up to three category levels; an item with sub-categories replaces the list
								adapter1 = new ListViewAapaterzwfenlei(
										mContext, list1);
								lv_list.setAdapter(adapter1);
								lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
									@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id)
							{

								// son holds the children as a JSON string; a null value or one of
								// 5 characters or fewer counts as a leaf, so selection ends at
								// this level.
								if (list1.get(position).getSon() != null
										&& list1.get(position).getSon()
												.length() > 5)
								{
									final List<ZWfenlei> list2 = new ArrayList<ZWfenlei>();
									list2.addAll(JSON.parseArray(list1.get(
											position).getSon(), ZWfenlei.class));
									adapter2 = new ListViewAapaterzwfenlei(
											mContext, list2);
									// Replacing the adapter and listener on the same ListView
									// moves the popup one level down in place.
									lv_list.setAdapter(adapter2);
									lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, final int pos2, long id) {
 
									if (list2.get(pos2).getSon() != null
											&& list2.get(pos2).getSon()
													.length() > 5) {
										final List<ZWfenlei> list3 = new ArrayList<ZWfenlei>();
										list3.addAll(JSON.parseArray(list2.get(
												pos2).getSon(),
												ZWfenlei.class));
										adapter3 = new ListViewAapaterzwfenlei(
												mContext, list3);
										lv_list.setAdapter(adapter3);
										// Third-level items do not check son, so any click here
										// ends the selection.
										lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											final int pos3, long id) {
										type = list3.get(pos3).getType_id();
										tv_fenlei.setText(list3.get(pos3)
												.getTypename());
										popupWindow.dismiss();
									}
								});
									} else {
										type = list2.get(pos2).getType_id();
										tv_fenlei.setText(list2.get(pos2)
												.getTypename());
										popupWindow.dismiss();
									}
								}
							});

								} else {
									type = list1.get(position).getType_id();
									tv_fenlei.setText(list1.get(position)
											.getTypename());
									popupWindow.dismiss();
								}
							}
							});
								// A background drawable together with outside-touchable lets a
								// touch outside the popup dismiss it.
								popupWindow
										.setBackgroundDrawable(new BitmapDrawable());
								popupWindow.setFocusable(true);
								popupWindow.setOutsideTouchable(true);
								// The label serves as the anchor that supplies the window;
								// Gravity.CENTER with zero offsets centres the popup on screen.
								popupWindow.showAtLocation(tv_fenlei,
										Gravity.CENTER, 0, 0);

							}
						} catch (Exception e) {
							// When parsing fails the error is logged and no popup is shown.
							Log.e("fenlei", "parse failed", e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the dialog is dismissed and type and the label keep
						// their previous values.
						dissRoundProcessDialog();
						Log.e("login", msg);

					}
				});
	}
}
