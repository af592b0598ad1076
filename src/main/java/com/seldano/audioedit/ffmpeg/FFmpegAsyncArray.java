/*
 * Same sequential FFmpeg runner as the String[] variant, but it takes its commands as one
 * ArrayList of argument arrays. Commands run in list order on a background thread; negative
 * progress values mark which command is starting and positive ones carry statistics time.
 * Execution stops at the first non-zero exit code, which, with the last command output, goes to
 * the failure callback.
 */
package com.seldano.audioedit.ffmpeg;

import android.os.AsyncTask;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.mobile.ffmpeg.FFmpeg;
import com.mobile.ffmpeg.Statistics;
import com.mobile.ffmpeg.StatisticsCallback;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

import java.util.ArrayList;

public class FFmpegAsyncArray extends AsyncTask<ArrayList<String[]>, Integer, Integer> implements StatisticsCallback {

    private FFmpegExecuteCallback mCallback;
    private int cmdsCount;

    public int getCmdsCount() {
        return cmdsCount;
    }
    public void setCmdsCount(int cmdsCount) {
        this.cmdsCount = cmdsCount;
    }

    public FFmpegAsyncArray setCallback(FFmpegExecuteCallback callback) {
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
    protected Integer doInBackground(ArrayList<String[]>... cmds) {
        if (isCancelled()) return 255;
        // Only the first list passed to execute is read; any further lists are ignored.
        ArrayList<String[]> arrayList = cmds[0];
        // A null or missing list fails here before any command runs.
        cmdsCount = arrayList.size();
        Log.d("FFmpegAsync", "cmds:" + cmdsCount);
        Integer result = 0;
        // For three commands the markers published are -1, -2 and -3, each before its command
        // starts.
        for (int i = 0; i < cmdsCount; i++) { // 依次执行
            // 负值表示当前执行到第几条命令
            publishProgress(-(i + 1));
            result = FFmpeg.execute(arrayList.get(i));
            // Resets statistics between commands so times do not carry over.
            Config.resetStatistics();
            if (result != 0) { break; } // 失败则停止下面的执行
        }
     // Holds the last exit code: 0 if every command succeeded or the list was empty.
     return result;
    }

    @Override
    public void apply(Statistics statistics) {
        if(statistics != null) {
            publishProgress(statistics.getTime());
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
          super.onProgressUpdate(progress);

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
            // Both outcomes pass the output of the last executed command.
            if (result == 0) {
                mCallback.onFFmpegSucceed(Config.getLastCommandOutput());
        }else {
                mCallback.onFFmpegFailed(Config.getLastCommandOutput());
            }
     }

    @Override
    public void onCancel(){

        // Cancels the task and the running FFmpeg command before calling back.
        cancel(true);
        FFmpeg.cancel();
        if(mCallback != null) {
            mCallback.onFFmpegCancel();
         }
    }
}
