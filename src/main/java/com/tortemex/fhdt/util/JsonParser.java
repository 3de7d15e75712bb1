/*
 * Converts server JSON into entity objects, and stores the login type and third-party profile in
 * SettingsPrefs. Public methods accept either a raw response string, the whole root object, or an
 * already extracted data object or array, and hand each element to private per-object parsers.
 * Those parsers nest into one another: a program carries audios, a scene carries songs, and a
 * focus image or home row may carry audios, songs, scenes or subjects. Missing keys never throw,
 * because opt accessors yield 0 or an empty string, and each loop rechecks its array for null. The
 * string-taking methods catch JSONException, log it, and return what was built so far.
 */
package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.BuyRecord;
import com.tortemex.fhdt.entity.Categorys;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.entity.Level1Channel;
import com.tortemex.fhdt.entity.MainRow;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.MusicAlbum;
import com.tortemex.fhdt.entity.MusicCategory;
import com.tortemex.fhdt.entity.NewMain;
import com.tortemex.fhdt.entity.Parent;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Songster;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.entity.User;
import com.tortemex.fhdt.entity.Vip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：解析服务端返回的json（单例），并保存/读取登录用户的第三方信息。
 *
 * 服务端约定：每个接口返回 {"code":int, "data":..., "message":String}；code 为 0 表示失败，
 * 此时 data 为错误提示文字（message 同）；其余 code 表示成功（getProgramPlayList 的 2 表示没有更多）。
 * 分页数据 data 为 {"totalCount":int, "list":[...]}。时间字段均为秒，duration 为毫秒。
 * 音频地址 playurl/downloadurl/streamurl 为 UrlCrypto 加密后的地址，原样保存。
 *
 * 接口 -> 返回的形状（对象的键见下方“对象”一节）
 *   getIndex            data = {"focus":[焦点图], "rows":[栏目]}（data 原文缓存在 program_index）
 *   getCategoryListNew  data = [节目分类]
 *   getNewProgramList, getAudioBooks, getOpenClassList, getMyLists, getFavListForUserUrl,
 *   getProgramList, search(type 2), getAudioBooksSearch
 *                       data = {"totalCount", "list":[节目]}
 *   getProgramAudio5_3  data = {"totalCount", "programinfo":节目, "audiolist":[音频]}
 *   getSpecialList      data = {"totalCount", "list":[专题]}
 *   getSpecialAudioList, search(type 1), getProgramPlayList, getUgcLists
 *                       data = {"totalCount", "list":[音频]}
 *   singleinfo          data = 音频
 *   getSynchroData      data = [音频]（含 rtime、lastplayposition）
 *   getFavoritesList    data = {"favoriteslist":[音频或歌曲（有 songid 的为歌曲）]}
 *   getProgramAudioRel  data = [相关节目]
 *   getChannelList      整个返回就是数组 [{"channelid","channelname","engchannelname"}]
 *   getCategoryList     data = {"list":[分类], "themes":[音乐主题]}
 *   getMusicCategory    data = [{"categoryid","categoryname"}]
 *   getSingerList, searchSinger   data = {"totalCount", "list":[歌手]}
 *   getSingerInfo       data = 歌手
 *   getMusicAlbumList   data = {"totalCount", "list":[{"albumid","albumname","imgurl"}]}
 *   getSongList, searchSong, getSongByThemeId   data = {"totalCount", "list":[歌曲]}
 *   getCommentListUrl   data = {"totalCount", "list":[评论]}
 *   getVipList          data = [{"month","leverid","levername","price"}]
 *   getBuyProductList   {"code", "totalCount", "data":[已购]}
 *   getUserinfo, newlogin, saveUserExtra   data = 用户
 * 由各监听器自己读取的：
 *   getranklist         data = {"totalrank":[榜单], "choicerank":[榜单]}，榜单 = {rid, rankname, info,
 *                       indeximg, banner, updated_at}
 *   getrankdetaillist   data = {"list":[{programlogo, programname, listennum, favnum, isfav, programid,
 *                       channelid, categoryid}]}
 *   hotinfo             data = {"hotWords":[{hotword, programid}]}
 *   getProgramFavInfo   data = {programid, categoryid, favnum, channelid, isfav}
 *   getPlayerBg         data = {"player_bg"}
 *   newInit             data = {forceupdate (1 强制), forcemessage, update ("1" 有更新), message}
 *   sendpay             成功时 data 为支付页地址；失败时还带 errorCode（101001 表示需重新登录）
 *
 * 对象
 *   节目     programid, programname, programlogo, thumbimg, channelid, channelname, categoryid,
 *            compere, introduce, listennum, favnum, isfav, isbuy, chargeactualtype, chargeactualfee,
 *            status, isreplace, totalnum, audionum, newesttitle, newesttime, updatetime, createtime,
 *            recimage, rectitle, subtitle, subtitle2, audios:[音频]
 *   音频     audioid, itemid, resourceid, audioname, audioinfo, duration, updatetime, listennum,
 *            commentnum, commenturl, downloadnum, collectnum, favnum, isfav, programid, programname,
 *            programlogo, compere, channelid, channelname, categoryid, playurl, downloadurl,
 *            filesize (KB), smallimg,
 *            bigimg, ispay, isbuy, allowtrialplay ("1" 可试听), recimage, rectitle, subtitle,
 *            subtitle2, sta_title, audioorder, rtime, lastplayposition
 *   歌曲     songid, songname, albumname, albumimg, streamurl, singername, liststatus
 *   焦点图   type (1 网页 link, 2 音频 audio, 6 节目 programid+categoryid, 12 专辑 albumid+albumname+
 *            singername+imgurl, 13 歌曲 music, 14 歌手 singerid, 16 专题 subject), imageurl, title
 *   栏目     name, channelid, categoryid, channelname, list:[带 objtype 的对象：
 *            "program" 节目 | "audio" 音频 | "scene" 音乐主题 | "subject" 专题]
 *   专题     id, title, imageurl, recimage, rectitle, subtitle, subtitle2, st_num, st_listennum,
 *            introduce, date ("yyyy-MM-dd HH:mm:ss"), tip
 *   音乐主题 themeid, title, description, image, recimage, rectitle, subtitle, subtitle2, list:[歌曲]
 *   节目分类 categoryid, channelid, channelname, logo, child:[节目分类]
 *   分类     id, name, logo
 *   相关节目 programid, channelid, categoryid, title, programname, favnum, programlogo
 *   评论     comment_id, ip_from, comment_contents, uname, last_update_time,
 *            parent:[{ip_from, comment_contents, uname}]
 *   歌手     singerid, singername, small, middle, albumcount, songcount
 *   已购     type (1 节目 / 0 VIP), programid, programname, compere, programlogo, created_at,
 *            vipenddate, levername
 *   用户     sid, userid, username, email, sex, province, city, slist:[String], vipleverid, vipenddate
 */
public class JsonParser {

	/**
	 * The stored login is found only under these exact key names: saveUserInfo writes them, and
	 * getLoginType and getUserInfo read them back. Values saved under an old name are not found
	 * after a rename.
	 */
	private static final String KEY_USER_TYPE = "key_user_type";
	private static final String KEY_USER_INFO = "key_user_info";

	private static JsonParser instance;

	private JsonParser() {
	}

	/**
	 * Lazily created under the class lock. The parser keeps no per-call state, so one instance can
	 * serve every thread.
	 */
	public static synchronized JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	// ------------------ 首页 ------------------

	/**
	 * 解析首页数据（getIndex 的 data 原文，也是 program_index 中缓存的内容）
	 */
	public NewMain parseMainData(String data) {
		// The NewMain is returned even when parsing fails. Both setters run only after both loops
		// finish, so a JSONException anywhere leaves both lists unset rather than half filled.
		NewMain newMain = new NewMain();
		try {
			JSONObject json = new JSONObject(data);
			List fiList = new ArrayList();
			JSONArray focus = json.optJSONArray("focus");
			// getJSONObject throws if an element is not an object. The whole page then falls into
			// the catch below instead of skipping that one element.
			for (int i = 0; focus != null && i < focus.length(); i++) {
				fiList.add(parseFocusImage(focus.getJSONObject(i)));
			}
			List rowList = new ArrayList();
			JSONArray rows = json.optJSONArray("rows");
			for (int i = 0; rows != null && i < rows.length(); i++) {
				rowList.add(parseMainRow(rows.getJSONObject(i)));
			}
			newMain.setFiList(fiList);
			newMain.setRowList(rowList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newMain;
	}

	/**
	 * Every field of every focus type is read, whatever the type; fields that do not belong to the
	 * type simply come back as 0 or "". The nested audio, music and subject objects are parsed
	 * only when the key holds an object.
	 */
	private FocusImage parseFocusImage(JSONObject o) {
		FocusImage fi = new FocusImage();
		fi.setType(o.optInt("type"));
		fi.setImageURL(o.optString("imageurl"));
		fi.setTitle(o.optString("title"));
		fi.setLink(o.optString("link"));
		fi.setProgrammeId(o.optInt("programid"));
		fi.setCategoryid(o.optInt("categoryid"));
		fi.setAlbumid(o.optInt("albumid"));
		fi.setAlbumname(o.optString("albumname"));
		fi.setSingername(o.optString("singername"));
		fi.setImgurl(o.optString("imgurl"));
		fi.setSingerid(o.optInt("singerid"));
		JSONObject audio = o.optJSONObject("audio");
		if (audio != null) {
			fi.setAi(parseAudioItem(audio));
		}
		JSONObject music = o.optJSONObject("music");
		if (music != null) {
			fi.setM(parseMusic(music));
		}
		JSONObject subject = o.optJSONObject("subject");
		if (subject != null) {
			fi.setSubject(parseSubject(subject));
		}
		return fi;
	}

	/**
	 * The result is a raw list that mixes Program, AudioItem, Scene and Subject in server order,
	 * so readers have to tell them apart by type. An element with a missing or unknown objtype is
	 * dropped, so objList can be shorter than list.
	 */
	private MainRow parseMainRow(JSONObject o) {
		MainRow row = new MainRow();
		row.setName(o.optString("name"));
		row.setChannelid(o.optInt("channelid"));
		row.setCategoryid(o.optInt("categoryid"));
		row.setChannelName(o.optString("channelname"));
		List objList = new ArrayList();
		JSONArray list = o.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			String objtype = item.optString("objtype");
			if ("program".equals(objtype)) {
				objList.add(parseProgram(item));
			} else if ("audio".equals(objtype)) {
				objList.add(parseAudioItem(item));
			} else if ("scene".equals(objtype)) {
				objList.add(parseScene(item));
			} else if ("subject".equals(objtype)) {
				objList.add(parseSubject(item));
			}
		}
		row.setObjList(objList);
		return row;
	}

	// ------------------ 节目 ------------------

	/**
	 * 节目分类（getCategoryListNew 的整个返回）
	 */
	public List<ProgramCategory> parseProgramCategories(JSONObject root) {
		// Takes the whole response because this endpoint's data is a bare array, unlike the paged
		// endpoints whose data is an object with a list.
		return parseProgramCategoryArray(root.optJSONArray("data"));
	}

	/**
	 * Recurses through "child" to any depth. A leaf with no child key gets an empty list, not
	 * null, because the loop's null check ends at once.
	 */
	private List<ProgramCategory> parseProgramCategoryArray(JSONArray array) {
		List<ProgramCategory> list = new ArrayList<ProgramCategory>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			ProgramCategory pc = new ProgramCategory();
			pc.setCategoryid(o.optInt("categoryid"));
			pc.setChannelid(o.optInt("channelid"));
			pc.setChannelname(o.optString("channelname"));
			pc.setLogo(o.optString("logo"));
			pc.setChild(parseProgramCategoryArray(o.optJSONArray("child")));
			list.add(pc);
		}
		return list;
	}

	/**
	 * 节目列表（分页 data 的 list）
	 */
	public List<Program> parseProgramList(JSONObject data) {
		// Expects the paged data object, not the root; passing the root would find no "list" and
		// return an empty list.
		List<Program> list = new ArrayList<Program>();
		JSONArray array = data.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(parseProgram(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * Shared by paged lists, home rows and program info. Times are read as longs exactly as sent
	 * (seconds), and chargeactualfee stays a string, so amounts are not converted to numbers here.
	 */
	public Program parseProgram(JSONObject o) {
		Program p = new Program();
		p.setProgramId(o.optInt("programid"));
		p.setProgramName(o.optString("programname"));
		p.setLogo(o.optString("programlogo"));
		p.setThumbimg(o.optString("thumbimg"));
		p.setChannelId(o.optInt("channelid"));
		p.setChannelName(o.optString("channelname"));
		p.setCategoryid(o.optInt("categoryid"));
		p.setCompere(o.optString("compere"));
		p.setIntroduce(o.optString("introduce"));
		p.setListennum(o.optInt("listennum"));
		p.setFavNum(o.optInt("favnum"));
		p.setIsFav(o.optInt("isfav"));
		p.setIsbuy(o.optInt("isbuy"));
		p.setChargeActualType(o.optInt("chargeactualtype"));
		p.setChargeActualFee(o.optString("chargeactualfee"));
		p.setStatus(o.optInt("status"));
		p.setIsreplace(o.optInt("isreplace"));
		p.setTotalNum(o.optInt("totalnum"));
		p.setAudionum(o.optInt("audionum"));
		p.setNewestTitle(o.optString("newesttitle"));
		p.setNewestTime(o.optLong("newesttime"));
		p.setUpdateTime(o.optLong("updatetime"));
		p.setCreateTime(o.optLong("createtime"));
		p.setRecimage(o.optString("recimage"));
		p.setRectitle(o.optString("rectitle"));
		p.setSubTitle(o.optString("subtitle"));
		p.setSubTitle2(o.optString("subtitle2"));
		// Audios are set only when the key holds an array; otherwise the Program keeps whatever
		// default its class gives.
		JSONArray audios = o.optJSONArray("audios");
		if (audios != null) {
			p.setAudios(parseAudioList(audios));
		}
		return p;
	}

	/**
	 * VIP包月套餐（getVipList 的整个返回）
	 */
	public List<Vip> parseVipList(String response) {
		// Parses the raw response string itself. If an element is not an object, the VIPs already
		// read are returned and the rest are lost.
		List<Vip> list = new ArrayList<Vip>();
		try {
			JSONArray array = new JSONObject(response).optJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Vip vip = new Vip();
				vip.setMonth(o.optInt("month"));
				vip.setLeverid(o.optInt("leverid"));
				vip.setLevername(o.optString("levername"));
				vip.setPrice(o.optString("price"));
				list.add(vip);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 相关节目（getProgramAudioRel 的 data），元素为 RelProgram
	 */
	public List parseRelatedPrograms(JSONArray array) {
		// Returns a raw List whose elements are all RelProgram; both title and programname are
		// kept because the server sends them separately.
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			RelProgram rp = new RelProgram();
			rp.setProgramid(o.optInt("programid"));
			rp.setChannelid(o.optInt("channelid"));
			rp.setCategoryid(o.optInt("categoryid"));
			rp.setTitle(o.optString("title"));
			rp.setProgramname(o.optString("programname"));
			rp.setFavnum(o.optInt("favnum"));
			rp.setProgramlogo(o.optString("programlogo"));
			list.add(rp);
		}
		return list;
	}

	/**
	 * For getChannelList the whole response is the array, so the caller passes that array here
	 * rather than a data field.
	 */
	public List<Level1Channel> parseLevel1Channels(JSONArray array) {
		List<Level1Channel> list = new ArrayList<Level1Channel>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Level1Channel channel = new Level1Channel();
			channel.setChannelid(o.optInt("channelid"));
			channel.setChannelname(o.optString("channelname"));
			channel.setEngchannelname(o.optString("engchannelname"));
			list.add(channel);
		}
		return list;
	}

	/**
	 * 分类列表（getCategoryList 的 data）：先是分类（Categorys），再是音乐主题（Scene）
	 */
	public ArrayList parseCategoryList(JSONObject data) {
		// Categories come first and themes after, in one raw list, so callers must tell Categorys
		// from Scene by type. For example, 3 categories and 2 themes give indexes 0–2 for
		// Categorys and 3–4 for Scene.
		ArrayList list = new ArrayList();
		JSONArray categories = data.optJSONArray("list");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			JSONObject o = categories.optJSONObject(i);
			Categorys c = new Categorys();
			c.setID(o.optInt("id"));
			c.setName(o.optString("name"));
			c.setLogoURL(o.optString("logo"));
			list.add(c);
		}
		JSONArray themes = data.optJSONArray("themes");
		for (int i = 0; themes != null && i < themes.length(); i++) {
			list.add(parseScene(themes.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * Takes stored or raw data text; malformed text yields a new empty list rather than null.
	 */
	public ArrayList parseCategoryList(String data) {
		try {
			return parseCategoryList(new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}

	/**
	 * The song list is always set, even when the theme has no "list", so getmList never sees a
	 * missing array here.
	 */
	private Scene parseScene(JSONObject o) {
		Scene scene = new Scene();
		scene.setThemeid(o.optInt("themeid"));
		scene.setTitle(o.optString("title"));
		scene.setDescription(o.optString("description"));
		scene.setImage(o.optString("image"));
		scene.setRecimage(o.optString("recimage"));
		scene.setRectitle(o.optString("rectitle"));
		scene.setSubTitle(o.optString("subtitle"));
		scene.setSubTitle2(o.optString("subtitle2"));
		List songs = new ArrayList();
		JSONArray array = o.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			songs.add(parseMusic(array.optJSONObject(i)));
		}
		scene.setmList(songs);
		return scene;
	}

	/**
	 * Takes the list array directly; the caller extracts it from the paged data.
	 */
	public List<Subject> parseSubjectList(JSONArray array) {
		List<Subject> list = new ArrayList<Subject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(parseSubject(array.optJSONObject(i)));
		}
		return list;
	}

	private Subject parseSubject(JSONObject o) {
		Subject s = new Subject();
		s.setId(o.optInt("id"));
		s.setTitle(o.optString("title"));
		s.setImageUrl(o.optString("imageurl"));
		s.setRecimage(o.optString("recimage"));
		s.setRectitle(o.optString("rectitle"));
		s.setSubTitle(o.optString("subtitle"));
		s.setSubTitle2(o.optString("subtitle2"));
		s.setSt_num(o.optInt("st_num"));
		s.setSt_listennum(o.optInt("st_listennum"));
		s.setIntroduce(o.optString("introduce"));
		// The date stays a string in the server's format; nothing here parses it into a time
		// value.
		s.setDate(o.optString("date"));
		s.setTip(o.optString("tip"));
		return s;
	}

	// ------------------ 音频 ------------------

	public List<AudioItem> parseAudioList(JSONArray array) {
		// The JSONObject and String overloads both end up here, so a change to how an array
		// element is read affects all three.
		List<AudioItem> list = new ArrayList<AudioItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(parseAudioItem(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * 音频列表（分页 data 的 list）
	 */
	public List<AudioItem> parseAudioList(JSONObject data) {
		// Paged form: reads only "list"; totalCount is left to the caller.
		return parseAudioList(data.optJSONArray("list"));
	}

	/**
	 * 音频列表（getProgramPlayList 的整个返回）
	 */
	public List<PlayableItem> parseAudioList(String response) {
		// The response code is not checked. A missing data object, such as one with no more items,
		// gives an empty list. The AudioItems are added to a PlayableItem list.
		List<PlayableItem> list = new ArrayList<PlayableItem>();
		try {
			JSONObject data = new JSONObject(response).optJSONObject("data");
			if (data != null) {
				list.addAll(parseAudioList(data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public AudioItem parseAudioItem(JSONObject o) {
		AudioItem item = new AudioItem();
		item.setAudioId(o.optInt("audioid"));
		item.setItemid(o.optInt("itemid"));
		item.setResourceid(o.optInt("resourceid"));
		item.setAudioName(o.optString("audioname"));
		item.setAudioInfo(o.optString("audioinfo"));
		item.setDuration(o.optInt("duration"));
		// Duration is kept raw in milliseconds and also as whole seconds with the fraction
		// truncated; for example, 125900 ms gives 125.
		item.setAudioDuration(o.optInt("duration") / 1000);
		item.setAudioUpdateTime(o.optLong("updatetime"));
		item.setListenNum(o.optInt("listennum"));
		item.setCommentNum(o.optInt("commentnum"));
		item.setCommentUrl(o.optString("commenturl"));
		item.setDownloadnum(o.optInt("downloadnum"));
		item.setCollectnum(o.optInt("collectnum"));
		item.setFavnum(o.optInt("favnum"));
		item.setIsfav(o.optInt("isfav"));
		item.setProgramid(o.optInt("programid"));
		item.setProgramName(o.optString("programname"));
		item.setProgramlogo(o.optString("programlogo"));
		item.setCompere(o.optString("compere"));
		item.setChannelId(o.optInt("channelid"));
		item.setChannelName(o.optString("channelname"));
		item.setCategoryid(o.optInt("categoryid"));
		item.setAudioPlayUrl(o.optString("playurl"));
		item.setAudioDownloadUrl(o.optString("downloadurl"));
		item.setTotalFileSize(o.optInt("filesize"));
		item.setsmallimgpath(o.optString("smallimg"));
		item.setbigimgpath(o.optString("bigimg"));
		item.setIspay(o.optInt("ispay"));
		item.setIsbuy(o.optInt("isbuy"));
		item.setAllowTrialplay(o.optString("allowtrialplay"));
		item.setRecimage(o.optString("recimage"));
		item.setRecTitle(o.optString("rectitle"));
		item.setSubTitle(o.optString("subtitle"));
		item.setSubTitle2(o.optString("subtitle2"));
		item.setSta_title(o.optString("sta_title"));
		item.setAudioOrder(o.optInt("audioorder"));
		// Only getSynchroData items carry these two keys, so audios from every other endpoint get
		// 0 here.
		item.setRtime(o.optLong("rtime"));
		item.setLastPlayPosition(o.optInt("lastplayposition"));
		return item;
	}

	/**
	 * 收藏列表：有 songid 的是歌曲（Music），其余是音频（AudioItem）
	 */
	public List parseFavoriteList(JSONArray array) {
		// The choice depends on whether the key exists, not on its value, so an entry with an
		// empty or null songid still becomes Music.
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			list.add(o.has("songid") ? parseMusic(o) : parseAudioItem(o));
		}
		return list;
	}

	// ------------------ 音乐 ------------------

	/**
	 * 歌曲列表（分页 data 的 list）
	 */
	public ArrayList<Music> parseMusicList(JSONObject data) {
		ArrayList<Music> list = new ArrayList<Music>();
		JSONArray array = data.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(parseMusic(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * songid is read as a string, unlike the numeric ids elsewhere; optString turns a number such
	 * as 123 into "123".
	 */
	private Music parseMusic(JSONObject o) {
		Music music = new Music();
		music.setSongid(o.optString("songid"));
		music.setSongname(o.optString("songname"));
		music.setAlbumname(o.optString("albumname"));
		music.setAlbumimg(o.optString("albumimg"));
		music.setStreamurl(o.optString("streamurl"));
		music.setSingername(o.optString("singername"));
		music.setListstatus(o.optString("liststatus"));
		return music;
	}

	/**
	 * 音乐二级分类（getMusicCategory 的整个返回）
	 */
	public ArrayList<MusicCategory> parseMusicCategories(JSONObject root) {
		// Takes the whole response because this endpoint's data is a bare array of categories.
		ArrayList<MusicCategory> list = new ArrayList<MusicCategory>();
		JSONArray array = root.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			MusicCategory category = new MusicCategory();
			category.setCategoryid(o.optInt("categoryid"));
			category.setCategoryname(o.optString("categoryname"));
			list.add(category);
		}
		return list;
	}

	public List<Songster> parseSongsterList(JSONArray array) {
		List<Songster> list = new ArrayList<Songster>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(parseSongster(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * 歌手列表（分页 data 的 list）
	 */
	public List<Songster> parseSongsterList(JSONObject data) {
		// The paged form delegates to the array form, so both produce the same Songster fields.
		return parseSongsterList(data.optJSONArray("list"));
	}

	public Songster parseSongster(JSONObject o) {
		// This is the only object parser that accepts null, returning null when the caller's
		// optJSONObject("data") found nothing, so callers must check the result.
		if (o == null) {
			return null;
		}
		Songster songster = new Songster();
		songster.setSingerid(o.optInt("singerid"));
		songster.setSingername(o.optString("singername"));
		songster.setSmall(o.optString("small"));
		songster.setMiddle(o.optString("middle"));
		songster.setAlbumcount(o.optInt("albumcount"));
		songster.setSongcount(o.optInt("songcount"));
		return songster;
	}

	/**
	 * 歌手的专辑列表（分页 data 的 list）
	 */
	public ArrayList<MusicAlbum> parseSingerMusicList(JSONObject data) {
		// Reads only id, name and cover for each album; totalCount stays with the caller.
		ArrayList<MusicAlbum> list = new ArrayList<MusicAlbum>();
		JSONArray array = data.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			MusicAlbum album = new MusicAlbum();
			album.setAlbumid(o.optInt("albumid"));
			album.setAlbumname(o.optString("albumname"));
			album.setImgurl(o.optString("imgurl"));
			list.add(album);
		}
		return list;
	}

	// ------------------ 评论 ------------------

	/**
	 * 评论列表（getCommentListUrl 的整个返回）
	 */
	public List<Comment> parseComments(String response) {
		List<Comment> list = new ArrayList<Comment>();
		try {
			JSONObject data = new JSONObject(response).optJSONObject("data");
			// Missing data or list gives an empty result. A non-object element makes getJSONObject
			// throw, which keeps the comments already added and drops the rest.
			JSONArray array = data == null ? null : data.optJSONArray("list");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Comment comment = new Comment();
				comment.setComment_id(o.optString("comment_id"));
				comment.setIp_from(o.optString("ip_from"));
				comment.setComment_contents(o.optString("comment_contents"));
				comment.setUname(o.optString("uname"));
				// Read as a long in seconds, as sent; no conversion happens here.
				comment.setLast_update_time(o.optLong("last_update_time"));
				// The quoted replies are always set, possibly empty; only their source, text and
				// user name are kept, and they have no ids.
				List<Parent> parents = new ArrayList<Parent>();
				JSONArray parentArray = o.optJSONArray("parent");
				for (int j = 0; parentArray != null && j < parentArray.length(); j++) {
					JSONObject po = parentArray.getJSONObject(j);
					Parent parent = new Parent();
					parent.setIp_from(po.optString("ip_from"));
					parent.setComment_contents(po.optString("comment_contents"));
					parent.setUname(po.optString("uname"));
					parents.add(parent);
				}
				comment.setParent(parents);
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 评论总数（getCommentListUrl 的整个返回）
	 */
	public int parseCommentCount(String response) {
		try {
			JSONObject data = new JSONObject(response).optJSONObject("data");
			// Parses the same response string again, separately from parseComments; missing data
			// or totalCount gives 0.
			return data == null ? 0 : data.optInt("totalCount");
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	// ------------------ 用户 ------------------

	/**
	 * 用户信息（登录、用户信息接口的整个返回）
	 */
	public User parseUser(JSONObject root) {
		User user = new User();
		JSONObject o = root.optJSONObject("data");
		// When login fails, data is an error string, so optJSONObject returns null and an empty
		// User comes back instead of an exception.
		if (o == null) {
			return user;
		}
		user.setSid(o.optString("sid"));
		user.setId(o.optString("userid"));
		user.setName(o.optString("username"));
		user.setMail(o.optString("email"));
		user.setSex(o.optString("sex"));
		user.setProvince(o.optString("province"));
		user.setCity(o.optString("city"));
		user.setVipLeverid(o.optString("vipleverid"));
		user.setVipEndDate(o.optString("vipenddate"));
		// slist is left unset when absent. Elements that are not strings are turned into text by
		// optString.
		JSONArray slist = o.optJSONArray("slist");
		if (slist != null) {
			List list = new ArrayList();
			for (int i = 0; i < slist.length(); i++) {
				list.add(slist.optString(i));
			}
			user.setsList(list);
		}
		return user;
	}

	/**
	 * 已购记录（getBuyProductList 的整个返回）
	 */
	public List<BuyRecord> parseBuyRecords(String response) {
		List<BuyRecord> list = new ArrayList<BuyRecord>();
		try {
			// Here data is the array itself, and totalCount sits beside it at the top level, where
			// this method does not read it.
			JSONArray array = new JSONObject(response).optJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BuyRecord record = new BuyRecord();
				record.setType(o.optInt("type"));
				record.setProgramid(o.optInt("programid"));
				record.setProgramname(o.optString("programname"));
				record.setCompere(o.optString("compere"));
				record.setProgramlogo(o.optString("programlogo"));
				// type decides which fields carry meaning: program purchases use the program
				// fields, while VIP records use vipenddate and levername.
				record.setCreated_at(o.optLong("created_at"));
				record.setVipenddate(o.optLong("vipenddate"));
				record.setLevername(o.optString("levername"));
				list.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 保存登录方式（sina、qq、ifeng）和该方式下的用户资料，评论和分享时随 type、userinfo 上报
	 */
	public void saveUserInfo(JSONObject userInfo, String type) {
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		// Each call replaces the previous login type and profile; the profile is stored as the
		// JSON text of userInfo.
		prefs.putString(KEY_USER_TYPE, type);
		prefs.putString(KEY_USER_INFO, userInfo.toString());
	}

	public String getLoginType() {
		return SettingsPrefs.getInstance().getString(KEY_USER_TYPE);
	}

	public String getUserInfo() {
		// Returns the stored JSON text; callers parse it again if they need fields from it.
		return SettingsPrefs.getInstance().getString(KEY_USER_INFO);
	}
}
