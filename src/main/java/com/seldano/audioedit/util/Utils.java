/*
 * Static helpers for media files and the screen. They read duration, frame size and bit rate
 * through MediaMetadataRetriever, format millisecond durations as clock text, and register a file
 * in the media store as the default ringtone. Each metadata reader opens a retriever, extracts one
 * or two keys and releases it before parsing the text, so a missing key surfaces as a runtime
 * exception after the release.
 */
package com.seldano.audioedit.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class Utils {
    public static final int SUB = 5;
    /**
     * Returns a random UUID in its 36-character hyphenated text form.
     */
    public static String getuuId(){
        return UUID.randomUUID().toString();
    }

    /**
     * Registers the file in the media store as a ringtone, recording its MIME type as audio/aac,
     * and then makes it the system default ringtone.
     */
    public static void setRing(Context context, String filePath, String title){
        File sdfile = new File(filePath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
        values.put(MediaStore.MediaColumns.SIZE, sdfile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/aac");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // 向媒体库插入一条记录
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());

        // Removes any row already pointing at this absolute path, so the insert below leaves a
        // single entry for the file.
        context.getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()});
        // If insert yields null, newUri.toString throws inside the try below, and the failure is
        // only printed.
        Uri newUri = context.getContentResolver().insert(contentUri, values);
        try {
            // Sets the default ringtone and also writes the same URI string to
            // Settings.System.RINGTONE; any exception from either call is printed and swallowed,
            // so callers get no failure signal.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);

            Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, newUri.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ////设置失败
        }
    }



    /**
     * Returns 0 for a null context instead of failing; otherwise returns the default display width
     * in pixels.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }


    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }


    /**
     * Returns the duration in milliseconds; a bad path makes setDataSource throw
     * IllegalArgumentException, and a missing duration makes parseInt(null) throw
     * NumberFormatException.
     */
    public static int getDur(String audioPath){

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(audioPath);
        //时长(毫秒)
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Releasing before parsing means a parse failure does not skip the release.
        release(mmr);

        return Integer.parseInt(duration);

    }

    /**
     * getDur, or 0 for a file with no readable duration.
     */
    public static int getDurOrZero(String audioPath) {
        // RuntimeException covers both the setDataSource and the parseInt failures of getDur.
        try {
            return getDur(audioPath);
        } catch (RuntimeException e) {
            Log.d("Utils", "no duration for " + audioPath + ": " + e);
            return 0;
        }
    }


    /**
     * Truncates to whole seconds and formats them as HH:MM:SS. For example, 3725000 ms gives 3725
     * s and 62 min, so 1 hour, 2 minutes and 5 seconds, or "01:02:05". Anything under one second,
     * including negative input, gives the shorter "00:00".
     */
    public static String convertMillisecondsToTime(long milliseconds) {
        // 总秒
        long totalSeconds = milliseconds / 1000;

        String hms ="00:00";
        if(totalSeconds <= 0){
            return hms;
        }else {

            int tn=(int)totalSeconds;

            // 秒
            int seconds = tn % 60;
            // 总分
            int totalMinutes = tn / 60;
            // Under an hour the hours field is fixed at "00", e.g. 125 s gives "00:02:05".
            if (totalMinutes < 60) {
                hms = "00:" + unitFormat(totalMinutes) + ":"
                        + unitFormat(seconds);
            }
            else {
                // 分
                int minutes = totalMinutes % 60;
                // 时
                int hours = totalMinutes / 60;
                // Durations of 100 hours or more are clamped to the largest two-digit time.
                if (hours > 99)
                    return "99:59:59";
                // The seconds are recomputed from totalSeconds and match tn % 60, e.g. 3725 - 3600
                // - 120 = 5.
                hms = unitFormat(hours) + ":" + unitFormat(minutes) + ":"
                        + unitFormat((int)(totalSeconds - hours * 3600 - minutes * 60));
            }
        }
        return hms;
    }


    /**
     * Pads 0 through 9 with a leading zero; larger and negative values print unchanged.
     */
    private static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Returns {width, height} in that order, though the metadata is read height first; a missing
     * value makes parseInt throw.
     */
    public static int[] getVedioWH(String filePath){
        MediaMetadataRetriever media = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
        media.setDataSource(filePath);//初始化数据源
        String mVideoH = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//获取视频高
        String mVideoW = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//获取视频宽
        release(media);
        return new int[]{Integer.parseInt(mVideoW),Integer.parseInt(mVideoH)};


    }

    /**
     * METADATA_KEY_BITRATE is in bits per second. A missing value makes parseInt throw.
     */
    public static int getVideoBitRate(String filePath){
        MediaMetadataRetriever media = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
        media.setDataSource(filePath);//初始化数据源
        String bitRate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);//获取码率
        release(media);
        Log.d("Utils","bitRate = "+bitRate);
        return  Integer.parseInt(bitRate);
    }

    /**
     * Any IOException from release is printed rather than passed on, so cleanup never aborts the
     * metadata read that called it.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
