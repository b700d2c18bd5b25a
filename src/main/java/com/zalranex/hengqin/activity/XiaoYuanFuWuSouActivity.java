/*
 * Searches schools by name and lists them page by page in a pull-to-refresh list. The search
 * button and pull-to-refresh both reset the page counter p to 1 and call getlist; load-more
 * increments p first. getlist posts the keyword, the page and a limit of 10 along with the token
 * fields. Its callback replaces the rows for page 1 or appends them for later pages, and turns
 * load-more on or off by whether a full page came back. A static field exposes the live instance
 * until it is destroyed.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdapterschool;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.School;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoYuanFuWuSouActivity extends BaseActivity {
    private XListView xlv_list;
    private Button bt_sou;
    private EditText et_name;
    /**
     * 1-based page number sent to the server; set before each request and stepped back by one in
     * onFailure.
     */
    int p = 1;
    ListAdapterschool adapter;
    List<School> list = new ArrayList<School>();
    /**
     * Points to the running instance from onCreate; onDestroy clears it only if no newer instance
     * has replaced it.
     */
    public static XiaoYuanFuWuSouActivity fuwusou;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csgysou);
        setBarTitle("校园服务");
        setLeftButtonEnable();
        initview();
        fuwusou=this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fuwusou == this) {
            fuwusou = null;
        }
    }

    private void initview() {
        xlv_list = (XListView) findViewById(R.id.xlv_list);
        adapter = new ListAdapterschool(list, mContext);
        xlv_list.setAdapter(adapter);
        // Load-more stays off until a response returns a full page of 10.
        xlv_list.setPullLoadEnable(false);
        xlv_list.setPullRefreshEnable(true);
        xlv_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page; the indicators are stopped right away, not when the
                // response arrives.
                p = 1;
                xlv_list.stopRefresh();
                xlv_list.stopLoadMore();
                xlv_list.setRefreshTime(GetTime.getDate());
                getlist();
            }

            @Override
            public void onLoadMore() {
                // Advances before requesting; onFailure steps p back, so the same page is
                // requested again on the next load-more.
                p++;
                getlist();
                xlv_list.stopLoadMore();
            }
        });

        bt_sou = (Button) findViewById(R.id.bt_sou);
        et_name = (EditText) findViewById(R.id.et_name);
        bt_sou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input is refused with a toast; otherwise a new search always starts from
                // page 1.
                if (et_name.getText().toString().isEmpty()) {
                    showToask("请先输入关键字");
                } else {
                    p = 1;
                    getlist();
                }
            }
        });
    }

    private void getlist() {
        String time = new Date().getTime() + "";
        String token = md5("TOKEN_SALT_PLACEHOLDER" + time);
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("timestamp", time);
        params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
        params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
        params.addBodyParameter("page", p + "");
        // Page size 10 is the same number the callback compares against to decide whether more
        // pages may exist.
        params.addBodyParameter("limit", "10");
        params.addBodyParameter("school_name", et_name.getText().toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example:7080/school/school?", params,
                new RequestCallBack<String>() {


                    @Override
                    public void onStart() {
                        showRoundProcessDialog(mContext);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("list", responseInfo.result);
                        dissRoundProcessDialog();
                        try {
                            RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
                            if (retBase.getCode() == 1000) {
                                // The data field is itself a JSON envelope whose own data holds
                                // the array of schools.
                                RetBase retBase5 = JSON.parseObject(retBase.getData(), RetBase.class);
                                // A data string of 10 characters or fewer counts as no results, so
                                // an empty array "[]" (2 characters) goes to the else branch.
                                if (retBase5.getData().length() > 10) {
                                    // Page 1 replaces the current rows; later pages append to
                                    // them.
                                    if (p == 1) {
                                        list.clear();

                                    }
                                    List<School> list4 = new ArrayList<School>();
                                    list4.addAll(JSON.parseArray(retBase5.getData(), School.class));
                                    // Exactly 10 rows means another page may exist and enables
                                    // load-more; fewer rows disable it.
                                    if (list4.size() == 10) {
                                        xlv_list.setPullLoadEnable(true);
                                    } else {
                                        xlv_list.setPullLoadEnable(false);
                                    }
                                    xlv_list.setPullRefreshEnable(true);
                                    list.addAll(list4);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page swaps in a new adapter over the emptied
                                    // list; an empty later page only turns load-more off and keeps
                                    // the earlier rows.
                                    if (p == 1) {
                                        list.clear();
                                        adapter = new ListAdapterschool(list, mContext);
                                        xlv_list.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        xlv_list.setPullLoadEnable(false);
                                        xlv_list.setPullRefreshEnable(true);
                                    } else {
                                        xlv_list.setPullLoadEnable(false);
                                    }
                                }


                            } else {
                                // For any other code, the first page is emptied the same way and
                                // the server's message is shown in a toast.
                                if (p <= 1) {
                                    list.clear();
                                    adapter = new ListAdapterschool(list, mContext);
                                    xlv_list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    xlv_list.setPullLoadEnable(false);
                                    xlv_list.setPullRefreshEnable(true);
                                }
                                Toast.makeText(XiaoYuanFuWuSouActivity.this.mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("login", msg);
                        dissRoundProcessDialog();
                        // Undoes the increment from onLoadMore; a failed first page leaves p at 1.
                        if (p > 1) {
                            p--;
                        }
                    }
                }
        );
    }
}
