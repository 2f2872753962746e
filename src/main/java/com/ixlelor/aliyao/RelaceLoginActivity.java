/*
 * Screen that exists to show RepaceLoginDialog. initData opens the dialog; its tosee choice starts
 * PhoneLoginActivity and finishes this activity, and cancle does nothing.
 */
package com.ixlelor.aliyao;

import android.content.Intent;
import android.view.View;

import com.ixlelor.aliyao.personal.activity.PhoneLoginActivity;
import com.ixlelor.aliyao.view.RepaceLoginDialog;

/**
 * @ClassName: RelaceLoginActivity
 */

public class RelaceLoginActivity extends BaseActivity {

	private RepaceLoginDialog repaceLoginDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.replace_activity;
	}

	@Override
	protected void initValues() {
		repaceLoginDialog = new RepaceLoginDialog(RelaceLoginActivity.this);

	}

	@Override
	protected void initListener() {
		repaceLoginDialog.setRepalceLoginClickListener(new RepaceLoginDialog.RepalceLoginClickListener() {

			@Override
			public void tosee() {
				Intent intent = new Intent(RelaceLoginActivity.this, PhoneLoginActivity.class);
				startActivity(intent);
				// Finishing removes this screen, so pressing back from the login screen does not
				// return to it.
				finish();
			}

			@Override
			public void cancle() {

			}
		});
	}

	@Override
	protected void initData() {
		repaceLoginDialog.show();
	}

	@Override
	public void click(View v) {

	}
}
