/*
 * Drives the launch screen in Robolectric through a first run and then a second run. On the first
 * run the privacy dialog is shown. Declining it shows a toast and leaves the dialog open, and each
 * of its two links opens HtmlActivity with a "from" extra. Confirming stores the "privacy" key,
 * and about two seconds later MainActivity starts and the activity finishes. On the second run the
 * key is found, no dialog is shown, and backing out before the delay ends means no activity is
 * started.
 */
package com.seldano.audioedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.seldano.audioedit.R;
import com.seldano.audioedit.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShanpingActivityTest {

    @Test
    public void firstLaunchAsksForConsentThenOpensMainScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        // The permissions are granted before the activity is built, so they already hold during
        // its setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShanpingActivity activity = Robolectric.buildActivity(ShanpingActivity.class).setup().get();
        TextView content = activity.getWindow().getDecorView().findViewById(R.id.privacy_content);
        assertNotNull(content);

        activity.getWindow().getDecorView().findViewById(R.id.privacy_not_confirm).performClick();
        assertEquals(app.getString(R.string.not_confirm_message), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.privacy_content));

        // The first span must start HtmlActivity with from set to "from_user" and the second with
        // "from_pri"; getNextStartedActivity removes each intent from the queue, so each pass of
        // the loop sees only its own.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (String from : new String[]{"from_user", "from_pri"}) {
            links[from.equals("from_user") ? 0 : 1].onClick(content);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(from, page.getStringExtra("from"));
        }

        activity.getWindow().getDecorView().findViewById(R.id.privacy_confirm).performClick();
        assertTrue(new SharedPreferencesUtil(app).contain("privacy"));
        // The delay is checked from both sides: nothing has started after 1.9 s, and MainActivity
        // has started after 2.1 s in all.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The shared preferences written above carry over to this second launch, so the privacy
        // dialog is not inflated.
        ActivityController<ShanpingActivity> second = Robolectric.buildActivity(ShanpingActivity.class).setup();
        assertNull(second.get().getWindow().getDecorView().findViewById(R.id.privacy_content));
        // Back within the 2 s: the main screen is not opened after all.
        second.get().onBackPressed();
        second.pause().stop().destroy();
        // Three seconds of looper time after destroy shows that the delayed start was dropped, not
        // just postponed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }
}
