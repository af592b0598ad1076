package com.seldano.audioedit.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.seldano.audioedit.App;

public class ToastUtil {
    /**
     * Bound to the main looper, so every toast is made and shown on the UI thread whichever thread
     * calls showToast.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the text from any thread: the toast is posted to the main thread.
     */
    public static void showToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
