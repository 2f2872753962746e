/*
 * Drives phone-number sign-up: the user types a phone number, asks the server for an SMS code,
 * fills the code field (or lets an SMS broadcast receiver fill it), enters the password twice and
 * submits. initValues builds the 60-second TimeCount that locks the get-code button between
 * requests, and initListener wires every button. The phone watcher swaps in a get-code listener
 * that starts that countdown once a valid 11-digit number is typed. The agreement toggle
 * alternates the register button between registerListener and a listener that only shows a toast.
 * onDestroy stops the timer and unregisters any SMS receiver.
 */
package com.ixlelor.aliyao.personal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.activity.SellerDetailsActivity;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.RelativeLayout1123123132)
	private RelativeLayout rl_btnregister;
	@ViewInject(R.id.textView_btnregister)
	private TextView textView_btnregister;
	@ViewInject(R.id.textView_huoquyanzhengma)
	private TextView textView_huoquyanzhengma;
	@ViewInject(R.id.textView_login)
	private TextView textView_login;
	@ViewInject(R.id.editText_phone)
	private EditText editText_phone;
	@ViewInject(R.id.editText_password)
	private EditText editText_password;
	@ViewInject(R.id.editText_yanzhengma)
	private EditText editText_yanzhengma;
	@ViewInject(R.id.textView_user_xieyi)
	private TextView textView_user_xieyi;
	@ViewInject(R.id.editText_querenpassword)
	private EditText editText_querenpassword;
	@ViewInject(R.id.select)
	private ImageView select;
	/**
	 * Countdown shared by the get-code listener, its failure path and onDestroy; it is created in
	 * initValues.
	 */
	private TimeCount time;
	@ViewInject(R.id.topview)
	private TopView topview;
	/**
	 * False at start, while the register button carries registerListener; each click on select
	 * flips it, and true means the button only shows the agreement toast.
	 */
	private boolean isSelect = false;
	/**
	 * Current SMS receiver: replaced in Xianshiyanzhengma, and unregistered in onDestroy if one
	 * was ever created.
	 */
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	/**
	 * Kept so the agreement toggle can put the real submit handler back on the register button.
	 */
	private OnClickListener registerListener;

	@Override
	protected int getLayoutId() {
		return R.layout.register_activity;
	}

	@Override
	protected void initValues() {
		// 60000 ms total with a 1000 ms interval, so the label counts down about 60 seconds, one
		// tick per second, before onFinish re-enables the button.
		time = new TimeCount(60000, 1000);
	}
	/**
	 * Called after a successful code request; it registers a fresh receiver for incoming SMS
	 * broadcasts so the code field can be filled in automatically.
	 */
	public void Xianshiyanzhengma(){
		 // A receiver left from an earlier request is unregistered first, so repeated requests
		 // keep only one registered.
		 if (mSMSBroadcastReceiver != null) {// 只留一个接收器
			 Xiaohui();
		 }
		 mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		 IntentFilter intentFilter = new IntentFilter
		                (ACTION);
		        // Maximum priority asks the system to deliver the SMS broadcast to this receiver
		        // ahead of lower-priority ones.
		        intentFilter.setPriority(Integer.MAX_VALUE);
		        registerReceiver(mSMSBroadcastReceiver, intentFilter);
		        mSMSBroadcastReceiver.setOnReceivedMessageListener(new
		                SMSBroadcastReceiver.MessageListener() {  
		                    @Override
		                    public void onReceived(String message) {
		                    	// Takes the four characters at indices 11 to 14 of the message as
		                    	// the code; a message shorter than 15 characters makes substring
		                    	// throw StringIndexOutOfBoundsException.
		                    	String yanzhengma = message.substring(11, 15);
		                        editText_yanzhengma.setText(yanzhengma);
		                    }
		            });
	}
	public void Xiaohui(){
		unregisterReceiver(mSMSBroadcastReceiver);  
	}
	/**
	 * Broadcast action the platform sends when an SMS arrives; used as the receiver's filter.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED"; 
	@Override
	protected void initListener() {
		// Initial get-code handler: it posts the phone field without checking its format and
		// without starting the countdown, until the phone watcher replaces it.
		textView_huoquyanzhengma.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("phone",editText_phone.getText().toString());
					httpUtils
					.send(HttpRequest.HttpMethod.POST,
					"https://app.medshop.example/getPhoneCode.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,
						String arg1) {
							Toast.makeText(RegisterActivity.this, "获取验证码失败！请重试", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(final ResponseInfo<String> arg0) {
							// The response body is not inspected; any HTTP success starts
							// listening for the SMS.
							Xianshiyanzhengma();
							}
						});
				} else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {

			@Override
			public void operatorClickListener() {
			}

			@Override
			public void backClickListener() {
				RegisterActivity.this.finish();
			}
		});
		// The first click (isSelect false) sets the disag icon and the second background and
		// replaces the register handler with the toast. The next click restores the ag icon, the
		// first background and registerListener, and so on alternately.
		select.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (isSelect) {
					select.setImageResource(R.drawable.ag);
					rl_btnregister.setBackgroundResource(R.drawable.linearlayoutbaoming);
					textView_btnregister.setOnClickListener(registerListener);
				} else {
					select.setImageResource(R.drawable.disag);
					rl_btnregister.setBackgroundResource(R.drawable.linearlayoutbaoming2);
					textView_btnregister.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							Toast.makeText(RegisterActivity.this, "请仔细阅读阿里摇用户协议", Toast.LENGTH_SHORT).show();
						}
					});
				}

				isSelect = !isSelect;
				
			}
		});
		textView_user_xieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this,
							SellerDetailsActivity.class);
					intent.putExtra("user_xieyi", "http://app.medshop.example/xieyi.html");
					startActivity(intent);
				} else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});
		editText_phone.addTextChangedListener(new TextWatcher() {
			@Override	
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Acts only when the text is exactly 11 characters; any other length leaves the
				// current get-code listener in place.
				if (s.length() == 11) {
					if (Helper.isMobileNO(editText_phone.getText().toString())) {
						// Each time a valid 11-character number appears, a new listener replaces
						// the previous one; unlike the initial one, it starts the countdown before
						// sending.
						textView_huoquyanzhengma.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								time.start();
								RequestParams params = new RequestParams();
								params.addBodyParameter("phone",editText_phone.getText().toString());
								httpUtils.send(HttpRequest.HttpMethod.POST,
										"https://app.medshop.example/getPhoneCode.do", params,
										new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException arg0,
													String arg1) {
												// CountDownTimer.cancel does not call onFinish, so
												// it is invoked directly to restore the resend label
												// and clickability at once.
												time.cancel();
												time.onFinish();
												Toast.makeText(RegisterActivity.this, "获取验证码失败！请重试", Toast.LENGTH_SHORT).show();
											}
											@Override
											public void onSuccess(final ResponseInfo<String> arg0) {
												
												LogUtils.e("arg0---->"+arg0.result);
												Xianshiyanzhengma();
											}
										});
							}
						});
					}
					// Re-checks the same text: an invalid 11-character number gets a format toast
					// and the bordered background, and no new listener was installed above.
					if (!Helper.isMobileNO(s.toString())) {
						Toast.makeText(RegisterActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT)
								.show();
					textView_huoquyanzhengma.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.textview_round_border));
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		
	
		
		// The assignment inside the call stores the listener in registerListener while installing
		// it, so the agreement toggle can restore it later.
		textView_btnregister.setOnClickListener(registerListener = new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					// Helper.isEquals compares the two password fields; the request is sent only
					// when it returns true.
					boolean shifou = Helper
							.isEquals(editText_password.getText()
									.toString(),
									editText_querenpassword.getText()
											.toString(), RegisterActivity.this);
					if (shifou) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("phone", editText_phone
								.getText().toString());
						// The confirmation field is sent as the password; it matches the first
						// field once the check above has passed.
						params.addBodyParameter("pwd",
								editText_querenpassword.getText().toString());
						params.addBodyParameter("phoneCode",
								editText_yanzhengma.getText().toString());
						httpUtils.send(HttpRequest.HttpMethod.POST,
								"https://app.medshop.example/signUp.do", params,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(
											HttpException arg0,
											String arg1) {
										Toast.makeText(RegisterActivity.this, "注册失败！请重试", Toast.LENGTH_SHORT).show();
									}
									@Override
									public void onSuccess(
											final ResponseInfo<String> arg0) {
										try {
											JSONObject json = new JSONObject(arg0.result);
											int errorCode = json.getInt("errorCode");
											String errormsg = json.getString("errormsg");
											// errorCode 0 means success: phone and password go to
											// PhoneLoginActivity as extras. Any other code shows
											// the server's errormsg.
											if(errorCode == 0){
												Intent intent = new Intent();
												intent.putExtra("phone", editText_phone.getText().toString());
												intent.putExtra("pwd",editText_querenpassword.getText().toString());
												intent.setClass(RegisterActivity.this,PhoneLoginActivity.class);
												startActivity(intent);
											}else{
												Toast.makeText(RegisterActivity.this, errormsg, Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											// A body that is not JSON, or lacks either key, only
											// prints the stack trace, with no toast to the user.
											e.printStackTrace();
										}
										LogUtils.e("成功以后" + arg0.result);
									}
								});
					} else {
						Toast.makeText(RegisterActivity.this,
								"两次密码必须输入一致", Toast.LENGTH_SHORT).show();
					}
				} else {
					Helper.showNetWorkBrak(getApplicationContext());
				}	
			}
		});

		textView_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this,
							PhoneLoginActivity.class);
					startActivity(intent);
				} else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});
	}

	/**
	 * Sets the toggle icon from isSelect alone, without touching the register button's background
	 * or listener.
	 */
	public void updateUi() {
		if (isSelect) {
			select.setImageResource(R.drawable.ag);
		} else
			select.setImageResource(R.drawable.disag);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void click(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they no longer update the label; the receiver is unregistered
		// only if Xianshiyanzhengma ever created one.
		time.cancel();
		if (mSMSBroadcastReceiver != null) {
			Xiaohui();
		}
	}

	/**
	 * Countdown that keeps the get-code button unclickable while it runs and relabels it for
	 * resending when it ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			textView_huoquyanzhengma.setText("重新发送");
			textView_huoquyanzhengma.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			textView_huoquyanzhengma.setClickable(false);
			// Integer division of the remaining milliseconds: for example, 42500 ms shows 42秒.
			textView_huoquyanzhengma.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
