package com.tortemex.fhdt.util;

/**
 * 固定的节目ID
 */
public class ProgramIds {

	/** 首页焦点图“听单”对应的节目 */
	public static final int HOME_LISTENING_LIST_ID = 100;
}
