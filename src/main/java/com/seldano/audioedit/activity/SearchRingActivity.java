/*
 * Lets the user search ringtones online by keyword, list the results, and act on a chosen result:
 * open it in the editor, or register it in MediaStore and set it as the default ringtone. search()
 * checks the input, shows the spinner and calls searchRingData, which runs an OkHttp request. Its
 * background callback parses the JSON with Gson and posts either message 1 (results) or MSG_FAILED
 * to the main-thread handler. The adapter shares infos, the AudioPlayer, the handler and the
 * OkHttpClient with this activity. Setting the ringtone on M and later may first go through the
 * system write-settings screen, with onActivityResult finishing the job from saveUri.
 */
package com.seldano.audioedit.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.seldano.audioedit.R;
import com.seldano.audioedit.adapter.RingListAdapter;
import com.seldano.audioedit.bean.ResultInfo;
import com.seldano.audioedit.bean.RingInfo;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.dialog.ToastDialog;
import com.seldano.audioedit.util.AudioPlayer;
import com.seldano.audioedit.util.FileUtils;
import com.seldano.audioedit.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchRingActivity extends AppCompatActivity {
    private static final String TAG = "OnlineRingActivity";
    public static final int MSG_FAILED = 1008;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.input_ring_title)
    EditText inputRingEditView;

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.spin_kit)
    SpinKitView loading;
    @BindView(R.id.right_btn)
    ImageButton rightOkView;

    private OkHttpClient okHttpClient = new OkHttpClient();
    private ArrayList<RingInfo> infos = new ArrayList<>();

    private RingListAdapter listAdapter;

    private AudioPlayer player;
    private boolean isLoadingMore = true;
    private boolean isFinished = false;
    private int pageIndex = 1;

    private boolean isOnlineCut = false;

    private ToastDialog toastDialog;

    /**
     * Created while the activity is constructed on the main thread, so it dispatches there.
     * Messages 2 and 3 carry a RingInfo in obj, and message 1 carries the result list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG,"msg.what:" + msg.what);
            switch (msg.what) {
                case 1:
                    loading.setVisibility(View.INVISIBLE);
                    // Clearing and refilling keeps the same list object the adapter was built
                    // with. Assigning a new list to infos would leave the adapter showing the old
                    // rows.
                    infos.clear();
                    infos.addAll((List<RingInfo>) msg.obj);
                    listAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    hideToastDialog();
                    RingInfo info =  (RingInfo) msg.obj;
                    Song song = new Song();
                    // The editor receives the ring's audio URL as the Song path, exactly as the
                    // search returned it.
                    song.setPath(info.getAudiourl());
                    song.setSong(info.getTitle());
                    Intent intent = new Intent(SearchRingActivity.this, VideoEditActivity.class);
                    intent.putExtra("song",song);
                    startActivity(intent);
                    break;
                case 4:
                    showProgressDialog();
                    break;
                case 5:
                    hideToastDialog();
                    Toast.makeText(SearchRingActivity.this, R.string.download_fail,Toast.LENGTH_SHORT).show();
                    break;
                case 2:

                    // Reuses the info variable declared under case 3, since the whole switch is
                    // one scope. It must be assigned here because that declaration's initializer
                    // runs only in case 3.
                    info =  (RingInfo) msg.obj;
                    setToDB(info.getAudiourl(),info.getTitle());

                    break;
                case MSG_FAILED:
                    loading.setVisibility(View.INVISIBLE);
                    Toast.makeText(SearchRingActivity.this, R.string.not_found, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_ring);
        ButterKnife.bind(this);
        // Defaults to false when the starting intent lacks the extra; the value is only passed on
        // to the adapter.
        isOnlineCut = getIntent().getBooleanExtra("is_online_cut", false);
        Log.d(TAG,"isOnlineCut:" + isOnlineCut);
        titleView.setText(R.string.online_ring_search);
        loading.setVisibility(View.INVISIBLE);
        rightOkView.setVisibility(View.GONE);
        player = new AudioPlayer();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same infos list and player, so onStop can reset play state on
        // both.
        listAdapter = new RingListAdapter(this, infos, player);
        listAdapter.setOnlineCut(isOnlineCut);
        listAdapter.setHandler(handler);
        listAdapter.setOkHttpClient(okHttpClient);
        recyclerView.setAdapter(listAdapter);
        inputRingEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same path as the confirm button; returning
                // true consumes it, and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    void searchRingData(String key) {
        // The key is URI-encoded, so input such as "rain drop" is sent as "rain%20drop".
        String url = "https://api.kuyinyun.com/p/search?a=YOUR_KUYINYUN_APP_ID&w="+Uri.encode(key)+"&px=0&ps=15&tc="+ Utils.getuuId();
        Request request = new Request.Builder()
                .url(url)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Views cannot be touched from this callback thread, so the spinner is hidden and
                // the toast shown through the handler.
                handler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread. The results go to the main thread with
                // message 1, which fills infos, the adapter's list.
                String result = response.body().string();
                Log.d(TAG,"result = " + result);
                Gson gson = new Gson();
                ResultInfo resultInfo = null;
                try {
                    resultInfo = gson.fromJson(result, ResultInfo.class);
                } catch (JsonParseException e) {
                    Log.d(TAG, "e:" + e);
                }
                List<RingInfo> songs = null == resultInfo ? null : resultInfo.getData();
                // An answer that is not JSON, and a null or empty data list, are reported the same
                // way as a network failure, with the "not found" toast.
                if(null == songs || songs.isEmpty()) {
                    handler.sendEmptyMessage(MSG_FAILED);
                } else {
                    handler.obtainMessage(1, songs).sendToTarget();
                    // These flags are written from the OkHttp thread; with fewer than 20 results,
                    // for example 15, isFinished becomes true.
                    isLoadingMore = true;
                    if (songs.size() < 20) {
                        isFinished = true;
                    }
                }
                response.body().close();
            }
        });
    }

    /**
     * Kept so onActivityResult can still set the ringtone after the permission round trip.
     */
    private Uri saveUri;
    /**
     * Inserts an audio row with path, title, file size, MIME type "audio/wav" and IS_MUSIC.
     * getContentUriForPath chooses the MediaStore table from the path. The returned URI is then
     * both the activity result and the new ringtone.
     */
    private void setToDB(String path,String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, name);
        values.put(MediaStore.Audio.Media.SIZE, FileUtils.getFileSize(path));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav");
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        saveUri = getContentResolver().insert(uri, values);
        // Set before setRing, so the caller gets the URI even when setting the ringtone detours to
        // settings or throws.
        setResult(RESULT_OK, new Intent().setData(saveUri));
        setRing(saveUri);
    }
    private static final int REQUEST_CODE_WRITING_SETTING = 11212;
    /**
     * Without WRITE_SETTINGS on M and later, this only opens the settings page for this package
     * and returns; the ringtone is set later in onActivityResult. Any exception shows a fixed
     * failure toast.
     */
    private void setRing(Uri uri) {
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_WRITING_SETTING);
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(SearchRingActivity.this, RingtoneManager.TYPE_RINGTONE, uri);
                    Toast.makeText(this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
                }
            } else {
                RingtoneManager.setActualDefaultRingtoneUri(SearchRingActivity.this, RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            Toast.makeText(this, "设置失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != player){
            player.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the request raised by setRing. canWrite is checked again because the user
        // may return without granting.
        if(REQUEST_CODE_WRITING_SETTING == requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(this)) {
                RingtoneManager.setActualDefaultRingtoneUri(SearchRingActivity.this, RingtoneManager.TYPE_RINGTONE, saveUri);
                Toast.makeText(this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "铃声设置失败，请检查是否授予系统权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.back, R.id.confirm_search})
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.back:
                finish();
                break;
            case R.id.confirm_search:
                search();
                break;
        }
    }

    private void search() {
        // Empty input only shows a toast. Otherwise the keyboard is hidden through the focused
        // view's window token, and the spinner stays up until message 1 or MSG_FAILED arrives.
        if(null != inputRingEditView) {
            String key = inputRingEditView.getText().toString();
            if(!TextUtils.isEmpty(key)){
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                loading.setVisibility(View.VISIBLE);
                searchRingData(key);
            } else {
                Toast.makeText(this,R.string.search_title_no_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback and clears the play flag on every row, so no row still shows as playing
        // when the user returns.
        player.pause();
        for(int i = 0; i< infos.size();i++){
            RingInfo ringInfo = infos.get(i);
            ringInfo.setPlay(false);
        }
        listAdapter.notifyDataSetChanged();
    }



    /**
     * Each call builds a new dialog and replaces the field, so hideToastDialog closes only the
     * newest one.
     */
    private void showProgressDialog(){
        Resources resources = getResources();
        String title = resources.getString(R.string.downloading);
        toastDialog = new ToastDialog(this);
        toastDialog.showDialog();
        toastDialog.setTitle(title);
        toastDialog.setIcon(R.mipmap.icon_download);
        toastDialog.setIconVisible(View.VISIBLE);
    }

    private void hideToastDialog(){
        // Guards against message 3 or 5 arriving before any message 4 has created a dialog.
        if(null != toastDialog){
            toastDialog.hideDialog();
        }
    }
}
