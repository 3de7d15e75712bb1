/*
 * Posts a user comment form to a URL on a background thread and reports progress to an Android
 * Handler. onPreExecute sends message state 0 with a null result, doInBackground runs
 * executeRequest with the URL passed to execute(), and onPostExecute sends state 1 with the result
 * text. The Comment given at construction is attached only to that state-1 message.
 */
package com.tortemex.fhdt.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.entity.Comment;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * Description 发表用户评论时,发送网络请求的task
 * 
 */
public class CommentPostTask extends AsyncTask<String, Integer, String> {

	/**
	 * Receiver of both status messages; it must be non-null, because sendResult calls
	 * obtainMessage on it directly.
	 */
	private Handler handler;
	/**
	 * Form name/value pairs that are URL-encoded as UTF-8 into the POST body.
	 */
	private List params;
	private Comment comment;

	@Override
	protected String doInBackground(String... params) {
		return executeRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onPostResult(result);
	}

	public CommentPostTask(Handler handler, List params, Comment comment) {
		super();
		this.handler = handler;
		this.params = params;
		this.comment = comment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// State 0 tells the handler that the request is starting; its bundle holds a null
		// "result".
		sendResult(0, null);
	}

	/**
	 * Only urls[0] is used. Any status from 200 to 399 gives the success text, and anything else
	 * gives the failure text, so 302 counts as posted and 404 as failed. An exception, or a
	 * missing response or status line, leaves the result as an empty string, which is a third
	 * outcome distinct from both messages.
	 */
	protected String executeRequest(String... urls) {

		HttpPost post = null;
		DefaultHttpClient httpClient = null;
		String strResult = "";
		try {
			post = new HttpPost(urls[0]);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);
			if (response != null) {
				StatusLine statusLine = response.getStatusLine();
				if (statusLine != null) {
					if (statusLine.getStatusCode() < 200 || statusLine.getStatusCode() >= 400) {
						strResult = "发表失败！";
					} else {
						strResult = "发表成功，信息正在审核中...";
					}
				}
			}

		} catch (Exception ex) {
			strResult = "";
			ex.printStackTrace();
		} finally {
			if (post != null) {
				// The finally block releases the request and shuts down the client's connection
				// manager, so every run builds and discards its own client.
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
	protected void onCancelled() {
		super.onCancelled();
	}

	/** 默认返回结果 **/
	protected void onPostResult(String result) {
		sendResult(1, result);
	}

	/** 发送数据到handler **/
	private void sendResult(int state, String result) {
		Message message = handler.obtainMessage();
		message.what = state;
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		// Only the final message carries the comment. Nulling the field after it is attached means
		// a second state-1 send would not include it again.
		if (state == 1) {
			if (comment != null) {
				bundle.putSerializable("Comment", comment);
				comment = null;
			}
		}
		message.setData(bundle);
		message.sendToTarget();
	}

}
