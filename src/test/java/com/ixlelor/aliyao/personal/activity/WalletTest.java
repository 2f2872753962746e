/*
 * Checks the wallet against the backend's accounts: a withdrawal passes the form's checks one by
 * one, fails on a wrong code without changing the balance, then succeeds with a real SMS code. A
 * balance under five yuan blocks withdrawing, and recharging only toasts that WeChat is missing.
 */
package com.ixlelor.aliyao.personal.activity;

import static org.junit.Assert.assertEquals;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.R;

import org.junit.Test;

import host.Device;

public class WalletTest extends AppTest {

	@Test
	public void withdrawalsCheckTheirFieldsAndLowerTheBalance() {
		login();
		Device.start(WalletActivity.class);
		Device.await("the balance", () -> Device.text(R.id.textView_wallet_yue).equals("12.0"));
		Device.tap(R.id.textview_tixian);
		assertTop(WithdrawalsActivity.class);
		Device.tap(R.id.tv_withdrawals_Withdrawals);
		assertEquals("请输入提现金额", toast());
		Device.type(R.id.edtTxt_withdrawals_cash_withdrawal, "20");
		// Typing alone brings this toast, with no tap: 20 exceeds the 12.0 balance.
		assertEquals("余额不足", toast());
		Device.type(R.id.edtTxt_withdrawals_cash_withdrawal, "10");
		Device.tap(R.id.tv_withdrawals_Withdrawals);
		assertEquals("请输入真实姓名", toast());
		Device.type(R.id.edtTxt_withdrawals_real_name, "王小明");
		Device.tap(R.id.tv_withdrawals_Withdrawals);
		assertEquals("请输入验证码", toast());
		// No code was requested yet, so the backend holds none for this phone and refuses 0000;
		// the app toasts a failure and returns to the wallet.
		Device.type(R.id.edtTxt_withdrawals_verification_code, "0000");
		Device.tap(R.id.tv_withdrawals_Withdrawals);
		awaitToast("提现失败");
		assertTop(WalletActivity.class);

		Device.await("the balance", () -> Device.text(R.id.textView_wallet_yue).equals("12.0"));
		Device.tap(R.id.textview_tixian);
		Device.type(R.id.edtTxt_withdrawals_cash_withdrawal, "10");
		Device.type(R.id.edtTxt_withdrawals_real_name, "王小明");
		Device.tap(R.id.iv_withdrawals_get_phoneCode);
		awaitSms(PHONE, 1);
		Device.type(R.id.edtTxt_withdrawals_verification_code, smsCode(PHONE));
		Device.tap(R.id.tv_withdrawals_Withdrawals);
		awaitToast("提现成功");
		assertTop(WalletActivity.class);
		// 12.0 less the 10 withdrawn leaves 2.0.
		Device.await("the new balance", () -> Device.text(R.id.textView_wallet_yue).equals("2.0"));
	}

	@Test
	public void underFiveYuanAWithdrawalOnlyToasts() {
		login("13700137000", PWD);
		Device.start(WalletActivity.class);
		// This account holds 3.0, under the five-yuan floor in the toast, so the tap opens no
		// withdrawal screen.
		Device.await("the balance", () -> Device.text(R.id.textView_wallet_yue).equals("3.0"));
		Device.tap(R.id.textview_tixian);
		assertEquals("温馨提示：满5元方能体现哦！", toast());
		assertTop(WalletActivity.class);
	}

	@Test
	public void aRechargeEndsUnpaid() {
		login();
		Device.start(WalletActivity.class);
		Device.tap(R.id.rl_recharge);
		assertEquals("未安装微信客户端", toast());
		assertTop(WalletActivity.class);
	}
}
