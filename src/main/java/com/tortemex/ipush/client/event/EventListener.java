/*
 * Receives the events of a push connection.
 */
package com.tortemex.ipush.client.event;

/**
 * 事件监听器
 */
public interface EventListener {

	void onEvent(Event event);
}
