/*
 * Main screen of the app. onCreate scans the public Music and Movies folders into the songs list,
 * which it shares with the list adapter. The adapter sets check flags on those Song objects, and
 * onClick reads them to decide whether the pressed tool has the selection it needs. If so, it
 * starts that tool's activity with the checked songs or the checked path; otherwise it shows a
 * toast.
 */
package com.seldano.audioedit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivex.MySaveLocalActivity;
import com.seldano.audioedit.R;
import com.seldano.audioedit.adapter.LocalMusicListAdapter;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.util.AudioPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen: lists the files of the public Music and Movies folders (check up to two, tap to
 * play) and starts each tool with the checked files.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same list the adapter shows; its check flags are the only selection state.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    AudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (String type : new String[]{Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_MOVIES}) {
            // listFiles returns null when the folder is missing or unreadable, and that folder is
            // then skipped.
            File[] files = Environment.getExternalStoragePublicDirectory(type).listFiles();
            if (files == null) {
                continue;
            }
            // File sorts by path name, so entries appear alphabetically within each folder, Music
            // first.
            Arrays.sort(files);
            for (File file : files) {
                // Only regular files are listed; subfolders are not entered.
                if (file.isFile()) {
                    Song song = new Song();
                    song.setSong(file.getName());
                    song.setPath(file.getAbsolutePath());
                    songs.add(song);
                }
            }
        }
        player = new AudioPlayer();
        LocalMusicListAdapter adapter = new LocalMusicListAdapter(this, songs, player);
        // Lets the user check at most two songs, enough for merge.
        adapter.setSelectMaxNumber(2);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        int[] ids = {R.id.cut, R.id.merge, R.id.format, R.id.online_ring, R.id.online_cut,
                R.id.video_extract, R.id.audio_extract, R.id.video_compression, R.id.my_save};
        // Every tool button shares this activity's onClick, which branches on the view id.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The selection is rebuilt from the check flags on each click, in list order.
        ArrayList<Song> checked = new ArrayList<>();
        for (Song song : songs) {
            if (song.isCheck()) {
                checked.add(song);
            }
        }
        Intent intent;
        int id = view.getId();
        // Online ring and online cut need no selection; the extra tells SearchRingActivity which
        // one was pressed.
        if (id == R.id.online_ring || id == R.id.online_cut) {
            intent = new Intent(this, SearchRingActivity.class);
            intent.putExtra("is_online_cut", id == R.id.online_cut);
        } else if (id == R.id.my_save) {
            intent = new Intent(this, MySaveLocalActivity.class);
        } else if (id == R.id.merge) {
            // Merge needs exactly two checked songs.
            if (checked.size() != 2) {
                Toast.makeText(this, R.string.select_two, Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(this, CompoundAudioActivity.class);
            intent.putParcelableArrayListExtra("song", checked);
        } else if (id == R.id.format) {
            // Format conversion takes one or more songs, which the adapter's limit caps at two.
            if (checked.isEmpty()) {
                Toast.makeText(this, R.string.select_some, Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(this, FormatConversionActivity.class);
            intent.putParcelableArrayListExtra("song", checked);
        } else {
            // Cut, video extract, audio extract and video compression each need exactly one
            // checked song.
            if (checked.size() != 1) {
                Toast.makeText(this, R.string.select_one, Toast.LENGTH_SHORT).show();
                return;
            }
            if (id == R.id.cut) {
                intent = new Intent(this, VideoEditActivity.class);
                intent.putExtra("song", checked.get(0));
            } else {
                intent = new Intent(this, ToolsActivity.class);
                intent.putExtra("video_path", checked.get(0).getPath());
                // Only the compression button reaches the last choice, since every other id in the
                // list is handled above.
                intent.putExtra(ToolsActivity.TOOLS_TYPE, id == R.id.video_extract ? ToolsActivity.TOOLS_VIDEO_EXTRACT
                        : id == R.id.audio_extract ? ToolsActivity.TOOLS_AUDIO_EXTRACT : ToolsActivity.TOOLS_VIDEO_COMPRESSION);
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback the adapter may have started, so it does not continue after the screen
        // closes.
        if (null != player) {
            player.stop();
        }
    }
}
