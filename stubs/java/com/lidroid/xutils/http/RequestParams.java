// Stand-in for the xUtils 2 request parameters, written for this project: body parameters go
// form-encoded (UTF-8), or multipart when a File is among them; query parameters join the URL.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {

	private final List<Object[]> body = new ArrayList<Object[]>(), query = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] {name, value});
	}

	public void addBodyParameter(String name, File file) {
		body.add(new Object[] {name, file});
	}

	public void addQueryStringParameter(String name, String value) {
		query.add(new Object[] {name, value});
	}

	/** Opens the request for url with the given parameters (may be null) written as the method asks. */
	public static HttpURLConnection open(RequestParams p, HttpRequest.HttpMethod method, String url) throws IOException {
		if (p == null) p = new RequestParams();
		boolean get = method == HttpRequest.HttpMethod.GET, multi = false;
		StringBuilder q = new StringBuilder(), form = new StringBuilder();
		for (Object[] a : p.query) add(q, a);
		for (Object[] a : p.body) {
			if (a[1] instanceof File) multi = true;
			else add(get ? q : form, a);
		}
		if (q.length() > 0) url += (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + q;
		StringBuilder u = new StringBuilder(); // raw spaces and non-ASCII go percent-encoded, as the real library sends them
		for (byte x : url.getBytes(StandardCharsets.UTF_8)) u.append(x > 32 && x < 127 ? String.valueOf((char) x) : String.format("%%%02X", x & 0xff));
		HttpURLConnection c = (HttpURLConnection) new URL(u.toString()).openConnection();
		c.setRequestMethod(method.name());
		if (get || p.body.isEmpty()) return c;
		c.setDoOutput(true);
		String b = "----" + UUID.randomUUID();
		c.setRequestProperty("Content-Type", multi ? "multipart/form-data; boundary=" + b
				: "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream o = c.getOutputStream()) {
			if (!multi) {
				o.write(form.toString().getBytes(StandardCharsets.UTF_8));
				return c;
			}
			for (Object[] a : p.body) {
				String h = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + a[0] + "\"";
				if (a[1] instanceof File) h += "; filename=\"" + ((File) a[1]).getName() + "\"\r\nContent-Type: application/octet-stream";
				o.write((h + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				if (a[1] instanceof File) Files.copy(((File) a[1]).toPath(), o);
				else if (a[1] != null) o.write(((String) a[1]).getBytes(StandardCharsets.UTF_8));
				o.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			o.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return c;
	}

	private static void add(StringBuilder s, Object[] a) throws IOException {
		if (s.length() > 0) s.append('&');
		s.append(URLEncoder.encode(a[0] + "", "UTF-8")).append('=').append(URLEncoder.encode(a[1] == null ? "" : (String) a[1], "UTF-8"));
	}
}
