/*
 * Screen for withdrawing part of the user's balance. The balance arrives as the "money" intent
 * extra. A verification code is requested with the saved phone and token, and the withdrawal is
 * posted with amount, real name, token and code. The shared TimeCount drives the code button: a
 * tap starts it, each second relabels the button, and a failed code request or the screen's
 * destruction cancels it. The listeners rely on the timer and the balance set up in initValues,
 * and any HTTP reply to the withdrawal request sends the user on to WalletActivity.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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

/**
 * 提现界面
 */
public class WithdrawalsActivity extends BaseActivity {
    @ViewInject(R.id.topview)
    private TopView topview;
    @ViewInject(R.id.edtTxt_withdrawals_real_name)
    private EditText edtTxt_withdrawals_real_name;
    @ViewInject(R.id.edtTxt_withdrawals_cash_withdrawal)
    private EditText edtTxt_withdrawals_cash_withdrawal;
    @ViewInject(R.id.tv_withdrawals_Withdrawals)
    private TextView tv_withdrawals_Withdrawals;
    @ViewInject(R.id.iv_withdrawals_get_phoneCode)
    private TextView iv_withdrawals_get_phoneCode;
    @ViewInject(R.id.edtTxt_withdrawals_verification_code)
    private EditText edtTxt_withdrawals_verification_code;
    /**
     * Shared 60-second countdown for the code button; it is created in initValues, started on each
     * tap and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * 余额
     */
    private String money;

    @Override
    protected int getLayoutId() {
        return R.layout.withdrawals_activity;
    }

    @Override
    protected void initValues() {
        // 60000 ms in total with a tick every 1000 ms, so the button counts down through whole
        // seconds before onFinish unlocks it.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

        Intent in = getIntent();
        // The balance is passed in as a string; both the live check and the submit check parse it
        // as a float.
        money=in.getStringExtra("money");
        Log.i("tag", "获取过来的"+money);
        // Only warns while typing and never blocks input; the limit is checked again on submit.
        edtTxt_withdrawals_cash_withdrawal.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				float amount;
				// An empty or non-numeric field throws here, and the check is skipped until the
				// text parses.
				try {
					amount = Float.parseFloat(edtTxt_withdrawals_cash_withdrawal.getText().toString());
				} catch (NumberFormatException e) {
					// 输入为空或不是数字时不做判断
					return;
				}
				Log.i("tag", "输入以后的"+edtTxt_withdrawals_cash_withdrawal.getText().toString()+","+amount+"Float.parseFloat(money)"+Float.parseFloat(money));
				// Strictly greater: with a balance of 50, typing 50 passes silently while 50.01
				// shows the toast, and it shows again on every edit that stays above the balance.
				if(amount > Float.parseFloat(money))	{
					Toast toast = Toast.makeText(getApplicationContext(),
							"余额不足", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        iv_withdrawals_get_phoneCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent, so the button is already locked
                // while the request is in flight.
                time.start();
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", Helper.ReadConfigStringData(WithdrawalsActivity.this, "PHONE", ""));
                params.addBodyParameter("token", Helper.ReadConfigStringData(WithdrawalsActivity.this, "TOKEN", ""));

                httpUtils.send(HttpRequest.HttpMethod.POST, "https://app.backend.example/getPhoneCode.do", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // CountDownTimer.cancel does not call onFinish, so it is called by
                            // hand to restore the resend label and make the button clickable again
                            // at once.
                            time.cancel();
                            time.onFinish();
                            Toast.makeText(getApplicationContext(), "获取验证码失败！请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {

                        }

                    });

            }
        });

        tv_withdrawals_Withdrawals.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each Helper.isNull call must return true before the next runs, checking amount,
                // then real name, then code; the request is built only when all three pass.
                if (Helper.isNull(WithdrawalsActivity.this, edtTxt_withdrawals_cash_withdrawal, "提现金额")) {
                    if (Helper.isNull(WithdrawalsActivity.this, edtTxt_withdrawals_real_name, "真实姓名")) {
                        if (Helper.isNull(WithdrawalsActivity.this, edtTxt_withdrawals_verification_code, "验证码")) {
                            RequestParams params = new RequestParams();
                            // Here the amount is parsed as a whole number, unlike the float used
                            // by the live check.
                            int i = Integer.parseInt(edtTxt_withdrawals_cash_withdrawal.getText().toString());
                            // Same strictly-greater rule as the text watcher: with a balance of
                            // "80.5", 80 is accepted, while 81 is refused with a toast and no
                            // request is sent.
                            if (i > Float.parseFloat(money)) {
                                Toast toast = Toast.makeText(getApplicationContext(), "余额不足", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            // The value sent is the entered amount times 100, so an input of 12
                            // becomes the string "1200".
                            String amount = i * 100 + "";
                            Log.i("tag", amount);
                            params.addBodyParameter("amount", amount);
                            params.addBodyParameter("re_user_name", edtTxt_withdrawals_real_name.getText().toString());
                            params.addBodyParameter("token", Helper.ReadConfigStringData(WithdrawalsActivity.this, "TOKEN", ""));
                            params.addBodyParameter("phoneCode", edtTxt_withdrawals_verification_code.getText()
                                .toString());

                            httpUtils.send(HttpRequest.HttpMethod.POST,
                                "https://app.backend.example/UserWechartGetMoneyByCode.do", params,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException arg0, String arg1) {
                                        Toast toast = Toast.makeText(getApplicationContext(), "提现失败",
                                            Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(arg0.result);
                                            // An errorCode of "0" counts as success; any other
                                            // code, a reply that is not JSON or one without
                                            // errorCode shows the failure toast.
                                            if (jsonObject.getString("errorCode").equals("0")) {
                                                Toast toast = Toast.makeText(getApplicationContext(), "提现成功",
                                                    Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else {
                                                Toast toast = Toast.makeText(getApplicationContext(), "提现失败",
                                                    Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast toast = Toast.makeText(getApplicationContext(), "提现失败",
                                                Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                        // Runs after every reply handled here, so the user lands
                                        // on WalletActivity and this screen closes whether or not
                                        // the withdrawal succeeded; a transport failure in
                                        // onFailure leaves the user here to retry.
                                        Intent intent = new Intent();
                                        intent.setClass(WithdrawalsActivity.this, WalletActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                });
                        }
                    }
                }
            }
        });

        topview.setTopviewClickListener(new TopView.TopviewClickListener() {
            @Override
            public void operatorClickListener() {
            }
            @Override
            public void backClickListener() {
                // Back only closes this screen; the operator action does nothing.
                finish();
            }
        });

    }

    /*
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Reached when the countdown runs out, or called directly after a failed code request; it
         * relabels the button to resend and unlocks it.
         */
        @Override
        public void onFinish() {
            iv_withdrawals_get_phoneCode.setText("重新发送");
            iv_withdrawals_get_phoneCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set again on every tick, and the label shows whole seconds left by
            // integer division, so 42700 ms left displays "42秒".
            iv_withdrawals_get_phoneCode.setClickable(false);
            iv_withdrawals_get_phoneCode.setText(millisUntilFinished / 1000 + "秒");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the button after the screen is gone.
        time.cancel();
    }

    @Override
    public void click(View view) {

    }

}
