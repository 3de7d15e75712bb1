/*
 * Binder that gives clients in the same process direct access to the PlayerService it wraps.
 */
package com.tortemex.fhdt.service;

import android.os.Binder;

public class PlayerBinder extends Binder {

	final PlayerService service;

	public PlayerBinder(PlayerService playerService) {
		this.service = playerService;
	}

	public PlayerService getService() {
		return this.service;
	}
}
