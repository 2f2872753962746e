/*
 * Untitled dialog offering login and register. A tap on either row calls the matching listener
 * method and then closes the dialog. setPromptDialogClickListener must be called before the user
 * can tap, because the click handlers call the listener directly.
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
 * @Description 提示登录框
 * 
 */
public class PromptLoginDialog extends Dialog {

	private PromptdialogClickListener clickListener;
	private RelativeLayout rv_dlg_prompt_login;
	private RelativeLayout rv_dlg_prompt_register;

	public PromptLoginDialog(Context context, int theme) {
		super(context, theme);
	}

	public PromptLoginDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_prompt_login);
		rv_dlg_prompt_login = (RelativeLayout) findViewById(R.id.rv_dlg_prompt_login);
		rv_dlg_prompt_register = (RelativeLayout) findViewById(R.id.rv_dlg_prompt_register);
		// Runs after the layout is set, because the rows are only found once it has been inflated.
		initListener();
	}

	private void initListener() {

		rv_dlg_prompt_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog showing.
				clickListener.login();
				dismiss();
			}
		});
		rv_dlg_prompt_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickListener.register();
				dismiss();
			}
		});
	}

	public void setPromptDialogClickListener(
			PromptdialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface PromptdialogClickListener {

		public void login();

		public void register();
	}

}
