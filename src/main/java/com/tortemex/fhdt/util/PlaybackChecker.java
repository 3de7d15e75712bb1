package com.tortemex.fhdt.util;

/**
 * 
 * Description 判断当前播放状态
 * 
 */
public interface PlaybackChecker {

	/**
	 * 当前的状态是否为play
	 */
	public boolean isPlaying();
}
