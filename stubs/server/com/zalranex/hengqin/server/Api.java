/*
 * Answers the app's HTTP paths. The static block fills ROUTES, keyed by lower-cased path, with
 * handlers that take the Store and the parsed Req, then calls Cases.routes, Shop.routes and
 * Info.routes. A handler returns the reply's data, may set q.msg for its message, or throws Fail
 * with a code and a text: 1001 from me when uid and user_token do not match a stored user, and
 * 1002 for bad input here. The signed-in screens' handlers call me first. session gives a user a
 * random user_token at its first sign-in, and view copies a user without its password, open_ids or
 * token.
 */
package com.zalranex.hengqin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.server.BackEnd.Fail;
import com.zalranex.hengqin.server.BackEnd.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The paths the app calls (lower case: the back end takes /index/login as /Index/login), each answering the data of {"code":1000,..}. */
final class Api {
	interface H {
		Object run(Store s, Req q);
	}

	static final Map<String, H> ROUTES = new HashMap<>();

	static void on(H h, String... paths) {
		for (String p : paths) ROUTES.put(p.toLowerCase(), h);
	}

	static {
		on((s, q) -> dict(s), "/Index/dict");
		on((s, q) -> s.list("startAd"), "/Index/startAd");
		on((s, q) -> s.list("ad"), "/Index/ad", "/ad");
		on((s, q) -> s.list("shopAd"), "/Index/shopAd", "/shopAd");
		on((s, q) -> s.list("news"), "/Article/news", "/news");
		on((s, q) -> s.seed.get("agreement"), "/Article/register");
		on(Api::userSetting, "/Index/userSetting", "/userSetting");
		on(Api::login, "/index/login", "/login");
		on(Api::tourist, "/index/touristlogin");
		on(Api::checkMobile, "/Index/checkMobile");
		on(Api::sms, "/Index/sms", "/sms", "/File/sms");
		on(Api::register, "/Index/register", "/register");
		on(Api::resetPassword, "/Index/resetPassword", "/resetPassword");
		on(Api::editPassword, "/User/editPassword");
		on((s, q) -> view(s, me(s, q)), "/User/info");
		on((s, q) -> auth(s, q, s.seed.get("category")), "/Case/category");
		on(Api::upload, "/File/picture", "/File/media");
		on(Api::messages, "/Message/lists");
		on(Api::top10, "/User/scoreTop10");
		on((s, q) -> auth(s, q, String.valueOf(members(s).size())), "/User/total");
		on((s, q) -> auth(s, q, String.valueOf(members(s).stream().filter(u -> u.containsKey("user_token")).count())), "/User/online");
		on((s, q) -> auth(s, q, s.seed.get("goodsCategory")), "/Goods/category");
		on((s, q) -> goods(s, q, false), "/Goods/lists");
		on((s, q) -> goods(s, q, true), "/Goods/enough");
		on(Api::cases, "/Case/lists");
		on(Api::caseTotal, "/User/caseTotal");
		on(Api::nearBy, "/Case/nearBy");
		Cases.routes();
		Shop.routes();
		Info.routes();
	}

	static final String MOBILE = "1[3-9]\\d{9}";

	/** The user that user_token and uid name; 1001 when none. */
	static JSONObject me(Store s, Req q) {
		JSONObject u = s.userById(q.get("uid"));
		if (u == null || q.get("user_token").isEmpty() || !q.get("user_token").equals(u.getString("user_token")))
			throw new Fail(1001, "登录已失效，请重新登录");
		return u;
	}

	/** data for a signed-in user only. */
	static Object auth(Store s, Req q, Object data) {
		me(s, q);
		return data;
	}

	/** A user as the screens read it (User, Users, SjInfo, ZfInfo, JiFen): no password, no openids, paths for file ids. */
	static JSONObject view(Store s, JSONObject u) {
		JSONObject v = new JSONObject(true);
		v.putAll(u);
		v.remove("password");
		v.remove("open_ids");
		v.remove("user_token");
		v.put("cover_path", s.path(u.getString("cover_id")));
		v.put("cover_id_path", v.get("cover_path"));
		return v;
	}

	static List<JSONObject> members(Store s) {
		return s.users.stream().filter(u -> !u.getBooleanValue("guest")).collect(Collectors.toList());
	}

	static List<JSONObject> items(Store s, String list) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : s.list(list)) l.add((JSONObject) o);
		return l;
	}

	/** One page ("page", from 1) of a list, as {"list":[..]}. */
	static JSONObject page(List<JSONObject> l, Req q, int size) {
		int p = Math.max(1, num(q.get("page")));
		JSONObject o = new JSONObject(true);
		o.put("list", l.subList(Math.min(l.size(), (p - 1) * size), Math.min(l.size(), p * size)));
		return o;
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static Object dict(Store s) {
		JSONObject d = new JSONObject(true), cats = new JSONObject(true);
		d.putAll(s.seed.getJSONObject("dict"));
		for (Object c : s.seed.getJSONArray("category"))
			for (Object k : Cases.children(c)) cats.put(((JSONObject) k).getString("id"), ((JSONObject) k).getString("title"));
		d.put("case_category", cats);
		return d;
	}

	/** PeiZhi: the registration fields of each group (sm citizen, zyz volunteer, sj merchant); value "0" = required. */
	static Object userSetting(Store s, Req q) {
		JSONObject o = new JSONObject(true);
		for (String g : new String[]{"sm", "zyz", "sj"}) {
			JSONArray l = new JSONArray();
			for (Object f : s.seed.getJSONArray("userSetting")) {
				JSONArray a = (JSONArray) f;
				JSONObject i = new JSONObject(true);
				i.put("title", a.get(0));
				i.put("name", g.toUpperCase() + "_" + a.get(1));
				i.put("value", a.get(2));
				l.add(i);
			}
			o.put(g, l);
		}
		return o;
	}

	/** Signed in: the user (User) with its user_token, made at its first login. */
	static JSONObject session(Store s, JSONObject u) {
		if (!u.containsKey("user_token")) u.put("user_token", String.format("%016x%016x", Store.RANDOM.nextLong(), Store.RANDOM.nextLong()));
		JSONObject v = view(s, u);
		v.put("user_token", u.get("user_token"));
		return v;
	}

	/** By open_id (QQ/WeChat) if known, else by mobile and password, binding the open_id given. "group" must match. */
	static Object login(Store s, Req q) {
		String openId = q.get("open_id"), mobile = q.get("mobile"), pw = q.get("password");
		JSONObject u = null;
		if (!openId.isEmpty())
			for (JSONObject x : s.users) if (x.containsKey("open_ids") && x.getJSONArray("open_ids").contains(openId)) u = x;
		if (u == null) {
			if (mobile.isEmpty() || pw.isEmpty()) throw new Fail(1002, openId.isEmpty() ? "请填写手机号和密码" : "该账号未绑定手机号");
			u = s.user(mobile);
			if (u == null) throw new Fail(1002, "该手机号未注册");
			if (!pw.equals(u.getString("password"))) throw new Fail(1002, "密码错误");
		}
		if (!q.get("group").isEmpty() && !q.get("group").equals(u.getString("group"))) throw new Fail(1002, "账号类型不符");
		if (!openId.isEmpty()) bind(u, openId);
		q.msg = "登录成功";
		return session(s, u);
	}

	static void bind(JSONObject u, String openId) {
		if (!u.containsKey("open_ids")) u.put("open_ids", new JSONArray());
		if (!u.getJSONArray("open_ids").contains(openId)) u.getJSONArray("open_ids").add(openId);
	}

	/** A guest: a citizen without phone, never "logged in" on the device. */
	static Object tourist(Store s, Req q) {
		JSONObject u = new JSONObject(true);
		u.put("id", s.newId());
		u.put("mobile", "");
		u.put("nickname", "游客");
		u.put("group", "5");
		u.put("score", "0");
		u.put("is_pass", "1");
		u.put("guest", true);
		s.users.add(u);
		q.msg = "游客登录成功";
		return session(s, u);
	}

	/** data: the user (over 30 characters) when the phone is registered, else "". */
	static Object checkMobile(Store s, Req q) {
		if (!q.get("mobile").matches(MOBILE)) throw new Fail(1002, "请输入正确的手机号");
		JSONObject u = s.user(q.get("mobile"));
		q.msg = u == null ? "该手机号未注册，请先注册" : "该手机号已注册，";
		if (u == null) return null;
		JSONObject v = new JSONObject(true);
		v.put("id", u.get("id"));
		v.put("mobile", u.get("mobile"));
		v.put("nickname", u.get("nickname"));
		return v;
	}

	static Object sms(Store s, Req q) {
		if (!q.get("mobile").matches(MOBILE)) throw new Fail(1002, "请输入正确的手机号");
		s.sendSms(q.get("mobile"));
		q.msg = "验证码已发送";
		return null;
	}

	static Object register(Store s, Req q) {
		String m = q.get("mobile");
		if (!m.matches(MOBILE)) throw new Fail(1002, "请输入正确的手机号");
		if (q.get("password").isEmpty()) throw new Fail(1002, "请填写密码");
		if (s.user(m) != null) throw new Fail(1002, "该手机号已注册");
		if (!s.useSms(m, q.get("code"))) throw new Fail(1002, "验证码错误");
		JSONObject u = new JSONObject(true);
		u.put("id", s.newId());
		u.put("mobile", m);
		u.put("password", q.get("password"));
		u.put("nickname", q.get("nickname"));
		u.put("group", q.get("group").isEmpty() ? "5" : q.get("group"));
		u.put("score", "0");
		u.put("code", Long.toString(Store.RANDOM.nextInt(Integer.MAX_VALUE), 36).toUpperCase());
		u.put("is_pass", "5".equals(u.get("group")) ? "1" : "0");
		if (!q.get("open_id").isEmpty()) bind(u, q.get("open_id"));
		Cases.fields(s, u, q);
		s.users.add(u);
		q.msg = "注册成功";
		return session(s, u);
	}

	static Object resetPassword(Store s, Req q) {
		JSONObject u = s.user(q.get("mobile"));
		if (u == null) throw new Fail(1002, "该手机号未注册");
		if (q.get("password").isEmpty()) throw new Fail(1002, "请填写新密码");
		if (!s.useSms(q.get("mobile"), q.get("code"))) throw new Fail(1002, "验证码错误");
		u.put("password", q.get("password"));
		q.msg = "密码重置成功";
		return null;
	}

	static Object editPassword(Store s, Req q) {
		JSONObject u = me(s, q);
		if (!q.get("password").equals(u.getString("password"))) throw new Fail(1002, "原密码错误");
		if (q.get("newpassword").isEmpty()) throw new Fail(1002, "请填写新密码");
		if (!q.get("newpassword").equals(q.get("renewpassword"))) throw new Fail(1002, "两次输入的密码不一致");
		u.put("password", q.get("newpassword"));
		q.msg = "密码修改成功，请重新登录";
		return null;
	}

	/** Each file part kept: {"<part name>":{"id":..,"path":..}} (Pic; Upimg reads imga/imgb/imgc). */
	static Object upload(Store s, Req q) {
		if (q.files.isEmpty()) throw new Fail(1002, "请选择文件");
		JSONObject o = new JSONObject(true);
		q.files.forEach((name, f) -> {
			String id = s.putFile(f.data, f.name);
			JSONObject pic = new JSONObject(true);
			pic.put("id", id);
			pic.put("path", s.path(id));
			o.put(name, pic);
		});
		q.msg = "上传成功";
		return o;
	}

	/** The user's messages (uid, or "0" for everyone) with is_read, newest first, 15 a page. */
	static Object messages(Store s, Req q) {
		String id = me(s, q).getString("id");
		List<JSONObject> l = items(s, "messages").stream().filter(m -> id.equals(m.getString("uid")) || "0".equals(m.getString("uid"))).map(m -> Info.seen(m, id)).collect(Collectors.toList());
		java.util.Collections.reverse(l);
		return page(l, q, 15);
	}

	/** {"list":[JiFen top 10],"my":JiFen} with pm = rank by score. */
	static Object top10(Store s, Req q) {
		JSONObject me = me(s, q);
		List<JSONObject> r = members(s);
		r.sort(Comparator.comparingInt((JSONObject u) -> -num(u.getString("score"))));
		JSONArray l = new JSONArray();
		for (int i = 0; i < Math.min(10, r.size()); i++) l.add(jiFen(s, r.get(i), i + 1));
		JSONObject o = new JSONObject(true);
		o.put("list", l);
		o.put("my", jiFen(s, me, r.contains(me) ? r.indexOf(me) + 1 : r.size() + 1));
		return o;
	}

	static JSONObject jiFen(Store s, JSONObject u, int pm) {
		JSONObject j = new JSONObject(true);
		for (String k : new String[]{"nickname", "mobile", "score"}) j.put(k, u.getString(k));
		j.put("cover_path", s.path(u.getString("cover_id")));
		j.put("pm", String.valueOf(pm));
		return j;
	}

	/** Goods of a category_id and type ("0" goods, "1" coupons), sorted by "sort" ("score desc"), 16 a page; enough: those the user's points buy. */
	static Object goods(Store s, Req q, boolean enough) {
		int score = num(me(s, q).getString("score"));
		String cat = q.get("category_id"), type = q.get("type"), sort = q.get("sort").isEmpty() ? "id desc" : q.get("sort");
		List<JSONObject> l = items(s, "goods").stream()
				.filter(g -> Shop.onSale(g) && (cat.isEmpty() || cat.equals(g.getString("category_id"))))
				.filter(g -> type.isEmpty() || type.equals(g.getString("type")))
				.filter(g -> !enough || num(g.getString("score")) <= score).collect(Collectors.toList());
		String[] by = sort.split("\\s+");
		Comparator<JSONObject> c = Comparator.comparingInt(g -> num(g.getString(by[0])));
		l.sort(by.length > 1 && by[1].equalsIgnoreCase("desc") ? c.reversed() : c);
		return page(l, q, 16);
	}

	/** All cases (of a school_id if given), newest first, 10 a page (AnJianInFo). */
	static Object cases(Store s, Req q) {
		me(s, q);
		List<JSONObject> l = items(s, "cases").stream().filter(c -> school(c, q)).collect(Collectors.toList());
		java.util.Collections.reverse(l);
		return page(l, q, 10);
	}

	/** Tongji: all cases, those settled today (status 7/8), those waiting (0, 2-6). */
	static Object caseTotal(Store s, Req q) {
		me(s, q);
		List<JSONObject> l = items(s, "cases");
		String today = LocalDate.now().toString();
		JSONObject t = new JSONObject(true);
		t.put("total", String.valueOf(l.size()));
		t.put("settle_total", String.valueOf(l.stream().filter(c -> List.of("7", "8").contains(c.getString("status")) && String.valueOf(c.get("settle_date")).equals(today)).count()));
		t.put("wait_total", String.valueOf(l.stream().filter(c -> List.of("0", "2", "3", "4", "5", "6").contains(c.getString("status"))).count()));
		return t;
	}

	static boolean school(JSONObject c, Req q) {
		return q.get("school_id").isEmpty() || q.get("school_id").equals(c.getString("school_id"));
	}

	/** Published cases (status 4, of the group if set, of a school_id if given) within 5 km of longitude/latitude: {"count":"N","list":[..]}. */
	static Object nearBy(Store s, Req q) {
		me(s, q);
		double lon = num1(q.get("longitude")), lat = num1(q.get("latitude"));
		List<JSONObject> l = items(s, "cases").stream().filter(c -> "4".equals(c.getString("status")) && school(c, q)
				&& (String.valueOf(c.get("group")).isEmpty() || String.valueOf(c.get("group")).equals(q.get("group")))
				&& km(lat, lon, num1(c.getString("latitude")), num1(c.getString("longitude"))) <= 5).collect(Collectors.toList());
		JSONObject o = page(l, q, 10);
		o.put("count", String.valueOf(l.size()));
		return o;
	}

	static double num1(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371;
	}
}
