package com.tortemex.fhdt.util;

import com.tortemex.fhdt.entity.PlayList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存播放列表
 * 
 * PlayerService saves the play list when it stops, and PlayerBaseActivity restores it; the list
 * is serialized into a file under the app's files directory.
 */
public class PlaylistStore {

	private static final String FILE_NAME = "playlist.dat";

	private static File getFile() {
		return new File(FMApplication.getInstance().getFilesDir(), FILE_NAME);
	}

	public static synchronized void save(PlayList playList) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(getFile()));
			out.writeObject(playList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when nothing was saved or the file can't be read.
	 */
	public static synchronized PlayList getSavedPlayList() {
		File file = getFile();
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			in = new ObjectInputStream(fis);
			return (PlayList) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				} else if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
