// Stand-in for the mobile-ffmpeg StatisticsCallback interface (not served by any registry).
package com.mobile.ffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);

    void onCancel();
}
