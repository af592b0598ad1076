/*
 * Lists the audio files saved earlier, reading their paths from the "local_path" preferences
 * store, and shows them in a vertical RecyclerView together with an AudioPlayer. initData fills
 * the infos path list first. initView then turns each path into a RingInfo titled with its file
 * name and passes the rows, the player and the Handler to MyFolderListAdapter. A message with what
 * 2 that carries a RingInfo, posted to that Handler, sets that audio as the ringtone and confirms
 * it with a toast. The player is stopped in onDestroy.
 */
package com.fenrivex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldano.audioedit.adapter.MyFolderListAdapter;
import com.seldano.audioedit.bean.RingInfo;
import com.seldano.audioedit.util.AudioPlayer;
import com.seldano.audioedit.util.SharedPreferencesUtil;
import com.seldano.audioedit.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MySaveLocalActivity extends Activity  {
    /**
     * Starts true and is set false the first time the list is scrolled down onto its last row, so
     * the second load-more log line is written at most once per screen.
     */
    private boolean isLoadingMore = true;
    private boolean isloading = false;
    private boolean isFinished = false;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.right_btn)
    ImageButton rightBtn;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.path)
    TextView pathTV;
    /**
     * Paths read from preferences in initData. The list must be filled before initView builds the
     * rows from it, and it stays empty when nothing is saved.
     */
    private ArrayList<String> infos = new ArrayList<>();
    private int countResume = 0;
    private MyFolderListAdapter adapter;
    AudioPlayer player;
    /**
     * Created during field initialisation on the main thread, so it runs on the main looper and
     * the ringtone call and toast happen there. Any what code other than 2 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                RingInfo info = (RingInfo) msg.obj;
                Utils.setRing(MySaveLocalActivity.this, info.getAudiourl(), info.getTitle());
                Toast.makeText(MySaveLocalActivity.this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
            }
        }
    };
    public int getLayout() {
        return R.layout.activity_template;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // initData must run before the rows are built from infos; if it ran later, the adapter
        // would get an empty list.
        initData();
        pathTV.setVisibility(View.GONE);
        title.setText("我剪辑的音频");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //MyFolderListAdapter这是自定义类，继承RecyclerView.Adapter
        ArrayList<RingInfo> rings = new ArrayList<>();
        for (String path : infos) {
            RingInfo ring = new RingInfo();
            // The row title is the last path segment; for example, /sdcard/clips/a.mp3 gives
            // a.mp3.
            ring.setTitle(new File(path).getName());
            ring.setAudiourl(path);
            rings.add(ring);
        }
        player = new AudioPlayer();
        adapter = new MyFolderListAdapter(this,rings,player);
        adapter.setHandler(handler);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //移到最后一条index刚好等于总条数-1
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // With 10 rows, the positions run from 0 to 9, so the test passes once row 9 is
                // visible. dy > 0 keeps upward scrolls and passes with no movement from counting.
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    Log.d("RingIngActivity", "loading more...." + isLoadingMore);
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        Log.d("RingIngActivity", "loading more....");
                    }
                }
            }
        });
    }

    private void initData() {
        SharedPreferencesUtil sh = new SharedPreferencesUtil(this,"local_path");
        // Only the values, which are file paths, are used; the keys are ignored, and the rows
        // follow the map's iteration order.
        Map<String, String> maps = (Map<String, String>) sh.getAll();
        for (String key : maps.keySet()) {
            infos.add(maps.get(key));

        }
        // An empty store only shows a toast; the list is still set up, just with no rows.
        if(maps.size()<1){
            Toast.makeText(this,"还没有保存的音频哦~",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a player that was never created. Stopping it keeps audio from
        // playing after the screen is gone.
        if(null != player){
            player.stop();
        }
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

}
