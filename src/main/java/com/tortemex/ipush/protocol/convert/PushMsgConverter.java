/*
 * Encodes and decodes push messages. Layout: top byte 3, a total-length int (the bytes after it),
 * then push id (int length + UTF-8), msg id (long), content (int length + UTF-8) and extra (int
 * length + UTF-8).
 */
package com.tortemex.ipush.protocol.convert;

import com.tortemex.ipush.protocol.PacketDispatcher;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;
import com.tortemex.ipush.protocol.message.PushMessage;

import java.nio.charset.Charset;

/**
 * 推送消息转换类
 */
public class PushMsgConverter extends AbstractConverter {

	public PushMsgConverter(PacketDispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public byte[] encode(Message mes) throws ProtocolException {
		PushMessage push = (PushMessage) mes;
		String pushId = push.getPushId() == null ? "" : push.getPushId();
		String content = push.getContent() == null ? "" : push.getContent();
		String extra = push.getExtra() == null ? "" : push.getExtra();
		int pushIdLen = pushId.getBytes(Charset.forName("UTF-8")).length;
		int contentLen = content.getBytes(Charset.forName("UTF-8")).length;
		int extraLen = extra.getBytes(Charset.forName("UTF-8")).length;
		// top
		buffer.writeByte((byte) 3);
		buffer.writeInt(4 + pushIdLen + 8 + 4 + contentLen + 4 + extraLen);
		buffer.writeInt(pushIdLen);
		buffer.writeString(pushId);
		buffer.writeLong(push.getMsgId() == null ? 0 : push.getMsgId());
		buffer.writeInt(contentLen);
		buffer.writeString(content);
		buffer.writeInt(extraLen);
		buffer.writeString(extra);
		return buffer.finish().toBytes();
	}

	@Override
	public Message decode(byte[] data) throws ProtocolException {
		buffer.put(data, 0, data.length);
		PushMessage push = new PushMessage();
		push.setTop(buffer.readByte());
		// total length
		buffer.readInt();
		push.setPushId(buffer.readString(buffer.readInt()));
		push.setMsgId(buffer.readLong());
		push.setContent(buffer.readString(buffer.readInt()));
		push.setExtra(buffer.readString(buffer.readInt()));
		return push;
	}
}
