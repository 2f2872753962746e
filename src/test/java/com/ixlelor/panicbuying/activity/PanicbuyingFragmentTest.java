/*
 * Checks the flash-sale tab. With network it lists three offers, the first row showing title,
 * description, prices and count, and a tap opens an offer's page; without network a break view
 * shows until a tap reloads.
 */
package com.ixlelor.panicbuying.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlelor.aliyao.AppTest;
import com.ixlelor.aliyao.MainActivity;
import com.ixlelor.aliyao.R;

import org.junit.Test;

import host.Device;

public class PanicbuyingFragmentTest extends AppTest {

	@Test
	public void theTabListsTheOffersAndATapOpensTheOffersPage() {
		MainActivity main = Device.start(MainActivity.class);
		Device.tap(R.id.tbv_activity_main_panicbuying);
		ListView list = (ListView) main.findViewById(R.id.xlv_panicbuying_fragment);
		Device.await("the offers", () -> list.getAdapter().getCount() == 3);
		// getView with no recycled view builds a fresh row for the first offer, so its texts can
		// be read.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("星巴克", text(first, R.id.iv_puyicbuying_item_title));
		assertEquals("中杯拿铁兑换券", text(first, R.id.tv_panicbuying_description));
		assertEquals("¥9.9", text(first, R.id.tv_panicbuying_now_price));
		assertEquals("¥30", text(first, R.id.tv_panicbuying_history_price));
		assertEquals("1288人已抢", text(first, R.id.tv_panicbuying_mannums));
		list.performItemClick(first, 1, 1);
		// Settling starts the page activity the click asked for before the page is checked.
		Device.settle();
		assertPage("特价抢购", "http://app.shop.example/rush/2.html");
	}

	@Test
	public void withoutNetworkTheBreakViewShowsAndATapTriesAgain() {
		setNetwork(false);
		MainActivity main = Device.start(MainActivity.class);
		Device.tap(R.id.tbv_activity_main_panicbuying);
		View networkBreak = main.findViewById(R.id.panbuying_network_break);
		assertEquals(View.VISIBLE, networkBreak.getVisibility());
		setNetwork(true);
		// The network is back before this tap, so the reload fills the list and hides the break
		// view.
		Device.tap(R.id.panbuying_network_break);
		ListView list = (ListView) main.findViewById(R.id.xlv_panicbuying_fragment);
		Device.await("the offers", () -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, networkBreak.getVisibility());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
