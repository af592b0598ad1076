/*
 * Source-retained annotation that groups MIME type strings, from plain text to any file type, as
 * constants.
 */
package com.seldano.audioedit.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType
{
    String TEXT = "text/plain";
    String IMAGE = "image/*";
    String FILE = "*/*";
    String AUDIO = "audio/*";
    String VIDEO = "video/*";
}
