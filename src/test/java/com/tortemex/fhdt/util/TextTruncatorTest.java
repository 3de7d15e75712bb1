/*
 * Checks that the app's launcher activity resolves to StartActivity. It also checks that
 * TextTruncator.truncate cuts text longer than the limit to that many characters plus three dots,
 * returns text of exactly the limit unchanged, and turns null into an empty string.
 */
package com.tortemex.fhdt.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mh.lx.listening.R;

@RunWith(RobolectricTestRunner.class)
public class TextTruncatorTest {

	@Test
	public void launcherIsStartActivityAndLongResourceTextIsCut() {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app's own activities.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
		assertEquals("com.tortemex.fhdt.activity.StartActivity", info.activityInfo.name);

		String alert = context.getString(R.string.network_3G_alert);
		assertEquals(alert.substring(0, 5) + "...", TextTruncator.truncate(alert, 5));
		assertEquals(alert, TextTruncator.truncate(alert, alert.length()));
		assertEquals("", TextTruncator.truncate(null, 5));
	}
}
