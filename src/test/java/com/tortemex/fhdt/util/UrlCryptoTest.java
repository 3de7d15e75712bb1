/*
 * Checks that UrlCrypto.decodeUrl inverts the server's encoding, with and without Base64 padding.
 * The encoding XORs the URL's UTF-8 bytes with the hex MD5 of the item id, then writes URL-safe
 * Base64 without padding. The key of a neighbouring id must not give the URL back.
 */
package com.tortemex.fhdt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app decodes what the server encodes by the scheme documented in UrlCrypto; the encoder here
 * follows that text, as the stub server does.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlCryptoTest {

	/**
	 * The key is the 32 lowercase hex characters of MD5(id), and byte i is XORed with key
	 * character i % 32, so a 40-byte URL reuses characters 0 to 7 for bytes 32 to 39.
	 */
	private static String encode(String url, String id) throws Exception {
		StringBuilder key = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
			key.append(String.format("%02x", b & 0xff));
		}
		byte[] data = url.getBytes("UTF-8");
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ key.charAt(i % 32));
		}
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	@Test
	public void decodesTheServersEncodingOnlyWithTheItemsOwnKey() throws Exception {
		String url = "http://127.0.0.1:18080/audio/1234.mp3?name=第一集&t=1";
		String encoded = encode(url, "1234");

		assertEquals(url, UrlCrypto.decodeUrl(encoded, UrlCrypto.createKey("1234")));
		// (4 - length % 4) % 4 restores the stripped '=': 2 for a length of 2 mod 4, 1 for 3 mod
		// 4, and none for 0 mod 4.
		assertEquals(url, UrlCrypto.decodeUrl(encoded + "==".substring(0, (4 - encoded.length() % 4) % 4), UrlCrypto.createKey("1234")));
		assertNotEquals(url, UrlCrypto.decodeUrl(encoded, UrlCrypto.createKey("1235")));
	}
}
