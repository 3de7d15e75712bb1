package com.tortemex.fhdt.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

	static void dump(View v, String indent) {
		String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println("DUMP " + indent + v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "") + t + (v.isShown() ? "" : " (hidden)"));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void probe() {
		NewMainActivity main = AppRun.start();
		main.onOptionsItemSelected(new RoboMenuItem(17));
		Activity search = AppRun.follow();
		dump(search.getWindow().getDecorView(), "");
		AppRun.tap(search, "新闻");
		Activity detail = AppRun.follow();
		dump(detail.getWindow().getDecorView(), "");
	}
}
