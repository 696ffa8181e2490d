package com.syvonia.lushi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.syvonia.lushi.bean.Card;
import com.syvonia.lushi.bean.CardGroup;
import com.syvonia.lushi.util.Const;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the server stand-in stubs/lsvr at Const.URL, started here
 * when nothing answers there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static Process server;

	@Before
	public void startServer() throws Exception {
		URI uri = URI.create(Const.URL);
		if (server == null && !answers(uri)) {
			server = new ProcessBuilder("python3", "stubs/lsvr/server.py", uri.getPort() + "")
					.directory(new File(System.getProperty("basedir", "."))).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 100 && !answers(uri); i++) {
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Pulls up while the server that startServer started is stopped, as if the network were gone,
	 * until the refresh ends; then starts the server again.
	 */
	protected void pullUpOffline(PullToRefreshAdapterViewBase<? extends AbsListView> view) throws Exception {
		server.destroy();
		server.waitFor();
		server = null;
		pull(view, true);
		waitUntil(() -> !view.isRefreshing());
		startServer();
	}

	/**
	 * Holds the app's requests back, as a slow network would, until the test runs them.
	 */
	protected static List<Runnable> holdRequests() {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	private static boolean answers(URI uri) {
		try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Lets the main looper run, and the app's background work finish, until the condition holds.
	 */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(5);
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Shows the activity's window, so that lists lay out their rows and take drags. Frames then
	 * come only as the clock moves on: the refresh spinner would ask for them without end.
	 */
	protected static void showWindow(Activity activity) {
		ShadowChoreographer.setPaused(true);
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * The names of the cards or card groups that a list or grid shows, headers left out.
	 */
	protected static List<String> names(AdapterView<?> view) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			if (item instanceof Card) {
				names.add(((Card) item).getName());
			} else if (item instanceof CardGroup) {
				names.add(((CardGroup) item).getName());
			}
		}
		return names;
	}

	/**
	 * A finger scrolls the list or grid to its end, then drags it on: up to load more, or down to
	 * reload.
	 */
	protected static void pull(PullToRefreshAdapterViewBase<? extends AbsListView> view, boolean up) {
		AbsListView list = view.getRefreshableView();
		// a list's last row is its footer, which takes no selection
		list.setSelection(up ? list.getCount() - 2 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		float dy = up ? -view.getHeight() : view.getHeight();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
