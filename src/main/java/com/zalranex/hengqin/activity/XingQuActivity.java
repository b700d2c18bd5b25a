/*
 * Interest points kept on the device. The list is stored as a JSON string array under "list" in
 * the "xingqu" preferences, loaded in onCreate and rewritten by save() after every add or delete.
 * The popup adds a trimmed, non-empty name, and each row's icon deletes that row.
 */
package com.zalranex.hengqin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.hengqin.utils.SharePrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点：本机保存的兴趣点列表，右上角添加，点行尾删除
 */
public class XingQuActivity extends BaseActivity {
	private SharePrefHelper sp;
	private List<String> list = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xingqu);
		setBarTitle("兴趣点");
		setLeftButtonEnable();
		setRightButtonEnable();
		setRightButton("添加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showadd(v);
			}
		});
		sp = new SharePrefHelper(mContext, "xingqu");
		// A stored value of 2 characters or fewer, such as [], is skipped; for example, ["a"] has
		// length 5 and is parsed.
		if (sp.getSharePre("list").length() > 2) {
			list.addAll(JSON.parseArray(sp.getSharePre("list"), String.class));
		}
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mContext, R.layout.xingqu_item, null);
				}
				((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
				// The listener is replaced on every bind, so a recycled view deletes the row it
				// currently shows.
				convertView.findViewById(R.id.iv_xq).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						list.remove(position);
						save();
					}
				});
				return convertView;
			}
		};
		((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
	}

	private void save() {
		// Writes the whole list back as JSON before refreshing the rows, so storage and screen
		// stay in step.
		sp.setSharePre("list", JSON.toJSONString(list));
		adapter.notifyDataSetChanged();
	}

	private void showadd(View v) {
		View contentView = View.inflate(mContext, R.layout.pop_addxingqu, null);
		// Focusable is true so the text field in the popup can receive typing.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final EditText et_name = (EditText) contentView.findViewById(R.id.et_name);
		((Button) contentView.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (et_name.getText().toString().trim().isEmpty()) {
					showToask("请输入兴趣点！");
					return;
				}
				// Duplicates are allowed; the trimmed text is what gets stored.
				list.add(et_name.getText().toString().trim());
				save();
				popupWindow.dismiss();
			}
		});
		// An empty background together with outside-touchable lets a tap outside dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
