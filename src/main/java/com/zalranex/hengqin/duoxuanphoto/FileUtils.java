/*
 * Writes bitmaps as PNG files in the Photo_LJ folder of external storage. SDPATH is computed once,
 * when the class loads.
 */
package com.zalranex.hengqin.duoxuanphoto;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

	// 存为 SDPATH/<name>.PNG
	public static void saveBitmap(Bitmap bm, String name) {
		// The folder is created first if it is missing. A write error is only printed and is not
		// rethrown to the caller.
		new File(SDPATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(SDPATH + name + ".PNG")) {
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
