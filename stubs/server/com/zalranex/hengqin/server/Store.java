package com.zalranex.hengqin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The back end's data, in memory: what stubs/server/seed.json holds (path from the project root), and what the app adds. */
public class Store {
	public static final String SEED = "stubs/server/seed.json";
	static final SecureRandom RANDOM = new SecureRandom();
	/** The seed as read: dict, category, userSetting, agreement, goodsCategory. */
	public JSONObject seed;
	public final List<JSONObject> users = new ArrayList<>();
	/** Named lists: startAd, ad, shopAd, news, goods, cases, messages (each item a JSONObject). */
	public final Map<String, JSONArray> lists = new HashMap<>();
	private final Map<String, String> sms = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> paths = new HashMap<>();
	private int lastId;

	public Store() {
		reset();
	}

	/** Back to the seed: the data a fresh back end holds. */
	public synchronized void reset() {
		try {
			seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8), Feature.OrderedField);
		} catch (IOException e) {
			throw new IllegalStateException("no " + SEED + " under " + Paths.get("").toAbsolutePath(), e);
		}
		users.clear();
		lists.clear();
		sms.clear();
		files.clear();
		paths.clear();
		lastId = 100;
		for (Object u : seed.getJSONArray("users")) users.add((JSONObject) u);
		JSONObject l = seed.getJSONObject("lists");
		if (l != null) for (String k : l.keySet()) lists.put(k, l.getJSONArray(k));
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	public synchronized JSONArray list(String name) {
		return lists.computeIfAbsent(name, k -> new JSONArray());
	}

	public synchronized JSONObject user(String mobile) {
		for (JSONObject u : users) if (mobile.equals(u.getString("mobile"))) return u;
		return null;
	}

	public synchronized JSONObject userById(String id) {
		for (JSONObject u : users) if (id.equals(u.getString("id"))) return u;
		return null;
	}

	/** A new code for the phone, printed as the phone would receive it. */
	public synchronized String sendSms(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sms.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return code;
	}

	/** The last code sent to the phone and not used yet, or null. */
	public synchronized String lastSms(String mobile) {
		return sms.get(mobile);
	}

	/** True once for the right code: a used code is gone. */
	public synchronized boolean useSms(String mobile, String code) {
		if (code.isEmpty() || !code.equals(sms.get(mobile))) return false;
		sms.remove(mobile);
		return true;
	}

	/** Keeps an uploaded file; answers its id. It is served at path(id). */
	public synchronized String putFile(byte[] data, String name) {
		String id = newId(), ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
		String path = "/File/" + id + "." + ext;
		files.put(path, data);
		paths.put(id, path);
		return id;
	}

	/** The path an upload id is served at, "" for none. */
	public synchronized String path(String id) {
		return id == null ? "" : paths.getOrDefault(id, "");
	}

	synchronized byte[] file(String path) {
		return files.get(path);
	}
}
