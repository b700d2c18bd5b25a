/*
 * Drives the points mall, merchant goods, pickup orders, shop and ads, leaderboard, check-in,
 * canteen card, point transfer and wallet screens against the store, which is reset before every
 * test. Helpers find a home pager's page, log in and open a screen from a home's tab, read list
 * rows and the mall's two columns as text joined by "|", and answer camera requests with a PNG.
 * Tests act only through views, then check both what the screens show and what back.store holds
 * afterwards. Some tests add goods or orders to the store first to reach paging or a given order
 * state. The point totals asserted follow from the stored balances and item prices, traced at each
 * test.
 */
package com.zalranex.hengqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.activity.BangdingShiTangActivity;
import com.zalranex.hengqin.activity.FaBuShangPingActivity;
import com.zalranex.hengqin.activity.FuJinActivity;
import com.zalranex.hengqin.activity.GuangGaoGaiActivity;
import com.zalranex.hengqin.activity.HomeActivity1;
import com.zalranex.hengqin.activity.HomeActivity2;
import com.zalranex.hengqin.activity.HomeActivity3;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.JiFenShangChengActivity;
import com.zalranex.hengqin.activity.MyDingDanActivity;
import com.zalranex.hengqin.activity.MyFanKaActivity;
import com.zalranex.hengqin.activity.MyGuangGaoActivity;
import com.zalranex.hengqin.activity.MyQianBaoActivity;
import com.zalranex.hengqin.activity.MyShangPingActivity;
import com.zalranex.hengqin.activity.MyShangPu;
import com.zalranex.hengqin.activity.MyYouHuiQuanActivity;
import com.zalranex.hengqin.activity.MyzhuanzengActivity;
import com.zalranex.hengqin.activity.PinZhengActivity;
import com.zalranex.hengqin.activity.QianDaoLishiActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShangHuInfoActivity;
import com.zalranex.hengqin.activity.ShangPingGaiActivity;
import com.zalranex.hengqin.activity.ShangPingInfoActivity;
import com.zalranex.hengqin.activity.ShangPingPingJiaActivity;
import com.zalranex.hengqin.activity.ShangQuanActivity;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.activity.TiXianActivity;
import com.zalranex.hengqin.activity.WelcomeActivity;
import com.zalranex.hengqin.activity.XIaoXIActivity;
import com.zalranex.hengqin.activity.ZhuanzengActivity;
import com.zalranex.hengqin.activity.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Points mall, merchants' goods, orders and ads, wallet and points. */
public class ShopTest extends JobTest {

	/** The view of page i of a home's pager. */
	static View page(Activity a, int i) {
		// Reads the view of whatever fragment the adapter's getItem returns for i; callers switch
		// to the matching tab before reading it.
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.myviewpager)).getAdapter()).getItem(i).getView();
	}

	/** Logs in, opens the home's tab and on its page the screen that view id opens. */
	static <T extends Activity> T from(String mobile, int tab, int page, int id, Class<T> c) {
		// Only the merchant 13800000007 opens HomeActivity1; any other mobile passed here is
		// expected to open HomeActivityTwo.
		Class<? extends Activity> h = mobile.equals("13800000007") ? HomeActivity1.class : HomeActivityTwo.class;
		Activity home = next(login(mobile), h);
		click(home, tab);
		page(home, page).findViewById(id).performClick();
		return next(home, c);
	}

	static <T extends Activity> T mine(String mobile, int id, Class<T> c) {
		// The my tab's page is index 2 on the merchant home and index 4 on the citizen home.
		return from(mobile, R.id.ll_b4, mobile.equals("13800000007") ? 2 : 4, id, c);
	}

	static JiFenShangChengActivity mall() {
		// The citizen 13800000005, services tab, page 1, then the mall entry.
		return from("13800000005", R.id.ll_b2, 1, R.id.rl_fuwu11, JiFenShangChengActivity.class);
	}

	static ListAdapter rows(View list) {
		ListAdapter a = ((ListView) list).getAdapter();
		// Unwraps a header/footer wrapper so that index 0 is the first data row, not a header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts of row i of a list, joined by "|". */
	static String row(View list, int i) {
		StringBuilder b = new StringBuilder();
		// The row is built afresh by the adapter instead of being taken from the screen, so it
		// reflects the adapter's current data.
		texts(rows(list).getView(i, null, (ViewGroup) list), b);
		return b.toString();
	}

	static void texts(View v, StringBuilder b) {
		// Depth-first, so a row reads in layout order, for example the name then the points, as in
		// 环保购物袋|30|.
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
	}

	static void pick(View list, int i) {
		AdapterView<?> l = (AdapterView<?>) list;
		// The adapter's freshly built row view is passed with position and id both i, as a real
		// tap reports them.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		settle();
	}

	/** Picks item i of a spinner (as its drop-down does; Robolectric's setSelection(int) reports a null view at once). */
	static void choose(Activity a, int id, int i) {
		((Spinner) a.findViewById(id)).setSelection(i, false);
		// settle runs the selection callback and any request it starts.
		settle();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The goods of the mall: left column "/" right column. */
	static String goods(Object j) {
		// Accepts either a whole screen or a page view; an empty mall gives just "/".
		View v = j instanceof Activity ? ((Activity) j).getWindow().getDecorView() : (View) j;
		StringBuilder b = new StringBuilder();
		texts(v.findViewById(R.id.ll_left), b);
		texts(v.findViewById(R.id.ll_right), b.append('/'));
		return b.toString();
	}

	/** The device stands near the seeded merchant. */
	static void locate() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(22.13);
		l.setLongitude(113.54);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Opens the first item of a column (ll_left, ll_right) of goods or merchants. */
	static void first(Activity a, int column) {
		((ViewGroup) a.findViewById(column)).getChildAt(0).findViewById(R.id.ll_all).performClick();
	}

	static Intent product(String id) {
		return new Intent().putExtra("id", id).putExtra("uid", "3");
	}

	/** Clicks the view id in row i of a list. */
	static void press(View list, int i, int id) {
		// Clicks a child of a freshly built row, so the row does not need to be laid out on
		// screen.
		rows(list).getView(i, null, (ViewGroup) list).findViewById(id).performClick();
		settle();
	}

	/** Takes a photo as the camera does: the picker's "拍照", then a PNG where the screen reads it. */
	static void photo(Activity a) throws IOException {
		// The picker's first item takes a photo; the screen reads image.jpg on external storage,
		// so the file is written before the result arrives.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File f = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The result carries no data intent; the written file is the only picture there is.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		settle();
	}

	static void gridPhoto(Activity a) throws IOException {
		AdapterView<?> g = a.findViewById(R.id.gv_1);
		// The last grid item is the add tile, which comes after any photos already added.
		pick(g, g.getAdapter().getCount() - 1);
		photo(a);
	}

	@Test
	public void theMerchantHomeShowsItsCountersAndTheMall() {
		HomeActivity1 home = next(login("13800000007"), HomeActivity1.class);
		View v = page(home, 0);
		assertEquals("4", ((TextView) v.findViewById(R.id.tv_zuce)).getText().toString());
		assertEquals("1", ((TextView) v.findViewById(R.id.tv_zaixian)).getText().toString());
		assertTrue(goods(v).contains("环保购物袋"));
	}

	@Test
	public void aMerchantPublishesGoodsWithAPhotoThatItsDetailShows() throws IOException {
		HomeActivity1 home = next(login("13800000007"), HomeActivity1.class);
		click(home, R.id.right_button);
		FaBuShangPingActivity f = next(home, FaBuShangPingActivity.class);
		type(f, R.id.et_name, "帆布包");
		type(f, R.id.et_miaoshu, "横琴纪念帆布包");
		type(f, R.id.et_jifen, "40");
		type(f, R.id.et_num, "5");
		// The category is picked as the drop-down would, so only the missing photo makes the first
		// submit fail.
		choose(f, R.id.s_1, 1);
		click(f, R.id.bt_tijiao);
		assertEquals("请上传商品照片", toast());
		gridPhoto(f);
		click(f, R.id.bt_tijiao);
		assertEquals("发布成功", toast());
		next(f, HomeActivity1.class);
		// The three stored goods come first, so the new item is at index 3.
		JSONObject g = back.store.list("goods").getJSONObject(3);
		assertEquals("帆布包", g.getString("goods_name"));
		ShangPingInfoActivity s = open(ShangPingInfoActivity.class, product(g.getString("id")));
		assertEquals("横琴纪念帆布包", text(s, R.id.tv_con));
		assertEquals(3, ((ViewPager) s.findViewById(R.id.ad_vp)).getAdapter().getCount());
	}

	@Test
	public void aMerchantEditsTakesOffPutsOnAndDeletesGoods() {
		MyShangPingActivity m = mine("13800000007", R.id.rl_anjian, MyShangPingActivity.class);
		View list = m.findViewById(R.id.xlv_list);
		// Row 0 is the cup, which is stored at goods index 1, the object g refers to below.
		assertTrue(row(list, 0).contains("不锈钢保温杯"));
		press(list, 0, R.id.bt_1);
		ShangPingGaiActivity e = next(m, ShangPingGaiActivity.class);
		assertEquals("不锈钢保温杯", text(e, R.id.et_name));
		type(e, R.id.et_jifen, "120");
		click(e, R.id.bt_tijiao);
		assertEquals("修改成功", toast());
		JSONObject g = back.store.list("goods").getJSONObject(1);
		assertEquals("120", g.getString("score"));
		// bt_2 takes the item off sale and bt_3 puts it back; each toggles is_sale on the same
		// store object.
		press(list, 0, R.id.bt_2);
		assertEquals("下架成功", toast());
		assertEquals("0", g.getString("is_sale"));
		press(list, 0, R.id.bt_3);
		assertEquals("上架成功", toast());
		assertEquals("1", g.getString("is_sale"));
		press(list, 0, R.id.bt_4);
		assertEquals("删除成功", toast());
		// Once the cup is deleted, the bag moves up to row 0.
		assertTrue(row(list, 0).contains("环保购物袋"));
	}

	@Test
	public void aMerchantVerifiesAPickupCodeAndClosesTheOrder() {
		// A pending order (status "0") for supplier "3" worth 30 points, with pickup code
		// 12345678.
		JSONObject o = JSON.parseObject("{order_id:'2026010100000099',uid:'1',mobile:'13800000005',suppliers_id:'3',goods_id:'11',"
				+ "goods_name:'环保购物袋',cover_path:'',score:'30',type:'0',code:'12345678',status:'0',add_time:'1767225600',end_time:''}");
		back.store.list("orders").add(o);
		MyDingDanActivity d = mine("13800000007", R.id.rl_xingqudian, MyDingDanActivity.class);
		assertTrue(row(d.findViewById(R.id.xlv_list), 0).contains("订单状态：待确认"));
		// A wrong code is refused before any confirmation popup appears.
		type(d, R.id.et_num, "87654321");
		click(d, R.id.bt_1);
		assertEquals("取货码无效", toast());
		type(d, R.id.et_num, "12345678");
		click(d, R.id.bt_1);
		// The popup's yes button is clicked directly, so settle must follow by hand.
		popup().findViewById(R.id.bt_yes).performClick();
		settle();
		assertEquals("订单确认成功", toast());
		assertEquals("2", o.getString("status"));
		// 110 is the merchant's 80 points, as the leaderboard test shows, plus the order's 30.
		assertEquals("110", back.store.user("13800000007").getString("score"));
		// rl2 switches to the list where the confirmed order now reads as complete.
		click(d, R.id.rl2);
		assertTrue(row(d.findViewById(R.id.xlv_list), 0).contains("订单状态：完成"));
	}

	@Test
	public void aMerchantEditsItsShopWithAPhoto() throws IOException {
		MyShangPu p = mine("13800000007", R.id.rl_shangpu, MyShangPu.class);
		assertEquals("日用百货", text(p, R.id.et_fanwei));
		type(p, R.id.et_xiangqing, "全年无休");
		gridPhoto(p);
		click(p, R.id.right_button);
		assertEquals("修改成功", toast());
		p = open(MyShangPu.class);
		assertEquals("全年无休", text(p, R.id.et_xiangqing));
		// The grid count is 2 after adding one photo, and it stays 2 after a later text-only save,
		// so that save keeps the stored photo.
		assertEquals(2, ((AdapterView<?>) p.findViewById(R.id.gv_1)).getAdapter().getCount());
		// An & in the text must reach the store and come back unchanged.
		type(p, R.id.et_xiangqing, "全年无休&包邮");
		click(p, R.id.right_button);
		assertEquals("修改成功", toast());
		p = open(MyShangPu.class);
		assertEquals("全年无休&包邮", text(p, R.id.et_xiangqing));
		assertEquals(2, ((AdapterView<?>) p.findViewById(R.id.gv_1)).getAdapter().getCount());
	}

	@Test
	public void aMerchantAddsEditsAndDeletesItsAds() throws IOException {
		MyGuangGaoActivity m = mine("13800000007", R.id.rl_guanggao, MyGuangGaoActivity.class);
		View list = m.findViewById(R.id.lv_list);
		// The stored ad is listed in row 0.
		assertTrue(row(list, 0).contains("横琴便利店积分兑换季"));
		type(m, R.id.et_ggname, "新店开业");
		click(m, R.id.iv_guanggao);
		photo(m);
		click(m, R.id.bt_tijiao);
		assertEquals("添加成功", toast());
		assertTrue(row(list, 0).contains("新店开业"));
		// The new ad follows the stored one at index 1 and carries its uploaded path.
		assertTrue(back.store.list("shopAd").getJSONObject(1).getString("path").startsWith("/File/"));
		type(m, R.id.et_ggname, "周末特惠");
		click(m, R.id.bt_tijiao);
		assertEquals("添加成功", toast());
		// The second add, made without taking a photo, stores no cover_id.
		assertEquals(null, back.store.list("shopAd").getJSONObject(2).get("cover_id"));
		// Deleting row 0, the newest ad, leaves 新店开业 on top for the edit.
		press(list, 0, R.id.bt_sc);
		popup().findViewById(R.id.bt_yes).performClick();
		settle();
		press(list, 0, R.id.bt_bj);
		GuangGaoGaiActivity g = next(m, GuangGaoGaiActivity.class);
		type(g, R.id.et_ggname, "新店开业酬宾");
		click(g, R.id.bt_tijiao);
		assertEquals("修改成功", toast());
		assertTrue(g.isFinishing());
		// The list is reopened so that it loads the edited name.
		m = open(MyGuangGaoActivity.class);
		list = m.findViewById(R.id.lv_list);
		assertTrue(row(list, 0).contains("新店开业酬宾"));
		press(list, 0, R.id.bt_sc);
		popup().findViewById(R.id.bt_yes).performClick();
		settle();
		assertEquals("删除成功", toast());
		// Three ads minus the two deleted leaves only the one that was stored at the start.
		assertEquals(1, back.store.list("shopAd").size());
	}

	@Test
	public void theMallListsGoodsByCategoryTypeAndSortUnderItsBanner() {
		next(login("13800000005"), HomeActivityTwo.class);
		// Opened directly after the login, which leaves the citizen's session in place.
		ShangQuanActivity q = open(ShangQuanActivity.class);
		click(q, R.id.rl_1);
		JiFenShangChengActivity j = next(q, JiFenShangChengActivity.class);
		assertEquals(3, ((ViewPager) j.findViewById(R.id.ad_vp)).getAdapter().getCount());
		// The left column starts with the 30-point bag and the right with the 150-point cup;
		// rl_paixu reverses that order.
		assertTrue(goods(j), goods(j).matches("环保购物袋\\|30.*/不锈钢保温杯\\|150.*"));
		click(j, R.id.rl_paixu);
		assertTrue(goods(j).matches("不锈钢保温杯.*/环保购物袋.*"));
		// The citizen holds 120 points, which covers the 30-point bag but not the 150-point cup,
		// so only the bag remains and the right column is empty.
		click(j, R.id.rl_keduihuan);
		assertTrue(goods(j).matches("环保购物袋[^/]*/"));
		click(j, R.id.rl_shaixuan);
		// The filter popup's coupon entry leaves only the coupon item.
		popup().findViewById(R.id.tv_yhq).performClick();
		settle();
		assertTrue(goods(j).matches("满50减10优惠券[^/]*/"));
		click(j, R.id.rl_fenlei);
		// Category 1 of the popup has no goods, so both columns are empty.
		pick(popup().findViewById(R.id.mgv_fenlei), 1);
		assertEquals("/", goods(j));
	}

	@Test
	public void aVolunteersWorkHomeHasTheMallPage() {
		// The login sets the session, then the volunteer work home is opened directly; its mall is
		// page 2, under tab ll_b3.
		next(login("13800000006"), HomeActivityTwo.class);
		HomeActivity3 home = open(HomeActivity3.class);
		click(home, R.id.ll_b3);
		String g = goods(page(home, 2));
		assertTrue(g, g.matches("不锈钢保温杯.*/环保购物袋.*"));
		// Fifteen clones of the first item, with ids 100 to 114, give more than one page. After
		// rl_all reloads, the more button shows, and loading the rest hides it.
		for (int i = 0; i < 15; i++) back.store.list("goods").add(((JSONObject) back.store.list("goods").get(0)).clone().fluentPut("id", "" + (100 + i)));
		View m = page(home, 2);
		m.findViewById(R.id.rl_all).performClick();
		settle();
		assertEquals(View.VISIBLE, m.findViewById(R.id.tv_m).getVisibility());
		m.findViewById(R.id.tv_m).performClick();
		settle();
		assertEquals(View.INVISIBLE, m.findViewById(R.id.tv_m).getVisibility());
	}

	@Test
	public void aNearbyMerchantsPageShowsItsGoodsCouponsAndAdsAndLeadsToAProduct() {
		locate();
		JiFenShangChengActivity j = mall();
		click(j, R.id.rl_fujin);
		FuJinActivity f = next(j, FuJinActivity.class);
		// Adds 30 goods: 15 clones each of items 0 and 2, with ids 100 to 114 and 200 to 214.
		com.alibaba.fastjson.JSONArray l = back.store.list("goods");
		for (int i = 0; i < 15; i++) {
			l.add(l.getJSONObject(0).clone().fluentPut("id", "" + (100 + i)));
			l.add(l.getJSONObject(2).clone().fluentPut("id", "" + (200 + i)));
		}
		first(f, R.id.ll_left);
		ShangHuInfoActivity h = next(f, ShangHuInfoActivity.class);
		click(h, R.id.tv_m);
		// After one more-page click, the two columns hold 17 goods between them.
		assertEquals(17, ((ViewGroup) h.findViewById(R.id.ll_left)).getChildCount() + ((ViewGroup) h.findViewById(R.id.ll_right)).getChildCount());
		click(h, R.id.tv_m1);
		// The second list's more button hides once its last page has loaded.
		assertEquals(View.INVISIBLE, h.findViewById(R.id.tv_m1).getVisibility());
		assertEquals("横琴便利店", text(h, R.id.tv_name));
		assertEquals("商家地址：横琴新区环岛东路1号", text(h, R.id.tv_dizhi));
		assertTrue(goods(h).contains("不锈钢保温杯"));
		StringBuilder b = new StringBuilder();
		texts(h.findViewById(R.id.ll_left1), b);
		assertTrue(b.toString().contains("满50减10优惠券"));
		assertEquals(3, ((ViewPager) h.findViewById(R.id.ad_vp)).getAdapter().getCount());
		first(h, R.id.ll_left);
		assertEquals("商家名称：横琴便利店", text(next(h, ShangPingInfoActivity.class), R.id.tv_sj1));
	}

	@Test
	public void aProductShowsItsMerchantAndIsRedeemedWithAnSmsCodeThenItsPickupCodeShows() {
		JiFenShangChengActivity j = mall();
		first(j, R.id.ll_left);
		ShangPingInfoActivity s = next(j, ShangPingInfoActivity.class);
		assertEquals("环保购物袋", text(s, R.id.tv_name));
		assertEquals("商家名称：横琴便利店", text(s, R.id.tv_sj1));
		// Redeeming opens a popup; tv_time sends the SMS code, which is typed back before
		// confirming.
		click(s, R.id.bt_duihuan);
		View pop = popup();
		pop.findViewById(R.id.tv_time).performClick();
		settle();
		((TextView) pop.findViewById(R.id.et_sms)).setText(back.lastSms("13800000005"));
		pop.findViewById(R.id.bt_yes).performClick();
		settle();
		assertTrue(toast().startsWith("兑换成功，取货码："));
		// 120 points minus the bag's 30.
		assertEquals("90", back.store.user("13800000005").getString("score"));
		MyYouHuiQuanActivity y = open(MyYouHuiQuanActivity.class);
		// substring(9) drops the nine characters of 兑换成功，取货码： and leaves the pickup code, which
		// must show in the citizen's order list.
		assertTrue(row(y.findViewById(R.id.xlv_list), 0).contains("取货码：" + toast().substring(9)));
	}

	@Test
	public void aGuestInTheMallOrOnAProductIsSentToLogIn() {
		// Round 0 uses the mall's right button and round 1 a product's redeem button; each starts
		// at the guest entry, and the dialog's first item leads to the login.
		for (int product = 0; product < 2; product++) {
			ShiMinLoginActivity a = open(ShiMinLoginActivity.class);
			click(a, R.id.ll_youke);
			HomeActivityTwo home = next(a, HomeActivityTwo.class);
			click(home, R.id.ll_b2);
			page(home, 1).findViewById(R.id.rl_fuwu11).performClick();
			Activity s = next(home, JiFenShangChengActivity.class);
			if (product == 1) {
				first(s, R.id.ll_left);
				s = next(s, ShangPingInfoActivity.class);
			}
			click(s, product == 1 ? R.id.bt_duihuan : R.id.right_button);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			next(s, ShiMinLoginActivity.class);
		}
	}

	@Test
	public void withTooFewPointsTheTopUpGoesToWeChatPayWhichAnswersUnpaidSoNothingIsOrdered() {
		JiFenShangChengActivity j = mall();
		first(j, R.id.ll_right);
		// The right column's first item is the 150-point cup and the citizen holds 120, so
		// redeeming asks for a top-up.
		ShangPingInfoActivity s = next(j, ShangPingInfoActivity.class);
		click(s, R.id.bt_duihuan);
		// The dialog's first item starts the pay entry screen, which reports a cancel and
		// finishes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		WXPayEntryActivity w = next(s, WXPayEntryActivity.class);
		assertEquals("用户取消", toast());
		assertTrue(w.isFinishing());
		// The top-up asked for the 30-point shortfall (150 - 120); the score and the one stored
		// order stay unchanged.
		assertEquals("30", back.store.list("payOrders").getJSONObject(0).getString("total_fee"));
		assertEquals("120", back.store.user("13800000005").getString("score"));
		assertEquals(1, back.store.list("orders").size());
	}

	@Test
	public void aFinishedOrderIsReviewedAndTheReviewShowsOnTheProduct() {
		MyYouHuiQuanActivity y = mine("13800000005", R.id.rl_youhuiquan, MyYouHuiQuanActivity.class);
		// rl2 lists finished orders; the stored one has pickup code 20240601 and a review button.
		click(y, R.id.rl2);
		View list = y.findViewById(R.id.xlv_list);
		assertTrue(row(list, 0).contains("取货码：20240601"));
		rows(list).getView(0, null, (ViewGroup) list).findViewById(R.id.bt_pj).performClick();
		ShangPingPingJiaActivity p = next(y, ShangPingPingJiaActivity.class);
		click(p, R.id.right_button);
		// An empty review is refused; rl_liang picks the 良 rating, which shows with the text on
		// the product.
		assertEquals("请先说两句！", toast());
		click(p, R.id.rl_liang);
		type(p, R.id.et_con, "袋子很结实");
		click(p, R.id.right_button);
		assertEquals("评价成功", toast());
		ShangPingInfoActivity s = open(ShangPingInfoActivity.class, product("11"));
		assertTrue(row(s.findViewById(R.id.xlv_list), 0).contains("良|袋子很结实"));
	}

	@Test
	public void theLeaderboardShowsTheTopAndOnesOwnRank() {
		HomeActivity1 home = next(login("13800000007"), HomeActivity1.class);
		click(home, R.id.ll_b2);
		View v = page(home, 1);
		// The merchant's 80 points rank third among the four users listed.
		assertEquals("当前积分80  排名第3", ((TextView) v.findViewById(R.id.tv_score)).getText().toString());
		assertEquals(4, rows(v.findViewById(R.id.mlv_list)).getCount());
		assertTrue(row(v.findViewById(R.id.mlv_list), 0).contains("志愿者小琴"));
	}

	@Test
	public void staffCheckInWhereTheyStandAndFindItInTheHistory() {
		locate();
		HomeActivity2 home = next(login("13800000008"), HomeActivity2.class);
		click(home, R.id.ll_b2);
		View f = page(home, 1);
		((TextView) f.findViewById(R.id.et_con)).setText("岗亭到岗");
		// The check-in sends the typed text at the location set by locate, and the history's first
		// row must show it.
		f.findViewById(R.id.bt_qaindao).performClick();
		settle();
		assertEquals("签到成功", toast());
		click(home, R.id.right_button);
		QianDaoLishiActivity h = next(home, QianDaoLishiActivity.class);
		assertTrue(row(h.findViewById(R.id.xlv_list), 0).contains("岗亭到岗"));
	}

	@Test
	public void aCanteenCardIsBoundShownAndUnbound() {
		MyFanKaActivity f = mine("13800000005", R.id.rl_fanka, MyFanKaActivity.class);
		click(f, R.id.right_button);
		BangdingShiTangActivity b = next(f, BangdingShiTangActivity.class);
		type(b, R.id.et_name, "小横");
		type(b, R.id.et_idcare, "13800000005");
		click(b, R.id.btn_yes);
		// Binding is refused until a canteen is chosen in the spinner.
		assertEquals("请先选择食堂！", toast());
		choose(b, R.id.s_1, 1);
		click(b, R.id.btn_yes);
		assertEquals("绑定成功", toast());
		assertTrue(b.isFinishing());
		f = open(MyFanKaActivity.class);
		assertEquals("我的食堂：横琴新区机关食堂", text(f, R.id.tv_shitang));
		// Once a card is bound, the same right button unbinds it, clearing the shown canteen and
		// the store's binds.
		click(f, R.id.right_button);
		assertEquals("", text(f, R.id.tv_shitang));
		assertTrue(back.store.list("canteenBinds").isEmpty());
	}

	@Test
	public void pointsGoToAUserFoundByPhoneWithAnSmsCodeAndTheVoucherShows() {
		MyzhuanzengActivity m = mine("13800000005", R.id.rl_zengsong, MyzhuanzengActivity.class);
		type(m, R.id.et_phone, "13800000009");
		click(m, R.id.bt_login);
		// 13800000009 has no account, so the transfer stops before the amount screen.
		assertEquals("该手机号未注册", toast());
		type(m, R.id.et_phone, "13800000006");
		click(m, R.id.bt_login);
		ZhuanzengActivity z = next(m, ZhuanzengActivity.class);
		assertEquals("您当前总积分：120", text(z, R.id.tv_now));
		click(z, R.id.bt_fs);
		// Only whole point amounts are accepted, so 1.5 is refused.
		type(z, R.id.et_num, "1.5");
		click(z, R.id.bt_login);
		assertEquals("输入的积分不正确", toast());
		type(z, R.id.et_num, "20");
		// The SMS code goes to the sender, 13800000005, not to the receiver.
		type(z, R.id.et_phonenum, back.lastSms("13800000005"));
		click(z, R.id.bt_login);
		assertEquals("转赠成功", toast());
		assertTrue(z.isFinishing() && m.isFinishing());
		// The sender has 120 - 20 = 100 left; the receiver gains the 20 and ends at 280.
		assertEquals("100", back.store.user("13800000005").getString("score"));
		assertEquals("280", back.store.user("13800000006").getString("score"));
		XIaoXIActivity x = open(XIaoXIActivity.class);
		// Row 1 of the messages is the transfer voucher.
		pick(x.findViewById(R.id.xlv_list), 1);
		PinZhengActivity p = next(x, PinZhengActivity.class);
		assertEquals("积分转赠成功", text(p, R.id.tv_zt));
		assertEquals("￥20.0", text(p, R.id.tv_num));
	}

	@Test
	public void theWalletShowsTheLedgerAndAWithdrawalToTheBoundAccountIsRecorded() {
		// Sets ali_pay so the withdrawal screen has a bound account to offer.
		back.store.user("13800000005").put("ali_pay", "13800000005");
		// The welcome screen runs first so that the data it loads is in place before the wallet
		// opens.
		next(open(WelcomeActivity.class), ShiMinLoginActivity.class);
		MyQianBaoActivity w = mine("13800000005", R.id.rl_qianbao, MyQianBaoActivity.class);
		assertEquals("120", text(w, R.id.tv_jifen));
		assertTrue(row(w.findViewById(R.id.xlv_list), 0).contains("上报案件奖励"));
		click(w, R.id.rl2);
		assertTrue(row(w.findViewById(R.id.xlv_list), 0).contains("兑换：环保购物袋"));
		click(w, R.id.bt_tixian);
		TiXianActivity t = next(w, TiXianActivity.class);
		// Row 1 picks the withdrawal target account.
		pick(t.findViewById(R.id.mlv_list), 1);
		// 10.5 is refused as not a whole amount, and 500 exceeds the 120 available.
		type(t, R.id.et_jin, "10.5");
		click(t, R.id.bt_login);
		assertEquals("请输入正确的金额！", toast());
		type(t, R.id.et_jin, "500");
		click(t, R.id.bt_login);
		assertEquals("输入金额大于可提现金额！", toast());
		type(t, R.id.et_jin, "100");
		click(t, R.id.bt_login);
		assertEquals("提现申请已提交，请等待审核", toast());
		assertTrue(t.isFinishing());
		// 120 - 100 leaves 20; rl3 then lists the withdrawal as awaiting review.
		assertEquals("20", back.store.user("13800000005").getString("score"));
		click(w, R.id.rl3);
		assertTrue(row(w.findViewById(R.id.xlv_list), 0).contains("等待审核"));
	}
}
