/*
 * The socket client of the push connection (PushClientThread names it PlayableAudio). connect()
 * opens the socket and reports CONNECTED to the listener; startReading() then reads packets on the
 * calling thread until the connection ends, handing each decoded message to the listener as a
 * MessageEvent, and reports BROKEN_PIPE when the connection fails unless close() ended it.
 * send() and heartbeat() write whole packets and may be called from any thread.
 */
package com.tortemex.ipush.client;

import com.tortemex.ipush.client.event.Event;
import com.tortemex.ipush.client.event.EventListener;
import com.tortemex.ipush.client.event.MessageEvent;
import com.tortemex.ipush.protocol.PacketDispatcher;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送数据通道
 */
public class PlayableAudio {

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private final EventListener listener;

	private final String host;

	private final int port;

	private final PacketDispatcher dispatcher = new PacketDispatcher();

	private Socket socket;

	private OutputStream out;

	private volatile boolean closed;

	public PlayableAudio(EventListener listener, String host, int port) {
		this.listener = listener;
		this.host = host;
		this.port = port;
	}

	public void connect() throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		out = socket.getOutputStream();
		listener.onEvent(new Event(Event.CONNECTED));
	}

	public void startReading() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			while (!closed) {
				byte top = in.readByte();
				int total = in.readInt();
				if (total < 0) {
					throw new ProtocolException("Negative packet length " + total);
				}
				byte[] packet = new byte[5 + total];
				packet[0] = top;
				packet[1] = (byte) (total >>> 24);
				packet[2] = (byte) (total >>> 16);
				packet[3] = (byte) (total >>> 8);
				packet[4] = (byte) total;
				in.readFully(packet, 5, total);
				listener.onEvent(new MessageEvent(dispatcher.decode(packet)));
			}
		} catch (Exception e) {
			if (!closed) {
				listener.onEvent(new Event(Event.BROKEN_PIPE));
			}
		}
	}

	public synchronized void send(Message mes) throws IOException, ProtocolException {
		out.write(dispatcher.encode(mes));
		out.flush();
	}

	public void heartbeat() throws IOException, ProtocolException {
		Message mes = new Message();
		mes.setTop(PacketDispatcher.HEARTBEAT);
		send(mes);
	}

	public void close() throws IOException {
		closed = true;
		if (socket != null) {
			socket.close();
		}
	}
}
