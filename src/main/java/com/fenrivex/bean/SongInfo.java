/*
 * Wraps a Data holder whose lists field holds Song entries; both stay null until set.
 */
package com.fenrivex.bean;

import java.util.List;

public class SongInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Song> lists;

        public List<Song> getLists() {
            return lists;
        }

        public void setLists(List<Song> lists) {
            this.lists = lists;
        }
    }
}
