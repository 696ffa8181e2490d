/*
 * Drives the card group screens end to end against the test server: the paged class lists and
 * their pull-to-refresh paging, opening a group's detail, saving and deleting favourites through
 * the detail menu, and how BaseService reports errors. Each test builds its own activities through
 * Robolectric, and waitUntil lets replies land before anything is asserted.
 */
package com.syvonia.lushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.syvonia.lushi.bean.BaseResult;
import com.syvonia.lushi.bean.CardGroup;
import com.syvonia.lushi.service.BaseService;
import com.syvonia.lushi.service.ServiceCallBackListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardGroupTest extends AppTest {

	/**
	 * CardGroup has no setters, so Gson builds it from JSON; lid stays 0, as for a group never
	 * saved.
	 */
	private static CardGroup group(int id, String name) {
		return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\"}", CardGroup.class);
	}

	private static CardGroupDetailActivity detail(CardGroup cg) {
		Intent intent = new Intent().putExtra("cg", cg);
		return Robolectric.buildActivity(CardGroupDetailActivity.class, intent).setup().get();
	}

	/**
	 * A fresh RoboMenu each call, so the title read is the one onPrepareOptionsMenu sets now: 收藏
	 * before saving, 取消收藏 after.
	 */
	private static String menuTitle(CardGroupDetailActivity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		return menu.getItem(0).getTitle().toString();
	}

	@Test
	public void categoryPagesLoadPullDownReloadsPullUpAppends() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		// one page a class, titled with its name, each listing its own "type"
		PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.tab_cardgroup_pager)).getAdapter();
		assertEquals(9, pages.getCount());
		assertEquals("德鲁伊", pages.getPageTitle(8));
		Fragment tab = activity.getFragments().get("cardgroup");
		// The pager creates the shown page and its neighbour up front, so types 0 and 1 exist; the
		// wait ends once the second one has rows.
		waitUntil(() -> tab.getChildFragmentManager().getFragments().size() == 2
				&& names((ListView) tab.getChildFragmentManager().getFragments().get(1).getView()
				.findViewById(android.R.id.list)).size() > 0);
		for (Fragment page : tab.getChildFragmentManager().getFragments()) {
			ListView list = (ListView) page.getView().findViewById(android.R.id.list);
			int type = page.getArguments().getInt("type");
			assertEquals(type == 0 ? "快攻法师" : "连击盗贼", names(list).get(0));
		}

		// The type 0 list: its first server page holds 6 groups and the next one 2, hence 6 rows,
		// then 8 after a pull-up.
		PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.frag_cardgroup_list);
		final ListView list = ptr.getRefreshableView();
		waitUntil(() -> names(list).size() == 6);
		showWindow(activity);

		pull(ptr, true);
		waitUntil(() -> names(list).size() == 8);
		// Pull-down reloads from the first page, replacing rows rather than adding them: back to
		// 6.
		pull(ptr, false);
		waitUntil(() -> names(list).size() == 6);
		assertEquals("快攻法师", names(list).get(0));
		// a pull-up that fails ends its refresh, and the next one asks for the same page
		pullUpOffline(ptr);
		pull(ptr, true);
		waitUntil(() -> names(list).size() == 8);
		// The retried pull-up added exactly the 2 groups of the second page, after the first 6.
		assertEquals(Arrays.asList("新卡法师", "天梯法师"), names(list).subList(6, 8));

		// the empty page arrives after the app has been left
		List<Runnable> held = holdRequests();
		pull(ptr, true);
		// The pull-up's request is queued, not run, so the activity can be destroyed before any
		// reply.
		waitUntil(() -> held.size() == 1);
		main.pause().stop().destroy();
		held.get(0).run();
		// Running it afterwards still ends in the empty-page toast, and the list keeps its 8 rows.
		waitUntil(() -> "没有更多数据...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, names(list).size());
	}

	@Test
	public void tappedGroupOpensItsDetail() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitUntil(() -> names(list).size() == 6);
		shadowOf(list).performItemClick(2);
		// The detail is built from the very intent the list started, so it gets the group exactly
		// as the app packed it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CardGroupDetailActivity.class.getName(), intent.getComponent().getClassName());

		final CardGroupDetailActivity detail = Robolectric.buildActivity(CardGroupDetailActivity.class, intent)
				.setup().get();
		assertEquals("冰霜控制法", detail.getTitle());
		final WebView web = (WebView) detail.findViewById(R.id.webView);
		// The detail's HTML arrives asynchronously and is shown with loadDataWithBaseURL, headed
		// by the group's name.
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h2>冰霜控制法</h2>"));
	}

	@Test
	public void favouritesAreSavedListedNewestFirstAndDeleted() throws Exception {
		CardGroupDetailActivity first = detail(group(3, "法术流法师"));
		assertEquals("收藏", menuTitle(first));
		// Menu item 1 saves the shown group, which flips the title.
		shadowOf(first).clickMenuItem(1);
		assertEquals("取消收藏", menuTitle(first));
		CardGroupDetailActivity second = detail(group(9, "连击盗贼"));
		shadowOf(second).clickMenuItem(1);

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.bottom_my).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView my = (ListView) main.get().findViewById(R.id.tab_my_list);
		// Newest first: the group saved second is on top.
		assertEquals(Arrays.asList("连击盗贼", "法术流法师"), names(my));
		// Row 1 is the older favourite, and its stored id 3 travels in the "cg" extra.
		shadowOf(my).performItemClick(1);
		CardGroup tapped = (CardGroup) shadowOf(main.get()).getNextStartedActivity().getSerializableExtra("cg");
		assertEquals(3, tapped.getId());

		menuTitle(second);
		// Menu item 2 deletes the favourite; the tab's list drops it only once MainActivity
		// resumes.
		shadowOf(second).clickMenuItem(2);
		assertEquals("收藏", menuTitle(second));
		main.pause().resume();
		assertEquals(Arrays.asList("法术流法师"), names(my));
	}

	@Test
	public void upArrowLeavesTheGroupDetail() {
		CardGroupDetailActivity activity = detail(group(1, "快攻法师"));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverErrorsGoToOnFailureAndLeaveTheScreen() throws Exception {
		final List<String> failures = new ArrayList<String>();
		ServiceCallBackListener listener = new ServiceCallBackListener() {
			@Override
			public void onSuccess(BaseResult t) {
				failures.add("success");
			}

			@Override
			public void onFailure(String msg) {
				failures.add(msg);
			}
		};
		String[][] calls = {{"card/index", "page", "x"}, {"cardgroup/detail", "id", "99"}, {"video/index", "id", "1"}};
		for (String[] call : calls) {
			BaseService service = new BaseService(null, new TypeToken<BaseResult<CardGroup>>() {
			}.getType());
			service.setCallBack(listener);
			service.getData(call[0], new FormEncodingBuilder().add(call[1], call[2]).build());
			// Arrays compare by identity, so indexOf gives this call's own position: waiting for
			// that many results keeps the three requests and their messages in order.
			waitUntil(() -> failures.size() == Arrays.asList(calls).indexOf(call) + 1);
		}
		// an empty reply (the server failed), a non-zero code with its msg, a reply that is not JSON
		assertEquals(Arrays.asList("服务端错误", "卡组不存在", "JSON解析失败"), failures);

		// Id 99 has no group on the server; after a real-time sleep lets the request finish and
		// the looper delivers its failure, the WebView must still have nothing loaded.
		CardGroupDetailActivity activity = detail(group(99, "无"));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
	}
}
