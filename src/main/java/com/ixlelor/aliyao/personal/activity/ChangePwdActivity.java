/*
 * Changes the user's password: a confirm tap validates three inputs locally, then posts the old
 * and new password with the stored token. click checks the network first, then that all three
 * fields are 6 to 12 characters, then that the two new entries match, and only then calls
 * sava_new_password. On a success response the stored token is cleared and the login screen is
 * started with FLAG_ACTIVITY_CLEAR_TOP, so the user has to sign in again.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {

	@ViewInject(R.id.topVi_change_pwd)
	private TopView topview;
	@ViewInject(R.id.edtTxt_change_pwd_old_pwd)
	private EditText edtTxt_change_pwd_old_pwd;
	@ViewInject(R.id.edtTxt_change_pwd_new_pwd)
	private EditText edtTxt_change_pwd_new_pwd;
	@ViewInject(R.id.edtTxt_change_pwd_new_confirm_pwd)
	private EditText edtTxt_change_pwd_new_confirm_pwd;
	@ViewInject(R.id.tv_change_pwd_confirm)
	private TextView tv_change_pwd_confirm;

	@Override
	protected int getLayoutId() {

		return R.layout.change_password_activity;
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
				finish();
			}
		});

	}

	@Override
	protected void initData() {

	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_change_pwd_confirm:// 确认修改
			// Without a network the helper's notice is shown and no field is checked.
			if (Helper.isNetworkAvailable(getApplicationContext())) {
				// 判断是否符合要求
				if (edtTxt_change_pwd_old_pwd.getText().toString().length() >= 6
						&& edtTxt_change_pwd_old_pwd.getText().toString()
								.length() <= 12
						&& edtTxt_change_pwd_new_pwd.getText().toString()
								.length() >= 6
						&& edtTxt_change_pwd_new_pwd.getText().toString()
								.length() <= 12
						&& edtTxt_change_pwd_new_confirm_pwd.getText()
								.toString().length() >= 6
						&& edtTxt_change_pwd_new_confirm_pwd.getText()
								.toString().length() <= 12) {
					// 判断两次输入新密码一致
					if (edtTxt_change_pwd_new_pwd.getText().toString()
							.equals(edtTxt_change_pwd_new_confirm_pwd.getText()
									.toString())) {
						// Example: old 123456 with new and confirm both abcdefg passes every check
						// and sends the request; confirm abcdefh instead would reach the mismatch
						// toast below.
						sava_new_password();
					} else {
						Toast.makeText(ChangePwdActivity.this, "两次输入的密码不一致！",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// Any field shorter than 6 or longer than 12 lands here, e.g. a 5-character
					// old password even when both new entries match.
					Toast.makeText(ChangePwdActivity.this, "请填写正确的密码！",
							Toast.LENGTH_SHORT).show();

				}
			} else {
				Helper.showNetWorkBrak(getApplicationContext());
			}

			break;

		default:
			break;
		}

	}

	// 修改新密码
	private void sava_new_password() {	
		RequestParams params=new RequestParams();
		// The token read from config goes as a body parameter, the old password as oldPwd and the
		// new one as pwd, read again from the fields at request time.
		params.addBodyParameter("token",Helper.ReadConfigStringData(ChangePwdActivity.this, "TOKEN", ""));
		params.addBodyParameter("oldPwd", edtTxt_change_pwd_old_pwd.getText().toString());
		params.addBodyParameter("pwd", edtTxt_change_pwd_new_pwd.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.shop.example/updatePwd.do",params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(ChangePwdActivity.this, "密码修改失败！请重试", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									JSONObject json = new JSONObject(arg0.result);
									// Any errorCode other than the string 0 shows the server's
									// errormsg and stops; a missing key throws and is handled like
									// a parse failure below.
									if (!json.getString("errorCode").equals("0")) {
										Toast.makeText(ChangePwdActivity.this, json.getString("errormsg"), Toast.LENGTH_SHORT).show();
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(ChangePwdActivity.this, "密码修改失败！请重试", Toast.LENGTH_SHORT).show();
									return;
								}
								Toast.makeText(ChangePwdActivity.this,
										"密码修改成功！", Toast.LENGTH_SHORT)
										.show();
								Intent intent=new Intent(ChangePwdActivity.this, PhoneLoginActivity.class);
								Helper.WriteConfigData(ChangePwdActivity.this, "TOKEN", "");
								// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
								// login instance from the back stack; this activity is not
								// finished explicitly here.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
		});
	}

}
