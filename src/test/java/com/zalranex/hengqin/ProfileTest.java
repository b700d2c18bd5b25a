/*
 * Runs scripted user journeys through the volunteer, merchant and profile screens under
 * Robolectric, each starting from the store the base class resets before every test. Tests reach a
 * screen by logging in or by opening an activity directly, drive its views with the inherited
 * type, click and next helpers, and then read back.store to check what the screens sent. Several
 * tests edit a user record in the store before logging in, so that the server answers with a
 * different review state, group or schedule. Camera and crop requests are answered by photo, which
 * writes a small PNG where the screen looks for it and returns RESULT_OK; gridPhoto and avatar
 * wrap the clicks that start those requests.
 */
package com.zalranex.hengqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.activity.AnJianLiuLangActivity;
import com.zalranex.hengqin.activity.BangZuActivity;
import com.zalranex.hengqin.activity.FanKuiActivity;
import com.zalranex.hengqin.activity.HomeActivity;
import com.zalranex.hengqin.activity.HomeActivity1;
import com.zalranex.hengqin.activity.HomeActivity2;
import com.zalranex.hengqin.activity.HomeActivity3;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.MyAnJianActivity;
import com.zalranex.hengqin.activity.MyDingDanActivity;
import com.zalranex.hengqin.activity.MyFanKaActivity;
import com.zalranex.hengqin.activity.MyGuangGaoActivity;
import com.zalranex.hengqin.activity.MyInfoActivity;
import com.zalranex.hengqin.activity.MyInfoActivity1;
import com.zalranex.hengqin.activity.MyInfoActivity2;
import com.zalranex.hengqin.activity.MyQianBaoActivity;
import com.zalranex.hengqin.activity.MyShangPingActivity;
import com.zalranex.hengqin.activity.MyShangPu;
import com.zalranex.hengqin.activity.MyShouCangActivity;
import com.zalranex.hengqin.activity.MyYouHuiQuanActivity;
import com.zalranex.hengqin.activity.MyzhuanzengActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShenHeActivity;
import com.zalranex.hengqin.activity.SjZhuCeActivity;
import com.zalranex.hengqin.activity.SjZhuCeGaiActivity;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.activity.WelcomeActivity;
import com.zalranex.hengqin.activity.XIaoXIActivity;
import com.zalranex.hengqin.activity.XingQuActivity;
import com.zalranex.hengqin.activity.XiuGaiMiMaActivity;
import com.zalranex.hengqin.activity.ZfMyInfoActivity;
import com.zalranex.hengqin.activity.ZhiYuanZheFuWuActivity;
import com.zalranex.hengqin.activity.ZongHePinJiaActivity;
import com.zalranex.hengqin.activity.ZhiYuanZheLoginActivity;
import com.zalranex.hengqin.activity.ZyzZhuCeActivity1;
import com.zalranex.hengqin.activity.ZyzZhuCeActivity11;
import com.zalranex.hengqin.activity.ZyzZhuCeActivity2;
import com.zalranex.hengqin.activity.ZyzZhuCeActivity22;
import com.zalranex.hengqin.activity.ZyzZhuCeXzActivity;
import com.zalranex.hengqin.activity.ZyzZhuCeXzActivity1;
import com.zalranex.hengqin.activity.ZyzZhuCeGaiActivity1;
import com.zalranex.hengqin.activity.ZyzZhuCeGaiActivity2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Volunteers, merchants and profiles. */
public class ProfileTest extends JobTest {

	@Test
	public void aVolunteerLogsInToItsHomeAndLoggingOutReturnsToItsLoginWhichRefusesOtherAccounts() {
		// Account 13800000006 is a volunteer, so its volunteer login lands on HomeActivity3; the
		// right button there returns to the volunteer login.
		HomeActivity3 h = next(volunteerLogin("13800000006"), HomeActivity3.class);
		click(h, R.id.right_button);
		next(h, ZhiYuanZheLoginActivity.class);
		// The citizen account 13800000005 is refused here with an account-type toast instead of
		// opening a home.
		volunteerLogin("13800000005");
		assertEquals("账号类型不符", toast());
		// The password holds & and +, which carry meaning in form encoding, and the login must
		// still succeed. It is set in the store and typed by hand because volunteerLogin always
		// sends 123456.
		back.store.user("13800000006").put("password", "a&b+c");
		ZhiYuanZheLoginActivity l = open(ZhiYuanZheLoginActivity.class);
		type(l, R.id.et_phone, "13800000006");
		type(l, R.id.et_password, "a&b+c");
		click(l, R.id.ll_login);
		next(l, HomeActivity3.class);
	}

	@Test
	public void aCitizenAppliesAsAProfessionalVolunteerAndItsLoginShowsTheReviewPending() {
		HomeActivityTwo home = citizen();
		// No settle after this click: next polls the looper itself while it waits for the started
		// screen.
		home.findViewById(R.id.rl_fuwu9).performClick();
		ZhiYuanZheFuWuActivity f = next(home, ZhiYuanZheFuWuActivity.class);
		click(f, R.id.bt_sq1);
		ZyzZhuCeActivity1 z = next(f, ZyzZhuCeActivity1.class);
		// Both ID photo grids are filled; gridPhoto goes through the picker's first item before
		// the camera.
		gridPhoto(z, R.id.gv_1);
		gridPhoto(z, R.id.gv_2);
		type(z, R.id.et_idcard, "440402199001011234");
		type(z, R.id.et_name, "张三");
		((Spinner) z.findViewById(R.id.s_2)).setSelection(2);
		// settle lets the spinner's selection callback run; position 2 is stored as major "2"
		// below.
		settle();
		// The agreement tick is needed, or the submit is refused, as the third-party sign-up test
		// shows.
		click(z, R.id.iv_xiyi);
		click(z, R.id.bt_login);
		assertEquals("申请已提交，请等待审核", toast());
		assertTrue(z.isFinishing());
		JSONObject u = back.store.user("13800000005");
		// Group "6" is what this application writes; an uploaded photo comes back as a path under
		// /File/.
		assertEquals("6", u.getString("group"));
		assertEquals("2", u.getString("major"));
		assertTrue(u.getString("identity_a_path").startsWith("/File/"));
		// The same citizen account now passes the volunteer login and gets the pending-review
		// screen, whose button only closes it.
		ShenHeActivity s = next(volunteerLogin("13800000005"), ShenHeActivity.class);
		assertEquals("您的资料正在审核中！", text(s, R.id.tv1));
		click(s, R.id.bt1);
		assertTrue(s.isFinishing());
	}

	@Test
	public void aRejectedVolunteerSeesTheReasonThenEditsAndResubmitsForReview() {
		start();
		JSONObject u = back.store.user("13800000006");
		// is_pass "2" marks a rejection and refuse is the reason shown; major and bank_name preset
		// the edit form's spinners.
		u.put("is_pass", "2");
		u.put("refuse", "证件照片不清晰");
		u.put("major", "2");
		u.put("bank_name", "3");
		ShenHeActivity s = next(volunteerLogin("13800000006"), ShenHeActivity.class);
		assertEquals("您的资料未通过审核！", text(s, R.id.tv1));
		assertEquals("证件照片不清晰", text(s, R.id.tv2));
		click(s, R.id.bt1);
		ZyzZhuCeGaiActivity1 g = next(s, ZyzZhuCeGaiActivity1.class);
		// bank_name "3" and major "2" must preselect these items; the items are maps, so toString
		// gives the {text=...} form.
		assertEquals("{text=中国建设银行}", ((Spinner) g.findViewById(R.id.s_1)).getSelectedItem().toString());
		assertEquals("{text=法律咨询}", ((Spinner) g.findViewById(R.id.s_2)).getSelectedItem().toString());
		// Only the ID number changes: is_pass returns to "0" (pending again) and the stored major
		// stays "2".
		type(g, R.id.et_idcard, "440402199001015678");
		click(g, R.id.iv_xiyi);
		click(g, R.id.bt_login);
		assertEquals("资料已重新提交，请等待审核", toast());
		assertTrue(g.isFinishing());
		assertEquals("0", u.getString("is_pass"));
		assertEquals("440402199001015678", u.getString("identity_b"));
		assertEquals("2", u.getString("major"));
	}

	@Test
	public void aRejectedPoliceVolunteerSendsANewProofForReview() {
		start();
		JSONObject u = back.store.user("13800000006");
		// With major removed, type "1" and a police number set, the rejected volunteer is routed
		// to the police edit form, which shows that stored number.
		u.remove("major");
		u.put("type", "1");
		u.put("police", "HQ1234");
		u.put("is_pass", "2");
		u.put("refuse", "请上传警官证");
		ShenHeActivity s = next(volunteerLogin("13800000006"), ShenHeActivity.class);
		assertEquals("请上传警官证", text(s, R.id.tv2));
		click(s, R.id.bt1);
		ZyzZhuCeGaiActivity2 g = next(s, ZyzZhuCeGaiActivity2.class);
		assertEquals("HQ1234", text(g, R.id.et_idjing));
		// Only the second grid gets a new proof photo, which must become police_id_path.
		gridPhoto(g, R.id.gv_2);
		type(g, R.id.et_idcard, "440402199001016666");
		click(g, R.id.iv_xiyi);
		click(g, R.id.bt_login);
		assertEquals("资料已重新提交，请等待审核", toast());
		assertEquals("0", u.getString("is_pass"));
		assertTrue(u.getString("police_id_path").startsWith("/File/"));
	}

	@Test
	public void newProfessionalAndPoliceVolunteersSignUpAfterAThirdPartySignInAndWaitForReview() {
		start();
		// The volunteer login is opened first, so the sign-up screens start from it.
		open(ZhiYuanZheLoginActivity.class);
		// The extras carry a third-party open id and its platform name; the new account must list
		// that id in open_ids.
		ZyzZhuCeXzActivity1 x = open(ZyzZhuCeXzActivity1.class, new Intent().putExtra("id", "qq-new-openid").putExtra("title", "qq"));
		click(x, R.id.ll_zy1);
		ZyzZhuCeActivity11 z = next(x, ZyzZhuCeActivity11.class);
		type(z, R.id.et_phone, "13900000003");
		click(z, R.id.tv_yan);
		// The code the server last sent to this number is typed back, as a user copies it from the
		// SMS.
		type(z, R.id.et_yan, back.lastSms("13900000003"));
		type(z, R.id.et_password, "abc123");
		gridPhoto(z, R.id.gv_2);
		type(z, R.id.et_idcard, "440402199001011111");
		type(z, R.id.et_name, "李四");
		((Spinner) z.findViewById(R.id.s_2)).setSelection(1);
		// Spinner position 1 is stored as major "1".
		settle();
		// A signature is typed but the agreement is not ticked yet, so this submit is refused. The
		// signature is then cleared, which is why whatsup is stored as null.
		type(z, R.id.et_qianming, "乐于助人");
		click(z, R.id.bt_login);
		assertEquals("请先同意用户协议！", toast());
		type(z, R.id.et_qianming, "");
		type(z, R.id.et_yhzh, "6222000055556666");
		click(z, R.id.iv_xiyi);
		click(z, R.id.bt_login);
		ShenHeActivity s = next(z, ShenHeActivity.class);
		assertEquals("您的资料正在审核中！", text(s, R.id.tv1));
		JSONObject u = back.store.user("13900000003");
		assertEquals("0", u.getString("is_pass"));
		assertEquals("1", u.getString("major"));
		assertNull(u.get("whatsup"));
		assertEquals("6222000055556666", u.getString("bank_pay"));
		assertTrue(u.getJSONArray("open_ids").contains("qq-new-openid"));
		// Second pass: another platform and open id, this time through the police volunteer form.
		x = open(ZyzZhuCeXzActivity1.class, new Intent().putExtra("id", "wx-new-openid").putExtra("title", "wx"));
		click(x, R.id.ll_zy2);
		ZyzZhuCeActivity22 p = next(x, ZyzZhuCeActivity22.class);
		type(p, R.id.et_phone, "13900000005");
		click(p, R.id.tv_yan);
		type(p, R.id.et_yan, back.lastSms("13900000005"));
		type(p, R.id.et_password, "abc123");
		gridPhoto(p, R.id.gv_2);
		type(p, R.id.et_idcard, "440402199001017777");
		type(p, R.id.et_name, "赵六");
		type(p, R.id.et_idjing, "HQ5678");
		// The & in the signature must reach the store unchanged.
		type(p, R.id.et_qianming, "守护&服务");
		click(p, R.id.tv_more);
		((Spinner) p.findViewById(R.id.s_1)).setSelection(2);
		// Bank spinner position 2 is stored as bank_name "2".
		settle();
		type(p, R.id.et_yhzh, "6222000011112222");
		click(p, R.id.iv_xiyi);
		click(p, R.id.bt_login);
		next(p, ShenHeActivity.class);
		u = back.store.user("13900000005");
		assertEquals("HQ5678", u.getString("police"));
		assertEquals("守护&服务", u.getString("whatsup"));
		assertEquals("2", u.getString("bank_name"));
		assertEquals("6222000011112222", u.getString("bank_pay"));
		assertTrue(u.getString("police_id_path").startsWith("/File/"));
		assertTrue(u.getJSONArray("open_ids").contains("wx-new-openid"));
	}

	@Test
	public void fromTheVolunteerLoginALoggedInCitizenAppliesAsAPoliceVolunteer() {
		// The citizen logs in first; the application is then written to that citizen's record
		// 13800000005, with no phone or password typed on the form.
		citizen();
		ZhiYuanZheLoginActivity l = open(ZhiYuanZheLoginActivity.class);
		click(l, R.id.tv_zuce);
		ZyzZhuCeXzActivity x = next(l, ZyzZhuCeXzActivity.class);
		click(x, R.id.ll_zy2);
		ZyzZhuCeActivity2 p = next(x, ZyzZhuCeActivity2.class);
		gridPhoto(p, R.id.gv_1);
		gridPhoto(p, R.id.gv_2);
		type(p, R.id.et_idcard, "440402199001012222");
		type(p, R.id.et_name, "王五");
		click(p, R.id.iv_xiyi);
		click(p, R.id.bt_login);
		assertEquals("申请已提交，请等待审核", toast());
		JSONObject u = back.store.user("13800000005");
		// type "1" marks a police volunteer, the same value that routes a rejected volunteer to
		// the police edit form.
		assertEquals("1", u.getString("type"));
		assertTrue(u.getString("police_id_path").startsWith("/File/"));
	}

	@Test
	public void aVolunteerSwitchesToTheCitizenHomeOnlyOutsideItsWorkHours() {
		JSONObject u = back.store.user("13800000006");
		// 00:00 to 23:59 spans the whole day, so the current time always falls inside the work
		// hours and the switch is refused.
		u.put("work_start_time", "00:00");
		u.put("work_end_time", "23:59");
		HomeActivity3 h = next(volunteerLogin("13800000006"), HomeActivity3.class);
		click(h, R.id.ll_b4);
		click(h, R.id.rl_zhanghao);
		assertEquals("工作时间内，无法切换帐号！", toast());
		android.text.format.Time now = new android.text.format.Time();
		now.setToNow(); // the app's clock, as the switch reads it
		// Moves the window two hours past the current hour, wrapping at midnight. At 23:xx, off is
		// (23 + 2) % 24 = 1, so the window is 01:00 to 01:59 and cannot contain the current time.
		int off = (now.hour + 2) % 24;
		u.put("work_start_time", String.format("%02d:00", off));
		u.put("work_end_time", String.format("%02d:59", off));
		// The my tab is left and entered again before retrying, and this time the new hours let
		// the switch through.
		click(h, R.id.ll_b1);
		click(h, R.id.ll_b4);
		click(h, R.id.rl_zhanghao);
		// The switch opens the citizen home and finishes the volunteer home.
		next(h, HomeActivity.class);
		assertTrue(h.isFinishing());
	}

	@Test
	public void aMerchantSignsUpWithItsIdAndLicencePhotosWaitsForReviewAndOnceApprovedEntersItsHome() {
		HomeActivityTwo home = citizen();
		home.findViewById(R.id.rl_fuwu12).performClick();
		SjZhuCeActivity z = next(home, SjZhuCeActivity.class);
		type(z, R.id.et_phone, "13900000004");
		click(z, R.id.tv_yan);
		type(z, R.id.et_yan, back.lastSms("13900000004"));
		type(z, R.id.et_password, "abc123");
		type(z, R.id.et_name, "横琴咖啡馆");
		click(z, R.id.bt_login);
		// Submitting with no photos is refused before anything is uploaded.
		assertEquals("请添加身份证正面图片！", toast());
		((AdapterView<?>) z.findViewById(R.id.gv_1)).performItemClick(null, 0, 0);
		// In this form the grid's first item starts the camera with no picker dialog, and photo
		// answers that request.
		photo(z);
		((AdapterView<?>) z.findViewById(R.id.gv_2)).performItemClick(null, 0, 0);
		photo(z);
		type(z, R.id.et_idcard, "440402199001013333");
		type(z, R.id.et_idjing, "91440400MA4U000001");
		click(z, R.id.bt_login);
		ShenHeActivity s = next(z, ShenHeActivity.class);
		assertEquals("您的资料正在审核中！", text(s, R.id.tv1));
		JSONObject u = back.store.user("13900000004");
		// Group "7" with is_pass "0" is a merchant awaiting review.
		assertEquals("7", u.getString("group"));
		assertEquals("0", u.getString("is_pass"));
		assertEquals("91440400MA4U000001", u.getString("license"));
		assertTrue(u.getString("license_id_path").startsWith("/File/"));
		// Approving in the store sends the next login to the merchant home instead of the review
		// screen.
		u.put("is_pass", "1");
		HomeActivity1 h = next(login("13900000004", "abc123"), HomeActivity1.class);
		click(h, R.id.ll_b4);
		click(h, R.id.rl_ziliao);
		SjZhuCeGaiActivity g = next(h, SjZhuCeGaiActivity.class);
		// Resubmitting as an approved merchant shows the approved message, and its button leads
		// back to the merchant home.
		click(g, R.id.iv_xiyi);
		click(g, R.id.bt_login);
		s = next(g, ShenHeActivity.class);
		assertEquals("恭喜您，你的资料已经通过审核！", text(s, R.id.tv1));
		click(s, R.id.bt1);
		next(s, HomeActivity1.class);
	}

	@Test
	public void aMerchantEditsItsRegistrationWithANewLicenceBankRegionAndAddress() {
		start();
		HomeActivity1 h = next(login("13800000007"), HomeActivity1.class);
		click(h, R.id.ll_b4);
		click(h, R.id.rl_ziliao);
		SjZhuCeGaiActivity g = next(h, SjZhuCeGaiActivity.class);
		gridPhoto(g, R.id.gv_2);
		type(g, R.id.et_idcard, "440402199001014444");
		type(g, R.id.et_idjing, "91440400MA4U000002");
		((Spinner) g.findViewById(R.id.s_1)).setSelection(2);
		// settle lets the spinner's selection callback record bank_name "2".
		settle();
		click(g, R.id.tv_dizhi);
		// The region picker is a popup of three chained lists; picks 0, 0 and 1 build the region
		// text asserted below.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int[] pick : new int[][]{{R.id.list_school, 0}, {R.id.list_school2, 0}, {R.id.list_school3, 1}}) {
			((AdapterView<?>) pop.findViewById(pick[0])).performItemClick(null, pick[1], 0);
			settle();
		}
		assertEquals("广东省珠海市横琴新区", text(g, R.id.tv_dizhi));
		type(g, R.id.et_addr, "横琴新区宝华路6号");
		click(g, R.id.iv_xiyi);
		click(g, R.id.bt_login);
		assertEquals("修改成功", toast());
		assertTrue(g.isFinishing());
		JSONObject u = back.store.user("13800000007");
		assertTrue(u.getString("license_id_path").startsWith("/File/"));
		assertEquals("2", u.getString("bank_name"));
		assertEquals("广东省珠海市横琴新区", u.getString("region_info"));
		assertEquals("横琴新区宝华路6号", u.getString("address"));
	}

	@Test
	public void eachGroupSavesItsProfileWithANewAvatarAndItsMyTabShowsIt() {
		// One pass per profile screen: citizen, professional volunteer, police volunteer (the same
		// account once major is removed), and the account whose login opens HomeActivity2.
		profile(citizen(), MyInfoActivity.class, "13800000005");
		profile(next(volunteerLogin("13800000006"), HomeActivity3.class), MyInfoActivity1.class, "13800000006");
		back.store.user("13800000006").remove("major");
		profile(next(volunteerLogin("13800000006"), HomeActivity3.class), MyInfoActivity2.class, "13800000006");
		profile(next(login("13800000008"), HomeActivity2.class), ZfMyInfoActivity.class, "13800000008");
	}

	@Test
	public void eachRowOfEachHomesMyTabOpensItsScreen() {
		// Arguments come in pairs of row id and expected screen; the four homes differ in which
		// rows they have and where the rows lead.
		rows(citizen(), R.id.rl_anjian, MyAnJianActivity.class, R.id.rl_qianbao, MyQianBaoActivity.class, R.id.rl_zengsong, MyzhuanzengActivity.class,
				R.id.rl_youhuiquan, MyYouHuiQuanActivity.class, R.id.rl_xingqudian, XingQuActivity.class, R.id.rl_shoucang, MyShouCangActivity.class,
				R.id.rl_fanka, MyFanKaActivity.class, R.id.rl_ziliao, MyInfoActivity.class, R.id.rl_mima, XiuGaiMiMaActivity.class,
				R.id.rl_xitong, XIaoXIActivity.class, R.id.rl_bangzhu, BangZuActivity.class, R.id.rl_fankui, FanKuiActivity.class, R.id.bt_tui, ShiMinLoginActivity.class);
		rows(next(login("13800000007"), HomeActivity1.class), R.id.rl_anjian, MyShangPingActivity.class, R.id.rl_qianbao, MyQianBaoActivity.class,
				R.id.rl_youhuiquan, MyYouHuiQuanActivity.class, R.id.rl_xingqudian, MyDingDanActivity.class, R.id.rl_ziliao, SjZhuCeGaiActivity.class,
				R.id.rl_mima, XiuGaiMiMaActivity.class, R.id.rl_xitong, XIaoXIActivity.class, R.id.rl_bangzhu, BangZuActivity.class,
				R.id.rl_fankui, FanKuiActivity.class, R.id.rl_shangpu, MyShangPu.class, R.id.rl_guanggao, MyGuangGaoActivity.class);
		rows(next(login("13800000008"), HomeActivity2.class), R.id.rl_anjian, AnJianLiuLangActivity.class, R.id.rl_qianbao, MyQianBaoActivity.class,
				R.id.rl_youhuiquan, MyYouHuiQuanActivity.class, R.id.rl_xingqudian, XingQuActivity.class, R.id.rl_shoucang, MyShouCangActivity.class,
				R.id.rl_ziliao, ZfMyInfoActivity.class, R.id.rl_mima, XiuGaiMiMaActivity.class, R.id.rl_xitong, XIaoXIActivity.class,
				R.id.rl_bangzhu, BangZuActivity.class, R.id.rl_zonghe, ZongHePinJiaActivity.class, R.id.bt_tui, ShiMinLoginActivity.class);
		rows(next(volunteerLogin("13800000006"), HomeActivity3.class), R.id.rl_anjian, MyAnJianActivity.class, R.id.rl_qianbao, MyQianBaoActivity.class,
				R.id.rl_zengsong, MyzhuanzengActivity.class, R.id.rl_youhuiquan, MyYouHuiQuanActivity.class, R.id.rl_xingqudian, XingQuActivity.class,
				R.id.rl_ziliao, MyInfoActivity1.class, R.id.rl_mima, XiuGaiMiMaActivity.class, R.id.rl_xitong, XIaoXIActivity.class,
				R.id.rl_bangzhu, BangZuActivity.class, R.id.rl_fankui, FanKuiActivity.class);
	}

	/** Opens the "my" tab and clicks each row (id, screen it starts). */
	private static void rows(Activity home, Object... rows) {
		// rows must hold id/class pairs, so its length is even; an odd length would read past the
		// end.
		click(home, R.id.ll_b4);
		for (int r = 0; r < rows.length; r += 2) {
			tab(home, (Integer) rows[r]).performClick();
			settle();
			// Only the started intent is checked and that screen is never built, so the home stays
			// the activity the next row is clicked on.
			assertEquals(((Class<?>) rows[r + 1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** From the "my" tab of a home: the profile screen, a new avatar and name saved, then the tab shown again. */
	private void profile(Activity home, Class<? extends Activity> c, String mobile) {
		click(home, R.id.ll_b4);
		click(home, R.id.rl_ziliao);
		// next checks that the row starts c, then builds that screen.
		Activity m = next(home, c);
		avatar(m);
		String name = "新名字" + c.getSimpleName();
		type(m, R.id.et_name, name);
		// Only the citizen and professional-volunteer forms have a bank account field.
		boolean bank = c == MyInfoActivity.class || c == MyInfoActivity1.class;
		if (bank) type(m, R.id.et_yhzh, "6222000033334444");
		click(m, R.id.right_button);
		JSONObject u = back.store.user(mobile);
		if (bank) assertEquals("6222000033334444", u.getString("bank_pay"));
		assertEquals(name, u.getString("nickname"));
		// The avatar is stored as a cover id, which store.path resolves to the uploaded file's
		// path.
		assertTrue(back.store.path(u.getString("cover_id")).startsWith("/File/"));
		// Pausing and resuming the home makes it load the profile again; switching tabs away and
		// back then shows the new name on the my tab.
		resume(home);
		click(home, R.id.ll_b1);
		click(home, R.id.ll_b4);
		assertEquals(name, ((TextView) tab(home, R.id.tv_name)).getText().toString());
	}

	/** The start screen: it loads the dictionary the forms' lists show, then opens the login. */
	private static void start() {
		// next polls until the welcome screen starts the login, which may happen from another
		// thread.
		next(open(WelcomeActivity.class), ShiMinLoginActivity.class);
	}

	private static HomeActivityTwo citizen() {
		start();
		// The citizen account with the default password.
		return next(login("13800000005"), HomeActivityTwo.class);
	}

	/**
	 * Works like login, but on the volunteer login screen and always with password 123456.
	 */
	private static ZhiYuanZheLoginActivity volunteerLogin(String mobile) {
		ZhiYuanZheLoginActivity l = open(ZhiYuanZheLoginActivity.class);
		type(l, R.id.et_phone, mobile);
		type(l, R.id.et_password, "123456");
		click(l, R.id.ll_login);
		return l;
	}

	/** Adds a photo to a grid: its "add" item, the picker's camera, the picture taken. */
	private static void gridPhoto(Activity a, int grid) {
		((AdapterView<?>) a.findViewById(grid)).performItemClick(null, 0, 0);
		// The picker's first item is the camera; photo then answers the request it started.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		photo(a);
	}

	/** A new avatar: the avatar's camera, then its crop, then the screen resumes. */
	private static void avatar(Activity a) {
		// Clicking the avatar shows a popup whose camera button starts the capture.
		click(a, R.id.civ_tou);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
		// There are two requests in turn: the camera first, then the crop that starts once the
		// camera result arrives. Each photo call consumes the next pending request.
		photo(a);
		photo(a);
		// The screen is paused and resumed, as after returning from the crop.
		resume(a);
	}

	/** A view of the "my" tab (other tabs have views of the same id): the nearest to its profile row. */
	@SuppressWarnings("unchecked")
	private static <V extends View> V tab(Activity home, int id) {
		// Starts at the profile row and climbs one parent at a time until a view holds the id, so
		// the match is the one in the my tab rather than another tab's view with the same id.
		View v = home.findViewById(R.id.rl_ziliao);
		while (v.findViewById(id) == null) v = (View) v.getParent();
		return v.findViewById(id);
	}

	private static void resume(Activity a) {
		// Runs onPause and then onResume through the instrumentation, as when a screen returns to
		// the front, then lets any reload finish.
		Instrumentation i = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		settle();
	}

	/** The camera (or crop) a screen started: a small PNG where it reads it, then the answer RESULT_OK. */
	private static void photo(Activity a) {
		// The latest request started for a result; photo must run once per request, in the order
		// the requests were started.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Screens that pass EXTRA_OUTPUT read the picture there; otherwise the screen reads
		// image.jpg on external storage.
		File f = out != null ? new File(out.getPath()) : new File(Environment.getExternalStorageDirectory(), "image.jpg");
		// The folder may not exist yet in the test file system.
		f.getParentFile().mkdirs();
		try {
			// A blank 60x60 RGB PNG is enough for the screen to decode and upload.
			ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", f);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The result also carries the file URI as data, for screens that read the picture from the
		// returned intent.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		settle();
	}
}
