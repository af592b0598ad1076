/*
 * Plain holder for one song entry: song name, singer name and file hash, set and read only through
 * its accessors.
 */
package com.fenrivex.bean;

public class Song {
    private String songName;
    private String singerName;
    private String fileHash;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }
}
