/*
 * Screen that clears the image cache on start and stays open until its handler gets any message.
 * The static instance lets other code reach getHandler() and send that message.
 */
package com.ixlelor.aliyao.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.ImageLoader;

/**
 * 清除缓存页面: 清除图片缓存, 收到消息后关闭
 */
public class ClearBufferActivity extends Activity {
	public static ClearBufferActivity instance;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_buffer_activity);
		instance = this;
		// Runs on the main thread, so memory and file cache clearing finishes before onCreate
		// returns.
		ImageLoader.getInstance(this).clearCache();
	}

	public Handler getHandler() {
		return handler;
	}
}
