/*
 * Pager adapter over a list of ready-made views, reusing the view-as-page-key handling of
 * IndexTopViewPageAdapter.
 */
package com.ixlelor.aliyao.personal.adapter;

import android.view.View;

import com.ixlelor.aliyao.main.adapter.IndexTopViewPageAdapter;

import java.util.List;

/**
 * 我的优惠券viewpager的适配器: 可用和已过期两页
 */
public class CouponViewpageAdapter extends IndexTopViewPageAdapter {

	public CouponViewpageAdapter(List<View> viewpages) {
		super(viewpages);
	}
}
