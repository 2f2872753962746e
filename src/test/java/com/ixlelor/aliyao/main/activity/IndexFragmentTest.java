/*
 * Drives the home tab of the main screen against the backend. The ad pager and the app pager fill
 * with pages and indicator dots. Tapping an app either prompts a login or opens a page carrying
 * the user's token. Network loss, failed loads and token errors switch to their break views or
 * dialogs. Most tests first call awaitLoaded, which polls both pager adapters until three ads and
 * two app pages have arrived.
 */
package com.ixlelor.aliyao.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.main.adapter.IndexAdapter;
import com.ixlelor.aliyao.main.bean.IndexSellerBean;
import com.ixlelor.aliyao.personal.activity.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import host.Device;

public class IndexFragmentTest extends AppTest {

	@Test
	public void adsAndCouponAppsFillThePagersWithADotEach() {
		MainActivity main = Device.start(MainActivity.class);
		awaitLoaded(main);
		// There is one dot per ad and one per app page: three ads and two pages of apps, the same
		// counts that awaitLoaded waits for.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.index_fragment_viewpager_top_point)).getChildCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.index_fragment_viewpager_content_point)).getChildCount());
		IndexAdapter first = page(main, 0);
		IndexAdapter last = page(main, 1);
		// The first grid page holds 12 apps and the second holds the remaining 2.
		assertEquals(12, first.getCount());
		assertEquals("淘宝", ((IndexSellerBean) first.getItem(0)).getTitle());
		assertEquals(2, last.getCount());
		assertEquals("大众点评", ((IndexSellerBean) last.getItem(0)).getTitle());
		assertEquals("麦当劳", ((IndexSellerBean) last.getItem(1)).getTitle());
	}

	@Test
	public void anAppAsksALoggedOutUserToLogInAndOpensALoggedInUsersPage() {
		MainActivity main = Device.start(MainActivity.class);
		awaitLoaded(main);
		tapApp(main, 0);
		// While logged out, tapping an app shows a dialog instead of opening a page, and the
		// dialog's login button leads to the login screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Device.tap(R.id.rv_dlg_prompt_login);
		assertTop(PhoneLoginActivity.class);

		login();
		// login ends on a new main screen, so the reference is replaced and the load is awaited
		// again before tapping.
		main = (MainActivity) Device.top();
		awaitLoaded(main);
		tapApp(main, 0);
		String url = shadowOf((WebView) Device.find(R.id.seller_details_webview)).getLastLoadedUrl();
		// The URL carries a 36-character token of hex digits and dashes, followed by the app's
		// coupon id.
		assertTrue(url, url.matches("http://app.couponhub.example/app/101.html\\?token=[-0-9a-f]{36}&couponId=101"));
	}

	@Test
	public void activityExplainOpensItsPage() {
		Device.start(MainActivity.class);
		Device.tap(R.id.index_fragment_activity_explain);
		assertPage("活动说明", "http://app.couponhub.example/ttshuoming.html");
	}

	@Test
	public void anAdOpensItsLink() {
		MainActivity main = Device.start(MainActivity.class);
		awaitLoaded(main);
		((ViewPager) main.findViewById(R.id.index_fragment_top_viewpager)).getChildAt(0).performClick();
		Device.settle();
		assertTop(SellerDetailsActivity.class);
		assertEquals("http://app.couponhub.example/ad/1.html",
				shadowOf((WebView) Device.find(R.id.seller_details_webview)).getLastLoadedUrl());
	}

	@Test
	public void aTokenErrorShowsTheReplaceLoginDialogWhoseSeeOpensLogin() {
		// answerNext changes only the next billboard call, making it answer with a token error
		// message, which brings up the replace-login dialog.
		backend.answerNext("/getBillboard.do", 200, "{\"errormsg\":\"token错误\"}");
		Device.start(MainActivity.class);
		Device.await("the dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_dlg_repacel_see) != null);
		Device.tap(R.id.rv_dlg_repacel_see);
		assertTop(PhoneLoginActivity.class);
	}

	@Test
	public void withoutNetworkTheBreakViewShowsAndATapTriesAgain() {
		// With no active network the break view shows at once, before any request. After the
		// network is restored, a tap hides the view and loads the tab.
		setNetwork(false);
		MainActivity main = Device.start(MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.index_framgent_network_break).getVisibility());
		setNetwork(true);
		Device.tap(R.id.index_framgent_network_break);
		assertEquals(View.GONE, main.findViewById(R.id.index_framgent_network_break).getVisibility());
		awaitLoaded(main);
	}

	@Test
	public void aFailedLoadShowsTheLoadBreakViewAndATapLoadsAgain() {
		// There are two kinds of failure: a server error with an empty body, and a 200 whose body
		// has a nonzero errorCode. Each must show the load break view and leave no dialog showing.
		Object[][] failures = { { 500, "" }, { 200, "{\"errorCode\":1,\"errormsg\":\"系统繁忙\"}" } };
		for (Object[] failure : failures) {
			backend.answerNext("/api/user/getcouponapp", (Integer) failure[0], (String) failure[1]);
			MainActivity main = Device.start(MainActivity.class);
			View loadBreak = main.findViewById(R.id.index_framgent_load_break);
			Device.await("the load break view", () -> loadBreak.getVisibility() == View.VISIBLE);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			Device.tap(R.id.index_framgent_load_break);
			awaitLoaded(main);
			assertEquals(View.GONE, loadBreak.getVisibility());
			// Each round starts a new main screen, so the previous one is finished and settled
			// first.
			main.finish();
			Device.settle();
		}
	}

	@Test
	public void leavingBeforeTheHomeTabLoadsIsNoCrash() {
		MainActivity main;
		// Holding the backend's monitor delays its answer until after the activity is finished.
		// Device.pass then gives that late answer time to reach the destroyed screen.
		synchronized (backend) { // the backend answers once the user has left
			main = Device.start(MainActivity.class);
			main.finish();
			Device.settle();
		}
		Device.pass(200);
		assertTrue(main.isDestroyed());
	}

	private static void awaitLoaded(MainActivity main) {
		ViewPager ads = (ViewPager) main.findViewById(R.id.index_fragment_top_viewpager);
		ViewPager apps = (ViewPager) main.findViewById(R.id.index_fragment_content_viewpager);
		// The counts three and two come from the backend's data, so any test that changes that
		// data must adjust them.
		Device.await("ads and apps", () -> ads.getAdapter().getCount() == 3 && apps.getAdapter().getCount() == 2);
	}

	private static IndexAdapter page(MainActivity main, int index) {
		ViewPager apps = (ViewPager) main.findViewById(R.id.index_fragment_content_viewpager);
		// Each child of the app pager is one GridView page, and its adapter lists that page's
		// apps.
		return (IndexAdapter) ((GridView) apps.getChildAt(index)).getAdapter();
	}

	private static void tapApp(MainActivity main, int position) {
		ViewPager apps = (ViewPager) main.findViewById(R.id.index_fragment_content_viewpager);
		((GridView) apps.getChildAt(0)).getChildAt(position).performClick();
		Device.settle();
	}
}
