/*
 * Thrown when a packet cannot be encoded or decoded.
 */
package com.tortemex.ipush.protocol.exception;

/**
 * 协议异常
 */
public class ProtocolException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProtocolException(String message) {
		super(message);
	}
}
