// Stand-in for the mobile-ffmpeg Config class (not served by any registry): holds the statistics
// callback and the output of the last command run by the FFmpeg stand-in.
package com.arthenica.mobileffmpeg;

import com.mobile.ffmpeg.StatisticsCallback;

public class Config {
    // Shared with com.mobile.ffmpeg.FFmpeg, which feeds the callback and stores the output.
    public static volatile StatisticsCallback statisticsCallback;
    public static volatile String lastCommandOutput;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    // Statistics are passed on as they are parsed, none are kept, so there is nothing to clear.
    public static void resetStatistics() {
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }
}
