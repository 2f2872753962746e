/*
 * Runs the second step of password recovery: it takes the phone number and SMS code handed over by
 * ForgetPasswordActivity, asks for the new password twice and posts all three to the server. Both
 * password fields must be 6 to 12 characters long and equal before any request is sent. The
 * errorCode in the JSON reply decides the outcome: "0" opens PhoneLoginActivity with the phone
 * number and new password as extras, while any other value shows the server's errormsg.
 */
package com.ixlelor.aliyao.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordTwoActivity extends Activity {
	private TextView textView_btn_login,textView_zhijiedenglu,textView_register;
	private EditText editText_phonecode1,editText_phonecode2;
	private String phone;
	private String phoneCode;
	private Intent intent=new Intent();
	private HttpUtils httputils=new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_two);
		initView();
		initListener();
	}

	private void initView() {
		// Relies on the previous screen having set the extras; if the activity is started without
		// extras, getExtras returns null and the next line throws.
		Bundle bu = this.getIntent().getExtras();
		phone=bu.getString("phone");
		phoneCode=bu.getString("phoneCode");
		textView_btn_login=(TextView) findViewById(R.id.textView_btn_login);
		editText_phonecode1=(EditText) findViewById(R.id.editText_phonecode1);
		editText_phonecode2=(EditText) findViewById(R.id.editText_phonecode2);
		textView_zhijiedenglu=(TextView) findViewById(R.id.textView_zhijiedenglu);
		textView_register=(TextView) findViewById(R.id.textView_register);
	}
	private void initListener() {
		textView_btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					// Both lengths are inclusive on each end: 6 and 12 characters pass, while 5 or
					// 13 are rejected with the length message.
					if (editText_phonecode1.getText().toString().length()>=6&&editText_phonecode1.getText().toString().length()<=12&&editText_phonecode2.getText().toString().length()>=6&&editText_phonecode2.getText().toString().length()<=12) {
						// Equality is checked only after the lengths pass, so a too-short pair
						// shows the length message even if the two entries differ.
						if (editText_phonecode1.getText().toString().equals(editText_phonecode2.getText().toString())) {
							RequestParams params=new RequestParams();
							params.addBodyParameter("phone",phone);
							params.addBodyParameter("phoneCode",phoneCode);
							// Either field could supply the password, since the two were just
							// found equal.
							params.addBodyParameter("pwd",editText_phonecode2.getText().toString());
							httputils.send(HttpRequest.HttpMethod.POST, "https://app.medshop.example/zhaoPhone.do", params,new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Toast.makeText(ForgetPasswordTwoActivity.this, "找回密码失败！请重试", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									try {
										JSONObject json = new JSONObject(arg0.result);
										// getString turns a numeric errorCode into text as well,
										// so both 0 and "0" count as success; a missing key throws
										// into the catch below.
										if (!json.getString("errorCode").equals("0")) {
											Toast.makeText(ForgetPasswordTwoActivity.this, json.getString("errormsg"), Toast.LENGTH_SHORT).show();
											return;
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(ForgetPasswordTwoActivity.this, "找回密码失败！请重试", Toast.LENGTH_SHORT).show();
										return;
									}
									Toast.makeText(ForgetPasswordTwoActivity.this, "找回密码成功，请用新密码登录", Toast.LENGTH_SHORT).show();
									intent.setClass(ForgetPasswordTwoActivity.this, PhoneLoginActivity.class);
									// Phone number and new password are passed to the login screen
									// as extras.
									intent.putExtra("phone", phone);
									intent.putExtra("pwd", editText_phonecode2.getText().toString());
									// Clears any activities above an existing login screen, and
									// finish removes this one as well.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							});
							
						}else {
							Toast.makeText(ForgetPasswordTwoActivity.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(ForgetPasswordTwoActivity.this, "密码不能小于6位且不超过12位！", Toast.LENGTH_SHORT).show();
					}
				}else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});
		textView_zhijiedenglu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					intent.setClass(ForgetPasswordTwoActivity.this, PhoneLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});
		textView_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					intent.setClass(ForgetPasswordTwoActivity.this, RegisterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});

	}

}
