/*
 * Tests MainActivity's shell: the bottom tab bar and the fragments it switches, the video tab's
 * back handling, the ad rules driven by a stored launch count, and the push and analytics calls
 * tied to resume and pause. Tests read state through the activity's fragment map, view colours and
 * enabled flags, and Robolectric's logs and dialogs.
 */
package com.syvonia.lushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvonia.lushi.tab.TabCard;
import com.syvonia.lushi.tab.TabCardGroup;
import com.syvonia.lushi.tab.TabMy;
import com.syvonia.lushi.tab.TabVideo;
import com.syvonia.lushi.util.AdUtil;
import com.syvonia.lushi.util.Const;
import com.syvonia.lushi.util.CountUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

	/**
	 * Current text colour, used to tell the selected tab's blue label from the others' gray.
	 */
	private static int textColor(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * The start command of the README: it prints the main screen's tab labels and first card groups.
	 */
	@Test
	public void startsOnCardGroupTab() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The manifest's application class is LushiApp, so its onCreate ran before this activity.
		assertTrue(RuntimeEnvironment.getApplication() instanceof LushiApp);
		int blue = activity.getResources().getColor(R.color.blue);
		int gray = activity.getResources().getColor(R.color.light_gray);
		// The selected tab's button is disabled and its label blue; the rest stay gray.
		assertFalse(activity.findViewById(R.id.bottom_cardgroup).isEnabled());
		assertEquals(blue, textColor(activity, R.id.bottom_cardgroup_text));
		assertEquals(gray, textColor(activity, R.id.bottom_card_text));
		assertEquals(gray, textColor(activity, R.id.bottom_video_text));
		assertEquals(gray, textColor(activity, R.id.bottom_my_text));

		final ListView list = (ListView) activity.findViewById(R.id.frag_cardgroup_list)
				.findViewById(android.R.id.list);
		waitUntil(() -> names(list).size() > 0);
		StringBuilder screen = new StringBuilder();
		for (int id : new int[]{R.id.bottom_cardgroup_text, R.id.bottom_card_text, R.id.bottom_video_text,
				R.id.bottom_my_text}) {
			screen.append(((TextView) activity.findViewById(id)).getText()).append("  ");
		}
		// Prints the four labels on one line, then the first page's group names one to a line.
		System.out.println(screen + "\n" + String.join("\n", names(list)));
		assertEquals("快攻法师", names(list).get(0));
	}

	@Test
	public void bottomTabsShowTheirFragmentCreatedOnce() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = {R.id.bottom_card, R.id.bottom_video, R.id.bottom_my, R.id.bottom_cardgroup};
		int[] labels = {R.id.bottom_card_text, R.id.bottom_video_text, R.id.bottom_my_text, R.id.bottom_cardgroup_text};
		Class<?>[] kinds = {TabCard.class, TabVideo.class, TabMy.class, TabCardGroup.class};
		// Kept to prove the card group fragment is reused, not rebuilt, when its tab is shown
		// again.
		Fragment first = activity.getFragments().get("cardgroup");
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(activity.findViewById(tabs[i]).isEnabled());
			assertEquals(activity.getResources().getColor(R.color.blue), textColor(activity, labels[i]));
			for (Fragment fragment : activity.getFragments().values()) {
				// Only the fragment of the tapped tab is visible; none of the others is.
				assertEquals(kinds[i].isInstance(fragment), fragment.isVisible());
			}
		}
		// One fragment per tab, made on its first visit: four in all after visiting each.
		assertEquals(4, activity.getFragments().size());
		assertSame(first, activity.getFragments().get("cardgroup"));
	}

	@Test
	public void videoTabGoesBackThroughItsPagesThenLeaves() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.bottom_video).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) activity.findViewById(R.id.tab_video_web);
		assertEquals(Const.URL + "video/index", shadowOf(web).getLastLoadedUrl());
		// the shadow keeps no history of its own: a tap on the first video's link
		shadowOf(web).pushEntryToHistory(Const.URL + "video/index");
		shadowOf(web).pushEntryToHistory(Const.URL + "video/show?id=1");

		// With two entries the WebView can go back, so back returns to the index without
		// finishing.
		activity.onBackPressed();
		assertEquals(Const.URL + "video/index", web.getUrl());
		assertFalse(activity.isFinishing());
		// No history left: back now finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsShowFromTheFifthResume() {
		Context app = RuntimeEnvironment.getApplication();
		// Each setup decides ads from the stored count and then adds one: 4 shows none and stores
		// 5; 5 shows both and stores 6.
		CountUtil.writeCount(app, 4);
		MainActivity fourth = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) fourth.findViewById(R.id.adView)).getChildCount());
		assertNull(ShadowDialog.getLatestDialog());

		MainActivity fifth = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, ((ViewGroup) fifth.findViewById(R.id.adView)).getChildCount());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(6, CountUtil.readCount(app));
	}

	@Test
	public void adRulesCountBannerFromFiveAndPopUpEveryFifth() {
		// Built without setup, so no lifecycle call moves the count while the rules are read.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// The samples show the banner from 5 on, and the pop-up at 5 and 10 but not at 0, 4 or 6.
		int[] counts = {0, 4, 5, 6, 10};
		boolean[] banner = {false, false, true, true, true};
		boolean[] popUp = {false, false, true, false, true};
		for (int i = 0; i < counts.length; i++) {
			CountUtil.writeCount(activity, counts[i]);
			assertEquals(banner[i], AdUtil.isShowBanner(activity));
			assertEquals(popUp[i], AdUtil.isShowWall(activity));
		}
	}

	@Test
	public void pushAndAnalyticsSessionsFollowResumeAndPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		for (String tag : new String[]{"JPushInterface", "MobclickAgent"}) {
			// The push and analytics classes log each call with the caller's simple class name.
			assertEquals("onResume MainActivity", last(tag));
		}
		controller.pause();
		for (String tag : new String[]{"JPushInterface", "MobclickAgent"}) {
			assertEquals("onPause MainActivity", last(tag));
		}
	}

	/**
	 * Latest message logged under a tag; fails with an index error if none was.
	 */
	private static String last(String tag) {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}
}
