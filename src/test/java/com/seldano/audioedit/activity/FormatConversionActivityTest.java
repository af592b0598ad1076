/*
 * Runs FormatConversionActivity on songs made by ffmpeg in the app's "src" files folder. start
 * passes them as the "song" list and taps the flac format, which begins the conversion on other
 * threads. await then runs main-looper tasks until the result list or a failure toast appears.
 * ffprobe checks the outputs in the convert folder.
 */
package com.seldano.audioedit.activity;

import static com.seldano.audioedit.TestMedia.await;
import static com.seldano.audioedit.TestMedia.ffmpeg;
import static com.seldano.audioedit.TestMedia.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.seldano.audioedit.R;
import com.seldano.audioedit.TestMedia;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** A tapped format converts every song into the convert folder and lists the results. */
@RunWith(RobolectricTestRunner.class)
public class FormatConversionActivityTest {
    /**
     * Sources go in their own "src" subfolder, so the test can check that no .flac is written next
     * to them.
     */
    private final File dir = ApplicationProvider.getApplicationContext().getExternalFilesDir("src");

    @Test
    public void convertsEverySongAndListsThem() throws Exception {
        ffmpeg(new File(dir, "a.mp3"), "sine=duration=1");
        ffmpeg(new File(dir, "b.wav"), "sine=duration=1");
        FormatConversionActivity activity = start("a.mp3", "b.wav");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits until the list is both shown and has bound one row per song.
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);

        for (String name : new String[]{"a", "b"}) {
            // The codec read by ffprobe shows each output is really FLAC, not only named so.
            assertEquals("flac", probe(new File(FileUtils.getConvertStorageDirectory(), name + ".flac").getPath(), "stream=codec_name"));
            assertFalse(new File(dir, name + ".flac").exists());
        }
        // The format choices are hidden once the conversion is done.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.format_all).getVisibility());
        // Rows keep the input order and show the source file names, not the converted ones.
        assertEquals("a.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.song_name)).getText().toString());
        assertEquals("b.wav", ((TextView) list.getChildAt(1).findViewById(R.id.song_name)).getText().toString());
    }

    @Test
    public void unreadableSourceToastsFailure() throws Exception {
        Files.writeString(new File(dir, "bad.mp3").toPath(), "not audio");
        FormatConversionActivity activity = start("bad.mp3");
        await(() -> activity.getString(R.string.convert_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the right button closes the screen.
        activity.findViewById(R.id.right_btn).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's clicks for the next test
    }

    /** Starts the screen with the named files of dir as its songs and taps ".flac". */
    private FormatConversionActivity start(String... names) {
        ArrayList<Song> songs = new ArrayList<>();
        for (String name : names) {
            songs.add(TestMedia.song(new File(dir, name).getPath()));
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FormatConversionActivity.class)
                .putParcelableArrayListExtra("song", songs);
        FormatConversionActivity activity = Robolectric.buildActivity(FormatConversionActivity.class, intent).setup().get();
        activity.findViewById(R.id.format_flac).performClick();
        return activity;
    }
}
