/*
 * Dialog showing the loading layout in the theme passed in.
 */
package com.ixlelor.aliyao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ixlelor.aliyao.R;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_loading_view);
		// Touches outside are ignored, so the dialog stays up until code dismisses it or it is
		// cancelled.
		setCanceledOnTouchOutside(false);
	}
}
