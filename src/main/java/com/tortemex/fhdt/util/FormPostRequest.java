/*
 * Volley string request that always sends a POST with a caller-built form body encoded as UTF-8,
 * and declares the matching form content type so the server can decode it.
 */
package com.tortemex.fhdt.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * POST 请求: 表单编码的请求体, 返回字符串
 */
public class FormPostRequest extends StringRequest {

	private final String body;

	public FormPostRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.body = body;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body sends no request body. If UTF-8 were unavailable, the body would also be
			// empty rather than the request failing.
			return body == null ? null : body.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
