package com.seldano.audioedit.util;

/**
 * Argument arrays for FFmpeg.execute (without the leading "ffmpeg"). Each one overwrites its output.
 */
public class FFmpegUtil {

    /**
     * Cuts duration from start (both "hh:mm:ss" or "mm:ss") out of the input into an .mp3.
     */
    public static String[] cutAudio(String inputPath, String start, String duration, String outPath) {
        // -ss before -i seeks in the input, and -t counts from that start.
        return new String[]{"-y", "-ss", start, "-t", duration, "-i", inputPath, "-vn", "-acodec", "libmp3lame", outPath};
    }

    /**
     * The video stream copied as it is, without the audio.
     */
    public static String[] extractVideo(String inputPath, String outPath) {
        // With no re-encode, the output container must accept the input's video codec.
        return new String[]{"-y", "-i", inputPath, "-an", "-vcodec", "copy", outPath};
    }

    /**
     * The audio alone, encoded as mp3.
     */
    public static String[] extractAudio(String inputPath, String outPath) {
        return new String[]{"-y", "-i", inputPath, "-vn", "-acodec", "libmp3lame", outPath};
    }

    /**
     * Re-encodes the video at half the input's bit rate.
     */
    public static String[] compressionVideo(String inputPath, String outPath) {
        // Bits per second. Example: an input of 2000000 gives 1000000.
        int bitRate = Utils.getVideoBitRate(inputPath) / 2;
        return new String[]{"-y", "-i", inputPath, "-b:v", String.valueOf(bitRate), outPath};
    }
}
