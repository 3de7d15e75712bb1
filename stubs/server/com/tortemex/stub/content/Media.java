/*
 * Stand-in for the app's content server (part of the stub ContentServer, test scope, plain JDK):
 * the files it serves, made in code (solid-colour PNGs, a captcha PNG showing its digits, silent
 * MPEG-1 Layer III frames), and the encodings it shares with the app: MD5 signs, the audio URL
 * scheme of com.tortemex.fhdt.util.UrlCrypto (encoding side) and the subscription data of
 * com.tortemex.fhdt.util.Encryptor (decoding side).
 */
package com.tortemex.stub.content;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

	private static final String SUBSCRIBE_KEY = "fhdt-subscribe";

	/** 3x5 digit glyphs, rows top to bottom. */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111" };

	private Media() {
	}

	/** Lowercase hex MD5 of the UTF-8 bytes, as ApiRequests.md5. */
	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** UrlCrypto's scheme: URL-safe Base64, no padding, of the bytes XOR md5(id). */
	static String encodeUrl(String url, String id) {
		String key = md5(id);
		byte[] data = url.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ key.charAt(i % key.length()));
		}
		return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
	}

	/** Encryptor's scheme reversed: standard Base64, bytes XOR "fhdt-subscribe". */
	static String decodeSubscribeData(String encoded) {
		byte[] data = Base64.getDecoder().decode(encoded.trim());
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ SUBSCRIBE_KEY.charAt(i % SUBSCRIBE_KEY.length()));
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int width, int height, int rgb) {
		int[][] pixels = new int[height][width];
		for (int[] row : pixels) {
			java.util.Arrays.fill(row, rgb);
		}
		return png(pixels);
	}

	/** A captcha image: the digits in dark blue on a pale background. */
	static byte[] captchaPng(String digits) {
		int scale = 5;
		int[][] pixels = new int[7 * scale][(digits.length() * 4 + 1) * scale];
		for (int[] row : pixels) {
			java.util.Arrays.fill(row, 0xEEF3F8);
		}
		for (int d = 0; d < digits.length(); d++) {
			String glyph = DIGITS[digits.charAt(d) - '0'];
			for (int g = 0; g < 15; g++) {
				if (glyph.charAt(g) == '1') {
					int x0 = (1 + d * 4 + g % 3) * scale;
					int y0 = (1 + g / 3) * scale;
					for (int y = y0; y < y0 + scale; y++) {
						for (int x = x0; x < x0 + scale; x++) {
							pixels[y][x] = 0x1F3A93;
						}
					}
				}
			}
		}
		return png(pixels);
	}

	private static byte[] png(int[][] pixels) {
		try {
			int h = pixels.length;
			int w = pixels[0].length;
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int[] row : pixels) {
					z.write(0);
					for (int p : row) {
						z.write(p >> 16);
						z.write(p >> 8);
						z.write(p);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** The number of frames of the file of an audio or song id (its size is frames * 417 bytes). */
	static int frames(String id) {
		return 40 + Math.abs(id.hashCode()) % 20;
	}

	/** Silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz: frames of 417 bytes, about 26 ms each. */
	static byte[] mp3(int frames) {
		byte[] out = new byte[frames * 417];
		for (int f = 0; f < frames; f++) {
			int o = f * 417;
			out[o] = (byte) 0xFF;
			out[o + 1] = (byte) 0xFB;
			out[o + 2] = (byte) 0x90;
			out[o + 3] = (byte) 0x64;
		}
		return out;
	}
}
