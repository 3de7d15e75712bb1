/*
 * Holds the player's runtime state in static fields shared process-wide: the playlist, the current
 * index, a playback mode number and a status string. getCurrentProgram combines the list and the
 * index, and isPlaying and isActive read the status string.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.PlayableItem;

import java.util.List;

/**
 * 
 * Description player运行时状态缓存
 * 
 */
public final class PlayerState {

	private static int playbackMode = 0;
	private static int index;
	/**
	 * Status is compared as text, where "play" means playing and anything but "stop" means active,
	 * so "pause" is active but not playing.
	 */
	private static String status = "stop";
	private static List programs;

	public static int getPlaybackMode() {
		return playbackMode;
	}

	public static void setPlaybackMode(int playbackMode) {
		PlayerState.playbackMode = playbackMode;
	}

	public static List getPrograms() {
		return programs;
	}

	public static void setPrograms(List programs) {
		PlayerState.programs = programs;
	}

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int index) {
		PlayerState.index = index;
	}

	/**
	 * Returns null for a null or empty list, or for an index outside 0 to size-1. For example,
	 * index 3 with 3 programs gives null.
	 */
	public static PlayableItem getCurrentProgram() {
		List programs = getPrograms();
		if (programs != null && programs.size() > 0) {
			int index = getIndex();
			if (index >= 0 && index < programs.size()) {
				return (PlayableItem) programs.get(index);
			}
		}
		return null;
	}

	public static String getStatus() {
		return status;
	}

	public static void setStatus(String playerStatus) {
		status = playerStatus;
	}

	public static boolean isPlaying() {
		return "play".equals(getStatus());
	}

	public static boolean isActive() {
		return !"stop".equals(getStatus());
	}
}
