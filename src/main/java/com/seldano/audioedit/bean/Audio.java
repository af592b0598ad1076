/*
 * Parses the RIFF header of a WAV file. createAudioFromFile walks the chunks, takes channels,
 * sample rate and bits per sample from "fmt ", and stops at "data". There it records where the
 * samples start and how many bytes they take. All multi-byte fields are read as little-endian
 * through the two helpers.
 */
package com.seldano.audioedit.bean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A PCM WAV file: its path, its format and where its samples lie in the file.
 */
public class Audio {
    private String path;
    private int sampleRate;
    private int channels;
    private int bitNum;
    private long dataOffset;
    private long dataSize;

    /**
     * Reads the RIFF header chunk by chunk up to the "data" chunk.
     */
    public static Audio createAudioFromFile(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] id = new byte[4];
            raf.readFully(id);
            // The first four bytes must read "RIFF" and bytes 8 to 11 must read "WAVE", otherwise
            // an IOException is thrown.
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a RIFF file: " + file);
            }
            // Skips the RIFF size field; it is not used.
            raf.skipBytes(4);
            raf.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a WAVE file: " + file);
            }
            Audio audio = new Audio();
            audio.setPath(file.getAbsolutePath());
            // Loops until the data chunk; a file without one ends in the EOFException that
            // readFully throws.
            while (true) {
                raf.readFully(id);
                String chunk = new String(id, "US-ASCII");
                // Chunk sizes are unsigned 32-bit, so the mask keeps sizes above 2^31 positive.
                long size = readInt(raf) & 0xffffffffL;
                if ("fmt ".equals(chunk)) {
                    // Skips the format tag and reads channels right after it.
                    raf.skipBytes(2);
                    audio.channels = readShort(raf);
                    audio.sampleRate = readInt(raf);
                    // Skips byte rate (4 bytes) and block align (2 bytes) to reach bits per
                    // sample.
                    raf.skipBytes(6);
                    audio.bitNum = readShort(raf);
                    // Sixteen bytes of the chunk have been read; this skips the rest plus a pad
                    // byte for odd sizes, e.g. size 18 skips 2 more bytes.
                    raf.seek(raf.getFilePointer() + size - 16 + (size & 1));
                } else if ("data".equals(chunk)) {
                    // The file pointer now sits at the first sample byte, and size gives the
                    // sample data's length.
                    audio.dataOffset = raf.getFilePointer();
                    audio.dataSize = size;
                    return audio;
                } else {
                    // Other chunks are skipped with their pad byte, e.g. size 5 advances 6 bytes.
                    raf.seek(raf.getFilePointer() + size + (size & 1));
                }
            }
        }
    }

    private static int readInt(RandomAccessFile raf) throws IOException {
        // RandomAccessFile reads big-endian, so the bytes are reversed to get the little-endian
        // value.
        return Integer.reverseBytes(raf.readInt());
    }

    private static int readShort(RandomAccessFile raf) throws IOException {
        // The mask makes the 16-bit value unsigned, so 0xFFFF reads as 65535 rather than -1.
        return Short.reverseBytes(raf.readShort()) & 0xffff;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitNum() {
        return bitNum;
    }

    public long getDataOffset() {
        return dataOffset;
    }

    public long getDataSize() {
        return dataSize;
    }
}
