// Stand-in for the mobile-ffmpeg FFmpegExecuteCallback interface (not served by any registry),
// with the callbacks the app's FFmpegAsync tasks report to.
package com.mobile.ffmpeg.util;

public interface FFmpegExecuteCallback {
    void onFFmpegStart();

    void onFFmpegSucceed(String output);

    void onFFmpegFailed(String output);

    void onFFmpegProgress(Integer progress);

    void onFFmpegCancel();
}
