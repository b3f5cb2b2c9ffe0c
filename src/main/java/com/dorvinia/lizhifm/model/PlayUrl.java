/*
 * Plain holder of one audio file with its format, sample rate, bitrate, stereo flag, size and
 * download address.
 */
package com.dorvinia.lizhifm.model;

/** One bitrate of a program's audio. */
public class PlayUrl {
    public String file;
    public String format;
    public int sampleRate;
    public int bitrate;
    public boolean stereo;
    public int size;
    public String download;
}
