/*
 * Tests the card tab: the paged card grid with pull-to-refresh, its three spinner filters sent to
 * the server as codes, and the detail screen a tapped card opens. Spinners are driven through the
 * dialog they open, and each wait lets the server's reply reach the grid.
 */
package com.syvonia.lushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class CardTest extends AppTest {

	/**
	 * A Spinner clicked under Robolectric opens an AlertDialog of its entries; clicking entry n
	 * there selects it.
	 */
	private static void choose(MainActivity activity, int spinner, int entry) {
		activity.findViewById(spinner).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
	}

	private static String text(CardDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void cardGridFiltersAndPages() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.bottom_card).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		PullToRefreshGridView ptr = (PullToRefreshGridView) activity.findViewById(R.id.tab_card_gdvCards);
		final GridView grid = ptr.getRefreshableView();
		// Cards come 6 to a server page, so the grid holds 6 until a pull-up.
		waitUntil(() -> names(grid).size() == 6);
		assertEquals("火焰飞弹", names(grid).get(0));
		showWindow(activity);
		// a pull-up that fails ends its refresh, and the next one asks for the same page
		pullUpOffline(ptr);
		pull(ptr, true);
		// The retried pull-up asks for page 2 and adds its 6 cards.
		waitUntil(() -> names(grid).size() == 12);
		pull(ptr, false);
		// Pull-down reloads page 1 alone, back to 6.
		waitUntil(() -> names(grid).size() == 6);

		// entry n is sent as n - 1: 法师 is job 0, 法术 type 1, 稀有 grade 2; 所有 sends -1
		choose(activity, R.id.tab_card_spnJob, 1);
		// Filters stack: job 0 gives 3 cards, type 1 on top gives 2, grade 2 on top gives 1; grade
		// entry 0 sends -1 and restores 2.
		waitUntil(() -> names(grid).size() == 3);
		choose(activity, R.id.tab_card_spnType, 2);
		waitUntil(() -> names(grid).size() == 2);
		assertEquals(Arrays.asList("火焰飞弹", "冰霜之盾"), names(grid));
		// The spinner shows the chosen entry's label.
		assertEquals("法术", ((TextView) activity.findViewById(R.id.tab_card_spnType)).getText());
		choose(activity, R.id.tab_card_spnGrade, 3);
		waitUntil(() -> names(grid).size() == 1);
		choose(activity, R.id.tab_card_spnGrade, 0);
		waitUntil(() -> names(grid).size() == 2);
		// Two cards fill less than a page, so a pull-up gets an empty page: the toast, and no rows
		// added.
		pull(ptr, true);
		waitUntil(() -> "没有更多数据...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, names(grid).size());
	}

	@Test
	public void tappedCardOpensItsDetail() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.bottom_card).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.tab_card_gdvCards))
				.getRefreshableView();
		waitUntil(() -> names(grid).size() == 6);
		// A grid has no header rows, so item 1 is the second card the server sent.
		shadowOf(grid).performItemClick(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CardDetailActivity.class.getName(), intent.getComponent().getClassName());

		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
		assertEquals("冰霜之盾", detail.getTitle());
		assertEquals("冰霜之盾", text(detail, R.id.acti_card_name));
		// Codes become names: job 0 法师, grade 2 稀有 in colour grade2, type 1 法术; p1 to p3 show as
		// plain numbers.
		assertEquals("法师", text(detail, R.id.acti_card_job));
		assertEquals("冻结一个随从，获得5点护甲。", text(detail, R.id.acti_card_desc));
		assertEquals("稀有", text(detail, R.id.acti_card_grade));
		assertEquals(detail.getResources().getColor(R.color.grade2),
				((TextView) detail.findViewById(R.id.acti_card_grade)).getCurrentTextColor());
		assertEquals("法术", text(detail, R.id.acti_card_type));
		assertEquals(Arrays.asList("3", "0", "0"), Arrays.asList(text(detail, R.id.acti_card_p1),
				text(detail, R.id.acti_card_p2), text(detail, R.id.acti_card_p3)));
		// its image's file name has a space, sent as %20
		final ImageView image = (ImageView) detail.findViewById(R.id.acti_card_logo);
		// The image is fetched off the main thread, so only a wait proves it arrived.
		waitUntil(() -> image.getDrawable() != null);

		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(detail.isFinishing());
	}
}
