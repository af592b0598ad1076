/*
 * Starts SaveSuccessActivity for a freshly made one-second mp3 and checks the shown name and path,
 * its entry in the local_path preferences, and the ringtone dialog. start is public and static so
 * other tests can open the screen the way the tools do.
 */
package com.seldano.audioedit.activity;

import static com.seldano.audioedit.TestMedia.ffmpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import com.seldano.audioedit.R;
import com.seldano.audioedit.TestMedia;
import com.seldano.audioedit.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The saved file is shown, recorded in local_path, and the dialog makes it the ringtone. */
@RunWith(RobolectricTestRunner.class)
public class SaveSuccessActivityTest {

    @Test
    public void showsRecordsAndSetsRing() throws Exception {
        // Registered before the screen starts, so the ringtone flow's insert reaches this provider
        // and the row can be read back.
        TestMedia.MediaStoreProvider media = TestMedia.mediaStore();
        SaveSuccessActivity activity = start(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "cut.mp3"));
        String path = ((TextView) activity.findViewById(R.id.path)).getText().toString();
        assertEquals("cut.mp3", ((TextView) activity.findViewById(R.id.song_name)).getText().toString());
        // The shown path must be stored as a value under some key of the LOCAL_PATH_LIST
        // preferences.
        assertTrue(new SharedPreferencesUtil(activity, SharedPreferencesUtil.LOCAL_PATH_LIST).getAll().containsValue(path));

        activity.findViewById(R.id.go_to_ring).performClick();
        // The ring button opens a dialog, and making the file the default inserts it into the
        // media store and writes that row's uri to the RINGTONE setting.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default).performClick();
        Uri ring = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        // The media store row behind the ringtone uri must point at the same path the screen
        // shows.
        assertEquals(path, media.row(ring).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(activity.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
    }

    /** Makes a one-second mp3 at file and starts SaveSuccessActivity for it, as the tools do. */
    public static SaveSuccessActivity start(File file) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveSuccessActivity.class)
                .putExtra("song", TestMedia.song(ffmpeg(file, "sine=duration=1")));
        return Robolectric.buildActivity(SaveSuccessActivity.class, intent).setup().get();
    }
}
