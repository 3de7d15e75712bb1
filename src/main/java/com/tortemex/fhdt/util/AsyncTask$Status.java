/*
 * The three lifecycle states of an AsyncTask, in the order it passes them.
 */
package com.tortemex.fhdt.util;

/**
 * AsyncTask的状态：待定、执行中、已完结
 */
public enum AsyncTask$Status {
	PENDING, RUNNING, FINISHED
}
