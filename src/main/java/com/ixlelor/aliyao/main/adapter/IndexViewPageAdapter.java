/*
 * Pager adapter whose pages are GridViews, each added and removed as its own page key by the
 * parent adapter.
 */
package com.ixlelor.aliyao.main.adapter;

import android.content.Context;
import android.widget.GridView;

import java.util.List;

/**
 * 首页优惠券商家viewpager的适配器, 每页一个GridView
 */
public class IndexViewPageAdapter extends IndexTopViewPageAdapter {

	public IndexViewPageAdapter(Context context, List<GridView> gridviews) {
		super(gridviews);
	}
}
