package com.zalranex.hengqin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.server.BackEnd.Fail;
import com.zalranex.hengqin.server.BackEnd.Req;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.zalranex.hengqin.server.Api.me;
import static com.zalranex.hengqin.server.Api.num;
import static com.zalranex.hengqin.server.Api.on;
import static com.zalranex.hengqin.server.Api.page;

/** The paths of the points mall, goods, orders, ads, wallet and points. */
final class Shop {
	static void routes() {
		on(Shop::detail, "/Goods/detail");
		on((s, q) -> mine(s, q, "goods", g -> q.get("type").equals(g.getString("type")) && (q.get("suppliers_id").isEmpty() || onSale(g)),
				q.get("suppliers_id").isEmpty() ? 15 : 16), "/Goods/my");
		on(Shop::publish, "/Goods/publish");
		on(Shop::edit, "/Goods/edit");
		on(Shop::sale, "/Goods/sale");
		on((s, q) -> remove(s, q, "goods", "删除成功"), "/Goods/remove");
		on(Shop::order, "/Order/add");
		on((s, q) -> by(s, q, "uid"), "/User/order");
		on((s, q) -> by(s, q, "suppliers_id"), "/Suppliers/order");
		on(Shop::checkCode, "/Order/checkCode");
		on(Shop::close, "/Order/close");
		on(Shop::comment, "/Order/insertComment");
		on((s, q) -> Api.auth(s, q, page(newest(s, "comments", c -> q.get("goods_id").equals(c.getString("goods_id"))), q, 15)), "/User/listComment");
		on(Shop::prepay, "/member_order/createorder");
		on((s, q) -> {
			String id = who(s, q);
			return newest(s, "shopAd", a -> id.equals(a.getString("uid")));
		}, "/Ad/listAd");
		on(Shop::insertAd, "/Ad/insertAd");
		on(Shop::updateAd, "/Ad/updateAd");
		on((s, q) -> remove(s, q, "shopAd", "删除成功"), "/Ad/deleteAd");
		on(Shop::supplier, "/Suppliers/info");
		on(Shop::nearBy, "/Suppliers/nearBy");
		on(Shop::score, "/User/score");
		on((s, q) -> mine(s, q, "withdraws", w -> true, 10), "/User/withdrawList");
		on(Shop::withdraw, "/User/withdraw");
		on(Shop::checkMobile, "/User/checkMobile");
		on(Shop::transfer, "/Index/transferScore");
		on(Shop::sign, "/user/sign");
		on(Shop::signs, "/user/membersign");
		on((s, q) -> Api.auth(s, q, s.list("canteens")), "/canteen/getcanteen");
		on(Shop::bind, "/canteen/bind");
		on((s, q) -> find(s, "canteenBinds", "uid", me(s, q).getString("id")), "/canteen/getcanteenbind");
		on(Shop::unbind, "/canteen/unbind");
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static JSONObject find(Store s, String list, String k, String v) {
		for (JSONObject o : Api.items(s, list)) if (v.equals(o.getString(k))) return o;
		return null;
	}

	/** The item "id" of the list that the signed-in user owns (uid). */
	static JSONObject own(Store s, Req q, String list) {
		JSONObject o = find(s, list, "id", q.get("id"));
		if (o == null || !me(s, q).getString("id").equals(o.getString("uid"))) throw new Fail(1002, "记录不存在");
		return o;
	}

	static List<JSONObject> newest(Store s, String list, Predicate<JSONObject> f) {
		List<JSONObject> l = Api.items(s, list).stream().filter(f).collect(Collectors.toList());
		Collections.reverse(l);
		return l;
	}

	/** The signed-in user, or the merchant suppliers_id when given. */
	static String who(Store s, Req q) {
		String id = me(s, q).getString("id");
		return q.get("suppliers_id").isEmpty() ? id : q.get("suppliers_id");
	}

	/** The user's items (those of suppliers_id when given), newest first, a page. */
	static Object mine(Store s, Req q, String list, Predicate<JSONObject> f, int size) {
		String id = who(s, q);
		return page(newest(s, list, o -> id.equals(o.getString("uid")) && f.test(o)), q, size);
	}

	static Object remove(Store s, Req q, String list, String msg) {
		s.list(list).remove(own(s, q, list));
		q.msg = msg;
		return null;
	}

	/** Paths of upload ids "1,2,3". */
	static JSONArray paths(Store s, String ids) {
		JSONArray a = new JSONArray();
		for (String id : String.valueOf(ids).split(",")) if (!s.path(id.trim()).isEmpty()) a.add(s.path(id.trim()));
		return a;
	}

	/** Points up or down, with a line in the user's ledger (type 1 income, 2 expense). */
	static void points(Store s, JSONObject u, int d, String comment) {
		u.put("score", String.valueOf(num(u.getString("score")) + d));
		JSONObject l = new JSONObject(true);
		l.put("uid", u.get("id"));
		l.put("type", d > 0 ? "1" : "2");
		l.put("type_text", d > 0 ? "+收入" : "-支出");
		l.put("score", String.valueOf(Math.abs(d)));
		l.put("comment", comment);
		l.put("add_time", now());
		l.put("format_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		s.list("scoreLog").add(l);
	}

	static boolean onSale(JSONObject g) {
		return "1".equals(g.getString("is_pass")) && "1".equals(g.getString("is_sale"));
	}

	static Object detail(Store s, Req q) {
		me(s, q);
		JSONObject g = find(s, "goods", "id", q.get("id"));
		if (g == null) throw new Fail(1002, "商品不存在");
		return g;
	}

	static final String[] GOODS = {"type", "category_id", "goods_name", "goods_number", "score", "content", "cover_id", "album_ids"};

	/** Given fields set, paths of the photos worked out; approved and on sale at once (no reviewer here). */
	static JSONObject fill(Store s, Req q, JSONObject g) {
		for (String k : GOODS) if (!q.get(k).isEmpty()) g.put(k, q.get(k));
		g.put("cover_path", s.path(g.getString("cover_id")));
		g.put("cover_id_path", g.get("cover_path"));
		g.put("album_path", paths(s, g.getString("album_ids")));
		g.put("is_pass", "1");
		g.put("refuse", "");
		return g;
	}

	static Object publish(Store s, Req q) {
		JSONObject u = me(s, q), g = new JSONObject(true);
		if (q.get("goods_name").isEmpty() || num(q.get("score")) <= 0 || num(q.get("goods_number")) <= 0 || q.get("cover_id").isEmpty())
			throw new Fail(1002, "请填写完整的商品信息");
		g.put("id", s.newId());
		g.put("uid", u.get("id"));
		g.put("is_sale", "1");
		g.put("add_time", now());
		s.list("goods").add(fill(s, q, g));
		q.msg = "发布成功";
		return null;
	}

	static Object edit(Store s, Req q) {
		fill(s, q, own(s, q, "goods"));
		q.msg = "修改成功";
		return null;
	}

	static Object sale(Store s, Req q) {
		own(s, q, "goods").put("is_sale", q.get("sale").equals("1") ? "1" : "0");
		q.msg = q.get("sale").equals("1") ? "上架成功" : "下架成功";
		return null;
	}

	/** Redeems goods_id with the points of the user and the SMS code sent to the user's phone: an order with a pickup code. */
	static Object order(Store s, Req q) {
		JSONObject u = me(s, q), g = find(s, "goods", "id", q.get("goods_id"));
		if (g == null || !onSale(g)) throw new Fail(1002, "商品不存在或已下架");
		int need = num(g.getString("score")) - num(u.getString("score"));
		if (need > 0) {
			JSONObject b = new JSONObject();
			b.put("score", String.valueOf(need));
			throw new Fail(1011, "积分不足", b);
		}
		if (num(g.getString("goods_number")) <= 0) throw new Fail(1002, "商品已兑完");
		if (!s.useSms(u.getString("mobile"), q.get("code"))) throw new Fail(1002, "验证码错误");
		g.put("goods_number", String.valueOf(num(g.getString("goods_number")) - 1));
		points(s, u, -num(g.getString("score")), "兑换：" + g.getString("goods_name"));
		JSONObject o = new JSONObject(true);
		o.put("order_id", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId());
		o.put("uid", u.get("id"));
		o.put("mobile", u.get("mobile"));
		o.put("suppliers_id", g.get("uid"));
		o.put("goods_id", g.get("id"));
		for (String k : new String[]{"goods_name", "cover_path", "score", "type"}) o.put(k, g.get(k));
		String code;
		do code = String.format("%08d", Store.RANDOM.nextInt(100000000)); while (find(s, "orders", "code", code) != null);
		o.put("code", code);
		o.put("status", "0");
		o.put("add_time", now());
		o.put("end_time", "");
		s.list("orders").add(o);
		q.msg = "兑换成功，取货码：" + code;
		return null;
	}

	/** Orders of the user (as buyer: uid, as merchant: suppliers_id), type 0 waiting, 1 done. */
	static Object by(Store s, Req q, String k) {
		String id = me(s, q).getString("id");
		return page(newest(s, "orders", o -> id.equals(o.getString(k)) && "0".equals(q.get("type")) == "0".equals(o.getString("status"))), q, 15);
	}

	static JSONObject waiting(Store s, Req q, String k) {
		JSONObject o = find(s, "orders", k, q.get(k));
		if (q.get(k).isEmpty() || o == null || !"0".equals(o.getString("status")) || !me(s, q).getString("id").equals(o.getString("suppliers_id")))
			throw new Fail(1002, k.equals("code") ? "取货码无效" : "订单不存在或已处理");
		return o;
	}

	static Object checkCode(Store s, Req q) {
		return waiting(s, q, "code");
	}

	/** The merchant hands the goods over: done, and the points go to the merchant. */
	static Object close(Store s, Req q) {
		JSONObject o = waiting(s, q, "order_id");
		o.put("status", "2");
		o.put("end_time", now());
		points(s, me(s, q), num(o.getString("score")), "兑换订单完成：" + o.getString("goods_name"));
		q.msg = "订单确认成功";
		return null;
	}

	static Object comment(Store s, Req q) {
		JSONObject u = me(s, q), o = find(s, "orders", "order_id", q.get("order_id"));
		if (o == null || !u.getString("id").equals(o.getString("uid")) || !"2".equals(o.getString("status"))) throw new Fail(1002, "该订单不能评价");
		if (q.get("comment").isEmpty() || num(q.get("level")) < 1 || num(q.get("level")) > 3) throw new Fail(1002, "请先说两句！");
		JSONObject c = new JSONObject(true);
		c.put("id", s.newId());
		c.put("order_id", o.get("order_id"));
		c.put("goods_id", o.get("goods_id"));
		c.put("uid", u.get("id"));
		c.put("nickname", u.get("nickname"));
		c.put("cover_path", s.path(u.getString("cover_id")));
		c.put("level", q.get("level"));
		c.put("comment", q.get("comment"));
		c.put("add_time", now());
		s.list("comments").add(c);
		o.put("status", "3");
		q.msg = "评价成功";
		return null;
	}

	/** A WeChat prepay for a top-up (or a donation): kept unpaid; the app hands it to WeChat. */
	static Object prepay(Store s, Req q) {
		JSONObject u = me(s, q);
		if (num(q.get("total_fee")) <= 0) throw new Fail(1002, "金额错误");
		JSONObject o = new JSONObject(true), z = new JSONObject(true);
		o.put("id", s.newId());
		o.put("uid", u.get("id"));
		for (String k : new String[]{"pay", "type", "trade_type", "total_fee", "activity_id"}) o.put(k, q.get(k));
		o.put("status", "0");
		o.put("add_time", now());
		s.list("payOrders").add(o);
		z.put("mch_id", "1000000001");
		z.put("prepay_id", "wx" + String.format("%016x", Store.RANDOM.nextLong()));
		z.put("nonce_str", String.format("%016x", Store.RANDOM.nextLong()));
		z.put("timestamp", now());
		// As with the donation prepay, the prepay_id and sign come from Store.RANDOM, with no call
		// to WeChat Pay. The sign is not the signature over the returned fields that WeChat Pay
		// checks when the app starts the payment.
		z.put("sign", String.format("%016X%016X", Store.RANDOM.nextLong(), Store.RANDOM.nextLong()));
		o.put("prepay_id", z.get("prepay_id"));
		return z;
	}

	static JSONObject ad(Store s, Req q, JSONObject a) {
		if (!q.get("title").isEmpty()) a.put("title", q.get("title"));
		if (!q.get("cover_id").isEmpty()) a.put("cover_id", q.get("cover_id"));
		a.put("path", s.path(a.getString("cover_id")));
		a.put("picture", a.get("path"));
		return a;
	}

	static Object insertAd(Store s, Req q) {
		JSONObject a = new JSONObject(true);
		if (q.get("title").isEmpty() && q.get("cover_id").isEmpty()) throw new Fail(1002, "请先编辑内容！");
		a.put("id", s.newId());
		a.put("uid", me(s, q).get("id"));
		a.put("title", "");
		s.list("shopAd").add(ad(s, q, a));
		q.msg = "添加成功";
		return null;
	}

	static Object updateAd(Store s, Req q) {
		ad(s, q, own(s, q, "shopAd"));
		q.msg = "修改成功";
		return null;
	}

	/** SjInfo: the merchant with its address and shop photos. */
	static JSONObject sj(Store s, JSONObject u) {
		JSONObject v = Api.view(s, u);
		v.put("uid", u.get("id"));
		v.putIfAbsent("region_info", "");
		v.putIfAbsent("address", "");
		v.putIfAbsent("picture_path", new JSONArray());
		return v;
	}

	static Object supplier(Store s, Req q) {
		me(s, q);
		JSONObject u = s.userById(q.get("suppliers_id"));
		if (u == null || !"7".equals(u.getString("group"))) throw new Fail(1002, "商家不存在");
		return sj(s, u);
	}

	/** Approved merchants within 5 km of longitude/latitude, nearest first. */
	static Object nearBy(Store s, Req q) {
		me(s, q);
		double lat = Api.num1(q.get("latitude")), lon = Api.num1(q.get("longitude"));
		List<JSONObject> l = Api.members(s).stream().filter(u -> "7".equals(u.getString("group")) && "1".equals(u.getString("is_pass"))
				&& u.containsKey("latitude") && km(u, lat, lon) <= 5).sorted(Comparator.comparingDouble(u -> km(u, lat, lon)))
				.map(u -> sj(s, u)).collect(Collectors.toList());
		return page(l, q, 10);
	}

	static double km(JSONObject u, double lat, double lon) {
		return Api.km(lat, lon, Api.num1(u.getString("latitude")), Api.num1(u.getString("longitude")));
	}

	/** {"score":the user's points,"list":[the ledger of type 1 income / 2 expense]}, 10 a page. */
	static Object score(Store s, Req q) {
		JSONObject u = me(s, q), o = page(newest(s, "scoreLog", l -> u.get("id").equals(l.get("uid")) && q.get("type").equals(l.getString("type"))), q, 10);
		o.put("score", u.getString("score"));
		return o;
	}

	static Object withdraw(Store s, Req q) {
		JSONObject u = me(s, q);
		int n = num(q.get("score"));
		if (!q.get("pay").matches("wx_pay|ali_pay|qq_pay|bank_pay") || u.getString(q.get("pay")) == null || u.getString(q.get("pay")).isEmpty())
			throw new Fail(1002, "请先绑定提现账号");
		if (n <= 0) throw new Fail(1002, "请先输入金额！");
		if (n > num(u.getString("score"))) throw new Fail(1002, "输入金额大于可提现金额！");
		points(s, u, -n, "提现");
		JSONObject w = new JSONObject(true);
		w.put("id", s.newId());
		w.put("uid", u.get("id"));
		w.put("score", String.valueOf(n));
		w.put("pay", q.get("pay"));
		w.put("account", u.get(q.get("pay")));
		w.put("is_pass", "0");
		w.put("refuse", "");
		w.put("add_time", now());
		s.list("withdraws").add(w);
		q.msg = "提现申请已提交，请等待审核";
		return null;
	}

	/** Ousers: the member to give points to, with the giver's own points. */
	static Object checkMobile(Store s, Req q) {
		JSONObject u = me(s, q), to = s.user(q.get("mobile"));
		if (to == null || to.getBooleanValue("guest")) throw new Fail(1002, "该手机号未注册");
		if (to == u) throw new Fail(1002, "不能转赠给自己");
		JSONObject o = new JSONObject(true);
		o.put("to_uid", to.get("id"));
		o.put("nickname", to.get("nickname"));
		o.put("mobile", to.get("mobile"));
		o.put("cover_id_path", s.path(to.getString("cover_id")));
		o.put("my_score", u.getString("score"));
		return o;
	}

	/** Points to to_uid, confirmed by the SMS code sent to the giver; each side gets a voucher message. */
	static Object transfer(Store s, Req q) {
		JSONObject u = me(s, q), to = s.userById(q.get("to_uid"));
		int n = num(q.get("score"));
		if (to == null || to == u) throw new Fail(1002, "接收人不存在");
		if (n <= 0 || !q.get("score").matches("\\d+")) throw new Fail(1002, "请先输入赠送的积分");
		if (n > num(u.getString("score"))) throw new Fail(1002, "输入赠送的积分大于拥有的总积分");
		if (!s.useSms(u.getString("mobile"), q.get("code"))) throw new Fail(1002, "验证码错误");
		points(s, u, -n, "转赠给" + to.getString("nickname"));
		points(s, to, n, "来自" + u.getString("nickname") + "的转赠");
		String id = s.newId();
		voucher(s, u, id, n, "积分转赠成功");
		voucher(s, to, id, n, "收到积分转赠");
		q.msg = "转赠成功";
		return null;
	}

	static void voucher(Store s, JSONObject u, String id, int n, String state) {
		JSONObject z = new JSONObject(true), m = new JSONObject(true);
		z.put("total_fee", String.valueOf(n * 100));
		z.put("trade_state_desc", state);
		z.put("type", "5");
		z.put("time_end", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		z.put("transaction_id", "ZZ" + id);
		m.put("id", s.newId());
		m.put("uid", u.get("id"));
		m.put("title", "支付凭证");
		m.put("content", state + "：" + n + "积分");
		m.put("order_info", JSON.toJSONString(z));
		m.put("add_time", now());
		s.list("messages").add(m);
	}

	/** A check-in where the user stands, with an optional photo and note. */
	static Object sign(Store s, Req q) {
		JSONObject u = me(s, q), g = new JSONObject(true);
		if (q.get("areaname").isEmpty()) throw new Fail(1002, "请先定位");
		g.put("sigin_id", s.newId());
		g.put("uid", u.get("id"));
		for (String k : new String[]{"content", "areaname", "cover_ids", "longitude", "latitude"}) g.put(k, q.get(k));
		JSONArray p = paths(s, q.get("cover_ids"));
		g.put("cover_path", p.isEmpty() ? "" : p.get(0));
		g.put("add_time", now());
		s.list("signs").add(g);
		q.msg = "签到成功";
		return null;
	}

	/** The user's check-ins, of the day add_time ("2024-5-3") when given, "limit" a page, as {"data":[..]}. */
	static Object signs(Store s, Req q) {
		String id = me(s, q).getString("id"), day = q.get("add_time");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
		JSONObject o = new JSONObject();
		o.put("data", page(newest(s, "signs", g -> id.equals(g.getString("uid"))
				&& (day.isEmpty() || day.equals(f.format(new Date(Long.parseLong(g.getString("add_time")) * 1000))))), q, Math.max(1, num(q.get("limit")))).get("list"));
		return o;
	}

	static Object bind(Store s, Req q) {
		JSONObject u = me(s, q), c = find(s, "canteens", "id", q.get("canteen_id")), b = new JSONObject(true);
		if (q.get("username").isEmpty() || q.get("mobile").isEmpty() || c == null) throw new Fail(1002, "请填写姓名、手机号并选择食堂");
		if (find(s, "canteenBinds", "uid", u.getString("id")) != null) throw new Fail(1002, "已绑定食堂，请先解除绑定");
		b.put("id", s.newId());
		b.put("uid", u.get("id"));
		b.put("canteen_id", c.get("id"));
		b.put("name", c.get("name"));
		b.put("username", q.get("username"));
		b.put("mobile", q.get("mobile"));
		s.list("canteenBinds").add(b);
		q.msg = "绑定成功";
		return null;
	}

	static Object unbind(Store s, Req q) {
		JSONObject b = find(s, "canteenBinds", "uid", me(s, q).getString("id"));
		if (b == null || !b.getString("canteen_id").equals(q.get("canteen_id"))) throw new Fail(1002, "未绑定该食堂");
		s.list("canteenBinds").remove(b);
		q.msg = "解除绑定成功";
		return null;
	}
}
