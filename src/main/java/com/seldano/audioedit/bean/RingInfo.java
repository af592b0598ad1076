/*
 * Holds one ring entry: an id, a title, a singer, an audio URL and a play flag; every field but
 * the id has a setter.
 */
package com.seldano.audioedit.bean;

public class RingInfo {
    private String id;
    private String title;
    private String singer;
    private String audiourl;
    /**
     * Marks whether this entry is playing; false until setPlay changes it.
     */
    private boolean play;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
