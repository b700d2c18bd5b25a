/*
 * Lets the user pick gallery images. onCreate loads every image path from MediaStore, newest
 * first, and copies the shared Bimp.tempSelectBitmap into sel as the working selection. Grid taps
 * toggle items in sel, up to PublicWay.num. The adapter marks the selected cells, and count keeps
 * the button label current. done compresses newly picked images, writes sel back to Bimp and
 * finishes; cancel finishes without touching the shared list.
 */
package com.zalranex.hengqin.duoxuanphoto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.utils.ImageTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出手机里的图片，勾选（连同已选的共 PublicWay.num 张以内），完成后放进 Bimp.tempSelectBitmap
 */
public class AlbumActivity extends Activity {
	private List<ImageItem> all = new ArrayList<ImageItem>();
	private List<ImageItem> sel;
	private BaseAdapter adapter;
	private Button ok_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		// This is a copy, so changes made here reach the shared list only through done. Leaving by
		// cancel or back keeps the earlier selection.
		sel = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImagePath(c.getString(0));
				all.add(item);
			}
			c.close();
		}
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return all.size();
			}

			@Override
			public Object getItem(int position) {
				return all.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View v, ViewGroup parent) {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
				}
				String path = all.get(position).getImagePath();
				((ImageView) v.findViewById(R.id.image_view)).setImageBitmap(ImageItem.decode(path, 150));
				v.findViewById(R.id.choosedbt).setVisibility(find(path) >= 0 ? View.VISIBLE : View.GONE);
				return v;
			}
		};
		GridView grid = (GridView) findViewById(R.id.myGrid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is matched by image path, not by object. An image chosen in an earlier
				// visit is a different ImageItem with the same path, so it is still found and
				// toggled off.
				int k = find(all.get(position).getImagePath());
				if (k >= 0) {
					sel.remove(k);
				} else if (sel.size() >= PublicWay.num) {
					Toast.makeText(AlbumActivity.this, "最多选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					sel.add(all.get(position));
				}
				adapter.notifyDataSetChanged();
				count();
			}
		});
		ok_button = (Button) findViewById(R.id.ok_button);
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		count();
	}

	private int find(String path) {
		for (int i = 0; i < sel.size(); i++) {
			if (path.equals(sel.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	private void count() {
		ok_button.setText("完成(" + sel.size() + "/" + PublicWay.num + ")");
	}

	// 新选的图压缩一份作上传文件
	private void done() {
		for (int i = 0; i < sel.size(); i++) {
			ImageItem item = sel.get(i);
			// Only album picks (xz 0) that have no compressed copy yet are processed, so items
			// kept from an earlier done are not compressed again.
			if (item.getXz() == 0 && item.getNewpath() == null) {
				// The loop index in the name keeps the file names distinct when several images are
				// saved within the same millisecond.
				String name = "xc" + System.currentTimeMillis() + "_" + i;
				FileUtils.saveBitmap(ImageTools.comp(ImageItem.decode(item.getImagePath(), 1600)), name);
				item.setNewpath(FileUtils.SDPATH + name + ".PNG");
			}
		}
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmap.addAll(sel);
		// Keeps Bimp.max no larger than the selection; for example, max 5 with 3 images left
		// becomes 3.
		Bimp.max = Math.min(Bimp.max, sel.size());
		finish();
	}
}
