package com.zalranex.hengqin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.server.BackEnd.Fail;
import com.zalranex.hengqin.server.BackEnd.Req;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.zalranex.hengqin.server.Api.*;

/**
 * The paths of volunteers, merchants' sign-up and profiles, and cases.
 * A user's review: is_pass "0" pending, "1" approved, "2" rejected with refuse (the reason); a test sets them in the store.
 * A case's status as the screens read it: 0 pending review, 1 rejected, 2 approved, 3 assigned, 4 published (type "1":
 * to be grabbed by group), 5 in hand of cid, 6 escalated, 7 handled (settle), 8 closed, 9 cancelled (caseundel), 10 replied;
 * is_reply "5" while in hand, "1" once handled until the reporter rates it, then "2".
 */
final class Cases {
	static final Set<String> BARE = Set.of("nickname", "cover_id", "scope", "detail", "picture", "police", "police_id", "type");

	static void routes() {
		on(Cases::update, "/User/updateInfo");
		on(Cases::apply, "/user/volunteer_apply");
		on((s, q) -> items(s, "region").stream().filter(r -> (q.get("id").isEmpty() ? "0" : q.get("id")).equals(r.getString("pid"))).collect(Collectors.toList()), "/Index/region");
		on(Cases::add, "/Case/add");
		on((s, q) -> auth(s, q, find(s, "cases", q.get("case_id"))), "/Case/detail");
		on(Cases::my, "/Case/my");
		on(Cases::grab, "/Case/grab");
		on(Cases::settle, "/Case/settle");
		on(Cases::cancel, "/Case/cancel");
		on(Cases::rate, "/Case/saveComment");
		on((s, q) -> comments(s, q, c -> q.get("case_id").equals(c.getString("case_id")), 15), "/Case/caseComment");
		on((s, q) -> comments(s, q, c -> q.get("uid").equals(find(s, "cases", c.getString("case_id")).getString("cid")), 15), "/User/commentStatistics");
		on((s, q) -> auth(s, q, s.list("saftyTypes")), "/safty/saftytype");
		on((s, q) -> auth(s, q, find(s, "safty", q.get("article_id"))), "/safty/saftyarticledetail");
		on(Cases::click, "/safty/clicks");
		on((s, q) -> auth(s, q, page(items(s, "saftyMarks"), q, Math.max(1, num(q.get("limit")))).get("list")), "/safty/saftymark");
	}

	static JSONObject find(Store s, String list, String id) {
		for (JSONObject o : items(s, list)) if (id.equals(o.getString("id"))) return o;
		throw new Fail(1002, "safty".equals(list) ? "文章不存在" : "案件不存在");
	}

	/** Registration and profile fields as the screens send them (SM_/ZYZ_/SJ_ prefixed, or bare): the photo ids get their paths. */
	static void fields(Store s, JSONObject u, Req q) {
		q.p.keySet().forEach(k -> {
			String f = k.replaceFirst("^(SM|ZYZ|SJ)_", "").toLowerCase();
			if (!f.equals(k.toLowerCase()) || BARE.contains(f)) set(s, u, f, q.get(k));
		});
	}

	static void set(Store s, JSONObject u, String f, String v) {
		u.put(f, v);
		if (Set.of("identity_a", "major_id", "police_id", "license_id").contains(f)) u.put(f + "_path", s.path(v));
		if (f.equals("picture")) u.put("picture_path", paths(s, v));
		if (f.equals("region")) {
			String name = "";
			for (JSONObject r = region(s, v); r != null; r = region(s, r.getString("pid"))) name = r.getString("name") + name;
			u.put("region_info", name);
		}
	}

	static JSONObject region(Store s, String id) {
		for (JSONObject r : items(s, "region")) if (id.equals(r.getString("id"))) return r;
		return null;
	}

	static JSONArray paths(Store s, String ids) {
		JSONArray a = new JSONArray();
		for (String id : ids.split(",")) if (!s.path(id.trim()).isEmpty()) a.add(s.path(id.trim()));
		return a;
	}

	/** A rejected registration that is edited goes back to review. */
	static Object update(Store s, Req q) {
		JSONObject u = me(s, q);
		fields(s, u, q);
		boolean again = "2".equals(u.getString("is_pass"));
		if (again) {
			u.put("is_pass", "0");
			u.put("refuse", "");
		}
		q.msg = again ? "资料已重新提交，请等待审核" : "修改成功";
		return null;
	}

	/** A citizen's volunteer application (type "0" professional with sign = the major's title, else police): a volunteer under review. */
	static Object apply(Store s, Req q) {
		JSONObject u = me(s, q);
		if (!List.of("5", "6").contains(u.getString("group"))) throw new Fail(1002, "该账号不能申请志愿者");
		if ("6".equals(u.getString("group")) && "1".equals(u.getString("is_pass"))) throw new Fail(1002, "你已经是志愿者！");
		if (q.get("name").isEmpty() || q.get("identity_code").isEmpty() || s.path(q.get("identity_cover")).isEmpty() || s.path(q.get("prove_cover")).isEmpty())
			throw new Fail(1002, "请填写完整的申请资料");
		boolean police = !q.get("type").isEmpty() && !q.get("type").equals("0");
		u.put("group", "6");
		u.put("type", police ? "1" : "0");
		u.put("is_pass", "0");
		u.put("refuse", "");
		set(s, u, "username", q.get("name"));
		set(s, u, "identity_b", q.get("identity_code"));
		set(s, u, "identity_a", q.get("identity_cover"));
		if (police) {
			u.remove("major");
			set(s, u, "police_id", q.get("prove_cover"));
		} else {
			String major = q.get("sign");
			JSONObject m = s.seed.getJSONObject("dict").getJSONObject("major");
			for (String k : m.keySet()) if (m.getString(k).equals(major)) major = k;
			set(s, u, "major", major);
			set(s, u, "major_id", q.get("prove_cover"));
		}
		q.msg = "申请已提交，请等待审核";
		return null;
	}

	static Object add(Store s, Req q) {
		JSONObject u = me(s, q);
		if (q.get("category_id").isEmpty()) throw new Fail(1002, "请选择案件类型");
		if (paths(s, q.get("cover_ids")).isEmpty()) throw new Fail(1002, "请上传案件图片");
		JSONObject c = new JSONObject(true);
		String id = s.newId();
		c.put("id", id);
		c.put("case_sn", "AJ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id);
		c.put("uid", u.getString("id"));
		for (String k : new String[]{"category_id", "comment", "address", "longitude", "latitude", "cover_ids", "file_ids"}) c.put(k, q.get(k));
		c.put("cover_path", paths(s, q.get("cover_ids")));
		if (!paths(s, q.get("file_ids")).isEmpty()) c.put("file_path", paths(s, q.get("file_ids")));
		for (String k : new String[]{"status", "type", "is_reply"}) c.put(k, "0");
		for (String k : new String[]{"group", "cid", "caseundel", "settle"}) c.put(k, "");
		c.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		s.list("cases").add(c);
		q.msg = "上报成功，请等待审核";
		return c;
	}

	/** belong "1" the cases the user reported, "2" those in its hand; filters category_id (a child or its parent), status, case_sn, address, start_time..end_time (y-M-d). */
	static Object my(Store s, Req q) {
		String uid = me(s, q).getString("id"), who = "1".equals(q.get("belong")) ? "uid" : "cid", cat = q.get("category_id");
		String from = q.get("start_time"), to = q.get("end_time");
		List<JSONObject> l = items(s, "cases").stream().filter(c -> uid.equals(c.getString(who)))
				.filter(c -> cat.isEmpty() || cat.equals("0") || cat.equals(c.getString("category_id")) || cat.equals(parentOf(s, c.getString("category_id"))))
				.filter(c -> q.get("status").isEmpty() || q.get("status").equals(c.getString("status")))
				.filter(c -> c.getString("case_sn").contains(q.get("case_sn")) && String.valueOf(c.get("address")).contains(q.get("address")))
				.filter(c -> from.isEmpty() || to.isEmpty() || !day(c).isBefore(date(from)) && !day(c).isAfter(date(to))).collect(Collectors.toList());
		String[] by = q.get("sort").isEmpty() ? new String[]{"id", "desc"} : q.get("sort").split("\\s+");
		Comparator<JSONObject> o = Comparator.comparingLong(c -> Long.parseLong(c.getString(by[0].equals("status") || by[0].equals("add_time") ? by[0] : "id")));
		l.sort(by.length > 1 && by[1].equalsIgnoreCase("desc") ? o.reversed() : o);
		return page(l, q, 10);
	}

	static String parentOf(Store s, String cat) {
		for (Object p : s.seed.getJSONArray("category"))
			for (Object k : children(p)) if (cat.equals(((JSONObject) k).getString("id"))) return ((JSONObject) p).getString("id");
		return "";
	}

	/** A category's sub-categories; one without any may come without "child". */
	static JSONArray children(Object category) {
		JSONArray l = ((JSONObject) category).getJSONArray("child");
		return l == null ? new JSONArray() : l;
	}

	static LocalDate day(JSONObject c) {
		return Instant.ofEpochSecond(Long.parseLong(c.getString("add_time"))).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static LocalDate date(String d) {
		return LocalDate.parse(d, DateTimeFormatter.ofPattern("y-M-d"));
	}

	/** A published case of the user's group (volunteer 6 or staff 8) moves into its hand. */
	static Object grab(Store s, Req q) {
		JSONObject u = me(s, q), c = find(s, "cases", q.get("case_id"));
		if (!List.of("6", "8").contains(u.getString("group"))) throw new Fail(1002, "只有志愿者和工作人员可以抢单");
		if (!"4".equals(c.getString("status")) || !c.getString("group").isEmpty() && !c.getString("group").equals(u.getString("group")))
			throw new Fail(1002, "该案件已被抢或不可抢");
		c.put("status", "5");
		c.put("cid", u.getString("id"));
		c.put("is_reply", "5");
		q.msg = "抢单成功";
		return null;
	}

	static JSONObject mine(Store s, Req q) {
		JSONObject c = find(s, "cases", q.get("case_id"));
		if (!"5".equals(c.getString("status")) || !me(s, q).getString("id").equals(c.getString("cid"))) throw new Fail(1002, "该案件不在您的处理中");
		return c;
	}

	/** The handler's result (Settle: comment, cover_path, file_path): the case is handled, waiting for the reporter's rating. */
	static Object settle(Store s, Req q) {
		JSONObject c = mine(s, q), r = new JSONObject(true);
		if (paths(s, q.get("cover_ids")).isEmpty()) throw new Fail(1002, "请上传处理图片");
		r.put("comment", q.get("comment"));
		r.put("cover_path", paths(s, q.get("cover_ids")));
		r.put("file_path", paths(s, q.get("file_ids")));
		c.put("settle", r);
		c.put("status", "7");
		c.put("is_reply", "1");
		c.put("settle_date", LocalDate.now().toString());
		q.msg = "处理成功";
		return null;
	}

	/** The handler returns the case with a reason: published again for others to grab. */
	static Object cancel(Store s, Req q) {
		JSONObject c = mine(s, q);
		if (q.get("comment").isEmpty()) throw new Fail(1002, "请填写退回原因");
		c.put("status", "4");
		c.put("cid", "");
		c.put("is_reply", "0");
		c.put("back_reason", q.get("comment"));
		q.msg = "退回成功";
		return null;
	}

	/** The reporter rates a handled case once: level 2 good, 1 fair, 0 poor. */
	static Object rate(Store s, Req q) {
		JSONObject u = me(s, q), c = find(s, "cases", q.get("case_id"));
		if (!u.getString("id").equals(c.getString("uid"))) throw new Fail(1002, "只能评价自己上报的案件");
		if (!"1".equals(c.getString("is_reply"))) throw new Fail(1002, "该案件暂不能评价");
		if (q.get("comment").isEmpty()) throw new Fail(1002, "请先说两句！");
		JSONObject r = new JSONObject(true);
		r.put("id", s.newId());
		r.put("case_id", c.getString("id"));
		r.put("case_sn", c.getString("case_sn"));
		r.put("uid", u.getString("id"));
		r.put("level", List.of("0", "1", "2").contains(q.get("level")) ? q.get("level") : "2");
		r.put("comment", q.get("comment"));
		r.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		s.list("caseComments").add(r);
		c.put("is_reply", "2");
		q.msg = "评价成功";
		return null;
	}

	/** Ratings (Pinglun, ZhiLiang) newest first with the rater's nickname and avatar, and count. */
	static Object comments(Store s, Req q, Predicate<JSONObject> which, int size) {
		me(s, q);
		List<JSONObject> l = items(s, "caseComments").stream().filter(which).map(c -> {
			JSONObject v = new JSONObject(true), u = s.userById(c.getString("uid"));
			v.putAll(c);
			v.put("nickname", u == null ? "" : u.getString("nickname"));
			v.put("cover_path", u == null ? "" : s.path(u.getString("cover_id")));
			return v;
		}).collect(Collectors.toList());
		Collections.reverse(l);
		JSONObject o = page(l, q, size);
		o.put("count", String.valueOf(l.size()));
		return o;
	}

	static Object click(Store s, Req q) {
		me(s, q);
		JSONObject a = find(s, "safty", q.get("article_id"));
		a.put("clicks", String.valueOf(num(a.getString("clicks")) + 1));
		return null;
	}
}
