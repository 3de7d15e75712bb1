/*
 * Stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk.*, not served by any registry
 * here): a WeChat share was asked for where the WeChat app is not installed.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
