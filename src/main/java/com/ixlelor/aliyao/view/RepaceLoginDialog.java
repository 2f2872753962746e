/*
 * Untitled dialog with cancel and see rows whose layout is dlg_repace_login. Each tap calls cancle
 * or tosee on the listener and then closes the dialog. setRepalceLoginClickListener must be called
 * before the dialog can be tapped, because both handlers call the listener with no fallback.
 */
package com.ixlelor.aliyao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ixlelor.aliyao.R;

/**
 * @Description 更换login
 * 
 * 
 */
public class RepaceLoginDialog extends Dialog {
	private RepalceLoginClickListener clickListener;
	private RelativeLayout rv_dlg_repacel_cancle;
	private RelativeLayout rv_dlg_repacel_see;

	public RepaceLoginDialog(Context context, int theme) {
		super(context, theme);
	}

	public RepaceLoginDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_repace_login);
		rv_dlg_repacel_cancle = (RelativeLayout) findViewById(R.id.rv_dlg_repacel_cancle);
		rv_dlg_repacel_see = (RelativeLayout) findViewById(R.id.rv_dlg_repacel_see);
		// Must follow setContentView, since findViewById only finds the rows after inflation.
		initListener();
	}

	private void initListener() {

		rv_dlg_repacel_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickListener.cancle();
				dismiss();
			}
		});
		rv_dlg_repacel_see.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The see row calls tosee; dismiss runs after the callback returns.
				clickListener.tosee();
				dismiss();
			}
		});
	}

	public void setRepalceLoginClickListener(
			RepalceLoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface RepalceLoginClickListener {
		public void tosee();

		public void cancle();
	}
}
