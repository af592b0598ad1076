/*
 * Drives CompoundAudioActivity under Robolectric with real audio made by ffmpeg, passed in as the
 * "song" parcelable list. start builds and sets up the activity synchronously, so the name dialog
 * is already showing when it returns. The merge runs off the main thread. await runs main-looper
 * tasks until a view or handler state shows the merge ended, while awaitQueued only checks that a
 * message is queued, without delivering it. click idles the looper after each button press so the
 * next press is not ignored. The first test registers the fake media store first, so that inserted
 * rows and the ringtone setting can be read back.
 */
package com.seldano.audioedit.activity;

import static org.junit.Assert.assertEquals;
import static com.seldano.audioedit.TestMedia.await;
import static com.seldano.audioedit.TestMedia.awaitQueued;
import static com.seldano.audioedit.TestMedia.duration;
import static com.seldano.audioedit.TestMedia.ffmpeg;
import static com.seldano.audioedit.TestMedia.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Two songs are named, decoded, joined in list order into <name>.wav, then played, shared, cut, set as ring. */
@RunWith(RobolectricTestRunner.class)
public class CompoundAudioActivityTest {
    /**
     * Source songs are written under the app's external files folder; tests reuse names such as
     * b.wav, and ffmpeg's -y overwrites whatever an earlier test left there.
     */
    private final File dir = ApplicationProvider.getApplicationContext().getExternalFilesDir(null);

    @Test
    public void mergesInListOrder() throws Exception {
        // Registered before the activity starts so the merged file's media store insert lands in
        // this provider, where row() can read it back.
        TestMedia.MediaStoreProvider media = TestMedia.mediaStore();
        // The expected output: the name typed into the dialog ("mix") plus ".wav", in the compound
        // folder.
        String out = new File(FileUtils.getCompoundStorageDirectory(), "mix.wav").getPath();
        // Robolectric's player only prepares data sources it has media info for; 5000 ms matches
        // the 3 s tone plus the 2 s of silence.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(out), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The inputs differ in container, sample rate and channel count (an mp3 tone and a mono
        // 22050 Hz silent wav), so the test covers joining unlike inputs.
        CompoundAudioActivity activity = start(ffmpeg(new File(dir, "a.mp3"), "sine=duration=3"),
                ffmpeg(new File(dir, "b.wav"), "anullsrc=r=22050:cl=mono:d=2"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty name only toasts and leaves the dialog open, so the same dialog
        // is filled in and confirmed again below.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(activity.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("mix");
        dialog.findViewById(R.id.dialog_confirm).performClick();

        View share = activity.findViewById(R.id.share);
        // The share button becomes visible only after the merge, so its visibility serves as the
        // end signal.
        await(() -> share.getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
        // 3 s + 2 s = 5 s, within 0.05 s of what ffprobe reports.
        assertEquals(5.0, duration(out), 0.05);
        // The first song (a tone) fills the first 3 s, the second (silence) the last 2.
        ShortBuffer pcm = ByteBuffer.wrap(run("ffmpeg", "-v", "error", "-i", out, "-ac", "1", "-ar", "8000", "-f", "s16le", "-"))
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // The decode is mono at 8 kHz, so index 8000 is 1 s in, inside the tone; peak scans the
        // 800 samples (0.1 s) from there.
        assertTrue(peak(pcm, 8000) > 1000);
        // Index 4 * 8000 = 32000 is 4 s in, inside the silence, so every sample of that 0.1 s
        // window must be zero.
        assertEquals(0, peak(pcm, 4 * 8000));
        // The result intent's data is the uri returned by the media store insert; row() maps its
        // id back to the stored values.
        Uri row = shadowOf(activity).getResultIntent().getData();
        assertEquals(out, media.row(row).getAsString(MediaStore.Audio.Media.DATA));
        for (int id : new int[]{R.id.play, R.id.share, R.id.go_to_cut, R.id.go_to_ring}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // The first click starts playback and the icon changes to icon_play; the second click
        // stops it and shows icon_pause.
        ImageButton play = activity.findViewById(R.id.play);
        click(play);
        assertEquals(R.mipmap.icon_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // While playing, the player reports its position to the seek bar each second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // Progress is in milliseconds, so 1000 means the one-second position report reached the
        // seek bar.
        await(() -> seekBar.getProgress() >= 1000);
        click(play);
        assertEquals(R.mipmap.icon_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Sharing wraps an ACTION_SEND carrying the media store uri in a chooser.
        click(share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity.findViewById(R.id.go_to_cut));
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(out, ((Song) cut.getParcelableExtra("song")).getPath());

        // With WRITE_SETTINGS denied through AppOps, the ring button opens the
        // manage-write-settings screen instead of changing the ringtone.
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(activity.findViewById(R.id.go_to_ring));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Once allowed, the same button sets the system ringtone to the uri of the merged file's
        // media store row.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        click(activity.findViewById(R.id.go_to_ring));
        assertEquals(activity.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        assertEquals(row.toString(), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void undecodableSongFailsAndCloses() throws Exception {
        // A text file named .mp3 is placed first, so decoding fails on the first song.
        File bad = new File(dir, "bad.mp3");
        Files.writeString(bad.toPath(), "not audio");
        CompoundAudioActivity activity = start(bad.getPath(), ffmpeg(new File(dir, "b.wav"), "sine=duration=1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("x");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The worker toasts, then has the error shown for 2 s before the screen closes.
        await(() -> activity.handler.hasMessages(CompoundAudioActivity.MSG_FINISH));
        // The toast text doubles as the assertion message, so a failure shows what was actually
        // toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("解码失败"));
        // Advancing the main looper's clock by 2 s delivers the delayed MSG_FINISH.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // A failed merge leaves no output file under the typed name.
        assertFalse(new File(FileUtils.getCompoundStorageDirectory(), "x.wav").exists());
    }

    @Test
    public void leavingDuringTheMergeIgnoresItsEnd() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CompoundAudioActivity.class)
                .putParcelableArrayListExtra("song", new ArrayList<>(List.of(
                        TestMedia.song(ffmpeg(new File(dir, "a.mp3"), "sine=duration=1")),
                        TestMedia.song(ffmpeg(new File(dir, "b.mp3"), "sine=duration=1")))));
        ActivityController<CompoundAudioActivity> controller = Robolectric.buildActivity(CompoundAudioActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("gone");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The screen is torn down right after confirming, while the merge is still running on its
        // worker thread.
        controller.pause().stop().destroy();
        // MSG_COMPLETE is 1: the merge ends, and the closed screen neither plays nor stores it.
        awaitQueued(controller.get().handler, 1);
        // Only now is the queued completion message delivered, to an activity that is already
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // A null result intent shows the merged file was not stored in the media store.
        assertEquals(null, shadowOf(controller.get()).getResultIntent());
    }

    @Test
    public void cancelCloses() throws Exception {
        // The paths don't exist; the test only checks that cancelling the name dialog finishes the
        // screen.
        CompoundAudioActivity activity = start("/none/a.mp3", "/none/b.wav");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the "song" list the way the main screen passes it, then runs create, start and resume
     * through setup, returning the activity with its name dialog open.
     */
    private static CompoundAudioActivity start(String... paths) {
        ArrayList<Song> songs = new ArrayList<>();
        for (String path : paths) {
            songs.add(TestMedia.song(path));
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CompoundAudioActivity.class)
                .putParcelableArrayListExtra("song", songs);
        return Robolectric.buildActivity(CompoundAudioActivity.class, intent).setup().get();
    }

    /**
     * The buttons' ButterKnife listener ignores clicks until a task it posts to the main looper runs;
     * it is run here, as Robolectric would drop it at the test's end and the next test's click be lost.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the largest absolute sample among the 800 samples (0.1 s at 8 kHz) starting at from;
     * the buffer must hold from + 800 samples, or get throws IndexOutOfBoundsException.
     */
    private static int peak(ShortBuffer pcm, int from) {
        int peak = 0;
        for (int i = from; i < from + 800; i++) {
            peak = Math.max(peak, Math.abs(pcm.get(i)));
        }
        return peak;
    }
}
