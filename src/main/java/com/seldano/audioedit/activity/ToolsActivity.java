/*
 * Runs one ffmpeg job chosen by the launching intent's tools_type extra on the file in its
 * video_path extra. The job pulls the video stream into the draft folder, pulls the audio into an
 * mp3 in the convert folder, or compresses the video into the draft folder. initUI reads the
 * extras, picks the title string and calls executeFFmpeg, which builds a fresh FFmpegAsyncArray
 * through initFFmpegAsync and hands it the command list. The callbacks show a progress dialog and
 * turn ffmpeg progress into a percentage using the input's duration. On success they open
 * SaveSuccessActivity with the output path and close this screen.
 */
package com.seldano.audioedit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.dialog.ProgressDialog;
import com.seldano.audioedit.ffmpeg.FFmpegAsyncArray;
import com.seldano.audioedit.util.FFmpegUtil;
import com.seldano.audioedit.util.FileUtil;
import com.seldano.audioedit.util.FileUtils;
import com.seldano.audioedit.util.Utils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

import java.util.ArrayList;

public class ToolsActivity extends AppCompatActivity {
    private static final String TAG = "ToolsActivity";
    /**
     * Intent extra key read by initUI; its value must be one of the three TOOLS_ constants below
     * for a title and a command to be chosen.
     */
    public static final String TOOLS_TYPE = "tools_type";
    public static final int TOOLS_VIDEO_EXTRACT = 1004;//视频提取
    public static final int TOOLS_AUDIO_EXTRACT = 1005;//音频提取
    public static final int TOOLS_VIDEO_COMPRESSION = 1006;//视频压缩

    private String path = "";
    /**
     * Output file of the current job; executeFFmpeg sets it before execute runs, and the success
     * handler reuses it as the result path.
     */
    private String outPath;
    private int toolsType;
    private ArrayList<String> tempPaths = new ArrayList<>();
    /**
     * Input of each queued command, in the same order as cmdList; onFFmpegProgress looks up the
     * duration of command i at index i, so both lists must stay aligned.
     */
    private ArrayList<String> inputPathList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Share of the whole job already done by earlier commands, from 0 up to below 1; the start
     * marker for command n (1-based) sets it to (n-1)/count.
     */
    private float addPercentage = 0;
    private int currentCmdIndex = 0;
    /**
     * Duration of the input now being processed, used as the denominator for positive progress
     * values.
     */
    private int currentInputDuration = 0;
    private FFmpegAsyncArray asyncTask;
    /**
     * Title string chosen in initUI and reused as the progress dialog title in onFFmpegStart; it
     * stays 0 when the type matches none of the constants.
     */
    int resId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        initUI();
    }
    /**
     * Reads the extras, wires the back button, sets the title and starts the job at once, so work
     * begins as soon as the screen is created, with no user input.
     */
    public void initUI() {
        Intent intent = getIntent();
        path = intent.getStringExtra("video_path");
        toolsType = intent.getIntExtra(TOOLS_TYPE,0);
        Log.d(TAG, "toolsType:" + toolsType);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (toolsType == TOOLS_VIDEO_EXTRACT) {
            resId = R.string.video_extracting;
        } else if (toolsType == TOOLS_AUDIO_EXTRACT) {
            resId = R.string.audio_extracting;
        } else if (toolsType == TOOLS_VIDEO_COMPRESSION) {
            resId = R.string.video_compression;
        }
        TextView title = findViewById(R.id.title);
        title.setText(resId);
        executeFFmpeg();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * A job still running stops with the screen; onFFmpegCancel closes its dialog.
     */
    protected void onDestroy() {
        super.onDestroy();
        asyncTask.onCancel();
    }
    /**
     * Builds at most one command for the selected tool, names the output from the current time so
     * repeated runs do not collide, and queues the input at the matching index.
     */
    void executeFFmpeg() {
        inputPathList.clear();
        // A new task and callback are created for every run, and asyncTask must exist before
        // onDestroy cancels it.
        initFFmpegAsync();

        ArrayList<String[]> cmdList = new ArrayList<>();
        String[] cmds;
        if(toolsType == TOOLS_VIDEO_EXTRACT) {
            String outFileName = System.currentTimeMillis()+".mp4";
            outPath = FileUtil.getFFmpegPath(outFileName,FileUtil.getDraftPath());
            cmds = FFmpegUtil.extractVideo(path,outPath);
            inputPathList.add(path);
            cmdList.add(cmds);
        }else if(toolsType == TOOLS_AUDIO_EXTRACT) {
            // The audio output name starts with the R.string.tiqu text followed by the time, and
            // it goes to the convert directory rather than the draft folder.
            String outFileName = getResources().getString(R.string.tiqu)+System.currentTimeMillis()+".mp3";
            outPath = FileUtil.getFFmpegPath(outFileName, FileUtils.getConvertStorageDirectory());
            cmds = FFmpegUtil.extractAudio(path,outPath);
            inputPathList.add(path);
            cmdList.add(cmds);
        }else if(toolsType == TOOLS_VIDEO_COMPRESSION) {
            String outFileName = System.currentTimeMillis()+".mp4";
            outPath = FileUtil.getFFmpegPath(outFileName,FileUtil.getDraftPath());
            cmds = FFmpegUtil.compressionVideo(path,outPath);
            inputPathList.add(path);
            cmdList.add(cmds);
        }
        asyncTask.execute(cmdList);
    }

    /**
     * Attaches the callback that drives the dialog and the exit from this screen; progressDialog
     * only exists after onFFmpegStart, so the other callbacks rely on start having come first.
     */
    private void initFFmpegAsync(){
        asyncTask = new FFmpegAsyncArray();
        asyncTask.setCallback(new FFmpegExecuteCallback() {
            @Override
            public void onFFmpegStart() {
                progressDialog = new ProgressDialog(ToolsActivity.this);
                progressDialog.showDialog();
                progressDialog.setTitle(getResources().getString(resId));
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
                Intent intent = new Intent(ToolsActivity.this,SaveSuccessActivity.class);
                // Only audio extraction marks the result as mp3; the two video tools send no
                // format extra.
                if(toolsType==TOOLS_AUDIO_EXTRACT) {
                    intent.putExtra("format","format_mp3");
                }
                Song song = new Song();
                song.setPath(outPath);
                song.setSong(FileUtil.getFileName(outPath));
                // The same output path goes out both inside a Song and as video_path, so
                // SaveSuccessActivity can read either form.
                intent.putExtra("song",song);
                intent.putExtra("video_path",outPath);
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
                Toast.makeText(ToolsActivity.this, R.string.init_error, Toast.LENGTH_SHORT).show();
                // On failure the screen closes after the toast, and nothing is retried.
                finish();
            }
            @Override
            public void onFFmpegProgress(Integer progress) {
                Log.d(TAG, "onFFmpegProgress = " + progress);
                // A negative value marks the start of a command: -n means command n (1-based) has
                // begun. With two commands, -2 gives index 1 and addPercentage 0.5, and the
                // duration of inputPathList[1] is fetched.
                if (progress < 0) {
                    currentCmdIndex = Math.abs(progress) - 1;
                    addPercentage = (Math.abs(progress) - 1) / (float)asyncTask.getCmdsCount();
                    currentInputDuration = getDur(inputPathList.get(currentCmdIndex));
                } else {
                    // Positive values are progress within the current input, scaled by its
                    // duration and the command count. For example, one command with duration 60000
                    // and progress 30000 gives 100 * (0 + 30000/60000) = 50%. A zero duration
                    // makes the float division infinite, which casts to Integer.MAX_VALUE and is
                    // clamped to 100.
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

    /**
     * Total duration of an input; a path holding several files joined by the 1pinjie1 marker is
     * split, and the durations of its parts are added up.
     */
    private int getDur(String inputPath) {
        Log.d(TAG, "getDur = " + inputPath);
        int duration = 0;
        if (inputPath.contains("1pinjie1")) {
            String[] videoList = inputPath.split("1pinjie1");
            for (int i = 0; i < videoList.length; i++) {
                // Each part is read with Utils.getDur, unlike the single-path branch, which uses
                // getDurOrZero.
                duration += Utils.getDur(videoList[i]);
            }
        } else {
            // An input with no readable duration counts as 0, so ffmpeg's own failure is reported.
            duration = Utils.getDurOrZero(inputPath);
        }
        return duration;
    }
}
