/*
 * Checks that the launch intent opens the main screen on its first tab, and that tapping the tabs
 * in a mixed order each time leaves exactly one tab's fragment visible and one tab label in the
 * pressed colour.
 */
package com.ixlelor.aliyao;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Device;

public class MainActivityTest extends AppTest {
	/**
	 * TABS and FRAGMENTS are parallel arrays: index i pairs a tab view with the fragment tag it
	 * shows, so both must keep the same order.
	 */
	private static final int[] TABS = { R.id.tbv_activity_main_index, R.id.tbv_activity_main_redenvelope,
			R.id.tbv_activity_main_panicbuying, R.id.tbv_activity_main_personal };
	private static final String[] FRAGMENTS = { "index", "redenvelope", "panicbuying", "personal" };

	@Test
	public void launcherOpensOnHomeTabAndEachTabShowsItsFragmentAlone() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixlelor.aliyao");
		MainActivity main = (MainActivity) Device.start(launcher);
		assertShows(main, 0);
		// The order 2, 1, 3, 0 moves both forward and back through the tabs and ends on the first
		// tab, which was already shown at launch.
		for (int tab : new int[] { 2, 1, 3, 0 }) {
			Device.tap(TABS[tab]);
			assertShows(main, tab);
		}
	}

	private static void assertShows(MainActivity main, int tab) {
		int selected = main.getResources().getColor(R.color.main_tab_text_pressed);
		for (int i = 0; i < TABS.length; i++) {
			Fragment fragment = main.getFragmentManager().findFragmentByTag(FRAGMENTS[i]);
			assertEquals(FRAGMENTS[i], i == tab, fragment.isVisible());
			TextView name = (TextView) main.findViewById(TABS[i]).findViewById(R.id.tv_tableview_name);
			assertEquals(FRAGMENTS[i], i == tab, name.getCurrentTextColor() == selected);
		}
	}
}
