/*
 * Shows a school's page, with its title taken from the "name" extra. The "id" extra is the school
 * id: it goes into both requests and is passed on to the next screens. On creation the activity
 * loads the school's case list, showing at most ten entries or an empty-state image, and posts a
 * click record for the school. Three tiles open the report, order-taking and suggestion screens.
 * They do so only when the stored saved value has at least two characters; otherwise a dialog
 * offers login.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterzuixin;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchoolActivity extends BaseActivity{
	ListView mlv_list;
	/**
	 * Backing list owned by adapter. getlist refills it in place and then notifies, so this list
	 * object must not be replaced.
	 */
	List<AnJianInFo> listanjian=new ArrayList<AnJianInFo>();
	ListAdapterzuixin adapter;
	private ImageView iv_wu;
	private RelativeLayout rl_1,rl_2,rl_3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		setBarTitle(getIntent().getStringExtra("name"));
		setLeftButtonEnable();
		initview();

		getlist();
		setliulan();

	}
	/**
	 * Offers a single login choice. Choosing it starts the login screen and finishes the home and
	 * service screens, the service-search screen when it exists, and this activity, so the login
	 * screen is left on top.
	 */
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你现在还是游客身份，请先登录");
		builder.setItems(new String[] {"确定，去登录" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent in=new Intent(context,ShiMinLoginActivity.class);
					startActivity(in);
					HomeActivityTwo.home.finish();
					XiaoYuanFuWuActivity.fuwu.finish();
					if(null != XiaoYuanFuWuSouActivity.fuwusou)
					XiaoYuanFuWuSouActivity.fuwusou.finish();
					finish();
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}
	private void initview() {
		iv_wu=(ImageView)findViewById(R.id.iv_wu);
		mlv_list=(ListView)findViewById(R.id.mlv_list);
		// The adapter is built here before any data arrives; it shows the list's contents once
		// getlist fills it.
		adapter=new ListAdapterzuixin(listanjian, mContext);
		mlv_list.setAdapter(adapter);
		rl_1=(RelativeLayout)findViewById(R.id.rl_1);
		rl_2=(RelativeLayout)findViewById(R.id.rl_2);
		rl_3=(RelativeLayout)findViewById(R.id.rl_3);
		//报案投诉
		rl_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// A stored value shorter than two characters, including an empty one, counts as a
				// guest. The same check guards all three tiles.
				if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
					showPicturePicker(mContext);
				}else{
					Intent in=new Intent(mContext,SchoolBaoAnActivity.class);
					// The report screen receives the id as the original String.
					in.putExtra("id", getIntent().getStringExtra("id"));
					startActivity(in);
				}
				
			}
			
		});
		//抢单办理
		rl_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
					showPicturePicker(mContext);
				}else{
					Intent in=new Intent(mContext,QiangDanActivity.class);
					// The order screen receives the id as an int, so a non-numeric id throws
					// NumberFormatException at this point.
					in.putExtra("id", Integer.parseInt(getIntent().getStringExtra("id")));
					startActivity(in);
				}
				
			}
			
		});
		//投诉建议
		rl_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(new SharePreferenceUtil(mContext).getIsBaocun().length()<2){
					showPicturePicker(mContext);
				}else{
				turnToActivity(JianYiActivity.class, false);
				}
				
			}
			
		});
		// When the stored Latt value equals "8", the report tile is hidden.
		if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
			rl_1.setVisibility(View.GONE);
		}
	}
	/**
	 * Posts a click for this school, sending token, timestamp, user token, uid and school id as
	 * form body fields. The reply code is read but not acted on, and parse errors are swallowed.
	 */
	private void setliulan() {
		Date now = new Date(); 
		String times=now.getTime()+"";
		String token=md5("YOUR_TOKEN_SALT"+times);
		RequestParams params=new RequestParams();
		params.addBodyParameter("token",token);
		params.addBodyParameter("timestamp",times);
		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("school_id",getIntent().getStringExtra("id"));
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/school/clicks?", params,new RequestCallBack<String>() {

		    @Override
		    public void onStart() {

		    }
		    @Override
		    public void onLoading(long total, long current, boolean isUploading) {

		    }
		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
		    	Log.e("addliulan", responseInfo.result);
		    	try{
		    		RetBase retbase=JSON.parseObject(responseInfo.result, RetBase.class);
		    		retbase.getCode();

		    	}catch(Exception e){}
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	Log.e("login", msg);
		    }
		});
	}
	/**
	 * 我的案件
	 */
	private void getlist(){
		// Hides the empty-state image first; it is shown again only for an empty result or a parse
		// error.
		iv_wu.setVisibility(View.GONE);
		Date now = new Date(); 
		String times=now.getTime()+"";
		String token=md5("YOUR_TOKEN_SALT"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// The query carries the signed token, the stored user token and uid, and the school id.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Case/lists?token="+token+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&school_id="+getIntent().getStringExtra("id"), params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("list", responseInfo.result);
				try{
				RetBase retbase=JSON.parseObject(responseInfo.result, RetBase.class);
				if(retbase.getCode()==1000){
					// Clearing before refilling keeps a repeated load from duplicating rows.
					listanjian.clear();
					Ad ad= JSON.parseObject(retbase.getData(), Ad.class);
					List<AnJianInFo> lis=new ArrayList<AnJianInFo>();
					lis.addAll(JSON.parseArray(ad.getList(), AnJianInFo.class));
					// Only the first ten cases are kept. For example, 15 returned gives 10 rows, 7
					// gives 7, and 0 gives no rows and shows the empty-state image.
					if(lis.size()>10){
						for (int i = 0; i < 10; i++) {
							listanjian.add(lis.get(i));
						}
						adapter.notifyDataSetChanged();
					}else{
						listanjian.addAll(lis);
						adapter.notifyDataSetChanged();
					}
					if(lis.size()==0){
						iv_wu.setVisibility(View.VISIBLE);
					}
				}else if(retbase.getCode()==1001){
					// Code 1001 shows the server message and clears the stored saved value, so
					// afterwards the tiles treat the user as a guest and open the login dialog.
					Toast.makeText(mContext, retbase.getMsg(), Toast.LENGTH_SHORT).show();
					new SharePreferenceUtil(mContext).setIsBaocun("");
			}}catch(Exception e){
				// Any parse failure is logged and shows the empty-state image.
				Log.e("list", "parse error", e);
				iv_wu.setVisibility(View.VISIBLE);
			}
			}
			
			// Network failures leave the list as it is and show nothing.
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
}
