/*
 * Checks the coupon screen's two lists, with its tabs and pager kept in step, then the feedback
 * screen's list, character counter and submission, and three fixed screens. The coupon and
 * feedback tests log in first because their lists are loaded from the backend for that user.
 */
package com.ixlelor.aliyao.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.R;
import com.ixlelor.aliyao.view.MyGridView;

import org.junit.Test;
import org.robolectric.Shadows;

import host.Device;

public class CouponAndFeedbackTest extends AppTest {

	@Test
	public void couponsListTheValidAndTheExpiredInTabsKeptInStepWithThePager() {
		login();
		CouponActivity coupons = Device.start(CouponActivity.class);
		// view_mycoupons and view_overdue are the pager's two pages, read as fields of the
		// activity to reach each list.
		ListView valid = (ListView) coupons.view_mycoupons.findViewById(R.id.listView_mycoupons);
		ListView expired = (ListView) coupons.view_overdue.findViewById(R.id.listView_overdue);
		Device.await("the coupons", () -> valid.getAdapter() != null && expired.getAdapter() != null);
		assertEquals(2, valid.getAdapter().getCount());
		assertEquals(1, expired.getAdapter().getCount());
		// Rows are built straight from the adapter, so they need not be laid out on screen.
		View row = valid.getAdapter().getView(0, null, valid);
		assertEquals("淘宝满100减10", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
		// The start of the range varies between runs, so only its digit pattern is checked.
		assertTrue(((TextView) row.findViewById(R.id.textView_time)).getText().toString()
				.matches("\\d{4}\\.\\d{2}\\.\\d{2}~2030\\.01\\.0[12]"));

		ViewPager pager = (ViewPager) Device.find(R.id.vaPager);
		// Tapping the second tab moves the pager, and moving the pager back checks the first tab,
		// so the link works both ways.
		Device.tap(R.id.tab_two);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		Device.settle();
		assertTrue(((RadioButton) Device.find(R.id.tab_one)).isChecked());

		View old = expired.getAdapter().getView(0, null, expired);
		old.findViewById(R.id.textView_used).performClick();
		// An expired coupon's use button only toasts, while a valid coupon opens its page under
		// the coupon title.
		assertEquals("此优惠券已过期，无法使用！", toast());
		row.findViewById(R.id.textView_used).performClick();
		Device.settle();
		assertPage("使用优惠券", "http://app.example/coupon/c1.html");
	}

	@Test
	public void myCouponsOpensWithItsList() {
		MyCouponsActivity activity = Device.start(MyCouponsActivity.class);
		// Started without a login, the list is set up but empty.
		assertEquals(0, ((ListView) activity.findViewById(R.id.listView_mycoupons)).getAdapter().getCount());
	}

	@Test
	public void feedbackListsAddsAndCountsTheSuggestions() {
		login();
		Device.start(FeedbaceActivity.class);
		ListView list = (ListView) Device.find(R.id.listView_feedbace);
		// The user starts with one suggestion in the backend.
		Device.await("the suggestions", () -> list.getAdapter().getCount() == 1);
		Device.tap(R.id.imageview_comit);
		assertEquals("请输入内容", toast());
		Device.type(R.id.editText_content, "多一些咖啡券");
		// The counter shows 500 minus the 6 characters typed, which is 494.
		assertEquals("494个字", Device.text(R.id.textView_Surplus));
		Device.tap(R.id.imageview_comit);
		awaitToast("添加成功");
		assertEquals(2, list.getAdapter().getCount());
		// Typing 500 copies of one character reaches the limit and brings the limit toast.
		Device.type(R.id.editText_content, new String(new char[500]).replace('\0', '好'));
		assertEquals("字数限制为500", toast());

		// A fresh feedback screen reloads from the backend and finds the added suggestion, 2 in
		// all.
		Device.start(FeedbaceActivity.class);
		ListView again = (ListView) Device.find(R.id.listView_feedbace);
		Device.await("the suggestions", () -> again.getAdapter().getCount() == 2);
		Device.tap(R.id.textView_explain);
		assertPage("活动说明", "http://app.example/tijianyism.html");
	}

	@Test
	public void theActivityDescriptionShowsTheIntro() {
		Device.start(ActivityDecriptionActivity.class);
		// Waits for the intro's time range to arrive, then checks the other sections by their
		// opening words.
		Device.await("the intro", () -> Device.text(R.id.textView_activity_time).equals("2026-12-01~2027-01-31"));
		assertTrue(Device.text(R.id.textView_award_setting).startsWith("奖项设置"));
		assertTrue(Device.text(R.id.textView_activity_rule).startsWith("活动规则"));
		assertEquals("本活动最终解释权归阿里摇所有", Device.text(R.id.textView_inter));
	}

	@Test
	public void theActivityRuleShowsTheBrandGrid() {
		Device.start(ActivityRuleActivity.class);
		MyGridView grid = (MyGridView) Device.find(R.id.gridView_brand);
		// The brand grid has 8 entries, and the first one shows the launcher icon with a fixed
		// name.
		assertEquals(8, grid.getAdapter().getCount());
		View brand = grid.getAdapter().getView(0, null, grid);
		ImageView image = (ImageView) brand.findViewById(R.id.imageView_icon);
		assertEquals(R.drawable.ic_launcher, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("123", ((TextView) brand.findViewById(R.id.textView_name)).getText().toString());
	}
}
