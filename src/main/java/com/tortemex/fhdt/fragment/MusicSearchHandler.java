/*
 * Drops every message once the fragment is destroyed. A message with what 10086 is the only one
 * handled: its obj must be an Integer position, and the player is started on the fragment's songs
 * at that position with source "search".
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * handler 处理消息
 */
class MusicSearchHandler extends Handler {

	final MusicSearchFragment fragment;

	MusicSearchHandler(MusicSearchFragment musicSearchFragment) {
		fragment = musicSearchFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isDestroyed()) {
			return;
		}
		switch (msg.what) {
		case 10086:
			int pos = (Integer) msg.obj;
			fragment.startPlayer(fragment.songs, pos, "search");
			break;
		}
	}

}
