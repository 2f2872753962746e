/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for an
 * SMS code, and the code is then copied from the incoming text message into the code field.
 * Tapping the get-code button starts a 60-second countdown and posts the phone number. Only after
 * a successful reply is an SMS receiver registered, and its callback fills in the code. The next
 * button hands the phone number and code to ForgetPasswordTwoActivity without checking the code
 * here. At most one receiver is kept registered, and onDestroy cancels the countdown and
 * unregisters the receiver.
 */
package com.ixlelor.aliyao.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.TopView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

public class ForgetPasswordActivity extends Activity {
	private TopView topview;
	private EditText editText_phone, editText_yanzhengma;
	private  TextView  textView_huoquyanzhengma,textView_zhijiedenglu,textView_register,textView_btn_next;
	/**
	 * Countdown shared by the get-code click, the request callbacks and onDestroy; it is created
	 * in initListener, so it exists before onDestroy can run.
	 */
	private  TimeCount time;
	private HttpUtils httputils=new HttpUtils();
	/**
	 * One Intent reused by every navigation click; each click picks its target with setClass.
	 */
	private Intent intent=new Intent();
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	/**
	 * System broadcast action for an incoming SMS, used as the receiver's filter.
	 */
	private static final String ACTION="android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		initView();
		initListener();

	}
	/**
	 * Called on each successful code request, so a repeated request replaces the previous receiver
	 * instead of adding a second one.
	 */
	public void Xianshiyanzhengma(){
		// 注册广播
			if (mSMSBroadcastReceiver != null) {// 只留一个接收器
				Xiaohui();
			}
			mSMSBroadcastReceiver = new SMSBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(ACTION);
			// Highest possible priority, so this receiver is ordered ahead of lower-priority
			// receivers of the same broadcast.
			intentFilter.setPriority(Integer.MAX_VALUE);
			
			registerReceiver(mSMSBroadcastReceiver, intentFilter);
			// 设置回调
			mSMSBroadcastReceiver
					.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
						@Override
						public void onReceived(String message) {
							// Takes the four characters at indexes 11 through 14; a message
							// shorter than 15 characters makes substring throw.
							String yanzhengma = message.substring(11, 15);
							editText_yanzhengma.setText(yanzhengma);
							
						}
					});
	}
	/**
	 * Callers only reach this when the receiver field is non-null.
	 */
	public  void Xiaohui(){
		unregisterReceiver(mSMSBroadcastReceiver);
	}
	public void initView() {
		topview = (TopView) findViewById(R.id.topview);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		editText_yanzhengma = (EditText) findViewById(R.id.editText_yanzhengma);
		textView_huoquyanzhengma = (TextView) findViewById(R.id.textView_huoquyanzhengma);
		textView_zhijiedenglu = (TextView) findViewById(R.id.textView_zhijiedenglu);
		textView_register = (TextView) findViewById(R.id.textView_register);
		textView_btn_next=(TextView) findViewById(R.id.textView_btn_next);
	}

	private void initListener() {
		// 60 000 ms in total, with one onTick every 1000 ms.
		time=new TimeCount(1000*60, 1000);
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {
			
			@Override
			public void operatorClickListener() {
				
			}
			@Override
			public void backClickListener() {
				finish();
			}
		});
		editText_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Feedback appears only when exactly 11 characters are present; shorter or longer
				// input shows nothing, and the two opposite checks below give exactly one toast.
				if (s.length() == 11) {
					if (Helper.isMobileNO(s.toString())) {
						
						Toast.makeText(ForgetPasswordActivity.this, "手机号码格式正确",
									Toast.LENGTH_SHORT).show();
							
					}
					if (!Helper.isMobileNO(s.toString())) {
								Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确",
										Toast.LENGTH_SHORT).show();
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

		textView_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					// Starting the countdown before sending makes onTick disable the button while
					// the request is pending.
					time.start();
					RequestParams params=new RequestParams();
					params.addBodyParameter("phone", editText_phone.getText().toString());
					LogUtils.e("edit---->"+editText_phone.getText().toString());
					httputils.send(HttpRequest.HttpMethod.POST, "https://app.medshop.example/getPhoneCode.do", params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// cancel does not call onFinish, so it is called by hand to restore
							// the resend label and make the button clickable again.
							time.cancel();
							time.onFinish();
							Toast.makeText(ForgetPasswordActivity.this, "获取验证码失败！请重试", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The response body is not inspected; any successful HTTP reply arms
							// the SMS listener.
							Xianshiyanzhengma();
							
						}
					});
				}else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});
		textView_btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Helper.isNetworkAvailable(getApplicationContext())) {
					// Only non-emptiness is checked; phone and code are passed on exactly as
					// typed.
					if (editText_phone.getText().toString().length()>0&&editText_yanzhengma.getText().toString().length()>0) {
						intent.setClass(ForgetPasswordActivity.this, ForgetPasswordTwoActivity.class);
						Bundle bundle= new Bundle();
						bundle.putString("phone", editText_phone.getText().toString());
						bundle.putString("phoneCode", editText_yanzhengma.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing here means Back from the second step does not return to this
						// screen.
						finish();
					}else {
						Toast.makeText(ForgetPasswordActivity.this, "手机号或验证码不能为空！", Toast.LENGTH_SHORT).show();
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
					intent.setClass(ForgetPasswordActivity.this, PhoneLoginActivity.class);
					// With CLEAR_TOP, if the login screen is already in the task, the activities
					// above it are closed.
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
					intent.setClass(ForgetPasswordActivity.this, RegisterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else {
					Helper.showNetWorkBrak(getApplicationContext());
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they no longer update this activity's views after it is
		// destroyed.
		time.cancel();
		if (mSMSBroadcastReceiver != null) {
			Xiaohui();
		}
	}
	/*定义CountDownTimer类*/  
     class TimeCount extends CountDownTimer {       
          public TimeCount(long millisInFuture, long countDownInterval) {  
              super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
          }    
          @Override    
          public void onFinish() {//计时完毕时触发 
        	  textView_huoquyanzhengma.setText("重新发送");
        	  textView_huoquyanzhengma.setClickable(true);
          }    
          @Override    
          public void onTick(long millisUntilFinished){//计时过程显示 
        	  textView_huoquyanzhengma.setClickable(false);
        	  // Integer division drops the remainder, e.g. 59 999 ms remaining shows "59秒".
        	  textView_huoquyanzhengma.setText(millisUntilFinished /1000+"秒");  
          }  
      }  



}
