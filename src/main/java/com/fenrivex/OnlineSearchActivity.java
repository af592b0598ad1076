/*
 * Searches an online song service for the typed name, shows the first hit, and on a tap downloads
 * that track and opens it in an editor activity addressed by an explicit package and class.
 * Control runs from getSearchResult, to INITUI and toInitUI (which stores the hit in song), to a
 * row_one tap and getUrlResult, to DOWNLOAD_URL and downloadSong, and finally to PROGRESS, SUCCESS
 * or FAILED. The OkHttp callbacks run off the main thread, so they post to the Handler, which does
 * the view work, and showError moves itself onto the main thread. A native express ad is loaded
 * into the adsall container alongside all this.
 */
package com.fenrivex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.fenrivex.bean.Song;
import com.fenrivex.bean.SongInfo;
import com.fenrivex.bean.SongUrlInfo;
import com.seldano.audioedit.dialog.BackDialog;
import com.fenrivex.util.DownloadUtil;
import com.seldano.audioedit.util.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OnlineSearchActivity extends Activity implements NativeExpressAD.NativeExpressADListener {
    /**
     * These are the what codes that callbacks post and handleMessage switches on; the values only
     * need to differ from each other.
     */
    private static final int FAILED = 102;
    private static final int SUCCESS = 100;
    private static final int PROGRESS = 101;
    private static final int INITUI = 103;
    private static final int DOWNLOAD_URL = 104;

    /**
     * One client is shared by both requests, so they reuse its connection pool. enqueue delivers
     * its callbacks on OkHttp's own threads, not on the main thread.
     */
    private final OkHttpClient client = new OkHttpClient();
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.right_btn)
    ImageButton rightBtn;
    @BindView(R.id.song_name)
    TextView songName;
    @BindView(R.id.singer_name)
    TextView singerName;
    @BindView(R.id.row_one)
    RelativeLayout rowOne;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.adsall)
    RelativeLayout container;
    private NativeExpressADView nativeExpressADView;

    /**
     * Built with no Looper argument during field initialisation on the main thread, so it binds to
     * the main looper and each branch may touch views and dialogs.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if(what == INITUI){
                toInitUI((SongInfo) msg.obj);
            }else if (what == SUCCESS) {
                // progressDialog was created by the row_one tap before the download began. The
                // downloaded file path becomes the data Uri of an ACTION_EDIT intent. If the
                // target activity is not installed, startActivity throws and only a log line is
                // written.
                progressDialog.dismiss();
                String path = (String) msg.obj;
                try {
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path));
                    intent.putExtra("was_get_content_intent", false);
                    intent.setClassName("com.hfhengrui.jianji", "com.fenrivex.FenrivexEditActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("Fenrivex", "Couldn't start activity_editor");
                }
            } else if (what == PROGRESS) {
                // arg1 is the value passed to onDownloading and is shown with a KB label; for
                // example, 512 is shown as 512 KB.
                progressDialog.setContentText("已下载: "+msg.arg1 + " KB");
            } else if (what == FAILED) {
                progressDialog.dismissWithAnimation();
                Toast.makeText(OnlineSearchActivity.this, "下载出现问题", Toast.LENGTH_SHORT).show();
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
                showError();
            }else if (what == DOWNLOAD_URL) {
                SongUrlInfo urlInfo = (SongUrlInfo) msg.obj;
                // An error answer carries no play url; it is reported like a failed download.
                if (urlInfo == null || urlInfo.getData() == null || urlInfo.getData().getPlay_url() == null) {
                    handler.sendEmptyMessage(FAILED);
                } else {
                    // The play url goes to downloadSong, which does nothing unless a search hit is
                    // stored in song.
                    downloadSong(urlInfo.getData().getPlay_url());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_search);
        ButterKnife.bind(this);
        showKeyboard(searchInput);
        searchInput.setFocusable(true);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, such as the keyboard's search or enter key. An empty
                // field only gets a toast. Returning false leaves the event unconsumed, so the
                // default handling also runs.
                String inputString = searchInput.getText().toString();
                if(TextUtils.isEmpty(inputString)){
                    Toast.makeText(OnlineSearchActivity.this,"请输入歌曲名称",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        getSearchResult(inputString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // The ad request starts once with the screen, and its outcome arrives in the listener
        // methods at the end of the class.
        refreshAd();
    }

    /**
     * Shows a spinner, then sends the keyword URL-encoded as UTF-8, so spaces become + and
     * non-ASCII characters become percent escapes. The declared exception covers the encoder's
     * unsupported-encoding case, which the callers catch and print.
     */
    public void getSearchResult(String key) throws Exception {
        final SweetAlertDialog serDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        serDialog.setContentText("正在搜索...");
        serDialog.show();
        Request request = new Request.Builder()
                .url("http://songsearch.kugou.com/song_search_v2?keyword="
                        + URLEncoder.encode(key, "UTF-8")
                        + "&page=1&pagesize=2&userid=-1&clientver=&platform=WebFilter&tag=em&filter=2&iscorrection=1&privilege_filter=0")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                serDialog.dismiss();
                e.toString();
                showError();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                serDialog.dismiss();
                try {
                    // Reading and parsing happen on the OkHttp thread. Only the parsed SongInfo
                    // crosses to the main thread as INITUI, and toInitUI copes with its empty or
                    // null parts. A body that fails to parse leads to the error dialog instead.
                    String json = response.body().string();
                    Log.d("okHttp",json);
                    SongInfo info = JSON.parseObject(json, SongInfo.class);
                    Log.d("OnlineSearchActivity", "info:"+info);
                    Message msg = handler.obtainMessage();
                    msg.obj = info;
                    msg.what = INITUI;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                    showError();
                }
            }
        });
    }

    /**
     * Created on each download tap in onClick, then updated or dismissed by the Handler and by the
     * url request callbacks. It stays null until the first tap.
     */
    SweetAlertDialog progressDialog;
    /**
     * Asks for the playable url of the song with the given file hash; the other query values are
     * fixed. The reply is parsed into SongUrlInfo and sent as DOWNLOAD_URL, where a missing url is
     * handled like a failed download.
     */
    public void getUrlResult(String hashString) throws Exception {
        Request request = new Request.Builder()
                .url("http://www.kugou.com/yy/index.php?r=play/getdata&hash="+hashString
                        +"&album_id=1645030&_=1497972864535")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.toString();
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
                showError();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    Log.d("songpath",json);
                    SongUrlInfo info = JSON.parseObject(json, SongUrlInfo.class);
                    Log.d("OnlineSearchActivity", "info:"+info);
                    Message msg = handler.obtainMessage();
                    msg.obj = info;
                    msg.what = DOWNLOAD_URL;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                    showError();
                }
            }
        });
    }

    /**
     * Hides the tips text in every case. Then it either shows the first song of the list and
     * stores it in song for the later download tap, or, for a null or empty result, hides the row
     * and divider. In the second case song keeps whatever value it held before.
     */
    private void toInitUI(SongInfo info) {
        tips.setVisibility(View.GONE);
        if(info != null && info.getData() != null && info.getData().getLists()!=null && info.getData().getLists().size()>0){
            rowOne.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            List<Song> songInfos = info.getData().getLists();
            song = songInfos.get(0);
            songName.setText(song.getSongName());
            singerName.setText(song.getSingerName());
        }else{
            rowOne.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.right_btn, R.id.row_one})
    public void onClick(View view) {
        // The connectivity check comes before both actions, so with no network neither the search
        // nor the download starts and only the error dialog shows.
        if(!isNetworkConnected(this)){
            showError();
        }else{
            switch (view.getId()) {
                case R.id.right_btn:
                    String inputString = searchInput.getText().toString();
                    if(TextUtils.isEmpty(inputString)){
                        Toast.makeText(OnlineSearchActivity.this,"请输入歌曲名称",Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            getSearchResult(inputString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case R.id.row_one:
                    // The dialog cannot be cancelled, so it stays up until the Handler dismisses
                    // it on SUCCESS or FAILED, or a failing url request dismisses it.
                    progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    progressDialog.setTitle("请稍后");
                    progressDialog.setCancelable(false);
                    progressDialog.setContentText("正在下载中...");
                    progressDialog.show();

                    try {
                        getUrlResult(song.getFileHash());
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                    break;
            }
        }

    }

    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    Song song;
    /**
     * Does nothing when no search hit is stored. Each listener callback becomes one message:
     * SUCCESS carries the saved file path, PROGRESS carries the count in arg1, and FAILED carries
     * nothing.
     */
    private void downloadSong(String url) {
        if(song!=null){
            DownloadUtil.get().download(url,new DownloadUtil.OnDownloadListener(){
                @Override
                public void onDownloadSuccess(String path) {
                    Message msg = handler.obtainMessage();
                    msg.what = SUCCESS;
                    msg.obj = path;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownloading(int progress) {
                    Log.d("FontAdapter", "progress:"+progress);
                    Message msg = handler.obtainMessage();
                    msg.what = PROGRESS;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownloadFailed() {
                    Message msg = handler.obtainMessage();
                    msg.what = FAILED;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    void showError(){
        // network callbacks arrive off the main thread; dialogs must be built on it
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts the call through runOnUiThread, so the second call passes the looper check
            // and builds the dialog on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showError();
                }
            });
            return;
        }
        SweetAlertDialog errorDialog;
        errorDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        errorDialog.setTitle("提示");
        errorDialog.setCancelable(false);
        errorDialog.setContentText("出错了，请检查网络...");
        errorDialog.setConfirmButton("确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Returns true only when a context is given and an active network reports itself available. A
     * null context or no active network gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.line)
    TextView line;

    /**
     * The back key is consumed and opens a confirm dialog instead of finishing the screen; every
     * other key keeps its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new BackDialog(this).showDialog("你确定退出吗？");
            onKeyDown = true;
        }else{
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    private NativeExpressAD nativeExpressAD;
    /**
     * Requests one full-width, auto-height ad whose video plays muted with auto-play policy 0. The
     * result comes back to this activity's listener methods.
     */
    private void refreshAd() {
        nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT), "YOUR_APP_ID", "YOUR_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(1);
    }

    /**
     * A no-ad reply starts a fresh request, in the same way onRenderFail does.
     */
    @Override
    public void onNoAD(AdError adError) {
        refreshAd();
    }

    /**
     * The ad is shown only when preferences hold an "ads" key; otherwise the loaded list is
     * ignored. The previous ad view is destroyed and the container is emptied, so only one ad is
     * on screen at a time. The first loaded view is then added, rendered and kept so onDestroy can
     * release it.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
        if(sharedPreferencesUtil.contain("ads")){
            Log.i("Main", "onADLoaded: " + adList.size());

            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            if(container.getVisibility()!= View.VISIBLE){
                container.setVisibility(View.VISIBLE);
            }
            if(container.getChildCount() > 0) {
                container.removeAllViews();
            }
            nativeExpressADView = adList.get(0);
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        refreshAd();
    }

    /**
     * The remaining ad events need no handling on this screen.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) { }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) { }

}
