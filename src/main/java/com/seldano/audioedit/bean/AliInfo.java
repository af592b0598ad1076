/*
 * A Bmob-backed record with four fields. The key and ace setters store only the middle of the
 * string they are given, dropping five characters from each end.
 */
package com.seldano.audioedit.bean;

import cn.bmob.v3.BmobObject;

public class AliInfo extends BmobObject {

    private String key;
    private int money;
    private String name;
    private String ace;

    public String getKey() {
        return key;
    }

    /**
     * Input needs at least ten characters. A 12-character input keeps indexes 5 and 6, so two
     * characters are stored. Shorter input throws StringIndexOutOfBoundsException.
     */
    public void setKey(String key) {
        String key1 = key.substring(0,key.length()-5);
        this.key = key1.substring(5,key1.length());
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAce() {
        return ace;
    }

    /**
     * Trims exactly as setKey does.
     */
    public void setAce(String ace) {
        String ace1 = ace.substring(0, ace.length() - 5);
        this.ace = ace1.substring(5, ace1.length());
    }
}
