/*
 * Posts form parameters to a URL in the background and hands the response body to a TaskCallback.
 * onStart runs before the request, and onResult later receives a Bundle whose "result" holds the
 * body, or "" on any failure. One shared static PHPSESSID value lets one task store a session
 * cookie and later tasks send it. HTTPS URLs get a client with their own scheme registry, while
 * other URLs use a default client.
 */
package com.tortemex.fhdt.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortemex.fhdt.entity.AudioItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * Description http请求的异步工具类，可以传递一个回调函数（listener）到执行结果中。
 * 
 */
public class HttpPostTask extends AsyncTask<String, Integer, String> {

	private List params;
	private TaskCallback listener;
	private String version;
	private AudioItem audioItem;
	private int programId;
	private boolean saveSession;
	private boolean sendSession;
	/**
	 * Static, so it is shared by every task in the process. It is written when a saveSession task
	 * succeeds, or by setSessionId, and read by sendSession tasks.
	 */
	private static String sessionId = null;

	public static void setSessionId(String sessionId) {
		HttpPostTask.sessionId = sessionId;
	}

	/**
	 * With this constructor both session flags stay false, so no cookie is sent or stored. Only
	 * the version is added to the form.
	 */
	public HttpPostTask(TaskCallback listener, List params, String version) {
		super();
		this.listener = listener;
		this.params = params;
		this.version = version;
	}

	/**
	 * Here version stays null, so no "v" parameter is added.
	 */
	public HttpPostTask(TaskCallback listener, List params, boolean saveSession, boolean sendSession) {
		super();
		this.listener = listener;
		this.params = params;
		this.saveSession = saveSession;
		this.sendSession = sendSession;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onStart();
		}
	}

	protected String executeRequest(String... urls) {

		// The version is appended to the caller's own list, so reusing one list for two tasks
		// would add "v" twice. The next cast requires the list to be an ArrayList, or a
		// ClassCastException is thrown before the try block.
		if (!TextUtils.isEmpty(version)) {
			params.add(new BasicNameValuePair("v", version));
		}
		ArrayList tmpList = (ArrayList) params;
		tmpList.trimToSize();
		DefaultHttpClient httpClient = null;
		HttpResponse rp = null;
		HttpPost post = null;
		String strResult = "";
		try {
			post = new HttpPost(urls[0]);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// The stored session is sent only when this task asks for it and a value has already
			// been captured.
			if (sendSession && sessionId != null) {
				post.setHeader("Cookie", "PHPSESSID=" + sessionId);
			}

			if (urls[0].startsWith("https")) {
				// for https
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				BasicHttpParams httpParams = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				registry.register(new Scheme("https", sf, 443));

				ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);

				httpClient = new DefaultHttpClient(ccm, httpParams);
			} else {
				httpClient = new DefaultHttpClient();
			}
			rp = httpClient.execute(post);
			if (rp != null) {
				StatusLine s = rp.getStatusLine();
				// Only exactly 200 yields a body. Any other status, such as 201 or 304, leaves the
				// result as "" with no exception.
				if ((s != null) && (rp.getStatusLine().getStatusCode() == 200)) {
					HttpEntity entity = rp.getEntity();
					if (entity != null) {
						strResult = EntityUtils.toString(entity);
						// The client's cookie store is scanned after the response, and the first
						// cookie named PHPSESSID replaces the shared session for later tasks.
						if (saveSession) {
							CookieStore cookieStore = httpClient.getCookieStore();
							if (cookieStore != null) {
								List cookies = cookieStore.getCookies();
								if (cookies != null) {
									for (Object cookie : cookies) {
										Cookie c = (Cookie) cookie;
										if ("PHPSESSID".equals(c.getName())) {
											setSessionId(c.getValue());
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any failure, including a network or encoding error, collapses to an empty result, so
			// callers cannot tell an error from an empty body.
			Logger.log("NetDataTask", urls[0] + " - - failed ");
			ex.printStackTrace();
			strResult = "";
		} finally {
			// The finally block aborts the request and shuts down the connection manager, so each
			// task owns and discards its client.
			if (post != null) {
				post.abort();
			}
			if (httpClient != null) {
				ClientConnectionManager cm = httpClient.getConnectionManager();
				if (cm != null) {
					cm.shutdown();
				}
			}
		}
		return strResult;
	}

	@Override
	protected String doInBackground(String... params) {
		return executeRequest(params);
	}

	/** 默认返回结果 **/
	protected void deliverResult(String string) {
		if (listener != null) {
			// bundle 作为listener回调函数参数
			Bundle bundle = new Bundle();
			bundle.putString("result", string);
			// The optional extras are added only when set, then cleared, so they go out with at
			// most one result.
			if (audioItem != null) {
				bundle.putSerializable("audioItem", audioItem);
				audioItem = null;
			}
			if (programId != 0) {
				bundle.putInt("programid", programId);
				programId = 0;
			}
			listener.onResult(bundle);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

}
