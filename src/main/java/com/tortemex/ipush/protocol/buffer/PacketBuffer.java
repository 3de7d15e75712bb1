/*
 * Growable byte buffer a converter writes a packet into and reads one back from. Numbers are
 * big-endian (network order); strings are UTF-8 bytes without a prefix, so a converter writes
 * each string's byte length itself. Writes append at the end, reads advance from the start, and a
 * read past the written bytes throws ProtocolException.
 */
package com.tortemex.ipush.protocol.buffer;

import com.tortemex.ipush.protocol.exception.ProtocolException;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 数据包缓冲区
 */
public class PacketBuffer {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private byte[] data = new byte[64];

	/** 已写入的字节数 **/
	private int length;

	/** 下一个读取位置 **/
	private int position;

	public void put(byte[] src, int offset, int len) {
		if (length + len > data.length) {
			data = Arrays.copyOf(data, Math.max(data.length * 2, length + len));
		}
		System.arraycopy(src, offset, data, length, len);
		length += len;
	}

	public void writeByte(byte b) {
		put(new byte[] { b }, 0, 1);
	}

	public void writeInt(int v) {
		put(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v }, 0, 4);
	}

	public void writeLong(long v) {
		writeInt((int) (v >>> 32));
		writeInt((int) v);
	}

	public void writeString(String s) {
		byte[] bytes = s.getBytes(UTF8);
		put(bytes, 0, bytes.length);
	}

	public byte readByte() throws ProtocolException {
		need(1);
		return data[position++];
	}

	public int readInt() throws ProtocolException {
		need(4);
		int v = 0;
		for (int i = 0; i < 4; i++) {
			v = (v << 8) | (data[position++] & 0xff);
		}
		return v;
	}

	public long readLong() throws ProtocolException {
		long high = readInt();
		return (high << 32) | (readInt() & 0xffffffffL);
	}

	public String readString(int len) throws ProtocolException {
		if (len < 0) {
			throw new ProtocolException("Negative string length " + len);
		}
		need(len);
		String s = new String(data, position, len, UTF8);
		position += len;
		return s;
	}

	/**
	 * 结束写入，返回本缓冲区（从头读取）
	 */
	public PacketBuffer finish() {
		position = 0;
		return this;
	}

	public byte[] toBytes() {
		return Arrays.copyOf(data, length);
	}

	/**
	 * 返回承载数据的缓冲区
	 */
	public PacketBuffer getBuffer() {
		return this;
	}

	private void need(int n) throws ProtocolException {
		if (position + n > length) {
			throw new ProtocolException("Packet too short: need " + n + " bytes at " + position
					+ " of " + length);
		}
	}
}
