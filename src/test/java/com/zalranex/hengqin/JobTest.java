package com.zalranex.hengqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShiMinLoginActivity;
import com.zalranex.hengqin.server.BackEnd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user does, against the back-end stand-in (stubs/server), reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected BackEnd back;

	@Before
	public void backEnd() {
		back = BackEnd.ensureStarted();
		back.store.reset();
	}

	/** Runs the main looper while the HTTP threads answer, until both have stayed quiet for 400 ms (15 s at most). */
	protected static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < Math.min(end, quiet)) {
			if (!main.isIdle() || requesting()) {
				main.idle();
				quiet = System.currentTimeMillis() + 400;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** An HTTP thread of the xUtils stand-in (named "HttpUtils") is at work (running, not parked between requests). */
	private static boolean requesting() {
		ThreadGroup g = Thread.currentThread().getThreadGroup();
		while (g.getParent() != null) g = g.getParent();
		Thread[] all = new Thread[g.activeCount() + 8];
		for (int i = g.enumerate(all) - 1; i >= 0; i--)
			if (all[i].getName().equals("HttpUtils") && all[i].getState() == Thread.State.RUNNABLE) return true;
		return false;
	}

	protected static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent());
	}

	protected static <T extends Activity> T open(Class<T> c, Intent i) {
		i.setClassName("com.zalranex.hengqin.activity", c.getName());
		T a = Robolectric.buildActivity(c, i).setup().get();
		settle();
		return a;
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen a started: waits up to 5 s for it (some start from a thread), checks its class and opens it. */
	protected static <T extends Activity> T next(Activity a, Class<T> c) {
		Intent i = null;
		for (int n = 0; n < 250 && (i = shadowOf(a).getNextStartedActivity()) == null; n++) settleBriefly();
		assertNotNull("no screen started from " + a.getClass().getSimpleName(), i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	private static void settleBriefly() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs in on the citizen login screen (seeded accounts: password 123456), as a user does. */
	protected static ShiMinLoginActivity login(String mobile) {
		return login(mobile, "123456");
	}

	protected static ShiMinLoginActivity login(String mobile, String password) {
		ShiMinLoginActivity a = open(ShiMinLoginActivity.class);
		type(a, R.id.et_phone, mobile);
		type(a, R.id.et_password, password);
		click(a, R.id.ll_login);
		return a;
	}
}
