package com.tortemex.fhdt.util;

/**
 * 定时退出的当前设置，进程内共享
 */
public class ExitTimerSettings {

	/** 选项“播放完当前音频后退出” */
	public static final long PLAY_TO_END = -1L;

	/** 选中的定时：毫秒数、PLAY_TO_END，或0表示未定时 */
	public static long exitTime;

	/** 距退出的剩余毫秒数，由ExitService倒计时更新 */
	public static long remainingTime;
}
