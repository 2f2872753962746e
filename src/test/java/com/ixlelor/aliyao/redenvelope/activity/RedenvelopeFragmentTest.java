/*
 * Tests the red envelope tab: a draw that turns the wheel's pointer to the awarded sector and
 * credits the wallet, the dialog for a failed draw, the prompt for a logged-out user, the winners
 * ticker and the rule page. The fragment's static instance gives the tests its clickable views.
 * The private Circleview fields angle and thread are read by reflection to check where the pointer
 * stopped and that its thread ends with the screen.
 */
package com.ixlelor.aliyao.redenvelope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.personal.activity.PhoneLoginActivity;
import com.ixlelor.aliyao.personal.activity.RegisterActivity;
import com.ixlelor.aliyao.util.Helper;
import com.ixlelor.aliyao.view.Circleview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import host.Device;

public class RedenvelopeFragmentTest extends AppTest {
	/**
	 * The wheel's amounts in sector order, as the backend draws them; an award's index picks its
	 * sector centre in the draw test.
	 */
	private static final List<String> AWARDS = Arrays.asList("188.88", "0.38", "5.88", "1.88", "88.88", "0.88", "0.18",
			"1.08");

	@Test
	public void aDrawSpinsThePointerToTheAwardsSectorThenToastsTheAmount() throws Exception {
		// The backend uses this body for the next inventory call only; later calls get the real
		// list.
		backend.answerNext("/FindInventory.do", 200, "{\"errorCode\":0,\"data\":[]}"); // no winners yet
		login();
		Device.tap(R.id.tbv_activity_main_redenvelope);
		RedenvelopeFragment fragment = RedenvelopeFragment.instance;
		fragment.tvclick.performClick();
		Device.await("the award", () -> toast() != null && toast().endsWith("元现金红包已在路上，24小时内会如约而至~"));
		// The amount is the toast text before its first 元, e.g. 5.88 from 5.88元现金红包….
		String award = toast().substring(0, toast().indexOf("元"));
		Field angle = Circleview.class.getDeclaredField("angle");
		angle.setAccessible(true);
		// The pointer is the lottery frame's second child; modulo 360 folds away whole turns, so
		// 764.5 becomes 44.5.
		float stop = angle.getFloat(((ViewGroup) Device.find(R.id.fl_redenvelope_lottery)).getChildAt(1)) % 360;
		float centre = new float[] { 0, 44.5f, 89.5f, 134.5f, 179.5f, 224.5f, 269.5f, 314.5f }[AWARDS.indexOf(award)];
		// The pointer must stop in the first 15 degrees of its sector: for 0.38, index 1, from
		// 44.5 up to 59.5.
		assertTrue(award + " stopped at " + stop, stop >= centre && stop < centre + 15);

		Device.start(com.ixlelor.aliyao.personal.activity.WalletActivity.class);
		// Balance after a draw from 12.0, kept in fen and shown in yuan: 5.88 gives 1200 + 588 =
		// 1788, and 1788 / 100f prints as 17.88.
		String balance = String.valueOf((1200 + Math.round(Double.parseDouble(award) * 100)) / 100f);
		Device.await("the new balance", () -> Device.text(R.id.textView_wallet_yue).equals(balance));
	}

	@Test
	public void anAnswerOtherThanSuccessShowsTheDialogWhoseSeeOpensTheHomeTab() {
		// The backend knows no such token, so the draw is refused and the app shows its dialog.
		Helper.WriteConfigData(RuntimeEnvironment.getApplication(), "TOKEN", "an-unknown-token");
		MainActivity main = Device.start(MainActivity.class);
		Device.tap(R.id.tbv_activity_main_redenvelope);
		RedenvelopeFragment.instance.tvclick.performClick();
		Device.await("the dialog", () -> Device.find(R.id.rv_dlg_redlope_cancle) != null);
		Device.tap(R.id.rv_dlg_redlope_cancle);
		assertTrue(main.getFragmentManager().findFragmentByTag("redenvelope").isVisible());
		RedenvelopeFragment.instance.tvclick.performClick();
		Device.await("the dialog", () -> Device.find(R.id.rv_dlg_redlope_see) != null);
		Device.tap(R.id.rv_dlg_redlope_see);
		assertTrue(main.getFragmentManager().findFragmentByTag("index").isVisible());
	}

	@Test
	public void aLoggedOutTapShowsThePromptWhoseButtonsOpenLoginAndRegister() {
		Device.start(MainActivity.class);
		Device.tap(R.id.tbv_activity_main_redenvelope);
		RedenvelopeFragment.instance.tvclick.performClick();
		Device.tap(R.id.rv_dlg_prompt_register);
		assertTop(RegisterActivity.class);
		// Finishing the register screen and settling lets Device close it and resume the main
		// screen before the second tap.
		Device.top().finish();
		Device.settle();
		RedenvelopeFragment.instance.tvclick.performClick();
		Device.tap(R.id.rv_dlg_prompt_login);
		assertTop(PhoneLoginActivity.class);
	}

	@Test
	public void theWinnersRotateInTheTickerUntilTheScreenCloses() throws Exception {
		MainActivity main = Device.start(MainActivity.class);
		TextSwitcher ticker = (TextSwitcher) Device.find(R.id.tvs_msg);
		Device.await("a winner", () -> text(ticker).contains("抽中"));
		String first = text(ticker);
		// After 2.1 seconds the ticker must show other lines.
		Device.pass(2100);
		assertNotEquals(first, text(ticker));
		// Each entry is a space, a phone masked as three digits, four stars and four digits, and
		// an amount.
		assertTrue(text(ticker), text(ticker).matches("( \\d{3}\\*{4}\\d{4}抽中[0-9.]+元现金礼包)+"));

		Field thread = Circleview.class.getDeclaredField("thread");
		thread.setAccessible(true);
		Thread pointer = (Thread) thread.get(((ViewGroup) Device.find(R.id.fl_redenvelope_lottery)).getChildAt(1));
		// Once the main screen closes the ticker stops, and the pointer's thread must end within
		// one second.
		main.finish();
		Device.settle();
		String last = text(ticker);
		Device.pass(2100);
		assertEquals(last, text(ticker));
		pointer.join(1000);
		assertFalse(pointer.isAlive());
	}

	@Test
	public void theRuleOpensItsPage() {
		Device.start(MainActivity.class);
		Device.tap(R.id.tbv_activity_main_redenvelope);
		RedenvelopeFragment.instance.huodong_tv.performClick();
		Device.settle();
		assertPage("活动说明", "https://app.shop.example/zpshuoming.html");
	}

	/** The lines in the ticker's views (Robolectric's ViewAnimator doesn't tell which one shows). */
	private static String text(TextSwitcher ticker) {
		return ((TextView) ticker.getChildAt(0)).getText() + "" + ((TextView) ticker.getChildAt(1)).getText();
	}

}
