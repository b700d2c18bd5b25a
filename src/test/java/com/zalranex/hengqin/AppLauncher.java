/*
 * Builds each screen with Robolectric, pumps the main looper in real time so work on HTTP threads
 * can post back, and takes the next started activity intent as the way forward. Texts are gathered
 * by walking the decor view tree, and the last screen is rendered to a bitmap in native graphics
 * mode. The walk stops after ten screens, when a screen starts nothing, or when its next intent
 * names no loadable class.
 */
package com.zalranex.hengqin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalranex.hengqin.server.BackEnd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: the back end up, a launcher entry run (-Dapp.activity, WelcomeActivity when none is given),
 * each started screen followed; prints every screen's class and visible texts and draws the last one to
 * target/last-screen.png.
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.activity=ZhiYuanZheLoginActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		BackEnd.ensureStarted();
		// app.activity is a simple class name resolved inside the activity package.
		String entry = "com.zalranex.hengqin.activity." + System.getProperty("app.activity", "WelcomeActivity");
		// Starts the entry as a launcher would, with MAIN and LAUNCHER.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(Class.forName(entry).asSubclass(Activity.class), launch).setup().get();
		// Ten screens at most, so screens that start each other in a loop still end the run.
		for (int n = 0; n < 10 && screen != null; n++) {
			Intent next = run(screen);
			print(screen);
			if (next == null) break;
			Class<?> c;
			try {
				// An implicit intent has no component, so getComponent returns null and this
				// throws; that and an unknown class both mean the app hands off elsewhere.
				c = Class.forName(next.getComponent().getClassName());
			} catch (RuntimeException | ClassNotFoundException e) {
				System.out.println("(leaves the app: " + next + ")");
				break;
			}
			screen = Robolectric.buildActivity(c.asSubclass(Activity.class), next).setup().get();
		}
		draw(screen, new File("target/last-screen.png"));
	}

	/** Runs the main looper, waiting for the HTTP threads, until the screen starts another or stays quiet 3 s (20 s at most). */
	private static Intent run(Activity a) throws InterruptedException {
		// Two deadlines: a hard 20 s cap and a 3 s quiet window that moves forward whenever the
		// looper has work, so work arriving every second keeps it running until the cap.
		long end = System.currentTimeMillis() + 20000, quiet = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < Math.min(end, quiet)) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) quiet = System.currentTimeMillis() + 3000;
			// Runs all queued main-thread tasks, including callbacks HTTP threads have posted.
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null) return i;
			// The real sleep gives background threads time to post their results.
			Thread.sleep(50);
		}
		return null;
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		List<String> texts = new ArrayList<>();
		texts(a.getWindow().getDecorView(), texts);
		for (String t : texts) System.out.println("   " + t);
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		// Clearing toasts keeps one screen's toast from showing under the next.
		ShadowToast.reset();
	}

	private static void texts(View v, List<String> out) {
		// A hidden view hides its whole subtree, so nothing beneath it is listed.
		if (!v.isShown()) return;
		// Empty text views are skipped, except that an empty EditText shows its hint in brackets.
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) out.add(t.getText().toString());
			else if (v instanceof EditText && t.getHint() != null) out.add("[" + t.getHint() + "]");
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}

	private static void draw(Activity a, File f) throws Exception {
		View d = a.getWindow().getDecorView();
		// A screen never laid out has width 0, which createBitmap refuses, so it is measured and
		// laid out at the display size first.
		if (d.getWidth() == 0) {
			int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
			d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			d.layout(0, 0, w, h);
		}
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		// Creates the target folder if it is missing.
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			// PNG is lossless, so the quality value 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("last screen: " + f);
	}
}
