/*
 * Exercises AudioDao against a Robolectric-backed database, checking through the DAO's own queries
 * what each insert, update and delete leaves behind. Rows are addressed by audio id together with
 * an operation type ("downloaded", "played" or "collected"), so one audio can hold one row per
 * operation. The helpers build minimal AudioItem and Music values. ids() flattens the mixed lists
 * the DAO returns into integers, so a whole result and its order can be checked in one assertion.
 */
package com.tortemex.fhdt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.download.DownloadConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioDaoTest {

	/**
	 * Rebuilt in setUp for every test, so no test sees rows written by another.
	 */
	private AudioDao dao;

	@Before
	public void setUp() throws Exception {
		// The singleton would keep the database of the previous test's application.
		Field f = AudioDao.class.getDeclaredField("instance");
		// The singleton field is private, so it has to be opened before it can be written.
		f.setAccessible(true);
		// The target is null because the field is static; with it cleared, getInstance builds a
		// new DAO on this test's application.
		f.set(null, null);
		dao = AudioDao.getInstance();
	}

	/**
	 * The name "a" + id and the program name "p" + programId keep rows distinguishable, and size
	 * feeds the downloaded-size sums.
	 */
	private static AudioItem audio(int id, String op, String status, int programId, int size) {
		AudioItem item = new AudioItem();
		item.setAudioId(id);
		item.setAudioName("a" + id);
		item.setOperationType(op);
		item.setDownLoadStatus(status);
		item.setProgramid(programId);
		item.setProgramName("p" + programId);
		item.setTotalFileSize(size);
		return item;
	}

	/**
	 * Takes a raw List because history and favourite queries mix AudioItem and Music; anything
	 * that is not an AudioItem is cast to Music.
	 */
	private static List<Integer> ids(List items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : items) {
			// Song ids are parsed and negated, so song "9" becomes -9 and cannot be mistaken for
			// audio 9; a non-numeric song id would throw NumberFormatException.
			ids.add(o instanceof AudioItem ? ((AudioItem) o).getAudioId() : -Integer.parseInt(((Music) o).getSongid()));
		}
		return ids;
	}

	private static Music music(String songId, String op) {
		Music m = new Music();
		m.setSongid(songId);
		m.setSongname("s" + songId);
		m.setOperationType(op);
		return m;
	}

	@Test
	public void insertExistsUpdateDeleteKeepOneRowPerOperation() {
		dao.insertAudio(audio(1, "downloaded", DownloadConstants.STATUS_WAITING, 7, 100));
		// Same audio id as the line above but a different operation, so this adds a second row
		// instead of replacing the first.
		dao.insertAudio(audio(1, "played", null, 7, 0));
		assertTrue(dao.hasAudioWithOperation(1, "downloaded"));
		assertTrue(dao.hasAudioWithOperation(1, "played"));
		assertFalse(dao.hasAudioWithOperation(1, "collected"));

		// inserting again replaces the row of that operation
		dao.insertAudio(audio(1, "downloaded", DownloadConstants.STATUS_PAUSED, 7, 100));
		// The download table still holds one row, so the repeated insert replaced the "downloaded"
		// row; the "played" row is not counted in it.
		assertEquals(1, dao.queryList(DownloadConstants.TABLE_NAME, null, null, null).size());
		assertEquals(DownloadConstants.STATUS_PAUSED, dao.findAudioByOperation(1, "downloaded").getDownLoadStatus());

		AudioItem played = dao.findAudioByOperation(1, "played");
		played.setLastPlayPosition(5000);
		// Only the row of the named operation changes, which is why the "downloaded" row keeps a
		// position of 0.
		dao.updateAudio(played, "played");
		assertEquals(5000, dao.findAudioByOperation(1, "played").getLastPlayPosition());
		assertEquals(0, dao.findAudioByOperation(1, "downloaded").getLastPlayPosition());

		dao.deleteAudio(1, "downloaded");
		assertNull(dao.findAudioByOperation(1, "downloaded"));
		assertTrue(dao.hasAudioWithOperation(1, "played"));
	}

	@Test
	public void downloadListsCountsAndSizesSplitFinishedFromUnfinished() {
		dao.addAll(Arrays.asList(audio(1, "downloaded", DownloadConstants.STATUS_COMPLETED, 7, 100),
				audio(2, "downloaded", DownloadConstants.STATUS_COMPLETED, 7, 50),
				audio(3, "downloaded", DownloadConstants.STATUS_COMPLETED, 8, 30),
				audio(4, "downloaded", DownloadConstants.STATUS_PAUSED, 7, 999),
				audio(5, "downloaded", DownloadConstants.STATUS_DOWNLOADING, 7, 999),
				audio(6, "played", DownloadConstants.STATUS_COMPLETED, 7, 999)));

		// With no selection, only the two unfinished downloads come back; downloading id 5 sorts
		// ahead of paused id 4 under this order.
		assertEquals(Arrays.asList(5, 4), ids(dao.queryList(DownloadConstants.TABLE_NAME, null, null,
				"downloadstatus " + AudioDao.sortOrder)));
		// Counts the paused and the downloading row: 2.
		assertEquals(2, dao.getDownloadingCount());
		// 0 selects every program: 100 + 50 + 30 = 180; the 999-sized rows are unfinished or
		// "played", so they are left out.
		assertEquals(180, dao.getDownloadedSize(0));
		// Program 7 alone: 100 + 50 = 150.
		assertEquals(150, dao.getDownloadedSize(7));
		assertEquals(Arrays.asList(3, 2, 1), ids(dao.getDownloadedAudioItems()));
		assertNull(dao.findAudioByDownloadState(4, DownloadConstants.DOWNLOAD_FINISHED));
		assertEquals(1, dao.findAudioByDownloadState(1, DownloadConstants.DOWNLOAD_FINISHED).getAudioId());

		// Program 8 comes first; program 7 holds two finished audios totalling 150.
		ArrayList<Program> programs = dao.getDownloadedPrograms();
		assertEquals(2, programs.size());
		assertEquals(8, programs.get(0).getProgramId());
		assertEquals(2, programs.get(1).getAudionum());
		assertEquals(150, programs.get(1).getDownloadTotalfilesize());

		// sort order of a program's list: descending until set to 1
		assertEquals(0, dao.getDownloadOrder(7));
		// Default order 0 gives descending ids; after order 1 the same list is ascending.
		assertEquals(Arrays.asList(2, 1), ids(dao.getDownloadedAudios(false, 7)));
		dao.setDownloadOrder(7, "p7", 1);
		assertEquals(1, dao.getDownloadOrder(7));
		assertEquals(Arrays.asList(1, 2), ids(dao.getDownloadedAudios(false, 7)));

		// deleting a program drops its finished downloads only
		dao.deletePrograms(false, new ArrayList<Program>(Arrays.asList(programs.get(1))));
		// Program 7's finished ids 1 and 2 go, while its paused and downloading rows still make
		// the count 2.
		assertEquals(Arrays.asList(3), ids(dao.getDownloadedAudioItems()));
		assertEquals(2, dao.getDownloadingCount());
	}

	@Test
	public void finishedDownloadIsUnreadUntilEachPlaceHasSeenIt() {
		dao.insertAudio(audio(1, "downloaded", DownloadConstants.STATUS_COMPLETED, 7, 100));
		// Marks program 7 as having new content; the three counters below are each cleared by a
		// different call.
		dao.updateProgram(7);
		assertEquals(1, dao.getUnreadDownloadCount());
		assertEquals(1, dao.getDownloadCount());
		assertEquals(1, dao.getUnreadCount(7));

		// Clears only the unread-download count; getDownloadCount stays at 1 until
		// markDownloadsRead.
		dao.clearUploadFlags();
		assertEquals(0, dao.getUnreadDownloadCount());
		assertEquals(1, dao.getDownloadCount());
		dao.markDownloadsRead();
		assertEquals(0, dao.getDownloadCount());
		assertEquals(1, dao.getUnreadCount(7));
		// Making 7 the current program is what clears its own unread count.
		dao.setCurrentProgramId(7);
		assertEquals(0, dao.getUnreadCount(7));

		// a program whose downloads are gone no longer counts
		dao.updateProgram(7);
		dao.deleteAudio(1, "downloaded");
		assertEquals(0, dao.getUnreadDownloadCount());
	}

	@Test
	public void historyListsPlayedItemsLatestFirstAndDeletingKeepsPlayedRows() {
		AudioItem a = audio(1, "played", null, 7, 0);
		dao.insertAudio(a);
		Music m = music("9", "played");
		dao.insertMusic(m);
		// Saving history after inserting the rows; the latest save comes first, so song 9 (-9)
		// precedes audio 1.
		dao.save(a);
		dao.save(m);
		assertEquals(Arrays.asList(-9, 1), ids(dao.getListenHistory()));
		// getHistory lists audio only, and each saved entry gets a positive rtime.
		assertEquals(Arrays.asList(1), ids(dao.getHistory()));
		assertTrue(((AudioItem) dao.getHistory().get(0)).getRtime() > 0);

		// Saving audio 1 again moves it ahead of the song.
		dao.save(a);
		assertEquals(Arrays.asList(1, -9), ids(dao.getListenHistory()));

		// Deletes only the history entry; the "played" row stays.
		dao.deleteListenHistory(Arrays.asList(a));
		assertEquals(Arrays.asList(-9), ids(dao.getListenHistory()));
		assertTrue(dao.hasAudioWithOperation(1, "played"));
	}

	@Test
	public void favouritesFollowTheCollectedRows() {
		AudioItem a = audio(1, "collected", null, 7, 0);
		dao.insertAudio(a);
		// The item has a "collected" row at the time of saving, so it joins the favourites.
		dao.saveItem(a);
		Music m = music("9", "collected");
		dao.insertMusic(m);
		dao.saveItem(m);
		assertEquals(Arrays.asList(-9, 1), ids(dao.getFavorites()));

		dao.deleteAudio(1, "collected");
		// Saving again after the collected rows change takes both items out of the favourites,
		// leaving an empty list.
		dao.saveItem(a);
		dao.updateMusicOperationType("9", "collected");
		dao.saveItem(m);
		assertEquals(0, dao.getFavorites().size());

		// the server's list keeps its order
		dao.saveFavorites(Arrays.asList(audio(2, null, null, 7, 0), audio(3, null, null, 7, 0)));
		assertEquals(Arrays.asList(2, 3), ids(dao.getFavorites()));
		assertTrue(dao.hasAudioWithOperation(2, "collected"));
	}
}
