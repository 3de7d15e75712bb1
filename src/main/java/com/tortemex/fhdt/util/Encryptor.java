/*
 * Encodes the subscription data that changeFavProgram sends (a JSON array of
 * {"channelid","programid"}). The scheme (the stub server decodes the same way):
 *   data = Base64 (standard alphabet, with padding, no line breaks) of the bytes, each byte i
 *          XORed with the i-th byte (mod its length) of the ASCII key "fhdt-subscribe"
 */
package com.tortemex.fhdt.util;

import android.util.Base64;

public class Encryptor {

	private static final byte[] KEY = "fhdt-subscribe".getBytes();

	private static Encryptor instance;

	public static synchronized Encryptor getInstance() {
		if (instance == null) {
			instance = new Encryptor();
		}
		return instance;
	}

	public String encrypt(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
