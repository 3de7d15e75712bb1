/*
 * Sends a FormPostRequest to a local JDK HttpServer on a free loopback port and checks both ends.
 * The server handler records the method, Content-Type and body into seen, and the listeners record
 * the reply text or the error into result. The request goes through FMApplication's queue and runs
 * on Volley's threads while the test polls. Volley delivers to the listeners on the main looper,
 * which the test keeps idling.
 */
package com.tortemex.fhdt.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormPostRequestTest {

	@Test
	public void postsTheFormBodyAndHandsBackTheReplyText() throws Exception {
		final String[] seen = new String[3];
		// Port 0 lets the system choose a free port, and getAddress().getPort() reads it back for
		// the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/getChannelList", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				seen[0] = exchange.getRequestMethod();
				seen[1] = exchange.getRequestHeaders().getFirst("Content-Type");
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Reads until end of stream, so the whole form body is captured whatever its
				// length.
				for (int n; (n = in.read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
				seen[2] = body.toString("UTF-8");
				byte[] reply = "{\"code\":1}".getBytes("UTF-8");
				// The exact reply length goes out as Content-Length before the body is written.
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("level", "1"));
			params.add(new BasicNameValuePair("keyword", "评书 a&b"));
			final String[] result = new String[1];
			FormPostRequest request = new FormPostRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/getChannelList",
					URLEncodedUtils.format(params, "UTF-8"), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							result[0] = response;
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							result[0] = "error " + error;
						}
					});
			FMApplication.getInstance().addToRequestQueue(request, null);
			// Polls at most 500 times at 10 ms, about five seconds. Each pass idles the main
			// looper so a delivered reply reaches its listener.
			for (int i = 0; i < 500 && result[0] == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}

			assertEquals("{\"code\":1}", result[0]);
			assertEquals("POST", seen[0]);
			// The request must declare the form content type with charset UTF-8, not only send the
			// body.
			assertEquals("application/x-www-form-urlencoded; charset=UTF-8", seen[1]);
			assertEquals("level=1&keyword=%E8%AF%84%E4%B9%A6+a%26b", seen[2]);
		} finally {
			server.stop(0);
		}
	}
}
