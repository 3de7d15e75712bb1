/*
 * Keeps one push connection for a service: run() picks the server address, builds the client with
 * this object as its listener, connects and starts reading, after which incoming events arrive in
 * onEvent. Heartbeats, reports and feedback all go through the same dataClient field and are
 * skipped with a warning while it is null. Any failure, or a broken-pipe event, ends in reset().
 * reset() closes the client, marks the service paused, detaches this thread from the service and
 * drops its own reference to the service.
 */
package com.tortemex.ipush.client.service;

import android.util.Log;

import com.tortemex.ipush.client.PlayableAudio;
import com.tortemex.ipush.client.event.Event;
import com.tortemex.ipush.client.event.EventListener;
import com.tortemex.ipush.client.event.MessageEvent;
import com.tortemex.ipush.client.util.DeviceInfo;
import com.tortemex.ipush.client.util.HostResolver;
import com.tortemex.ipush.client.util.PushPreferences;
import com.tortemex.ipush.protocol.message.FeedbackMessage;
import com.tortemex.ipush.protocol.message.PushMessage;
import com.tortemex.ipush.protocol.message.ReportMessage;
import com.tortemex.ipush.protocol.message.ReportRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/***
 * <h3>PushClientThread</h3>
 * 数据通道管理器
 */
public class PushClientThread extends Thread implements EventListener {
	/**
	 * Owning service, cleared by reset(); calls made after that pass null to the preference and
	 * device-info helpers that take it.
	 */
	private PushService pushService;
	/**
	 * Current connection; null before run() assigns it and again after disconnect(), which is why
	 * every send path checks it.
	 */
	private PlayableAudio dataClient;

	public PushClientThread(PushService pushService) {
		this.pushService = pushService;
	}

	/**
	 * A failing heartbeat is treated as a dead connection and tears it down through reset().
	 */
	public void heartbeat() {
		try {
			if (dataClient != null) {
				dataClient.heartbeat();
			} else {
				Log.w("PushService", "dataClient is null in heartbeat.");
			}
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : " + e.getMessage());
			this.reset();
		}
	}

	@Override
	public void run() {
		try {
			String ip = null;
			// The preference selects a fixed address instead of resolving the gateway host name
			// through HostResolver with the service as context.
			if (PushPreferences.useFixedIp(pushService)) {
				ip = "203.0.113.1";
			} else {
				String ipushAddr = "gateway.example";
				if (ipushAddr != null && !"".equals(ipushAddr)) {
					ip = HostResolver.resolve(pushService, ipushAddr);
				} else {
					// 取默认地址
					ip = HostResolver.pickOne("".split(","));
				}
			}
			// The client gets this object as listener, so its events come back through onEvent; if
			// connect throws, startReading is never reached and the catch resets.
			dataClient = new PlayableAudio(this, ip, PushService.serverPort);
			dataClient.connect();
			if (dataClient != null) {
				dataClient.startReading();
			} else {
				Log.w("PushService", "dataclient is null....");
			}
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : " + e.getMessage());
			this.reset();
		}
	}

	/**
	 * ids is the comma-wrapped received-id string built in onEvent, or null to omit it; extra is
	 * optional JSON object text that gets brand, model, network type, version and, on first run, a
	 * FirstRun flag. A malformed extra makes the JSONObject constructor throw, which resets the
	 * connection.
	 */
	public void sendReport(String ids, String extra) {
		try {
			ReportMessage mes = new ReportMessage();
			mes.setDeviceId(DeviceInfo.getDeviceId(pushService));
			mes.setDeviceToken(DeviceInfo.getDeviceToken(pushService));
			JSONObject json = null;
			if (extra == null) {
				json = new JSONObject();
			} else {
				json = new JSONObject(extra);
			}
			json.put("brand", DeviceInfo.getBrand(pushService));
			json.put("model", DeviceInfo.getModel(pushService));
			json.put("net", DeviceInfo.getNetType(pushService));
			json.put("ver", "0.5.2");
			if (PushPreferences.isFirstRun(pushService)) {
				Log.d("PushService", "first run.");
				json.put("FirstRun", "1");
			}
			String ext = json.toString();
			// Exactly one record is sent, built from the device's record name and value and always
			// enabled; the converter turns it into an object with keys a, b and c.
			List<ReportRecord> records = new ArrayList<ReportRecord>();
			ReportRecord rec = new ReportRecord();
			rec.setName(DeviceInfo.getRecordName(pushService));
			rec.setValue(DeviceInfo.getRecordValue(pushService));
			rec.setEnabled(true);
			records.add(rec);
			mes.setRecords(records);
			if (ids != null) {
				mes.setMsgIds(ids);
			}
			if (ext != null) {
				mes.setExtra(ext);
			}
			// Top 1 matches the byte ReportMsgConverter writes for reports, while feedback uses 2.
			mes.setTop((byte) 1);
			if (dataClient != null) {
				Log.d("PushService", "Send a report to server.");
				dataClient.send(mes);
			} else {
				Log.w("PushService", "dataClient is null.(Send report)");
			}
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : " + e.getMessage());
			this.reset();
		}
	}

	/**
	 * The extra becomes {"feedback": content} when content is non-empty, otherwise an empty string
	 * rather than null.
	 */
	public void sendFeedback(String pushId, long msgId, String content, int notifyType) {
		try {
			FeedbackMessage mes = new FeedbackMessage();
			mes.setPushId(pushId);
			mes.setMsgId(msgId);
			mes.setNotifyType((byte) notifyType);
			mes.setTop((byte) 2);
			JSONObject json = null;
			String ext = "";
			if (content != null && !"".equals(content)) {
				json = new JSONObject();
				json.put("feedback", content);
				ext = json.toString();
			}
			mes.setExtra(ext);
			if (dataClient != null) {
				Log.d("PushService", "Send a feedback to server.");
				dataClient.send(mes);
			} else {
				Log.w("PushService", "dataClient is null.(Send feedback)");
			}
		} catch (Throwable e) {
			Log.w("PushService", "ErrMsg : " + e.getMessage());
			this.reset();
		}
	}

	/**
	 * Dispatches on event type. Type 0 carries a message, type 1 sends a report of received ids
	 * after a 500 ms pause, and type 2 is a broken pipe and resets. Any exception, including a
	 * push whose extra lacks feedback or notifyType (getString throws), also resets the
	 * connection.
	 */
	@Override
	public void onEvent(Event event) {
		try {
			if (event.getType() == 0) {
				if (((MessageEvent) event).getMessage() instanceof PushMessage) {
					PushMessage mes = (PushMessage) ((MessageEvent) event).getMessage();
					// 检查服务是否正常
					PushService.State state = PushPreferences.getState(pushService);
					// A push arriving while preferences say the service is stopped shuts the
					// service down instead of being delivered.
					if (state != null && state.equals(PushService.State.stopped) && pushService != null) {
						// reset() 会清空 pushService，先保留引用
						PushService service = pushService;
						reset();
						service.stopSelf();
					} else {
						Log.d("PushService", mes.getMsgId() + "->" + mes.getExtra());
						// 构建反馈
						JSONObject json = new JSONObject(mes.getExtra());
						String content = json.getString("feedback");
						String notifyType = json.getString("notifyType");
						Long msgId = mes.getMsgId();
						// Only non-zero ids with notifyType 1 or 2 are handled, and checkMsgId
						// decides against the stored last id, so a rejected id is logged and
						// dropped. An accepted message is acknowledged with notify type 0 before
						// it is handed to the service.
						if (msgId != null && msgId != 0 && notifyType != null
								&& ("1".equals(notifyType) || "2".equals(notifyType))) {
							if (PushPreferences.checkMsgId(pushService, msgId, Integer.parseInt(notifyType))) {
								// sendFeedback 失败时 reset() 会清空 pushService，先保留引用
								PushService service = pushService;
								sendFeedback(mes.getPushId(), mes.getMsgId(), content, 0);
								service.onPushMessage(mes);
							} else {
								Log.w("PushService", "msgId(" + msgId + ") is smaller than lastMsgId.");
							}
						}
					}
				} else {
					// Any other message kind resets the stored count to zero.
					PushPreferences.saveCount(pushService, 0);
				}
			} else if (event.getType() == 1) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				Set<String> ms = PushPreferences.getReceivedMsgIds(pushService);
				StringBuffer ids = null;
				// Ids are wrapped in commas on both sides in the set's iteration order: ids 5 and
				// 7 give ",5,7,". With no ids, the report goes without a msgIds value.
				if (ms != null && ms.size() > 0) {
					ids = new StringBuffer(",");
					for (String id : ms) {
						ids.append(id + ",");
					}
				}
				sendReport(ids == null ? null : ids.toString(), null);
			} else if (event.getType() == 2) {
				Log.e("PushService", "IEvent.BROKEN_PIPE");
				this.reset();
			}
		} catch (Throwable e) {
			Log.e("PushService", "ErrMsg : " + e.getMessage());
			this.reset();
		}
	}

	/**
	 * The field is cleared even when close() throws, so later sends see null and skip.
	 */
	public void disconnect() {
		if (dataClient != null) {
			try {
				dataClient.close();
			} catch (Throwable e) {
				Log.e("PushService", "ErrMsg : " + e.getMessage());
			} finally {
				dataClient = null;
			}
		}
	}

	/**
	 * Only the first call marks the service paused and removes this thread from it; a second call
	 * finds pushService null and only disconnects.
	 */
	private void reset() {
		disconnect();
		if (pushService != null) {
			pushService.state = PushService.State.paused;
			pushService.clientThread = null;
			pushService = null;
		}
	}
}
