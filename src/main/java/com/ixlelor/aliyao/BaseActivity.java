/*
 * Base for screens with one fixed setup order: onCreate sets the layout, injects annotated views,
 * builds an HttpUtils with a 10-second socket timeout, then calls initValues, initListener and
 * initData, so each hook can already use the views and httpUtils.
 */
package com.ixlelor.aliyao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Injection runs after setContentView because the views it binds must already exist.
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		httpUtils.configSoTimeout(10000);
		initValues();
		initListener();
		initData();
	}

	protected abstract int getLayoutId();

	protected abstract void initValues();

	protected abstract void initListener();

	protected abstract void initData();

	/**
	 * 布局中 android:onClick="click" 的点击事件
	 */
	public abstract void click(View v);

	/**
	 * HttpUtils http 通信工具类
	 */
	protected HttpUtils httpUtils;

}
