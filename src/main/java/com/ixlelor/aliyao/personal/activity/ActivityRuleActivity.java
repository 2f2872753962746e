/*
 * Shows a brand grid on a rules screen, filled with eight identical local entries rather than
 * server data. The list and the RuleBrandAdapter are built in initValues and attached to the grid
 * in initData, so the grid depends on initValues having run first. The back button on the top bar
 * finishes the activity.
 */
package com.ixlelor.aliyao.personal.activity;

import android.view.View;
import android.widget.TextView;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.adapter.RuleBrandAdapter;
import com.ixlelor.aliyao.personal.bean.RuleBrandBean;
import com.ixlelor.aliyao.view.MyGridView;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityRuleActivity extends BaseActivity {
	@ViewInject(R.id.topview)
	private TopView topview;
	@ViewInject(R.id.textView_explain)
	private TextView textView_explain;
	@ViewInject(R.id.textView_description)
	private TextView textView_description;
	@ViewInject(R.id.gridView_brand)
	private MyGridView gridView_brand;
	/**
	 * Owned by this activity and handed to the adapter; nothing adds to it after initValues.
	 */
	private List<RuleBrandBean> data;
	private RuleBrandAdapter adapter;
	
	@Override
	protected int getLayoutId() {

		return R.layout.activity_rule_activity;
	}

	@Override
	protected void initValues() {
		LogUtils.e("方法initValues");
		data=new ArrayList<RuleBrandBean>();
		// The drawable resource id is turned into its decimal string by concatenating it with an
		// empty string, and every entry carries the same label.
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		data.add(new RuleBrandBean(R.drawable.ic_launcher + "", "123"));
		adapter=new RuleBrandAdapter(ActivityRuleActivity.this, data);

	}

	@Override
	protected void initListener() {
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {
			
			@Override
			public void operatorClickListener() {
				
			}
			
			@Override
			public void backClickListener() {
				finish();
				
			}
		});
		
		
	}

	@Override
	protected void initData() {
		LogUtils.e("方法initData");
		// Attaching here rather than in initValues keeps view setup in initData, after the adapter
		// exists.
		gridView_brand.setAdapter(adapter);
		
	}

	@Override
	public void click(View v) {


	}

}
