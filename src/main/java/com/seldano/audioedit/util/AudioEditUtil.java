/*
 * Splices one WAV's sample data into another's at a point in time and writes a new WAV file.
 * insertAudioWithSame turns the time into a byte offset on a whole frame and writes a 44-byte
 * header for the combined length. It then streams three pieces through copyData: the source up to
 * the offset, all of the inserted audio, then the rest of the source. copyData reads each file
 * starting at that Audio's data offset. IO errors are logged, not thrown.
 */
package com.seldano.audioedit.util;

import android.util.Log;

import com.seldano.audioedit.bean.Audio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioEditUtil {

    /**
     * Inserts insertAudio into srcAudio at the given second and writes the result to
     * outAudio's path as a WAV in srcAudio's format; both inputs must share that format.
     * At 0 the result is insertAudio followed by srcAudio.
     */
    public static void insertAudioWithSame(Audio insertAudio, Audio srcAudio, Audio outAudio, float insertTime) {
        // Bytes per frame, e.g. 2 channels of 16 bits give 2 * 16 / 8 = 4.
        int blockAlign = srcAudio.getChannels() * srcAudio.getBitNum() / 8;
        // Seconds become frames, then bytes: 1.5 s at 44100 Hz is 66150 frames, times 4 bytes
        // gives 264600.
        long insertPos = (long) (insertTime * srcAudio.getSampleRate()) * blockAlign;
        // Clamped to the last whole frame of the source, so a time past its end appends the insert
        // after all of it.
        insertPos = Math.min(insertPos, srcAudio.getDataSize() / blockAlign * blockAlign);
        long dataSize = srcAudio.getDataSize() + insertAudio.getDataSize();
        try (OutputStream out = new FileOutputStream(outAudio.getPath())) {
            out.write(wavHeader(srcAudio.getSampleRate(), srcAudio.getChannels(), srcAudio.getBitNum(), dataSize));
            copyData(srcAudio, 0, insertPos, out);
            copyData(insertAudio, 0, insertAudio.getDataSize(), out);
            copyData(srcAudio, insertPos, srcAudio.getDataSize() - insertPos, out);
        } catch (IOException e) {
            Log.e("AudioEditUtil", "insertAudioWithSame", e);
        }
    }

    private static void copyData(Audio audio, long from, long length, OutputStream out) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(audio.getPath(), "r")) {
            raf.seek(audio.getDataOffset() + from);
            byte[] buf = new byte[8192];
            while (length > 0) {
                // Asks for no more than what remains, so the copy stops at exactly length bytes;
                // if the file ends first, the copy ends early.
                int len = raf.read(buf, 0, (int) Math.min(buf.length, length));
                if (len < 0) {
                    break;
                }
                out.write(buf, 0, len);
                length -= len;
            }
        }
    }

    private static byte[] wavHeader(int sampleRate, int channels, int bitNum, long dataSize) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after this field: the 36 remaining header bytes plus the
        // data.
        header.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * bitNum / 8)
                .putShort((short) (channels * bitNum / 8)).putShort((short) bitNum);
        header.put("data".getBytes()).putInt((int) dataSize);
        return header.array();
    }
}
