/*
 * Gives named app folders under the external files folder, making any that are missing, plus
 * path-based helpers that test, size, delete and copy files. Each folder getter goes through
 * getStorageDirectory, which calls confirmFolderExist before returning the absolute path.
 */
package com.seldano.audioedit.util;

import com.seldano.audioedit.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders live under its external files folder and are created when first asked for.
 */
public class FileUtils {

    public static String getCutStorageDirectory() {
        return getStorageDirectory("cut");
    }

    public static String getConvertStorageDirectory() {
        return getStorageDirectory("convert");
    }

    public static String getCompoundStorageDirectory() {
        return getStorageDirectory("compound");
    }

    public static String getRingStorageDirectory() {
        return getStorageDirectory("ring");
    }

    public static String getTempStorageDirectory() {
        return getStorageDirectory("temp");
    }

    public static String getStorageDirectory(String name) {
        File dir = new File(App.getInstance().getExternalFilesDir(null), name);
        confirmFolderExist(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    public static void confirmFolderExist(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean checkFileExist(String path) {
        return new File(path).exists();
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so a 0 here does not show that the file exists.
        return new File(path).length();
    }

    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // False both when the file is absent and when deleting it fails.
        return file.exists() && file.delete();
    }

    public static boolean copyFile(String srcPath, String desPath) {
        // Both streams close when the block ends; desPath is created, or truncated if it exists,
        // before anything is copied.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(desPath)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
