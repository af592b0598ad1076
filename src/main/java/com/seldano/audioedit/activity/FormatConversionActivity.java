/*
 * Converts every song passed in the launching intent to the audio format picked by a button, then
 * lists the converted files. A format click queues a progress dialog and starts one converter job
 * per song. Each job's callback moves its output into the app's convert folder, adds a RingInfo to
 * the list the adapter shows, and bumps a counter shared by all callbacks. The callbacks report
 * through the handler, which retitles or closes the dialog and shows the list when the counter
 * reaches the song count.
 */
package com.seldano.audioedit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.seldano.audioedit.R;
import com.seldano.audioedit.adapter.RingListAdapter;
import com.seldano.audioedit.bean.RingInfo;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.dialog.ToastDialog;
import com.seldano.audioedit.util.AudioPlayer;
import com.seldano.audioedit.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FormatConversionActivity extends AppCompatActivity{
    private static final String FORMAT_TAG = "format";

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.right_btn)
    ImageButton rightBtnView;

    @BindView(R.id.format_title)
    TextView formatTitleView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.format_all)
    LinearLayout formatAllView;

    /**
     * Codes for the handler's switch; the callbacks set them on messages as msg.what.
     */
    private static final int MSG_HIDE_TOAST = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_UPDATE = 3;
    private static final int MSG_FAILED = 4;
    private static final int MSG_START = 5;

    /**
     * Shared by the success and failure callbacks, which both compare it with musics.size() to
     * decide which callback is the last one.
     */
    private int count = 0;
    private ToastDialog toastDialog;
    private AudioPlayer player;
    private RingListAdapter listAdapter;
    /**
     * Songs from the launching intent; every format click converts all of them.
     */
    private ArrayList<Song> musics;

    /**
     * Backing list given to the adapter; buildInfos fills it in place, so showResult only has to
     * notify the adapter.
     */
    private ArrayList<RingInfo> infos = new ArrayList<>();

    /**
     * Built with the looper of the thread creating the activity, the main one, so messages from
     * the converter callbacks are handled where views may be touched.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("FormatConversionActivit", "msg.what:" + msg.what);
            // Conversions still running report after the screen is gone; its views are not used then.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // Sent only by the callback that brings count up to the number of songs, so the
                // dialog closes and the list appears once.
                case MSG_COMPLETE: {
                    hideToastDialog();
                    showResult();
                    break;
                }
                // arg1 is how many songs have finished so far, shown as the dialog's count.
                case MSG_UPDATE:
                    updateToastDialog(msg.arg1);
                    break;
                // One failed song closes the dialog even if other songs are still converting.
                case MSG_FAILED:
                    hideToastDialog();
                    Toast.makeText(FormatConversionActivity.this, R.string.convert_failed, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_START:
                    showToastDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_format_conversion);
        ButterKnife.bind(this);
        titleView.setText(R.string.format_conversion);

        // Songs to convert arrive as a parcelable list under the "song" key.
        musics = this.getIntent().getParcelableArrayListExtra("song");
        // One player is shared with the adapter and stopped in onDestroy.
        player = new AudioPlayer();

        initRecycleView();

        // The list stays hidden and the format buttons show until showResult swaps them.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up a vertical list over infos; runs once from onCreate, before any conversion.
     */
    private void initRecycleView() {
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutmanager);
        listAdapter = new RingListAdapter(this, infos, player);
        listAdapter.setOnlineCut(true);
        listAdapter.setHandler(handler);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * right_btn is an ImageButton with no suffix label, so it closes the screen like back.
     */
    @OnClick(value = {R.id.back, R.id.right_btn, R.id.format_mp3, R.id.format_flac, R.id.format_acc, R.id.format_m4a, R.id.format_wav, R.id.format_wma})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.right_btn:
                finish();
                break;
            case R.id.format_mp3:
            case R.id.format_flac:
            case R.id.format_acc:
            case R.id.format_m4a:
            case R.id.format_wav:
            case R.id.format_wma:
                // Queued ahead of every callback message of this round, so the dialog exists
                // before the first progress update reaches it.
                handler.sendEmptyMessage(MSG_START);
                // The button label is the target file suffix
                TextView textView = (TextView)view;
                String suffix = textView.getText().toString();
                convertAudio(suffix);
                break;

        }
    }

    /**
     * Runs on the main thread from MSG_COMPLETE: hides the format buttons, shows the result list
     * and retitles the screen.
     */
    private void showResult() {
        recyclerView.setVisibility(View.VISIBLE);
        formatAllView.setVisibility(View.INVISIBLE);
        formatTitleView.setText(R.string.format_result);

        listAdapter.notifyDataSetChanged();
    }

    /**
     * Unmatched suffixes fall back to MP3. Matching ignores case, so a label of ".Mp3" works; the
     * ".aac" label is what selects AAC.
     */
    void convertAudio(String suffix) {
        // Trace: ".wav" fails the MP3, AAC and M4A tests and matches ".WAV", giving
        // AudioFormat.WAV.
        AudioFormat format = AudioFormat.MP3;
        Log.d("FormatConversionActivit", "suffix = " + suffix);
        if (suffix.equalsIgnoreCase(".mp3")) {
            format = AudioFormat.MP3;
        } else if (suffix.equalsIgnoreCase(".aac")) {
            format = AudioFormat.AAC;
        } else if (suffix.equalsIgnoreCase(".M4A")) {
            format = AudioFormat.M4A;
        } else if (suffix.equalsIgnoreCase(".WAV")) {
            format = AudioFormat.WAV;
        } else if (suffix.equalsIgnoreCase(".WMA")) {
            format = AudioFormat.WMA;
        } else if (suffix.equalsIgnoreCase(".FLAC")) {
            format = AudioFormat.FLAC;
        }

        Log.d("FormatConversionActivit", "format:" + format);
        // Must be zeroed before the loop starts any job, because callbacks of this round compare
        // it with musics.size().
        count = 0;
        for (Song song: musics) {
            // Each song gets its own file, callback and converter job; results come back only
            // through the callback.
            final File file = new File(song.getPath());
            IConvertCallback callback = new IConvertCallback() {
                @Override
                public void onSuccess(File convertedFile) {
                    Log.d("FormatConversion", "convertedFile:" + convertedFile.getAbsolutePath());
                    // The converter's output is copied into the convert storage directory under
                    // the same file name, then the output it wrote is deleted.
                    String dir = FileUtils.getConvertStorageDirectory();
                    // Adds a separator when missing, so "dir" and "a.wav" join as "dir/a.wav"
                    // rather than "dira.wav".
                    if (!dir.endsWith(File.separator)) {
                        dir += File.separator;
                    }
                    String path = dir + convertedFile.getName();
                    FileUtils.copyFile(convertedFile.getAbsolutePath(), path);
                    FileUtils.deleteFile(convertedFile);
                    Log.d("FormatConversionActivit", "path = " + path);
                    Message message = handler.obtainMessage();
                    // count starts from 0 for each format choice and also counts failed songs.
                    count++;
                    message.obj = new File(path);
                    message.arg1 = count;
                    // With three songs that all succeed, arg1 is 1 and then 2 with MSG_UPDATE, and
                    // the third callback sends MSG_COMPLETE with arg1 3.
                    if (count == musics.size()) {
                        message.what = MSG_COMPLETE;
                    } else {
                        message.what = MSG_UPDATE;
                    }
                    // Added before the message is sent, so this file's entry is already in infos
                    // when the message is handled.
                    buildInfos(path);
                    handler.sendMessage(message);
                }
                @Override
                public void onFailure(Exception error) {
                    handler.sendEmptyMessage(MSG_FAILED);
                    // The last song to finish shows the results of the others.
                    if (++count == musics.size() && !infos.isEmpty()) {
                        handler.sendEmptyMessage(MSG_COMPLETE);
                    }
                }
            };

            AndroidAudioConverter.with(this)
                    // Your current audio file
                    .setFile(file)

                    // Your desired audio format
                    .setFormat(format)

                    // An callback to know when conversion is finished
                    .setCallback(callback)

                    // Start conversion
                    .convert();
        }
    }

    /**
     * Builds a list entry for a converted file and takes its title from the input song with the
     * same base name. A name runs from the last "/" (kept) to the last ".", so ".../out/song.wav"
     * gives "/song" and matches an input ".../music/song.mp3". Both the audio URL and the singer
     * are set to the converted path. With no match the entry is still added, with those fields
     * unset.
     */
    private void buildInfos(String ringPath) {
        RingInfo info = new RingInfo();
        String ringName = ringPath.substring(ringPath.lastIndexOf("/"), ringPath.lastIndexOf("."));
        Log.d("FormatConversionActivit", "ringName = " + ringName);
        for (Song song: musics) {
            String songName = song.getPath().substring(song.getPath().lastIndexOf("/"), song.getPath().lastIndexOf("."));
            Log.d("FormatConversionActivit", "songName = " + songName);
            if (ringName.equals(songName)) {
                info.setAudiourl(ringPath);
                info.setSinger(ringPath);
                info.setTitle(song.getSong());
            }
        }
        infos.add(info);
    }

    private void showToastDialog() {
        // The dialog opens showing the count 1 before any song has finished; MSG_UPDATE replaces
        // it later.
        String title = String.format(getResources().getString(R.string.format_conversioning), 1);
        toastDialog = new ToastDialog(this);
        toastDialog.showDialog();
        toastDialog.setTitle(title);
        toastDialog.setIcon(R.mipmap.icon_format_conversion_toast);
        toastDialog.setIconVisible(View.VISIBLE);
    }

    /**
     * The parameter shadows the field; it is the finished count taken from msg.arg1.
     */
    private void updateToastDialog(int count) {
        String title = String.format(getResources().getString(R.string.format_conversioning), count);
        // The dialog is null until the first MSG_START, so an earlier update is dropped.
        if (toastDialog != null) {
            toastDialog.setTitle(title);
        }
    }

    private void hideToastDialog() {
        if (toastDialog != null) {
            toastDialog.hideDialog();
        }
    }

    /**
     * Only playback is stopped; conversions already started still call back, and the handler
     * ignores them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.stop();
    }
}
