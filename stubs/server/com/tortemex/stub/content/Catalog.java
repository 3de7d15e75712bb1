/*
 * Stand-in for the app's content server (part of the stub ContentServer, test scope, plain JDK):
 * the catalogue loaded from data.json beside this file, and the JSON objects the server answers
 * with, in the shapes com.tortemex.fhdt.util.JsonParser documents (programs, audios, songs,
 * singers, albums, music themes, topics). Per-user fields (isfav, isbuy, the audio URLs of paid
 * items) come from the Viewer the request resolves to.
 */
package com.tortemex.stub.content;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalog {

	/** Who asks: the logged-in account (or null) and the programs subscribed (account's or device's). */
	static final class Viewer {
		final Account account;
		final Set<Integer> subscriptions;

		Viewer(Account account, Set<Integer> subscriptions) {
			this.account = account;
			this.subscriptions = subscriptions;
		}

		boolean bought(int programid) {
			return account != null && account.paid.containsKey(programid);
		}
	}

	final Map<String, Object> root;
	final String base;
	final long loadTime = System.currentTimeMillis() / 1000;
	private final ContentServer server;

	final List<Map<String, Object>> channels = new ArrayList<>();
	/** Both channel levels by id: categoryid, channelid, channelname, parent (0 for top level). */
	final Map<Integer, Map<String, Object>> channelById = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> programs = new LinkedHashMap<>();
	/** Program id -> its audio ids in episode order (uploads included; deleting removes here). */
	final Map<Integer, List<Integer>> episodes = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> audios = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> songs = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> singers = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> albums = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> scenes = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> subjects = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	Catalog(ContentServer server, int port) {
		this.server = server;
		this.base = "http://127.0.0.1:" + port;
		root = (Map<String, Object>) Json.parse(resource("data.json"));
		for (Map<String, Object> c : list(root.get("channels"))) {
			channels.add(c);
			channelById.put(i(c.get("channelid")), Json.obj("categoryid", c.get("categoryid"), "channelid",
					c.get("channelid"), "channelname", c.get("channelname"), "parent", 0L));
			for (Map<String, Object> child : list(c.get("child"))) {
				channelById.put(i(child.get("channelid")), Json.obj("categoryid", c.get("categoryid"), "channelid",
						child.get("channelid"), "channelname", child.get("channelname"), "parent", c.get("channelid")));
			}
		}
		for (Map<String, Object> p : list(root.get("programs"))) {
			addProgram(p, 0);
		}
		for (Map<String, Object> s : list(root.get("singers"))) {
			singers.put(i(s.get("singerid")), s);
		}
		for (Map<String, Object> a : list(root.get("albums"))) {
			albums.put(i(a.get("albumid")), a);
		}
		for (Map<String, Object> s : list(root.get("songs"))) {
			songs.put(s(s.get("songid")), s);
		}
		for (Map<String, Object> s : list(root.get("scenes"))) {
			scenes.put(i(s.get("themeid")), s);
		}
		for (Map<String, Object> s : list(root.get("subjects"))) {
			subjects.put(i(s.get("id")), s);
		}
	}

	/** Adds a program and makes its episodes; owner is the uploading user's id (0 = catalogue). */
	void addProgram(Map<String, Object> p, int owner) {
		int pid = i(p.get("programid"));
		p.put("owner", (long) owner);
		programs.put(pid, p);
		List<Integer> ids = new ArrayList<>();
		int count = i(p.get("count"));
		for (int n = 1; n <= count; n++) {
			int aid = pid * 100 + n;
			audios.put(aid, Json.obj("audioid", (long) aid, "programid", (long) pid, "audioorder", (long) n,
					"audioname", String.format(s(p.get("title")), n),
					"updatetime", loadTime - (count - n) * 86400L - pid * 60L));
			ids.add(aid);
		}
		episodes.put(pid, ids);
	}

	static String resource(String name) {
		try (InputStream in = Catalog.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException("missing resource " + name);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Object o) {
		return o == null ? Collections.emptyList() : (List<Map<String, Object>>) o;
	}

	static int i(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return o == null ? 0 : Integer.parseInt(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String s(Object o) {
		return o == null ? "" : o.toString();
	}

	String img(String name) {
		return base + "/img/" + name + ".png";
	}

	// ------------------ 节目与音频 ------------------

	/** Catalogue programs (uploads left out). */
	List<Integer> catalogPrograms() {
		List<Integer> ids = new ArrayList<>();
		for (Map.Entry<Integer, Map<String, Object>> e : programs.entrySet()) {
			if (i(e.getValue().get("owner")) == 0) {
				ids.add(e.getKey());
			}
		}
		return ids;
	}

	int categoryOf(int programid) {
		Map<String, Object> c = channelById.get(i(programs.get(programid).get("channelid")));
		return c == null ? 0 : i(c.get("categoryid"));
	}

	/** Whether the program is in the channel, either level (0 = any channel). */
	boolean inChannel(int programid, int channelid) {
		int ch = i(programs.get(programid).get("channelid"));
		Map<String, Object> c = channelById.get(ch);
		return channelid == 0 || ch == channelid || (c != null && i(c.get("parent")) == channelid);
	}

	boolean charged(int programid) {
		return !s(programs.get(programid).get("fee")).isEmpty();
	}

	int favnum(int programid) {
		return i(programs.get(programid).get("favnum")) + server.subscriberCount(programid);
	}

	long updateTime(int programid) {
		List<Integer> ids = episodes.get(programid);
		long t = 0;
		for (int aid : ids) {
			t = Math.max(t, (Long) audios.get(aid).get("updatetime"));
		}
		return ids.isEmpty() ? loadTime : t;
	}

	/**
	 * The channel a program and its audios answer with: a radio program (category 1) names its
	 * top-level channel, which the app's play report looks up in the channel list; others their own.
	 */
	Map<String, Object> itemChannel(Map<String, Object> p) {
		Map<String, Object> ch = channelById.get(i(p.get("channelid")));
		return ch != null && i(ch.get("categoryid")) == 1 && i(ch.get("parent")) != 0 ? channelById.get(i(ch.get("parent"))) : ch;
	}

	Map<String, Object> program(int pid, Viewer v) {
		Map<String, Object> p = programs.get(pid);
		List<Integer> ids = episodes.get(pid);
		Map<String, Object> ch = itemChannel(p);
		String newest = "";
		long newestTime = 0;
		for (int aid : ids) {
			Map<String, Object> a = audios.get(aid);
			if ((Long) a.get("updatetime") >= newestTime) {
				newestTime = (Long) a.get("updatetime");
				newest = s(a.get("audioname"));
			}
		}
		String logo = img("program_" + pid);
		return Json.obj("programid", pid, "programname", p.get("programname"), "programlogo", logo,
				"thumbimg", logo, "channelid", ch == null ? 0 : ch.get("channelid"),
				"channelname", ch == null ? "我的上传" : ch.get("channelname"), "categoryid", ch == null ? 0 : ch.get("categoryid"),
				"compere", s(p.get("compere")), "introduce", s(p.get("introduce")), "listennum", i(p.get("listennum")),
				"favnum", favnum(pid), "isfav", v.subscriptions.contains(pid) ? 1 : 0, "isbuy", v.bought(pid) ? 1 : 0,
				"chargeactualtype", charged(pid) ? 1 : 0, "chargeactualfee", s(p.get("fee")), "status", 1,
				"isreplace", 0, "totalnum", ids.size(), "audionum", ids.size(), "newesttitle", newest,
				"newesttime", newestTime, "updatetime", updateTime(pid), "createtime", loadTime - 365 * 86400L,
				"recimage", img("rec_program_" + pid), "rectitle", p.get("programname"),
				"subtitle", s(p.get("compere")), "subtitle2", newest);
	}

	/** Whether the viewer may play the audio: free, bought, or a trial item. */
	boolean playable(int aid, Viewer v) {
		Map<String, Object> a = audios.get(aid);
		int pid = i(a.get("programid"));
		return !charged(pid) || v.bought(pid) || i(a.get("audioorder")) <= i(programs.get(pid).get("trial"));
	}

	String commentUrl(int aid) {
		return base + "/comments/" + aid;
	}

	Map<String, Object> audio(int aid, Viewer v) {
		Map<String, Object> a = audios.get(aid);
		int pid = i(a.get("programid"));
		Map<String, Object> p = programs.get(pid);
		Map<String, Object> ch = itemChannel(p);
		int order = i(a.get("audioorder"));
		int count = episodes.get(pid).size();
		String url = playable(aid, v) ? Media.encodeUrl(base + "/audio/" + aid + ".mp3", String.valueOf(aid)) : "";
		return Json.obj("audioid", aid, "itemid", aid, "resourceid", aid, "audioname", a.get("audioname"),
				"audioinfo", s(p.get("introduce")), "duration", (15 + aid % 7 * 3) * 60000,
				"updatetime", a.get("updatetime"), "listennum", i(p.get("listennum")) / Math.max(1, count) + (count - order) * 13,
				"commentnum", server.commentCount(commentUrl(aid)), "commenturl", commentUrl(aid),
				"downloadnum", 10 + order, "collectnum", 5 + order, "favnum", favnum(pid),
				"isfav", v.subscriptions.contains(pid) ? 1 : 0, "programid", pid, "programname", p.get("programname"),
				"programlogo", img("program_" + pid), "compere", s(p.get("compere")),
				"channelid", ch == null ? 0 : ch.get("channelid"), "channelname", ch == null ? "我的上传" : ch.get("channelname"),
				"categoryid", ch == null ? 0 : ch.get("categoryid"), "playurl", url, "downloadurl", url,
				"filesize", (Media.frames(String.valueOf(aid)) * 417 + 1023) / 1024,
				"smallimg", img("program_" + pid), "bigimg", img("big_program_" + pid),
				"ispay", charged(pid) ? 1 : 0, "isbuy", v.bought(pid) ? 1 : 0,
				"allowtrialplay", !charged(pid) || order <= i(p.get("trial")) ? "1" : "0",
				"recimage", img("rec_audio_" + aid), "rectitle", a.get("audioname"), "subtitle", p.get("programname"),
				"subtitle2", s(p.get("compere")), "sta_title", a.get("audioname"), "audioorder", order);
	}

	// ------------------ 音乐 ------------------

	Map<String, Object> song(String songid, String liststatus) {
		Map<String, Object> s = songs.get(songid);
		Map<String, Object> album = albums.get(i(s.get("albumid")));
		Map<String, Object> singer = singers.get(i(album.get("singerid")));
		return Json.obj("songid", songid, "songname", s.get("songname"), "albumid", album.get("albumid"),
				"albumname", album.get("albumname"), "albumimg", img("album_" + album.get("albumid")),
				"streamurl", Media.encodeUrl(base + "/song/" + songid + ".mp3", songid),
				"singerid", singer.get("singerid"), "singername", singer.get("singername"), "liststatus", liststatus);
	}

	List<String> songsOfSinger(int singerid) {
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> s : songs.values()) {
			if (i(albums.get(i(s.get("albumid"))).get("singerid")) == singerid) {
				ids.add(s(s.get("songid")));
			}
		}
		return ids;
	}

	List<Integer> albumsOfSinger(int singerid) {
		List<Integer> ids = new ArrayList<>();
		for (Map<String, Object> a : albums.values()) {
			if (i(a.get("singerid")) == singerid) {
				ids.add(i(a.get("albumid")));
			}
		}
		return ids;
	}

	Map<String, Object> singer(int singerid) {
		Map<String, Object> s = singers.get(singerid);
		return Json.obj("singerid", singerid, "singername", s.get("singername"), "small", img("singer_" + singerid),
				"middle", img("singer_big_" + singerid), "albumcount", albumsOfSinger(singerid).size(),
				"songcount", songsOfSinger(singerid).size());
	}

	Map<String, Object> album(int albumid) {
		Map<String, Object> a = albums.get(albumid);
		return Json.obj("albumid", albumid, "albumname", a.get("albumname"), "imgurl", img("album_" + albumid));
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> scene(int themeid) {
		Map<String, Object> s = scenes.get(themeid);
		List<Object> list = new ArrayList<>();
		for (Object songid : (List<Object>) s.get("songs")) {
			list.add(song(s(songid), ""));
		}
		return Json.obj("themeid", themeid, "title", s.get("title"), "description", s.get("description"),
				"image", img("scene_" + themeid), "recimage", img("rec_scene_" + themeid), "rectitle", s.get("title"),
				"subtitle", s.get("description"), "subtitle2", list.size() + "首歌曲", "list", list);
	}

	// ------------------ 专题 ------------------

	@SuppressWarnings("unchecked")
	List<Integer> subjectAudios(int id) {
		List<Integer> ids = new ArrayList<>();
		for (Object o : (List<Object>) subjects.get(id).get("audios")) {
			ids.add(i(o));
		}
		return ids;
	}

	Map<String, Object> subject(int id) {
		Map<String, Object> s = subjects.get(id);
		int listen = 0;
		for (int aid : subjectAudios(id)) {
			listen += i(programs.get(i(audios.get(aid).get("programid"))).get("listennum")) / 10;
		}
		return Json.obj("id", id, "title", s.get("title"), "imageurl", img("subject_" + id),
				"recimage", img("rec_subject_" + id), "rectitle", s.get("title"), "subtitle", s.get("introduce"),
				"subtitle2", subjectAudios(id).size() + "个声音", "st_num", subjectAudios(id).size(),
				"st_listennum", listen, "introduce", s.get("introduce"), "date", s.get("date"), "tip", s.get("tip"));
	}
}
