/*
 * Streams one HTTP response body to a file and reports progress through a listener. The shared
 * instance from get() holds a single OkHttpClient; download enqueues a call and returns at once.
 * The listener sees onDownloading after every chunk, then either onDownloadSuccess or
 * onDownloadFailed.
 */
package com.fenrivex.util;

import com.seldano.audioedit.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with OkHttp into the app's files folder "download", named after the url's last
 * path segment. The listener is called on OkHttp's thread: progress is the KB received so far, then
 * the saved path, or a failure.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status counts as a failure and writes no file.
                if (!response.isSuccessful()) {
                    listener.onDownloadFailed();
                    return;
                }
                // The file name is everything after the last '/', e.g. ".../media/b.mp3" gives
                // "b.mp3". An existing file with that name is overwritten.
                File file = new File(FileUtils.getStorageDirectory("download"), url.substring(url.lastIndexOf('/') + 1));
                byte[] buf = new byte[2048];
                int len;
                long sum = 0;
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is whole KB via integer division, e.g. 3000 bytes reports 2.
                        // Chunks are at most 2048 bytes, so the same value can repeat.
                        listener.onDownloading((int) (sum / 1024));
                    }
                } catch (IOException e) {
                    // A read or write error reports failure; a partly written file is left in
                    // place.
                    listener.onDownloadFailed();
                    return;
                }
                // Runs only after try-with-resources has closed both streams, so the file is
                // complete when the path is reported.
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
