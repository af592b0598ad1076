/*
 * Contract for screens that build their views, then load data.
 */
package com.seldano.audioedit.interfaces;

public interface IBaseUI {
    void initUI();

    void loadData();
}
