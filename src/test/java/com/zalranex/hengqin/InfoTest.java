/*
 * Robolectric tests for the information-service screens (messages, help, feedback, laws, policies,
 * broadcasts, charity, events, schools and the hub pages) run against the in-process back end held
 * in `back`. Most tests seed records into `back.store`, log in through `login` and `next` or open
 * a screen directly, then drive views with `click`, `type` and the helpers below. They check list
 * rows, toasts, web view contents, started screens and the store records the app wrote back. The
 * helpers read list rows through the data adapter, so header and footer views never count as rows.
 * Positions are shifted only where the ListView itself needs flat positions.
 */
package com.zalranex.hengqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.activity.*;
import com.zalranex.hengqin.adapter.ListAdapternews;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Information services: messages, help, feedback, laws, policies, broadcast, charity, events, schools, hubs. */
public class InfoTest extends JobTest {

	/**
	 * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
	 * Unwrapping it leaves only the data rows, so counts and positions exclude the header and the
	 * "more" footer. An unwrapped adapter is returned as it is.
	 */
	private static ListAdapter rowsOf(View list) {
		ListAdapter l = ((ListView) list).getAdapter();
		return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
	}

	/** The text of view id in each row of a list. */
	private static List<String> rows(View list, int id) {
		ListAdapter l = rowsOf(list);
		List<String> r = new ArrayList<>();
		// Each row is inflated fresh, with a null convertView and the list as parent. The view
		// with that id must be a TextView in every row, otherwise the cast throws. If the id is
		// missing from a row, the chained call throws instead.
		for (int i = 0; i < l.getCount(); i++) r.add(((TextView) l.getView(i, null, (ListView) list).findViewById(id)).getText().toString());
		return r;
	}

	/**
	 * performItemClick expects a flat position that counts header views, while pos is a data
	 * index. With one header, pos 0 becomes position 1. The id argument is pos itself.
	 */
	private static void tap(View list, int pos) {
		ListView l = (ListView) list;
		l.performItemClick(null, pos + l.getHeaderViewsCount(), pos);
		settle();
	}

	/** Taps the list's "more" footer. */
	private static void more(View list) {
		// This reads the outer adapter, not rowsOf. Its last position is the appended footer view,
		// and clicking its content view asks the list for the next page.
		ListAdapter l = ((ListView) list).getAdapter();
		l.getView(l.getCount() - 1, null, (ListView) list).findViewById(R.id.xlistview_footer_content).performClick();
		settle();
	}

	private static String page(Activity a, int web) {
		// Reads the HTML most recently passed to loadDataWithBaseURL on that web view, as the
		// Robolectric shadow recorded it.
		return shadowOf((WebView) a.findViewById(web)).getLastLoadDataWithBaseURL().data;
	}

	private static View row(View list, int pos) {
		return rowsOf(list).getView(pos, null, (ListView) list);
	}

	private static WebView web(Activity a) {
		// Screens use either web_con or web for their web view. web_con wins when both exist.
		View v = a.findViewById(R.id.web_con);
		return (WebView) (v != null ? v : a.findViewById(R.id.web));
	}

	/** Clicks each tile of a hub (id, screen or the toast it shows, start of the page its web view loads or null), checks what it opens. */
	private static void tiles(Activity hub, Object... t) {
		// Arguments come in triples: tile id, then either the screen class expected or the toast
		// text expected, then a URL prefix or null. The array length must be a multiple of three.
		for (int i = 0; i < t.length; i += 3) {
			click(hub, (Integer) t[i]);
			// A String in the second slot means the tile only shows a toast and opens nothing. The
			// third slot is then ignored.
			if (t[i + 1] instanceof String m) {
				assertEquals(m, toast());
				continue;
			}
			Activity n = next(hub, (Class<? extends Activity>) t[i + 1]);
			// The prefix is matched against the URL last loaded by the opened screen's web view,
			// found through web().
			if (t[i + 2] != null) assertTrue(shadowOf(web(n)).getLastLoadedUrl().startsWith((String) t[i + 2]));
		}
	}

	private static Intent extras(String... kv) {
		Intent i = new Intent();
		// Alternating key and value strings. An odd count throws on the missing value.
		for (int n = 0; n < kv.length; n += 2) i.putExtra(kv[n], kv[n + 1]);
		return i;
	}

	private void citizen() {
		// Logs in with the citizen account and waits for the home screen, which the tests that
		// call this don't otherwise use.
		next(login("13800000005"), HomeActivityTwo.class);
	}

	@Test
	public void messagesArePagedAndReadingOneMarksItRead() {
		// Fifteen messages for uid "1", all with the same add_time, titled 通知0 to 通知14.
		for (int n = 0; n < 15; n++) back.store.list("messages").add(new JSONObject().fluentPut("id", "m" + n).fluentPut("uid", "1").fluentPut("title", "通知" + n).fluentPut("add_time", "1767225600").fluentPut("content", "<p>内容" + n + "</p>"));
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		click(home, R.id.ll_b3);
		ViewGroup pager = home.findViewById(R.id.myviewpager);
		View msgs = null;
		// The home pager holds several lists. The messages list is the one whose data adapter is a
		// ListAdapternews, and msgs stays null if none matches.
		for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).findViewById(R.id.xlv_list) instanceof ListView v && rowsOf(v) instanceof ListAdapternews) msgs = v;
		assertEquals(15, rows(msgs, R.id.tv_title).size());
		XIaoXIActivity x = open(XIaoXIActivity.class);
		View l = x.findViewById(R.id.xlv_list);
		// The first row is the last seeded message, so the screen shows the seeded records newest
		// first.
		assertEquals("通知14", rows(l, R.id.tv_title).get(0));
		more(l);
		// After one "more" the list holds 17 rows: the 15 seeded messages plus records already
		// present in the store.
		assertEquals(17, rows(l, R.id.tv_title).size());
		// Row 0 is 通知14, so the opened article must show its content 内容14.
		tap(l, 0);
		WenZhangActivity1 w = next(x, WenZhangActivity1.class);
		assertTrue(page(w, R.id.web_con).contains("内容14"));
		// Reading is checked in the store itself. The record at index 17 must list the reader "1",
		// the uid given to every seeded message.
		assertEquals("1", ((JSONObject) back.store.list("messages").get(17)).getJSONArray("readers").get(0));
	}

	@Test
	public void helpArticlesOpen() {
		citizen();
		BangZuActivity b = open(BangZuActivity.class);
		// The first help article in the default data, tapped below to open its page.
		assertEquals("如何上报案件", rows(b.findViewById(R.id.lv_list), R.id.tv_title).get(0));
		tap(b.findViewById(R.id.lv_list), 0);
		assertTrue(page(next(b, WenZhangActivity.class), R.id.web_con).contains("选择分类"));
	}

	@Test
	public void feedbackIsSentAndShownInTheHistory() {
		citizen();
		FanKuiActivity f = open(FanKuiActivity.class);
		// Submitting with empty content is rejected with a toast before anything is sent.
		click(f, R.id.bt_login);
		assertEquals("请输入内容！", toast());
		type(f, R.id.et_con, "公园缺少垃圾桶");
		click(f, R.id.bt_login);
		// A successful submission closes the feedback screen.
		assertTrue(f.isFinishing());
		JianYiActivity j = open(JianYiActivity.class);
		type(j, R.id.et_con, "希望延长图书馆开放时间");
		click(j, R.id.bt_login);
		assertEquals("提交成功，感谢您的建议", toast());
		click(j, R.id.right_button);
		JianYiLiShiActivity h = next(j, JianYiLiShiActivity.class);
		// The history lists the two new entries newest first, followed by the entry already in the
		// default data, so feedback and suggestions share one history.
		assertEquals(List.of("希望延长图书馆开放时间", "公园缺少垃圾桶", "希望增加夜间路灯报修分类"), rows(h.findViewById(R.id.xlv_list), R.id.tv_con));
	}

	@Test
	public void theLawHubsOpenTheirServicesAndTheRightsTexts() {
		citizen();
		// Each hub is checked in turn: reporting, two web services and the legal-services hub,
		// which is then opened and checked itself.
		tiles(open(DaFaLvActivity.class), R.id.rl_1, PingAnHengQinActivity.class, null, R.id.rl_2, ZhengWuWebActivity.class, "http://xf.example/report",
				R.id.rl_3, ZhengWuWebActivity.class, "http://court.example/case", R.id.rl_4, FaLvFuWuActivity.class, null);
		tiles(open(FaLvFuWuActivity.class), R.id.rl_1, ZhengWuWebActivity.class, "http://law.example/consult", R.id.rl_2, ZhengWuWebActivity.class, "http://law.example/firms",
				R.id.rl_3, ZhengWuWebActivity.class, "http://law.example/lawyers", R.id.rl_5, ZhengWuWebActivity.class, "http://law.example/booking", R.id.rl_4, FaLvFaGuiActivity.class, null);
		// The id extra selects which rights text is shown. Id "3" yields the rights-and-duties
		// page checked below.
		QuanyiActivity q = open(QuanyiActivity.class, extras("id", "3"));
		assertEquals("用户权益与义务", text(q, R.id.base_title));
		assertTrue(page(q, R.id.web_con).contains("隐私权"));
	}

	@Test
	public void lawsAreListedByTypeAndPaged() {
		// Ten laws of type "2" with empty content and no files, enough to fill more than one page.
		for (int n = 0; n < 10; n++) back.store.list("laws").add(new JSONObject().fluentPut("id", "l" + n).fluentPut("type_id", "2").fluentPut("title", "条例" + n).fluentPut("add_time", "1717200000").fluentPut("content", "").fluentPut("file_path", List.of()));
		citizen();
		FaLvFaGuiActivity f = open(FaLvFaGuiActivity.class);
		View l = f.findViewById(R.id.xlv_list);
		// The first page stops at 10 rows, and "more" brings the list to 13.
		assertEquals(10, rows(l, R.id.tv_title).size());
		more(l);
		assertEquals(13, rows(l, R.id.tv_title).size());
		((android.widget.AdapterView<?>) f.findViewById(R.id.mgv_type)).performItemClick(null, 3, 3);
		// Choosing the type at grid position 3 reloads the list with that type alone, leaving the
		// single 行政法 law.
		settle();
		assertEquals(List.of("中华人民共和国行政处罚法"), rows(l, R.id.tv_title));
		assertEquals("行政法", text(f, R.id.tv_type));
	}

	@Test
	public void aSearchMarksTheKeywordAndALawIsFavouritedThenDropped() {
		citizen();
		FaLvFaGuiActivity f = open(FaLvFaGuiActivity.class);
		// The search button is clicked directly on the view rather than through click().
		f.findViewById(R.id.right_button2).performClick();
		FaLvFaGuiSouActivity s = next(f, FaLvFaGuiSouActivity.class);
		click(s, R.id.bt_sou);
		assertEquals("请先输入关键字", toast());
		type(s, R.id.et_name, "民法");
		click(s, R.id.bt_sou);
		View l = s.findViewById(R.id.xlv_list);
		TextView t = row(l, 0).findViewById(R.id.tv_title);
		assertEquals("中华人民共和国民法典", t.getText().toString());
		// The keyword is coloured by a ForegroundColorSpan. 中华人民共和国 is seven characters, so 民法
		// starts at index 7. getSpans(0, 10) covers the whole ten-character title.
		assertEquals(7, ((android.text.Spanned) t.getText()).getSpanStart(((android.text.Spanned) t.getText()).getSpans(0, 10, android.text.style.ForegroundColorSpan.class)[0]));
		row(l, 0).performClick();
		FaLvInfoActivity d = next(s, FaLvInfoActivity.class);
		assertEquals("中华人民共和国民法典", text(d, R.id.tv_title));
		assertEquals("收藏", text(d, R.id.right_button));
		// The same button toggles: its label switches between 收藏 and 取消收藏 after each change.
		click(d, R.id.right_button);
		assertEquals("收藏成功！", toast());
		assertEquals("取消收藏", text(d, R.id.right_button));
		MyShouCangActivity m = open(MyShouCangActivity.class);
		// The favourites list opens the same detail screen, which must still know the law is
		// favourited.
		row(m.findViewById(R.id.xlv_list), 0).performClick();
		FaLvInfoActivity d2 = next(m, FaLvInfoActivity.class);
		assertEquals("取消收藏", text(d2, R.id.right_button));
		click(d2, R.id.right_button);
		assertEquals("取消收藏成功！", toast());
		assertEquals("收藏", text(d2, R.id.right_button));
		// Dropping the favourite removes its store record, not just the label.
		assertEquals(0, back.store.list("lawCollect").size());
	}

	@Test
	public void aLegalConsultationTakesACategoryThreeLevelsDeep() {
		citizen();
		ZhengWuFuWuActivity z = open(ZhengWuFuWuActivity.class);
		click(z, R.id.rl_1);
		FWzixunActivity f = next(z, FWzixunActivity.class);
		click(f, R.id.tv_fenlei);
		// The category picker is a popup window, and its list is reached through the application's
		// latest popup.
		ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
		// The same list view is clicked three times, so each choice must refill it with the next
		// level down. The third pick, 买卖合同, becomes the field's text.
		for (int p : new int[]{0, 1, 0}) l.performItemClick(null, p, p);
		assertEquals("买卖合同", text(f, R.id.tv_fenlei));
	}

	@Test
	public void aPolicyAndABroadcastOfTheChosenCategoryOpen() {
		citizen();
		YouHuiZhengCeActivity y = open(YouHuiZhengCeActivity.class);
		View l = y.findViewById(R.id.xlv_list);
		assertEquals(List.of("横琴企业租金补贴办法", "澳门居民就业创业扶持"), rows(l, R.id.tv_title));
		// Row 1 is the Macao employment policy, whose page must contain its support details.
		row(l, 1).performClick();
		assertTrue(page(next(y, YouHuiWebActivity.class), R.id.web_con).contains("社保与场地扶持"));
		CityBroadcastActivity c = open(CityBroadcastActivity.class);
		l = c.findViewById(R.id.xlv_list);
		assertEquals(List.of("横琴口岸新通道启用", "环岛绿道全线贯通"), rows(l, R.id.tv_title));
		((android.widget.AdapterView<?>) c.findViewById(R.id.mgv_type)).performItemClick(null, 1, 1);
		// Picking the second broadcast type reloads the list. The row then opened is a notice from
		// that type.
		settle();
		assertEquals("通知公告", text(c, R.id.tv_type));
		row(l, 0).performClick();
		BoBaoWebActivity b = next(c, BoBaoWebActivity.class);
		assertEquals("周末道路施工通告", text(b, R.id.base_title));
		assertTrue(page(b, R.id.web_con).contains("请绕行"));
	}

	@Test
	public void charityProjectsAreSearchedAndShowDonorsFundFlowAndMessages() {
		citizen();
		ChengShiGongYiActivity c = open(ChengShiGongYiActivity.class);
		assertEquals(List.of("关爱留守儿童", "社区长者助餐"), rows(c.findViewById(R.id.xlv_list), R.id.tv_title));
		c.findViewById(R.id.right_button2).performClick();
		ChengShiGongYiSouActivity s = next(c, ChengShiGongYiSouActivity.class);
		type(s, R.id.et_name, "长者");
		click(s, R.id.bt_sou);
		View l = s.findViewById(R.id.xlv_list);
		assertEquals(List.of("社区长者助餐"), rows(l, R.id.tv_title));
		// The row's ll_all container is clicked, not the row, because that container opens the
		// detail.
		row(l, 0).findViewById(R.id.ll_all).performClick();
		assertEquals("社区长者助餐", text(next(s, GongYiInFoActivity.class), R.id.tv_title));
		GongYiInFoActivity g = open(GongYiInFoActivity.class, extras("id", "1"));
		// 30 yuan is the sum of the two donations listed next, 20 and 10.
		assertEquals("已凑金额：30元", text(g, R.id.tv_num3));
		assertEquals(List.of("捐赠20元", "捐赠10元"), rows(g.findViewById(R.id.mlv_list), R.id.tv_money));
		// The fund-flow text is loaded into a second web view, web1.
		assertTrue(shadowOf((WebView) g.findViewById(R.id.web1)).getLastLoadDataWithBaseURL().data.contains("购买图书 500 元"));
		click(g, R.id.ll_pinglun);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) pop.findViewById(R.id.et_con)).setText("支持！");
		pop.findViewById(R.id.bt_yes).performClick();
		settle();
		// A new message is listed above the existing one.
		assertEquals(List.of("支持！", "一起加油，为孩子们献爱心！"), rows(g.findViewById(R.id.mlv_list1), R.id.tv_con));
	}

	@Test
	public void aDonationPaidByWeChatStaysUnpaidInMyRecords() {
		citizen();
		GongYiInFoActivity g = open(GongYiInFoActivity.class, extras("id", "2"));
		click(g, R.id.bt_juan);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Confirming before choosing an amount only shows a toast.
		pop.findViewById(R.id.bt_yes).performClick();
		assertEquals("请选选择捐赠金额！", toast());
		// bt3 picks an amount. The record below shows it is 10.
		pop.findViewById(R.id.bt3).performClick();
		pop.findViewById(R.id.bt_yes).performClick();
		settle();
		// The WeChat pay entry screen closes at once, with no payment made.
		assertTrue(next(g, com.zalranex.hengqin.activity.wxapi.WXPayEntryActivity.class).isFinishing());
		JSONObject d = (JSONObject) back.store.list("donations").get(2);
		// The new donation is appended at index 2 with status "0", meaning unpaid.
		assertEquals(List.of("2", "10", "0"), List.of(d.getString("activity_id"), d.getString("amount"), d.getString("status")));
		// The raised total counts none of the unpaid donation, so project 2 still shows 0 yuan.
		assertEquals("已凑金额：0元", text(open(GongYiInFoActivity.class, extras("id", "2")), R.id.tv_num3));
		click(g, R.id.right_button);
		MyJuanZengActivity m = next(g, MyJuanZengActivity.class);
		assertEquals(List.of("社区长者助餐", "关爱留守儿童"), rows(m.findViewById(R.id.lv_list), R.id.tv_title));
		click(g, R.id.bt_juan);
		// Confirming a fresh popup without choosing an amount adds nothing, so the count stays at
		// 3.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_yes).performClick();
		settle();
		assertEquals(3, back.store.list("donations").size());
		ChengShiGongYiActivity c = open(ChengShiGongYiActivity.class);
		for (int n = 0; n < 2; n++) {
			// The list row's own donate button opens the same popup. The first pass picks an
			// amount and adds a fourth record, and the second pass picks none and gets the toast.
			row(c.findViewById(R.id.xlv_list), 0).findViewById(R.id.bt_no).performClick();
			View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			if (n == 0) p.findViewById(R.id.bt3).performClick();
			p.findViewById(R.id.bt_yes).performClick();
			settle();
		}
		assertEquals("请选选择捐赠金额！", toast());
		assertEquals(4, back.store.list("donations").size());
	}

	@Test
	public void aVolunteerJoinsAnOpenEventOnceAndAClosedOneRefuses() {
		// The volunteer account is used, and its id, "2", is the one recorded as a member.
		next(login("13800000006"), HomeActivityTwo.class);
		HuoDongActivity h = open(HuoDongActivity.class);
		View l = h.findViewById(R.id.xlv_list);
		assertEquals(List.of("长者关爱探访", "环岛绿道清洁行动"), rows(l, R.id.tv_title));
		tap(l, 1);
		HuoDongInfoActivity e = next(h, HuoDongInfoActivity.class);
		assertEquals("报名人数：0/20人", text(e, R.id.tv_num));
		assertEquals(View.VISIBLE, e.findViewById(R.id.bt_login).getVisibility());
		// The first tap joins the event, and the second is refused because the member is already
		// recorded.
		click(e, R.id.bt_login);
		assertEquals("报名成功", toast());
		click(e, R.id.bt_login);
		assertEquals("您已报名该活动", toast());
		// members holds the volunteer's id once, despite the second tap.
		assertEquals(List.of("2"), ((JSONObject) back.store.list("events").get(0)).getJSONArray("members"));
		tap(l, 0);
		HuoDongInfoActivity over = next(h, HuoDongInfoActivity.class);
		assertEquals("活动状态：已结束", text(over, R.id.tv_zt));
		// An ended event hides the join button. The click below still gets through and is refused
		// with a toast.
		assertEquals(View.GONE, over.findViewById(R.id.bt_login).getVisibility());
		click(over, R.id.bt_login);
		assertEquals("活动报名已结束！", toast());
	}

	@Test
	public void schoolsArePagedAndChosenByTypeAndPosition() {
		// Eight training schools of type "3" at position "2", enough to overflow the first page.
		for (int n = 0; n < 8; n++) back.store.list("schools").add(new JSONObject().fluentPut("id", "s" + n).fluentPut("school_name", "培训学校" + n).fluentPut("type_id", "3").fluentPut("position_id", "2").fluentPut("address", "横琴"));
		citizen();
		XiaoYuanFuWuActivity x = open(XiaoYuanFuWuActivity.class);
		View l = x.findViewById(R.id.xlv_list);
		// The first page shows 10 schools, and "more" brings 11.
		assertEquals(10, rows(l, R.id.tv_name).size());
		more(l);
		assertEquals(11, rows(l, R.id.tv_name).size());
		assertEquals("幼儿园", text(x, R.id.tv_type));
		((android.widget.AdapterView<?>) x.findViewById(R.id.mgv_type)).performItemClick(null, 2, 2);
		// Choosing a type in the grid opens the position screen for it.
		XiaoYuanFuWuAdrActivity a = next(x, XiaoYuanFuWuAdrActivity.class);
		assertEquals("横琴口岸片区", text(a, R.id.tv_type));
		// The position shown by default has no schools of the chosen type.
		assertEquals(0, rows(a.findViewById(R.id.xlv_list), R.id.tv_name).size());
		((android.widget.AdapterView<?>) a.findViewById(R.id.mgv_type)).performItemClick(null, 1, 1);
		// Choosing position 1 lists the default school first, then the first seeded school.
		settle();
		assertEquals(List.of("横琴中学", "培训学校0"), rows(a.findViewById(R.id.xlv_list), R.id.tv_name).subList(0, 2));
	}

	@Test
	public void aSchoolIsFoundThenItsDetailAndServicePageOpen() {
		citizen();
		XiaoYuanFuWuActivity x = open(XiaoYuanFuWuActivity.class);
		x.findViewById(R.id.right_button2).performClick();
		XiaoYuanFuWuSouActivity s = next(x, XiaoYuanFuWuSouActivity.class);
		click(s, R.id.bt_sou);
		assertEquals("请先输入关键字", toast());
		type(s, R.id.et_name, "中学");
		click(s, R.id.bt_sou);
		View l = s.findViewById(R.id.xlv_list);
		assertEquals(List.of("横琴中学"), rows(l, R.id.tv_name));
		// The row's view button opens the school detail, and tapping the row itself opens the
		// school's service hub.
		row(l, 0).findViewById(R.id.bt_kan).performClick();
		XiaoYuanFuWuInFoActivity i = next(s, XiaoYuanFuWuInFoActivity.class);
		assertEquals("地址：横琴新区十字门大道6号", text(i, R.id.tv_num1));
		assertTrue(page(i, R.id.web).contains("初中与高中部"));
		row(l, 0).performClick();
		SchoolActivity c = next(s, SchoolActivity.class);
		assertEquals("横琴中学", text(c, R.id.base_title));
		// Opening the hub raises the school's clicks count in the store to "1".
		assertEquals("1", ((JSONObject) back.store.list("schools").get(2)).getString("clicks"));
		tiles(c, R.id.rl_1, SchoolBaoAnActivity.class, null, R.id.rl_2, QiangDanActivity.class, null, R.id.rl_3, JianYiActivity.class, null);
	}

	@Test
	public void theDiscoverPageTilesOpenTheirScreens() {
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		// ll_b2 switches the home screen to the discover page, whose tiles are then checked.
		click(home, R.id.ll_b2);
		// rl_fuwu7 only shows a "coming soon" toast.
		tiles(home, R.id.rl_fuwu1, ChengShiZhiLiActivity.class, null, R.id.rl_fuwu2, TingCheNewActivity.class, null,
				R.id.rl_fuwu3, ZhengWuWebActivity.class, "http://zwfw.example/", R.id.rl_fuwu4, ChengShiGongYiActivity.class, null, R.id.rl_fuwu5, AnQingShiJingActivity.class, null,
				R.id.rl_fuwu6, XiaoYuanFuWuActivity.class, null, R.id.rl_fuwu7, "近期上线！", null, R.id.rl_fuwu8, BianMinActivity.class, null,
				R.id.rl_fuwu9, ZhiYuanZheFuWuActivity.class, null, R.id.rl_fuwu10, DaFaLvActivity.class, null, R.id.rl_13, HuoDongActivity.class, null,
				R.id.rl_14, YouHuiZhengCeActivity.class, null, R.id.rl_15, CityBroadcastActivity.class, null, R.id.rl_16, LvYouActivity.class, "http://m.travel.example/menu.php?app_userId=1&",
				R.id.rl_fuwu_laodong, BaoZhangActivity.class, null, R.id.rl_saishi, TouPiaoWebActivity.class, "http://smart-zh.example:7080/vote?user_token=");
	}

	@Test
	public void theServiceHubsOpenTheirScreensAndPages() {
		citizen();
		// The more-services hub, with rl_fuwu8 as its toast-only tile.
		tiles(open(FuWuMoreActivity.class), R.id.rl_fuwu1, ChengShiZhiLiActivity.class, null, R.id.rl_fuwu2, TingCheNewActivity.class, null,
				R.id.rl_fuwu3, ZhengWuWebActivity.class, "http://zwfw.example/", R.id.rl_fuwu4, ChengShiGongYiActivity.class, null, R.id.rl_fuwu5, AnQingShiJingActivity.class, null,
				R.id.rl_fuwu6, XiaoYuanFuWuActivity.class, null, R.id.rl_fuwu8, "近期上线！", null, R.id.rl_fuwu9, ZhiYuanZheFuWuActivity.class, null,
				R.id.rl_fuwu10, DaFaLvActivity.class, null, R.id.rl_fuwu11, TouPiaoWebActivity.class, "http://smart-zh.example:7080/vote", R.id.rl_fuwu12, BaoZhangActivity.class, null,
				R.id.rl_13, HuoDongActivity.class, null, R.id.rl_14, WebActivity.class, "https://mp.weixin.qq.com/mp/homepage?__biz=", R.id.rl_2, QiangDanActivity.class, null,
				R.id.rl_3, JianYiActivity.class, null, R.id.rl_6, AnQingShiJingActivity.class, null);
		tiles(open(ChengShiZhiLiActivity.class), R.id.rl_1, BaoAnActivity.class, null, R.id.rl_2, QiangDanActivity.class, null, R.id.rl_3, JianYiActivity.class, null, R.id.rl_6, AnQingShiJingActivity.class, null);
		tiles(open(BianMinActivity.class), R.id.ll_tingche, "近期上线！", null, R.id.ll_jiaofei, TingCheActivity.class, "https://parking.example/app/parking/toParking?app_userId=1&");
		tiles(open(BaoZhangActivity.class), R.id.ll_tingche, ZhengWuWebActivity.class, "http://hrss.example/complaint", R.id.ll_jiaofei, ZhengWuWebActivity.class, "http://hrss.example/jobs");
		TingCheNewActivity t = open(TingCheNewActivity.class);
		// Both parking tiles open the same screen. They differ only in the toPage value the URL
		// ends with: pay for ll_tingche, nav for ll_jiaofei.
		for (int id : new int[]{R.id.ll_tingche, R.id.ll_jiaofei}) {
			click(t, id);
			String url = shadowOf(web(next(t, TingCheActivity.class))).getLastLoadedUrl();
			assertTrue(url.startsWith("https://parking.example/app/parking/toParking?app_userId=1&") && url.endsWith(id == R.id.ll_tingche ? "toPage=pay" : "toPage=nav"));
		}
		click(t, R.id.ll_jiaofei);
		for (Activity p : new Activity[]{next(t, TingCheActivity.class), open(LvYouActivity.class)}) {
			WebView w = web(p);
			String own = shadowOf(w).getLastLoadedUrl().replaceAll("(//[^/]+/).*", "$1") + "next";
			// A link on the page's own host loads inside the web view. A link to another host is
			// handed to a new activity as its data URI.
			shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, own);
			shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://news.example/today");
			assertEquals(own, shadowOf(w).getLastLoadedUrl());
			assertEquals("https://news.example/today", shadowOf(p).getNextStartedActivity().getDataString());
			List<Boolean> answers = new ArrayList<>();
			// The geolocation prompt gives no answer until its dialog is dismissed. The negative
			// button then denies it once.
			shadowOf(w).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://news.example", (o, allow, keep) -> answers.add(allow));
			assertTrue(answers.isEmpty());
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
			settle();
			assertEquals(List.of(false), answers);
		}
	}

	@Test
	public void anEventPictureABannerAndAVideoOpenInTheirViewers() {
		// A real 4×4 PNG is stored as a file, and its path is used as both an event cover and a
		// shop banner picture.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		String path = back.store.path(back.store.putFile(png.toByteArray(), "cover.png"));
		((JSONObject) back.store.list("events").get(0)).put("cover_path", path);
		((JSONObject) back.store.list("shopAd").get(0)).put("picture", path);
		citizen();
		HuoDongActivity h = open(HuoDongActivity.class);
		tap(h.findViewById(R.id.xlv_list), 1);
		HuoDongInfoActivity e = next(h, HuoDongInfoActivity.class);
		click(e, R.id.iv_icon);
		DatuActivity d = next(e, DatuActivity.class);
		assertTrue(((android.widget.ImageView) d.findViewById(R.id.big_img)).getDrawable() != null);
		// Tapping the full-size image closes the viewer.
		click(d, R.id.big_img);
		assertTrue(d.isFinishing());
		String text = back.store.path(back.store.putFile("不是图片".getBytes(), "cover.png"));
		// With invalid image data disallowed, decoding the text file fails. The viewer must stay
		// open rather than finish.
		org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
		assertFalse(open(DatuActivity.class, extras("url", "http://portal.example:7080" + text)).isFinishing());
		JiFenShangChengActivity j = open(JiFenShangChengActivity.class);
		((ViewGroup) j.findViewById(R.id.ad_vp)).getChildAt(0).performClick();
		// The banner holds one picture, so the gallery counter shows 1/1.
		assertEquals("1/1", text(next(j, DaTuListActivity.class), R.id.tv_num));
		BoFangActivity v = open(BoFangActivity.class, extras("url", "http://portal.example:7080" + path));
		// The player takes the full URL from the url extra unchanged.
		assertEquals("http://portal.example:7080" + path, shadowOf((android.widget.VideoView) v.findViewById(R.id.video_view)).getVideoURIString());
	}

	@Test
	public void interestPointsAreAddedKeptAndRemoved() {
		// No login happens first, so interest points need no signed-in user.
		XingQuActivity x = open(XingQuActivity.class);
		click(x, R.id.right_button);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// An empty name is rejected with a toast.
		pop.findViewById(R.id.bt_yes).performClick();
		assertEquals("请输入兴趣点！", toast());
		((TextView) pop.findViewById(R.id.et_name)).setText("图书馆");
		pop.findViewById(R.id.bt_yes).performClick();
		XingQuActivity again = open(XingQuActivity.class);
		View l = again.findViewById(R.id.lv_list);
		// A freshly opened screen lists the saved point, so it persists beyond the popup.
		assertEquals(List.of("图书馆"), rows(l, R.id.text));
		row(l, 0).findViewById(R.id.iv_xq).performClick();
		// The row's delete icon removes the point from the list at once.
		assertEquals(0, rowsOf(l).getCount());
	}

	@Test
	public void theRegistrationAgreementOpens() {
		// With the back end stopped, tapping the agreement link starts nothing.
		back.stop();
		ZhuCeActivity offline = open(ZhuCeActivity.class);
		click(offline, R.id.tv_xiyi);
		assertEquals(null, shadowOf(offline).getNextStartedActivity());
		// The back end is restarted and reassigned to back, so the remaining steps and later use
		// of back see the running instance.
		back = com.zalranex.hengqin.server.BackEnd.ensureStarted();
		ZhuCeActivity z = open(ZhuCeActivity.class);
		click(z, R.id.tv_xiyi);
		XieYiActivty x = next(z, XieYiActivty.class);
		assertEquals("注册协议", text(x, R.id.base_title));
		assertTrue(page(x, R.id.web_con).contains("欢迎注册横琴管家"));
	}
}
