/*
 * Encodes and decodes feedback messages. Layout: top byte 2, a total-length int (the bytes after
 * it), then push id (int length + UTF-8), msg id (long), notify type (byte) and extra (int length
 * + UTF-8).
 */
package com.tortemex.ipush.protocol.convert;

import com.tortemex.ipush.protocol.PacketDispatcher;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.FeedbackMessage;
import com.tortemex.ipush.protocol.message.Message;

import java.nio.charset.Charset;

/**
 * 反馈消息转换类
 */
public class FeedbackMsgConverter extends AbstractConverter {

	public FeedbackMsgConverter(PacketDispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public byte[] encode(Message mes) throws ProtocolException {
		FeedbackMessage feedback = (FeedbackMessage) mes;
		String pushId = feedback.getPushId() == null ? "" : feedback.getPushId();
		String extra = feedback.getExtra() == null ? "" : feedback.getExtra();
		int pushIdLen = pushId.getBytes(Charset.forName("UTF-8")).length;
		int extraLen = extra.getBytes(Charset.forName("UTF-8")).length;
		// top
		buffer.writeByte((byte) 2);
		buffer.writeInt(4 + pushIdLen + 8 + 1 + 4 + extraLen);
		buffer.writeInt(pushIdLen);
		buffer.writeString(pushId);
		buffer.writeLong(feedback.getMsgId());
		buffer.writeByte(feedback.getNotifyType());
		buffer.writeInt(extraLen);
		buffer.writeString(extra);
		return buffer.finish().toBytes();
	}

	@Override
	public Message decode(byte[] data) throws ProtocolException {
		buffer.put(data, 0, data.length);
		FeedbackMessage feedback = new FeedbackMessage();
		feedback.setTop(buffer.readByte());
		// total length
		buffer.readInt();
		feedback.setPushId(buffer.readString(buffer.readInt()));
		feedback.setMsgId(buffer.readLong());
		feedback.setNotifyType(buffer.readByte());
		feedback.setExtra(buffer.readString(buffer.readInt()));
		return feedback;
	}
}
