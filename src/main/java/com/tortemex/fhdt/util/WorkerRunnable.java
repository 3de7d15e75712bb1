/*
 * A Callable that carries its arguments in params, read when call() runs.
 */
package com.tortemex.fhdt.util;

import java.util.concurrent.Callable;

/**
 * 带参数的后台工作，params在executeOnExecutor中设置
 */
abstract class WorkerRunnable implements Callable {

	Object[] params;
}
