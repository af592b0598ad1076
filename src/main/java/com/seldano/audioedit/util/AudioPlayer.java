/*
 * Wraps one Android MediaPlayer so callers can load a URL, play, pause, seek and stop, and can get
 * progress through a Handler. playUrl resets the player and prepares it synchronously, and play
 * then starts it and launches a background thread. That thread posts messages to the handler, and
 * pause and stop end it through the shared keepReporting flag. The player's prepare and completion
 * callbacks set flags that callers can poll, and completion also notifies an optional listener.
 * Call setHandler before play, or play starts no reporting thread.
 */
package com.seldano.audioedit.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

/**
 * The constructor registers this object as its own player's prepared and completion listener, so
 * the two callbacks below drive isPrepared and isCompletion.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer; // 媒体播放器
    private onPlayerCompletionListener completionListener;

    public void setCompletionListener(onPlayerCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public interface onPlayerCompletionListener{
        void onCompletion();
    }

    private Handler handler;
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public Handler getHandler() {
        return handler;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Any exception during setup is only logged, so the object is still built, and mediaPlayer
     * stays null if the constructor call itself threw.
     */
    public AudioPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            // The buffering percentage is only logged and is not passed on to the handler.
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int i) {
                    Log.d("AudioPlayer", "i:" + i);
                }
            });
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }
    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Re-arms the flag that the position-reporting loop checks, since pause and stop clear
            // it, and starts the loop.
            keepReporting = true;
            updateSeekBar();
        }
    }

    private boolean isCompletion = false;
    private boolean isPrepared = false;

    private volatile boolean keepReporting = true;
    // 每秒向 handler 发送时长和当前位置，直到暂停或停止
    private void updateSeekBar() {
        Log.d("AudioPlayer", "updateSeekBar");
        if (handler == null) {
            return;
        }
        // Duration is read once, before the thread starts, so every message from this loop carries
        // the same arg1.
        final int duration = mediaPlayer.getDuration();
        new Thread() {
            @Override
            public void run() {
               // The flag is checked again after each one-second sleep, as stop may have released
               // the player meanwhile.
               while (keepReporting) {
                   try {
                       Thread.sleep(1000);
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }
                   if (!keepReporting) {
                       break;
                   }
                   // Positions are in milliseconds, so about three seconds into playback arg2 is
                   // near 3000 while arg1 stays the full length.
                   int position = mediaPlayer.getCurrentPosition();

                   Message msg = Message.obtain();
                   // msgWhat is read on every pass, so calling setMsgWhat while the loop runs
                   // changes the what of later messages.
                   msg.what = msgWhat;
                   msg.arg1 = duration;
                   msg.arg2 = position;
                   handler.sendMessage(msg);

               }
            }
        }.start();
    }

    /**
     * prepare blocks the calling thread until the source is ready, and it does not start playback,
     * so play must follow. Errors are only printed, and both flags then stay false.
     */
    public void playUrl(String url) {
        try {
            // Both flags are cleared first, so a prior track's completed or prepared state is not
            // reported for the new one.
            isCompletion = false;
            isPrepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException |IllegalStateException |IOException e) {
            e.printStackTrace();
        }
    }
    public void pause() {
        keepReporting = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }


    public void stop() {
        // Cleared before release so the reporting loop stops. After this the player is null, and
        // play, pause, replay and seekTo do nothing.
        keepReporting = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Only seeks to the start; a paused player stays paused.
     */
    public void replay() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // keepReporting is not cleared here, so position messages continue after the end until
        // pause or stop. The flag stays true until the next playUrl.
        isCompletion = true;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    public boolean isPrepared() {
        return isPrepared;
    }
    public boolean isCompletion() {
        return isCompletion;
    }
}
