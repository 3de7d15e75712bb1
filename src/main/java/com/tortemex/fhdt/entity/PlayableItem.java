/*
 * Declares, with no state or code, the nine accessors a playable entry must supply: audio id, play
 * URL, total length, current position, share URL, audio type, mini-player image and two collect
 * ids.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public abstract class PlayableItem implements Serializable {
	public abstract String getPlayAudioId();
	public abstract String getPlayUrl();
	public abstract int getTotalLength();
	public abstract int getCurrentPlayPosition();
	public abstract String getShareUrl();
	public abstract int getAudioType();
	public abstract String getMiniPlayerImageUrl();
	public abstract String getCollectItemid();
	public abstract String getCollectProgramid();
}
