// Stand-in for the AndroidAudioConverter library's AudioFormat (not served by any registry): the
// target formats; each name in lower case is the file extension the converter writes.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    AAC, MP3, M4A, WMA, WAV, FLAC
}
