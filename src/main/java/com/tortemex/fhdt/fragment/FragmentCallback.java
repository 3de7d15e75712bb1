package com.tortemex.fhdt.fragment;

/**
 * AlertDialogFragment的按钮回调
 */
public interface FragmentCallback {

	/** 确定 */
	void onEnable();

	/** 隐藏 */
	void onDisable();

	/** 取消 */
	void onCancel();
}
