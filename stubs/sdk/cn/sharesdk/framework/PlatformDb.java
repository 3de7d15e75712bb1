/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.*, not served by any registry here): the account
 * that Platform.showUser() authorised on this machine.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;
	String token;
	long expiresIn;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return null;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresIn() {
		return expiresIn;
	}
}
