/*
 * Exercises the personal tab in both login states. Logged out, every row asks the user to log in.
 * Logged in, the tab shows the user's name, ID and portrait, and its rows open their screens. The
 * file also runs every share target, edits the profile's birthday and portrait, shows the bound
 * state, and checks that leaving during a failing user load does not crash. Logged-in tests call
 * login(), which ends on the main screen, before tapping the tab.
 */
package com.ixlelor.aliyao.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.view.PromptLoginDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import host.Device;

public class PersonalFragmentTest extends AppTest {
	/**
	 * These rows all need a login, and the logged-out test taps each one expecting the prompt
	 * dialog.
	 */
	private static final int[] ROWS = { R.id.rl_personal_fragment_wallet, R.id.rl_personal_fragment_giftcertificate,
			R.id.rl_personal_fragment_comment, R.id.rl_personal_fragment_agreement, R.id.rl_personal_fragment_set,
			R.id.rl_personal_fragment_share, R.id.rl_personal_fragment_mymsg };

	@Test
	public void loggedOutItAsksToLogInAndEachRowPromptsLogin() {
		Device.start(MainActivity.class);
		Device.tap(R.id.tbv_activity_main_personal);
		assertEquals(View.VISIBLE, Device.find(R.id.tv_personal_fragment_pls_login).getVisibility());
		assertEquals(View.GONE, Device.find(R.id.tv_personal_fragment_username).getVisibility());
		for (int row : ROWS) {
			Device.tap(row);
			assertTrue(ShadowDialog.getLatestDialog() instanceof PromptLoginDialog);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// Dismissing the dialog before the next tap lets each row's own dialog be checked as
			// the latest one.
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void loggedInItShowsTheUserAndTheRowsOpenTheirScreens() {
		login();
		Device.tap(R.id.tbv_activity_main_personal);
		Device.await("the user", () -> Device.text(R.id.tv_personal_fragment_username).equals("小明"));
		assertEquals("阿里摇ID：10001", Device.text(R.id.tv_personal_fragment_userID));
		// The top prompt is hidden because this user has a name. anEmptyNameShowsTheTopPrompt logs
		// in an account without one.
		assertEquals(View.GONE, Device.find(R.id.rl_personal_topprompt).getVisibility());
		ImageView portrait = (ImageView) Device.find(R.id.iv_personal_fragment_usericon);
		// The portrait starts as the default icon and changes once the user's image has loaded.
		Device.await("the portrait", () -> shadowOf(portrait.getDrawable()).getCreatedFromResId() != R.drawable.def_usericon);
		Object[][] rows = { { R.id.rl_personal_fragment_wallet, WalletActivity.class },
				{ R.id.rl_personal_fragment_giftcertificate, CouponActivity.class },
				{ R.id.rl_personal_fragment_comment, FeedbaceActivity.class },
				{ R.id.rl_personal_fragment_set, SetUpActivity.class } };
		for (Object[] row : rows) {
			Device.tap((Integer) row[0]);
			assertTop((Class<?>) row[1]);
			// Each screen is finished so that the next tap lands on the personal tab again.
			Device.top().finish();
			Device.settle();
		}
		Device.tap(R.id.rl_personal_fragment_agreement);
		assertPage("用户协议", "http://api.redpacket.example/xieyi.html");
	}

	@Test
	public void anEmptyNameShowsTheTopPrompt() {
		// This second account has an empty name, and aBoundWeChatShowsAsBound uses it as the bound
		// account.
		login("13700137000", PWD);
		Device.tap(R.id.tbv_activity_main_personal);
		Device.await("the prompt", () -> Device.find(R.id.rl_personal_topprompt).getVisibility() == View.VISIBLE);
	}

	@Test
	public void eachShareTargetRuns() {
		// The amount call answers with null data, and the copied text must still start with the
		// share link up to money=.
		backend.answerNext("/getHongbaoAmount.do", 200, "{\"errorCode\":0,\"data\":null}"); // no amount
		login();
		Device.tap(R.id.tbv_activity_main_personal);
		Object[][] targets = { { R.id.liner_weixin, "未安装微信客户端" }, { R.id.liner_pengyouquan, "未安装微信客户端" },
				{ R.id.liner_xinlangweibo, "未安装微博客户端" }, { R.id.liner_tenxunweibo, "分享不了，等申请结果" },
				{ R.id.liner_fuzhi, "已复制到剪切板" } };
		// Each round opens the share popup again, because choosing a target closes it.
		for (Object[] target : targets) {
			Device.tap(R.id.rl_personal_fragment_share);
			Device.tap((Integer) target[0]);
			assertEquals(target[1], toast());
			assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		}
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getText().toString().startsWith(
				"阿里摇豪礼大放送，188.88现金红包每周抢不停！http://api.redpacket.example/fenxiang.html?money="));
		// These two targets report failure only through a log line, so the log is cleared before
		// each tap and then searched.
		for (int qq : new int[] { R.id.liner_qq, R.id.liner_kongjian }) {
			ShadowLog.clear();
			Device.tap(R.id.rl_personal_fragment_share);
			Device.tap(qq);
			assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("--->onError")));
		}
	}

	@Test
	public void leavingBeforeTheUserFailsToLoadIsNoCrash() {
		login();
		MainActivity main = (MainActivity) Device.top();
		Device.tap(R.id.tbv_activity_main_personal);
		Device.tap(R.id.rl_personal_fragment_set);
		backend.answerNext("/FindUserByToken.do", 500, "");
		// Holding the backend's monitor keeps the failing user answer back until both the settings
		// screen and the main screen are finished.
		synchronized (backend) { // the backend answers once the user has left
			Device.top().finish(); // back on the personal tab, which asks for the user again
			Device.settle();
			main.finish();
			Device.settle();
		}
		// Passing time lets the late 500 answer land after the screens are gone.
		Device.pass(200);
		assertTrue(main.isDestroyed());
	}

	@Test
	public void myProfileShowsTheUserAndJoinsTheBirthdayPortraitAndWeChatRows() {
		login();
		Device.tap(R.id.tbv_activity_main_personal);
		Device.await("the user", () -> Device.text(R.id.tv_personal_fragment_username).equals("小明"));
		Device.tap(R.id.rl_personal_fragment_mymsg);
		assertTop(MyProFileActivity.class);
		// The profile fields are nickname, gender, birthday, city, industry and binding state,
		// matched by index to ids.
		String[][] shown = { { "小明", "男", "1990-05-20", "杭州", "互联网", "未绑定" } };
		int[] ids = { R.id.edtTxt_my_profile_nickname, R.id.edtTxt_my_profile_gender, R.id.edtTxt_my_profile_birthday,
				R.id.edtTxt_my_profile_city, R.id.edtTxt_my_profile_industry, R.id.tv_my_profile_WX };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[0][i], Device.text(ids[i]));
		}
		Device.tap(R.id.rv_my_profile_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 2000, 0, 2 shows as 2000-01-02.
		picker.updateDate(2000, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle();
		assertEquals("2000-01-02", Device.text(R.id.edtTxt_my_profile_birthday));

		Device.tap(R.id.rv_my_profile_portrait);
		// Cancelling the avatar popup closes it and keeps the loaded portrait. Choosing the album
		// afterwards sets a bitmap whose top-left pixel is checked against a fixed colour.
		Device.tap(R.id.rv_ppw_avatar_selection_cancel);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		ImageView portrait = (ImageView) Device.find(R.id.iv_my_profiley_portrait);
		Device.await("the portrait", () -> shadowOf(portrait.getDrawable()).getCreatedFromResId() != R.drawable.def_usericon);
		Device.tap(R.id.rv_my_profile_portrait);
		Device.tap(R.id.rv_ppw_avatar_selection_album);
		assertEquals(0xFFFF8F00, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getPixel(0, 0));

		Device.tap(R.id.rv_my_profile_WX);
		assertTop(BingingActivity.class);
		assertEquals("未绑定", Device.text(R.id.textView_weixin_type));
		Device.tap(R.id.weixin_login);
		assertEquals("请安装微信客户端或选择其他方式登录", toast());
	}

	@Test
	public void aBoundWeChatShowsAsBound() {
		login("13700137000", PWD);
		Device.tap(R.id.tbv_activity_main_personal);
		// The tap is retried inside await until the profile screen is on top.
		Device.await("the profile row", () -> {
			Device.tap(R.id.rl_personal_fragment_mymsg);
			return Device.top() instanceof MyProFileActivity;
		});
		assertEquals("已绑定", Device.text(R.id.tv_my_profile_WX));
		Device.tap(R.id.rv_my_profile_WX);
		assertEquals("已绑定", Device.text(R.id.textView_weixin_type));
	}
}
