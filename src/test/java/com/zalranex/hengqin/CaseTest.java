/*
 * Runs the case flows end to end against the test back end: citizens report cases, staff and
 * volunteers grab, handle and return them, reporters rate them, and the safety pages list
 * articles. The helpers reach into the home screens' pager fragments, popups and list rows, unwrap
 * list adapters from their header and footer, and supply the device inputs the screens use:
 * location, camera result, voice recording and video. Each test checks the back end's stored case
 * lists as well as toasts and texts on screen.
 */
package com.zalranex.hengqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.activity.AnJianInfoActivity;
import com.zalranex.hengqin.activity.AnJianInfoActivity1;
import com.zalranex.hengqin.activity.AnJianLiuLangActivity;
import com.zalranex.hengqin.activity.AnQingShiJingActivity;
import com.zalranex.hengqin.activity.BaoAnActivity;
import com.zalranex.hengqin.activity.ChengShiZhiLiActivity;
import com.zalranex.hengqin.activity.ChuLiActivity;
import com.zalranex.hengqin.activity.DaFaLvActivity;
import com.zalranex.hengqin.activity.DaTuListActivity;
import com.zalranex.hengqin.activity.FuWuMoreActivity;
import com.zalranex.hengqin.activity.HomeActivity2;
import com.zalranex.hengqin.activity.HomeActivity3;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.MainActivity;
import com.zalranex.hengqin.activity.MyAnJianActivity;
import com.zalranex.hengqin.activity.PingAnHengQinActivity;
import com.zalranex.hengqin.activity.PingJiaActivity;
import com.zalranex.hengqin.activity.QiangDanActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.SchoolActivity;
import com.zalranex.hengqin.activity.TingCheActivity;
import com.zalranex.hengqin.activity.TingCheNewActivity;
import com.zalranex.hengqin.activity.TuiHuiActivity;
import com.zalranex.hengqin.activity.XiaoYuanFuWuActivity;
import com.zalranex.hengqin.activity.XuanChuanInfoActivity;
import com.zalranex.hengqin.activity.ZhiYuanZheLoginActivity;
import com.zalranex.hengqin.activity.ZongHePinJiaActivity;
import com.zalranex.hengqin.duoxuanphoto.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Cases: report, browse, detail, grab, handle, return, evaluate, and the safety pages. */
public class CaseTest extends JobTest {

	/** Each test has its own storage: the picker's folder (fixed on a device) follows it. */
	@Before
	public void storage() {
		// The field is static, so without this a later test would keep an earlier test's folder.
		FileUtils.SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";
	}

	/** The device stands at a place near the seeded cases, with that address. */
	private static void locate() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(22.1240);
		l.setLongitude(113.5410);
		l.setTime(System.currentTimeMillis());
		Context c = RuntimeEnvironment.getApplication();
		// The shadow location manager records this fix and hands it to screens that ask for the
		// location.
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	private static void pick(AdapterView<?> v, int position) {
		// Builds the row's view and performs the item click on it, so the list's item listener
		// runs as after a tap, then settles.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, 0);
		settle();
	}

	private static View popup() {
		// The content of the latest popup the app showed, such as the category or photo-source
		// menu.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The camera the screen started takes a photo: a PNG where it asked for "image.jpg". */
	private static void shoot(Activity a) throws Exception {
		// Takes the intent the screen started for a result and checks that it is a camera capture.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", i.getAction());
		// A blank 140×140 image is written as PNG under the name image.jpg, the file the screen
		// reads after the camera returns.
		ImageIO.write(new BufferedImage(140, 140, BufferedImage.TYPE_INT_RGB), "png", new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		// RESULT_OK comes with no data, so the screen has to load the photo from the file itself.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		settle();
	}

	/** Holds the talk button of the screen for two seconds (the SD card is in); the recorder writes nothing here, so a short AMR file stands at the path it was given. */
	private static void speak(View talk, Object screen) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Pressed at time 0, so the up event at 2000 ms makes a two-second hold.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The screen must keep its MediaRecorder in a field named recorder, or getDeclaredField
		// throws NoSuchFieldException.
		Field f = screen.getClass().getDeclaredField("recorder");
		f.setAccessible(true);
		File voice = new File(shadowOf((MediaRecorder) f.get(screen)).getOutputPath());
		voice.getParentFile().mkdirs();
		// These bytes are the AMR file header.
		Files.write(voice.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The home's page n (its pager's fragments are tagged by position). */
	private static Fragment fragment(FragmentActivity a, int n) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>; the lookup
		// gives null before that page exists.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + n);
	}

	private static View page(FragmentActivity a, int n) {
		// Throws NullPointerException if that page's fragment has not been created yet.
		return fragment(a, n).getView();
	}

	private static AdapterView<?> lv(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	private static AdapterView<?> lv(View v, int id) {
		return (AdapterView<?>) v.findViewById(id);
	}

	private static String txt(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A list's own items, without the pull-to-refresh header and footer. */
	private static Adapter items(AdapterView<?> v) {
		Adapter a = v.getAdapter();
		// XListView adds header and footer views, so its adapter is a HeaderViewListAdapter; the
		// wrapped adapter counts rows from 0 without them.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(AdapterView<?> v, int n) {
		// Builds a fresh view for item n, with no recycled view.
		return items(v).getView(n, null, v);
	}

	private static int rows(Activity a, int id) {
		return items(lv(a, id)).getCount();
	}

	private static String cell(Activity a, int list, int n, int id) {
		return txt(row(lv(a, list), n), id);
	}

	private static void tap(View row, int id) {
		row.findViewById(id).performClick();
		settle();
	}

	private JSONObject kase(String id) {
		return find("cases", id);
	}

	private JSONObject find(String list, String id) {
		// Linear search by id; an unknown id fails the test, naming that id.
		for (Object o : back.store.list(list)) if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
		throw new AssertionError(id);
	}

	private JSONObject lastCase() {
		List<Object> l = back.store.list("cases");
		// A new report is appended, so it is the last entry.
		return (JSONObject) l.get(l.size() - 1);
	}

	@Test
	public void aCitizenReportsACaseFromTheReportTabWithCategoryTextPhotoAndPlace() throws Exception {
		// Tab ll_b5 shows home page 2, the report form.
		locate();
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		click(home, R.id.ll_b5);
		View p = page(home, 2);
		p.findViewById(R.id.rl_fenlei).performClick();
		View cats = popup();
		// First-level row 1 and second-level row 0 select category 21.
		pick(lv(cats, R.id.mlv_yiji), 1);
		pick(lv(cats, R.id.mlv_erji), 0);
		((TextView) p.findViewById(R.id.et_con)).setText("路灯不亮");
		((TextView) p.findViewById(R.id.searchkey)).setText("横琴新区环岛东路");
		pick(lv(p, R.id.gv_1), 0);
		popup().findViewById(R.id.item_popupwindows_camera).performClick();
		// Photo cell 0 opens the photo menu; its camera item starts the capture that shoot
		// completes.
		shoot(home);
		p.findViewById(R.id.right_button).performClick();
		settle();
		assertEquals("上报成功，请等待审核", toast());
		next(home, HomeActivityTwo.class);
		// A new report is stored with status 0 and one cover picture for the one photo.
		JSONObject c = lastCase();
		assertEquals("21", c.getString("category_id"));
		assertEquals("路灯不亮", c.getString("comment"));
		assertEquals("横琴新区环岛东路", c.getString("address"));
		assertEquals("0", c.getString("status"));
		assertEquals(1, c.getJSONArray("cover_path").size());
	}

	@Test
	public void aCitizenReportsWithPhotoVoiceAndVideoFromCityGovernanceAndFindsTheCaseAwaitingReviewInMyCases() throws Exception {
		locate();
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		// Page 1's rl_fuwu1 opens city governance, which lists 6 rows.
		page(home, 1).findViewById(R.id.rl_fuwu1).performClick();
		ChengShiZhiLiActivity city = next(home, ChengShiZhiLiActivity.class);
		assertEquals(6, rows(city, R.id.mlv_list));
		click(city, R.id.rl_1);
		BaoAnActivity b = next(city, BaoAnActivity.class);
		// Validation order: the category is checked before the picture.
		click(b, R.id.right_buttons);
		assertEquals("请先选择案件类型！", toast());
		click(b, R.id.rl_fenlei);
		// Picking second-level row 2 without a first-level pick gives 垃圾堆放, stored as category 13.
		pick(lv(popup(), R.id.mlv_erji), 2);
		assertEquals("垃圾堆放", text(b, R.id.tv_fenlei));
		click(b, R.id.right_buttons);
		assertEquals("请先选择案件图片！", toast());
		type(b, R.id.et_con, "垃圾没人清");
		type(b, R.id.searchkey, "横琴新区荣澳道");
		pick(lv(b, R.id.gv_1), 0);
		popup().findViewById(R.id.item_popupwindows_camera).performClick();
		shoot(b);
		click(b, R.id.rl_yuyin);
		// rl_yuyin shows the voice controls and rl_shipin the video controls before their buttons
		// are used.
		speak(b.findViewById(R.id.iv_vicoe), b);
		click(b, R.id.rl_shipin);
		click(b, R.id.iv_shipin);
		// Video recording goes to MainActivity, whose result carries the file in the path extra.
		Intent rec = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.class.getName(), rec.getComponent().getClassName());
		File video = new File(b.getCacheDir(), "v.mp4");
		Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
		shadowOf(b).receiveResult(rec, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));
		click(b, R.id.right_buttons);
		assertEquals("上报成功，请等待审核", toast());
		HomeActivityTwo again = next(b, HomeActivityTwo.class);
		assertEquals("13", lastCase().getString("category_id"));
		// file_path lists the video before the voice note.
		assertTrue(lastCase().getJSONArray("file_path").getString(0).endsWith(".mp4"));
		assertTrue(lastCase().getJSONArray("file_path").getString(1).endsWith(".amr"));
		page(again, 4).findViewById(R.id.rl_anjian).performClick();
		MyAnJianActivity my = next(again, MyAnJianActivity.class);
		click(my, R.id.rl_wode);
		// My cases shows 7 rows, the new one last at index 6 and awaiting review; after two clicks
		// on rl_shaixuan it is row 0.
		assertEquals(7, rows(my, R.id.xlv_list));
		assertEquals("案情：垃圾没人清", cell(my, R.id.xlv_list, 6, R.id.tv_con));
		assertEquals("待审核", cell(my, R.id.xlv_list, 6, R.id.tv_zhuangtai));
		click(my, R.id.rl_shaixuan);
		click(my, R.id.rl_shaixuan);
		assertEquals("案情：垃圾没人清", cell(my, R.id.xlv_list, 0, R.id.tv_con));
	}

	@Test
	public void staffSeeTheCountersLatestCasesAndNoticeThenGrabANearbyCaseAndHandleItWithPhotoVoiceAndVideo() throws Exception {
		locate();
		// A staff login reaches HomeActivity2.
		HomeActivity2 home = next(login("13800000008"), HomeActivity2.class);
		View p = page(home, 0);
		// Staff page 0 shows the counters 4 and 1, the notice and 6 latest cases.
		assertEquals("4", txt(p, R.id.tv_zuce));
		assertEquals("1", txt(p, R.id.tv_zaixian));
		assertEquals("横琴管家上线，欢迎使用", txt(p, R.id.tv_tonggao));
		assertEquals(6, items(lv(p, R.id.mlv_list)).getCount());
		p.findViewById(R.id.rl_2).performClick();
		QiangDanActivity q = next(home, QiangDanActivity.class);
		assertEquals(1, rows(q, R.id.xlv_list));
		// Grabbing the one nearby case sets case 2 to status 5 at once, before the confirm popup
		// is answered.
		tap(row(lv(q, R.id.xlv_list), 0), R.id.bt_qd);
		assertEquals("5", kase("2").getString("status"));
		// Confirming with bt_yes opens the cases in hand, where row 3's button starts handling.
		popup().findViewById(R.id.bt_yes).performClick();
		AnJianLiuLangActivity mine = next(q, AnJianLiuLangActivity.class);
		tap(row(lv(mine, R.id.xlv_list), 3), R.id.bt_qd);
		ChuLiActivity c = next(mine, ChuLiActivity.class);
		type(c, R.id.et_con, "已修复路灯");
		click(c, R.id.bt_tijiao);
		assertEquals("请先选择案件图片！", toast());
		pick(lv(c, R.id.gv_1), 0);
		// Here the photo cell opens a dialog rather than a popup; its item 0 is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shoot(c);
		click(c, R.id.rl_yuyin);
		speak(c.findViewById(R.id.iv_vicoe), c);
		click(c, R.id.rl_shipin);
		click(c, R.id.iv_shipin);
		Intent rec = shadowOf(c).getNextStartedActivityForResult().intent;
		File video = new File(c.getCacheDir(), "v.mp4");
		Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
		shadowOf(c).receiveResult(rec, Activity.RESULT_OK, new Intent().putExtra("path", video.getPath()));
		click(c, R.id.bt_tijiao);
		assertEquals("处理成功", toast());
		assertTrue(c.isFinishing());
		JSONObject k = kase("2");
		// Handling moves case 2 to status 7 and stores a settle object with the comment, one
		// picture, and the video then voice files.
		assertEquals("7", k.getString("status"));
		assertEquals("已修复路灯", k.getJSONObject("settle").getString("comment"));
		assertEquals(1, k.getJSONObject("settle").getJSONArray("cover_path").size());
		// Keeps the last four characters of each path, its extension.
		assertEquals(List.of(".mp4", ".amr"), k.getJSONObject("settle").getJSONArray("file_path").stream().map(x -> x.toString().substring(x.toString().length() - 4)).toList());
	}

	@Test
	public void staffReturnACaseInHandWithAReason() {
		HomeActivity2 home = next(login("13800000008"), HomeActivity2.class);
		page(home, 2).findViewById(R.id.rl_anjian).performClick();
		AnJianLiuLangActivity mine = next(home, AnJianLiuLangActivity.class);
		// Row 2 of the cases in hand is case 3.
		tap(row(lv(mine, R.id.xlv_list), 2), R.id.bt_qd);
		ChuLiActivity c = next(mine, ChuLiActivity.class);
		click(c, R.id.right_button);
		TuiHuiActivity t = next(c, TuiHuiActivity.class);
		// An empty reason is refused first.
		click(t, R.id.bt_tijiao);
		assertEquals("请填写退回原因！", toast());
		type(t, R.id.et_con, "不属于本部门");
		click(t, R.id.bt_tijiao);
		assertEquals("退回成功", toast());
		JSONObject k = kase("3");
		// A return sets status 4, clears cid and keeps the reason.
		assertEquals("4", k.getString("status"));
		assertEquals("", k.getString("cid"));
		assertEquals("不属于本部门", k.getString("back_reason"));
	}

	@Test
	public void theReporterRatesAHandledCaseAndStaffSeeItInTheQualityRatings() {
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		page(home, 0).findViewById(R.id.rl_anqing).performClick();
		AnQingShiJingActivity list = next(home, AnQingShiJingActivity.class);
		// Row 2 of the case list is the handled case 4; its button opens the rating.
		tap(row(lv(list, R.id.xlv_list), 2), R.id.bt_qd);
		PingJiaActivity r = next(list, PingJiaActivity.class);
		click(r, R.id.right_button);
		assertEquals("请先说两句！", toast());
		// Submitting with no text was refused; rl_liang then picks the 良 grade, and the rating
		// sets is_reply to 2.
		click(r, R.id.rl_liang);
		type(r, R.id.et_con, "处理较快");
		click(r, R.id.right_button);
		assertEquals("评价成功", toast());
		assertEquals("2", kase("4").getString("is_reply"));
		HomeActivity2 staff = next(login("13800000008"), HomeActivity2.class);
		// Staff find the rating as the first of 2 rows in the quality ratings.
		page(staff, 2).findViewById(R.id.rl_zonghe).performClick();
		ZongHePinJiaActivity z = next(staff, ZongHePinJiaActivity.class);
		View first = row(lv(z, R.id.xlv_list), 0);
		assertEquals("良", txt(first, R.id.tv_lv));
		assertEquals("处理较快", txt(first, R.id.tv_con));
		assertEquals(2, rows(z, R.id.xlv_list));
	}

	/** A first category that has no sub-categories: the back end sends it without "child". */
	private void addCategoryWithoutChildren() {
		// Inserted at index 0, so it becomes first-level row 0 in category pickers.
		back.store.seed.getJSONArray("category").add(0, new JSONObject().fluentPut("id", "5").fluentPut("title", "其他").fluentPut("cate_group", "1"));
	}

	@Test
	public void aCitizenFiltersMyCasesByCategory() {
		addCategoryWithoutChildren();
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		page(home, 4).findViewById(R.id.rl_anjian).performClick();
		MyAnJianActivity my = next(home, MyAnJianActivity.class);
		click(my, R.id.rl_wode);
		// Opening the filter with the childless category first gives the toast and an empty second
		// level.
		click(my, R.id.tv_saixuan1);
		assertEquals("无子分类！", toast());
		assertEquals(0, items(lv(popup(), R.id.mlv_erji)).getCount());
		// First-level row 1 and second-level row 2 filter to 垃圾堆放, leaving one case.
		pick(lv(popup(), R.id.mlv_yiji), 1);
		pick(lv(popup(), R.id.mlv_erji), 2);
		assertEquals("垃圾堆放", text(my, R.id.tv_xz));
		assertEquals(1, rows(my, R.id.xlv_list));
	}

	@Test
	public void staffBrowseTheirCasesByPageTimeStatusAndCategoryAndOpenOne() {
		addCategoryWithoutChildren();
		// Ten copies of case 3, ids 10 to 19, in category 11, dated now in Unix seconds, with no
		// pictures.
		for (int i = 10; i < 20; i++) {
			JSONObject c = kase("3").clone();
			c.put("id", "" + i);
			c.put("category_id", "11");
			c.put("add_time", "" + System.currentTimeMillis() / 1000);
			c.put("cover_path", new com.alibaba.fastjson.JSONArray());
			back.store.list("cases").add(c);
		}
		HomeActivity2 home = next(login("13800000008"), HomeActivity2.class);
		page(home, 2).findViewById(R.id.rl_anjian).performClick();
		AnJianLiuLangActivity a = next(home, AnJianLiuLangActivity.class);
		// The first page holds 10 rows; the footer click loads the next page, bringing the list to
		// 13.
		assertEquals(10, rows(a, R.id.xlv_list));
		click(a, R.id.xlistview_footer_content);
		assertEquals(13, rows(a, R.id.xlv_list));
		// After rl_shaixuan row 0 is the seeded case with that text.
		click(a, R.id.rl_shaixuan);
		assertEquals("案情：小区门口垃圾堆放多日未清理", cell(a, R.id.xlv_list, 0, R.id.tv_con));
		click(a, R.id.tv_xzzt);
		// Status option 4 leaves one 已处理 case; option 0 clears the status filter before category
		// option 3 picks 垃圾堆放.
		pick(lv(popup(), R.id.lv_list), 4);
		assertEquals(1, rows(a, R.id.xlv_list));
		assertEquals("已处理", cell(a, R.id.xlv_list, 0, R.id.tv_zhuangtai));
		click(a, R.id.tv_xzzt);
		pick(lv(popup(), R.id.lv_list), 0);
		click(a, R.id.tv_xz);
		pick(lv(popup(), R.id.lv_list), 3);
		assertEquals("垃圾堆放", text(a, R.id.tv_xz));
		assertEquals(1, rows(a, R.id.xlv_list));
		// ll_all opens the staff detail, whose right button reads 处理.
		tap(row(lv(a, R.id.xlv_list), 0), R.id.ll_all);
		AnJianInfoActivity1 d = next(a, AnJianInfoActivity1.class);
		assertEquals("小区门口垃圾堆放多日未清理", text(d, R.id.tv_con));
		assertEquals("处理", text(d, R.id.right_button));
	}

	@Test
	public void aCaseOpensFromTheLatestListWithItsResultCommentsPhotosAndVideo() {
		JSONObject k = kase("5");
		// Case 5 gets two pictures and a 4-byte video placed in the back end's file store.
		k.put("cover_path", List.of(back.store.path(back.store.putFile(new byte[]{1}, "a.png")), back.store.path(back.store.putFile(new byte[]{2}, "b.png"))));
		k.put("file_path", List.of(back.store.path(back.store.putFile(new byte[]{0, 0, 0, 24}, "v.mp4"))));
		HomeActivity2 home = next(login("13800000008"), HomeActivity2.class);
		// Row 1 of the latest list on staff page 0 opens case 5's detail.
		tap(row(lv(page(home, 0), R.id.mlv_list), 1), R.id.ll_all);
		AnJianInfoActivity d = next(home, AnJianInfoActivity.class);
		assertEquals("商铺门前消防通道被杂物占用", text(d, R.id.tv_titles));
		assertEquals("分类：消防隐患", text(d, R.id.tv_type));
		assertEquals("结案", text(d, R.id.tv_zhuangtai));
		assertEquals("已责令商铺清理，通道恢复畅通", text(d, R.id.tv_con1));
		// The detail shows the closing result and one comment.
		assertEquals("累积评价：1", text(d, R.id.tv_pinlun_num));
		assertEquals(1, rows(d, R.id.xlv_list));
		click(d, R.id.ll_shipin);
		Intent play = shadowOf(d).getNextStartedActivity();
		// The video opens in an outside player as video/mp4, through a local copy of its 4 bytes.
		assertEquals("video/mp4", play.getType());
		assertEquals(4, new File(play.getData().getPath()).length());
		((ViewPager) d.findViewById(R.id.ad_vp)).getChildAt(0).performClick();
		// The first pager picture, tapped above, opens the big-picture list numbered out of 2.
		DaTuListActivity big = next(d, DaTuListActivity.class);
		assertEquals("/2", text(big, R.id.tv_num).substring(1));
		// Recreating the big-picture screen must keep the count.
		big = org.robolectric.Robolectric.buildActivity(DaTuListActivity.class, big.getIntent()).setup().recreate().get();
		assertEquals("/2", text(big, R.id.tv_num).substring(1));
		// Row 0 is a case awaiting review, whose detail hides the result, handling, video and
		// voice parts.
		tap(row(lv(page(home, 0), R.id.mlv_list), 0), R.id.ll_all);
		d = next(home, AnJianInfoActivity.class);
		assertEquals("待审核", text(d, R.id.tv_zhuangtai));
		for (int id : new int[]{R.id.rl_dd, R.id.ll_chuli, R.id.ll_shipin, R.id.rl_yuyin}) assertEquals(View.GONE, d.findViewById(id).getVisibility());
	}

	@Test
	public void aVolunteerSeesItsHomeGrabsTheNearbyCaseOfItsGroupAndReturnsItFromMyCases() {
		locate();
		// Case 1 is given no pictures before the volunteer sees it.
		kase("1").put("cover_path", new com.alibaba.fastjson.JSONArray());
		// Volunteers log in on their own screen and reach HomeActivity3.
		ZhiYuanZheLoginActivity l = open(ZhiYuanZheLoginActivity.class);
		type(l, R.id.et_phone, "13800000006");
		type(l, R.id.et_password, "123456");
		click(l, R.id.ll_login);
		HomeActivity3 home = next(l, HomeActivity3.class);
		View p = page(home, 0);
		assertEquals("1", txt(p, R.id.tv_zaixian));
		assertEquals(6, items(lv(p, R.id.mlv_list)).getCount());
		assertEquals("1", txt(p, R.id.bt_num));
		// Both parking entries open TingCheActivity with a web page whose URL carries
		// app_userId=2.
		for (int id : new int[]{R.id.ll_tingche, R.id.ll_jiaofei}) {
			p.findViewById(R.id.rl_tingche).performClick();
			TingCheNewActivity t = next(home, TingCheNewActivity.class);
			click(t, id);
			assertTrue(shadowOf((WebView) next(t, TingCheActivity.class).findViewById(R.id.web)).getLastLoadedUrl().contains("app_userId=2&"));
		}
		p.findViewById(R.id.rl_qiangdan).performClick();
		QiangDanActivity q = next(home, QiangDanActivity.class);
		assertEquals(1, rows(q, R.id.xlv_list));
		tap(row(lv(q, R.id.xlv_list), 0), R.id.bt_qd);
		// Declining with bt_no still removes the grabbed case from the grab list, and my cases
		// then shows it with a 处理 button.
		popup().findViewById(R.id.bt_no).performClick();
		assertEquals(0, rows(q, R.id.xlv_list));
		page(home, 3).findViewById(R.id.rl_anjian).performClick();
		MyAnJianActivity my = next(home, MyAnJianActivity.class);
		assertEquals(1, rows(my, R.id.xlv_list));
		assertEquals("处理", cell(my, R.id.xlv_list, 0, R.id.bt_qd));
		// bt_tui returns it, putting case 1 back to status 4 with the reason.
		tap(row(lv(my, R.id.xlv_list), 0), R.id.bt_tui);
		TuiHuiActivity t = next(my, TuiHuiActivity.class);
		type(t, R.id.et_con, "距离太远");
		click(t, R.id.bt_tijiao);
		assertEquals("4", kase("1").getString("status"));
		assertEquals("距离太远", kase("1").getString("back_reason"));
	}

	@Test
	public void theSafetyPagesListArticlesByTypeOpenOneAndShowTheSafetyIndex() {
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		page(home, 1).findViewById(R.id.rl_fuwu10).performClick();
		DaFaLvActivity law = next(home, DaFaLvActivity.class);
		click(law, R.id.rl_1);
		PingAnHengQinActivity safe = next(law, PingAnHengQinActivity.class);
		View news = page(safe, 0);
		// Type cell 2 picks 消防安全, which has one article.
		pick(lv(news, R.id.mgv_type), 2);
		assertEquals("消防安全", txt(news, R.id.tv_type));
		assertEquals(1, items(lv(news, R.id.xlv_list)).getCount());
		row(lv(news, R.id.xlv_list), 0).performClick();
		XuanChuanInfoActivity a = next(safe, XuanChuanInfoActivity.class);
		assertTrue(shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("楼道不堆放杂物"));
		// Opening an article counts a click on article 2 in the back end's safty list.
		assertEquals("1", find("safty", "2").getString("clicks"));
		click(safe, R.id.rl_y);
		// rl_y shows page 1, the safety index, whose first score is 96.
		assertEquals("96", txt(row(lv(page(safe, 1), R.id.xlv_list), 0), R.id.tv_score));
	}

	@Test
	public void staffOpenASchoolWithItsCasesAndGrabOnlyItsOwnNearby() {
		// Case 6 is set to status 4, type 1 and group 8, so it becomes the school's grabbable
		// case.
		JSONObject k = kase("6");
		k.put("status", "4");
		k.put("type", "1");
		k.put("group", "8");
		locate();
		HomeActivity2 home = next(login("13800000008"), HomeActivity2.class);
		page(home, 0).findViewById(R.id.rl_1).performClick();
		FuWuMoreActivity more = next(home, FuWuMoreActivity.class);
		click(more, R.id.rl_fuwu6);
		XiaoYuanFuWuActivity schools = next(more, XiaoYuanFuWuActivity.class);
		row(lv(schools, R.id.xlv_list), 0).performClick();
		SchoolActivity school = next(schools, SchoolActivity.class);
		assertEquals("横琴第一幼儿园", text(school, R.id.base_title));
		assertEquals(1, rows(school, R.id.mlv_list));
		// The school screen hides rl_1 and lists one case; rl_2 opens grabbing with just case 6.
		assertEquals(View.GONE, school.findViewById(R.id.rl_1).getVisibility());
		click(school, R.id.rl_2);
		QiangDanActivity q = next(school, QiangDanActivity.class);
		assertEquals(1, rows(q, R.id.xlv_list));
		assertEquals("案情：幼儿园门口上下学时段车辆乱停", cell(q, R.id.xlv_list, 0, R.id.tv_con));
	}

	@Test
	public void aCitizenReportsAVoiceNoteAndPlaysItInTheCaseDetail() throws Exception {
		// Every media source reports 3000 ms, so the note shows as 00:03.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Collects each created player so the test can check that the last one plays.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		locate();
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		click(home, R.id.ll_b5);
		View p = page(home, 2);
		p.findViewById(R.id.rl_fenlei).performClick();
		pick(lv(popup(), R.id.mlv_erji), 0);
		pick(lv(p, R.id.gv_1), 0);
		popup().findViewById(R.id.item_popupwindows_camera).performClick();
		shoot(home);
		p.findViewById(R.id.rl_yuyin).performClick();
		// The voice field lives in page 2's fragment, so speak reads recorder from it.
		speak(p.findViewById(R.id.iv_vicoe), fragment(home, 2));
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_content).getVisibility());
		assertEquals("00:03", txt(p, R.id.tv_content));
		p.findViewById(R.id.right_button).performClick();
		settle();
		assertEquals("上报成功，请等待审核", toast());
		assertTrue(lastCase().getJSONArray("file_path").getString(0).endsWith(".amr"));
		HomeActivityTwo again = next(home, HomeActivityTwo.class);
		page(again, 4).findViewById(R.id.rl_anjian).performClick();
		MyAnJianActivity my = next(again, MyAnJianActivity.class);
		click(my, R.id.rl_wode);
		// The new case is row 6 of my cases; its detail shows the same length and plays on tapping
		// rl_content.
		tap(row(lv(my, R.id.xlv_list), 6), R.id.ll_all);
		AnJianInfoActivity d = next(my, AnJianInfoActivity.class);
		assertEquals("00:03", text(d, R.id.tv_content));
		click(d, R.id.rl_content);
		assertTrue(players.get(players.size() - 1).isPlaying());
	}
}
