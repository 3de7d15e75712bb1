package com.tortemex.fhdt.util;

import android.text.TextUtils;

/**
 * 
 * Description 截取字符串
 * 
 */
public class TextTruncator {

	/**
	 * 将字符串截取到规定的长度
	 * 
	 * @param text
	 *            原始字符串
	 * @param maxLen
	 *            规定的长度
	 * @return 规定长度以内的字符串
	 */
	public static String truncate(String text, int maxLen) {

		String returnValue = ""; // 保存最终返回的字符串

		if (TextUtils.isEmpty(text)) {
			return returnValue;
		} else {
			if (text.length() > maxLen) {
				returnValue = text.substring(0, Math.max(maxLen, 0)) + "...";
			} else {
				returnValue = text;
			}
		}
		return returnValue;
	}
}
