/*
 * Callbacks for a decode job: progress as a percent, then success or failure.
 */
package com.seldano.audioedit.util;

public interface DecodeOperateInterface {
    void updateDecodeProgress(int percent);

    void decodeSuccess();

    void decodeFail();
}
