package com.ixlelor.aliyao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Telephony;
import android.webkit.WebView;

import com.ixlelor.aliyao.main.activity.SellerDetailsActivity;
import com.ixlelor.aliyao.personal.activity.PhoneLoginActivity;
import com.ixlelor.aliyao.util.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import host.Device;

/** Each test starts the backend stand-in afresh from its seed on a device with no app running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected static final String PHONE = "13800138000";
	protected static final String PWD = "123456";
	protected Backend backend;
	private static NetworkInfo network;

	@Before
	public void boot() throws Exception {
		backend = Backend.start();
		Device.boot();
		// the image loader is a singleton of the app: a new app gets a new one
		Field loader = ImageLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		loader.set(null, null);
	}

	/** The user's data (token, phone, password, code, amount, feedback) crossed the network encrypted. */
	@After
	public void noUserDataWentInCleartext() {
		assertEquals("calls with user data over plain http", Collections.emptyList(), backend.cleartext());
	}

	/** Logs in through the login screen, which ends on the main screen. */
	protected void login(String phone, String pwd) {
		Device.start(PhoneLoginActivity.class);
		Device.type(R.id.editText_phone, phone);
		Device.type(R.id.editText_password, pwd);
		Device.tap(R.id.textView_login);
		Device.await("the main screen", () -> Device.top() instanceof MainActivity);
	}

	protected void login() {
		login(PHONE, PWD);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void awaitToast(String text) {
		Device.await("toast " + text, () -> text.equals(toast()));
	}

	/** The latest SMS that the gateway sent to phone. */
	protected String sms(String phone) {
		List<String[]> outbox = backend.smsOutbox();
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i)[0].equals(phone)) {
				return outbox.get(i)[1];
			}
		}
		throw new AssertionError("no SMS to " + phone);
	}

	/** The code that the user reads in the latest SMS to phone. */
	protected String smsCode(String phone) {
		return sms(phone).replaceAll("\\D", "").substring(0, 4);
	}

	protected void awaitSms(String phone, int count) {
		Device.await("SMS to " + phone, () -> backend.smsOutbox().stream().filter(s -> s[0].equals(phone)).count() == count);
	}

	/** The latest SMS that the gateway sent to phone comes in, once the app listens for SMS. */
	protected void receiveSms(String phone) {
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		Device.await("an SMS receiver", () -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(sms));
		Device.receiveSms("10690000", sms(phone));
	}

	protected static void setNetwork(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			network = manager.getActiveNetworkInfo();
		}
		shadowOf(manager).setActiveNetworkInfo(on ? network : null);
	}

	/** SellerDetailsActivity shows the page under its title. */
	protected static void assertPage(String title, String url) {
		assertTop(SellerDetailsActivity.class);
		assertEquals(title, Device.text(R.id.tv_topview_title));
		assertEquals(url, shadowOf((WebView) Device.find(R.id.seller_details_webview)).getLastLoadedUrl());
	}

	protected static void assertTop(Class<?> type) {
		assertEquals(type, Device.top().getClass());
	}
}
