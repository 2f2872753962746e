/*
 * List adapter for feedback entries, each row showing the content and the phone number. Data
 * starts empty and grows only through addItemLast, which appends entries not yet present.
 */
package com.ixlelor.aliyao.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.bean.FeedbaceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉咨询列表的适配器
 */
public class FeedbaceAdapter extends BaseAdapter {
	private Context context;
	private List<FeedbaceBean> data = new ArrayList<FeedbaceBean>();

	public FeedbaceAdapter(Context context) {
		this.context = context;
	}

	/** 把列表中还没有的数据添加到最后 */
	public void addItemLast(List<FeedbaceBean> items) {
		// contains relies on FeedbaceBean's equals; duplicates inside items are also skipped,
		// since each one is added before the next is checked. The list view is not notified here,
		// so callers call notifyDataSetChanged afterwards.
		for (FeedbaceBean item : items) {
			if (!data.contains(item)) {
				data.add(item);
			}
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbaceBean bean = data.get(position);
		if (convertView == null) {
			// Inflated with the parent but not attached, so the list can apply its own layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView_content)).setText(bean.getTextView_content());
		((TextView) convertView.findViewById(R.id.textView_phoneNumber)).setText(bean.getTextView_phoneNumber());
		return convertView;
	}
}
