/*
 * Holds the string constants the download code shares: the actions DownloadService handles, the
 * downloadstatus values and the download table name. Each group has a few distinct values and
 * several alias names for them, so constants with different names can be the same string and
 * compare equal.
 */
package com.tortemex.fhdt.util.download;

/**
 * 下载相关常量
 * 
 * Actions are the ones DownloadService handles; the other names that senders use are the same
 * actions and carry the same values. Statuses are stored in audio_operation.downloadstatus and
 * compared as integers: downloading < waiting < paused < completed.
 */
public class DownloadConstants {

	// DownloadService的动作
	public static final String ACTION_ADD = "com.tortemex.fhdt.download.ADD";
	/**
	 * These seven action strings are the only distinct action values; every later action name
	 * reuses one of them.
	 */
	public static final String ACTION_STOP = "com.tortemex.fhdt.download.STOP";
	public static final String ACTION_DELETE = "com.tortemex.fhdt.download.DELETE";
	public static final String ACTION_RESUME = "com.tortemex.fhdt.download.RESUME";
	public static final String ACTION_STOP_ALL = "com.tortemex.fhdt.download.STOP_ALL";
	public static final String ACTION_START_ALL = "com.tortemex.fhdt.download.START_ALL";
	public static final String ACTION_DELETE_MULTIPLE = "com.tortemex.fhdt.download.DELETE_MULTIPLE";

	/**
	 * Each alias is the same String as its target, for example ACTION_PAUSE equals ACTION_STOP, so
	 * a receiver cannot tell them apart.
	 */
	public static final String ACTION_DOWNLOAD = ACTION_ADD;
	public static final String ACTION_START_DOWNLOAD = ACTION_ADD;
	public static final String DOWNLOAD_AUDIO = ACTION_ADD;
	public static final String ACTION_START = ACTION_RESUME;
	public static final String ACTION_PAUSE = ACTION_STOP;
	public static final String ACTION_PAUSE_ALL = ACTION_STOP_ALL;
	public static final String ACTION_RESUME_ALL = ACTION_START_ALL;
	public static final String ACTION_DELETE_DOWNLOADS = ACTION_DELETE_MULTIPLE;

	// 下载状态
	public static final String STATUS_DOWNLOADING = "1";
	/**
	 * Each status is a single digit, so comparing them as strings gives the same order as
	 * comparing them as integers.
	 */
	public static final String STATUS_WAITING = "2";
	public static final String STATUS_PAUSED = "3";
	public static final String STATUS_COMPLETED = "4";

	/**
	 * Queued, pending and download-start are all stored as waiting, "2".
	 */
	public static final String STATUS_QUEUED = STATUS_WAITING;
	public static final String STATUS_PENDING = STATUS_WAITING;
	public static final String STATUS_DOWNLOAD_START = STATUS_WAITING;
	/**
	 * Stopped and paused are one status, "3".
	 */
	public static final String STATUS_STOPPED = STATUS_PAUSED;
	public static final String DOWNLOADING = STATUS_DOWNLOADING;
	public static final String WAITING = STATUS_WAITING;
	public static final String PAUSED = STATUS_PAUSED;
	public static final String COMPLETED = STATUS_COMPLETED;
	/**
	 * Completed is "4", the highest status value.
	 */
	public static final String DOWNLOAD_FINISHED = STATUS_COMPLETED;

	// 下载记录所在的表
	public static final String TABLE_NAME = "audio_operation";
	/**
	 * The same table as TABLE_NAME, audio_operation.
	 */
	public static final String DOWNLOAD_TABLE = TABLE_NAME;
}
