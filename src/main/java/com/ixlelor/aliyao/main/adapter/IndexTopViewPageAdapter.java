/*
 * Pages a fixed list of ready-made views: each page's key object is the view itself, so
 * instantiateItem attaches it to the pager, isViewFromObject matches by identity and destroyItem
 * detaches it again.
 */
package com.ixlelor.aliyao.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告栏viewpager的适配器, 每页一个view
 */
public class IndexTopViewPageAdapter extends PagerAdapter {
	private List<? extends View> views;

	public IndexTopViewPageAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so each list entry must be a distinct view, and it is
		// removed in destroyItem before it can be added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
