/*
 * ListView adapter for expired coupons, showing the same icon, name, time and number fields as
 * MycouponAdapter from the same bean type. Its use button only shows a centered toast saying the
 * coupon has expired and cannot be used. The caller's list is kept and changed in place by
 * addItemTop (replace), addItemLast (append) and remove, none of which calls notifyDataSetChanged,
 * so the caller must refresh the list. getView inflates a row only when no recycled view is given
 * and tags each returned row with a ViewHolder.
 */
package com.ixlelor.aliyao.personal.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.bean.MyCouponsBean;
import com.ixlelor.aliyao.util.ImageLoader;

import java.util.List;

public class MyoverdueAdapter extends BaseAdapter {
    private Context          context;
    /**
     * Held by reference, so edits made through getDatas or by the caller show up here after the
     * next refresh.
     */
    private List<MyCouponsBean> data;

    public MyoverdueAdapter(Context context, List<MyCouponsBean> data) {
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
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Only positions below getCount are valid; the list's get throws for any other index.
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
        // The id equals the position, so it is not stable across remove or addItemTop.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows use the my_overdue_item layout, not the one used by MycouponAdapter.
        final MyCouponsBean bean = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_overdue_item,
                parent, false);

        }
        RelativeLayout RelativeLayout_overdue = (RelativeLayout) convertView
				.findViewById(R.id.RelativeLayout_overdue);
        // Without a coupon number the RelativeLayout_overdue block is hidden, but the use button
        // listener below is still set.
        if (bean.getCoupon_number() != null && !bean.getCoupon_number().equals("")) {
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
			RelativeLayout_overdue.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout_overdue.setVisibility(View.GONE);
		}

		TextView textView_used = (TextView) convertView
				.findViewById(R.id.textView_used);
		// Starts no intent for an expired coupon: a tap only shows the toast, centered on screen.
		textView_used.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(context,
						"此优惠券已过期，无法使用！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
        ViewHolder holder = new ViewHolder();
        holder.imageView_icon=imageView_icon;
        holder.textView_name=textView_name;
        holder.textView_time=textView_time;
        holder.textView_couponNumber=textView_couponNumber;
        // The tag is rewritten on every bind, including rows whose coupon block is hidden.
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
