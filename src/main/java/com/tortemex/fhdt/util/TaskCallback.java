/*
 * Callback that an asynchronous task calls when it starts and again with its result Bundle.
 */
package com.tortemex.fhdt.util;

import android.os.Bundle;

/**
 * 异步任务回调接口
 * 
 * 
 */
public interface TaskCallback {

	public void onStart();

	public void onResult(Bundle bundle);

}
