/*
 * Finds and tracks the directories where downloaded audio files are kept. findStorageDirs builds
 * the candidate list. On API 19 and above it uses the app's external music directories. Below that
 * it parses the output of the mount command and creates the app folders on each writable volume,
 * with the primary external music directory as a last fallback. refresh, or the lazy checks in
 * findFile and resolvePath, fill storageDirs, and updateCurrentDir keeps the saved directory or
 * falls back to the first candidate, persisting the choice through SettingsPrefs. The other
 * helpers report mount state and free space, create or probe files, and give a cache path.
 */
package com.tortemex.fhdt.util.download;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.SettingsPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class StoragePaths {
    /**
     * These are relative paths appended to a volume root. Each ends with "/", so file names can be
     * appended directly.
     */
    public static String appFilesPath = "/Android/data/com.tortemex.fhdt/files/";
    public static String musicPath = appFilesPath + "Music/";
    public static String picturePath = appFilesPath + "Picture/";

    /**
     * Raw list of directory paths, each ending with "/". It stays null until refresh, findFile or
     * resolvePath fills it.
     */
    public static ArrayList storageDirs;
    /**
     * The chosen download directory, which is also persisted under currentPathKey.
     */
    public static String currentDir;
    public static String currentPathKey = "current_path";

    public static void setProgress(String fileName, int percent) {}

    public static void createFile(String fileName) {
        try {
            File file = new File(fileName);
            // Creates an empty file only if none exists. An IOException, such as one from a
            // missing parent directory, is printed and ignored.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void refresh() {
        if (storageDirs != null) {
            storageDirs.clear();
        }
        storageDirs = findStorageDirs();
        updateCurrentDir();
    }

    public static void updateCurrentDir(){//storageDirs不为空
        currentDir = SettingsPrefs.getInstance().getString(currentPathKey);
        // If the saved path is empty or no longer exists, the first candidate replaces it and is
        // saved. With no candidates, currentDir keeps the saved value, even an empty one.
        if(storageDirs.size()>0){
            if(TextUtils.isEmpty(currentDir) || !exists2(currentDir)){
                  currentDir = (String)storageDirs.get(0);
                  SettingsPrefs.getInstance().putString(currentPathKey, currentDir);
            }
        }
    }
    /**
     * 检查文件是否存在
     */
    public static boolean exists2(String path) {
        File f = new File(path);
        if(f != null && f.exists()){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isCurrentMounted(){
        if(TextUtils.isEmpty(currentDir)){
            return false;
        }else{
            return isMounted(new File(currentDir));
        }
    }

    public static long getCurrentFreeSpace(){
        if(TextUtils.isEmpty(currentDir)){
            return 0;
        }else{
            // Returns 0 when no current directory is set, the same result as a full volume.
            return getAvailableBytes(currentDir);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isMounted(File file) {
        // From API 19 the state of the volume holding the file is checked. Older versions can only
        // check primary external storage, whatever the file is.
        if(Build.VERSION.SDK_INT >= 19){
            return Environment.getStorageState(file).equals(Environment.MEDIA_MOUNTED);
        }else{
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableBytes(String path) {
        long aBytes = 0;
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                StatFs stat = new StatFs(path);
                if (Build.VERSION.SDK_INT >= 18) {
                    // Available blocks times block size, e.g. 1,000 blocks of 4,096 bytes give
                    // 4,096,000 bytes. An empty or missing path returns 0.
                    aBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                } else {
                    // Casting the block size to long before multiplying keeps the product from
                    // overflowing int on large volumes.
                    aBytes = stat.getAvailableBlocks() * (long)stat.getBlockSize();
                }
            }
        }
        return aBytes;
    }

    public static ArrayList findStorageDirs() {
        ArrayList result;
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above, an empty result falls through to the fallback below instead of
            // scanning mounts.
            result = getExternalStorageDirs();
            if(result.size()>0) {
                return result;
            }
        } else {
            // Only the side effect matters here: the call creates the app's external music
            // directory, and with it the files directory, on primary storage.
            FMApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            result = new ArrayList();
            ArrayList arrayList = listMountedVolumes();
            for (int i = 0; i < arrayList.size(); i ++){
                String path = (String) arrayList.get(i);
                if(!new File(path + appFilesPath).exists()){
                    // mkdir creates only the last path component. On a volume without the app's
                    // data folder these directories cannot be made, and the exists check below
                    // leaves that volume out.
                    new File(path + appFilesPath).mkdir();
                }
                if(!new File(path + musicPath).exists()){
                    new File(path + musicPath).mkdir();
                }
                if(new File(path + musicPath).exists()){
                    result.add(path + musicPath);
                }
            }

            if(result.size() > 0){
                return result;
            }
        }

        result = new ArrayList();
        // The fallback gives at most one entry, the primary external music directory. The list is
        // empty when storage is not mounted or the directory is unavailable.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = FMApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (file != null && file.exists()) {
                result.add(file.getAbsolutePath()+"/");
            }
        }
        return result;
    }

    /**
     * VersionCodes>18 使用 getExternalFilesDirs
     */
    @TargetApi ( Build.VERSION_CODES.KITKAT )
    public static ArrayList listMountedVolumes() {
        // The analytics events record the start of the scan, then either success with the number
        // of volumes found or failure.
        AnalyticsEvents.recordStorage(FMApplication.getInstance(), "start");
        ArrayList arrayList = new ArrayList();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The primary storage root is added first, so later mount points on the same storage
            // are treated as duplicates of it.
            arrayList.add(Environment.getExternalStorageDirectory().getPath());
        }
        java.lang.Process localProcess = null;
        BufferedReader localBufferedReader = null;
        try {
            localProcess = new ProcessBuilder().command(
                    new String[]{"mount"}).redirectErrorStream(true).start();
            localProcess.waitFor();
            localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
            String line = "";
            while ((line = localBufferedReader.readLine()) != null) {
                // Lines mentioning asec, obb or secure are skipped in any letter case.
                if (line.toLowerCase(Locale.US).contains("asec")
                        || line.toLowerCase(Locale.US).contains("obb")
                        || line.toLowerCase(Locale.US).contains("secure")) {
                    continue;
                }
                // The mount point is the second space-separated field, e.g. "dev /mnt/ext vfat rw"
                // gives "/mnt/ext".
                String[] parts = line.split(" ");
                if (parts.length > 1) {
                    String path = parts[1];
                    if (path.startsWith("/")) {
                        if (!new File(path).canWrite()) {
                            continue;
                        }
                        if (path.equals("/storage/emulated/legacy")) {
                            continue;
                        }
                        if (path.equals("/mnt/shell/emulated/0")) {
                            continue;
                        }
                        if (path.equals("/mnt/shell/emulated/legacy")) {
                            continue;
                        }
                        // A path is added only if a probe file can actually be created there and
                        // isDistinctVolume returns false for it.
                        if (isWritableDir(path)) {
                            if (!isDistinctVolume(path, arrayList))
                                arrayList.add(path);
                        }
                    }
                }
            }
            AnalyticsEvents.recordStorage(FMApplication.getInstance(), "success");
            AnalyticsEvents.recordStorage(FMApplication.getInstance(), String.valueOf(arrayList.size()));
        } catch (Exception e) {
            AnalyticsEvents.recordStorage(FMApplication.getInstance(), "fail");
            e.printStackTrace();
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localProcess != null) {
                localProcess.destroy();
            }
        }
        return arrayList;
    }

    public static boolean isWritableDir(String path){
        File dir = new File(path);
        if(dir.isDirectory()){
            // The probe file is named by the current time in milliseconds and deleted in every
            // case, so the directory is left as it was.
            File file = new File(path, String.valueOf(System.currentTimeMillis()));
            boolean result = false;
            try {
                file.createNewFile();
                result = file.exists();
            } catch (IOException e1) {
                file.delete();
            } finally {
                file.delete();
            }
            return result;
        }else{
            return false;
        }
    }

    /**
     * Returns true when the path is already listed, or when a probe file created there also
     * appears under a listed directory, meaning both share storage. The caller adds the path only
     * on false. If the probe cannot be created it returns false, so the path is still added.
     */
    public static boolean isDistinctVolume(String path, ArrayList arrayList){
        if(!arrayList.contains(path)){
            // 在该路径下建临时文件，若在已有目录中也能看到则为同一存储
            final String name = "" + System.currentTimeMillis();
            final File file = new File(path, name);
            try {
                file.createNewFile();
            } catch (IOException e1) {
                return false;
            }
            boolean result = false;
            for (String p : (ArrayList<String>) arrayList) {
                if(new File(p, name).exists()){
                    result = true;
                }
            }
            // The probe file is deleted only after every listed directory has been checked.
            file.delete();
            return result;
        }else{
            return true;
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static ArrayList getExternalStorageDirs(){
        ArrayList result = new ArrayList();
        if (Build.VERSION.SDK_INT >= 19) {
            // There is one entry per volume. Entries can be null for unavailable storage and are
            // skipped.
            File[] files = FMApplication.getInstance().getExternalFilesDirs(Environment.DIRECTORY_MUSIC);
            if(files != null){
                for(int i = 0;i < files.length;i ++){
                    if(files[i] != null){
                        result.add(files[i].getAbsolutePath() + "/");
                    }
                }
            }
        }
        return result;
    }




    /**
     * return 如果存在返回，其他情况（包括文件名为空）返回空字符串
     */
    public static String findFile(String fileName) {
        // Searches in storageDirs order and returns the first directory holding the file, joined
        // with the file name.
        if (TextUtils.isEmpty(fileName))
            return "";
        if (storageDirs == null)
            storageDirs = findStorageDirs();
        for (String dir : (ArrayList<String>) storageDirs) {
            if (new File(dir, fileName).exists()) {
                return dir + fileName;
            }
        }
        return "";
    }

    public static String resolvePath(String fileName){
        if(storageDirs == null)
            storageDirs = findStorageDirs();
        // currentDir is re-checked on every call, so a deleted saved directory is replaced by the
        // first candidate before the path is built.
        updateCurrentDir();
        return TextUtils.isEmpty(currentDir) ? "" : currentDir + fileName;
    }


    /**
     * 获得缓存路径
     * @return 如有外置，外置卡路径+图片路径
     */
    public static  String getCachePath(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This path ends with "/", while the internal cache path below does not, so callers
            // cannot assume a trailing separator.
            return Environment.getExternalStorageDirectory() + picturePath;
        } else {
            return FMApplication.getInstance().getCacheDir().getPath();
        }
    }
}
