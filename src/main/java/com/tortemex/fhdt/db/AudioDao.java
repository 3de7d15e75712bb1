package com.tortemex.fhdt.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.MusicCollect;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.download.DownloadConstants;
import com.tortemex.fhdt.util.download.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 * 
 * Works on the tables of DatabaseHelper:
 * - audio_operation: one row per audio and operation type ("downloaded", "played", "collected");
 *   tab_song the same for music.
 * - listen_history / all_fav: (type 0 audio or 1 music, id, rtime in ms), the order of the listen
 *   history and of the favourites; the items themselves are the "played" and "collected" rows.
 * - table_download_program: per downloaded program the sort order of its list (programorder 1
 *   ascending, -1 or 0 descending) and three read flags (1 read, 0 unread) that a finished
 *   download clears: mainread for the main tab's dot, personalread for the dots inside the
 *   personal page, programread for the program's row.
 * - table_program: the subscribed programs; readnum for the program's own count, readnum2 for the
 *   personal page, readnum3 for the main tab (unread while totalnum is larger).
 * - table_ifeng_stat: statistics URLs not sent yet.
 */
public class AudioDao {

	/** Follows "downloadstatus " in the order of the unfinished downloads: by status, then as added. */
	public static final String sortOrder = "asc, _id asc";

	private static final String TABLE_AUDIO = "audio_operation";
	private static final String TABLE_SONG = "tab_song";
	private static final String TABLE_HISTORY = "listen_history";
	private static final String TABLE_FAV = "all_fav";
	private static final String TABLE_DOWNLOAD_PROGRAM = "table_download_program";
	private static final String TABLE_PROGRAM = "table_program";
	private static final String TABLE_STAT = "table_ifeng_stat";

	private static final String DOWNLOADED = "downloaded";
	private static final String PLAYED = "played";
	private static final String COLLECTED = "collected";

	private static final String WHERE_AUDIO = "audioid = ? and operationtype = ?";
	private static final String WHERE_SONG = "songid = ? and operationType = ?";
	private static final String WHERE_FINISHED = "operationtype = '" + DOWNLOADED + "' and downloadstatus = '"
			+ DownloadConstants.STATUS_COMPLETED + "'";
	private static final String WHERE_UNFINISHED = "operationtype = '" + DOWNLOADED + "' and downloadstatus <> '"
			+ DownloadConstants.STATUS_COMPLETED + "'";
	/** Programs that still have finished downloads. */
	private static final String WHERE_HAS_DOWNLOADS = "programid in (select programmeId from " + TABLE_AUDIO
			+ " where " + WHERE_FINISHED + ")";

	private static AudioDao instance;
	private DatabaseHelper helper;

	private AudioDao() {
		helper = new DatabaseHelper();
	}

	public static synchronized AudioDao getInstance() {
		if (instance == null) {
			instance = new AudioDao();
		}
		return instance;
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private static String[] args(Object... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}

	private int queryInt(String sql, String[] selectionArgs) {
		Cursor c = db().rawQuery(sql, selectionArgs);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	// ------------------ audio_operation ------------------

	public boolean hasAudioWithOperation(int audioId, String operationType) {
		return queryInt("select count(*) from " + TABLE_AUDIO + " where " + WHERE_AUDIO,
				args(audioId, operationType)) > 0;
	}

	/**
	 * Stores the item under its operation type, replacing the row it already has there.
	 */
	public void insertAudio(AudioItem item) {
		ContentValues values = toValues(item);
		values.put("operationtype", item.getOperationType());
		SQLiteDatabase db = db();
		if (db.update(TABLE_AUDIO, values, WHERE_AUDIO, args(item.getAudioId(), item.getOperationType())) == 0) {
			db.insert(TABLE_AUDIO, null, values);
		}
	}

	public void addAll(List items) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object item : items) {
				insertAudio((AudioItem) item);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateAudio(AudioItem item, String operationType) {
		db().update(TABLE_AUDIO, toValues(item), WHERE_AUDIO, args(item.getAudioId(), operationType));
	}

	/**
	 * Each item is updated under its own operation type.
	 */
	public void updateAll(List items) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object o : items) {
				AudioItem item = (AudioItem) o;
				updateAudio(item, item.getOperationType());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public AudioItem findAudioByOperation(int audioId, String operationType) {
		List list = queryAudios(WHERE_AUDIO, args(audioId, operationType), null);
		return list.size() > 0 ? (AudioItem) list.get(0) : null;
	}

	/**
	 * The downloaded row of the audio when its download status is the given one, else null.
	 */
	public AudioItem findAudioByDownloadState(int audioId, String downloadStatus) {
		List list = queryAudios(WHERE_AUDIO + " and downloadstatus = ?", args(audioId, DOWNLOADED, downloadStatus), null);
		return list.size() > 0 ? (AudioItem) list.get(0) : null;
	}

	/**
	 * Deletes the row only; the caller deletes a downloaded file.
	 */
	public void deleteAudio(int audioId, String operationType) {
		db().delete(TABLE_AUDIO, WHERE_AUDIO, args(audioId, operationType));
	}

	/**
	 * Deletes the rows, and for "downloaded" the downloaded files as well.
	 */
	public void removeItems(List items, String operationType) {
		for (Object o : items) {
			AudioItem item = (AudioItem) o;
			deleteAudio(item.getAudioId(), operationType);
			if (DOWNLOADED.equals(operationType)) {
				deleteFile(item.getAudioFileName());
			}
		}
	}

	private static void deleteFile(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		String path = StoragePaths.findFile(fileName);
		if (!TextUtils.isEmpty(path)) {
			new File(path).delete();
		}
	}

	// ------------------ 下载 ------------------

	/**
	 * The downloads not finished yet in table, narrowed by selection when it is given.
	 */
	public List queryList(String table, String[] columns, String selection, String orderBy) {
		String where = WHERE_UNFINISHED + (TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
		Cursor c = db().query(table, columns, where, null, null, null, orderBy);
		return readAudios(c);
	}

	public int getDownloadingCount() {
		return queryInt("select count(*) from " + TABLE_AUDIO + " where " + WHERE_UNFINISHED, null);
	}

	/**
	 * All finished downloads, the latest first.
	 */
	public List getDownloadedAudioItems() {
		return queryAudios(WHERE_FINISHED, null, "_id desc");
	}

	/**
	 * The finished downloads of one program in the order set by setDownloadOrder. cnrVoice comes
	 * from the caller's extras; the rows are the same either way.
	 */
	public List getDownloadedAudios(boolean cnrVoice, int programId) {
		String order = getDownloadOrder(programId) == 1 ? "asc" : "desc";
		return queryAudios(WHERE_FINISHED + " and programmeId = ?", args(programId),
				"audioupdatetime " + order + ", _id " + order);
	}

	/**
	 * One Program per program with finished downloads (id, name, logo, number of audios, their
	 * size), the one downloaded last first.
	 */
	public ArrayList<Program> getDownloadedPrograms() {
		ArrayList<Program> programs = new ArrayList<Program>();
		Cursor c = db().rawQuery("select programmeId, max(programname), max(programlogo), count(*), sum(totalfilesize) from "
				+ TABLE_AUDIO + " where " + WHERE_FINISHED + " group by programmeId order by max(_id) desc", null);
		try {
			while (c.moveToNext()) {
				Program program = new Program();
				program.setProgramId(c.getInt(0));
				program.setProgramName(c.getString(1));
				program.setLogo(c.getString(2));
				program.setAudionum(c.getInt(3));
				program.setDownloadTotalfilesize(c.getLong(4));
				programs.add(program);
			}
		} finally {
			c.close();
		}
		return programs;
	}

	/**
	 * Bytes of the finished downloads of one program, or of all with programId 0.
	 */
	public long getDownloadedSize(int programId) {
		String sql = "select sum(totalfilesize) from " + TABLE_AUDIO + " where " + WHERE_FINISHED;
		Cursor c = programId == 0 ? db().rawQuery(sql, null)
				: db().rawQuery(sql + " and programmeId = ?", args(programId));
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Deletes the finished downloads of the programs, with their files.
	 */
	public void deletePrograms(boolean cnrVoice, List<Program> programs) {
		for (Program program : programs) {
			removeItems(getDownloadedAudios(cnrVoice, program.getProgramId()), DOWNLOADED);
			db().delete(TABLE_DOWNLOAD_PROGRAM, "programid = ?", args(program.getProgramId()));
		}
	}

	/**
	 * A download of the program finished: the program becomes unread everywhere.
	 */
	public void updateProgram(int programId) {
		ContentValues values = new ContentValues();
		values.put("rtime", System.currentTimeMillis());
		values.put("mainread", 0);
		values.put("personalread", 0);
		values.put("programread", 0);
		SQLiteDatabase db = db();
		if (db.update(TABLE_DOWNLOAD_PROGRAM, values, "programid = ?", args(programId)) == 0) {
			values.put("programid", programId);
			Cursor c = db.rawQuery("select programname from " + TABLE_AUDIO + " where programmeId = ? and programname is not null",
					args(programId));
			try {
				if (c.moveToFirst()) {
					values.put("programname", c.getString(0));
				}
			} finally {
				c.close();
			}
			db.insert(TABLE_DOWNLOAD_PROGRAM, null, values);
		}
	}

	/** The downloads hub was seen. */
	public void markDownloadsRead() {
		ContentValues values = new ContentValues();
		values.put("mainread", 1);
		values.put("personalread", 1);
		db().update(TABLE_DOWNLOAD_PROGRAM, values, null, null);
	}

	/** The personal tab was shown: the main tab's dot for downloads goes. */
	public void clearUploadFlags() {
		ContentValues values = new ContentValues();
		values.put("mainread", 1);
		db().update(TABLE_DOWNLOAD_PROGRAM, values, null, null);
	}

	/** Programs with downloads unread for the main tab. */
	public int getUnreadDownloadCount() {
		return queryInt("select count(*) from " + TABLE_DOWNLOAD_PROGRAM + " where mainread = 0 and " + WHERE_HAS_DOWNLOADS, null);
	}

	/** Programs with downloads unread for the personal page. */
	public int getDownloadCount() {
		return queryInt("select count(*) from " + TABLE_DOWNLOAD_PROGRAM + " where personalread = 0 and " + WHERE_HAS_DOWNLOADS, null);
	}

	public int getUnreadCount(int programId) {
		return queryInt("select count(*) from " + TABLE_DOWNLOAD_PROGRAM + " where programid = ? and programread = 0",
				args(programId));
	}

	/** The program's downloaded list was opened: the program is read. */
	public void setCurrentProgramId(int programId) {
		ContentValues values = new ContentValues();
		values.put("programread", 1);
		db().update(TABLE_DOWNLOAD_PROGRAM, values, "programid = ?", args(programId));
	}

	/**
	 * The sort order of the program's downloaded list: 1, -1, or 0 when never set.
	 */
	public int getDownloadOrder(int programId) {
		return queryInt("select programorder from " + TABLE_DOWNLOAD_PROGRAM + " where programid = ?", args(programId));
	}

	public void setDownloadOrder(int programId, String programName, int order) {
		ContentValues values = new ContentValues();
		values.put("programorder", order);
		SQLiteDatabase db = db();
		if (db.update(TABLE_DOWNLOAD_PROGRAM, values, "programid = ?", args(programId)) == 0) {
			values.put("programid", programId);
			values.put("programname", programName);
			values.put("rtime", System.currentTimeMillis());
			values.put("mainread", 1);
			values.put("personalread", 1);
			values.put("programread", 1);
			db.insert(TABLE_DOWNLOAD_PROGRAM, null, values);
		}
	}

	// ------------------ 收听历史 ------------------

	private static int typeOf(Object item) {
		return item instanceof Music ? 1 : 0;
	}

	/**
	 * Puts the item at the top of the listen history; its "played" row holds the item.
	 */
	public void save(PlayableItem item) {
		putRecord(TABLE_HISTORY, item, true);
	}

	private void putRecord(String table, PlayableItem item, boolean keep) {
		putRecord(table, item, keep, System.currentTimeMillis());
	}

	private void putRecord(String table, PlayableItem item, boolean keep, long rtime) {
		SQLiteDatabase db = db();
		String[] whereArgs = args(typeOf(item), item.getPlayAudioId());
		db.delete(table, "type = ? and audioid = ?", whereArgs);
		if (keep) {
			ContentValues values = new ContentValues();
			values.put("type", typeOf(item));
			values.put("audioid", item.getPlayAudioId());
			values.put("rtime", rtime);
			db.insert(table, null, values);
		}
	}

	/**
	 * Audio and music of table in the order of its records, the latest first, read from their
	 * rows of operationType; audio-only when audioOnly.
	 */
	private List readRecords(String table, String operationType, boolean audioOnly) {
		List items = new ArrayList();
		Cursor c = db().rawQuery("select type, audioid, rtime from " + table
				+ (audioOnly ? " where type = 0" : "") + " order by rtime desc, _id desc", null);
		try {
			while (c.moveToNext()) {
				if (c.getInt(0) == 1) {
					Music music = findMusic(c.getString(1), operationType);
					if (music != null) {
						items.add(music);
					}
				} else {
					AudioItem audio = findAudioByOperation(parseId(c.getString(1)), operationType);
					if (audio != null) {
						audio.setRtime(c.getLong(2));
						items.add(audio);
					}
				}
			}
		} finally {
			c.close();
		}
		return items;
	}

	private static int parseId(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The listen history, audio and music, the latest first. */
	public List getListenHistory() {
		return readRecords(TABLE_HISTORY, PLAYED, false);
	}

	/** The audio in the listen history, the latest first, each with its rtime. */
	public List getHistory() {
		return readRecords(TABLE_HISTORY, PLAYED, true);
	}

	/** Drops the items from the listen history; their "played" rows stay. */
	public void deleteListenHistory(List items) {
		for (Object item : items) {
			putRecord(TABLE_HISTORY, (PlayableItem) item, false);
		}
	}

	/** Stores the server's history items as played, each at its own play time. */
	public void saveHistory(List items) {
		for (Object item : items) {
			AudioItem audio = (AudioItem) item;
			audio.setOperationType(PLAYED);
			insertAudio(audio);
			putRecord(TABLE_HISTORY, audio, true, audio.getRtime());
		}
	}

	// ------------------ 收藏 ------------------

	/**
	 * Brings the item's favourites record in line with its "collected" row: a collected item goes
	 * to the top, another one leaves the list.
	 */
	public void saveItem(Object item) {
		boolean collected = item instanceof Music ? containsMusic(((Music) item).getSongid(), COLLECTED)
				: hasAudioWithOperation(((AudioItem) item).getAudioId(), COLLECTED);
		putRecord(TABLE_FAV, (PlayableItem) item, collected);
	}

	/** Favourite audio and music, the latest first. */
	public List getFavorites() {
		return readRecords(TABLE_FAV, COLLECTED, false);
	}

	/**
	 * Stores the favourites the server returned (its first item ends up first).
	 */
	public void saveFavorites(List items) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Object item = items.get(i);
			if (item instanceof AudioItem) {
				((AudioItem) item).setOperationType(COLLECTED);
				insertAudio((AudioItem) item);
			} else if (item instanceof Music) {
				((Music) item).setOperationType(COLLECTED);
				insertMusic((Music) item);
			} else {
				continue;
			}
			saveItem(item);
		}
	}

	// ------------------ 音乐 ------------------

	public boolean containsMusic(String songId, String operationType) {
		return queryInt("select count(*) from " + TABLE_SONG + " where " + WHERE_SONG, args(songId, operationType)) > 0;
	}

	/**
	 * Stores the song under its operation type, replacing the row it already has there.
	 */
	public void insertMusic(Music music) {
		ContentValues values = new ContentValues();
		values.put("songid", music.getSongid());
		values.put("songname", music.getSongname());
		values.put("albumname", music.getAlbumname());
		values.put("streamurl", music.getStreamurl());
		values.put("singername", music.getSingername());
		values.put("liststatus", music.getListstatus());
		values.put("operationType", music.getOperationType());
		values.put("lastPlayPosition", music.getLastPlayPosition());
		values.put("albumimg", music.getAlbumimg());
		SQLiteDatabase db = db();
		if (db.update(TABLE_SONG, values, WHERE_SONG, args(music.getSongid(), music.getOperationType())) == 0) {
			db.insert(TABLE_SONG, null, values);
		}
	}

	/** The song stops being of that operation type: its row goes. */
	public void updateMusicOperationType(String songId, String operationType) {
		db().delete(TABLE_SONG, WHERE_SONG, args(songId, operationType));
	}

	private Music findMusic(String songId, String operationType) {
		Cursor c = db().query(TABLE_SONG, null, WHERE_SONG, args(songId, operationType), null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Music music = new Music();
			music.setId(c.getInt(c.getColumnIndex("_id")));
			music.setSongid(c.getString(c.getColumnIndex("songid")));
			music.setSongname(c.getString(c.getColumnIndex("songname")));
			music.setAlbumname(c.getString(c.getColumnIndex("albumname")));
			music.setStreamurl(c.getString(c.getColumnIndex("streamurl")));
			music.setSingername(c.getString(c.getColumnIndex("singername")));
			music.setListstatus(c.getString(c.getColumnIndex("liststatus")));
			music.setOperationType(c.getString(c.getColumnIndex("operationType")));
			music.setLastPlayPosition(c.getInt(c.getColumnIndex("lastPlayPosition")));
			music.setAlbumimg(c.getString(c.getColumnIndex("albumimg")));
			return music;
		} finally {
			c.close();
		}
	}

	public void insertMusicCollect(MusicCollect collect) {
		ContentValues values = new ContentValues();
		values.put("songid", collect.getSongid());
		values.put("albumid", collect.getAlbumid());
		values.put("userid", collect.getUserid());
		values.put("createTime", collect.getCreateTime());
		values.put("type", collect.getType());
		db().insert("tab_music_collect", null, values);
	}

	// ------------------ 订阅节目 ------------------

	public List getPrograms() {
		List programs = new ArrayList();
		Cursor c = db().query(TABLE_PROGRAM, null, null, null, null, null, "programorder desc");
		try {
			while (c.moveToNext()) {
				Program program = new Program();
				program.setProgramId(c.getInt(c.getColumnIndex("programid")));
				program.setChannelId(c.getInt(c.getColumnIndex("channelid")));
				program.setCategoryid(c.getInt(c.getColumnIndex("categoryid")));
				program.setProgramName(c.getString(c.getColumnIndex("programname")));
				program.setChannelName(c.getString(c.getColumnIndex("channelname")));
				program.setThumbimg(c.getString(c.getColumnIndex("thumbimg")));
				program.setCompere(c.getString(c.getColumnIndex("compere")));
				program.setFavNum(c.getInt(c.getColumnIndex("favnum")));
				program.setReadNum(c.getInt(c.getColumnIndex("readnum")));
				program.setTotalNum(c.getInt(c.getColumnIndex("totalnum")));
				program.setNewestTitle(c.getString(c.getColumnIndex("newesttitle")));
				program.setNewestTime(c.getLong(c.getColumnIndex("newesttime")));
				program.setOrder(c.getInt(c.getColumnIndex("programorder")));
				programs.add(program);
			}
		} finally {
			c.close();
		}
		return programs;
	}

	public int getMaxOrder() {
		return queryInt("select max(programorder) from " + TABLE_PROGRAM, null);
	}

	/** Returns the number of rows changed. */
	public int updateOrder(int programId, int order) {
		ContentValues values = new ContentValues();
		values.put("programorder", order);
		return db().update(TABLE_PROGRAM, values, "programid = ?", args(programId));
	}

	/** Returns the number of rows changed. */
	public int updateReadNum(int programId, int readNum) {
		ContentValues values = new ContentValues();
		values.put("readnum", readNum);
		return db().update(TABLE_PROGRAM, values, "programid = ?", args(programId));
	}

	/**
	 * Stores the latest subscriptions and drops the removed ones. A new program starts with the
	 * updates counted as read on every level, as its readNum says.
	 */
	public void syncPrograms(List latest, List toRemove) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object o : toRemove) {
				deleteProgram(((Program) o).getProgramId());
			}
			for (Object o : latest) {
				Program program = (Program) o;
				ContentValues values = new ContentValues();
				values.put("channelid", program.getChannelId());
				values.put("categoryid", program.getCategoryid());
				values.put("programname", program.getProgramName());
				values.put("channelname", program.getChannelName());
				values.put("thumbimg", program.getThumbimg());
				values.put("compere", program.getCompere());
				values.put("favnum", program.getFavNum());
				values.put("readnum", program.getReadNum());
				values.put("totalnum", program.getTotalNum());
				values.put("newesttitle", program.getNewestTitle());
				values.put("newesttime", program.getNewestTime());
				values.put("programorder", program.getOrder());
				values.put("rtime", System.currentTimeMillis());
				if (db.update(TABLE_PROGRAM, values, "programid = ?", args(program.getProgramId())) == 0) {
					values.put("programid", program.getProgramId());
					values.put("readnum2", program.getReadNum());
					values.put("readnum3", program.getReadNum());
					db.insert(TABLE_PROGRAM, null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteProgram(int programId) {
		db().delete(TABLE_PROGRAM, "programid = ?", args(programId));
	}

	/** Subscriptions with updates unread for the main tab. */
	public int getUnreadSubscribeCount() {
		return queryInt("select count(*) from " + TABLE_PROGRAM + " where totalnum > readnum3", null);
	}

	/** Subscriptions with updates unread for the personal page. */
	public int getFavoriteCount() {
		return queryInt("select count(*) from " + TABLE_PROGRAM + " where totalnum > readnum2", null);
	}

	/** The personal tab was shown: the main tab's dot for subscriptions goes. */
	public void clearFavoriteFlags() {
		db().execSQL("update " + TABLE_PROGRAM + " set readnum3 = totalnum");
	}

	/** The subscription updates were seen. */
	public void markSubscribeUpdatesRead() {
		db().execSQL("update " + TABLE_PROGRAM + " set readnum2 = totalnum, readnum3 = totalnum");
	}

	// ------------------ 统计 ------------------

	public boolean containsUrl(String url) {
		return queryInt("select count(*) from " + TABLE_STAT + " where fullurl = ?", args(url)) > 0;
	}

	public void insertUrl(String url) {
		ContentValues values = new ContentValues();
		values.put("fullurl", url);
		db().insert(TABLE_STAT, null, values);
	}

	public void deleteUrl(String url) {
		db().delete(TABLE_STAT, "fullurl = ?", args(url));
	}

	/** The statistics URLs not sent yet, the oldest first. */
	public ArrayList<String> getPendingSessions() {
		ArrayList<String> urls = new ArrayList<String>();
		Cursor c = db().rawQuery("select fullurl from " + TABLE_STAT + " order by _id", null);
		try {
			while (c.moveToNext()) {
				urls.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return urls;
	}

	// ------------------ AudioItem <-> audio_operation ------------------

	private List queryAudios(String selection, String[] selectionArgs, String orderBy) {
		return readAudios(db().query(TABLE_AUDIO, null, selection, selectionArgs, null, null, orderBy));
	}

	private static ContentValues toValues(AudioItem item) {
		ContentValues values = new ContentValues();
		values.put("audioid", item.getAudioId());
		values.put("tvid", item.getTvId());
		values.put("audioname", item.getAudioName());
		values.put("audioduration", item.getAudioDuration());
		values.put("audiofilename", item.getAudioFileName());
		values.put("audioupdatetime", item.getAudioUpdateTime());
		values.put("programname", item.getProgramName());
		values.put("downloadstatus", item.getDownLoadStatus());
		values.put("lastdownloadfilesize", item.getLastDownloadFileSize());
		values.put("playstatus", item.getPlayStatus());
		values.put("totalfilesize", item.getTotalFileSize());
		values.put("audioplayurl", item.getAudioPlayUrl());
		values.put("audiodownloadurl", item.getAudioDownloadUrl());
		values.put("audiopostimgurl", item.getbigimgpath());
		values.put("audiologoimgurl", item.getAudioLogoUrl());
		values.put("audioinfo", item.getAudioInfo());
		values.put("broadcastday", item.getBroadcastDay());
		values.put("lastplayposition", item.getLastPlayPosition());
		values.put("audioimage", item.getAudioImage());
		values.put("programmeId", item.getProgramid());
		values.put("listenNum", item.getListenNum());
		values.put("commentNum", item.getCommentNum());
		values.put("main_channelId", item.getMain_channelId());
		values.put("itemid", item.getItemid());
		values.put("isvideo", item.isIsvideo() ? 1 : 0);
		values.put("source", item.getSource());
		values.put("videoPlayUrl", item.getVideoPlayUrl());
		values.put("programlogo", item.getProgramlogo());
		values.put("compere", item.getCompere());
		values.put("categoryid", item.getCategoryid());
		values.put("duration", item.getDuration());
		values.put("collectnum", item.getCollectnum());
		values.put("commentUrl", item.getCommentUrl());
		values.put("audioorder", item.getAudioOrder());
		values.put("channelId", item.getChannelId());
		return values;
	}

	private static List readAudios(Cursor c) {
		List items = new ArrayList();
		try {
			while (c.moveToNext()) {
				AudioItem item = new AudioItem();
				item.setId(getInt(c, "_id"));
				item.setAudioId(getInt(c, "audioid"));
				item.setTvId(getInt(c, "tvid"));
				item.setOperationType(getString(c, "operationtype"));
				item.setAudioName(getString(c, "audioname"));
				item.setAudioDuration(getString(c, "audioduration"));
				item.setAudioFileName(getString(c, "audiofilename"));
				item.setAudioUpdateTime(getLong(c, "audioupdatetime"));
				item.setProgramName(getString(c, "programname"));
				item.setDownLoadStatus(getString(c, "downloadstatus"));
				item.setLastDownloadFileSize(getInt(c, "lastdownloadfilesize"));
				item.setPlayStatus(getString(c, "playstatus"));
				item.setTotalFileSize(getInt(c, "totalfilesize"));
				item.setAudioPlayUrl(getString(c, "audioplayurl"));
				item.setAudioDownloadUrl(getString(c, "audiodownloadurl"));
				item.setbigimgpath(getString(c, "audiopostimgurl"));
				item.setAudioLogoUrl(getString(c, "audiologoimgurl"));
				item.setAudioInfo(getString(c, "audioinfo"));
				item.setBroadcastDay(getString(c, "broadcastday"));
				item.setLastPlayPosition(getInt(c, "lastplayposition"));
				int image = c.getColumnIndex("audioimage");
				if (image >= 0) {
					item.setAudioImage(c.getBlob(image));
				}
				item.setProgramid(getInt(c, "programmeId"));
				item.setListenNum(getInt(c, "listenNum"));
				item.setCommentNum(getInt(c, "commentNum"));
				item.setMain_channelId(getInt(c, "main_channelId"));
				item.setItemid(getInt(c, "itemid"));
				item.setIsvideo(getInt(c, "isvideo") == 1);
				item.setSource(getString(c, "source"));
				item.setVideoPlayUrl(getString(c, "videoPlayUrl"));
				item.setProgramlogo(getString(c, "programlogo"));
				item.setCompere(getString(c, "compere"));
				item.setCategoryid(getInt(c, "categoryid"));
				item.setDuration(getInt(c, "duration"));
				item.setCollectnum(getInt(c, "collectnum"));
				item.setCommentUrl(getString(c, "commentUrl"));
				item.setAudioOrder(getInt(c, "audioorder"));
				item.setChannelId(getInt(c, "channelId"));
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	// A column left out of the query's columns reads as empty.
	private static int getInt(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getInt(i);
	}

	private static long getLong(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getLong(i);
	}

	private static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? null : c.getString(i);
	}
}
