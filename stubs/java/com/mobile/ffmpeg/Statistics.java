// Stand-in for the mobile-ffmpeg Statistics class (not served by any registry): one progress report
// of a running FFmpeg command, the time it has reached in milliseconds.
package com.mobile.ffmpeg;

public class Statistics {
    /**
     * Only the time is kept; the library's report also carries frame, size, bitrate and speed.
     */
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
