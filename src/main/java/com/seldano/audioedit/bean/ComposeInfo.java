/*
 * Holds one audio input for mixing: source path, weight, PCM path and start offset.
 */
package com.seldano.audioedit.bean;

public class ComposeInfo {

    public String audioPath;
    public float weight;
    public String pcmPath;
    public float offsetSeconds; //每个音频的开始时间，基于第一个音频而言。 
}
