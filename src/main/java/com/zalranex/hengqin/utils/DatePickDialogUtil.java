/*
 * Opens a DatePickerDialog seeded from the TextView's current text or from the fallback
 * initDateTime, and writes the chosen date back into that TextView.
 */
package com.zalranex.hengqin.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * 选日期写进 TextView（yyyy-M-d）；which 为 2（结束日期）时发广播 com.wang 让列表刷新
 */
public class DatePickDialogUtil {
	private Activity activity;
	private String initDateTime;

	public DatePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePicKDialog(final TextView textView, final Context context, final int which) {
		String text = textView.getText().toString();
		// Text like "7-3-12" seeds year 7, month index 2, day 12; anything else falls back to
		// initDateTime, which must have that shape or parsing throws.
		String[] ymd = (text.matches("\\d+-\\d+-\\d+") ? text : initDateTime).split("-");
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, so one is added back; the parts are not
				// zero-padded.
				textView.setText(year + "-" + (month + 1) + "-" + day);
				if (which == 2) {
					context.sendBroadcast(new Intent("com.wang"));
				}
			}
		}, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
	}
}
