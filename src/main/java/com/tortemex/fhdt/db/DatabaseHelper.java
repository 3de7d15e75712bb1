/*
 * Creates and opens the app's local SQLite database through SQLiteOpenHelper, taking the
 * application instance as context so the helper can be built with no arguments. When the database
 * file is missing, the first open runs onCreate, which issues each CREATE TABLE statement once.
 * The tables hold playback and download records, programs, start-screen ads, songs, collected
 * music, listening history, favourites and a URL log. Every statement uses "if not exists", so
 * running one against a file that already has the table does nothing.
 */
package com.tortemex.fhdt.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortemex.fhdt.util.FMApplication;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, not onCreate, on databases that
	 * already exist. Tables added to onCreate would then reach only fresh installs unless
	 * onUpgrade creates them too.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "phoenixradio.db";

	/**
	 * SQLite gives the declared type "long" NUMERIC affinity and "varchar" TEXT affinity. So rtime
	 * still stores whole numbers as integers, and varchar columns hold text of any length.
	 */
	private static final String createDownloadProgramSql = "create table if not exists "
			+ "table_download_program"
			+ " ("
			+ "_id integer primary key autoincrement, "
			+ "programid integer default 0 , "
			+ "programname varchar , "
			+ "programorder integer default 0 , "
			+ "rtime long, "
			+ "mainread integer default 0, "
			+ "personalread integer default 0, "
			+ "programread integer default 0 " + ")";
	private static final String createProgramSql = "create table if not exists "
			+ "table_program"
			+ " ("
			+ "_id integer primary key autoincrement, "
			+ "programid integer default 0 , "
			+ "channelid integer default 0 , "
			+ "categoryid integer default 0 , " + "programname varchar , "
			+ "channelname varchar , " + "thumbimg varchar , "
			+ "compere varchar , " + "favnum integer default 0 , "
			+ "readnum integer default 0 , "
			+ "totalnum integer default 0 , " + "newesttitle varchar , "
			+ "newesttime long default 0 , "
			+ "programorder integer default 0, " + "rtime long, "
			+ "readnum2 integer default 0, " + "readnum3 integer default 0 "
			+ ")";
	/**
	 * The last column, channelId, has no trailing comma, so a column appended after it needs a
	 * leading comma or the statement fails to parse. SQLite compares column names without regard
	 * to case, so a new name must differ from existing ones such as channelId and main_channelId
	 * by more than case.
	 */
	private static final String createAudioOperationSql = new StringBuffer()
			.append("create table if not exists ").append("audio_operation")
			.append(" (").append("_id integer primary key autoincrement, ")
			.append("audioid integer default 0 , ")
			.append("tvid integer default 0 , ")
			.append("operationtype varchar , ").append("audioname varchar , ")
			.append("audioduration varchar , ")
			.append("audiofilename varchar , ")
			.append("audioupdatetime integer , ")
			.append("programname varchar , ")
			.append("downloadstatus varchar default '1' ,")
			.append("lastdownloadfilesize integer default 0 , ")
			.append("playstatus varchar , ")
			.append("totalfilesize integer default 0 , ")
			.append("audioplayurl varchar , ")
			.append("audiodownloadurl varchar , ")
			.append("audiopostimgurl varchar ,")
			.append("audiologoimgurl varchar , ")
			.append("audioinfo varchar , ").append("broadcastday varchar , ")
			.append("lastplayposition integer default 0 , ")
			.append("audioimage blob , ").append("programmeId integer , ")
			.append("listenNum integer , ").append("commentNum integer , ")
			.append("main_channelId integer , ").append("itemid integer , ")
			.append("isvideo integer , ").append("source varchar , ")
			.append("videoPlayUrl varchar , ")
			.append("programlogo varchar , compere varchar , ")
			.append("categoryid integer , ").append("duration integer , ")
			.append("collectnum integer , ").append("commentUrl varchar , ")
			.append("audioorder integer default 0 , ")
			.append(" channelId integer ").append(")").toString();

	/**
	 * Relies on FMApplication.getInstance() returning a usable context at construction time. The
	 * null cursor factory gives the default cursors.
	 */
	public DatabaseHelper() {
		super(FMApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each _id is an autoincrement integer primary key, the column name Android cursor
		// adapters expect. Autoincrement keeps the ids of deleted rows from being handed out
		// again.
		db.execSQL(createAudioOperationSql);
		db.execSQL("create table if not exists startui_advertisment ( "
				+ "_id integer primary key autoincrement, "
				+ "systemdbadid integer, " + "adsrcurl varchar, "
				+ "adfilename varchar, " + "saveposition varchar, "
				+ "adshowarea varchar, " + "adshowtype integer, "
				+ "overshowdate integer, " + "createdate integer , "
				+ "countAdUrl integer )");
		db.execSQL("create table if not exists tab_song("
				+ "_id integer primary key autoincrement,"
				+ "songid varchar," + "songname varchar,"
				+ "albumname varchar," + "streamurl varchar,"
				+ "singername varchar," + "liststatus varchar,"
				+ "operationType varchar," + "lastPlayPosition integer,"
				+ "albumimg varchar)");

		db.execSQL("create table if not exists tab_music_collect("
				+ "_id integer primary key autoincrement,"
				+ "songid varchar," + "albumid integer," + "userid integer,"
				+ "createTime integer," + "type integer)");

		db.execSQL("create table if not exists listen_history("
				+ "_id integer primary key autoincrement," + "type integer,"
				+ "audioid varchar," + "rtime integer" +")");

		db.execSQL("create table if not exists all_fav("
				+ "_id integer primary key autoincrement," + "type integer,"
				+ "audioid varchar," + "rtime integer" +")");

		
		db.execSQL(createProgramSql);
		db.execSQL(createDownloadProgramSql);

		db.execSQL(" create table if not exists table_ifeng_stat("
				+ "_id integer primary key autoincrement," + "fullurl text" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
