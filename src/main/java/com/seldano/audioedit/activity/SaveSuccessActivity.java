/*
 * Confirmation screen after a save. It reads the Song passed as the "song" extra and shows its
 * name and path. It records the path in preferences, and the button opens AfterSaveActionDialog
 * with the file's Uri and path.
 */
package com.seldano.audioedit.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.dialog.AfterSaveActionDialog;
import com.seldano.audioedit.util.SharedPreferencesUtil;

import java.io.File;

/**
 * Shows the file in the "song" extra, records its path in the "local_path" preferences (key and
 * value are the path) and offers AfterSaveActionDialog for it.
 */
public class SaveSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_success);
        // The extra must be present; the name and path are read from it right away.
        final Song song = getIntent().getParcelableExtra("song");
        ((TextView) findViewById(R.id.song_name)).setText(song.getSong());
        ((TextView) findViewById(R.id.path)).setText(song.getPath());
        // The path is both key and value, so saving the same path again keeps a single entry.
        new SharedPreferencesUtil(this, SharedPreferencesUtil.LOCAL_PATH_LIST).put(song.getPath(), song.getPath());
        findViewById(R.id.go_to_ring).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null as the dialog's second argument, plus a file Uri and the raw path of
                // the saved file.
                new AfterSaveActionDialog(SaveSuccessActivity.this, null,
                        Uri.fromFile(new File(song.getPath())), song.getPath()).show();
            }
        });
    }
}
