/*
 * Stand-in for the app's content server (part of the stub ContentServer, test scope, plain JDK):
 * one user account and the state the server keeps for it while it runs. Tests read it through
 * ContentServer.account(name).
 */
package com.tortemex.stub.content;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Account {

	public final int userid;
	public String username, password, email, mobile, nickname;
	public String sex = "", province = "", city = "", address = "", tel = "", realname = "", otheremail = "";
	/** Session of the content API (the app's pref "sid") and of the account API (pref "token"). */
	public String sid, token;
	/** Third-party bindings: sns name ("sina", "qzone", "tweibo") -> the platform's user id. */
	public final Map<String, String> sns = new LinkedHashMap<>();
	/** Subscribed program ids, in the order subscribed. */
	public final Set<Integer> subscriptions = new LinkedHashSet<>();
	/** Favourites, in the order added: itemid -> programid ("0" for a song, whose itemid is its songid). */
	public final Map<String, String> favourites = new LinkedHashMap<>();
	/** Play history: audio id -> {play_time, lastplayposition}, as the app sent them. */
	public final Map<Integer, long[]> history = new LinkedHashMap<>();
	/** Bought program ids -> time bought (seconds). Only tests add to it (AppRun.setPaid, among the tests). */
	public final Map<Integer, Long> paid = new LinkedHashMap<>();
	/** Ids of the programs this user uploaded (their items live in the catalogue). */
	public final List<Integer> uploads = new ArrayList<>();

	Account(int userid) {
		this.userid = userid;
	}

	/** Whether the name is this account's user name, email or mobile number. */
	boolean hasName(String name) {
		return name != null && (name.equals(username) || name.equalsIgnoreCase(email) || name.equals(mobile));
	}
}
