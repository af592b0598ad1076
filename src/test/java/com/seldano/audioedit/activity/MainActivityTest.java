/*
 * Puts an mp3 in the public Music folder and an mp4 in Movies, then checks that MainActivity lists
 * both and hands the checked files to each tool screen. The local click presses a button, checks
 * which screen the next started intent targets and returns that intent. Order of checking matters:
 * the second row is checked first, so the single-file tools get the mp4, and the first row is
 * checked later, so merge and format get both files.
 */
package com.seldano.audioedit.activity;

import static com.seldano.audioedit.TestMedia.ffmpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivex.MySaveLocalActivity;
import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

/** The main screen lists Music and Movies and starts each tool with the checked files. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsFilesAndStartsEachTool() throws Exception {
        String mp3 = ffmpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "a.mp3"), "sine=duration=1");
        // The mp4 gets a 64x64 video stream from testsrc and an audio stream from sine.
        String mp4 = ffmpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "b.mp4"),
                "testsrc=duration=1:size=64x64", "sine=duration=1");
        // Registered so that tapping the mp3's row can prepare and play it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the tasks posted while the screen lists the folders before any rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Exactly two rows, the Music file first and the Movies file second.
        assertEquals(2, list.getChildCount());
        assertEquals("a.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.song_title)).getText().toString());
        assertEquals(mp4, ((TextView) list.getChildAt(1).findViewById(R.id.song_path)).getText().toString());

        list.getChildAt(0).findViewById(R.id.row_all).performClick();
        assertTrue(activity.player.isPlaying());

        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.merge).performClick();
        // With one file checked, merge starts nothing and toasts select_two.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.select_two), ShadowToast.getTextOfLatestToast());

        Intent intent = click(activity, R.id.cut, VideoEditActivity.class);
        assertEquals(mp4, ((Song) intent.getParcelableExtra("song")).getPath());
        // Pairs of a button id and the TOOLS_TYPE it must send; the loop below steps through them
        // by 2.
        int[] tools = {R.id.video_extract, ToolsActivity.TOOLS_VIDEO_EXTRACT, R.id.audio_extract, ToolsActivity.TOOLS_AUDIO_EXTRACT,
                R.id.video_compression, ToolsActivity.TOOLS_VIDEO_COMPRESSION};
        for (int i = 0; i < tools.length; i += 2) {
            intent = click(activity, tools[i], ToolsActivity.class);
            assertEquals(mp4, intent.getStringExtra("video_path"));
            assertEquals(tools[i + 1], intent.getIntExtra(ToolsActivity.TOOLS_TYPE, 0));
        }
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertFalse(click(activity, R.id.online_ring, SearchRingActivity.class).getBooleanExtra("is_online_cut", true));
        assertTrue(click(activity, R.id.online_cut, SearchRingActivity.class).getBooleanExtra("is_online_cut", false));
        click(activity, R.id.my_save, MySaveLocalActivity.class);

        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // With both rows checked, merge receives both songs in list order.
        ArrayList<Song> songs = click(activity, R.id.merge, CompoundAudioActivity.class).getParcelableArrayListExtra("song");
        assertEquals(mp3, songs.get(0).getPath());
        assertEquals(mp4, songs.get(1).getPath());
        assertEquals(2, click(activity, R.id.format, FormatConversionActivity.class).getParcelableArrayListExtra("song").size());
    }

    /**
     * getNextStartedActivity takes the oldest started intent not yet read; a click that starts
     * nothing returns null and fails on getComponent.
     */
    private static Intent click(MainActivity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
