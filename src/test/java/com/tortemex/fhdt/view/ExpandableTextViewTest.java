/*
 * Checks the tap toggle of ExpandableTextView on five-line text: it starts limited to
 * COLLAPSED_LINES, one click lifts the limit to Integer.MAX_VALUE and a second click restores
 * COLLAPSED_LINES.
 */
package com.tortemex.fhdt.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableTextViewTest {

	@Test
	public void aTapExpandsTheTextAndAnotherCollapsesIt() {
		ExpandableTextView text = new ExpandableTextView(RuntimeEnvironment.getApplication());
		text.setText("简介第一行\n第二行\n第三行\n第四行\n第五行");
		assertEquals(ExpandableTextView.COLLAPSED_LINES, text.getMaxLines());
		text.performClick();
		assertEquals(Integer.MAX_VALUE, text.getMaxLines());
		text.performClick();
		assertEquals(ExpandableTextView.COLLAPSED_LINES, text.getMaxLines());
	}
}
