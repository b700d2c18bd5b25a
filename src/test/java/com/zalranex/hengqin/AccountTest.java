/*
 * Drives the account screens end to end against the test back end, using the screen and input
 * helpers inherited from JobTest. Each test opens a screen, types and clicks, follows the screen
 * it starts, and checks toasts, saved preferences or the back end's store. The phone number picks
 * the user, and the user's group decides which home screen a login reaches, as the mapping test
 * spells out.
 */
package com.zalranex.hengqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalranex.hengqin.activity.GuangGaoActivity;
import com.zalranex.hengqin.activity.HomeActivity1;
import com.zalranex.hengqin.activity.HomeActivity2;
import com.zalranex.hengqin.activity.HomeActivityTwo;
import com.zalranex.hengqin.activity.QuanyiActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.activity.WelcomeActivity;
import com.zalranex.hengqin.activity.XiuGaiMiMaActivity;
import com.zalranex.hengqin.activity.ZhaoHuiActivity;
import com.zalranex.hengqin.activity.ZhuCeActivity;
import com.zalranex.hengqin.activity.ZhuCeActivity1;
import com.zalranex.hengqin.activity.wxapi.WXEntryActivity;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

/** Start, log in, register, passwords, log out, and the third-party sign-ins. */
public class AccountTest extends JobTest {

	@Test
	public void firstStartLoadsTheDictionaryAndOpensTheCitizenLogin() {
		WelcomeActivity w = open(WelcomeActivity.class);
		next(w, ShiMinLoginActivity.class);
		// A first start leaves the category dictionary in preferences, checked through getXingbie
		// for the case_category key.
		assertTrue(new SharePreferenceUtil(w).getXingbie().contains("case_category"));
	}

	@Test
	public void aLaunchAdShowsFirstThenLeadsToTheLogin() {
		// With a start ad in the back end's startAd list, the welcome screen shows the ad before
		// the login; tv_jin leaves the ad.
		JSONObject ad = new JSONObject();
		ad.put("id", "1");
		ad.put("title", "横琴欢迎您");
		ad.put("picture", "/File/start.png");
		back.store.list("startAd").add(ad);
		GuangGaoActivity g = next(open(WelcomeActivity.class), GuangGaoActivity.class);
		click(g, R.id.tv_jin);
		next(g, ShiMinLoginActivity.class);
	}

	@Test
	public void eachGroupLandsOnItsHomeWithItsTokenSavedAndThePasswordRemembered() {
		// Each row pairs a phone with the home screen its group opens.
		Object[][] homes = {{"13800000005", HomeActivityTwo.class}, {"13800000007", HomeActivity1.class}, {"13800000008", HomeActivity2.class}};
		for (Object[] h : homes) {
			ShiMinLoginActivity a = login((String) h[0]);
			// The unchecked cast holds because every second column is an Activity class.
			next(a, (Class<? extends Activity>) h[1]);
			// The login token saved in preferences must equal the one the back end stores for that
			// user.
			assertEquals(back.store.user((String) h[0]).getString("user_token"), new SharePreferenceUtil(a).getIsLogin());
		}
		ShiMinLoginActivity remember = open(ShiMinLoginActivity.class);
		type(remember, R.id.et_phone, "13800000005");
		type(remember, R.id.et_password, "123456");
		// Ticking ll_jizhu before logging in makes the next login screen open with the phone and
		// password filled in.
		click(remember, R.id.ll_jizhu);
		click(remember, R.id.ll_login);
		next(remember, HomeActivityTwo.class);
		ShiMinLoginActivity again = open(ShiMinLoginActivity.class);
		assertEquals("13800000005", text(again, R.id.et_phone));
		assertEquals("123456", text(again, R.id.et_password));
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
		ShiMinLoginActivity a = open(ShiMinLoginActivity.class);
		// Checks run in order: an empty phone is refused first, then an empty password, and a
		// complete form gets the server's message.
		click(a, R.id.ll_login);
		assertEquals("请先填写手机号！", toast());
		type(a, R.id.et_phone, "13800000005");
		click(a, R.id.ll_login);
		assertEquals("请先填写密码！", toast());
		type(a, R.id.et_password, "654321");
		click(a, R.id.ll_login);
		assertEquals("密码错误", toast());
		// A failed login starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aGuestEntersAndIsSentToLogInForMessages() {
		ShiMinLoginActivity a = open(ShiMinLoginActivity.class);
		// ll_youke enters as a guest; the message tab ll_b3 then asks the guest to log in, and the
		// dialog's first item opens the login screen.
		click(a, R.id.ll_youke);
		HomeActivityTwo home = next(a, HomeActivityTwo.class);
		click(home, R.id.ll_b3);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定，去登录", d.getListView().getAdapter().getItem(0));
		shadowOf(d).clickOnItem(0);
		next(home, ShiMinLoginActivity.class);
	}

	@Test
	public void aCitizenRegistersWithTheSmsCodeThenLogsIn() {
		ShiMinLoginActivity l = open(ShiMinLoginActivity.class);
		click(l, R.id.tv_zuce);
		ZhuCeActivity z = next(l, ZhuCeActivity.class);
		type(z, R.id.et_phone, "13900000001");
		// tv_yan asks the back end for an SMS code, which the test reads back with lastSms.
		click(z, R.id.tv_yan);
		type(z, R.id.et_password, "abc123");
		type(z, R.id.et_password1, "abc123");
		type(z, R.id.et_name, "新市民");
		click(z, R.id.iv_xiyi);
		String code = back.lastSms("13900000001");
		// Types a code sure to differ from the real one: 111111 if the real code is 000000, else
		// 000000.
		type(z, R.id.et_yan, code.equals("000000") ? "111111" : "000000");
		click(z, R.id.bt_login);
		assertEquals("验证码错误", toast());
		type(z, R.id.et_yan, code);
		click(z, R.id.bt_login);
		next(z, HomeActivityTwo.class);
		assertEquals("新市民", back.store.user("13900000001").getString("nickname"));
		// The new account logs in with the password it registered.
		next(login("13900000001", "abc123"), HomeActivityTwo.class);
		z = open(ZhuCeActivity.class);
		// A second number, 19900000001, can request a code too.
		type(z, R.id.et_phone, "19900000001");
		click(z, R.id.tv_yan);
		assertNotNull(back.lastSms("19900000001"));
	}

	@Test
	public void aForgottenPasswordIsResetBySms() {
		ShiMinLoginActivity l = open(ShiMinLoginActivity.class);
		click(l, R.id.tv_zhaohui);
		ZhaoHuiActivity z = next(l, ZhaoHuiActivity.class);
		type(z, R.id.et_phone, "13800000005");
		click(z, R.id.tv_yan);
		// The reset code is typed straight from the back end's last SMS.
		type(z, R.id.et_yan, back.lastSms("13800000005"));
		type(z, R.id.et_password, "newpass");
		click(z, R.id.bt_login);
		// A successful reset closes the screen and stores the new password.
		assertTrue(z.isFinishing());
		assertEquals("newpass", back.store.user("13800000005").getString("password"));
	}

	@Test
	public void changingThePasswordLogsOutAndTheOldOneFails() {
		next(login("13800000005"), HomeActivityTwo.class);
		XiuGaiMiMaActivity x = open(XiuGaiMiMaActivity.class);
		type(x, R.id.et_old, "123456");
		type(x, R.id.et_password, "654321");
		type(x, R.id.et_password1, "654321");
		click(x, R.id.bt_login);
		// Changing the password leads back to the login and clears the getIsBaocun preference.
		next(x, ShiMinLoginActivity.class);
		assertEquals("", new SharePreferenceUtil(x).getIsBaocun());
		login("13800000005");
		// The old password 123456 is then refused.
		assertEquals("密码错误", toast());
	}

	@Test
	public void logOutFromTheHomeThenTheNextStartOpensTheLoginAndASavedLoginGoesHome() {
		HomeActivityTwo home = next(login("13800000005"), HomeActivityTwo.class);
		// While the login is saved, a fresh start goes straight home.
		WelcomeActivity saved = open(WelcomeActivity.class);
		next(saved, HomeActivityTwo.class);
		// right_button on the home logs out; afterwards a fresh start opens the login.
		click(home, R.id.right_button);
		next(home, ShiMinLoginActivity.class);
		next(open(WelcomeActivity.class), ShiMinLoginActivity.class);
	}

	@Test
	public void anUnknownQqIdentityIsSentToRegisterAndWeChatAnswersThroughItsEntryScreen() {
		ShiMinLoginActivity l = open(ShiMinLoginActivity.class);
		click(l, R.id.iv_qq);
		// The QQ button shows a popup asking for a phone number; confirming with bt_yes and
		// settling lets the QQ answer arrive.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.et_sms)).setText("13900000002");
		pop.findViewById(R.id.bt_yes).performClick();
		settle();
		ZhuCeActivity1 z = next(l, ZhuCeActivity1.class);
		// An unknown QQ identity reaches ZhuCeActivity1 with its openid in the id extra; bt_qy
		// from there opens QuanyiActivity.
		assertEquals("qq-test-openid", z.getIntent().getStringExtra("id"));
		click(z, R.id.bt_qy);
		next(z, QuanyiActivity.class);

		// WeChat answers through WXEntryActivity: here it reports a cancel, shows 取消, closes, and
		// leaves WXEntryActivity.code null.
		click(l, R.id.iv_weixin);
		WXEntryActivity wx = next(l, WXEntryActivity.class);
		assertEquals("取消", toast());
		assertTrue(wx.isFinishing());
		assertNull(WXEntryActivity.code);
	}
}
