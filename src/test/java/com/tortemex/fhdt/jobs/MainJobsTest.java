package com.tortemex.fhdt.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tortemex.fhdt.AppRun;
import com.tortemex.fhdt.activity.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	@Test
	public void smoke() {
		Activity a = AppRun.start();
		assertEquals(NewMainActivity.class, a.getClass());
	}
}
