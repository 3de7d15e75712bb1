/*
 * Stand-in for the app's content server (part of the stub ContentServer, test scope, plain JDK):
 * every endpoint the app calls, by the name at the end of its R.string URL. Replies follow the
 * app's convention {"code", "data", "message"} (code 0 = failure, data then holds the message) in
 * the shapes com.tortemex.fhdt.util.JsonParser documents. Signs are checked as ApiRequests makes
 * them (md5 of "name=value" pairs in a fixed order + the common key "listenkey").
 */
package com.tortemex.stub.content;

import com.tortemex.stub.content.Catalog.Viewer;
import com.tortemex.stub.content.ContentServer.Reply;
import com.tortemex.stub.content.ContentServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Api {

	interface Handler {
		Object handle(Req r);
	}

	private static final String COMMON_KEY = "listenkey";
	private static final String STAT_KEY = "fhdt-stat";
	private static final String SKEY_SALT = "SIGN_SALT_PLACEHOLDER";
	private static final String STATISTICS = "/ifeng_statistic_url";
	private static final String TIME_SIGN = "devicename rtime platform v";

	private final ContentServer s;
	private final Catalog c;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String[]> signs = new HashMap<>();

	Api(ContentServer server) {
		this.s = server;
		this.c = server.catalog;
		// 内容
		route("getChannelList", null, this::channelList);
		route("getIndex", TIME_SIGN, this::index);
		route("newinit", TIME_SIGN, this::init);
		route("checkUpdate", "devicename platform v", this::checkUpdate);
		route("getCategoryListNew", TIME_SIGN, this::categoryListNew);
		route("getNewProgramList5_3", TIME_SIGN, r -> programs(r, r.num("categoryid", 0), r.num("channelid", 0)));
		route("getAudioBooks", "channelid page percount rtime platform v", r -> programs(r, 3, r.num("channelid", 0)));
		route("getOpenClassList", "channelid page percount rtime platform v", r -> programs(r, 5, r.num("channelid", 0)));
		route("getProgramList", "channelid page percount v", r -> programs(r, 0, r.num("channelid", 0)));
		route("getCategoryList", "categoryid page rtime platform v", this::categoryList);
		route("getProgramAudio5_3", TIME_SIGN, this::programAudio);
		route("getProgramPlayList", "programid rtime platform v", this::playList);
		route("singleinfo", "devicename rtime platform v itemid", this::singleInfo);
		route("getProgramAudioRel", TIME_SIGN, this::related);
		route("getProgramFavInfo", TIME_SIGN, this::favInfo);
		route("getPlayerBg", TIME_SIGN, this::playerBg);
		route("getSpecialList", TIME_SIGN, this::subjects);
		route("getSpecialAudioList", TIME_SIGN, this::subjectAudios);
		route("getranklist", TIME_SIGN, this::ranks);
		route("getrankdetaillist", TIME_SIGN, this::rankDetail);
		route("hotinfo", TIME_SIGN, this::hotWords);
		route("search", "keyword page percount v", this::search);
		route("getAudioBooksSearch", "keyvalue page percount rtime platform v", this::searchAudioBooks);
		// 音乐
		route("getMusicCategory", "categoryid rtime platform v", this::musicCategory);
		route("getSingerList", "categoryid rtime platform v", this::singers);
		route("getSingerInfo", "singerid rtime platform v", this::singerInfo);
		route("getMusicAlbumList", "singerid rtime platform v", this::albums);
		route("getSongList", "type id rtime platform v", this::songList);
		route("getSongBythemeid", "themeid rtime platform v", this::themeSongs);
		route("searchSinger", "singername rtime platform v", this::searchSinger);
		route("searchSong", "songname rtime platform v", this::searchSong);
		// 订阅、收藏、历史、上传、评论
		route("changeFavProgram", "devicename type v", this::changeSubscription);
		route("getFavListForUserUrl", "userid page percount v", this::subscriptions);
		route("favoritesAdd", "devicename rtime platform v item", r -> changeFavourites(r, true));
		route("favoritesDel", "devicename rtime platform v item", r -> changeFavourites(r, false));
		route("getFavoritesList", "devicename rtime platform v page percount sid", this::favourites);
		route("getSynchroData", "sid " + TIME_SIGN, this::history);
		route("synchroHistory", "sid " + TIME_SIGN, this::syncHistory);
		route("getMyLists", "page percount platform v", this::uploads);
		route("getUgcLists", "page percount platform v", this::uploadItems);
		route("delUgcIten", "resourceid platform v", this::deleteUploadItems);
		route("getCommentListUrl", null, this::commentList);
		route("doPublishUrl", null, this::publishComment);
		route("saveCommentData", "sid " + TIME_SIGN, this::report);
		// 会员与支付
		route("getVipList", "rtime platform v", r -> ok(root("vips")));
		route("sendpay", "rtime platform v", this::sendPay);
		route("getBuyProductList", "page type rtime platform v", this::purchases);
		// 账号
		route("getUserinfo", "userid v", this::userInfo);
		route("getuserinfo", null, this::userInfo);
		route("authcode", null, this::captcha);
		route("ifenglogin", null, this::passwordLogin);
		route("newlogin", "uname devicetoken platform v", this::newLogin);
		route("checktrdptybind", null, this::checkBind);
		route("trdptyreg", null, this::snsRegister);
		route("trdptylogin", null, this::snsLogin);
		route("addtrdptyinfo", null, this::snsInfo);
		route("setnick", null, this::setNick);
		route("setsex", null, this::setSex);
		route("saveUserExtra", "sex realname tel otheremail platform v", this::saveUserExtra);
		route("checkMobile", null, this::checkMobile);
		route("sendmsg", null, this::sendSms);
		route("mobileregister", null, this::mobileRegister);
		route("checkmail", null, this::checkMail);
		route("emailregister", null, this::emailRegister);
		// 网页
		route("diantaiwebpage", null, r -> Reply.html("听电台", "<p>随时随地，收听好节目。</p>"));
		route("update_webpage_url", null, r -> Reply.html("下载新版本",
				"<p>最新版本：" + s.latestVersion + "</p><p>" + root("update_message") + "</p>"));
		route("share", null, this::sharePage);
		route("cashier", null, this::cashier);
		route("mailverify", null, r -> Reply.html("邮箱验证", "<p>验证邮件已发送到 " + esc(r.get("email")) + "，请查收。</p>"));
	}

	private void route(String name, String sign, Handler h) {
		routes.put(name, h);
		if (sign != null) {
			signs.put(name, sign.split(" "));
		}
	}

	static boolean isFile(String path) {
		return path.startsWith("/img/") || path.startsWith("/audio/") || path.startsWith("/song/");
	}

	Object handle(Req r) {
		if (r.path.startsWith(STATISTICS)) {
			return statistics(r);
		}
		String name = r.path.substring(1);
		Handler h = routes.get(name);
		if (h == null) {
			return new Reply(404, "text/plain; charset=UTF-8", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
		}
		String[] spec = signs.get(name);
		if (spec != null && !signed(r, spec)) {
			return fail("签名错误");
		}
		return h.handle(r);
	}

	// ------------------ 回复 ------------------

	static Map<String, Object> ok(Object data) {
		return ok(data, "成功");
	}

	static Map<String, Object> ok(Object data, String message) {
		return Json.obj("code", 1, "data", data, "message", message);
	}

	static Map<String, Object> fail(String message) {
		return Json.obj("code", 0, "data", message, "message", message);
	}

	static Map<String, Object> paged(int total, List<?> list) {
		return Json.obj("totalCount", total, "list", list);
	}

	/** One page (page from 1; percount 0 or less = all). */
	static <T> List<T> page(List<T> all, int page, int percount) {
		if (percount <= 0) {
			return new ArrayList<>(all);
		}
		int from = Math.max(0, (Math.max(page, 1) - 1) * percount);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + percount)));
	}

	private static int percount(Req r) {
		return r.num("percount", r.num("Percount", 20));
	}

	private Object root(String key) {
		return c.root.get(key);
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < n; k++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	// ------------------ 签名与身份 ------------------

	private boolean signed(Req r, String[] spec) {
		String sign = r.get("sign");
		if (md5Of(r, spec, r.get("rtime")).equals(sign)) {
			return true;
		}
		// getBuyProductList reads the clock again for its sign: the second may have turned.
		return r.p.containsKey("rtime") && md5Of(r, spec, String.valueOf(r.num("rtime", 0) + 1)).equals(sign);
	}

	private static String md5Of(Req r, String[] spec, String rtime) {
		StringBuilder sb = new StringBuilder();
		for (String k : spec) {
			sb.append(k).append('=').append(k.equals("rtime") ? rtime : r.get(k));
		}
		return Media.md5(sb + COMMON_KEY);
	}

	private Account bySid(String sid) {
		if (sid == null || sid.isEmpty()) {
			return null;
		}
		for (Account a : s.accounts.values()) {
			if (sid.equals(a.sid) || sid.equals(a.token)) {
				return a;
			}
		}
		return null;
	}

	private Account byName(String name) {
		for (Account a : s.accounts.values()) {
			if (a.hasName(name)) {
				return a;
			}
		}
		return null;
	}

	private Account bySns(String sns, String uid) {
		for (Account a : s.accounts.values()) {
			if (!uid.isEmpty() && uid.equals(a.sns.get(sns))) {
				return a;
			}
		}
		return null;
	}

	private static Map<String, Object> loginFirst(Req r) {
		return fail(r.get("sid").isEmpty() ? "请先登录" : "请重新登录，登录已过期");
	}

	private Viewer viewer(Account a, Req r) {
		Set<Integer> subs = a != null ? a.subscriptions
				: s.deviceSubscriptions.getOrDefault(r.get("devicename"), Collections.emptySet());
		return new Viewer(a, subs);
	}

	private Viewer viewer(Req r) {
		return viewer(bySid(r.get("sid")), r);
	}

	private Map<String, Object> user(Account a) {
		return Json.obj("sid", a.sid == null ? "" : a.sid, "userid", String.valueOf(a.userid), "username", a.username,
				"nickname", a.nickname, "email", a.email == null ? "" : a.email, "sex", a.sex, "province", a.province,
				"city", a.city, "address", a.address, "tel", a.tel, "realname", a.realname, "otheremail", a.otheremail,
				"slist", new ArrayList<Object>(a.sns.keySet()), "vipleverid", "0", "vipenddate", "0");
	}

	private Account newAccount(String username, String password) {
		Account a = new Account(s.nextUserId++);
		a.username = username;
		a.password = password;
		a.nickname = username;
		s.accounts.put(a.userid, a);
		return a;
	}

	private boolean nicknameTaken(String nick, Account self) {
		for (Account a : s.accounts.values()) {
			if (a != self && nick.equals(a.nickname)) {
				return true;
			}
		}
		return false;
	}

	// ------------------ 首页、分类、节目 ------------------

	private Object channelList(Req r) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> ch : c.channels) {
			list.add(Json.obj("channelid", ch.get("channelid"), "channelname", ch.get("channelname"),
					"engchannelname", ch.get("engchannelname")));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private Object index(Req r) {
		Viewer v = viewer(r);
		Map<String, Object> home = (Map<String, Object>) root("home");
		List<Object> focus = new ArrayList<>();
		int n = 0;
		for (Map<String, Object> f : Catalog.list(home.get("focus"))) {
			int type = Catalog.i(f.get("type"));
			Map<String, Object> o = Json.obj("type", type, "imageurl", c.img("focus_" + n++), "title", f.get("title"));
			if (type == 1) {
				String link = Catalog.s(f.get("link"));
				o.put("link", link.startsWith("/") ? c.base + link : link);
			} else if (type == 2) {
				o.put("audio", c.audio(Catalog.i(f.get("audioid")), v));
			} else if (type == 6 || type == 17) {
				int pid = Catalog.i(f.get("programid"));
				o.put("programid", pid);
				o.put("categoryid", c.categoryOf(pid));
			} else if (type == 12) {
				int albumid = Catalog.i(f.get("albumid"));
				Map<String, Object> album = c.albums.get(albumid);
				o.put("albumid", albumid);
				o.put("albumname", album.get("albumname"));
				o.put("singername", c.singers.get(Catalog.i(album.get("singerid"))).get("singername"));
				o.put("imgurl", c.img("album_" + albumid));
			} else if (type == 13) {
				o.put("music", c.song(Catalog.s(f.get("songid")), ""));
			} else if (type == 14) {
				o.put("singerid", f.get("singerid"));
			} else if (type == 16) {
				o.put("subject", c.subject(Catalog.i(f.get("subject"))));
			}
			focus.add(o);
		}
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> row : Catalog.list(home.get("rows"))) {
			List<Object> objs = new ArrayList<>();
			for (Object id : (List<Object>) row.getOrDefault("programs", Collections.emptyList())) {
				objs.add(typed(c.program(Catalog.i(id), v), "program"));
			}
			for (Object id : (List<Object>) row.getOrDefault("audios", Collections.emptyList())) {
				objs.add(typed(c.audio(Catalog.i(id), v), "audio"));
			}
			for (Object id : (List<Object>) row.getOrDefault("scenes", Collections.emptyList())) {
				objs.add(typed(c.scene(Catalog.i(id)), "scene"));
			}
			for (Object id : (List<Object>) row.getOrDefault("subjects", Collections.emptyList())) {
				objs.add(typed(c.subject(Catalog.i(id)), "subject"));
			}
			rows.add(Json.obj("name", row.get("name"), "channelid", row.get("channelid"), "categoryid", row.get("categoryid"),
					"channelname", row.get("channelname"), "list", objs));
		}
		return ok(Json.obj("focus", focus, "rows", rows));
	}

	private static Map<String, Object> typed(Map<String, Object> o, String objtype) {
		o.put("objtype", objtype);
		return o;
	}

	/** Compares dotted versions ("5.3" < "5.10"). */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int d = Integer.compare(k < x.length ? Catalog.i(x[k]) : 0, k < y.length ? Catalog.i(y[k]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private Object init(Req r) {
		boolean update = compareVersions(r.get("v"), s.latestVersion) < 0;
		boolean force = compareVersions(r.get("v"), s.minVersion) < 0;
		return ok(Json.obj("forceupdate", force ? 1 : 0, "forcemessage", force ? root("force_message") : "",
				"update", update ? "1" : "0", "message", update ? root("update_message") : ""));
	}

	private Object checkUpdate(Req r) {
		boolean update = compareVersions(r.get("v"), s.latestVersion) < 0;
		return ok(Json.obj("update", update ? "1" : "0", "message", update ? root("update_message") : "当前已是最新版本"));
	}

	private Object categoryListNew(Req r) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> ch : c.channels) {
			List<Object> child = new ArrayList<>();
			for (Map<String, Object> sub : Catalog.list(ch.get("child"))) {
				child.add(Json.obj("categoryid", ch.get("categoryid"), "channelid", sub.get("channelid"),
						"channelname", sub.get("channelname"), "logo", c.img("channel_" + sub.get("channelid")),
						"child", new ArrayList<>()));
			}
			list.add(Json.obj("categoryid", ch.get("categoryid"), "channelid", ch.get("channelid"),
					"channelname", ch.get("channelname"), "logo", c.img("channel_" + ch.get("channelid")), "child", child));
		}
		return ok(list);
	}

	/** Catalogue programs matching, most recently updated first. */
	private List<Integer> programsWhere(Predicate<Integer> test) {
		List<Integer> ids = new ArrayList<>();
		for (int pid : c.catalogPrograms()) {
			if (test.test(pid)) {
				ids.add(pid);
			}
		}
		ids.sort(Comparator.comparingLong(c::updateTime).reversed());
		return ids;
	}

	private List<Object> programList(List<Integer> ids, Viewer v) {
		List<Object> list = new ArrayList<>();
		for (int pid : ids) {
			list.add(c.program(pid, v));
		}
		return list;
	}

	private List<Object> audioList(List<Integer> ids, Viewer v) {
		List<Object> list = new ArrayList<>();
		for (int aid : ids) {
			list.add(c.audio(aid, v));
		}
		return list;
	}

	/** The order of a program list's tab: tags "2" 最新 newest first (the lists' own order), "3" 最热 most listened first, "1" 推荐 recommended first. */
	private Comparator<Integer> tabOrder(String tags) {
		if ("3".equals(tags)) {
			return Comparator.comparingInt((Integer pid) -> Catalog.i(c.programs.get(pid).get("listennum"))).reversed();
		}
		if ("1".equals(tags)) {
			return Comparator.comparingInt((Integer pid) -> Catalog.i(c.programs.get(pid).get("recommend"))).reversed();
		}
		return null;
	}

	/** A channel's programs, in the order of the tab that the request's tags name. */
	private Object programs(Req r, int categoryid, int channelid) {
		List<Integer> ids = programsWhere(pid -> (categoryid == 0 || c.categoryOf(pid) == categoryid) && c.inChannel(pid, channelid));
		Comparator<Integer> order = tabOrder(r.get("tags"));
		if (order != null) {
			ids.sort(order);
		}
		return ok(paged(ids.size(), programList(page(ids, r.num("page", 1), percount(r)), viewer(r))));
	}

	private Object categoryList(Req r) {
		int categoryid = r.num("categoryid", 0);
		List<Object> list = new ArrayList<>();
		List<Object> themes = new ArrayList<>();
		if (categoryid == 4) {
			for (Map<String, Object> mc : Catalog.list(root("music_categories"))) {
				list.add(Json.obj("id", mc.get("id"), "name", mc.get("name"), "logo", c.img("music_category_" + mc.get("id"))));
			}
			for (int themeid : c.scenes.keySet()) {
				themes.add(c.scene(themeid));
			}
		} else {
			for (Map<String, Object> ch : c.channels) {
				if (Catalog.i(ch.get("categoryid")) == categoryid) {
					for (Map<String, Object> sub : Catalog.list(ch.get("child"))) {
						list.add(Json.obj("id", sub.get("channelid"), "name", sub.get("channelname"),
								"logo", c.img("channel_" + sub.get("channelid"))));
					}
				}
			}
		}
		return ok(Json.obj("list", page(list, r.num("page", 1), percount(r)), "themes", themes));
	}

	private Object programAudio(Req r) {
		int pid = r.num("programid", 0);
		if (!c.programs.containsKey(pid)) {
			return fail("节目不存在");
		}
		Viewer v = viewer(r);
		List<Integer> ids = new ArrayList<>(c.episodes.get(pid));
		if (r.num("order", 1) != 1) {
			Collections.reverse(ids);
		}
		return ok(Json.obj("totalCount", ids.size(), "programinfo", c.program(pid, v),
				"audiolist", audioList(page(ids, r.num("page", 1), percount(r)), v)));
	}

	private Object playList(Req r) {
		int itemid = r.num("itemid", 0);
		int pid = r.num("programid", 0);
		if (!c.programs.containsKey(pid) && c.audios.containsKey(itemid)) {
			pid = Catalog.i(c.audios.get(itemid).get("programid"));
		}
		if (!c.programs.containsKey(pid)) {
			return fail("节目不存在");
		}
		List<Integer> ids = c.episodes.get(pid);
		int per = Math.max(1, percount(r));
		int at = ids.indexOf(itemid);
		List<Integer> list;
		if ("3".equals(r.get("type"))) {
			list = at < 0 ? new ArrayList<>() : new ArrayList<>(ids.subList(at + 1, Math.min(ids.size(), at + 1 + per)));
			if (list.isEmpty()) {
				return Json.obj("code", 2, "data", "没有更多了", "message", "没有更多了");
			}
		} else {
			int from = at < 0 ? 0 : at / per * per;
			list = new ArrayList<>(ids.subList(from, Math.min(ids.size(), from + per)));
		}
		return ok(paged(ids.size(), audioList(list, viewer(r))));
	}

	private Object singleInfo(Req r) {
		int itemid = r.num("itemid", 0);
		return c.audios.containsKey(itemid) ? ok(c.audio(itemid, viewer(r))) : fail("内容不存在");
	}

	private Object related(Req r) {
		int itemid = r.num("itemid", 0);
		int own = c.audios.containsKey(itemid) ? Catalog.i(c.audios.get(itemid).get("programid")) : 0;
		int categoryid = own != 0 ? c.categoryOf(own) : r.num("categoryid", 0);
		List<Object> list = new ArrayList<>();
		for (int pid : programsWhere(pid -> pid != own && c.categoryOf(pid) == categoryid)) {
			Map<String, Object> p = c.program(pid, viewer(r));
			list.add(Json.obj("programid", pid, "channelid", p.get("channelid"), "categoryid", p.get("categoryid"),
					"title", p.get("newesttitle"), "programname", p.get("programname"), "favnum", p.get("favnum"),
					"programlogo", p.get("programlogo")));
		}
		return ok(list.subList(0, Math.min(6, list.size())));
	}

	private Object favInfo(Req r) {
		int pid = r.num("programid", 0);
		if (!c.programs.containsKey(pid)) {
			return fail("节目不存在");
		}
		Map<String, Object> p = c.program(pid, viewer(r));
		return ok(Json.obj("programid", pid, "categoryid", p.get("categoryid"), "favnum", p.get("favnum"),
				"channelid", p.get("channelid"), "isfav", p.get("isfav")));
	}

	private Object playerBg(Req r) {
		int itemid = r.num("itemid", 0);
		if (!c.audios.containsKey(itemid)) {
			return fail("内容不存在");
		}
		return ok(Json.obj("player_bg", c.img("player_bg_" + c.audios.get(itemid).get("programid"))));
	}

	private Object subjects(Req r) {
		List<Object> list = new ArrayList<>();
		for (int id : c.subjects.keySet()) {
			list.add(c.subject(id));
		}
		return ok(paged(list.size(), page(list, r.num("page", 1), percount(r))));
	}

	private Object subjectAudios(Req r) {
		int id = r.num("themeid", 0);
		if (!c.subjects.containsKey(id)) {
			return fail("专题不存在");
		}
		List<Integer> ids = c.subjectAudios(id);
		return ok(paged(ids.size(), audioList(page(ids, r.num("page", 1), percount(r)), viewer(r))));
	}

	@SuppressWarnings("unchecked")
	private Object ranks(Req r) {
		Map<String, Object> ranks = (Map<String, Object>) root("ranks");
		Map<String, Object> data = Json.obj();
		for (String group : new String[] { "totalrank", "choicerank" }) {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> rank : Catalog.list(ranks.get(group))) {
				list.add(Json.obj("rid", rank.get("rid"), "rankname", rank.get("rankname"), "info", rank.get("info"),
						"indeximg", c.img("rank_" + rank.get("rid")), "banner", c.img("rank_banner_" + rank.get("rid")),
						"updated_at", rank.get("updated_at")));
			}
			data.put(group, list);
		}
		return ok(data);
	}

	@SuppressWarnings("unchecked")
	private Object rankDetail(Req r) {
		Map<String, Object> ranks = (Map<String, Object>) root("ranks");
		List<Map<String, Object>> all = new ArrayList<>(Catalog.list(ranks.get("totalrank")));
		all.addAll(Catalog.list(ranks.get("choicerank")));
		for (Map<String, Object> rank : all) {
			if (!r.get("rid").equals(rank.get("rid"))) {
				continue;
			}
			List<Integer> ids = new ArrayList<>();
			if (rank.get("programs") != null) {
				for (Object id : (List<Object>) rank.get("programs")) {
					ids.add(Catalog.i(id));
				}
			} else {
				ids = c.catalogPrograms();
				String order = Catalog.s(rank.get("order"));
				ids.sort(Comparator.comparingInt((Integer pid) -> "favnum".equals(order) ? c.favnum(pid)
						: Catalog.i(c.programs.get(pid).get("listennum"))).reversed());
			}
			return ok(Json.obj("list", programList(ids, viewer(r))));
		}
		return fail("榜单不存在");
	}

	private Object hotWords(Req r) {
		return ok(Json.obj("hotWords", root("hotwords")));
	}

	private static boolean matches(Object text, String keyword) {
		return Catalog.s(text).toLowerCase().contains(keyword.toLowerCase());
	}

	private static Map<String, Object> found(int total, List<?> list) {
		return total == 0 ? fail("没有找到相关内容") : ok(paged(total, list));
	}

	private Object search(Req r) {
		String keyword = r.get("keyword").trim();
		if (keyword.isEmpty()) {
			return fail("请输入搜索内容");
		}
		Viewer v = viewer(r);
		if ("1".equals(r.get("type"))) {
			List<Integer> ids = new ArrayList<>();
			for (int pid : c.catalogPrograms()) {
				for (int aid : c.episodes.get(pid)) {
					if (matches(c.audios.get(aid).get("audioname"), keyword) || matches(c.programs.get(pid).get("programname"), keyword)) {
						ids.add(aid);
					}
				}
			}
			return found(ids.size(), audioList(page(ids, r.num("page", 1), percount(r)), v));
		}
		List<Integer> ids = programsWhere(pid -> matches(c.programs.get(pid).get("programname"), keyword)
				|| matches(c.programs.get(pid).get("compere"), keyword) || matches(c.programs.get(pid).get("introduce"), keyword));
		return found(ids.size(), programList(page(ids, r.num("page", 1), percount(r)), v));
	}

	private Object searchAudioBooks(Req r) {
		String keyword = r.get("keyvalue").trim();
		if (keyword.isEmpty()) {
			return fail("请输入搜索内容");
		}
		List<Integer> ids = programsWhere(pid -> c.categoryOf(pid) == 3 && (matches(c.programs.get(pid).get("programname"), keyword)
				|| matches(c.programs.get(pid).get("compere"), keyword)));
		return found(ids.size(), programList(page(ids, r.num("page", 1), percount(r)), viewer(r)));
	}

	// ------------------ 音乐 ------------------

	private Object musicCategory(Req r) {
		for (Map<String, Object> mc : Catalog.list(root("music_categories"))) {
			if (Catalog.i(mc.get("id")) == r.num("categoryid", 0)) {
				return ok(mc.get("child"));
			}
		}
		return fail("分类不存在");
	}

	private Object singers(Req r) {
		int categoryid = r.num("categoryid", 0);
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> singer : c.singers.values()) {
			if (categoryid == 0 || Catalog.i(singer.get("categoryid")) == categoryid) {
				list.add(c.singer(Catalog.i(singer.get("singerid"))));
			}
		}
		return ok(paged(list.size(), page(list, r.num("page", 1), percount(r))));
	}

	private Object singerInfo(Req r) {
		int id = r.num("singerid", 0);
		return c.singers.containsKey(id) ? ok(c.singer(id)) : fail("歌手不存在");
	}

	private Object albums(Req r) {
		List<Object> list = new ArrayList<>();
		for (int albumid : c.albumsOfSinger(r.num("singerid", 0))) {
			list.add(c.album(albumid));
		}
		return ok(paged(list.size(), page(list, r.num("page", 1), percount(r))));
	}

	private List<Object> songs(List<String> ids) {
		List<Object> list = new ArrayList<>();
		for (String id : ids) {
			list.add(c.song(id, ""));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private Object songList(Req r) {
		String type = r.get("type");
		int id = r.num("id", 0);
		List<Object> list = new ArrayList<>();
		if ("album".equals(type)) {
			for (Map<String, Object> song : c.songs.values()) {
				if (Catalog.i(song.get("albumid")) == id) {
					list.add(c.song(Catalog.s(song.get("songid")), ""));
				}
			}
		} else if ("singer".equals(type)) {
			list = songs(c.songsOfSinger(id));
		} else if ("category".equals(type)) {
			Map<String, Object> charts = (Map<String, Object>) root("charts");
			for (Map<String, Object> entry : Catalog.list(charts.get(String.valueOf(id)))) {
				list.add(c.song(Catalog.s(entry.get("songid")), Catalog.s(entry.get("liststatus"))));
			}
		} else {
			return fail("参数错误");
		}
		return ok(paged(list.size(), page(list, r.num("page", 1), percount(r))));
	}

	private Object themeSongs(Req r) {
		int id = r.num("themeid", 0);
		if (!c.scenes.containsKey(id)) {
			return fail("主题不存在");
		}
		List<?> list = (List<?>) c.scene(id).get("list");
		return ok(paged(list.size(), page(list, r.num("page", 1), percount(r))));
	}

	private Object searchSinger(Req r) {
		String keyword = r.get("singername").trim();
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> singer : c.singers.values()) {
			if (!keyword.isEmpty() && matches(singer.get("singername"), keyword)) {
				list.add(c.singer(Catalog.i(singer.get("singerid"))));
			}
		}
		return found(list.size(), page(list, r.num("page", 1), percount(r)));
	}

	private Object searchSong(Req r) {
		String keyword = r.get("songname").trim();
		List<String> ids = new ArrayList<>();
		for (String id : c.songs.keySet()) {
			Map<String, Object> song = c.song(id, "");
			if (!keyword.isEmpty() && (matches(song.get("songname"), keyword) || matches(song.get("singername"), keyword))) {
				ids.add(id);
			}
		}
		return found(ids.size(), songs(page(ids, r.num("page", 1), percount(r))));
	}

	// ------------------ 订阅、收藏、历史 ------------------

	private Object changeSubscription(Req r) {
		List<Map<String, Object>> items;
		try {
			items = Catalog.list(Json.parse(Media.decodeSubscribeData(r.get("data"))));
		} catch (RuntimeException e) {
			return fail("参数错误");
		}
		Account a = bySid(r.get("uid"));
		if (a == null && !r.get("uid").isEmpty()) {
			return fail("请重新登录，登录已过期");
		}
		Set<Integer> subs = a != null ? a.subscriptions
				: s.deviceSubscriptions.computeIfAbsent(r.get("devicename"), k -> new LinkedHashSet<>());
		boolean add = "1".equals(r.get("type"));
		for (Map<String, Object> item : items) {
			int pid = Catalog.i(item.get("programid"));
			if (!c.programs.containsKey(pid)) {
				return fail("节目不存在");
			}
			if (add) {
				subs.add(pid);
			} else {
				subs.remove(pid);
			}
		}
		String message = add ? "订阅成功" : "取消订阅成功";
		return ok(message, message);
	}

	@SuppressWarnings("unchecked")
	private Object subscriptions(Req r) {
		Account a = s.accounts.get(r.num("userid", 0));
		Viewer v = viewer(a, r);
		List<Integer> ids = new ArrayList<>(v.subscriptions);
		List<Object> list = programList(page(ids, r.num("page", 1), percount(r)), v);
		// Each subscribed program with its latest three episodes (the subscriptions screen lists them).
		for (Object o : list) {
			Map<String, Object> p = (Map<String, Object>) o;
			List<Integer> eps = new ArrayList<>(c.episodes.get(Catalog.i(p.get("programid"))));
			Collections.reverse(eps);
			p.put("audios", audioList(eps.subList(0, Math.min(3, eps.size())), v));
		}
		return ok(paged(ids.size(), list));
	}

	private Object changeFavourites(Req r, boolean add) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		List<Map<String, Object>> items;
		try {
			items = Catalog.list(Json.parse(r.get("item")));
		} catch (RuntimeException e) {
			return fail("参数错误");
		}
		for (Map<String, Object> item : items) {
			String itemid = Catalog.s(item.get("itemid"));
			String pid = Catalog.s(item.get("programid"));
			boolean song = "0".equals(pid);
			if (song ? !c.songs.containsKey(itemid) : !c.audios.containsKey(Catalog.i(itemid))) {
				return fail("内容不存在");
			}
			a.favourites.remove(itemid);
			if (add) {
				a.favourites.put(itemid, pid);
			}
		}
		String message = add ? "收藏成功" : "取消收藏成功";
		return ok(message, message);
	}

	private Object favourites(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		Viewer v = viewer(a, r);
		List<Object> list = new ArrayList<>();
		for (Map.Entry<String, String> f : a.favourites.entrySet()) {
			list.add("0".equals(f.getValue()) ? c.song(f.getKey(), "") : c.audio(Catalog.i(f.getKey()), v));
		}
		Collections.reverse(list);
		List<Object> shown = "1".equals(r.get("ispage")) ? page(list, r.num("page", 1), percount(r)) : list;
		return ok(Json.obj("totalCount", list.size(), "favoriteslist", shown));
	}

	private Object history(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		List<Map.Entry<Integer, long[]>> entries = new ArrayList<>(a.history.entrySet());
		entries.sort(Comparator.comparingLong((Map.Entry<Integer, long[]> e) -> e.getValue()[0]).reversed());
		Viewer v = viewer(a, r);
		List<Object> list = new ArrayList<>();
		for (Map.Entry<Integer, long[]> e : entries) {
			Map<String, Object> o = c.audio(e.getKey(), v);
			o.put("rtime", e.getValue()[0]);
			o.put("lastplayposition", e.getValue()[1]);
			list.add(o);
		}
		return ok(list);
	}

	private Object syncHistory(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		List<Map<String, Object>> items;
		try {
			items = Catalog.list(Json.parse(r.get("content")));
		} catch (RuntimeException e) {
			return fail("参数错误");
		}
		for (Map<String, Object> item : items) {
			int aid = Catalog.i(item.get("resourceid"));
			if ("1".equals(r.get("type"))) {
				a.history.remove(aid);
			} else if (c.audios.containsKey(aid)) {
				a.history.put(aid, new long[] { ((Number) item.getOrDefault("play_time", 0L)).longValue(),
						((Number) item.getOrDefault("lastplayposition", 0L)).longValue() });
			}
		}
		return ok("同步成功");
	}

	// ------------------ 上传 ------------------

	private List<Integer> liveUploads(Account a) {
		List<Integer> ids = new ArrayList<>();
		for (int pid : a.uploads) {
			if (!c.episodes.get(pid).isEmpty()) {
				ids.add(pid);
			}
		}
		return ids;
	}

	private Object uploads(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		List<Integer> ids = liveUploads(a);
		return ok(paged(ids.size(), programList(page(ids, r.num("page", 1), percount(r)), viewer(a, r))));
	}

	private Object uploadItems(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		int pid = r.num("programid", 0);
		if (!a.uploads.contains(pid)) {
			return fail("节目不存在");
		}
		List<Integer> ids = c.episodes.get(pid);
		return ok(paged(ids.size(), audioList(page(ids, r.num("page", 1), percount(r)), viewer(a, r))));
	}

	private Object deleteUploadItems(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		int removed = 0;
		for (String id : r.get("resourceid").split(",")) {
			for (int pid : a.uploads) {
				removed += c.episodes.get(pid).remove(Integer.valueOf(Catalog.i(id))) ? 1 : 0;
			}
		}
		return removed == 0 ? fail("删除失败，内容不存在") : ok("删除成功");
	}

	// ------------------ 评论、分享上报 ------------------

	private Object commentList(Req r) {
		List<Map<String, Object>> all = new ArrayList<>(s.comments.getOrDefault(r.get("docurl"), Collections.emptyList()));
		Collections.reverse(all);
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> cm : page(all, r.num("p", 1), r.num("pagesize", 20))) {
			List<Object> parents = new ArrayList<>();
			for (Map<String, Object> q = quoteOf(cm); q != null; q = quoteOf(q)) {
				parents.add(Json.obj("ip_from", q.get("ip_from"), "comment_contents", q.get("comment_contents"), "uname", q.get("uname")));
			}
			list.add(Json.obj("comment_id", cm.get("comment_id"), "ip_from", cm.get("ip_from"),
					"comment_contents", cm.get("comment_contents"), "uname", cm.get("uname"),
					"last_update_time", cm.get("last_update_time"), "parent", parents));
		}
		return ok(paged(all.size(), list));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> quoteOf(Map<String, Object> comment) {
		return (Map<String, Object>) comment.get("quote");
	}

	private Object publishComment(Req r) {
		String docName = r.get("docName");
		String docUrl = r.get("docUrl");
		String skey = Media.md5(SKEY_SALT + URLEncoder.encode(docName, StandardCharsets.UTF_8)
				+ URLEncoder.encode(docUrl, StandardCharsets.UTF_8)).substring(2, 8);
		if (!skey.equals(r.get("skey"))) {
			return new Reply(403, "text/plain; charset=UTF-8", "bad skey".getBytes(StandardCharsets.UTF_8));
		}
		if (r.get("content").trim().isEmpty() || docUrl.isEmpty()) {
			return new Reply(400, "text/plain; charset=UTF-8", "empty".getBytes(StandardCharsets.UTF_8));
		}
		Map<String, Object> quote = r.get("quoteId").isEmpty() ? null : s.findComment(r.num("quoteId", 0));
		String uname = r.get("ext1").isEmpty() ? "手机网友" : r.get("ext1");
		s.addComment(docUrl, uname, "本机", r.get("content"), quote);
		return new Reply(200, "text/plain; charset=UTF-8", "ok".getBytes(StandardCharsets.UTF_8));
	}

	private Object report(Req r) {
		Account a = bySid(r.get("sid"));
		Map<String, String> rep = new java.util.LinkedHashMap<>();
		for (String k : new String[] { "type", "objectid", "content", "userinfo", "cate", "created_at" }) {
			rep.put(k, r.get(k));
		}
		rep.put("userid", a == null ? "" : String.valueOf(a.userid));
		s.reports.add(rep);
		return ok("提交成功");
	}

	// ------------------ 会员与支付 ------------------

	private Object sendPay(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			Map<String, Object> f = loginFirst(r);
			f.put("errorCode", 101001);
			return f;
		}
		String error = null;
		int productid = r.num("productid", 0);
		if ("1".equals(r.get("type"))) {
			if (!c.programs.containsKey(productid) || !c.charged(productid)) {
				error = "该节目无需购买";
			} else if (a.paid.containsKey(productid)) {
				error = "您已购买过该节目";
			} else if (!Catalog.s(c.programs.get(productid).get("fee")).equals(r.get("price"))) {
				error = "价格有误";
			}
		} else {
			error = "套餐不存在";
			for (Map<String, Object> vip : Catalog.list(root("vips"))) {
				if (Catalog.i(vip.get("leverid")) == productid && Catalog.i(vip.get("month")) == r.num("month", 0)
						&& Catalog.s(vip.get("price")).equals(r.get("price"))) {
					error = null;
				}
			}
		}
		if (error != null) {
			Map<String, Object> f = fail(error);
			f.put("errorCode", 101002);
			return f;
		}
		Map<String, String> order = new java.util.LinkedHashMap<>();
		order.put("orderid", String.valueOf(s.orders.size() + 1));
		order.put("userid", String.valueOf(a.userid));
		for (String k : new String[] { "type", "productid", "month", "subject", "price", "quantity" }) {
			order.put(k, r.get(k));
		}
		s.orders.add(order);
		return ok(c.base + "/cashier?orderid=" + order.get("orderid"));
	}

	/**
	 * No payment is taken here: the page only shows a stored order, and nothing in this class adds
	 * to Account.paid, so an order never becomes a purchase.
	 */
	private Object cashier(Req r) {
		int id = r.num("orderid", 0);
		if (id < 1 || id > s.orders.size()) {
			return Reply.html("收银台", "<p>订单不存在。</p>");
		}
		Map<String, String> order = s.orders.get(id - 1);
		return Reply.html("收银台", "<p>订单号：" + id + "</p><p>商品：" + esc(order.get("subject")) + "</p><p>金额：￥"
				+ esc(order.get("price")) + "</p><p>支付服务暂不可用，订单未支付。</p>");
	}

	private Object purchases(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return loginFirst(r);
		}
		List<Object> list = new ArrayList<>();
		if ("1".equals(r.get("type"))) {
			for (Map.Entry<Integer, Long> e : a.paid.entrySet()) {
				Map<String, Object> p = c.programs.get(e.getKey());
				list.add(Json.obj("type", 1, "programid", e.getKey(), "programname", p.get("programname"),
						"compere", Catalog.s(p.get("compere")), "programlogo", c.img("program_" + e.getKey()),
						"created_at", e.getValue()));
			}
			Collections.reverse(list);
		}
		return Json.obj("code", 1, "totalCount", list.size(), "data", page(list, r.num("page", 1), percount(r)), "message", "成功");
	}

	// ------------------ 账号 ------------------

	private Object userInfo(Req r) {
		Account a = bySid(r.get("sid"));
		return a == null ? fail("请重新登录，登录已过期") : ok(user(a));
	}

	private Object captcha(Req r) {
		String session = hex(13);
		String code = digits(4);
		s.captchas.put(session, code);
		s.lastCaptcha = code;
		Reply reply = new Reply(200, "image/png", Media.captchaPng(code));
		reply.headers.put("Set-Cookie", "PHPSESSID=" + session + "; path=/");
		return reply;
	}

	/** Whether the request's session shows this captcha code (used up when the login or registration succeeds). */
	private boolean captchaOk(Req r, String code) {
		String session = r.session();
		return session != null && !code.isEmpty() && code.equalsIgnoreCase(s.captchas.get(session));
	}

	private Object passwordLogin(Req r) {
		String u = r.get("u").trim();
		if (!captchaOk(r, r.get("auth").trim())) {
			return fail("验证码错误");
		}
		Account a = byName(u);
		if (a == null) {
			return fail("用户不存在");
		}
		if (!a.password.equals(r.get("k"))) {
			return fail("用户名或密码错误");
		}
		s.captchas.remove(r.session());
		a.token = Media.md5(a.userid + ":" + hex(8)) + u;
		return ok(Json.obj("token", a.token), "登录成功");
	}

	private Object newLogin(Req r) {
		Account a = byName(r.get("uname"));
		if (a == null) {
			return fail("用户不存在");
		}
		a.sid = hex(16);
		return ok(user(a), "登录成功");
	}

	private Object checkBind(Req r) {
		return bySns(r.get("sns"), r.get("uid")) != null ? ok("", "已绑定") : fail("未绑定");
	}

	private Object snsRegister(Req r) {
		if (r.get("uid").isEmpty() || r.get("sns").isEmpty()) {
			return fail("参数错误");
		}
		if (bySns(r.get("sns"), r.get("uid")) != null) {
			return fail("该账号已注册");
		}
		String name = r.get("n").isEmpty() ? r.get("sns") + "_" + r.get("uid") : r.get("n");
		Account a = newAccount(name, hex(8));
		a.sns.put(r.get("sns"), r.get("uid"));
		return ok(Json.obj("userid", a.userid, "username", a.username), "注册成功");
	}

	private Object snsLogin(Req r) {
		Account a = bySns(r.get("sns"), r.get("uid"));
		if (a == null) {
			return fail("账号未绑定");
		}
		a.token = Media.md5(a.userid + ":" + hex(8));
		return ok(Json.obj("token", a.token, "username", a.username), "登录成功");
	}

	private Object snsInfo(Req r) {
		return bySns(r.get("sns"), r.get("uid")) != null ? ok("", "保存成功") : fail("账号未绑定");
	}

	private Object setNick(Req r) {
		Account a = bySid(r.get("sid"));
		String nick = r.get("nn").trim();
		if (a == null) {
			return fail("请重新登录，登录已过期");
		}
		if (nick.isEmpty()) {
			return fail("昵称不能为空");
		}
		if (nicknameTaken(nick, a)) {
			return fail("昵称已被使用");
		}
		a.nickname = nick;
		return ok(user(a), "昵称修改成功");
	}

	private Object setSex(Req r) {
		Account a = bySid(r.get("sid"));
		if (a == null) {
			return fail("请重新登录，登录已过期");
		}
		// the account centre posts 1 male / 2 female; the user's sex is kept in the forms' codes, 1 male / 0 female
		if (!"1".equals(r.get("sex")) && !"2".equals(r.get("sex"))) {
			return fail("参数错误");
		}
		a.sex = "1".equals(r.get("sex")) ? "1" : "0";
		return ok(user(a), "修改成功");
	}

	/** login "0": profile of the sid's account (data = message); "1": log in; "2": register (data = user). */
	private Object saveUserExtra(Req r) {
		Account a;
		String login = r.get("login");
		if ("1".equals(login)) {
			a = byName(r.get("username"));
			if (a == null || !a.password.equals(r.get("password"))) {
				return fail("用户名或密码错误");
			}
		} else if ("2".equals(login)) {
			if (r.get("username").isEmpty() || r.get("password").isEmpty()) {
				return fail("用户名和密码不能为空");
			}
			if (byName(r.get("username")) != null) {
				return fail("该用户名已注册");
			}
			a = newAccount(r.get("username"), r.get("password"));
			a.email = r.get("username").contains("@") ? r.get("username") : "";
		} else {
			a = bySid(r.get("sid"));
			if (a == null) {
				return loginFirst(r);
			}
		}
		if (!r.get("sex").isEmpty()) {
			a.sex = r.get("sex");
		}
		a.address = r.get("address");
		a.tel = r.get("tel");
		a.realname = r.get("realname");
		a.otheremail = r.get("otheremail");
		if ("1".equals(login) || "2".equals(login)) {
			a.sid = hex(16);
			return ok(user(a), "保存成功");
		}
		return ok("保存成功", "保存成功");
	}

	private Object checkMobile(Req r) {
		return byName(r.get("mobile").trim()) != null ? Json.obj("code", 1, "data", "", "message", "该手机号已注册")
				: Json.obj("code", 0, "data", "", "message", "该手机号可以注册");
	}

	private Object sendSms(Req r) {
		String mobile = r.get("mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		String code = digits(6);
		s.smsCodes.put(mobile, code);
		// The code is not sent to the phone: it only goes to standard output and into smsCodes,
		// where mobileRegister compares it and removes it once used.
		System.out.println("content server stand-in: SMS code for " + mobile + " is " + code);
		return ok("", "验证码已发送");
	}

	private Object mobileRegister(Req r) {
		String mobile = r.get("mobile").trim();
		if (!r.get("code").trim().equals(s.smsCodes.get(mobile))) {
			return fail("验证码错误");
		}
		if (byName(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (r.get("k").isEmpty()) {
			return fail("密码不能为空");
		}
		s.smsCodes.remove(mobile);
		Account a = newAccount(mobile, r.get("k"));
		a.mobile = mobile;
		return ok(Json.obj("userid", a.userid, "username", a.username), "注册成功");
	}

	private Object checkMail(Req r) {
		return byName(r.get("email").trim()) != null ? Json.obj("code", 1, "data", "", "message", "该邮箱已注册")
				: Json.obj("code", 0, "data", "", "message", "该邮箱可以注册");
	}

	private Object emailRegister(Req r) {
		String email = r.get("u").trim();
		if (!captchaOk(r, r.get("auth").trim())) {
			return fail("验证码错误");
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail("邮箱格式不正确");
		}
		if (byName(email) != null) {
			return fail("该邮箱已注册");
		}
		if (r.get("k").isEmpty()) {
			return fail("密码不能为空");
		}
		if (nicknameTaken(r.get("n"), null)) {
			return fail("昵称已被使用");
		}
		s.captchas.remove(r.session());
		Account a = newAccount(email, r.get("k"));
		a.email = email;
		a.nickname = r.get("n").isEmpty() ? email : r.get("n");
		return ok(Json.obj("userid", a.userid, "url", c.base + "/mailverify?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)),
				"注册成功，请到邮箱完成验证");
	}

	// ------------------ 网页、统计、文件 ------------------

	private Object sharePage(Req r) {
		int pid = r.num("programid", 0);
		Map<String, Object> p = c.programs.get(pid);
		if (p == null) {
			return Reply.html("听电台", "<p>节目不存在。</p>");
		}
		return Reply.html(esc(Catalog.s(p.get("programname"))), "<p>" + esc(Catalog.s(p.get("introduce"))) + "</p><p>主播："
				+ esc(Catalog.s(p.get("compere"))) + "</p>");
	}

	/** The statistics URL: signed as com.tortemex.signature.UrlSigner signs; hits kept in order. */
	private Object statistics(Req r) {
		String raw = r.ex.getRequestURI().getRawPath()
				+ (r.ex.getRequestURI().getRawQuery() == null ? "" : "?" + r.ex.getRequestURI().getRawQuery());
		int at = raw.lastIndexOf("sign=");
		boolean valid = false;
		String signed = raw;
		if (at > 0 && (raw.charAt(at - 1) == '?' || raw.charAt(at - 1) == '&')) {
			signed = raw.substring(0, at - 1);
			int q = signed.indexOf('?');
			valid = Media.md5((q < 0 ? "" : signed.substring(q + 1)) + STAT_KEY).equals(raw.substring(at + 5));
		}
		if (!valid) {
			return new Reply(403, "text/plain; charset=UTF-8", "bad sign".getBytes(StandardCharsets.UTF_8));
		}
		String hit = signed.substring(STATISTICS.length());
		s.statisticsHits.add(hit.startsWith("?") ? hit.substring(1) : hit);
		return new Reply(200, "text/plain; charset=UTF-8", "ok".getBytes(StandardCharsets.UTF_8));
	}

	/** Images and audio files, made in code; audio honours "Range: bytes=a-b". */
	Object file(Req r) {
		String path = r.path;
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/img/") && name.endsWith(".png")) {
			int h = name.hashCode();
			int rgb = 0x303030 + (h & 0x9F9F9F);
			return new Reply(200, "image/png", Media.png(64, 64, rgb));
		}
		String id = name.endsWith(".mp3") ? name.substring(0, name.length() - 4) : "";
		boolean known;
		synchronized (s) {
			known = path.startsWith("/audio/") ? c.audios.containsKey(Catalog.i(id)) : c.songs.containsKey(id);
		}
		if (!known) {
			return new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
		byte[] data = Media.mp3(Media.frames(id));
		String range = r.ex.getRequestHeaders().getFirst("Range");
		Reply reply;
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", 2);
			long start = se[0].isEmpty() ? 0 : Long.parseLong(se[0].trim());
			long end = se.length < 2 || se[1].trim().isEmpty() ? data.length - 1 : Math.min(data.length - 1, Long.parseLong(se[1].trim()));
			if (start >= data.length || start > end) {
				reply = new Reply(416, "audio/mpeg", new byte[0]);
				reply.headers.put("Content-Range", "bytes */" + data.length);
				return reply;
			}
			reply = new Reply(206, "audio/mpeg", java.util.Arrays.copyOfRange(data, (int) start, (int) end + 1));
			reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		} else {
			reply = new Reply(200, "audio/mpeg", data);
		}
		reply.headers.put("Accept-Ranges", "bytes");
		return reply;
	}
}
