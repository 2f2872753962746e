/*
 * Adapter for the brand table in the activity rules, showing an icon and a name per brand; it
 * keeps the caller's list, so changes to it show after notifyDataSetChanged.
 */
package com.ixlelor.aliyao.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.bean.RuleBrandBean;

import java.util.List;

/**
 * 活动规则中品牌表格的适配器
 */
public class RuleBrandAdapter extends BaseAdapter {
	private Context context;
	private List<RuleBrandBean> data;

	public RuleBrandAdapter(Context context, List<RuleBrandBean> data) {
		this.context = context;
		this.data = data;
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
		RuleBrandBean bean = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rule_brand_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.imageView_icon)).setImageResource(Integer.parseInt(bean.getImage()));
		((TextView) convertView.findViewById(R.id.textView_name)).setText(bean.getName());
		return convertView;
	}
}
