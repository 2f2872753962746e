/*
 * Covers the account flows end to end. These are registering with a code read from an intercepted
 * SMS, the registration checks, logging in through the loading screen and its failures, resetting
 * a forgotten password across two screens, and the replaced-login dialog. Codes come from the
 * backend's SMS outbox and are either typed in or delivered to the app's SMS receiver. Results are
 * read back from the app's stored config.
 */
package com.ixlelor.aliyao.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Telephony;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.RelaceLoginActivity;
import com.ixlelor.aliyao.util.Helper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Device;

public class AccountTest extends AppTest {
	/**
	 * This number is unregistered at the start of each test, whereas PHONE is already registered,
	 * as the registration checks rely on.
	 */
	private static final String NEW_PHONE = "13900139000";

	@Test
	public void registerWithTheCodeFromTheSmsThenLogIn() {
		RegisterActivity register = Device.start(RegisterActivity.class);
		Device.type(R.id.editText_phone, NEW_PHONE);
		Device.tap(R.id.textView_huoquyanzhengma);
		awaitSms(NEW_PHONE, 1);
		// receiveSms waits for the screen to register its SMS receiver and then delivers the
		// latest message. The screen fills in the code itself, so nothing is typed.
		receiveSms(NEW_PHONE);
		assertEquals(smsCode(NEW_PHONE), Device.text(R.id.editText_yanzhengma));
		Device.type(R.id.editText_password, "abc123");
		Device.type(R.id.editText_querenpassword, "abc123");
		Device.tap(R.id.textView_btnregister);
		Device.await("the login screen", () -> Device.top() instanceof PhoneLoginActivity);
		// Registration hands the new phone and password on to the login screen's fields.
		assertEquals(NEW_PHONE, Device.text(R.id.editText_phone));
		assertEquals("abc123", Device.text(R.id.editText_password));
		Device.tap(R.id.textView_login);
		Device.await("the main screen", () -> Device.top() instanceof MainActivity);
		assertEquals(NEW_PHONE, config("PHONE"));
		register.finish();
		Device.settle();
		// Once the register screen is finished, no receiver is left registered for the SMS action.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)));
	}

	@Test
	public void registerShowsTheBackendsAnswerAndChecksThePasswordsAndTheAgreement() {
		Device.start(RegisterActivity.class);
		Device.type(R.id.editText_phone, "12345678901");
		// The phone format check runs as the phone is typed, before any tap.
		assertEquals("手机号码格式不正确", toast());
		Device.type(R.id.editText_phone, PHONE);
		Device.tap(R.id.textView_huoquyanzhengma);
		awaitSms(PHONE, 1);
		Device.type(R.id.editText_yanzhengma, smsCode(PHONE));
		Device.type(R.id.editText_password, "abc123");
		Device.type(R.id.editText_querenpassword, "abc124");
		Device.tap(R.id.textView_btnregister);
		// Mismatched passwords are caught locally, so the toast is there without waiting. The
		// registered-phone toast comes from the backend and has to be awaited.
		assertEquals("两次密码必须输入一致", toast());
		Device.type(R.id.editText_querenpassword, "abc123");
		Device.tap(R.id.textView_btnregister);
		awaitToast("该手机号已注册");

		Device.type(R.id.editText_phone, NEW_PHONE);
		Device.type(R.id.editText_yanzhengma, "0000");
		// The agreement box starts checked, as the first test registers without touching it. So
		// this tap unchecks it, and the later tap checks it again.
		Device.tap(R.id.select);
		Device.tap(R.id.textView_btnregister);
		assertEquals("请仔细阅读阿里摇用户协议", toast());
		Device.tap(R.id.select);
		Device.tap(R.id.textView_btnregister);
		// With the agreement checked, the code 0000, which the backend never sent, is rejected by
		// the backend.
		awaitToast("验证码错误");
	}

	@Test
	public void aFailedLoginToastsAndTheLoadingScreenCloses() {
		Device.start(PhoneLoginActivity.class);
		Device.type(R.id.editText_phone, PHONE);
		Device.type(R.id.editText_password, "wrong1");
		// With the network off, the tap stays on the login screen. Once the network is back, a
		// single 500 answer fails the first retry and the wrong password fails the second. Each
		// failure closes the loading screen with the same toast.
		setNetwork(false);
		Device.tap(R.id.textView_login);
		assertTop(PhoneLoginActivity.class);
		setNetwork(true);
		backend.answerNext("/login.do", 500, "");
		Device.tap(R.id.textView_login);
		Device.await("the loading screen to close", () -> Login_loading.instance.isDestroyed());
		assertEquals("登陆失败", toast());
		Device.tap(R.id.textView_login);
		Device.await("the loading screen to close", () -> Login_loading.instance.isDestroyed());
		assertEquals("登陆失败", toast());
		assertTop(PhoneLoginActivity.class);
		// No token is stored after either failure.
		assertEquals("", config("TOKEN"));

		Device.type(R.id.editText_password, PWD);
		Device.tap(R.id.textView_login);
		Device.await("the main screen", () -> Device.top() instanceof MainActivity);
		assertTrue(Login_loading.instance.isDestroyed());
		// A successful login stores a 36-character token and the phone.
		assertTrue(config("TOKEN").matches("[-0-9a-f]{36}"));
		assertEquals(PHONE, config("PHONE"));
	}

	@Test
	public void aForgottenPasswordIsSetInTwoStepsAndThenLogsIn() {
		Device.start(ForgetPasswordActivity.class);
		Device.type(R.id.editText_phone, PHONE);
		Device.type(R.id.editText_yanzhengma, "0000");
		// Without a requested code, next still moves to the second screen. The wrong code is
		// rejected there by the backend only when the new password is sent.
		Device.tap(R.id.textView_btn_next);
		Device.type(R.id.editText_phonecode1, "654321");
		Device.type(R.id.editText_phonecode2, "654321");
		Device.tap(R.id.textView_btn_login);
		awaitToast("验证码错误");
		assertTop(ForgetPasswordTwoActivity.class);
		// The second screen is finished so that the next attempt starts from a fresh first screen.
		Device.top().finish();

		Device.start(ForgetPasswordActivity.class);
		Device.type(R.id.editText_phone, PHONE);
		Device.tap(R.id.textView_huoquyanzhengma);
		awaitSms(PHONE, 1);
		receiveSms(PHONE);
		Device.tap(R.id.textView_btn_next);
		assertTop(ForgetPasswordTwoActivity.class);
		Device.type(R.id.editText_phonecode1, "654321");
		// Five digits break the rule of 6 to 12 characters, and a differing confirmation fails the
		// match check. Both are local toasts.
		Device.type(R.id.editText_phonecode2, "65432");
		Device.tap(R.id.textView_btn_login);
		assertEquals("密码不能小于6位且不超过12位！", toast());
		Device.type(R.id.editText_phonecode2, "654322");
		Device.tap(R.id.textView_btn_login);
		assertEquals("两次密码不一致，请重新输入！", toast());
		Device.type(R.id.editText_phonecode2, "654321");
		Device.tap(R.id.textView_btn_login);
		Device.await("the login screen", () -> Device.top() instanceof PhoneLoginActivity);
		// The reset hands the new password to the login screen, which then logs in with it.
		assertEquals("654321", Device.text(R.id.editText_password));
		Device.tap(R.id.textView_login);
		Device.await("the main screen", () -> Device.top() instanceof MainActivity);
	}

	@Test
	public void theReplacedLoginDialogsSeeOpensLogin() {
		RelaceLoginActivity replaced = Device.start(RelaceLoginActivity.class);
		Device.tap(R.id.rv_dlg_repacel_see);
		assertTop(PhoneLoginActivity.class);
		// Opening login from this dialog also finishes the replaced-login screen.
		assertTrue(replaced.isDestroyed());
	}

	private static String config(String key) {
		// Reads a key from the app's stored config, defaulting to an empty string.
		return Helper.ReadConfigStringData(RuntimeEnvironment.getApplication(), key, "");
	}

}
