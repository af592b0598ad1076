/*
 * Lets a trimmer view release its resources when destroyed.
 */
package com.seldano.audioedit.interfaces;

public interface IVideoTrimmerView {

    void onDestroy();
}
