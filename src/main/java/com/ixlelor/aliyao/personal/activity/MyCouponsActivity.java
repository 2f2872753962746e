/*
 * Shows the user's coupons in a MyListview through MycouponAdapter, using the BaseActivity hooks.
 * initValues builds an empty list and the adapter over it, and initData attaches that adapter, so
 * initValues has to run before initData.
 */
package com.ixlelor.aliyao.personal.activity;

import android.view.View;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.adapter.MycouponAdapter;
import com.ixlelor.aliyao.personal.bean.MyCouponsBean;
import com.ixlelor.aliyao.view.MyListview;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends BaseActivity {
 @ViewInject(R.id.listView_mycoupons)
 private MyListview listView_mycoupons;
 private MycouponAdapter adapter;
	/**
	 * Backing list shared with the adapter; no shown code adds entries to it.
	 */
	List<MyCouponsBean> data;

	@Override
	protected int getLayoutId() {
		
		return R.layout.my_coupons_activity;
	}

	@Override
	protected void initValues() {
		data = new ArrayList<MyCouponsBean>();
		adapter = new MycouponAdapter(this,data);
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		listView_mycoupons.setAdapter(adapter);
		
	}

	@Override
	public void click(View v) {
		
	}

}
