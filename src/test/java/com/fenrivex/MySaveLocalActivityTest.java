/*
 * Robolectric tests for the saved-audio list screen. Files are recorded as saved through
 * SaveSuccessActivityTest.start and given a 1000 ms duration in ShadowMediaPlayer so the player
 * can prepare them. Each test then sets up MySaveLocalActivity and idles the main looper so the
 * list fills. The checks cover the empty-list toast, a row's name, playing, setting the ringtone
 * through TestMedia's media store, opening the cut screen with the song, and replaying the first
 * row after another.
 */
package com.fenrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.seldano.audioedit.TestMedia;
import com.seldano.audioedit.activity.SaveSuccessActivityTest;
import com.seldano.audioedit.activity.VideoEditActivity;
import com.seldano.audioedit.bean.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** What SaveSuccessActivity recorded is listed, played, set as ringtone and opened for cutting. */
@RunWith(RobolectricTestRunner.class)
public class MySaveLocalActivityTest {

    @Test
    public void nothingSavedToasts() {
        // With nothing recorded as saved, creating the activity alone must raise this toast.
        Robolectric.setupActivity(MySaveLocalActivity.class);
        assertEquals("还没有保存的音频哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsPlaysSetsRingAndCuts() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "saved.mp3");
        TestMedia.MediaStoreProvider media = TestMedia.mediaStore();
        SaveSuccessActivityTest.start(file);
        // MediaInfo with a 1000 ms duration and no preparation delay lets the shadow player
        // prepare this path at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MySaveLocalActivity activity = Robolectric.setupActivity(MySaveLocalActivity.class);
        // Runs posted work so the list is loaded and laid out before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("saved.mp3", ((TextView) row.findViewById(R.id.song_name)).getText().toString());

        row.findViewById(R.id.play).performClick();
        assertTrue(activity.player.isPlaying());

        row.findViewById(R.id.setting_ring).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ringtone setting holds a content URI, and its media store row must point back to the
        // saved file's path.
        Uri ring = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals(file.getPath(), media.row(ring).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(activity.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.cut).performClick();
        // The cut button must start VideoEditActivity with a Song parcelable under "song" that
        // carries the file path.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), ((Song) intent.getParcelableExtra("song")).getPath());
    }

    @Test
    public void firstRowPlaysAgainAfterAnother() throws Exception {
        // Two saved files give two rows, so the second row's play button can take over the player.
        for (String name : new String[]{"one.mp3", "two.mp3"}) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            SaveSuccessActivityTest.start(file);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        MySaveLocalActivity activity = Robolectric.setupActivity(MySaveLocalActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View first = activity.recyclerView.getChildAt(0).findViewById(R.id.play);
        first.performClick();
        activity.recyclerView.getChildAt(1).findViewById(R.id.play).performClick();
        // A third click on the first row must start it again after the second row has used the
        // player.
        first.performClick();
        assertTrue(activity.player.isPlaying());
    }
}
