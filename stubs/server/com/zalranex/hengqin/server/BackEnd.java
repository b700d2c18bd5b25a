/*
 * Stand-in for the app's back end, which can't be had here: a small HTTP server on 127.0.0.1 that keeps its data
 * in memory (Store, seeded from stubs/server/seed.json) and answers the paths the app calls (Api), whatever host the
 * URL names. The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so requests may name absolute URLs.
 * Seeded accounts, password 123456 each: 13800000005 citizen (group 5), 13800000006 volunteer (6),
 * 13800000007 merchant (7), 13800000008 staff (8).
 */
package com.zalranex.hengqin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackEnd {
	private static final String STOP = "/__backend/stop";
	private static BackEnd started;
	public final Store store = new Store();
	private final HttpServer server;

	/** Starts the back end once (on http.proxyPort, else 18765) and returns it. */
	public static synchronized BackEnd ensureStarted() {
		if (started == null) started = start(Integer.parseInt(System.getProperty("http.proxyPort", "18765")));
		return started;
	}

	/** A back end already on the port (another Robolectric sandbox's, whose classes are not ours) is asked to stop first. */
	public static BackEnd start(int port) {
		for (int i = 0; ; i++) {
			try {
				return new BackEnd(port);
			} catch (IOException e) {
				if (i == 20) throw new IllegalStateException("back end cannot bind 127.0.0.1:" + port, e);
				try {
					((HttpURLConnection) new URL("http://127.0.0.1:" + port + STOP).openConnection(Proxy.NO_PROXY)).getResponseCode();
				} catch (IOException ignored) {
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException x) {
					throw new IllegalStateException(x);
				}
			}
		}
	}

	private BackEnd(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		System.out.println("[backend] on 127.0.0.1:" + port);
	}

	public void stop() {
		server.stop(0);
		synchronized (BackEnd.class) {
			if (started == this) started = null;
		}
	}

	public String lastSms(String mobile) {
		return store.lastSms(mobile);
	}

	/** One request: its path (no host, single slashes), its query and body parameters, its uploaded files. */
	public static class Req {
		public final String method, path;
		public final Map<String, String> p = new HashMap<>();
		public final Map<String, Part> files = new HashMap<>();
		public String msg = "成功";

		Req(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String get(String k) {
			String v = p.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}
	}

	public static class Part {
		public final String name;
		public final byte[] data;

		Part(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}
	}

	/** An answer with a code other than 1000. */
	public static class Fail extends RuntimeException {
		final int code;
		final Object data;

		public Fail(int code, String msg) {
			this(code, msg, null);
		}

		/** With data the screen reads (1011: the points still missing). */
		public Fail(int code, String msg, Object data) {
			super(msg);
			this.code = code;
			this.data = data;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			String path = u.getRawPath() == null ? "/" : u.getRawPath();
			if (u.getScheme() == null && u.getRawAuthority() != null) path = "/" + u.getRawAuthority() + path; // "//Case/add"
			path = decode(path.replaceAll("/{2,}", "/"));
			if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
			if (path.equals(STOP) && u.getHost() == null) {
				send(ex, 200, new byte[0], "text/plain");
				new Thread(this::stop).start();
				return;
			}
			Req q = new Req(ex.getRequestMethod(), path);
			form(q, u.getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) multipart(q, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else if (body.length > 0) form(q, new String(body, StandardCharsets.ISO_8859_1));
			byte[] file = store.file(path);
			if (file != null) {
				send(ex, 200, file, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
				return;
			}
			JSONObject out = new JSONObject(true);
			Api.H h = Api.ROUTES.get(path.toLowerCase());
			try {
				if (h == null) throw new Fail(1004, "接口不存在");
				Object data;
				synchronized (store) {
					data = h.run(store, q);
				}
				out.put("code", 1000);
				out.put("msg", q.msg);
				out.put("data", data == null ? "" : data);
			} catch (Fail f) {
				out.put("code", f.code);
				out.put("msg", f.getMessage());
				out.put("data", f.data == null ? "" : f.data);
			}
			String json = JSON.toJSONString(out);
			System.out.println("[backend] " + q.method + " " + path + " " + q.p.keySet() + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
			send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static void send(HttpExchange ex, int status, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	/** Raw text read byte for byte (the app may send UTF-8 unescaped), %-escapes then decoded as UTF-8. */
	private static String decode(String s) {
		s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void form(Req q, String raw) {
		if (raw == null) return;
		for (String kv : raw.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			q.p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	private static void multipart(Req q, byte[] b, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(b, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2, head = indexOf(b, "\r\n\r\n".getBytes(), start);
			int next = indexOf(b, sep, start);
			if (head < 0 || next < 0) break;
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			String name = h.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			byte[] v = java.util.Arrays.copyOfRange(b, head + 4, next - 2);
			if (h.contains("filename=")) q.files.put(name, new Part(h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), v));
			else q.p.put(name, new String(v, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static int indexOf(byte[] b, byte[] s, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= b.length - s.length; i++) {
			for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
			return i;
		}
		return -1;
	}

	public static void main(String[] a) throws Exception {
		start(a.length > 0 ? Integer.parseInt(a[0]) : 18765);
		Thread.currentThread().join();
	}
}
