/*
 * Pins the byte layout PacketDispatcher writes for a ReportMessage and checks that decode reads it
 * back. The first test expects this layout: one byte for top, a four-byte big-endian total of the
 * bytes after it, then five fields, each led by a four-byte big-endian length. Those fields are
 * the device id, the records as JSON and three fields left empty when unset. The second test
 * round-trips multi-byte text through every field.
 */
package com.tortemex.ipush.protocol.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortemex.ipush.protocol.PacketDispatcher;
import com.tortemex.ipush.protocol.message.ReportMessage;
import com.tortemex.ipush.protocol.message.ReportRecord;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportMsgConverterTest {

	@Test
	public void reportPacketIsTopTotalThenFiveLengthPrefixedFields() throws Exception {
		ReportMessage mes = new ReportMessage();
		mes.setTop((byte) 1);
		mes.setDeviceId("abc");
		mes.setRecords(Collections.emptyList());
		byte[] packet = new PacketDispatcher().encode(mes);

		// The total is 31 = (4 + 3 for "abc") + (4 + 8 for {"e":[]}) + three 4-byte zero lengths;
		// an empty record list still writes {"e":[]}.
		byte[] expected = concat(new byte[] { 1, 0, 0, 0, 31, 0, 0, 0, 3 }, utf8("abc"),
				new byte[] { 0, 0, 0, 8 }, utf8("{\"e\":[]}"), new byte[12]);
		assertArrayEquals(expected, packet);
	}

	@Test
	public void multiByteFieldsDecodeBackInOrder() throws Exception {
		ReportRecord rec = new ReportRecord();
		rec.setName("mh.lx.listening");
		rec.setValue("节目1,330");
		rec.setEnabled(true);
		List<ReportRecord> records = new ArrayList<ReportRecord>();
		records.add(rec);
		ReportMessage mes = new ReportMessage();
		mes.setTop((byte) 1);
		// "设备" is 2 chars but 6 UTF-8 bytes, so a length counted in chars would break both the
		// total and the decode.
		mes.setDeviceId("设备");
		mes.setRecords(records);
		mes.setMsgIds(",5,7,");
		mes.setDeviceToken("tok");
		mes.setExtra("{\"ver\":\"0.5.2\"}");
		PacketDispatcher dispatcher = new PacketDispatcher();
		byte[] packet = dispatcher.encode(mes);
		// the total counts bytes, so the packet is exactly 5 + total long
		int total = ((packet[1] & 0xff) << 24) | ((packet[2] & 0xff) << 16) | ((packet[3] & 0xff) << 8)
				| (packet[4] & 0xff);
		assertEquals(packet.length - 5, total);

		ReportMessage back = (ReportMessage) dispatcher.decode(packet);
		assertEquals("设备", back.getDeviceId());
		ReportRecord r = (ReportRecord) back.getRecords().get(0);
		assertEquals("节目1,330", r.getValue());
		assertTrue(r.isEnabled());
		assertEquals(",5,7,", back.getMsgIds());
		assertEquals("tok", back.getDeviceToken());
		assertEquals("{\"ver\":\"0.5.2\"}", back.getExtra());
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}
}
