/*
 * Carries a list of RingInfo entries in one field, returned as is by getData.
 */
package com.seldano.audioedit.bean;

import java.util.List;

public class ResultInfo {
    private List<RingInfo> data;

    public List<RingInfo> getData() {
        return data;
    }
}
