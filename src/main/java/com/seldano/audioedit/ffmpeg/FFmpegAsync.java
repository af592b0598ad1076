/*
 * Runs FFmpeg command arrays one after another on a background thread and relays start, progress,
 * result and cancel to an optional FFmpegExecuteCallback. onPreExecute resets statistics and
 * registers this task as the statistics listener, so apply feeds encoding time into the same
 * progress channel as the per-command markers. The first non-zero exit code stops the batch, and
 * the last command output goes to the success or failure callback.
 */
package com.seldano.audioedit.ffmpeg;

import android.os.AsyncTask;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.mobile.ffmpeg.FFmpeg;
import com.mobile.ffmpeg.Statistics;
import com.mobile.ffmpeg.StatisticsCallback;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

public class FFmpegAsync extends AsyncTask<String[], Integer, Integer> implements StatisticsCallback {

    private FFmpegExecuteCallback mCallback;
    private int cmdsCount;

    public int getCmdsCount() {
        return cmdsCount;
    }
    public void setCmdsCount(int cmdsCount) {
        this.cmdsCount = cmdsCount;
    }

    public FFmpegAsync setCallback(FFmpegExecuteCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mCallback != null) {
            mCallback.onFFmpegStart();
        }
        Config.resetStatistics();
        Config.enableStatisticsCallback(this);
    }

    @Override
    protected Integer doInBackground(String[]... cmds) {
        // Cancelled before any command starts, so nothing is executed and 255 is returned.
        if (isCancelled()) return 255;
        // Overwrites any value given through setCmdsCount with the number of arrays passed to
        // execute.
        cmdsCount = cmds.length;
        Log.d("FFmpegAsync", "cmds:" + cmdsCount);
        Integer result = 0;
        // Progress uses the sign: -1, -2, … mark the command about to start, while positive values
        // from apply are statistics times.
        for (int i = 0; i < cmdsCount; i++) { // 依次执行
            // 负值表示当前执行到第几条命令
            publishProgress(-(i + 1));
            result = FFmpeg.execute(cmds[i]);

            // Clears statistics so the next command's times start from zero.
            Config.resetStatistics();
            if (result != 0) { break; } // 失败则停止下面的执行
        }
     // With no commands the loop never runs and 0 is reported as success.
     return result;
    }

    @Override
    public void apply(Statistics statistics) {
        if(statistics != null) {
            // Called from FFmpeg's statistics callback; publishProgress hands the time to
            // onProgressUpdate on the UI thread.
            publishProgress(statistics.getTime());
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
          super.onProgressUpdate(progress);

         // Updates that arrive after cancellation are dropped.
         if (!isCancelled()) {
             if(mCallback != null) {
                mCallback.onFFmpegProgress(progress[0]);
            }
    }
     }

    @Override

    protected void onPostExecute(Integer result) {

        super.onPostExecute(result);
        if (mCallback == null) return;
            if (result == 0) {
                mCallback.onFFmpegSucceed(Config.getLastCommandOutput());
        }else {
                mCallback.onFFmpegFailed(Config.getLastCommandOutput());
            }
     }

    @Override
    public void onCancel(){

        // Marks the task cancelled, stops the running FFmpeg execution, then notifies the callback
        // on the calling thread.
        cancel(true);
        FFmpeg.cancel();
        if(mCallback != null) {
            mCallback.onFFmpegCancel();
         }
    }
}
