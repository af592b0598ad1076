/*
 * Merges two audio files into one WAV, then lets the user play it, share it, open it for cutting
 * or set it as the ringtone. onCreate asks for a name through a dialog, and its confirm callback
 * starts a worker thread that runs insertAudio. insertAudio decodes both sources to temporary WAVs
 * through decodeAudio, parses them with getAudioFromPath and merges them. Progress, success and
 * failure reach the screen as handler messages, which the main thread turns into dialog text and
 * final view state. The path and saveUri fields are filled on completion and feed the later button
 * actions.
 */
package com.seldano.audioedit.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Audio;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.dialog.InputTextDialog;
import com.seldano.audioedit.dialog.ToastDialog;
import com.seldano.audioedit.util.AudioEditUtil;
import com.seldano.audioedit.util.AudioPlayer;
import com.seldano.audioedit.util.Constants;
import com.seldano.audioedit.util.DecodeEngine;
import com.seldano.audioedit.util.DecodeOperateInterface;
import com.seldano.audioedit.util.FileUtils;
import com.seldano.audioedit.util.Share;
import com.seldano.audioedit.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

//合成界面
public class CompoundAudioActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.right_btn)
    ImageButton rightBtnView;
    @BindView(R.id.song_name)
    TextView songNameView;
    @BindView(R.id.progress)
    TextView progressView;
    @BindView(R.id.path)
    TextView pathView;
    @BindView(R.id.play)
    ImageButton playView;
    @BindView(R.id.share)
    Button shareView;
    @BindView(R.id.go_to_cut)
    Button goToCutView;
    @BindView(R.id.go_to_ring)
    Button goToRingView;
    @BindView(R.id.seek_bar)
    SeekBar seekBarView;


    /**
     * Message codes for handler: MSG_PROGRESS carries a percent in arg1, MSG_COMPLETE carries the
     * output path in obj, and MSG_UPDATE_SEEK_BAR carries duration in arg1 and position in arg2;
     * that last code is the one handed to the player in onCreate.
     */
    private static final int MSG_COMPLETE = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_SUCCESS = 3;
    public static final int MSG_FAILED = 4;
    public static final int MSG_FINISH = 5;
    public static final int MSG_UPDATE_SEEK_BAR = 6;
    /**
     * onActivityResult matches this to know the user is returning from the write-settings screen
     * that the ringtone button opened.
     */
    private static final int REQUEST_CODE_WRITING_SETTING = 11212 ;

    /**
     * Songs from the launching intent; only the first two entries are read, so the list must hold
     * at least two.
     */
    private ArrayList<Song> musics;
    private AudioPlayer player;
    private String songName;
    private ToastDialog toastDialog;
    /**
     * Path of the merged WAV, set only when MSG_COMPLETE arrives; the play, share and cut buttons
     * read it afterwards.
     */
    private String path;
    private int totalProgress = 0;
    /**
     * MediaStore row for the merged file, set by setToDB; sharing on Android 7+ and both ringtone
     * paths use it.
     */
    private Uri saveUri;

    /**
     * Built on the main thread with the no-argument constructor, so it uses that thread's Looper:
     * messages from the merge worker, the decode callbacks and the player are all handled on the
     * UI thread, where views may be changed.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A merge that ends after the screen was left touches nothing.
            if(isDestroyed()) return;

            switch (msg.what){
                case MSG_COMPLETE:

                    showSuccessDialog();

                    // The success dialog stays up for two seconds, then MSG_SUCCESS hides it;
                    // unlike a failure, the screen stays open.
                    handler.sendEmptyMessageDelayed(MSG_SUCCESS,2000);

                    // Kept in the field so the play, share and cut buttons can reach the merged
                    // file later.
                    path = (String) msg.obj;

                    // Loads the merged file into the player; the seek bar range is then taken from
                    // the player's duration, which MediaPlayer gives in milliseconds.
                    player.playUrl(path);

                    if(player.getMediaPlayer() != null){

                        seekBarView.setMax(player.getMediaPlayer().getDuration());

                    }

                    Toast.makeText(CompoundAudioActivity.this, R.string.compound_complete,Toast.LENGTH_SHORT).show();

                    progressView.setVisibility(View.GONE);

                    pathView.setText(getResources().getString(R.string.save_path)+path);

                    playView.setVisibility(View.VISIBLE);
                    playView.setClickable(true);
                    shareView.setVisibility(View.VISIBLE);
                    goToCutView.setVisibility(View.VISIBLE);
                    goToRingView.setVisibility(View.VISIBLE);

                    // Runs after the views are updated and fills saveUri, which share and ringtone
                    // depend on.
                    setToDB(path);

                    break;
                case MSG_PROGRESS:

                    // arg1 is already the combined 0–100 value built in decodeAudio, so the dialog
                    // title and the text view show the same number.
                    updateProgress(msg.arg1);

                    progressView.setText(""+msg.arg1+"%");

                    break;
                case MSG_SUCCESS:

                    hideToastDialog();

                    break;
                case MSG_FAILED:

                    showErrorDialog();

                    // The error dialog shows for two seconds, then MSG_FINISH hides it and closes
                    // the screen.
                    handler.sendEmptyMessageDelayed(MSG_FINISH,2000);

                    break;
                case MSG_FINISH:

                    hideToastDialog();

                    CompoundAudioActivity.this.finish();

                    break;

                case MSG_UPDATE_SEEK_BAR:



                    // Both values come in the int arguments, and the bar's max is reset on every
                    // update along with its progress.
                    int duration = msg.arg1;

                    int currentPosition = msg.arg2;

                    Log.d("CompoundAudioActivity","duration:"+duration);

                    Log.d("CompoundAudioActivity","currentPosition:"+currentPosition);

                    if(seekBarView != null){

                        seekBarView.setMax(duration);

                        seekBarView.setProgress(currentPosition);

                    }

                    break;
                default:break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_compound);

        // Binds the @BindView fields and the click handler; every view field is null until this
        // runs.
        ButterKnife.bind(this);

        titleView.setText(R.string.music_hecheng);

        player = new AudioPlayer();

        // The player posts its duration and position to this handler under MSG_UPDATE_SEEK_BAR,
        // which keeps the seek bar in step with playback.
        player.setHandler(handler);
        player.setMsgWhat(MSG_UPDATE_SEEK_BAR);

        rightBtnView.setImageResource(R.mipmap.icon_home);

        // The extra must be a Parcelable list with at least two songs; the worker reads indices 0
        // and 1.
        musics = getIntent().getParcelableArrayListExtra("song");

        InputTextDialog inputDialog = new InputTextDialog();

        // Made non-cancelable, so the screen goes on through the listener: onFinish starts the
        // merge, onCancel closes the screen.
        inputDialog.setCancelable(false);

        inputDialog.show(getSupportFragmentManager());

        inputDialog.setFinishListener(new InputTextDialog.onFinishListener() {
            @Override
            public void onFinish(String text) {

                pathView.setText(R.string.exchanging);

                showProgressDialog();

                songNameView.setText(text+ ".wav");

                songName = text;

                // Decoding and merging run off the main thread; their results come back only as
                // handler messages.
                new Thread(){

                    @Override
                    public void run() {
                        super.run();

                        insertAudio(musics.get(0).getPath(),musics.get(1).getPath());

                    }
                }.start();
            }

            @Override
            public void onCancel() {

                CompoundAudioActivity.this.finish();

            }
        });

        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeks once, when the finger lifts, not on each progress change while dragging.
                int progress = seekBar.getProgress();

                if(player != null){

                    player.seekTo(progress);

                }


            }
        });

        if(player != null){

            // When playback reaches the end, the play button gets the same image the pause action
            // sets.
            player.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {


                    playView.setImageResource(R.mipmap.icon_pause);

                }
            });

        }


    }

    /**
     * Adds a MediaStore audio row for the merged file and returns its Uri as the activity result.
     * getContentUriForPath picks the audio table that matches the path. The title comes from
     * songName, so this must run after insertAudio has settled that name.
     */
    private void setToDB(String path) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, songName);
        values.put(MediaStore.Audio.Media.SIZE,FileUtils.getFileSize(path));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);

        saveUri = getContentResolver().insert(uri,values);

        // A caller that started this screen for a result gets the MediaStore Uri in the Intent
        // data.
        setResult(RESULT_OK,new Intent().setData(saveUri));

    }

    /**
     * @method 插入音频
     * @param src1 第一个音频路径
     * @param src2 第二个音频路径
     */
    private void insertAudio(String src1,String src2) {

        // Entry point on the worker thread. Each source is decoded to a temp WAV named after it,
        // e.g. "a.mp3" becomes "a" plus Constants.SUFFIX_WAV. For a name with no '.', lastIndexOf
        // returns -1 and substring throws.
        String name1 = new File(src1).getName();
        String desName1 = name1.substring(0,name1.lastIndexOf('.'))+ Constants.SUFFIX_WAV;

        String name2 = new File(src2).getName();
        String desName2 = name2.substring(0,name2.lastIndexOf('.'))+ Constants.SUFFIX_WAV;

        String desPath1 = FileUtils.getTempStorageDirectory()+ File.separator +desName1;
        String desPath2 = FileUtils.getTempStorageDirectory()+ File.separator +desName2;

        // The two decodes run one after the other on this thread, with index 0 and 1 picking the
        // half of the progress each one fills; the existence checks below run as soon as both
        // calls return.
        decodeAudio(src1,desPath1,0);
        decodeAudio(src2,desPath2,1);

        // A missing temp file means that decode failed, and the merge stops before any parsing.
        if(!FileUtils.checkFileExist(desPath1)){

            ToastUtil.showToast("解码失败" + desPath1);

            handler.sendEmptyMessage(MSG_FAILED);

            return;
        }

        if(!FileUtils.checkFileExist(desPath2)){

            ToastUtil.showToast("解码失败" + desPath2);

            handler.sendEmptyMessage(MSG_FAILED);

            return;
        }


        Audio audio1 = getAudioFromPath(desPath1);

        Audio audio2 = getAudioFromPath(desPath2);

        Audio audio = new Audio();

        // This is the fallback when the dialog returned an empty name: the clock time, so each
        // merge gets its own file.
        if(TextUtils.isEmpty(songName)){

            songName = String.valueOf(System.currentTimeMillis());

        }

        // For example the name "mix" gives mix.wav in the compound directory, matching the ".wav"
        // suffix shown in songNameView.
        File file = new File(FileUtils.getCompoundStorageDirectory(), songName + ".wav");

        String path = file.getAbsolutePath();

        audio.setPath(path);

        Log.d("CompoundAudioActivity","path = "+path);

        // The merge runs only when both temp files were parsed.
        if(audio1 != null && audio2 != null){

            // audio carries only the output path; the sound data comes from audio1 and audio2, the
            // parsed temp files.
            AudioEditUtil.insertAudioWithSame(audio1,audio2,audio,0);

        }

        Log.d("CompoundAudioActivity","Thread.currentThread():"+Thread.currentThread());

        // The temp WAVs are removed whether or not the merge ran. A run without the merge ends
        // in MSG_FAILED.
        FileUtils.deleteFile(desPath1);
        FileUtils.deleteFile(desPath2);

        if(audio1 == null || audio2 == null){

            handler.sendEmptyMessage(MSG_FAILED);

            return;
        }

        // The output path travels in obj so the main thread can store it in the path field.
        Message message = handler.obtainMessage();

        message.what = MSG_COMPLETE;

        message.obj = path;

        handler.sendMessage(message);

    }

    /**
     * Parses a decoded WAV into an Audio, or returns null. A missing file also posts MSG_FAILED
     * here. Below Jelly Bean, or when parsing throws, it returns null without a message, and
     * insertAudio then reports the failure itself.
     */
    private Audio getAudioFromPath(String path) {

        if(!FileUtils.checkFileExist(path)){

            handler.sendEmptyMessage(MSG_FAILED);

            return null;
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){

            try {

                return Audio.createAudioFromFile(new File(path));

            } catch (Exception e) {

                e.printStackTrace();

                return null;

            }
        }
        return null;
    }


    /**
     * Converts one source to a WAV at desPath through DecodeEngine, which also gets the handler;
     * index says which half of the overall progress this file fills.
     */
    private void decodeAudio(String src, String desPath,int index) {
        // Only the source file's name is used, for the log line.
        final File srcFile = new File(src);

        //目标文件已存在则先删除
        if(FileUtils.checkFileExist(desPath)){

            // Removing an old file keeps the later existence check from passing on output left by
            // an earlier run.
            FileUtils.deleteFile(new File(desPath));
        }

        //如果目标文件所在的目录不存在，则创建该目录
        FileUtils.confirmFolderExist(new File(desPath).getParent());

        DecodeEngine.getInstance().convertMusicFileToWaveFile(handler, src, desPath, new DecodeOperateInterface() {
            @Override
            public void decodeFail() {
            }

            @Override
            public void decodeSuccess() {

            }

            @Override
            public void updateDecodeProgress(int percent) {
                // Built only for the debug log line below.
                String msg = String.format("解码文件：%s，进度：%d", srcFile.getName(), percent) + "%";
                Log.d("CompoundAudioActivity","msg = "+msg);

                Message message = handler.obtainMessage();
                //两个文件各占总进度的一半
                if(index == 0){

                    // For example 60% of the first file gives 30, while 60% of the second gives 50
                    // + 30 = 80; integer division turns 99% of the first file into 49.
                    message.arg1 = percent/2;

                }else {

                    message.arg1 = 50 + percent/2;

                }

                message.what = MSG_PROGRESS;

                handler.sendMessage(message);


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops playback when the screen goes away; the handler already ignores messages that
        // arrive after destruction.
        if(player != null){

            player.stop();
        }

    }


    @OnClick({R.id.back,
            R.id.right_btn,
            R.id.play,
            R.id.go_to_cut,
            R.id.go_to_ring,
            R.id.share})
    public void onClick(View v){

        switch (v.getId()){
            case R.id.back:      //返回

                finish();

                break;

            // Same effect as back: the screen closes.
            case R.id.right_btn:

                finish();

                break;

            case R.id.play:         //播放

                // Toggles on the player's state; playback starts only once a merged path exists,
                // so before MSG_COMPLETE a tap only changes the image.
                if(player.isPlaying()){

                    player.pause();

                    playView.setImageResource(R.mipmap.icon_pause);

                }else {

                    playView.setImageResource(R.mipmap.icon_play);

                    if(!TextUtils.isEmpty(path)){

                        player.play();

                    }

                }

                break;

            case R.id.go_to_cut:       //进入剪切界面

                // Hands the merged file to the editing screen by name and path, which are both set
                // once the merge has completed.
                Song song = new Song();

                song.setSong(songName);

                song.setPath(path);

                Intent intent = new Intent(CompoundAudioActivity.this,VideoEditActivity.class);

                intent.putExtra("song",song);

                startActivity(intent);

                break;

            case R.id.share:    //分享

                File file = new File(path);

                Uri uri;

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){    //7.0系统以上，使用写入媒体库时得到的uri

                    uri = saveUri;

                }else {

                    uri = Uri.fromFile(file);

                }

                Share.Builder builder = new Share.Builder(CompoundAudioActivity.this);

                builder.setContentType("audio/*").setShareFileUri(uri).setTitle("Share").build().shareBySystem();

                break;

            case R.id.go_to_ring:  //铃声设置

                try {

                    // From Android 6, changing the default ringtone needs the write-settings
                    // permission, which is granted on a system screen rather than in a runtime
                    // dialog. Without it, that screen opens and onActivityResult finishes the job.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

                        if(!Settings.System.canWrite(CompoundAudioActivity.this)){

                            Intent settingIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));

                            startActivityForResult(settingIntent, REQUEST_CODE_WRITING_SETTING);

                            return;


                        }

                        RingtoneManager.setActualDefaultRingtoneUri(CompoundAudioActivity.this, RingtoneManager.TYPE_RINGTONE,  saveUri);

                        Toast.makeText(CompoundAudioActivity.this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    RingtoneManager.setActualDefaultRingtoneUri(CompoundAudioActivity.this, RingtoneManager.TYPE_RINGTONE,  saveUri);

                    Toast.makeText(CompoundAudioActivity.this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {

                    Toast.makeText(CompoundAudioActivity.this, "设置失败", Toast.LENGTH_SHORT).show();

                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outcome is decided by canWrite, not resultCode: with access, saveUri becomes the
        // ringtone; without it, a toast asks the user to grant the permission.
        if(REQUEST_CODE_WRITING_SETTING==requestCode&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(Settings.System.canWrite(CompoundAudioActivity.this)){
                RingtoneManager.setActualDefaultRingtoneUri(CompoundAudioActivity.this, RingtoneManager.TYPE_RINGTONE,  saveUri);

                Toast.makeText(CompoundAudioActivity.this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
            }else{

                Toast.makeText(CompoundAudioActivity.this, "铃声设置失败，请检查是否授予系统权限", Toast.LENGTH_SHORT).show();

            }
        }


    }

    /**
     * Creates a new ToastDialog for each merge; later progress, success and error updates go to
     * this instance, and each of them does nothing while it is null.
     */
    private void showProgressDialog() {

        String progressTitle = getResources().getString(R.string.exchanging);

        toastDialog = new ToastDialog(CompoundAudioActivity.this);

        toastDialog.showDialog();

        toastDialog.setTitle(progressTitle);

        toastDialog.setIcon(R.mipmap.icon_yinyue);

        toastDialog.setIconVisible(View.VISIBLE);
    }

    /**
     * For example, progress 37 shows the exchanging text followed by "37%".
     */
    private void updateProgress(int progress) {

        String progressTitle = getResources().getString(R.string.exchanging);

        if(toastDialog != null){

            toastDialog.setTitle(progressTitle+progress+"%");
        }
    }

    private void updateParser(int progress) {

        String progressTitle = getResources().getString(R.string.parsering);

        if(toastDialog != null){

            toastDialog.setTitle(progressTitle+progress+"%");
        }
    }

    /**
     * Null-safe, so MSG_SUCCESS and MSG_FINISH can run even when no dialog was shown.
     */
    private void hideToastDialog() {

        if(toastDialog != null){

            toastDialog.hideDialog();

        }

    }

    /**
     * Reuses the progress dialog: hides its progress bar and swaps in the success title and icon.
     */
    private void showSuccessDialog() {

        if (toastDialog != null) {

            String progressTitle = getResources().getString(R.string.hecheng_success);

            toastDialog.setTitle(progressTitle);

            toastDialog.setProgressVisible(View.INVISIBLE);

            toastDialog.setIconVisible(View.VISIBLE);

            toastDialog.setIcon(R.mipmap.icon_success);

        }

    }

    /**
     * Unlike the success case, this leaves the progress bar's visibility unchanged.
     */
    private void showErrorDialog() {

        if (toastDialog != null) {

            String progressTitle = getResources().getString(R.string.hecheng_failed);

            toastDialog.setTitle(progressTitle);

            toastDialog.setIconVisible(View.VISIBLE);

            toastDialog.setIcon(R.mipmap.icon_failed);

        }

    }
}
