// Stand-in for the xUtils 2 HTTP client, written for this project: plain HttpURLConnection
// work on a small pool of daemon threads, answers delivered on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		run(method, url, params, null, callBack);
	}

	/**
	 * autoResume and autoRename are ignored: the whole file is fetched and overwrites target,
	 * whereas xUtils can resume and rename.
	 */
	public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		run(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void run(HttpRequest.HttpMethod method, String url, RequestParams params, File target, RequestCallBack callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		POOL.execute(() -> {
			try {
				HttpURLConnection c = RequestParams.open(params, method, url);
				int code = c.getResponseCode();
				if (code / 100 != 2) throw new HttpException(code + " " + c.getResponseMessage());
				Object result;
				long n;
				try (InputStream in = c.getInputStream()) {
					if (target == null) {
						byte[] b = in.readAllBytes();
						n = b.length;
						result = new String(b, StandardCharsets.UTF_8);
					} else {
						if (target.getParentFile() != null) target.getParentFile().mkdirs();
						n = Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
						result = target;
					}
				}
				ResponseInfo info = new ResponseInfo(result);
				main.post(() -> {
					// Progress comes once, after the whole body, unlike xUtils's running reports.
					callBack.onLoading(n, n, false);
					callBack.onSuccess(info);
				});
			} catch (Exception e) {
				HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
				main.post(() -> callBack.onFailure(he, he.getMessage()));
			}
		});
	}
}
