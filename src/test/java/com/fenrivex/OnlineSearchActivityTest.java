/*
 * Robolectric tests for the online search screen, run against TestMedia's search server rule. The
 * first test starts with an empty query's toast, then searches through the editor action and taps
 * the first result to download it and start an edit intent. It then checks three failures in turn:
 * a reply without data, a stopped server and no active network. Each must show the same error
 * dialog. The second test checks that the back key opens a confirm dialog: cancel keeps the
 * activity and ok finishes it.
 */
package com.fenrivex;

import static com.seldano.audioedit.TestMedia.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.seldano.audioedit.TestMedia;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Song search and download through the stand-in server; the back key's BackDialog. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchActivityTest {
    /**
     * Serves search and download replies for each test; failWith and stop change what it answers.
     */
    @Rule
    public final TestMedia.SearchServerRule server = new TestMedia.SearchServerRule();

    /** ButterKnife's click listeners stay off after a click until a task they post to the main looper runs. */
    @After
    public void runPostedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchDownloadAndEdit() throws Exception {
        OnlineSearchActivity activity = Robolectric.setupActivity(OnlineSearchActivity.class);
        // With an empty search box, the search button only raises a toast.
        activity.rightBtn.performClick();
        assertEquals("请输入歌曲名称", ShadowToast.getTextOfLatestToast());

        activity.searchInput.setText("小调");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results arrive asynchronously, so the test polls until the first row shows.
        await(() -> activity.rowOne.getVisibility() == View.VISIBLE);
        assertEquals("晴天小调", activity.songName.getText().toString());
        assertEquals("林木", activity.singerName.getText().toString());

        activity.rowOne.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        File song = new File(intent.getData().getPath());
        // The progress text reports whole kilobytes by integer division, e.g. 5000 bytes shows as
        // 4 KB.
        assertEquals("已下载: " + song.length() / 1024 + " KB", activity.progressDialog.getContentText());
        assertTrue(song.length() > 44);

        // A play-url answer without its data section fails the download.
        server.failWith(200, "{\"status\":0}");
        activity.rowOne.performClick();
        assertErrorShown();
        assertEquals("下载出现问题", ShadowToast.getTextOfLatestToast());

        // Each error dialog is dismissed first so the next check waits for a newly shown one.
        ShadowDialog.getLatestDialog().dismiss();
        server.stop();
        activity.rightBtn.performClick();
        assertErrorShown();

        ShadowDialog.getLatestDialog().dismiss();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network as well, tapping the row must still end in the same error.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.rowOne.performClick();
        assertErrorShown();
    }

    private static void assertErrorShown() throws InterruptedException {
        // Polls until the newest dialog is a SweetAlertDialog of error type that is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() == SweetAlertDialog.ERROR_TYPE
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("出错了，请检查网络...", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void backKeyAsksFirst() {
        OnlineSearchActivity activity = Robolectric.setupActivity(OnlineSearchActivity.class);
        View decor = activity.getWindow().getDecorView();
        // onKeyDown must consume the back key instead of finishing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Moves the looper clock 500 ms ahead so posted and delayed work for the dialog runs
        // before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("你确定退出吗？", ((TextView) decor.findViewById(R.id.content)).getText().toString());
        decor.findViewById(R.id.cancel).performClick();
        // Cancel must close the dialog and leave the activity open.
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        decor.findViewById(R.id.ok).performClick();
        // Ok on the second prompt must finish the activity.
        assertTrue(activity.isFinishing());
    }
}
