/*
 * Wallet screen: initValues shows a loading dialog and posts the stored token to fetch the
 * balance. The server reports it in hundredths, and the screen shows it in whole units. The
 * withdraw button reads that displayed figure back, so it relies on the text being a number, and
 * it opens WithdrawalsActivity only from 5 upward. The recharge row starts a payment through
 * WXPayUtils.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelor.aliyao.BaseActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.LoadingDialog;
import com.ixlelor.aliyao.view.TopView;
import com.ixlelor.aliyao.wxapi.WXPayUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity {
	@ViewInject(R.id.topview)
	private TopView topview;
	@ViewInject(R.id.textview_tixian)
	private TextView textview_tixian;
	@ViewInject(R.id.textView_wallet_yue)
	private TextView textView_wallet_yue;
	@ViewInject(R.id.rl_recharge)
	private RelativeLayout rl_recharge;
	@ViewInject(R.id.rl_withdrawals)
	private RelativeLayout rl_withdrawals;
	@ViewInject(R.id.setting_password)
	private RelativeLayout setting_password;
	private LoadingDialog mydia;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wallet_activity;
	}

	@Override
	protected void initValues() {
		// Dismissed on every path of the callback: on failure, on success and on parse errors.
		mydia = new LoadingDialog(WalletActivity.this, R.style.nobackdialog);
		mydia.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",Helper.ReadConfigStringData(this, "TOKEN", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST,
		"https://app.medshop.example/queryUserBalance.do", params,
		new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mydia.dismiss();
				Toast.makeText(WalletActivity.this, "获取余额失败！请重试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(final ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					// Expects an object under data holding balance; the text is parsed as a
					// double, so both integer and decimal strings are accepted.
					String bal = json.getJSONObject("data").getString("balance");
					double balance = Double.parseDouble(bal);
					// Divides by 100: for example, a balance of 1234 shows 12.34, and 50 shows
					// 0.5.
					textView_wallet_yue.setText(balance / 100 + "");
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(WalletActivity.this, "获取余额失败！请重试", Toast.LENGTH_SHORT).show();
				}
				mydia.dismiss();
				}
			});
		
	}

	@Override
	protected void initListener() {
		topview.setTopviewClickListener(new TopView.TopviewClickListener() {

			@Override
			public void operatorClickListener() {
			}

			@Override
			public void backClickListener() {
				WalletActivity.this.finish();
			}
		});
		textview_tixian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the displayed text, which is balance/100: 12.34 passes the check and is
				// forwarded as the string "12.34", while 3.5 shows the centred toast.
				double money = Double.parseDouble(textView_wallet_yue.getText().toString()) ;
					if(money >= 5){
					Intent intent = new Intent();
					intent.setClass(WalletActivity.this, WithdrawalsActivity.class);
					intent.putExtra("money", money+"");
					startActivity(intent);
					}else{
						Toast toast=Toast.makeText(getApplicationContext(), "温馨提示：满5元方能体现哦！",Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();	
					}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void click(View v) {
		// Only the recharge row is handled here; other ids do nothing.
		switch (v.getId()) {
		case R.id.rl_recharge:
			//微信支付
			
			WXPayUtils wxPayUtils = new WXPayUtils(this);
			wxPayUtils.doPay("", "1");
			
			
			break;
		}
		
	}
}
