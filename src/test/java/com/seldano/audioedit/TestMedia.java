package com.seldano.audioedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.seldano.audioedit.bean.Song;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import searchstub.SearchServer;

/** What the tests share: media made and read by Debian's ffmpeg, waiting on other threads, the search server, a media store. */
public final class TestMedia {

    /** Makes out (its format by its extension) from lavfi inputs such as "sine=duration=1". */
    public static String ffmpeg(File out, String... input) throws Exception {
        // Creates the directory so ffmpeg can write into it.
        out.getParentFile().mkdirs();
        // -y overwrites an existing out, and only errors are logged.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        for (String in : input) {
            // Each input is a lavfi source, given to ffmpeg in argument order.
            cmd.addAll(List.of("-f", "lavfi", "-i", in));
        }
        cmd.add(out.getPath());
        run(cmd.toArray(new String[0]));
        return out.getPath();
    }

    /** What ffprobe reads of the file's entries, one value a line. */
    public static String probe(String path, String entries) throws Exception {
        // csv=p=0 prints bare values without the section name; trim drops the trailing newline.
        return new String(run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path)).trim();
    }

    public static double duration(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration"));
    }

    /** Runs the command, which must succeed, and returns its output. */
    public static byte[] run(String... cmd) throws Exception {
        // Errors go to the test's own output. Stdout is read to the end before waitFor, so a full
        // pipe cannot stall the process.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return out;
    }

    /**
     * Runs the main looper task by task until done holds, at most about a minute: ffmpeg and OkHttp
     * work on their own threads and report to the main looper.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 6000 rounds of 10 ms bound the wait to about 60 s.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Checks done between tasks, so it stops at the first task that makes done true and
            // leaves later ones queued.
            while (!done.getAsBoolean() && !looper.isIdle()) {
                looper.runOneTask();
            }
        }
        // Fails the test on timeout.
        assertTrue(done.getAsBoolean());
    }

    /** Waits, without running the main looper, until handler holds a message what: it is still queued after. */
    public static void awaitQueued(Handler handler, int what) throws InterruptedException {
        // The looper is not run, so the message stays queued for the test to inspect or run.
        for (int i = 0; i < 6000 && !handler.hasMessages(what); i++) {
            Thread.sleep(10);
        }
        assertTrue(handler.hasMessages(what));
    }

    /** The "song" extra the screens take: the file's name and path. */
    public static Song song(String path) {
        Song song = new Song();
        song.setSong(new File(path).getName());
        song.setPath(path);
        return song;
    }

    /** Runs the stand-in search server (stubs/) around each test; the hosts file points the code's hosts at it. */
    public static class SearchServerRule extends ExternalResource {
        private SearchServer server;
        private HttpServer[] failing = {};

        /** In the stand-in's place, answers every request with status and body, as a failing service does. */
        public void failWith(int status, String body) throws Exception {
            stop();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            failing = SearchServer.listen("stubs", 80, 443, exchange -> {
                // A length of -1 tells HttpServer there is no body, since 0 would mean a chunked
                // one.
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
        }

        @Override
        protected void before() throws Exception {
            server = SearchServer.start();
        }

        @Override
        protected void after() {
            stop();
        }

        public void stop() {
            server.stop();
            for (HttpServer s : failing) {
                s.stop(0);
            }
        }
    }

    /** Registers a MediaStoreProvider as the device's media store and returns it. */
    public static MediaStoreProvider mediaStore() {
        MediaStoreProvider media = new MediaStoreProvider();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // RingtoneManager adds the user id to the authority; Robolectric's resolver looks it up as is
        ShadowContentResolver.registerProviderInternal("0@" + MediaStore.AUTHORITY, media);
        return media;
    }

    /**
     * A media store as the code expects it (before scoped storage): keeps the rows it is given, with
     * their _data path, and types them by their MIME_TYPE, so RingtoneManager takes them. Robolectric's
     * own FakeMediaProvider follows SDK 35 and refuses the _data column and the types the code inserts.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids start at 1 and follow insert order, e.g. the third insert returns id 3.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /** The row the uri (as insert returned it) points to. */
        public ContentValues row(Uri uri) {
            // Id 3 reads index 2. A uri without an id, or with one never handed out, throws.
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public String getType(Uri uri) {
            // RingtoneManager checks this type, so a row inserted without MIME_TYPE has no type.
            return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
