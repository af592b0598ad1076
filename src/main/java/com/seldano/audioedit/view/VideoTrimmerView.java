/*
 * Picks a millisecond range over one audio URI with two seek bars. initVideoByURI must run first:
 * it stores the URI, sets both bars' max to the duration, and sets start to 0 and end to the
 * duration. A shared bar listener keeps start at or below end and refreshes the time labels.
 * Preview plays the range through a new MediaPlayer, and a delayed runnable pauses it when the
 * range ends. Confirm pauses playback and reports both positions to the listener. onDestroy
 * releases the player and drops any pending stop.
 */
package com.seldano.audioedit.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldano.audioedit.R;
import com.seldano.audioedit.interfaces.IVideoTrimmerView;
import com.seldano.audioedit.interfaces.VideoTrimListener;
import com.seldano.audioedit.util.Utils;

/**
 * Picks a range on a song: a start and an end bar over its duration in milliseconds, each with its
 * time shown, a preview that plays the range, cancel and confirm.
 */
public class VideoTrimmerView extends FrameLayout implements IVideoTrimmerView {
    private static final String TAG = "VideoTrimmerView";

    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView startTimeView;
    private final TextView endTimeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by preview to pause playback once the range's length has passed; removed whenever
     * playback pauses or the player is released.
     */
    private final Runnable stopPreview = new Runnable() {
        @Override
        public void run() {
            onVideoPause();
        }
    };
    /**
     * May be null: cancel then does nothing and confirm only pauses.
     */
    private VideoTrimListener listener;
    private Uri uri;
    private MediaPlayer mediaPlayer;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_trimmer_view, this, true);
        startBar = findViewById(R.id.trimmer_start_bar);
        endBar = findViewById(R.id.trimmer_end_bar);
        startTimeView = findViewById(R.id.trimmer_start_time);
        endTimeView = findViewById(R.id.trimmer_end_time);
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start never passes the end: moving one bar over the other drags it along.
                if (seekBar == startBar && progress > endBar.getProgress()) {
                    // setProgress on the other bar calls back into this listener, which then finds
                    // the pair in order and only refreshes the times.
                    endBar.setProgress(progress);
                } else if (seekBar == endBar && progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
                }
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(barListener);
        endBar.setOnSeekBarChangeListener(barListener);
        findViewById(R.id.trimmer_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.trimmer_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a running preview before the range is handed on.
                onVideoPause();
                if (listener != null) {
                    listener.onStartTrim();
                    // Both values are milliseconds read from the bars, start first, and
                    // onStartTrim is called just before.
                    listener.onFinishTrim(startBar.getProgress(), endBar.getProgress());
                }
            }
        });
        findViewById(R.id.trimmer_preview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                preview();
            }
        });
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the song's duration and spans the range over all of it.
     */
    public void initVideoByURI(Uri uri) {
        this.uri = uri;
        // If this gives 0, both bars get a max of 0 and the range is empty.
        int duration = Utils.getDurOrZero(uri.getPath());
        // Max is set before progress, since a SeekBar clamps its progress to its current max.
        startBar.setMax(duration);
        endBar.setMax(duration);
        startBar.setProgress(0);
        endBar.setProgress(duration);
        showTimes();
    }

    private void showTimes() {
        startTimeView.setText(Utils.convertMillisecondsToTime(startBar.getProgress()));
        endTimeView.setText(Utils.convertMillisecondsToTime(endBar.getProgress()));
    }

    /**
     * Plays the chosen range once.
     */
    private void preview() {
        // Releases any earlier player and cancels its pending stop, so two previews never play at
        // once.
        onDestroy();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getContext(), uri);
            // prepare blocks until the source is ready, so seekTo can follow at once.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(startBar.getProgress());
            mediaPlayer.start();
            // The delay is the range's length: start 5000 and end 12000 stop playback after 7000
            // ms.
            handler.postDelayed(stopPreview, endBar.getProgress() - startBar.getProgress());
        } catch (Exception e) {
            // A failure is only logged; a player made before it stays until the next preview or
            // onDestroy.
            Log.e(TAG, "preview failed", e);
        }
    }

    public void onVideoPause() {
        handler.removeCallbacks(stopPreview);
        // The isPlaying check covers calls made when no preview was started.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setRestoreState(boolean restoreState) {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(stopPreview);
        if (mediaPlayer != null) {
            // Setting the field to null lets preview and onVideoPause see that there is no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
