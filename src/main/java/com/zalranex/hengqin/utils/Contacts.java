/*
 * Holds app-wide constants (request codes, server base URLs, service class names, notification
 * values) next to a few static helpers. The helpers are an icon directory path that depends on
 * whether external storage is mounted, a rounded-corner bitmap renderer, a millisecond to "mm:ss"
 * formatter and an app version-code reader. The helpers share no state; each reads only its
 * arguments or the platform environment. IMAGE_PATH is the one mutable field, and nothing here
 * assigns it.
 */
package com.zalranex.hengqin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Contacts {
	public static final int REQUEST_SET_AVATAR = 2;
	public static final int REQUEST_UPLOAD_PIC = 1000;
	// 时间
	public static final int MESSAGETIMEVIEW = 60 * 3;
	// 服务器

	public static final String SERVICENMAE = "@ebs-33343";

	public static final int MESSAGEQUN_FROMID = -4;
	public static final int TONGZIID = -3;
	/**
	 * Not final and never assigned in this class, so it stays null until other code sets it.
	 */
	public static String IMAGE_PATH;

	/**
	 * 正式服务
	 * */
	public static final String wwws = "http://portal.example:7080";
	/**
	 * www and IP_TMPE equal wwws plus a trailing slash, so relative paths can be appended
	 * directly; IP_TMPE1 adds a "File/" segment to the same base.
	 */
	public static final String www = "http://portal.example:7080/";
	public static final String htmlimgurl = "http://media.example";
	public static final String IP_TMPE = "http://portal.example:7080/";
	public static final String IP_TMPE1 = "http://portal.example:7080/File/";

	public static final String APP_ID_TENCENT = "YOUR_TENCENT_APP_ID";
	public static final String MESSAGESERVICE_CLASSNAME ="com.zalranex.wenzhuge.service.MessageListenerService";
	public static final String PushService_CLASSNAME ="com.zalranex.wenzhuge.service.PushService";

	public static final String MSGKEY = "messages";
	public static final int NOTIFY_ID = 1000;
	public static final String ACTION = "com.zalranex.yaoyaole.messageReceiver";
	public static final String key ="YOUR_KEY";

	/**
	 * 获取SD路径
	 */
	public static String getSDPath() {
		File sdDir = null;
		// The directory is never created here; the method only builds a path string ending in
		// "/tianyi_icon/", rooted at external storage when mounted and at the system root
		// otherwise.
		if(isExistSD()){
			sdDir = Environment.getExternalStorageDirectory();
		} else {
			sdDir = Environment.getRootDirectory();
		}
		return sdDir.toString() + "/tianyi_icon/";
	}
	public static boolean isExistSD(){
		// Only the exact MEDIA_MOUNTED state counts; any other state, such as mounted read-only,
		// reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	//进行图片处理，生成圆角图片   
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {

		Bitmap output = null;
		try {

			int w = bitmap.getWidth();

			int h = bitmap.getHeight();  

			// The output matches the source size, and ARGB_8888 gives it an alpha channel so the
			// cut-off corners can be transparent.
			output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); 
			Canvas canvas = new Canvas(output);  

			Paint paint = new Paint(); 
			Rect srcrect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());  
			RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight()));  

			paint.setAntiAlias(true);  
			canvas.drawARGB(0, 0, 0, 0);  
			paint.setColor(Color.BLACK);  
			canvas.drawRoundRect(rectF, 10, 10, paint);  
			// SRC_IN keeps source pixels only where the destination is already opaque, so the
			// rounded rectangle (10 px corner radii) must be drawn before the mode is set and
			// before the source is drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());  

			canvas.drawBitmap(bitmap, srcrect, rect, paint);
		} catch (Exception e) {
			// Any Exception, for example a NullPointerException from a null input, returns the
			// input unchanged, so null in gives null out.
			output = bitmap;
			return bitmap;
		}
		return output;
	}
	public static String msToM(int time) {
		int second = time / 1000;
		int minute = second / 60;
		int aSecond = second % 60;
		// Durations under one second show as one second. For example, 400 ms gives "00:01", and
		// 125000 ms gives 125 s, which is 2 min 5 s, so "02:05"; minutes of 100 or more print in
		// full, such as "100:00".
		if (minute == 0 && aSecond == 0) {
			aSecond = 1;
		}
		String minuteS = "";
		if (minute < 10) {
			minuteS = "0" + minute;
		} else {
			minuteS = "" + minute;
		}
		String secondS = "";
		if (aSecond < 10) {
			secondS = "0" + aSecond;
		} else {
			secondS = "" + aSecond;
		}

		return minuteS + ":" + secondS;
	}

	/** 版本号 */
	public static String getAppVersionCode(Context context) {
		int versioncode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versioncode = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		// Returns "0" when the package lookup fails, since versioncode keeps its initial value.
		return versioncode + "";
	}
}
