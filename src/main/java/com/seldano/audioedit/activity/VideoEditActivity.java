/*
 * Lets the user pick a span of a media file, given as a Song in the launching intent, and cuts
 * that span with ffmpeg into an mp3 in the cut folder. initUI binds the layout and feeds the
 * song's path to the trimmer view. When the trimmer reports the chosen span through onFinishTrim,
 * executeFFmpeg names the output, rewrites the Song to describe it and queues one cut command. The
 * callbacks show a progress dialog, convert ffmpeg progress into a percentage and, on success,
 * open SaveSuccessActivity with the updated Song.
 */
package com.seldano.audioedit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.databinding.ActivityVideoEditBinding;
import com.seldano.audioedit.dialog.ProgressDialog;
import com.seldano.audioedit.ffmpeg.FFmpegAsyncArray;
import com.seldano.audioedit.interfaces.VideoTrimListener;
import com.seldano.audioedit.util.FFmpegUtil;
import com.seldano.audioedit.util.FileUtil;
import com.seldano.audioedit.util.FileUtils;
import com.seldano.audioedit.util.Utils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

import java.util.ArrayList;

public class VideoEditActivity extends AppCompatActivity implements VideoTrimListener {
    private static final String TAG = "VideoEditActivity";
    public static final String TRIMMER_TYPE = "trimmer_type";
    public static final int VIDEO_EDIT_TRIMMER_TYPE = 1001;
    public static final int VIDEO_EDIT_TRIMMER_TYPE_GIF = 1002;

    private ActivityVideoEditBinding mBinding;
    private String path = "";
    /**
     * The Song from the intent; executeFFmpeg overwrites its name and path with the output's, so
     * after a cut it no longer describes the input, which stays in path.
     */
    private Song song;
    private String outPath;
    private ArrayList<String> tempPaths = new ArrayList<>();
    /**
     * Input of each queued command, kept at the same index as its command so onFFmpegProgress can
     * fetch the right duration.
     */
    private ArrayList<String> inputPathList = new ArrayList<>();
    private int trimmerType;
    private ProgressDialog progressDialog;
    private float addPercentage = 0;
    private int currentCmdIndex = 0;
    private int currentInputDuration = 0;
    private FFmpegAsyncArray asyncTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }
    public void initUI() {
        // The binding is created before the null check, so onPause and onDestroy can still reach
        // trimmerView when the screen finishes early.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_edit);
        Intent intent = getIntent();
        song = getIntent().getParcelableExtra("song");
        // Without a Song there is nothing to trim, so the screen shows an error and closes before
        // the trimmer is wired.
        if (song == null) {
            Toast.makeText(this, R.string.init_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        path = song.getPath();
        trimmerType = intent.getIntExtra(TRIMMER_TYPE,0);
        Log.d(TAG, "video path = " + path);
        if (mBinding.trimmerView != null) {
            mBinding.trimmerView.setOnTrimVideoListener(this);
            mBinding.trimmerView.initVideoByURI(Uri.parse(path));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback in the trimmer is paused when the screen leaves the foreground.
        mBinding.trimmerView.onVideoPause();
        mBinding.trimmerView.setRestoreState(true);
    }

    protected void onDestroy() {
        super.onDestroy();
        mBinding.trimmerView.onDestroy();
    }

    @Override
    public void onFinishTrim(long leftProgressPos,long rightProgressPos) {
        Log.d(TAG, "mLeftProgressPos:" + leftProgressPos);
        Log.d(TAG, "mRightProgressPos:" + rightProgressPos);
        long cutDuration = rightProgressPos - leftProgressPos;
        executeFFmpeg(leftProgressPos,cutDuration);
    }

    void executeFFmpeg(long startMs,long cutDuration) {
        Log.d(TAG, "cutDuration:" + cutDuration);
        inputPathList.clear();
        initFFmpegAsync();

        ArrayList<String[]> cmdList = new ArrayList<>();
        String[] cmds;

        String outFileName;
        // Only the text after the last dot is dropped before the prefix and .mp3 are added, so a
        // name such as my.song.wav becomes my.song.
        if (!TextUtils.isEmpty(song.getSong())){
            if (song.getSong().contains(".")){
                song.setSong(song.getSong().substring(0,song.getSong().lastIndexOf(".")));
            }
            outFileName = getResources().getString(R.string.cutname) + song.getSong()+".mp3";

        }else {
            // A name-less song falls back to the wall-clock time, so each cut gets its own name.
            outFileName = System.currentTimeMillis() +".mp3";
        }
        Log.d(TAG, "song name = " + outFileName);
        outPath = FileUtil.getFFmpegPath(outFileName, FileUtils.getCutStorageDirectory());
        // The Song now points at the output, which is what the success handler sends on; a second
        // trim in the same screen starts from this new name.
        song.setSong(outFileName);
        song.setPath(outPath);

        // The trimmer positions are in milliseconds; ffmpeg gets them as hh:mm:ss.
        cmds = FFmpegUtil.cutAudio(path,Utils.convertMillisecondsToTime(startMs),
                Utils.convertMillisecondsToTime(cutDuration), outPath);
        inputPathList.add(path);
        cmdList.add(cmds);
        asyncTask.execute(cmdList);
    }

    /**
     * Creates the callback for this cut; progressDialog is made in onFFmpegStart, and the later
     * callbacks expect it to exist.
     */
    private void initFFmpegAsync(){
        asyncTask = new FFmpegAsyncArray();
        asyncTask.setCallback(new FFmpegExecuteCallback() {
            @Override
            public void onFFmpegStart() {
                progressDialog = new ProgressDialog(VideoEditActivity.this);
                progressDialog.showDialog();
                progressDialog.setTitle(getResources().getString(R.string.cuting));
            }
            @Override
            public void onFFmpegSucceed(String s) {
                Log.d(TAG, "onFFmpegSucceed = " + s);
                // The output is taken off the temp list first, so the deletion loop cannot remove
                // the result file.
                tempPaths.remove(outPath);
                for (String p : tempPaths) {
                    FileUtil.deleteFile(p);
                }
                inputPathList.clear();
                tempPaths.clear();
                progressDialog.hideDialog();
                Intent intent = new Intent(VideoEditActivity.this,SaveSuccessActivity.class);
                intent.putExtra("song",song);
                startActivity(intent);
                finish();
            }
            @Override
            public void onFFmpegFailed(String s) {
                Log.d(TAG, "onFFmpegFailed = " + s);
                tempPaths.remove(outPath);
                for (String p : tempPaths) {
                    FileUtil.deleteFile(p);
                }
                inputPathList.clear();
                tempPaths.clear();
                progressDialog.hideDialog();
            }
            @Override
            public void onFFmpegProgress(Integer progress) {
                Log.d(TAG, "onFFmpegProgress = " + progress);
                // A negative value -n marks the start of command n (1-based); with the single cut
                // command, -1 gives index 0, addPercentage 0 and the duration of the input file.
                if (progress < 0) {
                    currentCmdIndex = Math.abs(progress) - 1;
                    addPercentage = (Math.abs(progress) - 1) / (float)asyncTask.getCmdsCount();
                    currentInputDuration = Utils.getDur(inputPathList.get(currentCmdIndex));
                } else {
                    // Progress is divided by the whole input's duration, so progress 15000 against
                    // a 60000 input shows 25%; results above 100 are clamped.
                    int updateProgress = (int)(100f * (addPercentage + progress / (currentInputDuration * asyncTask.getCmdsCount() * 1.f)));
                    if (updateProgress >= 100) {
                        updateProgress = 100;
                    }
                    Log.d(TAG, "updateProgress = " + updateProgress + " ,progress = " + progress +
                            " ,addPercentage = " + addPercentage + " ,currentInputDuration = " + currentInputDuration +
                            " ,count = " + asyncTask.getCmdsCount());
                    progressDialog.updateContent(String.valueOf(updateProgress) + "%");
                }
            }

            @Override
            public void onFFmpegCancel() {
                Log.d(TAG, "onFFmpegCancel");
                progressDialog.hideDialog();
            }
        });
    }

    @Override
    public void onCancel() {
        mBinding.trimmerView.onDestroy();
        finish();
    }

    @Override
    public void onStartTrim() {
    }
}
