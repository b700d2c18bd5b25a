/*
 * Shows one image from the "url" intent extra in a zoomable view, loaded through Universal Image
 * Loader. The screen closes when the image is touched.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.view.OnImageTouchedListener;
import com.zalranex.hengqin.view.ZoomableImageView;

public class DatuActivity extends BaseActivity
{
	private Intent mIntent;
	private ZoomableImageView dragImageView;
	private ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datu);
		setBarTitle("查看大图");
		setLeftButtonEnable();
		loader = ImageLoader.getInstance();
		// The shared loader is initialised with a default configuration on every creation of this
		// screen, before displayImage is called.
		loader.init(ImageLoaderConfiguration.createDefault(mContext));
		// permits network and disk access on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		dragImageView = (ZoomableImageView) findViewById(R.id.big_img);
		mIntent = getIntent();
		String url = mIntent.getStringExtra("url");
		loader.displayImage(url, dragImageView);
		// Any touch reported by the view ends the activity and returns to the previous screen.
		dragImageView.setOnImageTouchedListener(new OnImageTouchedListener() {

			@Override
			public void onImageTouched() {
				finish();
			}
		});
	}

}
