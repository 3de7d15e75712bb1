package com.tortemex.fhdt.util;

import com.tortemex.fhdt.util.download.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    
    public static final String SEPARATOR = System.getProperty("file.separator");
    public static final String DOWNLOAD_PATH = StoragePaths.getCachePath();
    
    /**
     * Returns the directory size
     * 
     * @param dir the directory
     */
    public static long getDirectorySize(File dir) {
        if (dir == null || !dir.isDirectory())
            return 0;

        long result = 0;
        File[] list = dir.listFiles();
        for (File f : list) {
            if (f.isFile())
                result += f.length();
            else if (f.isDirectory()) {
                result += f.length();
                result += getDirectorySize(f);
            }
        }
        return result;
    }

    /**
     * Formats the number of bytes to a readeable form.
     */
	public static String formatSize(long size) {
        if (size <= 0)
            return "0.00 MB";
        DecimalFormat df = new DecimalFormat("##.##");
        float num = size / 1024f / 1024f;
        return df.format(num) + " MB";
    }

    /**
     * Recursively delete everything in {@code dir}.
     */
    public static void deleteRecursively(File dir) throws IOException {
        deleteContents(dir);
    }

    /**
     * Deletes the contents of {@code dir}. Throws an IOException if any file
     * could not be deleted, or an IllegalArgumentException if {@code dir} is
     * not a readable directory.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalArgumentException("not a directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

}
