/*
 * Tests the three tools of ToolsActivity on real media made with ffmpeg by TestMedia. Each test
 * checks which folder the output goes to, which streams it holds and what the intent to the next
 * screen carries. The AsyncTask executor is swapped for a list, so each test decides when and on
 * which thread the queued job runs. The run helper starts the job on its own thread and waits for
 * the activity to finish, while leavingStopsTheJob runs it only after the activity is destroyed.
 */
package com.seldano.audioedit.activity;

import static android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static com.seldano.audioedit.TestMedia.await;
import static com.seldano.audioedit.TestMedia.duration;
import static com.seldano.audioedit.TestMedia.ffmpeg;
import static com.seldano.audioedit.TestMedia.probe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.util.FileUtil;
import com.seldano.audioedit.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Each tool runs ffmpeg on the video, shows its progress and hands the output to SaveSuccessActivity. */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {
    /**
     * The folder the inputs of all three tests are written to.
     */
    private final File dir = ApplicationProvider.getApplicationContext().getExternalFilesDir("src");

    @Test
    public void eachToolWritesItsOutput() throws Exception {
        // A 3 s 320x240 test pattern with a sine sound track, so the file has both a video stream
        // and an audio stream for the extract tools to split.
        String mp4 = ffmpeg(new File(dir, "in.mp4"), "testsrc=duration=3:size=320x240", "sine=duration=3");
        // Robolectric reads no media: the retriever gets what ffprobe reads.
        long ms = Math.round(duration(mp4) * 1000);
        // The retriever takes the duration as a string of whole milliseconds, so a probed 3.0 s
        // becomes "3000".
        ShadowMediaMetadataRetriever.addMetadata(mp4, METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(mp4, METADATA_KEY_BITRATE, probe(mp4, "format=bit_rate"));

        String out = output(run(mp4, ToolsActivity.TOOLS_VIDEO_EXTRACT));
        assertEquals(FileUtil.getDraftPath(), new File(out).getParent());
        assertTrue(out.endsWith(".mp4"));
        // Video extraction must leave a single stream, of type video.
        assertEquals("video", probe(out, "stream=codec_type"));

        Intent intent = run(mp4, ToolsActivity.TOOLS_AUDIO_EXTRACT);
        out = output(intent);
        assertEquals("format_mp3", intent.getStringExtra("format"));
        assertEquals(FileUtils.getConvertStorageDirectory(), new File(out).getParent());
        // Audio extraction names its file with the tiqu string, then digits, then .mp3; \Q and \E
        // make the resource text match literally even if it holds regex characters.
        assertTrue(new File(out).getName().matches("\\Q" + ApplicationProvider.getApplicationContext().getString(R.string.tiqu) + "\\E\\d+\\.mp3"));
        assertEquals("audio", probe(out, "stream=codec_type"));

        out = output(run(mp4, ToolsActivity.TOOLS_VIDEO_COMPRESSION));
        assertEquals(FileUtil.getDraftPath(), new File(out).getParent());
        // Compression keeps both streams, video first and audio second, and must give a file
        // smaller than the input.
        assertTrue(new File(out).length() < new File(mp4).length());
        assertEquals("video\naudio", probe(out, "stream=codec_type"));
    }

    @Test
    public void unreadableInputToastsAndCloses() throws Exception {
        File bad = new File(dir, "bad.mp4");
        // Text under an mp4 name, so the file cannot be read as media; the activity must show the
        // init_error toast, finish and start nothing.
        Files.writeString(bad.toPath(), "not video");
        ToolsActivity activity = start(bad.getPath(), ToolsActivity.TOOLS_VIDEO_EXTRACT);
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.init_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingStopsTheJob() throws Exception {
        String mp4 = ffmpeg(new File(dir, "in.mp4"), "testsrc=duration=1:size=320x240");
        ArrayList<Runnable> jobs = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(jobs::add);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ToolsActivity.class)
                .putExtra("video_path", mp4).putExtra(ToolsActivity.TOOLS_TYPE, ToolsActivity.TOOLS_VIDEO_EXTRACT);
        ActivityController<ToolsActivity> controller = Robolectric.buildActivity(ToolsActivity.class, intent).setup();
        // The percentage view is looked up while the activity is live, so that afterwards the test
        // can check it was removed from the window.
        View percent = controller.get().getWindow().getDecorView().findViewById(R.id.content);
        controller.pause().stop().destroy();
        // The job runs on the test thread only after destroy; the second of looper time lets
        // anything it posts to the main thread run before the checks.
        jobs.get(0).run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(percent.isAttachedToWindow());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Runs the tool to its end: its progress dialog shows a percentage, then SaveSuccessActivity starts. */
    private static Intent run(String path, int type) throws Exception {
        ArrayList<Runnable> jobs = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(jobs::add); // ffmpeg waits until the dialog is seen
        ToolsActivity activity = start(path, type);
        TextView percent = activity.getWindow().getDecorView().findViewById(R.id.content);
        // The job gets its own thread, which leaves the test thread free to wait for the activity
        // to finish.
        new Thread(jobs.get(0)).start();
        await(activity::isFinishing);
        // Once the job is over the dialog must still show a percentage such as "42%".
        assertTrue(percent.getText().toString().endsWith("%"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveSuccessActivity.class.getName(), intent.getComponent().getClassName());
        // The song's path and the video_path extra must name the same output file.
        assertEquals(output(intent), intent.getStringExtra("video_path"));
        return intent;
    }

    private static ToolsActivity start(String path, int type) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ToolsActivity.class)
                .putExtra("video_path", path).putExtra(ToolsActivity.TOOLS_TYPE, type);
        return Robolectric.buildActivity(ToolsActivity.class, intent).setup().get();
    }

    private static String output(Intent intent) {
        // The output path comes from the Song parcelable under "song"; if that extra is absent,
        // this line throws a NullPointerException.
        return ((Song) intent.getParcelableExtra("song")).getPath();
    }
}
