/*
 * ListView adapter for the user's coupons: each row shows a coupon's icon, name, time and number,
 * and its use button opens SellerDetailsActivity with the coupon's link URL as the "useUrl" extra.
 * The adapter keeps the caller's list and edits it in place. addItemTop replaces its contents,
 * addItemLast appends and remove drops one entry, but none of them calls notifyDataSetChanged, so
 * the caller must. getView reuses a recycled row when one is given, looks its views up on each
 * call and tags it with a ViewHolder.
 */
package com.ixlelor.aliyao.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.activity.SellerDetailsActivity;
import com.ixlelor.aliyao.personal.bean.MyCouponsBean;
import com.ixlelor.aliyao.util.ImageLoader;

import java.util.List;

public class MycouponAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The same list object the caller passed in and getDatas returns, so changes made through
	 * either are seen by both.
	 */
	private List<MyCouponsBean> data;

	public MycouponAdapter(Context context, List<MyCouponsBean> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public void addItemLast(List<MyCouponsBean> fenleiallitems) {
		data.addAll(fenleiallitems);
	}

	public void addItemTop(List<MyCouponsBean> fenleiallitems) {
		data.clear();
		data.addAll(fenleiallitems);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	public void remove(int position) {
		data.remove(position);
	}

	public List<MyCouponsBean> getDatas() {
		return data;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift after remove or addItemTop.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyCouponsBean bean = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_coupons_item, parent, false);

		}
		LinearLayout liner_coupon = (LinearLayout) convertView
				.findViewById(R.id.liner_coupon);
		// Rows whose coupon number is null or empty hide the whole coupon block, but the use
		// button below is still wired for them.
		if (bean.getCoupon_number() != null
				&& !bean.getCoupon_number().equals("")) {
			imageView_icon = (ImageView) convertView
					.findViewById(R.id.imageView_icon);
			ImageLoader.getInstance(context).disPlayImage(
					bean.getImageView_icon(), imageView_icon,
					R.drawable.index_logo_loding);
			textView_name = (TextView) convertView
					.findViewById(R.id.textView_name);
			textView_name.setText(bean.getCoupon_name());
			textView_time = (TextView) convertView
					.findViewById(R.id.textView_time);
			textView_time.setText(bean.getCoupon_time());
			textView_couponNumber = (TextView) convertView
					.findViewById(R.id.textView_couponNumber);
			textView_couponNumber.setText(bean.getCoupon_number());
			liner_coupon.setVisibility(View.VISIBLE);
		}else{
			liner_coupon.setVisibility(View.GONE);
		}

		TextView textView_used = (TextView) convertView
				.findViewById(R.id.textView_used);
		// The listener is replaced on every bind, so a recycled row opens the link of the coupon
		// now at its position.
		textView_used.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SellerDetailsActivity.class);
				intent.putExtra("useUrl", bean.getLinkUrl());
				context.startActivity(intent);

			}
		});
		ViewHolder holder = new ViewHolder();
		holder.imageView_icon = imageView_icon;
		holder.textView_name = textView_name;
		holder.textView_time = textView_time;
		holder.textView_couponNumber = textView_couponNumber;
		convertView.setTag(holder);

		return convertView;
	}

	private ImageView imageView_icon;

	private TextView textView_name;

	private TextView textView_time;

	private TextView textView_couponNumber;

	static class ViewHolder {
		ImageView imageView_icon;
		TextView textView_name;

		TextView textView_time;

		TextView textView_couponNumber;
	}

}
