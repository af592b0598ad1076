/*
 * Checks VideoEditActivity on a 10 s tone made by ffmpeg. The end bar is moved to 5000 and the
 * start bar to 2000, then confirm is pressed. The result must be a file of about 3 s named with
 * the cutname prefix, and the progress dialog must have shown a percentage along the way. A second
 * test covers the cancel button and a launch with no song extra, which shows the init_error toast;
 * in both cases the activity finishes.
 */
package com.seldano.audioedit.activity;

import static com.seldano.audioedit.TestMedia.await;
import static com.seldano.audioedit.TestMedia.duration;
import static com.seldano.audioedit.TestMedia.ffmpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seldano.audioedit.R;
import com.seldano.audioedit.TestMedia;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A range picked on the trimmer is cut by ffmpeg into the cut folder, then SaveSuccessActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    @Test
    public void cutsRangeAndShowsIt() throws Exception {
        String path = ffmpeg(
                new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), "tone.mp3"), "sine=duration=10");
        // The platform's media stack is absent here: its duration for the file is the one ffmpeg made.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent(path)).setup().get();
        ((SeekBar) activity.findViewById(R.id.trimmer_end_bar)).setProgress(5000);
        ((SeekBar) activity.findViewById(R.id.trimmer_start_bar)).setProgress(2000);
        activity.findViewById(R.id.trimmer_confirm).performClick();

        // A one-slot array, so the lambda can keep the last text it saw; a local String could not
        // be reassigned inside it.
        String[] progress = {null};
        // The cut runs on its own thread; the progress it shows is read between the main looper's tasks.
        await(() -> {
            TextView content = activity.findViewById(R.id.content);
            // The content view may be absent or still empty when it is polled, so only non-empty
            // text is kept.
            if (content != null && content.length() > 0) {
                progress[0] = content.getText().toString();
            }
            // peek rather than get, so the started intent stays queued for the checks after the
            // loop.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveSuccessActivity.class.getName(), next.getComponent().getClassName());
        String out = ((Song) next.getParcelableExtra("song")).getPath();
        assertEquals(new File(FileUtils.getCutStorageDirectory(), activity.getString(R.string.cutname) + "tone.mp3").getPath(), out);
        // 5000 − 2000 ms gives 3.0 s, with 0.1 s allowed either way.
        assertEquals(3.0, duration(out), 0.1);
        // The progress text is also the failure message, so a failed match shows what was seen,
        // null included.
        assertTrue(progress[0], progress[0].matches("\\d+%"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelOrNoSongCloses() {
        // A path to no file is enough, since this part of the test only presses cancel.
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent("/none/x.mp3")).setup().get();
        activity.findViewById(R.id.trimmer_cancel).performClick();
        assertTrue(activity.isFinishing());

        // Built with no intent at all, so there is no song extra.
        activity = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
        assertEquals(activity.getString(R.string.init_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static Intent intent(String path) {
        return new Intent(ApplicationProvider.getApplicationContext(), VideoEditActivity.class).putExtra("song", TestMedia.song(path));
    }
}
