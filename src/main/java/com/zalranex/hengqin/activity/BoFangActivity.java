/*
 * Plays a video from the address in the "url" extra. A VideoView with a stock MediaController
 * starts playback as soon as the view is set up, and the close button is hidden and does nothing.
 */
package com.zalranex.hengqin.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

public class BoFangActivity extends BaseActivity {

	private VideoView mVideoView;
	private String videoPath;
	private Button btnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("视频播放");
		setLeftButtonEnable();
		setContentView(R.layout.fragment_video);
		videoPath = getIntent().getStringExtra("url");// 视频地址
		initview();
	}

	private void initview() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		btnClose = (Button) findViewById(R.id.btn_close);
		mVideoView.setMediaController(new MediaController(mContext));// 控制器
		// The extra is parsed directly as a URI, so it must be a full playable address.
		mVideoView.setVideoURI(Uri.parse(videoPath));// 设置地址
		mVideoView.start();// 播放
		// The button is hidden and its click handler is empty.
		btnClose.setVisibility(View.GONE);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}
}
