/*
 * Receives trim start, finish with a start–end range, and cancel.
 */
package com.seldano.audioedit.interfaces;

public interface VideoTrimListener {

    void onStartTrim();

    void onFinishTrim(long start, long end);

    void onCancel();

}
