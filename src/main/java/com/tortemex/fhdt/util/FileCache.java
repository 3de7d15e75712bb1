/*
 * Caches files by name in one flat directory and treats a file as valid only while its
 * last-modified time is within a timeout the caller gives. Writers get a new output stream from
 * openOutputStream. Readers get an input stream from openInputStream, or null when the file is
 * absent, stale or cannot be opened. Callers must close whatever stream they receive.
 */
package com.tortemex.fhdt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache {
	private final File _dir;

	private FileCache(File dir) {
		_dir = dir;
	}

	/**
	 * 文件缓存目录 仅支持一层目录
	 * 
	 * @param dir
	 *            文件缓存目录
	 */
	public static FileCache create(File dir) {
		FileCache cache = new FileCache(dir);
		dir.mkdirs();
		return cache;
	}

	/**
	 * 获取文件
	 * 
	 * @param key
	 *            文件文件名
	 * @param timeout
	 *            过期时间
	 * @return 找不到返回null
	 */
	private File getValidFile(String key, long timeout) {
		File file = new File(_dir, key);
		return (file.exists() && isFresh(file, timeout)) ? file : null;
	}

	/**
	 * 是否还在有效期
	 */
	private static boolean isFresh(File file, long timeout) {
		// A timeout of 0 or less is never fresh. With 60000 ms, a file written 30 s ago passes and
		// one written 90 s ago does not.
		return timeout > 0 && System.currentTimeMillis() - file.lastModified() <= timeout;
	}

	/**
	 * 打开文件，返回文件输入流
	 * 
	 * @param key
	 *            文件名
	 * @param timeout
	 *            过期时间
	 */
	public InputStream openInputStream(String key, long timeout) {
		File file = getValidFile(key, timeout);
		FileInputStream stream = null;
		if (file != null)
			try {
				stream = new FileInputStream(file);
			} catch (FileNotFoundException ignored) {
			}
		return stream;
	}

	/**
	 * 打开文件，返回文件输出流
	 * 
	 * @param key
	 *            文件名
	 */
	public OutputStream openOutputStream(String key) {
		File file = new File(_dir, key);
		// The old file is deleted first, so a failed open leaves no stale entry behind.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
		} catch (FileNotFoundException ignored) {
		}
		return stream;
	}
}
