/*
 * Drives an AutoScrollLoopViewPager over a three-page adapter on Robolectric's paused main looper.
 * Each turn() advances the clock by one INTERVAL, which the test expects to move one page forward
 * and to wrap from the last page to the first. After stopAutoScroll a further turn must leave the
 * page where it is.
 */
package com.tortemex.fhdt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoScrollLoopViewPagerTest {

	@Test
	public void autoScrollTurnsThePagesAndLoopsBackToTheFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoScrollLoopViewPager pager = new AutoScrollLoopViewPager(activity);
		// Each position gets a plain View added to the container and removed on destroy;
		// isViewFromObject compares by identity because instantiateItem returns the view itself.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		activity.setContentView(pager);
		// Starting on page 1 of 3, two turns show both the plain step 1→2 and the wrap 2→0.
		pager.setCurrentItem(1);
		pager.startAutoScroll();

		turn();
		assertEquals(2, pager.getCurrentItem());
		turn();
		assertEquals(0, pager.getCurrentItem());

		pager.stopAutoScroll();
		turn();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(pager.isAutoScrolling());
	}

	private void turn() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoScrollLoopViewPager.INTERVAL));
	}
}
