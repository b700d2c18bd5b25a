package com.zalranex.hengqin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.server.BackEnd.Fail;
import com.zalranex.hengqin.server.BackEnd.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static com.zalranex.hengqin.server.Api.*;

/** The paths of the information services: messages, help, feedback, laws, policies, broadcast, charity, events, schools, parking. */
final class Info {
	static void routes() {
		on(Info::read, "/Message/read");
		on((s, q) -> s.list("help"), "/Article/help");
		on((s, q) -> find(s, "help", "id", q.get("id"), "文章不存在"), "/Article/detail");
		on(Info::feedback, "/User/feedback");
		on((s, q) -> nest("data", lim(mine(s, q, "feedback"), q)), "/user/feedhistory");
		for (String p : new String[]{"law", "mlaw", "userlaw"}) on((s, q) -> s.seed.getJSONObject("lawPages").get(p), "/Article/" + p);
		on((s, q) -> s.list("lawTypes"), "/lawreg/articletype");
		on((s, q) -> nest("list", lim(like(filter(s, "laws", "type_id", q.get("type_id")), "title", q.get("title")), q)), "/lawreg/lawarticle");
		on(Info::law, "/lawreg/lawarticledetail");
		on((s, q) -> collect(s, q, true), "/lawreg/lawarticlecollect");
		on((s, q) -> collect(s, q, false), "/lawreg/cancelcollect");
		on(Info::collects, "/lawreg/getusercollect");
		on((s, q) -> s.list("lawConsultTypes"), "/user/lawtype");
		on((s, q) -> nest("data", lim(filter(s, "safty", "type_id", q.get("type_id")), q)), "/safty/saftyarticle");
		on((s, q) -> nest("data", lim(items(s, "policies"), q)), "/article/favoured");
		on((s, q) -> find(s, "policies", "id", q.get("id"), "政策不存在"), "/article/favoureddetail");
		on((s, q) -> nest("data", s.list("broadcastTypes")), "/article/boradcate");
		on((s, q) -> nest("data", lim(filter(s, "broadcasts", "cate_id", q.get("cate_id")), q)), "/article/cityborad");
		on((s, q) -> find(s, "broadcasts", "id", q.get("id"), "播报不存在"), "/article/boraddetail");
		on((s, q) -> nest("data", lim(like(items(s, "charity"), "title", q.get("title")).stream().map(a -> gy(s, a)).collect(Collectors.toList()), q)), "/common_activity/commonactivity");
		on(Info::charity, "/common_activity/detail");
		on(Info::leave, "/common_activity/addmessage");
		on((s, q) -> lim(newest(filter(s, "charityMessages", "activity_id", q.get("activity_id"))).stream().map(m -> by(s, m)).collect(Collectors.toList()), q), "/common_activity/messagelist");
		H shop = ROUTES.get("/member_order/createorder");
		on((s, q) -> "1".equals(q.get("type")) || shop == null ? donate(s, q) : shop.run(s, q), "/member_order/createorder");
		on(Info::donations, "/user/presentrecord");
		on((s, q) -> page(newest(items(s, "events")).stream().map(Info::event).collect(Collectors.toList()), q, 15), "/Activity/lists");
		on((s, q) -> event(find(s, "events", "id", q.get("id"), "活动不存在")), "/Activity/detail");
		on(Info::join, "/Activity/join");
		on((s, q) -> s.list("schoolTypes"), "/school/schooltype");
		on((s, q) -> s.list("schoolPositions"), "/school/getposition");
		on((s, q) -> nest("data", lim(like(filter(filter(s, "schools", "type_id", q.get("type_id")), "position_id", q.get("position_id")), "school_name", q.get("school_name")), q)), "/school/school");
		on((s, q) -> find(s, "schools", "id", q.get("school_id"), "学校不存在"), "/school/schooldetail");
		on(Info::click, "/school/clicks");
		for (String n : new String[]{"bmfwAd", "ldbzAd", "parkAd", "publicwelfareAd"}) on((s, q) -> s.list(n), "/Index/" + n);
		on((s, q) -> s.seed.get("webUrl"), "/Index/weburl");
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static JSONObject item(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject copy(JSONObject o) {
		JSONObject v = new JSONObject(true);
		v.putAll(o);
		return v;
	}

	/** The item whose key is id; 1002 with msg when none. */
	static JSONObject find(Store s, String list, String key, String id, String msg) {
		for (JSONObject o : items(s, list)) if (id.equals(o.getString(key))) return o;
		throw new Fail(1002, msg);
	}

	/** Items whose key is value ("" or "0": all). */
	static List<JSONObject> filter(Store s, String list, String key, String value) {
		return filter(items(s, list), key, value);
	}

	static List<JSONObject> filter(List<JSONObject> l, String key, String value) {
		return l.stream().filter(o -> value.isEmpty() || value.equals("0") || value.equals(o.getString(key))).collect(Collectors.toList());
	}

	static List<JSONObject> like(List<JSONObject> l, String key, String word) {
		return l.stream().filter(o -> String.valueOf(o.get(key)).contains(word)).collect(Collectors.toList());
	}

	static List<JSONObject> newest(List<JSONObject> l) {
		Collections.reverse(l);
		return l;
	}

	/** The signed-in user's items of a list, newest first. */
	static List<JSONObject> mine(Store s, Req q, String list) {
		return newest(filter(s, list, "uid", me(s, q).getString("id")));
	}

	/** One page ("page", "limit" a page, 10 by default). */
	@SuppressWarnings("unchecked")
	static List<JSONObject> lim(List<JSONObject> l, Req q) {
		int n = num(q.get("limit"));
		return (List<JSONObject>) page(l, q, n > 0 ? n : 10).get("list");
	}

	/** data that the screen parses again as a RetBase, its items under key. */
	static JSONObject nest(String key, Object data) {
		JSONObject o = item("code", 1000, "msg", "成功");
		o.put(key, data);
		return o;
	}

	/** An item with the nickname and avatar of its uid. */
	static JSONObject by(Store s, JSONObject o) {
		JSONObject v = copy(o), u = s.userById(o.getString("uid"));
		v.put("nickname", u == null ? "" : u.getString("nickname"));
		v.put("cover_path", u == null ? "" : s.path(u.getString("cover_id")));
		return v;
	}

	/** A message (News) as uid sees it: is_read "1" once read. */
	static JSONObject seen(JSONObject m, String uid) {
		JSONObject v = copy(m);
		v.remove("readers");
		v.put("is_read", m.containsKey("readers") && m.getJSONArray("readers").contains(uid) ? "1" : "0");
		return v;
	}

	static Object read(Store s, Req q) {
		String uid = me(s, q).getString("id");
		JSONObject m = find(s, "messages", "id", q.get("id"), "消息不存在");
		if (!uid.equals(m.getString("uid")) && !"0".equals(m.getString("uid"))) throw new Fail(1002, "消息不存在");
		if (!m.containsKey("readers")) m.put("readers", new JSONArray());
		if (!m.getJSONArray("readers").contains(uid)) m.getJSONArray("readers").add(uid);
		return seen(m, uid);
	}

	static Object feedback(Store s, Req q) {
		String uid = me(s, q).getString("id");
		if (q.get("content").isEmpty()) throw new Fail(1002, "请输入内容");
		s.list("feedback").add(item("id", s.newId(), "uid", uid, "content", q.get("content"), "reply", "", "add_time", now()));
		q.msg = "提交成功，感谢您的建议";
		return null;
	}

	/** FVinfo: is_collect "1" when uid has it among its favourites. */
	static Object law(Store s, Req q) {
		JSONObject v = copy(find(s, "laws", "id", q.get("article_id"), "法规不存在"));
		v.put("is_collect", collected(s, q.get("uid"), v.getString("id")) == null ? "0" : "1");
		return v;
	}

	static JSONObject collected(Store s, String uid, String id) {
		for (JSONObject c : items(s, "lawCollect")) if (uid.equals(c.getString("uid")) && id.equals(c.getString("article_id"))) return c;
		return null;
	}

	static Object collect(Store s, Req q, boolean on) {
		String uid = me(s, q).getString("id"), id = find(s, "laws", "id", q.get("article_id"), "法规不存在").getString("id");
		JSONObject c = collected(s, uid, id);
		if (on == (c != null)) throw new Fail(1002, on ? "已收藏" : "尚未收藏");
		if (on) s.list("lawCollect").add(item("uid", uid, "article_id", id));
		else s.list("lawCollect").remove(c);
		q.msg = on ? "收藏成功" : "取消收藏成功";
		return null;
	}

	/** The user's favourite laws (FaLvList), last favourited first. */
	static Object collects(Store s, Req q) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : mine(s, q, "lawCollect")) l.add(find(s, "laws", "id", c.getString("article_id"), ""));
		return lim(l, q);
	}

	static List<JSONObject> paid(Store s, String activityId) {
		return newest(filter(filter(s, "donations", "activity_id", activityId), "status", "1"));
	}

	/** GYlist: amount and present_count from the paid donations, cover_path the first cover. */
	static JSONObject gy(Store s, JSONObject a) {
		JSONObject v = copy(a);
		List<JSONObject> d = paid(s, a.getString("activity_id"));
		v.put("amount", d.stream().map(x -> new BigDecimal(x.getString("amount"))).reduce(BigDecimal.ZERO, BigDecimal::add).stripTrailingZeros().toPlainString());
		v.put("present_count", String.valueOf(d.stream().map(x -> x.getString("uid")).distinct().count()));
		v.put("cover_path", a.getJSONArray("cover").isEmpty() ? "" : a.getJSONArray("cover").get(0));
		return v;
	}

	/** GYinfo with present_member: the donors (JuanZeng), newest first. */
	static Object charity(Store s, Req q) {
		JSONObject v = gy(s, find(s, "charity", "activity_id", q.get("activity_id"), "公益项目不存在"));
		v.put("present_member", paid(s, v.getString("activity_id")).stream().map(d -> by(s, d)).collect(Collectors.toList()));
		return v;
	}

	static Object leave(Store s, Req q) {
		String uid = me(s, q).getString("id"), id = find(s, "charity", "activity_id", q.get("activity_id"), "公益项目不存在").getString("activity_id");
		if (q.get("content").isEmpty()) throw new Fail(1002, "请输入留言内容");
		s.list("charityMessages").add(item("id", s.newId(), "uid", uid, "activity_id", id, "content", q.get("content"), "add_time", now()));
		q.msg = "留言成功";
		return null;
	}

	/** A donation (type 1) in yuan, kept unpaid (status "0") until the pay result: the WeChat prepay (ZhiFujuan). */
	static Object donate(Store s, Req q) {
		String uid = me(s, q).getString("id"), id = find(s, "charity", "activity_id", q.get("activity_id"), "公益项目不存在").getString("activity_id");
		BigDecimal fee;
		try {
			fee = new BigDecimal(q.get("total_fee"));
		} catch (NumberFormatException e) {
			fee = BigDecimal.ZERO;
		}
		if (fee.signum() <= 0) throw new Fail(1002, "请输入正确的捐赠金额");
		String prepay = "wx" + hex() + hex();
		s.list("donations").add(item("id", s.newId(), "uid", uid, "activity_id", id, "amount", fee.toPlainString(), "prepay_id", prepay, "status", "0", "add_time", now()));
		q.msg = "下单成功";
		// The prepay_id, nonce_str and sign are random hex made here without any call to WeChat
		// Pay. The sign is not computed over the other fields with a merchant key, as WeChat Pay's
		// client payment request requires, so this answer only has the shape of a WeChat prepay.
		return item("mch_id", "1900000109", "prepay_id", prepay, "nonce_str", hex(), "timestamp", now(), "sign", hex().toUpperCase());
	}

	static String hex() {
		return String.format("%016x", Store.RANDOM.nextLong());
	}

	/** JuanZenglishi: the user's donations with the project's title, newest first. */
	static Object donations(Store s, Req q) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject d : mine(s, q, "donations")) {
			JSONObject v = copy(d);
			v.put("title", find(s, "charity", "activity_id", d.getString("activity_id"), "").get("title"));
			l.add(v);
		}
		return l;
	}

	/** HuoDong / HuoDongInfo: real_nums signed up, is_over "1" once ended, service_time the back end's time (seconds). */
	static JSONObject event(JSONObject e) {
		JSONObject v = copy(e);
		v.remove("members");
		v.put("real_nums", String.valueOf(e.getJSONArray("members").size()));
		v.put("is_over", num(now()) > num(e.getString("end_time")) ? "1" : "0");
		v.put("service_time", now());
		return v;
	}

	static Object join(Store s, Req q) {
		String uid = me(s, q).getString("id");
		JSONObject e = find(s, "events", "id", q.get("id"), "活动不存在");
		JSONArray m = e.getJSONArray("members");
		if (num(now()) > num(e.getString("dead_time"))) throw new Fail(1002, "活动报名已结束！");
		if (m.contains(uid)) throw new Fail(1002, "您已报名该活动");
		if (m.size() >= num(e.getString("join_nums"))) throw new Fail(1002, "报名人数已满");
		m.add(uid);
		q.msg = "报名成功";
		return null;
	}

	static Object click(Store s, Req q) {
		JSONObject c = find(s, "schools", "id", q.get("school_id"), "学校不存在");
		c.put("clicks", String.valueOf(num(c.getString("clicks")) + 1));
		return null;
	}
}
