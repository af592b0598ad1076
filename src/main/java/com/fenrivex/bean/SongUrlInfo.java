/*
 * Wraps a Data holder with one play_url string; the underscore name is used as it stands in the
 * field and its accessors.
 */
package com.fenrivex.bean;

public class SongUrlInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String play_url;

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }
    }
}
