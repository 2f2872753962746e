/*
 * Loading screen that closes itself on any message to its handler; onCreate stores the open screen
 * in instance so other code can call getHandler() and send it.
 */
package com.ixlelor.aliyao.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixlelor.aliyao.R;

/**
 * 登录时的加载页面, 收到消息后关闭
 */
public class Login_loading extends Activity {
	public static Login_loading instance;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		instance = this;
	}

	public Handler getHandler() {
		return handler;
	}
}
