/*
 * Feeds a list view with goods entries, one row per ShangPingInfo, and wires each row's buttons to
 * server actions. getView uses is_pass and is_sale to pick a status label and decide which of bt_1
 * to bt_4 are visible, then loads the cover image with Picasso and attaches the listeners. bt_1
 * opens ShangPingGaiActivity for the row's id, bt_2 and bt_3 send Goods/sale with sale 0 or 1, and
 * bt_4 sends Goods/remove. Each request is signed with md5 of a fixed prefix plus the current
 * millisecond time, and the shared mDialog is shown until the reply arrives. A reply with code
 * 1000 sends an "xiugai" broadcast, and the server's msg is shown as a toast.
 */
package com.zalranex.hengqin.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShangPingGaiActivity;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPingInfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListAdaptershangping extends BaseAdapter {
    private Intent mIntent;
    private Context mContext;
    private List<ShangPingInfo> pics;
    /**
     * Screen size in pixels, read once in the constructor; nothing here updates it afterwards.
     */
    int width;
    int height;
    /**
     * The one loading dialog shared by every row's request; each showRoundProcessDialog call
     * replaces this reference, so dissRoundProcessDialog closes only the latest one.
     */
    private Dialog mDialog;

    public ListAdaptershangping(List<ShangPingInfo> pics, Context context) {
        super();
        this.mContext = context;

        // Holds the caller's list reference itself; getCount and getView read it on every call, so
        // rows follow edits made to that same list.
        this.pics = pics;
        DisplayMetrics dm =
                mContext.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; getView reads pics by position directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when the list offers no recycled row; a reused row keeps the text and
        // visibility it had before, so each branch below sets every label and button it depends
        // on.
        if (convertView == null) {
            convertView = View.inflate(this.mContext, R.layout.sjshangping_item, null);
        }
        final ShangPingInfo yh = pics.get(position);
        TextView tv_dingdan = (TextView) convertView.findViewById(R.id.tv_dingdan);

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);

        ImageView iv_tu = (ImageView) convertView.findViewById(R.id.iv_tu);
        RelativeLayout rl_bt = (RelativeLayout) convertView.findViewById(R.id.rl_bt);
        Button bt_1 = (Button) convertView.findViewById(R.id.bt_1);
        Button bt_2 = (Button) convertView.findViewById(R.id.bt_2);
        Button bt_3 = (Button) convertView.findViewById(R.id.bt_3);
        Button bt_4 = (Button) convertView.findViewById(R.id.bt_4);
        // is_pass picks the review state: "0" (审核中, under review) hides the button bar, "1" (通过,
        // passed) shows it, and "2" (审核未通过, rejected) shows only bt_1 plus the refusal reason. A
        // null is_pass throws on equals here.
        if (yh.getIs_pass().equals("0")) {
            rl_bt.setVisibility(View.GONE);
            tv_dingdan.setText("审核中");
            tv_time.setText("");
        } else if (yh.getIs_pass().equals("1")) {
            rl_bt.setVisibility(View.VISIBLE);
            tv_dingdan.setText("通过");
            tv_time.setText("");
            // For a passed item, is_sale "0" shows bt_3, which sends sale=1, and bt_4, which
            // removes the item. Any other value shows bt_2, which sends sale=0, instead. Only the
            // sale change that flips the current state is offered, and bt_1 stays visible in both
            // cases.
            if (yh.getIs_sale().equals("0")) {
                bt_1.setVisibility(View.VISIBLE);
                bt_2.setVisibility(View.GONE);
                bt_3.setVisibility(View.VISIBLE);
                bt_4.setVisibility(View.VISIBLE);
            } else {
                bt_1.setVisibility(View.VISIBLE);
                bt_2.setVisibility(View.VISIBLE);
                bt_3.setVisibility(View.GONE);
                bt_4.setVisibility(View.GONE);
            }
        } else if (yh.getIs_pass().equals("2")) {
            rl_bt.setVisibility(View.VISIBLE);
            tv_dingdan.setText("审核未通过");
            tv_time.setText("原因:" + yh.getRefuse());
            bt_1.setVisibility(View.VISIBLE);
            bt_2.setVisibility(View.GONE);
            bt_3.setVisibility(View.GONE);
            bt_4.setVisibility(View.GONE);
        }

        tv_name.setText(yh.getGoods_name());
        tv_fen.setText("积分：" + yh.getScore());

        // The cover path is appended straight to the fixed server base, so it must carry its own
        // leading slash; Picasso fetches it asynchronously into iv_tu.
        Picasso.with(mContext).load("http://server.example:7080" + yh.getCover_id_path()).into(iv_tu);
        // Listeners are set again on every getView call, so a recycled row's buttons act on the
        // current yh rather than the row it showed before.
        bt_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, ShangPingGaiActivity.class);
                // The edit screen receives the goods id under the "id" extra.
                in.putExtra("id", yh.getId());
                startActivityForResult(in, 0);

            }

            // the adapter has no activity, so this only starts the screen
            private void startActivityForResult(Intent intent, int requestCode) {
                mContext.startActivity(intent);
            }
        });
        bt_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Milliseconds since the epoch as text; the same string is hashed into the token
                // and sent as timestamp, so the two always belong together.
                final String times = new Date().getTime() + "";

                String token = "YOUR_TOKEN_SALT" + times;
                // token becomes the 32-character lowercase hex md5 of the fixed prefix followed by
                // times.
                token = md5(token);
                // params stays empty; every value travels in the GET query string built below.
                RequestParams params = new RequestParams();
                HttpUtils http = new HttpUtils();

                // This button sends sale=0; bt_3 sends the same request with sale=1.
                http.send(HttpRequest.HttpMethod.GET, "http://server.example:7080/Goods/sale?token=" + token
                        + "&timestamp=" + times
                        + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
                        + "&uid=" + new SharePreferenceUtil(mContext).getUid()
                        + "&id=" + yh.getId()
                        + "&sale=" + "0",
                        params,
                        new RequestCallBack<String>() {
                            // 开始
                            @Override
                            public void onStart() {
                                // The loading dialog opens before the request goes out; both
                                // onSuccess and onFailure dismiss it.
                                showRoundProcessDialog(mContext);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("sale", responseInfo.result);
                                // Dismissed before parsing, so the dialog closes even when the
                                // body is not valid JSON.
                                dissRoundProcessDialog();
                                try {
                                    RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                                    // Only code 1000 sends the "xiugai" broadcast; the server's
                                    // msg is toasted whatever the code.
                                    if (base.getCode() == 1000) {
                                        Intent intent = new Intent("xiugai");
                                        mContext.sendBroadcast(intent);

                                    }

                                    Toast.makeText(mContext,
                                            base.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    // A body that fails to parse still sends "xiugai", after a
                                    // generic 操作失败 toast.
                                    Log.e("sale", "parse", e);
                                    Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                                    mContext.sendBroadcast(new Intent("xiugai"));
                                }
                            }

                            // 失败
                            @Override
                            public void onFailure(HttpException error,
                                    String msg) {
                                // On network failure the dialog closes and a 网络请求失败 toast appears;
                                // no broadcast is sent.
                                dissRoundProcessDialog();
                                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
        // Same request as bt_2 but with sale=1; here a parse error or a network failure only
        // closes the dialog, with no toast.
        bt_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String times = new Date().getTime() + "";

                String token = "YOUR_TOKEN_SALT" + times;
                token = md5(token);
                RequestParams params = new RequestParams();
                HttpUtils http = new HttpUtils();

                http.send(HttpRequest.HttpMethod.GET, "http://server.example:7080/Goods/sale?token=" + token
                        + "&timestamp=" + times
                        + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
                        + "&uid=" + new SharePreferenceUtil(mContext).getUid()
                        + "&id=" + yh.getId()
                        + "&sale=" + "1",
                        params,
                        new RequestCallBack<String>() {
                            // 开始
                            @Override
                            public void onStart() {
                                showRoundProcessDialog(mContext);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("sale", responseInfo.result);
                                dissRoundProcessDialog();
                                try {
                                    RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                                    if (base.getCode() == 1000) {
                                        Intent intent = new Intent("xiugai");
                                        mContext.sendBroadcast(intent);

                                    }

                                    Toast.makeText(mContext,
                                            base.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }

                            // 失败
                            @Override
                            public void onFailure(HttpException error,
                                    String msg) {
                                dissRoundProcessDialog();
                            }
                        });
            }
        });
        // Calls Goods/remove with the row's id; the token, timestamp, user_token and uid are built
        // exactly as for the sale buttons.
        bt_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String times = new Date().getTime() + "";

                String token = "YOUR_TOKEN_SALT" + times;
                token = md5(token);
                RequestParams params = new RequestParams();
                HttpUtils http = new HttpUtils();

                http.send(HttpRequest.HttpMethod.GET, "http://server.example:7080/"
                        + "Goods/remove?token=" + token
                        + "&timestamp=" + times
                        + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
                        + "&uid=" + new SharePreferenceUtil(mContext).getUid()
                        + "&id=" + yh.getId(),
                        params, new RequestCallBack<String>() {
                            // 开始
                            @Override
                            public void onStart() {
                                showRoundProcessDialog(mContext);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("remove", responseInfo.result);
                                dissRoundProcessDialog();
                                try {
                                    RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
                                    if (base.getCode() == 1000) {
                                        Intent intent = new Intent("xiugai");
                                        mContext.sendBroadcast(intent);

                                    }

                                    Toast.makeText(mContext,
                                            base.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                }
                            }

                            // 失败
                            @Override
                            public void onFailure(HttpException error,
                                    String msg) {
                                dissRoundProcessDialog();
                            }
                        });
            }
        });
        return convertView;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8, while 10 dp gives 15 + 0.5, which truncates back to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressLint("SimpleDateFormat")
    public String getStrTime(String cc_time) {
        String re_StrTime = "";
        // An empty string gives an empty result. Otherwise cc_time is read as whole seconds since
        // the epoch, so "60" becomes 60000 ms and is formatted in the device's default time zone.
        // A null argument throws at equals, and non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if (cc_time.equals("")) {
            re_StrTime = "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lcc_time = Long.valueOf(cc_time);
            re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        }

        return re_StrTime;

    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // MD5 and UTF-8 are both required of every Java platform, so these catches exist only
            // to wrap the checked exceptions.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Each of the 16 digest bytes becomes two hex digits, giving 32 characters in all.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops a leading zero, so bytes below 0x10 get one added: 0x0a becomes
            // "0a", not "a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public void showRoundProcessDialog(Context mContext) {
        // Consumes HOME and SEARCH by returning true; every other key, back included, falls
        // through to the dialog's default handling.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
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

        // mContext here is the parameter, which shadows the field of the same name; a fresh Dialog
        // is built on each call.
        mDialog = new Dialog(mContext, R.style.NobackDialog);
        mDialog.setOnKeyListener(keyListener);
        mDialog.show();
        mDialog.setContentView(R.layout.loading_process_dialog_anim);
    }

    public void dissRoundProcessDialog() {
        // The null check covers a call made before any dialog was ever shown.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void setwidth(ImageView view, int width) {
        // get the current layout params
        ViewGroup.LayoutParams laParams = view.getLayoutParams();
        // make the view square
        laParams.height = width;
        laParams.width = width;
        // set the params
        view.setLayoutParams(laParams);// must be performed to take effect the
        // change
    }
}
