/*
 * Starts the details screen once for each extra key that it reads a URL from, and checks the title
 * shown with that page. The ad key shows an empty title.
 */
package com.ixlelor.aliyao.main.activity;

import android.content.Intent;

import com.ixlelor.aliyao.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Device;

public class SellerDetailsActivityTest extends AppTest {

	@Test
	public void eachExtraLoadsItsPageUnderItsTitle() {
		String[][] pages = { { "redenvelope_rule", "活动说明" }, { "adurl", "" }, { "rusurl", "特价抢购" },
				{ "index_url", "活动说明" }, { "tucaoUrl", "活动说明" }, { "useUrl", "使用优惠券" }, { "user_xieyi", "用户协议" } };
		for (String[] page : pages) {
			String url = "http://app.example/" + page[0] + ".html";
			Device.start(new Intent(RuntimeEnvironment.getApplication(), SellerDetailsActivity.class).putExtra(page[0], url));
			assertPage(page[1], url);
		}
	}
}
