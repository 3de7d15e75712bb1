/*
 * Runs PushService under Robolectric against a local PushGateway and follows a push both ways. The
 * service's first report reaches the gateway, messages go down, feedback comes back and broadcasts
 * reach the app. The second test stops push through PushClient first, then expects the service to
 * stop itself and leave clientThread null.
 */
package com.tortemex.ipush.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tortemex.ipush.client.PushClient;
import com.tortemex.stub.push.PushGateway;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	@Test
	public void gatewayPushReachesAppAndFeedbackReachesGateway() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushGateway gateway = new PushGateway();
		// Port 0 lets the gateway pick a free port. The port reaches the service through the key
		// gateway_port in the ipush preferences, written with commit() so it is stored before the
		// service is created.
		int port = gateway.start(0);
		try {
			app.getSharedPreferences("ipush", Context.MODE_PRIVATE).edit().putInt("gateway_port", port).commit();
			ServiceController<PushService> controller = Robolectric.buildService(PushService.class).create()
					.startCommand(0, 1);

			PushGateway.Report report = gateway.takeReport(5000);
			assertNotNull("no report", report);
			assertTrue(report.extra, report.extra.contains("\"ver\":\"0.5.2\""));

			// Feedback must come back in send order, p1 before p2, with notifyType 0 and the push
			// id echoed under "feedback" in the extra JSON.
			gateway.send("p1", 7, "新节目", "快来听", 42, "1");
			gateway.send("p1", 7, "新节目", "快来听", 42, "1"); // same id again: dropped
			gateway.send("p2", 8, "第二条", "内容", 43, "0");
			PushGateway.Feedback feedback = gateway.takeFeedback(5000);
			assertEquals("p1", feedback.pushId);
			assertEquals(7, feedback.msgId);
			assertEquals(0, feedback.notifyType);
			assertEquals("p1", new JSONObject(feedback.extra).getString("feedback"));
			assertEquals("p2", gateway.takeFeedback(5000).pushId);

			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			// Waits up to 50 × 100 ms = 5 s for two broadcasts before the count is checked.
			for (int i = 0; i < 50 && sent.size() < 2; i++) {
				Thread.sleep(100);
			}
			assertEquals(2, sent.size());
			Intent first = sent.get(0);
			assertEquals(PushService.ACTION_MESSAGE, first.getAction());
			JSONObject msg = new JSONObject(first.getStringExtra("Msg"));
			assertEquals("新节目", msg.getString("title"));
			assertEquals(42, msg.getJSONObject("extra").getInt("itemid"));
			controller.destroy();
		} finally {
			gateway.stop();
		}
	}

	@Test
	public void stoppedPushStopsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		PushClient.stopPush(app);
		assertEquals("PUSHSERVICE_STATE_STOPPED", PushClient.getPushState(app));
		PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(null, service.clientThread);
	}
}
