/*
 * Video recorder. When the preview surface is created, the camera opens and starts previewing, and
 * the single button toggles recording depending on whether a recorder exists. Stopping sets the
 * result and finishes. release() frees the recorder and then the camera, and runs on failures and
 * when the surface is destroyed.
 */
package com.zalranex.hengqin.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalranex.hengqin.utils.FileUtil;

import java.io.File;
import java.util.Date;

/**
 * 录像：点按开始，再点停止，以 RESULT_OK 和 extra "path"（mp4 路径）返回
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {
	private Camera camera;
	private MediaRecorder recorder;
	private SurfaceHolder holder;
	private Button shoot_button;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		holder = ((SurfaceView) findViewById(R.id.surfaceview)).getHolder();
		holder.addCallback(this);
		shoot_button = (Button) findViewById(R.id.shoot_button);
		shoot_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// recorder is non-null only while recording, because a failing start() releases it
				// again.
				if (recorder == null) {
					start();
				} else {
					stop();
				}
			}
		});
	}

	private void start() {
		try {
			new File(FileUtil.chatVideoPath).mkdirs();
			// Named by the current milliseconds, so each take gets a new file.
			path = FileUtil.chatVideoPath + new Date().getTime() + ".mp4";
			// The camera must be unlocked before the recorder can use it; if surfaceCreated
			// failed, camera is null and the catch releases and reports.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			// Matches the 90-degree preview rotation set in surfaceCreated.
			recorder.setOrientationHint(90);
			recorder.setOutputFile(path);
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.prepare();
			recorder.start();
			shoot_button.setText("停止");
		} catch (Exception e) {
			release();
			Toast.makeText(this, "无法录像", Toast.LENGTH_SHORT).show();
		}
	}

	private void stop() {
		try {
			recorder.stop();
			// The OK result is set only when stopping succeeds; otherwise the screen finishes
			// without returning the path.
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		} catch (Exception e) {
		}
		release();
		finish();
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(h);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		release();
	}
}
