/*
 * Bmob data object with a visible flag; the class only reads it, through isVisible.
 */
package com.seldano.audioedit.bean;

import cn.bmob.v3.BmobObject;

public class Ads extends BmobObject {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }
}
