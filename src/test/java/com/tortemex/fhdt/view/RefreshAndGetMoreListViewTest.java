/*
 * Exercises the refresh and get-more states of RefreshAndGetMoreListView, using synthetic touches
 * and footer clicks and counting calls to the two listeners. setUp attaches a three-item list to a
 * live activity and idles the main looper, so layout has run before any touch. pull() sends a down
 * at y 10, a move and an up at the target y, then idles again. Header and footer labels are read
 * by view id and compared with the app's string resources.
 */
package com.tortemex.fhdt.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mh.lx.listening.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshAndGetMoreListViewTest {

	/**
	 * The listeners bump these counters; JUnit builds a new instance for each test, so every test
	 * starts both at zero.
	 */
	private Activity activity;
	private RefreshAndGetMoreListView list;
	private int refreshes;
	private int getMores;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new RefreshAndGetMoreListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnGetMoreListener(new OnGetMoreListener() {
			@Override
			public void onGetMore() {
				getMores++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullPastTheHeaderRefreshesOnceUntilComplete() {
		// A 20-pixel drag (10 to 30) is expected to stay below the refresh threshold: no callback,
		// and the label still reads pull-to-refresh.
		pull(30);
		assertEquals(0, refreshes);
		assertEquals(activity.getString(R.string.views_pull_to_refresh), text(R.id.views_refresh_text));

		pull(400);
		assertEquals(1, refreshes);
		assertEquals(activity.getString(R.string.views_refreshing), text(R.id.views_refresh_text));
		// While a refresh is running, neither a second pull nor a footer tap may fire either
		// listener.
		pull(400);
		tapFooter();
		assertEquals(1, refreshes);
		assertEquals(0, getMores);

		list.onRefreshComplete();
		assertEquals(activity.getString(R.string.views_pull_to_refresh), text(R.id.views_refresh_text));
		pull(400);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerGetsMoreOneAtATimeAndNothingOnceTheListIsComplete() {
		tapFooter();
		assertEquals(1, getMores);
		assertEquals(activity.getString(R.string.views_getting_more), text(R.id.views_more_text));
		// An idle scroll state is the list's second get-more trigger; it must not fire again while
		// a get-more is still running.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, getMores);

		list.onGetMoreComplete();
		assertEquals(activity.getString(R.string.views_get_more), text(R.id.views_more_text));
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, getMores);

		// setNoMoreItems comes before onGetMoreComplete; the footer must then show the no-more
		// label, and neither a tap nor an idle scroll may fire.
		list.setNoMoreItems(true);
		list.onGetMoreComplete();
		assertEquals(activity.getString(R.string.views_no_more), text(R.id.views_more_text));
		tapFooter();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, getMores);
	}

	private void pull(float toY) {
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, toY);
		touch(MotionEvent.ACTION_UP, toY);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tapFooter() {
		list.findViewById(R.id.views_more_content).performClick();
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}
}
