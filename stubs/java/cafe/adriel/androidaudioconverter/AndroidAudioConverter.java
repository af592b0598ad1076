// Stand-in for the AndroidAudioConverter library (not served by any registry): converts the file
// through the FFmpeg stand-in (Debian's ffmpeg) into a file beside it with the format's extension.
// Conversions run one after another on one worker thread, which also calls the callback.
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.arthenica.mobileffmpeg.Config;
import com.mobile.ffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidAudioConverter {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AndroidAudioConverter");
        t.setDaemon(true);
        return t;
    });
    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * No check is made here that the file exists or can be read; the library reports those cases
     * through onFailure before it converts.
     */
    public void convert() {
        final File source = file;
        final IConvertCallback cb = callback;
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        final File converted = new File(source.getParentFile(),
                (dot > 0 ? name.substring(0, dot) : name) + "." + format.name().toLowerCase(Locale.ROOT));
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                int rc = FFmpeg.execute(new String[]{"-y", "-i", source.getPath(), "-vn", converted.getPath()});
                if (rc == 0) {
                    cb.onSuccess(converted);
                } else {
                    cb.onFailure(new IOException("ffmpeg exit " + rc + ": " + Config.getLastCommandOutput()));
                }
            }
        });
    }
}
