/*
 * Turns messages into packets and packets into messages, choosing the converter by the top byte:
 * 1 report, 2 feedback, 3 push. A heartbeat (top 0) has no body: five bytes, top and a zero
 * total. Every packet is [top byte][int total][total bytes], so a reader takes 5 + total bytes.
 */
package com.tortemex.ipush.protocol;

import com.tortemex.ipush.protocol.convert.AbstractConverter;
import com.tortemex.ipush.protocol.convert.FeedbackMsgConverter;
import com.tortemex.ipush.protocol.convert.PushMsgConverter;
import com.tortemex.ipush.protocol.convert.ReportMsgConverter;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;

/**
 * 数据包分发器
 */
public class PacketDispatcher {

	public static final byte HEARTBEAT = 0;
	public static final byte REPORT = 1;
	public static final byte FEEDBACK = 2;
	public static final byte PUSH = 3;

	public byte[] encode(Message mes) throws ProtocolException {
		if (mes.getTop() == HEARTBEAT) {
			return new byte[5];
		}
		return converter(mes.getTop()).encode(mes);
	}

	public Message decode(byte[] data) throws ProtocolException {
		if (data.length < 5) {
			throw new ProtocolException("Packet too short: " + data.length);
		}
		if (data[0] == HEARTBEAT) {
			Message mes = new Message();
			mes.setTop(HEARTBEAT);
			return mes;
		}
		return converter(data[0]).decode(data);
	}

	private AbstractConverter converter(byte top) throws ProtocolException {
		switch (top) {
		case REPORT:
			return new ReportMsgConverter(this);
		case FEEDBACK:
			return new FeedbackMsgConverter(this);
		case PUSH:
			return new PushMsgConverter(this);
		default:
			throw new ProtocolException("Unknown packet top " + top);
		}
	}
}
