/*
 * Holds the push service for a FeedbackThread.
 */
package com.tortemex.ipush.client.service;

/**
 * 推送服务引用
 */
class ServiceRef {

	final PushService service;

	ServiceRef(PushService service) {
		this.service = service;
	}
}
