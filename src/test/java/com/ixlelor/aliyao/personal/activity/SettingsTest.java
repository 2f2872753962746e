/*
 * Exercises the settings area as a user would: the phone shown, the about page, changing the
 * password, unbinding and rebinding the phone, clearing the image cache, logging out and the user
 * protocol. Each test drives views by id through Device, which settles the main thread after every
 * tap or typing. It then checks the top activity, the latest toast, and the token and phone that
 * Helper keeps in the app's config. Checks that follow a backend answer wait with awaitToast or
 * Device.await, while refusals shown at once are read straight after the tap.
 */
package com.ixlelor.aliyao.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.util.Helper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import host.Device;

public class SettingsTest extends AppTest {

	@Test
	public void settingsShowTheSavedPhoneAndAboutOpens() {
		login();
		Device.start(SetUpActivity.class);
		assertEquals(PHONE, Device.text(R.id.tv_set_up_phone));
		Device.tap(R.id.rv_set_up_about_aliyao);
		assertTop(AboutAliyaoActivity.class);
	}

	@Test
	public void changeThePasswordThenLogInWithTheNewOne() {
		login();
		Device.start(SetUpActivity.class);
		Device.tap(R.id.rv_set_up_change_password);
		Device.type(R.id.edtTxt_change_pwd_old_pwd, PWD);
		Device.type(R.id.edtTxt_change_pwd_new_pwd, "12345");
		Device.type(R.id.edtTxt_change_pwd_new_confirm_pwd, "12345");
		Device.tap(R.id.tv_change_pwd_confirm);
		// A five-character new password is refused with this toast, which is read at once without
		// waiting.
		assertEquals("请填写正确的密码！", toast());
		Device.type(R.id.edtTxt_change_pwd_new_pwd, "654321");
		Device.type(R.id.edtTxt_change_pwd_new_confirm_pwd, "654322");
		Device.tap(R.id.tv_change_pwd_confirm);
		assertEquals("两次输入的密码不一致！", toast());
		Device.type(R.id.edtTxt_change_pwd_new_confirm_pwd, "654321");
		// Both new fields now match, so only the wrong old password is left; the backend compares
		// it with the account's stored one and answers the error awaited next.
		Device.type(R.id.edtTxt_change_pwd_old_pwd, "111111");
		Device.tap(R.id.tv_change_pwd_confirm);
		awaitToast("原密码错误");
		assertTop(ChangePwdActivity.class);
		// The failed change keeps the session: the stored token is still a 36-character UUID
		// string, the form the backend's login hands out.
		assertTrue(Helper.ReadConfigStringData(RuntimeEnvironment.getApplication(), "TOKEN", "").matches("[-0-9a-f]{36}"));
		Device.type(R.id.edtTxt_change_pwd_old_pwd, PWD);
		Device.tap(R.id.tv_change_pwd_confirm);
		// With the right old password the backend stores the new one, and the test expects the
		// login screen, the success toast and an emptied token.
		Device.await("the login screen", () -> Device.top() instanceof PhoneLoginActivity);
		assertEquals("密码修改成功！", toast());
		assertEquals("", Helper.ReadConfigStringData(RuntimeEnvironment.getApplication(), "TOKEN", ""));
		// Logging in with 654321 proves the backend kept the new password for later logins.
		login(PHONE, "654321");
	}

	@Test
	public void unbindThePhoneThenBindANewOneThatLogsIn() {
		// Must not be any account's phone, or the backend refuses to send its code as already
		// bound.
		String newPhone = "13600136000";
		login();
		Device.start(SetUpActivity.class);
		Device.tap(R.id.rv_set_up_binding_phone);
		Device.type(R.id.edtTxt_phone_unbundling_phone, PHONE);
		Device.tap(R.id.iv_phone_unbundling_get_phoneCode);
		// Asking for a code shows the unbinding panel with the number it went to.
		assertEquals(View.VISIBLE, Device.find(R.id.lv_phone_unbundling).getVisibility());
		assertEquals(PHONE, Device.text(R.id.tv_phone_unbundling_phone));
		// Waits for the first SMS to PHONE and types its code; the backend keeps one code per
		// phone, replaced by each new send and dropped once used.
		awaitSms(PHONE, 1);
		Device.type(R.id.edtTxt_phone_unbundling_phonecode, smsCode(PHONE));
		Device.tap(R.id.rv_phone_unbundling_confirmation_binding);
		// The confirm tap opens a reminder dialog whose determine button does the unbinding; the
		// rebinding screen only comes after that.
		Device.tap(R.id.rv_dlg_dlg_remind_unbundling_determine);
		Device.await("the binding screen", () -> Device.top() instanceof PhoneReBindingActivity);

		// 13700137000 already belongs to an account, so the code request is refused with the
		// bound-number error.
		Device.type(R.id.edtTxt_phone_re_binding_phone, "13700137000");
		Device.tap(R.id.iv_phone_re_binding_phoneCode);
		awaitToast("该手机号已被绑定");
		Device.type(R.id.edtTxt_phone_re_binding_phone, newPhone);
		Device.tap(R.id.iv_phone_re_binding_phoneCode);
		awaitSms(newPhone, 1);
		Device.type(R.id.edtTxt_change_phone_code, smsCode(newPhone));
		Device.tap(R.id.rv_phone_re_binding_confirm);
		Device.await("the login screen", () -> Device.top() instanceof PhoneLoginActivity);
		// After rebinding, the saved phone is the new number and the token is gone; the new number
		// with the old password must then log in.
		assertEquals(newPhone, Helper.ReadConfigStringData(RuntimeEnvironment.getApplication(), "PHONE", ""));
		assertEquals("", Helper.ReadConfigStringData(RuntimeEnvironment.getApplication(), "TOKEN", ""));
		login(newPhone, PWD);
	}

	@Test
	public void clearingTheCacheEmptiesItClosesTheScreenAndToasts() {
		File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
		Device.start(MainActivity.class);
		// list() gives null while the folder does not exist yet, hence the null check before the
		// length.
		Device.await("cached images", () -> images.list() != null && images.list().length > 0);
		Device.start(SetUpActivity.class);
		Device.tap(R.id.rv_set_up_clear_cache);
		Device.tap(R.id.rv_dlg_empty_cache_determine);
		assertTop(ClearBufferActivity.class);
		// The folder must survive the clearing with no entries; if it were removed, list() would
		// give null and this line would throw.
		assertEquals(0, images.list().length);
		// The done toast can come after the screen changes, so it is awaited; by then the clearing
		// screen has closed and settings is on top again.
		Device.await("the toast", () -> "缓存清理完成！".equals(toast()));
		assertTop(SetUpActivity.class);
	}

	@Test
	public void logOutClearsTheTokenAndTheMainScreenShowsLoggedOut() {
		login();
		Device.start(SetUpActivity.class);
		Device.tap(R.id.tv_set_up_exit_sign);
		Device.tap(R.id.rv_dlg_exit_sign_determine);
		assertTop(MainActivity.class);
		assertEquals("", Helper.ReadConfigStringData(RuntimeEnvironment.getApplication(), "TOKEN", ""));
		Device.tap(R.id.tbv_activity_main_personal);
		// After logout the personal tab shows its login prompt.
		assertEquals(View.VISIBLE, Device.find(R.id.tv_personal_fragment_pls_login).getVisibility());
	}

	@Test
	public void theUserProtocolShowsTheAssetPage() throws Exception {
		// Runs without logging in; the protocol link on the unbinding screen is enough to reach
		// the page.
		Device.start(PhoneUnbundlingActivity.class);
		Device.tap(R.id.tv_phone_unbundling_user_protocol);
		assertTop(UserProtocolActivity.class);
		// Robolectric's WebView shadow records the last URL loaded rather than rendering it, so
		// the test checks the address and then reads the asset itself for its title text.
		String url = shadowOf((WebView) Device.find(R.id.webView_user_protocol)).getLastLoadedUrl();
		assertEquals("file:///android_asset/xieyi.html", url);
		try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("xieyi.html")) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("用户协议"));
		}
	}
}
