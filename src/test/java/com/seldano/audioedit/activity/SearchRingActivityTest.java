/*
 * Tests SearchRingActivity against the local search server, which the rule starts before each test
 * and stops after it. search types a key, focuses the field, taps search and idles the main
 * looper; results arrive over HTTP on other threads, so await waits for a toast or rows. The first
 * test runs through an empty key, no match, two matches, setting the ringtone, the caller ring, a
 * failing server and a stopped server, so each step relies on the screen state left by the earlier
 * ones.
 */
package com.seldano.audioedit.activity;

import static com.seldano.audioedit.TestMedia.await;
import static com.seldano.audioedit.TestMedia.awaitQueued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.seldano.audioedit.R;
import com.seldano.audioedit.TestMedia;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Ringtones searched on the stand-in server, set as default ringtone, caller ring, online cut. */
@RunWith(RobolectricTestRunner.class)
public class SearchRingActivityTest {
    @Rule
    public final TestMedia.SearchServerRule server = new TestMedia.SearchServerRule();

    /**
     * Clearing old toasts keeps a later await on the same text from passing at once on the
     * previous search's toast.
     */
    private static SearchRingActivity search(SearchRingActivity activity, String key) throws Exception {
        ShadowToast.reset();
        activity.inputRingEditView.setText(key);
        shadowOf(activity).setCurrentFocus(activity.inputRingEditView);
        activity.findViewById(R.id.confirm_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * is_online_cut selects between the ringtone mode and the online cut mode.
     */
    private static SearchRingActivity start(boolean onlineCut) {
        return Robolectric.buildActivity(SearchRingActivity.class,
                new Intent().putExtra("is_online_cut", onlineCut)).setup().get();
    }

    private static String rowTitle(SearchRingActivity activity, int i) {
        return ((TextView) activity.recyclerView.getChildAt(i).findViewById(R.id.song_name)).getText().toString();
    }

    @Test
    public void searchSetRingAndCallerRing() throws Exception {
        TestMedia.MediaStoreProvider media = TestMedia.mediaStore();
        SearchRingActivity activity = start(false);
        String notFound = activity.getString(R.string.not_found);

        search(activity, "");
        // An empty key is refused at once with a toast, so no await is needed.
        assertEquals(activity.getString(R.string.search_title_no_empty), ShadowToast.getTextOfLatestToast());
        search(activity, "zzz");
        await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        // The results reach the adapter's list on the main thread only.
        activity.inputRingEditView.setText("bell");
        activity.findViewById(R.id.confirm_search).performClick();
        // Message 1 is queued while the adapter is still empty, which shows the results reach the
        // list only when the main thread handles it.
        awaitQueued(activity.handler, 1);
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        await(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals("Morning Bell", rowTitle(activity, 0));
        assertEquals("Evening Bell", rowTitle(activity, 1));
        byte[] served;
        // Reads the audio the server returns for the first result directly, to compare it byte for
        // byte with the saved ringtone.
        try (InputStream in = new URL("https://api.kuyinyun.com/audio/C4D2E6F8A0B1C3D5E7F9A2B4C6D8E0F1.wav").openStream()) {
            served = in.readAllBytes();
        }

        activity.recyclerView.getChildAt(0).findViewById(R.id.setting_ring).performClick();
        await(() -> Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE) != null);
        // The download is saved in the ring folder under the result's title with ".aac".
        File ring = new File(FileUtils.getRingStorageDirectory(), "Morning Bell.aac");
        assertArrayEquals(served, Files.readAllBytes(ring.toPath()));
        Uri row = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals(ring.getPath(), media.row(row).getAsString(MediaStore.Audio.Media.DATA));

        activity.recyclerView.getChildAt(1).findViewById(R.id.setting_cai_ring).performClick();
        // The caller ring button opens HtmlActivity with a page address built from the row.
        Intent html = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("https://iring.diyring.cc/friend/YOUR_APP_ID?wno=1004", html.getStringExtra("path_url"));

        // An error status with an empty body: the ring fails to download and the search finds nothing.
        server.failWith(404, "");
        activity.recyclerView.getChildAt(1).findViewById(R.id.setting_ring).performClick();
        await(() -> activity.getString(R.string.download_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The failed download leaves no file behind.
        assertFalse(new File(FileUtils.getRingStorageDirectory(), "Evening Bell.aac").exists());
        search(activity, "bell");
        await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        // After a failed search the loading indicator is hidden again.
        assertEquals(View.INVISIBLE, activity.loading.getVisibility());

        // With nothing listening, the search also ends in the not_found toast.
        server.stop();
        search(activity, "bell");
        await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlineCutDownloadsThenOpensEditor() throws Exception {
        SearchRingActivity activity = search(start(true), "晴天");
        await(() -> activity.recyclerView.getChildCount() == 1);
        View row = activity.recyclerView.getChildAt(0);
        // In online cut mode each row hides its set-ring button.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.setting_ring).getVisibility());

        // Tapping the row downloads the audio and only then opens the editor, so the code waits
        // for the started activity.
        row.findViewById(R.id.row_all).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), intent.getComponent().getClassName());
        Song song = intent.getParcelableExtra("song");
        assertEquals(new File(FileUtils.getRingStorageDirectory(), "晴天小调.aac").getPath(), song.getPath());
        assertTrue(new File(song.getPath()).length() > 44);
    }
}
