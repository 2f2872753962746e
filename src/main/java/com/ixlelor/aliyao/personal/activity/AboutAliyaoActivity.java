/*
 * Shows a static about screen from its layout; the only behaviour wired up is the top bar back
 * button, which finishes the activity.
 */
package com.ixlelor.aliyao.personal.activity;

import android.view.View;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutAliyaoActivity extends BaseActivity {
	@ViewInject(R.id.topVi_about_aliyao)
	private TopView topview;

	@Override
	protected int getLayoutId() {
		return R.layout.about_aliyao_activity;
	}

	@Override
	protected void initValues() {

	}

	@Override
	protected void initListener() {
		// The operator callback is left empty, so only the back button acts.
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

	}

	@Override
	public void click(View v) {

	}
}
