package com.seldano.audioedit.util;

import android.os.Handler;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.mobile.ffmpeg.FFmpeg;
import com.mobile.ffmpeg.Statistics;
import com.mobile.ffmpeg.StatisticsCallback;

/**
 * Decodes an audio file of any format to a 16-bit PCM WAV at one fixed rate and channel count, so
 * decoded files can be joined sample by sample.
 */
public class DecodeEngine {
    /**
     * Every decoded file has these values, so two outputs can be joined without conversion.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;

    private static final DecodeEngine instance = new DecodeEngine();

    public static DecodeEngine getInstance() {
        return instance;
    }

    /**
     * Runs on the caller's thread and returns when the file is written (or the decode failed).
     */
    public void convertMusicFileToWaveFile(Handler handler, String srcPath, String desPath,
                                                        final DecodeOperateInterface callback) {
        final long duration = Utils.getDurOrZero(srcPath);
        // The statistics callback is global to FFmpeg and cleared after the run, so it serves one
        // conversion at a time.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                // With a duration of 0 no progress is reported until the final 100.
                if (duration > 0) {
                    // Clamped to 100. Example: time 30000 with duration 120000 gives 25.
                    callback.updateDecodeProgress((int) Math.min(100, statistics.getTime() * 100L / duration));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // -y overwrites desPath, and -vn drops video, so video files decode to their audio.
        int result = FFmpeg.execute(new String[]{"-y", "-i", srcPath, "-vn", "-acodec", "pcm_s16le",
                "-ar", String.valueOf(SAMPLE_RATE), "-ac", String.valueOf(CHANNELS), "-f", "wav", desPath});
        Config.enableStatisticsCallback(null);
        if (result == 0) {
            callback.updateDecodeProgress(100);
            callback.decodeSuccess();
        } else {
            Log.e("DecodeEngine", Config.getLastCommandOutput());
            callback.decodeFail();
        }
    }
}
