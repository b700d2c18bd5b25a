/*
 * Popup that gets a square icon: the camera button writes a full photo into a temp file, the album
 * button picks an image, and either result goes to a crop activity set to 1:1 with 300x300 output
 * written to a second temp file. getStartPhotoZoom routes results by request code, and the crop
 * result stores that file's path in IMAGE_PATH.
 */
package com.zalranex.hengqin.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.utils.FileUtil;

import java.io.File;

/**
 * 选头像：拍照或相册取图，再裁成方形；结果路径放在 IMAGE_PATH。
 * 宿主 Activity 把 RESULT_OK 的 onActivityResult 交给 getStartPhotoZoom。
 */
public class ChooseIconDialog extends BasePopup {
	/**
	 * Static, so all instances share it, and it keeps the last cropped path until the next crop
	 * finishes.
	 */
	public static String IMAGE_PATH;
	private static final int CAMERA = 11, ALBUM = 12, CROP = 13;
	/**
	 * These live only on this instance, so results must reach the same dialog that launched the
	 * requests.
	 */
	private File mCameraFile, mCropFile;

	public ChooseIconDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.icon_popup);
		findViewById(R.id.btn_camera).setOnClickListener(getOnClickListener());
		findViewById(R.id.btn_photo).setOnClickListener(getOnClickListener());
		findViewById(R.id.btn_cancel).setOnClickListener(getOnClickListener());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_camera) {
			// Because EXTRA_OUTPUT is given, the CAMERA result is read from this file rather than
			// from the returned intent.
			mCameraFile = newFile("camera");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
			startActivityForResult(intent, CAMERA);
		} else if (v.getId() == R.id.btn_photo) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
		}
	}

	public void getStartPhotoZoom(int requestCode, Intent data) {
		switch (requestCode) {
		case CAMERA:
			crop(Uri.fromFile(mCameraFile));
			break;
		case ALBUM:
			crop(data.getData());
			break;
		case CROP:
			// With return-data false the crop wrote to mCropFile, so the path is taken from it.
			IMAGE_PATH = mCropFile.getPath();
			break;
		}
	}

	private void crop(Uri uri) {
		mCropFile = newFile("icon");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
		startActivityForResult(intent, CROP);
	}

	/**
	 * Names join the prefix with the current millisecond, and mkdirs makes the temp directory
	 * first if needed.
	 */
	private static File newFile(String name) {
		File dir = new File(FileUtil.tempPath);
		dir.mkdirs();
		return new File(dir, name + System.currentTimeMillis() + ".jpg");
	}
}
