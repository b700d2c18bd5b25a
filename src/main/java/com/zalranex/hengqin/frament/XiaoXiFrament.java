/*
 * Shows a paged message list with pull-to-refresh and pull-to-load-more. initview binds an
 * XListView to an adapter over the shared list, and onCreateView then requests page 1. getjifen
 * sends a signed GET request for the current page. A code 1000 reply is parsed as an Ad whose list
 * field is a JSON array string of News items. Page 1 replaces the list and later pages append to
 * it, load-more stays enabled only after a page of exactly 15 items, and an empty first page shows
 * iv_wu. The page field is shared by the listener and the callbacks: it is incremented before a
 * load-more request and decremented when that request fails.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.adapter.ListAdapternews;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.News;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoXiFrament extends Fragment {

    private Activity activity;
    /**
     * The adapter and the list share one backing list. It is changed in place and then
     * notifyDataSetChanged is called, except for the empty-result paths, which install a new
     * adapter.
     */
    ListAdapternews adapter;
    private XListView xlv_list;
    private ImageView iv_wu;
    /**
     * One-based number of the page most recently requested. It is sent as the page query
     * parameter.
     */
    int page = 1;
    List<News> list = new ArrayList<News>();

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflatera, ViewGroup container,
                             Bundle savedInstanceState) {
        View server_view = inflatera.inflate(R.layout.activity_xiaoxi, null);
        initview(server_view);
        getjifen();
        return server_view;
    }

    /**
     * Visibility changes trigger no fetch; loading happens only in onCreateView and through the
     * list listener.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initview(View view) {
        iv_wu = (ImageView) view.findViewById(R.id.iv_wu);
        xlv_list = (XListView) view.findViewById(R.id.xlv_list);
        adapter = new ListAdapternews(list, activity);
        xlv_list.setAdapter(adapter);
        // Load-more stays off until a response returns a full page of 15 items.
        xlv_list.setPullLoadEnable(false);
        xlv_list.setPullRefreshEnable(true);
        xlv_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply clear the list. The indicators are stopped
                // at once, before the asynchronous request finishes.
                page = 1;
                xlv_list.stopRefresh();
                xlv_list.stopLoadMore();
                xlv_list.setRefreshTime(GetTime.getDate());
                getjifen();

            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request so the URL asks for the next page. The
                // failure paths roll it back, so a retry asks for the same page again.
                page++;
                getjifen();
                xlv_list.stopLoadMore();
            }

        });
    }

    private void getjifen() {
        // The empty-state image is hidden at the start of each request and shown again only when
        // page 1 comes back empty.
        iv_wu.setVisibility(View.GONE);
        String token = "YOUR_API_SALT";
        String timestamp = new Date().getTime() + "";
        String token1 = md5(token + timestamp);
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        // This log line leaves out the token and user_token values.
        Log.w("urlsssss", "http://api.example:7080/Message/lists"
                + "?timestamp=" + timestamp
                + "&uid=" + new SharePreferenceUtil(activity).getUid() + "&page=" + page );
        http.send(HttpRequest.HttpMethod.GET,
                "http://api.example:7080/Message/lists?token=" + token1
                        + "&timestamp=" + timestamp + "&user_token="
                        + new SharePreferenceUtil(activity).getIsLogin()
                        + "&uid=" + new SharePreferenceUtil(activity).getUid() + "&page=" + page, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("lists", responseInfo.result);
                        try {
                            RetBase base = JSON.parseObject(responseInfo.result,
                                    RetBase.class);
                            if (base.getCode() == 1000) {
                                // data is logged in 1000-character slices. A length of 2500 gives
                                // [0,1000), [1000,2000) and [2000,2500). A length of exactly 2000
                                // runs i up to 2 and logs one empty slice.
                                int CHUNK_SIZE = 1000;
                                for (int i = 0; i <= base.getData().length() / CHUNK_SIZE; i++)
                                {
                                    int start = i * CHUNK_SIZE;
                                    int end = (i + 1) * CHUNK_SIZE;
                                    if (end > base.getData().length()) {
                                        end = base.getData().length();
                                    }
                                    Log.e("list",base.getData().substring(start,end));
                                }
                                Log.e("lists", base.getData());
                                Ad ad = JSON.parseObject(base.getData(), Ad.class);
                                // The list string is treated as having items only if it is longer
                                // than 10 characters. For example "[]", with a length of 2, takes
                                // the empty branch.
                                if (ad.getList().length() > 10) {
                                    if (page == 1) {
                                        list.clear();
                                    }
                                    List<News> lingshi = new ArrayList<News>();
                                    lingshi.addAll(JSON.parseArray(ad.getList(), News.class));
                                    // Exactly 15 items is taken to mean more may follow. Any other
                                    // count turns load-more off.
                                    if (lingshi.size() == 15) {
                                        xlv_list.setPullLoadEnable(true);
                                    } else {
                                        xlv_list.setPullLoadEnable(false);
                                    }

                                    xlv_list.setPullRefreshEnable(true);
                                    list.addAll(lingshi);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page resets the list and adapter and shows
                                    // iv_wu. An empty later page only disables load-more, and page
                                    // keeps its incremented value.
                                    if (page == 1) {
                                        list.clear();
                                        adapter = new ListAdapternews(list, activity);
                                        xlv_list.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        xlv_list.setPullLoadEnable(false);
                                        xlv_list.setPullRefreshEnable(true);
                                        iv_wu.setVisibility(View.VISIBLE);
                                    } else {
                                        xlv_list.setPullLoadEnable(false);
                                    }
                                }

                            } else if (base.getCode() != 1001) {
                                if (page <= 1) {
                                    list.clear();
                                    adapter = new ListAdapternews(list, activity);
                                    xlv_list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    xlv_list.setPullLoadEnable(false);
                                    xlv_list.setPullRefreshEnable(true);
                                }
                                Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("lists", "parse error", e);
                            // After a parse error on load-more the page is rolled back. The check
                            // keeps page from dropping below 1.
                            if (page > 1) {
                                page--;
                            }

                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure rolls back the page in the same way, so the next pull
                        // asks for the same page again.
                        if (page > 1) {
                            page--;
                        }

                    }
                });
    }

    /**
     * Same hex-MD5 helper as SjMyFrament.md5: 32 lowercase hex characters from the UTF-8 bytes.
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
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
