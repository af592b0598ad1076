package com.seldano.audioedit.util;

import java.io.File;

public class FileUtil {

    /**
     * The folder is created if missing.
     */
    public static String getDraftPath() {
        return FileUtils.getStorageDirectory("draft");
    }

    /**
     * The output path for an FFmpeg job: the file name inside the folder.
     */
    public static String getFFmpegPath(String fileName, String folder) {
        // Only the path is built; the folder is not created here.
        return new File(folder, fileName).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return FileUtils.deleteFile(path);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
