/*
 * Base screen with a shared title bar. onCreate installs the base frame, and every later
 * setContentView inflates the subclass layout into its content area, so the bar stays in place.
 * Subclasses then switch on the back button, the text button or the icon button, or hide the bar.
 * They also get the loading dialog, toasts, and the MD5 hex helper used for request tokens.
 */
package com.zalranex.hengqin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;

/**
 * 带标题栏的基类：标题、左返回、右文字按钮、右图标按钮，加载框，MD5
 */
public class BaseActivity extends Activity {
	public Context mContext;
	private Dialog mDialog;
	private ViewGroup layout_content;
	private TextView base_title;
	private Button right_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// This calls the superclass directly because the override below clears layout_content,
		// which is not looked up yet at this point.
		super.setContentView(R.layout.activity_base);
		layout_content = (ViewGroup) findViewById(R.id.layout_content);
		base_title = (TextView) findViewById(R.id.base_title);
		right_button = (Button) findViewById(R.id.right_button);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Clearing first means a second call replaces the previous layout rather than stacking
		// under it.
		layout_content.removeAllViews();
		getLayoutInflater().inflate(layoutResID, layout_content);
	}

	public void setBarTitle(String title) {
		base_title.setText(title);
	}

	public void setLeftButtonEnable() {
		View v = findViewById(R.id.left_button);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setRightButtonEnable() {
		right_button.setVisibility(View.VISIBLE);
	}

	public void setRightButton(String text, View.OnClickListener l) {
		right_button.setText(text);
		right_button.setOnClickListener(l);
	}

	public void setRightButtonEnable2() {
		findViewById(R.id.right_button2).setVisibility(View.VISIBLE);
	}

	public void setRightButton2(View.OnClickListener l) {
		findViewById(R.id.right_button2).setOnClickListener(l);
	}

	public void setNoLine() {
		findViewById(R.id.v_line).setVisibility(View.GONE);
	}

	public void setNo() {
		findViewById(R.id.RelativeLayoutbar).setVisibility(View.GONE);
		setNoLine();
	}

	public void turnToActivity(Class<?> cls, boolean finishSelf) {
		startActivity(new Intent(this, cls));
		if (finishSelf) {
			finish();
		}
	}

	public void showToask(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public void showRoundProcessDialog(Context context) {
		mDialog = new Dialog(context, R.style.NobackDialog);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true swallows only the Home and Search keys; every other key, Back
				// included, goes to the dialog's default handling.
				return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// mDialog holds only the last dialog shown, so this does nothing if no dialog was ever
		// shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Each of the 16 digest bytes is masked to 0–255 and printed as two lowercase hex digits,
	 * giving a 32-character string; for example, byte 0x0a becomes "0a".
	 */
	public static String md5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			// Wraps the checked exceptions from the digest lookup and UTF-8 encoding so callers
			// need no try block.
			throw new RuntimeException(e);
		}
	}
}
