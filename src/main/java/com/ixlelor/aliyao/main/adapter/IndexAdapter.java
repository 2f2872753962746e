/*
 * Shows one page of up to 12 sellers from a shared list in a grid: the page number fixes a start
 * offset, and every position is read as start plus position. Each cell loads the seller logo
 * through ImageLoader, shows the title and reports taps to an optional ItemClickListener.
 */
package com.ixlelor.aliyao.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.bean.IndexSellerBean;
import com.ixlelor.aliyao.util.ImageLoader;

import java.util.List;

/**
 * 首页优惠券商家一页的适配器
 */
public class IndexAdapter extends BaseAdapter {
	private static final int APP_PAGE_SIZE = 12; // 每页显示的数量
	private Context context;
	private List<IndexSellerBean> data;
	/**
	 * Index in data of this page's first seller; page 2 gives start 24.
	 */
	private int start;
	private ItemClickListener itemClickListener;

	/**
	 * @param page
	 *            第几页, 从0开始
	 */
	public IndexAdapter(Context context, List<IndexSellerBean> data, int page) {
		this.context = context;
		this.data = data;
		this.start = page * APP_PAGE_SIZE;
	}

	public void setIndexItemClick(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// The remainder after start, capped at 12: with 30 sellers, page 2 shows min(12, 30 - 24)
		// = 6 cells. Callers pass a page whose start lies within the list.
		return Math.min(APP_PAGE_SIZE, data.size() - start);
	}

	@Override
	public Object getItem(int position) {
		return data.get(start + position);
	}

	@Override
	public long getItemId(int position) {
		// Absolute index in the whole list, not the cell position.
		return start + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IndexSellerBean bean = data.get(start + position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.index_gv_adapter_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_index_adapter_item_icon);
		ImageLoader.getInstance(context).disPlayImage(bean.getApplogo(), icon, R.drawable.index_logo_loding);
		((TextView) convertView.findViewById(R.id.tv_index_adapter_item_name)).setText(bean.getTitle());
		// Rebound on every call because a recycled view still carries the listener of the seller
		// it showed before; the captured bean is this row's.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setIndexItemClick has been called.
				if (itemClickListener != null) {
					itemClickListener.ClickListener(bean.getId(), bean.getApplink());
				}
			}
		});
		return convertView;
	}

	/**
	 * Receives the tapped seller's id and app link.
	 */
	public interface ItemClickListener {
		public void ClickListener(String id, String url);
	}
}
