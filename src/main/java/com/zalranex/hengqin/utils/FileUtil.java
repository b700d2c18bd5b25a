/*
 * Builds a fixed directory tree under the external-storage root at "/hengqin/", as static path
 * strings and File objects computed once when the class loads. checkeDirs creates the whole tree.
 * The check*Path methods create only a prefix of the tree, and each one calls its parent's check
 * first.
 */
package com.zalranex.hengqin.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/**
	 * These values are computed at class load, so later changes to storage do not update them.
	 */
	static public String base = Environment.getExternalStorageDirectory().getPath();
	static public String basePath = Environment.getExternalStorageDirectory().getPath() + "/hengqin/";
	static public String userPath = basePath + "User/";
	static public String tempPath = basePath + "Temp/";
	static public String cachePath = tempPath + "Cache/";
	//聊天信息地址
	static public String chatFilePath = tempPath + "ChatFile/";
	static public String chatVoicePath = chatFilePath + "Voice/";
	static public String chatVideoPath = chatFilePath + "Video/";
	static public String chatImagePath = chatFilePath + "Image/";
	static public String chatImagePath_S = chatFilePath + "Image/Small/";
	static public String chatImagePath_L = chatFilePath + "Image/Large/";

	static public File dirUser = new File(userPath);
	static public File baseDir = new File(basePath);
	static public File tempDir = new File(tempPath);
	static public File cacheDir = new File(cachePath);
	static public File chatFileDir = new File(chatFilePath);
	static public File chatVoiceDir = new File(chatVoicePath);
	static public File chatVideoDir = new File(chatVideoPath);
	static public File chatImageDir = new File(chatImagePath);

	static public void checkeDirs(){
		List<File> listDirs = new ArrayList<File>();
		listDirs.add(baseDir);
		listDirs.add(dirUser);
		listDirs.add(tempDir);
		listDirs.add(cacheDir);
		listDirs.add(chatFileDir);
		listDirs.add(chatVoiceDir);
		listDirs.add(chatVideoDir);
		listDirs.add(chatImageDir);
		listDirs.add(new File(chatImagePath_S));
		listDirs.add(new File(chatImagePath_L));

		// mkdir creates a single level, so the list is ordered parents before children; a child
		// whose parent is missing would not be created. Results of mkdir are not checked.
		for (File d : listDirs){
			if(!d.exists()){
				d.mkdir();
			}
		}
	}

	static public void checkPath(){
		if(!baseDir.exists()) baseDir.mkdir();
		checkUserPath();
	}

	static public void checkUserPath(){
		if(!dirUser.exists()) dirUser.mkdir();
	}

	static public void checkTempPath(){
		// checkPath runs first so that basePath and User/ exist before Temp/ is made;
		// checkCachePath extends the same chain one level further.
		checkPath();
		if(!tempDir.exists()) tempDir.mkdir();
	}

	static public void checkCachePath(){
		checkTempPath();
		if(!cacheDir.exists()) cacheDir.mkdir();
	}
}
