/*
 * Shows the user agreement page bundled in the app's assets in a WebView, loaded from initData,
 * with the title bar's back action finishing the activity.
 */
package com.ixlelor.aliyao.personal.activity;

import android.view.View;
import android.webkit.WebView;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户协议webview页面
 *
 */

public class UserProtocolActivity extends BaseActivity {

	@ViewInject(R.id.topview)
	private TopView topview;  // 自定义的标题栏
	
	@ViewInject(R.id.webView_user_protocol )
	private WebView webView_user_protocol;
	
	@Override
	protected int getLayoutId() {
		return R.layout.user_protocol_activity;
	}

	@Override
	protected void initValues() {
		
	}

	@Override
	protected void initListener() {
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {
			
			@Override
			public void operatorClickListener() {
				
			}

			@Override
			public void backClickListener() {
				
				UserProtocolActivity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		
		// Loaded from the packaged assets folder, so the page needs no network connection.
		webView_user_protocol.loadUrl("file:///android_asset/xieyi.html");
	}

	@Override
	public void click(View v) {
			
	}
}
