/*
 * Shows text passed in the intent, using the title extra as the bar title and rendering the con
 * extra in a WebView.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.text.Html;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalranex.hengqin.R;

public class XieYiActivty extends BaseActivity {
    private WebView web_con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenzhang);
        setBarTitle(getIntent().getStringExtra("title"));
        setLeftButtonEnable();
        initview();
    }

    private void initview() {
        web_con= (WebView) findViewById(R.id.web_con);
        web_con.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_con.getSettings().setLoadWithOverviewMode(true);
        web_con.getSettings().setSupportZoom(true);
        String ss=getIntent().getStringExtra("con");
        // Html.fromHtml decodes entities and turns tags into spans, and toString keeps only the
        // text, so entity-escaped markup such as &lt;p&gt; reaches the WebView as real tags.
        CharSequence charSequence = Html.fromHtml(ss);
        String hh = charSequence.toString();
        // The appended style scales images to the column width and keeps their height
        // proportional.
        web_con.loadDataWithBaseURL("http://content.example", hh+"<style>img{width:100%;height:auto;}</stye>", "text/html", "utf-8", null);

    }
}
