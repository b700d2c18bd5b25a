/*
 * Produces a thumbnail Bitmap for a video file by using MediaMetadataRetriever through reflection.
 * It prefers an embedded picture and falls back to a video frame, returning null on any failure.
 * The finally block releases the retriever whenever one was created.
 */
package com.zalranex.hengqin.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Utils1 {

	@SuppressLint("NewApi") 
	public static Bitmap createVideoThumbnail(String filePath){ 
		Class<?> clazz = null; 
		Object instance = null; 
		try { 
			clazz = Class.forName("android.media.MediaMetadataRetriever"); 
			instance = clazz.newInstance(); 
			Method method = clazz.getMethod("setDataSource", String.class); 
			method.invoke(instance, filePath);

			// The method name changes between API Level 9 and 10. 
			if (Build.VERSION.SDK_INT <= 9) { 
				return (Bitmap) clazz.getMethod("captureFrame").invoke(instance); 
			} else { 
				byte [] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance); 
				if (data != null) { 
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); 
					if (bitmap != null) return bitmap; 
				} 
				return (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance); 
			} 
		} catch (IllegalArgumentException ex) { 
		} catch (RuntimeException ex) { 
		} catch (InstantiationException e) { 
			Log.e("TAG", "createVideoThumbnail"  , e); 
		} catch (InvocationTargetException e) { 
			Log.e("TAG", "createVideoThumbnail"  , e); 
		} catch (ClassNotFoundException e) { 
			Log.e("TAG", "createVideoThumbnail"  , e); 
		} catch (NoSuchMethodException e) { 
			Log.e("TAG", "createVideoThumbnail"  , e); 
		} catch (IllegalAccessException e) { 
			Log.e("TAG", "createVideoThumbnail"  , e); 
		} finally { 
			try { 
				// release runs only if the retriever was constructed; its own exceptions are
				// swallowed so they cannot replace the method's result.
				if (instance != null) { 
					clazz.getMethod("release").invoke(instance); 
				} 
			} catch (Exception ignored) { 
			} 
		} 
		return null; 
	} 
}
