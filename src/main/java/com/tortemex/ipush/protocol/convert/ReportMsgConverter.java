/*
 * Encodes and decodes report messages using the inherited buffer. The layout is a top byte, a
 * total-length int, then five length-prefixed strings in a fixed order: device id, a JSON object
 * whose e array holds the records, received message ids, device token and extra. decode reads the
 * fields back in that same order, so the two methods must change together.
 */
package com.tortemex.ipush.protocol.convert;

import android.util.Log;

import com.tortemex.ipush.protocol.PacketDispatcher;
import com.tortemex.ipush.protocol.buffer.PacketBuffer;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.message.ReportMessage;
import com.tortemex.ipush.protocol.message.ReportRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统报告转换类
 * 
 */
public class ReportMsgConverter extends AbstractConverter {
	
	/**
	 * 构造函数
	 * @param dispatcher 数据包分发器
	 */
	public ReportMsgConverter(PacketDispatcher dispatcher) {
		super(dispatcher);
	}

	/**
	 * 将系统报告编码为字节数组
	 */
	@Override
	public byte[] encode(Message mes) throws ProtocolException {
		ReportMessage reportMessage = (ReportMessage) mes;
		// top
		buffer.writeByte((byte) 1);
		// records must be non-null because size() is called, and each entry must be a
		// ReportRecord; a null name or value is written as an empty string.
		List records = reportMessage.getRecords();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// A JSON failure is only logged, so encoding continues with whatever the object holds,
		// possibly without the e array.
		try {
			for (int i = 0; i < records.size(); i++) {
				JSONObject json = new JSONObject();
				json.put(
						"a",
						((ReportRecord) records.get(i)).getName() == null ? ""
								: ((ReportRecord) records.get(i)).getName());
				json.put(
						"b",
						((ReportRecord) records.get(i)).getValue() == null ? ""
								: ((ReportRecord) records.get(i)).getValue());
				json.put("c", ((ReportRecord) records.get(i)).isEnabled());
				jsonArray.put(json);
			}
			jsonObject.put("e", jsonArray);
		} catch (JSONException e2) {
			Log.e("ReportMsgConverter", e2.getMessage());
		}
		try {
			// 具体内容
			int contentLen = jsonObject.toString().getBytes("UTF-8").length;
			int deviceIdLen = (reportMessage.getDeviceId() == null ? "" : reportMessage
					.getDeviceId()).getBytes("UTF-8").length;
			// The total counts the five 4-byte prefixes plus each field's bytes, excluding the top
			// byte and the total itself. Device id "abc", content {"e":[]} and three empty fields
			// give 20 + 3 + 8 = 31.
			int lenLen = 4;
			int deLen = (reportMessage.getExtra() == null ?"" : reportMessage.getExtra()).getBytes("UTF-8").length;
			int msgIdLen = (reportMessage.getMsgIds() == null ? "" : reportMessage
					.getMsgIds()).getBytes("UTF-8").length;
			int deviceTokenLen = (reportMessage.getDeviceToken() == null ? "" : reportMessage
					.getDeviceToken()).getBytes("UTF-8").length;
			buffer.writeInt(lenLen + deviceIdLen + lenLen + contentLen +lenLen +deLen + lenLen + msgIdLen
					+ lenLen + deviceTokenLen);
			// Every prefix counts UTF-8 bytes, not characters, so the bytes writeString emits must
			// match these counts for decode to consume each field exactly.
			buffer.writeInt(deviceIdLen);
			buffer.writeString(reportMessage.getDeviceId() == null ? "" : reportMessage
					.getDeviceId());
			
			buffer.writeInt(contentLen);
			buffer.writeString(jsonObject.toString());

			
			buffer.writeInt(msgIdLen);
			buffer.writeString(reportMessage.getMsgIds() == null ? "" : reportMessage
					.getMsgIds());

			buffer.writeInt(deviceTokenLen);
			buffer.writeString(reportMessage.getDeviceToken() == null ? ""
					: reportMessage.getDeviceToken());
			
			buffer.writeInt(deLen);
			buffer.writeString(reportMessage.getExtra() == null ?"" : reportMessage.getExtra());
			
		} catch (UnsupportedEncodingException e) {
			// JVM is not compatiable to UTF-8 encoding? No Hope.
			Log.e("ReportMsgConverter", e.getMessage());
			throw new ProtocolException(
					"JVM does not support UTF-8.Seems like a joke");
		}
		return buffer.finish().toBytes();
	}

	/**
	 * 将字节数组解码为系统报告
	 */
	@Override
	public Message decode(byte[] data) throws ProtocolException {
		((PacketBuffer) buffer.getBuffer()).put(data, 0, data.length);

		// The top byte is taken from the data, so a decoded report keeps whatever top value the
		// sender wrote; the total length is read only to skip past it.
		ReportMessage reportMessage = new ReportMessage();
		// top
		reportMessage.setTop(buffer.readByte());
		// total length
		buffer.readInt();
		// deviceId
		int deviceIdLen = buffer.readInt();
		reportMessage.setDeviceId(buffer.readString(deviceIdLen));
		// content
		List records = new ArrayList();
		int contentLen = buffer.readInt();
		String recordsStr = buffer.readString(contentLen);
		// Malformed content is logged and the records parsed so far are kept. The later fields are
		// still read, because the content was already consumed by its length prefix.
		try {
			JSONObject jsonObject = new JSONObject(recordsStr);
			JSONArray jsonArray = (JSONArray) jsonObject.getJSONArray("e");
			for (int i = 0; i < jsonArray.length(); i++) {
				ReportRecord record = new ReportRecord();
				record.setName(((JSONObject) jsonArray.get(i)).getString("a"));
				record.setValue(((JSONObject) jsonArray.get(i)).getString("b"));
				record.setEnabled(((JSONObject) jsonArray.get(i)).getBoolean("c"));
				records.add(record);
			}

		} catch (JSONException e1) {
			Log.e("ReportMsgConverter", e1.getMessage());
			e1.printStackTrace();
		}
		reportMessage.setRecords(records);
		// msgIds
		int msgIdLen = buffer.readInt();
		reportMessage.setMsgIds(buffer.readString(msgIdLen));
		// device token
		int deviceTokenLen = buffer.readInt();
		reportMessage.setDeviceToken(buffer.readString(deviceTokenLen));
		// deLen
		int deLen = buffer.readInt();
		reportMessage.setExtra(buffer.readString(deLen));
		return reportMessage;
	}
}
