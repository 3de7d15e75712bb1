/*
 * Signs the statistics URLs that SessionStatistics reports. The scheme (the stub server checks
 * the same way):
 *   sign = ApiRequests.md5(query + "fhdt-stat"), query being everything after the first '?'
 *          ("" if there is none), exactly as it stands in the URL
 *   the signed URL is the URL + "&sign=" + sign ("?sign=" when it has no '?')
 */
package com.tortemex.signature;

import com.tortemex.fhdt.util.ApiRequests;

public class UrlSigner {

	private static final String SECRET = "fhdt-stat";

	public static String sign(String url) {
		int q = url.indexOf('?');
		String query = q >= 0 ? url.substring(q + 1) : "";
		return url + (q >= 0 ? "&" : "?") + "sign=" + ApiRequests.md5(query + SECRET);
	}
}
