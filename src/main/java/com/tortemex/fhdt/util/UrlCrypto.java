/*
 * Audio URLs come from the server encoded, each with a key made from its audio or song id; the
 * app decodes them to play, download or share. The scheme (the stub server encodes the same way):
 *   key     = ApiRequests.md5(id): lowercase hex MD5 of the id's UTF-8 bytes (32 characters)
 *   encoded = Base64 (URL-safe alphabet, no padding, no line breaks) of the URL's UTF-8 bytes,
 *             each byte i XORed with the key's character (i mod 32)
 * decodeUrl reverses it; input with '=' padding is accepted too.
 */
package com.tortemex.fhdt.util;

import android.util.Base64;

public class UrlCrypto {

	/**
	 * 由音频ID生成解码用的key
	 */
	public static String createKey(String id) {
		return ApiRequests.md5(id);
	}

	/**
	 * 解码服务器下发的音频地址
	 */
	public static String decodeUrl(String encoded, String key) throws Exception {
		byte[] data = Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ key.charAt(i % key.length()));
		}
		return new String(data, "UTF-8");
	}
}
