package com.fenrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Empty feedback is refused on the field and by toast; any text is thanked and closes. */
@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

    /** ButterKnife's click listeners stay off after a click until a task they post to the main looper runs. */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesEmptyThenThanksAndCloses() {
        AdviceActivity activity = Robolectric.setupActivity(AdviceActivity.class);
        activity.rightBtn.performClick();
        // Empty feedback sets the error on the field and toasts the same text.
        assertEquals("请给点建议~~", activity.relativeLayoutUsername.getError().toString());
        assertEquals("请给点建议~~", ShadowToast.getTextOfLatestToast());
        // Refused feedback keeps the screen open.
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
        activity.editTextUsername.setText("多一些铃声");
        // Any text is accepted: the screen thanks the user by toast and finishes.
        activity.rightBtn.performClick();
        assertEquals("反馈成功~~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
